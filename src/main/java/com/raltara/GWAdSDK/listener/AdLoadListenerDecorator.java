/*
 * Forwards every AdLoadListener callback unchanged to the wrapped listener. Subclasses override
 * only the callbacks they extend and call super to keep the chain.
 */
package com.raltara.GWAdSDK.listener;

import android.view.ViewGroup;

import com.raltara.GWAdSDK.entity.GwAdLoadData;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;

public abstract class AdLoadListenerDecorator implements GwAdSdkListener.AdLoadListener {

    /**
     * Must be non-null, since each forwarding method dereferences it without a check.
     */
    public GwAdSdkListener.AdLoadListener loadListener;

    public AdLoadListenerDecorator(GwAdSdkListener.AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdLoad(GwAdLoadData loadData, GwAdInfoEntity adNativeInfo, GwAdPositionInfo gwAdInfo) {
        loadListener.onAdLoad(loadData, adNativeInfo, gwAdInfo);
    }

    @Override
    public void onAdShow() {
        loadListener.onAdShow();
    }

    @Override
    public void onError(int requestType, String error) {
        loadListener.onError(requestType, error);
    }

    @Override
    public ViewGroup setAdContainer() {
        // Returns whatever container the wrapped listener supplies, null included.
        return loadListener.setAdContainer();
    }

    @Override
    public void onTimeout() {
        loadListener.onTimeout();
    }




}
