/*
 * An ImageView whose image is a state list built from two bitmap resources, each wrapped in a
 * RoundDrawable with its own colour. The constructors set no image. Calling setDrawables stores
 * the resource pair and installs the drawable; after that the view shows the second resource while
 * focused, pressed or selected, and the first one otherwise.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.landalia.widget.control.RoundDrawable;

public class MonitorControlItem extends ImageView {

    public boolean isPress = false;

    public int radius = Utils.dip2px(MyApp.app, 18);

    /**
     * Resource pair used by getTextDrawable: index 0 is the normal image, and index 1 is the one
     * shown while focused, pressed or selected.
     */
    public int[] imageSrc = new int[]{R.drawable.image_src, R.drawable.image_src_7aa};

    public MonitorControlItem(Context context) {
        super(context);
    }

    public MonitorControlItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorControlItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * Decodes both bitmaps on each call and wraps them with the blue and pressed colours, plus the
     * extra arguments 0 and 18dp. The empty state set matches every state, so it is added last,
     * because StateListDrawable uses the first entry that matches.
     */
    private Drawable getTextDrawable() {
        Bitmap textdraNormal = BitmapFactory.decodeResource(getResources(), imageSrc[0]);
        Bitmap textdraSelect = BitmapFactory.decodeResource(getResources(), imageSrc[1]);
        Drawable txtNormal = new RoundDrawable(getContext().getResources().getColor(
                R.color.blue), textdraNormal, 0, Utils.dip2px(MyApp.app, 18));
        Drawable txtselect = new RoundDrawable(getContext().getResources().getColor(
                R.color.btn_text_select_when_press), textdraSelect, 0, Utils.dip2px(MyApp.app, 18));
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {
                android.R.attr.state_focused
        }, txtselect);
        drawable.addState(new int[] {
                android.R.attr.state_pressed
        }, txtselect);
        drawable.addState(new int[] {
                android.R.attr.state_selected
        }, txtselect);
        drawable.addState(new int[] {}, txtNormal);
        return drawable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The array is kept by reference and must hold at least two entries, or getTextDrawable throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setDrawables(int[] imageSrc){
        this.imageSrc = imageSrc;
        this.setImageDrawable(getTextDrawable());
    }


    /**
     * Builds the same state list from the given pair, using the two-argument RoundDrawable form
     * without the extra arguments.
     */
    private Drawable getTextDrawable(int[] imageSrc) {
        Bitmap textdraNormal = BitmapFactory.decodeResource(getResources(), imageSrc[0]);
        Bitmap textdraSelect = BitmapFactory.decodeResource(getResources(), imageSrc[1]);
        Drawable txtNormal = new RoundDrawable(getContext().getResources().getColor(
                R.color.blue), textdraNormal);
        Drawable txtselect = new RoundDrawable(getContext().getResources().getColor(
                R.color.btn_text_select_when_press), textdraSelect);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {
                android.R.attr.state_focused
        }, txtselect);
        drawable.addState(new int[] {
                android.R.attr.state_pressed
        }, txtselect);
        drawable.addState(new int[] {
                android.R.attr.state_selected
        }, txtselect);
        drawable.addState(new int[] {}, txtNormal);
        return drawable;
    }
}
