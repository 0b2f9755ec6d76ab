/*
 * Carries the data of a master-device sync request: a guest key, a numeric custom ID, a MAC
 * address, guest and master enable passwords, and a DeviceSync payload. All of these are public
 * fields with matching getters and setters. The four-argument constructor leaves both passwords
 * null; the six-argument one calls it and then fills them in.
 */
package com.cydara.request;

import com.cydara.entity.DeviceSync;

public class MasterDeviceSync
{
    public String guestKey;
    public int customID;
    public String macAddr;
    public String guestEnablePwd;
    public String masterEnablePwd;
    public DeviceSync deviceSync;

    /**
     * Leaves every reference null and customID at 0, so deviceSync must be set before toString is
     * called.
     */
    public MasterDeviceSync()
    {
    }

    public int getCustomID()
    {
        return customID;
    }

    public DeviceSync getDeviceSync()
    {
        return deviceSync;
    }

    public String getGuestEnablePwd()
    {
        return guestEnablePwd;
    }

    public String getGuestKey()
    {
        return guestKey;
    }

    public String getMacAddr()
    {
        return macAddr;
    }

    public String getMasterEnablePwd()
    {
        return masterEnablePwd;
    }

    public void setCustomID(int customID)
    {
        this.customID = customID;
    }

    public void setDeviceSync(DeviceSync deviceSync)
    {
        this.deviceSync = deviceSync;
    }

    public void setGuestEnablePwd(String guestEnablePwd)
    {
        this.guestEnablePwd = guestEnablePwd;
    }

    public void setGuestKey(String guestKey)
    {
        this.guestKey = guestKey;
    }

    public void setMacAddr(String macAddr)
    {
        this.macAddr = macAddr;
    }

    public void setMasterEnablePwd(String masterEnablePwd)
    {
        this.masterEnablePwd = masterEnablePwd;
    }

    @Override
    public String toString()
    {
        // Shows only guestKey and deviceSync, leaving out the MAC and both passwords; it calls
        // toString on deviceSync explicitly, so a null deviceSync throws NullPointerException.
        return "MasterDeviceSync{" +
                "guestKey='" + guestKey + '\'' +
                ", deviceSync=" + deviceSync.toString() +
                '}';
    }

    public MasterDeviceSync(String guestKey, DeviceSync deviceSync, int customID, String macAddr)
    {
        this.guestKey = guestKey;
        this.deviceSync = deviceSync;
        this.customID = customID;
        this.macAddr = macAddr;
    }

    public MasterDeviceSync(String guestKey, DeviceSync deviceSync, int customID, String macAddr,
                            String guestEnablePwd, String masterEnablePwd)
    {
        this(guestKey, deviceSync, customID, macAddr);
        this.guestEnablePwd = guestEnablePwd;
        this.masterEnablePwd = masterEnablePwd;
    }
}
