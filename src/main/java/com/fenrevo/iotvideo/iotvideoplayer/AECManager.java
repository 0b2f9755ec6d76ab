/*
 * Holds one process-wide set of echo cancellation state: a switch, an init flag, an in-use flag,
 * the byte size of a 20 ms block and the latest capture. isUsingAEC is true only while all three
 * flags are set.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import android.content.Context;
import android.media.AudioManager;

/**
 * Echo cancellation for talk audio. The switch puts the phone's audio in communication mode so
 * the platform's echo canceller works on the capture; captured 20 ms blocks pass through here.
 */
public class AECManager {
    public boolean mAecSwitch = true;
    public boolean mInit;
    public boolean mUsing;
    public int m20msAudioLength;
    public byte[] mCaptureData;

    /**
     * The nested holder creates the instance on the first getInstance call, and JVM class
     * initialization makes that thread-safe.
     */
    public static class Holder {
        public static final AECManager INSTANCE = new AECManager();
    }

    public static AECManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setAecSwitch(boolean isOpen, Context context) {
        mAecSwitch = isOpen;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(isOpen ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        }
        // Switching off also clears the in-use flag, so turning it back on needs startAEC again.
        if (!isOpen) {
            stopAEC();
        }
    }

    /**
     * Bytes in 20 ms of PCM: sampleRate / 50 samples per channel.
     */
    public void calculate20msAudioLength(int sampleRate, int channelCount, int sampleSize) {
        // This is integer math: 16000 Hz, 1 channel and 2 bytes give 320 * 1 * 2 = 640. A rate not
        // divisible by 50 is rounded down first, so 11025 Hz gives 220 samples.
        m20msAudioLength = sampleRate / 50 * channelCount * sampleSize;
    }

    public int get20msAudioLength() {
        return m20msAudioLength;
    }

    public boolean hasInitAEC() {
        return mInit;
    }

    public void initAEC(int sampleRate, int channelCount, int sampleSize) {
        calculate20msAudioLength(sampleRate, channelCount, sampleSize);
        mInit = true;
    }

    public boolean isUsingAEC() {
        return mInit && mUsing && mAecSwitch;
    }

    public void startAEC() {
        mUsing = true;
    }

    public void stopAEC() {
        mUsing = false;
    }

    public void destroyAEC() {
        mUsing = false;
        mInit = false;
        mCaptureData = null;
    }

    public void capture(byte[] audioData) {
        // The data is cloned so the caller can reuse its buffer.
        mCaptureData = audioData.clone();
    }

    public void get20MsCaptureData(byte[] audioData) {
        if (mCaptureData != null) {
            // Copies at most the shorter length and leaves the rest of audioData unchanged.
            // Nothing is copied before the first capture or after destroyAEC.
            System.arraycopy(mCaptureData, 0, audioData, 0, Math.min(mCaptureData.length, audioData.length));
        }
    }
}
