// Stand-in for the device P2P SDK's command entry point (sdk.device.core.DeviceCommander; the SDK and
// the cameras are not available). It is a plain simulated camera per device id, created by a test hook
// (addCamera) with its device type and sub-type, its password (or none yet: then the app's
// setDeviceInitPassword gives it one), on-line and on the phone's LAN; unknown or off-line cameras never
// answer. Every request is first checked against the passwords the camera keeps (the owner's and the visitor
// password for guests) and acknowledged through
// SettingCallback with 9997 (done) or 9999 (password error); a set is kept in the camera's map of settings
// and answered with result 0, and a read is answered from what the camera keeps. Each camera keeps its
// firmware (an update is offered only after the publishFirmware hook), its pan/tilt position and preset
// points, its definition (the stream's byte rate follows it), zoom lens and position (a zoom camera reports
// them when its video is up), and answers the friend-status poll with its type and on-line state. What a
// camera has beyond that (white light, garage light, RTSP, visitor unlock, cloud upload) a test hook gives it
// (setFeature), and it answers from it. Video calls get a channel number and are
// answered through P2PCallback (accept, then ready; a wrong password is rejected with code 0); P2PView then
// shows its test picture, and the first picture of a channel is reported once through P2PCallback.vRetP2PDisplay.
// Snapshots, recordings and alarm pictures are real files of the test picture. An account that stopped a
// camera's alarms (unbind) gets none of them. Cameras being added without a cable hear the Wi-Fi or answer on
// their hotspot (WifiPairing). All answers arrive on the main thread.
package sdk.device.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntConsumer;

import sdk.p2p.core.callback.P2PCallback;
import sdk.p2p.core.callback.SettingCallback;

public class DeviceCommander {
    public static final int OK = 9997, NET_ERROR = 9998, PASSWORD_ERROR = 9999;
    /** The firmware a new camera runs. */
    public static final String FIRST_FIRMWARE = "13.0.0.0";
    private static final DeviceCommander INSTANCE = new DeviceCommander();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();
    private final Map<Integer, String> channels = new ConcurrentHashMap<>(); // channel -> device id
    private final Map<Integer, Object[]> records = new ConcurrentHashMap<>(); // channel -> {path, start}
    private final java.util.Set<Integer> displayed = ConcurrentHashMap.newKeySet();
    public Context context;
    public P2PCallback p2pCallback;
    public SettingCallback settingCallback;
    private String account = "";
    private int msgId = 0, nextChannel = 0, playingChannel = -1;

    /** A camera found by the LAN search, as the search answers it. */
    public static class LanDevice {
        public String id, ip, mac;
        public int type, subType, flag; // flag 1: the camera has a password, 0: not yet
    }

    public static DeviceCommander getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void init(Context context, P2PCallback p2pCallback, SettingCallback settingCallback) {
        this.context = context;
        this.p2pCallback = p2pCallback;
        this.settingCallback = settingCallback;
    }

    /** What a camera may have beyond the plain camera (setFeature): the value is the state it starts with. */
    public static final String WHITE_LIGHT = "whiteLightSupport", GARAGE_LIGHT = "garageLightSupport", RTSP = "rtspType",
            VISITOR_UNLOCK = "visitorUnlock", CLOUD_UPLOAD = "cloudUpload";

    // ---- test hooks ----

    /** Test hook: the camera has the feature (WHITE_LIGHT 1, GARAGE_LIGHT 1, RTSP with its RTSP type 0-3,
     * VISITOR_UNLOCK with whether guests may unlock, 1 or 0, CLOUD_UPLOAD with whether it uploads its pictures to the cloud). */
    public void setFeature(String id, String feature, int value) {
        device(id).put(feature, value);
    }

    private boolean has(String id, String feature) {
        return device(id).containsKey(feature);
    }

    /** Test hook: a camera (type 7 plain, with sub-type 0x2a a zoom camera, 33-36 a panorama; type 3 a call
     * device) with the password it was given (null: none yet), on-line and on the phone's LAN. */
    public void addCamera(String id, int type, int subType, String password) {
        Map<String, Object> d = new ConcurrentHashMap<>();
        d.put("type", type);
        d.put("subType", subType);
        d.put("online", 1);
        d.put("lan", 1);
        d.put("ip", "192.168.1." + (100 + devices.size() % 150));
        d.put("firmware", FIRST_FIRMWARE);
        d.put("uboot", 13); // the versions of the camera's boot loader, kernel and file system
        d.put("kernel", 23);
        d.put("rootfs", 33);
        if (password != null) d.put("password", encryptPassword(password));
        devices.put(id, d);
    }

    /** Test hook: the visitor password the owner's app gave the camera at adding (kept as setVisitorPassword keeps it). */
    public void setGuestPassword(String id, String password) {
        device(id).put("visitorPassword", encryptPassword(password));
    }

    /** Test hook: the camera goes off-line (it then answers nothing) or comes back. */
    public void setOnline(String id, boolean online) {
        device(id).put("online", online ? 1 : 0);
    }

    /** Test hook: a newer firmware is published for the camera; its update check then offers it. */
    public void publishFirmware(String id, String version) {
        device(id).put("newFirmware", version);
    }

    /** Test hook: the camera detects an alarm of the type (1 motion, ...): it takes a picture and reports
     * both through P2PCallback.vAllarmingWithPath. */
    public void raiseAlarm(String id, int alarmType) {
        if (!isOnline(id) || context == null || alarmsStopped(id).contains(account)
                || !stubs.server.ServerStandIn.start().receivesAlarms(account, id)) return;
        String picture = writePicture(new File(context.getCacheDir(), "alarm/" + id + "_" + System.currentTimeMillis() + ".jpg").getPath(), id);
        main.post(() -> {
            if (p2pCallback != null) p2pCallback.vAllarmingWithPath(id, alarmType, 0, 0, 1, picture);
        });
    }

    /** Test hook: what the camera reports of itself in the P2P server's per-device status (vRetGetIndexFriendStatus
     * at each status poll while on-line): its flags, attributes, and record keys with their values. */
    public void setIndexStatus(String id, int flags, int attr, int[] recordKeys, int[] recordValues) {
        device(id).put("flags", flags);
        device(id).put("attr", attr);
        device(id).put("recordKeys", recordKeys.clone());
        device(id).put("recordValues", recordValues.clone());
    }

    /** Hook for the server stand-in: the camera takes the password (plain) it was handed over the network and tells
     * the phone waiting for it that it is bound (vRet4GBindStatus 0). */
    public void setPassword(String id, String password) {
        device(id).put("password", encryptPassword(password));
        post(() -> settingCallback.vRet4GBindStatus(id, (byte) 0));
    }

    /** Test hook: the P2P server pushes a system message (a message-centre topic, 4101: JSON with its title, summary,
     * content and options) to the logged-in phone. */
    public void pushSystemMessage(String json) {
        byte[] content = json.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        post(() -> settingCallback.vRetSystemMsgNotify(System.currentTimeMillis(), 4101, content, content.length));
    }

    /** The P2P server tells the phone logged in as the account (a user ID) that it logged in on another phone. */
    public void loggedInElsewhere(String account) {
        if (account.equals(this.account)) post(() -> settingCallback.vRetLoginAnother(1));
    }

    /** Test hook: the camera is new and waits to be added without a cable: off any network, listening for the
     * Wi-Fi a phone sends by sound wave or smart link (hearWifi). */
    public void startPairing(String id) {
        device(id).put("online", 0);
        device(id).put("pairing", 1);
    }

    /** The address of a camera's open hotspot, which a phone on it has as its Wi-Fi gateway: the system property
     * camera.hotspot, a loopback address of this machine (127.0.0.2) unless set. */
    public static String hotspotAddress() {
        return WifiPairing.hotspotAddress();
    }

