/*
 * Handles request and reply messaging between the app, devices and the server through
 * IoTCameraSim, turning each send, read or write into an RxJava Single that finishes when a
 * matching callback arrives or its timeout fires. Each request calls the engine on an io thread
 * and stores a ResultEmitter in a shared concurrent map under the message id that comes back. The
 * static callbacks onDataMessage and onModelMessage look that entry up and complete it; otherwise
 * the timeout fallback removes it and reports error 22001. Device payloads get an 8-byte header
 * carrying a timestamp, which lets a device reply with id 0 be matched back to its request. Model
 * notifications, events and app-link state changes go out to registered listeners on the main
 * thread.
 */
package com.fenrevo.iotvideo.messagemgr;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.ByteUtils;
import com.fenrevo.iotvideo.utils.FileIOUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.Utils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;
import com.fenrevo.iotvideo.utils.rxjava.ResultEmitter;
import com.fenrevo.iotvideo.utils.rxjava.ResultObserver;
import com.fenrevo.iotvideo.utils.rxjava.ResultThrowable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * A single instance is reached through getInstance(), and the static callbacks below route into
 * it, so every caller shares one pending-request map and one set of listener lists.
 */
public class MessageMgr implements IMessageMgr {

    public static final String TAG = "MessageMgr";
    /**
     * Measured in seconds, because every request passes its timeout to Single.timeout with
     * TimeUnit.SECONDS.
     */
    public static final int DEFAULT_TIME_OUT = 10;
    public static final String ADD_USER_PARAM = "ADD";
    public static final String DELETE_USER_PARAM = "DELETE";
    public static final String MODIFY_USER_PARAM = "MODIFY";
    /**
     * Domain values are written into byte 0 of the device header by addHeader; the overloads that
     * take no domain send SEND_DATA_TO_DEVICE_OUTSIDE.
     */
    public static final int SEND_DATA_TO_DEVICE_INNER = 0;
    public static final int SEND_DATA_TO_DEVICE_OUTSIDE = 1;
    /**
     * Compared against DataMessage.type in dispatchDataMessage to choose between the server reply
     * branch and the device reply branch; any other type is only logged.
     */
    public static final int SEND_SERVER_CALLBACK_TYPE = 100;
    public static final int SEND_DEVICE_CALLBACK_TYPE = 101;
    /**
     * Used to move listener fan-out onto the main thread when a callback arrives on another
     * thread.
     */
    public Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by register and cleared by unregister; getP2PSavePath reads it, so the storage callbacks
     * need register to have run first.
     */
    public static Application mContext;
    public int mTimeOut = DEFAULT_TIME_OUT;
    /**
     * Holds the last app-link state that was reported. It starts at 2 and unregister resets it to
     * 2, and onAppLinkStateChanged only notifies listeners when a new state differs from it.
     */
    public static int mSdkStatus = 2;

    /**
     * Holds pending requests keyed by message id. Entries are added on an io thread inside
     * Single.create and removed by the dispatch methods or the timeout fallback, which run on
     * other threads, hence the concurrent map.
     */
    public ConcurrentHashMap<Long, ResultEmitter<? extends Message>> mResultEmitterMap =
            new ConcurrentHashMap<>();

    /**
     * These two lists are plain ArrayLists that dispatch iterates directly or through the main
     * handler; a null listener is never added.
     */
    public List<IModelListener> mModelListeners = new ArrayList<>();
    public List<IEventListener> mEventListeners = new ArrayList<>();
    /**
     * Notified only by onAppLinkStateChanged, and unregister does not clear it.
     */
    public Vector<IAppLinkListener> mAppLinkListeners = new Vector<>();

    // The native engine is the simulated camera (stubs/): these stand where the native calls were.
    private long nativeSendDataToDevice(String deviceId, byte[] data,
                                               int wakeUpDev, int localIp) { return com.fenrevo.iotvideo.sim.IoTCameraSim.sendDataToDevice(deviceId, data, wakeUpDev, localIp); }

    /**
     * Each send, get and set delegate returns a message id; every caller treats a value of 0 or
     * below as a failed send.
     */
    private long nativeSendDataToServer(String url, byte[] data) { return com.fenrevo.iotvideo.sim.IoTCameraSim.sendDataToServer(url, data); }

    private void nativeRegister() { com.fenrevo.iotvideo.sim.IoTCameraSim.msgRegister(); }

    private void nativeUnregister() { com.fenrevo.iotvideo.sim.IoTCameraSim.msgUnregister(); }

    private long nativeGetData(String deviceId, String path) { return com.fenrevo.iotvideo.sim.IoTCameraSim.getData(deviceId, path); }

    private long nativeSetData(String deviceId, String path, String data) { return com.fenrevo.iotvideo.sim.IoTCameraSim.setData(deviceId, path, data); }

