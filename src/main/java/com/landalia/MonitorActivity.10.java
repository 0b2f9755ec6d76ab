package com.landalia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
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
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.DevOfflinePromptDialog;
import com.landalia.widget.GuideRelayout;
import com.landalia.widget.HeaderView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.RememberPontPopWindow;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.MediaPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import lib.device.command.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import lib.video.definition.model.VideoMode;
import java.util.ArrayList;

public class MonitorActivity extends BaseMonitorActivity implements View.OnClickListener,
		View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

	public Context context;
	public TextView titleTv;
	public Intent mIntent;
	public Contact contact;
	public RelativeLayout header_rl;
	public HeaderView header_view;

	public RelativeP2PView layout_p2p;
	public RelativeLayout layout_title;//头部

	public boolean isRecording = false;

	public boolean isMonitoring = false;

	public boolean isSpeak = false;

	public int currentPosition = 0;

	public boolean isShowAlarmClose = false;

	public MonitorTitleView titleViewLand;
	public MonitorTitleView titleViewPor;
	public boolean isSurpportOpenDoor = false;

	public boolean isRequestRecord = false;

	public GuideRelayout guide;

	public AlarmCloseVoice alarmClose;
	public RememberPontPopWindow prepointPop;
	public AudioManager audioManager;
	public int currentVolume;
	public int connectType;
	public NormalDialog loadDialog;
	public IoTListPopupWindow mDefinitionPopupWindow;
	public DirectionControlView mDirectionControlView;
	public ImageView mIvDirectSwitch;
	public MonitorDeviceListView mMonitorDeviceListView;
	public TextView mTvDefinition;
	public ArrayList<String> multiList;
	public int screenOrientation;
	public UpdatePwdManger updatePwdManger;
	public int videoMode;
	public Handler whitelightHandler;
	public ImageView zoom_control_iv;
	public Handler myHandler = new Handler();
	public int channelId = -1;
	public ArrayList<VideoMode> video_modes = new ArrayList<>();
	public boolean h265RecordScreen = false;

	/**
	 * Pressing Home hangs up the call before the base class handles it.
	 */
	@Override
	public void onHomePressed() {
		reject();
		super.onHomePressed();
	}

	public WeakHandler weakHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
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
		// Callers may omit the multi-monitor list, so an empty list stands in for null and later
		// code never has to check it.
		if(multiList == null){
			multiList =   new ArrayList<String>();
		}
		initUI();
		// On a direct connection (connectType 0) to a contact that cannot be monitored, only the
		// password error dialog is shown. Status, volume and the video view are never set up, and
		// whitelightHandler stays null.
		if(connectType == 0 && contact != null && !contact.isCanMonitor()) {
			showPasswordErrorDialog();
			return;
		}

		getStatus();
		getCurrentAndMaxVolume();
		initp2pView();
		whitelightHandler = new Handler();
		// A null contact still gets the video view, but the storage dialog is skipped. Many click
		// paths later dereference contact without a check.
		if(contact == null){
			return;
		}

		StoragePermissionUtil.showStorageDialog(this, context);
	}

	@Override
	public void native_p2p_control(int control) {
		// Control commands go to the channel held in channelId, which is -1 until it is set.
		MediaPlayer.getInstance().native_p2p_control(channelId, control);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with a result of 1, 2 or 3 is passed on to the password manager; any
		// other result, including a cancel, is ignored.
		if (2 == requestCode && (1 == resultCode || 2 == resultCode || 3 == resultCode)) {
			updatePwdManger.comeBackFromH5Web(resultCode);
		}
	}

	/**
	 * The bit rate is pushed to both title bars so either orientation shows the current value, and
	 * a missing bar is skipped.
	 */
	@Override
	public void onAvBytesPerSec(final int bps) {
		if (titleViewPor != null) {
			titleViewPor.setBitRate(bps);
		}
		if (titleViewLand != null) {
			titleViewLand.setBitRate(bps);
		}
	}

	@Override
	public void onCaptureScreenResult(boolean isSuccess, int prepointIndex, boolean isHeaderShot) {
		// A capture requested for H.265 recording only clears the flag here and is otherwise
		// ignored, so it never yields a screenshot, preset image or error toast.
		if (h265RecordScreen) {
			h265RecordScreen = false;
			return;
		}
		if (isSuccess) {
			// -1 is a plain screenshot; any other index is saved as a preset point image
			if (prepointIndex == -1) {
				try {
					new DrawTextImageTask(isHeaderShot ? null : CopyImageHandler, null, context)
							.execute(new String[]{isHeaderShot ? header_view.getHearPath(contact.contactId)
									: (String) Utils.getScreenShotImagePath(contact.contactId, 1).get(0)});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Header shots never become preset images.
				if (isHeaderShot) {
					return;
				}
				try {
					new CopyImgaShootTask(CopyImageHandler, prepointIndex)
							.execute(new String[]{(String) Utils.getScreenShotImagePath(contact.contactId, 1).get(0),
									Utils.getPrepointPath(contact.contactId, prepointIndex)});
				} catch (Exception e) {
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
			// A failed header shot fails silently; only a normal capture shows the failure toast.
			if (isHeaderShot) {
				return;
			}
			T.showShort(context, 2131821065);
		}
	}

	@Override
	public void onCloseBTClick(int channelId){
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
				ActionTrackUtil.trackAction(context, "monitor_vertical_zoom_up", "TJ_MONITOR_VERTICAL_ZOOM_UP");
			} else {
				ActionTrackUtil.trackAction(context, "monitor_full_zoom_up", "TJ_MONITOR_FULL_ZOOM_UP");
			}
			showLoadingDialog();
			// The zoom step is currentPosition plus or minus one. Any range limit is left to
			// setFocusZoom. The loading dialog shows until the result comes back.
			setFocusZoom(currentPosition + 1);
		} else if (i == R.id.zoom_narrow_btn) {
			if (Utils.isFastDoubleClick()) {
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return;
			}
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				ActionTrackUtil.trackAction(context, "monitor_vertical_zoom_down", "TJ_MONITOR_VERTICAL_ZOOM_DOWN");
			} else {
				ActionTrackUtil.trackAction(context, "monitor_full_zoom_down", "TJ_MONITOR_FULL_ZOOM_DOWN");
			}
			showLoadingDialog();
			setFocusZoom(currentPosition - 1);

		} else if (i == 2131300401) {
			showLoadingDialog();
			// A selected zoom icon means the double level is active, so a tap sends level 1;
			// otherwise it sends level 2. The selection state itself is not changed here.
			if (zoom_control_iv.isSelected()) {
				ActionTrackUtil.trackAction(context, "id_camera_zoom_double_to_one", "id_camera_zoom_double_to_one");
				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					ActionTrackUtil.trackAction(context, "monitor_vertical_long", "TJ_MONITOR_VERTICAL_LONG");
				} else {
					ActionTrackUtil.trackAction(context, "monitor_full_long", "TJ_MONITOR_FULL_LONG");
				}
				DeviceCommander.getInstance().switchZoomLevel(contact.getRealContactID(), contact.getPassword(), 1,
						contact.getDeviceIp());
			} else {
				ActionTrackUtil.trackAction(context, "id_camera_zoom_one_to_double", "id_camera_zoom_one_to_double");
				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					ActionTrackUtil.trackAction(context, "monitor_vertical_short", "TJ_MONITOR_VERTICAL_SHORT");
				} else {
					ActionTrackUtil.trackAction(context, "monitor_full_short", "TJ_MONITOR_FULL_SHORT");
				}
				DeviceCommander.getInstance().switchZoomLevel(contact.getRealContactID(), contact.getPassword(), 2,
						contact.getDeviceIp());
			}

		} else if (i == R.id.monitor_port_set_imageBtn) {
			onSetClick();

		} else if (i == R.id.monitor_defence_view_img) {
			ActionTrackUtil.trackAction(context, "defend_landscapeMonitor", "Defence operation in the horizontal screen monitor");
			setDefence();

		} else if (i == R.id.land_history_imagebtn || i == R.id.monitor_port_history_imgbtn) {
			// History and screenshots both need storage permission first. Request codes 2 and 3
			// tell permissionCombinedResult which action to continue.
			PermissionUtils.getPermissionCombined(MonitorActivity.this, 2,
					permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE");

		} else if(i == R.id.land_video_imagebtn || i == R.id.monitor_record_imgbtn){
			setVoiceState();

		} else if(i == R.id.iv_fullscreen_screenshot){
			ActionTrackUtil.trackAction(context, "monitor_vertical_screenshot", "TJ_MONITOR_VERTICAL_SCREENSHOT");
			PermissionUtils.getPermissionCombined(MonitorActivity.this, 3,
					permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE");
		} else if (i == R.id.iv_start_to_port) {
			ActionTrackUtil.trackAction(context, "monitor_full_to_vertical", "TJ_MONITOR_FULL_TO_VERTICAL");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (i == R.id.iv_port_to_start) {
			// Full screen can only be entered while video is playing and talk is off.
			if (isMonitoring && !isSpeak){
				ActionTrackUtil.trackAction(context, "monitor_vertical_to_full", "TJ_MONITOR_VERTICAL_TO_FULL");
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (i == 2131297145) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				ActionTrackUtil.trackAction(context, "monitor_vertical_unlock", "TJ_MONITOR_VERTICAL_UNLOCK");
			} else {
				ActionTrackUtil.trackAction(context, "monitor_full_unlock", "TJ_MONITOR_FULL_UNLOCK");
			}
			openDoor();
		} else if (i == R.id.device_speach_btn || i == R.id.talk_fullscreen_imgbtn) {
			if(isSpeak){
				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					ActionTrackUtil.trackAction(context, "monitor_vertical_intercom2off", "TJ_MONITOR_VERTICAL_INTERCOM2OFF");
				} else {
					ActionTrackUtil.trackAction(context, "monitor_full_intercom2off", "TJ_MONITOR_FULL_INTERCOM2OFF");
				}
				noSpeak();
			}else {
				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					ActionTrackUtil.trackAction(context, "monitor_vertical_intercom2on", "TJ_MONITOR_VERTICAL_INTERCOM2ON");
				} else {
					ActionTrackUtil.trackAction(context, "monitor_full_intercom2on", "TJ_MONITOR_FULL_INTERCOM2ON");
				}
				speak(false);
			}
		}else if(i == 2131296613){
			// Any recording in progress is stopped before hanging up, so the file is closed while
			// the stream is still there.
			if (isRecording){
				stopMonitorReocding();
			}
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				ActionTrackUtil.trackAction(context, "monitor_vertical_back", "TJ_MONITOR_VERTICAL_BACK");
			} else {
				ActionTrackUtil.trackAction(context, "monitor_full_back", "TJ_MONITOR_FULL_BACK");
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
					// The dialog is only dismissed while the activity can still be used. The scan
					// screen is opened and this screen finished either way.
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
			// The definition popup is built once with the current video_modes. Modes added later
			// are not shown in an existing popup.
			if (mDefinitionPopupWindow == null) {

				int width = Utils.dip2px(this, 77);
				int height = Utils.dip2px(this, 120);
				int currentIndex = getPositionByVideoMode();
				mDefinitionPopupWindow = new IoTListPopupWindow(context, width, height,
						video_modes, currentIndex);
				mDefinitionPopupWindow.setOnItemSelectedListener(new IoTListPopupWindow.OnItemSelectedListener() {

					@Override
					public void onItemSelected(int position) {
						LogUtils.i("MonitorActivity", "definition selected " + video_modes.get(position).getDefinitionId());
						// Changing the definition stops a running recording first, because the
						// stream format changes under it.
						if (isRecording) {
							stopMonitorReocding();
						}
						DeviceCommander.getInstance().changeDefinition(video_modes.get(position).getDefinitionId(), channelId);
						// Definition id 5 maps to videoMode 2, id 6 to 0, and id 7 to 1. Any other
						// id sends the command and updates the label, but leaves videoMode
						// unchanged.
						switch (video_modes.get(position).getDefinitionId()) {
							case 5://标清
								videoMode = 2;
								if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
									ActionTrackUtil.trackAction(context, "monitor_vertical_SD",
											"TJ_MONITOR_VERTICAL_SD");
								} else {
									ActionTrackUtil.trackAction(context, "monitor_full_SD",
											"TJ_MONITOR_VERTICAL_SD");
								}
								ActionTrackUtil.trackAction(context, "resolutionSD",
										"Switch resolution for sd");
								break;

							case 6://流畅
								videoMode = 0;
								if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
									ActionTrackUtil.trackAction(context, "monitor_vertical_fluent",
											"TJ_MONITOR_VERTICAL_FLUENT");
								} else {
									ActionTrackUtil.trackAction(context, "monitor_full_fluent",
											"TJ_MONITOR_FULL_FLUENT");
								}
								ActionTrackUtil.trackAction(context, "resolutionLD",
										"Switch resolution for ld");
								break;
							case 7://高清
								videoMode = 1;
								if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
									ActionTrackUtil.trackAction(context, "monitor_vertical_HD",
											"TJ_MONITOR_VERTICAL_HD");
								} else {
									ActionTrackUtil.trackAction(context, "monitor_full_HD",
											"TJ_MONITOR_VERTICAL_HD");
								}
								ActionTrackUtil.trackAction(context, "resolutionHD",
										"Switch resolution for hd");
								break;
						}
						mTvDefinition.setText(video_modes.get(position).getDefinitionName());

					}
				});
				mDefinitionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
			}
			int dx = Utils.dip2px(this, 16);
			// The popup is raised above the label by the label height plus the popup height plus
			// 18 dp, and moved 16 dp to the right. For example, a 40 px label and a 360 px popup
			// give an offset of -(400 + 18 dp).
			int dy = mTvDefinition.getHeight() + mDefinitionPopupWindow.getHeight();
			mDefinitionPopupWindow.showAsDropDown(mTvDefinition, dx, -(dy + DensityUtil.dip2px(context, 18)));

		}else if (i == R.id.iv_fullscreen_camera_turn) {
			// The selected state of the switch icon tracks whether the direction pad is visible.
			// The two are flipped together so they stay in step.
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
			ActionTrackUtil.trackAction(context,"monitor_full_screenshot","TJ_MONITOR_FULL_SCREENSHOT");
			PermissionUtils.getPermissionCombined(MonitorActivity.this, 3,
					permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE");
		}
		// Every click path that does not return early is tracked once here. The fast double click
		// paths track before they return.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * 隐藏加载的弹框
	 */
	public void hindLoadingDialog() {
		// Dismissing is skipped when the activity can no longer be used, so no dialog call is made
		// on a window that is going away.
		if (loadDialog != null && loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
			loadDialog.dismiss();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The orientation is stored before the UI is rebuilt, because the layout and the tracking
		// names read screenOrientation.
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

		if (audioManager != null) {
			// The music stream volume saved at start is put back, undoing any change made while
			// monitoring.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
		}
		if (weakHandler != null) {
			weakHandler.removeCallbacksAndMessages(null);
		}

		// updatePwdManger is used without a null check, so it must be created by initUI before
		// anything can end up here.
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

		// The monitor id is cleared and the connection state reset, so later screens do not treat
		// this device as still open.
		SettingListener.setMonitorID("");
		P2PConnect.setCurrent_state(0);
		// The loading dialog is only dismissed when the activity is not finishing. When it is
		// finishing, the earlier block has already handled the dialog.
		if (!((Activity) context).isFinishing()) {
			hindLoadingDialog();
		}
		myHandler.removeCallbacks(runnable);
		super.onDestroy();
	}

	public long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back must be pressed twice within 2000 ms to hang up. The first press only shows a
			// hint and stores the time. For example, presses at 0 ms and 1500 ms hang up, while
			// presses at 0 ms and 2500 ms only show the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				T.showShort(context, R.string.double_back_exit);
				exitTime = System.currentTimeMillis();
			} else {
				reject();
			}
			// The back event is always consumed here, so the default finish never runs for a back
			// press.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onP2PViewSingleTap() {
		LogUtils.d("MonitorActivity", "onP2PViewSingleTap");
		changeControl();

		changePortControl();
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.d("MonitorActivity", "onPause");
		unregistReceiver();
		P2PConnect.setPlaying(false);
		stopTouchTimer();
		pView.onPause();
		if (guide != null) {
			header_rl.removeView(guide);
			header_rl.setVisibility(View.GONE);
		}
		if(contact != null) {
			// The chosen clarity is saved for each device id, so the next session for that device
			// can start with the same videoMode.
			SharedPreferencesManager.getInstance().putCurrentDeviceClarity(this, contact.contactId, videoMode);
		}
        // The first branch is empty on purpose: while the password update dialog is showing,
        // pausing neither stops recording nor hangs up, so returning from the web page finds the
        // session still open.
        if (updatePwdManger != null && updatePwdManger.dialogShowing()) {
        } else if (isRecording) {
            stopMonitorReocding();
            // Recording is stopped first and the hang-up is delayed by 200 ms, so the stop call
            // runs before the connection is torn down.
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
		// Message 35 is removed first, so no pending message can show the prompt again after it
		// has been hidden.
		weakHandler.removeMessages(35);
		if (alarmClose != null && isShowAlarmClose) {
			layout_p2p.removeView(alarmClose);
			isShowAlarmClose = false;
			// The view is dropped after removal, so the next show builds a new one.
			alarmClose = null;
		}
	}

	public boolean needUpdatePwd;//需要弹出修改密码的弹框
}
