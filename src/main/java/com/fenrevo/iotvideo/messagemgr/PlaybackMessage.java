/*
 * Parses a page of a device's playback file list into nodes and can merge later pages into the
 * same object. Both the data constructor and addOnePageData run parse. Each parse overwrites
 * pageCount and currentPage with the newest page and appends that page's nodes to playbackList.
 * After several pages, the list holds every node read, while the counters describe the last page.
 */
package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.utils.ByteUtils;

import java.util.ArrayList;

/**
 * A page of a device's playback (SD card) file list. Payload: an 8-byte reply head, then
 * pageCount, currentPage and node count (4-byte little-endian ints), then per node startTime and
 * endTime (8-byte little-endian, milliseconds) and, from version 2 on, a 17-byte record type.
 */
public class PlaybackMessage extends Message {
    public int version;
    public int pageCount;
    public int currentPage;
    public ArrayList<PlaybackNode> playbackList = new ArrayList<>();

    public PlaybackMessage(int version, long id, int type, int error) {
        super(id, type, error);
        this.version = version;
    }

    public PlaybackMessage(int version, long id, int type, int error, byte[] data) {
        this(version, id, type, error);
        parse(version, data);
    }

    public void addOnePageData(int version, long id, int type, int error, byte[] data) {
        // Only version and data are used, so the object keeps the id, type and error of its first
        // page.
        parse(version, data);
    }

    public boolean isLastPage() {
        // Pages count from zero, so with pageCount 3, page 2 is last. Before any page parses, both
        // fields are 0 and this returns true.
        return currentPage >= pageCount - 1;
    }

    private void parse(int version, byte[] data) {
        // Shorter data cannot hold the 8-byte head and three counters, so the message is left
        // unchanged.
        if (data == null || data.length < 20) {
            return;
        }
        pageCount = ByteUtils.bytesToInt(data, 8);
        currentPage = ByteUtils.bytesToInt(data, 12);
        int count = ByteUtils.bytesToInt(data, 16);
        // A version-2 node is two 8-byte times plus the 17-byte record type: 8+8+17 = 33.
        int nodeSize = version >= 2 ? 33 : 16;
        // The pos bound stops at the last whole node, so a count larger than the data holds is cut
        // short rather than read past the end.
        for (int i = 0, pos = 20; i < count && pos + nodeSize <= data.length; i++, pos += nodeSize) {
            PlaybackNode node = new PlaybackNode();
            node.startTime = ByteUtils.bytesTolong(data, pos);
            node.endTime = ByteUtils.bytesTolong(data, pos + 8);
            if (version >= 2) {
                node.recordType = ByteUtils.bytesToString(data, pos + 16, 17);
            }
            playbackList.add(node);
        }
    }

    @Override
    public String toString() {
        return "PlaybackMessage{" + super.toString() + ", pageCount=" + pageCount + ", currentPage=" + currentPage
                + ", playbackList=" + playbackList + "}";
    }

    public static class PlaybackNode {
        public long startTime;
        public long endTime;
        public String recordType;

        @Override
        public String toString() {
            return "PlaybackNode{startTime=" + startTime + ", endTime=" + endTime + ", recordType=" + recordType + "}";
        }
    }
}
