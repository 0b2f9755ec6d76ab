/*
 * Lets the user change the phone number or email bound to the active account, choosing the mode
 * from the "modifyEmail" intent extra. Phone mode is a single stage: request an SMS code for the
 * chosen country and number, then submit number and code through bindPhone. Email mode has two
 * stages: the first button press requests a code, and a successful send reveals the code field and
 * agreement row, after which presses submit through bindEmial. Both modes share the country
 * selection (set from the intent, saved preferences or a broadcast), the 120-second resend
 * countdown driven by weakHandler, and the loading dialog from BaseActivity. On success the
 * locally persisted account is updated and the screen finishes.
 */
package com.landalia.activity.account;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.activity.BaseActivity;
import com.landalia.activity.SearchListActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.entity.CountryCode;
import com.landalia.global.AccountPersist;
import com.landalia.global.CountryCodeList;
import com.landalia.global.MyApp;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.HttpResult;
import com.cydara.entity.PhoneCodeResult;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.utils.HttpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.cydara.http.HttpMethods;
import app.netconfig.ActionTrackUtil;

/**
 * 修改
 */
public class ModifyBindAccountActivity extends BaseActivity implements View.OnClickListener, WeakHandler.IHandler {


    /**
     * View references bound once in initView, which onCreate calls before initData attaches any
     * listener to them.
     */
    public ImageView iv_back;
    public TextView title_tv,page_name_tv;
    public ImageView iv_phone;
    public EditText et_phone;
    public TextView email_tip_tv;
    public RelativeLayout email_vercode_rl;
    public RelativeLayout choosee_country;
    public ImageView iv_country;
    public TextView tx_country;
    public EditText et_vercode;
    public TextView get_vercode,backtime;
    public Button btn_register;
    /**
     * Assigned to this in initData before initCountryCode reads preferences with it; the network
     * callbacks also use it for toasts.
     */
    public Context context;


    public CheckBox img_protocol;
    public TextView tv_protocol;


    /**
     * Created at the end of initData; it is only used by setRefreshEnAble, handleMsg and
     * onDestroy, and setRefreshEnAble runs only after a network response.
     */
    public WeakHandler weakHandler;

    /**
     * Last trimmed content of et_phone, holding a phone number or an email address depending on
     * the mode; each validation step reads the field again and overwrites it.
     */
    public String phone;
    /**
     * Set by regFilter so that onDestroy unregisters br only if it was registered, and only once.
     */
    public boolean isRegFilter = false;
    public LinearLayout protocol_ll;


    /**
     * Seconds left on the resend countdown; setRefreshEnAble resets it to 120 and each
     * REFRESH_TIME message takes one away.
     */
    public int time = 120;
    /**
     * The message `what` value that handleMsg treats as a one-second countdown tick.
     */
    public static final int REFRESH_TIME = 17;

    /**
     * Selected country. Its code string is compared with "86" to pick a validator and parsed as an
     * int for the SMS request; br replaces it when a new country is chosen.
     */
    public CountryCode.CountryCodeBean countryCode;
    /**
     * True selects the two-stage email flow, false the phone flow; it is read from the intent with
     * a default of false.
     */
    public boolean modifyEmail;

