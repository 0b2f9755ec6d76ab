package com.landalia.iotvideo.bean.penetrate;

import com.google.gson.annotations.SerializedName;

public class PenetrateWhiteLight extends PenetrateBase {

    public static final int TYPE_CLOSE_WHITE_LIGHT = 0;

    public static final int TYPE_OPEN_WHITE_LIGHT = 1;

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("whiteLightStatus")
        public int status;

        @SerializedName("whiteLightCtrl")
        public int mode;

    }

    public PenetrateWhiteLight(int type, boolean mode) {
        super(type);
        data = new Data();
        // true maps to TYPE_OPEN_WHITE_LIGHT (1) and false to TYPE_CLOSE_WHITE_LIGHT (0), sent as
        // whiteLightCtrl; status stays 0 unless set or read from JSON.
        data.mode = mode ? TYPE_OPEN_WHITE_LIGHT : TYPE_CLOSE_WHITE_LIGHT;
    }
}
