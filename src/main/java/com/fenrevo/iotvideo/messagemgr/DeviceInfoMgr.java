/*
 * Keeps one shared DeviceInfoService from HttpViaP2PProxy.create, built only when getInstance
 * first loads MgrHolder.
 */
package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.httpviap2p.HttpViaP2PProxy;

public class DeviceInfoMgr {
    public DeviceInfoService mInfoService;

    private DeviceInfoMgr() {
        mInfoService = HttpViaP2PProxy.create(DeviceInfoService.class);
    }

    public static class MgrHolder {
        /**
         * Class initialization runs once, so every getInstance call returns this same object and
         * its single service.
         */
        public static final DeviceInfoMgr MGR_INSTANCE = new DeviceInfoMgr();
    }

    public static DeviceInfoMgr getInstance() {
        return MgrHolder.MGR_INSTANCE;
    }

    public DeviceInfoService getDeviceInfoService() {
        return mInfoService;
    }
}
