/*
 * Load listener that also receives statistics events for ad load and display.
 */
package com.raltara.GWAdSDK.listener;

import com.raltara.GWAdSDK.entity.AdStatisticsEvent;

public interface GwAdStatisticsListener extends GwAdSdkListener.AdLoadListener {

    void onAdStatisticsEvent(AdStatisticsEvent statisticsEvent);
}
