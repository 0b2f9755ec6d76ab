package com.landalia.iotvideo.bean.penetrate;

import com.google.gson.annotations.SerializedName;

/**
 * Shared base of all penetrate messages; type goes out as the JSON key "type" that picks the
 * command.
 */
public class PenetrateBase {

    @SerializedName("type")
    public int type;

    public PenetrateBase(int type) {
        this.type = type;
    }
}
