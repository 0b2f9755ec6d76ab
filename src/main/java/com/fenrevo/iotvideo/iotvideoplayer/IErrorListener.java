/*
 * Callback that receives a single integer error code.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public interface IErrorListener {
    void onError(int error);
}
