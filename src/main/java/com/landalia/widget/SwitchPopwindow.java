package com.landalia.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landalia.entity.Sensor;

import java.util.List;

/**
 * The sensors / switches of a device in a column: a row per sensor with its number and a lamp
 * indicator (lit for states 1 and 3). Until getSensored(1) reports the list as received, a spinner
 * shows. A tap on a row reports its position and sensor.
 */
public class SwitchPopwindow extends BasePopWindow {
    public Context context;
    public List<Sensor> sensors;
    public LinearLayout list;
    public ProgressBar progress;
    public OnSwitchListner listner;

    public SwitchPopwindow(Context context, int width, List<Sensor> sensors) {
        super(context);
        this.context = context;
        this.sensors = sensors;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xcc000000);
        progress = new ProgressBar(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Rows are built once from the list given here. A null list gives no rows, and later
        // changes to the list's size add or remove none.
        for (int i = 0; sensors != null && i < sensors.size(); i++) {
            final int position = i;
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setTextColor(0xffffffff);
            row.setText(String.valueOf(i + 1));
            int pad = BaseDialog.dp(context, 12);
            row.setPadding(pad, pad, pad, pad);
            row.setCompoundDrawablePadding(pad);
            row.setOnClickListener(v -> {
                // The sensor is read from the list at click time, so a replaced element at that
                // position is the one reported.
                if (listner != null) listner.onSwitchClick(position, this.sensors.get(position));
            });
            list.addView(row);
            updataswitch(i);
        }
        root.addView(progress);
        root.addView(list);
        setContentView(root);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spinner shows until getSensored(1) is called.
        getSensored(0);
    }

    /** 1: the sensor list is received, show it; otherwise show the spinner. */
    public void getSensored(int state) {
        progress.setVisibility(state == 1 ? android.view.View.GONE : android.view.View.VISIBLE);
        list.setVisibility(state == 1 ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** Redraws the row of the sensor at position with its current lamp state. */
    public void updataswitch(int position) {
        // Positions without a row are ignored, including any beyond the rows built in the
        // constructor.
        if (sensors == null || position < 0 || position >= sensors.size() || position >= list.getChildCount()) return;
        int state = sensors.get(position).getLampState();
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        int size = BaseDialog.dp(context, 10);
        dot.setSize(size, size);
        // setCompoundDrawables draws the dot at its own bounds, so without setBounds it would have
        // no size.
        dot.setBounds(0, 0, size, size);
        // States 1 and 3 light the dot green; any other state shows it grey.
        dot.setColor(state == 1 || state == 3 ? 0xff4caf50 : 0xff9e9e9e);
        ((TextView) list.getChildAt(position)).setCompoundDrawables(null, null, dot, null);
    }

    public void setOnSwitchListner(OnSwitchListner listner) {
        this.listner = listner;
    }

    public interface OnSwitchListner {
        void onSwitchClick(int position, Sensor sensor);
    }
}
