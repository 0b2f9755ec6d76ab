/*
 * Shows the camera's defence switch as an on/off row and opens the defence-area screen for the
 * same contact. The switch row is a ChoiceRow given setDefenceSwitch, the get and set answer
 * actions and the "value" extra.
 */
package com.landalia.fragment;

import android.content.Intent;
import android.view.View;

import com.landalia.activity.DefenceAreaControlActivity;
import com.quareza.R;

/** REPLACE_DEFENCE_CONTROL (devices with defence groups): the camera's defence switch and its sensors' areas. */
public class DefenceControlFrag extends BaseControlFrag {

    @Override
    protected int layoutId() {
        return R.layout.fragment_defence_control;
    }

    @Override
    protected void initComponent(View view) {
        new ChoiceRow(view, R.id.df_rl_defence, R.id.df_sw_btn, R.array.settings_on_off, device()::setDefenceSwitch,
                "RET_GET_DEFENCE_SWITCH", "value", "RET_SET_DEFENCE_SWITCH");
        // The contact goes to the area screen under "mContact", so that screen works on the same
        // camera.
        view.findViewById(R.id.defence_area_row).setOnClickListener(v ->
                startActivity(new Intent(mContext, DefenceAreaControlActivity.class).putExtra("mContact", mContact)));
    }
}
