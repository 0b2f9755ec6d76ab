/*
 * Shows setup instructions before device network configuration and sends the user on once they
 * confirm. initData copies the hosting activity's arguments into fields, picks and inflates two
 * instruction layouts, styles a tip and mirrors the confirmation checkbox into the view model's
 * buttonData. onNextClick reads that buttonData. When it is false, it shows a toast. When it is
 * true, it either dispatches on the scanned QR network mode through goConfigNetwork or, with no
 * scanned device ID, picks an activity from netType. initData must run before onNextClick, because
 * the fields and buttonData it fills drive every branch.
 */
package com.landalia.qrcode

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.landalia.activity.ApConfigWifiActivity
import com.landalia.activity.ConfigurationDeviceActivity
import com.landalia.activity.LocalDeviceListActivity
import com.landalia.data.Contact
import com.landalia.entity.QRcodeScanNetworkMode
import com.landalia.mvvm.MvvmBaseFragment
import com.landalia.mvvm.viewmodel.ConfigNetViewModel
import com.landalia.utils.T
import com.landalia.utils.Utils
import com.quareza.R
import com.quareza.databinding.FragmentConfigNetBinding
import com.fenrevo.iotvideo.utils.LogUtils

class ConfigNetFragment : MvvmBaseFragment<FragmentConfigNetBinding, ConfigNetViewModel>() {
    companion object {
        const val TAG = "ConfigNetFragment"
    }

    lateinit var mContext: Context
    var netType: Int? = 0
    var codeScanNetworkMode: QRcodeScanNetworkMode ?= null
    var fromAlbum: Boolean = false
    var password: String = ""

    override fun getViewModelClass(): Class<ConfigNetViewModel> {
        return ConfigNetViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_config_net
    }

