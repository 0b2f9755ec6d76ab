// Stand-in for RxPermissions 0.10+ (JitPack only, not served): Permission, the answer for one permission (or,
// from requestEachCombined, for all of them: names joined by ", ").
package com.tbruyelle.rxpermissions2;

import java.util.List;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    Permission(List<Permission> permissions) {
        StringBuilder names = new StringBuilder();
        boolean allGranted = true;
        boolean anyRationale = false;
        for (Permission p : permissions) {
            names.append(names.length() == 0 ? "" : ", ").append(p.name);
            allGranted &= p.granted;
            anyRationale |= p.shouldShowRequestPermissionRationale;
        }
        this.name = names.toString();
        this.granted = allGranted;
        this.shouldShowRequestPermissionRationale = anyRationale;
    }
}
