/*
 * Picks a width-to-height ratio for a contact's video: 1 for panorama, 4:3 when wi is {1, 0} or
 * when wi[0] is not 1 and contactType is 2, and 16:9 otherwise, about 1.778.
 */
package com.landalia.utils;

import com.landalia.data.Contact;

public class RatioUtils {

    public static float getRatio(Contact contact, int[] wi) {
        if (contact.isPanorama()) {
            return 1;
        }
        if (wi[0] == 1) {
            if (wi[1] == 0) {
                return (float) 4 / 3;
            }
        } else {
            if (contact.contactType == 2) {
                return (float) 4 / 3;
            }
        }
        return (float) 16 / 9;
    }
}
