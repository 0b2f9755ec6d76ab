// Stand-in for the maker's libzxing module (not served): QRCodeManager over zxing core. createQRCode draws a
// QR code bitmap; scanningQRCode (the library's camera screen is not rebuilt) lets the user pick a picture and
// decodes the QR code in it, answering through the listener from onActivityResult.
package com.jwsd.libzxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.jwsd.libzxing.utils.BitMapUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class QRCodeManager {
    private static final int REQUEST_CODE = 0x3a1;
    private static final QRCodeManager INSTANCE = new QRCodeManager();
    private Activity activity;
    private OnQRCodeListener listener;
    private int requestType;
    private SupportDecodeType decodeType = SupportDecodeType.SUPPORT_ALL;

    public enum SupportDecodeType {
        SUPPORT_QRCODE, SUPPORT_ALL
    }

    public static QRCodeManager getInstance() {
        return INSTANCE;
    }

    public QRCodeManager with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public QRCodeManager setReqeustType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public QRCodeManager setSupportDecodeType(SupportDecodeType decodeType) {
        this.decodeType = decodeType;
        return this;
    }

    public void scanningQRCode(OnQRCodeListener listener) {
        this.listener = listener;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        OnQRCodeListener l = listener;
        listener = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            l.onCancel();
            return;
        }
        try {
            Bitmap bitmap = BitMapUtils.decodeUri(activity, data.getData(), 1024, 1024);
            String text = bitmap == null ? null : decode(bitmap,
                    decodeType == SupportDecodeType.SUPPORT_QRCODE ? Collections.singleton(BarcodeFormat.QR_CODE) : null);
            if (text == null) {
                l.onError(new Exception("no QR code found"));
            } else {
                l.onCompleted(text);
            }
        } catch (Exception e) {
            l.onError(e);
        }
    }

    /** Decodes a code of the given formats (null: any) in the bitmap; null when none is found. */
    public static String decode(Bitmap bitmap, Collection<BarcodeFormat> formats) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (Exception e2) {
                return null;
            }
        }
    }

    public Bitmap createQRCode(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
