/*
 * Builds a horizontal, centered bar of MonitorPanControlView buttons on demand and forwards their
 * input to one shared listener. setItemImage is the only place buttons are created: it appends
 * children until the requested index exists, then hands that child its images. Every button but
 * the talk one reports a click. The talk button reports press and release instead. The listener is
 * read when the event happens, so it may be set before or after the buttons exist.
 */
package com.landalia.widget.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The function bar of the panorama monitor: a row of buttons (0 record, 1 sound, 2 snapshot,
 * 3 talk, 4 auto) whose images are set per index with setItemImage. A click reports the index
 * (position 0); the talk button reports pressing and releasing instead.
 */
public class MonitorPanView extends LinearLayout {
    /**
     * Child index whose button is wired with a touch listener instead of a click listener.
     */
    public static final int TALK_INDEX = 3;
    public onMonitorPanClickListner listner;

    public MonitorPanView(Context context) {
        this(context, null);
    }

    public MonitorPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setOnMonitorPanClickListner(onMonitorPanClickListner listner) {
        this.listner = listner;
    }

    /** Sets the images of the button at index, adding buttons up to it as needed. */
    @SuppressLint("ClickableViewAccessibility")
    public void setItemImage(int index, int[] images) {
        // Children are only appended, so indexes stay dense. For example, the first call
        // setItemImage(3, imgs) on an empty bar creates buttons 0 to 3, and later calls for 0 to 2
        // only set images.
        while (getChildCount() <= index) {
            // Copied into a final local so each lambda keeps its own index, not the child count at
            // event time.
            final int i = getChildCount();
            MonitorPanControlView item = new MonitorPanControlView(getContext(), null, i);
            if (i == TALK_INDEX) {
                item.setOnTouchListener((v, e) -> {
                    // Returning false without a listener leaves the touch unconsumed.
                    if (listner == null) return false;
                    if (e.getAction() == MotionEvent.ACTION_DOWN) listner.onItemPress(v, i, true);
                    else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) listner.onItemPress(v, i, false);
                    // Consuming every event means the talk button never also fires a click. Moves
                    // between down and up report nothing.
                    return true;
                });
            } else {
                // The position argument passed by this bar is always 0.
                item.setOnClickListener(v -> {
                    if (listner != null) listner.onItemClick(v, i, 0);
                });
            }
            // Zero width with weight 1 gives every button an equal share of the row.
            addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        ((MonitorPanControlView) getChildAt(index)).setImages(images);
    }

    public interface onMonitorPanClickListner {
        void onItemClick(View v, int index, int position);

        void onItemPress(View v, int index, boolean isPress);

        void onControlClick(ViewGroup control, View child);
    }
}
