/*
 * Holds the SDK's account and credential state in static fields and owns the HttpServiceAdapter
 * that requests go through. An init overload must run first: it builds a new adapter, records the
 * product id and clears the secret info, and until then both setters and getHttpService throw
 * IllegalStateException. Each setter stores its values here and passes a credential triple to the
 * adapter, while the getters just read the fields, which are not synchronized.
 */
package com.fenrevo.iotvideo.accountmgr;

import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * 账号管理
 */
public class AccountMgr {

    public static final String TAG = "AccountMgr";

    /**
     * Starts as "0", not empty, and only setAccessInfo changes it; neither init overload resets
     * it.
     */
    public static String sAccessId = "0";

    public static String sAccessToken = "";

    public static String sProductId = "";

    public static String sSecretId = "";

    public static String sSecretKey = "";

    public static String sToken = "";

    public static HttpServiceAdapter mHttpService;

    /**
     * Only the five-argument init writes this; the four-argument one passes false to the adapter
     * but keeps this flag's earlier value.
     */
    public static boolean isGoogleVersion = false;

    public static final int API_VERSION = 2;

    public static final int PLATFORM_RALTARA = 1;

    public static final int PLATFORM_XIAOTUN = 2;

    /**
     * Android平台
     */
    public static final int TERMINAL_OS_ANDROID = 3;

    public static void init(String productId, String pkgName, String appVersion, int version) {
        mHttpService = new HttpServiceAdapter();
        mHttpService.init(productId, pkgName, appVersion, version, false);
        sProductId = productId;
        // Must come after the adapter is assigned, or its null check would throw on a first init;
        // it resets secret id, key and token to empty strings.
        setSecretInfo("", "", "");
    }

    /**
     * 初始化
     */
    public static void init(String productId, String pkgName, String appVersion, int version, boolean isGoogleVersion) {
        LogUtils.i(TAG, "init version is 1.4.216a(4e9e008) productId = " + productId
                + ", pkgName = " + pkgName + ", appVersion = " + appVersion);

        mHttpService = new HttpServiceAdapter();
        mHttpService.init(productId, pkgName, appVersion, version, isGoogleVersion);
        sProductId = productId;
        AccountMgr.isGoogleVersion = isGoogleVersion;
        setSecretInfo("", "", "");
    }

    /**
     * 获取产品ID
     *
     * @return 产品ID
     */
    public static String getProductId() {
        return sProductId;
    }

    /**
     * 获取用户Id
     *
     * @return 用户Id
     */
    public static String getAccessId() {
        return sAccessId;
    }

    /**
     * 获取对接凭证
     *
     * @return 获取对接凭证
     */
    public static String getAccessToken() {
        return sAccessToken;
    }

    /**
     * 设置对接信息
     *
     * @param accessId    设置账号Id
     * @param accessToken 设置对接凭证
     */
    public static void setAccessInfo(String accessId, String accessToken) {
        if (mHttpService == null) {
            throw new IllegalStateException("please init AccountMgr first!");
        }

        // The fields are set before the token is split, so a token shorter than 128 characters
        // throws StringIndexOutOfBoundsException with sAccessId and sAccessToken already changed
        // but the adapter not updated.
        sAccessId = accessId;
        sAccessToken = accessToken;
        // A 128-character token yields its first 96 characters and the 32 at positions 96 to 127;
        // sSecretId and sSecretKey keep their earlier values here.
        String secretId = accessToken.substring(0, 96);
        String secretKey = accessToken.substring(96, 128);
        mHttpService.setSecretInfo(accessId, secretKey, secretId);
    }

    /**
     * 设置账号信息
     *
     * @param secretId  设置账号Id
     * @param secretKey 设置对接凭证
     * @param token     设置token
     */
    public static void setSecretInfo(String secretId, String secretKey, String token) {
        if (mHttpService == null) {
            throw new IllegalStateException("please init AccountMgr first!");
        }

        sSecretId = secretId;
        sSecretKey = secretKey;
        sToken = token;
        // The adapter gets an empty third argument, so the token is held only in sToken for
        // getToken.
        mHttpService.setSecretInfo(secretId, secretKey, "");
    }

    /**
     * 获取sdk使用的http服务后台
     *
     * @return http服务
     */
    public static HttpService getHttpService() {
        if (mHttpService == null) {
            throw new IllegalStateException("please init AccountMgr first!");
        }
        return mHttpService;
    }

    /**
     * 获取SecretKey
     *
     * @return SecretKey
     */
    public static String getSecretKey() {
        return sSecretKey;
    }

    /**
     * 获取SecretId
     *
     * @return SecretId
     */
    public static String getSecretId() {
        return sSecretId;
    }

    /**
     * 获取Token
     *
     * @return Token
     */
    public static String getToken() {
        return sToken;
    }
}
