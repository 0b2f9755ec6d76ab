package com.landalia.mvvm.livedatabus

/**
 * Event codes shared between senders and receivers; values must stay unique.
 */
object BusCode {
    /**
     * pc 登录
     */
    const val PC_LOGIN = 1000

    /**
     * 处理 ap连接
     */
    const val HANDLE_AP_CONNECT = 1001

}
