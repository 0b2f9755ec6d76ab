package com.landalia.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The device time of the monitored video (its presentation time stamp), shown at the top of the
 * video; the second constructor value is the height of the strip it sits in.
 */
public class MoniterTimeTextview extends TextView {
    /**
     * SimpleDateFormat is not thread-safe, so setTime should only run on the UI thread. The time
     * is shown in the device's time zone.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public MoniterTimeTextview(Context context, int height) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setShadowLayer(2, 1, 1, Color.BLACK);
        // The strip is at least 20dp tall, even when the given height is smaller.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Math.max(height, BaseDialog.dp(context, 20)), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** The time stamp in milliseconds (values below 10^11 are taken as seconds). */
    public void setTime(long time) {
        // Seconds values stay below 10^11, while millisecond values are above it. Example:
        // 1700000000 is taken as seconds and becomes 1700000000000 ms.
        setText(format.format(new Date(time < 100000000000L ? time * 1000 : time)));
    }
}
