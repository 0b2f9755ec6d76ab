package com.landalia.iotvideo.bean.penetrate;

import com.google.gson.annotations.SerializedName;

public class Device extends PenetrateBase {

    @SerializedName("data")
    public Data data;

    public Device(int type) {
        super(type);
    }

    public static class Data {

        /**
         * JSON key ssid maps to the field ssId.
         */
        @SerializedName("ssid")
        public String ssId;

        @SerializedName("ipv4")
        public String ipv4;

        @SerializedName("ipv6")
        public String ipv6;

        @SerializedName("mac")
        public String mac;

        /**
         * Prints each network field quoted, including null values as null.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "ssId='" + ssId + '\'' +
                    ", ipv4='" + ipv4 + '\'' +
                    ", ipv6='" + ipv6 + '\'' +
                    ", mac='" + mac + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "Device{" +
                "data=" + data +
                '}';
    }
}
