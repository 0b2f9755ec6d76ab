package com.landalia.iotvideo.bean.penetrate;

import com.google.gson.annotations.SerializedName;

public class PenetrateChangeWifi extends PenetrateBase {

    /**
     * The field is named wifiData but is written under JSON key data.
     */
    @SerializedName("data")
    public Wifi wifiData;

    public PenetrateChangeWifi(int type, Wifi wifiData) {
        super(type);
        this.wifiData = wifiData;
    }

    public static class Wifi {

        @SerializedName("ssid")
        public String ssid;

        @SerializedName("password")
        public String password;

        public Wifi(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }
    }
}
