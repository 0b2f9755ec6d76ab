package com.cydara.entity;

/**
 * Account-server part of a synced P2P device: permission, encrypted device password and change time.
 */
public class RaltaraDevice {
    /**
     * permission is a numeric string that defaults to "0", and secretKey defaults to "".
     */
    public String permission = "0";
    public String secretKey = "";
    public long modifyTime;

    @Override
    public String toString() {
        return "RaltaraDevice{permission='" + permission + "', secretKey='" + secretKey + "', modifyTime=" + modifyTime + '}';
    }
}
