// Stand-in for Tencent Cloud qcloud-foundation (not served; cloud service): BasicLifecycleCredentialProvider,
// the app's source of fresh credentials (the stand-in storage takes every request, so it is never asked).
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;
}
