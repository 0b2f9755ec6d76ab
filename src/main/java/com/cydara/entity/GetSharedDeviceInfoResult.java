/*
 * Describes a shared device resolved from invitation parameters. It holds the device ID and guest
 * key, the sharer's ID and name, the device remark name and the granted permission, all as strings
 * on HttpResult. Every accessor is a plain read or write with no conversion, so parsing the
 * permission value or checking for empty fields is left to callers.
 */
package com.cydara.entity;

/**
 * 根据邀请参数得到共享设备信息的结果
 */
public class GetSharedDeviceInfoResult extends HttpResult{
    public String DeviceID;
    public String GuestKey;
    //机主的信息
    public String SharerID;
    public String SharerName;

    public String DeviceRemarkName;
    /**
     * Kept as a raw string; no numeric parsing is done here.
     */
    public String Permission;

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getGuestKey() {
        return GuestKey;
    }

    public void setGuestKey(String guestKey) {
        GuestKey = guestKey;
    }

    public String getSharerID() {
        return SharerID;
    }

    public void setSharerID(String sharerID) {
        SharerID = sharerID;
    }

    public String getSharerName() {
        return SharerName;
    }

    public void setSharerName(String sharerName) {
        SharerName = sharerName;
    }

    public String getDeviceRemarkName() {
        return DeviceRemarkName;
    }

    public void setDeviceRemarkName(String deviceRemarkName) {
        DeviceRemarkName = deviceRemarkName;
    }

    public String getPermission() {
        return Permission;
    }

    public void setPermission(String permission) {
        Permission = permission;
    }

    @Override
    public String toString() {
        // Prepends the HttpResult base fields before all six subclass fields.
        return "GetSharedDeviceInfoResult{" +
                super.toString() +
                "DeviceID='" + DeviceID + '\'' +
                ", GuestKey='" + GuestKey + '\'' +
                ", SharerID='" + SharerID + '\'' +
                ", SharerName='" + SharerName + '\'' +
                ", DeviceRemarkName='" + DeviceRemarkName + '\'' +
                ", Permission='" + Permission + '\'' +
                '}';
    }
}
