/*
 * Wraps an id string and a list of per-device permission entries; Gson builds each element of
 * devices_packages as a VasAllDevicePermissionReuslt.
 */
package com.cydara.entity;

import java.util.List;

public class VasDevicePermissionListResult {

    /**
     * fcouponid :
     * devices_packages : [{"device_id":"0","p_storage":"0","p_alert":"0","p_live":"0","p_tel":"0"}]
     */

    public String fcouponid;
    /**
     * Has no initialiser, so it is null rather than empty when the JSON lacks the key; check it
     * before iterating.
     */
    public List<VasAllDevicePermissionReuslt> devices_packages;

    public List<VasAllDevicePermissionReuslt> getDevices_packages() {
        return devices_packages;
    }

    public String getFcouponid() {
        return fcouponid;
    }

    public void setDevices_packages(List<VasAllDevicePermissionReuslt> devices_packages) {
        this.devices_packages = devices_packages;
    }

    public void setFcouponid(String fcouponid) {
        this.fcouponid = fcouponid;
    }

    /**
     * Each list element prints through its own toString, which gives nested braces.
     */
    @Override
    public String toString() {
        return "VasDevicePermissionListResult{" +
                "fcouponid='" + fcouponid + '\'' +
                ", devices_packages=" + devices_packages +
                '}';
    }
}
