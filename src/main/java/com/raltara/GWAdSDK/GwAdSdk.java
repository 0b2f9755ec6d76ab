/*
 * Public entry point that sets up the ad SDK. init rejects calls off the main thread and fills a
 * missing app name, version and server URL from the package or defaults. It rejects a missing app
 * id, configures file logging, then initializes the request layer before the ad manager. Every
 * failure is reported through the config's callback and stops init.
 */
package com.raltara.GWAdSDK;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import com.raltara.GWAdSDK.utils.GwAdErrorCode;
import com.raltara.GWAdSDK.utils.Utils;

import com.fenrevo.iotvideo.utils.LogUtils;
import common.net.request.RequestManager;
import common.net.request.api.ApiUrls;

/**
 * GwAdSdk API 主入口
 */
public final class GwAdSdk {
    public static final String TAG = "GwAdSdk";

    /**
     * 定义内部日志目录
     */
    public static String getLogFolderPath(Context context) {
        // getExternalFilesDir can return null when external storage is unavailable; the internal
        // files directory is used then.
        File logDir = context.getExternalFilesDir("Log");
        // Falls back to a "Log" folder under the app's internal files directory.
        if (logDir == null) {
            logDir = new File(context.getFilesDir(), "Log");
        }
        return logDir.getAbsolutePath();
    }

    /**
     * The language chosen in the app and the app's version, sent with every ad server request.
     */
    public static void setLanguage(String language, String appVersion) {
        RequestManager.getInstance().setLanguage(language, appVersion);
    }

    /**
     * sdk 初始化
     * 提示：必须在主线程调用
     *
     * @param context   上下文
     * @param adConfig  GwAdConfig 信息
     */
    public static void init(Context context, GwAdConfig adConfig) {
        LogUtils.info(TAG, "-----start init----");
        // Off the main thread nothing is initialized and ERROR_CODE_11 is reported.
        if (!Utils.isMainThread()) {
            LogUtils.info(TAG, "Must be initialized on the main line");
            if (adConfig.getmSdkCallBack() != null) {
                adConfig.getmSdkCallBack().onInitFailure(GwAdErrorCode.ERROR_CODE_11.errorCode, GwAdErrorCode.ERROR_CODE_11.errorReason);
            }
            return;
        }
        String appName = adConfig.getmAppName();
        String appVersion = adConfig.getmAppVersion();
        String gwAppId = adConfig.getmAppId();
        String uid = adConfig.getmUserId();
        String region = adConfig.getRegion();

        if (TextUtils.isEmpty(appName)) {
            appName = Utils.getAppName(context);
        }
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = Utils.getVersionName(context);

        }
        // An empty version name falls back to the version code, so code 12 becomes "12".
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = String.valueOf(Utils.getVersionCode(context));
        }
        // Empty strings are turned into null so the request layer receives null for a missing user
        // id.
        if (TextUtils.isEmpty(uid)) {
            uid = null;
        }
        if (TextUtils.isEmpty(adConfig.getWebUrl())) {
            // The default is written back into adConfig, so GwAdManager.init compares the URL
            // actually in use against the stored one.
            adConfig.setWebUrl(ApiUrls.RELEASE_URL);
        }
        // A missing app id is the only required field; it fails with ERROR_CODE_9 before logging
        // or networking is set up.
        if (TextUtils.isEmpty(gwAppId)) {
            LogUtils.warn(TAG, "the appId of raltara is null");
            if (adConfig.getmSdkCallBack() != null) {
                adConfig.getmSdkCallBack().onInitFailure(GwAdErrorCode.ERROR_CODE_9.errorCode, GwAdErrorCode.ERROR_CODE_9.errorReason);
            }
            return;
        }

        String SDKVersion = "1.0.0";
        LogUtils.Config logConfig = LogUtils.Config.create();
        logConfig.setEnabled(true);
        logConfig.setTag("gw_sdk_ad");
        logConfig.setStackDepth(5);
        logConfig.setFolder(getLogFolderPath(context));
        logConfig.setDebugMode(adConfig.ismOpenDedugLog());
        LogUtils.init(logConfig.build());

        // RequestManager must be ready first because GwAdManager.init may send a request right
        // away.
        RequestManager.getInstance().init(context, appName, appVersion, gwAppId, uid, region, SDKVersion, adConfig.getWebUrl());
        GwAdManager.getInstance().init(context, adConfig);
        LogUtils.info(TAG, "-----start end----");
    }
}
