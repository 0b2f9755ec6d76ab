// Stand-in for the larksmart/lsemtmf sound-wave SDK (vendor JNI, not served; device): EMTMFSDKListener.
package com.lsemtmf.genersdk.tools.emtmf;

public interface EMTMFSDKListener {
    void didSetWifiResult(int result, String msg);

    void didDeviceOffline(String deviceId);

    void didEndOfPlay();

    void didWIFIChanged(String macAddress, String deviceId);

    void didNoDeviceInfoRecived();

    void didDeviceReConnected(String deviceId);
}
