/*
 * Hosts a phone-number form that either registers a new account or binds a phone to the signed-in
 * account, depending on the "type" argument. The user asks for an SMS code, which starts a
 * 120-second countdown. A Handler ticker drives that countdown and shows the get-code link again
 * when it reaches zero. The country picker reports its choice through a registered broadcast, and
 * an unsupported country hands the user to the host's email form. Submitting validates the fields
 * locally, shows a loading dialog with a 20-second timeout, and sends a mobile registration or a
 * bind request. The network listeners turn server error codes into toasts, rebroadcast session
 * errors and repeat the request on code 998, and onDestroy tears down the ticker, receiver and
 * dialog.
 */
package com.landalia.fragment;

import com.quareza.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.landalia.activity.LoginActivity;
import com.landalia.activity.RegisterActivity;
import com.landalia.activity.SearchListActivity;
import com.landalia.entity.Account;
import com.landalia.entity.CountryCode;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.MyPassLinearLayout;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.HttpResult;
import com.cydara.entity.PhoneCodeResult;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.utils.HttpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.analytics.event.EventReporter;
import com.cydara.http.HttpMethods;
import app.netconfig.ActionTrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Must be hosted by RegisterActivity, because onCreateView casts the activity to it. It must be
 * created with arguments holding a serializable "countryCode" and, optionally, an int "type".
 * setUnChangeBindWay only has an effect when it is called before the view is built.
 */
public class RegisterByPhoneFrag extends BaseFragment implements View.OnClickListener {

    /**
     * The host activity, captured in onCreateView. It is used for toasts and dialogs and for both
     * registering and unregistering br, so the same object does both.
     */
    public Context context;
    public EditText et_phone;
    public EditText et_vercode;
    public EditText et_pwd;
    public CheckBox img_protocol;
    public Button btn_register;
    public TextView get_vercode;
    public TextView tx_country;
    public RelativeLayout choosee_country;
    /*显示密码选择框*/
    public CheckBox cb_eye;
    public TextView backtime;
    public MyPassLinearLayout ll_p;
    public TextView tx_user_email;
    public TextView tv_protocol;

    public TextView pageNameTV;
    public TextView pageTipsTV;

    /**
     * The host cast to RegisterActivity, so this fragment can call showRegisterByEmailFrag,
     * bindSuccessful and finish on it.
     */
    public RegisterActivity mActivity;
    /**
     * Holds the number last read from et_phone, by the get-code click or by register().
     * onActivityResult and getBindCode use this stored value instead of reading the field again.
     */
    public String phone;
    /**
     * The trimmed password last submitted through register(). bindPhone receives it from there,
     * and verifyPhoneCode reads it when it chains into registration.
     */
    public String pwd;
    /**
     * Replaced on every showLoadingDialog call. The listeners test isShowing on whichever instance
     * is current, and many success and error toasts appear only while it is still showing.
     */
    public NormalDialog loadingDialog;
    /**
     * Set once br is registered, so onDestroy unregisters it exactly once.
     */
    public boolean isRegFilter = false;
    /**
     * Seconds left before another code may be requested. The ticker lowers it by one each second
     * while it is above zero. Because it starts at 120, the countdown also runs from the moment
     * the view is created.
     */
    public int time = 120;
    /**
     * Read only in initUI. When true, the link for switching to email is hidden.
     */
    public boolean unChange;
    /**
     * Carries the one-second countdown ticker. onDestroy removes all of its callbacks so the
     * ticker stops.
     */
    public Handler handler = new Handler();
    /**
     * The selected country. Its getCountryCode string decides which phone validator applies and is
     * sent, or parsed to an int, with each request.
     */
    public CountryCode.CountryCodeBean countryCode;

    public static final String TAG = "RegisterByPhoneFrag";

    /**
     * A result arriving with this request code and RESULT_OK carries the ticket and randstr extras
     * that onActivityResult forwards.
     */
    public static final int REQUEST_CODE = 0x66;

    public static final int TYPE_REGISTER = 0;
    public static final int TYPE_BIND = 1;
    /**
     * Chooses between registering and binding, both for the get-code button and for the submit
     * button. It defaults to TYPE_REGISTER when the argument is absent.
     */
    public int useType = TYPE_REGISTER;


