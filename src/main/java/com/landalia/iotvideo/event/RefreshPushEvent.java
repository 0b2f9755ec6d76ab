/*
 * Carries a single device id string in a public, reassignable field.
 */
package com.landalia.iotvideo.event;

public class RefreshPushEvent {
    public String deviceId;

    public RefreshPushEvent(String deviceId) {
        this.deviceId = deviceId;
    }
}
