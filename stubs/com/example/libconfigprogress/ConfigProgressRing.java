// Stand-in for the maker's libconfigprogress module (not served): ConfigProgressRing, a ring with a percentage.
// Type 0 (timed): startProgress() runs 0 to 100 over the config's duration; setTargetProgress(target, code)
// makes it hurry to the target and then finish with that code. Type 1 (download): setProgress(value, max)
// sets it, and reaching max finishes with code 0.
package com.example.libconfigprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ConfigProgressRing extends View {
    private static final long STEP = 50;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ConfigProgress config = new ConfigProgress();
    private ProgressListener listener;
    private int type;
    private int target = -1;
    private int targetCode;
    private float exact;
    private boolean running;

    public ConfigProgressRing(Context context) {
        this(context, null);
    }

    public ConfigProgressRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressListner(ProgressListener listener) {
        this.listener = listener;
    }

    public void setProgrssType(int type) {
        this.type = type;
    }

    public int getProgress() {
        return config.progress;
    }

    public void setTargetProgress(int target, int resultCode) {
        this.target = target;
        this.targetCode = resultCode;
    }

    public void startProgress() {
        config.progress = 0;
        exact = 0;
        running = true;
        if (listener != null) {
            listener.onStart(config);
        }
        removeCallbacks(tick);
        postDelayed(tick, STEP);
        invalidate();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            float speed = 100f * STEP / Math.max(1, config.getDuratime());
            if (target >= 0) {
                speed = Math.max(speed, 100f * STEP / 1000);
            }
            exact = Math.min(target >= 0 ? target : 99, exact + speed);
            config.progress = (int) exact;
            invalidate();
            if (target >= 0 && config.progress >= target) {
                finish(targetCode);
            } else {
                postDelayed(this, STEP);
            }
        }
    };

    public void setProgress(int value, int max) {
        config.progress = max <= 0 ? 0 : (int) Math.min(100, value * 100L / max);
        invalidate();
        if (type == 1 && max > 0 && value >= max) {
            finish(0);
        }
    }

    private void finish(int code) {
        running = false;
        target = -1;
        if (listener != null) {
            listener.onFinish(config, code);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFF1E9FFF);
        canvas.drawArc(oval, -90, 360f * config.progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(Math.min(getWidth(), getHeight()) / 5f);
        canvas.drawText(config.progress + "%", getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
