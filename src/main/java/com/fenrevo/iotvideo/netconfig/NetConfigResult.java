package com.fenrevo.iotvideo.netconfig;

/**
 * A device that came online after net config, with the net config token it used.
 */
public class NetConfigResult {
    /**
     * NetConfig polling treats a null or empty devId as not yet online.
     */
    public String devId;
    public String token;

    public NetConfigResult(String devId, String token) {
        this.devId = devId;
        this.token = token;
    }

    public String getDevId() {
        return devId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "NetConfigResult{devId=" + devId + ", token=" + token + "}";
    }
}
