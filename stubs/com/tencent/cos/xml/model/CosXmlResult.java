// Stand-in for Tencent Cloud COS (cos-android, not served; cloud storage service): CosXmlResult, a finished request's result (never created: no request succeeds).
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String printResult() {
        return "";
    }
}
