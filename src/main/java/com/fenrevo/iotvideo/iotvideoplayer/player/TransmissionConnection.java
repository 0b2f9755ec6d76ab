/*
 * Wraps an IoTVideoPlayer as a data-only connection behind the IIoTVideoPlayer interface. The
 * connection-related calls are forwarded unchanged to one player created per instance: listeners,
 * data source, prepare, play, stop, release, receive rate, volume, user data, credentials and the
 * connection check. Every method that touches rendering, codecs, recording, snapshots, mute, video
 * size, play state or definition throws IllegalStateException instead. Because the forwarded calls
 * add no checks of their own, any required call order and the handling of bad input come from
 * IoTVideoPlayer.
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
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoPlayer;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;

public class TransmissionConnection implements IIoTVideoPlayer {

    /**
     * Public, and set only in the constructor, so callers can reach the underlying player
     * directly, bypassing the exceptions this class throws.
     */
    public IoTVideoPlayer mIoTVideoPlayer;

    /**
     * Each connection owns its own player, and every forwarding method shares that single
     * instance.
     */
    public TransmissionConnection() {
        mIoTVideoPlayer = new IoTVideoPlayer();
    }

    @Override
    public void setVideoView(IoTVideoView IoTVideoView) {
        // Like every media method here, this throws rather than doing nothing. A caller holding
        // only an IIoTVideoPlayer must know it has this implementation before calling it.
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setErrorListener(IErrorListener errorListener) {
        mIoTVideoPlayer.setErrorListener(errorListener);
    }

    @Override
    public void setStatusListener(IStatusListener statusListener) {
        mIoTVideoPlayer.setStatusListener(statusListener);
    }

    public void setDataResource(String url) {
        // setDataResource(url) behaves like setDataResource(url, 3, new PlayerUserData(0, 0L,
        // 0L)). It builds a fresh user-data object on each call, so no instance is shared between
        // calls.
        setDataResource(url, 3, new PlayerUserData(0, 0L, 0L));
    }

    @Override
    public void setDataResource(String url, int timeout, PlayerUserData userData) {
        // Nothing is checked here; a null url or an unusual timeout reaches the player as given.
        mIoTVideoPlayer.setDataResource(url, timeout, userData);
    }

    @Override
    public void setPreparedListener(IPreparedListener preparedListener) {
        mIoTVideoPlayer.setPreparedListener(preparedListener);
    }

    @Override
    public boolean startRecord(String dirPath, String fileName, IRecordListener recordListener) {
        throw new IllegalStateException("TransmissionConnection not support media");

    }

    @Override
    public void stopRecord() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void snapShot(String dirPath, ISnapShotListener snapShotListener) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void play() {
        // isPlaying and getPlayState both throw, so progress after play can only be followed
        // through the status, prepared and error listeners.
        mIoTVideoPlayer.play();
    }

    @Override
    public void stop() {
        mIoTVideoPlayer.stop();
    }

    @Override
    public void prepare() {
        mIoTVideoPlayer.prepare();
    }

    @Override
    public boolean isPlaying() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void release() {
        // The field is not cleared after release, so later forwarding calls still reach the same
        // released player.
        mIoTVideoPlayer.release();
    }

    @Override
    public void setAudioDecoder(IAudioDecoder audioDecoder) {
        throw new IllegalStateException("TransmissionConnection not support media");

    }

    @Override
    public void setAudioEncoder(IAudioEncoder audioEncoder) {
        throw new IllegalStateException("TransmissionConnection not support media");

    }

    @Override
    public void setVideoDecoder(IVideoDecoder videoDecoder) {
        throw new IllegalStateException("TransmissionConnection not support media");

    }

    @Override
    public void setTimeListener(ITimeListener timeListener) {
        throw new IllegalStateException("TransmissionConnection not support media");

    }

    @Override
    public void setVideoEncoder(IVideoEncoder videoEncoder) {
        throw new IllegalStateException("TransmissionConnection not support media");

    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        throw new IllegalStateException("TransmissionConnection not support media");

    }

    @Override
    public void setSurface(Surface surface) {
        throw new IllegalStateException("TransmissionConnection not support media");

    }

    @Override
    public int getVideoWidth() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public int getVideoHeight() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void mute(boolean mute) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public boolean isMute() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public boolean isRecording() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public int getAvBytesPerSec() {
        // The receive rate is forwarded even though media is unsupported, so a data-only
        // connection can still report its traffic.
        return mIoTVideoPlayer.getAvBytesPerSec();
    }

    @Override
    public void setAvReceiveRateListener(AvReceiveRateListener avReceiveRateListener) {
        mIoTVideoPlayer.setAvReceiveRateListener(avReceiveRateListener);
    }

    @Override
    public int getPlayState() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setPlayerVolume(float volume) {
        // Volume is forwarded while mute and isMute throw, so volume is the only audio control
        // this class passes through.
        mIoTVideoPlayer.setPlayerVolume(volume);
    }

    @Override
    public void setUserDataListener(IUserDataListener userDataListener) {
        mIoTVideoPlayer.setUserDataListener(userDataListener);
    }

    @Override
    public int sendUserData(byte[] data) {
        // The player's result is returned unchanged; the array is handed over without being copied
        // or checked here.
        return mIoTVideoPlayer.sendUserData(data);
    }

    @Override
    public void updateAccessIdAndToken(long accessId, String accessToken) {
        // Allows the credentials to be refreshed on the live player without rebuilding the
        // connection.
        mIoTVideoPlayer.updateAccessIdAndToken(accessId, accessToken);
    }

    @Override
    public boolean isConnectedDevice() {
        // This is the supported way to learn whether the device link is up, since the play-state
        // queries throw.
        return mIoTVideoPlayer.isConnectedDevice();
    }

    @Override
    public void changeDefinition(byte definition) {
        // This throws even though a definition change is sent to the device, because it is grouped
        // with the media controls.
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setAudioRender(IAudioRender audioRender) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setVideoRender(IVideoRender videoRender) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

}
