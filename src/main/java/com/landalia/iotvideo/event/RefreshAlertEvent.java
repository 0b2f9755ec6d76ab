/*
 * Carries an open flag and a device id that is annotated non-null but never checked.
 */
package com.landalia.iotvideo.event;

import androidx.annotation.NonNull;

public class RefreshAlertEvent {
    public boolean isOpen;
    public String deviceId;
    public RefreshAlertEvent(boolean isOpen,@NonNull String deviceId) {
        this.isOpen = isOpen;
        this.deviceId = deviceId;
    }
}
