/*
 * Adds pinch handling to the live picture on top of the tap, double-tap and fling handling that
 * the parent class sets up. During a pinch each scale step is multiplied into scaleFactor. When
 * the pinch ends, the final span around the focus point becomes a rectangle, which is passed with
 * the zoom direction to onZoomPicture for subclasses to act on.
 */
package com.p2p.core;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Live view of the 3D-positioning (focus/zoom) cameras: a pinch on the picture is reported as the
 * rectangle it covered and whether it zoomed in or out, so the screen can aim the camera there.
 */
public abstract class Base3DGestureActivity extends BaseMonitorActivity {
    public enum MoveLinerAction {
        ZOOM_IN_PICTURE, ZOOM_OUT_PICTURE
    }

    public ScaleGestureDetector scaleDetector;
    public float scaleFactor = 1;

    @Override
    public void initP2PView(int type, int screenState) {
        super.initP2PView(type, screenState);
        // Without a view there is nothing to attach the detector to.
        if (pView == null) {
            return;
        }
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Reset at the start of each pinch so the product covers only this gesture.
                scaleFactor = 1;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleFactor *= detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Example: focus (500,300) with span 200x100 gives the rectangle
                // (400,250)-(600,350); a factor of exactly 1 counts as zoom in.
                float halfW = detector.getCurrentSpanX() / 2, halfH = detector.getCurrentSpanY() / 2;
                float x = detector.getFocusX(), y = detector.getFocusY();
                onZoomPicture(x - halfW, y - halfH, x + halfW, y + halfH,
                        scaleFactor >= 1 ? MoveLinerAction.ZOOM_IN_PICTURE : MoveLinerAction.ZOOM_OUT_PICTURE);
            }
        });
        // This replaces the listener the parent just set: the scale detector sees every event
        // first, and while a pinch is in progress the event is consumed, so it is not also read as
        // a tap or fling.
        pView.setOnTouchListener((v, e) -> {
            scaleDetector.onTouchEvent(e);
            return scaleDetector.isInProgress() || gestureDetector.onTouchEvent(e) || v.onTouchEvent(e);
        });
    }

    /**
     * Empty by default; subclasses override it to aim the camera.
     */
    public void onZoomPicture(float xDown, float yDown, float xUp, float yUp, MoveLinerAction moveLinerAction) {
    }
}
