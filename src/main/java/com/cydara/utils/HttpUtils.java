/*
 * Provides stateless helpers for HTTP requests. They report the locale as a language tag, read the
 * app version stored by SharedPrefreUtils and pack it into one integer, check and format numbers,
 * and list the result codes that count as retryable.
 */
package com.cydara.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Desc 获取系统相关配置
 */
public class HttpUtils {

    public static final String TAG = "cydara";

    /**
     * 获取语言和国家例如：zh-CN , en-US
     */
    public static String getCountryLanguage(Context context) {
        Locale currentLocale = context.getResources().getConfiguration().locale;
        String language = currentLocale.getLanguage();
        String Country = currentLocale.getCountry();
        // Gives a tag such as "zh-CN". A locale with no country gives "en-".
        return language + "-" + Country;
    }

    /**
     * 获取语言
     */
    public static String getLanguage(Context context) {
        Locale currentLocale = context.getResources().getConfiguration().locale;
        String language = currentLocale.getLanguage();
        // Only Chinese locales get the country suffix, so the result is "zh-TW" but plain "en".
        if (language.contains("zh")) {
            String Country = currentLocale.getCountry();
            language = language + "-" + Country;
        }
        return language;
    }

    /**
     * 获取保存的版本信息
     */
    public static String getVersion(Context context) {
        // Reads APP_VERSION from the main preferences file, which returns "" when the key was
        // never stored.
        String versionName = SharedPrefreUtils.getInstance().getStringData(context, "APP_VERSION");
        if (TextUtils.isEmpty(versionName)) {
            versionName = "";
        }
        return versionName;
    }

    /**
     * 获取按位处理后的版本信息
     */
    public static String getBitProcessingVersion(Context context) {
        try {
            String appVersion = getVersion(context);
            String[] data = appVersion.split("\\.");
            int x0 = Integer.parseInt(data[0]);
            int x1 = Integer.parseInt(data[1]);
            int x2 = Integer.parseInt(data[2]);
            int x3 = Integer.parseInt(data[3]);
            int version = (x0 << 24) | (x1 << 16) | (x2 << 8) | (x3 << 0);
            return version + "";
        } catch (Exception ex) {
        }
        return "9999";

    }

    /**
     * 判断是不是数字
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        // "*" also matches the empty string, so "" counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static String numToHex32(int num) {
        // int 映射为8位的字符串，不足8位用0补齐
        String hexString = String.format("%08x", num);
        return hexString;
    }

    public static boolean whetherReSend(String resultCode) {
        // Matching is exact and case-sensitive, so "109013e9" is not treated as retryable.
        return "10901040".equals(resultCode) || "109013E9".equals(resultCode) || "1".equals(resultCode) || "29".equals(resultCode) || "404".equals(resultCode) || "500".equals(resultCode) || "998".equals(resultCode) || "999".equals(resultCode) || "1001".equals(resultCode);
    }

}
