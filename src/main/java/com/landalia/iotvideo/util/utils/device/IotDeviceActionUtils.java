/*
 * Sends action commands to a device by writing action properties through the IoTVideo SDK message
 * manager, one property path per action, and reports completion to listeners. The OTA and TF-card
 * calls store their listener in listenerMap under the exact path they write. resultFor wraps that
 * path in a result callback: its success branch hands the reply to onSuccess, which looks the
 * listener up by the reply's path, and its error branch looks it up by the captured path. A stored
 * listener is removed as it is called, so each registration fires at most once.
 */
package com.landalia.iotvideo.util.utils.device;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.landalia.iotvideo.port.ActionIotDevice;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.ModelMessage;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class IotDeviceActionUtils implements ActionIotDevice, IResultListener<ModelMessage> {
    public static IotDeviceActionUtils INSTANCE;
    public static final String TAG = "IotDeviceActionUtils";
    public static int OTA_VERSION = 0;  //获取最新的升级版本的值
    public static int OTA_UPGRADE  = 1;  //设备升级的值
    /**
     * Pending listeners keyed by property path; a second request on the same path before the first
     * answers replaces the earlier listener in this HashMap.
     */
    public Map<String, OnDeviceActionListener> listenerMap = new HashMap<>();

    /**
     * Lazily creates the single shared instance; synchronized so two first callers do not each
     * build one.
     */
    public static synchronized IotDeviceActionUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new IotDeviceActionUtils();
        }
        return INSTANCE;
    }

    @Override
    public void actionDeviceVersion(String deviceId, OnDeviceActionListener listener) {
        // For OTA_VERSION this yields {"stVal":""}; actionUpgrade below sends {"stVal":1} to its
        // own path.
        String json = getVersionJson(OTA_VERSION);
        listenerMap.put("Action._otaVersion", listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, "Action._otaVersion", json, resultFor("Action._otaVersion"));
    }

    @Override
    public void actionFormatTFCard(String deviceId, String json, boolean isTFCard, OnDeviceActionListener listener) {

        String key = "Action.formatTF";

        // With isTFCard the listener is keyed by the bare path; otherwise getRealStVal turns the
        // key into "Action.formatTF.stVal" and registers it there, so the written path and the
        // listener key match either way.
        if (isTFCard) {
            listenerMap.put("Action.formatTF", listener);
        } else {
            key = getRealStVal(key, listener);
        }
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, key, json, resultFor(key));
    }

    @Override
    public void actionPTZControl(String deviceId, String ptzParams, OnDeviceActionListener listener) {
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, "Action.PtzCtl", ptzParams, resultFor("Action.PtzCtl"));
    }


    @Override
    public void actionPresetPosControl(String deviceId, String presetParams, OnDeviceActionListener listener) {
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, "Action.presetPosCtl", presetParams, resultFor("Action.presetPosCtl"));
    }

    @Override
    public void actionRedLight(String deviceId, String json, OnDeviceActionListener listener) {
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, "Action.IRControl", json, resultFor("Action.IRControl"));
    }

    @Override
    public void actionUpgrade(String deviceId, OnDeviceActionListener listener) {
        String json = getVersionJson(OTA_UPGRADE);
        listenerMap.put("Action._otaUpgrade", listener);
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, "Action._otaUpgrade", json, resultFor("Action._otaUpgrade"));
    }

    @Override
    public void actionWhiteLight(String deviceId, String json, OnDeviceActionListener listener) {
        IoTVideoSdk.getMessageMgr().writeProperty(deviceId, "Action.WhiteLightCtrl", json, resultFor("Action.WhiteLightCtrl"));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ModelMessage data) {

        Log.d(TAG, "onSuccess: " + data.toString());
        String path = data.path;
        // Matching needs the reply's path to equal the path that was written; a reply for a path
        // with no stored listener is only logged.
        OnDeviceActionListener listener = listenerMap.get(path);
        if (listener != null) {
            listener.onActionSuccess();
            listenerMap.remove(path);
        }
    }

    @Override
    public void onError(int errcode, String errmsg) {
        Log.d(TAG, "onError errorCode: " + errcode + "-----errorMsg:" + errmsg);
    }

    //根据json内是否存在stVal，没有的话需要放在path上
    private String getRealStVal(@NonNull String path, OnDeviceActionListener listener) {
        // An empty path is returned unchanged, but the listener is still stored under it.
        if (!TextUtils.isEmpty(path)) {
            //如果为空，就不需要处理了
            path = path + ".stVal";
        }
        listenerMap.put(path, listener);
        return path;
    }

    // Routes an error to the listener registered under the key of the request that made it.
    private IResultListener<ModelMessage> resultFor(final String key) {
        return new IResultListener<ModelMessage>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ModelMessage data) {
                // Success is routed by the path carried in the reply rather than by key, so the
                // two must agree for the listener to be found.
                IotDeviceActionUtils.this.onSuccess(data);
            }

            @Override
            public void onError(int errcode, String errmsg) {
                Log.d(TAG, "onError errorCode: " + errcode + "-----errorMsg:" + errmsg);
                // remove fetches and clears the entry in one step, so a later reply for the same
                // key finds nothing.
                OnDeviceActionListener listener = listenerMap.remove(key);
                if (listener != null) {
                    listener.onActionFailed(errcode, errmsg);
                }
            }
        };
    }

    private String getVersionJson(int state) {
        Map<String, Object> params = new HashMap<>();
        // Any other state leaves params empty and serializes to {}.
        if (state == OTA_VERSION) {
            params.put("stVal", "");
        } else if (state == OTA_UPGRADE) {
            params.put("stVal", 1);
        }

        String json = new Gson().toJson(params);
        return json;
    }

    /**
     * Callbacks for one registered request; after either one runs the listener is no longer
     * stored.
     */
    public interface OnDeviceActionListener {
        void onActionFailed(int errcode, String errmsg);

        void onActionSuccess();
    }
}
