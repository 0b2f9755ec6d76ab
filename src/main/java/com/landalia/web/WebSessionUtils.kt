/*
 * Builds the session data handed to web pages in two forms. initSessionJson returns a JSON message
 * string, and setSession returns a JavaScript snippet of window.sessionStorage.setItem calls.
 * setSession draws its values from getSessionMap, which gathers account, token, device, locale and
 * installed-app facts. Both entry points then merge extra pairs parsed from the "IOT_WEB_CONFIG"
 * preference string. A pair is added only when the boolean preference stored under that same key
 * reads true.
 */
package com.landalia.web

import android.text.TextUtils
import com.landalia.data.SharedPreferencesManager
import com.landalia.entity.Account
import com.landalia.global.AccountPersist
import com.landalia.global.AppConfig
import com.landalia.global.FList
import com.landalia.global.MyApp
import com.landalia.global.NpcCommon
import com.landalia.iotvideo.util.utils.IoTUtils
import com.landalia.iotvideo.util.utils.systemmsg.AppCallJsData
import com.landalia.iotvideo.util.utils.systemmsg.SystemMessageDialogUtils
import com.landalia.utils.ParseWebConfigUtil
import com.landalia.utils.Utils
import com.landalia.utils.VasGetInfoUtils
import com.landalia.utils.VasSPUtils
import com.fenrevo.iotvideo.utils.JSONUtils
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale

class WebSessionUtils {
    companion object {
        const val PROMOTION_ID = "promotion_id"
        const val PROMOTION_NAME = "promotion_name"
        const val DEVICE_LIST = "deviceList"
        const val ACCESS_TOKEN = "accessToken"
        const val ACCESS_ID = "accessId"
        /**
         * Reported as appVersion in place of the app's own version when the current device is an
         * IoT or 4G contact; see getAppVreFromDevice.
         */
        private const val AVER_VERSION = "00.46.00.80"
        const val FROM_PAGE = "fromPage"
        const val TOKEN = "token"
        const val DETECT_STATUS = "detectStatus"
        const val CURRENT_DEVICE = "currentDevice"
        const val CURRENT_TEL = "currentTel"
        const val APP_NAME = "appName"
        const val APP_OS = "appOs"
        const val USER_ID = "userId"
        const val APP_VERSION = "appVersion"
        const val APP_VERSION_CUSTOM = "appVersionCustom"
        const val PACKAGE_NAME = "packageName"
        const val APP_PACKAGE_NAME_CUSTOM = "packageNameCustom"
        const val LANGUAGE = "language"
        const val CURRENT_LOCALE = "currentLocale"
        const val IS_WX_INSTALLED = "isWXAppInstalled"
        const val IS_ALIPAY_INSTALLED = "isAliPayAppInstalled "
        const val ENTRY_SOURCE = "entry_source"

        /**
         * currentDevice is expected to be JSON for a CurrentDevice entity. The token and user id
         * are passed in rather than read from storage as setSession does.
         */
        fun initSessionJson(
            token: String?,
            userId: String?,
            currentDevice: String?,
            detectStatus: String?,
            fromPage: String?
        ): String {
            // A null currentDevice leaves the device field of the message null instead of failing.
            val deviceBean = if (currentDevice != null) {
                JSONUtils.JsonToEntity(
                    currentDevice,
                    AppCallJsData.MessageContent.CurrentDevice::class.java
                )
            }else{
                null
            }

            val messageContentBean =
                AppCallJsData.MessageContent(
                    deviceBean,
                    SystemMessageDialogUtils.Contact2Device(),
                    detectStatus,
                    fromPage,
                    getEntrySource(fromPage),
                    token,
                    userId
                )
            val data = AppCallJsData(messageContentBean)

            // The entity is serialized and reparsed as a JSONObject so that config pairs can be
            // put into the nested "mesgContent" object before the final string is produced.
            val dataJson = JSONObject(IoTUtils.entity2Json(data))

            val mesgContent = dataJson.getJSONObject("mesgContent")
            val configValues: Map<String, String>?
            val configValue = SharedPreferencesManager.getInstance().getStringData(
                MyApp.app, "IOT_WEB_CONFIG")
            if (!TextUtils.isEmpty(configValue)) {
                configValues = ParseWebConfigUtil.parseValue(configValue)
                if (configValues != null) {
                    for (key in configValues.keys) {
                        // Example: if the config parses to {a=1, b=2} and only the boolean
                        // preference "a" is true, mesgContent gains "a":"1" and "b" is left out.
                        if (SharedPreferencesManager.getInstance().getBooleanData(MyApp.app, key)) {
                            configValues[key]?.let {
                                mesgContent.put(key,it)
                            }
                        }
                    }
                }
            }

            return dataJson.toString()
        }

        /**
         * deviceList falls back to the stored device list only when it is null. An empty string
         * passes through and is then dropped by putSessionNotNull.
         */
        fun setSession(
            promotionID: String?,
            promotionName: String?,
            deviceList: String?,
            currentDevice: String?,
            detectStatus: String?,
            fromPage: String?
        ): String {
            val map: HashMap<String, Any> = getSessionMap(promotionID, promotionName,
                deviceList ?: VasGetInfoUtils.getVasDeviceList(MyApp.app), currentDevice, detectStatus, fromPage)
            val stringBuilder = StringBuilder()
            // Iterates a HashMap, so the order of the setItem calls is not fixed; each key still
            // appears once.
            for (e in map.keys){
                val value = map[e]
                value?.let {
                    appendSession(stringBuilder, e,it)
                }
            }
            val configValues: Map<String, String>?
            val configValue = SharedPreferencesManager.getInstance().getStringData(
                MyApp.app, "IOT_WEB_CONFIG")
            // Config pairs are appended after the map entries. If a config key matches a session
            // key, its setItem runs later and so overwrites that key in sessionStorage.
            if (!TextUtils.isEmpty(configValue)) {
                configValues = ParseWebConfigUtil.parseValue(configValue)
                if (configValues != null) {
                    for (key in configValues.keys) {
                        if (SharedPreferencesManager.getInstance().getBooleanData(MyApp.app, key)) {
                             configValues[key]?.let {
                                 appendSession(stringBuilder, key,it)
                             }
                        }
                    }
                }
            }

            return stringBuilder.toString()
        }




        /**
         * Empty or null strings are skipped, so their keys are absent rather than blank. appName,
         * appOs and the two install flags are always set, with the flags as 1 or 0.
         */
        private fun getSessionMap(
            promotionID: String?,
            promotionName: String?,
            deviceList: String?,
            currentDevice: String?,
            detectStatus: String?,
            fromPage: String?
        ): HashMap<String, Any> {
            val account: Account? = AccountPersist.getInstance()
                .getActiveAccountInfo(MyApp.app)
            val map: HashMap<String, Any> = HashMap()
            putSessionNotNull(map, PROMOTION_ID, promotionID)
            putSessionNotNull(map, PROMOTION_NAME, promotionName)
            putSessionNotNull(map, DEVICE_LIST, deviceList)
            putSessionNotNull(map, CURRENT_DEVICE, currentDevice)
            putSessionNotNull(map, DETECT_STATUS, detectStatus)
            putSessionNotNull(map, CURRENT_TEL, account?.phone)
            putSessionNotNull(map, TOKEN, VasSPUtils.getInstance().token)
            putSessionNotNull(map, FROM_PAGE, fromPage)
            putSessionNotNull(map, ENTRY_SOURCE, getEntrySource(fromPage))
            // Version and package name depend on the current device's contact type, not only on
            // this app; both parse currentDevice as JSON.
            putSessionNotNull(map, APP_VERSION, getAppVreFromDevice(currentDevice))
            putSessionNotNull(map, PACKAGE_NAME, getPkgNameFromDevice(currentDevice))
            putSessionNotNull(map, APP_VERSION_CUSTOM, AppConfig.Relese.VERSION)
            putSessionNotNull(map, APP_PACKAGE_NAME_CUSTOM, MyApp.app.packageName)
            putSessionNotNull(map, LANGUAGE, Locale.getDefault().language)
            putSessionNotNull(
                map,
                CURRENT_LOCALE,
                MyApp.app.resources.configuration.locale.country
            )
            map[APP_NAME] = "yoosee"
            map[APP_OS] = 3
            putSessionNotNull(map, ACCESS_ID, account?.iotVideoAccessId)
            putSessionNotNull(map, USER_ID, NpcCommon.mThreeNum)
            putSessionNotNull(map, ACCESS_TOKEN, account?.iotVideoAccessToken)
            map[IS_WX_INSTALLED] = if (Utils.isWeixinAvilible(MyApp.app)) 1 else 0
            map[IS_ALIPAY_INSTALLED] = if (Utils.isAliPayInstalled(MyApp.app)) {
                1
            } else {
                0
            }
            return map
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so only non-empty strings are stored;
         * the let just satisfies Kotlin's null check.
         */
        private fun putSessionNotNull(map: HashMap<String, Any>, key: String, value: String?) {
            if (!TextUtils.isEmpty(value)) {
                value?.let { map[key] = it }
            }
        }

        /**
         * Example: key "token" and value "a'b" give window.sessionStorage.setItem('token','a\'b');
         * non-string values go through toString, so appOs 3 becomes '3'. escapeJs doubles
         * backslashes before adding its own, so the added ones are not doubled again.
         */
        private fun appendSession(stringBuilder: StringBuilder, key: String, value: Any) {
            stringBuilder.append("window.sessionStorage.setItem('")
                .append(escapeJs(key))
                .append("','")
                .append(escapeJs(value.toString()))
                .append("');")
        }

        // Escapes text for use inside a single-quoted JavaScript string literal
        private fun escapeJs(text: String): String =
            text.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")


        /**
         * Null or empty fromPage yields null, so no entry source is sent. Each listed page code
         * maps to a fixed label, and any other non-empty code, for example "foo", gets the
         * catch-all label.
         */
        private fun getEntrySource(fromPage: String?): String? {
            if (TextUtils.isEmpty(fromPage)) {
                return null
            }
            when (fromPage) {
                "cardPlayBack" -> return "卡回放页_去开通"
                "bind_success_coupon_page" -> return "添加设备成功_优惠券列表"
                "cloud_event_list" -> return "智能守护_服务即将过期提醒"
                "OfflinePush" -> return "离线推送"
                "deviceListBanner" -> return "设备列表页_Banner"
                "normalMonitor" -> return "监控首页_服务即将过期提醒"
                "cloudPlaybackMonitor" -> return "云回放页_服务即将过期提醒"
                "DevList_TopRightIcon" -> return "设备列表页_右上角icon"
                "cloudPlayBack" -> return "云回放页_去开通"
                "addSuccessBuyVas" -> return "添加设备成功页_去开通"
                "monitor_coupon_page" -> return "监控首页_优惠券列表"
                "deviceList" -> return "设备列表页_云服务icon"
                "deviceSetting" -> return "设备列表页_设置_我的云存储"
                "recordSetting" -> return "设备列表页_设置录像_去开通"
                "smartDefence" -> return "智能守护_悬浮窗"
                "cloud_playback_coupon_page" -> return "云回放页_优惠券列表"
                "myPageBanner" -> return "我的页面_Banner"
                "Promotion_Pop" -> return "活动弹窗"
                else -> return "其他入口优惠券"
            }
        }

        /**
         * Looks up the contact by the "deviceId" field. org.json's getString throws JSONException
         * when currentDevice is not valid JSON or lacks that field, and the exception propagates
         * to the caller. An unknown contact, or one that is neither IoT nor 4G, gets the app's own
         * version.
         */
        private fun getAppVreFromDevice(currentDevice: String?): String {
            currentDevice?.let {
                val jsonObject = JSONObject(it)
                val id = jsonObject.getString("deviceId")
                val contact = FList.getInstance().isContact(id)
                if (contact != null) {
                    if (Utils.isIoTDevice(contact) || contact.isSupport4G) {
                        return AVER_VERSION
                    }
                }
            }
            return AppConfig.Relese.VERSION
        }

        /**
         * Uses the same contact test as getAppVreFromDevice, returning a fixed package name for
         * IoT or 4G contacts and this app's package name otherwise.
         */
        private fun getPkgNameFromDevice(currentDevice: String?): String {
            currentDevice?.let {
                val jsonObject = JSONObject(it)
                val id = jsonObject.getString("deviceId")
                val contact = FList.getInstance().isContact(id)
                contact?.let {
                    if (Utils.isIoTDevice(contact)||contact.isSupport4G) {
                        return "com.yoosee"
                    }
                }
            }
            return MyApp.app.packageName
        }
    }
}
