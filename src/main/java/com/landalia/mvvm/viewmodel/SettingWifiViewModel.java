package com.landalia.mvvm.viewmodel;

import com.landalia.entity.ApDeviceNetwork;

/**
 * Wi-Fi setup state shared by SettingWifiFragment and HandleConnectWifiFragment: the device AP
 * network being configured, the connect type and where the flow was started from.
 */
public class SettingWifiViewModel extends BaseViewModel {
    /**
     * Plain fields, not LiveData: changes notify nobody, so read them when needed. Until set, the
     * network is null and both types are 0.
     */
    private ApDeviceNetwork apDeviceNetwork;
    private int connectType;
    private int fromType;

    public ApDeviceNetwork getApDeviceNetwork() {
        return apDeviceNetwork;
    }

    public void setApDeviceNetwork(ApDeviceNetwork apDeviceNetwork) {
        this.apDeviceNetwork = apDeviceNetwork;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
