/*
 * Walks the user from an unrecognised Wi-Fi connection onto a device's access-point Wi-Fi, then
 * hands the network credentials to the device and opens ConfigurationDeviceActivity. The current
 * SSID is checked at start, on each network-change broadcast, and by a handler poll that starts
 * after the user returns from the system Wi-Fi settings. Once the phone is on a device hotspot,
 * one kind of device gets a UDP login packet on port 8899, and the other is found and configured
 * through the IoTVideo SDK's AP net config. The flags isConnectingAp, isReceiveNetwork,
 * isConnectedAp, isResumed and isGotoWifiSetting carry progress between the receiver, the handler,
 * the dialogs and the lifecycle callbacks. When the page is not in the foreground, the next page
 * is offered through a full-screen notification and an ApConnectEvent instead of being started.
 */
package com.landalia.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.ApDeviceNetwork;
import com.landalia.entity.WifiInformation;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.event.ApConnectEvent;
import com.landalia.utils.ApUtils;
import com.landalia.utils.NotificationUtils;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.T;
import com.landalia.utils.UDPApHander;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.DoubleChooseDialog;
import com.landalia.widget.NormalDialog;
import com.qq.e.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.netconfig.NetConfigInfo;
import com.fenrevo.iotvideo.netconfig.ap.APNetConfig;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import app.netconfig.LanguageUtils2;
import app.netconfig.NetUtils2;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener and as the WeakHandler callback, so every button, the poll
 * message and the broadcast receiver all drive the same field-held state.
 */
public class UnableConnectWifiActivity extends BaseActivity implements View.OnClickListener, WeakHandler.IHandler {

    public static final String TAG = "UnableConnectActivity";
    /**
     * Set by regFliter and checked in onDestroy, so unregisterReceiver runs only once and only
     * after a registration.
     */
    public boolean isRegFilter = false;
    /**
     * The only message code handleMsg reacts to. Each step that leaves the page removes it from
     * the queue first.
     */
    public static final int MSG_CHECK_CONNECT_WIFI = 0;


    public TextView textTv;
    public ImageView back_btn;
    public ConfirmDialog notApWifiDialog;
    public TextView tv_setting;

    public Context mContext;
    public TextView currentWifiTv;
    /**
     * Read from the intent and passed on unchanged to every page this one opens.
     */
    public int fromType;


    // start type
    public static final int START_TYPE = 1;
    // search type
    public static final int SEARCH_TYPE = 2;
    /**
     * Device and target-network data from the intent. The AP steps overwrite its IP address, AP
     * name and device id before it is forwarded, so later readers see the updated values.
     */
    public ApDeviceNetwork apDeviceNetwork;
    /**
     * Passed on unchanged to ConfigurationDeviceActivity and to the notification bundle.
     */
    public int connectType;

    /**
     * True while the current SSID was judged to be the device AP. It decides whether the Next
     * button sends the configuration or opens the tip or permission path.
     */
    public boolean isConnectingAp = false;
    /**
     * Set only when a network-change check reads an unreadable SSID. The shown code only logs it
     * in onResume.
     */
    public boolean reRequest;
    public DoubleChooseDialog notFoundDialog;
    public TextView wifiRequireTv;
    public WifiInformation wifiInformation;
    public String visitorUserPwd;
    public String deviceId;
    public ConfirmDialog connectDialog;
    public ConfirmOrCancelDialog confirmDialog;
    /**
     * One-shot latch. The first AP detection sets it, so repeated network broadcasts return early
     * instead of sending the configuration twice.
     */
    public boolean isReceiveNetwork = false;
    /**
     * Set when AP handling has started. onResume and handleMsg then skip detection and move
     * straight to the next page.
     */
    public boolean isConnectedAp = false;
    public NormalDialog loadingDialog;
    /**
     * Foreground flag maintained by onResume and onPause. iotSendApWifiMsg uses it to choose
     * between starting the next page and posting a notification.
     */
    public boolean isResumed = false;
    /**
     * Set just before opening the system Wi-Fi settings. onResume reads it to start the loading
     * dialog and the connection poll.
     */
    public boolean isGotoWifiSetting;
    /**
     * Created lazily in the first onResume, so it is null before that point.
     */
    public WeakHandler weakHandler;

    @Override
    public int getActivityInfo_2() {
        return 126;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent must be read before initData, because currentWifi dereferences
        // apDeviceNetwork.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottie_activity_unable_connect);
        getIntentData();
        initUI();
        initData();
    }

    /**
     * Get Intent data
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // Falls back to START_TYPE when the caller supplied no connect type.
        connectType = intent.getIntExtra("connectType", START_TYPE);
        // Deserialised from the intent. The same object is later mutated and forwarded to the next
        // pages.
        apDeviceNetwork = (ApDeviceNetwork) intent.getSerializableExtra("apDeviceNetwork");
        fromType = intent.getIntExtra("fromType", 0);
        visitorUserPwd = intent.getStringExtra("visitorUserPwd");
        deviceId = intent.getStringExtra("deviceId");
        wifiInformation = (WifiInformation) intent.getSerializableExtra("WifiInformation");
    }

    /**
     * init UI
     */
    private void initUI() {
        tv_setting = findViewById(R.id.tv_setting);
        back_btn = findViewById(R.id.back_btn);
        currentWifiTv = findViewById(R.id.current_wifi_tv);
        textTv = findViewById(R.id.tv_next);
        wifiRequireTv = findViewById(R.id.tv_wifi_require);
    }

