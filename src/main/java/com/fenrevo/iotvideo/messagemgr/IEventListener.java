/*
 * Callback for server-pushed EventMessage notifications with topic and data.
 */
package com.fenrevo.iotvideo.messagemgr;

public interface IEventListener {
    void onNotify(EventMessage message);
}
