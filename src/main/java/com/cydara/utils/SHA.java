/*
 * A stateless static helper; its checked exceptions arise only if UTF-8 or SHA-256 were missing,
 * and every Java platform must provide both.
 */
package com.cydara.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a UTF-8 string as lower-case hex.
 */
public class SHA {
    public static String SHA256(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // The mask makes each byte non-negative, so -1 prints "ff"; %02x keeps leading zeros,
            // giving 64 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
