/*
 * Pairs a device id with a success flag, both public fields set by the constructor.
 */
package com.landalia.iotvideo.event;

public class UpdateSuccessEvent {
    public String deviceId;
    public boolean isSuccess;

    public UpdateSuccessEvent(String deviceId, boolean isSuccess) {
        this.deviceId = deviceId;
        this.isSuccess = isSuccess;
    }
}
