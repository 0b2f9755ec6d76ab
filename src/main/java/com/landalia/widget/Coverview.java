/*
 * A plain View that measures itself square, taking the width spec's size for both sides.
 */
package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Coverview extends View {
    public Coverview(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecModel = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Spec modes and the height size are not consulted: a width size of 300 with a height size
        // of 500 measures 300 by 300.
        setMeasuredDimension(widthSpecSize, widthSpecSize);
    }


    public Coverview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
