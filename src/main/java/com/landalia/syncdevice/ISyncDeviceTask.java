/*
 * Declares the device sync operations: syncing all devices, with or without a listener, and
 * modifying one device.
 */
package com.landalia.syncdevice;

import com.landalia.listener.SyncDeviceListener;
import com.cydara.entity.DeviceSync;

public interface ISyncDeviceTask {

    void syncAllDevise(SyncDeviceListener listener);

    void syncAllDevise();

    void modifyDevice(DeviceSync deviceSync,SyncDeviceListener listener);

}