    private long nativeSetUserParam(String deviceId, String paramName, String path,
                                           String param) { return com.fenrevo.iotvideo.sim.IoTCameraSim.setUserParam(deviceId, paramName, path, param); }

    /**
     * The holder class builds the instance the first time getInstance touches it, and JVM class
     * initialisation makes that happen only once.
     */
    public static class MessageMgrHolder {
        public static final MessageMgr INSTANCE = new MessageMgr();
    }

    public static MessageMgr getInstance() {
        return MessageMgrHolder.INSTANCE;
    }

    /**
     * The context is stored before nativeRegister, so getP2PSavePath can resolve the external
     * files directory from then on.
     */
    public void register(Application context) {
        LogUtils.i(TAG, "register");
        mContext = context;
        nativeRegister();
    }

    /**
     * Drops every pending request without completing it, so their Singles can only end through
     * their own timeout. Model and event listeners are cleared, but app-link listeners are kept.
     * Resetting the status to 2 means a later report of any other state is delivered again.
     */
    public void unregister() {
        LogUtils.i(TAG, "unregister");
        mResultEmitterMap.clear();
        mModelListeners.clear();
        mEventListeners.clear();
        nativeUnregister();
        mContext = null;
        setSdkStatus(2);
    }

    /**
     * A null listener is ignored; adding the same listener twice registers it twice, and each
     * remove call drops only one of those entries.
     */
    @Override
    public void addEventListener(IEventListener eventListener) {
        if (eventListener != null) {
            mEventListeners.add(eventListener);
        }
    }

    @Override
    public void removeEventListener(IEventListener eventListener) {
        if (eventListener != null) {
            mEventListeners.remove(eventListener);
        }
    }

    @Override
    public void removeEventListeners() {
        mEventListeners.clear();
    }

    /**
     * A null listener is ignored here as well; the Vector keeps insertion order for notification.
     */
    @Override
    public void addAppLinkListener(IAppLinkListener iAppLinkListener) {
        if (iAppLinkListener != null) {
            mAppLinkListeners.add(iAppLinkListener);
        }
    }

    @Override
    public void removeAppLinkListeners() {
        mAppLinkListeners.clear();
    }

    @Override
    public void removeAppLinkListener(IAppLinkListener iAppLinkListener) {
        if (iAppLinkListener != null) {
            mAppLinkListeners.remove(iAppLinkListener);
        }
    }

    @Override
    public void addModelListener(IModelListener modelListener) {
        if (modelListener != null) {
            mModelListeners.add(modelListener);
        }
    }

    @Override
    public void removeModelListener(IModelListener modelListener) {
        if (modelListener != null) {
            mModelListeners.remove(modelListener);
        }
    }

    @Override
    public void removeModelListeners() {
        mModelListeners.clear();
    }

    /**
     * Uses the instance timeout mTimeOut, which is DEFAULT_TIME_OUT seconds unless it is changed.
     */
    @Override
    public void sendDataToServer(String url, byte[] data,
                                 IResultListener<DataMessage> resultListener) {
        sendDataToServer(url, data, mTimeOut, resultListener);
    }

