/*
 * Supplies the COS SDK with the temporary credential stored for one device. Each time the base
 * lifecycle provider needs new credentials, it reads the current entry from CosCredentialUtils and
 * wraps its key id, key secret, session token and validity window in SessionQCloudCredentials.
 */
package com.landalia.iotvideo.util.utils.preset;

import com.landalia.iotvideo.bean.http.CosCredential;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

/***
 * 用来提供cos证书信息给SDK
 */
public class PresetSessionCredentialProvider extends BasicLifecycleCredentialProvider {

  public String deviceId;

  public PresetSessionCredentialProvider(String deviceId){
     this.deviceId=deviceId;
  }

  @Override
  public QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException{
    CosCredential.Credential credential=CosCredentialUtils.getInstance().getCredential(deviceId);

    String tmpSecretId = credential.accessKeyId;
    String tmpSecretKey = credential.accessKeySecret;
    String sessionToken = credential.sessionToken;

    long startTime = credential.serverTime; //临时密钥有效起始时间，单位是秒
    long expiredTime = credential.expiration; //临时密钥有效截止时间戳，单位是秒(查询密钥截止时间, 可以判断密钥是否过期)
    return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
  }

}
