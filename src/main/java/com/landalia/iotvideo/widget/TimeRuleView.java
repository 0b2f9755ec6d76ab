/*
 * Keeps one time value, currentMillis, and the scale level that sets how many seconds the width
 * spans. Both onDraw and the touch handling convert between pixels and seconds with
 * secondsPerPixel, so drawing and dragging always agree. Touch moves change either the time or the
 * selection end and report to one listener; the draw reads the span lists and the selection as
 * they stand.
 */
package com.landalia.iotvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.landalia.iotvideo.bean.local.PlaybackVideoData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The playback time ruler. Times are "ruler" seconds / milliseconds that already hold the zone
 * offset, so labels are formatted as UTC. The middle line is the current time; recorded spans are
 * drawn blue and alarm spans red below the ticks. Dragging moves the time (onScrollStart, onMoving,
 * then onScrollFinished, or onScrollCancel for a tap) and every change of the current second is
 * told with onTimeChanged. In select mode dragging instead stretches a clip from the current time,
 * at most 60 seconds (onSelectMax when reached), reported with onSelectTime on release.
 */
public class TimeRuleView extends View {
    /**
     * Seconds spanned by the full width at each scale level: level 0 shows 24 hours, level 5 shows
     * 10 minutes.
     */
    public static final int[] SCREEN_SECONDS = {86400, 21600, 7200, 3600, 1200, 600};
    public static final int MAX_SELECT_SECONDS = 60;
    public long currentMillis;
    /**
     * Starts at level 3, so the width shows one hour.
     */
    public int scaleLevel = 3;
    /**
     * moved becomes true once a gesture has passed the 8-pixel drag threshold; release uses it to
     * tell a drag from a tap.
     */
    public boolean isSelect, isSDCardTime = true, moved;
    /**
     * Selection bounds in whole seconds; selectEnd is never below selectStart.
     */
    public int selectStart, selectEnd;
    public List<PlaybackVideoData> timePartList = new ArrayList<>(), alarmPartList = new ArrayList<>();
    public OnTimeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * lastX is the previous touch x, dragged the total absolute pixels of this gesture, and
     * pendingSeconds the fraction of a second still waiting to be applied.
     */
    private float lastX, dragged, pendingSeconds;

    public TimeRuleView(Context context) {
        this(context, null);
    }

    public TimeRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    public void setCurrentMillisTime(long millis) {
        int old = getCurrentTime();
        currentMillis = millis;
        // onTimeChanged fires only when the whole second changes, with position always 0; changes
        // within the same second only redraw.
        if (old != getCurrentTime() && listener != null) listener.onTimeChanged(getCurrentTime(), 0);
        invalidate();
    }

    public long getCurrentMillisTime() {
        return currentMillis;
    }

    public int getCurrentTime() {
        return (int) (currentMillis / 1000);
    }

    public void setScaleLevel(int level) {
        // Out-of-range levels are clamped: 9 becomes 5 and -1 becomes 0.
        scaleLevel = Math.max(0, Math.min(SCREEN_SECONDS.length - 1, level));
        invalidate();
    }

    public void setIsSDCardTime(boolean isSDCardTime) {
        this.isSDCardTime = isSDCardTime;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
        // Each call starts an empty selection at the current second, whether select mode is turned
        // on or off.
        selectStart = selectEnd = getCurrentTime();
        invalidate();
    }

    public boolean isSelectArea() {
        return isSelect;
    }

    public void setTimePartList(List<PlaybackVideoData> list) {
        // A null list becomes an empty one, so onDraw never needs a null check.
        timePartList = list == null ? new ArrayList<>() : list;
        invalidate();
    }

    public void setAlarmPartList(List<PlaybackVideoData> list) {
        alarmPartList = list == null ? new ArrayList<>() : list;
        invalidate();
    }

