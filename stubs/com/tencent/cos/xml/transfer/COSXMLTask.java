// Stand-in for Tencent Cloud COS (cos-android, not served; cloud storage service): COSXMLTask, one upload or download. Right
// after it is created (on the main thread, once its listeners are set) it carries out its transfer (TransferManager) and
// turns COMPLETED, or FAILED with the client (file) or service (no such object) exception.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.IOException;

public class COSXMLTask {
    interface Transfer {
        void run() throws IOException, CosXmlServiceException;
    }

    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;

    COSXMLTask(final CosXmlRequest request, final Transfer transfer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            CosXmlClientException client = null;
            CosXmlServiceException service = null;
            try {
                transfer.run();
            } catch (IOException e) {
                client = new CosXmlClientException(-1, e.toString());
            } catch (CosXmlServiceException e) {
                service = e;
            }
            boolean done = client == null && service == null;
            if (stateListener != null) {
                // Only the end state is sent; COS also sends WAITING and IN_PROGRESS before it.
                stateListener.onStateChanged(done ? TransferState.COMPLETED : TransferState.FAILED);
            }
            if (resultListener != null && done) {
                resultListener.onSuccess(request, new CosXmlResult(request));
            } else if (resultListener != null) {
                resultListener.onFail(request, client, service);
            }
        });
    }

    /**
     * The listener is ignored; the COS SDK reports progress through it.
     */
    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }
}
