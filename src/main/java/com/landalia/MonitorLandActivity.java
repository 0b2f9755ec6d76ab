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

import sdk.device.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import lib.video.mode.entity.VideoMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.text.TextUtils;
import com.landalia.activity.MainControlActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.HeadShakePermissionUtil;
import com.landalia.utils.MonitorCallMatUtil;
import com.landalia.utils.NewMessageDialogUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import app.netconfig.NetUtils2;
import lib.report.status.StatusReporter;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import android.Manifest;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.Animation;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.utils.PermissionUtils;
import com.landalia.widget.MyInputPassDialog;
import com.landalia.widget.control.MonitorPanImConView;
import com.landalia.widget.control.MonitorPanView;
import com.landalia.widget.prepointPopwindow;
import com.p2p.core.MediaPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.IntentFilter;
import com.landalia.entity.LocalRec;
import com.landalia.global.NpcCommon;
import com.landalia.syncdevice.NetDeviceOptioner;
import com.landalia.utils.LocalRecUtils;
import com.p2p.core.BaseP2PView;
import com.p2p.core.P2PView;
import sdk.device.core.command.CommandCode;
import sdk.device.core.command.CommandPrefix;
import android.provider.Settings;
import android.view.animation.AnimationUtils;
import com.landalia.global.MyApp;
import com.landalia.utils.WindowBrightUtil;
import com.cydara.entity.AppUpdateResult;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.http.HttpMethods;
import com.device.sdk.account.LoginState;
import java.io.IOException;
import java.util.Arrays;
import android.view.WindowManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.utils.WifiUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import com.landalia.utils.AppUpdateUtil;
import com.landalia.utils.MonitorCloseVoiceUtil;
import com.landalia.monitor.MultiMonitorActivity;
import com.landalia.utils.DateUtils;
import com.landalia.utils.GoAddedViewIndexUtil;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.FreeEventDialog;
import com.landalia.widget.UploadImageCloudDialog;
import com.cydara.entity.ExpiringServiceDetail;
import com.cydara.entity.VasBaseResult;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.landalia.utils.AlarmUnbindUtil;
import com.landalia.widget.NotitleDialog;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import com.landalia.listener.CopyImgaShootTask;
import com.landalia.listener.DrawTextImageTask;
import com.landalia.qrcode.DefinedScanActivity;
import com.landalia.utils.RegisterGP2PManager;
import com.landalia.utils.StoragePermissionUtil;
import com.landalia.widget.DevOfflinePromptDialog;
import android.text.SpannableStringBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import com.landalia.data.DataManager;
import com.landalia.utils.DelayUpdateHeadUtil;
import com.landalia.utils.ShowPasswordErrorUtil;

/**
 * Implements WeakHandler.IHandler so that every message posted to weakHandler (dial retries,
 * repeating pan-tilt steps, delayed hides, the white-light poll) arrives in handleMsg on the main
 * thread; the click and touch interfaces route the toolbar buttons to onClick and the hold-to-talk
 * buttons to onTouch.
 */
