package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.entity.AlarmEmailResult;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;

import sdk.device.core.DeviceCommander;

/**
 * Sets the device's alarm email. Opened from PushSetActivity for a bound email ("email") and from
 * ChooseEmailTypeActivity with a provider suffix ("emailEnd", e.g. "@qq.com", empty with
 * "isManualSet"). The address (and, where the device sends through SMTP, the sender password and
 * for a manual address the SMTP server) goes to the device; on the device's RET_SET_ALARM_EMAIL
 * reply the screen returns BOUND_SUCCESS (3) with the new "alarmEmailResult".
 */
public class ModifyBoundEmailActivity extends BaseActivity implements View.OnClickListener {

    public static final int BOUND_SUCCESS = 3;
    public ImageView back_btn;
    public TextView tx_email_end;
    public EditText et_email, et_email_pwd, et_smtp;
    public Button btn_save;
    public Contact contact;
    public AlarmEmailResult alarmEmailResult;
    public String emailEnd;
    public boolean isManualSet;
    public String newEmail;
    public NormalDialog dialog;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The value is -1 when the reply has no "result", which counts as a failure.
            int result = intent.getIntExtra("result", -1);
            if (dialog != null) dialog.dismiss();
            if (result != -1 && (result & 0x01) == 0) { // bit 0 clear: the answer to a set (SettingListener)
                // newEmail is the address of the last save, set in onClick before the command goes
                // out.
                AlarmEmailResult r = new AlarmEmailResult(newEmail);
                r.receiveEmail = newEmail;
                r.emailPwd = et_email_pwd.getText().toString();
                ModifyBoundEmailActivity.this.setResult(BOUND_SUCCESS, new Intent().putExtra("alarmEmailResult", r));
                finish();
            } else {
                T.showShort(ModifyBoundEmailActivity.this, R.string.setting_fail);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_bound_email);
        contact = (Contact) getIntent().getSerializableExtra("contact");
        alarmEmailResult = (AlarmEmailResult) getIntent().getSerializableExtra("alarmEmailResult");
        emailEnd = getIntent().getStringExtra("emailEnd");
        isManualSet = getIntent().getBooleanExtra("isManualSet", false);
        back_btn = findViewById(R.id.back_btn);
        tx_email_end = findViewById(R.id.tx_email_end);
        et_email = findViewById(R.id.et_email);
        et_email_pwd = findViewById(R.id.et_email_pwd);
        et_smtp = findViewById(R.id.et_smtp);
        btn_save = findViewById(R.id.btn_save);
        back_btn.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        String email = getIntent().getStringExtra("email");
        // With a suffix, only the part before it is typed. Without one, the bound address is shown
        // for editing.
        if (!TextUtils.isEmpty(emailEnd)) {
            tx_email_end.setText(emailEnd);
        } else {
            tx_email_end.setVisibility(View.GONE);
            et_email.setText(email);
        }
        boolean smtp = alarmEmailResult != null && alarmEmailResult.isSupportSMTP;
        et_email_pwd.setVisibility(smtp ? View.VISIBLE : View.GONE);
        // The server field shows only for a manual address on a device that sends through SMTP.
        et_smtp.setVisibility(smtp && isManualSet ? View.VISIBLE : View.GONE);
        registerReceiver(receiver, new IntentFilter("com.quareza.RET_SET_ALARM_EMAIL"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
            return;
        }
        newEmail = et_email.getText().toString().trim() + (TextUtils.isEmpty(emailEnd) ? "" : emailEnd);
        if (!newEmail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            T.showShort(this, R.string.scr_email_invalid);
            return;
        }
        String pwd = et_email_pwd.getText().toString();
        String server = et_smtp.getVisibility() == View.VISIBLE ? et_smtp.getText().toString().trim()
                : "smtp." + newEmail.substring(newEmail.indexOf('@') + 1);
        dialog = new NormalDialog(this, getString(R.string.scr_saving), "", "", "");
        dialog.setStyle(2);
        // After 30 000 ms the timeout listener shows setting_timeout.
        dialog.setTimeOut(30 * 1000);
        dialog.setOnNormalDialogTimeOutListner(() -> T.showShort(this, R.string.setting_timeout));
        dialog.showDialog();
        // Same command PushSetActivity uses to clear the email (option 3), here with the address,
        // the SMTP server on port 465 with SSL, and the sender account = the address.
        DeviceCommander.getInstance().setAlarmEmail(contact.getRealContactID(), contact.getPassword(), (byte) 3, newEmail,
                465, server, newEmail, pwd, "", "", (byte) 1, (byte) (isManualSet ? 1 : 0), 0, contact.getDeviceIp());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in every onCreate, so it is unregistered without a check.
        unregisterReceiver(receiver);
    }

    @Override
    public int getActivityInfo_2() {
        return 175;
    }
}
