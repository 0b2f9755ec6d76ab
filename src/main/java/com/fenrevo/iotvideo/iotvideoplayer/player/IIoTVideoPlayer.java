/*
 * Declares the contract of a device video player. It covers the data source and access
 * credentials, a display target (SurfaceHolder, Surface or IoTVideoView), and optional custom
 * renderers, encoders and decoders. It also covers listeners for status, errors, preparation,
 * time, user data and receive rate, and the prepare, play, stop and release controls. Beyond
 * playback it handles volume and mute, user data sent to the device, recording to a file,
 * snapshots and definition changes. Queries report play state, video size, byte rate and device
 * connection.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.fenrevo.iotvideo.iotvideoplayer.AvReceiveRateListener;
import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;
import com.fenrevo.iotvideo.iotvideoplayer.IPreparedListener;
import com.fenrevo.iotvideo.iotvideoplayer.IRecordListener;
import com.fenrevo.iotvideo.iotvideoplayer.ISnapShotListener;
import com.fenrevo.iotvideo.iotvideoplayer.IStatusListener;
import com.fenrevo.iotvideo.iotvideoplayer.ITimeListener;
import com.fenrevo.iotvideo.iotvideoplayer.IUserDataListener;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoRender;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;

/**
 * A player connected to a device: source, display, codecs, listeners, play control, record and
 * snapshot.
 */
public interface IIoTVideoPlayer {
    /**
     * PlaybackPlayer calls this with param 1 and a playback-mode PlayerUserData that carries the
     * file start and the play position.
     */
    void setDataResource(String url, int param, PlayerUserData userData);

    /**
     * The access id and token can be replaced here without setting the data source again.
     */
    void updateAccessIdAndToken(long accessId, String accessToken);

    void setDisplay(SurfaceHolder surfaceHolder);

    void setSurface(Surface surface);

    void setVideoView(IoTVideoView videoView);

    void setVideoRender(IVideoRender videoRender);

    void setAudioRender(IAudioRender audioRender);

    void setVideoEncoder(IVideoEncoder videoEncoder);

    void setAudioEncoder(IAudioEncoder audioEncoder);

    void setVideoDecoder(IVideoDecoder videoDecoder);

    void setAudioDecoder(IAudioDecoder audioDecoder);

    void setAvReceiveRateListener(AvReceiveRateListener avReceiveRateListener);

    void setPlayerVolume(float volume);

    void prepare();

    void play();

    void stop();

    void release();

    int getAvBytesPerSec();

    boolean isPlaying();

    int getPlayState();

    int getVideoWidth();

    int getVideoHeight();

    void mute(boolean mute);

    boolean isMute();

    int sendUserData(byte[] data);

    void setUserDataListener(IUserDataListener userDataListener);

    void setStatusListener(IStatusListener statusListener);

    void setErrorListener(IErrorListener errorListener);

    void setPreparedListener(IPreparedListener preparedListener);

    void setTimeListener(ITimeListener timeListener);

    boolean startRecord(String dirPath, String fileName, IRecordListener recordListener);

    void stopRecord();

    boolean isRecording();

    boolean isConnectedDevice();

    void snapShot(String dirPath, ISnapShotListener snapShotListener);

    void changeDefinition(byte definition);
}
