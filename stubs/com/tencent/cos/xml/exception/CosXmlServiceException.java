// Stand-in for Tencent Cloud COS (cos-android, not served; cloud storage service): CosXmlServiceException, a failure reported by the COS server.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
