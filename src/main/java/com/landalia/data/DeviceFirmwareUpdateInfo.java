package com.landalia.data;

/**
 * The answer of a device firmware check: result state (1 = a newer version exists), device id,
 * current and newest version.
 */
public class DeviceFirmwareUpdateInfo {
    public int resultState;
    public String deviceId;
    public String currentVersion;
    public String newestVersion;

    /**
     * Values are stored as given. Nothing checks that newestVersion differs from currentVersion.
     */
    public DeviceFirmwareUpdateInfo(int resultState, String deviceId, String currentVersion, String newestVersion) {
        this.resultState = resultState;
        this.deviceId = deviceId;
        this.currentVersion = currentVersion;
        this.newestVersion = newestVersion;
    }

    public int getResultState() { return resultState; }
    public String getDeviceId() { return deviceId; }
    public String getCurrentVersion() { return currentVersion; }
    public String getNewestVersion() { return newestVersion; }
}
