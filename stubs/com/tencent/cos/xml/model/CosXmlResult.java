// Stand-in for Tencent Cloud COS (cos-android, not served; cloud storage service): CosXmlResult, a finished request's result.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    private final CosXmlRequest request;

    public CosXmlResult(CosXmlRequest request) {
        this.request = request;
    }

    public String printResult() {
        return request.bucket + "/" + request.cosPath;
    }
}
