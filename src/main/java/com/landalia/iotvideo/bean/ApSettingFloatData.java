/*
 * Carries a single float under the JSON key "setVal", set through the constructor.
 */
package com.landalia.iotvideo.bean;

import com.google.gson.annotations.SerializedName;

public class ApSettingFloatData {
   @SerializedName("setVal")
    public float value;

    public ApSettingFloatData(float value) {
        this.value = value;
    }
}
