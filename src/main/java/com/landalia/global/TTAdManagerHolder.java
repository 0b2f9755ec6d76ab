/*
 * Starts the TTAdSdk ad library once and hands out its TTAdManager. init forwards to doInit, which
 * passes a config from buildConfig to TTAdSdk.init, and the static sInit flag records that this
 * call was made. get throws unless init or doInit ran first.
 */
package com.landalia.global;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * 本类中包含了获取TTAdManager的方法,以及穿山甲SDK初始化方法
 */
public class TTAdManagerHolder {
    public static final String TAG = "TTAdManagerHolder";
    /**
     * doInit sets this right after calling TTAdSdk.init, before either callback runs, so it marks
     * that a start was requested, not that it succeeded.
     */
    public static boolean sInit;

    /**
     * The context argument is not used, and only the app id comes from the caller.
     */
    public static TTAdConfig buildConfig(Context context, String appID) {
        return new TTAdConfig.Builder()
                .appId(appID)
                .useTextureView(false)
                .appName("示例应用_android")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType()
                .supportMultiProcess(false)
                .build();
    }

    public static void init(Context context, String appID) {
        doInit(context, appID);
    }

    /**
     * 穿山甲SDK的初始化
     */
    public static void doInit(Context context, String appID) {
        // Once sInit is set, later calls do nothing, so a second appID never reaches the SDK.
        if (!sInit) {
            TTAdSdk.init(
                    context, buildConfig(context, appID),
                    new TTAdSdk.InitCallback() {
                        // Failure is only logged; sInit stays true, so get will not throw
                        // afterwards.
                        @Override
                        public void fail(int code, String msg) {
                            LogUtils.error(TAG,
                                    String.format(
                                            "TTAdSdk init failed,errorCode:%s,errorMsg:%s",
                                            code, msg
                                    )
                            );
                        }

                        @Override
                        public void success() {
                            LogUtils.info(TAG,
                                    "TTAdSdk init success"
                            );
                        }
                    }
            );
            sInit = true;
        }
    }

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }
}
