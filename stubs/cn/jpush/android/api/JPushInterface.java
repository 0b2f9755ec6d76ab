// Stand-in for JPush (push service with native jcore, not served): JPushInterface; without the push service
// the device never registers, so the registration id is empty, as JPush answers before registration.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
