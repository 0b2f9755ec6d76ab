package com.landalia.fragment;

import android.view.View;

import com.quareza.R;

/** REPLACE_RECORD_CONTROL: how the camera records to its SD card (manual, on alarm, timed) and an alarm recording's length. */
public class RecordControlFrag extends BaseControlFrag {

    @Override
    protected int layoutId() {
        return R.layout.fragment_record_control;
    }

    @Override
    protected void initComponent(View view) {
        // Neither row is kept in a field. Each reads and sets its value through the get and set
        // actions given to it.
        new ChoiceRow(view, R.id.change_record, R.id.record_type_text, R.array.settings_record_types, device()::setRecordType,
                "RET_GET_RECORD_TYPE", "type", "RET_SET_RECORD_TYPE");
        new ChoiceRow(view, R.id.change_record_time, R.id.record_time_text, R.array.settings_record_times, device()::setRecordTime,
                "RET_GET_RECORD_TIME", "time", "RET_SET_RECORD_TIME");
    }
}
