/*
 * Holds QR-code helpers for Android bitmaps.
 */
package com.landalia.utils;

import android.graphics.Bitmap;

/**
 * Describe: 二维码编码帮助类
 */
public final class EncodingHandler {
    /**
     * Opaque black as an Android ARGB colour int: alpha 0xff, with red, green and blue 0.
     */
    public static final int BLACK = 0xff000000;

    /**
     * 二维码生成未实现，始终返回null
     */
    public static Bitmap createQRCode(String str, int widthAndHeight)
            throws Exception {
        return null;
    }

}
