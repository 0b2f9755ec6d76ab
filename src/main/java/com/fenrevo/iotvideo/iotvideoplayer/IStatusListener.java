package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * Player state changes, see IoTVideoPlayer.STATE_*.
 */
public interface IStatusListener {
    /**
     * Called only on a real state change, on the main thread.
     */
    void onStatus(int status);
}
