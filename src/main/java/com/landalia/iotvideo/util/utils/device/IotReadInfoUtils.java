/*
 * Parses JSON property results reported for a device and merges them into the per-device model
 * cache held by DeviceInfoUtils. serializationReadInfo routes each key by substring to the
 * read-only, writable or constant handler, and treats any other key as a whole ModelInfo document.
 * Each handler fetches the cached section for the device, replaces one field when the key is known
 * and the section exists, writes the section back, and may send a broadcast. After a whole model
 * is stored, the code may issue writes back to the device (push no-disturb value, cloud pause
 * flag), and their success callbacks patch the cache again.
 */
package com.landalia.iotvideo.util.utils.device;

import android.content.Intent;

import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.bean.ModelInfo;
import com.landalia.iotvideo.bean.ProConst;
import com.landalia.iotvideo.bean.ProReadOnly;
import com.landalia.iotvideo.bean.ProUser;
import com.landalia.iotvideo.bean.ProWritable;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

public class IotReadInfoUtils {

    public static final String TAG = "IotReadInfoUtils";
    /**
     * Parsed with Integer.parseInt when the push write succeeds, so it must stay a plain integer
     * string; its value, -180, is what ends up in almEvtNoDisturb.
     */
    public static final String DEFAULT_PUSH_TIME="-180";

    /**
     * Only the "ProConst._versionInfo" key changes anything; for other keys the cached ProConst is
     * written back unchanged. The version broadcast goes out only when a cached ProConst exists,
     * so for a device with no cached constants nothing is stored or sent.
     */
    public static void serializationProConst(String deviceId, String key, String result) {
        ProConst proConst = DeviceInfoUtils.getInstance().getProConst(deviceId);
        if ("ProConst._versionInfo".equals(key)) {
            ProConst.VersionInfo versionInfo = JSONUtils.JsonToEntity(result, ProConst.VersionInfo.class);
            if (proConst != null) {
                proConst.versionInfo = versionInfo;
            }
        }

        if (proConst != null) {
            DeviceInfoUtils.getInstance().refreshProConst(deviceId, proConst);
            if ("ProConst._versionInfo".equals(key)) {
                MyApp.app.sendBroadcast(new Intent("iot_refresh_device_version"));
            }
        }
    }

    /***
     * 处理可写属性的数据，云存储数据更新后发送刷新广播
     */
    public static void serializationReadWrite(String deviceId, String key, String result) {
        ProWritable proWritable = DeviceInfoUtils.getInstance().getProWritable(deviceId);
        // Keys are matched exactly, so a key that contains "ProWritable" but matches no case still
        // writes the cached object back unchanged. The "ProWritable.csVideoRes" key lands in the
        // recordRes field.
        switch (key) {
            case "ProWritable.timeZone": {
                ProWritable.TimeZone timeZone = JSONUtils.JsonToEntity(result, ProWritable.TimeZone.class);
                if (proWritable != null) {
                    proWritable.timeZone = timeZone;
                }
            }
            break;
            case "ProWritable.antiFlick": {
                ProWritable.WriteIntValue writeIntValue = JSONUtils.JsonToEntity(result, ProWritable.WriteIntValue.class);
                if (proWritable != null) {
                    proWritable.antiFlick = writeIntValue;
                }
            }
            break;
            case "ProWritable.volume": {
                ProWritable.WriteIntValue writeIntValue = JSONUtils.JsonToEntity(result, ProWritable.WriteIntValue.class);
                if (proWritable != null) {
                    proWritable.volume = writeIntValue;
                }
            }
            break;
            case "ProWritable.csVideoRes": {
                ProWritable.WriteIntValue writeIntValue = JSONUtils.JsonToEntity(result, ProWritable.WriteIntValue.class);
                if (proWritable != null) {
                    proWritable.recordRes = writeIntValue;
                }
            }
            break;
            // The plan is stored two levels down inside guardParm.param, so that nested object
            // must already exist in the cached ProWritable.
            case "ProWritable.guardParm.setVal.plan": {
                ProWritable.Plan plan = JSONUtils.JsonToEntity(result, ProWritable.Plan.class);
                if (proWritable != null) {
                    proWritable.guardParm.param.plan = plan;
                }
            }
            break;
            case "ProWritable._cloudStoage": {
                ProWritable.CloudStoageBean cloudStoageBean = JSONUtils.JsonToEntity(result, ProWritable.CloudStoageBean.class);
                if (proWritable != null) {
                    proWritable.cloudStroage = cloudStoageBean;
                }
            }
            break;
        }
        // Only the cloud storage key sends the refresh broadcast; other writable keys update the
        // cache without notifying anyone.
        if (proWritable != null) {
            DeviceInfoUtils.getInstance().refreshProWritAble(deviceId, proWritable);
            if ("ProWritable._cloudStoage".equals(key)) {
                MyApp.app.sendBroadcast(new Intent("refresh_setting_cloud"));
            }
        }
    }

