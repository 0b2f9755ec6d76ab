/*
 * The values live in a HashMap. getInteger returns the caller's default for a key that was never
 * set instead of null, and copy replaces every entry with those of another header.
 */
package com.fenrevo.iotvideo.iotvideoplayer.codec;

import java.util.HashMap;
import java.util.Map;

/**
 * Description of an audio/video stream as named integers ("audio-type", "audio-sample-rate",
 * "width", "height", "frame-rate", ...).
 */
public class AVHeader {
    public Map<String, Integer> mMap = new HashMap<>();

    public void setInteger(String name, int value) {
        mMap.put(name, value);
    }

    public int getInteger(String name, int defaultValue) {
        Integer value = mMap.get(name);
        return value == null ? defaultValue : value;
    }

    public boolean containsKey(String name) {
        return mMap.containsKey(name);
    }

    public void copy(AVHeader header) {
        // Clearing first drops any keys the source lacks, so the result equals the source rather
        // than a merge of the two.
        mMap.clear();
        mMap.putAll(header.mMap);
    }

    @Override
    public String toString() {
        return "AVHeader" + mMap;
    }
}
