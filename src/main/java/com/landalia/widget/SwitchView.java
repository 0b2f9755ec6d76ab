/*
 * Draws a small quality-switch widget that shows either a spinning loading icon or a two-position
 * slider image. setModeStatde moves between State_progress, State_on and State_off, with 3 and 4
 * handled like on and off. The progress state runs the repeating ArcAnimal, whose listener stores
 * its value in degree and redraws. The on and off states set tipValue to 1 or 0, either at once or
 * through a 360 ms animator. onDraw reads State, degree, tipValue and modeBitmap to paint the
 * current frame. The width is forced to 42dp unless an exact width is given.
 */
package com.landalia.widget;

import com.quareza.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.landalia.animation.ArcAnimal;
import com.landalia.utils.Utils;

/**
 * 视频质量切换
 */
public class SwitchView extends TextView {


    public Context mContext;
    public float degree = 0f;
    public ArcAnimal animal;
    public Bitmap modeBitmap;
    /**
     * Starts in the loading state, so a newly attached view spins until setModeStatde is called
     * with another mode.
     */
    public int State = State_progress;
    public Bitmap tipBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_background);
    public Bitmap progressBitmap;

    public static final int State_progress = 0;
    public static final int State_on = 1;
    public static final int State_off = 2;


    public SwitchView(Context context) {
        super(context);
        mContext = context;
        init();

    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ArcAnimal.ArcAnimalListener animalListener = new ArcAnimal.ArcAnimalListener() {
        @Override
        public void transformation(float value) {
            degree = value;
            postInvalidate();
        }
    };

    public Paint mPaint;
    public float tipValue;

    private void init() {
        mPaint = getPaint();
        animal = new ArcAnimal();
        // The ArcAnimal repeats forever on a linear 800 ms cycle, and each step reaches the view
        // through animalListener.
        animal.setRepeatCount(Animation.INFINITE);
        animal.setRepeatMode(Animation.RESTART);
        animal.setInterpolator(new LinearInterpolator());
        animal.setDuration(800L);
        animal.setArcAnimalListener(animalListener);
        progressBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.set_refresh);
        // The refresh icon is scaled to 15dp by 15dp before it is drawn centered.
        progressBitmap = Utils.zoomImage(progressBitmap, Utils.dip2px(mContext, 15), Utils.dip2px(mContext, 15));
    }


    @Override
    public void onDraw(Canvas canvas) {

        // Outside the loading state the slider is drawn only while the view is not GONE. The
        // loading branch saves and restores the canvas so the rotation in DraProgress does not
        // carry over to later drawing.
        if (State != State_progress) {//判断是否在加载状态
            if (getVisibility() != View.GONE) {
                DrawModeImage(canvas);
            }
        } else {
            canvas.save();
            DraProgress(canvas);
            canvas.restore();
        }
    }

    /**
     * 绘制模式图片及滑块
     */

    private void DrawModeImage(Canvas canvas) {
        if (modeBitmap != null) {
            float width = (getWidth() - modeBitmap.getWidth()) / 2;
            float height = (getHeight() - modeBitmap.getHeight()) / 2;
            canvas.drawBitmap(modeBitmap, width, height, mPaint);
            if (tipBitmap != null) {
                // The slider moves from the left edge of the mode image to the point where its
                // right edge meets the image's right edge. Example: a 100 px view with a 60 px
                // image starts at 20; with a 20 px slider endX is 60 and the travel is 40, so
                // tipValue 0.5 puts the slider at 40.
                float endX = modeBitmap.getWidth() + width - tipBitmap.getWidth();
                float moveX = (endX - width) * tipValue;
                canvas.drawBitmap(tipBitmap, width + moveX, height, mPaint);
            }
        }
    }

    private void DraProgress(Canvas canvas) {
        if (progressBitmap != null && State == State_progress) {
            float width = ((float) getWidth() - progressBitmap.getWidth()) / 2;
            float height = ((float) getHeight() - progressBitmap.getHeight()) / 2;
            // degree is scaled by 360 around the view centre, so a value of 0.25 turns the icon 90
            // degrees.
            canvas.rotate(degree * 360, getWidth() / 2.0F, getHeight() / 2.0F);
            canvas.drawBitmap(progressBitmap, width, height, mPaint);
        }
    }


    private void startLoading() {


        switch (State) {
            case State_progress:
                if (animal == null) {
                    init();
                }
                if (getVisibility() != View.GONE) {
                    startAnimation(animal);
                }

                break;
            case State_on:
            case 3:
                if (modeBitmap == null) {
                    this.tipValue = 1f;
                    modeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.max);
                    invalidate();
                } else {
                    showAnimator(true).start();
                }
                break;
            case State_off:
            case 4:
                if (modeBitmap == null) {
                    this.tipValue = 0f;
                    modeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sd);
                    invalidate();
                } else {
                    showAnimator(false).start();
                }
                break;
        }
    }

    private ValueAnimator showAnimator(boolean isMax) {
        ValueAnimator valueAnimator = null;

        if (isMax) {
            valueAnimator = ValueAnimator.ofFloat(0, 1);
        } else {
            valueAnimator = ValueAnimator.ofFloat(1, 0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tipValue = (float) animation.getAnimatedValue();
                // The mode image is swapped only at the exact end values: reaching 0 shows the sd
                // bitmap and reaching 1 the max bitmap. Values in between only move the slider.
                if (tipValue == 0) {
                    modeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sd);
                } else if (tipValue == 1) {
                    modeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.max);
                }
                invalidate();
            }
        });
        valueAnimator.setDuration(360);
        return valueAnimator;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each time the view is attached while still loading, the spinner animation is started
        // again.
        if (State == State_progress) {
            startLoading();
        }

    }


    public void setModeStatde(int mode) {
        // A repeated mode is ignored. State is assigned only after the switch, so the checks below
        // compare against the previous mode. Leaving the loading state places the slider at once
        // without animating, while switching between on and off animates it.
        if (State == mode) return;
        switch (mode) {
            case State_progress:
                if (animal == null) {
                    init();
                }
                if (getVisibility() != View.GONE) {
                    startAnimation(animal);
                }
                break;
            case State_on:
            case 3:
                if (modeBitmap == null || State == State_progress) {
                    this.tipValue = 1f;
                    modeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.max);
                    invalidate();
                } else {
                    showAnimator(true).start();
                }
                break;
            case State_off:
            case 4:
                if (modeBitmap == null || State == State_progress) {
                    this.tipValue = 0f;
                    modeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sd);
                    invalidate();
                } else {
                    showAnimator(false).start();
                }
                break;
        }
        State = mode;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(measureWidth(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
    }


    private int measureWidth(int widthMeasureSpec) {

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else {
            // Without an exact width the view is 42dp wide, regardless of its text or what the
            // parent offers.
            float density = Utils.dip2px(mContext, 42);
            return (int) density;
        }

    }

    public int getModeStatde() {
        return State;
    }


}
