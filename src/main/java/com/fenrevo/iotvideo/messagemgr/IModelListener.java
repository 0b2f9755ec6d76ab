/*
 * Callback for thing-model notifications carried as a ModelMessage.
 */
package com.fenrevo.iotvideo.messagemgr;

public interface IModelListener {
    void onNotify(ModelMessage message);
}
