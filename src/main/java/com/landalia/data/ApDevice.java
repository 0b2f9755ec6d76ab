/*
 * Holds one device record in the row shape that ApDeviceDB writes and reads, with an apMark saying
 * whether the device was reached in AP mode or network mode. Identity rests on the name alone:
 * equals and hashCode look only at name. As a result, in a set or as a map key, two devices of
 * different users that share a name collapse into one entry.
 */
package com.landalia.data;

import java.io.Serializable;

public class ApDevice implements Serializable {
    public final static int AP_MODE_MARK = 0;        // ap模式标签
    public final static int NETWORK_MODE_MARK = 1;    // network模式标签

    /**
     * Stays 0 until set. ApDeviceDB fills it only when it rebuilds a device from a row, because
     * insert does not write the new row id back.
     */
    public int id;
    public String activeUser;
    public String deviceId;
    public String name;
    public int apMark;    // 是否通过ap模式
    public int deviceEncryptType; // 密码加密方式
    public int mainType; // 设备主类型
    public int subType;   // 设备子类型

    /**
     * Leaves apMark at 0, which equals AP_MODE_MARK, so a device built this way reports isAp()
     * true until the mark is set.
     */
    public ApDevice() {
    }

    public ApDevice(int id, String activeUser, String deviceId, String name, int apMark, int mainType, int subType, int deviceEncryptType) {
        this.id = id;
        this.activeUser = activeUser;
        this.deviceId = deviceId;
        this.name = name;
        this.apMark = apMark;
        this.mainType = mainType;
        this.subType = subType;
        this.deviceEncryptType = deviceEncryptType;
    }

    /**
     * Leaves id, mainType, subType and deviceEncryptType at 0, and apMark 0 here would also mean
     * AP mode.
     */
    public ApDevice(String activeUser, String deviceId, String name, int apMark) {
        this.activeUser = activeUser;
        this.deviceId = deviceId;
        this.name = name;
        this.apMark = apMark;
    }

    public String getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(String activeUser) {
        this.activeUser = activeUser;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getApMark() {
        return apMark;
    }

    public void setApMark(int apMark) {
        this.apMark = apMark;
    }

    /**
     * Only the exact value 0 counts as AP mode. NETWORK_MODE_MARK and any other value give false,
     * so apMark 1 and apMark 7 both return false.
     */
    public boolean isAp() {
        return apMark == AP_MODE_MARK;
    }

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getDeviceEncryptType() {
        return deviceEncryptType;
    }

    public void setDeviceEncryptType(int deviceEncryptType) {
        this.deviceEncryptType = deviceEncryptType;
    }

    @Override
    public String toString() {
        return "ApDevice{" +
                "id=" + id +
                ", activeUser='" + activeUser + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", name='" + name + '\'' +
                ", apMark=" + apMark +
                ", deviceEncryptType=" + deviceEncryptType +
                ", mainType=" + mainType +
                ", subType=" + subType +
                '}';
    }

    // Two devices are considered equal when their names match
    @Override
    public boolean equals(Object o) {
        // Compares by name only, so other fields are ignored. Two null names count as equal.
        if (this == o) {
            return true;
        }
        if (!(o instanceof ApDevice)) {
            return false;
        }
        String otherName = ((ApDevice) o).getName();
        if (getName() == null ? otherName == null : getName().equals(otherName)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals as hash collections require: a null name hashes to 0, and equal names
        // give equal hashes.
        return getName() == null ? 0 : getName().hashCode();
    }

}
