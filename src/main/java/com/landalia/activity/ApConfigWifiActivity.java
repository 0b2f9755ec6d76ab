/*
 * Collects the Wi-Fi name and password that a device being added should join, then requests a
 * network-configuration token from the IoTVideo SDK and opens the next pairing screen with
 * everything gathered. onCreate reads the intent extras, builds the UI, registers receivers and
 * checks location permission, and each onResume runs currentWifi to fill the name, saved password,
 * 5 GHz flag and encryption codes from the phone's connection and scan list. A Next click
 * validates the inputs, may route through warning dialogs, and ends in apNextStep, which calls
 * iotGetNetMatchId. On success the token callback picks ApModeListActivity,
 * UnableConnectWifiActivity or SendSoundWaveGuideActivity from connectType and the Android
 * version. The callback reads the fields wifiName, wifiPwd, type, devicePwd, mLocalIp, mac and
 * subEncryptType, so these must be set before the token request starts.
 */
package com.landalia.activity;

import com.quareza.R;

import android.Manifest;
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
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.adapter.ChooseWifiAdapter;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.entity.ApDeviceNetwork;
import com.landalia.entity.WifiInformation;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CheckEventUtil;
import com.landalia.utils.CheckRandomPwdUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.ChooseWifiDialog;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PromptDialog2;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.netconfig.data.NetMatchTokenResult;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.List;

/**
 * Screen in the add-device flow where the user confirms the network and password for the device;
 * all clicks go through onClick, which switches on the view id.
 */
