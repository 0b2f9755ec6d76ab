package com.landalia.utils;

import android.content.Context;

/**
 * Whether the phone language is Chinese.
 */
public class LanguageUtils {
    /**
     * Any Chinese region counts; Utils.isZh_CNorTW narrows this to CN and TW.
     */
    public static boolean isZh(Context context) {
        return LanguageTypeUtil.isChineseLang(context);
    }
}
