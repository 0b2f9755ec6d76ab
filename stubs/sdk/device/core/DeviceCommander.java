// Stand-in for the device P2P SDK's command entry point (sdk.device.core.DeviceCommander; the SDK and
// the cameras are not available). It is a plain simulated camera per device id: the first password a
// device is contacted with becomes its password (or the one set with setDevicePassword /
// setDeviceInitPassword); every request is first acknowledged through SettingCallback with 9997 (done)
// or 9999 (password error), then a set is kept in the device's map of settings and answered with
// result 0, and a read is answered with the value kept (0 when never set). Video calls get a channel
// number and are answered through P2PCallback (accept, then ready; a wrong password is rejected
// with code 0); P2PView then shows its test picture, and the first picture of a channel (the test picture
// drawn, MediaPlayer's start, or a panorama stream's start) is reported once through P2PCallback.vRetP2PDisplay.
// All answers arrive on the main thread.
package sdk.device.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;

import sdk.p2p.core.callback.P2PCallback;
import sdk.p2p.core.callback.SettingCallback;

public class DeviceCommander {
    public static final int OK = 9997, PASSWORD_ERROR = 9999;
    private static final DeviceCommander INSTANCE = new DeviceCommander();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Map<String, Object>> devices = new HashMap<>();
    private final Map<Integer, Long> records = new HashMap<>();
    private final java.util.Set<Integer> displayed = new java.util.HashSet<>();
    public Context context;
    public P2PCallback p2pCallback;
    public SettingCallback settingCallback;
    private int msgId = 0, nextChannel = 0, playingChannel = -1;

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

    private Map<String, Object> device(String id) {
        return devices.computeIfAbsent(String.valueOf(id), k -> new HashMap<>());
    }