    private float secondsPerPixel() {
        // Before layout the width is 0 and is counted as 1. At level 3 on a 1080 px view, 3600 /
        // 1080 ≈ 3.33 seconds per pixel.
        return SCREEN_SECONDS[scaleLevel] / (float) Math.max(1, getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragged = 0;
                pendingSeconds = 0;
                moved = false;
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!isSelect && listener != null) listener.onScrollStart();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                dragged += Math.abs(dx);
                // Until the gesture has covered 8 pixels in total, its moves are dropped and not
                // applied later.
                if (dragged < 8) break;
                moved = true;
                // Fractions are carried over between moves. At 3.33 s/px, a 1 px move adds 3.33,
                // applies 3 seconds and keeps 0.33 for the next move.
                pendingSeconds += dx * secondsPerPixel();
                int seconds = (int) pendingSeconds;
                pendingSeconds -= seconds;
                if (isSelect) {
                    // Dragging left gives negative seconds and lengthens the selection; dragging
                    // right shortens it, but never below selectStart.
                    selectEnd = Math.max(selectStart, selectEnd - seconds);
                    // Past 60 seconds the end is held at start + 60, and onSelectMax fires on
                    // every move that tries to go beyond it.
                    if (selectEnd - selectStart > MAX_SELECT_SECONDS) {
                        selectEnd = selectStart + MAX_SELECT_SECONDS;
                        if (listener != null) listener.onSelectMax();
                    }
                    invalidate();
                } else {
                    // A drag to the right moves the time earlier, so the ruler follows the finger.
                    setCurrentMillisTime(currentMillis - seconds * 1000L);
                    if (listener != null) listener.onMoving(getCurrentTime(), true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener == null) break;
                if (isSelect) {
                    // The clip is reported in milliseconds; a tap in select mode reports nothing.
                    if (moved) listener.onSelectTime(selectStart * 1000L, selectEnd * 1000L);
                } else if (moved) {
                    // Start and end are both the second the drag stopped on.
                    listener.onScrollFinished(getCurrentTime(), getCurrentTime(), true);
                } else {
                    listener.onScrollCancel();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), cx = w / 2f, spp = secondsPerPixel();
        int now = getCurrentTime();
        paint.setColor(0xff2b8cf6);
        drawParts(canvas, timePartList, now, cx, spp, h);
        paint.setColor(0xfff44336);
        drawParts(canvas, alarmPartList, now, cx, spp, h);
        if (isSelect) {
            paint.setColor(0x552b8cf6);
            // The selection's seconds are turned into x positions around the middle line, the same
            // way the spans are.
            canvas.drawRect(cx + (selectStart - now) / spp, 0, cx + (selectEnd - now) / spp, h, paint);
        }
        // A tick every twelfth of the screen span, with every second tick labelled: at level 3,
        // ticks fall every 300 s and labels every 10 minutes.
        int step = SCREEN_SECONDS[scaleLevel] / 12;
        // The first tick is the left edge's second rounded down to a multiple of step.
        long first = (long) (now - cx * spp) / step * step;
        paint.setColor(0xff999999);
        paint.setTextSize(h / 6);
        // The loop runs one step past the right edge, so the last partial tick is drawn.
        for (long t = first; t <= now + cx * spp + step; t += step) {
            float x = cx + (t - now) / spp;
            boolean major = (t / step) % 2 == 0;
            canvas.drawLine(x, 0, x, h * (major ? 0.3f : 0.15f), paint);
            if (major) canvas.drawText(format.format(t * 1000L), x, h * 0.5f, paint);
        }
        // The middle line is drawn last, so it stays above the spans and ticks.
        paint.setColor(0xfff44336);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        canvas.drawLine(cx, 0, cx, h, paint);
        // The stroke width is reset, so the next frame's ticks are drawn at the default width.
        paint.setStrokeWidth(0);
    }

    private void drawParts(Canvas canvas, List<PlaybackVideoData> parts, int now, float cx, float spp, float h) {
        for (PlaybackVideoData d : parts) {
            // Spans fill the lower 40 % of the height; startClock and endClock are seconds on the
            // same scale as now.
            canvas.drawRect(cx + (d.startClock - now) / spp, h * 0.6f, cx + (d.endClock - now) / spp, h, paint);
        }
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(int currentSecond, int position);

        void onMoving(int currentSecond, boolean isMoving);

        void onScrollStart();

        void onScrollFinished(int startSecond, int endSecond, boolean isMoving);

        void onScrollCancel();

        void onSelectTime(long startMillis, long endMillis);

        void onSelectMax();
    }
}
