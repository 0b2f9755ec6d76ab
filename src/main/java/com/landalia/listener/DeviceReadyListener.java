package com.landalia.listener;

import com.cydara.entity.DeviceSync;

import java.util.List;

/**
 * Receives the locally stored devices and the last upgrade flag.
 */
public interface DeviceReadyListener {
    void onSuccess(List<DeviceSync> deviceSyncList, int lastUpgradeFlag);

    void onError(Throwable throwable);
}
