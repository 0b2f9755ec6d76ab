/*
 * Has the same timeout handling as AdLoadDecorator but no statistics or persistence: statistics
 * events are ignored, and finishing a load only logs the outcome. The constructor starts a
 * one-shot timer for the slot's maximum load time. Load, show, error and timeout callbacks cancel
 * it and forward to the wrapped listener. If the timer expires, it posts the timeout to the UI
 * handler.
 */
package com.raltara.GWAdSDK.listener;

import android.view.ViewGroup;

import com.raltara.GWAdSDK.GwAdManager;
import com.raltara.GWAdSDK.entity.AdStatisticsEvent;
import com.raltara.GWAdSDK.entity.GwAdLoadData;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>文件描述：不上传统计数据的加载装饰器<p>
 */
public class NoUploadLoadDecorator extends AdLoadListenerDecorator implements GwAdStatisticsListener {

    /**
     * Same tag value as AdLoadDecorator, so log lines from both classes cannot be told apart by
     * tag.
     */
    public static final String TAG = "AdLoadDecorator";

    public Timer timeOutTimer;

    public GwAdPositionInfo positionInfo;

    public TimerTask timerOutTask = new TimerTask() {

        @Override
        public void run() {

            if (GwAdManager.getInstance().getUIHandler() != null) {
                GwAdManager.getInstance().getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        LogUtils.w(TAG, "gw load time out");

                        // This invokes AdLoadListenerDecorator.onTimeout directly and skips this
                        // class's override, so here the timer is not cancelled and no finish is
                        // logged.
                        NoUploadLoadDecorator.super.onTimeout();
                    }
                });
            }
        }
    };

    public NoUploadLoadDecorator(GwAdSlot adSlot, GwAdPositionInfo posInfo, GwAdSdkListener.AdLoadListener loadListener) {

        super(loadListener);

        positionInfo = posInfo;

        timeOutTimer = new Timer();
        // The delay is read in milliseconds, and the Timer's background thread keeps running until
        // cancelTimeOutTask cancels it.
        timeOutTimer.schedule(timerOutTask, adSlot.getMaxTimeOut());
    }

    private void cancelTimeOutTask() {
        try {
            if (timeOutTimer != null) {
                timeOutTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAdLoadFinish(boolean loadSuccessful) {
        LogUtils.w(TAG, "onAdLoadFinish, loadSuccessful:" + loadSuccessful);
    }

    @Override
    public void onAdLoad(GwAdLoadData loadData, GwAdInfoEntity adNativeInfo, GwAdPositionInfo gwAdInfo) {
        cancelTimeOutTask();
        super.onAdLoad(loadData, adNativeInfo, gwAdInfo);
    }

    @Override
    public ViewGroup setAdContainer() {
        return super.setAdContainer();
    }

    @Override
    public void onAdShow() {
        cancelTimeOutTask();
        super.onAdShow();
        onAdLoadFinish(true);
    }

    @Override
    public void onError(int requestType, String error) {
        cancelTimeOutTask();
        super.onError(requestType, error);
        onAdLoadFinish(false);
    }

    @Override
    public void onTimeout() {
        cancelTimeOutTask();
        super.onTimeout();
        onAdLoadFinish(false);
    }

    /**
     * Ignores every statistics event, so nothing is stored or uploaded.
     */
    @Override
    public void onAdStatisticsEvent(AdStatisticsEvent statisticsEvent) {
    }
}
