/*
 * Lays its children out on an arc centred on the bottom edge, and animates them in or out by
 * growing or shrinking the arc radius. setVisibility(v, true) first makes the layout visible.
 * startAnimator then steps mRadius between 0 and mOrgRadius, and each step requests a layout, so
 * onLayout places every child through layoutChild at the current radius. onMeasure sets the height
 * and computes mOrgRadius once, so an animated show that arrives before any measure pass is put
 * off briefly.
 */
package com.landalia.iotvideo.monitor.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ArcPopupMenuLayout extends ViewGroup {

    /**
     * Total sweep in degrees; onLayout adds 30, so the children span 30 to 150 degrees, symmetric
     * about the vertical.
     */
    public static final int ANGLE = 120;
    public int maxChildHeight = 0;
    public int mRadius = 0;
    /**
     * Full arc radius, set once by onMeasure; 0 means no measure pass with children has run yet.
     */
    public int mOrgRadius = 0;

    public ArcPopupMenuLayout(Context context) {
        super(context);
    }

    public ArcPopupMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcPopupMenuLayout(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The angle is in radians, measured from the left along the bottom edge: cos is subtracted
     * from the centre, so 30 degrees lands left of centre and 150 lands right. Example: w 400, r
     * 200 and cw 60 at 90 degrees give left 200 - 0 - 30 = 170, which is horizontally centred.
     */
    private void layoutChild(double angle, int r, View view){
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        int cw = view.getMeasuredWidth();
        int ch = view.getMeasuredHeight();
        int left = w / 2 - (int) (r * Math.cos(angle)) - cw / 2;
        int top = h - (int) (r * Math.sin(angle)) - ch / 2;

        // Pushes every child down by half the current radius, less half its height and 8px, so
        // this shift also grows as the arc opens.
        top += mRadius / 2 - ch / 2 - 8;

        view.layout(left, top, left + cw, top + ch);
    }

    private void startAnimator(int v){
        // Showing runs the radius from 0 to mOrgRadius and any other value runs it back to 0, over
        // 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(v == VISIBLE ? 0 : mOrgRadius, v == VISIBLE ? mOrgRadius : 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The target visibility is applied only here, so a hide keeps the children drawn
                // while they collapse.
                superSetVisibility(v);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                superSetVisibility(v);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Spreads children evenly: with 3 children, i=1 gives 1*120/2+30 = 90 degrees,
            // straight up. Integer division happens before the offset. A single child sits at
            // 30 degrees.
            double a = ((i * ANGLE / Math.max(count - 1, 1) + 30) * Math.PI) / 180d;
            layoutChild(a, mRadius, view);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for(int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);
            View view = getChildAt(i);
            child.measure(view.getMeasuredWidth(), view.getMeasuredHeight());
            if(view.getMeasuredHeight() > maxChildHeight){
                maxChildHeight = view.getMeasuredHeight();
            }
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Height becomes half the width plus half the tallest child, keeping the parent's mode: a
        // width of 600 and a tallest child of 80 give 340.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2 + maxChildHeight / 2, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Puts the first child's centre at the layout's edge: a width of 600 and a first child 80
        // wide give 300 - 40 = 260.
        if(mOrgRadius == 0 && getChildCount() > 0){
            mOrgRadius = getMeasuredWidth() / 2 - getChildAt(0).getMeasuredWidth() / 2;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibility(visibility, false);
    }

    public void setVisibility(int visibility, boolean anim) {
        if(anim){
            super.setVisibility(VISIBLE);
            // With mOrgRadius still 0 the animation would run from 0 to 0, so the start waits 10
            // ms for a measure pass; getHandler needs the view to be attached.
            if(mOrgRadius == 0){
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAnimator(visibility);
                    }
                }, 10);
            }else{
                startAnimator(visibility);
            }
        }else{
            super.setVisibility(visibility);
        }
    }

    private void superSetVisibility(int visibility){
        super.setVisibility(visibility);
    }
}
