/*
 * Creates a fresh QRCode for each text it parses, so no values carry over between parses.
 */
package com.fenrevo.iotvideo.utils.qrcode;

public class QRCodeHelper {
    public static final String TAG = "QRCodeHelper";

    public static QRCode analyse(String content) {
        QRCode qrCode = new QRCode();
        qrCode.analyse(content);
        return qrCode;
    }
}
