/*
 * Integer codes shared across the SDK: AdType numbers each ad format per network from 1 to 18,
 * AdPlatFormType numbers the ad networks from 1 to 6, and QiaoAnAd holds the app and position ids
 * used when GwAdLoaderManager loads with the default position.
 */
package com.raltara.GWAdSDK;

public class Constant {

  /**
   * 广告类型
   */
  public static class AdType
  {
    public static final int TC_ORIGINAL_TEMPLAT = 1;//腾讯广告相关
    public static final int TC_ORIGINAL_SELF_RENDER = 2;//腾讯广告相关
    public static final int TC_BANNER = 3;//腾讯广告相关
    public static final int TC_SPLASH = 4;//腾讯广告相关
    public static final int TC_INTERSTITIAL = 5;//腾讯广告相关
    public static final int TC_REWARD_VIDEO = 6;//腾讯广告相关
    public static final int TT_CONTENT = 7;//头条广告相关
    public static final int TT_BANNER = 8;//头条广告相关
    public static final int TT_INTERSTITIAL = 9;//头条广告相关
    public static final int TT_SPLASH = 10;//头条广告相关
    public static final int TT_REWARD_VIDEO = 11;//头条广告相关
    public static final int GG_BANNER = 12;//谷歌广告相关
    public static final int GG_INTERSTITIAL = 13;//谷歌广告相关
    public static final int GG_REWARD_VIDEO = 14;//谷歌广告相关
    public static final int GG_ORIGINAL_ADVANCED = 15;//谷歌原生广告相关
    public static final int GW_SPLASH = 16; //自建广告平台开屏
    public static final int GW_BANNER = 17;//自建广告平台banner
    public static final int GW_FLOATING_BANNER = 18;//自建广告平台悬浮广告
  }

  /**
   * 广告平台
   */
  public static class AdPlatFormType{
    /**
     * GwAdLoaderFactory maps these codes to loaders; TT_AD and TT_AD_OVERSEA both resolve to the
     * same TT loader.
     */
    public static final int TECENT_AD = 1;//腾讯广告
    public static final int TT_AD = 2;//字节跳动广告
    public static final int GOOGLE_AD = 3;//谷歌广告
    public static final int RALTARA_AD = 4;//自建广告平台
    public static final int TOPON_AD = 5;//TopOn广告
    public static final int TT_AD_OVERSEA = 6;//字节跳动海外开发平台广告
  }

 public static class QiaoAnAd{
    /**
     * Read only by the default-position loadAd overload, which pairs these ids with TC_SPLASH and
     * TECENT_AD.
     */
    public static final String QIAOAN_APP_ID = "YOUR_APP_ID";//手机用的
    public static final String QIAOAN_TECENT_POSITION_AD = "YOUR_POSITION_ID";

  }

}
