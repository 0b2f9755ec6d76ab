/*
 * Process-wide singleton, held in a static holder class, that forwards SDK initialisation and
 * loader destruction to every loader named in GwAdLoaderConstant.loaderNames, in that array's
 * order.
 */
package com.raltara.GWAdSDK;

import android.content.Context;

import com.raltara.GWAdSDK.listener.GwAdLoader;

public class GwAdLoaderConfig {
  public static class SingleHolder {
    public static GwAdLoaderConfig instance = new GwAdLoaderConfig();
  }

  private GwAdLoaderConfig() {
  }

  public static GwAdLoaderConfig getInstance() {
    return SingleHolder.instance;
  }

  public void destroyAdLoader() {
    for (String loaderName : GwAdLoaderConstant.loaderNames) {
      GwAdLoader loader = GwAdManager.getInstance().getGwAdLoader(loaderName);
      // A name with no loader registered in GwAdManager returns null and is skipped silently.
      if (loader != null) {
        loader.onDestroyAdLoader();
      }
    }
  }

  public void initLoader(Context context, GwAdSdkCallBack callBack) {
    for (String loaderName : GwAdLoaderConstant.loaderNames) {
      GwAdLoader loader = GwAdManager.getInstance().getGwAdLoader(loaderName);
      if (loader != null) {
        loader.initSDK(context, callBack);
      }
    }
  }
}
