package com.cydara.entity;

/**
 * IoT-cloud part of a synced device: the account's permission on it.
 */
public class SaasDevice {
    /**
     * permission is a numeric string, as in RaltaraDevice, and defaults to "0".
     */
    public String permission = "0";

    @Override
    public String toString() {
        return "SaasDevice{permission='" + permission + "'}";
    }
}
