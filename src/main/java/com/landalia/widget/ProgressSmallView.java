/*
 * Draws a small spinning indicator: a bitmap decoded from a drawable and scaled to 15dp square,
 * rotated about the view's center. An ArcAnimal set to restart endlessly every 800 ms with linear
 * timing is started whenever the view attaches to a window. Its listener stores each value in
 * degree and posts a redraw, and onDraw turns that value into a rotation. Width is forced to an
 * exact size, 42dp unless the parent supplies an exact one, while height gets the default
 * measurement.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.landalia.animation.ArcAnimal;
import com.landalia.utils.Utils;
import com.jwsd.libzxing.R;

public class ProgressSmallView extends View {
    public ArcAnimal animal;
    public float degree = 0;
    public Context context;
    public Paint mPaint;
    public Bitmap progressBitmap;
    public ArcAnimal.ArcAnimalListener animalListener = new ArcAnimal.ArcAnimalListener() {
        @Override
        public void transformation(float degrees) {
            // DraProgress multiplies this value by 360, so 0.25 draws a quarter turn.
            // postInvalidate schedules the redraw that reads it.
            degree = degrees;
            postInvalidate();

        }
    };

    public ProgressSmallView(Context context) {
        this(context, null);
    }

    public ProgressSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void DraProgress(Canvas canvas) {
        // Nothing is drawn while the view is hidden or when decoding produced no bitmap.
        if (progressBitmap == null ||
                getVisibility() == View.GONE || getVisibility() == View.INVISIBLE) {
            return;
        }
        // These offsets center the bitmap. The subtraction and halving use int math before the
        // result becomes a float, so a width of 126 with a 45-pixel bitmap gives 40.
        float px = (getWidth() - progressBitmap.getWidth()) / 2;
        float py = (getHeight() - progressBitmap.getHeight()) / 2;
        canvas.rotate(degree * 360, getWidth() / 2, getHeight() / 2);
        canvas.drawBitmap(progressBitmap, px, py, mPaint);
    }

    private void init() {
        mPaint = new Paint();
        animal = new ArcAnimal();
        animal.setRepeatCount(Animation.INFINITE);
        animal.setRepeatMode(Animation.RESTART);
        animal.setInterpolator(new LinearInterpolator());
        animal.setDuration(800);
        animal.setArcAnimalListener(animalListener);
        progressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_head_small);
        // The decoded bitmap is replaced by a copy scaled to 15dp on each side.
        progressBitmap = Utils.zoomImage(progressBitmap, Utils.dip2px(context, 15), Utils.dip2px(context, 15));
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Anything but an exact width falls back to a fixed 42dp
        if (specMode != MeasureSpec.EXACTLY) {
            specSize = Utils.dip2px(context, 42);
        }
        return specSize;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setClickable(false);
        // init runs again only if the animation object is missing, but the animation is restarted
        // on every attach.
        if (animal == null) {
            init();
        }
        startAnimation(animal);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // save and restore keep the rotation from carrying over to later drawing on the same
        // canvas.
        canvas.save();
        DraProgress(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = measureWidth(widthMeasureSpec);
        // The chosen width is passed on as EXACTLY, so super.onMeasure uses it unchanged.
        int width = MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.EXACTLY);
        super.onMeasure(width, heightMeasureSpec);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
