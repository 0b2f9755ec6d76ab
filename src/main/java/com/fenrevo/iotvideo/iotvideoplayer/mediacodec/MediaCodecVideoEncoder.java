/*
 * Encodes raw frames to H.264 with a synchronous MediaCodec. init records a start time and
 * configures the codec from the header's width and height. send_frame copies one frame into an
 * input buffer stamped with the time elapsed since init. receive_packet polls for one encoded
 * packet without waiting and copies it into a new direct buffer. release stops and frees the
 * codec.
 */
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaCodecVideoEncoder implements IVideoEncoder {

    public final static String TAG = "MediaCodecVideoEncoder";

    public MediaCodec mEncoder;
    public long mPts;

    public MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    private void prepareEncode(AVHeader header) {
        LogUtils.i(TAG, "prepareEncode");

        try {
            mEncoder = MediaCodec.createEncoderByType("video/avc");
        } catch (IOException e) {
            e.printStackTrace();
        }

        MediaFormat format = MediaFormat.createVideoFormat("video/avc", header.getInteger("width", 0), header.getInteger("height", 0));
        // 2,000,000 bits per second at 15 frames per second; the I-frame interval is in seconds,
        // so 5 s at 15 fps gives about one key frame per 75 frames.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 2000000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);

        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mEncoder.start();
    }

    @Override
    public void init(AVHeader header) {
        mPts = System.nanoTime();
        prepareEncode(header);
    }

    @Override
    public int send_frame(AVData inData) {
        // A timeout of -1 blocks until an input buffer is free.
        int index = mEncoder.dequeueInputBuffer(-1);

        if (index >= 0) {
            ByteBuffer buffer = mEncoder.getInputBuffer(index);
            if (buffer == null) {
                LogUtils.e(TAG, "send_frame error, inputBuffer is null");
                return -11;
            }

            // clear resets the position to 0 and the limit to capacity before the copy; the limit
            // is then cut to the frame's size.
            buffer.clear();
            buffer.put(inData.data);
            buffer.limit(inData.size);

            // This difference is nanoseconds, divided by 1000 since MediaCodec reads the field as
            // microseconds; 1 s elapsed gives 1,000,000.
            mEncoder.queueInputBuffer(index, 0, inData.size, (System.nanoTime() - mPts) / 1000, 0);

        }


        return 0;
    }

    @Override
    public int receive_packet(AVData outData) {
        // A timeout of 0 makes this a poll; a negative index, such as when no output is ready,
        // returns 0 and leaves outData untouched.
        int index = mEncoder.dequeueOutputBuffer(mBufferInfo, 0);

        if (index < 0) {
            return 0;
        }

        ByteBuffer buffer = mEncoder.getOutputBuffer(index);
        if (buffer == null) {
            LogUtils.e(TAG, "receive_packet error, outputBuffer is null");
            return -11;
        }

        outData.data = ByteBuffer.allocateDirect(mBufferInfo.size);
        outData.data.position(0);
        outData.data.put(buffer);
        outData.data.position(0);
        outData.size = outData.data.remaining();
        outData.pts = mBufferInfo.presentationTimeUs;
        // Nonzero only for key frames; other flags, such as codec config, are not checked here.
        outData.keyFrame = mBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME;

        mEncoder.releaseOutputBuffer(index, false);
        return 0;
    }

    private void stopEncode() {
        // Null-safe, so a second release does nothing; the reference is dropped even if stop or
        // release throws.
        if (mEncoder == null) return;

        LogUtils.i(TAG, "stopEncode");
        try {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        } catch (Exception e) {
            e.printStackTrace();
            mEncoder = null;
        }
    }

    @Override
    public void release() {
        stopEncode();
    }
}
