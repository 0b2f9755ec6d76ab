/*
 * Hosts the Wi-Fi setting step. initData binds this fragment to the layout and wires the title's
 * back button to close the host activity. onNextClick picks one of two private handlers by Android
 * API level: Q (Android 10) and above, or below.
 */
package com.landalia.qrcode

import android.os.Build
import android.view.View
import android.widget.ImageView
import com.landalia.mvvm.MvvmBaseFragment
import com.landalia.mvvm.viewmodel.SettingWifiViewModel
import com.quareza.R
import com.quareza.databinding.FragmentSettingWifiBinding

class SettingWifiFragment : MvvmBaseFragment<FragmentSettingWifiBinding, SettingWifiViewModel>() {

    override fun getViewModelClass(): Class<SettingWifiViewModel> =
        SettingWifiViewModel::class.java

    override fun getLayoutId() = R.layout.fragment_setting_wifi

    override fun initData() {
        viewDataBinding.settingWifiFragment = this
        // The back button lives inside the included title layout. The safe call does nothing when
        // the fragment is no longer attached to an activity.
        viewDataBinding.title.findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            activity?.finish()
        }
    }

    fun onNextClick(view: View) {
        // Example: a device on API 29 goes to handleConnectWifi, and one on API 28 goes to
        // autoConnectWifi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            handleConnectWifi()
        } else {
            autoConnectWifi()
        }
    }

    private fun autoConnectWifi() {

    }


    /**
     * 申请弹窗
     */
    fun wifiRequest(view: View) {
        showWifiRequestDialog()
    }

    private fun handleConnectWifi() {
    }

    private fun showWifiRequestDialog() {

    }
}
