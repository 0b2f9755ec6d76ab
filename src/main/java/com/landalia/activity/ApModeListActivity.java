/*
 * Lists the AP-mode devices found by the FList search, lets the user pick one, joins the phone to
 * that device's hotspot, and hands it the home Wi-Fi settings from the incoming WifiInformation.
 * The list is refreshed by a repeating timer, by pull-to-refresh and by the AP_SEARCH_END
 * broadcast. Three paths watch for the hotspot connection once an item is tapped: a 100 ms handler
 * poll, the network-change broadcast and a 20-second loading-dialog timeout. Hotspot names
 * starting with "GW_AP_0" go through the IoTVideo SDK AP net config; the rest get a UDP login
 * packet. Both then open ConfigurationDeviceActivity and finish this screen.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.adapter.ApModeListAdapter;
import com.landalia.entity.ApDeviceNetwork;
import com.landalia.entity.WifiInformation;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CheckRandomPwdUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.T;
import com.landalia.utils.UDPApHander;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.LocationPermissionSettingDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PromptDialog2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.netconfig.DeviceInfo;
import com.fenrevo.iotvideo.netconfig.NetConfigInfo;
import com.fenrevo.iotvideo.netconfig.ap.APNetConfig;
import com.fenrevo.iotvideo.netconfig.wired.WiredNetConfig;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import sdk.device.core.DeviceCommander;
import app.netconfig.LanguageUtils2;
import app.netconfig.NetUtils2;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ApModeListActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ApModeListActivity";

    public ListView list_ap;

    public Context context;
    public ApModeListAdapter adapter;
    public PtrClassicDefaultHeader mPtrClassicHeader;
    public PtrFrameLayout mPtrFrame;
    /**
     * Set by regfilter so onDestroy unregisters the receiver only when it was actually registered.
     */
    public boolean isRegFilter = false;
    public Timer timer = new Timer();
    /**
     * Hotspot name of the tapped list item. It picks the IoT or UDP path and is compared with the
     * current Wi-Fi to detect the connection.
     */
    public String apWifiName;
    public WifiInformation wifiInformation;
    public LocationPermissionSettingDialog settingDialog;

    public ImageView back_btn;
    public TextView tvTitle;
    public String devicePwd;
    /**
     * Target device ID. It comes from the tapped item, or is replaced in iotFindLocalDevice by a
     * LAN search result or by text cut from the hotspot name.
     */
    public String apDeviceId;
    public PromptDialog2 promptDialog;
    public TextView tv_no_device;
    public ConfirmDialog connectDialog;

    public int fromType;

    public static final int MSG_CHECK_CONNECT_WIFI = 0x11;
    public NormalDialog loadingdialog;
    public WeakHandler weakHandler;
    /**
     * Read from the "iot_device_net_token" extra and sent as the net match ID on the IoT path.
     * When it is null, connectApWifiAndsend and handleMsg skip the IoT search.
     */
    public String apNetToken;
    public String ipAddress;
    public PromptDialog2 bounddialog;

    /**
     * Covers search completion plus the outside events that end this screen or move it on. The
     * receiver stays registered until onDestroy.
     */
    private void regfilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.AP_SEARCH_END");
        filter.addAction("com.quareza.ADD_CONTACT_SUCCESS");
        filter.addAction("com.quareza.EXIT_ADD_DEVICE");
        filter.addAction("com.quareza.RADAR_SET_WIFI_FAILED");
        filter.addAction("com.quareza.NET_WORK_TYPE_CHANGE");
        filter.addAction("com.quareza.RADAR_SET_WIFI_SUCCESS");
        registerReceiver(br, filter);
        isRegFilter = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        setContentView(R.layout.ap_mode_list_activity);
        context = this;
        devicePwd = getIntent().getStringExtra("devicePwd");
        wifiInformation = (WifiInformation) getIntent().getSerializableExtra("WifiInformation");
        fromType = getIntent().getIntExtra("fromType", 0);
        apNetToken = getIntent().getStringExtra("iot_device_net_token");
        initUI();
        regfilter();
        // First search runs 2 s after creation, then every 10 s on the Timer's own thread until
        // onDestroy cancels it.
        timer.schedule(timerTask, 2000, 10000);
        weakHandler = new WeakHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown stops every source of later callbacks (receiver, timer, handler poll, dialog
        // timeout) so none reaches this destroyed activity.
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (weakHandler != null) {
            weakHandler.removeMessages(MSG_CHECK_CONNECT_WIFI);
        }
        // Stops the timeout armed in showApLoading so its listener cannot start configuration
        // after the screen is gone.
        if (loadingdialog != null) {
            loadingdialog.cancelTimeOut();
            if (loadingdialog.isShowing()) {
                loadingdialog.dismiss();
            }
        }
        if (bounddialog != null && bounddialog.isShowing()) {
            bounddialog.dismiss();
        }
    }

    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each search round ends here. The adapter reloads its devices and any pull-to-refresh
            // spinner is closed.
            if (intent.getAction().equals("com.quareza.AP_SEARCH_END")) {
                adapter.updateDevice();
                mPtrFrame.refreshComplete();
            } else if (intent.getAction().equals("com.quareza.ADD_CONTACT_SUCCESS")) {
                finish();
            } else if (intent.getAction().equals("com.quareza.EXIT_ADD_DEVICE")) {
                finish();
            } else if (intent.getAction().equals("com.quareza.RADAR_SET_WIFI_FAILED")) {
                finish();
            } else if (intent.getAction().equals("com.quareza.NET_WORK_TYPE_CHANGE")) {
                if (NpcCommon.mNetWorkType == NpcCommon.NETWORK_TYPE.NETWORK_WIFI) {
                    LogUtils.d(TAG, "NET_WORK_TYPE_CHANGE networkInfo:" + apWifiName +",currentWifi:" + WifiUtils.getInstance().getConnectWifiName());
                    if (loadingdialog != null && loadingdialog.isShowing() && WifiUtils.getInstance().isConnectWifi(apWifiName)) {
                        if (apWifiName.startsWith("GW_AP_0")) {
                            iotFindLocalDevice();
                        } else {
                            LogUtils.d(TAG, "NET_WORK_TYPE_CHANGE sendApWifiMsg");
                            sendApWifiMsg();
                            enterWaitApConnectWifi();
                        }
                    }
                }
            } else if (intent.getAction().equals(("com.quareza.RADAR_SET_WIFI_SUCCESS"))) {
                finish();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }

    public PtrHandler ptrHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The header stays visible until the resulting AP_SEARCH_END broadcast calls
            // refreshComplete.
            FList.getInstance().searchApDevice();
        }

        @Override
        public void onRefreshComplete(PtrFrameLayout frame) {
        }

        @Override
        public void onPositionChange(int currentPos) {
        }

        @Override
        public void onUIReresh(PtrFrameLayout frame) {
        }
    };

    public TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {
            FList.getInstance().searchApDevice();
        }
    };

    public void initUI() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        list_ap = (ListView) findViewById(R.id.list_ap);
        tv_no_device = findViewById(R.id.tv_no_device);
        // Wraps the existing label text in <u> so the "no device" hint shows as underlined,
        // link-like text.
        tv_no_device.setText(Html.fromHtml("<u>" + tv_no_device.getText().toString() + "</u>"));
        back_btn.setOnClickListener(this);
        tv_no_device.setOnClickListener(this);
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.ptrlayout);
        mPtrClassicHeader = new PtrClassicDefaultHeader(context);
        mPtrClassicHeader.setLoadingType(1);
        mPtrFrame.setLoadingMinTime(100); //加载最少时间
        mPtrFrame.setDurationToCloseHeader(500);//recover
        mPtrFrame.setResistance(1.7f); //设置摩擦
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);//下拉刷新高度
        mPtrFrame.setDurationToClose(200); //头部隐藏时间
        // With pull-to-refresh off, PtrFrameLayout starts the refresh when the user releases the
        // header past the 1.2× height ratio rather than while still pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setHeaderView(mPtrClassicHeader);
        mPtrFrame.addPtrUIHandler(mPtrClassicHeader);
        mPtrFrame.setPtrHandler(ptrHandler);
        adapter = new ApModeListAdapter(context);
        adapter.setOnItemClickListener(listener);
        list_ap.setAdapter(adapter);
        // An immediate search runs only when no AP devices are listed yet. Without location
        // permission the permission request is shown instead, and accepting it starts no search
        // here.
        if (FList.getInstance().getAp868DeviceListSize() <= 0) {
            if (!PermissionUtils.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                showOpenLocationPermissionDialog();
            } else {
                FList.getInstance().searchApDevice();
            }
        }
        tvTitle.setText(getResources().getString(R.string.net_search));
    }

    public ApModeListAdapter.OnApItemClickListener listener = new ApModeListAdapter.OnApItemClickListener() {
        @Override
        public void onItemClick(String wifiName, String deviceId) {
            saMat();
            LogUtils.d(TAG, "wifiName：" + wifiName + ",deviceId:" + deviceId);
            apWifiName = wifiName;
            apDeviceId = deviceId;
            // Reset on every tap, so a timeout without an AP connection shows the bind error toast
            // for this attempt.
            isLockDeviceSuccess = false;

            //获取当前连接的wifi名称
            String currentWifi = WifiUtils.getInstance().getConnectWifiName();
            // IoT hotspots need no home-network check. If the phone is not yet on the hotspot a
            // connection is started. If it already is, the immediate MSG_CHECK_CONNECT_WIFI below
            // finds it and proceeds.
            if (apWifiName.startsWith("GW_AP_0")) {
                if (!WifiUtils.getInstance().isConnectWifi(apWifiName)) {
                    connectApWifiAndsend(0);
                }
            } else {
                //如果已经连接上wifi，首先判断wifi是否为AP
                if (WifiUtils.getInstance().isConnectNetwork() && !ApUtils.isApWifi(currentWifi)) {
                    lockDeviceBindMaster(deviceId);
                } else {
                    showConnectWifiDialog();
                    return;
                }
            }
            // Starts the connection poll at once. handleMsg repeats it every 100 ms until the
            // hotspot is joined or the loading timeout removes it.
            weakHandler.sendEmptyMessage(MSG_CHECK_CONNECT_WIFI);
            showApLoading();
        }
    };

    public boolean isLockDeviceSuccess = false;

    /**
     * Fills visitorUserPwd and visitorPwd from createRandomPassword when there is no master
     * account or the decoded value is empty or "0". Element 0 goes to the user password and
     * element 1 to visitorPwd. Otherwise the decoded password is kept and DeviceCommander encrypts
     * it.
     */
    private void randomCreatePwd(String masterAccount){
        if(TextUtils.isEmpty(masterAccount)){
            String[] pwd = CheckRandomPwdUtil.createRandomPassword(1);
            visitorUserPwd = pwd[0];
            visitorPwd = pwd[1];
        } else {
            String apPassword = CheckRandomPwdUtil.checkDecodePwd(NpcCommon.mThreeNum, masterAccount);
            if(TextUtils.isEmpty(apPassword) || apPassword.equals("0")){
                String[] pwd = CheckRandomPwdUtil.createRandomPassword(1);
                visitorUserPwd = pwd[0];
                visitorPwd = pwd[1];
            } else {
                visitorUserPwd = apPassword;
                visitorPwd = DeviceCommander.getInstance().encryptPassword(visitorUserPwd);
            }
        }
    }

    private void lockDeviceBindMaster(String deviceId) {
        LogUtils.d(TAG, "lockDeviceBindMaster");
        // Passing null always takes the random-password branch.
        randomCreatePwd(null);
        connectApWifiAndsend(1);
    }

    /**
     * The argument is only logged. If already on the hotspot, the device is configured at once.
     * Otherwise a connection to the open hotspot (empty password) is requested, and the handler
     * poll or broadcast continues once it joins. A thrown exception sends the user to
     * UnableConnectWifiActivity.
     */
    private void connectApWifiAndsend(int suc) {
        LogUtils.d(TAG, "connectApWifiAndsend：" + suc);
        if (WifiUtils.getInstance().isConnectWifi(apWifiName)) {
            if (apWifiName.startsWith("GW_AP_0")) {
                if (apNetToken != null) {
                    iotFindLocalDevice();
                }
            } else {
                sendApWifiMsg();
                enterWaitApConnectWifi();
            }
        } else {
            try {
                WifiUtils.getInstance().connectWifi(apWifiName, "", 2, 2);//连接AP热点
            } catch (Exception e) {
                e.printStackTrace();
                unableConnectApWifi();
            }
        }
    }

    private void showConnectWifiDialog() {
        // Returns early if the dialog is already visible, so repeated taps never stack dialogs.
        if (connectDialog != null && connectDialog.isShowing()) {
            return;
        }
        connectDialog = new ConfirmDialog(context);
        connectDialog.setTitle(getResources().getString(R.string.in_wifi_list_connection_wifi));
        connectDialog.setGravity(Gravity.TOP);
        connectDialog.setTxButton(getResources().getString(R.string.go_to_setting));
        connectDialog.show();
    }

    public void showOpenLocationPermissionDialog() {
        // Without location permission a combined request is made. A one-time refusal shows a
        // 2-second hint, and a permanent refusal shows a dialog pointing to settings.
        if (!PermissionUtils.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
            PermissionUtils.getPermissionCombined(this, new
                    PermissionUtils.OnPermissionCombinedResult() {
                        @Override
                        public void onResult(int requestCode, PermissionUtils.PermissionResultType resultCodeType) {
                            switch (resultCodeType) {
                                case ACCEPT:
                                    break;
                                case REFUSE_ONCE:
                                    String messageStr = PermissionUtils.getHintStr(ApModeListActivity.this, true, "android.permission.ACCESS_FINE_LOCATION");
                                    if (!TextUtils.isEmpty(messageStr)) {
                                        T.show(ApModeListActivity.this, messageStr, 2000);
                                    }
                                    break;
                                case REFUSE_FOREVER:
                                    String messageStr2 = PermissionUtils.getHintStr(ApModeListActivity.this, false, "android.permission.ACCESS_FINE_LOCATION");
                                    if (!TextUtils.isEmpty(messageStr2)) {
                                        PermissionUtils.showHintDialog(ApModeListActivity.this, messageStr2);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        } else {
            // With permission granted, the settings dialog appears only when the Wi-Fi scan list
            // is null or empty. The dialog is created once and reused.
            List<ScanResult> lists = WifiUtils.getInstance().getLists();
            if (lists != null && lists.size() > 0) {
                return;
            }
            if (settingDialog == null) {
                settingDialog = new LocationPermissionSettingDialog(this);
                settingDialog.setOnSettingClickListener(new LocationPermissionSettingDialog.OnSettingClick() {
                    @Override
                    public void onConfirmClick(View view) {
                        settingDialog.dismiss();
                    }

                    @Override
                    public void onGotoSettingClick(View view) {
                        PermissionUtils.goToAppSetting(ApModeListActivity.this);
                        settingDialog.dismiss();
                    }

                    @Override
                    public void onOpenGpsClick(View view) {
                        PermissionUtils.goToOpenGps(ApModeListActivity.this);
                        settingDialog.dismiss();
                    }
                });
            }
            if (!settingDialog.isShowing()) {
                settingDialog.show();
            }
        }
    }

    /**
     * synchronized because the handler poll, the network broadcast and the dialog timeout can all
     * reach this method.
     */
    public synchronized void sendApWifiMsg() {
        if (apWifiName.startsWith("GW_AP_0")) {
            iotFindLocalDevice();
            return;
        }

        // The packet carries the device ID, the home network's name, password and encryption type,
        // and the device password.
        byte[] data = NetUtils2.buildLoginPacket(context, apDeviceId, wifiInformation.getWifiName(), wifiInformation.getWifiPwd(), wifiInformation.getEncryptType(), devicePwd);
        try {

            // The listener on port 8899 is started before the packet goes to the same port.
            // Failures are only logged, and callers still move on to the waiting screen.
            UDPApHander.getInstance(context).startListner(8899);
            UDPApHander.getInstance(context).send(data, 8899, apDeviceId);
            LogUtils.d(TAG, String.format("startListen apDeviceId: %s, wifiName: %s", apDeviceId, wifiInformation.getWifiName()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "e = " + e.getCause() + ", e" + e.getMessage());
        }
    }

    /**
     * The LAN search result is asynchronous. The first reported device wins. With none found, the
     * ID is the text starting two characters after the last underscore of the hotspot name, e.g.
     * "GW_AP_012345" has its last "_" at index 5, giving "2345".
     */
    public void iotFindLocalDevice() {
        //先在局域网中搜索设备，未搜索到则从热点名称中取设备ID
        IoTVideoSdk.getNetConfig().newWiredNetConfig().getDeviceList(new WiredNetConfig.FindDeviceCallBack() {
            @Override
            public void onResult(DeviceInfo[] devices) {
                LogUtils.d(TAG, "onResult: " + Arrays.toString(devices));
                if (devices != null && devices.length > 0) {
                    apDeviceId = String.valueOf(devices[0].deviceID);
                } else {
                    int lastIndexOf = apWifiName.lastIndexOf("_");
                    apDeviceId = apWifiName.substring(lastIndexOf + 2);
                }
                iotSendApWifiMsg();
            }
        });
    }

    private void iotSendApWifiMsg() {
        //配置本地信息
        ipAddress = NetUtils2.getGatewayAddress(MyApp.app);

        NetConfigInfo netConfigInfo = new NetConfigInfo();
        netConfigInfo.setWifiName(wifiInformation.getWifiName());
        netConfigInfo.setWifiPassword(wifiInformation.getWifiPwd());
        // Encryption type and language index are used as ordinal positions in the SDK enums. A
        // value past the enum's length throws ArrayIndexOutOfBoundsException.
        netConfigInfo.setEncType(NetConfigInfo.EncType.values()[wifiInformation.getEncryptType()]);
        netConfigInfo.setLanguage(NetConfigInfo.Language.values()[LanguageUtils2.getLanguageIndex(this)]);
        // Sets the top bit on the numeric account and writes it in hex, e.g. "123" gives
        // 0x8000007B, giving "8000007b". A non-numeric mThreeNum throws NumberFormatException.
        netConfigInfo.setUserId(Integer.toHexString(0x80000000 | Integer.parseInt(NpcCommon.mThreeNum)));
        netConfigInfo.setNetMatchId(apNetToken);

        APNetConfig apNetConfig = IoTVideoSdk.getNetConfig().newAPNetConfig();
        String netConfig = apNetConfig.toNetConfigString(false, netConfigInfo);

        // The send is asynchronous and its callbacks only log. The waiting screen is opened right
        // after, without waiting for success or error.
        apNetConfig.sendMessage(apDeviceId, netConfig, new IResultListener<DataMessage>() {
            @Override
            public void onStart() {
                LogUtils.i(TAG, "sendNetConfigInfoViaAP to device " + apDeviceId);
            }

            @Override
            public void onSuccess(DataMessage data) {
                LogUtils.i(TAG, "sendNetConfigInfoViaAP onSuccess : " + data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.i(TAG, "sendNetConfigInfoViaAP errorCode : " + errorCode + " " + errorMsg);
            }
        });
        enterWaitApConnectWifi();
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (MSG_CHECK_CONNECT_WIFI == msg.what) {
            //这时判断是否连接上要配网的AP热点
            String connectWifi = WifiUtils.getInstance().getConnectWifiName();
            LogUtils.d(TAG, "current connect wifi:" + connectWifi);
            // Exact name match with the tapped hotspot. Any other network, including none,
            // re-posts the check 100 ms later.
            if (apWifiName.equals(connectWifi)) {
                LogUtils.d(TAG, "connect wifi");
                if (apWifiName.startsWith("GW_AP_0")) {//IOT类型设备热点
                    if (apNetToken != null) {
                        iotFindLocalDevice();
                    }
                } else {
                    sendApWifiMsg();
                    enterWaitApConnectWifi();//进入等待AP连接WiFi页面
                }
            } else {
                LogUtils.d(TAG, "connect wifi is not ap wifi");
                weakHandler.sendEmptyMessageDelayed(MSG_CHECK_CONNECT_WIFI, 100);
            }
        }
    }

    public void showApLoading() {
        LogUtils.d(TAG, "showApLoading");
        // Only one loading dialog exists at a time. A second call while it shows leaves the first
        // timeout running.
        if (loadingdialog != null && loadingdialog.isShowing()) {
            return;
        }
        loadingdialog = new NormalDialog(context);
        loadingdialog.showLoadingDialog();
        loadingdialog.setTimeOut(20 * 1000);
        // After 20 s the poll stops. If the hotspot is joined by then, configuration proceeds as
        // in handleMsg. Otherwise only an error toast is shown and the dialog's own timeout
        // handling applies.
        loadingdialog.setOnNormalDialogTimeOutListner(() -> {
            LogUtils.d(TAG, "showApLoading onTimeOut");
            weakHandler.removeMessages(MSG_CHECK_CONNECT_WIFI);
            if (WifiUtils.getInstance().isConnectWifi(apWifiName)) {//已经连接AP设备热点
                if (apWifiName.startsWith("GW_AP_0")) {//IOT类型设备热点
                    iotFindLocalDevice();
                } else {
                    sendApWifiMsg();
                    enterWaitApConnectWifi();//进入等待AP连接WIFI页面
                }
            } else {
                if (!isLockDeviceSuccess) {
                    T.showShort(context, R.string.bind_master_err);
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            finish();
        } else if (view.getId() == R.id.tv_no_device) {
            showNoAddDeviceDialog();
        }
        // The analytics click hook runs after every click, whichever view was clicked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showNoAddDeviceDialog() {
        if (promptDialog != null && promptDialog.isShowing()) {
            return;
        }
        String title = getResources().getString(R.string.network_prompt);
        String content = getResources().getString(R.string.ap_no_device_search);
        promptDialog = new PromptDialog2(context, title, content);
        promptDialog.show();
    }

    public String visitorUserPwd;
    public String visitorPwd;

    private synchronized void enterWaitApConnectWifi() {
        LogUtils.d(TAG, "enterWaitApConnectWifi");
        // Dismissing the dialog also stops the network-change broadcast from repeating this step,
        // since that branch requires the dialog to be showing.
        if (loadingdialog != null && loadingdialog.isShowing()) {
            loadingdialog.dismiss();
            loadingdialog.cancelTimer();
        }
        Intent intent = new Intent(context, ConfigurationDeviceActivity.class);
        // Bundles the device ID, hotspot name, home Wi-Fi settings, device password and visitor
        // password. ipAddress and the token are added after construction.
        ApDeviceNetwork apDeviceNetwork = new ApDeviceNetwork(apDeviceId, apWifiName, wifiInformation.getWifiName()
                , wifiInformation.getWifiPwd(), wifiInformation.getEncryptType(), devicePwd, visitorUserPwd);
        apDeviceNetwork.setIpAddress(ipAddress);
        LogUtils.d(TAG, "apNetToken:" + apNetToken);
        apDeviceNetwork.setNetMatchToken(apNetToken);
        intent.putExtra("isAp", true);
        intent.putExtra("apDeviceNetwork", apDeviceNetwork);
        intent.putExtra("connectType", 1);
        intent.putExtra("fromType", fromType);
        // Tells the next screen which path was used, by the same "GW_AP_0" prefix test.
        intent.putExtra("isIoTDevice", apWifiName.startsWith("GW_AP_0"));
        LogUtils.d(TAG, "enterWaitApConnectWifi：" + apDeviceNetwork);
        startActivity(intent);
        finish();
    }

    private void unableConnectApWifi() {
        LogUtils.d(TAG, "unableConnectApWifi");
        // Stops the loading timer so its timeout cannot fire while the user is on the failure
        // screen.
        if (loadingdialog != null) loadingdialog.cancelTimer();
        Intent intent = new Intent(context, UnableConnectWifiActivity.class);
        ApDeviceNetwork apDeviceNetwork = new ApDeviceNetwork(apDeviceId, apWifiName, wifiInformation.getWifiName()
                , wifiInformation.getWifiPwd(), wifiInformation.getEncryptType(), devicePwd, visitorUserPwd);
        if (apNetToken != null) {
            apDeviceNetwork.setNetMatchToken(apNetToken);
        }
        LogUtils.d(TAG, "unableConnectApWifi：" + apDeviceNetwork);
        intent.putExtra("apDeviceNetwork", apDeviceNetwork);
        intent.putExtra("connectType", 1);
        // Passes the original WifiInformation along with the device bundle, so the failure screen
        // has the home network settings.
        intent.putExtra("WifiInformation", wifiInformation);
        intent.putExtra("fromType", fromType);
        startActivity(intent);
        finish();
    }

    private void saMat() {
        // Records the "AddDev_NetworkConnectClick" event with the entry fromType, once per item
        // tap.
        SaCalculateUtil.configWifi("AddDev_NetworkConnectClick", fromType, 1);
    }

    private void showAlreadyBoudDialog() {
        String title = getResources().getString(R.string.device_already_bound);
        // The message joins the cause and two resolution strings with line breaks. The dialog
        // object is built only once and reused on later calls.
        String content = getResources().getString(R.string.device_already_bound_cause) + "\n" + getResources().getString(R.string.device_already_bound_resolution1) + "\n" + getResources().getString(R.string.device_already_bound_resolution2);
        if (bounddialog == null) {
            bounddialog = new PromptDialog2(context, title, content);
        }
        if (!promptDialog.isShowing()) {
            promptDialog.show();
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 125;
    }

}