public class ApConfigWifiActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ApConfigWifiActivity";
    public TextView tx_wifi_require;
    public Button next;
    public ImageView editClearIv;
    public EditText tx_wifiname;
    public CheckBox cb_eye1;
    public EditText et_wifi_pwd;
    public RelativeLayout rl_choosee_wifi;
    public ImageView back_btn;
    public String ssid;
    /**
     * Security class sent on to ApDeviceNetwork and WifiInformation: 1 for WEP, 2 for WPA, 0 when
     * neither marker is found in the scan capabilities; the Wi-Fi list dialog can also set it, and
     * the token callback raises 0 to 2 when a password was entered.
     */
    public int type = 0;
    /**
     * Copied from the inputs only when Next passes its first check; the token callback reads these
     * fields rather than the inputs, so edits made while the request is pending are not sent.
     */
    public String wifiName;
    public String wifiPwd;
    /**
     * Created on first open with the scan list of that moment; later opens only update its title
     * and the current network name.
     */
    public ChooseWifiDialog chooseWifiDialog;
    public Context context;
    /**
     * Shared by the 5 GHz, empty-password and short-password prompts; each prompt resets the
     * title, button texts and listeners, so only the last one configured is live.
     */
    public ConfirmOrCancelDialog confirmDialog;
    public PromptDialog2 promptDialog;
    /**
     * Set by currentWifi from the frequency of the matching scan result, or by a list selection;
     * when true, Next shows the 5 GHz warning before any password check.
     */
    public boolean is5GWifi = false;
    /**
     * Lets currentWifi ask for location permission only once, on a non-broadcast call with an
     * empty scan list.
     */
    public boolean isFirst = true;  // 是否是第一次启动
    /**
     * Guards unregisterReceiver in onDestroy, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    public boolean isRegFilter = false;

    /**
     * IPv4 address as an int from WifiInfo.getIpAddress, captured in currentWifi and passed into
     * WifiInformation.
     */
    public int mLocalIp;
    /**
     * Taken from the same WifiInfo as mLocalIp and passed into WifiInformation.
     */
    public String mac;
    public int subEncryptType; // 0 is a WEP security, 3 is a WPA-EAP security, 4 is a WPA-PSK security,
    // 6 is a WPA2-EAP security, 7 is a WPA2-PSK security, 8 is a WPA-EAP and WPA2-EAP security,
    // 9 is a WPA-PSK and WPA2-PSK security;

    public ConfirmDialog dialog;
    public ConfirmDialog errorDialog;
    public NormalDialog loadingDialog;
    /**
     * First element of CheckRandomPwdUtil.createRandomPassword(0), generated anew each time Next
     * passes the connectivity check and forwarded to the next screen.
     */
    public String devicePwd;
    public String visitorUserPwd;//分享设备密码（主设备密码）
    public String deviceId;//设备id（分享的设备id）
    public int fromType;//添加设备类型
    /**
     * When true, currentWifi leaves the password input empty instead of filling in the password
     * saved for the SSID.
     */
    public boolean clearPwd;
    /**
     * Defaults to 1 when the intent carries no extra; the token callback uses it to choose the
     * next screen.
     */
    public int connectType;//连接类型 1为AP配网，其他为声波配网
    /**
     * Containers whose selected state follows the focus of the name and password inputs.
     */
    public View wifiView, pwdView;

    /**
     * receiver的用途
     * ①检测WIFI状态（网络变化时重新获取当前连接的WIFI）
     * ②接收退出添加设备、配网失败的广播
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        // Connectivity changes rerun currentWifi with isBroadcast true, so the first-launch
        // permission prompt is never triggered from here; any exception is caught and printed so a
        // failed lookup does not escape onReceive.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                try {
                    currentWifi(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("com.quareza.EXIT_ADD_DEVICE")) {
                // Leaving add-device or a failed setup closes this screen as well.
                finish();
            } else if (action.equals("com.quareza.RADAR_SET_WIFI_FAILED")) {
                finish();
            }
        }
    };

    @Override
    public int getActivityInfo_2() {
        return 124;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_wifi);
        this.context = this;
        connectType = getIntent().getIntExtra("connectType", 1);
        fromType = getIntent().getIntExtra("fromType", 0);
        LogUtils.d(TAG, "fromType:" + fromType);
        visitorUserPwd = getIntent().getStringExtra("visitorUserPwd");
        deviceId = getIntent().getStringExtra("deviceId");
        clearPwd = getIntent().getBooleanExtra("clearPwd", false);

        LogUtils.d(TAG, "onCreate connectType：" + connectType);
        initUI();
        regFilter();
        // Paired with unRegConfigNetExitFilter in onDestroy.
        regConfigNetExitFilter();
        // With both location permissions already granted, this goes straight on to openGps.
        checkLocationPermission();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        wifiView = findViewById(R.id.tx_wifiname_layout);
        pwdView = findViewById(R.id.password_layout);
        editClearIv = findViewById(R.id.ic_edit_clear);
        tx_wifiname = findViewById(R.id.tx_wifiname);
        et_wifi_pwd = findViewById(R.id.et_wifi_pwd);
        tx_wifi_require = findViewById(R.id.tx_wifi_require);
        next = findViewById(R.id.next);
        rl_choosee_wifi = findViewById(R.id.rl_choosee_wifi);

        back_btn = findViewById(R.id.back_btn);
        cb_eye1 = findViewById(R.id.cb_eye1);
        
        next.setOnClickListener(this);
        editClearIv.setOnClickListener(this);
        rl_choosee_wifi.setOnClickListener(this);
        tx_wifi_require.setOnClickListener(this);
        back_btn.setOnClickListener(this);

        // Wraps the label's own text in u tags and parses it with Html.fromHtml so the
        // requirements link shows underlined.
        tx_wifi_require.setText(Html.fromHtml("<u>" + tx_wifi_require.getText().toString() + "</u>"));

        // Switching between plain and masked text, the cursor is put back at the end each time so
        // typing continues after the last character.
        cb_eye1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                /** 显示密码*/
                et_wifi_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                String pwdStr = et_wifi_pwd.getText().toString();
                et_wifi_pwd.setSelection(pwdStr.length());

            } else {
                /** 隐藏密码 */
                et_wifi_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                String pwdStr = et_wifi_pwd.getText().toString();
                et_wifi_pwd.setSelection(pwdStr.length());
            }
        });
        // The password starts out visible.
        cb_eye1.setChecked(true);

        // The cursor goes to the trimmed length, so with trailing spaces it lands before them: for
        // the name "Home " the length is 4 and the cursor sits after "Home".
        tx_wifiname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.d(TAG, "onFocusChange：" + hasFocus);
                if (hasFocus) {
                    String str_out_name = tx_wifiname.getText().toString().trim();
                    tx_wifiname.setSelection(str_out_name.length());
                    wifiView.setSelected(true);
                } else {
                    String str_out_name = tx_wifiname.getText().toString().trim();
                    tx_wifiname.setSelection(str_out_name.length());
                    wifiView.setSelected(false);
                }
            }
        });

        tx_wifiname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String wifiName = s.toString();
                // Any real name enables Next; the placeholder text for an unrecognized network
                // does not. Disabling is left to currentWifi.
                if (!TextUtils.isEmpty(wifiName) && !getString(R.string.unrecognized_wifi).equals(wifiName)) {
                    next.setEnabled(true);
                }
            }
        });

        et_wifi_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String pwdStr = et_wifi_pwd.getText().toString().trim();
                    et_wifi_pwd.setSelection(pwdStr.length());
                    pwdView.setSelected(true);
                } else {
                    String pwdStr = et_wifi_pwd.getText().toString().trim();
                    et_wifi_pwd.setSelection(pwdStr.length());
                    pwdView.setSelected(false);
                }
            }
        });

        et_wifi_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString();
                // The clear icon shows only while there is a password to clear.
                if (TextUtils.isEmpty(pwd)) {
                    editClearIv.setVisibility(View.GONE);
                } else {
                    editClearIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                LogUtils.d(TAG, "onNextClick");
                // 首先检测是否有配置网络
                if (!WifiUtils.getInstance().isConnectNetwork() || ApUtils.isApWifi(WifiUtils.getInstance().getConnectWifiName())) {
                    showConnectWifi();
                    return;
                }
                devicePwd = CheckRandomPwdUtil.createRandomPassword(0)[0];
                wifiName = tx_wifiname.getText().toString();
                wifiPwd = et_wifi_pwd.getText().toString();
                // The typed name is checked again because the field can be edited by hand.
                if (TextUtils.isEmpty(wifiName) || ApUtils.isApWifi(wifiName) || wifiName.equals(getResources().getString(R.string.unrecognized_wifi))) {
                    showConnectWifi();
                    return;
                } else if (is5GWifi) {  // 当前手机连接WIFI是5G频段时，弹出警示弹窗
                    showCheck5GDialog(wifiPwd);
                    return;
                } else {
                    if (TextUtils.isEmpty(wifiPwd)) {  // 没有输入密码
                        showEmptyPwdDialog(wifiPwd);
                        return;
                    }
                    // For example "abc1234" (7 characters) opens the short-password prompt, while
                    // "abcd1234" (8) goes on.
                    if (wifiPwd.length() > 0 && wifiPwd.length() < 8) {  // 设备需要密码（8位~20位）
                        showCheckPwdDialog();
                        return;
                    }
                }
                // Saved under the SSID, so choosing this network again later refills the password.
                SharedPreferencesManager.getInstance().putWifiPwd(context, wifiName, wifiPwd);
                apNextStep();
                break;
            case R.id.rl_choosee_wifi:
                LogUtils.d(TAG, "choose wifi");
                WifiManager wifiManager = (WifiManager) MyApp.app.getSystemService(Context.WIFI_SERVICE);
                // 获取周围热点
                List<ScanResult> list = wifiManager.getScanResults();
                if (list.size() > 0) {
                    String contentWifiName = tx_wifiname.getText().toString();
                    // On later opens the dialog keeps its first scan list and only gets the
                    // current name refreshed.
                    if (chooseWifiDialog == null) {
                        // 显示wifi列表
                        chooseWifiDialog = new ChooseWifiDialog(context, list, contentWifiName, false, true, false, wifiAdapterListener);
                    }
                    chooseWifiDialog.setTitle(getResources().getString(R.string.unrecognized_wifi));
                    chooseWifiDialog.setNowWifi(contentWifiName);
                    if (!chooseWifiDialog.isShowing()) {
                        chooseWifiDialog.show();
                    }
                } else {
                    // 是否wifi可用，再次申请定位权限
                    if (WifiUtils.isWifiConnected(context)) {
                        // Wi-Fi is connected but nothing was scanned, so location permission is
                        // requested again.
                        checkLocationPermission();
                    } else {
                        // 提示先配置网络
                        showConnectWifi();
                    }
                }
                break;
            case R.id.tx_wifi_require:
                LogUtils.d(TAG, "require WiFi");
                showWifiRequire();
                break;
            case R.id.back_btn:
                LogUtils.d(TAG, "onBackClick");
                finish();
                break;
            case R.id.ic_edit_clear:
                LogUtils.d(TAG, "editClear");
                // Clearing the text fires afterTextChanged, which hides this clear icon.
                et_wifi_pwd.setText("");
                break;
            default:
                break;
        }
    }


    /**
     * wifi列表响应事件
     */
    public ChooseWifiAdapter.ChooseWifiAdapterListener wifiAdapterListener = new ChooseWifiAdapter.ChooseWifiAdapterListener() {
        @Override
        public void wifiItemClick(String mSsid, int mType, boolean is5G, boolean ap) {
            if (chooseWifiDialog != null) {
                chooseWifiDialog.dismiss();
            }
            // 获取保存的密码
            String pwd = SharedPreferencesManager.getInstance().getWifiPwd(context, mSsid);
            et_wifi_pwd.setText(pwd);
            tx_wifiname.setText(mSsid);
            type = mType;
            is5GWifi = is5G;
        }
    };


    /**
     * 检查定位权限，没有则动态申请
     */
    public void checkLocationPermission() {
        LogUtils.d(TAG, "checkLocationPermission");
        // Both the coarse and fine location permissions must be held before scan results and the
        // SSID can be read.
        if (PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            openGps();
        } else {
            PermissionUtils.getPermissionCombined(this, new PermissionUtils.OnPermissionCombinedResult() {
                @Override
                public void onResult(int requestCode, PermissionUtils.PermissionResultType type) {
                    switch (type) {
                        case ACCEPT:
                            openGps();
                            break;
                        case REFUSE_ONCE:
                            String str = PermissionUtils.getHintStr(ApConfigWifiActivity.this, true, Manifest.permission.ACCESS_FINE_LOCATION);
                            if (!TextUtils.isEmpty(str)) {
                                T.show(ApConfigWifiActivity.this, str, 2000);
                            }
                            break;
                        case REFUSE_FOREVER:
                            // Repeated refusal callbacks in quick succession are ignored.
                            if (CheckEventUtil.isFastDoubleEvent()) {
                                return;
                            }
                            String keyString = "key_location_permission_show";
                            // The flag is stored under "key_location_permission_show1"; once it is
                            // set, a permanent refusal shows nothing more.
                            if (SharedPreferencesManager.getInstance().getBooleanData(context, keyString + "1")) {
                                return;
                            }
                            String str1 = PermissionUtils.getHintStr(ApConfigWifiActivity.this, false, Manifest.permission.ACCESS_FINE_LOCATION);
                            if (!TextUtils.isEmpty(str1)) {
                                PermissionUtils.showHintDialog(1, ApConfigWifiActivity.this, str1,
                                        new PermissionUtils.HintDialogCallBack() {
                                            @Override
                                            public void onCancel() {
                                                // Set only on cancel; confirming leaves the flag
                                                // clear, so the hint can come back on the next
                                                // permanent refusal.
                                                SharedPreferencesManager.getInstance().putBooleanData(context, keyString + "1", true);
                                            }

                                            @Override
                                            public void onConfirm() {
                                            }
                                        });
                            }
                            break;
                        default:
                            break;
                    }
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * 是否需要打开GPS
     */
    private void openGps() {
        LogUtils.d(TAG, "openGps");
        // Android 6.0及以上需要开启GPS定位服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.isOpenGps(context)) {
            PermissionUtils.showOpenGPSDialog(context);
        }

        FList.getInstance().searchApDevice();
    }


    /**
     * 获取当前连接的WIFI的名称，并显示
     */
    public void currentWifi(boolean isBroadcast) {
        LogUtils.d(TAG, "currentWifi  isBroadcast：" + isBroadcast);
        WifiInfo wifiInfo = WifiUtils.getInstance().getConnectWifiInfo();
        if (null != wifiInfo && !TextUtils.isEmpty(wifiInfo.getSSID())) {
            ssid = wifiInfo.getSSID();
            mLocalIp = wifiInfo.getIpAddress();
            mac = wifiInfo.getMacAddress();
            // WifiInfo reports readable SSIDs in double quotes: "\"Home\"" has length 6, and
            // substring(1, 5) gives Home. The length check keeps at least one character between
            // the quotes.
            if (ssid.charAt(0) == '"' && ssid.length() >= 3) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            // Android reports <unknown ssid> when the name is withheld, for example without
            // location access; this value and "0x" leave the name unusable, so Next is disabled.
            if (ssid.equals("<unknown ssid>") || ssid.equals("0x")) {
                tx_wifiname.setText(getResources().getString(R.string.unrecognized_wifi));
                next.setEnabled(false);
                T.showLong(context, R.string.please_access_wifi);
                return;
            }
            String pwd = SharedPreferencesManager.getInstance().getWifiPwd(context, ssid);
            if (!ApUtils.isApWifi(ssid)) {
                tx_wifiname.setText(ssid);
                // 是否要清空WIFI密码
                if (!clearPwd) {
                    et_wifi_pwd.setText(pwd);
                } else {
                    et_wifi_pwd.setText("");
                }
                // The cursor moves to the end only when a saved password was actually filled in.
                if (!clearPwd && !TextUtils.isEmpty(pwd)) {
                    et_wifi_pwd.setSelection(pwd.length());
                }
                List<ScanResult> lists = WifiUtils.getInstance().getLists();
                // On the first non-broadcast call with no scan results, permission is requested
                // once and the method returns before Next is enabled. Later calls fall through and
                // enable Next even without results.
                if ((lists == null || lists.size() == 0) && isFirst && !isBroadcast) {
                    checkLocationPermission();
                    isFirst = false;
                    return;
                }
                next.setEnabled(true);
                if (lists == null) {
                    return;
                }
                // Every result with the same SSID is examined, so with several access points
                // sharing a name the last match decides the flags.
                for (int i = 0; i < lists.size(); i++) {
                    ScanResult scanResult = lists.get(i);
                    if (scanResult.SSID.equals(ssid)) {
                        is5GWifi = Utils.is5GWifi(scanResult.frequency);
                        // Capabilities strings start with a bracket, as in "[WPA2-PSK-CCMP][ESS]",
                        // so a marker found at index 1 or later counts.
                        if (scanResult.capabilities.indexOf("WPA") > 0) {
                            type = 2;
                        } else if (scanResult.capabilities.indexOf("WEP") > 0) {
                            type = 1;
                        } else {
                            type = 0;
                        }
                        boolean isSupportWjwz = false;
                        boolean isSupportWok = false;
                        boolean isSupportOk = false;
                        boolean isSupportOqok = false;
                        // PSK markers are checked before EAP ones.
                        // "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" gives 9, and "[WPA2-EAP-CCMP][ESS]"
                        // gives 6.
                        if (scanResult.capabilities.contains("WPA-PSK")) isSupportWjwz = true;
                        if (scanResult.capabilities.contains("WPA2-PSK")) isSupportWok = true;
                        if (scanResult.capabilities.contains("WPA-EAP")) isSupportOk = true;
                        if (scanResult.capabilities.contains("WPA2-EAP")) isSupportOqok = true;
                        if (scanResult.capabilities.contains("WEP")) subEncryptType = 0;
                        if (isSupportWjwz && isSupportWok) {
                            subEncryptType = 9;
                        } else if (isSupportWok) {
                            subEncryptType = 7;
                        } else if (isSupportWjwz) {
                            subEncryptType = 4;
                        } else if (isSupportOk && isSupportOqok) {
                            subEncryptType = 8;
                        } else if (isSupportOqok) {
                            subEncryptType = 6;
                        } else if (isSupportOk) {
                            subEncryptType = 3;
                        } else {
                            // A matching network with none of the four markers, such as an open
                            // one, ends the method here. subEncryptType keeps its earlier value,
                            // or 0 when a WEP marker was just seen.
                            return;
                        }
                    }
                }
            } else {
                // 如果连上了AP设备，那就不填了这个wifi
                tx_wifiname.setText(getResources().getString(R.string.unrecognized_wifi));
                next.setEnabled(false);
                T.showLong(context, R.string.please_access_wifi);
            }
        } else {
            // No connection info or an empty SSID.
            tx_wifiname.setText(getResources().getString(R.string.unrecognized_wifi));
            next.setEnabled(false);
            T.showLong(context, R.string.please_access_wifi);
        }
    }

    /**
     * 注册广播监听
     */
    private void regFilter() {
    	LogUtils.d(TAG, "register filter");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.quareza.EXIT_ADD_DEVICE");
        intentFilter.addAction("com.quareza.RADAR_SET_WIFI_FAILED");
        registerReceiver(br, intentFilter);
        isRegFilter = true;
    }

    /**
     * 下一步，获取配网token后进入AP流程或者声波流程
     */
    private void apNextStep() {
        LogUtils.d(TAG, "apNextStep");
        if (Utils.isFastDoubleClick()) {
            return;
        }

        saMat(connectType);
        iotGetNetMatchId();
    }

    /**
     * Needs an active account: without one it returns silently, with no loading dialog or error
     * shown. The account's IoTVideo access id is used to request the token, and a loading dialog
     * stays up until one of the callbacks dismisses it.
     */
    private void iotGetNetMatchId(){
        LogUtils.d(TAG, "iotGetNetMatchId:" + connectType);

        Account activeAccountInfo = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
        if (activeAccountInfo == null) {
            return;
        }
        String aId = activeAccountInfo.iotVideoAccessId;
        if (loadingDialog == null) {
            loadingDialog = new NormalDialog(context);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoadingDialog();
        }
        IoTVideoSdk.getNetConfig().getNetConfigToken(aId, null, new IResultListener<NetMatchTokenResult>() {
            @Override
            public void onError(int i, String s) {
                // On failure the loading dialog is closed before the error dialog opens, so the
                // two are never shown together.
                LogUtils.e(TAG, "getNetConfigToken error:" + i + ",errorMsg:" + s);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showGetTokenFailedDialog();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetMatchTokenResult netMatchTokenResult) {
                // The log prints true when the result is null.
                LogUtils.d(TAG, "getNetConfigToken success:" + (netMatchTokenResult == null));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (netMatchTokenResult != null && !TextUtils.isEmpty(netMatchTokenResult.getToken())) {
                    LogUtils.d(TAG, "iotGetNetMatchId token is not null,wifiName:" + wifiName);
                    // Records the time the token was obtained, in milliseconds, under
                    // "GEN_CONFIG_NET_TOKEN".
                    SharedPreferencesManager.getInstance().putLongData(context, "GEN_CONFIG_NET_TOKEN",System.currentTimeMillis());
                    // A network seen as open (type 0) but given a password is sent as WPA (type
                    // 2).
                    if (!TextUtils.isEmpty(wifiPwd) && type == 0) {
                        type = 2;
                    }
                    ApDeviceNetwork apDeviceNetwork = new ApDeviceNetwork("", "", wifiName, wifiPwd, type, devicePwd, "");
                    apDeviceNetwork.setNetMatchToken(netMatchTokenResult.getToken());
                    WifiInformation wifiInformation = new WifiInformation(wifiName, wifiPwd, type, mLocalIp, mac, subEncryptType);
                    if (connectType == 1) {
                        Intent intent;
                        // Below Android 10 (API 29) the token and devicePwd go as separate extras;
                        // from Android 10 they travel inside apDeviceNetwork, together with the
                        // visitor password and device id.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            //AP配网匹配手机端，页面跳转 旧流程
                            intent = new Intent(context, ApModeListActivity.class);
                            intent.putExtra("fromType", fromType);
                            intent.putExtra("connectType", connectType);
                            intent.putExtra("WifiInformation", wifiInformation);
                            intent.putExtra("iot_device_net_token",netMatchTokenResult.getToken());
                            intent.putExtra("devicePwd",devicePwd);
                        } else {
                            //AP配网匹配手机端，页面跳转 Android 10
                            intent = new Intent(context, UnableConnectWifiActivity.class);
                            intent.putExtra("fromType", fromType);
                            intent.putExtra("connectType", connectType);
                            intent.putExtra("apDeviceNetwork", apDeviceNetwork);
                            intent.putExtra("visitorUserPwd", visitorUserPwd);
                            intent.putExtra("deviceId", deviceId);
                            intent.putExtra("WifiInformation", wifiInformation);
                        }
                        startActivity(intent);
                    } else {
                        //声波配网匹配手机端，页面跳转
                        Intent intent = new Intent(context, SendSoundWaveGuideActivity.class);
                        intent.putExtra("connectType", connectType);
                        intent.putExtra("visitorUserPwd", visitorUserPwd);
                        intent.putExtra("WifiInformation", wifiInformation);
                        intent.putExtra("deviceId", deviceId);
                        intent.putExtra("fromType", fromType);
                        intent.putExtra("devicePwd", devicePwd);
                        intent.putExtra("iot_device_net_token",netMatchTokenResult.getToken());
                        startActivity(intent);
                    }
                }else {
                    // A null result or an empty token is handled like an error.
                    showGetTokenFailedDialog();
                }
            }
        });
    }

    private void dismissErrorDialog(){
        if(errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    /**
     * The dialog is created once and reused; its confirm listener is attached after it is shown
     * and only closes it.
     */
    private void showGetTokenFailedDialog() {
        if (errorDialog == null) {
            errorDialog = new ConfirmDialog(this);
        }
        errorDialog.setTitle(R.string.token_failed);
        if(!errorDialog.isShowing()){
            errorDialog.show();
        }
        errorDialog.setOnComfirmClickListener(v -> dismissErrorDialog());
    }

    /**
     * 当前WIFI为5G频段时的提示弹窗(可继续添加，也可取消)
     *
     * @param pwd 输入的WIFI密码
     */
    private void showCheck5GDialog(String pwd) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmOrCancelDialog(this.context, R.color.dialog_btn_blue, R.color.dialog_btn_dark);
        }
        confirmDialog.setTitle(getResources().getString(R.string.not_surpport_5G));

        confirmDialog.setTextYes(getResources().getString(R.string.continues));
        confirmDialog.setTextNo(getResources().getString(R.string.cancel));

        confirmDialog.setOnYesClickListener(v -> {
            if (TextUtils.isEmpty(pwd)) {  // 没有输入密码
                showEmptyPwdDialog(pwd);
                return;
            }
            if (pwd.length() > 0 && pwd.length() < 8) {  // 设备需要密码（8位~20位）
                showCheckPwdDialog();
                return;
            }
            apNextStep();
        });

        confirmDialog.setOnNoClickListener(v -> {
            confirmDialog.dismiss();
        });

        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 未输入密码时的提示弹窗(可继续添加，也可取消)
     *
     * @param pwd 输入的WIFI密码
     */
    private void showEmptyPwdDialog(String pwd) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmOrCancelDialog(this.context, R.color.dialog_btn_blue, R.color.dialog_btn_dark);
        }
        confirmDialog.setTitle(getResources().getString(R.string.no_pwd_tips));

        confirmDialog.setTextYes(getResources().getString(R.string.add_continued));
        confirmDialog.setTextNo(getResources().getString(R.string.cancel));

        confirmDialog.setOnYesClickListener(v -> {
            if (pwd.length() > 0 && pwd.length() < 8) {  // 设备需要密码（8位~20位）
                showCheckPwdDialog();
                return;
            }
            apNextStep();
        });

        confirmDialog.setOnNoClickListener(v -> {
            confirmDialog.dismiss();
        });

        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 配网wifi密码长度为8位~20位
     */
    private void showCheckPwdDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmOrCancelDialog(this.context, R.color.dialog_btn_blue, R.color.dialog_btn_dark);
        }
        confirmDialog.setTitle(getResources().getString(R.string.curr_pwd_invalid));

        confirmDialog.setTextYes(getResources().getString(R.string.continued_next));
        confirmDialog.setTextNo(getResources().getString(R.string.cancel));

        confirmDialog.setOnYesClickListener(v -> apNextStep());

        confirmDialog.setOnNoClickListener(v -> {
            confirmDialog.dismiss();
        });

        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 提醒wifi要求
     */
    private void showWifiRequire() {
        LogUtils.d(TAG, "showWifiRequire");
        String title = getResources().getString(R.string.wifi_so_2_4);
        String content = getResources().getString(R.string.wifi_rule);
        if (promptDialog == null) {
            promptDialog = new PromptDialog2(this.context, title, content);
        }
        if (!promptDialog.isShowing()){
            promptDialog.show();
        }
    }

    /**
     * 提醒连接wifi
     */
    private void showConnectWifi() {
        LogUtils.d(TAG, "showConnectWifiDialog");
        T.showLong(this.context, R.string.please_access_wifi);
    }

    /**
     * activity销毁时回收资源
     * 回收接受者
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
        unRegConfigNetExitFilter();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        dismissErrorDialog();
    }

    /**
     * 生命周期
     * onResume中检测返回时的wifi是否改变
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        currentWifi(false);
    }

    /**
     * 销毁所有弹窗
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(TAG, "onStop");
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        if (chooseWifiDialog != null && chooseWifiDialog.isShowing()) {
            chooseWifiDialog.dismiss();
        }
    }

    /**
     * AP配网SoundWave配网点击下一步事件统计
     * @param connectType 连接类型
     */
    private void saMat(int connectType) {
        SaCalculateUtil.configWifi("AddDev_ReadyNextStepClick",fromType,connectType);
    }

}
