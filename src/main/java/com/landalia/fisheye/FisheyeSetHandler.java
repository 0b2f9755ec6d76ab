package com.landalia.fisheye;

import sdk.device.core.DeviceCommander;
import sdk.device.core.command.CommandPrefix;

/**
 * Builds the fish-eye/sensor command frames and sends them to the device as custom data. Byte 1 is
 * the command; the device answers with command + 1, which SettingListener.vRetFishEyeData turns into
 * its broadcast (2 "RET_SET_IPC_WORKMODE", 10 "RET_GET_CURRENT_WORKMODE", 12 "RET_GET_SENSOR_WORKMODE", 51 "RET_GET_LAMPSTATE",
 * 53 "RET_KEEP_CLIENT"). Byte 2 carries the option.
 */
public class FisheyeSetHandler {
    /**
     * Byte 1 of the frame; the device answers with this value + 1 (class note), so 1 comes back as
     * 2.
     */
    public static final byte SET_IPC_WORKMODE = 1;
    public static final byte GET_CURRENT_WORKMODE = 9;
    public static final byte GET_SENSOR_WORKMODE = 11;
    public static final byte GET_LAMP_STATE = 50;
    public static final byte KEEP_CLIENT = 52;
    /**
     * Eager single instance. The handler holds no state, so every caller can share it.
     */
    private static final FisheyeSetHandler INSTANCE = new FisheyeSetHandler();

    public static FisheyeSetHandler getInstance() {
        return INSTANCE;
    }

    private void send(String deviceId, String password, byte command, byte option, byte[] payload) {
        // The frame is three header bytes (prefix, command, option) plus the payload. A null
        // payload sends only the header; a 4-byte sensor payload gives 3 + 4 = 7 bytes.
        byte[] data = new byte[3 + (payload == null ? 0 : payload.length)];
        data[0] = (byte) CommandPrefix.PREFIX;
        data[1] = command;
        data[2] = option;
        if (payload != null) {
            System.arraycopy(payload, 0, data, 3, payload.length);
        }
        // The fourth argument is where ContactFrag.changeMode passes the contact's device IP; here
        // it is always 0.
        DeviceCommander.getInstance().sendCustomData(deviceId, password, data, 0);
    }

    /** Sets the fish-eye view (work) mode of the camera. */
    public void SetFishWorkMode(String deviceId, String password, int mode) {
        // Only the low eight bits of mode reach the device, so 257 sends 1.
        send(deviceId, password, SET_IPC_WORKMODE, (byte) mode, null);
    }

    /** Asks for the camera's current work mode (answered in byte 2). */
    public void sGetCurrentWorkMode(String deviceId, String password) {
        send(deviceId, password, GET_CURRENT_WORKMODE, (byte) 0, null);
    }

    /** Asks for the sensors and their work modes. */
    public void sGetSenSorWorkMode(String deviceId, String password) {
        send(deviceId, password, GET_SENSOR_WORKMODE, (byte) 0, null);
    }

    /** Reads (command 1) or switches (2/3) the lamp of a sensor given by its sensor data. */
    public void sGetLampStatu(String deviceId, String password, byte command, byte[] sensorData) {
        send(deviceId, password, GET_LAMP_STATE, command, sensorData);
    }

    /** Silences the alarm sound of the device for this client. */
    public void sKeepClientCmd(String deviceId, String password) {
        send(deviceId, password, KEEP_CLIENT, (byte) 0, null);
    }
}
