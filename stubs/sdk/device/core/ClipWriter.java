// Stand-in part of the device P2P SDK's local recording (the SDK's encoder is not available): writes the
// clip a simulated camera recorded as a real MP4 file (ISO base media) with one Motion-JPEG video track,
// one frame a second of the picture given.
package sdk.device.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class ClipWriter {
    private static final int WIDTH = 640, HEIGHT = 360, TIMESCALE = 1000;

    private ClipWriter() {
    }

    /** Writes seconds frames of the JPEG picture at 1 frame/s to clip. */
    static void write(File clip, File jpeg, int seconds) throws IOException {
        byte[] frame = Files.readAllBytes(jpeg.toPath());
        byte[] ftyp = box("ftyp", ascii("isom"), u32(512), ascii("isommp41"));
        int duration = seconds * TIMESCALE;
        ByteArrayOutputStream sizes = new ByteArrayOutputStream();
        for (int i = 0; i < seconds; i++) sizes.write(u32(frame.length));
        int dataOffset = ftyp.length + 8;
        byte[] matrix = cat(u32(0x10000), u32(0), u32(0), u32(0), u32(0x10000), u32(0), u32(0), u32(0), u32(0x40000000));
        byte[] esds = box("esds", u32(0), new byte[]{3, 21, 0, 1, 0, 4, 13, 0x6C, 0x11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 1, 2});
        byte[] mp4v = box("mp4v", new byte[6], u16(1), new byte[16], u16(WIDTH), u16(HEIGHT), u32(0x480000), u32(0x480000), u32(0),
                u16(1), new byte[32], u16(0x18), u16(0xffff), esds);
        byte[] stbl = box("stbl", box("stsd", u32(0), u32(1), mp4v), box("stts", u32(0), u32(1), u32(seconds), u32(TIMESCALE)),
                box("stsc", u32(0), u32(1), u32(1), u32(seconds), u32(1)), box("stsz", u32(0), u32(0), u32(seconds), sizes.toByteArray()),
                box("stco", u32(0), u32(1), u32(dataOffset)));
        byte[] minf = box("minf", box("vmhd", u32(1), new byte[8]), box("dinf", box("dref", u32(0), u32(1), box("url ", u32(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", u32(0), u32(0), u32(0), u32(TIMESCALE), u32(duration), u16(0x55c4), u16(0)),
                box("hdlr", u32(0), u32(0), ascii("vide"), new byte[12], ascii("VideoHandler\0")), minf);
        byte[] tkhd = box("tkhd", u32(3), u32(0), u32(0), u32(1), u32(0), u32(duration), new byte[8], u16(0), u16(0), u16(0), u16(0),
                matrix, u32(WIDTH << 16), u32(HEIGHT << 16));
        byte[] mvhd = box("mvhd", u32(0), u32(0), u32(0), u32(TIMESCALE), u32(duration), u32(0x10000), u16(0x100), new byte[10], matrix,
                new byte[24], u32(2));
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(ftyp);
            out.write(u32(8 + frame.length * seconds));
            out.write(ascii("mdat"));
            for (int i = 0; i < seconds; i++) out.write(frame);
            out.write(box("moov", mvhd, box("trak", tkhd, mdia)));
        }
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        return cat(u32(8 + body.length), ascii(type), body);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static byte[] u32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >>> 8), (byte) v};
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
