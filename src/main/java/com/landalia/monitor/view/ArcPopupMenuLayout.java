/*
 * Lays out its children as a fan on the upper half of a circle centered at the bottom middle of
 * the view, and animates them between that fan and the center point. onMeasure sizes the view and
 * computes the radius once, onLayout places each child through layoutChild, and the shared alpha
 * field scales both the radius and the view's opacity. Animated visibility changes drive alpha
 * through a ValueAnimator that requests a layout on every frame, then apply the final visibility
 * when it ends.
 */
package com.landalia.monitor.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * 扇形自定义view
 */
public class ArcPopupMenuLayout extends ViewGroup {

    public static final String TAG = "ArcPopupMenuLayout";
    /**
     * Stored as the what of the Message built in startAnimator.
     */
    public static final int VIEW_MSG = 0x11;

    public static final int ANGLE = 180; // 圆角度数

    /**
     * Tallest child height seen in any measure pass; it sets the extra height below the
     * semicircle.
     */
    public int maxChildHeight = 0;
    /**
     * Fan radius in pixels; zero means not yet computed, which both onMeasure and setVisibility
     * check.
     */
    public int mOrgRadius = 0;
    // Runs after the super constructor, so a menu visible from its layout (or by default) is laid out
    // spread and opaque; animations set it themselves.
    public float alpha = getVisibility() == VISIBLE ? 1 : 0;

    public ArcPopupMenuLayout(Context context) {
        super(context);
    }

    public ArcPopupMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcPopupMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置每个子菜单的位置
     *
     * @param startAngle 距离起始角的位置
     */
    private void layoutChild(double startAngle, int radius, View v) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // 计算每一个孩子的位置
        int cWidth = v.getMeasuredWidth();
        int cHeight = v.getMeasuredHeight();

        // The anchor is the bottom middle, moved by the radius scaled by alpha. At alpha 0 every
        // child is centered on that point, half below the bottom edge. Example: width 400, 80x80
        // children, height 240, radius 160, angle 30° and alpha 1 give left = 200 - 138 - 40 = 22
        // and a top edge of 240 - 80 - 40 = 120.
        int c = width / 2;
        //​底边远离初始位置的X轴变化=Math.cos角度*半径
        int left = c - (int) (Math.cos(startAngle) * radius * alpha) - cWidth / 2;
        //​底边远离初始位置Y的轴变化值=Math.sin角度*半径
        int bottom = height - (int) (Math.sin(startAngle) * radius * alpha) - cHeight / 2;

        // The value named bottom is the child's top edge and top is its bottom edge, matching
        // layout's left, top, right, bottom order.
        int right = left + cWidth;
        int top = bottom + cHeight;

        LogUtils.d(TAG, "left：" + left + "," + right + "," + top + "," + bottom + "," + 0);
        v.layout(left, bottom, right, top);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(TAG, "onLayout");

        // 子菜单的个数
        int childCount = getChildCount();

        // Angles are built in integer degrees before the radian conversion, so steps truncate: 3
        // children get 30°, 90° and 150°, and 4 get 22°, 67°, 112° and 157°. The first child sits
        // on the left because the cosine is subtracted. With no children the loop never divides.
        for (int i = 0; i < childCount; i++) {

            // 第i个子View
            View child = getChildAt(i);
            // 获得每个子菜单应该展示的位置
            double startAngle = (i * ANGLE / childCount + ANGLE / (childCount * 2)) * Math.PI / 180;
            // 获得初始设置的半径
            layoutChild(startAngle, mOrgRadius, child);
            Log.d(TAG, "startAngle：" + startAngle + ",mOrgRadius:" + mOrgRadius);
        }
        // Applies the field to the view's opacity, so a layout pass outside an animation still
        // shows the current value.
        setAlpha(alpha);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 计算自身的宽高，保持圆心在布局的中间底部
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children are measured against this view's specs with their layout params;
            // maxChildHeight only grows, never shrinks.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child.getMeasuredHeight() > maxChildHeight) {
                maxChildHeight = child.getMeasuredHeight();
            }
        }
        // Height becomes half the width plus half the tallest child, keeping the given height
        // mode: width 400 and tallest child 80 give 240, room for the child at 90°.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2 + maxChildHeight / 2, MeasureSpec.getMode(heightMeasureSpec)));

        // The radius comes from the first child's width, so a child at 0° would just touch the
        // side: 400/2 - 80/2 = 160. It is kept until a non-animated setVisibility resets it.
        if (mOrgRadius == 0 && getChildCount() > 0) {
            mOrgRadius = getMeasuredWidth() / 2 - getChildAt(0).getMeasuredWidth() / 2;
        }
        Log.d(TAG, "mOrgRadius：" + mOrgRadius);
    }


    /**
     * Plain visibility changes skip the animation, reset the radius and set alpha to its end value.
     */
    @Override
    public void setVisibility(final int visibility) {
        setVisibility(visibility, false);
    }

    /**
     * 设置Menu的显示隐藏
     *
     * @param visibility
     * @param animator
     */
    public void setVisibility(final int visibility, boolean animator) {
        // The animated path makes the view visible first, even when hiding, so the collapse can be
        // seen; the requested visibility is applied only when the animator finishes.
        if (animator) {
            super.setVisibility(View.VISIBLE);
            // A radius of 0 means no measure pass has run since the last reset; the 10 ms delay
            // lets one set it before the children spread out.
            if (mOrgRadius == 0) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAnimator(visibility);
                    }
                }, 10);
            } else {
                startAnimator(visibility);
            }
        } else {
            // Cleared so the next onMeasure recomputes the radius from current sizes.
            mOrgRadius = 0;
            alpha = visibility == View.VISIBLE ? 1 : 0;
            super.setVisibility(visibility);

        }
    }


    private void startAnimator(final int visibility) {
        // VISIBLE animates 0 to 1, while INVISIBLE or GONE animates 1 to 0; the field takes the
        // start value at once so the first frame starts there.
        float alphaStart = visibility == View.VISIBLE ? 0 : 1;
        float alphaEnd = visibility == View.VISIBLE ? 1 : 0;
        alpha = alphaStart;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(alphaStart, alphaEnd).setDuration(150);
        final Message message = new Message();
        message.what = VIEW_MSG;
        message.arg1 = visibility;
        // Each frame writes the field and the view's opacity, then requests a layout so onLayout
        // re-places children at the radius times the current value.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.d(TAG, "onAnimationUpdate：" + animation.getAnimatedValue());
                alpha = (float) animation.getAnimatedValue();
                setAlpha(alpha);
                requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Goes through superSetVisibility so the final state bypasses the override, which
                // would reset mOrgRadius and alpha; a cancelled animation still ends in the
                // requested state.
                superSetVisibility(visibility);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                superSetVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private void superSetVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
