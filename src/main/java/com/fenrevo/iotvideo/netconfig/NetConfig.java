/*
 * Runs the cloud side of net config as one shared instance. getNetConfigToken asks the cloud for a
 * token and stores it in mToken, and the AP, wired and QR helpers build what the device is told.
 * intervalQueryDeviceOnlineStatus then polls the cloud with that token on the main-thread handler.
 * Each reply schedules the next request until a reply names a device, stop is called, or the
 * attempt limit is reached. mQueryTimes is the shared poll state, and registered listeners are
 * told of the device found.
 */
package com.fenrevo.iotvideo.netconfig;

import android.os.Handler;
import android.os.Looper;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.netconfig.ap.APNetConfig;
import com.fenrevo.iotvideo.netconfig.data.NetMatchTokenResult;
import com.fenrevo.iotvideo.netconfig.wired.WiredNetConfig;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.qrcode.QRCode;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Net config: gets a net config token from the IoT cloud, builds the info sent to a device (QR
 * code, AP, wired) and polls the cloud until a device reports online with that token.
 */
public class NetConfig {
    public static final String TAG = "NetConfig";
    public static final String URL_TOKEN = "NETCFG/TOKEN";
    public static final String URL_QUERY = "NETCFG/QUERY";
    public static final String URL_SUBSCRIBE = "NETCFG/SUBSCRIBE";
    /** Poll every 2 s for at most 5 minutes. */
    public static final long QUERY_INTERVAL = 2000;
    /**
     * Checked before each request in the runnable, so one run sends at most 150 requests.
     */
    public static final int QUERY_MAX_TIMES = 150;

    /**
     * Set only from a token reply that parses; the poll reads it and sends an empty token while it
     * is null.
     */
    public String mToken;
    /**
     * -1 means no poll is running; 0 and up counts the requests sent in the current run.
     */
    public int mQueryTimes = -1;
    /**
     * Main-looper handler, so every poll starts on the main thread and postDelayed and
     * removeCallbacks act on one queue.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the notify loop can iterate while listeners are added or removed.
     */
    public List<INetConfigResultListener> mListeners = new CopyOnWriteArrayList<>();

    public static class Holder {
        /**
         * Holder idiom: the instance is created when getInstance first touches this class, and
         * class initialisation makes that thread-safe.
         */
        public static final NetConfig INSTANCE = new NetConfig();
    }

    public static NetConfig getInstance() {
        return Holder.INSTANCE;
    }

