/*
 * Gson-mapped upgrade response whose "data" object becomes a Version holding a version string, a
 * download URL and description text. The description is read from "upgDescs" into versionInfo.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

public class VersionInfo extends HttpResult {
    @SerializedName("data")
    public Version info;


    public static class Version {
        @SerializedName("version")
        public String version;
        @SerializedName("downUrl")
        public String downUrl;
        @SerializedName("upgDescs")
        public String versionInfo;

        @Override
        public String toString() {
            return "Version{" +
                    "downUrl='" + downUrl + '\'' +
                    ", version='" + version + '\'' +
                    ", versionInfo='" + versionInfo + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints info under the label "version", which matches neither the field name nor the JSON
        // key.
        return "VersionInfo{" +
                "version=" + info +
                '}';
    }
}
