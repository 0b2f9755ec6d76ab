/*
 * Opens the value-added service home page in WebViewActivity, picking the URL variant by
 * LanguageTypeUtil.isViLang, and hands the page the current device, the device list, the user's
 * phone and the caller's page name as string extras.
 */
package com.landalia.utils;

import android.content.Context;
import android.content.Intent;

import com.landalia.data.Contact;
import com.landalia.global.WebApiConstants;
import com.landalia.web.WebViewActivity;

public class GoAddedViewIndexUtil {
    public static void goIndex(Context context, Contact contact, String fromPage) {
        String url;
        if (!LanguageTypeUtil.isViLang(context)) {
            url = WebApiConstants.AddedServer.KEY_VALUEADDED_HOME;
        } else {
            url = WebApiConstants.AddedServer.KEY_VALUEADDED_HOME_VI;
        }
        // These three lookups feed the extras below; only deviceInfo depends on the given contact.
        String deviceInfo = VasGetInfoUtils.getCurDeviceInfo(contact);
        String deviceList = VasGetInfoUtils.getVasDeviceList(context);
        String phone = VasGetInfoUtils.getCurUserPhone(context);
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("deviceList", deviceList).putExtra("currentTel", phone).putExtra("currentDevice", deviceInfo).putExtra("fromPage", fromPage));
    }
}
