/*
 * Declares the OTA version query as an annotated POST call. Its four named fields carry the device
 * id, type, language locale and sign-in date, and the answer goes to the listener.
 */
package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;
import com.fenrevo.iotvideo.vas.httpviap2p.Field;
import com.fenrevo.iotvideo.vas.httpviap2p.HttpViaP2PMethod;

import java.util.Locale;

/**
 * Device info web api, sent through HttpViaP2PProxy.
 */
public interface DeviceInfoService {
    @HttpViaP2PMethod(url = "/ota/version/query", method = "POST")
    void queryDeviceNewVersionInfo(@Field("deviceId") String deviceId, @Field("type") String type,
                                   @Field("language") Locale language, @Field("signInDate") String signInDate,
                                   SubscriberListener listener);
}
