/*
 * Runs the screen for registering a new account by email or, when the "type" argument is
 * TYPE_BIND_EMAIL, for binding an email to the active account. onCreateView reads the country and
 * the mode from the arguments, binds the views and registers a receiver that reacts to country
 * picks and can switch the host RegisterActivity to phone registration. The send-code controls
 * request an email code, limited by a count and timestamp kept in SharedPreferencesManager, and
 * start a countdown driven by handler and runnable. The register button validates the input, shows
 * loadingDialog and sends either the registration or the bind request; each request's listener
 * closes that dialog and maps result codes to messages. onDestroy cancels the dialog, unregisters
 * the receiver and stops the countdown.
 */
package com.landalia.fragment;

import com.quareza.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.landalia.activity.LoginActivity;
import com.landalia.activity.RegisterActivity;
import com.landalia.activity.SearchListActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.entity.CountryCode;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.global.WebApiConstants;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.MyPassLinearLayout;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.cydara.http.HttpMethods;
import app.netconfig.ActionTrackUtil;
import lib.analytics.event.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 邮箱注册或绑定邮箱
 */
public class RegisterByEmailFrag extends BaseFragment implements View.OnClickListener {

    /**
     * useType is compared against these two values to pick the request in register(). Any other
     * value still passes validation and shows the loading dialog, but no request is sent.
     */
    public static final int TYPE_REGISTER = 0;   //注册
    public static final int TYPE_BIND_EMAIL = 2; //绑定邮箱
    /**
     * Request code that startVCodePage launches with and that onActivityResult checks before
     * reading ticket and randstr.
     */
    public static final int REQUEST_CODE = 102;

    public Context context;
    public TextView tx_user_phone, tv_protocol;
    public EditText et_email, et_pwd, et_again_pwd;
    public RelativeLayout choosee_country, rlSendEmail;
    public TextView tx_country, pageNameTV, pageTipsTV;
    public Button  btn_register, bt_send_vercode;
    /**
     * Snapshot of the trimmed inputs, filled by register(). email is also set by the send-code
     * click, and sendEmailVerCode reads it from this field.
     */
    public String email, pwd, again_pwd, vercode;
    public CheckBox cb_eye1, cb_eye2, img_protocol;
    public MyPassLinearLayout ll_p;
    public RegisterActivity activity;
    public LinearLayout ll_sended;
    /**
     * Carries the countdown ticks posted by runnable; onDestroy removes any that are pending.
     */
    public Handler handler = new Handler();
    /**
     * Replaced on every showLoadingDialog call. Each listener checks it for null and isShowing
     * before dismissing, so a response that arrives after the dialog has closed mostly shows
     * nothing.
     */
    public NormalDialog loadingDialog;
    public TextView tx_send_vercode, tx_user_phone2, tx_agree;
    public CountryCode.CountryCodeBean countryCode;
    public int useType = TYPE_REGISTER;
    public boolean unChange;

    /**
     * Handles the country-choose action: it stores the chosen CountryCodeBean and updates the
     * country label. If phone registration is supported for that country, it asks the activity to
     * switch to the phone fragment.
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quareza.ACTION_COUNTRY_CHOOSE")) {
                CountryCode.CountryCodeBean codeBean = (CountryCode.CountryCodeBean) intent.getSerializableExtra("CountryCodeBean");
                // An intent without a "CountryCodeBean" extra is ignored, so the current country
                // stays in place.
                if (codeBean == null) {
                    return;
                }
                tx_country.setText(codeBean.getCountryName());
                countryCode = codeBean;
                showOrHindUserPhone();
                if (Utils.isSupportPhoneRegister(countryCode.getCountryCode())) {
                    tx_user_phone.setVisibility(View.VISIBLE);
                    tx_user_phone2.setVisibility(View.GONE);
                    // Choosing a country that supports phone registration moves the user to the
                    // phone fragment at once, carrying the new country along.
                    activity.showRegisterByPhoneFrag(countryCode);
                } else {
                    tx_user_phone2.setVisibility(View.GONE);
                    tx_user_phone.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Set only after registerReceiver succeeds, so onDestroy unregisters only what was registered,
     * and does it only once.
     */
    public boolean isRegFilter = false;

