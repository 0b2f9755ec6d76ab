// Stand-in for the Pangle (ByteDance) ad SDK (vendor repository, not served; ad service): TTAdManager, creates ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
