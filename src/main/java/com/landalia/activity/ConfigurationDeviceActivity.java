/*
 * Runs the last stage of adding a device to the account, in one of four entry modes (QR scan, IoT
 * type, AP hotspot or other) chosen from the intent extras read in onCreate. Each mode leads to
 * setting the device's passwords, through repeated local commands and UDP packets or through
 * server notification. For non-IoT devices the new password is then checked by reading the device
 * time, and only after that does bindMaster bind the device to the account on the server. IoT
 * devices are bound directly with a network token. Device replies arrive as broadcasts in br, SDK
 * results arrive through EventBus subscribers, and timers, retries and progress steps run on
 * separate WeakHandlers whose messages all reach handleMsg. Flags shared by these callbacks, such
 * as isStopSetVisitorPwd, isCheckedOnlineStatus and bindCount, drop duplicate replies and limit
 * retries, and addDevice ends the flow by storing the contact and opening the next screen.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.landalia.data.ApDevice;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.entity.ApDeviceNetwork;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.IoTVideoMgr;
import com.landalia.iotvideo.event.ApConnectEvent;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.landalia.listener.SyncDeviceListener;
import com.landalia.qrcode.DefinedScanActivity;
import com.landalia.syncdevice.SyncDeviceTaskImpl;
import com.landalia.thread.GetDeviceStatusThread;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.CheckRandomPwdUtil;
import com.landalia.utils.DeviceSyncSPUtils;
import com.landalia.utils.DevicesOptionUtils;
import com.landalia.utils.DownloadScenariosUtil;
import com.landalia.utils.EnablePwdEncryptUtil;
import com.landalia.utils.LanguageUtils;
import com.landalia.utils.NotificationUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.T;
import com.landalia.utils.UDPApHander;
import com.landalia.utils.UDPClient;
import com.landalia.utils.UDPHelper;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.CircleProgressBar;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.DoubleChooseDialog;
import com.landalia.widget.PromptDialog2;
import com.landalia.widget.ServerNotifyFailDialog;
import com.landalia.widget.ServerNotifyTimeOutDialog;
import com.cydara.entity.DeviceBindMasterResult;
import com.cydara.entity.DeviceSync;
import com.cydara.entity.HttpResult;
import com.cydara.request.MasterDeviceSync;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.netconfig.NetConfigInfo;
import com.fenrevo.iotvideo.netconfig.NetConfigResult;
import com.fenrevo.iotvideo.netconfig.ap.APNetConfig;
import com.fenrevo.iotvideo.netconfig.data.NetMatchTokenResult;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import com.landalia.utils.DateUtils;
import sdk.device.core.DeviceCommander;
import com.cydara.http.HttpMethods;
import app.netconfig.ActionTrackUtil;
import app.netconfig.LanguageUtils2;
import lib.device.task.AppTaskCenter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;

/**
 * Every WeakHandler field is built with this activity as its IHandler, so all their messages
 * arrive in handleMsg, which switches on msg.what alone. A new message code must differ from every
 * code already handled there, such as 34, 1003, 1008 and the 30000-range values. Otherwise a
 * message meant for one timer would run another branch.
 */
public class ConfigurationDeviceActivity extends BaseActivity implements View.OnClickListener, WeakHandler.IHandler {

    public static final String TAG = "ConfigDeviceActivity";

    public Context context;
    /**
     * Set by regFilter so that onDestroy unregisters br once and only when it was registered.
     */
    public boolean isRegFilter = false;
    public ConfirmOrCancelDialog backDialg;
    public CircleProgressBar centerCpb;
    public CircleProgressBar firstCpb;
    public CircleProgressBar secondCpb;
    public CircleProgressBar thirdCpb;
    public CircleProgressBar forthCpb;
    /**
     * Time in milliseconds, read from the shared preference GEN_CONFIG_NET_TOKEN in
     * addIotTypeDevice. The MSG_TOKEN_COUNT check compares the current time with it once a second.
     * With a saved time T, polling goes on at T plus 299 s, and once more than
     * DEFAULT_TOKEN_INVALIDATE (300000 ms) has passed, the connect-timeout dialog opens.
     */
    public long currentTokenTime = 0L;
    public LinearLayout safetyLl;
    public LinearLayout communicationLl;
    public ConfirmDialog failDialog;
    public ConfirmDialog addMoreDeviceDialog;
    public PromptDialog2 bindFailByOthersDialog;
    public DoubleChooseDialog lockedDialog;
    public DoubleChooseDialog connectTimeOutDialog;
    public DoubleChooseDialog commTimeOutDialog;//设备通信超时
    public DoubleChooseDialog safeVerifyFailDialog;//设备安全验证失败
    public DoubleChooseDialog bindDeviceTimeOutDialog;//绑定设备超时
    public ServerNotifyFailDialog notifyFailDialog;
    public ServerNotifyTimeOutDialog timeOutDialog;

    /**
     * LAN address from the ipAddress extra. initUdpRunnable sends the init-password packet to port
     * 8899 at this address and stops when it is empty. goToSetPwdActivity passes it on.
     */
    public String ipAddress;
    /**
     * Entry-mode flags read in onCreate. differentAddWay tests qrCodeAdd, then isIoTDevice, then
     * isApAdd, so when several are set the earlier one decides the flow. addDevMat and
     * matAddStatus test them in their own orders for analytics.
     */
    public boolean isIoTDevice;
    public boolean isCreatePassword;
    public boolean isWireAdd = false;
    public boolean isApAdd = false;
    public boolean isSetPwd = false;
    public boolean isServerNotify;
    public boolean qrCodeAdd;
    /**
     * visitorPwd is the device form sent with setVisitorPassword, and visitorUserPwd is the plain
     * form that bindMaster encrypts for the server. otherWay and randomCreateVisitorPwd derive one
     * from the other, so both must change together.
     */
    public String visitorPwd;
    public String visitorUserPwd; // 添加设备所填设置的访客密码
    /**
     * A known initial device password. Empty or "0" means there is none, and modifyPwd then walks
     * through commonInitPwds instead.
     */
    public String initPwd;
    /**
     * Network-config token from the intent, replaced by getNetToken on success. onNetConfigResult
     * falls back to it when a result carries no token, and addIotDevice sends it with its bind
     * request.
     */
    public String netToken;
    public boolean isManualNetwork = false; // 是否是手动网络配置
    /**
     * AP-mode settings: hotspot name, router SSID, password and type, device id, plain user
     * password, and optionally an IP and a match token. Filled from onCreate extras,
     * getApIntentData or a sticky ApConnectEvent; most AP steps return early while it is null.
     */
    public ApDeviceNetwork apDeviceNetwork;
    /**
     * Overwritten by matAddStatus on every call from the current entry flags. In AP mode it is
     * first read from the extras with a default of 1.
     */
    public int connectType;
    public int fromType;//添加设备入口
    /**
     * Counts getDeviceTime resends in the ACK_RET_GET_TIME branch of br. With MAX_VERIFY_PWD_COUNT
     * 6, up to six resends follow the first request, seven in all, before the safe-verify fail
     * dialog opens.
     */
    public int verifyPasswordCount;//校验设备密码次数

    /**
     * Number of visitor-password resends made by visitorPwdRunnable. Reset to 0 by setVisitorPwd
     * and by a successful visitor-password ack, so each of those restarts the four-send budget.
     */
    public int sendVisitorTimes = 0; // 当前访客密码发送次数
    /**
     * Once true, the non-AP GET_FRIENDS_STATE branch ignores further status reports. It is set
     * when the contact is first seen online, and set up front by entry modes that need no online
     * check.
     */
    public boolean isCheckedOnlineStatus = false; // 只处理一次设备是否在线，过滤其他

    public Contact contact;
    /**
     * Lets addQrCodeDeviceEvent bind on the first NetConfigResult event only, so repeated SDK
     * events do not start more bind requests.
     */
    public boolean isAddDeviceNow = false; // 是否已处理配网结果

    /**
     * These first-time flags give each password step exactly one automatic retry. Its timeout
     * runnable clears the flag and reruns the step, and a second timeout shows the
     * communication-timeout dialog.
     */
    public boolean isFirstSetVisitorPwd = true; // 首次设置访客密码，超时后，再一次触发
    public boolean isStopSetVisitorPwd = false;

    public boolean isFirstSetInitPwd = true; // 首次设置初始密码，超时后，再一次触发
    public boolean isFirstModifyPwd = true; // 首次修改初始密码，超时后，再一次触发
    public boolean isStopModifyPwd = false;

    /**
     * Candidate factory passwords, tried in order through countModifyPwd. modifyPwd and tryNextPwd
     * replace the array with a four-entry copy that adds the contact's current password when it is
     * not "0".
     */
    public String[] commonInitPwds = new String[]{"123", "66666666", "123456"};
    /**
     * Index into commonInitPwds. Only tryNextPwd advances it and nothing here resets it, so a
     * repeated modifyPwd goes on from the candidate already reached.
     */
    public int countModifyPwd = 0;

    public static final int UDP_DEVICE_ONLINE = 2;

    public static final int P2P_DEVICE_ONLINE = 1;

    /**
     * Step messages for progressHandler. Each fills one circle in handleMsg one second after
     * setUIStep posts it.
     */
    public static final int MSG_FIRST_STEP = 49;
    public static final int MSG_SECOND_STEP = 50;
    public static final int MSG_THIRD_STEP = 51;
    public static final int MSG_FOURTH_STEP = 52;
    public static final int MSG_TOKEN_COUNT = 97;

    public static final int DIALOG_TYPE = 0;
    public static final int DIALOG_TYPE_TOKEN = 1;
    /**
     * Polling period of checkDeviceOnlineRunnable. The three 60000 ms values below bound each
     * password step before its timeout runnable retries or gives up.
     */
    public static final long CHECK_ONLINE_INTERVAL = 3000L;// 3000ms
    public static final long SET_INITPWD_TIME_OUT = 60000L;// ms
    public static final long SET_VISITORPWD_TIME_OUT = 60000L;// ms
    public static final long MODIFY_PWD_TIME_OUT = 60000L;// ms

    /**
     * 140 s wait for a QR-added device. setInitPassword, setVisitorPwd and modifyPwd cancel it
     * once a password step starts.
     */
    public static final long QRCODE_TIME_OUT = 140000L;
    public static final long DEFAULT_TOKEN_INVALIDATE = 5 * 60 * 1000L;
    /**
     * 120000 ms: the server-notify timeout, and the delay before receiveDeviceMsgTimeOutRunnable
     * reports that no device contact arrived.
     */
    public static final int COMMUNICATION_TIME_OUT = 2 * 60 * 1000;

    /**
     * Loop switches read by initUdpRunnable and initPwdRunnable at each 2 s tick. Clearing them,
     * on success, timeout or destroy, ends both loops at their next run.
     */
    public boolean isSendUdp = true;
    public boolean isInitPassword = false;
    /**
     * Bind attempt counter, incremented before each request and shared by bindMaster,
     * onNetConfigResult and addIotDevice. In bindMaster, errors at counts 1, 2 and 3 retry, and
     * count 4 shows the bind-timeout dialog, so four attempts are made.
     */
    public int bindCount = 0;
    public int lockDeviceCount = 0;
    /**
     * Each timer family has its own handler, so removing callbacks on one, for example after a
     * visitor-password reply, leaves the others running. visitorPwdHandler also carries
     * getDeviceTimeRun and receiveDeviceMsgTimeOutRunnable.
     */
    public final WeakHandler serverNotifyHandler = new WeakHandler(this);
    public final WeakHandler initPwdHandler = new WeakHandler(this);
    public final WeakHandler visitorPwdHandler = new WeakHandler(this);
    public final WeakHandler modifyPwdHandler = new WeakHandler(this);
    public final WeakHandler qrCodeHandler = new WeakHandler(this);
    /**
     * Not final because it is set to null once the device is seen online.
     * checkDeviceOnlineRunnable and qrCodeAdd test for null, so polling stops and is not
     * restarted.
     */
    public WeakHandler checkOnlineHandler = new WeakHandler(this);
    public WeakHandler udpHandler = new WeakHandler(this);
    public WeakHandler progressHandler = new WeakHandler(this);
    public final WeakHandler tokenCountHandler = new WeakHandler(this);
    /**
     * UDP listener on port 9988, created by qrCodeAdd or startLister. Stopped when the device is
     * seen online, in networkSuccess and in onDestroy.
     */
    public UDPHelper mHelper;
    /**
     * Keeps startLister from reconnecting wifi and opening a second listener when networkSwitch
     * runs again.
     */
    public boolean isListen = false;
    /**
     * Failed getNetConfigToken attempts. getNetToken retries while the count is below 3 and resets
     * it when it gives up.
     */
    public int getTokenCount = 0;

    /**
     * Counts the 10 s ticks of getDeviceTimeRun. The fourth tick, about 40 s after the request
     * with no ACK_RET_GET_TIME, shows the safe-verify fail dialog.
     */
    public int getDeviceTimeCount = 0;
    public WeakHandler waitBindHandler = new WeakHandler(this);

    /**
     * Makes startSendVisitorPwd run apAdd only once, even though every network-change broadcast
     * off the AP wifi calls it.
     */
    public boolean isHaveStartSend = false;
    /**
     * Results of a successful bind. firstBind is also stored under first_bind_status plus the
     * device id and passed to the next screen.
     */
    public String getLastUpgradeFlag;
    public int isPackage;//是否已是套餐用户
    public int firstBind; //是否为首次绑定
    /**
     * Built by deviceBindMaster and used by bindMaster only after ACK_RET_GET_TIME reports 9997,
     * so the server bind waits for the device to accept the new password.
     */
    public MasterDeviceSync masterDeviceSync;
    public static final int MAX_SEND_VISITOR_PWD_COUNT = 4;
    public static final int MAX_VERIFY_PWD_COUNT = 6;
    public static final int SERVER_NOTIFY_TIMEOUT = 30001;
    public static final int SERVER_NOTIFY_SENDMSG = 30002;

    /**
     * Polled on waitBindHandler, 2 s after onCreate and then every second while the phone is on an
     * IoT AP wifi. Removed once a bind request starts.
     */
    public static final int MSG_CHECK_T_DEVICE_AP_CONNECT = 30007;

    public static final int ERROR_RESET_TIME_OUT = 1;
    public static final int ERROR_OK = 0;
    public static final int ERROR_PARAMETER_INVALID = 2;
    public static final int ERROR_MAX = 3;
    /**
     * An 8000 ms wait. MSG_WAIT_8_SECONDS_BIND is handled in handleMsg by calling iotAdd.
     */
    public static final int WAIT_TO_BIND_T_DEVICE = 8 * 1000;//目前默认8秒
    public static final int MSG_WAIT_8_SECONDS_BIND = 1003;
    /**
     * Fail codes passed to showCommunicationTimeOut, which records them through addDevMatFail.
     * ERROR_CHECK_PWD_TIME_OUT is the int passed to showSafeVerifyFail.
     */
    public static final String ERROR_INIT_PWD_TIMEOUT = "1001";
    public static final String ERROR_QRCODE_TIMEOUT = "1002";
    public static final String ERROR_MODIFY_PWD_TIMEOUT = "1003";
    public static final String ERROR_SET_VISITOR_PWD_TIMEOUT = "1004";
    public static final String ERROR_SERVER_NOTIFY_TIMEOUT = "1005";
    public static final int ERROR_CHECK_PWD_TIME_OUT = 1006;

