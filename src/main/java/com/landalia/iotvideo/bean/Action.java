/*
 * Gson model of the "Action" section of the property document, where each action is an object with
 * its value under "stVal" and an int under "t". Text-valued actions use ActionStrValue and numeric
 * ones use ActionIntValue. ActionStrValue also has two client-side fields that setNewVersion fills
 * after a version check, while getHasNewVersion looks only at the parsed stVal.
 */
package com.landalia.iotvideo.bean;

import com.google.gson.annotations.SerializedName;

public class Action {
    @SerializedName("_otaVersion")
    public ActionStrValue otaVersion;
    @SerializedName("_otaUpgrade")
    public ActionIntValue otaUpgrade;
    @SerializedName("formatTFCard")
    public ActionIntValue formatTF;
    @SerializedName("whiteLightCtrl")
    public ActionIntValue whiteLightCtrl;

    @Override
    public String toString() {
        return "Action{" +
                "otaVersion=" + otaVersion +
                ", otaUpgrade=" + otaUpgrade +
                '}';
    }

    public static class ActionStrValue {
        @SerializedName("stVal")
        public String version;
        @SerializedName("t")
        public int t;
        public boolean isHaveCheckVersion; //是否检查过版本
        public String newVersion; //固件版本信息

        /**
         * Returns true only for a non-null, non-empty version, so both null and "" give false. It
         * tests the parsed stVal, not newVersion.
         */
        public boolean getHasNewVersion() {
            if (null != version) {
                return !version.equals("");
            }
            return false;
        }

        /**
         * Sets both fields together, so isHaveCheckVersion becomes true even when the newVersion
         * passed in is null.
         */
        public void setNewVersion(String newVersion) {
            this.newVersion = newVersion;
            this.isHaveCheckVersion = true;
        }

        @Override
        public String toString() {
            return "ActionStrValue{" +
                    "newVersion='" + version + '\'' +
                    ", t=" + t +
                    '}';
        }
    }

    public static class ActionIntValue {
        @SerializedName("stVal")
        public int intVal;
        @SerializedName("t")
        public int time;

        @Override
        public String toString() {
            return "ActionIntValue{" +
                    "intVal='" + intVal + '\'' +
                    ", t=" + time +
                    '}';
        }
    }
}
