/*
 * Builds property maps for analytics events and passes each one to EventReporter.report under the
 * caller's event name. String arguments that are null or empty are left out of the map rather than
 * sent blank. Where a method takes integer codes, it always turns them into a fixed Chinese label
 * for add_mode and add_path. Each call is independent and keeps no state.
 */
package com.landalia.utils;

import android.text.TextUtils;

import com.fenrevo.iotvideo.utils.LogUtils;

import lib.analytics.event.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports analytics events
 */

public class SaCalculateUtil {

    public final static String TAG = "SaCalculateUtil";

    /**
     * Reports the result of adding a device
     */
    public static void addDevReturnResult(String event, String deviceId, String platform, int addMode, int addPath, String success, String errorCode, String failReason) {
        LogUtils.d(TAG, String.format("event: %s, deviceId: %s, platform: %s, addMode: %d, addPath: %d, success: %s, errorCode: %s", event, deviceId, platform, addMode, addPath, success, errorCode, failReason));
        Map<String, Object> properties = new HashMap<>();
        if (!TextUtils.isEmpty(deviceId)) {
            properties.put("deviceid", deviceId);
        }
        if (!TextUtils.isEmpty(platform)) {
            properties.put("tech_platform", platform);
        }
        // addMode 1, 6 and 101 get their own labels. Every other value, including 0 and 3, falls
        // to the default label.
        switch (addMode){
            case 1:
                properties.put("add_mode", "热点添加");
                break;
            case 6:
                properties.put("add_mode", "4G设备联网");
                break;
            case 101:
                properties.put("add_mode", "有线连接");
                break;
            default:
                properties.put("add_mode", "智能添加");
                break;
        }
        // Only 101 and 102 are distinct paths. Any other number is reported with the default
        // label.
        switch (addPath){
            case 101:
                properties.put("add_path", "扫一扫添加");
                break;
            case 102:
                properties.put("add_path", "相册扫一扫添加");
                break;
            default:
                properties.put("add_path", "手动选择添加");
                break;
        }
        if (!TextUtils.isEmpty(success)) {
            // Only the exact string "1" counts as success. Any other non-empty value, such as
            // "true" or "0", sends 0, and an empty or null value leaves is_success out.
            properties.put("is_success", success.equals("1") ? 1 : 0);
        }
        if (!TextUtils.isEmpty(errorCode)) {
            properties.put("error_code", errorCode);
        }
        if (!TextUtils.isEmpty(failReason)) {
            properties.put("fail_reason", failReason);
        }
        EventReporter.report(event, properties);
    }

    /**
     * Reports a cloud service promotion event
     */
    public static void cloudEventPromotion(String event, String promotionId,String promotionName,String eventPage){
        LogUtils.d(TAG, "cloudEventPromotion " + "event:" + event + ",promotionId:" + promotionId + ",promotionName:" + promotionName + ",eventPage:" + eventPage);
        // All three values write the same promotion_source key, so the last non-empty one wins.
        // With all three set, eventPage is sent; with only promotionId and promotionName set,
        // promotionName is sent.
        Map<String, Object> properties = new HashMap<>();
        if (!TextUtils.isEmpty(promotionId)) {
            properties.put("promotion_source", promotionId);
        }
        if (!TextUtils.isEmpty(promotionName)) {
            properties.put("promotion_source", promotionName);
        }
        if (!TextUtils.isEmpty(eventPage)) {
            properties.put("promotion_source", eventPage);
        }
        EventReporter.report(event, properties);
    }

    /**
     * Short form for steps where no device or result is known. Passing nulls means only add_path
     * and add_mode are sent.
     */
    public static void  configWifi(String event, int fromType, int connectType){
        configWifi(event, fromType, connectType,null,null,null,null);
    }

    public static void  configWifi(String event,int fromType,int connectType,String deviceId,String addSuccess,String errorCode,String failReason){
        LogUtils.d(TAG, "configWifi "+"event:"+ event + ",fromType:" + fromType +",connectType:"+connectType + ",deviceId:" + deviceId+",addSuccess:"+addSuccess+",errorCode:"+errorCode+",failReason:"+failReason);
        Map<String, Object> properties = new HashMap<>();
        if (!TextUtils.isEmpty(deviceId)) {
            properties.put("deviceid", deviceId);
        }
        if (!TextUtils.isEmpty(addSuccess)) {
            properties.put("is_success", addSuccess.equals("1") ? 1 : 0);
        }
        if (!TextUtils.isEmpty(errorCode)) {
            properties.put("error_code", errorCode);
        }
        if (!TextUtils.isEmpty(failReason)) {
            properties.put("fail_reason", failReason);
        }
        // fromType uses the same 101/102 mapping as addPath in addDevReturnResult.
        switch (fromType){
            case 101:
                properties.put("add_path", "扫一扫添加");
                break;
            case 102:
                properties.put("add_path", "相册扫一扫添加");
                break;
            default:
                properties.put("add_path", "手动选择添加");
                break;
        }

        // Here 0 and 3 share one label and the default is the wired label, the reverse of
        // addDevReturnResult. So the same number can get different labels: 2 becomes the wired
        // label here but the default label there, while 101 gets the wired label in both.
        switch (connectType){
            case 6:
                properties.put("add_mode", "4G设备联网");
                break;
            case 1:
                properties.put("add_mode", "热点添加");
                break;
            case 102:
                properties.put("add_mode", "扫一扫");
                break;
            case 3:
                properties.put("add_mode", "智能添加");
                break;
            case 0:
                properties.put("add_mode", "智能添加");
                break;
            default:
                properties.put("add_mode", "有线连接");
                break;
        }
        EventReporter.report(event, properties);
    }
}
