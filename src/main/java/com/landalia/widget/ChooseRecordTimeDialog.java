/*
 * Dialog for choosing a recording length in whole minutes from a radio group, reporting it as
 * seconds in a string. initView labels each radio button by its position and wires the listeners.
 * The group listener records the checked label, and confirm maps that label back to its position
 * to compute the seconds value.
 */
package com.landalia.widget;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ChooseRecordTimeDialog extends BaseDialog {
    public RadioGroup rgRecordTime;
    public TextView tvOk;
    public String recordTime;
    public TextView tvCancel;
    public TextView tvTitle;
    public OnRecordTimeChangeListener onRecordTimeChangeListener;

    public ChooseRecordTimeDialog(Context context) {
        super(context, R.style.dialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_choose_record_time);
        tvTitle = findViewById(R.id.tv_title_ec1);
        tvTitle.setText(R.string.record_schedule_title);

        //录像时长
        rgRecordTime = findViewById(R.id.rg_record_time);
        // Every child of the group must be a RadioButton or the cast fails. Child i gets the label
        // i+1 followed by the unit string, so child 0 reads "1" plus the unit.
        int count = rgRecordTime.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) rgRecordTime.getChildAt(i);
            radioButton.setText((i + 1) + getContext().getString(R.string.minutes_unit));
        }

        tvOk = findViewById(R.id.tv_yes);
        tvCancel = findViewById(R.id.tv_cancel_e84);
        initListener();
    }

    private void initListener() {
        //取消
        tvCancel.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //确认
        tvOk.setOnClickListener(v -> {
            // If no check change was recorded, the label of the group's currently checked button
            // is used instead, so some button must be checked before confirm.
            if (recordTime == null) {
                recordTime = ((RadioButton) rgRecordTime.findViewById(rgRecordTime.getCheckedRadioButtonId())).getText().toString();
            }
            // "60" is the result when no child label equals recordTime.
            String newRecorder = "60";
            int size = rgRecordTime.getChildCount();
            for (int i = 0; i < size; i++) {
                RadioButton radioButton = (RadioButton) rgRecordTime.getChildAt(i);
                if (recordTime.equals(radioButton.getText().toString())) {
                    // Seconds are 60 times the one-based position: the third button (i = 2) gives
                    // "180". Labels are matched as text, so they must stay distinct.
                    newRecorder = 60 * (i + 1) + "";
                }
            }
            if (onRecordTimeChangeListener != null) {
                onRecordTimeChangeListener.onRecordTimeChange(newRecorder);
            }

            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        rgRecordTime.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            recordTime = radioButton.getText().toString();
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });
    }

    public void setOnRecordTimeChangeListener(OnRecordTimeChangeListener onRecordTimeChangeListener) {
        this.onRecordTimeChangeListener = onRecordTimeChangeListener;
    }

    public void setChecked(int radioButtonId) {
        // The argument is a child index, not a view id. An index outside 0..childCount-1 makes
        // getChildAt return null and this line fails.
        int id = rgRecordTime.getChildAt(radioButtonId).getId();
        rgRecordTime.check(id);
    }

    public interface OnRecordTimeChangeListener {
        void onRecordTimeChange(String recordTime);
    }
}
