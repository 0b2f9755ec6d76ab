/*
 * Carries a single int under the JSON key "stVal" rather than "setVal".
 */
package com.landalia.iotvideo.bean;

import com.google.gson.annotations.SerializedName;

public class ApSettingStValData {
    @SerializedName("stVal")
    public int value;

    public ApSettingStValData(int value) {
        this.value = value;
    }
}
