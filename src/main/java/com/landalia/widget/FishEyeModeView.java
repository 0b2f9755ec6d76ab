/*
 * Draws the text with an optional round badge at its right edge. setModeStatde stores the mode,
 * gives the badge room through the right padding and redraws; onDraw then paints the badge from
 * that stored mode.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The device name of a fisheye camera with its work mode: a badge with the mode number at the
 * right, none while the mode is unknown (-1).
 */
public class FishEyeModeView extends TextView {
    public int mode = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FishEyeModeView(Context context) {
        this(context, null);
    }

    public FishEyeModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
    }

    public void setTextDeviceName(String name) {
        setText(name);
    }

    public void setModeStatde(int mode) {
        this.mode = mode;
        // The badge takes a square as wide as the view is high, so a right padding equal to the
        // height keeps the text out from under it. A negative mode gives that room back to the
        // text.
        setPadding(getPaddingLeft(), getPaddingTop(), mode >= 0 ? getHeight() : 0, getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode < 0) return;
        // For a height of 60 px the circle is centred 30 px from the right edge with radius 20;
        // the label is 24 px with its baseline at about 38.6 px, which roughly centres it.
        float h = getHeight(), cx = getWidth() - h / 2;
        paint.setColor(0xff2b8cf6);
        canvas.drawCircle(cx, h / 2, h / 3, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shows mode + 1, so mode 0 reads "1".
        canvas.drawText(String.valueOf(mode + 1), cx, h / 2 + h / 7, paint);
    }
}