    /**
     * Makes startQueryTokenOnline start the SDK's periodic online query only once, though both
     * getNetToken and iotSendApWifiMsg call it.
     */
    public boolean isQueryToken;
    /**
     * Lets networkSuccess run once, since both a GET_FRIENDS_STATE broadcast and message 34 can
     * report the AP device on the network.
     */
    public boolean isGetNetworkSuccess = false;

    /**
     * 初始化界面UI
     */
    private void initUI() {
        // Only the back button gets a listener. The circle bars are driven by handleMsg and
        // released in onDestroy. initUI must run before initData because getApIntentData and the
        // IoT paths hide safetyLl and communicationLl.
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        centerCpb = (CircleProgressBar) findViewById(R.id.center_cpb);

        firstCpb = (CircleProgressBar) findViewById(R.id.first_cpb);
        secondCpb = (CircleProgressBar) findViewById(R.id.second_cpb);
        thirdCpb = (CircleProgressBar) findViewById(R.id.third_cpb);
        forthCpb = (CircleProgressBar) findViewById(R.id.forth_cpb);

        safetyLl = (LinearLayout) findViewById(R.id.ll_safe_verification);
        communicationLl = (LinearLayout) findViewById(R.id.ll_communication);

        backBtn.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Starts each run with a fresh resend budget for the device-time check.
        verifyPasswordCount = 0;
        // Announces RADAR_SET_WIFI_SUCCESS to the rest of the app as soon as this screen starts,
        // before any device step has run.
        Intent intent = new Intent();
        intent.setAction("com.quareza.RADAR_SET_WIFI_SUCCESS");
        sendBroadcast(intent);

        DownloadScenariosUtil.download();

        // Register before differentAddWay, and only after onCreate has set isApAdd. A sticky
        // ApConnectEvent is delivered during registration, and apConnectEvent ignores it unless
        // isApAdd is already true.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        //注册广播
        regFilter();
        //判断是什么添加方式，Ap、wifi、扫码添加并进行相应的操作
        differentAddWay();
    }

    /**
     * 判断是什么添加方式
     */
    private void differentAddWay() {
        // Picks the flow: QR, then IoT, then AP, then everything else. showCommunicationTimeOut's
        // retry uses the same order.
        LogUtils.e(TAG, "");
        // Schedules the first circle to fill one second from now, before any entry path runs.
        setUIStep(1);
        if (qrCodeAdd) {
            // 通过扫描二维码
            qrCodeAdd();
        } else if (isIoTDevice) {
            addIotTypeDevice();
        } else if (isApAdd) {
            // AP模式配置网络
            getApIntentData();
            apAdd();
        } else {
            // Marking the online check as done makes the non-AP GET_FRIENDS_STATE branch ignore
            // status reports for this contact.
            isCheckedOnlineStatus = true; // 不需要检测设备是否在线，默认在线
            LogUtils.e(TAG, "其他方式添加");
            otherWay();
        }
    }

