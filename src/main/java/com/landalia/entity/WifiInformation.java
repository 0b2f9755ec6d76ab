/*
 * Carries the network name, password, encryption settings and the phone's IP and MAC for a device
 * that is to join a Wi-Fi network; the fields are set by a constructor and read through getters.
 */
package com.landalia.entity;

import java.io.Serializable;

/**
 * The Wi-Fi a device is to join: name, password, encryption, the phone's IP and MAC.
 */
public class WifiInformation implements Serializable {
    public String wifiName;
    public String wifiPwd;
    public int encryptType;
    /**
     * The IP is held as an int, not as dotted text.
     */
    public int localIp;
    public String mac;
    public int subEncryptType;

    public WifiInformation(String wifiName, String wifiPwd, int encryptType, int localIp, String mac) {
        // Sets subEncryptType to 0 for callers that do not give one.
        this(wifiName, wifiPwd, encryptType, localIp, mac, 0);
    }

    public WifiInformation(String wifiName, String wifiPwd, int encryptType, int localIp, String mac, int subEncryptType) {
        this.wifiName = wifiName;
        this.wifiPwd = wifiPwd;
        this.encryptType = encryptType;
        this.localIp = localIp;
        this.mac = mac;
        this.subEncryptType = subEncryptType;
    }

    public String getWifiName() { return wifiName; }
    public String getWifiPwd() { return wifiPwd; }
    public int getEncryptType() { return encryptType; }
    public int getLocalIp() { return localIp; }
    public String getMac() { return mac; }
    public int getSubEncryptType() { return subEncryptType; }
}
