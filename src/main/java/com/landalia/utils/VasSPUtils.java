/*
 * Wraps the "vas" SharedPreferences file with typed getters and setters for push binding, the last
 * activity URL, the coupon id and read flag, and the alarm flags, and builds a hex token from the
 * active account. The preferences object is a static field opened when the class initializes, so
 * MyApp.app must already be set before first use. getInstance returns a lazily created singleton,
 * but all state lives in the shared preferences. Writes use apply(), so they are visible in memory
 * at once and reach disk asynchronously.
 */
package com.landalia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;

public class VasSPUtils {

    public static final String KEY_SP_FILENAME = "vas";

    public static VasSPUtils mVasSPUtils;
    /**
     * Opened at class load through MyApp.app; if that is still null, class initialization fails.
     */
    public static SharedPreferences sharedPreferences =
            MyApp.app.getSharedPreferences(KEY_SP_FILENAME,
                    Context.MODE_PRIVATE);

    public static VasSPUtils getInstance() {
        // Locking on the class means that concurrent first calls create only one instance.
        synchronized (VasSPUtils.class) {
            if (mVasSPUtils == null) {
                mVasSPUtils = new VasSPUtils();
            }
        }

        return mVasSPUtils;
    }

    /**
     * These strings are the stored key names, including the spelling "isRecieveAlarm"; changing
     * any of them loses values already saved.
     */
    public static final String KEY_IS_BIND = "isBindAliPush";
    public static final String KEY_LAST_ACTIVITY_URL = "lastActivityUrl";
    public static final String KEY_NEW_COUPON = "coupon";
    public static final String KEY_READ_COUPON = "isReadCoupon";
    public static final String KEY_ALARM = "alarm";
    public static final String KEY_IS_RECIEVE_ALARM = "isRecieveAlarm";


    public boolean isBindAliPush() {
        return sharedPreferences.getBoolean(KEY_IS_BIND, false);
    }

    public void saveBindAliPushState(boolean isBind) {
        sharedPreferences.edit().putBoolean(KEY_IS_BIND, isBind).apply();
    }

    public void saveLastActivityUrl(String url) {
        sharedPreferences.edit().putString(KEY_LAST_ACTIVITY_URL, url).apply();
    }

    public String getLastActivityUrl() {
        return sharedPreferences.getString(KEY_LAST_ACTIVITY_URL, "");
    }

    public void saveCouponID(String sessionId) {
        sharedPreferences.edit().putString(KEY_NEW_COUPON, sessionId).apply();
    }


    public String getCouponID() {
        return sharedPreferences.getString(KEY_NEW_COUPON, "");
    }


    public void saveReadCouponState(boolean isRead) {
        sharedPreferences.edit().putBoolean(KEY_READ_COUPON, isRead).apply();
    }

    public boolean getReadCouponState() {
        // Defaults to true, so with nothing saved the coupon counts as read.
        return sharedPreferences.getBoolean(KEY_READ_COUPON, true);
    }

    public void saveAlarmState(boolean isRead) {
        sharedPreferences.edit().putBoolean(KEY_ALARM, isRead).apply();
    }

    public boolean getAlarmSate() {
        // Reads the flag written by saveAlarmState, with false when unset.
        return sharedPreferences.getBoolean(KEY_ALARM, false);
    }

    public void saveReceiveAlarmState(boolean isReceive) {
        sharedPreferences.edit().putBoolean(KEY_IS_RECIEVE_ALARM, isReceive).apply();
    }

    public boolean isReceiveAlarm() {
        return sharedPreferences.getBoolean(KEY_IS_RECIEVE_ALARM, false);
    }

    public String getToken() {
        Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
        String token = "";
        if (account != null) {
            // All four fields must be non-empty, otherwise the token stays "".
            if (!TextUtils.isEmpty(account.sessionId)
                    && !TextUtils.isEmpty(account.rCode1)
                    && !TextUtils.isEmpty(account.rCode2)
                    && !TextUtils.isEmpty(account.three_number)) {
                // parseInt throws NumberFormatException for non-numeric text, and nothing here
                // catches it.
                int three_number = Integer.parseInt(account.three_number);
                int sessionId = Integer.parseInt(account.sessionId);
                int rCode1 = Integer.parseInt(account.rCode1);
                int rCode2 = Integer.parseInt(account.rCode2);
                // The token is the four hex parts in a fixed order: three_number, sessionId,
                // rCode1, rCode2.
                token = Utils.numToHex32(three_number)
                        + Utils.numToHex32(sessionId)
                        + Utils.numToHex32(rCode1)
                        + Utils.numToHex32(rCode2);
            }
        }
        return token;
    }
}
