/*
 * Reads two display facts: the navigation bar height, found as the real screen height minus the
 * usable height, and whether a global system setting marks full-screen navigation.
 */
package com.landalia.iotvideo.util.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 全面屏与导航栏高度相关的工具
 **/
public class AllScreenUtils {
    public static int getNavigationBarHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics realDisplay = new DisplayMetrics();
        // getRealMetrics is called through reflection; if any step throws, the method gives 0, the
        // same as a device with no bar. Example: real height 2340 and usable height 2200 give 140.
        try {
            @SuppressWarnings("unchecked")
            Class<Display> c = (Class<Display>) Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, realDisplay);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // 真实高度减去可用高度即为导航栏高度
        return realDisplay.heightPixels - display.getHeight();
    }

    public static boolean isAllScreen(Context context) {
        if(Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.LOLLIPOP){
            return false;
        }else {
            int value=0;
            // A missing setting reads as 0 and gives false, while 1 or any other value gives true;
            // up to API 21 the setting is not read and false is returned.
            value = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
            switch (value) {
                case 1:
                    return true;
                case 0:
                    return false;
                default:
                    return true;
            }
        }
    }
}
