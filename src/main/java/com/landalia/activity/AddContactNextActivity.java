/*
 * Finishes adding one device. The user names it and types a password; check then sends either a
 * first password or a password check to the device, and the receiver waits for the matching
 * answer. On success, save writes the contact into the local list, asks for its on-line state and
 * registers it with the account server. Only the server's success broadcasts the new contact and
 * closes the screen. A saving dialog covers the wait, and either fail or save closes it.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.DevicesOptionUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.OptionDeviceResult;
import com.cydara.http.HttpMethods;
import com.cydara.subscribers.SubscriberListener;

import sdk.device.core.DeviceCommander;

/**
 * Names a device and gives its password, then adds it to the list and the account. A LAN device
 * without a password ("isCreatePassword") gets the typed password as its first password;
 * otherwise the typed password is checked on the device. "ip" (LAN address) is used to reach the
 * device directly; "wirdAdd" marks a wired/LAN add.
 */
public class AddContactNextActivity extends BaseActivity {

    public ImageView back_btn;
    public TextView tx_device_id;
    public EditText et_name, et_pwd;
    public Button btn_save;
    public Contact contact;
    public boolean isCreatePassword, wirdAdd;
    /**
     * pwd holds the typed password from check until the device answers, because save stores it
     * again.
     */
    public String ip, ipFlag, pwd;
    public NormalDialog dialog;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "result" reads as -1, which counts as a failure on both paths.
            int result = intent.getIntExtra("result", -1);
            if ("com.quareza.RET_SET_INIT_PASSWORD".equals(intent.getAction())) {
                // This answer is not matched against a device id; 0 means the password was set.
                if (result == 0) save();
                else fail(R.string.setting_fail);
            } else if (contact.contactId.equals(intent.getStringExtra("deviceId"))) {
                if (result == DeviceCommander.OK) save();
                else if (result == DeviceCommander.PASSWORD_ERROR) fail(R.string.scr_device_pwd_wrong);
                else fail(R.string.scr_failed);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact_next);
        contact = (Contact) getIntent().getSerializableExtra("contact");
        isCreatePassword = getIntent().getBooleanExtra("isCreatePassword", false);
        wirdAdd = getIntent().getBooleanExtra("wirdAdd", false);
        ip = getIntent().getStringExtra("ip");
        ipFlag = getIntent().getStringExtra("ipFlag");
        back_btn = findViewById(R.id.back_btn);
        tx_device_id = findViewById(R.id.tx_device_id);
        et_name = findViewById(R.id.et_name);
        et_pwd = findViewById(R.id.et_pwd);
        btn_save = findViewById(R.id.btn_save);
        tx_device_id.setText(contact.contactId);
        et_name.setText(contact.contactName);
        et_pwd.setHint(isCreatePassword ? R.string.scr_new_device_pwd : R.string.scr_device_pwd_hint);
        back_btn.setOnClickListener(v -> finish());
        btn_save.setOnClickListener(v -> check());
        IntentFilter filter = new IntentFilter("com.quareza.RET_SET_INIT_PASSWORD");
        filter.addAction("com.quareza.ACK_RET_CHECK_PASSWORD");
        registerReceiver(receiver, filter);
    }

    public void check() {
        pwd = et_pwd.getText().toString().trim();
        // An empty password is always refused. A new password must also be 8 to 30 characters
        // after trimming, so "abc12345" (8) passes and "abc1234" (7) is refused. A password being
        // checked has no length rule.
        if (TextUtils.isEmpty(pwd) || (isCreatePassword && (pwd.length() < 8 || pwd.length() > 30))) {
            T.showShort(this, isCreatePassword ? R.string.scr_pwd_length : R.string.scr_device_pwd_hint);
            return;
        }
        dialog = new NormalDialog(this, getString(R.string.scr_saving), "", "", "");
        dialog.setStyle(2);
        // The dialog gives up after 30000 ms and shows a timeout toast. The receiver stays
        // registered, so a late answer still reaches it.
        dialog.setTimeOut(30 * 1000);
        dialog.setOnNormalDialogTimeOutListner(() -> T.showShort(this, R.string.setting_timeout));
        dialog.showDialog();
        // checkDevicePassword gets only the encrypted form, while setDeviceInitPassword also gets
        // the plain text twice. Both get the LAN address as an int.
        String encrypted = DeviceCommander.getInstance().encryptPassword(pwd);
        int ipValue = Utils.ipToIntValue(ip);
        if (isCreatePassword) {
            DeviceCommander.getInstance().setDeviceInitPassword(contact.contactId, encrypted, pwd, pwd, ipValue);
        } else {
            DeviceCommander.getInstance().checkDevicePassword(contact.contactId, encrypted, ipValue);
        }
    }

    public void fail(int text) {
        if (dialog != null) dialog.dismiss();
        T.showShort(this, text);
    }

    /** Keeps the device in the list and on the account, and tells the device list. */
    public void save() {
        if (dialog != null) dialog.dismiss();
        String name = et_name.getText().toString().trim();
        // A blank name falls back to the device id, so the list never shows an empty name.
        contact.contactName = TextUtils.isEmpty(name) ? contact.contactId : name;
        contact.contactPassword = DeviceCommander.getInstance().encryptPassword(pwd);
        contact.userPassword = pwd;
        contact.activeUser = NpcCommon.mThreeNum;
        // Stored in whole seconds: 1234567 ms becomes "1234".
        contact.setModifyTime(String.valueOf(System.currentTimeMillis() / 1000));
        // A non-null result means the id is already listed, so adding it again overwrites that
        // entry instead of creating a duplicate.
        if (FList.getInstance().isContact(contact.contactId) != null) {
            FList.getInstance().update(contact);
        } else {
            FList.getInstance().insert(contact);
        }
        DeviceCommander.getInstance().getFriendStatus(new String[]{contact.contactId}, 2); // its on-line state now, as ConfigurationDeviceActivity.addDevice asks
        HttpMethods.getInstance().addDevice(DevicesOptionUtils.castContact2Device(contact), new SubscriberListener<OptionDeviceResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(OptionDeviceResult result) {
                // Only error code "0" counts as added. A null answer or any other code goes to
                // fail, and the screen stays open for another try.
                if (result == null || !"0".equals(result.getError_code())) {
                    fail(R.string.scr_failed);
                    return;
                }
                // Two broadcasts carry the same contact: one announces the added device and one
                // refreshes the list.
                sendBroadcast(new Intent("com.quareza.ADD_CONTACT_SUCCESS").putExtra("contact", contact));
                sendBroadcast(new Intent("com.quareza.refresh.contants").putExtra("contact", contact));
                T.showShort(AddContactNextActivity.this, R.string.scr_device_added);
                finish();
            }

            @Override
            public void onError(String error_code, Throwable throwable) {
                fail(R.string.scr_failed);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    public int getActivityInfo_2() {
        return 185;
    }
}
