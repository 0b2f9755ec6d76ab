// Stand-in for the panorama (fish-eye) renderer view of the pano SDK (com.raltara.pano.PanoView; the
// native GL renderer is not available). It shows the picture flat in a TextureView, keeps the view
// settings it is given, and reports ready/frame/image events to its PanoListener on the main thread;
// when ready its SurfaceTexture (the one the renderer made for a player's video) is there.
package com.raltara.pano;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;

import app.pano.callback.PanoListener;

public class PanoView extends TextureView {
    public interface ClickListenerCallback {
        void doubleClick();

        void oneClick();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    public PanoListener panoListener;
    public ClickListenerCallback clickCallback;
    public int showMode = 1, videoWidth, videoHeight;
    public float cutX = 0.5f, cutY = 0.5f, cutRatio = 1;
    public boolean wideAngleAuto, rendering = true;
    public long videoFrame;
    private final GestureDetector detector;

    public PanoView(Context context) {
        this(context, null);
    }

    public PanoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTexture(new SurfaceTexture(false));
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickCallback != null) clickCallback.oneClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (clickCallback != null) clickCallback.doubleClick();
                return true;
            }
        });
    }

    public void setPanoListener(PanoListener listener) {
        panoListener = listener;
        main.post(() -> { if (panoListener != null) panoListener.onPanoReady(); });
    }

    public void setClickListenerCallback(ClickListenerCallback callback) { clickCallback = callback; }
    public void setShowMode(int mode) { showMode = mode; }
    public void setWideAngleAuto(boolean auto) { wideAngleAuto = auto; }
    public void setVideoSize(int w, int h) { videoWidth = w; videoHeight = h; }
    public void pauseRender() { rendering = false; }
    public void resumeRender() { rendering = true; }
    public void stop() { rendering = false; }
    public void reload() { rendering = true; setPanoListener(panoListener); }

    public void setCutRatio(float x, float y, float ratio) {
        cutX = x;
        cutY = y;
        cutRatio = ratio;
    }

    public void setVideoFrame(long frameId) {
        videoFrame = frameId;
        main.post(() -> { if (panoListener != null) panoListener.onFrameReady(); });
    }

    public void loadImage(String path) {
        main.post(() -> { if (panoListener != null) panoListener.onImageLoaded(0, path); });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
