/*
 * STAND-IN (stubs/): a simulated IoT camera and IoT cloud in place of the IoTVideo SDK's native
 * engine. The SDK's Java classes (IoTVideoSdk, MessageMgr, WiredNetConfig, IoTVideoPlayer) call
 * this class where the real SDK calls its native library.
 *
 * - One simulated camera per device id. A device id is known when it was added with addDevice,
 *   or when it is an IoT device id as the app tells them (digits, longer than 10); removeDevice
 *   makes an id unknown. An unknown id gets ERROR_DEVICE_UNKNOWN (20001).
 * - Each camera keeps its thing model (ProReadonly/ProWritable/ProConst/ProUser/Action) as JSON,
 *   filled with defaults from the app's model beans; property reads answer what it keeps, writes
 *   are kept and then notified as model changes.
 * - It holds SD-card recordings for the last 7 days (a 10-minute "allday" file every 30
 *   minutes up to now) and answers the date-list and file-list requests.
 * - Players connect and get a plain colour-bar test picture; recordings hold no encoded media.
 * - Commands sent as device data or player user data (JSON) are answered by echoing them.
 * - Net config: a token is issued on request, and the next online query reports the configured
 *   (or a new simulated) device online with that token.
 * - The IoT cloud's web api (HTTP via P2P) answers success with empty data.
 * Callbacks come on the main thread, as the native SDK's do.
 */
