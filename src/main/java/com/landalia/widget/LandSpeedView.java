/*
 * Builds one tappable row per entry of SPEEDS in array order, so child i stands for SPEEDS[i].
 * setSpeed recolours the rows by that index match. A tap first marks its speed, then notifies
 * every registered callback in the order they were added.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The play-speed list of the landscape playback screen (1x, 2x, 4x, 8x): the current speed is
 * highlighted and a tap reports the chosen speed to the callbacks.
 */
public class LandSpeedView extends LinearLayout {
    public static final int[] SPEEDS = {1, 2, 4, 8};
    public final java.util.List<OnSpeedCallBack> callBacks = new java.util.ArrayList<>();
    public int speed = 1;

    public LandSpeedView(Context context) {
        this(context, null);
    }

    public LandSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xcc000000);
        for (int s : SPEEDS) {
            TextView item = new TextView(context);
            item.setText(s + "X");
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, BaseDialog.dp(context, 14), 0, BaseDialog.dp(context, 14));
            // Each row captures its own speed s, so the 4X row always reports 4.
            item.setOnClickListener(v -> {
                // Highlighting comes before the callbacks, so they already see the new speed
                // field.
                setSpeed(s);
                for (OnSpeedCallBack c : callBacks) c.onSpeed(s);
            });
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Must run after the loop, because setSpeed reads the child rows.
        setSpeed(1);
    }

    public void addSpeedCallback(OnSpeedCallBack callBack) {
        callBacks.add(callBack);
    }

    /**
     * Only highlights; calling it from code notifies no callback. A value not in SPEEDS leaves
     * every row white.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
        for (int i = 0; i < SPEEDS.length; i++) {
            ((TextView) getChildAt(i)).setTextColor(SPEEDS[i] == speed ? 0xff2b8cf6 : Color.WHITE);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public interface OnSpeedCallBack {
        void onSpeed(int speed);
    }
}
