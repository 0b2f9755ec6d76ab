/*
 * Runs one device-provisioning screen that sends the Wi-Fi name and password to a nearby device
 * over several channels at once: a repeating EMTMFSDK sound-wave broadcast, ApConnectHelper's
 * config, a timer-driven ElianNative burst and an on-screen QR code. It then waits for the device
 * to answer through a UDP LAN reply (message 34 on updHandler), a status-1 answer to the periodic
 * friend-status poll, a config-success broadcast, or an EventBus NetConfigResult. Each success
 * path opens ConfigurationDeviceActivity and finishes. isStop, isCheckedOnlineStatus, time and
 * count are shared across these paths. onCreate must register the receiver and build the handlers
 * before initComponent requests permissions, because the permission grant starts sending;
 * onDestroy releases it all.
 */
package com.landalia.activity;

import com.quareza.R;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.ApDeviceNetwork;
import com.landalia.entity.NetworkSuccessMsg;
import com.landalia.entity.WifiInformation;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.qrcode.DefinedScanActivity;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.LanguageTypeUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.QrCodeFormatUtil;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.T;
import com.landalia.utils.UDPHelper;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WindowBrightUtil;
import com.landalia.widget.DoubleChooseDialog;
import com.landalia.widget.FrameSurfaceView;
import com.landalia.widget.SendSoundView;
import com.jwsd.libzxing.QRCodeManager;
import com.larksmart.emtmf.jni.EMTMFOptions;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.lsemtmf.genersdk.tools.emtmf.EMTMFSDK;
import com.lsemtmf.genersdk.tools.emtmf.EMTMFSDKListener;
import com.mediatek.elian.ElianNative;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.netconfig.NetConfigInfo;
import com.fenrevo.iotvideo.netconfig.NetConfigResult;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import app.netconfig.LanguageUtils2;
import com.landalia.utils.DateUtils;
import com.cydara.http.HttpMethods;
import lib.config.ap.ApConnectHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * All four WeakHandlers are built with this activity as their target, so every message posted on
 * any of them ends up in handleMsg; they differ only in which messages and runnables are posted to
 * them.
 */
public class SendSoundWaveGuideActivity extends BaseActivity implements View.OnClickListener, WeakHandler.IHandler {
    public static final String TAG = "SendSoundGuideActivity";
    public FrameSurfaceView frameSurfaceView;
    public FrameLayout soundFl;
    public SendSoundView sendSoundView;
    /**
     * Listens on UDP port 9988 and reports to updHandler; started in sendSound, stopped on a
     * successful hand-off and in onDestroy.
     */
    public UDPHelper mHelper;
    public TextView tv_listen_fail;
    /**
     * Created lazily in excuteTimer and kept afterwards; cancleTimer cancels it but leaves the
     * reference set.
     */
    public Timer mTimer;
    public TimerTask mTask;
    public MediaPlayer mediaPlayer;
    public Intent intent;
    public Context mContext;
    /**
     * Read from the launching intent and handed unchanged to every next screen and to saMat.
     */
    public int fromType;
    public DoubleChooseDialog notHeardDialog;
    public boolean isRegFilter = false;
    public String devicePwd;
    /**
     * Threshold in converted screen-height units; at or below it SendSoundView is built with
     * animHeight 1.
     */
    public static final int DEFAULT_HEIGHT = 750;
    public ImageView qrcodeIv;
    public WeakHandler updHandler;
    public WeakHandler handler;
    public WeakHandler checkOnlineHandler;
    /**
     * Delay in milliseconds between friend-status polls of a non-IoT device.
     */
    public static final long CHECK_ONLINE_INTERVAL = 3000L;
    public WifiInformation wifiInformation;
    public String deviceId;
    /**
     * Number of ElianNative send rounds started so far; the timer task stops scheduling rounds
     * once it exceeds 3.
     */
    public int time;
    public ElianNative elain;
    /**
     * Posted from the Timer thread to sendWifiHandler so that sendWifi, cancleTimer and
     * stopSendWifi run on the main thread.
     */
    public static final int MSG_START_WIFI = 0x80;
    public static final int MSG_STOP_TIMER = 0x81;
    public static final int MSG_STOP_WIFI = 0x82;

    public WeakHandler sendWifiHandler;
    public Bitmap bitmap;
    public final static int REQUEST_SEND_SOUND_PERMISSION_ID = 1;
    public String visitorUserPwd;

    public long rePlayTime; //重新播放时间戳
    public int playTime; //播放时长
    public String netToken;
    /**
     * True until excuteTimer schedules the task; set back only when cancleTimer finds a timer to
     * cancel.
     */
    public boolean isTimerCancel = true;
    public AudioManager mAudioManager;

    static {
        // Loads the elianjni native library once, when the class is first initialised and before
        // any ElianNative instance is created in sendWifi.
        System.loadLibrary("elianjni");
    }

    @Override
    public int getActivityInfo_2() {
        return 122;
    }

