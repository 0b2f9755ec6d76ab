package com.landalia;

import android.content.Context;

/**
 * The app's P2P call state: whether a call is being set up (current_state 1) or idle (0), whether
 * video or playback is showing, and which device is called; mContext is the application context
 * used when a device event has to open a screen.
 */
public class P2PConnect {
    /**
     * Static, and overwritten by this constructor and by P2PListener's.
     */
    public static Context mContext;
    /**
     * Screens set 1 when they call a device and 0 again in onDestroy.
     */
    public static int current_state = 0;
    public static boolean playing = false;
    public static boolean playBack = false;
    public static String current_call_id = "";

    /** Made once the P2P session is registered: keeps the application context for device events. */
    public P2PConnect(Context context) {
        mContext = context;
    }

    public static void setCurrent_state(int state) {
        current_state = state;
    }

    public static void setPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    public static void setPlayBack(boolean isPlayBack) {
        playBack = isPlayBack;
    }

    public static void setCurrent_call_id(String callId) {
        current_call_id = callId;
    }
}
