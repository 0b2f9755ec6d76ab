package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of preset camera positions on the monitor screen; its listener adds a preset or turns
 * the camera to one.
 */
public class PreSetLocationLayout extends LinearLayout {

    public PreSetLocationLayout(Context context) {
        super(context);
    }

    public PreSetLocationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * addPresetLocation asks for a new preset; lookPresetLocation turns the camera to the preset
     * numbered by index.
     */
    public interface PreSetLocationListener {
        void addPresetLocation();

        void lookPresetLocation(int index);
    }
}
