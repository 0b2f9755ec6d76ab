package com.landalia.widget.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.data.Contact;

/**
 * The display-mode bar of a panorama recording: five display modes (0 to 4) and a last button
 * that switches the bar between choosing the display mode (type 0) and direction control
 * (type 1). A mode tap reports (mode, type); the switch button reports onControlClick.
 */
public class MonitorPanImConView extends MonitorPanView {
    /**
     * Modes are children 0 to 4; child MODES (5) is the switch button.
     */
    public static final int MODES = 5;
    public Contact contact;
    public int type;
    /**
     * Mode 1 (the label "2") is marked until a mode is tapped.
     */
    public int checked = 1;

    public MonitorPanImConView(Context context, Contact contact, int showType) {
        super(context);
        this.contact = contact;
        setBackgroundColor(0x99000000);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        for (int i = 0; i <= MODES; i++) {
            final int mode = i;
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setText(i < MODES ? String.valueOf(i + 1) : "\u21c4");
            item.setOnClickListener(v -> {
                // With no listener a tap neither changes the mark nor switches the bar.
                if (listner == null) return;
                if (mode == MODES) {
                    listner.onControlClick(this, v);
                } else {
                    checked = mode;
                    refresh();
                    listner.onItemClick(v, mode, type);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            // In direction control (type 1) no mode is marked and the mode buttons are disabled,
            // so only the switch button takes taps.
            item.setTextColor(i == checked && type == 0 ? 0xff2b8cf6 : Color.WHITE);
            if (i < MODES) item.setEnabled(type == 0);
        }
    }

    /** Switches between display-mode choice and direction control. */
    public void changeControl() {
        // Toggles 0 and 1; the marked mode is kept and shows again on return to type 0.
        type = type == 0 ? 1 : 0;
        refresh();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dissMiss() {
        setVisibility(GONE);
    }
}
