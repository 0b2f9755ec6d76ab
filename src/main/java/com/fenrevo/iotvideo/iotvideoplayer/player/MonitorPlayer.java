/*
 * Front end for a device monitoring session: nearly every call forwards to one IoTVideoPlayer
 * built in the constructor, which handles connection, rendering, recording, snapshots and user
 * data. The class adds talk-back: startTalk checks ABI support and playback, notifies the device,
 * then attaches the shared audio capture to the anonymous sender, whose callbacks push captured
 * frames into the native player. The capture header from the constructor describes that upstream
 * data and is handed to native code once. Audio capture is static, so one object serves all
 * players and release on any of them clears it.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.fenrevo.iotvideo.IPropertySettingListener;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.iotvideoplayer.AECManager;
import com.fenrevo.iotvideo.iotvideoplayer.AvReceiveRateListener;
import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.IConnectDevStateListener;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;
import com.fenrevo.iotvideo.iotvideoplayer.IPreparedListener;
import com.fenrevo.iotvideo.iotvideoplayer.IRecordListener;
import com.fenrevo.iotvideo.iotvideoplayer.ISnapShotListener;
import com.fenrevo.iotvideo.iotvideoplayer.IStatusListener;
import com.fenrevo.iotvideo.iotvideoplayer.ITimeListener;
import com.fenrevo.iotvideo.iotvideoplayer.IUserDataListener;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoRender;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoPlayer;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.capture.AudioCapture;
import com.fenrevo.iotvideo.iotvideoplayer.capture.IAVSender;
import com.fenrevo.iotvideo.iotvideoplayer.capture.IAudioCapture;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.webrtc.WebRtcAgcControl;
import com.fenrevo.iotvideo.messagemgr.IMonitorInnerUserDataLister;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

/**
 * 连接设备，支持音视频下行及对讲的播放器类
 */
public class MonitorPlayer implements IIoTVideoPlayer {
    public static final String TAG = "MonitorPlayer";
    /**
     * Static: made lazily by startTalk and shared by every MonitorPlayer and subclass; null means
     * none has been made or it was released.
     */
    public static IAudioCapture mAudioCapture;

    public IoTVideoPlayer mIoTVideoPlayer;
    /**
     * Describes upstream captured data; filled in the constructor and returned by the sender's
     * getAVHeader.
     */
    public AVHeader mAVCaptureHeader = new AVHeader();
    /**
     * Read only when startTalk first creates the capture, so a later change has no effect on an
     * existing capture.
     */
    public int mAudioSource = MediaRecorder.AudioSource.MIC;

    /**
     * Sink handed to audio and video capture; each frame is dropped on an unsupported ABI,
     * otherwise passed to the native player.
     */
    public IAVSender mAVSender = new IAVSender() {
        @Override
        public AVHeader getAVHeader() {
            return mAVCaptureHeader;
        }

        @Override
        public void sendAudioData(AVData avData) {
            if (!IoTVideoSdk.isSupportedCurrentAbi()){
                return;
            }
            mIoTVideoPlayer.nativeSendAudioData(avData);
        }

        @Override
        public void sendVideoData(AVData avData) {
            // Logging comes before the ABI check, so every frame is logged even when it is then
            // dropped.
            LogUtils.i(TAG, "sendVideoData " + avData.size);
            if (!IoTVideoSdk.isSupportedCurrentAbi()){
                return;
            }
            mIoTVideoPlayer.nativeSendVideoData(avData);
        }
    };

    /**
     * 构造函数
     */
    public MonitorPlayer() {
        // Passes null so the default capture header below is used.
        this(null);
    }

    /**
     * 构造函数
     *
     * @param avHeader 采集数据描述信息
     */
    public MonitorPlayer(AVHeader avHeader) {
        mIoTVideoPlayer = new IoTVideoPlayer();

        // Default header: sample rate 8000, 1024 samples per frame, width 240, height 320, frame
        // rate 15; the type, mode, bit-width and option values are set as given.
        if (avHeader == null) {
            mAVCaptureHeader.setInteger("audio-type", 4);
            mAVCaptureHeader.setInteger("audio-mode", 0);
            mAVCaptureHeader.setInteger("audio-bit-width", 1);
            mAVCaptureHeader.setInteger("audio-sample-rate", 8000);
            mAVCaptureHeader.setInteger("audio-sample-num-perframe", 1024);
            mAVCaptureHeader.setInteger("audio-codec-option", 2);

            mAVCaptureHeader.setInteger("video-type", 0);
            mAVCaptureHeader.setInteger("width", 240);
            mAVCaptureHeader.setInteger("height", 320);
            mAVCaptureHeader.setInteger("frame-rate", 15);
        } else {
            // The caller's header is applied to the object this player already owns, so the sender
            // keeps returning that same object.
            mAVCaptureHeader.copy(avHeader);
        }

        // The header is filled on any ABI, but only a supported one passes it to native code.
        if (!IoTVideoSdk.isSupportedCurrentAbi()){
            return;
        }
        mIoTVideoPlayer.nativeSetCaptureHeader(mAVCaptureHeader);
    }

