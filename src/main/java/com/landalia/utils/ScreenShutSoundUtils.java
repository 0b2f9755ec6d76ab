package com.landalia.utils;

import com.quareza.R;

import android.content.Context;
import android.media.MediaPlayer;

public class ScreenShutSoundUtils {
    public static ScreenShutSoundUtils mScreenShutSoundUtils;
    public MediaPlayer mediaPlayer;

    /**
     * The lock is taken on every call, so one instance is shared across threads.
     */
    public static  ScreenShutSoundUtils getInstance() {
        synchronized (ScreenShutSoundUtils.class) {
            if (mScreenShutSoundUtils == null) {
                mScreenShutSoundUtils = new ScreenShutSoundUtils();
            }
        }
        return mScreenShutSoundUtils;
    }


    /**
     * The player is set to null after release, so a later start makes a new one instead of
     * calling start on a released player.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void start(Context context) {
        if (mediaPlayer == null) {
            // A context is only needed on the first call; later calls reuse the player made with
            // it.
            mediaPlayer = MediaPlayer.create(context, R.raw.screenshot);
        }
        mediaPlayer.start();
    }


}
