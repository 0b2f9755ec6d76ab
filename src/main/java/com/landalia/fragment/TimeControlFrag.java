/*
 * Reads the camera's time into a label and an editable field, and sends the edited text back.
 * After a successful set the time is read again, so the label shows what the camera now holds. A
 * failed set only shows the result.
 */
package com.landalia.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quareza.R;

/** REPLACE_SETTING_TIME: the camera's clock, shown and set as "yyyy-MM-dd HH:mm". */
public class TimeControlFrag extends BaseControlFrag {
    public TextView date_tv;
    public EditText et_time;

    @Override
    protected int layoutId() {
        return R.layout.fragment_time_control;
    }

    @Override
    protected String[] actions() {
        return new String[]{"RET_GET_TIME", "RET_SET_TIME", "ACK_RET_GET_TIME", "ACK_RET_SET_TIME"};
    }

    @Override
    protected void initComponent(View view) {
        date_tv = view.findViewById(R.id.date_tv);
        et_time = view.findViewById(R.id.et_time);
        // The trimmed text is sent as typed, with no format check here.
        view.findViewById(R.id.bt_save).setOnClickListener(v ->
                device().setDeviceTime(id(), pwd(), et_time.getText().toString().trim(), ip()));
    }

    @Override
    protected void readSettings() {
        device().getDeviceTime(id(), pwd(), ip());
    }

    @Override
    protected void onAnswer(String action, Intent intent) {
        if (action.equals("RET_GET_TIME")) {
            date_tv.setText(intent.getStringExtra("time"));
            // The same string goes to both views, so editing starts from the camera's current
            // time.
            et_time.setText(intent.getStringExtra("time"));
        } else if (action.equals("RET_SET_TIME")) {
            int result = intent.getIntExtra("result", -1);
            showResult(result);
            if (result == 0) {
                readSettings();
            }
        }
    }
}
