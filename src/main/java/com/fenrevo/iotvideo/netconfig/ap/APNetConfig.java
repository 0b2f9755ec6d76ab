package com.fenrevo.iotvideo.netconfig.ap;

import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.messagemgr.InnerMessageSender;
import com.fenrevo.iotvideo.netconfig.NetConfig;
import com.fenrevo.iotvideo.netconfig.NetConfigInfo;
import com.fenrevo.iotvideo.netconfig.NetConfigResultDecorator;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

/**
 * Net config through the device's hotspot: the phone, joined to it, sends the Wi-Fi info.
 */
public class APNetConfig {

    /**
     * The net config info as QR content text.
     */
    public String toNetConfigString(boolean userIdConfig, NetConfigInfo info) {
        // Same content as a QR code net config for the same info and flag.
        return NetConfig.toQRCode(info).toQRContentString(userIdConfig);
    }

    public void sendMessage(String deviceId, String netConfigInfo, IResultListener<DataMessage> listener) {
        InnerMessageSender.sendNetConfigInfoToDevice(deviceId, netConfigInfo, new NetConfigResultDecorator(listener));
    }

    /**
     * As sendMessage, addressed to the device's local IP.
     */
    public void sendWifiInfo(String deviceId, String netConfigInfo, int localIp, IResultListener<DataMessage> listener) {
        InnerMessageSender.sendNetConfigToDeviceWithIp(deviceId, netConfigInfo, localIp, new NetConfigResultDecorator(listener));
    }
}