    public void getNetConfigToken(String securityInfo, String deviceId, final IResultListener<NetMatchTokenResult> listener) {
        // Null arguments become empty strings. Values go into the JSON as given, so they must not
        // contain quotes or backslashes.
        String request = String.format(Locale.US, "{\"securityInfo\":\"%s\",\"deviceId\":\"%s\"}",
                securityInfo == null ? "" : securityInfo, deviceId == null ? "" : deviceId);
        // getBytes uses the platform default charset, UTF-8 on Android.
        IoTVideoSdk.getMessageMgr().sendDataToServer(URL_TOKEN, request.getBytes(), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(DataMessage dataMessage) {
                // A reply with no data gives null, which still reaches the caller's onSuccess
                // while mToken keeps its old value.
                NetMatchTokenResult result = dataMessage.data == null ? null
                        : JSONUtils.JsonToEntity(new String(dataMessage.data), NetMatchTokenResult.class);
                if (result != null) {
                    mToken = result.getToken();
                }
                listener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }
        });
    }

    public void registerDeviceOnlineCallback(INetConfigResultListener listener) {
        // Null and already-registered listeners are ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterDeviceOnlineCallback(INetConfigResultListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Starts (or restarts) polling the cloud for a device online with the current token.
     */
    public void intervalQueryDeviceOnlineStatus() {
        // A call while polling only resets the count to 0, giving a fresh 150 attempts without
        // posting a second runnable that would double the request rate.
        boolean running = mQueryTimes >= 0;
        mQueryTimes = 0;
        if (!running) {
            mHandler.postDelayed(mQueryRunnable, QUERY_INTERVAL);
        }
    }

    public void stopQueryDeviceOnlineStatus() {
        mQueryTimes = -1;
        // Also drops a scheduled run; a reply already on its way sees -1 and does not reschedule.
        mHandler.removeCallbacks(mQueryRunnable);
    }

    public Runnable mQueryRunnable = new Runnable() {
        @Override
        public void run() {
            // The post-increment compares the old count. At 149, the 150th request goes out; at
            // 150, the run ends and resets to -1, so a later start posts again.
            if (mQueryTimes < 0 || mQueryTimes++ >= QUERY_MAX_TIMES) {
                mQueryTimes = -1;
                return;
            }
            // Built by concatenation, so the token is placed in the JSON string as is.
            String request = "{\"token\":\"" + (mToken == null ? "" : mToken) + "\"}";
            IoTVideoSdk.getMessageMgr().sendDataToServer(URL_QUERY, request.getBytes(), new IResultListener<DataMessage>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(DataMessage dataMessage) {
                    NetConfigResult result = dataMessage.data == null ? null
                            : JSONUtils.JsonToEntity(new String(dataMessage.data), NetConfigResult.class);
                    // A result without a device id means no device is online yet, so polling
                    // continues.
                    if (result != null && result.getDevId() != null && !result.getDevId().isEmpty()) {
                        LogUtils.i(TAG, "device online " + result);
                        // Stopping before notifying lets a listener that restarts polling from its
                        // callback get a fresh run instead of one already marked stopped.
                        stopQueryDeviceOnlineStatus();
                        for (INetConfigResultListener l : mListeners) {
                            l.onNetConfigResult(result);
                        }
                    } else if (mQueryTimes >= 0) {
                        mHandler.postDelayed(mQueryRunnable, QUERY_INTERVAL);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // An error retries like an empty reply and still counts toward the 150
                    // attempts.
                    if (mQueryTimes >= 0) {
                        mHandler.postDelayed(mQueryRunnable, QUERY_INTERVAL);
                    }
                }
            });
        }
    };

    /**
     * Subscribes this terminal to the online state of a device shared with it.
     */
    public void subscribeDevice(String token, String deviceId) {
        // Values are concatenated as given, so a null becomes the text null. No listener is
        // passed, so nothing is reported back to the caller.
        String request = "{\"token\":\"" + token + "\",\"deviceId\":\"" + deviceId + "\"}";
        IoTVideoSdk.getMessageMgr().sendDataToServer(URL_SUBSCRIBE, request.getBytes(), null);
    }

    public APNetConfig newAPNetConfig() {
        return new APNetConfig();
    }

    public WiredNetConfig newWiredNetConfig() {
        return new WiredNetConfig();
    }

    public QRCodeNetConfig newQRCodeNetConfig() {
        return new QRCodeNetConfig();
    }

    public static QRCode toQRCode(NetConfigInfo info) {
        QRCode qrCode = new QRCode();
        qrCode.wifiName = info.getWifiName();
        qrCode.wifiPassword = info.getWifiPassword();
        // The encryption type is sent as its enum ordinal, so reordering that enum changes what
        // devices receive.
        qrCode.encType = info.getEncType() == null ? null : String.valueOf(info.getEncType().ordinal());
        qrCode.userId = info.getUserId();
        // A null language stays null; otherwise its language field is turned into text.
        qrCode.language = info.getLanguage() == null ? null : String.valueOf(info.getLanguage().language);
        qrCode.netMatchId = info.getNetMatchId();
        qrCode.timeZone = String.valueOf(info.getTimeZone());
        return qrCode;
    }

    /**
     * Net config by a QR code that the device's camera reads from the phone screen.
     */
    public static class QRCodeNetConfig {
        /**
         * Returns the same QRCode as toQRCode, which the AP helper also uses for its content
         * string.
         */
        public QRCode createQRCode(NetConfigInfo info) {
            return toQRCode(info);
        }
    }
}
