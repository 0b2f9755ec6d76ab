/*
 * Decides whether head-shake control is offered for a contact from its function flags, contact or
 * add type and its permission grants.
 */
package com.landalia.utils;

import com.landalia.data.Contact;

public class HeadShakePermissionUtil {
    public static boolean hasPermission(Contact contact) {
        if (contact.isSupportFunction(8) || contact.contactType == 2 || contact.contactType == 5) {
            return false;
        }
        return contact.isSupportShakeHead();
    }

    public static boolean hasShakeHeadPermission(Contact contact) {
        // Equivalent to !(contact.isSupportFunction(8) || permissionClose(contact)). When
        // permissions are managed, a contact of add type 2 without grant 3 is refused.
        return (contact.isSupportFunction(8) || (contact.getAddType() == 2 && contact.isStartPermissionManage() && !contact.hasPermission(3))) ? false : true;
    }

    public static boolean permissionClose(Contact contact) {
        return contact.getAddType() == 2 && contact.isStartPermissionManage() && !contact.hasPermission(3);
    }
}
