/*
 * Shows a one-time notice dialog whose kind and content were stored earlier in shared preferences.
 * showNotice reads the "show_notice" flag that callers check first. showNoticeWindow reads
 * "noticeType" and "content": type 1 shows the content as text in a ConfirmDialog, and type 2
 * loads it as a URL in a WebViewDialog. Afterwards it clears all three keys, so the same notice is
 * not shown again.
 */
package com.landalia.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;

import com.hdl.webviewdialog.WebViewDialog;
import com.landalia.CommWebView;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.VasJsInterface;
import com.landalia.widget.ConfirmDialog;

/**
 * 用于显示通告弹窗
 */
public class ShowNoticeWindowUtil {
    public static final String TAG = "ShowNoticeWindowUtil";

    //true 才弹窗
    public static boolean showNotice(Context context) {
        return SharedPreferencesManager.getInstance().getBooleanData(context, "show_notice");
    }

    /**
     * 弹窗
     * type 1文字内容展示 2外链
     * content 展示的内容
     */
    public static void showNoticeWindow(Context context) {
        // Both values come from preferences written elsewhere. Any type other than 1 or 2,
        // including the reset value 0, shows nothing.
        String content = SharedPreferencesManager.getInstance().getStringData(context, "content");
        int type = SharedPreferencesManager.getInstance().getIntData(context, "noticeType");
        Log.d(TAG, "showNoticeWindow type = " + type + ", content = " + content);
        if (type == 1) {
            // Empty text produces no dialog, but the keys are still cleared below.
            if (!TextUtils.isEmpty(content)) {
                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.setTitle(content);
                confirmDialog.show();
            }
        } else if (type == 2) {
            WebViewDialog webViewDialog = new WebViewDialog(context);
            webViewDialog.setMargin(0, 0);
            webViewDialog.loadUrl(content);
            webViewDialog.setPlayAnimate(false);
            CommWebView commWebView = webViewDialog.getWebView();
            commWebView.setNetErrorConfig(CommWebView.NetErrorConfig.DEFAULT_BUTTON);
            commWebView.getWebview().setWebChromeClient(new WebChromeClient());
            // The page reaches this bridge as "nativeObj". Both callbacks just dismiss the dialog,
            // and the loadStr passed to toCommWebView is ignored.
            commWebView.addJavascriptInterface(new VasJsInterface(context, new VasJsInterface.OnVasJsInterfaceMethod() {
                @Override
                public void toCommWebView(String loadStr) {
                    webViewDialog.dismiss();
                }

                @Override
                public void closeDialog() {
                    webViewDialog.dismiss();
                }
            }), "nativeObj");
            webViewDialog.show();
        }
        // The reset runs for every type, so the notice is consumed even when no dialog was shown.
        SharedPreferencesManager.getInstance().putBooleanData(context, "show_notice", false);
        SharedPreferencesManager.getInstance().putStringData(context, "content", "");
        SharedPreferencesManager.getInstance().putIntData(context, "noticeType", 0);
    }
}
