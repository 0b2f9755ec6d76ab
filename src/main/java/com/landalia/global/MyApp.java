/*
 * Sets up process-wide state in onCreate before any screen runs: the static app reference other
 * classes use as a context, the screen size, the HTTP, account and IoT SDKs, and a connectivity
 * receiver. The lifecycle callbacks count started activities so other code can ask whether the app
 * is in front and when it last left. The coupon URL and count are plain holders with no logic.
 */
package com.landalia.global;

import com.cydara.http.HttpRegistrant;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.landalia.iotvideo.IoTVideoMgr;
import com.landalia.iotvideo.util.utils.GuestBindAndUnbindUtils;
import com.fenrevo.iotvideo.accountmgr.AccountMgr;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.landalia.utils.UpdatingDeviceListManager;

/**
 * The Application: keeps the app instance, the screen size and a few process-wide flags, and
 * counts started activities so a return from the background can be noticed.
 */
public class MyApp extends Application {
    /**
     * Set first thing in onCreate; FList and AccountPersist.refreshToken use it as their context
     * and need it non-null.
     */
    public static MyApp app;
    public static int SCREENWIGHT;
    public static int SCREENHIGHT;
    public static boolean isEnterApMode = false;
    public static boolean isP2pDisconnect = false;
    public static boolean showH5Ad = false;

    private UpdatingDeviceListManager updatingDeviceListManager;
    private AppLifecycleCallbacks activityLifecycleCallbacks;
    private String couponUrl;
    private int couponCount;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Taking min and max makes the values independent of orientation: a 1080x2340 screen gives
        // 1080 and 2340 whichever way it was held at start.
        SCREENWIGHT = Math.min(dm.widthPixels, dm.heightPixels);
        SCREENHIGHT = Math.max(dm.widthPixels, dm.heightPixels);
        updatingDeviceListManager = new UpdatingDeviceListManager(this);
        activityLifecycleCallbacks = new AppLifecycleCallbacks();
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // The app id, token and version come from AppConfig, so changing them there changes what
        // both the HTTP layer and the account manager report.
        HttpRegistrant.getInstance().init(this, AppConfig.HTTP_APP_ID, AppConfig.HTTP_APP_TOKEN, AppConfig.Relese.VERSION);
        AccountMgr.init(AppConfig.IOT_PRODUCT_ID, getPackageName(), AppConfig.Relese.VERSION, 1);
        IoTVideoSdk.init(this);
        IoTVideoMgr.getInstance().registerNotify(this);
        // Connectivity broadcasts are sticky, so onReceive runs right after registration and sets
        // mNetWorkType at startup.
        registerReceiver(netWorkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Keeps the network type (NpcCommon.mNetWorkType) and tells the adding screens when it changes. */
    public final BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // Anything other than Wi-Fi, including no network at all (info null), is recorded as
            // the mobile type.
            NpcCommon.mNetWorkType = info != null && info.getType() == ConnectivityManager.TYPE_WIFI
                    ? NpcCommon.NETWORK_TYPE.NETWORK_WIFI : NpcCommon.NETWORK_TYPE.NETWORK_2GOR3G;
            sendBroadcast(new Intent("com.quareza.NET_WORK_TYPE_CHANGE"));
        }
    };

    public UpdatingDeviceListManager getUpdatingDeviceListManager() {
        return updatingDeviceListManager;
    }

    public AppLifecycleCallbacks getActivityLifecycleCallbacks() {
        return activityLifecycleCallbacks;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    /** Counts started activities; when the count drops to 0 the app went to the background. */
    public static class AppLifecycleCallbacks implements ActivityLifecycleCallbacks {
        /**
         * Changed only from lifecycle callbacks, which run on the main thread, so it is not
         * locked.
         */
        private int activityCount;
        private long lastOnBackgroundTime = -1;

        public int getActivityCount() {
            return activityCount;
        }

        /** Time (ms) the app last went to the background, -1 if it never did. */
        public long getLastOnBackgroundTime() {
            return lastOnBackgroundTime;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Clamping to 0 keeps a stop without a matching start from making the count negative.
            // Example: count 1, a stop makes it 0 and records the time; the next start makes it 1
            // again.
            if (--activityCount <= 0) {
                activityCount = 0;
                lastOnBackgroundTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            GuestBindAndUnbindUtils.getInstance().setResumedActivity(activity); // the one screen that shows a share notice
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
