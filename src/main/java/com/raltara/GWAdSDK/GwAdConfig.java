/*
 * Holds the app-level settings of the SDK: app id, name and version, user id, region, web URL,
 * debug-log flag, ad load timeout and the SDK result callback. Instances come only from
 * Builder.build, because the constructor is private. The builder collects each value through
 * chained setters, and the constructor copies all nine into the matching fields. After building,
 * webUrl is the only value with a setter, though every field is public and can be assigned
 * directly.
 */
package com.raltara.GWAdSDK;

public class GwAdConfig {
    public String mAppId;

    public String mAppName;

    public GwAdSdkCallBack mSdkCallBack;

    public String mAppVersion;

    public boolean mOpenDedugLog = false;

    /**
     * Also 3000 in Builder, and the constructor always overwrites this field with the builder's
     * value, so this initialiser never survives construction.
     */
    public long loadAdTimeOut = 3000;

    public String webUrl = null;

    public String region;

    public String mUserId;

    public long getLoadAdTimeOut() {
        return loadAdTimeOut;
    }

    public String getRegion() {
        return region;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getmAppId() {
        return mAppId;
    }

    public String getmAppName() {
        return mAppName;
    }

    public String getmAppVersion() {
        return mAppVersion;
    }

    public GwAdSdkCallBack getmSdkCallBack() {
        return mSdkCallBack;
    }

    public String getmUserId() {
        return mUserId;
    }

    public boolean ismOpenDedugLog() {
        return mOpenDedugLog;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    private GwAdConfig(Builder builder){
        this.mAppId = builder.appId;
        this.mUserId = builder.userId;
        this.mAppName = builder.appName;
        this.mAppVersion = builder.appVersion;
        this.mSdkCallBack = builder.mSdkCallBack;
        this.mOpenDedugLog = builder.openDedugLog;
        this.loadAdTimeOut = builder.loadAdTimeOut;
        this.webUrl = builder.webUrl;
        this.region = builder.region;
    }


    /**
     * Fields are public and start as null, false or 3000, so any value not set reaches the config
     * unchanged; build performs no validation.
     */
    public static class Builder {
        public String appId;

        public String appName;

        public GwAdSdkCallBack mSdkCallBack;

        public String appVersion;

        public  boolean openDedugLog = false;

        public long loadAdTimeOut = 3000;

        public String webUrl = null;

        public String region;

        public String userId;

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder webUrl(String webUrl) {
            this.webUrl = webUrl;
            return this;
        }

        public Builder loadAdTimeOut(long loadAdTimeOut){
            this.loadAdTimeOut = loadAdTimeOut;
            return this;
        }

        public Builder userId(String userId){
            this.userId = userId;
            return this;
        }

        public Builder openDebugLog(boolean openDedugLog){
            this.openDedugLog = openDedugLog;
            return this;
        }

        /**
         * Equivalent to new Builder(); a fresh builder is returned on each call.
         */
        public static Builder newBuilder(){
            return new Builder();
        }

        public Builder sdkResultCallBack(GwAdSdkCallBack mSdkCallBack){
            this.mSdkCallBack = mSdkCallBack;
            return this;
        }

        public Builder appId(String appId){
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName){
            this.appName = appName;
            return this;
        }

        public Builder appVersion(String appVersion){
            this.appVersion = appVersion;
            return this;
        }

        /**
         * Each call creates a new GwAdConfig, so one builder can produce several configs sharing
         * its values.
         */
        public GwAdConfig build(){
            return new GwAdConfig(this);
        }
    }
}
