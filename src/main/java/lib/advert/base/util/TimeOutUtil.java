package lib.advert.base.util;

import android.os.Handler;

/**
 * One-shot load timeout of the ad views: start() arms it, cancel()/stop() disarm it, and the
 * listener hears onTimeOut() on the handler's thread when it runs out.
 */
public class TimeOutUtil {

    public interface Listener {
        void onTimeOut();
    }

    /**
     * Adds nothing to Listener. setOnTimeOutListener accepts any Listener.
     */
    public interface OnTimeOutListener extends Listener {
    }

    public Handler handler;
    public int timeOut;
    public Listener listener;

    public Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // With no listener set, the timeout passes silently.
            if (listener != null) {
                listener.onTimeOut();
            }
        }
    };

    public TimeOutUtil(Handler handler, int timeOut) {
        this.handler = handler;
        this.timeOut = timeOut;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnTimeOutListener(Listener listener) {
        setListener(listener);
    }

    public void start() {
        // Cancels first, so a repeated start restarts the countdown instead of arming a second
        // one.
        cancel();
        // timeOut is in milliseconds, as postDelayed takes it.
        handler.postDelayed(timeOutRunnable, timeOut);
    }

    public void cancel() {
        handler.removeCallbacks(timeOutRunnable);
    }

    public void stop() {
        cancel();
    }
}
