/*
 * Draws up to two extra lines of text, each centered horizontally near the bottom of the view,
 * underneath what the TextView itself renders. text1 and text2 are set only by the three-argument
 * constructor; the attribute constructor leaves both null, and onDraw then adds nothing.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class HeaderTextView extends TextView {

    public Paint mPaint;
    public Rect textRect = new Rect();

    public String text1;
    public String text2;

    public HeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderTextView(Context context, String text1, String text2) {
        super(context);
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Uses the TextView's own paint, so the current text size applies, and measuring and
        // drawing with the same paint keeps the centering exact.
        mPaint = getPaint();
        mPaint.setColor(Color.BLACK);
        float measuredWidth = this.getMeasuredWidth();// 控件宽
        float measuredHeight = this.getMeasuredHeight();// 控件高

        float length1 = 0;
        float length2 = 0;

        if (text1 != null && text1.length() > 0) {
            length1 = getPaint().measureText(text1);
        }
        if (text2 != null && text2.length() > 0) {
            length2 = getPaint().measureText(text2);
        }

        if (text1 != null) {
            mPaint.getTextBounds(text1, 0, text1.length(), textRect);
            // x is half the spare width: a 300 px wide view and a 100 px wide string give x = 100.
            // The baseline sits 70 px above the bottom edge.
            canvas.drawText(text1, (measuredWidth - length1) / 2,
                    (int) (measuredHeight - 70), getPaint());
        }

        if (text2 != null) {
            mPaint.getTextBounds(text2, 0, text2.length(), textRect);
            // The baseline is 20 px above the bottom edge, 50 px below text1's.
            canvas.drawText(text2, (measuredWidth - length2) / 2,
                    (int) (measuredHeight - 20), getPaint());
        }

        // Called last, so the normal TextView content is painted over the two extra lines.
        super.onDraw(canvas);

    }


}
