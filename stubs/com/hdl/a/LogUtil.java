// Stand-in for the com.hdl helper libraries' log class (not served): LogUtil, debug and error lines to logcat.
package com.hdl.a;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "hdl";

    public static void l(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