    /**
     * Seconds left before the send-code text becomes a resend link again. sendVercodeUI and a
     * successful code send reset it to 120.
     */
    public int count = 120;

    /**
     * 重发验证码倒计时
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run takes one second off and, while time remains, posts itself again one second
            // later. Starting from 120, the first tick shows "119s". At 0 it shows the resend text
            // and makes tx_send_vercode clickable, so the chain stops on its own.
            count -= 1;
            if (count > 0) {
                tx_send_vercode.setText(count + "s");
                handler.postDelayed(runnable, 1000);
            } else {
                tx_send_vercode.setText(getResources().getString(R.string.resend));
                tx_send_vercode.setClickable(true);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_register_by_email, container, false);
        activity = (RegisterActivity) getActivity();
        context = getActivity();
        // If the countryCode argument is missing or cannot be read, countryCode stays null. initUI
        // then hides the country row, and the registration request returns without sending.
        try {
            countryCode = (CountryCode.CountryCodeBean) getArguments().getSerializable("countryCode");
        } catch (Exception e) {
            countryCode = null;
        }
        // Defaults to TYPE_REGISTER when the argument has no "type" entry.
        useType = getArguments().getInt("type", TYPE_REGISTER);
        // initUI has to run first, because showOrHindUserPhone and sendVercodeUI use the views it
        // binds.
        initUI(view);
        showOrHindUserPhone();
        sendVercodeUI();
        regFilter();
        return view;
    }


    private void showLoadingDialog() {
        // Builds a new dialog on every call. Style 2 and the three empty strings give a plain
        // loading popup.
        loadingDialog = new NormalDialog(context, getResources().getString(R.string.loading), "", "", "");
        loadingDialog.setStyle(2);
        loadingDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
            @Override
            public void onTimeOut() {
                // Fires when 20 seconds pass without the dialog being dismissed; it shows the
                // generic timeout error.
                T.showShort(context, R.string.errorcode_999);
            }
        });
        loadingDialog.setTimeOut(20 * 1000);//20s
        loadingDialog.showDialog();
    }

    /**
     * Stores the flag in unChange. Nothing else in this class reads it.
     */
    public void setUnChangeBindWay(boolean isLock) {
        unChange = isLock;
    }

    private void initUI(View view) {
        tx_user_phone = (TextView) view.findViewById(R.id.tx_user_phone);
        tv_protocol = (TextView) view.findViewById(R.id.tv_protocol);
        String content = tv_protocol.getText().toString();
        // Wraps the protocol label's current text in <u> so it shows underlined, marking it as a
        // link.
        tv_protocol.setText(Html.fromHtml("<u>" + content + "</u>"));
        choosee_country = (RelativeLayout) view.findViewById(R.id.choosee_country);
        tx_country = (TextView) view.findViewById(R.id.tx_country);
        et_email = (EditText) view.findViewById(R.id.et_email);
        et_pwd = (EditText) view.findViewById(R.id.et_pwd);
        btn_register = (Button) view.findViewById(R.id.btn_register);
        ll_p = (MyPassLinearLayout) view.findViewById(R.id.ll_p);
        tx_send_vercode = (TextView) view.findViewById(R.id.tx_send_vercode);
        ll_sended = (LinearLayout) view.findViewById(R.id.ll_sended);
        bt_send_vercode = (Button) view.findViewById(R.id.bt_send_vercode);
        et_vercode = (EditText) view.findViewById(R.id.et_vercode);
        tx_user_phone2 = (TextView) view.findViewById(R.id.tx_user_phone2);
        cb_eye1 = (CheckBox) view.findViewById(R.id.cb_eye1);
        tx_agree = (TextView) view.findViewById(R.id.tx_agree);
        img_protocol = (CheckBox) view.findViewById(R.id.img_protocol);
        pageNameTV = (TextView) view.findViewById(R.id.page_name);
        pageTipsTV = view.findViewById(R.id.page_tips);
        rlSendEmail = view.findViewById(R.id.rl_send_email);
        // The email-sending row is shown only in bind mode.
        rlSendEmail.setVisibility(useType == TYPE_BIND_EMAIL ? View.VISIBLE : View.GONE);

        tx_user_phone.setOnClickListener(this);
        choosee_country.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tx_send_vercode.setOnClickListener(this);
        bt_send_vercode.setOnClickListener(this);
        tx_user_phone2.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);

