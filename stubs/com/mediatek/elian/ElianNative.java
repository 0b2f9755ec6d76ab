// Stand-in for the MediaTek Elian smart-connection SDK (vendor JNI, not served; device): ElianNative. Without the
// native sender no Wi-Fi settings are broadcast; the calls return 0 and the device simply never joins.
package com.mediatek.elian;

public class ElianNative {
    public int InitSmartConnection(String target, int sendV1, int sendV4) {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String custom, byte authMode) {
        return 0;
    }

    public int StopSmartConnection() {
        return 0;
    }
}
