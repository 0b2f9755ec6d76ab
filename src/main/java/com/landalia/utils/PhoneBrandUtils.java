package com.landalia.utils;

import android.os.Build;

/**
 * The phone maker, used to show maker-specific Wi-Fi instructions.
 */
public class PhoneBrandUtils {
    public static String getPhoneBrand() {
        // Never returns null, so callers can compare without a check.
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
