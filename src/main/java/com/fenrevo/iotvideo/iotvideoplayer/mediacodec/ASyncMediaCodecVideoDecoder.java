/*
 * Decodes video with an Android MediaCodec that renders straight to a Surface, driven by a
 * background thread. send_packet copies each packet into a bounded input queue and shifts its
 * timestamp onto a wall-clock base. The thread started by init feeds the queue head to the codec
 * only once its time is near the player's clock, then drains every ready output buffer to the
 * surface with a nanosecond render time. release must stop that loop and join the thread before
 * the codec is stopped. Each state change among Init, Ready and Release is reported to the
 * listener.
 */
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

public class ASyncMediaCodecVideoDecoder implements IVideoDecoder {
    public static final String TAG = "ASyncMediaCodecVideoDecoder";
    public static final boolean VERBOSE = false;
    /**
     * Timeout for both dequeue calls, kept short so one loop pass never stalls long on an empty
     * codec.
     */
    public static final long DEFAULT_TIMEOUT_US = 500L;
    //input buffer 限制
    public static final int MAX_BUFFER_SIZE = 256;
    /**
     * Once the queue has hit MAX_BUFFER_SIZE, mInputHasReachMax stays set until the queue shrinks
     * below this size.
     */
    public static final int NORMAL_THRESHOLD_BUFFER_SIZE = 50;
    public static final int MIN_BUFFER_SIZE = 25;

    public Surface mSurface;
    public MediaCodecPlayer mMediaCodecPlayer;

    public MediaCodec codec;
    public MediaFormat mMediaFormat;
    public Thread mDecodeThread;
    /**
     * Loop flag for the decode thread; release clears it to end the loop.
     */
    public boolean mIsDecoding;
    public MediaConstant.DecodeState mDecodeState;
    public MediaConstant.OnMediaCodecStateChangedListener mDecoderStateListener;

    /**
     * Filled by send_packet and emptied by the decode thread, so every access goes through
     * mInputQueueLock.
     */
    public LinkedList<MediaConstant.MediaCodecInputBuffer> mInputQueue = new LinkedList<>();
    public LinkedList<MediaConstant.MediaCodecOutputBuffer> mOutputQueue = new LinkedList<>();

    public final Object mInputQueueLock = new Object();
    public final Object mOutputQueueLock = new Object();

    public boolean mInputHasReachMax;
    /**
     * Microsecond wall-clock base taken when a packet with pts 0 arrives; every later packet's pts
     * is added to it.
     */
    public long mFirstInputPTS;//第一帧PTS

    public ASyncMediaCodecVideoDecoder(Surface surface, MediaCodecPlayer player) {
        mDecodeState = MediaConstant.DecodeState.Release;
        mSurface = surface;
        mMediaCodecPlayer = player;
    }


