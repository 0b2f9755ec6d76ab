/*
 * Declares device action commands, each addressed by a device id. Every method takes an
 * IotDeviceActionUtils.OnDeviceActionListener. Most also take an operate string, while
 * actionDeviceVersion and actionUpgrade need only the id.
 */
package com.landalia.iotvideo.port;

import com.landalia.iotvideo.util.utils.device.IotDeviceActionUtils;

public interface ActionIotDevice {
    void actionPTZControl(String deviceId, String operate, IotDeviceActionUtils.OnDeviceActionListener onActionListener);
    void actionPresetPosControl(String deviceId, String operate, IotDeviceActionUtils.OnDeviceActionListener onActionListener);
    void actionWhiteLight(String deviceId, String operate, IotDeviceActionUtils.OnDeviceActionListener onActionListener);
    void actionRedLight(String deviceId,String operate,IotDeviceActionUtils.OnDeviceActionListener onActionListener);
    void actionDeviceVersion(String deviceId,IotDeviceActionUtils.OnDeviceActionListener onActionListener);
    /**
     * Formatting is the only action with two extra inputs: a disk identifier passed as a string,
     * and a checkResponse flag whose handling the implementing class decides.
     */
    void actionFormatTFCard(String deviceId,String diskNum,boolean checkResponse,IotDeviceActionUtils.OnDeviceActionListener onActionListener);
    void actionUpgrade(String deviceId,IotDeviceActionUtils.OnDeviceActionListener onActionListener);
}
