/*
 * Camera capture contract: open a camera by default, by id or with a preview TextureView, then
 * preview, record and switch cameras. Data goes to registered IAVSender sinks, and release ends
 * it.
 */
package com.fenrevo.iotvideo.iotvideoplayer.capture;

import android.content.Context;
import android.view.TextureView;

public interface IVideoCapture {
    void addAVSender(IAVSender sender);

    void removeAVSender(IAVSender sender);

    int getAVSenderSize();

    boolean isCameraOpen();

    void openCamera(Context context);

    void openCamera(Context context, TextureView textureView);

    void closeCamera();

    void closeCamera(boolean close);

    void openCamera(Context context, int cameraId);

    void startPreview(TextureView textureView);

    void stopPreview();

    void startRecordingVideo();

    void stopRecordingVideo();

    void switchCamera(Context context);

    void release();
}
