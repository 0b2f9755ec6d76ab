/*
 * Shows a received camera share link and lets the user accept it. initData copies the "result"
 * intent extra into the view model's shareData and wraps it in a ShareUrlEntity. It enables the
 * connect button only when that entity passes isShareUrl(), and it hands this activity to the
 * layout binding. shareUrlEntity is lateinit, so initData must run before onConnectClick,
 * parseDeviceId or parseShareContent, or they throw.
 */
package com.landalia.qrcode

import android.content.Intent
import com.landalia.activity.DeviceBindMasterAndAddVisitorActivity
import com.landalia.entity.ShareUrlEntity
import com.landalia.mvvm.MvvmBaseActivity
import com.landalia.mvvm.viewmodel.ReceiveShareCameraViewModel
import com.quareza.R
import com.quareza.databinding.ActivityShareCameraBinding
import com.fenrevo.iotvideo.utils.LogUtils

class ReceiveShareCameraActivity :
    MvvmBaseActivity<ActivityShareCameraBinding, ReceiveShareCameraViewModel>() {
    companion object {
        const val TAG = "ReceiveShareActivity"
    }

    lateinit var shareUrlEntity: ShareUrlEntity
    override fun getViewModelClass(): Class<ReceiveShareCameraViewModel> =
        ReceiveShareCameraViewModel::class.java

    override fun getActivityInfo_2(): Int = 165

    override fun getLayoutId() = R.layout.activity_share_camera
    override fun initData() {
        viewDataBinding.shareCameraActivity = this
        viewModel.shareData.value = intent.getStringExtra("result")

        LogUtils.d(TAG, "shareUrlEntity ${viewModel.shareData.value}")
        // Built from the raw extra even when it is null or not a share link; validity is checked
        // afterwards through shareUrlValidate.
        shareUrlEntity = ShareUrlEntity(viewModel.shareData.value)
        viewDataBinding.connectTv.isEnabled = shareUrlValidate()
        viewDataBinding.backBtn.setOnClickListener { finish() }
    }

    fun onConnectClick() {
        val intent = Intent(this, DeviceBindMasterAndAddVisitorActivity::class.java)
        LogUtils.d(TAG, "onConnectClick： $shareUrlEntity")
        intent.putExtra("isMaster", false)
        // Opens the binding screen as a visitor, not a master, carrying the parsed entity. It then
        // finishes so Back does not return to this screen.
        intent.putExtra("shareEntity", shareUrlEntity)
        startActivity(intent)
        finish()
    }

    /**
     * Returns an empty string instead of a device id when the link is not a valid share URL.
     */
    fun parseDeviceId() =
        if (shareUrlValidate()) {
            shareUrlEntity.deviceId
        } else {
            ""
        }

    /**
     * Fills the formatted string with the sharer name then the device id; for an invalid link it
     * shows the error string instead.
     */
    fun parseShareContent() =
        if (shareUrlValidate()) {
            String.format(
                resources.getString(R.string.AA2056),
                shareUrlEntity.sharerName,
                shareUrlEntity.deviceId
            )
        } else {
            resources.getString(R.string.share_url_error)
        }

    private fun shareUrlValidate(): Boolean {
        return shareUrlEntity.isShareUrl()
    }

}
