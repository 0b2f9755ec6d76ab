/*
 * Sends pass-through JSON commands to a device through the IoTVideo SDK message manager and hands
 * the device's reply back through an OnPenetrateListener. Most methods build a request bean
 * carrying a PenetrateType id, serialize it with IoTUtils.entity2Json, encode it with json2Bytes
 * and send it; shakeHead and changeWifi send caller-built JSON instead. Reply bytes are decoded
 * into strings and, where a typed result is needed, parsed with JSONUtils.JsonToEntity, with some
 * parse failures mapped to the local codes -1 or -2020. closeVoice and setRTSPpwd use the
 * send-without-response call, and getDeviceInfo also refreshes the DeviceInfoUtils cache before
 * notifying.
 */
package com.landalia.iotvideo.util.utils.device;

import com.landalia.iotvideo.bean.http.DeviceWifiList;
import com.landalia.iotvideo.bean.penetrate.Device;
import com.landalia.iotvideo.bean.penetrate.PenetrateBase;
import com.landalia.iotvideo.bean.penetrate.PenetrateNetMode;
import com.landalia.iotvideo.bean.penetrate.PenetratePreset;
import com.landalia.iotvideo.bean.penetrate.PenetrateRTSPPwd;
import com.landalia.iotvideo.bean.penetrate.PenetrateSyncTime;
import com.landalia.iotvideo.bean.penetrate.PenetrateWhiteLight;
import com.landalia.iotvideo.bean.penetrate.PenetrateWifiList;
import com.landalia.iotvideo.port.PenetrateIotDevice;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Keeps no per-request state; each call captures its own listener in its own callback, so
 * overlapping requests share nothing held here.
 */
public class IotDevicePenetrateUtils implements PenetrateIotDevice {
    public static final String TAG = "IotDevicePenetrateUtils";

    public static IotDevicePenetrateUtils INSTANCE;

