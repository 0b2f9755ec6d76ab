/*
 * Reads a device's preset positions. The data array binds to presetList, and each Preset holds the
 * position id as uniqueId, its name, and an image path with its bucket name.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

import java.util.List;

public class PresetList extends HttpResult {

    @SerializedName(value = "data")
    public List<Preset> presetList;


    public static class Preset {
        @SerializedName(value = "positionId")
        public int uniqueId;
        @SerializedName(value = "positionName")
        public String positionName;
        @SerializedName(value = "imgPath")
        public String imgPath;
        @SerializedName(value = "bucketName")
        public String bucketName;

        /**
         * The parameters come in the order id, name, bucket, image path, which differs from the
         * field order, so callers must pass bucketName third. The class has no no-argument
         * constructor, so Gson builds parsed instances without running this one.
         */
        public Preset(int uniqueId, String positionName, String bucketName, String imgPath) {
            this.uniqueId = uniqueId;
            this.positionName = positionName;
            this.imgPath = imgPath;
            this.bucketName = bucketName;
        }

        @Override
        public String toString() {
            return "Preset{" +
                    "uniqueId='" + uniqueId + '\'' +
                    ", positionName='" + positionName + '\'' +
                    ", bucketName='" + bucketName + '\'' +
                    ", imgPath='" + imgPath + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PresetList{" +
                "presetList=" + presetList +
                '}';
    }
}
