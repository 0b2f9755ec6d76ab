/*
 * STAND-IN (stubs/): a simulated IoT camera and IoT cloud in place of the IoTVideo SDK's native
 * engine. The SDK's Java classes (IoTVideoSdk, MessageMgr, WiredNetConfig, IoTVideoPlayer) call
 * this class where the real SDK calls its native library.
 *
 * - One simulated camera per device id. A device id is known when it was added with addDevice or
 *   addCamera (test hooks), or when it is an IoT device id as the app tells them (digits, longer
 *   than 10); removeDevice makes an id unknown. An unknown id gets ERROR_DEVICE_UNKNOWN (20001).
 * - When the app link comes up, the cloud reports the online state of the account's devices (as
 *   the server stand-in lists them).
 * - Each camera keeps its thing model (ProReadonly/ProWritable/ProConst/ProUser/Action) as JSON,
 *   filled with defaults from the app's model beans; each property it has carries the time "t"
 *   (seconds) it was last set, and a camera without a white light lacks the white-light ones
 *   (its six light-plan slots start free: enable -1). The model holds its network (Wi-Fi, connect
 *   type 2, and the "device" block with its SSID and address) and follows the cloud plan the
 *   account holds for it (_cloudStoage's service type, read from the server stand-in when the
 *   model is read). Property reads answer what it keeps, writes are kept and then notified as
 *   model changes; the formatTF action empties the SD card (sizes in KB) and reports the card and
 *   the result. The _otaVersion action reports the firmware version the server stand-in published
 *   for it (its firmware, "" when it runs it), _otaUpgrade installs it (progress, then the new
 *   swVer and the end, 100, under Action).
 * - It holds SD-card recordings for the last 7 days since the card was formatted (a 10-minute
 *   "allday" file every 30 minutes up to now) and answers the date-list and file-list requests
 *   (files newest first: the app plays its answer's first node as the last recording).
 * - Players connect and get a plain colour-bar test picture; a recording is an MP4 of those
 *   pictures (motion JPEG, one a second).
 * - Commands sent as device data or player user data (JSON, by "type") are carried out on what
 *   the camera keeps: its Wi-Fi and the networks it sees (each with its password: it joins one
 *   only with that password and else stays on its own), IP/MAC, RTSP and hotspot passwords,
 *   white light, net mode and preset positions.
 * - Net config: a token is issued on request; a camera that received the net config info (AP
 *   message, or receiveNetConfig playing its part for QR code and sound wave) reports online to
 *   the query with its token. LAN search finds the simulated cameras.
 * - The IoT cloud's web api (HTTP_PROXY/REQ) is forwarded to the server stand-in (system property
 *   "app.server"): POST <url> with the request's "data" as JSON body and the app's access id in
 *   "x-iotvideo-accessid"; the server's JSON answer is the reply. raiseAlarm (test hook) gives
 *   the server stand-in the camera's event with its picture (its addEvent) and pushes the alarm.
 * - The server stand-in's share of a device with an account reaches that account's app link as the
 *   guest event (guestEvent).
 * Callbacks come on the main thread, as the native SDK's do.
 */
