/*
 * A square direction pad: it inflates four arrow images, a static center image and a
 * CenterCircleView knob, and while enabled by setViewEnable it turns touches into one of four
 * directions. Down and move events drag the knob within a circle, classify the angle from the
 * center, show the matching arrow and report changes to the listener. Up or cancel restores the
 * center image, hides the arrows and reports -1. onMeasure sets the center that both the clamping
 * and the classification use.
 */
package com.landalia.monitor.view;

import com.quareza.R;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.netconfig.ActionTrackUtil;

/**
 * 四向
 */
public class DirectionControlView extends ConstraintLayout {

    /**
     * Direction codes passed to the listener; -1 also covers touches the angle test cannot place.
     */
    public static final int DIRECTION_INVALID = -1;
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_BOTTOM = 2;
    public static final int DIRECTION_LEFT = 3;
    public ImageView control_left_iv;
    public ImageView control_right_iv;
    public ImageView control_top_iv;
    public ImageView control_bottom_iv;
    public ImageView control_iv;
    public CenterCircleView center_control_ccv;
    public ImageView center_control_iv;

    /**
     * Last touch point, reset to the center on each measure.
     */
    public float mCoordinateX;
    public float mCoordinateY;
    public float mCenterX;
    public float mCenterY;
    /**
     * Last reported direction; the listener hears only about changes from it.
     */
    public int mDirectionPressed = DIRECTION_INVALID;

    public OnDirectionPressListener mOnDirectionPressListener;

    public DirectionControlView(Context context) {
        this(context, null);
    }