    public void setDataResource(String url) {
        // Default connect mode is 2; every overload ends in the four-argument form with softDecode
        // fixed at 1.
        setDataResource(url, 2);
    }

    /**
     * @noinspection SameParameterValue
     */
    public void setDataResource(String url, int connectMode) {
        // User data here carries only the connect mode; the next overload adds a data type.
        setDataResource(url, 1, new PlayerUserData(connectMode));
    }

    /**
     * @noinspection SameParameterValue
     */
    public void setDataResource(String url, int connectMode, short dataType) {
        setDataResource(url, 1, new PlayerUserData(connectMode, dataType));
    }

    /**
     * @noinspection SameParameterValue
     */
    @Override
    public void setDataResource(String url, int softDecode, PlayerUserData userData) {
        mIoTVideoPlayer.setDataResource(url, softDecode, userData);
    }

    public void setConnectDevStateListener(IConnectDevStateListener connectDevStateListener) {
        mIoTVideoPlayer.setConnectDevStateListener(connectDevStateListener);
    }

    @Override
    public void updateAccessIdAndToken(long accessid, String accesstoken) {
        mIoTVideoPlayer.updateAccessIdAndToken(accessid, accesstoken);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mIoTVideoPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void setSurface(Surface surface) {
        mIoTVideoPlayer.setSurface(surface);
    }

    @Override
    public void setVideoView(IoTVideoView videoView) {
        mIoTVideoPlayer.setVideoView(videoView);
    }

    @Override
    public void setVideoRender(IVideoRender videoRender) {
        mIoTVideoPlayer.setVideoRender(videoRender);
    }

    @Override
    public void setAudioRender(IAudioRender audioRender) {
        mIoTVideoPlayer.setAudioRender(audioRender);
    }

    @Override
    public void setVideoEncoder(IVideoEncoder videoEncoder) {
        mIoTVideoPlayer.setVideoEncoder(videoEncoder);
    }

    @Override
    public void setAudioEncoder(IAudioEncoder audioEncoder) {
        mIoTVideoPlayer.setAudioEncoder(audioEncoder);
    }

    @Override
    public void setVideoDecoder(IVideoDecoder videoDecoder) {
        mIoTVideoPlayer.setVideoDecoder(videoDecoder);
    }

    @Override
    public void setAudioDecoder(IAudioDecoder audioDecoder) {
        mIoTVideoPlayer.setAudioDecoder(audioDecoder);
    }

    @Override
    public void setAvReceiveRateListener(AvReceiveRateListener avReceiveRateListener) {
        mIoTVideoPlayer.setAvReceiveRateListener(avReceiveRateListener);
    }

    @Override
    public void setPlayerVolume(float volume) {
        mIoTVideoPlayer.setPlayerVolume(volume);
    }

    public void setMonitorInnerUserDataLister(IMonitorInnerUserDataLister monitorInnerUserDataLister) {
        mIoTVideoPlayer.setMonitorInnerUserDataLister(monitorInnerUserDataLister);
    }

    @Override
    public void prepare() {
        LogUtils.i(TAG, "MonitorPlayer:prepare");
        mIoTVideoPlayer.prepare();
    }

    @Override
    public void play() {
        LogUtils.i(TAG, "MonitorPlayer:play");
        mIoTVideoPlayer.play();
    }

    @Override
    public void stop() {
        LogUtils.i(TAG, "MonitorPlayer:stop");
        // Talk stops first, with no listener, so the sender is detached and native talk ended
        // before the player stops.
        if (isTalking()) {
            stopTalk(null);
        }

        mIoTVideoPlayer.stop();
    }

    @Override
    public int getAvBytesPerSec() {
        return mIoTVideoPlayer.getAvBytesPerSec();
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "MonitorPlayer:release");
        // Releasing and nulling the shared capture ends it for every other player instance too.
        if (mAudioCapture != null) {
            mAudioCapture.release();
            mAudioCapture = null;
        }

        mIoTVideoPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return mIoTVideoPlayer.isPlaying();
    }

    @Override
    public int getPlayState() {
        return mIoTVideoPlayer.getPlayState();
    }

    @Override
    public int getVideoWidth() {
        return mIoTVideoPlayer.getVideoWidth();
    }

    @Override
    public void mute(boolean mute) {
        mIoTVideoPlayer.mute(mute);
    }

    @Override
    public boolean isMute() {
        return mIoTVideoPlayer.isMute();
    }

    @Override
    public int getVideoHeight() {
        return mIoTVideoPlayer.getVideoHeight();
    }

    @Override
    public int sendUserData(byte[] userDataBytes) {
        return mIoTVideoPlayer.sendUserData(userDataBytes);
    }

    @Override
    public void setUserDataListener(IUserDataListener userDataListener) {
        mIoTVideoPlayer.setUserDataListener(userDataListener);
    }

    @Override
    public void setStatusListener(IStatusListener statusListener) {
        mIoTVideoPlayer.setStatusListener(statusListener);
    }

    @Override
    public void setErrorListener(IErrorListener errorListener) {
        mIoTVideoPlayer.setErrorListener(errorListener);
    }

