/*
 * Pairs a name key with a name value through public fields plus getters and setters; toString
 * prints both strings in quotes.
 */
package com.landalia.entity;

public class DeviceNameBean {
    public String nameKey;
    public String nameValue;

    public String getNameKey() {
        return nameKey;
    }

    public String getNameValue() {
        return nameValue;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }

    @Override
    public String toString() {
        return "DeviceNameBean{" +
                "nameKey='" + nameKey + '\'' +
                ", nameValue='" + nameValue + '\'' +
                '}';
    }
}
