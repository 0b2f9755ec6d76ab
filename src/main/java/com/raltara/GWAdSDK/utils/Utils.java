/*
 * Static helpers of the ad SDK. JsonToEntity and entityToString convert with Gson and back two
 * kinds of records kept by SharedPreferencesManager. One is a list of load/show records awaiting
 * upload: addShowedAdInfo appends to it, getAllLocalShowedAdInfo reads it and clearShowedAdInfo
 * empties it. The other is the last shown position of the splash and two banner types. The other
 * helpers check the thread, read app and package info (falling back to "" or 0), read screen
 * metrics, convert dp and px, open a browser and format error reasons.
 */
package com.raltara.GWAdSDK.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.obdero.http.requestentity.AdvLoadTimesModel;
import com.raltara.GWAdSDK.RaltaraAdType;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.LocalShowedAdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the ad SDK: JSON, app and screen info, error texts, and the locally kept records
 * (showed ads waiting for upload, last shown position of each ad type).
 */
public class Utils {

    /**
     * Null for empty or unparsable json.
     */
    public static <T> T JsonToEntity(String json, Class<T> cls) {
        // Null or empty input returns null before Gson is called, so a record cleared by saving ""
        // reads back as null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Malformed JSON or a type mismatch is caught and gives null, so every caller must
            // check for null.
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String entityToString(Object entity) {
        // Gson's default leaves null fields out of the output, so they read back as null.
        return new Gson().toJson(entity);
    }

    public static boolean isMainThread() {
        // True only on the thread whose Looper is the main one; a worker thread with no Looper
        // gets null from myLooper and therefore false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getAppName(Context context) {
        try {
            // Any failure gives "" instead of an exception.
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to "" when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra details; any exception, such as a missing package, yields
            // null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adds 0.5 before truncating so positive values round to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        // Same rounding in the other direction: 100 px at density 2.75 gives 36.36 + 0.5,
        // truncated to 36.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Opens the ad's link in the system browser; a missing link or browser is only logged.
     */
    public static void openBrowser(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // When no app can handle the intent, the exception is caught and only printed.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GwAdErrorCode getFormatGwErrorInfo(GwAdErrorCode errorCode, int code, String msg) {
        // For example, code 3 and msg "x" give the reason gwErrorCode:3; gwErrorMsg:x. The result
        // is whatever formatErrorReason returns.
        return errorCode.formatErrorReason("gwErrorCode:" + code + "; gwErrorMsg:" + msg);
    }

    public static GwAdErrorCode getFormatTTErrorInfo(GwAdErrorCode errorCode, int code, String msg) {
        return errorCode.formatErrorReason("ttErrorCode:" + code + "; ttErrorMsg:" + msg);
    }

    public static GwAdErrorCode getFormatTOErrorInfo(GwAdErrorCode errorCode, String code, String msg) {
        return errorCode.formatErrorReason("topOnErrorCode:" + code + "; topOnErrorMsg:" + msg);
    }

    /**
     * Adds one load/show record to the records waiting for upload.
     */
    public static void addShowedAdInfo(Context context, AdvLoadTimesModel model) {
        // Read-modify-write: the whole stored record is parsed, one entry is appended and the
        // whole record is written back.
        LocalShowedAdInfo info = JsonToEntity(SharedPreferencesManager.getInstance().getShowedAdInfo(context), LocalShowedAdInfo.class);
        // A missing, empty or unreadable stored string starts a fresh record, so unreadable
        // content is replaced on save.
        if (info == null) {
            info = new LocalShowedAdInfo();
        }
        if (info.getAllNoUploadAdData() == null) {
            info.setAllNoUploadAdData(new ArrayList<AdvLoadTimesModel>());
        }
        info.getAllNoUploadAdData().add(model);
        SharedPreferencesManager.getInstance().saveShowedAdInfo(context, entityToString(info));
    }

    /**
     * The records waiting for upload, null when there are none.
     */
    public static List<AdvLoadTimesModel> getAllLocalShowedAdInfo(Context context) {
        LocalShowedAdInfo info = JsonToEntity(SharedPreferencesManager.getInstance().getShowedAdInfo(context), LocalShowedAdInfo.class);
        // Null when nothing is stored or the JSON cannot be read; the list can also be null inside
        // a stored record.
        return info == null ? null : info.getAllNoUploadAdData();
    }

    public static void clearShowedAdInfo(Context context) {
        // Saving "" makes the next read return null through JsonToEntity.
        SharedPreferencesManager.getInstance().saveShowedAdInfo(context, "");
    }

    /**
     * Keeps the position last shown for an ad type (the rotation starts after it next time). The
     * floating banner and a null type have no record.
     */
    public static void saveLastShowPositionInfo(Context context, RaltaraAdType adType, String positionInfo) {
        if (adType == null) {
            return;
        }
        // Only these three types are stored; every other type reaches default and is dropped.
        switch (adType) {
            case TYPE_SPLASH:
                SharedPreferencesManager.getInstance().saveLastShowSplashInfo(context, positionInfo);
                break;
            case TYPE_DEVICES_LIST_BANNER:
                SharedPreferencesManager.getInstance().saveLastDLBannerInfo(context, positionInfo);
                break;
            case TYPE_PERSION_CENTER_BANNER:
                SharedPreferencesManager.getInstance().savePersonalBannerInfo(context, positionInfo);
                break;
            default:
                break;
        }
    }

    public static GwAdPositionInfo getLastShowPositionInfo(Context context, RaltaraAdType adType) {
        if (adType == null) {
            return null;
        }
        switch (adType) {
            case TYPE_SPLASH:
                // Null when nothing is stored for the type or the stored JSON cannot be read.
                return JsonToEntity(SharedPreferencesManager.getInstance().getLastShowSplashInfo(context), GwAdPositionInfo.class);
            case TYPE_DEVICES_LIST_BANNER:
                return JsonToEntity(SharedPreferencesManager.getInstance().getLastDLBannerInfo(context), GwAdPositionInfo.class);
            case TYPE_PERSION_CENTER_BANNER:
                return JsonToEntity(SharedPreferencesManager.getInstance().getPersonalBannerInfo(context), GwAdPositionInfo.class);
            default:
                return null;
        }
    }

    public static void clearLastAllTypeShowPositionInfo(Context context) {
        // Saving "" for every type clears the three stored positions; the other types are ignored
        // by the switch.
        for (RaltaraAdType adType : RaltaraAdType.values()) {
            saveLastShowPositionInfo(context, adType, "");
        }
    }
}
