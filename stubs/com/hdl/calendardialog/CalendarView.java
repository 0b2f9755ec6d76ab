// Stand-in for the com.hdl calendar-dialog library (not served): CalendarView, a month grid with month
// paging (optionally not past the current month); marked days get a dot, tapping a day reports it (marked or not), and the button bar under it gives
// Today, Cancel and OK (OK passes hour and minute -1: this stand-in has no time picker).
package com.hdl.calendardialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarView extends LinearLayout {
    private final Calendar month = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final List<Long> markDays = new ArrayList<>();
    private final TextView title;
    private final LinearLayout buttonBar;
    private final MonthGrid grid;
    private OnCalendarClickListener listener;
    private boolean limitMonth;

    public abstract static class OnCalendarClickListener {
        public void onDayClick(Calendar calendar) {
        }

        public void onDayNotMarkClick(Calendar calendar) {
        }

        public void onTodayClick() {
        }

        public void onCalendarButtonConfirm(byte hour, byte minute, Calendar calendar) {
        }

        public void onCalendarButtonCancel() {
        }
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(button("<", v -> page(-1)));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(button(">", v -> page(1)));
        addView(header);
        grid = new MonthGrid(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (240 * getResources().getDisplayMetrics().density)));
        buttonBar = new LinearLayout(context);
        buttonBar.addView(button("Today", v -> {
            setSelectedDay(System.currentTimeMillis());
            if (listener != null) {
                listener.onTodayClick();
            }
        }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttonBar.addView(button("Cancel", v -> {
            if (listener != null) {
                listener.onCalendarButtonCancel();
            }
        }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttonBar.addView(button("OK", v -> {
            if (listener != null) {
                listener.onCalendarButtonConfirm((byte) -1, (byte) -1, (Calendar) selected.clone());
            }
        }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttonBar);
        updateTitle();
    }

    private TextView button(String text, OnClickListener l) {
        TextView b = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        b.setGravity(Gravity.CENTER);
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }

    private void page(int delta) {
        Calendar next = (Calendar) month.clone();
        next.add(Calendar.MONTH, delta);
        if (limitMonth && delta > 0 && next.after(Calendar.getInstance())) {
            return;
        }
        month.add(Calendar.MONTH, delta);
        updateTitle();
    }

    private void updateTitle() {
        month.set(Calendar.DAY_OF_MONTH, 1);
        title.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(month.getTime()));
        grid.invalidate();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedDay(long millis) {
        selected.setTimeInMillis(millis);
        month.setTimeInMillis(millis);
        updateTitle();
    }

    public void setMarkDays(List<Long> days) {
        markDays.clear();
        if (days != null) {
            markDays.addAll(days);
        }
        grid.invalidate();
    }

    public void clearMarkDays() {
        markDays.clear();
        grid.invalidate();
    }

    /** true: months after the current one cannot be paged to. */
    public void setLimitMonth(boolean limitMonth) {
        this.limitMonth = limitMonth;
    }

    public void setButtonBarVisible(boolean visible) {
        buttonBar.setVisibility(visible ? VISIBLE : GONE);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private boolean isMarked(Calendar day) {
        Calendar c = Calendar.getInstance();
        for (Long mark : markDays) {
            c.setTimeInMillis(mark);
            if (sameDay(c, day)) {
                return true;
            }
        }
        return false;
    }

    private class MonthGrid extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MonthGrid(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        }

        private Calendar dayAt(int cell) {
            Calendar c = (Calendar) month.clone();
            c.add(Calendar.DAY_OF_MONTH, cell - (c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
            return c;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cw = getWidth() / 7f, ch = getHeight() / 6f;
            for (int cell = 0; cell < 42; cell++) {
                Calendar day = dayAt(cell);
                float cx = (cell % 7 + 0.5f) * cw, cy = (cell / 7 + 0.5f) * ch;
                boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                if (sameDay(day, selected)) {
                    paint.setColor(0xFF1E9FFF);
                    canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.4f, paint);
                }
                paint.setColor(sameDay(day, selected) ? Color.WHITE : inMonth ? Color.DKGRAY : Color.LTGRAY);
                canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
                if (isMarked(day)) {
                    paint.setColor(0xFFFF9800);
                    canvas.drawCircle(cx, cy + ch * 0.3f, 3 * getResources().getDisplayMetrics().density, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int cell = (int) (event.getY() / (getHeight() / 6f)) * 7 + (int) (event.getX() / (getWidth() / 7f));
                Calendar day = dayAt(Math.max(0, Math.min(41, cell)));
                selected.setTimeInMillis(day.getTimeInMillis());
                invalidate();
                if (listener != null) {
                    if (isMarked(day)) {
                        listener.onDayClick((Calendar) day.clone());
                    } else {
                        listener.onDayNotMarkClick((Calendar) day.clone());
                    }
                }
            }
            return true;
        }
    }
}
