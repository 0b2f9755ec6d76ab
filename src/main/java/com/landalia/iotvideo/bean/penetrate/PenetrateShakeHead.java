package com.landalia.iotvideo.bean.penetrate;

import com.google.gson.annotations.SerializedName;

public class PenetrateShakeHead extends PenetrateBase {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOP = 2;
    public static final int DOWN = 3;
    @SerializedName("data")
    public Data data;

    public PenetrateShakeHead(int type) {
        super(type);
    }

    public static class Data {

        @SerializedName("dir")
        public int direction;

        public Data(int direction) {
            this.direction = direction;
        }
    }

    /**
     * Creates a new data object on each call, so only the last direction set is serialized; data
     * stays null until this is called.
     */
    public void setDir(int direction) {
        data = new Data(direction);
    }
}
