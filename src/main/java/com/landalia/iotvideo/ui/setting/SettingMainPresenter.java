/*
 * Drives the device settings screen. Each public method starts one asynchronous job (a device
 * property write, a device action, a pass-through query or an HTTP call) and passes the outcome to
 * the attached view through SettingMainView. Every callback that reaches the view first checks it
 * for null, so results that arrive after the view is gone are dropped, though logging and cache
 * updates still happen. Turning cloud storage on or off is a two-step chain: setVideoUpload writes
 * the upload flag, and only after that succeeds does writeEventSetting write the alarm event
 * setting. The view hears success only when both writes succeed, and a failure at either step
 * reports that step's code.
 */
package com.landalia.iotvideo.ui.setting;

import com.landalia.global.FList;
import com.landalia.iotvideo.base.IotBasePresenter;
import com.landalia.iotvideo.bean.ApSettingFloatData;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.bean.http.VersionInfo;
import com.landalia.iotvideo.bean.penetrate.Device;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.GuestBindAndUnbindUtils;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceActionUtils;
import com.landalia.iotvideo.util.utils.device.IotDevicePenetrateUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceWriteUtils;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

public class SettingMainPresenter extends IotBasePresenter<SettingMainPresenter.SettingMainView> {

    public static final String TAG = "SettingMainPresenter";

    public SettingMainPresenter(SettingMainView view) {
        super(view);
    }

    /**
     * Integer codes use 0 for success and otherwise carry the failing layer's code. unBindResult
     * gets -1 for any HTTP error in unBindDevice but the parsed HTTP code in deleteShare.
     * getNewVersion and changeNetModeResult carry their codes as strings.
     */
    public interface SettingMainView extends IView {
        /**
         * 设置视频云存储状态回调
         * @param code 0 成功
         * @param open 设置为打开还是关闭
         */
        void setVideoUpload(int code, boolean open);

        /**
         * 解除绑定的回调
         * @param code 0 解绑成功
         */
        void unBindResult(int code, String msg);

        /**
         * 设置时区的回调
         * @param code 错误码，0 写入成功
         */
        void setTimeZoneResult(int code);

        /**
         * 切换网络模式之后的回调
         * @param type 切换结果，失败时为错误码
         */
        void changeNetModeResult(String type);

        /**
         * 获取设备固件新版本信息的回调
         * @param version 新版本号
         * @param detail 新版本描述
         */
        void getNewVersion(String code, String version, String detail);

    }

