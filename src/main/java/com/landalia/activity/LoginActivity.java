/*
 * Signs a user in. onCreate loads the anonymous key pair, fills the account and country from the
 * last login, and listens for the country picker and the password-reset screens. A password login
 * turns the typed account into the cloud's login name; on success it keeps the session and the
 * chosen country, then opens the home screen. A Facebook login goes through the callback
 * registered at start, then either finishes through CryptoHelper or hands over to binding. Both
 * logins share LoginListener, which closes the loading dialog and shows the error toasts.
 */
package com.landalia.activity;

import common.account.login.CryptoHelper;
import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CountryCode;
import com.landalia.global.CountryCodeList;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.ui.resetemailpwd.ResetEmailPwdActivity;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.LoginResult;
import com.cydara.http.HttpRegistrant;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.utils.HttpUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.accountmgr.AccountMgr;
import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * 登录页: account (user ID, phone number or email) and password against the IoT account cloud,
 * which also answers the P2P session ids. The session is kept with AccountPersist, then the home
 * screen opens. Extras: username/password (prefill, from registration), login_expire (the token
 * ran out), LoginAnother (forced out by another login). Facebook sign-in logs in with the token
 * Facebook gives; a Facebook user with no account yet registers or binds one in WXBindActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "LoginActivity";
    public Context mContext;
    public EditText et_account, et_pwd;
    public Button btn_login;
    public TextView tv_register, tv_forgetpwd;
    public RelativeLayout choosee_country;
    public TextView tx_country;
    /**
     * Set by initData before any tap and later by the picker. getLoginName and saveLogin both read
     * it.
     */
    public CountryCode.CountryCodeBean countryCode;
    public View ll_facebook;
    /**
     * Only one loading dialog exists at a time; showLoadDialog makes a new one only after the last
     * one has closed.
     */
    public NormalDialog loadingDialog;
    public ConfirmDialog loginAnotherDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        initComponent();
        initData();
        regFilter();
    }

    /** The country picker hands back the chosen country; the password-reset screens the account (and password) to log in with. */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The picker's answer changes only the country and leaves the account fields as they
            // are.
            if ("com.quareza.ACTION_COUNTRY_CHOOSE".equals(intent.getAction())) {
                countryCode = (CountryCode.CountryCodeBean) intent.getSerializableExtra("CountryCodeBean");
                tx_country.setText(countryCode.getCountryName());
                return;
            }
            // Both reset actions fill the account and password from the extras, and a missing
            // extra empties its field.
            et_account.setText(intent.getStringExtra("username"));
            et_pwd.setText(intent.getStringExtra("password"));
        }
    };

    private void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.ACTION_COUNTRY_CHOOSE");
        filter.addAction("com.quareza.REPLACE_PHONE_LOGIN");
        filter.addAction("com.quareza.REPLACE_EMAIL_LOGIN");
        // From Android 13 the receiver is marked not exported, so only this app's broadcasts reach
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    public void initComponent() {
        et_account = findViewById(R.id.et_account);
        et_pwd = findViewById(R.id.et_pwd);
        btn_login = findViewById(R.id.btn_login);
        tv_register = findViewById(R.id.tv_register);
        tv_forgetpwd = findViewById(R.id.tv_forgetpwd);
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
        ll_facebook = findViewById(R.id.ll_facebook);
        ll_facebook.setOnClickListener(this);
        choosee_country = findViewById(R.id.choosee_country);
        choosee_country.setOnClickListener(this);
        tx_country = findViewById(R.id.tx_country);
        // The result of logInWithReadPermissions in onClick comes back here. The loading dialog
        // opens only on success, so a cancel leaves nothing to close.
        LoginManager.getInstance().registerCallback(CallbackManager.Factory.create(), new FacebookCallback<com.facebook.login.LoginResult>() {
            @Override
            public void onSuccess(com.facebook.login.LoginResult result) {
                facebookLogin(result.getAccessToken());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void initData() {
        // Login, like registration, goes through the anonymous key pair of this app tag.
        String appTag = "YOUR_APP_TAG" + HttpUtils.getBitProcessingVersion(this);
        String[] result = IoTVideoSdk.getAnonymousSecureKey(appTag);
        AccountMgr.setSecretInfo(result[0], result[1], "");

        Intent intent = getIntent();
        et_account.setText(Utils.getRecentName(mContext));
        // the last login's country code
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
        // Written by saveLogin after each successful password login.
        String recentCode = manager.getData(mContext, "raltara", "recentCode");
        String country_shorthand = manager.getData(mContext, "raltara", "country_shorthand");
        if (!TextUtils.isEmpty(recentCode)) {
            // The stored short name is tried first, and the code alone is used only when no short
            // name was stored.
            if (TextUtils.isEmpty(country_shorthand)) {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfoByCode(recentCode);
            } else {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfo(country_shorthand);
            }
            if (countryCode == null) {
                // A stored value that matches no entry in the list falls back to the "AD" entry.
                countryCode = CountryCodeList.getInstance().getCountryCodeInfo("AD");
            }
        } else {
            countryCode = Utils.getCurrentCountryCodeInfo();
        }
        tx_country.setText(countryCode.getCountryName());
        // Registration's extras overwrite the recent name set just above.
        fillAccount(intent);
        // Being forced out wins over the expiry message, so at most one of them shows.
        if (intent.getBooleanExtra("LoginAnother", false)) {
            showLoginAnotherDialog();
        } else if (intent.getBooleanExtra("login_expire", false)) {
            T.showShort(mContext, R.string.error_10017);
        }
    }

    /** Registration hands over the new account and its password. */
    private void fillAccount(Intent intent) {
        // The password is filled only together with a non-empty username.
        if (!TextUtils.isEmpty(intent.getStringExtra("username"))) {
            et_account.setText(intent.getStringExtra("username"));
            et_pwd.setText(intent.getStringExtra("password"));
        }
    }

    /** Reached again (launchMode singleTask) after registering. */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        fillAccount(intent);
    }

    private void showLoginAnotherDialog() {
        loginAnotherDialog = new ConfirmDialog(mContext);
        loginAnotherDialog.setTitle(getString(R.string.login_another));
        loginAnotherDialog.setGravity(Gravity.CENTER);
        loginAnotherDialog.setTxButton(getString(R.string.got_it));
        // The dialog only informs the user; confirming just closes it.
        loginAnotherDialog.setOnComfirmClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loginAnotherDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        loginAnotherDialog.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_register) {
            startActivity(new Intent(mContext, RegisterActivity.class));
        } else if (id == R.id.tv_forgetpwd) {
            Intent intent = new Intent(mContext, ResetEmailPwdActivity.class);
            // The typed account is handed over so the reset screen can start from it.
            intent.putExtra(ResetEmailPwdActivity.EMAIL_ACCOUNT, et_account.getText().toString().trim());
            startActivity(intent);
        } else if (id == R.id.choosee_country) {
            startActivity(new Intent(mContext, SearchListActivity.class));
        } else if (id == R.id.ll_facebook) {
            LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The IoT login tells the account kind by its shape: an email has "@", a user ID is sent
     * negative (digits with a leading 0 get bit 31 set), a phone number goes as "<area>-<number>".
     */
    private String getLoginName(String name) {
        if (name.contains("@")) {
            return name;
        }
        if (Utils.isNumeric(name) && name.startsWith("0")) {
            try {
                return String.valueOf(Integer.parseInt(name) | 0x80000000);
            } catch (NumberFormatException e) {
                // too long for a user ID: sent as a phone number below
            }
        }
        return countryCode.getCountryCode() + "-" + name;
    }

    private void login() {
        final String name = et_account.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed, unlike the
        // account name.
        String pwd = et_pwd.getText().toString();
        if (TextUtils.isEmpty(name)) {
            T.showShort(mContext, R.string.tx_pls_enter_accountname);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            T.showShort(mContext, R.string.tx_pls_enter_accountpwd);
            return;
        }
        showLoadDialog();
        // The cloud gets the converted name, but saveLogin stores the name as typed.
        IoTVideoHttpSend.getInstance().login(getLoginName(name), pwd, "", new LoginListener() {
            @Override
            public void loggedIn(LoginResult loginResult) {
                saveLogin(name, loginResult);
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }
        });
    }

    /** Logs in with Facebook's token (thirdType 4); without an account the answer carries only the unionIdToken
     * that WXBindActivity registers or binds with. */
    private void facebookLogin(AccessToken token) {
        showLoadDialog();
        // The fourth argument is the current time in whole seconds.
        IoTVideoHttpSend.getInstance().thirdLogin(4, token.getUserId(), token.getToken(), (int) (System.currentTimeMillis() / 1000), new LoginListener() {
            @Override
            public void loggedIn(LoginResult loginResult) {
                // An empty access token means this Facebook identity has no account yet.
                if (TextUtils.isEmpty(loginResult.getData().getAccessToken())) {
                    startActivity(new Intent(mContext, WXBindActivity.class).putExtra("thirdType", 4).putExtra("loginResult", loginResult));
                } else {
                    CryptoHelper.handleLoginResult(LoginActivity.this, loginResult, Account.LoginType.FBLOGIN_TYPE, 1);
                }
            }
        });
    }

    /** The answer of a login: the loading dialog closes, a result without data or a failure is told. */
    private abstract class LoginListener implements SubscriberListener<LoginResult> {
        abstract void loggedIn(LoginResult loginResult);

        @Override
        public void onStart() {
        }

        @Override
        public void onNext(LoginResult loginResult) {
            // The dialog closes before any check, so every answer, good or bad, ends the wait.
            dismissLoadDialog();
            // loggedIn is only ever called with a non-null result and non-null data.
            if (loginResult == null || loginResult.getData() == null) {
                T.showShort(mContext, R.string.network_error);
                return;
            }
            loggedIn(loginResult);
        }

        @Override
        public void onError(String error_code, Throwable throwable) {
            LogUtils.e(TAG, "login error:" + error_code);
            dismissLoadDialog();
            // An empty code shows the network message; any other code is mapped to its own toast.
            if (TextUtils.isEmpty(error_code)) {
                T.showShort(mContext, R.string.network_error);
            } else {
                HttpErrorToastUtils.showErrorToast(error_code, mContext);
            }
        }
    }

    /** Keeps the session: the account, the IoT access, the ids the account server checks. */
    private void saveLogin(String name, LoginResult r) {
        CryptoHelper.keepSession(r, Account.LoginType.JWLOGIN_TYPE);
        SharedPreferencesManager.getInstance().putData(mContext, "raltara", "recentName", name);
        // the last login's country code
        SharedPreferencesManager.getInstance().putData(mContext, "raltara", "recentCode", countryCode.getCountryCode());
        // Both the code and the short name are kept, because initData prefers the short name and
        // falls back to the code only without it.
        SharedPreferencesManager.getInstance().putData(mContext, "raltara", "country_shorthand", countryCode.getCountry());
        // LogoActivity goes straight to the home screen only once this is set.
        SharedPreferencesManager.getInstance().putBooleanData(mContext, "upgradeLoginAgain", true);
    }

    private void showLoadDialog() {
        // A dialog that is still showing is reused, so a second tap adds no second dialog. A new
        // one gets a 20 s timeout that only shows a toast.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new NormalDialog(mContext);
            loadingDialog.showLoadingDialog();
            loadingDialog.setTimeOut(20 * 1000L);
            loadingDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                @Override
                public void onTimeOut() {
                    T.showShort(mContext, R.string.loading_is_timeout);
                }
            });
        }
    }

    private void dismissLoadDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is closed first so it does not outlive the screen.
        dismissLoadDialog();
        // Pairs with regFilter, which onCreate always calls.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /** Being forced out leads here, so this screen stays. */
    @Override
    public int onPreFinshByLoginAnother() {
        return 0;
    }

    @Override
    public int getActivityInfo_2() {
        return 2;
    }
}
