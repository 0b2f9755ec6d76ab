// Stand-in for Tencent Cloud qcloud-foundation (not served; cloud service): QCloudClientException, a client-side failure.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
