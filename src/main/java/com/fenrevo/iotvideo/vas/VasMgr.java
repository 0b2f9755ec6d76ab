/*
 * Builds the VasService proxy on first request and hands that same instance to every later caller.
 */
package com.fenrevo.iotvideo.vas;

import com.fenrevo.iotvideo.vas.httpviap2p.HttpViaP2PProxy;

/**
 * Holder of the value-added-service proxy.
 */
public class VasMgr {
    public static VasService sVasService;

    public static VasService getVasService() {
        if (sVasService == null) {
            sVasService = HttpViaP2PProxy.create(VasService.class);
        }
        return sVasService;
    }
}