    public DirectionControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Gate for touch handling; false until setViewEnable(true), so a new view ignores touches.
     */
    public boolean viewEnable;
    public DirectionControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_direction_control, this);
        control_left_iv = findViewById(R.id.control_left_iv);
        control_right_iv = findViewById(R.id.control_right_iv);
        control_top_iv = findViewById(R.id.control_top_iv);
        control_bottom_iv = findViewById(R.id.control_bottom_iv);
        center_control_iv = findViewById(R.id.center_control_iv);
        center_control_ccv = findViewById(R.id.center_control_ccv);
        control_iv = findViewById(R.id.control_iv);
        // Arrows start hidden, and directionPressed shows at most one at a time.
        control_bottom_iv.setVisibility(View.GONE);
        control_right_iv.setVisibility(View.GONE);
        control_top_iv.setVisibility(View.GONE);
        control_left_iv.setVisibility(View.GONE);
    }

    private int dp2px(float dp) {
        // Uses the system display metrics rather than the context's; at density 3, 50 dp is 150
        // px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The side is the smaller spec size whatever the mode: specs of 300 and 500 give a 300
        // square with center (150, 150).
        int w = Math.min(width, height);
        setMeasuredDimension(w, w);

        mCenterX = w >> 1;
        mCenterY = (w >> 1);
        mCoordinateX = mCenterX;
        mCoordinateY = mCenterY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewEnable) {
            int evenAction = event.getAction();
            mCoordinateX = event.getX();
            mCoordinateY = event.getY();

            // The listener fires only when the direction differs from the last one, so a drag held
            // in one direction gives a single callback, and moving into an unplaceable angle
            // reports -1 as a change.
            if (MotionEvent.ACTION_DOWN == evenAction || MotionEvent.ACTION_MOVE == evenAction) {
                center_control_iv.setVisibility(View.GONE);
                center_control_ccv.setVisibility(View.VISIBLE);
                invalidateCenterView();
                int direction = directionPressed(mCoordinateX, mCoordinateY);
                if (direction != mDirectionPressed) {
                    mDirectionPressed = direction;
                    if (mOnDirectionPressListener != null) {
                        mOnDirectionPressListener.onLongPressedDown(direction, (int) mCoordinateX, (int) mCoordinateY);
                    }
                }
                return true;
            } else if (MotionEvent.ACTION_UP == evenAction || MotionEvent.ACTION_CANCEL == evenAction) {
                center_control_iv.setVisibility(View.VISIBLE);
                center_control_ccv.setVisibility(View.GONE);

                // Resetting mDirectionPressed makes the next press report its direction even if it
                // equals the last one.
                setViewDisable();

                mDirectionPressed = DIRECTION_INVALID;
                if (mOnDirectionPressListener != null) {
                    mOnDirectionPressListener.onLongPressedUp(-1, (int) mCoordinateX, (int) mCoordinateY);
                }
                return true;
            }
        } else {
            // While disabled, the arrows are hidden and the event gets the default handling.
            setViewDisable();
        }
        return super.onTouchEvent(event);
    }

    private void invalidateCenterView() {
        float a = mCenterX - mCoordinateX;
        float b = mCenterY - mCoordinateY;

        // The clamp radius is half the side minus half a 50 dp knob, which keeps the knob inside
        // the pad. Example: side 300 at density 3 gives 150 - 75 = 75, so a touch at (300, 150),
        // 150 away, is scaled back to (225, 150).
        float dWidth = mCenterY - (dp2px(50.0F) >> 1);
        double c = Math.sqrt(a * a + b * b);
        float x;
        float y;
        if (c > dWidth) {
            //Use scale to obtain the coordinates of the intersection on the circle
            x = mCenterX - (float) (a * dWidth / c);
            y = mCenterY - (float) (b * dWidth / c);
        } else {
            x = mCoordinateX;
            y = mCoordinateY;
        }
        // The draw position is shifted by half the knob size so its center lands on the point:
        // (225, 150) becomes (150, 75).
        center_control_ccv.setBitmapX(x - (dp2px(50.0F) >> 1));
        center_control_ccv.setBitmapY(y - (dp2px(50.0F) >> 1));
        center_control_ccv.invalidate();
    }

    private void setViewDisable() {
        control_top_iv.setVisibility(View.GONE);
        control_right_iv.setVisibility(View.GONE);
        control_left_iv.setVisibility(View.GONE);
        control_bottom_iv.setVisibility(View.GONE);
    }

    private int directionPressed(float x, float y) {
        // A tracking event is sent on every call, which means on every down and move event, named
        // by portrait or any other orientation.
        int orientation = this.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {//竖屏
            ActionTrackUtil.trackEvent(getContext(), "monitor_vertical_ptz_control", "monitor_vertical_ptz_control");
        } else {
            ActionTrackUtil.trackEvent(getContext(), "monitor_full_ptz_control", "monitor_full_ptz_control");
        }
        // The angle is |atan(dy/dx)| in 0 to 90 degrees, and the sign of dx or dy then picks the
        // side. Example: center (150, 150), touch (250, 180) gives 16.7°, right; touch (140, 20)
        // gives 85.6°, top. A dy of exactly 0 gives 0° and a touch on the center gives NaN, both
        // invalid; a dx of 0 gives 90°; exactly 45° counts as horizontal.
        double degrees = Math.toDegrees(Math.atan((y - mCenterY) / (x - mCenterX)));
        degrees = Math.abs(degrees);
        setViewDisable();
        if (degrees > 0 && degrees <= 45) {
            //right
            if (x > mCenterX) {
                control_right_iv.setVisibility(View.VISIBLE);
                return DIRECTION_RIGHT;
            } else {
                //left
                control_left_iv.setVisibility(View.VISIBLE);
                return DIRECTION_LEFT;
            }
        } else if (degrees > 45 && degrees <= 90) {
            //bottom
            if (y > mCenterY) {
                control_bottom_iv.setVisibility(View.VISIBLE);
                return DIRECTION_BOTTOM;
            } else {
                //top
                control_top_iv.setVisibility(View.VISIBLE);
                return DIRECTION_TOP;
            }
        }
        return DIRECTION_INVALID;
    }

    public void setOnDirectionPressListener(OnDirectionPressListener listener) {
        this.mOnDirectionPressListener = listener;
    }

    public interface OnDirectionPressListener {

        void onLongPressedDown(int direction, int cx, int cy);

        void onLongPressedUp(int direction, int i, int j);
    }

    /**
     * Also sets the enabled state of this view, control_iv and the center image to match the flag.
     */
    public void setViewEnable(boolean enable) {
        this.viewEnable = enable;
        this.setEnabled(enable);
        control_iv.setEnabled(enable);
        center_control_iv.setEnabled(enable);
    }
}
