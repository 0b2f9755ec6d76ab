/*
 * Adds SD-card playback to the base player. The two static queries pass straight to
 * InnerMessageSender and answer through the given listener. setDataResource turns a chosen file
 * node and a position into a playback-mode PlayerUserData. seek hands the node's start together
 * with the target time to seekTo.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoPlayer;
import com.fenrevo.iotvideo.messagemgr.InnerMessageSender;
import com.fenrevo.iotvideo.messagemgr.PlaybackExistDateMessage;
import com.fenrevo.iotvideo.messagemgr.PlaybackMessage;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

/**
 * Plays a device's SD-card recordings: lists record dates and files, plays a file from a time,
 * seeks, pauses and changes speed.
 */
public class PlaybackPlayer extends IoTVideoPlayer {
    /**
     * Written as the connectMode of the PlayerUserData built for playback.
     */
    public static final int CONNECT_MODE_PLAYBACK = 1;

    public static void getExistRecordDateList(String deviceId, long startTime, long endTime, int pageIndex,
                                              int countPerPage, IResultListener<PlaybackExistDateMessage> listener) {
        InnerMessageSender.getExistRecordDateList(deviceId, startTime, endTime, pageIndex, countPerPage, listener);
    }

    public static void getPlaybackListV2(String deviceId, long startTime, long endTime, int pageIndex,
                                         int countPerPage, String recordType, IResultListener<PlaybackMessage> listener) {
        InnerMessageSender.getPlaybackListV2(deviceId, startTime, endTime, pageIndex, countPerPage, recordType, listener);
    }

    /**
     * Plays the file of the node from time (milliseconds).
     */
    public void setDataResource(String deviceId, long time, PlaybackMessage.PlaybackNode node) {
        // The node supplies fileStartTime and time becomes playTime; the 1 is the int param of the
        // three-argument setDataResource.
        setDataResource(deviceId, 1, new PlayerUserData(CONNECT_MODE_PLAYBACK, node.startTime, time));
    }

    public void seek(long time, PlaybackMessage.PlaybackNode node) {
        // Passing the node's startTime ties the seek position to that file.
        seekTo(time, node.startTime);
    }
}
