/*
 * Popup menu of four playback speeds that slides up over an anchor view and reports the chosen
 * multiplier through OnSpeedCallback. The constructor inflates and measures the content once, so
 * show can position it from the stored size. setSpeed highlights the current speed. dismiss is
 * replaced by a slide-down animation, and a tap on a speed starts that animation and then calls
 * the callback.
 */
package com.landalia.iotvideo.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltara.GWAdSDK.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

public class SpeedPopupWindow extends PopupWindow {

    public static final String TAG = "SpeedPopupWindow";

    /**
     * Speeds are plain multipliers; the player control bars switch on these same values in
     * setPlaySpeed.
     */
    public static final int ONE_SPEED = 1;
    public static final int TWO_SPEED = 2;
    public static final int FOUR_SPEED = 4;
    public static final int EIGHT_SPEED = 8;

    public final View mRootView;
    public TextView tvEightSpeed;
    public TextView tvFourSpeed;
    public TextView tvTwoSpeed;
    public TextView tvOneSpeed;

    /**
     * Measured once in the constructor and used by show to place the popup.
     */
    public int popupHeight;
    public int popupWidth;
    public OnSpeedCallback onSpeedCallback;
    public Context context;
    public Animation showAnim;
    public Animation hideAnim;

    /**
     * Holds a single callback, so a second call replaces the first.
     */
    public void addSpeedCallback(OnSpeedCallback onSpeedCallback) {
        this.onSpeedCallback = onSpeedCallback;
    }

    public interface OnSpeedCallback {
        void onSpeed(int speed);
    }

    public SpeedPopupWindow(Context context) {
        this.context = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_speed, null , false);
        // Measuring with an unspecified spec gives the content's natural size, which is then known
        // before the popup is ever shown.
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = mRootView.getMeasuredHeight();
        popupWidth = mRootView.getMeasuredWidth();
        setContentView(mRootView);
        setOutsideTouchable(true);
        // Offsets are fractions of the content's own height: showing slides it from one height
        // below into place, and hiding slides it back down by one height.
        showAnim = createVerticalAnimation(1f, 0);
        hideAnim = createVerticalAnimation(0f, 1);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // the window is only really closed once the hide animation has finished
                SpeedPopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(mRootView);
    }

    private Animation createVerticalAnimation(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(150);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    private void initView(View rootView) {
        tvEightSpeed = rootView.findViewById(R.id.tv_eight_speed);
        tvFourSpeed = rootView.findViewById(R.id.tvFourSpeed);
        tvTwoSpeed = rootView.findViewById(R.id.tvTwoSpeed);
        tvOneSpeed = rootView.findViewById(R.id.tvOneSpeed);

        // Any touch event, down or up, sets the pressed background; returning false leaves the
        // event to the view's normal handling, so the click listener below still fires.
        tvOneSpeed.setOnTouchListener((v , event) -> {
            tvOneSpeed.setBackgroundResource(R.drawable.shape_1_speed);
            return false;
        });
        tvTwoSpeed.setOnTouchListener((v , event) -> {
            tvTwoSpeed.setBackgroundColor(context.getResources().getColor(R.color.bg_color_1FC6AD));
            return false;
        });
        tvFourSpeed.setOnTouchListener((v , event) -> {
            tvFourSpeed.setBackgroundColor(context.getResources().getColor(R.color.bg_color_1FC6AD));
            return false;
        });
        tvEightSpeed.setOnTouchListener((v , event) -> {
            tvEightSpeed.setBackgroundResource(R.drawable.shape_8_speed);
            return false;
        });
        // dismiss only starts the hide animation, so the callback runs while the popup is still on
        // screen, and the popup closes about 150 ms later.
        tvOneSpeed.setOnClickListener(v -> {
            dismiss();
            if (onSpeedCallback != null) {
                onSpeedCallback.onSpeed(ONE_SPEED);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvTwoSpeed.setOnClickListener(v -> {
            dismiss();
            if (onSpeedCallback != null) {
                onSpeedCallback.onSpeed(TWO_SPEED);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvFourSpeed.setOnClickListener(v -> {
            dismiss();
            if (onSpeedCallback != null) {
                onSpeedCallback.onSpeed(FOUR_SPEED);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvEightSpeed.setOnClickListener(v -> {
            dismiss();
            if (onSpeedCallback != null) {
                onSpeedCallback.onSpeed(EIGHT_SPEED);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void dismiss() {
        // hideAnim is assigned in the constructor, so the animated path is the normal one; the
        // direct close happens only if the public field has been set to null.
        if (hideAnim != null) {
            LogUtils.d(TAG, "window dismiss,show anim");
            mRootView.startAnimation(hideAnim);
        } else {
            LogUtils.d(TAG, "window dismiss,super");
            super.dismiss();
        }
    }

    /**
     * Gives the entry equal to speed the accent text color and a highlight background, and resets
     * the other three entries to white text on transparent. The 1x and 8x entries use shape
     * drawables while 2x and 4x use a solid color. A value that matches none, such as 3, clears
     * all four.
     */
    public void setSpeed(int speed) {
        tvEightSpeed.setTextColor(EIGHT_SPEED == speed ? context.getResources().getColor(R.color.color_86D9D1) : context.getResources().getColor(R.color.white));
        if (EIGHT_SPEED == speed) {
            tvEightSpeed.setBackgroundResource(R.drawable.shape_8_speed);
        } else {
            tvEightSpeed.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        tvFourSpeed.setTextColor(FOUR_SPEED == speed ? context.getResources().getColor(R.color.color_86D9D1) : context.getResources().getColor(R.color.white));
        tvFourSpeed.setBackgroundColor(FOUR_SPEED == speed ? context.getResources().getColor(R.color.bg_color_1FC6AD) : context.getResources().getColor(R.color.transparent));
        tvTwoSpeed.setTextColor(TWO_SPEED == speed ? context.getResources().getColor(R.color.color_86D9D1) : context.getResources().getColor(R.color.white));
        tvTwoSpeed.setBackgroundColor(TWO_SPEED == speed ? context.getResources().getColor(R.color.bg_color_1FC6AD) : context.getResources().getColor(R.color.transparent));
        tvOneSpeed.setTextColor(ONE_SPEED == speed ? context.getResources().getColor(R.color.color_86D9D1) : context.getResources().getColor(R.color.white));
        if (ONE_SPEED == speed) {
            tvOneSpeed.setBackgroundResource(R.drawable.shape_1_speed);
        } else {
            tvOneSpeed.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Centers the popup horizontally on parent and aligns its bottom with the parent's bottom, in
     * screen coordinates. For example, a parent at (100, 500) sized 200 by 80 with a 120 by 300
     * popup gives x = 100 + 100 - 60 = 140 and y = 500 - 300 + 80 = 280, so the popup ends at 580,
     * the parent's bottom edge.
     */
    public void show(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        LogUtils.d(TAG, "view locationX:" + location[1] + ",popupHeight:" + popupHeight);
        // The show animation starts before the window appears, so the content slides up from below
        // its final position.
        mRootView.startAnimation(showAnim);
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight + parent.getHeight());
    }

}
