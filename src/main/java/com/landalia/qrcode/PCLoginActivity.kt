/*
 * Confirms a login on another screen using a token from a scanned QR code. initData reads the
 * token from the launching intent, and loginClick sends it with a derived user value to the HTTP
 * API. Both the success and error callbacks pass their code to loginStatus, which updates the
 * screen. Code "0" posts FinishScanEvent and closes the activity; "11044" shows the expired text;
 * any other code shows the failure text and restyles cancel as the only button.
 */
package com.landalia.qrcode

import android.view.View
import android.widget.TextView

import com.raltara.GWAdSDK.R
import com.landalia.global.NpcCommon
import com.landalia.iotvideo.event.FinishScanEvent
import com.landalia.iotvideo.http.IoTVideoHttpSend
import com.landalia.mvvm.MvvmBaseActivity
import com.landalia.mvvm.viewmodel.PCLoginViewModel
import com.cydara.entity.HttpResult
import com.cydara.subscribers.SubscriberListener
import com.quareza.databinding.ActivityPcLoginBinding
import com.fenrevo.iotvideo.utils.LogUtils

import org.greenrobot.eventbus.EventBus

class PCLoginActivity : MvvmBaseActivity<ActivityPcLoginBinding, PCLoginViewModel>() {
    /**
     * Set in initData, which must run before loginClick so the request carries the token.
     */
    private var loginTokenData: String = "";

    private fun loginStatus(code: String?) {
        when (code) {
            "0" -> {
                val pcLoginStatusTv = viewDataBinding!!.statusTv as TextView
                pcLoginStatusTv.text = resources.getString(R.string.operation_success)
                viewDataBinding!!.loginTv.visibility = View.GONE
                viewDataBinding!!.cancelTv.visibility = View.GONE
                EventBus.getDefault().post(FinishScanEvent(true))
                finish()
            }
            "11044" -> {
                val pcLoginStatusTv = viewDataBinding!!.statusTv as TextView
                pcLoginStatusTv.text = resources.getString(R.string.pc_login_expired)
                loginFailStatus()
            }
            else -> {
                val pcLoginStatusTv = viewDataBinding!!.statusTv as TextView
                pcLoginStatusTv.text = resources.getString(R.string.pc_login_failed)
                loginFailStatus()
            }
        }
    }

    /**
     * Login is hidden and cancel is restyled, so cancel becomes the only way out and cancelClick
     * closes the screen.
     */
    private fun loginFailStatus(){
        viewDataBinding!!.loginTv.visibility = View.GONE
        viewDataBinding!!.cancelTv.text = resources.getString(R.string.pc_login_cancel)
        viewDataBinding!!.cancelTv.setTextColor(resources.getColor(R.color.white))
        viewDataBinding!!.cancelTv.background = resources.getDrawable(R.drawable.shape_blue_bg,null)
    }


    private fun requestLogin() {
        // mThreeNum must parse as an int. Setting the top bit gives a negative decimal: "5"
        // becomes 5 or Int.MIN_VALUE = -2147483643, sent as "-2147483643".
        val scan: String = (Integer.parseInt(NpcCommon.mThreeNum) or Int.MIN_VALUE).toString()
        IoTVideoHttpSend.getInstance().scanQrCodeLogin(loginTokenData, scan, object : SubscriberListener<HttpResult>{
            override fun onError(code: String?, errMsg: Throwable?) {
                LogUtils.d(TAG, "onError:$code")
                // A null error code gets the generic failure text.
                loginStatus(code)
            }

            override fun onStart() {
                LogUtils.d(TAG, "onStart")
            }

            override fun onNext(result: HttpResult) {
                LogUtils.d(TAG, "onNext:$result")
                // A successful HTTP response can still carry a failure code, so it goes through
                // the same mapping as onError.
                loginStatus(result.getError_code())
            }
        })
    }

    override fun getActivityInfo_2(): Int = 163
    override fun getLayoutId(): Int = R.layout.activity_pc_login
    override fun getViewModelClass(): Class<PCLoginViewModel> = PCLoginViewModel::class.java

    override fun initData() {
        LogUtils.d(TAG, "initData")
        viewDataBinding!!.pcLoginActivity = this
        // The token extra is required, and the !! throws if the activity was started without it.
        loginTokenData = intent.getStringExtra(PC_LOGIN_TOKEN)!!
    }

    fun loginClick() {
        LogUtils.d(TAG, "loginClick")
        requestLogin()
    }

    fun cancelClick() {
        LogUtils.d(TAG, "cancelClick")
        finish()
    }

    fun backClick() {
        LogUtils.d(TAG, "backClick")
        finish()
    }

    companion object {
        private const val TAG = "PCLoginActivity"
        const val PC_LOGIN_TOKEN = "pcLoginToken"
    }
}