public class MonitorLandActivity extends BaseMonitorActivity implements
        View.OnClickListener,
        View.OnTouchListener,
        UpdatePwdManger.OnUpdatePwdDialogListener,
        WeakHandler.IHandler {
    public static final String TAG = "MonitorLandActivity";
    public static final int LOCKHEIGHT = 112;
    /**
     * True while br is registered. regFilter registers only when it is false and unregistReceiver
     * unregisters only when it is true, so both can be called repeatedly from callDevice,
     * monitorFinish, toMultiMonitor and onDestroy without registering twice or unregistering a
     * receiver that is not registered.
     */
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
    /**
     * Timer that runs MyTask once a second while the stream is up. It is started on P2P_READY only
     * when the contact's address converts to 0, and stopTouchTimer cancels and nulls it so
     * initTimer can build a new one.
     */
    public Timer touchTimer;
    /**
     * The MyTask scheduled on touchTimer. A TimerTask cannot be scheduled a second time, so
     * stopTouchTimer nulls it and initTimer creates a fresh one before every start.
     */
    public TimerTask task;
    /**
     * The pending MyTimerTask on timer that hides the landscape controls. startTimer cancels the
     * previous one before scheduling a new one, so only the most recent request to hide is still
     * pending.
     */
    public MyTimerTask timerTask;
    public LinearLayout ll_offline;
    public RelativeLayout talking_rl;
    public TextView tx_open_offline_notify;
    public ImageView iv_l_voice;
    /**
     * Set by monitorFinish on its first call and cleared by callDevice and callDeviceById, so
     * stopMonitor is sent at most once per call. P2P_REJECT also reads it: a direct-IP call that
     * this side did not end gets the hang-up dialog.
     */
    public boolean isReject = false;
    /**
     * Mirrors the mute icons: closeVoiceState sets it and openVoiceState clears it, and
     * setVoiceState reads it to decide whether the voice button unmutes or mutes.
     */
    public boolean isCloseVoice = false;
    public TextView tx_help;
    public TextView tx_offline_time;
    /**
     * The alarm overlay this activity adds to layout_p2p in showAlarmCloseVoice.
     * hideAlarmCloseVoice removes and nulls it, which is what lets a later alarm for this device
     * add a fresh one.
     */
    public AlarmCloseVoice alarmClose;
    /**
     * The overlay handed in from an alarm dialog for a device missing from the contact list;
     * closelistener switches it to its loading state once the password has been entered.
     */
    public AlarmCloseVoice alarmCloseVoice;
    public AudioManager audioManager;
    /**
     * Maximum and working level of STREAM_MUSIC, read once in getCurrentAndMaxVolume.
     * dispatchKeyEvent moves currentVolume within 0..maxVolume, openVoice writes it back to the
     * stream, and onDestroy restores it when leaving.
     */
    public int maxVolume;
    public int currentVolume;
    public Context context;
    public RelativeP2PView layout_p2p;
    public FrameLayout layout_center;
    public FrameLayout center_ctl_fl;
    public MoniterTimeTextview TimeTextView;
    public Contact contact;
    public RelativeLayout bottom_control_rl;
    /**
     * False until the first frame is shown or one automatic redial has been made. While it is
     * false, showError redials once after 200 ms instead of showing the error, for any error code
     * other than 9, 0, 3, 4, 5 and 7.
     */
    public boolean connectSenconde = false;

    public boolean isRecording = false;
    /**
     * Set on RET_P2PDISPLAY. Recording, full screen, hold-to-talk and adding a preset point all
     * check it and do nothing while the stream is not playing.
     */
    public boolean isMonitoring = false;
    /**
     * True while the microphone is open. It blocks the back arrow for every contact type except 5,
     * and it stops the orientation listener from rotating the screen in the middle of a talk.
     */
    public boolean isSpeak = false;
    /**
     * Arming state from RET_GET_REMOTE_DEFENCE, stored only when it is 0 or 1. setDefence sends
     * the opposite value, and for any other value it queries the device first;
     * RET_SET_REMOTE_DEFENCE flips it on success.
     */
    public int defenceState = 0;
    /**
     * Cleared when ACK_GET_REMOTE_DEFENCE returns 9996 for this device and set again by any other
     * result; while false, setDefence shows a toast instead of sending a command.
     */
    public boolean isDefencePermission = true;
    /**
     * Last orientation chosen by the orientation listener. A reading that maps to the same value
     * is skipped, so setRequestedOrientation runs only when the orientation really changes.
     */
    public int mOrientation;
    /**
     * Gyro-tracking toggle flipped by changeGyro. While it is true the orientation listener leaves
     * the screen orientation alone so the picture can follow the phone instead.
     */
    public boolean bSensorTracker = false;
    /**
     * Configuration orientation of the window, set to landscape in onCreate and replaced in
     * onConfigurationChanged. Most handlers branch on it, both for layout and for which tracking
     * event they log.
     */
    public int screenOrientation;
    public OrientationEventListener mOrientationEventListener;
    /**
     * Confirmation built in unbound; its OK button starts the unbind, closes itself and opens the
     * loading dialog that the unbind callback closes.
     */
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
    /**
     * Clarity popup, created on the first tap of the definition label and reused afterwards; the
     * animation listeners dismiss it whenever the controls hide.
     */
    public IoTListPopupWindow mDefinitionPopupWindow;
    public SpeakingView mIvTalkingAnim;
    public MonitorTitleView titleViewLand;
    public MonitorTitleView titleViewPor;
    public MonitorDeviceListView mMonitorDeviceListView;
    /**
     * Overlay added to layout_p2p in initUI that shows loading, errors and the refresh button;
     * refreshClickListener redials from it, and showOfflineView removes it.
     */
    public MonitorLoadErrorView loadErrorView;
    public MenuRecycleView control_list;
    public String imgPath;
    public Bitmap TextViewCatch;
    public ImageView back_btn;
    public ArrayList<MenuItemView> list = new ArrayList<>();
    /**
     * The one loading dialog shared by every command; showLoadingDialog reuses it while it is
     * showing, and the reply branches of br close it through hindLoadingDialog.
     */
    public NormalDialog loadDialog;
    public NormalDialog alarmDialog;
    /**
     * Preset-point bitmask taken from byte 3 of RET_GET_PRESETMOTOROS; it stays -1 until that
     * reply arrives and is passed to RememberPontPopWindow as it is.
     */
    public byte PrePointInfo = -1;
    public boolean isSupportPrepoint = false;
    /**
     * Set when the device reports a focus zoom position; the portrait toolbar shows the zoom bar
     * again only when it is true.
     */
    public boolean isSupportFoucusZoom = false;
    /**
     * Current focus-zoom step, kept within 0..10 by setFocusZoom and the position replies. The
     * zoom buttons ask for one step above or below it.
     */
    public int currentPosition = 0;
    public boolean isShowAlarmClose = false;
    /**
     * Cleared on RET_P2PDISPLAY. While it is true, a P2P_REJECT with code 9 is dropped before any
     * error handling.
     */
    public boolean isCallAnother = false;
    /**
     * Whether the landscape title and control bars are visible. animationListener flips it when
     * the show or hide animation ends, and MyTimerTask only hides while it is true.
     */
    public boolean isShowControl = true;
    public boolean isShowScreenShot = false;

    /**
     * From the Intent. When true, the speak buttons act as click toggles instead of hold-to-talk,
     * the door icon may show, and talking starts by itself on P2P_READY.
     */
    public boolean isSurpportOpenDoor = false;

    public MobileFlowTipView llMobileFlowTip;

    /**
     * Set when this side ends or leaves the stream. The P2PView gesture callbacks installed by
     * callDevice then stop reaching MediaPlayer, and showError no longer releases the view or
     * disables playback.
     */
    public boolean rejectMonitor;

    /**
     * When true and the "alarm_monitor_auto_record" system setting is on, RET_P2PDISPLAY starts
     * recording 500 ms later through delayStartRecord, which clears it again after the attempt.
     */
    public boolean isRequestRecord = false;

    /**
     * Lock capability from RET_GET_LOCK_STATE. openDoor treats -1 (no reply yet) and 0 as the
     * wired-lock confirmation and 1 as the wireless lock popup.
     */
    public int lockState=-1;
    /**
     * Set by MyTask when the watch limit stops the stream. The following code-9 P2P_REJECT
     * consumes it and shows an empty error view with a refresh button instead of the hang-up
     * dialog.
     */
    public boolean isTimeOut;
    /**
     * Lock chosen in the wireless lock popup. The confirm button switches on it, and RET_SET_GPIO
     * uses it to reset that lock's icon in lockPop.
     */
    public int lockIndex = -1;

    public boolean isToPanorma = false;

    /**
     * Grid menu entries built in initGridLayout with fixed indices: playback 0, alarm 1, infrared
     * 2, white light 3, light 4, drive light 5, garage light 6, sensor 7, preset 8, multi view 9.
     * containsIndex and removeIndex look items up by these indices, not by their mode.
     */
    public GridPopupMenu.MenuItem infraredItem;
    public GridPopupMenu.MenuItem lightItem;
    public GridPopupMenu.MenuItem playbackItem;
    public GridPopupMenu.MenuItem alarmItem;
    public GridPopupMenu.MenuItem sensorItem;
    public GridPopupMenu.MenuItem presetPointItem;
    public GridPopupMenu.MenuItem multiItem;
    /**
     * Items both grid views display, in the order in which device replies and permissions allowed
     * them. Every add is guarded by containsIndex so no index is listed twice, and both views are
     * handed this same list after each change.
     */
    public List<GridPopupMenu.MenuItem> menuItemList;
    public GridPopupMenu.MenuItem garageLightItem;
    public GridPopupMenu.MenuItem whiteLightItem;
    public GridPopupMenu.MenuItem driveLightItem;

    /**
     * State before the last garage-light change, so a 9998 reply to
     * ACK_RET_SET_GARAGE_LIGHT_STATUE can write the old light and expulsion values back into
     * garageLightState.
     */
    public int lastGarageLightState = 0;
    public int lastExpulsionState = 0;
    public int lightSupport;

    public GridPopupMenu mCenterGridCtlView;

    /**
     * True while a password update runs; initData then returns before dialling, and startMonitor
     * clears it when the call finally starts.
     */
    public boolean isUpdateingPwd;
    public boolean isH265 = false;
    public boolean isOpenStorageService = false;

    /**
     * Channel returned by DeviceCommander.call. -1 means no call is placed yet, which is what
     * makes CALL_MSG dial, and stream broadcasts carrying any other channel id are ignored.
     */
    public int channelId = -1;
    /**
     * Landscape direction pad on the right and the centre pad in portrait; both use
     * onDirectionPressListener and are enabled only with head permission that is not closed.
     */
    public DirectionControlView mDirectionControlView;
    public DirectionControlView mCenterDirectionCtlView;
    public GridPopupMenu mCenterGridCtlView2;
    /**
     * Built from the first garage status report and null before it; the grid and the expulsion
     * dialog record the wanted state in it before sending.
     */
    public GarageLightState garageLightState;
    /**
     * From the Intent and handed back to MultiMonitorActivity when leaving for multi view.
     */
    public Contact currentMonitor;
    public PreSetLocationLayout preSetLocationLayout;
    public Intent mIntent;
    public SwitchPopwindow switchPop;
    public RememberPontPopWindow prepointPop;
    public ConfirmOrCancelDialog expulsionDialg;
    /**
     * Device ids for multi view, from the Intent or built by multiAction. When it is non-empty,
     * back and the back arrow return to multi view instead of rotating or quitting.
     */
    public ArrayList<String> multiList;
    /**
     * Width-to-height ratio of the video, set by getRatio on P2P_ACCEPT and passed to the
     * screenshot preview so it matches the picture.
     */
    public float ratio;
    /**
     * Runs runnable, which switches the garage items off 20 s after the device reports a pending
     * close; onDestroy removes it.
     */
    public Handler myHandler = new Handler();
    public Handler whitelightHandler;
    public AlertDialog updateAppDialog;
    public UpdatePwdDialog rtspDialog;


    /**
     * Dispatches on the item's mode rather than its index. For the on/off modes the item already
     * holds the wanted state when this runs: 1 is sent when isOpen() is true and 0 otherwise, and
     * the reply branches in br flip the item back with setOpen(!isOpen()) when the device refuses.
     */
    public GridPopupMenu.OnItemClickedListener itemClickedListener = new GridPopupMenu.OnItemClickedListener() {

        @Override
        public void onItemClicked(GridPopupMenu.MenuItem item) {
            LogUtils.i(TAG, "Grid popup menu clicked " + item);
            switch (item.getMode()) {
                // Mode 0 leaves the stream for the playback list.
                case 0:
                    playbackAction();
                    break;
                // Mode 1 arms or disarms through alarmAction, which reads alarmItem's open state
                // itself.
                case 1:
                    alarmAction();
                    break;
                // Modes 2, 3 and 4 switch infrared, white light and the older light. Each opens
                // the loading dialog that ACK_RET_SET_REDLIGHT_STATE, RET_SET_WHITELIGHT or
                // SET_LAMP_STATUS closes.
                case 2:
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_infrared_on", "TJ_MONITOR_INFRARED_ON");
                        DeviceCommander.getInstance().setInfraredState(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_infrared_off", "TJ_MONITOR_INFRARED_OFF");
                        DeviceCommander.getInstance().setInfraredState(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 3:
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_white_light_on", "TJ_MONITOR_WHITE_LIGHT_ON");
                        DeviceCommander.getInstance().setWhiteLightState(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_white_light_off", "TJ_MONITOR_WHITE_LIGHT_OFF");
                        DeviceCommander.getInstance().setWhiteLightState(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 4:
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_old_light_on", "TJ_MONITOR_OLD_LIGHT_ON");
                        DeviceCommander.getInstance().setLightState(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_old_light_off", "TJ_MONITOR_OLD_LIGHT_OFF");
                        DeviceCommander.getInstance().setLightState(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                // Mode 5 is the drive light: turning it off is recorded in garageLightState and
                // sent at once, while turning it on only asks for confirmation, and
                // showExpulsionDialog sends it.
                case 5:
                    if (item.isOpen()) {
                        // turning expulsion on needs confirmation first
                        showExpulsionDialog(item);
                    } else {
                        showLoadingDialog();
                        byte[] expulsionData = GarageLightState.getSetExpulsionStateData(0);
                        garageLightState.setExpulsionState(0);
                        DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), expulsionData, contact.getDeviceIp());
                    }
                    break;
                // Mode 6 is the garage light; the new state is recorded in garageLightState before
                // sending, so a 9998 reply can put lastGarageLightState back.
                case 6:
                    showLoadingDialog();
                    if (item.isOpen()) {
                        byte[] openLightData = GarageLightState.getSetLightStateData(1);
                        garageLightState.setLightState(1);
                        DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), openLightData, contact.getDeviceIp());
                    } else {
                        byte[] openLightData = GarageLightState.getSetLightStateData(0);
                        garageLightState.setLightState(0);
                        DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), openLightData, contact.getDeviceIp());
                    }
                    break;
                // Mode 7 lists the control sensors parsed from RET_GET_SENSOR_WORKMODE, mode 8
                // opens the preset-point popup and mode 9 enters multi view.
                case 7:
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


    /**
     * Control sensors parsed from RET_GET_SENSOR_WORKMODE, at most one per first-4-byte key as
     * matched by getSensorByData. Their positions in this list are the row positions
     * SwitchPopwindow is told to redraw.
     */
    public List<Sensor> sensors = new ArrayList<>();


    /**
     * Switches the stream to another listed device. Picking the device already shown only closes
     * the list and leaves the current stream playing.
     */
    public MonitorDeviceListView.OnItemClickedListener onItemClickedListener = new MonitorDeviceListView.OnItemClickedListener() {
        @Override
        public void onItemClicked(final ContactDevice device) {
            ActionTrackUtil.trackEvent(context, "monitor_switch_device", "TJ_MONITOR_SWITCH_DEVICE");

            if (mMonitorDeviceListView != null && mMonitorDeviceListView.isShowing()) {
                mMonitorDeviceListView.dismiss();
            }

            if (device.getContact().contactId.equals(contact.contactId))
                return;

            titleTv.setSelected(false);
            seeMonitor(device.getContact().contactId, false);
        }
    };


    /**
     * Registered in onCreate and unregistered in onDestroy, apart from br, so the exit request is
     * heard even while br is unregistered. reject(false) stops the stream and unregisters br
     * without finishing, then finish closes the activity.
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
     * A long press starts one repeating message per direction, and releasing removes all four,
     * which ends whichever repeat loop is running in handleMsg.
     */
    public DirectionControlView.OnDirectionPressListener onDirectionPressListener = new DirectionControlView.OnDirectionPressListener() {
        @Override
        public void onLongPressedUp(int direction, int step, int count) {
            if (weakHandler != null) {
                weakHandler.removeMessages(DIRECTION_RIGHT_MSG);
                weakHandler.removeMessages(DIRECTION_LEFT_MSG);
                weakHandler.removeMessages(DIRECTION_DOWN_MSG);
                weakHandler.removeMessages(DIRECTION_UP_MSG);
            }
        }

        // Direction 0 to 3 is top, right, bottom, left. Each case posts the first step at once;
        // handleMsg sends the pan-tilt command and re-posts the same message every 500 ms until
        // onLongPressedUp clears it.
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
     * Clears the title's selected state whenever the device list closes, whether by a pick or by a
     * touch outside.
     */
    public PopupWindow.OnDismissListener onDismissedListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            titleTv.setSelected(false);
        }
    };

    /**
     * Runs on the Timer thread, so the toggle is posted to the UI thread. It only ever hides: in
     * portrait or with the controls already hidden it does nothing.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            ((MonitorLandActivity) context)
                    .runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
     * Called when the "more" button toggles. Before showing, it makes sure the playback, alarm and
     * multi-view items are in menuItemList under the same permission rules as
     * RET_PERMISSION_MODIFY, then hands the list to both grids.
     */
    public MonitorBottomControlView.OnModeClickedListener onModeClickedListener = new MonitorBottomControlView.OnModeClickedListener() {
        @Override
        public void onModeClicked(boolean checked) {
            // Playback is added unless the device has add type 2 with permission management on and
            // lacks permission 5.
            if (!containsIndex(0) && (contact.getAddType() != 2 || !contact.isStartPermissionManage()
                    || contact.hasPermission(5))) {
                menuItemList.add(playbackItem);
            }
            // Alarm is added for add types 0 and 1, or for add type 2 only with permission
            // management on and permission 6; its open state is refreshed from the contact through
            // alarmOn first.
            if (!containsIndex(1) && (contact.getAddType() == 0 || contact.getAddType() == 1
                    || (contact.getAddType() == 2 && contact.isStartPermissionManage() && contact.hasPermission(6)))) {
                alarmItem.setOpen(alarmOn(contact));
                menuItemList.add(alarmItem);
            }
            if (!containsIndex(9)) {
                menuItemList.add(multiItem);
            }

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
     * Request codes passed to PermissionUtils and matched again in permissionCombinedResult to
     * decide which action continues after the grant.
     */
    public static final int REQUEST_AUDIO_SPEAK_PERMISSION_ID = 1;
    public static final int REQUEST_RECORD_VIDEO_PERMISSION_ID = 2;
    public static final int REQUEST_SCREEN_SHOT_PERMISSION_ID = 3;

    public static final int SwitchH = 107;
    /**
     * Codes for weakHandler messages handled in handleMsg. The four direction codes re-post
     * themselves every 500 ms while a direction is held, and CALL_MSG re-posts itself while dial
     * attempts remain.
     */
    public static final int WHITELIGHT_MSG = 64;
    public static final int DIRECTION_UP_MSG = 48;
    public static final int DIRECTION_DOWN_MSG = 49;
    public static final int DIRECTION_LEFT_MSG = 50;
    public static final int DIRECTION_RIGHT_MSG = 51;
    public static final int CALL_MSG = 17;
    public static final int SYSROTATIONOPENSTATUS = 1;
    public WeakHandler weakHandler;

    /**
     * More weakHandler codes: HIDE_PORTRIT_TOOLS hides the portrait toolbar 5 s after it shows,
     * HIDE_ALARM_VOICE removes the alarm overlay after 15 s, and HIDE_ALARM_MSG closes the
     * other-device alarm dialog after 15 s.
     */
    public static final int HIDE_PORTRIT_TOOLS = 34;
    public static final int HIDE_ALARM_VOICE = 35;
    public static final int HIDE_ALARM_MSG = 36;

    /**
     * Dial attempts left for CALL_MSG; initData sets it to 2 and handleMsg decrements it once per
     * attempt, showing the timeout error when it reaches 0.
     */
    public int count;
    /**
     * Retries made for the current preset thumbnail download in RET_GET_ALLARMIMAGE; after two
     * retries the download is given up and this goes back to 0.
     */
    public int sendCount;
    /**
     * Thumbnail download state: 0 means nothing is pending, so RET_GET_ALLARMIMAGE is ignored; 1
     * means the first request was sent and 2 that a retry was sent.
     */
    public int isSend;

    public PromptDialog2 closeRtspDialog;
    public UpdatePwdManger updatePwdManger;
    public InputPasswordDialog inputPwdDialog;
    public ConfirmDialog deleteDialog;
    public ConfirmDialog confirmDialog;
    public PasswordErrorDialog passwordErrorDialog;
    /**
     * Password dialogs for an alarm device missing from the contact list: one to view it, one to
     * silence its alarm.
     */
    public Dialog passworddialog, closepassworddialog;
    public ConfirmDialog resetDialog;
    public ScreenShotDialog screenShotDialog;
    public ConfirmDialog unUseDialog;
    /**
     * Flip preferences reread on every P2P_ACCEPT; handleMsg swaps the up/down and left/right
     * pan-tilt commands when they are set.
     */
    public boolean isHorizontalFlip;
    public boolean isVerticalFlip;
    /**
     * Device picker for multi view with more than four devices; it is kept until cancelled or
     * confirmed so repeated taps reuse it.
     */
    public MultiMonitorDialog multiMonitorDialog;
    public VideoStatusView vRecordStatus;
    /**
     * From HeadShakePermissionUtil in initUI. It decides whether the direction area and the
     * screen-direction switch appear, and whether the grid menu animates alone or inside its
     * container.
     */
    public boolean hasHeadPermission;
    public LockPopWindow lockPop;
    public ConfirmDialog getConfirmDialog;
    public boolean isFirstShowRtspUpdate = true;
    /**
     * Clarity choices rebuilt by initVideoFormat; each VideoMode carries the mode value sent by
     * setVideoMode.
     */
    public ArrayList<VideoMode> video_modes = new ArrayList<>();
    /**
     * The watch-time dialog; kept while open and nulled by either of its buttons or when the limit
     * stops the stream.
     */
    public CountTimeDialog normalDialog;
    /**
     * Saved clarity: the definition popup stores 2 for SD, 0 for HD and 1 for auto, and
     * getPositionByVideoMode maps it back to a row of video_modes.
     */
    public int videoMode;
    /**
     * Set when the device reports a double-camera zoom state; the portrait toolbar shows the zoom
     * button again only when it is true.
     */
    public boolean isSupportCameraZoom = false;
    /**
     * When true, closing the sleep-mode dialog redials and shows loading once, then clears itself.
     */
    public boolean isFirstAdded = false;
    public boolean needUpdatePwd;
    /**
     * From the Intent. 1 selects the direct-IP call form with password "0" and the device address;
     * any other value calls by contact id and password.
     */
    public int connectType;
  /**
   * Last white-light state from RET_GET_WHITELIGHT_STATE, -1 before any reply;
   * RET_GET_WHITELIGHT_SUPPORT uses it to set the item's open state when it adds the item.
   */
  public int lightState = -1;
  /**
   * 0 until the first RET_GET_SENSOR_WORKMODE reply, then 1; passed to SwitchPopwindow.getSensored
   * whenever the sensor popup is shown or refreshed.
   */
  public int SwitchPopState = 0;

  /**
   * Single receiver for every action listed in regFilter. Registered without a handler, it runs on
   * the main thread and touches views directly. Stream events compare channelId first, and most
   * command replies compare the device id with this contact before changing any state.
   */
  public BroadcastReceiver br = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      LogUtils.e("MonitorLandActivity", "action = " + intent.getAction());

      // Reply to an arming change through the guard plan: a result of 9997 leaves alarmItem as it
      // is, and any other result toggles its open state and redraws both grids.
      if (intent.getAction().equals("com.quareza.ACK_RET_SET_GUARD_PLAN")) {
        int result = intent.getIntExtra("result", -1);
        LogUtils.d("MonitorLandActivity", "ACK_RET_SET_GUARD_PLAN result:" + result);
        hindLoadingDialog();
        if (result != 9997) {
          alarmItem.setOpen(!alarmItem.isOpen());
          mCenterGridCtlView.setNotifyData();
          mCenterGridCtlView2.setNotifyData();
        }
      } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_UPLOAD_IMAGE_CLOUD")) {
        // Result 9997 marks cloud image upload as on in the stored config entry and shows a
        // success toast; other results are only logged.
        int result = intent.getIntExtra("result", -1);
        LogUtils.d("MonitorLandActivity", "ACK_RET_SET_UPLOAD_IMAGE_CLOUD result = " + result);
        if (result == 9997) {
          updateCloudEventStatus(contact);
          T.showLong(MonitorLandActivity.this, R.string.esetting_cloud_open_success);
        }
      } else if (intent.getAction().equals("com.quareza.RET_BODY_DETECT_STATE")) {
        // Only logs the detection boxes; each of the four short arrays is read at indices 0 to
        // count - 1.
        int count = intent.getIntExtra("count", 0);
        int timeStamp = intent.getIntExtra("timeStamp", 0);
        short rectX[] = intent.getShortArrayExtra("rectX");
        short rectY[] = intent.getShortArrayExtra("rectY");
        short rectWidth[] = intent.getShortArrayExtra("rectWidth");
        short rectHeight[] = intent.getShortArrayExtra("rectHeight");
        LogUtils.e("MonitorLandActivity", "count = " + count + ", timeStamp = " + timeStamp);
        for (int i = 0; i < count; i++) {
          LogUtils.e("MonitorLandActivity",
                  "rectX=" + (int) rectX[i] + ", rectY = " + (int) rectY[i] + ", rectWidth = " + (int) rectWidth[i]
                          + ", rectHieght = " + (int) rectHeight[i]);
        }
      } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
        // Turning the screen off ends the stream and finishes the activity.
        LogUtils.d("MonitorLandActivity", "ACTION_SCREEN_OFF");
        reject();
      } else if (intent.getAction().equals("com.quareza.P2P_ACCEPT")) {
        // Channel accepted. The fish-eye shape is scheduled before the channel check, so it runs
        // for any channel. Type and scale must be set on pView before screenScale, which reads
        // them back; panorama devices always use type 1 and scale 2, others take type[0] and
        // type[1] from the device.
        frushFishEyeShape();
        int[] type = intent.getIntArrayExtra("type");
        int channelId = intent.getIntExtra("channelId", 0);
        LogUtils.d("MonitorLandActivity", "P2P_ACCEPT channelId = " + MonitorLandActivity.this.channelId + "," + channelId);
        if (MonitorLandActivity.this.channelId == -1 || MonitorLandActivity.this.channelId != channelId)
          return;
        if (contact.isPanorama()) {
          pView.setType(1);
          pView.setScale(2);
          setPanorama(MonitorLandActivity.this.channelId, contact.getSubType());
        } else {
          pView.setType(type[0]);
          pView.setScale(type[1]);
          setPanorama(MonitorLandActivity.this.channelId, 0);
        }

        // screenScale picks half or full screen from the type and scale just set, and getRatio
        // reads the same array to size the screenshot preview.
        screenScale();

        getRatio(type);
        pView.initChannel(MonitorLandActivity.this.channelId);
        setFluenceView();

        // Flip preferences are reread on each accept because the direction messages in handleMsg
        // swap their pan-tilt commands when a flip is set.
        isHorizontalFlip = SharedPreferencesManager.getInstance().getBooleanData(context, "gesture_horizontal_flip");
        isVerticalFlip = SharedPreferencesManager.getInstance().getBooleanData(context, "gesture_vertical_flip");
        gestureFlip(isHorizontalFlip, isVerticalFlip);

        openAudio();
      } else if (intent.getAction().equals("com.quareza.P2P_READY")) {
        // Channel ready. The watch-time counter starts only when the contact's address converts to
        // 0; then the channel starts and bit-rate reporting begins.
        int channelId = intent.getIntExtra("channelId", 0);
        LogUtils.d("MonitorLandActivity", "P2P_READY " + "channelId = " + MonitorLandActivity.this.channelId + "," + channelId);
        if (MonitorLandActivity.this.channelId == -1 || MonitorLandActivity.this.channelId != channelId)
          return;
        if (contact != null && Utils.ipToIntValue(contact.ipadressAddress) == 0) {
          startTouchTimer();
        }

        StatusReporter.report("ready");

        pView.startChannel(channelId);
        StartGetBitRate(channelId);

        // Door devices start talking by themselves. With permission management on and a non-zero
        // add type, add type 2 also needs permission 4; speak(true) requests the microphone
        // permission if it is missing.
        if (isSurpportOpenDoor) {
          if (contact.isStartPermissionManage() && contact.getAddType() != 0) {
            // 访客需要具备对讲权限
            if (contact.getAddType() != 2 || contact.hasPermission(4)) {
              speak(true);
            }
          } else {
            speak(true);
          }
        }

      } else if (intent.getAction().equals("com.quareza.RET_P2PDISPLAY")) {
        // First frame shown. The placeholder header is removed, errors hidden, and
        // showConnectedView enables the controls; connectSenconde becomes true so later errors are
        // shown rather than redialled.
        int channelId = intent.getIntExtra("channelId", 0);
        LogUtils.d("MonitorLandActivity", "RET_P2PDISPLAY channelId = " + MonitorLandActivity.this.channelId + "," + channelId);
        if (MonitorLandActivity.this.channelId == -1 || MonitorLandActivity.this.channelId != channelId)
          return;
        pView.setBackgroundColor(getResources().getColor(R.color.transparent));

        connectSenconde = true;
        isMonitoring = true;
        isCallAnother = false;
        header_rl.removeView(header_view);
        header_rl.setVisibility(View.GONE);
        if (loadErrorView != null)
          loadErrorView.setVisibility(View.GONE);

        // Auto recording needs both the request from the Intent or the alarm path and the system
        // setting.
        boolean isMonitorAutoRecord =
                SharedPreferencesManager.getInstance().getSystemSet(context, "alarm_monitor_auto_record");
        if (isRequestRecord && isMonitorAutoRecord) {
          delayStartRecord();
        }

        showConnectedView();
      } else if (intent.getAction().equals("com.quareza.P2P_REJECT")) {//监控告诉我们被挂断
        // Remote hang-up or failure. Bit-rate polling stops and the call-matching hook gets the
        // code before the channel check, so this happens for any channel. A missing code counts as
        // 9, which is dropped while another device is being called.
        stopGetBitRate();
        String error = intent.getStringExtra("error");
        int code = intent.getIntExtra("code", 9);
        MonitorCallMatUtil.callMat(code);
        int channelId = intent.getIntExtra("channelId", 0);
        LogUtils.d("MonitorLandActivity", "P2P_REJECT channelId = " + MonitorLandActivity.this.channelId + "," + channelId);
        if (MonitorLandActivity.this.channelId == -1 || MonitorLandActivity.this.channelId != channelId)
          return;
        if (code == 9) {//对方挂断有反应
          if (isCallAnother) {
            return;
          }
        }
        // Controls are disabled and the more panel closes before showError decides whether to
        // redial or show the error.
        setUnClickable();
        setViewModeChange();
        showError(error, code);
        // For code 9, a direct-IP call that this side did not end gets the hang-up dialog;
        // otherwise, after a watch-limit stop, an empty error view with a refresh button is shown
        // once.
        if (code == 9) {//处理一个单独挂断的提示按钮
          if (connectType == 1 && !isReject) {
            showSingleHangupDialog();
          } else {
            if (isTimeOut) {
              isTimeOut = false;
              if (loadErrorView != null) {
                loadErrorView.setError("");
                loadErrorView.setVisibility(View.VISIBLE);
              }
            }
          }
        }
      } else if (intent.getAction().equals("com.quareza.P2P_MONITOR_NUMBER_CHANGE")) {  //得到在线监控人数
        // Viewer count for the current channel; the second setWatchNumber argument is false for
        // add type 2 and true otherwise, in both title views.
        int channelId = intent.getIntExtra("channelId", 0);
        if (MonitorLandActivity.this.channelId == -1 || MonitorLandActivity.this.channelId != channelId)
          return;
        int number = intent.getIntExtra("number", -1);

        intent.getIntExtra("isRecording", -1);       //是否正在录像
        intent.getIntExtra("isHaveTF", -1);         //TF卡是否存在
        intent.getIntExtra("videoType", -1);       //录像类型
        intent.getIntExtra("isVideoSuccess", -1);  //计划录像存当前在本地成功还是失败
        LogUtils.d("MonitorLandActivity", "number: " + number);
        if (titleViewLand != null) {
          LogUtils.d("MonitorLandActivity", "add type: " + contact.getAddType());
          if (contact.getAddType() == 2) {
            titleViewLand.setWatchNumber(number, false);
          } else {
            titleViewLand.setWatchNumber(number, true);
          }
        }
        if (titleViewPor != null) {
          LogUtils.d("get_monitor_number", "add type: " + contact.getAddType());
          if (contact.getAddType() == 2) {
            titleViewPor.setWatchNumber(number, false);
          } else {
            titleViewPor.setWatchNumber(number, true);
          }
        }
      } else if (intent.getAction().equals("com.quareza.RET_TF_VIDEO_STATE")) {
        intent.getIntExtra("isRecording", -1);       //是否正在录像
        intent.getIntExtra("isHaveTF", -1);         //TF卡是否存在
        intent.getIntExtra("videoType", -1);       //录像类型
        intent.getIntExtra("isVideoSuccess", -1);  //计划录像存当前在本地成功还是失败
      } else if (intent.getAction().equals("com.quareza.RET_GET_SD_CARD_FORMAT")) {
        // SD card replies: 80 shows the record-state view with result 1 and a no-card toast, 81
        // and 82 show format progress toasts, 103 a timeout toast; other values do nothing.
        int format_result = intent.getIntExtra("result", -1);

        if (format_result == 80) {
          ShowRecordStateView(screenOrientation, 1);
          T.showShort(context, R.string.no_sd_card);
        } else if (format_result == 81) {
          T.showShort(context, R.string.sdcard_format_start);
        } else if (format_result == 82) {
          T.showShort(context, R.string.sdcard_formating);
        } else if (format_result == 103) {
          T.showShort(context, R.string.ack_timeout);
        }

      } else if (intent.getAction().equals("com.quareza.RET_GET_REMOTE_DEFENCE")) {
        // Only 0 and 1 are stored, so a missing or unknown state leaves defenceState unchanged.
        String contactID = intent.getStringExtra("contactId");
        int state = intent.getIntExtra("state", -1);
        if (!TextUtils.isEmpty(contactID) && contactID.equals(contact.getRealContactID())) {
          if (state == 1 || state == 0) {
            defenceState = state;
          }
        }
      } else if (intent.getAction().equals("com.quareza.RET_SET_REMOTE_DEFENCE")) {
        // State 0 means the change took effect: defenceState flips, the shared contact-list entry
        // receives it and a refresh broadcast tells other screens. Any other state toggles
        // alarmItem back to what it showed before.
        int state = intent.getIntExtra("state", -1);
        hindLoadingDialog();
        if (state == 0) {
          if (defenceState == 1) {
            defenceState = 0;
          } else {
            defenceState = 1;
          }
          Contact con = FList.getInstance().isContact(contact.getRealContactID());
          if (con != null) {
            con.defenceState = defenceState;
            context.sendBroadcast(new Intent("com.quareza.refresh.contants"));
          }
        } else {
          alarmItem.setOpen(!alarmItem.isOpen());
          mCenterGridCtlView.setNotifyData();
          mCenterGridCtlView2.setNotifyData();
        }
      }
      else if (intent.getAction().equals("com.quareza.ACK_GET_REMOTE_DEFENCE")) {
        // Result 9996 withdraws arming permission for this device; any other result restores it.
        String contactID = intent.getStringExtra("contactId");
        int result = intent.getIntExtra("result", -1);
        if (contactID.equals(contact.getRealContactID())) {
          if (result == 9996) {
            isDefencePermission = false;
          } else {
            isDefencePermission = true;
          }
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_SENSOR_WORKMODE")) {
        intent.getIntExtra("iSrcID", 0);
        // Sensor list reply with option 1. Byte 3 selects the entry format, byte 4 is the first
        // block's count with its length read as an int at 5, and byte 9 the control-sensor count
        // with its length at 10; fewer than 14 bytes are ignored. After parsing, every control
        // sensor's lamp state is requested with type 1.
        byte boption = intent.getByteExtra("boption", (byte) -1);
        byte data[] = intent.getByteArrayExtra("data");
        if (boption == 0x1) {//灯
          if (data.length < 14) {
            return;
          }
          int bat = Utils.bytesToInt(data, 5);
          int vol = Utils.bytesToInt(data, 10);
          paserSensorData(data, data[4], bat, data[9], vol);
          getLampState((byte) 1);
        }
        // Set for any option, so every later getSensored call passes 1.
        SwitchPopState = 1;
        if (switchPop != null) {
          switchPop.getSensored(SwitchPopState);
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_LAMPSTATE")) {
        intent.getIntExtra("iSrcID", 0);
        // Option 1 carries one sensor's lamp state in byte 3 and its key in bytes 4 to 7; the
        // matching row is redrawn at the sensor's list position. Option 10 asks again for that
        // sensor's lamp state with type 1.
        byte boption = intent.getByteExtra("boption", (byte) -1);
        byte data[] = intent.getByteArrayExtra("data");
        if (boption == 0x01) {//灯
          Sensor info = getSensorByData(data, 4);
          if (info != null) {
            info.setLampState(data[3]);
            if (switchPop != null) {
              switchPop.getSensored(SwitchPopState);
              int position = getSensorPosition(info);
              switchPop.updataswitch(position);
            } else {
              LogUtils.e("MonitorLandActivity", "switchPop为空");
            }
          } else {
            LogUtils.e("MonitorLandActivity", "sensor为空");
          }

        } else if (boption == 10) { //获取到当前LED灯的状态
          Sensor info = getSensorByData(data, 4);
          if (info != null) {
            getLampState((byte) 1, info);
          }
        }

      } else if (intent.getAction().equals("com.quareza.ACK_RET_PRESET_POS")) {
        // State 0x270E shows the "preset points full" toast; other states are ignored.
        int state = intent.getIntExtra("state", -1);
        if (state == 0x270E) {
          T.showShort(context, R.string.prepoint_full);
        }
      } else if (intent.getAction().equals("com.quareza.GET_PREPOINT_SURPPORTE")) {
        // For this device, a non-zero result sends preset operation 2 with index 0; elsewhere in
        // this activity operation 0 moves to a point, 1 adds one and 3 deletes one.
        String deviceId = intent.getStringExtra("deviceId");
        int result = intent.getIntExtra("result", 0);
        if (deviceId.equals(contact.getRealContactID())) {
          if (result != 0) {
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 2, 0);
          }
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_PRESETMOTOROS")) {   //获取是否支持预置点
        // Shared devices (add type 2) never get preset points. Byte 1 is a flag and byte 3 the
        // mask: flag 0 only stores the mask, flag 1 also expands it into preSetLocations and adds
        // the preset item once.
        if (contact.getAddType() == 2) {
          return;
        }
        byte[] data = intent.getByteArrayExtra("result");
        if (data[1] == 0) {
          PrePointInfo = data[3];
        } else if (data[1] == 1) {
          isSupportPrepoint = true;
          PrePointInfo = data[3];
          int result[] = Utils.getByteBinnery(PrePointInfo, true);
          setLocation(result);
          if (!containsIndex(8)) {
            menuItemList.add(presetPointItem);
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();

          }
        }
      } else if (intent.getAction().equals("com.quareza.RET_SET_PRESETMOTOROS")) {            //设置预置点

        // Byte 1 of 0 means the point was saved; captureScreen then gets its index from byte 3,
        // and onCaptureScreenResult turns that frame into the point's thumbnail.
        hindLoadingDialog();
        byte[] data = intent.getByteArrayExtra("result");
        if (data[1] == 0) {
          captureScreen(data[3]);
        }
      } else if (intent.getAction().equals("com.quareza.RET_DELETE_PRESETMOTOROS")) {
        // Removes point byte 3 from the open popup; with no popup only the loading dialog closes.
        byte[] data = intent.getByteArrayExtra("result");
        hindLoadingDialog();
        if (prepointPop != null) {
          prepointPop.DeletePrepoint(data[3]);
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_IS_PRESETMOTOROS")) {
        // Devices with isNew 0 capture the thumbnail locally when byte 3 is a point index from 0
        // to 4 and ignore larger values. Other devices send the thumbnail's device path as 64
        // bytes from offset 4; it is downloaded into the preset folder, and isSend = 1 lets the
        // RET_GET_ALLARMIMAGE reply through.
        int isNew = intent.getIntExtra("isNew", 0);
        if (isNew == 0) { //老版本设备
          byte[] data = intent.getByteArrayExtra("result");
          for (int i = 0; i < 5; i++) {
            if (data[3] == i) {
              captureScreen(data[3]);
            }
          }
        } else {
          byte[] data = intent.getByteArrayExtra("data");
          if (data[2] == 1) {
            byte des[] = new byte[64];
            System.arraycopy(data, 4, des, 0, 64);
            imgPath = Utils.arryToString(des);
            LogUtils.e("MonitorLandActivity", "imgPath:" + imgPath);
            File file = new File(AppConfig.Relese.PREPOINTPATH);
            if (!file.exists()) {
              file.mkdirs();
            }
            DeviceCommander.getInstance()
                    .getAlarmImage(contact.getRealContactID(), contact.getPassword(), imgPath,
                            Utils.getPrepointPath(contact.contactId, data[3]));
            isSend = 1;
          }
        }

      } else if (intent.getAction().equals("com.quareza.RET_GET_ALLARMIMAGE")) {
        // Download result for a preset thumbnail, ignored unless one is pending. A failure retries
        // with the same paths while sendCount is not 2: from 0 it retries and becomes 1, then 2,
        // and a third failure resets sendCount to 0 without retrying. Success adds the point
        // decoded from the file name and clears isSend.
        if (isSend != 0) {
          String fileName = intent.getStringExtra("filename");
          int errornum = intent.getIntExtra("errorCode", -1);
          if (errornum != 0) {
            if (sendCount != 2) {
              DeviceCommander.getInstance()
                      .getAlarmImage(contact.getRealContactID(), contact.getPassword(), imgPath, fileName);
              isSend = 2;
              sendCount++;
            } else {
              sendCount = 0;
            }
          } else {
            if (prepointPop != null) {
              prepointPop.addPrepoint(Utils.getPointFromPointPath(fileName));
            }
            isSend = 0;

          }
        }
      } else if (intent.getAction().equals("com.quareza.GET_LAMP_STATUS")) {//查询夜灯支持情况
        // Night-light support for this device; shared devices never get the item. Any result other
        // than -1 adds the light item once, open when the result is 1.
        int result = intent.getIntExtra("result", -1);
        LogUtils.d("MonitorLandActivity", "GET_LAMP_STATUS result：" + result);

        String deviceId = intent.getStringExtra("deviceId");
        if (!deviceId.equals(contact.getRealContactID())) {
          return;
        }
        if (contact != null && contact.getAddType() == 2) {
          return;
        }
        if (result != -1) {
          if (!containsIndex(4)) {
            lightItem.setOpen(result == 1);
            menuItemList.add(lightItem);
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
          }
        }

      } else if (intent.getAction().equals("com.quareza.SET_LAMP_STATUS")) {//设置夜灯状态结果
        // State 0 confirms; anything else flips lightItem back to what it showed before the tap
        // and reports failure.
        int state = intent.getIntExtra("result", -1);
        String deviceId = intent.getStringExtra("deviceId");
        if (!deviceId.equals(contact.getRealContactID())) {
          return;
        }
        hindLoadingDialog();
        LogUtils.i("MonitorLandActivity", "result1-->" + state);
        if (state == 0) {
          T.showShort(context, R.string.setting_success);
        } else {
          lightItem.setOpen(!lightItem.isOpen());
          mCenterGridCtlView.setNotifyData();
          mCenterGridCtlView2.setNotifyData();
          T.showShort(context, R.string.esetting_cloud_open_failed);
        }
      } else if (intent.getAction().equals("com.quareza.ACK_SET_LAMP_STATUS")) {
        // 无需处理
      } else if (intent.getAction().equals("com.quareza.MONITOR_NEWDEVICEALARMING")) {
        // Alarm push. Type 1 for this device shows the close-voice overlay, replacing any existing
        // one; add type 2 needs permission 6. Type 1 for another device shows a dialog that
        // HIDE_ALARM_MSG closes 15 s later, cancelling an older pending close first; type 2 shows
        // the same dialog with no automatic close.
        alarmMessage = (AlarmMessage) intent.getSerializableExtra("alarmMessage");
        int messagetype = intent.getIntExtra("messagetype", -1);
        if (messagetype == 1) {
          if (alarmMessage.getAlarmId().equals(contact.contactId)) {
            int alarmType = intent.getIntExtra("alarm_type", 0);
            if (contact.getAddType() != 2 || contact.hasPermission(6)) {
              hideAlarmCloseVoice();
              showAlarmCloseVoice(alarmType);
            }
          } else {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
              ActionTrackUtil.trackEvent(context, "monitor_vertical_alerttip", "TJ_MONITOR_VERTICAL_ALERTTIP");
            } else {
              ActionTrackUtil.trackEvent(context, "monitor_full_alerttip", "TJ_MONITOR_FULL_ALERTTIP");
            }
            String alarmString = Utils.getAlarmMessage(alarmMessage);
            alarmDialog = new NormalDialog(MonitorLandActivity.this);
            NewMessageDialogUtil
                    .showNewMessageDialog(MonitorLandActivity.this, alarmDialog, alarmString, alarmMessage.getAlarmId(),
                            alarmMessage.isSupportDelete(), AlarmClickListner);
            // 15秒后自动关闭报警弹框
            weakHandler.removeMessages(HIDE_ALARM_MSG);
            weakHandler.sendEmptyMessageDelayed(HIDE_ALARM_MSG, 15000L);
          }
        } else if (messagetype == 2) {
          if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionTrackUtil.trackEvent(context, "monitor_vertical_alerttip", "TJ_MONITOR_VERTICAL_ALERTTIP");
          } else {
            ActionTrackUtil.trackEvent(context, "monitor_full_alerttip", "TJ_MONITOR_FULL_ALERTTIP");
          }
          String alarmString = Utils.getAlarmMessage(alarmMessage);
          alarmDialog = new NormalDialog(MonitorLandActivity.this);
          NewMessageDialogUtil
                  .showNewMessageDialog(MonitorLandActivity.this, alarmDialog, alarmString, alarmMessage.getAlarmId(),
                          alarmMessage.isSupportDelete(), AlarmClickListner);
        }
      }else if (intent.getAction().equals("com.quareza.RET_GET_FOCUS_ZOOM_POSITION")){
       // A 0 result proves focus zoom support even when the value is outside 0..10; the bar is
       // moved and shown only for a value in that range.
       String deviceId= intent.getStringExtra("deviceId");
        int result=intent.getIntExtra("result",-1);
        int value=intent.getIntExtra("value",-1);
        if (deviceId.equals(contact.getRealContactID())){
          if (result == 0){
            isSupportFoucusZoom=true;
            if (value<0||value>10) return;
            currentPosition = value;
            seebar_zoom.setProgress(value);
            rl_zoom.setVisibility(View.VISIBLE);
          }
        }
      }else if (intent.getAction().equals("com.quareza.RET_SET_FOCUS_ZOOM_POSITION")){
        // Only a successful set moves currentPosition and the bar; a failure leaves both alone and
        // just closes the loading dialog.
        hindLoadingDialog();
        String deviceId= intent.getStringExtra("deviceId");
        int result=intent.getIntExtra("result",-1);
        int value=intent.getIntExtra("value",-1);
        if (deviceId.equals(contact.getRealContactID())){
          if (result==0){
            currentPosition=value;
            seebar_zoom.setProgress(value);
          }
        }
      }else if (intent.getAction().equals("com.quareza.DELETE_BINDALARM_ID")) {
        // Unbind result: 0 with result type 1 reports success, -1 reports failure; the loading
        // dialog closes in every case.
        int type = intent.getIntExtra("deleteResult", 1);
        int resultType = intent.getIntExtra("resultType", -1);
        if (loadDialog != null && loadDialog.isShowing()) {
          if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
            loadDialog.dismiss();
          }
        }
        if (type == 0) {
          if (resultType == 1) {
            T.showShort(context, R.string.setting_success);
          }
        } else if (type == -1) {
          T.showShort(context, R.string.delete_fail);
        }
      } else if (intent.getAction().equals("com.quareza.ACK_RET_CHECK_PASSWORD")) {    //查看主人密码验证是否成功
        // Reply to onSetClick's password check, matched by contact id or IP mark. 9999 shows the
        // password error with its text chosen by add type, and 9996 reports no permission. 9997
        // opens settings, but only while the loading dialog is still up, so a reply after its 10 s
        // timeout opens nothing.
        int result = intent.getIntExtra("result", -1);
        String deviceId = intent.getStringExtra("deviceId");
        if (deviceId.equals(contact.contactId) || deviceId.equals(contact.getIpMark())) {
          if (result == 9999) {
            // 弹出提示密码错误的提示框
            if (contact.getAddType() == 0) {
              loadErrorView.setError(getResources().getString(R.string.no_password));
            } else {
              loadErrorView.setError(getResources().getString(R.string.no_permission));
            }
            showPasswordErrorDialog();
          } else if (result == 9997) {                               //密码验证信息
            if (loadDialog != null && loadDialog.isShowing()) {
              if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
                loadDialog.dismiss();
              }

              if (contact == null || contact.contactId == null) {
                return;
              }
              Contact contactp = contact;
              // In AP mode the settings screen gets a substitute contact: id "1", password "0",
              // type 7, mode 1, and the address of the device's access point.
              if (FList.getInstance().isApMode(contact.contactId)) {
                contactp = new Contact();
                contactp.contactName = contact.contactName;
                contactp.contactPassword = "0";
                contactp.messageCount = 0;
                contactp.contactId = "1";
                contactp.contactType = 7;
                try {
                  contactp.ipadressAddress = InetAddress.getByName(Utils.getAPDeviceIp(context));
                } catch (UnknownHostException e) {
                  e.printStackTrace();
                }
                contactp.mode = 1;
              } else {
                contactp = contact;
              }
              Intent it = new Intent();
              it.setClass(context, MainControlActivity.class);
              it.putExtra("contact", contactp);
              it.putExtra("type", contact.contactType);
              it.putExtra("connectType", connectType);
              it.putExtra("isMonitor", true);
              context.startActivity(it);
              // reject(false) stops the stream but keeps this activity, so returning from settings
              // resumes it and onResume dials again.
              reject(false);
            }
          } else if (result == 9996) {
            if (loadDialog != null && loadDialog.isShowing()) {
              if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
                loadDialog.dismiss();
              }
              T.showShort(context, R.string.no_permission);
            }
          }
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_LOCK_STATE")) { //获取开关锁的状态
        // Stored for openDoor, which picks the wired or wireless lock flow from it.
        int lockstate = intent.getIntExtra("result", -1);
        lockState = lockstate;
      } else if (intent.getAction().equals("com.quareza.RET_SET_GPIO")) { //点击开关锁的返回
        // Every set reply closes loading, reports success and resets the icon of the lock last
        // chosen in the popup.
        hindLoadingDialog();
        T.showShort(context, getString(R.string.esetting_cloud_open_success));
        if (lockIndex != -1 && lockPop != null) {
          lockPop.resetLockState(lockIndex);
        }
      } else if (intent.getAction().equals("com.quareza.RET_SET_WHITELIGHT")) { //点击led开关灯返回
        // Result 0 confirms; anything else flips whiteLightItem back and reports failure.
        hindLoadingDialog();
        int resul = intent.getIntExtra("result", -1);
        if (resul == 0) {
          T.showShort(context, getString(R.string.setting_success));
        } else {
          whiteLightItem.setOpen(!whiteLightItem.isOpen());
          mCenterGridCtlView.setNotifyData();
          mCenterGridCtlView2.setNotifyData();
          T.showShort(context, getString(R.string.setting_fail));
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_STATE")) {
        // Stores the white-light state for this device and syncs the item if it is already listed.
        // It then posts WHITELIGHT_MSG 30 s later, whose handler requests the temperature; every
        // state reply posts another.
        if (contact != null && contact.getAddType() == 2) {
          return;
        }
        int resul = intent.getIntExtra("result", -1);
        LogUtils.d("MonitorLandActivity", "RET_GET_WHITELIGHT_STATE result："+resul);
        String deviceId = intent.getStringExtra("deviceId");
        if (!contact.getRealContactID().equals(deviceId)) {
          return;
        }
        lightState = resul;
        if (resul != -1) {
          if (containsIndex(3)) {
            boolean switchOpen = (lightState == 1);
            whiteLightItem.setOpen(switchOpen);
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
          }
        }
        if (weakHandler != null) {
          weakHandler.sendEmptyMessageDelayed(WHITELIGHT_MSG, 30000L);
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_SUPPORT")) {
        // Support value 3 removes any existing white-light item and appends it again, so it ends
        // up last and is open exactly when lightState is 1.
        if (contact != null && contact.getAddType() == 2) {
          return;
        }
        int resul = intent.getIntExtra("result", -1);
        if (resul == 3) {
          removeIndex(3);
          if (!containsIndex(3)) {
            whiteLightItem.setOpen(lightState == 1);
            menuItemList.add(whiteLightItem);
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
          }
        }

      } else if (intent.getAction().equals("com.quareza.RET_GET_REDLIGHT_STATE")) {
        // Infrared support and state for this device: any result other than -1 adds the infrared
        // item once, open when the result is 1.
        if (contact != null && contact.getAddType() == 2) {
          return;
        }
        int result = intent.getIntExtra("result", -1);
        LogUtils.i("MonitorLandActivity", "RET_GET_REDLIGHT_STATE" + result);
        String deviceId = intent.getStringExtra("deviceId");
        if (!contact.getRealContactID().equals(deviceId)) {
          return;
        }
        if (result != -1) {
          if (!containsIndex(2)) {
            boolean swichOpen = result == 1;
            infraredItem.setOpen(swichOpen);
            menuItemList.add(infraredItem);
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
          }
        }

      } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_REDLIGHT_STATE")) {
        // Result 0 confirms; anything else flips infraredItem back and reports failure.
        int result = intent.getIntExtra("result", -1);
        hindLoadingDialog();
        LogUtils.i("MonitorLandActivity", "ACK_RET_SET_REDLIGHT_STATE" + result);
        String deviceId = intent.getStringExtra("deviceId");
        if (!deviceId.equals(contact.getRealContactID())) {
          return;
        }
        if (result == 0) {
          T.showShort(context, R.string.setting_success);
        } else {
          infraredItem.setOpen(!infraredItem.isOpen());
          mCenterGridCtlView.setNotifyData();
          mCenterGridCtlView2.setNotifyData();
          T.showShort(context, R.string.esetting_cloud_open_failed);
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM")) {//双摄像头变焦
        // Any result other than -1 shows the camera-zoom button. The result is split big-endian
        // and its lowest byte decides the state; for example result 2 gives bytes 0, 0, 0, 2 and a
        // selected button.
        int result = intent.getIntExtra("result", -1);
        LogUtils.i("MonitorLandActivity", "RET_GET_DOUBLE_CAMERA_ZOOM" + result);
        String deviceId = intent.getStringExtra("deviceId");
        if (!contact.getRealContactID().equals(deviceId)) {
          return;
        }
        if (result != -1) {
          isSupportCameraZoom = true;
          byte[] result_tmp = NetUtils2.intToBytesBigEndian(result);
          LogUtils.d("MonitorLandActivity", "RET_GET_DOUBLE_CAMERA_ZOOM byte2[3]:" + (int) result_tmp[3]);
          zoom_control_iv.setVisibility(View.VISIBLE);
          zoom_control_iv.setSelected(result_tmp[3] == 2);
        }
      } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM")) {
        // On success the button flips, matching the 1 or 2 that onClick sent; on failure it keeps
        // its state.
        hindLoadingDialog();
        int result = intent.getIntExtra("result", -1);
        LogUtils.i("MonitorLandActivity", "ACK_RET_SET_DOUBLE_CAMERA_ZOOM" + result);
        String deviceId = intent.getStringExtra("deviceId");
        if (!deviceId.equals(contact.getRealContactID())) {
          return;
        }
        if (result == 0) {
          zoom_control_iv.setSelected(!zoom_control_iv.isSelected());
        } else {
          T.showShort(context, R.string.esetting_cloud_open_failed);
        }
      } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_GPIO")) {
        // Lock command acknowledgement: only 9996 is reported, as no permission.
        hindLoadingDialog();
        int result = intent.getIntExtra("result", -1);
        if (result == 9996) {
          T.showShort(context, R.string.no_permission);
        }
      } else if (intent.getAction().equals("com.quareza.ACK_OPEN_DOOR")) { //开门的结果
        // Door-open acknowledgement: only state 9996 is reported, as no permission.
        hindLoadingDialog();
        int result = intent.getIntExtra("state", -1);
        if (result == 9996) {
          T.showShort(context, R.string.no_permission);
        }
      } else if (intent.getAction().equals("com.quareza.RET_DELETE_VISITOR")) {
        // When this device's visitor entry is removed, a dialog explains it and finishes the
        // activity.
        String deviceId = intent.getStringExtra("deviceID");
        if (!TextUtils.isEmpty(deviceId) && deviceId.equals(contact.getRealContactID())) {
          showDeleteDialog();
        }
      } else if (intent.getAction().equals("com.quareza.RET_PERMISSION_MODIFY")) {
        // Permission change for this device. The speak button and direction pads are refreshed
        // first. With add type 2 and permission management, playback follows permission 5 and
        // alarm follows permission 6; otherwise both are ensured present. Both grids are redrawn,
        // then the alarm overlay is hidden without permission 6, or the arming state is queried
        // again with it.
        String desID = intent.getStringExtra("desID");
        int permission = intent.getIntExtra("permission", -1);
        if (desID.equals(contact.getRealContactID()) && permission != -1) {
          contact.setPermission(permission);
          showSpearkUI();
          mCenterDirectionCtlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));
          mDirectionControlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));

          if (contact.getAddType() == 2 && contact.isStartPermissionManage()) {

            if (contact.hasPermission(5)) {
              if (!containsIndex(0)) {
                //更新列表
                menuItemList.add(playbackItem);
              }
            } else {
              //删除menuItemList
              if (containsIndex(0)) {
                menuItemList.remove(playbackItem);
              }
            }

            if (contact.hasPermission(6)) {
              if (!containsIndex(1)) {
                alarmItem.setOpen(alarmOn(contact));
                menuItemList.add(alarmItem);
              }
            } else {
              //删除元素
              if (containsIndex(1)) {
                menuItemList.remove(alarmItem);
              }
            }

          } else {
            if (!containsIndex(0)) {
              //添加
              menuItemList.add(playbackItem);
            }
            if (!containsIndex(1)) {
              alarmItem.setOpen(alarmOn(contact));
              menuItemList.add(alarmItem);
            }
          }

          mCenterGridCtlView.setMenuList(menuItemList);
          mCenterGridCtlView2.setMenuList(menuItemList);
          mCenterGridCtlView.setNotifyData();
          mCenterGridCtlView2.setNotifyData();
          if (!contact.hasPermission(6)) {
            if (alarmClose != null) {
              alarmClose.setVisibility(View.GONE);
            }
          } else {
            DeviceCommander.getInstance()
                    .getDefenceStates(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
          }
        }
      }else if ("com.quareza.ACK_RET_GET_GARAGE_LIGHT_STATUE".equals(intent.getAction())){
        String deviceId = intent.getStringExtra("deviceId");
        intent.getIntExtra("result", -1);
        deviceId.equals(contact.getRealContactID());
      }else if("com.quareza.RET_GARAGE_LIGHT_STATUE".equals(intent.getAction())){
        // Garage-light status for this device. Byte 2 of 1 is a full status report: the state is
        // rebuilt, remembered for rollback, and the drive and garage items are added once. Byte 2
        // of 0 is a set result applied to the existing state.
        String deviceId = intent.getStringExtra("deviceId");
        byte[] data = intent.getByteArrayExtra("data");
        if(deviceId.equals(contact.getRealContactID()))
        {
          if(data.length<4){
            return;
          }
          if(data[2] == 1){
            garageLightState = new GarageLightState(data);
            lastGarageLightState = garageLightState.getLightState();
            lastExpulsionState = garageLightState.getExpulsionState();
            if (!containsIndex(5)) {
              boolean swichOpen = (garageLightState.getExpulsionState() == 1);
              driveLightItem.setOpen(swichOpen);
              menuItemList.add(driveLightItem);
            }
            if (!containsIndex(6)) {
              boolean swichOpen = (garageLightState.getLightState() == 1);
              garageLightItem.setOpen(swichOpen);
              menuItemList.add(garageLightItem);
            }
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
          }else if(data[2] == 0){
            hindLoadingDialog();
            if(garageLightState != null){
              garageLightState.retSetResult(data);
              lastGarageLightState = garageLightState.getLightState();
              lastExpulsionState = garageLightState.getExpulsionState();
            }
            // The result and its type are little-endian ints at offsets 4 and 8, so 12 bytes are
            // needed. Result 0 reports close or open by type. Result 2 with type 1 arms runnable
            // to switch both items off in 20 s; with another type it cancels that runnable.
            if(data.length<12) return;
            int garageResult = NetUtils2.readIntLittleEndian(data,4);
            int garageResultType = NetUtils2.readIntLittleEndian(data,8);
            if(garageResult == 0){
              if(garageResultType == 1){
                T.showShort(context,R.string.close_success);
              }else{
                T.showShort(context,R.string.open_success);
              }
            }else if(garageResult == 2){
              if(garageResultType == 1){
                T.showShort(context,R.string.tto_run_close_tip);
                myHandler.removeCallbacks(runnable);
                myHandler.postDelayed(runnable,20000L);
              }else{
                T.showShort(context,R.string.pls_close_tip);
                myHandler.removeCallbacks(runnable);
              }
            }
          }
        }
      }else if("com.quareza.ACK_RET_SET_GARAGE_LIGHT_STATUE".equals(intent.getAction())){
        // Acknowledgement for this device: 9998 flips both items back and restores the remembered
        // states, 9996 flips them back and reports no permission; other results only close
        // loading.
        String deviceId = intent.getStringExtra("deviceId");
        int result = intent.getIntExtra("result", -1);
        if(deviceId.equals(contact.getRealContactID()))
        {
          hindLoadingDialog();
          if(result == 9998){
            driveLightItem.setOpen(!driveLightItem.isOpen());
            garageLightItem.setOpen(!garageLightItem.isOpen());
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
            if(garageLightState != null){
              garageLightState.setLightState(lastGarageLightState);
              garageLightState.setExpulsionState(lastExpulsionState);
            }
            T.showShort(context, R.string.tto_time_tip);
          }
          else if(result == 9996){
            driveLightItem.setOpen(!driveLightItem.isOpen());
            garageLightItem.setOpen(!garageLightItem.isOpen());
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
            T.showShort(context, R.string.no_permission);
          }
        }
      }else if ("com.quareza.RET_GET_RTSP_TYPE".equals(intent.getAction())) {
        // An online owner device (add type other than 2) that reports type 1 is switched to sleep
        // mode through setCloseRtsp.
        String deviceID = intent.getStringExtra("deviceId");
        int result = intent.getIntExtra("result", -1);
        if (contact.onLineState == 1 && deviceID.equals(contact.getRealContactID())) {
          //主人才能关闭语音流
          if (contact.getAddType() != 2 && result == 1) {
            setCloseRtsp();
          }
        }

      } else if ("com.quareza.RET_SET_RTSP_TYPE".equals(intent.getAction())) {
        // Result 0 shows the sleep-mode dialog; any other result reports failure, dials again and
        // shows loading.
        int result = intent.getIntExtra("result", -1);
        if (loadDialog != null && loadDialog.isShowing()) {
          if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
            loadDialog.dismiss();
          }
        }
        if (result == 0) {
          showCloseRtspSuccessDialog();
        } else {
          T.showShort(context, R.string.setting_fail);
          callDevice();
          loadErrorView.setLoading();
          loadErrorView.setVisibility(View.VISIBLE);
        }
      } else if (intent.getAction().equals("com.quareza.P2P_RESOLUTION_CHANGE")) {
        // Stores whether the stream is H.265.
        isH265 = intent.getBooleanExtra("isH265", false);
        intent.getIntExtra("channelId", 0);
      }
    }
  };

    /**
     * Set by the first toMultiMonitor call, so a second back press or tap during the 200 ms delay
     * starts no second multi-view screen.
     */
    public boolean multiClick = false;

    public PreSetLocationLayout.PreSetLocationListener preSetLocationListener = new PreSetLocationLayout.PreSetLocationListener() {
        @Override
        public void addPresetLocation() {
            // Builds an int array of the stored point indices followed by a trailing 5, for
            // example [0, 2] becomes [0, 2, 5]; with no stored points the array is empty.
            // Utils.getNextItem picks the index to add from it.
            int[] prePoints = new int[preSetLocations != null && preSetLocations.size() != 0 ? preSetLocations.size() + 1 :0];
            if (preSetLocations != null && preSetLocations.size() != 0) {
                for (int i = 0; i < preSetLocations.size(); i++) {
                    prePoints[i] = preSetLocations.get(i);
                }
                prePoints[preSetLocations.size()] = 5;
            }
            int nextAddIndex = Utils.getNextItem(prePoints);
            // The index is worked out first, but nothing is sent unless the stream is playing.
            if (!isMonitoring) {
                T.showLong(context, R.string.start_modify);
                return;
            }
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 1, nextAddIndex);
            showLoadingDialog();
        }

        @Override
        public void lookPresetLocation(int i) {
            // Operation 0 asks the device to turn to point i.
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 0, i);
        }
    };
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar arg0) {
            // Only the final position is sent, on release; setFocusZoom may refuse it inside its 2
            // s window and snap the bar back to currentPosition.
            showLoadingDialog();
            int progress = arg0.getProgress();
            setFocusZoom(progress);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

        }
    };
    public MyInputPassDialog.OnCustomDialogListener listener = new MyInputPassDialog.OnCustomDialogListener() {

        @Override
        public void check(String content, String contactid) {
            // Builds a throwaway Contact for an alarm device missing from the contact list: id
            // from the dialog, encrypted password, and the types of alarmMessage, which the alarm
            // broadcast set before this dialog could open. It becomes the current contact before
            // the switch, with recording requested.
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
            MonitorLandActivity.this.contact = contact;
            callAnotherDevice(true);
        }

    };
    public Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Switches the drive and garage items off in the menu only, 20 s after the device said
            // it would close; no command is sent.
            if(containsIndex(5))
                driveLightItem.setOpen(false);
            if (containsIndex(6))
                garageLightItem.setOpen(false);
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
        }
    };

    public MyInputPassDialog.OnCustomDialogListener closelistener = new MyInputPassDialog.OnCustomDialogListener() {
        @Override
        public void check(String content, String contactid) {
            // Silences the alarm of an unlisted device: the overlay from the alarm dialog shows
            // loading, and the encrypted password goes with the keep-client command.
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
    public String pathName = "";
    public boolean h265RecordScreen = false;
    /**
     * 网络异常
     */
    public MonitorLoadErrorView.refreshClickListener refreshClickListener = new MonitorLoadErrorView.refreshClickListener() {

        @Override
        public void onRefresh() {
            // A pending password update restarts through startMonitor, which also clears
            // isUpdateingPwd and queries device state; otherwise only the call is placed again.
            if (needUpdatePwd) {
                startMonitor();
            } else {
                callDevice();
            }
            loadErrorView.setLoading();
            loadErrorView.setVisibility(View.VISIBLE);

        }
    };
    public MonitorTitleView.backClickListener backClickListener = new MonitorTitleView.backClickListener() {

        @Override
        public void onback() {
            // 对讲中不允许返回（联系人类型为 5 时除外）
            if (!isSpeak || contact.contactType == 5) {
                // With a multi-view list, back returns to multi view; otherwise it only rotates to
                // portrait and the stream keeps playing.
                if (multiList != null && multiList.size() > 0) {
                    toMultiMonitor();
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_to_vertical", "TJ_MONITOR_FULL_TO_VERTICAL");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    };
    public Handler CopyImageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Message 1000 is a finished screenshot: the newest image is previewed, announced and
            // copied to the gallery, and the time label's drawing cache, enabled in onPreCapture,
            // is switched off. Any other message carries in arg1 a preset index whose thumbnail is
            // ready.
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


    public MonitorPanView.onMonitorPanClickListner ItemPanDisplay = new MonitorPanView.onMonitorPanClickListner() {

        @Override
        public void onItemPress(View view, int id, boolean ispress) {
        }

        @Override
        public void onControlClick(ViewGroup controlconLayout, View control) {


            // Only the image-control layout reacts, toggling its own controls.
            if (controlconLayout instanceof MonitorPanImConView) {
                ((MonitorPanImConView) controlconLayout).changeControl();
            }

        }

        @Override
        public void onItemClick(View v, int location, int hint) {
            // Stores the chosen view location for the contact and applies the matching shape to
            // the video view.
            Utils.setSelectMode(contact, location);
            pView.setShapeType(Utils.getShapeType(contact, location));
        }
    };
    public SwitchPopwindow.OnSwitchListner popwindowListner = new SwitchPopwindow.OnSwitchListner() {
        @Override
        public void onSwitchClick(int item, Sensor sensor) {
            // Non-control sensors are ignored. Lamp states 1 and 3 send type 3, states 2 and 4
            // send type 2; the sensor is then set to 0 and its row redrawn until RET_GET_LAMPSTATE
            // reports the new state.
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
    public AlarmCloseVoice.closeClickListener clistener = new AlarmCloseVoice.closeClickListener() {
        @Override
        public void onclose(String MsgId, int NotificationId) {
            // Asks for confirmation before silencing, using this activity's current contact.
            showCloseVoiceDialog(contact, alarmClose);
        }
    };
    public NormalDialog.OnAlarmClickListner AlarmClickListner = new NormalDialog.OnAlarmClickListner() {
        @Override
        public void onCancelClick(String callId, boolean noPrompt, Dialog dialog) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onOkClick(String callId, boolean noPrompt, Dialog dialog) {
            // Viewing the alarm device switches the stream to it with recording requested.
            if (dialog != null && dialog.isShowing()) {
                if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
                    dialog.dismiss();
                }
            }
            isFirstShowRtspUpdate = false;
            seeMonitor(callId, true);
        }

        @Override
        public void onCloceVoice(String contactId, AlarmCloseVoice alarmCloseVoice) {

            // Listed devices confirm and silence directly; unlisted ones need the device password
            // first.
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
                if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
                    dialog.dismiss();
                }
            }

            // Unbinding asks for confirmation in unbound.
            MonitorLandActivity.this.unbound(callId);
        }
    };
    /**
     * Time of the last first back press; a second press within 2000 ms ends the stream.
     */
    public long exitTime = 0;
    /**
     * Indices of stored preset points, rebuilt by setLocation from the device's mask.
     */
    public ArrayList<Integer> preSetLocations = new ArrayList<>();
    public prepointPopwindow.OnPopwindowListner listner = new prepointPopwindow.OnPopwindowListner() {
        @Override
        public void addPrepoint(int type) {
            // Operation 1 saves the current view as the given point; RET_SET_PRESETMOTOROS then
            // captures its thumbnail.
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 1, type);
            showLoadingDialog();
        }

        @Override
        public void onDeletePrepoint(List<String> points, int index) {
            // Asks for confirmation before deleting; an empty list only shows a toast.
            if (points.size() > 0) {
                deletedPrepoint(points.size(), index);
            } else {
                T.showLong(context, R.string.no_presetLocations);
            }

        }
    };
    /**
     * One Timer serves every auto-hide request for the life of the activity; startTimer cancels
     * and replaces the task on it.
     */
    public Timer timer = new Timer();

    public Animation.AnimationListener grideHideAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // The direction pad comes back as soon as the grid starts hiding.
            mCenterDirectionCtlView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Without head permission the grid sits in center_ctl_fl with the second grid, so both
            // are hidden with the container.
            mCenterGridCtlView.setVisibility(View.GONE);
            if (!hasHeadPermission) {
                center_ctl_fl.setVisibility(View.GONE);
                mCenterGridCtlView2.show(false);
            }
        }
    };

    public Animation.AnimationListener grideShowAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Visibility is set only after the show animation ends; without head permission the
            // container and second grid are shown too.
            mCenterGridCtlView.setVisibility(View.VISIBLE);
            mCenterGridCtlView.show(true);
            if (!hasHeadPermission) {
                center_ctl_fl.setVisibility(View.VISIBLE);
                mCenterGridCtlView2.show(true);
            }
        }
    };

    public PermissionUtils.OnPermissionCombinedResult permissionCombinedResult = new PermissionUtils.OnPermissionCombinedResult() {
        @Override
        public void onResult(int requestCode, PermissionUtils.PermissionResultType result) {
            String tipsMsg;
            // Each request code maps the outcome the same way: a grant continues the action,
            // refusing once shows a short hint, refusing for ever opens the settings hint dialog;
            // an empty hint shows nothing.
            if (REQUEST_AUDIO_SPEAK_PERMISSION_ID == requestCode) {
                //录音权限
                switch (result) {
                    case ACCEPT:
                        // A microphone grant opens audio recording on the current channel.
                        MediaPlayer.openAudioRecord(channelId);
                        break;
                    case REFUSE_ONCE:
                        tipsMsg = PermissionUtils.getHintStr(MonitorLandActivity.this, true, Manifest.permission.RECORD_AUDIO);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            T.show(MonitorLandActivity.this, tipsMsg, 2000);
                        }
                        break;
                    case REFUSE_FOREVER:
                        tipsMsg = PermissionUtils.getHintStr(MonitorLandActivity.this, false, Manifest.permission.RECORD_AUDIO);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            PermissionUtils.showHintDialog(MonitorLandActivity.this, tipsMsg);
                        }
                        break;
                }
            } else if (REQUEST_RECORD_VIDEO_PERMISSION_ID == requestCode) {
                //录像存储权限
                switch (result) {
                    case ACCEPT:
                        // A storage grant starts or stops recording through videoRecord.
                        videoRecord();
                        break;
                    case REFUSE_ONCE:
                        tipsMsg = PermissionUtils.getHintStr(MonitorLandActivity.this, true, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            T.show(MonitorLandActivity.this, tipsMsg, 2000);
                        }
                        break;
                    case REFUSE_FOREVER:
                        tipsMsg = PermissionUtils.getHintStr(MonitorLandActivity.this, false, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            PermissionUtils.showHintDialog(MonitorLandActivity.this, tipsMsg);
                        }
                        break;
                }
            } else if (REQUEST_SCREEN_SHOT_PERMISSION_ID == requestCode) {
                //拍照权限
                switch (result) {
                    case ACCEPT:
                        // A storage grant takes a screenshot; fast repeated taps are dropped, and
                        // -1 marks the capture as a plain screenshot in onCaptureScreenResult.
                        if (Utils.isFastDoubleClick()) {
                            return;
                        }
                        captureScreen(-1);
                        break;
                    case REFUSE_ONCE:
                        tipsMsg = PermissionUtils.getHintStr(MonitorLandActivity.this, true, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            T.show(MonitorLandActivity.this, tipsMsg, 2000);
                        }
                        break;
                    case REFUSE_FOREVER:
                        tipsMsg = PermissionUtils.getHintStr(MonitorLandActivity.this, false, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            PermissionUtils.showHintDialog(MonitorLandActivity.this, tipsMsg);
                        }
                        break;
                }
            }
        }
    };

    public Animation.AnimationListener portAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) {
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            // hidePortroitTools true means the tools were shown and the finished animation was the
            // hide. The flag flips here, after the animation, so changePortControl picks the other
            // animation next time.
            if (hidePortroitTools) {
                hidePortroitTools = false;
                iv_full_screen.setVisibility(View.GONE);
                mTvDefinition.setVisibility(View.GONE);
                rl_zoom.setVisibility(View.GONE);
                zoom_control_iv.setVisibility(View.GONE);
                door_control_iv.setVisibility(View.GONE);
                bottom_control_rl.setVisibility(View.GONE);
                if (mDefinitionPopupWindow != null && mDefinitionPopupWindow.isShowing()) {
                    mDefinitionPopupWindow.dismiss();
                }

            } else {
                hidePortroitTools = true;
                iv_full_screen.setVisibility(View.VISIBLE);
                mTvDefinition.setVisibility(View.VISIBLE);
                if (isSupportFoucusZoom) {
                    rl_zoom.setVisibility(View.VISIBLE);
                }
                if (isSupportCameraZoom) {
                    zoom_control_iv.setVisibility(View.VISIBLE);
                }
                // The door icon comes back only for contact type 5 or door devices, and on a
                // shared device with permission management only with permission 7; the zoom
                // controls come back only where support was reported.
                if (contact.contactType == 5 || isSurpportOpenDoor) {
                    // shared devices under permission management need the door permission
                    if (contact.getAddType() == 2 && contact.isStartPermissionManage()) {
                        if (contact.hasPermission(7)) {
                            door_control_iv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        door_control_iv.setVisibility(View.VISIBLE);
                    }
                }
                bottom_control_rl.setVisibility(View.VISIBLE);

            }
        }
    };

    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The flag flips only when the animation ends, so a tap during an animation sees the
            // old state. Panorama devices get back only the title bar.
            if (isShowControl) {
                isShowControl = false;
                rl_control.setVisibility(View.GONE);
                titleViewLand.setVisibility(View.GONE);
                mTvDefinition.setVisibility(View.GONE);
                mIvDirectSwitch.setVisibility(View.GONE);
                if (mDefinitionPopupWindow != null && mDefinitionPopupWindow.isShowing()) {
                    mDefinitionPopupWindow.dismiss();
                }
                bottom_control_rl.setVisibility(View.GONE);
            } else {
                isShowControl = true;
                if (contact.isPanorama()) {
                    titleViewLand.setVisibility(View.VISIBLE);
                } else {
                    rl_control.setVisibility(View.VISIBLE);
                    titleViewLand.setVisibility(View.VISIBLE);
                    mTvDefinition.setVisibility(View.VISIBLE);
                    if (hasHeadPermission) {
                        mIvDirectSwitch.setVisibility(View.VISIBLE);
                    }
                }

                bottom_control_rl.setVisibility(View.VISIBLE);
            }
        }
    };
    public BaseP2PView.SurfaceListener SurfaceListner = new BaseP2PView.SurfaceListener() {

        @Override
        public void onAngleChangeListner() {
            // Tells the device layer that the view angle changed on the current channel.
            DeviceCommander.getInstance().notifyAngleChanged(channelId);

        }
    };

    public RelativeP2PView.ScreenShotListener screenShotListener = new RelativeP2PView.ScreenShotListener() {
        @Override
        public void onClickScreenShot(String path) {
            // Opens a preview dialog only if the file exists; isShowScreenShot stays true until
            // that dialog is dismissed.
            File file = new File(path);
            if (file.exists()) {
                LocalRec rec = LocalRecUtils.getInfo(file, LocalRec.Type.TypeImage);
                isShowScreenShot = true;
                screenShotDialog = new ScreenShotDialog(context, rec);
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

    public InputPasswordDialog.InputPasswordClickListener inputPwdClickListener = new InputPasswordDialog.InputPasswordClickListener() {
        @Override
        public void onCancelClick() {
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
                inputPwdDialog = null;
            }
        }

        @Override
        public void onOkClick(String oldPwd, final String newPwd) {
            // Saves the new password for this contact: the stored password is encrypted,
            // defenceState is set to 2 and the modify time is in seconds. The contact list and
            // device sync are updated only for a listed contact; then the call and state queries
            // start again.
            if (!isValidPwd(newPwd)) {
                return;
            }

            if (inputPwdDialog != null && inputPwdDialog.isShowing()) {
                inputPwdDialog.dismiss();
            }

            String defencePass = DeviceCommander.getInstance().encryptPassword(newPwd);
            contact.userPassword = newPwd;
            contact.contactPassword = defencePass;
            contact.defenceState = 2;
            contact.setModifyTime(String.valueOf(System.currentTimeMillis() / 1000));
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

    private void DismissRecordStateView() {
        if (vRecordStatus != null)
            vRecordStatus.setVisibility(View.GONE);
    }

    private void ShowRecordStateView(int stateType, int result) {
        // The status view is created once and added to layout_p2p; later calls only change its
        // result and restart its loading. stateType is used only at creation. Result 1 comes from
        // the no-card reply and 2 from a started recording.
        if (vRecordStatus == null) {
            vRecordStatus = new VideoStatusView(context, stateType, result, 0x29);
            layout_p2p.addView(vRecordStatus);
        } else {
            vRecordStatus.setState(result);
        }

        vRecordStatus.setVisibility(View.VISIBLE);
        vRecordStatus.startLoading();
    }

    /**
     * currentTime counts MyTask ticks, one per second, since the last touch; the watch dialog
     * opens from 890 and the stream stops after 900.
     */
    public int currentTime = 0, leftTime = 10;

    private void alarmAction() {
        // Smart-home devices choose a mode in a dialog instead of arming directly.
        if (contact.isSmartHomeContatct()) {
            NormalDialog normalDialog = new NormalDialog(context);
            normalDialog.setOnDialogItemClick(onDialogItemClick);
            normalDialog.setmContact(contact);
            normalDialog.showModeSelectDialog(0);
        } else {
            showLoadingDialog();
            // Devices with function 1 get a 12-byte custom command with the prefix and SET_DEFENCE
            // code; byte 3 is 1 to arm and 2 to disarm, and the other bytes stay 0.
            if (contact.isSupportFunction2(1)) {
                byte[] datas = new byte[12];
                datas[0] = (byte) CommandPrefix.PREFIX;
                datas[1] = CommandCode.SET_DEFENCE;
                if (alarmItem.isOpen()) {
                    ActionTrackUtil.trackEvent(MonitorLandActivity.this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
                    datas[3] = 1;
                } else {
                    ActionTrackUtil.trackEvent(MonitorLandActivity.this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
                    datas[3] = 2;
                }
                DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), datas, contact.getDeviceIp());
            } else {
                // Other devices use setRemoteDefence; lastDefenceState keeps the state being left,
                // and the contact list is told the user asked for the change.
                if (alarmItem.isOpen()) {
                    ActionTrackUtil.trackEvent(MonitorLandActivity.this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
                    contact.lastDefenceState = 0;
                    DeviceCommander.getInstance().setRemoteDefence(contact.contactId, contact.contactPassword, 1, contact.getDeviceIp());
                    FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
                } else {
                    ActionTrackUtil.trackEvent(MonitorLandActivity.this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
                    contact.lastDefenceState = 1;
                    DeviceCommander.getInstance().setRemoteDefence(contact.contactId, contact.contactPassword, 0, contact.getDeviceIp());
                    FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
                }
            }
        }
    }


    private boolean alarmOn(Contact contact) {
        // Smart-home contacts always read as off. Devices with function 1 are on when sceneMode is
        // 1, others when defenceState is 1.
        boolean on = false;
        if (!contact.isSmartHomeContatct()) {
            if (contact.isSupportFunction2(1)) {
                if (contact.sceneMode == 1) {
                    on = true;
                }
            } else {
                if (contact.defenceState == 1) {
                    on = true;
                }
            }
        }
        return on;
    }

    public NormalDialog.onDialogItemClick onDialogItemClick = new NormalDialog.onDialogItemClick() {
        @Override
        public void onItemClick(View view, Contact contact, int viewType, int fishModel) {
            LogUtils.d("MonitorLandActivity", "onItemClick" + viewType);
            // FishMode is reset to -1 before the work mode is set.
            contact.FishMode = -1;
            FisheyeSetHandler.getInstance().SetFishWorkMode(contact.contactId, contact.contactPassword, viewType);
        }
    };

    private void behindRegFilter() {
        // Listens only for the exit request; registered once in onCreate.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.EXIT_MONITOR");
        registerReceiver(behindBr, filter);
    }

    private void callAnotherDevice(boolean isRequestRecord) {
        // Panorama, HXST and IoT devices open their own screen through toMoniter. Others stop this
        // stream and unregister br, then 200 ms later start a fresh MonitorActivity for the new
        // contact and finish this one; the request flag is read from the field when that Runnable
        // runs.
        this.isRequestRecord = isRequestRecord;
        if (contact.isPanorama() || Utils.isHXSTDevice(contact) || Utils.isIoTDevice(contact)) {
            toMoniter(contact, isRequestRecord);
        } else {
            monitorFinish(true, true);
            weakHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(MonitorLandActivity.this, MonitorActivity.class);
                    intent.putExtra("contact", contact);
                    intent.putExtra("requestRecord", MonitorLandActivity.this.isRequestRecord);
                    startActivity(intent);
                    finish();
                }
            }, 200);
        }

    }

    private void callAnotherDismissDialog() {
        // Closes whichever error and prompt dialogs are showing; dialogs never created or already
        // closed are skipped.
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

        if (updateAppDialog != null && updateAppDialog.isShowing()) {
            updateAppDialog.dismiss();
        }
    }

    private void callDevice() {
        // Prepares a new call: receivers are registered if needed, isReject is cleared so the next
        // reject stops this call, and channelId is reset to -1 so CALL_MSG dials. count is not
        // reset here, so it keeps what initData left.
        regFilter();
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        LogUtils.d("MonitorLandActivity", "contactId:" + contact.contactId);
        channelId = -1;
        weakHandler.sendEmptyMessage(CALL_MSG);
        if (pView != null) {
            // Bridges gestures on the video view to the player. Each callback reads channelId when
            // it fires and does nothing once rejectMonitor is set; onMovePicture then returns -1.
            pView.setonP2PViewListener(new P2PView.OnP2PViewListener() {
                @Override
                public void onZoomView(int zoomX, int zoomY, float step) {
                    LogUtils.d("MonitorLandActivity", "onZoomView:" + zoomX + "," + zoomY + "," + step);
                    if (rejectMonitor) {
                        return;
                    }
                    MediaPlayer.ZoomView(channelId, zoomX, zoomY, step);
                }

                @Override
                public int onMovePicture(int startX, int startY) {
                    if (rejectMonitor) {
                        return -1;
                    }
                    return MediaPlayer.MoveView(channelId, startX, startY);
                }

                @Override
                public void onStopMove() {
                    if (rejectMonitor) {
                        return;
                    }
                    MediaPlayer.MoveView(channelId, 0, 0);
                }

                @Override
                public void onSetWindow() {
                    LogUtils.d("MonitorLandActivity", "onSetWindow");
                    if (rejectMonitor) {
                        return;
                    }
                    pView.setWindow(channelId);
                }

                @Override
                public void onLayoutTypeSep() {
                    if (rejectMonitor) {
                        return;
                    }
                    pView.separateLayout(channelId);
                }
            });
        }
    }

    private void callDeviceById() {
        // Fallback dial used by showError for one error code. It calls at once instead of through
        // CALL_MSG and starts no preview. A result of -1 is dialled once more; -2 first reconnects
        // the account with isP2pConnected and then dials again.
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        String contactName = NpcCommon.mThreeNum + ":" + context.getResources().getString(R.string.call_name_suffix);
        if (connectType == 1) {
            channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", contactName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos,
                    Utils.ipToIntValue(contact.ipadressAddress));
        } else {
            channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.contactId, "", contactName, videoMode, contact.contactId, contact.subType,
                    contact.videow, contact.videoh, contact.fishPos, 0);
        }
        LogUtils.e("MonitorLandActivity", "callDeviceById result = " + channelId);
        // a failed call is tried once more
        if (channelId == -1) {
            if (connectType == 1) {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", contactName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh,
                        contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
            } else {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.contactId, "", contactName, videoMode, contact.contactId,
                        contact.subType, contact.videow, contact.videoh, contact.fishPos, 0);
            }
        } else if (channelId == -2) {
            isP2pConnected();
            if (connectType == 1) {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", contactName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh,
                        contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
            } else {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.contactId, "", contactName, videoMode, contact.contactId, contact.subType,
                        contact.videow, contact.videoh, contact.fishPos, 0);
            }
        }
    }

    private void alphaAnim(View view, float form, float to) {
        // Fades alpha from form to to over 500 ms; visibility is left to the caller.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", form, to);
        animator.setDuration(500);
        animator.start();
    }

    private void changeAuto(boolean isAuto) {
        // Auto mode on sends 1 and 2, off sends 0 and -1.
        if (isAuto) {
            DeviceCommander.getInstance().setAutoMode(1, 2);
        } else {
            DeviceCommander.getInstance().setAutoMode(0, -1);
        }
    }

	private void initData() {
		// Runs on every onResume: two dial attempts and gestures allowed again. A missing contact
		// ends the activity. The title prefers the name stored in the contact list, cut to 12
		// characters.
		count = 2;
		rejectMonitor = false;
		if (contact == null) {
			LogUtils.e("MonitorLandActivity", "contact null");
			finish();
			return;
		}
		Contact c = FList.getInstance().getContactById(contact.contactId);
		if (c == null) {
			LogUtils.e("MonitorLandActivity", "contactById null");
			Utils.setTextWithLimit(titleTv, contact.contactName, 12);// 联系人名称
		} else {
			Utils.setTextWithLimit(titleTv, c.contactName, 12);// 联系人名称
		}
		// While a password update is in progress no call is placed; startMonitor dials when it
		// ends.
		if (isUpdateingPwd) {
			return;
		}
		// The more panel closes without animation, clarity is reloaded and the controls stay
		// disabled until the first frame.
		setViewModeChange(false);
		initVideoFormat();
		setUnClickable();
		if (contact != null) {
			startMonitor();
		}

	}

	private void getStatus() {
		// Requests the device status once, from onCreate.
		if (contact != null) {
			DeviceCommander.getInstance().requestStatus(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
		}
	}

	private void getAllSensorData() {
		// Asks for every sensor; the answer arrives as RET_GET_SENSOR_WORKMODE.
		FisheyeSetHandler.getInstance().sGetSenSorWorkMode(contact.getRealContactID(), contact.getPassword());
	}

	private void getDeviceState() {
		// Three queries whose answers come back as broadcasts handled by br; startMonitor and the
		// password dialog call this right after dialling.
		DeviceCommander.getInstance().requestDeviceState(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
		DeviceCommander.getInstance().requestDeviceConfig(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
		getAllSensorData();
	}

	/**
	 * 获取所有控制类传感器的灯状态
	 */
	private void getLampState(byte state) {
		// Sends the lamp query for every control sensor in sensors with the same type; an empty
		// list sends nothing.
		for (Sensor sensor : sensors) {
			if (sensor.isControlSensor()) {
				getLampState(state, sensor);
			}
		}
	}

	/**
	 * 获取系统自动旋转开关状态,未找到设置时返回0
	 */
	private int getRotationStatus(Context context) {
		int status;
		try {
			// Reads the system auto-rotate switch, where 1 means on; the orientation listener
			// rotates the screen only then.
			status = Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation");
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			status = 0;
		}
		return status;
	}

	/**
	 * 按数据中从offset开始的4个字节匹配传感器
	 */
	private Sensor getSensorByData(byte[] data, int offset) {
		// Compares data[offset..offset+3] with the first four bytes of each sensor's data and
		// returns the first match, or null. data must hold at least offset + 4 bytes and each
		// sensor's data at least 4.
		byte[] target = new byte[4];
		byte[] sensorBytes = new byte[4];
		System.arraycopy(data, offset, target, 0, 4);
		for (Sensor sensor : sensors) {
			System.arraycopy(sensor.getSensorData(), 0, sensorBytes, 0, 4);
			if (Arrays.equals(sensorBytes, target)) {
				return sensor;
			}
		}
		return null;
	}

	private int getSensorPosition(Sensor sensor) {
		// -1 when the sensor is not in the list.
		return sensors.indexOf(sensor);
	}

	private void hideModeControl() {
		// The animated form, which also logs the close.
		hideModeControl(true);
	}

	private void dismissRememberPointPopWindow() {
		if (prepointPop != null && prepointPop.isShowing()) {
			prepointPop.disMiss();
		}
	}

	/**
	 * 改变窗口
	 */
	private void changeUIByOrientation() {
		// Portrait shows the title, bottom bar and full-screen button and hides the landscape bars
		// and direction pad. Landscape closes the device list, shows the landscape bars and
		// hang-up, rescales the view and closes the more panel. Both end by starting the 5 s
		// auto-hide.
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			WindowBrightUtil.resetWindowLight(this, true);
			setHalfScreen(true);
			layout_title.setVisibility(View.VISIBLE);
			p_control.setVisibility(View.VISIBLE);
			titleViewPor.setVisibility(View.VISIBLE);
			titleViewLand.setVisibility(View.GONE);
			titleViewPor.screenType(1, contact.contactName);
			l_control.setVisibility(View.GONE);
			iv_hangup.setVisibility(View.GONE);
			pView.setPortraitLayout(channelId);
			changePanFunctionControl(false);
			rl_control.setVisibility(View.GONE);
			if (hasHeadPermission) {
				layout_center.setVisibility(View.VISIBLE);
			} else {
				layout_center.setVisibility(View.GONE);
			}

			mIvDirectSwitch.setSelected(false);
			mIvDirectSwitch.setVisibility(View.GONE);
			mTvDefinition.setVisibility(View.VISIBLE);

			iv_full_screen.setVisibility(View.VISIBLE);

			mDirectionControlView.setVisibility(View.GONE);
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
			mTvDefinition.setVisibility(View.VISIBLE);

			titleViewPor.setVisibility(View.GONE);
			titleViewLand.setVisibility(View.VISIBLE);
			titleViewLand.screenType(0, contact.contactName);
			screenScale();
			setPositionName();

			rl_control.setVisibility(View.VISIBLE);
			layout_center.setVisibility(View.GONE);
			if (hasHeadPermission) {
				mIvDirectSwitch.setVisibility(View.VISIBLE);
			}
			mDirectionControlView.setVisibility(View.GONE);

			setViewModeChange();
		}
		startTimer();
	}

	private void delayStartRecord() {
		// The Handler binds to the calling thread's looper, the main thread for the receiver. The
		// request flag is cleared after the recording attempt whatever its result.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				startMonitorRecoding(contact);
				isRequestRecord = false;
			}
		}, 500);
	}

	private void initTimer() {
		LogUtils.e("MonitorLandActivity", "initTimer");
		// Creates the task and timer only when missing; stopTouchTimer nulls both, so every start
		// gets a new TimerTask.
		if (task == null) {
			task = new MyTask();
		}
		if (touchTimer == null) {
			touchTimer = new Timer();
		}
	}

	/**
	 * 关闭声音按钮提示语
	 */
	private void closeVoice() {
		// The stream goes to 0 while currentVolume keeps the old level, so openVoice can restore
		// it.
		closeVoiceState();
		// 设置静音
		if (audioManager != null) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		}
	}

	/**
	 * 关闭声音
	 */
	private void closeVoiceState() {
		isCloseVoice = true;
		// Only the flag and icons change; the stream volume is left to the caller, which
		// dispatchKeyEvent relies on.
		iv_p_voice.setImageResource(R.drawable.iv_p_voice_image_resource);
		iv_l_voice.setImageResource(R.drawable.iv_l_voice_image_resource);
	}

	/**
	 * 创建输入密码框
	 */
	private void createPassDialog(String msg) {
		// The dialog's listener builds a contact from alarmMessage, so it serves alarm devices
		// missing from the contact list.
		passworddialog = new MyInputPassDialog(context, Utils.getStringByResouceID(R.string.view_camera), msg, getResources().getString(R.string.input_password), listener);
		passworddialog.show();
	}

	private void closecreatePassDialog(String msg, AlarmCloseVoice alarmCloseVoice) {
		// The overlay is stored so closelistener can show it loading once the password is checked.
		this.alarmCloseVoice = alarmCloseVoice;
		closepassworddialog = new MyInputPassDialog(context, Utils.getStringByResouceID(R.string.close_alarm_password), msg, getResources().getString(R.string.input_password), closelistener);
		closepassworddialog.show();
	}

	/**
	 * 切换陀螺仪
	 */
	private void changeGyro() {
		// Toggles gyro tracking in the player with gesture 5, second argument 1 for on and 0 for
		// off; an IOException is only logged, and the flag flips anyway.
		if (!bSensorTracker) {
			bSensorTracker = true;
			try {
				MediaPlayer.getInstance()._OnGesture(5, 1, 0, 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			bSensorTracker = false;
			try {
				MediaPlayer.getInstance()._OnGesture(5, 0, 0, 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 调整鱼眼形状
	 */
	private void changeFishEyeShape() {
		// 180-degree panoramas use view location 0 and 360-degree ones location 3; other devices
		// keep their shape.
		if (contact != null && contact.is180Panorama()) {
			Utils.setSelectMode(contact, 0);
			pView.setShapeType(Utils.getShapeType(contact, 0));
		} else if (contact != null && contact.is360Panorama()) {
			Utils.setSelectMode(contact, 3);
			pView.setShapeType(Utils.getShapeType(contact, 3));
		}
	}

	private void changeControl() {

		// Landscape only. Hiding attaches the listener to the title animation alone, so
		// animationListener runs once per toggle. Showing makes the title visible first so its
		// animation can be seen, then restarts the 5 s auto-hide.
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			return;
		}

		if (isShowControl) {
			Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.control_bar_hide);
			hideAnim.setAnimationListener(animationListener);
			Animation hideControlAnim = AnimationUtils.loadAnimation(this, R.anim.control_bar_hide);
			rl_control.startAnimation(hideControlAnim);
			titleViewLand.startAnimation(hideAnim);
		} else {
			titleViewLand.setVisibility(View.VISIBLE);
			Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.control_bar_show);
			showAnim.setAnimationListener(animationListener);
			Animation showControlAnim = AnimationUtils.loadAnimation(this, R.anim.control_bar_show);
			titleViewLand.startAnimation(showAnim);
			rl_control.startAnimation(showControlAnim);
			startTimer();
		}

	}

	/**
	 * 检查是否需要同步设备升级信息
	 */
	private void checkNeedUpdateDevice() {
		// Chooses what runs before the call: an update dialog if the device needs an app update
		// and one is available, otherwise the password check. When update checks are disabled for
		// the login, the call starts at once and the password check is skipped too.
		boolean isNeedUpdateApp = SharedPreferencesManager.getInstance().getIsNeedUpdateApp(this, contact.contactId);
		if (isNeedUpdateApp && !LoginState.getInstance().isUpdateCheckDisabled()) {
			HttpMethods.getInstance().appUpdate(new SubscriberListener<AppUpdateResult>() {
				@Override
				public void onNext(AppUpdateResult appUpdateResult) {
					if (context == null) {
						return;
					}
					if (Utils.isTostCmd(appUpdateResult)) {
						T.showLong(context, Utils.GetToastCMDString(appUpdateResult));
						return;
					}
					// Code "0" with flag 1 shows the update dialog, whose dismissal starts the
					// call; the two session codes broadcast a session error and start nothing;
					// anything else, and any request error, continues with the password check.
					switch (appUpdateResult.getError_code()) {
						case "0":// 操作成功
							if (1 == appUpdateResult.getUpdateFlag()) {// 有新版本
								showAppUpdateDialog(appUpdateResult, true);
							} else {// 无新版本
								checkNeedUpdatePwd();
							}
							break;
						case "10902012":
						case "10901020":
							Intent intent = new Intent();
							intent.setAction("com.quareza.SESSION_ID_ERROR");
							MyApp.app.sendBroadcast(intent);
							break;
						default:
							checkNeedUpdatePwd();
					}
				}

				@Override
				public void onError(String flag, Throwable throwable) {
					checkNeedUpdatePwd();
				}

				@Override
				public void onStart() {
				}
			});
		} else if (!isNeedUpdateApp) {
			checkNeedUpdatePwd();
		} else {
			startMonitor();
		}
	}

	private void checkNeedUpdatePwd() {
		// A required password update replaces the call; isUpdateingPwd keeps initData from
		// dialling until it ends.
		if (needUpdatePwd) {
			isUpdateingPwd = true;
			loadErrorView.setError("");
			updatePwdManger.updateDevicePwd();
		} else {
			startMonitor();
		}
	}

	private int getPositionByVideoMode() {
		// Maps videoMode to a row of video_modes. Contact type 2 lists SD, HD: videoMode 0 gives 1
		// (HD), anything else 0. Others list auto, SD, HD: 1 gives 0, 0 gives 2, anything else 1.
		if (contact.contactType == 2) {
			if (videoMode == 0) {
				return 1;
			} else {
				return 0;
			}
		} else {
			if (videoMode == 1) {
				return 0;
			} else if (videoMode == 0) {
				return 2;
			} else {
				return 1;
			}
		}
	}

	/**
	 * 全屏切换层次
	 */
	private void changePortControl() {
		// Portrait only. hidePortroitTools decides between hiding and showing, and
		// portAnimationListener finishes the change; showing also restarts the 5 s hide message.
		if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
			return;
		}
		if (hidePortroitTools) {
			Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.control_bar_hide);
			hideAnim.setAnimationListener(portAnimationListener);
			bottom_control_rl.startAnimation(hideAnim);
		} else {
			Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.control_bar_show);
			showAnim.setAnimationListener(portAnimationListener);
			bottom_control_rl.startAnimation(showAnim);
			weakHandler.removeMessages(HIDE_PORTRIT_TOOLS);
			weakHandler.sendEmptyMessageDelayed(HIDE_PORTRIT_TOOLS, 5000);
		}
	}

	/**
	 * 获取目前声音地音量,最高音量
	 */
	private void getCurrentAndMaxVolume() {
		if (audioManager == null) {
			// Volumes are read once per activity; dispatchKeyEvent then tracks currentVolume
			// itself.
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	private void hideTimeTextView() {
		// Removes the time label and nulls it, which turns off the PTS updates in onVideoPTS.
		if (TimeTextView != null) {
			layout_p2p.removeView(TimeTextView);
			TimeTextView = null;
		}
	}

	private boolean containsIndex(int index) {
		// Looks items up by getIndex, not by mode; an empty list gives false.
		if (menuItemList.size() > 0) {
			for (int i = 0; i < menuItemList.size(); i++) {
				if (menuItemList.get(i).getIndex() == index) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs changeFishEyeShape 800 ms later on the calling thread's looper.
	 */
	private void frushFishEyeShape() {
		// 做延迟处理
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				changeFishEyeShape();
			}
		}, 800);
	}

	/**
	 * 初始化设备列表
	 */
	private void initMonitorDeviceList() {
		List<Contact> contactList = FList.getInstance().list();
		List<ContactDevice> deviceList = new ArrayList<ContactDevice>();
		// IoT devices are left out of the list while the popup size counts every contact; the
		// current device is marked selected. The popup is created once, and later calls only
		// refresh its rows.
		for (Contact c : contactList) {
			if (Utils.isIoTDevice(c)) {
				continue;
			}
			ContactDevice contact = new ContactDevice(c);
			deviceList.add(contact);
			if (c.contactId.equals(this.contact.contactId)) {
				contact.setSelected(true);
			}
		}
		if (mMonitorDeviceListView == null) {
			mMonitorDeviceListView = new MonitorDeviceListView(this, contactList.size());
		}
		mMonitorDeviceListView.setMenuList(deviceList);
	}

	private void initGridLayout() {
		// Slot i of the drawable array, the name array and DEFAULT_CONTROL_MODE belongs to the
		// item with index i. menuItemList starts empty; items are added only as device replies and
		// permissions allow.
		DEFAULT_DRAWABLE_ARRAY = new int[] { R.drawable.default_drawable_array_3f2, R.drawable.default_drawable_array, R.drawable.default_drawable_array_3c5,
 R.drawable.default_drawable_array_3cb, R.drawable.default_drawable_array_3c9, R.drawable.default_drawable_array_3b9,
				R.drawable.default_drawable_array_3bf, R.drawable.default_drawable_array_407, R.drawable.default_drawable_array_3f5, R.drawable.default_drawable_array_3e3 };
		DEFAULT_NAME_ARRAY = new String[] { getResources().getString(R.string.menu_playback),
 getResources().getString(R.string.menu_alarm),
				getResources().getString(R.string.menu_infrared), getResources().getString(R.string.menu_white_light),
				getResources().getString(R.string.menu_light), getResources().getString(R.string.menu_drive_light),
				getResources().getString(R.string.menu_super_light), getResources().getString(R.string.menu_sensor),
				getResources().getString(R.string.menu_preset), getResources().getString(R.string.menu_multi_view) };
		playbackItem = new GridPopupMenu.MenuItem(0, DEFAULT_DRAWABLE_ARRAY[0], DEFAULT_NAME_ARRAY[0], DEFAULT_CONTROL_MODE[0], false);
		alarmItem = new GridPopupMenu.MenuItem(1, DEFAULT_DRAWABLE_ARRAY[1], DEFAULT_NAME_ARRAY[1], DEFAULT_CONTROL_MODE[1], alarmOn(contact));
		driveLightItem = new GridPopupMenu.MenuItem(5, DEFAULT_DRAWABLE_ARRAY[5], DEFAULT_NAME_ARRAY[5], DEFAULT_CONTROL_MODE[5], false);
		multiItem = new GridPopupMenu.MenuItem(9, DEFAULT_DRAWABLE_ARRAY[9], DEFAULT_NAME_ARRAY[9], DEFAULT_CONTROL_MODE[9], false);
		garageLightItem = new GridPopupMenu.MenuItem(6, DEFAULT_DRAWABLE_ARRAY[6], DEFAULT_NAME_ARRAY[6], DEFAULT_CONTROL_MODE[6], false);
		presetPointItem = new GridPopupMenu.MenuItem(8, DEFAULT_DRAWABLE_ARRAY[8], DEFAULT_NAME_ARRAY[8], DEFAULT_CONTROL_MODE[8], false);
		lightItem = new GridPopupMenu.MenuItem(4, DEFAULT_DRAWABLE_ARRAY[4], DEFAULT_NAME_ARRAY[4], DEFAULT_CONTROL_MODE[4], false);
		sensorItem = new GridPopupMenu.MenuItem(7, DEFAULT_DRAWABLE_ARRAY[7], DEFAULT_NAME_ARRAY[7], DEFAULT_CONTROL_MODE[7], false);
		whiteLightItem = new GridPopupMenu.MenuItem(3, DEFAULT_DRAWABLE_ARRAY[3], DEFAULT_NAME_ARRAY[3], DEFAULT_CONTROL_MODE[3], false);
		infraredItem = new GridPopupMenu.MenuItem(2, DEFAULT_DRAWABLE_ARRAY[2], DEFAULT_NAME_ARRAY[2], DEFAULT_CONTROL_MODE[2], false);
		menuItemList = new ArrayList<>();
		mCenterGridCtlView.setMenuList(menuItemList);
		mCenterGridCtlView2.setMenuList(menuItemList);
		mCenterGridCtlView.setOnItemClickedListener(itemClickedListener);
		mCenterGridCtlView2.setOnItemClickedListener(itemClickedListener);
	}

    private boolean isSupportVas() {
        // Value-added services need NetUtils2.isVietnamese to be false, the service switch on, add
        // type other than 2, contact type other than 2, and getSupportVas() equal to 2.
        LogUtils.e("MonitorLandActivity", "isSupportVas");
        if (contact != null && !NetUtils2.isVietnamese(context)) {
            LogUtils.e("MonitorLandActivity", "addType = " + contact.getAddType() + "contactType = " + contact.contactType +
                    ", vas = " + contact.getSupportVas() + ", = " + contact.getCloudEventStatus());
            if (VasGetInfoUtils.isSupportVas() && contact.getAddType() != 2 && contact.contactType != 2
                    && contact.getSupportVas() == 2) {
                return true;
            }
        }
        return false;
    }


    /**
     * Views are looked up first, and the order below matters: initGridLayout must build
     * menuItemList before initUIbyDeviceType adds to it, and loadErrorView must exist before
     * UpdatePwdManger, which is given it.
     */
    private void initUI() {
        title_rl = (RelativeLayout) findViewById(R.id.rl_mintitle);
        mCenterGridCtlView = (GridPopupMenu) findViewById(R.id.circle_controller);
        mCenterGridCtlView2 = (GridPopupMenu) findViewById(R.id.circle_controller2);
        mCenterDirectionCtlView = (DirectionControlView) findViewById(R.id.direction_controller);
        titleViewPor = (MonitorTitleView) findViewById(R.id.title_view);
        titleViewLand = (MonitorTitleView) findViewById(R.id.title_view_land);
        titleViewPor.setBackClickListener(backClickListener);
        titleViewLand.setBackClickListener(backClickListener);
        //清晰度选择
        mTvDefinition = (TextView) findViewById(R.id.tv_definition);
        mTvDefinition.setOnClickListener(this);
        //说话动画
        mIvTalkingAnim = (SpeakingView) findViewById(R.id.iv_talking_animation);
        talking_rl = (RelativeLayout) findViewById(R.id.rl_mic);
        //横竖屏切换
        mIvDirectSwitch = (ImageView) findViewById(R.id.iv_screen_direction);
        mIvDirectSwitch.setOnClickListener(this);
        //右侧摇控方向控制图标
        mDirectionControlView = (DirectionControlView) findViewById(R.id.control_controller_land);
        //竖屏下的底部控制栏
        bottom_control_rl = (RelativeLayout) findViewById(R.id.rl_bottom_controller);
        center_ctl_fl = (FrameLayout) findViewById(R.id.fl_center_control);


        // The video view starts black; RET_P2PDISPLAY clears it to transparent.
        pView = (P2PView) findViewById(R.id.surface_p2p_view);
        pView.setBackgroundColor(this.getResources().getColor(com.dradenia.chinacomponent.R.color.black));
        pView.setSurfaceListner(SurfaceListner);
        back_btn = (ImageView) findViewById(R.id.btn_back);
        titleTv = (TextView) findViewById(com.cydara.R.id.title);
        iv_p_video = (ImageView) findViewById(R.id.iv_p_video);
        iv_p_speak = (ImageView) findViewById(R.id.iv_p_speak);
        iv_p_screenshot = (ImageView) findViewById(R.id.iv_p_screenshot);
        iv_p_voice = (ImageView) findViewById(R.id.iv_p_voice);
        header_rl = (RelativeLayout) findViewById(R.id.rl_header);
        // A placeholder image, sized below as a square of the screen width, covers the video until
        // RET_P2PDISPLAY removes it.
        header_view = new HeaderView(this);
        header_rl.addView(header_view);
        layout_p2p = (RelativeP2PView) findViewById(R.id.view_p2p_monitor);
        layout_title = (RelativeLayout) findViewById(R.id.rl_videoview);
        p_control = (MonitorBottomControlView) findViewById(R.id.controller_vew);
        l_control = (LinearLayout) findViewById(R.id.ll_controller);
        iv_full_screen = (ImageView) findViewById(R.id.iv_quanping);
        iv_hangup = (ImageView) findViewById(R.id.iv_guaduan);
        iv_l_voice = (ImageView) findViewById(R.id.iv_l_voice);
        iv_l_screenshot = (ImageView) findViewById(R.id.iv_l_screenshot);
        iv_l_speak = (ImageView) findViewById(R.id.iv_l_speak);
        iv_l_video = (ImageView) findViewById(R.id.iv_l_video);
        rl_control = (RelativeLayout) findViewById(R.id.rl_control);
        control_list = (MenuRecycleView) findViewById(R.id.menu_list);
        seebar_zoom = (SeekBar) findViewById(R.id.sb_bar);
        zoom_add = (ImageView) findViewById(R.id.iv_add);
        zoom_reduce = (ImageView) findViewById(R.id.iv_reduce);
        rl_zoom = (RelativeLayout) findViewById(R.id.rl_zoom);
        iv_set = (ImageView) findViewById(R.id.iv_set);
        tx_offline_time = (TextView) findViewById(R.id.tx_offline);
        tx_help = (TextView) findViewById(R.id.tx_offline_help);
        tx_open_offline_notify = (TextView) findViewById(R.id.tx_offline_notify);
        ll_offline = (LinearLayout) findViewById(R.id.ll_offline);
        llMobileFlowTip = (MobileFlowTipView) findViewById(R.id.ll_mobile_flow_tip);

        layout_center = (FrameLayout) findViewById(R.id.fl_center);
        door_control_iv = (ImageView) findViewById(R.id.iv_door);
        zoom_control_iv = (ImageView) findViewById(R.id.iv_zoom);
        door_control_iv.setOnClickListener(this);
        zoom_control_iv.setOnClickListener(this);
        title_rl.setOnClickListener(this);
        initGridLayout();
        //判断当前网络状态，3G/4G，非WiFi模式下提示用户是否继续
        if (WifiUtils.isMobileConnected(context)) {
            llMobileFlowTip.show();
        } else if (WifiUtils.isWifiConnected(context) && !ApUtils.currentNetIsApWifi()) {
            //判断是否是提示当前是WiFi模式，且有设置云服务的通知提示
            showRemindTip();
        }
        showSpearkUI();
        tx_help.setOnClickListener(this);
        tx_open_offline_notify.setOnClickListener(this);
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
        zoom_add.setOnClickListener(this);
        zoom_reduce.setOnClickListener(this);
        rl_zoom.setOnClickListener(this);
        iv_set.setOnClickListener(this);
        seebar_zoom.setProgress(10);
        seebar_zoom.setOnSeekBarChangeListener(seekBarChangeListener);
        header_view.setBlackFore();
        header_view.updateMonitorImage(contact.contactId);

        loadErrorView = new MonitorLoadErrorView(context);
        loadErrorView.setRefreshClickListener(refreshClickListener);
        layout_p2p.addView(loadErrorView);
        updatePwdManger = new UpdatePwdManger(this, contact, loadErrorView, this);
        initUIbyDeviceType();
        layout_p2p.setScreenShotListener(screenShotListener);
        // Head permission decides whether the direction area shows and the direction switch is
        // enabled; the shake permission goes to the video view for its own gestures.
        hasHeadPermission = HeadShakePermissionUtil.hasPermission(contact);
        pView.setShakeHeadPermission(HeadShakePermissionUtil.hasShakeHeadPermission(contact));


        if (hasHeadPermission) {
            layout_center.setVisibility(View.VISIBLE);
            mIvDirectSwitch.setEnabled(true);
        } else {
            layout_center.setVisibility(View.GONE);
            mIvDirectSwitch.setEnabled(false);
        }

        isUpdateingPwd = false;
        llMobileFlowTip.setOnEventListener(new MobileFlowTipView.OnEventClickListener() {
            @Override
            public void onClose() {
                String tipText = llMobileFlowTip.getTipText();
                LogUtils.e("MonitorLandActivity", "onClose,tipText:" + tipText);
                // Closing the cloud reminder, meaning any text other than the mobile-data hint,
                // records that it was closed for this device; closing the mobile-data hint records
                // nothing.
                if (!getResources().getString(R.string.watch_content_mobile_hint).equals(tipText)) {
                    //非WiFi模式点击关闭  关闭对当前用户当前设备的云服务通知提示,点击跳转购买不需要标记通知提示
                    CloudServiceUtil.putCloseCloudServiceTip(context, contact, 1);
                }
            }

            @Override
            public void onFlowTimeOut() {
                LogUtils.e("MonitorLandActivity", "onFlowTimeOut");
                //如果设置了云服务提示功能，则切换到云服务通知
                showRemindTip();
            }

            @Override
            public void onToBuyCloud() {
                LogUtils.e("MonitorLandActivity", "onToBuyCloud");
                CloudServiceUtil.toBuyCloudService(context,
                        contact, "normalMonitor");
            }
        });

        initMonitorDeviceList();
        mMonitorDeviceListView.setOnItemClickedListener(onItemClickedListener);
        mMonitorDeviceListView.setOnDismissListener(onDismissedListener);
        mCenterDirectionCtlView.setOnDirectionPressListener(onDirectionPressListener);
        mDirectionControlView.setOnDirectionPressListener(onDirectionPressListener);
        p_control.setOnModeClickedListener(onModeClickedListener);
        // Created after the listeners and before onCreate registers br or any call can post to it.
        weakHandler = new WeakHandler(this);


        layout_title.setVisibility(View.GONE);
        p_control.setVisibility(View.GONE);
        // The placeholder is square: both sides equal the screen width, stretched with FIT_XY.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) header_view
                .getLayoutParams();
        lp.width = DensityUtil.getScreenWidth(this);
        lp.height = DensityUtil.getScreenWidth(this);
        header_view.setLayoutParams(lp);
        header_view.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void initUIbyDeviceType() {
        if (contact == null) {
            return;
        }
        // Owned smart-home devices get the sensor item.
        if (contact.isSmartHomeContatct() && contact.getAddType() != 2) {
            if (!containsIndex(7)) {
                menuItemList.add(sensorItem);
            }
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
        }
        // Contact type 5 and door devices use click-to-toggle speak buttons and show the door icon
        // where permission 7 allows; other devices talk only while a button is held, through
        // onTouch.
        if (contact.contactType != 5 && !isSurpportOpenDoor) {
            iv_p_speak.setOnTouchListener(this);
            iv_l_speak.setOnTouchListener(this);
        } else {
            iv_p_speak.setOnTouchListener(null);
            iv_l_speak.setOnTouchListener(null);
            iv_p_speak.setOnClickListener(this);
            iv_l_speak.setOnClickListener(this);
            if (contact.getAddType() != 2 || !contact.isStartPermissionManage() || contact.hasPermission(7)) {
                door_control_iv.setVisibility(View.VISIBLE);
            }
        }
        control_list.setDatas(list);
    }

    private void initVideoFormat() {
        if (contact == null) {
            return;
        }
        // Contact type 2 offers SD and HD; others also offer auto first. The numbers 5, 6 and 7
        // are the mode values the definition popup sends with setVideoMode.
        videoMode = SharedPreferencesManager.getInstance().getCurrentDeviceClarity(context, contact.contactType, contact.contactId);
        video_modes.clear();

        if (contact.contactType == 2) {
            video_modes.add(new VideoMode(getResources().getString(R.string.standard_definition), 5));
            video_modes.add(new VideoMode(getResources().getString(R.string.high_definition), 6));
        } else {
            video_modes.add(new VideoMode(getResources().getString(R.string.auto_definition), 7));
            video_modes.add(new VideoMode(getResources().getString(R.string.standard_definition), 5));
            video_modes.add(new VideoMode(getResources().getString(R.string.high_definition), 6));
        }
        mTvDefinition.setText(video_modes.get(getPositionByVideoMode()).getName());
    }


    private void initp2pView() {
        // Sets the video view up for this contact type, sizes it to the display and applies the
        // current orientation's layout; dialling waits for onResume.
        initP2PView(contact.contactType, 1);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        initScaleView(width, height);
        changeUIByOrientation();
    }


    private boolean isP2pConnected() {

        // Reconnects the account to the P2P service using its stored session ids and codes, each
        // parsed as a long and cut to int. No active account, or any parse failure, gives false.
        Account info = AccountPersist.getInstance().getActiveAccountInfo(this);
        if (info == null) {
            return false;
        }
        try {
            int rCode0 = (int) Long.parseLong(info.rCode1);
            int rCode1 = (int) Long.parseLong(info.rCode2);
            int sesion0 = (int) Long.parseLong(info.sessionId);
            int sesion1 = (int) Long.parseLong(info.SessionId2);
            if (info != null) {
                int p2pVersion = NetUtils2.parseVersionNumber(AppConfig.Relese.VERSION);
                return DeviceCommander.getInstance().connect(info.three_number, sesion0, sesion1, rCode0, rCode1, p2pVersion);
            } else {
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    private boolean isValidPwd(String pwd) {
        // pwd must not be null; a blank value or one longer than 30 characters fails with a toast.
        if (TextUtils.isEmpty(pwd.trim())) {
            com.landalia.utils.T.showShort(context, R.string.tips_pwd_cannot_null);
            return false;
        }
        if (pwd.length() > 30) {
            com.landalia.utils.T.showShort(context, R.string.error_pwd_over_length);
            return false;
        }
        return true;
    }

    private void monitorFinish(boolean rejectMonitor, boolean unregister) {
        // Stops the watch counter and, if asked, unregisters br. rejectMonitor is set from the
        // first argument on every call, while stopping recording and the monitor happens only on
        // the first call after callDevice.
        stopTouchTimer();
        if (unregister) {
            unregistReceiver();
        }
        this.rejectMonitor = rejectMonitor;
        // only the first call stops the monitor
        if (!isReject) {
            isReject = true;
            if (isRecording) {
                stopMonitorReocding();
            }
            DeviceCommander.getInstance().stopMonitor(channelId);
        }
    }

    private void multiAction() {
        ActionTrackUtil.trackEvent(MonitorLandActivity.this, "monitor_multi_channel", "multi click");
        // One device explains why multi view is not possible; 2 to 4 devices open multi view with
        // every non-IoT device; any other count, including 0, lets the user pick in a dialog.
        int devSize = FList.getInstance().getGDeviceSize();
        switch (devSize) {
            case 1:
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "monitor_just_one", "multi just one");

                List<Contact> tDevices = FList.getInstance().getTDevices();
                if (tDevices == null || tDevices.isEmpty()) {
                    com.landalia.utils.T.showLong(MyApp.app, getResources().getString(R.string.toast_tips_multi_monitor_no_device));
                } else {
                    com.landalia.utils.T.showLong(MyApp.app, getResources().getString(R.string.toast_tips_multi_monitor_one_device_fsg));
                }

                break;
            case 2:
            case 3:
            case 4:
                multiList.clear();
                List<Contact> gDevices = FList.getInstance().list();
                for (Contact dev : gDevices) {
                    if (!Utils.isIoTDevice(dev)) {
                        multiList.add(dev.contactId);
                    }
                }
                toMultiMonitor();
                break;
            default:
                if (multiMonitorDialog == null) {
                    multiMonitorDialog = new MultiMonitorDialog(MonitorLandActivity.this, contact.contactId);
                    multiMonitorDialog.setOnDialogItemClickListener(new MultiMonitorDialog.OnDialogItemClickListener() {
                        @Override
                        public void onCancel() {
                            ActionTrackUtil.trackEvent(MonitorLandActivity.this, "monitor_cancel_multi", "monitor_cancel_multi");
                            multiMonitorDialog = null;
                        }

                        @Override
                        public void onConfirm(ArrayList<String> monitorMultiList) {
                            ActionTrackUtil.trackEvent(MonitorLandActivity.this, "monitor_into_multi", "monitor_into_multi");
                            multiMonitorDialog = null;
                            multiList = monitorMultiList;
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

    private void noSpeak() {
        ActionTrackUtil.trackEvent(context,
                "intercom",
                "Intercom horizontal screen");
        // Closes the microphone with setMute(channel, true) and stops the talking animation; used
        // on release of hold-to-talk and by the click toggle.
        iv_p_speak.setSelected(false);

        iv_l_speak.setSelected(false);
        setMute(channelId, true);
        isSpeak = false;
        mIvTalkingAnim.stopLoading();
        talking_rl.setVisibility(View.GONE);
    }

    private void onSetClick() {
        // Settings open only after the device accepts the password; the ACK_RET_CHECK_PASSWORD
        // branch of br does that and closes this loading dialog.
        ActionTrackUtil.trackEvent(context, "monitor_to_setting", "TJ_MONITOR_TO_SETTING");
        DeviceCommander.getInstance().checkDevicePassword(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        showLoadingDialog();
    }

    private void openAudio() {
        // Opens the audio channel with argument 1; called once the channel is accepted.
        DeviceCommander.getInstance().openAudioChannel(channelId, 1);
    }

    private void openDoor() {
        // -1 (no reply yet) and 0 use the wired unlock confirmation, 1 the wireless lock popup;
        // any other value does nothing.
        if (lockState == -1 || lockState == 0) {//没有无线门铃
            wiredLock();
        } else if (lockState == 1) {//支持无线门铃
            wirelessLock();
        }
    }

    private void openVoice() {
        openVoiceState();
        // A saved level of 0 would leave the stream silent, so unmuting uses at least 1.
        if (currentVolume == 0) {//是静音模式
            currentVolume = 1;
        }
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume, 0);
        }
    }

    /**
     * 设置开启语音的状态
     */
    private void openVoiceState() {
        // Only the flag and icons change; the caller sets the volume.
        isCloseVoice = false;
        iv_p_voice.setImageResource(R.drawable.btn_shexiangtou_nor);
        iv_l_voice.setImageResource(R.drawable.ic_landmonitor_bottom_voice);
    }

    /**
     * Parses the sensor list: a block of 21-byte entries starting at offset 14,
     * followed by control sensor entries (24 bytes, or 49 bytes when data[3] is 1).
     */
    private void paserSensorData(byte[] data, byte specialCount, int specialLength, byte sensorCount, int sensorLength) {
        // Both bounds are checked before anything is read. Example: specialCount 2, specialLength
        // 42 and sensorCount 3 give sensorOffset 56, and the 24-byte format needs 3 * 24 + 56 =
        // 128 bytes. Only control sensors whose first 4 bytes are not already listed join sensors.
        byte[] specialEntry = new byte[21];
        if (specialCount * 21 + 14 > data.length) {
            return;
        }
        int sensorOffset = specialLength + 14;
        if (sensorCount * 24 + sensorOffset > data.length) {
            return;
        }
        for (int index = 0; index < specialCount; index++) {
            System.arraycopy(data, index * 21 + 14, specialEntry, 0, 21);
            new Sensor(0, specialEntry, specialEntry[0]);
        }
        // Byte 3 selects the entry format; a value other than 0 or 1 adds nothing.
        if (data[3] == 0) {
            byte[] entry = new byte[24];
            for (int index = 0; index < sensorCount; index++) {
                System.arraycopy(data, index * 24 + sensorOffset, entry, 0, 24);
                Sensor sensor = new Sensor(0, entry, entry[0]);
                Sensor sensorByData = getSensorByData(sensor.getSensorData(), 0);
                if (sensor.isControlSensor() && sensorByData == null) {
                    sensors.add(sensor);
                }
            }
        } else if (data[3] == 1) {
            // The 49-byte format gets its own bound check, and only the first 24 bytes of each
            // entry become the sensor.
            if (sensorCount * 49 + sensorOffset > data.length) {
                return;
            }
            byte[] entry = new byte[49];
            byte[] sensorData = new byte[24];
            for (int index = 0; index < sensorCount; index++) {
                System.arraycopy(data, index * 49 + sensorOffset, entry, 0, 49);
                System.arraycopy(entry, 0, sensorData, 0, 24);
                Sensor sensor = new Sensor(0, sensorData, sensorData[0]);
                Sensor sensorByData = getSensorByData(sensor.getSensorData(), 0);
                if (sensor.isControlSensor() && sensorByData == null) {
                    sensors.add(sensor);
                }
            }
        }
    }

    private void screenScale() {
        // Type 1 follows the reported scale: 0 is half screen, anything else full. Other types
        // follow the contact: type 2 half screen, others full.
        if (pView.getType() == 1) {
            if (pView.getScale() == 0) {
                setIsLand(true);
                isFullScreen = false;
                pView.setHalfScreen(channelId);
            } else {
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
     * 远程查看跳转
     *
     * @param contactid 被查看人id
     */
    private void seeMonitor(String contactid, boolean showP2pMessage) {
        // Listed devices switch at once; an unknown id asks for its password, and that dialog
        // builds a contact from alarmMessage.
        Contact callcontact = FList.getInstance().isContact(contactid);
        if (callcontact != null) {
            contact = callcontact;
            callAnotherDevice(showP2pMessage);
        } else {
            createPassDialog(contactid);
        }
    }

    private void showConnectedView() {
        // Shows the settings icon, enables the controls and queues the portrait toolbar hide in 5
        // s.
        setSettingIsHide(false);
        setClickable();
        // 34: switch to full screen
        weakHandler.sendEmptyMessageDelayed(HIDE_PORTRIT_TOOLS, 5000);
    }

    private void setViewModeChange() {
        // Animated form.
        setViewModeChange(true);
    }


    private void showCloseVoiceDialog(final Contact contact, final AlarmCloseVoice alarmCloseVoice) {
        // Confirming hides the given overlay and this activity's own overlay, then sends
        // keep-client for the given contact.
        NormalDialog dialog = new NormalDialog(context,
                context.getResources().getString(R.string.new_device_alarming),
                context.getResources().getString(R.string.ensure_turn_off_voice),
                context.getResources().getString(R.string.ensure),
                context.getResources().getString(com.jwsd.libzxing.R.string.cancel));
        dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                if (alarmCloseVoice != null) {
                    alarmCloseVoice.setVisibility(View.GONE);
                }
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_alertclose", "TJ_MONITOR_VERTICAL_ALERTCLOSE");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_alertclose", "TJ_MONITOR_FULL_ALERTCLOSE");
                }
                hideAlarmCloseVoice();
                MonitorCloseVoiceUtil.keepClient(contact);

            }
        });
        dialog.showNormalDialog();
    }


    private void setClickable() {
        // Applies the default volume and enables the stream controls. Speak follows showSpearkUI's
        // permission rule, and the direction pads need head permission that is not closed; the
        // definition label is enabled separately by setFluenceView on accept.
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
        door_control_iv.setEnabled(true);
        mCenterDirectionCtlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));
        mDirectionControlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));

    }

    private void setDefaultVolume() {
        // The "monitor_voice" setting being true means the stream starts muted.
        if (!SharedPreferencesManager.getInstance().getSystemSet(context, "monitor_voice")) {
            openVoice();
        } else {
            closeVoice();
        }
    }


    private void setDefence() {
        // Sends the opposite of the known state; an unknown state is queried instead.
        if (!isDefencePermission) {
            T.showShort(context, R.string.RET_GET_REMOTE_DEFENCE_0);
        } else {
            if (defenceState == 1) {
                DeviceCommander.getInstance().setRemoteDefence(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
            } else if (defenceState == 0) {
                DeviceCommander.getInstance().setRemoteDefence(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
            } else {
                DeviceCommander.getInstance().getDefenceStates(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
            }
        }
    }


    private void removeIndex(int index) {
        // Removes the first item with that index and stops, so the loop never continues over the
        // shifted list.
        for (int i = 0; i < menuItemList.size(); i++) {
            GridPopupMenu.MenuItem item = menuItemList.get(i);
            LogUtils.d("MonitorLandActivity", "removeIndex " + item);
            if (item.getIndex() == index) {
                menuItemList.remove(item);
                break;
            }
        }
    }

    private void setSettingIsHide(boolean isHide) {
        if (isHide) {
            iv_set.setVisibility(View.GONE);
        } else {
            iv_set.setVisibility(View.VISIBLE);
        }
    }


    private void setUnClickable() {
        // Disables everything that needs a live stream, including the definition selector and both
        // direction pads.
        mTvDefinition.setClickable(false);
        mTvDefinition.setTextColor(getResources().getColor(R.color.c4));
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
        door_control_iv.setEnabled(false);
        mCenterDirectionCtlView.setViewEnable(false);
        mDirectionControlView.setViewEnable(false);
    }

    private void setFluenceView() {
        // Lets the user pick a clarity once the channel is accepted.
        mTvDefinition.setClickable(true);
        mTvDefinition.setTextColor(getResources().getColor(R.color.definition_text_selected));
    }


    private void setVoiceState() {
        // isCloseVoice decides the direction of the toggle; the event logged depends on
        // orientation.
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


    private void reject(boolean speacil) {
        // Also unregisters br; the activity finishes only when speacil is true.
        reject(speacil, true);
    }

    /**
     * 使设备进入睡眠状态
     */
    private void setCloseRtsp() {
        // Requests RTSP type 0, which the reply handler treats as sleep mode; the result arrives
        // as RET_SET_RTSP_TYPE.
        DeviceCommander.getInstance().setRtspType(contact.getRealContactID(), contact.contactPassword,0,contact.getDeviceIp());
    }


    private void playbackAction() {
        ActionTrackUtil.trackEvent(context, "monitor_to_playback", "TJ_MONITOR_TO_PLAYBACK");
        Intent intent = new Intent();
        // The deadline is compared in milliseconds with now; an empty or unparsable value means no
        // storage service. The local variable is what gets sent; the field of the same name is
        // left unchanged.
        String storageDeadline = contact.getStorageDeadline();
        boolean isOpenStorageService = false;
        if (!TextUtils.isEmpty(storageDeadline)) {
            try {
                isOpenStorageService = (Long.parseLong(storageDeadline) - System.currentTimeMillis()) > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("contact", contact);
        intent.putExtra("isShowCloudPlayback", true);
        intent.putExtra("isOpenStorageService", isOpenStorageService);
        intent.setClass(this, VasPlayBackListActivity.class);
        startActivity(intent);
        // The stream stops without finishing, so onResume dials again when the user comes back.
        reject(false);
    }


    private void regFilter() {
        // Lists every reply br handles; a new branch in br needs its action here too. br is
        // registered only while isRegFilter is false.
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
        filter.addAction("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM");
        filter.addAction("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM");
        filter.addAction("com.quareza.ACK_RET_SET_GPIO");
        filter.addAction("com.quareza.ACK_OPEN_DOOR");
        filter.addAction("com.quareza.RET_DELETE_VISITOR");
        filter.addAction("com.quareza.RET_PERMISSION_MODIFY");
        filter.addAction("com.quareza.ACK_RET_GET_GARAGE_LIGHT_STATUE");
        filter.addAction("com.quareza.RET_GARAGE_LIGHT_STATUE");
        filter.addAction("com.quareza.ACK_RET_SET_GARAGE_LIGHT_STATUE");
        filter.addAction("com.quareza.RET_GET_RTSP_TYPE");
        filter.addAction("com.quareza.RET_SET_RTSP_TYPE");
        filter.addAction("com.quareza.P2P_RESOLUTION_CHANGE");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.quareza.RET_BODY_DETECT_STATE");
        filter.addAction("com.quareza.ACK_RET_SET_UPLOAD_IMAGE_CLOUD");
        filter.addAction("com.quareza.ACK_RET_SET_GUARD_PLAN");
        if (!isRegFilter) {
            registerReceiver(br, filter);
            isRegFilter = true;
        }
        //口令注册接收器
        if (needUpdatePwd) {
            updatePwdManger.registerPwdBroadcast();
        }

    }


    private void setFocusZoom(int steps) {
        // Clamps steps to 0..10 and sends at most once per 2000 ms; the last send time is kept in
        // preferences, so the window also holds across activity instances. Example:
        // currentPosition 10 plus one is clamped to 10. Inside the window the bar snaps back to
        // currentPosition and loading closes.
        SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
        long lastSetFocusZoomTime = sharedPreferencesManager.getFocusZoomTime(context);
        long currentTime = System.currentTimeMillis();
        if (steps > 10)
            steps = 10;
        if (steps < 0)
            steps = 0;
        if (currentTime - lastSetFocusZoomTime > 2000) {
            DeviceCommander.getInstance().setFocusZoom(contact.getRealContactID(), contact.getPassword(), steps, contact.getDeviceIp());
            currentPosition = steps;
            seebar_zoom.setProgress(steps);
            sharedPreferencesManager.putFocusZoomTime(context, currentTime);
        } else {
            seebar_zoom.setProgress(currentPosition);
            hindLoadingDialog();
        }
    }


    private void requestAudioPermission() {
        // A missing permission is requested, and the grant opens audio recording; an existing
        // grant starts talking.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils.getPermissionCombined(this, REQUEST_AUDIO_SPEAK_PERMISSION_ID,
                    permissionCombinedResult, Manifest.permission.RECORD_AUDIO);
        } else {
            speak(false);
        }
    }


    private void showAppUpdateDialog(final AppUpdateResult result, final boolean isConnectP2p) {
        // The custom layout is set after show(). Either button dismisses the dialog; when
        // isConnectP2p is true the dismissal starts the call, also after a download has begun.
        updateAppDialog = new AlertDialog.Builder(this, com.jwsd.libzxing.R.style.Translucent_NoTitle).create();
        updateAppDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isConnectP2p) {
                    startMonitor();
                }
            }
        });
        updateAppDialog.setCanceledOnTouchOutside(false);
        updateAppDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_app, null);
        view.findViewById(R.id.tv_cancel_des).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this))
                    updateAppDialog.dismiss();
            }
        });
        view.findViewById(R.id.update_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this))
                    updateAppDialog.dismiss();
                AppUpdateUtil.getInstance().startDownload(MonitorLandActivity.this, result);
            }
        });
        updateAppDialog.setContentView(view);
    }

    private void showCloseRtspSuccessDialog() {
        // A second request while the dialog is open is ignored. With isFirstAdded set, closing it
        // dials and shows loading once.
        if (closeRtspDialog != null && closeRtspDialog.isShowing()) return;
        String title = getResources().getString(R.string.btn_set);
        String content = getResources().getString(R.string.sleep_mode_enable);
        closeRtspDialog = new PromptDialog2(context, title, content);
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
     * 展示云事件领取弹框
     */
    private void showFreeEventDialog() {
        // Accepting turns cloud upload on at once and then claims the free package; success stores
        // a per-device flag and navigates away, any error or other code continues with
        // checkNeedUpdateDevice. Closing stores the close time per device and continues the same
        // way.
        LogUtils.e("MonitorLandActivity","开始展示云事件领取 showFreeEventDialog");
        final FreeEventDialog freeEventDialog = new FreeEventDialog(this);
        freeEventDialog.setCancelable(false);
        freeEventDialog.setCanceledOnTouchOutside(false);
        freeEventDialog.setOnFreeEventClickListener(new FreeEventDialog.OnFreeEventClickListener() {
            @Override
            public void onGetClick() {
                ActionTrackUtil.trackEvent(context, "01cloud_video_get", "cloud_video_get");
                ActionTrackUtil.trackEvent(context, "get_free_events_cloud_video", "agree uploadImageCloud");
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "agree_free_event_cloud", "agree uploadImageCloud");
                DeviceCommander.getInstance().setCloudUpload(contact.getRealContactID(), contact.contactPassword, 1, contact.getDeviceIp());
                if (contact != null) {
                    HttpMethods.getInstance().receiveFreeEventPackage(contact.contactId, DateUtils.getOffset(),2,
                            getPackageName(), "监控首页_优惠券列表", new SubscriberListener<VasBaseResult>() {
                                @Override
                                public void onError(String s, Throwable throwable) {
                                    checkNeedUpdateDevice();
                                }

                                @Override
                                public void onNext(VasBaseResult vasBaseResult) {
                                    String code = vasBaseResult.getError_code();
                                    switch (code) {
                                        case "0":
                                            //领取成功
                                            SharedPreferencesManager.getInstance().putBooleanData(MonitorLandActivity.this,
                                                    "show_bind_dialog"+contact.getRealContactID(), true);

                                            if(context!=null&&contact!=null ){
                                                GoAddedViewIndexUtil.goIndex(context,contact,"monitor_coupon_page");
                                            }
                                            break;
                                        default:
                                            checkNeedUpdateDevice();
                                            break;
                                    }
                                }

                                @Override
                                public void onStart() {

                                }
                            });
                }
            }

            @Override
            public void onPrivateClick() {
                ActionTrackUtil.trackEvent(context, "cloud_record_private_policy_open", "PRIVATE_POLICY_OPENED");
                Intent intent = new Intent(MonitorLandActivity.this, WebViewActivity.class);
                intent.putExtra("url", Utils.getPrivacyPolicyUrl());
                startActivity(intent);
            }

            @Override
            public void onClose() {
                ActionTrackUtil.trackEvent(context, "01cloud_video_close", "cloud_video_close");
                ActionTrackUtil.trackEvent(context, "close_free_events_cloud", "CLOSE_FREE_EVENTS_CLOUD");
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "close_free_event_cloud", "close uploadImageCloud");
                SharedPreferencesManager.getInstance().putStringData(MonitorLandActivity.this,
                        "key_close_open_cloud_event"+contact.getRealContactID(), System.currentTimeMillis()+"");
                checkNeedUpdateDevice();
            }
        });
        if(!freeEventDialog.isShowing()){
            ActionTrackUtil.trackEvent(context, "01cloud_video_show", "cloud_video_show");
            freeEventDialog.show();
        }
    }


    public void showLoadingDialog() {
        // Reuses a dialog that is still showing, so several commands share one; a new one times
        // out after 10 s with a busy toast. The replies in br close it through hindLoadingDialog.
        if (loadDialog == null || !loadDialog.isShowing()) {
            loadDialog = new NormalDialog(context);
            loadDialog.showLoadingDialog();
            loadDialog.setTimeOut(10 * 1000);
            loadDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                @Override
                public void onTimeOut() {
                    T.showShort(context, R.string.network_busy);
                }
            });
        }
    }


    /**
     * 以动画显示更多控制面板
     */
    private void showModeControl() {
        //  监控界面_更多按钮点击
        ActionTrackUtil.trackEvent(context, "monitor_more_show", "TJ_MONITOR_MORE_SHOW");
        // With head permission only the grid animates; without it the whole centre container,
        // which also holds the second grid.
        if (hasHeadPermission) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.grid_ctl_show);
            animation.setAnimationListener(grideShowAnimationListener);
            mCenterGridCtlView.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.grid_ctl_show);
            animation.setAnimationListener(grideShowAnimationListener);
            center_ctl_fl.startAnimation(animation);
        }
    }

    /**
     * 展示离线View
     */
    private void showOfflineView(String s) {
        // Replaces the error view with the offline panel and disables the controls.
        ll_offline.setVisibility(View.VISIBLE);
        layout_p2p.removeView(loadErrorView);
        tx_offline_time.setText(s);
        tx_open_offline_notify.setVisibility(View.GONE);
        setUnClickable();
    }


    private void showRememberPontPopWindow() {
        ActionTrackUtil.trackEvent(context, "monitor_often_look", "TJ_MONITOR_OFTEN_LOOK");
        // A new popup is built whenever none is showing, with the current mask, 12 dp above the
        // bottom of the video.
        if (prepointPop == null || !prepointPop.isShowing()) {
            prepointPop = new RememberPontPopWindow(context, contact, PrePointInfo);
            prepointPop.setOnPopwindowListner(listner);
            prepointPop.showAtLocation(pView,
                    Gravity.BOTTOM, 0,
                    DensityUtil.dip2px(MyApp.app, 12));
        }

    }

    /**
     * The reminder needs both the device's reminder condition and the 24-hour window; otherwise
     * the tip closes at once without a request.
     */
    private void showRemindTip() {
        //流量提醒
        //判断当前设备是否在提醒期内
        if (CloudServiceUtil.showRemind(contact) && CloudServiceUtil.inTwentyFourHour(context, contact,1)) {
            //是否已续费 0:未续费，1:已续费 ，true：没有续费，false：已经续费
            HttpMethods.getInstance().getExpiringServiceDetail(contact.contactId, new SubscriberListener<VasBaseResult<ExpiringServiceDetail>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String s, Throwable throwable) {
                    llMobileFlowTip.close();
                }

                @Override
                public void onNext(VasBaseResult<ExpiringServiceDetail> vasBaseResult) {
                    // Renewed 0 shows the reminder; any other value, missing data, an error code,
                    // a null result or a failed request closes the tip.
                    if (vasBaseResult != null) {
                        String code = vasBaseResult.getError_code();
                        switch (code) {
                            case "0":
                                ExpiringServiceDetail expiringServiceDetail = vasBaseResult.getData();
                                if (expiringServiceDetail != null) {
                                    if (expiringServiceDetail.getRenewed() == 0) {
                                        //展示流量卡到期提醒
                                        SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", "", "", "监控首页_服务即将过期提醒");
                                        llMobileFlowTip.show(false);
                                    } else {
                                        llMobileFlowTip.close();
                                    }
                                }else {
                                    llMobileFlowTip.close();
                                }
                                break;
                            default:
                                llMobileFlowTip.close();
                                break;
                        }
                    }else {
                        llMobileFlowTip.close();
                    }
                }
            });
        } else {
            llMobileFlowTip.close();
        }
    }

    private void showSpearkUI() {
        // A shared device with permission management and no permission 4 cannot talk: isSpeak is
        // forced false, the portrait button dimmed and the landscape one hidden.
        if (contact != null && contact.getAddType() == 2 && contact.isStartPermissionManage() && !contact.hasPermission(4)) {
            isSpeak = false;
            iv_p_speak.setEnabled(false);
            iv_p_speak.setAlpha(0.5f);
            iv_l_speak.setVisibility(View.GONE);
            if (mIvTalkingAnim != null) {
                mIvTalkingAnim.setVisibility(View.GONE);
                talking_rl.setVisibility(View.GONE);
            }
        } else {
            iv_p_speak.setEnabled(true);
            iv_p_speak.setAlpha(1f);
            iv_l_speak.setVisibility(View.VISIBLE);
            iv_l_speak.setEnabled(true);
        }
    }


    private void showSwitchPop(List<Sensor> sensorList) {
        //监控界面_可视角度切换按钮点击
        ActionTrackUtil.trackEvent(this.context, "monitor_sensor_click", "TJ_MONITOR_SENSOR_CLICK");
        // A new popup 107 dp tall is built from the given list each time and told whether the list
        // has arrived.
        switchPop = new SwitchPopwindow(context, Utils.dip2px(context, 107), sensorList);
        switchPop.setOnSwitchListner(popwindowListner);
        switchPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
        switchPop.getSensored(SwitchPopState);
    }


    private void showUploadImageCloudDialog() {
        LogUtils.e("MonitorLandActivity","开始展示云图片上传 showUploadImageCloudDialog");
        UploadImageCloudDialog uploadImageCloudDialog = new UploadImageCloudDialog(this);
        uploadImageCloudDialog.setCanceledOnTouchOutside(false);
        uploadImageCloudDialog.setCancelable(false);
        // The per-device flag is stored before the dialog shows, so it is kept whichever button is
        // used. Both buttons continue with checkNeedUpdateDevice; accepting first turns cloud
        // upload on.
        SharedPreferencesManager.getInstance().putBooleanData(this,"close_upload_image_cloud"+contact.contactId,true);
        uploadImageCloudDialog.setOnDialogItemClickListener(new UploadImageCloudDialog.OnDialogItemClickListener() {
            @Override
            public void onGetClick() {
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "get_picture_cloud_monitor", "GET_PICTURE_CLOUD_MONITOR");
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "agree_upload_image_cloud", "agree uploadImageCloud");
                DeviceCommander.getInstance().setCloudUpload(contact.getRealContactID(), contact.contactPassword, 1, contact.getDeviceIp());
                checkNeedUpdateDevice();
            }

            @Override
            public void onCloseClick() {
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "close_picture_cloud_monitor", "CLOSE_PICTURE_CLOUD_MONITOR");
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "close_upload_image_cloud", "close uploadImageCloud");
                checkNeedUpdateDevice();
            }

            @Override
            public void onPrivateClick() {
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "private_policy_opened_monitor", "GET_PICTURE_CLOUD_MONITOR");
                WebViewActivity.Companion.startWebViewActivity(MonitorLandActivity.this, Utils.getPrivacyPolicyUrl());
            }
        });
        if(!uploadImageCloudDialog.isShowing()){
            uploadImageCloudDialog.show();
        }
    }

    /**
     * 弹出观看时间过长弹框
     */
    private void showWatchLongTimeDialog() {
        // Opened by MyTask from tick 890, ten ticks before the stop after tick 900. The OK
        // listener ends the stream and finishes; the cancel listener resets currentTime to 0 for
        // another full period. One dialog is kept until either button nulls it.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_show", "TJ_MONITOR_VERTICAL_PROTECT_SHOW");
        } else {
            ActionTrackUtil.trackEvent(context, "monitor_full_protect_show", "TJ_MONITOR_FULL_PROTECT_SHOW");
        }

        if (normalDialog == null) {
            normalDialog = new CountTimeDialog(MonitorLandActivity.this
                    , String.format(getResources().getString(R.string.watch_time_limit), "10")
                    , getResources().getString(R.string.ok_button)
                    , getResources().getString(R.string.stop_watching));
            normalDialog.setOnButtonOkListener(new CountTimeDialog.OnButtonOkListener() {

                @Override
                public void onClick() {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_out", "TJ_MONITOR_VERTICAL_PROTECT_OUT");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_protect_out", "TJ_MONITOR_FULL_PROTECT_OUT");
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
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_on", "TJ_MONITOR_VERTICAL_PROTECT_ON");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_protect_on", "TJ_MONITOR_FULL_PROTECT_ON");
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


    private void speak(boolean isDoorOpen) {
        LogUtils.d("MonitorLandActivity", "speak isDoorOpen");
        // The microphone is unmuted before the permission check. The click path (isDoorOpen false)
        // only shows a hint when the permission is missing; the door path requests it, and the
        // grant opens audio recording.
        setMute(channelId, false);
        if (!isDoorOpen && !PermissionUtils.hasAudioPermission()) {
            String hintStr = PermissionUtils.getHintStr(this, false, Manifest.permission.RECORD_AUDIO);
            if (!TextUtils.isEmpty(hintStr)) {
                PermissionUtils.showHintDialog(this, hintStr);
            }
        } else {
            if (isDoorOpen && !PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                requestAudioPermission();
            } else {
                LogUtils.d("MonitorLandActivity", "speak isDoorOpen");
                ActionTrackUtil.trackEvent(context, "intercom", "Intercom horizontal screen");
                iv_p_speak.setSelected(true);
                iv_l_speak.setSelected(true);
                isSpeak = true;
                talking_rl.setVisibility(View.VISIBLE);
                mIvTalkingAnim.startLoading();
            }
        }
    }




    private void startListenerOrientation() {
        // Follows the physical orientation only when not talking, gyro off, and system auto-rotate
        // on; unknown and repeated readings are skipped.
        mOrientationEventListener = new OrientationEventListener(context) {

            @Override
            public void onOrientationChanged(int orientation) {

                if (!isSpeak && !bSensorTracker) {
                    if (orientation == ORIENTATION_UNKNOWN)
                        return;
                    int currentOrientation = getOrientationByRotation(orientation);

                    if (currentOrientation == mOrientation)
                        return;

                    mOrientation = currentOrientation;
                    if (1 == getRotationStatus(context)) {
                        setRequestedOrientation(mOrientation);
                    }
                }
            }
        };
    }


    /**
     * 调用CALL设备
     */
    private void startMonitor() {
        LogUtils.d("MonitorLandActivity", "startMonitor");
        // Full start or restart: clears the password flag, shows loading, marks playback on, dials
        // and queries device state.
        isUpdateingPwd = false;
        loadErrorView.setVisibility(View.VISIBLE);
        loadErrorView.setLoading();
        P2PConnect.setPlaying(true);
        callDevice();
        getDeviceState();
    }

    private void startTimer() {
        // One-shot 5 s task; cancelling the previous one means each call pushes the hide back by 5
        // s.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask();
        timer.schedule(timerTask, 5000);
    }

    /**
     * 开启计时器
     */
    private void startTouchTimer() {
        // Schedules MyTask every 1000 ms with no first delay.
        initTimer();
        try {
            touchTimer.schedule(task, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // Timer.schedule throws if the timer was cancelled or the task was already scheduled.
            // The retry cancels both, rebuilds them through initTimer and schedules once more,
            // so a second failure is not caught.
            stopTouchTimer();
            initTimer();
            touchTimer.schedule(task, 0, 1000);
        }
    }


    /**
     * 关闭计时器
     */
    private void stopTouchTimer() {
        // Cancels and nulls both, since neither can be used again, and resets the tick count.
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


    // 进入全景监控界面
    private void toMoniter(Contact contact, boolean toMoniterView) {
        // Opens the panorama screen in a new task with the request flag, then ends this stream and
        // finishes.
        if (contact != null) {
            Intent intent = new Intent(MonitorLandActivity.this, PanoramaActivity.class);
            IntentUtils.getInstance().changeMoniterIntent(context, contact, intent);
            intent.putExtra("contact", contact);
            intent.putExtra("requestRecord", toMoniterView);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            reject();
        }
    }

    //多画面进入
    private void toMultiMonitor() {
        // Gestures are blocked first, the stream stops without finishing and both receivers are
        // unregistered; multi view opens 200 ms later and this activity finishes. multiClick makes
        // every later call do nothing.
        rejectMonitor = true;
        if (!multiClick) {
            reject(false);
            unregistBaseReceiver();
            unregistReceiver();
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intentMulti = new Intent(MonitorLandActivity.this, MultiMonitorActivity.class);
                    intentMulti.putExtra("multiMonitor", multiList);
                    intentMulti.putExtra("currentMonitor", currentMonitor);
                    startActivity(intentMulti);
                    MonitorLandActivity.this.finish();
                }

            }, 200);
            multiClick = true;
        }
    }
    private void unRegBehindFilter() {
        unregisterReceiver(behindBr);
}


    private void wiredLock() {
        // Confirming sends both the text unlock command and sendUnlock.
        final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);
        dialog.setTitle(R.string.confirm_unlock);
        dialog.setTextYes(context.getResources().getString(R.string.submit));
        dialog.setTextNo(context.getResources().getString(com.jwsd.libzxing.R.string.cancel));
        dialog.setOnNoClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnYesClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DeviceCommander.getInstance().sendCommand(
                        contact.getRealContactID(), contact.getPassword(),
                        "IPC1anerfa:unlock", contact.getDeviceIp());
                DeviceCommander.getInstance().sendUnlock(contact.getRealContactID(),
                        contact.getPassword(), contact.getDeviceIp());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void updateCloudEventStatus(Contact contact) {
        // Marks cloud image upload as on in the stored config entry for this device, when one
        // exists.
        if (contact == null)
            return;
        if (FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null) {
            FList.getInstance().isContactWithConfig(contact.getRealContactID()).setUploadImageCloud(1);
        }
    }


    private void unbound(final String alarmId) {
        // Confirming starts the unbind with a callback that closes loading, closes this dialog and
        // shows loading.
        unboundDialog = new NormalDialog(context, context.getResources().getString(R.string.device_warn),
                context.getResources().getString(R.string.device_warn_msg),
                context.getResources().getString(R.string.submit),
                context.getResources().getString(com.jwsd.libzxing.R.string.cancel));
        unboundDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                AlarmUnbindUtil.onUnBindClick(context, alarmId, () -> hindLoadingDialog());
                if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
                    unboundDialog.dismiss();
                }
                showLoadingDialog();
            }
        });
        unboundDialog.showDialog();
    }

    private void videoRecord() {
        // Needs a playing stream and drops fast repeated taps; isRecording decides between stop
        // and start.
        if (!isMonitoring)
            return;
        if (Utils.isFastDoubleClick())
            return;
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
    /**
     * visible is ignored; this always calls pView.setFunctionMode(2) when pView exists.
     */
    public void changePanFunctionControl(boolean visible) {
        if (pView != null) {
            pView.setFunctionMode(2);
        }
    }

    // delete preset point
    public void deletedPrepoint(int index, final int PrePoints) {
        // Confirming sends operation 3 with the point's index; the result arrives as
        // RET_DELETE_PRESETMOTOROS.
        NotitleDialog dialog = new NotitleDialog(context);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = DensityUtil.dip2px(context, 311);
        attributes.height = DensityUtil.dip2px(context, 140);
        dialog.getWindow().setAttributes(attributes);
        dialog.setOnConfirmOrCancelListener(new NotitleDialog.OnconfirmOrCancelListener() {
            @Override
            public void onConfirmClick() {
                showLoadingDialog();
                Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 3, PrePoints);
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
    }
    private void wirelessLock() {

        // A new popup 112 dp tall, built with the current lockState.
        lockPop = new LockPopWindow(context, null, Utils.dip2px(context, 112), lockState, contact.contactId);

        lockPop.setOnLockListener(new LockPopWindow.OnLockListener() {
            @Override
            public void dealLockClick(ImageView wiredLock, final int index) {
                lockIndex = index;
                final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);
                // Lock names are stored per device under "lock" + contactId, one entry per index;
                // without a name the title uses the index, with indices below 1 raised by one.
                String lockName = SharedPreferencesManager.getInstance().getData(context, "lock" + contact.contactId, "" + lockIndex);
                int indexForId = index;
                if (indexForId < 1) {
                    indexForId++;
                }


                if (!TextUtils.isEmpty(lockName)) {
                    dialog.setTitle(getString(R.string.is_open) + lockName);
                } else {
                    dialog.setTitle(getString(R.string.is_open) + getString(R.string.lock) + indexForId);
                }
                dialog.setTextNo(getString(com.jwsd.libzxing.R.string.cancel));
                dialog.setTextYes(getString(R.string.submit));
                dialog.setOnYesClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Lock 1 passes 2 and lock 2 passes 1 as setGpio's fourth argument, with
                        // the same value array; other indices send nothing. RET_SET_GPIO later
                        // resets the chosen lock's icon.
                        switch (lockIndex) {
                            case 1:
                                DeviceCommander.getInstance().setGpio( contact.getRealContactID(), contact.getPassword(), 0, 2, new int[]{-15,1000, -15}, contact.getDeviceIp());
                                break;
                            case 2:
                                DeviceCommander.getInstance().setGpio( contact.getRealContactID(), contact.getPassword(), 0, 1, new int[]{-15,1000, -15}, contact.getDeviceIp());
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
            public void dealLongLockClick(TextView textView, final int index) {
                final InputPasswordDialog inputLockDialog = new InputPasswordDialog(context);
                inputLockDialog.setType(0);
                inputLockDialog.show();
                inputLockDialog.settingDialog(getString(R.string.input_lock_name), "", getString(R.string.can_input_ten_character), 100, context.getString(R.string.submit), context.getString(com.jwsd.libzxing.R.string.cancel), 128);
                inputLockDialog.setInputPasswordClickListener(new InputPasswordDialog.InputPasswordClickListener() {

                    @Override
                    public void onOkClick(String id, String payId) {
                        // A name needs 1 to 10 characters; it is shown at once and saved only on
                        // this phone.
                        if (TextUtils.isEmpty(payId)) {
                            T.showShort(context, R.string.plase_set_name);
                            return;
                        } else if (payId.length() > 10) {
                            T.showShort(context, getString(R.string.pay_id_too_long));
                            return;
                        } else {
                            textView.setText(payId);
                            SharedPreferencesManager.getInstance().putData(context, "lock" + contact.contactId, "" + index, payId);
                            T.showShort(context, R.string.save_to_local_success);
                            inputLockDialog.dismiss();
                        }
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

    private void unregistReceiver() {
        // Does nothing when br is not registered.
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
    }

    @Override
    public void onAvBytesPerSec(int bytesPerSec) {
        // Shows the bit rate in both title views.
        if (null != titleViewPor) {
            titleViewPor.setBitRate(bytesPerSec);
        }
        if (null!= titleViewLand){
            titleViewLand.setBitRate(bytesPerSec);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Runs on the main thread for every message posted to weakHandler.
        switch (msg.what) {
            case HIDE_ALARM_MSG:
                NewMessageDialogUtil.hideNewMessageDialog(this, alarmDialog);
                break;

            case HIDE_PORTRIT_TOOLS:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT && hidePortroitTools) {
                    changePortControl();
                }
                break;

            // Dials only while channelId < 0, so a stale message after a success does nothing.
            // Each attempt spends one count: with 2 from initData, a failure retries after 500 ms
            // and a second failure shows the timeout error. Success starts the preview in the
            // current orientation.
            case CALL_MSG:
                String str = NpcCommon.mThreeNum + ":" + context.getResources().getString(R.string.linking);
                if (channelId < 0) {
                    if (connectType == 1) {
                        // The direct-IP form uses password "0" and ids "1"; the other form uses
                        // the real id and IP mark.
                        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", str, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
                    } else {
                        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.getRealContactID(), contact.getIpMark(), str, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
                    }
                    count--;
                    LogUtils.d("MonitorLandActivity", "callDevice channelId:" + channelId);
                    if (channelId >= 0) {
                        pView.startPreview(channelId, screenOrientation);
                    } else if (count > 0) {
                        weakHandler.sendEmptyMessageDelayed(CALL_MSG, 500L);
                    } else {
                        loadErrorView.setError(getResources().getString(R.string.call_over_time));
                    }
                }
                break;
            case HIDE_ALARM_VOICE:
                hideAlarmCloseVoice();
                break;
            // Polls temperature 30 s after each white-light state reply.
            case WHITELIGHT_MSG:
                DeviceCommander.getInstance().requestTemperature( contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                break;

            // Each step sends one pan-tilt command, clears the other three directions and re-posts
            // itself in 500 ms until onLongPressedUp removes it. Up sends 2 and down 3, swapped
            // when isVerticalFlip is set; left sends 1 and right 0, swapped when isHorizontalFlip
            // is set.
            case DIRECTION_UP_MSG:
                if (isVerticalFlip) {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 3);
                } else {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 2);
                }
                if (weakHandler != null) {
                    weakHandler.removeMessages(DIRECTION_DOWN_MSG);
                    weakHandler.removeMessages(DIRECTION_LEFT_MSG);
                    weakHandler.removeMessages(DIRECTION_RIGHT_MSG);
                    weakHandler.sendEmptyMessageDelayed(DIRECTION_UP_MSG, 500);
                }
                break;
            case DIRECTION_DOWN_MSG:
                if (isVerticalFlip) {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 2);
                } else {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 3);
                }
                if (weakHandler != null) {
                    weakHandler.removeMessages(DIRECTION_LEFT_MSG);
                    weakHandler.removeMessages(DIRECTION_RIGHT_MSG);
                    weakHandler.removeMessages(DIRECTION_UP_MSG);
                    weakHandler.sendEmptyMessageDelayed(DIRECTION_DOWN_MSG, 500);
                }
                break;
            case DIRECTION_LEFT_MSG:
                if (isHorizontalFlip) {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 0);
                } else {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 1);
                }
                if (weakHandler != null) {
                    weakHandler.removeMessages(DIRECTION_DOWN_MSG);
                    weakHandler.removeMessages(DIRECTION_RIGHT_MSG);
                    weakHandler.removeMessages(DIRECTION_UP_MSG);
                    weakHandler.sendEmptyMessageDelayed(DIRECTION_LEFT_MSG, 500);
                }
                break;
            case DIRECTION_RIGHT_MSG:
                if (isHorizontalFlip) {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 1);
                } else {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 0);
                }
                if (weakHandler != null) {
                    weakHandler.removeMessages(DIRECTION_DOWN_MSG);
                    weakHandler.removeMessages(DIRECTION_LEFT_MSG);
                    weakHandler.removeMessages(DIRECTION_UP_MSG);
                    weakHandler.sendEmptyMessageDelayed(DIRECTION_RIGHT_MSG, 500);
                }

                break;
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Counts volume-key presses into currentVolume, kept within 0..maxVolume, and switches the
        // mute icons when it leaves or reaches 0. Example: with max 15 and current 15, volume up
        // stays 15. Returning false skips super for these two keys.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            //每次音量递增1
            currentVolume++;
            //判断当前值是否大于最大值
            if (currentVolume > maxVolume) {
                //重置当前值为最大值
                currentVolume = maxVolume;
            }
            if (currentVolume != 0) {
                openVoiceState();
            }
            return false;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            //每次音量递减1
            currentVolume--;
            if (currentVolume < 0) {
                currentVolume = 0;
            }
            if (currentVolume == 0) {
                closeVoiceState();
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LogUtils.d("MonitorLandActivity", "action = " + event.getAction());
        int action = event.getAction();
         // Both down and up reset currentTime, so any touch that starts or ends restarts the
         // count kept in currentTime. Other actions leave it unchanged.
         if( action==MotionEvent.ACTION_UP){
            currentTime = 0;
        } else if(action == MotionEvent.ACTION_DOWN){
            currentTime = 0;
        }
        return super.dispatchTouchEvent(event);
    }
    public void hindLoadingDialog() {
        // Dismisses only a dialog that is showing in a usable activity.
        if (loadDialog != null && loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            loadDialog.dismiss();
        }
    }

    public void getRatio(int[] windowSize) {
        // Panorama is 1:1. Type 1 uses the scale: 0 gives 4:3, anything else 16:9. Other types use
        // 4:3 for contact type 2 and 16:9 otherwise.
        if (contact.isPanorama()) {
            ratio = 1.0f;
        } else{
            if(windowSize[0] == 1){
                if(windowSize[1] == 0){
                    ratio = 4.0f/3;
                }else{
                    ratio = 16.0f/9;
                }
            }else {
                if (contact.contactType == 2)
                    ratio = 4.0f / 3;
                else
                    ratio = 16.0f / 9;
            }
        }
    }
    public int getVideoModebySavePosition(int savePosition) {
        // Maps a saved list position back to videoMode. Contact type 2: 2 gives 0, anything else
        // 1. Others: 0 gives 1, 1 gives 2, anything else 0, which undoes getPositionByVideoMode
        // for that three-row list.
        if (contact.contactType == 2) {
            if (savePosition == 2)
                return 0;
            return 1;
        }
        if (savePosition == 0) {
            return 1;
        } else if (savePosition == 1) {
            return 2;
        } else {
            return 0;
        }
    }
    @Override
    public void native_p2p_control(int ptzCmdStop) {
        // Sends the command for the current channel.
        MediaPlayer.getInstance().native_p2p_control(channelId, ptzCmdStop);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 1 to 3 from the password web page are passed on.
        if (UpdatePwdManger.REQUEST_UPDATE_PWD_H5_ID == requestCode) {
            if (1 == resultCode || 2 == resultCode ||
                    3 == resultCode) {
                updatePwdManger.comeBackFromH5Web(resultCode);
            }
        }
    }

    public void hideAlarmCloseVoice() {
        // Also cancels the pending auto-hide, so a later hide message cannot remove a newer
        // overlay.
        weakHandler.removeMessages(HIDE_ALARM_VOICE);
        if (alarmClose != null && isShowAlarmClose) {
            layout_p2p.removeView(alarmClose);
            isShowAlarmClose = false;
            alarmClose = null;
        }
    }

    @Override public void onCloseBTClick(int connectType) {
        // Restarts the call.
        startMonitor();
    }


    @Override public void onResume() {
        // Each resume dials again through initData, pairing with onPause ending the stream.
        super.onResume();
        initData();
    }


    @Override public void onCaptureScreenResult(final boolean success, final int connectType, final boolean noReplay) {
        // One result is swallowed while h265RecordScreen is set. connectType -1 is a plain
        // screenshot, drawn on by a task; with noReplay the header image path is used and no
        // handler is given. Other values are preset indices: the screenshot is copied to the
        // point's path, and if starting that copy throws, the point is added directly. Failures
        // toast unless noReplay.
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
                    try {

                        if (prepointPop != null)
                            prepointPop.addPrepoint(connectType);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                }
            }
        } else {
            if (noReplay)
                return;
            T.showShort(context, R.string.text_capture_failed);
        }
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_monitor_land);
        behindRegFilter();
        RegisterGP2PManager.registerGP2P(MyApp.app);
        // initUI and the listeners read context, so it is set before them.
        context = this;
        mIntent = getIntent();
        // All options come from the Intent; multiList is never left null.
        connectType = mIntent.getIntExtra("connectType", 0);
        contact = (Contact) mIntent.getSerializableExtra("contact");
        currentMonitor = (Contact) mIntent.getSerializableExtra("currentMonitor");
        isSurpportOpenDoor = mIntent.getBooleanExtra("isSurpportOpenDoor", false);
        isRequestRecord = mIntent.getBooleanExtra("requestRecord", false);
        needUpdatePwd = mIntent.getBooleanExtra("needUpdatePwd", false);
        multiList = mIntent.getStringArrayListExtra("multiMonitor");
        if (multiList == null) {
            multiList = new ArrayList<>();
        }
        // Starts in landscape; onConfigurationChanged replaces it.
        screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
        initUI();
        // A P2P contact that cannot be monitored shows the password error and skips status,
        // receivers, volume and video set-up.
        if (connectType == 0 && !contact.canMonitor()) {
            showPasswordErrorDialog();
            return;
        }
        getStatus();
        regFilter();
        getCurrentAndMaxVolume();
        // Applies the landscape layout; dialling waits for onResume.
        initp2pView();
        whitelightHandler = new Handler();
        if (contact == null) {
            return;
        }
        StoragePermissionUtil.showStorageDialog(this, context);
    }

    @Override public void onDestroy() {

        // Restores the volume held in currentVolume, clears every pending handler message and
        // runnable, and resets the global playing markers so other screens see no monitor running.
        unRegBehindFilter();

        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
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
        SettingListener.setMonitorID("");//播放标志
        P2PConnect.setCurrent_state(0);//监控状态为关闭
        if (!((Activity) context).isFinishing())
            hindLoadingDialog();

        myHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to multi view when the screen was opened from it; otherwise two presses
        // within 2000 ms end the stream.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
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

        // Home ends the stream and finishes before the base handling.
        reject();
        super.onHomePressed();
    }

    @SuppressLint("SourceLockedOrientationActivity") @SensorsDataInstrumented @Override public void onClick(View v) {

        // Every path reaches trackViewOnClick once; the early returns call it themselves.
        switch (v.getId()) {
            case R.id.speak_iv:
            case R.id.speak_iv2: {
                // Click toggle for talking; hold-to-talk devices go through onTouch instead.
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


            case R.id.iv_p_voice:
            case R.id.iv_l_voice:
                setVoiceState();
                break;
            case R.id.capture_iv:
            case R.id.capture_iv2:


                // The recording starts in permissionCombinedResult once storage access is
                // granted.
                PermissionUtils.getPermissionCombined(MonitorLandActivity.this, REQUEST_RECORD_VIDEO_PERMISSION_ID,
                        permissionCombinedResult, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                break;
            case R.id.btnBack:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_back", "TJ_MONITOR_VERTICAL_BACK");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_back", "TJ_MONITOR_FULL_BACK");
                }
                // Recording stops first and the stream ends 200 ms later.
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

            // Full screen only while playing and not talking.
            case R.id.btn_full_screen:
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

                // Screenshots go through the storage permission; the grant calls
                // captureScreen(-1).
                PermissionUtils.getPermissionCombined(MonitorLandActivity.this, REQUEST_SCREEN_SHOT_PERMISSION_ID,
                        permissionCombinedResult, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                break;
            case R.id.iv_full_monitor_size:
                ActionTrackUtil.trackEvent(context, "monitor_full_screenshot", "TJ_MONITOR_FULL_SCREENSHOT");

                PermissionUtils.getPermissionCombined(MonitorLandActivity.this, REQUEST_SCREEN_SHOT_PERMISSION_ID,
                        permissionCombinedResult, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                break;

            case R.id.iv_full_monitor_exit:
                ActionTrackUtil.trackEvent(context, "monitor_full_to_vertical", "TJ_MONITOR_FULL_TO_VERTICAL");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            // Zoom in asks for one step above currentPosition; setFocusZoom clamps to 10 and
            // throttles, and fast repeated taps are dropped.
            case R.id.iv_full_monitor_zoom_out_view:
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
                // The popup is created once, with the row for the current videoMode. Selecting
                // stops recording, sends the mode and maps it back: 5 to videoMode 2, 6 to 0, 7 to
                // 1.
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
                            if (isRecording) {
                                stopMonitorReocding();
                            }
                            DeviceCommander.getInstance()
                                    .setVideoMode(video_modes.get(position).getMode(), channelId);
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
                // The negative y offset places the popup above the label: label height plus popup
                // height plus 18 dp.
                int xoffInPixels = Utils.dip2px(this, 16);
                int yoffInPixels = mTvDefinition.getHeight() + mDefinitionPopupWindow.getHeight();

                mDefinitionPopupWindow.showAsDropDown(mTvDefinition, xoffInPixels,
                        -yoffInPixels - DensityUtil.dip2px(context, 18.0F));
            }
            break;
            case R.id.title_tv:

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
                // Toggles the landscape direction pad with a fade.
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
                // Selected means the device reported the 2x state; selected sends 1, otherwise 2,
                // and the acknowledgement flips the button.
                if (zoom_control_iv.isSelected()) {
                    ActionTrackUtil.trackEvent(context, "id_camera_zoom_double_to_one", "id_camera_zoom_double_to_one");
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_long", "TJ_MONITOR_VERTICAL_LONG");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_long", "TJ_MONITOR_FULL_LONG");
                    }
                    DeviceCommander.getInstance()
                            .setCameraZoom(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                } else {
                    ActionTrackUtil.trackEvent(context, "id_camera_zoom_one_to_double", "id_camera_zoom_one_to_double");
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_short", "TJ_MONITOR_VERTICAL_SHORT");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_short", "TJ_MONITOR_FULL_SHORT");
                    }
                    DeviceCommander.getInstance()
                            .setCameraZoom(contact.getRealContactID(), contact.getPassword(), 2, contact.getDeviceIp());
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override public void onPause() {
        // Saves the clarity for this device. While the password dialog is open the stream is kept;
        // otherwise recording stops and the stream ends 200 ms later without finishing.
        super.onPause();
        P2PConnect.setPlaying(false);
        stopTouchTimer();
        if (contact != null) {
            SharedPreferencesManager.getInstance().putCurrentDeviceClarity(this, contact.contactId, videoMode);
        }
        if (updatePwdManger != null && updatePwdManger.dialogShowing()) {
        } else {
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

    @Override public void onPreCapture(int w, int h) {
        // Caches the time label's bitmap for the capture; the screenshot handler turns the cache
        // off again.
        if (TimeTextView != null) {
            TimeTextView.setDrawingCacheEnabled(true);
            TextViewCatch = TimeTextView.getDrawingCache();
        }
    }

    @Override public int onPreFinshByLoginAnother() {
        // Another login ends the stream before the base handling.
        reject();
        return super.onPreFinshByLoginAnother();
    }

    @Override public void onP2PViewSingleTap() {
        // A tap toggles whichever control set fits the orientation; each method returns at once in
        // the other one.
        LogUtils.d("MonitorLandActivity", "onP2PViewSingleTap");
        changeControl();
        changePortControl();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Updates the layout and the video view's orientation.
        screenOrientation = newConfig.orientation;//这句话是配置的默认值，可能是竖屏，也可能是横屏
        changeUIByOrientation();
        pView.setOrientation(channelId, screenOrientation);
    }


    @Override
    public void onVideoPTS(final long videoPTS) {
        // Called off the UI thread, so the label update is posted to it.
        if (TimeTextView != null) {
            ((MonitorLandActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TimeTextView.setTime(videoPTS);
                }
            });
        }
    }

    public void showAlarmCloseVoice(int type) {

        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionTrackUtil.trackEvent(context,"monitor_vertical_alerticon","TJ_MONITOR_VERTICAL_ALERTICON");
        }else {
            ActionTrackUtil.trackEvent(context,"monitor_full_alerticon","TJ_MONITOR_FULL_ALERTICON");
        }

        // Types 13 and 54 use state 2, others 0. Only one overlay exists at a time; it gets a
        // margin when the menu list has items and hides after 15 s.
        int state = 0;
        if (type == 13 || type == 54) {
            state = 2;
        }

        if(!isShowAlarmClose && alarmClose==null) {
            alarmClose = new AlarmCloseVoice(context, contact.contactId);
            alarmClose.setcloseClickListener(clistener);

            if (!control_list.isEmpty()) {
                alarmClose.setMargin();
            }

            alarmClose.setState(state);
            layout_p2p.addView(alarmClose);
            isShowAlarmClose = true;
            weakHandler.sendEmptyMessageDelayed(HIDE_ALARM_VOICE, 15 * 1000);
        }
    }

    public void setLocation(int[] values){
        // Keeps the indices whose value is 1: [1, 0, 1, 0, 0] gives [0, 2].
        preSetLocations.clear();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == 1) {
                preSetLocations.add(i);
            }
        }
    }

    public void setPositionName(){
        DataManager.findPrepointByDevice(context,contact.contactId);
    }

    public void showDeleteDialog() {
        // One dialog at a time; confirming finishes the activity.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        deleteDialog = new ConfirmDialog(context);
        deleteDialog.setTitle(context.getResources().getString(R.string.delete_failed_and_exit));
        deleteDialog.setGravity(Gravity.CENTER);//設置居中顯示
        deleteDialog.setTxButton(context.getResources().getString(R.string.sure));
        deleteDialog.setOnComfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteDialog != null){
                    deleteDialog.dismiss();
                }
                finish();
            }
        });
        deleteDialog.show();
    }


    public void showSingleHangupDialog() {
        // Confirming and dismissing both end the stream and finish; the second reject does not
        // stop the monitor again because isReject is already set.
        if(confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle(getResources().getString(R.string.disconnect_hint));
        confirmDialog.setOnComfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reject();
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


    public void showError(String error,int connectState) {
        // Releases the view and disables playback unless this side already ended the stream.
        LogUtils.d(TAG, "error = " + error + ", code = " + connectState);
        if(!rejectMonitor){
            pView.release();
            DeviceCommander.getInstance().setPlayEnabled(false, channelId);
        }
        // An error text containing this code is answered by redialling through callDeviceById.
        if (error.contains("30102005")) {
            callDeviceById();
            return;
        }

        // Before the first frame, errors other than 9, 0, 3, 4, 5 and 7 get one redial after 200
        // ms on a new thread; connectSenconde is set so the next error is shown.
        if (!connectSenconde&& connectState!=9 && connectState!=0 &&
                connectState!=3 && connectState!=4 && connectState!=5 && connectState!=7 ) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);//延迟线程
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        connectSenconde = true;
                        callDevice();
                    }
                }
            }).start();
        }else{
            // Code 9 leaves the error view alone. Code 0 shows the raw error only for add type 0
            // and the default password text otherwise; other codes show the error and stop the
            // watch counter. An offline contact overrides the text.
            if(loadErrorView!=null&&connectState!=9){
                if (connectState==0){
                    if (contact!=null) {
                        if (contact.getAddType() == 0) {
                            loadErrorView.setError(error);
                        } else {
                            String str=getResources().getString(R.string.default_password_error);
                            loadErrorView.setError(str);
                        }
                    }else{
                        String str=getResources().getString(R.string.default_password_error);
                        loadErrorView.setError(str);
                    }
                }else{
                    loadErrorView.setError(error);
                    stopTouchTimer();
                }
                if(contact.onLineState == 0){
                    loadErrorView.setError(getResources().getString(R.string.loading_stop));
                }
                loadErrorView.setVisibility(View.VISIBLE);
            }
            // Code 0 also opens the password error dialog.
            if (connectState==0){
                showPasswordErrorDialog();
            }
        }
    }

    public void showGetSuccessDialog(){
        // One dialog at a time; confirming continues with checkNeedUpdateDevice.
        if(getConfirmDialog != null && getConfirmDialog.isShowing()) {
            return;
        }
        getConfirmDialog = new ConfirmDialog(this);
        getConfirmDialog.setTitle(getResources().getString(R.string.get_success)+"!"+getResources().getString(R.string.get_success_one));
        getConfirmDialog.setGravity(Gravity.CENTER);//設置居中顯示
        getConfirmDialog.setCancelable(false);
        getConfirmDialog.setCanceledOnTouchOutside(false);
        getConfirmDialog.setTxButton(getResources().getString(R.string.sure));
        getConfirmDialog.setOnComfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getConfirmDialog != null){
                    getConfirmDialog.dismiss();
                }
                checkNeedUpdateDevice();
            }
        });
        getConfirmDialog.show();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hold-to-talk: a press while playing requests or uses the microphone and consumes the
        // touch; release and cancel always close it. A press while not playing returns false.
        if (v.getId() == R.id.iv_p_speak) {
            LogUtils.d("MonitorLandActivity","onTouch");
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isMonitoring) {
                    } else {
                        ActionTrackUtil.trackEvent(context,"monitor_vertical_intercom1","TJ_MONITOR_VERTICAL_INTERCOM1");
                        requestAudioPermission();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    noSpeak();
                    return true;
                default:
                    break;
            }
        }else if(v.getId()== R.id.iv_l_speak){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isMonitoring) {
                    } else {
                        ActionTrackUtil.trackEvent(context,"monitor_full_intercom1","TJ_MONITOR_FULL_INTERCOM1");
                        requestAudioPermission();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    noSpeak();
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
    public void showExpulsionDialog(final GridPopupMenu.MenuItem item){
        // The Yes slot holds the cancel text and switches the item back off; the No slot holds the
        // expulsion text and sends state 1, recording it in garageLightState first.
        expulsionDialg = new ConfirmOrCancelDialog(context,R.color.dialog_btn_blue,R.color.dialog_btn_gray);
        SpannableStringBuilder title = Utils.getTwoColorSizeStyleString(getResources().getString(R.string.if_open_expulsion) + "\n\n", getResources().getString(R.string.expulsion_tip), getResources().getColor(R.color.confirm_alert_text), getResources().getColor(R.color.confirm_message_text), (int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_15), (int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_14));
        expulsionDialg.setTitle(title);
        expulsionDialg.setTextYes(getResources().getString(com.jwsd.libzxing.R.string.cancel));
        expulsionDialg.setTextNo(getResources().getString(R.string.expulsion));
        expulsionDialg.setOnYesClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expulsionDialg.dismiss();
                item.setOpen(false);
                mCenterGridCtlView.setNotifyData();
                mCenterGridCtlView2.setNotifyData();
            }
        });
        expulsionDialg.setOnNoClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expulsionDialg.dismiss();
                byte[] data=GarageLightState.getSetExpulsionStateData(1);
                garageLightState.setExpulsionState(1);
                DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(),contact.getPassword(),data,contact.getDeviceIp());
                showLoadingDialog();
            }
        });
        expulsionDialg.show();
    }

    public void showPasswordInput(final Contact contact) {
        // One dialog at a time; inputPwdClickListener saves the password and redials.
        if(inputPwdDialog != null && inputPwdDialog.isShowing()) {
            return;
        }
        inputPwdDialog = new InputPasswordDialog(this);
        inputPwdDialog.setInputPasswordClickListener(inputPwdClickListener);
        inputPwdDialog.setContactId(contact.contactId);
        inputPwdDialog.show();
    }
    public void showPasswordErrorDialog() {
        // One instance is reused; with a contact, ShowPasswordErrorUtil decides what it shows.
        if (contact==null) {
            if (null == passwordErrorDialog) {
                passwordErrorDialog = new PasswordErrorDialog(this);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
        }else {
            LogUtils.d("MonitorLandActivity","addType = " + contact.getAddType());
            if (null == passwordErrorDialog) {
                passwordErrorDialog = new PasswordErrorDialog(this);
            }
            if (!passwordErrorDialog.isShowing()) {
                ShowPasswordErrorUtil.showPasswordError(this, contact, passwordErrorDialog);
            }
        }
    }

    public void showResetDialog() {
        // One dialog at a time; confirming finishes the activity.
        if(resetDialog != null && resetDialog.isShowing()) {
            return;
        }
        resetDialog = new ConfirmDialog(this);
        resetDialog.setTitle(getResources().getString(R.string.default_password_error)+"!\n"+getResources().getString(R.string.reset_device_tip));
        resetDialog.setGravity(Gravity.CENTER);//設置居中顯示
        resetDialog.setTxButton(getResources().getString(R.string.sure));
        resetDialog.setOnComfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resetDialog != null){
                    resetDialog.dismiss();
                }
                finish();
            }
        });
        resetDialog.show();
    }

    public void showUnUseDialog() {
        // One dialog at a time; confirming finishes the activity.
        if(unUseDialog != null && unUseDialog.isShowing()) {
            return;
        }
        unUseDialog = new ConfirmDialog(this);
        unUseDialog.setTitle(getResources().getString(R.string.device_unused_title));
        unUseDialog.setGravity(Gravity.CENTER);//設置居中顯示
        unUseDialog.setTxButton(getResources().getString(R.string.sure));
        unUseDialog.setOnComfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(unUseDialog != null){
                    unUseDialog.dismiss();
                }
                finish();
            }
        });
        unUseDialog.show();
    }

    public void startMonitorRecoding(Contact contact) {
        // A naming failure shows a no-storage toast; startRecord still runs with the current
        // pathName, and its result decides success.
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
            ShowRecordStateView(screenOrientation, 2);
            T.showShort(context, R.string.record_started);
        } else {
            T.showLong(context, getResources().getString(R.string.record_not_started));
        }
    }

    public void stopMonitorReocding() {
        // State and icons reset before the stop call; 0 from stopRecord means the clip was too
        // short, anything else shows the folder.
        isRecording = false;
        iv_p_video.setSelected(false);
        iv_l_video.setSelected(false);
        if (DeviceCommander.getInstance().stopRecord(channelId) == 0) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context,"monitor_vertical_too_short","TJ_MONITOR_VERTICAL_TOO_SHORT");
            } else {
                ActionTrackUtil.trackEvent(context,"monitor_full_too_short","TJ_MONITOR_FULL_TOO_SHORT");
            }
            T.showLong(context, R.string.record_too_short);
        } else {
            String videoDir = AppConfig.Relese.LOCALVIDEO_PATH + File.separator + NpcCommon.mThreeNum + File.separator
                    + contact.contactId;
            T.showLong(context, getResources().getString(R.string.record_saved_to) + videoDir);
        }
        DismissRecordStateView();
    }

    private void reject(boolean finish, boolean sendReject) {
        // Saves the header image for the clarity, then stops. The second flag becomes
        // monitorFinish's unregister argument; finish sets rejectMonitor and decides whether the
        // activity closes.
        DelayUpdateHeadUtil.update(context,videoMode);
        LogUtils.d("MonitorLandActivity", "reject channelId:"+ channelId+","+finish);
        monitorFinish(finish, sendReject);
        if (finish) {
            finish();
        }
    }
    private void reject() {
        // Full stop: unregister br and finish.
        reject(true);

    }

    private void setViewModeChange(boolean isAnimation) {
        //更多弹出亦先关闭
        if (p_control!=null&&p_control.getMoreBtnStatus()) {
            dismissRememberPointPopWindow();
            hideModeControl(isAnimation);
            p_control.setMoreBtnStatus(false);
        }
    }

    private void hideModeControl(boolean isAnimation) {
        // The animated hide logs the close and animates the grid or its container as
        // showModeControl does; the other form sets visibility at once.
        if (isAnimation) {
            ActionTrackUtil.trackEvent(context,"monitor_more_close","TJ_MONITOR_MORE_CLOSE");
            if (hasHeadPermission) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
                animation.setAnimationListener(grideHideAnimationListener);
                mCenterGridCtlView.startAnimation(animation);
            } else {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
                animation.setAnimationListener(grideHideAnimationListener);
                center_ctl_fl.startAnimation(animation);
            }
            mCenterGridCtlView.show(false);
        } else {
            mCenterDirectionCtlView.setVisibility(View.VISIBLE);
            mCenterGridCtlView.setVisibility(View.GONE);
            mCenterGridCtlView.show(false);
            if (!hasHeadPermission) {
                center_ctl_fl.setVisibility(View.GONE);
                mCenterGridCtlView2.show(false);
            }
        }
    }

    private void getLampState(byte type, Sensor sensor) {
        // Non-control sensors are skipped.
        if (sensor.isControlSensor()) {
            FisheyeSetHandler.getInstance().sGetLampStatu(contact.getRealContactID(), contact.getPassword(), type, sensor.getSensorData());
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 35;
    }

    @Override
    public void onExit() {}

    @Override
    public void onGoBack() {}

    @Override
    public void onGoFront() {}

    @Override
    public void onP2PViewFilling() {}

    @Override
    public void turnCamera() {}

    /**
     * Counts one tick per second on the UI thread. After 900 the stream stops without finishing or
     * unregistering, so the following P2P_REJECT still arrives and isTimeOut shows the refresh
     * view. From 890 to 900 each tick asks for the watch dialog, which stays single.
     */
    public class MyTask extends TimerTask{
        private MyTask (){

        }
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    if (currentTime>900) {
                        isTimeOut=true;
                        reject(false,false);
                        if (null != pView) {
                            pView.release();
                        }
                        if (normalDialog != null) {
                            normalDialog.dismiss();
                            normalDialog = null;
                        }
                        stopTouchTimer();
                    } else if (currentTime >= 890) {
                        if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
                            showWatchLongTimeDialog();
                        }
                    }
                }
            });
        }
    }
}