    /**
     * Reads the arguments before initUI, because initUI needs both countryCode and useType. It
     * then registers the country receiver and starts the countdown ticker.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_by_phone, container, false);
        context = getActivity();
        mActivity = (RegisterActivity) getActivity();

        // getArguments() must be non-null and must contain "countryCode". Otherwise a null value
        // reaches initUI, where getCountryName is called on it.
        countryCode = (CountryCode.CountryCodeBean) getArguments().getSerializable("countryCode");
        useType = getArguments().getInt("type", TYPE_REGISTER);
        initUI(view);

        regFilter();

        // Trace of the ticker: after setRefreshEnAble sets time to 120, the next tick makes it 119
        // and shows "119s". On the tick where it reaches 0, setRefreshAble runs, the text becomes
        // "0s", and from then on nothing changes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (time > 0) {
                    time--;
                    if (time == 0)
                        setRefreshAble();
                    backtime.setText(time + "s");
                }
                // Reposts itself unconditionally, so the ticker keeps running even at zero until
                // onDestroy clears the handler.
                handler.postDelayed(this, 1000);
            }
        }, 1000);
        return view;
    }

    /**
     * Listens for the country-choice action on the activity context. No activity result is used
     * for this, so country changes reach the fragment only through br.
     */
    private void regFilter() {
        IntentFilter mainFilter = new IntentFilter();
        mainFilter.addAction("com.quareza.ACTION_COUNTRY_CHOOSE");
        context.registerReceiver(br, mainFilter);
        isRegFilter = true;
    }

