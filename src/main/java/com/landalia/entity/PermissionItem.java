/*
 * Pairs a permission index and display name with an int switch state, one entry per permission. It
 * is Serializable so it can be passed between components.
 */
package com.landalia.entity;

import java.io.Serializable;

public class PermissionItem implements Serializable {
    public int peimissionIndex;
    /**
     * Kept as the int code given to the constructor or setter, with no range check here.
     */
    public int SwitchState;
    public String peimissionName;

    public PermissionItem(int peimissionIndex, int switchState, String peimissionName) {
        this.peimissionIndex = peimissionIndex;
        this.SwitchState = switchState;
        this.peimissionName = peimissionName;
    }

    public int getPeimissionIndex() {
        return peimissionIndex;
    }

    public String getPeimissionName() {
        return peimissionName;
    }

    public int getSwitchState() {
        return SwitchState;
    }

    public void setPeimissionIndex(int peimissionIndex) {
        this.peimissionIndex = peimissionIndex;
    }

    public void setPeimissionName(String peimissionName) {
        this.peimissionName = peimissionName;
    }

    public void setSwitchState(int switchState) {
        this.SwitchState = switchState;
    }
}
