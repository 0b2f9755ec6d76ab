/*
 * Writes user-scope ProUser properties to a device through the SDK's operateProUser and routes the
 * outcome to listeners kept in two path-keyed maps. This class is the SDK callback for each
 * request it sends. onSuccess notifies write listeners only while the read map is empty. onError
 * sends the error to every listener of one map: the read map if it has any entry, otherwise the
 * write map.
 */
package com.landalia.iotvideo.util.utils.device;

import android.util.Log;

import com.landalia.iotvideo.port.UserIotDevice;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.ModelMessage;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class IotDeviceUserUtils implements UserIotDevice, IResultListener<ModelMessage> {

    public static final String TAG = "IotDeviceUserUtils";

    public Map<String, OnReadUserListener> onReadUserListenerMap = new HashMap<>();
    public Map<String, OnWriteUserListener> onWriteUserListenerMap = new HashMap<>();

    public static IotDeviceUserUtils INSTANCE;

    public static synchronized IotDeviceUserUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new IotDeviceUserUtils();
        }
        return INSTANCE;
    }

    /**
     * Errors carry no path, so all listeners of the chosen map are called and none are removed;
     * they stay registered for a later success.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        if (onReadUserListenerMap.isEmpty()) {
            for (String path : onWriteUserListenerMap.keySet()) {
                OnWriteUserListener onWriteUserListener = onWriteUserListenerMap.get(path);
                if (onWriteUserListener != null) {
                    onWriteUserListener.onError(errorCode, errorMsg);
                }
            }
        } else {
            for (String path : onReadUserListenerMap.keySet()) {
                OnReadUserListener onReadUserListener = onReadUserListenerMap.get(path);
                if (onReadUserListener != null) {
                    onReadUserListener.onError(errorCode, errorMsg);
                }
            }
        }
    }


    @Override
    public void onSuccess(ModelMessage modelMessage) {
        Log.d(TAG, "onSuccess: " + modelMessage.toString());
        String path = modelMessage.path;
        if (onReadUserListenerMap.isEmpty()) {
            OnWriteUserListener onWriteUserListener = onWriteUserListenerMap.get(path);
            if (onWriteUserListener != null) {
                onWriteUserListener.onWriteUserSuccess();
            }
            onWriteUserListenerMap.remove(path);
        }
    }


    @Override
    public void onStart() {

    }

    /**
     * The listener is keyed by this fixed path, so a second call before the first answers replaces
     * the first listener.
     */
    @Override
    public void modifyPush(String deviceId, String data, OnWriteUserListener onWriteUserListener) {
        String path = "ProUser._buildIn.val.almEvtNoDisturb";
        onWriteUserListenerMap.put(path, onWriteUserListener);
        IoTVideoSdk.getMessageMgr().operateProUser(deviceId, path, "MODIFY", data, this);
    }

    /**
     * Sends without registering a listener, so its result reaches only this class's callbacks.
     */
    public void addTest(String deviceId) {
        String path = "ProUser.test";
        IoTVideoSdk.getMessageMgr().operateProUser(deviceId, path, "ADD", "1", this);
    }

    public interface OnReadUserListener<T> {
        void onReadUserSuccess(T data);

        void onError(int errorCode, String errorMsg);
    }

    public interface OnWriteUserListener {
        void onWriteUserSuccess();

        void onError(int errorCode, String errorMsg);
    }
}