        // Passes 8, the same minimum password length that register() enforces, and attaches the
        // layout to et_pwd.
        ll_p.setLength(8);
        ll_p.setEditextListener(et_pwd);

        // The country row appears only when a country came in through the arguments.
        if (countryCode != null) {
            tx_country.setText(countryCode.getCountryName());
        } else {
            choosee_country.setVisibility(View.GONE);
        }

        // Hidden here, then made visible again by sendVercodeUI, which onCreateView calls right
        // after initUI.
        ll_sended.setVisibility(View.GONE);
        cb_eye1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the transformation method moves the cursor, so both branches put it
                // back at the end of the trimmed text.
                if (isChecked) {
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    String pwd = et_pwd.getText().toString().trim();
                    et_pwd.setSelection(pwd.length());
                } else {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    String pwd = et_pwd.getText().toString().trim();
                    et_pwd.setSelection(pwd.length());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // Bind mode reuses the registration layout: it changes the title, the switch-method labels
        // and the button text, and shows the extra tips line.
        if (TYPE_BIND_EMAIL == useType) {
            pageNameTV.setText(R.string.setting_bind_email);
            tx_user_phone2.setText(R.string.bind_email_way);
            tx_user_phone.setText(R.string.bind_email_way);
            pageTipsTV.setVisibility(View.VISIBLE);
            btn_register.setText(R.string.save);
        } else {
            pageTipsTV.setVisibility(View.GONE);
        }

    }

