/*
 * Broadcasts a contact-head refresh request whose head_delay extra is true only when type is 1 and
 * false for any other value.
 */
package com.landalia.utils;

import android.content.Context;
import android.content.Intent;

public class DelayUpdateHeadUtil {
    /**
     * @param type 为1时延迟更新头像
     */
    public static void update(Context context, int type) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.REFRESH_CONTACT_HEAD");
        if (type == 1) {
            intent.putExtra("head_delay", true);
        } else {
            intent.putExtra("head_delay", false);
        }
        context.sendBroadcast(intent);
    }
}
