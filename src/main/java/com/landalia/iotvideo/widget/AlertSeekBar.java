/*
 * Draws a horizontal slider with circleCount evenly spaced stops and snaps the thumb to the
 * nearest stop on release. Both ends are inset by 20dp. onMeasure derives oneAreaLen, the pixel
 * gap between stops, and both drawing and touch handling convert between x positions and progress
 * through it. While the user drags, progress holds a fractional stop index. On ACTION_UP it is
 * rounded and reported to the listener.
 */
package com.landalia.iotvideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.landalia.utils.Utils;
import com.quareza.R;
import com.fenrevo.iotvideo.utils.LogUtils;

public class AlertSeekBar extends View {
    public static final String TAG = "AlertSeekBar";
    public OnProgressChangedListener onProgressChangedListener;

    public Paint paint;
    public int height;
    public int width;
    /**
     * Measured in stops, not pixels, within 0 to circleCount - 1. It is fractional during a drag
     * and whole after release or setProgress.
     */
    public float progress;
    //分多少份
    public int circleCount = 3;
    public float oneAreaLen;

    public Bitmap thumb;

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    public AlertSeekBar(Context context) {
        this(context, null);
    }

    public AlertSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlertSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlertSeekBar);
        // The stop count is read from the first attribute of the AlertSeekBar styleable and keeps
        // the default of 3 when the attribute is not set.
        circleCount = typedArray.getInt(0, circleCount);
        typedArray.recycle();
        // Decoded once; drawThumb draws it with its top at y = 0.
        thumb = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.alert_seek_dot));
        //抗锯齿
        paint.setAntiAlias(true);
    }

    private void drawCircle(Canvas canvas) {
        // One Paint is shared by all three draw steps, so each method sets the stroke width it
        // needs before drawing.
        paint.setStrokeWidth(Utils.dip2px(getContext(), 1));
        paint.setStyle(Paint.Style.STROKE);
        float r = Utils.dip2px(getContext(), 5);
        for (int i = 0; i < circleCount; i++) {
            // The circle centres are 20dp + i * oneAreaLen, so the first and last circles sit on
            // the ends of the line drawn by drawLine.
            canvas.drawCircle(Utils.dip2px(getContext(), 20) + oneAreaLen * i, height / 2, r, paint);
        }
    }

    private void drawLine(Canvas canvas) {
        paint.setStrokeWidth(Utils.dip2px(getContext(), 4.5f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        float startX = Utils.dip2px(getContext(), 20);
        float stopX = width - Utils.dip2px(getContext(), 20);
        canvas.drawLine(startX, height / 2, stopX, height / 2, paint);
    }

    private void drawThumb(Canvas canvas) {
        float length;
        // At progress 0 the thumb's left edge is pinned to x = 0. Otherwise the thumb is centred
        // on the stop: with 20dp = 40px, oneAreaLen = 460 and a 60px-wide thumb, progress 1 gives
        // 40 + 460 - 30 = 470.
        if (progress == 0) {
            length = 0;
        } else {
            length = Utils.dip2px(getContext(), 20) + progress * oneAreaLen - thumb.getWidth() / 2;
        }
        canvas.drawBitmap(thumb, length, 0, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Line, then circles, then thumb, so the thumb is painted on top.
        drawLine(canvas);
        drawCircle(canvas);
        drawThumb(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // With a 1000px width and 40dp = 80px, three stops give (1000 - 80) / 2 = 460px between
        // stops.
        oneAreaLen = (float) (width - Utils.dip2px(getContext(), 40)) / (circleCount - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps scrolling parents from taking over the drag once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                // With 20dp = 40px and oneAreaLen = 460, a touch at x = 300 gives 260 / 460 ≈
                // 0.565. A touch at x = 990 gives about 2.07, which is clamped to 2.
                progress = (event.getX() - Utils.dip2px(getContext(), 20)) / oneAreaLen;
                if (progress >= (circleCount - 1)) {
                    progress = circleCount - 1;
                }
                if (progress <= 0) {
                    progress = 0;
                }
                LogUtils.d(TAG, "progress:" + progress);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.d(TAG, "action up");
                // Snaps to the nearest stop, so 0.565 becomes 1 and the thumb redraws centred on
                // that circle.
                progress = Math.round(progress);
                if (null != onProgressChangedListener) {
                    LogUtils.d(TAG, "set onProgressChanged");
                    // The listener hears only whole stop indexes on release, never the fractional
                    // values from a drag.
                    onProgressChangedListener.onProgressChanged((int) progress);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view after DOWN.
        return true;
    }

    /**
     * A programmatic change redraws the thumb but does not notify the listener.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        invalidate();
    }
}
