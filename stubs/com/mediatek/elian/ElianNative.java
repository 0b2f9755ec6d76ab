// Stand-in for the MediaTek Elian smart-connection SDK (vendor JNI, not served; device): ElianNative. Without the
// native sender nothing is broadcast: StartSmartConnection hands the Wi-Fi name and password to the simulated
// cameras that listen for them (DeviceCommander.hearWifi); the calls return 0.
package com.mediatek.elian;

public class ElianNative {
    public int InitSmartConnection(String target, int sendV1, int sendV4) {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String custom, byte authMode) {
        sdk.device.core.DeviceCommander.getInstance().hearWifi(ssid, password);
        return 0;
    }

    public int StopSmartConnection() {
        return 0;
    }
}
