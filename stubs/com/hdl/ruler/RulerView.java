// Stand-in for the com.hdl time-ruler library (not served): RulerView, a horizontal time ruler centred on the
// current time. Recorded TimeSlots are drawn as bars; dragging moves the time within its day (reporting the
// day edges), pinching zooms between 10 minutes and 24 hours across the view, and in select-area mode the two
// handles choose a download range of 1 to 10 minutes.
package com.hdl.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.hdl.ruler.bean.OnBarMoveListener;
import com.hdl.ruler.bean.OnSelectedTimeListener;
import com.hdl.ruler.bean.TimeSlot;
import com.hdl.ruler.bean.VideoType;
import com.hdl.ruler.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RulerView extends View {
    private static final long MINUTE = 60_000L;
    private static final long[] TICKS = {MINUTE, 5 * MINUTE, 10 * MINUTE, 30 * MINUTE, 60 * MINUTE, 120 * MINUTE, 240 * MINUTE};
    private static final long MIN_SELECT = MINUTE, MAX_SELECT = 10 * MINUTE;
    private static final int NONE = 0, RULER = 1, LEFT = 2, RIGHT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat labelFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final ScaleGestureDetector scaleDetector;
    private final float density;
    private List<TimeSlot> timeSlots = new ArrayList<>();
    private OnBarMoveListener barMoveListener;
    private OnSelectedTimeListener selectedTimeListener;
    private long currentTimeMillis = System.currentTimeMillis();
    private float msPerPx;
    private boolean selectTimeArea;
    private long selectStart;
    private long selectEnd;
    private int mode = NONE;
    private float lastX;
    private boolean moved;
    private boolean edgeReported;
    private boolean scaleLimitReported;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        barMoveListener = listener;
    }

    public void setOnSelectedTimeListener(OnSelectedTimeListener listener) {
        selectedTimeListener = listener;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
        invalidate();
    }

    public List<TimeSlot> getVedioTimeSlot() {
        return timeSlots;
    }

    public void setVedioTimeSlot(List<TimeSlot> timeSlots) {
        this.timeSlots = timeSlots == null ? new ArrayList<TimeSlot>() : timeSlots;
        invalidate();
    }

    public boolean isSelectTimeArea() {
        return selectTimeArea;
    }

    public void setSelectTimeArea(boolean selectTimeArea) {
        this.selectTimeArea = selectTimeArea;
        if (selectTimeArea) {
            selectStart = currentTimeMillis;
            selectEnd = currentTimeMillis + MIN_SELECT;
        }
        invalidate();
    }

    /** Stops the move in progress; the next touch starts a new one. */
    public void closeMove() {
        mode = NONE;
    }

    private float visibleSpan(long ms) {
        return getWidth() > 0 ? (float) ms / getWidth() : 1;
    }

    private float x(long time) {
        return getWidth() / 2f + (time - currentTimeMillis) / msPerPx;
    }

    private void zoom(float factor) {
        float min = visibleSpan(10 * MINUTE), max = visibleSpan(24 * 60 * MINUTE);
        float value = msPerPx / factor;
        if (value <= min || value >= max) {
            if (!scaleLimitReported && barMoveListener != null) {
                if (value >= max) {
                    barMoveListener.onMinScale();
                } else {
                    barMoveListener.onMaxScale();
                }
            }
            scaleLimitReported = true;
        }
        msPerPx = Math.max(min, Math.min(max, value));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (msPerPx == 0 || oldw == 0) {
            msPerPx = visibleSpan(2 * 60 * MINUTE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (msPerPx == 0) {
            msPerPx = visibleSpan(2 * 60 * MINUTE);
        }
        int w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        for (TimeSlot slot : timeSlots) {
            paint.setColor(slot.getVideoType() == VideoType.VIDEO_DEFAULT ? 0x884A90E2 : 0xFFFF9800);
            canvas.drawRect(Math.max(0, x(slot.getStartTime())), h * 0.45f, Math.min(w, x(slot.getEndTime())), h, paint);
        }
        long tick = TICKS[TICKS.length - 1];
        for (long t : TICKS) {
            if (t / msPerPx >= 60 * density) {
                tick = t;
                break;
            }
        }
        long dayStart = DateUtils.getDayStart(currentTimeMillis);
        long first = currentTimeMillis - (long) (w / 2f * msPerPx);
        paint.setColor(Color.GRAY);
        for (long t = dayStart + (first - dayStart) / tick * tick - tick; x(t) <= w; t += tick) {
            float tx = x(t);
            canvas.drawLine(tx, 0, tx, h * 0.25f, paint);
            canvas.drawText(labelFormat.format(new Date(t)), tx + 2 * density, h * 0.38f, paint);
        }
        if (selectTimeArea) {
            paint.setColor(0x441E9FFF);
            canvas.drawRect(x(selectStart), 0, x(selectEnd), h, paint);
            paint.setColor(0xFF1E9FFF);
            canvas.drawRect(x(selectStart) - 2 * density, 0, x(selectStart), h, paint);
            canvas.drawRect(x(selectEnd), 0, x(selectEnd) + 2 * density, h, paint);
        }
        paint.setColor(0xFF1E9FFF);
        canvas.drawRect(w / 2f - density, 0, w / 2f + density, h, paint);
    }

    private boolean inSlot(long time) {
        for (TimeSlot slot : timeSlots) {
            if (time >= slot.getStartTime() && time <= slot.getEndTime()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                moved = false;
                edgeReported = false;
                scaleLimitReported = false;
                float grab = 24 * density;
                if (selectTimeArea && Math.abs(event.getX() - x(selectStart)) < grab) {
                    mode = LEFT;
                } else if (selectTimeArea && Math.abs(event.getX() - x(selectEnd)) < grab) {
                    mode = RIGHT;
                } else {
                    mode = RULER;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                if (event.getPointerCount() > 1 || mode == NONE || dx == 0) {
                    return true;
                }
                moved = true;
                if (mode == RULER) {
                    moveRuler(dx);
                } else {
                    moveHandle(mode == LEFT, (long) (dx * msPerPx));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == RULER && moved && !selectTimeArea && barMoveListener != null) {
                    barMoveListener.onBarMoveFinish(inSlot(currentTimeMillis) ? currentTimeMillis : -1);
                }
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    private void moveRuler(float dx) {
        long dayStart = DateUtils.getDayStart(currentTimeMillis), dayEnd = DateUtils.getDayEnd(currentTimeMillis);
        long time = currentTimeMillis - (long) (dx * msPerPx);
        if (time < dayStart || time > dayEnd) {
            time = time < dayStart ? dayStart : dayEnd;
            if (!edgeReported && barMoveListener != null) {
                edgeReported = true;
                currentTimeMillis = time;
                if (time == dayStart) {
                    barMoveListener.onMoveExceedStartTime();
                } else {
                    barMoveListener.onMoveExceedEndTime();
                }
                mode = NONE;
                return;
            }
        }
        currentTimeMillis = time;
        if (barMoveListener != null) {
            barMoveListener.onBarMoving(currentTimeMillis);
        }
    }

    private void moveHandle(boolean left, long delta) {
        long start = left ? selectStart + delta : selectStart;
        long end = left ? selectEnd : selectEnd + delta;
        if (end - start > MAX_SELECT) {
            if (selectedTimeListener != null) {
                selectedTimeListener.onMaxTime();
            }
            return;
        }
        if (end - start < MIN_SELECT) {
            if (selectedTimeListener != null) {
                selectedTimeListener.onMinTime();
            }
            return;
        }
        selectStart = start;
        selectEnd = end;
        if (barMoveListener != null) {
            barMoveListener.onDragBar(left, left ? selectStart : selectEnd);
        }
        if (selectedTimeListener != null) {
            selectedTimeListener.onDragging(selectStart, selectEnd);
        }
    }
}
