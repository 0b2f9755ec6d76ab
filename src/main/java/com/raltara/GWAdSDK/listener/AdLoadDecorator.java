/*
 * Wraps an app's AdLoadListener so each load callback passes through the statistics layer, while a
 * one-shot timer limits how long the load may take. The constructor starts the timer. onAdLoad,
 * onAdShow, onError and onTimeout each cancel it before forwarding. After show, error or timeout,
 * the position info is saved through Utils under its ad type. If the timer fires first, the
 * timeout is posted to the UI handler and forwarded.
 */
package com.raltara.GWAdSDK.listener;

import android.content.Context;
import android.view.ViewGroup;

import com.raltara.GWAdSDK.GwAdManager;
import com.raltara.GWAdSDK.entity.GwAdLoadData;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.GWAdSDK.utils.Utils;
import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AdLoadDecorator extends GwAdStaticsDecorator {

    public static final String TAG = "AdLoadDecorator";

    /**
     * Each instance creates its own timer, so one decorator tracks one load. Timer.cancel discards
     * the pending task, and a cancelled Timer cannot schedule again.
     */
    public Timer timeOutTimer;

    public TimerTask timerOutTask = new TimerTask() {

        @Override
        public void run() {

            // With no UI handler the expired timeout is dropped and the wrapped listener is never
            // told.
            if (GwAdManager.getInstance().getUIHandler() != null) {
                GwAdManager.getInstance().getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        LogUtils.w(TAG, "gw load time out");

                        // This calls the parent's onTimeout directly and skips this class's
                        // override, so on this path the timer is not cancelled and onAdLoadFinish
                        // does not run.
                        AdLoadDecorator.super.onTimeout();
                    }
                });
            }
        }
    };

    public AdLoadDecorator(GwAdSlot adSlot, GwAdPositionInfo posInfo, GwAdSdkListener.AdLoadListener loadListener) {

        super(loadListener, posInfo);

        timeOutTimer = new Timer();
        // Timer.schedule reads getMaxTimeOut as milliseconds; for example 5000 fires the task five
        // seconds after construction.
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

    /**
     * loadSuccessful is only logged; success and failure store the same record.
     */
    private void onAdLoadFinish(boolean loadSuccessful) {

        LogUtils.w(TAG, "onAdLoadFinish 1, loadSuccessful:" + loadSuccessful);

        if (null == positionInfo) {
            LogUtils.i(TAG, "null == positionInfo");
            return;
        }

        Context context = GwAdManager.getInstance().getAdGlobalContext();
        if (context == null) {
            LogUtils.i(TAG, "null == mContext");
            return;
        }
        // 存储广告展示的广告信息
        com.raltara.GWAdSDK.RaltaraAdType key = positionInfo.getRaltaraAdType();
        String adData = positionInfo.toString();
        Utils.saveLastShowPositionInfo(context, key, adData);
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


}
