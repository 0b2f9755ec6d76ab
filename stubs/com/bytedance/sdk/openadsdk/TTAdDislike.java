// Stand-in for the Pangle (ByteDance) ad SDK (vendor repository, not served; ad service): TTAdDislike, the "not interested" dialog's callbacks.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
