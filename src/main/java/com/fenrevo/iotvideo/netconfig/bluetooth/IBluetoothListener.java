/*
 * Bluetooth scan callbacks: a device found, and the end of the scan.
 */
package com.fenrevo.iotvideo.netconfig.bluetooth;

public interface IBluetoothListener {
    void onDeviceFound(BLENetConfig.Bluetooth bluetooth);

    void onScanFinished();
}
