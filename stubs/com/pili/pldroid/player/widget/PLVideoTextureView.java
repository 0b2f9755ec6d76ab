// Stand-in for PLDroidPlayer (vendor jar + native decoder, not served; player): PLVideoTextureView, the TextureView variant;
// it behaves as PLVideoView (open failure reported, nothing played).
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PLVideoTextureView extends PLVideoView {
    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
