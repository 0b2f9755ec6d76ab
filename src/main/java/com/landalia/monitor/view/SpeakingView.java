/*
 * Talk animation: thirteen image views from the layout each run an endlessly repeating
 * Rotate3dAnimation over a 360-degree span. Each view gets its own random start angle and
 * duration, so they move out of step. startLoading starts all thirteen and stopLoading clears all
 * thirteen. Calling startLoading again replaces each running animation with a new random one.
 */
package com.landalia.monitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradenia.chinacomponent.R;
import com.landalia.utils.DensityUtil;

import java.util.Random;

/**
 * 对讲时的动画效果
 */

public class SpeakingView extends LinearLayout {

    public static final String TAG = "SpeakingView";

    public ImageView iv1;
    public ImageView iv2;
    public ImageView iv3;
    public ImageView iv4;
    public ImageView iv5;
    public ImageView iv6;
    public ImageView iv7;
    public ImageView iv8;
    public ImageView iv9;
    public ImageView iv10;
    public ImageView iv11;
    public ImageView iv12;
    public ImageView iv13;

    public SpeakingView(Context context) {
        this(context, null);
    }

    public SpeakingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeakingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_speaking_view, this);
        iv1 = findViewById(R.id.iv_1);
        iv2 = findViewById(R.id.iv_2);
        iv3 = findViewById(R.id.iv_3);
        iv4 = findViewById(R.id.iv_4);
        iv5 = findViewById(R.id.iv_5);
        iv6 = findViewById(R.id.iv_6);
        iv7 = findViewById(R.id.iv_7);
        iv8 = findViewById(R.id.iv_8);
        iv9 = findViewById(R.id.iv_9);
        iv10 = findViewById(R.id.iv_10);
        iv11 = findViewById(R.id.iv_11);
        iv12 = findViewById(R.id.iv_12);
        iv13 = findViewById(R.id.iv_13);
    }

    /**
     * durationDegree is the start angle and the end is 360 degrees later, so one cycle covers a
     * full turn. The third and fourth arguments are half of 2 dp and half of 16 dp in pixels; at a
     * density of 3 these are about 3 and 24.
     */
    private void loadAnim(ImageView imageView, int durationDegree, int duration) {
        Animation rotateAnimation = new Rotate3dAnimation(
                durationDegree,
                durationDegree + 360,
                (float) DensityUtil.dip2px(getContext(), 2.0F) / 2,
                (float) DensityUtil.dip2px(getContext(), 16.0F) / 2,
                0, Rotate3dAnimation.ROTATE_X_AXIS, true);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(true);
        // Repeats until clearAnim removes the animation in stopLoading.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotateAnimation);
    }

    private void clearAnim(ImageView imageView) {
        imageView.clearAnimation();
    }

    public void startLoading() {
        loadAnim(iv1, startDegree(), startDuration());
        loadAnim(iv2, startDegree(), startDuration());
        loadAnim(iv3, startDegree(), startDuration());
        loadAnim(iv4, startDegree(), startDuration());
        loadAnim(iv5, startDegree(), startDuration());
        loadAnim(iv6, startDegree(), startDuration());
        loadAnim(iv7, startDegree(), startDuration());
        loadAnim(iv8, startDegree(), startDuration());
        loadAnim(iv9, startDegree(), startDuration());
        loadAnim(iv10, startDegree(), startDuration());
        loadAnim(iv11, startDegree(), startDuration());
        loadAnim(iv12, startDegree(), startDuration());
        loadAnim(iv13, startDegree(), startDuration());
    }

    public void stopLoading() {
        clearAnim(iv1);
        clearAnim(iv2);
        clearAnim(iv3);
        clearAnim(iv4);
        clearAnim(iv5);
        clearAnim(iv6);
        clearAnim(iv7);
        clearAnim(iv8);
        clearAnim(iv9);
        clearAnim(iv10);
        clearAnim(iv11);
        clearAnim(iv12);
        clearAnim(iv13);
    }

    private int startDegree() {
        // Uniform whole degree from 0 to 359, using a new Random on each call.
        return (int) (new Random().nextDouble() * 360);
    }

    private int startDuration() {
        // Duration in milliseconds from 400 to 999. For example, nextDouble 0.5 gives 0.5 * 600 +
        // 400 = 700.
        return (int) (new Random().nextDouble() * 600 + 400);
    }
}
