package com.landalia.wheel.widget;

/**
 * Told when a {@link WheelView} starts and stops scrolling.
 */
public interface OnWheelScrollListener {
    /**
     * Sent on touch down and when scroll() starts.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Sent on touch up or cancel and when a scroll() animation ends.
     */
    void onScrollingFinished(WheelView wheel);
}
