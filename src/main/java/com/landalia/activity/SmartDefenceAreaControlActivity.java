package com.landalia.activity;

import com.quareza.R;

import android.os.Bundle;

/**
 * Sensors of a smart-home device ("mContact", "type" from PushSetActivity): the same defence-area
 * slots as DefenceAreaControlActivity, under the smart-home title.
 */
public class SmartDefenceAreaControlActivity extends DefenceAreaControlActivity {

    public int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type defaults to 0 when the extra is absent. This screen only stores it.
        type = getIntent().getIntExtra("type", 0);
        // This runs after super.onCreate, so the smart-home title replaces the one the parent
        // screen set up.
        tv_title.setText(R.string.scr_smart_sensors);
    }

    @Override
    public int getActivityInfo_2() {
        return 194;
    }
}
