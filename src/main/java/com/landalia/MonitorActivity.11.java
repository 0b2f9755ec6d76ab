package com.landalia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.GarageLightState;
import com.landalia.entity.Sensor;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.global.AppConfig;
import com.landalia.global.NpcCommon;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.ShowPasswordErrorUtil;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.CountTimeDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.PasswordErrorDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.menulist.MenuRecycleView;
import com.p2p.core.BaseMonitorActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import core.device.control.DeviceCommander;
import app.netconfig.ActionTrackUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

public class MonitorActivity extends BaseMonitorActivity
		 implements View.OnClickListener, View.OnTouchListener,
		UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

	public Context context;
	public InputPasswordDialog inputPwdDialog;
	public ConfirmDialog confirmDialog,getConfirmDialog, resetDialog;
	public ConfirmDialog deleteDialog, unUseDialog;
	public ConfirmOrCancelDialog expulsionDialg;
	public GarageLightState garageLightState;

	public boolean hasHeadPermission;


	public boolean isReject = false;
	public boolean connectSenconde = false;
	public boolean isRecording = false;
	public boolean isMonitoring = false;
	public boolean isShowAlarmClose = false;
	public boolean isTimeOut;

	public boolean isShowControl = true;

	public boolean rejectMonitor;
	public MenuRecycleView control_list;


	public ImageView iv_p_video,iv_l_video;
	public MonitorLoadErrorView loadErrorView;
	public RelativeP2PView layout_p2p;
	public FrameLayout center_ctl_fl;
	public DirectionControlView mCenterDirectionCtlView;
	public GridPopupMenu mCenterGridCtlView, mCenterGridCtlView2;

	public MonitorBottomControlView p_control;
	public  Bitmap TextViewCatch;
	public PasswordErrorDialog passwordErrorDialog;
	public String pathName = "";
	public int channelId = -1;

	public int screenOrientation;
	public WeakHandler weakHandler;
	public AlarmCloseVoice alarmClose;
	public MoniterTimeTextview TimeTextView;
	public CountTimeDialog normalDialog;
	public Contact contact;
	public ArrayList<Integer> preSetLocations = new ArrayList<>();
	public AlarmCloseVoice.closeClickListener clistener = new AlarmCloseVoice.closeClickListener() {
		@Override
		public void onclose(String contactId, int state) {
			showCloseVoiceDialog(contact, alarmClose);
		}
	};
	public int currentTime = 0;

	/**
	 * The time label is cached as a bitmap before a capture so it can be drawn onto the snapshot.
	 */
	@Override
	public void onPreCapture(int iResult, int iPTS) {
		if (TimeTextView != null){
		TimeTextView.setDrawingCacheEnabled(true);
		TextViewCatch = TimeTextView.getDrawingCache();
		}
	}

	//	发现设备已在别处登录
	@Override
	public int onPreFinshByLoginAnother() {
		reject();
		return super.onPreFinshByLoginAnother();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Receivers are registered again and data reloaded on every resume, pairing with the
		// unregister done when monitoring finishes.
		regFilter();
		initData();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public class MyTimerTask extends TimerTask {
		@Override
		public void run() {
		((MonitorActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The timer hides the controls only in landscape and only while they are shown, so
				// it never toggles them back on.
				if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						if ((isShowControl))changeControl();
				}
			}
		});
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {

		// Push-to-talk: press starts audio permission or intercom only while monitoring, release
		// always stops speaking; returning false on a press while not monitoring lets the release
		// go unhandled here.
		if (v.getId() == R.id.v_intercom) {
			LogUtils.d("MonitorActivity","onTouch");
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!isMonitoring)
						return false;
					ActionTrackUtil.trackEvent(context, "monitor_vertical_intercom1", "TJ_MONITOR_VERTICAL_INTERCOM1");
					requestAudioPermission();
					return true;

				case MotionEvent.ACTION_UP:
					noSpeak();
					return true;
			}
		} else if (v.getId() == R.id.full_intercom) {
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!isMonitoring)
						return false;
					//横屏对讲按钮打点
					ActionTrackUtil.trackEvent(context, "monitor_full_intercom1", "TJ_MONITOR_FULL_INTERCOM1");
					requestAudioPermission();
					return true;

				case MotionEvent.ACTION_UP:
					noSpeak();
					return true;
			}
		}
		return false;
	}

	@Override
	public int getActivityInfo() {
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
		// Alarm types 13 and 54 show the close-voice view in state 2; every other type uses state
		// 0.
		if (type == 13 || type == 54) {
			state = 2;
		}
		// The view is added at most once; isShowAlarmClose and the non-null alarmClose both block
		// re-adding, and message 35 is posted to the weak handler 15 s after it appears.
		if (!isShowAlarmClose) {
			if (alarmClose == null) {
				alarmClose = new AlarmCloseVoice(context, contact.contactId);
				alarmClose.setcloseClickListener(clistener);
				// The view is given a margin only when the control list has entries.
				if (!control_list.isEmpty()) {
					alarmClose.setMargin();
				}
				alarmClose.setState(state);
				layout_p2p.addView(alarmClose);
				isShowAlarmClose = true;
				weakHandler.sendEmptyMessageDelayed(35, 15000L);
			}
		}
	}

	/**
	 * Rebuilds the preset list from a flag array: each index whose value is 1 is kept, e.g.
	 * {0,1,0,1} gives [1, 3]. Other values, such as 2, are ignored.
	 */
	public void setLocation(int[] locations) {
		preSetLocations.clear();
		for (int i = 0; i < locations.length; i++) {
			if (locations[i] == 1) {
				preSetLocations.add(i);
			}
		}
	}

	public void setPositionName() {
		DataManager.findPrepointByDevice(context, contact.contactId);
	}

	public void showDeleteDialog() {
		// Each show method returns while its dialog is already showing, so repeated triggers never
		// stack copies.
		if (deleteDialog != null && deleteDialog.isShowing()) {
			return;
		}
		deleteDialog = new ConfirmDialog(context);
		deleteDialog.setTitle(context.getResources().getString(2131821331));
		deleteDialog.setGravity(17);
		deleteDialog.setTxButton(context.getResources().getString(2131821608));
		deleteDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				// The dialog is dismissed only while the activity is usable, but finish runs
				// either way.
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
		// Playback is stopped only while the monitor has not been rejected, so a failure arriving
		// after a hang-up does not touch the player again.
		if (!rejectMonitor) {
			pView.stopPlay();
			DeviceCommander.getInstance().setPlayEnabled(false, channelId);
		}
		// An error text containing this code skips the error view and the retry flag entirely and
		// re-dials by id straight away.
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
		// Code 9 never shows the error view; code 0 shows the raw error only for contacts with add
		// type 0, otherwise a fixed resource string.
		if (loadErrorView != null && code != 9) {
			if (code == 0) {
				if (contact != null && contact.getAddType() == 0) {
					loadErrorView.setError(error);
				} else {
					loadErrorView.setError(getResources().getString(2131821667));
				}
			} else {
				loadErrorView.setError(error);
				stopTouchTimer();
			}
			// The offline message overrides whatever error text was set above when the contact's
			// online state is 0; this line expects contact to be non-null.
			if (contact.onLineState == 0) {
				loadErrorView.setError(getResources().getString(2131822079));
			}
			loadErrorView.setVisibility(View.VISIBLE);
		}
		// Code 0 also opens the password error dialog, after the error view has been updated.
		if (code == 0) {
			showPasswordErrorDialog();
		}
	}

	public void showExpulsionDialog(final GridPopupMenu.MenuItem item) {
		expulsionDialg = new ConfirmOrCancelDialog(context, 2131100231, 2131100232);
		SpannableStringBuilder title = Utils.getTwoColorSizeStyleString(getResources()
				.getString(2131822109) + "\n\n", getResources().getString(2131822110),
				getResources().getColor(2131100254), getResources().getColor(2131100057),
				(int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_15),
				(int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_14));
		expulsionDialg.setTitle(title);
		expulsionDialg.setTextYes(getResources().getString(com.jwsd.libzxing.R.string.cancel));
		expulsionDialg.setTextNo(getResources().getString(2131821225));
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
				// Choosing to proceed sends expulsion state 1 to the device and records it locally
				// before the loading dialog appears; cancelling only switches the menu item off
				// and refreshes both grids.
				expulsionDialg.dismiss();
				byte[] expulsionStateData = GarageLightState.getSetExpulsionStateData(1);
				garageLightState.setExpulsionState(1);
				DeviceCommander.getInstance().sendCustomCmd(contact.getRealContactID(), contact.getPassword(),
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
		getConfirmDialog.setTitle(getResources().getString(2131821510) + "!" + getResources().getString(2131821511));
		getConfirmDialog.setGravity(17);
		getConfirmDialog.setCancelable(false);
		getConfirmDialog.setCanceledOnTouchOutside(false);
		getConfirmDialog.setTxButton(getResources().getString(2131821608));
		getConfirmDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				if (getConfirmDialog != null && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
					getConfirmDialog.dismiss();
				}
				// After confirming, the device update check runs whether or not the dialog could
				// be dismissed.
				checkNeedUpdateDevice();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		getConfirmDialog.show();
	}

	public void showPasswordErrorDialog() {
		// Without a contact the plain dialog is shown; with one, the helper decides how the
		// password error is presented.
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
		resetDialog.setTitle(getResources().getString(2131821667) + "!\n" + getResources().getString(2131821836));
		resetDialog.setGravity(17);
		resetDialog.setTxButton(getResources().getString(2131821608));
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
		confirmDialog.setTitle(getResources().getString(2131821376));
		confirmDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				reject();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		// Both confirm and dismiss call reject; reject guards repeated stops through isReject.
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
		unUseDialog.setTitle(getResources().getString(2131822474));
		unUseDialog.setGravity(17);
		unUseDialog.setTxButton(getResources().getString(2131821608));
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

		// The more-controls panel is closed only when it is currently open, then its button state
		// is cleared.
		if (p_control.getMoreBtnStatus()) {
			//横屏当前在展开更多控制条,那么mCenterGridCtlView和center_ctl_fl都可见
			dismissRememberPointPopWindow();

			hideModeControl(isAnim);

			p_control.setMoreBtnStatus(false);
		}
	}

	private void getLampState(byte lampIndex, Sensor sensor) {
		// Lamp state is queried only for sensors that are control sensors.
		if (sensor.isControlSensor()) {
			FisheyeSetHandler.getInstance()
					.sGetLampStatu(contact.getRealContactID(), contact.getPassword(), lampIndex, sensor.getSensorData());
		}
	}

	private void hideModeControl(boolean isAnim) {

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
					if (currentTime > 900) {
						isTimeOut = true;
						reject(false, false);
						if (pView != null) {
							pView.stopPlay();
						}
//						去掉长时间播放超时提示
						if (normalDialog != null) {
							// The dialog is dismissed only while the activity is still usable, so
							// a finishing activity does not get a dismiss on a dead window.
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


	/**
	 * Shorthands: reject() means reject(true, true).
	 */
	private void reject(boolean changeState) {
		reject(changeState, true);
	}

	private void reject() {
		reject(true);
	}

	private void monitorFinish(boolean reject, boolean unRegister) {
		stopTouchTimer();
		if (unRegister)
			unregistReceiver();
		this.rejectMonitor = reject;
		// isReject makes the stop work run once: recording is stopped and the channel's monitor
		// closed only on the first call, while the timer stop, unregister and rejectMonitor update
		// repeat on every call.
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
			com.landalia.utils.T.show(context, 2131822384, 2000);
			e.printStackTrace();
		}
		// If the name lookup failed, pathName keeps its previous value and recording is still
		// attempted with it.
		if (DeviceCommander.getInstance().startRecord(channelId, pathName)) {
			isRecording = true;
			iv_p_video.setSelected(true);
			iv_l_video.setSelected(true);
			ShowRecordStateView(screenOrientation, 2);
			com.landalia.utils.T.showShort(context, 2131822275);
		} else {
			com.landalia.utils.T.showLong(context, getResources().getString(2131820982));
		}
	}

	public void stopMonitorReocding() {
		// The flag and both buttons are reset before the duration check so the UI leaves the
		// recording state whatever the result.
		isRecording = false;
		this.iv_p_video.setSelected(false);
		this.iv_l_video.setSelected(false);
		// A zero recorded duration counts as too short; otherwise the message shows the folder,
		// built from the account number and the contact id.
		if (DeviceCommander.getInstance().getRecordDuration(channelId) == 0) {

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
		// The PTS is delivered off the UI thread, so the label update is posted to it.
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
