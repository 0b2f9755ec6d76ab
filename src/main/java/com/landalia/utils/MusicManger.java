/*
 * A lazily created singleton that plays the default notification sound and starts or stops a
 * repeating vibration through the system services of the app object.
 */
package com.landalia.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.landalia.global.MyApp;

/**
 * Plays the message sound and runs the alarm vibration.
 */
public class MusicManger {
    private static MusicManger instance;

    public static synchronized MusicManger getInstance() {
        if (instance == null) instance = new MusicManger();
        return instance;
    }

    public void playMsgMusic() {
        // A new Ringtone is fetched on each call; if none is available nothing plays.
        Ringtone ringtone = RingtoneManager.getRingtone(MyApp.app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) ringtone.play();
    }

    private Vibrator vibrator() {
        return (Vibrator) MyApp.app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** Vibrates 1 s on, 1 s off until stopVibrate. */
    public void Vibrate() {
        Vibrator v = vibrator();
        // The pattern waits 1 s, then vibrates 1 s; repeat index 0 loops the whole pattern until
        // stopVibrate cancels it.
        if (v != null) v.vibrate(new long[]{1000, 1000}, 0);
    }

    public void stopVibrate() {
        Vibrator v = vibrator();
        // cancel stops the vibration started above.
        if (v != null) v.cancel();
    }
}
