package com.fenrevo.iotvideo.iotvideoplayer.codec;

import java.nio.ByteBuffer;

/**
 * One audio or video packet or frame: its bytes, their count, time stamps (microseconds) and
 * whether it is a key frame.
 */
public class AVData {
    public ByteBuffer data;
    public int size;
    public long pts;
    public long dts;
    public int keyFrame;
}
