/*
 * Builds a JSON body from the SDK terminal id, the given registration id and the Android OS
 * constant, and posts it with pushTokenBind on an IO thread. The reply is handled on the main
 * thread. A reply whose code is 0 sets the manager's push flag to true, and any other reply sets
 * it to false. A failed request is only logged and leaves the flag as it was.
 */
package com.landalia.iotvideo.push;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.landalia.iotvideo.IoTVideoMgr;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.accountmgr.AccountMgr;
import com.fenrevo.iotvideo.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Binds this terminal's push registration ID (JPush) to the signed-in account on the IoT cloud
 * (pushTokenBind). Once the cloud accepts it, IoTVideoMgr is marked as registered, which stops its
 * 30-second retries.
 */
public class PushTokenRegistrar {
    public static final String TAG = "PushTokenRegistrar";
    private static final PushTokenRegistrar INSTANCE = new PushTokenRegistrar();

    public static PushTokenRegistrar getInstance() {
        return INSTANCE;
    }

    public void register(String registrationId) {
        // Without an id or an HTTP service nothing is sent and the push flag is not touched.
        if (TextUtils.isEmpty(registrationId) || AccountMgr.mHttpService == null) {
            LogUtils.e(TAG, "push token not bound, registrationId:" + registrationId);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("terminalId", String.valueOf(IoTVideoSdk.getTerminalId()));
        json.addProperty("pushToken", registrationId);
        json.addProperty("terminalOs", AccountMgr.TERMINAL_OS_ANDROID);
        AccountMgr.mHttpService.api.pushTokenBind(json)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A reply without a code field counts as a failure, just like a non-zero code.
                    boolean ok = response.has("code") && response.get("code").getAsInt() == 0;
                    LogUtils.i(TAG, "pushTokenBind:" + response);
                    IoTVideoMgr.getInstance().setIsRegisterPush(ok);
                }, e -> LogUtils.e(TAG, "pushTokenBind failed:" + e.getMessage()));
    }
}
