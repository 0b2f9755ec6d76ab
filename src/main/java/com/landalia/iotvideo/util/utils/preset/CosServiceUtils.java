/*
 * Moves pictures between local storage and COS buckets with the COS transfer manager, using a
 * temporary credential held per device. getCosCredential must succeed first, because it stores the
 * credential in CosCredentialUtils. Uploads take their bucket and path from that stored
 * credential, and the provider that signs requests also reads it. Every upload or download builds
 * a new service and transfer manager for the device. It then reports the outcome through
 * OnCosServerListener with the UPLOAD_PICTURE or DOWNLOAD_PICTURE code, while progress and state
 * changes are only logged.
 */
package com.landalia.iotvideo.util.utils.preset;

import android.text.TextUtils;

import com.landalia.global.MyApp;
import com.landalia.iotvideo.bean.http.CosCredential;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.cydara.subscribers.SubscriberListener;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.fenrevo.iotvideo.utils.LogUtils;

/***
 * 1)：获取用户的证书信息【传入终端类型】
 * 2):使用SDK进行存储
 */
public class CosServiceUtils {
    /**
     * Used when the stored credential carries no region.
     */
    public static  final String REGION="ap-guangzhou";
    public final static String TAG="CosServiceUtils";
    /**
     * Passed back to OnCosServerListener so a listener shared by uploads and downloads can tell
     * which one finished.
     */
    public static final int UPLOAD_PICTURE=0;
    public static final int DOWNLOAD_PICTURE=1;

    public interface OnCosServerListener{
        void onSuccess(int type);
        void onFailed(int type);
    }

    public interface OnHttpCredentialListener{
        void onSuccess();
        void onFailed();
    }

    public static class SingleHolder {
        public static final CosServiceUtils INSTANCE = new CosServiceUtils();
    }

    public static synchronized CosServiceUtils getInstance() {
        return CosServiceUtils.SingleHolder.INSTANCE;
    }


    /**
     * The region comes from the device's stored credential, so a credential must exist for
     * deviceId; TextUtils.isEmpty already covers both null and empty before falling back to
     * REGION. The provider is passed in so the service signs its requests with this device's
     * credential.
     */
    private CosXmlService initService(String deviceId, PresetSessionCredentialProvider provider){
        String region = CosCredentialUtils.getInstance().getRegion(deviceId);
        if (region==null||TextUtils.isEmpty(region)) {
            region= REGION;
        }
        //适用于 TransferManager 传输管理器用法
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region) //设置一个默认的存储桶地域
                .isHttps(true) //使用 HTTPS 请求，默认为 HTTP 请求
                .builder();
        CosXmlService cosXmlService = new CosXmlService(MyApp.app, serviceConfig, provider);
        return cosXmlService;
    }

    /**
     * The transfer config keeps library defaults. A fresh provider bound to deviceId reads the
     * credential map when the SDK asks for credentials, not when the provider is constructed.
     */
    private TransferManager initTransferManager(String deviceId){
        //初始化 TransferConfig
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        PresetSessionCredentialProvider provider=new PresetSessionCredentialProvider(deviceId);
        //初始化cosXmlService
        CosXmlService cosXmlService=initService(deviceId,provider);
        //初始化 TransferManager
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        return transferManager;
    }

    /**
     * 上传图片到cos
     * @param path 需上传的本地文件路径
     * @param fileName 上传到cos的文件名
     */
    public void uploadPicture(String deviceId, String path,String fileName, final OnCosServerListener onUploadListener){
        TransferManager transferManager=initTransferManager(deviceId);
        CosCredential.Credential credential = CosCredentialUtils.getInstance().getCredential(deviceId);

        //uploadPath 为将该文件上传至 cos 的地址
        String uploadPath = credential.filePath+"/"+fileName;
        COSXMLTask cosxmlTask = transferManager.upload(credential.bucketName, uploadPath, path,null);

        //设置上传进度回调
        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                LogUtils.d(TAG,"upload picture progress:"+complete+"----target length:"+target);
            }
        });

        //设置返回结果回调
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtils.d(TAG,"upload cos picture success:"+result.printResult());
                onUploadListener.onSuccess(UPLOAD_PICTURE);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // 客户端异常和服务端异常可能其中一个为空
                LogUtils.e(TAG,"upload cos picture failed:"+exception+"----- service Exception:"+serviceException);
                // The caller receives only the type code and not the exceptions, so the failure
                // details exist only in this log line.
                onUploadListener.onFailed(UPLOAD_PICTURE);
            }
        });

        //设置任务状态回调, 可以查看任务过程
        cosxmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                LogUtils.d(TAG,"upload cos picture onStateChanged:"+state.toString());
            }
        });
    }

    /**
     * 获取cos证书
     */
    public void getCosCredential(String deviceId, int terminalType, final OnHttpCredentialListener listener){
        // onStart does nothing. The listener hears success only after the credential has been
        // stored, so a caller can start an upload or download directly from onSuccess.
        IoTVideoHttpSend.getInstance().getCosCredential(deviceId, terminalType, new SubscriberListener<CosCredential>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(CosCredential cosCredential) {
                // A response that is null or has no credential is reported through onFailed.
                if (cosCredential!=null&&cosCredential.credential!=null){
                    LogUtils.d(TAG,"get CosCredential success:"+cosCredential.toString());
                    CosCredentialUtils.getInstance().addCredential(deviceId,cosCredential.credential);
                    listener.onSuccess();
                } else {
                    LogUtils.e(TAG,"get CosCredential failed: empty credential");
                    listener.onFailed();
                }
            }

            @Override
            public void onError(String msg, Throwable throwable) {
              LogUtils.e(TAG,"get CosCredential failed:"+throwable.toString());
              // Network or server errors end in the same onFailed call as an empty response, so
              // the caller cannot tell the two apart.
              listener.onFailed();
            }
        });
    }


    /**
     * 从cos下载到本地
     * @param bucketName
     * @param cosPath 图片在COS上的路径 /a/b/c.txt
     */
    public void downloadPicture(String deviceId, String bucketName, String cosPath,
                                String savePathDir,String fileName, final OnCosServerListener downloadListener){
        //适用于 TransferManager 传输管理器用法
        TransferManager transferManager=initTransferManager(deviceId);
        LogUtils.d(TAG,"downloadPicture,bucketName:"+bucketName+"\t cosPath:"+cosPath+"\t savePathDir:"+savePathDir+"\t fileName:"+fileName);
        //fileName 为指定的下载到本地后的文件名
        COSXMLTask cosxmlTask = transferManager.download(MyApp.app, bucketName, cosPath, savePathDir, fileName);
        //设置下载时的异步回调
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
               //到这一步，表示下载已经成功
               LogUtils.d(TAG,"download Picture success:"+result.printResult());
                downloadListener.onSuccess(DOWNLOAD_PICTURE);
            }

            /**
             * 下载失败回调
             * @param request 下载请求
             * @param exception 客户端异常
             * @param serviceException 服务端异常
             */
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                LogUtils.e(TAG,"download Picture failed:"+exception+"-------"+"serviceException:"+serviceException);
                // Only the type code reaches the caller; the exceptions appear only in the log.
                downloadListener.onFailed(DOWNLOAD_PICTURE);
            }
        });

        //设置下载进度回调
        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
               LogUtils.d(TAG,"download picture onProgress: "+complete+"\t target:"+target);
            }
        });

        //设置任务状态回调, 可以查看任务过程
        cosxmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
              LogUtils.d(TAG,"download picture onStateChanged: "+state.toString());

            }
        });
    }

}
