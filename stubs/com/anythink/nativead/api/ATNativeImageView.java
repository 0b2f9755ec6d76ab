// Stand-in for the TopOn (AnyThink) ad SDK (vendor repository, not served; ad service): ATNativeImageView, an ImageView for ad pictures; no picture is fetched (no ad is served).
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
    }
}