    override fun initData() {
        // netType is null only when there are no arguments, because getInt returns 0 for a missing
        // key.
        netType = arguments?.getInt("connectType")
        fromAlbum = arguments?.getBoolean("addFromAlbum")!!
        // A missing password becomes an empty string here, and that value is
        // passed on as visitorUserPwd.
        password = arguments?.getString("visitorUserPwd") ?: ""
        codeScanNetworkMode = arguments?.getSerializable("qRcodeScanNetworkMode") as? QRcodeScanNetworkMode
        LogUtils.d(TAG, "initData netType: " + netType)
        viewDataBinding.configNetFragment = this
        // These defaults stay unless a case below replaces them. For example, no scanned device ID
        // and netType 101 gives first_config_code and second_config_code, while a device ID with
        // networkMode 6 gives first_config_device_code and second_config_1780_code.
        var first_config_layout = R.layout.first_config
        var second_config_layout = R.layout.second_config
        // A null codeScanNetworkMode passes a null deviceID here through the safe call.
        if (Utils.isEmpty(codeScanNetworkMode?.deviceID)) {
            if (netType == 101) {
                first_config_layout = R.layout.first_config_code
            }
            if (netType == 101) {
                second_config_layout = R.layout.second_config_code
            }
        } else {
            if (codeScanNetworkMode?.networkMode == 6) {
                first_config_layout = R.layout.first_config_device_code
            }
            if (codeScanNetworkMode?.networkMode == 6) {
                second_config_layout = R.layout.second_config_1780_code
            }
        }

        // inflate with a root attaches each inflated layout to its container, so the views looked
        // up below are found inside configFirstFl and configSecondFl.
        LayoutInflater.from(context).inflate(first_config_layout, viewDataBinding.configFirstFl)
        LayoutInflater.from(context).inflate(second_config_layout, viewDataBinding.configSecondFl)
        // Seeds buttonData with the checkbox's current state, so the value onNextClick reads is
        // set even if the box is never toggled.
        viewModel.buttonData.value = viewDataBinding.configCb.isChecked
        var firstTip : String;
        var secondTip : String;
        viewDataBinding.run {
            title.findViewById<TextView>(R.id.tv_setting).text = resources.getText(R.string.add_device_title)
            // With netType 101 the styled tip goes into the first container's first_tip_tv; with
            // any other value it goes into the second container's. The layout used in each case
            // must therefore hold a view with that id.
            if (netType == 101) {
                firstTip = resources.getString(R.string.AA2087)
                secondTip = resources.getString(R.string.AA2088)
                // Joins the two strings into one text: the first in fontGrayColor at text_size_14,
                // the second in fontHintColor at text_size_12. Both sizes are pixel dimensions
                // truncated to Int.
                val styledTip = Utils.getTwoColorSizeStyleString(
                    firstTip,
                    secondTip,
                    resources.getColor(R.color.fontGrayColor),
                    resources.getColor(R.color.fontHintColor),
                    resources.getDimension(com.kwad.sdk.R.dimen.text_size_14).toInt(),
                    resources.getDimension(com.raltara.GWAdSDK.R.dimen.text_size_12).toInt()
                )
                configFirstFl.findViewById<TextView>(R.id.first_tip_tv).text = styledTip

            } else {
                firstTip = resources.getString(R.string.AA2083)
                secondTip = resources.getString(R.string.AA2081)
                val styledTip = Utils.getTwoColorSizeStyleString(
                    firstTip,
                    secondTip,
                    resources.getColor(R.color.fontGrayColor),
                    resources.getColor(R.color.fontHintColor),
                    resources.getDimension(com.kwad.sdk.R.dimen.text_size_14).toInt(),
                    resources.getDimension(com.raltara.GWAdSDK.R.dimen.text_size_12).toInt()
                )
                configSecondFl.findViewById<TextView>(R.id.first_tip_tv).text = styledTip
            }
            configCb.setOnCheckedChangeListener { button, isChecked ->
                viewModel.getButtonData().value = isChecked
            }
            // The back button finishes the host activity rather than navigating back within the
            // graph.
            title.findViewById<ImageView>(R.id.back_btn).setOnClickListener {
                activity?.finish()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context;
    }

    /**
     * With a scanned device ID, the QR network mode decides the next screen. Otherwise netType 101
     * opens LocalDeviceListActivity, netType 0, 1 or 3 opens ApConfigWifiActivity with that type,
     * and any other value starts nothing.
     */
    fun onNextClick() {
        LogUtils.d(TAG, "onCompleteClick")
        // The !! relies on initData having set buttonData before a click can arrive.
        if (viewModel.getButtonData().value!!) {
            if (!Utils.isEmpty(codeScanNetworkMode?.deviceID)) {
                goConfigNetwork(fromAlbum, password)
            } else {
                if (netType == 101) {
                    val intent = Intent(mContext, LocalDeviceListActivity::class.java)
                    intent.putExtra("connectType", netType!!)
                    mContext.startActivity(intent)
                } else if (netType == 1 || netType == 3 || netType == 0) {
                    val intent = Intent(mContext, ApConfigWifiActivity::class.java)
                    intent.putExtra("connectType", netType!!)
                    mContext.startActivity(intent)
                }
            }
        } else {
            T.show(
                mContext,
                mContext.resources.getString(R.string.config_checkbox_error),
                Toast.LENGTH_LONG
            )
        }
    }

    /**
     * A mode that matches no branch, including a null codeScanNetworkMode, starts nothing. For
     * example, mode 3 opens ApConfigWifiActivity with connectType 3, the device ID and the
     * password, while mode 5 maps to connectType 4.
     */
    private fun goConfigNetwork(addFromAlbum: Boolean, password: String) {
        LogUtils.d(TAG, "goConfigNetwork addFromAlbum:$addFromAlbum, $codeScanNetworkMode.networkMode")
        var intent: Intent?
        // The network mode from the scanned QR code selects the configuration flow;
        // fromType is 102 when added from an album image, else 101
        when (codeScanNetworkMode?.networkMode) {
            0, 1 -> {
                intent = Intent(mContext, ApConfigWifiActivity::class.java)
                intent.putExtra("connectType", 0)
                intent.putExtra("deviceId", codeScanNetworkMode?.deviceID)
                intent.putExtra("fromType", if (addFromAlbum) 102 else 101)
                intent.putExtra("visitorUserPwd", password)
                startActivity(intent)
            }
            // Mode 6 wraps the device ID in a Contact and opens ConfigurationDeviceActivity with
            // serverNotify set, instead of the Wi-Fi configuration screen.
            6 -> {
                intent = Intent(mContext, ConfigurationDeviceActivity::class.java)
                val contact = Contact().also {
                    it.contactId = codeScanNetworkMode?.deviceID
                }
                intent.putExtra("serverNotify", true)
                intent.putExtra("contact", contact)
                intent.putExtra("fromType", if (addFromAlbum) 102 else 101)
                intent.putExtra("visitorUserPwd", password)
                startActivity(intent)
            }
            // Mode 2 sends connectType 1 without a device ID or visitor password.
            2 -> {
                intent = Intent(mContext, ApConfigWifiActivity::class.java)
                intent.putExtra("connectType", 1)
                intent.putExtra("fromType", if (addFromAlbum) 102 else 101)
                startActivity(intent)
            }
            3 -> {
                intent = Intent(mContext, ApConfigWifiActivity::class.java)
                intent.putExtra("connectType", 3)
                intent.putExtra("deviceId", codeScanNetworkMode?.deviceID)
                intent.putExtra("fromType", if (addFromAlbum) 102 else 101)
                intent.putExtra("visitorUserPwd", password)
                startActivity(intent)
            }
            5 -> {
                intent = Intent(mContext, ApConfigWifiActivity::class.java)
                intent.putExtra("connectType", 4)
                intent.putExtra("deviceId", codeScanNetworkMode?.deviceID)
                intent.putExtra("fromType", if (addFromAlbum) 102 else 101)
                intent.putExtra("visitorUserPwd", password)
                startActivity(intent)
                // Only mode 5 also finishes the host activity after starting the next screen.
                activity?.finish()
            }
            // Mode 15 ignores the scanned device ID and forwards the current netType to
            // LocalDeviceListActivity, as the no-device-ID path does for netType 101.
            15 -> {
                intent = Intent(mContext, LocalDeviceListActivity::class.java)
                intent.putExtra("connectType", netType!!)
                mContext.startActivity(intent)
            }
        }
    }
}
