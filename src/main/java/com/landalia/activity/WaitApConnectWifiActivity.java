/*
 * Shows a waiting screen while a device, first reached over its own access-point Wi-Fi, joins the
 * home network, then hands off to ConfigurationDeviceActivity once the device is found online.
 * Setup data comes from the launching intent (initData) or from a sticky ApConnectEvent. Either
 * path attaches udpHandler to UDPApHander, calls networkSwitch to start listening when the phone
 * is off the AP network, and saves the AP name with a start time. Success arrives as message 34 on
 * udpHandler or as a GET_FRIENDS_STATE broadcast reporting the device online, and both lead to
 * networkSuccess, whose body runs at most once. A 1.2-second ticker fails the flow after 100
 * ticks, and onDestroy stops the listeners, the status thread, the receiver and pending handler
 * work.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.data.ApDevice;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.ApDeviceNetwork;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.event.ApConnectEvent;
import com.landalia.qrcode.DefinedScanActivity;
import com.landalia.thread.GetDeviceStatusThread;
import com.landalia.utils.T;
import com.landalia.utils.UDPApHander;
import com.landalia.utils.UDPHelper;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.PromptDialog2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WaitApConnectWifiActivity extends BaseActivity implements View.OnClickListener, WeakHandler.IHandler {
    public static final String TAG = "WaitApConnectWifi";
    /**
     * Values passed to networkSuccess as onlineType; only UDP_DEVICE_ONLINE makes it copy IP, MAC
     * and custom id into the contact.
     */
    public static final int P2P_DEVICE_ONLINE = 1;
    public static final int UDP_DEVICE_ONLINE = 2;
    public ImageView back_btn;
    public Button bt_listen;
    public TextView tx_not_listen;
    public TextView tx_progress;
    public UDPHelper mHelper;
    public ConfirmDialog confirmDialog;
    /**
     * Set once startLister has opened the UDP listener, so repeated network changes or result-100
     * messages never open a second UDPHelper.
     */
    public boolean isListen = false;
    /**
     * Lets onDestroy unregister br only when regFilter actually registered it.
     */
    public boolean isRegFilter = false;
    public Context context;
    public ApDeviceNetwork apDeviceNetwork;
    public Contact contact;
    public int connectType;
    /**
     * Weak handler that calls back into handleMsg; it also runs the progress ticker, so clearing
     * it in onDestroy stops both.
     */
    public WeakHandler udpHandler = new WeakHandler(this);
    public boolean isManualNetwork = false;
    public ImageView iv_wait;
    public AnimationDrawable animationDrawable;
    public ConfirmOrCancelDialog backDialg;
    /**
     * Receives the two app-internal broadcasts registered in regFilter: a network-type change
     * re-checks the Wi-Fi state, and a friend-state report can confirm the device is online.
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quareza.NET_WORK_TYPE_CHANGE")) {
                // Only a switch onto Wi-Fi matters; other network types are ignored.
                if (NpcCommon.mNetWorkType == NpcCommon.NETWORK_TYPE.NETWORK_WIFI) {
                    networkSwitch();
                }
            } else if (intent.getAction().equals("com.quareza.GET_FRIENDS_STATE")) {
                String contactIds = intent.getStringExtra("contactIDs");
                int status = intent.getIntExtra("status", -1);
                int type = intent.getIntExtra("type", 0);
                int prot = intent.getIntExtra("subtype", 0);
                int configFunction = intent.getIntExtra("configFunction", 0);
                // Reports with no ids, or for any other device, are dropped; only an exact match
                // on the awaited device id with status 1 counts.
                if (!TextUtils.isEmpty(contactIds)) {
                    if (contactIds.equals(apDeviceNetwork.getDeviceId())) {
                        if (status == P2P_DEVICE_ONLINE) {
                            // The P2P path has no IP, MAC or custom id, so empty and zero values
                            // are passed and networkSuccess skips those fields.
                            networkSuccess(type, prot, "", 0, "", P2P_DEVICE_ONLINE, configFunction);
                        }
                    }
                }
            }
        }
    };

    public boolean isIoTContact = false;

    /**
     * Percentage shown in tx_progress, raised by one on each tick of runnable.
     */
    public int progress = 0;
    /**
     * Reschedules itself every 1200 ms. Example: the first tick runs 1.2 s after initUI and shows
     * 1%, and tick 100 shows 100% at 120 s. Tick 101, at 121.2 s, toasts, broadcasts failure,
     * reopens the scanner when connectType is 2, and finishes.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progress++;
            if (progress <= 100) {
                tx_progress.setText(progress + "%");
                udpHandler.postDelayed(this, 1200);
            } else {
                T.showShort(context, R.string.network_busy);
                Intent intent = new Intent();
                intent.setAction("com.quareza.RADAR_SET_WIFI_FAILED");
                sendBroadcast(intent);
                if (connectType == 2) {
                    Intent intent1 = new Intent(context, DefinedScanActivity.class);
                    startActivity(intent1);
                }
                finish();
            }
        }
    };

    /**
     * Guard for networkSuccess. It is never reset, so later success reports from any source are
     * ignored.
     */
    public boolean isGetNetworkSuccess = false;

    /**
     * Completes setup once the device is seen online. It stops the UDP listener and the status
     * thread so no further reports arrive, and broadcasts success. It marks the AP record for this
     * user and AP name with 1, inserting it if absent, and drops the id from FList's AP list. It
     * then reuses or builds a Contact with the device password, encrypted through DeviceCommander,
     * and forwards everything to ConfigurationDeviceActivity. synchronized plus the flag keep UDP
     * and broadcast callbacks from both running it.
     */
    private synchronized void  networkSuccess(int type, int prot, String deviceIp, int deviceType, String deviceMac, int onlineType, int configFunction) {
        if (isGetNetworkSuccess) return;//防止回调多次
        isGetNetworkSuccess = true;
        if (mHelper != null)
            mHelper.stopListen();

        GetDeviceStatusThread.getInstance(context).stop();
        Intent intent = new Intent();
        intent.setAction("com.quareza.RADAR_SET_WIFI_SUCCESS");
        sendBroadcast(intent);

        ApDevice apDevice = DataManager.findApDeviceByActiveUserAndName(context, NpcCommon.mThreeNum, apDeviceNetwork.getApWifiName());
        if (apDevice == null) {
            apDevice = new ApDevice(NpcCommon.mThreeNum, apDeviceNetwork.getDeviceId(), apDeviceNetwork.getApWifiName(), 1);
            DataManager.insertApDevice(context, apDevice);
        } else {
            apDevice.setApMark(1);
            DataManager.updateApDevice(context, apDevice);
        }

        FList.getInstance().deleteApDevice(apDeviceNetwork.getDeviceId());
        // An existing contact keeps its name and type; only its passwords, drop flag, permission
        // and the UDP-only fields are refreshed.
        Contact saveContact = FList.getInstance().isContact(apDeviceNetwork.getDeviceId());
        if (saveContact != null) {
            saveContact.userPassword = apDeviceNetwork.getDeviceUserPwd();
            saveContact.contactPassword = DeviceCommander.getInstance().encryptPassword(apDeviceNetwork.getDeviceUserPwd());
            LogUtils.d(TAG, "saveContact is not null" + ",deviceId:" + apDeviceNetwork.getDeviceId());
            saveContact.setDropFlag(1);
            saveContact.setPermission(15);
            // Only a UDP report carries address data. If the IP string cannot be resolved, the
            // exception is logged and the address field is left as it was.
            if (onlineType == UDP_DEVICE_ONLINE) {
                saveContact.setCustomId(deviceType);
                saveContact.setMac(deviceMac);
                try {
                    saveContact.ipadressAddress = InetAddress.getByName(deviceIp);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A new contact uses the device id as its name and takes its type and subtype from the
            // report.
            saveContact = new Contact();
            saveContact.contactId = apDeviceNetwork.getDeviceId();
            saveContact.contactName = apDeviceNetwork.getDeviceId();
            saveContact.activeUser = NpcCommon.mThreeNum;
            saveContact.contactType = type;
            saveContact.subType = prot;
            saveContact.userPassword = apDeviceNetwork.getDeviceUserPwd();
            saveContact.contactPassword = DeviceCommander.getInstance().encryptPassword(apDeviceNetwork.getDeviceUserPwd());
            LogUtils.e(TAG, "saveContact is null" + ",contactId:" + saveContact.contactId);
            saveContact.setPermission(15);
            saveContact.setDropFlag(1);
            if (onlineType == UDP_DEVICE_ONLINE) {
                saveContact.setCustomId(deviceType);
                saveContact.setMac(deviceMac);
                try {
                    saveContact.ipadressAddress = InetAddress.getByName(deviceIp);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }
        // Kept in the field so a later btn_listen click can reuse this contact instead of building
        // one.
        contact = saveContact;

        Intent intent2 = new Intent(context,
                ConfigurationDeviceActivity.class);
        intent2.putExtra("contact", contact);
        intent2.putExtra("isAp", true);
        intent2.putExtra("apDeviceNetwork", apDeviceNetwork);
        intent2.putExtra("visitorPwd", apDeviceNetwork.getVisitorPwd());
        intent2.putExtra("visitorUserPwd", apDeviceNetwork.getVisitorUserPwd());
        intent2.putExtra("connectType", connectType);
        intent2.putExtra("isManualNetwork", isManualNetwork);
        intent2.putExtra("fromType", fromType);
        startActivity(intent2);
        LogUtils.d(TAG, "to ConfigurationDeviceActivity");
        finish();
    }

    /**
     * Starts listening only when apDeviceNetwork is known and the phone is not currently joined to
     * that AP's SSID. It runs after each switch to Wi-Fi, and isListen stops repeat starts.
     */
    private void networkSwitch() {
        if (apDeviceNetwork == null) return;
        if (!WifiUtils.getInstance().isConnectWifi(apDeviceNetwork.getApWifiName())) {
            startLister();
        }
    }

    private void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.NET_WORK_TYPE_CHANGE");
        filter.addAction("com.quareza.GET_FRIENDS_STATE");
        // From Android 13 (TIRAMISU) a runtime receiver must say whether it is exported. These
        // broadcasts are app-internal, so it is registered as not exported; before Android 13 it
        // takes them only from senders holding the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(br, filter, "com.quareza.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // Must stay after the registration calls so the flag is true only once br is registered.
        isRegFilter = true;
    }

    @Override
    public int getActivityInfo_2() {
        return 131;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        Utils.setKeepScreenOn(getWindow());
        setContentView(R.layout.activity_wait_ap_connect_wifi);
        context = this;
        initData();
        initUI();
        regFilter();
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true)
    public void apConnectEvent(ApConnectEvent event) {
        if (event != null) {
            //当前APconfig更改的信息
            this.apDeviceNetwork = event.apDeviceNetwork;
            this.connectType = event.connectType;
            this.isManualNetwork = event.isManualNetwork;
            isIoTContact = event.isIoTContact;
            UDPApHander.getInstance(context).setHandler(udpHandler);
            networkSwitch();
            deleteApDevice();
        }
    }

    /**
     * Reads the extras directly and, if apDeviceNetwork is missing, again through the extras
     * Bundle. The defaults are connectType 1, fromType 0 and false flags. Without network data it
     * returns before attaching the handler or starting any listening. onNewIntent calls it again.
     */
    public void initData() {
        LogUtils.d(TAG, "initData");
        apDeviceNetwork = (ApDeviceNetwork) getIntent().getSerializableExtra("apDeviceNetwork");
        connectType = getIntent().getIntExtra("connectType", 1);
        isManualNetwork = getIntent().getBooleanExtra("isManualNetwork", false);
        isIoTContact = getIntent().getBooleanExtra("isIoTDevice", false);
        fromType = getIntent().getIntExtra("fromType", 0);
        if (apDeviceNetwork == null) {
            apDeviceNetwork = (ApDeviceNetwork) getIntent().getExtras().getSerializable("apDeviceNetwork");
            connectType = getIntent().getExtras().getInt("connectType", 1);
            isManualNetwork = getIntent().getExtras().getBoolean("isManualNetwork", false);
            isIoTContact = getIntent().getExtras().getBoolean("isIoTDevice", false);
            fromType = getIntent().getExtras().getInt("fromType", 0);
        }
        if (apDeviceNetwork == null) return;
        LogUtils.d(TAG, "apDeviceNetwork:" + apDeviceNetwork.toString() + ",connectType:" + connectType + ",isIoTContact:" + isIoTContact);
        UDPApHander.getInstance(context).setHandler(udpHandler);
        networkSwitch();
        deleteApDevice();
    }

    /**
     * Stores the AP Wi-Fi name with the current time in milliseconds in shared preferences. No
     * device record is removed here.
     */
    private void deleteApDevice() {
        if (apDeviceNetwork == null) {
            LogUtils.d(TAG, "apDeviceNetwork is null");
            return;
        }
        Long now = System.currentTimeMillis();
        SharedPreferencesManager.getInstance().putApNameAndStartTime(context, apDeviceNetwork.getApWifiName(), now);
    }

    /**
     * Binds the views and wraps tx_not_listen's own text in an underline tag. It posts the first
     * progress tick 1200 ms out and starts the wait animation.
     */
    public void initUI() {
        back_btn = (ImageView) findViewById(R.id.btn_back);
        bt_listen = (Button) findViewById(R.id.btn_listen);
        tx_not_listen = (TextView) findViewById(R.id.tx_not_listen);
        tx_progress = (TextView) findViewById(R.id.tx_progress);
        iv_wait = (ImageView) findViewById(R.id.iv_wait);

        back_btn.setOnClickListener(this);
        bt_listen.setOnClickListener(this);
        tx_not_listen.setOnClickListener(this);
        tx_not_listen.setText(Html.fromHtml("<u>" + tx_not_listen.getText().toString() + "</u>"));
        udpHandler.postDelayed(runnable, 1200);
        startAnimation();
    }

    /**
     * Builds the help text as step 1, a blank line, the literal "2." and step 2, and shows it in a
     * PromptDialog2.
     */
    private void showConnectWifiFailDialg() {
        if ((confirmDialog != null) && confirmDialog.isShowing()) {
            return;
        }
        String title = getResources().getString(R.string.ap_connect_title);
        String desc = getResources().getString(R.string.ap_connect_step1) + "\n\n2." + getResources().getString(R.string.ap_connect_step2);
        PromptDialog2 promptDialog2 = new PromptDialog2(context, title, desc);
        promptDialog2.show();
    }

    private void startLister() {
        // IoT devices, flagged by the caller or detected from the id, get no UDP listening here;
        // only a log line is written.
        if (isIoTContact || (apDeviceNetwork != null && (Utils.isIoTDevice(apDeviceNetwork.getDeviceId())))) {
            LogUtils.d(TAG, "startLister isIoTContact：" + isIoTContact + "," + (apDeviceNetwork == null));
        } else {
            LogUtils.d(TAG, "startLister: " + apDeviceNetwork.getDeviceId());
            if (!isListen) {
                // Stops UDPApHander's sending and listening before the phone is told to join the
                // target SSID (last argument 6) and the port-9988 listener opens.
                UDPApHander.getInstance(context).stopSend();
                UDPApHander.getInstance(context).StopListen();
                // A failure to join is only logged; the listener and status thread still start.
                try {
                    WifiUtils.getInstance().connectWifi(apDeviceNetwork.getSsidName(), apDeviceNetwork.getSsidPwd(), apDeviceNetwork.getSsidType(), 6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHelper = new UDPHelper(context, 9988, udpHandler);
                mHelper.StartListen();
                // Polls the status of this device id; networkSuccess and onDestroy both stop it.
                GetDeviceStatusThread.getInstance(context).setDeviceID(apDeviceNetwork.getDeviceId());
                GetDeviceStatusThread.getInstance(context).start();
                isListen = true;
            }
        }
    }

    /**
     * Taken from the intent and passed unchanged to ConfigurationDeviceActivity.
     */
    public int fromType;

    /**
     * Every branch reports the click to the analytics helper exactly once, which is why the early
     * return below reports before returning.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // A second back press while the dialog is showing does nothing, so dialogs never
            // stack.
            if (backDialg != null && backDialg.isShowing()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            backDialg = new ConfirmOrCancelDialog(context, R.color.dialog_btn_blue, R.color.dialog_btn_gray);
            backDialg.setTitle(getResources().getString(R.string.exit_ap_config_title));
            backDialg.setTextYes(getResources().getString(R.string.ok_button));
            backDialg.setTextNo(getResources().getString(R.string.keep_waiting));
            // Confirming exit broadcasts EXIT_ADD_DEVICE before finishing; choosing to keep
            // waiting only closes the dialog, and the ticker keeps running.
            backDialg.setOnYesClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("com.quareza.EXIT_ADD_DEVICE");
                    sendBroadcast(intent);
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            backDialg.setOnNoClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    backDialg.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            backDialg.show();
        } else if (v.getId() == R.id.btn_listen) {
            // IoT devices go on with an empty contact id and the isIoTDevice extra, with no AP
            // data.
            if (isIoTContact) {
                Intent intent2 = new Intent(this,
                        ConfigurationDeviceActivity.class);
                Contact contact = new Contact();
                contact.contactId = "";
                contact.activeUser = NpcCommon.mThreeNum;
                intent2.putExtra("contact", contact);
                intent2.putExtra("isIoTDevice", true);
                startActivity(intent2);
                LogUtils.d(TAG, "listen to ConfigurationDeviceActivity iot");
            } else {
                Intent intent = new Intent();
                intent.setAction("com.quareza.RADAR_SET_WIFI_SUCCESS");
                sendBroadcast(intent);
                // contact is still null unless networkSuccess already ran. This mirrors its
                // contact setup but without the type, subtype and address fields.
                if (contact == null) {
                    Contact saveContact = FList.getInstance().isContact(apDeviceNetwork.getDeviceId());
                    if (saveContact != null) {
                        saveContact.userPassword = apDeviceNetwork.getDeviceUserPwd();
                        saveContact.contactPassword = DeviceCommander.getInstance().encryptPassword(apDeviceNetwork.getDeviceUserPwd());
                    } else {
                        saveContact = new Contact();
                        saveContact.contactId = apDeviceNetwork.getDeviceId();
                        saveContact.contactName = apDeviceNetwork.getDeviceId();
                        saveContact.userPassword = apDeviceNetwork.getDeviceUserPwd();
                        saveContact.contactPassword = DeviceCommander.getInstance().encryptPassword(apDeviceNetwork.getDeviceUserPwd());
                        saveContact.activeUser = NpcCommon.mThreeNum;
                    }
                    saveContact.setDropFlag(1);
                    saveContact.setPermission(15);
                    contact = saveContact;
                }
                // Same AP record update and extras as networkSuccess, so
                // ConfigurationDeviceActivity gets identical input either way.
                ApDevice apDevice = DataManager.findApDeviceByActiveUserAndName(context, NpcCommon.mThreeNum, apDeviceNetwork.getApWifiName());
                if (apDevice == null) {
                    apDevice = new ApDevice(NpcCommon.mThreeNum, apDeviceNetwork.getDeviceId(), apDeviceNetwork.getApWifiName(), 1);
                    DataManager.insertApDevice(context, apDevice);
                } else {
                    apDevice.setApMark(1);
                    DataManager.updateApDevice(context, apDevice);
                }
                FList.getInstance().deleteApDevice(apDeviceNetwork.getDeviceId());
                Intent intent2 = new Intent(context, ConfigurationDeviceActivity.class);
                intent2.putExtra("contact", contact);
                intent2.putExtra("isAp", true);
                intent2.putExtra("apDeviceNetwork", apDeviceNetwork);
                intent2.putExtra("visitorPwd", apDeviceNetwork.getVisitorPwd());
                intent2.putExtra("visitorUserPwd", apDeviceNetwork.getVisitorUserPwd());
                intent2.putExtra("connectType", connectType);
                intent2.putExtra("isManualNetwork", isManualNetwork);
                intent2.putExtra("fromType", fromType);
                startActivity(intent2);
                LogUtils.d(TAG, "listen to ConfigurationDeviceActivity：" + apDeviceNetwork);
            }
            // Both branches finish this screen once the next one is started.
            finish();
        } else if (v.getId() == R.id.tx_not_listen) {
            showConnectWifiFailDialg();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void handleMsg(Message msg) {
        LogUtils.d(TAG, "handleMsg:" + msg.what);
        switch (msg.what) {
            case 34:
                Bundle deviceBundle = msg.getData();
                String deviceID = deviceBundle.getString("contactId");
                //APConfig接口获取到的设备ID与上一个页面选中的设备ID相同，视为连接成功
                if (apDeviceNetwork.getDeviceId().equals(deviceID)) {
                    String deviceIp = deviceBundle.getString("ip");
                    int type = deviceBundle.getInt("type", 0);
                    int subtype = deviceBundle.getInt("subType", -1);
                    // Unlike type and subType, a missing customId reads as 0.
                    int customId = deviceBundle.getInt("customId");
                    String mac = deviceBundle.getString("mac");
                    networkSuccess(type, subtype, deviceIp, customId, mac, UDP_DEVICE_ONLINE, 0);
                } else {
                    return;
                }
                break;

            default:
                // Expects a result code and a device id. Only reports for the awaited device act:
                // 255 toasts, asks to rejoin the network with last argument 8, and finishes; 100
                // starts listening. Other results are ignored.
                Bundle data = msg.getData();
                int result = data.getInt("result");
                String deviceid = data.getString("deviceId");
                LogUtils.d(TAG, "-----handler-----result:" + result + " ,deviceID:" + deviceid);
                if (deviceid.equals(apDeviceNetwork.getDeviceId())) {
                    if (result == 255) {
                        T.showShort(context, getResources().getString(R.string.device_op_failed));
                        try {
                            WifiUtils.getInstance().connectWifi(apDeviceNetwork.getSsidName(), apDeviceNetwork.getSsidPwd(), apDeviceNetwork.getSsidType(), 8);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    } else if (result == 100) {
                        startLister();
                    }
                }
                break;

            case 10:
                LogUtils.d(TAG, "-----正在重启WiFi-----");
                // Drops the current Wi-Fi, then asks to rejoin the AP SSID with an empty password,
                // security type 2 and last argument 7; a failure is only logged.
                final String curWifiName = WifiUtils.getInstance().getConnectWifiName();
                WifiUtils.getInstance().DisConnectWifi(curWifiName);
                try {
                    WifiUtils.getInstance().connectWifi(apDeviceNetwork.getApWifiName(), "", 2, 7);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    LogUtils.e(TAG, "Exception Unable ConnectApWifi");
                }
                break;

            case 17:
                // Timeout ends the flow with a failure broadcast. Unlike the ticker's failure, it
                // does not reopen the scanner.
                T.showShort(context, R.string.ap_config_timeout);
                Intent intent = new Intent();
                intent.setAction("com.quareza.RADAR_SET_WIFI_FAILED");
                sendBroadcast(intent);
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            mHelper.stopListen();
        }
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
        UDPApHander.getInstance(context).stopSend();
        UDPApHander.getInstance(context).StopListen();
        GetDeviceStatusThread.getInstance(context).stop();
        if (udpHandler != null) {
            udpHandler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backDialg != null && backDialg.isShowing()) {
                return true;
            }
            backDialg = new ConfirmOrCancelDialog(this);
            backDialg.setTitle(getResources().getString(R.string.exit_ap_config_title));
            backDialg.setTextYes(getResources().getString(R.string.ok_button));
            backDialg.setTextNo(getResources().getString(R.string.keep_waiting));
            backDialg.setOnYesClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("com.quareza.EXIT_ADD_DEVICE");
                    sendBroadcast(intent);
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            backDialg.setOnNoClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    backDialg.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            backDialg.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "onNewIntent");
        setIntent(intent);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume mThreeNum:" + NpcCommon.mThreeNum);
    }

    /**
     * Caches iv_wait's background on the first call. The cast requires that background to be an
     * AnimationDrawable, and later calls only restart it.
     */
    public void startAnimation() {
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) iv_wait.getBackground();
        }
        animationDrawable.start();
    }
}
