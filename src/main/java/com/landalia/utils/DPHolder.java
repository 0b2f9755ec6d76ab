package com.landalia.utils;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;

/**
 * Holds the content (news feed) SDK: initialised once, then builds the news-tabs widget of the
 * discover page.
 */
public class DPHolder {
    private static DPHolder instance;
    private boolean inited;

    /**
     * Created lazily under the class lock.
     */
    public static synchronized DPHolder getInstance() {
        if (instance == null) instance = new DPHolder();
        return instance;
    }

    /**
     * Repeated calls do nothing; the application context is passed so no activity is held.
     */
    public void init(Context context) {
        if (!inited) {
            DPSdk.init(context.getApplicationContext());
            inited = true;
        }
    }

    public IDPWidget buildNewsTabsWidget(DPWidgetNewsParams params) {
        return DPSdk.factory().createNewsTabs(params);
    }
}
