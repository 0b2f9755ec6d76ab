/*
 * STAND-IN (stubs/): part of the IoTVideo SDK's native engine stand-in (IoTCameraSim): the recorder's
 * muxer, writing an MP4 file (ISO base media format) with one motion-JPEG video track
 * (MPEG-4 object type 0x6C), as the simulated camera's stream is a series of JPEG pictures.
 */
package com.fenrevo.iotvideo.sim;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class Mp4 {
    private Mp4() {
    }

    /** An MP4 of the frames (JPEG files), each shown frameMs milliseconds. */
    public static byte[] motionJpeg(List<byte[]> frames, int width, int height, int frameMs) {
        int count = frames.size();
        int duration = count * frameMs;
        ByteArrayOutputStream media = new ByteArrayOutputStream();
        ByteArrayOutputStream sizes = new ByteArrayOutputStream();
        for (byte[] frame : frames) {
            media.writeBytes(frame);
            sizes.writeBytes(u(4, frame.length));
        }
        byte[] ftyp = box("ftyp", text("isom"), u(4, 512), text("isomiso2mp41"));
        byte[] matrix = concat(u(4, 0x00010000), u(4, 0), u(4, 0), u(4, 0), u(4, 0x00010000), u(4, 0), u(4, 0), u(4, 0),
                u(4, 0x40000000));
        byte[] esds = box("esds", u(4, 0), new byte[]{3, 21, 0, 1, 0, 4, 13, 0x6C, 0x11, 0, 0, 0}, u(4, 0), u(4, 0),
                new byte[]{6, 1, 2});
        byte[] mp4v = box("mp4v", new byte[6], u(2, 1), new byte[16], u(2, width), u(2, height), u(4, 0x00480000),
                u(4, 0x00480000), u(4, 0), u(2, 1), new byte[32], u(2, 0x18), u(2, 0xFFFF), esds);
        byte[] stbl = box("stbl",
                box("stsd", u(4, 0), u(4, 1), mp4v),
                box("stts", u(4, 0), u(4, 1), u(4, count), u(4, frameMs)),
                box("stsc", u(4, 0), u(4, 1), u(4, 1), u(4, count), u(4, 1)),
                box("stsz", u(4, 0), u(4, 0), u(4, count), sizes.toByteArray()),
                box("stco", u(4, 0), u(4, 1), u(4, ftyp.length + 8)));
        byte[] minf = box("minf", box("vmhd", u(4, 1), new byte[8]),
                box("dinf", box("dref", u(4, 0), u(4, 1), box("url ", u(4, 1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", u(4, 0), u(4, 0), u(4, 0), u(4, 1000), u(4, duration), u(2, 0x55C4), u(2, 0)),
                box("hdlr", u(4, 0), u(4, 0), text("vide"), new byte[12], text("VideoHandler\0")), minf);
        byte[] tkhd = box("tkhd", u(4, 3), u(4, 0), u(4, 0), u(4, 1), u(4, 0), u(4, duration), new byte[16], matrix,
                u(4, (long) width << 16), u(4, (long) height << 16));
        byte[] mvhd = box("mvhd", u(4, 0), u(4, 0), u(4, 0), u(4, 1000), u(4, duration), u(4, 0x00010000), u(2, 0x0100),
                new byte[10], matrix, new byte[24], u(4, 2));
        return concat(ftyp, box("mdat", media.toByteArray()), box("moov", mvhd, box("trak", tkhd, mdia)));
    }

    static byte[] box(String type, byte[]... parts) {
        byte[] content = concat(parts);
        return concat(u(4, 8 + content.length), text(type), content);
    }

    static byte[] u(int size, long value) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (value >> (8 * (size - 1 - i)));
        }
        return bytes;
    }

    static byte[] text(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }
}
