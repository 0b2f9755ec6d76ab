/*
 * Integer codes for the codec types, sample rates, sample counts, bit widths and channel modes
 * that describe an audio or video stream. Each group numbers its options from zero, except the
 * sample rates and sample counts, which are the literal values themselves. The audio decoder in
 * this package reads a header's sample rate and sound mode against these values, with
 * AUDIO_SAMPLE_RATE_8000 and AUDIO_SOUND_MODE_MOMO as its defaults.
 */
package com.fenrevo.iotvideo.iotvideoplayer.codec;

public class AVConstants
{
    /**
     * AAC option codes run 0 to 9 and share numeric values with the AMR codes below, so a value
     * only has meaning alongside the codec it belongs to.
     */
    public static final int AAC_OPTION_TYPE_NONE = 0;
    public static final int AAC_OPTION_TYPE_MAIN = 1;
    public static final int AAC_OPTION_TYPE_LC = 2;
    public static final int AAC_OPTION_TYPE_SSR = 3;
    public static final int AAC_OPTION_TYPE_LTP = 4;
    public static final int AAC_OPTION_TYPE_SBR = 5;
    public static final int AAC_OPTION_TYPE_SCALCBLE = 6;
    public static final int AAC_OPTION_TYPE_TWINVQ = 7;
    public static final int AAC_OPTION_TYPE_CELP = 8;
    public static final int AAC_OPTION_TYPE_HVXC = 9;

    public static final int AMR_OPTION_TYPE_MR475 = 0;
    public static final int AMR_OPTION_TYPE_MR515 = 1;
    public static final int AMR_OPTION_TYPE_MR59 = 2;
    public static final int AMR_OPTION_TYPE_MR67 = 3;
    public static final int AMR_OPTION_TYPE_MR74 = 4;
    public static final int AMR_OPTION_TYPE_MR795 = 5;
    public static final int AMR_OPTION_TYPE_MR102 = 6;
    public static final int AMR_OPTION_TYPE_MR122 = 7;
    public static final int AMR_OPTION_TYPE_MRDTX = 8;
    /**
     * Count of the AMR modes above: codes 0 through 8 give 9 values.
     */
    public static final int AMR_OPTION_TYPE_N_MODES = 9;

    /**
     * Video codec codes, with 0 meaning no video.
     */
    public static final int VIDEO_TYPE_NONE = 0;
    public static final int VIDEO_TYPE_H264 = 1;
    public static final int VIDEO_TYPE_MPEG4 = 2;
    public static final int VIDEO_TYPE_JPEG = 3;
    public static final int VIDEO_TYPE_MJPEG = 4;
    public static final int VIDEO_TYPE_H265 = 5;

    public static final int AUDIO_TYPE_PCM = 0;
    public static final int AUDIO_TYPE_G711A = 1;
    public static final int AUDIO_TYPE_G711U = 2;
    public static final int AUDIO_TYPE_PT_G726 = 3;
    public static final int AUDIO_TYPE_PT_AAC = 4;
    public static final int AUDIO_TYPE_PT_AMR = 5;
    public static final int AUDIO_TYPE_PT_ADPCMA = 6;
    /**
     * One past the last audio codec code (6), so valid audio types are those below this value.
     */
    public static final int AUDIO_TYPE_MAX = 7;

    /**
     * Rates are stored in hertz; the decoder passes the chosen rate straight to
     * MediaFormat.createAudioFormat.
     */
    public static final int AUDIO_SAMPLE_RATE_8000 = 8000;
    public static final int AUDIO_SAMPLE_RATE_11025 = 11025;
    public static final int AUDIO_SAMPLE_RATE_12000 = 12000;
    public static final int AUDIO_SAMPLE_RATE_16000 = 16000;
    public static final int AUDIO_SAMPLE_RATE_22050 = 22050;
    public static final int AUDIO_SAMPLE_RATE_24000 = 24000;
    public static final int AUDIO_SAMPLE_RATE_32000 = 32000;
    public static final int AUDIO_SAMPLE_RATE_44100 = 44100;
    public static final int AUDIO_SAMPLE_RATE_48000 = 48000;
    public static final int AUDIO_SAMPLE_RATE_64000 = 64000;
    public static final int AUDIO_SAMPLE_RATE_96000 = 96000;

    /**
     * Samples per frame, stored as the plain count.
     */
    public static final int AUDIO_SAMPLE_NUM_80 = 80;
    public static final int AUDIO_SAMPLE_NUM_160 = 160;
    public static final int AUDIO_SAMPLE_NUM_320 = 320;
    public static final int AUDIO_SAMPLE_NUM_480 = 480;

    public static final int AUDIO_SAMPLE_NUM_1024 = 1024;
    public static final int AUDIO_SAMPLE_NUM_2048 = 2048;

    /**
     * Bit width codes, not bit counts: 16-bit audio is code 1, not 16.
     */
    public static final int AUDIO_BIT_WIDTH_8 = 0;
    public static final int AUDIO_BIT_WIDTH_16 = 1;
    public static final int AUDIO_BIT_WIDTH_32 = 2;
    public static final int AUDIO_BIT_WIDTH_NONE = 3;

    /**
     * The decoder maps this first mode to one channel and every other mode to two channels.
     */
    public static final int AUDIO_SOUND_MODE_MOMO = 0;
    public static final int AUDIO_SOUND_MODE_STEREO = 1;
    public static final int AUDIO_SOUND_MODE_NONE = 2;
}
