package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * Bytes per second received from the device.
 */
public interface AvReceiveRateListener {
    /**
     * Called from the player tick, about once a second, while playing.
     */
    void onAvReceiveRate(int bytesPerSec);
}
