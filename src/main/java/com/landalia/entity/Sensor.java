package com.landalia.entity;

import java.io.Serializable;

/**
 * A 433 MHz sensor entry reported by a device (24 bytes). The first byte is the sensor type;
 * control sensors (sockets, lamps) carry a switch state the app can change.
 */
public class Sensor implements Serializable {
    public static final byte TYPE_CONTROL = 1;
    public int sensorGroup;
    public byte[] sensorData;
    public byte sensorType;
    public int lampState;

    public Sensor(int sensorGroup, byte[] sensorData, byte sensorType) {
        this.sensorGroup = sensorGroup;
        // sensorData must not be null. The copy keeps later changes to the caller's array out;
        // getSensorData returns this copy itself.
        this.sensorData = sensorData.clone();
        this.sensorType = sensorType;
    }

    public byte[] getSensorData() { return sensorData; }
    public boolean isControlSensor() { return sensorType == TYPE_CONTROL; }
    public int getLampState() { return lampState; }
    public void setLampState(int lampState) { this.lampState = lampState; }
}
