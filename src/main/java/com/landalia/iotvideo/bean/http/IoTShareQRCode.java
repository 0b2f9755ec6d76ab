/*
 * Reads a share QR code reply: data binds to QRCode, holding the share link and its expireTime as
 * a long.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

public class IoTShareQRCode extends HttpResult {
    @SerializedName(value = "data")
    public QRCode qrCode;

    public static class QRCode {
        @SerializedName(value = "shareLink")
        public String shareLink;
        @SerializedName(value = "expireTime")
        public long expireTime;
    }
}
