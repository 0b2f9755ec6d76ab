/*
 * Groups a device id, an AP Wi-Fi name, an SSID with its password and type, device and visitor
 * passwords, a match token and an IP address into one Serializable object, so the set can be
 * written out as a whole with Java serialization. The seven-argument constructor fills all but the
 * token and address, which only their setters fill. getVisitorPwd is the one derived value: it
 * passes the stored visitor password through DeviceCommander's encryptPassword.
 */
package com.landalia.entity;

import sdk.device.core.DeviceCommander;
import java.io.Serializable;

public class ApDeviceNetwork implements Serializable {

    //    设备编号
    public String deviceId;
    public String apWifiName;
    public String ssidName;
    public String ssidPwd;
    public int ssidType;
    public String deviceUserPwd;
    public String visitorUserPwd;

    public String netMatchToken;
    public String ipAddress;

    public ApDeviceNetwork() {
    }

    /**
     * netMatchToken and ipAddress stay null after this constructor until their setters are called.
     */
    public ApDeviceNetwork(String deviceId, String apWifiName, String ssidName, String ssidPwd, int ssidType, String deviceUserPwd, String visitorUserPwd) {
        this.deviceId = deviceId;
        this.apWifiName = apWifiName;
        this.ssidName = ssidName;
        this.ssidPwd = ssidPwd;
        this.ssidType = ssidType;
        this.deviceUserPwd = deviceUserPwd;
        this.visitorUserPwd = visitorUserPwd;
    }

    public String getApWifiName() {
        return apWifiName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceUserPwd() {
        return deviceUserPwd;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getNetMatchToken() {
        return netMatchToken;
    }

    public String getSsidName() {
        return ssidName;
    }

    public String getSsidPwd() {
        return ssidPwd;
    }

    public int getSsidType() {
        return ssidType;
    }

    public String getVisitorPwd() {
        // Any exception from the encryption is printed and swallowed, so the caller then gets an
        // empty string instead of a failure.
        String pwd = "";
        try {
            pwd = DeviceCommander.getInstance().encryptPassword(visitorUserPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pwd;
    }

    /**
     * Returns the value as stored, while getVisitorPwd returns its encrypted form.
     */
    public String getVisitorUserPwd() {
        return visitorUserPwd;
    }

    public void setApWifiName(String apWifiName) {
        this.apWifiName = apWifiName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceUserPwd(String deviceUserPwd) {
        this.deviceUserPwd = deviceUserPwd;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setNetMatchToken(String netMatchToken) {
        this.netMatchToken = netMatchToken;
    }

    public void setSsidName(String ssidName) {
        this.ssidName = ssidName;
    }

    public void setSsidPwd(String ssidPwd) {
        this.ssidPwd = ssidPwd;
    }

    public void setSsidType(int ssidType) {
        this.ssidType = ssidType;
    }

    public void setVisitorUserPwd(String visitorUserPwd) {
        this.visitorUserPwd = visitorUserPwd;
    }

    @Override
    public String toString() {
        return "ApDeviceNetwork{" +
                "deviceId='" + deviceId + '\'' +
                ", apWifiName='" + apWifiName + '\'' +
                ", ssidName='" + ssidName + '\'' +
                ", ssidPwd='" + ssidPwd + '\'' +
                ", ssidType=" + ssidType +
                ", deviceUserPwd='" + deviceUserPwd + '\'' +
                ", visitorUserPwd='" + visitorUserPwd + '\'' +
                ", netMatchToken='" + netMatchToken + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                '}';
    }
}
