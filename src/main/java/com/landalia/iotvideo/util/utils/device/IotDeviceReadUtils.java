/*
 * Reads device model properties through the IoTVideo SDK message manager, then checks a server for
 * newer firmware. readAllDeviceInfo walks the contact list, calls readDevice for each IoT device,
 * and two seconds later runs readDeviceVersion. A whole-model read stores a one-shot
 * OnReadDeviceListener in listenerMap under the device id and arms a 5-second removal message on
 * weakHandler. It resolves through onSuccess, which stores the data with IotReadInfoUtils and
 * fires the listener. Single-property reads pass this class as the callback, so their results take
 * the same onSuccess path, and no SDK read is issued while the app status is not 1.
 */
package com.landalia.iotvideo.util.utils.device;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.iotvideo.IoTVideoMgr;
import com.landalia.iotvideo.bean.ProConst;
import com.landalia.iotvideo.bean.http.VersionInfo;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.port.ReadIotDevice;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.ModelMessage;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the SDK result callback so single-property reads can pass this, and
 * WeakHandler.IHandler so delayed removal messages arrive at handleMsg.
 */
public class IotDeviceReadUtils implements ReadIotDevice, IResultListener<ModelMessage>, WeakHandler.IHandler {

    public static final String TAG = "IotDeviceReadUtils";

    public static IotDeviceReadUtils INSTANCE;
    /**
     * Pending whole-model read callbacks keyed by device id as a string, at most one per device;
     * an entry is removed on success, on SDK error for that same listener, or by the timeout
     * message.
     */
    public Map<String, OnReadDeviceListener> listenerMap = new HashMap<>();
    /**
     * Retry counters used by readDevice, one per device; a missing entry is treated as 0.
     */
    public Map<String, Integer> readTimeMap = new HashMap<>();

    /**
     * Milliseconds after which handleMsg drops the pending listener of a device.
     */
    public static final int REMOVE_LISTENER_DELAY = 5000;

    public WeakHandler weakHandler = new WeakHandler(this);
    public static final int MSG_REMOVE_LISTENER = 0;

