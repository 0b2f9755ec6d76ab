/*
 * Decodes audio packets with Android MediaCodec on a background worker thread, between a producer
 * and a renderer. send_packet copies each packet into an input queue with a rebased timestamp. The
 * thread started by init repeatedly feeds one queued packet to the codec, drains every ready
 * output into an output queue as a heap copy, then sleeps about 20 ms. renderBuffer pops one
 * decoded buffer at a time and writes it to the audio render. Two lock objects guard the two
 * queues, and init must run before packets are sent; release stops the thread before it stops and
 * releases the codec.
 */
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVConstants;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

public class ASyncMediaCodecAudioDecoder implements IAudioDecoder {
    public static final String TAG = "ASyncMediaCodecAudioDecoder";
    public final static boolean VERBOSE = false;

    public MediaCodecAudioRender mAudioRender;
    /**
     * Both queues are capped at MAX_BUFFER_SIZE entries and are only changed while holding the
     * matching lock object below.
     */
    public LinkedList<MediaConstant.MediaCodecInputBuffer> mInputQueue = new LinkedList<>();
    public LinkedList<MediaConstant.MediaCodecOutputBuffer> mOutputQueue = new LinkedList<>();
    public final Object mInputQueueLock = new Object();
    public final Object mOutputQueueLock = new Object();

    /**
     * Starts as Release and moves through Init and Ready via setDecodeState, which notifies the
     * listener.
     */
    public MediaConstant.DecodeState mDecodeState = MediaConstant.DecodeState.Release;

    public MediaConstant.OnMediaCodecStateChangedListener mDecoderStateListener;

    public MediaCodec codec;
    public MediaFormat mMediaFormat;

    /**
     * Microsecond base added to every packet's pts; it is reset whenever a packet arrives with pts
     * 0.
     */
    public long mFirstInputPTS;


    public boolean mIsDecoding;
    public Thread mDecodeThread;

    /**
     * Set when a queue hits 100 entries and cleared on a later call that sees fewer than 20; these
     * flags only decide when the recovery message gets logged.
     */
    public boolean mInputHasReachMax;
    public boolean mOutputHasReachMax;

    public static final int MAX_BUFFER_SIZE = 100;
    /**
     * 100 / 5 = 20 entries; this is the recovery level for the flags above and the busy level
     * passed to the render.
     */
    public static final int NORMAL_THRESHOLD_BUFFER_SIZE = MAX_BUFFER_SIZE / 5;
    public static final int MIN_BUFFER_SIZE = 10;
    /**
     * Wait of 500 microseconds for each dequeue call, which keeps the worker loop from blocking
     * for long.
     */
    public static final long DEFAULT_TIMEOUT_US = 500;

    public ASyncMediaCodecAudioDecoder(MediaCodecAudioRender audioRender) {
        mAudioRender = audioRender;
    }

