/*
 * Shows a four-option dialog built from the dialog_hand_add layout and turns each option tap into
 * an integer code passed to one listener. The constructors set the content view and then wire all
 * four text views to this dialog's own click handler. That handler maps the tapped view's id to a
 * code and forwards it only when a listener has been set. The dialog never dismisses itself, so
 * closing it on any choice, including cancel, is up to the listener.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HandAddDialog extends Dialog implements View.OnClickListener {

    public TextView smartAddTv;
    public TextView hotSpotTv;
    public TextView lineAddTv;
    public TextView cancelTv;
    /**
     * Public and also set through setOnAddTypeListener; while it is null, taps are still tracked
     * but no code is forwarded.
     */
    public OnAddTypeListener listener;

    public HandAddDialog(@NonNull Context context) {
        this(context, R.style.hand_add);
    }

    public HandAddDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_hand_add);
        init();
    }

    /**
     * Must run after setContentView, which the constructor ensures; before that findViewById
     * returns null and the setOnClickListener calls would throw.
     */
    private void init() {
        smartAddTv = findViewById(R.id.smart_add);
        hotSpotTv = findViewById(R.id.hotspot_add);
        lineAddTv = findViewById(R.id.line_add);
        cancelTv = findViewById(R.id.cancel);

        smartAddTv.setOnClickListener(this);
        hotSpotTv.setOnClickListener(this);
        lineAddTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The id picks the code: smart_add gives 0, hotspot_add 1, line_add 101 and cancel 1001,
        // while any other id forwards nothing.
        int id = v.getId();
        if (id == R.id.smart_add) {
            if (listener != null) {
                listener.onTypeClick(0);
            }
        } else if (id == R.id.hotspot_add) {
            if (listener != null) {
                listener.onTypeClick(1);
            }
        } else if (id == R.id.line_add) {
            if (listener != null) {
                listener.onTypeClick(101);
            }
        } else if (id == R.id.cancel) {
            if (listener != null) {
                listener.onTypeClick(1001);
            }
        }
        // Runs for every click, forwarded or not, so the analytics helper records each tap.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnAddTypeListener(OnAddTypeListener listener) {
        this.listener = listener;
    }

    public interface OnAddTypeListener {
        void onTypeClick(int type);
    }
}
