/*
 * Picks the ad loader for a platform code from Constant.AdPlatFormType by looking up the matching
 * loader name in GwAdManager.
 */
package com.raltara.GWAdSDK;

import com.raltara.GWAdSDK.listener.GwAdLoader;

import com.fenrevo.iotvideo.utils.LogUtils;

public class GwAdLoaderFactory {
    public static final String TAG = "GwAdLoaderFactory";

    public static GwAdLoader createLoader(int thirdPlatForm){
        GwAdLoader loader = null;
        switch (thirdPlatForm) {
            // TT_AD and TT_AD_OVERSEA, codes 2 and 6, fall through to the same TT loader.
            case Constant.AdPlatFormType.TT_AD:
            case Constant.AdPlatFormType.TT_AD_OVERSEA:
             loader = GwAdManager.getInstance().getGwAdLoader(GwAdLoaderConstant.TT_LOADER_NAME);
             break;
            case Constant.AdPlatFormType.TECENT_AD:
              loader = GwAdManager.getInstance().getGwAdLoader(GwAdLoaderConstant.TC_LOADER_NAME);
              break;
            case Constant.AdPlatFormType.GOOGLE_AD:
             loader = GwAdManager.getInstance().getGwAdLoader(GwAdLoaderConstant.GG_LOADER_NAME);
             break;
            case Constant.AdPlatFormType.RALTARA_AD:
              loader = GwAdManager.getInstance().getGwAdLoader(GwAdLoaderConstant.GW_LOADER_NAME);
              break;
             case Constant.AdPlatFormType.TOPON_AD:
               loader = GwAdManager.getInstance().getGwAdLoader(GwAdLoaderConstant.TO_LOADER_NAME);
               break;
          // An unknown code such as 7 only logs and returns null. Null also comes back when the
          // named loader is not registered, and GwAdLoaderManager reports either case as
          // ERROR_CODE_17.
          default:
             LogUtils.d(TAG,"loadAd thirdPlatform not exist");
             break;
        }
        return loader;
    }
}
