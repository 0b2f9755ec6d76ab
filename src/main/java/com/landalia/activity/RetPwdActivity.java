/*
 * Drives a phone reset in two button presses that share accountId and vKey. Get-code looks the
 * account up and, only on success, asks for an SMS code. Confirm checks the code and then resets
 * the password. The first reset request uses the stored ID and key. The second uses the ID and key
 * that the first returns. Every server reply goes through ok(), and every transport error goes
 * through Listener.onError. Both show a toast built from the error code. A receiver that lives
 * from onCreate to onDestroy keeps the shown country in step with the picker.
 */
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

import com.landalia.entity.CountryCode;
import com.landalia.iotvideo.ui.resetemailpwd.ResetEmailPwdActivity;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.cydara.entity.CheckPhoneVKeyResult;
import com.cydara.entity.GetAccountByPhoneNoResult;
import com.cydara.entity.HttpResult;
import com.cydara.http.HttpMethods;
import com.cydara.subscribers.SubscriberListener;

/**
 * Forgotten password. An email address goes on to ResetEmailPwdActivity. A phone number is
 * looked up (account ID and key), an SMS code is sent, and code plus new password reset the
 * password; the login form then gets the new credentials by the REPLACE_PHONE_LOGIN broadcast.
 * The country starts as the "countryCode" extra and can be changed with SearchListActivity.
 */
public class RetPwdActivity extends BaseActivity implements View.OnClickListener {

    public ImageView back_btn;
    public TextView tx_country;
    public EditText et_account, et_code, et_new_pwd;
    public Button btn_get_code, btn_confirm;
    public CountryCode.CountryCodeBean countryCode;
    /**
     * Set only by a successful lookup in findAccount. accountId stays null until then, and that is
     * what makes confirm refuse to run.
     */
    public String accountId, vKey;

    /**
     * Replaces the selected country with the broadcast bean. countryCode is read again at each
     * request, so later lookups and resets use the latest pick.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            countryCode = (CountryCode.CountryCodeBean) intent.getSerializableExtra("CountryCodeBean");
            tx_country.setText(countryCode.getCountryName() + " +" + countryCode.getCountryCode());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ret_pwd);
        // The caller's extra wins. The device's current country is used only when no bean was
        // passed.
        countryCode = (CountryCode.CountryCodeBean) getIntent().getSerializableExtra("countryCode");
        if (countryCode == null) {
            countryCode = Utils.getCurrentCountryCodeInfo();
        }
        back_btn = findViewById(R.id.back_btn);
        tx_country = findViewById(R.id.tx_country);
        et_account = findViewById(R.id.et_account);
        et_code = findViewById(R.id.et_code);
        et_new_pwd = findViewById(R.id.et_new_pwd);
        btn_get_code = findViewById(R.id.btn_get_code);
        btn_confirm = findViewById(R.id.btn_confirm);
        // Label is the name, a space, a plus sign and the dialling code. For example, name X with
        // code 44 shows "X +44".
        tx_country.setText(countryCode.getCountryName() + " +" + countryCode.getCountryCode());
        for (View v : new View[]{back_btn, tx_country, btn_get_code, btn_confirm}) {
            v.setOnClickListener(this);
        }
        // Registered for the whole life of the screen, so picks made while SearchListActivity is
        // in front still reach the label.
        registerReceiver(receiver, new IntentFilter("com.quareza.ACTION_COUNTRY_CHOOSE"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read before the branch so both buttons use the current trimmed field. Confirm therefore
        // sends this text, not the number that was looked up.
        String account = et_account.getText().toString().trim();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.tx_country) {
            startActivity(new Intent(this, SearchListActivity.class));
        } else if (id == R.id.btn_get_code) {
            if (TextUtils.isEmpty(account)) {
                T.showShort(this, R.string.scr_input_account);
            } else if (account.contains("@")) {
                startActivity(new Intent(this, ResetEmailPwdActivity.class).putExtra(ResetEmailPwdActivity.EMAIL_ACCOUNT, account));
                finish();
            } else {
                findAccount(account);
            }
        } else if (id == R.id.btn_confirm) {
            String code = et_code.getText().toString().trim();
            String pwd = et_new_pwd.getText().toString();
            // A null accountId means no lookup has succeeded yet. The same "enter code" toast
            // covers both that case and an empty code.
            if (accountId == null || TextUtils.isEmpty(code)) {
                T.showShort(this, R.string.scr_input_code);
            } else if (pwd.trim().length() < 8 || pwd.length() > 30) {
                T.showShort(this, R.string.scr_pwd_length);
            } else {
                reset(account, code, pwd);
            }
        }
    }

    /** Looks the phone number up, then has the server send the SMS code. */
    public void findAccount(final String phone) {
        // The SMS request is made only inside the lookup's success branch, so a failed lookup
        // never sends a code.
        HttpMethods.getInstance().getAccountByPhoneNO(countryCode.getCountryCode(), phone, new Listener<GetAccountByPhoneNoResult>() {
            @Override
            public void onNext(GetAccountByPhoneNoResult result) {
                if (!ok(result)) return;
                // Stored before the SMS request, so confirm can go ahead even if sending the code
                // fails.
                accountId = result.getID();
                vKey = result.getVKey();
                HttpMethods.getInstance().getPhoneCode(countryCode.getCountryCode(), phone, new Listener<HttpResult>() {
                    @Override
                    public void onNext(HttpResult r) {
                        if (ok(r)) T.showShort(RetPwdActivity.this, R.string.scr_code_sent);
                    }
                });
            }
        });
    }

    public void reset(final String phone, String code, final String pwd) {
        // Checks the SMS code against the ID and key from the lookup. The ID and key returned by
        // this check, not the stored ones, authorise resetPwd.
        HttpMethods.getInstance().getCheckPhoneVKey(accountId, vKey, countryCode.getCountryCode(), phone, code, new Listener<CheckPhoneVKeyResult>() {
            @Override
            public void onNext(CheckPhoneVKeyResult result) {
                if (!ok(result)) return;
                // The single password field is passed twice, as the new value and as its
                // confirmation.
                HttpMethods.getInstance().resetPwd(result.getID(), result.getVKey(), pwd, pwd, new Listener<HttpResult>() {
                    @Override
                    public void onNext(HttpResult r) {
                        if (!ok(r)) return;
                        T.showShort(RetPwdActivity.this, R.string.scr_saved);
                        // Limited to this app's package. It carries the phone number and the plain
                        // new password for the login form.
                        Intent intent = new Intent("com.quareza.REPLACE_PHONE_LOGIN");
                        intent.putExtra("username", phone);
                        intent.putExtra("password", pwd);
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Returns true only for a non-null reply whose error code is the string "0". Anything else
     * shows the error toast, with an empty code when the reply is null, and returns false so the
     * caller ends its chain.
     */
    public boolean ok(HttpResult result) {
        if (result != null && "0".equals(result.getError_code())) {
            return true;
        }
        HttpErrorToastUtils.showErrorToast(result == null ? "" : result.getError_code(), this);
        return false;
    }

    /**
     * Base for every request callback here. onStart does nothing and transport errors become a
     * toast, so subclasses only supply onNext.
     */
    public abstract class Listener<V> implements SubscriberListener<V> {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(String error_code, Throwable throwable) {
            HttpErrorToastUtils.showErrorToast(error_code, RetPwdActivity.this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    public int getActivityInfo_2() {
        return 173;
    }
}
