/*
 * Decides whether cloud-storage prompts should show for a contact and opens the purchase page. The
 * expiry checks parse the contact's storage deadline as epoch milliseconds and compare it with the
 * current clock. putCloseCloudServiceTip writes, and inTwentyFourHour reads, one preference string
 * per contact and prompt type. The dismissal has to be saved this way for the 24-hour suppression
 * to work.
 */
package com.landalia.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.WebApiConstants;
import com.landalia.web.WebViewActivity;

public class CloudServiceUtil {

   public static final String TAG = "CloudServiceUtil";
   /**
    * Each prompt kind is appended to the contact id in the preference key, so each kind keeps its
    * own dismissal time.
    */
   public static final int TYPE_NORMAL_MONITOR = 1;
    public static final int TYPE_FOCUS_ZOOM_MONITOR = 2;
    public static final int TYPE_PANORAMA_MONITOR = 3;
    public static final int TYPE_CLOUD_PLAYBACK = 4;
    public static final int TYPE_SMART_DEFENCE = 5;


    /**
     * 用户关闭提示后24小时内返回false，否则返回true
     */
    public static boolean inTwentyFourHour(Context context, Contact contact, int type) {
        if (context == null || contact == null) return false;
        // The key is contactId, then type, then a fixed suffix, e.g. contactId "123" with type 4
        // gives "1234key_cloud_service_timeout_tip".
        String willEndTimeTip = SharedPreferencesManager.getInstance().getStringData(context, contact.contactId + type + "key_cloud_service_timeout_tip");
        Log.e(TAG, "截止时间："+willEndTimeTip);
        if (TextUtils.isEmpty(willEndTimeTip)) {
            return true;
        }
        try {
            Log.e(TAG,"abs time = " + (System.currentTimeMillis() - Long.parseLong(willEndTimeTip)));
            // Returns false only for a dismissal within the past 24 hours, up to and including
            // 86,400,000 ms. A stored time later than now fails the second test and gives true.
            if (System.currentTimeMillis() -  Long.parseLong(willEndTimeTip) <= 24 * 60 * 60 * 1000
            && Long.parseLong(willEndTimeTip) - System.currentTimeMillis() <= 0) {
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG," abs time e:"+e.getMessage());
            e.printStackTrace();
            // A stored value that does not parse suppresses the tip.
            return false;
        }
        return true;
    }

    /**
     * 判断是否是买付费云存储服务并到期
     * 是：返回true
     * 否：返回false
     */
    public static boolean isVasOutOfDate(Contact contact) {
        if (contact == null) {
            return true;
        }
        // Starts as expired, so a missing, empty or unparsable deadline all count as out of date.
        boolean isOutOfDate = true;
        String storageDeadline = contact.getStorageDeadline();
        if (!TextUtils.isEmpty(storageDeadline)) {
            try {
                if (Long.parseLong(storageDeadline) - System.currentTimeMillis() > 0) {
                    isOutOfDate = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "是否购买云存储服务并到期：" + isOutOfDate);
        return isOutOfDate;
    }

    /**
     * 保存用户关闭云存储服务提示的时间
     */
    public static void putCloseCloudServiceTip(Context context, Contact contact, int type) {
        if (context == null || contact == null) {
            return;
        } else {
            SharedPreferencesManager.getInstance().putStringData(context, contact.contactId + type + "key_cloud_service_timeout_tip",  System.currentTimeMillis() + "");
        }
    }

    /**
     * 判断是否在七天提醒内
     */
    public static boolean showRemind(Contact contact) {
        if (contact == null) return false;

        boolean sevenDayRemind = false;
        String storageDeadline = contact.getStorageDeadline();
        if (!TextUtils.isEmpty(storageDeadline)) {
            try {
                // True only for a deadline strictly in the future and less than 604,800,000 ms (7
                // days) away.
                if (Long.parseLong(storageDeadline) - System.currentTimeMillis() > 0
                        && (Long.parseLong(storageDeadline) - System.currentTimeMillis()) < (7 * 24 * 60 * 60 * 1000)) {
                    sevenDayRemind = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "到期时间七天内：" + sevenDayRemind + ",截止时间：" + storageDeadline);
        return sevenDayRemind;
    }

    /**
     * 购买云存储服务
     */
    public static void toBuyCloudService(Context context, Contact contact, String fromPage) {
        // Uses the Vietnamese page when LanguageTypeUtil reports that language. context must be
        // non-null because startActivity is called on it.
        String url = LanguageTypeUtil.isViLang(context) ? WebApiConstants.AddedServer.KEY_VALUEADDED_HOME_VI : WebApiConstants.AddedServer.KEY_VALUEADDED_HOME;
        String currentDevice = VasGetInfoUtils.getCurDeviceInfo(contact);
        String deviceList = VasGetInfoUtils.getVasDeviceList(context);
        String currentTel = VasGetInfoUtils.getCurUserPhone(context);
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("url", url)
                .putExtra("deviceList", deviceList)
                .putExtra("currentTel", currentTel)
                .putExtra("currentDevice",currentDevice)
                .putExtra("fromPage", fromPage));
    }
}
