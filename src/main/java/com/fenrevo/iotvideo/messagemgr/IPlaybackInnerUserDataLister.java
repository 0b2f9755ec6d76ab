package com.fenrevo.iotvideo.messagemgr;

/**
 * SDK-internal user data of a playback session.
 */
public interface IPlaybackInnerUserDataLister {
    void onViewerNumberChanged(byte pv);

    /**
     * ret tells whether the seek to seekTime succeeded.
     */
    void onSeekRet(boolean ret, long seekTime);

    void onPlayFileStart(long time);

    void onPlayFileFinished(long time);
}
