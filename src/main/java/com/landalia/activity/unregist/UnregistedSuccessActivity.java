/*
 * Final screen after account cancellation. The back arrow, the confirm button and the system back
 * key all go through toLoginActivity. That method replaces the active account with a blank one
 * that keeps only the login type, then stops the main service and unregisters the SDK. It also
 * blanks the remembered account names and the remember-password flag. Finally it starts
 * LoginActivity in a fresh task and finishes this screen.
 */
package com.landalia.activity.unregist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.landalia.activity.BaseActivity;
import com.landalia.activity.LoginActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.LogUtils;

public class UnregistedSuccessActivity extends BaseActivity {
    public static final String TAG = "UnregistedSuccessActivity";
    public Button getted_btn;
    public ImageView back_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregisted_success);
        getted_btn = (Button) findViewById(R.id.getted_btn);
        back_btn = (ImageView) findViewById(R.id.track_event_button);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                toLoginActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getted_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                toLoginActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 跳转登录界面
     */
    private void toLoginActivity() {
        clearLoginAccount();
        stopMainService();
        IoTVideoSdk.unregister();
        SharedPreferencesManager.getInstance().putData(UnregistedSuccessActivity.this,"raltara","recentName_emailorphone","");
        SharedPreferencesManager.getInstance().putData(UnregistedSuccessActivity.this,"raltara","recentName","");
        SharedPreferencesManager.getInstance().putData(UnregistedSuccessActivity.this,"raltara","recentName_email","");
        SharedPreferencesManager.getInstance().putIsRememberPass(UnregistedSuccessActivity.this, false);
        Intent intent = new Intent(UnregistedSuccessActivity.this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, including the
        // earlier cancellation pages, so back from the login screen cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 清除登录账号信息
     */
    private void clearLoginAccount() {
        Account currentAccount = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
        // Only logintype is copied from the old account; every other field keeps the value a new
        // Account starts with.
        Account newAccount = new Account();
        if (currentAccount != null) {
            newAccount.logintype = currentAccount.logintype;
        }
        AccountPersist.getInstance().setActiveAccount(UnregistedSuccessActivity.this, newAccount);
        // Clears the shared static number so it no longer carries the cancelled account's value.
        NpcCommon.mThreeNum = "";
        LogUtils.d(TAG, "mThreeNum：" + NpcCommon.mThreeNum);

    }
    @Override
    public int getActivityInfo_2() {
        return 156;
    }
    /**
     * super is not called, so the back key runs the full cleanup and login navigation instead of
     * just closing the screen.
     */
    @Override
    public void onBackPressed() {
        toLoginActivity();
    }

    /**
     * 停止主服务
     */
    private void stopMainService() {
        // The implicit action is pinned to this app's package with setPackage, because Android 5.0
        // and later reject implicit intents for service calls.
        Intent intent = new Intent("com.quareza.service.MAINSERVICE");
        intent.setPackage(this.getPackageName());
        this.stopService(intent);
    }
}
