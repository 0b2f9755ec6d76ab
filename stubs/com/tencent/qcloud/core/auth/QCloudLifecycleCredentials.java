// Stand-in for Tencent Cloud qcloud-foundation (not served; cloud service): QCloudLifecycleCredentials,
// credentials valid for a time span.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
