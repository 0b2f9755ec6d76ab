package com.fenrevo.iotvideo.netconfig.data;

/**
 * Net config token issued by the IoT cloud; a device configured with it reports online with it.
 */
public class NetMatchTokenResult {
    public String token;
    /**
     * Copied from the cloud's JSON; nothing here checks it.
     */
    public long expireTime;

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
