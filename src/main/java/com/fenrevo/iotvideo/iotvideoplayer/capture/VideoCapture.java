/*
 * Opens a Camera2 device on a background handler thread and feeds its frames into an AVC (H.264)
 * MediaCodec encoder through the encoder's input Surface, plus a TextureView surface while
 * previewing. Each encoded output buffer goes to every registered IAVSender and, when a file path
 * was given, to a MediaMuxer writing preview.mp4. mCameraStatus moves from CAMERA_CLOSED to
 * CAMERA_OPENED in the device callback, then to PREVIEWING or RECORDING, and the stop calls return
 * it to CAMERA_OPENED. A one-permit semaphore is taken in openCamera and released by the device
 * callback, so a close waits for an open in progress.
 */
package com.fenrevo.iotvideo.iotvideoplayer.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 相机视频采集，提供视频的采集与编码功能。
 */
public class VideoCapture implements IVideoCapture {
    public static final String TAG = "VideoCapture";
    /**
     * When true, startPreview adds the encoder input surface as a target, onConfigured starts the
     * codec, and encoded frames are handed to the senders.
     */
    public static final boolean SEND_CAMERA_DATA = true;
    /**
     * Gates every muxer step: adding the track, writing samples and stopping or releasing the
     * muxer.
     */
    public static final boolean SAVE_CAMERA_DATA = true;

    // mAVSenderList 用于编码输出的数据发送给全部的 AVSender
    public List<IAVSender> mAVSenderList = new ArrayList<>();

    // mCodec 编码相机输出到输入 Surface 的数据
    public MediaCodec mCodec;
    /**
     * Created on demand in prepareEncode and set to null in stopEncode, so each new encoder gets a
     * fresh callback instance.
     */
    public EncoderCallback mEncoderCallback;
    public MediaMuxer mMuxer; // 将录制数据保存到文件
    /**
     * Assigned in onOutputFormatChanged when the track is added, then used by every
     * writeSampleData call.
     */
    public int mTrackIndex;

    public enum CameraStatus {
        CAMERA_OPENED, // camera is opened
        RECORDING, // camera is recording
        PREVIEWING, // camera is previewing
        CAMERA_CLOSED, // close camera
    }

    public CameraStatus mCameraStatus = CameraStatus.CAMERA_CLOSED;
    /**
     * Index into CameraManager.getCameraIdList(), not a camera id string. switchCamera flips it
     * with 1 - id, so 0 becomes 1 and 1 becomes 0.
     */
    public int mCurrentCameraId = 0; // 相机 ID 列表中的下标
    public CameraDevice mCameraDevice;
    /**
     * Chosen in openCamera and read by prepareEncode for the encoder's width and height, so a
     * camera must have been opened before preview or recording starts.
     */
    public Size mVideoSize;
    public Handler mBackgroundHandler;
    public HandlerThread mBackgroundThread;
    public CaptureRequest.Builder mPreviewBuilder;
    public CameraCaptureSession mPreviewSession;
    public TextureView mTextureView;
    /**
     * The single permit is taken in openCamera and held until onOpened, onError or onDisconnected
     * returns it. closeCamera takes it around device.close().
     */
    public Semaphore mCameraOpenCloseLock = new Semaphore(1); // 保证相机的打开和关闭互斥

    public String mVideoFilePath; // 视频路径

