// Stand-in for the maker's plplayer module (PLDroidPlayer wrapper, not served; player): GWPLVideoView, a
// PLVideoTextureView that remembers the URL it was given (getUrl). Like the PLDroid stand-in, it opens nothing.
package com.jwsd.plplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.pili.pldroid.player.widget.PLVideoTextureView;

public class GWPLVideoView extends PLVideoTextureView {
    public GWPLVideoView(Context context) {
        super(context);
    }

    public GWPLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getUrl() {
        return getVideoPath();
    }
}
