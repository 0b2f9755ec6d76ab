/*
 * A device record that holds identity, version, group, permission, key and timestamp strings, plus
 * four nested model objects, each with a plain getter and setter. A few getters normalise their
 * values instead of returning the raw field. getSecretKey turns empty into "0", getModifyTime
 * turns the literals "null"/"NULL" into "0", and getRemarkName strips '|' and ','. setModifyTime
 * applies the same "null" mapping on write.
 */
package com.cydara.entity;

import android.text.TextUtils;

public class DeviceSync {
    public String devId;
    /**
     * These string defaults apply to instances built with either constructor. Until set, version,
     * groupId and permission read as "0" and dropFlag reads as "1".
     */
    public String version = "0";
    public String groupId = "0";
    public String permission = "0";
    /**
     * Empty rather than null, but getSecretKey still reports this default as "0".
     */
    public String secretKey = "";
    public String modifyTime = "";
    public String remarkName = "";
    public String dropFlag = "1";
    public String deviceCate; // 设备类目
    public int relation;     // 设备关系
    public int noDisturb;    // 免打扰
    public long properties;  // 设备属性，按位操作
    public RaltaraDevice raltara;
    public SaasDevice saas;
    public VasModel vss;
    public FourCardModel fourCard;
    public String tid;

    /**
     * Sets only these four fields and assigns them directly. A modifyTime of "null" passed here is
     * stored as-is and is only mapped to "0" by getModifyTime.
     */
    public DeviceSync(String devId, String secretKey, String modifyTime, String remarkName) {
        this.devId = devId;
        this.secretKey = secretKey;
        this.modifyTime = modifyTime;
        this.remarkName = remarkName;
    }

    public DeviceSync() {
    }

    public RaltaraDevice getRaltaraDevice() {
        return raltara;
    }

    public void setRaltaraDevice(RaltaraDevice raltaraDevice) {
        this.raltara = raltaraDevice;
    }
    public SaasDevice getSaasDevice() {
        return saas;
    }

    public void setSaasDevice(SaasDevice saas) {
        this.saas = saas;
    }

    public String getDeviceID() {
        return this.devId;
    }

    public void setDeviceID(String deviceID) {
        this.devId = deviceID;
    }

    public String getDeviceInfoVersion() {
        return this.version;
    }

    public void setDeviceInfoVersion(String version) {
        this.version = version;
    }

    public String getGroupID() {
        return this.groupId;
    }

    public void setGroupID(String groupID) {
        this.groupId = groupID;
    }

    public String getPermission() {
        return this.permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * TextUtils.isEmpty treats null and "" the same, so both return "0", while "abc" returns
     * "abc".
     */
    public String getSecretKey() {
        if (TextUtils.isEmpty(this.secretKey)) {
            return "0";
        } else {
            return this.secretKey;
        }
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * Only the exact literals "null" and "NULL" become "0". "Null", "", or a null reference are
     * returned unchanged.
     */
    public String getModifyTime() {
        if("null".equals(this.modifyTime) || "NULL".equals(this.modifyTime)){
            return "0";
        }
        return this.modifyTime;
    }

    /**
     * Normalising on write means values stored through this setter never hold those two literals.
     * The getter check still covers the constructor and direct field writes.
     */
    public void setModifyTime(String modifyTime) {
        if("null".equals(modifyTime) || "NULL".equals(modifyTime)){
            modifyTime = "0";
        }
        this.modifyTime = modifyTime;
    }

    /**
     * Every '|' and ',' is removed, so "a|b,c" becomes "abc". The stored field is not changed, so
     * toString shows the raw value. remarkName must not be null here.
     */
    public String getRemarkName() {
        return this.remarkName.replace("|", "").replace(",", "");
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getDropFlag() {
        return this.dropFlag;
    }

    public void setDropFlag(String dropFlag) {
        this.dropFlag = dropFlag;
    }

    public String getDeviceCate() {
        return deviceCate;
    }

    /**
     * The setter is named setVss and the getter getVasModel, but both use the same vss field.
     */
    public void setVss(VasModel vss) {
        this.vss = vss;
    }

    public VasModel getVasModel() {
        return vss;
    }

    public FourCardModel getFourCardModel() {
        return fourCard;
    }

    public void setFourCard(FourCardModel fourCard) {
        this.fourCard = fourCard;
    }

    @Override
    public String toString() {
        return "DeviceSync{" +
                "devId='" + devId + '\'' +
                ", version='" + version + '\'' +
                ", groupId='" + groupId + '\'' +
                ", permission='" + permission + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", remarkName='" + remarkName + '\'' +
                ", dropFlag='" + dropFlag + '\'' +
                ", deviceCate='" + deviceCate + '\'' +
                ", relation=" + relation +
                ", noDisturb=" + noDisturb +
                ", properties=" + properties +
                ", raltara=" + raltara +
                ", saas=" + saas +
                ", vss=" + vss +
                ", fourCard=" + fourCard +
                ", tid='" + tid + '\'' +
                '}';
    }
}
