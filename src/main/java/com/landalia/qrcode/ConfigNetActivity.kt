/*
 * Hosts the config_nav navigation graph for network configuration. initData reads the connect
 * type, album flag, visitor password and scanned network mode from the launching intent. It then
 * hands the same four values, under the same keys, to config_nav as its start arguments. The exit
 * filter is registered in initData and unregistered in onDestroy, so the two calls stay paired
 * over the activity's lifetime.
 */
package com.landalia.qrcode

import android.os.Bundle
import androidx.navigation.Navigation
import com.landalia.entity.QRcodeScanNetworkMode
import com.landalia.mvvm.MvvmBaseActivity
import com.landalia.mvvm.viewmodel.BaseViewModel
import com.quareza.R
import com.quareza.databinding.ActivityConfigNetBinding
import com.fenrevo.iotvideo.utils.LogUtils

class ConfigNetActivity : MvvmBaseActivity<ActivityConfigNetBinding, BaseViewModel>() {
    companion object {
        const val TAG = "ConfigNetActivity"
    }

    var configNetType = 0
    var codeScanNetworkMode: QRcodeScanNetworkMode ?= null
    var fromAlbum: Boolean = false
    var password: String? = ""

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java;
    }
    override fun initData() {
        regConfigNetExitFilter();
        configNetType = intent.getIntExtra("connectType", 0)
        fromAlbum = intent.getBooleanExtra("addFromAlbum", false)
        password = intent.getStringExtra("visitorUserPwd")
        // as? yields null when the extra is absent or is not a QRcodeScanNetworkMode, and that
        // null is forwarded in the bundle unchanged.
        codeScanNetworkMode = intent.getSerializableExtra("qRcodeScanNetworkMode") as? QRcodeScanNetworkMode
        LogUtils.d(TAG, "initData configNetType: $configNetType")
        val navController = Navigation.findNavController(this, R.id.fragment)
        val bundle = Bundle()
        bundle.putInt("connectType", configNetType)
        bundle.putBoolean("addFromAlbum", fromAlbum)
        bundle.putString("visitorUserPwd", password)
        bundle.putSerializable("qRcodeScanNetworkMode", codeScanNetworkMode)
        navController.setGraph(R.navigation.config_nav, bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegConfigNetExitFilter();
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_config_net
    }

    override fun getActivityInfo_2(): Int = 162
}
