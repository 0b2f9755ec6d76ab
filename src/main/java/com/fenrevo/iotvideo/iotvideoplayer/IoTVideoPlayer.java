/*
 * Runs a connection-and-playback state machine on top of IoTCameraSim, with all timed work posted
 * to one main-looper Handler. prepare() posts mConnectRunnable after CONNECT_DELAY. On success
 * that runnable marks the player connected and READY, and starts the stream if play() asked for it
 * earlier. startStream() moves to LOADING and posts mFirstFrameRunnable after FRAME_DELAY; that
 * runnable draws a frame, enters PLAY and starts mTickRunnable, which reposts itself every TICK
 * while the state stays PLAY. stopStream() cancels all three runnables and any pending play
 * request, and stop, pause, seekTo and setDataResource rely on it. mState, mConnected and
 * mPlayWhenReady are shared by all these paths, and setState reports only real changes.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.fenrevo.iotvideo.IPropertySettingListener;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.player.IIoTVideoPlayer;
import com.fenrevo.iotvideo.iotvideoplayer.player.PlayerUserData;
import com.fenrevo.iotvideo.messagemgr.IFileDownloadInnerDataListener;
import com.fenrevo.iotvideo.messagemgr.IMonitorInnerUserDataLister;
import com.fenrevo.iotvideo.messagemgr.IPlaybackInnerUserDataLister;
import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The player engine: connects to the device named by the url, receives its stream and shows it,
 * and carries talk, user data, record and snapshot. States go idle, initialized, preparing, ready,
 * loading, play (and pause, seeking) to stop; listeners are called on the main thread.
 */
public class IoTVideoPlayer implements IIoTVideoPlayer {
    public static final String TAG = "IoTVideoPlayer";
    /**
     * These values are what getPlayState returns and what the status listener receives; setState
     * only compares them for equality.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_LOADING = 4;
    public static final int STATE_PLAY = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_STOP = 7;
    public static final int STATE_SEEKING = 8;
    /** Connect and first-frame delays, and the frame tick, in milliseconds. */
    public static final long CONNECT_DELAY = 300;
    public static final long FRAME_DELAY = 300;
    public static final long TICK = 1000;

    /**
     * Every delayed runnable and posted callback goes through this Handler, so removeCallbacks on
     * it is what cancels pending connect, first-frame and tick work.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public String mUrl;
    public int mParam;
    public PlayerUserData mUserData;
    public int mState = STATE_IDLE;
    public boolean mConnected;
    /**
     * Set by play() when the stream cannot start yet; the connect runnable consumes it once, and a
     * failed connect or stopStream clears it.
     */
    public boolean mPlayWhenReady;
    /**
     * Play position in milliseconds: wall-clock time when live, or advanced by TICK * mSpeed per
     * tick in playback, so speed 2 moves it 2000 ms each tick.
     */
    public long mPlayTime;
    public int mSpeed = 1;
    public boolean mMute;
    public float mVolume = 1f;
    /**
     * Passed to IoTCameraSim for frame size, byte rate, snapshot and record data; it changes only
     * when changeDefinition gets 0 back.
     */
    public byte mDefinition;
    public IoTVideoView mVideoView;
    public Surface mSurface;
    public IStatusListener mStatusListener;
    public IErrorListener mErrorListener;
    public IPreparedListener mPreparedListener;
    public ITimeListener mTimeListener;
    public IUserDataListener mUserDataListener;
    public IConnectDevStateListener mConnectDevStateListener;
    public AvReceiveRateListener mAvReceiveRateListener;
    public IMonitorInnerUserDataLister mMonitorInnerUserDataLister;
    public IPlaybackInnerUserDataLister mPlaybackInnerUserDataLister;
    public IFileDownloadInnerDataListener mFileDownloadInnerDataListener;
    public IVideoRender mVideoRender;
    public IAudioRender mAudioRender;
    public IVideoDecoder mVideoDecoder;
    public IAudioDecoder mAudioDecoder;
    public IVideoEncoder mVideoEncoder;
    public IAudioEncoder mAudioEncoder;
    public AVHeader mCaptureHeader;
    public File mRecordFile;
    public IRecordListener mRecordListener;
    /**
     * Wall-clock start of the current recording, used for the tick's duration and for the length
     * passed when the file is written.
     */
    public long mRecordStart;