    /**
     * init data
     */
    private void initData() {
        // mContext must be assigned before regFliter, which registers the receiver through it.
        mContext = this;
        // Matched by the unregister call in onDestroy. Registration needs the @Subscribe method
        // onEvent to exist.
        EventBus.getDefault().register(this);
        regFliter();
        // The initial START_TYPE check only updates the label and isConnectingAp. It never sends
        // anything or leaves the page.
        currentWifi(START_TYPE, true);
        tv_setting.setText(getResources().getString(R.string.all_config_settings));
        back_btn.setOnClickListener(this);
        textTv.setOnClickListener(this);
        //  setUnderline
        wifiRequireTv.setText(Html.fromHtml("<u>" + wifiRequireTv.getText().toString() + "</u>"));
        wifiRequireTv.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Back closes the page without sending anything.
        if (R.id.back_btn == view.getId()) {
            finish();
        } else if (R.id.tv_next == view.getId()) {
            // Next has three outcomes. On the AP, next() sends the configuration. If the button
            // text already equals the connect-ok string, the flow jumps straight to the
            // configuration page. Otherwise the location or settings tip is shown.
            if (isConnectingAp) {
                next();
            } else if (textTv.getText().toString().equals(getResources().getString(R.string.ui_awk_connect_ok))) {
                // direct enter the next step
                connectWifiStep(connectType, apDeviceNetwork,
                        true, Utils.isIoTDevice(apDeviceNetwork.getDeviceId()));
                LogUtils.d(TAG, "start WaitApConnectWifiActivity：" + apDeviceNetwork);
            } else {
                showTipDialog();
            }
        } else if (R.id.tv_wifi_require == view.getId()) {
            // The requirements link opens the dialog offering the sound-wave setup instead.
            showNotFoundGwAp();
        }
        // Analytics tracking runs after every branch, including back, which finishes the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * current connect wifi
     *
     * @param type             1: initial check  or  2: check after a network change
     * @param isFromOnActivity false when triggered by the network change broadcast
     */
    public void currentWifi(int type, boolean isFromOnActivity) {
        // The SSID is re-read on every call, so the result always reflects the connection at that
        // moment.
        String wifiName1 = WifiUtils.getInstance().getConnectWifiName();
        LogUtils.d(TAG, "currentWifi wifiName：" + wifiName1);
        // START_TYPE compares by exact equality with the stored AP name. The network-change path
        // instead uses the ApUtils pattern checks.
        if (type == START_TYPE) {
            if (!TextUtils.isEmpty(wifiName1)) {
                // "<unknown ssid>" and "0x" are treated as unreadable names. Like an empty name,
                // they show the gateway-Wi-Fi hint instead of an SSID.
                if (wifiName1.equals("<unknown ssid>") || wifiName1.equals("0x")) {
                    isConnectingAp = false;
                    setWifiInfo(wifiName1, true);
                } else {
                    // For example, if the stored AP name equals the current SSID, the SSID is
                    // shown in the online colour and Next will send the configuration.
                    if (wifiName1.equals(apDeviceNetwork.getApWifiName())) {
                        setWifiInfo(wifiName1, false);
                        isConnectingAp = true;
                    } else {
                        isConnectingAp = false;
                        setWifiInfo(wifiName1, false);
                    }
                }
            } else {
                // An empty or null SSID counts as not connected to the AP.
                isConnectingAp = false;
                setWifiInfo(wifiName1, true);
            }
        } else {
            // Network-change path. Besides updating the label, it may send the configuration and
            // leave the page.
            if (!TextUtils.isEmpty(wifiName1)) {
                if (wifiName1.equals("<unknown ssid>") || wifiName1.equals("0x")) {
                    // For example, an unreadable "<unknown ssid>" here sets reRequest, clears
                    // isConnectingAp and shows the gateway hint.
                    reRequest = true;
                    isConnectingAp = false;
                    setWifiInfo(wifiName1, true);
                } else {
                    // Either a device AP name pattern or an IoT AP connection counts as being on
                    // the device hotspot.
                    if (ApUtils.isApWifi(wifiName1) || ApUtils.isIoTAPWifi()) {
                        setWifiInfo(wifiName1, false);
                        isConnectingAp = true;
                        // From Android 10, checkWIFIName re-reads the SSID and fills in the device
                        // id and gateway before continuing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            checkWIFIName(isFromOnActivity);
                        } else {
                            // Below Android 10, the phone must be on the exact stored AP name
                            // before anything is sent.
                            if (WifiUtils.getInstance().isConnectWifi(apDeviceNetwork.getApWifiName())) {
                                // A second broadcast after the first detection returns here, which
                                // prevents a duplicate send.
                                if (isReceiveNetwork) {
                                    return;
                                }
                                // Both flags are set before checkApNextStep, so later resumes and
                                // polls go straight to the next page.
                                isReceiveNetwork = true;
                                isConnectedAp = true;
                                checkApNextStep(isFromOnActivity);
                            }
                        }
                    } else {
                        // On a non-AP network, a button already reading connect-ok still advances
                        // to the configuration page.
                        if ((textTv.getText().toString().equals(getResources().getString(R.string.ui_awk_connect_ok)))) {
                            connectWifiStep(connectType, apDeviceNetwork,
                                    true, Utils.isIoTDevice(apDeviceNetwork.getDeviceId()));
                            LogUtils.d(TAG, "start WaitApConnectWifiActivity：" + apDeviceNetwork);
                        } else {
                            // Otherwise the SSID is just displayed and Next stays on the tip path.
                            isConnectingAp = false;
                            setWifiInfo(wifiName1, false);
                        }
                    }
                }
            } else {
                // The network was lost or unnamed, so the gateway hint is shown.
                isConnectingAp = false;
                setWifiInfo(wifiName1, true);
            }
        }
    }

