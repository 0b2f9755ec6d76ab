package com.p2p.core.utils;

/**
 * Told by HomeWatcher when the home key is pressed ("homekey") or held for the recent-apps list
 * ("recentapps").
 */
public interface HomeKeyListener {
    /**
     * Called for the "homekey" reason.
     */
    void onHomePressed();

    /**
     * Called for the "recentapps" reason.
     */
    void onHomeLongPressed();
}
