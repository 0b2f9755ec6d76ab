/*
 * Keeps a list of strings, an index into it and the pixel offset of the current drag. Touch moves
 * add to the offset and step the index whenever the offset passes half a row. onDraw paints five
 * rows around the index, shifted by that offset. Lifting the finger snaps the offset back to zero
 * and reports the text. The view height is split into five equal rows, so the selection sits in
 * the middle one.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker over a list of texts: the selected text is drawn large in the middle, its
 * neighbours smaller and fainter above and below. Dragging moves the selection (cyclic) and the
 * listener gets the selected text when the finger lifts. Text mode 1 draws smaller text for
 * longer items.
 */
public class PickView extends View {
    public List<String> data = new ArrayList<>();
    public int selected, textMode;
    public onSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY, offset;

    public PickView(Context context) {
        this(context, null);
    }

    public PickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // Clamps the old index into the new list; for example, selected 7 with three items becomes
        // 2, and an empty list gives 0.
        selected = Math.min(selected, Math.max(0, this.data.size() - 1));
        invalidate();
    }

    public void setSelected(int index) {
        // Out-of-range indexes are ignored without error, and so is every index while the list is
        // empty.
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public void setTextMode(int mode) {
        textMode = mode;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return getHeight() / 5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the view does not consume the touch, so the listener is never called with
        // an empty list.
        if (data.isEmpty()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float h = itemHeight();
                // Each row dragged downward steps back one item and wraps around; with 40 px rows,
                // an offset of 50 becomes 10 and index 0 in a list of 4 becomes 3.
                while (offset > h / 2) {
                    offset -= h;
                    selected = (selected - 1 + data.size()) % data.size();
                }
                // Dragging upward steps forward the same way, wrapping from the last index to 0.
                while (offset < -h / 2) {
                    offset += h;
                    selected = (selected + 1) % data.size();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The leftover drag is dropped, not animated, so the chosen text jumps straight to
                // the centre.
                offset = 0;
                invalidate();
                // Also reached on ACTION_CANCEL, so an interrupted drag still reports the current
                // text.
                if (listener != null) listener.onSelect(data.get(selected));
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) return;
        float h = itemHeight(), cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Mode 1 caps the text at 45% of a row instead of 70%.
        float max = h * (textMode == 1 ? 0.45f : 0.7f);
        for (int i = -2; i <= 2; i++) {
            // The double modulo keeps the index non-negative: selected 0, i -2 and size 3 give (-2
            // % 3 + 3) % 3 = 1.
            int index = ((selected + i) % data.size() + data.size()) % data.size();
            float y = cy + i * h + offset;
            // Scale falls linearly from 1 at the centre to 0 at 2.5 rows away; a row one row off
            // gets 0.6, which gives text at 0.84 of max and alpha 185.
            float scale = Math.max(0f, 1 - Math.abs(y - cy) / (2.5f * h));
            paint.setTextSize(max * (0.6f + 0.4f * scale));
            paint.setColor(i == 0 ? 0xff2b8cf6 : 0xff333333);
            paint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting by half of ascent plus descent centres the glyphs vertically on y instead
            // of resting them on the baseline.
            canvas.drawText(data.get(index), cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
