/*
 * Maps JSON onto a holder with a list of devices, using Gson for binding and org.json only to pull
 * out a sub-object or sub-array by key first. The outer class and its nested device class each
 * offer the same four parse helpers: the whole string to an object, the whole string to a list, a
 * keyed object, and a keyed array. The keyed helpers turn the extracted JSON back into a string
 * and hand it to Gson, so the input is parsed twice. On a JSONException the keyed object helpers
 * print the trace and return null, while the keyed list helpers return an empty list.
 */
package com.cydara.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportVasBean {

    /**
     * Filled by Gson from a JSON field of the same name; it has no initialiser, so it stays null
     * when the input lacks that field.
     */
    public List<DevicesBean> devices;


    /**
     * Expects the whole string to be a JSON array; nothing is caught here, so a syntax error
     * propagates as Gson's exception.
     */
    public static List<SupportVasBean> arraySupportVasBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds SupportVasBean items rather than generic maps.
        Type listType = new TypeToken<ArrayList<SupportVasBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }


    public List<DevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    /**
     * Expects str to be a JSON object whose value under key is itself an object, e.g.
     * {"k":{"devices":[]}} with key "k"; a missing key or a non-object value lands in the catch
     * and yields null.
     */
    public static SupportVasBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getJSONObject(key).toString(), SupportVasBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the value under the key as a JSON array; a missing key or a non-array value throws
     * JSONException and yields an empty list.
     */
    public static List<SupportVasBean> arraySupportVasBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<SupportVasBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }


    /**
     * Binds the whole string directly, with no key lookup and no catch.
     */
    public static SupportVasBean objectFromData(String str) {

        return new Gson().fromJson(str, SupportVasBean.class);
    }

    /**
     * One entry of devices; each field binds by its exact JSON name and is null when that name is
     * absent.
     */
    public static class DevicesBean {

        public String deviceId;
        public String deviceName;
        public String versionCode;

        public static List<DevicesBean> arrayDevicesBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DevicesBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }


        public static DevicesBean objectFromData(String str) {

            return new Gson().fromJson(str, DevicesBean.class);
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * Same keyed lookup as the outer objectFromData: null when the key is absent or its value
         * is not an object.
         */
        public static DevicesBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getJSONObject(key).toString(), DevicesBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns an empty list rather than null on a JSONException, so callers can iterate the
         * result without a null check.
         */
        public static List<DevicesBean> arrayDevicesBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<DevicesBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }


    }
}
