package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Recording status over the video: a blinking red dot and the time since startLoading while
 * recording (state 2), a plain dot otherwise. The type (channel or screen orientation) is kept as
 * given; the last constructor value is kept in flag.
 */
public class VideoStatusView extends View {
    public int type, state, flag;
    public long startTime;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideoStatusView(Context context, int type, int state) {
        this(context, type, state, 0);
    }

    public VideoStatusView(Context context, int type, int state, int flag) {
        super(context);
        this.type = type;
        this.state = state;
        this.flag = flag;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(BaseDialog.dp(context, 96), BaseDialog.dp(context, 28), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = BaseDialog.dp(context, 12);
        setLayoutParams(lp);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    /** Restarts the time and the blinking. */
    public void startLoading() {
        startTime = SystemClock.elapsedRealtime();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(0x66000000);
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, paint);
        // elapsedRealtime is not moved by changes to the wall clock, so the shown time only counts
        // up.
        long sec = (SystemClock.elapsedRealtime() - startTime) / 1000;
        // In state 2 the dot is hidden in odd seconds, so it blinks once every 2 s; other states
        // keep it steady red.
        paint.setColor(state == 2 && sec % 2 == 1 ? Color.TRANSPARENT : Color.RED);
        canvas.drawCircle(h / 2, h / 2, h / 6, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 2);
        // Minutes are not wrapped into hours: 125 s shows "02:05" and 3725 s shows "62:05".
        canvas.drawText(String.format("%02d:%02d", sec / 60, sec % 60), h, h * 0.68f, paint);
        // Redraws every 500 ms while visible so the blink and the seconds stay current; a hidden
        // view stops the loop until it draws again.
        if (getVisibility() == VISIBLE) postInvalidateDelayed(500);
    }
}
