/*
 * Shows toasts through one shared, reused toast and, before each show, swaps the handler inside
 * the toast's internal mTN object for a wrapper that catches exceptions thrown while it dispatches
 * messages. The static block resolves the two reflective fields once. hook then reads mTN from the
 * toast, reads its mHandler and stores a SafelyHandlerWrapper around it. Every show method runs
 * the same order: create the toast on first use, otherwise cancel it and set the new text, then
 * hook, then show.
 */
package com.landalia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.landalia.plugin.ToastCompat;

import java.lang.reflect.Field;

/**
 * hook 系统 toast 的 mTN 中的 handler，使其分发消息时出现的异常不会抛出到系统。
 */
public class T {

    /**
     * Set in the static block; if a lookup there throws, the field stays null and the later get or
     * set in hook throws, which hook catches and prints.
     */
    public static Field sFieldTN;

    public static Field sFieldTNHandler;

    /**
     * Shared by all show calls and created by the first call with that call's context and
     * duration; later calls only change the text, so their duration argument is not applied to the
     * existing toast.
     */
    public static android.widget.Toast toastCompat;

    static {
        try {
            sFieldTN = Toast.class.getDeclaredField("mTN");
            sFieldTN.setAccessible(true);
            sFieldTNHandler = sFieldTN.getType().getDeclaredField("mHandler");
            sFieldTNHandler.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before every show, so the handler in mTN is replaced each time; the handler read first
     * becomes the delegate of the new wrapper.
     */
    public static void hook(Toast toast) {
        try {
            Object tn = sFieldTN.get(toast);
            Handler preHandler = (Handler) sFieldTNHandler.get(tn);
            sFieldTNHandler.set(tn, new SafelyHandlerWrapper(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (toastCompat == null) {
            toastCompat = ToastCompat.makeText(context, text, duration);
        } else {
            // Cancelling before setText takes the previous message down before the reused toast
            // shows the new text.
            toastCompat.cancel();
            toastCompat.setText(text);
        }
        hook(toastCompat);
        toastCompat.show();
    }

    public static void showLong(Context context, CharSequence text) {
        if (toastCompat == null) {
            toastCompat = ToastCompat.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toastCompat.cancel();
            toastCompat.setText(text);
        }
        hook(toastCompat);
        toastCompat.show();
    }

    public static void showShort(Context context, CharSequence text) {
        if (toastCompat == null) {
            toastCompat = ToastCompat.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toastCompat.cancel();
            toastCompat.setText(text);
        }
        hook(toastCompat);
        toastCompat.show();
    }

    public static void show(Context context, int text, int duration) {
        if (toastCompat == null) {
            toastCompat = ToastCompat.makeText(context, text, duration);
        } else {
            toastCompat.cancel();
            toastCompat.setText(text);
        }
        hook(toastCompat);
        toastCompat.show();
    }

    public static void showLong(Context context, int text) {
        if (toastCompat == null) {
            toastCompat = ToastCompat.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toastCompat.cancel();
            toastCompat.setText(text);
        }
        hook(toastCompat);
        toastCompat.show();
    }

    public static void showShort(Context context, int text) {
        if (toastCompat == null) {
            toastCompat = ToastCompat.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toastCompat.cancel();
            toastCompat.setText(text);
        }
        hook(toastCompat);
        toastCompat.show();
    }

    /**
     * Handler whose dispatchMessage catches any Exception from normal dispatch and prints it, and
     * whose handleMessage forwards to the wrapped handler, so the toast's own message handling
     * still runs.
     */
    public static class SafelyHandlerWrapper extends Handler {

        public Handler impl;

        public SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Handler.dispatchMessage ends in handleMessage below when the message has no
                // callback, so the delegate's code runs inside this try block.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }
}