    /**
     * finish() does not end onCreate, so the rest of setup still runs with a null wifiInformation,
     * and each later user of it checks for null.
     */
    private void checkWifiInformation() {
        if (wifiInformation == null) {
            LogUtils.e(TAG, "checkWifiInformation null");

            Intent intent = new Intent(this, DefinedScanActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        EventBus.getDefault().register(this);
        Utils.setKeepScreenOn(getWindow());// 保持常亮状态
        setContentView(R.layout.activity_send_sound);
        mContext = this;
        intent = getIntent();
        devicePwd = intent.getStringExtra("devicePwd");
        // connectType is only logged; nothing else in this screen reads it.
        int connectType = intent.getIntExtra("connectType", 3);
        fromType = intent.getIntExtra("fromType", 0);
        visitorUserPwd = intent.getStringExtra("visitorUserPwd");
        wifiInformation = (WifiInformation) intent.getSerializableExtra("WifiInformation");
        netToken = intent.getStringExtra("iot_device_net_token");
        deviceId = intent.getStringExtra("deviceId");
        LogUtils.d(TAG, "connectType:" + connectType + ",deviceId = " + deviceId);
        checkWifiInformation();
        updHandler = new WeakHandler(this);
        handler = new WeakHandler(this);
        checkOnlineHandler = new WeakHandler(this);
        sendWifiHandler = new WeakHandler(this);
        // The receiver is registered before any channel starts sending, so that a success
        // broadcast arriving early is not missed.
        regFilter();
        mHelper = new UDPHelper(MyApp.app, 9988, updHandler);
        // IoT device ids are not polled; they report back through onNetConfigResultEvent instead.
        // The first poll runs after 3000 ms and the runnable then reposts itself.
        if (!Utils.isIoTDevice(deviceId)) {
            checkOnlineHandler.postDelayed(checkDeviceOnlineRunnable, CHECK_ONLINE_INTERVAL);
        }

        // Seeds the reference time that didEndOfPlay compares against, in case a round ends before
        // startSendSoundWave has reset it.
        rePlayTime = System.currentTimeMillis();
        initEMTMFSDK();
        // ApConnectHelper shares updHandler, so its messages also reach handleMsg.
        ApConnectHelper.getInstance(MyApp.app).setHandler(updHandler);
        EMTMFSDK.getInstance(this).setListener(listener);
        if (wifiInformation != null) {
            // playTime is derived once from the name and password and later compared against a
            // millisecond difference in didEndOfPlay.
            playTime = EMTMFSDK.getInstance(mContext).getPlayTime(wifiInformation.getWifiName(), wifiInformation.getWifiPwd());
        }
        initComponent();
    }

    /**
     * Only init codes -2 (shows a toast) and -3 (logs bad parameters) get special handling; any
     * other code is only logged and setup continues.
     */
    private void initEMTMFSDK() {
        EMTMFSDK.getInstance(mContext);
        int initCode = EMTMFSDK.initSDK(mContext, "YOUR_EMTMF_VENDOR", "YOUR_EMTMF_VENDOR", "gm8135s-8136", "YOUR_EMTMF_APP_KEY");
        LogUtils.d(TAG, "EMTMSDK init code:" + initCode);
        if (initCode == -2) {
            T.showShort(mContext, R.string.emtmf_sdk_init_fail);
        } else if (initCode == -3) { // 声波SDK初始化的参数非法
            LogUtils.e(TAG, "声波SDK初始化的参数非法,请检查SDK初始化时传入的参数是否正确");
        }
    }

    public EMTMFSDKListener listener = new EMTMFSDKListener() {

        @Override
        public void didSetWifiResult(int i, String s) {

        }

        @Override
        public void didDeviceOffline(String s) {

        }

        // A round is replayed only while sending is active and more than playTime ms have passed
        // since the last start. With playTime 8000, a round ending 9000 ms after the start calls
        // startSendSoundWave, which resets rePlayTime; a round ending after 5000 ms does nothing.
        @Override
        public void didEndOfPlay() { //结束了一轮播放
            LogUtils.d(TAG, "diffTime = " + (System.currentTimeMillis() - rePlayTime) + ", playTime = " + playTime);
            if (!isStop) {
                if (System.currentTimeMillis() - rePlayTime > playTime) {
                    LogUtils.d(TAG, "startSendSoundWave");
                    startSendSoundWave();
                }
            }
        }

        @Override
        public void didWIFIChanged(String macAddress, String deviceId) {

        }

        @Override
        public void didNoDeviceInfoRecived() {

        }

        @Override
        public void didDeviceReConnected(String s) {

        }
    };

    /**
     * Asks DeviceCommander for the status of deviceId; br reacts when the status comes back as a
     * GET_FRIENDS_STATE broadcast. It keeps reposting itself every 3000 ms until onDestroy clears
     * checkOnlineHandler.
     */
    public Runnable checkDeviceOnlineRunnable = new Runnable() {
        @Override
        public void run() {
            if (deviceId != null) {
                String[] contactIDArr = new String[1];
                contactIDArr[0] = deviceId;
                DeviceCommander.getInstance().getFriendStatus(contactIDArr, 2);
            }
            if (checkOnlineHandler != null) {
                checkOnlineHandler.postDelayed(checkDeviceOnlineRunnable, CHECK_ONLINE_INTERVAL);
            }
        }
    };

    /**
     * Handles the four actions added in regFilter; three of them can end the screen.
     */
    public BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "intent = " + intent.getAction());
            if (intent.getAction().equals("com.quareza.GET_FRIENDS_STATE")) {
                String contactID = intent.getStringExtra("contactIDs");
                int state = intent.getIntExtra("status", 0);
                if (TextUtils.isEmpty(contactID)) {
                    return;
                }
                LogUtils.d(TAG, "contactId = " + contactID + ", deviceId = " + deviceId + ", status = " + state);
                if (contactID.equals(deviceId)) {
                    // Once either this branch or the LAN reply in handleMsg has handed off, later
                    // status broadcasts are ignored, so ConfigurationDeviceActivity is not started
                    // twice from here.
                    if (isCheckedOnlineStatus) {
                        return;
                    }
                    LogUtils.d(TAG, "......" + state);
                    // Only status 1 counts as online; any other status leaves polling running and
                    // waits for the next answer.
                    if (state == 1) {
                        isCheckedOnlineStatus = true;
                        stopPlay();
                        ApConnectHelper.getInstance(MyApp.app).stopConfig();
                        if (null != mHelper)
                            mHelper.stopListen();
                        EMTMFSDK.getInstance(mContext).exitEMTFSDK(mContext);
                        FList.getInstance().deleteApDevice(deviceId);
                        Long timeMillis = System.currentTimeMillis();
                        Contact contact = new Contact();
                        contact.contactId = deviceId;
                        // Records when the device was handed off, keyed by "GW_AP_" plus the
                        // device id; the other two native success paths write the same key.
                        SharedPreferencesManager.getInstance().putApNameAndStartTime(mContext, "GW_AP_" + deviceId, timeMillis);
                        Intent configNetWorkIntent = new Intent(mContext, ConfigurationDeviceActivity.class);
                        configNetWorkIntent.putExtra("contact", contact);
                        configNetWorkIntent.putExtra("visitorUserPwd", visitorUserPwd);
                        configNetWorkIntent.putExtra("fromType", fromType);
                        startActivity(configNetWorkIntent);
                        finish();
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RADAR_SET_WIFI_FAILED")) {
                finish();
            } else if (intent.getAction().equals("com.quareza.EXIT_ADD_DEVICE")) {
                finish();
            } else if (intent.getAction().equals("com.quareza.RET_CONFIG_NETWORK_SUCCESS")) {
                NetworkSuccessMsg networkSuccessMsg = (NetworkSuccessMsg) intent.getSerializableExtra("NetworkSuccessMsg");
                if (networkSuccessMsg != null && !Utils.isEmpty(networkSuccessMsg.getDeviceId())) {
                    // When this screen knows its target, a success for another device is ignored;
                    // with an empty deviceId any device's success is accepted.
                    if (!TextUtils.isEmpty(deviceId) && !deviceId.equals(networkSuccessMsg.getDeviceId())) {
                        return;
                    }

                    // An already-bound device is not configured again: if it is the target, a
                    // toast is shown and the screen closes; if deviceId is empty, the message is
                    // dropped and the screen keeps waiting.
                    if (networkSuccessMsg.isBind()) {
                        if (!TextUtils.isEmpty(deviceId) && deviceId.equals(networkSuccessMsg.getDeviceId())) {
                            T.showShort(mContext, R.string.device_already_binded);
                            finish();
                        }

                        return;
                    }

                    Contact contact = new Contact();
                    // This local deviceId hides the field for the rest of the block and always
                    // holds the reporting device's id.
                    String deviceId = networkSuccessMsg.getDeviceId();
                    contact.contactId = deviceId;
                    contact.contactName = deviceId;
                    contact.activeUser = NpcCommon.mThreeNum;
                    contact.contactType = networkSuccessMsg.getDeviceType();
                    contact.subType = networkSuccessMsg.getSubType();

                    stopPlay();
                    ApConnectHelper.getInstance(MyApp.app).stopConfig();
                    mHelper.stopListen();
                    EMTMFSDK.getInstance(mContext).exitEMTFSDK(mContext);
                    FList.getInstance().deleteApDevice(contact.contactId);
                    Long timeMillis = System.currentTimeMillis();
                    SharedPreferencesManager.getInstance().putApNameAndStartTime(mContext, "GW_AP_" + contact.contactId, timeMillis);
                    Intent configNetWorkIntent = new Intent(mContext, ConfigurationDeviceActivity.class);
                    configNetWorkIntent.putExtra("contact", contact);
                    // Only a non-empty initial password other than "0" means one already exists;
                    // "0", null or "" ask the next screen to create a password.
                    if (!Utils.isEmpty(networkSuccessMsg.getInitPwd()) && !"0".equals(networkSuccessMsg.getInitPwd())) {
                        configNetWorkIntent.putExtra("isCreatePassword", false);
                    } else {
                        configNetWorkIntent.putExtra("isCreatePassword", true);
                    }

                    // The success broadcast carries no address, so an empty ipAddress is passed,
                    // unlike the LAN path in handleMsg.
                    configNetWorkIntent.putExtra("ipAddress", "");
                    configNetWorkIntent.putExtra("visitorUserPwd", visitorUserPwd);
                    configNetWorkIntent.putExtra("initPwd", networkSuccessMsg.getInitPwd());
                    configNetWorkIntent.putExtra("fromType", fromType);
                    startActivity(configNetWorkIntent);
                    finish();
                }
            }
        }
    };

    /**
     * True means the sound wave must not be replayed; startSendSoundWave clears it and stopPlay
     * sets it again.
     */
    public boolean isStop = true;
    /**
     * A grant starts every channel: analytics, sendSound, cacheNetwork and, if the toggle is
     * already enabled, idle and not muted by the user, the sound wave itself. Because the toggle
     * is disabled until showAnim enables it, an early grant leaves the first sound-wave start to
     * showAnim. The refuse cases only show hints.
     */
    public PermissionUtils.OnPermissionCombinedResult permissionCombinedResult = new PermissionUtils.OnPermissionCombinedResult() {
        @Override
        public void onResult(int requestId, PermissionUtils.PermissionResultType resultType) {
            LogUtils.d(TAG, "permissionCombinedResult requestId:" + requestId + "," + resultType);
            if (REQUEST_SEND_SOUND_PERMISSION_ID == requestId) {
                switch (resultType) {
                    case REFUSE_ONCE:
                        String hintOnceStr = PermissionUtils.getHintStr(mContext, true, "android.permission.READ_EXTERNAL_STORAGE");
                        if (!TextUtils.isEmpty(hintOnceStr)) {
                            T.show(mContext, hintOnceStr, 2000);
                        }
                        break;
                    case REFUSE_FOREVER:
                        String hintForeverStr = PermissionUtils.getHintStr(mContext, false, "android.permission.READ_EXTERNAL_STORAGE");
                        if (!TextUtils.isEmpty(hintForeverStr)) {
                            PermissionUtils.showHintDialog(mContext, hintForeverStr);
                        }
                        break;
                    case ACCEPT:
                        saMat(fromType);
                        sendSound();
                        cacheNetwork();
                        if (sendSoundView != null && sendSoundView.isEnabled() && isStop
                                && !SharedPreferencesManager.getInstance().getBooleanData(mContext, "default_play_sound")) {
                            startSendSoundWave();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Uploads the network under deviceId as name and password joined by "+", for example "Home"
     * and "pw1" become "Home+pw1"; the callbacks discard every outcome.
     */
    private void cacheNetwork() {
        if (wifiInformation == null) {
            return;
        }
        HttpMethods.getInstance().cacheNetwork(deviceId, wifiInformation.getWifiName() + "+" + wifiInformation.getWifiPwd(), new SubscriberListener<HttpResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(HttpResult httpResult) {
            }

            @Override
            public void onError(String msg, Throwable throwable) {

            }
        });
    }

    /**
     * On a Chinese locale the guide audio plays first and showAnim runs only when playback
     * completes and both storage permissions are held; otherwise showAnim runs at once.
     */
    private void playAnimSound() {
        if (LanguageTypeUtil.isChineseLang(this)) {
            mediaPlayer = new MediaPlayer();
            initMediaPlayer();
            mediaPlayer.setOnCompletionListener(mp -> {
                if (PermissionUtils.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    showAnim();
                } else {
                    LogUtils.e(TAG, "not have permission");
                }
            });
            mediaPlayer.start();
        } else {
            showAnim();
        }
    }

    /**
     * Seconds left before giving up. sendSound posts the first tick after 1 s and each tick
     * decrements before checking, so the 120th tick reaches 0 about 120 s after sendSound and ends
     * the attempt.
     */
    public int count = 120;
    public Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count > 0) {
                handler.postDelayed(countDownRunnable, 1000);
            } else {
                T.showShort(mContext, R.string.send_wifi_timeout);
                stopPlay();
                EMTMFSDK.getInstance(mContext).exitEMTFSDK(mContext);
                Intent intent = new Intent();
                intent.setAction("com.quareza.RADAR_SET_WIFI_FAILED");
                // This action is one that br listens for, so this activity also receives it and
                // calls finish again.
                sendBroadcast(intent);
                finish();
            }
        }
    };

    /**
     * The volume check compares the raw STREAM_MUSIC index with 10 and only warns; sending goes
     * ahead either way. After that, the countdown, the "not heard" link, UDP listening, the
     * ElianNative timer and ApConnectHelper's config all start together.
     */
    private void sendSound() {
        if (wifiInformation == null) {
            LogUtils.e(TAG, "sendSound wifiInformation null");
            return;
        }

        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < 10) {
            T.showShort(mContext, R.string.send_sound_tips);
        }
        handler.postDelayed(countDownRunnable, 1000);
        tv_listen_fail.setVisibility(View.VISIBLE);
        mHelper.StartListen();
        excuteTimer();
        // getMac passes the literal text "null" when no MAC is known.
        ApConnectHelper.getInstance(MyApp.app).startConfig(wifiInformation.getWifiName(), wifiInformation.getWifiPwd(), getMac());
    }

    /**
     * Starts the same UDP listening, ElianNative timer and ApConnectHelper config as sendSound,
     * but without the countdown, the volume warning or the "not heard" link.
     */
    private void connectDeviceWithScan() {
        if (wifiInformation == null) {
            LogUtils.e(TAG, "sendSound wifiInformation null");
            return;
        }

        mHelper.StartListen();
        excuteTimer();
        ApConnectHelper.getInstance(MyApp.app).startConfig(wifiInformation.getWifiName(), wifiInformation.getWifiPwd(), getMac());
    }

    public void initComponent() {
        frameSurfaceView = (FrameSurfaceView) findViewById(R.id.fs_sound_frame);
        soundFl = (FrameLayout) findViewById(R.id.fl_send_sound);

        int height = DensityUtil.getScreenHeight(this);
        int width = DensityUtil.getScreenWidth(this);
        int dpHeight = DensityUtil.px2dip(this, height);
        int animHeight = 0;
        // A converted height of, for example, 667 is at most 750 and selects animHeight 1; a
        // taller screen keeps 0.
        if (dpHeight <= DEFAULT_HEIGHT) {
            animHeight = 1;
        }
        // The callback's open flag is saved as default_play_sound; true mutes the broadcast by
        // stopping playback and the SDK, false restarts it. The saved flag also stops showAnim and
        // the permission grant from auto-starting it on later visits.
        sendSoundView = new SendSoundView(this, animHeight, open -> {
            LogUtils.d(TAG, "onChanged open:" + open);
            SharedPreferencesManager.getInstance().putBooleanData(mContext, "default_play_sound", open);
            if (open) {
                stopPlay();
                EMTMFSDK.getInstance(mContext).stopSend();
            } else {
                startSendSoundWave();
            }
        });
        soundFl.addView(sendSoundView);
        // Stays disabled until showAnim enables it 1500 ms after the intro, which also decides
        // whether the permission grant may start the wave.
        sendSoundView.setEnabled(false);

        ImageView backWk = (ImageView) findViewById(R.id.return_btn);
        ImageView qrCode = (ImageView) findViewById(R.id.iv_qr_code);
        ViewGroup.LayoutParams layoutParams = qrCode.getLayoutParams();
        // The QR code is a square of 14/17 of the screen width using integer maths, for example 14
        // * 1080 / 17 = 889 pixels.
        int qrCodeWidth = 14 * width / 17;
        layoutParams.width = qrCodeWidth;
        layoutParams.height = qrCodeWidth;
        LogUtils.d(TAG, "qrCodeWidth:" + qrCodeWidth);
        qrCode.setLayoutParams(layoutParams);
        tv_listen_fail = (TextView) findViewById(R.id.tv_listen_fail);
        // Wraps the existing label in an underline tag so it reads as a link.
        tv_listen_fail.setText(Html.fromHtml("<u>" + tv_listen_fail.getText().toString() + "</u>"));
        backWk.setOnClickListener(this);
        tv_listen_fail.setOnClickListener(this);
        //亮度调节
        WindowBrightUtil.changeAppBrightness(this, 128);

        // A known non-IoT device id uses the text payload from generateQRCode; an empty id or an
        // IoT id uses the SDK payload built from netToken, which is null when wifiInformation is
        // missing.
        if (!TextUtils.isEmpty(deviceId) && !Utils.isIoTDevice(deviceId)) {
            bitmap = QRCodeManager.getInstance().createQRCode(generateQRCode(), qrCodeWidth, qrCodeWidth);
        } else {
            bitmap = iotGenerateQRCode(netToken, qrCodeWidth);
        }
        qrCode.setImageBitmap(bitmap);
        // The full-screen dialog reuses the small bitmap and only rebuilds it at screen width when
        // it is null or recycled; tapping the image closes the dialog.
        qrCode.setOnClickListener(v -> {
            final Dialog dialog = new Dialog(mContext, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = 0.5f;
            window.setAttributes(params);
            dialog.setContentView(R.layout.full_qrcode_layout);
            qrcodeIv = dialog.findViewById(R.id.iv_qrcode);
            ImageView closeIv = dialog.findViewById(R.id.iv_close);
            LinearLayout.LayoutParams qrcodeIvParams = new LinearLayout.LayoutParams(MyApp.SCREENWIGHT, MyApp.SCREENWIGHT);
            qrcodeIv.setLayoutParams(qrcodeIvParams);
            if (bitmap == null || bitmap.isRecycled()) {
                if (!TextUtils.isEmpty(deviceId) && !Utils.isIoTDevice(deviceId)) {
                    bitmap = QRCodeManager.getInstance().createQRCode(generateQRCode(), MyApp.SCREENWIGHT, MyApp.SCREENWIGHT);
                } else {
                    bitmap = iotGenerateQRCode(netToken, MyApp.SCREENWIGHT);
                }
            }
            qrcodeIv.setImageBitmap(bitmap);
            dialog.show();
            qrcodeIv.setOnClickListener(view -> dialog.dismiss());
        });

        // The answer arrives in permissionCombinedResult, which is where sending actually begins.
        PermissionUtils.getPermissionCombined(this, REQUEST_SEND_SOUND_PERMISSION_ID, permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        playAnimSound();
    }

    /**
     * Reports a fixed analytics event with the entry type and the constant 3.
     */
    private void saMat(int fromType) {
        SaCalculateUtil.configWifi("AddDev_NetworkConnectClick", fromType, 3);
    }

    /**
     * Runs through handler, so onDestroy's removeCallbacksAndMessages cancels it if the screen
     * closes within the 1500 ms delay.
     */
    private void showAnim() {
        if (handler != null) {
            LogUtils.d(TAG, "onCompletion");
            handler.postDelayed(() -> {
                sendSoundView.setEnabled(true);
                // Reads the saved mute choice; when it is true the toggle is only enabled, and
                // sending waits for the user to turn it on.
                final boolean isDefaultPlaySound = SharedPreferencesManager.getInstance().getBooleanData(mContext, "default_play_sound");
                if (!isDefaultPlaySound) {
                    sendSoundView.startAnim();
                    startSendSoundWave();
                }
            }, 1500);
        }
    }

    /**
     * Replaces the player built in playAnimSound with one holding the guide audio; any exception
     * is only printed.
     */
    private void initMediaPlayer() {
        try {
            mediaPlayer = MediaPlayer.create(this, R.raw.config_net_guide_audio);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;

            // The dialog is built once and reused, but its texts and listener are set again on
            // every tap.
            case R.id.tv_listen_fail:
                if (notHeardDialog == null) {
                    notHeardDialog = new DoubleChooseDialog(this);
                }

                notHeardDialog.setTitleTv(getResources().getString(R.string.not_heard));
                String content = getResources().getString(R.string.configuration_device_not_hear_sound_tip_text);
                notHeardDialog.setContentTv(content);
                TextView firstTv = notHeardDialog.getFirstTv();
                firstTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.hole_in), null, null, null);
                firstTv.setCompoundDrawablePadding(Utils.dip2px(mContext, 9));
                firstTv.setText(getResources().getString(R.string.configuration_ap_mode));
                notHeardDialog.setSecondTv(getResources().getString(R.string.retry));
                notHeardDialog.setOnButtonClickListener(new DoubleChooseDialog.OnButtonClickListener() {

                    @Override
                    public void onFirstClick() {
                        notHeardDialog.dismiss();
                        //跳转AP模式
                        if (wifiInformation == null) {
                            LogUtils.e(TAG, "WifiInformation is NULL");
                            return;
                        }
                        String wifiName = wifiInformation.getWifiName();
                        String pwd = wifiInformation.getWifiPwd();
                        int encryptType = wifiInformation.getEncryptType();
                        Intent startApModeListActivityIntent;
                        // From Android 10 the AP fallback goes to UnableConnectWifiActivity with
                        // an ApDeviceNetwork carrying netToken; older versions go to
                        // ApModeListActivity with a fresh WifiInformation that includes the local
                        // IP and getMac's value.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ApDeviceNetwork apDeviceNetwork = new ApDeviceNetwork("", "", wifiName, pwd, encryptType, devicePwd, "");
                            apDeviceNetwork.setNetMatchToken(netToken);
                            startApModeListActivityIntent = new Intent(mContext, UnableConnectWifiActivity.class);
                            startApModeListActivityIntent.putExtra("fromType", fromType);
                            startApModeListActivityIntent.putExtra("connectType", 1);
                            startApModeListActivityIntent.putExtra("apDeviceNetwork", apDeviceNetwork);
                            //发送wifi时用
                            startApModeListActivityIntent.putExtra("WifiInformation", wifiInformation);
                        } else {
                            int localIp = wifiInformation.getLocalIp();
                            String macAddress = getMac();
                            startApModeListActivityIntent = new Intent(mContext, ApModeListActivity.class);
                            // This local copy hides the field and is what gets passed to
                            // ApModeListActivity.
                            WifiInformation wifiInformation = new WifiInformation(wifiName, pwd, encryptType, localIp, macAddress);
                            startApModeListActivityIntent.putExtra("fromType", fromType);
                            startApModeListActivityIntent.putExtra("connectType", 1);
                            startApModeListActivityIntent.putExtra("WifiInformation", wifiInformation);
                            startApModeListActivityIntent.putExtra("iot_device_net_token", netToken);
                            startApModeListActivityIntent.putExtra("devicePwd", devicePwd);
                        }
                        startActivity(startApModeListActivityIntent);
                        finish();
                    }

                    @Override
                    public void onSecondClick() {
                        notHeardDialog.dismiss();
                    }
                });

                if (!notHeardDialog.isShowing()) {
                    notHeardDialog.show();
                }
                break;
        }
    }

