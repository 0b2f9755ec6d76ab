/*
 * First step of account cancellation, which branches on how the user logged in. onCreate reads the
 * reason type, reason description and login type from the intent. With login type "0", the next
 * button forwards the reason to CheckIdentityActivity for a password check. Any other value shows
 * a confirmation dialog, and confirming calls unRegister with an empty password and a second
 * argument of 1. The request's callbacks show and dismiss one shared loading dialog, and a
 * successful result opens UnregistedSuccessActivity.
 */
package com.landalia.activity.unregist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.landalia.activity.BaseActivity;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.widget.NormalDialog;
import com.jwsd.libzxing.R;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UnregistedAccountActivity extends BaseActivity {
    public Button next_btn;
    public ImageView back_btn;
    public Intent intent;
    public int reasonType;
    public String reasonDesc;
    public NormalDialog normalDialog;
    public String loginType;
    public NormalDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregisted_account);
        intent = getIntent();
        //获取上一个页面传递的注销原因和原因描述
        reasonType = intent.getIntExtra("ReasonType",0);
        reasonDesc = intent.getStringExtra("ReasonDesc");
        // LoginType is null when the extra is absent; the next-button handler treats null like any
        // value other than "0".
        loginType = intent.getStringExtra("LoginType");

        next_btn = (Button) findViewById(R.id.next_btn);
        back_btn = (ImageView) findViewById(R.id.track_event_button);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        next_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The null check comes first, so the equals call cannot throw. For example, "0"
                // leads to the password page, while "1" or null leads to the direct confirmation
                // dialog.
                if (loginType != null && loginType.equals("0")){
                    //跳转到输入登录密码界面
                    Intent intent = new Intent(UnregistedAccountActivity.this, CheckIdentityActivity.class);
                    // Only the reason extras are forwarded; CheckIdentityActivity reads no login
                    // type and always sends the typed password.
                    intent.putExtra("ReasonType",reasonType);
                    intent.putExtra("ReasonDesc",reasonDesc);
                    startActivity(intent);

                }else {
                    showImportentTipDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 重要提示，弹框
     */
    private void showImportentTipDialog() {
        normalDialog = new NormalDialog(this);
        normalDialog.setTitle(getResources().getString(R.string.important_tip));
        normalDialog.setContentStr(R.string.unregister_content);
        normalDialog.setBtn1_color(getResources().getColor(R.color.dialog_btn1_text));
        normalDialog.setBtn2_color(getResources().getColor(R.color.dialog_btn2_text));
        normalDialog.setbtnStr1(R.string.confirm_2a9);
        normalDialog.setbtnStr2(R.string.cancel);
        normalDialog.showDialog();
        normalDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                // The request starts only after the user presses OK in the dialog; cancel sends
                // nothing.
                unRegister();
            }
        });
    }

    /**
     * 注销当前登录账号
     */
    private void unRegister() {
        // An empty password is sent because this branch has no password step. The loading dialog
        // is shown in onStart and dismissed in both onError and onNext.
        IoTVideoHttpSend.getInstance().unRegister("", 1, reasonType, reasonDesc, new SubscriberListener<HttpResult>() {
            @Override
            public void onError(String msg, Throwable th) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                HttpErrorToastUtils.showErrorToast(msg,UnregistedAccountActivity.this);
            }

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Intent intent = new Intent(UnregistedAccountActivity.this, UnregistedSuccessActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Creates the loading dialog lazily and reuses it. The isShowing guard stops a second show
     * while one is already visible.
     */
    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new NormalDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoadingDialog2();
        }

    }

    @Override
    public int getActivityInfo_2() {
        return 154;
    }
}
