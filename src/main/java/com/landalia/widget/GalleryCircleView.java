/*
 * Draws a filled circle in the app's main colour at the top-left of the view, sized by a radius
 * given in dp. radius is read at draw time, so setRadius changes the circle on the next redraw. A
 * layout-change listener, added once on the first draw, logs the view's bounds.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.landalia.utils.Utils;
import com.quareza.R;

public class GalleryCircleView extends View {

    public static String TAG = "GalleryCircleView";

    public Paint mPaint;

    public float radius = 5;
    public float width;
    public float height;

    public Context context;

    private boolean layoutListenerAdded;

    public GalleryCircleView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float widthTmp = Utils.dip2px(context, 7.5f);
        float heightTmp = Utils.dip2px(context, 7.5f);
        // width and height are refreshed from the measured size on every draw.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        super.onDraw(canvas);

        // A new anti-aliased Paint, filled in the appmain colour, is made on each draw.
        mPaint = new Paint();
        mPaint.setAntiAlias(true); //消除锯齿
        mPaint.setColor(getResources().getColor(R.color.appmain)); //绘制颜色
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The centre coordinates and the radius are all the dp radius converted by Utils.dip2px,
        // so the circle touches the left and top edges and is 10 dp across at the default radius
        // of 5.
        canvas.drawCircle(Utils.dip2px(context, radius), Utils.dip2px(context, radius), Utils.dip2px(context, radius), mPaint);

        // These settings come after drawCircle, so the circle itself is drawn with the appmain
        // colour and the default stroke.
        mPaint.setStrokeWidth(Utils.dip2px(context, 0.5f));
        mPaint.setColor(getResources().getColor(R.color.white));

        // Adds the layout listener once, on the first draw.
        if (!layoutListenerAdded) {
        // Setting the flag before adding keeps later draws from registering a second listener.
        layoutListenerAdded = true;
        this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // Logs the new bounds on each layout change.
                Log.e(TAG, "run in onLayout："+"left:"+left+" top:"+top+" right:"+right+" bottom:"+bottom);
            }
        });
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {


        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size comes from super.onMeasure; the mode checks below leave it unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthTmp = this.getMeasuredWidth();
        int heightTmp = this.getMeasuredHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST) {
            Utils.dip2px(context, 7.5f);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            Utils.dip2px(context, 7.5f);
        }
    }

    public void setHeight(float height) {
        Log.e(TAG, "run in setHeight");
        this.height = Utils.dip2px(context, 7.5f);
    }

    /**
     * postInvalidate may be called from any thread and schedules a redraw; the value is in dp.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        this.postInvalidate();

    }

    public void setWidth(float width) {
        Log.e(TAG, "run in setWidth");
        this.height = Utils.dip2px(context, 7.5f);
    }
}