    /**
     * 进入设置安防密码界面
     */
    private void goToSetPwdActivity() {
        // Hands the contact, both visitor passwords and the address to the manual password screen.
        // finish lets onDestroy stop this activity's timers, listeners and receiver. The key
        // wirdAdd matches the one onCreate reads.
        Intent intent = new Intent(context, SetDevicePwdActivity.class);
        intent.putExtra("contact", contact);
        intent.putExtra("visitorPwd", visitorPwd);
        intent.putExtra("visitorUserPwd", visitorUserPwd);
        intent.putExtra("ipAddress", ipAddress);
        intent.putExtra("wirdAdd", isWireAdd);
        startActivity(intent);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "onNewIntent");
        if (isApAdd) {
            apDeviceNetwork = (ApDeviceNetwork) getIntent().getSerializableExtra("apDeviceNetwork");
            connectType = getIntent().getIntExtra("connectType", 1);
            isManualNetwork = getIntent().getBooleanExtra("isManualNetwork", false);
            isIoTDevice = getIntent().getBooleanExtra("", false);
            fromType = getIntent().getIntExtra("fromType", 0);
            getApIntentData();
        }
        // Clears pending notifications each time the activity is brought back, as onCreate does on
        // start.
        new NotificationUtils(this).clearAllNotifiication();
    }

    /**
     * 发送成功广播
     */
    public void sendSuccessBroadcast() {
        // Sends three app broadcasts: the added contact, a contact-list refresh carrying the
        // contact, and a request to fetch contact status.
        Intent addIntent = new Intent();
        addIntent.setAction("com.quareza.ADD_CONTACT_SUCCESS");
        addIntent.putExtra("contact", contact);
        context.sendBroadcast(addIntent);

        Intent contantsIntent = new Intent();
        contantsIntent.setAction("com.quareza.refresh.contants");
        contantsIntent.putExtra("contact", contact);
        context.sendBroadcast(contantsIntent);

        Intent getContactStatusIntent = new Intent();
        getContactStatusIntent.setAction("com.quareza.GET_CONTACT_STATUS");
        context.sendBroadcast(getContactStatusIntent);
    }

    /**
     * 获取Ap配置网络
     */
    private void getApIntentData() {
        // Reads the AP extras only when apDeviceNetwork is still null, so values from onCreate or
        // a sticky ApConnectEvent are kept.
        LogUtils.d(TAG, "getApIntentData");
        if (apDeviceNetwork == null) {
            Bundle bundle = getIntent().getExtras();
            apDeviceNetwork = (ApDeviceNetwork) bundle.getSerializable("apDeviceNetwork");
            connectType = bundle.getInt("connectType", 1);
            isManualNetwork = bundle.getBoolean("isManualNetwork", false);
            isIoTDevice = bundle.getBoolean("", false);
            fromType = bundle.getInt("fromType", 0);
        }

        // Without AP settings there is nothing to switch to or record, so the AP flow waits for an
        // ApConnectEvent.
        if (apDeviceNetwork == null) {
            return;
        }

        LogUtils.d(TAG, "apDeviceNetwork:" + apDeviceNetwork.toString() + "" + isIoTDevice);

        if (isIoTDevice) {//saas接口添加T-设备
            safetyLl.setVisibility(View.GONE);
            communicationLl.setVisibility(View.GONE);
        }

        // Routes UDPApHander's messages to udpHandler, so they reach handleMsg.
        UDPApHander.getInstance(context).setHandler(udpHandler);

        networkSwitch();

        deleteApDevice();
    }

    /**
     * Ap模式
     */
    private void apAdd() {
        // Common AP continuation. It is called from differentAddWay, networkSuccess,
        // startSendVisitorPwd and the communication retry. lockDeviceBindMaster then makes a
        // visitor password, and processLockResult sends it in AP mode.
        LogUtils.e(TAG, "Ap Add");
        addDevMatSuccess("AddDev_ReturnResult_DevAccessNetwork");
        isCheckedOnlineStatus = true;
        lockDeviceBindMaster();
    }

    /**
     * 网络切换处理
     */
    private void networkSwitch() {
        if (apDeviceNetwork == null) {
            return;
        }
        // isConnectWifi false means the phone is no longer on the device's hotspot, so startLister
        // moves it to the router and listens for the device there.
        boolean result1 = WifiUtils.getInstance().isConnectWifi(apDeviceNetwork.getApWifiName());
        if (!result1) {
            startLister();
        }
    }

    private void startLister() {
        // Only non-IoT devices are listened for over UDP. IoT devices report through the SDK
        // instead.
        if (!isIoTDevice && (apDeviceNetwork == null || !Utils.isIoTDevice(apDeviceNetwork.getDeviceId()))) {
            LogUtils.d(TAG, "startLister: " + apDeviceNetwork.getDeviceId());
            if (!isListen) { // 如果停止UDP监听，就重新设置监听
                UDPApHander.getInstance(context).stopSend();
                UDPApHander.getInstance(context).StopListen();
                try {
                    // Joins the router from the AP settings. A failure is only printed, so the
                    // listener and status thread still start.
                    WifiUtils.getInstance().connectWifi(apDeviceNetwork.getSsidName(), apDeviceNetwork.getSsidPwd(), apDeviceNetwork.getSsidType(), 6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Listens on port 9988 with udpHandler, so device reports reach handleMsg.
                mHelper = new UDPHelper(context, 9988, udpHandler);
                mHelper.StartListen();
                // Points the shared status thread at this device id and starts it. networkSuccess
                // and onDestroy stop it.
                GetDeviceStatusThread.getInstance(context).setDeviceID(apDeviceNetwork.getDeviceId());
                GetDeviceStatusThread.getInstance(context).start();
                isListen = true;
            }
        } else {
            LogUtils.d(TAG, "startLister isIoTContact：" + isIoTDevice + "," + (apDeviceNetwork == null));
        }
    }

    /**
     * 记录AP热点名称与开始时间
     */
    private void deleteApDevice() {
        // Stores the hotspot name with the current time in milliseconds in shared preferences.
        // Without AP settings it only logs.
        if (apDeviceNetwork == null) {
            LogUtils.d(TAG, "apDeviceNetwork is null");
            return;
        }
        Long nowTimestamp = System.currentTimeMillis();
        SharedPreferencesManager.getInstance().putApNameAndStartTime(context, apDeviceNetwork.getApWifiName(), nowTimestamp);
    }

    private void otherWayAdd() {
        LogUtils.d(TAG, "Other ways Add");
        isCheckedOnlineStatus = true;
        otherWay();
    }

    /**
     * 二维码添加
     */
    private void qrCodeAdd() {
        // Records the network-access step, listens on 9988 and starts the 140 s QR timeout.
        LogUtils.e(TAG, "QrCode Add");
        addDevMatSuccess("AddDev_ReturnResult_DevAccessNetwork");
        mHelper = new UDPHelper(MyApp.app, 9988, udpHandler);
        mHelper.StartListen();
        // The timeout fires unless a password step removes qrCodeWaitingRunnable first.
        qrCodeHandler.postDelayed(qrCodeWaitingRunnable, QRCODE_TIME_OUT);
        // null on a retry after the device was seen online: the check is not needed again
        if (checkOnlineHandler != null) {
            checkOnlineHandler.postDelayed(checkDeviceOnlineRunnable, CHECK_ONLINE_INTERVAL);
        }
        // An SDK result that arrived before this screen opened is bound at once. isAddDeviceNow is
        // not set here.
        NetConfigResult netConfigResult = IoTVideoMgr.getInstance().getNetConfigResult();
        if (null != netConfigResult) {
            onNetConfigResult(netConfigResult);
        }
    }

    /**
     * IoT 设备添加
     */
    private void iotAdd() {
        // IoT devices skip the safety and communication steps, so their rows are hidden before
        // binding.
        LogUtils.d(TAG, "IoTDevice Add");
        safetyLl.setVisibility(View.GONE);
        communicationLl.setVisibility(View.GONE);
        addIotDevice();
    }

    /**
     * 其他方式
     */
    private void otherWay() {
        // Records network access, then picks how passwords reach the device.
        addDevMatSuccess("AddDev_ReturnResult_DevAccessNetwork");
        if (isSetPwd) {
            LogUtils.d(TAG, "otherWay isSetPwd");
            // With isSetPwd the passwords are treated as set, so the flow goes straight to the
            // device-time check and bind.
            deviceBindMaster();
        } else {
            // New random user and device passwords replace the contact's. Every later command
            // sends these.
            randomCreatePwd();
            if (TextUtils.isEmpty(visitorUserPwd)) {
                LogUtils.d(TAG, "empty visitorUserPwd lockDeviceBindMaster");
                lockDeviceBindMaster();
            } else {
                LogUtils.d(TAG, "create visitorPwd");
                // The plain visitor password from the intent is converted to the device form sent
                // with setVisitorPassword.
                visitorPwd = DeviceCommander.getInstance().encryptPassword(visitorUserPwd);
                if (isServerNotify) {
                    LogUtils.d(TAG, "isServerNotify");
                    // Server-notify mode: a 120 s timeout plus an immediate SERVER_NOTIFY_SENDMSG.
                    // handleMsg then repeats that every 10 s through setServiceNotify.
                    serverNotifyHandler.sendEmptyMessageDelayed(SERVER_NOTIFY_TIMEOUT, COMMUNICATION_TIME_OUT);
                    serverNotifyHandler.sendEmptyMessage(SERVER_NOTIFY_SENDMSG);
                } else {
                    communication();
                }
            }
        }
    }

    /**
     * 根据上一步完成的进度，设置当前需要显示的界面步骤
     *
     * @param step int型
     */
    private void setUIStep(int step) {
        // Only steps 1 to 4 post a message; any other value is ignored. Each message fills its
        // circle one second later in handleMsg.
        switch (step) {
            case 1: // 第一步
                progressHandler.sendEmptyMessageDelayed(MSG_FIRST_STEP, 1000);
                break;
            case 2: // 第二步
                progressHandler.sendEmptyMessageDelayed(MSG_SECOND_STEP, 1000);
                break;
            case 3: // 第三步
                progressHandler.sendEmptyMessageDelayed(MSG_THIRD_STEP, 1000);
                break;
            case 4: // 第四步
                progressHandler.sendEmptyMessageDelayed(MSG_FOURTH_STEP, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * 定时发送检测设备在线命令
     */
    public final Runnable checkDeviceOnlineRunnable = new Runnable() {
        @Override
        public void run() {
            // Asks for the friend status of non-IoT contacts (type argument 2). The answer comes
            // back as GET_FRIENDS_STATE in br.
            if (contact != null && !TextUtils.isEmpty(contact.contactId)) {
                if (!Utils.isIoTDevice(contact)) {
                    String[] strs = {contact.contactId};
                    LogUtils.d(TAG, "getFriendStatus");
                    DeviceCommander.getInstance().getFriendStatus(strs, 2);
                }
            }
            // Reposts itself every 3 s until checkOnlineHandler is set to null once the device is
            // seen online or the activity is destroyed.
            if (checkOnlineHandler != null) {
                checkOnlineHandler.postDelayed(checkDeviceOnlineRunnable, CHECK_ONLINE_INTERVAL);
            }
        }
    };

    private void showServerNotifyFailureDialog() {
        if (!CheckActivityUseableUtil.isUseable(this)) {
            return;
        }
        LogUtils.d(TAG, "showServerNotifyFailureDialog");
        if (timeOutDialog == null) {
            timeOutDialog = new ServerNotifyTimeOutDialog(this);
            timeOutDialog.setOnBtnClickListener(new ServerNotifyTimeOutDialog.OnBtnClickListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {
                    serverNotifyHandler.removeMessages(SERVER_NOTIFY_SENDMSG);
                    serverNotifyHandler.sendEmptyMessageDelayed(SERVER_NOTIFY_TIMEOUT, COMMUNICATION_TIME_OUT);
                    serverNotifyHandler.sendEmptyMessage(SERVER_NOTIFY_SENDMSG);
                }
            });
        }
        if (!timeOutDialog.isShowing()) {
            timeOutDialog.show();
        }
    }

    //服务器通知失败：时间超时
    private void showTimeOutDialog() {
        if (!CheckActivityUseableUtil.isUseable(this)) {
            return;
        }
        LogUtils.d(TAG, "showTimeOutDialog");
        if (contact != null) {
            matAddStatus(contact.contactId, "0", "", "服务器查询上线120s超时");
        }
        if (notifyFailDialog == null) {
            notifyFailDialog = new ServerNotifyFailDialog(this);
            notifyFailDialog.setOnBtnClickListener(new ServerNotifyFailDialog.OnBtnClickListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {
                    if (serverNotifyHandler != null) {
                        serverNotifyHandler.removeMessages(SERVER_NOTIFY_SENDMSG);
                        serverNotifyHandler.sendEmptyMessageDelayed(SERVER_NOTIFY_TIMEOUT, COMMUNICATION_TIME_OUT);
                        serverNotifyHandler.sendEmptyMessage(SERVER_NOTIFY_SENDMSG);
                    }
                }
            });
        }
        if (!notifyFailDialog.isShowing()) {
            notifyFailDialog.show();
        }
    }

    // 接收消息：二维码添加成功
    @Subscribe
    public void addQrCodeDeviceEvent(NetConfigResult netConfigResult) {
        // EventBus subscriber for SDK config results. It hides the password rows, and only the
        // first event starts onNetConfigResult.
        LogUtils.d(TAG, "getNetConfigResult normal event");
        safetyLl.setVisibility(View.GONE);
        communicationLl.setVisibility(View.GONE);
        if (!isAddDeviceNow) {
            isAddDeviceNow = true;
            onNetConfigResult(netConfigResult);
        }
    }

    // 接收消息：AP模式配置网络的通知
    @Subscribe(sticky = true)
    public void apConnectEvent(ApConnectEvent event) {
        // Sticky, so an event posted before this screen registered is still delivered. It copies
        // the AP settings, then does what the end of getApIntentData does.
        LogUtils.d(TAG, "apConnectEvent");
        if (event != null && isApAdd) {
            apDeviceNetwork = event.apDeviceNetwork;
            connectType = event.connectType;
            isManualNetwork = event.isManualNetwork;
            isIoTDevice = event.isIoTContact;
            UDPApHander.getInstance(context).setHandler(udpHandler);
            networkSwitch();
            deleteApDevice();
        }
    }

    /**
     * 二维码添加等待超时
     */
    public final Runnable qrCodeWaitingRunnable = () -> {
        // Runs 140 s after qrCodeAdd unless a password step removed it, and reports
        // ERROR_QRCODE_TIMEOUT.
        LogUtils.d(TAG, "qrCodeWaitingRunnable,time = " + DateUtils.formatUnixTime(System.currentTimeMillis()));
        showCommunicationTimeOut(ERROR_QRCODE_TIMEOUT);
    };

    /**
     * 注册广播
     */
    private void regFilter() {
        // Device command results reach this activity only as these broadcasts, so the receiver
        // must be registered before any command is sent.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.ACK_RET_SET_INIT_PASSWORD");
        filter.addAction("com.quareza.RET_SET_INIT_PASSWORD");
        filter.addAction("com.quareza.ACK_RET_CHECK_PASSWORD");
        filter.addAction("com.quareza.RET_SET_VISITOR_DEVICE_PASSWORD");
        filter.addAction("com.quareza.ACK_RET_SET_VISITOR_DEVICE_PASSWORD");
        filter.addAction("com.quareza.ACK_RET_SET_DEVICE_PASSWORD");
        filter.addAction("com.quareza.RET_SET_DEVICE_PASSWORD");
        filter.addAction("com.quareza.GET_FRIENDS_STATE");
        filter.addAction("com.quareza.RET_4G_BIND_STATUS");
        filter.addAction("com.quareza.NET_WORK_TYPE_CHANGE");
        filter.addAction("com.quareza.ACK_RET_GET_TIME");
        // The device results are app-internal: not exported from Android 13, and before it taken only
        // from senders holding the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, filter, "com.quareza.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // Lets onDestroy unregister br exactly once.
        isRegFilter = true;
    }

    /**
     * 注册广播接收器
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Most branches return. ACK_RET_GET_TIME and RET_4G_BIND_STATUS break out to the
            // shared tail after the switch, which reads deviceId and a byte result.
            String action = intent.getAction();
            int result;
            switch (action) {
                // After a network change, a wifi connection reruns networkSwitch. Leaving the AP
                // wifi starts the visitor-password send once.
                case "com.quareza.NET_WORK_TYPE_CHANGE":
                    if (NpcCommon.mNetWorkType == NpcCommon.NETWORK_TYPE.NETWORK_WIFI) {
                        LogUtils.d(TAG, "NET_WORK_TYPE_CHANGE");
                        networkSwitch();
                    }
                    if (!ApUtils.currentNetIsApWifi()) {
                        startSendVisitorPwd();
                    }
                    return;
                case "com.quareza.ACK_RET_GET_TIME": {
                    // Any reply cancels the 10 s device-time watchdog.
                    visitorPwdHandler.removeCallbacks(getDeviceTimeRun);
                    int getTimeResult = intent.getIntExtra("result", -1);
                    // 9997 means the device accepted the new password. The flow moves to step 3
                    // and binds using the masterDeviceSync prepared by deviceBindMaster.
                    if (getTimeResult == 9997) {
                        setUIStep(3);
                        addDevMatSuccess("AddDev_ReturnResult_DevAppSafeCheck");
                        bindMaster(masterDeviceSync);
                    } else {
                        LogUtils.d(TAG, "ACK_RET_GET_TIME getTimeResult：" + getTimeResult + "," + verifyPasswordCount);
                        // Other results resend getDeviceTime while the count is below 6, and then
                        // show the safe-verify fail dialog.
                        if (verifyPasswordCount < MAX_VERIFY_PWD_COUNT) {
                            DeviceCommander.getInstance().getDeviceTime(contact.contactId, contact.getPassword(), contact.getDeviceIp());
                            verifyPasswordCount += 1;
                        } else {
                            showSafeVerifyFail(getTimeResult);
                        }
                    }
                    break;
                }
                case "com.quareza.RET_4G_BIND_STATUS":
                    break;
                case "com.quareza.GET_FRIENDS_STATE": {
                    // In AP mode, only a report for the AP device id with status 1 counts. It
                    // completes the network stage through networkSuccess without IP or MAC, and
                    // networkSuccess runs only once.
                    if (isApAdd) {
                        String contactId = intent.getStringExtra("contactIDs");
                        int ack = intent.getIntExtra("status", -1);
                        int type = intent.getIntExtra("type", 0);
                        int subType = intent.getIntExtra("subtype", 0);
                        int configFunction = intent.getIntExtra("configFunction", 0);
                        if (!TextUtils.isEmpty(contactId) && contactId.equals(apDeviceNetwork.getDeviceId()) && ack == 1) {
                            networkSuccess(type, subType, "", 0, "", 1, configFunction);
                        }
                        return;
                    }
                    // Non-AP mode: only the current contact's first online report with status 1 is
                    // handled. Reports for other ids and later reports return.
                    String contactId = intent.getStringExtra("contactIDs");
                    int status = intent.getIntExtra("status", 0);
                    LogUtils.d(TAG, "contact = " + contactId + "" + (contact != null ? contact.contactId : null) + ", status = " + status);
                    if (TextUtils.isEmpty(contactId)) {
                        return;
                    }
                    if (contact != null && contactId.equals(contact.contactId)) {
                        if (isCheckedOnlineStatus) {
                            return;
                        }
                        LogUtils.d(TAG, "status = " + status);
                        // 接收该消息表示设备在线
                        if (status == 1) {
                            // Marks the check done so that repeated reports are ignored.
                            isCheckedOnlineStatus = true;
                            LogUtils.d(TAG, "ONLINE = ");
                            // 设备在线，关闭UDP监听
                            if (mHelper != null) {
                                mHelper.stopListen();
                            }

                            if (contact != null) {
                                FList.getInstance().deleteApDevice(contact.contactId);
                            }
                            Long nowTimestamp = System.currentTimeMillis();
                            if (contact != null) {
                                // Stores the current time under the contact id, in the same
                                // preferences used for AP start times.
                                SharedPreferencesManager.getInstance().putApNameAndStartTime(ConfigurationDeviceActivity.this, "" + contact.contactId, nowTimestamp);
                            }
                            // The device is online, so password setup starts.
                            otherWay();
                            // 取消检测设备是否在线
                            if (checkOnlineHandler != null) {
                                checkOnlineHandler.removeCallbacksAndMessages(null);
                                checkOnlineHandler = null;
                            }
                        }
                    }
                    return;
                }
                case "com.quareza.RET_SET_INIT_PASSWORD": {
                    LogUtils.d(TAG, "RET_SET_INIT_PASSWORD");
                    // Only results 0 and 43 count as success. Anything else keeps the 2 s loops
                    // and the 60 s timeout running.
                    result = intent.getIntExtra("result", -1);
                    if (result != 0 && result != 43) {
                        return;
                    }
                    // Clearing both flags ends initUdpRunnable and initPwdRunnable at their next
                    // tick.
                    isSendUdp = false;
                    isInitPassword = false;
                    initPwdHandler.removeCallbacks(initPwdTimeOutRunnable);
                    // 修改本地数据库密码标志
                    if (contact != null) {
                        // Sets the local password flag of the stored contact to 1.
                        FList.getInstance().updateLocalDeviceFlag(contact.contactId, 1);
                    }
                    // 设置初始密码成功，再设置访客密码
                    if (!TextUtils.isEmpty(visitorPwd) && Utils.isNumeric(visitorPwd)) {
                        // Runs only when visitorPwd is numeric. Otherwise the flow stops here with
                        // the init password set.
                        setVisitorPwd();
                    }
                    return;
                }

                case "com.quareza.RET_SET_VISITOR_DEVICE_PASSWORD": {
                    result = intent.getIntExtra("result", -1);
                    LogUtils.d(TAG, "ack visitor result = " + result);
                    // The first result 0 moves on to bind. isStopSetVisitorPwd drops duplicate
                    // replies, since the password is sent more than once.
                    if (result == 0) {
                        if (isStopSetVisitorPwd) {
                            return;
                        }
                        isStopSetVisitorPwd = true;
                        visitorPwdHandler.removeCallbacks(visitorPwdRunnable);
                        visitorPwdHandler.removeCallbacks(visitorPwdTimeOutRunnable);
                        deviceBindMaster();
                    }
                    return;
                }

                case "com.quareza.ACK_RET_SET_VISITOR_DEVICE_PASSWORD": {
                    // An ack always cancels the pending resend. States 9998, 9995 and 9999 resend
                    // at once, and other states schedule the next resend.
                    int state = intent.getIntExtra("state", -1);
                    int msgId = intent.getIntExtra("msgId", 0);
                    LogUtils.d(TAG, "ack visitor result = " + state + ", msgId = " + msgId);
                    visitorPwdHandler.removeCallbacks(visitorPwdRunnable);
                    if (state == 9998 || state == 9995 || state == 9999) {
                        if (isStopSetVisitorPwd) {
                            return;
                        }
                        // 重新设置一次访客密码
                        if (!TextUtils.isEmpty(visitorPwd) && Utils.isNumeric(visitorPwd)) {
                            if (contact == null) {
                                return;
                            }
                            LogUtils.d(TAG, "setDeviceVisitorPassword:" + LogUtils.trans2Private(contact.contactPassword) + "," + LogUtils.trans2Private(visitorPwd));
                            // The route alternates with msgId parity: even sends to the device IP,
                            // odd sends with 0. For example, msgId 4 uses the IP and msgId 7 uses
                            // 0.
                            if (msgId % 2 == 0) {
                                DeviceCommander.getInstance().setVisitorPassword(contact.getRealContactID(), contact.contactPassword, visitorPwd, contact.getDeviceIp());
                            } else {
                                DeviceCommander.getInstance().setVisitorPassword(contact.getRealContactID(), contact.contactPassword, visitorPwd, 0);
                            }
                        }
                    } else {
                        LogUtils.d(TAG, "setDeviceVisitorPassword ack success");
                        // An accepted ack restarts the four-send budget and resends after 10 s.
                        // RET_SET_VISITOR_DEVICE_PASSWORD with result 0 ends that loop.
                        sendVisitorTimes = 0;
                        visitorPwdHandler.postDelayed(visitorPwdRunnable, 10000L);
                    }
                    return;
                }

                case "com.quareza.ACK_RET_SET_DEVICE_PASSWORD": {
                    LogUtils.d(TAG, "ACK_RET_SET_DEVICE_PASSWORD");
                    result = intent.getIntExtra("result", -1);
                    int msgId = intent.getIntExtra("msgId", 0);
                    // Ignored once the modify step succeeded or timed out, since modifyPwdRunnable
                    // also sets this flag.
                    if (isStopModifyPwd) {
                        return;
                    }
                    LogUtils.d(TAG, "result = " + result + ", msgId = " + msgId);
                    // 9999 or 9996 moves to the next candidate password through tryNextPwd.
                    if ((result == 9999) || (result == 9996)) {
                        tryNextPwd();
                        return;
                    }
                    // 9998 or 9995 resends the same password: the known initPwd if there is one,
                    // otherwise the current candidate. The msgId parity again picks the device IP
                    // or 0.
                    if ((result == 9998) || (result == 9995)) {
                        // 再次向设备尝试设置密码
                        if (!TextUtils.isEmpty(initPwd) && !"0".equals(initPwd)) {
                            if (contact == null) {
                                return;
                            }
                            LogUtils.d(TAG, "setDevicePassword:" + LogUtils.trans2Private(initPwd) + "," + LogUtils.trans2Private(contact.contactPassword));
                            if (msgId % 2 == 0) {
                                DeviceCommander.getInstance().setDevicePassword(contact.getRealContactID(), initPwd, contact.contactPassword, contact.userPassword, contact.userPassword, contact.getDeviceIp());
                            } else {
                                DeviceCommander.getInstance().setDevicePassword(contact.getRealContactID(), initPwd, contact.contactPassword, contact.userPassword, contact.userPassword, 0);
                            }
                            return;
                        }
                        if (countModifyPwd < commonInitPwds.length) {
                            if (contact == null) {
                                return;
                            }
                            LogUtils.d(TAG, "setDevicePassword:" + LogUtils.trans2Private(commonInitPwds[countModifyPwd]) + "," + LogUtils.trans2Private(contact.contactPassword));
                            if (msgId % 2 == 0) {
                                DeviceCommander.getInstance().setDevicePassword(contact.getRealContactID(), commonInitPwds[countModifyPwd], contact.contactPassword, contact.userPassword, contact.userPassword, contact.getDeviceIp());
                            } else {
                                DeviceCommander.getInstance().setDevicePassword(contact.getRealContactID(), commonInitPwds[countModifyPwd], contact.contactPassword, contact.userPassword, contact.userPassword, 0);
                            }
                        }
                        return;
                    }

                    // 9997 stops the modify step. The modify timeout is cancelled and the visitor
                    // password sent only when visitorPwd is numeric.
                    if (result == 9997) {
                        LogUtils.d(TAG, "ACK_RESULT.ACK_SUCCESS");
                        isStopModifyPwd = true;
                        if (!TextUtils.isEmpty(visitorPwd) && Utils.isNumeric(visitorPwd)) {
                            modifyPwdHandler.removeCallbacks(modifyPwdRunnable);
                            setVisitorPwd();
                        }
                    }
                    return;
                }
                default:
                    return;
            }
            // RET_4G_BIND_STATUS 以及 ACK_RET_GET_TIME 处理后都会执行到这里
            String id = intent.getStringExtra("deviceId");
            // The result is read as a byte with default 1, so a missing extra takes the
            // reset-dialog branch.
            byte status = intent.getByteExtra("result", (byte) 1);
            LogUtils.d(TAG, "RET_4G_BIND_STATUS id = " + id + ", result = " + status);
            // Any result here ends the server-notify loop and its 120 s timeout.
            serverNotifyHandler.removeCallbacksAndMessages(null);
            // Only the current contact is handled. Other device ids are ignored.
            if (contact.getRealContactID().equals(id)) {
                if (status == 0) { // 服务器通知设备成功
                    LogUtils.d(TAG, "RET_4G_BIND_STATUS ackAndSend4GBindStatus");
                    // Status 0: the bind status is acknowledged to the device, then
                    // deviceBindMaster runs the time check and bind.
                    DeviceCommander.getInstance().ackAndSend4GBindStatus(id, contact.contactPassword, 0);
                    deviceBindMaster();
                } else if (1 == status) { //需要重置
                    LogUtils.d(TAG, "RET_4G_BIND_STATUS time out need reset");
                    showBindNeedResetDialog();
                } else {
                    LogUtils.d(TAG, "showServerNotifyFailureDialog");
                    // Other statuses are reported with the status in the code; for example status
                    // 2 gives "RET_4G_BIND_STATUS:2".
                    String failCode = "RET_4G_BIND_STATUS:" + status;
                    showCommunicationTimeOut(failCode);
                }
            }
        }
    };

    /**
     * Records the failure, with the result and the passwords masked by trans2Private and joined
     * with "-", before the usability check, so the analytics entry is written even if no dialog
     * can be shown.
     */
    private void showSafeVerifyFail(int getTimeResult) {
        String failJson = getTimeResult + "-" + LogUtils.trans2Private(contact.contactPassword) + "-" + LogUtils.trans2Private(DeviceCommander.getInstance().encryptPassword(NpcCommon.mThreeNum, contact.userPassword, 128)) + "-" + LogUtils.trans2Private(contact.getPassword()) + "-" + NpcCommon.mThreeNum;
        addDevMatFail("AddDev_ReturnResult_DevAppSafeCheck", failJson, "");
        LogUtils.d(TAG, "showSafeVerifyFail");
        if (!CheckActivityUseableUtil.isUseable(this)) {
            return;
        }
        if (safeVerifyFailDialog == null) {
            safeVerifyFailDialog = new DoubleChooseDialog(context);
        }
        safeVerifyFailDialog.setTitleTv(getResources().getString(R.string.T2001));
        String verifyTip = getResources().getString(R.string.T2002);
        safeVerifyFailDialog.setContentTv(verifyTip);
        // The retry button is hidden, so the only choice is to scan again. The first-click handler
        // would reset the count and re-verify if that button were shown.
        safeVerifyFailDialog.setFirstViewVis(View.GONE);
        safeVerifyFailDialog.setSecondTv(getResources().getString(R.string.T2003));
        safeVerifyFailDialog.setOnButtonClickListener(new DoubleChooseDialog.OnButtonClickListener() {
            @Override
            public void onFirstClick() {
                verifyPasswordCount = 0;
                verifyDevicePassword();
            }

            @Override
            public void onSecondClick() {
                addAgain();
            }
        });
        if (!safeVerifyFailDialog.isShowing()) {
            safeVerifyFailDialog.show();
        }
    }

    // 修改密码
    private void modifyPwd() {
        // Clearing isStopModifyPwd lets br act on ACK_RET_SET_DEVICE_PASSWORD again.
        LogUtils.d(TAG, "modifyPwd");
        isStopModifyPwd = false;
        // The contact's own password is added as a fourth candidate when it is not "0".
        if (contact != null && !"0".equals(contact.getPassword())) {
            commonInitPwds = new String[]{"123", "66666666", "123456", contact.getPassword()};
        }
        LogUtils.d(TAG, "commonInitPwds" + Arrays.toString(commonInitPwds));
        if (contact == null) {
            return;
        }

        if (TextUtils.isEmpty(initPwd) || "0".equals(initPwd)) {
            // 没有指定的初始密码，尝试常用初始密码
            LogUtils.d(TAG, "modifyPwd not initPwd setDevicePassword:" + LogUtils.trans2Private(commonInitPwds[countModifyPwd]) + "," + LogUtils.trans2Private(contact.contactPassword));
            // Sends to the device IP. When contact.mode is 1 the same command is also sent with 0
            // as the address.
            DeviceCommander.getInstance().setDevicePassword(contact.contactId, commonInitPwds[countModifyPwd], contact.contactPassword, contact.userPassword, contact.userPassword, contact.getDeviceIp());
            if (1 == contact.mode) {
                DeviceCommander.getInstance().setDevicePassword(contact.contactId, commonInitPwds[countModifyPwd], contact.contactPassword, contact.userPassword, contact.userPassword, 0);
            }
        } else {
            LogUtils.d(TAG, "setDevicePassword" + LogUtils.trans2Private(initPwd) + "," + LogUtils.trans2Private(contact.contactPassword));
            DeviceCommander.getInstance().setDevicePassword(contact.contactId, initPwd, contact.contactPassword, contact.userPassword, contact.userPassword, contact.getDeviceIp());
            if (1 == contact.mode) {
                DeviceCommander.getInstance().setDevicePassword(contact.contactId, initPwd, contact.contactPassword, contact.userPassword, contact.userPassword, 0);
            }
        }

        // 取消二维码等待超时
        if (qrCodeHandler != null) {
            qrCodeHandler.removeCallbacks(qrCodeWaitingRunnable);
        }
        // 开始计时修改密码
        modifyPwdHandler.postDelayed(modifyPwdRunnable, MODIFY_PWD_TIME_OUT);
    }

    // 修改密码超时，首次超时重试一次，否则提示通信超时
    public Runnable modifyPwdRunnable = () -> {
        // Marks the step stopped so late acks are ignored. modifyPwd clears that again on its
        // retry.
        isStopModifyPwd = true;
        LogUtils.d(TAG, "modifyPwdRunnable,time = " + DateUtils.formatUnixTime(System.currentTimeMillis()));
        // The first timeout retries once, so the step gets up to two 60 s windows before
        // ERROR_MODIFY_PWD_TIMEOUT.
        if (isFirstModifyPwd) {
            isFirstModifyPwd = false;
            modifyPwd();
        } else {
            showCommunicationTimeOut(ERROR_MODIFY_PWD_TIMEOUT);
        }
    };

    // 设置访客密码超时，首次超时重试一次，否则提示通信超时
    public Runnable visitorPwdTimeOutRunnable = () -> {
        // Same one-retry pattern as the modify timeout. setVisitorPwd clears isStopSetVisitorPwd
        // when it runs again.
        LogUtils.d(TAG, "visitorPwdTimeOutRunnable:" + isFirstSetVisitorPwd);
        isStopSetVisitorPwd = true;
        if (isFirstSetVisitorPwd) {
            isFirstSetVisitorPwd = false;
            setVisitorPwd();
        } else {
            showCommunicationTimeOut(ERROR_SET_VISITOR_PWD_TIMEOUT);
        }
    };

    // 设置访客密码
    private void setVisitorPwd() {
        // Needs a contact id. Without one, no timers start and the flow stalls until another path
        // acts.
        if (contact == null || TextUtils.isEmpty(contact.contactId)) {
            LogUtils.e(TAG, "contact is null or contactId null");
            return;
        }
        LogUtils.d(TAG, "setVisitorPwd:" + LogUtils.trans2Private(contact.getPassword()));
        isStopSetVisitorPwd = false;
        // 发送设置访客密码命令
        DeviceCommander.getInstance().setVisitorPassword(contact.getRealContactID(), contact.getPassword(), visitorPwd, contact.getDeviceIp());
        // 取消二维码等待超时
        if (qrCodeHandler != null) {
            qrCodeHandler.removeCallbacks(qrCodeWaitingRunnable);
        }
        // Arms the 60 s timeout, then starts the resend loop 2 s later with a fresh count.
        visitorPwdHandler.postDelayed(visitorPwdTimeOutRunnable, SET_VISITORPWD_TIME_OUT);
        sendVisitorTimes = 0;
        visitorPwdHandler.postDelayed(visitorPwdRunnable, 2000L);
    }

    // 定时重发访客密码，最多发送 MAX_SEND_VISITOR_PWD_COUNT 次
    public Runnable visitorPwdRunnable = new Runnable() {
        @Override
        public void run() {
            // Resends until four have been made, alternating the address: even counts send with 0,
            // odd counts with the contact's IP as an int. Starting at 2 s, sends go out at 2, 10,
            // 18 and 26 s, and the tick at 34 s stops the loop.
            LogUtils.d(TAG, "visitorPwdRunnable：" + LogUtils.trans2Private(contact.getPassword()) + "," + LogUtils.trans2Private(visitorPwd) + "sendVisitorTimes:" + sendVisitorTimes);
            if (sendVisitorTimes < MAX_SEND_VISITOR_PWD_COUNT) {
                if (sendVisitorTimes % 2 == 0) {
                    DeviceCommander.getInstance().setVisitorPassword(contact.getRealContactID(), contact.getPassword(), visitorPwd, 0);
                } else {
                    DeviceCommander.getInstance().setVisitorPassword(contact.getRealContactID(), contact.getPassword(), visitorPwd, Utils.ipToIntValue(contact.ipadressAddress));
                }
                visitorPwdHandler.postDelayed(this, 8000);
                sendVisitorTimes++;
            } else {
                visitorPwdHandler.removeCallbacks(this);
            }
        }
    };

    // 绑定主人
    private void bindMaster(MasterDeviceSync sendMasterDeviceSync) {
        // Needs a context, a contact and the sync built by deviceBindMaster, otherwise nothing is
        // sent.
        LogUtils.d(TAG, "bindMaster");
        if (context == null || contact == null || sendMasterDeviceSync == null) {
            LogUtils.e(TAG, "bindMaster context or contact null");
            return;
        }
        // The flag set for this device id by lockDeviceBindMaster decides whether the encrypted
        // visitor and master passwords go to the server. Without it, both fields are sent empty.
        boolean sendPwdToServerFlag = SharedPreferencesManager.getInstance().getIsSendPwdToServer(context, sendMasterDeviceSync.getDeviceSync().getDeviceID());
        if (sendPwdToServerFlag) {
            // 将访客密码和用户密码加密后传入
            String userPassword = contact.userPassword;
            // When the plain user password is empty, contactPassword is encrypted in its place.
            if (TextUtils.isEmpty(userPassword)) {
                userPassword = contact.contactPassword;
                LogUtils.d(TAG, "bindMaster userPassword Empty:" + LogUtils.trans2Private(userPassword));
            }
            String encryptVsitor = EnablePwdEncryptUtil.encrypt(visitorUserPwd);
            String encryptUser = EnablePwdEncryptUtil.encrypt(userPassword);
            sendMasterDeviceSync.setGuestEnablePwd(encryptVsitor);
            sendMasterDeviceSync.setMasterEnablePwd(encryptUser);
        } else {
            sendMasterDeviceSync.setGuestEnablePwd("");
            sendMasterDeviceSync.setMasterEnablePwd("");
        }
        LogUtils.d(TAG, "userPassword = " + LogUtils.trans2Private(contact.contactPassword) + ",masterPwd = " + LogUtils.trans2Private(EnablePwdEncryptUtil.encrypt(contact.contactPassword)) + ",bindCount：" + bindCount);
        // The server bind is always requested with the 4G bind flag set to 1.
        int isBind4g = 1;
        // Counted before the request, so the first error sees bindCount 1.
        bindCount++;
        HttpMethods.getInstance().deviceBindMaster(sendMasterDeviceSync, isBind4g, isServerNotify, new SubscriberListener<DeviceBindMasterResult>() {
            @Override
            public void onError(String error, final Throwable e) {
                LogUtils.d(TAG, "bindMaster error_code:" + error + ",bindCount:" + bindCount);
                matAddStatus(contact.contactId, "0", error, e.getMessage() + "," + e.getCause());
                // Errors at counts 1, 2 and 3 retry with the same sync. Count 4 shows the dialog,
                // and higher counts do nothing.
                if (bindCount == 1) {
                    bindMaster(sendMasterDeviceSync);
                } else if (bindCount == 2) {
                    bindMaster(sendMasterDeviceSync);
                } else if (bindCount == 3) {
                    bindMaster(sendMasterDeviceSync);
                } else if (bindCount == 4) {
                    showBindDeviceTimeOut(error);
                }
            }

            @Override
            public void onNext(final DeviceBindMasterResult deviceBindMasterResult) {
                if (deviceBindMasterResult == null) {
                    LogUtils.e(TAG, "bindMaster result null");
                    return;
                }
                // A result that carries a toast command shows its text and closes the screen
                // without further handling.
                if (Utils.isTostCmd(deviceBindMasterResult)) {
                    LogUtils.d(TAG, "bindMaster finish onNext:" + deviceBindMasterResult);
                    T.showLong(context, Utils.GetToastCMDString(deviceBindMasterResult));
                    finish();
                    return;
                }
                LogUtils.d(TAG, "bindMaster:" + deviceBindMasterResult);
                switch (deviceBindMasterResult.getError_code()) {
                    case "0": { // 绑定主人成功
                        // On success, the server's flags are saved and addDevice gets isPackage,
                        // so a value of 1 asks the next screen for activation.
                        getLastUpgradeFlag = deviceBindMasterResult.getLastUpgradeFlag();
                        isPackage = deviceBindMasterResult.getIsPackage();
                        firstBind = deviceBindMasterResult.isFirstBind();
                        SharedPreferencesManager.getInstance().putBooleanData(ConfigurationDeviceActivity.this, "first_bind_status".concat(contact.getRealContactID()), firstBind == 1);
                        DeviceSyncSPUtils.build().with(context).saveLastUpgradeFlag(getLastUpgradeFlag);
                        addDevice(isPackage);
                        break;
                    }
                    // These two codes broadcast SESSION_ID_ERROR and show no dialog here.
                    case "10901020":
                    case "10902012": {
                        matAddStatus(contact.contactId, "0", deviceBindMasterResult.getError_code(), "设备绑定主人绑定失败");
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    }
                    // 10905001 opens the bound-by-others dialog; 10905004 the locked dialog;
                    // 10905016 the bind-timeout dialog with its code; 10905014 and 10905015 the
                    // device-limit dialog.
                    case "10905001":
                        showBindFailByOthersDialog("***");
                        matAddStatus(contact.contactId, "0", deviceBindMasterResult.getError_code(), "设备绑定主人绑定失败");
                        break;
                    case "10905004":
                        matAddStatus(contact.contactId, "0", deviceBindMasterResult.getError_code(), "设备绑定主人绑定失败");
                        showLockedDialog();
                        break;
                    case "10905016":
                        matAddStatus(contact.contactId, "0", deviceBindMasterResult.getError_code(), "设备绑定主人绑定失败");
                        showBindDeviceTimeOut(deviceBindMasterResult.getError_code());
                        break;
                    case "10905014":
                    case "10905015": {
                        matAddStatus(contact.contactId, "0", deviceBindMasterResult.getError_code(), "设备绑定主人绑定失败");
                        showReadyAddMoreDeviceDialog();
                        break;
                    }
                    // Any other code shows the bind-timeout dialog and a toast with the code, then
                    // closes the screen.
                    default: {
                        showBindDeviceTimeOut(deviceBindMasterResult.getError_code());
                        matAddStatus(contact.contactId, "0", deviceBindMasterResult.getError_code(), "设备绑定主人绑定失败");
                        T.showLong(context, Utils.getErrorWithCode(R.string.bind_fail, deviceBindMasterResult.getError_code()));
                        finish();
                        break;
                    }
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Starts over at the scan screen and closes this one, which stops its timers in onDestroy.
     */
    private void addAgain() {
        startActivity(new Intent(context, DefinedScanActivity.class));
        finish();
    }

    /**
     * Records the bind failure with failCode, which also appears in the dialog title.
     */
    private void showBindDeviceTimeOut(String failCode) {
        addDevMatFail("AddDev_ReturnResult_DevAppBind", failCode, "绑定设备超时");
        LogUtils.d(TAG, "showBindDeviceTimeOut failCode:" + failCode);
        if (!CheckActivityUseableUtil.isUseable(this)) {
            return;
        }
        if (bindDeviceTimeOutDialog == null) {
            bindDeviceTimeOutDialog = new DoubleChooseDialog(context);
        }
        bindDeviceTimeOutDialog.setTitleTv(String.format(getResources().getString(R.string.T2007), failCode));
        String tip = getResources().getString(R.string.T2008);
        bindDeviceTimeOutDialog.setContentTv(tip);
        bindDeviceTimeOutDialog.setFirstTv(getResources().getString(R.string.T2005));
        bindDeviceTimeOutDialog.setSecondTv(getResources().getString(R.string.T2003));
        bindDeviceTimeOutDialog.setOnButtonClickListener(new DoubleChooseDialog.OnButtonClickListener() {
            @Override
            public void onFirstClick() {
                // Retry: IoT devices repeat the IoT bind. Others restart at lockDeviceBindMaster,
                // which makes a new visitor password and resends the passwords before the bind.
                if (isIoTDevice) {
                    addIotDevice();
                } else {
                    lockDeviceCount = 0;
                    lockDeviceBindMaster();
                }
            }

            @Override
            public void onSecondClick() {
                addAgain();
            }
        });
        if (!bindDeviceTimeOutDialog.isShowing()) {
            bindDeviceTimeOutDialog.show();
        }
    }

    // 显示设备通信超时dialog
    private void showCommunicationTimeOut(String failCode) {
        // Records the communication failure with its code, whether or not a dialog can be shown.
        addDevMatFail("AddDev_ReturnResult_DevAppCorrespond", failCode, "设备通信超时");
        LogUtils.d(TAG, "showCommunicationTimeOut");
        if (!CheckActivityUseableUtil.isUseable(this)) {
            return;
        }
        if (commTimeOutDialog == null) {
            commTimeOutDialog = new DoubleChooseDialog(context);
        }
        commTimeOutDialog.setTitleTv(getResources().getString(R.string.T2010));
        String tip;
        // The message differs for server-notify mode. Otherwise the default device-communication
        // text is used.
        if (isServerNotify) {
            tip = getResources().getString(R.string.T2006);
        } else {
            tip = getResources().getString(R.string.T2012);
            String currentWifi = WifiUtils.getInstance().getConnectWifiName();
            if (!TextUtils.isEmpty(currentWifi) && (ApUtils.isApWifi(currentWifi) || ApUtils.isIoTAPWifi()) && LanguageUtils.isZh(this)) {
                tip = tip.concat("");
            }
        }
        commTimeOutDialog.setContentTv(tip);
        commTimeOutDialog.setFirstTv(getResources().getString(R.string.T2005));
        commTimeOutDialog.setSecondTv(getResources().getString(R.string.T2003));
        commTimeOutDialog.setOnButtonClickListener(new DoubleChooseDialog.OnButtonClickListener() {
            @Override
            public void onFirstClick() {
                // Retry reruns the entry path in the same order as differentAddWay. Server-notify
                // restarts its send loop and timeout, and the remaining case reruns communication.
                if (qrCodeAdd) {
                    qrCodeAdd();
                } else if (isIoTDevice) {
                    addIotTypeDevice();
                } else if (isApAdd) {
                    apAdd();
                } else if (isServerNotify) {
                    serverNotifyHandler.removeMessages(SERVER_NOTIFY_SENDMSG);
                    serverNotifyHandler.sendEmptyMessageDelayed(SERVER_NOTIFY_TIMEOUT, COMMUNICATION_TIME_OUT);
                    serverNotifyHandler.sendEmptyMessage(SERVER_NOTIFY_SENDMSG);
                } else {
                    communication(); // 重试
                }
            }

            @Override
            public void onSecondClick() {
                addAgain();
            }
        });
        if (!commTimeOutDialog.isShowing()) {
            commTimeOutDialog.show();
        }
    }

    private void showConnectTimeOutDialog(int type) {
        // type 1 is the expired-token case: the retry button is hidden and other dialogs are
        // closed. type 0 keeps retry visible.
        addDevMatFail("AddDev_ReturnResult_DevAccessNetwork", "", "网络连接超时");
        LogUtils.d(TAG, "showConnectTimeOutDialog");
        if (!CheckActivityUseableUtil.isUseable(this)) {
            return;
        }
        if (connectTimeOutDialog == null) {
            connectTimeOutDialog = new DoubleChooseDialog(context);
        } else if (connectTimeOutDialog.isShowing()) {
            connectTimeOutDialog.dismiss();
        }
        connectTimeOutDialog.setTitleTv(getResources().getString(R.string.T2015T));
        String tip = getResources().getString(R.string.T2015);
        connectTimeOutDialog.setContentTv(tip);
        if (type == 1) {
            connectTimeOutDialog.setFirstViewVis(View.GONE);
            dismissOtherDialog();
        } else {
            connectTimeOutDialog.setFirstViewVis(View.VISIBLE);
        }
        connectTimeOutDialog.setFirstTv(getResources().getString(R.string.T2005));
        connectTimeOutDialog.setSecondTv(getResources().getString(R.string.T2003));
        connectTimeOutDialog.setOnButtonClickListener(new DoubleChooseDialog.OnButtonClickListener() {
            @Override
            public void onFirstClick() {
                LogUtils.d(TAG, "showConnectTimeOutDialog try again");
                // Retry only waits another 120 s. receiveDeviceMsgTimeOutRunnable reopens this
                // dialog unless lockDeviceBindMaster or addIotDevice finds a contact and removes
                // it first.
                visitorPwdHandler.postDelayed(receiveDeviceMsgTimeOutRunnable, 120 * 1000);
            }

            @Override
            public void onSecondClick() {
                LogUtils.d(TAG, "showConnectTimeOutDialog add again");
                addAgain();
            }
        });
        if (!connectTimeOutDialog.isShowing()) {
            connectTimeOutDialog.show();
        }
    }

    private void showLockedDialog() {
        // For a locked device the retry button is hidden, so the user can only go back to
        // scanning.
        LogUtils.d(TAG, "showLockedDialog");
        if (!CheckActivityUseableUtil.isUseable(this)) {
            return;
        }
        if (lockedDialog == null) {
            lockedDialog = new DoubleChooseDialog(context);
        }
        lockedDialog.setTitleTv(getResources().getString(R.string.T2016));
        String lockedTip = getResources().getString(R.string.T2017);
        lockedDialog.setContentTv(lockedTip);
        lockedDialog.setFirstViewVis(View.GONE);
        lockedDialog.setSecondTv(getResources().getString(R.string.T2003));
        lockedDialog.setOnButtonClickListener(new DoubleChooseDialog.OnButtonClickListener() {
            @Override
            public void onFirstClick() {
            }

            @Override
            public void onSecondClick() {
                addAgain();
            }
        });
        if (!lockedDialog.isShowing()) {
            lockedDialog.show();
        }
    }

    private void showBindNeedResetDialog() {
        // Builds a new dialog on each call and keeps no reference to it.
        DoubleChooseDialog resetDialog = new DoubleChooseDialog(context);
        resetDialog.setTitleTv(getResources().getString(R.string.reset_device_title));
        String tip = getResources().getString(R.string.T2002);
        resetDialog.setContentTv(tip);
        resetDialog.setFirstViewVis(View.GONE);
        resetDialog.setSecondTv(getResources().getString(R.string.T2003));
        resetDialog.setOnButtonClickListener(new DoubleChooseDialog.OnButtonClickListener() {
            @Override
            public void onFirstClick() {
            }

            @Override
            public void onSecondClick() {
                addAgain();
            }
        });
        if (!resetDialog.isShowing()) {
            resetDialog.show();
        }
    }

    // 尝试下一个常用初始密码
    private void tryNextPwd() {
        // A known initPwd means there are no candidates to try, so a rejected password goes
        // straight to the manual password screen.
        LogUtils.d(TAG, "");
        // 有指定初始密码时，直接跳转到设置设备安防密码界面
        if (!TextUtils.isEmpty(initPwd) && !"0".equals(initPwd)) {
            goToSetPwdActivity();
        } else {
            // Rebuilds the candidate list with the contact's password so the index below refers to
            // the same four entries as modifyPwd.
            if (contact != null && !"0".equals(contact.getPassword())) {
                commonInitPwds = new String[]{"123", "66666666", "123456", contact.getPassword()};
            }
            LogUtils.d(TAG, "" + Arrays.toString(commonInitPwds));
            countModifyPwd += 1; // 获取下一个出厂初始密码
            // With four candidates, rejections move through the indexes 1, 2 and 3, and the next
            // rejection, at index 4, opens the password screen.
            if (countModifyPwd < commonInitPwds.length) {
                if (contact == null) {
                    return;
                }
                LogUtils.e(TAG, "" + LogUtils.trans2Private(commonInitPwds[countModifyPwd]) + "," + LogUtils.trans2Private(contact.contactPassword));
                DeviceCommander.getInstance().setDevicePassword(contact.getRealContactID(), commonInitPwds[countModifyPwd], contact.contactPassword, contact.userPassword, contact.userPassword, contact.getDeviceIp());
            } else {
                // 进入到设置安防密码界面
                goToSetPwdActivity();
            }
        }
    }

    /**
     * 每2秒发送一次设置初始密码命令，直到停止
     */
    public Runnable initPwdRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends the init password to the contact's IP as an int every 2 s while isInitPassword
            // is true, alongside initUdpRunnable.
            LogUtils.d(TAG, "initPwdRunnable");
            if (contact == null) {
                LogUtils.e(TAG, "initPwdRunnable contact is null");
                return;
            }
            LogUtils.d(TAG, "initPwdRunnable:" + LogUtils.trans2Private(contact.contactPassword) + ",isInitPassword:" + isInitPassword);
            if (isInitPassword) {  // 设置初始密码
                DeviceCommander.getInstance().setDeviceInitPassword(contact.getRealContactID(), contact.contactPassword, contact.userPassword, contact.userPassword, Utils.ipToIntValue(contact.ipadressAddress));
                initPwdHandler.postDelayed(this, 2000L);
            } else {
                initPwdHandler.removeCallbacks(this);
            }
        }
    };

    // 设置初始密码超时，首次超时重试一次，否则提示通信超时
    public Runnable initPwdTimeOutRunnable = () -> {
        // Stops both 2 s loops first. The one retry restarts them through setInitPassword, and a
        // second timeout reports ERROR_INIT_PWD_TIMEOUT.
        LogUtils.d(TAG, "initPwdRunnable timeOut");
        isSendUdp = false;
        isInitPassword = false;
        if (isFirstSetInitPwd) {
            isFirstSetInitPwd = false;
            LogUtils.d(TAG, "showTryAgain SET_INIT_PWD_ERROR");
            setInitPassword();
        } else {
            LogUtils.d(TAG, "showFailedDialog SET_INIT_PWD_ERROR");
            showCommunicationTimeOut(ERROR_INIT_PWD_TIMEOUT);
        }
    };

    /**
     * 通过UDP发送设置初始密码数据，每2秒一次
     */
    public Runnable initUdpRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, "initUdpRunnable");
            // Clears the shared task center on every tick before sending.
            AppTaskCenter.getInstance().clear();
            if (TextUtils.isEmpty(ipAddress) || contact == null) {
                LogUtils.e(TAG, "initUdpRunnable ipAddress or contact null");
                return;
            }
            // The packet is built from the account number and the contact's device password.
            byte[] buffer = Utils.getUDPSetInitPwdData(NpcCommon.mThreeNum, contact.contactPassword);
            if (isSendUdp) {
                try {
                    // A send failure ends the UDP loop, but initPwdRunnable and the timeout keep
                    // running.
                    UDPClient.send(buffer, 8899, ipAddress);
                    initPwdHandler.postDelayed(this, 2000L);
                } catch (Exception e) {
                    e.printStackTrace();
                    initPwdHandler.removeCallbacks(this);
                    isSendUdp = false;
                }
            } else {
                initPwdHandler.removeCallbacks(this);
            }
        }
    };

    //设置初始密码
    private void setInitPassword() {
        // Needs a contact with a numeric device password. Otherwise it returns before any loop or
        // timeout is armed.
        if (contact == null) {
            return;
        }
        if (TextUtils.isEmpty(contact.contactPassword) || !Utils.isNumeric(contact.contactPassword)) {
            LogUtils.d(TAG, "setInitPassword  = " + LogUtils.trans2Private(contact.contactPassword) + ",time = " + DateUtils.formatUnixTime(System.currentTimeMillis()));
            return;
        }
        // Both flags must be true before the posts, since each loop checks its flag on its first
        // run.
        isInitPassword = true;
        isSendUdp = true;
        initPwdHandler.post(initPwdRunnable);
        initPwdHandler.post(initUdpRunnable);
        // 取消二维码等待超时
        if (qrCodeHandler != null) {
            qrCodeHandler.removeCallbacks(qrCodeWaitingRunnable);
        }
        // The 60 s timeout runs until RET_SET_INIT_PASSWORD reports 0 or 43.
        initPwdHandler.postDelayed(initPwdTimeOutRunnable, SET_INITPWD_TIME_OUT);
    }

    /**
     * 根据是否需要创建密码，设置初始密码或修改密码
     */
    private void communication() {
        // isCreatePassword picks between setting a fresh init password and changing a known one.
        LogUtils.d(TAG, "communication");
        if (isCreatePassword) {
            LogUtils.d(TAG, "isCreatePassword setInitPassword");
            setInitPassword();
        } else {
            LogUtils.d(TAG, "not CreatePassword modifyPwd");
            modifyPwd();
        }
    }

    /**
     * 显示设备已被他人绑定dialog
     */
    public void showBindFailByOthersDialog(String user) {
        // The dialog is built once and then reused, so its text is fixed when first shown. The
        // user argument is not shown.
        if (!CheckActivityUseableUtil.isUseable(this)) {
            return;
        }
        LogUtils.d(TAG, "showBindFailByOthersDialog");
        String title = getResources().getString(R.string.T2018);
        String msg = getResources().getString(R.string.T2019) + "\n";
        msg += getResources().getString(R.string.T2020) + "\n";
        msg += getResources().getString(R.string.T2021);
        if (bindFailByOthersDialog == null) {
            bindFailByOthersDialog = new PromptDialog2(context, title, msg);
        }
        if (!bindFailByOthersDialog.isShowing()) {
            bindFailByOthersDialog.show();
        }
    }

    /**
     * Confirming or dismissing closes the screen. A tracking event is sent each time this runs
     * past its guards.
     */
    public void showLockFailByOthersDialog() {
        if (!CheckActivityUseableUtil.isUseable(this)) {
            return;
        }
        LogUtils.d(TAG, "showLockFailByOthersDialog");
        if (failDialog != null && failDialog.isShowing()) {
            return;
        }
        if (failDialog == null) {
            String addFailTip = getResources().getString(R.string.add_fail_tip);
            failDialog = new ConfirmDialog(context);
            failDialog.setTitle(addFailTip);
            failDialog.setOnComfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            failDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
        ActionTrackUtil.trackEvent(context, "bind_failure_binded_by_others", "binded by others");
        failDialog.show();
    }

    /**
     * Builds a new confirm dialog unless one is showing. Confirming closes the screen.
     */
    private void showReadyAddMoreDeviceDialog() {
        if (!CheckActivityUseableUtil.isUseable(this)) {
            return;
        }
        LogUtils.d(TAG, "showReadyAddMoreDeviceDialog");
        if (addMoreDeviceDialog != null && addMoreDeviceDialog.isShowing()) {
            return;
        }
        String readyAddMoreDeviceTip = getResources().getString(R.string.sdk_add_device_fail_contact_full1);
        addMoreDeviceDialog = new ConfirmDialog(context);
        addMoreDeviceDialog.setTitle(readyAddMoreDeviceTip);
        addMoreDeviceDialog.setGravity(Gravity.TOP);
        addMoreDeviceDialog.setTxButton(getResources().getString(R.string.T2009));
        addMoreDeviceDialog.setOnComfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addMoreDeviceDialog.show();
    }

    /**
     * 显示退出弹框
     */
    private void showBackDialog() {
        // Builds a new confirm dialog on each call. Yes closes the screen, and No only dismisses
        // the dialog.
        if (!CheckActivityUseableUtil.isUseable(this)) {
            return;
        }
        LogUtils.d(TAG, "showBackDialog");
        backDialg = new ConfirmOrCancelDialog(context, R.color.dialog_btn_blue, R.color.dialog_btn_blue);
        backDialg.setTitle(getResources().getString(R.string.cancel_add));
        backDialg.setTextYes(getResources().getString(R.string.tip_okButton));
        backDialg.setTextNo(getResources().getString(R.string.tip_cancelButton));
        backDialg.setOnYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backDialg.setOnNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDialg.dismiss();
            }
        });
        backDialg.show();
    }

    @Override
    public void onDestroy() {
        // Clearing the loop flags before the handlers stops any initUdpRunnable or initPwdRunnable
        // already in progress from reposting.
        super.onDestroy();
        isSendUdp = false;
        isInitPassword = false;
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
        if (centerCpb != null) {
            centerCpb.releaseView();
        }
        if (firstCpb != null) {
            firstCpb.releaseView();
        }
        if (secondCpb != null) {
            secondCpb.releaseView();
        }
        if (thirdCpb != null) {
            thirdCpb.releaseView();
        }
        if (forthCpb != null) {
            forthCpb.releaseView();
        }
        tokenCountHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        if (initPwdHandler != null) {
            initPwdHandler.removeCallbacksAndMessages(null);
        }
        if (visitorPwdHandler != null) {
            visitorPwdHandler.removeCallbacksAndMessages(null);
        }
        if (modifyPwdHandler != null) {
            modifyPwdHandler.removeCallbacksAndMessages(null);
        }
        if (qrCodeHandler != null) {
            qrCodeHandler.removeCallbacksAndMessages(null);
        }
        // Nulling it also stops checkDeviceOnlineRunnable from reposting if it is mid-run.
        if (checkOnlineHandler != null) {
            checkOnlineHandler.removeCallbacksAndMessages(null);
            checkOnlineHandler = null;
        }
        if (serverNotifyHandler != null) {
            serverNotifyHandler.removeCallbacksAndMessages(null);
        }
        if (bindFailByOthersDialog != null && bindFailByOthersDialog.isShowing()) {
            bindFailByOthersDialog.dismiss();
        }
        if (udpHandler != null) {
            udpHandler.removeCallbacksAndMessages(null);
        }
        if (mHelper != null) {
            mHelper.stopListen();
        }
        if (waitBindHandler != null) {
            waitBindHandler.removeCallbacksAndMessages(null);
        }
        // Releases the SDK online callback, the task center, UDP senders and listeners, the status
        // thread and the EventBus registration, all of which outlive the activity otherwise.
        IoTVideoMgr.getInstance().removeDeviceOnlineCallBack();
        AppTaskCenter.getInstance().clear();
        new NotificationUtils(ConfigurationDeviceActivity.this).clearAllNotifiication();
        UDPApHander.getInstance(context).stopSend();
        UDPApHander.getInstance(context).StopListen();

        GetDeviceStatusThread.getInstance(context).stop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Closes every tracked dialog that is showing. Used when the token expiry makes retrying
     * pointless.
     */
    private void dismissOtherDialog() {
        LogUtils.d(TAG, "dismissOtherDialog");
        if (commTimeOutDialog != null && commTimeOutDialog.isShowing()) {
            commTimeOutDialog.dismiss();
        }
        if (safeVerifyFailDialog != null && safeVerifyFailDialog.isShowing()) {
            safeVerifyFailDialog.dismiss();
        }
        if (bindDeviceTimeOutDialog != null && bindDeviceTimeOutDialog.isShowing()) {
            bindDeviceTimeOutDialog.dismiss();
        }
        if (addMoreDeviceDialog != null && addMoreDeviceDialog.isShowing()) {
            addMoreDeviceDialog.dismiss();
        }
        if (addMoreDeviceDialog != null && addMoreDeviceDialog.isShowing()) {
            addMoreDeviceDialog.dismiss();
        }
        if (bindFailByOthersDialog != null && bindFailByOthersDialog.isShowing()) {
            bindFailByOthersDialog.dismiss();
        }
        if (lockedDialog != null && lockedDialog.isShowing()) {
            lockedDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed. It opens the cancel confirmation, or does nothing while that
        // is already showing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backDialg != null && backDialg.isShowing()) {
                return true;
            }
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public int getActivityInfo_2() {
        return 129;
    }

    /**
     * Runs once per screen, and synchronized because reports can arrive from the broadcast and
     * from handleMsg. fromWhere 2 carries IP, MAC and custom id from the UDP report; fromWhere 1
     * has none.
     */
    private synchronized void networkSuccess(int type, int subType, String ip, int customId, String mac, int fromWhere, int configFunction) {
        if (isGetNetworkSuccess) {
            return;
        }
        isGetNetworkSuccess = true;
        if (mHelper != null) {
            mHelper.stopListen();
        }
        GetDeviceStatusThread.getInstance(context).stop();
        // Marks the AP record for this account and hotspot with 1, inserting a new record when
        // none exists.
        ApDevice apDevice = DataManager.findApDeviceByActiveUserAndName(context, NpcCommon.mThreeNum, apDeviceNetwork.getApWifiName());
        if (apDevice == null) {
            apDevice = new ApDevice(NpcCommon.mThreeNum, apDeviceNetwork.getDeviceId(), apDeviceNetwork.getApWifiName(), 1);
            DataManager.insertApDevice(context, apDevice);
        } else {
            apDevice.setApMark(1);
            DataManager.updateApDevice(context, apDevice);
        }
        FList.getInstance().deleteApDevice(apDeviceNetwork.getDeviceId());
        // Reuses a stored contact if there is one. The plain user password comes from the AP
        // settings and contactPassword is its encrypted form.
        Contact saveContact = FList.getInstance().isContact(apDeviceNetwork.getDeviceId());
        if (saveContact != null) {
            saveContact.userPassword = apDeviceNetwork.getDeviceUserPwd();
            saveContact.contactPassword = DeviceCommander.getInstance().encryptPassword(apDeviceNetwork.getDeviceUserPwd());
            LogUtils.d(TAG, "saveContact is not null" + LogUtils.trans2Private(saveContact.userPassword) + ", contactPwd = " + LogUtils.trans2Private(saveContact.contactPassword) + ",deviceId:" + apDeviceNetwork.getDeviceId());
            saveContact.setDropFlag(1);
            saveContact.setPermission(15);
            // Only a UDP report sets custom id, MAC and address. An unresolvable IP is printed and
            // the address left as it was.
            if (fromWhere == 2) {
                saveContact.setCustomId(customId);
                saveContact.setMac(mac);
                try {
                    saveContact.ipadressAddress = InetAddress.getByName(ip);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        } else {
            saveContact = new Contact();
            saveContact.contactId = apDeviceNetwork.getDeviceId();
            saveContact.contactName = apDeviceNetwork.getDeviceId();
            saveContact.activeUser = NpcCommon.mThreeNum;
            saveContact.contactType = type;
            saveContact.subType = subType;
            saveContact.userPassword = apDeviceNetwork.getDeviceUserPwd();
            saveContact.contactPassword = DeviceCommander.getInstance().encryptPassword(apDeviceNetwork.getDeviceUserPwd());
            LogUtils.e(TAG, "saveContact is null userPwd = " + LogUtils.trans2Private(saveContact.userPassword) + "" + LogUtils.trans2Private(saveContact.contactPassword) + ",contactId:" + saveContact.contactId);
            saveContact.setPermission(15);
            saveContact.setDropFlag(1);
            if (fromWhere == 2) {
                saveContact.setCustomId(customId);
                saveContact.setMac(mac);
                try {
                    saveContact.ipadressAddress = InetAddress.getByName(ip);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }
        // The prepared contact becomes current before apAdd, which needs it to send the visitor
        // password.
        this.contact = saveContact;
        apAdd();
    }

    /**
     * 给设备发送访客密码
     */
    private void startSendVisitorPwd() {
        // Runs once, only in AP mode, and only for non-IoT devices.
        if (isHaveStartSend) {
            return;
        }
        // Fills a contact from the AP settings with the same passwords, permission 15 and drop
        // flag 1 that networkSuccess uses, then starts apAdd.
        if (isApAdd && apDeviceNetwork != null && !Utils.isIoTDevice(apDeviceNetwork.getDeviceId())) {
            if (contact == null) {
                contact = new Contact();
            }
            if (apDeviceNetwork != null) {
                contact.contactId = apDeviceNetwork.getDeviceId();
                contact.contactPassword = DeviceCommander.getInstance().encryptPassword(apDeviceNetwork.getDeviceUserPwd());
                contact.activeUser = NpcCommon.mThreeNum;
                contact.userPassword = apDeviceNetwork.getDeviceUserPwd();
                contact.setPermission(15);
                contact.setDropFlag(1);
            }
            isHaveStartSend = true;
            apAdd();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (backDialg != null && backDialg.isShowing()) {
                    return;
                }
                showBackDialog();
                break;
        }
    }

    /**
     * addWay receives isPackage from the bind result, or 0. Only 1 sets isNeedActivation for the
     * next screen.
     */
    private synchronized void addDevice(int addWay) {
        setUIStep(4);
        addDevMatSuccess("AddDev_ReturnResult_DevAppBind");
        LogUtils.d(TAG, "addDevice:" + addWay);
        Contact isContact = FList.getInstance().isContact(contact.contactId);
        // The contact is marked online and added by the owner before it is written.
        boolean needActive = addWay == 1;
        contact.onLineState = 1;
        contact.addType = 1; // bound as the device's owner
        matAddStatus(contact.contactId, "1", "", "");

        if (Utils.isIoTDevice(contact.contactId)) {//IoT接口的T设备
            contact.contactName = contact.contactId;
        }
        // Updates the stored contact when one exists, otherwise inserts it.
        if (isContact != null) {
            FList.getInstance().update(contact);
        } else {
            FList.getInstance().insert(contact);
        }
        LogUtils.d(TAG, "addDevice contactId : " + contact.contactId);

        // IoT contacts get permission 3 and a device read. Others get a status and device-info
        // request over local commands.
        boolean iotDevice = Utils.isIoTDevice(contact);
        if (iotDevice) {
            contact.setPermission(3);
            IotDeviceReadUtils.getInstance().readDevice(contact.contactId);
        } else {
            String[] entryList = {contact.contactId};
            DeviceCommander.getInstance().getFriendStatus(entryList, 2);
            DeviceCommander.getInstance().getDeviceInfo(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        }
        sendSuccessBroadcast();

        // Hands the contact, passwords and bind flags to the next screen, starts a full device
        // sync, drops the SDK online callback and closes.
        Intent intent = new Intent(context, DeviceBindMasterAndAddVisitorActivity.class);
        intent.putExtra("contact", contact);
        intent.putExtra("visitorPwd", visitorPwd);
        intent.putExtra("visitorUserPwd", visitorUserPwd);
        intent.putExtra("isManualNetwork", isManualNetwork);
        intent.putExtra("firstBind", firstBind);
        intent.putExtra("isServerNotify", isServerNotify);
        intent.putExtra("isNeedActivation", needActive);
        startActivity(intent);
        readAllDevice();
        IoTVideoMgr.getInstance().removeDeviceOnlineCallBack();
        finish();
    }

    /**
     * Starts a sync of all devices with empty callbacks, so its result is not checked here.
     */
    private void readAllDevice() {
        // 绑定成功后同步全部设备
        SyncDeviceTaskImpl.build().with(MyApp.app).syncAllDevise(new SyncDeviceListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(String error, Throwable e) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void addDevMat(String failStatus, String failCode, String failJson, String description) {
        String iot = isIoTDevice ? "" : "";
        // Analytics mode code: AP 1, wire 101, server notify 6, otherwise 0. Nothing is recorded
        // until a contact exists.
        int result = 0;
        if (isApAdd) {
            result = 1;
        } else if (isWireAdd) {
            result = 101;
        } else if (isServerNotify) {
            result = 6;
        }

        if (contact != null) {
            SaCalculateUtil.addDevReturnResult(failStatus, contact.contactId, iot, result, fromType, failCode, failJson, description);
        }
    }

    private void addDevMatSuccess(String failStatus) {
        addDevMat(failStatus, "1", "", "");
    }

    private void addDevMatFail(String failStatus, String failCode, String description) {
        addDevMat(failStatus, "0", failCode, description);
    }

    /**
     * Callers pass the contact id as failCode. connectType is set by priority: server notify 6, AP
     * 1, QR 4, wire 101, otherwise 0.
     */
    private void matAddStatus(String failCode, String errorCode, String failMessage, String description) {
        if (isServerNotify) {
            connectType = 6;
        } else if (isApAdd) {
            connectType = 1;
        } else if (qrCodeAdd) {
            connectType = 4;
        } else if (isWireAdd) {
            connectType = 101;
        } else {
            connectType = 0;
        }
        SaCalculateUtil.configWifi("AddDev_ConfigReturnResult", fromType, connectType, failCode, errorCode, failMessage, description);
    }

    /**
     * 只针对T设备的绑定处理
     */
    private void onNetConfigResult(NetConfigResult netConfigResult) {
        // Binds an SDK-configured device. The result's device id becomes the contact id, and an
        // empty token falls back to netToken.
        if (netConfigResult == null) {
            LogUtils.e(TAG, "onNetConfigResult NULL");
            return;
        }
        LogUtils.d(TAG, "onNetConfigResult: " + netConfigResult.toString());
        String deviceId = netConfigResult.getDevId();
        String token = netConfigResult.getToken();
        if (TextUtils.isEmpty(token)) {
            token = netToken;
        }
        if (contact == null) {
            contact = new Contact();
        }
        contact.contactId = deviceId;
        contact.tencentId = "";
        contact.activeUser = NpcCommon.mThreeNum;
        // Stops the AP wifi resend once binding starts.
        waitBindHandler.removeMessages(MSG_CHECK_T_DEVICE_AP_CONNECT);
        // Binds with the device id as both id and name and the constant 3L.
        IoTVideoHttpSend.getInstance().deviceBindMaster(deviceId, "", deviceId, 3L, token, new SubscriberListener<DeviceBindMasterResult>() {
            @Override
            public void onError(String error, Throwable e) {
                LogUtils.e(TAG, "onNetConfigResult error_code " + error);
                if (error.equals("")) {
                    showBindFailByOthersDialog("***");
                } else if (error.equals("")) {
                    addDevice(0);
                } else {
                    // Other errors retry while bindCount is below 3, sharing the count with other
                    // bind paths.
                    bindCount++;
                    if (bindCount < 3) {
                        LogUtils.d(TAG, "onNetConfigResult bindCount：" + bindCount);
                        onNetConfigResult(netConfigResult);
                    } else {
                        LogUtils.d(TAG, "onNetConfigResult showFailedDialog");
                        showBindDeviceTimeOut(error);
                    }
                }
            }

            @Override
            public void onStart() {
                LogUtils.i(TAG, "onNetConfigResult onStart");
            }

            @Override
            public void onNext(DeviceBindMasterResult deviceBindMasterResult) {
                LogUtils.i(TAG, "onNetConfigResult onNext");
                //绑定成功，添加设备
                if (deviceBindMasterResult == null) {
                    LogUtils.e(TAG, "onNetConfigResult deviceBindMasterResult NULL");
                    return;
                }
                getLastUpgradeFlag = deviceBindMasterResult.getLastUpgradeFlag();
                isPackage = deviceBindMasterResult.getIsPackage();
                firstBind = deviceBindMasterResult.isFirstBind();
                SharedPreferencesManager.getInstance().putBooleanData(ConfigurationDeviceActivity.this, "first_bind_status".concat(contact.getRealContactID()), firstBind == 1);
                addDevice(isPackage);
            }
        });
    }

    /**
     * The SDK query runs once per screen. Its results are assumed to arrive as NetConfigResult
     * events in addQrCodeDeviceEvent.
     */
    private void startQueryTokenOnline() {
        if (isQueryToken) {
            return;
        }
        IoTVideoSdk.getNetConfig().intervalQueryDeviceOnlineStatus();
        isQueryToken = true;
    }

    /**
     * The account's access id is the security info. Success stores the token and starts the online
     * query.
     */
    private void getNetToken(final String securityInfo) {
        IoTVideoSdk.getNetConfig().getNetConfigToken(securityInfo, contact.contactId, new IResultListener<NetMatchTokenResult>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Fails after three attempts: the counts 1 and 2 retry, and 3 resets the counter
                // and shows the bind-timeout dialog with the SDK code.
                getTokenCount++;
                if (getTokenCount < 3) {
                    getNetToken(securityInfo);
                } else {
                    getTokenCount = 0;
                    showBindDeviceTimeOut(String.valueOf(errorCode));
                }
            }

            @Override
            public void onSuccess(NetMatchTokenResult result) {
                if (result != null) {
                    netToken = result.getToken();
                    startQueryTokenOnline();
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Packs the router SSID, password and type and the app language for the device. It runs every
     * second while the phone is on the IoT AP wifi.
     */
    private void iotSendApWifiMsg() {
        NetConfigInfo netConfigInfo = new NetConfigInfo();
        netConfigInfo.setWifiName(apDeviceNetwork.getSsidName());
        netConfigInfo.setWifiPassword(apDeviceNetwork.getSsidPwd());
        // Both enums are chosen by position, so the saved SSID type and language index must stay
        // within their ranges.
        netConfigInfo.setEncType(NetConfigInfo.EncType.values()[apDeviceNetwork.getSsidType()]);
        netConfigInfo.setLanguage(NetConfigInfo.Language.values()[LanguageUtils2.getLanguageIndex(this)]);

        // The account number must parse as a decimal int. With the top bit set it becomes
        // lowercase hex; for example 1234567 is 0x12D687 and gives "8012d687".
        String bindInfo = Integer.toHexString(0x80000000 | Integer.parseInt(NpcCommon.mThreeNum));
        netConfigInfo.setUserId(bindInfo);
        netConfigInfo.setNetMatchId(apDeviceNetwork.getNetMatchToken());
        APNetConfig apNetConfig = IoTVideoSdk.getNetConfig().newAPNetConfig();
        final String infoMsg = apNetConfig.toNetConfigString(false, netConfigInfo);
        // The online query starts before sending, so a device that joins quickly is already being
        // watched.
        startQueryTokenOnline();
        apNetConfig.sendMessage(apDeviceNetwork.getDeviceId(), infoMsg, new IResultListener<DataMessage>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.i(TAG, "sendNetConfigInfoViaAP errorCode : " + errorCode + " " + errorMsg);
            }

            @Override
            public void onStart() {
                LogUtils.i(TAG, "sendNetConfigInfoViaAP to device " + apDeviceNetwork.getDeviceId());
            }

            @Override
            public void onSuccess(DataMessage dataMessage) {
                LogUtils.i(TAG, "sendNetConfigInfoViaAP onSuccess : " + dataMessage);
            }
        });
        // With a known device IP, the same message is also sent directly to it. Send errors are
        // only logged.
        if (!TextUtils.isEmpty(apDeviceNetwork.getIpAddress())) {
            try {
                int ipValue = Utils.ipToIntValue(apDeviceNetwork.getIpAddress());
                apNetConfig.sendWifiInfo(apDeviceNetwork.getDeviceId(), infoMsg, ipValue, new IResultListener<DataMessage>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtils.e(TAG, "sendWifiInfo to device failed:" + errorCode + ",errorMsg:" + errorMsg);
                    }

                    @Override
                    public void onStart() {
                        LogUtils.i(TAG, "sendWifiInfo to device:" + apDeviceNetwork.getDeviceId() + "" + ipValue);
                    }

                    @Override
                    public void onSuccess(DataMessage dataMessage) {
                        LogUtils.i(TAG, "sendWifiInfo to device success:" + dataMessage);
                    }
                });
            } catch (Exception e) {
                LogUtils.e(TAG, "send wifiInfo to device error:" + e.getMessage());
            }
        }
    }

    /**
     * Without a contact id the bind waits: a 120 s timer reopens the connect-timeout dialog.
     */
    private void addIotDevice() {
        LogUtils.d(TAG, "addIotDevice");
        if (contact == null || TextUtils.isEmpty(contact.contactId)) {
            LogUtils.e(TAG, "addIotDevice contact null:" + (contact == null));
            visitorPwdHandler.postDelayed(receiveDeviceMsgTimeOutRunnable, COMMUNICATION_TIME_OUT);
        } else {
            SaCalculateUtil.addDevReturnResult("AddDev_ReturnResult_DevAccessNetwork", contact.contactId, "", 1, fromType, "1", "", "");
            visitorPwdHandler.removeCallbacks(receiveDeviceMsgTimeOutRunnable);
            waitBindHandler.removeMessages(MSG_CHECK_T_DEVICE_AP_CONNECT);
            // Clears the pending timers and the AP resend before binding with netToken.
            IoTVideoHttpSend.getInstance().deviceBindMaster(contact.contactId, contact.tencentId,
                    "" + contact.contactId, 3L, netToken,
                    new SubscriberListener<DeviceBindMasterResult>() {
                        @Override
                        public void onError(String s, Throwable e) {
                            LogUtils.d(TAG, "addIotDevice onError:" + s);
                            if (s.equals("")) {
                                showBindFailByOthersDialog("***");
                            } else if (s.equals("")) {
                                addDevice(0);
                            } else {
                                // Other errors retry while the shared bindCount is below 3, then
                                // show the bind-timeout dialog.
                                bindCount++;
                                if (bindCount < 3) {
                                    addIotDevice();
                                } else {
                                    showBindDeviceTimeOut(s);
                                }
                            }
                        }

                        @Override
                        public void onStart() {
                            LogUtils.d(TAG, "addIotDevice onStart");
                        }

                        @Override
                        public void onNext(DeviceBindMasterResult deviceBindMasterResult) {
                            LogUtils.d(TAG, "addIotDevice onNext");
                            getLastUpgradeFlag = deviceBindMasterResult.getLastUpgradeFlag();
                            isPackage = deviceBindMasterResult.getIsPackage();
                            firstBind = deviceBindMasterResult.isFirstBind();
                            SharedPreferencesManager.getInstance().putBooleanData(ConfigurationDeviceActivity.this, "first_bind_status".concat(contact.getRealContactID()), firstBind == 1);
                            //绑定成功，添加设备
                            addDevice(isPackage);
                        }
                    });
        }
    }

    /**
     * IoT devices skip the password rows.
     */
    private void addIotTypeDevice() {
        safetyLl.setVisibility(View.GONE);
        communicationLl.setVisibility(View.GONE);
        addDevMatSuccess("AddDev_ReturnResult_DevAccessNetwork");
        // Wired adds with a contact first fetch a token using the account's access id. They return
        // silently without an account or contact id.
        if (isWireAdd && contact != null) {
            Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
            if (account == null || TextUtils.isEmpty(contact.contactId)) {
                LogUtils.e(TAG, "account or contactId is null:" + (account == null) + "," + TextUtils.isEmpty(contact.contactId));
                return;
            }
            String securityInfo = account.iotVideoAccessId;
            getNetToken(securityInfo);
        } else {
            // Other IoT adds start a once-a-second token-age check against the saved token time,
            // then bind.
            currentTokenTime = SharedPreferencesManager.getInstance().getLongData(this, "GEN_CONFIG_NET_TOKEN");
            LogUtils.d(TAG, "get T token time:" + currentTokenTime);
            tokenCountHandler.sendEmptyMessageDelayed(MSG_TOKEN_COUNT, 1000);
            iotAdd();
        }
    }

    /**
     * 10 s watchdog for the device-time request, rearmed up to three times and cancelled by any
     * ACK_RET_GET_TIME.
     */
    public Runnable getDeviceTimeRun = new Runnable() {
        @Override
        public void run() {
            getDeviceTimeCount++;
            if (getDeviceTimeCount <= 3) {
                visitorPwdHandler.postDelayed(getDeviceTimeRun, 10000L);
            } else {
                showSafeVerifyFail(ERROR_CHECK_PWD_TIME_OUT);
            }
        }
    };

    /** Reads the camera's time with its new password: the ACK_RET_GET_TIME that the receiver waits for. */
    private void verifyDevicePassword() {
        DeviceCommander.getInstance().getDeviceTime(contact.contactId, contact.getPassword(), contact.getDeviceIp());
        // Arms the 10 s watchdog. The reply goes to the ACK_RET_GET_TIME branch of br.
        visitorPwdHandler.postDelayed(getDeviceTimeRun, 10000L);
    }

    /**
     * Reports that no device data arrived, with the retry button shown.
     */
    public Runnable receiveDeviceMsgTimeOutRunnable = () -> showConnectTimeOutDialog(0);

    /**
     * 绑定主人
     */
    private void deviceBindMaster() {
        // Non-IoT only, and a contact id is required.
        if (contact == null || TextUtils.isEmpty(contact.contactId) || Utils.isIoTDevice(contact.contactId)) {
            return;
        }
        setUIStep(2);
        addDevMatSuccess("AddDev_ReturnResult_DevAppCorrespond");
        LogUtils.d(TAG, "deviceBindMaster");
        if (contact == null) {
            LogUtils.d(TAG, "deviceBindMaster null");
            return;
        }
        // Sets permission 271 and the active account, and keeps a stored contact's name or uses
        // the id.
        contact.setPermission(271);
        contact.activeUser = NpcCommon.mThreeNum;
        Contact queryContact = FList.getInstance().isContact(contact.getRealContactID());
        if (queryContact != null) {
            contact.contactName = queryContact.contactName;
        } else {
            contact.contactName = contact.getRealContactID();
        }
        // The modify time is whole seconds, so 12345678 ms becomes "12345".
        String modifyTime = String.valueOf(System.currentTimeMillis() / 1000);
        contact.setModifyTime(modifyTime);
        DeviceSync deviceSync = DevicesOptionUtils.castContact2Device(contact);
        // The plain visitor password is encrypted with the account number and 128 for the server
        // sync.
        String visitorUserPwdBase64 = DeviceCommander.getInstance().encryptPassword(NpcCommon.mThreeNum, visitorUserPwd, 128);
        masterDeviceSync = new MasterDeviceSync(visitorUserPwdBase64, deviceSync, contact.getCustomId(), contact.getMac());
        if (masterDeviceSync.getDeviceSync() == null) {
            LogUtils.e(TAG, "deviceBindMaster error");
            return;
        }
        // The bind waits for the device to answer the device-time check with 9997.
        verifyDevicePassword();
    }

    /**
     * Sent every 10 s in server-notify mode until br receives a bind status or the screen closes.
     */
    private void setServiceNotify() {
        if (contact == null) {
            return;
        }
        LogUtils.d(TAG, "setServiceNotify" + LogUtils.trans2Private(contact.contactPassword) + ", visotorPwd = " + LogUtils.trans2Private(visitorPwd));
        // Needs the device password, visitor password and device id, otherwise nothing is sent
        // this round.
        if (TextUtils.isEmpty(contact.contactPassword) || TextUtils.isEmpty(visitorPwd) || TextUtils.isEmpty(contact.getRealContactID())) {
            return;
        }
        LogUtils.d(TAG, "" + contact.getRealContactID() + "" + LogUtils.trans2Private(contact.contactPassword) + ", visitorPwd = " + LogUtils.trans2Private(visitorPwd));
        String encryptMaster = "";
        String encryptGuest = "";
        try {
            encryptMaster = DeviceCommander.getInstance().encryptPassword(contact.contactPassword);
            encryptGuest = DeviceCommander.getInstance().encryptPassword(visitorPwd);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "setServiceNotify e:" + e.getMessage() + "," + e.getCause());
        }

        LogUtils.d(TAG, "setServiceNotify master：" + LogUtils.trans2Private(encryptMaster) + ",guest:" + LogUtils.trans2Private(encryptGuest));
        // The raw device and visitor passwords are sent. The encrypted values above are only
        // logged.
        HttpMethods.getInstance().serverNotifySetPwd(contact.getRealContactID(), contact.contactPassword, visitorPwd, new SubscriberListener<HttpResult>() {
            @Override
            public void onError(String ss, Throwable e) {
                LogUtils.d(TAG, "setServiceNotify error_code：" + ss);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(HttpResult httpResult) {
                LogUtils.d(TAG, "setServiceNotify httpResult：" + httpResult);
                String errorCode = httpResult.getError_code();
                int hashCode = errorCode.hashCode();
                if ((hashCode == 826562323 || hashCode == 826592085) && errorCode.equals("")) {
                    Intent intent = new Intent();
                    intent.setAction("com.quareza.SESSION_ID_ERROR");
                    MyApp.app.sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Index 0 is the plain user password and index 1 the device form. Nothing is stored without a
     * contact.
     */
    private void randomCreatePwd() {
        LogUtils.d(TAG, "randomCreatePwd");
        String[] userAndContact = CheckRandomPwdUtil.createRandomPassword(0);
        if (contact != null) {
            contact.userPassword = userAndContact[0];
            contact.contactPassword = userAndContact[1];
            LogUtils.d(TAG, "randomCreatePwd:" + LogUtils.trans2Private(contact.userPassword) + "," + LogUtils.trans2Private(contact.contactPassword));
        }
    }

    /**
     * With no key, or a key that decodes to empty or "0", a new random pair is made. Otherwise the
     * decoded plain password is reused and encrypted.
     */
    private void randomCreateVisitorPwd(String accountGuestPwdKey) {
        LogUtils.d(TAG, "GuestKey  = " + LogUtils.trans2Private(accountGuestPwdKey));
        if (TextUtils.isEmpty(accountGuestPwdKey)) { // 账号下访客密码为空，生成访客密码
            String[] userAndPwd = CheckRandomPwdUtil.createRandomPassword(1);
            visitorUserPwd = userAndPwd[0];
            visitorPwd = userAndPwd[1];
            LogUtils.d(TAG, LogUtils.trans2Private(visitorPwd) + "," + LogUtils.trans2Private(visitorUserPwd));
        } else {
            String guestPwd = CheckRandomPwdUtil.checkDecodePwd(NpcCommon.mThreeNum, accountGuestPwdKey);
            if (TextUtils.isEmpty(guestPwd) || guestPwd.equals("0")) { // 访客密码解密失败
                // 生成访客密码
                String[] userAndPwd = CheckRandomPwdUtil.createRandomPassword(1);
                visitorUserPwd = userAndPwd[0];
                visitorPwd = userAndPwd[1];
                LogUtils.d(TAG, LogUtils.trans2Private(visitorPwd) + "," + LogUtils.trans2Private(visitorUserPwd) + "guestPwd empty");
            } else { // 使用解密出的访客密码
                visitorUserPwd = guestPwd;
                visitorPwd = DeviceCommander.getInstance().encryptPassword(visitorUserPwd);
                LogUtils.d(TAG, LogUtils.trans2Private(visitorPwd) + "," + LogUtils.trans2Private(visitorUserPwd) + "guestPwd");
            }
        }
    }

    /**
     * Without a contact, the 120 s connect timer is armed instead of any password step.
     */
    private void lockDeviceBindMaster() {
        LogUtils.d(TAG, "lockDeviceBindMaster");
        lockDeviceCount++;
        if (contact == null) {
            LogUtils.e(TAG, "contact null");
            visitorPwdHandler.postDelayed(receiveDeviceMsgTimeOutRunnable, COMMUNICATION_TIME_OUT);
        } else {
            visitorPwdHandler.removeCallbacks(receiveDeviceMsgTimeOutRunnable);
            // 标记需要将密码发送到服务器
            SharedPreferencesManager.getInstance().putIsSendPwdToServer(context, contact.contactId, true);

            // Marks the device so bindMaster sends the passwords to the server, then makes a fresh
            // visitor password before sending any.
            randomCreateVisitorPwd(null);
            processLockResult();
        }
    }

    /**
     * AP mode sends only the visitor password. Other modes set the init password or change the
     * known one first, and those steps then send the visitor password.
     */
    private void processLockResult() {
        LogUtils.d(TAG, "processLockResult");
        if (isApAdd) {
            LogUtils.d(TAG, "processLockResult apAdd");
            setVisitorPwd();
        } else if (isCreatePassword) {
            LogUtils.d(TAG, "processLockResult createPassword");
            setInitPassword();
        } else {
            LogUtils.d(TAG, "processLockResult not create password");
            modifyPwd();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        // Keeps the screen on for the whole flow, since its timers run for minutes.
        Utils.setKeepScreenOn(getWindow());
        setContentView(R.layout.activity_configuration_device);
        NotificationUtils notificationUtils = new NotificationUtils(this);
        notificationUtils.clearAllNotifiication();
        context = this;
        isIoTDevice = getIntent().getBooleanExtra("", false);
        // The contact may be null here. AP, QR and UDP reports build it later.
        contact = (Contact) getIntent().getSerializableExtra("contact");
        isCreatePassword = getIntent().getBooleanExtra("isCreatePassword", false);
        ipAddress = getIntent().getStringExtra("ipAddress");
        isWireAdd = getIntent().getBooleanExtra("wirdAdd", false);
        netToken = getIntent().getStringExtra("iot_device_net_token");
        isApAdd = getIntent().getBooleanExtra("", false);
        isServerNotify = getIntent().getBooleanExtra("serverNotify", false);
        visitorPwd = getIntent().getStringExtra("visitorPwd");
        visitorUserPwd = getIntent().getStringExtra("visitorUserPwd");
        isManualNetwork = getIntent().getBooleanExtra("isManualNetwork", false);
        initPwd = getIntent().getStringExtra("");
        qrCodeAdd = getIntent().getBooleanExtra("qrcode", false);
        fromType = getIntent().getIntExtra("fromType", 0);
        isSetPwd = getIntent().getBooleanExtra("", false);
        apDeviceNetwork = (ApDeviceNetwork) getIntent().getSerializableExtra("apDeviceNetwork");
        // Extras must be read before initData, since the entry choice and the sticky event handler
        // depend on them.
        initUI();
        initData();
        // Starts the AP wifi poll 2 s after start.
        waitBindHandler.sendEmptyMessageDelayed(MSG_CHECK_T_DEVICE_AP_CONNECT, 2 * 1000);
    }

    @Override
    public void handleMsg(Message msg) {
        // One switch serves all handlers, so codes must stay unique across them.
        LogUtils.d(TAG, "handleMsg msg:" + msg.what);
        switch (msg.what) {
            // While the phone stays on the IoT AP wifi, the wifi info is resent every second.
            // Leaving it ends the poll.
            case MSG_CHECK_T_DEVICE_AP_CONNECT:
                LogUtils.d(TAG, "" + ApUtils.isIoTAPWifi() + ",currentWifi:" + WifiUtils.getInstance().getConnectWifiName());
                if (ApUtils.isIoTAPWifi()) {
                    if (apDeviceNetwork != null) {
                        iotSendApWifiMsg();
                    }
                    waitBindHandler.sendEmptyMessageDelayed(MSG_CHECK_T_DEVICE_AP_CONNECT, 1 * 1000);
                } else {
                    waitBindHandler.removeMessages(MSG_CHECK_T_DEVICE_AP_CONNECT);
                }
                break;
            case MSG_WAIT_8_SECONDS_BIND:
                iotAdd();
                break;
            case 1008:
                startSendVisitorPwd();
                break;
            // Ignored for IoT devices and outside server-notify mode. Otherwise it reports
            // ERROR_SERVER_NOTIFY_TIMEOUT.
            case SERVER_NOTIFY_TIMEOUT: {
                if (isIoTDevice || !isServerNotify) {
                    return;
                }
                showCommunicationTimeOut(ERROR_SERVER_NOTIFY_TIMEOUT);
                break;
            }
            // Sends the passwords and repeats every 10 s until br clears serverNotifyHandler.
            case SERVER_NOTIFY_SENDMSG: {
                setServiceNotify();
                serverNotifyHandler.sendEmptyMessageDelayed(SERVER_NOTIFY_SENDMSG, 10000L);
                break;
            }
            // With saved time T, the check at T plus 301 s is past 300 s, so it shows the type 1
            // dialog and stops.
            case MSG_TOKEN_COUNT:
                LogUtils.d(TAG, "" + (System.currentTimeMillis() - currentTokenTime));
                if ((System.currentTimeMillis() - currentTokenTime) > DEFAULT_TOKEN_INVALIDATE) {
                    showConnectTimeOutDialog(1);
                    tokenCountHandler.removeCallbacksAndMessages(null);
                } else {
                    tokenCountHandler.sendEmptyMessageDelayed(MSG_TOKEN_COUNT, 1000);
                }
                break;
            // A device report carries the device id, type, subtype, custom id, MAC and IP. A
            // report for a different id than the known contact is ignored.
            case 34: {
                Bundle bundle = msg.getData();
                String devId = bundle.getString("contactId");
                if (contact != null && !TextUtils.isEmpty(contact.contactId) && !contact.contactId.equals(devId)) {
                    LogUtils.d(TAG, "deviceId = " + contact.contactId + ", contactId = " + devId + ", time" + DateUtils.formatUnixTime(System.currentTimeMillis()));
                    return;
                }
                bundle.getString("frag");
                bundle.getString("ipFlag");
                String ip = bundle.getString("");
                int devType = bundle.getInt("type", 0);
                int subType = bundle.getInt("subType", -1);
                int customId = bundle.getInt("customId");
                bundle.getString("");
                String mac = bundle.getString("mac");
                // AP mode passes the report to networkSuccess with fromWhere 2, so IP and MAC are
                // stored.
                if (isApAdd) {//是否是Ap模式下的配网
                    networkSuccess(devType, subType, ip, customId, mac, 2, 0);
                } else {
                    isCheckedOnlineStatus = true; // 不需要检测设备是否在线，默认在线
                    // Otherwise the reported device becomes the contact, listening stops, and
                    // password setup begins as with an online broadcast.
                    contact = new Contact();
                    contact.contactId = devId;
                    contact.contactName = devId;
                    contact.activeUser = NpcCommon.mThreeNum;
                    contact.contactType = devType;
                    contact.subType = subType;
                    contact.setCustomId(customId);
                    contact.setMac(mac);
                    try {
                        contact.ipadressAddress = InetAddress.getByName(ip);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                    // 设备已上线，关闭UDP监听
                    mHelper.stopListen();

                    FList.getInstance().deleteApDevice(contact.contactId);
                    Long nowTimestamp = System.currentTimeMillis();
                    SharedPreferencesManager.getInstance().putApNameAndStartTime(ConfigurationDeviceActivity.this, "" + devId, nowTimestamp);
                    otherWay();
                    // 取消检测设备是否在线
                    if (checkOnlineHandler != null) {
                        checkOnlineHandler.removeCallbacksAndMessages(null);
                        checkOnlineHandler = null;
                    }
                }
                break;
            }
            // Step 1: IoT jumps to 50 and shows the fourth circle, other devices go to 25.
            case MSG_FIRST_STEP:
                firstCpb.setProgress(100);
                secondCpb.setVisibility(View.VISIBLE);
                int progress = 50;
                if (isIoTDevice) {
                    forthCpb.setVisibility(View.VISIBLE);
                } else {
                    progress = 25;
                }
                // The center only moves forward; for example a step-1 message arriving after step
                // 2 leaves it at 50.
                if (centerCpb.getProgress() <= progress) {
                    centerCpb.setProgress(progress);
                }
                break;
            // Reaching step 2 also stops the token-age check.
            case MSG_SECOND_STEP:
                tokenCountHandler.removeMessages(MSG_TOKEN_COUNT);
                secondCpb.setProgress(100);
                thirdCpb.setVisibility(View.VISIBLE);
                if (centerCpb.getProgress() <= 50) {
                    centerCpb.setProgress(50);
                }
                break;
            case MSG_THIRD_STEP:
                thirdCpb.setProgress(100);
                forthCpb.setVisibility(View.VISIBLE);
                if (centerCpb.getProgress() <= 75) {
                    centerCpb.setProgress(75);
                }
                break;
            // The last step fills everything once the bind is done.
            case MSG_FOURTH_STEP:
                forthCpb.setProgress(100);
                if (centerCpb.getProgress() <= 100) {
                    centerCpb.setProgress(100);
                }
                break;
            default:
                break;
        }
    }
}