    /**
     * openCamera registers this with a null handler, so these callbacks arrive on the looper of
     * the thread that called openCamera.
     */
    public CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            // If the camera is still marked open, closeCamera(false) acquires and returns the
            // permit itself while keeping the senders. Otherwise the permit still held from
            // openCamera is returned here.
            if (mCameraStatus != CameraStatus.CAMERA_CLOSED) {
                closeCamera(false);
            } else {
                mCameraOpenCloseLock.release();
            }
            // The device handed to the callback is closed directly, which also covers a disconnect
            // arriving before onOpened stored it in mCameraDevice.
            cameraDevice.close();
            mCameraDevice = null;
            mCameraStatus = CameraStatus.CAMERA_CLOSED;
            LogUtils.i(TAG, "camera is closed");
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            LogUtils.i(TAG, "camera error " + error);
            // Returns the permit so that a later open or close does not block on it.
            mCameraOpenCloseLock.release();
            cameraDevice.close();
            mCameraDevice = null;
            mCameraStatus = CameraStatus.CAMERA_CLOSED;
        }

        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            mCameraDevice = cameraDevice;
            mCameraStatus = CameraStatus.CAMERA_OPENED;
            LogUtils.i(TAG, "camera is opened");
            // The callback is posted to the calling thread's looper, so it runs after
            // openCamera(context, textureView) has stored mTextureView. A view supplied that way
            // starts preview as soon as the device opens.
            if (mTextureView != null) {
                startPreview(mTextureView);
            }
            // The permit is returned only after preview setup, so a concurrent closeCamera waits
            // until opening has fully finished.
            mCameraOpenCloseLock.release();
        }
    };

    public VideoCapture() {
    }

    public VideoCapture(String videoFilePath) {
        mVideoFilePath = videoFilePath;
    }

    @Override
    public void addAVSender(@NonNull IAVSender AVSender) {
        // The contains check uses equals, so registering the same sender twice leaves one entry.
        if (!mAVSenderList.contains(AVSender)) {
            mAVSenderList.add(AVSender);
        }
        LogUtils.i(TAG, "there is " + mAVSenderList.size() + " device videoing now");
    }

    @Override
    public void closeCamera() {
        // Passing true also clears the sender list once the camera is down.
        closeCamera(true);
    }

    @Override
    public int getAVSenderSize() {
        return mAVSenderList.size();
    }

    public String getVideoFilePath() {
        return mVideoFilePath;
    }

    @Override
    public boolean isCameraOpen() {
        // Tests the device reference rather than mCameraStatus. It is true from onOpened until the
        // device is closed.
        return mCameraDevice != null;
    }

    @Override
    public void openCamera(Context context) {
        if (mCameraStatus != CameraStatus.CAMERA_CLOSED) {
            return;
        }
        openCamera(context, mCurrentCameraId);
    }

    @Override
    public void openCamera(Context context, TextureView textureView) {
        if (mCameraStatus != CameraStatus.CAMERA_CLOSED) {
            return;
        }
        // The view is stored after the open request. The device callback only runs later on the
        // looper and then finds it.
        openCamera(context);
        mTextureView = textureView;
    }

    @Override
    public void release() {
        closeCamera();
    }

    @Override
    public void removeAVSender(@NonNull IAVSender AVSender) {
        mAVSenderList.remove(AVSender);
        // Removing the last sender closes the whole camera. This also happens if the list was
        // already empty and the sender was not present.
        if (mAVSenderList.size() == 0) {
            closeCamera();
        }
        LogUtils.i(TAG, "there is " + mAVSenderList.size() + " device videoing now");
    }

    @Override
    public void startPreview(TextureView textureView) {
        // Preview needs an opened device and a ready SurfaceTexture. An active recording is
        // stopped first, and a new encoder and muxer are built so that the same frames reach both
        // the screen and the encoder.
        if (this.mCameraDevice == null) {
            LogUtils.e(TAG, "startPreview error, mCameraDevice is not available");
            return;
        }
        if (!textureView.isAvailable()) {
            LogUtils.e(TAG, "startPreview error, surface is not available");
            return;
        }
        if (mCameraStatus == CameraStatus.RECORDING) {
            stopRecordingVideo();
        }
        prepareEncode();
        prepareMuxer();
        SurfaceTexture texture = textureView.getSurfaceTexture();
        // We configure the size of default buffer to be the size of camera preview we want.
        texture.setDefaultBufferSize(textureView.getWidth(), textureView.getHeight());
        try {
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        List<Surface> surfaces = new ArrayList<>();
        // Wraps the view's SurfaceTexture so the camera can render into it as a capture target.
        Surface previewSurface = new Surface(texture);
        surfaces.add(previewSurface);
        mPreviewBuilder.addTarget(previewSurface);
        if (SEND_CAMERA_DATA) {
            // The input surface is created after prepareEncode configured the codec and before the
            // codec starts in onConfigured, which is the order MediaCodec requires for surface
            // input.
            Surface recorderSurface = mCodec.createInputSurface();
            surfaces.add(recorderSurface);
            mPreviewBuilder.addTarget(recorderSurface);
        }
        openPreviewSession(surfaces);
        // The state changes at once, although the capture session is configured asynchronously on
        // the background thread.
        mCameraStatus = CameraStatus.PREVIEWING;
    }

    @Override
    public void startRecordingVideo() {
        // Recording targets only the encoder input surface with TEMPLATE_RECORD, so nothing is
        // drawn to the TextureView while it runs.
        if (mCameraStatus == CameraStatus.PREVIEWING) {
            stopPreview();
        }

        prepareEncode();
        prepareMuxer();
        try {
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            LogUtils.i(TAG, "preview builder is created");
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        Surface recorderSurface = mCodec.createInputSurface();
        mPreviewBuilder.addTarget(recorderSurface);
        openPreviewSession(Collections.singletonList(recorderSurface));
        mCameraStatus = CameraStatus.RECORDING;
    }

    @Override
    public void stopPreview() {
        if (mCameraStatus != CameraStatus.PREVIEWING) {
            return;
        }
        // The session is closed first so the camera stops feeding the input surface before the
        // codec is stopped and released, and the muxer is finalized last.
        closePreviewSession();
        stopEncode();
        stopMuxer();
        mCameraStatus = CameraStatus.CAMERA_OPENED;
    }

    @Override
    public void stopRecordingVideo() {
        if (mCameraStatus != CameraStatus.RECORDING) {
            return;
        }
        // Same teardown order as stopPreview: session, then encoder, then muxer.
        closePreviewSession();
        stopEncode();
        stopMuxer();
        mCameraStatus = CameraStatus.CAMERA_OPENED;
    }

    @Override
    public void switchCamera(Context context) {
        if (mCameraStatus == CameraStatus.CAMERA_CLOSED) {
            return;
        }
        // Passing false keeps the registered senders across the switch. closeCamera also ends the
        // background thread, and openCamera starts a new one.
        closeCamera(false);
        // mTextureView is not cleared, so onOpened restarts preview on the new camera when a view
        // had been set.
        openCamera(context, 1 - mCurrentCameraId);
    }

    // private method
    private Size chooseVideoSize(Size[] choices) {
        // Picks the first size with width == height * 4 / 3 (integer math) and width at most 640.
        // For example, 640x480 passes because 480*4/3 = 640, while 1920x1080 fails because
        // 1080*4/3 = 1440. With no match it falls back to the last entry, and an empty array
        // throws ArrayIndexOutOfBoundsException.
        Size result = null;
        for (Size size : choices) {
            if (size.getWidth() == size.getHeight() * 4 / 3 && size.getWidth() <= 640) {
                result = size;
                break;
            }
        }
        if (result == null) {
            LogUtils.e(TAG, "Couldn't find any suitable video size");
            result = choices[choices.length - 1];
        }
        return result;
    }

    private void closePreviewSession() {
        LogUtils.e(TAG, "closePreviewSession");
        if (mPreviewSession != null) {
            // Closing the session also stops the repeating request set in updatePreview.
            mPreviewSession.close();
            mPreviewSession = null;
        }
    }

    private void openPreviewSession(List<Surface> surfaces) {
        LogUtils.e(TAG, "openPreviewSession " + surfaces.size());
        try {
            // Session callbacks run on mBackgroundHandler. onConfigured stores the session, starts
            // the repeating request and then schedules the codec start.
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            LogUtils.e(TAG, "onConfigureFailed " + session.toString());
                        }

                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            mPreviewSession = session;
                            updatePreview();

                            if (SEND_CAMERA_DATA) {
                                // This Handler binds to the looper of the thread running
                                // onConfigured, the background thread, so mCodec.start() runs as a
                                // later message on that same thread.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCodec.start();
                                    }
                                });
                            }
                        }
                    }
                    , mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void prepareEncode() {
        LogUtils.i(TAG, "prepareEncode");
        try {
            // A new encoder is created on every preview or recording start, and stopEncode
            // releases the previous one.
            mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
        }

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                mVideoSize.getWidth(), mVideoSize.getHeight());
        // 200000 bit/s at 15 fps. KEY_I_FRAME_INTERVAL is in seconds, so 30 means one key frame
        // about every 30 * 15 = 450 frames.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 200000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 30);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        if (mEncoderCallback == null) {
            mEncoderCallback = new EncoderCallback();
        }
        // Setting a callback puts the codec in asynchronous mode, and encoded output arrives
        // through EncoderCallback.onOutputBufferAvailable.
        mCodec.setCallback(mEncoderCallback);
    }

    private void prepareMuxer() {
        LogUtils.i(TAG, "prepareMuxer");
        // A null path means no muxer, and encoded frames only go to the senders.
        if (mVideoFilePath == null) {
            return;
        }
        // mVideoFilePath is treated as a directory. Each call replaces the same preview.mp4 inside
        // it, so an earlier recording is overwritten.
        File directoryFile = new File(mVideoFilePath);
        if (!directoryFile.exists() && !directoryFile.mkdirs()) {
            LogUtils.e(TAG, "prepareMuxer error, directoryFile can not be created");
            return;
        }
        File outputFile = new File(mVideoFilePath + File.separator + "preview.mp4");
        if (outputFile.exists() && !outputFile.delete()) {
            LogUtils.e(TAG, "prepareMuxer error, outputFile is already exist");
            return;
        }
        try {
            if (!outputFile.createNewFile()) {
                LogUtils.e(TAG, "prepareMuxer error, outputFile can not be created");
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The muxer is not started here. onOutputFormatChanged adds the track and starts it
            // once the encoder reports its format.
            mMuxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new RuntimeException("MediaMuxer creation failed", e);
        }
    }

    private void setUpCaptureRequestBuilder(CaptureRequest.Builder builder) {
        // Let the camera device pick the automatic settings.
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
    }

    private void startBackgroundThread() {
        // Capture session callbacks and repeating request results are delivered on this thread.
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread != null && mBackgroundThread.isAlive()) {
            // quitSafely lets already-queued messages finish, and join waits for the thread to
            // end. The fields are cleared only when join completes without interruption.
            mBackgroundThread.quitSafely();
            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopEncode() {
        if (mCodec == null) {
            return;
        }
        LogUtils.i(TAG, "stopEncode");
        // Clearing the callback makes the next prepareEncode create a new one.
        mEncoderCallback = null;
        try {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        } catch (Exception e) {
            e.printStackTrace();
            // mCodec is cleared even if stop or release throws, so a later stopEncode returns
            // early.
            mCodec = null;
        }
    }

    private void stopMuxer() {
        if (mMuxer == null) {
            return;
        }
        LogUtils.i(TAG, "stopMuxer");
        if (SAVE_CAMERA_DATA && mMuxer != null) {
            try {
                // stop throws IllegalStateException if the muxer was never started, for example
                // when no output format arrived. release still runs afterwards.
                mMuxer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMuxer.release();
            mMuxer = null;
        }
    }

    private void updatePreview() {
        if (null == mCameraDevice) {
            return;
        }
        try {
            setUpCaptureRequestBuilder(mPreviewBuilder);
            // The request goes to whichever targets startPreview or startRecordingVideo added.
            // Results go to the background handler without a capture callback.
            mPreviewSession.setRepeatingRequest(mPreviewBuilder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeCamera(boolean close) {
        if (mCameraStatus == CameraStatus.CAMERA_CLOSED) {
            return;
        }
        // Any session, encoder and muxer are torn down first, then the device is closed while
        // holding the permit so it cannot race an open that is still in progress.
        if (mCameraStatus == CameraStatus.RECORDING) {
            stopRecordingVideo();
        }
        if (mCameraStatus == CameraStatus.PREVIEWING) {
            stopPreview();
        }
        try {
            mCameraOpenCloseLock.acquire();
            if (null != mCameraDevice) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
        } catch (InterruptedException e) {
            // An interrupt is turned into an unchecked exception, while the finally block still
            // returns the permit.
            throw new RuntimeException("Interrupted while trying to lock camera closing.");
        } finally {
            mCameraOpenCloseLock.release();
        }
        stopBackgroundThread();
        mCameraStatus = CameraStatus.CAMERA_CLOSED;
        // Only closeCamera() and release() pass true. switchCamera and onDisconnected pass false
        // so the senders survive.
        if (close) {
            // should always close all senders
            mAVSenderList.clear();
        }
    }

    /**
     * Chooses the video size and tries to open the camera at the given index.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void openCamera(Context context, int cameraId) {
        if (mCameraStatus != CameraStatus.CAMERA_CLOSED) {
            return;
        }
        // The background thread must exist before any capture session is created, because session
        // callbacks are posted to mBackgroundHandler.
        startBackgroundThread();

        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            LogUtils.d(TAG, "tryAcquire");
            // Waits up to 2.5 seconds for the permit. On success it stays held until a device
            // callback returns it.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }

            if (cameraManager == null) {
                throw new RuntimeException("can not get camera service.");
            }
            String[] cameraIdList = cameraManager.getCameraIdList();
            String cameraIdStr = cameraIdList[cameraId];
            // The index is recorded before the device actually opens.
            mCurrentCameraId = cameraId;
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraIdStr);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                mCameraOpenCloseLock.release();
                stopBackgroundThread();
                throw new RuntimeException("Cannot get available preview/video sizes");
            }
            // Sizes are those the camera can output to a MediaCodec surface, and one of them
            // becomes the encoder resolution.
            mVideoSize = chooseVideoSize(map.getOutputSizes(MediaCodec.class));

            cameraManager.openCamera(cameraIdStr, mStateCallback, null);
        } catch (CameraAccessException | NullPointerException e) {
            e.printStackTrace();
            mCameraOpenCloseLock.release();
            stopBackgroundThread();
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.");
        }
    }

    /**
     * An inner class that reads the outer mMuxer, mTrackIndex and mAVSenderList. Input comes
     * through the encoder's input surface, so no input buffers are filled here.
     */
    public class EncoderCallback extends MediaCodec.Callback {
        private EncoderCallback() {
        }

        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
            LogUtils.d(TAG, "Error: " + e);
        }

        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
        }

        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
            // The buffer belongs to the codec until releaseOutputBuffer at the end of this method.
            ByteBuffer outputData = codec.getOutputBuffer(index);
            if (outputData == null) {
                LogUtils.e(TAG, "onOutputBufferAvailable encode data is null");
                return;
            }
            // Position and limit frame only the valid bytes. For example, offset 0 and size 5000
            // give bytes 0 to 4999.
            outputData.position(info.offset);
            // note: offset + size, not size
            outputData.limit(info.offset + info.size);

            // the muxer is absent when no video file path is set
            if (SAVE_CAMERA_DATA && mMuxer != null) {
                mMuxer.writeSampleData(mTrackIndex, outputData, info);
            }

            if (SEND_CAMERA_DATA) {
                for (IAVSender AVSender : mAVSenderList) {
                    // Each sender gets its own AVData, but all share the codec's ByteBuffer. A
                    // sender must use or copy it inside sendVideoData, before the buffer is
                    // released below.
                    AVData avData = new AVData();
                    avData.data = outputData;
                    avData.size = info.size;
                    // Holds the masked flag bit, not a boolean: nonzero for a key frame and 0
                    // otherwise.
                    avData.keyFrame = info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME;
                    AVSender.sendVideoData(avData);
                }
            }

            // Hands the buffer back to the encoder. false means nothing is rendered, since this
            // output is not a surface.
            codec.releaseOutputBuffer(index, false);
        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
            LogUtils.d(TAG, "onOutputFormatChanged: " + format);
            if (SAVE_CAMERA_DATA && mMuxer != null) {
                // addTrack must come before start, and start must come before the writeSampleData
                // calls in onOutputBufferAvailable.
                mTrackIndex = mMuxer.addTrack(format);
                mMuxer.start();
            }
        }
    }
}
