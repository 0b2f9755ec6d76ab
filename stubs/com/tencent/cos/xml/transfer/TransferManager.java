// Stand-in for Tencent Cloud COS (cos-android, not served; cloud storage service): TransferManager, starts uploads and downloads
// (each fails: see COSXMLTask).
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlRequest;

public class TransferManager {

    public TransferManager(CosXmlService service, TransferConfig config) {
    }

    public COSXMLTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLTask(new CosXmlRequest(bucket, cosPath));
    }

    public COSXMLTask download(Context context, String bucket, String cosPath, String savePathDir, String saveFileName) {
        return new COSXMLTask(new CosXmlRequest(bucket, cosPath));
    }
}
