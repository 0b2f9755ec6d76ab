/*
 * Adds load statistics to the forwarding decorator. Each counted event for the wrapped ad position
 * becomes a timestamped record stored through Utils. An upload is then started through GwAdManager
 * unless one is already running. Load callbacks pass straight to the wrapped listener.
 */
package com.raltara.GWAdSDK.listener;

import android.content.Context;

import com.obdero.http.requestentity.AdvLoadTimesModel;
import com.raltara.GWAdSDK.GwAdManager;
import com.raltara.GWAdSDK.entity.AdStatisticsEvent;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.utils.Utils;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.Date;

public class GwAdStaticsDecorator extends AdLoadListenerDecorator implements GwAdStatisticsListener {

    public static final String TAG = "GwAdStaticsDecorator";

    /**
     * Supplies the ad id and ad source id for every record; must be non-null when a counted event
     * arrives.
     */
    public GwAdPositionInfo positionInfo;

    public GwAdStaticsDecorator(GwAdSdkListener.AdLoadListener loadListener, GwAdPositionInfo posInfo) {
        super(loadListener);

        positionInfo = posInfo;
    }



    @Override
    public void onAdStatisticsEvent(AdStatisticsEvent statisticsEvent) {

        LogUtils.w(TAG, "onAdStatisticsEvent statisticsEvent     :"
                + statisticsEvent + "; isUploadingData:" +
                GwAdManager.getInstance().isUploadingData());

        Context context = GwAdManager.getInstance().getAdGlobalContext();
        if (null == context) {
            LogUtils.i(TAG, "null == mContext");
            return;
        }

        int loadPpi = 0;
        int loadCount = 0;
        int showCount = 0;

        // Each counted event sets exactly one of the three flags to 1; for example ON_LOAD_SUCCESS
        // gives loadPpi 0, loadCount 1, showCount 0.
        switch (statisticsEvent) {
            case ON_START_LOAD:
                loadPpi = 1;
                break;
            case ON_LOAD_SUCCESS:
                loadCount = 1;
                break;
            case ON_SHOW_AD:
                showCount = 1;
                break;
            default:
                break;
        }

        // Any other event leaves all three at 0 and is neither stored nor uploaded.
        if (showCount == 0 && loadPpi == 0 && loadCount == 0) {
            LogUtils.w(TAG, "don't need statistic");
            return;
        }

        AdvLoadTimesModel timesModel = new AdvLoadTimesModel(positionInfo.getGwAdId(), positionInfo.getAdSourceId(), new Date().getTime(), loadPpi, loadCount, showCount);

        Utils.addShowedAdInfo(context, timesModel);

        // Checking the flag keeps a second upload from starting while one is in progress.
        if (!GwAdManager.getInstance().isUploadingData()) {

            GwAdManager.getInstance().uploadAdData();
        }



    }
}
