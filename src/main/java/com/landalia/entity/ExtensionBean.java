/*
 * Carries a master's nickname and ID together with a device nickname. No constructor sets them, so
 * each stays null until its setter runs or the public field is written.
 */
package com.landalia.entity;

public class ExtensionBean {
    public String masterNickName;
    public String masterID;
    public String deviceNickName;


    public String getMasterNickName() {
        return masterNickName;
    }

    public String getMasterID() {
        return masterID;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public void setMasterNickName(String masterNickName) {
        this.masterNickName = masterNickName;
    }

    public void setMasterID(String masterID) {
        this.masterID = masterID;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }


}
