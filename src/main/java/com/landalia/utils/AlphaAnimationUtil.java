/*
 * Fades views in and out: one method plays a fade-in defined as an animation resource, and the
 * other two build alpha animations in code, attach them to the view and use a listener to change
 * the view's visibility only when the animation ends.
 */
package com.landalia.utils;

import com.quareza.R;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AlphaAnimationUtil {
    public static void addAnim(View view) {
        // The animation resource is loaded with the view's own context, so the view must already
        // have one, which every constructed View does.
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_fade_in);//将Anim文件中的内容写入anim对象
        view.startAnimation(anim);//开始执行动画
    }

    /**
     * The view is set to GONE only in onAnimationEnd, so during the 100 ms fade it keeps its old
     * visibility and its layout space.
     */
    public static void hideAlphaAnim(final View view){
        AlphaAnimation animation = new AlphaAnimation(1.1f,0);//设置动画效果为从不透明到透明
        animation.setDuration(100);//设置动画时长
        view.setAnimation(animation);//设置动画
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * VISIBLE is set only once the 200 ms animation ends, and the fade starts at 0.1 alpha rather
     * than from fully transparent.
     */
    public static void showAlphaAnim(final View view){
        AlphaAnimation animation = new AlphaAnimation(0.1f,1);//设置动画效果为从透明到不透明
        animation.setDuration(200);//设置动画时长
        view.setAnimation(animation);//设置动画
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
