/*
 * Callback contract with no return values. Only openCloudGuard, which also gets an int expiry
 * value, and updateFirmWare take arguments; every other method is a plain notification.
 */
package com.landalia.iotvideo.port;

public interface OnSettingItemClickListener {
    void go2MoreSetting();
    void go2WhiteLightPlan();
    void go2Vas();
    void openCloudGuard(boolean opened,int expire_when_stop);
    void go2NetSetting();
    void switchNetWordMode();
    void setTimeZone();
    void go2SoundAndPicture();
    void go2ChangeWiFiPwd();
    void unBindDevice();
    void go2DeviceInfo();
    void updateFirmWare(boolean forceUpdate);
    void go2NVRConnect();
    void go2AlarmSetting();
    void go2RecordSetting();

}
