/*
 * Holds the shared types for the MediaCodec decode path and maps stream header values to codec
 * inputs. A decoder wraps each packet it queues in MediaCodecInputBuffer and each frame it takes
 * out in MediaCodecOutputBuffer, and reports DecodeState changes per MediaType through the
 * listener. The static helpers read an AVHeader. The audio and video types choose the MIME string
 * used to create a codec, and the AAC options build the two-byte csd-0 config. isH264KeyFrame
 * inspects the first bytes of an Annex-B packet.
 */
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

import android.media.MediaCodec;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVConstants;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

import java.nio.ByteBuffer;

/**
 * Types and helpers shared by the MediaCodec decoders and player.
 */
public class MediaConstant {

    public enum MediaType {
        Audio, Video
    }

    public enum DecodeState {
        Init, Ready, Release
    }

    public interface OnMediaCodecStateChangedListener {
        void onInit(MediaType type);

        void onReady(MediaType type);

        void onRelease(MediaType type);
    }

    /** A packet waiting to be queued into a codec. */
    public static class MediaCodecInputBuffer {
        public ByteBuffer inputBuffer;
        public int size;
        public long presentationTimeUs;

        public MediaCodecInputBuffer(ByteBuffer inputBuffer, int size, long presentationTimeUs) {
            this.inputBuffer = inputBuffer;
            this.size = size;
            this.presentationTimeUs = presentationTimeUs;
        }
    }

    /** A decoded frame taken out of a codec. */
    public static class MediaCodecOutputBuffer {
        public ByteBuffer outputBuffer;
        public int index;
        public MediaCodec.BufferInfo bufferInfo;

        public MediaCodecOutputBuffer(ByteBuffer outputBuffer, int index, MediaCodec.BufferInfo bufferInfo) {
            this.outputBuffer = outputBuffer;
            this.index = index;
            this.bufferInfo = bufferInfo;
        }
    }

    /**
     * Audio types other than the four listed fall through to the AAC MIME type, as does the AAC
     * default used when the header gives none.
     */
    public static String getAudioMineByAVHeader(AVHeader header) {
        switch (header.getInteger("audio-type", AVConstants.AUDIO_TYPE_PT_AAC)) {
            case AVConstants.AUDIO_TYPE_G711A:
                return "audio/g711-alaw";
            case AVConstants.AUDIO_TYPE_G711U:
                return "audio/g711-mlaw";
            case AVConstants.AUDIO_TYPE_PT_AMR:
                return "audio/3gpp";
            case AVConstants.AUDIO_TYPE_PCM:
                return "audio/raw";
            default:
                return "audio/mp4a-latm";
        }
    }

    /**
     * Any video type other than H.265 or MPEG-4 yields the H.264 MIME type.
     */
    public static String getVideoMineByAVHeader(AVHeader header) {
        switch (header.getInteger("video-type", AVConstants.VIDEO_TYPE_H264)) {
            case AVConstants.VIDEO_TYPE_H265:
                return "video/hevc";
            case AVConstants.VIDEO_TYPE_MPEG4:
                return "video/mp4v-es";
            default:
                return "video/avc";
        }
    }

    /**
     * Position in this array is the 4-bit sampling-frequency index written into csd-0, so the
     * order must not change.
     */
    public static final int[] AAC_SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    /**
     * AAC AudioSpecificConfig: object type (5 bits), sample rate index (4), channels (4).
     */
    public static ByteBuffer getAacCsd0(AVHeader header) {
        int objectType = header.getInteger("audio-codec-option", AVConstants.AAC_OPTION_TYPE_LC);
        int sampleRate = header.getInteger("audio-sample-rate", AVConstants.AUDIO_SAMPLE_RATE_8000);
        int channels = header.getInteger("audio-mode", AVConstants.AUDIO_SOUND_MODE_MOMO) == AVConstants.AUDIO_SOUND_MODE_MOMO ? 1 : 2;
        // Index 11 is 8000 Hz, used when the header's rate is not in the table.
        int index = 11;
        for (int i = 0; i < AAC_SAMPLE_RATES.length; i++) {
            if (AAC_SAMPLE_RATES[i] == sampleRate) {
                index = i;
                break;
            }
        }
        // Example with an object type of 2, 16000 Hz (index 8) and mono: (2<<11)|(8<<7)|(1<<3) =
        // 4096+1024+8 = 0x1408.
        int config = (objectType << 11) | (index << 7) | (channels << 3);
        // Taking the high byte first gives the bytes 0x14, 0x08 for the example above; the casts
        // keep only the low 16 bits of config.
        return ByteBuffer.wrap(new byte[]{(byte) (config >> 8), (byte) config});
    }

    /**
     * True when the Annex-B packet starting with these bytes (start code, NAL head) is an IDR
     * slice or a parameter set.
     */
    public static boolean isH264KeyFrame(byte[] header) {
        // A third byte of 1 means a 3-byte start code (00 00 01), and otherwise a 4-byte one is
        // assumed. Callers must pass at least three bytes, because header[2] is read before the
        // length check.
        int offset = header[2] == 1 ? 3 : 4;
        if (header.length <= offset) {
            return false;
        }
        // The low five bits are the NAL unit type. For example, 0x65 & 0x1F = 5, an IDR slice; 7
        // and 8 are SPS and PPS.
        int nalType = header[offset] & 0x1F;
        return nalType == 5 || nalType == 7 || nalType == 8;
    }
}
