// Stand-in for the P2P SDK's native media player (com.p2p.core.MediaPlayer of the device SDK, which
// is not available). There is no decoder: starting a channel shows the test picture in the bound
// P2PView, a capture or screenshot writes the playing camera's test picture (DeviceCommander.capture) and
// reports the result to the capture listener, pan/tilt and zoom commands go to the channel's simulated
// camera, and the video timestamp advances on the main thread. The
// start of a channel stands for its first decoded frame (DeviceCommander.firstFrameShown, once per channel).
package com.p2p.core;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MediaPlayer {
    public interface CaptureListener {
        void vCaptureResult(int type, boolean result);
    }

    public interface VideoPTSListener {
        void vVideoPTS(int channelId, long pts);
        void vSendRendNotify(int width, int height);
    }

    private static final MediaPlayer INSTANCE = new MediaPlayer();
    private final Handler main = new Handler(Looper.getMainLooper());
    public CaptureListener captureListener;
    public VideoPTSListener videoPTSListener;
    public boolean mute;

    public static MediaPlayer getInstance() { return INSTANCE; }

    public static void nativeInit(MediaPlayer player) { }
    public static void native_init_hardMessage(String mac, String imei) { }
    public static void setP2PLibVersion(int[] contactIds, short[] versions, int count) { }
    /** The channel whose microphone is sent to the device (talk), or -1. */
    public static int audioRecordChannel = -1;
    /** Recorded-file playback per channel: {paused (0/1), position (s), speed multiple}. */
    public static final Map<Integer, int[]> recFileStates = new HashMap<>();

    public static void openAudioRecord(int channelId) { audioRecordChannel = channelId; }
    public static void stopRecord() { audioRecordChannel = -1; }
    public static int MoveView(int channelId, int x, int y) { return 0; }
    public static void ZoomView(int channelId, int x, int y, float scale) { }

    /** Commands: 2 pause, 3 play, 4 jump to value (s), 5/6/7 next/previous/named file from its start, 8 speed value, 9 normal speed. */
    public static int iRecFilePlayingControl(int channelId, int command, int value, byte[] data) {
        int[] s = recFileStates.computeIfAbsent(channelId, k -> new int[]{0, 0, 1});
        if (command == 2 || command == 3) s[0] = command == 2 ? 1 : 0;
        else if (command == 4) s[1] = value;
        else if (command >= 5 && command <= 7) { s[0] = 0; s[1] = 0; }
        else if (command == 8 || command == 9) s[2] = command == 8 ? value : 1;
        return 0;
    }
    /** Writes the channel's picture at path; the result goes to the capture listener as a screenshot (type 1). */
    public static void ScreenShot(int channelId, String path) {
        boolean done = sdk.device.core.DeviceCommander.getInstance().capture(channelId, path);
        INSTANCE.main.post(() -> { if (INSTANCE.captureListener != null) INSTANCE.captureListener.vCaptureResult(1, done); });
    }

    public void setCaptureListener(CaptureListener listener) { captureListener = listener; }
    public void setVideoPTSListener(VideoPTSListener listener) { videoPTSListener = listener; }
    public void setDisplay(int channelId, Surface surface) throws IOException { }

    /** Starts the channel: reports the render size and then a timestamp per frame while playing. */
    public void start(final int channelId, final int frameRate) throws IOException {
        main.post(() -> {
            if (videoPTSListener != null) videoPTSListener.vSendRendNotify(1280, 720);
            if (videoPTSListener != null) videoPTSListener.vVideoPTS(channelId, System.currentTimeMillis());
            sdk.device.core.DeviceCommander.getInstance().firstFrameShown(channelId);
        });
    }

    public long GetVideoFrameId(int channelId) { return System.currentTimeMillis(); }
    public void _SetMute(int channelId, boolean mute) throws IOException { this.mute = mute; }
    public void _setPanorama(int channelId, boolean panorama) throws IOException { }
    public void _OnGesture(int type, int state, float x, float y) throws IOException { }
    public void native_p2p_control(int channelId, int command) {
        sdk.device.core.DeviceCommander.getInstance().turn(channelId, command);
    }
    public void native_p2p_hxst_control(int channelId, int command, byte[] data) {
        sdk.device.core.DeviceCommander.getInstance().hxstControl(channelId, command);
    }

    public void _CaptureScreen() throws IOException {
        boolean done = sdk.device.core.DeviceCommander.getInstance().capture();
        main.post(() -> { if (captureListener != null) captureListener.vCaptureResult(1, done); });
    }
}
