/*
 * Root Gson model of a device's property document. It maps the top-level keys ProReadonly,
 * ProWritable, Action, ProConst and ProUser onto their typed sections, and leaves each one null
 * when its key is absent. Callers reach the sections through plain getters and setters, and
 * nothing here validates or links them.
 */
package com.landalia.iotvideo.bean;

import com.google.gson.annotations.SerializedName;
import com.landalia.iotvideo.bean.penetrate.Device;

public class ModelInfo {
    @SerializedName("ProReadonly")
    public ProReadOnly readOnly;
    @SerializedName("ProWritable")
    public ProWritable writable;
    @SerializedName("Action")
    public Action action;

    @SerializedName("ProConst")
    public ProConst deviceConst;
    @SerializedName("ProUser")
    public ProUser proUser;
    public Device device;

    public ProReadOnly getReadOnly() {
        return readOnly;
    }

    public ProWritable getWritable() {
        return writable;
    }

    public Action getAction() {
        return action;
    }

    public ProConst getDeviceConst() {
        return deviceConst;
    }

    public ProUser getProUser() {
        return proUser;
    }

    public void setReadOnly(ProReadOnly readOnly) {
        this.readOnly = readOnly;
    }

    public void setWritable(ProWritable writable) {
        this.writable = writable;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setDeviceConst(ProConst deviceConst) {
        this.deviceConst = deviceConst;
    }

    public void setProUser(ProUser proUser) {
        this.proUser = proUser;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "ModelInfo{" +
                "readOnly=" + readOnly +
                ", writable=" + writable +
                ", action=" + action +
                ", deviceConst=" + deviceConst +
                ", proUser=" + proUser +
                '}';
    }
}
