/*
 * Draws a vertical picker over an adapter's item texts and keeps one current index, shown
 * highlighted in the middle row. Touch drags build up a pixel offset, and each half row of drag
 * steps the index by one. setCurrentItem is the single place that changes the index and notifies
 * the change listeners. scroll animates and only sets its target when the animation ends. Cyclic
 * wheels wrap indices by the item count, while other wheels stop at the ends.
 */
package com.landalia.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.landalia.adapter.DateNumericAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker over the items of its adapter: five rows show, the middle one is the current
 * item. Dragging (or scroll) moves the current item, cyclic wheels wrap around; the changing
 * listeners hear every change and the scrolling listeners the start and end of a scroll. The
 * mark is a free number the owner uses to tell its wheels apart.
 */
public class WheelView extends View {
    /**
     * Number of rows on screen; the row height is the view height divided by this.
     */
    private static final int VISIBLE = 5;
    public DateNumericAdapter adapter;
    public int currentItem, mark;
    public boolean cyclic;
    public final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    public final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * lastY is the last touch y. offset is the pixel shift of every row from its resting place,
     * kept to about half a row while dragging.
     */
    private float lastY, offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(DateNumericAdapter adapter) {
        this.adapter = adapter;
        int count = count();
        // Pulls currentItem back into range when the new adapter has fewer items, e.g. 30 with 28
        // items becomes 27, and change listeners are told.
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        }
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) return;
        // An out-of-range index is ignored on a non-cyclic wheel and wrapped on a cyclic one, e.g.
        // -1 with 12 items gives (-1 % 12 + 12) % 12 = 11.
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            index = (index % count + count) % count;
        }
        // Listeners hear only real changes, with the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, index);
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getMark() {
        return mark;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Scrolls by the given number of items (counted on the items the wheel has now) over the given
     * milliseconds.
     */
    public void scroll(int items, int time) {
        for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
        int count = count();
        // The target is fixed from the count at this moment, e.g. currentItem 10, items 5, count
        // 12 gives 15 % 12 = 3.
        final int target = count == 0 ? 0 : ((currentItem + items) % count + count) % count;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(time);
        animator.addUpdateListener(a -> {
            // The drawn rows slide up by one row height at most, whatever the number of items; the
            // index only jumps at the end.
            offset = -(float) a.getAnimatedValue() * itemHeight();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                offset = 0;
                // The clamp keeps the index valid if the adapter shrank during the animation.
                setCurrentItem(Math.min(target, Math.max(0, count() - 1)));
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(WheelView.this);
            }
        });
        animator.start();
    }

    private float itemHeight() {
        return getHeight() / (float) VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float h = itemHeight();
                // Each pass moves one row, so a fast drag steps several items. A non-cyclic wheel
                // stops at its first or last item, and the offset keeps the rest. Example: with h
                // 40 and offset 50, one step leaves offset 10.
                while (offset > h / 2 && (cyclic || currentItem > 0)) {
                    offset -= h;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -h / 2 && (cyclic || currentItem < count() - 1)) {
                    offset += h;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing snaps back to the current item; there is no fling.
                offset = 0;
                invalidate();
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) return;
        float h = itemHeight(), cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(0x112b8cf6);
        canvas.drawRect(0, cy - h / 2, getWidth(), cy + h / 2, paint);
        // Runs i from -3 to 3, one row past the five visible rows at each end, so rows sliding in
        // with the offset are not blank.
        for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = cy + i * h + offset;
            paint.setTextSize(h * (i == 0 ? 0.55f : 0.45f));
            paint.setColor(i == 0 ? 0xff333333 : 0xff999999);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the text vertically on y.
            canvas.drawText(adapter.getItemText(index).toString(), cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
