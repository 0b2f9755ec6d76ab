/*
 * Declares writes of device settings. Each is keyed by device id, passes its value as a string
 * (often named hex), and takes an IotDeviceWriteUtils.OnDeviceWriteListener. Several methods add a
 * boolean isReWrite, writeIntercomVolume carries isSame in that place, and writeLightPlan takes a
 * second value string.
 */
package com.landalia.iotvideo.port;

import com.landalia.iotvideo.util.utils.device.IotDeviceWriteUtils;

public interface WriteIotDevice {
    void writeSoundEn(String deviceId,String value, IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    /**
     * Values arrive already encoded as strings, so callers must build the hex form before calling.
     */
    void writeAlarmRecordDur(String deviceId,String alarmRecordDurHex,boolean isReWrite, IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writePassAlert(String deviceId,String onlyPassAlart,IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeSassAlert(String deviceId,String pushSaas,IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeMDSensitity(String deviceId, String level, IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeLoopRecord(String deviceId, String hex,boolean isReWrite, IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeScheduleRecord(String deviceId, String hex,boolean isReWrite, IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeRecordRes(String deviceId, String hex, IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    /**
     * Argument order differs here: isReWrite comes before the value, whereas the other
     * rewrite-capable writes put the value first, so positional calls must not be copied between
     * them.
     */
    void writeTimeZone(String deviceId,boolean isReWrite, String zoneBase64, IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeVisionQuality(String deviceId,String vision,boolean isReWrite, IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    /**
     * isSame stands where the other writes have isReWrite.
     */
    void writeIntercomVolume(String deviceId,String intercomVolume,boolean isSame,IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeScreenFlip(String deviceId,String screenFlip,boolean isReWrite,IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeUploadVideo(String deviceId,String hex, IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeAllLightPlanEnable(String deviceId,String hex,IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeScheduleAlert(String deviceId,String hex, IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeLightEn(String deviceId,String hex,IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeRecordMode(String deviceId,String hex,boolean isReWrite,IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeMotionTrack(String deviceId,String hex,IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeAntiFlick(String deviceId,String hex,boolean isReWrite, IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    void writeRTSPEnable(String deviceId,String hex, IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);
    /**
     * This is the only write that takes two value strings, hex and level.
     */
    void writeLightPlan(String deviceId,String hex, String level,IotDeviceWriteUtils.OnDeviceWriteListener onDeviceWriteListener);

}
