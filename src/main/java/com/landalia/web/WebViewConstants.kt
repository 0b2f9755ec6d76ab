package com.landalia.web

/**
 * Groups fixed string identifiers into nested objects by role: message types, operation types,
 * page names and payment types. Each value is a compile-time constant, so the exact spelling and
 * case of these strings is what any matching side has to send or expect.
 */
object WebViewConstants {

    /**
     * Identifiers for the kind of a message, such as page, pay, share or configuration.
     */
    object MessageType {
        const val PAGE = "page"
        const val PAY = "pay"
        const val SHARE = "share"
        const val OPEN_IN_VIEW = "openview"
        const val SHOW_DIALOG_VIEW = "showDialog"
        const val MOTION_DETECTION_SETTINGS = "motionDetectionSettings"
        const val NOTIFICATION_OPERATION = "notificationOperation"
        const val CONFIGURATION = "configuration"

    }

    /**
     * Identifiers for a specific operation; SHARE repeats the "share" value also used in
     * MessageType, so the two are told apart only by which field they are read from.
     */
    object OptionType {
        const val OPEN_URL_IN_NATIVE = "openUrlInNative"
        const val OPEN_WX_MINI_PROGRAM = "openWXMiniProgram"
        const val SHARE = "share"
        const val TRANSFER = "transfer"

        /**
         * 打开图库
         */
        const val OPEN_NATIVE_DCIM = "openNativeDCIM"
        const val OPEN_FEEDBACK = "openFeedback"

        /**
         * 关闭页面
         */
        const val CLOSE = "close"

        /**
         * 刷新webview
         */
        const val RELOAD_WEBVIEW = "reloadWebView"

        /**
         * 更新本地session
         */
        const val REQUEST_NEW_SESSION_STORAGE_DATA = "requestNewSessionStorageData"
        const val OPEN_CLOUD_PLAYBACK = "openCloudPlayback"
        const val ENTER_FULL = "enterFull"
        const val QUIT_FULL = "quitFull"
        const val STATISTICS = "statistics"
        const val UPDATE = "update"

        /**
         * 设备升级不再提示
         */
        const val DEVICE_UPDATE_NOT_REMIND = "deviceupdateNotRemind"
        const val UPDATE_VERSION = "updateVersion"
        const val MOBILE_LOGIN_VERIFY = "mobileloginVerify"
        const val SEND_VERIFY_CODE = "sendVerifyCode"
        const val REJECT_NEW_AGREEMENT = "rejectNewAgreement"

        /**
         * 在关闭检测
         */
        const val TO_CLOSE_MOTION = "toCloseMotion"
    }

    /**
     * Page identifiers; PAY shares its "pay" value with MessageType.PAY.
     */
    object PageName {
        const val LIVE = "live"
        const val PAY = "pay"
    }

    /**
     * Payment channel identifiers, compared case-sensitively as written: "WX" and "Ali".
     */
    object PayType {
        const val WX = "WX"
        const val ALI = "Ali"
    }
}
