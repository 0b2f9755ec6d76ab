/*
 * Guides the user to join the device's own Wi-Fi network by hand and then hands the setup on. The
 * arguments give the target network details, a connect type and a switch flag. A receiver
 * registered when the view is created listens for network-change and device broadcasts, and
 * currentWifi keeps the labels and isConnectingAp up to date for the button and onResume. In the
 * normal path it sends the home Wi-Fi credentials over UDP and opens WaitApConnectWifiActivity. In
 * the switch path it asks DeviceCommander for AP mode, and a RET_AP_START result of 0 saves the
 * ApDevice record and opens ApModeMonitorActivity.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.ApModeMonitorActivity;
import com.landalia.activity.WaitApConnectWifiActivity;
import com.landalia.data.ApDevice;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.entity.ApDeviceNetwork;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.PhoneBrandUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.NormalDialog;
import sdk.device.core.DeviceCommander;
import app.netconfig.NetUtils2;
import com.landalia.utils.UDPApHander;
import com.quareza.R;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 手动连接设备热点配网页面
 */
public class ManualConnectWifiFrag extends BaseFragment implements View.OnClickListener {

    /**
     * Set to the host activity in onCreateView; the receiver is registered and unregistered
     * through this same context, so it must not be replaced in between.
     */
    private Context context;

    private Button bt_set_wifi;
    private TextView tx_connect_ap_wifi, tx_wifi_name, tx_huaiwei1, tx_huaiwei2;
    ImageView iv_connect_wifi;
    TextView tx_huaiwei, tx_ignore_diagnostic, tx_xiaomi;
    LinearLayout ll_huaiwei, ll_xiaomi, rl_other;

    /**
     * Lets onDestroy unregister the receiver only when regFliter actually ran.
     */
    boolean isRegFilter = false;
    boolean isReceive = false;
    /**
     * True only while currentWifi sees the device network as the current SSID; it turns the button
     * into "next" and lets onResume resend the AP-mode command.
     */
    boolean isConnectingAp = false;
    /**
     * Set by the receiver after credentials were sent without finishing the activity, so onResume
     * can later move on to the waiting page.
     */
    private boolean isConnectedAp = false; // 用于记录是否连接AP成功
    /**
     * apStartLoading is created by showApStartLoading; the receiver acts on AP-start replies only
     * while it is showing.
     */
    NormalDialog loadingdialog, apStartLoading;

    /**
     * Defaults to 1 when the argument is absent and is passed on unchanged to the waiting
     * activity.
     */
    int connectType;
    ApDeviceNetwork apDeviceNetwork;

