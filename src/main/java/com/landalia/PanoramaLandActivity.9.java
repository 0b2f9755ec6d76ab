package com.landalia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import com.landalia.data.Contact;
import com.landalia.entity.Sensor;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.ShowPasswordErrorUtil;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.CountTimeDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.PasswordErrorDialog;
import com.landalia.widget.control.MonitorPanView;
import com.p2p.core.pano.BasePanoActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

import common.util.log.TLog;
import monitor.core.control.DeviceCommander;
import app.netconfig.ActionTrackUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class PanoramaLandActivity extends BasePanoActivity implements
		View.OnClickListener, UpdatePwdManger.OnUpdatePwdDialogListener,
		WeakHandler.IHandler {
	public Context context;
	public ArrayList<String> multiList;
	public int screenOrientation;
	public boolean rejectMonitor;
	public ImageView iv_l_video;
	public ImageView iv_p_video;
	public boolean isRecording = false;
	public long exitTime = 0;
	public String pathName = "";
	public int currentTime = 0;
	public boolean isMonitoring = false;
	public boolean isReject = false;
	public boolean connectSenconde = false;
	public boolean isShowControl = true;
	public int channelId = -1;
	public Contact contact;
	public ConfirmDialog confirmDialog;
	public ConfirmDialog deleteDialog;
	public ConfirmDialog unUseDialog;
	public ConfirmDialog resetDialog;
	public MonitorLoadErrorView loadErrorView;
	public InputPasswordDialog inputPwdDialog;
	public PasswordErrorDialog passwordErrorDialog;
	public CountTimeDialog normalDialog;
	public TextView titleTv;
	public MoniterTimeTextview TimeTextView;
	public Bitmap TextViewCatch;
	public boolean isTimeOut;
	public MonitorPanView PanFunction;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (multiList != null && multiList.size() > 0) {
				toMultiMonitor();
			} else {
				// A second back press within 2000 ms rejects the session, and the first one only
				// shows a hint. With a multi-monitor list present, back returns there instead.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					com.landalia.utils.T.showShort(context, R.string.press_again_exit);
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
	public void onParentClick(View view) {
		TLog.e("onParentClick:" + view.getClass());
		if (contact != null && contact.is180Panorama()) {
			changeUnityAuto(false);
		}
		changeControl();
		changePortControl();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Playing is marked off and the touch timer stopped before reject(false), so no timer tick
		// acts on a session that is being torn down.
		P2PConnect.setPlaying(false);
		stopTouchTimer();
		setViewModeChange();
		reject(false);
	}

	@Override
	public void onPreCapture(int width, int height) {
		if (TimeTextView != null) {
			TimeTextView.setDrawingCacheEnabled(true);
			TextViewCatch = TimeTextView.getDrawingCache();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		P2PConnect.setPlaying(true);
		// Without a contact there is nothing to show, so the activity closes. The title prefers
		// the FList copy of the contact, which may hold a newer name, and is limited to 12
		// characters.
		if (contact == null) {
			LogUtils.e("PanoramaLandActivity", "contact null");
			finish();
			return;
		}
		Contact contactById = FList.getInstance().getContactById(
				contact.contactId);
		if (contactById == null) {
			LogUtils.e("PanoramaLandActivity", "contactById null");
			Utils.setTextWithLimit(titleTv, contact.contactName, 12);
		} else {
			Utils.setTextWithLimit(titleTv, contactById.contactName, 12);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onVideoPTS(final long videoPTS) {
		// PTS callbacks may arrive off the UI thread, so the label update is posted to it.
		if (TimeTextView != null) {
			((PanoramaLandActivity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TimeTextView.setTime(videoPTS);
				}
			});
		}
	}

	public void showDeleteDialog() {
		// A dialog that is already showing is kept, so repeated events do not stack copies.
		// Confirming closes the activity.
		if (deleteDialog != null && deleteDialog.isShowing()) {
			return;
		}
		deleteDialog = new ConfirmDialog(context);
		deleteDialog.setTitle(context.getResources().getString(
				R.string.delete_contact_success));
		deleteDialog.setGravity(Gravity.CENTER);
		deleteDialog.setTxButton(context.getResources().getString(
				R.string.confirm));
		deleteDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteDialog != null) {
					deleteDialog.dismiss();
				}
				finish();
			}
		});
		deleteDialog.show();
	}

	public void showError(String message, int errorCode) {
		if (!rejectMonitor) {
			DeviceCommander.getInstance().setMonitorState(false, channelId);
		}
		// A message containing this code skips both the retry and the error view, and goes
		// straight to callDeviceById.
		if (message.contains("30102005")) {
			callDeviceById();
			return;
		}
		// The first failure, unless errorCode is 9, retries once after 200 ms on a background
		// thread. connectSenconde is set in finally, so the retry happens even if the sleep is
		// interrupted. A second failure falls through to the error view. callDevice runs off the
		// UI thread here.
		if (!connectSenconde && errorCode != 9) {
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
		// errorCode 9 never shows the error view. errorCode 0 shows a message that depends on the
		// add type and also opens the password dialog below.
		if (loadErrorView != null && errorCode != 9) {
			if (errorCode == 0) {
				if (contact.getAddType() == 0) {
					loadErrorView.setError(message);
				} else {
					String resetHits = getResources().getString(
							R.string.password_error_please_try_again);
					loadErrorView.setError(resetHits);
				}
			} else {
				loadErrorView.setError(message);
				stopTouchTimer();
			}
			// An offline contact overrides whatever message was set above.
			if (contact.onLineState == 0) {
				loadErrorView.setError(getResources().getString(
						R.string.already_unLink));
			}
			loadErrorView.setVisibility(View.VISIBLE);
		}
		if (errorCode == 0) {
			showPasswordErrorDialog();
		}
	}

	/**
	 * 这里判断弹出哪一种密码错误对话框
	 */
	public void showPasswordErrorDialog() {
		// Without a contact the generic password dialog is shown. Otherwise the utility picks the
		// variant for the contact's add type. Either way a dialog that is already showing is not
		// shown twice.
		if (contact == null) {
			if (passwordErrorDialog == null) {
				passwordErrorDialog = new PasswordErrorDialog(this);
			}
			if (!passwordErrorDialog.isShowing()) {
				passwordErrorDialog.show();
			}
			return;
		}
		LogUtils.d("PanoramaLandActivity", "addType = "
				+ contact.getAddType());
		if (passwordErrorDialog == null) {
			passwordErrorDialog = new PasswordErrorDialog(this);
		}
		if (!passwordErrorDialog.isShowing()) {
			ShowPasswordErrorUtil.showPasswordError(this, contact,
					passwordErrorDialog);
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
		resetDialog.setTitle(getResources().getString(
				R.string.password_error_please_try_again)
				+ "!" + "\n" + getResources().getString(R.string.is_reset_pwd));
		resetDialog.setGravity(Gravity.CENTER);
		resetDialog.setTxButton(getResources().getString(R.string.confirm));
		resetDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (resetDialog != null) {
					resetDialog.dismiss();
				}
				finish();
			}
		});
		resetDialog.show();
	}

	/**
	 * 单个单个的挂断
	 */
	public void showSingleHangupDialog() {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			return;
		}
		confirmDialog = new ConfirmDialog(context);
		confirmDialog
				.setTitle(getResources().getString(R.string.confirm_rejecting));
		// Both confirming and any other dismissal reject the session, so closing this dialog
		// always hangs up.
		confirmDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reject();
			}
		});
		confirmDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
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
		unUseDialog.setTitle(getResources().getString(
				R.string.contact_id_no_success));
		unUseDialog.setGravity(Gravity.CENTER);
		unUseDialog
				.setTxButton(getResources().getString(R.string.confirm));
		unUseDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (unUseDialog != null) {
					unUseDialog.dismiss();
				}
				finish();
			}
		});
		unUseDialog.show();
	}

	public void startMonitorRecoding(Contact contact) {
		try {
			// If the name cannot be built, pathName keeps its previous value and the record
			// attempt still goes ahead.
			pathName = Utils.getVideoRecodeName(NpcCommon.mThreeNum, contact);
		} catch (NoSuchFieldException | NullPointerException e) {
			com.landalia.utils.T.show(context, 2131822384, 2000);
			e.printStackTrace();
		}
		if (DeviceCommander.getInstance().startRecord(channelId, pathName)) {
			isRecording = true;
			iv_p_video.setSelected(true);
			iv_l_video.setSelected(true);
			if (PanFunction != null) {
				PanFunction.setItemImage(0, new int[]{2131232877, 2131232878});
			}
			ShowRecordStateView(screenOrientation, 2);
			com.landalia.utils.T.showShort(context, 2131822275);
		} else {
			com.landalia.utils.T.showLong(context, getResources().getString(2131820982));
		}
	}

	public void stopMonitorReocding() {
		// The recording flags and buttons are cleared before stopRecord, so the UI shows "not
		// recording" even when the result says the clip was too short.
		isRecording = false;
		iv_p_video.setSelected(false);
		iv_l_video.setSelected(false);
		// a result of 0 means the recording was too short to be kept
		if (DeviceCommander.getInstance().stopRecord(channelId) == 0) {
			if (screenOrientation == 1) {
				ActionTrackUtil.trackEvent(context, "monitor_vertical_too_short",
						"TJ_MONITOR_VERTICAL_TOO_SHORT");
			} else {
				ActionTrackUtil.trackEvent(context, "monitor_full_too_short",
						"TJ_MONITOR_FULL_TOO_SHORT");
			}
			com.landalia.utils.T.showLong(context, 2131822274);
		} else {
			String savePath = AppConfig.Relese.LOCALVIDEO_PATH + File.separator
					+ NpcCommon.mThreeNum + File.separator + contact.contactId;
			com.landalia.utils.T.showLong(context,
					getResources().getString(2131822276) + savePath);
		}
		if (PanFunction != null) {
			PanFunction.setItemImage(0, new int[]{2131232875, 2131232876});
		}
		DismissRecordStateView();
	}

	public class MyTask extends TimerTask {
		private MyTask() {
		}

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					currentTime += 1;
					// Runs once per tick. Past 900 ticks the session times out. From 890 to 900
					// the long-watch dialog is shown again on every tick while the activity is
					// usable. Example: tick 895 shows the dialog, and tick 901 ends the session.
					if (currentTime > 900) {
						isTimeOut = true;
						// isReject ensures the recording is stopped, the header captured and the
						// session rejected only once. Later ticks only dismiss the dialog and stop
						// the timer.
						if (!isReject) {
							isReject = true;
							// The recording is stopped before reject(false) so the file is
							// finalised while the channel is still open.
							if (isRecording) {
								stopMonitorReocding();
							}
							if (isMonitoring) {
								captureHeader();
							}
							reject(false);
						}
						if (normalDialog != null) {
							normalDialog.dismiss();
							normalDialog = null;
						}
						stopTouchTimer();
					} else if (currentTime >= 890) {
						if (CheckActivityUseableUtil.isUseable(PanoramaLandActivity.this)) {
							showWatchLongTimeDialog();
						}
					}
				}
			});
		}
	}

	public class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// This auto-hides the controls only in landscape while they are visible.
			PanoramaLandActivity demo = (PanoramaLandActivity) context;
			demo.runOnUiThread(new Runnable() // UI thread
			{
				@Override
				public void run() {
					if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE
							&& isShowControl) {
						changeControl();
					}
				}
			});
		}
	}

	@Override
	public int getActivityInfo_2() {
		return 100000;
	}

	private void getLampState(byte type, Sensor mSensor) {
		if (mSensor.isControlSensor()) {
			FisheyeSetHandler.getInstance().sGetLampStatu(
					contact.getRealContactID(), contact.getPassword(), type,
					mSensor.getSensorData());
		}
	}

	private void reject() {
		reject(true);
	}

	/**
	 * This is the inverse of getPanMode: mode 5→0, 3→1, 4→3, 2→4, and any other mode→2. Any
	 * nonzero music_state gives -1. Keep both tables in step when editing.
	 */
	private int getModePosition(final int mode, int music_state) {
		if (music_state == 0) {
			if (4 == mode) {
				return 3;
			} else if (3 == mode) {
				return 1;
			} else if (5 == mode) {
				return 0;
			} else if (2 == mode) {
				return 4;
			} else {
				return 2;
			}
		} else {
			return -1;
		}
	}

	/**
	 * This maps a list position back to a pan mode. Positions outside 0..4 fall back to mode 1,
	 * the same as position 2. Any nonzero music_state gives -1.
	 */
	private int getPanMode(int position, int music_state) {
		if (music_state == 0) {
			if (position == 0) {
				return 5;
			} else if (position == 1) {
				return 3;
			} else if (position == 2) {
				return 1;
			} else if (position == 3) {
				return 4;
			} else if (position == 4) {
				return 2;
			} else {
				return 1;
			}
		} else {
			return -1;
		}
	}
}
