/*
 * Debounces events: a call returns false and records its time unless it falls within 1500 ms of
 * the last accepted call.
 */
package com.landalia.utils;

import android.os.SystemClock;

/**
 * 点击事件检查工具，判断是否快速双击
 */
public class CheckEventUtil {

    public static long lastClickTime;

    /**
     * 判断是否快速双击了
     */
    public static boolean isFastDoubleEvent() {
        long time = SystemClock.uptimeMillis();
        if ((time - lastClickTime) < 1500) {
            return true;
        }
        // The time is stored only for accepted events, so repeated rejected taps do not extend the
        // window.
        lastClickTime = time;

        return false;
    }
}