    private int check(String id, String pwd) {
        Map<String, Object> d = device(id);
        d.putIfAbsent("password", pwd);
        return String.valueOf(d.get("password")).equals(pwd) ? OK : PASSWORD_ERROR;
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

    /** Acknowledges a request (a null ack answers a password error as a failed password check) and runs answer when the password is right. */
    private void request(String id, String pwd, IntConsumer ack, Runnable answer) {
        final int result = check(id, pwd);
        final int msg = ++msgId;
        post(() -> {
            if (ack != null) ack.accept(result);
            else if (result == PASSWORD_ERROR) settingCallback.ACK_vRetCheckDevicePassword(msg, result, id);
            if (result == OK && answer != null) answer.run();
        });
    }

    /** Keeps value under key when the password is right, then acknowledges and answers. */
    private void set(String id, String pwd, String key, Object value, IntConsumer ack, Runnable answer) {
        if (check(id, pwd) == OK) device(id).put(key, value);
        request(id, pwd, ack, answer);
    }

    // ---- session, calls and media ----

    public boolean connect(String threeNumber, int session1, int session2, int rCode1, int rCode2, int version) {
        return true;
    }

    public void setMessageIds(int language, long messageCenterId, long messageId) {
    }

    public void getFriendStatus(String[] ids, int type) {
        final String[] names = ids.clone();
        final int[] online = new int[names.length];
        java.util.Arrays.fill(online, 1); // every simulated camera is online
        post(() -> settingCallback.vRetGetFriendStatus(names.length, names, online, new int[names.length], false));
    }

    /** Starts a video call; the answer comes through P2PCallback and the ready broadcast of com.p2p.core. */
    public int call(String myId, String pwd, boolean isOutCall, int callType, String deviceId, String ipMark, String callId,
                    int videoMode, String contactId, int subType, int width, int height, int fishPos, int ip) {
        return startChannel(deviceId, pwd);
    }

    public int callPlayback(String ipContactId, String deviceId, String pwd, String recordName, int position, int videoMode,
                            int subType, int width, int height, int fishPos, int ip, int type) {
        return startChannel(deviceId, pwd);
    }

    private int startChannel(String deviceId, String pwd) {
        final int channel = nextChannel++;
        final boolean ok = check(deviceId, pwd) == OK;
        main.post(() -> {
            if (p2pCallback == null) return;
            if (!ok) {
                p2pCallback.vReject(channel, "password error", 0);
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

    public void setVideoMode(int mode, int channelId) {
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

    public int getAvBytesPerSec(int channelId) {
        return channelId == playingChannel ? 64 * 1024 : 0;
    }

    public boolean startRecord(int channelId, String path) {
        records.put(channelId, System.currentTimeMillis());
        return true;
    }

    /** Ends a local recording; returns its length in seconds. */
    public int stopRecord(int channelId) {
        Long start = records.remove(channelId);
        return start == null ? 0 : (int) ((System.currentTimeMillis() - start) / 1000);
    }

    // ---- passwords ----

    /** Turns a user password into the form devices compare (a plain number string). */
    public String encryptPassword(String password) {
        return password == null ? null : String.valueOf(password.hashCode() & 0x7fffffff);
    }

    public String encryptPassword(String userId, String password, int mode) {
        return encryptPassword(userId + ":" + password);
    }

    public String decodePassword(String userId, String encoded, int mode) {
        return encoded;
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

    public void setDeviceInitPassword(String id, String pwd, String newPwd, String userPwd, int ip) {
        device(id).put("password", pwd);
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
        set(id, pwd, "4GBind", status, null, () -> settingCallback.vRet4GBindStatus(id, (byte) status));
    }

    public void unbind(String id, int ip) {
        devices.remove(id);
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
        request(id, pwd, r -> settingCallback.ACK_vRetGetDeviceVersion(0, msgId, r),
                () -> settingCallback.vRetGetDeviceVersion(1, "13.0.0.0", 0, 0, 0, 0));
    }

    public void requestDeviceInfo(String id, String pwd, int ip) {
        getDeviceInfo(id, pwd, ip);
    }

    public void requestVersion(String id, String pwd, int ip) {
        getDeviceInfo(id, pwd, ip);
    }

    public void checkDeviceUpdate(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetCheckDeviceUpdate(msgId, r),
                () -> settingCallback.vRetCheckDeviceUpdate(id, 0, "13.0.0.0", "13.0.0.0"));
    }

    public void doDeviceUpdate(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetDoDeviceUpdate(msgId, r), () -> settingCallback.vRetDoDeviceUpdate(id, 0, 0));
    }

    public void cancelDeviceUpdate(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetCancelDeviceUpdate(msgId, r), () -> settingCallback.vRetCancelDeviceUpdate(0));
    }

    public void getWhiteLightState(String id, String pwd, int ip) {
        request(id, pwd, null, () -> settingCallback.vRetGetWhiteLightState(id, value(id, "whiteLight")));
    }

    public void requestLightStatus(String id, String pwd, int ip) {
        request(id, pwd, null, () -> settingCallback.vRecvGetLAMPStatus(id, value(id, "light")));
    }

    public void getRtspType(String id, String pwd, int ip) {
        request(id, pwd, null, () -> settingCallback.vRetGetRTSPResult(id, value(id, "rtspType")));
    }

    public void getBindAlarmId(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetAlarmBindId(msgId, r), () -> {
            String[] ids = (String[]) device(id).getOrDefault("alarmIds", new String[0]);
            settingCallback.vRetBindAlarmIdResult(0, 0, ids.length, ids);
        });
    }

    public void getGuardSetting(String id, String pwd, byte type, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGuardSetting(id, r),
                () -> settingCallback.vRetGuardSetting(id, (byte[]) device(id).getOrDefault("guardSetting", new byte[15])));
    }

    public void requestGuardPlan(String id, String pwd, int ip) {
        request(id, pwd, null, () -> settingCallback.vRetGuardPlan(id, (byte[]) device(id).getOrDefault("guardPlan", new byte[49])));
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

    public void getAlarmEmail(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetAlarmEmail(msgId, id, r), null);
    }

    public void getDefenceWorkGroup(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetDefenceWorkGroup(msgId, r), null);
    }

    public void getFtpConfigInfo(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetFTPInfo(msgId, r), () -> settingCallback.vRetFTPConfigInfo(id, ftp(id)));
    }

    public void getApIsWifiSetting(String id, String pwd, int ip) {
        request(id, pwd, r -> settingCallback.ACK_vRetGetApIsWifiSetting(id, r, r), null);
    }