    /**
     * Returns true when an output buffer was taken off the codec, whether it was queued or
     * dropped, so the caller keeps draining. It returns false when nothing is ready or the output
     * format changed, which ends the current drain pass.
     */
    private boolean drainOutputBuffer() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int index = codec.dequeueOutputBuffer(info, DEFAULT_TIMEOUT_US);
        ByteBuffer buffer = null;
        if (index >= 0) {
            buffer = codec.getOutputBuffer(index);
        } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
            return false;
        } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // A format change carries no buffer, so buffer stays null and the method returns false
            // below.
            mMediaFormat = codec.getOutputFormat();
        }
        if (buffer == null) {
            return false;
        }
        synchronized (mOutputQueueLock) {
            int size = mOutputQueue.size();
            // When the queue is full, the decoded buffer goes back to the codec uncopied, so that
            // frame is lost, but true still keeps the drain loop going.
            if (size >= MAX_BUFFER_SIZE) {
                LogUtils.e(TAG, "output buffer queue is reach max!");
                codec.releaseOutputBuffer(index, false);
                mOutputHasReachMax = true;
                return true;
            }
            if (mOutputHasReachMax) {
                if (size < NORMAL_THRESHOLD_BUFFER_SIZE) {
                    LogUtils.i(TAG, "output buffer back to normal " + size);
                    mOutputHasReachMax = false;
                }
            }
            // The codec's buffer is handed back by releaseOutputBuffer right after this, so its
            // bytes are copied into a heap buffer sized to info.size and rewound for reading.
            ByteBuffer localBuffer = ByteBuffer.allocate(info.size);
            localBuffer.put(buffer);
            localBuffer.position(0);
            mOutputQueue.addLast(new MediaConstant.MediaCodecOutputBuffer(localBuffer, index, info));
            codec.releaseOutputBuffer(index, false);
        }
        return true;
    }

    /**
     * Feeds at most one packet per call. The head packet is only peeked and is removed after the
     * codec accepts it, so if no input slot frees up within the timeout it stays for the next
     * loop. The input lock is held during that wait, which briefly blocks send_packet.
     */
    private boolean feedInputBuffer() {
        synchronized (mInputQueueLock) {
            MediaConstant.MediaCodecInputBuffer inputBuffer = mInputQueue.peekFirst();
            if (inputBuffer == null) {
                return false;
            }
            int index = codec.dequeueInputBuffer(DEFAULT_TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(index);
                if (buffer == null) {
                    return false;
                }
                // Copies the packet's remaining bytes; send_packet already rewound that buffer to
                // position 0.
                buffer.put(inputBuffer.inputBuffer);
                codec.queueInputBuffer(index, 0, inputBuffer.size, inputBuffer.presentationTimeUs, 0);
                mInputQueue.removeFirst();
                return true;
            }
        }
        return false;
    }

    private void setDecodeState(MediaConstant.DecodeState state) {
        // Repeating the current state does nothing, so the listener hears each transition once.
        if (mDecodeState == state) {
            return;
        }
        mDecodeState = state;

        if (mDecoderStateListener != null) {
            switch (mDecodeState) {
                case Init:
                    mDecoderStateListener.onInit(MediaConstant.MediaType.Audio);
                    break;
                case Ready:
                    mDecoderStateListener.onReady(MediaConstant.MediaType.Audio);
                    break;
                case Release:
                    mDecoderStateListener.onRelease(MediaConstant.MediaType.Audio);
                    break;
            }
        }

        LogUtils.i(TAG, "setDecodeState " + state + ", package size = " + mInputQueue.size() + ", frame size = " + mOutputQueue.size());
    }

    @Override
    public void init(AVHeader header) {
        codec = null;
        String mime = MediaConstant.getAudioMineByAVHeader(header);

        try {
            codec = MediaCodec.createDecoderByType(mime);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Channel count comes from the sound mode: for example, a header without "audio-mode"
        // defaults to AUDIO_SOUND_MODE_MOMO, which gives 1 channel at the default 8000 Hz.
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(mime, header.getInteger("audio-sample-rate", AVConstants.AUDIO_SAMPLE_RATE_8000),
                header.getInteger("audio-mode", AVConstants.AUDIO_SOUND_MODE_MOMO) == AVConstants.AUDIO_SOUND_MODE_MOMO ? 1 : 2);
        // AAC LC profile, ADTS framing and csd-0 are set whatever MIME type the header produced.
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);

        ByteBuffer csd0 = MediaConstant.getAacCsd0(header);
        mediaFormat.setByteBuffer("csd-0", csd0);
        codec.configure(mediaFormat, null, null, 0);
        LogUtils.i(TAG, "format = " + mediaFormat.toString());
        // Read before start; drainOutputBuffer replaces it when the codec reports a format change.
        mMediaFormat = codec.getOutputFormat();
        if (mAudioRender != null) {
            mAudioRender.init(header);
        }
        mIsDecoding = true;
        mDecodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // start() runs on the worker thread, so packets queued by send_packet before it
                // runs simply wait in mInputQueue.
                codec.start();
                while (mIsDecoding) {
                    feedInputBuffer();
                    while (drainOutputBuffer()) {
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mDecodeThread.start();
        // Init is reported once the thread is launched; the first send_packet then moves the state
        // to Ready.
        setDecodeState(MediaConstant.DecodeState.Init);
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "release");
        // Clearing the flag and joining the thread comes first so the worker makes no codec calls
        // while stop and release run.
        mIsDecoding = false;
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
        if (mAudioRender != null) {
            mAudioRender.release();
        }
        setDecodeState(MediaConstant.DecodeState.Release);
    }

    /**
     * Writes the oldest decoded buffer to the render and then removes it. The second argument is 1
     * when either queue holds more than 20 entries; for example, 25 queued packets with 3 decoded
     * buffers still gives 1.
     */
    public void renderBuffer() {
        synchronized (mOutputQueueLock) {
            MediaConstant.MediaCodecOutputBuffer avData = mOutputQueue.peekFirst();
            if (avData != null) {
                boolean isBusy = mInputQueue.size() > NORMAL_THRESHOLD_BUFFER_SIZE | mOutputQueue.size() > NORMAL_THRESHOLD_BUFFER_SIZE;
                mAudioRender.write(avData, isBusy ? 1 : 0);
                mOutputQueue.removeFirst();
            }
        }
    }

    @Override
    public int send_packet(AVData packet) {
        if (mDecodeState == MediaConstant.DecodeState.Init) {
            setDecodeState(MediaConstant.DecodeState.Ready);
        }

        synchronized (mInputQueueLock) {
            int size = mInputQueue.size();
            if (size >= MAX_BUFFER_SIZE) {
                LogUtils.e(TAG, "input buffer queue is reach max!");
                mInputHasReachMax = true;
                return -1;
            }
            if (mInputHasReachMax) {
                if (size < NORMAL_THRESHOLD_BUFFER_SIZE) {
                    LogUtils.i(TAG, "input buffer back to normal " + size);
                    mInputHasReachMax = false;
                }
            }
            // The packet's bytes are copied into a new buffer so the caller can reuse its data
            // array.
            ByteBuffer buffer = ByteBuffer.allocate(packet.size);
            buffer.put(packet.data);
            buffer.position(0);
            // A zero pts restarts the timeline at the current monotonic time (in microseconds)
            if (packet.pts == 0) {
                mFirstInputPTS = System.nanoTime() / 1000;
            }
            // Example: a packet with pts 0 arriving when System.nanoTime()/1000 is 5,000,000 sets
            // the base, so a following packet with pts 40,000 gets 5,040,000.
            long presentationTimeUs = mFirstInputPTS + packet.pts;

            mInputQueue.addLast(new MediaConstant.MediaCodecInputBuffer(buffer, packet.size, presentationTimeUs));
        }
        return -11;
    }

    @Override
    public int receive_frame(AVData frame) {
        return -11;
    }

    /**
     * Set this before init so the listener receives the Init callback.
     */
    public void setOnMediaCodecStateChangedListener(MediaConstant.OnMediaCodecStateChangedListener listener) {
        mDecoderStateListener = listener;
    }
}
