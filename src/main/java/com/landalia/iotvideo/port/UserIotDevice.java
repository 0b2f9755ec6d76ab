/*
 * Declares a single push-related update per device, taking the push id to remove and a write
 * listener.
 */
package com.landalia.iotvideo.port;

import com.landalia.iotvideo.util.utils.device.IotDeviceUserUtils;

public interface UserIotDevice {
    void modifyPush(String deviceId,String removePushID,IotDeviceUserUtils.OnWriteUserListener onWriteUserListener);
}
