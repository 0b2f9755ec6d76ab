package com.landalia.activity;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.landalia.P2PConnect;
import com.landalia.SettingListener;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.MyApp;
import com.landalia.monitor.view.IoTListPopupWindow;
import com.landalia.monitor.view.MonitorDeviceListView;
import com.landalia.qrcode.DefinedScanActivity;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.RegisterGP2PManager;
import com.landalia.utils.StoragePermissionUtil;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.DevOfflinePromptDialog;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.control.CameraSteeringWheelView;
import com.p2p.core.Base3DGestureActivity;
import com.p2p.core.MediaPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import vendor.p2p.control.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import vendor.video.clarity.model.VideoModeItem;
import java.util.ArrayList;

/**
 * Live-view screen for one device that handles zoom, clarity, talk, record, screenshot and
 * direction-wheel input, and switches its layout between portrait and landscape without being
 * recreated.
 */
public class ChangeFocusZoomLandActivity extends Base3DGestureActivity implements View.OnClickListener,
        View.OnTouchListener, CompoundButton.OnCheckedChangeListener, CameraSteeringWheelView.DirectionCallBack,
        UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    public static final String TAG = ChangeFocusZoomLandActivity.class.getSimpleName();

    public Handler whitelightHandler;
    public TextView titleTv;
    public RelativeLayout layout_title;
    public MonitorDeviceListView mMonitorDeviceListView;
    public boolean isRegFilter = false;
    public boolean isRecording = false;
    public boolean isMonitoring = false;
    public boolean isSpeak = false;
    public int currentPosition = 0;
    public NormalDialog loadDialog;
    public ImageView zoom_control_iv; //数字变焦
    public CameraSteeringWheelView landScapeWheelView; //横屏模式下方向轮
    public int screenOrientation; //判断横竖屏
    public ImageView mIvDirectSwitch; //横屏模式方向开关
    public RelativeLayout steeringWheelViewBg; //方向轮背景
    public boolean isHorizontalFlip; //水平镜像开关
    public boolean isVerticalFlip; //垂直（上下）开关
    public boolean isSurpportOpenDoor = false;
    public boolean isRequestRecord = false;
    public int channelId = -1;

    public int currentVolume;
    public AudioManager audioManager;

    public int connectType;
    public Contact contact;
    public Contact currentMonitor;

    public Context context;
    public UpdatePwdManger updatePwdManger;
    public boolean needUpdatePwd;
    public WeakHandler weakHandler;

    public int videoMode; //0：流畅；1：高清；2：标清
    public TextView mTvDefinition;//清晰度文本
    public IoTListPopupWindow mDefinitionPopupWindow; //清晰度弹窗
    public ArrayList<VideoModeItem> video_modes = new ArrayList<>();//清晰度数组

    public MoniterTimeTextview TimeTextView;
    public Bitmap TextViewCatch;
    public MonitorLoadErrorView loadErrorView;

    public long exitTime = 0;
    public ArrayList<String> multiList;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_go_back:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context,"monitor_vertical_back","TJ_MONITOR_VERTICAL_BACK");
                } else {
                    ActionTrackUtil.trackEvent(context,"monitor_full_back","TJ_MONITOR_FULL_BACK");
                }
                boolean brand;
                // On this one phone model, leaving while a recording is running goes through
                // stopMonitorReocding first, and reject is delayed by 200 ms so the recording can
                // stop before the session is torn down. On every other device, reject runs at
                // once.
                brand = Utils.isSpecificBrand("vivo", "vivo X9s L");//手机为vivo X9s L，并且在录像
                if (isRecording && brand) {
                    stopMonitorReocding();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reject();
                        }
                    }, 200);
                } else {
                    reject();
                }
                break;
            case R.id.zoom_out_iv: {
                // Fast repeated taps are ignored so that one press sends only one zoom step while
                // the loading dialog is up.
                if (!Utils.isFastDoubleClick()){
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context,"monitor_vertical_zoom_down","TJ_MONITOR_VERTICAL_ZOOM_DOWN");
                    }else{
                        ActionTrackUtil.trackEvent(context,"monitor_full_zoom_down","TJ_MONITOR_FULL_ZOOM_DOWN");
                    }
                    showLoadingDialog();
                    // The zoom step is computed from currentPosition and is not clamped here, so
                    // the lower bound has to be enforced by setFocusZoom or by the device.
                    setFocusZoom(currentPosition - 1);
                }
            }
            break;
            case R.id.zoom_in_iv: {
                if (!Utils.isFastDoubleClick()){
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context,"monitor_vertical_zoom_up","TJ_MONITOR_VERTICAL_ZOOM_UP");
                    }else{
                        ActionTrackUtil.trackEvent(context,"monitor_full_zoom_up","TJ_MONITOR_FULL_ZOOM_UP");
                    }
                    showLoadingDialog();
                    setFocusZoom(currentPosition + 1);
                }
            }
            break;
            case R.id.zoom_control_iv: //数字变焦切换
                showLoadingDialog();
                // The selected state of the button marks which zoom level is active. When it is
                // selected the level 1 is sent, otherwise the level 2 is sent. The button's state
                // is not changed here, only the command is sent.
                if (zoom_control_iv.isSelected()) {
                    ActionTrackUtil.trackEvent(context,"id_camera_zoom_double_to_one","id_camera_zoom_double_to_one");
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context,"monitor_vertical_long","TJ_MONITOR_VERTICAL_LONG");
                    }else{
                        ActionTrackUtil.trackEvent(context,"monitor_full_long","TJ_MONITOR_FULL_LONG");
                    }
                    DeviceCommander.getInstance().setCameraZoom(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                } else {
                    ActionTrackUtil.trackEvent(context,"id_camera_zoom_one_to_double","id_camera_zoom_one_to_double");
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context,"monitor_vertical_short","TJ_MONITOR_VERTICAL_SHORT");
                    }else{
                        ActionTrackUtil.trackEvent(context,"monitor_full_short","TJ_MONITOR_FULL_SHORT");
                    }
                    DeviceCommander.getInstance().setCameraZoom(contact.getRealContactID(), contact.getPassword(), 2, contact.getDeviceIp());
                }
                break;
            case R.id.iv_screenshot:
                ActionTrackUtil.trackEvent(context,"monitor_full_screenshot","TJ_MONITOR_FULL_SCREENSHOT");
                //截屏
                PermissionUtils.getPermissionCombined(this, 3, permissionCombinedResult,
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                break;
            case R.id.vertical_screen_screenshot_iv:
                ActionTrackUtil.trackEvent(context,"monitor_vertical_screenshot","TJ_MONITOR_VERTICAL_SCREENSHOT");
                //截屏
                PermissionUtils.getPermissionCombined(this, 3, permissionCombinedResult,
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                break;

            case R.id.vertical_screen_record_iv: //竖屏录像
            case R.id.iv_record: { //横屏录像
                //设置录像
                PermissionUtils.getPermissionCombined(this, 2, permissionCombinedResult,
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                break;
            }

            case R.id.iv_voice_ctl:
            case R.id.voice_port_iv: {
                setVoiceState();
            }
            break;
            case R.id.iv_defence: {
                ActionTrackUtil.trackEvent(context,"defend_landscapeMonitor","Defence operation in the horizontal screen monitor");
                setDefence();
            }
            break;
            case R.id.talk_port_iv: //竖屏对讲
            case R.id.iv_talk_ctl: //横屏对讲
                if (isSpeak == false) { //未开启对讲
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT){
                        ActionTrackUtil.trackEvent(context,"monitor_vertical_intercom2on","TJ_MONITOR_VERTICAL_INTERCOM2ON");
                    }else{
                        ActionTrackUtil.trackEvent(context,"monitor_full_intercom2on","TJ_MONITOR_FULL_INTERCOM2ON");
                    }
                    speak();
                } else {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT){
                        ActionTrackUtil.trackEvent(context,"monitor_vertical_intercom2off","TJ_MONITOR_VERTICAL_INTERCOM2OFF");
                    }else{
                        ActionTrackUtil.trackEvent(context,"monitor_full_intercom2off","TJ_MONITOR_FULL_INTERCOM2OFF");
                    }
                    noSpeak();
                }
                break;
            case R.id.iv_to_vertical: //正屏
                ActionTrackUtil.trackEvent(context,"monitor_full_to_vertical","TJ_MONITOR_FULL_TO_VERTICAL");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.iv_to_full://横屏
                // Switching to landscape is allowed only while video is playing and talk is off.
                // The portrait wheel background is hidden first so it does not stay on screen in
                // landscape.
                if (isMonitoring && !isSpeak) {
                    ActionTrackUtil.trackEvent(context,"monitor_vertical_to_full","TJ_MONITOR_VERTICAL_TO_FULL");
                    steeringWheelViewBg.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.iv_setting: {
                ActionTrackUtil.trackEvent(context,"monitor_to_setting","TJ_MONITOR_TO_SETTING");
                DeviceCommander.getInstance().openSettings(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                showLoadingDialog();
                break;
            }

            case R.id.iv_direct_switch: //方向轮（横屏）
                if (!mIvDirectSwitch.isSelected()) {
                    landScapeWheelView.setVisibility(View.VISIBLE);

                    alphaAnim(landScapeWheelView, 0.0f, 1.0f);
                    mIvDirectSwitch.setSelected(true);
                } else {
                    alphaAnim(landScapeWheelView, 1.0f, 0.0f);
                    landScapeWheelView.setVisibility(View.GONE);
                    mIvDirectSwitch.setSelected(false);
                }
                break;
            case R.id.rl_title:
                //标题点击，显示设备列表
                if (mMonitorDeviceListView != null) {
                    if (!mMonitorDeviceListView.isShowing()) {
                        mMonitorDeviceListView.setOutsideTouchable(true);
                        mMonitorDeviceListView.setFocusable(true);
                        mMonitorDeviceListView.showAsDropDown(layout_title);
                        titleTv.setSelected(true);
                    }
                }
                break;
            case R.id.tv_definition_cut://切换清晰度
                // The clarity popup is built once and then reused. Its start index comes from
                // getPositionByVideoMode at the moment it is first built.
                if (mDefinitionPopupWindow == null) {
                    int w = Utils.dip2px(ChangeFocusZoomLandActivity.this, 77);
                    int h = Utils.dip2px(ChangeFocusZoomLandActivity.this, 120);
                    int clarity = getPositionByVideoMode();
                    mDefinitionPopupWindow = new IoTListPopupWindow(context, w, h, video_modes, clarity);
                    mDefinitionPopupWindow.setOnItemSelectedListener(new IoTListPopupWindow.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position) {
                            LogUtils.i(TAG, "definition selected " + video_modes.get(position).getVideoMode());
                            // Any recording in progress is stopped before the stream mode changes,
                            // so a single file never holds two different stream modes.
                            if (isRecording) {
                                stopMonitorReocding();
                            }
                            //切换清晰度
                            DeviceCommander.getInstance().setVideoMode(video_modes.get(position).getVideoMode(), channelId);
                            //次数统计
                            switch (video_modes.get(position).getVideoMode()) {
                                // Device modes are mapped back to the local videoMode codes: 7
                                // becomes 1 (HD), 6 becomes 0 (fluent) and 5 becomes 2 (SD). Any
                                // other mode leaves videoMode unchanged, although the label text
                                // still updates.
                                case 7: //高清
                                    videoMode = 1;
                                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                        ActionTrackUtil.trackEvent(context,"monitor_vertical_HD","TJ_MONITOR_VERTICAL_HD");
                                    }else{
                                        ActionTrackUtil.trackEvent(context,"monitor_full_HD","TJ_MONITOR_VERTICAL_HD");
                                    }
                                    ActionTrackUtil.trackEvent(context,"resolutionHD","Switch resolution for hd");
                                    break;
                                case 6: //流畅
                                    videoMode = 0;
                                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                        ActionTrackUtil.trackEvent(context,"monitor_vertical_fluent","TJ_MONITOR_VERTICAL_FLUENT");
                                    }else{
                                        ActionTrackUtil.trackEvent(context,"monitor_full_fluent","TJ_MONITOR_FULL_FLUENT");
                                    }
                                    ActionTrackUtil.trackEvent(context,"resolutionLD","Switch resolution for ld");
                                    break;
                                case 5: //标清
                                    videoMode = 2;
                                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                        ActionTrackUtil.trackEvent(context,"monitor_vertical_SD","TJ_MONITOR_VERTICAL_SD");
                                    }else{
                                        ActionTrackUtil.trackEvent(context,"monitor_full_SD","TJ_MONITOR_VERTICAL_SD");
                                    }
                                    ActionTrackUtil.trackEvent(context,"resolutionSD","Switch resolution for sd");
                                    break;
                            }
                            mTvDefinition.setText(video_modes.get(position).getName());
                        }
                    });
                    mDefinitionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                }
                int offSetX = Utils.dip2px(this, 16);
                // The negative Y offset places the popup above the label: it moves up by the label
                // height plus the popup height, plus another 18 dp gap.
                int offSetY = -(mTvDefinition.getHeight() + mDefinitionPopupWindow.getHeight()) - DensityUtil.dip2px(context, 18f);
                mDefinitionPopupWindow.showAsDropDown(mTvDefinition, offSetX, offSetY);
                break;
            case R.id.ll_load_error://设备视频加载错误（设备离线）
                DevOfflinePromptDialog devOfflinePromptDialog = new DevOfflinePromptDialog(context);
                devOfflinePromptDialog.setDevOffLineListener(new DevOfflinePromptDialog.DevOffLineListener() {
                    @Override
                    public void onReConnectClick() {
                        devOfflinePromptDialog.dismiss();
                        //重新扫描
                        Intent intent = new Intent(context, DefinedScanActivity.class);
                        context.startActivity(intent);
                        // This screen closes after opening the rescan screen, so going back does
                        // not return to the offline stream.
                        finish();
                    }
                });
                devOfflinePromptDialog.show();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCloseBTClick(int result) {
        startMonitor();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is stored before the UI is rebuilt, because both the layout switch and
        // the analytics branches read screenOrientation.
        this.screenOrientation = newConfig.orientation;
        changeUIByOrientation();
        pView.setOrientation(channelId, newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.monitor_port_full);
        RegisterGP2PManager.registerGP2P(MyApp.app);

        behindRegFilter();

        context = this;
        connectType = getIntent().getIntExtra("connectType", 0);
        contact = (Contact) getIntent().getSerializableExtra("contact");
        currentMonitor = (Contact) getIntent().getSerializableExtra("currentMonitor");

        isSurpportOpenDoor = getIntent().getBooleanExtra("isSurpportOpenDoor", false);

        isRequestRecord = getIntent().getBooleanExtra("requestRecord", false);
        needUpdatePwd = getIntent().getBooleanExtra("needUpdatePwd", false);
        multiList = getIntent().getStringArrayListExtra("multiMonitor");
        // An absent multi-monitor list is replaced with an empty one, so the back key and the
        // other callers never see null.
        if (multiList == null) {
            multiList = new ArrayList<String>();
        }
        initUI();

        // With connectType 0, a contact that cannot be monitored stops setup right after the UI is
        // built, before receivers, volume and the video view are set up. The contact is read
        // without a null check at this point, while the later check below only skips the storage
        // dialog.
        if (connectType == 0 && contact.isCanMonitor() == false) {
            showPasswordErrorDialog();
            return;
        }

        regFilter();

        getCurrentAndMaxVolume();

        initp2pView();

        whitelightHandler = new Handler();
        if (contact == null) {
            return;
        }

        StoragePermissionUtil.showStorageDialog(this, context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receivers are registered again here because onPause unregisters them and also rejects
        // the call, so every resume has to rebuild the session.
        regFilter();
        initData();
        P2PConnect.setPlaying(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        unRegBehindFilter();
        if (audioManager != null) {
            // The music stream volume is put back to the value captured when the screen opened.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
        // updatePwdManger is dereferenced here without a null check, so it must have been created
        // before the activity is destroyed.
        updatePwdManger.destroyManager();
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
        // The timer is cancelled only while the dialog is still showing and the activity is not
        // finishing. The later block then cancels the timeout and dismisses the dialog whenever it
        // exists.
        if (loadDialog != null && loadDialog.isShowing() && !((Activity) context).isFinishing()) {
            loadDialog.cancelTimer();
        }
        if (whitelightHandler != null) {
            whitelightHandler.removeCallbacksAndMessages(null);
        }

        if (CopyImageHandler != null) {
            CopyImageHandler.removeCallbacksAndMessages(null);
        }
        // The global monitor ID and the P2P state are reset so that other screens no longer see
        // this device as being monitored.
        SettingListener.setMonitorID("");
        P2PConnect.setCurrent_state(0);
        if (loadDialog != null) {
            loadDialog.cancelTimeOut();
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Talk is push-to-hold here: pressing asks for the microphone permission, and releasing
        // stops talk. Before video is playing, a press is not consumed.
        if (v.getId() == R.id.talk_port_iv) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isMonitoring) {
                        return false;
                    }
                    ActionTrackUtil.trackEvent(context,"monitor_vertical_intercom1","TJ_MONITOR_VERTICAL_INTERCOM1");
                    requestAudioPermission();//请求录音权限
                    return true;
                case MotionEvent.ACTION_UP:
                    noSpeak();
                    return true;
            }
        } else if (v.getId() == R.id.iv_talk_ctl) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isMonitoring) {
                        return false;
                    }
                    ActionTrackUtil.trackEvent(context,"monitor_full_intercom1","TJ_MONITOR_FULL_INTERCOM1");
                    requestAudioPermission();//请求录音权限
                    return true;
                case MotionEvent.ACTION_UP:
                    noSpeak();
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onVideoPTS(final long timestamp) {
        if (TimeTextView != null) {
            ((ChangeFocusZoomLandActivity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TimeTextView.setTime(timestamp);
                }
            });
        }
    }

    @Override
    public void onPreCapture(int oPositon, int oSize) {
        if (TimeTextView != null) {
            TimeTextView.setDrawingCacheEnabled(true);
            // The drawing cache of the time label is kept so it can be used in the capture.
            TextViewCatch = TimeTextView.getDrawingCache();
        }
    }

    /**
     * 拦截异地登录
     */
    @Override
    public int onPreFinshByLoginAnother() {
        // A login from another place ends the session before the base class handles the finish.
        reject();
        return super.onPreFinshByLoginAnother();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When launched from multi-monitor, back returns to that view. Otherwise, two presses
            // within 2000 ms are needed to leave. For example, presses at 0 ms and 1500 ms exit,
            // but presses at 0 ms and 2500 ms only show the hint again.
            if (multiList != null && multiList.size() > 0) {
                toMultiMonitor();
            } else {

                if (System.currentTimeMillis() - exitTime > 2000) {
                    T.showShort(context, R.string.press_again_exit);
                    exitTime = System.currentTimeMillis();
                } else {
                    reject();
                }
            }
            // The back key is always consumed, so the default finish never runs.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDirectionChange(CameraSteeringWheelView.CommandOption opintion, byte[] str) {
        // Direction commands are dropped while the load-error view is showing, because there is no
        // live stream to steer.
        if (loadErrorView != null && loadErrorView.getVisibility() == View.VISIBLE) {
            return;
        }
        // 画面翻转时，方向指令随之反转
        if (isHorizontalFlip) {
            // When the picture is mirrored left to right, a left press must move the camera right
            // and the reverse, so the command code is swapped before it is sent. This writes into
            // the enum constant itself, so the swapped code stays on that constant for every later
            // call as well.
            if (CameraSteeringWheelView.CommandOption.TURN_LEFT == opintion) {
                opintion.cmdOption = 1;
            } else if (CameraSteeringWheelView.CommandOption.TURN_RIGHT == opintion) {
                opintion.cmdOption = 0;
            }
        }
        // The same swap applies to up and down when the picture is flipped vertically, and it also
        // persists on the shared enum constant.
        if (isVerticalFlip) {
            if (CameraSteeringWheelView.CommandOption.TURN_DOWN == opintion) {
                opintion.cmdOption = 3;
            } else if (CameraSteeringWheelView.CommandOption.TURN_UP == opintion) {
                opintion.cmdOption = 2;
            }
        }
        MediaPlayer.getInstance().native_p2p_hxst_control(channelId, opintion.cmdOption, str);
        LogUtils.d(TAG, "type = " + opintion);
    }

    @Override
    public void onP2PViewSingleTap(MotionEvent event) {
        // One tap changes the focus and also toggles both the landscape and the portrait control
        // overlays.
        changeCameraFocus(event);
        changeControl();
        changePortControl();
    }

    @Override
    public void onPause() {
        super.onPause();
        P2PConnect.setPlaying(false);

        stopTouchTimer();
        unregistReceiver();
        // The video view is released and the clarity is saved for each device, so the next session
        // opens at the same clarity.
        pView.release();
        if (contact != null) {
            SharedPreferencesManager.getInstance().putCurrentDeviceClarity(ChangeFocusZoomLandActivity.this,
                    contact.contactId, videoMode);
        }

        // The session is rejected on pause unless the password-update dialog is showing, so the
        // stream does not run in the background.
        if (updatePwdManger == null || !updatePwdManger.dialogShowing()) {
            reject(false);
        }
    }
}
