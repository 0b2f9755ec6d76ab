/*
 * Runs the launch splash screen and decides whether the user lands on the main screen or on login.
 * onCreate first checks whether the stored account's token has expired, then either shows the
 * privacy-policy dialog or calls goMainStep. goMainStep handles push payloads from the launching
 * intent, detects AP wifi, registers the guide receiver and requests a splash ad. Ad callbacks,
 * the skip button, handler messages and lifecycle callbacks all lead to goToNext or nextStep,
 * which recheck consent before goNextPage picks MainActivity or LoginActivity. The flags canJump,
 * mForceGoMain, isShowNavigationFinish and isAlarm are shared between these callbacks and steer
 * which path runs.
 */
package com.landalia.activity;

import com.quareza.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raltara.GWAdSDK.GwAdLoaderManager;
import com.raltara.GWAdSDK.GwAdManager;
import com.raltara.GWAdSDK.RaltaraAdType;
import com.raltara.GWAdSDK.entity.GwAdLoadData;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.GWAdSDK.listener.GwAdSdkListener;
import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.IoTVideoMgr;
import com.landalia.iotvideo.bean.iotpush.IoTPush;
import com.landalia.iotvideo.util.utils.alert.IotAlarmUtils;
import com.landalia.iotvideo.util.utils.systemmsg.SystemMessageUtils;
import com.landalia.utils.ApUtils;
import com.landalia.utils.InitThirdModelUtil;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.PrivatePolicyDialog;
import com.cydara.entity.AppNoticeResult;
import com.cydara.entity.HttpMode;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.utils.HttpUtils;
import com.cydara.utils.SharedPrefreUtils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.fenrevo.iotvideo.utils.LogUtils;
import com.landalia.utils.DateUtils;
import com.landalia.utils.DensityUtil;
import com.raltara.GWAdSDK.GwAdSdk;
import lib.device.push.alarm.AlarmPushHandler;
import lib.guide.layer.core.bean.GuidePage;
import lib.guide.layer.core.view.builder.GuideBuilder;
import com.cydara.http.HttpMethods;
import app.netconfig.ActionTrackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoActivity extends FragmentActivity
		implements WeakHandler.IHandler, View.OnClickListener {
	public static final String TAG ="LogoActivity";
	/**
	 * Static, so it outlives this instance; getIsConnectApWifi sets it and goMain and goto_next
	 * pass it to MainActivity as the "isConnectApWifi" extra.
	 */
	public static boolean isConnectApWifi;// 是否连接了AP设备

	/**
	 * Nothing here resets it to false, so after the first onStop every later onResume calls
	 * nextStep(3).
	 */
	public boolean mForceGoMain;// onStop时置为true，onResume时检测该变量决定是否直接进入下一步
	public static final int INIT_AP_P2P = 0X0010;

	public boolean isShowGuide;// 是否进入新手引导
	public Context context;// 上下文
	public Activity mActivity;
	public TextView skipView;
	/**
	 * Seconds left in the handler-driven countdown; each CSJ_COUNT_TIME message decrements it
	 * once.
	 */
	public int csj_show_time;
	public static final int CSJ_COUNT_TIME = 0X0012;
	public ViewGroup container;// 开屏广告容器
	public static final int NEXT_STEP = 0X0011;// 进入login
	public boolean showPrivatePolicy;//privatePolicyDialog is show
	public PrivatePolicyDialog privatePolicyDialog;

	/**
	 * Set in onPause and never cleared; onResume uses it so an unfinished guide triggers
	 * nextStep(2) only after the activity has been paused at least once.
	 */
	public boolean isOnResumeSwitch = false;



	/**
	 * Handled by handleMsg as nextStep(12); onResume removes a pending one before calling
	 * nextStep(3), so the two do not both run.
	 */
	public static final int MSG_GO_MAIN = 0x01;
	// Ad load timeout
	public static final long MAX_LOAD_GUIDE_AD_TIME = 5000;

	public static final String KEY_TITLE = "n_title";
	public static final String KEY_CONTENT = "n_content";
	public static final String KEY_MSGID = "msg_id";
	public static final String KEY_EXTRAS = "n_extras";
	public static final String KEY_WHICH_PUSH_SDK = "";
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_URL = 2;
	/**
	 * Compared with the push payload's showOption: "1" stores the URL in thirdPushUrl, and
	 * TYPE_VIEW_DIALOG "2" stores it in thirdPushDialogUrl.
	 */
	public static final String TYPE_VIEW_ACTIVITY = "1";
	public static final String TYPE_VIEW_DIALOG = "2";


	/**
	 * Registered by regFilter and unregistered in onDestroy. A "start_experience" broadcast marks
	 * the guide as finished and jumps straight to MainActivity through goto_next, without the
	 * consent and login checks in goNextPage.
	 */
	public BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("start_experience")) {
				Log.e(TAG, "已展示新版本体验");
				isShowNavigationFinish = true;
				goto_next();
			}
		}
	};


	/**
	 * Forwards only the AP flag, not the push URLs that goMain passes, then finishes so back does
	 * not return to the splash.
	 */
	private void goto_next() {
		startActivity(new Intent(LogoActivity.this, MainActivity.class)
				.putExtra("isConnectApWifi", isConnectApWifi));
		LogUtils.d(TAG, "Go MainActivity");
		finish();
	}

	/**
	 * Guards unregisterReceiver in onDestroy. goMainStep can return or never run before regFilter,
	 * and unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	public boolean isRegFilter = false;

	/**
	 * goToNext reads it as a two-step gate. Worked case: the ad ends while the activity is paused,
	 * so canJump is false; goToNext only sets it to true, and the next onResume sees true and
	 * calls goToNext again, which now proceeds.
	 */
	public boolean canJump = false;// 控制在分屏模式下即使Resume了也不认为是执行了onCreate,必须执行了onResume跳转出去

	/**
	 * Only showNewVersionGuide sets it to false; the receiver sets it back to true when the guide
	 * ends.
	 */
	public boolean isShowNavigationFinish = true;

	/**
	 * Both URLs stay empty unless a push payload fills them; goMain forwards them as "url" and
	 * "jpush_url".
	 */
	public String thirdPushDialogUrl = "";//show dialog with web
	public String thirdPushUrl = "";//show web
	/**
	 * Set when the launch intent carries push data; loadAd then skips the splash ad and goes
	 * straight to goNextPage.
	 */
	public boolean isAlarm = false;
	public String skiptxt;

	/**
	 * Dispatches to handleMsg; onDestroy removes every pending message, and onStop removes only
	 * the countdown ticks.
	 */
	public final WeakHandler mHandler = new WeakHandler(this);

	/**
	 * 闪屏点击跳过或点击结束时触发跳转下一步操作
	 */
	private void goToNext() {
		// The first call while the gate is closed only opens it, so the jump waits for the next
		// call, which comes from onResume or from another ad callback.
		if (!canJump) {
			canJump = true;
			return;
		}
		nextStep(1);
	}

	private boolean agreePrivatePolicy() {
		// Consent is stored under "policy_scheme"; only onPolicyConfirm writes it, with the value
		// true.
		return SharedPreferencesManager.getInstance().getBooleanData(this, "policy_scheme");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
		LogUtils.d(TAG, "onCreate:" + DateUtils.formatClock(System.currentTimeMillis()));
		context = this;
		mActivity = this;
		setContentView(R.layout.activity_logo);
		// expireTime is compared after multiplying by 1000, so it is kept in seconds while
		// currentTimeMillis is in milliseconds. For example, 1700000000 becomes 1700000000000 ms.
		Account entity =
				AccountPersist.getInstance().getActiveAccountInfo(this);
		if (entity != null) {
			long expireTime = entity.expireTime;
			long currentTime = System.currentTimeMillis();
			if (currentTime >= expireTime * 1000L) {
				LogUtils.e("LogoActivity", "accessToken is expire");
				// A fresh Account that keeps only logintype replaces the active one, which drops
				// the stored credentials; mThreeNum is cleared to match.
				Account account = new Account();
				if (entity != null) {
					account.logintype = entity.logintype;
				}
				NpcCommon.mThreeNum = "";
				AccountPersist.getInstance().setActiveAccount(MyApp.app, account);
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("login_expire", true);
				intent.putExtra("LoginAnother", false);
				startActivity(intent);
				// No finish() is called here, and neither the consent flow nor the ad flow starts
				// for this launch.
				return;
			} else {
				// 获取系统消息
				SystemMessageUtils.getInstance().getSystemMsg();
			}

		}
		// The dialog uses type 0 here; confirming it runs goMainStep, the same path taken when
		// consent already exists.
		if (agreePrivatePolicy()) {
			goMainStep();
		} else {
			showPrivatePolicyDialog(0);
		}
	}
	/**
	 * Runs once consent exists, either from onCreate or from onPolicyConfirm. The push payload is
	 * parsed before the task-root check, so a notification tap that opens a non-root instance
	 * still schedules its alarm work before that instance finishes.
	 */
	private void goMainStep() {
		InitThirdModelUtil.init(MyApp.app, isShowAd -> {
			MyApp.showH5Ad = isShowAd;
		});
		checkHaveNotice();
		NpcCommon.isShowLocalDevice = true;
		tjCountry();
		// 设置好所选语言
		GwAdSdk.setLanguage(HttpUtils.getLanguage(this), AppConfig.Relese.VERSION);

		container = (ViewGroup) findViewById(R.id.ll_splash_ad_container);
		skipView = (TextView) findViewById(R.id.skip_view);
		skiptxt = getString(R.string.text_ad_skip);
		skipView.setOnClickListener(this);

		Uri data = getIntent().getData();
		getJpushAlarmMessage(data);
		getAlarmMesge(data);

		LogUtils.d(TAG, "isTaskRoot：" + isTaskRoot());
		// Not being the task root means other activities of this task sit below this one, so
		// finishing returns the user to them instead of restarting the flow.
		if (!isTaskRoot()) {
			ActionTrackUtil.trackEvent(this, "tj_task_root", "task root");
			finish();
			return;
		}
		// AP detection runs before loadAd, so the static flag is set before any route to
		// MainActivity reads it.
		getIsConnectApWifi();
		Map<String, String> trackMap = new HashMap<>();
		trackMap.put("", "");
		ActionTrackUtil.trackEventMap(context, "", trackMap);
		regFilter();
		isShowGuide = true;
		if (false) {// 继续展示引导图
			showNewVersionGuide();
		} else {// 直接进入应用
			loadAd();
		}
	}



	/**
	 * Finds the push extras in this order: the intent data string parsed as JSON (its "n_extras"),
	 * then the "n_extras" field of the "JMessageExtra" extra, then the raw "jpush_data" extra. A
	 * data URI that is a plain URL fails JSON parsing here, which leaves extras empty;
	 * getAlarmMesge reads that URI as a query string instead.
	 */
	private void getJpushAlarmMessage(Uri data) {
		String thirdData = null;
		if (data != null) {
			thirdData = data.toString();
		}
		LogUtils.d(TAG, "getJpushAlarmMessage data:" + thirdData);
		String extras = "";
		if (TextUtils.isEmpty(thirdData)) {
			if (getIntent().getExtras() != null) {
				String jMessageExtra = getIntent().getStringExtra("JMessageExtra");
				if (TextUtils.isEmpty(jMessageExtra)) {
					extras = getIntent().getStringExtra("jpush_data");
				} else {
					try {
						JSONObject object = new JSONObject(jMessageExtra);
						String n_extras = object.optString("n_extras");
						extras = n_extras;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			try {
				JSONObject object = new JSONObject(thirdData);
				String temp = object.optString("n_extras");
				extras = temp;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogUtils.d(TAG, "getJpushAlarmMessage extras:" + extras);
		// With no extras the method returns before the enter-logo tracking at its end;
		// getAlarmMesge records that event on every call anyway.
		if (TextUtils.isEmpty(extras)) {
			return;
		}
		Map<String, String> trackMap = new HashMap<>();
		trackMap.put("", "");
		ActionTrackUtil.trackEventMap(this, "", trackMap);
		ActionTrackUtil.trackEvent(mActivity, "promotional_push_show", "promotional_push_show");
		try {
			// Set before parsing, so even the early returns below still make loadAd skip the ad.
			isAlarm = true;
			// Any exception in this block, including a null result dereferenced on the next line,
			// falls through to the generic JSON parser in the catch block.
			IoTPush ioTPush = JSONUtils.JsonToEntity(extras, IoTPush.class);
			final IoTPush.PushDataBean pushData = ioTPush.getPushData();
			if (pushData == null) {
				return;
			}

			LogUtils.d(TAG, "iot alarm offline push:" + ioTPush.toString());
			String uuid = String.valueOf(pushData.getDeviceId());
			if (TextUtils.isEmpty(uuid)) {
				return;
			}
			int alarmType = IotAlarmUtils.getInstance().getAlarmType(pushData.getTrgType());
			// Only devices found in the local contact list get an alarm screen.
			if (FList.getInstance().isContact(uuid) == null) {
				return;
			}
			// The Timer runs go2AlarmActivity on a background thread after 2000 ms. It starts the
			// activity from the application context with NEW_TASK, so it still works after this
			// activity has finished.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					go2AlarmActivity(pushData.getDeviceId(), alarmType);
				}
			}, 2000);
		} catch (Exception e) {
			// Generic payload: a top-level "pushInfoType" plus a "content" object. If "content" is
			// missing, getJSONObject throws and pushInfoType stays empty.
			isAlarm = true;
			String deviceId = "";
			String type = "";
			String pushInfoType = "";
			try {
				JSONObject jsonObject = new JSONObject(extras);//将字符串数据转化成JSONObject
				JSONObject content = jsonObject.getJSONObject("content");
				pushInfoType = jsonObject.optString("pushInfoType");
				// For "20" with type "0", the alarm goes to AlarmPushHandler after 2000 ms and the
				// method returns, which skips the URL and broadcast handling. Any other type keeps
				// the deviceId, and "21" collects the device id and type.
				switch (pushInfoType) {
					case "20":
						String alarmId = content.optString("alarmId");
						String alarmTime = content.optString("alarmTime");
						String url = content.optString("");
						String finalDeviceId = content.optString("deviceId");
						type = content.optString("type");
						if ("0".equals(type)) {
							new Timer().schedule(new TimerTask() {
								@Override
								public void run() {
									AlarmPushHandler.getInstance().handleAlarm(finalDeviceId, "99", "0", "0", "0", alarmTime, "0", url, "", "");
								}
							}, 2000);
							return;
						} else {
							deviceId = finalDeviceId;
						}
						break;
					case "21":
						deviceId = content.optString("deviceId");
						type = content.optString("type");
						break;
				}
				// Runs for every pushInfoType that gets this far, including ones the switch does
				// not know. A showOption other than "1" or "2" leaves both URL fields unchanged.
				String url1 = content.optString("url");
				String showOption = content.optString("showOption");
				if (TYPE_VIEW_ACTIVITY.equals(showOption)) {
					thirdPushUrl = url1;
				} else if (TYPE_VIEW_DIALOG.equals(showOption)) {
					thirdPushDialogUrl = url1;
				}

			} catch (JSONException jsonException) {
				jsonException.printStackTrace();
			}
			// A "21" push is always broadcast after 1500 ms, carrying type and device but no URLs.
			if ("21".equals(pushInfoType)) {
				String finalPushInfoType = pushInfoType;
				String finalDeviceId1 = deviceId;
				String finalType = type;
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setAction("action_jpush_data");
						intent.putExtra("jpush_notice_type", finalPushInfoType);
						intent.putExtra("jpush_deviceId", finalDeviceId1);
						intent.putExtra("jpush_type", finalType);
						MyApp.app.sendBroadcast(intent);
					}
				}, 1500);
			} else if (Utils.isForeground(LogoActivity.this, MainActivity.class.getName()) || Utils.getActivityNums(LogoActivity.this) > 1) {
				// 在最前端 或者 有两个页面打开(分屏) 则直接发广播
				Intent intent = new Intent();
				intent.setAction("action_jpush_data");
				intent.putExtra("jpush_web_url", thirdPushUrl);
				intent.putExtra("jpush_dialog_url", thirdPushDialogUrl);
				intent.putExtra("jpush_notice_type", pushInfoType);
				MyApp.app.sendBroadcast(intent);
				thirdPushUrl = "";
				thirdPushDialogUrl = "";
			}
		}
		if (isAlarm) {
			ActionTrackUtil.trackEvent(context, "Offline_alarm_enter_logo", "Offline alarm enter logo");
		} else {
			ActionTrackUtil.trackEvent(context, "normal_start_enter_logo", "normal start enter logo");
		}
	}

	/**
	 * Does nothing without an active account. Apart from the device id and alarm type, every extra
	 * is a fixed value: no picture, zero counts, mainType 7, and both time and alarmTime set to
	 * the current milliseconds.
	 */
	private void go2AlarmActivity(long deviceId, int alarmType) {
		if (AccountPersist.getInstance().getActiveAccountInfo(MyApp.app) == null) {
			LogUtils.d(TAG, "account is null");
			return;
		}
		LogUtils.d(TAG, "iot offline push to alarmActivity");
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(MyApp.app, AlarmWithPictrueActivity.class);
		intent.putExtra("alarm_id", deviceId);
		intent.putExtra("alarm_type", alarmType);
		intent.putExtra("isSupport", false);
		intent.putExtra("group", 0);
		intent.putExtra("item", 0);
		intent.putExtra("isSupportDelete", true);
		intent.putExtra("time", String.valueOf(System.currentTimeMillis()));
		intent.putExtra("imageCounts", 0);
		intent.putExtra("picture", "");
		intent.putExtra("hasPictrue", false);
		intent.putExtra("alarmTime", String.valueOf(System.currentTimeMillis()));
		intent.putExtra("sensorName", "");
		intent.putExtra("mainType", 7);
		intent.putExtra("subType", 0);
		MyApp.app.startActivity(intent);
	}

    /**
     * Reads the launch URI as a URL query string and acts only when pushInfoType is "12". It then
     * maps the gw* parameters into AlarmPushHandler.handleAlarm after 2000 ms on a Timer thread.
     */
    private void getAlarmMesge(Uri uri) {
        if (uri != null) {
            String data = uri.toString();
            if (!TextUtils.isEmpty(data)) {
                try {
                    UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                    // Unregistered parameters are accepted, and their values pass a sanitizer that
                    // keeps every character except NUL; without this, getValue would return null
                    // for every key.
                    sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
                    sanitizer.setAllowUnregisteredParamaters(true);
                    sanitizer.parseUrl(data);
                    String pushInfoType = sanitizer.getValue("pushInfoType");
                    Map<String, String> trackMap = new HashMap<>();
                    trackMap.put("", "");
                    ActionTrackUtil.trackEventMap(this, "", trackMap);
                    if ("12".equals(pushInfoType)) {
                        String alarmDeviceId = sanitizer.getValue("gwItem");
                        String alarmId = sanitizer.getValue("gwOpt");
                        String alarmType = sanitizer.getValue("gwType");
                        String deviceType = sanitizer.getValue("gwDevType");
                        String alarmDate = sanitizer.getValue("");
                        String chanel = sanitizer.getValue("gwGroup");
                        String picUrlForMsg = sanitizer.getValue("gwAlarmTime");
                        String picDivision = sanitizer.getValue("gwCapNum");
                        String picDir = sanitizer.getValue("gwCapDir");
                        String sensoryName = sanitizer.getValue("gwSensorName");
                        isAlarm = true;
                        int delayed = 2000;
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                AlarmPushHandler.getInstance().handleAlarm(alarmDate,alarmType,alarmId,
                                        chanel, alarmDeviceId, picUrlForMsg, picDivision,
                                        picDir, sensoryName,deviceType);
                            }
                        }, delayed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Recorded on every call, including a null URI, so the choice of event depends on isAlarm
        // as set by both push parsers.
        if (isAlarm) {
            ActionTrackUtil.trackEvent(context, "Offline_alarm_enter_logo", "Offline alarm enter logo");
        } else {
            ActionTrackUtil.trackEvent(context, "normal_start_enter_logo", "normal start enter logo");
        }
    }

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
			// Goes through nextStep rather than goNextPage, so consent is checked again.
			case MSG_GO_MAIN: {
				Map<String, String> mapMore = new HashMap<>();
				mapMore.put("","");
				ActionTrackUtil.trackEventMap(context, "", mapMore);
				nextStep(12);
				return;
			}
			case NEXT_STEP: {
				// Posted by goNextPage one second after it decides the session cannot go to main.
				startActivity(new Intent(LogoActivity.this, LoginActivity.class));
				LogUtils.d("LogoActivity", "Go LoginActivity");
				finish();
				break;
			}
			case CSJ_COUNT_TIME: {
				// The count is decremented before it is formatted. Starting from 3, the view shows
				// 2, then 1, then 0; at 0 nextStep(11) runs instead of another 1000 ms tick.
				skipView.setText(String.format(skiptxt, --csj_show_time));
				if (csj_show_time == 0) {
					nextStep(11);
				} else {
					mHandler.sendEmptyMessageDelayed(CSJ_COUNT_TIME, 1000);
				}
				break;
			}
		}
	}

	/**
	 * 同意隐私政策后进入login或main界面, 否则弹出隐私政策弹窗
	 *
	 * @param flag
	 *            标记进入此方法的入口, 仅用于日志
	 */
	private void nextStep(int flag) {
		// The flag values come from their callers: 1 from goToNext, 2 from an unfinished guide, 3
		// after onStop, 11 when the countdown ends and 12 from MSG_GO_MAIN.
		LogUtils.d(TAG, "nextStep：" + flag);
		if (agreePrivatePolicy()) {
			goNextPage();
		} else {
			// Confirming the type 1 dialog runs goMainStep again, which repeats module init and
			// the ad request.
			showPrivatePolicyDialog(1);
		}
	}

	/**
	 * Goes to MainActivity only when every one of these holds: the debug indexHost is empty or
	 * equals lastIndexHost, upgradeLoginAgain is true, the account has both IoT credentials, and
	 * TOKEN is non-empty.
	 */
	private void goNextPage() {
		LogUtils.e(TAG, "goNextPage");
		String lastIndexHost = SharedPreferencesManager.getInstance().getData(context, "raltara_debug", "lastIndexHost");
		String indexHost = SharedPreferencesManager.getInstance().getData(context, "raltara_debug", "indexHost");
		boolean upgradeAgain = SharedPreferencesManager.getInstance().getBooleanData(context, "upgradeLoginAgain");

		Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
		String token = SharedPrefreUtils.getInstance().getStringData(context, "TOKEN");
		String accessToken = "null";
		String accessId = "null";
		if (account != null) {
			accessToken = account.iotVideoAccessToken;
			accessId = account.iotVideoAccessId;
		}
		LogUtils.i(TAG, String.format("account is null :%s,accessId:%s,accessToken:%s", account == null ? true : false, accessId, accessToken));
		if (
				(TextUtils.isEmpty(indexHost) || indexHost.equals(lastIndexHost)) //正式环境下
					&& upgradeAgain && account != null && !TextUtils.isEmpty(account.iotVideoAccessId) && !TextUtils.isEmpty(account.iotVideoAccessToken) //账号存在并且有效
					&& !TextUtils.isEmpty(token) //token存在
				) {
			goMain();
		} else {//主机地址版本不一致//登陆态过期
			// Setting the flag here means a later launch with valid credentials and token can go
			// straight to main. For example, on a first run the flag is false, so this launch
			// shows login and the flag becomes true.
			SharedPreferencesManager.getInstance().putBooleanData(context, "upgradeLoginAgain", true);
			ActionTrackUtil.trackEvent(context, "tj_to_login", "to login");
			Message message = new Message();
			message.what = NEXT_STEP;
			mHandler.sendMessageDelayed(message, 1000);
			LogUtils.d(TAG, "send message next step");
		}
	}

	/**
	 * Both URL extras are empty strings unless a push filled them and the broadcast branch did not
	 * clear them.
	 */
	private void goMain() {
		ActionTrackUtil.trackEvent(context, "tj_to_main", "to main");
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("isConnectApWifi", isConnectApWifi);
		intent.putExtra("url", thirdPushDialogUrl);
		intent.putExtra("jpush_url", thirdPushUrl);
		LogUtils.print("startActivity thirdUrl" + thirdPushUrl + ",thirdPushDialogUrl" + thirdPushDialogUrl);
		startActivity(intent);
		LogUtils.d(TAG, "goNextPage Go MainActivity");
		finish();
	}

	/**
	 * 实现注册隐式意图,方便用来新手引导结束后跳转到主界面
	 */
	private void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("start_experience");
		// Registered after the task-root check, so instances that finish early never register it.
		registerReceiver(br, filter);
		isRegFilter = true;
	}

	/**
	 * 展示新手引导图
	 */
	private void showNewVersionGuide() {
		LogUtils.e(TAG, "展示新版本引导");
		GuideBuilder builder = new GuideBuilder(mActivity);
		builder.addGuidePages(new GuidePage("", "", 0),
				new GuidePage("", "", "", R.drawable.p1, 0));
		builder.setGuideImages(new int[] { R.drawable.p2, R.drawable.p3 });
		builder.show();
		isShowNavigationFinish = false;// 判断是否完成引导过程
		SharedPreferencesManager.getInstance().putShowGuide(context, true);// sharedPreference记录已展示新版本引导
		Map<String, String> mapMore = new HashMap<>();
		mapMore.put("","");
		ActionTrackUtil.trackEventMap(context, "", mapMore);
	}

	/**
	 * The dialog instance is reused, but its listener is replaced on each call, so type always
	 * reflects the latest caller. It cannot be cancelled by touch or back, so onBackPressed
	 * finishes the activity while showPrivatePolicy is true.
	 */
	private void showPrivatePolicyDialog(final int type) {
		showPrivatePolicy = true;
		if (privatePolicyDialog == null) {
			privatePolicyDialog = new PrivatePolicyDialog(this);
		}
		privatePolicyDialog.setCancelable(false);
		privatePolicyDialog.setCanceledOnTouchOutside(false);
		privatePolicyDialog.setPolicyAndCheckListener(new PrivatePolicyDialog.PolicyListener() {
			@Override
			public void onPolicyConfirm() {
				LogUtils.d(TAG,"onPolicyConfirm type = " + type);
				showPrivatePolicy = false;
				SharedPreferencesManager.getInstance().putBooleanData(context, "policy_scheme", true);
				// Statistics are initialised only after consent is stored, in debug mode when
				// AppConfig.httpMode is DEBUG.
				ActionTrackUtil.initStat(MyApp.app, AppConfig.httpMode.equals(HttpMode.DEBUG));
				goMainStep();

			}

			@Override
			public void onPolicyCancel() {
				finish();
			}

			@Override
			public void onPrivateClick() {
				WebViewActivity.Companion.startWebViewActivity(LogoActivity.this, Utils.getPrivacyPolicyUrl());
			}

			@Override
			public void onUserClick() {
				WebViewActivity.Companion.startWebViewActivity(LogoActivity.this, Utils.getUserProtocolUrl());
			}

		});
		// Prevents a second show when nextStep asks for the dialog while it is already open.
		if (!privatePolicyDialog.isShowing()) {
			privatePolicyDialog.show();
		}
	}


	private void loadAd() {
		// A user who is not logged in, or an alarm launch, skips the ad entirely.
		if (!Utils.verifyLogin() || isAlarm) {
			goNextPage();
			return;
		}
		//显示广告时间
		LogUtils.d(TAG, "loadAd:" + DateUtils.formatClock(System.currentTimeMillis()));
		Map<String, String> requestMap = new HashMap<>();
		requestMap.put("","SDK启动广告请求");
		ActionTrackUtil.trackEventMap(context, "", requestMap);
		GDTAdSdk.init(this,"");
		GwAdLoaderManager adLoader = GwAdManager.getInstance().createAdLoader(this);
		// Requests the image at full screen width and screen height minus 110 dp; at a density of
		// 3 that is about 330 px less, leaving room for the bottom area.
		GwAdSlot adSlot = new GwAdSlot.Builder().setSplashAdStatusListener(adStatusLister).
				setSplashSkipView(skipView)
				.setMaxTimeOut(MAX_LOAD_GUIDE_AD_TIME)
				.setImageAcceptedSize(DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this) - Utils.dip2px(this, 110))
				.build();
		// 请求开屏广告
		adLoader.loadAd(RaltaraAdType.TYPE_SPLASH, adSlot,true, new GwAdSdkListener.AdLoadListener() {
			@Override
			public void onError(int code, String errorReason) {//失败监听
				Map<String, String> map = new HashMap<>();
				map.put("","SDK启动广告加载出错" + code + "," + errorReason);
				ActionTrackUtil.trackEventMap(context, "", map);
				LogUtils.e(TAG,"adLoad error:" + code + ",errorReason:" + errorReason);
				goToNext();
			}

			@Override
			public void onAdLoad(GwAdLoadData gwAdLoad, GwAdInfoEntity sdSplashADResult, GwAdPositionInfo adPositionInfo) {//请求成功监听
				LogUtils.d(TAG,"SDK启动广告请求成功");
				Map<String, String> map = new HashMap<>();
				map.put("","SDK启动广告开始加载");
				ActionTrackUtil.trackEventMap(context, "", map);
				LogUtils.d(TAG,"adLoad");
			}

			@Override
			public void onAdShow() {
				LogUtils.i(TAG,"");
				Map<String, String> map = new HashMap<>();
				map.put("","SDK启动广告开始展示");
				ActionTrackUtil.trackEventMap(context, "", map);
			}

			@Override
			public void onTimeout() {//超时监听
				Map<String, String> map = new HashMap<>();
				map.put("","SDK启动广告加载超时");
				ActionTrackUtil.trackEventMap(context, "", map);
				LogUtils.e(TAG,"adLoad timeOut");
				goToNext();
			}

			@Override
			public ViewGroup setAdContainer() {//设置开屏的容器
				return container;
			}
		});
	}

	/**
	 * The SDK reports click, dismiss, finish and countdown events here; only onADDismissed moves
	 * to the next screen.
	 */
	public final GwAdSdkListener.SplashAdStatusLister adStatusLister = new GwAdSdkListener.SplashAdStatusLister() {
		@Override
		public void onAdClicked() {
            LogUtils.i(TAG, "onAdClicked");
			Map<String, String> map = new HashMap<>();
			map.put("","SDK启动广告被点击");
			ActionTrackUtil.trackEventMap(context, "", map);
		}

		@Override
		public void onADDismissed() {
			adDismissNextStep();
		}

		@Override
		public void onAdShowFinished() {
			LogUtils.i(TAG,"onAdShowFinished:");
			Map<String, String> map = new HashMap<>();
			map.put("","SDK启动广告展示完成");
			ActionTrackUtil.trackEventMap(context, "", map);
		}

		@Override
		public void onAdTimeLeft(long millisUntilFinished) {
			LogUtils.i(TAG,"onAdTimeLeft:" + millisUntilFinished);
			// Rounds to the nearest second: 2400 ms gives 2.9, which truncates to 2, and 2600 ms
			// gives 3.1, which truncates to 3.
			int secondsLeft =
					(int) (millisUntilFinished / 1000.0f + 0.5);
			LogUtils.i(TAG,"" + secondsLeft);
			skipView.setText(String.format(skiptxt, secondsLeft));
		}
	};

	/**
	 * Shared by SDK dismissal and the skip click, so both pass through the canJump gate.
	 */
	private void adDismissNextStep() {
		LogUtils.i(TAG,"onADDismissed");
		Map<String, String> map = new HashMap<>();
		map.put("","SDK启动广告被关闭" );
		ActionTrackUtil.trackEventMap(context, "", map);
		goToNext();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the gate, so an ad ending while paused only reopens it and the jump happens on
		// resume.
		canJump = false;
		isOnResumeSwitch = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs before canJump is reset to true below, so it fires only when a callback already
		// reopened the gate while paused.
		if (canJump) {// 解决在分屏模式下即使Resume了也不认为是执行了onCreate,必须执行广告模块跳转出去
			goToNext();
		}
		if (!isShowNavigationFinish && isOnResumeSwitch) {// 新手引导未完成且经过了onPause
			nextStep(2);
		}
		canJump = true;// 在分屏模式下设置为true,解决广告跳转没进行的问题
		if (mForceGoMain) {// 走过onStop后回来,直接进入下一步
			mHandler.removeMessages(MSG_GO_MAIN);
			nextStep(3);
		}
	}
	/**
	 * Reads language and country from the current configuration locale and records one tracking
	 * event chosen by them; a language that matches none of the branches is recorded as
	 * "other_country".
	 */
	private void tjCountry() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String country = locale.getCountry();
		if (language.equalsIgnoreCase("")) {
			switch (country) {
				case "":
					ActionTrackUtil.trackEvent(context, "", "");
					break;
				default:
					ActionTrackUtil.trackEvent(context, "other_country", "other_country");
					break;
			}
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else if (language.equalsIgnoreCase("")) {
			ActionTrackUtil.trackEvent(context, "", "");
		} else {
			ActionTrackUtil.trackEvent(context, "other_country", "other_country");
		}
	}


	/**
	 * Check whether the phone is connected to an AP device's wifi
	 */
	public void getIsConnectApWifi() {
		LogUtils.d(TAG, "getIsConnectApWifi");
		isConnectApWifi = false;
		if (ApUtils.currentNetIsApWifi()) {// 判断 wifi

			if (ApUtils.isIoTAPWifi()) {
				LogUtils.d(TAG, "");
				IoTVideoSdk.register(0,"0",2);
				IoTVideoMgr.getInstance().setIsApStatus(true);
			}
			// AP模式下清空当前账号的用户信息
			Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
			if (account == null) {
				account = new Account();
			}
			account.three_number = "";
			account.rCode1 = "0";
			account.rCode2 = "0";
			account.sessionId = "0";
			account.email = "";
			account.phone = "";
			account.nickName = "";
			account.wxnickname = "";
			AccountPersist.getInstance().setActiveAccount(MyApp.app, account);
			// Read back from the saved account, so mThreeNum becomes the empty three_number just
			// written.
			NpcCommon.mThreeNum = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app).three_number;
			LogUtils.d(TAG, "getIsConnectApWifi mThreeNum：" + NpcCommon.mThreeNum);
			isConnectApWifi = true;
		} else {
			isConnectApWifi = false;
		}
	}

	@Override
	public void onBackPressed() {
		// Without a super call, back does nothing unless the policy dialog is up.
		if (showPrivatePolicy) {//隐私策略还在展示
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog here keeps it from outliving its activity window.
		if (privatePolicyDialog != null && privatePolicyDialog.isShowing()) {
			privatePolicyDialog.dismiss();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (isRegFilter) {
			unregisterReceiver(br);
			isRegFilter = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Makes the next onResume advance at once instead of waiting on the ad or the countdown.
		mForceGoMain = true;
		if (mHandler != null) {
			mHandler.removeMessages(CSJ_COUNT_TIME);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes these keys, so the splash cannot be left with them before it
		// advances.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Runs in goMainStep before getIsConnectApWifi can clear mThreeNum. Errors are ignored. On
     * code 0 it takes only the first notice: type 1 stores its content, type 2 stores its URL, and
     * any other type stores an empty string, always together with show_notice true and the
     * noticeType.
     */
    private void checkHaveNotice() {
        HttpMethods.getInstance().getAppNotice(NpcCommon.mThreeNum,new SubscriberListener<AppNoticeResult>() {
            @Override
            public void onError(String statusCode, Throwable e) {

            }

            @Override
            public void onNext(AppNoticeResult result) {
                if (result != null) {
                    if (result.getCode() == Integer.parseInt("0")) {
                        List<AppNoticeResult.DataBean> data = result.getData();
                        if (data != null && data.size() > 0) {
                            AppNoticeResult.DataBean dataBean = data.get(0);
                            if (dataBean != null) {
                                int i = dataBean.getNoticeType();
                                String content = "";
                                if (1 == i) {
                                    content = (String) dataBean.getContent();
                                } else if (2 == i) {
                                    content = dataBean.getUrl();
                                }
                                SharedPreferencesManager.getInstance().putBooleanData(context, "show_notice", true);
                                SharedPreferencesManager.getInstance().putIntData(context, "noticeType", i);
                                SharedPreferencesManager.getInstance().putStringData(context, "content", content);
                            }
                        }
                    }
                }

            }

            @Override
            public void onStart() {

            }
        });
    }

	@Override
	public void onClick(View v) {
		// Skipping takes the same path as an SDK dismissal.
		if (R.id.skip_view == v.getId()) {
			adDismissNextStep();
		}
	}
}
