/*
 * Declares a close-button helper that takes a context, a container and an OnCloseClickListener
 * callback.
 */
package com.raltara.GWAdSDK.utils;

import android.content.Context;
import android.view.ViewGroup;

public class CloseViewUtil {
    public static void showCloseView(Context context, ViewGroup container, final OnCloseClickListener listener) {


    }

    public interface OnCloseClickListener {
        void onClose();
    }
}
