// Stand-in for Tencent Cloud COS (cos-android, not served; cloud storage service): TransferConfig, transfer settings (defaults only).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