    public static void serializationReadOnly(String deviceId, String key, String result) {
        ProReadOnly proReadOnly = DeviceInfoUtils.getInstance().getProReadOnly(deviceId);
        switch (key) {
            case "ProReadonly.tfInfo": {
                ProReadOnly.TFCardInfo tfCardInfo = JSONUtils.JsonToEntity(result, ProReadOnly.TFCardInfo.class);
                if (proReadOnly != null) {
                    proReadOnly.tfCardInfo = tfCardInfo;
                }
            }
            break;
            case "ProReadonly._online": {
                ProReadOnly.ReadValue readValue = JSONUtils.JsonToEntity(result, ProReadOnly.ReadValue.class);
                // When parsing fails or t is 0, the method returns before anything else happens,
                // so neither FList nor the DeviceInfoUtils cache sees this update.
                if (readValue == null || readValue.t == 0) {
                    return;
                }
                if (proReadOnly != null) {
                    proReadOnly.online = readValue;
                }
                // The online list in FList is refreshed even when no ProReadOnly is cached for the
                // device.
                FList.getInstance().refreshOnlineType(deviceId, readValue.value);
            }
            break;
            default:
                break;
        }
        if (proReadOnly != null) {
            DeviceInfoUtils.getInstance().refreshReadOnly(deviceId, proReadOnly);
        }
    }

    /**
     * Static and shared by all devices: the broadcast below is sent only for the first ModelInfo
     * parsed in the process, and nothing in this class resets the flag.
     */
    public static boolean hasSendBroad = false;

