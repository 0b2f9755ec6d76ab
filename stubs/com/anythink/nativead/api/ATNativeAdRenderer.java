// Stand-in for the TopOn (AnyThink) ad SDK (vendor repository, not served; ad service): ATNativeAdRenderer, the app's native ad layout.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer<T extends CustomNativeAd> {
    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