    /** Test hook: the camera is in AP mode: off any network, with its hotspot GW_AP_<id> open (WifiPairing). */
    public void openHotspot(String id) {
        device(id).put("online", 0);
        WifiPairing.openHotspot(id, number(id));
    }

    /** The Wi-Fi name and password sent by sound wave or smart link: each camera in pairing mode joins that network. */
    public void hearWifi(String ssid, String password) {
        for (String id : devices.keySet()) {
            if (device(id).remove("pairing") != null) joinWifi(id, ssid, null);
        }
    }

    /** The camera joins the Wi-Fi (taking the password the phone gave it when it has none), comes on-line on the
     * phone's LAN and announces itself. */
    void joinWifi(String id, String ssid, String password) {
        if (password != null && !password.isEmpty()) device(id).putIfAbsent("password", encryptPassword(password));
        device(id).put("wifi", ssid);
        device(id).put("online", 1);
        device(id).put("lan", 1);
        WifiPairing.announce(number(id), value(id, "type"), value(id, "subType"), device(id).containsKey("password"));
    }

    /** Test hook: the camera's pan and tilt position in degrees. */
    public int[] position(String id) {
        return new int[]{value(id, "pan"), value(id, "tilt")};
    }

    /** Test hook: the alarm interval in seconds the camera keeps. */
    public int alarmInterval(String id) {
        return value(id, "alarmInterval");
    }

    /** The camera's type as the app names it ("type.subType"), for the server stand-in; "" for an unknown camera. */
    public String type(String id) {
        return devices.containsKey(id) ? value(id, "type") + "." + value(id, "subType") : "";
    }

    private Map<String, Object> device(String id) {
        return devices.computeIfAbsent(String.valueOf(id), k -> new ConcurrentHashMap<>());
    }

    private boolean isOnline(String id) {
        return value(id, "online") == 1;
    }

    /** NET_ERROR for a camera that is unknown or off-line (it never answers), else the password check: the owner's
     * password or the visitor password the owner gave the camera for its guests. */
    private int check(String id, String pwd) {
        if (!isOnline(id)) return NET_ERROR;
        Object p = device(id).get("password");
        return p != null && p.equals(pwd) || pwd != null && pwd.equals(device(id).get("visitorPassword")) ? OK : PASSWORD_ERROR;
    }

    private String string(String id, String key, String empty) {
        Object v = device(id).get(key);
        return v instanceof String ? (String) v : empty;
    }

    private static int number(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Writes the test picture, labelled, as a JPEG file at path; returns the path. */
    private static String writePicture(String path, String label) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(640, 360, android.graphics.Bitmap.Config.ARGB_8888);
        com.p2p.core.P2PView.paintTestPicture(new android.graphics.Canvas(bitmap), label);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return path;
    }

    private int value(String id, String key) {
        Object v = device(id).get(key);
        return v instanceof Integer ? (Integer) v : 0;
    }

    private void post(Runnable r) {
        main.post(() -> {
            if (settingCallback != null) r.run();
        });
    }

    /** Acknowledges a request (a null ack answers a password error as a failed password check) and runs answer when the password is right;
     * an unknown or off-line camera answers nothing. */
    private void request(String id, String pwd, IntConsumer ack, Runnable answer) {
        final int result = check(id, pwd);
        final int msg = ++msgId;
        if (result == NET_ERROR) return;
        post(() -> {
            if (ack != null) ack.accept(result);
            else if (result == PASSWORD_ERROR) settingCallback.ACK_vRetCheckDevicePassword(msg, result, id);
            if (result == OK && answer != null) answer.run();
        });
    }

    /** Keeps value under key when the password is right, then acknowledges and answers. */
    private void set(String id, String pwd, String key, Object value, IntConsumer ack, Runnable answer) {
        if (check(id, pwd) == OK && value != null) device(id).put(key, value);
        request(id, pwd, ack, answer);
    }

    // ---- session, calls and media ----

    public boolean connect(String threeNumber, int session1, int session2, int rCode1, int rCode2, int version) {
        account = threeNumber;
        return true;
    }

    public void setMessageIds(int language, long messageCenterId, long messageId) {
    }

