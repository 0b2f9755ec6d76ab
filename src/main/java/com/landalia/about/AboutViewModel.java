/*
 * Checks the server for an app update and hands the answer to the screen through checkUpdateEvent.
 * In onNext a result with error code 0 is posted, two session codes become a session-error
 * broadcast, and any other code is dropped. Request errors are only logged.
 */
package com.landalia.about;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import com.cydara.entity.AppUpdateResult;
import com.cydara.http.HttpMethods;
import com.cydara.subscribers.SubscriberListener;
import com.landalia.global.MyApp;
import com.landalia.mvvm.viewmodel.BaseViewModel;
import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * Asks the server for a newer app version; a successful answer (with its updateFlag) goes to
 * checkUpdateEvent, an expired session is broadcast like the other update checks do.
 */
public class AboutViewModel extends BaseViewModel {
    private static final String TAG = "AboutViewModel";
    private final MutableLiveData<AppUpdateResult> checkUpdateEvent = new MutableLiveData<>();

    public MutableLiveData<AppUpdateResult> getCheckUpdateEvent() {
        return checkUpdateEvent;
    }

    public void checkNeedUpdate() {
        HttpMethods.getInstance().appUpdate(new SubscriberListener<AppUpdateResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error_code, Throwable throwable) {
                LogUtils.e(TAG, "error_code" + error_code + ",throwable:" + throwable);
            }

            @Override
            public void onNext(AppUpdateResult result) {
                // A missing result or a missing code is ignored, so the switch never receives
                // null.
                if (result == null || result.getError_code() == null) {
                    return;
                }
                switch (result.getError_code()) {
                    case "0":
                        // postValue can be called from a background thread, and observers receive
                        // the latest value on the main thread.
                        checkUpdateEvent.postValue(result);
                        break;
                    case "10901020":
                    case "10902012":
                        Intent loginIntent = new Intent();
                        loginIntent.setAction("com.quareza.SESSION_ID_ERROR");
                        // The broadcast goes out through the application context, so it does not
                        // depend on any screen being open.
                        MyApp.app.sendBroadcast(loginIntent);
                        break;
                }
            }
        });
    }
}
