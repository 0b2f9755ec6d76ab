package com.landalia.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Listens on a UDP port (9988) for the announcement a device sends when it has joined the network,
 * and passes each one to the handler as message 34 with the device's data in a Bundle
 * ("contactId", "type", "subType", "customId", "frag", "ipFlag", "ip", "initPwd", "mac").
 * <p>
 * Packet layout (little endian): int cmd (1), int contactId, int type, int subType, int customId,
 * int frag, 6 bytes MAC, then the init password as 0-terminated text.
 */
public class UDPHelper {
    public static final String TAG = "UDPHelper";
    public static final int HANDLER_MESSAGE_DEVICE_FOUND = 34;
    private final Context context;
    private final int port;
    private final Handler handler;
    /**
     * volatile because the listen thread sets the socket, while stopListen reads and closes it
     * from another thread.
     */
    private volatile DatagramSocket socket;

    public UDPHelper(Context context, int port, Handler handler) {
        this.context = context;
        this.port = port;
        this.handler = handler;
    }

    public void StartListen() {
        // Closes any earlier socket first, so only one listener holds the port.
        stopListen();
        new Thread(new Runnable() {
            @Override
            public void run() {
                listen();
            }
        }, "UDPHelper").start();
    }

    private void listen() {
        try {
            DatagramSocket s = new DatagramSocket(null);
            // Must be set before bind, so that a port just freed by a closed socket can be bound
            // again.
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(port));
            socket = s;
            // One buffer serves every packet. parse copies the values into the Bundle before the
            // next receive, and packets over 1024 bytes are cut.
            byte[] buf = new byte[1024];
            // The loop ends when stopListen closes the socket: receive then throws, and the catch
            // logs it.
            while (!s.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                s.receive(packet);
                Bundle data = parse(packet);
                if (data != null && handler != null) {
                    Message msg = handler.obtainMessage(HANDLER_MESSAGE_DEVICE_FOUND);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "listen end: " + e.getMessage());
        }
    }

    static Bundle parse(DatagramPacket packet) {
        // 30 bytes are six 4-byte ints plus 6 MAC bytes; shorter packets are dropped.
        if (packet.getLength() < 30) return null;
        ByteBuffer b = ByteBuffer.wrap(packet.getData(), packet.getOffset(), packet.getLength()).order(ByteOrder.LITTLE_ENDIAN);
        if (b.getInt() != 1) return null;
        Bundle data = new Bundle();
        // Read as unsigned, so 0xFFFFFFFF gives "4294967295", not "-1".
        data.putString("contactId", String.valueOf(b.getInt() & 0xffffffffL));
        data.putInt("type", b.getInt());
        data.putInt("subType", b.getInt());
        data.putInt("customId", b.getInt());
        data.putString("frag", String.valueOf(b.getInt()));
        byte[] mac = new byte[6];
        b.get(mac);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) sb.append(i == 0 ? "" : ":").append(String.format("%02X", mac[i]));
        data.putString("mac", sb.toString());
        StringBuilder pwd = new StringBuilder();
        // Each byte becomes one char. The password ends at the first 0 or at the end of the
        // packet.
        while (b.hasRemaining()) {
            byte c = b.get();
            if (c == 0) break;
            pwd.append((char) c);
        }
        data.putString("initPwd", pwd.toString());
        String ip = packet.getAddress().getHostAddress();
        data.putString("ip", ip);
        data.putString("ipFlag", ip.substring(ip.lastIndexOf('.') + 1));
        return data;
    }

    public void stopListen() {
        DatagramSocket s = socket;
        socket = null;
        if (s != null) s.close();
    }
}
