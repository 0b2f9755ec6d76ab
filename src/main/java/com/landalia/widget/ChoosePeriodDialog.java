/*
 * Lets the user pick one of five period strings in a PickView, then reports the chosen text and
 * closes when the save view is tapped. initUI runs from the constructor: it fills the picker,
 * preselects index 2 and keeps selectedTxt in step with the picker's onSelect. onClick hands
 * selectedTxt to the listener if one is set. The title can be set from a String, a span or a
 * string resource.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cydara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChoosePeriodDialog extends BaseDialog implements View.OnClickListener {
    public Context context;
    public TextView tv_title, tv_save;
    public String title;
    public PickView pickview_period;
    public ChoosePeriodListener choosePeriodListener;
    public List<String> periods;
    public String selectedTxt;

    public interface ChoosePeriodListener {
        void onItemClick(String period);
    }

    public ChoosePeriodDialog(Context context) {
        this(context, R.style.dialog);
    }

    public ChoosePeriodDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.dialog_choose_period);
        initUI();
    }

    public ChoosePeriodListener getChoosePeriodListener() {
        return choosePeriodListener;
    }

    public void initUI() {
        tv_title = findViewById(R.id.title);
        tv_save = findViewById(R.id.tv_save);
        pickview_period = findViewById(R.id.pickview_period);
        pickview_period.setTextMode(1);

        // The order of these additions fixes the picker positions, so index 2 below is the third
        // entry added.
        periods = new ArrayList<>();
        periods.add(context.getString(R.string.period_ten_minutes));
        periods.add(context.getString(R.string.period_thirty_minutes));
        periods.add(context.getString(R.string.period_ten_seconds));
        periods.add(context.getString(R.string.period_one_minute));
        periods.add(context.getString(R.string.period_five_minutes));

        pickview_period.setData(periods);
        // selectedTxt starts as the entry the picker shows. It changes only when onSelect fires,
        // so a save without scrolling reports this initial value.
        pickview_period.setSelected(2);
        selectedTxt = periods.get(2);

        pickview_period.setOnSelectListener(new PickView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedTxt = text;
            }
        });

        tv_save.setOnClickListener(this);
    }

    /**
     * This replaces only the picker's data. periods and selectedTxt keep their initUI values, so a
     * save before any scroll still reports the third entry of the built-in list.
     */
    public void setPickData(List<String> pickData) {
        pickview_period.setData(pickData);
    }

    public void setTitle(String title) {
        // Only this overload stores the title field. The span and resource overloads change the
        // view alone.
        this.title = title;
        tv_title.setText(title);
    }

    public void setTitle(SpannableStringBuilder title) {
        tv_title.setText(title);
    }

    @Override
    public void setTitle(int stringRes) {
        tv_title.setText(stringRes);
    }

    /**
     * Affects only the alignment of the title text, not the dialog window.
     */
    public void setGravity(int gravity) {
        tv_title.setGravity(gravity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setChoosePeriodListener(ChoosePeriodListener choosePeriodListener) {
        this.choosePeriodListener = choosePeriodListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only tv_save is registered with this listener. Tracking at the end still runs for any
        // view passed in.
        if (v.getId() == R.id.tv_save) {
            if (choosePeriodListener != null) {
                choosePeriodListener.onItemClick(selectedTxt);
            }
            // The dialog closes after the callback, and it closes even when no listener is set.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
