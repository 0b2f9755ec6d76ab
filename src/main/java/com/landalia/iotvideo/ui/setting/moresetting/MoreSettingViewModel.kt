/*
 * Turns a device's cloud video upload on or off in two device writes and reports the outcome
 * through cloudEvent. setVideoUpload first writes the upload pause value. Only if that write
 * succeeds does writeEventSetting write the alert event setting. After each successful write, the
 * cached ProWritable in DeviceInfoUtils is updated to match. A failure at either step stops the
 * chain and posts its error code, and full success posts 0, always with the requested isOpen.
 */
package com.landalia.iotvideo.ui.setting.moresetting

import androidx.lifecycle.MutableLiveData
import com.landalia.iotvideo.bean.ProWritable
import com.landalia.iotvideo.util.utils.IoTUtils
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils
import com.landalia.iotvideo.util.utils.device.IotDeviceWriteUtils
import com.landalia.mvvm.viewmodel.BaseViewModel

class MoreSettingViewModel : BaseViewModel() {
    var cloudEvent = MutableLiveData<Map<String, Any>>()

    /**
     * postValue allows calls from the device-write callbacks off the main thread; if two values
     * are posted before delivery, only the later one reaches observers.
     */
    fun sendCloudEvent(errorCode: Int, isOpen: Boolean) {
        val map = HashMap<String, Any>()
        map[KEY_CLOUD_ERROR_CODE] = errorCode
        map[KEY_CLOUD_IS_OPEN] = isOpen
        cloudEvent.postValue(map)
    }

    fun setVideoUpload(deviceId: String, isOpen: Boolean) {
        // "0" resumes the cloud video upload, "1" pauses it
        val pasueValue = if (isOpen) "0" else "1"
        IotDeviceWriteUtils.getInstance()
            .writeUploadVideo(deviceId,
                pasueValue,
                object : IotDeviceWriteUtils.OnDeviceWriteListener {
                    override fun onWriteSuccess() {
                        val proWritable = DeviceInfoUtils.getInstance().getProWritable(deviceId)
                        // The cached pause flag changes only after the device accepted the write,
                        // so a failure leaves the cache as it was.
                        proWritable.cloudStroage.storage.pause = pasueValue.toInt()
                        DeviceInfoUtils.getInstance().refreshProWritAble(deviceId, proWritable)
                        writeEventSetting(deviceId, isOpen = isOpen)
                    }

                    override fun onWriteFailed(errorCode: Int, errorMsg: String) {
                        sendCloudEvent(errorCode, isOpen)
                    }
                })
    }

    private fun writeEventSetting(deviceId: String, isOpen: Boolean) {
        // The sign of enable switches the alert on or off while keeping the alert type
        val alarmType = Math.abs(DeviceInfoUtils.getInstance().getPassAlertType(deviceId))
        val setting = ProWritable.AlmEvtSetting.Setting().apply {
            if (isOpen) {
                this.enable = when {
                    alarmType > 0 -> alarmType
                    else -> 1
                }
                // uploadImgEna is set only when opening; closing leaves it at the value Setting
                // starts with, and that value is also copied into the cache.
                this.uploadImgEna = 1
            } else {
                this.enable = when {
                    alarmType > 0 -> -alarmType
                    else -> -1
                }

            }
        }
        IotDeviceWriteUtils.getInstance().writePassAlert(deviceId,
            IoTUtils.entity2Json(setting),
            object : IotDeviceWriteUtils.OnDeviceWriteListener {
                override fun onWriteSuccess() {
                    val proWritable = DeviceInfoUtils.getInstance().getProWritable(deviceId)
                    proWritable.almEvtSetting.setVal.apply {
                        this.enable = setting.enable
                        this.uploadImgEna = setting.uploadImgEna
                    }

                    DeviceInfoUtils.getInstance().refreshProWritAble(deviceId, proWritable)
                    // 0 matches OPEN_CLOUD_SUCCESS, which the fragment checks to keep the new
                    // switch state.
                    sendCloudEvent(0, isOpen)
                }

                override fun onWriteFailed(errorCode: Int, errorMsg: String) {
                    sendCloudEvent(errorCode, isOpen)
                }

            })
    }

    companion object {
        const val OPEN_CLOUD_SUCCESS = 0
        const val KEY_CLOUD_ERROR_CODE = "key_cloud_error_code"
        const val KEY_CLOUD_IS_OPEN = "key_cloud_is_open"

    }
}
