package com.landalia;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Sensor;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.monitor.bean.ContactDevice;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.MonitorDeviceListView;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WindowBrightUtil;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.MyInputPassDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.menulist.MenuItemView;
import com.cydara.entity.AppUpdateResult;
import com.cydara.subscribers.SubscriberListener;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.MediaPlayer;
import com.fenrevo.iotvideo.utils.LogUtils;

import lib.sdk.core.DeviceCommander;
import lib.sdk.core.update.AppUpdateRequester;
import lib.sdk.core.state.AppUpdateState;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorLandActivity extends BaseMonitorActivity implements View.OnClickListener, View.OnTouchListener,
		UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

	public Context context;

	public Contact contact;

	public ImageView iv_p_voice;

	public ImageView iv_l_voice;

	public ImageView iv_full_screen;

	public boolean isCloseVoice = false;

	public int count;

	public AudioManager audioManager;

	public int currentVolume;

	public int maxVolume;

	public Dialog closepassworddialog;

	public Dialog passworddialog;

	public AlarmCloseVoice alarmCloseVoice;

	public RelativeLayout rl_control, layout_title, bottom_control_rl;

	public FrameLayout layout_center;

	public MoniterTimeTextview TimeTextView;

	public RelativeP2PView layout_p2p;

	public TimerTask task;

	public Timer touchTimer;

	public TextView titleTv;

	public ImageView iv_hangup;

	public boolean bSensorTracker = false;

	public LinearLayout l_control;

	public MonitorBottomControlView p_control;

	public MonitorTitleView titleViewLand;

	public MonitorTitleView titleViewPor;

	public ImageView mIvDirectSwitch;

	public TextView mTvDefinition;

	public DirectionControlView mDirectionControlView;

	public MonitorLoadErrorView loadErrorView;

	public RememberPontPopWindow prepointPop;

	public UpdatePwdManger updatePwdManger;

	public WeakHandler weakHandler;

	public boolean hasHeadPermission;

	public boolean needUpdatePwd;

	public boolean isUpdateingPwd;

	public int screenOrientation;

	public int videoMode;

	public ArrayList<MenuItemView> list = new ArrayList<MenuItemView>();

	public boolean isShowControl = true;

	public List<GridPopupMenu.MenuItem> menuItemList;
	public GridPopupMenu mCenterGridCtlView, mCenterGridCtlView2;
	public GridPopupMenu.MenuItem playbackItem;
	public GridPopupMenu.MenuItem presetPointItem;
	public GridPopupMenu.MenuItem alarmItem;
	public GridPopupMenu.MenuItem infraredItem;
	public GridPopupMenu.MenuItem whiteLightItem;
	public GridPopupMenu.MenuItem lightItem;
	public GridPopupMenu.MenuItem sensorItem;
	public GridPopupMenu.MenuItem garageLightItem;
	public GridPopupMenu.MenuItem driveLightItem;
	public GridPopupMenu.MenuItem multiItem;
	public MonitorDeviceListView mMonitorDeviceListView;

	/**
	 * 是否在请求录像
	 */
	public boolean isRequestRecord = false;

	public int channelId = -1;

	public boolean rejectMonitor = false;

	public List<Sensor> sensors = new ArrayList<>();

	private void initData() {
		count = 2;
		rejectMonitor = false;
		// With no contact there is nothing to show or monitor, so the activity closes.
		if (contact == null) {
			LogUtils.e("MonitorLandActivity", "contact null");
			finish();
			return;
		}
		// The name from the global list is preferred, and the passed-in contact's name is used
		// only when the id is absent there. Names are cut to 12 characters.
		Contact c = FList.getInstance().getContactById(contact.contactId);
		if (c == null) {
			LogUtils.e("MonitorLandActivity", "contactById null");
			Utils.setTextWithLimit(titleTv, contact.contactName, 12);// 联系人名称
		} else {
			Utils.setTextWithLimit(titleTv, c.contactName, 12);// 联系人名称
		}
		// The title is set first so it shows even while a password update holds back monitoring.
		if (isUpdateingPwd) {
			return;
		}
		setViewModeChange(false);
		initVideoFormat();
		setUnClickable();
		if (contact != null) {
			startMonitor();
		}

	}

	private void getStatus() {
		if (contact != null) {
			DeviceCommander.getInstance().requestStatus(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
		}
	}

	private void getAllSensorData() {
		FisheyeSetHandler.getInstance().sGetSenSorWorkMode(contact.getRealContactID(), contact.getPassword());
	}

	private void getDeviceState() {
		DeviceCommander.getInstance().requestDeviceState(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
		DeviceCommander.getInstance().requestDeviceConfig(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
		getAllSensorData();
	}

	/**
	 * 获取所有控制类传感器的灯状态
	 */
	private void getLampState(byte state) {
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
		// Returns 1 when auto-rotate is on. A missing setting is treated as 0, which means off.
		int status;
		try {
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
		// Matches a sensor by comparing the four bytes at data[offset..offset+3] with the first
		// four bytes of each sensor's data. The data must hold at least offset+4 bytes, and each
		// sensor's data at least four, or arraycopy throws. The first match in list order wins,
		// and null means no sensor matched.
		byte[] target = new byte[4];
		// This buffer is reused for every sensor, so each pass overwrites all four bytes before
		// the compare.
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
		return sensors.indexOf(sensor);
	}

	private void hideModeControl() {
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
		// Portrait shows the half-screen layout, and the center panel appears only with head
		// permission. Landscape first closes the device list, then shows the side controls and the
		// direction switch only with head permission. Both paths end by restarting the timer.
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
			pView.setChannel(channelId);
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

	/**
	 * Recording starts 500 ms later. isRequestRecord is cleared only after startMonitorRecoding
	 * has run, so it stays true for the whole wait.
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

	/**
	 * Each object is created only if absent, so repeat calls reuse the same task and timer.
	 */
	private void initTimer() {
		LogUtils.e("MonitorLandActivity", "initTimer");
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
		closeVoiceState();
		// 设置静音
		if (audioManager != null) {
			// Besides the icon state, this mutes the device-wide music stream, not only this
			// stream.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		}
	}

	/**
	 * 关闭声音
	 */
	private void closeVoiceState() {
		isCloseVoice = true;
		iv_p_voice.setImageResource(2131231723);
		iv_l_voice.setImageResource(2131231721);
	}

	/**
	 * 创建输入密码框
	 */
	private void createPassDialog(String msg) {
		passworddialog = new MyInputPassDialog(context, Utils.getStringByResouceID(2131821087), msg, getResources().getString(2131820641), listener);
		passworddialog.show();
	}

	private void closecreatePassDialog(String msg, AlarmCloseVoice alarmCloseVoice) {
		this.alarmCloseVoice = alarmCloseVoice;
		closepassworddialog = new MyInputPassDialog(context, Utils.getStringByResouceID(2131821932), msg, getResources().getString(2131820641), closelistener);
		closepassworddialog.show();
	}

	/**
	 * 切换陀螺仪
	 */
	private void changeGyro() {
		// Gesture 5 with argument 1 turns gyro tracking on and 0 turns it off. The flag is flipped
		// before the call, so it changes even when the call throws.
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
		// Only 180 and 360 panoramas change shape, using modes 0 and 3. Other devices are left as
		// they are.
		if (contact != null && contact.is180Panorama()) {
			Utils.setSelectMode(contact, 0);
			pView.setShapeType(Utils.getShapeType(contact, 0));
		} else if (contact != null && contact.is360Panorama()) {
			Utils.setSelectMode(contact, 3);
			pView.setShapeType(Utils.getShapeType(contact, 3));
		}
	}

	private void changeControl() {

		// The show/hide toggle for the title and controls works only in landscape. In portrait,
		// changePortControl toggles the bottom bar instead.
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			return;
		}

		if (isShowControl) {
			Animation hideAnim = AnimationUtils.loadAnimation(this, 2130771981);
			hideAnim.setAnimationListener(animationListener);
			Animation hideControlAnim = AnimationUtils.loadAnimation(this, 2130771981);
			rl_control.startAnimation(hideControlAnim);
			titleViewLand.startAnimation(hideAnim);
		} else {
			// The title is made visible before the show animation starts so the animation has
			// something to draw.
			titleViewLand.setVisibility(View.VISIBLE);
			Animation showAnim = AnimationUtils.loadAnimation(this, 2130771980);
			showAnim.setAnimationListener(animationListener);
			Animation showControlAnim = AnimationUtils.loadAnimation(this, 2130771980);
			titleViewLand.startAnimation(showAnim);
			rl_control.startAnimation(showControlAnim);
			// Showing the controls restarts the timer, so they hide again after idle time.
			startTimer();
		}

	}

	/**
	 * 检查是否需要同步设备升级信息
	 */
	private void checkNeedUpdateDevice() {
		boolean isNeedUpdateApp = SharedPreferencesManager.getInstance().getIsNeedUpdateApp(this, contact.contactId);
		// The update request goes out only when an update is flagged for this contact and the app
		// update state doesn't already need one. Every path, including errors, ends in
		// checkNeedUpdatePwd or startMonitor, so monitoring still begins after the check.
		if (isNeedUpdateApp && !AppUpdateState.getInstance().isNeedUpdate()) {
			AppUpdateRequester.getInstance().requestUpdate(new SubscriberListener<AppUpdateResult>() {
				@Override
				public void onNext(AppUpdateResult appUpdateResult) {
					// The callback can arrive after the activity has dropped its context, so it
					// does nothing then.
					if (context == null) {
						return;
					}
					if (Utils.isTostCmd(appUpdateResult)) {
						T.showLong(context, Utils.GetToastCMDString(appUpdateResult));
						return;
					}
					switch (appUpdateResult.getError_code()) {
						case "0":// 操作成功
							if (1 == appUpdateResult.getUpdateFlag()) {// 有新版本
								showAppUpdateDialog(appUpdateResult, true);
							} else {// 无新版本
								checkNeedUpdatePwd();
							}
							break;
						// These two error codes broadcast a session error and start neither the
						// password check nor monitoring.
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

	/**
	 * While the password is being updated, isUpdateingPwd stays true. initData checks it and
	 * returns before starting monitoring, so a password update and a stream never start together.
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
	 * Maps videoMode to a list position. For contactType 2, mode 0 gives 1 and any other mode
	 * gives 0. For every other type, mode 1 gives 0, mode 0 gives 2 and any other mode gives 1.
	 */
	private int getPositionByVideoMode() {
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
		if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
			return;
		}
		// When the bottom bar is shown in portrait, message 34 is scheduled for 5000 ms later. Any
		// earlier pending one is removed first, so only the latest show counts.
		if (hidePortroitTools) {
			Animation hideAnim = AnimationUtils.loadAnimation(this, 2130771981);
			hideAnim.setAnimationListener(portAnimationListener);
			bottom_control_rl.startAnimation(hideAnim);
		} else {
			Animation showAnim = AnimationUtils.loadAnimation(this, 2130771980);
			showAnim.setAnimationListener(portAnimationListener);
			bottom_control_rl.startAnimation(showAnim);
			weakHandler.removeMessages(34);
			weakHandler.sendEmptyMessageDelayed(34, 5000);
		}
	}

	/**
	 * 获取目前声音地音量,最高音量
	 */
	private void getCurrentAndMaxVolume() {
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * The view is nulled after removal, so a second call does nothing.
	 */
	private void hideTimeTextView() {
		if (TimeTextView != null) {
			layout_p2p.removeView(TimeTextView);
			TimeTextView = null;
		}
	}

	/**
	 * Returns true if any menu item has this index. An empty list gives false.
	 */
	private boolean containsIndex(int index) {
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
	 * The shape change waits 800 ms after this call.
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
		// IoT devices are left out, and the entry whose id matches the current contact is marked
		// as selected. The list view is sized from the full contact count, IoT devices included,
		// and is built only once.
		List<Contact> contactList = FList.getInstance().list();
		List<ContactDevice> deviceList = new ArrayList<ContactDevice>();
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
		DEFAULT_DRAWABLE_ARRAY = new int[] { 2131231730, 2131231661, 2131231685,
 2131231691, 2131231689, 2131231673,
				2131231679, 2131231751, 2131231733, 2131231715 };
		DEFAULT_NAME_ARRAY = new String[] { getResources().getString(2131822179),
 getResources().getString(2131822393),
				getResources().getString(2131821627), getResources().getString(2131822928),
				getResources().getString(2131821775), getResources().getString(2131821493),
				getResources().getString(2131821492), getResources().getString(2131822415),
				getResources().getString(2131822090), getResources().getString(2131821923) };
		// Each item's first argument is its index in the default arrays, so drawable, name and
		// control mode stay in step for that feature. The shared menu list starts empty, and both
		// grid views show the same list instance.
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

}
