/*
 * Carries a single int under the JSON key "setVal", set through the constructor.
 */
package com.landalia.iotvideo.bean;

import com.google.gson.annotations.SerializedName;

public class ApSettingSetValData {
    @SerializedName("setVal")
    public int value;

    public ApSettingSetValData(int value) {
        this.value = value;
    }
}
