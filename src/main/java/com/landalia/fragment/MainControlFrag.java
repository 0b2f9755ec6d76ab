/*
 * Builds the settings screen for one camera contact. onCreateView reads the contact, connect type
 * and flags from the arguments, then runs initComponent (binds views, wires clicks, picks visible
 * rows), initUI (rows that depend on the cached device config), regFilter (registers the receiver
 * br) and initData (sends the first device queries and starts the coin animation), in that order.
 * Many rows only broadcast a request for the host activity to swap in a sub-page or open an
 * activity; the others send device commands through DeviceCommander. Replies come back as
 * broadcasts to br, which updates shared fields such as guardSettingData, rtspState, updateResult,
 * uploadCloudPlaybackStatus and currentPermission that later clicks read. The guard settings round
 * trip is: request with getGuardSetting, apply the reply in parseGuardData, let the user flip
 * switches, and send a full 15-byte block back from saveSettingStatus.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.landalia.activity.ApToSettingWifiActivity;
import com.landalia.activity.GarageLightSetActivity;
import com.landalia.activity.MainControlActivity;
import com.landalia.activity.ModifyRTSPPasswordActivity;
import com.landalia.activity.PushSetActivity;
import com.landalia.activity.whitelight.WhiteLightModeActivity;
import com.landalia.data.ApDevice;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.ContactConfig;
import com.landalia.entity.GuardPlanScheduleInfo;
import com.landalia.fragment.message.cloud.CloudMsgModelImpl;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.global.WebApiConstants;
import com.landalia.listener.BaseListener;
import com.landalia.utils.ApUtils;
import com.landalia.utils.LanguageTypeUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.DeviceUpdataDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.OpenCloudDefenceDialog;
import com.landalia.widget.PasswordErrorDialog;
import com.landalia.widget.RoundImageView;
import com.landalia.widget.SwitchView;
import com.landalia.widget.TimerGuardDialog;
import com.jwsd.libzxing.R;
import com.cydara.entity.DeviceVersionUpdateInfoResult;
import com.cydara.subscribers.SubscriberListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrevo.iotvideo.utils.LogUtils;

import lib.analytics.event.EventReporter;
import sdk.device.core.DeviceCommander;
import sdk.device.core.command.CommandCode;
import sdk.device.core.command.CommandPrefix;
import com.cydara.http.HttpMethods;
import app.netconfig.ActionTrackUtil;
import app.netconfig.NetUtils2;
import com.fenrevo.iotvideo.utils.LogUtils;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the settings rows; onClick dispatches on the clicked view's
 * id.
 */
public class MainControlFrag extends BaseFragment implements View.OnClickListener {

	/**
	 * Row containers bound in initComponent; most get this fragment as click listener, and their
	 * visibility follows the contact's capabilities, connectType and device replies.
	 */
	public RelativeLayout time_contrl, remote_control, record_control,
			video_control, alarm_control, whitelight_control, security_control,
			ap_statechange, net_control, modify_wifipwd_control, chekc_device_update,
			sd_card_control, language_control, scene_mode_control, ehome_control,
			ftp_control, defence_control, pirlight_control, vas_control,
			device_info, guard_set_control, push_set_control,
			offline_control, unbind, cloud_defence_rl, rtsp_set, ai_lab_rl;
	public LinearLayout content_ll, ll_vas, out_ll;
	public RelativeLayout openWechat, garage_light;
	public View vas_line;
	/**
	 * Created by regToWx in initData, and only when mContact was set there; both share methods and
	 * the WeChat refresh branch of br use it.
	 */
	public IWXAPI api;
	public RoundImageView header_img;
	public RelativeLayout rl_vas;

	public TextView update_text, tx_contact_name, tx_contact_id;
	public ImageView iv_new_version, up_arrow;
	public RelativeLayout unlock_permission;
	/**
	 * SwitchView modes as used throughout this class: 1 is on, 2 is off, and 0 marks a state not
	 * yet known or waiting for a device reply. The click handlers toggle only between 1 and 2, and
	 * the cloud defence and unlock rows ignore clicks while their switch is in mode 0.
	 */
	public SwitchView sv_unlock, sw_cloud_defence;
	public SwitchView sv_offline_notify;

	/**
	 * Set by regFilter and cleared in onDestroyView, so br is unregistered only when it was
	 * registered, and only once.
	 */
	public boolean isRegFilter = false;
	public MainControlActivity mActivity;
	public ConfirmOrCancelDialog rtspDialog;
	public ConfirmOrCancelDialog unlockDialog;
	public Context mContext;
	public TextView tx_mode;
	public TextView tx_vas;
	public TextView tvAPmodeChange;
	public ImageView alarm_way_iv, img_alarm_control, coinAnimationIv;

	/**
	 * Created at the end of initComponent for this device; the cancel path in showUpdataDialog
	 * sets it to null and showUpdataDialog builds a new one when needed.
	 */
	public DeviceUpdataDialog deviceUpdataDialog;
	/**
	 * Last result of RET_CHECK_DEVICE_UPDATE for this device, -1 until a reply arrives. In this
	 * class 1 and 72 show the new-version markers, 54 hides them and removes the device from the
	 * updating list, and 58 is logged as a device that is updating; toCheckUpdateVersion and
	 * showUpdataDialog branch on it.
	 */
	public int updateResult = -1;
	public PasswordErrorDialog passwordErrorDialog;
	/**
	 * Visitor unlock permission as last reported or requested: 1 allowed, 0 not allowed, -1 before
	 * RET_GET_SUPPORT_VISITOR_UNLOCK arrives.
	 */
	public int currentPermission = -1;
	/**
	 * True once the device shows split object tracing, either through the cached config in
	 * checkObjectTrack or a RET_OBJECT_TRACKING broadcast; then object tracking gets its own row
	 * rl_object_track2 and the row under motion detection stays hidden.
	 */
	public boolean newFireWare = false;
	/**
	 * Cloud defence state: 1 on, 0 off, -1 unknown. The click handler flips it before the device
	 * answers; cancel buttons and a failed ACK flip it back, and updateUploadCloudPlayBackStatus
	 * draws it on sw_cloud_defence.
	 */
	public int uploadCloudPlaybackStatus = -1;
	/**
	 * Set by showVasState when the contact's storage deadline lies in the future; br uses it to
	 * decide whether the cloud defence row shows the device's result.
	 */
	public boolean isOpenStorageService = false;
	/* 守护计划相关 */
	public TextView tx_sensitivity_hint, tx_detection_sensitivity;
	public GuardPlanScheduleInfo info;
	/**
	 * Shared NormalDialog: the language and AP rows replace it with new instances,
	 * showLoadingDialog reuses it, and many br branches dismiss whichever instance is current when
	 * their reply arrives.
	 */
	public NormalDialog dialog;
	public SeekBar seebar_alarm;
	public SwitchView sw_motion_detection, sw_body_detect, sw_human_infrared,
			sw_out_sensor, sw_wired_alarm_input, sw_wired_alarm_output, sw_object_track,
			sw_object_track2;
	/**
	 * Last raw guard settings reply from RET_GUARD_SET. saveSettingStatus and the motion detection
	 * click read bytes 7 to 14 of it to know which features the device has, so those paths depend
	 * on a reply having arrived first.
	 */
	public byte[] guardSettingData;
	/**
	 * Last raw guard plan reply from RET_GUARD_PLAN, handed to parseDate.
	 */
	public byte[] guardPlanData;
	public RelativeLayout rl_motion_detection, rl_body_detect, rl_human_infrared,
			rl_wired_alarm_input, rl_wired_alarm_output, rl_out_sensor;
	public LinearLayout ll_detection_sensitivity;
	/**
	 * Schedule entries decoded by parseDate; an 0x00 reply replaces them, an 0x01 reply appends to
	 * them, and getAtHomeAndOutTimer reads them to find the start and end times.
	 */
	public ArrayList<GuardPlanScheduleInfo> arrays = new ArrayList<GuardPlanScheduleInfo>();

	/**
	 * Start and end of the timer guard plan; -1 means no complete plan is known.
	 * getAtHomeAndOutTimer fills or resets them and the guard plan click passes them to
	 * showTimerGuardDialog.
	 */
	public int currentSHour = -1, currentSMinute = -1;
	public int currentEHour = -1, currentEMinute = -1;
	/**
	 * Set on every onResume; the first long enough guard settings reply after that pushes the
	 * at-home block and re-requests the out settings, then clears it so later replies don't repeat
	 * that.
	 */
	public boolean firstReset;
	public static final String TAG = "MainControlFrag";

	/**
	 * True while the privacy page opened from the open-cloud-defence dialog is in front; while
	 * set, RET_GET_UPLOAD_CLOUD_PLAYBACK does not overwrite uploadCloudPlaybackStatus, so the
	 * choice pending in the dialog survives.
	 */
	public boolean onPrivateClick = false;
	/* 目标追踪 */
	public RelativeLayout rl_object_track2;
	public LinearLayout rl_object_track;

	/**
	 * Message code for myHandler that reruns checkObjectTrack.
	 */
	public static final int OBJECT_TRACTING_MSG = 0x12;

