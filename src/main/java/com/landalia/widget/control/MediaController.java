/*
 * One row of three equal-width labels. check keeps the checked index and the label colours in
 * step, and every tap, the constructor and refreshProgress go through it. A tapped label is marked
 * before the listener is called, and also when no listener is set.
 */
package com.landalia.widget.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The play-speed bar of the video viewer: slower (0.5x), normal (1x) and faster (2x). A tap marks
 * the chosen speed and tells the speed listener; refreshProgress marks normal speed again (the
 * player starts over at normal speed).
 */
public class MediaController extends LinearLayout {
    public static final String[] LABELS = {"0.5X", "1X", "2X"};
    public OnClickSpeedAdjustListener listener;
    public int checked = 1;

    public MediaController(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        for (int i = 0; i < LABELS.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setGravity(Gravity.CENTER);
            // Ten dp converted through the display density, so the padding has the same physical
            // size on every screen.
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                check(index);
                if (listener == null) return;
                // Calls follow the position in LABELS: 0 is slower, 1 normal, 2 faster, so
                // reordering LABELS changes which call each label makes.
                if (index == 0) listener.onClickSlower();
                else if (index == 1) listener.onClickNormal();
                else listener.onClickFaster();
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Must run after all labels are added, because check colours only the children that
        // already exist.
        check(1);
    }

    private void check(int index) {
        checked = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? 0xff2b8cf6 : Color.WHITE);
        }
    }

    public void refreshProgress() {
        // Only the highlight returns to 1X; no listener is called, so nothing here changes the
        // player's speed.
        check(1);
    }

    public void setOnClickSpeedAdjustListener(OnClickSpeedAdjustListener listener) {
        this.listener = listener;
    }

    public interface OnClickSpeedAdjustListener {
        void onClickNormal();

        void onClickFaster();

        void onClickSlower();
    }
}
