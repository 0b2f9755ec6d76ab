/*
 * Opens a URL either in another app through an ACTION_VIEW intent or in WebViewActivity. When
 * Utils reports the URL as a coupon or 4G link, the toWebView variants also pass the device list
 * from VasGetInfoUtils and the caller's from and id values; any other URL goes with the URL alone.
 */
package com.landalia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.landalia.web.WebViewActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

public class ToWebviewUtil {

    public static final String TAG = "ToWebviewUtil";


    public static void toOutsideWebview(Context context, String url) {
        // The parsed URI is handed straight to the system; startActivity throws
        // ActivityNotFoundException when no installed app handles it.
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void toWebView(Context context, String url, String currentDevice, String from, String id) {
        LogUtils.d(TAG, "toWebView:" + url);
        if (Utils.isCoupon(url) || Utils.is4GUrl(url)) {

            // The device list is read only for coupon or 4G URLs, just before the activity starts.
            String strDeviceList = VasGetInfoUtils.getVasDeviceList(context);
            VasGetInfoUtils.getCurUserPhone(context);
            WebViewActivity.Companion.startWebViewActivity(context, url, null, strDeviceList, null, null, from, id);
        } else {
            WebViewActivity.Companion.startWebViewActivity(context, url, null);
        }
    }

    /**
     * This overload builds the intent itself and adds the phone number, current device and
     * promotion name under fixed extra keys, so renaming a key here has to match whatever reads
     * the extras.
     */
    public static void toWebView(Context context, String url, String currentDevice, String from, String id, String promotionName) {
        LogUtils.d(TAG, "toWebView:" + url);
        if (Utils.isCoupon(url) || Utils.is4GUrl(url)) {

            Intent intent = new Intent(context, WebViewActivity.class);
            String strDeviceList = VasGetInfoUtils.getVasDeviceList(context);
            String currentTel = VasGetInfoUtils.getCurUserPhone(context);
            intent.putExtra("url", url);
            intent.putExtra("deviceList", strDeviceList);
            intent.putExtra("currentTel", currentTel);
            intent.putExtra("currentDevice", currentDevice);
            intent.putExtra("promotion_id", id);
            intent.putExtra("promotion_name", promotionName);
            intent.putExtra("fromPage", from);
            context.startActivity(intent);
        } else {
            // For other URLs only the url extra is sent.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }
}
