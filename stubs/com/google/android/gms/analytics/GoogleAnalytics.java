// Stand-in for Google Analytics (play-services-analytics-impl, not served): GoogleAnalytics, hands out trackers
// that record nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The trackingId is ignored here; real trackers send hits.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
