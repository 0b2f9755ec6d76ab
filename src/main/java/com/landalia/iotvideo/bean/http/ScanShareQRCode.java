/*
 * Reads the result of scanning a share QR code: data binds to ScanResult, mapping devId to
 * deviceId and devToken to token, alongside tid and remarkName.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

public class ScanShareQRCode extends HttpResult {
    @SerializedName(value = "data")
    public ScanResult scanResult;

    public static class ScanResult {
        @SerializedName(value = "devId")
        public String deviceId;

        @SerializedName(value = "tid")
        public String tid;

        @SerializedName(value = "remarkName")
        public String remarkName;

        @SerializedName(value = "devToken")
        public String token;
    }
}