    @Override
    public int getActivityInfo_2() {
        return 160;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_bind_account);
        initView();
        initData();

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        title_tv = (TextView) findViewById(R.id.title_tv);
        page_name_tv = (TextView) findViewById(R.id.page_name_tv);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        et_phone = (EditText) findViewById(R.id.et_phone);
        email_tip_tv = (TextView) findViewById(R.id.email_tip_tv);
        email_vercode_rl = (RelativeLayout) findViewById(R.id.email_vercode_rl);
        choosee_country = (RelativeLayout) findViewById(R.id.choosee_country);
        iv_country = (ImageView) findViewById(R.id.iv_country);
        tx_country = (TextView) findViewById(R.id.tx_country);
        et_vercode = (EditText) findViewById(R.id.et_vercode);
        get_vercode = (TextView) findViewById(R.id.get_vercode);
        backtime = (TextView) findViewById(R.id.backtime);
        btn_register = (Button) findViewById(R.id.btn_register);
        img_protocol = (CheckBox) findViewById(R.id.img_protocol);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        protocol_ll = (LinearLayout) findViewById(R.id.protocol_ll);
    }

    private void initData() {

        // Registered first, so a country selection broadcast is caught for the whole life of the
        // screen.
        regFilter();
        Intent intent = this.getIntent();
        context = this;
        modifyEmail = intent.getBooleanExtra("modifyEmail",false);
        // The cast from the extra can throw if it holds another type; any exception is treated
        // like a missing extra and falls back to initCountryCode.
        try {
            countryCode = (CountryCode.CountryCodeBean) intent.getSerializableExtra("countryCode");
        }catch (Exception e){
            e.printStackTrace();
            countryCode = null;
        }
        if (countryCode == null){
            initCountryCode();
        }
        tx_country.setText(countryCode.getCountryName());
        iv_back.setOnClickListener(this);
        // The agreement prefix and the agreement title are passed separately; the title goes
        // through Html.fromHtml and toString, so it reaches getTwoColorSizeStyleString as plain
        // text.
        tv_protocol.setText(Utils.getTwoColorSizeStyleString(getResources().getString(R.string.i_have_read_and_agree), Html.fromHtml("<u>" + getString(R.string.user_agreement_and_privacy) + "</u>").toString()));
        tv_protocol.setOnClickListener(this);
        choosee_country.setOnClickListener(this);
        get_vercode.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        // Besides logging a tracking event, each branch sets the title, icon, input type and which
        // rows are visible for its mode.
        if (modifyEmail){
            ActionTrackUtil.trackEvent(this,"modify_bound_email","modify_bound_email");
            showEmailViewBefore();
        }else{
            ActionTrackUtil.trackEvent(this,"modify_bound_phone_number","modify_bound_phone_number");
            showMobileView();
        }


        weakHandler = new WeakHandler(this);

    }



    /**
     * The saved shorthand takes priority over the saved dialing code, but only when a recent code
     * exists. For example, recentCode "86" with an empty shorthand looks up by code "86". If that
     * lookup finds nothing, the entry for shorthand "AD" is used. With no recent code at all,
     * Utils supplies the device's current country.
     */
    private void initCountryCode() {
        String recentCode = SharedPreferencesManager.getInstance().getData(context, "raltara", "recentCode");

        String countryShorthand = SharedPreferencesManager.getInstance().getData(context, "raltara", "country_shorthand");


        if (!TextUtils.isEmpty(recentCode)) {
            if (TextUtils.isEmpty(countryShorthand)) {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfoByCode(recentCode);
            } else {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfo(countryShorthand);
            }

            if (countryCode == null) {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfo("AD");
            }

        } else {
            countryCode = Utils.getCurrentCountryCodeInfo();
        }
    }

    /**
     * Listens for the country-choice action so that br can update countryCode and its label while
     * this screen is open; onDestroy undoes it.
     */
    private void regFilter() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.quareza.ACTION_COUNTRY_CHOOSE");
        registerReceiver(br, intent);
        isRegFilter = true;
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Leaving asks for confirmation: yes finishes without saving anything, no only
            // dismisses the dialog.
            case R.id.iv_back:
                final ConfirmOrCancelDialog confirmOrCancelDialog = new ConfirmOrCancelDialog(this);
                confirmOrCancelDialog.setTitle(R.string.task_logout);
                confirmOrCancelDialog.setOnNoClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        confirmOrCancelDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                confirmOrCancelDialog.setOnYesClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                confirmOrCancelDialog.show();



                break;
            // One button fetches the code in both modes, sending by SMS or by email.
            case R.id.get_vercode:
                if (modifyEmail){
                    getEmailVerCode();
                }else{
                    getMobileVerCode();
                }
                break;
            // In email mode this press either requests a code or submits, depending on which stage
            // is shown; in phone mode it always submits.
            case R.id.btn_register:
                if (modifyEmail) {
                    registEmailOrSend();
                }else {
                    registMobile();
                }
                break;
            case R.id.choosee_country:
                // The chooser is told whether this is a phone change; the result returns through
                // the br broadcast, not through an activity result.
                intent = new Intent(this, SearchListActivity.class);
                intent.putExtra("key_is_modify_phone", !modifyEmail);
                startActivity(intent);
                break;
            case R.id.tv_protocol:
                WebViewActivity.Companion.startWebViewActivity(this, Utils.getUserProtocolUrl());
                break;

            default:
                break;
        }
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Validates the number against the selected country, shows the loading dialog, then asks the
     * server for an SMS code; the response callback closes the dialog and starts the countdown on
     * success.
     */
    private void getMobileVerCode() {

        phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            T.showShort(ModifyBindAccountActivity.this, R.string.input_mobile_phone);
            return;
        }

        // Numbers for country code "86" use the stricter isZhMobileNO check; all other countries
        // use the general isMobileNO check.
        if ("86".equals(countryCode.getCountryCode())) {
            if (!Utils.isZhMobileNO(phone)) {
                T.showShort(ModifyBindAccountActivity.this, R.string.forget_toast4);
                return;
            }
        } else {
            if (!Utils.isMobileNO(phone)) {
                T.showShort(ModifyBindAccountActivity.this, R.string.forget_toast4);
                return;
            }
        }
        showLoadingDialog();
        // Every path through onNext closes the loading dialog first, then either starts the
        // countdown, shows a toast, broadcasts a session error, or retries the whole request.
        SubscriberListener listener = new SubscriberListener<PhoneCodeResult>() {


            public void onError(String msg, Throwable e) {
                // 关闭loading 对话框
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                T.showShort(context, Utils.getErrorWithCode(R.string.get_vercode_failed, msg));
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(PhoneCodeResult result) {
                // 关闭loading 对话框
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // When isTostCmd throws, a generic failure toast is shown and the error code is
                // never examined; when it returns true, the error code switch is skipped.
                boolean toastCmd = false;
                try {
                    toastCmd = Utils.isTostCmd(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(context, R.string.get_vercode_failed);
                    return;
                }
                if (toastCmd)
                    return;
                switch (result.getError_code()) {
                    case "999":
                        T.showShort(context, R.string.network_error1);
                        break;
                    case "0":
                        T.showShort(context, R.string.input_mobile_phone_regist_success);
                        setRefreshEnAble();
                        break;
                    case "10901070":
                        T.showShort(context, R.string.account_not_activated);
                        break;
                    case "10901022":
                        T.showShort(context, R.string.phone_regist_ver_more);
                        break;
                    case "10902020":
                        T.showShort(context, R.string.phone_is_not_allow_to_get_code);
                        break;
                    case "10902025":
                        T.showShort(context, R.string.email_get_verCode_too_frequency);
                        break;

                    case "10902024":
                        T.showShort(context, R.string.get_vercode_failed);
                        break;
                    case "10901020":
                    // Both session error codes raise the app-wide SESSION_ID_ERROR broadcast
                    // instead of showing a toast here.
                    case "10902012":
                        //session相关异常
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    case "998":
                        // "998" re-runs the whole request, which reads the input field again,
                        // validates it again and shows the loading dialog again.
                        getMobileVerCode();
                        break;

                    default:
                        T.showShort(context,Utils.getErrorWithCode(R.string.get_vercode_failed, result.getError_code()));
                        break;
                }

            }
        };
        // The request is sent only when a country code is present. The country code is parsed as
        // an int and the number as a long, so a leading zero is dropped: for example, "0612" is
        // sent as 612. A parse failure is only printed.
        if (countryCode != null && !TextUtils.isEmpty(countryCode.getCountryCode())) {
            try {
                // The first argument is a fixed prefix followed by the value from
                // HttpUtils.getBitProcessingVersion.
                String send_sms_string = "YOUR_APP_ID" + HttpUtils.getBitProcessingVersion(this);
                HttpMethods.getInstance().getPhoneCodeNew(send_sms_string, Integer.parseInt(countryCode.getCountryCode()), Long.parseLong(phone), 0, listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 获取邮箱验证码
     */
    private void getEmailVerCode() {
        // Validates the address, then applies a local rate limit kept in shared preferences before
        // calling sendEmailVerCode. The counter and window start are written only after a
        // successful send.
        phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            T.showShort(ModifyBindAccountActivity.this,
                    R.string.email_hint);
            return;
        }
        // 校验邮箱格式
        if (!Utils.isEmail(phone)) {
            T.showShort(ModifyBindAccountActivity.this,
                    R.string.email_error);
            return;
        }
        //限制邮箱短时间内同时操作的次数
        int getVercodeCount = SharedPreferencesManager.getInstance().getIntCount(ModifyBindAccountActivity.this, "get_email_vercode_COUNT");
        //上次验证时间
        long getVerCodeTime = SharedPreferencesManager.getInstance().getTime(ModifyBindAccountActivity.this, "get_email_vercode_time");
        //当前时间
        long currentTime = System.currentTimeMillis();

        // 30 * 60 * 1000 is 1,800,000 ms. With a count of 5, a window started 10 minutes ago
        // blocks the request, while one started 31 minutes ago lets it through.
        if (getVercodeCount >= 5) {//超过5次需要等待半个小时
            if ((currentTime - getVerCodeTime) < 30 * 60 * 1000) {
                T.showShort(ModifyBindAccountActivity.this, R.string.email_get_verCode_too_frequency);
                return;
            }
        }

        sendEmailVerCode(phone);
    }





    /**
     * 发送邮箱验证码
     *
     * @param email 邮箱地址
     */
    private void sendEmailVerCode(String email) {
        // On success it moves the email screen to its second stage, updates the rate-limit window
        // and starts the resend countdown. Error codes map to toasts.
        showLoadingDialog();
        HttpMethods.getInstance().sendEmailVercode(email, "0", new SubscriberListener<HttpResult>() {
            @Override
            public void onError(String msg, Throwable e) {
                // 关闭loading 对话框
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                T.showShort(ModifyBindAccountActivity.this,
                        Utils.getErrorWithCode(R.string.network_error, msg));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(HttpResult result) {
                // 关闭loading 对话框
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                // A toast-command result is shown as a long toast and its error code is ignored.
                if (Utils.isTostCmd(result)) {
                    T.showLong(ModifyBindAccountActivity.this, Utils.GetToastCMDString(result));
                    return;
                }
                switch (result.getError_code()) {
                    case "0":
                        showEmailViewAfter();

                        long getVerCodeTime_a = SharedPreferencesManager.getInstance().getTime(ModifyBindAccountActivity.this, "get_email_vercode_time");
                        int getVercodeCount_a = SharedPreferencesManager.getInstance().getIntCount(ModifyBindAccountActivity.this, "get_email_vercode_COUNT");
                        long currentTime = System.currentTimeMillis();
                        // If the window start is more than 30 minutes old, a new window begins at
                        // this moment with a count of 0; otherwise the count goes up by one. So
                        // the first send writes 0 and sends two to six write 1 to 5, and the
                        // seventh attempt inside the same window is refused by getEmailVerCode.
                        if ((currentTime - getVerCodeTime_a) > 30 * 60 * 1000) {//第一次验证或者超过30分钟进行重置计时
                            SharedPreferencesManager.getInstance().putTime(ModifyBindAccountActivity.this, "get_email_vercode_time", currentTime);
                            SharedPreferencesManager.getInstance().putIntCount(ModifyBindAccountActivity.this, "get_email_vercode_COUNT", 0);
                        } else {
                            SharedPreferencesManager.getInstance().putIntCount(ModifyBindAccountActivity.this, "get_email_vercode_COUNT", getVercodeCount_a + 1);
                        }

                        setRefreshEnAble();
                        break;
                    case "10901023":
                        T.showShort(ModifyBindAccountActivity.this, R.string.email_no_exist);
                        break;
                    case "10902021":
                        T.showShort(ModifyBindAccountActivity.this, R.string.register_existed);
                        break;
                    case "10902028":
                    case "10902027":
                        T.showShort(ModifyBindAccountActivity.this, R.string.email_get_verCode_too_frequency);
                        break;
                    default:
                        T.showShort(ModifyBindAccountActivity.this,
                                Utils.getErrorWithCode(R.string.network_error, result.getError_code()));
                        break;

                }
            }
        });
    }


    /**
     * 修改邮箱或发送邮箱验证码
     */
    private void registEmailOrSend() {

        // The agreement row's visibility marks the email stage: showEmailViewBefore hides it and a
        // successful send shows it. So before any code has been sent, the button requests one, and
        // afterwards it submits.
        if (protocol_ll.getVisibility() == View.VISIBLE){
            registEmail();
        }else{
            getEmailVerCode();
        }

    }

    /**
     * 修改邮箱
     */
    private void registEmail() {

        // The address is read from the field again at submit time. The checks run in this order:
        // non-empty address, email format, non-empty code, agreement ticked; only then does the
        // loading dialog open.
        phone = et_phone.getText().toString().trim();
        String ver_code = et_vercode.getText().toString().trim();
        // 邮箱账号
        if (TextUtils.isEmpty(phone)) {
            T.showShort(context, R.string.the_account_number_is_null);
            return;
        }

        if (!Utils.isEmail(phone)) {
            T.showShort(this, R.string.email_error);
            return;
        }

        // 验证码
        if (TextUtils.isEmpty(ver_code)) {
            T.showShort(context, R.string.no_vercode);
            return;
        }
        if (!img_protocol.isChecked()) {
            T.showShort(context, getString(R.string.protocol_tip));
            return;
        }
        showLoadingDialog();
        bindEmial(phone,ver_code);
    }

    /**
     * 绑定邮箱账号
     *
     * @param email 需要绑定的邮箱
     * @param ver_code 邮箱验证码
     */
    private void bindEmial(String email,String ver_code) {
        // Every branch that ends the flow closes the loading dialog. On "0" the persisted active
        // account gets the new email and the screen finishes; "998" retries with the same address
        // and code.
        SubscriberListener listener = new SubscriberListener<HttpResult>() {

            @Override
            public void onError(String msg, Throwable e) {
                // 关闭loading 对话框
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                T.showShort(context, Utils.getErrorWithCode(R.string.network_error, msg));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(HttpResult result) {

                if (Utils.isTostCmd(result)) {
                    // 关闭loading 对话框
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    T.showLong(context, Utils.GetToastCMDString(result));
                    return;
                }
                switch (result.getError_code()) {
                    case "0":
                        // 关闭loading 对话框
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        Account account = AccountPersist.getInstance().getActiveAccountInfo(context);

                        // Because registEmail rejects an empty address and the retry reuses the
                        // same one, emailValided is set to "1" on this path.
                        account.email = email;
                        if (TextUtils.isEmpty(account.email)) {
                            account.emailValided = "0";
                        } else {
                            account.emailValided = "1";
                        }
                        AccountPersist.getInstance().setActiveAccount(context, account);
                        T.showShort(context, R.string.register_success);
                        finish();
                        break;
                    case "998":
                        // The retry leaves the dialog open; the retried call's own callback closes
                        // it.
                        bindEmial(email,ver_code);
                        break;
                    case "10902021":
                        // 关闭loading 对话框
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        T.showShort(context, R.string.register_existed);
                        break;
                    case "10902012":
                    case "10901020":
                        //session相关异常
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);

                        break;

                    case "10902010":
                    case "10902030":
                        // 关闭loading 对话框
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        T.showShort(context, R.string.register_code_error);
                        break;


                    case "10902029":
                        // 关闭loading 对话框
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        T.showShort(context, R.string.register_toast7);
                        break;

                    case "10902003":
                        // 关闭loading 对话框
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        T.showShort(context, R.string.parameter_error);
                        break;
                    case "10901023":
                        // 关闭loading 对话框
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        T.showShort(context, R.string.email_error);
                        break;
                    default:
                        // 关闭loading 对话框
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        T.showShort(context,Utils.getErrorWithCode(R.string.network_error, result.getError_code()));
                        break;
                }
            }
        };
        // The account's current phone and country code are sent unchanged next to the new email.
        // Here the code goes in the eighth argument and the sixth is empty, the reverse of
        // bindPhone.
        Account account =  AccountPersist.getInstance().getActiveAccountInfo(context);

        HttpMethods.getInstance().setAccountInfo(account.phone, email, account.countryCode, "",
                "2", "", "1", ver_code, listener);
    }


    /**
     * 修改绑定的手机
     */
    private void registMobile() {
        // The number is checked again at submit time, since the field stays editable after a code
        // is sent. The order is: non-empty number, non-empty code, format for the selected
        // country, agreement ticked.
        phone = et_phone.getText().toString().trim();
        String ver_code = et_vercode.getText().toString().trim();

        // 手机号码
        if (TextUtils.isEmpty(phone)) {
            T.showShort(this,
                    R.string.the_account_number_is_null);
            return;
        }
        // 验证码
        if (TextUtils.isEmpty(ver_code)) {
            T.showShort(this, R.string.no_vercode);
            return;
        }
        if ("86".equals(countryCode.getCountryCode())) {
            if (!Utils.isZhMobileNO(phone)) {
                T.showShort(this, R.string.forget_toast4);
                return;
            }
        } else {
            if (!Utils.isMobileNO(phone)) {
                T.showShort(this, R.string.forget_toast4);
                return;
            }
        }

        if (!img_protocol.isChecked()) {
            T.showShort(this, getString(R.string.protocol_tip));
            return;
        }
        showLoadingDialog();
        bindPhone(countryCode.getCountryCode(),phone,ver_code);

    }

    /**
     * 绑定手机
     * @param countryCode 国家代码
     * @param phone 手机号码
     * @param ver_code 手机验证码
     */
    private void bindPhone(String countryCode,String phone,String ver_code){
        // The countryCode parameter shadows the field, so the success branch and the "998" retry
        // use the value captured when this call started, even if br changes the selection in the
        // meantime.
        SubscriberListener listener = new SubscriberListener<HttpResult>() {

            @Override
            public void onError(String msg, Throwable e) {
                // 关闭loading 对话框
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                T.showShort(context, Utils.getErrorWithCode(R.string.network_error, msg));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(HttpResult result) {

                if (Utils.isTostCmd(result)) {
                    // 关闭loading 对话框
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    T.showLong(context, Utils.GetToastCMDString(result));
                    return;
                }
                switch (result.getError_code()) {
                    case "0":
                        // 关闭loading 对话框
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        Account account = AccountPersist.getInstance().getActiveAccountInfo(context);

                        // The new number and the country it was validated against are saved
                        // together, so they stay consistent in the persisted account.
                        account.phone = phone;
                        account.countryCode = countryCode;
                        AccountPersist.getInstance().setActiveAccount(context, account);
                        T.showShort(context, R.string.register_success);
                        finish();
                        break;
                    case "10902009":
                        // 关闭loading 对话框
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        T.showShort(context, R.string.toast19);
                        break;
                    case "10902012":
                    case "10901020":
                        //session相关异常
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);

                        break;

                    case "10902010":
                    case "10902030":
                        // 关闭loading 对话框
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        T.showShort(context, R.string.register_code_error);
                        break;

                    case "10902003":
                        // 关闭loading 对话框
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        T.showShort(context, R.string.parameter_error);
                        break;
                    case "998":
                        bindPhone(countryCode,phone,ver_code);
                        break;

                    default:
                        // 关闭loading 对话框
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        T.showShort(context,Utils.getErrorWithCode(R.string.network_error, result.getError_code()));
                        break;
                }
            }
        };
        Account account =  AccountPersist.getInstance().getActiveAccountInfo(context);
        // The account's current email is sent unchanged. The code goes in the sixth argument, with
        // "1" and "0" in the positions where bindEmial passes "2" and "1".
        HttpMethods.getInstance().setAccountInfo(phone, account.email, countryCode, "",
                "1", ver_code, "0", "", listener);
    }



    /**
     * Runs when the countdown reaches zero: it shows the resend text on the code button and hides
     * the timer.
     */
    private void setRefreshAble() {
        get_vercode.setVisibility(View.VISIBLE);
        get_vercode.setText(getResources().getString(R.string.reconnect_register));
        backtime.setVisibility(View.GONE);
    }

    private void setRefreshEnAble() {
        // Starts a 120-second countdown. INVISIBLE keeps the button's space in the layout. Pending
        // ticks are removed first, so a second start does not make two ticks arrive each second.
        // The first tick comes one second later.
        time = 120;
        get_vercode.setVisibility(View.INVISIBLE);
        backtime.setText("120s");
        backtime.setVisibility(View.VISIBLE);
        weakHandler.removeCallbacksAndMessages(null);
        weakHandler.sendEmptyMessageDelayed(REFRESH_TIME, 1000);
    }



    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case REFRESH_TIME:
                if (time > 0) {
                    time--;
                    if (time == 0) {
                        setRefreshAble();
                    }
                    backtime.setText(time + "s");
                }
                weakHandler.sendEmptyMessageDelayed(REFRESH_TIME, 1000);
                break;
        }
    }



    /**
     * Replaces countryCode and its label with the bean carried in the "CountryCodeBean" extra.
     * Later validation and code requests use the new value, while a bindPhone call already in
     * progress keeps its own copy.
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quareza.ACTION_COUNTRY_CHOOSE")) {
                CountryCode.CountryCodeBean countryCodeInfo = (CountryCode.CountryCodeBean) intent.getSerializableExtra("CountryCodeBean");
                tx_country.setText(countryCodeInfo.getCountryName());
                countryCode = countryCodeInfo;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weakHandler != null)
            weakHandler.removeCallbacksAndMessages(null);


        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
    }




    /**
     * 显示获取邮箱验证码之前的布局
     */
    private void showEmailViewBefore() {
        // Email input, with the code row, tip and agreement row hidden. Hiding the agreement row
        // is what tells registEmailOrSend that no code has been sent yet.
        title_tv.setText(getResources().getString(R.string.modify_email));
        page_name_tv.setText(getResources().getString(R.string.register_use_email));
        iv_phone.setImageResource(R.drawable.modify_email);
        et_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_phone.setHint(getResources().getString(R.string.email_hint));
        email_vercode_rl.setVisibility(View.GONE);
        email_tip_tv.setVisibility(View.GONE);

        btn_register.setText(getResources().getString(R.string.modify));
        protocol_ll.setVisibility(View.GONE);
    }

    /**
     * 显示获取邮箱验证码之后的布局
     */
    private void showEmailViewAfter() {

        // Reveals the code entry and agreement row and relabels the button, which moves
        // registEmailOrSend into its submit stage.
        email_tip_tv.setVisibility(View.VISIBLE);
        email_vercode_rl.setVisibility(View.VISIBLE);
        btn_register.setText(getResources().getString(R.string.confirm));
        protocol_ll.setVisibility(View.VISIBLE);
    }



    private void showMobileView() {
        // Phone mode shows the code row and agreement row from the start, because it has no
        // separate request stage; the input only accepts digits.
        title_tv.setText(getResources().getString(R.string.modify_mobile));
        page_name_tv.setText(getResources().getString(R.string.phone_number_link));
        iv_phone.setImageResource(R.drawable.modify_phone);
        et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_phone.setHint(getResources().getString(R.string.input_mobile_phone));
        email_tip_tv.setVisibility(View.GONE);
        email_vercode_rl.setVisibility(View.VISIBLE);
        btn_register.setText(getResources().getString(R.string.confirm));
        protocol_ll.setVisibility(View.VISIBLE);
    }
}
