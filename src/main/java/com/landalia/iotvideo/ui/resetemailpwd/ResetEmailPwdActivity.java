/*
 * Screen for setting a new password on an email account. The email comes from an intent extra and
 * is shown in etEmail. The confirm button checks both password fields, shows a sending dialog and
 * asks ResetEmailPwdPresenter to submit. The presenter's callbacks close that dialog, then show
 * either a confirmation dialog or an error message. Confirming broadcasts the email as "username"
 * and closes the screen. Both dialogs are built in initView, and the listeners and callbacks use
 * them, so initView must run before any of these fire.
 */
package com.landalia.iotvideo.ui.resetemailpwd;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.iotvideo.base.IotBaseActivity;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.MyPassLinearLayout;
import com.landalia.widget.NormalDialog;
import com.cydara.utils.HttpUtils;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.accountmgr.AccountMgr;
import com.fenrevo.iotvideo.utils.LogUtils;

public class ResetEmailPwdActivity extends IotBaseActivity<ResetEmailPwdPresenter> {
    public static final String TAG = "ResetEmailPwdActivity";
    /**
     * Intent extra key for the account email. initData reads it, and the same value is sent with
     * the request and the broadcast.
     */
    public static final String EMAIL_ACCOUNT = "email_account";
    /**
     * Progress dialog shown while the request is pending. It carries its own timeout and is
     * cancelled in onDestroy.
     */
    public NormalDialog normalDialog;//dialog
    /**
     * The request and the broadcast use this value, not whatever is currently typed in etEmail.
     */
    public String email;


    public ImageView ivBack;
    public TextView tvTitle;
    public EditText etEmail;
    public EditText etPwd;
    public EditText etVerifyPwd;
    public MyPassLinearLayout llPassLayout;
    public Button btnConfirm;

    /**
     * Shown only after a successful send. Its confirm button triggers the broadcast and finish.
     */
    public ConfirmDialog emailConfirmDialog;

    @Override
    public ResetEmailPwdPresenter getPresenter() {
        // Both callbacks dismiss the sending dialog first, so it never stays on top of the result.
        return new ResetEmailPwdPresenter(new ResetEmailPwdPresenter.ModifyEmailPwdView() {

            @Override
            public void sendEmailSuccess() {
                if (normalDialog != null && normalDialog.isShowing()) {
                    normalDialog.dismiss();
                }
                // Relies on initDialog having created emailConfirmDialog during initView.
                emailConfirmDialog.show();
                T.showShort(ResetEmailPwdActivity.this, R.string.email_sent);
            }

            @Override
            public void sendEmailError(String msg) {
                if (normalDialog != null && normalDialog.isShowing()) {
                    normalDialog.dismiss();
                }
                // msg is either a stringified non-zero result code from onNext or the transport
                // message from onError.
                HttpErrorToastUtils.showErrorToast(msg, ResetEmailPwdActivity.this);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_email_pwd;
    }

    @Override
    public void initView() {
        ivBack = (ImageView) $(R.id.track_event_button);
        tvTitle = (TextView) $(R.id.tv_title);
        tvTitle.setText(R.string.reset_password_title);

        etEmail = (EditText) $(R.id.et_email);
        etPwd = (EditText) $(R.id.et_pwd);
        etVerifyPwd = (EditText) $(R.id.et_pwd_verify);
        llPassLayout = (MyPassLinearLayout) $(R.id.ll_pass_layout);
        btnConfirm = (Button) $(R.id.btn_confirm);
        initDialog();
    }

    private void initDialog() {
        // Built once and reused for every confirm press. The empty strings fill the constructor's
        // remaining text slots.
        normalDialog = new NormalDialog(this, getString(R.string.sending), "", "", "");
        normalDialog.setStyle(2);
        // If the dialog is still up when its timeout ends, the network_busy message is shown. 30 *
        // 1000 gives 30000 as the timeout value.
        normalDialog.setOnNormalDialogTimeOutListner(() -> T.showShort(ResetEmailPwdActivity.this, R.string.network_busy));
        normalDialog.setTimeOut(30 * 1000);
        emailConfirmDialog = new ConfirmDialog(ResetEmailPwdActivity.this);
    }

    @Override
    public void initData() {
        // getStringExtra returns null when the extra is absent, and that null would then be used
        // as the account.
        email = getIntent().getStringExtra(EMAIL_ACCOUNT);
        etEmail.setText(email);
    }

    @Override
    public void initListener() {
        super.initListener();
        // finish runs before the tracking call. The click is still recorded for the view.
        ivBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        llPassLayout.setEditextListener(etPwd);

        btnConfirm.setOnClickListener(v -> {
            String pwd = etPwd.getText().toString();
            String confirmPwd = etVerifyPwd.getText().toString();
            // The dialog and the request happen only when checkPwd passes. A failed check leaves
            // only its message, and the click is tracked either way.
            if (checkPwd(pwd, confirmPwd)) {
                normalDialog.showDialog();
                presenter.modifyEmailPwd(email, pwd);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // Sends the email under "username" in a broadcast with this action, then closes the
        // screen.
        emailConfirmDialog.setOnComfirmClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction("com.quareza.REPLACE_EMAIL_LOGIN");
            intent.putExtra("username", email);
            sendBroadcast(intent);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and returns false.
     * Example: "abc" fails the length check with password_rule. "abcd1234" confirmed as "abcd1235"
     * passes the length check and, if Utils.isWeakPassword returns false, fails at
     * passwords_differ.
     */
    private boolean checkPwd(String pwd, String confirmPwd) {
        // Only emptiness is tested on the trimmed text. The length limits count the raw string,
        // spaces included.
        if("".equals(pwd.trim())) {
            T.showShort(this, R.string.new_password_empty);
            return false;
        }

        // Allowed lengths are 8 to 30 inclusive. Utils.isWeakPassword can still reject a password
        // inside that range.
        if(pwd.length()>30|| pwd.length()<8|| Utils.isWeakPassword(pwd)){
            T.showShort(this, R.string.password_rule);
            return false;
        }
        if("".equals(confirmPwd.trim())){
            T.showShort(this, R.string.confirm_password_empty);
            return false;
        }

        // Exact comparison, so a difference in case or whitespace fails.
        if(!confirmPwd.equals(pwd)){
            T.showShort(this, R.string.passwords_differ);
            return false;
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key string plus HttpUtils.getBitProcessingVersion(this) goes to the SDK. The
        // returned array needs at least two entries, and entries 0 and 1 are passed to
        // AccountMgr.setSecretInfo.
        String[] appIdinfo = IoTVideoSdk.getAnonymousSecureKey("YOUR_APP_SECURED_KEY" + HttpUtils.getBitProcessingVersion(this));
        LogUtils.d(TAG,"appId:"+appIdinfo[0]);
        AccountMgr.setSecretInfo(appIdinfo[0], appIdinfo[1], "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the dialog's timeout and then closes the dialog if it is still showing, before
        // the screen goes away.
        if (normalDialog != null) {
            normalDialog.cancelTimeOut();
            if (normalDialog.isShowing()) {
                normalDialog.dismiss();
            }
        }
    }
}
