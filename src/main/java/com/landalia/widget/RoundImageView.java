/*
 * Draws an ImageView clipped to a rounded rectangle. onLayout caches the laid-out size in width
 * and height. onDraw converts radius from dp to a pixel corner with DensityUtil.dip2px, then clips
 * the canvas to a path with straight edges and quadratic-curve corners before the image is drawn.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.landalia.utils.DensityUtil;

public class RoundImageView extends ImageView {
    public float width, height;
    public float radius = 4f;


    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below API 18, clipPath does not work on hardware-accelerated canvases, so older devices
        // draw this view on a software layer instead.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        //绘制圆角
        int corner = DensityUtil.dip2px(getContext(), radius);
        // Clipping is skipped until both cached sizes exceed the corner, which includes every draw
        // before the first layout, while both are still 0. For width 100, height 60 and corner 8,
        // the top edge runs from (8,0) to (92,0) and then curves to (100,8), with its control
        // point at the real corner (100,0).
        if (width > corner && height > corner) {
            Path path = new Path();
            path.moveTo(corner, 0);
            path.lineTo(width - corner, 0);
            path.quadTo(width, 0, width, corner);
            path.lineTo(width, this.height - corner);
            path.quadTo(width, this.height, width - corner, this.height);
            path.lineTo(corner, this.height);
            path.quadTo(0, this.height, 0, this.height - corner);
            path.lineTo(0, corner);
            path.quadTo(0, 0, corner, 0);
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here so that onDraw always clips to the size from the most recent layout.
        width = getWidth();
        height = getHeight();

    }

    /**
     * 设置圆角半径
     *
     * @param radius
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
