/*
 * Extends the monitor player with upstream camera video. A capture object, held in a static field
 * and so shared by all instances, is made on demand and given the inherited sender, which passes
 * frames to the native player. Connection setup forwards with softDecode fixed at 1 and a
 * PlayerUserData carrying mode and data type. Stopping closes the camera before the parent stops
 * talk and playback.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.content.Context;
import android.view.TextureView;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.iotvideoplayer.capture.IVideoCapture;
import com.fenrevo.iotvideo.iotvideoplayer.capture.VideoCapture;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

/**
 * 连接设备，并支持音视频下行和上行的播放器类
 */
public class LivePlayer extends MonitorPlayer {
    public static final String TAG = "LivePlayer";

    public static IVideoCapture mVideoCapture;

    public LivePlayer() {
    }

    public LivePlayer(AVHeader header) {
        super(header);
    }

    /** @noinspection SameParameterValue*/
    @Override
    public void setDataResource(String url, int connectMode) {
        // Supplies data type 0, so this takes the three-argument path instead of the parent's user
        // data that holds only the connect mode.
        setDataResource(url, connectMode, (short) 0);
    }

    /**
     * @noinspection SameParameterValue
     */
    @Override
    public void setDataResource(String url, int connectMode, short dataType) {
        setDataResource(url, 1, new PlayerUserData(connectMode, dataType));
    }

    public boolean isCameraOpen() {
        if (mVideoCapture == null) {
            return false;
        }
        return mVideoCapture.isCameraOpen();
    }

    public void openCameraAndPreview(Context context, TextureView textureView, String codecDir) {
        // On an unsupported ABI this returns silently and no capture object is made.
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }

        if (mVideoCapture == null) {
            mVideoCapture = new VideoCapture(codecDir);
        }
        // The sender is attached before the camera opens, and the native side is told afterwards.
        mVideoCapture.addAVSender(mAVSender);
        mVideoCapture.openCamera(context, textureView);

        mIoTVideoPlayer.nativeOpenCamera();
    }

    public void closeCamera() {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }

        if (mVideoCapture == null) {
            return;
        }
        // Detaches the sender and notifies native code; the capture object is kept for a later
        // open.
        mVideoCapture.removeAVSender(mAVSender);
        mIoTVideoPlayer.nativeCloseCamera();
    }

    public void startPreview(TextureView textureView) {
        if (mVideoCapture == null) {
            return;
        }

        mVideoCapture.startPreview(textureView);
    }

    public void stopPreview() {
        if (mVideoCapture == null) {
            return;
        }

        mVideoCapture.stopPreview();
    }

    public void switchCamera(Context context) {
        if (mVideoCapture == null) {
            return;
        }

        mVideoCapture.switchCamera(context);
    }

    @Override
    public void release() {
        // The field is static, so this clears the capture for every LivePlayer, not just this one.
        if (mVideoCapture != null) {
            mVideoCapture.release();
            mVideoCapture = null;
        }

        super.release();
    }

    @Override
    public void stop() {
        // Camera teardown runs first, then the parent's stop handles talk and the player.
        if (isCameraOpen()) {
            stopPreview();
            closeCamera();
        }

        super.stop();
    }
}
