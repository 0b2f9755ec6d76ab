/*
 * Captures microphone PCM with Android AudioRecord on a background thread and hands fixed-size
 * frames to every registered IAVSender. start() reads the format from the first sender's AVHeader,
 * sizes the frames, prepares echo cancellation through the AECManager singleton and optional gain
 * control, then launches mRecordRunnable. The thread reads chunks and runs them through AEC and
 * AGC when active. It reslices them into oneFrameSize frames with getSendAudioData, keeping
 * leftovers in remainData, and copies each frame into one shared direct buffer for each sender.
 * stop() ends and joins the thread, frees the recorder and drops all senders; release() also tears
 * down AEC and AGC.
 */
package com.fenrevo.iotvideo.iotvideoplayer.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;

import com.fenrevo.iotvideo.iotvideoplayer.AECManager;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.webrtc.WebRtcAgcControl;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioCapture implements IAudioCapture {
    public static final String TAG = "AudioCapture";
    public FileOutputStream debugOutputStream = null;
    public static final boolean DEBUG_AUDIO_PCM_DATA = false;
    private static final int AUDIO_MPG123_ID = 5;

    /**
     * Written by start() and stop() on the caller's thread and polled by the record thread's loop;
     * volatile so the loop sees the change and exits before stop() joins it.
     */
    public volatile boolean isRecording = false;
    public AudioRecord mAudioRecord = null;
    /**
     * Recorder supplied from outside; start() uses it instead of building one, and stop() stops it
     * but never releases it.
     */
    public AudioRecord mOemAudioRecord = null;
    public int mAudioSource = MediaRecorder.AudioSource.MIC;
    public int mMinBufferSize;
    public Thread mAudioRecordThread = null;
    /**
     * Copy-on-write so the record thread can iterate senders while others are added or removed
     * from other threads.
     */
    public List<IAVSender> mAVSenderList = new CopyOnWriteArrayList<IAVSender>();
    public AVHeader mAVHeader;
    /**
     * Bytes carried over between reads that did not fill a whole frame; they sit at the front of
     * remainData, which start() sizes to two frames.
     */
    public int remainDataLength = 0;
    public byte[] remainData;
    public int oneFrameSize = 0;
    public WebRtcAgcControl mAgcControl = null;

    public AudioCapture() {
    }

    public AudioCapture(AudioRecord audioRecord) {
        this.mOemAudioRecord = audioRecord;
    }

    public AudioCapture(int audioSource) {
        this.mAudioSource = audioSource;
    }

    /**
     * 根据音频通道取得录音的input通道类型
     */
    private int getChannelLayout() {
        int audioMode = mAVHeader.getInteger("audio-mode", 0);
        // Only audio-mode 1 selects stereo; 0 or any other value records mono, and
        // getChannelCounts() follows the same rule.
        if (audioMode == 0 || audioMode != 1) {
            return AudioFormat.CHANNEL_IN_MONO;
        }
        return AudioFormat.CHANNEL_IN_STEREO;
    }

    /*
     * 根据音频通道取得通道数量
     */
    private int getChannelCounts() {
        int audioMode = mAVHeader.getInteger("audio-mode", 0);
        if (audioMode == 0 || audioMode != 1) {
            return 1;
        }
        return 2;
    }

    /*
     * 根据采样格式，取得采样精度
     */
    private int getSampleFormat() {
        // A missing key defaults to 1, giving 16-bit; only 0 selects 8-bit.
        int bitwidth = mAVHeader.getInteger("audio-bit-width", 1);
        if (bitwidth == 0) {
            return AudioFormat.ENCODING_PCM_8BIT;
        }
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    /*
     * 根据采样格式，取得采样大小
     */
    private int getSampleSize() {
        // Bytes per sample, kept in step with getSampleFormat(): 1 for 8-bit, 2 otherwise.
        int sampleSize = 1;
        int bitwidth = mAVHeader.getInteger("audio-bit-width", 1);
        if (bitwidth == 0) {
            sampleSize = 1;
        } else {
            sampleSize = 2;
        }
        return sampleSize;
    }

    private int getSampleRate() {
        int sampleRate = 8000;
        // Any rate not listed falls back to 8000, e.g. a header value of 44000 records at 8000 Hz.
        switch (mAVHeader.getInteger("audio-sample-rate", 8000)) {
            case 8000:
                sampleRate = 8000;
                break;
            case 11025:
                sampleRate = 11025;
                break;
            case 12000:
                sampleRate = 12000;
                break;
            case 16000:
                sampleRate = 16000;
                break;
            case 22050:
                sampleRate = 22050;
                break;
            case 24000:
                sampleRate = 24000;
                break;
            case 32000:
                sampleRate = 32000;
                break;
            case 44100:
                sampleRate = 44100;
                break;
            case 48000:
                sampleRate = 48000;
                break;
            case 64000:
                sampleRate = 64000;
                break;
            case 96000:
                sampleRate = 96000;
                break;
            default:
                break;
        }
        return sampleRate;
    }

    @Override
    public void addAVSender(IAVSender sender) {
        // A sender already in the list is not added twice.
        if (!mAVSenderList.contains(sender)) {
            mAVSenderList.add(sender);
        }
        LogUtils.i(TAG, "there is " + mAVSenderList.size() + " device talking now");
    }

    @Override
    public int getAVSenderSize() {
        return mAVSenderList.size();
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void release() {
        // Stopping first ensures the record thread has finished before AEC is destroyed and AGC
        // freed, since that thread calls into both.
        stop();
        AECManager.getInstance().destroyAEC();
        if (null != mAgcControl) {
            mAgcControl.freeAgcControl();
            mAgcControl = null;
        }
    }

    @Override
    public void removeAVSender(@NonNull IAVSender sender) {
        mAVSenderList.remove(sender);
        // Removing the last sender stops capture entirely.
        if (mAVSenderList.size() == 0) {
            stop();
        }
        LogUtils.i(TAG, "there is " + mAVSenderList.size() + " device talking now");
    }

    @Override
    public void start() {
        // A non-null recorder marks a running capture, so repeated calls do nothing.
        if (mAudioRecord != null) {
            return;
        }

        int channelLayout;
        int sampleFormat;

        if (WebRtcAgcControl.isOpenAgc) {  // 音频实时自动增益
            // The AGC instance is created once and reused across restarts until release() frees
            // it.
            if (null == mAgcControl) {
                mAgcControl = new WebRtcAgcControl();
                mAgcControl.initAgcControl(8000, 2, 1);
                mAgcControl.setAgcControlConfig(true);
            }
        }


        // At least one sender must be added before start(); with an empty list this throws outside
        // the try block below.
        mAVHeader = mAVSenderList.get(0).getAVHeader();

        int sampleRate = getSampleRate();
        channelLayout = getChannelLayout();
        sampleFormat = getSampleFormat();

        mMinBufferSize =  //获取音频的最小缓存空间
                AudioRecord.getMinBufferSize(sampleRate, channelLayout, sampleFormat);
        // MP3 sends 20 ms frames: e.g. 8000 Hz mono with the 16-bit encoding constant (2) gives
        // 8000*1*2/50 = 320 bytes. Otherwise the frame is samples-per-frame times sample size,
        // e.g. the default 1024 * 2 = 2048 bytes.
        if (AUDIO_MPG123_ID == mAVHeader.getInteger("audio-type",
                4)) { // MP3 音频类型
            //  每次发一帧数据的策略，一帧控制在20ms
            oneFrameSize = sampleRate * getChannelCounts() * sampleFormat / 50;
        } else {
            // 获取每帧音频数据大小
            int pcmFrameSize = mAVHeader.getInteger("audio-sample-num-perframe", 1024);
            oneFrameSize = pcmFrameSize * getSampleSize();
        }
        LogUtils.d(TAG, "sampleRate: " + sampleRate + ", channelLayout : " + channelLayout
                + ", sampleFormat : " + sampleFormat + "; mMinBufferSize:" + mMinBufferSize
                + "; oneFrameSize:" + oneFrameSize + "; mAudioSource:" + mAudioSource);

        // AEC 消除回声
        AECManager.getInstance().calculate20msAudioLength(sampleRate, getChannelCounts(), getSampleSize());
        // Computes the 20 ms chunk length the record thread reads when AEC is active, initializes
        // AEC only once and forces it on if it is not running.
        if (!AECManager.getInstance().hasInitAEC()) {
            AECManager.getInstance().initAEC(sampleRate, getChannelCounts(), getSampleSize());
        }
        if (!AECManager.getInstance().isUsingAEC()) {  //没有启动AEC,强制启动
            AECManager.getInstance().startAEC();
        }
        // 缓存不足一帧的剩余数据
        remainData = new byte[oneFrameSize * 2];

        try {
            // An external recorder is used as-is, without the sample rate, channel layout or
            // buffer size computed above.
            if (mOemAudioRecord != null) { // 如果是外部录音源
                mAudioRecord = mOemAudioRecord;
            } else {
                mAudioRecord = new AudioRecord(mAudioSource,
                        sampleRate,
                        channelLayout,
                        sampleFormat,
                        mMinBufferSize);
            }

            // On failed initialization the recorder is cleared so a later start() can retry; the
            // thread is only launched after recording has begun.
            if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioRecord.startRecording();
                isRecording = true;
                mAudioRecordThread = new Thread(mRecordRunnable);
                mAudioRecordThread.start();
            } else {
                mAudioRecord = null;
                mMinBufferSize = 0;
                LogUtils.e(TAG, "new AudioRecord error");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "start error " + e.getMessage());
            mAudioRecord = null;
        }
    }

    @Override
    public void stop() {
        // The flag is cleared and the thread joined before the recorder is stopped, so no read()
        // runs against a stopped or released recorder.
        if (mAudioRecord != null && mAudioRecordThread != null) {
            isRecording = false;
            try {
                mAudioRecordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                mAudioRecord.stop();
                if (mAudioRecord != mOemAudioRecord) {
                    mAudioRecord.release();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "stopRecord error" + e.getMessage());
            }
            mAudioRecord = null;
            mAudioRecordThread = null;
        }
        // Senders are dropped even when nothing was recording, so callers must add them again
        // before the next start(); resetting remainDataLength keeps stale bytes from prefixing the
        // next session.
        mAVSenderList.clear();
        AECManager.getInstance().stopAEC();

        remainDataLength = 0;
    }

    // 把录音数据拆分成多帧
    private byte[][] getSendAudioData(byte[] data) {
        int i, sendCount;       //一次数据发送的次数
        int lastLen;
        byte[][] sendAudioData = null;

        // Counts whole frames in leftover plus new data: with oneFrameSize 320, 100 leftover bytes
        // and 640 new gives 740, so 2 frames and 100 bytes carried over.
        sendCount = (data.length + remainDataLength) / oneFrameSize;
        lastLen = (data.length + remainDataLength) % oneFrameSize;  //剩余数据大小
        // Under one frame in total: append to the leftovers and send nothing this round.
        if (sendCount <= 0) {   //拿到的数据 小于数据需发送包大小
            //把数据保留
            System.arraycopy(data, 0, remainData, remainDataLength, data.length);
            remainDataLength += data.length;
            LogUtils.d(TAG, "getSendAudioData, sendCount <= 0 remainDataLength:" + remainDataLength);
            return null;
        }

        //如果有剩余数据，把它和新接收到的数据组成一帧发送
        if (remainDataLength > 0) {
            byte[] tempBuffer = new byte[data.length + remainDataLength];
            //前 remainDataLength个字节 保存上次剩余数据
            System.arraycopy(remainData, 0, tempBuffer, 0, remainDataLength);
            // 后data.length个字节 保存新数据
            System.arraycopy(data, 0, tempBuffer, remainDataLength, data.length);
            data = tempBuffer;
        }

        //把它分成多份发送。每包都是 oneFrameSize
        sendAudioData = new byte[sendCount][oneFrameSize];
        for (i = 0; i < sendCount; i++) {
            System.arraycopy(data, i * oneFrameSize, sendAudioData[i], 0, oneFrameSize);
        }

        if (lastLen > 0) {   //不足一包的剩余数据存在remainData
            // Overwriting the front of remainData is fine here because the old leftovers were
            // already copied into tempBuffer.
            System.arraycopy(data, sendCount * oneFrameSize, remainData, 0, lastLen);
        }

        remainDataLength = lastLen; //更新剩余数据大小
        return sendAudioData;
    }

    // 音频数据 处理线程
    public Runnable mRecordRunnable = new Runnable() {
        @Override
        public void run() {
            byte[] audioData;
            ByteBuffer byteBuffer;
            // With AEC or AGC active, reads come in 20 ms chunks; otherwise each read requests one
            // frame.
            boolean isOpenAudioRunning = (AECManager.getInstance().isUsingAEC()) || WebRtcAgcControl.isOpenAgc;

            int readLength = isOpenAudioRunning ? AECManager.getInstance().get20msAudioLength() : oneFrameSize;
            audioData = new byte[readLength];
            // One direct buffer sized to a frame is reused for every frame and sender, so a sender
            // must consume the data inside sendAudioData before the next put overwrites it.
            byteBuffer = ByteBuffer.allocateDirect(oneFrameSize);
            AVData avData = new AVData();
            avData.data = byteBuffer;
            avData.size = oneFrameSize;

            LogUtils.i(TAG, "start audio capture, readSize:" + readLength);
            while (isRecording && mAudioRecord != null) {
                int size = mAudioRecord.read(audioData, 0, readLength);
                LogUtils.d(TAG, "AudioRecord read data " + size);
                // Negative results are AudioRecord error codes and are skipped; the array is left
                // as it was.
                if (size < 0) {
                    continue;
                }
                // AEC takes the captured chunk and writes its processed 20 ms output back into
                // audioData in place.
                if (AECManager.getInstance().isUsingAEC()) {    //使用了回声消除
                    AECManager.getInstance().capture(audioData);
                    AECManager.getInstance().get20MsCaptureData(audioData);
                }
                if (null != mAgcControl) {
                    // AGC returns an array that replaces audioData, so later reads fill that
                    // returned array.
                    audioData = mAgcControl.agcAudioData(audioData);
                }
                byte[][] sendAudioData = getSendAudioData(audioData);
                if (sendAudioData == null) {
                    continue;
                }

                for (byte[] audio : sendAudioData) {
                    // Position is reset before put so each frame fills from offset 0 and reset
                    // again so the sender reads from the start; frames are exactly oneFrameSize,
                    // matching the buffer's capacity.
                    for (IAVSender sender : mAVSenderList) {
                        ((Buffer) avData.data).position(0);
                        avData.data.put(audio);
                        ((Buffer) avData.data).position(0);
                        avData.size = audio.length;
                        sender.sendAudioData(avData);
                    }
                }
            }
            LogUtils.i(TAG, "stop audio capture");
        }
    };

}
