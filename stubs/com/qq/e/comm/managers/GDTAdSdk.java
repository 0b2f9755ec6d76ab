// Stand-in for the Tencent GDT ad SDK (not served; ad service): GDTAdSdk; initialisation does nothing.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
