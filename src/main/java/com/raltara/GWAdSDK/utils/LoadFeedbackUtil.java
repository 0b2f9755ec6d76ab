/*
 * Logs load errors and statistics events, then forwards them to a statisticsListener supplied by
 * the caller. Errors are unpacked into their numeric code and reason text.
 */
package com.raltara.GWAdSDK.utils;

import com.raltara.GWAdSDK.entity.AdStatisticsEvent;
import com.raltara.GWAdSDK.listener.GwAdStatisticsListener;

import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * 加载统计数据
 * @see GwAdStatisticsListener
 */
public class LoadFeedbackUtil {

    public final static String TAG = "StaticsFeedbackUtil";

    /**
     * 描述：广告加载异常反馈
     * @param errorCode
     * @param statisticsListener
     */
    public static void onErrorFeedback(GwAdErrorCode errorCode, GwAdStatisticsListener statisticsListener) {
        LogUtils.info(TAG, "onErrorFeedback,errorCode:" + errorCode);
        // A null error code is logged but not forwarded. The listener is dereferenced without a
        // check, so it must be non-null.
        if (errorCode != null) {
            statisticsListener.onError(errorCode.getErrorCode(), errorCode.getErrorReason());
        }
    }

    /**
     * 描述：广告加载统计数据反馈
     * @param adStatisticsEvent
     * @param statisticsListener
     */
    public static void onStaticsFeedback(AdStatisticsEvent adStatisticsEvent, GwAdStatisticsListener statisticsListener) {
        LogUtils.info(TAG, "onStaticsFeedback,AdStatisticsEvent:" + adStatisticsEvent);
        // The event is passed on unchanged, including when it is null.
        statisticsListener.onAdStatisticsEvent(adStatisticsEvent);
    }
}
