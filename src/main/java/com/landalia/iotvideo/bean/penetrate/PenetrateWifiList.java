package com.landalia.iotvideo.bean.penetrate;

import com.google.gson.annotations.SerializedName;

/**
 * Wi-Fi list message whose data is a raw string and not an object.
 */
public class PenetrateWifiList extends PenetrateBase {

    @SerializedName("data")
    public String data;

    /**
     * data is sent as given under the key "data".
     */
    public PenetrateWifiList(int type, String data) {
        super(type);
        this.data = data;
    }
}
