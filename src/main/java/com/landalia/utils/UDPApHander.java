/*
 * Drives a UDP exchange with a device during network setup: a send thread repeatedly sends a
 * caller-supplied payload to the current subnet gateway, while a listener thread waits on a port
 * for the device's reply. Shared flags link the two: isSend keeps the sender in its first loop,
 * and when the listener gets a success result for the expected device id it clears isSend and sets
 * isReceive. That switches the sender to sending a short reply packet up to 20 times before
 * posting a success message. Results reach the caller only through the Handler given to
 * setHandler, so it is set before startListner and send.
 */
package com.landalia.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenrevo.iotvideo.utils.LogUtils;

import app.netconfig.core.util.DeviceResponse;
import app.netconfig.NetUtils2;
import app.netconfig.manager.NetworkConfigManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class UDPApHander {
    /**
     * Counts reply-packet attempts in the second phase; reset when a send thread starts and capped
     * at 20.
     */
    public int Count = 0;
    public static final String UDPLOCK = "UDPLOCK";
    public Handler handler;
    public static final int MSG_RECEIVE_DEVICE_GET_WIFI = 1008;// 收发端返回设备的wifi连接信息
    public static final int REPLAY_DEVICE_SUCCESS = 100;// 发送数据的回复
    /**
     * Payload, port and device id are stored by send; the listener also uses contactId to pick out
     * replies from the expected device.
     */
    public byte[] data;
    public int port;
    public String contactId;
    public static UDPApHander UDPc;
    /**
     * Closed and nulled by StopListen; closing it makes a blocked receive throw, which ends the
     * listener loop.
     */
    public MulticastSocket datagramSocket = null;
    /**
     * Replaced on every getInstance call and used by the send thread for each gateway lookup.
     */
    public static Context context;
    public SendThread sendThread;
    /**
     * Cleared by stopSend or by a success result from the listener, which ends the first send
     * loop.
     */
    public boolean isSend = false;

    public WeakReference<Context> mActivityReference;
    public boolean isReceive = false;

    public static final String KEY_UDP_RESULT = "result";
    public static final String KEY_UDP_DEVICE_ID = "deviceId";
    /**
     * Acquired before each receive and released after each packet and again when the listener
     * exits.
     */
    public WifiManager.MulticastLock lock;

    /**
     * The context is dereferenced at once to reach WifiManager through the application context, so
     * it must be non-null.
     */
    public UDPApHander(Context context) {
        mActivityReference = new WeakReference<Context>(context);
        Context refContext = mActivityReference.get();
        WifiManager wifi = (WifiManager) refContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        lock = wifi.createMulticastLock(UDPLOCK);
    }

    private void MulticastLock() {
        if (lock != null) {
            try {
                lock.acquire();
            } catch (Exception e) {
                LogUtils.e(TAG, "MulticastLock error");
            }
        }
    }


    private void MulticastUnLock() {
        if (lock != null) {
            try {
                lock.release();
            } catch (Exception e) {
                LogUtils.e(TAG, "MulticastUnLock error");
            }
        }
    }


    /**
     * Creates the instance once from the application context; every later call only updates the
     * static context.
     */
    public static UDPApHander getInstance(Context context) {
        synchronized (UDPApHander.class) {
            if (UDPc == null) {
                synchronized (UDPApHander.class) {
                    UDPc = new UDPApHander(context.getApplicationContext());
                }
            }
            UDPApHander.context = context;
            return UDPc;
        }
    }

    public static final String TAG = "UDPApHander";

    /**
     * 发送数据的线程
     */
    public class SendThread extends Thread {
        /**
         * Limits the restart message (what 10) to one per send thread.
         */
        public boolean isRestartWifi = false;

        @Override
        public void run() {
            DatagramSocket clientSocket = null;
            DatagramPacket pack = null;
            InetAddress iaddr = null;
            try {
                // Reset so each new thread's reply phase gets its full 20 attempts.
                Count = 0;
                clientSocket = new DatagramSocket();
                while (isSend) {
                    // The gateway is looked up on every pass, so each packet goes to the gateway
                    // of the current network.
                    String dhcpServerIp = NetUtils2.getSubnetGateway(context);
                    if ("0.0.0.1".equals(dhcpServerIp)) {
                        if (handler != null && !isRestartWifi) {
                            isRestartWifi = true;
                            // 通知重启 WiFi
                            handler.sendEmptyMessage(10);
                        }
                    } else {
                        iaddr = InetAddress.getByName(dhcpServerIp);
                        pack = new DatagramPacket(data, data.length, iaddr, port);
                        try {
                            // The one-second sleep before each send paces the payload at about one
                            // packet per second.
                            Thread.sleep(1000);
                            clientSocket.send(pack);
                            LogUtils.d(TAG, "gDevice send wifi info");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        LogUtils.d(TAG, "send packed" + port);
                    }
                }
                byte[] replyData = new byte[4];
                replyData[0] = (byte) 0x34;
                replyData[1] = (byte) 0x00;
                replyData[2] = (byte) 0x00;
                replyData[3] = (byte) 0x00;
                // The reply packet goes to the last gateway address resolved in the first loop, on
                // the same port.
                pack = new DatagramPacket(replyData, replyData.length, iaddr, port);
                // For example, with isReceive true the reply is sent every 500 ms for up to 20
                // tries, about 10 seconds; a failed send still counts as a try.
                while (isReceive && Count < 20) {
                    try {
                        clientSocket.send(pack);
                        Thread.sleep(500);
                        LogUtils.d(TAG, "send device connect wifi info");

                        Count++;
                    } catch (Exception ex) {
                        Count++;
                        ex.printStackTrace();
                        LogUtils.d(TAG, "send device connect wifi info---Exception-----" + ex.getMessage());
                    }
                }
                // The success message carries REPLAY_DEVICE_SUCCESS and the stored contactId
                // rather than the device's own result code.
                if (isReceive) {
                    Message msg = new Message();
                    msg.what = MSG_RECEIVE_DEVICE_GET_WIFI;
                    Bundle b = new Bundle();
                    b.putInt(KEY_UDP_RESULT, REPLAY_DEVICE_SUCCESS);
                    b.putString(KEY_UDP_DEVICE_ID, contactId);

                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The send socket is closed on every exit path, including after an exception.
                if (clientSocket != null) {
                    clientSocket.close();
                }
            }
        }
    }

    /**
     * If a send thread is already alive, only isSend is set again and that thread picks up the new
     * payload and port on its next pass.
     */
    public void send(byte[] buffer, int port, String devId) throws Exception {
        data = buffer;
        this.port = port;
        this.contactId = devId;
        openThread();
    }

    public void openThread() {
        isSend = true;
        // A new thread starts only when none is running, and isReceive is reset with it so the
        // thread begins in the first phase.
        if (null == sendThread || !sendThread.isAlive()) {
            isReceive = false;
            sendThread = new SendThread();
            sendThread.start();
        }
    }

    public void sendReceive(byte[] buffer, int port, String devId, String apName) throws Exception {

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The network-config manager is reset first, then the blocking receive loop runs on its own
     * thread.
     */
    public void startListner(final int port) {
        NetworkConfigManager.getInstance().reset();
        new Thread() {
            public void run() {
                listner(port);
            }
        }.start();
    }

    public boolean isListn = false;

    /**
     * 监听设备通过 UDP 返回的连接 WiFi 结果
     *
     * @param port
     */
    private void listner(int port) {
        // One 512-byte buffer is reused for every packet; the command, result and device id are
        // read as little-endian ints at offsets 0, 4 and 16.
        byte[] data = new byte[512];
        isListn = true;
        final int DEVICE_RESULT_SUCCESS = 0;
        final int DEVICE_RESULT_FAIL = 255;
        try {
            datagramSocket = new MulticastSocket(port);
            datagramSocket.setBroadcast(true);
            // Passing true to setLoopbackMode disables loopback of this socket's own multicast
            // packets.
            datagramSocket.setLoopbackMode(true);
            DatagramPacket pack = new DatagramPacket(data, data.length);
            while (isListn) {
                LogUtils.d(TAG, "listen");
                MulticastLock();
                //收到udp数据包
                datagramSocket.receive(pack);
                int cmd = NetUtils2.readIntLittleEndian(data, 0);
                int result = NetUtils2.readIntLittleEndian(data, 4);
                int deviceId = NetUtils2.readIntLittleEndian(data, 16);
                // Only packets with command 17 and a device id equal to contactId are handled;
                // both result 0 and 255 are reported to the handler.
                if (cmd == 17 && contactId.equals(String.valueOf(deviceId))) {
                    if (result == DEVICE_RESULT_SUCCESS || result == DEVICE_RESULT_FAIL) {
                        Message msg = new Message();
                        msg.what = MSG_RECEIVE_DEVICE_GET_WIFI;
                        Bundle b = new Bundle();
                        b.putInt(KEY_UDP_RESULT, result);
                        b.putString(KEY_UDP_DEVICE_ID, String.valueOf(deviceId));

                        msg.setData(b);
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                    // Only result 0 ends the send loop and starts the reply phase.
                    if (result == DEVICE_RESULT_SUCCESS) {
                        isSend = false;
                        isReceive = true;
                    }
                }
                MulticastUnLock();
                // Every received packet, matched or not, is also passed to DeviceResponse with the
                // sender's address.
                new DeviceResponse(data, pack.getAddress().getHostAddress());
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "e = " + e.getMessage() + ", " + e.getCause());
        } finally {
            // On an IOException or a stop, the lock is released and the socket closed, which also
            // clears isListn.
            MulticastUnLock();
            StopListen();
        }
    }

    public void StopListen() {
        // Clearing the flag ends the loop after the current packet; closing the socket unblocks a
        // receive already waiting.
        isListn = false;
        if (datagramSocket != null) {
            datagramSocket.close();
            datagramSocket = null;
        }
    }


    public void stopSend() {
        LogUtils.d(TAG, "-----stopSend---");
        // Only the first send loop reads isSend; a thread already in the reply phase keeps going
        // until isReceive is false or 20 tries are done, and dropping the reference lets the next
        // openThread start a new thread.
        isSend = false;
        sendThread = null;
    }
}
