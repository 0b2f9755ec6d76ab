/*
 * Returns the updated permission string of a device user on HttpResult.
 */
package com.cydara.entity;

/**
 * 修改设备用户权限结果
 */
public class ModifyPermissionResult extends HttpResult {
    public String Permission;

    public String getPermission() {
        return Permission;
    }

    public void setPermission(String permission) {
        Permission = permission;
    }

    @Override
    public String toString() {
        return "ModifyPermissionResult{" +
                super.toString() +
                "Permission='" + Permission + '\'' +
                '}';
    }
}
