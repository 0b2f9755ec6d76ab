package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.utils.ByteUtils;

import java.util.ArrayList;

/**
 * A page of the dates on which a device holds recordings. Payload: an 8-byte reply head, then
 * pageCount, currentPage and date count (4-byte little-endian ints), then one 8-byte
 * little-endian time (milliseconds, start of the day) per date.
 */
public class PlaybackExistDateMessage extends Message {
    public int version;
    public int pageCount;
    public int currentPage;
    public ArrayList<DateListNode> playbackList = new ArrayList<>();

    /**
     * No payload: pageCount and currentPage stay 0 and the list stays empty.
     */
    public PlaybackExistDateMessage(long id, int type, int error) {
        super(id, type, error);
    }

    public PlaybackExistDateMessage(int version, long id, int type, int error, byte[] data) {
        super(id, type, error);
        this.version = version;
        // Shorter than the 20 bytes of head plus counts: all fields stay 0 and the list stays
        // empty.
        if (data == null || data.length < 20) {
            return;
        }
        pageCount = ByteUtils.bytesToInt(data, 8);
        currentPage = ByteUtils.bytesToInt(data, 12);
        int count = ByteUtils.bytesToInt(data, 16);
        // Stops at count or at the last whole 8-byte entry, whichever comes first. For example, 40
        // bytes with count 5 give 2 dates.
        for (int i = 0, pos = 20; i < count && pos + 8 <= data.length; i++, pos += 8) {
            DateListNode node = new DateListNode();
            node.dateTime = ByteUtils.bytesTolong(data, pos);
            playbackList.add(node);
        }
    }

    @Override
    public String toString() {
        return "PlaybackExistDateMessage{" + super.toString() + ", pageCount=" + pageCount + ", currentPage="
                + currentPage + ", playbackList=" + playbackList + "}";
    }

    public static class DateListNode {
        public long dateTime;

        @Override
        public String toString() {
            return "DateListNode{dateTime=" + dateTime + "}";
        }
    }
}
