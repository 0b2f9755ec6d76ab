package com.landalia.entity;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A scanned "add device" QR code: a link that carries the device id ("deviceid"; "id" is a network-mode code's).
 */
public class QRcodeAddDevice implements Serializable {
    public String content;
    public String deviceId;

    public QRcodeAddDevice(String content) {
        this.content = content;
        try {
            Uri uri = Uri.parse(content);
            // Throws on an opaque URI such as "mailto:x" or a null content; deviceId then stays
            // null.
            deviceId = uri.getQueryParameter("deviceid");
        } catch (Exception e) {
            deviceId = null;
        }
    }

    public boolean isQRcodeAddDevice() {
        // Only an all-digit id counts: "12345" passes, "12a" fails.
        return !TextUtils.isEmpty(deviceId) && TextUtils.isDigitsOnly(deviceId);
    }

    public String getDeviceId() { return deviceId; }
}
