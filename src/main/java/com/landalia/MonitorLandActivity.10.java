package com.landalia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.MyApp;
import com.landalia.listener.CopyImgaShootTask;
import com.landalia.listener.DrawTextImageTask;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.IoTListPopupWindow;
import com.landalia.monitor.view.MonitorDeviceListView;
import com.landalia.qrcode.DefinedScanActivity;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.RegisterGP2PManager;
import com.landalia.utils.StoragePermissionUtil;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.DevOfflinePromptDialog;
import com.landalia.widget.HeaderView;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.RememberPontPopWindow;
import com.p2p.core.BaseMonitorActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import iot.device.control.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import iot.media.video.model.VideoMode;
import java.util.ArrayList;

/**
 * Full-screen live-view screen for one device (contact), optionally switching among several
 * devices listed in multiList. It pauses the stream on onPause and restores the music volume on
 * onDestroy.
 */
public class MonitorLandActivity extends BaseMonitorActivity implements View.OnClickListener,
        View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    public Context context;
    public AudioManager audioManager;
    public int currentVolume;

    public Intent mIntent;
    public Contact contact;//连接的主设备
    public Contact currentMonitor;//参与视频通信的设备(可能是分组设备)
    public boolean isSurpportOpenDoor = false;
    public boolean isRequestRecord = false;
    public boolean needUpdatePwd;
    public ArrayList<String> multiList;
    public int screenOrientation;
    public UpdatePwdManger updatePwdManger;
    public int videoMode;
    public IoTListPopupWindow mDefinitionPopupWindow;
    public TextView mTvDefinition;
    public Handler myHandler = new Handler();
    public int channelId = -1;
    public ArrayList<VideoMode> video_modes = new ArrayList<>();


    public MoniterTimeTextview TimeTextView;
    public Bitmap TextViewCatch;

    public NormalDialog loadDialog;
    public DirectionControlView mDirectionControlView;//方向控制View
    public ImageView mIvDirectSwitch;//全屏方向控制开关
    public HeaderView header_view;
    public TextView titleTv;
    public boolean h265RecordScreen = false;

    public RelativeLayout layout_title;

    public WeakHandler weakHandler;
    public long exitTime = 0;//把第一次点击的时间存起来

    @Override public void onCloseBTClick(int connectType) {
        startMonitor();
    }


    @Override public void onResume() {
        super.onResume();
        initData();
    }


    /**
     * Called after a screenshot attempt. connectType -1 is a plain snapshot: with noReplay it is
     * drawn onto the header image path with no handler, so no reply is posted. Any other
     * connectType saves the shot as that preset point.
     */
    @Override public void onCaptureScreenResult(final boolean success, final int connectType, final boolean noReplay) {
        // A capture that was triggered for H.265 recording consumes this one callback only, resets
        // the flag and skips all image handling.
        if (h265RecordScreen) {
            h265RecordScreen = false;
            return;
        }
        if (success) {
            if (connectType == -1) {
                try {
                    new DrawTextImageTask(noReplay ? null : CopyImageHandler, null, context).execute(
                            noReplay ? header_view.getHearPath(contact.contactId)
                                    : Utils.getScreenShotImagePath(contact.contactId, 1).get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (noReplay)
                    return;
                try {
                    new CopyImgaShootTask(CopyImageHandler, connectType).execute(
                            Utils.getScreenShotImagePath(contact.contactId, 1).get(0),
                            Utils.getPrepointPath(contact.contactId, connectType));
                } catch (Exception e) {
                    // If the preset copy task cannot be started, the preset is still registered on
                    // the popup so the point is not lost from the list.
                    try {

                        if (prepointPop != null)
                            prepointPop.addPrepoint(connectType);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                }
            }
        } else {
            // A failed capture that asked for no reply stays silent, so only user-visible captures
            // show the failure toast.
            if (noReplay)
                return;
            T.showShort(context, R.string.text_capture_failed);
        }
    }

    public boolean isRecording = false;
    public boolean isMonitoring = false;
    public ImageView zoom_control_iv;

    public int currentPosition = 0;

    @Override public void onStop() {
        super.onStop();
    }

    public boolean isSpeak = false;
    public MonitorDeviceListView mMonitorDeviceListView;
    public RememberPontPopWindow prepointPop;

    public Handler whitelightHandler;

    public int connectType;

    /**
     * Reads every extra before initUI, because the UI setup may use contact, multiList and the
     * other fields.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so that the layout is measured without the
        // status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(2131493627);
        behindRegFilter();
        RegisterGP2PManager.registerGP2P(MyApp.app);
        context = this;
        mIntent = getIntent();
        // connectType defaults to 0 when the extra is absent. Only type 0 is checked against
        // contact.isCanMonitor() below.
        connectType = mIntent.getIntExtra("connectType", 0);
        contact = (Contact) mIntent.getSerializableExtra("contact");
        currentMonitor = (Contact) mIntent.getSerializableExtra("currentMonitor");
        isSurpportOpenDoor = mIntent.getBooleanExtra("isSurpportOpenDoor", false);
        isRequestRecord = mIntent.getBooleanExtra("requestRecord", false);
        needUpdatePwd = mIntent.getBooleanExtra("needUpdatePwd", false);
        multiList = mIntent.getStringArrayListExtra("multiMonitor");
        // Later code calls multiList.size() without a null check, so an absent extra becomes an
        // empty list.
        if (multiList == null) {
            multiList = new ArrayList<>();
        }
        screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
        initUI();
        // contact is dereferenced here before the null check further down. With connectType 0 a
        // missing contact extra throws here.
        if (connectType == 0 && !contact.isCanMonitor()) {
            showPasswordErrorDialog();
            // Returning here skips regFilter and initp2pView. onDestroy still calls
            // unregistReceiver and updatePwdManger.destroyManager, so those must tolerate a screen
            // that never finished setup.
            return;
        }
        getStatus();
        regFilter();
        getCurrentAndMaxVolume();
        initp2pView();
        whitelightHandler = new Handler();
        if (contact == null) {
            return;
        }
        StoragePermissionUtil.showStorageDialog(this, context);
    }

    /**
     * Teardown order: receivers and handlers are cleared first so no queued callback runs against
     * a released view, and the monitor flags are reset before super.onDestroy.
     */
    @Override public void onDestroy() {

        unRegBehindFilter();

        if (audioManager != null) {
            // Restores the music-stream volume saved in currentVolume, so speaking or monitoring
            // does not leave the device volume changed.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
        // Called without a null check, so updatePwdManger must have been created during
        // onCreate/initUI.
        updatePwdManger.destroyManager();
        unregistReceiver();
        if (loadDialog != null) {
            loadDialog.cancelTimeOut();
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
        if (whitelightHandler != null)
            whitelightHandler.removeCallbacksAndMessages(null);
        if (CopyImageHandler != null) {
            CopyImageHandler.removeCallbacksAndMessages(null);
        }
        // An empty monitor ID together with state 0 marks that no live view is playing.
        SettingListener.setMonitorID("");//播放标志
        P2PConnect.setCurrent_state(0);//监控状态为关闭
        // The loading dialog is hidden only while the activity is not finishing.
        if (!((Activity) context).isFinishing())
            hindLoadingDialog();

        myHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Back with other devices listed in multiList returns to the multi view. Otherwise a first
     * press shows a toast, and a second press within 2000 ms ends the call. Example: presses at
     * t=0 and t=1500 ms exit; presses at t=0 and t=2500 ms toast again.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The key event is consumed in every branch, so the default finish() never runs on
            // back.
            if (multiList != null && multiList.size() > 0) {
                toMultiMonitor();
            } else if (System.currentTimeMillis() - exitTime > 2000) {
                T.showShort(context, R.string.double_exit);
                exitTime = System.currentTimeMillis();
            } else {
                reject();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override public void onHomePressed() {

        reject();
        super.onHomePressed();
    }

    /**
     * Every path must end in SensorsDataAutoTrackHelper.trackViewOnClick(v). Early returns call it
     * themselves before returning.
     */
    @SuppressLint("SourceLockedOrientationActivity") @SensorsDataInstrumented @Override public void onClick(View v) {

        switch (v.getId()) {
            case R.id.speak_iv:
            case R.id.speak_iv2: {
                // Toggles the intercom. The tracked event name depends on orientation only; the
                // action is the same either way.
                if (isSpeak) {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_intercom2off",
                                "TJ_MONITOR_VERTICAL_INTERCOM2OFF");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_intercom2off",
                                "TJ_MONITOR_FULL_INTERCOM2OFF");
                    }
                    noSpeak();
                } else {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_intercom2on",
                                "TJ_MONITOR_VERTICAL_INTERCOM2ON");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_intercom2on", "TJ_MONITOR_FULL_INTERCOM2ON");
                    }

                    speak(false);
                }
                break;
            }


            case R.id.capture_iv:
            case R.id.capture_iv2:


                // Request code 2 marks a preset capture and 3 marks a screenshot. The actual
                // capture happens in permissionCombinedResult once storage access is granted.
                PermissionUtils.getPermissionCombined(MonitorLandActivity.this, 2,
                        permissionCombinedResult, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                break;
            case R.id.btnBack:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_back", "TJ_MONITOR_VERTICAL_BACK");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_back", "TJ_MONITOR_FULL_BACK");
                }
                // While recording, recording is stopped first and the hang-up is delayed 200 ms so
                // the stop can complete before the stream is closed.
                if (isRecording) {
                    stopMonitorReocding();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            reject();
                        }
                    }, 200);
                } else {
                    reject();
                }
                break;
            case R.id.open_linearlayout:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_unlock", "TJ_MONITOR_VERTICAL_UNLOCK");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_unlock", "TJ_MONITOR_FULL_UNLOCK");
                }
                openDoor();
                break;
            case R.id.ll_clarity_set:
                onSetClick();
                break;

            case R.id.btn_full_screen:
                // Full screen is allowed only while video is live and the intercom is off. The
                // other branch returns early and records the click itself.
                if (isMonitoring && !isSpeak) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_to_full", "TJ_MONITOR_VERTICAL_TO_FULL");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                break;
            case R.id.img_multi_monitor:
                ActionTrackUtil.trackEvent(context, "monitor_vertical_screenshot",
                        "TJ_MONITOR_VERTICAL_SCREENSHOT");

                PermissionUtils.getPermissionCombined(MonitorLandActivity.this, 3,
                        permissionCombinedResult, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                break;
            case R.id.iv_full_monitor_size:
                ActionTrackUtil.trackEvent(context, "monitor_full_screenshot", "TJ_MONITOR_FULL_SCREENSHOT");

                PermissionUtils.getPermissionCombined(MonitorLandActivity.this, 3,
                        permissionCombinedResult, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                break;

            case R.id.iv_full_monitor_exit:
                ActionTrackUtil.trackEvent(context, "monitor_full_to_vertical", "TJ_MONITOR_FULL_TO_VERTICAL");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.iv_full_monitor_zoom_out_view:
                // Fast repeated taps are dropped so only one zoom step is sent per gesture.
                if (Utils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_zoom_up", "TJ_MONITOR_VERTICAL_ZOOM_UP");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_zoom_up", "TJ_MONITOR_FULL_ZOOM_UP");
                }
                showLoadingDialog();
                // Zoom steps one position from currentPosition. Example: at position 2, zoom up
                // requests 3 and zoom down requests 1. No range limit is applied here.
                setFocusZoom(currentPosition + 1);

                break;
            case R.id.iv_full_monitor_zoom_in_view:
                if (Utils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_zoom_down", "TJ_MONITOR_VERTICAL_ZOOM_DOWN");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_zoom_down", "TJ_MONITOR_FULL_ZOOM_DOWN");
                }

                showLoadingDialog();
                setFocusZoom(currentPosition - 1);
                break;
            case R.id.tv_definition: {
                // The popup is built once, on first use, from video_modes and the current mode.
                // Modes added to video_modes later rely on the list reference shared with the
                // popup.
                if (mDefinitionPopupWindow == null) {
                    int width = 77;
                    width = Utils.dip2px(this, width);
                    int height = 120;
                    height = Utils.dip2px(this, height);
                    int position = getPositionByVideoMode();
                    mDefinitionPopupWindow = new IoTListPopupWindow(context, width, height, video_modes, position);
                    mDefinitionPopupWindow.setOnItemSelectedListener(new IoTListPopupWindow.OnItemSelectedListener() {
                        @Override public void onItemSelected(int position) {
                            LogUtils.i("MonitorLandActivity", "definition selected " + video_modes.get(position).getMode());
                            // Recording is stopped before the mode changes so one file never mixes
                            // two resolutions.
                            if (isRecording) {
                                stopMonitorReocding();
                            }
                            DeviceCommander.getInstance()
                                    .setVideoMode(video_modes.get(position).getMode(), channelId);
                            // Maps the device mode to the local videoMode saved per device on
                            // pause: 5 -> 2 (SD), 6 -> 0 (fluent), 7 -> 1 (HD). Other modes leave
                            // videoMode unchanged.
                            switch (video_modes.get(position).getMode()) {
                                case 5:
                                    videoMode = 2;
                                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                        ActionTrackUtil.trackEvent(context, "monitor_vertical_SD",
                                                "TJ_MONITOR_VERTICAL_SD");
                                    } else {
                                        ActionTrackUtil.trackEvent(context, "monitor_full_SD",
                                                "TJ_MONITOR_VERTICAL_SD");
                                    }
                                    ActionTrackUtil.trackEvent(context, "resolutionSD", "Switch resolution for sd");
                                    break;
                                case 6:
                                    videoMode = 0;
                                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                        ActionTrackUtil.trackEvent(context, "monitor_vertical_fluent",
                                                "TJ_MONITOR_VERTICAL_FLUENT");
                                    } else {
                                        ActionTrackUtil.trackEvent(context, "monitor_full_fluent",
                                                "TJ_MONITOR_FULL_FLUENT");
                                    }
                                    ActionTrackUtil.trackEvent(context, "resolutionLD", "Switch resolution for ld");
                                    break;
                                case 7:
                                    videoMode = 1;
                                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                        ActionTrackUtil.trackEvent(context, "monitor_vertical_HD",
                                                "TJ_MONITOR_VERTICAL_HD");
                                    } else {
                                        ActionTrackUtil.trackEvent(context, "monitor_full_HD", "TJ_MONITOR_VERTICAL_HD");
                                    }
                                    ActionTrackUtil.trackEvent(context, "resolutionHD", "Switch resolution for hd");
                                    break;
                                default:
                                    break;
                            }
                            mTvDefinition.setText(video_modes.get(position).getName());

                        }
                    });
                    mDefinitionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override public void onDismiss() {
                        }
                    });
                }
                int xoffInPixels = Utils.dip2px(this, 16);
                // The negative y offset places the popup above the label instead of below it:
                // label height plus popup height, plus another 18 dp gap.
                int yoffInPixels = mTvDefinition.getHeight() + mDefinitionPopupWindow.getHeight();

                mDefinitionPopupWindow.showAsDropDown(mTvDefinition, xoffInPixels,
                        -yoffInPixels - DensityUtil.dip2px(context, 18.0F));
            }
            break;
            case R.id.title_tv:

                // Shown only when not already visible, so repeated taps on the title do not stack
                // the list.
                if (mMonitorDeviceListView != null && !mMonitorDeviceListView.isShowing()) {
                    mMonitorDeviceListView.setOutsideTouchable(true);
                    mMonitorDeviceListView.setFocusable(true);
                    mMonitorDeviceListView.showAsDropDown(layout_title);
                    titleTv.setSelected(true);
                }
                break;
            case R.id.btn_device_info:
                DevOfflinePromptDialog devOfflinePromptDialog = new DevOfflinePromptDialog(context);
                devOfflinePromptDialog.setDevOffLineListener(new DevOfflinePromptDialog.DevOffLineListener() {
                    @Override public void onReConnectClick() {
                        // Dismissed only while the activity is still usable. The scan screen is
                        // opened and this one finished either way.
                        if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
                            devOfflinePromptDialog.dismiss();
                        }
                        Intent intent=new Intent(context,DefinedScanActivity.class);
                        context.startActivity(intent);
                        MonitorLandActivity.this.finish();
                    }
                });
                devOfflinePromptDialog.show();
                break;
            case R.id.iv_direct_switch:
                // The selected state of the switch icon is the single record of whether the
                // direction pad is shown.
                if (!mIvDirectSwitch.isSelected()) {
                    mDirectionControlView.setVisibility(View.VISIBLE);
                    alphaAnim(mDirectionControlView, 0.0F, 1.0F);
                    mIvDirectSwitch.setSelected(true);
                } else {
                    alphaAnim(mDirectionControlView, 1.0F, 0.0F);
                    mDirectionControlView.setVisibility(View.GONE);
                    mIvDirectSwitch.setSelected(false);
                }
                break;
            case R.id.zoom_control_iv:
                // 在一倍和二倍焦距之间切换
                showLoadingDialog();
                // Selected means 2x: tap sends 1. Unselected means 1x: tap sends 2. The icon state
                // is not changed here.
                if (zoom_control_iv.isSelected()) {
                    ActionTrackUtil.trackEvent(context, "id_camera_zoom_double_to_one", "id_camera_zoom_double_to_one");
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_long", "TJ_MONITOR_VERTICAL_LONG");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_long", "TJ_MONITOR_FULL_LONG");
                    }
                    DeviceCommander.getInstance()
                            .setZoomMultiple(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                } else {
                    ActionTrackUtil.trackEvent(context, "id_camera_zoom_one_to_double", "id_camera_zoom_one_to_double");
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_short", "TJ_MONITOR_VERTICAL_SHORT");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_short", "TJ_MONITOR_FULL_SHORT");
                    }
                    DeviceCommander.getInstance()
                            .setZoomMultiple(contact.getRealContactID(), contact.getPassword(), 2, contact.getDeviceIp());
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The stream is always stopped on pause unless the change-password dialog is up, because
     * leaving the activity would hide that dialog's flow.
     */
    @Override public void onPause() {
        super.onPause();
        P2PConnect.setPlaying(false);
        stopTouchTimer();
        if (contact != null) {
            // The chosen clarity is stored per device id so the next session can start with it.
            SharedPreferencesManager.getInstance().putCurrentDeviceClarity(this, contact.contactId, videoMode);
        }
        if (updatePwdManger != null && updatePwdManger.dialogShowing()) {
        } else {
            // Same 200 ms delay as the back button, so recording is finalised before
            // reject(false).
            if (isRecording) {
                stopMonitorReocding();
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override public void run() {
                        reject(false);
                    }
                }, 200);
            } else {
                reject(false);
            }
        }
    }

    /**
     * Caches a bitmap of the time label before capture, presumably for stamping onto the saved
     * image; TextViewCatch stays stale when the label is null.
     */
    @Override public void onPreCapture(int w, int h) {
        if (TimeTextView != null) {
            TimeTextView.setDrawingCacheEnabled(true);
            TextViewCatch = TimeTextView.getDrawingCache();
        }
    }

    @Override public int onPreFinshByLoginAnother() {
        reject();
        return super.onPreFinshByLoginAnother();
    }

    @Override public void onP2PViewSingleTap() {
        LogUtils.d("MonitorLandActivity", "onP2PViewSingleTap");
        changeControl();
        changePortControl();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new orientation is taken from the configuration and can be portrait or landscape. It
        // must be set before changeUIByOrientation and pView read it.
        screenOrientation = newConfig.orientation;//这句话是配置的默认值，可能是竖屏，也可能是横屏
        changeUIByOrientation();
        pView.setScreenOrientation(channelId, screenOrientation);
    }
}
