// Stand-in for Tencent Cloud COS (cos-android, not served; cloud storage service): TransferState, a transfer's state.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING, IN_PROGRESS, PAUSED, RESUMED_WAITING, COMPLETED, CANCELED, FAILED, UNKNOWN, CONSTRAINED
}
