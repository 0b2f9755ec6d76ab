/*
 * Shows one camera's live P2P video full screen and lets the user pan, zoom, focus, talk, record,
 * take screenshots, and switch lights, defence, presets, sensors and locks from a grid menu and
 * button bars. startMonitor and callDevice register the broadcast receiver br and post CALL_MSG.
 * handleMsg then asks DeviceCommander for a channel, and the device's answers come back as
 * "com.quareza.*" broadcasts that br turns into UI changes. P2P_ACCEPT, P2P_READY and
 * RET_P2PDISPLAY move the picture from configured to playing, and P2P_REJECT routes to showError.
 * The receiver, click handlers, timers and dialogs all share the same fields: contact, channelId,
 * menuItemList, and the isSpeak, isRecording and isMonitoring flags. onResume reconnects through
 * initData and onPause releases the view and hangs up, so each return to the screen places a fresh
 * call.
 */
package com.landalia.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quareza.R;
import com.landalia.data.Contact;
import com.landalia.entity.AlarmMessage;
import com.landalia.entity.Sensor;
import com.landalia.monitor.bean.ContactDevice;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.IoTListPopupWindow;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.MonitorDeviceListView;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.CountTimeDialog;
import com.landalia.widget.HeaderView;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.LockPopWindow;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.MultiMonitorDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PasswordErrorDialog;
import com.landalia.widget.PreSetLocationLayout;
import com.landalia.widget.PromptDialog2;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.prepointPopwindow;
import com.landalia.widget.ScreenShotDialog;
import com.landalia.widget.SwitchPopwindow;
import com.landalia.widget.UpdatePwdDialog;
import com.landalia.widget.VideoStatusView;
import com.landalia.widget.control.CameraSteeringWheelView;
import com.landalia.widget.control.ThreeDGestureView;
import com.landalia.widget.menulist.MenuItemView;
import com.p2p.core.Base3DGestureActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

import app.netconfig.ActionTrackUtil;
import sdk.device.core.DeviceCommander;
import lib.video.mode.entity.VideoMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.text.TextUtils;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.LocalDevice;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.utils.HeadShakePermissionUtil;
import com.landalia.utils.MonitorCallMatUtil;
import com.landalia.utils.NewMessageDialogUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import app.netconfig.NetUtils2;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.landalia.P2PConnect;
import com.landalia.SettingListener;
import com.landalia.entity.LocalRec;
import com.landalia.syncdevice.NetDeviceOptioner;
import com.landalia.utils.LocalRecUtils;
import com.landalia.utils.WindowBrightUtil;
import com.p2p.core.BaseP2PView;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PView;
import sdk.device.core.command.CommandCode;
import sdk.device.core.command.CommandPrefix;
import java.io.IOException;
import java.util.Arrays;
import android.annotation.SuppressLint;
import android.provider.Settings;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.MyInputPassDialog;
import android.Manifest;
import android.view.WindowManager;
import com.landalia.VasPlayBackListActivity;
import com.landalia.global.MyApp;
import com.landalia.utils.DelayUpdateHeadUtil;
import com.landalia.utils.PermissionUtils;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import com.landalia.MonitorActivity;
import com.landalia.PanoramaActivity;
import com.landalia.monitor.MultiMonitorActivity;
import com.landalia.utils.AlarmUnbindUtil;
import com.landalia.utils.AppUpdateUtil;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.SaCalculateUtil;
import com.cydara.entity.AppUpdateResult;
import com.cydara.entity.ExpiringServiceDetail;
import com.cydara.entity.VasBaseResult;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.http.HttpMethods;
import android.os.Message;
import android.view.KeyEvent;
import com.landalia.global.NpcCommon;
import com.landalia.listener.CopyImgaShootTask;
import com.landalia.listener.DrawTextImageTask;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.NotitleDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import com.landalia.qrcode.DefinedScanActivity;
import com.landalia.utils.RegisterGP2PManager;
import com.landalia.utils.StoragePermissionUtil;
import com.landalia.widget.DevOfflinePromptDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.ShowPasswordErrorUtil;

/**
 * The activity is its own listener for clicks, the press-and-hold talk buttons, the 3D gesture
 * check box, both steering wheels, the password-update manager and its WeakHandler. Every callback
 * therefore reads and writes the same fields, and state set in one callback, such as channelId or
 * isMonitoring, is what the others see next.
 */
