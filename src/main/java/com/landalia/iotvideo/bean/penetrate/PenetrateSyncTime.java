package com.landalia.iotvideo.bean.penetrate;

import com.google.gson.annotations.SerializedName;

/**
 * Time sync message; data starts non-null and time starts null.
 */
public class PenetrateSyncTime extends PenetrateBase {

    @SerializedName("data")
    public Data data = new Data();

    public static class Data {
        @SerializedName("time")
        public String time;
    }

    public PenetrateSyncTime(int type) {
        super(type);
    }
}