    private void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quareza.ACTION_COUNTRY_CHOOSE");
        // From Android 13, a receiver registered at runtime must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(br, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(br, intentFilter);
        }
        isRegFilter = true;
    }

    /**
     * 注册
     */
    private void register() {
        //邮箱
        email = et_email.getText().toString().trim();
        //密码
        pwd = et_pwd.getText().toString().trim();
        //验证码
        vercode = et_vercode.getText().toString().trim();
        // The checks run in a fixed order: empty email, empty password, email format, password
        // rules, then the agreement checkbox. The first failure shows its toast and returns before
        // any dialog or request.
        if (TextUtils.isEmpty(email)) {
            T.showShort(context, R.string.email_warning);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            T.showShort(context, R.string.password_warning);
            return;
        }

        if (!Utils.isEmail(email)) {
            T.showShort(context, R.string.errcode_10901023);
            return;
        }
        // The password must be 8 to 30 characters after trimming and must not count as weak. For
        // example, a 7-character "abc1234" is rejected on length before Utils.isWeakPassword is
        // consulted.
        if (pwd.length() > 30 || pwd.length() < 8 || Utils.isWeakPassword(pwd)) {
            T.showShort(context, R.string.ssid_pwd_weak);
            return;
        }

        // The request goes out only after the user ticks the protocol agreement checkbox.
        if (!img_protocol.isChecked()) {
            T.showShort(context, getString(R.string.ssl_open_notice));
            return;
        }

        String eventId = "china_email_register";
        ActionTrackUtil.trackEvent(context, eventId, "china email register");
        // The dialog is shown before the request, and the request's listener is responsible for
        // dismissing it.
        showLoadingDialog();
        if (useType == TYPE_REGISTER) {
            // Of these positional arguments, the overload sends only Email and Pwd, together with
            // the ticket and randstr fields. It keeps the others only to repeat itself on a "998"
            // result.
            register("1", email, "", pwd, pwd, "", "1", "1", vercode);
        } else if (TYPE_BIND_EMAIL == useType) {
            // The trimmed password is passed as bindEmial's second parameter, named username,
            // along with the typed code.
            bindEmial(email, pwd, vercode);
        }
    }

    /**
     * Filled from the verification page's result in onActivityResult and sent with the
     * registration request. Before that they are null.
     */
    public String ticket;
    public String randstr;

    /**
     * 校验用户名是否存在
     *
     * @param username
     */
    private void checkAccountExist(final String username) {
        // This listener closes `dialog` rather than loadingDialog. Every result code except
        // session error and code-needed closes it and shows a message.
        SubscriberListener listener = new SubscriberListener<HttpResult>() {
            @Override
            public void onError(String msg, Throwable e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                String info = String.format(getResources().getString(R.string.connection_failed), msg);
                T.showShort(context, info);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(final HttpResult result) {

                // A toast-command result replaces all code handling. Its message appears only if
                // the dialog was still showing.
                if (Utils.isTostCmd(result)) {
                    //提示指令
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        T.showLong(context, Utils.GetToastCMDString(result));
                    }
                    return;
                }


                String resultCode = result.getError_code();
                switch (resultCode) {
                    case "10902020":
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        T.showShort(context, R.string.errcode_10902020);
                        return;
                    // The session-error broadcast is sent without closing the dialog, so whatever
                    // receives it takes over.
                    case "10902012": {
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    }
                    // Repeats the same existence check with the same username and a new listener.
                    case "998":
                        //请求过期，重新请求
                        checkAccountExist(username);
                        return;
                    case "10902021":
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        T.showShort(context, R.string.errorcode_10902021);
                        return;
                    case "10901023":

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        T.showShort(context, R.string.errcode_10901023);
                        return;
                    case "999":
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        T.showShort(context, R.string.errorcode_999);
                        return;
                    // When the server asks for a code, the listener sends the email code instead
                    // of showing an error.
                    case "10902011":    //需要验证码
                        sendEmailVerCode();
                        break;
                    default:
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        String info = String.format(getResources().getString(R.string.connection_failed), result.getError_code());
                        T.showShort(context, info);
                        return;
                }
            }
        };
        HttpMethods.getInstance().getAccountExist(username, listener);
    }

    /**
     * 发送邮箱验证码
     */
    private void sendEmailVerCode() {
        // Sends the code to the address stored in the email field, so callers must set that field
        // first. It opens its own loading dialog.
        showLoadingDialog();
        SubscriberListener<HttpResult> listener = new SubscriberListener<HttpResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg, Throwable e) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                T.showShort(context, Utils.getErrorWithCode(R.string.register_fail, msg));
            }

            @Override
            public void onNext(final HttpResult result) {
                if (Utils.isTostCmd(result)) {
                    //提示指令
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        T.showLong(context, Utils.GetToastCMDString(result));
                    }
                    return;
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                String errorCode = result.getError_code();
                // Codes not listed below leave n at -1, which lands in the default branch and
                // shows the generic failure with the raw code.
                int n = -1;
                switch (errorCode) {
                    case "0":   //发送成功
                        n = 0;
                        break;
                    case "10901023":
                        n = 1;
                        break;
                    case "10902027":
                        n = 2;
                        break;
                    case "10902028":
                        n = 3;
                        break;
                    case "10902021":
                        n = 4;
                        break;

                }
                switch (n) {
                    case 0:
                        //发送成功 开始计数
                        long key_time = SharedPreferencesManager.getInstance().getTime(context, "get_email_vercode_time");
                        int key_count = SharedPreferencesManager.getInstance().getIntCount(context, "get_email_vercode_COUNT");
                        long now = System.currentTimeMillis();
                        // 1800000 ms is 30 minutes. If the last stored window start is older than
                        // that, the window restarts at now with a count of 0; otherwise the count
                        // goes up by one. Within one window the sends store 0, 1, 2, 3, 4, 5, so
                        // after the sixth send the click check sees 5 and blocks.
                        if (now - key_time > 1800000) {
                            //超过半小时 从新计数
                            SharedPreferencesManager.getInstance().putTime(context, "get_email_vercode_time", now);
                            key_count = 0;
                            SharedPreferencesManager.getInstance().putIntCount(context, "get_email_vercode_COUNT", key_count);
                        } else {
                            key_count++;
                            SharedPreferencesManager.getInstance().putIntCount(context, "get_email_vercode_COUNT", key_count);
                        }
                        // Restarts the countdown from 120. The first tick runs one second later.
                        count = 120;
                        handler.postDelayed(runnable, 1000);    //开始计数
                        break;
                    case 1:
                        //邮箱输入错误
                        T.showShort(context, R.string.email_is_error);
                        break;
                    case 2:
                        // Codes 10902027 and 10902028 both show the same maximum-reached message.
                        T.showShort(context, R.string.email_exceeded_maximum);
                        break;
                    case 3:
                        T.showShort(context, R.string.email_exceeded_maximum);
                        break;
                    case 4:
                        T.showShort(context, R.string.errorcode_10902021);
                        break;
                    default:
                        //发送失败
                        T.showShort(context, Utils.getErrorWithCode(R.string.register_fail, result.getError_code()));
                        break;
                }
            }
        };
        // The second argument is always "0" from this screen.
        HttpMethods.getInstance().sendEmailVercode(email, "0", listener);
    }

    private void bindEmial(final String email, final String username, final String code) {
        SubscriberListener<HttpResult> listener = new SubscriberListener<HttpResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg, Throwable e) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    // On a network error, the toast appears only if the loading dialog is still
                    // showing.
                    T.showShort(context, Utils.getErrorWithCode(R.string.register_fail, msg));
                }
            }

            @Override
            public void onNext(HttpResult result) {
                if (Utils.isTostCmd(result)) {
                    //提示指令
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        T.showLong(context, Utils.GetToastCMDString(result));
                    }
                    return;
                }
                String errorCode = result.getError_code();

                switch (errorCode) {
                    case "0":
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            // Success needs the host activity. It updates the active Account in
                            // place (email, emailValided "1", reserve 1) and passes it to
                            // bindSuccessful with the current useType.
                            if (activity == null) {
                                return;
                            }
                            Account accountInfo = AccountPersist.getInstance().getActiveAccountInfo(activity);

                            accountInfo.email = email;
                            accountInfo.emailValided = "1";
                            accountInfo.reserve = 1;
                            activity.bindSuccessful(accountInfo, useType);
                        }
                        break;
                    case "999":
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            T.showShort(context, R.string.errorcode_999);
                        }
                        break;
                    case "998":
                        // Repeats the bind with the same arguments and a new listener. Returning
                        // here skips dismissal, so the dialog stays up for the retry.
                        bindEmial(email, username, code);
                        return;
                    case "10901023":
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            T.showShort(context, R.string.errcode_10901023);
                        }
                        break;
                    case "10902003":
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            // In these two cases the field is also cleared, so later null checks
                            // skip this dialog even if it is shown again.
                            loadingDialog = null;
                        }
                        T.showShort(context, R.string.account_exist);
                        break;
                    case "10902029":
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        T.showShort(context, R.string.account_exist_anothe);
                        break;
                    // Broadcasts the session error without dismissing the dialog or showing a
                    // toast.
                    case "10902012": {
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    }
                    case "10902021":
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            T.showShort(context, R.string.errorcode_10902021);
                        }
                        break;
                    default:
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            T.showShort(context, Utils.getErrorWithCode(R.string.register_fail, result.getError_code()));
                        }
                        break;
                }
            }
        };
        HttpMethods.getInstance().bindEmailAndInitPwd(email, username, code, listener);
    }

    /**
     * 使用方法注册
     *
     * @param VersionFlag
     * @param Email
     * @param PhoneNO
     * @param Pwd
     * @param RePwd
     * @param VerifyCode
     * @param IgnoreSafeWarning
     * @param IsValidMail
     * @param MailCode
     */
    private void register(final String VersionFlag, final String Email, final String PhoneNO, final String Pwd,
                          final String RePwd, final String VerifyCode, final String IgnoreSafeWarning,
                          final String IsValidMail, final String MailCode) {
        // Every branch except session error and "998" dismisses loadingDialog, and shows its
        // message only if the dialog was still showing.
        SubscriberListener listener = new SubscriberListener<HttpResult>() {
            @Override
            public void onError(String msg, Throwable e) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    HttpErrorToastUtils.showErrorToast(msg, MyApp.app);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(final HttpResult result) {

                if (Utils.isTostCmd(result)) {
                    //提示指令
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        T.showLong(context, Utils.GetToastCMDString(result));
                    }
                    return;
                }
                //注册成功后跳转到登入页面

                String errorCode = result.getError_code();

                switch (errorCode) {
                    case "0":
                        // On success, the user goes to LoginActivity with the email and password
                        // as "username" and "password" extras, and the register activity closes.
                        // If the dialog has already closed, nothing happens.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            T.showShort(context, R.string.login_tip);
                            Intent intent = new Intent();
                            intent.setClass(context, LoginActivity.class);
                            intent.putExtra("username", Email);
                            intent.putExtra("password", Pwd);
                            startActivity(intent);
                            activity.finish();
                        }
                        break;
                    case "10902029":
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            T.showShort(context, R.string.account_exist_anothe);
                        }
                        break;
                    case "10902012": {
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    }
                    case "999":
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            T.showShort(context, R.string.errorcode_999);
                        }
                        break;
                    case "10902021":
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            T.showShort(context, R.string.errorcode_10902021);
                        }
                        break;
                    case "10901023":
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            T.showShort(context, R.string.errcode_10901023);
                        }
                        break;
                    // Resends with every original argument. The return keeps the dialog open while
                    // the retry runs.
                    case "998":
                        register(VersionFlag, Email, PhoneNO, Pwd, RePwd, VerifyCode, IgnoreSafeWarning, IsValidMail, MailCode);
                        return;
                    case "10902030":
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            T.showShort(context, R.string.register_rate_number);
                        }
                        break;
                    default:
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            T.showShort(context, Utils.getErrorWithCode(R.string.register_fail, result.getError_code()));
                        }
                        break;
                }
            }
        };
        // Without a country code, the method returns before sending and the listener is never
        // used. The dialog shown by the caller then stays until its 20-second timeout.
        if (countryCode == null || TextUtils.isEmpty(countryCode.getCountryCode()))
            return;
        // Of the arguments, only Email and Pwd are sent, along with the ticket and randstr fields
        // and a fixed 0.
        IoTVideoHttpSend.getInstance().emailCheckCode(Email, Pwd, 0, ticket, randstr, listener);
    }

    /**
     * Bound in initUI and read by register() as the email verification code.
     */
    public EditText et_vercode;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            // Cancelling the timeout first stops the timeout toast from firing after the fragment
            // is gone.
            loadingDialog.cancelTimeOut();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        if (isRegFilter) {
            // Unregisters against the same context the receiver was registered with in regFilter.
            context.unregisterReceiver(br);
            isRegFilter = false;
        }
        // Removes any pending countdown tick so runnable never touches views after destruction.
        handler.removeCallbacks(runnable);
    }


    /**
     * tx_user_phone is visible only for a known country that supports phone registration.
     * tx_user_phone2 is hidden in both cases.
     */
    private void showOrHindUserPhone() {
        if (countryCode != null && Utils.isSupportPhoneRegister(countryCode.getCountryCode())) {
            tx_user_phone.setVisibility(View.VISIBLE);
            tx_user_phone2.setVisibility(View.GONE);
            return;
        }
        tx_user_phone.setVisibility(View.GONE);
        tx_user_phone2.setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each click path reports itself to the analytics tracker once, either at the end of the
        // method or just before the early return.
        switch (v.getId()) {
            case R.id.btn_register:
                Map<String, String> params1 = new HashMap();
                params1.put("register_method", "邮箱");
                EventReporter.track("Register_ResultClick", params1);
                register();

                break;
            case R.id.bt_send_vercode:
            case R.id.tx_send_vercode:
                //判断是否已连续获取5次
                Map<String, String> params2 = new HashMap();
                params2.put("register_method", "邮箱");
                params2.put("service_type", "注册");
                EventReporter.track("Register_GetCodeClick", params2);
                // Re-reads the email box so sendEmailVerCode uses what is typed now, not the value
                // from the last register attempt.
                email = et_email.getText().toString().trim();
                if (!TextUtils.isEmpty(email)) {
                    if (Utils.isEmail(email)) {
                        int key_count = SharedPreferencesManager.getInstance().getIntCount(context, "get_email_vercode_COUNT");
                        long key_time = SharedPreferencesManager.getInstance().getTime(context, "get_email_vercode_time");
                        long now = System.currentTimeMillis();
                        // Blocks a send while the stored count is at least 5 and the window
                        // started less than 30 minutes ago. For example, count 5 at 10 minutes is
                        // blocked, and count 5 at 31 minutes is allowed.
                        if (key_count >= 5 && now - key_time < 1800000) {
                            //达到5次
                            T.showShort(context, R.string.email_exceeded_maximum);
                            // Tracks the click here because the return skips the tracking call at
                            // the end of the method.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        sendEmailVerCode();
                    } else {
                        T.showShort(context, R.string.errcode_10901023);
                    }

                } else {
                    T.showShort(context, R.string.resetpwd_according_email);
                }
                break;
            case R.id.tx_user_phone:
            case R.id.tx_user_phone2:
                // Switches to the phone registration fragment and passes the current country,
                // which may be null.
                activity.showRegisterByPhoneFrag(countryCode);
                break;
            case R.id.choosee_country:
                // Opens the country list. A choice reaches this screen through the receiver
                // registered in regFilter.
                startActivity(new Intent(context, SearchListActivity.class));
                break;

            case R.id.tv_protocol:
                // Opens the user protocol page, using the address from Utils.getUserProtocolUrl.
                WebViewActivity.Companion.startWebViewActivity(context, Utils.getUserProtocolUrl());

                break;
            case R.id.tx_agree:
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "http://faq.cloudhost.example/vendor/protocol/index.html");
                intent.putExtra("title", getResources().getString(R.string.jz_product_service_protocol));
                startActivity(intent);
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 发送验证码界面
     */
    private void sendVercodeUI() {
        // Shows the code-entry row with tx_send_vercode as the clickable send control, hides the
        // separate send button, and resets the countdown to 120.
        ll_sended.setVisibility(View.VISIBLE);
        bt_send_vercode.setVisibility(View.GONE);
        tx_user_phone2.setVisibility(View.GONE);
        count = 120;
        tx_send_vercode.setClickable(true);
    }

    /**
     * 启动验证码页面
     */
    private void startVCodePage() {
        // Opens the verification web page for a result. A successful return supplies ticket and
        // randstr to onActivityResult.
        String url = WebApiConstants.AddedServer.KEY_VERIFY_PHONE_CODE;
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this screen's request code continues. The returned ticket and
        // randstr go with the registration request, and register() runs all its checks again.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ticket = data.getStringExtra("ticket");
            randstr = data.getStringExtra("randstr");
            //验证通过，继续注册
            showLoadingDialog();
            register();
        }
    }


}
