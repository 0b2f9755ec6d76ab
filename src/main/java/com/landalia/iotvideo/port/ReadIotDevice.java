/*
 * Declares reads of device properties keyed by device id. Only readDeviceInfo accepts a listener;
 * the other fourteen methods take no callback and return void, so any result they produce reaches
 * callers by some route other than this interface.
 */
package com.landalia.iotvideo.port;

import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;

public interface ReadIotDevice {
    void readDeviceInfo(String deviceId, IotDeviceReadUtils.OnReadDeviceListener onReadDeviceListener);
    void readDeviceCloud(String deviceId);
    void readDeviceVisionQuality(String deviceId);
    void readDeviceVolume(String deviceId);
    void readDeviceTimeZone(String deviceId);
    void readDeviceTFCardInfo(String deviceId);
    void readDeviceOnlineType(String deviceId);
    void readDeviceVersionInfo(String deviceId);
    void readDeviceFlip(String deviceId);
    void readDeviceRecordRes(String deviceId);
    void readDeviceRecordPlan(String deviceId);
    void readDeviceDefensePlan(String deviceId);
    void readDeviceAntiFlick(String deviceId);
    void readDeviceMTEnable(String deviceId);
    void readDeviceRecordMode(String deviceId);
}
