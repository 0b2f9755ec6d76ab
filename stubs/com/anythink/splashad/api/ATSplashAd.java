// Stand-in for the TopOn (AnyThink) ad SDK (vendor repository, not served; ad service): ATSplashAd; never ready, and loading answers "no fill" on the main thread.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, String defaultAdSourceConfig, ATSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * fetchAdTimeout is ignored here; the SDK bounds loading by it.
     */
    public ATSplashAd(Context context, String placementId, String defaultAdSourceConfig, ATSplashAdListener listener, int fetchAdTimeout) {
        this(context, placementId, defaultAdSourceConfig, listener);
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> localExtra) {
    }

    public boolean isAdReady() {
        return false;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAdError(AdError.noFill());
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
    }

    public void destroy() {
    }
}
