/*
 * While State is the progress state, draws a spinning arc over the view and blanks the text.
 * Switching to the text state ends the redraw loop, because onDraw returns before it schedules
 * another frame. The arc's horizontal place comes from progressPosition and the padding, and its
 * radius is a fixed dp size.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A settings value: state 0 draws a turning arc while the value is loaded, state 1 shows the
 * text. The arc sits at the left (0), in the middle (1) or at the right (2) of the view.
 */
public class ProgressTextView extends TextView {
    public static final int State_progress = 0;
    public static final int State_text = 1;
    public int State = State_progress, progressPosition = 1;
    public boolean isNeedClickable = true;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float degree;

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(BaseDialog.dp(context, 2));
        arcPaint.setColor(0xff2b8cf6);
    }

    public void setModeStatde(int state, String text) {
        State = state;
        setText(state == State_progress ? "" : text);
        // A loading view never takes clicks; in the text state it takes them only when
        // isNeedClickable allows.
        setClickable(isNeedClickable && state != State_progress);
        invalidate();
    }

    public int getModeStatde() {
        return State;
    }

    public void setIsNeedClickable(boolean clickable) {
        isNeedClickable = clickable;
        // Applies at once in any state, so it can make a loading view clickable until the next
        // setModeStatde.
        setClickable(clickable);
    }

    public void setProgressPosition(int position) {
        progressPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (State != State_progress) return;
        float r = BaseDialog.dp(getContext(), 7), cy = getHeight() / 2f;
        // Any position other than 0 or 2 falls back to the centre.
        float cx = progressPosition == 0 ? getPaddingLeft() + r : progressPosition == 2 ? getWidth() - getPaddingRight() - r : getWidth() / 2f;
        rect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(rect, degree, 270, false, arcPaint);
        // Each frame turns the arc 10 degrees and asks for the next frame in 25 ms, so a full turn
        // takes 36 frames, about 0.9 s at best.
        degree = (degree + 10) % 360;
        postInvalidateDelayed(25);
    }
}
