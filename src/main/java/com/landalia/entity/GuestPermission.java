/*
 * Carries one device's permission grant from a main account to a sub account: the device ID, both
 * account UIDs and a long permission value. parseJSONString builds an instance from a JSON string,
 * and toJSON writes the same four keys back, so the two round-trip.
 */
package com.landalia.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestPermission {

    public String deviceID;      // 设备ID
    public String activeUser;    // 主账号UID
    public String guestID;       // 子账号UID
    public long permission;      // 设置给用户权限集合

    public GuestPermission(String deviceID, String activeUser, String guestID, long permission) {
        this.deviceID = deviceID;
        this.activeUser = activeUser;
        this.guestID = guestID;
        this.permission = permission;
    }

    public String getActiveUser() {
        return activeUser;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getGuestID() {
        return guestID;
    }

    public long getPermission() {
        return permission;
    }

    public void setActiveUser(String activeUser) {
        this.activeUser = activeUser;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setGuestID(String guestID) {
        this.guestID = guestID;
    }

    public void setPermission(long permission) {
        this.permission = permission;
    }



    /**
     * Uses org.json's getString and getLong, which throw JSONException when a key is absent or
     * cannot be converted. All four keys are therefore required, and the input must be valid JSON
     * object text.
     */
    public static GuestPermission parseJSONString(String data) throws JSONException {
        JSONObject result = new JSONObject(data);
        String deviceID = result.getString("deviceID");
        String activeUser = result.getString("activeUser");
        String guestID = result.getString("guestID");
        long permission = result.getLong("permission");
        return new GuestPermission(deviceID, activeUser, guestID, permission);
    }

    /**
     * The key names must stay identical to those read in parseJSONString, or output from this
     * method will no longer parse.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("deviceID", deviceID);
        result.put("activeUser", activeUser);
        result.put("guestID", guestID);
        result.put("permission", permission);
        return result;
    }

}
