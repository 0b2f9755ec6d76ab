/*
 * Shows frames as bitmaps in an ImageView scaled to fit the view. It drops frames while paused and
 * passes single taps to one listener through a GestureDetector.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * View showing a player's picture; reports single taps.
 */
public class IoTVideoView extends ImageView {
    public GestureDetector mGestureDetector;
    public OnSingleTapUpListener mSingleTapUpListener;
    public boolean mPaused;

    public interface OnSingleTapUpListener {
        void onSingleTapUp(MotionEvent event);
    }

    public IoTVideoView(Context context) {
        this(context, null);
    }

    public IoTVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture and report
                // the tap.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mSingleTapUpListener != null) {
                    mSingleTapUpListener.onSingleTapUp(e);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to ImageView handling when the detector does not consume the event.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setSingleTapUpListener(OnSingleTapUpListener listener) {
        mSingleTapUpListener = listener;
    }

    /**
     * Shows a decoded frame unless the view is paused.
     */
    public void showFrame(Bitmap frame) {
        // Frames sent while paused are dropped, not queued, so the last picture shown stays until
        // a frame arrives after onResume. setImageBitmap must run on the UI thread.
        if (!mPaused) {
            setImageBitmap(frame);
        }
    }

    public void onResume() {
        mPaused = false;
    }

    public void onPause() {
        mPaused = true;
    }
}
