package com.fenrevo.iotvideo.iotvideoplayer.webrtc;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Webrtc agc control
 */
public class WebRtcAgcControl {

    /**
     * Log tag shared by every message from this class.
     */
    public static final String TAG = "WebRtcAgcControl";

    /**
     * Whether it is started agc operation, it can be set before initialization
     */
    public static boolean isOpenAgc;
    /**
     * Set the audio gain value
     */
    public static int audioGainDB;
    /**
     * Address of the native instance; 0 or less means none exists, and every method checks this
     * before calling native code.
     */
    public long nativeAgcInstance = 0;
    public int audioSample = 0;
    /**
     * Bytes in one 10 ms block; stays 0 until initAgcControl succeeds past its checks.
     */
    public int m10msAudioPcmLength = 0;

    /**
     * Creates the native object at construction; initAgcControl must still be called before audio
     * is processed.
     */
    public WebRtcAgcControl() {
        nativeAgcInstance = nativeAgcCreate();
        LogUtils.i(TAG, "WebRtcAgcControl create native instance addr:" + nativeAgcInstance + "; audioGainDB:" + audioGainDB);
    }

    /**
     * Processing the pcm data collected by the microphone in blocks of 10ms
     *
     * @param data Pcm data
     * @return processed pcm data, or the input if it could not be processed
     */
    public byte[] agcAudioData(byte[] data) {
        // Null or empty input is passed through unchanged, so callers always get an array back
        // unless they passed null.
        if (data == null || data.length <= 0) {
            LogUtils.e(TAG, "agcAudioData failure:input data or outData is invalid");
            return data;
        }

        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "agcAudioData failure:don't support abi");
            return data;
        }

        if (nativeAgcInstance <= 0) {
            LogUtils.e(TAG, "agcAudioData failure:native obj has not created");
            return data;
        }

        if (m10msAudioPcmLength <= 0) {
            LogUtils.e(TAG, "agcAudioData failure:agc has not initialized");
            return data;
        }

        int ret = 0;
        // The result is a new array of the same length; the caller's array is never written to.
        byte[] outData = new byte[data.length];

        //The buffer size of 10ms(byte)
        byte[] dataBuffer = new byte[m10msAudioPcmLength];

        // Samples are 16 bit, so a block of m10msAudioPcmLength bytes holds half as many shorts,
        // e.g. 160 bytes give 80 shorts.
        short[] inShorts = new short[m10msAudioPcmLength / 2];
        short[] outShorts = new short[m10msAudioPcmLength / 2];

        // The input is expected to be a whole number of 10 ms blocks; each pass handles exactly
        // one block starting at offset i.
        for (int i = 0; i < data.length; i += m10msAudioPcmLength) {
            //arraycopy stops after copying data of length m10msAudioPcmLength, and does not recopy the original array
            System.arraycopy(data, i, dataBuffer, 0, m10msAudioPcmLength);
            // PCM bytes are read as little-endian 16-bit samples, the low byte first.
            ByteBuffer.wrap(dataBuffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(inShorts);
            // One band and all samples of the 10 ms block are passed on every call, with
            // input level, gain and echo delay all 0 and no saturation.
            ret = nativeAgcProcess(nativeAgcInstance, inShorts, 1, inShorts.length, outShorts, 0, 0, 0, false);
            // The processed samples overwrite the scratch block with the same little-endian layout
            // before it is copied to the output.
            ByteBuffer.wrap(dataBuffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(outShorts);

            System.arraycopy(dataBuffer, 0, outData, i, m10msAudioPcmLength);
            // ret is only logged; a failing block is still copied into the result.
            LogUtils.d(TAG, "agcAudioData ret:" + ret);
        }
        return outData;
    }

    /**
     * It can be released after close audio operation
     */
    public void freeAgcControl() {
        // On an unsupported ABI the native library is not touched, so the instance is left as it
        // is.
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "freeAgcControl failure:don't support abi");
            return;
        }

        // Guards against freeing twice or freeing an instance that was never created.
        if (nativeAgcInstance <= 0) {
            LogUtils.e(TAG, "freeAgcControl failure:native obj has not created");
            return;
        }

        nativeAgcFree(nativeAgcInstance);
        // Cleared after the free so any later call on this object is refused instead of using a
        // released address.
        nativeAgcInstance = 0L;
    }

    /**
     * Initialize agc parameters
     *
     * @param audioSample
     *            audioSample
     * @param audioType
     *            audioType
     * @param channelCount
     *            channelCount
     * @return result code
     */
    public int initAgcControl(int audioSample, int audioType, int channelCount) {
        // Checks run in a fixed order, and each failure returns -1 without changing the stored
        // sample rate or block length.
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "initAgcControl failure:don't support abi");
            return -1;
        }

        if (!isOpenAgc) {
            LogUtils.i(TAG, "initAgcControl failure:is not open agc");
            return -1;
        }

        if (nativeAgcInstance <= 0) {
            LogUtils.e(TAG, "initAgcControl failure:native obj has not created");
            return -1;
        }

        // The block length is computed before the native init, so it is already set even if
        // nativeAgcInit returns an error.
        this.audioSample = audioSample;
        // Calculate the number of audio data bytes corresponding to a 10ms pcm data
        m10msAudioPcmLength = audioSample * audioType * channelCount * 10 / 1000;
        LogUtils.i(TAG, "initAgcControl m10msAudioPcmLength:" + m10msAudioPcmLength);
        // Passes a minimum level of 0, a maximum level of 255 and mode 3, together with the given
        // sample rate.
        return nativeAgcInit(nativeAgcInstance, 0, 255, 3, audioSample);
    }

    /**
     * The following parameters can be set after the initialization interface is successfully called
     *
     * @param limiterEnable
     *            limiterEnable
     * @return result code
     */
    public int setAgcControlConfig(boolean limiterEnable) {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "setAgcControlConfig failure:don't support abi");
            return -1;
        }

        if (!isOpenAgc) {
            LogUtils.i(TAG, "initAgcControl failure:is not open agc");
            return -1;
        }

        if (nativeAgcInstance <= 0) {
            LogUtils.e(TAG, "setAgcControlConfig failure:native obj has not created");
            return -1;
        }

        // targetLevelDbfs = 0, compressionGaindB = audioGainDB
        return nativeAgcSetConfig(nativeAgcInstance, (short) 0, (short) audioGainDB, limiterEnable);
    }

    /**
     * Create a native agc instance, call before the release interface
     *
     * @return Object address
     */
    private native long nativeAgcCreate();

    /**
     * If the agc is no longer used, release the object
     *
     * @param agcInst Native agc object
     * @return Release the result
     */
    private native int nativeAgcFree(long agcInst);

    /**
     * Initialize the agc parameters
     *
     * @param agcInst Native agc object
     * @param minLevel mindLevel
     * @param maxLevel maxLevel
     * @param agcMode agcMode
     * @param fs Audio sampling rate(hz)
     * @return Initialization result
     */
    private native int nativeAgcInit(long agcInst, int minLevel, int maxLevel, int agcMode, int fs);

    /**
     * Add noise processing
     *
     * @param agcInst Native agc object
     * @param inNear Input audio data(16 bit signed) sampling 10ms copy data
     * @param sampleRate Audio sampling rate
     * @return Processing result
     */
    private native int nativeAgcAddFarend(long agcInst, short[] inNear, int sampleRate);

    /**
     * Add mic processing
     *
     * @param agcInst Native agc instance
     * @param lData Secondary audio data, 16-bit signed
     * @param sampleRate Audio sampling rate
     * @param micLevel micLevel
     * @return Processing result
     */
    private native int nativeAgcAddMic(long agcInst, short[] lData,
                                       int sampleRate, int micLevel);

    /**
     * Add virtual mic processing
     *
     * @param agcInst Native agc instance
     * @param inputData inputData
     * @param inSamples inSamples
     * @param micLevel micLevel
     * @param inMicLevel inMicLevel
     * @param samplingRate samplingRate
     * @return Processing result
     */
    private native int nativeAgcVirtualMic(long agcInst, short[] inputData, int inSamples,
                                           int micLevel, int inMicLevel, int samplingRate);

    /**
     * Agc main processing interface
     *
     * @param agcInst Native agc object
     * @param inNear Input audio data(16 bit signed) sampling 10ms copy data
     * @param numBands numBands
     * @param numSamples numSamples
     * @param out Processed audio data
     * @param inputLevel inputLevel
     * @param inputGain inputGain
     * @param echoDelay echoDelay
     * @param saturated saturated
     * @return Processing result
     */
    private native int nativeAgcProcess(long agcInst, short[] inNear, int numBands,
                                        int numSamples, short[] out, int inputLevel, int inputGain,
                                        int echoDelay, boolean saturated);

    /**
     * Set the relevant parameters of agc
     *
     * @param agcInst Native agc instance
     * @param targetLevelDbfs WebRtcAgcConfig config.targetLevelDbfs
     * @param compressionGaindB WebRtcAgcConfig config.compressionGaindB
     * @param limiterEnable WebRtcAgcConfig config.limiterEnable
     * @return Processing result
     */
    private native int nativeAgcSetConfig(long agcInst, short targetLevelDbfs,
                                          short compressionGaindB, boolean limiterEnable);
}
