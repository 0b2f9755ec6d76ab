/*
 * Keeps one shared AlarmPushService from HttpViaP2PProxy.create, built when getInstance first
 * touches the nested holder class.
 */
package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.httpviap2p.HttpViaP2PProxy;

public class AlarmPushMgr {
    public AlarmPushService pushService;

    private AlarmPushMgr() {
        pushService = HttpViaP2PProxy.create(AlarmPushService.class);
    }

    public static class PushHolder {
        /**
         * Runs once, at the holder's first use, so concurrent first calls still get one instance.
         */
        public static final AlarmPushMgr INSTANCE = new AlarmPushMgr();
    }

    public static AlarmPushMgr getInstance() {
        return PushHolder.INSTANCE;
    }

    public AlarmPushService getPushService() {
        return pushService;
    }
}
