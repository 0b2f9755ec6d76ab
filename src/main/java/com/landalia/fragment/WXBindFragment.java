/*
 * Links a third-party sign-in to an existing account, entered as an email, a phone number, a
 * number with a country prefix, or a user id. The form starts with the last-used country, name and
 * password. A receiver registered in onCreateView and removed in onDestroy updates the country and
 * the credentials from in-app broadcasts. bind() validates the input, shows a loading dialog and
 * calls bindThirdPartyUser, which picks the account type and area and posts the bind request with
 * the union-id token. One error tag opens a confirmation dialog whose OK button resends the
 * request with coverOtherThirdParty set to true.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalia.activity.RetPwdActivity;
import com.landalia.activity.SearchListActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CountryCode;
import com.landalia.global.CountryCodeList;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.utils.Utils;
import com.landalia.widget.CommonDialog;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.LoginResult;
import com.cydara.subscribers.SubscriberListener;
import com.qq.e.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import common.account.login.CryptoHelper;
import common.base.core.session.AppSession;

public class WXBindFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "WXBindFragment";
    public Button btn_bind;
    public Context mContext;
    /**
     * Selected country. Its dial code is the area sent for email, plain mobile and user-id
     * accounts, and the country-choice broadcast replaces it.
     */
    public CountryCode.CountryCodeBean countryCode;
    public int thirdType;
    public LoginResult mLoginResult;
    public CryptoHelper thirdPartyStatety;
    public RelativeLayout choosee_country;
    public TextView tx_country;
    public TextView tx_relate_account;
    public EditText et_account, et_pwd;
    public TextView tv_forgetpwd;
    /**
     * Built in onViewCreated, which runs after onCreateView. It is shown only for error tag
     * "10903021".
     */
    public CommonDialog commonDialog;
    public String recentCode;
    /**
     * Trimmed inputs from the latest bind(). The confirmation dialog's OK button resends the
     * request with these values.
     */
    public String mInputName;
    public String mInputPwd;
    /**
     * Set once regFilter has registered mReceiver, so onDestroy unregisters only a receiver that
     * was registered.
     */
    public boolean isRegFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_wxbind_layout, container, false);
        initComponent(view);
        /* 注册广播 */
        regFilter();
        return view;
    }

    public void initComponent(View view) {
        tv_forgetpwd = view.findViewById(R.id.tv_forgetpwd_normal);
        // The forgot-password screen receives the country currently selected.
        tv_forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RetPwdActivity.class);
                intent.putExtra("countryCode", countryCode);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        et_account = view.findViewById(R.id.et_account);
        et_pwd = view.findViewById(R.id.et_pwd);
        String recentName = Utils.getRecentName(mContext);
        String recentPwd = Utils.getRecentPwd(mContext);
        choosee_country = view.findViewById(R.id.choosee_country);
        choosee_country.setOnClickListener(this);
        tx_country = view.findViewById(R.id.tx_country);
        tx_relate_account = view.findViewById(R.id.tx_relate_account);
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
        // 读取上次登录的国家码
        recentCode = manager.getData(mContext, "raltara", "recentCode");
        String country_shorthand = manager.getData(mContext, "raltara", "country_shorthand");
        // Restore order for the country: look up by shorthand when one is saved, otherwise by the
        // saved dial code. A failed lookup falls back to the entry for "AD". With no saved dial
        // code, the device's current country is used.
        if (!TextUtils.isEmpty(recentCode)) {
            if (TextUtils.isEmpty(country_shorthand)) {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfoByCode(recentCode);
            } else {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfo(country_shorthand);
            }
            if (countryCode == null) {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfo("AD");
            }
        } else {
            countryCode = Utils.getCurrentCountryCodeInfo();
        }
        tx_country.setText(countryCode.getCountryName());
        // 设置帐号
        if (!TextUtils.isEmpty(recentName)) {
            et_account.setText(recentName);
        }
        // 设置密码
        if (!TextUtils.isEmpty(recentPwd)) {
            et_pwd.setText(recentPwd);
        }
        btn_bind = view.findViewById(R.id.btn_bind);
        // thirdType defaults to 1. Only 1, 5 and 4 get provider-specific texts; for any other
        // value the relate text and the button label are left unchanged here.
        thirdType = getArguments().getInt("thirdType", 1);
        // mLoginResult must carry data: every bind request sends its union-id token, and its head
        // URL replaces the one in the bind result.
        mLoginResult = (LoginResult) getArguments().getSerializable("LoginResult");
        if (thirdType == 1) {
            tx_relate_account.setText(String.format(getResources().getString(R.string.txt_relate_account), getResources().getString(R.string.app_name),
                    getResources().getString(R.string.app_name), getResources().getString(R.string.app_name)));
            btn_bind.setText(String.format(getResources().getString(R.string.btn_bind)));
        } else if (thirdType == 5) {
            tx_relate_account.setText(String.format(getResources().getString(R.string.txt_third_log_in), getResources().getString(R.string.app_name),
                    getResources().getString(R.string.app_name), getResources().getString(R.string.im_google), getResources().getString(R.string.app_name)));
            btn_bind.setText(String.format(getResources().getString(R.string.txt_relate_with), getResources().getString(R.string.im_google)));

        } else if (thirdType == 4) {
            tx_relate_account.setText(String.format(getResources().getString(R.string.txt_third_log_in), getResources().getString(R.string.app_name),
                    getResources().getString(R.string.app_name), "Facebook", getResources().getString(R.string.app_name)));
            btn_bind.setText(String.format(getResources().getString(R.string.txt_relate_with), "Facebook"));
        }
        btn_bind.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String content;
        // The over-times message names the provider three times. Any thirdType other than 1 or 5
        // gets the Facebook text, unlike the branches in initComponent.
        if (thirdType == 1) {
            content = String.format(getString(R.string.content_over_times), getString(R.string.wxchat), getString(R.string.wxchat), getString(R.string.wxchat));
        } else if (thirdType == 5) {
            content = String.format(getString(R.string.content_over_times), getString(R.string.im_google), getString(R.string.im_google), getString(R.string.im_google));
        } else {
            content = String.format(getString(R.string.content_over_times), "Facebook", "Facebook", "Facebook");
        }
        commonDialog = new CommonDialog.Builder(mContext)
                .title(getString(R.string.dialog_title))
                .msg(content)
                .build();

        // The listener is attached right after the dialog is built, so its buttons already act
        // when an error later shows it.
        commonDialogClick();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the country row and the bind button are routed here. The chosen country comes back
        // through mReceiver, not through an activity result.
        switch (v.getId()) {
            case R.id.choosee_country:
                startActivity(new Intent(mContext, SearchListActivity.class));
                break;
            case R.id.btn_bind:
                bind();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Trims the inputs and rejects empty ones with a specific toast. It then accepts three shapes:
     * all digits that start with '0' or pass isMobileNO; an email; or text starting with '+' that
     * passes isMobileNOAddCountryCode. Anything else shows the account error toast. Accepted input
     * opens the loading dialog before the request is sent.
     */
    private void bind() {
        mInputName = et_account.getText().toString().trim();
        mInputPwd = et_pwd.getText().toString().trim();
        // With both fields empty the combined prompt is shown. Otherwise the first missing field
        // gets its own prompt.
        if (mInputName == null || mInputName.equals("") ||
                mInputPwd == null || mInputPwd.equals("")) {
            // 输入不能为空
            if (mInputName == null || mInputName.equals("")) {
                if (mInputPwd == null || mInputPwd.equals("")) {
                    com.landalia.utils.T.showShort(mContext, R.string.tx_pls_enter_accountpwd);
                    return;
                }
            }
            if (mInputName == null || mInputName.equals("")) {
                com.landalia.utils.T.showShort(mContext, R.string.tx_pls_enter_accountname);
                return;
            }
            if (mInputPwd == null || mInputPwd.equals("")) {
                com.landalia.utils.T.showShort(mContext, R.string.tx_pls_enter_accountpwd);
                return;
            }
        }
        // The empty checks above guarantee that charAt(0) has a first character to read.
        if (!Utils.isNumeric(mInputName) && !Utils.isEmail(mInputName) && mInputName.charAt(0) != '+') {
            //输入不是邮箱和手机
            com.landalia.utils.T.showShort(mContext, R.string.tx_account_tips_error);
        } else if (Utils.isNumeric(mInputName)) {
            // A leading '0' accepts any digit string, for example "0123", which bindThirdPartyUser
            // later treats as a user id rather than a mobile number.
            if (mInputName.charAt(0) == '0' || Utils.isMobileNO(mInputName)) {
                //输入正确的手机号逻辑
                showThirdPartyLoginDialog();
                bindThirdPartyUser(mInputName, mInputPwd, false);
            } else {
                //输入不是手机
                com.landalia.utils.T.showShort(mContext, R.string.tx_account_tips_error);
            }
        } else {
            //输入是邮箱或带国家码的手机号
            if (Utils.isEmail(mInputName) || Utils.isMobileNOAddCountryCode(mInputName)) {
                //输入正确的邮箱或手机号逻辑
                showThirdPartyLoginDialog();
                bindThirdPartyUser(mInputName, mInputPwd, false);
            } else {
                //不是邮箱不是手机号
                com.landalia.utils.T.showShort(mContext, R.string.tx_account_tips_error);
            }
        }
    }

    /**
     * Classifies the input in this order: any '@' means email. Digits not starting with '0' mean
     * mobile, with the selected country's area. A leading '+' means mobile, with area and number
     * split at the first '-'. Everything else is a user id. The same account string fills three
     * request parameters.
     */
    private void bindThirdPartyUser(final String mInputName, final String mInputPwd, boolean coverOtherThirdParty) {
        String sessionId = AppSession.getInstance().getSessionId();
        String accountType;
        String account;
        String area = countryCode.getCountryCode();
        if (mInputName.contains("@")) {
            accountType = "email";
            account = mInputName;
        } else if (Utils.isNumeric(mInputName) && (!mInputName.startsWith("0"))) {
            accountType = "mobile";
            account = mInputName;
        } else if (mInputName.startsWith("+")) {
            // "+1-2025550123": the country code typed before the dash, the number after it.
            accountType = "mobile";
            area = mInputName.substring(1, mInputName.indexOf('-'));
            account = mInputName.substring(mInputName.indexOf('-') + 1);
        } else {
            accountType = "userId";
            int userId = Integer.parseInt(mInputName);
            // 用户ID需置最高位
            userId |= 0x80000000;
            // Example: "0123" parses to 123. With the top bit set the int becomes -2147483525, and
            // that signed decimal string is what gets sent.
            account = userId + "";
        }
        // Final copy for the callback. The "998" retry sends this converted account, not the raw
        // input.
        final String fAccount = account;
        IoTVideoHttpSend.getInstance().thirdBindAccount(thirdType, sessionId, accountType, area,
                account, account, account, mInputPwd, coverOtherThirdParty, mLoginResult.getData().getUnionIdToken(), new SubscriberListener<LoginResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String tag, Throwable throwable) {
                        closeThirdPartyLoginDialog();
                        // An empty tag gives the generic failure text. Tags accepted by isTostCmd
                        // use their own text with the exception message. Only the remaining tags
                        // reach the switch below.
                        if (TextUtils.isEmpty(tag)) {
                            com.landalia.utils.T.showShort(mContext, Utils.getErrorWithCode(R.string.tips_reg_fail, tag));
                            return;
                        }
                        if (Utils.isTostCmd(tag)) {
                            com.landalia.utils.T.showShort(mContext, Utils.GetToastCMDString(tag, throwable.getMessage()));
                            return;
                        }
                        // Each tag gets its own toast, with two exceptions: "998" repeats the
                        // request without overriding, and "10903021" opens the confirmation dialog
                        // instead of showing a toast.
                        switch (tag) {
                            case "999":
                                com.landalia.utils.T.showShort(mContext, R.string.tips_403);
                                break;
                            case "998":
                                bindThirdPartyUser(fAccount, mInputPwd, false);
                                break;
                            case "10902003":
                                com.landalia.utils.T.showShort(mContext, R.string.tips_userid);
                                break;
                            case "10902004":
                                com.landalia.utils.T.showShort(mContext, R.string.tips_mobile);
                                break;
                            case "10902005":
                                com.landalia.utils.T.showShort(mContext, R.string.tips_userid);
                                break;
                            case "10902007":
                                com.landalia.utils.T.showLong(mContext, R.string.tips_email);
                                break;
                            case "10902011":
                                com.landalia.utils.T.showShort(mContext, R.string.error_10902011);
                                break;
                            case "10903021":
                                commonDialog.show();
                                break;
                            default:
                                String msg=Utils.getErrorWithCode(R.string.tips_reg_fail,tag);
                                com.landalia.utils.T.showShort(mContext, msg);
                                break;

                        }
                    }

                    @Override
                    public void onNext(LoginResult loginResult) {
                        closeThirdPartyLoginDialog();
                        if (loginResult == null || loginResult.getData() == null) {
                            LogUtils.e(TAG, "login result is null");
                            return;
                        }
                        // Unlike the registration path, the head URL from the original sign-in
                        // always replaces the one in the bind result.
                        loginResult.getData().setHeadUrl(WXBindFragment.this.mLoginResult.getData().getHeadUrl());
                        // The final argument 1 marks the link path; the registration fragment
                        // passes 0.
                        CryptoHelper.handleLoginResult(getActivity(), loginResult, getAccountType(), 1);
                    }
                });
    }

    /**
     * Same mapping as the registration fragment: 1 gives "1", 4 gives "2", 5 gives "3" and
     * anything else "0".
     */
    private String getAccountType() {
        switch (thirdType) {
            case 1:
                return "1";
            case 5:
                return "3";
            case 4:
                return "2";
            default:
                return "0";
        }
    }

    private void commonDialogClick() {
        commonDialog.setCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onCancelClick() {
                // Declining the takeover closes the whole host activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onOkClick() {
                // Resends the request with the last bind() inputs and coverOtherThirdParty set to
                // true, so the server may move the link from another third-party account.
                bindThirdPartyUser(mInputName, mInputPwd, true);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示第三方登录加载框
     */
    public void showThirdPartyLoginDialog() {
        if (dialog == null) {
            dialog = new NormalDialog(mContext);
        }
        dialog.setTitle(mContext.getResources().getString(R.string.loading));
        dialog.showLoadingDialog();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 关闭第三方登录加载框
     */
    public void closeThirdPartyLoginDialog() {
        // Dismisses and drops the dialog only while it is showing. A dialog that exists but is
        // hidden is kept and reused by the next show.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 监听国家选择与替换登录账号广播
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All three actions from regFilter are handled. The phone and email replacements fill
            // the same two fields from the username and password extras.
            if (intent.getAction().equals("com.quareza.ACTION_COUNTRY_CHOOSE")) {
                CountryCode.CountryCodeBean code = (CountryCode.CountryCodeBean) intent.getSerializableExtra("CountryCodeBean");
                // The chosen country becomes the area for later bind requests and is passed on to
                // the forgot-password screen.
                tx_country.setText(code.getCountryName());
                countryCode = code;
            } else if (intent.getAction().equals("com.quareza.REPLACE_PHONE_LOGIN")) {
                et_account.setText(intent.getStringExtra("username"));
                et_pwd.setText(intent.getStringExtra("password"));
            } else if (intent.getAction().equals("com.quareza.REPLACE_EMAIL_LOGIN")) {
                et_account.setText(intent.getStringExtra("username"));
                et_pwd.setText(intent.getStringExtra("password"));
            }
        }
    };

    /**
     * 注册广播
     */
    private void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.ACTION_COUNTRY_CHOOSE");
        filter.addAction("com.quareza.REPLACE_PHONE_LOGIN");
        filter.addAction("com.quareza.REPLACE_EMAIL_LOGIN");
        // From API 33 the receiver is registered as not exported, so broadcasts sent by other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
        isRegFilter = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered, so the flag guards the
        // call and is cleared afterwards.
        if (isRegFilter) {
            mContext.unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
    }
}
