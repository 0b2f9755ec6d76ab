/*
 * Runs a background polling loop for as long as polling is enabled and the app is in the
 * foreground. Each round checks for an app update at most once a day and refreshes device online
 * state, local and AP device search, and mode state. The delay between rounds is 2, 4, 6 and then
 * 8 seconds, and 40 seconds after that. go starts the loop thread if none is alive. kill stops it
 * through the shared isRun flag and the thread's own stopped flag, while setOpenThread pauses or
 * resumes the work without stopping the thread.
 */
package com.landalia.thread;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.Utils;
import com.cydara.entity.AppUpdateResult;
import com.cydara.subscribers.SubscriberListener;

import com.cydara.http.HttpMethods;

public class MainThread {
    public static final String TAG = "MainThread";
    public Context context;
    public MainThread.Main main;
    public static MainThread manager;
    /**
     * Static switch read by both loops; while it is false they only sleep, 1.5 or 10 seconds per
     * pass, and do no work.
     */
    public static boolean isOpenThread = false;
    public String version;
    // 检查版本
    public int serVersion;
    public boolean isRun = false;
    public static final long SYSTEM_MSG_INTERVAL = 3600000;//1个小时
    public long lastSysmsgTime;

    public static MainThread getInstance(Context context) {
        if (manager == null) {
            manager = new MainThread(context);
        }
        return manager;
    }

    /**
     * Assigns itself to the static manager, so constructing directly also replaces the instance
     * getInstance returns.
     */
    public MainThread(Context context) {
        manager = this;
        this.context = context;
    }

    public static void setOpenThread(boolean openThread) {
        isOpenThread = openThread;
    }

    /**
     * Starts a new thread only when there is none or the previous one has ended.
     */
    public void go() {
        if (main == null || !main.isAlive()) {
            main = new Main();
            main.start();
        }
    }

    public void kill() {
        // The loop stops after its current sleep; a thread started by go meanwhile runs on its own.
        isRun = false;
        if (main != null) {
            // This thread's own flag makes it exit even if a newer thread sets isRun back to true.
            main.stopped = true;
        }
        main = null;
    }

    /**
     * Limited to one request per 24 hours: elapsed time is now minus the stored time (stored
     * yesterday 10:00, now 11:00 gives 25 h, so it checks), and a negative difference also
     * triggers a check; the time is saved before the request, so a failed request still waits a
     * day.
     */
    public void checkUpdate() {
        try {
            long lastTime = SharedPreferencesManager.getInstance().getLastAutoCheckUpdateTime(MyApp.app);
            long l = System.currentTimeMillis();
            long t = l - lastTime;
            if ((t > 24 * 60 * 60 * 1000 || t < 0)) {
                SharedPreferencesManager.getInstance().putLastAutoCheckUpdateTime(l, MyApp.app);
                Log.e(TAG, "后台检查更新");
                HttpMethods.getInstance().appUpdate(new SubscriberListener<AppUpdateResult>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String error_code, Throwable e) {
                    }

                    @Override
                    public void onNext(AppUpdateResult appUpdateResult) {
                        Log.e(TAG, "appUpdateResult:" + appUpdateResult.toString());
                        // Codes 10902012 and 10901020 both lead to the session error broadcast;
                        // code 0 broadcasts ACTION_UPDATE with the result only when updateFlag is
                        // 1; any other code is ignored.
                        switch (appUpdateResult.getError_code()) {
                            case "10902012":
                            case "10901020":
                                Intent intent = new Intent();
                                intent.setAction("com.quareza.SESSION_ID_ERROR");
                                MyApp.app.sendBroadcast(intent);
                                break;
                            case "0":
                                if (appUpdateResult.getUpdateFlag() == 1) {
                                    Intent broadcast = new Intent("com.quareza.ACTION_UPDATE");
                                    broadcast.putExtra("appUpdateResult", appUpdateResult);
                                    MyApp.app.sendBroadcast(broadcast);
                                }
                                break;
                        }
                    }


                });
            }
        }catch (Exception e){
            // An exception from the preferences or request setup is only logged, so the polling
            // loop carries on.
            e.printStackTrace();
            Log.e(TAG, "后台检查更新失败");
        }
    }

    public class Main extends Thread {
        /**
         * Round delays in milliseconds: time grows by timeSpace up to SETTED_TIMET, after which
         * every round waits TIME_LIMET.
         */
        public long TIME_LIMET = 40000;
        public long SETTED_TIMET = 8000;
        public long time = 0;
        public final long timeSpace = 2 * 1000;
        private volatile boolean stopped = false;

        /**
         * Trace: time 0 returns 2000, then 4000, 6000, 8000; at 8000, 8000+2000 exceeds 8000, so
         * 40000 is returned from then on and time stays 8000.
         */
        private long getUpdateTime() {
            if (time + timeSpace <= SETTED_TIMET) {
                time += timeSpace;
                return time;
            } else {
                return TIME_LIMET;
            }
        }

        @Override
        public void run() {
            isRun = true;
            // Both flags are checked, so a thread told to stop by kill ends even if a newer thread
            // has set isRun again.
            while (isRun && !stopped) {
                if (isOpenThread) {
                    // In the background the loop polls every 1.5 seconds without doing work or
                    // advancing the interval.
                    if (CheckActivityUseableUtil.isApplicationBroughtToBackground(context)) {
                        Utils.sleepThread(1500);
                        continue;
                    }
                    checkUpdate();
                    try {
                        Log.e(TAG, "getOnlineState");
                        // An exception in one call skips the rest of this round, but the interval
                        // still advances.
                        FList.getInstance().updateOnlineState(5);
                        FList.getInstance().searchLocalDevice();
                        FList.getInstance().searchApDevice();
                        FList.getInstance().getModeState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Utils.sleepThread(getUpdateTime());
                } else {
                    Utils.sleepThread(1500);
                }
            }
        }
    }

    /**
     * Separate loop that calls getCheckUpdate every four hours while enabled, after a 3 second
     * start delay; it checks only isRun, not a per-thread flag.
     */
    public class SearchUpdate extends Thread {
        @Override
        public void run() {
            Utils.sleepThread(3000);
            while (isRun) {
                if (isOpenThread) {
                    try {
                        FList.getInstance().getCheckUpdate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.sleepThread(1000 * 60 * 60 * 4);
                } else {
                    Utils.sleepThread(10 * 1000);
                }
            }
        }
    }

}
