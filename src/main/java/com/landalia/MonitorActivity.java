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

import lib.device.core.DeviceCommander;
import lib.device.core.stats.StatsUtils;
import lib.video.mode.entity.VideoMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorActivity extends BaseMonitorActivity implements View.OnClickListener, View.OnTouchListener,
		UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
	/**
	 * Sensor list shown by the switch popup from grid menu mode 7.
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
					// 2 is the landscape orientation
					if (MonitorActivity.this.screenOrientation == 2) {
						MonitorActivity activity = MonitorActivity.this;
						if (activity.isShowControl) {
							activity.changeControl();
						}
					}
				}
			});
		}
	}

	public static final int CALL_MSG = 17;
	/**
	 * The direction message codes run 48 to 51 and must stay distinct from the other handler
	 * message codes here, since they share weakHandler.
	 */
	public static final int DIRECTION_DOWN_MSG = 49;
	public static final int DIRECTION_LEFT_MSG = 50;
	public static final int DIRECTION_RIGHT_MSG = 51;
	public static final int DIRECTION_UP_MSG = 48;
	public static final int HIDE_ALARM_MSG = 36;
	public static final int HIDE_ALARM_VOICE = 35;
	public static final int HIDE_PORTRIT_TOOLS = 34;
	public static final int LOCKHEIGHT = 112;
	public static final int REQUEST_AUDIO_SPEAK_PERMISSION_ID = 1;
	public static final int REQUEST_RECORD_VIDEO_PERMISSION_ID = 2;
	public static final int REQUEST_SCREEN_SHOT_PERMISSION_ID = 3;
	public static final int SYSROTATIONOPENSTATUS = 1;
	public static final int SwitchH = 107;
	public static final String TAG = "MonitorActivity";
	public static final int WHITELIGHT_MSG = 64;
	public Bitmap TextViewCatch;
	public MoniterTimeTextview TimeTextView;
	public AlarmCloseVoice alarmClose;
	public AlarmCloseVoice alarmCloseVoice;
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
	public int connectType;
	public Contact contact;
	public Context context;
	public MenuRecycleView control_list;
	public int count;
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
	public boolean hasHeadPermission;
	public RelativeLayout header_rl;
	public HeaderView header_view;
	public UploadImageCloudDialog imageDialog;
	public String imgPath;
	public GridPopupMenu.MenuItem infraredItem;
	public InputPasswordDialog inputPwdDialog;
	public boolean isHorizontalFlip;
	public int isSend;
	public boolean isTimeOut;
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
	public int mOrientation;
	public OrientationEventListener mOrientationEventListener;
	public TextView mTvDefinition;
	public int maxVolume;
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
	public PreSetLocationLayout preSetLocationLayout;
	public RememberPontPopWindow prepointPop;
	public GridPopupMenu.MenuItem presetPointItem;
	public float ratio;
	public boolean rejectMonitor;
	public ConfirmDialog resetDialog;
	public RelativeLayout rl_control;
	public RelativeLayout rl_zoom;
	public UpdatePwdDialog rtspDialog;
	public int screenOrientation;
	public ScreenShotDialog screenShotDialog;
	public SeekBar seebar_zoom;
	public int sendCount;
	public GridPopupMenu.MenuItem sensorItem;
	public SwitchPopwindow switchPop;
	public RelativeLayout talking_rl;
	public TimerTask task;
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
	public int videoMode;
	public WeakHandler weakHandler;
	public GridPopupMenu.MenuItem whiteLightItem;
	public Handler whitelightHandler;
	public ImageView zoom_add;
	public ImageView zoom_control_iv;
	public ImageView zoom_reduce;
	/**
	 * Tracks whether behindBr is registered, so that it is unregistered only when it was
	 * registered.
	 */
	public boolean isRegFilter = false;
	public boolean isReject = false;
	public boolean isCloseVoice = false;
	public boolean connectSenconde = false;
	public boolean isRecording = false;
	public boolean isMonitoring = false;
	public boolean isSpeak = false;
	public int defenceState = 0;
	public boolean isDefencePermission = true;
	public boolean bSensorTracker = false;
	public ArrayList<MenuItemView> list = new ArrayList<>();
	/**
	 * -1 means no preset point info has been set.
	 */
	public byte PrePointInfo = -1;
	public boolean isSupportFoucusZoom = false;
	public int currentPosition = 0;
	public boolean isShowAlarmClose = false;
	public boolean isCallAnother = false;
	public boolean isShowControl = true;
	public boolean isShowScreenShot = false;
	public boolean isSurpportOpenDoor = false;
	public boolean isRequestRecord = false;
	/**
	 * lockState and lockIndex start at -1, meaning not known yet.
	 */
	public int lockState = -1;
	public int lockIndex = -1;
	public boolean isToPanorma = false;
	public int lastGarageLightState = 0;
	public int lastExpulsionState = 0;
	public Handler myHandler = new Handler();
	public boolean isH265 = false;
	public boolean isFirstShowRtspUpdate = true;
	public boolean isFirstAdded = false;
	public boolean isOpenStorageService = false;
	/**
	 * -1 means no channel has been chosen.
	 */
	public int channelId = -1;
	public ArrayList<VideoMode> video_modes = new ArrayList<>();
	public boolean isSupportCameraZoom = false;

	/**
	 * Handles the items of the grid control menu, selected by their mode.
	 */
	public GridPopupMenu.OnItemClickedListener itemClickedListener = new GridPopupMenu.OnItemClickedListener() {
		@Override
		public void onItemClicked(GridPopupMenu.MenuItem item) {
			LogUtils.i("MonitorActivity", "Grid popup menu clicked " + item);
			// Cases 2 to 6 show the loading dialog before sending the command. Case 5 is the
			// exception on its "open" path, where it opens a confirmation dialog instead.
			switch (item.getMode()) {
			case 0:
				MonitorActivity.this.playbackAction();
				break;
			case 1:
				MonitorActivity.this.alarmAction();
				break;
			case 2:
				MonitorActivity.this.showLoadingDialog();
				// item.isOpen() picks the state to send: 1 when open, 0 otherwise. The statistics
				// event names follow the same choice. Cases 3 and 4 below use the same pattern for
				// the white light and the light.
				if (item.isOpen()) {
					StatsUtils.onEvent(MonitorActivity.this.context, "monitor_infrared_on", "TJ_MONITOR_INFRARED_ON");
					DeviceCommander.getInstance().setInfraredState(MonitorActivity.this.contact.getRealContactID(),
							MonitorActivity.this.contact.getPassword(), 1,
							MonitorActivity.this.contact.getDeviceIp());
					break;
				}
				StatsUtils.onEvent(MonitorActivity.this.context, "monitor_infrared_off", "TJ_MONITOR_INFRARED_OFF");
				DeviceCommander.getInstance().setInfraredState(MonitorActivity.this.contact.getRealContactID(),
						MonitorActivity.this.contact.getPassword(), 0,
						MonitorActivity.this.contact.getDeviceIp());
				break;
			case 3:
				MonitorActivity.this.showLoadingDialog();
				if (item.isOpen()) {
					StatsUtils.onEvent(MonitorActivity.this.context, "monitor_white_light_on", "TJ_MONITOR_WHITE_LIGHT_ON");
					DeviceCommander.getInstance().setWhiteLightState(MonitorActivity.this.contact.getRealContactID(),
							MonitorActivity.this.contact.getPassword(), 1,
							MonitorActivity.this.contact.getDeviceIp());
					break;
				}
				StatsUtils.onEvent(MonitorActivity.this.context, "monitor_white_light_off", "TJ_MONITOR_WHITE_LIGHT_OFF");
				DeviceCommander.getInstance().setWhiteLightState(MonitorActivity.this.contact.getRealContactID(),
						MonitorActivity.this.contact.getPassword(), 0,
						MonitorActivity.this.contact.getDeviceIp());
				break;
			case 4:
				MonitorActivity.this.showLoadingDialog();
				if (item.isOpen()) {
					StatsUtils.onEvent(MonitorActivity.this.context, "monitor_old_light_on", "TJ_MONITOR_OLD_LIGHT_ON");
					DeviceCommander.getInstance().setLightState(MonitorActivity.this.contact.getRealContactID(),
							MonitorActivity.this.contact.getPassword(), 1,
							MonitorActivity.this.contact.getDeviceIp());
					break;
				}
				StatsUtils.onEvent(MonitorActivity.this.context, "monitor_old_light_off", "TJ_MONITOR_OLD_LIGHT_OFF");
				DeviceCommander.getInstance().setLightState(MonitorActivity.this.contact.getRealContactID(),
						MonitorActivity.this.contact.getPassword(), 0,
						MonitorActivity.this.contact.getDeviceIp());
				break;
			case 5: {
				// Turning expulsion on goes through a confirmation dialog. Only turning it off is
				// sent straight away, as state 0.
				if (item.isOpen()) {
					MonitorActivity.this.showExpulsionDialog(item);
					break;
				}
				MonitorActivity.this.showLoadingDialog();
				byte[] setExpulsionStateData = GarageLightState.getSetExpulsionStateData(0);
				// The local garageLightState is updated before the command is sent. It therefore
				// reflects the requested state, not one the device has confirmed.
				MonitorActivity.this.garageLightState.setExpulsionState(0);
				DeviceCommander.getInstance().sendCustomData(MonitorActivity.this.contact.getRealContactID(),
						MonitorActivity.this.contact.getPassword(), setExpulsionStateData,
						MonitorActivity.this.contact.getDeviceIp());
				break;
			}
			case 6: {
				MonitorActivity.this.showLoadingDialog();
				// Case 6 sends light state 1 when the item is open and 0 otherwise. The local
				// garageLightState is updated first, as in case 5.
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
				// The popup receives the sensors list itself, so it sees whatever the list holds
				// at the time it is shown.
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
				// Unknown modes are ignored, so a menu item with a new mode does nothing until a
				// case is added here.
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
			// Direction codes map to handler messages: 0 to DIRECTION_UP_MSG (48), 1 to
			// DIRECTION_RIGHT_MSG (51), 2 to DIRECTION_DOWN_MSG (49), 3 to DIRECTION_LEFT_MSG
			// (50). Any other code sends nothing.
			if (direction != 0) {
				if (direction != 1) {
					if (direction != 2) {
						if (direction == 3) {
							LogUtils.d("MonitorActivity", "DIRECTION_LEFT");
							if (MonitorActivity.this.weakHandler != null) {
								MonitorActivity.this.weakHandler.sendEmptyMessage(50);
							}
						}
					} else {
						LogUtils.d("MonitorActivity", "DIRECTION_BOTTOM");
						if (MonitorActivity.this.weakHandler != null) {
							MonitorActivity.this.weakHandler.sendEmptyMessage(49);
						}
					}
				} else {
					LogUtils.d("MonitorActivity", "DIRECTION_RIGHT");
					if (MonitorActivity.this.weakHandler != null) {
						MonitorActivity.this.weakHandler.sendEmptyMessage(51);
					}
				}
			} else {
				LogUtils.d("MonitorActivity", "DIRECTION_TOP");
				if (MonitorActivity.this.weakHandler != null) {
					MonitorActivity.this.weakHandler.sendEmptyMessage(48);
				}
			}
		}

		@Override
		public void onLongPressedUp(int direction, int x, int y) {
			// All four direction messages are removed whichever direction was released. Any queued
			// or repeating movement message stops on release, even if the pressed direction
			// changed mid-gesture.
			if (MonitorActivity.this.weakHandler != null) {
				MonitorActivity.this.weakHandler.removeMessages(51);
				MonitorActivity.this.weakHandler.removeMessages(50);
				MonitorActivity.this.weakHandler.removeMessages(49);
				MonitorActivity.this.weakHandler.removeMessages(48);
			}
		}
	};

	public PopupWindow.OnDismissListener onDismissedListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			LogUtils.d("MonitorActivity", "PopupWindow onDismiss");
			// Clears the title's selected state when a popup is dismissed, so the title no longer
			// shows as expanded.
			MonitorActivity.this.titleTv.setSelected(false);
		}
	};

	/**
	 * Switches the monitor to another device chosen from the device list.
	 */
	public MonitorDeviceListView.OnItemClickedListener onItemClickedListener = new MonitorDeviceListView.OnItemClickedListener() {
		@Override
		public void onItemClicked(ContactDevice device) {
			StatsUtils.onEvent(MonitorActivity.this.context, "monitor_switch_device", "TJ_MONITOR_SWITCH_DEVICE");
			// The list is closed first so it is dismissed in both branches below.
			if (MonitorActivity.this.mMonitorDeviceListView != null
					&& MonitorActivity.this.mMonitorDeviceListView.isShowing()) {
				MonitorActivity.this.mMonitorDeviceListView.dismiss();
			}
			// Picking the device already on screen only closes the list and keeps the current
			// session. Otherwise the title selection is cleared and seeMonitor switches to the
			// chosen contact.
			if (device.getContact().contactId.equals(MonitorActivity.this.contact.contactId)) {
				return;
			}
			MonitorActivity.this.titleTv.setSelected(false);
			MonitorActivity.this.seeMonitor(device.getContact().contactId, false);
		}
	};

	public MonitorBottomControlView.OnModeClickedListener onModeClickedListener = new MonitorBottomControlView.OnModeClickedListener() {
		@Override
		public void onModeClicked(boolean show) {
			LogUtils.d("MonitorActivity", "onModeClickedListener onModeClicked\uff1a" + show);
			// Playback is offered unless a shared device lacks the permission for it
			if (!MonitorActivity.this.containsIndex(0) && (MonitorActivity.this.contact.getAddType() != 2
					|| !MonitorActivity.this.contact.isStartPermissionManage()
					|| MonitorActivity.this.contact.hasPermission(5))) {
				MonitorActivity.this.menuItemList.add(MonitorActivity.this.playbackItem);
			}
			// The alarm item is added only if index 1 is not already in the list. Because && binds
			// tighter than ||, this reads: add type 0, or add type 1, or (add type 2 with
			// permission management on and permission 6 granted). So a type 2 contact with
			// permission management off does not get the alarm item, unlike playback above.
			if (!MonitorActivity.this.containsIndex(1) && (MonitorActivity.this.contact.getAddType() == 0
					|| MonitorActivity.this.contact.getAddType() == 1 || MonitorActivity.this.contact.getAddType() == 2
					&& MonitorActivity.this.contact.isStartPermissionManage()
					&& MonitorActivity.this.contact.hasPermission(6))) {
				GridPopupMenu.MenuItem item = MonitorActivity.this.alarmItem;
				MonitorActivity activity = MonitorActivity.this;
				// The open state is refreshed from alarmOn each time the menu is built, even
				// though the item object is reused.
				item.setOpen(activity.alarmOn(activity.contact));
				MonitorActivity.this.menuItemList.add(MonitorActivity.this.alarmItem);
			}
			// The multi item has no permission rule; the index check alone keeps it single.
			if (!MonitorActivity.this.containsIndex(9)) {
				MonitorActivity.this.menuItemList.add(MonitorActivity.this.multiItem);
			}
			// Both grid views get the same list instance, so later changes to menuItemList show up
			// in both.
			MonitorActivity.this.mCenterGridCtlView.setMenuList(MonitorActivity.this.menuItemList);
			MonitorActivity.this.mCenterGridCtlView2.setMenuList(MonitorActivity.this.menuItemList);
			if (show) {
				MonitorActivity.this.showModeControl();
			} else {
				MonitorActivity.this.hideModeControl();
			}
		}

		@Override
		public void onMuteClicked(boolean mute) {}

		@Override
		public void onRecordClicked(boolean record) {}

		@Override
		public void onScreenShot() {}

		@Override
		public void onSpeakClicked(boolean speak) {}
	};

	/**
	 * Leaves the monitor when the exit broadcast arrives.
	 */
	public BroadcastReceiver behindBr = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the exit action is handled; any other action this receiver is registered for is
			// ignored. reject(false) runs before finish so the monitor session is ended before the
			// activity closes.
			if ("com.quareza.EXIT_MONITOR".equals(intent.getAction())) {
				MonitorActivity.this.reject(false);
				MonitorActivity.this.finish();
			}
		}
	};
}
