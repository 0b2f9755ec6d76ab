// Stand-in for android-gif-drawable (native decoder not loadable off-device): GifImageView, an ImageView that
// shows a GIF resource given as android:src or setImageResource as a GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads only android:src; the library also shows android:background as a GIF.
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (src != 0) {
            setGif(src);
        }
    }

    @Override
    public void setImageResource(int resId) {
        if (!setGif(resId)) {
            super.setImageResource(resId);
        }
    }

    private boolean setGif(int resId) {
        try {
            if ("drawable".equals(getResources().getResourceTypeName(resId)) || "raw".equals(getResources().getResourceTypeName(resId))) {
                setImageDrawable(new GifDrawable(getResources(), resId));
                return true;
            }
        } catch (Exception e) {
            // not a GIF (or not a raw file): shown as a normal image
        }
        return false;
    }
}
