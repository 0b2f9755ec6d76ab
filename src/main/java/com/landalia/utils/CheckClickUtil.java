/*
 * Flags a click as too fast when under 1500 ms of uptime passed since the last accepted one;
 * rejected clicks don't reset.
 */
package com.landalia.utils;

import android.os.SystemClock;

/*
 * 此类用来判断用户连续快速点击的时间是否符合规范
 * */
public class CheckClickUtil
{

	private static long lastClickTime;
	
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        if ( time - lastClickTime < 1500 ) { 
            return true;
        }     
        lastClickTime = time;
        return false;   
    }
    
}
