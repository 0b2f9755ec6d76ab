package com.landalia.widget.control;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

/**
 * A single round control button over the panorama video: images[0] normally, images[1] (when
 * given) while pressed or selected. The int of the second constructor is the button's index.
 */
public class MonitorPanControlView extends ImageView {
    public int[] images;
    public int index;

    public MonitorPanControlView(Context context, int[] images) {
        this(context, images, 0);
    }

    public MonitorPanControlView(Context context, int[] images, int index) {
        super(context);
        this.images = images;
        this.index = index;
        setImages(images);
    }

    public void setImages(int[] images) {
        this.images = images;
        // With null or empty images the button keeps its current drawable.
        if (images == null || images.length == 0) return;
        StateListDrawable d = new StateListDrawable();
        // A state list uses the first entry that matches, so the pressed and selected entries must
        // come before the empty catch-all.
        if (images.length > 1) {
            d.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(images[1], null));
            d.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(images[1], null));
        }
        d.addState(new int[]{}, getResources().getDrawable(images[0], null));
        setImageDrawable(d);
    }
}
