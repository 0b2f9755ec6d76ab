/*
 * Draws a round-cornered rectangle over its bounds, with an optional background fill under it and
 * an optional bitmap centred on top. One shared Paint is set up again inside draw for each layer,
 * so style and colour are always set before each drawing call. Alpha and colour filter set from
 * outside stay on that paint, so they affect the background and the shape but not the bitmap,
 * which is drawn with no paint. The intrinsic size follows the bitmap, or is -1 without one.
 */
package com.landalia.widget.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded shape in the given colour, with an optional picture centred on it. The radius 0 means
 * fully round (half the smaller side); a stroke width above 0 draws only the outline. The
 * four-number form takes the shape colour and a background colour filling the whole bounds.
 */
public class RoundDrawable extends Drawable {
    /**
     * Shared by every draw pass: setAlpha and setColorFilter change it for good, while draw
     * overwrites only style, colour and stroke width.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int color, backColor, strokeWidth, radius;
    private final Bitmap bitmap;

    public RoundDrawable(int color, Bitmap bitmap) {
        this(color, 0, bitmap, 0, 0);
    }

    public RoundDrawable(int color, Bitmap bitmap, int strokeWidth, int radius) {
        this(color, 0, bitmap, strokeWidth, radius);
    }

    public RoundDrawable(int color, int backColor, int strokeWidth, int radius) {
        this(color, backColor, null, strokeWidth, radius);
    }

    /**
     * Every public constructor ends here; a backColor of 0 skips the background layer, and a null
     * bitmap draws the shape alone.
     */
    private RoundDrawable(int color, int backColor, Bitmap bitmap, int strokeWidth, int radius) {
        this.color = color;
        this.backColor = backColor;
        this.bitmap = bitmap;
        this.strokeWidth = strokeWidth;
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The background goes first so that the shape and bitmap paint over it.
        if (backColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backColor);
            canvas.drawRect(b, paint);
        }
        // Example: bounds 100x60 with radius 0 give r = 30, so the short sides become semicircles.
        float r = radius > 0 ? radius : Math.min(b.width(), b.height()) / 2f;
        rect.set(b);
        paint.setColor(color);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // outline inside the bounds; width 8 insets 4 px on each side, while the corner radius
            // stays r.
            rect.inset(strokeWidth / 2f, strokeWidth / 2f);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.drawRoundRect(rect, r, r, paint);
        if (bitmap != null) {
            // The bitmap keeps its own pixel size; example: bounds centred at (50,30) and a 20x10
            // bitmap put its top-left at (40,25).
            canvas.drawBitmap(bitmap, b.centerX() - bitmap.getWidth() / 2f, b.centerY() - bitmap.getHeight() / 2f, null);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 reports no intrinsic width, so the drawable takes the size of whatever bounds it is
        // given.
        return bitmap != null ? bitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners outside the rounded shape are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
