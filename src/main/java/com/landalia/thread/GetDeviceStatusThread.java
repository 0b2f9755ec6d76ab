package com.landalia.thread;

import android.content.Context;

import sdk.device.core.DeviceCommander;
/**
 * Polls one device's online status every 10 seconds on a background thread.
 */
public class GetDeviceStatusThread {
    public Context context;
    public GetDeviceStatusThread.getOnlineStatusThread mThead;
    public static GetDeviceStatusThread manager;
    public boolean isRun = false;
    public String deviceID;

    public static GetDeviceStatusThread getInstance(Context context) {
        if (manager == null) {
            manager = new GetDeviceStatusThread(context);
        }
        return manager;
    }


    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public GetDeviceStatusThread(Context context) {
        this.context = context;
    }

    public void start() {
        // A running poller is reused, so a second start does not create a second loop.
        if (mThead != null && mThead.isAlive()) {
            return;
        }
        mThead = new GetDeviceStatusThread.getOnlineStatusThread();
        mThead.start();
    }

    public void stop() {
        // Clears the shared flag; the loop exits after its current sleep, up to 10 seconds later.
        // A start before then starts a new thread; the old loop sees it is no longer mThead and
        // exits, so only one loop keeps running.
        isRun = false;
        mThead = null;
    }

    public class getOnlineStatusThread extends Thread {
        @Override
        public void run() {
            isRun = true;
            while (isRun && mThead == this) {
                // Reads deviceID on each pass, so setDeviceID changes the polled device without a
                // restart.
                DeviceCommander.getInstance().getFriendStatus(new String[]{deviceID}, 2);
                try {
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
