// Stand-in part of the simulated P2P cameras (DeviceCommander): the network side of adding a camera without a cable.
// A camera whose hotspot GW_AP_<id> is open (DeviceCommander.openHotspot) answers the app's login packet on UDP 8899
// (command 1: device id, SSID, Wi-Fi password, encryption type, user password; NetUtils2.buildLoginPacket) with
// command 17, result 0 and its id, sent to the phone's port 8899, then joins that Wi-Fi. A camera that joined a Wi-Fi
// (this way or by hearing it, DeviceCommander.hearWifi) announces itself on UDP 9988 as cameras do (command 1, id,
// type, sub-type, custom id, password flag, MAC, init password; UDPHelper), sent over loopback to this machine.
// The hotspot is at the address the system property "camera.hotspot" names (a loopback address of this machine,
// 127.0.0.2 unless set); the phone on the hotspot has it as its Wi-Fi gateway.
package sdk.device.core;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

final class WifiPairing {
    static final int HOTSPOT_PORT = 8899, ANNOUNCE_PORT = 9988;
    private static volatile String hotspotCamera; // the camera whose hotspot is open
    private static volatile DatagramSocket hotspot;

    private WifiPairing() {
    }

    static String hotspotAddress() {
        return System.getProperty("camera.hotspot", "127.0.0.2");
    }

    /** An address as the app passes it (an int, first part in the low byte) in its dotted form. */
    static String address(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /** The camera whose open hotspot has the address ip, or null. */
    static String cameraAt(int ip) {
        return hotspot != null && address(ip).equals(hotspotAddress()) ? hotspotCamera : null;
    }

    /** Opens the camera's hotspot: answers login packets for its number until it joined the Wi-Fi they name. */
    static synchronized void openHotspot(String id, int number) {
        if (hotspot != null) hotspot.close();
        try {
            DatagramSocket socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getByName(hotspotAddress()), HOTSPOT_PORT));
            hotspot = socket;
            hotspotCamera = id;
            Thread t = new Thread(() -> answerLogins(socket, id, number), "hotspot GW_AP_" + id);
            t.setDaemon(true);
            t.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answerLogins(DatagramSocket socket, String id, int number) {
        byte[] buf = new byte[512];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                ByteBuffer in = ByteBuffer.wrap(buf, 0, packet.getLength()).order(ByteOrder.LITTLE_ENDIAN);
                if (packet.getLength() < 140 || in.getInt(0) != 1 || in.getInt(4) != number) continue;
                ByteBuffer reply = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(0, 17).putInt(4, 0).putInt(16, number);
                socket.send(new DatagramPacket(reply.array(), 20, packet.getAddress(), HOTSPOT_PORT));
                synchronized (WifiPairing.class) {
                    if (hotspot == socket) hotspot = null;
                }
                socket.close();
                DeviceCommander.getInstance().joinWifi(id, text(buf, 8, 32), text(buf, 108, 32));
                return;
            }
        } catch (java.io.IOException e) {
            // the hotspot was closed
        }
    }

    private static String text(byte[] b, int off, int len) {
        int end = off;
        while (end < off + len && b[end] != 0) end++;
        return new String(b, off, end - off, StandardCharsets.UTF_8);
    }

    /** The camera's announcement on the network it joined, sent a few times (the app listens from a moment on). */
    static void announce(int number, int type, int subType, boolean hasPassword) {
        ByteBuffer b = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(1).putInt(number).putInt(type).putInt(subType).putInt(0).putInt(hasPassword ? 1 : 0);
        b.put(new byte[]{0, 0x1a, 0x2b, (byte) (number >> 16), (byte) (number >> 8), (byte) number}).put((byte) 0);
        Thread t = new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                for (int i = 0; i < 10; i++) {
                    socket.send(new DatagramPacket(b.array(), b.capacity(), InetAddress.getLoopbackAddress(), ANNOUNCE_PORT));
                    Thread.sleep(300);
                }
            } catch (java.io.IOException | InterruptedException e) {
                // the announcement ends
            }
        }, "announce " + number);
        t.setDaemon(true);
        t.start();
    }
}
