/*
 * Converts between dp and pixels with the display density and reads the screen size in pixels.
 */
package com.landalia.utils;

import android.content.Context;

/**
 * dp/px conversion and screen size in pixels.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to nearest for positive values: density 3 and 10.2
        // dp give 30.6 + 0.5 = 31.1, so 31 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenW(Context context) {
        // Same value as getScreenWidth.
        return getScreenWidth(context);
    }
}
