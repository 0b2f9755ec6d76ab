/*
 * Carries a temporary object-storage credential. data binds to Credential, which holds an access
 * key pair, a session token, the region, bucket name and file path, plus an expiration and a
 * server time.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

/**
 * cos 临时授权
 */

public class CosCredential extends HttpResult {
    /**
     * Null when the response has no data object, so callers must check it before they read any
     * credential field.
     */
    @SerializedName(value = "data")
    public Credential credential;

    public static class Credential {
        @SerializedName(value = "accessKeyId")
        public String accessKeyId;
        @SerializedName(value = "accessKeySecret")
        public String accessKeySecret;
        @SerializedName(value = "region")
        public String region;
        @SerializedName(value = "bucketName")
        public String bucketName;
        @SerializedName(value = "sessionToken")
        public String sessionToken;
        @SerializedName(value = "filePath")
        public String filePath;
        /**
         * Both long fields fall back to 0 when their keys are absent. Gson rejects a value here
         * that is not numeric and fails the whole parse.
         */
        @SerializedName(value = "expiration")
        public long expiration;
        @SerializedName(value = "serverTime")
        public long serverTime;

        @Override
        public String toString() {
            return "Credential{" +
                    "accessKeyId='" + accessKeyId + '\'' +
                    ", accessKeySecret='" + accessKeySecret + '\'' +
                    ", region='" + region + '\'' +
                    ", bucketName='" + bucketName + '\'' +
                    ", sessionToken='" + sessionToken + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", expiration=" + expiration +
                    ", serverTime=" + serverTime +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CosCredential{" +
                "credential=" + credential +
                '}';
    }
}
