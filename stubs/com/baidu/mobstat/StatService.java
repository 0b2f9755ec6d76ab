// Stand-in for Baidu Mobile Statistics (vendor jar, not served): StatService, analytics that record nothing and
// fail nothing.
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class StatService {
    public static void start(Context context) {
    }

    public static void setAuthorizedState(Context context, boolean granted) {
    }

    public static void enableDeviceMac(Context context, boolean enable) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
    }

    public static void onEventEnd(Context context, String eventId, String label) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
