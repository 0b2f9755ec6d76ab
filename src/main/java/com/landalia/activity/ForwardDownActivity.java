/*
 * Acts on a download notification's state and then closes. It stays open only while it waits for
 * the install-permission screen to answer.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.landalia.utils.AppUpdateUtil;
import com.cydara.entity.AppUpdateResult;
import com.cydara.http.HttpMethods;
import com.cydara.subscribers.SubscriberListener;

/**
 * Opened by tapping the app-update download notification. "state" 18 (download finished) installs
 * the downloaded package, asking for the install permission first where needed; 19 (download
 * failed) asks the server for the update again and restarts the download; 17 (downloading) and a
 * missing state just close. It has no view of its own.
 */
public class ForwardDownActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "state" reads as 0, falls to the last branch and closes at once.
        int state = getIntent().getIntExtra("state", 0);
        if (state == 18) {
            // Before Android 8.0 no install permission is needed. From 8.0 on, the package manager
            // must already allow this app to install packages.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls()) {
                AppUpdateUtil.getInstance().installApk(this);
                finish();
            } else {
                // There is no finish here, so the screen waits for onActivityResult.
                AppUpdateUtil.getInstance().getInstallPermission(this);
            }
        } else if (state == 19) {
            HttpMethods.getInstance().appUpdate(new SubscriberListener<AppUpdateResult>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onNext(AppUpdateResult result) {
                    // The download restarts only when the server answers code "0" with update flag
                    // 1. The screen closes in every case, errors included.
                    if (result != null && "0".equals(result.getError_code()) && 1 == result.getUpdateFlag()) {
                        AppUpdateUtil.getInstance().startDownload(ForwardDownActivity.this, result);
                    }
                    finish();
                }

                @Override
                public void onError(String error_code, Throwable throwable) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored and do not close the screen.
        if (requestCode == AppUpdateUtil.REQUEST_INSTALL_PERMISION_ID) {
            AppUpdateUtil.getInstance().onSettingPermissionResult(this);
            finish();
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 177;
    }
}
