package com.landalia.iotvideo.bean.local;

import com.fenrevo.iotvideo.messagemgr.PlaybackMessage;

/**
 * Pairs a time with the playback node it belongs to.
 */
public class SDCardLastMinPlayBack {

    public long lastMinTime;
    public PlaybackMessage.PlaybackNode playbackNode;

    public SDCardLastMinPlayBack(long lastMinTime, PlaybackMessage.PlaybackNode playbackNode) {
        this.lastMinTime = lastMinTime;
        this.playbackNode = playbackNode;
    }
}
