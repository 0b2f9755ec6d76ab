package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Root of the guide overlays: it takes every touch, so the screen below does not react while the
 * guide shows; a tap reaches its click listener.
 */
public class GuideRelayout extends RelativeLayout {

    public GuideRelayout(Context context) {
        super(context);
    }

    public GuideRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The call to super keeps click handling, so a tap still reaches the click listener.
        super.onTouchEvent(event);
        // Returning true consumes every touch even when the view is not clickable.
        return true;
    }
}