    /***
     * 这里面包含了NoDisturb,push事件
     * 以及模式信息
     * @param deviceId
     * @param key
     * @param result
     */
    public static void serializationReadInfo(String deviceId, String key, String result) {
        // The order of checks matters because matching is by substring: a key containing
        // "ProReadonly" is taken first even if it also contains another marker. Read-only keys use
        // a lower-case o, matching the cases in serializationReadOnly.
        if (key.contains("ProReadonly")) {
            serializationReadOnly(deviceId, key, result);
        } else if (key.contains("ProWritable")) {
            serializationReadWrite(deviceId, key, result);
        } else if(key.contains("ProConst")){
            serializationProConst(deviceId, key, result);
        } else {
            // If parsing yields null, only a log line is written and nothing is cached, written or
            // broadcast.
            ModelInfo modelInfo = JSONUtils.JsonToEntity(result, ModelInfo.class);
            LogUtils.d(TAG, "get modeInfo ----------" + (modelInfo == null ? "info = null" : result));
            if (modelInfo != null) {
                // The model is cached before the writes below are issued, and their success
                // callbacks read ProUser or ProWritable back by device id, patching the cache only
                // when they find it.
                DeviceInfoUtils.getInstance().addModelInfo(deviceId, modelInfo);
                if (modelInfo.getProUser() != null && modelInfo.getProUser().buildIn != null
                        && modelInfo.getProUser().buildIn.value != null) {
                    // Only an almEvtNoDisturb of exactly 0 triggers the reset; any other value,
                    // including -180 left by an earlier reset, is kept as is.
                    if (modelInfo.getProUser().buildIn.value.almEvtNoDisturb == 0) {
                        setPush3Min(deviceId);
                    }
                }

                /****
                 * 如果开启了云推送，但是云服务却是静默状态
                 * 则将其恢复为正常状态
                 */
                if (modelInfo.getWritable() != null && modelInfo.getWritable().almEvtSetting != null
                        && modelInfo.getWritable().almEvtSetting.setVal != null
                        && modelInfo.getWritable().cloudStroage != null
                        && modelInfo.getWritable().cloudStroage.storage != null) {
                    ProWritable proWritable = modelInfo.getWritable();
                    // This keeps the cloud pause flag matched to the alarm setting: enabled alarms
                    // (enable above 0) with pause 1 are resumed, and disabled alarms with pause 0
                    // are paused. It is skipped when almEvtSetting or cloudStroage is missing.
                    if (proWritable.almEvtSetting.setVal.enable>0) {
                        //说明已经启用了云服务报警
                        if (proWritable.cloudStroage.storage.pause == 1) {
                            setCloudPause(deviceId, false);
                        }
                    }else {
                        //云存储无效，但是却处于正常状态，需要置为静默
                        if (proWritable.cloudStroage.storage.pause==0) {
                            setCloudPause(deviceId, true);
                        }
                    }
                }


                // The online value from the full model is pushed to FList here, and a separate
                // online read is issued below for every parsed model.
                if (modelInfo.getReadOnly() != null && modelInfo.getReadOnly().online != null) {
                    FList.getInstance().refreshOnlineType(deviceId, modelInfo.getReadOnly().online.value);
                }
                if (!hasSendBroad) {
                    //通知广播
                    MyApp.app.sendBroadcast(new Intent("com.quareza.GET_FRIENDS_STATE"));
                    hasSendBroad = true;
                }
                IotDeviceReadUtils.getInstance().readDeviceOnlineType(deviceId);
            }

        }
    }

    /**
     * Writes "1" to pause cloud upload or "0" to resume. For example, pause true sends "1", and on
     * success the cached storage.pause becomes 1, so the next model comparison sees a matching
     * state. The cached ProWritable is looked up again when the write finishes, and a failed write
     * leaves it unchanged.
     */
    public static void setCloudPause(String deviceId, boolean pause) {
        String data=pause?"1":"0";
        IotDeviceWriteUtils.getInstance().writeUploadVideo(deviceId, pause ? "1" : "0", new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                ProWritable proWritable = DeviceInfoUtils.getInstance().getProWritable(deviceId);
                if (proWritable!=null){
                    proWritable.cloudStroage.storage.pause=Integer.parseInt(data);
                    DeviceInfoUtils.getInstance().refreshProWritAble(deviceId,proWritable);
                }
            }

            @Override
            public void onWriteFailed(int error, String msg) {

            }
        });
    }

    /**
     * 将推送免打扰时间设置为默认值-180
     */
    public static void setPush3Min(String deviceId) {
        // On success the cached ProUser's almEvtNoDisturb is set to -180, parsed from
        // DEFAULT_PUSH_TIME, and written back, but only when buildIn and its value are present; a
        // failed write changes nothing.
        IotDeviceUserUtils.getInstance().modifyPush(deviceId, DEFAULT_PUSH_TIME, new IotDeviceUserUtils.OnWriteUserListener() {
            @Override
            public void onWriteUserSuccess() {
                ProUser proUser = DeviceInfoUtils.getInstance().getProUser(deviceId);
                if (proUser!=null&&proUser.buildIn!=null&&proUser.buildIn.value!=null){
                    proUser.buildIn.value.almEvtNoDisturb=Integer.parseInt(DEFAULT_PUSH_TIME);
                    DeviceInfoUtils.getInstance().refreshProUser(deviceId,proUser);
                }
            }

            @Override
            public void onError(int error, String msg) {

            }
        });

    }

}
