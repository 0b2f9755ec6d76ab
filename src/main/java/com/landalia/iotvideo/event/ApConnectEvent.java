/*
 * Holds a connect type code, a device network entity and two boolean flags in public fields that
 * the constructor sets and callers can read or reassign.
 */
package com.landalia.iotvideo.event;

import com.landalia.entity.ApDeviceNetwork;

public class ApConnectEvent {
    public int connectType;

    public ApDeviceNetwork apDeviceNetwork;

    public boolean isManualNetwork;

    public boolean isIoTContact;

    public ApConnectEvent(int connectType, ApDeviceNetwork apDeviceNetwork, boolean isManualNetwork, boolean isIoTContact) {
        this.connectType = connectType;
        this.apDeviceNetwork = apDeviceNetwork;
        this.isManualNetwork = isManualNetwork;
        this.isIoTContact = isIoTContact;
    }
}