    @Override
    public void setDataResource(String url, int param, PlayerUserData userData) {
        LogUtils.i(TAG, "setDataResource " + url + ", " + userData);
        // Preparing, ready, loading, play, pause and seeking may have runnables pending, so they
        // are cancelled before the source changes.
        if (mState != STATE_IDLE && mState != STATE_STOP && mState != STATE_INITIALIZED) {
            stopStream();
        }
        // Only a different url drops the connection; the same url keeps it, which is why play()
        // accepts INITIALIZED while connected.
        if (mConnected && !mUrl.equals(url)) {
            stop();
        }
        mUrl = url;
        mParam = param;
        mUserData = userData;
        // A positive playTime means playback from that position; otherwise it is live from now.
        // The tick applies the same test to decide how to advance.
        mPlayTime = userData != null && userData.playTime > 0 ? userData.playTime : System.currentTimeMillis();
        setState(STATE_INITIALIZED);
    }

    @Override
    public void updateAccessIdAndToken(long accessId, String accessToken) {
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mSurface = surfaceHolder == null ? null : surfaceHolder.getSurface();
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    @Override
    public void setVideoView(IoTVideoView videoView) {
        mVideoView = videoView;
    }

    @Override
    public void setVideoRender(IVideoRender videoRender) {
        mVideoRender = videoRender;
    }

    @Override
    public void setAudioRender(IAudioRender audioRender) {
        mAudioRender = audioRender;
    }

    @Override
    public void setVideoEncoder(IVideoEncoder videoEncoder) {
        mVideoEncoder = videoEncoder;
    }

    @Override
    public void setAudioEncoder(IAudioEncoder audioEncoder) {
        mAudioEncoder = audioEncoder;
    }

    @Override
    public void setVideoDecoder(IVideoDecoder videoDecoder) {
        mVideoDecoder = videoDecoder;
    }

    @Override
    public void setAudioDecoder(IAudioDecoder audioDecoder) {
        mAudioDecoder = audioDecoder;
    }

    @Override
    public void setAvReceiveRateListener(AvReceiveRateListener avReceiveRateListener) {
        mAvReceiveRateListener = avReceiveRateListener;
    }

    @Override
    public void setPlayerVolume(float volume) {
        mVolume = volume;
    }

    public void setConnectDevStateListener(IConnectDevStateListener connectDevStateListener) {
        mConnectDevStateListener = connectDevStateListener;
    }

    public void setMonitorInnerUserDataLister(IMonitorInnerUserDataLister lister) {
        mMonitorInnerUserDataLister = lister;
    }

    public void setPlaybackInnerUserDataLister(IPlaybackInnerUserDataLister lister) {
        mPlaybackInnerUserDataLister = lister;
    }

    public void setFileDownloadInnerDataListener(IFileDownloadInnerDataListener listener) {
        mFileDownloadInnerDataListener = listener;
    }

    /**
     * Connects to the device; ready (and prepared listener) on success, stop and the error code
     * on failure.
     */
    @Override
    public void prepare() {
        // Without a url nothing is scheduled and the state is left as it was.
        if (mUrl == null) {
            LogUtils.e(TAG, "prepare without data resource");
            return;
        }
        setState(STATE_PREPARING);
        // Removing before posting keeps at most one connect pending, so a second prepare restarts
        // the delay instead of connecting twice.
        mHandler.removeCallbacks(mConnectRunnable);
        mHandler.postDelayed(mConnectRunnable, CONNECT_DELAY);
    }

    public Runnable mConnectRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread after the delay; connectMode 0 is used without user data. A
            // return of 0 is success, and any other value is the error code passed to the error
            // listener.
            int error = IoTCameraSim.connect(mUrl, mUserData == null ? 0 : mUserData.connectMode);
            if (mConnectDevStateListener != null) {
                // The listener gets 1 for connected and 0 for failed.
                mConnectDevStateListener.onStatus(error == 0 ? 1 : 0);
            }
            if (error != 0) {
                LogUtils.e(TAG, "connect " + mUrl + " error " + error);
                mConnected = false;
                mPlayWhenReady = false;
                setState(STATE_STOP);
                if (mErrorListener != null) {
                    mErrorListener.onError(error);
                }
                return;
            }
            mConnected = true;
            setState(STATE_READY);
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared();
            }
            if (mMonitorInnerUserDataLister != null) {
                mMonitorInnerUserDataLister.onViewerNumberChanged((byte) 1);
            }
            // Honours a play() that arrived while connecting, and clears the flag so it fires only
            // once.
            if (mPlayWhenReady) {
                mPlayWhenReady = false;
                startStream();
            }
        }
    };

    @Override
    public void play() {
        // Already starting or playing: returning here keeps repeated calls from restarting the
        // first-frame delay.
        if (mState == STATE_PLAY || mState == STATE_LOADING) {
            return;
        }
        // Any other case, such as not connected or STOP, records the request; prepare is skipped
        // while a connect is already pending.
        if (mConnected && (mState == STATE_READY || mState == STATE_PAUSE || mState == STATE_INITIALIZED)) {
            startStream();
        } else {
            mPlayWhenReady = true;
            if (mState != STATE_PREPARING) {
                prepare();
            }
        }
    }

    public void startStream() {
        setState(STATE_LOADING);
        // Cancels a running tick, so the one restarted by mFirstFrameRunnable is the only loop.
        mHandler.removeCallbacks(mTickRunnable);
        mHandler.postDelayed(mFirstFrameRunnable, FRAME_DELAY);
    }

    public Runnable mFirstFrameRunnable = new Runnable() {
        @Override
        public void run() {
            showFrame();
            setState(STATE_PLAY);
            if (mPlaybackInnerUserDataLister != null) {
                mPlaybackInnerUserDataLister.onPlayFileStart(mPlayTime);
            }
            // Runs the first tick at once; it then reposts itself every TICK.
            mTickRunnable.run();
        }
    };

    public Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once the state leaves PLAY.
            if (mState != STATE_PLAY) {
                return;
            }
            // Same rule as setDataResource: no user data or a playTime of 0 or less means live.
            boolean live = mUserData == null || mUserData.playTime <= 0;
            mPlayTime = live ? System.currentTimeMillis() : mPlayTime + TICK * mSpeed;
            if (mTimeListener != null) {
                mTimeListener.onTime(mPlayTime);
            }
            if (mAvReceiveRateListener != null) {
                mAvReceiveRateListener.onAvReceiveRate(getAvBytesPerSec());
            }
            if (mRecordListener != null) {
                // Elapsed recording time is passed as both arguments.
                long duration = System.currentTimeMillis() - mRecordStart;
                mRecordListener.onPositionUpdated(duration, duration);
            }
            mHandler.postDelayed(this, TICK);
        }
    };

    public void showFrame() {
        // Width and height are 0 when not connected; size follows the current definition.
        Bitmap frame = IoTCameraSim.testPicture(mUrl, getVideoWidth(), getVideoHeight(), mDefinition);
        if (mVideoView != null) {
            mVideoView.showFrame(frame);
        }
    }

    public void stopStream() {
        // Cancels connecting as well as playing, so nothing restarts later; the state itself is
        // left for the caller to set.
        mHandler.removeCallbacks(mConnectRunnable);
        mHandler.removeCallbacks(mFirstFrameRunnable);
        mHandler.removeCallbacks(mTickRunnable);
        mPlayWhenReady = false;
    }

    @Override
    public void stop() {
        stopStream();
        // A running recording is written and reported before the connection is dropped.
        if (isRecording()) {
            stopRecord();
        }
        if (mConnected) {
            IoTCameraSim.disconnect(mUrl);
        }
        mConnected = false;
        // An idle player stays idle; any other state reports STOP.
        if (mState != STATE_IDLE) {
            setState(STATE_STOP);
        }
    }

    @Override
    public void release() {
        stop();
        // Set directly after stop(), so the status listener has seen STOP but gets no IDLE
        // callback.
        mState = STATE_IDLE;
        mVideoView = null;
        mStatusListener = null;
        mErrorListener = null;
        mPreparedListener = null;
        mTimeListener = null;
        mUserDataListener = null;
        mAvReceiveRateListener = null;
    }

    public void pause(IPropertySettingListener listener) {
        // Acts only from PLAY or LOADING, but the listener always gets 0.
        if (mState == STATE_PLAY || mState == STATE_LOADING) {
            stopStream();
            setState(STATE_PAUSE);
        }
        result(listener, 0);
    }

    public void resume(IPropertySettingListener listener) {
        // Needs both PAUSE and a live connection; the listener gets 0 either way.
        if (mState == STATE_PAUSE && mConnected) {
            startStream();
        }
        result(listener, 0);
    }

    /**
     * Moves the play position (milliseconds); the playback user data listener gets the outcome.
     */
    public void seekTo(long time, long fileStartTime) {
        // Writing playTime into the user data makes the tick treat a positive time as playback
        // from here.
        if (mUserData != null) {
            mUserData.fileStartTime = fileStartTime;
            mUserData.playTime = time;
        }
        mPlayTime = time;
        // Captured before the state changes. For example, from PLAY it goes to SEEKING, the
        // listener hears the result, then LOADING and PLAY again after FRAME_DELAY; from PAUSE
        // only the position moves.
        boolean playing = mState == STATE_PLAY || mState == STATE_LOADING;
        if (playing) {
            stopStream();
            setState(STATE_SEEKING);
        }
        if (mPlaybackInnerUserDataLister != null) {
            mPlaybackInnerUserDataLister.onSeekRet(mConnected, time);
        }
        if (playing && mConnected) {
            startStream();
        }
    }

    public void setPlaybackSpeed(int speed, IPropertySettingListener listener) {
        mSpeed = speed;
        result(listener, 0);
    }

    public void result(final IPropertySettingListener listener, final int code) {
        if (listener != null) {
            // Always posted, so the listener runs after the caller returns. Code 0 maps to
            // "success" and any other code to "failed".
            mHandler.post(() -> listener.onResult(code, code == 0 ? "success" : "failed"));
        }
    }

    @Override
    public int getAvBytesPerSec() {
        // The rate is non-zero only while in PLAY.
        return mState == STATE_PLAY ? IoTCameraSim.bytesPerSec(mDefinition) : 0;
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_PLAY;
    }

    @Override
    public int getPlayState() {
        return mState;
    }

    @Override
    public int getVideoWidth() {
        return mConnected ? IoTCameraSim.videoWidth(mDefinition) : 0;
    }

    @Override
    public int getVideoHeight() {
        return mConnected ? IoTCameraSim.videoHeight(mDefinition) : 0;
    }

    @Override
    public void mute(boolean mute) {
        mMute = mute;
    }

    @Override
    public boolean isMute() {
        return mMute;
    }

    /**
     * Sends user data to the connected device; 0 on success, else an error code.
     */
    @Override
    public int sendUserData(byte[] data) {
        // Returns -1 without contacting the device when not connected.
        if (!mConnected) {
            return -1;
        }
        byte[] reply = IoTCameraSim.sendUserData(mUrl, data);
        // The listener is checked again inside the post because release may clear it before the
        // post runs.
        if (reply != null && mUserDataListener != null) {
            mHandler.post(() -> {
                if (mUserDataListener != null) {
                    mUserDataListener.onReceive(reply);
                }
            });
        }
        return 0;
    }

    @Override
    public void setUserDataListener(IUserDataListener userDataListener) {
        mUserDataListener = userDataListener;
    }

    @Override
    public void setStatusListener(IStatusListener statusListener) {
        mStatusListener = statusListener;
    }

    @Override
    public void setErrorListener(IErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    @Override
    public void setPreparedListener(IPreparedListener preparedListener) {
        mPreparedListener = preparedListener;
    }

    @Override
    public void setTimeListener(ITimeListener timeListener) {
        mTimeListener = timeListener;
    }

    /**
     * Records the received stream to dirPath/fileName while playing.
     */
    @Override
    public boolean startRecord(String dirPath, String fileName, IRecordListener recordListener) {
        // Recording is allowed only while in PLAY and not already recording.
        if (!isPlaying() || isRecording()) {
            return false;
        }
        File dir = new File(dirPath);
        // Fails only when the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // A non-null mRecordFile is the recording flag; nothing is written until stopRecord.
        mRecordFile = new File(dir, fileName);
        mRecordListener = recordListener;
        mRecordStart = System.currentTimeMillis();
        if (recordListener != null) {
            recordListener.onStartRecord();
        }
        return true;
    }

    @Override
    public void stopRecord() {
        // Does nothing when not recording.
        if (mRecordFile == null) {
            return;
        }
        File file = mRecordFile;
        IRecordListener listener = mRecordListener;
        // The fields are cleared before writing, so isRecording is already false and a failed
        // write still ends the recording.
        mRecordFile = null;
        mRecordListener = null;
        int code = 0;
        try (FileOutputStream os = new FileOutputStream(file)) {
            // Passes the elapsed milliseconds since mRecordStart and the current definition, then
            // writes whatever bytes come back.
            os.write(IoTCameraSim.streamData(mUrl, System.currentTimeMillis() - mRecordStart, mDefinition));
        } catch (IOException e) {
            // On IOException the code becomes -1; the listener still gets the file path.
            code = -1;
        }
        if (listener != null) {
            listener.onResult(code, file.getAbsolutePath());
        }
    }

    @Override
    public boolean isRecording() {
        return mRecordFile != null;
    }

    @Override
    public boolean isConnectedDevice() {
        return mConnected;
    }

    /**
     * Saves the current picture as JPEG: to filePath itself when it names a .jpg/.png file,
     * otherwise into that folder.
     */
    @Override
    public void snapShot(String filePath, final ISnapShotListener listener) {
        // Stays -1 unless a picture is actually written.
        int code = -1;
        File file = new File(filePath);
        // A name ending in .jpg or .png is used as the file itself, and a .png name still gets
        // JPEG data. Any other path is treated as a folder, so "/x/shots" becomes
        // "/x/shots/<millis>.jpg".
        if (!filePath.endsWith(".jpg") && !filePath.endsWith(".png")) {
            file = new File(filePath, System.currentTimeMillis() + ".jpg");
        }
        // When not playing, nothing is written and the listener gets -1 with the computed path.
        if (isPlaying()) {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                // The result of mkdirs is not checked; a failure surfaces when the stream is
                // opened and gives -1.
                dir.mkdirs();
            }
            Bitmap frame = IoTCameraSim.testPicture(mUrl, getVideoWidth(), getVideoHeight(), mDefinition);
            try (FileOutputStream os = new FileOutputStream(file)) {
                // JPEG at quality 90; if compress returns false the code is -1.
                code = frame.compress(Bitmap.CompressFormat.JPEG, 90, os) ? 0 : -1;
            } catch (IOException e) {
                code = -1;
            }
        }
        final int result = code;
        final String path = file.getAbsolutePath();
        if (listener != null) {
            mHandler.post(() -> listener.onResult(result, path));
        }
    }

    @Override
    public void changeDefinition(byte definition) {
        changeDefinition(definition, null);
    }

    public void changeDefinition(final byte definition, final IResultListener<Boolean> listener) {
        // When not connected, the device is not called and the error is -1.
        final int error = mConnected ? IoTCameraSim.changeDefinition(mUrl, definition) : -1;
        if (error == 0) {
            mDefinition = definition;
            if (isPlaying()) {
                // Redraws at once so the frame shows the new size.
                showFrame();
            }
        }
        if (listener != null) {
            mHandler.post(() -> {
                if (error == 0) {
                    listener.onSuccess(true);
                } else {
                    listener.onError(error, "change definition failed");
                }
            });
        }
    }

    public void notifyDevAppTalkStatus(boolean talking, IPropertySettingListener listener) {
        // Reports 0 when connected and -1 otherwise.
        result(listener, mConnected ? 0 : -1);
    }

    public void nativeSetCaptureHeader(AVHeader header) {
        mCaptureHeader = header;
    }

    public void nativeOpenCamera() {
    }

    public void nativeCloseCamera() {
    }

    public void nativeStartTalk() {
    }

    public void nativeStopTalk() {
    }

    /** Uplink talk audio and video go to the device. */
    public void nativeSendAudioData(AVData avData) {
        // Only the payload size is handed on.
        IoTCameraSim.receiveAvData(mUrl, avData.size);
    }

    public void nativeSendVideoData(AVData avData) {
        IoTCameraSim.receiveAvData(mUrl, avData.size);
    }

    public void pauseFileDownload() {
        // Cancels stream work without changing the state.
        stopStream();
    }

    public void resumeFileDownload(long start, int width, IResultListener listener) {
        if (listener != null) {
            // Always reports an error with -1.
            listener.onError(-1, "no file download on this device");
        }
    }

    public void setState(int state) {
        // An unchanged state produces no callback.
        if (mState == state) {
            return;
        }
        mState = state;
        if (mStatusListener != null) {
            // Called directly on the main thread; from any other thread it is posted there.
            if (Looper.myLooper() == Looper.getMainLooper()) mStatusListener.onStatus(state);
            else mHandler.post(() -> mStatusListener.onStatus(state));
        }
    }
}
