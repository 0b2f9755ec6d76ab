/*
 * Fully qualified class names used as lookup keys for the ad loaders held by GwAdManager, one per
 * ad network.
 */
package com.raltara.GWAdSDK;

public class GwAdLoaderConstant
{
  public static final String TC_LOADER_NAME = "com.dradenia.chinacomponent.loader.GwAdTecentLoader";
  public static final String GG_LOADER_NAME = "com.dradenia.overseacomponent.loader.GwAdGoogleLoader";
  public static final String TT_LOADER_NAME = "com.raltara.GWAdSDK.loader.GwAdTTLoader";
  public static final String GW_LOADER_NAME = "com.raltara.GWAdSDK.loader.GwSelfAdLoader";
  public static final String TO_LOADER_NAME = "com.raltara.GWAdSDK.loader.GwAdTopOnLoader";

  /**
   * The order TC, GG, GW, TT, TO is the order in which GwAdLoaderConfig initialises and destroys
   * the loaders.
   */
  public static String[] loaderNames = {TC_LOADER_NAME,GG_LOADER_NAME,GW_LOADER_NAME,TT_LOADER_NAME,TO_LOADER_NAME};
}