    /**
     * Runs on the main thread for all four handlers, which covers UDP and ApConnectHelper results
     * as well as the timer's ElianNative messages.
     */
    @Override
    public void handleMsg(Message msg) {
        LogUtils.d(TAG, "handleMsg:" + msg.what);
        switch (msg.what) {
            case 17:
                LogUtils.d(TAG, "HANDLER_MESSAGE_BIND_ERROR");
                break;
            // 局域网搜索成功
            case 34:
                // Set after the device-id check, so only the target's LAN reply suppresses later
                // online-status handling.
                Bundle data = msg.getData();
                String cId = data.getString("contactId");
                LogUtils.d(TAG, "deviceId = " + deviceId + ",contactId = " + cId);
                // With a known target, LAN replies from other devices are logged and dropped; with
                // an empty deviceId the first reply wins.
                if (!TextUtils.isEmpty(deviceId) && !deviceId.equals(cId)) {
                    LogUtils.d(TAG, "deviceId = " + deviceId + ", contactId = " + cId + ",time = " + DateUtils.formatUnixTime(System.currentTimeMillis()));
                    return;
                }
                isCheckedOnlineStatus = true;
                String frag = data.getString("frag");
                String ipFlag = data.getString("ipFlag");
                String ip = data.getString("ip");
                int type = data.getInt("type", 0);
                int subType = data.getInt("subType", -1);
                int customId = data.getInt("customId");
                String initPwd = data.getString("initPwd");
                String mac = data.getString("mac");
                Contact contact = new Contact();
                contact.contactId = cId;
                contact.contactName = cId;
                contact.activeUser = NpcCommon.mThreeNum;
                contact.contactType = type;
                contact.subType = subType;
                contact.setCustomId(customId);
                contact.setMac(mac);
                try {
                    // An address that cannot be resolved leaves ipadressAddress unset, while the
                    // raw ip string is still passed on.
                    contact.ipadressAddress = InetAddress.getByName(ip);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                // Every channel is stopped before the hand-off so that nothing keeps transmitting
                // while the next screen configures the device.
                stopPlay();
                ApConnectHelper.getInstance(MyApp.app).stopConfig();
                mHelper.stopListen();
                EMTMFSDK.getInstance(mContext).exitEMTFSDK(mContext);
                FList.getInstance().deleteApDevice(contact.contactId);
                Long timeMillis = System.currentTimeMillis();
                SharedPreferencesManager.getInstance().putApNameAndStartTime(mContext, "GW_AP_" + cId, timeMillis);
                Intent startConfigDeviceIntent = new Intent(mContext, ConfigurationDeviceActivity.class);
                startConfigDeviceIntent.putExtra("contact", contact);
                // frag must be a decimal integer string; "0" asks the next screen to create a
                // password, any other number does not.
                startConfigDeviceIntent.putExtra("isCreatePassword", Integer.parseInt(frag) == 0);
                startConfigDeviceIntent.putExtra("ipAddress", ip);
                startConfigDeviceIntent.putExtra("visitorUserPwd", visitorUserPwd);
                startConfigDeviceIntent.putExtra("initPwd", initPwd);
                startConfigDeviceIntent.putExtra("fromType", fromType);
                LogUtils.d(TAG, "auto intent ip = " + ip + ",time = " + DateUtils.formatUnixTime(System.currentTimeMillis()));
                startActivity(startConfigDeviceIntent);
                finish();
                break;

            // Each round increments time, starts an ElianNative burst and arranges its stop 20 s
            // later.
            case MSG_START_WIFI:
                time++;

                sendWifi();
                LogUtils.i(TAG, "第" + time + "次发包时间:");
                break;
            case MSG_STOP_TIMER:
                cancleTimer();
                LogUtils.i(TAG, "第" + time + "次停止计时器时间:");
                break;

            case MSG_STOP_WIFI:
                stopSendWifi();
                LogUtils.i(TAG, "第" + time + "次停止发包时间:");
                break;

        }
    }

    /**
     * Cancelling the task first and then purging the timer drops any queued run, so no further
     * MSG_START_WIFI is posted.
     */
    private void cancleTimer() {
        if (mTask != null)
            mTask.cancel();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            isTimerCancel = true;
        }
    }

