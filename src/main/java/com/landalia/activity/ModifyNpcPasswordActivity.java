/*
 * Checks a new device password on the phone, sends it with the current one to the device and waits
 * for one of two broadcasts. The ACK action only reports failures (wrong current password or
 * result 9998) and keeps the screen open. The RET action with result 0 stores the new password on
 * the contact, updates the device list and the account, tells other screens to refresh and closes.
 * Any other RET result shows a failure message. save and the receiver share newPwd and the
 * progress dialog, which done dismisses.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.utils.DevicesOptionUtils;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.OptionDeviceResult;
import com.cydara.entity.OptionType;
import com.cydara.http.HttpMethods;
import com.cydara.subscribers.SubscriberListener;

import java.util.Collections;

import sdk.device.core.DeviceCommander;

/**
 * Changes the password of a P2P device ("contact"; "isWeakPwd" when opened because the password
 * is weak, which shows a note). The new password goes to the device with the current one; on
 * success it is kept in the device list and synced to the account.
 */
public class ModifyNpcPasswordActivity extends BaseActivity {

    public ImageView back_btn;
    public TextView tx_weak_tip;
    public EditText et_new_pwd, et_confirm_pwd;
    public Button btn_save;
    public Contact contact;
    /**
     * Set by save right before the command is sent; the receiver reads it on success to store the
     * password.
     */
    public String newPwd;
    /**
     * Created by save only when a request goes out; done checks for null because a reply could
     * come with no dialog shown.
     */
    public NormalDialog dialog;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 marks a missing result extra, which on the RET action counts as a failure.
            int result = intent.getIntExtra("result", -1);
            if ("com.quareza.ACK_RET_SET_DEVICE_PASSWORD".equals(intent.getAction())) {
                // Other ACK results fall through with no message, leaving the saving dialog up
                // until the RET reply arrives.
                if (result == DeviceCommander.PASSWORD_ERROR) done(R.string.scr_device_pwd_wrong);
                else if (result == 9998) done(R.string.setting_fail);
            } else if (result == 0) {
                // Both forms are kept: the encrypted one is what save sends as the current
                // password next time, and the plain one is the text the user typed.
                contact.contactPassword = DeviceCommander.getInstance().encryptPassword(newPwd);
                contact.userPassword = newPwd;
                // Whole seconds as a string, e.g. 12345678 ms becomes "12345".
                contact.setModifyTime(String.valueOf(System.currentTimeMillis() / 1000));
                // The local list is updated before the server call below and does not depend on
                // it, since that call's callbacks ignore both result and error.
                FList.getInstance().update(contact);
                // the new password's key goes to the account too (ModifyDevice keeps the old one, which the next sync reads back)
                HttpMethods.getInstance().upgradeDeviceInfo(Collections.singletonList(DevicesOptionUtils.castContact2Device(contact)), OptionType.Update, new SubscriberListener<OptionDeviceResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(OptionDeviceResult r) {
                    }

                    @Override
                    public void onError(String error_code, Throwable throwable) {
                    }
                });
                // Carries the updated contact so that listening screens can take the new password.
                sendBroadcast(new Intent("com.quareza.refresh.contants").putExtra("contact", contact));
                // Dismisses the dialog and shows the toast before the screen closes.
                done(R.string.setting_success);
                finish();
            } else {
                done(R.string.setting_fail);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_npc_password);
        contact = (Contact) getIntent().getSerializableExtra("contact");
        back_btn = findViewById(R.id.back_btn);
        tx_weak_tip = findViewById(R.id.tx_weak_tip);
        et_new_pwd = findViewById(R.id.et_new_pwd);
        et_confirm_pwd = findViewById(R.id.et_confirm_pwd);
        btn_save = findViewById(R.id.btn_save);
        tx_weak_tip.setVisibility(getIntent().getBooleanExtra("isWeakPwd", false) ? View.VISIBLE : View.GONE);
        back_btn.setOnClickListener(v -> finish());
        btn_save.setOnClickListener(v -> save());
        IntentFilter filter = new IntentFilter("com.quareza.ACK_RET_SET_DEVICE_PASSWORD");
        filter.addAction("com.quareza.RET_SET_DEVICE_PASSWORD");
        registerReceiver(receiver, filter);
    }

    /**
     * Checks run in order and stop at the first failure, so only one message shows: length, then
     * letters and digits, then the confirmation.
     */
    public void save() {
        newPwd = et_new_pwd.getText().toString();
        // The trimmed text must be at least 8 long and the raw text at most 30; e.g. "  abc123  "
        // trims to 6 and fails, while "abcd1234" passes.
        if (newPwd.trim().length() < 8 || newPwd.length() > 30) {
            T.showShort(this, R.string.scr_pwd_length);
        } else if (!newPwd.matches(".*[A-Za-z].*") || !newPwd.matches(".*\\d.*")) {
            T.showShort(this, R.string.scr_pwd_weak);
        } else if (!newPwd.equals(et_confirm_pwd.getText().toString())) {
            T.showShort(this, R.string.scr_pwd_differ);
        } else {
            dialog = new NormalDialog(this, getString(R.string.scr_saving), "", "", "");
            dialog.setStyle(2);
            dialog.showDialog();
            // The current password goes in the contact's stored form; the new one goes both
            // encrypted and as typed.
            DeviceCommander.getInstance().setDevicePassword(contact.getRealContactID(), contact.contactPassword,
                    DeviceCommander.getInstance().encryptPassword(newPwd), newPwd, newPwd, contact.getDeviceIp());
        }
    }

    /**
     * Shared end of each reply: dismisses the saving dialog when there is one and toasts the given
     * string resource.
     */
    public void done(int text) {
        if (dialog != null) dialog.dismiss();
        T.showShort(this, text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public int getActivityInfo_2() {
        return 191;
    }
}
