// Stand-in for PLDroidPlayer (vendor jar + native decoder, not served; player): PLVideoView. Without the decoder a stream
// cannot be opened: start() reports ERROR_CODE_OPEN_FAILED (-2) to the error listener on the main thread and
// the view stays black; nothing is ever prepared, played or captured.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnImageCapturedListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;

public class PLVideoView extends FrameLayout {
    public static final int ERROR_CODE_OPEN_FAILED = -2;
    private String videoPath;
    private PLOnErrorListener errorListener;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Options are dropped here, unlike the library, which applies them to the player it creates.
     */
    public void setAVOptions(AVOptions options) {
    }

    public void setMediaController(View controller) {
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * This setter and the other non-error listener setters discard their listener, so those
     * callbacks never fire in this stub.
     */
    public void setOnPreparedListener(PLOnPreparedListener listener) {
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
    }

    public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
    }

    public void setOnImageCapturedListener(PLOnImageCapturedListener listener) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    /**
     * Without a path nothing is reported; the error listener is read when the posted task runs,
     * not when start() is called.
     */
    public void start() {
        if (videoPath != null) {
            post(() -> {
                if (errorListener != null) {
                    errorListener.onError(ERROR_CODE_OPEN_FAILED);
                }
            });
        }
    }

    public void pause() {
    }

    public void stopPlayback() {
    }

    public boolean isPlaying() {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void seekTo(long position) {
    }

    public boolean setPlaySpeed(int speed) {
        return false;
    }

    public void setVolume(float left, float right) {
    }

    public void captureImage(long delayMs) {
    }
}
