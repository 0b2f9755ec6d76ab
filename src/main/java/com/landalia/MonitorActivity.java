/*
 * Runs the live view of one device: onCreate reads the contact from the launching intent and
 * builds the portrait and landscape controls. Each onResume registers the reply receiver and walks
 * a start-up chain (gift dialogs, app update check, password update) that normally ends in
 * startMonitor, which places the call through a CALL_MSG message on weakHandler. Device replies
 * arrive as broadcasts in br, which ignores other channels, fills the grid menu with the features
 * the device reports and flips optimistic toggles back when a set command fails. Both grid popups
 * share menuItemList, so changes to it are followed by setMenuList and setNotifyData on both.
 * onPause unregisters br and rejects the monitor, and a one-second touch timer ends viewing after
 * about 900 idle ticks.
 */
package com.landalia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.landalia.widget.FreeEventDialog;
import com.landalia.widget.GuideRelayout;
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
import com.landalia.widget.UploadImageCloudDialog;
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
import com.landalia.utils.MonitorGuideUtil;
import com.landalia.utils.NewMessageDialogUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import app.netconfig.NetUtils2;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.Animation;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.ValidPwdUtil;
import com.landalia.widget.MyInputPassDialog;
import com.landalia.widget.control.MonitorPanImConView;
import com.landalia.widget.control.MonitorPanView;
import com.landalia.widget.prepointPopwindow;
import com.p2p.core.BaseP2PView;
import com.p2p.core.MediaPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.animation.AnimationUtils;
import com.landalia.entity.LocalRec;
import com.landalia.global.NpcCommon;
import com.landalia.syncdevice.NetDeviceOptioner;
import com.landalia.utils.LocalRecUtils;
import com.p2p.core.P2PView;
import sdk.device.core.command.CommandCode;
import sdk.device.core.command.CommandPrefix;
import java.io.IOException;
import android.provider.Settings;
import com.landalia.global.MyApp;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.utils.WindowBrightUtil;
import com.cydara.entity.AppUpdateResult;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.http.HttpMethods;
import com.device.sdk.account.LoginState;
import java.util.Arrays;
import android.view.WindowManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.WifiUtils;
import android.view.LayoutInflater;
import com.landalia.utils.AppUpdateUtil;
import android.view.Gravity;
import com.landalia.utils.DateUtils;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.GoAddedViewIndexUtil;
import com.landalia.utils.MonitorCloseVoiceUtil;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.web.WebViewActivity;
import com.cydara.entity.ExpiringServiceDetail;
import com.cydara.entity.VasBaseResult;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.landalia.monitor.MultiMonitorActivity;
import com.landalia.utils.AlarmUnbindUtil;
import com.landalia.utils.IntentUtils;
import com.landalia.widget.NotitleDialog;
import android.app.Activity;
import android.os.Bundle;
import com.landalia.listener.CopyImgaShootTask;
import com.landalia.listener.DrawTextImageTask;
import com.landalia.qrcode.DefinedScanActivity;
import com.landalia.utils.RegisterGP2PManager;
import com.landalia.utils.StoragePermissionUtil;
import com.landalia.widget.DevOfflinePromptDialog;
import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import com.landalia.data.DataManager;
import com.landalia.utils.ShowPasswordErrorUtil;

