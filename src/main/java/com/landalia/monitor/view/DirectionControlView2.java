/*
 * A variant of the direction pad where a CenterCircleView is both the center image and the knob.
 * The knob is moved straight to the touch point, with no clamping or half-size offset, and
 * returned to the center on measure and on release. Touch handling, angle classification and
 * listener reporting follow the same rules as DirectionControlView, but no tracking event is sent
 * and setViewEnable only sets the flag and control_iv's enabled state.
 */
package com.landalia.monitor.view;

import com.quareza.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 四向
 */
public class DirectionControlView2 extends ConstraintLayout {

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
    /**
     * The same center id is loaded as a CenterCircleView here and serves as the draggable knob.
     */
    public CenterCircleView center_control_iv;

    public float mCoordinateX;
    public float mCoordinateY;
    public float mCenterX;
    public float mCenterY;
    public int mDirectionPressed = DIRECTION_INVALID;

    public OnDirectionPressListener mOnDirectionPressListener;

    public DirectionControlView2(Context context) {
        this(context, null);
    }

    public DirectionControlView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Touch handling stays off until setViewEnable(true).
     */
    public boolean viewEnable;
    public DirectionControlView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        control_iv = findViewById(R.id.control_iv);
        control_bottom_iv.setVisibility(View.GONE);
        control_right_iv.setVisibility(View.GONE);
        control_top_iv.setVisibility(View.GONE);
        control_left_iv.setVisibility(View.GONE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int w = Math.min(width, height);
        setMeasuredDimension(w, w);

        // Each measure puts the knob at the center, (150, 150) for a 300 side, and resets the last
        // touch point.
        mCenterX = w >> 1;
        mCenterY = (w >> 1);
        mCoordinateX = mCenterX;
        mCoordinateY = mCenterY;
        invalidateCenterView(mCenterX, mCenterY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewEnable) {
            int evenAction = event.getAction();
            mCoordinateX = event.getX();
            mCoordinateY = event.getY();

            // The listener fires only when the direction changes, so a drag held in one direction
            // gives one callback.
            if (MotionEvent.ACTION_DOWN == evenAction || MotionEvent.ACTION_MOVE == evenAction) {
                invalidateCenterView(mCoordinateX, mCoordinateY);
                int direction = directionPressed(mCoordinateX, mCoordinateY);
                if (direction != mDirectionPressed) {
                    mDirectionPressed = direction;
                    if (mOnDirectionPressListener != null) {
                        mOnDirectionPressListener.onLongPressedDown(direction, (int) mCoordinateX, (int) mCoordinateY);
                    }
                }
                return true;
            } else if (MotionEvent.ACTION_UP == evenAction || MotionEvent.ACTION_CANCEL == evenAction) {
                // The knob returns to the center, but the arrows are left as they are until the
                // next classification or a touch while disabled; the listener gets -1 with the
                // last touch coordinates.
                invalidateCenterView(mCenterX, mCenterY);

                mDirectionPressed = DIRECTION_INVALID;
                if (mOnDirectionPressListener != null) {
                    mOnDirectionPressListener.onLongPressedUp(-1, (int) mCoordinateX, (int) mCoordinateY);
                }
                return true;
            }
        } else {
            setViewDisable();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Coordinates go through unchanged; callers pass either the touch point or the center.
     */
    private void invalidateCenterView(float x, float y) {
        center_control_iv.setBitmapX(x);
        center_control_iv.setBitmapY(y);
        center_control_iv.invalidate();
    }

    private void setViewDisable() {
        control_top_iv.setVisibility(View.GONE);
        control_right_iv.setVisibility(View.GONE);
        control_left_iv.setVisibility(View.GONE);
        control_bottom_iv.setVisibility(View.GONE);
    }

    private int directionPressed(float x, float y) {
        // Same rule as DirectionControlView: |atan(dy/dx)| in degrees, then the sign picks the
        // side. Example with center (150, 150): touch (150, 40) has dx 0, so the ratio is
        // -Infinity, 90°, and top since 40 < 150; touch (60, 150) gives 0° and DIRECTION_INVALID.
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
     * Unlike DirectionControlView, this view's own enabled state and the knob's are not changed.
     */
    public void setViewEnable(boolean enable) {
        this.viewEnable = enable;
        control_iv.setEnabled(enable);
    }
}
