package com.landalia.entity;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The "nativeObj" object of the value-added-service web pages: the page asks the app to open a
 * page or to close the dialog it is shown in.
 */
public class VasJsInterface {
    public interface OnVasJsInterfaceMethod {
        void toCommWebView(String loadStr);

        void closeDialog();
    }

    private final Context context;
    private final OnVasJsInterfaceMethod method;

    public VasJsInterface(Context context, OnVasJsInterfaceMethod method) {
        this.context = context;
        this.method = method;
    }

    /**
     * Called on the WebView's JavaBridge thread, not the main thread; the listener must switch
     * threads before touching views.
     */
    @JavascriptInterface
    public void toCommWebView(String loadStr) {
        method.toCommWebView(loadStr);
    }

    @JavascriptInterface
    public void closeDialog() {
        method.closeDialog();
    }
}
