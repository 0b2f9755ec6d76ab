/*
 * Holds the four strings needed to fetch one alarm picture, filled through setters and read
 * through getters; nothing is checked or defaulted, so unset fields stay null.
 */
package com.landalia.entity;

/**
 * An alarm picture to fetch from a device: device, password, remote and local path.
 */
public class LoadImageBean {
    public String deviceId;
    public String password;
    /**
     * Where the fetched picture is written on the phone, as opposed to alarmPath on the device.
     */
    public String localPath;
    public String alarmPath;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getAlarmPath() { return alarmPath; }
    public void setAlarmPath(String alarmPath) { this.alarmPath = alarmPath; }
}
