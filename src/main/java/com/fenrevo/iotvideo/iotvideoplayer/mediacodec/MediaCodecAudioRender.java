/*
 * Plays decoded PCM through a streaming AudioTrack and keeps the time of the last written buffer
 * as an audio clock. init builds the track from the header, with the buffer set to twice the
 * minimum, and starts playback. Each write pushes one decoded buffer and records its presentation
 * time. getAudioTimeUs reports that time, or wall-clock microseconds before any write. release
 * flushes, stops and frees the track.
 */
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Build;

import androidx.annotation.NonNull;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.utils.LogUtils;

public class MediaCodecAudioRender {
    public static final String TAG = "MediaCodecAudioRender";

    public AudioTrack mAudioTrack;
    public long mCurrentSampleTimeUs;//the last sample time play

    /**
     * Accepts only the listed sample rates; any other value falls back to 8000.
     */
    private int getSampleRate(AVHeader header) {

        switch (header.getInteger("audio-sample-rate", 8000)) {
            case 8000:
                return 8000;
            case 11025:
                return 11025;
            case 12000:
                return 12000;
            case 16000:
                return 16000;
            case 22050:
                return 22050;
            case 24000:
                return 24000;
            case 32000:
                return 32000;
            case 44100:
                return 44100;
            case 48000:
                return 48000;
            case 64000:
                return 64000;
            case 96000:
                return 96000;
        }
        return 8000;
    }

    private int getChannelLayout(AVHeader header) {
        switch (header.getInteger("audio-mode", 0)) {
            case 0:
                return AudioFormat.CHANNEL_OUT_MONO;
            case 1:
                return AudioFormat.CHANNEL_OUT_STEREO;
        }
        return AudioFormat.CHANNEL_IN_MONO;
    }

    private int getSampleFormat(AVHeader header) {
        // A bit width of 0 selects 8-bit PCM; any other value, or a missing key, selects 16-bit.
        return header.getInteger("audio-bit-width", 1) == 0 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
    }

    private void openAudioTrack(AVHeader header) {

        int sampleRate = getSampleRate(header);
        int channelLayout = getChannelLayout(header);
        int sampleFormat = getSampleFormat(header);

        try {
            int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelLayout, sampleFormat);
            // The buffer is twice the minimum so there is headroom between writes.
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelLayout, sampleFormat, 2 * bufferSize, AudioTrack.MODE_STREAM);
            LogUtils.i(TAG, "openAudioTrack Audio Track min buffer size:" + bufferSize);
            mAudioTrack.play();
        } catch (Exception e) {
            LogUtils.e(TAG, "error: " + e.getMessage());
        }

    }

    private void stopAudioTrack() {
        if (mAudioTrack != null) {
            mAudioTrack.flush();
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    public AudioTrack getAudioTrack() {
        return mAudioTrack;
    }

    public void init(AVHeader header) {
        LogUtils.i(TAG, "init " + header.toString());
        openAudioTrack(header);
        // Reset to 0 so getAudioTimeUs uses the wall clock until the first write.
        mCurrentSampleTimeUs = 0;
    }

    public void release() {
        LogUtils.i(TAG, "release");
        stopAudioTrack();
    }


    public int write(@NonNull MediaConstant.MediaCodecOutputBuffer outputBuffer, int speed) {
        int ret;
        // Below API M the speed value goes straight into write's third argument.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ret = mAudioTrack.write(outputBuffer.outputBuffer, outputBuffer.bufferInfo.size, speed);
        } else {
            // From API M, a speed of 0 plays at 1.0x and any other value at 2.0x, with a blocking
            // write.
            mAudioTrack.setPlaybackParams(new PlaybackParams().setSpeed(speed == 0 ? 1.0f : 2.0f));
            ret = mAudioTrack.write(outputBuffer.outputBuffer, outputBuffer.bufferInfo.size, AudioTrack.WRITE_BLOCKING);
        }
        // Recorded after the write, so the clock reports the buffer just handed to the track.
        mCurrentSampleTimeUs = outputBuffer.bufferInfo.presentationTimeUs;
        return ret;
    }

    /**
     * get current audio timestamp: the timestamp of the last written sample,
     * or the current time if nothing has been written yet
     *
     * @return timestamp Us
     */
    public long getAudioTimeUs() {
        // 0 means nothing has been written yet. The fallback uses the same nanoTime/1000
        // microsecond base as the video decoder's mFirstInputPTS.
        return mCurrentSampleTimeUs == 0 ? System.nanoTime() / 1000 : mCurrentSampleTimeUs;
    }

}
