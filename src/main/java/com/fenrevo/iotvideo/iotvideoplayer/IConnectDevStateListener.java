package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * State of the link to the device while a player connects.
 */
public interface IConnectDevStateListener {
    /**
     * 1 when the connect attempt succeeds, 0 when it fails.
     */
    void onStatus(int status);
}