    /**
     * The reply arrives later through onDataMessage with type SEND_SERVER_CALLBACK_TYPE and the
     * same message id. The listener receives success, an error, or 22001 on timeout, on the main
     * thread through ResultObserver.
     */
    @Override
    public void sendDataToServer(final String url, final byte[] data, final int timeout,
                                 final IResultListener<DataMessage> resultListener) {
        LogUtils.i(TAG, "sendDataToServer " + url);
        // On an unsupported ABI the method returns without building the Single, so the listener is
        // never called.
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }
        Single.create(new SingleOnSubscribe<DataMessage>() {
            @Override
            public void subscribe(SingleEmitter<DataMessage> _emitter) throws Exception {

                // The timestamp is taken before the send and stored with the emitter. Server
                // payloads are not given a header, so this value is not sent here.
                long timestamp = ByteUtils.lowBit32(System.nanoTime() / 1000);
                long messageId = nativeSendDataToServer(url, data);
                LogUtils.i(TAG, "sendDataToServer messageId = " + messageId);
                // A non-positive id ends the Single at once with error 22000, and nothing is
                // stored in the map.
                if (messageId <= 0) {
                    _emitter.onError(
                            new ResultThrowable(22000,
                                    "message id error " + messageId));
                    return;
                }
                ResultEmitter<DataMessage> resultEmitter =
                        new ResultEmitter<>(messageId, timestamp, _emitter, resultListener);
                // The Single stays open after this put; it only ends when dispatchDataMessage
                // finds this id or the timeout fires.
                mResultEmitterMap.put(messageId, resultEmitter);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).timeout(
                timeout, TimeUnit.SECONDS, AndroidSchedulers.mainThread(),
                new SingleSource<DataMessage>() {
                    // Runs on the main thread when no result has arrived within timeout seconds,
                    // and replaces the result with a 22001 error.
                    @Override
                    public void subscribe(SingleObserver<? super DataMessage> _emitter) {
                        LogUtils.e(TAG, "sendDataToServer " + url + " timeout");
                        // The map holds no Single reference, so the pending entry is found by
                        // comparing the listener by identity, and only the first match is removed.
                        for (ResultEmitter r : mResultEmitterMap.values()) {
                            if (r.listener == resultListener) {
                                mResultEmitterMap.remove(r.messageId);
                                break;
                            }
                        }
                        _emitter.onError(
                                new ResultThrowable(22001,
                                    "time out"));
                    }
                }
        ).subscribe(new ResultObserver<>(resultListener));
    }

    /**
     * Sends with domain SEND_DATA_TO_DEVICE_OUTSIDE, cmd 0, device wake-up enabled and localIp 0.
     */
    @Override
    public void sendDataToDevice(final String deviceId, final byte[] data,
                                 final boolean needResp, final int timeout,
                                 final IResultListener<DataMessage> resultListener) {
        sendDataToDevice(deviceId, data, needResp, timeout, (byte) SEND_DATA_TO_DEVICE_OUTSIDE, (byte) 0x00, true, 0, resultListener);
    }

    /**
     * Same as the full overload with wake-up enabled, for callers that choose the local IP, domain
     * and cmd themselves.
     */
    public void sendDataToDeviceWithIp(final String deviceId, final byte[] data,
                                       final boolean needResp, final int timeout, final byte domain, final byte cmd, final int localIp,
                                       final IResultListener<DataMessage> resultListener) {
        sendDataToDevice(deviceId, data, needResp, timeout, domain, cmd, true, localIp, resultListener);
    }

    /**
     * Keeps the default domain and cmd but lets the caller turn off device wake-up.
     */
    public void sendDataToDevice(final String deviceId, final byte[] data,
                                 final boolean needResp, final int timeout, final boolean wakeEnable,
                                 final IResultListener<DataMessage> resultListener) {
        sendDataToDevice(deviceId, data, needResp, timeout, (byte) SEND_DATA_TO_DEVICE_OUTSIDE, (byte) 0x00, wakeEnable, 0, resultListener);
    }

    /**
     * Takes domain and cmd with wake-up enabled and localIp 0.
     */
    public void sendDataToDevice(final String deviceId, final byte[] data,
                                 final boolean needResp, final int timeout,
                                 final byte domain, final byte cmd,
                                 final IResultListener<DataMessage> resultListener) {
        sendDataToDevice(deviceId, data, needResp, timeout, domain, cmd, true, 0, resultListener);
    }

    /**
     * When needResp is false, the id-matched acknowledgement completes the Single. When it is
     * true, the Single waits for a device reply with id 0 whose header timestamp equals the one
     * sent here.
     */
    public void sendDataToDevice(final String deviceId, final byte[] data,
                                  final boolean needResp, final int timeout,
                                  final byte domain, final byte cmd, final boolean wakeEnable, final int localIp,
                                  final IResultListener<DataMessage> resultListener) {
        LogUtils.i(TAG, "sendDataToDevice " + deviceId);
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }
        Single.create(new SingleOnSubscribe<DataMessage>() {
            @Override
            public void subscribe(SingleEmitter<DataMessage> _emitter) throws Exception {

                long timestamp = ByteUtils.lowBit32(System.nanoTime() / 1000);
                // The header puts domain and cmd in bytes 0 and 1 and the timestamp in bytes 4 to
                // 7; that timestamp is the key dispatchDataMessage uses to match a device reply.
                byte[] bytes = addHeader(domain, cmd, timestamp, data);
                // The boolean wake flag goes to the engine as 1 or 0.
                long messageId = nativeSendDataToDevice(deviceId, bytes, wakeEnable ? 1 : 0, localIp);
                LogUtils.i(TAG, "sendDataToDevice messageId = " + messageId);
                if (messageId <= 0) {
                    _emitter.onError(
                            new ResultThrowable(22000,
                                    "message id error " + messageId));
                    return;
                }
                // needResp is stored as the emitter's response flag, which dispatchDataMessage
                // checks to decide whether an id-matched message completes the Single.
                ResultEmitter<DataMessage> resultEmitter =
                        new ResultEmitter<>(messageId, timestamp, needResp, _emitter, resultListener);
                mResultEmitterMap.put(messageId, resultEmitter);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).timeout(
                timeout, TimeUnit.SECONDS, AndroidSchedulers.mainThread(),
                new SingleSource<DataMessage>() {
                    @Override
                    public void subscribe(SingleObserver<? super DataMessage> _emitter) {
                        LogUtils.i(TAG, "sendDataToDevice " + deviceId + " timeout");
                        for (ResultEmitter r : mResultEmitterMap.values()) {
                            if (r.listener == resultListener) {
                                mResultEmitterMap.remove(r.messageId);
                                break;
                            }
                        }
                        _emitter.onError(
                                new ResultThrowable(22001,
                                        "time out"));
                    }
                }
        ).subscribe(new ResultObserver<>(resultListener));
    }

    /**
     * Waits for the device's data reply and uses the instance timeout.
     */
    @Override
    public void sendDataToDeviceWithResponse(String deviceId, byte[] data,
                                             IResultListener<DataMessage> resultListener) {
        sendDataToDevice(deviceId, data, true, mTimeOut, resultListener);
    }

    /**
     * Completes on the id-matched acknowledgement and uses the instance timeout.
     */
    @Override
    public void sendDataToDeviceWithoutResponse(String deviceId, byte[] data,
                                                IResultListener<DataMessage> resultListener) {
        sendDataToDevice(deviceId, data, false, mTimeOut, resultListener);
    }

    @Override
    public void readProperty(String deviceId, String path,
                             IResultListener<ModelMessage> resultListener) {
        readProperty(deviceId, path, mTimeOut, resultListener);
    }

    /**
     * The path is stored in the emitter because dispatchModelMessage copies it onto the reply
     * before delivering it.
     */
    @Override
    public void readProperty(final String deviceId, final String path, final int timeout,
                             final IResultListener<ModelMessage> resultListener) {
        LogUtils.i(TAG, "readProperty deviceId:" + deviceId + ", path:" + path);
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }
        Single.create(new SingleOnSubscribe<ModelMessage>() {
            @Override
            public void subscribe(SingleEmitter<ModelMessage> _emitter) throws Exception {

                long timestamp = ByteUtils.lowBit32(System.nanoTime() / 1000);
                long messageId = nativeGetData(deviceId, path);
                LogUtils.i(TAG, "readProperty messageId:" + messageId);
                if (messageId <= 0) {
                    _emitter.onError(
                            new ResultThrowable(22000,
                                    "message id error " + messageId));
                    return;
                }
                ResultEmitter<ModelMessage> resultEmitter =
                        new ResultEmitter<>(messageId, path, timestamp, _emitter, resultListener);
                mResultEmitterMap.put(messageId, resultEmitter);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).timeout(timeout, TimeUnit.SECONDS, AndroidSchedulers.mainThread(),
                new SingleSource<ModelMessage>() {
                    @Override
                    public void subscribe(SingleObserver<? super ModelMessage> _emitter) {
                        // Removes the first pending entry with this listener, then fails the
                        // Single with 22001.
                        for (ResultEmitter r : mResultEmitterMap.values()) {
                            if (r.listener == resultListener) {
                                mResultEmitterMap.remove(r.messageId);
                                LogUtils.e(TAG, "readProperty timeout with messageId " + r.messageId);
                                break;
                            }
                        }
                        _emitter.onError(
                                new ResultThrowable(22001,
                                        "time out"));
                    }
                }).subscribe(new ResultObserver<>(resultListener));
    }

    @Override
    public void writeProperty(String deviceId, String path, String data,
                              IResultListener<ModelMessage> resultListener) {
        writeProperty(deviceId, path, data, mTimeOut, resultListener);
    }

    /**
     * Follows the same flow as readProperty, except that the engine call writes data to path.
     */
    @Override
    public void writeProperty(final String deviceId, final String path, final String data,
                              final int timeout, final IResultListener<ModelMessage> resultListener) {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }
        LogUtils.i(TAG, "writeProperty deviceId:" + deviceId + ", path:" + path + ", data:" + data);
        Single.create(new SingleOnSubscribe<ModelMessage>() {
            @Override
            public void subscribe(SingleEmitter<ModelMessage> _emitter) throws Exception {

                long timestamp = ByteUtils.lowBit32(System.nanoTime() / 1000);
                long messageId = nativeSetData(deviceId, path, data);
                LogUtils.i(TAG, "writeProperty messageId:" + messageId);
                if (messageId <= 0) {
                    _emitter.onError(
                            new ResultThrowable(22000,
                                    "message id error " + messageId));
                    return;
                }
                ResultEmitter<ModelMessage> resultEmitter =
                        new ResultEmitter<>(messageId, path, timestamp, _emitter, resultListener);
                mResultEmitterMap.put(messageId, resultEmitter);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).timeout(
                timeout, TimeUnit.SECONDS, AndroidSchedulers.mainThread(),
                new SingleSource<ModelMessage>() {
                    @Override
                    public void subscribe(SingleObserver<? super ModelMessage> _emitter) {
                        for (ResultEmitter r : mResultEmitterMap.values()) {
                            if (r.listener == resultListener) {
                                LogUtils.e(TAG, "writeProperty timeout with messageId " + r.messageId);
                                mResultEmitterMap.remove(r.messageId);
                                break;
                            }
                        }
                        _emitter.onError(
                                new ResultThrowable(22001,
                                        "time out"));
                    }
                }
        ).subscribe(new ResultObserver<>(resultListener));
    }

    @Override
    public void operateProUser(String deviceId, String path, String paramName, String data,
                               IResultListener<ModelMessage> resultListener) {
        operateProUser(deviceId, path, paramName, data, mTimeOut, resultListener);
    }

    /**
     * nativeSetUserParam takes paramName before path, so the argument order differs from this
     * method's signature.
     */
    @Override
    public void operateProUser(final String deviceId, final String path, final String paramName, final String data,
                               final int timeout, final IResultListener<ModelMessage> resultListener) {
        LogUtils.i(TAG, "operateProUser deviceId:" + deviceId + ", path:" + path + ", data:" + data + ",type:" + paramName);
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }
        Single.create(new SingleOnSubscribe<ModelMessage>() {
            @Override
            public void subscribe(SingleEmitter<ModelMessage> _emitter) throws Exception {
                long timestamp = ByteUtils.lowBit32(System.nanoTime() / 1000);
                long messageId = nativeSetUserParam(deviceId, paramName, path, data);
                LogUtils.i(TAG, "operateProUser messageId:" + messageId);
                if (messageId <= 0) {
                    _emitter.onError(
                            new ResultThrowable(22000,
                                    "message id error " + messageId));
                    return;
                }
                ResultEmitter<ModelMessage> resultEmitter =
                        new ResultEmitter<>(messageId, path, timestamp, _emitter, resultListener);
                mResultEmitterMap.put(messageId, resultEmitter);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).timeout(
                timeout, TimeUnit.SECONDS, AndroidSchedulers.mainThread(),
                new SingleSource<ModelMessage>() {
                    @Override
                    public void subscribe(SingleObserver<? super ModelMessage> _emitter) {
                        for (ResultEmitter r : mResultEmitterMap.values()) {
                            if (r.listener == resultListener) {
                                LogUtils.e(TAG, "operateProUser timeout with messageId " + r.messageId);
                                mResultEmitterMap.remove(r.messageId);
                                break;
                            }
                        }
                        _emitter.onError(
                                new ResultThrowable(22001,
                                        "time out"));
                    }
                }
        ).subscribe(new ResultObserver<>(resultListener));
    }

    /**
     * Builds an 8-byte header followed by the payload, with bytes 2 and 3 left zero and the
     * timestamp written low byte first. For example, timestamp 0x12345678 and 3 payload bytes give
     * 11 bytes: domain, cmd, 0, 0, 0x78, 0x56, 0x34, 0x12, then the payload. Only the low 32 bits
     * of timestamp are kept, and a null data array throws.
     */
    public static byte[] addHeader(byte domain, byte cmd, long timestamp, byte[] data) {
        byte[] finalData = new byte[data.length + 8];
        finalData[0] = domain;
        finalData[1] = cmd;
        finalData[4] = (byte) (timestamp & 0xFF);
        finalData[5] = (byte) ((timestamp >> 8) & 0xFF);
        finalData[6] = (byte) ((timestamp >> 16) & 0xFF);
        finalData[7] = (byte) (0xFF & (timestamp >> 24));
        System.arraycopy(data, 0, finalData, 8, data.length);
        return finalData;
    }

    /**
     * Returns null when the array holds 8 bytes or fewer, so a bare 8-byte header gives null
     * rather than an empty array; longer input loses its first 8 bytes.
     */
    public static byte[] removeHeader(byte[] data) {
        if (data.length <= 8) {
            return null;
        }
        byte[] finalData = new byte[data.length - 8];
        System.arraycopy(data, 8, finalData, 0, finalData.length);
        return finalData;
    }

    public static boolean isLastMessagePacket(DataMessage msg, byte cmd){
        // every packet is currently treated as the last one
        return true;
    }

    /**
     * Completes the pending request a data callback refers to. Server replies and device
     * acknowledgements are found by message id, and device payload replies with id 0 are found by
     * header timestamp.
     */
    private void dispatchDataMessage(DataMessage message) {
        if (message.type == SEND_SERVER_CALLBACK_TYPE) {
            LogUtils.i(TAG, "dispatchDataMessage from server : " + message.toString());
            ResultEmitter<DataMessage> resultEmitter = null;
            // The cast is unchecked; the map stores emitters of both message types under one id
            // space.
            resultEmitter = (ResultEmitter<DataMessage>) mResultEmitterMap.get(message.id);
            if (resultEmitter != null) {
                SingleEmitter<DataMessage> emitter = resultEmitter.emitter;
                if ((emitter != null)) {
                    // A disposed emitter, for example one whose subscriber has gone, is removed
                    // without delivering anything.
                    if (emitter.isDisposed()) {
                        mResultEmitterMap.remove(message.id);
                        return;
                    }
                    // Error 0 and error 20000 both count as success, and 20000 is rewritten to 0
                    // before delivery; any other code becomes a ResultThrowable described by
                    // Utils.getErrorDescription.
                    if (message.error != 0 && message.error != 20000) {
                        resultEmitter.emitter.onError(new ResultThrowable(
                                message.error, Utils.getErrorDescription(message.error)));
                    } else {
                        message.error = 0;
                        resultEmitter.emitter.onSuccess(message);
                    }
                }
            }
            // Whether the result was delivered or failed, a found entry is removed once handled.
            if (resultEmitter != null) {
                mResultEmitterMap.remove(message.id);
            }
        } else if (message.type == SEND_DEVICE_CALLBACK_TYPE) {
            LogUtils.i(TAG, "dispatchDataMessage from device : " + message.toString());
            ResultEmitter<DataMessage> resultEmitter;
            // Id 0 marks a device payload reply; its own header must be at least 8 bytes to carry
            // the timestamp in bytes 4 to 7.
            if (message.id == 0) {
                if (message.data == null || message.data.length < 8) {
                    LogUtils.e(TAG, "dispatchDataMessage data error ");
                    return;
                }
                // The four timestamp bytes fill the low half of an 8-byte buffer, and the rest
                // stay zero. A match with the stored timeStamp needs ByteUtils.bytesTolong to read
                // them back to the value addHeader wrote.
                byte[] timestampBytes = new byte[8];
                timestampBytes[0] = message.data[4];
                timestampBytes[1] = message.data[5];
                timestampBytes[2] = message.data[6];
                timestampBytes[3] = message.data[7];
                long timestamp = ByteUtils.bytesTolong(timestampBytes, 0);
                // With no pending requests, the reply is dropped.
                if (mResultEmitterMap.values().size() > 0) {
                    resultEmitter = null;
                    // This is a linear scan of all pending entries, and the first one with an
                    // equal timestamp wins.
                    for (ResultEmitter e : mResultEmitterMap.values()) {
                        if (e.timeStamp == timestamp) {
                            resultEmitter = e;
                            break;
                        }
                    }
                } else {
                    return;
                }
                if (resultEmitter != null) {
                    // The sub-command byte is read before removeHeader strips the header that
                    // contains it.
                    byte subCmd= message.data[1];
                    message.data = removeHeader(message.data);
                    resultEmitter.emitter.onSuccess(message);
                    if(isLastMessagePacket(message,subCmd)){
                        mResultEmitterMap.remove(resultEmitter.messageId);
                    }
                    else {
                        LogUtils.i(TAG, "is not last message packet");
                    }
                }
            } else {
                // A nonzero id is the device's acknowledgement for the send that returned that id.
                resultEmitter = (ResultEmitter<DataMessage>) mResultEmitterMap
                        .get(message.id);
                if (resultEmitter != null) {
                    SingleEmitter<DataMessage> emitter = resultEmitter.emitter;
                    if ((emitter != null)) {
                        if (emitter.isDisposed()) {
                            mResultEmitterMap.remove(message.id);
                            return;
                        }
                        // An error always ends the request and removes it, whatever the response
                        // flag says.
                        if (message.error != 0 && message.error != 20000) {
                            resultEmitter.emitter.onError(new ResultThrowable(
                                    message.error, Utils.getErrorDescription(message.error)));
                            mResultEmitterMap.remove(message.id);
                        } else if (!resultEmitter.response) {
                            message.error = 0;
                            resultEmitter.emitter.onSuccess(message);
                            mResultEmitterMap.remove(message.id);
                        }
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "dispatchDataMessage get err type " + message.type);
        }
    }

    /**
     * Routes model callbacks. Id 0 is a device notification sent to every model listener, and a
     * nonzero id completes the readProperty, writeProperty or operateProUser request stored under
     * it.
     */
    private void dispatchModelMessage(final ModelMessage message) {
        Log.d(TAG, "dispatchModelMessage: "+message.toString());
        if (message.id == 0) {
            // 如果设备id为空，属于错误消息，直接忽略
            if (TextUtils.isEmpty(message.device)) {
                LogUtils.e(TAG, "dispatchModelMessage error:device id is null");
                return;
            }
            // On the main thread listeners are called in place; on any other thread the loop is
            // posted to the main handler, so listeners always run on the main thread.
            if (isMainThread()) {
                for (IModelListener l : getInstance().mModelListeners) {
                    l.onNotify(message);
                }
            } else {
                getInstance().mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IModelListener l : getInstance().mModelListeners) {
                            l.onNotify(message);
                        }
                    }
                });
            }
        } else {
            ResultEmitter<ModelMessage> resultEmitter =
                    (ResultEmitter<ModelMessage>) mResultEmitterMap.get(message.id);
            if (resultEmitter != null) {
                SingleEmitter<ModelMessage> emitter = resultEmitter.emitter;
                if ((emitter != null)) {
                    if (emitter.isDisposed()) {
                        mResultEmitterMap.remove(message.id);
                        return;
                    }
                    // Error 20000 is accepted as success just as in dispatchDataMessage, and is
                    // reset to 0.
                    if (message.error != 0 && message.error != 20000) {
                        resultEmitter.emitter.onError(new ResultThrowable(
                                message.error, Utils.getErrorDescription(message.error)));
                    } else {
                        message.error = 0;
                        // The reply's path is replaced with the path the request was made with.
                        message.path = resultEmitter.path;
                        resultEmitter.emitter.onSuccess(message);
                    }
                }
            }
            // Removed after either outcome, so a second reply with the same id finds nothing.
            if (resultEmitter != null) {
                mResultEmitterMap.remove(message.id);
            }
        }
    }

    /**
     * Only logs the probe figures and always returns 0.
     */
    public static int onNetworkDetect(final int fromIp, final int totalSend, final int totalRecv,
                                       final int[] pingDelay, final int resv) {
        LogUtils.i(TAG, "onNetworkDetect fromIp\uff1a" + fromIp + ", totalSend:" + totalSend
                + ", totalRecv:" + totalRecv + ", pingDelay:" + Arrays.toString(pingDelay) + ", resv:" + resv);
        return 0;
    }

    /**
     * Every state is logged, including values the switch does not list. Listeners are only told
     * when the state differs from mSdkStatus.
     */
    public static void onAppLinkStateChanged(final int state) {
        LogUtils.i(TAG, "onAppLinkStateChanged " + state);
        switch (state) {
            case 1:
                LogUtils.i(TAG, "App link online");
                break;
            case 2:
                LogUtils.i(TAG, "App link offline");
                break;
            case 3:
                LogUtils.i(TAG, "App link access token error");
                break;
            case 4:
                LogUtils.i(TAG, "App link TID init error");
                break;
            case 5:
                LogUtils.i(TAG, "App link invalid TID");
                break;
            case 6:
                LogUtils.i(TAG, "App link kick off");
                break;
            case 7:
                LogUtils.i(TAG, "App link dev disable");
                break;
        }
        // A repeated state is dropped here, so listeners see each change once.
        if (getSdkStatus() == state) {
            LogUtils.i(TAG, "same status as last notify, don't send app, " + "sdk state:" + getSdkStatus());
            return;
        }
        // The state is recorded before the empty-listener check, so a change that arrives with no
        // listeners still updates mSdkStatus, and the same state is not delivered later.
        setSdkStatus(state);
        if (getInstance().mAppLinkListeners.isEmpty()) {
            LogUtils.i(TAG, "onAppLinkStateChanged mAppLinkListeners is empty");
            return;
        }
        // Listeners are called on the main thread, either directly or through a posted Runnable
        // that reads the Vector when it runs.
        if (isMainThread()) {
            for (IAppLinkListener l : getInstance().mAppLinkListeners) {
                l.onAppLinkStateChanged(state);
            }
        } else {
            getInstance().mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IAppLinkListener l : getInstance().mAppLinkListeners) {
                        LogUtils.i(TAG, "onAppLinkStateChanged notify app status");
                        l.onAppLinkStateChanged(state);
                    }

                }
            });
        }
    }

    public static int getSdkStatus() {
        return mSdkStatus;
    }

    public static void setSdkStatus(int sdkState) {
        mSdkStatus = sdkState;
    }

    /**
     * use this method to fill local net ip list to native p2p engine.
     * @param sIpList			    ipv4 ip list
     * @param sIpv6List
     *            ipv6 ip list
     */
    public static void getLocalNetIpFromP2p(byte[] sIpList, byte[] sIpv6List) {
        // Both arrays are dereferenced here, so neither may be null.
        LogUtils.i(TAG, "ipV4 length:" + sIpList.length + "; ipv6 length:" + sIpv6List.length);
        try {
            String src = IoTVideoSdk.getLocalIPAddress();
            LogUtils.i(TAG, "net list src str:" + src);
            // Only a four-part dotted string is treated as IPv4; anything else zero-fills sIpList.
            String[] ips = src.split("\\.");
            if (null == ips || 4 != ips.length) {
                LogUtils.i(TAG, "net list is invalid");
                Arrays.fill(sIpList, (byte) 0);
            } else {
                // At most four bytes are written; in a longer sIpList the remaining bytes keep
                // their old values.
                int min = Math.min(sIpList.length, ips.length);
                for (int i = 0; i < min;) {
                    int value = Integer.valueOf(ips[i]);
                    if (value > 127) {
                        value = value - 256;
                    }
                    sIpList[i++] = (byte) value;
                }
                LogUtils.i(TAG, "net List value:" + Arrays.toString(sIpList));
            }
            // The IPv6 list is zero-filled on this path as well.
            Arrays.fill(sIpv6List, (byte) 0);
        } catch (SocketException e) {
            e.printStackTrace();
            Arrays.fill(sIpList, (byte) 0);
            Arrays.fill(sIpv6List, (byte) 0);
        }
    }

    /**
     * Each listener gets its own EventMessage with id 0, on the main thread.
     */
    public static void onEventMessage(final String topic, final String data) {
        LogUtils.i(TAG, "onEventMessage topic:" + topic + ", data:" + data);
        if (isMainThread()) {
            for (IEventListener l : getInstance().mEventListeners) {
                l.onNotify(new EventMessage(0, topic, data));
            }
        } else {
            getInstance().mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IEventListener l : getInstance().mEventListeners) {
                        l.onNotify(new EventMessage(0, topic, data));
                    }
                }
            });
        }
    }

    /**
     * Builds a ModelMessage and hands it to the shared instance for reply matching or
     * notification.
     */
    public static void onModelMessage(final String deviceId, final long id, final int type,
                                      final int error, final String path, final String data) {
        LogUtils.i(TAG, "onModelMessage deviceId:" + deviceId + ", id:" + id + ", type:" + type
                + ", error:" + error + ", path:" + path + ", data:" + data);
        getInstance().dispatchModelMessage(
                new ModelMessage(deviceId, id, type, error, path, data));
    }

    /**
     * The deviceId is only logged; the DataMessage is built from id, type, error and data alone.
     */
    public static void onDataMessage(final String deviceId, final long id, final int type,
                                     final int error, final byte[] data) {
        LogUtils.i(TAG, "onDataMessage deviceId = " + deviceId + ", id " + id + ", type:" + type
                + ", error:" + error);
        getInstance().dispatchDataMessage(new DataMessage(id, type, error, data));
    }

    /**
     * Compares the current thread with the main Looper's thread by identity.
     */
    public static boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        Thread currentThread = Thread.currentThread();
        return mainThread == currentThread;
    }

    /**
     * Gives the per-type storage file in the app's external files directory, for example userType
     * 3 gives ".../p2pSave/3.p2p". It needs mContext, which is set only between register and
     * unregister.
     */
    public static String getP2PSavePath(int userType) {
        return String.format(Locale.getDefault(), "%s%s%s%s%d%s",
                mContext.getExternalFilesDir(null).getAbsolutePath(),
                File.separator,
                "p2pSave",
                File.separator,
                userType,
                ".p2p");
    }

    /**
     * Reads the stored bytes for userType into value and returns how many were copied, or -1 when
     * nothing could be read.
     */
    public static int ivCommonGetCb(int userType, byte[] value, int length) {
        int ret = -1;
        byte[] retData = null;
        LogUtils.d(TAG, String.format(Locale.getDefault(), "ivCommonGetCb type:%d, data:%s, len:%d",
                userType,
                Arrays.toString(value),
                length));
        retData = FileIOUtils.readFile2BytesByStream(getP2PSavePath(userType));
        LogUtils.d(TAG, String.format("ivCommonGetCb read data: %s", Arrays.toString(retData)));
        if (retData != null) {
            // Copies the smaller of length and the file size. For example, a 20-byte file with
            // length 16 copies 16 bytes and returns 16, so value must have room for that many.
            System.arraycopy(retData, 0, value, 0, Math.min(length, retData.length));
            ret = Math.min(length, retData.length);
        }
        return ret;
    }

    /**
     * Writes the whole value array to the per-type file; length is only logged. Returns 0 when the
     * write succeeds and -1 otherwise.
     */
    public static int ivCommonSetCb(int userType, byte[] value, int length) {
        boolean result;
        int ret = -1;
        LogUtils.d(TAG, String.format(Locale.getDefault(), "ivCommonSetCb type:%d, data:%s, len:%d",
                userType,
                Arrays.toString(value),
                length));
        result = FileIOUtils.writeFileFromBytesByStream(getP2PSavePath(userType), value);
        if (result) {
            ret = 0;
        }
        return ret;
    }
}
