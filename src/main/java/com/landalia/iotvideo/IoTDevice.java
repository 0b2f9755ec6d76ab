/*
 * Pairs a DeviceSync record with a selection flag so a device list can track which entries are
 * picked; every new wrapper starts unselected, and both fields stay publicly writable.
 */
package com.landalia.iotvideo;

import com.cydara.entity.DeviceSync;

public class IoTDevice {
    public DeviceSync deviceSync;
    //选择设备
    public boolean isSelected;

    public IoTDevice(DeviceSync deviceSync){

        this.deviceSync = deviceSync;
        isSelected = false;

    }

    public DeviceSync getDeviceSync() {
        return deviceSync;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDeviceSync(DeviceSync deviceSync) {
        this.deviceSync = deviceSync;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
