/*
 * Converts between Java numbers and little-endian byte arrays, low byte first, and reads
 * zero-padded text fields. The playback messages read their counts, times and record types through
 * these methods.
 */
package com.fenrevo.iotvideo.utils;

/**
 * Little-endian conversions used by the device message framing.
 */
public class ByteUtils {

    public static long lowBit32(long value) {
        // Keeps the low 32 bits as an unsigned value, so -1 becomes 4294967295.
        return value & 0xFFFFFFFFL;
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    public static int bytesToInt(byte[] bytes, int offset) {
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            // Reading from the highest byte down puts the last byte on top: 01 00 00 00 gives 1.
            // The 0xFF mask stops a negative byte from sign-extending over the bits already read.
            value = (value << 8) | (bytes[offset + i] & 0xFF);
        }
        return value;
    }

    public static long bytesTolong(byte[] bytes, int offset) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (bytes[offset + i] & 0xFFL);
        }
        return value;
    }

    /**
     * Text of a zero-padded field of the given length.
     */
    public static String bytesToString(byte[] bytes, int offset, int length) {
        int end = offset;
        while (end < offset + length && bytes[end] != 0) {
            end++;
        }
        // The text ends at the first zero byte or after length bytes and is decoded with the
        // platform default charset.
        return new String(bytes, offset, end - offset);
    }
}
