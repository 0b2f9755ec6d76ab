/*
 * Connects the device-info screen to the device and the HTTP service: device info and reset go
 * through IotDevicePenetrateUtils, renaming and version lookup through IoTVideoHttpSend. Each
 * listener checks view for null before calling it, so replies arriving after the view is gone are
 * dropped. Device-info and version results report success as code "0" and failures as the error
 * code in string form.
 */
package com.landalia.iotvideo.ui.setting.deviceinfo;

import com.landalia.iotvideo.base.IotBasePresenter;
import com.landalia.iotvideo.bean.http.VersionInfo;
import com.landalia.iotvideo.bean.penetrate.Device;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.device.IotDevicePenetrateUtils;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;

public class DeviceInfoPresenter extends IotBasePresenter<DeviceInfoPresenter.DeviceInfoView> {
    public DeviceInfoPresenter(DeviceInfoView iView) {
        super(iView);
    }

    /**
     * Implemented by the fragment; each request ends in at most one of these calls.
     */
    public interface DeviceInfoView extends IotBasePresenter.IView {
        void getDeviceInfo(String errorCode, Device device);

        void resetDevice(boolean isSuccess);

        void modifyNameFailed(String errorCode);

        void modifyNameSuccess(String name);

        void getNewVersion(String code, String newVersion, String description);
    }


    /**
     * On error the device is null, which the fragment's check treats as failure.
     */
    public void getDeviceInfo(String contactId) {
        IotDevicePenetrateUtils.getInstance().getDeviceInfo(contactId, new IotDevicePenetrateUtils.OnPenetrateListener<Device>() {
            @Override
            public void onPenetrateSuccess(Device device) {
                if (view == null) {
                    return;
                }
                view.getDeviceInfo("0", device);
            }

            @Override
            public void onPenetrateError(int errorCode) {
                if (view == null) {
                    return;
                }
                view.getDeviceInfo(String.valueOf(errorCode), null);
            }
        });
    }

    /**
     * The success payload string is not read; only success or failure is passed on.
     */
    public void resetDevice(String contactId) {
        IotDevicePenetrateUtils.getInstance().resetDevice(contactId, new IotDevicePenetrateUtils.OnPenetrateListener<String>() {
            @Override
            public void onPenetrateSuccess(String s) {
                if (view != null) {
                    view.resetDevice(true);
                }
            }

            @Override
            public void onPenetrateError(int errorCode) {
                if (view != null) {
                    view.resetDevice(false);
                }
            }
        });
    }

    /**
     * The requested name is captured and returned on success, since the response body carries only
     * a code.
     */
    public void modifyDeviceName(String deviceId, String deviceName) {
        IoTVideoHttpSend.getInstance().modifyDeviceName(deviceId, deviceName, new SubscriberListener<HttpResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(HttpResult httpResult) {
                // A nonzero result code is reported through the failure callback, so the loading
                // dialog shown before the rename is closed either way.
                if (httpResult.code == 0) {
                    if (view != null) {
                        view.modifyNameSuccess(deviceName);
                    }
                } else if (view != null) {
                    view.modifyNameFailed(String.valueOf(httpResult.code));
                }
            }

            // Transport errors pass the listener's own error code string, which the fragment turns
            // into a toast.
            @Override
            public void onError(String errorCode, Throwable e) {
                if (view != null) {
                    view.modifyNameFailed(errorCode);
                }
            }

        });
    }

    /**
     * Sends the device's current version so the service can report a newer one.
     */
    public void getDeviceNewVersion(String deviceId, String deviceVersion) {
        IoTVideoHttpSend.getInstance().getDeviceNewVersion(deviceId, deviceVersion, new SubscriberListener<VersionInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(VersionInfo versionInfo) {
                // A null response or null info produces no view call at all.
                if (view == null || versionInfo == null) {
                    return;
                }
                VersionInfo.Version version = versionInfo.info;
                if (version != null) {
                    String newVersion = version.version;
                    String description = version.versionInfo;
                    // The version may be empty, which the fragment reads as already up to date.
                    view.getNewVersion("0", newVersion, description);
                }
            }

            @Override
            public void onError(String errorCode, Throwable e) {
                if (view != null) {
                    // Empty strings accompany the error code; the fragment ignores any code other
                    // than "0".
                    view.getNewVersion(errorCode, "", "");
                }
            }
        });
    }

}
