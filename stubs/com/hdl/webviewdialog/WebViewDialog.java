// Stand-in for the com.hdl web-view dialog library (not served): WebViewDialog, a dialog holding the app's
// CommWebView and loading a URL into it.
package com.hdl.webviewdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.landalia.CommWebView;

public class WebViewDialog extends Dialog {
    public static WebViewDialog last; // test hook: the dialog built last (a test plays the web engine's part for it)
    private final CommWebView webView;
    private final FrameLayout container;

    public WebViewDialog(Context context) {
        super(context);
        webView = new CommWebView(context);
        container = new FrameLayout(context);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(container);
        last = this;
    }

    public CommWebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.setCurWebUrl(url).getWebview().loadUrl(url);
    }

    /** Horizontal and vertical margin (px) around the web view. */
    public void setMargin(int horizontal, int vertical) {
        container.setPadding(horizontal, vertical, horizontal, vertical);
    }

    /** Whether the dialog animates in; this stand-in shows it without an animation either way. */
    public void setPlayAnimate(boolean playAnimate) {
    }
}
