/*
 * The result of binding a lock device to its controller. It carries device ID, secret key, guest
 * key, account and capability config strings on HttpResult. Only getAccount alters its value.
 */
package com.cydara.entity;

import android.text.TextUtils;

/**
 * 锁设备绑定主控端结果
 */
public class LockDeviceBindMasterResult extends HttpResult {
    public String DeviceID;
    public String SecretKey;
    public String GuestKey;
    public String Account;
    public String config;         //门锁设备能力集信息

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

    public String getAccount() { //为空时返回****
        // TextUtils.isEmpty covers both null and "", so either case yields the "****" placeholder.
        if (TextUtils.isEmpty(Account)) {
            return "****";
        } else {
            return Account;
        }
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }


    @Override
    public String toString() {
        return "LockDeviceBindMasterResult{" +
                "DeviceID='" + DeviceID + '\'' +
                ", SecretKey='" + SecretKey + '\'' +
                ", GuestKey='" + GuestKey + '\'' +
                ", Account='" + Account + '\'' +
                ", config='" + config + '\'' +
                '}';
    }
}
