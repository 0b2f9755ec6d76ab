/*
 * Renders outlined text by painting the text twice through StaticLayout: first a white stroke,
 * then a solid fill in a fixed colour on top, giving each glyph a white rim.
 */
package com.lib.showtipview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class StrokeTextView extends TextView {
    public TextPaint outlinePaint = new TextPaint();
    public TextPaint fillPaint = new TextPaint();

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Stroke is a fifth of the text size in pixels, truncated and capped at 7: 24px gives 4,
        // 50px gives 10, reduced to 7; a later setTextSize does not recompute it.
        int strokeWidth = (int) (getTextSize() / 5);
        strokeWidth = Math.min(strokeWidth, 7);

        outlinePaint.setARGB(0xff, 0XFF, 0XFF, 0XFF);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setTextScaleX(getTextScaleX());

        fillPaint.setARGB(0xff, 0x01, 0xB6, 0xBA);
        fillPaint.setAntiAlias(true);
        fillPaint.setTextScaleX(getTextScaleX());
    }


    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        Canvas c = canvas;
        c.save();

        // Size and typeface are copied on every draw, so changes made after construction take
        // effect; scale X stays as captured in the constructor.
        outlinePaint.setTextSize(getTextSize());
        fillPaint.setTextSize(getTextSize());
        outlinePaint.setTypeface(getTypeface());
        fillPaint.setTypeface(getTypeface());

        // Layouts wrap at the canvas width; super.onDraw is not called, so only these two layers
        // appear.
        StaticLayout layoutOutline = new StaticLayout(getText(), outlinePaint,
                c.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        StaticLayout layoutFill = new StaticLayout(getText(), fillPaint,
                c.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

        // Outline first, then fill over it, so the fill hides the stroke's inner half and only the
        // outer rim stays visible.
        layoutOutline.draw(c);
        layoutFill.draw(c);

        c.restore();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
    }
}
