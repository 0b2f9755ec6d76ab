package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * Play time of the current frame, in milliseconds.
 */
public interface ITimeListener {
    /**
     * Live time follows the clock; playback time advances by speed.
     */
    void onTime(long time);
}
