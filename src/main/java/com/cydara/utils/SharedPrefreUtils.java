/*
 * Wraps two private SharedPreferences files behind a single instance. The string and boolean
 * methods read and write the general file, and the HTTP mode methods use a separate file, so the
 * same key can hold different values in each. Writes go through apply(), so a read right after a
 * write sees the new value in memory before it reaches disk.
 */
package com.cydara.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefreUtils {

    //此处放启动参数
    public static final String SP_FILE_RALTARA = "raltara_http";

    /**
     * 当前使用的服务器类型的存储文件
     */
    public static final String SP_FILE_HTTPMODE_RALTARA = "raltara_http_mode";

    public static class SharedPrefreHolder {
        /**
         * The holder idiom creates the instance on the first getInstance call. Class
         * initialization ensures it is created only once.
         */
        public static final SharedPrefreUtils INSTANCE = new SharedPrefreUtils();
    }

    public static SharedPrefreUtils getInstance() {
        return SharedPrefreHolder.INSTANCE;
    }

    /**
     * 此处放启动参数
     *
     * 保存一个String 数据
     *
     * @param context
     * @param key
     * @param value
     */
    public void putStringData(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_RALTARA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply() updates memory at once and writes to disk in the background without reporting
        // errors.
        editor.apply();
    }

    /**
     * 此处放启动参数
     *
     * 获取一个String 数据
     *
     * @param context
     * @param key
     * @return
     */
    public String getStringData(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_RALTARA, Context.MODE_PRIVATE);
        // A missing key returns "", so callers cannot tell an absent value from a stored empty
        // string.
        return sp.getString(key, "");
    }

    /**
     * 此处放启动参数
     *
     * 保存一个boolean 数据
     *
     * @param context
     * @param key
     * @param value
     */
    public void putBooleanData(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_RALTARA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 此处放启动参数
     *
     * 获取一个boolean 数据
     *
     * @param context
     * @param key
     * @return
     */
    public boolean getBooleanData(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_RALTARA, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return sp.getBoolean(key, false);
    }

    /**
     *  存储模式
     */
    public void putHttpMode(Context context, String key, String value) {
        // This goes to the mode file, not the general file, so putStringData with the same key
        // does not overwrite it.
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_HTTPMODE_RALTARA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     *  获取当前模式
     */
    public String getHttpMode(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_HTTPMODE_RALTARA, Context.MODE_PRIVATE);
        // Returns "" when no mode has been stored under the key.
        return sp.getString(key, "");
    }

}
