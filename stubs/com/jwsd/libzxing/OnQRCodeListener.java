// Stand-in for the maker's libzxing module (not served): OnQRCodeListener, the outcome of a QR scan.
package com.jwsd.libzxing;

public interface OnQRCodeListener {
    void onCompleted(String result);

    void onError(Throwable errorMsg);

    void onCancel();
}
