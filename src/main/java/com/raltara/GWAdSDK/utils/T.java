/*
 * Shows toasts built on one custom layout that is inflated once and cached in a static view. Each
 * call cancels any earlier toast and creates a new one around that cached view with the message
 * set. It then places the toast 64dp above the bottom of the screen. The resource-id overloads
 * resolve the string first and delegate to the CharSequence version.
 */
package com.raltara.GWAdSDK.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raltara.GWAdSDK.R;

import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * 描述：Toast 显示工具
 */
public class T {
    public static final String TAG = "TUtils";
    /**
     * Toast的对象！
     */
    public static Toast toast = null;

    /**
     * Toast 内容视图
     */
    public static View mContentView;

    /**
     * 显示Toast
     *
     * @param context  显示内容的上下文
     * @param message  显示消息内容
     * @param duration 显示时长,见 {@link Toast#LENGTH_SHORT
     *                 Toast.LENGTH_SHORT}和 {@link Toast#LENGTH_LONG Toast.LENGTH_LONG}
     */
    public static void show(Context context, CharSequence message, int duration) {
        // The layout is inflated from the first caller's context and reused for every later
        // context.
        if (mContentView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            mContentView = inflater.inflate(R.layout.layout_custom_toast, null);
            LogUtils.info(TAG, "set toast content view");
        }

        if (mContentView == null) {
            LogUtils.error(TAG,  "content view is null");
            return;
        }

        // Failures in creating or showing the toast are printed and logged but never reach the
        // caller.
        try {
            if (null == toast) {
                LogUtils.info(TAG, "null == toast,message:" + message);
                toast = new Toast(context);
                toast.setDuration(duration);
                TextView textView = mContentView.findViewById(R.id.tv_toast_content);
                textView.setText(message);
                toast.setView(mContentView);
            } else {
                LogUtils.info(TAG, "null != toast,message:" + message);
                // The old toast is cancelled first, because it and the new toast share the same
                // cached view, and new messages then replace the old one instead of queueing
                // behind it.
                toast.cancel();
                toast = new Toast(context);
                toast.setDuration(duration);
                TextView textView = mContentView.findViewById(R.id.tv_toast_content);
                textView.setText(message);
                toast.setView(mContentView);
            }
            //设置toast位置,距离视图底部64dp
            toast.setGravity(Gravity.BOTTOM, 0, Utils.dip2px(context, 64));
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.info(TAG, "exception,message:" + e.getMessage());
        }
    }

    /**
     * 以长时间显示Toast
     *
     * @param context 显示内容的上下文
     * @param message 显示消息内容
     */
    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 以短时间显示Toast
     *
     * @param context 显示内容的上下文
     * @param message 显示消息内容
     */
    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    //-------------------------------------------------------------------------------------------------------

    /**
     * 显示Toast
     *
     * @param context  显示内容的上下文
     * @param message  显示消息内容的字符串资源id
     * @param duration 显示时长
     */
    public static void show(Context context, int message, int duration) {
        // getString runs outside the try block, so an unknown resource id throws to the caller.
        show(context, context.getString(message), duration);
    }

    /**
     * 以长时间显示Toast
     *
     * @param context
     * @param message
     */
    public static void showLong(Context context, int message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 以短时间显示Toast
     *
     * @param context
     * @param message
     */
    public static void showShort(Context context, int message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

}
