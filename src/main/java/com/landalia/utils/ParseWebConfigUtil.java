/*
 * Parses a string of key,value pairs joined by "&" into a map.
 */
package com.landalia.utils;

import android.text.TextUtils;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ParseWebConfigUtil {
    public static final String TAG = "ParseWebConfigUtil";

    public static Map<String, String> parseValue(String paramsStr) {
        Map<String, String> values = new HashMap<>();
        if(!TextUtils.isEmpty(paramsStr)) {
            try {
                // Example: "a,1&b,2" yields {a=1, b=2}. A later duplicate key overwrites the
                // earlier one and extra comma parts are ignored. An item without a comma throws
                // inside the try and ends the loop, keeping pairs already added. Null or empty
                // input returns an empty map.
                String[] paramsItems = paramsStr.split("&");
                for (int i = 0; i < paramsItems.length; i++) {
                    String[] paramsItem = paramsItems[i].split(",");
                    values.put(paramsItem[0],paramsItem[1]);
                    LogUtils.d(TAG,"saveData:"+paramsItem[0] +","+ paramsItem[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return values;
    }
}
