/*
 * Plain mutable bean pairing a device's id with its display name, each a public field with a
 * getter and setter.
 */
package com.landalia.entity;

/**
 * A device in the album's device filter.
 */
public class PictureDevice {
    public String deviceId;
    public String deviceName;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
}
