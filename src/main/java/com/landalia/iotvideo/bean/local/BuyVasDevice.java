package com.landalia.iotvideo.bean.local;

public class BuyVasDevice {
    public BuyVasDevice(String deviceId, String deviceName, String deviceVersion, String isIotDevice) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceVersion = deviceVersion;
        this.isIotDevice = isIotDevice;
    }

    public String deviceId;

    public String deviceName;

    public String deviceVersion;

    /**
     * Held as a String rather than a boolean, so its values are whatever text callers pass in.
     */
    public String isIotDevice;
}
