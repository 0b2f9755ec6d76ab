package lib.advert.base.listener;

import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;

/**
 * Callbacks of the banner ad view: onAdLoad once valid ad data arrived, onAdShowed once it is on
 * screen; otherwise exactly one of onError, onNoAd or onTimeOut.
 */
public interface BannerAdListener {
    void onAdLoad(GwAdInfoEntity infoEntity);

    void onAdShowed();

    void onAdClick(String clickIntent, int openWay);

    void onError(int errorCode, String errorMsg);

    void onNoAd();

    void onTimeOut();

    /**
     * Closing is reported here, apart from the load outcome callbacks, and may come after
     * onAdShowed.
     */
    void onCloseClick();
}
