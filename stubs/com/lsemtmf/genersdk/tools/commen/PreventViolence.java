// Stand-in for the larksmart/lsemtmf sound-wave SDK (not served): PreventViolence.preventClick, makes a view
// unclickable for the given time so a quick second tap is ignored.
package com.lsemtmf.genersdk.tools.commen;

import android.content.Context;
import android.view.View;

public class PreventViolence {
    public static void preventClick(Context context, final View view, long millis) {
        view.setClickable(false);
        view.postDelayed(() -> view.setClickable(true), millis);
    }
}
