package com.fenrevo.iotvideo.messagemgr;

/**
 * App link state: 1 online, 2 offline, 3 access token error, 4 TID init error, 5 invalid TID,
 * 6 kicked off, 7 device disabled.
 */
public interface IAppLinkListener {
    void onAppLinkStateChanged(int state);
}
