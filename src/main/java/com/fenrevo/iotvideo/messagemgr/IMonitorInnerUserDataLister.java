package com.fenrevo.iotvideo.messagemgr;

/**
 * SDK-internal user data of a live session.
 */
public interface IMonitorInnerUserDataLister {
    /**
     * Called when the number of viewers of the live session changes.
     */
    void onViewerNumberChanged(byte pv);
}
