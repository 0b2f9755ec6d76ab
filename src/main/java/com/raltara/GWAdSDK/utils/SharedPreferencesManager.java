package com.raltara.GWAdSDK.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Singleton store for the SDK's cached data in one private preferences file. Every string value is
 * Base64-encoded on write and decoded on read.
 */
public class SharedPreferencesManager {
    public static final String TAG = "SharedPreferencesManager";
    /**
     * 文件名
     */
    public static final String SP_FILE_XIAOTUN = "raltara_ad_sdk";

    /**
     * 保存本地数据的key
     * 初始化信息
     */
    public static final String SDK_INFO = "raltara_sdk_info";

    /**
     * 上一次下拉广告数据的时间
     */
    public static final String LAST_UPLOAD_DATA_TIME = "last_upload_data_time";

    /**
     * 保存的设备图标的广告信息
     */
    public static final String LAST_SHOW_DEVICE_BANNER_INFO = "last_show_device_banner";

    /**
     * 保存个人btn上面的广告信息
     */
    public static final String LAST_SHOW_PERSONAL_BANNER_INFO = "last_show_personal_banner";

    /**
     * 上次加载的闪屏信息
     */
    public static final String LAST_SHOW_SPLASH_INFO = "last_show_splash";

    /**
     * 已经显示广告的列表
     */
    public static final String LOCAL_HAD_SHOWED_AD_INFO = "local_showed_ad_info";

    /**
     * 保存本次使用的web地址
     */
    public static final String LAST_USED_WEB_URL = "last_used_web_url";


    /**
     * 描述：实例holder
     */
    public static class SharedPreferencesManagerHolder{
        /**
         * The holder class defers creation until the first getInstance call, and class loading
         * makes that creation thread-safe.
         */
        public static final SharedPreferencesManager INSTANCE = new SharedPreferencesManager();
    }

    public static SharedPreferencesManager getInstance() {
        return SharedPreferencesManagerHolder.INSTANCE;
    }

    /**
     * 描述：获取sdk初始化信息
     * @param context
     * @return
     */
    public String getSDKInitInfo(Context context) {
        return getEncodeStringData(context, SP_FILE_XIAOTUN, SDK_INFO);
    }

    /**
     * 描述：保存sdk初始化信息
     * @param context
     * @param data
     */
    public void saveSDKInitInfo(Context context, String data) {
        putEncodeStringData(context, SP_FILE_XIAOTUN, SDK_INFO, data);
    }

    /**
     * 描述：获取上次保存广告数据的时间
     * @param context
     * @return
     */
    public long getLastUploadAdDataTime(Context context) {
        // Returns 0 when nothing has been saved yet, so the first check sees a timestamp at the
        // epoch.
        return getLongData(context, SP_FILE_XIAOTUN, LAST_UPLOAD_DATA_TIME);
    }

    /**
     * 描述：保存本次广告数据请求的时间
     * @param context
     * @param time
     */
    public void saveLastUploadAdDataTime(Context context, long time) {
        putLongData(context, SP_FILE_XIAOTUN, LAST_UPLOAD_DATA_TIME, time);
    }

    /**
     * 描述：获取上次保存的个人bt上面的广告信息
     * @param context
     * @return
     */
    public String getPersonalBannerInfo(Context context) {
        return getEncodeStringData(context, SP_FILE_XIAOTUN, LAST_SHOW_PERSONAL_BANNER_INFO);
    }

    /**
     * 描述：保存个人bt上面的广告信息
     * @param context
     * @param data
     */
    public void savePersonalBannerInfo(Context context, String data) {
        putEncodeStringData(context, SP_FILE_XIAOTUN, LAST_SHOW_PERSONAL_BANNER_INFO, data);
    }

    /**
     * 描述：获取上次保存的设备图标的广告信息
     * @param context
     * @return
     */
    public String getLastDLBannerInfo(Context context) {
        return getEncodeStringData(context, SP_FILE_XIAOTUN, LAST_SHOW_DEVICE_BANNER_INFO);
    }

    /**
     * 描述：保存设备图标的广告信息
     * @param context
     * @param data
     */
    public void saveLastDLBannerInfo(Context context, String data) {
        putEncodeStringData(context, SP_FILE_XIAOTUN, LAST_SHOW_DEVICE_BANNER_INFO, data);
    }

