/*
 * Builds a page of two on/off rows, buzzer and motion detection; BaseControlFrag reads their
 * values from the camera, toggles them on tap and registers for the answers.
 */
package com.landalia.fragment;

import android.view.View;

import com.quareza.R;

/** REPLACE_ALARM_CONTROL (devices without the guard plan): the camera's buzzer and motion detection. */
public class AlarmControlFrag extends BaseControlFrag {

    @Override
    protected int layoutId() {
        return R.layout.fragment_alarm_control;
    }

    @Override
    protected void initComponent(View view) {
        // Each row's value indexes settings_on_off; RET_GET_* shows the value and RET_SET_*
        // confirms a change.
        new ChoiceRow(view, R.id.change_buzzer, R.id.buzzer_text, R.array.settings_on_off, device()::setBuzzer,
                "RET_GET_BUZZER", "buzzerState", "RET_SET_BUZZER");
        new ChoiceRow(view, R.id.change_motion, R.id.motion_text, R.array.settings_on_off, device()::setMotion,
                "RET_GET_MOTION", "motionState", "RET_SET_MOTION");
    }
}
