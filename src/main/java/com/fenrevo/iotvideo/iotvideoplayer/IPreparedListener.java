/*
 * Callback with no arguments, invoked through onPrepared.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public interface IPreparedListener {
    void onPrepared();
}
