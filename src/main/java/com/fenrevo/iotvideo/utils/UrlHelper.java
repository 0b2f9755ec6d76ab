/*
 * Keeps one process-wide choice between the release and development servers and turns it into base
 * URLs. Callers switch it with setServerType, and each getter reads the current value when called.
 */
package com.fenrevo.iotvideo.utils;

public class UrlHelper {
    public final static int SERVER_DEV = 0;
    public final static int SERVER_RELEASE = 1;

    public int serverType = SERVER_RELEASE;
    /**
     * The holder defers building the single instance until getInstance first touches it, and class
     * initialization builds it only once.
     */
    public static class UrlHelperHolder {
        public static final UrlHelper INSTANCE = new UrlHelper();
    }

    public static UrlHelper getInstance() {
        return UrlHelperHolder.INSTANCE;
    }

    public void setServerType(int type) {
        LogUtils.i("UrlHelper", "setServerType = " + type);
        serverType = type;
    }

    public int getServerType() {
        return serverType;
    }

    public boolean isRelease() {
        return serverType == SERVER_RELEASE;
    }


    public String getAPIUrl() {
        // Any type other than SERVER_RELEASE, even an unknown value such as 5, selects the staging
        // host.
        return serverType == SERVER_RELEASE ? "https://api.release.example" : "https://api.staging.example";
    }

    public String getThirdAPIUrl() {
        return serverType == SERVER_RELEASE ? "https://partner.release.example" : "http://203.0.113.10:8989";
    }

    // The same host is used for both server types.
    public String getPushUrl() {
        return "http://notify.dev-host.example";
    }

    // The same host is used for both server types.
    public String getResourceUrl() {
        return "http://assets.dev-host.example";
    }

    public String getP2PUrl() {
        // The leading bar is part of the returned string for both server types.
        return serverType == SERVER_RELEASE ? "|peers.release.example" : "|peers.staging.example";
    }



}
