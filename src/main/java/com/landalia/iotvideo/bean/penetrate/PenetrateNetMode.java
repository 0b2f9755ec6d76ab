package com.landalia.iotvideo.bean.penetrate;

import com.google.gson.annotations.SerializedName;

/**
 * Net mode request; data starts non-null so mode can be set directly.
 */
public class PenetrateNetMode extends PenetrateBase {

    /**
     * Values for Data.mode.
     */
    public static final int NET_MODE = 0;

    public static final int AP_MODE = 1;

    @SerializedName("data")
    public Data data = new Data();

    public static class Data {
        @SerializedName("mode")
        public int mode;
    }

    public PenetrateNetMode(int type) {
        super(type);
    }
}