    @Override
    public void setPreparedListener(IPreparedListener preparedListener) {
        mIoTVideoPlayer.setPreparedListener(preparedListener);
    }

    @Override
    public void setTimeListener(ITimeListener timeListener) {
        mIoTVideoPlayer.setTimeListener(timeListener);
    }

    /**
     * @noinspection SameParameterValue
     */
    @Override
    public boolean startRecord(String storagePath, String fileName, IRecordListener recordListener) {
        // Returns the underlying player's success flag; path and file name pass through unchanged.
        return mIoTVideoPlayer.startRecord(storagePath, fileName, recordListener);
    }

    @Override
    public void stopRecord() {
        mIoTVideoPlayer.stopRecord();
    }

    @Override
    public boolean isRecording() {
        return mIoTVideoPlayer.isRecording();
    }

    @Override
    public boolean isConnectedDevice() {
        return mIoTVideoPlayer.isConnectedDevice();
    }

    @Override
    public void snapShot(String fileDir, ISnapShotListener listener){
        mIoTVideoPlayer.snapShot(fileDir, listener);
    }

    @Override
    @Deprecated
    public void changeDefinition(byte definition) {
        // Deprecated form with no result callback; the overload below reports through an
        // IResultListener.
        mIoTVideoPlayer.changeDefinition(definition);
    }

    public void changeDefinition(byte definition, IResultListener<Boolean> listener) {
        mIoTVideoPlayer.changeDefinition(definition, listener);
    }

    public boolean isTalking() {
        // Talk state comes from the shared capture's recording flag, not from per-player state.
        if (mAudioCapture == null) {
            return false;
        }

        return mAudioCapture.isRecording();
    }

    public void setAudioSource(int audioSource) {
        this.mAudioSource = audioSource;
    }

    public void startTalk(IPropertySettingListener listener) {
        // On an unsupported ABI the listener gets code 22073 and nothing else happens.
        if (!IoTVideoSdk.isSupportedCurrentAbi()){
            if (listener != null) {
                listener.onResult(22073, null);
            }
            return;
        }

        // Talk requires active playback; otherwise code 22074 is reported and the device is not
        // notified.
        if (isPlaying() == false) {
            LogUtils.e(TAG, "startTalk Player is not playing");
            if (listener != null) {
                listener.onResult(22074, null);
            }
            return;
        }

        // The listener is passed on with this device notification; the capture steps below report
        // nothing to it.
        mIoTVideoPlayer.notifyDevAppTalkStatus(true, listener);

        // Capture is made once, with the audio source set at that moment, and reused by later
        // talks.
        if (mAudioCapture == null) {
            mAudioCapture = new AudioCapture(mAudioSource);
        }

        // The sender is attached before capture starts, then native talk is switched on.
        mAudioCapture.addAVSender(mAVSender);
        mAudioCapture.start();

        mIoTVideoPlayer.nativeStartTalk();
    }

    public void stopTalk(IPropertySettingListener listener) {
        if (!IoTVideoSdk.isSupportedCurrentAbi()){
            if (listener != null) {
                listener.onResult(22073, null);
            }
            return;
        }

        // The device is notified before the capture check, so even with no capture the
        // notification goes out and code 22075 is then reported.
        mIoTVideoPlayer.notifyDevAppTalkStatus(false, listener);

         if (mAudioCapture == null) {
             if (listener != null) {
                 listener.onResult(22075, null);
             }
             return;
         }

        // Detaches this player's sender and ends native talk; the capture object is kept for the
        // next startTalk.
        mAudioCapture.removeAVSender(mAVSender);

        mIoTVideoPlayer.nativeStopTalk();
    }

    /**
     * 设置音频采集回声消除开关
     *
     * @param isOpen 是否开启回声消除，true = 开启回声消除，false = 关闭回声消除
     * @param context 上下文
     */
    public void setAecSwitch(boolean isOpen, Context context) {
        LogUtils.i(TAG, "setAecSwitch, isOpenAec:" + isOpen + "; context == null:" + (context == null));
        // A null context is ignored, leaving the echo cancellation setting unchanged.
        if (context == null) {
            return;
        }
        // The setting goes to the AECManager singleton, so it reaches beyond this player.
        AECManager.getInstance().setAecSwitch(isOpen, context);
    }

    /**
     * 设置音频采集麦克风音量自动增益
     *
     * @param isOpen 是否开启自动增益，true = 开启自动增益，false = 关闭自动增益
     * @param talkAudioGainDb 提升的音量分贝数
     */
    public void setTalkAgcSwitch(boolean isOpen, int talkAudioGainDb) {
        LogUtils.i(TAG, "setTalkAgcSwitch, isOpenAgc:" + isOpen + "; talkAudioGainDb:" + talkAudioGainDb);
        // Writes static fields on WebRtcAgcControl, so the gain setting applies to all players,
        // and the dB value is stored without a range check.
        WebRtcAgcControl.isOpenAgc = isOpen;
        WebRtcAgcControl.audioGainDB = talkAudioGainDb;
    }
}
