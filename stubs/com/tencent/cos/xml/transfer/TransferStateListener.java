// Stand-in for Tencent Cloud COS (cos-android, not served; cloud storage service): TransferStateListener.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
