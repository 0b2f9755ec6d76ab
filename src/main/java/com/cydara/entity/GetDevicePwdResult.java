/*
 * Holds the credentials of a device returned by the server: device ID, secret key and guest key
 * strings on HttpResult, with plain accessors.
 */
package com.cydara.entity;

/**
 * 获取设备密码结果
 */
public class GetDevicePwdResult extends HttpResult {
    public String DeviceID;
    public String SecretKey;
    public String GuestKey;

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public void setSecretKey(String secretKey) {
        SecretKey = secretKey;
    }

    public String getGuestKey() {
        return GuestKey;
    }

    public void setGuestKey(String guestKey) {
        GuestKey = guestKey;
    }

}
