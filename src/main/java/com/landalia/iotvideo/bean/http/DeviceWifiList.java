/*
 * Holds a device's Wi-Fi scan list: a type and a data array of WifiData entries, each with an
 * SSID, encrypt and signal values. It does not extend HttpResult, so it carries no code or msg.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceWifiList {

    @SerializedName(value = "type")
    public int type;

    @SerializedName(value = "data")
    public List<WifiData> wifiList;

    /**
     * The getter and setter hand over the same list instance; no copy is made.
     */
    public List<WifiData> getWifiList() {
        return wifiList;
    }

    public void setWifiList(List<WifiData> wifiList) {
        this.wifiList = wifiList;
    }

    public static class WifiData {

        @SerializedName(value = "ssid")
        public String ssid;
        @SerializedName(value = "encrypt")
        public int encrypt;
        @SerializedName(value = "signal")
        public int signal;

        @Override
        public String toString() {
            return "WifiData{" +
                    "ssid='" + ssid + '\'' +
                    ", encrypt=" + encrypt +
                    ", signal=" + signal +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DeviceWifiList{" +
                "type=" + type +
                ", wifiList=" + wifiList +
                '}';
    }
}
