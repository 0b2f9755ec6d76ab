// Stand-in for Tencent Cloud COS (cos-android, not served; cloud storage service): TransferManager, starts uploads and downloads.
// The storage service's objects are kept in memory, by bucket and path, while the app runs: an upload keeps the file's
// bytes, a download writes the kept bytes to the file named (an object never uploaded fails as COS's NoSuchKey).
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransferManager {
    /** The stored objects: "bucket/path" to their bytes. */
    static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    public TransferManager(CosXmlService service, TransferConfig config) {
    }

    /**
     * uploadId is ignored here; the COS SDK uses it to resume a multipart upload.
     */
    public COSXMLTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLTask(new CosXmlRequest(bucket, cosPath),
                () -> OBJECTS.put(bucket + "/" + cosPath, Files.readAllBytes(new File(srcPath).toPath())));
    }

    public COSXMLTask download(Context context, String bucket, String cosPath, String savePathDir, String saveFileName) {
        return new COSXMLTask(new CosXmlRequest(bucket, cosPath), () -> {
            byte[] bytes = OBJECTS.get(bucket + "/" + cosPath);
            if (bytes == null) {
                throw new CosXmlServiceException("NoSuchKey: " + cosPath);
            }
            Files.write(new File(savePathDir, saveFileName).toPath(), bytes);
        });
    }
}
