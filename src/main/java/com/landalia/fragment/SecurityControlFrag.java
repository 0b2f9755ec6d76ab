/*
 * Opens the device-password screen and reads or sets the visitor password. The visitor password
 * arrives as an int and is sent back as the trimmed text of the field. A set result and any
 * acknowledgement whose state is not OK both go to showResult.
 */
package com.landalia.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.landalia.activity.ModifyNpcPasswordActivity;
import com.quareza.R;

import sdk.device.core.DeviceCommander;

/** REPLACE_SECURITY_CONTROL: the device password (ModifyNpcPasswordActivity) and the visitor password. */
public class SecurityControlFrag extends BaseControlFrag {
    public EditText et_visitor_pwd;

    @Override
    protected int layoutId() {
        return R.layout.fragment_security_control;
    }

    @Override
    protected String[] actions() {
        return new String[]{"RET_GET_VISTOR_PASSWORD", "RET_SET_VISITOR_DEVICE_PASSWORD", "ACK_RET_SET_VISITOR_DEVICE_PASSWORD"};
    }

    @Override
    protected void initComponent(View view) {
        et_visitor_pwd = view.findViewById(R.id.et_visitor_pwd);
        // The device password is changed in its own screen, which gets the contact under
        // "contact".
        view.findViewById(R.id.change_password).setOnClickListener(v ->
                startActivity(new Intent(mContext, ModifyNpcPasswordActivity.class).putExtra("contact", mContact)));
        view.findViewById(R.id.bt_save).setOnClickListener(v ->
                device().setVisitorPassword(id(), pwd(), et_visitor_pwd.getText().toString().trim(), ip()));
    }

    @Override
    protected void onAnswer(String action, Intent intent) {
        if (action.equals("RET_GET_VISTOR_PASSWORD")) {
            int visitorPwd = intent.getIntExtra("visitorpwd", 0);
            // A value of 0 leaves the field empty; any other value is shown as its digits, for
            // example 1234 as "1234".
            et_visitor_pwd.setText(visitorPwd == 0 ? "" : String.valueOf(visitorPwd));
        } else if (action.equals("RET_SET_VISITOR_DEVICE_PASSWORD")) {
            showResult(intent.getIntExtra("result", -1));
        } else if (intent.getIntExtra("state", DeviceCommander.OK) != DeviceCommander.OK) {
            showResult(intent.getIntExtra("state", -1));
        }
    }
}
