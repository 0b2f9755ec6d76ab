package com.landalia.plugin;

import android.content.Context;
import android.widget.Toast;

/**
 * Stands for the app's own plugin copy of the ToastCompat library (a safe toast wrapper).
 * Called members only: makeText gives a plain system Toast; T hooks its handler itself.
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
