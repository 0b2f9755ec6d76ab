package com.landalia;

/**
 * Notified when a web page finishes loading.
 */
public interface WebPageListener {

    /**
     * 页面加载完成
     *
     * @param url 加载URL
     */
    void onPageFinished(String url);



}
