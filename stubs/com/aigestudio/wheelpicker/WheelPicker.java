// Stand-in for aigestudio WheelPicker (not served): WheelPicker, a vertical wheel of text items that is dragged
// and snaps to an item, reporting the selected item to its OnItemSelectedListener.
package com.aigestudio.wheelpicker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List data = new ArrayList();
    private OnItemSelectedListener listener;
    private int selectedPosition;
    private int visibleCount = 7;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private boolean cyclic;
    private boolean curved;
    private boolean atmospheric;
    private boolean sameWidth;
    private int maxWidthTextPosition = -1;
    private float offset;
    private float lastY;
    private ValueAnimator animator;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        if (selectedPosition >= this.data.size()) {
            selectedPosition = 0;
        }
        offset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    /**
     * The stub ignores animated and jumps straight to the item, while the library's WheelPicker
     * scrolls there when animated is true.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        if (data.isEmpty()) {
            return;
        }
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        offset = 0;
        invalidate();
    }

    /**
     * The count is taken as given here, whereas the library raises an even count by one so that
     * one item sits in the middle.
     */
    public void setVisibleItemCount(int count) {
        visibleCount = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
    }

    public void setItemTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setSameWidth(boolean sameWidth) {
        this.sameWidth = sameWidth;
        requestLayout();
    }

    public void setMaximumWidthTextPosition(int position) {
        maxWidthTextPosition = position;
        requestLayout();
    }

    private float itemHeight() {
        return paint.getTextSize() * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float w = 0;
        if (maxWidthTextPosition >= 0 && maxWidthTextPosition < data.size()) {
            w = paint.measureText(String.valueOf(data.get(maxWidthTextPosition)));
        } else {
            for (Object o : data) {
                w = Math.max(w, paint.measureText(String.valueOf(o)));
                if (sameWidth) {
                    break;
                }
            }
        }
        int width = (int) w + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * visibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = data.size();
        if (size == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int half = visibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedPosition + i;
            if (cyclic) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * h + offset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (h * (visibleCount / 2f + 0.5f)));
            float scale = curved ? (float) Math.cos(distance * Math.PI / 2.5) : 1f;
            paint.setColor(Math.abs(y - centerY) < h / 2 ? selectedTextColor : textColor);
            if (atmospheric) {
                paint.setAlpha((int) (255 * (1f - distance * 0.8f)));
            }
            canvas.save();
            canvas.scale(1f, scale, centerX, y);
            canvas.drawText(String.valueOf(data.get(index)), centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty() || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                normalize();
                invalidate();
                return true;
            // The stub has no fling, so only the drag distance moves the wheel. It tells the
            // listener as soon as the finger lifts, before the snap animation ends, while the
            // library reports the selection once its scroll has stopped.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animator = ValueAnimator.ofFloat(offset, 0);
                animator.setDuration(150);
                animator.addUpdateListener(a -> {
                    offset = (Float) a.getAnimatedValue();
                    invalidate();
                });
                animator.start();
                if (listener != null) {
                    listener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves whole items from the drag offset into the selected position. */
    private void normalize() {
        float h = itemHeight();
        int size = data.size();
        while (offset > h / 2) {
            if (!cyclic && selectedPosition == 0) {
                offset = Math.min(offset, h / 2);
                break;
            }
            selectedPosition = (selectedPosition - 1 + size) % size;
            offset -= h;
        }
        while (offset < -h / 2) {
            if (!cyclic && selectedPosition == size - 1) {
                offset = Math.max(offset, -h / 2);
                break;
            }
            selectedPosition = (selectedPosition + 1) % size;
            offset += h;
        }
    }
}
