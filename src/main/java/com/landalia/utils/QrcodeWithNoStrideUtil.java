/*
 * Offers a static QR-code bitmap factory that takes text plus a width and height.
 */
package com.landalia.utils;

import android.graphics.Bitmap;

public class QrcodeWithNoStrideUtil {

    /**
     * 未实现，始终返回 null
     */
    public static Bitmap createQRCode(String text, int w, int h) {
        return null;
    }
}
