// Stand-in for Huawei Scan Kit (native, not served): ScanUtil.decodeWithBitmap, decodes a picture with the zxing
// decoder of the libzxing stand-in; an empty array when no code is found.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.jwsd.libzxing.QRCodeManager;

import java.util.ArrayList;
import java.util.List;

public class ScanUtil {
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null) {
            return new HmsScan[0];
        }
        List<BarcodeFormat> formats = null;
        // Other type flags add no format here; Scan Kit decodes those types too.
        if (options != null && options.mode != HmsScanBase.ALL_SCAN_TYPE) {
            formats = new ArrayList<>();
            if ((options.mode & HmsScanBase.QRCODE_SCAN_TYPE) != 0) {
                formats.add(BarcodeFormat.QR_CODE);
            }
            if ((options.mode & HmsScanBase.DATAMATRIX_SCAN_TYPE) != 0) {
                formats.add(BarcodeFormat.DATA_MATRIX);
            }
        }
        String text = QRCodeManager.decode(bitmap, formats);
        return text == null ? new HmsScan[0] : new HmsScan[]{new HmsScan(text)};
    }
}
