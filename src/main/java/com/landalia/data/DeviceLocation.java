/*
 * Holds one latitude/longitude pair with an optional device id; SharedPreferencesManager keeps a
 * single instance of it as Gson JSON.
 */
package com.landalia.data;

/**
 * A reported position (latitude/longitude), optionally of one device.
 */
public class DeviceLocation {
    public double latitude;
    public double longitude;
    public String deviceId;

    public DeviceLocation(double latitude, double longitude) {
        // Leaves deviceId null, so the position is tied to no device.
        this(latitude, longitude, null);
    }

    public DeviceLocation(double latitude, double longitude, String deviceId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.deviceId = deviceId;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getDeviceId() { return deviceId; }
}
