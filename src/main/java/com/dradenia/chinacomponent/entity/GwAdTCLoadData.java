package com.dradenia.chinacomponent.entity;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.raltara.GWAdSDK.entity.GwAdLoadData;

import java.util.List;

/**
 * Load result of a Tencent (GDT) ad: the self-render ads or the banner view; destroying it
 * releases whichever is held.
 */
public class GwAdTCLoadData extends GwAdLoadData {
    public List<NativeUnifiedADData> mAdData;
    public UnifiedBannerView bannerView;

    /**
     * Either field may be null. destoryAd releases whichever is set, and both when both are set.
     */
    public void setmAdData(List<NativeUnifiedADData> mAdData) {
        this.mAdData = mAdData;
    }

    public void setBannerView(UnifiedBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void destoryAd() {
        // The base class is released first, then the Tencent objects.
        super.destoryAd();
        if (mAdData != null) {
            for (NativeUnifiedADData data : mAdData) {
                // Null entries in the list are skipped rather than stopping the loop.
                if (data != null) {
                    data.destroy();
                }
            }
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
