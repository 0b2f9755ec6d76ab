/*
 * Counts down a millisecond budget on a java.util.Timer that fires once at once and then every
 * second. Each tick reports the remaining milliseconds to the listener, posted through the UI
 * handler when one is set and otherwise called on the timer thread. Once the remaining time rounds
 * to zero seconds, the listener gets 0 and the timer is cancelled and cleared. Ticks read the
 * listener and handler as they fire, so setLister and setmUiHandler should come before
 * startCountdown.
 */
package com.raltara.GWAdSDK.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时工具类
 */
public class CountdownUtils {

    /**
     * 倒计时间隔时间
     */
    public static final int COUNTDOWN_INTERVAL = 1 * 1000;


    /**
     * 描述：循环任务
     */
    public Timer mTimer;

    /**
     * 主线程handler
     */
    public Handler mUiHandler;

    /**
     * 当前时间
     */
    public int currentTime;

    /**
     * 倒计时回调监听
     * 注意：若未设置主线程handler，回调在定时器线程执行，需由回调实现者自行切换到主线程；
     */
    public CountdownLister lister;


    /**
     * 构造函数
     * @param currentTime
     */
    public CountdownUtils(int currentTime) {
        this.currentTime = currentTime;
    }

    // -----------------------------------------------------------------------------
    /**
     * 描述：设置定时监听器
     * @param lister
     */
    public void setLister(CountdownLister lister) {
        this.lister = lister;
    }

    /**
     * 描述：设置主线程handler,以使当前类回调在主线程
     * @param mHandler
     */
    public void setmUiHandler(Handler mHandler) {
        this.mUiHandler = mHandler;
    }

    //---------------------------------------------------------------------------------------------------------------
    /**
     * 描述：开始定时器
     */
    public void startCountdown() {
        // An existing timer is reused, so a second call adds another task to the same timer, and
        // both tasks then decrement currentTime.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (currentTime <= 0) {
                    onExecuteFinished();
                    return;
                }
                //判断四舍五入是否小于0
                int secondsRounded = (int)(currentTime / 1000F + 0.5);
                // Rounding to the nearest second ends the count early: starting at 2500, the ticks
                // report 2500, 1500 and 500 (0.5 + 0.5 gives 1), then finish at -500. A start of
                // 400 gives 0.9, which truncates to 0, so it finishes without reporting 400.
                if (secondsRounded <= 0) {
                    onExecuteFinished();
                    return;
                }
                // Progress is reported before the decrement, so the first callback gets the
                // starting value.
                onExecuteProgress(currentTime);
                //每秒进行更新
                currentTime = currentTime - COUNTDOWN_INTERVAL;
            }
        }, 0, COUNTDOWN_INTERVAL);
    }

    /**
     * 描述：停止定时器
     */
    public void stopCountdown() {
        //停止定时器
        try {
            // The timer is nulled because a cancelled Timer cannot schedule again, so the next
            // startCountdown builds a fresh one. currentTime is not reset, so a restart continues
            // from the remaining time.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // -----------------------------------------------------------------------------

    /**
     * 描述：执行完成
     */
    private void onExecuteFinished() {

        // The end is signalled through the same progress callback with the value 0, so a listener
        // must treat 0 as completion.
        if (lister != null) {
            if (mUiHandler != null) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lister.onExecuteProgress(0);
                    }
                });
            } else {
                lister.onExecuteProgress(0);
            }
        }

        //停止定时器
        try {
            // Cancelling from inside the timer's own task is allowed and stops any further ticks.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 描述：执行回调
     * @param progress
     */
    private void onExecuteProgress(int progress) {
        // The posted Runnable captures progress, so it delivers the value as it was before the
        // decrement, even if it runs later on the UI thread.
        if (lister != null) {
            if (mUiHandler != null) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lister.onExecuteProgress(progress);
                    }
                });
            } else {
                lister.onExecuteProgress(progress);
            }
        }

    }

    /**
     * 定时回调监听
     */
    public interface CountdownLister {
        /**
         * 描述：执行进度
         * @param progress
         */
        void onExecuteProgress(int progress);

    }
}
