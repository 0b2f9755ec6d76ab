package com.cydara.entity;

/**
 * Cloud-plan permission of a device; the callers read only the answer's error_code.
 */
public class VasPermissionResult {
    /**
     * This is not an HttpResult: it holds only the payload, and error_code comes from the answer
     * around it.
     */
    public int permission;

    public int getPermission() {
        return permission;
    }
}
