/*
 * Shows the camera's firmware and component versions in four text views. readSettings asks the
 * camera for its device info, and onAnswer fills the views from the answer. The acknowledgement
 * action is listened for, but only RET_GET_DEVICE_INFO changes the views.
 */
package com.landalia.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quareza.R;

/** REPLACE_DEVICE_INFO: the camera's firmware, uboot, kernel and file-system versions. */
public class DeviceInfoControlFrag extends BaseControlFrag {
    /**
     * Set in initComponent and written only by onAnswer.
     */
    public TextView firmware_text, uboot_text, kernel_text, rootfs_text;

    @Override
    protected int layoutId() {
        return R.layout.fragment_device_info_control;
    }

    @Override
    protected String[] actions() {
        return new String[]{"RET_GET_DEVICE_INFO", "ACK_RET_GET_DEVICE_INFO"};
    }

    @Override
    protected void initComponent(View view) {
        firmware_text = view.findViewById(R.id.firmware_text);
        uboot_text = view.findViewById(R.id.uboot_text);
        kernel_text = view.findViewById(R.id.kernel_text);
        rootfs_text = view.findViewById(R.id.rootfs_text);
    }

    @Override
    protected void readSettings() {
        device().getDeviceInfo(id(), pwd(), ip());
    }

    @Override
    protected void onAnswer(String action, Intent intent) {
        if (action.equals("RET_GET_DEVICE_INFO")) {
            firmware_text.setText(intent.getStringExtra("cur_version"));
            // The three lower versions arrive as ints and are shown as decimal text, so a missing
            // extra shows as 0.
            uboot_text.setText(String.valueOf(intent.getIntExtra("iUbootVersion", 0)));
            kernel_text.setText(String.valueOf(intent.getIntExtra("iKernelVersion", 0)));
            rootfs_text.setText(String.valueOf(intent.getIntExtra("iRootfsVersion", 0)));
        }
    }
}
