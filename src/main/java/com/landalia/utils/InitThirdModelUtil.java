package com.landalia.utils;

import android.content.Context;

import com.landalia.data.SharedPreferencesManager;
import com.raltara.GWAdSDK.GwAdConfig;
import com.raltara.GWAdSDK.GwAdManager;
import com.raltara.GWAdSDK.GwAdSdk;
import com.raltara.GWAdSDK.GwAdSdkCallBack;

/**
 * Starts the third-party modules once the privacy policy is accepted, then reports whether the
 * H5 advert may be shown (the "show_h5_ad" setting, off by default).
 */
public class InitThirdModelUtil {
    public interface OnInitListener {
        void onInit(boolean isShowAd);
    }

    /**
     * listener may be called twice: first at once with the stored setting, then again when the ad
     * SDK has initialised.
     */
    public static void init(Context context, OnInitListener listener) {
        boolean showAd = SharedPreferencesManager.getInstance().getBooleanData(context, "show_h5_ad");
        if (listener != null) listener.onInit(showAd);
        // The ad SDK: once its init info is in, it tells whether the H5 advert may be shown.
        GwAdSdk.init(context, new GwAdConfig.Builder().appId("YOUR_AD_APP_ID")
                .sdkResultCallBack(new GwAdSdkCallBack() {
                    @Override
                    public void onInitSuccessful() {
                        // This later answer comes from the ad SDK, not the stored setting, and is
                        // not saved here.
                        if (listener != null) listener.onInit(GwAdManager.getInstance().isShowH5Ad());
                    }
                }).build());
    }
}
