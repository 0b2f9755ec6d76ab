/*
 * Lets the active account create its login password by typing it twice. initUI fills the header
 * with a greeting, plus the stored account's nickname and avatar when they are set. A click on the
 * create button runs local checks first: both fields must be non-empty, the password must be 8 to
 * 30 characters and not weak, and the two entries must match. Only then do showLoadDialog and
 * createPwd run. The response handler closes the loading dialog and branches on the error code. On
 * success it resets the stored account's reserve value, saves the account and closes the screen.
 * onDestroy cancels the dialog's timeout and dismisses it if it is still showing.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.CircleImageView;
import com.landalia.widget.MyPassLinearLayout;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.qq.e.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.cydara.http.HttpMethods;

/**
 * 创建登录密码页
 */
public class CreateLoginPwdActivity extends BaseActivity implements View.OnClickListener
{
    public EditText input_pwd, input_again_pwd;
    public TextView tx_account, tx_account_number;
    public CircleImageView iv_headimg;
    public ImageView back_btn;
    public Button btn_create_pwd;
    public Context context;
    public NormalDialog loadingDialog;

    public MyPassLinearLayout ll_p;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_login_pwd);
        context = this;
        initUI();
    }

    private void initUI()
    {
        tx_account = findViewById(R.id.tx_account);
        tx_account_number = findViewById(R.id.tx_account_number);
        iv_headimg = findViewById(R.id.iv_headimg);
        input_pwd = findViewById(R.id.input_pwd);
        input_again_pwd = findViewById(R.id.input_again_pwd);
        btn_create_pwd = findViewById(R.id.btn_create_pwd);
        back_btn = findViewById(R.id.back_btn);
        ll_p = (MyPassLinearLayout) findViewById(R.id.ll_p);

        // The greeting is the hello_app format filled with the app name, followed by a colon and
        // NpcCommon.mThreeNum.
        tx_account_number.setText(String.format(getResources().getString(R.string.hello_app), getResources().getString(R.string.app_name)) + ":" + NpcCommon.mThreeNum);

        // Without an active account, the name and avatar keep their layout defaults.
        Account account = AccountPersist.getInstance().getActiveAccountInfo(context);
        if (account != null)
        {
            if(!TextUtils.isEmpty(account.wxheadimgurl)){
                ImageLoaderUtils.getInstance(MyApp.app).loadWeixinHeader(account.wxheadimgurl, iv_headimg, R.drawable.zklq_gerenzhongxin_touxiang);
            }
            if(!TextUtils.isEmpty(account.wxnickname)) {
                tx_account.setText(account.wxnickname);
            }
        }

        ll_p.setLength(8);
        ll_p.setEditextListener(input_pwd);

        btn_create_pwd.setOnClickListener(this);
        back_btn.setOnClickListener(this);
    }

    private void createPwd(String pwd)
    {
        HttpMethods.getInstance().initPassword(pwd, new SubscriberListener<HttpResult>()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onNext(HttpResult result)
            {
                // The dialog is dismissed before anything else, so it also closes on the early
                // return below.
                if (loadingDialog != null && loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                // A server toast command takes priority: its message is shown and the error code
                // is not examined.
                if (Utils.isTostCmd(result))
                {
                    T.showLong(context, Utils.GetToastCMDString(result));
                    return;
                }
                switch (result.getError_code())
                {
                    case "0"://成功
                        Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
                        if (account != null)
                        {
                            // Reserve is set to 0 and the account is persisted, so later reads of
                            // the stored account reflect the successful creation.
                            account.setReserve(0);
                            AccountPersist.getInstance().setActiveAccount(MyApp.app, account);
                        }
                        T.showShort(context, R.string.successfully_created);
                        CreateLoginPwdActivity.this.finish();
                        break;
                    case "10902012":
                    case "10901020"://Token过期。
                        // Both codes count as an expired session. A session-error broadcast goes
                        // out app-wide and this screen stays open.
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    case "10902076"://密码重复
                        T.showShort(context, R.string.noti_password_exists);
                        break;
                    default:
                        // Any other code shows the creation-failure text combined with the
                        // returned code.
                        T.showShort(context, Utils.getErrorWithCode(R.string.failed_to_create, result.getError_code()));
                }
            }

            @Override
            public void onError(String error_code, Throwable throwable)
            {
                // Failures reported through onError take the same dismiss-and-toast path, using
                // the error code the subscriber passes in.
                if (loadingDialog != null && loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                T.showShort(context, Utils.getErrorWithCode(R.string.failed_to_create, error_code));
            }
        });
    }

    private void showLoadDialog()
    {
        // A new dialog is created only when none is showing, so repeated taps during a request do
        // not stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing())
        {
            loadingDialog = new NormalDialog(context);
            loadingDialog.showLoadingDialog();
            // 20 * 1000L gives a 20000 ms timeout; this listener's only reaction to expiry is a
            // timeout toast.
            loadingDialog.setTimeOut(20 * 1000L);
            loadingDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner()
            {
                @Override
                public void onTimeOut()
                {
                    T.showShort(context, R.string.loading_is_timeout);
                }
            });
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The pending timeout is cancelled and the dialog closed so that neither outlives this
        // activity.
        if (loadingDialog != null)
        {
            loadingDialog.cancelTimeOut();
            if (loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_create_pwd:
                String newPwd = input_pwd.getText().toString().trim();
                String againPwd = input_again_pwd.getText().toString().trim();

                // Both fields are trimmed first, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(againPwd))
                {
                    T.showShort(context, R.string.noti_input_password);
                    // Each early return records the click itself, because the shared tracking call
                    // at the end of the method is skipped.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Accepted lengths run from 8 to 30 characters inclusive. A 7-character entry is
                // rejected here, while an 8-character one goes on to the weak-password check.
                if (newPwd.length() > 30 || newPwd.length() < 8 || Utils.isWeakPassword(newPwd))
                {
                    T.showShort(context, R.string.noti_weak_password);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!newPwd.equals(againPwd))
                {//检测两次密码输入是否相同
                    T.showShort(context, R.string.tip_password_2);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The dialog appears and the trimmed password is sent only after every check has
                // passed.
                showLoadDialog();
                createPwd(newPwd);
                break;
            case R.id.back_btn:
                CreateLoginPwdActivity.this.finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getActivityInfo_2() {
        return 114;
    }
}
