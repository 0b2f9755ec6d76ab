package com.landalia.utils;

/**
 * A preset device name: its id and text.
 */
public class NicknameBean {
    public String key;
    public String value;

    /**
     * Either value may be null; nothing here checks them.
     */
    public NicknameBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }
    public String getValue() { return value; }
}