    /**
     * Chooses between the AP-mode command path (true) and the credential-sending path (false) in
     * the receiver, next and onResume.
     */
    boolean isSwitchSingle;
    /**
     * Latches after the first network change that lands on the device network, so later broadcasts
     * do not send credentials or start the next page again.
     */
    boolean isRecieveNetwork = false;
    /**
     * Static, so one value is shared by every instance; reset to false on each view creation and
     * checked by onResume before re-entering the waiting page.
     */
    public static boolean isEnterWait = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manual_connect_wifi, container, false);
        context = getActivity();
        Bundle bundle= getArguments();
        // Arguments are required: a null bundle or a missing network object fails with a
        // NullPointerException once initUI reads the network name.
        apDeviceNetwork = (ApDeviceNetwork) bundle.getSerializable("apDeviceNetwork");
        connectType = bundle.getInt("connectType", 1);
        isSwitchSingle = bundle.getBoolean("isSwitchSingle");
        // initUI must run before currentWifi, because currentWifi writes into the views it looks
        // up.
        initUI(view);
        regFliter();
        currentWifi();
        isEnterWait = false;
        return view;
    }

    private void initUI(View view) {
        bt_set_wifi = (Button) view.findViewById(R.id.bt_set_wifi);
        tx_wifi_name = (TextView) view.findViewById(R.id.tx_wifi_name);
        tx_connect_ap_wifi = (TextView) view.findViewById(R.id.tx_connect_ap_wifi);
        iv_connect_wifi = (ImageView) view.findViewById(R.id.iv_connect_wifi);

        ll_xiaomi = (LinearLayout) view.findViewById(R.id.ll_xiaomi);
        tx_xiaomi = (TextView) view.findViewById(R.id.tx_xiaomi);

        ll_huaiwei = (LinearLayout) view.findViewById(R.id.ll_huaiwei);
        tx_huaiwei = (TextView) view.findViewById(R.id.tx_huaiwei);

        rl_other = (LinearLayout) view.findViewById(R.id.rl_other);
        tx_huaiwei1 = (TextView) view.findViewById(R.id.tx_huaiwei1);
        tx_huaiwei2 = (TextView) view.findViewById(R.id.tx_huaiwei2);

        tx_ignore_diagnostic = (TextView) view.findViewById(R.id.tx_ignore_diagnostic);

        bt_set_wifi.setOnClickListener(this);

        // Exactly one of the three instruction panels is left visible, chosen by a
        // case-insensitive brand match; any other brand gets the generic panel with the picture.
        final String phoneBrand = PhoneBrandUtils.getPhoneBrand();
        if (phoneBrand.equalsIgnoreCase("HUAWEI")) {
            ll_huaiwei.setVisibility(View.VISIBLE);
            ll_xiaomi.setVisibility(View.GONE);
            rl_other.setVisibility(View.GONE);
            tx_huaiwei.setText(String.format(getResources().getString(R.string.connect_wifi_prompt),
                    apDeviceNetwork.getApWifiName(), getResources().getString(com.qq.e.R.string.app_name)));
            // Only the step prefixes change with language; the step texts come from resources in
            // both cases.
            if (Utils.isZh(context)) {
                tx_huaiwei1.setText("一、" + getResources().getString(R.string.close_wlan_add_mode));
                tx_huaiwei2.setText("二、" + getResources().getString(R.string.connect_device_hotspot));
            } else {
                tx_huaiwei1.setText("1、" + getResources().getString(R.string.close_wlan_add_mode));
                tx_huaiwei2.setText("2、" + getResources().getString(R.string.connect_device_hotspot));
            }
        } else if (phoneBrand.equalsIgnoreCase("xiaomi")) {
            ll_huaiwei.setVisibility(View.GONE);
            ll_xiaomi.setVisibility(View.VISIBLE);
            rl_other.setVisibility(View.GONE);
            tx_xiaomi.setText(String.format(getResources().getString(R.string.connect_wifi_prompt),
                    apDeviceNetwork.getApWifiName(), getResources().getString(com.qq.e.R.string.app_name)));
        } else {
            tx_connect_ap_wifi.setText(String.format(getResources().getString(R.string.connect_wifi_prompt),
                    apDeviceNetwork.getApWifiName(), getResources().getString(com.qq.e.R.string.app_name)));
            // This branch picks the picture by the raw locale language code "zh", not through
            // Utils.isZh as above.
            String lang = getResources().getConfiguration().locale.getLanguage();
            if (lang.equals("zh")) {
                iv_connect_wifi.setImageResource(R.drawable.icon_connect_wifi);
            } else {
                iv_connect_wifi.setImageResource(R.drawable.icon_connect_wifi_en);
            }
            ll_huaiwei.setVisibility(View.GONE);
            ll_xiaomi.setVisibility(View.GONE);
            rl_other.setVisibility(View.VISIBLE);
        }
    }

    public void regFliter() {
        // 监听网络变化及设备AP启动结果
        IntentFilter filterScreenShot = new IntentFilter();
        filterScreenShot.addAction("com.quareza.NET_WORK_TYPE_CHANGE");
        filterScreenShot.addAction("com.quareza.ACK_RET_AP_START");
        filterScreenShot.addAction("com.quareza.RET_AP_START");
        filterScreenShot.addAction("com.quareza.RET_DEVICE_NOT_SUPPORT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(br, filterScreenShot, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(br, filterScreenShot);
        }
        isRegFilter = true;
    }

    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.quareza.NET_WORK_TYPE_CHANGE")) {
                // Labels and isConnectingAp are refreshed on every network change, even when the
                // new network is not the device's.
                currentWifi();
                // Acts only when the phone's SSID equals the device network name.
                if (WifiUtils.getInstance().isConnectWifi(apDeviceNetwork.getApWifiName())) {
                    if (isRecieveNetwork) {
                        return;
                    }
                    isRecieveNetwork = true;
                    if (isSwitchSingle) {
                        next();
                    } else {
                        // Unlike enterWaitApConnectWifi, this branch leaves the host activity
                        // open, so the flag lets onResume finish the hand-off when the user comes
                        // back.
                        isConnectedAp = true;
                        sendApWifiMsg();
                        Intent intent2 = new Intent(context, WaitApConnectWifiActivity.class);
                        intent2.putExtra("connectType", connectType);
                        intent2.putExtra("apDeviceNetwork", apDeviceNetwork);
                        intent2.putExtra("isManualNetwork", true);
                        context.startActivity(intent2);
                    }
                }
            } else if (action.equals("com.quareza.ACK_RET_AP_START")) {
                String contactId = intent.getStringExtra("contactId");
                int cmd = intent.getIntExtra("result", -1);
                // Only result 9998 triggers a resend of the AP-mode command; any other value is
                // ignored. The resend happens only while the loading dialog is still up.
                if (cmd == 9998) {
                    if (apStartLoading != null && apStartLoading.isShowing()) {
                        // Uses the contactId carried by the broadcast rather than the id from
                        // apDeviceNetwork.
                        DeviceCommander.getInstance().setApMode(contactId, "0", 1, Utils.ipToIntValue(Utils.getAPDeviceNetAddress(context)));
                    }
                }
            } else if (action.equals("com.quareza.RET_AP_START")) {
                String contactId = intent.getStringExtra("contactId");
                int result = intent.getIntExtra("result", -1);
                // Non-zero results are ignored here, so the dialog stays until its 20-second
                // timeout.
                if (result == 0) {
                    if (apStartLoading != null && apStartLoading.isShowing()) {
                        apStartLoading.dismiss();
                    }
                    apStartSuccess();
                }
            } else if (action.equals("com.quareza.RET_DEVICE_NOT_SUPPORT")) {//设备不支持该协议
                if (apStartLoading != null && apStartLoading.isShowing()) {
                    apStartLoading.dismiss();
                }
                T.showShort(context, R.string.device_not_support);
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_set_wifi:
                // When the phone is not on the device network, the button opens the system Wi-Fi
                // settings; coming back from there runs onResume.
                if (isConnectingAp) {
                    next();
                } else {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;
        }
    }

    /**
     * 连接到设备的wifi，发送配网信息
     */
    private void next() {
        if (isSwitchSingle) {
            // The outcome is not known here: it arrives later as a RET_AP_START or
            // RET_DEVICE_NOT_SUPPORT broadcast handled in br.
            showApStartLoading();
            String ip = Utils.getAPDeviceIp(context);
            String realIP = ip.substring(ip.lastIndexOf(".") + 1, ip.length());
            DeviceCommander.getInstance().setApMode(apDeviceNetwork.getDeviceId(), "0", 1, Utils.ipToIntValue(Utils.getAPDeviceNetAddress(context)));
            return;
        }
        // Checks the SSID again, so a click does nothing if the phone has left the device network
        // since the labels were last set.
        if (WifiUtils.getInstance().isConnectWifi(apDeviceNetwork.getApWifiName())) {
            sendApWifiMsg();
            enterWaitApConnectWifi();
        }
    }

    /**
     * 连接上ap 进入等待设备连接wifi页面
     */
    private synchronized void enterWaitApConnectWifi() {
        // Also finishes the host activity, so the user cannot go back to this page.
        Intent intent = new Intent(context, WaitApConnectWifiActivity.class);
        intent.putExtra("connectType", connectType);
        intent.putExtra("apDeviceNetwork", apDeviceNetwork);
        intent.putExtra("isManualNetwork", true);
        context.startActivity(intent);
        getActivity().finish();
    }

    /**
     * Each call creates a new dialog and replaces the field. After 20000 ms the listener shows a
     * toast through the application context, which still works if the fragment is gone.
     */
    public void showApStartLoading() {
        apStartLoading = new NormalDialog(context);
        apStartLoading.showLoadingDialog();
        apStartLoading.setTimeOut(20000L);
        apStartLoading.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
            @Override
            public void onTimeOut() {
                T.showShort(MyApp.app, R.string.other_was_checking);
            }
        });
    }

    public void currentWifi() {
        // Three outcomes: an empty name or one of the two sentinel names counts as no connection;
        // any other name is compared exactly with the device network name. Example: current
        // "Cam_01" and target "Cam_01" give isConnectingAp = true and a "next" button; "cam_01"
        // does not match.
        String name = WifiUtils.getInstance().getConnectWifiName();
        if (TextUtils.isEmpty(name)) {
            isConnectingAp = false;
            tx_connect_ap_wifi.setText(String.format(getResources().getString(R.string.connect_wifi_prompt),
                    apDeviceNetwork.getApWifiName(), getResources().getString(com.qq.e.R.string.app_name)));
            tx_wifi_name.setText(getResources().getString(R.string.no_connect_wifi));
        } else if (name.equals("<unknown ssid>") || name.equals("0x")) {
            isConnectingAp = false;
            tx_connect_ap_wifi.setText(String.format(getResources().getString(R.string.connect_wifi_prompt),
                    apDeviceNetwork.getApWifiName(), getResources().getString(com.qq.e.R.string.app_name)));
            tx_wifi_name.setText(getResources().getString(R.string.no_connect_wifi));
        } else {
            if (name.equals(apDeviceNetwork.getApWifiName())) {
                tx_connect_ap_wifi.setText(String.format(getResources().getString(R.string.connected_wifi),
                        apDeviceNetwork.getApWifiName()));
                bt_set_wifi.setText(getResources().getString(R.string.next));
                tx_wifi_name.setText(getResources().getString(R.string.current_wifi) + name);
                isConnectingAp = true;
            } else {
                isConnectingAp = false;
                tx_connect_ap_wifi.setText(String.format(getResources().getString(R.string.connect_wifi_prompt),
                        apDeviceNetwork.getApWifiName(), getResources().getString(com.qq.e.R.string.app_name)));
                tx_wifi_name.setText(getResources().getString(R.string.current_wifi) + name);
            }
        }
    }

    /**
     * 发送wifi名称密码到设备
     */
    public synchronized void sendApWifiMsg() {
        // The packet carries the device id, home SSID, password, security type and device user
        // password, all from apDeviceNetwork. The method is synchronized on this fragment, so the
        // receiver and next cannot interleave a send.
        byte[] msg = NetUtils2.buildLoginPacket(context, apDeviceNetwork.getDeviceId(), apDeviceNetwork.getSsidName(),
                apDeviceNetwork.getSsidPwd(), apDeviceNetwork.getSsidType(), apDeviceNetwork.getDeviceUserPwd());
        try {
            // The listener on port 8899 is started before the send, so it is already running when
            // the packet goes out.
            UDPApHander.getInstance(context).startListner(8899);
            UDPApHander.getInstance(context).send(msg, 8899, apDeviceNetwork.getDeviceId());
        } catch (Exception e) {
            // A failure is only printed; the caller still moves on to the waiting page and nothing
            // is retried.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the settings screen in switch mode resends the AP-mode command when the
        // last currentWifi check found the device network.
        if (isConnectingAp && isSwitchSingle) {
            showApStartLoading();
            String ip = Utils.getAPDeviceIp(context);
            String realIP = ip.substring(ip.lastIndexOf(".") + 1, ip.length());
            DeviceCommander.getInstance().setApMode(apDeviceNetwork.getDeviceId(), "0", 1, Utils.ipToIntValue(Utils.getAPDeviceNetAddress(context)));
        }
        // In the normal path, after credentials were sent and the static flag is still false, this
        // opens the waiting page and finishes the host activity.
        if (isConnectedAp && !isSwitchSingle && !isEnterWait) {
            enterWaitApConnectWifi();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the dialog timers so that no timeout toast fires after the fragment is destroyed.
        if (loadingdialog != null) {
            loadingdialog.cancelTimer();
        }
        if (apStartLoading != null) {
            apStartLoading.cancelTimer();
        }
        if (isRegFilter) {
            context.unregisterReceiver(br);
            isRegFilter = false;
        }
    }

    private void apStartSuccess() {
        // Looks up the record by the active user (NpcCommon.mThreeNum) and the network name; a new
        // record is inserted with mark 0, and an existing one has its mark reset to 0.
        ApDevice apDevice = DataManager.findApDeviceByActiveUserAndName(context, NpcCommon.mThreeNum,
                apDeviceNetwork.getApWifiName());
        if (apDevice == null) {
            apDevice = new ApDevice(NpcCommon.mThreeNum, apDeviceNetwork.getDeviceId(),
                    apDeviceNetwork.getApWifiName(), 0);
            DataManager.insertApDevice(context, apDevice);
        } else {
            apDevice.setApMark(0);
            DataManager.updateApDevice(context, apDevice);
        }
        Contact contact = new Contact();
        contact.contactName = apDeviceNetwork.getApWifiName();
        contact.contactId = apDeviceNetwork.getDeviceId();
        try {
            // If the address cannot be resolved, ipadressAddress stays unset and the flow still
            // goes on.
            contact.ipadressAddress = InetAddress.getByName(Utils.getAPDeviceIp(context));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        final Intent intent = new Intent();
        intent.setClass(context, ApModeMonitorActivity.class);
        IntentUtils.getInstance().changeApModeMoniterIntent(context, contact, intent);
        intent.putExtra("contact", contact);
        intent.putExtra("connectType", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The record is saved first; if the phone has already left the device network, nothing is
        // opened and this page stays.
        if (!WifiUtils.getInstance().isConnectWifi(apDeviceNetwork.getApWifiName())) {
            return;
        }
        context.startActivity(intent);
        T.showShort(context, R.string.set_wifi_success);
        finishActivity();
    }

    /**
     * 结束该页面
     */
    public void finishActivity() {
        // Result code 2 goes to whoever started the host activity.
        getActivity().setResult(2);
        getActivity().finish();
    }
}
