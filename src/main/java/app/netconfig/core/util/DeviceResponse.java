package app.netconfig.core.util;

import app.netconfig.NetUtils2;
import app.netconfig.manager.NetworkConfigManager;

/**
 * A reply of a device to the AP network-config packet: the device's IP and the reply bytes
 * (result code in the first int). Each reply is recorded in NetworkConfigManager.
 */
public class DeviceResponse {
    public final byte[] data;
    public final String ip;

    public DeviceResponse(byte[] data, String ip) {
        this.data = data;
        this.ip = ip;
        // Building a reply registers it with the current session, so no separate add call is
        // needed.
        NetworkConfigManager.getInstance().add(this);
    }

    public int getResult() {
        // This gives -1 when data is null or shorter than one int.
        return data != null && data.length >= 4 ? NetUtils2.bytesToInt(data, 0) : -1;
    }
}
