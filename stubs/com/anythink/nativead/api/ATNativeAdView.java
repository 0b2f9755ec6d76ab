// Stand-in for the TopOn (AnyThink) ad SDK (vendor repository, not served; ad service): ATNativeAdView, the native ad's root layout (stays empty).
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }

    public ATNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
