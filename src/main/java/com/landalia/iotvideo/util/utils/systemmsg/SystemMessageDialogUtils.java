/*
 * Shows a server-supplied H5 page in a centered, transparent web dialog and connects that page to
 * native code. showWebDialog builds a WebViewDialog and loads the URL, and shows it only when load
 * progress reaches 100. At that point it clears any old page session and injects the caller's
 * session through appCallJS. The page triggers native actions through a SystemWebJSInterface
 * registered as nativeObj. Most of these actions close the dialog through dismissDialog, which
 * scrubs the WebView with clearWebView, and then forward to the caller's callback. The static
 * loadCount limits load retries, and the Contact2 helpers turn contacts into AppCallJsData device
 * entries.
 */
package com.landalia.iotvideo.util.utils.systemmsg;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.hdl.webviewdialog.WebViewDialog;
import com.landalia.CommWebView;
import com.landalia.WebViewCallback;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.utils.Utils;
import com.landalia.web.WebSessionUtils;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageDialogUtils {
    public static final String TAG = "SystemMessageDialogUtil";
    /**
     * loadCount is static, so one counter is shared by every dialog this class opens. onError
     * increments it and retries while it is at most MAX_LOAD_COUNT. Starting at 1, errors take it
     * to 2 and 3, and each of those is retried. The next error takes it to 4, which stops retrying
     * and resets it to 1, so a URL is loaded at most three times.
     */
    public static final int MAX_LOAD_COUNT = 3;
    public static int loadCount = 1;

    /**
     * 调用H5页面的 appCallJS 方法，传入 session 参数
     */
    public static void appCallJS(WebView webView, String session) {
        // evaluateJavascript exists from KitKat (API 19) on and passes the script's result to the
        // callback. Older versions fall back to a javascript: URL, which returns no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LogUtils.d(TAG, "evaluateJavascript appCallJS:" + session);
            // The session goes in as a quoted JS string literal, so a quote in it stays part of the
            // text.
            webView.evaluateJavascript("appCallJS(" + JSONObject.quote(session) + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    //此处为 js 返回的结果
                    LogUtils.d(TAG, "evaluateJavascript appCallJS receive value:" + value);
                }
            });
        } else {
            LogUtils.d(TAG, "loadUrl appCallJS:" + session);
            String utl = "javascript:appCallJS(" + JSONObject.quote(session) + ")";
            webView.loadUrl(utl);
            SensorsDataAutoTrackHelper.loadUrl2(webView, utl);
        }
    }

    /**
     * Detaches the chrome and page clients, turns JavaScript off and clears the cache, disk files
     * included because of the true argument.
     */
    public static void clearWebView(WebView webView) {
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
    }

    /**
     * Scrubs the WebView first and dismisses only if the dialog is still showing. Dismissing fires
     * the OnDismissListener set in showWebDialog, which reports dialogDismiss.
     */
    public static void dismissDialog(WebViewDialog dialog) {
        clearWebView(dialog.getWebView().getWebview());
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 当前设备信息
     */
    public static AppCallJsData.MessageContent.CurrentDevice Contact2CurrentDevice(Contact contact) {
        if (contact == null) {
            return null;
        }
        AppCallJsData.MessageContent.CurrentDevice device = new AppCallJsData.MessageContent.CurrentDevice();
        device.setDeviceId(contact.contactId);
        device.setDeviceName(contact.contactName);
        if (Utils.isIoTDevice(contact)) {
            device.setIsIotDevice(1);
            device.setDeviceVersion(DeviceInfoUtils.getInstance().getDeviceVersion(contact.contactId));
        } else {
            device.setIsIotDevice(0);
            device.setDeviceVersion(contact.cur_version);
        }
        device.setOnline(contact.onLineState);
        return device;
    }

    /**
     * 设备信息
     */
    public static List<AppCallJsData.MessageContent.Device> Contact2Device() {
        List<Contact> contactList = FList.getInstance().list();
        List<AppCallJsData.MessageContent.Device> devices = new ArrayList<>();
        if (contactList == null || contactList.isEmpty()) {
            return devices;
        }
        for (Contact contact : contactList) {
            AppCallJsData.MessageContent.Device device = new AppCallJsData.MessageContent.Device();
            device.setDeviceId(contact.contactId);
            device.setDeviceName(contact.contactName);
            if (Utils.isIoTDevice(contact)) {
                device.setIsIotDevice(1);
                device.setDeviceVersion(DeviceInfoUtils.getInstance().getDeviceVersion(contact.contactId));
                // IoT devices always report support_4g as 0; only other contacts consult
                // isSupport4G.
                device.setSupport_4g(0);
            } else {
                device.setIsIotDevice(0);
                device.setDeviceVersion(contact.cur_version);
                device.setSupport_4g(contact.isSupport4G() ? 1 : 0);
            }
            device.setOnline(contact.onLineState);
            device.setAddType(contact.getAddTypeStr());
            devices.add(device);
        }
        return devices;
    }

    /**
     * Returns without a dialog when url is null or empty. The dialog is shown later from
     * onProgress, and a load error rebuilds it by calling this method again with the same
     * arguments. width and height go straight into the window layout params, so they take pixels
     * or the MATCH_PARENT/WRAP_CONTENT values.
     */
    public static void showWebDialog(Context context, int width, int height, final String url, String session, final SystemMessageJSCallBack callBack) {
        LogUtils.d(TAG, "web session:" + session + ",load Url:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtils.d(TAG, "showWebDialog");
        WebViewDialog webViewDialog = new WebViewDialog(context);
        webViewDialog.loadUrl(url);

        // Captured once, so every later injection, including the one on requestNewSessionStorage,
        // sends this same session.
        final String sessionParams = session;
        // Runs on any dismissal, whether it comes from dismissDialog or from the user.
        webViewDialog.setOnDismissListener(dialog -> {
            if (callBack != null) {
                callBack.dialogDismiss();
            }
        });
        WindowManager.LayoutParams attributes = webViewDialog.getWindow().getAttributes();
        attributes.width = width;
        attributes.height = height;
        attributes.gravity = Gravity.CENTER;
        webViewDialog.getWindow().setBackgroundDrawableResource(R.color.transparent_window_bg);
        CommWebView webView = webViewDialog.getWebView();
        //设置监听
        webView.startCallback(new WebViewCallback() {
            @Override
            public void onPageFinished() {
                LogUtils.d(TAG, "onPageFinished");
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.d(TAG, "webView load progress:" + progress);
                // Progress can report 100 more than once. The isShowing check limits show and
                // dialogShow to the first such report, while the session reset and injection run
                // on every one.
                if (progress >= 100) {
                    if (!webViewDialog.isShowing()) {
                        webViewDialog.show();
                        if (callBack != null) {
                            callBack.dialogShow(webViewDialog);
                        }
                    }
                    //移除之前的老的session
                    webView.getWebview().evaluateJavascript(WebSessionUtils.Companion.setSession(null, null, null, null, null, null), s1 -> LogUtils.d(TAG, "evaluateJavascript:" + s1));
                    //设置新的session
                    appCallJS(webView.getWebview(), sessionParams);
                }
            }

            @Override
            public void onStart() {
                LogUtils.d(TAG, "onPageStart");
            }

            @Override
            public void onError(int errorCode, String description, String failingUrl) {
                super.onError(errorCode, description, failingUrl);
                // A retry builds a new WebViewDialog through showWebDialog instead of reloading
                // this one, and this one is not dismissed here.
                loadCount++;
                LogUtils.e(TAG, String.format("webView load error errorCode:%s,description:%s,failingUrl:%s", errorCode, description, failingUrl));
                if (loadCount <= MAX_LOAD_COUNT) {
                    LogUtils.d(TAG, "reload webView");
                    showWebDialog(context, width, height, url, sessionParams, callBack);
                } else {
                    LogUtils.d(TAG, "loadCount more than maxCount");
                    loadCount = 1;
                }
            }
        }).addJavascriptInterface(new SystemWebJSInterface(context, new SystemMessageJSCallBack() {
            @Override
            public void appUpdate() {
                LogUtils.d(TAG, "appUpdate");
                dismissDialog(webViewDialog);
                if (callBack != null) {
                    callBack.appUpdate();
                }
            }

            @Override
            public void deviceUpdate(String deviceId) {
                LogUtils.d(TAG, "deviceUpdate");
                dismissDialog(webViewDialog);
                if (callBack != null) {
                    callBack.deviceUpdate(deviceId);
                }
            }

            @Override
            public void close() {
                LogUtils.d(TAG, "closeWebDialog");
                dismissDialog(webViewDialog);
                if (callBack != null) {
                    callBack.close();
                }
            }

            @Override
            public void openWebView(String url) {
                LogUtils.d(TAG, "openWebView:" + url);
                //关闭dialog
                dismissDialog(webViewDialog);
                if (callBack != null) {
                    callBack.openWebView(url);
                }
            }

            @Override
            public void deviceUpdateNotRemind() {
                LogUtils.d(TAG, "deviceUpdateNotRemind");
                dismissDialog(webViewDialog);
                if (callBack != null) {
                    callBack.deviceUpdateNotRemind();
                }
            }

            @Override
            public void rejectNewAgreement() {
                LogUtils.d(TAG, "rejectNewAgreement");
                dismissDialog(webViewDialog);
                if (callBack != null) {
                    callBack.rejectNewAgreement();
                }
            }

            @Override
            public void requestNewSessionStorage() {
                LogUtils.d(TAG, "requestNewSessionStorage");
                // Keeps the dialog open and re-sends the session captured when the dialog was
                // created.
                appCallJS(webView.getWebview(), sessionParams);
                if (callBack != null) {
                    callBack.requestNewSessionStorage();
                }
            }
        }), "nativeObj");
    }
}
