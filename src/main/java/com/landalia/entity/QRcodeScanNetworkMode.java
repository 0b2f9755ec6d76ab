package com.landalia.entity;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A scanned device QR code that names how the device joins the network: id, serial number and
 * network mode (0 manual smart, 1 one-key smart, 2 hotspot, 3 QR code, 4 Bluetooth,
 * 5 ES button).
 */
public class QRcodeScanNetworkMode implements Serializable {
    public String deviceID;
    public String serialNumber;
    /**
     * -1 means no mode; both fields keep it when "mode" is missing or not all digits.
     */
    public int networkMode = -1;
    public int qrCodeMode = -1;

    public QRcodeScanNetworkMode(String content) {
        try {
            Uri uri = Uri.parse(content);
            deviceID = uri.getQueryParameter("id");
            serialNumber = uri.getQueryParameter("sn");
            String mode = uri.getQueryParameter("mode");
            if (!TextUtils.isEmpty(mode) && TextUtils.isDigitsOnly(mode)) {
                // An all-digit string too long for an int throws here; the catch sets networkMode
                // to -1, and qrCodeMode is still -1.
                networkMode = Integer.parseInt(mode);
                // qrCodeMode keeps the scanned value even if setNetworkMode later changes
                // networkMode.
                qrCodeMode = networkMode;
            }
        } catch (Exception e) {
            networkMode = -1;
        }
    }

    public boolean isNetworkModeQRcode() { return !TextUtils.isEmpty(deviceID) && networkMode >= 0; }
    /** A mode QRcodeContentActivity can add with: 0, 1, 2, 3 or 5 (4 is Bluetooth, see DefinedScanActivity.getRealAddWay). */
    public boolean isAlreadyNetworkMode() { return networkMode >= 0 && networkMode <= 5 && networkMode != 4; }
    public String getDeviceID() { return deviceID; }
    public String getSerialNumber() { return serialNumber; }
    public int getNetworkMode() { return networkMode; }
    public void setNetworkMode(int networkMode) { this.networkMode = networkMode; }
    public int getQrCodeMode() { return qrCodeMode; }
}
