/*
 * Collects the home Wi-Fi name and password and hands them to a device along one of three paths,
 * chosen by the "connectType" intent extra. Path 0 initialises the sound-wave SDK and opens
 * DeviceReadyActivity with the SSID, password, auth mode and local IP. Path 1 opens
 * ApModeListActivity with the chosen network and a generated device password. Path 2 locks the
 * device over HTTP, joins the device's own hotspot, sends a UDP login packet and moves to
 * WaitApConnectWifiActivity; from the same screen the user can instead switch the device to single
 * mode, which ends in ApModeMonitorActivity. Two receivers drive these steps: br lives from
 * onCreate to onDestroy, apBr from onResume to onPause. The fields ssidName, ssidPwd, ssidType,
 * devicePwd and visitorUserPwd are filled by next() and the lock reply, and read later when the
 * packet and the hand-off objects are built.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.ApModeMonitorActivity;
import com.landalia.adapter.ChooseWifiAdapter.ChooseWifiAdapterListener;
import com.landalia.data.APContact;
import com.landalia.data.ApDevice;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.ApDeviceNetwork;
import com.landalia.entity.LocalDevice;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CheckRandomPwdUtil;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.ChooseWifiDialog;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.LocationPermissionSettingDialog;
import com.landalia.widget.LocationPermissionSettingDialog.OnSettingClick;
import com.landalia.widget.MyPassLinearLayout;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PromptDialog;
import com.landalia.widget.PwdTextView;
import com.cydara.entity.LockDeviceBindMasterResult;
import com.cydara.subscribers.SubscriberListener;
import com.lsemtmf.genersdk.tools.SettingManager;
import com.lsemtmf.genersdk.tools.commen.PreventViolence;
import com.lsemtmf.genersdk.tools.emtmf.EMTMFSDK;
import com.cydara.http.HttpMethods;
import sdk.device.core.DeviceCommander;
import app.netconfig.NetUtils2;
import com.landalia.utils.UDPApHander;
import com.quareza.R;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public class ConfigureDeviceWiFiActivity extends BaseActivity implements OnClickListener {
    ImageView back_btn;
    private RelativeLayout rlPwd;
    private TextView tx_wifi_require;
    Button bt_next;
    SettingManager settingManager;
    /**
     * Password field text captured on each next() press; the confirm-dialog callbacks read this
     * field when clicked, so they see the value from the latest press.
     */
    String wifiPwd;
    private TextView tx_wifi_name;
    private TextView tx_connect_wifi;
    private RelativeLayout rl_wifi;
    private TextView tx_wifi;
    private Context mContext;
    boolean isWpaPsk;
    boolean isWpa2Psk;
    boolean isWpaEap;
    boolean isWpa2Eap;
    boolean isRegFilter = false;
    PwdTextView edit_pwd;
    private boolean isWifiOpen = false;
    int type;
    /**
     * IP address from WifiInfo in Android's int form, passed on unchanged as the "LocalIp" extra
     * for path 0.
     */
    int mLocalIp;
    /**
     * Target network password, copied from wifiPwd in next() for paths 1 and 2; it goes into the
     * UDP login packet and into every ApDeviceNetwork built here.
     */
    String ssidPwd;
    /**
     * Encryption class of the target network: currentWifi sets 2 for WPA, 1 for WEP and 0
     * otherwise, while the picker sets its own encryption mode. It becomes ssidType when next()
     * accepts the network.
     */
    int currentType = 2;
    private boolean isWifiEncrypt = false;
    /**
     * Set from the scan frequency or from the picker. Paths 0 and 1 show a warning but let the
     * user continue on 5G; path 2 refuses.
     */
    boolean is5GWifi = false;
    /**
     * Becomes true only after the user confirms the single-mode switch, and connectApWifiAndsend
     * resets it to false. It decides which branch br takes once the phone joins the device
     * hotspot.
     */
    boolean isSwitchSingle = false;
    boolean isApRegFilter = false;
    String ssidName;
    EditText et_device_pwd;
    RelativeLayout r_device_pwd;
    TextView tx_title;
    String ssid;
    TextView tx_ap_mode;
    /**
     * Selects the flow (0, 1 or 2) and defaults to 0 when the extra is missing; any other value
     * makes next() do nothing.
     */
    int connectType;
    ConfirmOrCancelDialog apdialog;
    boolean isFirst = true;//first time not gps dialog
    /**
     * SSID of the device's hotspot. The contact id is also derived from it through
     * ApUtils.wifiNameSubToContactID.
     */
    String apWifiName;
    NormalDialog apStartLoading;
    /**
     * Device id from the intent. It is used for the HTTP lock, as the UDP target and as the
     * contact id on the monitor screen.
     */
    String apDeciceid;
    LinearLayout ll_ap;
    TextView tx_creat_pwd;
    int ssidType;
    /**
     * Regenerated on every path 1 or 2 press as the first entry of
     * CheckRandomPwdUtil.createRandomPassword(0), so each attempt sends a fresh value.
     */
    String devicePwd;
    /**
     * Plain visitor password chosen by randomCreatePwd after a successful lock, and carried in
     * ApDeviceNetwork.
     */
    String visitorUserPwd;
    /**
     * Byte auth-mode codes. currentWifi picks one of them into mAuthMode, which path 0 sends as
     * the "type" extra.
     */
    private byte AuthModeAutoSwitch = 2;
    private byte AuthModeOpen = 0;
    private byte AuthModeShared = 1;
    private byte AuthModeWPA = 3;
    private byte AuthModeWPAPSK = 4;
    private byte AuthModeWPANone = 5;
    private byte AuthModeWPA2 = 6;
    private byte AuthModeWPA2PSK = 7;
    private byte AuthModeWPA1WPA2 = 8;
    private byte AuthModeWPA1PSKWPA2PSK = 9;
    /**
     * 通讯模式
     */
    private byte mAuthMode;
    /**
     * wifi提示框
     */
    ChooseWifiDialog chooseWifiDialog;

    /**
     * One shared confirm dialog that every branch of next() reuses; the isShowing checks before
     * each rebuild stop repeated taps from stacking dialogs.
     */
    private ConfirmOrCancelDialog confirmDialog;
    ConfirmDialog dialog, bounddialog;
    /**
     * Second form of the visitor password from randomCreatePwd: either entry [1] of a generated
     * pair or the encryptPassword result of the decoded key.
     */
    String visitorPwd;
    /**
     * Loading dialog for the lock-and-connect attempt on path 2. While it shows, currentWifi skips
     * refreshing, and br may send the login packet once the hotspot is joined.
     */
    NormalDialog loadingdialog;
    private LocationPermissionSettingDialog settingDialog;
    /**
     * Set as soon as initSDK is called. onDestroy exits the SDK only while it is still true, and
     * the success broadcast clears it first, so a successful configuration skips that exit.
     */
    public boolean isInitEMTMFSDK = false;
    private MyPassLinearLayout llPass;
    private PromptDialog promptDialog;
    /**
     * 监测是否锁定成功
     */
    boolean isLockSuccess = false;
    TextView tx_need_wifi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole configuration, since several steps wait up to 20 s for
        // the device.
        Utils.setKeepScreenOn(getWindow());
        mContext = this;
        setContentView(R.layout.activity_radar_add);
        // All three extras must be read before initComponent, because showUIbyConnectType inside
        // it reads connectType.
        apWifiName = getIntent().getStringExtra("apWifiName");
        apDeciceid = getIntent().getStringExtra("apDeciceid");
        connectType = getIntent().getIntExtra("connectType", 0);
        initComponent();
        // br is registered before currentWifi runs, so connectivity changes after this first read
        // also refresh the UI.
        regFilter();
        currentWifi();

    }

    /**
     * 实例化组件
     */
    public void initComponent()
    {
        edit_pwd = (PwdTextView) findViewById(R.id.edit_pwdeditext);
        edit_pwd.setChangeAble(true);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        bt_next = (Button) findViewById(R.id.next);
        rlPwd = (RelativeLayout) findViewById(R.id.layout_pwd);
        tx_wifi_require = (TextView) findViewById(R.id.tx_wifi_require);
        tx_wifi_name = (TextView) findViewById(R.id.tx_wifi_name);
        tx_connect_wifi = (TextView) findViewById(R.id.tx_connect_wifi);
        rl_wifi = (RelativeLayout) findViewById(R.id.rl_wifi);
        tx_wifi = (TextView) findViewById(R.id.tx_wifi);
        tx_title = (TextView) findViewById(R.id.tx_title);
        tx_ap_mode = (TextView) findViewById(R.id.tx_ap_mode);
        tx_need_wifi = (TextView) findViewById(R.id.tx_need_wifi);
        // Builds a two-part label: the network requirement at text_size_set, then the 5G note in
        // parentheses at text_size_10, merged by Utils.getTwoColorSizeStyleString.
        String s1 = getResources().getString(R.string.camera_need_network);
        String s2 = "(" + getResources().getString(R.string.not_support_5g_network) + ")";
        tx_need_wifi.setText(Utils.getTwoColorSizeStyleString(s1, s2, (int) getResources().getDimension(R.dimen.text_size_set), (int) getResources().getDimension(R.dimen.text_size_10)));
        bt_next.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        tx_wifi_require.setOnClickListener(this);
        rl_wifi.setOnClickListener(this);
        tx_ap_mode.setOnClickListener(this);
        //设置下划线
        tx_wifi_require.setText(Html.fromHtml("<u>" + tx_wifi_require.getText().toString() + "</u>"));
        ll_ap = (LinearLayout) findViewById(R.id.ll_ap);
        tx_creat_pwd = (TextView) findViewById(R.id.tx_creat_pwd);
        r_device_pwd = (RelativeLayout) findViewById(R.id.r_device_pwd);
        et_device_pwd = (EditText) findViewById(R.id.et_device_pwd);
        llPass = (MyPassLinearLayout) findViewById(R.id.ll_p);
        llPass.setEditextListener(et_device_pwd);
        // Must run last, after every view used for visibility has been looked up.
        showUIbyConnectType();
    }

    /**
     * 通过连接类型让不同的控件显示或者隐藏
     */
    private void showUIbyConnectType() {
        // Path 0 only shows the phone's current SSID as text. Paths 1 and 2 show the tappable
        // picker row and the AP block, and only path 2 offers the single-mode switch. tx_creat_pwd
        // and r_device_pwd stay hidden in every case.
        if (connectType == 0) {
            tx_wifi_name.setVisibility(View.VISIBLE);
            rl_wifi.setVisibility(View.GONE);
            ll_ap.setVisibility(View.GONE);
            tx_ap_mode.setVisibility(View.GONE);
            tx_creat_pwd.setVisibility(View.GONE);
            r_device_pwd.setVisibility(View.GONE);
        } else {
            // INVISIBLE instead of GONE keeps the name's layout space, so the picker row sits in
            // the same place.
            tx_wifi_name.setVisibility(View.INVISIBLE);
            rl_wifi.setVisibility(View.VISIBLE);
            ll_ap.setVisibility(View.VISIBLE);
            if (connectType == 2) {
                tx_ap_mode.setVisibility(View.VISIBLE);
            } else {
                tx_ap_mode.setVisibility(View.GONE);
            }
            tx_creat_pwd.setVisibility(View.GONE);
            r_device_pwd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // apBr is registered on each resume and removed in onPause, so replies to the single-mode
        // start are handled only while this screen is in the foreground.
        regFilterAp();
    }

    /**
     * Registered once in onCreate and removed in onDestroy, so result and connectivity broadcasts
     * still arrive while another screen covers this one.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.RADAR_SET_WIFI_FAILED");// 雷达设置wifi 失败
        filter.addAction("com.quareza.RADAR_SET_WIFI_SUCCESS");
        filter.addAction("com.quareza.EXIT_ADD_DEVICE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 监听wifi是连接状态广播
        filter.addAction("com.quareza.NET_WORK_TYPE_CHANGE");
        registerAppReceiver(br, filter);
        isRegFilter = true;
    }

    public void regFilterAp() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.RET_AP_START");
        filter.addAction("com.quareza.ACK_RET_AP_START");
        filter.addAction("com.quareza.RET_DEVICE_NOT_SUPPORT");
        registerAppReceiver(apBr, filter);
        isApRegFilter = true;
    }

    /**
     * From TIRAMISU (API 33) the flag argument is available; RECEIVER_NOT_EXPORTED keeps other
     * apps from sending these actions to the receiver.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Handles the device's replies to the single-mode start command sent by setApMode.
     */
    BroadcastReceiver apBr = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only result 0 counts as success. Any other value leaves apStartLoading showing until
            // its 20 s timeout in showApStartLoading decides what happens next.
            if (action.equals("com.quareza.RET_AP_START")) {
                String contactId = intent.getStringExtra("contactId");
                int checkcode = intent.getIntExtra("result", -1);
                if (checkcode == 0) {
                    if (apStartLoading != null && apStartLoading.isShowing()) {
                        apStartLoading.dismiss();
                    }
                    apStartSuccess();
                }
            } else if (action.equals("com.quareza.ACK_RET_AP_START")) {
                String contactId = intent.getStringExtra("contactId");
                int checkcode = intent.getIntExtra("result", -1);
                // On result 9998 the same setApMode command is sent again, but only while
                // apStartLoading is still visible, so an attempt that was dismissed or timed out
                // is not restarted.
                if (checkcode == 9998) {
                    if (apStartLoading != null && apStartLoading.isShowing()) {
                        DeviceCommander.getInstance().setApMode(contactId, "0", 1,
                                Utils.ipToIntValue(Utils.getAPDeviceNetAddress(mContext)));
                    }
                }
            } else if (action.equals("com.quareza.RET_DEVICE_NOT_SUPPORT")) {
                // Ends the single-mode attempt at once instead of waiting for the timeout.
                if (apStartLoading != null && apStartLoading.isShowing()) {
                    apStartLoading.dismiss();
                }
                T.showShort(mContext, R.string.device_not_support);
            }
        }
    };
    BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Failure and exit close the screen with isInitEMTMFSDK unchanged, so onDestroy still
            // exits the SDK. Success clears the flag first, so that exit is skipped.
            if (action.equals("com.quareza.RADAR_SET_WIFI_FAILED") || action.equals("com.quareza.EXIT_ADD_DEVICE")) {
                finish();
            }
            else if (action.equals("com.quareza.RADAR_SET_WIFI_SUCCESS")) {
                isInitEMTMFSDK = false;
                finish();
            }
            else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Each connectivity change re-reads the network, unless a path 2 loading dialog is
                // showing, in which case currentWifi returns straight away.
                currentWifi();
            }
            else if (action.equals("com.quareza.NET_WORK_TYPE_CHANGE")) {
                // Only path 2 reacts, and only once the phone is on Wi-Fi and connected to the
                // device's hotspot named apWifiName.
                if (connectType == 2) {
                    if (NpcCommon.mNetWorkType == NpcCommon.NETWORK_TYPE.NETWORK_WIFI) {
                        //连接成功了，并发送密码出去
                        if (WifiUtils.getInstance().isConnectWifi(apWifiName)) {
                            // Single-mode branch. The visibility check happens when the 3000 ms
                            // delay is scheduled; after the delay, setApMode goes to the contact
                            // id derived from the hotspot name, with the hotspot's network address
                            // as an int.
                            if (isSwitchSingle) {
                                if (apStartLoading != null && apStartLoading.isShowing()) {
                                    //延时发送
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            String ip = Utils.getAPDeviceIp(mContext);
                                            String we = ip.substring(ip.lastIndexOf(".") + 1,
                                                    ip.length());
                                            String contactId = ApUtils.wifiNameSubToContactID(apWifiName);
                                            DeviceCommander.getInstance().setApMode(contactId, "0", 1,
                                                    Utils.ipToIntValue(Utils.getAPDeviceNetAddress(mContext)));
                                        }
                                    }, 3000);
                                }
                            } else {
                                // Binding branch. The dialog is showing only while a lock or
                                // connect attempt is in progress. Its timer is cancelled together
                                // with the dismiss so the 20 s timeout in showApLoading is not
                                // left running alongside this send.
                                if(loadingdialog != null && loadingdialog.isShowing()){
                                    loadingdialog.dismiss();
                                    loadingdialog.cancelTimer();
                                    sendApWifiMsg();
                                    enterWaitApConnectWifi();
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Reads the connected network, fills the name and the saved password, then scans for the
     * matching SSID to derive openness, 5G, encryption class and mAuthMode. It returns early
     * during a path 2 attempt, because the phone is then switching to the device hotspot and the
     * chosen home network must stay on screen.
     */
    public void currentWifi(){
        if(loadingdialog != null && loadingdialog.isShowing()){
            return;
        }
        WifiInfo wifiInfo = WifiUtils.getInstance().getConnectWifiInfo();
        if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.getSSID())) {
            tx_wifi.setText(getResources().getString(R.string.choose_wifi));
            return;
        }
        ssid = wifiInfo.getSSID();
        mLocalIp = wifiInfo.getIpAddress();
        // WifiInfo reports UTF-8 SSIDs in double quotes, e.g. "\"Home\"" becomes Home. The length
        // check needs at least one character between the quotes, and the earlier isEmpty test
        // guarantees charAt(0) exists.
        if (ssid.charAt(0) == '\"' && ssid.length() >= 3) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // WifiManager reports "<unknown ssid>" when the name is not available; that value and "0x"
        // both count as no usable network.
        if(ssid.equals("<unknown ssid>") || ssid.equals("0x")){
            tx_wifi.setText(getResources().getString(R.string.choose_wifi));
            return;
        }
        String pass = SharedPreferencesManager.getInstance().getWifiPwd(mContext, ssid);
        if (connectType == 0) {
            tx_wifi_name.setText(ssid);
            edit_pwd.setText(pass);
        } else {
            // A device hotspot is never offered as the target network, so on paths 1 and 2 the
            // picker prompt stays and no password is filled.
            if (ApUtils.isApWifi(ssid)) {
                tx_wifi.setText(getResources().getString(R.string.choose_wifi));
            } else {
                tx_wifi.setText(ssid);
                edit_pwd.setText(pass);
            }
        }
        List<ScanResult> wifiList = WifiUtils.getInstance().getLists();
        if (wifiList == null) {
            return;
        }
        // An empty scan list on the first pass brings up the location dialog, once per activity
        // instance and only on API 22 and above; below that, isFirst stays true.
        if (wifiList.size() <= 0 && isFirst) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                showOpenGpsDialog();
                isFirst = false;
            }
        }

        // Every scan entry with the same SSID is processed in turn, so a later entry, such as
        // another access point, overwrites the flags set by an earlier one.
        for (int i = 0; i < wifiList.size(); i++) {
            ScanResult scanInfo = wifiList.get(i);
            if (scanInfo.SSID.equals(ssid)) {
                if (Utils.isWifiOpen(scanInfo)) {//开放
                    type = 0;
                    isWifiOpen = true;
                } else {
                    type = 1;
                    isWifiOpen = false;
                }

                if (connectType == 0) {
                    int f = scanInfo.frequency;
                    is5GWifi = Utils.is5GWifi(f);
                } else {
                    if (!ApUtils.isApWifi(ssid)) {
                        // The capabilities string normally starts with a bracket, e.g.
                        // "[WPA2-PSK-CCMP][ESS]" gives indexOf("WPA") = 1, so currentType = 2;
                        // "[WEP][ESS]" gives currentType = 1.
                        if (scanInfo.capabilities.indexOf("WPA") > 0) {
                            currentType = 2;
                        } else if (scanInfo.capabilities.indexOf("WEP") > 0) {
                            currentType = 1;
                        } else {
                            currentType = 0;
                        }
                        // Despite the name, isWifiEncrypt holds Utils.isWifiOpen here, as the
                        // picker callback sets it from the encryption mode. In next it lets an
                        // empty password pass.
                        isWifiEncrypt = Utils.isWifiOpen(scanInfo);
                        int f = scanInfo.frequency;
                        is5GWifi = Utils.is5GWifi(f);
                    }
                }

                // "WPA2-PSK" does not contain "WPA-PSK", so the two flags are independent. For
                // example, "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" sets both, and mAuthMode becomes
                // AuthModeWPA1PSKWPA2PSK (9).
                isWpaPsk = scanInfo.capabilities.contains("WPA-PSK");
                isWpa2Psk = scanInfo.capabilities.contains("WPA2-PSK");
                isWpaEap = scanInfo.capabilities.contains("WPA-EAP");
                isWpa2Eap = scanInfo.capabilities.contains("WPA2-EAP");
                if (scanInfo.capabilities.contains("WEP")) {
                    mAuthMode = AuthModeOpen;
                }
                // PSK is checked before EAP, so a network that advertises both gets a PSK mode.
                // With neither, the break ends the whole scan loop; for "[WEP][ESS]" mAuthMode
                // keeps AuthModeOpen (0) from the WEP test above.
                if (isWpaPsk && isWpa2Psk) {
                    mAuthMode = AuthModeWPA1PSKWPA2PSK;
                } else if (isWpa2Psk) {
                    mAuthMode = AuthModeWPA2PSK;
                } else if (isWpaPsk) {
                    mAuthMode = AuthModeWPAPSK;
                } else if (isWpaEap && isWpa2Eap) {
                    mAuthMode = AuthModeWPA1WPA2;
                } else if (isWpa2Eap) {
                    mAuthMode = AuthModeWPA2;
                } else if (isWpaEap) {
                    mAuthMode = AuthModeWPA;
                } else {
                    break;
                }
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tx_ap_mode:
                // Ignores repeat taps while the single-mode prompt is already open.
                if (apdialog != null && apdialog.isShowing()) return;
                apdialog = new ConfirmOrCancelDialog(mContext);
                apdialog.setTitle(getResources().getString(R.string.switch_single_mode_prompt));
                apdialog.setTextNo(getResources().getString(R.string.cancel));
                apdialog.setTextYes(getResources().getString(R.string.confirm));
                apdialog.setOnYesClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        apdialog.dismiss();
                        // The flag must be set before connecting, so that br's handler takes the
                        // single-mode branch when the phone joins the hotspot.
                        isSwitchSingle = true;
                        connectAPAndSendStart();
                    }
                });
                apdialog.setOnNoClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        apdialog.dismiss();
                    }
                });
                apdialog.show();
                break;
            case R.id.next:
                next(v);
                break;
            case R.id.tx_wifi_require:
                // Builds the help dialog from a fresh layout each time, numbering the two reasons
                // set here as 1 and 4.
                if (promptDialog != null && promptDialog.isShowing()) return;
                promptDialog = new PromptDialog(mContext);
                promptDialog.setTitle(getResources().getString(R.string.camera_wifi_require));
                View vview = LayoutInflater.from(mContext).inflate(R.layout.dialog_wifi_require, null);
                TextView tx1 = (TextView) vview.findViewById(R.id.tx_reason1);
                TextView tx2 = (TextView) vview.findViewById(R.id.tx_reason4);
                tx1.setText("1." + getResources().getString(R.string.wifi_fail_reason1));
                tx2.setText("4." + getResources().getString(R.string.wifi_fail_reason4));
                promptDialog.addView(vview);
                promptDialog.show();
                break;
            case R.id.rl_wifi:
                // Reads fresh scan results. If the list is empty, a phone without Wi-Fi is asked
                // to connect, and a connected phone on API 22+ gets the location dialog; below API
                // 22 the picker opens with the empty list.
                WifiManager wifiManager = (WifiManager) MyApp.app.getSystemService(WIFI_SERVICE);
                List<ScanResult> lists = wifiManager.getScanResults();
                if (lists.size() <= 0) {
                    if (!WifiUtils.isWifiConnected(mContext)) {
                        showConnectWifiDialog();
                        return;
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            showOpenGpsDialog();
                            return;
                        }
                    }
                }

                // The picker is built once with wifiAdapterListener; later opens read the scan
                // results again and pass them in through setNowWifis.
                if (chooseWifiDialog == null) {
                    chooseWifiDialog = new ChooseWifiDialog(mContext, lists, "", false, true, false, wifiAdapterListener);
                } else {
                    wifiManager = (WifiManager) MyApp.app.getSystemService(WIFI_SERVICE);
                    List<ScanResult> list = wifiManager.getScanResults();
                    chooseWifiDialog.setNowWifis(list, "");
                }
                chooseWifiDialog.show();
                break;
        }
    }

    /**
     * Applies a network picked from the list, overriding what currentWifi derived. mAuthMode is
     * not touched here; only path 0 reads it, and path 0 hides the picker row.
     */
    private ChooseWifiAdapterListener wifiAdapterListener = new ChooseWifiAdapterListener() {

        @Override
        public void wifiItemClick(String wifiName, int encryptionMode, boolean is5G,
                                  boolean hasPws) {
            chooseWifiDialog.dismiss();
            String ps = SharedPreferencesManager.getInstance().getWifiPwd(mContext, wifiName);
            edit_pwd.setText(ps);
            tx_wifi.setText(wifiName);
            currentType = encryptionMode;
            is5GWifi = is5G;
            isWifiEncrypt = encryptionMode == 0;
        }
    };

    @Override
    public void onDestroy() {
        // br, the SDK and both loading timers are released here. apBr was already removed in
        // onPause.
        super.onDestroy();
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
        if (isInitEMTMFSDK) {
            EMTMFSDK.getInstance(mContext).exitEMTFSDK(mContext);
            isInitEMTMFSDK = false;
        }
        if (loadingdialog != null) {
            // Cancelling both timers stops a timeout listener from opening another screen after
            // this one is gone.
            loadingdialog.cancelTimer();
        }
        if(apStartLoading != null){
            apStartLoading.cancelTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isApRegFilter) {
            unregisterReceiver(apBr);
            isApRegFilter = false;
        }
    }

    /**
     * Only one instance at a time. After 20 s the timeout checks the lock first: without it, only
     * a message is shown. With the lock and the phone on the hotspot, it sends and moves on;
     * otherwise it opens the failure screen with isSwitchSingle false.
     */
    public void showApLoading() {
        if (loadingdialog != null && loadingdialog.isShowing()) {
            return;
        }
        loadingdialog = new NormalDialog(mContext);
        loadingdialog.showLoadingDialog();
        loadingdialog.setTimeOut(20 * 1000);
        loadingdialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
            @Override
            public void onTimeOut() {
                //如果成功锁定，连接，发送数据，否则提示不能锁定。
                if (!isLockSuccess) {
                    T.showShort(mContext, R.string.other_was_checking);
                    return;
                }
                if (WifiUtils.getInstance().isConnectWifi(apWifiName)) {
                    sendApWifiMsg();
                    enterWaitApConnectWifi();
                } else {
                    unableConnectApWifi(false);
                }
            }
        });
    }

    /**
     * Packs the current credential fields into ApDeviceNetwork, so it must run after next() and
     * randomCreatePwd have set them. It closes this screen after starting the wait screen.
     */
    private void enterWaitApConnectWifi() {
        Intent intent = new Intent(mContext, WaitApConnectWifiActivity.class);
        ApDeviceNetwork apDeviceNetwork = new ApDeviceNetwork(apDeciceid, apWifiName, ssidName, ssidPwd, ssidType, devicePwd, visitorUserPwd);
        intent.putExtra("apDeviceNetwork", apDeviceNetwork);
        intent.putExtra("connectType", connectType);
        startActivity(intent);
        finish();
    }

    /**
     * Each call creates a new dialog. On timeout, a phone still on the device hotspot only gets a
     * message; anywhere else it gets the failure screen in single-mode form.
     */
    public void showApStartLoading() {
        //ap开始判断显示加载框
        apStartLoading = new NormalDialog(mContext);
        apStartLoading.showLoadingDialog();
        apStartLoading.setTimeOut(20 * 1000);
        apStartLoading.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
            @Override
            public void onTimeOut() {
                String Wifiname = WifiUtils.getInstance().getConnectWifiName();
                if (!TextUtils.isEmpty(Wifiname) && Wifiname.equals(apWifiName)) {
                    T.showShort(MyApp.app, R.string.other_was_checking);
                    return;
                } else {
                    unableConnectApWifi(true);
                }
            }
        });
    }

    /**
     * 无法连接ap热点
     */
    private void unableConnectApWifi(boolean isSwitchSingle) {
        // Request code 1 matters: onActivityResult closes this screen when the failure screen
        // returns result 2.
        Intent intent = new Intent(mContext, UnableConnectWifiActivity.class);
        ApDeviceNetwork apDeviceNetwork = new ApDeviceNetwork(apDeciceid, apWifiName, ssidName, ssidPwd, ssidType, devicePwd, visitorUserPwd);
        intent.putExtra("apDeviceNetwork", apDeviceNetwork);
        intent.putExtra("connectType", connectType);
        intent.putExtra("isSwitchSingle", isSwitchSingle);
        startActivityForResult(intent, 1);
    }

    //发送ap消息
    public synchronized void sendApWifiMsg() {
        String wifiPwd = edit_pwd.getText().toString();
        // The packet uses the fields set by next() (ssidName, ssidPwd, ssidType, devicePwd) and
        // the device id, not the current text of the password field.
        byte[] apMode = NetUtils2.buildLoginPacket(mContext, apDeciceid, ssidName, ssidPwd, ssidType, devicePwd);
        try {
            // The listener on port 8899 starts before the send, so a reply arriving at once is not
            // missed. Failures are only logged, and callers move to the wait screen either way;
            // synchronized keeps the br and timeout paths from sending at the same time.
            UDPApHander.getInstance(mContext).startListner(8899);
            UDPApHander.getInstance(mContext).send(apMode, 8899, apDeciceid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void next(View v) {
        // Blocks repeat taps for 1000 ms and hides the keyboard before reading the password.
        PreventViolence.preventClick(mContext, v, 1000);
        Utils.hindKeyBoard(v);
        wifiPwd = edit_pwd.getText().toString();
        // Every branch that reaches the show call at the end has either assigned this variable or
        // returned earlier.
        ConfirmOrCancelDialog mconfirmDialog = null;
        //不同的处理
        if (connectType == 0) {
            if (!WifiUtils.isWifiConnected(mContext)) {
                showConnectWifiDialog();
                return;
            }
            // On 5G, path 0 warns but "keep adding" still saves the password and opens
            // DeviceReadyActivity with the same extras as the normal route.
            if (is5GWifi) {//5g
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    return;
                }
                confirmDialog = new ConfirmOrCancelDialog(mContext, R.color.selector_blue_text_button, R.color.selector_gray_text_button);
                confirmDialog.setTitle(getResources().getString(R.string.device_not_support_5g));
                confirmDialog.setTextYes(getResources().getString(R.string.keep_adding));
                confirmDialog.setTextNo(getResources().getString(R.string.guess_again));
                confirmDialog.setOnYesClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SharedPreferencesManager.getInstance().putWifiPwd(mContext, ssid, wifiPwd);
                        Intent intent = new Intent(mContext, DeviceReadyActivity.class);
                        intent.putExtra("ssidname", ssid);
                        intent.putExtra("wifiPwd", wifiPwd);
                        intent.putExtra("type", mAuthMode);
                        intent.putExtra("LocalIp", mLocalIp);
                        startActivity(intent);
                    }
                });
                confirmDialog.setOnNoClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        confirmDialog.dismiss();
                    }
                });
                mconfirmDialog = confirmDialog;
            } else {
                // An open network may continue with an empty password; any other network needs at
                // least one character.
                if (TextUtils.isEmpty(ssid) || ssid.equals("<unknown ssid>")) {
                    T.showShort(mContext, R.string.choose_wifi);
                    return;
                }
                if (!isWifiOpen) {
                    if (wifiPwd == null || wifiPwd.length() <= 0) {
                        T.showShort(mContext, R.string.input_wifi_pwd);
                        return;
                    }
                }
                EMTMFSDK emtfsdk = EMTMFSDK.getInstance(mContext);
                // The SDK is initialised on every press, and the flag is set whatever the result,
                // so onDestroy always exits it. -2 and -3 stop here; any other result continues.
                int res = emtfsdk.initSDK(mContext, "YOUR_EMTMF_ACCOUNT", "YOUR_EMTMF_ACCOUNT", "gm8135s-8136", "YOUR_EMTMF_APP_KEY");
                isInitEMTMFSDK = true;
                switch (res) {
                    case -2:
                        // 初始化声波SDK失败，请检查网络连接是否正常
                        if (!WifiUtils.isWifiConnected(mContext)) {
                            showConnectWifiDialog();
                        }
                        return;
                    case -3:
                        Log.e("leleTest",
                                "声波SDK初始化的参数非法,请检查SDK初始化时传入的参数是否正确");
                        return;
                }
                // An empty password, which can only happen on an open network here, asks for
                // confirmation first; a non-empty one is saved under the SSID and sent on
                // immediately.
                if (wifiPwd.equals("")) {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        return;
                    }
                    confirmDialog = new ConfirmOrCancelDialog(mContext, R.color.selector_blue_text_button, R.color.selector_gray_text_button);
                    confirmDialog.setTitle(getResources().getString(R.string.wifi_no_pwd));
                    confirmDialog.setTextYes(getResources().getString(R.string.confirm));
                    confirmDialog.setTextNo(getResources().getString(R.string.exit));
                    confirmDialog.setOnYesClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            SharedPreferencesManager.getInstance().putWifiPwd(mContext, ssid, wifiPwd);
                            Intent intent = new Intent(mContext, DeviceReadyActivity.class);
                            intent.putExtra("ssidname", ssid);
                            intent.putExtra("wifiPwd", wifiPwd);
                            intent.putExtra("type", mAuthMode);
                            intent.putExtra("LocalIp", mLocalIp);
                            startActivity(intent);
                        }
                    });
                    confirmDialog.setOnNoClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            confirmDialog.dismiss();
                        }
                    });
                    mconfirmDialog = confirmDialog;
                } else {

                    SharedPreferencesManager.getInstance().putWifiPwd(mContext, ssid, wifiPwd);

                    Intent intent = new Intent(this, DeviceReadyActivity.class);
                    intent.putExtra("ssidname", ssid);
                    intent.putExtra("wifiPwd", wifiPwd);
                    intent.putExtra("type", mAuthMode);
                    intent.putExtra("LocalIp", mLocalIp);
                    startActivity(intent);
                    return;

                }
            }
        }
        //ap
        else if (connectType == 1) {
            // Path 1 needs the phone on a network that is not a device hotspot. The target SSID
            // comes from tx_wifi, which is rejected when it is empty, a hotspot name or still the
            // "choose" prompt.
            if (!WifiUtils.getInstance().isConnectNetwork() || ApUtils.isApWifi(WifiUtils.getInstance().getConnectWifiName())) {
                showConnectWifiDialog();
                return;
            }
            devicePwd = CheckRandomPwdUtil.createRandomPassword(0)[0];
            String wifiSSId = tx_wifi.getText().toString();
            if (TextUtils.isEmpty(wifiSSId) || ApUtils.isApWifi(wifiSSId)
                    || wifiSSId.equals(getResources().getString(R.string.choose_wifi))) {
                //提示连接热点
                showConnectWifiDialog();
                return;
            }
            // The 5G warning copies name, password and type inside the "yes" callback, so the
            // values at click time are used.
            if (is5GWifi) {
                //提示是5g   不过还是可以连
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    return;
                }
                confirmDialog = new ConfirmOrCancelDialog(mContext, R.color.selector_blue_text_button, R.color.selector_gray_text_button);
                confirmDialog.setTitle(getResources().getString(R.string.device_not_support_5g));
                confirmDialog.setTextYes(getResources().getString(R.string.keep_adding));
                confirmDialog.setTextNo(getResources().getString(R.string.guess_again));
                confirmDialog.setOnYesClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ssidName = tx_wifi.getText().toString();
                        ssidPwd = wifiPwd;
                        ssidType = currentType;
                        Intent intent = new Intent(mContext, ApModeListActivity.class);
                        intent.putExtra("ssidName", ssidName);
                        intent.putExtra("ssidPwd", ssidPwd);
                        intent.putExtra("ssidType", ssidType);
                        intent.putExtra("devicePwd", devicePwd);
                        startActivity(intent);
                    }
                });
                confirmDialog.setOnNoClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        confirmDialog.dismiss();
                    }
                });
                mconfirmDialog = confirmDialog;
            } else if (isWifiEncrypt || (wifiPwd != null && wifiPwd.length() > 0)) {
                ssidName = tx_wifi.getText().toString();
                ssidPwd = wifiPwd;
                ssidType = currentType;
                if (wifiPwd.equals("")) {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        return;
                    }
                    confirmDialog = new ConfirmOrCancelDialog(mContext, R.color.selector_blue_text_button, R.color.selector_gray_text_button);
                    confirmDialog.setTitle(getResources().getString(R.string.wifi_no_pwd));
                    confirmDialog.setTextYes(getResources().getString(R.string.confirm));
                    confirmDialog.setTextNo(getResources().getString(R.string.exit));
                    confirmDialog.setOnYesClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(mContext, ApModeListActivity.class);
                            intent.putExtra("ssidName", ssidName);
                            intent.putExtra("ssidPwd", ssidPwd);
                            intent.putExtra("ssidType", ssidType);
                            intent.putExtra("devicePwd", devicePwd);
                            startActivity(intent);
                        }
                    });
                    confirmDialog.setOnNoClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            confirmDialog.dismiss();
                        }
                    });
                    mconfirmDialog = confirmDialog;
                } else {
                    // Saves the password under the target SSID before moving on, so currentWifi or
                    // the picker can fill it in next time.
                    SharedPreferencesManager.getInstance().putWifiPwd(mContext, ssidName, ssidPwd);
                    Intent intent = new Intent(this, ApModeListActivity.class);
                    intent.putExtra("ssidName", ssidName);
                    intent.putExtra("ssidPwd", ssidPwd);
                    intent.putExtra("ssidType", ssidType);
                    intent.putExtra("devicePwd", devicePwd);
                    startActivity(intent);
                    return;
                }
            } else {
                T.showShort(mContext, R.string.input_wifi_pwd);
                return;
            }
        } else if (connectType == 2) {
            // Same network checks as path 1, but a 5G target is refused outright because the
            // device must join it directly.
            if (!WifiUtils.getInstance().isConnectNetwork() || ApUtils.isApWifi(WifiUtils.getInstance().getConnectWifiName())) {
                showConnectWifiDialog();
                return;
            }

            String wifiSSId = tx_wifi.getText().toString();
            devicePwd = CheckRandomPwdUtil.createRandomPassword(0)[0];
            if (TextUtils.isEmpty(wifiSSId) || ApUtils.isApWifi(wifiSSId)
                    || wifiSSId.equals(getResources().getString(R.string.choose_wifi))) {
                //提示连接热点
                showConnectWifiDialog();
                return;
            }
            if (is5GWifi) {
                T.showShort(mContext, R.string.not_support_5g_network);
                return;
            } else if (isWifiEncrypt || (wifiPwd != null && wifiPwd.length() > 0)) {
                ssidName = tx_wifi.getText().toString();
                ssidPwd = wifiPwd;
                ssidType = currentType;
                if (wifiPwd.equals("")) {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        return;
                    }
                    confirmDialog = new ConfirmOrCancelDialog(mContext, R.color.selector_blue_text_button, R.color.selector_gray_text_button);
                    confirmDialog.setTitle(getResources().getString(R.string.wifi_no_pwd));
                    confirmDialog.setTextYes(getResources().getString(R.string.confirm));
                    confirmDialog.setTextNo(getResources().getString(R.string.exit));
                    confirmDialog.setOnYesClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            //锁定请求
                            showApLoading();
                            lockDeviceBindMaster(apDeciceid);
                        }
                    });
                    confirmDialog.setOnNoClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            confirmDialog.dismiss();
                        }
                    });
                    mconfirmDialog = confirmDialog;
                } else {
                    SharedPreferencesManager.getInstance().putWifiPwd(mContext, ssidName, ssidPwd);
                    // Same order as the confirm callback: loading dialog first, then the lock
                    // request.
                    showApLoading();
                    lockDeviceBindMaster(apDeciceid);
                    return;

                }
            } else {
                T.showShort(mContext, R.string.input_wifi_pwd);
                return;
            }

        } else {
            return;
        }
        // Shows whichever confirm dialog the branch above prepared.
        mconfirmDialog.show();


    }

    /**
     * Runs after a successful lock. If the phone is already on the hotspot it sends at once;
     * otherwise it starts the join and leaves the send to br's handler or to the loading timeout.
     * If the join cannot start, the failure screen opens.
     */
    private void connectApWifiAndsend() {
        isSwitchSingle = false;
        if (WifiUtils.getInstance().isConnectWifi(apWifiName)) {
            sendApWifiMsg();
            enterWaitApConnectWifi();
        } else {
            try {
                WifiUtils.getInstance().connectWifi(apWifiName, "", 2);
            } catch (Exception e) {
                //无法自动连接
                e.printStackTrace();
                unableConnectApWifi(false);
            }
        }
    }

    /**
     * If the phone is already on the hotspot, the start command goes out at once; otherwise br
     * sends it 3000 ms after the join. The loading dialog is shown in both cases so the timeout
     * can cover a join that never completes.
     */
    private void connectAPAndSendStart() {
        //ap的ip是一样的 判断是否已经连接上ap了
        if (WifiUtils.getInstance().isConnectWifi(apWifiName)) {
            //发送消息
            String ip = Utils.getAPDeviceIp(mContext);
            String we = ip.substring(ip.lastIndexOf(".") + 1, ip.length());
            String contactId = ApUtils.wifiNameSubToContactID(apWifiName);
            DeviceCommander.getInstance().setApMode(contactId, "0", 1,
                    Utils.ipToIntValue(Utils.getAPDeviceNetAddress(mContext)));
            showApStartLoading();
        } else {
            try {
                //连接ap
                WifiUtils.getInstance().connectWifi(apWifiName, "", 2);
                showApStartLoading();
            } catch (Exception e) {
                //无法自动连接
                e.printStackTrace();
                unableConnectApWifi(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 2 from the failure screen, opened with request code 1, closes this screen too;
        // other results leave it open.
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }
    }

    public void showOpenGpsDialog() {
        // The dialog and its listener are built once and reused; each button dismisses it after
        // its action.
        if (settingDialog == null) {
            settingDialog = new LocationPermissionSettingDialog(this);
            settingDialog.setOnSettingClickListener(new OnSettingClick() {
                @Override
                public void onOpenGpsClick(View v) {
                    PermissionUtils.goToOpenGps(ConfigureDeviceWiFiActivity.this);
                    settingDialog.dismiss();
                }

                @Override
                public void onGotoSettingClick(View v) {
                    PermissionUtils.goToAppSetting(ConfigureDeviceWiFiActivity.this);
                    settingDialog.dismiss();
                }

                @Override
                public void onConfirmClick(View v) {
                    settingDialog.dismiss();
                }
            });
        }
        if (!settingDialog.isShowing()) {
            settingDialog.show();
        }
    }

    /**
     * Shared "please connect" notice; the isShowing check stops duplicates when several checks
     * fail in a row.
     */
    private void showConnectWifiDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ConfirmDialog(mContext);
        dialog.setTitle(getResources().getString(R.string.please_connect_wifi));
        dialog.setGravity(Gravity.TOP);
        dialog.setTxButton(getResources().getString(R.string.i_get_it));
        dialog.show();
    }

    /**
     * 创建cgi锁住设备
     */
    private void lockDeviceBindMaster(final String contactId) {
        // HTTP lock on the device. On code "0" it records the config flag, marks the lock, derives
        // the visitor password and connects. Code "10905001" ends at the already-bound dialog.
        // Other codes and network errors only show a message, leaving the loading dialog for its
        // timeout, which reports that the lock did not succeed.
        HttpMethods.getInstance().lockDeviceBindMaster(contactId, new SubscriberListener<LockDeviceBindMasterResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(LockDeviceBindMasterResult result) {
                // Replies flagged by Utils.isTostCmd show their own text and skip the error-code
                // handling.
                if (Utils.isTostCmd(result)) {
                    T.showLong(mContext, Utils.GetToastCMDString(result));
                    return;
                }
                switch (result.getError_code()) {
                    case "0":
                        if (mContext == null) {
                            return;
                        }
                        String config = result.getConfig();
                        // Only a config value of exactly "1" stores true; null or any other value
                        // stores false for this contact.
                        if (config != null && config.equals("1")) {
                            SharedPreferencesManager.getInstance().putIsSendPwdToServer(mContext, contactId, true);
                        } else {
                            SharedPreferencesManager.getInstance().putIsSendPwdToServer(mContext, contactId, false);
                        }
                        // Must be set before connectApWifiAndsend, because the loading timeout
                        // checks it before sending anything.
                        isLockSuccess = true;
                        String guestKey = result.getGuestKey();
                        randomCreatePwd(guestKey);
                        connectApWifiAndsend();
                        break;
                    case "10905001":
                        //已经绑定过主人了
                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            loadingdialog.dismiss();
                        }
                        showAlreadyBoudDialog();
                        break;
                    case "10905004":
                        T.showShort(mContext, R.string.device_lock);
                        break;
                    case "10902012":
                        // The session error is only broadcast app-wide; this screen does nothing
                        // more with it.
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    default:
                        T.showShort(mContext, Utils.getErrorWithCode(R.string.operator_error, result.getError_code()));
                        break;
                }

            }

            @Override
            public void onError(String message, Throwable e) {
                // The loading dialog is not dismissed here, so its timeout still runs and shows
                // the lock message.
                T.showLong(mContext, Utils.getErrorWithCode(R.string.configuration_fail, message));
            }
        });
    }

    /**
     * With no guest key, a new pair from createRandomPassword(1) gives the plain form at [0] and
     * the second form at [1]. With a key, it is decoded using NpcCommon.mThreeNum; an empty or "0"
     * result falls back to a new pair, otherwise the decoded text and its encryptPassword form are
     * used.
     */
    private void randomCreatePwd(String guestKey) {
        if (TextUtils.isEmpty(guestKey)) {
            String[] pwds = CheckRandomPwdUtil.createRandomPassword(1);
            visitorUserPwd = pwds[0];
            visitorPwd = pwds[1];
        } else {
            String pwd = CheckRandomPwdUtil.checkDecodePwd(NpcCommon.mThreeNum, guestKey);
            if (TextUtils.isEmpty(pwd) || pwd.equals("0")) {
                String[] pwds = CheckRandomPwdUtil.createRandomPassword(1);
                visitorUserPwd = pwds[0];
                visitorPwd = pwds[1];
            } else {
                visitorUserPwd = pwd;
                visitorPwd = DeviceCommander.getInstance().encryptPassword(pwd);
            }

        }
    }


    private void showAlreadyBoudDialog() {
        if (bounddialog != null && bounddialog.isShowing()) {
            return;
        }
        // Confirming this dialog closes the screen, since a device that already has a master
        // cannot be bound here.
        bounddialog = new ConfirmDialog(mContext);
        bounddialog.setTitle(getResources().getString(R.string.has_bound));
        bounddialog.setGravity(Gravity.TOP);
        bounddialog.setTxButton(getResources().getString(R.string.i_get_it));
        bounddialog.setOnComfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bounddialog.show();
    }

    /**
     * ap开始成功进入ap监控界面
     */
    private void apStartSuccess() {
        // Looks up a stored AP device for the active user and hotspot name. An empty contact id
        // derived from the hotspot name stops here, after apBr has already dismissed the loading
        // dialog.
        ApDevice mApDevice;
        //先查找本地的ap设备有没有
        mApDevice = DataManager.findApDeviceByActiveUserAndName(mContext, NpcCommon.mThreeNum, apWifiName);
        String contactId = ApUtils.wifiNameSubToContactID(apWifiName);
        if (TextUtils.isEmpty(contactId)) {
            return;
        }
        LocalDevice localDevice = FList.getInstance().getLocalDeviceById(contactId);

        // A known encrypt type is passed straight on. Otherwise a LAN search starts and -1 is
        // passed, which goToApMonitor treats as unknown.
        if (localDevice != null && -1 != localDevice.getEncryptType()) {
            goToApMonitor(mApDevice, localDevice.getEncryptType());
        } else {
            FList.getInstance().searchLocalDevice();
            goToApMonitor(mApDevice, -1);
        }
    }

    /**
     * Inserts or updates the AP device with the encrypt type and mark 0, then builds the contact
     * for the monitor. The APContact row is updated only for a known type that differs; for -1 the
     * stored type configures the contact. For example, stored 1 and new -1 leave the row unchanged
     * and give the contact config 1.
     */
    private void goToApMonitor(ApDevice mApDevice, int deviceEncryptType) {
        //插入ap
        if (mApDevice == null) {
            mApDevice = new ApDevice(NpcCommon.mThreeNum, apDeciceid, apWifiName, 0);
            mApDevice.setDeviceEncryptType(deviceEncryptType);
            DataManager.insertApDevice(mContext, mApDevice);
        } else {
            mApDevice.setDeviceEncryptType(deviceEncryptType);
            mApDevice.setApMark(0);
            DataManager.updateApDevice(mContext, mApDevice);
        }

        Contact contact = new Contact();
        contact.contactName = apWifiName;
        contact.contactId = apDeciceid;
        contact.setConfigFunction(mApDevice.getDeviceEncryptType());
        APContact apContact = DataManager.findAPContactByActiveUserAndContactId(mContext, NpcCommon.mThreeNum, apDeciceid);
        if (apContact == null) {
            apContact = new APContact();
            apContact.contactId = apDeciceid;
            apContact.activeUser = NpcCommon.mThreeNum;
            apContact.APname = apWifiName;
            apContact.Pwd = "";
            apContact.deviceEncryptType = deviceEncryptType;
            DataManager.insertAPContact(mContext, apContact);
        } else {
            if (-1 != deviceEncryptType && deviceEncryptType != apContact.deviceEncryptType) {
                apContact.deviceEncryptType = deviceEncryptType;
                DataManager.updateAPContact(mContext, apContact);
            } else if (-1 == deviceEncryptType && -1 != apContact.deviceEncryptType) {
                //加密类型未知时沿用已保存的类型
                contact.setConfigFunction(apContact.deviceEncryptType);
            }
        }


        try {
            // If the hotspot IP cannot be resolved, the error is only logged and the contact is
            // sent without an address.
            contact.ipadressAddress = InetAddress.getByName(Utils.getAPDeviceIp(mContext));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setClass(mContext, ApModeMonitorActivity.class);
        IntentUtils.getInstance().changeApModeMoniterIntent(mContext, contact, intent);
        intent.putExtra("contact", contact);
        // The monitor always gets connectType 1, whatever value this screen received.
        intent.putExtra("connectType", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        T.showShort(mContext, R.string.set_wifi_success);
        finish();
    }

    @Override
    public int getActivityInfo_2() {
        // Fixed value returned to BaseActivity; it does not depend on connectType or any state
        // here.
        return 56;
    }

}