    /**
     * register the network change and config success receiver
     */
    public void regFliter() {
        // Listens for two app-defined actions: a network type change triggers a re-check, and a
        // successful Wi-Fi set closes the page.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.NET_WORK_TYPE_CHANGE");
        filter.addAction("com.quareza.RADAR_SET_WIFI_SUCCESS");
        mContext.registerReceiver(br, filter);
        // Recorded so that onDestroy unregisters only what was registered.
        isRegFilter = true;
    }

    /**
     * Receivers registered through registerReceiver without a handler run on the main thread, so
     * UI updates here are allowed.
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d(TAG, "onReceive:" + action);
            if ("com.quareza.NET_WORK_TYPE_CHANGE".equals(action)) {
                // false marks the check as broadcast-driven. On Android 10 and above,
                // checkApNextStep then notifies instead of starting the next page.
                currentWifi(SEARCH_TYPE, false);
            } else if ("com.quareza.RADAR_SET_WIFI_SUCCESS".equals(action)) {
                LogUtils.d(TAG, "Receive finish");
                // Another page reported success, so this page closes without sending anything
                // itself.
                finish();
            }
        }
    };

    /**
     * check whether the connected wifi is a device ap wifi
     *
     * @param isFromOnActivity false when triggered by the network change broadcast
     */
    private void checkWIFIName(boolean isFromOnActivity) {
        // The SSID is read again instead of reusing the caller's value, so the checks and the
        // derived id use the current connection.
        String connectWifiName = WifiUtils.getInstance().getConnectWifiName();
        LogUtils.d(TAG, "checkWIFIName wifiName：" + connectWifiName);
        if (ApUtils.isApWifi(connectWifiName) || ApUtils.isIoTAPWifi()) {
            // The device id is derived from the SSID by ApUtils. It is stored only for the plain
            // AP case below.
            String deviceId = ApUtils.wifiNameSubToContactID(connectWifiName);
            LogUtils.d(TAG, "checkWIFIName：" + deviceId);
            // Same one-shot latch as in currentWifi: only the first detection continues.
            if (isReceiveNetwork) {
                return;
            }
            isReceiveNetwork = true;
            isConnectedAp = true;
            // The current network's subnet gateway address is stored as the device address that
            // later sends use.
            apDeviceNetwork.setIpAddress(NetUtils2.getSubnetGateway(MyApp.app));
            // Only names matching the AP pattern overwrite the AP name and device id. For IoT AP
            // connections, checkApNextStep derives the id itself.
            if (apDeviceNetwork != null && ApUtils.isApWifi(connectWifiName)) {
                apDeviceNetwork.setApWifiName(connectWifiName);
                apDeviceNetwork.setDeviceId(deviceId);
            }
            checkApNextStep(isFromOnActivity);
        }
    }

