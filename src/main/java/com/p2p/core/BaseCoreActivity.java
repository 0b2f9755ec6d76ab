package com.p2p.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's screens. Each screen reports its number through getActivityInfo_2(); the base
 * tells every screen when the app goes to the background or comes back (onGoBack/onGoFront), when
 * the account logged in elsewhere (onPreFinshByLoginAnother, from "com.quareza.RET_LOGIN_ANOTHER"),
 * and when the last screen closes (onExit).
 */
public abstract class BaseCoreActivity extends AppCompatActivity {
    /**
     * Shared by every screen: the number started and not yet stopped.
     */
    public static int startedCount = 0;
    /**
     * Shared by every screen: the number created and not yet destroyed.
     */
    public static int liveCount = 0;

    public abstract int getActivityInfo_2();

    public abstract int onPreFinshByLoginAnother();

    public abstract void onGoBack();

    public abstract void onGoFront();

    public abstract void onExit();

    public BroadcastReceiver loginAnotherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPreFinshByLoginAnother();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveCount++;
        IntentFilter filter = new IntentFilter("com.quareza.RET_LOGIN_ANOTHER");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Not exported, so only broadcasts from inside the app reach it.
            registerReceiver(loginAnotherReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginAnotherReceiver, filter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first screen to start after none were started reports onGoFront; moving between
        // screens keeps the count above 0.
        if (startedCount++ == 0) {
            onGoFront();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onGoBack fires only when the last started screen stops.
        if (--startedCount == 0) {
            onGoBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; every created screen has registered exactly
        // once.
        unregisterReceiver(loginAnotherReceiver);
        // A screen rebuilt after a configuration change is not finishing, so it never triggers
        // onExit.
        if (--liveCount == 0 && isFinishing()) {
            onExit();
        }
    }
}