    /** Reads the device answers only with its acknowledgement (nothing kept to report). */
    public void getBaseSettings(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void getDeviceStateInfo(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void getDeviceSupportInfo(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void getPanoramaInfo(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void requestApStaWifiInfo(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void requestDeviceConfig(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void requestDeviceState(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void requestStatus(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void requestTemperature(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void sendSyncRequest(String id, String pwd, int ip) { request(id, pwd, null, null); }
    public void setRtspTypeM3(String id, String pwd, int ip) {
        request(id, pwd, null, () -> settingCallback.vRetRTSPType_M3(id, 1));
    }

    public void getAlarmImage(String id, String pwd, String remotePath, String localPath) {
        request(id, pwd, null, null);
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
        set(id, pwd, "uploadCloudPlayback", value, r -> settingCallback.ACK_vRetSetUploadCloudPlayback(id, r),
                () -> settingCallback.vRetUploadCloudPlayback(id, 0));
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
        set(id, pwd, "alarmInterval", value, null, () -> settingCallback.vRetSetAlarmInterval(id, value));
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

    public void setApStaWifiInfo(String id, String pwd, String ssid, String wifiPwd, int type, int ip) {
        set(id, pwd, "wifi", ssid, r -> settingCallback.ACK_vRetSetApStaWifiInfo(id, msgId, r),
                () -> settingCallback.vRetSetApStaWifiInfo(id, new byte[]{0, 0})); // option 0: taken
    }

    public void setBindAlarmId(String id, String pwd, int count, String[] alarmIds, int ip) {
        set(id, pwd, "alarmIds", alarmIds, r -> settingCallback.ACK_vRetSetAlarmBindId(msgId, id, r),
                () -> settingCallback.vRetBindAlarmIdResult(1, 0, count, alarmIds));
    }

    public void setGuardSetting(String id, String pwd, byte[] data, int ip) {
        set(id, pwd, "guardSetting", data, r -> settingCallback.ACK_vRetGuardSetting(id, r), () -> settingCallback.vRetGuardSetting(id, data));
    }

    public void setGuardPlan(String id, String pwd, byte[] data, int ip) {
        set(id, pwd, "guardPlan", data, r -> settingCallback.ACK_vRetSetGuardPlan(id, r), null);
    }

    public void setGpio(String id, String pwd, int group, int pin, int[] times, int ip) {
        set(id, pwd, "gpio" + group + "_" + pin, times, r -> settingCallback.ACK_vRetSetGPIO(msgId, r),
                () -> settingCallback.vRetSetGPIO(id, 0));
    }

    /**
     * A custom frame is kept and echoed back as the device's answer; fish-eye requests (byte 1 =
     * 1, 11, 50 or 52) are answered through vRetFishEyeData with the command + 1.
     */
    public void sendCustomData(String id, String pwd, byte[] data, int ip) {
        set(id, pwd, "frame" + (data.length > 1 ? data[1] : 0), data, r -> settingCallback.ACK_vRetCustomCmd(msgId, r), () -> {
            if (data.length > 2 && (data[1] == 1 || data[1] == 11 || data[1] == 50 || data[1] == 52)) {
                byte[] reply = data.clone();
                reply[1]++;
                settingCallback.vRetFishEyeData(0, reply, reply.length);
            } else {
                settingCallback.vRetCustomCmd(0, msgId, data);
            }
        });
    }

    /** Text command such as the door unlock. */
    public void sendCommand(String id, String pwd, String command, int ip) {
        request(id, pwd, r -> settingCallback.ACK_OpenDoor(msgId, r == OK ? 0 : r), null);
    }

    public void sendUnlock(String id, String pwd, int ip) {
        set(id, pwd, "lock", 0, null, () -> settingCallback.vRetGetLockState(id, 0));
    }

    public void setAlarmEmail(String id, String pwd, byte option, String email, int port, String server, String user,
                              String password, String subject, String content, byte encrypt, byte reserve, int type, int ip) {
        set(id, pwd, "alarmEmail", email, null, null);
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
    public void setWhiteLightMode(String id, String pwd, int value, int ip) { set(id, pwd, "whiteLightMode", value, null, null); }
    public void setWhiteLightSchedule(String id, String pwd, int value, int ip) {
        set(id, pwd, "whiteLightSchedule", value, null, () -> settingCallback.vRetSetWhiteLightSchedule(id, 0));
    }
    public void startCloudPictureUpload(String id, String pwd, int value, int ip) { set(id, pwd, "cloudPicture", value, null, null); }

    // ---- preset positions: the device keeps a bit mask of saved points ----

    /** op 0 turns to point, 1 saves it, 2 reads the mask, 3 deletes point; answered with vRetPresetMotorPos({0, status, op, point or mask}), status 1 for a read. */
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
        if (op == 1) mask |= 1 << point;
        else if (op == 3) mask &= ~(1 << point);
        device(id).put("presets", mask);
        return new byte[]{0, (byte) (op == 2 ? 1 : 0), (byte) replyOp, (byte) (op == 2 ? mask : point)};
    }

    // ---- defence areas (issue 11): 8 groups of 8 sensor slots, 1 = a sensor is learned in the slot ----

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

    // ---- what the pages of the P2P settings screen read and write (issue 25), kept per camera ----

    private static final int SD_CARD_MB = 32 * 1024, RECORDING_MB = 10;
    private static final int[] LANGUAGES = {0, 1, 2, 3, 4, 5}; // the languages of the camera's firmware

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rest of getNpcSettings' answer: the camera's recording, video, alarm, network and visitor settings. */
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