	/**
	 * Decides where object tracking is set. With a cached config that supports split object
	 * tracing it sets newFireWare and asks for the guard settings with value 2; with a config
	 * without it, and the device not in AP mode, it pushes a block through closeAllPlanModeAtHome
	 * with byte 9 set to 2 and byte 8 to 0. Without any config yet it schedules itself again.
	 */
	private void checkObjectTrack() {
		LogUtils.d(TAG, "checkObjectTrack");
		ContactConfig contactWithConfig = FList.getInstance().isContactWithConfig(mContact.getRealContactID());
		if (contactWithConfig != null) {
			if (contactWithConfig.getSupportSpliteObjectTracing() == 1) {
				LogUtils.d(TAG, "getSupportSpliteObjectTracing");
				// Set synchronously so that initComponent, which reads newFireWare right after
				// calling this method, already shows rl_object_track2.
				newFireWare = true;
				getAllPlanModeHome();
			} else {
				LogUtils.d(TAG, "closeAllPlanModeAtHome");
				if (!FList.getInstance().isApMode(mContact.getRealContactID())) {
					closeAllPlanModeAtHome((byte) 0x02, (byte) 0x00);
				}
			}
		} else {
			// 设备配置尚未获取到，稍后重试
			LogUtils.d(TAG, "contactWithConfig is null");
			// Polls every 500 ms until the config is cached; onDestroyView removes pending
			// OBJECT_TRACTING_MSG messages, which ends the loop with the view.
			myHandler.sendEmptyMessageDelayed(OBJECT_TRACTING_MSG, 500);
		}
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment; it carries the object tracking retry, updateRunnable and the delayed timeouts
	 * in showUpdataDialog and toCloudService.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case OBJECT_TRACTING_MSG:
					checkObjectTrack();
					break;
			}
		}
	};

	/**
	 * Read from the arguments. With 0, initComponent and the br branches may show account rows
	 * (unbind, network, VAS, RTSP, visitor unlock); any other value hides those and shows the
	 * Wi-Fi password row.
	 */
	public int connectType = 0;

	/**
	 * Broadcast sent by WeChat; br re-registers the app with the WeChat API when it arrives, which
	 * is why regFilter registers it exported.
	 */
	private static final String ACTION_TENCENT_REFRESH_WX = "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP";
	/**
	 * Read from the arguments and passed through to PushSetActivity.
	 */
	public int type;

	/**
	 * Builds a 15-byte guard settings block and sends it with setGuardSetting. Byte 3 is 2, the
	 * same value getAllPlanModeHome requests with (saveSettingStatus writes 1); sensor goes into
	 * byte 8, last into byte 9, bytes 10 to 13 get 2 and byte 14 gets 3.
	 */
	private void closeAllPlanModeAtHome(byte last, byte sensor) {
		if (mContact == null) {
			return;
		}
		// Java zero-fills new arrays, so bytes 2 and 4 to 6, which are never set, go out as 0.
		byte[] temp = new byte[15];
		temp[0] = (byte) CommandPrefix.PREFIX;
		temp[1] = CommandCode.GUARD_SETTING;
		temp[3] = (byte) 0x02;
		temp[7] = (byte) 0x02;
		temp[8] = sensor;
		temp[9] = last;
		temp[10] = (byte) 0x02;
		temp[11] = (byte) 0x02;
		temp[12] = (byte) 0x02;
		temp[13] = (byte) 0x02;
		//人体
		temp[14] = 0x03;
		DeviceCommander.getInstance().setGuardSetting(mContact.getRealContactID(), mContact.getPassword(), temp, mContact.getDeviceIp());
	}

	/**
	 * Asks for the guard settings with value 2; the reply comes back as RET_GUARD_SET and goes
	 * through parseGuardData, which acts only on replies whose byte 3 is 1.
	 */
	private void getAllPlanModeHome() {
		if (mContact == null) {
			return;
		}
		DeviceCommander.getInstance().getGuardSetting(mContact.getRealContactID(), mContact.getPassword(), (byte) 2, mContact.getDeviceIp());
	}

	/**
	 * Asks for the guard settings with value 1, the value saveSettingStatus writes into byte 3,
	 * and puts the out-panel switches in mode 0 until parseGuardData sets them from the reply.
	 */
	private void getAllPlanModeOut() {
		if (mContact == null) {
			return;
		}
		DeviceCommander.getInstance().getGuardSetting(mContact.getRealContactID(), mContact.getPassword(), (byte) 1, mContact.getDeviceIp());

		sw_out_sensor.setModeStatde(0);
		sw_motion_detection.setModeStatde(0);
		sw_object_track.setModeStatde(0);
		sw_body_detect.setModeStatde(0);
		sw_human_infrared.setModeStatde(0);
		sw_wired_alarm_input.setModeStatde(0);
		sw_wired_alarm_output.setModeStatde(0);
		sw_out_sensor.setModeStatde(0);
	}

	/* 守护计划 */
	public TimerGuardDialog guardDialog;
	public LinearLayout guard_plan_control;

	/**
	 * Produces JPEG bytes for the WeChat share thumbnail. The head image is decoded with
	 * inSampleSize 2, reading every second pixel on each axis; if the file cannot be decoded, the
	 * bundled thumb_384 drawable is used instead. Quality then drops by ten percent per pass,
	 * truncated to int, until the JPEG is at most 128 KiB: 100, 90, 81, 72, 64, 57 and so on.
	 */
	private byte[] getThumb(String path) {
		Bitmap bitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 2;
		bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.thumb_384);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] bytes = baos.toByteArray();
		Log.d("MainControlFrag", "bytes before:" + bytes.length);

		int mQuality = 100;
		// The limit is 128 * 1024 = 131072 bytes. Each pass compresses the original bitmap again
		// rather than the previous JPEG, so quality losses do not compound.
		while (bytes.length > 128 * 1024) {
			mQuality = (int) (mQuality * 0.90);
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, baos);
			bytes = baos.toByteArray();
		}

		Log.d("MainControlFrag", "bytes after:" + bytes.length);

		return bytes;
	}

	/**
	 * Binds every view and decides which rows are visible from mContact, connectType and the
	 * contact's capability flags, so onCreateView has to set mContext, mContact and connectType
	 * first. It also loads the head image, hooks the sensitivity seek bar, runs checkObjectTrack
	 * and creates deviceUpdataDialog.
	 */
	public void initComponent(View view) {
		cloud_defence_rl = (RelativeLayout) view.findViewById(R.id.cloud_defence_rl);
		sw_cloud_defence = (SwitchView) view.findViewById(R.id.sw_cloud_defence);
		content_ll = (LinearLayout) view.findViewById(R.id.content_ll);
		time_contrl = (RelativeLayout) view.findViewById(R.id.time_contrl);
		remote_control = (RelativeLayout) view.findViewById(R.id.remote_control);
		alarm_control = (RelativeLayout) view.findViewById(R.id.alarm_control);
		video_control = (RelativeLayout) view.findViewById(R.id.video_control);
		ap_statechange = (RelativeLayout) view.findViewById(R.id.ap_statechange);
		whitelight_control = (RelativeLayout) view.findViewById(R.id.whitelight_control);
		record_control = (RelativeLayout) view.findViewById(R.id.record_control);
		security_control = (RelativeLayout) view.findViewById(R.id.security_control);
		net_control = (RelativeLayout) view.findViewById(R.id.net_control);
		chekc_device_update = (RelativeLayout) view.findViewById(R.id.chekc_device_update);
		sd_card_control = (RelativeLayout) view.findViewById(R.id.sd_card_control);
		language_control = (RelativeLayout) view.findViewById(R.id.language_control);
		modify_wifipwd_control = (RelativeLayout) view.findViewById(R.id.modify_wifipwd_control);
		scene_mode_control = (RelativeLayout) view.findViewById(R.id.scene_mode_control);
		ehome_control = (RelativeLayout) view.findViewById(R.id.ehome_control);
		defence_control = (RelativeLayout) view.findViewById(R.id.defence_control);
		ftp_control = (RelativeLayout) view.findViewById(R.id.ftp_control);

		pirlight_control = (RelativeLayout) view.findViewById(R.id.pirlight_control);

		device_info = (RelativeLayout) view.findViewById(R.id.device_info);

		vas_control = (RelativeLayout) view.findViewById(R.id.vas_control);

		ai_lab_rl = (RelativeLayout) view.findViewById(R.id.ai_lab_rl);

		guard_plan_control = (LinearLayout) view.findViewById(R.id.guard_plan_control);

		guard_set_control = (RelativeLayout) view.findViewById(R.id.guard_set_control);

		push_set_control = (RelativeLayout) view.findViewById(R.id.push_set_control);

		offline_control = (RelativeLayout) view.findViewById(R.id.offline_control);
		vas_line = view.findViewById(R.id.vas_line);
		rl_vas = (RelativeLayout) view.findViewById(R.id.rl_vas);
		sv_offline_notify = (SwitchView) view.findViewById(R.id.sv_offline_notify);
		update_text = (TextView) view.findViewById(R.id.update_text);
		tvAPmodeChange = (TextView) view.findViewById(R.id.ap_statechange_text);
		iv_new_version = (ImageView) view.findViewById(R.id.iv_new_version);
		up_arrow = (ImageView) view.findViewById(R.id.up_arrow);
		unbind = (RelativeLayout) view.findViewById(R.id.unbind);
		garage_light = (RelativeLayout) view.findViewById(R.id.garage_light);
		openWechat = (RelativeLayout) view.findViewById(R.id.open_wechat);
		tx_contact_name = (TextView) view.findViewById(R.id.tx_contact_name);
		tx_contact_id = (TextView) view.findViewById(R.id.tx_contact_id);
		tx_mode = (TextView) view.findViewById(R.id.tx_mode);
		tx_vas = (TextView) view.findViewById(R.id.tx_vas);
		img_alarm_control = (ImageView) view.findViewById(R.id.img_alarm_control);
		alarm_way_iv = (ImageView) view.findViewById(R.id.alarm_way_iv);
		header_img = (RoundImageView) view.findViewById(R.id.header_img);
		rtsp_set = (RelativeLayout) view.findViewById(R.id.rtsp_set);
		coinAnimationIv = (ImageView) view.findViewById(R.id.img_coin);
		// Glide loads the cached head image from getHearPath; thumb_384 shows while loading and
		// when the file is missing or fails to load.
		com.bumptech.glide.DrawableRequestBuilder builder = com.bumptech.glide.Glide.with(mContext)
				.load(getHearPath(mContact.contactId));
		builder.placeholder(R.drawable.thumb_384);
		builder.error(R.drawable.thumb_384);
		builder.into(header_img);
		ll_vas = (LinearLayout) view.findViewById(R.id.ll_vas);
		unlock_permission = (RelativeLayout) view.findViewById(R.id.unlock_permission);
		sv_unlock = (SwitchView) view.findViewById(R.id.sv_unlock);

		/* 目标追踪 */
		rl_object_track = (LinearLayout) view.findViewById(R.id.rl_object_track);
		rl_object_track2 = (RelativeLayout) view.findViewById(R.id.rl_object_track2);
		sw_object_track = (SwitchView) view.findViewById(R.id.sw_object_track);
		sw_object_track2 = (SwitchView) view.findViewById(R.id.sw_object_track2);
		rl_object_track.setOnClickListener(this);
		rl_object_track2.setOnClickListener(this);
		/* 守护计划 */
		ll_detection_sensitivity = (LinearLayout) view.findViewById(R.id.ll_detection_sensitivity);
		seebar_alarm = (SeekBar) view.findViewById(R.id.seebar_alarm);
		tx_sensitivity_hint = (TextView) view.findViewById(R.id.tx_sensitivity_hint);
		tx_detection_sensitivity = (TextView) view.findViewById(R.id.tx_detection_sensitivity);
		rl_motion_detection = (RelativeLayout) view.findViewById(R.id.rl_motion_detection);
		sw_motion_detection = (SwitchView) view.findViewById(R.id.sw_motion_detection);
		// Each guard switch starts in mode 0 until the first guard settings reply sets 1 or 2.
		sw_motion_detection.setModeStatde(0);
		rl_body_detect = (RelativeLayout) view.findViewById(R.id.rl_body_detect);
		sw_body_detect = (SwitchView) view.findViewById(R.id.sw_body_detect);
		sw_body_detect.setModeStatde(0);

		rl_human_infrared = (RelativeLayout) view.findViewById(R.id.rl_human_infrared);
		sw_human_infrared = (SwitchView) view.findViewById(R.id.sw_human_infrared);
		sw_human_infrared.setModeStatde(0);
		rl_wired_alarm_input = (RelativeLayout) view.findViewById(R.id.rl_wired_alarm_input);
		sw_wired_alarm_input = (SwitchView) view.findViewById(R.id.sw_wired_alarm_input);
		sw_wired_alarm_input.setModeStatde(0);

		rl_wired_alarm_output = (RelativeLayout) view.findViewById(R.id.rl_wired_alarm_output);
		sw_wired_alarm_output = (SwitchView) view.findViewById(R.id.sw_wired_alarm_output);
		sw_wired_alarm_output.setModeStatde(0);

		rl_out_sensor = (RelativeLayout) view.findViewById(R.id.rl_out_sensor);
		sw_out_sensor = (SwitchView) view.findViewById(R.id.sw_out_sensor);
		sw_out_sensor.setModeStatde(0);
		/* 守护计划 */
		seebar_alarm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Snaps the released position to one of three stops and saves. 0 to 25 becomes 0
				// (low), 26 to 75 becomes 50 (middle), above 75 becomes 100 (high); for example a
				// release at 60 becomes 50. Setting the progress before saveSettingStatus matters
				// because that method maps only 0, 50 and 100, to 0, 3 and 6 in byte 8.
				int ratio = seekBar.getProgress();
				LogUtils.d(TAG, "onStopTrackingTouch progress:" + ratio);
				if (ratio <= 25) {
					ratio = 0;
					tx_sensitivity_hint.setText(getResources().getString(R.string.sensitivity_low_hint));
					tx_detection_sensitivity.setText(getResources().getString(R.string.sensitivity_low));
				} else if (ratio > 25 && ratio <= 75) {
					ratio = 50;
					tx_sensitivity_hint.setText(getResources().getString(R.string.sensitivity_middle_hint));
					tx_detection_sensitivity.setText(getResources().getString(R.string.sensitivity_middle));
				} else if (ratio > 75) {
					ratio = 100;
					tx_sensitivity_hint.setText(getResources().getString(R.string.sensitivity_high_hint));
					tx_detection_sensitivity.setText(getResources().getString(R.string.sensitivity_high));
				}
				seebar_alarm.setProgress(ratio);

				saveSettingStatus();

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
			}
		});

		out_ll = (LinearLayout) view.findViewById(R.id.out_ll);

		ap_statechange.setOnClickListener(this);

		net_control.setOnClickListener(this);

		security_control.setOnClickListener(this);

		record_control.setOnClickListener(this);

		video_control.setOnClickListener(this);

		time_contrl.setOnClickListener(this);

		remote_control.setOnClickListener(this);

		alarm_control.setOnClickListener(this);

		whitelight_control.setOnClickListener(this);

		vas_control.setOnClickListener(this);

		ai_lab_rl.setOnClickListener(this);

		chekc_device_update.setOnClickListener(this);

		sd_card_control.setOnClickListener(this);

		language_control.setOnClickListener(this);

		modify_wifipwd_control.setOnClickListener(this);

		scene_mode_control.setOnClickListener(this);

		defence_control.setOnClickListener(this);

		ftp_control.setOnClickListener(this);

		ehome_control.setOnClickListener(this);

		pirlight_control.setOnClickListener(this);

		device_info.setOnClickListener(this);

		unbind.setOnClickListener(this);

		push_set_control.setOnClickListener(this);

		guard_set_control.setOnClickListener(this);

		guard_plan_control.setOnClickListener(this);

		sv_offline_notify.setOnClickListener(this);

		garage_light.setOnClickListener(this);

		openWechat.setOnClickListener(this);

		rtsp_set.setOnClickListener(this);

		unlock_permission.setOnClickListener(this);

		rl_motion_detection.setOnClickListener(this);
		rl_body_detect.setOnClickListener(this);
		rl_human_infrared.setOnClickListener(this);
		rl_wired_alarm_input.setOnClickListener(this);
		rl_wired_alarm_output.setOnClickListener(this);
		rl_out_sensor.setOnClickListener(this);

		//云守护
		cloud_defence_rl.setOnClickListener(this);

		// Sets the firmware row by contactType; the connectType branch below runs afterwards and
		// hides that row again when connectType is not 0.
		modifyFeatures(view);

		LogUtils.d(TAG, "weixin:" + Utils.isWeixinAvilible(mContext) + ", mode:" + mContact.mode);
		// The WeChat mini-program share row appears only when WeChat is installed, the contact is
		// not in mode 1, the UI language is Chinese and the user is not a visitor.
		if (Utils.isWeixinAvilible(mContext) && mContact.mode != 1 && LanguageTypeUtil.isChineseLang(mContext)) {
			if (!mContact.isVisitor())
				openWechat.setVisibility(View.VISIBLE);
		}

		LogUtils.d(TAG, "connectType:" + connectType +",addedType:" + mContact.getAddType() +",4G" + mContact
				.isSupport4G());
		// For connectType 0, addType 1 shows unbind and hides the security row, addType 2 hides
		// the security row, and other values show it; 4G devices hide the network row.
		if (connectType == 0) {
			if (mContact.getAddType() == 1) {
				unbind.setVisibility(View.VISIBLE);
				security_control.setVisibility(View.GONE);
			} else if (mContact.getAddType() == 2) {
				security_control.setVisibility(View.GONE);
			} else {
				security_control.setVisibility(View.VISIBLE);
			}
			if (mContact != null) {
				if (mContact.isSupport4G()) {
					net_control.setVisibility(View.GONE);
				} else {
					net_control.setVisibility(View.VISIBLE);
				}
			}
			modify_wifipwd_control.setVisibility(View.GONE);
			modifyFeatures(view);
			if (mContact != null) {
				// ll_vas shows when the device reports VAS support and isSupportVas on a non-4G
				// device, or AI support, or VAS support on a 4G device. Inside it, the cloud row
				// needs isSupportVas on a non-4G device, and the AI lab row needs AI support and a
				// Chinese locale.
				if ((mContact.getSupportVas() != 0 && mContact.isSupportVas && !mContact.isSupport4G()) || (mContact
						.getSupportAI() == 1) || (mContact.isSupport4G() && mContact.getSupportVas() != 0)) {
					ll_vas.setVisibility(View.VISIBLE);

					if (mContact.isSupportVas && !mContact.isSupport4G())
						vas_control.setVisibility(View.VISIBLE);
					else vas_control.setVisibility(View.GONE);

					if (NetUtils2.isChinese(MyApp.app)) {
						if (mContact.getSupportAI() == 1) {
							ai_lab_rl.setVisibility(View.VISIBLE);
						} else {
							ai_lab_rl.setVisibility(View.GONE);
						}
					} else ai_lab_rl.setVisibility(View.GONE);
				} else {
					ll_vas.setVisibility(View.GONE);
				}
			}
		} else {

			LogUtils.d(TAG, "security_control GONE");
			// Any connectType other than 0 hides the security, network, update, unbind, offline
			// and VAS rows and shows the Wi-Fi password row instead.
			security_control.setVisibility(View.GONE);
			net_control.setVisibility(View.GONE);
			chekc_device_update.setVisibility(View.GONE);
			unbind.setVisibility(View.GONE);
			modify_wifipwd_control.setVisibility(View.VISIBLE);
			offline_control.setVisibility(View.GONE);
			vas_line.setVisibility(View.GONE);
			rl_vas.setVisibility(View.GONE);
			vas_control.setVisibility(View.GONE);
			ll_vas.setVisibility(View.GONE);
		}

		/* 智能 */

		if (mContact.isSmartHomeContatct()) {
			LogUtils.d(TAG, "isSmartHomeContatct");
			scene_mode_control.setVisibility(View.VISIBLE);
		} else {
			scene_mode_control.setVisibility(View.GONE);
		}

		/* e家 */
		ehome_control.setVisibility(View.GONE);

		/* 车库 */
		if (mContact != null && mContact.isSupportFunction(8)) {
			LogUtils.d(TAG, "garage_light VISIBLE");
			garage_light.setVisibility(View.VISIBLE);

		} else {
			garage_light.setVisibility(View.GONE);
		}

		// NPC设备不显示增值服务
		if (mContact.contactType == 2) {
			LogUtils.d(TAG, "NPC ll_vas GONE");
			ll_vas.setVisibility(View.GONE);
		}
		Utils.setTextWithLimit(tx_contact_name, mContact.contactName, 12);
		// In mode 1 the displayed id comes from the contact name through
		// ApUtils.wifiNameSubToContactID instead of contactId; the refresh broadcast in br applies
		// the same rule.
		if (mContact.mode == 1)
			tx_contact_id.setText(mContext.getString(R.string.device_id_label)
					+ ApUtils.wifiNameSubToContactID(mContact.contactName));
		else
			tx_contact_id.setText(mContext.getResources().getString(R.string.device_id_label)
					+ mContact.contactId);

		// Runs before the isSupportFunction2 check because it can set newFireWare synchronously
		// from the cached config; a later RET_OBJECT_TRACKING broadcast can still reveal
		// rl_object_track2.
		checkObjectTrack();
		// With isSupportFunction2(1), the guard plan, guard settings and push rows replace
		// alarm_control, and out_ll starts collapsed; clicking guard_set_control expands it.
		if (mContact.isSupportFunction2(1)) {
			LogUtils.d(TAG, "isSupportFunction2 SET_OPTIMIZATION newFire:" + newFireWare);
			guard_plan_control.setVisibility(View.VISIBLE);
			guard_set_control.setVisibility(View.VISIBLE);
			push_set_control.setVisibility(View.VISIBLE);
			alarm_control.setVisibility(View.GONE);
			out_ll.setVisibility(View.GONE);
			alarm_way_iv.setImageResource(R.drawable.on_progress_changed);
			/* 目标追踪 */
			if (newFireWare) {
				rl_object_track2.setVisibility(View.VISIBLE);
			} else {
				rl_object_track2.setVisibility(View.GONE);
			}
		} else {
			LogUtils.d(TAG, "SET_OPTIMIZATION NOT SUPPORT");
			alarm_control.setVisibility(View.VISIBLE);
			guard_plan_control.setVisibility(View.GONE);
			guard_set_control.setVisibility(View.GONE);
			rl_object_track2.setVisibility(View.GONE);
		}
		// Built up front so the update broadcasts in br can drive it before the user opens the
		// firmware row.
		deviceUpdataDialog = new DeviceUpdataDialog(mContext, mContact.contactId);
	}

	/**
	 * Applies rows that depend on the cached ContactConfig and returns when no config is cached
	 * yet; RET_AP_MODESURPPORT and RET_GET_DEFENCE_WORK_GROUP in br can set the same rows later.
	 * supportApMode 0 hides the AP row, 2 shows it with the change text, and any value except -1
	 * and -2 is stored as the row's tag, which onClick reads.
	 */
	private void initUI() {
		if (FList.getInstance().isContactWithConfig(mContact.getRealContactID()) == null) {
			LogUtils.d(TAG, "initUI isContactWithConfig is null");
			return;
		}
		LogUtils.d(TAG, "getSupportDefenceControl："
				+ FList.getInstance().isContactWithConfig(mContact.getRealContactID()).getSupportDefenceControl()
				+ ",sceneMode:" + mContact.sceneMode);
		if (FList.getInstance().isContactWithConfig(mContact.getRealContactID()).getSupportDefenceControl() == 1
				&& mContact.sceneMode == 0) {
			defence_control.setVisibility(View.VISIBLE);
		}
		int supportApMode = FList.getInstance().isContactWithConfig(mContact.getRealContactID()).getSupportApMode();
		LogUtils.d(TAG, "initUI result:" + supportApMode);
		if (supportApMode == 0) {
			ap_statechange.setVisibility(View.GONE);
		} else if (supportApMode == 2) {
			ap_statechange.setVisibility(View.VISIBLE);
			tvAPmodeChange.setText(R.string.ap_mode_change);
		}
		if (supportApMode != -1 && supportApMode != -2) {
			ap_statechange.setTag(supportApMode);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Request code 1 comes from ApToSettingWifiActivity: result 1 switches the device to AP mode,
	 * 0 only closes the loading dialog, and -1 also finishes the host activity. Request code 2
	 * comes from ModifyRTSPPasswordActivity, and its result code becomes the new rtspState.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == 1) {
				DeviceCommander.getInstance().setApMode(mContact.getRealContactID(),
						mContact.contactPassword, 1, mContact.getDeviceIp());
			} else if (resultCode == 0) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			} else if (resultCode == -1) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				((MainControlActivity) mContext).finish();
			}
		} else if (requestCode == 2) {
			rtspState = resultCode;
		}
	}

	/**
	 * Rows whose actions begin with REPLACE_ only broadcast an intent with isEnforce true, and the
	 * host activity swaps in the matching page; the other rows open activities or send device
	 * commands whose replies come back through br.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.open_wechat:
				Map<String, String> params = new HashMap<>();
				params.put("deviceid", mContact.contactId);
				EventReporter.report("WechatMiniProgram_ShareButtonClick", params);
				sendData2WechatMini();
				break;
			case R.id.time_contrl:
				ActionTrackUtil.trackEvent(mContext, "time_control", "Time setting");
				Intent intent_time = new Intent();
				intent_time.setAction("com.quareza.REPLACE_SETTING_TIME");
				intent_time.putExtra("isEnforce", true);
				mContext.sendBroadcast(intent_time);
				break;
			case R.id.remote_control:
				Intent intent_remote = new Intent();
				intent_remote.setAction("com.quareza.REPLACE_REMOTE_CONTROL");
				intent_remote.putExtra("isEnforce", true);
				mContext.sendBroadcast(intent_remote);
				break;
			case R.id.alarm_control:
				// Only acts in scene mode 0; in other scene modes the row does nothing.
				if (mContact.sceneMode == 0) {
					ActionTrackUtil.trackEvent(mContext, "alarm_control", "Alarm settings");
					Intent intent_alarm = new Intent();
					intent_alarm.setAction("com.quareza.REPLACE_ALARM_CONTROL");
					intent_alarm.putExtra("isEnforce", true);
					mContext.sendBroadcast(intent_alarm);

				}
				break;
			case R.id.whitelight_control:
				Intent intent_whitelight = new Intent();
				intent_whitelight.putExtra("mContact", mContact);
				// whitelightdata is the last RET_WHITELIGHT_SCHEDULETIMESETTING payload; that same
				// broadcast is what makes this row visible.
				intent_whitelight.putExtra("data", whitelightdata);
				intent_whitelight.setClass(mContext, WhiteLightModeActivity.class);
				getActivity().startActivity(intent_whitelight);
				break;
			case R.id.vas_control:
				toCloudService(mContact);
				break;
			case R.id.ai_lab_rl: //AI实验室
				toAIClab(WebApiConstants.AddedServer.KEY_CLOUD_AI, mContact);
				break;
			case R.id.video_control:
				ActionTrackUtil.trackEvent(mContext, "video_control", "Media settings");
				Intent intent_video = new Intent();
				intent_video.setAction("com.quareza.REPLACE_VIDEO_CONTROL");
				intent_video.putExtra("isEnforce", true);
				mContext.sendBroadcast(intent_video);
				break;
			case R.id.record_control:
				ActionTrackUtil.trackEvent(mContext, "record_control", "Recording settings");
				Intent intent_recrd = new Intent();
				intent_recrd.setAction("com.quareza.REPLACE_RECORD_CONTROL");
				intent_recrd.putExtra("isEnforce", true);
				mContext.sendBroadcast(intent_recrd);
				break;
			case R.id.sd_card_control:
				Intent intent_sdcard = new Intent();
				intent_sdcard.setAction("com.quareza.REPLACE_SD_CARD_CONTROL");
				intent_sdcard.putExtra("isEnforce", true);
				mContext.sendBroadcast(intent_sdcard);

				break;
			case R.id.security_control:

				ActionTrackUtil.trackEvent(mContext, "security_control", "Security settings");

				Intent intent_security = new Intent();
				intent_security.setAction("com.quareza.REPLACE_SECURITY_CONTROL");
				intent_security.putExtra("isEnforce", true);
				// Asks for the NPC settings before the security page is swapped in;
				// ACK_RET_GET_NPC_SETTINGS in br may then hide the control rows.
				DeviceCommander.getInstance().getNpcSettings(mContact.contactId,
						mContact.contactPassword, mContact.getDeviceIp());
				mContext.sendBroadcast(intent_security);
				break;
			case R.id.defence_control:
				Intent intent_defence = new Intent();
				intent_defence.setAction("com.quareza.REPLACE_DEFENCE_CONTROL");
				intent_defence.putExtra("isEnforce", true);
				mContext.sendBroadcast(intent_defence);
				break;

			case R.id.ehome_control:
				Intent intent_ehome = new Intent();
				intent_ehome.setAction("com.quareza.EHOME_FRAG");
				mContext.sendBroadcast(intent_ehome);
				break;
			case R.id.scene_mode_control:
				Intent intent_mode = new Intent();
				intent_mode.setAction("com.quareza.REPLACE_MODE_CONTROL");
				intent_mode.putExtra("isEnforce", true);
				mContext.sendBroadcast(intent_mode);
				break;
			case R.id.chekc_device_update: //固件升级
				LogUtils.debug("点击了");
				toCheckUpdateVersion();
				break;

			case R.id.language_control:
				// Requests the language list behind a style-2 loading dialog; br forwards the
				// RET_GET_LANGUEGE reply to the language page only while that dialog is still
				// showing, so a reply after the user closed it is dropped.
				DeviceCommander.getInstance().getDeviceLanguage(mContact.contactId,
						mContact.contactPassword, mContact.getDeviceIp());
				dialog = new NormalDialog(mContext);
				dialog.setStyle(2);
				dialog.showDialog();
				break;
			case R.id.modify_wifipwd_control:
				Intent intent_mwifip = new Intent();
				intent_mwifip.setAction("com.quareza.REPLACE_MODIFY_WIFI_PWD_CONTROL");
				intent_mwifip.putExtra("isEnforce", true);
				mContext.sendBroadcast(intent_mwifip);
				break;
			case R.id.net_control:
				Intent intent_wifi = new Intent();
				intent_wifi.setAction("com.quareza.REPLACE_NET_CONTROL");
				intent_wifi.putExtra("isEnforce", true);
				mContext.sendBroadcast(intent_wifi);
				break;
			case R.id.pirlight_control:
				Intent intent_pir = new Intent();
				intent_pir.setAction("com.quareza.PIRLIGHT_FRAG");
				mContext.sendBroadcast(intent_pir);
				break;
			case R.id.ftp_control:
				Intent intent_ftp = new Intent();
				intent_ftp.setAction("com.quareza.REPLACE_FTP_CONTROL");
				intent_ftp.putExtra("isEnforce", true);
				mContext.sendBroadcast(intent_ftp);
				break;
			case R.id.device_info:
				Intent intent_device = new Intent();
				intent_device.setAction("com.quareza.REPLACE_DEVICE_INFO");
				intent_device.putExtra("isEnforce", true);
				mContext.sendBroadcast(intent_device);
				break;
			case R.id.ap_statechange:
				// The tag is the AP support value stored by initUI or RET_AP_MODESURPPORT. Only 2
				// sets the title and, on confirm, asks getApIsWifiSetting; its reply
				// RET_GET_AP_IS_WIFI_SETTING either opens ApToSettingWifiActivity (option 1) or
				// switches to AP mode at once.
				final int resuly = (Integer) v.getTag();
				dialog = new NormalDialog(mContext);
				if (resuly == 2) {
					dialog.setTitle(R.string.ap_mode_change);
				}
				dialog.setContentStr(R.string.ap_mode_change_content);
				dialog.setbtnStr2(R.string.cancel);
				dialog.setbtnStr1(R.string.confirm_2a9);
				dialog.setStyle(1);
				dialog.showDialog();

				dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {

					@Override
					public void onClick() {
						if (resuly == 2) {
							// Cleared again when RET_GET_AP_IS_WIFI_SETTING arrives.
							isToSettingWifi = true;
							DeviceCommander.getInstance().getApIsWifiSetting(mContact.getRealContactID(),
									mContact.contactPassword, mContact.getDeviceIp());
						}
						// The loading state stays until RET_SET_AP_MODE or the result from
						// ApToSettingWifiActivity dismisses the dialog.
						dialog.showLoadingDialog2();
					}
				});
				break;

			case R.id.unbind:
				mActivity.showUnbindDialog();
				break;
			case R.id.garage_light:
				Intent intent = new Intent();
				intent.setClass(mContext, GarageLightSetActivity.class);
				intent.putExtra("contact", mContact);
				startActivity(intent);
				break;

			case R.id.push_set_control:
				Intent push_set_control = new Intent();
				// Prefers the contact held in FList, which other screens update, and falls back to
				// the argument contact when the list has none for this id.
				Contact mContact2 = FList.getInstance().isContact(mContact.contactId);
				if (mContact2 != null) {
					push_set_control.putExtra("mContact", mContact2);
				} else {
					push_set_control.putExtra("mContact", mContact);
				}
				push_set_control.putExtra("type", type);
				push_set_control.putExtra("connectType", connectType);

				push_set_control.setClass(mContext, PushSetActivity.class);

				getActivity().startActivity(push_set_control);
				break;
			case R.id.guard_set_control:
				// Expanding out_ll requests the settings for value 1 again so its switches reflect
				// the device; collapsing only swaps the arrow icon.
				if (out_ll.getVisibility() == View.VISIBLE) {
					out_ll.setVisibility(View.GONE);
					alarm_way_iv.setImageResource(R.drawable.on_progress_changed);
				} else {
					out_ll.setVisibility(View.VISIBLE);
					alarm_way_iv.setImageResource(R.drawable.on_click);
					getAllPlanModeOut();
				}
				break;
			case R.id.guard_plan_control:
				showTimerGuardDialog(currentSHour,
						currentSMinute, currentEHour, currentEMinute);
				break;
			case R.id.rl_object_track2:
				if (mContact == null) return;

				// Requests the opposite of objectTrackingState; the state and switch change only
				// when RET_SET_OBJECT_TRACKING reports result 0.
				if (objectTrackingState == 0) {
					DeviceCommander.getInstance().setObjectTracking(mContact.getRealContactID(),
							mContact.getPassword(), 1, mContact.getDeviceIp());
				} else {
					DeviceCommander.getInstance().setObjectTracking(mContact.getRealContactID(),
							mContact.getPassword(), 0, mContact.getDeviceIp());
				}
				break;
			case R.id.rl_object_track:
				// This and the other guard rows toggle their switch between 1 and 2 locally, leave
				// mode 0 untouched, and then let saveSettingStatus send the whole block, not only
				// the changed field.
				if (sw_object_track.getModeStatde() == 1) {
					sw_object_track.setModeStatde(2);
				} else if (sw_object_track.getModeStatde() == 2) {
					sw_object_track.setModeStatde(1);
				}
				saveSettingStatus();
				break;
			case R.id.rl_motion_detection:
				LogUtils.debug("motion detection");
				// Turning motion detection off hides its dependent rows. Turning it on shows
				// sensitivity unless byte 8 of the last reply is 7, object tracking when byte 9 is
				// non-zero and tracking has no row of its own, and body detection when the reply
				// has 15 bytes and a non-zero byte 14; parseGuardData applies the same rules.
				if (sw_motion_detection.getModeStatde() == 1) {
					sw_motion_detection.setModeStatde(2);
					ll_detection_sensitivity.setVisibility(View.GONE);
					rl_object_track.setVisibility(View.GONE);
					rl_body_detect.setVisibility(View.GONE);
				} else if (sw_motion_detection.getModeStatde() == 2) {
					sw_motion_detection.setModeStatde(1);
					if (guardSettingData[8] != 7) {
						ll_detection_sensitivity.setVisibility(View.VISIBLE);
					}
					if (guardSettingData[9] != 0 && !newFireWare) {
						rl_object_track.setVisibility(View.VISIBLE);
					}

					if (guardSettingData.length == 15 && guardSettingData[14] != 0) {
						rl_body_detect.setVisibility(View.VISIBLE);
					}
				}
				saveSettingStatus();
				break;
			case R.id.rl_body_detect:
				if (sw_body_detect.getModeStatde() == 1) {
					sw_body_detect.setModeStatde(2);
				} else if (sw_body_detect.getModeStatde() == 2) {
					sw_body_detect.setModeStatde(1);
				}
				saveSettingStatus();
				break;
			case R.id.rl_human_infrared:
				if (sw_human_infrared.getModeStatde() == 1) {
					sw_human_infrared.setModeStatde(2);
				} else if (sw_human_infrared.getModeStatde() == 2) {
					sw_human_infrared.setModeStatde(1);
				}
				saveSettingStatus();
				break;
			case R.id.rl_wired_alarm_input:
				if (sw_wired_alarm_input.getModeStatde() == 1) {
					sw_wired_alarm_input.setModeStatde(2);
				} else if (sw_wired_alarm_input.getModeStatde() == 2) {
					sw_wired_alarm_input.setModeStatde(1);
				}
				saveSettingStatus();
				break;
			case R.id.rl_wired_alarm_output:
				if (sw_wired_alarm_output.getModeStatde() == 1) {
					sw_wired_alarm_output.setModeStatde(2);
				} else if (sw_wired_alarm_output.getModeStatde() == 2) {
					sw_wired_alarm_output.setModeStatde(1);
				}
				saveSettingStatus();
				break;
			case R.id.rl_out_sensor:
				if (sw_out_sensor.getModeStatde() == 1) {
					sw_out_sensor.setModeStatde(2);
				} else if (sw_out_sensor.getModeStatde() == 2) {
					sw_out_sensor.setModeStatde(1);
				}
				saveSettingStatus();
				break;
			case R.id.rtsp_set:
				// Acts only with a cached config and a known rtspState, since -1 returns. State 3
				// needs the stored rtsp flag for this device to be "1"; without it, showRTSPDialog
				// runs setRtspTypeM3 first, and its success stores the flag and opens the page.
				// States 0 to 3 open ModifyRTSPPasswordActivity with request code 2, whose result
				// updates rtspState in onActivityResult.
				if (FList.getInstance().isContactWithConfig(mContact.getRealContactID()) != null) {
					String rtspPwd = SharedPreferencesManager.getInstance().getData(mContext, "rtsp", mContact.contactId);
					boolean b = "1".equals(rtspPwd);
					if (rtspState == -1) {
						return;
					}
					if (rtspState == 3 && !b) {
						showRTSPDialog();
						return;
					}
					if (rtspState == 0 || rtspState == 1 || rtspState == 2 || rtspState == 3) {
						Intent intent_rtsp_set = new Intent();
						intent_rtsp_set.putExtra("contact", mContact);
						intent_rtsp_set.putExtra("rtspState", rtspState);
						intent_rtsp_set.setClass(mContext, ModifyRTSPPasswordActivity.class);
						startActivityForResult(intent_rtsp_set, 2);
					}
				}
				break;
			case R.id.cloud_defence_rl:
				LogUtils.e(TAG, "点击了云守护");
				// Ignored while the switch is in mode 0. From off, the status becomes 1 and the
				// switch goes to mode 0 until the device answers; commands go out at once if
				// open_upload_cloud_defence was saved as true from the consent dialog, otherwise
				// showOpenCloudDefence asks first. From on, the status becomes 0 and the close
				// confirmation opens.
				if (sw_cloud_defence.getModeStatde() != 0) {
					if (uploadCloudPlaybackStatus == 0) {
						ActionTrackUtil.trackEvent(mContext, "switch_to_on_cloud", "SWITCH_TO_ON_CLOUD");
						uploadCloudPlaybackStatus = 1;
						LogUtils.info("守护打开");
						sw_cloud_defence.setModeStatde(0);
						boolean openUploadCloudDefence = SharedPreferencesManager.getInstance().getBooleanData(mContext, "open_upload_cloud_defence");
						if (openUploadCloudDefence) {
							DeviceCommander.getInstance().setUploadCloudPlayback(mContact.getRealContactID(), mContact.contactPassword, uploadCloudPlaybackStatus, mContact.getDeviceIp());
							DeviceCommander.getInstance().setCloudUploadAuthorization(mContact.getRealContactID(), mContact.contactPassword, 1, mContact.getDeviceIp());
						} else {
							showOpenCloudDefence();
						}
					} else if (uploadCloudPlaybackStatus == 1) {
						ActionTrackUtil.trackEvent(mContext, "switch_to_off_cloud", "SWITCH_TO_OFF_CLOUD");
						LogUtils.info("守护关闭");
						uploadCloudPlaybackStatus = 0;
						sw_cloud_defence.setModeStatde(0);
						showCloseCloudDefence();
					}
				}

				break;
			case R.id.unlock_permission:
				// Mode 0 means no state has been confirmed yet, so the click does nothing.
				if (sv_unlock.getModeStatde() == 0)
					return;

				showUnlockPermision();
				break;

		}
	}

	/**
	 * Confirms turning cloud defence off; uploadCloudPlaybackStatus is already 0 when it opens. OK
	 * sends that value and the ACK in br shows the outcome; Cancel flips the status back to 1 and
	 * redraws the switch, taking it out of mode 0.
	 */
	private void showCloseCloudDefence() {
		final NormalDialog dialog = new NormalDialog(mContext, "", mContext.getResources().getString(R.string.close_cloud_defence),
				mContext.getResources().getString(R.string.confirm_2a9), mContext.getResources().getString(R.string.cancel));
		// Back press and outside taps are blocked so the user has to pick one of the two buttons,
		// each of which settles the pending status.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
			@Override
			public void onClick() {
				ActionTrackUtil.trackEvent(mContext, "ensure_off_cloud", "ENSURE_OFF_CLOUD");

				//发送关闭云守护设置
				DeviceCommander.getInstance().setUploadCloudPlayback(mContact.getRealContactID(), mContact.contactPassword, uploadCloudPlaybackStatus, mContact.getDeviceIp());
			}
		});
		dialog.setOnButtonCancelListener(new NormalDialog.OnButtonCancelListener() {

			@Override
			public void onClick() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (uploadCloudPlaybackStatus == 0) {
					uploadCloudPlaybackStatus = 1;
				} else {
					uploadCloudPlaybackStatus = 0;
				}
				updateUploadCloudPlayBackStatus(uploadCloudPlaybackStatus);
			}
		});
		dialog.setStyle(6);
		dialog.showDialog();
	}

	/**
	 * Asks for consent before cloud defence is turned on, with uploadCloudPlaybackStatus already
	 * at 1. Confirm stores the dialog's selected flag as open_upload_cloud_defence, so a later
	 * turn-on skips this dialog when it is true, then sends the playback and upload authorization
	 * commands. Cancel flips the status back and redraws the switch. The privacy link opens the
	 * policy page and sets onPrivateClick, so device replies meanwhile do not overwrite the
	 * pending status.
	 */
	private void showOpenCloudDefence() {

		OpenCloudDefenceDialog dialog = new OpenCloudDefenceDialog(mContext);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.SetOnViewClickListener(new OpenCloudDefenceDialog.OnViewClickListener() {
			@Override
			public void onCancelClick() {
				onPrivateClick = false;
				ActionTrackUtil.trackEvent(mContext, "cancel_on_cloud", "CANCEL_ON_CLOUD");

				if (uploadCloudPlaybackStatus == 0) {
					uploadCloudPlaybackStatus = 1;
				} else {
					uploadCloudPlaybackStatus = 0;
				}
				updateUploadCloudPlayBackStatus(uploadCloudPlaybackStatus);
			}

			@Override
			public void onConfirmClick(boolean selected) {
				onPrivateClick = false;
				ActionTrackUtil.trackEvent(mContext, "ensure_on_cloud", "ENSURE_ON_CLOUD");

				SharedPreferencesManager.getInstance().putBooleanData(mContext, "open_upload_cloud_defence", selected);
				//开启云守护
				DeviceCommander.getInstance().setUploadCloudPlayback(mContact.getRealContactID(), mContact.contactPassword, uploadCloudPlaybackStatus, mContact.getDeviceIp());
				DeviceCommander.getInstance().setCloudUploadAuthorization(mContact.getRealContactID(), mContact.contactPassword, 1, mContact.getDeviceIp());
			}

			@Override
			public void onPrivateClick() {
				onPrivateClick = true;
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("url", Utils.getPrivacyPolicyUrl());
				startActivity(intent);
			}
		});
		dialog.show();
	}


	/**
	 * Shows at most one confirmation at a time. Yes sends setRtspTypeM3, and the RET_RTSP_TYPE_M3
	 * branch in br continues to the password page.
	 */
	private void showRTSPDialog() {
		if (rtspDialog != null && rtspDialog.isShowing()) {
			return;
		}

		rtspDialog = new ConfirmOrCancelDialog(mContext, R.color.dialog_btn_gray, R.color.dialog_btn_blue);
		rtspDialog.setTitle(getResources().getString(R.string.rtsp_password_title));
		rtspDialog.setTextNo(mContext.getResources().getString(R.string.cancel));
		rtspDialog.setTextYes(mContext.getResources().getString(R.string.confirm_2a9));
		rtspDialog.setOnYesClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rtspDialog.dismiss();
				DeviceCommander.getInstance().setRtspTypeM3(mContact.getRealContactID(),
						mContact.getPassword(), mContact.getDeviceIp());
			}
		});
		rtspDialog.setOnNoClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rtspDialog.dismiss();
			}
		});
		rtspDialog.show();
	}

	/**
	 * Restarts the coin animation, arms firstReset so the next guard settings reply pushes the
	 * at-home block again, asks for the NPC settings, and redraws the cloud storage label.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// initData has already built the animations when the first onResume comes; upAnim and
		// downAnim start each other from their end callbacks, and onPause clears the view's
		// animation.
		if (upAnim != null) coinAnimationIv.startAnimation(upAnim);

		firstReset = true;
		if (mContact != null) {
			LogUtils.d(TAG, "onResume getNpcSettings");
			DeviceCommander.getInstance().getNpcSettings(mContact.getRealContactID(), mContact.getPassword(), mContact.getDeviceIp());
		}
		showVasState();
	}

	/** The cloud storage row: opened while the camera's storage deadline is ahead. */
	private void showVasState() {
		// deadLine is parsed as epoch milliseconds and compared with the current time: a deadline
		// 86400000 ms ahead gives diff > 0 and sets isOpenStorageService. A value that is not a
		// number is caught and leaves the flag as it was.
		if (VasGetInfoUtils.isSupportVas()) {
			//云存储服务
			String deadLine = mContact.getStorageDeadline();
			LogUtils.d(TAG, "supportVas deadLine:" + deadLine);
			if (!TextUtils.isEmpty(deadLine)) {
				try {
					long longDeadLine = Long.parseLong(deadLine);
					long diff = longDeadLine - System.currentTimeMillis();
					if (diff > 0) {
						isOpenStorageService = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			LogUtils.d(TAG, "supportVas isOpenStorageService:" + isOpenStorageService);
			// tx_vas is bound in initComponent; the null check covers calls made before that.
			if (tx_vas != null) {
				if (isOpenStorageService) {
					tx_vas.setText(R.string.cloud_storage_opened);
				} else {
					tx_vas.setText(R.string.cloud_storage_not_opened);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		coinAnimationIv.clearAnimation();
	}

	/**
	 * Undoes what the view setup started: unregisters br, removes a pending updateRunnable and
	 * object tracking retry, and dismisses the password error dialog.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (isRegFilter) {
			mContext.unregisterReceiver(br);
			isRegFilter = false;
		}
		if (myHandler != null) {
			myHandler.removeCallbacks(updateRunnable);
			myHandler.removeMessages(OBJECT_TRACTING_MSG);
		}
		if (passwordErrorDialog != null && passwordErrorDialog.isShowing()) {
			passwordErrorDialog.dismiss();
		}
	}

	/**
	 * Registers br twice, once for the device result actions and once for the WeChat refresh
	 * action, each with its own export rule. onCreateView calls it before initData so replies to
	 * initData's requests find the receiver in place.
	 */
	public void regFilter() {
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.quareza.RET_OBJECT_TRACKING");
		intent.addAction("com.quareza.RET_GET_LANGUEGE");
		intent.addAction("com.quareza.RET_DEVICE_NOT_SUPPORT");
		intent.addAction("com.quareza.RET_GET_FTP_CONFIG_INFO");
		intent.addAction("com.quareza.ACK_GET_FTP_INFO");
		intent.addAction("com.quareza.RET_SETPIRLIGHT");
		intent.addAction("com.quareza.RET_GET_DEFENCE_WORK_GROUP");
		intent.addAction("com.quareza.ACK_GET_DEFENCE_WORK_GROUP");
		// 设备升级
		intent.addAction("com.quareza.ACK_RET_CHECK_DEVICE_UPDATE");
		intent.addAction("com.quareza.RET_CHECK_DEVICE_UPDATE");
		// AP热点信息
		intent.addAction("com.quareza.RADAR_SET_WIFI_SUCCESS");
		intent.addAction("com.quareza.RET_AP_MODESURPPORT");
		intent.addAction("com.quareza.RET_SET_AP_MODE");
		intent.addAction("com.quareza.RET_GET_AP_IS_WIFI_SETTING");
		intent.addAction("com.quareza.ACK_RET_GET_AP_IS_WIFI_SETTING");
		intent.addAction("com.quareza.RET_GET_RTSP_TYPE");
		intent.addAction("com.quareza.ACK_RET_DO_DEVICE_UPDATE");
		intent.addAction("com.quareza.RET_DO_DEVICE_UPDATE");
		intent.addAction("com.quareza.RET_WHITELIGHT_SCHEDULETIMESETTING"); // 白光灯计划信息
		intent.addAction("com.quareza.RET_GET_SUPPORT_VISITOR_UNLOCK");
		intent.addAction("com.quareza.ACK_RET_GET_NPC_SETTINGS");
		intent.addAction("com.quareza.refresh.contants");
		intent.addAction("com.quareza.RET_GET_DEVICE_INFO");
		intent.addAction("com.quareza.RET_RTSP_TYPE_M3");
		intent.addAction("com.quareza.RET_SET_VISITOR_UNLOCK");
		intent.addAction("com.quareza.ACK_RET_SET_VISITOR_UNLOCK");
		intent.addAction("update_device_time_out");
		intent.addAction("com.quareza.RET_GUARD_PLAN");
		intent.addAction("com.quareza.ACK_RET_SET_GUARD_PLAN");
		intent.addAction("com.quareza.RET_GET_OBJECT_TRACKING");
		intent.addAction("com.quareza.RET_SET_OBJECT_TRACKING");
		intent.addAction("com.quareza.ACK_RET_SET_OBJECT_TRACKING");
		intent.addAction("com.quareza.RET_GUARD_SET");
		intent.addAction("com.quareza.ACK_RET_GUARD_SETTING");
		intent.addAction("com.quareza.RET_GET_UPLOAD_CLOUD_PLAYBACK");
		intent.addAction("com.quareza.ACK_RET_SET_UPLOAD_CLOUD_PLAYBACK");
		IntentFilter wxFilter = new IntentFilter(ACTION_TENCENT_REFRESH_WX);
		// Since Android 13 a runtime receiver must declare its export state. Device results are
		// app-internal, so they are not exported; before Android 13 they are taken only from senders
		// holding the app's signature permission. The WeChat refresh comes from another app and
		// must be exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(br, intent, Context.RECEIVER_NOT_EXPORTED);
			mContext.registerReceiver(br, wxFilter, Context.RECEIVER_EXPORTED);
		} else {
			mContext.registerReceiver(br, intent, "com.quareza.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
			mContext.registerReceiver(br, wxFilter);
		}
		isRegFilter = true;
	}

	/**
	 * Sends the first device queries (support info, state, FTP config, defence work group and a
	 * 48-byte custom payload) and checks for firmware updates unless the device is already in the
	 * updating list. It takes rtspState from the cached config, builds the two coin animations and
	 * finally applies updateControlView; replies arrive through br.
	 */
	private void initData() {
		if (mContact != null) {
			regToWx();
			DeviceCommander.getInstance().getDeviceSupportInfo(mContact.getRealContactID(),
					mContact.getPassword(), mContact.getDeviceIp());
			DeviceCommander.getInstance().getDeviceStateInfo(mContact.contactId,
					mContact.getPassword(), mContact.getDeviceIp());
			DeviceCommander.getInstance().getFtpConfigInfo(mContact.getRealContactID(),
					mContact.contactPassword, mContact.getDeviceIp());
			DeviceCommander.getInstance().getDefenceWorkGroup(mContact.getRealContactID(), mContact.contactPassword, mContact.getDeviceIp());
			// the cloud plans of the account's devices (their storage deadlines), then the cloud storage row
			loadVasPermission(new BaseListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onError(String errorCode, Throwable throwable) {
				}

				@Override
				public void onCompleted() {
					// Copies the deadline from the FList entry into mContact, which showVasState
					// reads, before the label is redrawn; with no entry the previous deadline
					// stays.
					Contact c = FList.getInstance().isContact(mContact.contactId);
					if (c != null) mContact.setStorageDeadline(c.getStorageDeadline());
					showVasState();
				}
			});

			// A device already in the updating list skips the check; toCheckUpdateVersion then
			// shows the download dialog for it instead.
			boolean update = MyApp.app.getUpdatingDeviceListManager().isUpdating(mContact.contactId);
			LogUtils.d(TAG, "update = " + update);
			if (!MyApp.app.getUpdatingDeviceListManager().isUpdating(mContact.contactId)) {
				DeviceCommander.getInstance().checkDeviceUpdate(mContact.contactId,
						mContact.contactPassword, mContact.getDeviceIp());
			}
			byte[] data = new byte[48];
			data[0] = -7;  //0xF9: 1111 1001
			DeviceCommander.getInstance().sendCustomData(mContact.getRealContactID(), mContact.contactPassword, data, mContact.getDeviceIp());
			ContactConfig contactWithConfig = FList.getInstance().isContactWithConfig(mContact.getRealContactID());
			if (contactWithConfig != null) {
				rtspState = contactWithConfig.getSupportRtspPwd();
				LogUtils.d(TAG, "rtspState：" + rtspState + ",connectType:" + connectType + "," + mContact.getAddType());
				// -1 and -2 mean no RTSP row. For connectType 0, addType 1 shows the RTSP row and
				// addType 0 shows the security row; RET_GET_RTSP_TYPE applies the same rule later
				// from the live reply.
				if (rtspState != -1 && rtspState != -2 && connectType == 0) {
					if (mContact.getAddType() == 1) {
						rtsp_set.setVisibility(View.VISIBLE);
					} else if (mContact.getAddType() == 0) {
						security_control.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// upAnim's end starts downAnim and downAnim's end starts upAnim, so the coin moves back
		// and forth while visible; the linear interpolator keeps the speed constant.
		upAnim = AnimationUtils.loadAnimation(mContext, R.anim.arrow_rotate_up);
		downAnim = AnimationUtils.loadAnimation(mContext, R.anim.arrow_rotate_down);
		LinearInterpolator lin = new LinearInterpolator();
		upAnim.setInterpolator(lin);
		downAnim.setInterpolator(lin);

		upAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				coinAnimationIv.startAnimation(downAnim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		downAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				coinAnimationIv.startAnimation(upAnim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		updateControlView();
	}

	/**
	 * Built in initData; each one's end listener starts the other.
	 */
	public Animation upAnim, downAnim;

	/**
	 * Order matters: mContext, mContact and connectType must be set before initComponent uses
	 * them, and br must be registered before initData sends requests. isAutoCheckUpdate is read
	 * last, but br runs on the main thread only after this method returns, so
	 * RET_CHECK_DEVICE_UPDATE sees its value.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mContext = getActivity();
		mActivity = (MainControlActivity) getActivity();
		mContact = (Contact) getArguments().getSerializable("contact");
		connectType = getArguments().getInt("connectType");

		type = getArguments().getInt("type");
		View root = inflater
				.inflate(R.layout.fragment_main_control, container, false);
		initComponent(root);
		initUI();
		regFilter();
		initData();
		isAutoCheckUpdate = getArguments().getBoolean("isAutoCheckUpdate");
		return root;
	}

	/**
	 * Reuses the shared dialog, creating one if needed, and opens its loading state only when it
	 * is not already showing; the br branch for the matching reply dismisses it.
	 */
	public void showLoadingDialog() {
		if (mContext == null) {
			return;
		}
		if (dialog == null) {
			dialog = new NormalDialog(mContext);
		}
		if (!dialog.isShowing()) {
			dialog.showLoadingDialog();
		}
	}

	/**
	 * Shows one confirmation, worded to allow unlocking when currentPermission is 0 and to stop it
	 * otherwise. Yes flips currentPermission, sends setVisitorUnlock with the new value and puts
	 * sv_unlock in mode 0 until RET_SET_VISITOR_UNLOCK confirms or reverts it; No only closes the
	 * dialog.
	 */
	private void showUnlockPermision() {

		if (unlockDialog != null && unlockDialog.isShowing()) {
			return;
		}

		String title = "";
		String desc = "";
		if (currentPermission == 0) {
			title = getResources().getString(R.string.visitor_unlock_allow_title) + "\n\n";
			desc = getResources().getString(R.string.visitor_unlock_allow_desc);
		} else {
			title = getResources().getString(R.string.visitor_unlock_stop_title) + "\n\n";
			desc = getResources().getString(R.string.visitor_unlock_stop_desc);
		}

		unlockDialog = new ConfirmOrCancelDialog(mContext, R.color.dialog_btn_blue, R.color.dialog_btn_gray);

		SpannableStringBuilder tips = Utils.getTwoColorSizeStyleString(title, desc, getResources().getColor(R.color.tip_title_text),
				getResources().getColor(R.color.tip_content_text),
				(int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_15),
				(int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_14));

		unlockDialog.setTitle(tips);
		unlockDialog.setTextYes(getResources().getString(R.string.confirm_2a9));
		unlockDialog.setTextNo(getResources().getString(R.string.unlock_not_allowed));
		unlockDialog.setOnYesClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				unlockDialog.dismiss();
				if (currentPermission == 1) {
					//发送关闭权限给设备
					currentPermission = 0;
					DeviceCommander.getInstance().setVisitorUnlock(mContact.getRealContactID(),
							mContact.getPassword(), 0, mContact.getDeviceIp());
					sv_unlock.setModeStatde(0);
				} else if (currentPermission == 0) {
					currentPermission = 1;
					DeviceCommander.getInstance().setVisitorUnlock(mContact.getRealContactID(),
							mContact.getPassword(), 1, mContact.getDeviceIp());
					sv_unlock.setModeStatde(0);
				}
			}
		});
		unlockDialog.setOnNoClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				unlockDialog.dismiss();
			}
		});
		unlockDialog.show();
	}

	/**
	 * Hides the control rows for contacts not in mode 1 that are added with type 2, offline
	 * (onLineState 0), or added with type 1 and cannot monitor. && binds tighter than ||, so the
	 * last test reads as addType 1 and not canMonitor.
	 */
	private void updateControlView() {
		LogUtils.d(TAG, "addType=" + mContact.getAddType() + ", mode=" +
				mContact.mode + ",state=" + mContact.onLineState + ",canMonitor=" +
				mContact.canMonitor());
		if (mContact != null && mContact.mode != 1 && (mContact.getAddType() == 2
				|| mContact.onLineState == 0 || mContact.getAddType() == 1 && !mContact.canMonitor()))
			hideControlView();
	}

	/**
	 * Also reached from ACK_RET_GET_NPC_SETTINGS whenever its result is not 9997.
	 */
	private void hideControlView() {
		LogUtils.d(TAG, "hideControlView");
		time_contrl.setVisibility(View.GONE);
		video_control.setVisibility(View.GONE);
		record_control.setVisibility(View.GONE);
		whitelight_control.setVisibility(View.GONE);
		garage_light.setVisibility(View.GONE);
		ll_vas.setVisibility(View.GONE);
		content_ll.setVisibility(View.GONE);
		openWechat.setVisibility(View.GONE);
	}

	/**
	 * Creates the WeChat API object that both share methods use; br registers the app on it again
	 * when WeChat sends its refresh broadcast.
	 */
	private void regToWx() {
		api = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER", true);
	}

	/**
	 * Calls onStart, then queries VAS permission for the device id list from VasGetInfoUtils; with
	 * an empty list it calls onCompleted directly so the caller still redraws.
	 */
	private void loadVasPermission(BaseListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		CloudMsgModelImpl impl = new CloudMsgModelImpl();
		String deviceIdsStr = VasGetInfoUtils.getDeviceIdsStr();
		if (!TextUtils.isEmpty(deviceIdsStr)) {
			impl.queryAllDeviceVasPermission(deviceIdsStr, listener);
		} else if (listener != null) {
			listener.onCompleted();
		}
	}

	/**
	 * Shares a plain text message naming the device, using the id when the name is empty; the
	 * timestamp serves as the request's transaction id.
	 */
	private void sendData2Wechat() {
		WXTextObject textObj = new WXTextObject();
		textObj.text = String.format(getResources().getString(R.string.share_wechat_text),
				TextUtils.isEmpty(mContact.contactName) ? mContact.contactId : mContact.contactName);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = "Morning";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Scene 0 is the chat session scene in the WeChat SDK.
		req.scene = 0;
		api.sendReq(req);
	}

	/**
	 * Shares a mini-program card whose path opens the index page with this device's id; title and
	 * description use the same formatted string with the quoted device name, and the thumbnail
	 * comes from getThumb, which keeps it within 128 KiB.
	 */
	private void sendData2WechatMini() {
		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
		miniProgramObj.webpageUrl = "https://mp.weixin.qq.com/a/~tqeif55d6D1Erg2oRxvu7A~~";
		// 0 is the release mini-program type in the WeChat SDK.
		miniProgramObj.miniprogramType = 0;
		miniProgramObj.userName = "WX_MINI_PROGRAM_ID_PLACEHOLDER";
		miniProgramObj.path = " pages/index/index?deviceId=" + mContact.contactId;
		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		msg.title = String.format(getResources().getString(R.string.share_wechat_title), "\"" + mContact.contactName + "\"");
		msg.description = String.format(getResources().getString(R.string.share_wechat_title), "\"" + mContact.contactName + "\"");
		msg.thumbData = getThumb(getHearPath(mContact.contactId));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = 0;
		api.sendReq(req);
	}

	/**
	 * Handles every action registered in regFilter, plus the WeChat refresh, by branching on the
	 * action. Many branches check the device id extra against mContact (contactId or
	 * getRealContactID, some also accepting "1"), because the same actions carry replies for other
	 * devices.
	 */
	public BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.debug("action = " + intent.getAction());
			if (intent.getAction().equals(ACTION_TENCENT_REFRESH_WX)) {
				LogUtils.d("MainControlFrag", "ACTION_REFRESH_WXAPP");
				api.registerApp("WX_APP_ID_PLACEHOLDER");
			} else if (intent.getAction().equals("com.quareza.RET_GET_UPLOAD_CLOUD_PLAYBACK")) {
				String deviceId = intent.getStringExtra("deviceId");
				LogUtils.e(TAG, "RET_GET_UPLOAD_CLOUD_PLAYBACK" + deviceId);
				if (mContact.contactId.equals(deviceId)) {
					int result = intent.getIntExtra("result", -1);
					// While the privacy page from the consent dialog is open, the pending local
					// status is kept and only the device result is drawn below.
					if (!onPrivateClick) {
						uploadCloudPlaybackStatus = result;
					}
					// The cloud defence row needs VAS support (the ll_vas condition without the AI
					// case). With active cloud storage it draws the device's result; otherwise it
					// appears only when the config has image upload to cloud set to 1 and draws
					// the local status.
					if ((mContact.getSupportVas() != 0 && mContact.isSupportVas && !mContact.isSupport4G()) || (mContact
							.isSupport4G() && mContact.getSupportVas() != 0)) {
						if (isOpenStorageService) {
							LogUtils.e(TAG, "开启云存储");
							cloud_defence_rl.setVisibility(View.VISIBLE);
							updateUploadCloudPlayBackStatus(result);
						} else {
							if (FList.getInstance().isContactWithConfig(mContact.getRealContactID()) != null) {
								int uploadImageCloud = FList.getInstance().isContactWithConfig(mContact.getRealContactID()).getUploadImageCloud();
								LogUtils.e(TAG, "图片上云开启状态:" + uploadImageCloud);
								if (uploadImageCloud == 1) {
									cloud_defence_rl.setVisibility(View.VISIBLE);
									updateUploadCloudPlayBackStatus(uploadCloudPlaybackStatus);
								}
							}
						}
					}
				}
			} else if (intent.getAction().equals("com.quareza.ACK_RET_SET_UPLOAD_CLOUD_PLAYBACK")) {
				// 设置失败时把本地状态恢复
				String deviceId = intent.getStringExtra("deviceId");
				LogUtils.d(TAG, "deviceId = " + deviceId + ", " + mContact.contactId);
				if (mContact.contactId.equals(deviceId)) {
					int state = intent.getIntExtra("result", -1);
					LogUtils.d(TAG, "state = " + state);
					// On success the status the click already set is drawn and confirmed to the
					// user.
					if (state == 0) {
						updateUploadCloudPlayBackStatus(uploadCloudPlaybackStatus);
						T.showShort(mContext, R.string.operation_succeeded);
					} else {
						if (uploadCloudPlaybackStatus == 0) {
							uploadCloudPlaybackStatus = 1;
						} else {
							uploadCloudPlaybackStatus = 0;
						}
						T.showShort(mContext, R.string.request_failed);
					}
				}
			} else if (intent.getAction().equals("com.quareza.ACK_RET_SET_OBJECT_TRACKING")) {
				int state = intent.getIntExtra("result", -1);
				String srcID = intent.getStringExtra("deviceId");
				// Result 9999 here is forwarded as a control password error broadcast for the host
				// activity.
				if ("1".equals(srcID) || (mContact != null && mContact.getRealContactID().equals(srcID))) {
					if (state == 9999) {
						Intent social_security = new Intent();
						social_security.setAction("com.quareza.CONTROL_SETTING_PWD_ERROR");
						mContext.sendBroadcast(social_security);
					}
				}
			} else if (intent.getAction().equals("com.quareza.RET_SET_OBJECT_TRACKING")) {
				int state = intent.getIntExtra("result", -1);
				// The reply carries only success, not the new value, so on result 0 the local
				// state flips to the opposite of what it was, matching the request sent from the
				// rl_object_track2 click.
				if (state == 0) {
					//更新状态
					if (objectTrackingState == 0) {
						objectTrackingState = 1;
						sw_object_track2.setModeStatde(1);
					} else {
						objectTrackingState = 0;
						sw_object_track2.setModeStatde(2);
					}
				}

			} else if (intent.getAction().equals("com.quareza.RET_GET_OBJECT_TRACKING")) {
				String deviceId = intent.getStringExtra("deviceId");
				int state = intent.getIntExtra("result", -1);
				// Any result other than 0 is drawn as on.
				if (state == 0) { //0 关闭, 1 开启
					objectTrackingState = 0;//关闭
					sw_object_track2.setModeStatde(2);
				} else { //1 开启
					objectTrackingState = 1;//开启
					sw_object_track2.setModeStatde(1);
				}
			} else if (intent.getAction().equals("com.quareza.RET_GUARD_SET")) { //获取守护设置信息
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
				guardSettingData = intent.getByteArrayExtra("data");
				LogUtils.debug(Arrays.toString(guardSettingData));
				parseGuardData(guardSettingData);
			} else if (intent.getAction().equals("com.quareza.RET_OBJECT_TRACKING")) {
				if (mContact == null) return;
				String deviceId = intent.getStringExtra("deviceId");
				boolean modeAp = FList.getInstance().isApMode(deviceId);
				// newFireWare is set even in AP mode, but the separate tracking row shows only
				// outside it.
				if (mContact.contactId.equals(deviceId)) {
					newFireWare = true;
					if (!modeAp)
						rl_object_track2.setVisibility(View.VISIBLE);
				}

			} else if (intent.getAction().equals("com.quareza.RET_GUARD_PLAN")) { //获取守护计划信息
				guardPlanData = intent.getByteArrayExtra("data");
				LogUtils.debug(Arrays.toString(guardPlanData));
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
				parseDate(guardPlanData);
			} else if ("com.quareza.ACK_RET_SET_GUARD_PLAN".equals(intent.getAction())) {

				String contactId = intent.getStringExtra("deviceId");
				int state = intent.getIntExtra("result", -1);
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
				// 9998 and 9995 get their own messages; other results only close the loading
				// dialog.
				if (state == 9998) {
					T.showShort(mContext, R.string.network_busy);
				} else if (state == 9995) {
					T.showShort(mContext, R.string.device_offline_state);
				}

			} else if (intent.getAction().equals("com.quareza.RET_GET_LANGUEGE")) {
				int languegecount = intent.getIntExtra("languegecount", -1);
				int curlanguege = intent.getIntExtra("curlanguege", -1);
				int[] langueges = intent.getIntArrayExtra("langueges");
				// Only forwards the list if the loading dialog from the language row is still up;
				// otherwise the reply is dropped.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					Intent intent_language = new Intent();
					intent_language.setAction("com.quareza.REPLACE_LANGUAGE_CONTROL");
					intent_language.putExtra("isEnforce", true);
					intent_language.putExtra("languegecount", languegecount);
					intent_language.putExtra("curlanguege", curlanguege);
					intent_language.putExtra("langueges", langueges);
					mContext.sendBroadcast(intent_language);
				}
			} else if (intent.getAction().equals("com.quareza.RET_DEVICE_NOT_SUPPORT")) {

			} else if (intent.getAction().equals("com.quareza.RET_GET_FTP_CONFIG_INFO")) {
				String contactId = intent.getStringExtra("iSrcID");
				byte[] data = intent.getByteArrayExtra("data");
				byte supportPIRLight = data[1];

			} else if (intent.getAction().equals("com.quareza.ACK_GET_FTP_INFO")) {
				// 9998 on this ACK resends the request; the defence work group, AP Wi-Fi setting,
				// device update and visitor unlock ACKs follow the same resend-on-9998 pattern.
				int state = intent.getIntExtra("state", -1);
				if (state == 9998) {
					DeviceCommander.getInstance().getFtpConfigInfo(mContact.contactId,
							mContact.contactPassword, mContact.getDeviceIp());
				}
			} else if (intent.getAction().equals("com.quareza.RET_SETPIRLIGHT")) {
			} else if (intent.getAction().equals("com.quareza.RET_GET_DEFENCE_WORK_GROUP")) { // 获取是否支持设备设备防区组的功能返回
				String srcID = intent.getStringExtra("iSrcID");
				byte boption = intent.getByteExtra("boption", (byte) -1);
				byte[] data = intent.getByteArrayExtra("data");

				// boption 0 on a non-smart-home contact marks defence control support on the FList
				// contact's config, creating the config if it is missing, so initUI sees it next
				// time; the row itself shows only in scene mode 0.
				if (boption == 0 && !mContact.isSmartHomeContatct()) { // 支持设备设置防区组
					if (FList.getInstance().isContact(String.valueOf(srcID)) != null) {
						if (FList.getInstance().isContact(String.valueOf(srcID)).getContactConfig() == null) {
							ContactConfig config = new ContactConfig();
							config.setSupportDefenceControl(1);
							FList.getInstance().isContact(String.valueOf(srcID)).setContactConfig(config);
						} else {
							FList.getInstance().isContact(String.valueOf(srcID)).getContactConfig().setSupportDefenceControl(1);
						}
					}
					if (mContact.sceneMode == 0) {
						defence_control.setVisibility(View.VISIBLE);
					}
				}
			} else if (intent.getAction().equals("com.quareza.ACK_GET_DEFENCE_WORK_GROUP")) { // 是否支持防区组列表返回
				int state = intent.getIntExtra("state", -1);
				if (state == 9998) {
					DeviceCommander.getInstance().getDefenceWorkGroup(mContact.getRealContactID(),
							mContact.contactPassword, mContact.getDeviceIp());
				}
			} else if (intent.getAction().equals("com.quareza.ACK_RET_CHECK_DEVICE_UPDATE")) { // 是否支持设备升级返回
				int refult = intent.getIntExtra("result", -1);
			} else if (intent.getAction().equals("com.quareza.RET_CHECK_DEVICE_UPDATE")) { // 检测是否可以升级
				int result = intent.getIntExtra("result", -1);
				LogUtils.e(TAG, "检查设备升级状态 RET_CHECK_DEVICE_UPDATE: result:" + result);
				String contactId = intent.getStringExtra("contactId");
				String cur_version = intent.getStringExtra("cur_version");
				String up_version = intent.getStringExtra("upg_version");
				// Stores the result and both versions on mContact and shows the current version. 1
				// and 72 show the new-version markers, 1 also fetches release notes, and with
				// isAutoCheckUpdate both open the update flow at once; 54 hides the markers and
				// removes the device from the updating list; 58 shows an information dialog; any
				// other code is reported only after a manual check, which then clears
				// isManualUpdate.
				if (contactId != null) {
					if (contactId.equals(mContact.contactId)) {
						LogUtils.d("MainControlFrag", "RET_CHECK_DEVICE_UPDATE cur_version：" + cur_version);
						updateResult = result;
						mContact.cur_version = cur_version;// 当前版本
						mContact.up_version = up_version;// 最新版本
						update_text.setText(cur_version);
						if (result == 1) {

							iv_new_version.setVisibility(View.VISIBLE);
							up_arrow.setVisibility(View.VISIBLE);
							// Release notes are stored under their version, where showUpdataDialog
							// looks them up.
							getDeviceVersionUpdateInfo(mContact.up_version);

							if (isAutoCheckUpdate) {
								toCheckUpdateVersion();
							}
						} else if (result == 72) {
							iv_new_version.setVisibility(View.VISIBLE);
							up_arrow.setVisibility(View.VISIBLE);
							if (isAutoCheckUpdate) {
								toCheckUpdateVersion();
							}
						} else if (result == 54) {
							iv_new_version.setVisibility(View.GONE);
							up_arrow.setVisibility(View.INVISIBLE);
							MyApp.app.getUpdatingDeviceListManager().deleteUpdatedDevice(mContact.contactId);
						} else if (result == 58) {
							LogUtils.d(TAG, "device is updating");
							final ConfirmDialog dialog = new ConfirmDialog(mContext);
							dialog.setTitle(R.string.ap_mode_change_title);
							dialog.setOnComfirmClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.show();
						} else {
							if (isManualUpdate) {
								T.showShort(mContext, getResources().getString(R.string.update_failed_code)
										+ "(" + result + ")");
								isManualUpdate = false;
							}

						}
					}
				}


			} else if ("com.quareza.RET_GET_AP_IS_WIFI_SETTING".equals(intent.getAction())) {// 设置ap热点的返回
				String contactId = intent.getStringExtra("contactId");
				int option = intent.getIntExtra("option", -1);
				int isSetting = intent.getIntExtra("isSetting", -1);
				isToSettingWifi = false;
				// Accepts this device's id or "1". Option 1 opens the Wi-Fi setup page, whose
				// result onActivityResult handles under request code 1; other options switch to AP
				// mode at once.
				if (mContact.getRealContactID().equals(contactId) || "1".equals(contactId)) {
					if (option == 1) {
						Intent intent_apset = new Intent(mContext, ApToSettingWifiActivity.class);
						intent_apset.putExtra("contact", mContact);
						intent_apset.putExtra("isSetting", isSetting);
						startActivityForResult(intent_apset, 1);
					} else {
						DeviceCommander.getInstance().setApMode(mContact.getRealContactID(),
								mContact.contactPassword, 1, mContact.getDeviceIp());
					}
				}
			} else if ("com.quareza.ACK_RET_GET_AP_IS_WIFI_SETTING".equals(intent.getAction())) {// 失败的返回；重发
				String contactId = intent.getStringExtra("contactId");
				int result = intent.getIntExtra("result", -1);

				if (mContact.getRealContactID().equals(contactId)) {// 判断是否为当前的设备
					if (result == 9998) {
						DeviceCommander.getInstance().getApIsWifiSetting(mContact.getRealContactID(),
								mContact.contactPassword, mContact.getDeviceIp());
					}
				}
			} else if ("com.quareza.RADAR_SET_WIFI_SUCCESS".equals(intent.getAction())) {// 成功后，关闭当前activity
				// The radar Wi-Fi setup succeeded, so the host activity closes.
				getActivity().finish();
			} else if ("com.quareza.RET_AP_MODESURPPORT".equals(intent.getAction())) {
				int result = intent.getIntExtra("result", 0);
				String id = intent.getStringExtra("id");
				if (id == null || mContact == null) return;
				// Also applies while MyApp.isEnterApMode is set, whatever the id. Result 1 leaves
				// the row's visibility unchanged but still becomes its tag.
				if (id.equals(mContact.getRealContactID()) || MyApp.isEnterApMode) {
					switch (result) {
						case 0:
							ap_statechange.setVisibility(View.GONE);
							break;
						case 1:
							break;
						case 2:
							ap_statechange.setVisibility(View.VISIBLE);
							tvAPmodeChange.setText(R.string.ap_mode_change);
							break;
					}
					ap_statechange.setTag(result);
				}

			} else if ("com.quareza.RET_SET_AP_MODE".equals(intent.getAction())) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// Records the device as an AP device for NpcCommon.mThreeNum, inserting a new
				// record with mark 1 or setting the mark of an existing one to 1, then closes the
				// host activity.
				ApDevice ad = DataManager.findApDeviceByActiveUserAndName(mContext,
						NpcCommon.mThreeNum, mContact.contactName);
				if (ad == null) {
					ad = new ApDevice(NpcCommon.mThreeNum,
							mContact.contactId, mContact.contactName, 1);
					DataManager.insertApDevice(mContext, ad);
				} else {
					ad.setApMark(1);
					DataManager.updateApDevice(mContext, ad);
				}
				((MainControlActivity) mContext).finish();
			} else if ("com.quareza.ACK_RET_DO_DEVICE_UPDATE".equals(intent.getAction())) {

				int result = intent.getIntExtra("result", -1);
				// 9999 shows the password error dialog once and cancels the update dialog; 9998
				// resends the update request.
				if (result == 9999) {
					if (passwordErrorDialog == null) {
						passwordErrorDialog = new PasswordErrorDialog(mContext);
					}
					if (!passwordErrorDialog.isShowing()) {
						passwordErrorDialog.show();
					}
					deviceUpdataDialog.UpadateCancel();
				} else if (result == 9998) { //net error
					Log.e(TAG, "设备升级网络错误 net error resend:do device update");
					DeviceCommander.getInstance().doDeviceUpdate(mContact.contactId,
							mContact.contactPassword, mContact.getDeviceIp());
				}

			} else if ("com.quareza.RET_DO_DEVICE_UPDATE".equals(intent.getAction())) {
				int result = intent.getIntExtra("result", -1);
				int value = intent.getIntExtra("value", -1);
				String contactId = intent.getStringExtra("contactId");
				LogUtils.e(TAG, result + "当前升级状态 :" + value);
				// Result 1 carries download progress in value. 65 ends successfully:
				// updateRunnable broadcasts ACTION_UPDATE_SUCCESS, the success tips show if the
				// device was in the updating list (otherwise the dialog goes to state 4), the
				// FList contact's Update mark is reset and the device leaves the list. Any other
				// non-zero result shows the error code and cancels the update; 0 changes nothing.
				if (result == 1) { //下载中，更新进度
					if (deviceUpdataDialog != null) {
						if (deviceUpdataDialog.hasDialog()) {
							deviceUpdataDialog.setDownLoadprogress(value, 0);
						}
					}
				} else if (result == 65) {  //更新成功
					myHandler.post(updateRunnable);
					//显示成功，让用户明确知道
					boolean isUpdating = MyApp.app.getUpdatingDeviceListManager().isUpdating(mContact.contactId);
					if (isUpdating) {
						if (deviceUpdataDialog != null) {
							deviceUpdataDialog.setOnUpdateDialogListner(new DeviceUpdataDialog.onUpdateDialogListner() {
								@Override
								public void onUpdateNow(DeviceUpdataDialog alertDialog) {

								}

								@Override
								public void onNextTime(DeviceUpdataDialog alertDialog) {

								}

								@Override
								public void onCancel(DeviceUpdataDialog dialog) {

								}

								@Override
								public void onUpdateSuccess(DeviceUpdataDialog dialog, int msgDownloadResultSuccess) {

								}

								@Override
								public void onIGotIt(DeviceUpdataDialog alertDialog) {
									Intent intent1 = new Intent();
									intent1.setAction("com.quareza.REPLACE_BACK_MAINACTIVITY");
									mContext.sendBroadcast(intent1);
								}
							});
							deviceUpdataDialog.showSuccessTipsDialog();
						}
					} else {
						if (deviceUpdataDialog != null) {
							deviceUpdataDialog.setState(4);
						}
					}

					Contact contact2 = FList.getInstance().isContact(contactId);
					if (contact2 != null) {
						contact2.Update = -1;
					}
					MyApp.app.getUpdatingDeviceListManager().deleteUpdatedDevice(mContact.contactId);
				} else if (result != 0) {
					String msg = Utils.getErrorWithCode(R.string.update_failed_code, result);
					T.showShort(mContext, msg);

					if (deviceUpdataDialog != null) {
						deviceUpdataDialog.UpadateCancel();
					}
					MyApp.app.getUpdatingDeviceListManager().deleteUpdatedDevice(mContact.contactId);
				}

			} else if ("com.quareza.RET_GET_RTSP_TYPE".equals(intent.getAction())) {
				String deviceId = intent.getStringExtra("deviceId");
				// Same visibility rule as in initData, now driven by the device's live answer.
				if (deviceId.equals(mContact.getRealContactID())) {
					rtspState = intent.getIntExtra("result", -1);
					LogUtils.d(TAG, "rtspState：" + rtspState + ", addType:" + mContact.getAddType());
					if (rtspState == 0 || rtspState == 1 || rtspState == 2 || rtspState == 3) {
						if (connectType == 0) {
							if (mContact.getAddType() == 1) {
								rtsp_set.setVisibility(View.VISIBLE);
							} else if (mContact.getAddType() == 0) {
								security_control.setVisibility(View.VISIBLE);
							}
						}
					}
				}

			} else if ("com.quareza.RET_GET_WHITELIGHT_STATE".equals(intent.getAction())) { // 白光灯开关

			} else if ("com.quareza.RET_WHITELIGHT_SCHEDULETIMESETTING".equals(intent.getAction())) { // 白光灯计划信息
				// Kept for the white light page opened from whitelight_control.
				whitelightdata = intent.getByteArrayExtra("data");
				String deviceId = intent.getStringExtra("deviceId");
				if (mContact.getRealContactID().equals(deviceId)) {
					whitelight_control.setVisibility(View.VISIBLE);
				}
			} else if ("com.quareza.ACK_RET_GET_NPC_SETTINGS".equals(intent.getAction())) {
				int result = intent.getIntExtra("result", -1);

				LogUtils.d(TAG, "ACK_RET_GET_NPC_SETTINGS result:" + result);
				// Any result except 9997 hides the control rows through hideControlView.
				if (result != 9997) {
					hideControlView();
				}
			} else if ("com.quareza.refresh.contants".equals(intent.getAction())) {
				//收到修改设备名或者设备头像的广播，需要去更新ui
				Contact contact3 = (Contact) intent.getSerializableExtra("contact");
				if (contact3 != null) {
					// Replaces mContact with the broadcast copy, so later clicks and replies use
					// the new name and data; the id line follows the mode 1 rule from
					// initComponent.
					mContact = contact3;
					tx_contact_id.setText(mContext.getString(R.string.device_id_label)
							+ mContact.contactId);
					if (mContact != null && mContact.mode == 1)
						tx_contact_id.setText(mContext.getString(R.string.device_id_label)
								+ ApUtils.wifiNameSubToContactID(mContact.contactName));
				}
			} else if ("com.quareza.RET_GET_DEVICE_INFO".equals(intent.getAction())) {
				// Acts only after toCloudService asked for the version; it records the version on
				// the FList contact and opens the cloud service page with the same extras
				// toCloudService uses.
				if (isToGetVersion) {
					if (dialog != null && dialog.isShowing()) dialog.dismiss();

					isToGetVersion = false;
					String cur_version = intent.getStringExtra("cur_version");
					String contactid = intent.getStringExtra("contactId");
					LogUtils.debug("成功获取到固件版本信息了：" + "contactid = " + contactid + "\t" + "cur_version = " + cur_version);
					// This local mContact is the FList entry for the reply's id and shadows the
					// field inside this block.
					Contact mContact = FList.getInstance().isContact(contactid);
					//更新Contact的固件版本号
					VasGetInfoUtils.updateDeviceVersion(mContact, cur_version);

					String deviceInfo = VasGetInfoUtils.getCurDeviceInfo(mContact);
					String deviceIdsStr = VasGetInfoUtils.getVasDeviceList(mContext);
					String userTel = VasGetInfoUtils.getCurUserPhone(mContext);
					mContext.startActivity(new Intent(mContext, WebViewActivity.class)
							.putExtra("url", LanguageTypeUtil.isViLang(mContext) ? WebApiConstants.AddedServer.KEY_VALUEADDED_HOME_VI : WebApiConstants.AddedServer.KEY_VALUEADDED_HOME)
							.putExtra("deviceList", deviceIdsStr)
							.putExtra("currentTel", userTel)
							.putExtra("currentDevice", deviceInfo)
							.putExtra("fromPage", "deviceSetting"));

				}
			} else if ("com.quareza.RET_RTSP_TYPE_M3".equals(intent.getAction())) {
				int type = intent.getIntExtra("result", -1);
				// Type 0 means the switch succeeded: the per-device rtsp flag is stored as "1", so
				// later clicks on the RTSP row skip the confirmation, and the password page opens.
				if (type == 0) {
					SharedPreferencesManager.getInstance().putData(mContext, "rtsp", mContact.getRealContactID(), "1");
					Intent intent_rtsp_set = new Intent();
					intent_rtsp_set.putExtra("contact", mContact);
					intent_rtsp_set.putExtra("rtspState", rtspState);
					intent_rtsp_set.setClass(mContext, ModifyRTSPPasswordActivity.class);
					startActivityForResult(intent_rtsp_set, 2);
				} else {
					T.showShort(mContext, getResources().getString(R.string.setting_failed));
				}
			} else if ("com.quareza.RET_GET_SUPPORT_VISITOR_UNLOCK".equals(intent.getAction())) {
				String deviceId = intent.getStringExtra("deviceId");
				int permission = intent.getIntExtra("result", -1);  //返回权限
				// The row appears only for addType 1 on connectType 0. Permission 1 draws on and 0
				// off; any other value is still stored in currentPermission but leaves the switch
				// mode unchanged.
				if (mContact.getAddType() == 1 && connectType == 0) {
					if (deviceId.equals(mContact.getRealContactID())) {
						unlock_permission.setVisibility(View.VISIBLE);
						currentPermission = permission;
						if (permission == 1) {
							sv_unlock.setModeStatde(1);
						} else if (permission == 0) {
							sv_unlock.setModeStatde(2);
						}
					}
				}

				//设置权限
			} else if ("com.quareza.ACK_RET_SET_VISITOR_UNLOCK".equals(intent.getAction())) {
				String deviceId = intent.getStringExtra("deviceId");
				int result = intent.getIntExtra("result", -1);

				if (deviceId.equals(mContact.getRealContactID())) {
					if (result == 9998) { // 重发
						DeviceCommander.getInstance().setVisitorUnlock(mContact.getRealContactID(), mContact.getPassword(), currentPermission, mContact.getDeviceIp());
					}
				}

			} else if ("com.quareza.RET_SET_VISITOR_UNLOCK".equals(intent.getAction())) {
				String deviceId = intent.getStringExtra("deviceId");
				int result = intent.getIntExtra("result", -1);

				if (deviceId.equals(mContact.getRealContactID())) {
					// Success draws the value just sent; failure reverts currentPermission to the
					// previous value and draws that.
					if (result == 0) {
						if (currentPermission == 1) {
							sv_unlock.setModeStatde(1);
						} else if (currentPermission == 0) {
							sv_unlock.setModeStatde(2);
						}
					} else {
						//设置失败，更新回未设置状态
						T.showShort(mContext, R.string.request_failed);

						if (currentPermission == 1) {
							currentPermission = 0;
							sv_unlock.setModeStatde(2);
						} else if (currentPermission == 0) {
							currentPermission = 1;
							sv_unlock.setModeStatde(1);
						}

					}
				}

			} else if ("update_device_time_out".equals(intent.getAction())) {
				String deviceId = intent.getStringExtra("deviceId");
				// Resets Update on both copies of the contact and, if the update dialog is open,
				// releases it and shows the failure text for 2000 ms.
				if (!TextUtils.isEmpty(deviceId)) {
					if (mContact != null && deviceId.equals(mContact.contactId)) {
						Contact contact2 = FList.getInstance().isContact(deviceId);
						if (contact2 != null)
							contact2.Update = -1;
						mContact.Update = -1;
						if (deviceUpdataDialog != null) {
							if (deviceUpdataDialog.hasDialog()) {
								deviceUpdataDialog.ReleaseDialog();
								T.show(mContext, getString(R.string.update_failed_code), 2000);
							}
						}
					}
				}

			}
		}
	};
	/**
	 * The device this screen configures; set from the arguments in onCreateView and replaced by
	 * the refresh.contants broadcast.
	 */
	public Contact mContact;
	/**
	 * 是否立即设置wifi
	 */
	public boolean isToSettingWifi;
	/**
	 * RTSP support state: -1 and -2 keep the RTSP row hidden, 0 to 3 open the password page, and 3
	 * first needs the setRtspTypeM3 step. Set from the config, RET_GET_RTSP_TYPE and the result of
	 * ModifyRTSPPasswordActivity.
	 */
	public int rtspState;
	/**
	 * 是否手动升级
	 */
	public boolean isManualUpdate = false;
	/**
	 * 是否自动检测升级
	 */
	public boolean isAutoCheckUpdate;
	/**
	 * Set by toCloudService when it asks the device for its version; RET_GET_DEVICE_INFO acts only
	 * while it is true and clears it.
	 */
	public boolean isToGetVersion = false;
	/**
	 * Last white light schedule payload, passed to WhiteLightModeActivity.
	 */
	public byte[] whitelightdata;

	/**
	 * Set by RET_GET_OBJECT_TRACKING and flipped on a successful RET_SET_OBJECT_TRACKING; the
	 * rl_object_track2 click requests its opposite.
	 */
	public int objectTrackingState;//1 开启 0 关闭

	/**
	 * Maps byte 14 of a guard reply: 0 hides the body row, 1 or 3 show it off, 7 shows it on, and
	 * other values change nothing. saveSettingStatus writes 7 for on and 3 for off.
	 */
	private void detectHumanBody(byte data) {
		switch (data) {
			case 0x00:
				rl_body_detect.setVisibility(View.GONE);
				break;
			case 0x01:
			case 0x03:
				rl_body_detect.setVisibility(View.VISIBLE);
				sw_body_detect.setModeStatde(2);
				break;
			case 0x07:
				rl_body_detect.setVisibility(View.VISIBLE);
				sw_body_detect.setModeStatde(1);
				break;
		}
	}

	/**
	 * Rebuilds the complete 15-byte block with 1 in byte 3 and sends it. For bytes 7 and 9 to 13,
	 * a 0 in the last reply (feature absent) is sent as 0, otherwise the switch mode (1 or 2).
	 * Byte 8 stays 7 if the device reported 7, else the seek bar maps 0, 50, 100 to 0, 3, 6.
	 * Example: motion on and middle sensitivity give byte 7 = 1 and byte 8 = 3. Exceptions are
	 * caught and printed, and then nothing is sent.
	 */
	private void saveSettingStatus() {
		try {
			byte[] temp = new byte[15];
			temp[0] = (byte) CommandPrefix.PREFIX;
			temp[1] = CommandCode.GUARD_SETTING;
			temp[3] = (byte) 0x01;
			//移动侦测
			if (guardSettingData[7] == 0x00) {
				temp[7] = (byte) 0x00;
			} else
				temp[7] = (byte) sw_motion_detection.getModeStatde();
			//侦测灵敏度
			if (guardSettingData[8] == 0x07) {
				temp[8] = (byte) 0x07;
			} else {
				// Any progress other than the three snapped stops falls back to 0.
				int mPosition = 0;
				if (seebar_alarm.getProgress() == 0) {
					mPosition = 0;
				} else if (seebar_alarm.getProgress() == 50) {
					mPosition = 3;
				} else if (seebar_alarm.getProgress() == 100) {
					mPosition = 6;
				}
				temp[8] = (byte) mPosition;
			}
			if (guardSettingData[9] == 0x00) {
				temp[9] = (byte) 0x00;
			} else
				temp[9] = (byte) sw_object_track.getModeStatde();
			if (guardSettingData[10] == 0x00) {
				temp[10] = 0x00;
			} else
				temp[10] = (byte) sw_human_infrared.getModeStatde();
			//有线报警输入
			if (guardSettingData[11] == 0x00) {
				temp[11] = 0x00;
			} else
				temp[11] = (byte) sw_wired_alarm_input.getModeStatde();
			//有线报警输出
			if (guardSettingData[12] == 0x00) {
				temp[12] = 0x00;
			} else
				temp[12] = (byte) sw_wired_alarm_output.getModeStatde();
			if (guardSettingData[13] == 0x00) {
				temp[13] = 0x00;
			} else
				temp[13] = (byte) sw_out_sensor.getModeStatde();
			//人体
			if (guardSettingData.length >= 15) {
				// A body switch still in mode 0 matches neither case and sends 0.
				if (guardSettingData[14] == 0x00) {
					temp[14] = 0x00;
				} else {
					byte data = 0x00;
					switch (sw_body_detect.getModeStatde()) {
						case 1:
							data = 0x07;
							break;
						case 2:
							data = 0x03;
							break;
					}
					temp[14] = data;
				}
			}

			LogUtils.debug("temp[14] =" + temp[14]);
			DeviceCommander.getInstance().setGuardSetting(mContact.getRealContactID(),
					mContact.getPassword(), temp, mContact.getDeviceIp());
			showLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies a guard settings reply to the rows. Byte 2 is a status flag: 0x01, with byte 3 equal
	 * to 1 and at least 14 bytes, updates the rows from bytes 7 to 13 (and byte 14 through the
	 * motion case); -126 shows a request failure. A reply with another byte 3, such as the value 2
	 * used by getAllPlanModeHome, returns before the firstReset block.
	 */
	private synchronized void parseGuardData(byte[] data) {
		LogUtils.debug(Arrays.toString(data));
		// Reading byte 8 below needs at least 9 bytes. A 5 to 8 byte reply whose flag is not 0x01
		// skips the firstReset block, which waits for a longer reply.
		if (data == null || data.length < 5)
			return;
		byte flag = data[2];
		if (flag == 0x01) {
			if (data[3] != 0x01) {
				return;
			}
			if (data.length < 14) {
				return;
			}
			// Per byte: 0 hides the row, 1 sets its switch on, 2 sets it off. Byte 8 is
			// sensitivity: 7 hides the slider, and 0 to 2, 3 to 4 and 5 to 6 snap to 0, 50 and
			// 100, so a reported 4 shows middle.
			for (int i = 7; i < data.length; i++) {
				if (i == 8) {
					// 侦测灵敏度
					if (data[i] == 7) {
						ll_detection_sensitivity.setVisibility(View.GONE);
					} else if (data[i] >= 0 && data[i] < 3) {
						seebar_alarm.setProgress(0);
						tx_sensitivity_hint.setText(getResources().getString(R.string.sensitivity_low_hint));
						tx_detection_sensitivity.setText(getResources().getString(R.string.sensitivity_low));
					} else if (data[i] >= 3 && data[i] < 5) {
						seebar_alarm.setProgress(50);
						tx_sensitivity_hint.setText(getResources().getString(R.string.sensitivity_middle_hint));
						tx_detection_sensitivity.setText(getResources().getString(R.string.sensitivity_middle));
					} else if (data[i] >= 5 && data[i] < 7) {
						seebar_alarm.setProgress(100);
						tx_sensitivity_hint.setText(getResources().getString(R.string.sensitivity_high_hint));
						tx_detection_sensitivity.setText(getResources().getString(R.string.sensitivity_high));
					}
				} else if (data[i] == 0) {
					// 不支持的项隐藏
					switch (i) {
						case 7:
							rl_motion_detection.setVisibility(View.GONE);
							break;
						case 9:
							rl_object_track.setVisibility(View.GONE);
							break;
						case 10:
							rl_human_infrared.setVisibility(View.GONE);
							break;
						case 11:
							rl_wired_alarm_input.setVisibility(View.GONE);
							break;
						case 12:
							rl_wired_alarm_output.setVisibility(View.GONE);
							break;
						case 13:
							rl_out_sensor.setVisibility(View.GONE);
							break;
						default:
							break;
					}
				} else if (data[i] == 1) {
					switch (i) {
						case 7:
							sw_motion_detection.setModeStatde(1);
							// Dependent rows follow the same rules as the motion detection click
							// in onClick.
							if (data[8] != 7) {
								ll_detection_sensitivity.setVisibility(View.VISIBLE);
							}
							if (data[9] != 0 && !newFireWare) {
								rl_object_track.setVisibility(View.VISIBLE);
							}
							if (data.length >= 15) {
								detectHumanBody(data[14]);
							}
							break;
						case 9:
							sw_object_track.setModeStatde(1);
							break;
						case 10:
							sw_human_infrared.setModeStatde(1);
							break;
						case 11:
							sw_wired_alarm_input.setModeStatde(1);
							break;
						case 12:
							sw_wired_alarm_output.setModeStatde(1);
							break;
						case 13:
							sw_out_sensor.setModeStatde(1);
							break;
						default:
							break;
					}
				} else if (data[i] == 2) {
					switch (i) {
						case 7:
							sw_motion_detection.setModeStatde(2);
							ll_detection_sensitivity.setVisibility(View.GONE);
							rl_object_track.setVisibility(View.GONE);
							rl_body_detect.setVisibility(View.GONE);
							if (data.length >= 15) {
								// With motion off, the body switch is still set from byte 14 (7
								// on, anything else off) so saveSettingStatus sends the device's
								// value back unchanged.
								if (data[14] == 7) {
									sw_body_detect.setModeStatde(1);
									break;
								}
								sw_body_detect.setModeStatde(2);
							}
							break;
						case 9:
							sw_object_track.setModeStatde(2);
							break;
						case 10:
							sw_human_infrared.setModeStatde(2);
							break;
						case 11:
							sw_wired_alarm_input.setModeStatde(2);
							break;
						case 12:
							sw_wired_alarm_output.setModeStatde(2);
							break;
						case 13:
							sw_out_sensor.setModeStatde(2);
							break;
						default:
							break;
					}
				}
			}
		} else if (flag == -126) {
			T.showShort(mContext, getResources().getString(R.string.request_failed));
		}
		// Runs once per resume on the first reply longer than 8 bytes: pushes the at-home block
		// with the current object tracking switch mode and the reported sensitivity byte, then
		// requests the out settings again; that reply finds firstReset already false.
		if (firstReset && data.length > 8) {
			LogUtils.debug("closeAllPlanModeAtHome");
			closeAllPlanModeAtHome((byte) sw_object_track.getModeStatde(), data[8]);
			getAllPlanModeOut();
			firstReset = false;
		}
	}

	/**
	 * Builds the TimerGuardDialog on first use with the given times and reuses it afterwards. The
	 * left button clears the timer plan on the device; the right button saves the chosen start and
	 * end.
	 */
	private void showTimerGuardDialog(int sh, int sm, int eh, int em) {
		LogUtils.debug("sHour:" + sh + "," + sm + "," + eh + "," + em);
		if (guardDialog == null) {
			guardDialog = new TimerGuardDialog(getActivity(), sh, sm, eh, em);
			guardDialog.setOnBtnClickListener(new TimerGuardDialog.OnBtnClickListener() {
				@Override
				public void onLeftClick() {
					closeTimerGuard();//关闭定时

				}

				@Override
				public void onRightClick(int sHour, int sMinute, int eHour,
										 int eMinute) {
					saveTimerGuardSetting(sHour, sMinute, eHour, eMinute);
				}
			});
		}
		if (!guardDialog.isShowing())
			guardDialog.show();
	}

	/**
	 * Encodes a 49-byte plan with two 7-byte entries at bytes 7 and 14, the offsets parseDate
	 * reads back: the entry's first byte is 1 for the start and 2 for the end, byte +4 is 1, byte
	 * +5 the hour and byte +6 the minute. Example: 22:30 to 06:00 sets bytes 7, 11, 12, 13 to 1,
	 * 1, 22, 30 and bytes 14, 18, 19, 20 to 2, 1, 6, 0.
	 */
	private void saveTimerGuardSetting(int sHour, int sMinute, int eHour,
									   int eMinute) {
		if (mContact == null){
			return;
		}
		byte[] temp = new byte[49];
		temp[0] = (byte) CommandPrefix.PREFIX;
		temp[1] = CommandCode.GUARD_PLAN;
		temp[7] = 0x01;
		temp[11] = 0x01;
		temp[12] = (byte) sHour;
		temp[13] = (byte) sMinute;
		temp[14] = 0x02;
		temp[18] = 0x01;
		temp[19] = (byte) eHour;
		temp[20] = (byte) eMinute;
		DeviceCommander.getInstance().setGuardPlan(mContact.getRealContactID(),
				mContact.getPassword(), temp, mContact.getDeviceIp());
		showLoadingDialog();
	}

	//关闭定时模式
	private void closeTimerGuard() {
		// Only the prefix and command bytes are set, so both entries have a first byte of 0, which
		// parseDate treats as no entry; the label falls back to the plain timer guard text.
		byte[] temp = new byte[49];
		temp[0] = (byte) CommandPrefix.PREFIX;
		temp[1] = CommandCode.GUARD_PLAN;
		DeviceCommander.getInstance().setGuardPlan(mContact.getRealContactID(),
				mContact.getPassword(), temp, mContact.getDeviceIp());
		tx_mode.setText(getResources().getString(R.string.mode_timer_guard));
	}

	/**
	 * Byte 2 selects how the plan reply is read: 0x00 replaces the entry list, 0x01 appends to it,
	 * and -2 reports a failure; each case then recomputes the times. Entries are 7 bytes apart
	 * starting at byte 7, so a 21-byte reply is read at offsets 7 and 14.
	 */
	private void parseDate(byte[] data) {
		LogUtils.debug(Arrays.toString(data));
		if (data == null || data.length < 5)
			return;
		byte flag = data[2];
		switch (flag) {
			case 0x00:
				arrays.clear();
				// An entry whose first byte is 0 is skipped here, while the 0x01 case stops
				// scanning at such an entry.
				for (int i = 7; i < data.length; i += 7) {
					LogUtils.debug("array.size" + i);
					if (data[i] != 0 && data.length >= i + 6) {
						info = new GuardPlanScheduleInfo(data[i + 5],
								data[i + 6], data[i + 4], data[i]);
						arrays.add(info);
					}
				}
				getAtHomeAndOutTimer();
				break;
			case 0x01:
				for (int i = 7; i < data.length; i += 7) {
					if (data[i] != 0 && data.length >= i + 6) {
						info = new GuardPlanScheduleInfo(data[i + 5],
								data[i + 6], data[i + 4], data[i]);
						arrays.add(info);
					}
					if (data[i] == 0) {
						break;
					}
				}
				getAtHomeAndOutTimer();

				break;
			case -2:
				getAtHomeAndOutTimer();
				T.showShort(mContext, getResources().getString(R.string.request_failed));
				break;
		}
	}

	/**
	 * Scans the entries with getScheduleEN 1: plan mode 1 gives the start time and mode 2 the end
	 * time, later entries overriding earlier ones. An empty list resets the times and the label
	 * and returns without contacting the device.
	 */
	private void getAtHomeAndOutTimer() {
		if (arrays.size() > 0) {
			for (int i = 0; i < arrays.size(); i++) {
				if (arrays.get(i).getScheduleEN() == 1) {
					LogUtils.debug("getScheduleEN");
					if (arrays.get(i).getGuardPlanMode() == 1) {

						currentSHour = arrays.get(i).getHour();
						currentSMinute = arrays.get(i).getMin();
						LogUtils.debug("getScheduleEN" + currentSHour + ", " + currentSMinute);

					} else if (arrays.get(i).getGuardPlanMode() == 2) {

						currentEHour = arrays.get(i).getHour();
						currentEMinute = arrays.get(i).getMin();
						LogUtils.debug("getScheduleEN" + currentEHour + ", " + currentEMinute);
					}
				}
			}
		} else {
			currentSHour = -1;
			currentSMinute = -1;
			currentEHour = -1;
			currentEMinute = -1;

			tx_mode.setText(getResources().getString(R.string.mode_timer_guard));

			return;
		}
		// Only with both start and end known does tx_mode show the range; otherwise the times
		// reset to -1 and closeTimerGuard clears the plan on the device.
		if (currentEHour != -1 && currentSHour != -1) {
			tx_mode.setText(setCurrentTime(currentSHour, currentSMinute, currentEHour, currentEMinute));
		} else {
			currentSHour = -1;
			currentSMinute = -1;
			currentEHour = -1;
			currentEMinute = -1;

			tx_mode.setText(getResources().getString(R.string.mode_timer_guard));
			closeTimerGuard();
		}

	}

	/**
	 * Pads each single-digit part with a leading zero: (7, 5, 22, 30) gives 07:05-22:30.
	 */
	private String setCurrentTime(int currentSHour, int currentSMinute, int currentEHour, int currentEMinute) {
		StringBuffer sb = new StringBuffer();
		if (String.valueOf(currentSHour).length() == 1) {
			sb.append("0");
			sb.append(currentSHour);
			sb.append(":");
		} else {
			sb.append(currentSHour);
			sb.append(":");
		}
		if (String.valueOf(currentSMinute).length() == 1) {
			sb.append("0");
			sb.append(currentSMinute);
			sb.append("-");
		} else {
			sb.append(currentSMinute);
			sb.append("-");
		}
		if (String.valueOf(currentEHour).length() == 1) {
			sb.append("0");
			sb.append(currentEHour);
			sb.append(":");
		} else {
			sb.append(currentEHour);
			sb.append(":");
		}
		if (String.valueOf(currentEMinute).length() == 1) {
			sb.append("0");
			sb.append(currentEMinute);
		} else {
			sb.append(currentEMinute);
		}


		return sb.toString();
	}

	/**
	 * Cached head image path on external storage under screenshot/tempHead, in a folder named by
	 * NpcCommon.mThreeNum and a file named by the contact id; Glide in initComponent and getThumb
	 * read it.
	 */
	private String getHearPath(String contactid) {
		return Environment.getExternalStorageDirectory().getPath() + "/screenshot/tempHead/" + NpcCommon.mThreeNum + "/" + contactid + ".jpg";
	}

	/**
	 * Uses the given contact's id and password but mContact's IP; replies come back as
	 * ACK_RET_DO_DEVICE_UPDATE and RET_DO_DEVICE_UPDATE.
	 */
	private void doDeviceUpdate(Contact contact) {
		if (contact != null) {
			DeviceCommander.getInstance().doDeviceUpdate(contact.contactId,
					contact.contactPassword, mContact.getDeviceIp());
		} else {
			Log.e("dxsTest", "doDeviceUpdate contact is null");
		}
	}

	//显示升级的对话框
	private void showUpdataDialog() {
		// Prepares deviceUpdataDialog with the newest version and the release notes stored by
		// getDeviceVersionUpdateInfo under NetUtils2.toVersionCodeString(up_version), then opens
		// one view: download progress for a device already in the updating list (outside touches
		// don't close it), the full dialog for result 1, and the variant without notes, with
		// update type 2, for 72.
		if (deviceUpdataDialog == null) {
			deviceUpdataDialog = new DeviceUpdataDialog(mContext, mContact.contactId);
		}

		if (MyApp.app.getUpdatingDeviceListManager().isUpdating(mContact.contactId)) {
			deviceUpdataDialog.setCanceledOnTouchOutside(false);
		}
		if (mContact != null) {
			deviceUpdataDialog.setNewVersion(mContact.up_version);// 最新版本
			if (updateResult == 72) {
				deviceUpdataDialog.setUpdate_type(2);
			}
			String versionName = NetUtils2.toVersionCodeString(mContact.up_version);
			String versionInfo = SharedPreferencesManager.getInstance().getDeviceVersionInfo(mContext, versionName);
			deviceUpdataDialog.setVersionInfo(versionInfo);
			deviceUpdataDialog.setOnUpdateDialogListner(new DeviceUpdataDialog.onUpdateDialogListner() {
				@Override
				public void onUpdateNow(DeviceUpdataDialog dialog) {
					doDeviceUpdate(mContact);
				}

				@Override
				public void onNextTime(DeviceUpdataDialog dialog) {
					LogUtils.verbose("onNextTime");
				}

				@Override
				public void onUpdateSuccess(DeviceUpdataDialog dialog,
											int result) {

				}

				@Override
				public void onCancel(DeviceUpdataDialog dialog) {
					// Tells the device to stop, drops the dialog so the next call builds a fresh
					// one, and checks for updates again after 1000 ms so the markers follow the
					// device's state.
					DeviceCommander.getInstance().cancelDeviceUpdate(mContact.contactId,
							mContact.contactPassword, mContact.getDeviceIp());
					deviceUpdataDialog = null;


					if (myHandler == null) return;
					myHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							DeviceCommander.getInstance().checkDeviceUpdate(mContact.contactId,
									mContact.contactPassword, mContact.getDeviceIp());
						}
					}, 1000);
				}

				@Override
				public void onIGotIt(DeviceUpdataDialog alertDialog) {
					Intent intent = new Intent();
					intent.setAction("com.quareza.REPLACE_BACK_MAINACTIVITY");
					mContext.sendBroadcast(intent);

				}
			});
			if (MyApp.app.getUpdatingDeviceListManager().isUpdating(mContact.contactId)) {
				deviceUpdataDialog.showDownloadDialog();
			} else if (updateResult == 1) {
				deviceUpdataDialog.showDialog();
			} else if (updateResult == 72) {
				deviceUpdataDialog.showDialogNoversionInfo();
			}
		} else Log.e("dxsTest", "check_device_update contact is null");
	}

	/**
	 * Opens the given URL in WebViewActivity with the device list, the user's phone, the current
	 * device description and the motion detection status as text; the parameter mContact shadows
	 * the field.
	 */
	private void toAIClab(String url, Contact mContact) {
		ActionTrackUtil.trackEvent(mContext, "click_ai_service", "click ai service");
		if (mContact == null)
			return;

		Log.d("MainContorlFrag", "enter AI detactStatus = " + mContact.getSupportMoveDetect());

		String deviceInfo = VasGetInfoUtils.getCurDeviceInfo(mContact);
		String deviceIdsStr = VasGetInfoUtils.getVasDeviceList(mContext);
		String userTel = VasGetInfoUtils.getCurUserPhone(mContext);
		mContext.startActivity(new Intent(mContext, WebViewActivity.class)
				.putExtra("url", url)
				.putExtra("deviceList", deviceIdsStr)
				.putExtra("currentTel", userTel)
				.putExtra("currentDevice", deviceInfo)
				.putExtra("detectStatus", mContact.getSupportMoveDetect() + ""));
	}


	//检查固件是否可以升级
	private void toCheckUpdateVersion() {

		// Answers a tap on the firmware row from the cached updateResult. A device already
		// updating shows its progress dialog; -1 or 58 send the check again and set isManualUpdate
		// so an error code is reported; 54 hides the markers and shows the checking text; 1 or 72
		// open the update dialog; any other code opens it only if the marker is visible.
		if (MyApp.app.getUpdatingDeviceListManager().isUpdating(mContact.contactId)) {
			showUpdataDialog();
			return;
		}
		if (updateResult == -1 || updateResult == 58) {// 尚无结果或设备正在升级时，重新发请求
			LogUtils.debug("------------1----");
			DeviceCommander.getInstance().checkDeviceUpdate(mContact.contactId,
					mContact.contactPassword, mContact.getDeviceIp());
			isManualUpdate = true;
		} else if (updateResult == 54) {
			LogUtils.debug("------------2----");
			iv_new_version.setVisibility(View.GONE);
			up_arrow.setVisibility(View.INVISIBLE);
			T.showLong(mContext, getResources().getString(
					R.string.checking_update));
		} else {
			if (updateResult == 1 || updateResult == 72) {
				iv_new_version.setVisibility(View.VISIBLE);
				up_arrow.setVisibility(View.VISIBLE);
			}
			if (iv_new_version.getVisibility() == View.GONE) {
				LogUtils.debug("------------3----");
				T.showLong(mContext, getResources().getString(
						R.string.checking_update));
			} else {
				showUpdataDialog();
			}
		}
	}

	//前往云服务页面
	private void toCloudService(Contact contact) {
		// Needs a known firmware version: one that is not empty, "0" or "1" opens the cloud
		// service page right away, in its Vietnamese form for that language. Otherwise
		// isToGetVersion is set and getDeviceInfo is sent; RET_GET_DEVICE_INFO then opens the
		// page, and after 20 * 1000 = 20000 ms the dialog is dismissed and a busy message is
		// shown.
		ActionTrackUtil.trackEvent(mContext, "click_cloud_service", "click cloud service");
		String cur_version = contact.cur_version;
		LogUtils.debug("cur_version=" + cur_version);
		if (!TextUtils.isEmpty(cur_version) && !"0".equals(cur_version) && !"1".equals(cur_version)) {
			String deviceInfo = VasGetInfoUtils.getCurDeviceInfo(contact);
			String deviceIdsStr = VasGetInfoUtils.getVasDeviceList(mContext);
			String userTel = VasGetInfoUtils.getCurUserPhone(mContext);
			mContext.startActivity(new Intent(mContext, WebViewActivity.class)
					.putExtra("url", LanguageTypeUtil.isViLang(mContext) ? WebApiConstants.AddedServer.KEY_VALUEADDED_HOME_VI : WebApiConstants.AddedServer.KEY_VALUEADDED_HOME)
					.putExtra("deviceList", deviceIdsStr)
					.putExtra("currentTel", userTel)
					.putExtra("currentDevice", deviceInfo)
					.putExtra("fromPage", "deviceSetting"));

		} else {
			// 版本号未知，先向设备查询
			LogUtils.debug("开始去搜索了");
			isToGetVersion = true;
			DeviceCommander.getInstance().getDeviceInfo(contact.contactId,
					contact.contactPassword, contact.getDeviceIp());
			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (dialog != null && dialog.isShowing()) dialog.dismiss();
								if (mContext != null) T.showShort(mContext, R.string.network_busy);
							}
						});
					}
				}
			}, 20 * 1000);
		}
	}

	/**
	 * 获取设备固件升级信息
	 *
	 * @param upVersion 最新固件版本
	 */
	private void getDeviceVersionUpdateInfo(final String upVersion) {
		// Fetches release notes for upVersion over HTTP. Error code "0" stores the first entry's
		// notes under its version for showUpdataDialog, the two listed codes broadcast
		// SESSION_ID_ERROR, and every other code or error is ignored.
		HttpMethods.getInstance().getDeviceVersionUpdateInfo(upVersion, new SubscriberListener<DeviceVersionUpdateInfoResult>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onError(String message, Throwable e) {

			}

			@Override
			public void onNext(DeviceVersionUpdateInfoResult bean) {
				String resultCode = bean.getError_code();
				switch (resultCode) {
					case "0":
						List<DeviceVersionUpdateInfoResult.VersionInfoBean> versionInfo = bean.getVersionInfo();
						if (versionInfo.size() > 0) {
							DeviceVersionUpdateInfoResult.VersionInfoBean infoBean = versionInfo.get(0);
							SharedPreferencesManager.getInstance().putDeviceVersionInfo(mContext, infoBean.getVersion(), infoBean.getUpgradeInfo());
						}
						break;
					case "10901020":
					case "10902012":
						Intent intent = new Intent();
						intent.setAction("com.quareza.SESSION_ID_ERROR");
						MyApp.app.sendBroadcast(intent);
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * contactType 3 hides the whole control_main_frame, 2 hides the firmware row, and every other
	 * type shows it.
	 */
	private void modifyFeatures(View v) {
		LogUtils.d(TAG, "modifyFeatures");
		if (mContact.contactType == 3) {
			v.findViewById(R.id.control_main_frame).setVisibility(View.GONE);
		} else if (mContact.contactType == 2) {
			chekc_device_update.setVisibility(View.GONE);
		} else {
			chekc_device_update.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps a status to a switch mode: 0 to 2 (off), 1 to 1 (on), and anything else, such as the -1
	 * default of a missing result extra, to 0.
	 */
	private void updateUploadCloudPlayBackStatus(int status) {
		Log.e("MainControlFrag", "updateUploadCloudPlayBackStatus" + status);
		if (status == 0) {
			sw_cloud_defence.setModeStatde(2);
		} else if (status == 1) {
			sw_cloud_defence.setModeStatde(1);

		} else {
			sw_cloud_defence.setModeStatde(0);
		}
	}

	/**
	 * Posted on a successful update; onDestroyView removes it if it is still waiting.
	 */
	public Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent();
			intent.setAction("com.quareza.ACTION_UPDATE_SUCCESS");
			MyApp.app.sendBroadcast(intent);
		}
	};

}