    private void checkApNextStep(boolean isFromOnActivity) {
        //Tencent Cloud IOT sdk use
        if (ApUtils.isIoTAPWifi()) {
            // The IoT branch takes the device id from the SSID text and then runs SDK discovery.
            String ssid = WifiUtils.getInstance().getConnectWifiName();
            // lastIndexOf returns -1 when there is no underscore, so substring then drops only the
            // first character.
            int index = ssid.lastIndexOf("_");
            // Skips the underscore and one more character. For example, with "ABC_X1234", index is
            // 3 and substring(5) gives "1234".
            String tDeviceId = ssid.substring(index + 2);
            LogUtils.d(TAG, "tDeviceId:" + tDeviceId);
            apDeviceNetwork.setDeviceId(tDeviceId);
            // Discovery is asynchronous, and its callback sends the configuration later through
            // iotSendApWifiMsg.
            iotFindLocalDevice(false);
        } else {
            // Non-IoT devices get the UDP login packet straight away.
            sendApWifiMsg();
        }
        LogUtils.d(TAG, "NET_WORK_TYPE_CHANGE WaitApConnectWifiActivity connectType:" + connectType);
        // On Android 10 and above, when triggered by a broadcast, the next page is offered through
        // a full-screen notification carrying the same extras as the intent, instead of being
        // started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isFromOnActivity) {
            Bundle bundle = new Bundle();
            bundle.putInt("connectType", connectType);
            bundle.putBoolean("isAp", true);
            bundle.putSerializable("apDeviceNetwork", apDeviceNetwork);
            bundle.putBoolean("isManualNetwork", true);
            // Only non-IoT ids notify here. The IoT path posts its own notification from
            // iotSendApWifiMsg when it is not in the foreground.
            if (!Utils.isIoTDevice(apDeviceNetwork.getDeviceId())) {
                LogUtils.d(TAG, "send g device Notification");
                bundle.putBoolean("isIoTDevice", false);
                NotificationUtils notificationUtils = new NotificationUtils(mContext);
                notificationUtils.clearAllNotifiication();
                notificationUtils.sendNotificationFullScreen(ConfigurationDeviceActivity.class, getString(R.string.app_name), getResources()
                        .getString(R.string.system_not_notify_wifi_info_dialog), bundle);
                // The event carries the same connect type and device data, with the last flag
                // false for a non-IoT device.
                EventBus.getDefault().post(new ApConnectEvent(connectType, apDeviceNetwork, true, false));
            }
            LogUtils.d(TAG, "NET_WORK_TYPE_CHANGE WaitApConnectWifiActivity PendingIntent notify apDeviceNetwork:" + apDeviceNetwork.toString());
        } else {
            // Otherwise the configuration page is opened directly and this page finishes.
            connectWifiStep(connectType, apDeviceNetwork,
                    true, Utils.isIoTDevice(apDeviceNetwork.getDeviceId()));
            LogUtils.d(TAG, "checkApNextStep WaitApConnectWifiActivity：" + apDeviceNetwork);
        }
    }

    /**
     * connect wifi next step
     *
     * @param connectType     connect type passed on to the next page
     * @param apDeviceNetwork device network data
     * @param isManualNetwork manual or auto
     * @param isIoTDevice     whether the device is an IoT device
     */
    private void connectWifiStep(int connectType, ApDeviceNetwork apDeviceNetwork, boolean isManualNetwork, boolean isIoTDevice) {
        // Removing the pending poll first stops handleMsg from firing again after the page has
        // been left.
        weakHandler.removeMessages(MSG_CHECK_CONNECT_WIFI);
        Intent intent = new Intent(mContext, ConfigurationDeviceActivity.class);
        intent.putExtra("isAp", true);
        intent.putExtra("connectType", connectType);
        intent.putExtra("apDeviceNetwork", apDeviceNetwork);
        intent.putExtra("isManualNetwork", isManualNetwork);
        intent.putExtra("fromType", fromType);
        intent.putExtra("isIoTDevice", isIoTDevice);
        startActivity(intent);
        // Clears any full-screen notification posted earlier, so it cannot open a second
        // configuration page.
        NotificationUtils notificationUtils = new NotificationUtils(this);
        notificationUtils.clearAllNotifiication();
        LogUtils.d(TAG, "connect finish");
        // Unlike enterWaitApConnectWifi, this step closes the current page.
        finish();

    }

    // handle next step
    private void next() {
        // Next acts only when the phone is on the exact stored AP name and that name matches the
        // AP pattern. Otherwise the click does nothing.
        String wifiName = apDeviceNetwork.getApWifiName();
        if (WifiUtils.getInstance().isConnectWifi(wifiName)) {
            LogUtils.d(TAG, "next sendApWifiMsg");
            if (ApUtils.isApWifi(wifiName)) {
                if (ApUtils.isIoTAPWifi()) {
                    // The IoT path sends and advances from the discovery callback.
                    iotFindLocalDevice(true);
                } else {
                    // The packet is sent before the page opens. The send is fire-and-forget, so
                    // the page opens even if it failed.
                    sendApWifiMsg();
                    enterWaitApConnectWifi();
                }
            }
        }
    }

    /**
     * Synchronized on the activity, like sendApWifiMsg.
     */
    private synchronized void enterWaitApConnectWifi() {
        LogUtils.d(TAG, "enterWaitApConnectWifi WaitApConnectWifiActivity: " + apDeviceNetwork);
        // Unlike connectWifiStep, this does not finish the activity. Callers that must leave this
        // page finish it themselves.
        weakHandler.removeMessages(MSG_CHECK_CONNECT_WIFI);
        Intent intent = new Intent(mContext, ConfigurationDeviceActivity.class);
        intent.putExtra("connectType", connectType);
        intent.putExtra("isAp", true);
        intent.putExtra("apDeviceNetwork", apDeviceNetwork);
        intent.putExtra("isManualNetwork", true);
        intent.putExtra("fromType", fromType);
        // Whether the next page treats the device as an IoT device is decided from the current
        // device id.
        intent.putExtra("isIoTDevice", Utils.isIoTDevice(apDeviceNetwork.getDeviceId()));
        mContext.startActivity(intent);
    }

    public synchronized void sendApWifiMsg() {
        // The packet combines the device id, the target SSID, its password, the security type and
        // the device user password from apDeviceNetwork.
        byte[] logininfos = NetUtils2.buildLoginPacket(mContext, apDeviceNetwork.getDeviceId(), apDeviceNetwork.getSsidName(), apDeviceNetwork.getSsidPwd(), apDeviceNetwork.getSsidType(), apDeviceNetwork.getDeviceUserPwd());
        try {
            // A listener on the same port is started before the packet is sent.
            UDPApHander.getInstance(mContext).startListner(8899);
            UDPApHander.getInstance(mContext).send(logininfos, 8899, apDeviceNetwork.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "sendApWifiMsg e:" + e.getMessage() + "," + e.getCause());
        }
    }

    //Tencent Cloud IOT SDk FindLocalDevice
    private void iotFindLocalDevice(boolean isFromOnActivity) {
        //start search device
        IoTVideoSdk.getNetConfig().newWiredNetConfig().getDeviceList(deviceInfos -> {
            // The SDK calls back with the devices it found, possibly none or null.
            LogUtils.d(TAG, "onResult: " + Arrays.toString(deviceInfos));
            // This path uses the gateway address helper, whereas the non-IoT path uses the subnet
            // gateway.
            apDeviceNetwork.setIpAddress(NetUtils2.getGatewayAddress(MyApp.app));
            LogUtils.d(TAG, "ipAddress:" + NetUtils2.getGatewayAddress(MyApp.app));
            // The first discovered device's id wins. With no result, the id is derived from the
            // SSID, the same way as in checkApNextStep.
            if (deviceInfos != null && deviceInfos.length > 0) {
                apDeviceNetwork.setDeviceId(deviceInfos[0].deviceID + "");
            } else {
                String ssid = WifiUtils.getInstance().getConnectWifiName();
                int index = ssid.lastIndexOf("_");
                String tDeviceId = ssid.substring(index + 2);
                apDeviceNetwork.setDeviceId(tDeviceId);
            }
            //send net config info
            iotSendApWifiMsg();
        });
    }


    /**
     * Fills a NetConfigInfo from apDeviceNetwork, sends it over the AP in two ways, and then moves
     * the user on.
     */
    private void iotSendApWifiMsg() {
        // Set first, so a later onResume or poll goes straight to the next page even while the
        // sends are still pending.
        isConnectedAp = true;
        // Stores the current time under GEN_CONFIG_NET_TOKEN in shared preferences.
        SharedPreferencesManager.getInstance().putLongData(this, "GEN_CONFIG_NET_TOKEN", System.currentTimeMillis());
        NetConfigInfo netConfigInfo = new NetConfigInfo();
        //set wifi info
        netConfigInfo.setWifiName(apDeviceNetwork.getSsidName());
        netConfigInfo.setWifiPassword(apDeviceNetwork.getSsidPwd());
        // The security type and the language are looked up by position in the SDK enums. The
        // stored type and the language index must be valid ordinals, or values()[i] throws
        // ArrayIndexOutOfBoundsException.
        netConfigInfo.setEncType(NetConfigInfo.EncType.values()[apDeviceNetwork.getSsidType()]);
        //set language
        netConfigInfo.setLanguage(NetConfigInfo.Language.values()[LanguageUtils2.getLanguageIndex(mContext)]);
        //set NetMatch user id
        netConfigInfo.setUserId(Integer.toHexString(0x80000000 | Integer.parseInt(NpcCommon.mThreeNum)));
        //set NetMatch token
        netConfigInfo.setNetMatchId(apDeviceNetwork.getNetMatchToken());


        //send wifi info to the device
        APNetConfig netConfig = IoTVideoSdk.getNetConfig().newAPNetConfig();
        // The config string is built once and reused for both sends. The user id above is the hex
        // of 0x80000000 OR-ed with mThreeNum, so "123" becomes "8000007b". A non-numeric mThreeNum
        // throws NumberFormatException.
        String requestValues = netConfig.toNetConfigString(false, netConfigInfo);
        // The SDK's periodic online-status query is started alongside the send.
        IoTVideoSdk.getNetConfig().intervalQueryDeviceOnlineStatus();
        // First send, addressed by device id. Its result is only logged and does not affect the
        // flow.
        netConfig.sendMessage(apDeviceNetwork.getDeviceId(), requestValues, new IResultListener<DataMessage>() {

            @Override
            public void onStart() {
                LogUtils.i(TAG, "sendNetConfigInfoViaAP to device " + apDeviceNetwork.getDeviceId());
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtils.e(TAG, "sendNetConfigInfoViaAP errorCode : " + errorCode + " " + message);
            }

            @Override
            public void onSuccess(DataMessage data) {
                LogUtils.i(TAG, "sendNetConfigInfoViaAP onSuccess : " + data);
            }

        });
        //send device wifi
        if (!TextUtils.isEmpty(apDeviceNetwork.getIpAddress())) {
            // Guards the IP conversion and the send, so a malformed address only logs an error.
            try {
                // The second send is made only when an IP is known, and it is addressed to that IP
                // in integer form.
                int ipAddress = Utils.ipToIntValue(apDeviceNetwork.getIpAddress());
                netConfig.sendWifiInfo(apDeviceNetwork.getDeviceId(), requestValues, ipAddress, new IResultListener<DataMessage>() {

                    @Override
                    public void onStart() {
                        LogUtils.i(TAG, "sendWifiInfo to device:" + apDeviceNetwork.getDeviceId() + ",ip:" + ipAddress);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        LogUtils.e(TAG, "sendWifiInfo to device failed:" + errorCode + ",errorMsg:" + message);
                    }

                    @Override
                    public void onSuccess(DataMessage data) {
                        LogUtils.i(TAG, "sendWifiInfo to device success:" + data);
                    }
                });
            } catch (Exception e) {
                LogUtils.e(TAG, "send wifiInfo to device error:" + e.getMessage());
            }
        }
        // In the foreground, the page starts the next page directly.
        if (isResumed) {
            LogUtils.d(TAG, "activity is Foreground");
            connectWifiStep(connectType, apDeviceNetwork, true, true);
        } else {
            // In the background, the same extras go into a full-screen notification, with
            // isIoTDevice fixed to true.
            Bundle bundle = new Bundle();
            bundle.putInt("connectType", connectType);
            bundle.putSerializable("apDeviceNetwork", apDeviceNetwork);
            bundle.putBoolean("isAp", true);
            bundle.putBoolean("isManualNetwork", true);
            bundle.putBoolean("isIoTDevice", true);
            LogUtils.d(TAG, "send notification apDeviceNetwork:" + apDeviceNetwork.toString());
            NotificationUtils notificationUtils = new NotificationUtils(mContext);
            notificationUtils.clearAllNotifiication();
            notificationUtils.sendNotificationFullScreen(ConfigurationDeviceActivity.class, getString(R.string.app_name), getResources()
                    .getString(R.string.system_not_notify_wifi_info_dialog), bundle);
            // Also posts an ApConnectEvent with both trailing flags true.
            EventBus.getDefault().post(new ApConnectEvent(connectType, apDeviceNetwork, true, true));
        }
    }

    // set title wifi name
    private void setWifiInfo(String wifiName, boolean isGatewayWifi) {
        // Guards calls that might arrive before the view was bound.
        if (currentWifiTv == null) {
            LogUtils.e(TAG, "currentWifiTv WifiInfo null");
            return;
        }
        // true shows the fixed gateway-Wi-Fi hint in the tab text colour. false shows the actual
        // SSID underlined in the online colour.
        if (isGatewayWifi) {
            String unform = "<u>" + getResources().getString(R.string.unable_gateway_wifi) + "</u>";
            Spanned unformhtml = Html.fromHtml(unform);
            currentWifiTv.setTextColor(getResources().getColor(R.color.tab_text));
            currentWifiTv.setText(unformhtml);
        } else {
            String form = "<u>" + wifiName + "</u>";
            Spanned formhtml = Html.fromHtml(form);
            currentWifiTv.setTextColor(getResources().getColor(R.color.device_online_text_color));
            currentWifiTv.setText(formhtml);
        }

    }

    // the dialog asking to connect to the device wifi
    private void showConnectDialog() {
        // Reuses one dialog instance. Its confirm button opens the system Wi-Fi settings without
        // setting isGotoWifiSetting, so onResume will not start polling after it.
        LogUtils.d(TAG, "show connectGwWifi dialog");
        if (connectDialog == null) {
            connectDialog = new ConfirmDialog(mContext);
        }
        connectDialog.setTitle(getResources().getString(R.string.connect_gw_dialog));
        connectDialog.setGravity(Gravity.CENTER);
        connectDialog.setTxButton(getResources().getString(R.string.connect_now));
        connectDialog.setOnComfirmClickListener(view -> {
            connectDialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        if (!connectDialog.isShowing()) {
            connectDialog.show();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // One poll step, started by showConnectLoadingDialog.
        if (msg.what == MSG_CHECK_CONNECT_WIFI) {
            String wifiName = WifiUtils.getInstance().getConnectWifiName();
            LogUtils.d(TAG, "get connect wifi :" + wifiName);
            // AP handling has already begun, so the page only advances.
            if (isConnectedAp) {
                connectWifiStep(connectType, apDeviceNetwork,
                        true, Utils.isIoTDevice(apDeviceNetwork.getDeviceId()));
            } else {
                // On detection, the AP name and the derived device id are stored first. Each
                // branch then sends and advances.
                if (ApUtils.isIoTAPWifi() || ApUtils.isApWifi(wifiName)) {
                    String deviceId = ApUtils.wifiNameSubToContactID(wifiName);
                    apDeviceNetwork.setApWifiName(wifiName);
                    apDeviceNetwork.setDeviceId(deviceId);
                    // The IoT branch does not re-post. The flow continues in the discovery
                    // callback.
                    if (ApUtils.isIoTAPWifi()) {
                        //Tencent Cloud IOT sdk use
                        iotFindLocalDevice(true);
                    } else if (ApUtils.isApWifi(wifiName)) {
                        // Non-IoT: stores the gateway address, sends the UDP packet and leaves the
                        // page.
                        apDeviceNetwork.setIpAddress(NetUtils2.getSubnetGateway(MyApp.app));
                        sendApWifiMsg();
                        connectWifiStep(connectType, apDeviceNetwork,
                                true, Utils.isIoTDevice(apDeviceNetwork.getDeviceId()));
                    }
                } else {
                    // Not on the AP yet, so the message is re-posted with no delay. Polling stops
                    // only when connectWifiStep removes the message or onDestroy clears the
                    // handler.
                    weakHandler.sendEmptyMessage(MSG_CHECK_CONNECT_WIFI);
                }
            }
        }
    }

    /**
     * The field is nulled after dismissal, so the next showNotApWifiDialog builds a fresh dialog.
     */
    private void dismissNotApWifiDialog() {
        if (notApWifiDialog != null && notApWifiDialog.isShowing()) {
            notApWifiDialog.dismiss();
            notApWifiDialog = null;
        }
    }


    // the dialog for can't find gateway wifi
    private void showNotFoundGwAp() {
        // The dialog is created once and reconfigured on each show.
        if (notFoundDialog == null) {
            notFoundDialog = new DoubleChooseDialog(this);
        }
        notFoundDialog.setTitleTv(getResources().getString(R.string.fail_conect));

        String msg = getResources().getString(R.string.check_camera_state);
        notFoundDialog.setContentTv(msg);

        notFoundDialog.setFirstTv(getResources().getString(R.string.all_config_cancel));
        TextView secondTv = notFoundDialog.getSecondTv();
        // Puts an icon to the left of the second button, with 9 dp of padding.
        Drawable drawable = getResources().getDrawable(R.drawable.wifi_matchining);
        secondTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        secondTv.setCompoundDrawablePadding(Utils.dip2px(mContext, 9));
        secondTv.setText(getResources().getString(R.string.send_sound_wave));
        notFoundDialog.setOnButtonClickListener(new DoubleChooseDialog.OnButtonClickListener() {
            @Override
            public void onFirstClick() {
                notFoundDialog.dismiss();
            }

            @Override
            public void onSecondClick() {
                // Switches to the sound-wave guide with connectType 0. It forwards the device
                // password and net match token from apDeviceNetwork and the intent's Wi-Fi info,
                // visitor password and device id, then closes this page.
                notFoundDialog.dismiss();
                String devicePwd = apDeviceNetwork.getDeviceUserPwd();
                String iot_device_net_token = apDeviceNetwork.getNetMatchToken();
                Intent intent = new Intent(mContext, SendSoundWaveGuideActivity.class);
                intent.putExtra("connectType", 0);
                intent.putExtra("WifiInformation", wifiInformation);
                intent.putExtra("devicePwd", devicePwd);
                intent.putExtra("iot_device_net_token", iot_device_net_token);
                intent.putExtra("visitorUserPwd", visitorUserPwd);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("fromType", fromType);
                startActivity(intent);
                LogUtils.d(TAG, "showNotFoundGwAp finish");
                finish();
            }
        });
        if (!notFoundDialog.isShowing()) {
            notFoundDialog.show();
        }
    }

    private void showTipDialog() {
        // The click is reported to analytics before either branch.
        saMat();
        // From Android 10, the user first sees why location is needed, and confirming starts the
        // permission chain. Older versions go straight to the Wi-Fi settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 and above
            LogUtils.d(TAG, "showEmuiTipDialog");
            if (confirmDialog == null) {
                confirmDialog = new ConfirmOrCancelDialog(mContext, R.color.text_orange, R.color.text_orange);
            }
            confirmDialog.setTitle(getResources().getString(R.string.ui_need_open_location));
            confirmDialog.setTextYes(getResources().getString(R.string.ui_i_know));
            confirmDialog.setTextNo(getResources().getString(R.string.all_config_cancel));
            confirmDialog.setOnYesClickListener(view -> {
                confirmDialog.dismiss();
                requestBackgroundPermission();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            confirmDialog.setOnNoClickListener(view -> {
                confirmDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        } else {
            goSystemSetting();
        }
    }

    private void requestBackgroundPermission() {
        // Two stages: foreground location must be granted first. On acceptance, the method calls
        // itself again and reaches the background request.
        if (!PermissionUtils.hasPermissions(UnableConnectWifiActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionUtils.getPermissionCombined(UnableConnectWifiActivity.this, (requestCode, type) -> {
                        switch (type) {
                            case ACCEPT: //accept
                                // Other results from the first stage end the chain silently.
                                requestBackgroundPermission();
                                break;
                            default:
                                break;
                        }
                    },
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
            return;
        }
        // Second stage: background location.
        PermissionUtils.getPermissionCombined(UnableConnectWifiActivity.this, (requestCode, type) -> {
                    LogUtils.d(TAG, "requestBackgroundPermission getPermissionCombined ACCESS_COARSE_LOCATION type:" + String.valueOf(type));
                    switch (type) {
                        case ACCEPT: //accept
                            // Only an accepted background permission leads on to the Wi-Fi
                            // settings and to polling on return.
                            goSystemSetting();
                            break;
                        case REFUSE_ONCE: // refuse by user
                            // A one-time refusal shows a 2000 ms toast when a hint text exists.
                            String hintText = PermissionUtils.getHintStr(mContext, true, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            if (!TextUtils.isEmpty(hintText))
                                T.show(mContext, hintText, 2000);
                            break;
                        case REFUSE_FOREVER:  // refuse at all time
                            // A permanent refusal shows a hint dialog whose callbacks only log.
                            String showStr = PermissionUtils.getHintStr(mContext, false, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            if (!TextUtils.isEmpty(showStr)) {
                                PermissionUtils.showHintDialog(mContext, showStr, new PermissionUtils.HintDialogCallBack() {
                                    @Override
                                    public void onCancel() {
                                        LogUtils.d(TAG, "REFUSE_FOREVER onCancel");
                                    }

                                    @Override
                                    public void onConfirm() {
                                        LogUtils.d(TAG, "REFUSE_FOREVER onConfirm");
                                    }
                                });
                            }
                            break;

                    }
                },
                new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION});

    }

    private void requestLocationPermission() {
        // After a grant, or when permission is already held, it re-checks the Wi-Fi as a network
        // change from the activity.
        if (!PermissionUtils.hasPermissions(UnableConnectWifiActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionUtils.getPermissionCombined(UnableConnectWifiActivity.this, (requestCode, type) -> {
                        // Results other than the three listed are ignored.
                        LogUtils.d(TAG, "requestLocationPermission getPermissionCombined ACCESS_COARSE_LOCATION type:" + String.valueOf(type));
                        switch (type) {
                            case ACCEPT: //accept
                                currentWifi(SEARCH_TYPE, true);
                                break;
                            case REFUSE_ONCE: // refuse by user
                                String hintText = PermissionUtils.getHintStr(mContext, true, Manifest.permission.ACCESS_FINE_LOCATION);
                                if (!TextUtils.isEmpty(hintText))
                                    T.show(mContext, hintText, 2000);
                                break;
                            case REFUSE_FOREVER:  // refuse at all time
                                // As in the background request, the hint for a permanent refusal
                                // is shown only when the text is non-empty.
                                String showStr = PermissionUtils.getHintStr(mContext, false, Manifest.permission.ACCESS_FINE_LOCATION);
                                if (!TextUtils.isEmpty(showStr)) {
                                    PermissionUtils.showHintDialog(mContext, showStr, new PermissionUtils.HintDialogCallBack() {
                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onConfirm() {

                                        }
                                    });
                                }
                                break;

                        }
                    },
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
        } else {
            // Permission is already held, so the re-check runs at once.
            currentWifi(SEARCH_TYPE, true);
        }
    }

    private void goSystemSetting() {
        // Must be set before leaving, so the next onResume starts the loading dialog and the poll.
        isGotoWifiSetting = true;
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starts the settings screen in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    private void dismissLoading() {
        // The timeout is cancelled before dismissal, and the field is nulled so the next show
        // builds a new dialog.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.cancelTimeOut();
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    private void saMat() {
        // Reports the connect click to analytics with the page's fromType.
        SaCalculateUtil.configWifi("AddDev_NetworkConnectClick", fromType, 1);
    }

    private void showConnectLoadingDialog() {
        // Reused when present. It is nulled by dismissLoading.
        if (this.loadingDialog == null) {
            this.loadingDialog = new NormalDialog(this);
        }

        LogUtils.d(TAG, "system not notify wifi info show loading");
        // The poll starts at once, independently of the dialog. The dialog timeout does not remove
        // the message.
        this.weakHandler.sendEmptyMessage(MSG_CHECK_CONNECT_WIFI);
        this.loadingDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
            public void onTimeOut() {
                UnableConnectWifiActivity.this.dismissLoading();
                UnableConnectWifiActivity.this.showNotApWifiDialog();
            }
        });
        // After 30000 ms, the timeout closes the loading dialog and explains that the phone is not
        // on the device Wi-Fi.
        this.loadingDialog.setTimeOut(30000L);
        if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
            this.loadingDialog.showLoadingDialog2();
        }

    }

    private void showNotApWifiDialog() {
        // Created on demand. Confirming only closes it.
        if (this.notApWifiDialog == null) {
            this.notApWifiDialog = new ConfirmDialog(this);
        }

        this.notApWifiDialog.setTitle(R.string.phone_not_notify_wifi_info_dialog);
        this.notApWifiDialog.setOnComfirmClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View view) {
                UnableConnectWifiActivity.this.dismissNotApWifiDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        if (!this.notApWifiDialog.isShowing()) {
            this.notApWifiDialog.show();
        }

    }

    /**
     * Gives EventBus a subscriber method, so the register call in initData succeeds. Received
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed before the window goes away.
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
        if (notFoundDialog != null && notFoundDialog.isShowing()) {
            notFoundDialog.dismiss();
        }
        if (weakHandler != null) {
            // Drops the poll and any pending delayed callback from onResume.
            weakHandler.removeCallbacksAndMessages(null);
        }
        if (isRegFilter) {
            // Uses the same context the receiver was registered with.
            mContext.unregisterReceiver(br);
            isRegFilter = false;
        }
        dismissLoading();
        dismissNotApWifiDialog();
        // Balances the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
        // From now on, iotSendApWifiMsg posts a notification instead of starting the next page.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before any of the checks below, so a send made from here counts as foreground.
        isResumed = true;
        // The handler is first needed here, for the delayed callback and the poll.
        if (weakHandler == null) {
            weakHandler = new WeakHandler(this);
        }
        LogUtils.d(TAG, "connectWifiName:" + WifiUtils.getInstance().getConnectWifiName());
        LogUtils.d(TAG, "onResume：" + reRequest + ",isConnectAp:" + isConnectingAp);
        // If AP handling began while the page was away, the next page opens, stale notifications
        // are cleared and this page closes.
        if (isConnectedAp) {
            LogUtils.d(TAG, "onResume isConnectedAp:");
            NotificationUtils notificationUtils = new NotificationUtils(mContext);
            notificationUtils.clearAllNotifiication();
            enterWaitApConnectWifi();
            finish();
        } else {
            // Returning from the Wi-Fi settings starts the loading dialog and the poll after 200
            // ms. The flag is cleared inside the callback.
            if (isGotoWifiSetting) {
                weakHandler.postDelayed(() -> {
                    showConnectLoadingDialog();
                    isGotoWifiSetting = false;
                }, 200);
            }
        }

    }
}