    /**
     * 描述：获取上次加载的闪屏信息
     * @param context
     * @return
     */
    public String getLastShowSplashInfo(Context context) {
        return getEncodeStringData(context, SP_FILE_XIAOTUN, LAST_SHOW_SPLASH_INFO);
    }

    /**
     * 描述：保存上次显示的闪屏信息
     * @param context
     * @param data
     */
    public void saveLastShowSplashInfo(Context context, String data) {
        putEncodeStringData(context, SP_FILE_XIAOTUN, LAST_SHOW_SPLASH_INFO, data);
    }

    /**
     * 描述：获取本地广告列表信息
     * @param context
     * @return
     */
    public String getShowedAdInfo(Context context) {
        return getEncodeStringData(context, SP_FILE_XIAOTUN, LOCAL_HAD_SHOWED_AD_INFO);
    }

    /**
     * 描述：保存本地广告列表信息
     * @param context
     * @param data
     */
    public void saveShowedAdInfo(Context context, String data) {
        putEncodeStringData(context, SP_FILE_XIAOTUN, LOCAL_HAD_SHOWED_AD_INFO, data);
    }

    /**
     * 描述：获取保存的页面url
     * @param context
     * @return
     */
    public String getLastWebUrl(Context context) {
        return getEncodeStringData(context, SP_FILE_XIAOTUN, LAST_USED_WEB_URL);
    }

    /**
     * 描述：设置显示的web地址
     * @param context
     * @param url
     */
    public void setLastWebUrl(Context context, String url) {
        putEncodeStringData(context, SP_FILE_XIAOTUN, LAST_USED_WEB_URL, url);
    }


    // -------------------------------------------------------------------------------------------------

    /**
     * 描述：保存字符串数据
     * @param context
     * @param fileName
     * @param key
     * @param value
     */
    private void putStringData(Context context, String fileName, String key, String value) {
        // Each call re-fetches the preferences object by name; the platform caches it per file, so
        // repeated lookups stay cheap.
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but a read made straight after in the same process
        // already sees the new value.
        editor.apply();
    }

    /**
     * 描述：读取字符串数据
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    private String getStringData(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    /**
     * 描述：保存长整型的数据
     * @param context
     * @param fileName
     * @param key
     * @param value
     */
    private void putLongData(Context context, String fileName, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }


    /**
     * 描述：读取长整型数据
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    private long getLongData(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    /**
     * 描述：保存整型数据
     * @param context
     * @param fileName
     * @param key
     * @param value
     */
    private void putIntData(Context context, String fileName, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 描述：读取int型数据
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    private int getIntData(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Returns -1 when the key is missing, unlike the long getter, which defaults to 0.
        return sp.getInt(key, -1);
    }


    /**
     * 描述：保存布尔型数据
     * @param context
     * @param fileName
     * @param key
     * @param value
     */
    private void putBooleanData(Context context, String fileName, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 描述：读取boolean类型
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    private boolean getBooleanData(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }


    //----------------------------------对数据进行Base64编码后存储--------------------------------------
    /**
     * 描述：存储Base64编码的数据
     * @param context
     * @param fileName
     * @param key
     * @param value
     */
    private void putEncodeStringData(Context context, String fileName, String key, String value) {
        String encodeData = value;
        // Null and empty values are stored as they are. Reading back therefore gives null for a
        // value never written and an empty string for one saved as empty.
        if (!TextUtils.isEmpty(value)) {
            // getBytes and new String use the platform default charset, so encoding and decoding
            // must run with the same charset to round-trip text. NO_WRAP keeps the encoded value
            // on one line.
            encodeData = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
        }
        //存入编码数据
        putStringData(context, fileName, key, encodeData);
    }

    /**
     * 描述：获取存储的Base64编码数据并解码
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    private String getEncodeStringData(Context context, String fileName, String key) {
        String encodeData = getStringData(context, fileName, key);
        if (!TextUtils.isEmpty(encodeData)) {
            // A stored value that is not valid Base64 makes decode throw IllegalArgumentException,
            // and this method does not catch it.
            encodeData = new String(Base64.decode(encodeData, Base64.NO_WRAP));
        }
        return encodeData;
    }
}
