/*
 * Describes one ad request: ad type, accepted image size, listeners, splash skip view, time-out
 * and banner loop interval. The constructor is private, so instances come from Builder, whose
 * fluent setters fill its own fields and whose build passes them into a new slot in one step.
 * Builder defaults are 300 by 640 for image size, 10000 for time-out and 30000 for banner
 * interval, while the ad type stays 0 and the listeners, skip view and RaltaraAdType stay null
 * unless set. AdType lists the int codes the ad type may take.
 */
package com.raltara.GWAdSDK.entity;

import android.widget.TextView;

import com.raltara.GWAdSDK.RaltaraAdType;
import com.raltara.GWAdSDK.listener.GwAdSdkListener;

public class GwAdSlot {

    /**
     * These fields are public and have setters, so a built slot can still be changed and code
     * reading them cannot assume the Builder values still hold.
     */
    public int imageSizeWidth;
    public int imageSizeHeight;


    /**
     * Holds whatever int setLoaderAdType received; without that call it is 0, a value none of the
     * AdType codes uses.
     */
    public int mAdType;

    public RaltaraAdType mRaltaraAdType;

    /**
     * Each listener stays null when the matching Builder setter was not called, so code must check
     * for null before invoking it.
     */
    public GwAdSdkListener.SplashAdStatusLister splashAdStatusLister = null;
    public GwAdSdkListener.BannerAdStatusLister bannerAdStatusLister = null;

    public GwAdSdkListener.GwAdClickIntentListener clickIntentListener = null;

    public TextView splashSkipView;

    /**
     * build always replaces this initializer with the Builder's MAX_TIME_OUT, which also defaults
     * to 10 * 1000 = 10000.
     */
    public long maxTimeOut = 10 * 1000;

    /**
     * The constructor leaves this 0, but build always sets it from the Builder, 30000 unless
     * changed.
     */
    public int bannerLoopInterval;

    /**
     * Private, so only Builder.build creates slots; it sets the four values every slot gets up
     * front, and build adds the rest through setters.
     */
    private GwAdSlot(int adType ,int imageSizeWidth, int imageSizeHeight, RaltaraAdType mRaltaraAdType){
        this.mAdType = adType;
        this.imageSizeWidth = imageSizeWidth;
        this.imageSizeHeight = imageSizeHeight;
        this.mRaltaraAdType = mRaltaraAdType;
    }


    public GwAdSdkListener.BannerAdStatusLister getBannerAdStatusLister() {
        return bannerAdStatusLister;
    }

    public int getBannerLoopInterval() {
        return bannerLoopInterval;
    }

    public GwAdSdkListener.GwAdClickIntentListener getClickIntentListener() {
        return clickIntentListener;
    }

    public int getImageSizeHeight() {
        return imageSizeHeight;
    }

    public int getImageSizeWidth() {
        return imageSizeWidth;
    }

    public long getMaxTimeOut() {
        return maxTimeOut;
    }

    public GwAdSdkListener.SplashAdStatusLister getSplashAdStatusLister() {
        return splashAdStatusLister;
    }

    public TextView getSplashSkipView() {
        return splashSkipView;
    }

    public int getmAdType() {
        return mAdType;
    }

    public RaltaraAdType getmRaltaraAdType() {
        return mRaltaraAdType;
    }


    public void setBannerAdStatusLister(GwAdSdkListener.BannerAdStatusLister bannerAdStatusLister) {
        this.bannerAdStatusLister = bannerAdStatusLister;
    }

    public void setBannerLoopInterval(int bannerLoopInterval) {
        this.bannerLoopInterval = bannerLoopInterval;
    }

    public void setClickIntentListener(GwAdSdkListener.GwAdClickIntentListener clickIntentListener) {
        this.clickIntentListener = clickIntentListener;
    }

    public void setImageSizeHeight(int imageSizeHeight) {
        this.imageSizeHeight = imageSizeHeight;
    }

    public void setImageSizeWidth(int imageSizeWidth) {
        this.imageSizeWidth = imageSizeWidth;
    }

    public void setMaxTimeOut(long maxTimeOut) {
        this.maxTimeOut = maxTimeOut;
    }

    public void setSplashAdStatusLister(GwAdSdkListener.SplashAdStatusLister splashAdStatusLister) {
        this.splashAdStatusLister = splashAdStatusLister;
    }

    public void setSplashSkipView(TextView splashSkipView) {
        this.splashSkipView = splashSkipView;
    }

    public void setmAdType(int mAdType) {
        this.mAdType = mAdType;
    }

    public void setmRaltaraAdType(RaltaraAdType mRaltaraAdType) {
        this.mRaltaraAdType = mRaltaraAdType;
    }

    public static class  Builder{

        public int imageSizeWidth = 300;
        /**
         * With no setImageAcceptedSize call, the slot gets width 300 and height 640.
         */
        public int imageSizeHeight = 640;

        public GwAdSdkListener.SplashAdStatusLister splashAdStatusLister = null;
        public GwAdSdkListener.BannerAdStatusLister bannerAdStatusLister = null;
        public GwAdSdkListener.GwAdClickIntentListener clickIntentListener = null;

        /**
         * Copied into the slot's maxTimeOut by build; setMaxTimeOut accepts any long, including
         * zero or negative values.
         */
        public long MAX_TIME_OUT = 10 * 1000;

        /**
         * Default 30 * 1000 = 30000, copied into the slot's bannerLoopInterval by build.
         */
        public int bannerLoopInterval = 30 * 1000;

        /**
         * Stays null unless setRaltaraAdType is called, and build passes it on as is.
         */
        public RaltaraAdType mRaltaraAdType;

        /**
         * Passed to the slot as given; build does not require it for any ad type.
         */
        public TextView splashSkipView;

