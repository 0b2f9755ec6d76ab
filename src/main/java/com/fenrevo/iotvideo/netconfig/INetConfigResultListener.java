/*
 * Callback that NetConfig calls with the result when its poll finds a device online.
 */
package com.fenrevo.iotvideo.netconfig;

public interface INetConfigResultListener {
    void onNetConfigResult(NetConfigResult netConfigResult);
}
