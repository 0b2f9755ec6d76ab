/*
 * Shows the choice a user faces after a third-party sign-in: register a new account or link an
 * existing one. The host passes thirdType and a serialized LoginResult as arguments, and
 * onCreateView reads both before initComponent labels the views for the provider. The link button
 * only hands control back to the host through ClickBindCallback. The new-user button posts a
 * third-party registration with the session id and the union-id token, shows a loading dialog
 * while it runs, and passes a successful result to CryptoHelper.handleLoginResult.
 */
package com.landalia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.LoginResult;
import com.cydara.subscribers.SubscriberListener;
import com.qq.e.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import common.account.login.CryptoHelper;
import common.base.core.session.AppSession;
import app.netconfig.ActionTrackUtil;
import com.fenrevo.iotvideo.utils.LogUtils;
public class WXBeforeBindFragment extends BaseFragment {
    public static final String TAG = "WXBeforeBindFragment";
    public Button btn_bind;
    public Button tv_newuser;
    public TextView tx_create_account;
    public TextView tx_first_login;
    public Context mContext;
    /**
     * Provider code read from the arguments, defaulting to 1. Only 1, 4 and 5 get a
     * provider-specific first-login text and an account type other than "0".
     */
    public int thirdType;
    /**
     * Result of the earlier third-party sign-in. Registration reads its union-id token and may
     * borrow its head URL, so the arguments must carry it with data.
     */
    public LoginResult loginResult;
    /**
     * Set by the host through setCallback. The bind button calls it without a null check, so it
     * must be set before the user can tap.
     */
    public ClickBindCallback callback;

    /**
     * Lets the host switch to the screen where an existing account is linked.
     */
    public interface ClickBindCallback {
        void towxbindfragment();
    }

    /**
     * Maps thirdType to the account-type string passed to handleLoginResult: 1 gives "1", 4 gives
     * "2", 5 gives "3" and anything else "0". For example, a thirdType of 5 yields "3".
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

    public void setCallback(ClickBindCallback callback) {
        this.callback = callback;
    }

    public ClickBindCallback getCallback() {
        return callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Both arguments are read here, so getArguments() must be non-null by the time the view is
        // created.
        thirdType = getArguments().getInt("thirdType", 1);
        loginResult = (LoginResult) getArguments().getSerializable("LoginResult");
        View view = inflater.inflate(R.layout.fragment_wxbefore_bind_layout, container, false);
        initComponent(view);
        return view;
    }

    public void initComponent(View view) {
        btn_bind = view.findViewById(R.id.btn_bind);
        tv_newuser = view.findViewById(R.id.tv_newuser);
        tx_create_account  =view.findViewById(R.id.tx_create_account);
        tx_first_login  =view.findViewById(R.id.tx_first_login);
        btn_bind.setText(String.format(getResources().getString(R.string.btn_im_bind), getResources().getString(R.string.app_name)));
        tx_create_account.setText(String.format(getResources().getString(R.string.tx_create_account), getResources().getString(R.string.app_name)));
        // For thirdType values other than 1, 5 and 4, the first-login text is left unchanged here.
        if (thirdType == 1) {
            tx_first_login.setText(String.format(getResources().getString(R.string.tx_first_wx_login), getResources().getString(R.string.app_name)));
        } else if (thirdType == 5) {
            tx_first_login.setText(String.format(getResources().getString(R.string.tx_first_login), getResources().getString(R.string.im_google), getResources().getString(R.string.app_name)));
        } else if (thirdType == 4) {
            tx_first_login.setText(String.format(getResources().getString(R.string.tx_first_login), "Facebook", getResources().getString(R.string.app_name)));
        }
        tv_newuser.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                registeThirdPatryUsers();
                ActionTrackUtil.trackEvent(mContext, "third_relate_new_account", "third login new account");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ActionTrackUtil.trackEvent(mContext, "third_relate_old_account", "third login relate old account");
                callback.towxbindfragment();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void registeThirdPatryUsers() {
        LogUtils.log("注册第三方用户");
        String sessionId = AppSession.getInstance().getSessionId();
        // The union-id token from the earlier sign-in identifies the third-party identity that the
        // new account is created for.
        IoTVideoHttpSend.getInstance().thirdRegister(thirdType, sessionId, loginResult.getData().getUnionIdToken(), new SubscriberListener<LoginResult>() {
            @Override
            public void onStart() {
                // onStart opens the loading dialog, and both onError and onNext close it before
                // doing anything else.
                showThirdPartyLoginDialog();
            }

            @Override
            public void onError(String tag, Throwable throwable) {
                LogUtils.log("注册失败了");
                closeThirdPartyLoginDialog();
                // Error tag "10035" ends handling with no message to the user.
                if ("10035".equals(tag)) {
                    return;
                }
                LogUtils.log("注册失败了");
                // An empty tag shows the generic registration-failure text. Any other tag shows a
                // message only when Utils.isTostCmd accepts it; other tags leave just the log
                // entry.
                if (TextUtils.isEmpty(tag)) {
                    com.landalia.utils.T.showShort(mContext, Utils.getErrorWithCode(R.string.tips_reg_fail, tag));
                    return;
                }
                if (Utils.isTostCmd(tag)) {
                    com.landalia.utils.T.showShort(mContext, Utils.GetToastCMDString(tag, throwable.getMessage()));
                }
            }

            @Override
            public void onNext(LoginResult loginResult) {
                closeThirdPartyLoginDialog();
                if (loginResult == null || loginResult.getData() == null) {
                    LogUtils.e(TAG, "login result is null");
                    return;
                }
                // The new result keeps its own head URL when it has one. Only an empty one is
                // filled from the earlier sign-in result.
                if (TextUtils.isEmpty(loginResult.getData().getHeadUrl()))
                    loginResult.getData().setHeadUrl(WXBeforeBindFragment.this.loginResult.getData().getHeadUrl());
                // The final 0 marks this registration path; WXBindFragment passes 1 after linking
                // an existing account.
                CryptoHelper.handleLoginResult(getActivity(), loginResult, getAccountType(), 0);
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
        // One dialog is reused while it exists. closeThirdPartyLoginDialog sets it to null, so the
        // next show builds a fresh one.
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
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
