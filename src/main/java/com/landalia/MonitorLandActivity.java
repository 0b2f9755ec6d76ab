package com.landalia;
import android.app.AlertDialog;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.landalia.data.Contact;
import com.landalia.data.GarageLightState;
import com.landalia.entity.AlarmMessage;
import com.landalia.entity.Sensor;
import com.landalia.monitor.bean.ContactDevice;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.IoTListPopupWindow;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.MonitorDeviceListView;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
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
import com.landalia.widget.menulist.MenuItemView;
import com.landalia.widget.menulist.MenuRecycleView;
import com.p2p.core.BaseMonitorActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

import lib.iot.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import lib.video.codec.model.VideoMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorLandActivity extends BaseMonitorActivity implements
        View.OnClickListener,
        View.OnTouchListener,
        UpdatePwdManger.OnUpdatePwdDialogListener,
        WeakHandler.IHandler {
    public static final String TAG = "MonitorLandActivity";
    public static final int LOCKHEIGHT = 112;
    public boolean isRegFilter = false;
    public ImageView iv_hangup;
    public ImageView iv_p_voice;
    public ImageView iv_p_speak;
    public ImageView iv_p_screenshot;
    public ImageView iv_p_video;
    public ImageView iv_l_screenshot;
    public ImageView iv_l_speak;
    public ImageView iv_l_video;
    public HeaderView header_view;
    public Timer touchTimer;
    public TimerTask task;
    public MyTimerTask timerTask;
    public LinearLayout ll_offline;
    public RelativeLayout talking_rl;
    public TextView tx_open_offline_notify;
    public ImageView iv_l_voice;
    public boolean isReject = false;
    public boolean isCloseVoice = false;
    public TextView tx_help;
    public TextView tx_offline_time;
    public AlarmCloseVoice alarmClose;
    public AlarmCloseVoice alarmCloseVoice;
    public AudioManager audioManager;
    public int maxVolume;
    public int currentVolume;
    public Context context;
    public RelativeP2PView layout_p2p;
    public FrameLayout layout_center;
    public FrameLayout center_ctl_fl;
    public MoniterTimeTextview TimeTextView;
    public Contact contact;
    public RelativeLayout bottom_control_rl;
    public boolean connectSenconde = false;

    public boolean isRecording = false;
    public boolean isMonitoring = false;
    public boolean isSpeak = false;
    public int defenceState = 0;
    public boolean isDefencePermission = true;
    public int mOrientation;
    public boolean bSensorTracker = false;
    public int screenOrientation;
    public OrientationEventListener mOrientationEventListener;
    public NormalDialog unboundDialog;
    public AlarmMessage alarmMessage;
    public RelativeLayout title_rl, rl_control, header_rl;
    public RelativeLayout layout_title;
    public MonitorBottomControlView p_control;
    public ImageView zoom_reduce, zoom_add,zoom_control_iv,door_control_iv;
    public SeekBar seebar_zoom;
    public RelativeLayout rl_zoom;
    public LinearLayout l_control;
    public ImageView iv_set;
    public ImageView iv_full_screen;
    public ImageView mIvDirectSwitch;
    public TextView titleTv;
    public TextView mTvDefinition;
    public IoTListPopupWindow mDefinitionPopupWindow;
    public SpeakingView mIvTalkingAnim;
    public MonitorTitleView titleViewLand;
    public MonitorTitleView titleViewPor;
    public MonitorDeviceListView mMonitorDeviceListView;
    public MonitorLoadErrorView loadErrorView;
    public MenuRecycleView control_list;
    public String imgPath;
    public Bitmap TextViewCatch;
    public ImageView back_btn;
    public ArrayList<MenuItemView> list = new ArrayList<>();
    public NormalDialog loadDialog;
    public NormalDialog alarmDialog;
    /**
     * -1 means no preset point information has been received yet.
     */
    public byte PrePointInfo = -1;
    public boolean isSupportPrepoint = false;
    public boolean isSupportFoucusZoom = false;
    public int currentPosition = 0;
    public boolean isShowAlarmClose = false;
    public boolean isCallAnother = false;
    public boolean isShowControl = true;
    public boolean isShowScreenShot = false;

    public boolean isSurpportOpenDoor = false;

    public MobileFlowTipView llMobileFlowTip;

    public boolean rejectMonitor;

    public boolean isRequestRecord = false;

    /**
     * -1 means the lock state is not yet known.
     */
    public int lockState=-1;
    public boolean isTimeOut;
    /**
     * -1 means no lock is selected.
     */
    public int lockIndex = -1;

    public boolean isToPanorma = false;

    public GridPopupMenu.MenuItem infraredItem;
    public GridPopupMenu.MenuItem lightItem;
    public GridPopupMenu.MenuItem playbackItem;
    public GridPopupMenu.MenuItem alarmItem;
    public GridPopupMenu.MenuItem sensorItem;
    public GridPopupMenu.MenuItem presetPointItem;
    public GridPopupMenu.MenuItem multiItem;
    public List<GridPopupMenu.MenuItem> menuItemList;
    public GridPopupMenu.MenuItem garageLightItem;
    public GridPopupMenu.MenuItem whiteLightItem;
    public GridPopupMenu.MenuItem driveLightItem;

    public int lastGarageLightState = 0;
    public int lastExpulsionState = 0;
    public int lightSupport;

    public GridPopupMenu mCenterGridCtlView;

    public boolean isUpdateingPwd;
    public boolean isH265 = false;
    public boolean isOpenStorageService = false;

    /**
     * -1 means no channel is selected.
     */
    public int channelId = -1;
    public DirectionControlView mDirectionControlView;
    public DirectionControlView mCenterDirectionCtlView;
    public GridPopupMenu mCenterGridCtlView2;
    public GarageLightState garageLightState;
    public Contact currentMonitor;
    public PreSetLocationLayout preSetLocationLayout;
    public Intent mIntent;
    public SwitchPopwindow switchPop;
    public RememberPontPopWindow prepointPop;
    public ConfirmOrCancelDialog expulsionDialg;
    public ArrayList<String> multiList;
    public float ratio;
    public Handler myHandler = new Handler();
    public Handler whitelightHandler;
    public AlertDialog updateAppDialog;
    public UpdatePwdDialog rtspDialog;


    public GridPopupMenu.OnItemClickedListener itemClickedListener = new GridPopupMenu.OnItemClickedListener() {

        @Override
        public void onItemClicked(GridPopupMenu.MenuItem item) {
            LogUtils.i(TAG, "Grid popup menu clicked " + item);
            // Modes 0 to 9 map to the grid items: playback, alarm, infrared, white light, old
            // light, expulsion, garage light, sensors, preset points and multi-view.
            switch (item.getMode()) {
                case 0:
                    playbackAction();
                    break;
                case 1:
                    alarmAction();
                    break;
                case 2:
                    // The loading dialog stays up until the device answers the switch command.
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_infrared_on", "TJ_MONITOR_INFRARED_ON");
                        // The switch value is 1 for on and 0 for off, matching the item's new open
                        // state.
                        DeviceCommander.getInstance().setInfraredSwitch(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_infrared_off", "TJ_MONITOR_INFRARED_OFF");
                        DeviceCommander.getInstance().setInfraredSwitch(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 3:
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_white_light_on", "TJ_MONITOR_WHITE_LIGHT_ON");
                        DeviceCommander.getInstance().setWhiteLightSwitch(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_white_light_off", "TJ_MONITOR_WHITE_LIGHT_OFF");
                        DeviceCommander.getInstance().setWhiteLightSwitch(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 4:
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_old_light_on", "TJ_MONITOR_OLD_LIGHT_ON");
                        DeviceCommander.getInstance().setLightSwitch(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_old_light_off", "TJ_MONITOR_OLD_LIGHT_OFF");
                        DeviceCommander.getInstance().setLightSwitch(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 5:
                    if (item.isOpen()) {
                        // turning expulsion on needs confirmation first
                        showExpulsionDialog(item);
                    } else {
                        // Turning expulsion off skips confirmation; local state is set to 0 before
                        // sending so it matches the command already on its way.
                        showLoadingDialog();
                        byte[] expulsionData = GarageLightState.getSetExpulsionStateData(0);
                        garageLightState.setExpulsionState(0);
                        DeviceCommander.getInstance().sendGarageLightData(contact.getRealContactID(), contact.getPassword(), expulsionData, contact.getDeviceIp());
                    }
                    break;
                case 6:
                    showLoadingDialog();
                    if (item.isOpen()) {
                        // Local garage light state is updated before the reply arrives; a failed
                        // send leaves it out of step with the device.
                        byte[] openLightData = GarageLightState.getSetLightStateData(1);
                        garageLightState.setLightState(1);
                        DeviceCommander.getInstance().sendGarageLightData(contact.getRealContactID(), contact.getPassword(), openLightData, contact.getDeviceIp());
                    } else {
                        byte[] openLightData = GarageLightState.getSetLightStateData(0);
                        garageLightState.setLightState(0);
                        DeviceCommander.getInstance().sendGarageLightData(contact.getRealContactID(), contact.getPassword(), openLightData, contact.getDeviceIp());
                    }
                    break;
                case 7:
                    // Uses the sensors list as it is now, which may still be empty if no sensor
                    // data has arrived yet.
                    showSwitchPop(sensors);
                    break;
                case 8:
                    showRememberPontPopWindow();
                    break;
                case 9:
                    multiAction();
                    break;
                default:
                    break;
            }
        }
    };


    public List<Sensor> sensors = new ArrayList<>();


    public MonitorDeviceListView.OnItemClickedListener onItemClickedListener = new MonitorDeviceListView.OnItemClickedListener() {
        @Override
        public void onItemClicked(final ContactDevice device) {
            ActionTrackUtil.trackEvent(context, "monitor_switch_device", "TJ_MONITOR_SWITCH_DEVICE");

            if (mMonitorDeviceListView != null && mMonitorDeviceListView.isShowing()) {
                mMonitorDeviceListView.dismiss();
            }

            // Picking the device already on screen only closes the list and keeps the current
            // session running.
            if (device.getContact().contactId.equals(contact.contactId))
                return;

            // The title is deselected before switching so its arrow state matches the closed
            // device list.
            titleTv.setSelected(false);
            seeMonitor(device.getContact().contactId, false);
        }
    };


    public BroadcastReceiver behindBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Another screen can close this one with this broadcast; the session is rejected
            // before finish so the stream is torn down with it.
            if (intent.getAction().equals("com.quareza.EXIT_MONITOR")) {
                reject(false);
                finish();
            }
        }
    };

    public DirectionControlView.OnDirectionPressListener onDirectionPressListener = new DirectionControlView.OnDirectionPressListener() {
        @Override
        public void onLongPressedUp(int direction, int step, int count) {
            // Releasing a long press cancels every pending direction message, not just the one
            // that was pressed, so no queued move keeps turning the camera.
            if (weakHandler != null) {
                weakHandler.removeMessages(DIRECTION_RIGHT_MSG);
                weakHandler.removeMessages(DIRECTION_LEFT_MSG);
                weakHandler.removeMessages(DIRECTION_DOWN_MSG);
                weakHandler.removeMessages(DIRECTION_UP_MSG);
            }
        }

        @Override
        public void onLongPressedDown(int direction, int step, int count) {
            // direction: 0 top, 1 right, 2 bottom, 3 left
            switch (direction) {
                case 0:
                    LogUtils.d(TAG, "DIRECTION_TOP");
                    if (weakHandler != null) {
                        weakHandler.sendEmptyMessage(DIRECTION_UP_MSG);
                    }
                    break;
                case 1:
                    LogUtils.d(TAG, "DIRECTION_RIGHT");
                    if (weakHandler != null) {
                        weakHandler.sendEmptyMessage(DIRECTION_RIGHT_MSG);
                    }
                    break;
                case 2:
                    LogUtils.d(TAG, "DIRECTION_BOTTOM");
                    if (weakHandler != null) {
                        weakHandler.sendEmptyMessage(DIRECTION_DOWN_MSG);
                    }
                    break;
                case 3:
                    LogUtils.d(TAG, "DIRECTION_LEFT");
                    if (weakHandler != null) {
                        weakHandler.sendEmptyMessage(DIRECTION_LEFT_MSG);
                    }
                    break;
            }
        }
    };

    /**
     * Clears the selected title state whenever a popup closes, however it was closed.
     */
    public PopupWindow.OnDismissListener onDismissedListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            titleTv.setSelected(false);
        }
    };

    /**
     * Runs on the Timer thread, so the UI change is posted to the main thread; context is cast to
     * this activity, so it must be this activity.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            ((MonitorLandActivity) context)
                    .runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Controls auto-hide only in landscape and only when shown, since
                            // changeControl toggles visibility and would otherwise show them
                            // again.
                            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                                // hide the controls in landscape when they are shown
                                if (isShowControl) {
                                    changeControl();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Each click rebuilds the grid menu from permissions before showing or hiding the mode panel.
     */
    public MonitorBottomControlView.OnModeClickedListener onModeClickedListener = new MonitorBottomControlView.OnModeClickedListener() {
        @Override
        public void onModeClicked(boolean checked) {
            // Playback (grid mode 0) is added unless the device is shared (add type 2) with
            // permission management on and permission 5 missing; containsIndex guards against
            // adding it twice on repeated clicks.
            if (!containsIndex(0) && (contact.getAddType() != 2 || !contact.isStartPermissionManage()
                    || contact.hasPermission(5))) {
                menuItemList.add(playbackItem);
            }
            // Alarm (grid mode 1) is added for add types 0 and 1, or for add type 2 only when
            // permission management is on and permission 6 is granted; its open state is refreshed
            // from the contact each time it is added.
            if (!containsIndex(1) && (contact.getAddType() == 0 || contact.getAddType() == 1
                    || (contact.getAddType() == 2 && contact.isStartPermissionManage() && contact.hasPermission(6)))) {
                alarmItem.setOpen(alarmOn(contact));
                menuItemList.add(alarmItem);
            }
            // The multi-view item (grid mode 9) needs no permission and is only guarded against
            // duplicates.
            if (!containsIndex(9)) {
                menuItemList.add(multiItem);
            }

            // Both grid views get the same list instance, so later changes to menuItemList show in
            // both.
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
            LogUtils.d(TAG, "onModeClickedListener onModeClicked\uff1a" + checked);
            if (checked) {
                showModeControl();
            } else {
                hideModeControl();
            }
        }

        @Override
        public void onSpeakClicked(boolean checked) {

        }

        @Override
        public void onMuteClicked(boolean mute) {

        }

        @Override
        public void onScreenShot() {

        }

        @Override
        public void onRecordClicked(boolean checked) {

        }
    };



    /**
     * Request codes tell permission results apart for speaking, recording and screenshots.
     */
    public static final int REQUEST_AUDIO_SPEAK_PERMISSION_ID = 1;
    public static final int REQUEST_RECORD_VIDEO_PERMISSION_ID = 2;
    public static final int REQUEST_SCREEN_SHOT_PERMISSION_ID = 3;

    public static final int SwitchH = 107;
    /**
     * What codes handled by weakHandler; the direction codes 48 to 51 must stay distinct from the
     * other message codes.
     */
    public static final int WHITELIGHT_MSG = 64;
    public static final int DIRECTION_UP_MSG = 48;
    public static final int DIRECTION_DOWN_MSG = 49;
    public static final int DIRECTION_LEFT_MSG = 50;
    public static final int DIRECTION_RIGHT_MSG = 51;
    public static final int CALL_MSG = 17;
    public static final int SYSROTATIONOPENSTATUS = 1;
    public WeakHandler weakHandler;

    public static final int HIDE_PORTRIT_TOOLS = 34;
    public static final int HIDE_ALARM_VOICE = 35;
    public static final int HIDE_ALARM_MSG = 36;

    public int count;
    public int sendCount;
    public int isSend;

    public PromptDialog2 closeRtspDialog;
    public UpdatePwdManger updatePwdManger;
    public InputPasswordDialog inputPwdDialog;
    public ConfirmDialog deleteDialog;
    public ConfirmDialog confirmDialog;
    public PasswordErrorDialog passwordErrorDialog;
    public Dialog passworddialog, closepassworddialog;
    public ConfirmDialog resetDialog;
    public ScreenShotDialog screenShotDialog;
    public ConfirmDialog unUseDialog;
    public boolean isHorizontalFlip;
    public boolean isVerticalFlip;
    public MultiMonitorDialog multiMonitorDialog;
    public VideoStatusView vRecordStatus;
    public boolean hasHeadPermission;
    public LockPopWindow lockPop;
    public ConfirmDialog getConfirmDialog;
    public boolean isFirstShowRtspUpdate = true;
    public ArrayList<VideoMode> video_modes = new ArrayList<>();
    public CountTimeDialog normalDialog;
    public int videoMode;
    public boolean isSupportCameraZoom = false;
    public boolean isFirstAdded = false;
    public boolean needUpdatePwd;
    public int connectType;
}
