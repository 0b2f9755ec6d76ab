package com.landalia.listener;

import com.cydara.entity.DeviceSync;

import java.util.List;

/**
 * Progress of a device-list synchronisation; onSuccess gets the synchronised devices.
 */
public interface SyncDeviceListener extends BaseListener {
    /**
     * Empty by default, so listeners that need no list need not implement it.
     */
    default void onSuccess(List<DeviceSync> deviceSyncList) {
    }
}
