/*
 * Declares Bluetooth network-configuration calls: scan with a listener, connect to or disconnect
 * from a Bluetooth instance, and send an id and SSID with a callback.
 */
package com.fenrevo.iotvideo.netconfig.bluetooth;

import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

public class BLENetConfig {

    public void startScan(IBluetoothListener listener) {}

    public void stopScan() {}

    public void sendMessage(String id, String ssid, Bluetooth bluetooth, SubscriberListener  callback) {}

    public void disconnect(Bluetooth bluetooth) {}

    public void connect(Bluetooth bluetooth) {}

    /**
     * As a non-static inner class, Bluetooth can only be created through an enclosing BLENetConfig
     * instance.
     */
    public class Bluetooth {
    }
}
