package com.landalia.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends one UDP datagram to a device (e.g. the init-password packet to port 8899). The send runs
 * on its own thread, so it may be called from the main thread.
 */
public class UDPClient {
    public static void send(final byte[] data, final int port, final String ip) throws Exception {
        // Name lookup runs on the calling thread, and its failures throw from here. Send failures
        // on the worker thread are only logged.
        final InetAddress address = InetAddress.getByName(ip);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (DatagramSocket socket = new DatagramSocket()) {
                    // Broadcast is enabled so that ip may also be a broadcast address.
                    socket.setBroadcast(true);
                    socket.send(new DatagramPacket(data, data.length, address, port));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "UDPClient").start();
    }
}
