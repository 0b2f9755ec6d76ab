/*
 * Models one drop-down entry with a label, a selection flag and an optional type, device ID and
 * T-device flag. Unless a constructor or setter says otherwise, an entry is unselected, type is
 * -1, the device ID is null and isTDevice is false.
 */
package com.landalia.entity;

public class DropDownItemBean {
    public String itemName;
    public boolean isSelected = false;
    public int type = -1;
    public String deviceId = null;
    public boolean isTDevice;//是否是t 设备


    /**
     * Leaves type at -1, so a caller needs the three-argument constructor or setType for any other
     * type.
     */
    public DropDownItemBean(String itemName, boolean isSelected) {
        this.itemName = itemName;
        this.isSelected = isSelected;
    }

    public DropDownItemBean(String itemName, boolean isSelected, int type) {
        this.itemName = itemName;
        this.isSelected = isSelected;
        this.type = type;
    }

    public DropDownItemBean() {
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isTDevice() {
        return isTDevice;
    }

    public void setTDevice(boolean TDevice) {
        isTDevice = TDevice;
    }

    /**
     * Prints the label, selection, type and device ID, but leaves isTDevice out of the text.
     */
    @Override
    public String toString() {
        return "DropDownItemBean{" +
                "itemName='" + itemName + '\'' +
                ", isSelected=" + isSelected +
                ", type=" + type +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
