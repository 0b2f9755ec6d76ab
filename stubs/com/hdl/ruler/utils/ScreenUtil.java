// Stand-in for the com.hdl time-ruler library (not served): ScreenUtil, the screen width in px.
package com.hdl.ruler.utils;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
