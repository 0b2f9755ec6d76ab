/*
 * Callback that is handed a raw byte array of received data.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public interface IUserDataListener {
    void onReceive(byte[] data);
}
