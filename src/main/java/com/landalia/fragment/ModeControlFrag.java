package com.landalia.fragment;

import android.content.Intent;
import android.view.View;

import com.landalia.fisheye.FisheyeSetHandler;
import com.quareza.R;

/**
 * REPLACE_MODE_CONTROL: the work mode (scene) of a smart-home camera. It is read with the work-mode frame 9
 * (answered as 10, RET_GET_CURRENT_WORKMODE) and set with FisheyeSetHandler.SetFishWorkMode (answered as 2,
 * RET_SET_IPC_WORKMODE); byte 2 of both answers ("boption") is the camera's mode.
 */
public class ModeControlFrag extends BaseControlFrag {
    public ChoiceRow mode;

    @Override
    protected int layoutId() {
        return R.layout.fragment_mode_control;
    }

    @Override
    protected String[] actions() {
        return new String[]{"RET_GET_CURRENT_WORKMODE", "RET_SET_IPC_WORKMODE"};
    }

    @Override
    protected void initComponent(View view) {
        // the answers are frames: onAnswer reads them
        mode = new ChoiceRow(view, R.id.device_mode, R.id.device_mode_text, R.array.settings_work_modes,
                (id, pwd, value, ip) -> FisheyeSetHandler.getInstance().SetFishWorkMode(id, pwd, value), null, null, null);
    }

    @Override
    protected void readSettings() {
        FisheyeSetHandler.getInstance().sGetCurrentWorkMode(id(), pwd());
    }

    @Override
    protected void onAnswer(String action, Intent intent) {
        // (byte) -1 stands for an answer that carries no boption.
        byte option = intent.getByteExtra("boption", (byte) -1);
        if (action.equals("RET_GET_CURRENT_WORKMODE")) {
            mode.show(option);
        } else if (mode.sent >= 0) {
            mode.done(option == mode.sent ? 0 : 1);
        }
    }
}
