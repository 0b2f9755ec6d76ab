/*
 * Draws a translucent white disc with a blue ring inside it, both centred at bitmapX plus the
 * radius and bitmapY plus the radius. The setters only store the position, so a caller must
 * invalidate the view to see a move.
 */
package com.landalia.monitor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The knob of the direction control: a 50dp circle drawn with its top-left corner at the given
 * position.
 */
public class CenterCircleView extends View {
    public float bitmapX, bitmapY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CenterCircleView(Context context) {
        this(context, null);
    }

    public CenterCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapX(float x) {
        bitmapX = x;
    }

    public void setBitmapY(float y) {
        bitmapY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 25dp in pixels: at density 2 it is 50, which gives a ring of radius 45 and
        // a stroke width of 5.
        float r = 25 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xccffffff);
        canvas.drawCircle(bitmapX + r, bitmapY + r, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 10);
        paint.setColor(0xff2b8cf6);
        canvas.drawCircle(bitmapX + r, bitmapY + r, r * 0.9f, paint);
    }
}
