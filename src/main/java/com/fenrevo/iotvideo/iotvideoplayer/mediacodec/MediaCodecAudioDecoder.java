/*
 * Decodes AAC audio synchronously with an Android MediaCodec. init configures the decoder from the
 * header for AAC LC in ADTS form, using the header's sample rate (default 8000), its channel count
 * and its csd-0, then starts it. The caller then alternates between send_packet, which copies one
 * packet into a codec input buffer, and receive_frame, which copies one decoded PCM buffer back
 * into the caller's AVData. Both wait at most 10 ms on the codec.
 */
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaCodecAudioDecoder implements IAudioDecoder {
    public static final String TAG = "MediaCodecAudioDecoder";
    public static final boolean VERBOSE = false;
    public static final long DEFAULT_TIMEOUT_US = 10000;

    public MediaCodec codec;
    public MediaFormat mMediaFormat;//比如声道数目,sps等

    @Override
    public void init(AVHeader header) {
        int sampleRate, channel;
        MediaFormat format;
        codec = null;
        String audioMine = MediaConstant.getAudioMineByAVHeader(header);
        try {
            codec = MediaCodec.createDecoderByType(audioMine);
        } catch (IOException e) {
            e.printStackTrace();
        }
        sampleRate = header.getInteger("audio-sample-rate", 8000);
        // An audio-mode of 0 means mono; any other value means two channels.
        channel = header.getInteger("audio-mode", 0) == 0 ? 1 : 2;
        format = MediaFormat.createAudioFormat(audioMine, sampleRate, channel);
        format.setInteger("aac-profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger("profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger("is-adts", 1);
        format.setInteger("channel-mask", AudioFormat.CHANNEL_IN_MONO);
        format.setByteBuffer("csd-0", MediaConstant.getAacCsd0(header));
        codec.configure(format, null, null, 0);//no surface
        LogUtils.i(TAG, "init format = " + format.toString());
        mMediaFormat = codec.getOutputFormat();
        codec.start();

    }

    @Override
    public int send_packet(AVData data) {

        int index = codec.dequeueInputBuffer(DEFAULT_TIMEOUT_US);

        if (index >= 0) {
            ByteBuffer inputBuffer = codec.getInputBuffer(index);
            if (inputBuffer == null) {
                LogUtils.e(TAG, "send_packet error, inputBuffer is null");
                return -11;
            }
            // Clears the codec buffer so the packet is written from its start.
            inputBuffer.clear();
            inputBuffer.put(data.data);

            codec.queueInputBuffer(index, 0, data.size, data.pts, 0);

            if (VERBOSE)
                LogUtils.i(TAG, "send_packet " + data.pts);
            return 0;
        }
        LogUtils.e(TAG, "send_packet error, try again later " + data.pts);
        return -1;
    }

    @Override
    public int receive_frame(AVData data) {

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int index = codec.dequeueOutputBuffer(info, DEFAULT_TIMEOUT_US);
        ByteBuffer outputBuffer = null;
        if (index >= 0) {
            outputBuffer = codec.getOutputBuffer(index);
            if (VERBOSE)
                LogUtils.i(TAG, "get output buffer " + index + " from mediacodec, bufferInfo size = " + info.size + ", timeUs = " + (info.presentationTimeUs) / 1000);
        } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (VERBOSE)
                LogUtils.i(TAG, "dequeueOutputBuffer timed out!");

            return -11;
        } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // should happen before receiving buffers, and should only happen once
            mMediaFormat = codec.getOutputFormat();
            LogUtils.e(TAG, "mMediaFormat changed " + mMediaFormat.toString());
        }

        if (outputBuffer == null) {
            LogUtils.e(TAG, "receive_frame error, outputBuffer is null");
            return -11;
        }
        // On entry data.size is the capacity of the caller's buffer; on success it becomes the
        // decoded length. For example, capacity 4096 and 2048 decoded bytes leave data.size at
        // 2048.
        if (data.size < outputBuffer.remaining()) {
            LogUtils.e(TAG, "receive_frame error, outputBuffer size > dataMaxSize");
            codec.releaseOutputBuffer(index, false);
            return -11;
        }
        data.size = outputBuffer.remaining();

        data.dts = data.pts = info.presentationTimeUs;
        // Writes from offset 0, then rewinds so the caller reads the frame from its start.
        data.data.position(0);
        data.data.put(outputBuffer);

        data.data.position(0);
        codec.releaseOutputBuffer(index, false);
        if (VERBOSE)
            LogUtils.i(TAG, "receive_frame " + data.pts);
        return 0;
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "release");
        if (codec != null) {
            codec.stop();
            codec.release();
        }
    }

}