    /** Each camera's on-line state and device type; an on-line camera also reports its type and sub-type. */
    public void getFriendStatus(String[] ids, int type) {
        final String[] names = ids.clone();
        final int[] online = new int[names.length], types = new int[names.length], subTypes = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            if (!isOnline(names[i])) continue;
            online[i] = 1;
            types[i] = value(names[i], "type");
            subTypes[i] = value(names[i], "subType");
        }
        post(() -> {
            for (int i = 0; i < names.length; i++) {
                if (online[i] == 1) settingCallback.vRetDeviceType(names[i], types[i], subTypes[i]);
            }
            settingCallback.vRetGetFriendStatus(names.length, names, online, types, false);
            int n = names.length;
            int[] numbers = new int[n], flags = new int[n], attrs = new int[n], counts = new int[n];
            int[][] keys = new int[n][], values = new int[n][];
            for (int i = 0; i < n; i++) {
                numbers[i] = number(names[i]);
                flags[i] = value(names[i], "flags");
                attrs[i] = value(names[i], "attr");
                Object k = device(names[i]).get("recordKeys"), v = device(names[i]).get("recordValues");
                keys[i] = online[i] == 1 && k != null ? (int[]) k : new int[0];
                values[i] = online[i] == 1 && v != null ? (int[]) v : new int[0];
                counts[i] = keys[i].length;
            }
            settingCallback.vRetGetIndexFriendStatus(n, names, numbers, online, flags, new int[n], attrs, (byte) 0,
                    new long[n], keys, values, counts, new short[n]);
        });
    }

    /** The LAN search: the on-line cameras on the phone's network. */
    public List<LanDevice> searchLan() {
        List<LanDevice> found = new ArrayList<>();
        for (String id : devices.keySet()) {
            if (!isOnline(id) || value(id, "lan") != 1) continue;
            LanDevice d = new LanDevice();
            d.id = id;
            d.ip = string(id, "ip", "");
            d.mac = String.format("00:1a:2b:%02x:%02x:%02x", number(id) >> 16 & 0xff, number(id) >> 8 & 0xff, number(id) & 0xff);
            d.type = value(id, "type");
            d.subType = value(id, "subType");
            d.flag = device(id).containsKey("password") ? 1 : 0;
            found.add(d);
        }
        return found;
    }

    /** Starts a video call to the camera with the id, or else at the address ip (first part in the low byte, as a
     * camera on the phone's LAN is called by the last part of its address, and the camera whose hotspot the phone is
     * on by "1"); the answer comes through P2PCallback and the ready broadcast of com.p2p.core. */
    public int call(String myId, String pwd, boolean isOutCall, int callType, String deviceId, String ipMark, String callId,
                    int videoMode, String contactId, int subType, int width, int height, int fishPos, int ip) {
        String hotspot = devices.containsKey(deviceId) ? null : WifiPairing.cameraAt(ip);
        if (hotspot != null) { // reached on its hotspot: "0" while it has no password yet
            Object p = device(hotspot).get("password");
            return startChannel(hotspot, p == null ? ("0".equals(pwd) ? OK : PASSWORD_ERROR) : p.equals(pwd) ? OK : PASSWORD_ERROR);
        }
        String id = deviceId;
        if (!devices.containsKey(deviceId)) { // a camera on the phone's LAN, called at its address
            for (String lan : devices.keySet()) {
                if (value(lan, "lan") == 1 && WifiPairing.address(ip).equals(string(lan, "ip", ""))) id = lan;
            }
        }
        return startChannel(id, check(id, pwd));
    }

    public int callPlayback(String ipContactId, String deviceId, String pwd, String recordName, int position, int videoMode,
                            int subType, int width, int height, int fishPos, int ip, int type) {
        return startChannel(deviceId, check(deviceId, pwd));
    }

    private int startChannel(String deviceId, int result) {
        final int channel = nextChannel++;
        channels.put(channel, deviceId);
        main.post(() -> {
            if (p2pCallback == null) return;
            if (result != OK) {
                p2pCallback.vReject(channel, result == PASSWORD_ERROR ? "password error" : "device offline", result == PASSWORD_ERROR ? 0 : 9);
                return;
            }
            playingChannel = channel;
            p2pCallback.vAccept(channel, new int[]{0, 0});
            if (context != null) {
                Intent intent = new Intent("com.p2p.core.P2P_WINDOW_READY_TO_START");
                intent.setPackage(context.getPackageName());
                intent.putExtra("channelId", channel);
                context.sendBroadcast(intent);
            }
            p2pCallback.vConnectReady(channel);
            if (settingCallback != null && value(deviceId, "subType") == 0x2a) { // a zoom camera: its lens (1 wide, 2 tele) and zoom
                settingCallback.vRetDoubleCameraZoom(deviceId, (Integer) device(deviceId).getOrDefault("cameraZoom", 1));
                settingCallback.vRetGetFocusZoom(deviceId, 0, value(deviceId, "focusZoom"));
            }
        });
        return channel;
    }

    /** The channel's first frame is on screen: reported once per channel, on the main thread. */
    public void firstFrameShown(int channelId) {
        main.post(() -> {
            if (p2pCallback != null && displayed.add(channelId)) p2pCallback.vRetP2PDisplay(channelId);
        });
    }

    public void accept(int channelId, int videoMode) {
    }

    public void acceptPanorama(int channelId, int videoMode, int panorama) {
    }

    /** Starts the stream that a panorama view renders itself: the start stands for its first frame. */
    public void startVideo(int channelId, int frameRate, boolean hd) {
        firstFrameShown(channelId);
    }

    public void startVideo(int channelId, int frameRate, int panorama, boolean hd) {
    }

    public void setPlayEnabled(boolean enabled, int channelId) {
        if (!enabled && channelId == playingChannel) playingChannel = -1;
    }

    public void stopMonitor(int channelId) {
        setPlayEnabled(false, channelId);
    }

    public void cancelCall(int channelId) {
        setPlayEnabled(false, channelId);
    }

    public void rejectChannel(int channelId) {
        setPlayEnabled(false, channelId);
    }

    public void hangUp() {
        playingChannel = -1;
    }

    public void hangUp(String id, String pwd, int ip) {
        playingChannel = -1;
    }

    /** The definition of the channel's camera (5 standard, 6 high, 7 smooth), kept by the camera. */
    public void setVideoMode(int mode, int channelId) {
        String id = channels.get(channelId);
        if (id != null) device(id).put("definition", mode);
    }

    public void setAutoMode(int mode, int channelId) {
    }

    public void openAudioChannel(int channelId, int open) {
    }

    public void openAudioChannel(int channelId, int open, int panorama) {
    }

    public void notifyAngleChanged(int channelId) {
    }

    /** The channel whose video is up (the last call accepted and not ended), or -1. */
    public int getPlayingChannel() {
        return playingChannel;
    }

    /** The stream's bytes a second: 32, 128 or 64 KB for the camera's definition (standard, high, smooth: the first). */
    public int getAvBytesPerSec(int channelId) {
        String id = channels.get(channelId);
        if (channelId != playingChannel || id == null) return 0;
        int definition = (Integer) device(id).getOrDefault("definition", 7);
        return (definition == 5 ? 32 : definition == 6 ? 128 : 64) * 1024;
    }

    public boolean startRecord(int channelId, String path) {
        if (channelId != playingChannel) return false;
        records.put(channelId, new Object[]{path, System.currentTimeMillis()});
        return true;
    }

    /** Ends a local recording: writes the clip (the test picture, one frame a second) at the path given
     * to startRecord; returns its length in seconds. */
    public int stopRecord(int channelId) {
        Object[] record = records.remove(channelId);
        if (record == null) return 0;
        int seconds = (int) ((System.currentTimeMillis() - (Long) record[1]) / 1000);
        String frame = writePicture(record[0] + ".jpg", String.valueOf(channels.get(channelId)));
        try {
            ClipWriter.write(new File((String) record[0]), new File(frame), Math.max(1, seconds));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        } finally {
            new File(frame).delete();
        }
        return seconds;
    }

    /** Snapshot of the playing channel: the test picture named as Utils.getScreenShotPath names it,
     * <screenshot dir>/<device>_<type>_<sub-type>_0_0_0_0-yyyy_MM_dd_HH_mm_ss.jpg, where the app looks for it
     * (Utils.getScreenShotImagePath) and the album reads its device, sub-type and date. */
    public boolean capture() {
        String id = channels.get(playingChannel);
        return id != null && capture(playingChannel, android.os.Environment.getExternalStorageDirectory().getPath() + "/screenshot/"
                + id + "_" + value(id, "type") + "_" + value(id, "subType") + "_0_0_0_0-"
                + new java.text.SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", java.util.Locale.getDefault()).format(new java.util.Date()) + ".jpg");
    }

    /** The channel's current picture written at path; false when the channel's video is not up. */
    public boolean capture(int channelId, String path) {
        String id = channels.get(channelId);
        if (id == null || channelId != playingChannel) return false;
        writePicture(path, id);
        return true;
    }

    /** Pan/tilt of the channel's camera: 0 right, 1 left, 2 up, 3 down, 5 degrees a step. */
    public void turn(int channelId, int command) {
        String id = channels.get(channelId);
        if (id == null || command < 0 || command > 3) return;
        String axis = command < 2 ? "pan" : "tilt";
        int limit = command < 2 ? 180 : 90, step = command % 2 == 0 ? 5 : -5;
        device(id).put(axis, Math.max(-limit, Math.min(limit, value(id, axis) + step)));
    }

    /** The zoom camera's control (the wheel and 3D gestures): 0 left, 1 right, 2 up, 3 down, 4 and 8 zoom out, 5 and 7 zoom
     * in by one step of 0-10; the camera reports its new zoom position. */
    public void hxstControl(int channelId, int command) {
        String id = channels.get(channelId);
        if (id == null) return;
        if (command <= 3) {
            turn(channelId, command < 2 ? 1 - command : command); // turn(): 0 right, 1 left
        } else if (command == 4 || command == 5 || command == 7 || command == 8) {
            int focus = Math.max(0, Math.min(10, value(id, "focusZoom") + (command == 5 || command == 7 ? 1 : -1)));
            device(id).put("focusZoom", focus);
            post(() -> settingCallback.vRetGetFocusZoom(id, 0, focus));
        }
    }

    // ---- passwords ----

    /** Turns a user password into the form devices compare (a plain number string). */
    public String encryptPassword(String password) {
        return password == null ? null : String.valueOf(password.hashCode() & 0x7fffffff);
    }

    /** The form a device password is kept in on the account server (DeviceSync's secretKey): readable only
     * with the same user id (decodePassword). */
    public String encryptPassword(String userId, String password, int mode) {
        return android.util.Base64.encodeToString((userId + ":" + password).getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    /** The password from encryptPassword(userId, password, mode); "passwordError" for another user's or a broken key. */
    public String decodePassword(String userId, String encoded, int mode) {
        String plain;
        try {
            plain = new String(android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "passwordError";
        }
        return plain.startsWith(userId + ":") ? plain.substring(userId.length() + 1) : "passwordError";
    }

    public byte[] crypt(byte[] data, byte[] key, int mode) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) out[i] = (byte) (data[i] ^ key[i % key.length]);
        return out;
    }

    public void checkDevicePassword(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetCheckDevicePassword(msgId, r, id), null);
    }

    public void setDevicePassword(String id, String oldPwd, String newPwd, String userPwd, String userPwd2, int ip) {
        int result = check(id, oldPwd);
        if (result == NET_ERROR) return;
        if (result == OK) device(id).put("password", newPwd);
        post(() -> {
            settingCallback.ACK_vRetSetDevicePassword(msgId, result);
            if (result == OK) settingCallback.vRetSetDevicePasswordResult(0);
        });
    }

    /** Reset request with a fixed code: acknowledged only. */
    public void setDevicePassword(String id, String pwd, int code, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetSetDevicePassword(msgId, r), null);
    }

    /** Gives a camera that has none yet its first password. */
    public void setDeviceInitPassword(String id, String pwd, String newPwd, String userPwd, int ip) {
        if (isOnline(id)) device(id).putIfAbsent("password", pwd);
        request(id, pwd, r -> settingCallback.ACK_vRetSetInitPassword(msgId, r), () -> settingCallback.vRetSetInitPasswordResult(0));
    }

    public void setVisitorPassword(String id, String pwd, String visitorPwd, int ip) {
        set(id, pwd, "visitorPassword", visitorPwd, r -> settingCallback.ACK_VRetSetVisitorDevicePassword(msgId, r),
                () -> settingCallback.vRetSetVisitorDevicePassword(0));
    }

    public void modifyDevicePassword(String id, String pwd, String visitorPwd, int ip) {
        setVisitorPassword(id, pwd, visitorPwd, ip);
    }

    public void setRtspPassword(String id, String pwd, String rtspPwd, String old, int ip) {
        set(id, pwd, "rtspPassword", rtspPwd, null, () -> settingCallback.vRetSetRTSPPWD(id, 0));
    }

    public void ackAndSend4GBindStatus(String id, String pwd, int status) {
        set(id, pwd, "4GBind", status, null, null);
    }

    /** The logged-in account stops the camera's alarms: the camera sends it none from now on (answered with result 0,
     * type 1: done). */
    public void unbind(String id, int ip) {
        if (!isOnline(id)) return;
        alarmsStopped(id).add(account);
        post(() -> settingCallback.vRetDeleteDeviceAlarmID(id, 0, 1));
    }

    @SuppressWarnings("unchecked")
    private java.util.Set<String> alarmsStopped(String id) {
        return (java.util.Set<String>) device(id).computeIfAbsent("alarmsStopped", k -> ConcurrentHashMap.newKeySet());
    }

    // ---- reads ----

    public void getDefenceStates(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetDefenceStates(id, msgId, r),
                () -> settingCallback.vRetGetRemoteDefenceResult(id, value(id, "defence")));
    }

    public void getNpcSettings(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetNpcSettings(id, msgId, r), () -> {
            settingCallback.vRetGetRemoteDefenceResult(id, value(id, "defence"));
            settingCallback.vRetGetInfraredSwitch(0, value(id, "infrared"));
            settingCallback.vRetGetObjectTracking(id, value(id, "objectTracking"));
            answerNpcSettings(id);
        });
    }

    public void getDeviceInfo(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetDeviceVersion(number(id), msgId, r),
                () -> settingCallback.vRetGetDeviceVersion(1, string(id, "firmware", FIRST_FIRMWARE), value(id, "uboot"),
                        value(id, "kernel"), value(id, "rootfs"), number(id)));
    }

    public void requestDeviceInfo(String id, String pwd, int ip) {
        getDeviceInfo(id, pwd, ip);
    }

    public void requestVersion(String id, String pwd, int ip) {
        getDeviceInfo(id, pwd, ip);
    }

    /** Answers 1 (an update) with the published firmware when it is newer than the camera's, else 54 (up to date). */
    public void checkDeviceUpdate(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetCheckDeviceUpdate(msgId, r), () -> {
            String current = string(id, "firmware", FIRST_FIRMWARE), next = newerFirmware(id);
            settingCallback.vRetCheckDeviceUpdate(id, next == null ? 54 : 1, current, next == null ? current : next);
        });
    }

    private String newerFirmware(String id) {
        String next = string(id, "newFirmware", null), current = string(id, "firmware", FIRST_FIRMWARE);
        if (next == null) return null;
        String[] a = next.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            int c = Integer.compare(Integer.parseInt(a[i]), Integer.parseInt(b[i]));
            if (c != 0) return c > 0 ? next : null;
        }
        return a.length > b.length ? next : null;
    }

    /** Installs the newer firmware: progress 50 and 100 (result 1), then done (65); 0 when there is none. */
    public void doDeviceUpdate(String id, String pwd, int ip) {
        String next = check(id, pwd) == OK ? newerFirmware(id) : null;
        if (next != null) device(id).put("firmware", next);
        request(id, pwd, r -> settingCallback.ACK_vRetDoDeviceUpdate(msgId, r), () -> {
            if (next == null) {
                settingCallback.vRetDoDeviceUpdate(id, 0, 0);
                return;
            }
            settingCallback.vRetDoDeviceUpdate(id, 1, 50);
            settingCallback.vRetDoDeviceUpdate(id, 1, 100);
            settingCallback.vRetDoDeviceUpdate(id, 65, 100);
        });
    }

    public void cancelDeviceUpdate(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetCancelDeviceUpdate(msgId, r), () -> settingCallback.vRetCancelDeviceUpdate(0));
    }

    /** The white light's modes: automatic (on at dark) and on schedule, each 1 on or 0 off. */
    public void getWhiteLightState(String id, String pwd, int ip) {
        request(id, pwd, null, () -> {
            settingCallback.vRetWarmLightSetting(id, value(id, "whiteLightMode"));
            settingCallback.vRetWhiteLightSchedule(id, value(id, "whiteLightSchedule"));
        });
    }

    /** The garage light's status frame (byte 2 = 1, a read): each item kept as command and value. */
    public void requestLightStatus(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetGarageLight(id, r), () -> {
            if (!has(id, GARAGE_LIGHT)) return;
            java.nio.ByteBuffer frame = java.nio.ByteBuffer.allocate(4 + 4 * 8).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            frame.put((byte) sdk.device.core.command.CommandPrefix.PREFIX).put(sdk.device.core.command.CommandCode.HEAD).put((byte) 1).put((byte) 4);
            for (int item = 0; item < 4; item++) frame.putInt(item).putInt(value(id, "garage" + item));
            settingCallback.vRetRetGarageLightStatus(id, frame.array());
        });
    }

    public void getRtspType(String id, String pwd, int ip) {
        request(id, pwd, null, () -> settingCallback.vRetGetRTSPResult(id, value(id, "rtspType")));
    }

    public void getBindAlarmId(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetAlarmBindId(msgId, r), () -> {
            String[] ids = (String[]) device(id).getOrDefault("alarmIds", new String[0]);
            settingCallback.vRetBindAlarmIdResult(0, 1, MAX_ALARM_IDS, ids); // value 1: a read, with the most it takes
        });
    }

    /** The guard setting of plan mode type (1 out, 2 home): the 15-byte frame kept for it, byte 2 = 1 (read done), byte 3 = the mode. */
    public void getGuardSetting(String id, String pwd, byte type, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGuardSetting(id, r), () -> settingCallback.vRetGuardSetting(id, guardSetting(id, type)));
    }

    /** Kept per mode; a camera starts with motion detection off (2) at sensitivity 4, the other items unsupported (0). */
    private byte[] guardSetting(String id, int mode) {
        byte[] kept = (byte[]) device(id).get("guardSetting" + mode);
        byte[] frame = kept != null ? kept.clone() : new byte[15];
        if (kept == null) {
            frame[0] = (byte) sdk.device.core.command.CommandPrefix.PREFIX;
            frame[1] = sdk.device.core.command.CommandCode.GUARD_SETTING;
            frame[7] = 2;
            frame[8] = 4;
        }
        frame[2] = 1;
        frame[3] = (byte) mode;
        return frame;
    }

    public void requestGuardPlan(String id, String pwd, int ip) {
        request(id, pwd, null, () -> settingCallback.vRetGuardPlan(id, guardPlan(id)));
    }

    private byte[] guardPlan(String id) {
        byte[] plan = (byte[]) device(id).get("guardPlan");
        if (plan != null) return plan;
        plan = new byte[49];
        plan[0] = (byte) sdk.device.core.command.CommandPrefix.PREFIX;
        plan[1] = sdk.device.core.command.CommandCode.GUARD_PLAN;
        return plan;
    }

    /**
     * The device's SD card holds a 10-minute recording every 30 minutes of the day before it was first
     * asked; the names between start and end are answered newest first, as
     * "disc1/2020-01-02_10:20:30_M(10:30:30).av" (date_start_type(end)).
     */
    public void getRecordFiles(String id, String pwd, Date start, Date end, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetRecordFileList(msgId, r), () -> {
            long[] times = (long[]) device(id).computeIfAbsent("records", k -> {
                long[] t = new long[48];
                long now = System.currentTimeMillis() / 1800000 * 1800000;
                for (int i = 0; i < t.length; i++) t[i] = now - i * 1800000L;
                return t;
            });
            java.text.SimpleDateFormat name = new java.text.SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", java.util.Locale.getDefault());
            java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault());
            java.util.List<String> files = new java.util.ArrayList<>();
            for (long t : times) {
                if (t >= start.getTime() && t <= end.getTime()) files.add("disc1/" + name.format(t) + "_M(" + time.format(t + 600000) + ").av");
            }
            settingCallback.vRetGetRecordFiles(files.toArray(new String[0]), (byte) 0, (byte) 0);
        });
    }

    /** The alarm email kept (none: "0"): result bit 0 = a read, bit 1 = SMTP supported, bit 2 = a legal address;
     * the SMTP strings are server, sender, password, subject, content and the device id. */
    public void getAlarmEmail(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetAlarmEmail(msgId, id, r), () -> alarmEmail(id, 1));
    }

    private void alarmEmail(String id, int read) {
        String[] smtp = (String[]) device(id).getOrDefault("alarmEmail", new String[]{"", "0", "", "", "", id});
        settingCallback.vRetAlarmEmailResultWithSMTP(read | 0x06, smtp[1], value(id, "alarmEmailPort"), (byte) value(id, "alarmEmailEncrypt"), smtp, (byte) 0);
    }

    /** The camera supports defence groups (option 0); data is the kept group frame. */
    public void getDefenceWorkGroup(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetDefenceWorkGroup(msgId, r),
                () -> settingCallback.vRetGetDefenceWorkGroup(id, (byte[]) device(id).getOrDefault("defenceWorkGroup", new byte[]{0, 0, 0, 0})));
    }

    /** The FTP settings kept, as a read answer (byte 1 = 1). */
    public void getFtpConfigInfo(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetFTPInfo(msgId, r), () -> settingCallback.vRetFTPConfigInfo(id, ftp(id)));
    }

    /** Whether the camera in AP mode has a Wi-Fi to join: byte 1 = option 1, bytes 2-5 = 1 when a Wi-Fi was set. */
    public void getApIsWifiSetting(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetApIsWifiSetting(id, r, r), () -> {
            byte[] data = new byte[6];
            data[1] = 1;
            data[2] = (byte) (device(id).containsKey("wifi") ? 1 : 0);
            settingCallback.vRetGetApIsWifiSetting(id, data);
        });
    }

    /** Capabilities: AP mode (2: on a Wi-Fi, it can switch to its own hotspot; 1: it is in AP mode, set by setApMode),
     * white light, object tracking and, on a camera with visitor unlock, whether guests may unlock. */
    public void getDeviceSupportInfo(String id, String pwd, int ip) {
        request(id, pwd, null, () -> {
            settingCallback.vRetAPModeSurpport(id, value(id, "apMode") == 1 ? 1 : 2);
            settingCallback.vRetGetWhiteLightSupport(id, value(id, WHITE_LIGHT));
            settingCallback.vRetGetObjectTracking(id, value(id, "objectTracking"));
            if (has(id, VISITOR_UNLOCK)) settingCallback.vRetGetSupportSetVisitorUnlock(id, value(id, VISITOR_UNLOCK));
        });
    }

    /** The live-view screens' config read: a pan/tilt camera (type 7, not a panorama) supports preset points. */
    public void requestDeviceConfig(String id, String pwd, int ip) {
        request(id, pwd, null, () -> settingCallback.vRecvGetPrepointSurpporte(id, hasPresets(id) ? 1 : 0));
    }

    private boolean hasPresets(String id) {
        int subType = value(id, "subType");
        return value(id, "type") == 7 && (subType < 33 || subType > 36);
    }

    /** Reads the device answers only with its acknowledgement (nothing kept to report). */
    public void getBaseSettings(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void getPanoramaInfo(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void requestApStaWifiInfo(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void requestDeviceState(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void requestStatus(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void requestTemperature(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void sendSyncRequest(String id, String pwd, int ip) { request(id, pwd, null, null); }
    /** The settings hub's state read: the guard plan and the cloud-upload (playback) switch kept. */
    public void getDeviceStateInfo(String id, String pwd, int ip) {
        request(id, pwd, null, () -> {
            settingCallback.vRetGuardPlan(id, guardPlan(id));
            settingCallback.vRetUploadCloudPlayback(id, value(id, "uploadCloudPlayback"));
        });
    }
    /** The RTSP M3 conversion: done (0) on a camera with RTSP, else 1. */
    public void setRtspTypeM3(String id, String pwd, int ip) {
        request(id, pwd, null, () -> settingCallback.vRetRTSPType_M3(id, has(id, RTSP) ? 0 : 1));
    }

    /** Downloads a picture of the camera (an alarm's or a preset point's) to localPath. */
    public void getAlarmImage(String id, String pwd, String remotePath, String localPath) {
        request(id, pwd, null, () -> settingCallback.vRetGetAllarmImage(number(id), writePicture(localPath, id), 0));
    }

    // ---- settings ----

    public void setRemoteDefence(String id, String pwd, int value, int ip) {
        set(id, pwd, "defence", value, r -> settingCallback.ACK_vRetSetRemoteDefence(id, msgId, r), () -> {
            settingCallback.vRetSetRemoteDefenceResult(id, 0);
            settingCallback.vRetGetRemoteDefenceResult(id, value);
        });
    }

    public void setInfraredState(String id, String pwd, int value, int ip) {
        set(id, pwd, "infrared", value, r -> settingCallback.ACK_vRetSetInfraredSwitch(msgId, r),
                () -> settingCallback.vRetSetInfraredSwitch(0));
    }

    public void setWhiteLightState(String id, String pwd, int value, int ip) {
        set(id, pwd, "whiteLight", value, null, () -> settingCallback.vRetSetWhiteLight(id, 0));
    }

    public void setLightState(String id, String pwd, int value, int ip) {
        set(id, pwd, "light", value, r -> settingCallback.vACK_RecvSetLAMPStatus(r, msgId), () -> settingCallback.vRecvSetLAMPStatus(id, 0));
    }

    public void setObjectTracking(String id, String pwd, int value, int ip) {
        set(id, pwd, "objectTracking", value, r -> settingCallback.ACK_vRetSetObjectTracking(id, r),
                () -> settingCallback.vRetSetObjectTracking(id, 0));
    }

    public void setVisitorUnlock(String id, String pwd, int value, int ip) {
        set(id, pwd, "visitorUnlock", value, r -> settingCallback.ACK_vRetSetVisitorUnlock(id, r),
                () -> settingCallback.vRetSetVisitorUnlock(id, 0));
    }

    public void setUploadCloudPlayback(String id, String pwd, int value, int ip) {
        set(id, pwd, "uploadCloudPlayback", value, r -> settingCallback.ACK_vRetSetUploadCloudPlayback(id, r == OK ? 0 : r),
                () -> settingCallback.vRetUploadCloudPlayback(id, value(id, "uploadCloudPlayback")));
    }

    public void setCloudUpload(String id, String pwd, int value, int ip) {
        set(id, pwd, "cloudUpload", value, r -> settingCallback.ACK_vRetUploadImageCloud(id, r),
                () -> settingCallback.vRectShowUploadImageCloud(id, value));
    }

    public void setRedLight(String id, String pwd, int value, int ip) {
        set(id, pwd, "redLight", value, r -> settingCallback.ACK_vRetSetRedLight(id, r), () -> settingCallback.vRetRedLightSetting(id, value));
    }

    public void setSpecialAlarmSound(String id, String pwd, int value, int ip) {
        set(id, pwd, "alarmSound", value, r -> settingCallback.ACK_vRetSetSpecialAlarmSound(id, r),
                () -> settingCallback.vRetSetSpecialAlarmSound(id, 0));
    }

    public void setRedBlueAlarmLight(String id, String pwd, int value, int ip) {
        set(id, pwd, "redBlueAlarmLight", value, r -> settingCallback.ACK_vRetSetRedBlueAlarmLight(id, r),
                () -> settingCallback.vRetSetRedBlueAlarmLight(id, 0));
    }

    public void setWhiteAlarmLight(String id, String pwd, int value, int ip) {
        set(id, pwd, "whiteAlarmLight", value, r -> settingCallback.ACK_vRetSetWhiteAlarmLight(id, r),
                () -> settingCallback.vRetSetWhiteAlarmLight(id, 0));
    }

    public void setAlarmInterval(String id, String pwd, int value, int ip) {
        set(id, pwd, "alarmInterval", value, null, () -> settingCallback.vRetSetAlarmInterval(id, 0));
    }

    public void setFocusZoom(String id, String pwd, int value, int ip) {
        set(id, pwd, "focusZoom", value, null, () -> settingCallback.vRetSetFocusZoom(id, 0, value));
    }

    public void setRtspType(String id, String pwd, int value, int ip) {
        set(id, pwd, "rtspType", value, null, () -> settingCallback.vRetSetRTSPResult(id, 0));
    }

    public void setBuzzer(String id, String pwd, int value, int ip) {
        set(id, pwd, "buzzer", value, r -> settingCallback.ACK_vRetSetNpcSettingsBuzzer(msgId, id, r),
                () -> settingCallback.vRetSetBuzzerResult(0));
    }

    public void formatSdCard(String id, String pwd, int value, int ip) {
        if (check(id, pwd) == OK) device(id).put("records", new long[0]); // the card is empty
        request(id, pwd, r -> settingCallback.ACK_vRetSdFormat(msgId, r), () -> settingCallback.vRetSdFormat(0));
    }

    public void setApMode(String id, String pwd, int value, int ip) {
        set(id, pwd, "apMode", value, r -> settingCallback.ACK_vRetSetApStart(id, msgId, r), () -> settingCallback.vRetSetApStart(id, 0));
    }

    /** The Wi-Fi the camera joins; answered with option 0 (done). */
    public void setApStaWifiInfo(String id, String pwd, String ssid, String wifiPwd, int type, int ip) {
        set(id, pwd, "wifi", ssid, r -> settingCallback.ACK_vRetSetApStaWifiInfo(id, msgId, r),
                () -> settingCallback.vRetSetApStaWifiInfo(id, new byte[]{0, 0})); // option 0: taken
    }

    /** The accounts a camera sends its alarms to: at most this many. */
    private static final int MAX_ALARM_IDS = 5;

    public void setBindAlarmId(String id, String pwd, int count, String[] alarmIds, int ip) {
        set(id, pwd, "alarmIds", alarmIds, r -> settingCallback.ACK_vRetSetAlarmBindId(msgId, id, r),
                () -> settingCallback.vRetBindAlarmIdResult(1, 0, count, alarmIds));
    }

    /** Keeps the frame for its plan mode (byte 3) and answers with the setting now kept. */
    public void setGuardSetting(String id, String pwd, byte[] data, int ip) {
        set(id, pwd, "guardSetting" + data[3], data.clone(), r -> settingCallback.ACK_vRetGuardSetting(id, r),
                () -> settingCallback.vRetGuardSetting(id, guardSetting(id, data[3])));
    }

    public void setGuardPlan(String id, String pwd, byte[] data, int ip) {
        set(id, pwd, "guardPlan", data.clone(), r -> settingCallback.ACK_vRetSetGuardPlan(id, r), () -> settingCallback.vRetGuardPlan(id, guardPlan(id)));
    }

    public void setGpio(String id, String pwd, int group, int pin, int[] times, int ip) {
        set(id, pwd, "gpio" + group + "_" + pin, times, r -> settingCallback.ACK_vRetSetGPIO(msgId, r),
                () -> settingCallback.vRetSetGPIO(id, 0));
    }

    /**
     * Frames of the guard setting, the guard plan, the white-light schedule and (on a camera with one) the garage
     * light (CommandCode) are kept as those settings and answered with them; the settings screen's feature read
     * (byte 0 = 0xF9) is answered by a camera with a white light with its schedule; arm/disarm frames set the
     * defence state. Another custom frame is
     * kept and echoed back as the device's answer; fish-eye requests (byte 1 = 1, 11, 50 or 52) are answered
     * through vRetFishEyeData with the command + 1, and the work-mode read (9) with the mode last set (1) in byte 2.
     */
    public void sendCustomData(String id, String pwd, byte[] data, int ip) {
        byte code = data.length > 1 ? data[1] : 0;
        if (data[0] == (byte) 0xF9) { // the settings' feature read: a camera with a white light answers with its schedule
            request(id, pwd, r -> settingCallback.ACK_vRetCustomCmd(msgId, r), () -> {
                if (has(id, WHITE_LIGHT)) settingCallback.vRetWhiteLightScheduleTimeSetting(id, whiteLightSchedule(id));
            });
            return;
        } else if (code == sdk.device.core.command.CommandCode.HEAD && data.length >= 12 && has(id, GARAGE_LIGHT)) {
            setGarageLight(id, pwd, data);
            return;
        } else if (code == sdk.device.core.command.CommandCode.GUARD_SETTING && data.length > 3) {
            setGuardSetting(id, pwd, data, ip);
            return;
        } else if (code == sdk.device.core.command.CommandCode.GUARD_PLAN) {
            if (data.length > 7) setGuardPlan(id, pwd, data, ip); else requestGuardPlan(id, pwd, ip);
            return;
        } else if (code == sdk.device.core.command.CommandCode.WHITE_LIGHT_SCHEDULE) {
            set(id, pwd, "whiteLightScheduleFrame", data.length > 3 ? data.clone() : null, r -> settingCallback.ACK_vRetCustomCmd(msgId, r),
                    () -> settingCallback.vRetWhiteLightScheduleTimeSetting(id, whiteLightSchedule(id)));
            return;
        } else if (code == sdk.device.core.command.CommandCode.SET_DEFENCE && data.length > 3) {
            setRemoteDefence(id, pwd, data[3] == 1 ? 1 : 0, ip);
            return;
        } else if (code == 9 && data.length > 2) { // the current work mode: byte 2 of the last work-mode frame (1)
            byte[] mode = (byte[]) device(id).getOrDefault("frame1", new byte[3]);
            request(id, pwd, r -> settingCallback.ACK_vRetCustomCmd(msgId, r),
                    () -> settingCallback.vRetFishEyeData(number(id), new byte[]{data[0], 10, mode[2]}, 3));
            return;
        }
        set(id, pwd, "frame" + code, data, r -> settingCallback.ACK_vRetCustomCmd(msgId, r), () -> {
            if (data.length > 2 && (data[1] == 1 || data[1] == 11 || data[1] == 50 || data[1] == 52)) {
                byte[] reply = data.clone();
                reply[1]++;
                settingCallback.vRetFishEyeData(number(id), reply, reply.length);
            } else {
                settingCallback.vRetCustomCmd(0, msgId, data);
            }
        });
    }

    /** The white-light schedule frame kept (none yet: no schedule). */
    private byte[] whiteLightSchedule(String id) {
        return (byte[]) device(id).getOrDefault("whiteLightScheduleFrame",
                new byte[]{(byte) sdk.device.core.command.CommandPrefix.PREFIX, sdk.device.core.command.CommandCode.WHITE_LIGHT_SCHEDULE, 0});
    }

    /** A garage-light frame sets one item (command at byte 4, value at 8, little-endian); answered with the command
     * and 1 (done) as a write (byte 2 = 0). */
    private void setGarageLight(String id, String pwd, byte[] data) {
        java.nio.ByteBuffer frame = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        int item = frame.getInt(4);
        set(id, pwd, "garage" + item, frame.getInt(8), r -> settingCallback.ACK_vRetSetGarageLight(id, r), () -> {
            byte[] reply = java.util.Arrays.copyOf(data, 12);
            reply[2] = 0;
            java.nio.ByteBuffer.wrap(reply).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(8, 1);
            settingCallback.vRetRetGarageLightStatus(id, reply);
        });
    }

    /** Text command such as the door unlock. */
    public void sendCommand(String id, String pwd, String command, int ip) {
        request(id, pwd, r -> settingCallback.ACK_OpenDoor(msgId, r == OK ? 0 : r), null);
    }

    public void sendUnlock(String id, String pwd, int ip) {
        set(id, pwd, "lock", 0, null, () -> settingCallback.vRetGetLockState(id, 0));
    }

    /** Keeps the alarm email ("0" clears it) and answers with it (result bit 0 clear: a set). */
    public void setAlarmEmail(String id, String pwd, byte option, String email, int port, String server, String user,
                              String password, String subject, String content, byte encrypt, byte reserve, int type, int ip) {
        if (check(id, pwd) == OK) {
            device(id).put("alarmEmailPort", port);
            device(id).put("alarmEmailEncrypt", (int) encrypt);
        }
        set(id, pwd, "alarmEmail", new String[]{server, email, password, subject, content, id}, r -> settingCallback.ACK_vRetSetAlarmEmail(msgId, r),
                () -> alarmEmail(id, 0));
    }

    /** Switches the lens of a double-lens camera (1 wide, 2 tele); acknowledged with 0 when done. */
    public void setCameraZoom(String id, String pwd, int value, int ip) {
        set(id, pwd, "cameraZoom", value, r -> settingCallback.ACK_vRetSetDoubleCameraZoom(id, r == OK ? 0 : r), null);
    }

    public void setZoom(String id, String pwd, int value, int ip) { setCameraZoom(id, pwd, value, ip); }

    /** Settings the device keeps and only acknowledges. */
    public void setSpotlight(String id, String pwd, int value, int ip) { set(id, pwd, "spotlight", value, null, null); }
    public void setCloudEventState(String id, String pwd, int value, int ip) { set(id, pwd, "cloudEvent", value, null, null); }
    public void setCloudUploadAuthorization(String id, String pwd, int value, int ip) { set(id, pwd, "cloudAuth", value, null, null); }
    /** The white light's automatic and schedule modes, each acknowledged (9997 done) to the white-light page. */
    public void setWhiteLightMode(String id, String pwd, int value, int ip) {
        set(id, pwd, "whiteLightMode", value, r -> settingCallback.ACK_vRetWarmLightSetting(id, r), null);
    }
    public void setWhiteLightSchedule(String id, String pwd, int value, int ip) {
        set(id, pwd, "whiteLightSchedule", value, r -> settingCallback.vRetSetWhiteLightSchedule(id, r), null);
    }
    public void startCloudPictureUpload(String id, String pwd, int value, int ip) { set(id, pwd, "cloudPicture", value, null, null); }

    // ---- preset positions: the device keeps a bit mask of saved points ----

    /** op 0 turns to point, 1 saves the position there, 2 reads the mask, 3 deletes the points of a mask (bit n: point n);
     * answered with vRetPresetMotorPos({0, status, op, point or mask}), status 1 for a read. */
    public void setPresetMotorPos(String id, String pwd, int op, int point, int ip) {
        request(id, pwd, null, () -> settingCallback.vRetPresetMotorPos(preset(id, op, op, point)));
    }

    /** The same for HXST devices, whose ops are 0 save, 1 delete, 3 read; answered with vRetHxstPresetMotorPos. */
    public void setHxstPresetMotorPos(String id, String pwd, int op, int point, int ip) {
        final int common = op == 0 ? 1 : op == 1 ? 3 : op == 3 ? 2 : -1;
        request(id, pwd, null, () -> settingCallback.vRetHxstPresetMotorPos(preset(id, common, op, point)));
    }

    private byte[] preset(String id, int op, int replyOp, int point) {
        int mask = value(id, "presets");
        if (op == 1) {
            mask |= 1 << point;
            device(id).put("preset" + point, position(id));
        } else if (op == 3) {
            mask &= ~point;
        } else if (op == 0 && (mask & 1 << point) != 0) {
            int[] at = (int[]) device(id).get("preset" + point);
            device(id).put("pan", at[0]);
            device(id).put("tilt", at[1]);
        }
        device(id).put("presets", mask);
        return new byte[]{0, (byte) (op == 2 ? 1 : 0), (byte) replyOp, (byte) (op == 2 ? mask : point)};
    }

    // ---- defence areas: 8 groups of 8 sensor slots, 1 = a sensor is learned in the slot ----

    public void getDefenceArea(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetDefenceArea(msgId, r),
                () -> settingCallback.vRetDefenceAreaResult(1, defenceAreas(id), 0, 0));
    }

    /** type 0 learns a sensor into the slot, 1 clears it; answered with result 0, the group and the item. */
    public void setDefenceAreaState(String id, String pwd, int group, int item, int type, int ip) {
        if (check(id, pwd) == OK) defenceAreas(id).get(group)[item] = type == 0 ? 1 : 0;
        request(id, pwd, r -> settingCallback.ACK_vRetSetDefenceArea(msgId, r),
                () -> settingCallback.vRetDefenceAreaResult(0, null, group, item));
    }

    @SuppressWarnings("unchecked")
    private java.util.ArrayList<int[]> defenceAreas(String id) {
        return (java.util.ArrayList<int[]>) device(id).computeIfAbsent("defenceAreas", k -> {
            java.util.ArrayList<int[]> groups = new java.util.ArrayList<>();
            for (int i = 0; i < 8; i++) groups.add(new int[8]);
            return groups;
        });
    }

    // ---- what the pages of the P2P settings screen read and write, kept per camera ----

    private static final int SD_CARD_MB = 32 * 1024, RECORDING_MB = 10;
    private static final int[] LANGUAGES = {0, 1, 2, 3, 4, 5}; // the languages of the camera's firmware

    /** The rest of getNpcSettings' answer: the camera's recording, video, alarm, network and visitor settings, its alarm
     * interval and its NPC settings list (the RTSP type of a camera with RTSP, whether a camera with
     * CLOUD_UPLOAD uploads its pictures). */
    private void answerNpcSettings(String id) {
        settingCallback.vRetGetRecordTypeResult(value(id, "recordType"));
        settingCallback.vRetGetRecordTimeResult(value(id, "recordTime"));
        settingCallback.vRetGetVideoFormatResult(value(id, "videoFormat"));
        settingCallback.vRetGetImageReverseResult(value(id, "imageReverse"));
        settingCallback.vRetGetBuzzerResult(value(id, "buzzer"));
        settingCallback.vRetGetMotionResult(number(id), value(id, "motion"));
        settingCallback.vRetGetRemoteRecordResult(number(id), value(id, "remoteRecord"));
        settingCallback.vRetGetNetTypeResult(value(id, "netType"));
        settingCallback.vRetGetDefenceSwitch(value(id, "defenceSwitch"));
        settingCallback.vRetNPCVistorPwd(number(String.valueOf(device(id).get("visitorPassword"))));
        settingCallback.vRetGetAlarmInterval(id, value(id, "alarmInterval"));
        if (has(id, RTSP)) settingCallback.vRetNPCSettings(number(id), 1, new int[]{54}, new int[]{value(id, RTSP)}); // 54: RTSP type
        if (has(id, CLOUD_UPLOAD)) settingCallback.vRetNPCSettings(number(id), 1, new int[]{91}, new int[]{value(id, CLOUD_UPLOAD)}); // 91: pictures to the cloud
    }

    public void setRecordType(String id, String pwd, int value, int ip) {
        set(id, pwd, "recordType", value, r -> settingCallback.ACK_vRetSetNpcSettingsRecordType(msgId, r),
                () -> settingCallback.vRetSetRecordTypeResult(0));
    }

    public void setRecordTime(String id, String pwd, int value, int ip) {
        set(id, pwd, "recordTime", value, r -> settingCallback.ACK_vRetSetNpcSettingsRecordTime(msgId, r),
                () -> settingCallback.vRetSetRecordTimeResult(0));
    }

    public void setVideoFormat(String id, String pwd, int value, int ip) {
        set(id, pwd, "videoFormat", value, r -> settingCallback.ACK_vRetSetNpcSettingsVideoFormat(msgId, r),
                () -> settingCallback.vRetSetVideoFormatResult(0));
    }

    public void setImageReverse(String id, String pwd, int value, int ip) {
        set(id, pwd, "imageReverse", value, r -> settingCallback.ACK_vRetSetImageReverse(msgId, r),
                () -> settingCallback.vRetSetImageReverse(0));
    }

    public void setMotion(String id, String pwd, int value, int ip) {
        set(id, pwd, "motion", value, r -> settingCallback.ACK_vRetSetNpcSettingsMotion(msgId, id, r),
                () -> settingCallback.vRetSetMotionResult(number(id), 0));
    }

    public void setRemoteRecord(String id, String pwd, int value, int ip) {
        set(id, pwd, "remoteRecord", value, r -> settingCallback.ACK_vRetSetRemoteRecord(msgId, r),
                () -> settingCallback.vRetSetRemoteRecordResult(0));
    }

    public void setNetType(String id, String pwd, int value, int ip) {
        set(id, pwd, "netType", value, r -> settingCallback.ACK_vRetSetNpcSettingsNetType(msgId, r),
                () -> settingCallback.vRetSetNetTypeResult(0));
    }

    public void setDefenceSwitch(String id, String pwd, int value, int ip) {
        set(id, pwd, "defenceSwitch", value, null, () -> settingCallback.vRetSetDefenceSwitch(0));
    }

    private static java.text.SimpleDateFormat clock() {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US);
        f.setLenient(false);
        return f;
    }

    /** The camera's clock: the phone's time moved by what the app set last, as "yyyy-MM-dd HH:mm". */
    public void getDeviceTime(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetDeviceTime(msgId, r), () -> settingCallback.vRetGetDeviceTimeResult(
                clock().format(new Date(System.currentTimeMillis() + (Long) device(id).getOrDefault("timeOffset", 0L)))));
    }

    /** Sets the camera's clock; a time the camera cannot read is refused with result 1. */
    public void setDeviceTime(String id, String pwd, String time, int ip) {
        final Date date = clock().parse(time, new java.text.ParsePosition(0));
        if (date != null && check(id, pwd) == OK) device(id).put("timeOffset", date.getTime() - System.currentTimeMillis());
        request(id, pwd, r -> settingCallback.ACK_vRetSetDeviceTime(msgId, r),
                () -> settingCallback.vRetSetDeviceTimeResult(date == null ? 1 : 0));
    }

    /** The SD card in MB: each recording on it (getRecordFiles lists 48 until the card is formatted) takes 10 MB. */
    public void getSdCardCapacity(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetSDCard(msgId, r), () -> {
            Object records = device(id).get("records");
            int used = (records == null ? 48 : ((long[]) records).length) * RECORDING_MB;
            settingCallback.vRetGetSdCard(SD_CARD_MB, SD_CARD_MB - used, 1, 1);
        });
    }

    /** The Wi-Fi networks the camera knows: the one it was given last (setWifi, setApStaWifiInfo), current. */
    public void getWifiList(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetWifiList(msgId, r), () -> {
            Object ssid = device(id).get("wifi");
            String[] names = ssid == null ? new String[0] : new String[]{(String) ssid};
            settingCallback.vRetWifiResult(1, 0, names.length, new int[names.length], new int[names.length], names);
        });
    }

    public void setWifi(String id, String pwd, int type, String ssid, String wifiPwd, int ip) {
        set(id, pwd, "wifi", ssid, r -> settingCallback.ACK_vRetSetWifi(msgId, r),
                () -> settingCallback.vRetWifiResult(0, 0, 0, null, null, null));
    }

    /** The camera's languages and the one it speaks. */
    public void getDeviceLanguage(String id, String pwd, int ip) {
        request(id, pwd, null, () -> settingCallback.vRetDeviceLanguege(1, LANGUAGES.length, value(id, "language"), LANGUAGES.clone()));
    }

    public void setDeviceLanguage(String id, String pwd, int value, int ip) {
        set(id, pwd, "language", value, null, () -> settingCallback.vRetDeviceLanguege(0, LANGUAGES.length, value, LANGUAGES.clone()));
    }

    /** The FTP frame the app wrote last (byte 1 = 2), read back with byte 1 = 1 and byte 2 = 0 (done). */
    private byte[] ftp(String id) {
        byte[] frame = ((byte[]) device(id).getOrDefault("ftp", new byte[4])).clone();
        frame[1] = 1;
        frame[2] = 0;
        return frame;
    }

    public void setFtpConfigInfo(String id, String pwd, byte[] data, int ip) {
        set(id, pwd, "ftp", data.clone(), null, () -> settingCallback.vRetFTPConfigInfo(id, new byte[]{data[0], data[1], 0}));
    }

    public void getPIRLight(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetPIRLight(msgId, r), () -> settingCallback.vRetGetPIRLightControl(value(id, "pirLight")));
    }

    public void setPIRLight(String id, String pwd, int value, int ip) {
        set(id, pwd, "pirLight", value, r -> settingCallback.ACK_vRetSetPIRLight(msgId, r), () -> settingCallback.vRetGetPIRLightControl(value));
    }
}