package com.fenrevo.iotvideo.sim;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.fenrevo.iotvideo.messagemgr.MessageMgr;
import com.fenrevo.iotvideo.netconfig.DeviceInfo;
import com.fenrevo.iotvideo.utils.qrcode.QRCode;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.landalia.iotvideo.bean.ModelInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class IoTCameraSim {
    public static final int ERROR_DEVICE_UNKNOWN = 20001;
    public static final int TYPE_SERVER = 100;
    public static final int TYPE_DEVICE = 101;
    public static final long REPLY_DELAY = 50;
    public static final long DAY = 24 * 3600_000L;
    /** A 32 GB card as the camera reports it, in KB, and the space its recordings take. */
    public static final double SD_TOTAL_KB = 30_228_480;
    public static final double SD_USED_KB = 8_912_896;

    public static Handler sMain;
    public static final AtomicLong sIds = new AtomicLong(1);
    public static final Map<String, Camera> sCameras = new ConcurrentHashMap<>();
    public static final Set<String> sRemoved = ConcurrentHashMap.newKeySet();
    public static int sLinkState = 2;
    public static long sAccessId;
    public static String sNetConfigToken;

    /** One simulated camera. */
    public static class Camera {
        public String id;
        public boolean whiteLight;
        public JsonObject model;
        public String password = "12345678";
        public boolean connected;
        public long receivedBytes;
        /** Its Wi-Fi and the networks it sees (ssid, encrypt, signal, password), address and passwords. */
        public String ssid = "Home-WiFi", wifiPassword = "home-wifi-8", ip, mac, rtspPassword = "", apPassword = "12345678";
        public final List<Object[]> networks = new ArrayList<>();
        public int lightOn, netMode;
        public final Set<Integer> presets = new TreeSet<>();
        /** The net config token it received, reported to the cloud's online query. */
        public String netToken;
        /** The card holds the recordings made since it was last formatted. */
        public long sdSince;

        public Camera(String id, boolean whiteLight) {
            this.id = id;
            this.whiteLight = whiteLight;
            model = defaultModel(whiteLight);
            int n = Math.floorMod(id.hashCode(), 250);
            ip = "192.168.1." + (2 + n);
            mac = String.format("02:1a:%02x:%02x:%02x:%02x", n, id.length(), Math.floorMod(id.hashCode() >> 8, 256),
                    Math.floorMod(id.hashCode() >> 16, 256));
            seeNetwork(ssid, wifiPassword, 90);
            seeNetwork("Neighbour-2G", "neighbour-2g", 45);
            seeNetwork("Cafe-Guest", "", 20);
            network(this);
        }

        /** Test hook: a network the camera sees, secured by its password ("": open), at a signal of 0-100. */
        public void seeNetwork(String ssid, String password, int signal) {
            networks.add(new Object[]{ssid, password.isEmpty() ? 0 : 4, signal, password});
        }
    }

    // ---- devices -------------------------------------------------------------------------------

    public static Camera addDevice(String deviceId) {
        sRemoved.remove(deviceId);
        return camera(deviceId);
    }

    /** Test hook: a camera on the network, with or without a white light. */
    public static Camera addCamera(String deviceId, boolean whiteLight) {
        sRemoved.remove(deviceId);
        Camera camera = new Camera(deviceId, whiteLight);
        sCameras.put(deviceId, camera);
        return camera;
    }

    /** Test hook: a new start of the app: no cameras, and the app link is down until the app registers. */
    public static void reset() {
        sCameras.clear();
        sRemoved.clear();
        sAccessId = 0;
        MessageMgr.onAppLinkStateChanged(2);
    }

    public static void removeDevice(String deviceId) {
        sCameras.remove(deviceId);
        sRemoved.add(deviceId);
    }

    public static boolean isKnown(String deviceId) {
        return deviceId != null && !sRemoved.contains(deviceId)
                && (sCameras.containsKey(deviceId) || deviceId.matches("\\d{11,}"));
    }

    /** The camera of a known id, created on first use; null for an unknown id. */
    public static Camera camera(String deviceId) {
        if (deviceId == null || sRemoved.contains(deviceId)) {
            return null;
        }
        Camera camera = sCameras.get(deviceId);
        if (camera == null && deviceId.matches("\\d{11,}")) {
            camera = new Camera(deviceId, false);
            sCameras.put(deviceId, camera);
        }
        return camera;
    }

    // ---- app link and native helpers -----------------------------------------------------------

    public static boolean isSupportedCurrentAbi() {
        return true;
    }

    /** The app link comes up, then the cloud reports the online state of the account's devices. */
    public static void register(long accessId, String accessToken, int userType) {
        sAccessId = accessId;
        post(() -> MessageMgr.onAppLinkStateChanged(1));
        new Thread(IoTCameraSim::reportOnline).start();
    }

    /** The account's devices as the cloud (the server stand-in) lists them, each reporting _online. */
    public static void reportOnline() {
        JsonElement answer = parse(new String(http("POST", "openapi/v2/user/device/list", new JsonObject()), StandardCharsets.UTF_8));
        JsonElement list = answer.isJsonObject() ? get(answer.getAsJsonObject(), "data.deviceList") : null;
        for (JsonElement device : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            Camera camera = camera(string(device.getAsJsonObject(), "devId", ""));
            if (camera != null) {
                notifyModel(camera, "ProReadonly._online");
            }
        }
    }

    public static void unregister() {
        sAccessId = 0;
        post(() -> MessageMgr.onAppLinkStateChanged(2));
    }

    /**
     * The cloud tells the account whose app link is up that it became a guest of the device (topic
     * "$user.device.bindGuest") or stopped being one: the system event (EVENT_SYS) with the message
     * {topic, uuid, data {uid, did, tid}}. Other accounts' events do not reach this phone.
     */
    public static void guestEvent(String userId, String topic, String deviceId) {
        if (sAccessId == 0 || !String.valueOf(sAccessId).equals(userId)) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", userId);
        data.addProperty("did", deviceId);
        data.addProperty("tid", deviceId);
        JsonObject message = new JsonObject();
        message.addProperty("topic", topic);
        message.addProperty("uuid", UUID.randomUUID().toString());
        message.add("data", data);
        post(() -> MessageMgr.onEventMessage("EVENT_SYS", message.toString()));
    }

    public static void msgRegister() {
    }

    public static void msgUnregister() {
    }

    public static long getTerminalId() {
        return 0x100000001L;
    }

    public static String[] getAnonymousSecureKey(String appTag) {
        return new String[]{"sim-app", "sim-key-" + Integer.toHexString(String.valueOf(appTag).hashCode())};
    }

    public static String sha1WithBase256(String content, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((key == null || key.isEmpty() ? "sim" : key).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] getRstpPassword(String password) {
        return password.getBytes(StandardCharsets.UTF_8);
    }

    public static int checkDevicePwd(String deviceId, String password) {
        Camera camera = camera(deviceId);
        return camera != null && camera.password.equals(password) ? 1 : 0;
    }

    // ---- thing model ---------------------------------------------------------------------------

    public static long getData(String deviceId, String path) {
        long id = sIds.getAndIncrement();
        Camera camera = camera(deviceId);
        if (camera != null) {
            cloudPlan(camera);
        }
        String data = camera == null ? null : String.valueOf(get(camera.model, path));
        modelReply(deviceId, id, 1, camera == null ? ERROR_DEVICE_UNKNOWN : 0, path, data);
        return id;
    }

    public static long setData(String deviceId, String path, String data) {
        long id = sIds.getAndIncrement();
        Camera camera = camera(deviceId);
        if (camera != null) {
            set(camera.model, path, parse(data));
            stamp(camera.model, path);
        }
        modelReply(deviceId, id, 2, camera == null ? ERROR_DEVICE_UNKNOWN : 0, path, data);
        if (camera == null) {
            return id;
        }
        if (path.startsWith("Action.formatTF")) {
            camera.sdSince = System.currentTimeMillis();
            set(camera.model, "ProReadonly.tfInfo.stVal.remain", new JsonPrimitive(SD_TOTAL_KB));
            stamp(camera.model, "ProReadonly.tfInfo");
            notifyModel(camera, "ProReadonly.tfInfo");
            set(camera.model, "Action.formatTF.stVal", new JsonPrimitive(0));
            notifyModel(camera, "Action.formatTF");
        } else if (path.startsWith("Action._otaVersion")) {
            set(camera.model, "Action._otaVersion.stVal", new JsonPrimitive(offeredFirmware(camera)));
            main().postDelayed(() -> notifyModel(camera, "Action._otaVersion"), REPLY_DELAY); // once it asked the cloud
        } else if (path.startsWith("Action._otaUpgrade")) {
            upgrade(camera, offeredFirmware(camera));
        } else {
            modelReply(deviceId, 0, 2, 0, path, data);
        }
        return id;
    }

    /** ProUser entries: ADD and MODIFY set the value at path, DELETE removes it. */
    public static long setUserParam(String deviceId, String paramName, String path, String param) {
        long id = sIds.getAndIncrement();
        Camera camera = camera(deviceId);
        if (camera != null) {
            set(camera.model, path, "DELETE".equals(paramName) ? null : parse(param));
        }
        modelReply(deviceId, id, 3, camera == null ? ERROR_DEVICE_UNKNOWN : 0, path, param);
        return id;
    }

    /**
     * The camera's model follows the cloud plan the account holds for it (the server stand-in's
     * value-added service status): cloud storage service 1 (all-day recording) until the plan's
     * end while paid, else 0; the property is stamped when the plan changes.
     */
    public static void cloudPlan(Camera camera) {
        JsonObject query = new JsonObject();
        query.addProperty("did", camera.id);
        JsonElement answer = parse(new String(http("POST", "vas/service/status", query), StandardCharsets.UTF_8));
        JsonElement status = answer.isJsonObject() ? get(answer.getAsJsonObject(), "data") : null;
        boolean paid = status != null && status.isJsonObject() && string(status.getAsJsonObject(), "status", "1").equals("0");
        JsonElement type = get(camera.model, "ProWritable._cloudStoage.setVal.serviceType");
        if (type == null || type.getAsInt() != (paid ? 1 : 0)) {
            set(camera.model, "ProWritable._cloudStoage.setVal.serviceType", new JsonPrimitive(paid ? 1 : 0));
            set(camera.model, "ProWritable._cloudStoage.setVal.utcExpire",
                    new JsonPrimitive(paid ? status.getAsJsonObject().get("endTime").getAsLong() : 0));
            stamp(camera.model, "ProWritable._cloudStoage");
        }
    }

    /** The firmware version published on the cloud for the camera (the server stand-in's firmware), "" when the
     * camera already runs it or none is published. */
    public static String offeredFirmware(Camera camera) {
        stubs.server.ServerStandIn server = stubs.server.ServerStandIn.start();
        String version;
        synchronized (server) {
            version = server.firmware.get(camera.id);
        }
        JsonElement installed = get(camera.model, "ProConst._versionInfo.swVer");
        return version == null || installed != null && version.equals(installed.getAsString()) ? "" : version;
    }

    /**
     * The camera downloads and installs the version: its progress under Action._otaUpgrade (10, 30,
     * then 80 installing), then the new version in its model and the upgrade's end (100) reported
     * under Action, as the app reads them; with nothing to install it reports failure (-1).
     */
    public static void upgrade(Camera camera, String version) {
        int[] steps = version.isEmpty() ? new int[]{-1} : new int[]{10, 30, 80};
        for (int i = 0; i < steps.length; i++) {
            int progress = steps[i];
            main().postDelayed(() -> {
                set(camera.model, "Action._otaUpgrade.stVal", new JsonPrimitive(progress));
                notifyModel(camera, "Action._otaUpgrade");
            }, REPLY_DELAY * (i + 1));
        }
        if (!version.isEmpty()) {
            main().postDelayed(() -> {
                set(camera.model, "ProConst._versionInfo.swVer", new JsonPrimitive(version));
                stamp(camera.model, "ProConst._versionInfo");
                set(camera.model, "Action._otaVersion.stVal", new JsonPrimitive(""));
                set(camera.model, "Action._otaUpgrade.stVal", new JsonPrimitive(100));
                stamp(camera.model, "Action._otaUpgrade");
                notifyModel(camera, "Action");
            }, REPLY_DELAY * 5);
        }
    }

    public static void notifyModel(Camera camera, String path) {
        modelReply(camera.id, 0, 2, 0, path, String.valueOf(get(camera.model, path)));
    }

    public static void modelReply(String deviceId, long id, int type, int error, String path, String data) {
        postDelayed(() -> MessageMgr.onModelMessage(deviceId, id, type, error, path, data));
    }

    public static JsonElement get(JsonObject model, String path) {
        JsonElement element = model;
        if (path == null || path.isEmpty()) {
            return element;
        }
        for (String key : path.split("\\.")) {
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            element = element.getAsJsonObject().get(key);
        }
        return element;
    }

    public static void set(JsonObject model, String path, JsonElement value) {
        String[] keys = path.split("\\.");
        JsonObject object = model;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement child = object.get(keys[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                object.add(keys[i], child);
            }
            object = child.getAsJsonObject();
        }
        if (value == null) {
            object.remove(keys[keys.length - 1]);
        } else {
            object.add(keys[keys.length - 1], value);
        }
    }

    /** The property at path (its first two keys, e.g. ProWritable.volume) was set now. */
    public static void stamp(JsonObject model, String path) {
        String[] keys = path.split("\\.");
        JsonElement property = keys.length < 2 ? null : get(model, keys[0] + "." + keys[1]);
        if (property != null && property.isJsonObject()) {
            property.getAsJsonObject().addProperty("t", System.currentTimeMillis() / 1000);
        }
    }

    public static JsonElement parse(String data) {
        try {
            JsonElement element = JsonParser.parseString(data);
            return element.isJsonNull() ? new JsonPrimitive("") : element;
        } catch (Exception e) {
            return new JsonPrimitive(String.valueOf(data));
        }
    }

    /**
     * The app's model beans with every field filled, then a camera's own values; every property
     * the camera has is stamped with the time it came up (the white-light ones only with a light).
     */
    public static JsonObject defaultModel(boolean whiteLight) {
        JsonObject model = defaults(ModelInfo.class, 0).getAsJsonObject();
        model.remove("device");
        set(model, "ProReadonly._online.stVal", new JsonPrimitive(1));
        set(model, "ProReadonly.tfInfo.stVal.stat", new JsonPrimitive(1));
        set(model, "ProReadonly.tfInfo.stVal.total", new JsonPrimitive(SD_TOTAL_KB));
        set(model, "ProReadonly.tfInfo.stVal.remain", new JsonPrimitive(SD_TOTAL_KB - SD_USED_KB));
        set(model, "ProConst._versionInfo.swVer", new JsonPrimitive("1.0.0"));
        set(model, "ProConst._versionInfo.hwVer", new JsonPrimitive("1.0"));
        set(model, "ProConst._versionInfo.sdkVer", new JsonPrimitive("1.0.0"));
        set(model, "ProConst._productInfo.productModel", new JsonPrimitive("SIM-CAM"));
        set(model, "ProWritable.volume.setVal", new JsonPrimitive(5));
        for (int plan = 1; plan <= 6; plan++) { // a free slot of the white-light plan
            set(model, "ProWritable.whiteLightPlan.setVal.plan" + plan + ".enable", new JsonPrimitive(-1));
        }
        for (String section : new String[]{"ProReadonly", "ProWritable", "ProConst", "Action"}) {
            for (Map.Entry<String, JsonElement> property : model.getAsJsonObject(section).entrySet()) {
                boolean light = property.getKey().startsWith("whiteLight");
                if (property.getValue().isJsonObject() && property.getValue().getAsJsonObject().has("t")
                        && (whiteLight || !light)) {
                    stamp(model, section + "." + property.getKey());
                }
            }
        }
        return model;
    }

    /**
     * The camera's network in its model: connected by Wi-Fi (connect type 2) at its network's
     * signal, and the "device" block (as the device-info command answers it) with its SSID and address.
     */
    public static void network(Camera camera) {
        int signal = 0;
        for (Object[] network : camera.networks) {
            signal = network[0].equals(camera.ssid) ? (Integer) network[2] : signal;
        }
        set(camera.model, "ProReadonly.connectInfo.stVal.type", new JsonPrimitive(2));
        set(camera.model, "ProReadonly.connectInfo.stVal.signal", new JsonPrimitive(signal));
        stamp(camera.model, "ProReadonly.connectInfo");
        JsonObject info = new JsonObject();
        info.addProperty("ssid", camera.ssid);
        info.addProperty("ipv4", camera.ip);
        info.addProperty("ipv6", "");
        info.addProperty("mac", camera.mac);
        set(camera.model, "device.type", new JsonPrimitive(5));
        set(camera.model, "device.data", info);
    }

    public static JsonElement defaults(Class<?> type, int depth) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == double.class || type == float.class || Number.class.isAssignableFrom(type)) {
            return new JsonPrimitive(0);
        }
        if (type == boolean.class || type == Boolean.class) {
            return new JsonPrimitive(false);
        }
        if (type == String.class || type == char.class) {
            return new JsonPrimitive("");
        }
        if (type.isArray() || Collection.class.isAssignableFrom(type)) {
            return new JsonArray();
        }
        JsonObject object = new JsonObject();
        if (depth > 8 || Map.class.isAssignableFrom(type) || type.getName().startsWith("java")
                || type.getName().startsWith("android")) {
            return object;
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                SerializedName name = field.getAnnotation(SerializedName.class);
                object.add(name != null ? name.value() : field.getName(), defaults(field.getType(), depth + 1));
            }
        }
        return object;
    }

    // ---- data to the device --------------------------------------------------------------------

    /**
     * Device data: an 8-byte head (domain, cmd, 0, 0, timestamp) and the payload. Every send is
     * acknowledged under its id; requests with a reply are answered under id 0 with the request's
     * head and the reply.
     */
    public static long sendDataToDevice(String deviceId, byte[] data, int wakeUp, int localIp) {
        long id = sIds.getAndIncrement();
        Camera camera = camera(deviceId);
        int error = camera == null ? ERROR_DEVICE_UNKNOWN : 0;
        postDelayed(() -> MessageMgr.onDataMessage(deviceId, id, TYPE_DEVICE, error, null));
        if (camera == null || data.length < 8) {
            return id;
        }
        byte domain = data[0];
        byte cmd = data[1];
        byte[] reply = null;
        if (domain == 0 && (cmd == 0x10 || cmd == 0x12)) {
            ByteBuffer req = ByteBuffer.wrap(data, 8, data.length - 8).order(ByteOrder.LITTLE_ENDIAN);
            req.get();
            long start = req.getLong();
            long end = req.getLong();
            int pageSize = req.getInt();
            int pageIndex = req.getInt();
            reply = cmd == 0x10 ? fileList(camera, data, start, end, pageIndex, pageSize, true)
                    : dateList(camera, data, start, end, pageIndex, pageSize);
        } else if (domain == 0 && cmd == 0) {
            ByteBuffer req = ByteBuffer.wrap(data, 8, data.length - 8).order(ByteOrder.LITTLE_ENDIAN);
            long start = req.getLong();
            long end = req.getLong();
            int pageSize = req.getInt();
            int pageIndex = req.getInt();
            reply = fileList(camera, data, start, end, pageIndex, pageSize, false);
        } else if (domain == 0 && cmd == 6) {
            receiveNetConfig(deviceId, new String(data, 8, data.length - 8, StandardCharsets.UTF_8));
        } else if (domain == 1) {
            byte[] answer = command(camera, new String(data, 8, data.length - 8, StandardCharsets.UTF_8));
            reply = new byte[8 + answer.length];
            System.arraycopy(data, 0, reply, 0, 8);
            System.arraycopy(answer, 0, reply, 8, answer.length);
        }
        if (reply != null) {
            final byte[] answer = reply;
            postDelayed(() -> MessageMgr.onDataMessage(deviceId, 0, TYPE_DEVICE, 0, answer));
        }
        return id;
    }

    /**
     * A JSON command (IotDevicePenetrateUtils.PenetrateType) carried out on what the camera keeps;
     * the answer names the type and either its data or err (0 done).
     */
    public static byte[] command(Camera camera, String json) {
        JsonObject request = parse(json).isJsonObject() ? parse(json).getAsJsonObject() : new JsonObject();
        JsonObject data = request.has("data") && request.get("data").isJsonObject() ? request.getAsJsonObject("data") : new JsonObject();
        int type = request.has("type") ? request.get("type").getAsInt() : -1;
        JsonObject reply = new JsonObject();
        reply.addProperty("type", type);
        int err = 0;
        switch (type) {
            case 0: {
                JsonArray list = new JsonArray();
                for (Object[] network : camera.networks) {
                    JsonObject wifi = new JsonObject();
                    wifi.addProperty("ssid", (String) network[0]);
                    wifi.addProperty("encrypt", (Integer) network[1]);
                    wifi.addProperty("signal", (Integer) network[2]);
                    list.add(wifi);
                }
                reply.add("data", list);
                return bytes(reply);
            }
            case 1:
                err = 1;
                for (Object[] network : camera.networks) { // it joins a network it sees, with that network's password
                    if (network[0].equals(string(data, "ssid", "")) && network[3].equals(string(data, "password", ""))) {
                        camera.ssid = (String) network[0];
                        camera.wifiPassword = (String) network[3];
                        err = 0;
                    }
                }
                network(camera);
                notifyModel(camera, "ProReadonly.connectInfo");
                break;
            case 3:
                camera.rtspPassword = string(data, "password", camera.rtspPassword);
                break;
            case 5:
                reply.add("data", get(camera.model, "device.data"));
                return bytes(reply);
            case 6:
                return bytes(presets(camera, request));
            case 8:
                camera.apPassword = string(data, "password", camera.apPassword);
                break;
            case 10:
                camera.netMode = data.has("mode") ? data.get("mode").getAsInt() : camera.netMode;
                break;
            case 11:
                err = camera.whiteLight ? 0 : 1;
                camera.lightOn = camera.whiteLight && data.has("whiteLightCtrl") ? data.get("whiteLightCtrl").getAsInt() : 0;
                break;
            case 12: {
                JsonObject light = new JsonObject();
                light.addProperty("whiteLightStatus", camera.whiteLight ? camera.lightOn : 2);
                reply.add("data", light);
                return bytes(reply);
            }
            case 13:
                camera.model = defaultModel(camera.whiteLight);
                network(camera);
                camera.presets.clear();
                camera.lightOn = 0;
                break;
            case 2:
            case 4:
            case 9:
                break;
            default:
                err = -1;
        }
        reply.addProperty("err", err);
        return bytes(reply);
    }

    /** Preset positions: cmd 1 saves idx, 0 deletes it, 2 turns to it; ret 0 done, 1 no such position. */
    public static JsonObject presets(Camera camera, JsonObject request) {
        JsonArray results = new JsonArray();
        JsonArray entries = request.has("data") && request.get("data").isJsonArray() ? request.getAsJsonArray("data") : new JsonArray();
        for (JsonElement entry : entries) {
            JsonObject item = entry.getAsJsonObject().deepCopy();
            int cmd = item.get("cmd").getAsInt();
            int idx = item.get("idx").getAsInt();
            if (cmd == 1) {
                camera.presets.add(idx);
            }
            boolean done = cmd == 1 || (cmd == 0 ? camera.presets.remove(idx) : camera.presets.contains(idx));
            item.addProperty("ret", done ? 0 : 1);
            results.add(item);
        }
        request.add("data", results);
        return request;
    }

    public static String string(JsonObject object, String key, String fallback) {
        return object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsString() : fallback;
    }

    public static byte[] bytes(JsonElement json) {
        return new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
    }

    /** Start times (ms) of the camera's recordings between start and end. */
    public static List<Long> recordings(Camera camera, long start, long end) {
        List<Long> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (long t = startOfDay(now) - 6 * DAY; t + 10 * 60_000L <= now; t += 30 * 60_000L) {
            if (t >= start && t <= end && t >= camera.sdSince) {
                list.add(t);
            }
        }
        return list;
    }

    public static byte[] fileList(Camera camera, byte[] request, long start, long end, int pageIndex, int pageSize, boolean typed) {
        List<Long> files = recordings(camera, start, end);
        Collections.reverse(files);
        int nodeSize = typed ? 33 : 16;
        return page(request, files, pageIndex, pageSize, nodeSize, (buffer, t) -> {
            buffer.putLong(t);
            buffer.putLong(t + 10 * 60_000L);
            if (typed) {
                byte[] type = new byte[17];
                byte[] name = "allday".getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(name, 0, type, 0, name.length);
                buffer.put(type);
            }
        });
    }

    public static byte[] dateList(Camera camera, byte[] request, long start, long end, int pageIndex, int pageSize) {
        List<Long> days = new ArrayList<>();
        for (long t : recordings(camera, 0, Long.MAX_VALUE)) {
            long day = startOfDay(t);
            if (!days.contains(day) && day <= end && day + DAY > start) {
                days.add(day);
            }
        }
        return page(request, days, pageIndex, pageSize, 8, (buffer, t) -> buffer.putLong(t));
    }

    public interface NodeWriter {
        void write(ByteBuffer buffer, long value);
    }

    /** The request head, a reply head (version, cmd), pageCount, currentPage, count, nodes. */
    public static byte[] page(byte[] request, List<Long> values, int pageIndex, int pageSize, int nodeSize, NodeWriter writer) {
        pageSize = Math.max(1, pageSize);
        int pageCount = Math.max(1, (values.size() + pageSize - 1) / pageSize);
        int from = Math.min(values.size(), pageIndex * pageSize);
        int to = Math.min(values.size(), from + pageSize);
        ByteBuffer buffer = ByteBuffer.allocate(8 + 8 + 12 + (to - from) * nodeSize).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(request, 0, 8);
        buffer.put(request.length > 8 ? request[8] : 0).put(request[1]).put(new byte[6]);
        buffer.putInt(pageCount).putInt(pageIndex).putInt(to - from);
        for (int i = from; i < to; i++) {
            writer.write(buffer, values.get(i));
        }
        return buffer.array();
    }

    public static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // ---- the IoT cloud -------------------------------------------------------------------------

    public static long sendDataToServer(String url, byte[] data) {
        long id = sIds.getAndIncrement();
        JsonElement parsed = parse(new String(data, StandardCharsets.UTF_8));
        JsonObject request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        byte[] answer;
        if ("HTTP_PROXY/REQ".equals(url)) {
            JsonObject http = request.has("http") ? request.getAsJsonObject("http") : new JsonObject();
            answer = http(string(http, "type", "POST"), string(http, "url", ""),
                    request.has("data") ? request.get("data") : new JsonObject());
        } else {
            answer = bytes(netConfig(url, request));
        }
        postDelayed(() -> MessageMgr.onDataMessage("", id, TYPE_SERVER, 0, answer));
        return id;
    }

    /** NETCFG/TOKEN issues a token; NETCFG/QUERY names the camera that received it, once one has. */
    public static JsonObject netConfig(String url, JsonObject request) {
        JsonObject reply = new JsonObject();
        if ("NETCFG/TOKEN".equals(url)) {
            sNetConfigToken = UUID.randomUUID().toString().replace("-", "");
            reply.addProperty("token", sNetConfigToken);
            reply.addProperty("expireTime", System.currentTimeMillis() / 1000 + 600);
        } else if ("NETCFG/QUERY".equals(url)) {
            String token = string(request, "token", "");
            for (Camera camera : sCameras.values()) {
                if (!token.isEmpty() && token.equals(camera.netToken)) {
                    reply.addProperty("devId", camera.id);
                    reply.addProperty("token", token);
                }
            }
        }
        return reply;
    }

    /**
     * Test hook and the camera's side of net config: the camera got the net config info (QR
     * content text, from the app's AP message, a QR code it saw or a sound wave it heard), joins
     * that Wi-Fi and reports online with its token.
     */
    public static void receiveNetConfig(String deviceId, String netConfigInfo) {
        Camera camera = camera(deviceId);
        QRCode info = new QRCode();
        info.analyse(netConfigInfo);
        if (camera != null && info.netMatchId != null) {
            camera.ssid = info.wifiName == null ? camera.ssid : info.wifiName;
            camera.wifiPassword = info.wifiPassword == null ? "" : info.wifiPassword;
            camera.netToken = info.netMatchId;
            network(camera);
            set(camera.model, "ProReadonly._online.stVal", new JsonPrimitive(1));
            stamp(camera.model, "ProReadonly._online");
        }
    }

    /**
     * A request to the server stand-in: method, path (from app.server) and JSON body; its JSON
     * answer, or {code: HTTP status, msg} when it gives none.
     */
    public static byte[] http(String method, String path, JsonElement body) {
        JsonObject failure = new JsonObject();
        String server = System.getProperty("app.server");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + path.replaceFirst("^/+", "")).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("x-iotvideo-accessid", String.valueOf(sAccessId));
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes(body));
            }
            int status = connection.getResponseCode();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (status == 200) {
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(answer);
                }
                return answer.toByteArray();
            }
            failure.addProperty("code", status);
            failure.addProperty("msg", "HTTP " + status);
        } catch (Exception e) {
            failure.addProperty("code", -1);
            failure.addProperty("msg", server == null ? "no server" : String.valueOf(e));
        }
        return bytes(failure);
    }

    /**
     * Test hook: the camera detects an alarm (alarmType bits as IotAlarmUtils reads them); the
     * cloud keeps the event with the camera's picture and pushes it to the app. Returns the
     * event's alarm id; none (null) while the app has stopped its alarms (a positive no-disturb
     * value in ProUser, negative while they are on).
     */
    public static String raiseAlarm(String deviceId, int alarmType) {
        Camera camera = camera(deviceId);
        if (get(camera.model, "ProUser._buildIn.val.almEvtNoDisturb").getAsInt() > 0) {
            return null;
        }
        long now = System.currentTimeMillis();
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        testPicture(deviceId, 0, 0, (byte) 1).compress(Bitmap.CompressFormat.JPEG, 80, picture);
        String alarmId = cloudEvent(camera.id, alarmType, now, picture.toByteArray());
        JsonObject info = new JsonObject();
        info.addProperty("deviceId", camera.id);
        info.addProperty("alarmId", alarmId);
        info.addProperty("alarmType", String.valueOf(alarmType));
        info.addProperty("alarmTime", now / 1000);
        JsonObject push = new JsonObject();
        push.add("data", info);
        post(() -> MessageMgr.onEventMessage("ev_alarm_trigger", new Gson().toJson(push)));
        return alarmId;
    }

    /** The cloud keeps an event (time in ms) with its picture and names its id: the server stand-in's addEvent. */
    public static String cloudEvent(String deviceId, int type, long time, byte[] picture) {
        return stubs.server.ServerStandIn.start().addEvent(deviceId, type, time, picture);
    }

    /** Devices found on the local network: the simulated cameras. */
    public static DeviceInfo[] getLanDeviceList() {
        List<DeviceInfo> found = new ArrayList<>();
        for (Camera camera : sCameras.values()) {
            found.add(new DeviceInfo(Long.parseLong(camera.id), camera.id, camera.ip, camera.mac));
        }
        return found.toArray(new DeviceInfo[0]);
    }

    // ---- live and playback stream --------------------------------------------------------------

    /** 0 when the device takes the connection, else the error code. */
    public static int connect(String deviceId, int connectMode) {
        Camera camera = camera(deviceId);
        if (camera == null) {
            return ERROR_DEVICE_UNKNOWN;
        }
        camera.connected = true;
        return 0;
    }

    public static void disconnect(String deviceId) {
        Camera camera = sCameras.get(deviceId);
        if (camera != null) {
            camera.connected = false;
        }
    }

    /** The stream's definition is the connection's (the player keeps it); the picture-quality setting
     * (videoLevel, 0-4) is another property and stays as it is. */
    public static int changeDefinition(String deviceId, byte definition) {
        return camera(deviceId) == null ? ERROR_DEVICE_UNKNOWN : 0;
    }

    /** User data (a JSON command) is carried out as device data is; null for an unknown device. */
    public static byte[] sendUserData(String deviceId, byte[] data) {
        Camera camera = camera(deviceId);
        return camera == null || data == null ? null : command(camera, new String(data, StandardCharsets.UTF_8));
    }

    public static void receiveAvData(String deviceId, int size) {
        Camera camera = sCameras.get(deviceId);
        if (camera != null) {
            camera.receivedBytes += size;
        }
    }

    /** A recording of duration ms of the stream: an MP4 of the test picture, one JPEG frame a second. */
    public static byte[] streamData(String deviceId, long duration, byte definition) {
        Bitmap picture = testPicture(deviceId, 0, 0, definition);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        List<byte[]> frames = new ArrayList<>();
        for (long t = 0; t == 0 || t < duration; t += 1000) {
            frames.add(jpeg.toByteArray());
        }
        return Mp4.motionJpeg(frames, picture.getWidth(), picture.getHeight(), 1000);
    }

    public static int videoWidth(byte definition) {
        return definition <= 0 ? 640 : definition == 1 ? 1280 : 1920;
    }

    public static int videoHeight(byte definition) {
        return definition <= 0 ? 360 : definition == 1 ? 720 : 1080;
    }

    public static int bytesPerSec(byte definition) {
        return definition <= 0 ? 32 * 1024 : definition == 1 ? 96 * 1024 : 192 * 1024;
    }

    /** Plain test picture: eight vertical colour bars. */
    public static Bitmap testPicture(String deviceId, int width, int height, byte definition) {
        int w = width > 0 ? width : videoWidth(definition);
        int h = height > 0 ? height : videoHeight(definition);
        int[] bars = {0xFFFFFFFF, 0xFFFFFF00, 0xFF00FFFF, 0xFF00FF00, 0xFFFF00FF, 0xFFFF0000, 0xFF0000FF, 0xFF000000};
        int[] row = new int[w];
        for (int x = 0; x < w; x++) {
            row[x] = bars[x * bars.length / w];
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            bitmap.setPixels(row, 0, w, 0, y, w, 1);
        }
        return bitmap;
    }

    // ---- main thread ---------------------------------------------------------------------------

    public static synchronized Handler main() {
        if (sMain == null) {
            sMain = new Handler(Looper.getMainLooper());
        }
        return sMain;
    }

    public static void post(Runnable runnable) {
        main().post(runnable);
    }

    public static void postDelayed(Runnable runnable) {
        main().postDelayed(runnable, REPLY_DELAY);
    }
}