public class MonitorActivity extends BaseMonitorActivity implements View.OnClickListener, View.OnTouchListener,
		UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
	/**
	 * Controllable sensors collected by paserSensorData from sensor reports; entries are kept
	 * unique by their first four data bytes through getSensorByData. showSwitchPop hands this same
	 * list to the switch popup, and getSensorPosition turns a sensor back into its row index
	 * there.
	 */
	public List<Sensor> sensors = new ArrayList<>();

	/**
	 * Hides the control bars after a while when the screen is in landscape.
	 */
	public class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			((MonitorActivity) MonitorActivity.this.context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (MonitorActivity.this.screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						MonitorActivity activity = MonitorActivity.this;
						if (activity.isShowControl) {
							activity.changeControl();
						}
					}
				}
			});
		}
	}

	/**
	 * The what codes for messages sent through weakHandler and handled in handleMsg. The four
	 * direction codes 48 to 51 stay distinct so that each direction message can remove the pending
	 * messages of the other three.
	 */
	public static final int CALL_MSG = 17;
	public static final int DIRECTION_DOWN_MSG = 49;
	public static final int DIRECTION_LEFT_MSG = 50;
	public static final int DIRECTION_RIGHT_MSG = 51;
	public static final int DIRECTION_UP_MSG = 48;
	/**
	 * Codes 34 to 36 drive timed hides: the portrait tool bar five seconds after it appears, and
	 * the alarm close bar and the alarm message dialog fifteen seconds after they are shown.
	 */
	public static final int HIDE_ALARM_MSG = 36;
	public static final int HIDE_ALARM_VOICE = 35;
	public static final int HIDE_PORTRIT_TOOLS = 34;
	/**
	 * Equal to the dp height that wirelessLock passes to its lock popup.
	 */
	public static final int LOCKHEIGHT = 112;
	/**
	 * Request ids given to PermissionUtils.getPermissionCombined and switched on in
	 * permissionCombinedResult; requestStorage passes 2 or 3, so these values must not change
	 * independently.
	 */
	public static final int REQUEST_AUDIO_SPEAK_PERMISSION_ID = 1;
	public static final int REQUEST_RECORD_VIDEO_PERMISSION_ID = 2;
	public static final int REQUEST_SCREEN_SHOT_PERMISSION_ID = 3;
	/**
	 * The value startListenerOrientation compares with getRotationStatus before following the
	 * sensor orientation.
	 */
	public static final int SYSROTATIONOPENSTATUS = 1;
	/**
	 * Equal to the dp height that showSwitchPop passes to SwitchPopwindow.
	 */
	public static final int SwitchH = 107;
	public static final String TAG = "MonitorActivity";
	/**
	 * Handled in handleMsg by requesting the device state again; it is posted 30 seconds after
	 * each white light state reply for this device, so the light state keeps being refreshed while
	 * the reply keeps arriving.
	 */
	public static final int WHITELIGHT_MSG = 64;
	/**
	 * Drawing cache of TimeTextView taken in onPreCapture, just before a capture.
	 */
	public Bitmap TextViewCatch;
	public MoniterTimeTextview TimeTextView;
	/**
	 * Close-alarm-sound bar for the monitored device, added by showAlarmCloseVoice and removed by
	 * hideAlarmCloseVoice, which also nulls it.
	 */
	public AlarmCloseVoice alarmClose;
	/**
	 * Close-alarm-sound bar handed over by the alarm message dialog; it is kept so closelistener
	 * can show loading on it after the password is entered.
	 */
	public AlarmCloseVoice alarmCloseVoice;
	/**
	 * Dialog for alarms from other devices; HIDE_ALARM_MSG hides it through NewMessageDialogUtil.
	 */
	public NormalDialog alarmDialog;
	public GridPopupMenu.MenuItem alarmItem;
	public AlarmMessage alarmMessage;
	public AudioManager audioManager;
	public ImageView back_btn;
	public RelativeLayout bottom_control_rl;
	public FrameLayout center_ctl_fl;
	public PromptDialog2 closeRtspDialog;
	public Dialog closepassworddialog;
	public ConfirmDialog confirmDialog;
	/**
	 * From the launching intent, default 0. With 1 the call is placed with a fixed "0" password
	 * and the contact's address value; with 0 a contact that cannot monitor stops onCreate at the
	 * password error dialog. A P2P_REJECT with code 9 and value 1 shows the hang-up dialog.
	 */
	public int connectType;
	public Contact contact;
	public Context context;
	public MenuRecycleView control_list;
	/**
	 * Call attempts left for CALL_MSG. initData sets it to 2, so a failed first call is retried
	 * once 500 ms later.
	 */
	public int count;
	/**
	 * Local copy of the media stream volume. The volume keys move it without reading the system,
	 * openVoice restores it after a mute, and onDestroy writes it back to the stream.
	 */
	public int currentVolume;
	public ConfirmDialog deleteDialog;
	public ImageView door_control_iv;
	public GridPopupMenu.MenuItem driveLightItem;
	public ConfirmOrCancelDialog expulsionDialg;
	public FreeEventDialog freeEventDialog;
	public GridPopupMenu.MenuItem garageLightItem;
	public GarageLightState garageLightState;
	public ConfirmDialog getConfirmDialog;
	public GuideRelayout guide;
	/**
	 * Set in initUI from HeadShakePermissionUtil. It decides whether the center direction layout
	 * and the landscape direction switch are shown, and which view the grid show and hide
	 * animations run on.
	 */
	public boolean hasHeadPermission;
	public RelativeLayout header_rl;
	public HeaderView header_view;
	public UploadImageCloudDialog imageDialog;
	public String imgPath;
	public GridPopupMenu.MenuItem infraredItem;
	public InputPasswordDialog inputPwdDialog;
	public boolean isHorizontalFlip;
	/**
	 * Zero when no preset image download is pending; RET_GET_IS_PRESETMOTOROS sets 1 when it
	 * starts one, retries set 2, and RET_GET_ALLARMIMAGE is ignored while it is 0.
	 */
	public int isSend;
	/**
	 * Set when the idle count in MyTask passes 900; the next P2P_REJECT with code 9 then shows the
	 * error view with empty text and clears the flag.
	 */
	public boolean isTimeOut;
	/**
	 * True while the password update runs; initData then only sets the title and returns, so a
	 * resume in between does not start a second monitor.
	 */
	public boolean isUpdateingPwd;
	public boolean isVerticalFlip;
	public ImageView iv_full_screen;
	public ImageView iv_hangup;
	public ImageView iv_l_screenshot;
	public ImageView iv_l_speak;
	public ImageView iv_l_video;
	public ImageView iv_l_voice;
	public ImageView iv_p_screenshot;
	public ImageView iv_p_speak;
	public ImageView iv_p_video;
	public ImageView iv_p_voice;
	public ImageView iv_set;
	public LinearLayout l_control;
	public FrameLayout layout_center;
	public RelativeP2PView layout_p2p;
	public RelativeLayout layout_title;
	public GridPopupMenu.MenuItem lightItem;
	public int lightSupport;
	public MobileFlowTipView llMobileFlowTip;
	public LinearLayout ll_offline;
	/**
	 * Loading dialog shared by every device command; reply handlers close it through
	 * hindLoadingDialog, and showLoadingDialog only builds a new one when none is showing.
	 */
	public NormalDialog loadDialog;
	public MonitorLoadErrorView loadErrorView;
	public LockPopWindow lockPop;
	public DirectionControlView mCenterDirectionCtlView;
	public GridPopupMenu mCenterGridCtlView;
	public GridPopupMenu mCenterGridCtlView2;
	public IoTListPopupWindow mDefinitionPopupWindow;
	public DirectionControlView mDirectionControlView;
	public Intent mIntent;
	public ImageView mIvDirectSwitch;
	public SpeakingView mIvTalkingAnim;
	public MonitorDeviceListView mMonitorDeviceListView;
	/**
	 * Last orientation requested by the orientation listener; a new sensor reading is acted on
	 * only when it maps to a different orientation.
	 */
	public int mOrientation;
	public OrientationEventListener mOrientationEventListener;
	public TextView mTvDefinition;
	public int maxVolume;
	/**
	 * Items shown in both grid popups. Each item carries an index 0 to 9 from initGridLayout, and
	 * containsIndex is checked before every add so one feature never appears twice.
	 */
	public List<GridPopupMenu.MenuItem> menuItemList;
	public GridPopupMenu.MenuItem multiItem;
	/**
	 * Device ids handed to MultiMonitorActivity; never null, since onCreate replaces a missing
	 * extra with an empty list.
	 */
	public ArrayList<String> multiList;
	public MultiMonitorDialog multiMonitorDialog;
	/**
	 * From the launching intent; when true the start-up chain and the refresh button go through
	 * the password update, and regFilter also registers the password broadcasts.
	 */
	public boolean needUpdatePwd;
	public CountTimeDialog normalDialog;
	public MonitorBottomControlView p_control;
	public PasswordErrorDialog passwordErrorDialog;
	public Dialog passworddialog;
	public GridPopupMenu.MenuItem playbackItem;
	public PreSetLocationLayout preSetLocationLayout;
	public RememberPontPopWindow prepointPop;
	public GridPopupMenu.MenuItem presetPointItem;
	/**
	 * Aspect ratio of the current stream, set by getRatio on P2P_ACCEPT and passed to the
	 * screenshot preview.
	 */
	public float ratio;
	/**
	 * Set when the monitor is being left; afterwards the P2P view listener ignores layout, move
	 * and zoom gestures, and showError skips releasing the view again.
	 */
	public boolean rejectMonitor;
	public ConfirmDialog resetDialog;
	public RelativeLayout rl_control;
	public RelativeLayout rl_zoom;
	public UpdatePwdDialog rtspDialog;
	/**
	 * A Configuration orientation value; initUI starts it at portrait and onConfigurationChanged
	 * keeps it current. Most tracking events and both control toggles branch on it.
	 */
	public int screenOrientation;
	public ScreenShotDialog screenShotDialog;
	public SeekBar seebar_zoom;
	/**
	 * Retries used for a failed preset image download: a failure with 0 or 1 retries sends the
	 * request again and counts up, and a failure at 2 resets it to 0 without resending, so at most
	 * two retries follow the first try.
	 */
	public int sendCount;
	public GridPopupMenu.MenuItem sensorItem;
	public SwitchPopwindow switchPop;
	public RelativeLayout talking_rl;
	/**
	 * MyTask instance run each second by touchTimer; stopTouchTimer cancels and nulls it so
	 * initTimer builds a fresh one.
	 */
	public TimerTask task;
	/**
	 * Pending landscape auto-hide task; startTimer cancels the previous one, so at most one hide
	 * is waiting.
	 */
	public MyTimerTask timerTask;
	public TextView titleTv;
	public MonitorTitleView titleViewLand;
	public MonitorTitleView titleViewPor;
	public RelativeLayout title_rl;
	public Timer touchTimer;
	public TextView tx_help;
	public TextView tx_offline_time;
	public TextView tx_open_offline_notify;
	public ConfirmDialog unUseDialog;
	public NormalDialog unboundDialog;
	public AlertDialog updateAppDialog;
	public UpdatePwdManger updatePwdManger;
	public VideoStatusView vRecordStatus;
	/**
	 * Saved clarity code 0, 1 or 2 for this device. getPositionByVideoMode turns it into an index
	 * in video_modes, and onPause stores it back per device.
	 */
	public int videoMode;
	/**
	 * Created at the end of initUI; handleMsg receives its messages, and onDestroy removes all of
	 * them.
	 */
	public WeakHandler weakHandler;
	public GridPopupMenu.MenuItem whiteLightItem;
	public Handler whitelightHandler;
	public ImageView zoom_add;
	public ImageView zoom_control_iv;
	public ImageView zoom_reduce;
	public boolean isRegFilter = false;
	public boolean isReject = false;
	public boolean isCloseVoice = false;
	public boolean connectSenconde = false;
	public boolean isRecording = false;
	public boolean isMonitoring = false;
	public boolean isSpeak = false;
	/**
	 * Defence state of the monitored device. Only 0 and 1 are taken from RET_GET_REMOTE_DEFENCE;
	 * setDefence sends the opposite of 1 or 0 and only queries the device for any other value.
	 */
	public int defenceState = 0;
	public boolean isDefencePermission = true;
	public boolean bSensorTracker = false;
	public ArrayList<MenuItemView> list = new ArrayList<>();
	/**
	 * Bit mask of stored preset slots from RET_GET_PRESETMOTOROS, -1 until a reply arrives;
	 * RememberPontPopWindow receives it when opened.
	 */
	public byte PrePointInfo = -1;
	public boolean isSupportFoucusZoom = false;
	/**
	 * Last focus zoom step the device accepted, 0 to 10; the zoom buttons add or subtract 1 from
	 * it.
	 */
	public int currentPosition = 0;
	public boolean isShowAlarmClose = false;
	public boolean isCallAnother = false;
	public boolean isShowControl = true;
	public boolean isShowScreenShot = false;
	public boolean isSurpportOpenDoor = false;
	public boolean isRequestRecord = false;
	/**
	 * -1 until RET_GET_LOCK_STATE arrives. openDoor treats -1 and 0 as a wired lock and 1 as a
	 * wireless lock; any other value does nothing.
	 */
	public int lockState = -1;
	/**
	 * Index of the lock last tapped in the lock popup; the confirm handler only sends a GPIO
	 * command for 1 and 2, and RET_SET_GPIO resets that entry in the popup.
	 */
	public int lockIndex = -1;
	public boolean isToPanorma = false;
	/**
	 * Garage light and expulsion states from the last read or write reply; a failed set restores
	 * them into garageLightState.
	 */
	public int lastGarageLightState = 0;
	public int lastExpulsionState = 0;
	/**
	 * Runs runnable, which clears the garage items 20 seconds after a successful expulsion set;
	 * onDestroy removes it.
	 */
	public Handler myHandler = new Handler();
	public boolean isH265 = false;
	public boolean isFirstShowRtspUpdate = true;
	public boolean isFirstAdded = false;
	public boolean isOpenStorageService = false;
	/**
	 * Channel of the current call, -1 before a call is placed. Channel broadcasts are ignored
	 * while it is -1 or when their channelId differs, and callDevice resets it so CALL_MSG calls
	 * again.
	 */
	public int channelId = -1;
	/**
	 * Clarity choices for the definition popup, rebuilt by initVideoFormat; their order is what
	 * getPositionByVideoMode and getVideoModebySavePosition index into.
	 */
	public ArrayList<VideoMode> video_modes = new ArrayList<>();
	public boolean isSupportCameraZoom = false;

	/**
	 * Handles the items of the grid control menu, selected by their mode.
	 */
	public GridPopupMenu.OnItemClickedListener itemClickedListener = new GridPopupMenu.OnItemClickedListener() {
		@Override
		public void onItemClicked(GridPopupMenu.MenuItem item) {
			LogUtils.i("MonitorActivity", "Grid popup menu clicked " + item);
			// The mode picks the action. isOpen() is read as the state being asked for: open sends
			// 1, closed sends 0, and the matching reply handler in br flips the item back if the
			// device reports failure.
			switch (item.getMode()) {
			case 0:
				MonitorActivity.this.playbackAction();
				break;
			case 1:
				MonitorActivity.this.alarmAction();
				break;
			case 2:
				// The loading dialog covers the round trip; the reply broadcast closes it, or its
				// 10 s timeout shows a network toast.
				MonitorActivity.this.showLoadingDialog();
				if (item.isOpen()) {
					ActionTrackUtil.trackEvent(MonitorActivity.this.context, "monitor_infrared_on", "TJ_MONITOR_INFRARED_ON");
					DeviceCommander.getInstance().setInfraredState(MonitorActivity.this.contact.getRealContactID(),
							MonitorActivity.this.contact.getPassword(), 1,
							MonitorActivity.this.contact.getDeviceIp());
					break;
				}
				ActionTrackUtil.trackEvent(MonitorActivity.this.context, "monitor_infrared_off", "TJ_MONITOR_INFRARED_OFF");
				DeviceCommander.getInstance().setInfraredState(MonitorActivity.this.contact.getRealContactID(),
						MonitorActivity.this.contact.getPassword(), 0,
						MonitorActivity.this.contact.getDeviceIp());
				break;
			case 3:
				MonitorActivity.this.showLoadingDialog();
				if (item.isOpen()) {
					ActionTrackUtil.trackEvent(MonitorActivity.this.context, "monitor_white_light_on", "TJ_MONITOR_WHITE_LIGHT_ON");
					DeviceCommander.getInstance().setWhiteLightState(MonitorActivity.this.contact.getRealContactID(),
							MonitorActivity.this.contact.getPassword(), 1,
							MonitorActivity.this.contact.getDeviceIp());
					break;
				}
				ActionTrackUtil.trackEvent(MonitorActivity.this.context, "monitor_white_light_off", "TJ_MONITOR_WHITE_LIGHT_OFF");
				DeviceCommander.getInstance().setWhiteLightState(MonitorActivity.this.contact.getRealContactID(),
						MonitorActivity.this.contact.getPassword(), 0,
						MonitorActivity.this.contact.getDeviceIp());
				break;
			case 4:
				MonitorActivity.this.showLoadingDialog();
				if (item.isOpen()) {
					ActionTrackUtil.trackEvent(MonitorActivity.this.context, "monitor_old_light_on", "TJ_MONITOR_OLD_LIGHT_ON");
					DeviceCommander.getInstance().setLightState(MonitorActivity.this.contact.getRealContactID(),
							MonitorActivity.this.contact.getPassword(), 1,
							MonitorActivity.this.contact.getDeviceIp());
					break;
				}
				ActionTrackUtil.trackEvent(MonitorActivity.this.context, "monitor_old_light_off", "TJ_MONITOR_OLD_LIGHT_OFF");
				DeviceCommander.getInstance().setLightState(MonitorActivity.this.contact.getRealContactID(),
						MonitorActivity.this.contact.getPassword(), 0,
						MonitorActivity.this.contact.getDeviceIp());
				break;
			// Turning expulsion on first asks for confirmation, and showExpulsionDialog sends the
			// command; turning it off sends at once. garageLightState is updated before the reply,
			// and ACK_RET_SET_GARAGE_LIGHT_STATUE restores the last states if the set fails.
			case 5: {
				if (item.isOpen()) {
					MonitorActivity.this.showExpulsionDialog(item);
					break;
				}
				MonitorActivity.this.showLoadingDialog();
				byte[] setExpulsionStateData = GarageLightState.getSetExpulsionStateData(0);
				MonitorActivity.this.garageLightState.setExpulsionState(0);
				DeviceCommander.getInstance().sendCustomData(MonitorActivity.this.contact.getRealContactID(),
						MonitorActivity.this.contact.getPassword(), setExpulsionStateData,
						MonitorActivity.this.contact.getDeviceIp());
				break;
			}
			// Garage light: the state is written into garageLightState before sending, and the
			// custom data frame comes from GarageLightState for the new value, 1 for on and 0 for
			// off.
			case 6: {
				MonitorActivity.this.showLoadingDialog();
				if (!item.isOpen()) {
					byte[] setLightStateData = GarageLightState.getSetLightStateData(0);
					MonitorActivity.this.garageLightState.setLightState(0);
					DeviceCommander.getInstance().sendCustomData(MonitorActivity.this.contact.getRealContactID(),
							MonitorActivity.this.contact.getPassword(), setLightStateData,
							MonitorActivity.this.contact.getDeviceIp());
					break;
				}
				byte[] setLightStateData = GarageLightState.getSetLightStateData(1);
				MonitorActivity.this.garageLightState.setLightState(1);
				DeviceCommander.getInstance().sendCustomData(MonitorActivity.this.contact.getRealContactID(),
						MonitorActivity.this.contact.getPassword(), setLightStateData,
						MonitorActivity.this.contact.getDeviceIp());
				break;
			}
			case 7: {
				MonitorActivity activity = MonitorActivity.this;
				// Opens the switch popup on the sensors collected so far; the lamp states fill in
				// as RET_GET_LAMPSTATE replies arrive.
				activity.showSwitchPop(activity.sensors);
				break;
			}
			case 8:
				MonitorActivity.this.showRememberPontPopWindow();
				break;
			case 9:
				MonitorActivity.this.multiAction();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sends the direction messages while a direction is held down and removes them when it is released.
	 */
	public DirectionControlView.OnDirectionPressListener onDirectionPressListener = new DirectionControlView.OnDirectionPressListener() {
		@Override
		public void onLongPressedDown(int direction, int x, int y) {
			// Direction 0 maps to up, 1 to right, 2 to down and 3 to left; other values send
			// nothing. Only the first message is sent here, and handleMsg re-posts the same code
			// every 500 ms until release removes it.
			if (direction != 0) {
				if (direction != 1) {
					if (direction != 2) {
						if (direction == 3) {
							LogUtils.d("MonitorActivity", "DIRECTION_LEFT");
							if (MonitorActivity.this.weakHandler != null) {
								MonitorActivity.this.weakHandler.sendEmptyMessage(DIRECTION_LEFT_MSG);
							}
						}
					} else {
						LogUtils.d("MonitorActivity", "DIRECTION_BOTTOM");
						if (MonitorActivity.this.weakHandler != null) {
							MonitorActivity.this.weakHandler.sendEmptyMessage(DIRECTION_DOWN_MSG);
						}
					}
				} else {
					LogUtils.d("MonitorActivity", "DIRECTION_RIGHT");
					if (MonitorActivity.this.weakHandler != null) {
						MonitorActivity.this.weakHandler.sendEmptyMessage(DIRECTION_RIGHT_MSG);
					}
				}
			} else {
				LogUtils.d("MonitorActivity", "DIRECTION_TOP");
				if (MonitorActivity.this.weakHandler != null) {
					MonitorActivity.this.weakHandler.sendEmptyMessage(DIRECTION_UP_MSG);
				}
			}
		}

		@Override
		public void onLongPressedUp(int direction, int x, int y) {
			// Releasing removes all four direction codes, which ends the 500 ms repeat loop in
			// handleMsg whichever direction was held.
			if (MonitorActivity.this.weakHandler != null) {
				MonitorActivity.this.weakHandler.removeMessages(DIRECTION_RIGHT_MSG);
				MonitorActivity.this.weakHandler.removeMessages(DIRECTION_LEFT_MSG);
				MonitorActivity.this.weakHandler.removeMessages(DIRECTION_DOWN_MSG);
				MonitorActivity.this.weakHandler.removeMessages(DIRECTION_UP_MSG);
			}
		}
	};

	public PopupWindow.OnDismissListener onDismissedListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			LogUtils.d("MonitorActivity", "PopupWindow onDismiss");
			// Clears the selected look the title got when the device list was opened from the
			// title click.
			MonitorActivity.this.titleTv.setSelected(false);
		}
	};

	/**
	 * Switches the monitor to another device chosen from the device list.
	 */
	public MonitorDeviceListView.OnItemClickedListener onItemClickedListener = new MonitorDeviceListView.OnItemClickedListener() {
		@Override
		public void onItemClicked(ContactDevice device) {
			ActionTrackUtil.trackEvent(MonitorActivity.this.context, "monitor_switch_device", "TJ_MONITOR_SWITCH_DEVICE");
			// The list is dismissed first, so tapping the device already shown just closes it.
			if (MonitorActivity.this.mMonitorDeviceListView != null
					&& MonitorActivity.this.mMonitorDeviceListView.isShowing()) {
				MonitorActivity.this.mMonitorDeviceListView.dismiss();
			}
			if (device.getContact().contactId.equals(MonitorActivity.this.contact.contactId)) {
				return;
			}
			MonitorActivity.this.titleTv.setSelected(false);
			// Switches to the chosen device without asking for an automatic recording.
			MonitorActivity.this.seeMonitor(device.getContact().contactId, false);
		}
	};

	public MonitorBottomControlView.OnModeClickedListener onModeClickedListener = new MonitorBottomControlView.OnModeClickedListener() {
		@Override
		public void onModeClicked(boolean show) {
			// Before the more panel opens, playback, alarm and multi-view items are added if
			// missing; feature items reported by the device were added earlier by br.
			LogUtils.d("MonitorActivity", "onModeClickedListener onModeClicked\uff1a" + show);
			// Playback is offered unless a shared device lacks the permission for it
			if (!MonitorActivity.this.containsIndex(0) && (MonitorActivity.this.contact.getAddType() != 2
					|| !MonitorActivity.this.contact.isStartPermissionManage()
					|| MonitorActivity.this.contact.hasPermission(5))) {
				MonitorActivity.this.menuItemList.add(MonitorActivity.this.playbackItem);
			}
			// && binds tighter than ||, so the alarm item is added for add types 0 and 1, and for
			// add type 2 only when permission management is on and permission 6 is held.
			if (!MonitorActivity.this.containsIndex(1) && (MonitorActivity.this.contact.getAddType() == 0
					|| MonitorActivity.this.contact.getAddType() == 1 || MonitorActivity.this.contact.getAddType() == 2
					&& MonitorActivity.this.contact.isStartPermissionManage()
					&& MonitorActivity.this.contact.hasPermission(6))) {
				GridPopupMenu.MenuItem item = MonitorActivity.this.alarmItem;
				MonitorActivity activity = MonitorActivity.this;
				// The alarm item's open state is refreshed from alarmOn just before it is added.
				item.setOpen(activity.alarmOn(activity.contact));
				MonitorActivity.this.menuItemList.add(MonitorActivity.this.alarmItem);
			}
			if (!MonitorActivity.this.containsIndex(9)) {
				MonitorActivity.this.menuItemList.add(MonitorActivity.this.multiItem);
			}
			// Both popups receive the same list so portrait and landscape menus stay alike.
			MonitorActivity.this.mCenterGridCtlView.setMenuList(MonitorActivity.this.menuItemList);
			MonitorActivity.this.mCenterGridCtlView2.setMenuList(MonitorActivity.this.menuItemList);
			if (show) {
				MonitorActivity.this.showModeControl();
			} else {
				MonitorActivity.this.hideModeControl();
			}
		}

		@Override
		public void onMuteClicked(boolean mute) { setVoiceState(); }

		// Record and snapshot of the bottom bar ask for storage first, as the full-screen buttons do;
		// sound and talk act as the live view's own mute and talk buttons.
		@Override
		public void onRecordClicked(boolean record) { requestStorage(REQUEST_RECORD_VIDEO_PERMISSION_ID); }

		@Override
		public void onScreenShot() { requestStorage(REQUEST_SCREEN_SHOT_PERMISSION_ID); }

		@Override
		public void onSpeakClicked(boolean speak) { if (isSpeak) noSpeak(); else speak(false); }
	};

	/**
	 * Leaves the monitor when the exit broadcast arrives.
	 */
	public BroadcastReceiver behindBr = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// behindBr is registered in onCreate and removed only in onDestroy, so unlike br it
			// still works while the screen is paused. reject(false) stops the stream without its
			// delayed finish, because finish follows at once.
			if ("com.quareza.EXIT_MONITOR".equals(intent.getAction())) {
				MonitorActivity.this.reject(false);
				MonitorActivity.this.finish();
			}
		}
	};
    /**
     * Last white light state reported for this device, -1 until known; it sets the item's open
     * state when the white light item is added.
     */
    public int lightState = -1;
    /**
     * 0 until the first sensor report arrives, then 1; passed to the switch popup through
     * getSensored.
     */
    public int SwitchPopState = 0;

    /**
     * Single receiver for the device replies registered in regFilter; it runs on the main thread,
     * so it updates views directly. Branches that compare channelId drop broadcasts for other
     * channels and any that come before a channel is known.
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("MonitorActivity", "action = " + intent.getAction());
            if (intent.getAction().equals("com.quareza.ACK_RET_SET_GUARD_PLAN")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "ACK_RET_SET_GUARD_PLAN result:" + result);
                hindLoadingDialog();
                // Any result other than 9997 flips the alarm item back and refreshes both grids.
                if (result != 9997) {
                    alarmItem.setOpen(!alarmItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    mCenterGridCtlView2.setNotifyData();
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_UPLOAD_IMAGE_CLOUD")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "ACK_RET_SET_UPLOAD_IMAGE_CLOUD result = " + result);
                // Only 9997 is handled: the device's cached config is marked as uploading images
                // and a success toast is shown.
                if (result == 9997) {
                    updateCloudEventStatus(contact);
                    T.showLong(MonitorActivity.this, R.string.operation_success);
                }
            } else if (intent.getAction().equals("com.quareza.RET_BODY_DETECT_STATE")) {
                // Only logged; count bounds the loop over the four parallel rectangle arrays.
                int count = intent.getIntExtra("count", 0);
                int timeStamp = intent.getIntExtra("timeStamp", 0);
                short[] rectX = intent.getShortArrayExtra("rectX");
                short[] rectY = intent.getShortArrayExtra("rectY");
                short[] rectWidth = intent.getShortArrayExtra("rectWidth");
                short[] rectHeight = intent.getShortArrayExtra("rectHeight");
                LogUtils.e("MonitorActivity", "count = " + count + ", timeStamp = " + timeStamp);
                for (int i = 0; i < count; i++) {
                    LogUtils.e("MonitorActivity", "rectX=" + rectX[i] + ", rectY = " + rectY[i] + ", rectWidth = " + rectWidth[i] + ", rectHieght = " + rectHeight[i]);
                }

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // reject() stops the monitor and finishes the screen 200 ms later.
                reject();
            } else if (intent.getAction().equals("com.quareza.P2P_ACCEPT")) {

                // The fisheye shape refresh is scheduled 800 ms later, before the channel check.
                frushFishEyeShape();
                int[] type = intent.getIntArrayExtra("type");
                int channelId = intent.getIntExtra("channelId", 0);
                LogUtils.d("MonitorActivity", "P2P_ACCEPT channelId = " + MonitorActivity.this.channelId + "," + channelId);
                if (MonitorActivity.this.channelId != -1) {
                    if (MonitorActivity.this.channelId != channelId) {
                        return;
                    }
                    // 如果是全景
                    if (contact.isPanorama()) {
                        pView.setType(1);
                        pView.setScale(2);
                        setPanorama(MonitorActivity.this.channelId, contact.getSubType());
                    } else {
                        pView.setType(type[0]);
                        pView.setScale(type[1]);
                        setPanorama(MonitorActivity.this.channelId, 0);
                    }
                    getRatio(type);
                    pView.initChannel(MonitorActivity.this.channelId);

                    setFluenceView();
                    // The flip settings are read again so the direction codes in handleMsg match a
                    // mirrored picture.
                    isHorizontalFlip = SharedPreferencesManager
                            .getInstance().getBooleanData(context, "gesture_horizontal_flip");
                    isVerticalFlip = SharedPreferencesManager
                            .getInstance().getBooleanData(context, "gesture_vertical_flip");
                    MonitorActivity.this.gestureFlip(isHorizontalFlip, isVerticalFlip);
                    // Audio is opened only after the view is bound to the channel.
                    openAudio();
                }
            } else if (intent.getAction().equals("com.quareza.P2P_READY")) {

                int channelId = intent.getIntExtra("channelId", 0);
                LogUtils.d("MonitorActivity", "P2P_READY channelId = " + MonitorActivity.this.channelId + "," + channelId);
                if (MonitorActivity.this.channelId != -1) {

                    if (MonitorActivity.this.channelId != channelId) {
                        return;
                    }
                    if (contact != null) {
                        // The idle touch timer only starts when the contact's address converts to
                        // 0.
                        if (Utils.ipToIntValue(contact.ipadressAddress) == 0) {
                            startTouchTimer();
                        }
                    }
                    pView.startChannel(MonitorActivity.this.channelId);
                    StartGetBitRate(MonitorActivity.this.channelId);
                    // Door devices start talk as soon as the channel is ready, with isTouch true
                    // so a missing audio permission is requested. Under permission management, add
                    // type 2 needs permission 4 while other non-zero add types talk; add type 0 or
                    // no management always talks.
                    if (isSurpportOpenDoor) {
                        if (contact.isStartPermissionManage() && contact.getAddType() != 0) {
                            if (contact.getAddType() != 2 || contact.hasPermission(4)) {
                                speak(true);
                            }
                        } else {
                            speak(true);
                        }
                    }
                }

            } else if (intent.getAction().equals("com.quareza.RET_P2PDISPLAY")) {

                int channelId = intent.getIntExtra("channelId", 0);
                LogUtils.d("MonitorActivity", "RET_P2PDISPLAY channelId = " + MonitorActivity.this.channelId + "," + channelId + ",isRequestRecord:" + isRequestRecord);
                if (MonitorActivity.this.channelId != -1) {

                    if (MonitorActivity.this.channelId != channelId) {
                        return;
                    }
                    // The orientation listener is enabled only once video shows, so rotation
                    // before the picture appears is ignored.
                    mOrientationEventListener.enable();
                    pView.setBackgroundColor(getResources().getColor(R.color.monitor_video_bg));
                    // After the first picture, showError no longer makes its one quick reconnect.
                    connectSenconde = true;
                    isMonitoring = true;
                    isCallAnother = false;
                    // The header placeholder is removed once real video is on screen.
                    header_rl.removeView(header_view);
                    header_rl.setVisibility(View.GONE);
                    if (loadErrorView != null) {
                        loadErrorView.setVisibility(View.GONE);
                    }
                    boolean record = SharedPreferencesManager.getInstance().getSystemSet(context, "alarm_monitor_auto_record");

                    // Automatic recording needs both the launch request and the auto-record
                    // setting; it starts 500 ms later in delayStartRecord.
                    if (isRequestRecord) {
                        if (record) {
                            delayStartRecord();
                        }
                    }

                    // 监控页面引导
                    MonitorGuideUtil.showGuideLayout(guide, context, contact, header_rl, "show_moniter_norma_guide", false);
                    // Enables the controls and schedules the portrait tool bar to hide after 5 s.
                    showConnectedView();
                }
            } else if (intent.getAction().equals("com.quareza.P2P_REJECT")) {
                String error = intent.getStringExtra("error");
                int code = intent.getIntExtra("code", 9);
                // The code is passed to MonitorCallMatUtil before the channel check.
                MonitorCallMatUtil.callMat(code);
                int channelId = intent.getIntExtra("channelId", 0);
                LogUtils.d("MonitorActivity", "P2P_REJECT channelId = " + MonitorActivity.this.channelId + "," + channelId);
                if (MonitorActivity.this.channelId != -1) {
                    if (MonitorActivity.this.channelId != channelId)
                        return;
                    // Bitrate polling stops as soon as the call for this channel is rejected.
                    stopGetBitRate();
                    // Code 9 is dropped while isCallAnother is set.
                    if (code == 9 && isCallAnother) {

                        return;
                    }
                    setUnClickable();
                    setViewModeChange();

                    showError(error, code);
                    // For code 9, a connectType 1 call not rejected by this screen shows the
                    // hang-up dialog; otherwise, after the idle timeout, the error view is shown
                    // with empty text.
                    if (code == 9) {
                        if (connectType == 1 && !isReject) {
                            showSingleHangupDialog();
                        } else {
                            if (isTimeOut) {
                                isTimeOut = false;
                                if (loadErrorView != null) loadErrorView.setError("");

                                if (loadErrorView != null) loadErrorView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            } else if (intent.getAction().equals("com.quareza.P2P_MONITOR_NUMBER_CHANGE")) {
                int channelId = intent.getIntExtra("channelId", 0);
                if (MonitorActivity.this.channelId != -1) {
                    if (MonitorActivity.this.channelId != channelId) {
                        return;
                    }
                    // Viewer count for the title views; add type 2 passes false as the second
                    // argument.
                    int number = intent.getIntExtra("number", -1);
                    int isRecording = intent.getIntExtra("isRecording", -1);
                    int isHaveTF = intent.getIntExtra("isHaveTF", -1);
                    int videoType = intent.getIntExtra("videoType", -1);
                    int isVideoSuccess = intent.getIntExtra("isVideoSuccess", -1);
                    LogUtils.d("get_monitor_number", "number: " + number);

                    if (titleViewLand != null) {
                        LogUtils.d("get_monitor_number", "add type: " + contact.getAddType());
                        if (contact.getAddType() == 2) {
                            titleViewLand.setWatchNumber(number, false);
                        } else {
                            titleViewLand.setWatchNumber(number, true);
                        }
                    } else {
                        LogUtils.d("get_monitor_number", "null == titleView");
                    }

                    if (titleViewPor != null) {
                        LogUtils.d("get_monitor_number", "add type: " + contact.getAddType());
                        if (contact.getAddType() == 2) {
                            titleViewPor.setWatchNumber(number, false);
                        } else {
                            titleViewPor.setWatchNumber(number, true);
                        }
                    } else {
                        LogUtils.d("get_monitor_number", "null == titleView");
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_TF_VIDEO_STATE")) {

                int isRecording = intent.getIntExtra("isRecording", -1);
                int isHaveTF = intent.getIntExtra("isHaveTF", -1);
                int videoType = intent.getIntExtra("videoType", -1);
                int isVideoSuccess = intent.getIntExtra("isVideoSuccess", -1);
            } else if (intent.getAction().equals("com.quareza.RET_GET_SD_CARD_FORMAT")) {
                // Each listed result value picks a toast and any other is ignored; 80 also shows
                // the record state view.
                int format = intent.getIntExtra("result", -1);
                if (format == 80) {
                    ShowRecordStateView(screenOrientation, 1);
                    T.showShort(context, R.string.record_start_ok);
                } else if (format == 81) {
                    T.showShort(context, R.string.record_not_supported);
                } else if (format == 82) {
                    T.showShort(context, R.string.no_storage_card);
                } else if (format == 103) {
                    T.showShort(context, R.string.defence_area_full);
                }
            } else if ("com.quareza.RET_GET_REMOTE_DEFENCE".equals(intent.getAction())) {
                String contactId = intent.getStringExtra("contactId");
                int state = intent.getIntExtra("state", -1);
                // Only states 0 and 1 for the monitored device are stored.
                if (!TextUtils.isEmpty(contactId)) {
                    if (contactId.equals(contact.getRealContactID())
                            && (state == 1 || state == 0)) {
                        defenceState = state;
                    }
                }
            } else if ("com.quareza.RET_SET_REMOTE_DEFENCE".equals(intent.getAction())) {
                int state = intent.getIntExtra("state", -1);
                hindLoadingDialog();
                // For state 0 the local defence state flips and is copied into the shared contact
                // list, and a refresh broadcast updates the device list; any other state flips the
                // alarm item back.
                if (state == 0) {
                    if (defenceState == 1) {
                        defenceState = 0;
                    } else {
                        defenceState = 1;
                    }
                    //联动主界面的撤防和布防状态
                    Contact tempcontact = FList.getInstance().isContact(contact.getRealContactID());
                    if (tempcontact != null) {
                        tempcontact.defenceState = defenceState;
                        //广播通知首页刷新
                        Intent intent1 = new Intent("com.quareza.refresh.contants");
                        context.sendBroadcast(intent1);
                    }
                } else {
                    alarmItem.setOpen(!alarmItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    mCenterGridCtlView2.setNotifyData();
                }
            } else if ("com.quareza.ACK_GET_REMOTE_DEFENCE".equals(intent.getAction())) {
                String contactId = intent.getStringExtra("contactId");
                int result = intent.getIntExtra("result", -1);
                if (contactId.equals(contact.getRealContactID())) {
                    // Result 9996 clears isDefencePermission, so setDefence then shows a
                    // permission toast instead of sending.
                    isDefencePermission = result != 9996;
                }
            } else if ("com.quareza.RET_GET_SENSOR_WORKMODE".equals(intent.getAction())) {
                /**数据上报返回*/
                int src_id = intent.getIntExtra("iSrcID", 0);
                byte boption = intent.getByteExtra("boption", (byte) -1);
                byte[] temp = intent.getByteArrayExtra("data");
                // For option 1 the report must be at least 14 bytes: byte 4 is the first count,
                // bytes 5 to 8 an int passed as the first group's length, byte 9 the second count
                // and bytes 10 to 13 a further int. After parsing, the lamp state of each
                // controllable sensor is requested.
                if (boption == (byte) 0x01) {
                    //正常的传感器数据
                    if (temp.length >= 14) {
                        int sensorid = Utils.bytesToInt(temp, 5);
                        int zoneid = Utils.bytesToInt(temp, 10);
                        paserSensorData(temp, temp[4], sensorid, temp[9], zoneid);
                        getLampState((byte) 0x01);
                    } else {
                        return;
                    }

                }

                // Marked as loaded after any report, including options other than 1, and pushed to
                // an open switch popup.
                SwitchPopState = 1;
                if (switchPop != null)
                    switchPop.getSensored(SwitchPopState);
            } else if ("com.quareza.RET_GET_LAMPSTATE".equals(intent.getAction())) {
                /**获取灯状态返回*/
                int src_id = intent.getIntExtra("iSrcID", 0);
                byte command = intent.getByteExtra("boption", (byte) -1);
                byte[] src = intent.getByteArrayExtra("data");
                // Option 1 carries the lamp state in byte 3 and the sensor key in bytes 4 to 7;
                // option 0x0A only names a sensor, whose lamp state is then requested.
                if (command == (byte) 0x01) {
                    Sensor sensor = getSensorByData(src, 4);
                    if (sensor != null) {
                        sensor.setLampState(src[3]);
                        if (switchPop != null) {

                            switchPop.getSensored(SwitchPopState);
                            switchPop.updataswitch(getSensorPosition(sensor));
                        } else {
                            LogUtils.e("MonitorActivity", "switchPop为空");
                        }
                    } else {
                        LogUtils.e("MonitorActivity", "sensor为空");
                    }
                } else if (command == (byte) 0x0A) {
                    Sensor sensor = getSensorByData(src, 4);
                    if (sensor != null) {
                        getLampState((byte) 0x01, sensor);
                    }
                }
            } else if ("com.quareza.ACK_RET_PRESET_POS".equals(intent.getAction())) {
                int state = intent.getIntExtra("state", -1);
                // Only result 9998 is reported, with a no-data toast.
                if (state == 9998) {
                    T.showShort(context, R.string.no_data_loaded);
                }
            } else if ("com.quareza.GET_PREPOINT_SURPPORTE".equals(intent.getAction())) {
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", 0);
                // When supported, asks for the presets with operation 2; adding uses 1 and
                // deleting uses 3 through the same Utils.setPrePoints call.
                if (deviceId.equals(contact.getRealContactID()) && result != 0) {
                    Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 2, 0);
                }
            } else if ("com.quareza.RET_GET_PRESETMOTOROS".equals(intent.getAction())) {
                // Shared devices (add type 2) never get preset point handling.
                if (contact.getAddType() == 2)
                    return;
                //预置点回调
                byte[] datas = intent.getByteArrayExtra("result");
                // Byte 1 selects the case: 0 only stores the mask from byte 3, while 1 also
                // expands it into preSetLocations and adds the preset item once.
                if (datas[1] == 0) {
                    PrePointInfo = datas[3];
                } else if (datas[1] == 1) {
                    PrePointInfo = datas[3];
                    setLocation(Utils.getByteBinnery(PrePointInfo, true));
                    if (!containsIndex(8)) {
                        menuItemList.add(presetPointItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView2.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();
                        mCenterGridCtlView2.setNotifyData();
                    }
                } else if (datas[1] != 84) {
                    byte status = datas[1];
                }
            } else if ("com.quareza.RET_SET_PRESETMOTOROS".equals(intent.getAction())) {
                hindLoadingDialog();
                byte[] value = intent.getByteArrayExtra("result");
                //保存成功
                if (value[1] == 0) {
                    // Byte 3 is the slot number; captureScreen stores the current picture as that
                    // slot's image, finished in onCaptureScreenResult.
                    captureScreen(value[3]);
                }
            } else if ("com.quareza.RET_DELETE_PRESETMOTOROS".equals(intent.getAction())) {
                byte[] DeleteValue = intent.getByteArrayExtra("result");
                hindLoadingDialog();
                if (prepointPop != null)
                    prepointPop.DeletePrepoint(DeleteValue[3]);
            } else if ("com.quareza.RET_GET_IS_PRESETMOTOROS".equals(intent.getAction())) {
                // In the older form the slot is byte 3 and only slots 0 to 4 are captured: 3
                // captures once, 7 captures nothing.
                int isNew = intent.getIntExtra("isNew", 0);
                if (isNew == 0) {
                    byte[] value = intent.getByteArrayExtra("result");
                    for (int i = 0; i < 5; i++) {
                        if (value[3] == i) {
                            captureScreen(value[3]);
                        }
                    }

                } else {
                    // In the newer form byte 2 must be 1, byte 3 is the slot and 64 bytes from
                    // offset 4 give the device-side image path, which is downloaded into the local
                    // preset file for that slot.
                    byte[] resultData = intent.getByteArrayExtra("data");
                    if (resultData[2] == (byte) 0x01) {
                        byte[] imgByte = new byte[64];
                        System.arraycopy(resultData, 4, imgByte, 0, 64);
                        imgPath = Utils.arryToString(imgByte);
                        LogUtils.e("MonitorActivity", "imgPath:" + imgPath);
                        File file = new File(AppConfig.Relese.PREPOINTPATH);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        DeviceCommander.getInstance().getAlarmImage(contact.getRealContactID(), contact.getPassword(),
                                imgPath, Utils.getPrepointPath(contact.contactId, resultData[3]));
                        isSend = 1;
                    }
                }
            } else if ("com.quareza.RET_GET_ALLARMIMAGE".equals(intent.getAction())) {
                // While a download is pending, an error resends the request until sendCount
                // reaches 2, then resets the count; success adds the slot parsed from the file
                // name to the preset popup.
                if (isSend != 0) {
                    String filename = intent.getStringExtra("filename");
                    int state = intent.getIntExtra("errorCode", -1);
                    if (state != 0) {
                        if (sendCount != 2) {
                            DeviceCommander.getInstance().getAlarmImage(contact.getRealContactID(), contact.getPassword(),
                                    imgPath, filename);
                            isSend = 2;
                            sendCount++;
                        } else {
                            sendCount = 0;
                        }
                    } else {
                        if (prepointPop != null)
                            prepointPop.addPrepoint(Utils.getPointFromPointPath(filename));
                        isSend = 0;
                    }
                }
            } else if ("com.quareza.GET_LAMP_STATUS".equals(intent.getAction())) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "GET_LAMP_STATUS result：" + result);
                String contactId = intent.getStringExtra("deviceId");
                // Replies for other devices are ignored, and shared devices never get the light
                // item.
                if (!contactId.equals(contact.getRealContactID())) return;
                if (contact != null && contact.getAddType() == 2) {
                    return;
                }
                // -1 leaves the item out; any other value adds it once, open when the value is 1.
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
            } else if ("com.quareza.SET_LAMP_STATUS".equals(intent.getAction())) {
                int result = intent.getIntExtra("result", -1);
                String contactId = intent.getStringExtra("deviceId");
                if (!contactId.equals(contact.getRealContactID())) return;
                hindLoadingDialog();
                LogUtils.d("MonitorActivity", "result1-->" + result);
                // Result 0 confirms with a toast; anything else flips the light item back.
                if (result == 0) {
                    T.showShort(context, R.string.operation_succeeded);
                } else {
                    lightItem.setOpen(!lightItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    mCenterGridCtlView2.setNotifyData();
                    T.showShort(context, R.string.request_failed);
                }

            } else if (intent.getAction().equals("com.quareza.ACK_SET_LAMP_STATUS")) {

            } else if (intent.getAction().equals("com.quareza.MONITOR_NEWDEVICEALARMING")) {// 设备报警时的广播接收
                alarmMessage = (AlarmMessage) intent.getSerializableExtra("alarmMessage");
                int messagetype = intent.getIntExtra("messagetype", -1);
                // Type 1 for the monitored device shows the close-sound bar when the user may (add
                // type other than 2, or permission 6). For another device it opens the message
                // dialog, hidden after 15 s; type 2 opens it without the timed hide.
                if (messagetype == 1) {
                    if (alarmMessage.getAlarmId().equals(contact.contactId)) {
                        int alarmType = intent.getIntExtra("alarm_type", 0);
                        if (contact.getAddType() != 2
                                || contact.hasPermission(6)) {
                            // Hiding first lets showAlarmCloseVoice, which only adds a bar when
                            // none is shown, rebuild it for the new alarm type.
                            hideAlarmCloseVoice();
                            showAlarmCloseVoice(alarmType);
                        }
                    } else {
                        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            ActionTrackUtil.trackEvent(context, "monitor_vertical_alerttip", "TJ_MONITOR_VERTICAL_ALERTTIP");
                        } else {
                            ActionTrackUtil.trackEvent(context, "monitor_full_alerttip", "TJ_MONITOR_FULL_ALERTTIP");
                        }
                        String message = Utils.getAlarmMessage(alarmMessage);
                        alarmDialog = new NormalDialog(MonitorActivity.this);
                        NewMessageDialogUtil.showNewMessageDialog(MonitorActivity.this, alarmDialog, message, alarmMessage.getAlarmId(), alarmMessage.isSupportDelete(), AlarmClickListner);
                        weakHandler.removeMessages(HIDE_ALARM_MSG);
                        weakHandler.sendEmptyMessageDelayed(HIDE_ALARM_MSG, 15000L);
                    }
                } else if (messagetype == 2) {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_alerttip", "TJ_MONITOR_VERTICAL_ALERTTIP");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_alerttip", "TJ_MONITOR_FULL_ALERTTIP");
                    }
                    String message = Utils.getAlarmMessage(alarmMessage);
                    alarmDialog = new NormalDialog(MonitorActivity.this);
                    NewMessageDialogUtil.showNewMessageDialog(MonitorActivity.this, alarmDialog, message, alarmMessage.getAlarmId(), alarmMessage.isSupportDelete(), AlarmClickListner);
                }
            } else if ("com.quareza.RET_GET_FOCUS_ZOOM_POSITION".equals(intent.getAction())) {
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                int value = intent.getIntExtra("value", -1);
                if (deviceId.equals(contact.getRealContactID())) {
                    if (result == 0) {
                        isSupportFoucusZoom = true;
                        // A supported device only shows the zoom bar when the position is in the 0
                        // to 10 range of the seek bar.
                        if (value >= 0 && value <= 10) {
                            currentPosition = value;
                            seebar_zoom.setProgress(value);
                            rl_zoom.setVisibility(View.VISIBLE);
                        }

                    }
                }
            } else if ("com.quareza.RET_SET_FOCUS_ZOOM_POSITION".equals(intent.getAction())) {
                hindLoadingDialog();
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                int value = intent.getIntExtra("value", -1);
                if (deviceId.equals(contact.getRealContactID())) {
                    if (result == 0) {
                        // The seek bar and currentPosition move only when the device accepts the
                        // set.
                        currentPosition = value;
                        seebar_zoom.setProgress(value);
                    }
                }
            } else if ("com.quareza.DELETE_BINDALARM_ID".equals(intent.getAction())) {
                int deleteResult = intent.getIntExtra("deleteResult", 1);
                int resultType = intent.getIntExtra("resultType", -1);
                if (loadDialog != null && loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                    loadDialog.dismiss();
                }

                // deleteResult 0 with resultType 1 gets a success toast, -1 a failure toast, and
                // other values no toast.
                if (deleteResult == 0) {
                    if (resultType == 1) {
                        T.showShort(context, R.string.operation_succeeded);
                    }
                } else if (deleteResult == -1) {
                    T.showShort(context, R.string.device_op_failed);
                }
            } else if ("com.quareza.ACK_RET_CHECK_PASSWORD".equals(intent.getAction())) {
                int result = intent.getIntExtra("result", -1);
                String contactId = intent.getStringExtra("deviceId");
                // The reply is accepted for either the contact id or its IP mark.
                if (!contactId.equals(contact.contactId) && !contactId.equals(contact.getIpMark())) return;
                // 9999 puts a password or permission text in the error view, chosen by add type,
                // and shows the password dialog; 9998 does nothing.
                if (result == 9999) {

                    if (contact.getAddType() == 0) {
                        loadErrorView.setError(getResources().getString(R.string.error_password));
                    } else {
                        loadErrorView.setError(getResources().getString(R.string.insufficient_permission));
                    }
                    showPasswordErrorDialog();
                } else if (result == 9998) {
                } else if (result == 9997) {
                    // The open loading dialog ties this reply to the check sent by onSetClick;
                    // without it the reply only logs nothing and returns.
                    if (loadDialog != null && loadDialog.isShowing()) {
                        if (CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                            loadDialog.dismiss();
                        }
                        if (contact == null || null == contact.contactId) {
                            return;
                        }
                        Contact contactAp = contact;
                        // In AP mode the settings screen gets a new Contact with fixed id,
                        // password, type 7, mode 1 and the address from Utils.getAPDeviceIp.
                        if (FList.getInstance().isApMode(contact.contactId)) {
                            contactAp = new Contact();
                            contactAp.contactName = contact.contactName;
                            contactAp.contactPassword = "0";
                            contactAp.messageCount = 0;
                            contactAp.contactId = "1";
                            contactAp.contactType = 7;
                            try {
                                contactAp.ipadressAddress = InetAddress.getByName(Utils.getAPDeviceIp(context));
                            } catch (UnknownHostException e) {
                                e.printStackTrace();
                            }
                            contactAp.mode = 1;
                        }
                        Intent intent1 = new Intent();
                        intent1.setClass(context, MainControlActivity.class);
                        intent1.putExtra("contact", contactAp);
                        intent1.putExtra("type", contact.contactType);
                        intent1.putExtra("connectType", connectType);
                        intent1.putExtra("isMonitor", true);
                        context.startActivity(intent1);
                        // Stops the stream without finishing, since the settings screen is
                        // opening.
                        reject(false);
                    }
                } else if (result == 9996) {
                    if (loadDialog != null && loadDialog.isShowing()) {
                        if (CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                            loadDialog.dismiss();
                        }
                        T.showShort(context, R.string.insufficient_permission);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_LOCK_STATE")) {
                // Stored for openDoor, which picks the wired or wireless lock flow from it.
                lockState = intent.getIntExtra("result", -1);
            } else if (intent.getAction().equals("com.quareza.RET_SET_GPIO")) {
                hindLoadingDialog();
                T.showShort(context, getString(R.string.operation_success));
                // Resets the tapped lock in the popup after the GPIO reply.
                if (lockIndex != -1 && lockPop != null) {
                    lockPop.resetLockState(lockIndex);
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_WHITELIGHT")) {
                int result = intent.getIntExtra("result", -1);
                hindLoadingDialog();
                if (result == 0) {
                    T.showShort(context, getString(R.string.operation_succeeded));
                } else {
                    whiteLightItem.setOpen(!whiteLightItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    mCenterGridCtlView2.setNotifyData();
                    T.showShort(context, getString(R.string.setting_failed));
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_STATE")) {
                if (contact != null && contact.getAddType() == 2) {
                    return;
                }
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "RET_GET_WHITELIGHT_STATE result：" + result);

                String deviceId = intent.getStringExtra("deviceId");
                // For this device the state is stored, the white light item is updated only if it
                // is already in the menu, and WHITELIGHT_MSG is posted to ask again in 30 s.
                if (contact.getRealContactID().equals(deviceId)) {
                    lightState = result;
                    if (result != -1) {
                        if (containsIndex(3)) {
                            whiteLightItem.setOpen(lightState == 1);
                            mCenterGridCtlView.setNotifyData();
                            mCenterGridCtlView2.setNotifyData();
                        }
                    }

                    if (weakHandler != null) {
                        weakHandler.sendEmptyMessageDelayed(WHITELIGHT_MSG, 30 * 1000);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_SUPPORT")) {
                if (contact != null && contact.getAddType() == 2) {
                    return;
                }
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "RET_GET_WHITELIGHT_SUPPORT result:" + result);
                // Result 3 removes any white light item and adds it back with the stored state, so
                // the item ends up present exactly once.
                if (result == 3) {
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
                if (contact != null && contact.getAddType() == 2) {
                    return;
                }
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "RET_GET_REDLIGHT_STATE" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!contact.getRealContactID().equals(deviceId)) return;
                if (result != -1) {
                    if (!containsIndex(2)) {
                        // The infrared item is added once, open when the result is 1.
                        infraredItem.setOpen(result == 1);
                        menuItemList.add(infraredItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView2.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();
                        mCenterGridCtlView2.setNotifyData();
                    }
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_REDLIGHT_STATE")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "ACK_RET_SET_REDLIGHT_STATE" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.getRealContactID())) return;
                hindLoadingDialog();
                // Result 0 confirms; any other value flips garageLightItem back.
                if (result == 0) {
                    T.showShort(context, R.string.operation_succeeded);
                } else {
                    garageLightItem.setOpen(!garageLightItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    mCenterGridCtlView2.setNotifyData();
                    T.showShort(context, R.string.request_failed);
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "RET_GET_DOUBLE_CAMERA_ZOOM" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!contact.getRealContactID().equals(deviceId)) return;
                if (result != -1) {
                    isSupportCameraZoom = true;
                    // The result is split into big-endian bytes; the lowest byte equal to 2
                    // selects the zoom button.
                    byte[] byte2 = NetUtils2.intToBytesBigEndian(result);
                    LogUtils.d("MonitorActivity", "RET_GET_DOUBLE_CAMERA_ZOOM byte2[3]:" + byte2[3]);
                    zoom_control_iv.setVisibility(View.VISIBLE);
                    zoom_control_iv.setSelected(byte2[3] == 2);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "ACK_RET_SET_DOUBLE_CAMERA_ZOOM" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.getRealContactID())) return;
                hindLoadingDialog();
                if (result == 0) {
                    // Success toggles the zoom button, matching the level sent from onClick.
                    zoom_control_iv.setSelected(!zoom_control_iv.isSelected());
                } else {
                    T.showShort(context, R.string.request_failed);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_GPIO")) {
                int state = intent.getIntExtra("result", -1);
                hindLoadingDialog();
                if (state == 9996) {
                    T.showShort(context, R.string.insufficient_permission);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_OPEN_DOOR")) {
                hindLoadingDialog();
                int state = intent.getIntExtra("state", -1);
                if (state == 9996) {
                    T.showShort(context, R.string.insufficient_permission);
                }
            } else if ("com.quareza.RET_DELETE_VISITOR".equals(intent.getAction())) {
                String deviceID = intent.getStringExtra("deviceID");
                if (!TextUtils.isEmpty(deviceID)) {
                    if (deviceID.equals(contact.getRealContactID())) {
                        showDeleteDialog();
                    }
                }
            } else if ("com.quareza.RET_PERMISSION_MODIFY".equals(intent.getAction())) {
                String deviceID = intent.getStringExtra("desID");
                int permission = intent.getIntExtra("permission", -1);
                // A permission change for this device updates the talk button, both direction
                // pads, the playback and alarm items and the close-sound bar.
                if (deviceID.equals(contact.getRealContactID())
                        && permission != -1) {
                    contact.setPermission(permission);
                    showSpearkUI();
                    mCenterDirectionCtlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));
                    mDirectionControlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));
                    // Shared devices under permission management gain or lose playback with
                    // permission 5 and alarm with permission 6; other devices get both.
                    if (contact.getAddType() == 2
                            && contact.isStartPermissionManage()) {
                        if (contact.hasPermission(5)) {
                            if (!containsIndex(0)) {
                                menuItemList.add(playbackItem);
                            }
                        } else {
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
                            if (containsIndex(1)) {
                                menuItemList.remove(alarmItem);
                            }
                        }
                    } else {
                        if (!containsIndex(0)) {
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
                    // Without permission 6 the close-sound bar is hidden; with it the defence
                    // state is requested again.
                    if (!contact.hasPermission(6)) {
                        if (alarmClose != null) {
                            alarmClose.setVisibility(View.GONE);
                        }
                    } else {
                        DeviceCommander.getInstance().getDefenceStates(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                    }
                }
            } else if ("com.quareza.ACK_RET_GET_GARAGE_LIGHT_STATUE".equals(intent.getAction())) {
                String contactId = intent.getStringExtra("deviceId");
                intent.getIntExtra("result", -1);
                // Only closes the loading dialog.
                hindLoadingDialog();
                contactId.equals(contact.getRealContactID());
            } else if ("com.quareza.RET_GARAGE_LIGHT_STATUE".equals(intent.getAction())) {
                //车库灯状态返回
                String contactId = intent.getStringExtra("deviceId");
                byte[] datas = intent.getByteArrayExtra("data");
                if (contactId.equals(contact.getRealContactID())) {
                    // Frames under 4 bytes are dropped; byte 2 tells a read (1) from a write reply
                    // (0).
                    if (datas.length < 4) {
                        return;
                    }
                    if (datas[2] == (byte) 0x01) {
                        //读
                        garageLightState = new GarageLightState(datas);
                        lastGarageLightState = garageLightState.getLightState();
                        lastExpulsionState = garageLightState.getExpulsionState();
                        LogUtils.d("MonitorActivity", "lastGarageLightState:" + lastGarageLightState + ", lastExpulsionState:" + lastExpulsionState);
                        if (!containsIndex(5)) {
                            driveLightItem.setOpen(garageLightState.getExpulsionState() == 1);
                            menuItemList.add(driveLightItem);
                        }
                        if (!containsIndex(6)) {
                            garageLightItem.setOpen(garageLightState.getLightState() == 1);
                            menuItemList.add(garageLightItem);
                        }
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView2.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();
                        mCenterGridCtlView2.setNotifyData();
                    } else if (datas[2] == (byte) 0x00) {
                        //写
                        if (garageLightState != null) {
                            garageLightState.retSetResult(datas);
                            lastGarageLightState = garageLightState.getLightState();
                            lastExpulsionState = garageLightState.getExpulsionState();
                        }

                        // A write reply needs 12 bytes: a little-endian command type at 4 and
                        // error code at 8. Type 0 is the light, type 2 expulsion; an expulsion
                        // success schedules runnable to clear both items after 20 s.
                        if (datas.length < 12) return;
                        int cmdType = NetUtils2.readIntLittleEndian(datas, 4);
                        int errorCode = NetUtils2.readIntLittleEndian(datas, 8);
                        hindLoadingDialog();
                        if (cmdType == 0) {
                            if (errorCode == 1) {
                                T.showShort(context, R.string.light_set_ok);
                            } else {
                                T.showShort(context, R.string.light_set_failed);
                            }
                        } else if (cmdType == 2) {
                            if (errorCode == 1) {
                                T.showShort(context, R.string.set_ok);
                                myHandler.removeCallbacks(runnable);
                                myHandler.postDelayed(runnable, 20 * 1000);//20秒
                            } else {
                                T.showShort(context, R.string.set_failed);
                                myHandler.removeCallbacks(runnable);
                            }
                        }
                    }
                }
            } else if ("com.quareza.ACK_RET_SET_GARAGE_LIGHT_STATUE".equals(intent.getAction())) {//设置车灯驱虫灯回调
                String contactId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                hindLoadingDialog();
                if (contactId.equals(contact.getRealContactID())) {
                    // 9998 flips both items back and restores the last states; 9996 flips both
                    // items back only.
                    if (result == 9998) {
                        driveLightItem.setOpen(!driveLightItem.isOpen());
                        garageLightItem.setOpen(!garageLightItem.isOpen());
                        mCenterGridCtlView.setNotifyData();
                        mCenterGridCtlView2.setNotifyData();
                        if (garageLightState != null) {
                            garageLightState.setLightState(lastGarageLightState);
                            garageLightState.setExpulsionState(lastExpulsionState);
                        }
                        //设置灯光失败
                        T.showShort(context, R.string.network_busy);
                    } else if (result == 9996) {
                        driveLightItem.setOpen(!driveLightItem.isOpen());
                        garageLightItem.setOpen(!garageLightItem.isOpen());
                        mCenterGridCtlView.setNotifyData();
                        mCenterGridCtlView2.setNotifyData();
                        T.showShort(context, R.string.insufficient_permission);
                    }
                }
            } else if ("com.quareza.RET_GET_RTSP_TYPE".equals(intent.getAction())) {
                String contactId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                // Only online owner devices reporting 1 get the RTSP type set to 0.
                if (contact.onLineState == 1
                        && contactId.equals(contact.getRealContactID())) {
                    if (contact.getAddType() != 2 && result == 1) {
                        setCloseRtsp();
                    }
                }
            } else if ("com.quareza.RET_SET_RTSP_TYPE".equals(intent.getAction())) {
                int result = intent.getIntExtra("result", -1);
                if (loadDialog != null && loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                    loadDialog.dismiss();
                }
                // Result 0 shows the success dialog; otherwise the call is placed again with the
                // loading view.
                if (result == 0) {
                    showCloseRtspSuccessDialog();
                } else {
                    T.showShort(context, R.string.setting_failed);
                    callDevice();
                    loadErrorView.setLoading();
                    loadErrorView.setVisibility(View.VISIBLE);
                }
            } else if (intent.getAction().equals("com.quareza.P2P_RESOLUTION_CHANGE")) {
                // Stored for the record and capture code.
                isH265 = intent.getBooleanExtra("isH265", false);
                int channelId = intent.getIntExtra("channelId", 0);
            }
        }
    };


    public Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Clears only the items' open flags, not the device or garageLightState, and only for
            // items present in the menu.
            if (containsIndex(5)) {
                driveLightItem.setOpen(false);
            }

            if (containsIndex(6)) {
                garageLightItem.setOpen(false);
            }

            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
        }
    };

    public MonitorLoadErrorView.refreshClickListener refreshClickListener = new MonitorLoadErrorView.refreshClickListener() {

        @Override
        public void onRefresh() {
            // With a pending password update, startMonitor also clears isUpdateingPwd and requests
            // the device state; otherwise only the call is placed again.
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
            // The back arrow returns to portrait unless talk is on; devices of contact type 5 may
            // always leave.
            if (!isSpeak || contact.contactType == 5) {
                ActionTrackUtil.trackEvent(context,
                        "monitor_full_to_vertical",
                        "TJ_MONITOR_FULL_TO_VERTICAL"
                );
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
        }
    };

    public Handler CopyImageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // What 1000 shows the saved screenshot at its path and copies it to the gallery; any
            // other message is a finished preset image whose slot is in arg1.
            if (msg.what == 1000) {
                String picPath = Utils.getScreenShotImagePath(contact.contactId, 1).get(0);
                layout_p2p.showScreenShotImageView(picPath, screenOrientation, ratio);
                T.showShort(context, getResources().getString(R.string.screen_save_at) + AppConfig.Relese.SCREENSHORT);
                Utils.saveImgToGallery(picPath);
                if (null != TimeTextView) {
                    TimeTextView.setDrawingCacheEnabled(false);
                }
            } else {
                if (null != prepointPop) {
                    prepointPop.addPrepoint(msg.arg1);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


    /**
     * Time of the first back press; a second press within 2 s leaves the monitor.
     */
    public long exitTime = 0;
    /**
     * Set once toMultiMonitor has started, so repeated taps do not start it again.
     */
    public boolean multiClick = false;

    public PermissionUtils.OnPermissionCombinedResult permissionCombinedResult = new PermissionUtils.OnPermissionCombinedResult() {
        @Override
        public void onResult(int requestId, PermissionUtils.PermissionResultType permissionResultType) {
            LogUtils.d("MonitorActivity", "permissionCombinedResult requestId:" + requestId + "," + permissionResultType);
            if (REQUEST_AUDIO_SPEAK_PERMISSION_ID == requestId) {
                //语音打开
                switch (permissionResultType) {
                    // On grant only the audio record stream is opened; the talk UI is set
                    // elsewhere.
                    case ACCEPT:
                        /** 打开音频输入 */
                        MediaPlayer.openAudioRecord(channelId);

                        break;
                    case REFUSE_FOREVER:
                        String forever_permission_refues = PermissionUtils.getHintStr(MonitorActivity.this, false, Manifest.permission.RECORD_AUDIO);
                        if (!TextUtils.isEmpty(forever_permission_refues))
                            PermissionUtils.showHintDialog(MonitorActivity.this,
                                    forever_permission_refues);
                        break;
                    case REFUSE_ONCE:
                        String once_permission_refues = PermissionUtils.getHintStr(MonitorActivity.this, true, Manifest.permission.RECORD_AUDIO);
                        if (!TextUtils.isEmpty(once_permission_refues))
                            T.show(MonitorActivity.this, once_permission_refues, 2000);
                        break;

                }
            } else if (REQUEST_RECORD_VIDEO_PERMISSION_ID == requestId) {
                //视频录像打开

                switch (permissionResultType) {
                    case ACCEPT:
                        videoRecord();
                        break;
                    case REFUSE_FOREVER:
                        String forever_permission_refues = PermissionUtils.getHintStr(MonitorActivity.this, false, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(forever_permission_refues))
                            PermissionUtils.showHintDialog(MonitorActivity.this,
                                    forever_permission_refues);
                        break;
                    case REFUSE_ONCE:
                        String once_permission_refues = PermissionUtils.getHintStr(MonitorActivity.this, true, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(once_permission_refues))
                            T.show(MonitorActivity.this, once_permission_refues, 2000);
                        break;

                }

            } else if (REQUEST_SCREEN_SHOT_PERMISSION_ID == requestId) {
                //截屏操作

                switch (permissionResultType) {
                    case ACCEPT:
                        // Fast double taps are dropped; -1 asks for a plain screenshot rather than
                        // a preset image.
                        if (Utils.isFastDoubleClick())
                            return;
                        captureScreen(-1);
                        break;
                    case REFUSE_FOREVER:
                        String forever_permission_refues = PermissionUtils.getHintStr(MonitorActivity.this, false, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(forever_permission_refues))
                            PermissionUtils.showHintDialog(MonitorActivity.this,
                                    forever_permission_refues);
                        break;
                    case REFUSE_ONCE:
                        String once_permission_refues = PermissionUtils.getHintStr(MonitorActivity.this, true, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(once_permission_refues))
                            T.show(MonitorActivity.this, once_permission_refues, 2000);
                        break;

                }
            }
        }
    };

    public MonitorPanView.onMonitorPanClickListner ItemPanDisplay = new MonitorPanView.onMonitorPanClickListner() {
        @Override
        public void onItemClick(View p1, int position, int p3) {
            // The position is stored as the fisheye mode and applied as the view's shape.
            LogUtils.d("MonitorActivity", "onItemClick position:" + position);
            Utils.setSelectMode(contact, position);
            pView.setShapeType(Utils.getShapeType(contact, position));
        }

        @Override
        public void onItemPress(View p1, int p2, boolean p3) {

        }

        @Override
        public void onControlClick(ViewGroup p1, View p2) {
            if (p1 instanceof MonitorPanImConView) {
                MonitorPanImConView view = (MonitorPanImConView) p1;
                view.changeControl();
            }
        }
    };


    /**
     * Slot indexes whose bit is set in the preset mask, filled by setLocation.
     */
    public ArrayList<Integer> preSetLocations = new ArrayList<Integer>();


    public Animation.AnimationListener portAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            // hidePortroitTools true means the tools are shown and the next toggle hides them; the
            // flag flips when the animation ends.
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
                if (isSupportFoucusZoom)
                    rl_zoom.setVisibility(View.VISIBLE);
                if (isSupportCameraZoom)
                    zoom_control_iv.setVisibility(View.VISIBLE);
                // The door button reappears for type 5 or door devices when the user is not a
                // managed shared user or holds permission 7.
                if (contact.contactType == 5 || isSurpportOpenDoor) {
                    if (contact.getAddType() != 2 ||
                        !contact.isStartPermissionManage() ||
                        contact.hasPermission(7)) {
                        //拥有开门权限
                        door_control_iv.setVisibility(View.VISIBLE);
                    }
                }
                bottom_control_rl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };

    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation arg0) {
            // The flag flips when the animation ends; panoramic devices show only the title when
            // the bar comes back.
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

        @Override
        public void onAnimationRepeat(Animation p1) {
        }

        @Override
        public void onAnimationStart(Animation p1) {
        }
    };

    public AlarmCloseVoice.closeClickListener clistener = new AlarmCloseVoice.closeClickListener() {
        @Override
        public void onclose(String contactid, int index) {
            // The callback's id and index are ignored; the dialog always targets the monitored
            // contact and its bar.
            showCloseVoiceDialog(contact, alarmClose);
        }
    };

    public NormalDialog.OnAlarmClickListner AlarmClickListner = new NormalDialog.OnAlarmClickListner() {
        @Override
        public void onOkClick(String userid, boolean getBounded, Dialog dialog) {
            if (dialog != null && dialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                dialog.dismiss();
            }
            // Switches to the alarming device with requestRecord true, so it records if the
            // auto-record setting is on.
            isFirstShowRtspUpdate = false;
            seeMonitor(userid, true);
        }

        @Override
        public void onCancelClick(String userid, boolean getBounded, Dialog dialog) {
            if (dialog != null && dialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                dialog.dismiss();
            }
        }

        @Override
        public void onDeleteClick(String contactId, boolean isBounded, Dialog dialog) {
            if (dialog != null && dialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                dialog.dismiss();
            }
            unbound(contactId);
        }

        @Override
        public void onCloceVoice(String contactid, AlarmCloseVoice mclose) {
            // A device not in the list needs its password before the close command can be sent.
            Contact contact = FList.getInstance().isContact(contactid);
            if (null != contact) {
                showCloseVoiceDialog(contact, mclose);
            } else {
                closecreatePassDialog(contactid, mclose);
            }
        }
    };

    public MyInputPassDialog.OnCustomDialogListener listener = new MyInputPassDialog.OnCustomDialogListener() {
        @Override
        public void check(String password, String contactid) {
            // An invalid password leaves the dialog open for another try.
            if (!ValidPwdUtil.validPwd(context, password)) {
                return;
            }
            password = DeviceCommander.getInstance().encryptPassword(password);

            if (null != passworddialog) {
                if (passworddialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                    passworddialog.dismiss();
                }
            }
            // A minimal contact built from the alarm message replaces the current one, and the
            // switch asks for recording.
            Contact contact = new Contact();
            contact.contactId = contactid;
            contact.contactPassword = password;
            contact.subType = alarmMessage.getSubType();
            contact.contactType = alarmMessage.getMainType();
            MonitorActivity.this.contact = contact;
            callAnotherDevice(true);

        }
    };

    public MyInputPassDialog.OnCustomDialogListener closelistener = new MyInputPassDialog.OnCustomDialogListener() {
        @Override
        public void check(String password, String contactid) {
            if (!ValidPwdUtil.validPwd(context, password)) {
                return;
            }
            // The bar shows loading while the close command built from the encrypted password is
            // sent.
            if (null != alarmCloseVoice) {
                alarmCloseVoice.setState(1);
                alarmCloseVoice.startLoading();
            }
            password = DeviceCommander.getInstance().encryptPassword(password);

            FisheyeSetHandler.getInstance().sKeepClientCmd(contactid, password);
            if (null != closepassworddialog) {
                if (closepassworddialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                    closepassworddialog.dismiss();
                }
            }
        }
    };

    //画面角度变化时通知设备
    public BaseP2PView.SurfaceListener SurfaceListner = new BaseP2PView.SurfaceListener() {
        @Override
        public void onAngleChangeListner() {
            DeviceCommander.getInstance().notifyAngleChanged(channelId);
        }
    };


    /**
     * One timer thread serves all MyTimerTask runs; startTimer cancels the previous task before
     * scheduling.
     */
    public Timer timer = new Timer();
    public Animation.AnimationListener grideShowAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Without head permission the fixed grid container and second grid are shown too.
            mCenterGridCtlView.setVisibility(View.VISIBLE);
            mCenterGridCtlView.show(true);
            if (!hasHeadPermission) {
                center_ctl_fl.setVisibility(View.VISIBLE);
                mCenterGridCtlView2.show(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public Animation.AnimationListener grideHideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // The direction view is made visible when the hide starts, so it appears as the grid
            // leaves.
            mCenterDirectionCtlView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mCenterGridCtlView.setVisibility(View.GONE);
            if (!hasHeadPermission) {
                center_ctl_fl.setVisibility(View.GONE);
                mCenterGridCtlView2.show(false);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    public String pathName = "";
    /**
     * When set, the next capture result is consumed and reset without any other effect.
     */
    public boolean h265RecordScreen = false;

    public prepointPopwindow.OnPopwindowListner listner = new prepointPopwindow.OnPopwindowListner() {
        @Override
        public void onDeletePrepoint(List<String> deletePrepoints, int layoutTag) {
            // An empty selection only shows a toast; otherwise a delete confirmation opens for the
            // popup's slot.
            if (deletePrepoints.size() <= 0) {
                T.showLong(context, R.string.please_select_delete_prepoints);
                return;
            }
            deletedPrepoint(deletePrepoints.size(), layoutTag);
        }

        @Override
        public void addPrepoint(int layoutTag) {
            // Operation 1 stores the current position in the slot; RET_SET_PRESETMOTOROS then
            // closes the loading dialog and captures the slot's image.
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 1, layoutTag);
            showLoadingDialog();

        }
    };

    public SwitchPopwindow.OnSwitchListner popwindowListner = new SwitchPopwindow.OnSwitchListner() {
        @Override
        public void onSwitchClick(int index, Sensor s) {
            if (s.isControlSensor()) {
                // Lamp states 1 and 3 send command 3, states 2 and 4 send command 2; the row is
                // shown as 0 until RET_GET_LAMPSTATE reports the new state.
                if (s.getLampState() == (byte) 1 || s.getLampState() == (byte) 0x03) {

                    getLampState((byte) 0x03, s);
                } else if (s.getLampState() == (byte) 0x02 || s.getLampState() == (byte) 0x04) {
                    getLampState((byte) 0x02, s);
                }
                s.setLampState((byte) 0);
                switchPop.updataswitch(index);
            }
        }
    };

    public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogUtils.d("MonitorActivity", "onStartTrackingTouch progress:" + seekBar.getProgress());
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The zoom is sent only on release; setFocusZoom clamps and throttles it.
            int progress = seekBar.getProgress();
            LogUtils.d("MonitorActivity", "onStopTrackingTouch progress:" + progress);
            showLoadingDialog();
            setFocusZoom(progress);
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    public RelativeP2PView.ScreenShotListener screenShotListener = new RelativeP2PView.ScreenShotListener() {
        @Override
        public void onClickScreenShot(String path) {
            // Tapping the preview opens the capture in a dialog; isShowScreenShot stays true until
            // it is dismissed.
            File file = new File(path);
            if (file.exists()) {
                LocalRec localRec = LocalRecUtils.getInfo(file, LocalRec.Type.TypeImage);
                isShowScreenShot = true;
                screenShotDialog = new ScreenShotDialog(context, localRec);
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
     * Registers behindBr for the exit broadcast; onCreate calls it once and onDestroy removes it
     * through unRegBehindFilter.
     */
    private void behindRegFilter() {
        LogUtils.d("MonitorActivity", "behindRegFilter");
        IntentFilter behindFilter = new IntentFilter();
        behindFilter.addAction("com.quareza.EXIT_MONITOR");
        registerReceiver(behindBr, behindFilter);
    }
    public InputPasswordDialog.InputPasswordClickListener inputPwdClickListener = new InputPasswordDialog.InputPasswordClickListener() {
        @Override
        public void onOkClick(String oldPwd, String newPwd) {
            // An invalid new password keeps the dialog open.
            boolean isValid = ValidPwdUtil.validPwd(context, newPwd);
            if (!isValid) return;

            if (inputPwdDialog != null && inputPwdDialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                inputPwdDialog.dismiss();
            }

            // The plain password goes to userPassword and the encrypted one to contactPassword;
            // the modify time is in seconds, and the contact is saved only when it is in the
            // device list.
            String password = DeviceCommander.getInstance().encryptPassword(newPwd);
            contact.userPassword = newPwd;
            contact.contactPassword = password;
            contact.defenceState = 2;
            contact.setModifyTime(String.valueOf(System.currentTimeMillis() / 1000));
            if (FList.getInstance().isContact(contact.contactId) != null) {
                FList.getInstance().update(contact);
                NetDeviceOptioner.getInstance().modifyDevice(contact);
            }
            callDevice();
            getDeviceState();
            loadErrorView.setLoading();
            if (inputPwdDialog != null && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                inputPwdDialog.dismiss();
            }

        }

        @Override
        public void onCancelClick() {
            if (inputPwdDialog != null && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                inputPwdDialog.dismiss();
                inputPwdDialog = null;
            }
        }
    };

    /**
     * Idle seconds counted by MyTask; touches, the stay button and stopTouchTimer reset it.
     */
    public int currentTime = 0;
    public int leftTime = 10;
    /**
     * The status view is created on first use and reused later by setting its state.
     */
    private void ShowRecordStateView(final int channelId, int state) {
        if (vRecordStatus == null) {
            vRecordStatus = new VideoStatusView(context, channelId, state, 0x29);
            layout_p2p.addView(vRecordStatus);
        } else {
            vRecordStatus.setState(state);
        }
        vRecordStatus.setVisibility(View.VISIBLE);
        vRecordStatus.startLoading();
    }

    private void DismissRecordStateView() {

        if (vRecordStatus != null) {
            vRecordStatus.setVisibility(View.GONE);
        }

    }

    private void alarmAction() {
        // Smart home devices pick a mode in a dialog instead of sending a defence command.
        if (contact.isSmartHomeContatct()){
            NormalDialog modeDialog = new NormalDialog(context);
            modeDialog.setOnDialogItemClick(onDialogItemClick);
            modeDialog.setmContact(contact);
            modeDialog.showModeSelectDialog(0);
        }else {
            showLoadingDialog();
            if (contact.isSupportFunction2(1)) {
                // Devices with function 1 get a 12-byte custom frame: prefix, SET_DEFENCE code,
                // and byte 3 set to 1 for on or 2 for off.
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
            } else {
                if (alarmItem.isOpen()) {
                    ActionTrackUtil.trackEvent(this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
                    // Otherwise setRemoteDefence sends 1 or 0, lastDefenceState keeps the opposite
                    // value, and the device is flagged for a defence state refresh.
                    contact.lastDefenceState = 0;
                    DeviceCommander.getInstance().setRemoteDefence(contact.contactId, contact.contactPassword, 1, contact.getDeviceIp());
                    FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
                } else {
                    ActionTrackUtil.trackEvent(this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
                    contact.lastDefenceState = 1;
                    DeviceCommander.getInstance().setRemoteDefence(contact.contactId, contact.contactPassword, 0, contact.getDeviceIp());
                    FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
                }
            }
        }
    }

    /**
     * Smart home devices always show off; devices with function 1 use scene mode 1, others defence
     * state 1.
     */
    private boolean alarmOn(Contact contact) {
        if (contact.isSmartHomeContatct()) {
            return false;
        }
        if (contact.isSupportFunction2(1)) {
            return contact.sceneMode == 1;
        }
        return contact.defenceState == 1;
    }

    /**
     * Fades alpha over 500 ms; visibility is set separately by the caller.
     */
    private void alphaAnim(View view, float fromAlpha, float toAlpha) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        animator.setDuration(500);
        animator.start();
    }

    private void callAnotherDevice(boolean isRequestRecord) {
        this.isRequestRecord = isRequestRecord;
        // Plain cameras stop the current monitor and restart this screen for the new contact;
        // panoramic, HXST and IoT devices go to the panorama screen through toMoniter.
        if (!contact.isPanorama() && !Utils.isHXSTDevice(contact) && !Utils.isIoTDevice(contact)) {
            monitorFinish(true);
            // restart this screen for the device after the current monitor is released
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MonitorActivity.this, MonitorActivity.class);
                    intent.putExtra("contact", contact);
                    intent.putExtra("requestRecord", MonitorActivity.this.isRequestRecord);
                    startActivity(intent);
                    finish();
                }
            }, 200);
        } else {
            toMoniter(contact, isRequestRecord);
        }
    }

    private void callAnotherDismissDialog() {
        // Each dialog is closed only when it is showing and the activity can still host it.
        if (unUseDialog != null && unUseDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            unUseDialog.dismiss();
        }
        if (resetDialog != null && resetDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            resetDialog.dismiss();
        }
        if (inputPwdDialog != null && inputPwdDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            inputPwdDialog.dismiss();
        }
        if (passwordErrorDialog != null && passwordErrorDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            passwordErrorDialog.dismiss();
        }
        if (updateAppDialog != null && updateAppDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            updateAppDialog.dismiss();
        }
    }

    private void callDevice() {
        // regFilter does nothing if br is already registered. channelId is reset to -1 so CALL_MSG
        // places a new call.
        regFilter();
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        LogUtils.e("MonitorActivity", "contactId = " + contact.contactId);
        channelId = -1;
        weakHandler.sendEmptyMessage(CALL_MSG);
        if (pView != null) {
            // The listener reads channelId when each gesture arrives, and every callback stops
            // once rejectMonitor is set.
            pView.setonP2PViewListener(new P2PView.OnP2PViewListener() {
                @Override
                public void onLayoutTypeSep() {
                    if (rejectMonitor) {
                        return;
                    }
                    pView.separateLayout(channelId);
                }

                @Override
                public int onMovePicture(int dx, int dy) {
                    if (rejectMonitor) {
                        return 0;
                    }
                    return MediaPlayer.MoveView(channelId, dx, dy);
                }

                @Override
                public void onSetWindow() {
                    LogUtils.d("MonitorActivity", "onSetWindow");
                    if (rejectMonitor) {
                        return;
                    }
                    pView.setWindow(channelId);
                }

                @Override
                public void onStopMove() {
                    if (rejectMonitor) {
                        return;
                    }
                    MediaPlayer.MoveView(channelId, 0, 0);
                }

                @Override
                public void onZoomView(int x, int y, float scale) {
                    LogUtils.d("MonitorActivity", "onZoomView:" + x + "," + y + "," + scale);
                    if (rejectMonitor) {
                        return;
                    }
                    MediaPlayer.ZoomView(channelId, x, y, scale);
                }
            });
        }
    }

    /**
     * Used by showError for one error text; it calls with the contact id and an empty mark, unlike
     * CALL_MSG.
     */
    private void callDeviceById() {
        LogUtils.d("MonitorActivity", "callDeviceById: " + Utils.ipToIntValue(contact.ipadressAddress));
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        String callName = NpcCommon.mThreeNum + ":" + context.getResources().getString(R.string.call_name_suffix);
        LogUtils.d("MonitorActivity", "contactPwd set");
        if (connectType == 1) {
            channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", callName, videoMode,
                    contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos,
                    Utils.ipToIntValue(contact.ipadressAddress));
        } else {
            channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.contactId, "",
                    callName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh,
                    contact.fishPos, 0);
        }
        // the first call failed: try once more
        if (channelId == -1) {
            if (connectType == 1) {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", callName, videoMode,
                        contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos,
                        Utils.ipToIntValue(contact.ipadressAddress));
            } else {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.contactId, "",
                        callName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh,
                        contact.fishPos, 0);
            }
        } else if (channelId == -2) {
            isP2pConnected();
            if (connectType == 1) {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", callName, videoMode,
                        contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos,
                        Utils.ipToIntValue(contact.ipadressAddress));
            } else {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.contactId, "",
                        callName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh,
                        contact.fishPos, 0);
            }
        }
    }

    /**
     * Sets the device auto mode with fixed argument pairs: 1 and 2 when on, 0 and -1 when off.
     */
    private void changeAuto(boolean auto) {
        if (auto) {
            DeviceCommander.getInstance().setAutoMode(1, 2);
        } else {
            DeviceCommander.getInstance().setAutoMode(0, -1);
        }
    }

    /**
     * Landscape only. The hide or show animation flips isShowControl when it ends; showing also
     * restarts the 5 s auto-hide.
     */
    private void changeControl() {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        if (isShowControl) {
            Animation hiddenAction = AnimationUtils.loadAnimation(this, R.anim.control_bar_hide);
            hiddenAction.setAnimationListener(animationListener);
            Animation hiddenActionLand = AnimationUtils.loadAnimation(this, R.anim.control_bar_hide);
            rl_control.startAnimation(hiddenActionLand);
            titleViewLand.startAnimation(hiddenAction);
        } else {
            titleViewLand.setVisibility(View.VISIBLE);
            Animation showAction = AnimationUtils.loadAnimation(this, R.anim.control_bar_show);
            showAction.setAnimationListener(animationListener);
            Animation showActionLand = AnimationUtils.loadAnimation(this, R.anim.control_bar_show);
            titleViewLand.startAnimation(showAction);
            rl_control.startAnimation(showActionLand);
            startTimer();
        }
    }

    /**
     * Portrait only. Showing also posts HIDE_PORTRIT_TOOLS after 5 s, removing any earlier one so
     * only one hide is pending.
     */
    private void changePortControl() {
        if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        if (hidePortroitTools) {
            Animation hiddenAction = AnimationUtils.loadAnimation(this, R.anim.control_bar_hide);
            hiddenAction.setAnimationListener(portAnimationListener);
            bottom_control_rl.startAnimation(hiddenAction);
        } else {
            Animation showAction = AnimationUtils.loadAnimation(this, R.anim.control_bar_show);
            showAction.setAnimationListener(portAnimationListener);
            bottom_control_rl.startAnimation(showAction);
            weakHandler.removeMessages(HIDE_PORTRIT_TOOLS);
            weakHandler.sendEmptyMessageDelayed(HIDE_PORTRIT_TOOLS, 5000);
        }
    }

    /**
     * 180-degree panoramas use fisheye mode 0 and 360-degree ones mode 3; other devices keep their
     * shape.
     */
    private void changeFishEyeShape() {
        if (contact != null && contact.is180Panorama()) {
            Utils.setSelectMode(contact, 0);
            pView.setShapeType(Utils.getShapeType(contact, 0));
            return;
        }
        if (contact != null && contact.is360Panorama()) {
            Utils.setSelectMode(contact, 3);
            pView.setShapeType(Utils.getShapeType(contact, 3));
            return;
        }
    }

    /**
     * Toggles gyro tracking with gesture 5; while it is on, the orientation listener ignores
     * rotation.
     */
    private void changeGyro() {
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

    public NormalDialog.onDialogItemClick onDialogItemClick = new NormalDialog.onDialogItemClick() {
        @Override
        public void onItemClick(View v, Contact contact, int type, int mode) {
            LogUtils.d("MonitorActivity", "onItemClick" + type);
            contact.FishMode = -1;
            FisheyeSetHandler.getInstance().SetFishWorkMode(contact.contactId, contact.contactPassword, type);

        }
    };

    /**
     * 根据屏幕方向切换界面
     */
    private void changeUIByOrientation() {
        if (Configuration.ORIENTATION_PORTRAIT == screenOrientation) {
            if (multiMonitorDialog != null) {
                multiMonitorDialog.setDialogWindow(false);
            }
            // Portrait restores the window brightness and puts the video in the half-screen
            // layout.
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

            if(hasHeadPermission){
                layout_center.setVisibility(View.VISIBLE);
			}else{
            	layout_center.setVisibility(View.GONE);
			}
			mIvDirectSwitch.setSelected(false);
            mIvDirectSwitch.setVisibility(View.GONE);
            mTvDefinition.setVisibility(View.VISIBLE);
			iv_full_screen.setVisibility(View.VISIBLE);
			mDirectionControlView.setVisibility(View.GONE);
            // Shows or hides the portrait tools based on hidePortroitTools.
            changePortControl();
        } else {
            // Landscape closes the portrait-only popups and dialogs first.
            if (mMonitorDeviceListView != null && mMonitorDeviceListView.isShowing()) {
                mMonitorDeviceListView.dismiss();
            }
            if (multiMonitorDialog != null) {
                multiMonitorDialog.setDialogWindow(true);
            }

            if (freeEventDialog != null && freeEventDialog.isShowing()) {
                freeEventDialog.dismiss();
            }

            if (imageDialog != null && imageDialog.isShowing()) {
                imageDialog.dismiss();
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
            // Picks half or full screen for the landscape video.
            screenScale();
            setPositionName();// 设置模式名称

            rl_control.setVisibility(View.VISIBLE);
            layout_center.setVisibility(View.GONE);
			if(hasHeadPermission){
                mIvDirectSwitch.setVisibility(View.VISIBLE);
            }
            mDirectionControlView.setVisibility(View.GONE);
            // Collapses the more panel with its animation.
            setViewModeChange();//按钮状态处理
        }
        // Restarts the 5 s auto-hide; in portrait the task finds nothing to hide.
        startTimer();
    }

    /**
     * 检查是否需要升级App，否则继续检查密码
     */
    private void checkNeedUpdateDevice() {
        boolean isNeedUpdateApp = SharedPreferencesManager.getInstance().getIsNeedUpdateApp(this, contact.contactId);
        // Three outcomes: flag set with checks on asks the server; no flag goes to the password
        // step; flag set with checks off starts the monitor directly.
        if (isNeedUpdateApp && !LoginState.getInstance().isUpdateCheckDisabled()) {
            HttpMethods.getInstance().appUpdate(new SubscriberListener<AppUpdateResult>() {
                @Override
                public void onError(String errorCode, Throwable throwable) {
                    checkNeedUpdatePwd();
                }

                @Override
                public void onNext(AppUpdateResult result) {
                    // The result may arrive after the screen is gone.
                    if (context == null) {
                        return;
                    }
                    if (Utils.isTostCmd(result)) {
                        T.showLong(context, Utils.GetToastCMDString(result));
                        return;
                    }
                    String errorCode = result.getError_code();
                    switch (errorCode) {
                        case "0":
                            if (1 == result.getUpdateFlag()) {
                                // The update dialog starts the monitor when dismissed, whichever
                                // button closed it.
                                showAppUpdateDialog(result, true);
                            } else {
                                checkNeedUpdatePwd();
                            }
                            break;
                        // These two error codes broadcast a session error and do not continue the
                        // start-up chain.
                        case "10901020":
                        case "10902012":
                            Intent intent = new Intent();
                            intent.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intent);
                            break;
                        default:
                            checkNeedUpdatePwd();
                            break;
                    }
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

    /**
     * 需要修改设备密码时先修改，否则直接开始监控
     */
    private void checkNeedUpdatePwd() {
        // The update manager drives the dialogs; onCloseBTClick and the refresh button lead back
        // to startMonitor.
        if (needUpdatePwd) {
            isUpdateingPwd = true;
            loadErrorView.setError("");
            updatePwdManger.updateDevicePwd();
        } else {
            startMonitor();
        }
    }

    /**
     * 获取当前音量和最大音量
     */
    private void getCurrentAndMaxVolume() {
        // The media stream is the one the monitor's sound and volume keys use.
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //媒体当前音量
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  //媒体最大音量
    }

    // 创建密码输入对话框
    private void createPassDialog(String message) {
        // The message shown is the device id.
        passworddialog = new MyInputPassDialog(context, Utils.getStringByResouceID(R.string.view_camera),
                message, getResources().getString(R.string.input_password), listener);
        passworddialog.show();
    }

    // 创建关闭声音的密码输入对话框
    private void closecreatePassDialog(String contactPassword, AlarmCloseVoice alarmCloseVoice) {
        this.alarmCloseVoice = alarmCloseVoice;
        closepassworddialog = new MyInputPassDialog(context, Utils.getStringByResouceID(R.string.close_alarm_password),
                contactPassword, getResources().getString(R.string.input_password), closelistener);
        closepassworddialog.show();
    }

    /**
     * 关闭声音状态
     */
    private void closeVoiceState() {
        // Only the flag and icons change; the stream volume is set by the caller.
        isCloseVoice = true;
        iv_p_voice.setImageResource(R.drawable.iv_p_voice_image_resource);
        iv_l_voice.setImageResource(R.drawable.iv_l_voice_image_resource);
    }

    // 关闭声音
    private void closeVoice() {
        closeVoiceState();
        if (audioManager != null) {
            // currentVolume is kept, so openVoice can restore the level after a mute.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    /**
     * 菜单中是否含有该序号的选项
     */
    private boolean containsIndex(int index) {
        // Linear search by item index; an empty list answers false.
        if (menuItemList.size() <= 0) {
            return false;
        }
        boolean contains = false;
        for (int position = 0; position < menuItemList.size(); position++) {
            if (menuItemList.get(position).getIndex() == index) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * 延时开始录制
     */
    private void delayStartRecord() {
        LogUtils.d("MonitorActivity", "delayStartRecord");
        // Records 500 ms after the picture appears and clears the request so it runs once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startMonitorRecoding(contact);
                isRequestRecord = false;
            }
        }, 500L);
    }

    private void dismissRememberPointPopWindow() {
        if (prepointPop != null && prepointPop.isShowing()) {
            prepointPop.disMiss();
        }
    }

    // 延时刷新鱼眼形状
    private void frushFishEyeShape() {
        // Waits 800 ms before applying the fisheye shape.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                changeFishEyeShape();
            }
        }, 800L);
    }

    private void getAllSensorData() {
        FisheyeSetHandler.getInstance().sGetSenSorWorkMode(contact.getRealContactID(), contact.getPassword());
    }

    private void getDeviceState() {
        // Requests state, config and sensor work mode; the replies arrive in br.
        DeviceCommander.getInstance().requestDeviceState(contact.getRealContactID(), contact.getPassword(),
                contact.getDeviceIp());
        DeviceCommander.getInstance().requestDeviceConfig(contact.getRealContactID(), contact.getPassword(),
                contact.getDeviceIp());
        getAllSensorData();
    }

    // 获取所有可控制传感器的灯状态
    private void getLampState(byte state) {
        // Asks for the lamp state of each controllable sensor with the given command byte.
        for (Sensor sensor : sensors) {
            if (sensor.isControlSensor()) {
                getLampState(state, sensor);
            }
        }
    }

    /**
     * Maps videoMode to an index in video_modes. For type 2 the list is smooth, clear: mode 0
     * gives 1, others 0. For other types it is fluency, smooth, clear: mode 0 gives 2, mode 1
     * gives 0 and mode 2 gives 1.
     */
    private int getPositionByVideoMode() {
        if (contact.contactType == 2) {
            if (videoMode == 0) {
                return 1;
            }
            return 0;
        }
        if (videoMode == 0) {
            return 2;
        }
        if (videoMode == 1) {
            return 0;
        }
        return 1;
    }

    /**
     * 获取系统自动旋转开关状态，未找到设置时返回0
     */
    private int getRotationStatus(Context context) {
        int status;
        try {
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            status = 0;
        }
        return status;
    }

    /**
     * 按数据中从offset开始的4个字节查找对应的传感器
     */
    private Sensor getSensorByData(byte[] data, int offset) {
        // Needs four bytes from offset; the first sensor with the same first four bytes wins.
        byte[] target = new byte[4];
        byte[] current = new byte[4];
        System.arraycopy(data, offset, target, 0, 4);
        for (Sensor sensor : sensors) {
            System.arraycopy(sensor.getSensorData(), 0, current, 0, 4);
            if (Arrays.equals(current, target)) {
                return sensor;
            }
        }
        return null;
    }

    private int getSensorPosition(Sensor sensor) {
        // Uses equals; -1 when the sensor is not in the list.
        return sensors.indexOf(sensor);
    }

    private void getStatus() {
        // Requests status only when a contact is set.
        if (contact != null) {
            DeviceCommander.getInstance().requestStatus(contact.getRealContactID(), contact.getPassword(),
                    contact.getDeviceIp());
        }
    }

    /**
     * Hides the mode panel with its animation.
     */
    private void hideModeControl() {
        hideModeControl(true);
    }

    private void hideTimeTextView() {
        // Removes the time overlay from the video layout and drops the reference.
        MoniterTimeTextview textView = TimeTextView;
        if (textView != null) {
            layout_p2p.removeView(textView);
            TimeTextView = null;
        }
    }

    private void initData() {
        if (contact == null) {
            LogUtils.e("MonitorActivity", "contact null");
            finish();
        }
        // The title uses the name from the refreshed device list when present, limited to 12
        // characters.
        Contact mComntactFromRefresh = FList.getInstance().getContactById(contact.contactId);
        if (mComntactFromRefresh == null) {
            LogUtils.e("MonitorActivity", "contactById null");
            Utils.setTextWithLimit(titleTv, contact.contactName, 12);
        } else {
            Utils.setTextWithLimit(titleTv, mComntactFromRefresh.contactName, 12);
        }
        // A running password update must not start a second monitor on resume.
        if (isUpdateingPwd) {
            return;
        }
        // Resets the call retry budget and gesture gate, collapses the panel, reloads clarity and
        // disables the controls until video arrives.
        count = 2;
        rejectMonitor = false;
        setViewModeChange(false);
        initVideoFormat();
        setUnClickable();
        if (contact != null) {
            boolean firstbind = SharedPreferencesManager.getInstance().getBooleanData(this, "first_bind_status" + contact.getRealContactID());//绑定获赠事件成功标识
            boolean showCloudEvent = SharedPreferencesManager.getInstance().getBooleanData(this, "show_bind_dialog" + contact.getRealContactID());
            String addDeviceTimeStr = SharedPreferencesManager.getInstance().getStringData(this, "add_device_time" + contact.getRealContactID());
            String lastClickTime = SharedPreferencesManager.getInstance().getStringData(this, "key_close_open_cloud_event" + contact.getRealContactID());
            // 距上次关闭领取弹窗是否已超过一天
            boolean outOneDay = true;
            if (!TextUtils.isEmpty(lastClickTime)) {
                try {
                    long time = Long.parseLong(lastClickTime);
                    LogUtils.e("MonitorActivity", "领取弹窗时间:"+lastClickTime+","+time);
                    // Example: closed 25 hours ago gives a positive difference, so outOneDay is
                    // true; an unreadable time counts as not yet a day.
                    outOneDay = System.currentTimeMillis() - time - (24 * 60 * 60 * 1000) >= 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("MonitorActivity", "领取弹窗时间转换异常 e="+e.getMessage()+","+e.getCause());
                    outOneDay = false;
                }
            }
            // 获取设备添加成功时间
            boolean inThirtyDays = false;
            if (!TextUtils.isEmpty(addDeviceTimeStr)) {
                try {
                    long addDeviceTime = Long.parseLong(addDeviceTimeStr);
                    // True while less than 30 days have passed since the device was added.
                    inThirtyDays = System.currentTimeMillis() - addDeviceTime - (30L * 24 * 60 * 60 * 1000) < 0;
                    LogUtils.d("MonitorActivity", "当前时间时间差---->" + (System.currentTimeMillis() - addDeviceTime) + ",添加时间---->" + addDeviceTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("MonitorActivity", "parse time exception");
                }
            }
			if (VasGetInfoUtils.isSupportVas()) {
				String storageDeadline = contact.getStorageDeadline();
				if (!TextUtils.isEmpty(storageDeadline)) {
					try {
						// The storage deadline is a millisecond time; a future deadline means
						// storage is active.
						if (Long.parseLong(storageDeadline) - System.currentTimeMillis() > 0) {
							this.isOpenStorageService = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
            if (FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null) {
                FList.getInstance().isContactWithConfig(contact.getRealContactID()).getUploadImageCloud();
            }
            LogUtils.d("MonitorActivity", "firstBind：" + firstbind + ",showCloudEvent：" + !showCloudEvent + "outOneDay：" + outOneDay + "inThirtyDays：" + inThirtyDays + "isOpenStorageService：" + !isOpenStorageService + "isSupportVas:" + isSupportVas());
            // The gift dialog needs all of: first bind, not yet bound, a day since closing, VAS
            // support, within 30 days and no storage service.
            if (firstbind && !showCloudEvent && outOneDay && isSupportVas() && inThirtyDays && !isOpenStorageService) {
                showFreeEventDialog();//弹出赠送事件弹窗
            } else {
                // Devices with cloud event status 2 and upload off are asked once about image
                // upload; otherwise the chain moves to the update check.
                if ((isSupportVas() || is4GSupportVas()) && contact.getCloudEventStatus() == 2) {
                    if (FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null) {
                        int uploadImageCloud = FList.getInstance().isContactWithConfig(contact.getRealContactID()).getUploadImageCloud();
                        LogUtils.d("MonitorActivity", "缓存云图片上传状态：" + uploadImageCloud);
                        boolean closeTime = SharedPreferencesManager.getInstance().getBooleanData(this, "close_upload_image_cloud" + contact.contactId);

                        LogUtils.d("MonitorActivity", "关闭时间状态：" + closeTime);
                        if (uploadImageCloud == 0 ) {
                            if (!closeTime)
                                showUploadImageCloudDialog();
                            else {
                                checkNeedUpdateDevice();
                            }
                        } else {
                            checkNeedUpdateDevice();
                        }
                    } else {
                        LogUtils.d("MonitorActivity", "isContactWithConfig is null");
                        checkNeedUpdateDevice();
                    }
                } else {
                    checkNeedUpdateDevice();
                }
            }
        } else {
            startMonitor();
        }
    }

    //初始化多路switch菜单集合布局
    private void initGridLayout() {
        // Icons and names are indexed 0 to 9, matching each item's index.
        int[] menuImgRes = {R.drawable.kaiguan, R.drawable.more_btn_detection, R.drawable.more_btn_infralight,
                R.drawable.more_btn_whitelight, R.drawable.more_btn_redlight, R.drawable.daolu_car, R.drawable.ku_car,
                R.drawable.more_btn_st, R.drawable.yuzhidian, R.drawable.x};//总menu
        String[] menuName = {getResources().getString(R.string.more_btn_start_record), //录像回放
                getResources().getString(R.string.more_btn_detection), // 移动侦测
                getResources().getString(R.string.more_btn_infralight),//夜视
                getResources().getString(R.string.more_btn_whitelight),//白光灯
                getResources().getString(R.string.more_btn_redlight),//xe灯
                getResources().getString(R.string.str_dao_car_title),//car1
                getResources().getString(R.string.str_ku_car_title),//car2
                getResources().getString(R.string.more_btn_st), //传感器
                getResources().getString(R.string.str_yu_zhi_dian_title),//预置点
                getResources().getString(R.string.str_multi_preview_title)//多路预览
        };
        DEFAULT_DRAWABLE_ARRAY = menuImgRes;
        DEFAULT_NAME_ARRAY = menuName;
        /**
         *
         * @param type menu操作类型
         * @param drawableId menu可用资源id
         * @param title 菜单标签
         * @param controlType 菜单控制类型
         * @param isRed 是否选中
         */
        playbackItem = new GridPopupMenu.MenuItem(0, DEFAULT_DRAWABLE_ARRAY[0], menuName[0], DEFAULT_CONTROL_MODE[0], false);
        alarmItem = new GridPopupMenu.MenuItem(1, DEFAULT_DRAWABLE_ARRAY[1], DEFAULT_NAME_ARRAY[1], DEFAULT_CONTROL_MODE[1], alarmOn(contact));
        driveLightItem = new GridPopupMenu.MenuItem(5, DEFAULT_DRAWABLE_ARRAY[5], DEFAULT_NAME_ARRAY[5], DEFAULT_CONTROL_MODE[5], false);
        multiItem = new GridPopupMenu.MenuItem(9, DEFAULT_DRAWABLE_ARRAY[9], DEFAULT_NAME_ARRAY[9], DEFAULT_CONTROL_MODE[9], false);
        garageLightItem = new GridPopupMenu.MenuItem(6, DEFAULT_DRAWABLE_ARRAY[6], DEFAULT_NAME_ARRAY[6], DEFAULT_CONTROL_MODE[6], false);
        presetPointItem = new GridPopupMenu.MenuItem(8, DEFAULT_DRAWABLE_ARRAY[8], DEFAULT_NAME_ARRAY[8], DEFAULT_CONTROL_MODE[8], false);
        lightItem = new GridPopupMenu.MenuItem(4, DEFAULT_DRAWABLE_ARRAY[4], DEFAULT_NAME_ARRAY[4], DEFAULT_CONTROL_MODE[4], false);
        sensorItem = new GridPopupMenu.MenuItem(7, DEFAULT_DRAWABLE_ARRAY[7], DEFAULT_NAME_ARRAY[7], DEFAULT_CONTROL_MODE[7], false);
        whiteLightItem = new GridPopupMenu.MenuItem(3, DEFAULT_DRAWABLE_ARRAY[3], DEFAULT_NAME_ARRAY[3], DEFAULT_CONTROL_MODE[3], false);
        infraredItem = new GridPopupMenu.MenuItem(2, DEFAULT_DRAWABLE_ARRAY[2], DEFAULT_NAME_ARRAY[2], DEFAULT_CONTROL_MODE[2], false);

        // The list starts empty and fills as the device reports features; both popups share this
        // one list.
        menuItemList = new ArrayList<>();
        mCenterGridCtlView.setMenuList(menuItemList);
        mCenterGridCtlView2.setMenuList(menuItemList);
        mCenterGridCtlView.setOnItemClickedListener(itemClickedListener);
        mCenterGridCtlView2.setOnItemClickedListener(itemClickedListener);
    }


    /**
     * 初始化设备列表
     */
    private void initMonitorDeviceList() {
        // IoT devices are left out and the monitored device is marked selected.
        List<Contact> contacts = FList.getInstance().list();
        List<ContactDevice> menuItems = new ArrayList<>();
        ContactDevice contactDevice;
        for (Contact contactTemp : contacts) {
            boolean isIoTDeviceFlag = Utils.isIoTDevice(contactTemp);
            if (isIoTDeviceFlag) {
                continue;//=true则退出本轮循环
            }
            contactDevice = new ContactDevice(contactTemp);
            menuItems.add(contactDevice);
            if (contactTemp.contactId.equals(contact.contactId)) {
                contactDevice.setSelected(true);
            }
        }
        if (mMonitorDeviceListView == null) {
            // The view is created once, sized by the full contact count.
            mMonitorDeviceListView = new MonitorDeviceListView(this, contacts.size());
        }
        mMonitorDeviceListView.setMenuList(menuItems);
    }

    private void initTimer() {
        LogUtils.e("MonitorActivity", "initTimer");
        // Missing objects are recreated; after stopTouchTimer both are null.
        if (task == null) {
            task = new MyTask();
        }
        if (touchTimer == null) {
            touchTimer = new Timer();
        }
    }

    /**
     * 初始化界面并设置点击事件
     */
    private void initUI() {
        title_rl = (RelativeLayout) findViewById(R.id.rl_title);

        /* #begins 布局中间菜单栏*/
        mCenterGridCtlView = (GridPopupMenu) findViewById(R.id.id_gpm_center_ctl_view_sc1);
        mCenterGridCtlView2 = (GridPopupMenu) findViewById(R.id.id_gpm_center_ctl_view_sc2);
        center_ctl_fl = (FrameLayout) findViewById(R.id.fl_center_ctl);
        //布局中间方向控制菜单
        mCenterDirectionCtlView = (DirectionControlView) findViewById(R.id.dcv_center_ctl);
        /* #end 布局中间菜单栏*/

        /* #begins 横竖屏头部布局*/
        //横竖屏切换管理
        titleViewPor = (MonitorTitleView) findViewById(R.id.titleviewpor);
        titleViewLand = (MonitorTitleView) findViewById(R.id.titleviewland);
        titleViewPor.setBackClickListener(backClickListener);
        titleViewLand.setBackClickListener(backClickListener);
        //布局语音对讲控制菜单
        mTvDefinition = (TextView) findViewById(R.id.tv_video_definition);
        mTvDefinition.setOnClickListener(this);
        talking_rl = (RelativeLayout) findViewById(R.id.talking_rl);
        mIvTalkingAnim = (SpeakingView) findViewById(R.id.iv_talking_anim);
        mIvDirectSwitch = (ImageView) findViewById(R.id.iv_direct_switch);
        mIvDirectSwitch.setOnClickListener(this);
        //左侧方向控制按钮
        mDirectionControlView = (DirectionControlView) findViewById(R.id.dcv_left_ctl);
        /* #end 横竖屏头部布局*/

        bottom_control_rl = (RelativeLayout) findViewById(R.id.bottom_control_rl);
        pView = (P2PView) findViewById(R.id.sv_seeview);
        pView.setBackgroundColor(getResources().getColor(com.dradenia.chinacomponent.R.color.black));
        pView.setSurfaceListner(SurfaceListner);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(com.cydara.R.id.title);
        iv_p_video = (ImageView) findViewById(R.id.iv_p_video);
        iv_p_speak = (ImageView) findViewById(R.id.iv_p_speak);
        iv_p_screenshot = (ImageView) findViewById(R.id.iv_p_screenshot);
        iv_p_voice = (ImageView) findViewById(R.id.iv_p_voice);
        header_rl = (RelativeLayout) findViewById(R.id.rl_header);
        layout_p2p = (RelativeP2PView) findViewById(R.id.layout_p2p);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        p_control = (MonitorBottomControlView) findViewById(R.id.p_control);
        l_control = (LinearLayout) findViewById(R.id.l_control);
        iv_full_screen = (ImageView) findViewById(R.id.iv_full_screen);
        iv_hangup = (ImageView) findViewById(R.id.iv_hangup);
        iv_l_voice = (ImageView) findViewById(R.id.iv_l_voice);
        iv_l_screenshot = (ImageView) findViewById(R.id.iv_l_screenshot);
        iv_l_speak = (ImageView) findViewById(R.id.iv_l_speak);
        iv_l_video = (ImageView) findViewById(R.id.iv_l_video);
        rl_control = (RelativeLayout) findViewById(R.id.rl_control);
        control_list = (MenuRecycleView) findViewById(R.id.control_list);
        seebar_zoom = (SeekBar) findViewById(R.id.seebar_zoom);
        zoom_add = (ImageView) findViewById(R.id.zoom_add);
        zoom_reduce = (ImageView) findViewById(R.id.zoom_reduce);
        rl_zoom = (RelativeLayout) findViewById(R.id.rl_zoom_bt);
        iv_set = (ImageView) findViewById(R.id.iv_set);
        tx_offline_time = (TextView) findViewById(R.id.tx_offline_time);
        tx_help = (TextView) findViewById(R.id.tx_help);
        tx_open_offline_notify = (TextView) findViewById(R.id.tx_open_offline_notify);
        ll_offline = (LinearLayout) findViewById(R.id.ll_offline);
        llMobileFlowTip = (MobileFlowTipView) findViewById(R.id.ll_mobile_flow_tip);
        layout_center = (FrameLayout) findViewById(R.id.layout_center);
        door_control_iv = (ImageView) findViewById(R.id.door_control_iv);
        zoom_control_iv = (ImageView) findViewById(R.id.zoom_control_iv);

        door_control_iv.setOnClickListener(this);
        zoom_control_iv.setOnClickListener(this);

        initGridLayout();
        // On mobile data the flow tip shows; on non-AP Wi-Fi the service reminder is checked.
        if (WifiUtils.isMobileConnected(context)) {
            llMobileFlowTip.show();
        } else if (WifiUtils.isWifiConnected(context) && !ApUtils.currentNetIsApWifi()) {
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
        title_rl.setOnClickListener(this);
        seebar_zoom.setProgress(10);
        seebar_zoom.setOnSeekBarChangeListener(seekBarChangeListener);
        header_view = new HeaderView(this);
        header_view.setBlackFore();
        header_view.updateMonitorImage(contact.contactId);
        header_rl.addView(header_view);
        loadErrorView = new MonitorLoadErrorView(context);
        loadErrorView.setRefreshClickListener(refreshClickListener);
        layout_p2p.addView(loadErrorView);
        // The update manager needs the error view, so it is built after it.
        updatePwdManger = new UpdatePwdManger(this, contact, loadErrorView, this);
        initUIbyDeviceType();
        // The screen starts in portrait; onConfigurationChanged updates this.
        screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        startListenerOrientation();
        layout_p2p.setScreenShotListener(screenShotListener);
        //根据权限信息设置left_control是否显示
        hasHeadPermission = HeadShakePermissionUtil.hasPermission(contact);
        pView.setShakeHeadPermission(HeadShakePermissionUtil.hasShakeHeadPermission(contact));
        if (hasHeadPermission) {
            layout_center.setVisibility(View.VISIBLE);
            mIvDirectSwitch.setEnabled(true);
        } else {
            mIvDirectSwitch.setEnabled(false);
            layout_center.setVisibility(View.GONE);
        }
        isUpdateingPwd = false;

        llMobileFlowTip.setOnEventListener(new MobileFlowTipView.OnEventClickListener() {
            @Override
            public void onClose() {
                String tipText = llMobileFlowTip.getTipText();
                LogUtils.e("MonitorActivity", "onClose,tipText:" + tipText);
                if (!getResources().getString(R.string.cloud_server_investing).equals(tipText)) {
                    CloudServiceUtil.putCloseCloudServiceTip(context, contact, 1);
                }
            }

            @Override
            public void onFlowTimeOut() {
                LogUtils.e("MonitorActivity", "onFlowTimeOut");
                showRemindTip();
            }

            @Override
            public void onToBuyCloud() {
                LogUtils.e("MonitorActivity", "onToBuyCloud");
                CloudServiceUtil.toBuyCloudService(context, contact, "normalMonitor");
            }
        });
        //----------begin 设备列表
        initMonitorDeviceList();
        //设备列表子项点击事件
        mMonitorDeviceListView.setOnItemClickedListener(onItemClickedListener);
        //设备列表popupwindow消失监听
        mMonitorDeviceListView.setOnDismissListener(onDismissedListener);
        //方向控制按钮监听
        mCenterDirectionCtlView.setOnDirectionPressListener(onDirectionPressListener);
        mDirectionControlView.setOnDirectionPressListener(onDirectionPressListener);
        p_control.setOnModeClickedListener(onModeClickedListener);
        //----------end 设备列表
        //简单的handler采用弱引用
        weakHandler = new WeakHandler(this);
    }

    private void initUIbyDeviceType() {
        if (contact == null) {
            return;
        }
        // Non-smart-home devices add nothing here; smart home devices not shared get the sensor
        // item.
        if (!contact.isSmartHomeContatct()) {
            if (contact.getAddType() == 2) {
                if (contact.isStartPermissionManage()) {
                    //判断是否有云镜控制权限
                    contact.hasPermission(6);
                }
            }
        } else if (contact.getAddType() != 2) {
            //添加传感器按钮
            if (!containsIndex(7)) {
                //生成并显示传感器按钮
                menuItemList.add(sensorItem);
            }
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
        }
        // Door devices use tap-to-toggle talk, and show the door button when permitted; other
        // devices talk while the button is held, through onTouch.
        if (contact.contactType == 5
                || isSurpportOpenDoor) {
            iv_p_speak.setOnTouchListener(null);
            iv_l_speak.setOnTouchListener(null);
            iv_p_speak.setOnClickListener(this);
            iv_l_speak.setOnClickListener(this);
            if (contact.getAddType() != 2 || !contact.isStartPermissionManage()
                    || contact.hasPermission(7)) {
                door_control_iv.setVisibility(View.VISIBLE);
            }
        } else {
            iv_p_speak.setOnTouchListener(this);
            iv_l_speak.setOnTouchListener(this);
        }
        control_list.setDatas(list);
    }

    private void initVideoFormat() {
        if (contact == null) {
            return;
        }
        // Reads the saved clarity and rebuilds the list for the device type.
        videoMode = SharedPreferencesManager.getInstance().getCurrentDeviceClarity(context, contact.contactType, contact.contactId);
        video_modes.clear();
        if (contact.contactType == 2) {
            video_modes.add(new VideoMode(getResources().getString(R.string.video_mode_smooth), 5));
            video_modes.add(new VideoMode(getResources().getString(R.string.video_mode_clear), 6));
        } else {
            video_modes.add(new VideoMode(getResources().getString(R.string.video_mode_fluency), 7));
            video_modes.add(new VideoMode(getResources().getString(R.string.video_mode_smooth), 5));
            video_modes.add(new VideoMode(getResources().getString(R.string.video_mode_clear), 6));
        }
        //设置选择画面消息
        mTvDefinition.setText(video_modes.get(getPositionByVideoMode()).getName());
    }

    private void initp2pView() {
        // Uses the display size for the scale view.
        initP2PView(contact.contactType, 1);

        // 初始化缩放界面
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        initScaleView(width, height);

    }

    /**
     * True for VAS support with supportVas 2 on owner devices not of contact type 2.
     */
    private boolean is4GSupportVas() {
        if (contact != null) {
            if (VasGetInfoUtils.isSupportVas() && contact.getAddType() != 2 && contact.contactType != 2) {
                int supportVas = contact.getSupportVas();
                if (supportVas == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isP2pConnected() {
        Account account = AccountPersist.getInstance().getActiveAccountInfo(MonitorActivity.this);
        if(account == null){
            return false;
        }
        // Any parse failure returns false; with all parts parsed, the connect result is returned.
        try {
            int SessionID = (int) Long.parseLong(account.rCode1);
            int rCode2 = (int) Long.parseLong(account.rCode2);
            int nConnectSessionID = (int) Long.parseLong(account.sessionId);
            int nConnectSessionID2 = (int) Long.parseLong(account.SessionId2);
            if (account != null) {
                int nLensIndex = NetUtils2.parseVersion(AppConfig.Relese.VERSION);
                return DeviceCommander.getInstance().connect(account.three_number, nConnectSessionID, nConnectSessionID2, SessionID, rCode2, nLensIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    private boolean isSupportVas() {
        LogUtils.e("MonitorActivity", "start Check isSupportVas");
        if (contact != null) {
            LogUtils.e("MonitorActivity", "addType = " + contact.getAddType() + "contactType = " + contact.contactType +
                    ", vas 2 == supportVas:" + (contact.getSupportVas()) + ", = " + contact.getCloudEventStatus());
            // True only for owner devices without 4G, not type 2, with supportVas 2 and the VAS
            // flag.
            if (VasGetInfoUtils.isSupportVas() && contact.getAddType() != 2) {
                if (contact.isSupport4G()) {
                    return false;
                }
                if (contact.contactType != 2) {//支持vas的情况下，事件云服务的开关
                    int supportVas = contact.getSupportVas();
                    if (supportVas == 2 && contact.isSupportVas) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void monitorFinish(boolean isSwich) {
        // Also unregisters br.
        monitorFinish(isSwich, true);
    }

    private void setVoiceState() {
        // Toggles between openVoice and closeVoice and tracks by orientation.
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
     * 打开声音
     */
    private void openVoice() {
        openVoiceState();
        // Unmuting at volume 0 restores 1, so the sound is audible: 0 becomes 1, 5 stays 5.
        if (currentVolume == 0) {
            currentVolume = 1;
        }
        if (audioManager != null)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    private void openVoiceState() {
        isCloseVoice = false;
        iv_p_voice.setImageResource(R.drawable.iv_p_voice_image_resource_3ef);
        iv_l_voice.setImageResource(R.drawable.iv_l_voice_image_resource_3ed);
    }

    private void multiAction() {
        ActionTrackUtil.trackEvent(this, "monitor_multi_channel", "multi click");
        // One device shows a toast; 2 to 4 include every non-IoT device; any other count opens the
        // chooser.
        int devicesSize = FList.getInstance().getGDeviceSize();
        switch (devicesSize) {
            case 1:
                ActionTrackUtil.trackEvent(this, "monitor_just_one", "multi just one");
                List<Contact> tContacts = FList.getInstance().getTDevices();
                if (tContacts == null || tContacts.isEmpty()) {
                    T.showLong(MyApp.app, getResources().getString(R.string.no_device_online));
                } else {
                    T.showLong(MyApp.app, getResources().getString(R.string.no_device_to_multi_monitor));
                }
                break;
            case 2:
            case 3:
            case 4:
                multiList.clear();
                List<Contact> contacts = FList.getInstance().list();
                for (Contact c : contacts) {//跳过IoT设备
                    if (!Utils.isIoTDevice(c)) {
                        multiList.add(c.contactId);
                    }
                }
                toMultiMonitor();
                break;
            default://超过4个弹出选择框
                if (multiMonitorDialog == null) {
                    multiMonitorDialog = new MultiMonitorDialog(MonitorActivity.this, contact.contactId);
                    multiMonitorDialog.setOnDialogItemClickListener(new MultiMonitorDialog.OnDialogItemClickListener() {
                        @Override
                        public void onConfirm(ArrayList<String> list) {
                            ActionTrackUtil.trackEvent(MonitorActivity.this, "monitor_into_multi", "monitor_into_multi");
                            multiMonitorDialog = null;
                            multiList = list;
                            toMultiMonitor();//进入多路监控
                        }

                        @Override
                        public void onCancel() {
                            ActionTrackUtil.trackEvent(MonitorActivity.this, "monitor_cancel_multi", "monitor_cancel_multi");
                            multiMonitorDialog = null;
                        }
                    });
                }
                if (!multiMonitorDialog.isShowing())
                    multiMonitorDialog.show();
        }
    }

    private void showAppUpdateDialog(final AppUpdateResult result, final boolean isConnectP2p) {
        // Both buttons dismiss, and dismissing starts the monitor when isConnectP2p is true.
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
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_prompt, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckActivityUseableUtil.isUseable(MonitorActivity.this))
                    updateAppDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckActivityUseableUtil.isUseable(MonitorActivity.this))
                    updateAppDialog.dismiss();
                AppUpdateUtil.getInstance().startDownload(MonitorActivity.this, result);
            }
        });
        updateAppDialog.setContentView(view);
    }

    private void setViewModeChange() {
        setViewModeChange(true);
    }

    /**
     * regeister the broadcast
     */
    private void regFilter() {
        // br is registered once, guarded by isRegFilter; the password broadcasts are registered
        // whenever needUpdatePwd is true.
        LogUtils.d("MonitorActivity", "regFilter");
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("com.quareza.P2P_ACCEPT");
        screenFilter.addAction("com.quareza.P2P_READY");
        screenFilter.addAction("com.quareza.P2P_REJECT");
        screenFilter.addAction("com.quareza.RET_P2PDISPLAY");
        screenFilter.addAction("com.quareza.P2P_MONITOR_NUMBER_CHANGE");// 监听数量变化

        screenFilter.addAction("com.quareza.RET_GET_REMOTE_DEFENCE");//获取布撤防命令返回
        screenFilter.addAction("com.quareza.RET_SET_REMOTE_DEFENCE");//设置布撤防命令返回

        screenFilter.addAction("com.quareza.ACK_GET_REMOTE_DEFENCE");//获取布撤防子通道状态

        screenFilter.addAction("com.quareza.RET_GET_SENSOR_WORKMODE");//获取当前的是一体机模式还是所有的传感器模式

        screenFilter.addAction("com.quareza.RET_GET_LAMPSTATE");//指示灯的状态

        screenFilter.addAction("com.quareza.RET_TF_VIDEO_STATE");//判断删除卡录像的状态

        screenFilter.addAction("com.quareza.GET_PREPOINT_SURPPORTE");//判断是否支持虚拟按键

        screenFilter.addAction("com.quareza.RET_GET_PRESETMOTOROS");//点击马达按钮获取虚拟按键之后返回的值

        screenFilter.addAction("com.quareza.ACK_RET_PRESET_POS");//监听回调的预制位信息

        screenFilter.addAction("com.quareza.RET_SET_PRESETMOTOROS");//保存预置点

        screenFilter.addAction("com.quareza.RET_DELETE_PRESETMOTOROS");//删除预置点

        screenFilter.addAction("com.quareza.RET_GET_IS_PRESETMOTOROS");//是否支持预置点的查询

        screenFilter.addAction("com.quareza.RET_GET_ALLARMIMAGE");

        screenFilter.addAction("com.quareza.GET_LAMP_STATUS");//判断是否有指示灯

        screenFilter.addAction("com.quareza.SET_LAMP_STATUS");//设置指示灯的返回

        screenFilter.addAction("com.quareza.ACK_SET_LAMP_STATUS");
        screenFilter.addAction("com.quareza.MONITOR_NEWDEVICEALARMING");
        screenFilter.addAction("com.quareza.RET_GET_FOCUS_ZOOM_POSITION");
        screenFilter.addAction("com.quareza.RET_SET_FOCUS_ZOOM_POSITION");
        screenFilter.addAction("com.quareza.DELETE_BINDALARM_ID");
        screenFilter.addAction("com.quareza.ACK_RET_CHECK_PASSWORD");
        screenFilter.addAction("com.quareza.RET_GET_SD_CARD_FORMAT");
        screenFilter.addAction("com.quareza.RET_GET_LOCK_STATE");
        screenFilter.addAction("com.quareza.RET_SET_GPIO");

        screenFilter.addAction("com.quareza.RET_SET_WHITELIGHT");
        screenFilter.addAction("com.quareza.RET_GET_WHITELIGHT_STATE");
        screenFilter.addAction("com.quareza.RET_GET_WHITELIGHT_SUPPORT");

        screenFilter.addAction("com.quareza.RET_GET_REDLIGHT_STATE");
        screenFilter.addAction("com.quareza.ACK_RET_SET_REDLIGHT_STATE");

        //监听双目相机改变的变焦回调
        screenFilter.addAction("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM");
        screenFilter.addAction("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM");
        screenFilter.addAction("com.quareza.ACK_RET_SET_GPIO");
        screenFilter.addAction("com.quareza.ACK_OPEN_DOOR");
        screenFilter.addAction("com.quareza.RET_DELETE_VISITOR");

        //权限变更结果监听
        screenFilter.addAction("com.quareza.RET_PERMISSION_MODIFY");

		/*车库灯的状态*/
        screenFilter.addAction("com.quareza.ACK_RET_GET_GARAGE_LIGHT_STATUE");
        screenFilter.addAction("com.quareza.RET_GARAGE_LIGHT_STATUE");
        screenFilter.addAction("com.quareza.ACK_RET_SET_GARAGE_LIGHT_STATUE");
        screenFilter.addAction("com.quareza.RET_GET_RTSP_TYPE");
        screenFilter.addAction("com.quareza.RET_SET_RTSP_TYPE");
        screenFilter.addAction("com.quareza.P2P_RESOLUTION_CHANGE");
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        /*布防设备人体检测设置结果*/
        screenFilter.addAction("com.quareza.RET_BODY_DETECT_STATE");
        screenFilter.addAction("com.quareza.ACK_RET_SET_UPLOAD_IMAGE_CLOUD");
        screenFilter.addAction("com.quareza.ACK_RET_SET_GUARD_PLAN");
        if (!isRegFilter) {
            this.registerReceiver(br, screenFilter);
            isRegFilter = true;
        }
        if (needUpdatePwd) {
            updatePwdManger.registerPwdBroadcast();
        }
    }

    /**
     * 设置按钮是否隐藏
     */
    private void setSettingIsHide(boolean isHide) {
        // Hides or shows the settings button.
        if (isHide) {
            iv_set.setVisibility(View.GONE);
        } else {
            iv_set.setVisibility(View.VISIBLE);
        }
    }

    private void setDefaultVolume() {
        // The monitor_voice setting true starts muted.
        if (!SharedPreferencesManager.getInstance().getSystemSet(context, "monitor_voice")) {
            openVoice();
        } else {
            closeVoice();
        }
    }

    /**
     * 设置缩放的滑动条，两次设置之间至少间隔2秒
     */
    private void setFocusZoom(final int progress) {
        // Example: 11 is sent as 10, -1 as 0. A second set within 2 s restores the bar and closes
        // the loading dialog; the time is kept in preferences.
        LogUtils.d("MonitorActivity", "setFocusZoom progress:" + progress);
        long lastTime = SharedPreferencesManager.getInstance().getFocusZoomTime(context);
        long currentTime = System.currentTimeMillis();
        int tempProgress = progress;
        if (tempProgress > 10) {
            tempProgress = 10;
        }
        if (tempProgress < 0) {
            tempProgress = 0;
        }
        if (currentTime - lastTime > (2 * 1000)) {
            DeviceCommander.getInstance().setFocusZoom(contact.getRealContactID(), contact.getPassword(), tempProgress, contact.getDeviceIp());
            currentPosition = tempProgress;
            seebar_zoom.setProgress(currentPosition);
            SharedPreferencesManager.getInstance().putFocusZoomTime(context, currentTime);
        } else {
            seebar_zoom.setProgress(currentPosition);
            hindLoadingDialog();
        }
    }

    /**
     * 释放者直接本地退出
     */
    private void reject(boolean needToBack, boolean isMenuClick) {
        LogUtils.d("MonitorActivity", "reject：" + needToBack);
        monitorFinish(needToBack, isMenuClick);
        if (needToBack) {
            // The finish waits 200 ms after the stop.
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }
    }

    private void noSpeak() {
        // Stops the mic, mutes the channel and hides the talking view.
        MediaPlayer.stopRecord();
        ActionTrackUtil.trackEvent(context, "intercom", "Intercom horizontal screen");
        iv_p_speak.setSelected(false);
        iv_l_speak.setSelected(false);
        setMute(channelId, true);
        isSpeak = false;
        talking_rl.setVisibility(View.GONE);
        mIvTalkingAnim.stopLoading();
    }

    private void onSetClick() {
        ActionTrackUtil.trackEvent(context, "monitor_to_setting", "TJ_MONITOR_TO_SETTING");
        LogUtils.d("MonitorActivity", "monitor go to setting");
        // The reply ACK_RET_CHECK_PASSWORD opens settings while the loading dialog is up.
        DeviceCommander.getInstance().checkDevicePassword(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        showLoadingDialog();
    }

    private void openAudio() {
        // Opens the audio channel with flag 1.
        DeviceCommander.getInstance().openAudioChannel(channelId, 1);
    }

    private void openDoor() {
        // -1 and 0 use the wired flow, 1 the wireless popup; other states do nothing.
        if (lockState == -1 || lockState == 0) {
            wiredLock();
        } else if (lockState == 1) {
            wirelessLock();
        }
    }

    /**
     * 解析传感器数据：从第14字节起先是firstCount个21字节的条目，
     * 再从偏移14+firstLength起是secondCount个条目（data[3]为0时每条24字节，为1时每条49字节，取前24字节）
     */
    private void paserSensorData(byte[] data, byte firstCount, int firstLength, byte secondCount, int reserved) {
        byte[] firstEntry = new byte[21];
        // Example: first count 2 needs 14 + 42 = 56 bytes. The checks keep every copy inside the
        // array.
        if (data.length < 14 || firstCount * 21 + 14 > data.length) {
            return;
        }
        if (firstLength < 0 || (long) firstLength + 14 > data.length) {
            return;
        }
        int secondStart = firstLength + 14;
        // Second-group entries are 49 bytes when byte 3 is 1, else 24.
        int secondEntrySize = data[3] == 1 ? 49 : 24;
        if ((long) secondCount * secondEntrySize + secondStart > data.length) {
            return;
        }
        for (int index = 0; index < firstCount; index++) {
            System.arraycopy(data, index * 21 + 14, firstEntry, 0, 21);
            new Sensor(0, firstEntry, firstEntry[0]);
        }
        if (data[3] == 0) {
            byte[] entry = new byte[24];
            for (int index = 0; index < secondCount; index++) {
                System.arraycopy(data, index * 24 + secondStart, entry, 0, 24);
                Sensor sensor = new Sensor(0, entry, entry[0]);
                Sensor existing = getSensorByData(sensor.getSensorData(), 0);
                // Only controllable sensors not already listed are added.
                if (sensor.isControlSensor() && existing == null) {
                    sensors.add(sensor);
                }
            }
        } else if (data[3] == 1) {
            byte[] longEntry = new byte[49];
            byte[] entry = new byte[24];
            for (int index = 0; index < secondCount; index++) {
                System.arraycopy(data, index * 49 + secondStart, longEntry, 0, 49);
                System.arraycopy(longEntry, 0, entry, 0, 24);
                Sensor sensor = new Sensor(0, entry, entry[0]);
                Sensor existing = getSensorByData(sensor.getSensorData(), 0);
                if (sensor.isControlSensor() && existing == null) {
                    sensors.add(sensor);
                }
            }
        }
    }

    private void playbackAction() {
        ActionTrackUtil.trackEvent(context, "monitor_to_playback", "TJ_MONITOR_TO_PLAYBACK");
        Intent intent = new Intent();
        String storageDeadline = contact.getStorageDeadline();
        boolean isOpenStorageService;
        if (!TextUtils.isEmpty(storageDeadline)) {
            try {
                // The storage deadline is in milliseconds; unreadable or empty counts as no
                // service.
                isOpenStorageService = Long.parseLong(storageDeadline) - System.currentTimeMillis() > 0L;
            } catch (Exception e) {
                e.printStackTrace();
                isOpenStorageService = false;
            }
        } else {
            isOpenStorageService = false;
        }
        intent.putExtra("contact", contact);
        intent.putExtra("isShowCloudPlayback", true);
        intent.putExtra("isOpenStorageService", isOpenStorageService);
        intent.setClass(this, VasPlayBackListActivity.class);
        startActivity(intent);
        // Stops the stream without finishing, since playback is opening.
        reject(false);
    }

    private void removeIndex(int index) {
        // Removes the first item with the index and stops.
        for (int i = 0; i < menuItemList.size(); i++) {
            GridPopupMenu.MenuItem item = menuItemList.get(i);
            LogUtils.d("MonitorActivity", "removeIndex " + item);
            if (item.getIndex() == index) {
                menuItemList.remove(item);
                break;
            }
        }
    }

    private void requestAudioPermission() {
        // Asks for the permission, or opens the mic and starts talk.
        if (!PermissionUtils.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
            PermissionUtils.getPermissionCombined(this, REQUEST_AUDIO_SPEAK_PERMISSION_ID, permissionCombinedResult, "android.permission.RECORD_AUDIO");
        } else {
            MediaPlayer.openAudioRecord(channelId);
            speak(false);
        }
    }

    private void screenScale() {
        // Type 1 uses the scale: 0 half screen, else full; type 2 devices stay half, others full.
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
        } else if (contact.contactType == 2) {
            setIsLand(true);
            isFullScreen = false;
            pView.setHalfScreen(channelId);
        } else {
            setIsLand(false);
            isFullScreen = true;
            pView.setFullScreen(channelId);
        }
    }

    private void seeMonitor(String contactId, boolean isRequestRecord) {
        // Known devices switch at once; unknown ones ask for a password.
        Contact contact = FList.getInstance().isContact(contactId);
        if (contact != null) {
            this.contact = contact;
            callAnotherDevice(isRequestRecord);
        } else {
            createPassDialog(contactId);
        }
    }

    private void setClickable() {
        // Mirrors setUnClickable; the talk button goes through showSpearkUI, which checks
        // permission 4.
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

    private void setCloseRtsp() {
        // Sets the RTSP type to 0.
        DeviceCommander.getInstance().setRtspType(contact.getRealContactID(), contact.contactPassword, 0, contact.getDeviceIp());
    }

    private void setDefence() {
        // Without permission only a toast; state 1 sends 0, 0 sends 1, else queries.
        if (!isDefencePermission) {
            T.showShort(context, R.string.insufficient_permission);
            return;
        }
        if (defenceState == 1) {
            DeviceCommander.getInstance().setRemoteDefence(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
        } else if (defenceState == 0) {
            DeviceCommander.getInstance().setRemoteDefence(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
        } else {
            DeviceCommander.getInstance().getDefenceStates(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        }
    }

    private void setFluenceView() {
        // Enables the clarity button.
        mTvDefinition.setClickable(true);
        mTvDefinition.setTextColor(getResources().getColor(R.color.definition_text_selected));
    }

    private void setUnClickable() {
        mTvDefinition.setClickable(false);
        mTvDefinition.setTextColor(getResources().getColor(R.color.definition_text_normal));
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

    private void showConnectedView() {
        // Shows settings, enables controls and hides portrait tools after 5 s.
        setSettingIsHide(false);
        setClickable();
        weakHandler.sendEmptyMessageDelayed(HIDE_PORTRIT_TOOLS, 5000);
    }

    private void showFreeEventDialog() {
        SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", "", "", "监控首页_优惠券列表");
        LogUtils.e("MonitorActivity", "开始展示云事件领取 showFreeEventDialog");
        if (freeEventDialog == null) {
            freeEventDialog = new FreeEventDialog(this);
        }
        freeEventDialog.setCancelable(false);
        freeEventDialog.setCanceledOnTouchOutside(false);
        freeEventDialog.setOnFreeEventClickListener(new FreeEventDialog.OnFreeEventClickListener() {
            @Override
            public void onClose() {
                ActionTrackUtil.trackEvent(context, "01cloud_video_close", "cloud_video_close");
                ActionTrackUtil.trackEvent(context, "close_free_events_cloud", "CLOSE_FREE_EVENTS_CLOUD");
                ActionTrackUtil.trackEvent(MonitorActivity.this, "close_free_event_cloud", "close uploadImageCloud");
                // Closing stores the time, which keeps the dialog hidden for a day.
                SharedPreferencesManager.getInstance().putStringData(MonitorActivity.this, "key_close_open_cloud_event".concat(contact.getRealContactID()), "" + System.currentTimeMillis());
                checkNeedUpdateDevice();
            }

            @Override
            public void onGetClick() {
                ActionTrackUtil.trackEvent(context, "01cloud_video_get", "cloud_video_get");
                ActionTrackUtil.trackEvent(context, "get_free_events_cloud_video", "agree uploadImageCloud");
                ActionTrackUtil.trackEvent(MonitorActivity.this, "agree_free_event_cloud", "agree uploadImageCloud");
                //打开设备云开关

                DeviceCommander.getInstance().setCloudUpload(contact.getRealContactID(), contact.contactPassword, 1, contact.getDeviceIp());//尝试打开设备开关


                if (contact != null) {
                    HttpMethods.getInstance().receiveFreeEventPackage(contact.contactId, DateUtils.getOffset(), 2, getPackageName(), "监控首页_优惠券列表", new SubscriberListener<VasBaseResult>() {
                        @Override
                        public void onError(String error_code, Throwable e) {
                            LogUtils.d("MonitorActivity", "receiveFreeEventPackage error_code:" + error_code);
                            //绑定失败，尝试关闭设备云事件开关
                            checkNeedUpdateDevice();
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onNext(VasBaseResult vasBaseResult) {
                            LogUtils.d("MonitorActivity", "receiveFreeEventPackage result：" + vasBaseResult + "," + vasBaseResult.getError_code());

                            switch (vasBaseResult.getError_code()) {
                                // Success marks the gift as claimed and opens the coupon page
                                // without continuing the chain; errors continue it.
                                case "0": {
                                    SharedPreferencesManager.getInstance().putBooleanData(MonitorActivity.this, "show_bind_dialog".concat(contact.getRealContactID()), true);
                                    if (context != null && contact != null) {
                                        GoAddedViewIndexUtil.goIndex(context, contact, "monitor_coupon_page");
                                    }
                                }
                                break;
                                default:
                                    checkNeedUpdateDevice();
                                    break;
                            }
                        }
                    });
                }
            }

            @Override
            public void onPrivateClick() {
                ActionTrackUtil.trackEvent(context, "cloud_record_private_policy_open", "PRIVATE_POLICY_OPENED");
                Intent intent = new Intent(MonitorActivity.this, com.landalia.web.WebViewActivity.class);
                intent.putExtra("url", com.landalia.utils.Utils.getPrivacyPolicyUrl());
                startActivity(intent);
            }
        });
        if (!freeEventDialog.isShowing()) {
            ActionTrackUtil.trackEvent(context, "01cloud_video_show", "cloud_video_show");
            freeEventDialog.show();
        }
    }

    public void showLoadingDialog() {
        // A new dialog is built only when none is showing, with a 10 s timeout toast.
        if (loadDialog == null || (!loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(this))) {
            loadDialog = new NormalDialog(context);
            loadDialog.showLoadingDialog();
            loadDialog.setTimeOut(10 * 1000);
            loadDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                @Override
                public void onTimeOut() {
                    if (CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                        com.landalia.utils.T.showShort(context, R.string.network_poor_later_retry);
                    }
                }
            });

        }
    }

    private void showCloseVoiceDialog(final Contact contact, final AlarmCloseVoice closeVoice) {
        NormalDialog normalDialog = new NormalDialog(this.context, this.context.getResources().getString(R.string.alarm_close_voice_title), this.context.getResources().getString(R.string.alarm_close_voice_tips3), this.context.getResources().getString(R.string.alarm_close_voice_title_ok), this.context.getResources().getString(com.jwsd.libzxing.R.string.cancel));
        normalDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                // Hides the bar and sends the keep-client command for the contact.
                if (null != closeVoice) {
                    closeVoice.setVisibility(View.GONE);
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
        normalDialog.showNormalDialog();
    }

    private void showModeControl() {
        ActionTrackUtil.trackEvent(context, "monitor_more_show", "TJ_MONITOR_MORE_SHOW");
        // The show animation runs on the grid or on the fixed container.
        if (hasHeadPermission) {
            Animation modeCtlAnim = AnimationUtils.loadAnimation(this, R.anim.grid_ctl_view_show);
            modeCtlAnim.setAnimationListener(grideShowAnimationListener);
            mCenterGridCtlView.startAnimation(modeCtlAnim);
        } else {
            Animation modeCtlAnim = AnimationUtils.loadAnimation(this, R.anim.grid_ctl_view_show);
            modeCtlAnim.setAnimationListener(grideShowAnimationListener);
            center_ctl_fl.startAnimation(modeCtlAnim);
        }


    }

    private void showOfflineView(String stringExtra) {
        // Shows the offline panel and disables controls.
        ll_offline.setVisibility(View.VISIBLE);

        layout_p2p.removeView(loadErrorView);
        tx_open_offline_notify.setVisibility(View.GONE);
        tx_offline_time.setText(stringExtra);
        setUnClickable();
    }

    private void showRemindTip() {
        if (CloudServiceUtil.showRemind(contact) && CloudServiceUtil.inTwentyFourHour(context, contact, 1)) {
            // 显示流量条
            HttpMethods.getInstance().getExpiringServiceDetail(contact.contactId, new SubscriberListener<VasBaseResult<ExpiringServiceDetail>>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onNext(VasBaseResult<ExpiringServiceDetail> result) {
                    boolean showFlow = false;
                    if (result != null) {
                        switch (result.getError_code()) {
                            case "0": {
                                ExpiringServiceDetail data = result.getData();
                                if (data != null) {
                                    // The flow tip shows only when the service is not renewed.
                                    if (data.getRenewed() == 0) {
                                        showFlow = true;
                                        llMobileFlowTip.show(false);
                                        SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", "", "", "监控首页_服务即将过期提醒");
                                    } else {
                                        showFlow = false;
                                    }
                                }
                            }
                            break;
                        }
                    }
                    if (!showFlow) {
                        llMobileFlowTip.close();
                    }
                }

                @Override
                public void onError(String error_code, Throwable e) {
                    llMobileFlowTip.close();
                }
            });
        } else {
            llMobileFlowTip.close();
        }
    }

    private void showSpearkUI() {
        // Shared users under management without permission 4 cannot talk.
        if (contact != null && contact.getAddType() == 2 && contact.isStartPermissionManage()
                && !contact.hasPermission(4)) {
            isSpeak = false;
            iv_p_speak.setEnabled(false);
            iv_p_speak.setAlpha(0.5F);
            iv_l_speak.setVisibility(View.GONE);
            if (mIvTalkingAnim != null) {
                talking_rl.setVisibility(View.GONE);
            }
        } else {
            iv_p_speak.setEnabled(true);
            iv_p_speak.setAlpha(1.0F);
            iv_l_speak.setVisibility(View.VISIBLE);
            iv_l_speak.setEnabled(true);
        }
    }

    private void showUploadImageCloudDialog() {
        LogUtils.e("MonitorActivity", "开始展示云图片上传 showUploadImageCloudDialog");
        if (imageDialog == null) {
            imageDialog = new UploadImageCloudDialog(this);
        }
        imageDialog.setCanceledOnTouchOutside(false);
        imageDialog.setCancelable(false);
        // The flag is stored before showing, so the dialog appears once per device.
        SharedPreferencesManager.getInstance().putBooleanData(MonitorActivity.this, "close_upload_image_cloud".concat(contact.contactId), true);//主要判断是否是询问弹窗模式
        imageDialog.setOnDialogItemClickListener(new UploadImageCloudDialog.OnDialogItemClickListener() {
            @Override
            public void onCloseClick() {
                ActionTrackUtil.trackEvent(MonitorActivity.this, "close_picture_cloud_monitor", "CLOSE_PICTURE_CLOUD_MONITOR");
                ActionTrackUtil.trackEvent(MonitorActivity.this, "close_upload_image_cloud", "close uploadImageCloud");
                checkNeedUpdateDevice();
            }

            @Override
            public void onGetClick() {
                ActionTrackUtil.trackEvent(MonitorActivity.this, "get_picture_cloud_monitor", "GET_PICTURE_CLOUD_MONITOR");
                ActionTrackUtil.trackEvent(MonitorActivity.this, "agree_upload_image_cloud", "agree uploadImageCloud");
                //打开设备云开关
                DeviceCommander.getInstance().setCloudUpload(contact.getRealContactID(), contact.contactPassword, 1, contact.getDeviceIp());//尝试打开设备开关
                checkNeedUpdateDevice();
            }

            @Override
            public void onPrivateClick() {
                ActionTrackUtil.trackEvent(MonitorActivity.this, "private_policy_opened_monitor", "GET_PICTURE_CLOUD_MONITOR");
                WebViewActivity.Companion.startWebViewActivity(MonitorActivity.this, com.landalia.utils.Utils.getPrivacyPolicyUrl());
            }
        });
        if (!imageDialog.isShowing()) {
            imageDialog.show();
        }
    }

    private void showCloseRtspSuccessDialog() {
        if (closeRtspDialog != null && closeRtspDialog.isShowing()) {
            return;
        }
        String string = getResources().getString(R.string.net_slow_tip_title);
        String string1 =  getResources().getString(R.string.device_operation_success);
        closeRtspDialog = new PromptDialog2(context, string, string1);
        closeRtspDialog.setContentGravity(Gravity.CENTER);
        closeRtspDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After a first add, dismissing places the call.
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

    private void showSwitchPop(List<Sensor> sensors) {
        ActionTrackUtil.trackEvent(context, "monitor_sensor_click", "TJ_MONITOR_SENSOR_CLICK");
        // A new popup is built each time.
        switchPop = new SwitchPopwindow(context, Utils.dip2px(context, 107), sensors);
        switchPop.setOnSwitchListner(popwindowListner);
        switchPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
        switchPop.getSensored(SwitchPopState);

    }

    private void showRememberPontPopWindow() {
        ActionTrackUtil.trackEvent(context, "monitor_often_look", "TJ_MONITOR_OFTEN_LOOK");

        // A new popup is built when none is showing.
        if (prepointPop == null || !prepointPop.isShowing()) {
            prepointPop = new RememberPontPopWindow(context, contact, PrePointInfo);
            prepointPop.setOnPopwindowListner(listner);
            prepointPop.showAtLocation(pView, Gravity.BOTTOM, 0, DensityUtil.dip2px(MyApp.app, 12.0F));
        }

    }

    private void showWatchLongTimeDialog() {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_show", "TJ_MONITOR_VERTICAL_PROTECT_SHOW");
        } else {
            ActionTrackUtil.trackEvent(context, "monitor_full_protect_show", "TJ_MONITOR_FULL_PROTECT_SHOW");
        }
        if (normalDialog == null) {
            // Ok leaves the monitor; cancel resets the idle count.
            normalDialog = new CountTimeDialog(this, String.format(getResources().getString(R.string.watchLongTime), "10")
                    , getResources().getString(R.string.continueWatching), getResources().getString(R.string.exit_watching));
            normalDialog.setOnButtonOkListener(new CountTimeDialog.OnButtonOkListener() {
                @Override
                public void onClick() {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_out", "TJ_MONITOR_VERTICAL_PROTECT_OUT");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_protect_out", "TJ_MONITOR_FULL_PROTECT_OUT");
                    }
                    if (CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                        normalDialog.dismiss();
                        normalDialog = null;
                        reject();
                    }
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
                    if (CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                        normalDialog.dismiss();
                        normalDialog = null;
                        currentTime = 0;

                    }
                }
            });
        }
        if (!normalDialog.isShowing()) {
            normalDialog.showDialog();
        }
    }

    private void speak(boolean isTouch) {
        LogUtils.d("MonitorActivity", "speak isDoorOpen");
        setMute(channelId, false);//监控自动开启声音
        // A tap without permission shows a hint; a touch requests it.
        if (!isTouch && !PermissionUtils.hasAudioPermission()) {//点击事件权限判断,是否有录音权限
            LogUtils.d("MonitorActivity", "has not AudioPermission");
            String hintStr = PermissionUtils.getHintStr(this, false,  Manifest.permission.RECORD_AUDIO);
            if (!TextUtils.isEmpty(hintStr)) {
                PermissionUtils.showHintDialog(this, hintStr);
            }
        } else if (isTouch && !PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            requestAudioPermission();
        } else {
            LogUtils.d("MonitorActivity", "speak isDoorOpen");
            ActionTrackUtil.trackEvent(context, "intercom", "Intercom horizontal screen");
            iv_p_speak.setSelected(true);
            iv_l_speak.setSelected(true);
            isSpeak = true;
            talking_rl.setVisibility(View.VISIBLE);
            mIvTalkingAnim.startLoading();
        }

    }

    private void startListenerOrientation() {
        mOrientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Ignored while talking or tracking the gyro.
                if (isSpeak || bSensorTracker) {
                    return;
                }
                if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
                int newOrientation = getOrientationByRotation(rotation);
                if (newOrientation == mOrientation) {
                    return;
                }
                mOrientation = newOrientation;
                // 仅在系统允许自动旋转时跟随设备方向
                if (1 == getRotationStatus(context)) {
                    setRequestedOrientation(mOrientation);
                }
            }
        };
    }

    private void startMonitor() {
        LogUtils.d("MonitorActivity", "startMonitor");
        // Clears the password-update state, shows loading and places the call.
        isUpdateingPwd = false;
        loadErrorView.setVisibility(View.VISIBLE);
        loadErrorView.setLoading();
        P2PConnect.setPlaying(true);
        callDevice();
        getDeviceState();
    }

    private void startTimer() {
        if (null != timerTask) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask();
        // Schedules the hide 5 s later.
        timer.schedule(timerTask, 5 * 1000);
    }

    private void startTouchTimer() {
        initTimer();
        try {
            // Ticks every second; a failed schedule is retried once.
            touchTimer.schedule(task, 0, 1000);
        } catch(Exception e) {
            e.printStackTrace();
            initTimer();
            try {
                touchTimer.schedule(task, 0, 1000);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void stopTouchTimer() {
        // Cancels and nulls both, and resets the idle count.
        if(task != null) {
            task.cancel();
            task = null;
        }
        if (touchTimer != null) {
            touchTimer.cancel();
            touchTimer = null;
        }
        currentTime = 0;
    }

    private void toMoniter(Contact contact, boolean isRecordReq) {
        if(contact != null) {
            Intent intentpano = new Intent(this, PanoramaActivity.class);
            IntentUtils.getInstance().changeMoniterIntent(context, contact, intentpano);
            intentpano.putExtra("contact", contact);
            intentpano.putExtra("requestRecord", isRecordReq);
            // Opens the panorama screen in a new task, then reject() finishes this one.
            intentpano.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentpano);
            reject();
        }
    }
    private void toMultiMonitor() {
        LogUtils.d("MonitorActivity", "toMultiMonitor");
        if(!multiClick) {
            // Stops the stream, unregisters both receivers and opens multi-view after 200 ms.
            reject(false);
            rejectMonitor = true;
            unregistBaseReceiver();
            unregistReceiver();
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent1 = new Intent(MonitorActivity.this, MultiMonitorActivity.class);
                    intent1.putExtra("multiMonitor", multiList);
                    intent1.putExtra("currentMonitor", contact);
                    startActivity(intent1);
                    finish();
                }
            }, 200);
            multiClick = true;
        }
    }

    private void unRegBehindFilter() {
        LogUtils.d("MonitorActivity", "unRegBehindFilter");
        // Removes behindBr.
        unregisterReceiver(behindBr);
    }

    private void unbound(final String alarmId) {
        unboundDialog = new NormalDialog(context, context.getResources().getString(R.string.jwsd_remind), context.getResources().getString(R.string.jwsd_unbound_message), context.getResources().getString(R.string.jwsd_confirm), context.getResources().getString(com.jwsd.libzxing.R.string.cancel));
        unboundDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                // The util closes the loading dialog when done.
                AlarmUnbindUtil.onUnBindClick(context,alarmId,()->hindLoadingDialog());
                if (unboundDialog != null && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                    unboundDialog.dismiss();
                }
                showLoadingDialog();
            }
        });
        unboundDialog.showDialog();
    }

    private void unregistReceiver() {
        LogUtils.d("MonitorActivity", "unregistReceiver");
        // Unregisters br once.
        if(isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
    }


    /**
     * 将该设备配置标记为已开启云端图片上传
     */
    private void updateCloudEventStatus(Contact contact) {
        if (contact == null) {
            return;
        }
        if(FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null) {
            FList.getInstance().isContactWithConfig(contact.getRealContactID()).setUploadImageCloud(1);
        }
    }

    private void videoRecord() {
        LogUtils.d("MonitorActivity", "videoRecord");
        // Only while video shows; fast double taps are ignored.
        if(!isMonitoring) {
            return;
        }
        if(Utils.isFastDoubleClick()){
            return;
        }
        if(isRecording) {
            if(screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_record_end", "TJ_MONITOR_VERTICAL_RECORD_END");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_record_end", "TJ_MONITOR_FULL_RECORD_END");
            }
            stopMonitorReocding();
        } else {
            if(screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_record_start", "TJ_MONITOR_VERTICAL_RECORD_START");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_record_start", "TJ_MONITOR_FULL_RECORD_START");
            }
            startMonitorRecoding(contact);
        }
    }


    /**
     * 电子锁  wired锁
     */
    private void wiredLock() {
        final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);
        dialog.setTitle(R.string.jwsd_open_lock_weather_or_not);
        dialog.setTextYes(context.getResources().getString(R.string.jwsd_confirm));
        dialog.setTextNo(context.getResources().getString(com.jwsd.libzxing.R.string.cancel));
        dialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Sends a text command and then the unlock command.
                DeviceCommander.getInstance().sendCommand(contact.getRealContactID(), contact.getPassword(), "IPC1anerfa:unlock", contact.getDeviceIp());
                DeviceCommander.getInstance().sendUnlock(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());

                if (dialog != null && dialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this) ){
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * 电子锁  wireless锁
     */
    private void wirelessLock() {
        lockPop = new LockPopWindow(context, null,
                Utils.dip2px(context, 112), lockState, contact.contactId);
        lockPop.setOnLockListener(new LockPopWindow.OnLockListener() {

            @Override
            public void dealLockClick(ImageView imageView, final int index) {
                lockIndex = index;
                final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);

                String lockName = SharedPreferencesManager.getInstance().getData(context, "lock" + contact.contactId, index +"");
                // Index 0 is shown as lock 1; other indexes keep their number.
                int lockMum = index < 1 ? index + 1 : index;
                if (!TextUtils.isEmpty(lockName)) {
                    dialog.setTitle(getString(R.string.jwsd_set_lock) + lockName);
                } else {
                    dialog.setTitle(getString(R.string.jwsd_set_lock) + getString(R.string.jwsd_lock) + lockMum);
                }
                dialog.setTextNo(getString(com.jwsd.libzxing.R.string.cancel));
                dialog.setTextYes(getString(R.string.jwsd_confirm));
                dialog.setOnYesClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Index 1 and 2 send GPIO commands with different pin arguments.
                        switch (lockIndex) {
                            case 1:
                                DeviceCommander.getInstance().setGpio(contact.getRealContactID(), contact.getPassword(), 0, 2, new int[]{-15,1000,-15}, contact.getDeviceIp());
                                break;
                            case 2:
                                DeviceCommander.getInstance().setGpio(contact.getRealContactID(), contact.getPassword(), 0, 1, new int[]{-15,1000,-15}, contact.getDeviceIp());
                                break;
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.setOnNoClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.show();
            }

            @Override
            public void dealLongLockClick(final TextView txtLock, final int index) {
                final InputPasswordDialog inputLockDialog = new InputPasswordDialog(context);
                inputLockDialog.setType(0);
                inputLockDialog.show();
                inputLockDialog.settingDialog(getString(R.string.jwsd_set_alias), "", getString(R.string.jwsd_alias_hint), 100, context.getString(R.string.jwsd_confirm), context.getString(com.jwsd.libzxing.R.string.cancel), 128);
                inputLockDialog.setInputPasswordClickListener(new InputPasswordDialog.InputPasswordClickListener() {
                    @Override
                    public void onCancelClick() {
                        if(inputLockDialog != null && inputLockDialog.isShowing() &&  CheckActivityUseableUtil.isUseable(MonitorActivity.this)){
                            inputLockDialog.dismiss();
                        }
                    }

                    @Override
                    public void onOkClick(String content, String nike) {
                        if (TextUtils.isEmpty(nike)) {
                            com.landalia.utils.T.showShort(context, R.string.jwsd_alias_null);
                            return;
                        }
                        // Aliases must be 1 to 10 characters and are stored per device and index.
                        if (nike.length()>10) {
                            com.landalia.utils.T.showShort(context, getString(R.string.jwsd_remarks_long));
                            return;
                        }
                        txtLock.setText(nike);
                        SharedPreferencesManager.getInstance().putData(context, "lock" + contact.contactId, index + "", nike);
                        com.landalia.utils.T.showShort(context, R.string.jwsd_alias_success);
                        if(inputLockDialog != null && inputLockDialog.isShowing() &&  CheckActivityUseableUtil.isUseable(MonitorActivity.this) ){
                            inputLockDialog.dismiss();
                        }
                    }

                });
            }
        });
        lockPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
    }


    public void changePanFunctionControl(boolean isShow) {
        if(pView!=null) {
            // Sets the view's function mode to 2.
            pView.setFunctionMode(2);
        }

    }

    public void deletedPrepoint(int curcruiseid, final int PrePoint) {
        //删除预置位
        NotitleDialog promptDialog = new NotitleDialog(context);
        final WindowManager.LayoutParams params = promptDialog.getWindow().getAttributes();
        // The dialog is 311 by 140 dp; confirm deletes the slot with operation 3.
        params.width = DensityUtil.dip2px(context, 311);
        params.height = DensityUtil.dip2px(context, 140);
        promptDialog.getWindow().setAttributes(params);
        promptDialog.setOnConfirmOrCancelListener(new NotitleDialog.OnconfirmOrCancelListener() {
            @Override
            public void onConfirmClick() {
                showLoadingDialog();
                Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 3, PrePoint);
            }

            @Override
            public void onCancelClick() {

            }
        });
        promptDialog.show();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP){
            // Volume keys adjust the local volume and icons; example: max 15, up at 15 stays 15.
            // Returning false skips the activity's own handling.
            currentVolume++;
            if(currentVolume>maxVolume){
                currentVolume = maxVolume;
            }
            if(currentVolume!=0){
                openVoiceState();
            }
            return false;
        }else if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN){
            currentVolume--;
            if(currentVolume<0){
                currentVolume = 0;
            }
            if(currentVolume == 0){
                closeVoiceState();
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.d("MonitorActivity", "action = " + ev.getAction());
        // Down and up reset the idle count.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                currentTime = 0;
                break;
            case MotionEvent.ACTION_UP:
                currentTime = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void getRatio(int[] videoWidthAndHight) {
        // Panoramas use 1; type 1 with scale 0 is 4:3, else 16:9; type 2 devices 4:3.
        if (contact.isPanorama()) {
            ratio = 1.0f;
        } else if (videoWidthAndHight[0] == 1) {
            if (videoWidthAndHight[1] == 0) {
                ratio = 4.0f / 3.0f;
            } else {
                ratio = 16.0f / 9.0f;
            }
        } else {
            if (contact.contactType == 2) {
                ratio = 4.0f / 3.0f;

            } else {
                ratio = 16.0f / 9.0f;

            }
        }
    }

    public int getVideoModebySavePosition(int position) {

        // Inverse of getPositionByVideoMode: for type 2, 2 gives 0, else 1.
        if (contact.contactType == 2) {
            if (position == 2) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (position == 0) {
                return 1;
            } else if (position == 1) {
                return 2;
            } else {
                return 0;
            }
        }
    }
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case HIDE_ALARM_VOICE: {
                hideAlarmCloseVoice();
                break;
            }
            //呼叫设备，失败时按 count 重试
            case CALL_MSG: {
                LogUtils.d("MonitorActivity", "CallDevice：" + Utils.ipToIntValue(contact.ipadressAddress));
                String nickName = NpcCommon.mThreeNum + ":" + context.getResources().getString(R.string.system_users);
                // Example: count 2 calls, drops to 1 and retries in 500 ms; then 0 stops. A call
                // that already succeeded makes later messages do nothing.
                if (channelId < 0) {
                    if (connectType == 1) {
                        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", nickName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
                    } else {
                        LogUtils.d("MonitorActivity", "contactPwd set:" + !TextUtils.isEmpty(contact.getPassword()));
                        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.getRealContactID(), contact.getIpMark(), nickName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
                    }

                    count--;
                    LogUtils.d("MonitorActivity", "callDevice channelId:" + channelId);
                    if (count > 0) {
                        weakHandler.sendEmptyMessageDelayed(CALL_MSG, 500);
                    }
                }
                LogUtils.d("MonitorActivity", "CALL_MSG channelId:" + channelId);
                break;
            }
            //竖屏时隐藏工具栏
            case HIDE_PORTRIT_TOOLS:
                if (this.screenOrientation == Configuration.ORIENTATION_PORTRAIT && hidePortroitTools) {
                    changePortControl();
                }
                break;
            //隐藏新message对话框
            case HIDE_ALARM_MSG: {
                NewMessageDialogUtil.hideNewMessageDialog(this, alarmDialog);
                break;
            }
            //48~51：画面翻转控制，每 500ms 重复发送直到被其他翻转消息取代
            case DIRECTION_UP_MSG:
                // Flips swap the codes: vertical swaps 2 and 3, horizontal 0 and 1.
                if (isVerticalFlip) {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 3);
                } else {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 2);
                }
                if(null != weakHandler){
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
                if(null != weakHandler){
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
                if(null != weakHandler){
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
                if(null != weakHandler){
                    weakHandler.removeMessages(DIRECTION_DOWN_MSG);
                    weakHandler.removeMessages(DIRECTION_LEFT_MSG);
                    weakHandler.removeMessages(DIRECTION_UP_MSG);
                    weakHandler.sendEmptyMessageDelayed(DIRECTION_RIGHT_MSG, 500);
                }
                break;
            //轮询白光灯状态
            case WHITELIGHT_MSG:
                DeviceCommander.getInstance().requestDeviceState(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                break;
        }
    }

	@Override
	public void onHomePressed() {
		// Leaving by home stops and finishes the monitor.
		reject();
		super.onHomePressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// behindBr is registered before any other setup.
		addStatusBar();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_monitoractivity);
		behindRegFilter();
		LogUtils.d("MonitorActivity", "onCreate");

		RegisterGP2PManager.registerGP2P(MyApp.app);
		context = this;
		mIntent = getIntent();
		connectType = mIntent.getIntExtra("connectType", 0);
		contact = (Contact) mIntent.getSerializableExtra("contact");
		isSurpportOpenDoor = mIntent.getBooleanExtra("isSurpportOpenDoor", false);
		isRequestRecord = mIntent.getBooleanExtra("requestRecord", false);
		needUpdatePwd = mIntent.getBooleanExtra("needUpdatePwd", false);
		multiList = mIntent.getStringArrayListExtra("multiMonitor");
		if(multiList == null){
			multiList =   new ArrayList<String>();
		}
		initUI();
		// initUI runs first so the dialog can use the views.
		if(connectType == 0 && contact != null && !contact.canMonitor()) {
			showPasswordErrorDialog();
			return;
		}

		getStatus();
		getCurrentAndMaxVolume();
		initp2pView();
		whitelightHandler = new Handler();
		if(contact == null){
			return;
		}

		StoragePermissionUtil.showStorageDialog(this, context);
	}

	@Override
	public void native_p2p_control(int control) {
		// Sends a control code on the current channel.
		MediaPlayer.getInstance().native_p2p_control(channelId, control);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results 1 to 3 from the web password page are handled.
		if (UpdatePwdManger.REQUEST_UPDATE_PWD_H5_ID == requestCode && (1 == resultCode || 2 == resultCode || 3 == resultCode)) {
			updatePwdManger.comeBackFromH5Web(resultCode);
		}
	}

	@Override
	public void onAvBytesPerSec(final int bps) {
		// Shows the bitrate on both title views.
		if (titleViewPor != null) {
			titleViewPor.setBitRate(bps);
		}
		if (titleViewLand != null) {
			titleViewLand.setBitRate(bps);
		}
	}

	@Override
	public void onCaptureScreenResult(boolean isSuccess, int prepointIndex, boolean isHeaderShot) {
		// Consumes one result after an H.265 record capture.
		if (h265RecordScreen) {
			h265RecordScreen = false;
			return;
		}
		if (isSuccess) {
			// -1 is a plain screenshot; any other index is saved as a preset point image
			if (prepointIndex == -1) {
				try {
					// Header shots pass no handler, so no preview is shown.
					new DrawTextImageTask(isHeaderShot ? null : CopyImageHandler, null, context)
							.execute(new String[]{isHeaderShot ? header_view.getHearPath(contact.contactId)
									: Utils.getScreenShotImagePath(contact.contactId, 1).get(0)});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (isHeaderShot) {
					return;
				}
				try {
					new CopyImgaShootTask(CopyImageHandler, prepointIndex)
							.execute(new String[]{Utils.getScreenShotImagePath(contact.contactId, 1).get(0),
									Utils.getPrepointPath(contact.contactId, prepointIndex)});
				} catch (Exception e) {
					// If the copy task fails, the slot is still added to the popup.
					try {
						if (prepointPop != null) {
							prepointPop.addPrepoint(prepointIndex);
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		} else {
			if (isHeaderShot) {
				return;
			}
			T.showShort(context, R.string.screenshot_failed);
		}
	}

	@Override
	public void onCloseBTClick(int channelId){
		// Closing the password dialog starts the monitor.
		startMonitor();
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.zoom_enlarge_btn) {
			if (Utils.isFastDoubleClick()) {
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return;
			}
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				ActionTrackUtil.trackEvent(context, "monitor_vertical_zoom_up", "TJ_MONITOR_VERTICAL_ZOOM_UP");
			} else {
				ActionTrackUtil.trackEvent(context, "monitor_full_zoom_up", "TJ_MONITOR_FULL_ZOOM_UP");
			}
			showLoadingDialog();
			// Zoom buttons step by one; setFocusZoom clamps to 0 to 10.
			setFocusZoom(currentPosition + 1);
		} else if (i == R.id.zoom_narrow_btn) {
			if (Utils.isFastDoubleClick()) {
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return;
			}
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				ActionTrackUtil.trackEvent(context, "monitor_vertical_zoom_down", "TJ_MONITOR_VERTICAL_ZOOM_DOWN");
			} else {
				ActionTrackUtil.trackEvent(context, "monitor_full_zoom_down", "TJ_MONITOR_FULL_ZOOM_DOWN");
			}
			showLoadingDialog();
			setFocusZoom(currentPosition - 1);

		} else if (i == R.id.on_click_if) {
			showLoadingDialog();
			// Selected sends level 1, else 2; the ACK toggles the button.
			if (zoom_control_iv.isSelected()) {
				ActionTrackUtil.trackEvent(context, "id_camera_zoom_double_to_one", "id_camera_zoom_double_to_one");
				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					ActionTrackUtil.trackEvent(context, "monitor_vertical_long", "TJ_MONITOR_VERTICAL_LONG");
				} else {
					ActionTrackUtil.trackEvent(context, "monitor_full_long", "TJ_MONITOR_FULL_LONG");
				}
				DeviceCommander.getInstance().setCameraZoom(contact.getRealContactID(), contact.getPassword(), 1,
						contact.getDeviceIp());
			} else {
				ActionTrackUtil.trackEvent(context, "id_camera_zoom_one_to_double", "id_camera_zoom_one_to_double");
				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					ActionTrackUtil.trackEvent(context, "monitor_vertical_short", "TJ_MONITOR_VERTICAL_SHORT");
				} else {
					ActionTrackUtil.trackEvent(context, "monitor_full_short", "TJ_MONITOR_FULL_SHORT");
				}
				DeviceCommander.getInstance().setCameraZoom(contact.getRealContactID(), contact.getPassword(), 2,
						contact.getDeviceIp());
			}

		} else if (i == R.id.monitor_port_set_imageBtn) {
			onSetClick();

		} else if (i == R.id.monitor_defence_view_img) {
			ActionTrackUtil.trackEvent(context, "defend_landscapeMonitor", "Defence operation in the horizontal screen monitor");
			setDefence();

		} else if (i == R.id.land_history_imagebtn || i == R.id.monitor_port_history_imgbtn) {
			// Both history ids request storage and then record.
			PermissionUtils.getPermissionCombined(MonitorActivity.this, REQUEST_RECORD_VIDEO_PERMISSION_ID,
					permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE");

		} else if(i == R.id.land_video_imagebtn || i == R.id.monitor_record_imgbtn){
			setVoiceState();

		} else if(i == R.id.iv_fullscreen_screenshot){
			ActionTrackUtil.trackEvent(context, "monitor_vertical_screenshot", "TJ_MONITOR_VERTICAL_SCREENSHOT");
			PermissionUtils.getPermissionCombined(MonitorActivity.this, REQUEST_SCREEN_SHOT_PERMISSION_ID,
					permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE");
		} else if (i == R.id.iv_start_to_port) {
			ActionTrackUtil.trackEvent(context, "monitor_full_to_vertical", "TJ_MONITOR_FULL_TO_VERTICAL");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (i == R.id.iv_port_to_start) {
			// Landscape only while monitoring and not talking.
			if (isMonitoring && !isSpeak){
				ActionTrackUtil.trackEvent(context, "monitor_vertical_to_full", "TJ_MONITOR_VERTICAL_TO_FULL");
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (i == R.id.door_control_iv) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				ActionTrackUtil.trackEvent(context, "monitor_vertical_unlock", "TJ_MONITOR_VERTICAL_UNLOCK");
			} else {
				ActionTrackUtil.trackEvent(context, "monitor_full_unlock", "TJ_MONITOR_FULL_UNLOCK");
			}
			openDoor();
		} else if (i == R.id.device_speach_btn || i == R.id.talk_fullscreen_imgbtn) {
			if(isSpeak){
				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					ActionTrackUtil.trackEvent(context, "monitor_vertical_intercom2off", "TJ_MONITOR_VERTICAL_INTERCOM2OFF");
				} else {
					ActionTrackUtil.trackEvent(context, "monitor_full_intercom2off", "TJ_MONITOR_FULL_INTERCOM2OFF");
				}
				noSpeak();
			}else {
				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					ActionTrackUtil.trackEvent(context, "monitor_vertical_intercom2on", "TJ_MONITOR_VERTICAL_INTERCOM2ON");
				} else {
					ActionTrackUtil.trackEvent(context, "monitor_full_intercom2on", "TJ_MONITOR_FULL_INTERCOM2ON");
				}
				speak(false);
			}
		}else if(i == R.id.track_event_button){
			if (isRecording){
				stopMonitorReocding();
			}
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				ActionTrackUtil.trackEvent(context, "monitor_vertical_back", "TJ_MONITOR_VERTICAL_BACK");
			} else {
				ActionTrackUtil.trackEvent(context, "monitor_full_back", "TJ_MONITOR_FULL_BACK");
			}
			reject();
		}else if(i == R.id.title_tv_monitor_port){
			if(mMonitorDeviceListView !=null && !mMonitorDeviceListView.isShowing()){
				LogUtils.d("MonitorActivity","title click");
				mMonitorDeviceListView.setOutsideTouchable(true);
				mMonitorDeviceListView.setFocusable(true);
				mMonitorDeviceListView.showAsDropDown(layout_title);
				titleTv.setSelected(true);
			}

		}else if (i == R.id.iv_close_unconnect_bg) {
			final DevOfflinePromptDialog promptDialog = new DevOfflinePromptDialog(context);
			promptDialog.setDevOffLineListener(new DevOfflinePromptDialog.DevOffLineListener() {
				@Override
				public void onReConnectClick() {
					if (CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
						promptDialog.dismiss();
					}
					Intent intent = new Intent(context, DefinedScanActivity.class);
					context.startActivity(intent);
					finish();
				}
			});
			promptDialog.show();
		}else if (i == R.id.tv_definition) { // 设置清晰度选择弹框
			if (mDefinitionPopupWindow == null) {

				int width = Utils.dip2px(this, 77);
				int height = Utils.dip2px(this, 120);
				int currentIndex = getPositionByVideoMode();
				mDefinitionPopupWindow = new IoTListPopupWindow(context, width, height,
						video_modes, currentIndex);
				mDefinitionPopupWindow.setOnItemSelectedListener(new IoTListPopupWindow.OnItemSelectedListener() {

					@Override
					public void onItemSelected(int position) {
						LogUtils.i("MonitorActivity", "definition selected " + video_modes.get(position).getMode());
						// A clarity change stops recording first.
						if (isRecording) {
							stopMonitorReocding();
						}
						DeviceCommander.getInstance().setVideoMode(video_modes.get(position).getMode(), channelId);
						switch (video_modes.get(position).getMode()) {
							case 5://标清
								videoMode = 2;
								if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
									ActionTrackUtil.trackEvent(context, "monitor_vertical_SD",
											"TJ_MONITOR_VERTICAL_SD");
								} else {
									ActionTrackUtil.trackEvent(context, "monitor_full_SD",
											"TJ_MONITOR_VERTICAL_SD");
								}
								ActionTrackUtil.trackEvent(context, "resolutionSD",
										"Switch resolution for sd");
								break;

							case 6://流畅
								videoMode = 0;
								if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
									ActionTrackUtil.trackEvent(context, "monitor_vertical_fluent",
											"TJ_MONITOR_VERTICAL_FLUENT");
								} else {
									ActionTrackUtil.trackEvent(context, "monitor_full_fluent",
											"TJ_MONITOR_FULL_FLUENT");
								}
								ActionTrackUtil.trackEvent(context, "resolutionLD",
										"Switch resolution for ld");
								break;
							case 7://高清
								videoMode = 1;
								if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
									ActionTrackUtil.trackEvent(context, "monitor_vertical_HD",
											"TJ_MONITOR_VERTICAL_HD");
								} else {
									ActionTrackUtil.trackEvent(context, "monitor_full_HD",
											"TJ_MONITOR_VERTICAL_HD");
								}
								ActionTrackUtil.trackEvent(context, "resolutionHD",
										"Switch resolution for hd");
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
			// The popup sits above the button, 16 dp right and 18 dp higher.
			int dx = Utils.dip2px(this, 16);
			int dy = mTvDefinition.getHeight() + mDefinitionPopupWindow.getHeight();
			mDefinitionPopupWindow.showAsDropDown(mTvDefinition, dx, -(dy + DensityUtil.dip2px(context, 18)));

		}else if (i == R.id.iv_fullscreen_camera_turn) {
			// Toggles the direction pad with a fade.
			if (!mIvDirectSwitch.isSelected()) {
				mDirectionControlView.setVisibility(View.VISIBLE);
				alphaAnim(mDirectionControlView, 0.0f, 1.0f);
				mIvDirectSwitch.setSelected(true);
			} else {
				alphaAnim(mDirectionControlView, 1.0f, 0.0f);
				mDirectionControlView.setVisibility(View.GONE);
				mIvDirectSwitch.setSelected(false);
			}
		}else if (i == R.id.iv_start_to_screenshot) {
			ActionTrackUtil.trackEvent(context,"monitor_full_screenshot","TJ_MONITOR_FULL_SCREENSHOT");
			PermissionUtils.getPermissionCombined(MonitorActivity.this, REQUEST_SCREEN_SHOT_PERMISSION_ID,
					permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE");
		}
		// Every branch that does not return early tracks the click here.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/** Asks for storage access; permissionCombinedResult continues with requestId (2 record, 3 snapshot). */
	private void requestStorage(int requestId) {
		PermissionUtils.getPermissionCombined(MonitorActivity.this, requestId,
				permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE");
	}

	/**
	 * 隐藏加载的弹框
	 */
	public void hindLoadingDialog() {
		// Closes the loading dialog when the activity can host it.
		if (loadDialog != null && loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
			loadDialog.dismiss();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Updates the orientation, layout and view.
		screenOrientation = newConfig.orientation;
		changeUIByOrientation();
		pView.setOrientation(channelId, screenOrientation);
	}

	@Override
	public void onDestroy() {
		LogUtils.d("MonitorActivity", "onDestroy");
		try {
			unRegBehindFilter();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Restores the volume and clears all handlers and monitor state.
		if (audioManager != null) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
		}
		if (weakHandler != null) {
			weakHandler.removeCallbacksAndMessages(null);
		}

		updatePwdManger.destroyManager();

		if (loadDialog != null) {
			loadDialog.cancelTimeOut();
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
		}
		if (whitelightHandler != null) {
			whitelightHandler.removeCallbacksAndMessages(null);
		}
		if (CopyImageHandler != null) {
			CopyImageHandler.removeCallbacksAndMessages(null);
		}

		SettingListener.setMonitorID("");
		P2PConnect.setCurrent_state(0);
		if (!((Activity) context).isFinishing()) {
			hindLoadingDialog();
		}
		myHandler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: presses 1.5 s apart leave; 3 s apart only toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				T.showShort(context, R.string.double_back_exit);
				exitTime = System.currentTimeMillis();
			} else {
				reject();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onP2PViewSingleTap() {
		LogUtils.d("MonitorActivity", "onP2PViewSingleTap");
		// Each toggle returns early in the other orientation.
		changeControl();

		changePortControl();
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.d("MonitorActivity", "onPause");
		// Unregisters br, stops the timer, saves clarity and rejects unless the password dialog is
		// showing; recording stops first, with the reject 200 ms later.
		unregistReceiver();
		P2PConnect.setPlaying(false);
		stopTouchTimer();
		pView.onPause();
		if (guide != null) {
			header_rl.removeView(guide);
			header_rl.setVisibility(View.GONE);
		}
		if(contact != null) {
			SharedPreferencesManager.getInstance().putCurrentDeviceClarity(this, contact.contactId, videoMode);
		}
        if (updatePwdManger != null && updatePwdManger.dialogShowing()) {
        } else if (isRecording) {
            stopMonitorReocding();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reject(false);
                }
            }, 200);
        } else {
            reject(false);
        }
	}

	public void hideAlarmCloseVoice() {
		// Removes the bar and its timed hide.
		weakHandler.removeMessages(HIDE_ALARM_VOICE);
		if (alarmClose != null && isShowAlarmClose) {
			layout_p2p.removeView(alarmClose);
			isShowAlarmClose = false;
			alarmClose = null;
		}
	}

	@Override
	public void onPreCapture(int iResult, int iPTS) {
		// Captures the time overlay before a capture.
		if (TimeTextView != null){
		TimeTextView.setDrawingCacheEnabled(true);
		TextViewCatch = TimeTextView.getDrawingCache();
		}
	}

	//	发现设备已在别处登录
	@Override
	public int onPreFinshByLoginAnother() {
		// Stops the monitor when logged in elsewhere.
		reject();
		return super.onPreFinshByLoginAnother();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers br and restarts the start-up chain each resume.
		regFilter();
		initData();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {

		// Holding a talk button talks; release or cancel stops. Returning false on down before
		// video means later events are not delivered.
		if (v.getId() == R.id.iv_p_speak) {
			LogUtils.d("MonitorActivity","onTouch");
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!isMonitoring)
						return false;
					ActionTrackUtil.trackEvent(context, "monitor_vertical_intercom1", "TJ_MONITOR_VERTICAL_INTERCOM1");
					requestAudioPermission();
					return true;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					noSpeak();
					return true;
			}
		} else if (v.getId() == R.id.iv_l_speak) {
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!isMonitoring)
						return false;
					//横屏对讲按钮打点
					ActionTrackUtil.trackEvent(context, "monitor_full_intercom1", "TJ_MONITOR_FULL_INTERCOM1");
					requestAudioPermission();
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
	public int getActivityInfo_2() {
		return 35;
	}

	@Override
	public void onP2PViewFilling() {
	}

	@Override
	public void onGoBack() {

	}

	@Override
	public void onExit() {

	}

	@Override
	public void onGoFront() {

	}


	@Override
	public void turnCamera() {
	}
	public void showAlarmCloseVoice(int type) {
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			ActionTrackUtil.trackEvent(context, "monitor_vertical_alerticon", "TJ_MONITOR_VERTICAL_ALERTICON");
		} else {
			ActionTrackUtil.trackEvent(context, "monitor_full_alerticon", "TJ_MONITOR_FULL_ALERTICON");
		}

		int state = 0;
		// Types 13 and 54 give bar state 2, others 0; the bar is shown once and removed after 15
		// s.
		if (type == 13 || type == 54) {
			state = 2;
		}
		if (!isShowAlarmClose) {
			if (alarmClose == null) {
				alarmClose = new AlarmCloseVoice(context, contact.contactId);
				alarmClose.setcloseClickListener(clistener);
				if (!control_list.isEmpty()) {
					alarmClose.setMargin();
				}
				alarmClose.setState(state);
				layout_p2p.addView(alarmClose);
				isShowAlarmClose = true;
				weakHandler.sendEmptyMessageDelayed(HIDE_ALARM_VOICE, 15000L);
			}
		}
	}

	public void setLocation(int[] locations) {
		preSetLocations.clear();
		// Example: 0, 1, 1, 0 gives slots 1 and 2.
		for (int i = 0; i < locations.length; i++) {
			if (locations[i] == 1) {
				preSetLocations.add(i);
			}
		}
	}

	public void setPositionName() {
		// Loads preset names for the device.
		DataManager.findPrepointByDevice(context, contact.contactId);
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
			public void onClick(View view) {
				// Confirming closes the screen.
				if (deleteDialog != null && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
					deleteDialog.dismiss();
				}
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		deleteDialog.show();
	}

	public void showError(String error, int code) {
		LogUtils.d("MonitorActivity", "error = " + error + ", code = " + code);
		if (!rejectMonitor) {
			pView.release();
			DeviceCommander.getInstance().setPlayEnabled(false, channelId);
		}
		// This error text goes to callDeviceById.
		if (error.contains("30102005")) {
			callDeviceById();
			return;
		}
		// 首次失败且不是这些错误码时，延迟200ms再重连一次
		if (!connectSenconde && code != 9 && code != 0 && code != 3 && code != 4 && code != 5 && code != 7) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(200L);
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
		if (loadErrorView != null && code != 9) {
			// Code 0 shows the error for owners, else a permission text; offline overrides.
			if (code == 0) {
				if (contact != null && contact.getAddType() == 0) {
					loadErrorView.setError(error);
				} else {
					loadErrorView.setError(getResources().getString(R.string.insufficient_permission));
				}
			} else {
				loadErrorView.setError(error);
				stopTouchTimer();
			}
			if (contact.onLineState == 0) {
				loadErrorView.setError(getResources().getString(R.string.device_offline_error));
			}
			loadErrorView.setVisibility(View.VISIBLE);
		}
		if (code == 0) {
			showPasswordErrorDialog();
		}
	}

	public void showExpulsionDialog(final GridPopupMenu.MenuItem item) {
		expulsionDialg = new ConfirmOrCancelDialog(context, R.color.dialog_btn_blue, R.color.dialog_btn_gray);
		SpannableStringBuilder title = Utils.getTwoColorSizeStyleString(getResources()
				.getString(R.string.drive_away_title) + "\n\n", getResources().getString(R.string.drive_away_content),
				getResources().getColor(R.color.tip_title_text), getResources().getColor(R.color.tip_content_text),
				(int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_15),
				(int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_14));
		expulsionDialg.setTitle(title);
		// The yes slot is labelled cancel and turns the item off; the no slot confirms and sends
		// expulsion on.
		expulsionDialg.setTextYes(getResources().getString(com.jwsd.libzxing.R.string.cancel));
		expulsionDialg.setTextNo(getResources().getString(R.string.confirm_2a9));
		expulsionDialg.setOnYesClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				expulsionDialg.dismiss();
				item.setOpen(false);
				mCenterGridCtlView.setNotifyData();
				mCenterGridCtlView2.setNotifyData();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		expulsionDialg.setOnNoClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				expulsionDialg.dismiss();
				byte[] expulsionStateData = GarageLightState.getSetExpulsionStateData(1);
				garageLightState.setExpulsionState(1);
				DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(),
						expulsionStateData, contact.getDeviceIp());
				showLoadingDialog();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		expulsionDialg.show();
	}

	public void showGetSuccessDialog() {
		if (getConfirmDialog != null && getConfirmDialog.isShowing()) {
			return;
		}
		getConfirmDialog = new ConfirmDialog(this);
		getConfirmDialog.setTitle(getResources().getString(R.string.get_success_3c6) + "!" + getResources().getString(R.string.get_success_tip));
		getConfirmDialog.setGravity(Gravity.CENTER);
		getConfirmDialog.setCancelable(false);
		getConfirmDialog.setCanceledOnTouchOutside(false);
		getConfirmDialog.setTxButton(getResources().getString(R.string.got_it));
		getConfirmDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				// Confirming continues the chain.
				if (getConfirmDialog != null && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
					getConfirmDialog.dismiss();
				}
				checkNeedUpdateDevice();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		getConfirmDialog.show();
	}

	public void showPasswordErrorDialog() {
		// With no contact a plain dialog shows; else the util chooses.
		if (contact == null) {
			if (passwordErrorDialog == null) {
				passwordErrorDialog = new PasswordErrorDialog(this);
			}
			if (!passwordErrorDialog.isShowing()) {
				passwordErrorDialog.show();
			}
			return;
		}
		LogUtils.d("MonitorActivity", "addType = " + contact.getAddType());
		if (passwordErrorDialog == null) {
			passwordErrorDialog = new PasswordErrorDialog(this);
		}
		if (!passwordErrorDialog.isShowing()) {
			ShowPasswordErrorUtil.showPasswordError(this, contact, passwordErrorDialog);
		}
	}

	public void showPasswordInput(Contact contact) {
		// Opens the password input once.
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
		// Confirming closes the screen.
		resetDialog = new ConfirmDialog(this);
		resetDialog.setTitle(getResources().getString(R.string.insufficient_permission) + "!\n" + getResources().getString(R.string.reset_device_tip));
		resetDialog.setGravity(Gravity.CENTER);
		resetDialog.setTxButton(getResources().getString(R.string.got_it));
		resetDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				if (resetDialog != null && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
					resetDialog.dismiss();
				}
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		resetDialog.show();
	}

	public void showSingleHangupDialog() {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			return;
		}
		confirmDialog = new ConfirmDialog(context);
		confirmDialog.setTitle(getResources().getString(R.string.call_hung_up));
		// Confirming or dismissing both reject.
		confirmDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				reject();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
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
		// Confirming closes the screen.
		unUseDialog = new ConfirmDialog(this);
		unUseDialog.setTitle(getResources().getString(R.string.device_unused_title));
		unUseDialog.setGravity(Gravity.CENTER);
		unUseDialog.setTxButton(getResources().getString(R.string.got_it));
		unUseDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				if (unUseDialog != null && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
					unUseDialog.dismiss();
				}
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		unUseDialog.show();
	}

	private void setViewModeChange(boolean isAnim) {

		if (p_control == null) {
			return;
		}

		// Only acts when the panel is open.
		if (p_control.getMoreBtnStatus()) {
			//横屏当前在展开更多控制条,那么mCenterGridCtlView和center_ctl_fl都可见
			dismissRememberPointPopWindow();

			hideModeControl(isAnim);

			p_control.setMoreBtnStatus(false);
		}
	}

	private void getLampState(byte lampIndex, Sensor sensor) {
		// Asks only controllable sensors.
		if (sensor.isControlSensor()) {
			FisheyeSetHandler.getInstance()
					.sGetLampStatu(contact.getRealContactID(), contact.getPassword(), lampIndex, sensor.getSensorData());
		}
	}

	private void hideModeControl(boolean isAnim) {

		// With animation the grid or container fades; without, views switch at once.
		if (isAnim) {
			ActionTrackUtil.trackEvent(context, "monitor_more_close", "TJ_MONITOR_MORE_CLOSE");
			//自转Gride隐藏动画
			if (hasHeadPermission) {
				Animation hideAnimation = AnimationUtils.loadAnimation(MonitorActivity.this, R.anim.grid_hide_animation);
				hideAnimation.setAnimationListener(grideHideAnimationListener);
				mCenterGridCtlView.startAnimation(hideAnimation);
			} else {
				//定焦Gride隐藏动画
				Animation hideAnimation = AnimationUtils.loadAnimation(MonitorActivity.this, R.anim.grid_hide_animation);
				hideAnimation.setAnimationListener(grideHideAnimationListener);
				center_ctl_fl.startAnimation(hideAnimation);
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


	public class MyTask extends TimerTask {
		private MyTask() {
		}

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 计数超过900时结束监控，达到890时提示长时间观看
					currentTime = currentTime + 1;
					// Example: warns from 890 ticks and stops after 900.
					if (currentTime > 900) {
						isTimeOut = true;
						reject(false, false);
						if (pView != null) {
							pView.release();
						}
//						去掉长时间播放超时提示
						if (normalDialog != null) {
							if (CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
								normalDialog.dismiss();
								normalDialog = null;
							}
						}
						stopTouchTimer();

					} else if (currentTime >= 890) {

						if (CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
							showWatchLongTimeDialog();
						}
					}
				}
			});
		}
	}


	private void reject(boolean changeState) {
		// Stops and unregisters, finishing when true.
		reject(changeState, true);
	}

	private void reject() {
		reject(true);
	}

	private void monitorFinish(boolean reject, boolean unRegister) {
		// isReject makes the stop run once per call.
		stopTouchTimer();
		if (unRegister)
			unregistReceiver();
		this.rejectMonitor = reject;
		if (!isReject) {
			isReject = true;
			if (isRecording)
				stopMonitorReocding();
			DeviceCommander.getInstance().stopMonitor(channelId);
		}
		
	}

	public void startMonitorRecoding(Contact contact) {
		LogUtils.d("MonitorActivity", "startMonitorRecoding\uff1a" + contact.contactId);
		try {
			pathName = Utils.getVideoRecodeName(NpcCommon.mThreeNum, contact);
		} catch (NoSuchFieldException | NullPointerException e) {
			com.landalia.utils.T.show(context, R.string.no_storage_card, 2000);
			e.printStackTrace();
		}
		// Success marks recording and shows state 2.
		if (DeviceCommander.getInstance().startRecord(channelId, pathName)) {
			isRecording = true;
			iv_p_video.setSelected(true);
			iv_l_video.setSelected(true);
			ShowRecordStateView(screenOrientation, 2);
			com.landalia.utils.T.showShort(context, R.string.record_started);
		} else {
			com.landalia.utils.T.showLong(context, getResources().getString(R.string.record_not_started));
		}
	}

	public void stopMonitorReocding() {
		isRecording = false;
		this.iv_p_video.setSelected(false);
		this.iv_l_video.setSelected(false);
		// A 0 result is too short; else the save path is shown.
		if (DeviceCommander.getInstance().stopRecord(channelId) == 0) {

			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				ActionTrackUtil.trackEvent(context, "monitor_vertical_too_short", "TJ_MONITOR_VERTICAL_TOO_SHORT");

			} else {
				ActionTrackUtil.trackEvent(context, "monitor_full_too_short", "TJ_MONITOR_FULL_TOO_SHORT");
			}
			com.landalia.utils.T.showLong(context, R.string.recoding_too_short);


		} else {
			String path = AppConfig.Relese.LOCALVIDEO_PATH + File.separator + NpcCommon.mThreeNum
					+ File.separator + contact.contactId;
			com.landalia.utils.T.showLong(context, getResources().getString(R.string.recoding_success) + path);
		}
		DismissRecordStateView();

	}

	@Override
	public void onVideoPTS(final long videoPTS) {
		// Sets the time on the UI thread.
		if(TimeTextView!=null){
			((MonitorActivity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TimeTextView.setTime(videoPTS);
				}
			});
		}
	}
}
