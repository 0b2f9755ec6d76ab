package com.fenrevo.iotvideo;

import android.app.Application;

import com.fenrevo.iotvideo.messagemgr.MessageMgr;
import com.fenrevo.iotvideo.netconfig.NetConfig;
import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Entry of the IoTVideo SDK: the link of this app terminal to the IoT cloud (register with the
 * account's access id and token), the message manager and net config. The native engine is
 * reached through IoTCameraSim.
 */
public class IoTVideoSdk {
    public static final String TAG = "IoTVideoSdk";
    /**
     * These public statics are set by init and register and cleared by unregister. Other code
     * reads the current credentials from them.
     */
    public static Application sApplication;
    public static long sAccessId;
    public static String sAccessToken;

    /**
     * Binds the SDK to the application; to be called once from Application.onCreate.
     */
    public static void init(Application application) {
        sApplication = application;
        MessageMgr.getInstance().register(application);
    }

    /**
     * Brings the app link up with the account's IoT access id and token; the link state arrives
     * through IAppLinkListener.
     */
    public static void register(long accessId, String accessToken, int userType) {
        // The log carries the id and userType but never the token.
        LogUtils.i(TAG, "register accessId:" + accessId + ", userType:" + userType);
        // The fields are stored before the native call, so they hold the new account even while
        // the link is still coming up.
        sAccessId = accessId;
        sAccessToken = accessToken;
        IoTCameraSim.register(accessId, accessToken, userType);
    }

    public static void unregister() {
        LogUtils.i(TAG, "unregister");
        // 0 and null mean that no account is registered.
        sAccessId = 0;
        sAccessToken = null;
        IoTCameraSim.unregister();
    }

    public static MessageMgr getMessageMgr() {
        return MessageMgr.getInstance();
    }

    public static NetConfig getNetConfig() {
        return NetConfig.getInstance();
    }

    public static boolean isSupportedCurrentAbi() {
        return IoTCameraSim.isSupportedCurrentAbi();
    }

    public static long getTerminalId() {
        return IoTCameraSim.getTerminalId();
    }

    public static String[] getAnonymousSecureKey(String appTag) {
        return IoTCameraSim.getAnonymousSecureKey(appTag);
    }

    public static String sha1WithBase256(String content, String accessToken) {
        return IoTCameraSim.sha1WithBase256(content, accessToken);
    }

    public static byte[] getRstpPassword(String password) {
        return IoTCameraSim.getRstpPassword(password);
    }

    /**
     * 1 when the password opens the device (AP mode), 0 otherwise.
     */
    public static int checkDevicePwd(String deviceId, String password) {
        // The result is an int, so compare it with 1 rather than treating it as a boolean.
        return IoTCameraSim.checkDevicePwd(deviceId, password);
    }

    /**
     * First IPv4 address of an up, non-loopback interface.
     */
    public static String getLocalIPAddress() throws SocketException {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!ni.isUp() || ni.isLoopback()) {
                continue;
            }
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                if (address instanceof Inet4Address) {
                    // Interfaces are taken in the system's order, so with Wi-Fi and mobile data
                    // both up, either address may come first.
                    return address.getHostAddress();
                }
            }
        }
        // When no interface has IPv4, this returns an empty string, not null.
        return "";
    }
}