    /**
     * Replaces the selected country with the bean carried in the intent and updates its label. The
     * local variable shadows the field, so the field is assigned through RegisterByPhoneFrag.this.
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.quareza.ACTION_COUNTRY_CHOOSE")) {
                CountryCode.CountryCodeBean countryCode = (CountryCode.CountryCodeBean) intent.getSerializableExtra("CountryCodeBean");
                tx_country.setText(countryCode.getCountryName());
                RegisterByPhoneFrag.this.countryCode = countryCode;

                // When phone registration is not available for the chosen country code, control
                // moves to the host's email form, which receives the new country.
                if (!Utils.isSupportPhoneRegister(RegisterByPhoneFrag.this.countryCode.getCountryCode())) {
                    mActivity.showRegisterByEmailFrag(RegisterByPhoneFrag.this.countryCode);
                }
            }
        }
    };

    /**
     * Looks up the views, attaches this fragment as click listener for the five clickable views,
     * and fills in labels. Bind mode then overrides the title, the button text and the email-link
     * text.
     */
    private void initUI(View view) {
        tx_user_email = view.findViewById(R.id.tx_user_email);
        tv_protocol = view.findViewById(R.id.tv_protocol);
        tv_protocol.setText(Utils.getTwoColorSizeStyleString(this.getResources().getString(R.string.agree_to), android.text.Html.fromHtml("<u>" + getString(R.string.user_agreement_link) + "</u>").toString()));
        et_phone = view.findViewById(R.id.et_phone);
        et_vercode = view.findViewById(R.id.et_vercode);
        et_pwd = view.findViewById(R.id.et_pwd);
        btn_register = view.findViewById(R.id.btn_register);
        get_vercode = view.findViewById(R.id.get_vercode);
        tx_country = view.findViewById(R.id.tx_country);
        choosee_country = view.findViewById(R.id.choosee_country);
        ll_p = view.findViewById(R.id.ll_p);
        cb_eye = view.findViewById(R.id.cb_eye);
        backtime = view.findViewById(R.id.backtime);
        img_protocol = view.findViewById(R.id.img_protocol);
        pageNameTV = view.findViewById(R.id.pageNameTV);
        pageTipsTV = view.findViewById(R.id.pageTipsTV);

        tx_user_email.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        get_vercode.setOnClickListener(this);
        choosee_country.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        // unChange is read only here, so calling setUnChangeBindWay after the view is built does
        // not change the link's visibility.
        tx_user_email.setVisibility(unChange ? View.GONE : View.VISIBLE);
        ll_p.setLength(8);
        ll_p.setEditextListener(et_pwd);
        tx_user_email.setText(Utils.getTwoColorSizeStyleString(getResources().getString(R.string.switch_form_prefix), getResources().getString(R.string.register_with_email_link)));
        // Needs a non-null countryCode taken from the arguments.
        tx_country.setText(this.countryCode.getCountryName());

        // Switching between the plain and the masked transformation method toggles password
        // visibility. Each branch then moves the cursor so typing continues from the end.
        cb_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 如果选中，显示密码
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    // Uses the trimmed length. For text "abc  " the cursor lands at index 3, just
                    // before the trailing spaces.
                    String pwd = et_pwd.getText().toString().trim();
                    et_pwd.setSelection(pwd.length());
                } else {
                    // 否则隐藏密码
                    et_pwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    String pwd = et_pwd.getText().toString().trim();
                    et_pwd.setSelection(pwd.length());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }

        });

        // Only the wording changes in bind mode. The submit and get-code paths branch on useType
        // separately.
        if (TYPE_BIND == useType) {
            pageNameTV.setText(R.string.bind_phone_title);
            pageTipsTV.setVisibility(View.VISIBLE);
            btn_register.setText(R.string.bind_button);
            tx_user_email.setText(Utils.getTwoColorSizeStyleString(getResources().getString(R.string.switch_form_prefix), getResources().getString(R.string.bind_with_email_link)));
        } else {
            pageTipsTV.setVisibility(View.GONE);
        }
    }


    /**
     * Logs every result. Only REQUEST_CODE with RESULT_OK triggers a new code request, and it uses
     * the stored phone rather than re-reading et_phone. With any other result, nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode = " + requestCode + ", resultCode = " + resultCode);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String ticket = data.getStringExtra("ticket");
            String randstr = data.getStringExtra("randstr");
            showLoadingDialog();
            requestGetPhoneCode(phone, ticket, randstr);
        }
    }

    /**
     * Dispatches on the view id. The analytics events are recorded before any validation, so every
     * tap on get-code or submit is counted, including ones rejected later.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_user_email:
                mActivity.showRegisterByEmailFrag(this.countryCode);
                break;
            case R.id.tv_protocol:
                String url = Utils.getUserProtocolUrl();
                WebViewActivity.Companion.startWebViewActivity(context, url);
                break;
            case R.id.choosee_country:
                ActionTrackUtil.trackEvent(context, "register_choose_country", "register choose country");
                // Starts the picker without asking for a result. The new country comes back
                // through br.
                startActivity(new Intent(context, SearchListActivity.class));
                break;
            case R.id.get_vercode://获取验证码
                Map<String, String> map = new HashMap<>();
                map.put("register_method", "手机号");
                map.put("service_type","注册");
                EventReporter.track("Register_GetCodeClick", map);
                // Stores the trimmed number in the phone field so that getBindCode and
                // onActivityResult can reuse it later.
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    T.showShort(context, R.string.phone_empty);
                } else {
                    // Country code "86" is checked with isZhMobileNO and any other country with
                    // isMobileNO. Apart from the validator, both branches are identical.
                    if ("86".equals(countryCode.getCountryCode())) {// 中国区号的手机号
                        if (Utils.isZhMobileNO(phone)) {
                            ActionTrackUtil.trackEvent(context, "phone_register_get_vercode", "register get phone vercode");
                            // Registration shows the loading dialog here and requests a code
                            // without ticket and randstr. Binding goes to getBindCode, which shows
                            // its own dialog.
                            if (TYPE_REGISTER == useType) {//注册，而不是绑定手机号
                                showLoadingDialog();
                                requestGetPhoneCode(phone, null, null);
                            } else {
                                getBindCode();
                            }
                        } else {
                            T.showShort(context, R.string.phone_invalid);
                        }
                    } else {
                        if (Utils.isMobileNO(phone)) {// 其他地区手机号
                            ActionTrackUtil.trackEvent(context, "phone_register_get_vercode", "register get phone vercode");
                            if (TYPE_REGISTER == useType) {//注册，而不是绑定手机号
                                showLoadingDialog();
                                requestGetPhoneCode(phone, null, null);
                            } else {
                                getBindCode();
                            }
                        } else {
                            T.showShort(context, R.string.phone_invalid);
                        }
                    }
                }
                break;

            case R.id.btn_register:
                Map<String, String> resultMap = new HashMap<>();
                resultMap.put("register_method", "手机号");
                EventReporter.track("Register_ResultClick", resultMap);
                // All checks and the choice between register and bind happen inside register().
                register();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called by the ticker when time reaches 0. It shows the get-code link again and hides the
     * countdown text.
     */
    private void setRefreshAble() {
        get_vercode.setVisibility(View.VISIBLE);
        backtime.setVisibility(View.GONE);
    }

    /**
     * Starts a new countdown. It resets time to 120, hides the get-code link while keeping its
     * space (INVISIBLE), and shows the countdown text, which the ticker then updates.
     */
    private void setRefreshEnAble() {
        time = 120;
        get_vercode.setVisibility(View.INVISIBLE);
        backtime.setText("120s");
        backtime.setVisibility(View.VISIBLE);
    }

    // 手机注册
    private void register() {
        // All three fields are trimmed, so leading and trailing spaces never count toward the
        // password length.
        String txPhone = et_phone.getText().toString().trim();
        String vercode = et_vercode.getText().toString().trim();
        String password = et_pwd.getText().toString().trim();
        // Stores the values in the fields so that later callbacks and retries can read them.
        this.pwd = password;
        this.phone = txPhone;

        // The checks run in order: phone, password, code. The first empty one gives its toast and
        // stops, so only one message appears per tap.
        if (TextUtils.isEmpty(txPhone)) {
            T.showShort(context, R.string.input_empty);
            return;
        } else if (TextUtils.isEmpty(password)) {
            T.showShort(context, R.string.password_empty_tip);
            return;
        } else if (TextUtils.isEmpty(vercode)) {
            T.showShort(context, R.string.verify_code_empty);
            return;
        }

        // Uses the same validator choice as the get-code button.
        if ("86".equals(countryCode.getCountryCode())) {// 中国区号的手机号
            if (!Utils.isZhMobileNO(txPhone)) {
                T.showShort(context, R.string.phone_invalid);
                return;
            }
        } else {
            if (!Utils.isMobileNO(txPhone)) {// 其他地区手机号
                T.showShort(context, R.string.phone_invalid);
                return;
            }
        }


        // The accepted length is 8 to 30 inclusive. For example, 7 characters are rejected, 8 and
        // 30 pass on to the weak-password check, and 31 are rejected.
        if (password.length() > 30 || password.length() < 8
                || Utils.isWeakPassword((password))) {
            T.showShort(context, R.string.password_rule);
            return;
        }

        /*是否同意用户协议*/
        if (!img_protocol.isChecked()) {
            T.showShort(context, getString(R.string.agree_protocol_first));
            return;
        }


        // The dialog is shown before branching. In bind mode with an empty country code no request
        // is sent, so nothing here dismisses the dialog.
        showLoadingDialog();
        if (TYPE_REGISTER == useType){
            // Passes the phone just stored and the password twice. Only the country, phone,
            // password and code are sent on.
            register("1", "", phone, password, password, vercode, "1");
        } else if (TYPE_BIND == useType){
            if (null != countryCode && !TextUtils.isEmpty(countryCode.getCountryCode()))
                bindPhone(countryCode.getCountryCode(), phone, pwd, vercode);
        }
    }

    // 注册
    private void register(final String VersionFlag, final String Email, final String PhoneNO,
                         final String Pwd, final String RePwd, final String VerifyCode, final String IgnoreSafeWarning) {
        // Handles the registration response. Each branch gives its toast only while the current
        // dialog is still showing. Session errors broadcast without dismissing the dialog, and 998
        // resends the identical request.
        SubscriberListener<HttpResult> listener = new SubscriberListener<HttpResult>() {
            @Override
            public void onNext(HttpResult result) {
                // A toast command closes the dialog and shows the server's text in a long toast.
                // Error codes are not inspected.
                if (Utils.isTostCmd(result)) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        T.showLong(context, Utils.GetToastCMDString(result));
                    }
                } else {
                    switch (result.getError_code()) {
                        // Broadcasts the session error app-wide and leaves the dialog open.
                        case "10902012":
                            Intent intent = new Intent();
                            intent.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intent);
                            break;
                        case "10902021":
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, R.string.error_10902021);
                            }
                            break;
                        // Success moves on to LoginActivity, passing the phone and password as
                        // "username" and "password" extras, and finishes the host. This happens
                        // only if the dialog has not already closed or timed out.
                        case "0":
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, R.string.register_success_tip);

                                Intent intentLogin = new Intent();
                                intentLogin.setClass(context, LoginActivity.class);
                                intentLogin.putExtra("username", PhoneNO);
                                intentLogin.putExtra("password", Pwd);
                                startActivity(intentLogin);
                                mActivity.finish();
                            }
                            break;
                        case "999":
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, R.string.network_busy);
                            }
                            break;
                        case "10901023":
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, R.string.error_10901023);
                            }
                            break;
                        // Resends with exactly the same arguments. There is no retry limit, so it
                        // repeats for as long as the server answers 998.
                        case "998":
                            register(VersionFlag, Email, PhoneNO, Pwd, RePwd, VerifyCode, IgnoreSafeWarning);
                            break;
                        default:
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, Utils.getErrorWithCode(R.string.request_failed, result.getError_code()));
                            }
                            break;
                    }
                }
            }

            // Transport errors always close the dialog. Code "10035" ends silently, and every
            // other code is passed to HttpErrorToastUtils.
            @Override
            public void onError(String errorCode, Throwable throwable) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if ("10035".equals(errorCode))
                    return;
                HttpErrorToastUtils.showErrorToast(errorCode, mActivity);

            }

            @Override
            public void onStart() {

            }
        };

        // The request is sent only when a country code is present. Otherwise the listener is never
        // called.
        if (null != countryCode && !TextUtils.isEmpty(countryCode.getCountryCode())) {
            String countryID = countryCode.getCountryCode();
            IoTVideoHttpSend.getInstance().mobileRegister(countryID, PhoneNO, Pwd, VerifyCode, listener);
        }
    }


    // 发送验证码
    private void requestGetPhoneCode(final String PhoneNO, final String ticket, final String randstr) {
        // Handles the response to a code request. It mirrors register's listener, and code "0"
        // restarts the countdown through setRefreshEnAble.
        SubscriberListener<PhoneCodeResult> listener = new SubscriberListener<PhoneCodeResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(PhoneCodeResult result) {
                if (Utils.isTostCmd(result)) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        T.showLong(context, Utils.GetToastCMDString(result));
                    }
                } else {
                    switch (result.getError_code()) {
                        case "10902012":
                            Intent intent = new Intent();
                            intent.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intent);
                            break;
                        // This branch closes the dialog if needed but shows its toast
                        // unconditionally, unlike the neighbouring cases.
                        case "10902024":
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            T.showShort(context, R.string.get_code_failed);
                            break;
                        case "10902025":
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, R.string.error_10902025);
                            }
                            break;
                        case "10901022":
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, R.string.error_10901022);
                            }
                            break;
                        case "10902020":
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, R.string.error_10902020);
                            }
                            break;
                        // The countdown restarts only when the dialog is still showing. If it
                        // already timed out, the code may have been sent with no countdown and no
                        // toast.
                        case "0":
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, R.string.code_sent);
                                time = 120;
                                setRefreshEnAble();
                            }
                            break;
                        case "999":
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, R.string.network_busy);
                            }
                            break;
                        case "998":
                            // Repeats the request with the same phone, ticket and randstr, without
                            // limit.
                            requestGetPhoneCode(PhoneNO, ticket, randstr);
                            break;
                        default:
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, Utils.getErrorWithCode(R.string.get_code_failed, result.getError_code()));
                            }
                            break;
                    }
                }
            }

            // Closes the dialog first, so every toast below appears regardless. Code 998 retries
            // from this path as well, and the session code broadcasts.
            @Override
            public void onError(String errorCode, Throwable throwable) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                switch (errorCode) {
                    case "999":
                        T.showShort(context, R.string.network_busy);
                        break;
                    case "998":
                        requestGetPhoneCode(PhoneNO, ticket, randstr);
                        break;
                    case "10902012":
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    case "10902024":
                        T.showShort(context, R.string.get_code_failed);
                        break;
                    case "10902025":
                        T.showShort(context, R.string.error_10902025);
                        break;
                    case "10901022":
                        T.showShort(context, R.string.error_10901022);
                        break;
                    case "10902020":
                        T.showShort(context, R.string.error_10902020);
                        break;
                    default:
                        T.showShort(context, Utils.getErrorWithCode(R.string.get_code_failed, errorCode));
                        break;
                }
            }
        };

        // The country and phone strings are parsed to numbers. For example, "86" becomes 86 and
        // "12345678901" becomes 12345678901L, which needs a long because it is above
        // Integer.MAX_VALUE. A leading zero is lost in parsing, so "0123" becomes 123.
        if (null != countryCode && !TextUtils.isEmpty(countryCode.getCountryCode())) {
            try {
                int iCountryID = Integer.parseInt(countryCode.getCountryCode());
                long iPhoneNO = Long.parseLong(PhoneNO);
                IoTVideoHttpSend.getInstance().getPhoneCodeNew(iCountryID, iPhoneNO, 0, ticket, randstr, listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests a code for binding through HttpMethods rather than IoTVideoHttpSend. It shows its
     * own loading dialog, and its listener closes that dialog before any other handling.
     */
    private void getBindCode() {
        // Joins a fixed prefix with a value that HttpUtils returns for this context. The result is
        // passed as the first argument of getPhoneCodeNew.
        String encryptionKey = "YOUR_APP_KEY" + HttpUtils.getBitProcessingVersion(getContext());
        showLoadingDialog();
        SubscriberListener<PhoneCodeResult> listener = new SubscriberListener<PhoneCodeResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(PhoneCodeResult result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // isTostCmd is guarded here. If it throws, a generic failure toast is shown and
                // handling stops.
                boolean tostCmd;
                try {
                    tostCmd = Utils.isTostCmd(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(context, R.string.get_code_failed);
                    return;
                }
                // Toast-command responses end here without showing anything, unlike the other
                // listeners.
                if (tostCmd) {
                    return;
                }
                switch (result.getError_code()) {
                    // Either code is treated as a session error and broadcast app-wide.
                    case "10902012":
                    case "10901020":
                        Intent sessionIntent = new Intent();
                        sessionIntent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(sessionIntent);
                        break;
                    case "10902024":
                        T.showShort(context, R.string.get_code_failed);
                        break;
                    case "10902025":
                        T.showShort(context, R.string.error_10902025);
                        break;
                    case "10901022":
                        T.showShort(context, R.string.error_10901022);
                        break;
                    case "10902020":
                        T.showShort(context, R.string.error_10902020);
                        break;
                    case "999":
                        T.showShort(context, R.string.network_busy);
                        break;
                    case "10901070":
                        T.showShort(context, R.string.error_10901070);
                        break;
                    case "998":
                        // A retry through getBindCode builds and shows a new loading dialog, which
                        // replaces the field.
                        getBindCode();
                        break;
                    case "0":
                        T.showShort(context, R.string.code_sent);
                        // Starts the 120-second countdown. The dialog is already closed at this
                        // point, so no isShowing condition applies here.
                        setRefreshEnAble();
                        break;
                    default:
                        T.showShort(context, Utils.getErrorWithCode(R.string.get_code_failed, result.getError_code()));
                        break;
                }
            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                T.showShort(context, Utils.getErrorWithCode(R.string.get_code_failed, errorCode));
            }
        };

        // Nothing here catches a parse failure. The phone field was set by the get-code click just
        // after it passed validation.
        int iCountryID = Integer.parseInt(countryCode.getCountryCode());
        long iPhoneNO = Long.parseLong(phone);
        HttpMethods.getInstance().getPhoneCodeNew(encryptionKey, iCountryID, iPhoneNO, 0, listener);
    }

    /**
     * Stops the ticker first so that no later tick touches backtime. It then unregisters br only
     * if it was registered, cancels the dialog's timeout and closes the dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (isRegFilter) {
            context.unregisterReceiver(br);
            isRegFilter = false;
        }
        if (null != loadingDialog) {
            loadingDialog.cancelTimeOut();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Creates a new NormalDialog on every call and overwrites the field, so an earlier dialog can
     * no longer be reached through loadingDialog. After 20000 ms, that is 20 seconds, its timeout
     * listener shows network_busy.
     */
    private void showLoadingDialog() {
        loadingDialog = new NormalDialog(context, getResources().getString(R.string.registering), "", "", "");
        loadingDialog.setStyle(2);
        loadingDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
            @Override
            public void onTimeOut() {
                T.showShort(context, R.string.network_busy);
            }
        });
        loadingDialog.setTimeOut(20000);
        loadingDialog.showDialog();
    }

    /**
     * Binds the phone and sets the password in one request. The listener closes the dialog before
     * looking at the result, so all of its toasts appear unconditionally.
     */
    private void bindPhone(final String countryID, final String phoneNO, final String pwd, final String code) {
        SubscriberListener<HttpResult> listener = new SubscriberListener<HttpResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(HttpResult result) {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // A toast command shows the server's text in a long toast. Error codes are not
                // inspected.
                if (Utils.isTostCmd(result)) {
                    T.showLong(context, Utils.GetToastCMDString(result));
                } else {
                    switch (result.getError_code()) {
                        case "10902012":
                        case "10901020":
                            Intent intent = new Intent();
                            intent.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intent);
                            break;
                        // Success updates the active account in memory with the phone, the country
                        // code and reserve set to 1. It then passes the account and useType to the
                        // host through bindSuccessful.
                        case "0":
                            Account account = AccountPersist.getInstance().getActiveAccountInfo(mActivity);
                            account.phone = phoneNO;
                            account.countryCode = countryID;
                            account.reserve = 1;
                            mActivity.bindSuccessful(account, useType);
                            break;
                        case "10902003":
                            T.showShort(context, R.string.error_password);
                            break;
                        case "10902010":
                            T.showShort(context, R.string.error_10902010);
                            break;
                        case "10902021":
                            T.showShort(context, R.string.error_10902021);
                            break;
                        case "10901023":
                            T.showShort(context, R.string.error_10901023);
                            break;
                        case "10902009":
                            T.showShort(context, R.string.error_10902009);
                            break;
                        case "999":
                            T.showShort(context, R.string.network_busy);
                            break;
                        case "998":
                            // The retry uses the stored phone field along with the same country,
                            // password and code, without limit.
                            bindPhone(countryID, phone, pwd, code);
                            break;
                        default:
                            T.showShort(context, Utils.getErrorWithCode(R.string.request_failed, result.getError_code()));
                            break;
                    }
                }
            }

            // Transport errors close the dialog and show request_failed together with the error
            // code.
            @Override
            public void onError(String errorCode, Throwable throwable) {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                T.showShort(context, Utils.getErrorWithCode(R.string.request_failed, errorCode));
            }
        };

        // The country code is sent as a string here, unlike the code requests, which parse it to
        // an int.
        HttpMethods.getInstance().bindPhoneAndInitPwd(countryID, phoneNO, pwd, code, listener);
    }

    /**
     * Checks the code with the server and, on "0", continues directly into register using the
     * stored pwd. The dialog stays open so that register's listener can close it and navigate.
     */
    private void verifyPhoneCode(final String phoneNO, final String code) {
        SubscriberListener<HttpResult> listener = new SubscriberListener<HttpResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(HttpResult result) {
                if (Utils.isTostCmd(result)) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        T.showLong(context, Utils.GetToastCMDString(result));
                    }
                } else {
                    switch (result.getError_code()) {
                        case "10902012":
                            Intent intent = new Intent();
                            intent.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intent);
                            break;
                        // Passes the stored pwd as both the password and the repeated password,
                        // with the same flags that register() uses.
                        case "0":
                            register("1", "", phoneNO, pwd, pwd, code, "1");
                            break;
                        case "998":
                            // Repeats the verification with the same phone and code, without
                            // limit.
                            verifyPhoneCode(phoneNO, code);
                            break;
                        case "10902010":
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, R.string.error_10902010);
                            }
                            break;
                        case "10902009":
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, R.string.error_10902009);
                            }
                            break;
                        default:
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                T.showShort(context, Utils.getErrorWithCode(R.string.request_failed, result.getError_code()));
                            }
                            break;
                    }
                }
            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                T.showShort(context, Utils.getErrorWithCode(R.string.request_failed, errorCode));
            }
        };

        // The request is sent only when a country code is present. Otherwise no callback runs.
        if (null != countryCode && !TextUtils.isEmpty(countryCode.getCountryCode())) {
            HttpMethods.getInstance().verifyPhoneCode(countryCode.getCountryCode(),
                    phoneNO, code, listener);
        }
    }

    /**
     * Must be called before onCreateView, because unChange is read only when initUI builds the
     * view.
     */
    public void setUnChangeBindWay(boolean unChangeBindWay) {
        this.unChange = unChangeBindWay;
    }
}
