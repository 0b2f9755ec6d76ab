/*
 * Compares the configuration locale's language code with fixed codes.
 */
package com.landalia.utils;

import android.content.Context;

/**
 * Checks of the phone language.
 */
public class LanguageTypeUtil {
    private static String lang(Context context) {
        // getLanguage gives the lowercase language code only, so "zh" matches every Chinese region
        // and script.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static boolean isChineseLang(Context context) {
        return "zh".equals(lang(context));
    }

    public static boolean isViLang(Context context) {
        return "vi".equals(lang(context));
    }

    public static boolean isKoLang(Context context) {
        return "ko".equals(lang(context));
    }
}