public class ChangeFocusZoomLandActivity extends Base3DGestureActivity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, CameraSteeringWheelView.DirectionCallBack, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    /**
     * Message id that handleMsg treats as "place the call". callDevice posts it once, and
     * handleMsg reposts it after 500 ms while the attempt counter set in initData is still above
     * zero.
     */
    public static final int CALL_MSG = 17;
    /**
     * Same 800 ms that changeCameraFocus and onZoomPicture wait before removeGestureThread takes
     * the gesture overlay off the video.
     */
    public static final int GESTURE_PICTURE_AUTO_REMOVE_INTERVAL = 800;
    /**
     * WeakHandler message ids. HIDE_ALARM_MSG closes another device's alarm dialog 15 s after it
     * appears. HIDE_ALARM_VOICE removes the close-voice banner after 15 s. HIDE_PORTRIT_TOOLS
     * hides the portrait tool bar 5 s after it is shown.
     */
    public static final int HIDE_ALARM_MSG = 36;
    public static final int HIDE_ALARM_VOICE = 35;
    public static final int HIDE_PORTRIT_TOOLS = 34;
    /**
     * Request codes passed to PermissionUtils.getPermissionCombined and matched again in
     * permissionCombinedResult. Code 1 opens audio recording for talk, code 2 starts or stops
     * video recording, and code 3 captures a screenshot.
     */
    public static final int REQUEST_RECORD_VIDEO_PERMISSION_ID = 2;
    public static final int REQUEST_SCREEN_SHOT_PERMISSION_ID = 3;
    /**
     * WHITELIGHT_MSG makes handleMsg send a sync request. Each RET_GET_WHITELIGHT_STATE reply
     * schedules it again 30 s later, so the poll keeps going only while replies keep arriving.
     */
    public static final int WHITELIGHT_MSG = 64;
    public static final String TAG = ChangeFocusZoomLandActivity.class.getSimpleName();
    public static final int REQUEST_AUDIO_SPEAK_PERMISSION_ID = 1;
    public static final int SYSROTATIONOPENSTATUS = 1;
    /**
     * 112 and 107 match the dp heights that wirelessLock and showSwitchPop give their popups.
     */
    public static final int LOCKHEIGHT = 112;
    public static final int SwitchH = 107;
    /**
     * When true, dismissing the RTSP-closed dialog reconnects once and then clears the flag.
     */
    public boolean isFirstAdded = false;
    /**
     * -1 means no call has been placed. handleMsg stores the channel DeviceCommander.call returns,
     * and every call-progress broadcast whose "channelId" extra differs is dropped, so replies for
     * an earlier call cannot touch the current one.
     */
    public int channelId = -1;
    /**
     * Clarity choices built by initVideoFormat. Their order is what getPositionByVideoMode indexes
     * into, so reordering the entries breaks the label shown in mTvDefinition.
     */
    public ArrayList<VideoMode> video_modes = new ArrayList<VideoMode>();
    /**
     * Music-stream volume read in getCurrentAndMaxVolume. The volume keys move it between 0 and
     * maxVolume, openVoice raises 0 to 1, and onDestroy writes it back to the stream.
     */
    public int currentVolume;
    public int maxVolume;
    /**
     * Number of retries already spent on the current preset image download in the
     * RET_GET_ALLARMIMAGE branch.
     */
    public int sendCount;
    /**
     * Read from the intent. Value 1 makes handleMsg place the call with password "0" and IDs "1"
     * and sets isRtspType, and a code 9 rejection then shows the hang-up dialog. Value 0 requires
     * contact.canMonitor() in onCreate.
     */
    public int connectType;
    /**
     * Runs the action for a tapped grid item, chosen by its control mode. The light and infrared
     * cases send 1 when item.isOpen() is true and 0 otherwise. If the device's reply reports
     * failure, br flips the item's open flag back and redraws the grid.
     */
    public GridPopupMenu.OnItemClickedListener itemClickedListener = new GridPopupMenu.OnItemClickedListener() {
        @Override
        public void onItemClicked(GridPopupMenu.MenuItem item) {
            LogUtils.i(TAG, "Grid popup menu clicked " + item);
            switch (item.getMode()) {
                case 8:
                    showRememberPontPopWindow();
                    break;
                case 1:
                    // The loading dialog stays up until br's RET_SET_REMOTE_DEFENCE or
                    // ACK_RET_SET_GUARD_PLAN branch hides it, or until its 10 s timeout.
                    showLoadingDialog();
                    alarmAction();
                    break;
                case 0:
                    playbackAction();
                    break;
                case 9:
                    multiAction();
                    break;
                case 3://白灯
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_white_light_on", "TJ_MONITOR_WHITE_LIGHT_ON");
                        // The event name and the last numeric argument agree: 1 goes with the "on"
                        // event and 0 with "off". The infrared and old-light cases below follow
                        // the same pattern with their own DeviceCommander calls.
                        DeviceCommander.getInstance().setWhiteLightState(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_white_light_off", "TJ_MONITOR_WHITE_LIGHT_OFF");
                        DeviceCommander.getInstance().setWhiteLightState(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 2://红外
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_infrared_on", "TJ_MONITOR_INFRARED_ON");
                        DeviceCommander.getInstance().setInfraredState(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_infrared_off", "TJ_MONITOR_INFRARED_OFF");
                        DeviceCommander.getInstance().setInfraredState(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 4://开关
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_old_light_on", "TJ_MONITOR_OLD_LIGHT_ON");
                        DeviceCommander.getInstance().setLightState(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_old_light_off", "TJ_MONITOR_OLD_LIGHT_OFF");
                        DeviceCommander.getInstance().setLightState(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 7:
                    // sensors holds only the control sensors collected from
                    // RET_GET_SENSOR_WORKMODE replies. The list is empty until that reply arrives.
                    showSwitchPop(sensors);
                    break;
                default:
                    break;
            }
        }
    };
    public boolean isHorizontalFlip;
    /**
     * Clears the title's selected state that the rl_title click set when it opened the device
     * list.
     */
    public PopupWindow.OnDismissListener onDismissedListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            titleTv.setSelected(false);
        }
    };
    /**
     * Width-to-height ratio of the video, set in getRatio (for example 1.7777778 for 16:9). It is
     * passed to the screenshot thumbnail and the gesture zoom so both scale to the real picture.
     */
    public float ratio;
    /**
     * Switches to another device picked from the title drop-down. Picking the device already shown
     * only closes the list. Any other pick goes through seeMonitor with isReceiveAlarm false, so
     * no automatic recording is requested.
     */
    public MonitorDeviceListView.OnItemClickedListener onItemClickedListener = new MonitorDeviceListView.OnItemClickedListener() {
        @Override
        public void onItemClicked(ContactDevice contactDevice) {
            ActionTrackUtil.trackEvent(context, "monitor_switch_device", "TJ_MONITOR_SWITCH_DEVICE");
            if (mMonitorDeviceListView != null && mMonitorDeviceListView.isShowing()) {
                mMonitorDeviceListView.dismiss();
            }
            if (contactDevice.getContact().contactId.equals(contact.contactId)) {
                return;
            }
            titleTv.setSelected(false);
            seeMonitor(contactDevice.getContact().contactId, false);
        }
    };
    public TextView tx_offline_time;
    /**
     * Focus-zoom position, kept in 0..10. It is seeded by RET_GET_FOCUS_ZOOM_POSITION, set
     * optimistically by setFocusZoom, and replaced by the value in RET_SET_FOCUS_ZOOM_POSITION.
     */
    public int currentPosition = 0;
    public RelativeLayout title_rl;
    public LinearLayout l_control;
    public ImageView iv_p_screenshot, iv_p_speak, iv_p_voice, iv_p_video;
    public ImageView iv_full_screen, iv_l_screenshot, iv_l_speak, iv_l_voice, iv_l_video;
    /**
     * True only while alarmClose is attached to layout_p2p. hideAlarmCloseVoice checks it before
     * removing the view.
     */
    public boolean isShowAlarmClose = false;
    /**
     * Cleared once video is displayed. While it is true, br ignores a P2P_REJECT with code 9.
     */
    public boolean isCallAnother = false;
    public SpeakingView mIvTalkingAnim;
    /**
     * Whether the landscape bars are visible. Only animationListener flips it, at the end of the
     * title animation, so it changes once per show or hide.
     */
    public boolean isShowControl = true;
    public boolean isShowScreenShot = false;
    public ScreenShotDialog screenShotDialog;
    /**
     * From the intent. When true, the talk buttons toggle on tap instead of press-and-hold, and
     * talk starts automatically when P2P_READY arrives.
     */
    public boolean isSurpportOpenDoor = false;
    public RelativeLayout header_rl;
    public RelativeLayout bottom_control_rl;
    public ImageView back_btn;
    public HeaderView header_view;
    public GridPopupMenu mCenterGridCtlView;
    public TextView mTvDefinition;
    /**
     * onModeClicked rebuilds the grid's optional entries each time before showing or hiding it.
     * Playback is added unless the device has add type 2 with permission management on and no
     * permission 5. The alarm item is added for add types 0 and 1, or for type 2 with management
     * on and permission 6. Example: add type 2 with management off gets playback but no alarm
     * item. The multi-view item is always added.
     */
    public MonitorBottomControlView.OnModeClickedListener onModeClickedListener = new MonitorBottomControlView.OnModeClickedListener() {
        @Override
        public void onScreenShot() {
        }

        @Override
        public void onSpeakClicked(boolean isSpeakOn) {
        }

        @Override
        public void onRecordClicked(boolean isRecordOn) {
        }

        @Override
        public void onMuteClicked(boolean isMuteON) {
        }

        @Override
        public void onModeClicked(boolean isGridMode) {
            LogUtils.d(TAG, "onModeClickedListener onModeClicked：" + isGridMode);

            // containsIndex checks keep repeated openings from adding the same item twice.
            if (!containsIndex(0)) {
                if (contact.getAddType() != 2 || !contact.isStartPermissionManage() || contact.hasPermission(5)) {
                    menuItemList.add(playbackItem);
                }

            }
            if (!containsIndex(1)) {
                if (contact.getAddType() == 0 || contact.getAddType() == 1 ||
                        (contact.getAddType() == 2 && contact.isStartPermissionManage() && contact.hasPermission(6))) {
                    alarmItem.setOpen(alarmOn(contact));
                    menuItemList.add(alarmItem);
                }
            }
            // Multi-view is the only entry added with no permission check.
            if (!containsIndex(9)) {
                menuItemList.add(multiItem);
            }
            mCenterGridCtlView.setMenuList(menuItemList);
            if (isGridMode) {
                showModeControl();
            } else {
                hideModeControl();
            }
        }
    };
    /**
     * The portrait wheel is shown whenever the grid is hidden. The landscape wheel is toggled by
     * the direction-switch button. Both report presses to onDirectionChange.
     */
    public CameraSteeringWheelView portraitWheelView;
    public CameraSteeringWheelView landScapeWheelView;
    public ImageView zoom_control_iv;
    public ImageView iv_set;
    public RelativeLayout rl_control;
    public ImageView iv_hangup;
    //预置点管理view
    public PreSetLocationLayout preSetLocationLayout;
    /**
     * Registered in onCreate and unregistered only in onDestroy. The exit broadcast still closes
     * the screen after onPause has unregistered br.
     */
    public BroadcastReceiver behindBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quareza.EXIT_MONITOR")) {
                reject(false);
                finish();
            }
        }
    };
    /**
     * Last orientation requested by the sensor listener. Readings that map to the same orientation
     * are skipped, so setRequestedOrientation runs only on a real change.
     */
    public int mOrientation;
    public RelativeLayout steeringWheelViewBg;
    public boolean isVerticalFlip;
    public Context context;
    /**
     * Taken from the intent and handed unchanged to MultiMonitorActivity in toMultiMonitor.
     */
    public Contact currentMonitor;

    //切换传感器列表
    public List<Sensor> sensors = new ArrayList<>();
    public OrientationEventListener mOrientationEventListener;
    public AudioManager audioManager;
    public Bitmap TextViewCatch;
    public MoniterTimeTextview TimeTextView;
    public AlarmCloseVoice alarmClose;
    public AlarmCloseVoice alarmCloseVoice;
    public NormalDialog alarmDialog;
    public GridPopupMenu.MenuItem alarmItem;
    public AlarmMessage alarmMessage;
    public CheckBox cbSwitchGesture;
    public PromptDialog2 closeRtspDialog;
    public Dialog closepassworddialog;
    public ConfirmDialog confirmDialog;
    public Contact contact;
    public int count;
    public ConfirmDialog deleteDialog;
    public GridPopupMenu.MenuItem driveLightItem;
    public GridPopupMenu.MenuItem garageLightItem;
    public ImageView guideImageIV;
    public TextView guideTipTV;
    public String imgPath;
    public GridPopupMenu.MenuItem infraredItem;
    public InputPasswordDialog inputPwdDialog;
    /**
     * Preset-image download state read by the RET_GET_ALLARMIMAGE branch. 0 means nothing pending
     * and replies are ignored, 1 means the first request was sent, 2 means a retry was sent.
     */
    public int isSend;
    /**
     * Set by MyTask when the watch limit passes. The next code 9 rejection then shows an empty
     * error view once and clears it.
     */
    public boolean isTimeOut;
    public boolean isUpdateingPwd;
    public RelativeP2PView layout_p2p;
    public RelativeLayout layout_title;
    public GridPopupMenu.MenuItem lightItem;
    public int lightSupport;
    public MobileFlowTipView llMobileFlowTip;
    public LinearLayout ll_offline;
    public NormalDialog loadDialog;
    public MonitorLoadErrorView loadErrorView;
    public LockPopWindow lockPop;
    public IoTListPopupWindow mDefinitionPopupWindow;
    public ImageView mIvDirectSwitch;
    public MonitorDeviceListView mMonitorDeviceListView;
    public List<GridPopupMenu.MenuItem> menuItemList;
    public GridPopupMenu.MenuItem multiItem;
    public ArrayList<String> multiList;
    public MultiMonitorDialog multiMonitorDialog;
    /**
     * From the intent. When true, regFilter also registers the password-update broadcasts, and the
     * refresh button restarts through startMonitor instead of callDevice.
     */
    public boolean needUpdatePwd;
    public CountTimeDialog normalDialog;
    public MonitorBottomControlView p_control;
    public PasswordErrorDialog passwordErrorDialog;
    public Dialog passworddialog;
    public GridPopupMenu.MenuItem playbackItem;
    public RememberPontPopWindow prepointPop;
    public GridPopupMenu.MenuItem presetPointItem;
    public ConfirmDialog resetDialog;
    public UpdatePwdDialog rtspDialog;
    /**
     * Holds a Configuration orientation constant. initUI starts it at landscape and
     * onConfigurationChanged keeps it current. Layout choices and most analytics event names
     * branch on it.
     */
    public int screenOrientation;
    public GridPopupMenu.MenuItem sensorItem;
    public SwitchPopwindow switchPop;
    public TimerTask task;
    public ThreeDGestureView threeDGestureView;
    /**
     * Pending auto-hide task on timer. startTimer cancels the previous one, so only the latest 5 s
     * countdown hides the landscape bars.
     */
    public MyTimerTask timerTask;
    public TextView titleTv;
    public MonitorTitleView titleViewLand;
    public MonitorTitleView titleViewPor;
    /**
     * Runs MyTask once a second to count idle viewing time. It is rebuilt on every start because a
     * cancelled java.util.Timer cannot schedule again.
     */
    public Timer touchTimer;
    public TextView tx_help;
    public TextView tx_open_offline_notify;
    public ConfirmDialog unUseDialog;
    public NormalDialog unboundDialog;
    public UpdatePwdManger updatePwdManger;
    public VideoStatusView vRecordStatus;
    public int videoMode;
    /**
     * Delivers messages to handleMsg. It is created in initUI, so callDevice, which posts
     * CALL_MSG, must not run before initUI. onDestroy clears its queue.
     */
    public WeakHandler weakHandler;
    public GridPopupMenu.MenuItem whiteLightItem;
    /**
     * Schedules removeGestureThread after gesture taps and zooms. It is created in onCreate and
     * cleared in onDestroy.
     */
    public Handler whitelightHandler;
    /**
     * Lets regFilter be called from onCreate, callDevice and onResume without registering br
     * twice. unregistReceiver and onDestroy reset it.
     */
    public boolean isRegFilter = false;
    /**
     * Makes monitorFinish run once per call. callDevice clears it for the next call.
     */
    public boolean isReject = false;
    public boolean isCloseVoice = false;
    /**
     * Before the first picture, most rejections are retried silently by showError. That retry and
     * RET_P2PDISPLAY both set this flag, so later errors are shown instead of retried again.
     */
    public boolean connectSenconde = false;
    public boolean isRecording = false;
    public boolean isMonitoring = false;
    public boolean isSpeak = false;
    /**
     * -1 until RET_GET_REMOTE_DEFENCE supplies 0 or 1. setDefence sends nothing while it is -1.
     */
    public int defenceState = -1;
    public boolean isDefencePermission = true;
    public boolean bSensorTracker = false;
    public ArrayList<MenuItemView> list = new ArrayList<>();
    /**
     * Preset mask from byte 3 of RET_GET_PRESETMOTOROS. It is expanded by Utils.getByteBinnery and
     * passed to RememberPontPopWindow.
     */
    public byte PrePointInfo = -1;
    public boolean isSupportPrepoint = false;
    public boolean isSupportFoucusZoom = false;
    public boolean isRequestRecord = false;
    /**
     * Set by RET_GET_LOCK_STATE. openDoor uses the wired-lock dialog for -1 and 0 and the wireless
     * popup for 1.
     */
    public int lockState = -1;
    /**
     * Slot of the lock last tapped in the lock popup. It picks the setGpio arguments, and
     * RET_SET_GPIO resets that slot's icon.
     */
    public int lockIndex = -1;
    public boolean isToPanorma = false;
    public int guideClickCount = 0;
    /**
     * Set by handleMsg from connectType. getIpDeviceId then returns getIpContactId, so device
     * replies are matched against the ID the call actually used.
     */
    public boolean isRtspType = false;
    public boolean isFirstShowRtspUpdate = true;
    /**
     * Set when RET_GET_DOUBLE_CAMERA_ZOOM reports a value. The show animations only bring
     * zoom_control_iv back when it is true.
     */
    public boolean isSupportCameraZoom = false;
    /**
     * Runs on timer's thread 5 s after startTimer and moves to the UI thread. It hides the
     * landscape bars only if the screen is still landscape and they are still visible, because
     * changeControl with isShowControl true plays the hide animation.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            ((ChangeFocusZoomLandActivity) context).runOnUiThread(new Runnable() {        // UI thread
                @Override
                public void run() {
                    //横屏且控制栏显示时切换控制栏
                    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE
                            && isShowControl) {
                        changeControl();
                    }
                }
            });
        }
    }

    /**
     * Last white-light state from RET_GET_WHITELIGHT_STATE, used when the support reply adds
     * whiteLightItem.
     */
    public int lightState = -1;
    /**
     * 0 until the first sensor work-mode reply, then 1. It is passed to the switch popup through
     * getSensored.
     */
    public int SwitchPopState = 0;
    /**
     * Handles every device reply registered in regFilter. Call-progress actions are dropped unless
     * their "channelId" matches the current call, and device replies are compared against
     * getIpDeviceId or getRealContactID. Set-type replies usually hide the loading dialog. On
     * failure they undo the optimistic change by flipping the grid item's open flag and redrawing
     * the grid.
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "------------action----------------" + intent.getAction());
            // For any result other than 9997 the alarm item's open flag is inverted and the grid
            // redrawn.
            if (intent.getAction().equals("com.quareza.ACK_RET_SET_GUARD_PLAN")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d(TAG, "ACK_RET_SET_GUARD_PLAN result:" + result);
                hindLoadingDialog();
                if (result != 9997) {
                    alarmItem.setOpen(!alarmItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                reject();
            } else if (intent.getAction().equals("com.quareza.P2P_ACCEPT")) {
                int p2PChannelId = intent.getIntExtra("channelId", 0);
                // The default 0 for a missing extra still has to equal channelId, and -1 means
                // handleMsg has not stored a channel yet.
                if (channelId == -1 || channelId != p2PChannelId) {
                    return;
                }

                // The fisheye shape is applied 800 ms later through frushFishEyeShape, not at
                // once.
                frushFishEyeShape();
                int[] p2pInfoArray = intent.getIntArrayExtra("type");
                // 鱼眼判断是否是全景
                if (contact.isPanorama()) {
                    pView.setType(1);
                    pView.setScale(2);
                    setPanorama(channelId, contact.getSubType());
                } else {
                    pView.setType(p2pInfoArray[0]);
                    pView.setScale(p2pInfoArray[1]);
                    setPanorama(channelId, 0);
                }
                // screenScale reads pView's type and scale, so it must run after setType and
                // setScale above.
                screenScale();
                getRatio(p2pInfoArray);
                pView.initChannel(channelId);
                setFluenceView();
                // The saved flip settings are read again on every accept. onDirectionChange uses
                // these two fields to swap directions.
                isHorizontalFlip = SharedPreferencesManager.getInstance().getBooleanData(context, "gesture_horizontal_flip");
                isVerticalFlip = SharedPreferencesManager.getInstance().getBooleanData(context, "gesture_vertical_flip");
                gestureFlip(isHorizontalFlip, isVerticalFlip);
                openAudio();
            } else if (intent.getAction().equals("com.quareza.P2P_READY")) {
                int p2PChannelId = intent.getIntExtra("channelId", 0);
                if (channelId == -1 || channelId != p2PChannelId) {
                    return;
                }

                if(contact != null && Utils.ipToIntValue(contact.ipadressAddress) == 0){
                    startTouchTimer();
                }
                pView.startChannel(channelId);
                StartGetBitRate(channelId);

                if (isSurpportOpenDoor) {
                    speak();
                }
            } else if (intent.getAction().equals("com.quareza.RET_P2PDISPLAY")) {
                int p2PChannelId = intent.getIntExtra("channelId", 0);
                if (channelId == -1 || channelId != p2PChannelId) {
                    return;
                }

                pView.setBackgroundColor(getResources().getColor(R.color.monitor_video_bg));
                connectSenconde = true;
                isMonitoring = true;
                isCallAnother = false;
                header_rl.removeView(header_view);
                header_rl.setVisibility(View.GONE);
                if (loadErrorView != null) {
                    loadErrorView.setVisibility(View.GONE);
                }
                // Automatic recording needs both a record request (from the intent or an alarm
                // switch) and the user setting. delayStartRecord waits 500 ms before starting.
                boolean autoRecord = SharedPreferencesManager.getInstance().getSystemSet(context, "alarm_monitor_auto_record");
                if (isRequestRecord && autoRecord) {
                    delayStartRecord();
                }
                showConnectedView();
            } else if (intent.getAction().equals("com.quareza.P2P_REJECT")) {
                stopGetBitRate();
                int p2PChannelId = intent.getIntExtra("channelId", 0);
                if (channelId == -1 || channelId != p2PChannelId) {
                    return;
                }
                String error = intent.getStringExtra("error");
                int errorCode = intent.getIntExtra("code", 9);

                MonitorCallMatUtil.callMat(errorCode);
                if (errorCode == 9 && isCallAnother) {
                    return;
                }
                setUnClickable();
                setViewModeChange();
                showError(error, errorCode);
                // A code 9 on an RTSP-type call that this side did not end shows the hang-up
                // dialog. Otherwise, if MyTask ended the call for the watch limit, the error view
                // is shown empty once.
                if (errorCode == 9) {
                    if (connectType == 1 && !isReject) {
                        showSingleHangupDialog();
                    } else {
                        if (isTimeOut) {
                            isTimeOut = false;
                            if(loadErrorView != null) {
                                loadErrorView.setError("");
                                loadErrorView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals("com.quareza.P2P_MONITOR_NUMBER_CHANGE")) {
                int p2PChannelId = intent.getIntExtra("channelId", 0);
                if (channelId == -1 || channelId != p2PChannelId) {
                    return;
                }

                int number = intent.getIntExtra("number", -1);
                int recoding = intent.getIntExtra("isRecording", -1);
                int TFcard = intent.getIntExtra("isHaveTF", -1);
                int videoType = intent.getIntExtra("videoType", -1);
                int videoSuccess = intent.getIntExtra("isVideoSuccess", -1);
                if (null != titleViewLand) {
                    LogUtils.d("get_monitor_number", "add type: " + contact.getAddType());
                    if (contact.getAddType() == 2) {
                        titleViewLand.setWatchNumber(number, false);
                    } else {
                        titleViewLand.setWatchNumber(number, true);
                    }
                } else {
                    LogUtils.d("get_monitor_number", "null == titleView");
                }

                if (null != titleViewPor) {
                    LogUtils.d("get_monitor_number", "add type: " + contact.getAddType());
                    if (contact.getAddType() == 2) {
                        titleViewPor.setWatchNumber(number, false);
                    } else {
                        titleViewPor.setWatchNumber(number, true);
                    }
                } else {
                    LogUtils.d("get_monitor_number", "null == titleView");
                }
            } else if (intent.getAction().equals("com.quareza.RET_TF_VIDEO_STATE")) {
                int p2PChannelId = intent.getIntExtra("channelId", 0);
                int recoding = intent.getIntExtra("isRecording", -1);
                int TFcard = intent.getIntExtra("isHaveTF", -1);
                int videoType = intent.getIntExtra("videoType", -1);
                int videoSuccess = intent.getIntExtra("isVideoSuccess", -1);
            } else if (intent.getAction().equals("com.quareza.RET_GET_SD_CARD_FORMAT")) {
                int result = intent.getIntExtra("result", -1);
                if (result == 80) {
                    ShowRecordStateView(screenOrientation,1);
                    T.showShort(context, R.string.record_start_ok);
                } else if (result == 81) {
                    T.showShort(context, R.string.record_not_supported);
                } else if (result == 82) {
                    T.showShort(context, R.string.no_storage_card);
                } else if (result == 103) {
                    T.showShort(context, R.string.defence_area_full);
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_REMOTE_DEFENCE")) {
                String id = intent.getStringExtra("contactId");
                if (!TextUtils.isEmpty(id) && id.equals(getIpDeviceId())) {
                    defenceState = intent.getIntExtra("state", -1);
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_REMOTE_DEFENCE")) {
                int state = intent.getIntExtra("state", -1);
                hindLoadingDialog();
                if (state == 0) {
                    // 设置成功
                    if (defenceState == 1) {
                        // 由布防到撤防
                        defenceState = 0;
                    } else {
                        // 由撤防到布防
                        defenceState = 1;
                    }
                    Contact tempContact = FList.getInstance().isContact(contact.contactId);
                    if (tempContact != null) {
                        tempContact.defenceState = defenceState;
                    }
                    context.sendBroadcast(new Intent("com.quareza.refresh.contants"));
                } else {
                    alarmItem.setOpen(!alarmItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                }
            } else if (intent.getAction().equals("com.quareza.ACK_GET_REMOTE_DEFENCE")) {
                String id = intent.getStringExtra("contactId");
                int result = intent.getIntExtra("result", -1);
                if (id.equals(getIpDeviceId())) {
                    if (result == 9996) {
                        // 无权
                        isDefencePermission = false;
                    } else {
                        isDefencePermission = true;
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_SENSOR_WORKMODE")) {
                int iSrcID = intent.getIntExtra("iSrcID", 0);
                byte boption = intent.getByteExtra("boption", (byte) -1);
                final byte[] buf = intent.getByteArrayExtra("data");
                if (boption == 1) {
                    if (buf.length < 14) {
                        return;
                    }
                    int mutexID = Utils.bytesToInt(buf, 5);
                    int combineID = Utils.bytesToInt(buf, 10);
                    paserSensorData(buf, buf[4], mutexID, buf[9], combineID);
                    getLampState((byte) 0x01);
                }
                SwitchPopState = 1;
                if (switchPop != null)
                    switchPop.getSensored(SwitchPopState);
            } else if (intent.getAction().equals("com.quareza.RET_GET_LAMPSTATE")) {
                int iSrcID = intent.getIntExtra("iSrcID", 0);
                byte boption = intent.getByteExtra("boption", (byte) -1);
                final byte[] buf = intent.getByteArrayExtra("data");
                if (boption == 1) {
                    Sensor sensor = getSensorByData(buf, 4);
                    if (sensor != null) {
                        sensor.setLampState(buf[3]);
                        if (switchPop != null) {
                            switchPop.getSensored(SwitchPopState);
                            switchPop.updataswitch(getSensorPosition(sensor));
                        } else {
                            LogUtils.e(TAG, "switchPop为空");
                        }
                    } else {
                        LogUtils.e(TAG, "sensor为空");
                    }
                } else if (boption == 10) {
                    Sensor sensor = getSensorByData(buf, 4);
                    if (sensor != null) {
                        getLampState((byte) 0x01, sensor);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_PRESET_POS")) {
                int result = intent.getIntExtra("state", -1);
                if (result == 9998) {
                    T.showShort(context, R.string.no_data_loaded);
                }
            } else if (intent.getAction().equals("com.quareza.GET_PREPOINT_SURPPORTE")) {
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", 0);
                LogUtils.e(TAG, "GET_PREPOINT_SURPPORTE");
                if (deviceId.equals(getIpDeviceId())) {
                    if (result != 0) {
                        Utils.setHxstPrePoints(getIpDeviceId(), contact.getPassword(), 0x03, 0);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_PRESETMOTOROS")) {
                if (contact != null && contact.getAddType() == 2)
                    return;
                final byte[] result = intent.getByteArrayExtra("result");
                if (result[1] == 0) {
                    PrePointInfo = result[3];
                    int[] arryByte = Utils.getByteBinnery(PrePointInfo, true);
                    setLocation(arryByte);
                    isSupportPrepoint = true;
                    if (!containsIndex(8)) {
                        menuItemList.add(presetPointItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_PRESETMOTOROS")) {
                hindLoadingDialog();
                byte[] result = intent.getByteArrayExtra("result");
                if (result[1] == 0) {
                    //截屏保存
                    captureScreen(result[3]);
                }
            } else if (intent.getAction().equals("com.quareza.RET_DELETE_PRESETMOTOROS")) {
                final byte[] result = intent.getByteArrayExtra("result");
                hindLoadingDialog();
                if (prepointPop != null) {
                    prepointPop.DeletePrepoint(result[3]);
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_IS_PRESETMOTOROS")) {
                LogUtils.e(TAG, "RET_GET_IS_PRESETMOTOROS");
                int isNew = intent.getIntExtra("isNew", 0);
                if (isNew == 0) {
                    byte[] result = intent.getByteArrayExtra("result");
                    for (int i = 0; i < 5; i++) {
                        if (result[3] == i) {
                            captureScreen(result[3]);
                        }
                    }
                } else {
                    byte[] result = intent.getByteArrayExtra("data");
                    if (result[2] == 1) {
                        // 取出设备端图片路径并下载到本地预置点目录
                        byte[] arry = new byte[64];
                        System.arraycopy(result, 4, arry, 0, 64);
                        imgPath = Utils.arryToString(arry);
                        LogUtils.e(TAG, "imgPath:" + imgPath);
                        File folder = new File(AppConfig.Relese.PREPOINTPATH);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        DeviceCommander.getInstance().getAlarmImage(getIpDeviceId(), contact.getPassword(), imgPath, Utils.getPrepointPath(contact.contactId, result[3]));
                        isSend = 1;
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_ALLARMIMAGE")) {
                LogUtils.e(TAG, "开始更新图片RET_GET_ALLARMIMAGE");
                if (isSend == 0) {
                    return;
                }
                String filename = intent.getStringExtra("filename");
                int code = intent.getIntExtra("errorCode", -1);
                LogUtils.e(TAG, "RET_GET_ALLARMIMAGE");
                if (code != 0) {
                    // 最多发送三次
                    if (sendCount != 2) {
                        DeviceCommander.getInstance().getAlarmImage(getIpDeviceId(), contact.getPassword(), imgPath, filename);
                        isSend = 2;
                        sendCount++;
                    } else {
                        sendCount = 0;
                    }
                } else {
                    if (prepointPop != null) {
                        prepointPop.addPrepoint(Utils.getPointFromPointPath(filename));
                    }
                    isSend = 0;
                }
            } else if (intent.getAction().equals("com.quareza.GET_LAMP_STATUS")) {
                if (contact != null && contact.getAddType() == 2)
                    return;
                int result = intent.getIntExtra("result", -1);//1为开 0为关
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(getIpDeviceId())) return;
                if (result != -1 && !containsIndex(4)) {
                    lightItem.setOpen(result == 1 ? true : false);
                    menuItemList.add(lightItem);
                    mCenterGridCtlView.setMenuList(menuItemList);
                    mCenterGridCtlView.setNotifyData();
                }
            } else if (intent.getAction().equals("com.quareza.SET_LAMP_STATUS")) {
                int res = intent.getIntExtra("result", -1);
                if (!intent.getStringExtra("deviceId").equals(getIpDeviceId()))
                    return;
                hindLoadingDialog();
                LogUtils.i(TAG, "result1-->" + res);
                if (res == 0) {
                    T.showShort(context, R.string.operation_succeeded);
                } else {
                    lightItem.setOpen(!lightItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    T.showShort(context, R.string.request_failed);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_SET_LAMP_STATUS")) {
                // 无需处理
            } else if (intent.getAction().equals("com.quareza.MONITOR_NEWDEVICEALARMING")) {
                alarmMessage = (AlarmMessage) intent.getSerializableExtra("alarmMessage");
                if (alarmMessage.getAlarmId().equals(contact.contactId)) {
                    int alaType = intent.getIntExtra("alarm_type", 0);
                    hideAlarmCloseVoice();
                    showAlarmCloseVoice(alaType);
                } else {
                    String message = Utils.getAlarmMessage(alarmMessage);
                    alarmDialog = new NormalDialog(ChangeFocusZoomLandActivity.this);
                    NewMessageDialogUtil.showNewMessageDialog(ChangeFocusZoomLandActivity.this, alarmDialog,
                            message, alarmMessage.getAlarmId(), alarmMessage.isSupportDelete(), AlarmClickListner);
                    weakHandler.removeMessages(HIDE_ALARM_MSG);
                    weakHandler.sendEmptyMessageDelayed(HIDE_ALARM_MSG, 15000L);
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_FOCUS_ZOOM_POSITION")) {
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                int value = intent.getIntExtra("value", -1);
                if (deviceId.equals(getIpDeviceId()) && result == 0) {
                    isSupportFoucusZoom = true;
                    if (value >= 0 && value <= 10)
                        currentPosition = value;
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_FOCUS_ZOOM_POSITION")) {
                hindLoadingDialog();
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                int value = intent.getIntExtra("value", -1);
                if (deviceId.equals(getIpDeviceId()) && result == 0) {
                    currentPosition = value;
                }
            } else if (intent.getAction().equals("com.quareza.DELETE_BINDALARM_ID")) {
                int result = intent.getIntExtra("deleteResult", 1);
                int resultType = intent.getIntExtra("resultType", -1);
                if (null != loadDialog)
                    if (loadDialog.isShowing()) loadDialog.dismiss();
                if (result == 0) {
                    if(resultType == 1) {
                        T.showShort(context, R.string.operation_succeeded);
                    }
                } else if (result == -1) {
                    T.showShort(context, R.string.device_op_failed);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_CHECK_PASSWORD")) {
                int result = intent.getIntExtra("result", -1);
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.contactId) && !deviceId.equals(contact.getIpMark())) {
                    return;
                }
                if (result == 9999) {
                    // 密码错误
                    String errInfo = null;
                    if (contact.getAddType() == 0) {
                        errInfo = getResources().getString(R.string.error_password);
                    } else {
                        errInfo = getResources().getString(R.string.insufficient_permission);
                    }
                    loadErrorView.setError(errInfo);
                    showPasswordErrorDialog();
                } else if (result == 9998) {
                } else if (result == 9997) {
                    if (null != loadDialog && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                        if(contact ==  null || contact.contactId == null){
                            return;
                        }
                        // In AP mode the settings screen gets a stand-alone contact with the AP
                        // device IP. Its config function comes from the local device's encrypt
                        // type, or 512 when no type is known. After starting MainControlActivity
                        // the call is ended without finishing this activity.
                        Contact tempcontact;
                        if (FList.getInstance().isApMode(contact.contactId)) {
                            tempcontact = new Contact();
                            tempcontact.contactName = contact.contactName;
                            tempcontact.contactPassword = "0";
                            tempcontact.messageCount = 0;
                            tempcontact.contactId = "1";
                            tempcontact.contactType = 7;
                            try {
                                tempcontact.ipadressAddress = InetAddress.getByName(Utils.getAPDeviceIp(context));
                            } catch (UnknownHostException e) {
                                e.printStackTrace();
                            }
                            tempcontact.mode = 1;
                            LocalDevice device = FList.getInstance().getLocalDeviceById(contact.contactId);
                            if (device != null && -1 != device.getEncryptType()) {
                                tempcontact.setConfigFunction(device.getEncryptType());
                            } else {
                                tempcontact.setConfigFunction(512);
                            }
                        } else {
                            tempcontact = contact;
                        }
                        Intent intent2 = new Intent();
                        intent2.setClass(context, MainControlActivity.class);
                        intent2.putExtra("contact", tempcontact);
                        intent2.putExtra("type", contact.contactType);
                        intent2.putExtra("connectType", connectType);

                        intent2.putExtra("isMonitor", true);
                        context.startActivity(intent2);
                        reject(false);
                    }
                } else if (result == 9996) {
                    if (null != loadDialog && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                        T.showShort(context, R.string.insufficient_permission);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_LOCK_STATE")) {
                lockState = intent.getIntExtra("result", -1);
            } else if (intent.getAction().equals("com.quareza.RET_SET_GPIO")) {
                hindLoadingDialog();
                T.showShort(context, getString(R.string.operation_success));
                if (lockIndex != -1 && lockPop != null) {
                    lockPop.resetLockState(lockIndex);
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_WHITELIGHT")) {//白光灯开关状态改变
                int res = intent.getIntExtra("result", -1);
                hindLoadingDialog();
                if (res == 0) {
                    T.showShort(context, getString(R.string.operation_succeeded));
                } else {
                    whiteLightItem.setOpen(!whiteLightItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    T.showShort(context, getString(R.string.setting_failed));
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_STATE")) {
                if (contact != null && contact.getAddType() == 2)
                    return;
                int result = intent.getIntExtra("result", -1);
                String deviceId = intent.getStringExtra("deviceId");
                if (!getIpDeviceId().equals(deviceId)) return;
                lightState = result;
                if (result != -1 && containsIndex(3)) {
                    whiteLightItem.setOpen(lightState == 1 ? true : false);
                    mCenterGridCtlView.setNotifyData();
                }
                if (weakHandler != null) weakHandler.sendEmptyMessageDelayed(WHITELIGHT_MSG, 30000L);
            } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_SUPPORT")) {
                if (contact != null && contact.getAddType() == 2)
                    return;
                int result = intent.getIntExtra("result", -1);
                if (result == 3) {
                    removeIndex(3);
                    if (!containsIndex(3)) {
                        whiteLightItem.setOpen(lightState == 1 ? true : false);
                        menuItemList.add(whiteLightItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_REDLIGHT_STATE")) {
                if (contact != null && contact.getAddType() == 2)
                    return;
                int result = intent.getIntExtra("result", -1);
                LogUtils.i(TAG, "RET_GET_REDLIGHT_STATE" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!contact.getRealContactID().equals(deviceId)) return;
                if (result != -1 && !containsIndex(2)) {
                    infraredItem.setOpen(result == 1 ? true : false);
                    menuItemList.add(infraredItem);
                    mCenterGridCtlView.setMenuList(menuItemList);
                    mCenterGridCtlView.setNotifyData();
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.i(TAG, "RET_GET_DOUBLE_CAMERA_ZOOM" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!contact.getRealContactID().equals(deviceId)) return;
                if (result != -1) {
                    isSupportCameraZoom = true;
                    byte[] byte2 = NetUtils2.intToBytesBigEndian(result);
                    LogUtils.d(TAG, "RET_GET_DOUBLE_CAMERA_ZOOM byte2[3]:" + byte2[3]);
                    zoom_control_iv.setVisibility(View.VISIBLE);
                    zoom_control_iv.setSelected(byte2[3] == 2 ? true : false);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM")) {
                hindLoadingDialog();
                int result = intent.getIntExtra("result", -1);
                LogUtils.i(TAG, "ACK_RET_SET_DOUBLE_CAMERA_ZOOM" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.getRealContactID())) return;
                if (result == 0) {
                    zoom_control_iv.setSelected(!zoom_control_iv.isSelected());
                } else {
                    T.showShort(context, R.string.request_failed);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_REDLIGHT_STATE")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.i(TAG, "ACK_RET_SET_REDLIGHT_STATE" + result);
                hindLoadingDialog();
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.getRealContactID())) return;
                if (result == 0) {
                    T.showShort(context, R.string.operation_succeeded);
                } else {
                    T.showShort(context, R.string.request_failed);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_GPIO")) {
                hindLoadingDialog();
                int result = intent.getIntExtra("result", -1);
                if (result == 9996) {
                    T.showShort(context, R.string.insufficient_permission);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_OPEN_DOOR")) {
                hindLoadingDialog();
                int state = intent.getIntExtra("state", -1);
                if (state == 9996) {
                    T.showShort(context, R.string.insufficient_permission);
                }
            } else if ("com.quareza.RET_GET_RTSP_TYPE".equals(intent.getAction())) {
                String id = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                if (contact.onLineState == 1
                        && (id.equals(contact.getRealContactID()))
                        && contact.getAddType() != 2) {
                    // 协议方式请求结果
                    if (result == 1) {
                        setCloseRtsp();
                    }
                }
            } else if ("com.quareza.RET_SET_RTSP_TYPE".equals(intent.getAction())) {
                int result = intent.getIntExtra("result", -1);
                if (null != loadDialog && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }

                if (result == 0) {
                    showCloseRtspSuccessDialog();
                } else {
                    callDevice();
                    loadErrorView.setLoading();
                    loadErrorView.setVisibility(View.VISIBLE);
                    T.showShort(context, R.string.setting_failed);
                }

            } else if (intent.getAction().equals("com.quareza.RET_DELETE_VISITOR")) {
                String contactId = intent.getStringExtra("deviceID");
                if (!TextUtils.isEmpty(contactId)) {
                    if (contactId.equals(contact.getRealContactID())) {
                        showDeleteDialog();
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_PERMISSION_MODIFY")) {
                String id = intent.getStringExtra("desID");
                int permission = intent.getIntExtra("permission", -1);
                if (id.equals(contact.getRealContactID())) {
                    if (permission != -1) {
                        // 更新权限
                        contact.setPermission(permission);
                        showSpearkUI();
                        portraitWheelView.setViewEnable(!HeadShakePermissionUtil.permissionClose(contact));
                        landScapeWheelView.setViewEnable(!HeadShakePermissionUtil.permissionClose(contact));
                        if (contact.getAddType() == 2 && contact.isStartPermissionManage()) {
                            if (contact.hasPermission(5)) {
                                // 回放
                                if (!containsIndex(0))
                                    menuItemList.add(playbackItem);
                            } else {
                                if (containsIndex(0))
                                    menuItemList.remove(playbackItem);
                            }
                            if (contact.hasPermission(6)) {
                                // 布防
                                if (!containsIndex(1)) {
                                    alarmItem.setOpen(alarmOn(contact));
                                    menuItemList.add(alarmItem);
                                }
                            } else {
                                if (containsIndex(1))
                                    menuItemList.remove(alarmItem);
                            }
                        } else {
                            // 回放
                            if (!containsIndex(0))
                                menuItemList.add(playbackItem);
                            // 布防
                            if (!containsIndex(1)) {
                                alarmItem.setOpen(alarmOn(contact));
                                menuItemList.add(alarmItem);
                            }
                        }
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();

                        if (!contact.hasPermission(6)) {
                            if (alarmClose != null) {
                                alarmClose.setVisibility(View.GONE);
                            }
                        } else {
                            DeviceCommander.getInstance().getDefenceStates(contact.getRealContactID(),
                                    contact.getPassword(), contact.getDeviceIp());
                        }
                    }
                }
            }
        }


    };

    /**
     * Buttons of the alarm dialog. OK switches to the alarming device with recording requested.
     * Close-voice asks for confirmation for a known contact, or for a password otherwise. Delete
     * starts the unbind confirmation.
     */
    public NormalDialog.OnAlarmClickListner AlarmClickListner = new NormalDialog.OnAlarmClickListner() {
        @Override
        public void onCancelClick(String callId, boolean noPrompt, Dialog dialog) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onOkClick(String callId, boolean noPrompt, Dialog dialog) {
            if (dialog != null && dialog.isShowing()) {
                if (CheckActivityUseableUtil.isUseable(ChangeFocusZoomLandActivity.this)) {
                    dialog.dismiss();
                }
            }
            // Clears the first-show flag before switching to the alarming device.
            isFirstShowRtspUpdate = false;
            seeMonitor(callId, true);
        }

        @Override
        public void onCloceVoice(String contactId, AlarmCloseVoice alarmCloseVoice) {

            Contact contact = FList.getInstance().isContact(contactId);
            if (contact != null) {
                showCloseVoiceDialog(contact, alarmCloseVoice);
            } else {
                closecreatePassDialog(contactId, alarmCloseVoice);
            }
        }

        @Override
        public void onDeleteClick(String callId, boolean noPrompt, Dialog dialog) {
            if (dialog != null && dialog.isShowing()) {
                if (CheckActivityUseableUtil.isUseable(ChangeFocusZoomLandActivity.this)) {
                    dialog.dismiss();
                }
            }

            ChangeFocusZoomLandActivity.this.unbound(callId);
        }
    };
    /**
     * Back on the title bar is ignored while talking, except for contact type 5. It returns to
     * multi-view when the screen came from there; otherwise it only rotates to portrait.
     */
    public MonitorTitleView.backClickListener backClickListener = new MonitorTitleView.backClickListener() {

        @Override
        public void onback() {
            // 对讲中不允许返回（联系人类型为 5 时除外）
            if (!isSpeak || contact.contactType == 5) {
                if (multiList != null && multiList.size() > 0) {
                    toMultiMonitor();
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_to_vertical", "TJ_MONITOR_FULL_TO_VERTICAL");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    };
    /**
     * 网络异常
     */
    public MonitorLoadErrorView.refreshClickListener refreshClickListener = new MonitorLoadErrorView.refreshClickListener() {

        // The password-update path goes through startMonitor, which also clears isUpdateingPwd.
        // Otherwise only the call is placed again.
        @Override
        public void onRefresh() {
            if (needUpdatePwd) {
                startMonitor();
            } else {
                callDevice();
            }
            loadErrorView.setLoading();
            loadErrorView.setVisibility(View.VISIBLE);

        }
    };
    /**
     * Receives results of the two capture tasks started in onCaptureScreenResult. what 1000 is
     * treated as a finished plain screenshot: the newest file is shown as a thumbnail and copied
     * to the gallery. Any other what is treated as a finished preset image whose slot is in arg1.
     */
    public Handler CopyImageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1000) {
                List<String> screenShotImagePath = Utils.getScreenShotImagePath(contact.contactId, 1);
                String path = screenShotImagePath.get(0);
                layout_p2p.showScreenShotImageView(path, screenOrientation, ratio);
                T.showShort(context, getResources().getString(R.string.has_photo) + AppConfig.Relese.SCREENSHORT);
                Utils.saveImgToGallery(path);
                if (TimeTextView != null) {
                    TimeTextView.setDrawingCacheEnabled(false);
                }

            } else {
                if (prepointPop != null) {
                    prepointPop.addPrepoint(msg.arg1);
                }

            }
            return false;
        }
    });

    /**
     * For each request code, ACCEPT runs the pending action, REFUSE_ONCE shows a short hint, and
     * REFUSE_FOREVER shows a dialog. The hint text comes from PermissionUtils and is skipped when
     * it is empty.
     */
    public PermissionUtils.OnPermissionCombinedResult permissionCombinedResult = new PermissionUtils.OnPermissionCombinedResult() {
        @Override
        public void onResult(int requestCode, PermissionUtils.PermissionResultType result) {
            String tipsMsg;
            if (REQUEST_AUDIO_SPEAK_PERMISSION_ID == requestCode) {
                //录音权限
                switch (result) {
                    case ACCEPT:
                        MediaPlayer.openAudioRecord(channelId);
                        break;
                    case REFUSE_ONCE:
                        tipsMsg = PermissionUtils.getHintStr(ChangeFocusZoomLandActivity.this, true, Manifest.permission.RECORD_AUDIO);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            T.show(ChangeFocusZoomLandActivity.this, tipsMsg, 2000);
                        }
                        break;
                    case REFUSE_FOREVER:
                        tipsMsg = PermissionUtils.getHintStr(ChangeFocusZoomLandActivity.this, false, Manifest.permission.RECORD_AUDIO);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            PermissionUtils.showHintDialog(ChangeFocusZoomLandActivity.this, tipsMsg);
                        }
                        break;
                }
            } else if (REQUEST_RECORD_VIDEO_PERMISSION_ID == requestCode) {
                //录像存储权限
                switch (result) {
                    case ACCEPT:
                        videoRecord();
                        break;
                    case REFUSE_ONCE:
                        tipsMsg = PermissionUtils.getHintStr(ChangeFocusZoomLandActivity.this, true, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            T.show(ChangeFocusZoomLandActivity.this, tipsMsg, 2000);
                        }
                        break;
                    case REFUSE_FOREVER:
                        tipsMsg = PermissionUtils.getHintStr(ChangeFocusZoomLandActivity.this, false, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            PermissionUtils.showHintDialog(ChangeFocusZoomLandActivity.this, tipsMsg);
                        }
                        break;
                }
            } else if (REQUEST_SCREEN_SHOT_PERMISSION_ID == requestCode) {
                //拍照权限
                switch (result) {
                    case ACCEPT:
                        // Fast repeated grants are dropped so one tap cannot capture twice.
                        if (Utils.isFastDoubleClick()) {
                            return;
                        }
                        captureScreen(-1);
                        break;
                    case REFUSE_ONCE:
                        tipsMsg = PermissionUtils.getHintStr(ChangeFocusZoomLandActivity.this, true, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            T.show(ChangeFocusZoomLandActivity.this, tipsMsg, 2000);
                        }
                        break;
                    case REFUSE_FOREVER:
                        tipsMsg = PermissionUtils.getHintStr(ChangeFocusZoomLandActivity.this, false, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            PermissionUtils.showHintDialog(ChangeFocusZoomLandActivity.this, tipsMsg);
                        }
                        break;
                }
            }
        }
    };

    /**
     * hidePortroitTools true means the portrait tools are currently shown. At the end of each
     * animation the flag is flipped and the views are hidden or shown to match, so a hide
     * animation plays before the views disappear.
     */
    public Animation.AnimationListener portAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) {
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            if (hidePortroitTools) {
                hidePortroitTools = false;
                iv_full_screen.setVisibility(View.GONE);
                mTvDefinition.setVisibility(View.GONE);
                zoom_control_iv.setVisibility(View.GONE);
                bottom_control_rl.setVisibility(View.GONE);
                if (mDefinitionPopupWindow != null && mDefinitionPopupWindow.isShowing()) {
                    mDefinitionPopupWindow.dismiss();
                }

            } else {
                hidePortroitTools = true;
                iv_full_screen.setVisibility(View.VISIBLE);
                mTvDefinition.setVisibility(View.VISIBLE);
                if (isSupportCameraZoom) {
                    zoom_control_iv.setVisibility(View.VISIBLE);
                }
                bottom_control_rl.setVisibility(View.VISIBLE);

            }
        }
    };
    /**
     * Password entered for a device that is not saved, reached from an alarm. The password is
     * checked, encrypted, and put in a new contact whose types come from the latest alarmMessage.
     * That contact replaces the current one before switching with recording requested.
     */
    public MyInputPassDialog.OnCustomDialogListener listener = new MyInputPassDialog.OnCustomDialogListener() {

        @Override
        public void check(String content, String contactid) {
            if (!isValidPwd(content)) return;

            content = DeviceCommander.getInstance().encryptPassword(content);
            if (passworddialog != null && passworddialog.isShowing()) {
                passworddialog.dismiss();
            }
            Contact contact = new Contact();
            contact.contactId = contactid;
            contact.contactPassword = content;
            contact.subType = alarmMessage.getSubType();
            contact.contactType = alarmMessage.getMainType();
            ChangeFocusZoomLandActivity.this.contact = contact;
            callAnotherDevice(true);
        }

    };

    /**
     * Sends the keep-client command with the encrypted password and puts the banner into its
     * loading state.
     */
    public MyInputPassDialog.OnCustomDialogListener closelistener = new MyInputPassDialog.OnCustomDialogListener() {
        @Override
        public void check(String content, String contactid) {
            if (!isValidPwd(content)) return;
            if (alarmCloseVoice != null) {
                alarmCloseVoice.setState(1);
                alarmCloseVoice.startLoading();
            }
            content = DeviceCommander.getInstance().encryptPassword(content);
            FisheyeSetHandler.getInstance().sKeepClientCmd(contactid, content);

            closepassworddialog.dismiss();

        }

    };
    public AlarmCloseVoice.closeClickListener clistener = new AlarmCloseVoice.closeClickListener() {
        @Override
        public void onclose(String MsgId, int NotificationId) {
            showCloseVoiceDialog(contact, alarmClose);
        }
    };
    /**
     * Preset popup actions. Adding stores a preset through Utils.setPrePoints with option 1 and
     * waits on the loading dialog. Deleting asks for confirmation, or shows a message when there
     * are no presets.
     */
    public prepointPopwindow.OnPopwindowListner listner = new prepointPopwindow.OnPopwindowListner() {
        @Override
        public void addPrepoint(int type) {
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 1, type);
            showLoadingDialog();
        }

        @Override
        public void onDeletePrepoint(List<String> points, int index) {
            if (points.size() > 0) {
                deletedPrepoint(points.size(), index);
            } else {
                T.showLong(context, R.string.no_presetLocations);
            }

        }
    };
    /**
     * For control sensors, lamp states 1 and 3 send command 3 and states 2 and 4 send command 2.
     * The state is then set to 0 locally and the row redrawn until RET_GET_LAMPSTATE reports the
     * new state.
     */
    public SwitchPopwindow.OnSwitchListner popwindowListner = new SwitchPopwindow.OnSwitchListner() {
        @Override
        public void onSwitchClick(int item, Sensor sensor) {
            if (sensor.isControlSensor()) {
                if (sensor.getLampState() == 1 || sensor.getLampState() == 3) {
                    getLampState((byte) 3, sensor);
                } else if (sensor.getLampState() == 2 || sensor.getLampState() == 4) {
                    getLampState((byte) 2, sensor);
                }
                sensor.setLampState((byte) 0);
                switchPop.updataswitch(item);
            }
        }
    };
    public Runnable removeGestureThread = new Runnable() {
        @Override
        public void run() {
            removeGesturePicture();
        }
    };
    /**
     * Toggles the landscape controls once the show/hide animation ends.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            ChangeFocusZoomLandActivity activity = ChangeFocusZoomLandActivity.this;
            // Only the title animation carries this listener, so the flag flips once even though
            // three bars animate together.
            if (activity.isShowControl) {
                activity.isShowControl = false;
                activity.rl_control.setVisibility(View.GONE);
                titleViewLand.setVisibility(View.GONE);
                mTvDefinition.setVisibility(View.GONE);
                mIvDirectSwitch.setVisibility(View.GONE);
                bottom_control_rl.setVisibility(View.GONE);
                cbSwitchGesture.setVisibility(View.GONE);
                zoom_control_iv.setVisibility(View.GONE);
                if (mDefinitionPopupWindow != null && mDefinitionPopupWindow.isShowing()) {
                    mDefinitionPopupWindow.dismiss();
                }
            } else {
                activity.isShowControl = true;
                activity.rl_control.setVisibility(View.VISIBLE);
                titleViewLand.setVisibility(View.VISIBLE);
                mTvDefinition.setVisibility(View.VISIBLE);
                mIvDirectSwitch.setVisibility(View.VISIBLE);
                bottom_control_rl.setVisibility(View.VISIBLE);
                cbSwitchGesture.setVisibility(View.VISIBLE);
                if (isSupportCameraZoom) {
                    zoom_control_iv.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };
    public BaseP2PView.SurfaceListener SurfaceListner = new BaseP2PView.SurfaceListener() {
        @Override
        public void onAngleChangeListner() {
        }
    };

    /**
     * Tapping the thumbnail opens the picture only if the file still exists. isShowScreenShot
     * stays true until the dialog is dismissed.
     */
    public RelativeP2PView.ScreenShotListener screenShotListener = new RelativeP2PView.ScreenShotListener() {
        @Override
        public void onClickScreenShot(String path) {
            File file = new File(path);
            if (file.exists()) {
                LocalRec info = LocalRecUtils.getInfo(file, LocalRec.Type.TypeImage);
                ChangeFocusZoomLandActivity activity = ChangeFocusZoomLandActivity.this;
                activity.isShowScreenShot = true;
                activity.screenShotDialog = new ScreenShotDialog(context, info);
                screenShotDialog.showDialog();
                screenShotDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isShowScreenShot = false;
                    }
                });
            }
        }
    };

    /**
     * OK stores the plain and encrypted password, sets defenceState to 2 and a modify time in
     * whole seconds (5000 ms gives "5"). The contact is updated locally and synced only if it is
     * saved. The call is then placed again.
     */
    public InputPasswordDialog.InputPasswordClickListener inputPwdClickListener = new InputPasswordDialog.InputPasswordClickListener() {
        @Override
        public void onCancelClick() {
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
                inputPwdDialog = null;
            }
        }

        @Override
        public void onOkClick(String deviceId, String userPassword) {
            if (!isValidPwd(userPassword)) {
                return;
            }
            if (inputPwdDialog != null && inputPwdDialog.isShowing()) {
                inputPwdDialog.dismiss();
            }
            String encryptedPassword = DeviceCommander.getInstance().encryptPassword(userPassword);
            contact.userPassword = userPassword;
            contact.contactPassword = encryptedPassword;
            contact.defenceState = 2;
            contact.setModifyTime(String.valueOf(System.currentTimeMillis() / 1000L));
            if (FList.getInstance().isContact(contact.contactId) != null) {
                FList.getInstance().update(contact);
                NetDeviceOptioner.getInstance().modifyDevice(contact);
            }
            callDevice();
            getDeviceState();
            loadErrorView.setLoading();
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
            }
        }
    };

    /**
     * Seconds counted by MyTask since the last touch. Touches and stopTouchTimer reset it to 0.
     */
    public int currentTime = 0;
    public int leftTime = 10;

    /**
     * The wheel is shown as the grid starts fading, so it is already visible underneath. The grid
     * is removed only when the animation ends.
     */
    public Animation.AnimationListener grideHideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            portraitWheelView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mCenterGridCtlView.setVisibility(View.GONE);
            mCenterGridCtlView.show(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * The grid becomes visible and the wheel is hidden only after the show animation completes.
     */
    public Animation.AnimationListener grideShowAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mCenterGridCtlView.setVisibility(View.VISIBLE);
            mCenterGridCtlView.show(true);
            portraitWheelView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private void DismissRecordStateView() {
        if (vRecordStatus != null) {
            vRecordStatus.setVisibility(View.GONE);
        }
    }

    /**
     * The status view is created once and added to layout_p2p. Later calls only change its state,
     * so type is used only the first time. State 1 comes from the SD-card reply and state 2 from a
     * recording start.
     */
    private void ShowRecordStateView(int type, int state) {
        if (vRecordStatus == null) {
            vRecordStatus = new VideoStatusView(context, type, state);
            layout_p2p.addView(vRecordStatus);
        } else {
            vRecordStatus.setState(state);
        }
        vRecordStatus.setVisibility(View.VISIBLE);
        vRecordStatus.startLoading();
    }

    /**
     * isOpen already holds the state the user asked for. Devices with function-2 bit 1 get a
     * 12-byte custom packet, with the remaining bytes left at zero. Other devices get
     * setRemoteDefence with 1 or 0. In that case the previous state is kept in lastDefenceState
     * and FList is told the user triggered the change.
     */
    private void alarmAction() {
        if (contact.isSupportFunction2(1)) {
            // custom command: byte 3 is 1 to arm, 2 to disarm
            byte[] data = new byte[12];
            data[0] = (byte) CommandPrefix.PREFIX;
            data[1] = CommandCode.SET_DEFENCE;
            if (alarmItem.isOpen()) {
                ActionTrackUtil.trackEvent(this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
                data[3] = 1;
            } else {
                ActionTrackUtil.trackEvent(this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
                data[3] = 2;
            }
            DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), data, contact.getDeviceIp());
        } else if (alarmItem.isOpen()) {
            contact.lastDefenceState = 0;
            ActionTrackUtil.trackEvent(this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
            DeviceCommander commander = DeviceCommander.getInstance();
            commander.setRemoteDefence(contact.contactId, contact.contactPassword, 1, contact.getDeviceIp());
            FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
        } else {
            contact.lastDefenceState = 1;
            ActionTrackUtil.trackEvent(this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
            DeviceCommander commander = DeviceCommander.getInstance();
            commander.setRemoteDefence(contact.contactId, contact.contactPassword, 0, contact.getDeviceIp());
            FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
        }
    }

    /**
     * Devices with function-2 bit 1 report armed through sceneMode 1; others through defenceState
     * 1.
     */
    private boolean alarmOn(Contact contact) {
        if (contact.isSupportFunction2(1)) {
            return contact.sceneMode == 1;
        }
        return contact.defenceState == 1;
    }

    /**
     * Fades a view's alpha over 500 ms. Visibility is set by the caller separately.
     */
    private void alphaAnim(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{from, to});
        animator.setDuration(500L);
        animator.start();
    }

    private void behindRegFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.EXIT_MONITOR");
        registerReceiver(behindBr, filter);
    }

    /**
     * Non-HXST devices go to MonitorActivity through toMoniterActivity. HXST devices hang up here
     * and, 200 ms later, open ChangeFocusZoomActivity and finish. The flag is stored in a field so
     * the delayed runnable reads the value passed in.
     */
    private void callAnotherDevice(boolean isRequestRecord) {
        this.isRequestRecord = isRequestRecord;
        if (!Utils.isHXSTDevice(contact)) {
            toMoniterActivity(contact, isRequestRecord);
        } else {
            monitorFinish();
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ChangeFocusZoomLandActivity.this, ChangeFocusZoomActivity.class);
                    intent.putExtra("contact", contact);
                    intent.putExtra("requestRecord", ChangeFocusZoomLandActivity.this.isRequestRecord);
                    startActivity(intent);
                    finish();
                }
            }, 200L);
        }
    }

    private void callAnotherDismissDialog() {
        if (unUseDialog != null && unUseDialog.isShowing()) {
            unUseDialog.dismiss();
        }
        if (resetDialog != null && resetDialog.isShowing()) {
            resetDialog.dismiss();
        }
        if (inputPwdDialog != null && inputPwdDialog.isShowing()) {
            inputPwdDialog.dismiss();
        }
        if (passwordErrorDialog != null && passwordErrorDialog.isShowing()) {
            passwordErrorDialog.dismiss();
        }
    }

    /**
     * Registers the receiver, clears isReject, publishes the monitor ID, and resets channelId to
     * -1 so CALL_MSG places a new call. The view listener reads channelId when each touch happens,
     * so pan and zoom follow whatever call is current.
     */
    private void callDevice() {
        regFilter();
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        channelId = -1;
        weakHandler.sendEmptyMessage(CALL_MSG);
        if (pView != null) {
            pView.setonP2PViewListener(new P2PView.OnP2PViewListener() {
                @Override
                public void onLayoutTypeSep() {
                    pView.separateLayout(channelId);
                }

                @Override
                public int onMovePicture(int x, int y) {
                    return MediaPlayer.MoveView(channelId, x, y);
                }

                @Override
                public void onSetWindow() {
                    pView.setWindow(channelId);
                }

                @Override
                public void onStopMove() {
                    MediaPlayer.MoveView(channelId, 0, 0);
                }

                @Override
                public void onZoomView(int x, int y, float scale) {
                    MediaPlayer.ZoomView(channelId, x, y, scale);
                }
            });
        }
    }

    /**
     * true sends setAutoMode(1, 2); false sends setAutoMode(0, -1).
     */
    private void changeAuto(boolean auto) {
        if (auto) {
            DeviceCommander.getInstance().setAutoMode(1, 2);
        } else {
            DeviceCommander.getInstance().setAutoMode(0, -1);
        }
    }

    /**
     * Works only with the gesture switch on and video playing. Any pending removal is cancelled
     * first, so the overlay disappears 800 ms after the latest tap rather than the first.
     */
    private void changeCameraFocus(MotionEvent event) {
        if (cbSwitchGesture.isChecked() && isMonitoring) {
            whitelightHandler.removeCallbacks(removeGestureThread);
            threeDGestureView.showCameraFocus(layout_p2p, event, new ThreeDGestureView.GestureMoveListener() {
                @Override
                public void onSuccess(CameraSteeringWheelView.CommandOption option, byte[] data) {
                    MediaPlayer.getInstance().native_p2p_hxst_control(channelId, option.cmdOption, data);
                    LogUtils.d(TAG, "focus:" + Arrays.toString(data));
                }

                @Override
                public void onFailure() {

                }
            });
            whitelightHandler.postDelayed(removeGestureThread, 800L);
        }
    }

    /**
     * Portrait is ignored. Hiding animates all three bars and lets animationListener hide them at
     * the end. Showing makes the title visible first so it animates in, then restarts the 5 s
     * auto-hide.
     */
    private void changeControl() {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        if (isShowControl) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.control_bar_hide);
            animation.setAnimationListener(animationListener);
            Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.control_bar_hide);
            Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.control_bar_hide);
            rl_control.startAnimation(animation1);
            titleViewLand.startAnimation(animation);
            bottom_control_rl.startAnimation(animation2);
        } else {
            titleViewLand.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.control_bar_show);
            animation.setAnimationListener(animationListener);
            Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.control_bar_show);
            Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.control_bar_show);
            titleViewLand.startAnimation(animation);
            rl_control.startAnimation(animation1);
            bottom_control_rl.startAnimation(animation2);
            startTimer();
        }
    }

    /**
     * 180-degree panoramas get select mode 0 and 360-degree ones mode 3. Other devices are left
     * unchanged.
     */
    private void changeFishEyeShape() {
        if (contact != null && contact.is180Panorama()) {
            Utils.setSelectMode(contact, 0);
            pView.setShapeType(Utils.getShapeType(contact, 0));
        } else if (contact != null && contact.is360Panorama()) {
            Utils.setSelectMode(contact, 3);
            pView.setShapeType(Utils.getShapeType(contact, 3));
        }
    }

    /**
     * Toggles gesture 5 between 1 and 0. While bSensorTracker is true, the orientation listener
     * ignores rotation.
     */
    private void changeGyro() {
        if (!bSensorTracker) {
            bSensorTracker = true;
            try {
                MediaPlayer.getInstance()._OnGesture(5, 1, 0.0F, 0.0F);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bSensorTracker = false;
            try {
                MediaPlayer.getInstance()._OnGesture(5, 0, 0.0F, 0.0F);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Landscape is ignored. Showing also reschedules HIDE_PORTRIT_TOOLS, so the tools hide 5 s
     * after the last show.
     */
    private void changePortControl() {
        if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        if (hidePortroitTools) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.control_bar_hide);
            animation.setAnimationListener(portAnimationListener);
            bottom_control_rl.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.control_bar_show);
            animation.setAnimationListener(portAnimationListener);
            bottom_control_rl.startAnimation(animation);
            weakHandler.removeMessages(HIDE_PORTRIT_TOOLS);
            weakHandler.sendEmptyMessageDelayed(HIDE_PORTRIT_TOOLS, 5000L);
        }
    }

    /**
     * Switches between the portrait layout (title, bottom bar, wheel background) and the landscape
     * one (button bar, hang-up, direction switch). Portrait toggles the tools through
     * changePortControl based on their current state. Both paths end with startTimer, whose task
     * does nothing in portrait.
     */
    private void changeUIByOrientation() {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowBrightUtil.resetWindowLight(this, true);
            setHalfScreen(true);
            layout_title.setVisibility(View.VISIBLE);
            p_control.setVisibility(View.VISIBLE);
            titleViewPor.setVisibility(View.VISIBLE);
            titleViewLand.setVisibility(View.GONE);
            titleViewPor.screenType(1, contact.contactName);
            rl_control.setVisibility(View.VISIBLE);
            l_control.setVisibility(View.GONE);
            iv_hangup.setVisibility(View.GONE);
            steeringWheelViewBg.setVisibility(View.VISIBLE);
            landScapeWheelView.setVisibility(View.GONE);
            cbSwitchGesture.setButtonDrawable(R.drawable.change_ui_by_orientation_225);
            pView.setPortraitLayout(channelId);
            changePanFunctionControl(false);
            rl_control.setVisibility(View.GONE);
            mIvDirectSwitch.setVisibility(View.GONE);
            mTvDefinition.setVisibility(View.VISIBLE);
            iv_full_screen.setVisibility(View.VISIBLE);
            changePortControl();
        } else {
            if (mMonitorDeviceListView != null && mMonitorDeviceListView.isShowing()) {
                mMonitorDeviceListView.dismiss();
            }
            WindowBrightUtil.resetWindowLight(this, false);
            setHalfScreen(false);
            layout_title.setVisibility(View.GONE);
            p_control.setVisibility(View.GONE);
            iv_full_screen.setVisibility(View.GONE);
            l_control.setVisibility(View.VISIBLE);
            iv_hangup.setVisibility(View.VISIBLE);
            steeringWheelViewBg.setVisibility(View.GONE);
            mIvDirectSwitch.setVisibility(View.VISIBLE);
            cbSwitchGesture.setButtonDrawable(R.drawable.change_ui_by_orientation);
            rl_control.setVisibility(View.VISIBLE);
            mTvDefinition.setVisibility(View.VISIBLE);
            titleViewLand.setVisibility(View.VISIBLE);
            titleViewLand.screenType(0, contact.contactName);
            setViewModeChange();
        }
        startTimer();
    }

    /**
     * During a password update the error view is cleared and the manager takes over. Otherwise
     * monitoring starts directly.
     */
    private void checkNeedUpdatePwd() {
        if (needUpdatePwd) {
            isUpdateingPwd = true;
            loadErrorView.setError("");
            updatePwdManger.updateDevicePwd();
        } else {
            startMonitor();
        }
    }

    /**
     * Sets the music stream to 0 but leaves currentVolume, which openVoice and onDestroy restore.
     */
    private void closeVoice() {
        if (!isCloseVoice)
            closeVoiceState();
        if (audioManager != null)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    private void closeVoiceState() {
        isCloseVoice = true;
        iv_p_voice.setImageResource(R.drawable.home_bt_mute_on);
        iv_l_voice.setImageResource(R.drawable.home_bt_mute_on_01);
    }

    private void closecreatePassDialog(String pwd, AlarmCloseVoice temp) {
        alarmCloseVoice = temp;
        closepassworddialog = new MyInputPassDialog(context, Utils.getStringByResouceID(R.string.warning_close),
                pwd, getResources().getString(R.string.cancel), closelistener);
        closepassworddialog.show();
    }

    /**
     * Linear search by item index. An empty list returns false.
     */
    private boolean containsIndex(int index) {
        if (menuItemList.size() <= 0)
            return false;
        for (int i = 0; i < menuItemList.size(); i++) {
            if (menuItemList.get(i).getIndex() == index) {
                return true;
            }
        }
        return false;
    }

    private void createPassDialog(String pwd) {
        passworddialog = new MyInputPassDialog(context, Utils.getStringByResouceID(R.string.warning), pwd,
                getResources().getString(R.string.cancel), listener);
        passworddialog.show();
    }

    /**
     * Starts recording 500 ms after display, then clears the request so a later display event does
     * not start it again.
     */
    private void delayStartRecord() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startMonitorRecoding(contact);
                isRequestRecord = false;
            }
        }, 500);
    }

    private void dismissRememberPointPopWindow() {
        if (prepointPop != null && prepointPop.isShowing()) {
            prepointPop.disMiss();
        }
    }

    private void frushFishEyeShape() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                changeFishEyeShape();
            }
        }, 800);

    }

    private void getAllSensorData() {
        FisheyeSetHandler.getInstance().sGetSenSorWorkMode(contact.getContactId(), contact.getPassword());
    }

    private void getCurrentAndMaxVolume() {
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Requests device info, state and config, plus the sensor work modes. Each answer arrives
     * later as a broadcast to br.
     */
    private void getDeviceState() {
        DeviceCommander.getInstance().requestDeviceInfo(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        DeviceCommander.getInstance().requestDeviceState(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        DeviceCommander.getInstance().requestDeviceConfig(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        getAllSensorData();
    }

    /**
     * The ID device replies are compared against: the IP contact ID for RTSP-type calls, the real
     * contact ID otherwise.
     */
    private String getIpDeviceId() {
        if (isRtspType) {
            return contact.getIpContactId();
        } else {
            return contact.getRealContactID();
        }
    }

    /**
     * 获取灯光状态
     */
    private void getLampState(byte data) {
        for (Sensor sensor : sensors) {
            if (!sensor.isControlSensor()) {
                continue;
            }
            getLampState(data, sensor);
        }
    }

    /**
     * Maps videoMode to a position in video_modes. Type 2 lists {smooth, standard}, so videoMode 0
     * gives 1 and any other value gives 0. Other devices list {HD, smooth, standard}, so 0 gives
     * 2, 1 gives 0, and other values give 1. This matches the modes set in the clarity popup: 6
     * gives 0, 7 gives 1, 5 gives 2.
     */
    private int getPositionByVideoMode() {
        int position;
        if (contact.contactType == 2) {
            if (videoMode == 0) {
                position = 1;
            } else {
                position = 0;
            }
        } else {
            if (videoMode == 0) {
                position = 2;
            } else if (videoMode == 1) {
                position = 0;
            } else {
                position = 1;
            }
        }
        return position;
    }

    /**
     * 获取 Settings.System.ACCELEROMETER_ROTATION 当前状态
     */
    private int getRotationStatus(Context context) {
        int status = 0;
        try {
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Compares the 4 bytes at position in data with the first 4 bytes of each known sensor. The
     * first match wins, and null means the sensor is not known.
     */
    private Sensor getSensorByData(byte[] data, int position) {
        byte[] sensorData = new byte[4];
        System.arraycopy(data, position, sensorData, 0, 4);
        byte[] temp = new byte[4];
        for (Sensor sensor : sensors) {
            System.arraycopy(sensor.getSensorData(), 0, temp, 0, 4);
            if (Arrays.equals(temp, sensorData)) {
                return sensor;
            }
        }
        return null;

    }

    private int getSensorPosition(Sensor sensor) {
        return sensors.indexOf(sensor);
    }

    private void hideModeControl() {
        hideModeControl(true);
    }

    private void hideTimeTextView() {
        if (TimeTextView != null) {
            layout_p2p.removeView(TimeTextView);
            TimeTextView = null;
        }
    }

    /**
     * count 2 allows at most two call attempts: the first CALL_MSG drops it to 1 and reposts, and
     * the second, if still without a channel, drops it to 0 and stops. The title prefers the saved
     * contact's name, cut to 12. A password update in progress skips reconnecting.
     */
    private void initData() {
        count = 2;

        if (contact == null) {
            LogUtils.e(TAG, "contact null");
            finish();
            return;
        }
        Contact contactById = FList.getInstance().getContactById(contact.contactId);
        if (contactById == null) {
            LogUtils.e(TAG, "contactById null");
            Utils.setTextWithLimit(titleTv, contact.contactName, 12);
        } else {
            Utils.setTextWithLimit(titleTv, contactById.contactName, 12);
        }
        if (isUpdateingPwd)
            return;
        setViewModeChange(false);
        initVideoFormat();
        setUnClickable();
        if (contact != null)
            startMonitor();

        changeUIByOrientation();


    }

    /**
     * The drawable and name arrays are index-aligned, and each item's index is its slot in them.
     * containsIndex and removeIndex rely on that. menuItemList starts empty; items are added later
     * as permissions and device replies arrive.
     */
    private void initGridLayout() {

        DEFAULT_DRAWABLE_ARRAY = new int[]{R.drawable.d_icon_videorecord, R.drawable.d_icon_defense,
                R.drawable.d_icon_infrared, R.drawable.d_icon_white_light,
                R.drawable.d_icon_controllight, R.drawable.d_icon_drivelight, R.drawable.d_icon_garage
                , R.drawable.d_icon_sensor, R.drawable.d_icon_preppoint, R.drawable.d_icon_multimode};

        DEFAULT_NAME_ARRAY = new String[]{getResources().getString(R.string.phonebook_video_file),
                getResources().getString(R.string.mess), getResources().getString(R.string.infrared),
                getResources().getString(R.string.whitelight), getResources().getString(R.string.controllight),
                getResources().getString(R.string.drivelight), getResources().getString(R.string.pluslight),
                getResources().getString(R.string.sensor), getResources().getString(R.string.present_point),
                getResources().getString(R.string.multi_mode)};
        playbackItem = new GridPopupMenu.MenuItem(0, DEFAULT_DRAWABLE_ARRAY[0], DEFAULT_NAME_ARRAY[0],
                DEFAULT_CONTROL_MODE[0], false);// 本地录像
        alarmItem = new GridPopupMenu.MenuItem(1, DEFAULT_DRAWABLE_ARRAY[1], DEFAULT_NAME_ARRAY[1],
                DEFAULT_CONTROL_MODE[1], alarmOn(contact));// 布防
        driveLightItem = new GridPopupMenu.MenuItem(5, DEFAULT_DRAWABLE_ARRAY[5],
                DEFAULT_NAME_ARRAY[5],
                DEFAULT_CONTROL_MODE[5], false);// 驱动灯
        multiItem = new GridPopupMenu.MenuItem(9, DEFAULT_DRAWABLE_ARRAY[9],
                DEFAULT_NAME_ARRAY[9],
                DEFAULT_CONTROL_MODE[9], false);// 多视界
        garageLightItem = new GridPopupMenu.MenuItem(6, DEFAULT_DRAWABLE_ARRAY[6],
                DEFAULT_NAME_ARRAY[6], DEFAULT_CONTROL_MODE[6], false);// 超级灯
        presetPointItem = new GridPopupMenu.MenuItem(8, DEFAULT_DRAWABLE_ARRAY[8],
                DEFAULT_NAME_ARRAY[8], DEFAULT_CONTROL_MODE[8], false);// 预置点
        lightItem = new GridPopupMenu.MenuItem(4, DEFAULT_DRAWABLE_ARRAY[4],
                DEFAULT_NAME_ARRAY[4],
                DEFAULT_CONTROL_MODE[4], false);// 照明灯
        sensorItem = new GridPopupMenu.MenuItem(7, DEFAULT_DRAWABLE_ARRAY[7],
                DEFAULT_NAME_ARRAY[7], DEFAULT_CONTROL_MODE[7], false);// 传感器
        whiteLightItem = new GridPopupMenu.MenuItem(3, DEFAULT_DRAWABLE_ARRAY[3],
                DEFAULT_NAME_ARRAY[3],
                DEFAULT_CONTROL_MODE[3], false);// 强光灯
        infraredItem = new GridPopupMenu.MenuItem(2, DEFAULT_DRAWABLE_ARRAY[2],
                DEFAULT_NAME_ARRAY[2], DEFAULT_CONTROL_MODE[2], false);// 红外线

        menuItemList = new ArrayList<>();

        mCenterGridCtlView.setMenuList(menuItemList);
        mCenterGridCtlView.setOnItemClickedListener(itemClickedListener);
    }

    /**
     * Lists every non-IoT contact and marks the one shown. The popup is created once, sized by the
     * full contact count.
     */
    private void initMonitorDeviceList() {
        List<Contact> list = FList.getInstance().list();
        List<ContactDevice> contactDeviceList = new ArrayList<>();
        for (Contact contact : list) {
            if (!Utils.isIoTDevice(contact)) {
                ContactDevice contactDevice = new ContactDevice(contact);
                contactDeviceList.add(contactDevice);
                if (contact.contactId.equals(this.contact.contactId)) {
                    contactDevice.setSelected(true);
                }
            }
        }
        if (mMonitorDeviceListView == null) {
            mMonitorDeviceListView = new MonitorDeviceListView(this, list.size());
        }
        mMonitorDeviceListView.setMenuList(contactDeviceList);
    }

    private void initTimer() {
        task = new MyTask();
        touchTimer = new Timer();
    }

    /**
     * Binds views and listeners, builds the grid and error overlay, and creates weakHandler. It
     * must run before anything posts to weakHandler or touches menuItemList.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void initUI() {
        title_rl = (RelativeLayout) findViewById(R.id.rl_title);
        title_rl.setOnClickListener(this);

        titleViewPor = (MonitorTitleView) findViewById(R.id.rl_monitor_port_title_view);
        titleViewLand = (MonitorTitleView) findViewById(R.id.rl_monitor_land_title_view);
        titleViewPor.setBackClickListener(backClickListener);
        titleViewLand.setBackClickListener(backClickListener);
        mIvTalkingAnim = (SpeakingView) findViewById(R.id.iv_talking_anim);
        mIvDirectSwitch = (ImageView) findViewById(R.id.iv_direction_switch);
        mIvDirectSwitch.setOnClickListener(this);
        bottom_control_rl = (RelativeLayout) findViewById(R.id.rl_bottom_control);
        mTvDefinition = (TextView) findViewById(R.id.tv_definition);
        mTvDefinition.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.title);
        mCenterGridCtlView = (GridPopupMenu) findViewById(R.id.grid_popview);
        p_control = (MonitorBottomControlView) findViewById(R.id.monitor_bottom_control);
        p_control.setOnModeClickedListener(onModeClickedListener);
        zoom_control_iv = findViewById(R.id.iv_zoom);
        zoom_control_iv.setOnClickListener(this);
        zoom_control_iv = findViewById(R.id.iv_zoom);
        zoom_control_iv.setOnClickListener(this);
        mTvDefinition = (TextView) findViewById(R.id.tv_definition);
        mTvDefinition.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.title);
        mCenterGridCtlView = (GridPopupMenu) findViewById(R.id.grid_popview);
        p_control = (MonitorBottomControlView) findViewById(R.id.monitor_bottom_control);
        p_control.setOnModeClickedListener(onModeClickedListener);
        zoom_control_iv = findViewById(R.id.iv_zoom);
        zoom_control_iv.setOnClickListener(this);
        pView = (P2PView) findViewById(R.id.p2pView);
        pView.setBackgroundColor(getResources().getColor(R.color.black));
        pView.setSurfaceListner(SurfaceListner);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        iv_p_video = (ImageView) findViewById(R.id.iv_p_video);
        iv_p_speak = (ImageView) findViewById(R.id.iv_p_speak);
        iv_p_screenshot = (ImageView) findViewById(R.id.iv_p_screenshot);
        iv_p_voice = (ImageView) findViewById(R.id.iv_p_voice);
        header_rl = (RelativeLayout) findViewById(R.id.rl_header);
        header_view = new HeaderView(this);
        header_rl.addView(header_view);
        layout_p2p = (RelativeP2PView) findViewById(R.id.layout_p2p);
        layout_title = (RelativeLayout) findViewById(R.id.layout_monitor_title);
        p_control = (MonitorBottomControlView) findViewById(R.id.monitor_bottom_control);
        l_control = (LinearLayout) findViewById(R.id.control_btn_bar);
        iv_full_screen = (ImageView) findViewById(R.id.iv_l_full);
        iv_hangup = (ImageView) findViewById(R.id.iv_l_hangup);
        iv_l_voice = (ImageView) findViewById(R.id.iv_l_voice);
        iv_l_screenshot = (ImageView) findViewById(R.id.iv_l_screenshot);
        iv_l_speak = (ImageView) findViewById(R.id.iv_l_speak);
        iv_l_video = (ImageView) findViewById(R.id.iv_l_video);
        rl_control = (RelativeLayout) findViewById(R.id.rl_land_control);
        portraitWheelView = (CameraSteeringWheelView) findViewById(R.id.port_steering_wheel_view);
        landScapeWheelView = (CameraSteeringWheelView) findViewById(R.id.land_steering_wheel_view);
        steeringWheelViewBg = (RelativeLayout) findViewById(R.id.steering_wheel_view_bg);
        tx_offline_time = (TextView) findViewById(R.id.tx_offline_time);
        tx_help = (TextView) findViewById(R.id.tx_help);
        tx_open_offline_notify = (TextView) findViewById(R.id.tx_open_offline_notify);
        ll_offline = (LinearLayout) findViewById(R.id.ll_offline_warming);
        iv_set = (ImageView) findViewById(R.id.iv_set);
        llMobileFlowTip = (MobileFlowTipView) findViewById(R.id.mobile_flow);
        cbSwitchGesture = findViewById(R.id.switch_gesture);
        // initGridLayout creates menuItemList, which initUIbyDeviceType below adds to.
        initGridLayout();
        // Mobile data shows the flow tip. Wi-Fi that is not the device's AP checks for the
        // cloud-service reminder instead.
        if (WifiUtils.isMobileConnected(context)) {
            llMobileFlowTip.show();
        } else if (WifiUtils.isWifiConnected(context) && !ApUtils.currentNetIsApWifi()) {
            showRemindTip();
        }
        showSpearkUI();
        back_btn.setOnClickListener(this);
        iv_p_video.setOnClickListener(this);
        iv_p_screenshot.setOnClickListener(this);
        iv_p_voice.setOnClickListener(this);
        iv_full_screen.setOnClickListener(this);
        iv_hangup.setOnClickListener(this);
        iv_l_voice.setOnClickListener(this);
        iv_l_screenshot.setOnClickListener(this);
        iv_l_speak.setOnClickListener(this);
        iv_l_video.setOnClickListener(this);
        tx_help.setOnClickListener(this);
        portraitWheelView.setDirectionCallBack(this);
        landScapeWheelView.setDirectionCallBack(this);
        iv_set.setOnClickListener(this);
        header_view.setBlackFore();
        header_view.updateMonitorImage(contact.contactId);
        loadErrorView = new MonitorLoadErrorView(context);
        loadErrorView.setRefreshClickListener(refreshClickListener);
        layout_p2p.addView(loadErrorView);
        threeDGestureView = new ThreeDGestureView(context);
        cbSwitchGesture.setOnCheckedChangeListener(this);
        // The manager is given loadErrorView, so it must be created after the error view.
        updatePwdManger = new UpdatePwdManger(this, contact, loadErrorView, this);
        layout_p2p.setIsHXSTDevice(true);
        initUIbyDeviceType();

        screenOrientation = Configuration.ORIENTATION_LANDSCAPE;// 默认横屏
        layout_p2p.setScreenShotListener(screenShotListener);
        isUpdateingPwd = false;

        llMobileFlowTip.setOnEventListener(new MobileFlowTipView.OnEventClickListener() {

            @Override
            public void onToBuyCloud() {
                CloudServiceUtil.toBuyCloudService(context, contact, "focusZoomMonitor");
            }

            @Override
            public void onFlowTimeOut() {
                showRemindTip();
            }

            @Override
            public void onClose() {
                String tip = llMobileFlowTip.getTipText();
                if (!getResources().getString(R.string.tip_get_mclound_error).equals(tip)) {
                    // 关闭云服务提醒标志
                    CloudServiceUtil.putCloseCloudServiceTip(context, contact, 2);
                }
            }
        });
        initMonitorDeviceList();
        mMonitorDeviceListView.setOnItemClickedListener(onItemClickedListener);
        mMonitorDeviceListView.setOnDismissListener(onDismissedListener);

        p_control.setOnModeClickedListener(onModeClickedListener);

        weakHandler = new WeakHandler(this);
        layout_title.setVisibility(View.GONE);
        p_control.setVisibility(View.GONE);

        // Makes the placeholder image a square as wide as the screen.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header_view.getLayoutParams();
        params.width = DensityUtil.getScreenWidth(this);
        params.height = DensityUtil.getScreenWidth(this);
        header_view.setLayoutParams(params);
        header_view.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    /**
     * Smart-home devices that are not shared get the sensor item. Contact type 5 and open-door
     * devices toggle talk on tap; all others use press-and-hold through onTouch.
     */
    private void initUIbyDeviceType() {
        if (contact.isSmartHomeContatct()) {
            //代表此contact是智能设备
            if (contact.getAddType() != 2) {
                if (!containsIndex(7)) {
                    menuItemList.add(sensorItem);

                }

                mCenterGridCtlView.setMenuList(menuItemList);

            }

        }

        if (contact.contactType == 5 || isSurpportOpenDoor) {
            iv_p_speak.setOnTouchListener(null);
            iv_p_speak.setOnClickListener(this);
            iv_l_speak.setOnTouchListener(null);
            iv_l_speak.setOnClickListener(this);
        } else {
            iv_p_speak.setOnTouchListener(this); // 对讲功能
            iv_l_speak.setOnTouchListener(this);
        }

    }

    /**
     * Reads the saved clarity for this device. Type 2 gets two choices, others three, and the
     * label shown comes from getPositionByVideoMode.
     */
    private void initVideoFormat() {
        if (contact == null)
            return;
        videoMode = SharedPreferencesManager.getInstance().
                getCurrentDeviceClarity(context, contact.contactType, contact.contactId);
        video_modes.clear();
        if (contact.contactType == 2) {
            video_modes.add(new VideoMode(getResources().getString(R.string.video_mode_smooth_921), 5));
            video_modes.add(new VideoMode(getResources().getString(R.string.video_mode_standard), 6));
        } else {
            video_modes.add(new VideoMode(getResources().getString(R.string.video_mode_hd), 7));
            video_modes.add(new VideoMode(getResources().getString(R.string.video_mode_smooth_921), 5));
            video_modes.add(new VideoMode(getResources().getString(R.string.video_mode_standard), 6));
        }
        mTvDefinition.setText(video_modes.get(getPositionByVideoMode()).getName());
    }

    private void initp2pView() {
        initP2PView(contact.contactType, 1);
        WindowManager  manage = getWindowManager();
        int screenWidth = manage.getDefaultDisplay().getWidth();
        int screenHeight = manage.getDefaultDisplay().getHeight();
        initScaleView(screenWidth, screenHeight);
    }


    /**
     * Rejects a password that is empty after trimming, or longer than 30 characters counted before
     * trimming. Example: "  " fails as empty.
     */
    private boolean isValidPwd(String pwd) {
        String str_newpwd = pwd.trim();
        if (TextUtils.isEmpty(str_newpwd)) {
            T.showShort(context, R.string.input_password);
            return false;
        } else if (pwd.length() > 30) {
            T.showShort(context, R.string.password_too_long_tip);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Stops the idle timer every time. Recording and the channel are stopped only on the first
     * call after callDevice.
     */
    private void monitorFinish() {
        stopTouchTimer(); // 结束语音发送定时器
        if (!isReject) {
            isReject = true;
            if (isRecording) {
                stopMonitorReocding();
            }
            DeviceCommander.getInstance().stopMonitor(channelId);
        }
    }

    /**
     * One device only shows a message. Two to four devices open multi-view with every non-IoT
     * contact. Any other count, including 0, asks the user to pick through MultiMonitorDialog,
     * which is reused until closed.
     */
    private void multiAction() {
        ActionTrackUtil.trackEvent(this, "monitor_multi_channel", "multi click");
        switch (FList.getInstance().getGDeviceSize()) {
            case 1:
                ActionTrackUtil.trackEvent(this, "monitor_just_one", "multi just one");
                List<Contact> list = FList.getInstance().getTDevices();
                if (list == null || list.isEmpty()) {
                    T.showLong(MyApp.app, getResources().getString(R.string.no_device_online));
                } else {
                    T.showLong(MyApp.app, getResources().getString(R.string.no_device_to_multi_monitor));
                }
                break;
            case 2:
            case 3:
            case 4:
                multiList.clear();
                for (Contact item : FList.getInstance().list()) {
                    if (!Utils.isIoTDevice(item)) {
                        multiList.add(item.contactId);
                    }
                }
                toMultiMonitor();
                break;
            default:
                if (multiMonitorDialog == null) {
                    multiMonitorDialog = new MultiMonitorDialog(this, contact.contactId);
                    multiMonitorDialog.setOnDialogItemClickListener(new MultiMonitorDialog.OnDialogItemClickListener() {
                        @Override
                        public void onCancel() {
                            ActionTrackUtil.trackEvent(ChangeFocusZoomLandActivity.this,
                                    "monitor_cancel_multi", "monitor_cancel_multi");
                            multiMonitorDialog = null;
                        }

                        @Override
                        public void onConfirm(ArrayList<String> list) {
                            ActionTrackUtil.trackEvent(ChangeFocusZoomLandActivity.this,
                                    "monitor_into_multi", "monitor_into_multi");
                            multiMonitorDialog = null;
                            multiList = list;
                            toMultiMonitor();
                        }


                    });
                }


                if (!multiMonitorDialog.isShowing()) {
                    multiMonitorDialog.show();
                }
                break;
        }


    }


    /**
     * Mutes the microphone side and clears the talk state and animation.
     */
    private void noSpeak() {
        ActionTrackUtil.trackEvent(context, "intercom", "Intercom horizontal screen");
        iv_p_speak.setSelected(false);
        iv_l_speak.setSelected(false);
        setMute(channelId,true);
        isSpeak = false;
        mIvTalkingAnim.stopLoading();
        mIvTalkingAnim.setVisibility(View.GONE);
    }


    private void openAudio() {
        DeviceCommander.getInstance().openAudioChannel(channelId,1);

    }

    /**
     * -1, meaning not reported yet, is treated like 0.
     */
    private void openDoor() {
        switch (lockState) {
            case -1:
            case 0:
                wiredLock();
                break;
            case 1:
                wirelessLock();
                break;
            default:
                break;
        }

    }


    /**
     * A stored volume of 0 is raised to 1 so unmuting is audible.
     */
    private void openVoice() {
        if (isCloseVoice)
            openVoiceState();
        if (currentVolume == 0)
            currentVolume++;
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                    0);
        }
    }

    private void openVoiceState() {
        isCloseVoice = false;
        iv_p_voice.setImageResource(R.drawable.iv_p_voice_image_resource_3ef);
        iv_l_voice.setImageResource(R.drawable.iv_l_voice_image_resource_3ed);
    }


    /**
     * Sensor records start at byte 14: sensorType records of 21 bytes. The second block starts at
     * 14 + sensorSize. It holds upSensorType records of 24 bytes when byte 3 is 0, or 49 bytes
     * when byte 3 is 1, of which the first 24 are used. Example: sensorSize 42 puts the second
     * block at byte 56. Only control sensors not already known are added.
     */
    private void paserSensorData(byte[] results, byte sensorType, int sensorSize, byte upSensorType, int upSensorSize) {

        int sensorBeginIndex = 14;
        byte[] sensorTotalData = new byte[21];
        // Both length checks stop parsing when the stated records would pass the end of the
        // buffer.
        if (sensorType * 21 + sensorBeginIndex > results.length) {
            return;
        }
        int upSensorBeginIndex = sensorBeginIndex + sensorSize;
        if (upSensorType * 24 + upSensorBeginIndex > results.length) {
            return;
        }

        for (int i = 0; i < sensorType; i++) {
            System.arraycopy(results, sensorBeginIndex + i * 21, sensorTotalData, 0, 21);
            new Sensor(0, sensorTotalData, sensorTotalData[0]);
        }

        if (results[3] == 0) {
            byte[] upsensorTotalData = new byte[24];
            for (int i = 0; i < upSensorType; i++) {
                System.arraycopy(results, upSensorBeginIndex + i * 24, upsensorTotalData, 0, 24);
                Sensor upSensor = new Sensor(0, upsensorTotalData, upsensorTotalData[0]);
                Sensor mSensor = getSensorByData(upSensor.getSensorData(), 0);
                if (upSensor.isControlSensor() && mSensor == null) {
                    sensors.add(upSensor);
                }
            }
        } else if (results[3] == 1) {
            // 每条数据49字节，前24字节为传感器数据
            byte[] upsensorTotalData = new byte[49];
            byte[] UpsensorData = new byte[24];
            for (int i = 0; i < upSensorType; i++) {
                System.arraycopy(results, upSensorBeginIndex + i * 49, upsensorTotalData, 0, 49);
                System.arraycopy(upsensorTotalData, 0, UpsensorData, 0, 24);
                Sensor upSensor = new Sensor(0, UpsensorData, UpsensorData[0]);
                Sensor mSensor = getSensorByData(upSensor.getSensorData(), 0);
                if (upSensor.isControlSensor() && mSensor == null) {
                    sensors.add(upSensor);
                }
            }
        }

    }

    /**
     * The storage service counts as open when the deadline, in milliseconds, is after now. A
     * missing or unparsable deadline leaves it closed. The call is ended without finishing, so
     * onPause does the rest.
     */
    private void playbackAction() {
        ActionTrackUtil.trackEvent(context, "monitor_to_playback", "TJ_MONITOR_TO_PLAYBACK");
        Intent intent = new Intent();
        String endTime = contact.getStorageDeadline();
        boolean isOpenStorageService = false;
        if (!TextUtils.isEmpty(endTime)) {
            try {
                long lendTime = Long.parseLong(endTime);
                long currentTime = System.currentTimeMillis();

                isOpenStorageService = lendTime - currentTime > 0 ? true : false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("contact", contact);
        intent.putExtra("isShowCloudPlayback", true);
        intent.putExtra("isOpenStorageService", isOpenStorageService);
        intent.setClass(this, VasPlayBackListActivity.class);
        startActivity(intent);
        reject(false);

    }


    /**
     * br is registered once per isRegFilter, but the password-update broadcasts are registered on
     * every call while needUpdatePwd is true.
     */
    private void regFilter() {
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.P2P_ACCEPT");
        filter.addAction("com.quareza.P2P_READY");
        filter.addAction("com.quareza.P2P_REJECT");
        filter.addAction("com.quareza.RET_P2PDISPLAY");
        filter.addAction("com.quareza.P2P_MONITOR_NUMBER_CHANGE");
        filter.addAction("com.quareza.RET_GET_REMOTE_DEFENCE");
        filter.addAction("com.quareza.RET_SET_REMOTE_DEFENCE");
        filter.addAction("com.quareza.ACK_GET_REMOTE_DEFENCE");
        filter.addAction("com.quareza.RET_GET_SENSOR_WORKMODE");
        filter.addAction("com.quareza.RET_GET_LAMPSTATE");
        filter.addAction("com.quareza.RET_TF_VIDEO_STATE");
        filter.addAction("com.quareza.GET_PREPOINT_SURPPORTE");
        filter.addAction("com.quareza.RET_GET_PRESETMOTOROS");
        filter.addAction("com.quareza.ACK_RET_PRESET_POS");
        filter.addAction("com.quareza.RET_SET_PRESETMOTOROS");
        filter.addAction("com.quareza.RET_DELETE_PRESETMOTOROS");
        filter.addAction("com.quareza.RET_GET_IS_PRESETMOTOROS");
        filter.addAction("com.quareza.RET_GET_ALLARMIMAGE");
        filter.addAction("com.quareza.GET_LAMP_STATUS");
        filter.addAction("com.quareza.SET_LAMP_STATUS");
        filter.addAction("com.quareza.ACK_SET_LAMP_STATUS");
        filter.addAction("com.quareza.MONITOR_NEWDEVICEALARMING");
        filter.addAction("com.quareza.RET_GET_FOCUS_ZOOM_POSITION");
        filter.addAction("com.quareza.RET_SET_FOCUS_ZOOM_POSITION");
        filter.addAction("com.quareza.DELETE_BINDALARM_ID");
        filter.addAction("com.quareza.ACK_RET_CHECK_PASSWORD");
        filter.addAction("com.quareza.RET_GET_SD_CARD_FORMAT");
        filter.addAction("com.quareza.RET_GET_LOCK_STATE");
        filter.addAction("com.quareza.RET_SET_GPIO");
        filter.addAction("com.quareza.RET_SET_WHITELIGHT");
        filter.addAction("com.quareza.RET_GET_WHITELIGHT_STATE");
        filter.addAction("com.quareza.RET_GET_WHITELIGHT_SUPPORT");
        filter.addAction("com.quareza.RET_GET_REDLIGHT_STATE");
        filter.addAction("com.quareza.ACK_RET_SET_REDLIGHT_STATE");
        filter.addAction("com.quareza.ACK_RET_SET_GPIO");
        filter.addAction("com.quareza.ACK_OPEN_DOOR");
        filter.addAction("com.quareza.RET_GET_RTSP_TYPE");
        filter.addAction("com.quareza.RET_SET_RTSP_TYPE");
        filter.addAction("com.quareza.RET_DELETE_VISITOR");
        filter.addAction("com.quareza.RET_PERMISSION_MODIFY");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM");
        filter.addAction("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM");
        filter.addAction("com.quareza.ACK_RET_SET_GUARD_PLAN");
        if (!isRegFilter) {
            registerReceiver(br, filter);
            isRegFilter = true;
        }
        if (needUpdatePwd) {
            updatePwdManger.registerPwdBroadcast();
        }
    }

    /**
     * DelayUpdateHeadUtil.update receives the current videoMode before the call is stopped.
     */
    private void reject(boolean isFinish) {
        DelayUpdateHeadUtil.update(this, videoMode);
        monitorFinish();
        if (isFinish) {
            finish();
        }

    }

    private void removeGesturePicture() {
        layout_p2p.removeView(threeDGestureView);
    }


    /**
     * Removes only the first item with that index.
     */
    private void removeIndex(int index) {
        for (int i = 0; i < menuItemList.size(); i++) {
            GridPopupMenu.MenuItem item = menuItemList.get(i);
            LogUtils.d(TAG, "removeIndex " + item);
            if (item.getIndex() == index) {
                menuItemList.remove(item);
                break;
            }
        }
    }

    private void requestAudioPermission() {

        if (!PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils.getPermissionCombined(this, REQUEST_AUDIO_SPEAK_PERMISSION_ID, permissionCombinedResult, Manifest.permission.RECORD_AUDIO);
        } else {
            speak();
        }


    }

    /**
     * For view type 1, scale 0 gives half screen and any other scale full screen. For other types,
     * contact type 2 is half screen and everything else full screen. isFullScreen and setIsLand
     * follow the same choice.
     */
    private void screenScale() {
        if (pView.getType() == 1) {
            if (pView.getScale() == 0) {
                setIsLand(true);
                isFullScreen = false;
                pView.setHalfScreen(channelId);
            } else {
                //全屏
                setIsLand(false);
                isFullScreen = true;
                pView.setFullScreen(channelId);
            }

        } else {
            if (contact.contactType == 2) {
                setIsLand(true);
                isFullScreen = false;
                pView.setHalfScreen(channelId);
            } else {
                setIsLand(false);
                isFullScreen = true;
                pView.setFullScreen(channelId);
            }
        }
    }


    /**
     * A saved contact is switched to directly. An unknown ID opens the password dialog, whose
     * listener builds the contact.
     */
    private void seeMonitor(String monitorID, boolean isReceiveAlarm) {
        Contact tmpContact = FList.getInstance().isContact(monitorID);
        if (tmpContact != null) {// 如果此联系人在联系人列表中认为是合法的不是陌生人
            contact = tmpContact;
            callAnotherDevice(isReceiveAlarm);
        } else {
            createPassDialog(monitorID);
        }
    }

    /**
     * Runs once video is shown. Talk follows showSpearkUI's permission check and the wheels follow
     * the head-shake permission.
     */
    private void setClickable() {
        setDefaultVolume();
        iv_p_voice.setEnabled(true);
        iv_p_video.setEnabled(true);
        showSpearkUI();
        iv_p_screenshot.setEnabled(true);
        iv_full_screen.setEnabled(true);
        p_control.setMoreBtnEnable(true);

        iv_l_screenshot.setEnabled(true);
        iv_l_video.setEnabled(true);
        iv_l_voice.setEnabled(true);
        iv_hangup.setEnabled(true);
        cbSwitchGesture.setEnabled(true);
        portraitWheelView.setViewEnable(!HeadShakePermissionUtil.permissionClose(contact));
        landScapeWheelView.setViewEnable(!HeadShakePermissionUtil.permissionClose(contact));

    }


    private void setCloseRtsp() {
        DeviceCommander.getInstance().setRtspType(contact.getRealContactID(),
                contact.contactPassword, 0,contact.getDeviceIp());
    }

    /**
     * The "monitor_voice" system setting true starts muted, false starts with sound.
     */
    private void setDefaultVolume() {
        if (!SharedPreferencesManager.getInstance().getSystemSet(context, "monitor_voice")) {

            openVoice();
        } else {
            closeVoice();
        }
    }

    /**
     * Sends the opposite of the stored state. -1 sends nothing.
     */
    private void setDefence() {
        if (!isDefencePermission) {
            T.showShort(context, R.string.insufficient_permission);
            return;
        }
        if (defenceState == 1) {
            DeviceCommander.getInstance().setRemoteDefence(contact.getRealContactID(),contact.getPassword(),0,contact.getDeviceIp());
        } else if (defenceState == 0) {
            DeviceCommander.getInstance().setRemoteDefence(contact.getRealContactID(),contact.getPassword(),1,contact.getDeviceIp());
        }
    }

    private void setFluenceView() {
        mTvDefinition.setClickable(true);
        mTvDefinition.setTextColor(getResources().getColor(R.color.definition_text_selected));
    }

    /**
     * Clamps the position to 0..10, then sends only if more than 4 s have passed since the time
     * stored in preferences. That stored time outlives this screen. Example: 11 becomes 10; a tap
     * 3 s after the last send changes nothing, including currentPosition.
     */
    private void setFocusZoom(int position) {
        long time = SharedPreferencesManager.getInstance().getFocusZoomTime(context);
        long timeNow = System.currentTimeMillis();
        if (position > 10) {
            position = 10;
        }
        if (position < 0) {
            position = 0;
        }
        if (timeNow - time > 4 * 1000) {
            DeviceCommander.getInstance().setFocusZoom(contact.getRealContactID(), contact.getPassword(),
                    position, contact.getDeviceIp());
			currentPosition = position;
			SharedPreferencesManager.getInstance().putFocusZoomTime(context, timeNow);
        }

    }


    private void setSettingIsHide(boolean isHide) {
        if (isHide) {
            iv_set.setVisibility(View.GONE);
        } else {
            iv_set.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Disables every control until RET_P2PDISPLAY calls setClickable.
     */
    private void setUnClickable() {
        mTvDefinition.setClickable(false);
        int greyColor = getResources().getColor(R.color.definition_text_normal);
        mTvDefinition.setTextColor(greyColor);
        iv_p_voice.setEnabled(false);
        iv_p_video.setEnabled(false);
        iv_p_speak.setEnabled(false);
        iv_p_screenshot.setEnabled(false);
        iv_full_screen.setEnabled(false);
        p_control.setMoreBtnEnable(false);
        iv_l_screenshot.setEnabled(false);
        iv_l_video.setEnabled(false);
        iv_l_speak.setEnabled(false);
        iv_l_voice.setEnabled(false);
        iv_hangup.setEnabled(false);
        cbSwitchGesture.setEnabled(false);
        portraitWheelView.setViewEnable(false);
        landScapeWheelView.setViewEnable(false);


    }

    private void setViewModeChange() {
        setViewModeChange(true);
    }

    private void setVoiceState() {
        if (isCloseVoice) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_not_mute", "TJ_MONITOR_VERTICAL_NOT_MUTE");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_not_mute", "TJ_MONITOR_FULL_NOT_MUTE");
            }
            openVoice();
        } else {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_mute", "TJ_MONITOR_VERTICAL_MUTE");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_mute", "TJ_MONITOR_FULL_MUTE");
            }
            closeVoice();
        }

    }

    /**
     * Keeps toMultiMonitor from running twice during its 200 ms delay. timer runs the landscape
     * auto-hide tasks.
     */
    public boolean multiMonitor = false;
    public Timer timer = new Timer();


    /**
     * Without the audio permission only a hint is shown, and the talk state stays off.
     */
    private void speak() {
        setMute(channelId, false);
        if (!PermissionUtils.hasAudioPermission()) {
            String des = PermissionUtils.getHintStr(this, false, Manifest.permission.RECORD_AUDIO);
            if (!TextUtils.isEmpty(des)) {
                PermissionUtils.showHintDialog(this, des);
            }
            return;
        }
        ActionTrackUtil.trackEvent(context, "intercom", "Intercom horizontal screen");
        iv_p_speak.setSelected(true);
        iv_l_speak.setSelected(true);
        isSpeak = true;
        mIvTalkingAnim.setVisibility(View.VISIBLE);
        mIvTalkingAnim.startLoading();
    }


    /**
     * Cancels the previous auto-hide task and schedules a new one 5 s out.
     */
    private void startTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask();
        timer.schedule(timerTask, 5000);
    }


    /**
     * Builds a new timer and ticks MyTask every second. If scheduling throws, it rebuilds once and
     * tries again.
     */
    private void startTouchTimer() {
        initTimer();
        try {
            touchTimer.schedule(task, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            initTimer();
            touchTimer.schedule(task, 0, 1000);
        }
    }

    /**
     * Resets the idle counter as well, so the next timer starts from 0.
     */
    private void stopTouchTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (touchTimer != null) {
            touchTimer.cancel();
            touchTimer = null;
        }
        currentTime = 0;
    }

    /**
     * The dialog is created once and reused while it exists. OK hangs up and finishes. Continue
     * resets the counter, giving another 890 s before it appears again.
     */
    private void showWatchLongTimeDialog() {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_show",
                    "TJ_MONITOR_VERTICAL_PROTECT_SHOW");
        } else {
            ActionTrackUtil.trackEvent(context, "monitor_full_protect_show",
                    "TJ_MONITOR_FULL_PROTECT_SHOW");
        }
        if (normalDialog == null) {
            normalDialog = new CountTimeDialog(ChangeFocusZoomLandActivity.this, String.format(getResources().getString(R.string.watch_limit), "10"), getResources().getString(R.string.ok_text), getResources().getString(R.string.continuing_see));
            normalDialog.setOnButtonOkListener(new CountTimeDialog.OnButtonOkListener() {
                @Override
                public void onClick() {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_out",
                                "TJ_MONITOR_VERTICAL_PROTECT_OUT");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_protect_out",
                                "TJ_MONITOR_FULL_PROTECT_OUT");
                    }
                    normalDialog.dismiss();
                    normalDialog = null;
                    reject();
                }
            });
            normalDialog.setOnButtonCancelListener(new CountTimeDialog.OnButtonCancelListener() {
                @Override
                public void onClick() {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_on",
                                "TJ_MONITOR_VERTICAL_PROTECT_ON");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_protect_on",
                                "TJ_MONITOR_FULL_PROTECT_ON");
                    }
                    normalDialog.dismiss();
                    normalDialog = null;
                    currentTime = 0;
                }
            });
        }

        if (!normalDialog.isShowing()) {
            normalDialog.showDialog();
        }
    }

    // 请记住这个点-popwindow
    private void showRememberPontPopWindow() {
        ActionTrackUtil.trackEvent(context, "monitor_often_look",
                "TJ_MONITOR_OFTEN_LOOK");
        if (prepointPop == null || !prepointPop.isShowing()) {
            prepointPop = new RememberPontPopWindow(context, contact, PrePointInfo);
            prepointPop.setOnPopwindowListner(listner);
            prepointPop.showAtLocation(pView, Gravity.BOTTOM, 0, DensityUtil.dip2px(MyApp.app, 12.0F));
        }
    }

    /**
     * A new popup is built on every call with the current sensor list and state.
     */
    private void showSwitchPop(List<Sensor> list) {
        ActionTrackUtil.trackEvent(context, "monitor_sensor_click",
                "TJ_MONITOR_SENSOR_CLICK");
        switchPop = new SwitchPopwindow(context, Utils.dip2px(context, 107), list);
        switchPop.setOnSwitchListner(popwindowListner);
        switchPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
        switchPop.getSensored(SwitchPopState);
    }

    // 关闭语音播报的dialog
    private void showCloseVoiceDialog(Contact contact,
                                      AlarmCloseVoice alarmCloseVoice) {
        NormalDialog closeVoiceDialog = new NormalDialog(context,
                context.getResources().getString(R.string.settings_device_voice),
                context.getResources().getString(R.string.close_voice_choice),
                context.getResources().getString(R.string.yes_text),
                context.getResources().getString(R.string.cancel));
        closeVoiceDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            public void onClick() {
                if (alarmCloseVoice != null) {
                    alarmCloseVoice.setVisibility(View.GONE);
                }
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_alertclose",
                            "TJ_MONITOR_VERTICAL_ALERTCLOSE");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_alertclose",
                            "TJ_MONITOR_FULL_ALERTCLOSE");
                }
                FisheyeSetHandler.getInstance().sKeepClientCmd(getIpDeviceId(), contact.getPassword());
            }
        });
        closeVoiceDialog.showNormalDialog();
    }

    /**
     * Dismissing, by either button, resumes monitoring only when isConnectP2p is true.
     */
    private void showAppUpdateDialog(AppUpdateResult result, boolean isConnectP2p) {
        AlertDialog appUpdateDialog = new AlertDialog.Builder(this, R.style.Translucent_NoTitle).create();
        appUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isConnectP2p) {
                    startMonitor();
                }
            }
        });
        appUpdateDialog.setCanceledOnTouchOutside(false);
        appUpdateDialog.show();
        final View view = LayoutInflater.from(this).inflate(R.layout.update_layout, null);
        view.findViewById(R.id.update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateDialog.dismiss();
            }
        });
        view.findViewById(R.id.update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateDialog.dismiss();
                AppUpdateUtil.getInstance().startDownload(ChangeFocusZoomLandActivity.this, result);
            }
        });
        appUpdateDialog.setContentView(view);
    }

    /**
     * Rotation is ignored while talking or while the gyro tracker is on. A new orientation is
     * requested only when it changed and system auto-rotate is on.
     */
    private void startListenerOrientation() {
        //实现重力感应横竖屏切换
        mOrientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (isSpeak || bSensorTracker) {
                    return;
                }
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int tempOrientationLocal = getOrientationByRotation(orientation);
                if (tempOrientationLocal == mOrientation) {
                    return;
                }

                mOrientation = tempOrientationLocal;
                // 1 表示系统开启了自动旋转
                if (1 == getRotationStatus(context)) {
                    setRequestedOrientation(mOrientation);
                }
            }
        };
    }

    /**
     * Shows the loading view and marks playback active before placing the call and requesting
     * device state.
     */
    private void startMonitor() {
        isUpdateingPwd = false;
        loadErrorView.setVisibility(View.VISIBLE);
        loadErrorView.setLoading();
        P2PConnect.setPlaying(true);
        callDevice();
        getDeviceState();
    }

    private void showModeControl() {
        ActionTrackUtil.trackEvent(context, "monitor_more_show", "TJ_MONITOR_MORE_SHOW");
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.grid_ctl_show);
        animation.setAnimationListener(grideShowAnimationListener);
        mCenterGridCtlView.startAnimation(animation);
    }


    /**
     * A dialog already showing is reused. A new one times out after 10 s with the update-password
     * failure text.
     */
    public void showLoadingDialog() {
        if (loadDialog == null || !loadDialog.isShowing()) {
            loadDialog = new NormalDialog(context);
            loadDialog.showLoadingDialog();
            loadDialog.setTimeOut(10 * 1000);
            loadDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                @Override
                public void onTimeOut() {
                    T.showShort(context, R.string.updata_password_failed);
                }
            });
        }
    }

    /**
     * Needs live video. Fast double taps are dropped, then recording is toggled.
     */
    private void videoRecord() {

        if (!isMonitoring) {
            return;
        }
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (isRecording) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_record_end",
                        "TJ_MONITOR_VERTICAL_RECORD_END");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_record_end",
                        "TJ_MONITOR_FULL_RECORD_END");
            }

            stopMonitorReocding();
        } else {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_record_start",
                        "TJ_MONITOR_VERTICAL_RECORD_START");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_record_start",
                        "TJ_MONITOR_FULL_RECORD_START");
            }

            startMonitorRecoding(contact);
        }
    }

    private void unregistReceiver() {
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
    }

    /**
     * A dialog already showing is kept. On dismiss it reconnects once, only when isFirstAdded is
     * set.
     */
    private void showCloseRtspSuccessDialog() {
        if (closeRtspDialog != null && closeRtspDialog.isShowing()) {
            return;
        }
        String content = getResources().getString(R.string.turn_off_warning_content);
        String csContent = getResources().getString(R.string.click_close_device_ok);
        closeRtspDialog = new PromptDialog2(context, content, csContent);
        closeRtspDialog.setContentGravity(Gravity.CENTER);
        closeRtspDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isFirstAdded) {
                    callDevice();
                    loadErrorView.setLoading();
                    loadErrorView.setVisibility(View.VISIBLE);
                    isFirstAdded = false;
                }
            }
        });
        closeRtspDialog.show();
    }

    /**
     * 解绑alarmDevice
     */
    private void unbound(final String alarmId) {
        unboundDialog = new NormalDialog(context
                , context.getResources().getString(R.string.humiture_delete_message)
                , context.getResources().getString(R.string.are_delete_device_item)
                , context.getResources().getString(R.string.yes_text)
                , context.getResources().getString(R.string.cancel));
        unboundDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                AlarmUnbindUtil.onUnBindClick(context, alarmId, () -> {
                    hindLoadingDialog();
                });
                unboundDialog.dismiss();
                showLoadingDialog();
            }
        });
        unboundDialog.showDialog();
    }

    /**
     * Removes the error overlay so only the offline panel and its message are shown.
     */
    private void showOfflineView(String adMsg) {
        ll_offline.setVisibility(View.VISIBLE);
        layout_p2p.removeView(loadErrorView);
        tx_open_offline_notify.setVisibility(View.GONE);
        tx_offline_time.setText(adMsg);
    }

    /**
     * Enables controls and hides the portrait tools 5 s later.
     */
    private void showConnectedView() {
        setSettingIsHide(false);
        setClickable();
        weakHandler.sendEmptyMessageDelayed(HIDE_PORTRIT_TOOLS, 5000L);
    }

    /**
     * Starts the other screen in a new task, then hangs up and finishes.
     */
    private void toMoniterActivity(Contact contact, boolean isRecord) {
        if (null != contact) {
            Intent intent = new Intent(this, MonitorActivity.class);
            IntentUtils.getInstance().changeMoniterIntent(context, contact, intent);
            intent.putExtra("contact", contact);
            intent.putExtra("requestRecord", isRecord);
            intent.putExtra("connectType", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            isToPanorma = false;
            reject();
        }
    }

    private void toMoniterPanoma(Contact contact, boolean isRecord) {
        if (null != contact) {
            Intent intent = new Intent(this, PanoramaActivity.class);
            IntentUtils.getInstance().changeMoniterIntent(context, contact, intent);
            intent.putExtra("contact", contact);
            intent.putExtra("requestRecord", isRecord);
            intent.putExtra("connectType", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            isToPanorma = true;
            reject();
        }
    }

    // 切换多监控
    private void toMultiMonitor() {
        if (!multiMonitor) {
            reject(false);
            unregistBaseReceiver();
            unregistReceiver();
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ChangeFocusZoomLandActivity.this, MultiMonitorActivity.class);
                    intent.putExtra("multiMonitor", multiList);
                    intent.putExtra("currentMonitor", currentMonitor);
                    startActivity(intent);
                    finish();
                }
            }, 200);
            multiMonitor = true;
        }
    }

    private void unRegBehindFilter() {
        unregisterReceiver(behindBr);
    }

    /**
     * Asks the server only when a reminder is due and within the 24-hour window. Error code "0"
     * with renewed 0 shows the tip; every other answer or error closes it.
     */
    private void showRemindTip() {
        if (contact == null) {
            return;
        }
        boolean isShowRemind = CloudServiceUtil.showRemind(contact);
        boolean inTwentyFourHour = CloudServiceUtil.inTwentyFourHour(context, contact, 2);
        if (isShowRemind && inTwentyFourHour) {
            HttpMethods.getInstance().getExpiringServiceDetail(contact.contactId, new SubscriberListener<VasBaseResult<ExpiringServiceDetail>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String msg, Throwable e) {
                    llMobileFlowTip.close();
                }

                @Override
                public void onNext(VasBaseResult<ExpiringServiceDetail> result) {
                    if (result != null) {
                        String errorCode = result.getError_code();
                        switch (errorCode) {
                            case "0"://请求成功
                                ExpiringServiceDetail data = result.getData();
                                if (data != null) {
                                    int renewed = data.getRenewed();
                                    if (renewed == 0) {
                                        SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", "", "", "监控首页_服务即将过期提醒");
                                        llMobileFlowTip.show(false);
                                    } else {
                                        llMobileFlowTip.close();
                                    }
                                } else {
                                    llMobileFlowTip.close();
                                }
                                break;
                            default:
                                llMobileFlowTip.close();
                                break;
                        }
                    } else {
                        llMobileFlowTip.close();
                    }
                }
            });
        } else {
            llMobileFlowTip.close();
        }
    }

    /**
     * 对讲功能是否可用
     */
    private void showSpearkUI() {

        if (contact != null && contact.getAddType() == 2) {
            if (contact.isStartPermissionManage() && !contact.hasPermission(4)) {
                isSpeak = false;
                iv_p_speak.setEnabled(false);
                iv_p_speak.setAlpha(0.5f);
                iv_l_speak.setVisibility(View.GONE);
                if (mIvTalkingAnim != null) {
                    mIvTalkingAnim.setVisibility(View.GONE);
                }
                return;
            }
        }
        iv_p_speak.setEnabled(true);
        iv_p_speak.setAlpha(1f);
        iv_l_speak.setVisibility(View.VISIBLE);
        iv_l_speak.setEnabled(true);
    }


    /**
     * Sets function mode 2 whatever the argument is.
     */
    public void changePanFunctionControl(boolean isDigitalZoomControl) {
        if (pView != null) {
            pView.setFunctionMode(2);
        }
    }

    /**
     * 有线锁
     */
    private void wiredLock() {
        final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);
        dialog.setTitle(R.string.lock_dialog_title);
        dialog.setTextYes(context.getResources().getString(R.string.hint_ok));
        dialog.setTextNo(context.getString(R.string.cancel));
        dialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceCommander.getInstance().sendCommand(contact.getRealContactID(), contact.getPassword(), "IPC1anerfa:unlock", contact.getDeviceIp());
                DeviceCommander.getInstance().sendUnlock(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 无线锁
     */
    private void wirelessLock() {
        lockPop = new LockPopWindow(context, null,
                Utils.dip2px(context, 112), lockState, contact.contactId);
        lockPop.setOnLockListener(new LockPopWindow.OnLockListener() {
            @Override
            public void dealLockClick(ImageView lockImageView, int showType) {
                lockIndex = showType;
                final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);
                String savedData = SharedPreferencesManager.getInstance()
                        .getData(context, "lock" + contact.contactId, lockIndex + "");


                int tempIndex = (lockIndex < 1) ? (lockIndex + 1) : lockIndex;

                if (!TextUtils.isEmpty(savedData)) {
                    dialog.setTitle(getString(R.string.lock_title) + savedData);
                } else {
                    dialog.setTitle(getString(R.string.lock_title)
                            + getString(R.string.souding)
                            + tempIndex);
                }
                dialog.setTextNo(ChangeFocusZoomLandActivity.this.getString(R.string.cancel));
                dialog.setTextYes(ChangeFocusZoomLandActivity.this.getString(R.string.hint_ok));
                dialog.setOnYesClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (lockIndex) {
                            case 1:
                                DeviceCommander.getInstance().setGpio(getIpDeviceId(), contact.getPassword(),
                                        0, 2, new int[]{-15, 1000, -15},
                                        contact.getDeviceIp());
                                break;
                            case 2:
                                DeviceCommander.getInstance().setGpio(getIpDeviceId(), contact.getPassword(),
                                        0, 1, new int[]{-15, 1000, -15},
                                        contact.getDeviceIp());
                                break;
                        }

                        dialog.dismiss();

                    }
                });
                dialog.setOnNoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void dealLongLockClick(final TextView lockTextView, final int lockIndex) {
                final InputPasswordDialog inputLockDialog = new InputPasswordDialog(context);
                inputLockDialog.setType(0);
                inputLockDialog.show();
                inputLockDialog.settingDialog(
                        getString(R.string.room_name),
                        "",
                        getString(R.string.lock_name_hint),
                        100,
                        context.getString(R.string.hint_ok),
                        context.getString(R.string.cancel),
                        128);
                inputLockDialog.setInputPasswordClickListener(new InputPasswordDialog.InputPasswordClickListener() {
                    @Override
                    public void onOkClick(String psw1, String psw2) {
                        if (TextUtils.isEmpty(psw2)) {
                            T.showShort(context, R.string.input_empty);
                            return;
                        }
                        if (psw2.length() > 10) {
                            T.showShort(context, getString(R.string.input_overflow));
                            return;
                        }
                        lockTextView.setText(psw2);
                        // 跟新本地数据, 利于退出后保持状态不变
                        SharedPreferencesManager.getInstance().putData(context, "lock" + contact.contactId, lockIndex + "", psw2);
                        T.showShort(context, R.string.modify_finished);
                        inputLockDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        inputLockDialog.dismiss();
                    }
                });
            }
        });
        lockPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Confirming deletes the given preset slot through Utils.setHxstPrePoints option 1.
     * RET_DELETE_PRESETMOTOROS then removes it from the popup.
     */
    public void deletedPrepoint(final int num, final int PrePoints) {

        NotitleDialog notitleDialog = new NotitleDialog(context);
        WindowManager.LayoutParams params = notitleDialog.getWindow().getAttributes();
        params.width = DensityUtil.dip2px(context, 311);
        params.height = DensityUtil.dip2px(context, 140);
        notitleDialog.getWindow().setAttributes(params);
        notitleDialog.setOnConfirmOrCancelListener(new NotitleDialog.OnconfirmOrCancelListener() {

            @Override
            public void onConfirmClick() {
                showLoadingDialog();
                Utils.setHxstPrePoints(getIpDeviceId(), contact.getPassword(), 1, PrePoints);
            }

            @Override
            public void onCancelClick() {

            }
        });
        notitleDialog.show();
    }

    /**
     * 音量键调节
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if (++currentVolume > maxVolume) {
                currentVolume = maxVolume;
            }
            if (currentVolume != 0) {
                openVoiceState();
            }
            return false;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (--currentVolume < 0) {
                currentVolume = 0;
            }
            if (currentVolume == 0) {
                closeVoiceState();
            }
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        LogUtils.d(TAG, "action = " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentTime = 0;
                break;
            case MotionEvent.ACTION_UP:
                currentTime = 0;
                break;
            default:
                break;

        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCaptureScreenResult(boolean result, int PrePoint, boolean isShowIcon) {

        if (result == true) {

            if (PrePoint == -1) {
                String imagePath;
                try {
                    if (isShowIcon == true) {
                        imagePath = header_view.getHearPath(contact.contactId);
                    } else {
                        imagePath = Utils.getScreenShotImagePath(contact.contactId, 1).get(0);
                    }
                    new DrawTextImageTask(
                            isShowIcon == true ? null : CopyImageHandler, null, context).execute(imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isShowIcon == false) {

                try {
                    new CopyImgaShootTask(CopyImageHandler, PrePoint).execute(
                            Utils.getScreenShotImagePath(contact.contactId, 1).get(0),
                            Utils.getPrepointPath(contact.contactId, PrePoint));
                } catch (Exception e) {
                    try {
                        if (prepointPop != null)
                            prepointPop.addPrepoint(PrePoint);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

            }
        } else if (isShowIcon == false)
            T.showShort(context, R.string.shoot_screen_failure);
    }


    @Override
    public void onAvBytesPerSec(int bps) {
        if (titleViewPor != null) {
            titleViewPor.setBitRate(bps);
        }
        if (titleViewLand != null) {
            titleViewLand.setBitRate(bps);
        }
    }

    /**
     * Panoramas use 1. Otherwise view type 1 with scale 0 is 4:3 and other scales 16:9. Other
     * types use 4:3 for contact type 2 and 16:9 otherwise. Example: {1, 1} gives 1.7777778.
     */
    public void getRatio(int[] videoSize) {
        if (contact.isPanorama()) {
            ratio = 1;
        } else {
            if (videoSize[0] == 1) {
                if (videoSize[1] == 0) {
                    ratio = 1.3333334F;
                } else {
                    ratio = 1.7777778F;
                }
            } else {
                if (contact.contactType == 2) {
                    ratio = 1.3333334F;
                } else {
                    ratio = 1.7777778F;
                }
            }
        }
    }

    /**
     * Maps a saved position back to videoMode. Type 2: position 2 gives 0 and anything else 1.
     * Others: 0 gives 1, 1 gives 2, and anything else 0.
     */
    public int getVideoModebySavePosition(int savePosition) {
        int videoMode;
        if (contact.contactType == 2) {
            if (savePosition == 2) {
                videoMode = 0;
            } else {
                videoMode = 1;
            }
        } else {
            if (savePosition == 0) {
                videoMode = 1;
            } else if (savePosition == 1) {
                videoMode = 2;
            } else {
                videoMode = 0;
            }
        }
        return videoMode;
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case WHITELIGHT_MSG:
                DeviceCommander.getInstance().sendSyncRequest(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                break;
            case HIDE_PORTRIT_TOOLS:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT && hidePortroitTools) {
                    changePortControl();
                }
                break;
            case CALL_MSG:
                String mCallID = NpcCommon.mThreeNum + ":" + context.getResources().getString(R.string.app_name);
                if (channelId < 0) {
                    if (connectType == 1) {
                        isRtspType = true;
                        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", mCallID, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
                    } else {
                        isRtspType = false;
                        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.getRealContactID(), contact.getIpMark(), mCallID, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
                    }
                    count--;
                    if (channelId >= 0) {
                        pView.startPreview(channelId, screenOrientation);
                    }

                    LogUtils.d(TAG, "callDevice channelId:" + channelId);
                    if (count > 0) {
                        weakHandler.sendEmptyMessageDelayed(CALL_MSG, 500);
                    }
                }
                break;
            case HIDE_ALARM_MSG:
                NewMessageDialogUtil.hideNewMessageDialog(this, alarmDialog);
                break;
            case HIDE_ALARM_VOICE:
                hideAlarmCloseVoice();
                break;
            default:
                break;

        }
    }

    /**
     * Pending auto-hides are removed before the banner is taken off the video.
     */
    public void hideAlarmCloseVoice() {
        weakHandler.removeMessages(HIDE_ALARM_VOICE);
        if (alarmClose != null && isShowAlarmClose) {
            layout_p2p.removeView(alarmClose);
            isShowAlarmClose = false;
        }
    }

    public void hindLoadingDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Only results 1, 2 and 3 of the update-password page are passed to the manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (UpdatePwdManger.REQUEST_UPDATE_PWD_H5_ID == requestCode && (1 == resultCode || 2 == resultCode || 3 == resultCode)) {
            updatePwdManger.comeBackFromH5Web(resultCode);
        }
    }

    /**
     * Turning gestures off also removes any overlay still on the video.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_gesture:
                if (isChecked) {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_3Dfinger_on", "TJ_MONITOR_VERTICAL_3DFINGER_ON");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_3Dfinger_on", "TJ_MONITOR_FULL_3DFINGER_ON");
                    }
                    T.show(this, getResources().getString(R.string.three_gesture_be_opened), 2000);
                } else {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_3Dfinger_off", "TJ_MONITOR_VERTICAL_3DFINGER_OFF");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_3Dfinger_off", "TJ_MONITOR_FULL_3DFINGER_OFF");
                    }
                    T.show(this, getResources().getString(R.string.three_gesture_be_closed), 2000);
                    layout_p2p.removeView(threeDGestureView);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    public long exitTime = 0;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_btn:
            case R.id.iv_l_hangup:
            case R.id.iv_go_back:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context,"monitor_vertical_back","TJ_MONITOR_VERTICAL_BACK");
                } else {
                    ActionTrackUtil.trackEvent(context,"monitor_full_back","TJ_MONITOR_FULL_BACK");
                }
                // For one specific phone model, an active recording is stopped first and the
                // hang-up follows 200 ms later.
                boolean brand;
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
            // Zoom in and out step currentPosition by one through setFocusZoom. Fast double taps
            // are dropped.
            case R.id.zoom_out_iv: {
                if (!Utils.isFastDoubleClick()){
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context,"monitor_vertical_zoom_down","TJ_MONITOR_VERTICAL_ZOOM_DOWN");
                    }else{
                        ActionTrackUtil.trackEvent(context,"monitor_full_zoom_down","TJ_MONITOR_FULL_ZOOM_DOWN");
                    }
                    showLoadingDialog();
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
            // A selected button sends 1, otherwise 2. The selection flips only when
            // ACK_RET_SET_DOUBLE_CAMERA_ZOOM reports success.
            case R.id.iv_zoom:
            case R.id.zoom_control_iv: //数字变焦切换
                showLoadingDialog();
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
            case R.id.iv_l_screenshot:
            case R.id.iv_screenshot:
                ActionTrackUtil.trackEvent(context,"monitor_full_screenshot","TJ_MONITOR_FULL_SCREENSHOT");
                //截屏
                PermissionUtils.getPermissionCombined(this, REQUEST_SCREEN_SHOT_PERMISSION_ID, permissionCombinedResult,
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                break;
            case R.id.iv_p_screenshot:
            case R.id.vertical_screen_screenshot_iv:
                ActionTrackUtil.trackEvent(context,"monitor_vertical_screenshot","TJ_MONITOR_VERTICAL_SCREENSHOT");
                //截屏
                PermissionUtils.getPermissionCombined(this, REQUEST_SCREEN_SHOT_PERMISSION_ID, permissionCombinedResult,
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                break;

            case R.id.iv_p_video:
            case R.id.iv_l_video:
            case R.id.vertical_screen_record_iv: //竖屏录像
            case R.id.iv_record: { //横屏录像
                //设置录像
                PermissionUtils.getPermissionCombined(this, REQUEST_RECORD_VIDEO_PERMISSION_ID, permissionCombinedResult,
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                break;
            }

            case R.id.iv_p_voice:
            case R.id.iv_l_voice:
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
            case R.id.iv_p_speak:
            case R.id.iv_l_speak:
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
            case R.id.iv_l_full:
            case R.id.iv_to_full://横屏
                // Going full screen is allowed only while video plays and talk is off.
                if (isMonitoring && !isSpeak) {
                    ActionTrackUtil.trackEvent(context,"monitor_vertical_to_full","TJ_MONITOR_VERTICAL_TO_FULL");
                    steeringWheelViewBg.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.iv_set:
            case R.id.iv_setting: {
                ActionTrackUtil.trackEvent(context,"monitor_to_setting","TJ_MONITOR_TO_SETTING");
                // Opening settings goes through a password check. Its answer arrives in the
                // ACK_RET_CHECK_PASSWORD branch.
                DeviceCommander.getInstance().checkDevicePassword(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                showLoadingDialog();
                break;
            }

            case R.id.iv_direction_switch:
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
            case R.id.tv_definition:
            case R.id.tv_definition_cut://切换清晰度
                // The popup is created once. Picking an entry stops any recording, sends the mode,
                // and stores the matching videoMode (7 gives 1, 6 gives 0, 5 gives 2), which
                // onPause saves.
                if (mDefinitionPopupWindow == null) {
                    int w = Utils.dip2px(ChangeFocusZoomLandActivity.this, 77);
                    int h = Utils.dip2px(ChangeFocusZoomLandActivity.this, 120);
                    int clarity = getPositionByVideoMode();
                    mDefinitionPopupWindow = new IoTListPopupWindow(context, w, h, video_modes, clarity);
                    mDefinitionPopupWindow.setOnItemSelectedListener(new IoTListPopupWindow.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position) {
                            LogUtils.i(TAG, "definition selected " + video_modes.get(position).getMode());
                            if (isRecording) {
                                stopMonitorReocding();
                            }
                            //切换清晰度
                            DeviceCommander.getInstance().setVideoMode(video_modes.get(position).getMode(), channelId);
                            //次数统计
                            switch (video_modes.get(position).getMode()) {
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
                // Puts the popup above the label. Example: label 40 px, popup 120 px, 18 dp as 54
                // px gives -214.
                int offSetY = -(mTvDefinition.getHeight() + mDefinitionPopupWindow.getHeight()) - DensityUtil.dip2px(context, 18f);
                mDefinitionPopupWindow.showAsDropDown(mTvDefinition, offSetX, offSetY);
                break;
            // Reconnecting from the offline dialog starts scanning and finishes this screen.
            case R.id.ll_load_error://设备视频加载错误（设备离线）
                DevOfflinePromptDialog devOfflinePromptDialog = new DevOfflinePromptDialog(context);
                devOfflinePromptDialog.setDevOffLineListener(new DevOfflinePromptDialog.DevOffLineListener() {
                    @Override
                    public void onReConnectClick() {
                        devOfflinePromptDialog.dismiss();
                        //重新扫描
                        Intent intent = new Intent(context, DefinedScanActivity.class);
                        context.startActivity(intent);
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
        if (multiList == null) {
            multiList = new ArrayList<String>();
        }
        initUI();

        if (connectType == 0 && contact.canMonitor() == false) {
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
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
        updatePwdManger.destroyManager();
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
        if (loadDialog != null && loadDialog.isShowing() && !((Activity) context).isFinishing()) {
            loadDialog.cancelTimer();
        }
        if (whitelightHandler != null) {
            whitelightHandler.removeCallbacksAndMessages(null);
        }

        if (CopyImageHandler != null) {
            CopyImageHandler.removeCallbacksAndMessages(null);
        }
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

        if (v.getId() == R.id.iv_p_speak) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isMonitoring) {
                        return false;
                    }
                    ActionTrackUtil.trackEvent(context,"monitor_vertical_intercom1","TJ_MONITOR_VERTICAL_INTERCOM1");
                    requestAudioPermission();//请求录音权限
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    noSpeak();
                    return true;
            }
        } else if (v.getId() == R.id.iv_l_speak) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isMonitoring) {
                        return false;
                    }
                    ActionTrackUtil.trackEvent(context,"monitor_full_intercom1","TJ_MONITOR_FULL_INTERCOM1");
                    requestAudioPermission();//请求录音权限
                    return true;
                case MotionEvent.ACTION_CANCEL:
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
            TextViewCatch = TimeTextView.getDrawingCache();
        }
    }

    /**
     * 拦截异地登录
     */
    @Override
    public int onPreFinshByLoginAnother() {
        reject();
        return super.onPreFinshByLoginAnother();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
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
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDirectionChange(CameraSteeringWheelView.CommandOption opintion, byte[] str) {
        if (loadErrorView != null && loadErrorView.getVisibility() == View.VISIBLE) {
            return;
        }
        // 画面翻转时，方向指令随之反转
        int cmd = opintion.cmdOption;
        if (isHorizontalFlip) {
            // When the picture is mirrored left to right, a left press must move the camera right
            // and the reverse, so the command code is swapped before it is sent. Only this call's
            // code is swapped; the shared enum constant keeps its own.
            if (CameraSteeringWheelView.CommandOption.TURN_LEFT == opintion) {
                cmd = 1;
            } else if (CameraSteeringWheelView.CommandOption.TURN_RIGHT == opintion) {
                cmd = 0;
            }
        }
        // The same swap applies to up and down when the picture is flipped vertically, for this call
        // only.
        if (isVerticalFlip) {
            if (CameraSteeringWheelView.CommandOption.TURN_DOWN == opintion) {
                cmd = 3;
            } else if (CameraSteeringWheelView.CommandOption.TURN_UP == opintion) {
                cmd = 2;
            }
        }
        MediaPlayer.getInstance().native_p2p_hxst_control(channelId, cmd, str);
        LogUtils.d(TAG, "type = " + opintion);
    }

    @Override
    public void onP2PViewSingleTap(MotionEvent event) {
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
        pView.release();
        if (contact != null) {
            SharedPreferencesManager.getInstance().putCurrentDeviceClarity(ChangeFocusZoomLandActivity.this,
                    contact.contactId, videoMode);
        }

        if (updatePwdManger == null || !updatePwdManger.dialogShowing()) {
            reject(false);
        }
    }
    public String pathName =
            "";

    @Override
    public void onZoomPicture(float xDown, float yDown, float xUp, float yUp, MoveLinerAction moveLinerAction) {
        if (cbSwitchGesture.isChecked() && isMonitoring) {
            whitelightHandler.removeCallbacks(removeGestureThread);

            threeDGestureView.onZoomPicture(xDown, yDown, xUp, yUp, layout_p2p, moveLinerAction, ratio, new ThreeDGestureView.GestureMoveListener() {
                @Override
                public void onSuccess(CameraSteeringWheelView.CommandOption option, byte[] bytes) {
                    MediaPlayer.getInstance().native_p2p_hxst_control(channelId, option.cmdOption, bytes);
                    LogUtils.d(TAG, "zoom:" + Arrays.toString(bytes));
                }

                @Override
                public void onFailure() {

                }
            });

            whitelightHandler.postDelayed(removeGestureThread, 800);
        }
    }


    public ArrayList<Integer> preSetLocations = new ArrayList<>();

    /**
     * Keeps the indices of 1 bits. Example: {1, 0, 1} gives [0, 2].
     */
    public void setLocation(int[] preSetLocations) {
        this.preSetLocations.clear();
        for (int i = 0; i < preSetLocations.length; i++) {
            if (preSetLocations[i] == 1) {
                this.preSetLocations.add(i);
            }
        }
    }


    /**
     * Alarm types 13 and 54 start the banner in state 2, others in 0. A banner is created only if
     * none exists, and it hides itself after 15 s.
     */
    public void showAlarmCloseVoice(int type) {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionTrackUtil.trackEvent(context, "monitor_vertical_alerticon", "TJ_MONITOR_VERTICAL_ALERTICON");
        } else {
            ActionTrackUtil.trackEvent(context, "monitor_full_alerticon", "TJ_MONITOR_FULL_ALERTICON");
        }
        int alarmAcount = 0;
        if (type == 13 || type == 54) {
            alarmAcount = 2;
        }
        if (!isShowAlarmClose && alarmClose == null) {
            alarmClose = new AlarmCloseVoice(context, contact.contactId);
            alarmClose.setcloseClickListener(clistener);
            alarmClose.setState(alarmAcount);
            layout_p2p.addView(alarmClose);
            isShowAlarmClose = true;
            weakHandler.sendEmptyMessageDelayed(HIDE_ALARM_VOICE, 15 * 1000);
        }
    }

    public void showDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        deleteDialog = new ConfirmDialog(context);
        deleteDialog.setTitle(context.getResources().getString(R.string.delete_preset_title));
        deleteDialog.setGravity(Gravity.CENTER);
        deleteDialog.setTxButton(context.getResources().getString(R.string.got_it));
        deleteDialog.setOnComfirmClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        deleteDialog.show();
    }

    /**
     * Before the first picture, codes other than 9, 0, 3, 4, 5 and 7 retry once, 200 ms later on a
     * background thread. Otherwise non-9 errors fill the error view: code 0 shows a permission
     * message for non-owned devices, and an offline device overrides any text. Code 0 also opens
     * the password dialog.
     */
    public void showError(String strMsg, int error) {
        if (!connectSenconde) {
            if (error != 9 && error != 0 && error != 3
                    && error != 4 && error != 5 && error != 7) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            connectSenconde = true;
                            callDevice();
                        }
                    }
                }).start();
                return;
            }
        }
        if (loadErrorView != null && error != 9) {
            if (error == 0) {
                if (contact.getAddType() == 0) {
                    loadErrorView.setError(strMsg);
                } else {
                    String strlinkDevice = getResources().getString(R.string.insufficient_permission);
                    loadErrorView.setError(strlinkDevice);
                }
            } else {
                loadErrorView.setError(strMsg);
                stopTouchTimer();
            }
            if (contact.onLineState == 0) {
                loadErrorView.setError(getResources().getString(R.string.device_offline_error));
            }
            loadErrorView.setVisibility(View.VISIBLE);
        }
        if (error == 0) {
            showPasswordErrorDialog();
        }
    }

    /**
     * Add type 1 shows the reset dialog, type 2 the unused dialog, and others, or a null contact,
     * the password error dialog.
     */
    public void showPasswordError(Context context, Contact contact) {
        if (contact == null) {
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(context);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
            return;
        }
        if (contact.getAddType() == 1) {//重置
            showResetDialog();
        } else if (contact.getAddType() == 2) {//过期
            showUnUseDialog();
        } else {
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(context);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
        }
    }

    /**
     * The password error dialog is created once. With a contact, the shared util decides which
     * prompt to show.
     */
    public void showPasswordErrorDialog() {
        if (contact == null) {
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(this);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
            return;
        }
        if (passwordErrorDialog == null)
            passwordErrorDialog = new PasswordErrorDialog(this);
        if (!passwordErrorDialog.isShowing()) {
            ShowPasswordErrorUtil.showPasswordError(this, contact, passwordErrorDialog);
        }
    }

    public void showPasswordInput(Contact contact) {
        if (inputPwdDialog != null && inputPwdDialog.isShowing()) {
            return;
        }
        inputPwdDialog = new InputPasswordDialog(this);
        inputPwdDialog.setInputPasswordClickListener(inputPwdClickListener);
        inputPwdDialog.setContactId(contact.contactId);
        inputPwdDialog.show();
    }

    public void showResetDialog() {
        if (resetDialog != null && resetDialog.isShowing()) {
            return;
        }
        resetDialog = new ConfirmDialog(this);
        resetDialog.setTitle(getResources().getString(R.string.insufficient_permission) + "!\n" + getResources().getString(R.string.reset_device_tip));
        resetDialog.setGravity(Gravity.CENTER);
        resetDialog.setTxButton(getResources().getString(R.string.got_it));
        resetDialog.setOnComfirmClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (resetDialog != null) {
                    resetDialog.dismiss();
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        resetDialog.show();
    }

    /**
     * Both the button and any dismissal hang up and finish.
     */
    public void showSingleHangupDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle(getResources().getString(R.string.call_hung_up));
        confirmDialog.setOnComfirmClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                reject();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reject();
            }
        });
        confirmDialog.show();
    }

    public void showUnUseDialog() {
        if (unUseDialog != null && unUseDialog.isShowing()) {
            return;
        }
        unUseDialog = new ConfirmDialog(this);
        unUseDialog.setTitle(getResources().getString(R.string.device_unused_title));
        unUseDialog.setGravity(Gravity.CENTER);
        unUseDialog.setTxButton(getResources().getString(R.string.got_it));
        unUseDialog.setOnComfirmClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (unUseDialog != null) {
                    unUseDialog.dismiss();
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        unUseDialog.show();
    }


    /**
     * If the file name cannot be built, the previous pathName, initially empty, is passed to
     * startRecord.
     */
    public void startMonitorRecoding(Contact contact) {
        try {
            pathName = Utils.getVideoRecodeName(NpcCommon.mThreeNum, contact);
        } catch (NoSuchFieldException | NullPointerException e) {
            T.show(context, R.string.no_storage_card, 2000);
            e.printStackTrace();
        }
        if (DeviceCommander.getInstance().startRecord(channelId, pathName)) {
            isRecording = true;
            iv_p_video.setSelected(true);
            iv_l_video.setSelected(true);
            ShowRecordStateView(screenOrientation,
                    2);
            T.showShort(context, R.string.record_started);
        } else {
            T.showLong(context, getResources().getString(R.string.record_not_started));
        }
    }

    /**
     * stopRecord returning 0 is reported as too short. Any other value reports the folder the file
     * was saved to.
     */
    public void stopMonitorReocding() {

        isRecording = false;
        iv_p_video.setSelected(false);

        iv_l_video.setSelected(false);

        if (DeviceCommander.getInstance().stopRecord(channelId) == 0) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_too_short", "TJ_MONITOR_VERTICAL_TOO_SHORT");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_too_short", "TJ_MONITOR_FULL_TOO_SHORT");
            }
            T.showLong(context, R.string.record_too_short);
        } else {
            String savePath = AppConfig.Relese.LOCALVIDEO_PATH + File.separator
                    + NpcCommon.mThreeNum + File.separator
                    + contact.contactId;
            T.showLong(context,
                    getResources().getString(R.string.record_saved_to)
                            + savePath);
        }
        DismissRecordStateView();
    }


    /**
     * 关闭云台控制
     */
    private void hideModeControl(boolean isAnim) {
        if (isAnim) {
            ActionTrackUtil.trackEvent(context, "monitor_more_close", "TJ_MONITOR_MORE_CLOSE");
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.grid_ctl_hide);
            anim.setAnimationListener(grideHideAnimationListener);
            mCenterGridCtlView.startAnimation(anim);

        } else {
            portraitWheelView.setVisibility(View.VISIBLE);
            mCenterGridCtlView.setVisibility(View.GONE);
            mCenterGridCtlView.show(false);
        }
    }

    /**
     * 控制界面的切换
     */
    private void setViewModeChange(boolean anim) {

        if (p_control != null && p_control.getMoreBtnStatus()) {
            dismissRememberPointPopWindow();
            hideModeControl(anim);
            p_control.setMoreBtnStatus(false);
        }
    }

    /**
     * Only control sensors are queried, by their sensor data.
     */
    private void getLampState(byte command, Sensor sensor) {
        if (sensor.isControlSensor()) {
            FisheyeSetHandler.getInstance()
                    .sGetLampStatu(getIpDeviceId(), contact.getPassword(), command, sensor.getSensorData());
        }
    }

    private void reject() {
        reject(true);
    }

    @Override
    public int getActivityInfo_2() {
        return 35;
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onGoBack() {
    }

    @Override
    public void onGoFront() {
    }

    @Override
    public void turnCamera() {
    }

    /**
     * Counts idle seconds on the UI thread. From 890 the warning dialog is shown, each tick only
     * if not already showing. Past 900 the call ends without finishing, the view is released and
     * the timer stops.
     */
    public class MyTask extends TimerTask {
        private MyTask() {
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    if (currentTime > 900) {
                        isTimeOut = true;
                        reject(false);
                        if (pView != null) {
                            pView.release();
                        }
                        if (normalDialog != null) {
                            normalDialog.dismiss();
                            normalDialog = null;
                        }
                        stopTouchTimer();
                    } else if (currentTime >= 890) {
                        if (CheckActivityUseableUtil.isUseable(ChangeFocusZoomLandActivity.this)) {
                            showWatchLongTimeDialog();
                        }
                    }
                }
            });
        }
    }
}
