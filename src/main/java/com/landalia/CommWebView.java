/*
 * Puts a WebView and a hidden retry icon in one frame; the host sets the URL and any JavaScript
 * bridges, calls startCallback to install the clients and start loading, and calls releaseWebview
 * at the end. The installed clients read callback, netErrorConfig and fullScreenListener at event
 * time, so changing them after startCallback still takes effect.
 */
package com.landalia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The app's web view: a WebView (JavaScript and DOM storage on) in a frame. setCurWebUrl and
 * addJavascriptInterface chain; startCallback installs the clients, relays page start, progress,
 * finish and errors to the callback, and loads the current URL. With the DEFAULT_BUTTON error
 * config a failed page is covered by a retry button. A video that asks for full screen is told to
 * the full-screen listener.
 */
public class CommWebView extends FrameLayout {
    public String curWebUrl;
    public WebView webview;
    public ImageView errorView;
    /**
     * NONE by default, so errors only reach the callback and the retry icon stays hidden.
     */
    public NetErrorConfig netErrorConfig = NetErrorConfig.NONE;
    public WebViewCallback callback;
    public OnVedioFullScreenListener fullScreenListener;

    public CommWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CommWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webview = new WebView(context);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addView(webview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The icon is added after the WebView, so it draws centered on top of it; a tap reloads
        // curWebUrl through refresh.
        errorView = new ImageView(context);
        errorView.setImageResource(android.R.drawable.ic_popup_sync);
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(v -> refresh());
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public WebView getWebview() {
        return webview;
    }

    /**
     * Only stores the URL; nothing loads until startCallback or refresh runs.
     */
    public CommWebView setCurWebUrl(String url) {
        curWebUrl = url;
        return this;
    }

    public void setNetErrorConfig(NetErrorConfig config) {
        netErrorConfig = config;
    }

    public void setOnVedioFullScreenListener(OnVedioFullScreenListener listener) {
        fullScreenListener = listener;
    }

    /**
     * Call this before startCallback, which loads the page at once; a bridge added to a loaded
     * page is only seen after the next load.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public CommWebView addJavascriptInterface(Object object, String name) {
        webview.addJavascriptInterface(object, name);
        return this;
    }

    /** Installs the clients that report to the callback and loads the current URL. */
    public CommWebView startCallback(WebViewCallback callback) {
        this.callback = callback;
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page load hides the retry icon, so a retry that starts loading clears
                // it.
                errorView.setVisibility(GONE);
                if (CommWebView.this.callback != null) CommWebView.this.callback.onStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (CommWebView.this.callback != null) CommWebView.this.callback.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources such as images or scripts are ignored; only a main-page
                // failure shows the icon or reaches the callback.
                if (!request.isForMainFrame()) return;
                if (netErrorConfig == NetErrorConfig.DEFAULT_BUTTON) errorView.setVisibility(VISIBLE);
                if (CommWebView.this.callback != null) {
                    // getDescription returns a CharSequence, hence String.valueOf.
                    CommWebView.this.callback.onError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (CommWebView.this.callback != null) CommWebView.this.callback.onProgress(newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                // The listener gets no arguments, so it only learns that full screen was entered
                // or left.
                if (fullScreenListener != null) fullScreenListener.onSetFullScreen();
            }

            @Override
            public void onHideCustomView() {
                if (fullScreenListener != null) fullScreenListener.onQuitFullScreen();
            }
        });
        // With no URL set, the clients are still installed and a page can be loaded later through
        // setCurWebUrl and refresh.
        if (curWebUrl != null) webview.loadUrl(curWebUrl);
        return this;
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // The script runs in the current page; resultCallback receives its result as a JSON
        // string.
        webview.evaluateJavascript(script, resultCallback);
    }

    /** Loads the current URL again. */
    public void refresh() {
        errorView.setVisibility(GONE);
        if (curWebUrl != null) webview.loadUrl(curWebUrl);
    }

    public boolean canGoBack() {
        return webview.canGoBack();
    }

    public void goBack() {
        webview.goBack();
    }

    /** Stops and destroys the web view; call when the screen closes. */
    public void releaseWebview() {
        // Loading is stopped and the view is taken out of the frame before destroy; the WebView
        // must not be used after this.
        webview.stopLoading();
        removeView(webview);
        webview.destroy();
    }

    /**
     * DEFAULT_BUTTON shows the retry icon on a main-page error; NONE leaves error display to the
     * callback.
     */
    public enum NetErrorConfig {
        NONE, DEFAULT_BUTTON
    }

    public interface OnVedioFullScreenListener {
        void onSetFullScreen();

        void onQuitFullScreen();
    }
}
