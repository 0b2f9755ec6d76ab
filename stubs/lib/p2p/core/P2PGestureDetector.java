// Stand-in for the P2P SDK's gesture detector of the video view (lib.p2p.core.P2PGestureDetector; the
// SDK is not available): Android's GestureDetector with the SDK's listener base class.
package lib.p2p.core;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;

public class P2PGestureDetector extends GestureDetector {
    public static class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
    }

    public P2PGestureDetector(Context context, SimpleGestureListener listener, Handler handler, boolean ignoreMultitouch) {
        super(context, listener, handler, ignoreMultitouch);
    }
}
