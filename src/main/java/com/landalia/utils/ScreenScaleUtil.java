/*
 * Returns true only when the system font scale is exactly 1, the default text size; any larger or
 * smaller setting returns false.
 */
package com.landalia.utils;

import android.content.Context;

public class ScreenScaleUtil {

    /**
     * 是否以默认比例显示界面
     */
    public static boolean defaultScale(Context mContext){
        boolean result=false;
        if(mContext.getResources().getConfiguration().fontScale==1f){
            result=true;//true 默认比例
        }
        return result;
    }
}
