package com.fenrevo.iotvideo.netconfig;

/**
 * A device found on the local network (wired or AP net config).
 */
public class DeviceInfo {
    /**
     * The no-arg constructor leaves deviceID at 0 and every string null.
     */
    public long deviceID;
    public String tencentID;
    public String ip;
    public String mac;

    public DeviceInfo() {
    }

    public DeviceInfo(long deviceID, String tencentID, String ip, String mac) {
        this.deviceID = deviceID;
        this.tencentID = tencentID;
        this.ip = ip;
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "DeviceInfo{deviceID=" + deviceID + ", tencentID=" + tencentID + ", ip=" + ip + ", mac=" + mac + "}";
    }
}
