/*
 * Hosts the account-registration screen and decides whether the phone or the email registration
 * fragment fills the content area. On create and on each new intent, initData gives the account
 * manager a key pair built from an app tag, reads the intent extras and resolves a country, and
 * showFragment then turns the registration type into a fragment and a title. Each fragment gets
 * the country and type in its arguments and can report back through bindSuccessful, which stores
 * the account and returns a result. When the screen is destroyed, the stored active account's
 * access id and token are handed to the account manager.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.entity.CountryCode;
import com.landalia.fragment.RegisterByEmailFrag;
import com.landalia.fragment.RegisterByPhoneFrag;
import com.landalia.global.AccountPersist;
import com.landalia.global.CountryCodeList;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.cydara.utils.HttpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.accountmgr.AccountMgr;
import com.fenrevo.iotvideo.utils.LogUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "RegisterActivity";
    public Context mContext;
    /*注册界面顶部部标题管理器*/
    public ImageView iv_back;
    public TextView titleTV;
    /*注册方式：0 自动选择，1 手机，2 邮箱，3 按国家码决定*/
    public int useType = 0;
    public boolean unChangeBindWay; // 不能更改绑定方式
    public RegisterByEmailFrag emailFrag;
    public RegisterByPhoneFrag phoneFrag;
    /**
     * Filled from the "countryCode" extra, or from stored preferences or the device when that
     * extra is absent, and passed into whichever fragment is shown.
     */
    public CountryCode.CountryCodeBean countryCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = RegisterActivity.this;
        setContentView(R.layout.activity_register);

        initData();
        initCompenet();
        // This must run after initCompenet, since explicit types write to titleTV.
        showFragment();
         }

    private void initData() {
        String appTag = "YOUR_APP_TAG" + HttpUtils.getBitProcessingVersion(this);
        LogUtils.i(TAG, "appTag:" + appTag);
        // Element 0 of the returned array is used as the app id and element 1 as the key, and the
        // third secret argument is passed empty.
        String[] result = IoTVideoSdk.getAnonymousSecureKey(appTag);
        String appId = result[0];
        String key = result[1];
        LogUtils.d(TAG, "appId:" + appId);

        AccountMgr.setSecretInfo(appId, key, "");
        unChangeBindWay = getIntent().getBooleanExtra("unChangeBindWay", false);
        try {
            // A failed read or cast is treated as a missing extra, so the lookup below supplies
            // the country.
            countryCode = (CountryCode.CountryCodeBean) getIntent().getSerializableExtra("countryCode");
        } catch (Exception ex) {
            ex.printStackTrace();
            countryCode = null;
        }
        if (countryCode == null) {
            initCountryCode();
        }
        useType = getIntent().getIntExtra("type", 0);
        // Type 3 lets the country decide: a country for which Utils.isSupportPhoneRegister is true
        // becomes 1, and any other becomes 2. This reads countryCode, so it relies on one of the
        // lookups above having produced a value.
        if (useType == 3) {
            if (Utils.isSupportPhoneRegister(countryCode.getCountryCode())) {
                useType = 1;
            } else {
                useType = 2;
            }
        }
    }

    private void showFragment() {
        // Type 0 also chooses by country, but useType stays 0, so the show methods leave both the
        // type and the title alone.
        if (useType == 0) {
            if (Utils.isSupportPhoneRegister(countryCode.getCountryCode())) {
                showRegisterByPhoneFrag(countryCode);
            } else {
                showRegisterByEmailFrag(countryCode);
            }
        } else if (1 == useType) {
            titleTV.setText(getString(R.string.register_by_phone));
            showRegisterByPhoneFrag(countryCode);
        } else if (2 == useType) {
            titleTV.setText(getString(R.string.register_by_email));
            showRegisterByEmailFrag(countryCode);
        }

        // Both fragments are checked because a fragment created by an earlier call stays in its
        // field and also receives the flag.
        if (phoneFrag != null) {
            phoneFrag.setUnChangeBindWay(unChangeBindWay);
        }

        if (emailFrag != null) {
            emailFrag.setUnChangeBindWay(unChangeBindWay);
        }
    }

    private void initCountryCode() {
        // When a recent code is stored, the stored ISO shorthand is preferred, the code is used
        // only if the ISO is empty, and "AD" is the fallback if neither lookup finds an entry.
        // When no recent code is stored, the device's current country is used.
        String recentCode =  SharedPreferencesManager.getInstance().getData(mContext, "raltara", "recentCode");
        String iso = SharedPreferencesManager.getInstance().getData(mContext, "raltara", "country_shorthand");
        if (!TextUtils.isEmpty(recentCode)) {
            if (TextUtils.isEmpty(iso)) {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfoByCode(recentCode);
            } else {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfo(iso);
            }
            if (countryCode == null) {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfo("AD");
            }
        } else {
            countryCode = Utils.getCurrentCountryCodeInfo();
        }
    }

    public void initCompenet() {
        iv_back =  findViewById(R.id.iv_back);
        titleTV =  findViewById(R.id.tv_title);

        iv_back.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                final ConfirmOrCancelDialog confirmOrCancelDialog = new ConfirmOrCancelDialog(mContext);
                // Only explicit types 1 and 2 set a title on the dialog. Yes closes the screen and
                // No only dismisses the dialog.
                if (1 == useType || 2 == useType) {
                    confirmOrCancelDialog.setTitle(R.string.change_hint);
                }
                confirmOrCancelDialog.setOnNoClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        confirmOrCancelDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                confirmOrCancelDialog.setOnYesClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                confirmOrCancelDialog.show();
                break;
        }
        // The analytics click is recorded for every click, separately from the clicks inside the
        // dialog.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCurrentTitle(final String title) {
        // A null or empty title is ignored, so the current title stays.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleTV.setText(title);
    }

    public void showRegisterByEmailFrag(CountryCode.CountryCodeBean countryCode) {
        // In auto mode (0) the fragment receives type 0 and the title is left unchanged. Otherwise
        // switching, for example from phone to email, sets useType to 2, so the fragment arguments
        // and the back dialog both see email.
        if (useType != 0) {
            useType = 2;
            setCurrentTitle(getString(R.string.register_by_email));
        }

        emailFrag = new RegisterByEmailFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("countryCode", countryCode);
        bundle.putInt("type", useType);
        emailFrag.setArguments(bundle);
        replaceFragment(R.id.rl_content, emailFrag);
    }

    public void showRegisterByPhoneFrag(CountryCode.CountryCodeBean countryCode) {
        if (useType != 0) {
            useType = 1;
            setCurrentTitle(getString(R.string.register_by_phone));
        }
        // A new fragment is built on every call, replacing the reference kept in phoneFrag.
        phoneFrag = new RegisterByPhoneFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("countryCode", countryCode);
        bundle.putInt("type", useType);
        phoneFrag.setArguments(bundle);
        replaceFragment(R.id.rl_content, phoneFrag);
    }

    /**
     * The target is placed into the rl_content container. commitAllowingStateLoss lets this run
     * after state has been saved, for example from onNewIntent, without throwing, though the
     * change can be lost on restore. Any exception is printed and swallowed, leaving the previous
     * fragment in place.
     */
    public void replaceFragment(int id, Fragment target) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.rl_content, target);
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static final int WECHAT_BIND_RESULT_CODE = 5;

    /**
     * A null account closes the screen with no result set. Otherwise the account becomes the
     * active one and result code 5 is returned.
     */
    public void bindSuccessful(Account account, int type) {
        if (account == null) {
            finish();
        } else {
            AccountPersist.getInstance().setActiveAccount(this, account);
            // The latest launch intent is reused as the result, so its extras come back with
            // "type" overwritten.
            Intent intent = getIntent();
            intent.putExtra("type", type);
            setResult(WECHAT_BIND_RESULT_CODE, intent);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored before initData runs so that initData and bindSuccessful read
        // its extras. The full setup then repeats and the shown fragment is replaced.
        setIntent(intent);
        initData();
        showFragment();
    }

    @Override
    public void onDestroy() {
        // Nothing is handed over when no active account is stored.
        Account account = AccountPersist.getInstance().getActiveAccountInfo(this);
        if (account != null) {
            LogUtils.d(TAG, "setAccessId:" + account.iotVideoAccessId);
            AccountMgr.setAccessInfo(account.iotVideoAccessId, account.iotVideoAccessToken);
        }
        super.onDestroy();
    }

    @Override
    public int getActivityInfo_2() {
        return 87;
    }
}
