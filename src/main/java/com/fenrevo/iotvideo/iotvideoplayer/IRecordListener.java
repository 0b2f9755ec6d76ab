/*
 * Recording callbacks: start, a result code with path, and durations.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public interface IRecordListener {
    void onStartRecord();

    void onResult(int code, String path);

    void onPositionUpdated(long videoDuration, long audioDuration);
}
