// Stand-in for Tencent Cloud COS (cos-android, not served; cloud storage service): CosXmlProgressListener.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
