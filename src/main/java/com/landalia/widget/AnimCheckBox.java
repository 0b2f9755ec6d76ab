package com.landalia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The local / cloud switch of the message list: a rounded track whose thumb slides to the left
 * (local) or the right (cloud). A tap switches with an animation and tells the listener;
 * selectCloud sets the side without telling it.
 */
public class AnimCheckBox extends View {
    /**
     * Set only by a tap or selectCloud; position may still lag behind while the slide runs.
     */
    public boolean isCloud;
    /**
     * Thumb offset from 0 (left) to 1 (right), in halves of the width.
     */
    public float position;
    public OnAnimCheckedChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimCheckBox(Context context) {
        this(context, null);
    }

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            isCloud = !isCloud;
            // Starts from the current position, so a second tap during a slide turns back from
            // where the thumb is.
            ValueAnimator a = ValueAnimator.ofFloat(position, isCloud ? 1f : 0f).setDuration(200);
            a.addUpdateListener(an -> {
                position = (float) an.getAnimatedValue();
                invalidate();
            });
            a.start();
            // Called at once with the new side, before the slide ends.
            if (listener != null) listener.onCloudSelected(isCloud);
        });
    }

    public boolean cloudSelected() {
        return isCloud;
    }

    public void selectCloud(boolean cloud) {
        isCloud = cloud;
        // Jumps without animation, and the listener is not called.
        position = cloud ? 1f : 0f;
        invalidate();
    }

    public void setOnAnimCheckedChangedListener(OnAnimCheckedChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(0xffe6e6e6);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        // Example: width 100, position 0.5 gives x 25, so the thumb spans 27 to 73 after the 2px
        // inset.
        float half = w / 2, x = position * half;
        paint.setColor(0xff2b8cf6);
        canvas.drawRoundRect(x + 2, 2, x + half - 2, h - 2, r, r, paint);
    }

    public interface OnAnimCheckedChangedListener {
        void onCloudSelected(boolean isCloud);
    }
}
