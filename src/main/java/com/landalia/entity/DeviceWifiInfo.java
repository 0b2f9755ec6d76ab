/*
 * Describes one Wi-Fi network by type, strength and name. The constructor leaves index at 0, so it
 * stays 0 until setIndex is called or the public field is written.
 */
package com.landalia.entity;

public class DeviceWifiInfo {
    public int index;
    public int iType;
    public int iStrength;
    public String wifiName;

    public DeviceWifiInfo(int iType, int iStrength, String wifiName) {
        this.iType = iType;
        this.iStrength = iStrength;
        this.wifiName = wifiName;
    }

    public int getIndex() {
        return index;
    }

    public String getWifiName() {
        return wifiName;
    }

    public int getiStrength() {
        return iStrength;
    }

    public int getiType() {
        return iType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setiStrength(int iStrength) {
        this.iStrength = iStrength;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }
}
