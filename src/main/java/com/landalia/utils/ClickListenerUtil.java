/*
 * Tells single taps from double taps on a view. Each ACTION_DOWN increments a counter and
 * schedules a check 400 ms later on a WeakHandler; that check reports one or two taps to the
 * callback and then resets the counter.
 */
package com.landalia.utils;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public class ClickListenerUtil implements View.OnTouchListener, WeakHandler.IHandler {
    public ClickListenerCallback clickCallback;
    public WeakHandler handler;
    public int clickCount = 0;
    /**
     * Static, so changing it alters the delay for every instance.
     */
    public static int timeout = 400;

    public ClickListenerUtil(ClickListenerCallback clickListenerCallback) {
        this.clickCallback = clickListenerCallback;
        handler = new WeakHandler(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickCount++;
            // 这个延时执行 主要判断点击次数
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The first scheduled check to run reads the total count and then removes the
                    // later pending checks. Three or more taps within the window trigger neither
                    // callback.
                    if (clickCount == 1) {
                        clickCallback.oneClick();
                    } else if (clickCount == 2) {
                        clickCallback.doubleClick();
                    }
                    handler.removeCallbacksAndMessages(null);
                    clickCount = 0;
                }
            }, timeout);
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }

    public interface ClickListenerCallback {
        void oneClick();

        void doubleClick();
    }


    /**
     * Messages are ignored, because this class only posts runnables to the handler.
     */
    @Override
    public void handleMsg(Message msg) {

    }
}
