package com.landalia.global;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.landalia.thread.MainThread;
import com.landalia.utils.RegisterGP2PManager;
import com.landalia.utils.Utils;
import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * Keeps the account's P2P connection: started by action com.quareza.service.MAINSERVICE when the
 * home screen opens and again from BaseActivity.onResume while MyApp.isP2pDisconnect is set;
 * stopped on logout. Every start with a logged-in account connects the P2P layer again, which
 * clears the flag; when the service goes away while logged in the connection is marked as lost.
 */
public class MainService extends Service {
    public static final String TAG = "MainService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(TAG, "onStartCommand isP2pDisconnect:" + MyApp.isP2pDisconnect);
        // Without a login the service stops, and START_NOT_STICKY keeps the system from recreating
        // it.
        if (!Utils.verifyLogin()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        RegisterGP2PManager.registerGP2P(this);
        // START_STICKY lets the system recreate the service after killing it. onStartCommand then
        // runs again and reconnects.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        // Stops the main thread before the flag is set. The flag makes the next
        // BaseActivity.onResume start the service again.
        MainThread.getInstance(this).kill();
        // Only a logged-in account needs the connection back; after logout nothing restarts it.
        MyApp.isP2pDisconnect = Utils.isLogin();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
