/*
 * Holds the range as boxed numbers and the play head as a double. Touches turn an x position into
 * a value, and onDraw turns the value back into x, with the same inset of one knob radius at each
 * end. The listener gets values in the bar's own number type, chosen from the type of the maximum,
 * so touches count only after setRangeValues.
 */
package com.landalia.widget.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The play-position bar of a local recording: the range is set with setRangeValues, the selected
 * maximum is the play head. Dragging the head reports the values while moving
 * (onRangeSeekBarValuesChanged) and when released (onRangeSeekBarValuesSelected, type 1 for the
 * max pointer).
 */
public class MonitorRangeSeekBar<T extends Number> extends View {
    public static final int MAX_POINTER = 1;
    public T absoluteMinValue, absoluteMaxValue;
    /**
     * Not clamped when set through setSelectedMaxValue; touches keep it inside the range.
     */
    public double selectedMax;
    public OnMonitorRangeSeekBarChangeListener<T> listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MonitorRangeSeekBar(Context context) {
        this(context, null);
    }

    public MonitorRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRangeValues(T min, T max) {
        absoluteMinValue = min;
        absoluteMaxValue = max;
        invalidate();
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public void setSelectedMaxValue(T value) {
        // Throws NullPointerException on null, since the value is unboxed at once.
        selectedMax = value.doubleValue();
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnMonitorRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double min() {
        // An unset end counts as 0, so before setRangeValues the span is empty.
        return absoluteMinValue == null ? 0 : absoluteMinValue.doubleValue();
    }

    private double max() {
        return absoluteMaxValue == null ? 0 : absoluteMaxValue.doubleValue();
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float toX(double value) {
        double span = max() - min();
        float r = radius();
        // A span of zero or less puts the head at the left end. For example, width 200 and height
        // 40 give r 10, and value 30 in 0..60 lands at 10 + 0.5 * 180 = 100.
        return (float) (r + (span <= 0 ? 0 : (value - min()) / span) * (getWidth() - 2 * r));
    }

    /** The value of the bar's own type (Integer, Long, Float or Double) nearest to v. */
    @SuppressWarnings("unchecked")
    private T toValue(double v) {
        // The type follows the maximum only: Integer ends give rounded Integers, so 12.6 becomes
        // 13, and any other Number subclass falls through to Double.
        Number n = absoluteMaxValue;
        if (n instanceof Integer) return (T) Integer.valueOf((int) Math.round(v));
        if (n instanceof Long) return (T) Long.valueOf(Math.round(v));
        if (n instanceof Float) return (T) Float.valueOf((float) v);
        return (T) Double.valueOf(v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar, or one with no range, lets the touch pass on.
        if (absoluteMaxValue == null || !isEnabled()) return false;
        float r = radius();
        // The knob centre can sit only between r and width minus r, so the ratio is clamped; x 5
        // on the 200-wide bar above gives 0.
        double ratio = Math.max(0, Math.min(1, (event.getX() - r) / (getWidth() - 2 * r)));
        selectedMax = min() + ratio * (max() - min());
        invalidate();
        // The head moves and redraws even when no listener is set.
        if (listener == null) return true;
        // DOWN, MOVE and CANCEL are all reported as changes; only lifting the finger reports a
        // final selection.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            listener.onRangeSeekBarValuesSelected(this, absoluteMinValue, toValue(selectedMax), MAX_POINTER);
        } else {
            // Requested on every event except UP, so a scrolling parent cannot take over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            listener.onRangeSeekBarValuesChanged(this, absoluteMinValue, toValue(selectedMax));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f, r = radius(), x = toX(selectedMax);
        paint.setStrokeWidth(r / 2);
        paint.setColor(0x66ffffff);
        // Draws the full track, then the played part up to the head, then the knob, in that order
        // so the knob stays on top.
        canvas.drawLine(r, cy, getWidth() - r, cy, paint);
        paint.setColor(0xff2b8cf6);
        canvas.drawLine(r, cy, x, cy, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(x, cy, r, paint);
    }

    public interface OnMonitorRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(MonitorRangeSeekBar<?> bar, T minValue, T maxValue);

        void onRangeSeekBarValuesSelected(MonitorRangeSeekBar<?> bar, T minValue, T maxValue, int pointer);
    }
}
