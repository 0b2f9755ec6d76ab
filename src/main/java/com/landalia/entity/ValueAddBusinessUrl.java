/*
 * Parses a QR-code URL into a serial number and an id when the object is constructed, then reports
 * whether both were found. Only URLs that start with the URL prefix are parsed; for any other URL
 * both values stay empty.
 */
package com.landalia.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 增值业务二维码实体类
 */
public class ValueAddBusinessUrl implements Serializable {
    public static final String KEY_D = "D";
    public static final String URL = "http://qr.example/?";

    public String url = "";

    public String serialNumber = "";
    public String id = "";

    public ValueAddBusinessUrl(String url) {
        this.url = url;
        analyzeUrl();
    }

    /**
     * 解析二维码
     */
    private void analyzeUrl() {
        // For the prefix followed by abX123-77&z, the text after the last ? is abX123-77&z. Its
        // first &-part, abX123-77, splits on the dash into abX123 and 77, which gives serialNumber
        // X123 and id 77.
        int n = url.lastIndexOf("?");
        String data = url.substring(n + 1);
        if (url.startsWith(URL)) {
            String[] strings = data.split("&");
            if (strings.length > 0) {
                String[] split = strings[0].split("-");
                if (split.length >= 2) {
                    // At least three characters are required so that something remains after the
                    // first two are dropped.
                    if (split[0].length() >= 3) {
                        serialNumber = split[0].substring(2, split[0].length());
                    }
                    id = split[1];
                } else if (split.length == 1) {
                    if (split[0].length() >= 3) {
                        serialNumber = split[0].substring(2, split[0].length());
                    }
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * 判断是否为增值业务二维码
     */
    public boolean isValueAddBusinessUrl() {
        if (!TextUtils.isEmpty(serialNumber) && !TextUtils.isEmpty(id)) {
            return true;
        }
        return false;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
