// Stand-in for the P2P SDK's live video view (com.p2p.core.P2PView of the device SDK, which is not
// available). Instead of decoded frames it draws a plain test picture (colour bars and the channel
// number) once the simulated camera's channel is ready; the first picture drawn is reported as the
// channel's first frame (DeviceCommander.firstFrameShown).
package com.p2p.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class P2PView extends BaseP2PView implements SurfaceHolder.Callback {
    public interface OnP2PViewListener {
        void onLayoutTypeSep();
        int onMovePicture(int x, int y);
        void onSetWindow();
        void onStopMove();
        void onZoomView(int x, int y, float scale);
    }

    private static final int[] BARS = {Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE};
    public OnP2PViewListener listener;
    public Object gestureDetector;
    public int channelId = -1;
    public boolean playing, callBack, shown;
    public int screenWidth, screenHeight;

    public P2PView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public P2PView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setonP2PViewListener(OnP2PViewListener listener) { this.listener = listener; }
    public void setGestureDetector(Object detector) { gestureDetector = detector; }
    public void prepare() { ready = true; }
    public void initChannel(int channelId) { this.channelId = channelId; }
    public void startPreview(int channelId, int orientation) { this.channelId = channelId; this.orientation = orientation; }
    public void setOrientation(int channelId, int orientation) { this.orientation = orientation; drawTestPicture(); }
    public void setPortraitLayout(int channelId) { fullScreen = false; drawTestPicture(); }
    public void separateLayout(int channelId) { drawTestPicture(); }
    public void setWindow(int channelId) { drawTestPicture(); }
    public void setCallBack(boolean callBack) { this.callBack = callBack; }
    public void setScreen_W(int width) { screenWidth = width; }
    public void setScreen_H(int height) { screenHeight = height; }
    public float getSurfaceScale() { return getHeight() == 0 ? 16f / 9f : (float) getWidth() / getHeight(); }
    public void setFullScreen(int channelId) { fullScreen = true; drawTestPicture(); }
    public void setHalfScreen(int channelId) { fullScreen = false; drawTestPicture(); }
    public void resetScale(int channelId) { drawTestPicture(); }
    public void updateRenderSize(int width, int height) { drawTestPicture(); }

    /** The camera's channel is ready: the test picture stands for the first decoded frame. */
    public void startChannel(int channelId) {
        this.channelId = channelId;
        playing = true;
        shown = false;
        drawTestPicture();
        if (surfaceListener != null) surfaceListener.onAngleChangeListner();
    }

    public void onPause() { playing = false; }
    public void release() { playing = false; channelId = -1; }

    public void drawTestPicture() {
        if (!playing) return;
        if (!shown) { // the first frame is decoded whether or not a surface shows it yet
            shown = true;
            sdk.device.core.DeviceCommander.getInstance().firstFrameShown(channelId);
        }
        android.view.Surface surface = getHolder().getSurface();
        if (surface == null || !surface.isValid()) return;
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) return;
        paintTestPicture(canvas, "CH " + channelId);
        getHolder().unlockCanvasAndPost(canvas);
    }

    /** The test picture: colour bars with a label (also what snapshots, clips and alarm pictures show). */
    public static void paintTestPicture(Canvas canvas, String label) {
        int w = canvas.getWidth(), h = canvas.getHeight();
        Paint paint = new Paint();
        for (int i = 0; i < BARS.length; i++) {
            paint.setColor(BARS[i]);
            canvas.drawRect(w * i / BARS.length, 0, w * (i + 1) / BARS.length, h, paint);
        }
        paint.setColor(Color.BLACK);
        paint.setTextSize(h / 10f);
        canvas.drawText(label, w / 20f, h * 0.9f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && event.getAction() == MotionEvent.ACTION_UP) listener.onStopMove();
        return super.onTouchEvent(event);
    }

    @Override public void surfaceCreated(SurfaceHolder holder) { drawTestPicture(); }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (listener != null) listener.onSetWindow();
        drawTestPicture();
    }
    @Override public void surfaceDestroyed(SurfaceHolder holder) { }
}
