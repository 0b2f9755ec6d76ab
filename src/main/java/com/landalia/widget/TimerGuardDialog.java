/*
 * Shows a dialog with four scroll pickers for a start and an end time, each given as hour and
 * minute. The constructor stores the caller's values, where -1 means unset, and initUI fills the
 * pickers, replaces unset values with 08:00 to 18:00 and preselects them. Each picker's select
 * listener writes its value back into the matching field. OK dismisses and passes the four current
 * values to OnBtnClickListener.onRightClick; cancel dismisses and calls onLeftClick.
 */
package com.landalia.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.hdl.a.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TimerGuardDialog extends BaseDialog {

    public static final String TAG = "TimerGuardDialog";

    public PickView sHour;
    public PickView sMinute;
    public PickView eHour;
    public PickView eMinute;

    /**
     * The selected values; -1 from the caller means no value yet and is replaced by a default in
     * initUI.
     */
    public int currentStartHour;
    public int currentEndHour;
    public int currentStartMinute;
    public int currentEndMinute;

    public TextView left_btn;
    public TextView right_btn;

    public OnBtnClickListener listener;

    public TimerGuardDialog(Context context, int currentStartHour, int currentStartMinute, int currentEndHour, int currentEndMinute) {
        this(context, R.style.Base_Dialog, currentStartHour, currentStartMinute, currentEndHour, currentEndMinute);
    }

    public TimerGuardDialog(Context context, int themeResId, int currentStartHour, int currentStartMinute, int currentEndHour, int currentEndMinute) {
        super(context, themeResId);

        // The layout must be set and the fields assigned before initUI, which looks up the pickers
        // and reads these values.
        setContentView(R.layout.dialog_timer_guard);
        this.currentStartHour = currentStartHour;
        this.currentEndHour = currentEndHour;
        this.currentStartMinute = currentStartMinute;
        this.currentEndMinute = currentEndMinute;
        initUI();
    }

    private void initUI() {

        sHour = findViewById(R.id.pv_start_hour);
        sMinute = findViewById(R.id.pv_start_minute);
        eHour = findViewById(R.id.pv_end_hour);
        eMinute = findViewById(R.id.pv_end_minute);
        List<String> hours = new ArrayList<>();
        List<String> hours2 = new ArrayList<>();
        List<String> minutes = new ArrayList<>();
        List<String> minutes2 = new ArrayList<>();
        // Labels are zero-padded to two digits, e.g. 5 becomes "05", giving 00–23 and 00–59; each
        // picker gets its own list instance.
        for (int i = 0; i < 24; i++) {
            hours.add(i < 10 ? "0" + i : "" + i);
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(i < 10 ? "0" + i : "" + i);
        }
        for (int i = 0; i < 24; i++) {
            hours2.add(i < 10 ? "0" + i : "" + i);
        }
        for (int i = 0; i < 60; i++) {
            minutes2.add(i < 10 ? "0" + i : "" + i);
        }
        sHour.setData(hours2);
        // Defaults when unset: start 08:00, end 18:00.
        if (this.currentStartHour == -1) {
            this.currentStartHour = 8;
        }
        // For hours and minutes in 0–59 the byte cast keeps the value unchanged, as a byte holds
        // up to 127.
        sHour.setSelected((byte) this.currentStartHour);
        sMinute.setData(minutes2);
        if (this.currentStartMinute == -1) {
            this.currentStartMinute = 00;
        }
        sMinute.setSelected((byte) this.currentStartMinute);
        eHour.setData(hours);
        if (this.currentEndHour == -1) {
            this.currentEndHour = 18;
        }
        eHour.setSelected((byte) this.currentEndHour);
        eMinute.setData(minutes);
        if (this.currentEndMinute == -1) {
            this.currentEndMinute = 0;
        }
        eMinute.setSelected((byte) this.currentEndMinute);

        LogUtil.l("currentStartHour" + currentStartHour + "," + currentStartMinute + "," + currentEndHour + ", " + currentEndMinute);
        // Each listener parses the picked label back to a number; Byte.parseByte reads "08" as
        // decimal 8, so the zero padding does no harm.
        sHour.setOnSelectListener(new PickView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                Log.d(TAG, "sHour text = " + text);
                currentStartHour = Byte.parseByte(text);
            }
        });
        eHour.setOnSelectListener(new PickView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                Log.d(TAG, "eHour text = " + text);
                currentEndHour = Byte.parseByte(text);
            }
        });
        sMinute.setOnSelectListener(new PickView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                Log.d(TAG, "sMinute text = " + text);
                currentStartMinute = Byte.parseByte(text);
            }
        });
        eMinute.setOnSelectListener(new PickView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                Log.d(TAG, "eMinute text = " + text);
                currentEndMinute = Byte.parseByte(text);
            }
        });
        left_btn = findViewById(R.id.btn_cancel);
        right_btn = findViewById(R.id.btn_ok);
        // Cancel only dismisses and notifies; the picked values are not passed on.
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // OK dismisses and hands over the four current values, which are either the
                // defaults or the last selection made on each picker.
                dismiss();
                if (listener != null) {
                    listener.onRightClick(currentStartHour, currentStartMinute, currentEndHour, currentEndMinute);
                    LogUtil.l("currentStartHour" + currentStartHour + "," + currentStartMinute + "," + currentEndHour + ", " + currentEndMinute);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {
        void onLeftClick();

        void onRightClick(int sHour, int sMinute, int eHour, int eMinute);
    }
}
