/*
 * Keeps the latest COS credential for each device in a process-wide map, and reports expiry by
 * comparing the current Unix second with the credential's expiration.
 */
package com.landalia.iotvideo.util.utils.preset;

import com.landalia.iotvideo.bean.http.CosCredential;

import java.util.HashMap;
import java.util.Map;

/**
 * usage: 用来存储每台设备对应的cos证书信息
 */
public class CosCredentialUtils {

    //用来存储每台设备的证书信息
    public Map<String, CosCredential.Credential> credentialMap;

    /**
     * INSTANCE is created when the holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class SingleHolder {
        public static CosCredentialUtils INSTANCE = new CosCredentialUtils();
    }

    public static synchronized CosCredentialUtils getInstance() {
        return CosCredentialUtils.SingleHolder.INSTANCE;
    }

    public CosCredentialUtils() {
        credentialMap = new HashMap<>();
    }


    /**
     * Replaces any earlier credential stored for the same device.
     */
    public void addCredential(String deviceId, CosCredential.Credential credential) {
        credentialMap.put(deviceId, credential);
    }

    public CosCredential.Credential getCredential(String deviceId) {
        return credentialMap.get(deviceId);
    }

    public String getRegion(String deviceId) {
        return getCredential(deviceId).region;
    }

    /**
     * A missing credential counts as expired. Example: with expiration 5000, a clock of 4,999,999
     * ms gives 4999, which is still valid; 5,000,000 ms gives 5000, which counts as expired
     * because the test is >=.
     */
    public boolean isCredentialExpire(String deviceId) {
        CosCredential.Credential credential = credentialMap.get(deviceId);
        if (credential == null) return true;
        return System.currentTimeMillis() / 1000 >= credential.expiration;
    }
}
