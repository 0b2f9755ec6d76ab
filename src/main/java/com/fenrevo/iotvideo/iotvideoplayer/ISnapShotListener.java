package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * Snapshot result: 0 and the saved file path, or an error code.
 */
public interface ISnapShotListener {
    /**
     * Delivered on the main thread; the path is given even on failure.
     */
    void onResult(int code, String path);
}
