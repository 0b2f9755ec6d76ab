// Stand-in for the larksmart/lsemtmf sound-wave SDK (vendor JNI, not served; device): EMTMFSDK. Initialisation
// succeeds (code 0); without the native encoder no sound is played: sendWifiSet hands the Wi-Fi name and password
// to the simulated cameras that listen for them (DeviceCommander.hearWifi), a play takes 0 ms, and no listener
// event ever comes.
package com.lsemtmf.genersdk.tools.emtmf;

import android.content.Context;

import com.larksmart.emtmf.jni.EMTMFOptions;

public class EMTMFSDK {
    private static EMTMFSDK instance;

    public static synchronized EMTMFSDK getInstance(Context context) {
        if (instance == null) {
            instance = new EMTMFSDK();
        }
        return instance;
    }

    public static int initSDK(Context context, String account, String password, String deviceModel, String appKey) {
        EMTMFOptions.setCurInitSDKCode(0);
        return 0;
    }

    public void setListener(EMTMFSDKListener listener) {
    }

    public int getPlayTime(String ssid, String password) {
        return 0;
    }

    public void sendWifiSet(Context context, String ssid, String password) {
        sdk.device.core.DeviceCommander.getInstance().hearWifi(ssid, password);
    }

    public void stopSend() {
    }

    public void exitEMTFSDK(Context context) {
    }
}
