// Stand-in for the Pangle content (dp) SDK's entry (not served; content service): its news-tabs
// widget is an empty page, as the feed has nothing to give here.
package com.bytedance.sdk.dp;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class DPSdk {
    public interface Factory {
        IDPWidget createNewsTabs(DPWidgetNewsParams params);
    }

    public static void init(Context context) {
    }

    public static Factory factory() {
        return params -> {
            Fragment page = new Fragment();
            return () -> page;
        };
    }
}
