// Stand-in for Tencent Cloud COS (cos-android, not served; cloud storage service): CosXmlClientException, a client-side failure with a code.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
