/*
 * Bundles a session id, device id, initial password, bind flag, device type and subtype into one
 * Serializable object so they can be passed together. Apart from isBind, it only stores and
 * returns values.
 */
package com.landalia.entity;

import java.io.Serializable;

public class NetworkSuccessMsg implements Serializable{
    public String sessionId;
    public String deviceId;
    public String initPwd;
    /**
     * Stored as an int code; isBind() turns it into a boolean.
     */
    public int isBind;
    public int deviceType;
    public int subType;

    /**
     * Fields are assigned exactly as given, with nothing validated or defaulted.
     */
    public NetworkSuccessMsg(String sessionId, String deviceId, String initPwd, int isBind, int deviceType, int subType) {
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.initPwd = initPwd;
        this.isBind = isBind;
        this.deviceType = deviceType;
        this.subType = subType;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getInitPwd() {
        return initPwd;
    }

    public int getIsBind() {
        return isBind;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSubType() {
        return subType;
    }

    /**
     * Returns true only when isBind is exactly 1; 0 or any other value, including negatives, gives
     * false.
     */
    public boolean isBind(){
        return this.isBind == 1 ? true: false;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setInitPwd(String initPwd) {
        this.initPwd = initPwd;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }


    /**
     * Prints every field on one line, initPwd included.
     */
    @Override
    public String toString() {
        return "NetworkSuccessMsg{" +
                "sessionId='" + sessionId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", initPwd='" + initPwd + '\'' +
                ", isBind=" + isBind +
                ", deviceType=" + deviceType +
                ", subType=" + subType +
                '}';
    }
}
