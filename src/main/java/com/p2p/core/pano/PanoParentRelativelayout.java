/*
 * A relative layout that runs every touch passing down to its children through a gesture detector.
 * It reports confirmed single taps to its listener without taking the touches away from the
 * children.
 */
package com.p2p.core.pano;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Holder of the panorama view. A single tap anywhere on it is reported to its ParentTouchListener,
 * while the touches still reach the panorama view inside for dragging.
 */
public class PanoParentRelativelayout extends RelativeLayout {
    public interface ParentTouchListener {
        void onSingleTap(android.view.View v, MotionEvent e);

        void onLinkViewStateChange(boolean isLink);
    }

    /**
     * With a null listener, taps are detected and then ignored.
     */
    public ParentTouchListener listener;
    public GestureDetector detector;

    public PanoParentRelativelayout(Context context) {
        this(context, null);
    }

    public PanoParentRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap(PanoParentRelativelayout.this, e);
                }
                // The return value only ends the detector's handling; it does not affect touch
                // dispatch.
                return true;
            }
        });
    }

    public void setPanoParentRelativeListner(ParentTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // onInterceptTouchEvent sees the touches aimed at children, so the parent can watch them;
        // returning the superclass's result leaves each gesture with the child that handles it.
        detector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }
}