    /**
     * Lazy singleton; synchronized so two threads calling it first cannot each create an instance.
     */
    public static synchronized IotDeviceReadUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new IotDeviceReadUtils();
        }
        return INSTANCE;
    }


    /**
     * Starts a model read for every IoT contact; an exception while listing or reading skips the
     * remaining contacts, but the version check is still scheduled.
     */
    public void readAllDeviceInfo() {
        LogUtils.d(TAG, "read All device ModelInfo");
        try {
            List<Contact> contactList = FList.getInstance().list();
            for (Contact contact : contactList) {
                if (Utils.isIoTDevice(contact)) {
                    readDevice(contact.contactId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs readDeviceVersion 2000 ms later; new Handler() uses the calling thread's Looper, so
        // this must be called on a thread that has one.
        new Handler().postDelayed(() -> readDeviceVersion(), 2000);
    }

    /**
     * Model read with automatic retries: success resets the counter, and each failure retries
     * while the count is at most 2. Trace: failures move the count 0→1, 1→2, 2→3 with a retry each
     * time, and the fourth failure resets it to 0, so one call makes at most four attempts.
     */
    public void readDevice(final String deviceId) {
        LogUtils.d(TAG, "read device model info");

        // A pending entry means an earlier read has not answered or timed out yet, so this call is
        // dropped.
        if (listenerMap.get(deviceId + "") != null) {
            LogUtils.e(TAG, "reading now:" + deviceId);
        } else {
            readDeviceInfo(deviceId, new OnReadDeviceListener() {
                @Override
                public void getMessageSuccess() {
                    readTimeMap.put(deviceId, 0);
                }

                @Override
                public void getMessageFailed(int errorCode, String errorMsg) {
                    if (readTimeMap.get(deviceId) == null) {
                        readTimeMap.put(deviceId, 0);
                    }
                    int time = readTimeMap.get(deviceId);
                    if (time <= 2) {
                        readTimeMap.put(deviceId, ++time);
                        // readDeviceInfo removes its entry before reporting failure, and adds none
                        // when offline, so this retry is not rejected as a duplicate; when offline
                        // the failure arrives synchronously and all retries run at once inside
                        // this call chain.
                        readDevice(deviceId);
                    } else {
                        readTimeMap.put(deviceId, 0);
                    }
                }
            });
        }
    }

    @Override
    public void readDeviceInfo(String deviceId, OnReadDeviceListener onReadDeviceListener) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            LogUtils.e(TAG, "app is offline");
            if (onReadDeviceListener != null) {
                onReadDeviceListener.getMessageFailed(22001, "time out ");
            }
            return;
        }
        if (listenerMap.get(deviceId + "") != null) {
            LogUtils.d(TAG, "have Add callBack,waiting...");
            return;
        }
        listenerMap.put(deviceId + "", onReadDeviceListener);
        // After REMOVE_LISTENER_DELAY, handleMsg removes the entry without calling the listener,
        // so a read that never answers stops blocking new reads for this device.
        Message msg = weakHandler.obtainMessage();
        msg.what = MSG_REMOVE_LISTENER;
        msg.obj = deviceId + "";
        weakHandler.sendMessageDelayed(msg, REMOVE_LISTENER_DELAY);
        LogUtils.d(TAG, "map put listener");

        // An empty path reads the whole model; onSuccess falls back to the device id when the
        // returned path is empty, matching the key stored above.
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "", new IResultListener<ModelMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ModelMessage modelMessage) {
                IotDeviceReadUtils.this.onSuccess(modelMessage);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "read model error:" + deviceId + " errorCode:" + errorCode + "----errorMsg:" + errorMsg);
                // Only the listener this call registered is removed and notified; if its entry
                // timed out or was replaced, the error is only logged.
                if (listenerMap.get(deviceId + "") == onReadDeviceListener) {
                    listenerMap.remove(deviceId + "");
                    if (onReadDeviceListener != null) {
                        onReadDeviceListener.getMessageFailed(errorCode, errorMsg);
                    }
                }
            }
        });
    }


    /**
     * Each single-property reader returns silently when the app status is not 1 and passes this
     * class as the SDK callback, so the value is stored by onSuccess and errors are only logged.
     */
    @Override
    public void readDeviceOnlineType(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        // These reads register no OnReadDeviceListener; their result is only serialized in
        // onSuccess.
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProReadonly._online", this);
    }

    @Override
    public void readDeviceVisionQuality(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProWritable.videoParm.setVal.videoLevel", this);
    }

    @Override
    public void readDeviceRecordMode(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProWritable.recordParm.setVal.mode", this);
    }

    @Override
    public void readDeviceRecordRes(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProWritable.csVideoRes", this);
    }

    @Override
    public void readDeviceFlip(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProWritable.videoParm.setVal.flip", this);
    }

    @Override
    public void readDeviceDefensePlan(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProWritable.guardParm.setVal.plan", this);
    }

    @Override
    public void readDeviceMTEnable(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProWritable.guardParm.setVal.mtEn", this);
    }

    @Override
    public void readDeviceRecordPlan(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProWritable.recordParm.setVal.plan", this);
    }

    @Override
    public void readDeviceAntiFlick(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProWritable.antiFlick", this);
    }

    @Override
    public void readDeviceVolume(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProWritable.volume", this);
    }

    @Override
    public void readDeviceCloud(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProWritable._cloudStoage", this);
    }

    @Override
    public void readDeviceTimeZone(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProWritable.timeZone", this);
    }

    @Override
    public void readDeviceVersionInfo(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProConst._versionInfo", this);
    }

    @Override
    public void readDeviceTFCardInfo(String deviceId) {
        if (IoTVideoMgr.getInstance().getAppStatus() != 1) {
            return;
        }
        IoTVideoSdk.getMessageMgr().readProperty(deviceId, "ProReadonly.tfInfo", this);
    }

    /**
     * Result callback for readDeviceInfo; getMessageFailed receives the SDK error code, or 22001
     * when the app is offline.
     */
    public interface OnReadDeviceListener {
        void getMessageSuccess();

        void getMessageFailed(int errorCode, String errorMsg);
    }


    @Override
    public void onSuccess(ModelMessage modelMessage) {
        LogUtils.d(TAG, "onSuccess: " + modelMessage.toString());
        String path = modelMessage.path;
        if (TextUtils.isEmpty(path)) {
            path = modelMessage.device + "";
        }
        OnReadDeviceListener onReadDeviceListener = listenerMap.get(path);

        // 拿到最新的ModelInfo
        IotReadInfoUtils.serializationReadInfo(modelMessage.device, modelMessage.path, modelMessage.data);

        if (onReadDeviceListener != null) {
            onReadDeviceListener.getMessageSuccess();
            listenerMap.remove(path);
        }
    }

    /**
     * Receives errors of the single-property reads, which are logged and touch no listener.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtils.e(TAG, "onError: errorCode:" + errorCode + "----errorMsg:" + errorMsg);
    }

    @Override
    public void onStart() {

    }

    /**
     * 实际的处理方法
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_REMOVE_LISTENER) {
            String deviceId = (String) msg.obj;
            listenerMap.remove(deviceId);
        }
    }

    /**
     * Retry counters for getVersion, kept apart from readTimeMap; readDeviceVersion sets each
     * entry to 0 before the first request.
     */
    public Map<String, Integer> readTime = new HashMap<>();

    /**
     * For each online IoT contact with addType 1, asks the server for newer firmware using the
     * software version from the device's cached ProConst; devices with no cached ProConst are
     * skipped, and an exception ends the loop for the remaining contacts.
     */
    private void readDeviceVersion() {
        List<Contact> contactList = FList.getInstance().list();
        try {
            for (Contact contact : contactList) {
                if (Utils.isIoTDevice(contact)) {
                    if (contact.getAddType() == 1 && contact.onLineState == 1) {
                        String deviceId = contact.contactId;
                        ProConst proConst = DeviceInfoUtils.getInstance().getProConst(deviceId);
                        if (proConst != null) {
                            readTime.put(deviceId, 0);
                            getVersion(deviceId, contact.tencentId, proConst.versionInfo.swVer, "");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On error, counts 0, 1 and 2 each trigger a retry and a count of 3 resets to 0, so at most
     * four requests are made. readTime must hold an entry for deviceId before the first call,
     * since the error path unboxes it. tencentId and hdCurVer are not sent; they are only handed
     * on to retries.
     */
    private void getVersion(String deviceId, String tencentId, String swCurVer, String hdCurVer) {
        IoTVideoHttpSend.getInstance().getDeviceNewVersion(deviceId, swCurVer, new SubscriberListener<VersionInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorMsg, Throwable throwable) {
                int time = readTime.get(deviceId);
                if (time < 3) {
                    time++;
                    readTime.put(deviceId, time);
                    getVersion(deviceId, tencentId, swCurVer, hdCurVer);
                } else {
                    readTime.put(deviceId, 0);
                }
            }

            @Override
            public void onNext(VersionInfo versionInfo) {
                // A missing or empty version leaves the device's new-version state unchanged.
                if (versionInfo != null && versionInfo.info != null) {
                    String swVerNew = versionInfo.info.version;
                    if (!TextUtils.isEmpty(swVerNew)) {
                        DeviceInfoUtils.getInstance().refreshHasNewVersion(deviceId, swVerNew);
                    }
                }
            }
        });
    }
}