package com.fenrevo.iotvideo.sim;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.fenrevo.iotvideo.messagemgr.MessageMgr;
import com.fenrevo.iotvideo.netconfig.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.landalia.iotvideo.bean.ModelInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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

    public static Handler sMain;
    public static final AtomicLong sIds = new AtomicLong(1);
    public static final Map<String, Camera> sCameras = new ConcurrentHashMap<>();
    public static final Set<String> sRemoved = new HashSet<>();
    public static int sLinkState = 2;
    public static String sNetConfigToken;
    public static String sNetConfigDevice;
    public static long sNewDeviceId = 10000000000001L;

    /** One simulated camera. */
    public static class Camera {
        public String id;
        public JsonObject model = defaultModel();
        public String password = "12345678";
        public boolean connected;
        public long receivedBytes;

        public Camera(String id) {
            this.id = id;
        }
    }

    // ---- devices -------------------------------------------------------------------------------

    public static Camera addDevice(String deviceId) {
        sRemoved.remove(deviceId);
        return camera(deviceId);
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
            camera = new Camera(deviceId);
            sCameras.put(deviceId, camera);
        }
        return camera;
    }

    // ---- app link and native helpers -----------------------------------------------------------

    public static boolean isSupportedCurrentAbi() {
        return true;
    }

    public static void register(long accessId, String accessToken, int userType) {
        post(() -> MessageMgr.onAppLinkStateChanged(1));
    }

    public static void unregister() {
        post(() -> MessageMgr.onAppLinkStateChanged(2));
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
            return java.util.Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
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
        String data = camera == null ? null : String.valueOf(get(camera.model, path));
        modelReply(deviceId, id, 1, camera == null ? ERROR_DEVICE_UNKNOWN : 0, path, data);
        return id;
    }

    public static long setData(String deviceId, String path, String data) {
        long id = sIds.getAndIncrement();
        Camera camera = camera(deviceId);
        if (camera != null) {
            set(camera.model, path, parse(data));
        }
        modelReply(deviceId, id, 2, camera == null ? ERROR_DEVICE_UNKNOWN : 0, path, data);
        if (camera != null) {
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

    public static JsonElement parse(String data) {
        try {
            JsonElement element = JsonParser.parseString(data);
            return element.isJsonNull() ? new JsonPrimitive("") : element;
        } catch (Exception e) {
            return new JsonPrimitive(String.valueOf(data));
        }
    }

    /** The app's model beans with every field filled, then a camera's own values. */
    public static JsonObject defaultModel() {
        JsonObject model = defaults(ModelInfo.class, 0).getAsJsonObject();
        model.remove("device");
        set(model, "ProReadonly._online.stVal", new JsonPrimitive(1));
        set(model, "ProReadonly.tfInfo.stVal.stat", new JsonPrimitive(1));
        set(model, "ProReadonly.tfInfo.stVal.total", new JsonPrimitive(29.7));
        set(model, "ProReadonly.tfInfo.stVal.remain", new JsonPrimitive(21.3));
        set(model, "ProConst._versionInfo.swVer", new JsonPrimitive("1.0.0"));
        set(model, "ProConst._versionInfo.hwVer", new JsonPrimitive("1.0"));
        set(model, "ProConst._versionInfo.sdkVer", new JsonPrimitive("1.0.0"));
        set(model, "ProConst._productInfo.productModel", new JsonPrimitive("SIM-CAM"));
        set(model, "ProWritable.volume.setVal", new JsonPrimitive(50));
        return model;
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
            reply = cmd == 0x10 ? fileList(data, start, end, pageIndex, pageSize, true)
                    : dateList(data, start, end, pageIndex, pageSize);
        } else if (domain == 0 && cmd == 0) {
            ByteBuffer req = ByteBuffer.wrap(data, 8, data.length - 8).order(ByteOrder.LITTLE_ENDIAN);
            long start = req.getLong();
            long end = req.getLong();
            int pageSize = req.getInt();
            int pageIndex = req.getInt();
            reply = fileList(data, start, end, pageIndex, pageSize, false);
        } else if (domain == 0 && cmd == 6) {
            sNetConfigDevice = deviceId;
        } else if (domain == 1) {
            reply = data.clone();
        }
        if (reply != null) {
            final byte[] answer = reply;
            postDelayed(() -> MessageMgr.onDataMessage(deviceId, 0, TYPE_DEVICE, 0, answer));
        }
        return id;
    }

    /** Start times (ms) of the recordings between start and end. */
    public static List<Long> recordings(long start, long end) {
        List<Long> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (long t = startOfDay(now) - 6 * DAY; t + 10 * 60_000L <= now; t += 30 * 60_000L) {
            if (t >= start && t <= end) {
                list.add(t);
            }
        }
        return list;
    }

    public static byte[] fileList(byte[] request, long start, long end, int pageIndex, int pageSize, boolean typed) {
        List<Long> files = recordings(start, end);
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

    public static byte[] dateList(byte[] request, long start, long end, int pageIndex, int pageSize) {
        List<Long> days = new ArrayList<>();
        for (long t : recordings(0, Long.MAX_VALUE)) {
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
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            request = new JsonObject();
        }
        JsonObject reply = new JsonObject();
        if ("NETCFG/TOKEN".equals(url)) {
            sNetConfigToken = UUID.randomUUID().toString().replace("-", "");
            reply.addProperty("token", sNetConfigToken);
            reply.addProperty("expireTime", System.currentTimeMillis() / 1000 + 600);
        } else if ("NETCFG/QUERY".equals(url)) {
            String token = request.has("token") ? request.get("token").getAsString() : "";
            if (!token.isEmpty()) {
                String devId = sNetConfigDevice != null ? sNetConfigDevice : String.valueOf(sNewDeviceId++);
                sNetConfigDevice = null;
                addDevice(devId);
                reply.addProperty("devId", devId);
                reply.addProperty("token", token);
            }
        } else if ("HTTP_PROXY/REQ".equals(url)) {
            reply.addProperty("code", 0);
            reply.addProperty("msg", "Success");
            reply.add("data", new JsonObject());
        }
        byte[] answer = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        postDelayed(() -> MessageMgr.onDataMessage("", id, TYPE_SERVER, 0, answer));
        return id;
    }

    /** Devices found on the local network: the camera whose hotspot the phone joined. */
    public static DeviceInfo[] getLanDeviceList() {
        return new DeviceInfo[]{new DeviceInfo(sNewDeviceId, "", "192.168.1.1", "")};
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

    public static int changeDefinition(String deviceId, byte definition) {
        Camera camera = camera(deviceId);
        if (camera == null) {
            return ERROR_DEVICE_UNKNOWN;
        }
        set(camera.model, "ProWritable.videoParm.setVal.videoLevel", new JsonPrimitive(definition));
        return 0;
    }

    /** User data (a JSON command) is carried out and echoed back as the camera's answer. */
    public static byte[] sendUserData(String deviceId, byte[] data) {
        return data == null ? null : data.clone();
    }

    public static void receiveAvData(String deviceId, int size) {
        Camera camera = sCameras.get(deviceId);
        if (camera != null) {
            camera.receivedBytes += size;
        }
    }

    /** The stream carries no encoded media, so a recording of it holds no bytes. */
    public static byte[] streamData(String deviceId, long duration) {
        return new byte[0];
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
