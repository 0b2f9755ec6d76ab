/*
 * Talks to one device, named by deviceId, through IotDevicePenetrateUtils and hands each reply to
 * the NetworkSettingView callbacks. searchConnectWifi checks that the device answers; with
 * fromFirst set it goes on to fetch the Wi-Fi list, otherwise it reports the check as one poll
 * result. changeWifi sends the new SSID and password as a JSON payload. Any reply headed for the
 * view is dropped when view is null.
 */
package com.landalia.iotvideo.ui.setting.network;

import android.text.TextUtils;

import com.landalia.iotvideo.base.IotBasePresenter;
import com.landalia.iotvideo.bean.http.DeviceWifiList;
import com.landalia.iotvideo.bean.penetrate.Device;
import com.landalia.iotvideo.bean.penetrate.PenetrateChangeWifi;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.device.IotDevicePenetrateUtils;

import java.util.Iterator;
import java.util.List;

public class NetworkSettingPresenter extends IotBasePresenter<NetworkSettingPresenter.NetworkSettingView> {
    public String deviceId;

    public NetworkSettingPresenter(NetworkSettingView view, String deviceId) {
        super(view);
        this.deviceId = deviceId;
    }


    public void changeWifi(String ssid, String password) {
        // Wraps the credentials in a PenetrateChangeWifi and serializes it with entity2Json before
        // sending.
        PenetrateChangeWifi penetrateChangeWifi = new PenetrateChangeWifi(1, new PenetrateChangeWifi.Wifi(ssid, password));
        String penetrateData = IoTUtils.entity2Json(penetrateChangeWifi);
        IotDevicePenetrateUtils.getInstance().changeWifi(deviceId, penetrateData, new IotDevicePenetrateUtils.OnPenetrateListener<String>() {
            @Override
            public void onPenetrateSuccess(String message) {
                if (view == null) {
                    return;
                }
                // Success is reported as code 0; on error the device's code is passed through.
                view.changeNetworkResult(0);
            }

            @Override
            public void onPenetrateError(int errorCode) {
                if (view == null) {
                    return;
                }
                view.changeNetworkResult(errorCode);
            }
        });
    }

    /**
     * fromFirst marks the caller: true for the first load, which goes on to getWifiList on success
     * and reports errors through getNetworkResult; false for a poll try, which hands count back
     * through searchConnectWifiResult.
     */
    public void searchConnectWifi(boolean fromFirst, int count) {
        IotDevicePenetrateUtils.getInstance().getDeviceInfo(deviceId, new IotDevicePenetrateUtils.OnPenetrateListener<Device>() {
            @Override
            public void onPenetrateSuccess(Device device) {
                if (fromFirst) {
                    getWifiList();
                } else {
                    if (view == null) {
                        return;
                    }
                    view.searchConnectWifiResult(true, count);
                }
            }

            @Override
            public void onPenetrateError(int errorCode) {
                if (view == null) {
                    return;
                }
                if (!fromFirst) {
                    view.searchConnectWifiResult(false, count);
                } else {
                    view.getNetworkResult(errorCode, null);
                }
            }
        });
    }

    /**
     * Loads the networks the device sees and drops entries whose SSID is null or empty before
     * handing the list over.
     */
    private void getWifiList() {
        IotDevicePenetrateUtils.getInstance().getWifiList(deviceId, new IotDevicePenetrateUtils.OnPenetrateListener<DeviceWifiList>() {
            @Override
            public void onPenetrateSuccess(DeviceWifiList devWifiList) {
                if (view == null) {
                    return;
                }
                if (devWifiList != null) {
                    List<DeviceWifiList.WifiData> wifiList = devWifiList.getWifiList();
                    if (wifiList != null && wifiList.size() > 0) {
                        // The iterator allows entries to be removed while walking the list; a list
                        // left empty is still passed on, and the fragment then shows its empty
                        // view.
                        Iterator<DeviceWifiList.WifiData> iterator = wifiList.iterator();
                        while (iterator.hasNext()) {
                            DeviceWifiList.WifiData wifiData = iterator.next();
                            if (TextUtils.isEmpty(wifiData.ssid)) {
                                iterator.remove();
                            }
                        }
                    }
                    view.getNetworkResult(0, wifiList);
                } else {
                    // A null payload is reported as code 0 with no list.
                    view.getNetworkResult(0, null);
                }
            }

            @Override
            public void onPenetrateError(int errorCode) {
                if (view == null) {
                    return;
                }
                view.getNetworkResult(errorCode, null);
            }
        });
    }

    /**
     * getNetworkResult gets 0 and a possibly null list on success, searchConnectWifiResult gets
     * back the count it was called with, and changeNetworkResult gets 0 or the device error code.
     */
    public interface NetworkSettingView extends IotBasePresenter.IView {

        void getNetworkResult(int errorCode, List<DeviceWifiList.WifiData> wifiList);

        void searchConnectWifiResult(boolean isSuccess, int count);

        void changeNetworkResult(int errorCode);
    }
}
