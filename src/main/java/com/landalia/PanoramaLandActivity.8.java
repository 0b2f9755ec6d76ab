package com.landalia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.listener.DrawTextImageTask;
import com.landalia.monitor.view.ArcPopupMenuLayout;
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
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.NotitleDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.control.MonitorPanView;
import com.p2p.core.pano.BasePanoActivity;
import com.p2p.core.pano.PanoParentRelativelayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.p2p.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import sdk.debug.log.DebugLog;
import java.util.ArrayList;

/**
 * Full-screen panoramic monitor screen. Places a call to the device on its own handler, shows the
 * picture in one of five panoramic view modes, and maps the hardware volume keys, screenshots and
 * hang-up onto the base panorama activity.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class PanoramaLandActivity extends BasePanoActivity implements
    View.OnClickListener, UpdatePwdManger.OnUpdatePwdDialogListener,
    WeakHandler.IHandler {

    public Context context;
    public WeakHandler weakHandler;
    public Handler whitelightHandler;
    public boolean isSpeak = false; //是否正在对讲
    public int currentVolume;
    public int maxVolume;
    public boolean isRequestRecord = false;
    public boolean isRecording = false;//是否正在录像
    public boolean isReject = false;//检测是否被挂断
    public int count;
    public int channelId = -1;
    public Contact currentMonitor;
    public boolean rejectMonitor;
    public HeaderView header_view;
    public ArrayList<String> multiList;
    public TextView titleTv;
    public MonitorDeviceListView mMonitorDeviceListView;
    public RelativeP2PView layout_p2p;
    public NormalDialog loadDialog;
    public int curCutRatio = 100;

    public UpdatePwdManger updatePwdManger;
    public boolean needUpdatePwd;

    public PanoParentRelativelayout ll_panama;
    public int screenOrientation;
    public AudioManager audioManager;
    public Bitmap TextViewCatch;


    @Override
    public PanoParentRelativelayout initParent() {
        return ll_panama = (PanoParentRelativelayout) findViewById(2131299060);
    }

    @Override
    public ViewGroup initRelativeLayout() {
        return layout_p2p;
    }


    @Override
    public void captureHeader() {
        capture(1);
    }

    //控制面板
    public ArcPopupMenuLayout iot_arc_popup;
    public ImageView iv_iot_watch_mode;
    public MonitorTitleView titleViewLand;
    public MonitorTitleView titleViewPor;
    public RelativeLayout layout_title;
    public int selectedViewMode = -1;


    //全景播放类型
    public ImageView iv_iot_mode1; //1画面
    public ImageView iv_iot_mode2; //2画面
    public ImageView iv_iot_mode3; //穿桶式
    public ImageView iv_iot_mode4; //4画面
    public ImageView iv_iot_mode5; //桶式
    public int connectType;
    public Contact contact;
    public MonitorPanView PanFunction;

    public boolean h265RecordScreen = false;
    public MonitorLoadErrorView loadErrorView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置布局
        setContentView(2131492974);
        //注册
        RegisterGP2PManager.registerGP2P(MyApp.app);
        context = this;
        setWindowFlag();
        rejectMonitor = false;
        Intent it = getIntent();
        contact = (Contact) it.getSerializableExtra("contact");
        connectType = it.getIntExtra("connectType", 0);
        currentMonitor = (Contact) it.getSerializableExtra("currentMonitor");
        isRequestRecord = it.getBooleanExtra("requestRecord", false);
        needUpdatePwd = it.getBooleanExtra("needUpdatePwd", false);
        multiList = getIntent().getStringArrayListExtra("multiMonitor");
        if (multiList == null) {
            multiList = new ArrayList<String>();
        }
        initUI();
        showSpearkUI();
        // A contact that cannot be monitored stops setup here. In that case volume, receivers, cut
        // ratio and initData are all skipped, and the password dialog is the only thing shown.
        if (!contact.isCanMonitor()) {
            showPasswordErrorDialog();
            return;
        }

        getCurrentAndMaxVolume();
        regFilter();

        // A cut ratio of 0 means the contact has none set. Only non-zero values replace the
        // default of 100.
        if (contact.getCutRatio() != 0) {
            curCutRatio = contact.getCutRatio();
        }
        initData();
        // contact was already dereferenced above, so this check cannot stop a null contact from
        // failing earlier. Here it only decides whether the storage dialog appears.
        if (contact == null) {
            return;
        }
        StoragePermissionUtil.showStorageDialog(this, context);
    }

    @Override
    public int callDevice() {
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        channelId = -1;
        // Allows two call attempts. Message 17 decrements count on each attempt and schedules
        // another only while count stays above zero, so a failed first call is retried once, 500
        // ms later.
        count = 2;
        // The call is placed asynchronously from handleMsg. Because of that, the returned
        // channelId is always -1 here; the real channel is set later by message 17.
        weakHandler.sendEmptyMessage(17);
        return channelId;
    }

    /**
     * 删除预置点
     */
    public void deletedPrepoint(int group, int index) {
        final NotitleDialog dialog = new NotitleDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dip2px(context, 311);
        lp.height = DensityUtil.dip2px(context, 140);
        window.setAttributes(lp);
        dialog.setOnConfirmOrCancelListener(
            new NotitleDialog.OnconfirmOrCancelListener() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onConfirmClick() {
                    showLoadingDialog();
                    Utils.setPrePoints(contact.getRealContactID(),contact.getPassword(),3,index);
                }
            });
        dialog.show();
    }

    /** 隐藏菊花 */
    public void hindLoadingDialog() {
        if (loadDialog != null && loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            loadDialog.dismiss();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        //此处监听系统音量键
        if (event.getAction() == KeyEvent.ACTION_DOWN
            && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            currentVolume++;
            if (currentVolume > maxVolume) {
                currentVolume = maxVolume;
            }
            // Any level above zero turns stream audio on and sets the speaker icon to its "on"
            // pair.
            if (currentVolume != 0) {
                openVoiceState();
                if (PanFunction != null) {
                    PanFunction.setItemImage(1, new int[]{2131232697,
                        2131232698});
                }
            }
            return false;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
            && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            currentVolume--;
            if (currentVolume < 0) {
                currentVolume = 0;
            }
            // Sound is turned off only when the level reaches exactly 0. Pressing down at 3 just
            // lowers the count to 2 and keeps audio on.
            if (currentVolume == 0) {
                closeVoiceState();
                if (PanFunction != null) {
                    PanFunction.setItemImage(1, new int[]{2131232699,
                        2131232700});
                }
            }
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public int currentTime = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.d("PanoramaLandActivity", "action = " + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any touch down or up restarts the idle counter. Other code uses it to time out
                // the on-screen controls.
                currentTime = 0;
                break;
            case MotionEvent.ACTION_UP:
                currentTime = 0;
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 17:
                String monitorId = NpcCommon.mThreeNum + ":";
                // A second queued attempt does nothing once an earlier attempt got a channel
                // (channelId >= 0). This keeps the device from being called twice.
                if (channelId < 0) {
                    if (loadErrorView != null) {
                        loadErrorView.setVisibility(View.VISIBLE);
                        loadErrorView.setLoading();
                    }
                    channelId = DeviceCommander.getInstance()
                        .call(
                            NpcCommon.mThreeNum,
                            contact.getPassword(),
                            true,
                            1,
                            contact.getIpContactId(),
                            contact.getIpMark(),
                            monitorId,
                            1,
                            contact.contactId,
                            contact.subType,
                            contact.videow,
                            contact.videoh,
                            contact.fishPos,
                            Utils.ipToIntValue(contact.ipadressAddress)
                        );
                    count--;
                    LogUtils.d("PanoramaLandActivity", "callDevice" + " channelId:" + channelId);
                    // The retry is queued before channelId is checked. A success on the first try
                    // still leaves one message 17 pending, and the guard above is what makes that
                    // message a no-op.
                    if (count > 0) {
                        // 重试呼叫
                        weakHandler.sendEmptyMessageDelayed(17, 500);
                    }
                    if (channelId >= 0) {
                        panoReady(true);
                    }
                }
                break;
            case 34:
                // Auto-hiding the controls only applies in portrait, and only while
                // hidePortroitTools is set. In landscape this message is ignored.
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT && hidePortroitTools) {
                    changePortControl();
                }
                // 如果是竖屏，则自动隐藏控制按钮
                break;
            case 64:
                DeviceCommander.getInstance().requestDeviceInfo(
                    contact.getRealContactID(),
                    contact.getPassword(),
                    contact.getDeviceIp()
                );
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the return from the password-update web page. Results 1 to 3 are
        // passed back to the update manager; any other result closes its dialogs and resumes
        // monitoring.
        if (2 == requestCode) {
            if (1 == resultCode || 2 == resultCode || 3 == resultCode) {
                updatePwdManger.comeBackFromH5Web(resultCode);
            } else {
                updatePwdManger.closeAllDialog();
                startMonitor();
            }
        }
    }


    @Override
    public void onCloseBTClick(int channelID) {
        startMonitor();
    }

    @Override
    public void onAvBytesPerSec(int bytes) {
        if (titleViewPor != null) {
            titleViewPor.setBitRate(bytes);
        }
        if (titleViewLand != null) {
            titleViewLand.setBitRate(bytes);
        }
    }

    @Override
    public void onCaptureScreenResult(final boolean bComplete, final int showImg, final boolean fromHeaderCapture) {
        LogUtils.e("PanoramaLandActivity", "onCaptureScreenResult: " + bComplete + ", " + showImg + h265RecordScreen);
        // A capture started for H.265 recording consumes exactly one result here and resets the
        // flag. No image is saved or stamped, and no failure toast is shown for it.
        if (h265RecordScreen) {
            h265RecordScreen = false;
            return;
        }
        if (bComplete) {
            // Only showImg == -1 saves the image. A header capture goes to the contact's header
            // path with no copy handler; a normal screenshot goes to the first screenshot path and
            // notifies CopyImageHandler.
            if (showImg == -1) {
                try {
                    final String path;
                    if (fromHeaderCapture) {
                        path = header_view.getHearPath(contact.contactId);
                    } else {
                        path = (String) Utils.getScreenShotImagePath(contact.contactId, 1).get(0);
                    }
                    new DrawTextImageTask(fromHeaderCapture ? null : CopyImageHandler, TextViewCatch, context)
                        .execute(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A failed header capture fails silently. Only a failed user screenshot shows the
            // error toast.
            if (fromHeaderCapture) {
                return;
            }
            T.showShort(context,
                2131821065);
        }
    }

    @Override
    public int getSubType() {
        // 33 is the fallback subtype when no contact is loaded.
        return contact == null ? 33 : contact.getSubType();

    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296613:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_back", "TJ_MONITOR_VERTICAL_BACK");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_back", "TJ_MONITOR_FULL_BACK");
                }
                // On this one phone model, recording is stopped first and the hang-up is delayed
                // 200 ms. On every other device, reject() runs right away.
                boolean isVivoX9sl = Utils.isSpecificBrand("vivo", "vivo X9s L");
                if (isRecording && isVivoX9sl) {
                    stopMonitorReocding();
                    // 停止录像
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reject();
                            // 延迟200毫秒 挂断
                        }
                    }, 200);
                } else {

                    reject();
                    // 挂断
                }
                break;
            case 2131297554:
                changeUnityAuto(true);
                break;
            case 2131297634:
            case 2131297672:
                PermissionUtils.getPermissionCombined(PanoramaLandActivity.this, 2,
                    permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE");
                break;

            case 2131297632:
                // Fast repeated taps are dropped. The early return still has to report the click
                // to the analytics helper, because the shared call at the end of the method is
                // skipped.
                if (Utils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ActionTrackUtil.trackEvent(context, "monitor_full_screenshot", "TJ_MONITOR_FULL_SCREENSHOT");
                PermissionUtils.getPermissionCombined(PanoramaLandActivity.this, 3,
                    permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE");
                break;
            case 2131297635:
            case 2131297673:
                setVoiceState();
                break;

            case 2131297613:
                // Switching to landscape is blocked while talk is active.
                if (isSpeak) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ActionTrackUtil.trackEvent(context, "monitor_vertical_to_full", "TJ_MONITOR_VERTICAL_TO_FULL");
                setScreenOritation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            case 2131297670://截屏
                if (Utils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ActionTrackUtil.trackEvent(context, "monitor_vertical_screenshot", "TJ_MONITOR_VERTICAL_SCREENSHOT");

                PermissionUtils.getPermissionCombined(PanoramaLandActivity.this, 3,
                    permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE");
                break;

            case 2131297626:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_round", "TJ_MONITOR_VERTICAL_ROUND");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_round", "TJ_MONITOR_FULL_ROUND");

                }
                resetPortritToolsTimer();
                startTimer();
                // Each view-mode button keeps three numbers in line: the renderer mode passed to
                // setShowMode, the one selected icon, and selectedViewMode, which is also saved
                // per contact. For this button they are render mode 1, icon 3 and saved value 2.
                // The values must stay paired so the saved mode restores the same view.
                setShowMode(1);
                iv_iot_mode3.setSelected(true);
                iv_iot_mode1.setSelected(false);
                iv_iot_mode2.setSelected(false);
                iv_iot_mode4.setSelected(false);
                iv_iot_mode5.setSelected(false);
                selectedViewMode = 2;
                SharedPreferencesManager.getInstance().putLastPanoramicMode(context, contact.contactId, 2);
                break;

            case 2131297625:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_panorama_2", "TJ_MONITOR_VERTICAL_PANORAMA_2");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_panorama_2", "TJ_MONITOR_FULL_PANORAMA_2");
                }
                resetPortritToolsTimer();
                startTimer();
                // Two-picture view: render mode 3, saved value 1.
                setShowMode(3);
                iv_iot_mode2.setSelected(true);
                iv_iot_mode1.setSelected(false);
                iv_iot_mode3.setSelected(false);
                iv_iot_mode4.setSelected(false);
                iv_iot_mode5.setSelected(false);
                selectedViewMode = 1;
                SharedPreferencesManager.getInstance().putLastPanoramicMode(context, contact.contactId, 1);
                break;

            case 2131297624:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_panorama_all", "TJ_MONITOR_VERTICAL_ROUND");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_panorama_all", "TJ_MONITOR_FULL_PANORAMA_ALL");
                }
                resetPortritToolsTimer();
                startTimer();
                // Single-picture view: render mode 5, saved value 0.
                setShowMode(5);
                iv_iot_mode1.setSelected(true);
                iv_iot_mode2.setSelected(false);
                iv_iot_mode3.setSelected(false);
                iv_iot_mode4.setSelected(false);
                iv_iot_mode5.setSelected(false);
                selectedViewMode = 0;
                SharedPreferencesManager.getInstance().putLastPanoramicMode(context, contact.contactId, 0);
                break;

            case 2131297627:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_panorama_4", "TJ_MONITOR_VERTICAL_PANORAMA_4");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_panorama_4", "TJ_MONITOR_FULL_PANORAMA_4");
                }
                resetPortritToolsTimer();
                startTimer();
                // Four-picture view: render mode 4, saved value 3.
                setShowMode(4);
                iv_iot_mode4.setSelected(true);
                iv_iot_mode1.setSelected(false);
                iv_iot_mode2.setSelected(false);
                iv_iot_mode3.setSelected(false);
                iv_iot_mode5.setSelected(false);
                selectedViewMode = 3;
                SharedPreferencesManager.getInstance().putLastPanoramicMode(context, contact.contactId, 3);
                break;

            case 2131297628:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_barrel", "TJ_MONITOR_VERTICAL_BARREL");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_barrel", "TJ_MONITOR_FULL_BARREL");
                }
                startTimer();
                resetPortritToolsTimer();
                // Barrel view: render mode 2, saved value 4.
                setShowMode(2);
                iv_iot_mode5.setSelected(true);
                iv_iot_mode1.setSelected(false);
                iv_iot_mode2.setSelected(false);
                iv_iot_mode3.setSelected(false);
                iv_iot_mode4.setSelected(false);
                selectedViewMode = 4;
                SharedPreferencesManager.getInstance().putLastPanoramicMode(context, contact.contactId, 4);
                break;


            case 2131297631:
                startTimer();
                resetPortritToolsTimer();
                // Toggles the arc menu. When opening, the item for selectedViewMode is
                // highlighted; this is -1 if no mode has been chosen yet.
                if (!iv_iot_watch_mode.isSelected()) {
                    iot_arc_popup.setVisibility(View.VISIBLE, true);
                    iv_iot_watch_mode.setSelected(true);
                    showDefaultItem(selectedViewMode);
                } else {
                    iot_arc_popup.setVisibility(View.GONE, true);
                    iv_iot_watch_mode.setSelected(false);
                }
                break;

            case 2131297731:
                onSetClick();
                break;

            case 2131299593:
                // The device list is only shown if it is not already showing, so repeated taps do
                // not stack popups.
                if (mMonitorDeviceListView != null && !mMonitorDeviceListView.isShowing()) {
                    mMonitorDeviceListView.setOutsideTouchable(true);
                    mMonitorDeviceListView.setFocusable(true);
                    mMonitorDeviceListView.showAsDropDown(layout_title);
                    titleTv.setSelected(true);
                }
                break;

            case 2131297617:
                ActionTrackUtil.trackEvent(context, "monitor_full_to_vertical", "TJ_MONITOR_FULL_TO_VERTICAL");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;

            case 2131300135:
                DevOfflinePromptDialog dialog = new DevOfflinePromptDialog(context);
                dialog.setDevOffLineListener(new DevOfflinePromptDialog.DevOffLineListener() {
                    @Override
                    public void onReConnectClick() {
                        dialog.dismiss();
                        // Reconnect leaves this screen for the scan screen and finishes this
                        // activity.
                        Intent it =
                            new Intent(context, DefinedScanActivity.class);
                        context.startActivity(it);
                        finish();
                    }
                });
                dialog.show();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {

        if (loadDialog != null) {
            loadDialog.cancelTimeOut();
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }

        if (audioManager != null) {
            // Writes the locally tracked volume to the music stream when the screen closes, so the
            // key presses made here carry over.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }

        // Pending call retries and auto-hide messages are cleared before teardown. Without this,
        // message 17 could call the device after the screen is gone.
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
        unregisterReceiver();
        if (whitelightHandler != null) {
            whitelightHandler.removeCallbacksAndMessages(null);
        }

        if (CopyImageHandler != null) {
            CopyImageHandler.removeCallbacksAndMessages(null);
        }
        // Clears the monitor ID and sets the connection state back to 0, undoing what callDevice
        // set.
        SettingListener.setMonitorID("");
        P2PConnect.setCurrent_state(0);
        super.onDestroy();
    }



    @Override
    public void onHomePressed() {
        reject();
        super.onHomePressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.log("onConfigurationChanged:" + screenOrientation);
        super.onConfigurationChanged(newConfig);
        // The orientation is stored before the UI is rebuilt, because the portrait checks in click
        // handling and message 34 read this field.
        screenOrientation = newConfig.orientation;
        changeUIByOrientation();
    }
}
