package com.landalia.wheel.widget;

/**
 * Told when the current item of a {@link WheelView} changes.
 */
public interface OnWheelChangedListener {
    /**
     * oldValue and newValue are item indexes; sent only when they differ.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
