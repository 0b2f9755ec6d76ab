/*
 * Draws a pill whose knob slides from the left end to the right end as position goes from 0 to 1,
 * animated over 150 ms by setOpened. Taps reach toggle through the click listener set in the
 * constructor. setOnClickListener wraps any outside listener so that toggle still runs before it.
 */
package com.landalia.iotvideo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch of the IoT settings screens. A tap asks the listener to switch (toggleToOn /
 * toggleToOff), and the listener sets the new state with setOpened once it is done; without a
 * listener the switch turns itself. setCanChange(false) makes taps do nothing.
 */
public class SwitchButton extends View {
    /**
     * isOpened takes the target state at once, while position trails it during the animation and
     * drives the drawing.
     */
    public boolean isOpened, canChange = true;
    public float position;
    public OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(v -> toggle());
    }

    private void toggle() {
        if (!canChange) return;
        if (listener == null) {
            setOpened(!isOpened);
        } else if (isOpened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(v -> {
            toggle();
            if (l != null) l.onClick(v);
        });
    }

    public void setOpened(boolean opened) {
        // Setting the current state again starts no animation.
        if (isOpened == opened) return;
        isOpened = opened;
        // The animation starts from the current position, so a switch reversed mid-slide turns
        // back from where the knob is.
        ValueAnimator a = ValueAnimator.ofFloat(position, opened ? 1f : 0f).setDuration(150);
        a.addUpdateListener(an -> {
            position = (float) an.getAnimatedValue();
            invalidate();
        });
        a.start();
        // When the view is not attached to a window, position is moved straight to the end value.
        if (!isAttachedToWindow()) position = opened ? 1f : 0f;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        int on = 0xff2b8cf6, off = 0xffdddddd;
        // The track colour flips once the knob passes halfway, not gradually.
        paint.setColor(position > 0.5f ? on : off);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob centre runs from r to w - r: for a 100 by 40 view, r is 20, the knob radius is
        // about 16.7 and the centre moves from x 20 to x 80.
        canvas.drawCircle(r + position * (w - 2 * r), r, r - h / 12, paint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchButton view);

        void toggleToOff(SwitchButton view);
    }
}