    /**
     * The task first runs after 500 ms and then every 30 s. With time 0, the runs at 0.5, 30.5,
     * 60.5 and 90.5 s each start a burst (time becomes 1 to 4), and the run at 120.5 s sees time 4
     * and posts MSG_STOP_TIMER.
     */
    private void excuteTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTask == null) {
            mTask = new TimerTask() {

                @Override
                public void run() {
                    LogUtils.d(TAG, "timeTask is run");

                    // The task runs on the Timer thread, so a finishing activity cancels the timer
                    // there instead of posting more work.
                    if (isFinishing()) {
                        LogUtils.e(TAG, "SendSoundWaveGuideActivity is finish");
                        cancleTimer();
                        return;
                    }

                    if (time <= 3) {
                        sendWifiHandler.sendEmptyMessage(MSG_START_WIFI);
                    } else {
                        sendWifiHandler.sendEmptyMessage(MSG_STOP_TIMER);
                    }
                }
            };
        }

        mTimer.schedule(mTask, 500, 30000);
        isTimerCancel = false;
    }

    public boolean isSendWifiStop = true;

    /**
     * ElianNative is created and initialised once, then reused for every round; the subtype is
     * narrowed to a byte. The 20 s stop is scheduled even when wifiInformation is null and no
     * burst started.
     */
    private void sendWifi() {
        if (elain == null) {
            elain = new ElianNative();
            elain.InitSmartConnection(null, 1, 1);
        }
        if (null != elain && null != wifiInformation) {
            elain.StartSmartConnection(wifiInformation.getWifiName(),
                    wifiInformation.getWifiPwd(), "",
                    (byte) wifiInformation.getSubEncryptType());
            isSendWifiStop = false;
        }
        sendWifiHandler.sendEmptyMessageDelayed(MSG_STOP_WIFI, 20000);

    }

    /**
     * Clearing isSendWifiStop here lets onDestroy skip a second stop when the last burst already
     * ended.
     */
    private void stopSendWifi() {
        if (elain != null) {
            elain.StopSmartConnection();
            isSendWifiStop = true;
        }
    }

    /**
     * Assumes wifiInformation is non-null; an empty MAC becomes the literal text "null".
     */
    private String getMac() {
        return TextUtils.isEmpty(wifiInformation.getMac()) ? "null" : wifiInformation.getMac();
    }

    /**
     * Without both storage permissions nothing is sent and isStop stays as it was. Otherwise the
     * wave starts, and didEndOfPlay chains further rounds while isStop remains false.
     */
    private void startSendSoundWave() {
        if (!PermissionUtils.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            LogUtils.e(TAG, "do not have permission");
            return;
        }
        isStop = false;
        rePlayTime = System.currentTimeMillis();
        LogUtils.d(TAG, "old startSendSoundWave:" + EMTMFOptions.getCurInitSDKCode());
        if (wifiInformation != null) {
            EMTMFSDK.getInstance(this).sendWifiSet(mContext, wifiInformation.getWifiName(), wifiInformation.getWifiPwd());
        }
    }

    /**
     * Only blocks replays in didEndOfPlay; each caller also stops or exits the SDK itself to
     * silence a round in progress.
     */
    private void stopPlay() {
        isStop = true;
    }

    /**
     * Builds one string of fields, each a tag digit, then a length, then the value. Name and
     * password lengths are byte counts rendered by QrCodeFormatUtil; the encryption field uses a
     * fixed "01". The user number has its top bit set before hex encoding, for example 12345
     * becomes 80003039, eight characters. Returns "" without wifiInformation.
     */
    private String generateQRCode() {
        if (wifiInformation == null) {
            LogUtils.e(TAG, "generateQRCode wifiInformation null");
            return "";
        }

        final String wifiSSID = "0" + QrCodeFormatUtil.toHexString(wifiInformation.getWifiName().getBytes().length) + wifiInformation.getWifiName();
        final String wifiPwd = "1" + QrCodeFormatUtil.toHexString(wifiInformation.getWifiPwd().getBytes().length) + wifiInformation.getWifiPwd();
        final String encrypt = "2" + "01" + wifiInformation.getEncryptType();
        final String userNum = "3" + QrCodeFormatUtil.toHexString(Integer.toHexString(Integer.parseInt(NpcCommon.mThreeNum) | 0x80000000).length()) + Integer.toHexString(Integer.parseInt(NpcCommon.mThreeNum) | 0x80000000);
        final String language = "4" + QrCodeFormatUtil.toHexString(Integer.toHexString(LanguageUtils2.getLanguage(mContext)).length()) + Integer.toHexString(LanguageUtils2.getLanguage(mContext));
        final String qrInfo = wifiSSID + wifiPwd + encrypt + userNum + language;
        LogUtils.i(TAG, "wifi = " + wifiInformation.getWifiName() + ", pwd length = " + QrCodeFormatUtil.toHexString(wifiInformation.getWifiPwd().getBytes().length) + ", encrypt = " + wifiInformation.getEncryptType() + ", num = " + NpcCommon.mThreeNum + "," + Integer.toHexString((0x80000000 | Integer.parseInt(NpcCommon.mThreeNum))) + "," + QrCodeFormatUtil.toHexString(Integer.toHexString(LanguageUtils2.getLanguage(mContext)).length()) + "," + Integer.toHexString(LanguageUtils2.getLanguage(mContext)));
        return qrInfo;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
    }

    /**
     * Only the sound wave and its animation stop here; UDP listening, the ElianNative timer,
     * polling and the countdown keep running until onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(TAG, "onStop");
        if (sendSoundView != null) {
            sendSoundView.stopAnim();
        }
        stopPlay();
        EMTMFSDK.getInstance(mContext).stopSend();
    }

    /**
     * Read only in br's status branch; set by that branch or by a matching LAN reply in handleMsg.
     */
    public boolean isCheckedOnlineStatus = false;

    /**
     * From Android 13 the receiver is registered as not exported, so only broadcasts from this app
     * reach it; isRegFilter lets onDestroy unregister exactly once.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.RADAR_SET_WIFI_FAILED");
        filter.addAction("com.quareza.EXIT_ADD_DEVICE");
        filter.addAction("com.quareza.RET_CONFIG_NETWORK_SUCCESS");
        filter.addAction("com.quareza.GET_FRIENDS_STATE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, filter);
        }
        isRegFilter = true;
    }

    /**
     * Removing every handler's callbacks stops the poll, the countdown, the delayed showAnim and
     * any pending ElianNative stop from running on a destroyed screen. System brightness is
     * restored after the earlier override to 128.
     */
    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        if (frameSurfaceView != null) {
            frameSurfaceView.stopAnim();
        }
        if (sendSoundView != null) {
            sendSoundView.release();
        }
        if (frameSurfaceView != null) {
            frameSurfaceView.release();
        }
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        stopPlay();

        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }

        if (!isSendWifiStop) {
            stopSendWifi();
        }
        EMTMFSDK.getInstance(mContext).exitEMTFSDK(mContext);
        cancleTimer();
        ApConnectHelper.getInstance(MyApp.app).release();
        if (updHandler != null)
            updHandler.removeCallbacksAndMessages(null);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (checkOnlineHandler != null) {
            checkOnlineHandler.removeCallbacksAndMessages(null);
        }
        if (null != sendWifiHandler) {
            sendWifiHandler.removeCallbacksAndMessages(null);
        }

        // Relies on mHelper having been created in onCreate.
        mHelper.stopListen();
        WindowBrightUtil.changeAppBrightness(this, WindowBrightUtil.getSystemBrightness(this));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered through the EventBus registration made in onCreate. It hands off whatever device
     * id the result carries, without comparing it to deviceId, and leaves stopping the channels to
     * onDestroy.
     */
    @Subscribe
    public void onNetConfigResultEvent(NetConfigResult netConfigResult) {
        if (netConfigResult != null) {
            Contact contact = new Contact();
            contact.contactId = netConfigResult.getDevId();
            contact.tencentId = "";
            contact.activeUser = NpcCommon.mThreeNum;
            LogUtils.d(TAG, "onNetConfigResultEvent: " + contact.contactId);
            Intent configNetWorkIntent = new Intent(this, ConfigurationDeviceActivity.class);
            configNetWorkIntent.putExtra("iot_device_net_token", netConfigResult.getToken());
            configNetWorkIntent.putExtra("contact", contact);
            configNetWorkIntent.putExtra("fromType", fromType);
            configNetWorkIntent.putExtra("isIoTDevice", true);
            startActivity(configNetWorkIntent);
            finish();
        }

    }

    /**
     * The encryption type and language values are used as enum ordinals, so they must fall within
     * each enum's range. A null password becomes "", and the user id gets the same top-bit hex
     * form as generateQRCode. Returns null without wifiInformation, and the bitmap is rendered at
     * the given width.
     */
    private Bitmap iotGenerateQRCode(String netToken, int qrCodeWidth) {
        if (wifiInformation == null) {
            LogUtils.e(TAG, "generateQRCode wifiInformation null");
            return null;
        }
        NetConfigInfo netConfigInfo = new NetConfigInfo();
        netConfigInfo.setWifiName(wifiInformation.getWifiName());
        netConfigInfo.setWifiPassword(wifiInformation.getWifiPwd() != null ? wifiInformation.getWifiPwd() : "");
        netConfigInfo.setEncType(NetConfigInfo.EncType.values()[wifiInformation.getEncryptType()]);
        netConfigInfo.setLanguage(NetConfigInfo.Language.values()[LanguageUtils2.getLanguage(mContext)]);
        netConfigInfo.setUserId(Integer.toHexString((0x80000000 | Integer.parseInt(NpcCommon.mThreeNum))));
        netConfigInfo.setNetMatchId(netToken);
        LogUtils.d(TAG, "iotGenerateQRCode: " + netConfigInfo.toString());
        return IoTVideoSdk.getNetConfig().newQRCodeNetConfig().createQRCode(netConfigInfo).toBitmap(qrCodeWidth);
    }

}
