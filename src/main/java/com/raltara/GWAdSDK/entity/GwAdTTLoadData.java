/*
 * Wraps a TTNativeExpressAd so destoryAd releases it through destroy when one was set; resumeAd
 * adds nothing to the base no-op.
 */
package com.raltara.GWAdSDK.entity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class GwAdTTLoadData extends GwAdLoadData{
    public TTNativeExpressAd expressAd;

    public void setExpressAd(TTNativeExpressAd expressAd){
        this.expressAd = expressAd;
    }

    @Override
    public void destoryAd() {
        super.destoryAd();
        if(expressAd != null){
            expressAd.destroy();
        }
    }

    @Override
    public void resumeAd() {
        super.resumeAd();

    }


}
