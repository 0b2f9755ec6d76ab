/*
 * Bridges a web page's JavaScript calls to the screen that hosts it, and runs the payment and
 * login requests those calls ask for. Each JS callback checks its arguments and posts a map or
 * signal onto one of the LiveData streams for the observer to act on. The verification-code and
 * mobile-login callbacks first make HTTP requests, and the login result comes back through
 * oneParamEvent. initJsCallBack must run before jsCallBack is read, because that property is
 * lateinit. aliPay and wxPay pass their order data to PayHelper and share one payCallback, which
 * reports the outcome as a TYPE_PAY_RESULT event.
 */
package com.landalia.web

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.landalia.activity.FeedBackActivity
import com.landalia.data.SharedPreferencesManager
import com.landalia.entity.pay.PayCallback
import com.landalia.entity.pay.PayType
import com.landalia.entity.pay.WXPayOrderInfo
import com.landalia.global.MyApp
import com.landalia.global.NpcCommon
import com.landalia.iotvideo.util.utils.systemmsg.SystemMessageJSCallBack
import com.landalia.mvvm.viewmodel.BaseViewModel
import com.landalia.utils.T
import com.landalia.utils.Utils
import com.cydara.entity.AppUpdateResult
import com.cydara.entity.ChargeHttpResult
import com.cydara.subscribers.SubscriberListener
import com.fenrevo.iotvideo.utils.LogUtils
import com.cydara.http.HttpMethods
import core.pay.helper.PayHelper
import org.json.JSONException
import org.json.JSONObject

class WebViewModel : BaseViewModel() {

    companion object {
        const val TAG = "WebViewModel"
        /**
         * Every map posted by postOneParamEvent has just these two keys. The TYPE_ constants are
         * stored under PARAM_TYPE and tell the observer how to read PARAM_NAME. TYPE_OPEN_LOCAL is
         * used both by openWebView (a title) and by a successful mobile login (the stored charge
         * URL).
         */
        const val PARAM_TYPE = "param_type"
        const val PARAM_NAME = "param_name"
        const val TYPE_OPEN_LOCAL = 0//intent打开本地页面
        const val TYPE_OPEN_BROWSER = 1
        const val TYPE_DEVICE_UPDATE = 2
        const val TYPE_OPEN_CLOUD_PLAY_BACK = 3
        const val TYPE_OPEN_TRANSFER = 4
        const val TYPE_CLOSE_MOTION = 5
        const val TYPE_SHOW_DIALOG = 6
        const val TYPE_GET_PAGE = 7
        const val TYPE_PAY_RESULT = 8
    }

    /**
     * 实体实际包含类型和数据
     */
    val oneParamEvent = MutableLiveData<Map<String, Any>>()
    /**
     * Carries an AppUpdateResult when appUpdate finds a new version, or null when the page calls
     * appUpdate directly, so observers must handle both.
     */
    val appUpdateEvent = MutableLiveData<Any>()

    /**
     * Map keys come from Share.
     */
    val shareEvent = MutableLiveData<Map<String, Any>>()

    /**
     * Map keys come from Pay; posting here starts no payment, since aliPay and wxPay are called
     * separately.
     */
    val payEvent = MutableLiveData<Map<String, Any>>()

