/*
 * Shows and edits the active account. onResume reloads the account each time the screen comes
 * back, so changes made in the bind or password screens appear. onClick sends each view to a
 * screen, a dialog or a request. saveNickname updates the stored account only after the server
 * confirms, and logout clears the local session without waiting for the server.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.activity.account.ModifyBindAccountActivity;
import com.landalia.activity.unregist.UnregistedAccountActivity;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.landalia.widget.ChooseUnregistedDialog;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.HttpResult;
import com.cydara.http.HttpMethods;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.IoTVideoSdk;

/**
 * Account profile: shows the account ID, nickname, phone and email; saves a new nickname; opens
 * the bind/change phone and email screens, the login-password screen for accounts without one,
 * account cancellation (reasons first), and logs out.
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {

    public ImageView back_btn;
    public TextView tx_account_id, tx_phone, tx_email, tv_login_pwd, tv_unregist;
    public EditText et_nickname;
    public Button btn_save_nickname, btn_logout;
    /**
     * Reloaded in onResume and never null after it; the cancellation dialog and logout read its
     * login type.
     */
    public Account account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        back_btn = findViewById(R.id.back_btn);
        tx_account_id = findViewById(R.id.tx_account_id);
        et_nickname = findViewById(R.id.et_nickname);
        btn_save_nickname = findViewById(R.id.btn_save_nickname);
        tx_phone = findViewById(R.id.tx_phone);
        tx_email = findViewById(R.id.tx_email);
        tv_login_pwd = findViewById(R.id.tv_login_pwd);
        tv_unregist = findViewById(R.id.tv_unregist);
        btn_logout = findViewById(R.id.btn_logout);
        for (View v : new View[]{back_btn, btn_save_nickname, tx_phone, tx_email, tv_login_pwd, tv_unregist, btn_logout}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing stored account is replaced by an empty one so the fields below can be read
        // without null checks.
        account = AccountPersist.getInstance().getActiveAccountInfo(this);
        if (account == null) {
            account = new Account();
        }
        tx_account_id.setText(NpcCommon.mThreeNum);
        et_nickname.setText(account.nickName);
        // Example: countryCode 44 and phone 7700 show as "+44 7700" after the label. An empty
        // phone shows only the label.
        tx_phone.setText(getString(R.string.bind_phone_title) + "  " + (TextUtils.isEmpty(account.phone) ? "" : "+" + account.countryCode + " " + account.phone));
        tx_email.setText(getString(R.string.bind_email_way) + "  " + (TextUtils.isEmpty(account.email) ? "" : account.email));
        // The create-password entry appears only when isInitPwd is false.
        tv_login_pwd.setVisibility(account.isInitPwd() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.btn_save_nickname) {
            // The name is trimmed first; saveNickname then drops an empty name without any
            // message.
            saveNickname(et_nickname.getText().toString().trim());
        } else if (id == R.id.tx_phone || id == R.id.tx_email) {
            Intent intent = new Intent(this, ModifyBindAccountActivity.class);
            // One screen serves both cases, and this flag picks email over phone.
            intent.putExtra("modifyEmail", id == R.id.tx_email);
            startActivity(intent);
        } else if (id == R.id.tv_login_pwd) {
            startActivity(new Intent(this, CreateLoginPwdActivity.class));
        } else if (id == R.id.tv_unregist) {
            ChooseUnregistedDialog dialog = new ChooseUnregistedDialog(this);
            dialog.setOnContinueListener((device, app, ads, other, etChecked, text) -> {
                dialog.dismiss();
                // The reasons are sent as bits: device 1, app 2, ads 4, other 8.
                int reasonType = (device ? 1 : 0) | (app ? 2 : 0) | (ads ? 4 : 0) | (other ? 8 : 0);
                Intent intent = new Intent(this, UnregistedAccountActivity.class);
                // Example: device and ads checked give 1 | 4 = 5.
                intent.putExtra("ReasonType", reasonType);
                intent.putExtra("ReasonDesc", text);
                intent.putExtra("LoginType", account.logintype);
                startActivity(intent);
            });
            dialog.show();
        } else if (id == R.id.btn_logout) {
            NormalDialog dialog = new NormalDialog(this, getString(R.string.scr_logout), getString(R.string.scr_logout_confirm), "", "");
            // Logout runs only after OK is pressed in the confirmation dialog.
            dialog.setOnButtonOkListener(this::logout);
            dialog.showDialog();
        }
    }

    public void saveNickname(final String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        HttpMethods.getInstance().modifyUserNickname(name, new SubscriberListener<HttpResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(HttpResult result) {
                // Only error code 0 counts as saved. The stored account is updated then, so the
                // next onResume shows the new name.
                if (result != null && "0".equals(result.getError_code())) {
                    account.nickName = name;
                    AccountPersist.getInstance().setActiveAccount(AccountInfoActivity.this, account);
                    T.showShort(AccountInfoActivity.this, R.string.scr_saved);
                } else {
                    T.showShort(AccountInfoActivity.this, R.string.scr_failed);
                }
            }

            @Override
            public void onError(String error_code, Throwable throwable) {
                T.showShort(AccountInfoActivity.this, R.string.scr_failed);
            }
        });
    }

    /** Tells the server, then clears the stored account like account cancellation does and opens login. */
    public void logout() {
        // The server's answer is ignored, and the local logout below runs at once whether or not
        // the request succeeds.
        HttpMethods.getInstance().exit_application(new SubscriberListener<HttpResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(HttpResult result) {
            }

            @Override
            public void onError(String error_code, Throwable throwable) {
            }
        });
        // A fresh account replaces the stored one and keeps only the login type.
        Account newAccount = new Account();
        newAccount.logintype = account.logintype;
        AccountPersist.getInstance().setActiveAccount(this, newAccount);
        // Clears the static account ID that other screens read, such as the account ID field here.
        NpcCommon.mThreeNum = "";
        // Android requires service intents to be explicit, so the package is set before the main
        // service is stopped.
        Intent service = new Intent("com.quareza.service.MAINSERVICE");
        service.setPackage(getPackageName());
        stopService(service);
        IoTVideoSdk.unregister();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every screen in the task, so Back cannot
        // return into the logged-out app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public int getActivityInfo_2() {
        return 171;
    }
}