    /**
     * Lazily creates the single shared instance; synchronized so two first callers do not each
     * build one.
     */
    public static synchronized IotDevicePenetrateUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new IotDevicePenetrateUtils();
        }
        return INSTANCE;
    }


    @Override
    public void getDeviceInfo(String deviceId, OnPenetrateListener<Device> listener) {

        // The request carries only the type id, here TYPE_DEVICE_INFO (5).
        PenetrateBase penetrateBase = new PenetrateBase(PenetrateType.TYPE_DEVICE_INFO);
        String json = IoTUtils.entity2Json(penetrateBase);
        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithResponse(deviceId, json2Bytes(json), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {
                LogUtils.d(TAG, "get device info start");
            }

            @Override
            public void onSuccess(DataMessage dataMessage) {
                String data = "";
                try {
                    // If decoding throws, data stays empty and still goes on to the parse step
                    // below.
                    data = new String(dataMessage.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Device device = JSONUtils.JsonToEntity(data, Device.class);
                // A reply that does not parse into a Device is reported as error -1, and the cache
                // is not refreshed.
                if (device == null) {
                    LogUtils.d(TAG, "get device info parse failed");
                    listener.onPenetrateError(-1);
                    return;
                }
                // Refreshing before notifying means the listener runs after refreshDevice has
                // already received the new Device.
                DeviceInfoUtils.getInstance().refreshDevice(deviceId, device);
                LogUtils.d(TAG, "get device info success:" + device.toString());

                listener.onPenetrateSuccess(device);
            }

            @Override
            public void onError(int errcode, String errmsg) {
                LogUtils.d(TAG, "get device info error:" + errcode);

                // SDK errors pass their errcode straight through to the listener.
                listener.onPenetrateError(errcode);
            }
        });
    }


    @Override
    public void getWifiList(String deviceId, OnPenetrateListener<DeviceWifiList> listener) {
        // For a list request the second constructor argument is an empty string.
        PenetrateWifiList penetrateWifiList = new PenetrateWifiList(PenetrateType.TYPE_GET_WIFI_LIST, "");
        String json = IoTUtils.entity2Json(penetrateWifiList);

        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithResponse(deviceId, json2Bytes(json), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {
                String data = "";
                try {
                    data = new String(dataMessage.data, "UTF-8");
                    LogUtils.d(TAG, "getWifiList success:" + data);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The parsed list goes to onPenetrateSuccess as is; a reply that does not parse
                // arrives there as null rather than as an error.
                DeviceWifiList deviceWifiList = JSONUtils.JsonToEntity(data, DeviceWifiList.class);
                if (listener != null) {
                    listener.onPenetrateSuccess(deviceWifiList);
                }
            }

            @Override
            public void onError(int errcode, String errmsg) {

                LogUtils.e(TAG, "getWifiList error:" + errcode);

                if (listener != null) {
                    listener.onPenetrateError(errcode);
                }
            }
        });
    }

    @Override
    public void shakeHead(String deviceId, String json, OnPenetrateListener<String> listener) {
        // The caller's json is sent unchanged, so it must already hold the type id; the raw
        // decoded reply text is the result.
        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithResponse(deviceId, json2Bytes(json), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {

                String data = "";
                try {
                    data = new String(dataMessage.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    listener.onPenetrateSuccess(data);
                }

                LogUtils.d(TAG, "shake head success:" + data);

            }

            @Override
            public void onError(int errcode, String errmsg) {

                if (listener != null) {
                    listener.onPenetrateError(errcode);
                }
                LogUtils.d(TAG, "shake head Error:" + errcode+"----errorMsg:"+errmsg);
            }
        });
    }

    @Override
    public void closeVoice(String deviceId, OnPenetrateListener<String> listener) {

        PenetrateBase penetrateBase = new PenetrateBase(PenetrateType.TYPE_CLOSE_VOICE);
        String json = IoTUtils.entity2Json(penetrateBase);
        // Uses the without-response send; the success callback does not read dataMessage and
        // reports an empty string.
        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithoutResponse(deviceId, json2Bytes(json), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {

                if (listener != null) {
                    listener.onPenetrateSuccess("");
                }
                LogUtils.d(TAG, "closeVoice success");
            }

            @Override
            public void onError(int errcode, String errmsg) {

                if (listener != null) {
                    listener.onPenetrateError(errcode);
                }
            }
        });
    }

    @Override
    public void setRTSPpwd(String deviceId, String password, OnPenetrateListener<String> listener) {
        // The password travels in a PenetrateRTSPPwd bean typed TYPE_RTSP_PWD (3); changeWiFiPwd
        // builds the same bean with another type.
        PenetrateRTSPPwd penetrateRTSPPwd = new PenetrateRTSPPwd(PenetrateType.TYPE_RTSP_PWD);
        penetrateRTSPPwd.setPwd(password);

        String json = IoTUtils.entity2Json(penetrateRTSPPwd);

        // Like closeVoice, sent without response and answered with an empty string on success.
        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithoutResponse(deviceId, json2Bytes(json), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {
                if (listener != null) {
                    listener.onPenetrateSuccess("");
                }
                LogUtils.d(TAG, "setRTSPpwd success");
            }

            @Override
            public void onError(int errcode, String errmsg) {

                if (listener != null) {
                    listener.onPenetrateError(errcode);
                }
            }
        });

    }

    @Override
    public void resetDevice(String deviceId, OnPenetrateListener<String> listener) {
        // Factory reset uses the with-response send, and the decoded reply text is passed to the
        // listener unchanged.
        PenetrateBase penetrateBase = new PenetrateBase(PenetrateType.TYPE_RESET_DEVICE);
        String json = IoTUtils.entity2Json(penetrateBase);

        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithResponse(deviceId, json2Bytes(json), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {

                String data = "";
                try {
                    data = new String(dataMessage.data, "UTF-8");
                    LogUtils.d(TAG, "resetDevice success:" + dataMessage.toString() + ",data:" + data);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    listener.onPenetrateSuccess(data);
                }
            }

            @Override
            public void onError(int errcode, String errmsg) {

                if (listener != null) {
                    listener.onPenetrateError(errcode);
                }
            }
        });

    }

    @Override
    public void changeWiFiPwd(String deviceId, String password, OnPenetrateListener<String> listener) {
        // Same bean and setPwd call as setRTSPpwd; only the type id, TYPE_CHANGE_WIFI_PWD (8),
        // differs between the two requests.
        PenetrateRTSPPwd penetrateRTSPPwd = new PenetrateRTSPPwd(PenetrateType.TYPE_CHANGE_WIFI_PWD);
        penetrateRTSPPwd.setPwd(password);

        String json = IoTUtils.entity2Json(penetrateRTSPPwd);

        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithResponse(deviceId, json2Bytes(json), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {

                // Success is reported as "0" without reading the reply.
                listener.onPenetrateSuccess("0");

            }

            @Override
            public void onError(int errcode, String errmsg) {
                listener.onPenetrateError(errcode);
            }
        });
    }

    @Override
    public void changeWifi(String deviceId, String json, OnPenetrateListener<String> listener) {
        // As with shakeHead, the caller supplies the whole request JSON and the decoded reply is
        // returned as is.
        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithResponse(deviceId, json2Bytes(json), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {


                String data = "";
                try {
                    data = new String(dataMessage.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    listener.onPenetrateSuccess(data);
                }
                LogUtils.d(TAG, "changeWifiSuccess:" + data);


            }

            @Override
            public void onError(int errcode, String errmsg) {

                LogUtils.d(TAG, "changeWifiError:" + errcode+"----errorMsg:"+errmsg);
                if (listener != null) {
                    listener.onPenetrateError(errcode);
                }

            }
        });
    }


    @Override
    public void preset(String deviceId, int operation, int[] position, OnPenetrateListener<String> listener) {
        PenetratePreset penetratePreset = new PenetratePreset(PenetrateType.TYPE_PRESET);
        // operation and position go into the request data; the reply is parsed back into the same
        // PenetratePreset type.
        penetratePreset.setData(operation, position);
        String string = IoTUtils.entity2Json(penetratePreset);

        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithResponse(deviceId, json2Bytes(string), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {

                String data = "";
                try {
                    data = new String(dataMessage.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                PenetratePreset response = JSONUtils.JsonToEntity(data, PenetratePreset.class);
                LogUtils.d(TAG, "penetrate preset success:" + response);

                if (response != null) {
                    List<PenetratePreset.Data> responseData = response.getData();
                    // A reply with no data entries is reported as -1 whatever the operation.
                    if (responseData == null || responseData.isEmpty()) {
                        listener.onPenetrateError(-1);
                        return;
                    }

                    // Only for operation 1 is the first entry's ret checked: ret 0 reports "0",
                    // any other ret reports -1.
                    if (operation == 1) {//保存
                        if (responseData.get(0).ret == 0) {
                            listener.onPenetrateSuccess("0");
                        } else {
                            listener.onPenetrateError(-1);
                        }
                    }
                }
            }

            @Override
            public void onError(int errcode, String errmsg) {
                LogUtils.e(TAG, "penetrate preset failed:" + errcode);

                listener.onPenetrateError(errcode);

            }
        });

    }


    private byte[] json2Bytes(String json) {

        // Starting from a one-element array means a null json, or an encoding failure, still
        // yields a non-null one-byte payload instead of null.
        byte[] data = new byte[1];
        try {
            if (json != null) {
                data = json.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    //同步时间
    @Override
    public void syncTime(String did, long time, OnPenetrateListener<String> listener) {
        PenetrateSyncTime penetrateSyncTime = new PenetrateSyncTime(PenetrateType.TYPE_SYNC_TIME);
        // The timestamp is sent as its decimal string, so 1234 becomes "1234"; its unit is
        // whatever the caller passed.
        penetrateSyncTime.data.time = String.valueOf(time);

        String json = IoTUtils.entity2Json(penetrateSyncTime);

        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithResponse(did, json2Bytes(json), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {


                // new String without a charset decodes with the platform default, unlike the
                // explicit UTF-8 used elsewhere; the text is only logged.
                LogUtils.d("APContactFrag", "syncTime dataMessage:" + dataMessage.toString()+",data:"+new String(dataMessage.data));

                // Success is "0" whatever the reply contains.
                listener.onPenetrateSuccess("0");
            }

            @Override
            public void onError(int error, String msg) {
                LogUtils.d("APContactFrag", "syncTime error:" + error+",errorMsg:"+msg);

                listener.onPenetrateError(error);
            }
        });

    }

    //网络切换
    @Override
    public void switchNetMode(String did, int mode, OnPenetrateListener<String> listener) {
        PenetrateNetMode penetrateNetMode = new PenetrateNetMode(PenetrateType.TYPE_SWITCH_NET_MODE);
        penetrateNetMode.data.mode = mode;

        String json = IoTUtils.entity2Json(penetrateNetMode);

        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithResponse(did, json2Bytes(json), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {

                // A reply with no payload returns without calling either callback.
                if (dataMessage == null || dataMessage.data == null) {
                    return;
                }
                ReceiveData receiveData = JSONUtils.JsonToEntity(new String(dataMessage.data), ReceiveData.class);

                // err 0 reports "0"; a non-zero err such as 3, or a reply that does not parse,
                // reports -2020, the int that parseInt yields from the literal.
                if (receiveData != null && receiveData.err == 0) {
                    listener.onPenetrateSuccess("0");
                } else {
                    listener.onPenetrateError(Integer.parseInt("-2020"));
                }
            }

            @Override
            public void onError(int error, String msg) {
                LogUtils.e(TAG, "switchNetMode error:" + error+",errorMsg:"+msg);
                listener.onPenetrateError(error);
            }
        });

    }

    /**
     * Minimal reply shape read by switchNetMode and changeWhiteLightMode; only err is checked, and
     * 0 means success.
     */
    public static class ReceiveData {
        public int type;
        public int err;
    }

    //透传的type用id
    public static interface PenetrateType {

        int TYPE_GET_WIFI_LIST = 0; //获取wifi列表
        int TYPE_CHANGE_WIFI = 1;//连接wifi
        int TYPE_SHAKE_HEAD = 2;//原地摇头
        int TYPE_RTSP_PWD = 3; //设置RTSP密码
        int TYPE_CLOSE_VOICE = 4; //关闭语音
        int TYPE_DEVICE_INFO = 5; //获取设备信息
        int TYPE_PRESET = 6;//预置位 保存，恢复，删除等
        int TYPE_PRESET_LIST = 7;//获取预置位列表
        int TYPE_CHANGE_WIFI_PWD = 8;//修改wifi密码
        int TYPE_SYNC_TIME = 9; //同步时间
        int TYPE_SWITCH_NET_MODE = 10; //切换网络
        int TYPE_WHITE_LIGHT_CONTROL = 11;  //控制白光
        int TYPE_WHITE_LIGHT_STATUS = 12; //获取白光状态
        int TYPE_RESET_DEVICE = 13;  //恢复出厂设置


    }

    /**
     * Completion callback for one request; errorCode is either the SDK's errcode or a local code,
     * -1 or -2020, set by the parsing branches.
     */
    public interface OnPenetrateListener<T> {
        /**
         * 透传成功
         */
        void onPenetrateSuccess(T data);

        /**
         * 透传失败
         */
        void onPenetrateError(int errorCode);
    }


    //修改白光状态
    @Override
    public void changeWhiteLightMode(String did, boolean on, final OnPenetrateListener<String> listener) {
        // The on flag goes into the bean together with TYPE_WHITE_LIGHT_CONTROL (11); the reply is
        // then handled just as in switchNetMode.
        PenetrateWhiteLight penetrateWhiteLight = new PenetrateWhiteLight(PenetrateType.TYPE_WHITE_LIGHT_CONTROL, on);
        String json = IoTUtils.entity2Json(penetrateWhiteLight);

        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithResponse(did, json2Bytes(json), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {

                if (dataMessage == null || dataMessage.data == null) {
                    return;
                }
                ReceiveData receiveData = JSONUtils.JsonToEntity(new String(dataMessage.data), ReceiveData.class);

                if (receiveData != null && receiveData.err == 0) {
                    listener.onPenetrateSuccess("0");
                } else {
                    listener.onPenetrateError(Integer.parseInt("-2020"));
                }
            }

            @Override
            public void onError(int error, String msg) {
                LogUtils.e(TAG, "switchNetMode error:" + error+",errorMsg:"+msg);
                listener.onPenetrateError(error);
            }
        });

    }

    //获取白光的状态
    @Override
    public void getWhiteLightStatus(String did, final OnPenetrateListener<Boolean> listener) {
        PenetrateBase penetrateBase = new PenetrateBase(PenetrateType.TYPE_WHITE_LIGHT_STATUS);
        String json = IoTUtils.entity2Json(penetrateBase);

        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithResponse(did, json2Bytes(json), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {


                String response = "";
                try {
                    response = new String(dataMessage.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                LogUtils.d(TAG, "getWhiteLightStatus success:" + response);

                // The status reply is parsed into the same PenetrateWhiteLight type used for the
                // control request.
                PenetrateWhiteLight penetrateWhiteLight = JSONUtils.JsonToEntity(response, PenetrateWhiteLight.class);

                if (penetrateWhiteLight != null) {
                    // 状态只接受 0（关）和 1（开），其余按失败处理
                    if (penetrateWhiteLight.data != null && penetrateWhiteLight.data.status <= 1) {
                        // status 1 gives true and any other value passing the check gives false;
                        // for example 0 gives false, while 2 fails the check and reports -2020.
                        boolean on = penetrateWhiteLight.data.status == 1;

                        listener.onPenetrateSuccess(on);
                        return;
                    }
                    listener.onPenetrateError(Integer.parseInt("-2020"));
                }
            }

            @Override
            public void onError(int error, String msg) {
                LogUtils.d(TAG, "getWhiteLightStatus error:" + error+",errorMsg:"+msg);

                listener.onPenetrateError(error);
            }
        });
    }
}
