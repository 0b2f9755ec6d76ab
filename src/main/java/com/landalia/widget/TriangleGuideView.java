/*
 * Draws a filled triangle pointing up, 14 dp wide at its base and 12 dp tall, with its apex 7 dp
 * from the left edge. The fill colour comes from the view's styled attribute at index 0, or the
 * text_guide_bg colour when that is not set.
 */
package com.landalia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.landalia.utils.Utils;
import com.quareza.R;

/**
 * 有三角形的引导布局
 */
public class TriangleGuideView extends View {


    public Context mContext;
    public Paint paint;

    public TriangleGuideView(Context context) {
        this(context, null);
    }

    public TriangleGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TriangleGuideView);
        int color = ta.getColor(0, context.getResources().getColor(R.color.text_guide_bg));
        // The TypedArray is recycled right after the colour is read.
        ta.recycle();
        initPaint(color);
    }

    /**
     * 初始化画笔
     */
    private void initPaint(int mColor) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Coordinates are converted from dp on every draw, and the triangle always sits at the
        // top-left corner whatever the view's size.
        Path path = new Path();
        path.moveTo(Utils.dip2px(mContext, 7), 0);
        path.lineTo(0, Utils.dip2px(mContext, 12));
        path.lineTo(Utils.dip2px(mContext, 14), Utils.dip2px(mContext, 12));
        path.close();
        canvas.drawPath(path, paint);
    }
}
