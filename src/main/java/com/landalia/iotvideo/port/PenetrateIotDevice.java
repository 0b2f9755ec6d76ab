/*
 * Declares per-device requests, each keyed by a device id and answered through an
 * IotDevicePenetrateUtils.OnPenetrateListener. The listener's type parameter fixes the result
 * type: DeviceWifiList for getWifiList, Device for getDeviceInfo, Boolean for getWhiteLightStatus,
 * and String for every other method.
 */
package com.landalia.iotvideo.port;

import com.landalia.iotvideo.bean.http.DeviceWifiList;
import com.landalia.iotvideo.bean.penetrate.Device;
import com.landalia.iotvideo.util.utils.device.IotDevicePenetrateUtils;

public interface PenetrateIotDevice {
    /**
     * The timestamp travels as a long, and its unit is left to the implementing class.
     */
    void syncTime(String deviceId, long timeStamp, IotDevicePenetrateUtils.OnPenetrateListener<String> penetrateListener);
    void shakeHead(String deviceId, String operate, IotDevicePenetrateUtils.OnPenetrateListener<String> penetrateListener);
    void getWifiList(String deviceId, IotDevicePenetrateUtils.OnPenetrateListener<DeviceWifiList> penetrateListener);
    void changeWifi(String deviceId, String wifiName, IotDevicePenetrateUtils.OnPenetrateListener<String> penetrateListener);
    void changeWiFiPwd(String deviceId, String wifiPwd, IotDevicePenetrateUtils.OnPenetrateListener<String> penetrateListener);
    void getDeviceInfo(String deviceId, IotDevicePenetrateUtils.OnPenetrateListener<Device> penetrateListener);
    void closeVoice(String deviceId, IotDevicePenetrateUtils.OnPenetrateListener<String> penetrateListener);
    void resetDevice(String deviceId, IotDevicePenetrateUtils.OnPenetrateListener<String> penetrateListener);
    /**
     * Preset positions are passed as an int array together with an int type code, and neither
     * value is checked at this level.
     */
    void preset(String deviceId,int type,int[] preSetPos, IotDevicePenetrateUtils.OnPenetrateListener<String> penetrateListener);
    void changeWhiteLightMode(String deviceId,boolean autoIsOpen,IotDevicePenetrateUtils.OnPenetrateListener<String> penetrateListener);
    void getWhiteLightStatus(String deviceId,IotDevicePenetrateUtils.OnPenetrateListener<Boolean> penetrateListener);
    void setRTSPpwd(String deviceId, String rtspUserPwd, IotDevicePenetrateUtils.OnPenetrateListener<String> penetrateListener);
    /**
     * The network mode is an int code rather than a named constant.
     */
    void switchNetMode(String deviceId, int netMode, IotDevicePenetrateUtils.OnPenetrateListener<String> penetrateListener);

}