    /**
     * 设置设备时区
     * @param mac 设备序列号
     * @param isShare 为 true 时时区以浮点数 JSON 写入
     * @param timeZone 需要设置的时区
     */
    public void setTimeZone(String mac, boolean isShare, String timeZone) {
        String timeZoneStr;
        // When isShare is true the text is parsed as a float and wrapped in ApSettingFloatData
        // before serializing, so "8" becomes the float 8.0 inside JSON. Non-numeric text throws
        // NumberFormatException here, before any write starts.
        if (isShare) {
            timeZoneStr = IoTUtils.entity2Json(new ApSettingFloatData(Float.parseFloat(timeZone)));
        } else {
            timeZoneStr = timeZone;
        }
        // isShare is passed on as well, so the writer knows which of the two formats timeZoneStr
        // holds. On success the view gets 0, and on failure it gets the device's code.
        IotDeviceWriteUtils.getInstance().writeTimeZone(mac, isShare, timeZoneStr, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                LogUtils.d(TAG, "write time zone success");
                if (view == null) {
                    return;
                }
                view.setTimeZoneResult(0);
            }

            @Override
            public void onWriteFailed(int code, String msg) {
                LogUtils.d(TAG, "write time zone failed:" + code + "----------" + msg);
                if (view == null) {
                    return;
                }
                view.setTimeZoneResult(code);
            }
        });
    }

    /**
     * 解除绑定设备
     * @param devId 设备ID
     */
    public void unBindDevice(String devId) {
        IoTVideoHttpSend.getInstance().deviceUnbind(devId, new SubscriberListener<HttpResult>() {
            @Override
            public void onError(String code, Throwable throwable) {
                LogUtils.d(TAG, "unbind device error:" + code + "-----" + throwable.getMessage());
                // The throwable's message is read as a JSON HttpResult to pull out the server's
                // msg. Any exception while parsing it or reading msg falls back to "Error".
                String message = null;
                try {
                    HttpResult httpResult = JSONUtils.JsonToEntity(throwable.getMessage(), HttpResult.class);
                    message = httpResult.msg;
                } catch (Exception e) {
                    message = "Error";
                }
                if (view == null) {
                    return;
                }
                // The code is always -1 here, whatever HTTP code the error carried; only the
                // message varies.
                view.unBindResult(-1, message);
            }

            @Override
            public void onStart() {
                LogUtils.d(TAG, "unbind device start");
            }

            @Override
            public void onNext(HttpResult httpResult) {
                LogUtils.d(TAG, "unbind device next:" + httpResult.toString());
                // Only a zero code clears the cache and reaches the view. A nonzero result is
                // logged and produces no view callback from onNext.
                if (httpResult.code == 0) {
                    // The cached model info is removed before the view check, so it is cleared
                    // even when no view is attached.
                    DeviceInfoUtils.getInstance().removeModelInfo(devId);
                    FList.getInstance().getContactById(devId);
                    if (view == null) {
                        return;
                    }
                    view.unBindResult(httpResult.code, httpResult.msg);
                }
            }
        });
    }

    /**
     * 设置云存储状态开关
     * @param mac 设备序列号
     * @param open true 打开，false 关闭
     */
    public void setVideoUpload(String mac, boolean open) {
        // The device value is a pause flag, so the mapping is inverted: open=true gives "0" (not
        // paused) and open=false gives "1".
        final String data = open ? "0" : "1";
        IotDeviceWriteUtils.getInstance().writeUploadVideo(mac, data, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                // The local ProWritable copy is updated with the same pause value that was
                // written, then stored back, so the cache matches the device.
                ProWritable proWritable = DeviceInfoUtils.getInstance().getProWritable(mac);
                proWritable.cloudStroage.storage.pause = Integer.parseInt(data);
                DeviceInfoUtils.getInstance().refreshProWritAble(mac, proWritable);
                // The view is not told here; writeEventSetting reports the final result after its
                // own write.
                writeEventSetting(mac, open);
            }

            @Override
            public void onWriteFailed(int code, String msg) {
                if (view == null) {
                    return;
                }
                view.setVideoUpload(code, open);
            }
        });
    }

    /**
     * Keeps the magnitude of the stored pass-alert type and uses its sign for on or off. A stored
     * -3 gives enable 3 when opening and -3 when closing. A stored 0 gives 1 or -1.
     * Math.abs(Integer.MIN_VALUE) stays negative, so it also falls to 1 or -1.
     */
    private void writeEventSetting(final String mac, final boolean open) {
        int passAlertType = DeviceInfoUtils.getInstance().getPassAlertType(mac);
        int passAlertSwitch = Math.abs(passAlertType);

        ProWritable.AlmEvtSetting.Setting setting = new ProWritable.AlmEvtSetting.Setting();
        if (open) {
            if (passAlertSwitch > 0) {
                setting.enable = passAlertSwitch;
            } else {
                setting.enable = 1;
            }
            // uploadImgEna is set only when opening; when closing it keeps the Setting default.
            setting.uploadImgEna = 1;
        } else {
            if (passAlertSwitch > 0) {
                setting.enable = -passAlertSwitch;
            } else {
                setting.enable = -1;
            }
        }

        final ProWritable.AlmEvtSetting.Setting finalSetting = setting;
        final String data = IoTUtils.entity2Json(setting);

        IotDeviceWriteUtils.getInstance().writePassAlert(mac, data, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                ProWritable proWritable = DeviceInfoUtils.getInstance().getProWritable(mac);
                // The cache is updated from the written setting only after the device accepts it,
                // and then the view gets 0.
                proWritable.almEvtSetting.setVal.enable = finalSetting.enable;
                proWritable.almEvtSetting.setVal.uploadImgEna = finalSetting.uploadImgEna;
                DeviceInfoUtils.getInstance().refreshProWritAble(mac, proWritable);
                if (view != null) {
                    view.setVideoUpload(0, open);
                }
            }

            @Override
            public void onWriteFailed(int code, String msg) {
                if (view == null) {
                    return;
                }
                view.setVideoUpload(code, open);
            }
        });
    }

    /**
     * 获取IPC的版本
     * @param mac 设备序列号
     */
    public void actionVersion(String mac) {
        // Sends the version action; neither outcome is passed to the view.
        IotDeviceActionUtils.getInstance().actionDeviceVersion(mac, new IotDeviceActionUtils.OnDeviceActionListener() {
            @Override
            public void onActionSuccess() {

            }

            @Override
            public void onActionFailed(int code, String msg) {

            }
        });
    }

    /**
     * 获取新版本信息
     * @param mac 设备序列号
     * @param version 当前版本号
     */
    public void getDeviceNewVersion(String mac, String version) {
        IoTVideoHttpSend.getInstance().getDeviceNewVersion(mac, version, new SubscriberListener<VersionInfo>() {
            @Override
            public void onError(String code, Throwable throwable) {
                if (view == null) {
                    return;
                }
                // The HTTP error code is passed through unchanged, with empty version and detail
                // strings.
                view.getNewVersion(code, "", "");
            }

            @Override
            public void onNext(VersionInfo versionInfo) {
                // A null response or a null info produces no callback at all, so the view gets
                // neither success nor error.
                if (view == null || versionInfo == null || versionInfo.info == null) {
                    return;
                }
                String version = versionInfo.info.version;
                String versionInfoStr = versionInfo.info.versionInfo;

                // Success is reported as the string "0" to match the string codes from onError.
                view.getNewVersion("0", version, versionInfoStr);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 获取设备的一些信息
     * @param mac 设备序列号
     */
    public void getDeviceInfo(String mac) {
        // The device details are only logged; errors are not reported.
        IotDevicePenetrateUtils.getInstance().getDeviceInfo(mac, new IotDevicePenetrateUtils.OnPenetrateListener<Device>() {
            @Override
            public void onPenetrateSuccess(Device device) {
                LogUtils.d(TAG, "get device info success:" + device.toString());
            }

            @Override
            public void onPenetrateError(int code) {

            }
        });
    }

    /**
     * 切换设备的网络模式
     * @param mac 设备序列号
     */
    public void change2NetMode(String mac) {
        // A success string goes to the view as is. An error int is turned into its decimal string,
        // so the view has to tell the two apart by content.
        IotDevicePenetrateUtils.getInstance().switchNetMode(mac, 0, new IotDevicePenetrateUtils.OnPenetrateListener<String>() {

            @Override
            public void onPenetrateSuccess(String s) {
                if (view == null) {
                    return;
                }
                view.changeNetModeResult(s);
            }

            @Override
            public void onPenetrateError(int i) {
                if (view == null) {
                    return;
                }
                view.changeNetModeResult(String.valueOf(i));
            }
        });
    }

    /**
     * 删除分享设备
     * @param devId 设备ID
     * @param userName 用户ID
     * @param shareId 分享设备的guestId
     */
    public void deleteShare(final String devId, String userName, final String shareId) {
        // The guest unbind is recorded before the HTTP request and is not undone in this method if
        // the request fails.
        GuestBindAndUnbindUtils.getInstance().addGuestUnbind(shareId, devId);
        IoTVideoHttpSend.getInstance().deleteGuest(devId, userName, new SubscriberListener<HttpResult>() {
            @Override
            public void onError(String code, Throwable throwable) {
                if (view == null) {
                    return;
                }
                // Integer.parseInt throws NumberFormatException if the error code is not numeric.
                view.unBindResult(Integer.parseInt(code), "");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(HttpResult httpResult) {
                // Only a zero result code clears the cached model info; the view gets the result code.
                if (httpResult.code == 0) {
                    DeviceInfoUtils.getInstance().removeModelInfo(devId);
                }
                if (view == null) {
                    return;
                }
                view.unBindResult(httpResult.code, "");
            }
        });
    }

}
