/*
 * ScrollView that declines to take over touch streams whose total movement is more horizontal than
 * vertical, so children handle sideways drags. Otherwise it defers to ScrollView's own intercept
 * logic.
 */
package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyscrollView extends ScrollView {

    public MyscrollView(Context context) {
        super(context);
    }

    public MyscrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyscrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Path lengths summed since the last ACTION_DOWN, which resets them.
     */
    public float xDistance, yDistance, xLast, yLast;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                final float curX = ev.getX();
                final float curY = ev.getY();

                // Absolute steps add up, so a wiggle of 10px right then 10px left counts as 20px
                // horizontal.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // mostly horizontal drags are left to the children
                if (xDistance > yDistance) {
                    return false;
                }
        }

        // Down events, ties and moves that are mostly vertical reach the superclass.
        return super.onInterceptTouchEvent(ev);
    }
}
