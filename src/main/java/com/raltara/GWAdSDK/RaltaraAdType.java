/*
 * Ad placement types, each holding the integer compared with the advSpaceType in the server
 * payload. getAdType maps those integers back and returns null for any value outside 1 to 4.
 */
package com.raltara.GWAdSDK;

/**
 * 广告类型
 */
public enum RaltaraAdType {

    TYPE_SPLASH (1),

    TYPE_DEVICES_LIST_BANNER(2),

    TYPE_PERSION_CENTER_BANNER(3),

    TYPE_FLOATING_BANNER(4);

    /**
     * GwAdManager matches this against each ad space's type to pick the space for a placement.
     */
    public int value;

    RaltaraAdType(int value) {
        this.value = value;
    }

    public static RaltaraAdType getAdType (int type) {
        switch (type) {
            case 1:
                return TYPE_SPLASH;
            case 2:
                return TYPE_DEVICES_LIST_BANNER;
            case 3:
                return TYPE_PERSION_CENTER_BANNER;
            case 4:
                return TYPE_FLOATING_BANNER;
                default:
                    return null;
        }
    }

}
