package com.landalia.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness of one activity window (0-255), e.g. full brightness while a QR code shows.
 */
public class WindowBrightUtil {
    public static int getSystemBrightness(Activity activity) {
        // Falls back to 128 when the setting is missing; the system value runs 0-255.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    public static void changeAppBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // -1 clears the override so the window follows the system; other values map 0-255 onto
        // 0-1, e.g. 128 gives about 0.5.
        lp.screenBrightness = brightness == -1 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /** Full brightness when light is true, else back to the system brightness. */
    public static void resetWindowLight(Activity activity, boolean light) {
        changeAppBrightness(activity, light ? 255 : -1);
    }
}