        /**
         * Defaults to 0 until setLoaderAdType is called; build does not check that it matches an
         * AdType code.
         */
        public int mAdType;

        /**
         * 设置广告请求类型 @RaltaraAdType{
         *         //广告sdk类型，咕唧内部定义 3方 or 广告
         *         GG_ADV,
         *         GW_ADV
         *     }
         * @param raltaraAdType
         * @return
         */
        public Builder setRaltaraAdType(RaltaraAdType raltaraAdType){
            mRaltaraAdType = raltaraAdType;
            return this;
        }

        /**
         * 设置广告位ID（当前不生效）
         * @param scene
         * @return
         */
        public Builder setPositionId(String scene){
            // Ignores scene and returns this unchanged, so neither the Builder nor the built slot
            // carries a position id.
            return this;
        }

        /**
         * 设置新闻流接受图片大小
         * @param width
         * @param height
         * @return
         */
        public Builder setImageAcceptedSize(int width ,int height){
            // Width and height are stored without any range check; leaving this uncalled keeps 300
            // and 640.
            imageSizeWidth = width;
            imageSizeHeight = height;
            return this;
        }

        /**
         * 设置广告类型
         * @param adloaderType
         * @return
         */
        public Builder setLoaderAdType(int adloaderType){
            mAdType = adloaderType;
            return this;
        }

        /**
         * 设置广告点击意图监听
         * @param clickIntentListener
         * @return
         */
        public Builder setGwAdClickListener(GwAdSdkListener.GwAdClickIntentListener clickIntentListener){
            this.clickIntentListener = clickIntentListener;
            return this;
        }

        /**
         * 设置开屏广告状态监听
         * @param splashAdStatusLister
         * @return
         */
        public Builder setSplashAdStatusListener(GwAdSdkListener.SplashAdStatusLister splashAdStatusLister){
            this.splashAdStatusLister = splashAdStatusLister;
            return this;
        }

        /**
         * 设置banner广告状态监听
         * @param bannerAdStatusLister
         * @return
         */
        public Builder setBannerAdStatusListener(GwAdSdkListener.BannerAdStatusLister bannerAdStatusLister){
            this.bannerAdStatusLister = bannerAdStatusLister;
            return this;
        }

        /**
         * 设置开屏广告跳转视图
         * @param skipView
         * @return
         */
        public Builder setSplashSkipView(TextView skipView){
            splashSkipView = skipView;
            return this;
        }

        /**
         * 设置最大超时时间
         * @param maxTimeOut
         * @return
         */
        public Builder setMaxTimeOut(long maxTimeOut){
            MAX_TIME_OUT = maxTimeOut;
            return this;
        }

        /**
         * 设置banner广告轮询间隔
         * @param bannerLoopInterval
         * @return
         */
        public Builder setBannerLoopInterval(int bannerLoopInterval){
            this.bannerLoopInterval = bannerLoopInterval;
            return this;
        }

        /**
         * 创建Gw广告请求结构体对象
         * @return
         */
        public GwAdSlot build() {
            // The slot receives the Builder's listeners and skip view by reference, so both share
            // the same objects, while its int, long and enum fields are assigned values that later
            // Builder changes do not reach, so one Builder can build several slots.
            GwAdSlot adSlot = new GwAdSlot(mAdType ,imageSizeWidth, imageSizeHeight, mRaltaraAdType);
            adSlot.setSplashAdStatusLister(splashAdStatusLister);
            adSlot.setSplashSkipView(splashSkipView);
            adSlot.setBannerAdStatusLister(bannerAdStatusLister);
            adSlot.setMaxTimeOut(MAX_TIME_OUT);
            adSlot.setBannerLoopInterval(bannerLoopInterval);
            adSlot.setClickIntentListener(clickIntentListener);
            return adSlot;
        }
    }

    /**
     * Int codes for mAdType: 1 to 18 with no gaps, then odd values 21 to 29 and odd values 31 to
     * 39; the values are all distinct, so a new code needs an unused number such as 19 or 22.
     */
    public static class AdType{
        public static final int TC_ORIGINAL_TEMPLAT = 1;
        public static final int TC_ORIGINAL_SELF_RENDER = 2;
        public static final int TC_BANNER = 3;
        public static final int TC_SPLASH = 4;
        public static final int TC_INTERSTITIAL = 5;
        public static final int TC_REWARD_VIDEO = 6;


        public static final int TT_CONTENT = 7;
        public static final int TT_BANNER = 8;
        public static final int TT_INTERSTITIAL = 9;
        public static final int TT_SPLASH = 10;
        public static final int TT_REWARD_VIDEO = 11;

        public static final int GG_BANNER = 12;
        public static final int GG_INTERSTITIAL = 13;
        public static final int GG_REWARD_VIDEO = 14;
        public static final int GG_ORIGINAL_ADVANCED = 15;

        public static final int GW_SPLASH = 16;
        public static final int GW_BANNER = 17;
        public static final int GW_FLOATING_BANNER = 18;

        /**
         * These step by 2 from 21, so the even values 22 to 28 remain free.
         */
        public static final int TO_ORIGINAL = 21;
        public static final int TO_BANNER = 23;
        public static final int TO_INTERSTITIAL = 25;
        public static final int TO_REWARD_VIDEO = 27;
        public static final int TO_SPLASH = 29;

        //海外
        public static final int TT_CONTENT_OVERSEA = 31;
        public static final int TT_BANNER_OVERSEA = 33;
        public static final int TT_INTERSTITIAL_OVERSEA = 35;
        public static final int TT_SPLASH_OVERSEA = 37;
        public static final int TT_REWARD_VIDEO_OVERSEA = 39;

    }

}
