/*
 * Sends a chosen Wi-Fi SSID and password to a device reached over its access point, and reports
 * the outcome to the caller through the activity result. onCreate reads the contact and isSetting
 * extras, builds the views and registers the broadcast receiver br. Picking a scanned network
 * through the chooser dialog fills the SSID and the encryption value. The setting button validates
 * the input and calls setApStaWifiInfo. The reply arrives later through br, which finishes with
 * RESULT_OK on success. Back gives RESULT_CANCELED and skip gives RESULT_FIRST_USER.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.landalia.adapter.ChooseWifiAdapter;
import com.landalia.data.ApDevice;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ChooseWifiDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.PwdTextView;
import com.jwsd.libzxing.R;

import sdk.device.core.DeviceCommander;
public class ApToSettingWifiActivity extends BaseActivity implements View.OnClickListener {


    public ImageView backBtn;
    public EditText edtWifi;
    public PwdTextView edtWifiPwd;
    public ImageView ivDown;
    public TextView txSkip;
    public Button btSetting;
    public Context context;
    public Contact contact;
    public ChooseWifiDialog chooseWifiDialog;
    public LinearLayout llWifi;
    /**
     * Set only by wifiAdapterListener from the picked scan entry; it stays 0 while the SSID is
     * typed by hand, so then no password length is enforced.
     */
    public int wifiEncryption;
    /**
     * Comes from the "isSetting" extra, -1 when absent; below 1 the skip link asks for
     * confirmation first, otherwise it finishes at once.
     */
    public int isSetting;
    @Override
    public int getActivityInfo_2() {
        return 99;
    }

    private void initComponent(){
        backBtn = (ImageView)findViewById(R.id.back_btn);
        llWifi = (LinearLayout) findViewById(R.id.ll_wifi);
        edtWifi = (EditText)findViewById(R.id.edt_wifi);
        edtWifiPwd = (PwdTextView)findViewById(R.id.edt_wifi_pwd);
        ivDown = (ImageView)findViewById(R.id.iv_down);
        txSkip = (TextView)findViewById(R.id.tx_skip);
        String content = txSkip.getText().toString();
        // Underlines the skip label by wrapping its layout text in a u tag and parsing the result
        // as HTML.
        txSkip.setText(Html.fromHtml("<u>" + content + "</u>"));
        btSetting = (Button)findViewById(R.id.bt_setting);

        edtWifiPwd.setChangeAble(true);
        backBtn.setOnClickListener(this);
        txSkip.setOnClickListener(this);
        btSetting.setOnClickListener(this);
        // Both the Wi-Fi row and the SSID field open the network chooser in onClick.
        llWifi.setOnClickListener(this);
        edtWifi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                // Hides the keyboard before leaving so it does not stay over the previous screen.
                Utils.hindKeyBoard(edtWifiPwd);
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.bt_setting:
                String wifiEdt = edtWifi.getText().toString();
                String pwdEdt = edtWifiPwd.getText().toString();
                // An empty SSID shows a prompt and returns before anything is sent.
                if(wifiEdt == null || wifiEdt.equals("")){
                    T.showShort(context, context.getResources().getString(R.string.input_wifi_name));
                    return;
                }
                // The 8-character minimum applies only to a picked secured network: with
                // wifiEncryption 2 and password "abc" (3 chars) the send is refused, while an open
                // network (0) accepts an empty password.
                if(wifiEncryption > 0 && pwdEdt.length() < 8){
                    T.showShort(context, context.getResources().getString(R.string.input_wifi_pwd));
                    return;
                }
                // SSID and password longer than 128 bytes are silently ignored
                if(wifiEdt.getBytes().length > 128){
                    return;
                }
                // Both limits count bytes in the platform default charset, not characters: a
                // 50-character value of 3-byte characters is 150 bytes and is dropped.
                if(pwdEdt.getBytes().length > 128){
                    return;
                }
                // Nothing is awaited here; the result comes asynchronously through br, which
                // dismisses dialog when the matching reply arrives.
                showLoadingDialog(null, 0);
                DeviceCommander.getInstance().setApStaWifiInfo(contact.getRealContactID(),contact.getPassword(), wifiEdt, pwdEdt, 0, contact.getDeviceIp());
                break;
            case R.id.tx_skip:
                // The default of -1 for a missing extra also takes the confirmation path.
                if(isSetting < 1){
                    final ConfirmOrCancelDialog skipDialog = new ConfirmOrCancelDialog(context, R.color.dialog_btn_gray, R.color.dialog_btn_blue);
                    skipDialog.setTitle(context.getResources().getString(R.string.skip));
                    skipDialog.setTextNo(context.getResources().getString(R.string.cancel));
                    skipDialog.setTextYes(context.getResources().getString(R.string.confirm));
                    skipDialog.setOnNoClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            skipDialog.dismiss();
                        }
                    });
                    skipDialog.setOnYesClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            skipDialog.dismiss();
                            // RESULT_FIRST_USER lets the caller tell a skip apart from back
                            // (RESULT_CANCELED) and from success (RESULT_OK).
                            setResult(RESULT_FIRST_USER);
                            finish();
                        }
                    });
                    skipDialog.show();
                }else{
                    setResult(RESULT_FIRST_USER);
                    finish();
                }
                break;
            case R.id.edt_wifi:
            case R.id.ll_wifi:
                    // only the text field hides the keyboard
                    if(v.getId() == R.id.edt_wifi){
                        Utils.hindKeyBoard(edtWifi);
                    }
                    WifiManager wifiManager = (WifiManager) MyApp.app.getSystemService(Context.WIFI_SERVICE);
                    // With Wi-Fi off only a toast is shown, since no scan results would be
                    // available.
                    if(!wifiManager.isWifiEnabled()){
                        T.showShort(context, context.getResources().getString(R.string.wifi_not_open));
                        break;
                    }
                    // The dialog is built once with wifiAdapterListener; later clicks only refresh
                    // its list with the current scan results.
                    if (chooseWifiDialog == null) {
                        chooseWifiDialog = new ChooseWifiDialog(context, wifiManager.getScanResults(), "", false, true, false, wifiAdapterListener);
                    } else {
                        chooseWifiDialog.setNowWifis(wifiManager.getScanResults(), "");
                    }
                    chooseWifiDialog.show();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before regFilter, which registers through context.
        context = this;
        // The contact is dereferenced without checks in onClick and in br, so the launching intent
        // must carry it.
        contact = (Contact)getIntent().getSerializableExtra("contact");
        isSetting = getIntent().getIntExtra("isSetting",-1);
        setContentView(R.layout.activity_ap_to_setting_wifi);
        initComponent();
        // Registered in onCreate and released in onDestroy, so replies are received for the whole
        // life of the activity.
        regFilter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag keeps unregisterReceiver from running for a receiver that was never registered
        // or was already removed.
        if(isRegFilter){
            isRegFilter = false;
            unregisterReceiver(br);
        }
    }
    public boolean isRegFilter;
    public void regFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.RET_SET_AP_STA_WIFI_INFO");
        filter.addAction("com.quareza.ACK_RET_SET_AP_STA_WIFI_INFO");
        // The three-argument form with RECEIVER_NOT_EXPORTED exists from Android 13 and limits
        // delivery to this app's own broadcasts; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(br, filter);
        }
        isRegFilter = true;
    }

    public BroadcastReceiver br = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.quareza.RET_SET_AP_STA_WIFI_INFO")){
                String contactId = intent.getStringExtra("contactId");
                int option = intent.getIntExtra("option", -1);
                // Replies for other devices are ignored; only a contactId equal to this contact's
                // real ID is handled.
                if(contactId.equals(contact.getRealContactID())){
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    // On option 0 the device is recorded under NpcCommon.mThreeNum and the contact
                    // name with mark 1: it is inserted when no row is found, otherwise its mark is
                    // updated. The activity then finishes with RESULT_OK.
                    if(option == 0){
                        ApDevice apDevice = DataManager.findApDeviceByActiveUserAndName(context, NpcCommon.mThreeNum, contact.contactName);
                        if(apDevice == null){
                            DataManager.insertApDevice(context, new ApDevice(NpcCommon.mThreeNum, contact.contactId, contact.contactName, 1));
                        }else{
                            apDevice.setApMark(1);
                            DataManager.updateApDevice(context, apDevice);
                        }
                        ApToSettingWifiActivity.this.setResult(RESULT_OK);
                        finish();
                    }else{
                        // Any other option shows a failure toast and keeps the screen open so the
                        // user can send again.
                        T.showShort(ApToSettingWifiActivity.this.context, ApToSettingWifiActivity.this.context.getResources().getString(R.string.submit_failed));
                    }
                }
            }else if(intent.getAction().equals("com.quareza.ACK_RET_SET_AP_STA_WIFI_INFO")){
                String contactId = intent.getStringExtra("contactId");
                // This acknowledgement carries its code in the "result" extra rather than
                // "option".
                int option = intent.getIntExtra("result", -1);
                if(contact.getRealContactID().equals(contactId)){
                    // A result of 9998 issues requestApStaWifiInfo for the same device and 9999
                    // finishes with RESULT_CANCELED; any other value is ignored.
                    if(option == 9998){
                        DeviceCommander.getInstance().requestApStaWifiInfo(contact.getRealContactID(),contact.contactPassword,contact.getDeviceIp());
                    }else if(option == 9999){
                        ApToSettingWifiActivity.this.setResult(RESULT_CANCELED);
                        finish();
                    }

                }
            }
        }
    };
    public ChooseWifiAdapter.ChooseWifiAdapterListener wifiAdapterListener = new ChooseWifiAdapter.ChooseWifiAdapterListener() {
        @Override
        public void wifiItemClick(String ssid, int encryption, boolean isEncryption, boolean isMb) {
            // Copies the picked SSID into the field and keeps its encryption value for the
            // password check in onClick.
            chooseWifiDialog.dismiss();
            edtWifi.setText(ssid);
            wifiEncryption = encryption;
        }
    };
}
