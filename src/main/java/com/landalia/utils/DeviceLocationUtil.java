/*
 * Uploads the phone's current location for every local device, but only when the device list or
 * the position has changed. A location request runs first, and its callback compares the current
 * contact ids with the list saved after the last upload. It also compares the new point with the
 * saved point. Entries are built as deviceId|lat|lon, joined by commas, and sent through
 * HttpMethods. Only a reply with error code 0 saves the new point and device list, so a failed
 * upload leaves the old values and the next call compares against them again.
 */
package com.landalia.utils;

import android.content.Intent;

import com.baidu.mapapi.model.LatLng;
import com.landalia.data.DeviceLocation;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.LocalDevice;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.lele.a.DistanceUtil;
import com.lele.a.LocationHelper;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.http.HttpMethods;

import java.util.ArrayList;
import java.util.List;

public class DeviceLocationUtil {

    /**
     * Created lazily by getInstance on first use and kept for the life of the process.
     */
    private static DeviceLocationUtil deviceLocationUtil;

    /**
     * The distance threshold handed to DistanceUtil.isInDistance when the new point is compared
     * with the saved one.
     */
    private static final double DEFAULT_DISTANCE = 2000;

    public static DeviceLocationUtil getInstance() {
        if (deviceLocationUtil == null) {
            deviceLocationUtil = new DeviceLocationUtil();
        }
        return deviceLocationUtil;
    }

    public synchronized void upLoadDeviceLocation() {
        LocationHelper.getInstance().requestLocation(MyApp.app, new LocationHelper.LocationListener() {
            @Override
            public void location(final double latitude, final double longitude) {
                List<LocalDevice> deviceList = FList.getInstance().getAllLocalDevice();
                // With no local devices the method returns before any comparison, and nothing is
                // uploaded or saved.
                if (deviceList.size() <= 0) {
                    return;
                }
                boolean isChan = getIsInDistance(latitude, longitude);
                // Two copies: currentDeviceIds stays complete so it can be saved on success, while
                // deviceIds may be trimmed to the new ids only.
                final List<String> currentDeviceIds = new ArrayList<>();
                List<String> deviceIds = new ArrayList<>();

                for (LocalDevice device : deviceList) {
                    currentDeviceIds.add(device.getContactId());
                    deviceIds.add(device.getContactId());
                }
                final List<String> sourceDeviceIds = SharedPreferencesManager.getInstance().getDeviceList(MyApp.app);
                // Example: current [A,B,C], saved [A,B]. If isChan is true, deviceIds becomes [C]
                // and only C is sent. If isChan is false, all three are sent. If the lists are
                // equal and isChan is true, nothing is sent.
                if (!Utils.isEqualStringArray(sourceDeviceIds, currentDeviceIds) || !isChan) {
                    // If sourceDeviceIds is null there is nothing to subtract, so every current
                    // device is uploaded.
                    if (sourceDeviceIds != null && isChan) {
                        //如果位置没变,传入改变的设备列表
                        deviceIds.removeAll(sourceDeviceIds);
                    }
                    List<DeviceLocation> deviceLocations = new ArrayList<>();
                    for (int i = 0; i < deviceIds.size(); i++) {
                        DeviceLocation deviceLocation = new DeviceLocation(latitude, longitude, deviceIds.get(i));
                        deviceLocations.add(deviceLocation);
                    }
                    // Example: two locations give "A|lat|lon,B|lat|lon"; if deviceIds came out
                    // empty, an empty string is sent.
                    String positionInfo = listConvertToPositionInfoStr(deviceLocations);
                    HttpMethods.getInstance().uploadLocation(positionInfo, new SubscriberListener<HttpResult>() {
                        @Override
                        public void onNext(HttpResult result) {
                            // Codes other than 0 and 10902012 are ignored, and nothing is saved.
                            switch (result.getError_code()) {
                                case "0":
                                    // 更新位置信息
                                    SharedPreferencesManager.getInstance().putLocation(MyApp.app, new DeviceLocation(latitude, longitude));
                                    // Saves the full current list, not just the uploaded subset,
                                    // so the next comparison sees every device.
                                    SharedPreferencesManager.getInstance().putDeviceList(MyApp.app, currentDeviceIds);
                                    break;

                                case "10902012":
                                    Intent intent = new Intent();
                                    // Reports code 10902012 app-wide through a broadcast with this
                                    // action.
                                    intent.setAction("com.quareza.SESSION_ID_ERROR");
                                    MyApp.app.sendBroadcast(intent);
                                    break;
                            }
                        }

                        @Override
                        public void onError(String message, Throwable e) {
                        }

                        @Override
                        public void onStart() {
                        }
                    });

                }
            }
        });
    }

    private String listConvertToPositionInfoStr(List<DeviceLocation> deviceLocations) {
        String positionInfo = "";
        for (int i = 0; i < deviceLocations.size(); i++) {
            DeviceLocation deviceLocation = deviceLocations.get(i);
            // The last entry gets no trailing comma; every earlier one is followed by one.
            if (i == deviceLocations.size() - 1) {
                positionInfo += deviceLocation.getDeviceId() + "|" + deviceLocation.getLatitude() + "|" + deviceLocation.getLongitude();
            } else {
                positionInfo += deviceLocation.getDeviceId() + "|" + deviceLocation.getLatitude() + "|" + deviceLocation.getLongitude() + ",";
            }
        }
        return positionInfo;
    }

    private boolean getIsInDistance(double newLat, double newLon) {
        DeviceLocation location = SharedPreferencesManager.getInstance().getLocation(MyApp.app);
        if (location != null) {
            LatLng lastPoint = new LatLng(location.getLatitude(), location.getLongitude());
            LatLng newPoint = new LatLng(newLat, newLon);
            return DistanceUtil.isInDistance(lastPoint, newPoint, DEFAULT_DISTANCE);
        }
        // With no saved location this returns false, so the first run uploads every device.
        return false;
    }
}