    /**
     * Map keys come from WXProgram.
     */
    val openWXProgramEvent = MutableLiveData<Map<String, Any>>()
    /**
     * Carries no data; only the fact that a value was posted matters.
     */
    val requestSessionEvent = MutableLiveData<Any>()
    /**
     * JS接缝回调接口
     */
    lateinit var jsCallBack: SystemMessageJSCallBack
    /**
     * 检测APP版本更新
     */
    fun appUpdate() {
        HttpMethods.getInstance().appUpdate(object :
                SubscriberListener<AppUpdateResult> {
            override fun onError(error_code: String?, throwable: Throwable?) {
                LogUtils.e(TAG, "error_code$error_code,throwable:$throwable")
            }

            override fun onNext(result: AppUpdateResult?) {
                if (result != null) {
                    // A toast-command result is shown and ends handling, so its error_code is
                    // never checked.
                    if (Utils.isTostCmd(result)) {
                        T.showLong(
                            MyApp.app,
                            Utils.GetToastCMDString(result))
                        return
                    }
                    // A result of "0" posts only when updateFlag is 1. The two listed codes
                    // broadcast the session-error action instead, and any other code is dropped
                    // silently.
                    when (result.error_code) {
                       "0" -> if (result.updateFlag == 1) {
                               //检测到新版本
                           appUpdateEvent.postValue(result)
                       }
                       "10901020", "10902012" -> {
                           val loginIntent = Intent()
                           loginIntent.action = "com.quareza.SESSION_ID_ERROR"
                           MyApp.app.sendBroadcast(loginIntent)
                       }
                    }
                }
            }

            override fun onStart() {

            }

        })
    }
    /**
     * A non-zero error shows a toast with the error number appended, and the data is logged either
     * way. onError is empty, so a failed request shows the user nothing.
     */
    private fun sendVerify(dialCode: String) {
        HttpMethods.getInstance().chargeVerifySend(dialCode, object :
                SubscriberListener<ChargeHttpResult<Any>> {
            override fun onNext(chargeHttpResult: ChargeHttpResult<Any>) {
                if (chargeHttpResult.error != 0) {
                        T.showShort(
                            MyApp.app,
                            "${MyApp.app.getString(R.string.get_verify_code_failure)}:${chargeHttpResult.error}"
                        )
                }
                LogUtils.d(TAG, "sendVerifyCode chargeHttpResult:${chargeHttpResult.data}")
            }

            override fun onError(error_code: String, throwable: Throwable) {

            }

            override fun onStart() {

            }
        })
    }
    private fun mobileLogin(dialCode: String, verifyCode: String) {
        HttpMethods.getInstance().chargeMobileLogin(dialCode, verifyCode, object :
                SubscriberListener<ChargeHttpResult<*>> {
            override fun onNext(chargeHttpResult: ChargeHttpResult<*>) {
                LogUtils.d(TAG, "mobileLoginVerify chargeHttpResult:$chargeHttpResult")
                if (chargeHttpResult.error != 0) {
                        T.showShort(
                            MyApp.app,
                            "${MyApp.app.getString(R.string.checkout_verify_code_failure)}:${chargeHttpResult.error}"
                        )
                } else {
                    // The token key ends with NpcCommon.mThreeNum, so each value of that field
                    // keeps its own token.
                    SharedPreferencesManager.getInstance().putStringData(
                        MyApp.app,
                        "key_charge_4g_user_token" + NpcCommon.mThreeNum,
                        chargeHttpResult.data as String
                    )


                    // Reads the charge URL saved under this key elsewhere and asks the observer to
                    // open it locally. The token is already stored by then.
                    val chargeUrl = SharedPreferencesManager.getInstance()
                        .getStringData(MyApp.app, "key_charge_4g_url")
                    postOneParamEvent(TYPE_OPEN_LOCAL,chargeUrl)


                }
            }

            override fun onError(error_code: String, throwable: Throwable) {
                LogUtils.e(TAG, "mobileLogin error:$error_code,throwable:$throwable")
            }

            override fun onStart() {

            }
        })
    }

    /**
     * Builds a new map on every call. postValue can be called from the network callback thread,
     * but if several posts arrive before the main thread dispatches them, observers see only the
     * last one.
     */
    private fun postOneParamEvent(paramType: Int, paramName: Any) {
        val map = HashMap<String, Any>()
        map[PARAM_TYPE] = paramType
        map[PARAM_NAME] = paramName
        oneParamEvent.postValue(map)
    }

