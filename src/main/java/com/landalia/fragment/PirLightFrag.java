package com.landalia.fragment;

import android.content.Intent;
import android.view.View;

import com.quareza.R;

import sdk.device.core.DeviceCommander;

/** PIRLIGHT_FRAG: the light the camera turns on when its PIR sensor sees a person. */
public class PirLightFrag extends BaseControlFrag {
    public ChoiceRow light;

    @Override
    protected int layoutId() {
        return R.layout.fragment_pir_light;
    }

    @Override
    protected String[] actions() {
        return new String[]{"ACK_SET_PIRLight"};
    }

    @Override
    protected void initComponent(View view) {
        // RET_SETPIRLIGHT tells the light's state, after a read and after a change
        light = new ChoiceRow(view, R.id.change_pir, R.id.pir_light_text, R.array.settings_on_off, device()::setPIRLight,
                "RET_SETPIRLIGHT", "result", null);
    }

    @Override
    protected void readSettings() {
        // Only the light is read. Its state comes back as RET_SETPIRLIGHT, the same answer a
        // change gets.
        device().getPIRLight(id(), pwd(), ip());
    }

    @Override
    protected void onAnswer(String action, Intent intent) {
        if (action.equals("ACK_SET_PIRLight")) {
            int state = intent.getIntExtra("state", -1);
            // The acknowledgement's state DeviceCommander.OK becomes 0, which done() takes as
            // success. Any other state is passed on as the failure code.
            light.done(state == DeviceCommander.OK ? 0 : state);
        } else {
            super.onAnswer(action, intent);
        }
    }
}
