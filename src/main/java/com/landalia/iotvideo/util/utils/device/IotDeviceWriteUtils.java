/*
 * Writes device settings through the SDK's writeProperty and reports each outcome to an
 * OnDeviceWriteListener. Each writer picks a property path, stores the listener in listenerMap
 * under that exact path, and passes a resultFor(path) callback. Success is routed to onSuccess,
 * which matches by the path in the returned message, while failure removes the entry by the
 * captured path. Writers with a profile flag write either the whole parent object or one setVal
 * field, and getRealSetValPath builds the suffixed form for paths written as setVal.
 */
package com.landalia.iotvideo.util.utils.device;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.landalia.iotvideo.port.WriteIotDevice;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.ModelMessage;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class IotDeviceWriteUtils implements WriteIotDevice, IResultListener<ModelMessage> {

    public static final String TAG = "IotDeviceWriteUtils";

    /**
     * Pending write callbacks keyed by property path only, not by device, so a second write to the
     * same path before the first completes replaces the first listener. With profile true, the
     * four recordParm writers share the key ProWritable.recordParm, and the vision and flip
     * writers share ProWritable.videoParm.
     */
    public Map<String, OnDeviceWriteListener> listenerMap = new HashMap<>();

    public static IotDeviceWriteUtils INSTANCE;

    public static synchronized IotDeviceWriteUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new IotDeviceWriteUtils();
        }
        return INSTANCE;
    }


    @Override
    public void onError(int errorCode, String errorMsg) {
        Log.d(TAG, "onError: " + errorCode + "---------" + errorMsg);
    }

    @Override
    public void onSuccess(ModelMessage modelMessage) {
        Log.d(TAG, "onSuccess: " + modelMessage.toString());
        OnDeviceWriteListener listener = listenerMap.get(modelMessage.path);
        if (listener != null) {
            listener.onWriteSuccess();
            listenerMap.remove(modelMessage.path);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void writeLightPlan(String deviceId, String path, String data, OnDeviceWriteListener listener) {
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeAllLightPlanEnable(String deviceId, String data, OnDeviceWriteListener listener) {
        String path = "ProWritable.whiteLightPlan.setVal.planEn";
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeVisionQuality(String deviceId, String data, boolean profile, OnDeviceWriteListener listener) {
        String path;
        if (profile) {
            path = "ProWritable.videoParm";
        } else {
            path = "ProWritable.videoParm.setVal.videoLevel";
        }
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeRecordMode(String deviceId, String data, boolean profile, OnDeviceWriteListener listener) {
        String path;
        if (profile) {
            path = "ProWritable.recordParm";
        } else {
            path = "ProWritable.recordParm.setVal.mode";
        }
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeAlarmRecordDur(String deviceId, String data, boolean profile, OnDeviceWriteListener listener) {
        String path;
        if (profile) {
            path = "ProWritable.recordParm";
        } else {
            path = "ProWritable.recordParm.setVal.dur";
        }
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeRecordRes(String deviceId, String data, OnDeviceWriteListener listener) {
        String path = "ProWritable.csVideoRes";
        path = getRealSetValPath(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeScreenFlip(String deviceId, String data, boolean profile, OnDeviceWriteListener listener) {
        String path;
        if (profile) {
            path = "ProWritable.videoParm";
        } else {
            path = "ProWritable.videoParm.setVal.flip";
        }
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeSassAlert(String deviceId, String data, OnDeviceWriteListener listener) {
        String path = "ProWritable.guardParm.setVal.enable";
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeAntiFlick(String deviceId, String data, boolean profile, OnDeviceWriteListener listener) {
        String path = "ProWritable.antiFlick";
        if (profile) {
            listenerMap.put(path, listener);
        } else {
            path = getRealSetValPath(path, listener);
        }
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeIntercomVolume(String deviceId, String data, boolean profile, OnDeviceWriteListener listener) {
        String path = "ProWritable.volume";
        if (profile) {
            listenerMap.put(path, listener);
        } else {
            path = getRealSetValPath(path, listener);
        }
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeScheduleAlert(String deviceId, String data, OnDeviceWriteListener listener) {
        String path = "ProWritable.guardParm.setVal.plan";
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeRTSPEnable(String deviceId, String data, OnDeviceWriteListener listener) {
        String path = "ProWritable.onvifEn";
        path = getRealSetValPath(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writePassAlert(String deviceId, String data, OnDeviceWriteListener listener) {
        String path = "ProWritable._almEvtSetting";
        path = getRealSetValPath(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeMotionTrack(String deviceId, String data, OnDeviceWriteListener listener) {
        String path = "ProWritable.guardParm.setVal.mtEn";
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeSoundEn(String deviceId, String data, OnDeviceWriteListener listener) {
        String path = "ProWritable.guardParm.setVal.soundEn";
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeMDSensitity(String deviceId, String data, OnDeviceWriteListener listener) {
        String path = "ProWritable.guardParm.setVal.mdSen";
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeTimeZone(String deviceId, boolean profile, String data, OnDeviceWriteListener listener) {
        String path = "ProWritable.timeZone";
        if (profile) {
            listenerMap.put(path, listener);
        } else {
            path = getRealSetValPath(path, listener);
        }
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeUploadVideo(String deviceId, String data, OnDeviceWriteListener listener) {
        String path = "ProWritable._cloudStoage.setVal.pause";
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeLoopRecord(String deviceId, String data, boolean profile, OnDeviceWriteListener listener) {
        String path;
        if (profile) {
            path = "ProWritable.recordParm";
        } else {
            path = "ProWritable.recordParm.setVal.loop";
        }
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeLightEn(String deviceId, String data, OnDeviceWriteListener listener) {
        String path = "ProWritable.guardParm.setVal.lightEn";
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
    }

    @Override
    public void writeScheduleRecord(String deviceId, String data, boolean profile, OnDeviceWriteListener listener) {
        String path;
        if (profile) {
            path = "ProWritable.recordParm";
        } else {
            path = "ProWritable.recordParm.setVal.plan";
        }
        listenerMap.put(path, listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, path, data, resultFor(path));
        Log.d(TAG, "writeScheduleAlert: " + "--path:" + path + "---deviceId:" + deviceId + "---data:" + data);
    }

    /**
     * Builds the per-write SDK callback around the path that was actually sent.
     */
    private IResultListener<ModelMessage> resultFor(final String path) {
        return new IResultListener<ModelMessage>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ModelMessage modelMessage) {
                IotDeviceWriteUtils.this.onSuccess(modelMessage);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.d(TAG, "onError: " + errorCode + "---------" + errorMsg);
                // A listener that replaced an earlier one under the same path receives this
                // failure, because removal is by path only.
                OnDeviceWriteListener listener = listenerMap.remove(path);
                if (listener != null) {
                    listener.onWriteFailed(errorCode, errorMsg);
                }
            }
        };
    }

    /**
     * 以setVal结尾的path，写入之前先拼接.setVal
     */
    private String getRealSetValPath(@NonNull String path, OnDeviceWriteListener listener) {
        // Registers the listener under the suffixed path so the key matches what is sent. Example:
        // ProWritable.timeZone becomes ProWritable.timeZone.setVal; an empty path is left
        // unchanged and registered as is.
        if (!TextUtils.isEmpty(path)) {
            path = path + ".setVal";
        }
        listenerMap.put(path, listener);
        return path;
    }

    /**
     * Write result callback; onWriteFailed gets the SDK error code and message.
     */
    public interface OnDeviceWriteListener {
        void onWriteSuccess();

        void onWriteFailed(int errorCode, String msg);
    }
}
