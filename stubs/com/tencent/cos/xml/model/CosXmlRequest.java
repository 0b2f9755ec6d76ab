// Stand-in for Tencent Cloud COS (cos-android, not served; cloud storage service): CosXmlRequest, one request to a bucket path.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