    @Override
    public void init(AVHeader header) {
        String videoMine;
        int width, height, frameRate;
        codec = null;
        videoMine = MediaConstant.getVideoMineByAVHeader(header);
        // If the decoder cannot be created, init returns here with no thread started and the state
        // left unchanged.
        try {
            codec = MediaCodec.createDecoderByType(videoMine);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        width = header.getInteger("width", 0);
        height = header.getInteger("height", 0);
        // Width and height default to 0 and frame rate to 20 when the header lacks them.
        frameRate = header.getInteger("frame-rate", 20);
        MediaFormat format = MediaFormat.createVideoFormat(videoMine, width, height);
        format.setInteger("frame-rate", frameRate);

        // If createDecoderByType threw, init has already returned, so codec is set here.
        codec.configure(format, mSurface, null, 0);
        LogUtils.i(TAG, "format = " + format.toString());
        LogUtils.i(TAG, "surface valid = " + (mSurface != null && mSurface.isValid()));
        // Replaced later if the codec reports INFO_OUTPUT_FORMAT_CHANGED while draining.
        mMediaFormat = codec.getOutputFormat();
        mIsDecoding = true;
        mDecodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The codec is started on the decode thread, so it is never touched before
                // configure has finished.
                codec.start();
                // Each pass feeds at most one packet, then drains until no output is ready; with
                // nothing to feed, only the drain timeout paces the loop.
                while (mIsDecoding) {
                    feedInputBuffer();

                    while (drainOutputBuffer()) {
                    }
                }
            }
        });
        mDecodeThread.start();
        setDecodeState(MediaConstant.DecodeState.Init);
    }

    /**
     * Returns true only when a buffer was sent to the surface. On a format change or a timeout it
     * returns false, which ends the inner drain loop for this pass.
     */
    private boolean drainOutputBuffer() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int index = codec.dequeueOutputBuffer(info, DEFAULT_TIMEOUT_US);
        ByteBuffer outputBuffer = null;
        if (index >= 0) {
            outputBuffer = codec.getOutputBuffer(index);
            if (VERBOSE)
                LogUtils.i(TAG, "get output buffer " + index + " from mediacodec, bufferInfo size = " + info.size + ", timeus = " + (info.presentationTimeUs) / 1000);
        } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
            return false;
        } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // should happen before receiving buffers, and should only happen once
            mMediaFormat = codec.getOutputFormat();

            if (VERBOSE) LogUtils.i(TAG, "INFO_OUTPUT_FORMAT_CHANGED format = " + mMediaFormat);
        }

        if (outputBuffer == null) {
            if (VERBOSE) LogUtils.i(TAG, "output buffer is null");
            return false;
        }

        // The queued pts is nanoTime/1000 plus the stream pts, so multiplying by 1000 gives a
        // nanoTime-based render time: base 5,000,000 plus pts 40,000 gives 5,040,000,000 ns.
        long delayPTS = info.presentationTimeUs * 1000;//us*1000 = ns

        codec.releaseOutputBuffer(index, delayPTS);

        return true;
    }

    /**
     * Returns true only when the queue head was handed to the codec. The lock is held through the
     * codec dequeue, so send_packet may wait up to the timeout.
     */
    private boolean feedInputBuffer() {

        synchronized (mInputQueueLock) {
            MediaConstant.MediaCodecInputBuffer inputBuffer = mInputQueue.peekFirst();
            if (inputBuffer == null)
                return false;
            long nowUs = mMediaCodecPlayer.getNowUs();
            long inputBufferDiffUs = inputBuffer.presentationTimeUs - nowUs;

            if (VERBOSE)
                LogUtils.e(TAG, "input to output diff Us = " + inputBufferDiffUs);
            // Waits while the head is more than 10 ms ahead of the player clock: pts 5,040,000
            // against now 5,020,000 leaves 20,000 - 10,000 > 0, so nothing is fed yet.
            if (inputBufferDiffUs - 10 * 1000 > 0) {//decode ahead
                return false;
            }
            int index = codec.dequeueInputBuffer(DEFAULT_TIMEOUT_US);

            if (index >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(index);
                if (buffer == null) {
                    return false;
                }
                buffer.put(inputBuffer.inputBuffer);
                if (VERBOSE)
                    LogUtils.i(TAG, "put input buffer " + index + " to mediacodec, buffer size = " + inputBuffer.size + ", timeus = " + inputBuffer.presentationTimeUs / 1000);
                codec.queueInputBuffer(index, 0, inputBuffer.size, inputBuffer.presentationTimeUs, 0);
                // The head leaves the queue only after the codec accepts it, so a packet is
                // retried on the next pass when no input buffer is free.
                mInputQueue.removeFirst();
                return true;
            }
        }
        return false;
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "release");
        mIsDecoding = false;

        // Joining first keeps the decode thread from using the codec after stop and release below.
        if (mDecodeThread != null && mDecodeThread.isAlive()) {
            try {
                mDecodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (codec != null) {
            codec.stop();
            codec.release();
        }

        synchronized (mInputQueueLock) {
            mInputQueue.clear();
        }

        synchronized (mOutputQueueLock) {
            mOutputQueue.clear();
        }

        setDecodeState(MediaConstant.DecodeState.Release);

    }

    @Override
    public int send_packet(AVData data) {

        // state here is only Init, Ready, Release, it's ok to use state here
        if (mDecodeState == MediaConstant.DecodeState.Init) {
            // The first packet after init moves the state to Ready.
            setDecodeState(MediaConstant.DecodeState.Ready);
        }

        if (VERBOSE)
            LogUtils.e(TAG, "mInputQueue size = " + mInputQueue.size());

        synchronized (mInputQueueLock) {
            if (mInputQueue.size() >= MAX_BUFFER_SIZE) {
                LogUtils.e(TAG, "input buffer queue is reach max!");
                mInputHasReachMax = true;
                byte[] header = new byte[5];
                // Reads the first 5 bytes to check for an H.264 key frame, then rewinds so the
                // whole packet is copied below.
                data.data.get(header, 0, 5);
                data.data.position(0);
                if (MediaConstant.isH264KeyFrame(header)) {
                    // Key frames are still queued beyond MAX_BUFFER_SIZE.
                    LogUtils.e(TAG, "can not discard key frame, current input queue size = " + mInputQueue.size());
                } else {
                    return -1;
                }
            } else if (mInputHasReachMax && mInputQueue.size() < NORMAL_THRESHOLD_BUFFER_SIZE) {
                LogUtils.i(TAG, "input buffer back to normal");
                mInputHasReachMax = false;
            }
            // The packet is copied into a buffer of its own, so the caller's buffer can be reused
            // after this returns.
            ByteBuffer dst = ByteBuffer.allocate(data.size);
            dst.put(data.data);
            dst.position(0);
            long pts;
            if (data.pts == 0) {
                mFirstInputPTS = System.nanoTime() / 1000;
            }
            pts = mFirstInputPTS + data.pts;
            if (VERBOSE)
                LogUtils.e(TAG, "input buffer size = " + data.size + ", pts = " + data.pts + ", mFirstInputPTS = " + mFirstInputPTS + ", final pts = " + pts);
            mInputQueue.addLast(new MediaConstant.MediaCodecInputBuffer(dst, data.size, pts));
        }
        return -11;
    }

    @Override
    public int receive_frame(AVData data) {
        // Decoded frames go straight to the surface, so there is never a frame to return here.
        return -11;
    }

    public void renderBuffer() {
    }

    private void setDecodeState(MediaConstant.DecodeState state) {
        // Repeating the current state sends no callback.
        if (mDecodeState != state) {
            mDecodeState = state;
            if (mDecoderStateListener != null) {
                switch (state) {
                    case Init:
                        mDecoderStateListener.onInit(MediaConstant.MediaType.Video);
                        break;
                    case Release:
                        mDecoderStateListener.onRelease(MediaConstant.MediaType.Video);
                        break;
                    case Ready:
                        mDecoderStateListener.onReady(MediaConstant.MediaType.Video);
                        break;
                }
            }

            LogUtils.i(TAG, "setDecodeState " + state + ", package size = " + mInputQueue.size() + ", frame size = " + mOutputQueue.size());
        }
    }

    public void setOnMediaCodecStateChangedListener(MediaConstant.OnMediaCodecStateChangedListener listener) {
        mDecoderStateListener = listener;
    }

}
