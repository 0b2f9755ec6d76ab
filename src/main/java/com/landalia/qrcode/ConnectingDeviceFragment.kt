/*
 * Binds the fragment_connecting_device layout to a ConnectingDeviceViewModel through the MVVM base
 * fragment. Its initData is empty, so it does no setup beyond what the base class does.
 */
package com.landalia.qrcode

import com.landalia.mvvm.MvvmBaseFragment
import com.landalia.mvvm.viewmodel.ConnectingDeviceViewModel
import com.quareza.R
import com.quareza.databinding.FragmentConnectingDeviceBinding

class ConnectingDeviceFragment : MvvmBaseFragment<FragmentConnectingDeviceBinding, ConnectingDeviceViewModel>() {
    override fun getViewModelClass(): Class<ConnectingDeviceViewModel> {
        return ConnectingDeviceViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_connecting_device
    }

    override fun initData() {
    }

}
