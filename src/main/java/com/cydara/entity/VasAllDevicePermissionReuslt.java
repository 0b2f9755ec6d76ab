/*
 * Carries one device's permission values as strings; it is also the element type of
 * VasDevicePermissionListResult's package list. Every field starts non-null, so unset fields print
 * without null checks.
 */
package com.cydara.entity;

public class VasAllDevicePermissionReuslt {
    /**
     * device_id : 0
     * p_storage : 0
     * p_alert : 0
     * p_live : 0
     * p_tel : 0
     */

    public String device_id = "";
    public String p_storage = "";
    public String p_alert = "";
    public String p_live = "";
    public String p_tel = "";
    /**
     * Defaults to "1" rather than empty, and unlike the other fields it has no entry in the sample
     * above.
     */
    public String vssflag = "1";

    public String getDevice_id() {
        return device_id;
    }

    public String getP_alert() {
        return p_alert;
    }

    public String getP_live() {
        return p_live;
    }

    public String getP_storage() {
        return p_storage;
    }

    public String getP_tel() {
        return p_tel;
    }

    public String getVssflag() {
        return vssflag;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setP_alert(String p_alert) {
        this.p_alert = p_alert;
    }

    public void setP_live(String p_live) {
        this.p_live = p_live;
    }

    public void setP_storage(String p_storage) {
        this.p_storage = p_storage;
    }

    public void setP_tel(String p_tel) {
        this.p_tel = p_tel;
    }

    public void setVssflag(String vssflag) {
        this.vssflag = vssflag;
    }

    /**
     * Includes vssflag, so the printed form shows the "1" default whenever nothing has overwritten
     * it.
     */
    @Override
    public String toString() {
        return "VasAllDevicePermissionReuslt{" +
                "device_id='" + device_id + '\'' +
                ", p_storage='" + p_storage + '\'' +
                ", p_alert='" + p_alert + '\'' +
                ", p_live='" + p_live + '\'' +
                ", p_tel='" + p_tel + '\'' +
                ", vssflag='" + vssflag + '\'' +
                '}';
    }
}
