/*
 * Declares one annotated call: a POST to the unregister path that sends the terminal id as a named
 * field and answers through the listener.
 */
package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;
import com.fenrevo.iotvideo.vas.httpviap2p.Field;
import com.fenrevo.iotvideo.vas.httpviap2p.HttpViaP2PMethod;

/**
 * Alarm push web api, sent through HttpViaP2PProxy.
 */
public interface AlarmPushService {
    @HttpViaP2PMethod(url = "/push/unregister", method = "POST")
    void unRegister(@Field("terminalId") String terminalId, SubscriberListener listener);
}
