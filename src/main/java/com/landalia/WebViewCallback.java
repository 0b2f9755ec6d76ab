package com.landalia;

/**
 * Web loading callbacks with empty defaults, so subclasses override only the events they need.
 */
public abstract class WebViewCallback {

    /**
     * 开始加载
     */
    public void onStart() {

    }

    /**
     * 加载进度
     *
     * @param percent 加载百分比
     */
    public void onProgress(int percent) {

    }

    /**
     * 页面加载完成
     */
    public void onPageFinished() {

    }

    /**
     * 加载错误
     *
     * @param errorCode 错误码
     * @param message   错误信息
     * @param url       错误url
     */
    public void onError(int errorCode, String message, String url) {

    }
}
