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
import lib.p2p.command.DeviceCommander;
import lib.media.video.mode.VideoMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Landscape monitor screen for one device. Much of its state is public fields read by the
 * listeners and the timer task declared here, so those fields must be set before the listeners or
 * the timer can fire.
 */
public class ChangeFocusZoomLandActivity extends Base3DGestureActivity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, CameraSteeringWheelView.DirectionCallBack, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    public static final int CALL_MSG = 17;
    public static final int GESTURE_PICTURE_AUTO_REMOVE_INTERVAL = 800;
    public static final int HIDE_ALARM_MSG = 36;
    public static final int HIDE_ALARM_VOICE = 35;
    public static final int HIDE_PORTRIT_TOOLS = 34;
    public static final int REQUEST_RECORD_VIDEO_PERMISSION_ID = 2;
    public static final int REQUEST_SCREEN_SHOT_PERMISSION_ID = 3;
    public static final int WHITELIGHT_MSG = 64;
    public static final String TAG = ChangeFocusZoomLandActivity.class.getSimpleName();
    public static final int REQUEST_AUDIO_SPEAK_PERMISSION_ID = 1;
    public static final int SYSROTATIONOPENSTATUS = 1;
    public static final int LOCKHEIGHT = 112;
    public static final int SwitchH = 107;
    public boolean isFirstAdded = false;
    public int channelId = -1;
    public ArrayList<VideoMode> video_modes = new ArrayList<VideoMode>();
    public int currentVolume;
    public int maxVolume;
    public int sendCount;
    public int connectType;
    /**
     * Maps a grid menu item's mode to an action. Modes 2, 3 and 4 send the item's current open
     * state to the device as 1 (on) or 0 (off), after a loading dialog is shown. Any unlisted
     * mode, including 5 and 6, does nothing.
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
                        ActionTrackUtil.onEvent(context, "monitor_white_light_on", "TJ_MONITOR_WHITE_LIGHT_ON");
                        // Passes the real contact ID, the password and the device IP. A null
                        // contact here throws before any command is sent, so contact must be
                        // assigned before the menu is usable.
                        DeviceCommander.getInstance().setWhiteLightState(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.onEvent(context, "monitor_white_light_off", "TJ_MONITOR_WHITE_LIGHT_OFF");
                        DeviceCommander.getInstance().setWhiteLightState(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 2://红外
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.onEvent(context, "monitor_infrared_on", "TJ_MONITOR_INFRARED_ON");
                        DeviceCommander.getInstance().setInfraredState(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.onEvent(context, "monitor_infrared_off", "TJ_MONITOR_INFRARED_OFF");
                        DeviceCommander.getInstance().setInfraredState(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 4://开关
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.onEvent(context, "monitor_old_light_on", "TJ_MONITOR_OLD_LIGHT_ON");
                        DeviceCommander.getInstance().setLightState(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.onEvent(context, "monitor_old_light_off", "TJ_MONITOR_OLD_LIGHT_OFF");
                        DeviceCommander.getInstance().setLightState(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 7:
                    // Passes the shared sensors list itself, so changes made to it later also
                    // reach the popup if it keeps the reference.
                    showSwitchPop(sensors);
                    break;
                default:
                    break;
            }
        }
    };
    public boolean isHorizontalFlip;
    public PopupWindow.OnDismissListener onDismissedListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            titleTv.setSelected(false);
        }
    };
    public float ratio;
    /**
     * Switching device closes the device list first, whatever is picked. Picking the device
     * already shown stops there, so the current stream is not restarted.
     */
    public MonitorDeviceListView.OnItemClickedListener onItemClickedListener = new MonitorDeviceListView.OnItemClickedListener() {
        @Override
        public void onItemClicked(ContactDevice contactDevice) {
            ActionTrackUtil.onEvent(context, "monitor_switch_device", "TJ_MONITOR_SWITCH_DEVICE");
            if (mMonitorDeviceListView != null && mMonitorDeviceListView.isShowing()) {
                mMonitorDeviceListView.dismiss();
            }
            // Compares contactId with equals, so the selected contact's contactId must not be
            // null.
            if (contactDevice.getContact().contactId.equals(contact.contactId)) {
                return;
            }
            // Clears the title's selected state by hand, because onDismissedListener may not run
            // for this path.
            titleTv.setSelected(false);
            seeMonitor(contactDevice.getContact().contactId, false);
        }
    };
    public TextView tx_offline_time;
    public int currentPosition = 0;
    public RelativeLayout title_rl;
    public LinearLayout l_control;
    public ImageView iv_p_screenshot, iv_p_speak, iv_p_voice, iv_p_video;
    public ImageView iv_full_screen, iv_l_screenshot, iv_l_speak, iv_l_voice, iv_l_video;
    public boolean isShowAlarmClose = false;
    public boolean isCallAnother = false;
    public SpeakingView mIvTalkingAnim;
    public boolean isShowControl = true;
    public boolean isShowScreenShot = false;
    public ScreenShotDialog screenShotDialog;
    public boolean isSurpportOpenDoor = false;
    public RelativeLayout header_rl;
    public RelativeLayout bottom_control_rl;
    public ImageView back_btn;
    public HeaderView header_view;
    public GridPopupMenu mCenterGridCtlView;
    public TextView mTvDefinition;
    /**
     * Only onModeClicked is handled. Screenshot, speak, record and mute clicks from the bottom bar
     * are ignored by this listener.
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

            // Each item is added only when containsIndex reports it missing, so clicking the mode
            // button more than once does not duplicate menu entries. Playback is added unless the
            // device was added with type 2 while permission management is on and permission 5 is
            // missing.
            if (!containsIndex(0)) {
                if (contact.getAddType() != 2 || !contact.isStartPermissionManage() || contact.hasPermission(5)) {
                    menuItemList.add(playbackItem);
                }

            }
            if (!containsIndex(1)) {
                // Alarm is shown for add types 0 and 1. Type 2 needs permission management on and
                // permission 6. Any other add type never gets it. The open state is refreshed only
                // on the first add, not on later clicks.
                if (contact.getAddType() == 0 || contact.getAddType() == 1 ||
                        (contact.getAddType() == 2 && contact.isStartPermissionManage() && contact.hasPermission(6))) {
                    alarmItem.setOpen(alarmOn(contact));
                    menuItemList.add(alarmItem);
                }
            }
            // The multi-view item has no permission check and is always offered.
            if (!containsIndex(9)) {
                menuItemList.add(multiItem);
            }
            // The menu list is pushed before the grid is shown or hidden, so the grid never shows
            // a stale list. menuItemList must be non-null by this point.
            mCenterGridCtlView.setMenuList(menuItemList);
            if (isGridMode) {
                showModeControl();
            } else {
                hideModeControl();
            }
        }
    };
    public CameraSteeringWheelView portraitWheelView;
    public CameraSteeringWheelView landScapeWheelView;
    public ImageView zoom_control_iv;
    public ImageView iv_set;
    public RelativeLayout rl_control;
    public ImageView iv_hangup;
    //预置点管理view
    public PreSetLocationLayout preSetLocationLayout;
    /**
     * On the exit-monitor broadcast, reject(false) runs before finish() so the call is torn down
     * while the activity is still alive. Any other action is ignored. A broadcast with no action
     * would throw here.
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
    public int mOrientation;
    public RelativeLayout steeringWheelViewBg;
    public boolean isVerticalFlip;
    public Context context;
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
    public int isSend;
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
    public int screenOrientation;
    public GridPopupMenu.MenuItem sensorItem;
    public SwitchPopwindow switchPop;
    public TimerTask task;
    public ThreeDGestureView threeDGestureView;
    public MyTimerTask timerTask;
    public TextView titleTv;
    public MonitorTitleView titleViewLand;
    public MonitorTitleView titleViewPor;
    public Timer touchTimer;
    public TextView tx_help;
    public TextView tx_open_offline_notify;
    public ConfirmDialog unUseDialog;
    public NormalDialog unboundDialog;
    public UpdatePwdManger updatePwdManger;
    public VideoStatusView vRecordStatus;
    public int videoMode;
    public WeakHandler weakHandler;
    public GridPopupMenu.MenuItem whiteLightItem;
    public Handler whitelightHandler;
    public boolean isRegFilter = false;
    public boolean isReject = false;
    public boolean isCloseVoice = false;
    public boolean connectSenconde = false;
    public boolean isRecording = false;
    public boolean isMonitoring = false;
    public boolean isSpeak = false;
    public int defenceState = -1;
    public boolean isDefencePermission = true;
    public boolean bSensorTracker = false;
    public ArrayList<MenuItemView> list = new ArrayList<>();
    /**
     * -1 marks preset-point info as not yet received. Being a byte, it cannot hold values above
     * 127.
     */
    public byte PrePointInfo = -1;
    public boolean isSupportPrepoint = false;
    public boolean isSupportFoucusZoom = false;
    public boolean isRequestRecord = false;
    /**
     * -1 marks the lock state and lock index as unknown until the device reports them.
     */
    public int lockState = -1;
    public int lockIndex = -1;
    public boolean isToPanorma = false;
    public int guideClickCount = 0;
    public boolean isRtspType = false;
    public boolean isFirstShowRtspUpdate = true;
    public boolean isSupportCameraZoom = false;
    /**
     * Fires on the touchTimer thread, so all view work is posted to the UI thread. The cast
     * requires context to be this activity, or it throws ClassCastException.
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
}
