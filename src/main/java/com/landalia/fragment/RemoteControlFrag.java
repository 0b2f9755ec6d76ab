package com.landalia.fragment;

import android.content.Intent;
import android.view.View;

import com.quareza.R;

/** REPLACE_REMOTE_CONTROL: arming the camera (remote defence) and its recording (remote record) from the phone. */
public class RemoteControlFrag extends BaseControlFrag {

    @Override
    protected int layoutId() {
        return R.layout.fragment_remote_control;
    }

    @Override
    protected void initComponent(View view) {
        new ChoiceRow(view, R.id.change_defence, R.id.defence_state, R.array.settings_defence_states, device()::setRemoteDefence,
                "RET_GET_REMOTE_DEFENCE", "state", "RET_SET_REMOTE_DEFENCE");
        new ChoiceRow(view, R.id.change_remote_record, R.id.remote_record_text, R.array.settings_on_off, device()::setRemoteRecord,
                "RET_GET_REMOTE_RECORD", "state", "RET_SET_REMOTE_RECORD");
    }

    @Override
    protected void onAnswer(String action, Intent intent) {
        // the device list asks every camera for its defence state: only this camera's answers count
        String deviceId = intent.getStringExtra(action.contains("DEFENCE") ? "contactId" : "deviceId");
        // An answer without an id counts as this camera's.
        if (deviceId != null && !deviceId.equals(id())) {
            return;
        }
        int state = intent.getIntExtra("state", -1);
        if (action.equals("RET_GET_REMOTE_DEFENCE") && state == 3) {
            // 3: a change met a wrong password (SettingListener.ACK_vRetSetRemoteDefence)
            passwordError();
        } else if (!action.equals("RET_GET_REMOTE_DEFENCE") || state == 0 || state == 1) {
            super.onAnswer(action, intent);
        }
    }
}
