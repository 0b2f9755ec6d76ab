// Stand-in for the TopOn (AnyThink) SDK's init entry, under the name the app's loader uses (vendor repository,
// not served; ad service): TopOnSdk. Settings are kept, init reports success on the main thread; the ad
// classes in com.anythink.* then serve no ads. GDPR status: 0 personalised, 1 not, 2 unknown (until set).
package lib.topon.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;

public class TopOnSdk {
    private static int dataConsent = 2;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context) {
    }

    public static void initialize(Context context, TopOnSdkCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResultCallback(true));
        }
    }

    public static int getGdprAuthStatus(Context context) {
        return dataConsent;
    }

    public static void showGdprAuth(Context context) {
    }

    public static void setExcludedPackages(List<String> packages) {
    }

    public static void setDataConsent(Context context, int level) {
        dataConsent = level;
    }

    public static boolean isChinaSdk() {
        return true;
    }

    public static String getSdkVersionName() {
        return "";
    }

    public static void setCustomMap(Map<String, Object> map) {
    }

    public static void setPlacementCustomMap(String placementId, Map<String, Object> map) {
    }

    public static void setChannel(String channel) {
    }

    public static void setSubChannel(String subChannel) {
    }

    public static void start(Context context, String appId, String appKey) {
    }
}
