// Stand-in for Tencent Cloud COS (cos-android, not served; cloud storage service): COSXMLTask, one upload or download. The cloud
// service is not there, so every task fails: right after it is created (on the main thread, once its listeners
// are set) it turns FAILED and reports a client exception.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;

public class COSXMLTask {
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;

    COSXMLTask(final CosXmlRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (stateListener != null) {
                stateListener.onStateChanged(TransferState.FAILED);
            }
            if (resultListener != null) {
                resultListener.onFail(request, new CosXmlClientException(-1, "COS service unavailable"), null);
            }
        });
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }
}
