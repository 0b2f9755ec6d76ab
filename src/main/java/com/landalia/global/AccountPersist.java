/*
 * Stores one account at a time as flat SharedPreferences keys and reads it back into a new
 * Account. setActiveAccount and getActiveAccountInfo use the same key names, so a field added to
 * one must be added to the other. refreshToken reads the stored account, changes two fields and
 * writes the whole record back through the same pair.
 */
package com.landalia.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.landalia.entity.Account;

/**
 * Keeps the active (logged-in) account in the "Account" SharedPreferences file, one key per field,
 * so the login survives a restart. getActiveAccountInfo returns null until an account with a session was saved:
 * a logout saves a blank account (only its login type), after which there is no active account.
 */
public class AccountPersist {
    public static final String SP_ACCOUNT = "Account";
    private static AccountPersist instance;

    /**
     * Lazily created and synchronized so two first callers share one instance; it holds no state
     * of its own, and every call goes to the preferences file.
     */
    public static synchronized AccountPersist getInstance() {
        if (instance == null) instance = new AccountPersist();
        return instance;
    }

    public void setActiveAccount(Context context, Account a) {
        // commit writes synchronously, so a read right after this returns the new values; every
        // key the reader uses is rewritten on each save, so a save fully replaces the previous
        // account instead of merging with it.
        context.getSharedPreferences(SP_ACCOUNT, Context.MODE_PRIVATE).edit()
                .putBoolean("saved", true)
                .putString("three_number", a.three_number).putString("email", a.email)
                .putString("phone", a.phone).putString("sessionId", a.sessionId)
                .putString("SessionId2", a.SessionId2).putString("rCode1", a.rCode1)
                .putString("rCode2", a.rCode2).putString("accessKey", a.accessKey)
                .putString("countryCode", a.countryCode).putString("logintype", a.logintype)
                .putString("wxnickname", a.wxnickname).putString("wxheadimgurl", a.wxheadimgurl)
                .putString("autoid", a.autoid).putInt("expireTime", a.expireTime)
                .putString("nickName", a.nickName).putInt("reserve", a.reserve)
                .putString("emailValided", a.emailValided)
                .putString("iotVideoAccessId", a.iotVideoAccessId)
                .putString("iotVideoAccessToken", a.iotVideoAccessToken)
                .commit();
    }

    public Account getActiveAccountInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_ACCOUNT, Context.MODE_PRIVATE);
        // The saved flag tells a file never written apart from one written; callers must handle
        // null, which is also returned for a stored account whose sessionId is empty.
        if (!sp.getBoolean("saved", false) || sp.getString("sessionId", "").isEmpty()) {
            return null;
        }
        Account a = new Account();
        a.three_number = sp.getString("three_number", "");
        a.email = sp.getString("email", "");
        a.phone = sp.getString("phone", "");
        a.sessionId = sp.getString("sessionId", "");
        a.SessionId2 = sp.getString("SessionId2", "");
        a.rCode1 = sp.getString("rCode1", "");
        a.rCode2 = sp.getString("rCode2", "");
        a.accessKey = sp.getString("accessKey", "");
        a.countryCode = sp.getString("countryCode", "");
        a.logintype = sp.getString("logintype", "");
        a.wxnickname = sp.getString("wxnickname", "");
        a.wxheadimgurl = sp.getString("wxheadimgurl", "");
        a.autoid = sp.getString("autoid", "");
        a.expireTime = sp.getInt("expireTime", 0);
        a.nickName = sp.getString("nickName", "");
        // Missing ints fall back to -1 for reserve and 0 for expireTime, while every missing
        // string becomes the empty string.
        a.reserve = sp.getInt("reserve", -1);
        a.emailValided = sp.getString("emailValided", "");
        a.iotVideoAccessId = sp.getString("iotVideoAccessId", "");
        a.iotVideoAccessToken = sp.getString("iotVideoAccessToken", "");
        return a;
    }

    /** Stores a refreshed IoT access token and its expiry in the active account. */
    public void refreshToken(String accessToken, int expireTime) {
        // Uses the application object, so this works only after MyApp.onCreate has set MyApp.app;
        // with no active account the new token is dropped, not stored.
        Account account = getActiveAccountInfo(MyApp.app);
        if (account == null) {
            return;
        }
        account.iotVideoAccessToken = accessToken;
        account.expireTime = expireTime;
        setActiveAccount(MyApp.app, account);
    }
}
