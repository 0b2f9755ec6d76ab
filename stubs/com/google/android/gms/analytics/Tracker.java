// Stand-in for Google Analytics (play-services-analytics-impl, not served): Tracker, records nothing.
package com.google.android.gms.analytics;

/**
 * Has no send method, unlike the real Tracker.
 */
public class Tracker {
}
