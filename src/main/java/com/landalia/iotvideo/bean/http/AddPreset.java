/*
 * Holds the JSON reply to adding a preset position. The data object binds to Preset, whose
 * positionId key becomes uniqueId, the same mapping that PresetList.Preset uses.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

public class AddPreset extends HttpResult {
    @SerializedName(value = "data")
    public Preset preset;


    public static class Preset {
        /**
         * If the positionId key is absent, uniqueId stays 0.
         */
        @SerializedName(value = "positionId")
        public int uniqueId;

        @Override
        public String toString() {
            return "Preset{" +
                    "uniqueId='" + uniqueId + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AddPreset{" +
                "preset=" + preset +
                '}';
    }
}
