package com.fenrevo.iotvideo;

/**
 * Result of a setting sent to a device: errorCode 0 means done.
 */
public interface IPropertySettingListener {
    /**
     * Any errorCode other than 0 means the setting was not done.
     */
    void onResult(int errorCode, String errorMsg);
}
