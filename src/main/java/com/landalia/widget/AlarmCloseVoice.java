/*
 * Draws a round speaker-with-slash button and passes clicks to a listener with the stored device
 * id and alarm count, ignoring clicks while loading. startLoading turns on a turning arc that
 * schedules its own redraws until setState stores a new count and ends loading. A red badge with
 * the count shows only when not loading and the count is above one. The view makes its own 56dp
 * FrameLayout params with 12dp top and right margins.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Round "close the alarm sound" button shown over the video of an alarming device: a speaker with
 * a slash, the alarm count in a badge, and a turning arc while the close command is sent. A click
 * calls the close listener with the device id and the state.
 */
public class AlarmCloseVoice extends View {
    public String contactId;
    public int state;
    public boolean loading;
    public closeClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float angle;

    public AlarmCloseVoice(Context context, String contactId) {
        super(context);
        this.contactId = contactId;
        int size = BaseDialog.dp(context, 56);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.rightMargin = BaseDialog.dp(context, 12);
        lp.topMargin = BaseDialog.dp(context, 12);
        setLayoutParams(lp);
        // The fields are read at click time, so the listener gets the latest setState value. The
        // loading flag blocks repeat clicks while the close command is being sent.
        setOnClickListener(v -> {
            if (listener != null && !loading) listener.onclose(this.contactId, state);
        });
    }

    public void setcloseClickListener(closeClickListener listener) {
        this.listener = listener;
    }

    /** The alarm count (0: the sound is off). */
    public void setState(int state) {
        this.state = state;
        loading = false;
        invalidate();
    }

    public void startLoading() {
        loading = true;
        invalidate();
    }

    /** Moves the button down, clear of the control list. */
    public void setMargin() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Does nothing when the current params carry no margins.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = BaseDialog.dp(getContext(), 72);
            setLayoutParams(lp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawCircle(w / 2, h / 2, r, paint);
        paint.setColor(Color.WHITE);
        // u is a quarter of the radius. The speaker body and the slash are laid out in multiples
        // of it, so the icon scales with the view.
        float u = r / 4;
        path.reset();
        path.moveTo(w / 2 - 2 * u, h / 2 - u);
        path.lineTo(w / 2 - u, h / 2 - u);
        path.lineTo(w / 2 + u, h / 2 - 2 * u);
        path.lineTo(w / 2 + u, h / 2 + 2 * u);
        path.lineTo(w / 2 - u, h / 2 + u);
        path.lineTo(w / 2 - 2 * u, h / 2 + u);
        path.close();
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(u / 3);
        canvas.drawLine(w / 2 - 2 * u, h / 2 - 2 * u, w / 2 + 2 * u, h / 2 + 2 * u, paint);
        if (loading) {
            paint.setStyle(Paint.Style.STROKE);
            rect.set(w / 2 - r + u / 3, h / 2 - r + u / 3, w / 2 + r - u / 3, h / 2 + r - u / 3);
            // A 90-degree arc from the current angle. Each frame moves it 12 degrees, so one turn
            // takes 30 frames, about 0.9 s at the 30 ms delay.
            canvas.drawArc(rect, angle, 90, false, paint);
            angle = (angle + 12) % 360;
            // This self-scheduled redraw keeps the arc turning and stops once loading is false.
            postInvalidateDelayed(30);
        } else if (state > 1) {
            paint.setColor(Color.RED);
            canvas.drawCircle(w - u, u, u, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(u * 1.4f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(state), w - u, u * 1.5f, paint);
        }
    }

    public interface closeClickListener {
        void onclose(String contactId, int state);
    }
}