    /**
     * 所有参数都非空时才执行 exit，否则返回 null
     */
    fun <R> notNull(vararg args: Any?, exit: () -> R): R? =
            if (args.filterNotNull().size == args.size) exit() else null
    /**
     * 初始化JS回调接口
     */
    fun initJsCallBack() {
        // Each override that needs arguments does nothing when a required one is null, so the page
        // gets no feedback for a bad call.
        jsCallBack = object : SystemMessageJSCallBack() {
            override fun appUpdate() {
                appUpdateEvent.postValue(null)
            }

            override fun close() {
                // finishEvent is inherited from BaseViewModel.
                finishEvent.postValue(null)
            }

            override fun deviceUpdate(type: String?) {
                type?.apply {
                    postOneParamEvent(
                        TYPE_DEVICE_UPDATE,
                        type
                    )
                }
            }

            override fun openCloudPlayBack(data: String?) {
                data?.apply {
                    postOneParamEvent(TYPE_OPEN_CLOUD_PLAY_BACK, data)
                }
            }

            override fun openInBrowser(url: String?) {
                url?.apply {
                    postOneParamEvent(
                        TYPE_OPEN_BROWSER,
                        url
                    )
                }
            }

            override fun closeMotion(json: String?) {
                json?.apply {
                    postOneParamEvent(
                        TYPE_CLOSE_MOTION,
                        json
                    )
                }
            }

            override fun share(url: String?, title: String?, msg: String?) {
                // All three values must be non-null. For example, if title is null the filtered
                // size is 2, takeIf returns null, and nothing is posted.
                arrayOf<Any?>(url, title, msg).takeIf { it.filterNotNull().size == 3 }?.apply {
                    val map = HashMap<String, Any>()
                    map[Share.SHARE_URL] = url as Any
                    map[Share.SHARE_TITLE] = title as Any
                    map[Share.SHARE_MESSAGE] = msg as Any
                    shareEvent.postValue(map)
                }
            }

            override fun openWXProgram(
                miniProgramType: Int,
                userName: String?,
                path: String?,
                extMsg: String?
            ) {
                // miniProgramType is a non-null Int, so the count of 4 in effect checks only the
                // three strings.
                arrayOf<Any?>(
                    miniProgramType,
                    userName,
                    path,
                    extMsg
                ).takeIf { it.filterNotNull().size == 4 }?.apply {
                    val map = HashMap<String, Any>()
                    map[WXProgram.WX_MINI_PROGRAM_TYPE] = miniProgramType
                    map[WXProgram.WX_USER_NAME] = userName as Any
                    map[WXProgram.WX_PATH] = path as Any
                    map[WXProgram.WX_EXT_MSG] = extMsg as Any

                    openWXProgramEvent.postValue(map)
                }
            }

            override fun transferResult(json: String?) {
                json?.apply {
                    postOneParamEvent(
                        TYPE_OPEN_TRANSFER,
                        json
                    )
                }
            }

            override fun showDialog(json: JSONObject?) {
                json?.apply {
                    postOneParamEvent(
                        TYPE_SHOW_DIALOG,
                        json
                    )
                }
            }

            override fun openFeedBack() {
                // Starts the screen from the application context, which has no task of its own, so
                // FLAG_ACTIVITY_NEW_TASK is needed.
                MyApp.app.startActivity(Intent(MyApp.app, FeedBackActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }

            override fun openWebView(title: String?) {
                title?.apply {
                    postOneParamEvent(
                        TYPE_OPEN_LOCAL,
                        title
                    )
                }
            }

            override fun sendVerifyCode(dialCode: String?) {
                dialCode?.apply {
                    sendVerify(dialCode)
                }
            }

            override fun mobileLoginVerify(dialCode: String?, verifyCode: String?) {
                // The !! operators below cannot throw, because takeIf has already confirmed that
                // both values are non-null.
                arrayOf<Any?>(dialCode, verifyCode).takeIf { it.filterNotNull().size == 2 }?.apply {
                    mobileLogin(
                        dialCode!!,
                        verifyCode!!
                    )
                }
            }

            override fun requestNewSessionStorage() {
                requestSessionEvent.postValue(null)
            }

            override fun getPage(page: String?) {
                page?.apply {
                    postOneParamEvent(
                        TYPE_GET_PAGE,
                        page
                    )
                }
            }

            override fun pay(payType: String?, data: String?) {
                // Both the payment type and its data are required. They are passed to the observer
                // unchanged.
                arrayOf<Any?>(payType, data).takeIf { it.filterNotNull().size == 2 }?.apply {
                    val map = HashMap<String, Any>()
                    map[Pay.PAY_WAY] = payType as Any
                    map[Pay.PAY_DATA] = data as Any
                    payEvent.postValue(map)
                }
            }
        }


    }

    object Share {
        const val SHARE_URL = "share_url"
        const val SHARE_TITLE = "share_title"
        const val SHARE_MESSAGE = "share_message"
    }

    object Pay {
        const val PAY_WAY = "pay_way"
        const val PAY_DATA = "pay_data"
    }

    object WXProgram {
        const val WX_MINI_PROGRAM_TYPE = "mini_Program_Type"
        const val WX_USER_NAME = "user_name"
        const val WX_PATH = "path"
        const val WX_EXT_MSG = "extMsg"
    }
    /**
     * Shared by aliPay and wxPay. It reports "SUCC", "FAIL" or "CANCEL" under TYPE_PAY_RESULT, and
     * onStart only logs.
     */
    private val payCallback = object : PayCallback<Any> {
        override fun onCancle() {
            LogUtils.d(TAG, "Pay onCancel")
            postOneParamEvent(
                TYPE_PAY_RESULT,
                "CANCEL"
            )
        }

        override fun onError(errorCode: String?, throwable: Throwable?) {
            LogUtils.d(TAG, "Pay errorCode:$errorCode,throwable:$throwable")
            postOneParamEvent(
                TYPE_PAY_RESULT,
                "FAIL"
            )
            // Only failure shows a toast; a cancel posts its result silently.
            T.showShort(MyApp.app, R.string.pay_fail)
        }

        override fun onStart() {
            LogUtils.d(TAG, "pay onStart")
        }

        override fun onSuccess(data: Any?) {
            LogUtils.d(TAG, "Pay onSuccess:$data")
            postOneParamEvent(
                TYPE_PAY_RESULT,
                "SUCC"
            )
        }
    }

    fun aliPay(activity: Activity, orderInfo: String) {
        PayHelper(activity, PayType.ALIPAY).pay(orderInfo, payCallback)
    }

    /**
     * Copies the seven fields of the order JSON into a WXPayOrderInfo before starting the payment.
     */
    fun wxPay(activity: Activity, orderInfo: String) {
        val wxPayOrderInfo = WXPayOrderInfo()
        try {
            // getString throws JSONException when a key is missing. For example, order JSON
            // without "package" lands in the catch, posts "FAIL", and PayHelper is never called.
            // Malformed JSON takes the same path.
            JSONObject(orderInfo).apply {
                wxPayOrderInfo.setAppid(getString("appid"))
                wxPayOrderInfo.setSign(getString("sign"))
                wxPayOrderInfo.setPartnerid(getString("partnerid"))
                wxPayOrderInfo.setPrepayid(getString("prepayid"))
                wxPayOrderInfo.setNoncestr(getString("noncestr"))
                // The JSON key "package" maps to setPackageX.
                wxPayOrderInfo.setPackageX(getString("package"))
                wxPayOrderInfo.setTimestamp(getString("timestamp"))
            }
        } catch (e: JSONException) {
            postOneParamEvent(
                TYPE_PAY_RESULT,
                "FAIL"
            )
            T.showShort(MyApp.app, R.string.pay_fail)
            LogUtils.e(TAG, "json exception:$e")
            return
        }
        // Reached only after all seven fields were read.
        PayHelper(activity, PayType.WXPAY).pay(wxPayOrderInfo, payCallback)
    }

    fun initSessionJson(
        jsessionId: String?,
        phoneId: String?,
        bd: String?,
        k: String?,
        vrName: String?
    ): String {
        // Builds nothing here; the JSON string comes entirely from WebSessionUtils.
        return WebSessionUtils.initSessionJson(jsessionId, phoneId, bd, k, vrName)
    }

    fun setSession(
        jsessionIdNew: String?,
        phoneIdNew: String?,
        bdNew: String?,
        k: String?,
        qaName: String?,
        storeName: String?
    ): String {
        // Passes the six values through to WebSessionUtils unchanged and returns its string.
        return WebSessionUtils.setSession(jsessionIdNew, phoneIdNew, bdNew, k, qaName, storeName)
    }


}
