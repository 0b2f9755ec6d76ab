/*
 * Guides the user through joining a device's access-point Wi-Fi and then passes the home network
 * credentials to that device. A network-change broadcast starts the flow: the current SSID is
 * shown and passed to checkWifiName. That method derives a device ID from the SSID, stores both on
 * the view model's ApDeviceNetwork, and sends credentials either through the SDK (after local
 * device discovery) or as a UDP packet. It then moves the user to WaitApConnectWifiActivity. The
 * receiver is registered in initData and unregistered in onDestroyView, and the registerFilter
 * flag keeps those two calls paired.
 */
package com.landalia.qrcode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.landalia.activity.WaitApConnectWifiActivity
import com.landalia.entity.ApDeviceNetwork
import com.landalia.global.NpcCommon
import com.landalia.iotvideo.event.ApConnectEvent
import com.landalia.mvvm.MvvmBaseFragment
import com.landalia.mvvm.livedatabus.LiveDataBus
import com.landalia.mvvm.viewmodel.SettingWifiViewModel
import com.landalia.utils.ApUtils
import com.landalia.utils.NotificationUtils
import com.landalia.utils.UDPApHander
import com.landalia.utils.Utils
import com.landalia.utils.WifiUtils
import com.landalia.widget.ConfirmDialog
import com.quareza.R
import com.quareza.databinding.FragmentHandleConnectWifiBinding
import com.fenrevo.iotvideo.IoTVideoSdk
import com.fenrevo.iotvideo.messagemgr.DataMessage
import com.fenrevo.iotvideo.netconfig.DeviceInfo
import com.fenrevo.iotvideo.netconfig.NetConfigInfo
import com.fenrevo.iotvideo.netconfig.ap.APNetConfig
import com.fenrevo.iotvideo.netconfig.wired.WiredNetConfig
import com.fenrevo.iotvideo.utils.LogUtils
import com.fenrevo.iotvideo.utils.rxjava.IResultListener

import app.netconfig.LanguageUtils2
import app.netconfig.NetUtils2

import java.util.Arrays

import org.greenrobot.eventbus.EventBus

class HandleConnectWifiFragment : MvvmBaseFragment<FragmentHandleConnectWifiBinding, SettingWifiViewModel>() {
    /**
     * Created lazily by connectGwWifi and reused while it lives; set back to null on confirm and
     * in onDestroyView.
     */
    private var deleteDialog: ConfirmDialog? = null
    /**
     * True only while broadcast is registered, so registration happens once and unregistering is
     * attempted only after a successful register.
     */
    private var registerFilter = false
    /**
     * Each ApDeviceNetwork update is skipped when the view model holds none. isManualNetwork false
     * (broadcast path) leads to a notification, and true starts the waiting screen directly.
     */
    private fun checkWifiName(wifiName: String, isManualNetwork: Boolean) {
        LogUtils.d(TAG, "checkWifiName wifiName：$wifiName")
        val deviceId = ApUtils.wifiNameSubToContactID(wifiName)
        LogUtils.d(TAG, "checkWifiName：$deviceId")
        if (viewModel.getApDeviceNetwork() != null) {
            viewModel.getApDeviceNetwork()!!.apWifiName = wifiName
        }
        if (viewModel.getApDeviceNetwork() != null) {
            viewModel.getApDeviceNetwork()!!.deviceId = deviceId
        }
        // The SDK path finishes in callbacks, so the navigation below runs without waiting for the
        // credentials to arrive.
        if (ApUtils.isIoTAPWifi()) {
            iotFindLocalDevice()
        } else {
            sendApWifiMsg()
        }
        // On the broadcast path, the notification and sticky event are raised here only for
        // non-IoT device IDs; IoT devices get theirs later from iotSendApWifiMsg's onSuccess.
        if (!isManualNetwork) {
            val bundle = Bundle()
            bundle.putSerializable("apDeviceNetwork", viewModel.getApDeviceNetwork())
            bundle.putInt("connectType", viewModel.getConnectType())
            bundle.putBoolean("isManualNetwork", true)
            val isIoTDevice = Utils.isIoTDevice(deviceId)
            if (!isIoTDevice) {
                LogUtils.d(TAG, "send g device Notification")
                bundle.putBoolean("isIoTDevice", false)
                val notificationUtils = NotificationUtils(context)
                notificationUtils.clearAllNotifiication()
                notificationUtils.sendNotificationFullScreen(
                    WaitApConnectWifiActivity::class.java,
                    getString(R.string.app_name),
                    resources.getString(R.string.ap_wifi_connected_notice),
                    bundle
                )
                // Posted sticky so an observer attaching later still receives it. The last flag is
                // false here, while the IoT path posts the same event type with true through
                // EventBus instead, so listeners must watch both buses.
                LiveDataBus.get().postStickyEvent(
                    1001,
                    ApConnectEvent(
                        viewModel.getConnectType(),
                        viewModel.getApDeviceNetwork(),
                        true,
                        false
                    )
                )
            }
            LogUtils.d(
                TAG,
                "NET_WORK_TYPE_CHANGE WaitApConnectWifiActivity PendingIntent notify apDeviceNetwork:" + viewModel.getApDeviceNetwork()
            )
        } else {
            val intent = Intent(context, WaitApConnectWifiActivity::class.java)
            intent.putExtra("connectType", viewModel.getConnectType())
            intent.putExtra("apDeviceNetwork", viewModel.getApDeviceNetwork())
            intent.putExtra("isManualNetwork", true)
            intent.putExtra("isIoTDevice", Utils.isIoTDevice(deviceId))
            // Throws if the fragment is no longer attached.
            context!!.startActivity(intent)
            LogUtils.d(
                TAG,
                "checkApNextStep WaitApConnectWifiActivity：" + viewModel + ".apDeviceNetwork"
            )
        }
    }

    /**
     * Only the first discovered device is used; a null or empty result sends nothing and shows the
     * user nothing.
     */
    private fun iotFindLocalDevice() {
        IoTVideoSdk.getNetConfig().newWiredNetConfig()
            .getDeviceList(object : WiredNetConfig.FindDeviceCallBack {
                override fun onResult(deviceInfo: Array<DeviceInfo>?) {
                    LogUtils.d(TAG, "onResult: " + Arrays.toString(deviceInfo))
                    if (deviceInfo != null && deviceInfo.size > 0) {
                        iotSendApWifiMsg(deviceInfo[0])
                    }
                }
            })
    }

    /**
     * Replaces the stored deviceId with the discovered device's numeric ID in decimal, then builds
     * the config string from the stored SSID credentials.
     */
    private fun iotSendApWifiMsg(deviceInfo: DeviceInfo) {
        val deviceId: Long = deviceInfo.deviceID
        val contactNumber = deviceId.toString()
        if (viewModel.getApDeviceNetwork() != null) {
            viewModel.getApDeviceNetwork()!!.deviceId = contactNumber
        }
        val netConfigInfo = NetConfigInfo()
        netConfigInfo.wifiName = viewModel.getApDeviceNetwork()?.ssidName
        netConfigInfo.wifiPassword = viewModel.getApDeviceNetwork()?.ssidPwd
        // ssidType is used as an ordinal into EncType, so ApDeviceNetwork must be non-null and the
        // value in range, or this line throws.
        netConfigInfo.setEncType(NetConfigInfo.EncType.values()[viewModel.getApDeviceNetwork()!!.ssidType])
        netConfigInfo.setLanguage(
            NetConfigInfo.Language.values()[LanguageUtils2.getLanguageIndex(
                context
            )]
        )
        // mThreeNum must parse as an int. OR-ing with Int.MIN_VALUE sets the top bit before hex
        // formatting: "5" becomes 0x80000005, sent as "80000005".
        netConfigInfo.setUserId(Integer.toHexString(NpcCommon.mThreeNum.toInt() or Int.MIN_VALUE))
        netConfigInfo.setNetMatchId(viewModel.getApDeviceNetwork()?.netMatchToken)
        val apNetConfig: APNetConfig = IoTVideoSdk.getNetConfig().newAPNetConfig()
        val msgNetConfigInfo: String = apNetConfig.toNetConfigString(false, netConfigInfo)
        apNetConfig.sendMessage(
            deviceInfo.tencentID,
            msgNetConfigInfo,
            object : IResultListener<DataMessage> {
                override fun onStart() {
                    LogUtils.i(
                        "HandleConnectWifiFrag",
                        "sendNetConfigInfoViaAP to device " + deviceInfo.tencentID
                    )
                }

                // Navigation for IoT devices happens only here, after the device has acknowledged
                // the message.
                override fun onSuccess(dataMessage: DataMessage) {
                    LogUtils.i("HandleConnectWifiFrag", "sendNetConfigInfoViaAP onSuccess : $dataMessage")
                    val bundle = Bundle()
                    bundle.putInt("connectType", viewModel.getConnectType())
                    bundle.putSerializable("apDeviceNetwork", viewModel.getApDeviceNetwork())
                    bundle.putBoolean("isManualNetwork", true)
                    bundle.putBoolean("isIoTDevice", true)
                    LogUtils.d(
                        TAG,
                        "send notification apDeviceNetwork:" + viewModel.getApDeviceNetwork()
                    )
                    val notificationUtils: NotificationUtils =
                        NotificationUtils(context)
                    notificationUtils.clearAllNotifiication()
                    notificationUtils.sendNotificationFullScreen(
                        WaitApConnectWifiActivity::class.java,
                        getString(R.string.app_name),
                        resources.getString(R.string.ap_wifi_connected_notice),
                        bundle
                    )
                    EventBus.getDefault().postSticky(
                        ApConnectEvent(
                            viewModel.getConnectType(),
                            viewModel.getApDeviceNetwork(),
                            true,
                            true
                        )
                    )
                }

                // Failures are only logged, so the user stays on this screen with no notification.
                override fun onError(code: Int, message: String) {
                    LogUtils.i(
                        "HandleConnectWifiFrag",
                        "sendNetConfigInfoViaAP errorCode : $code $message"
                    )
                }
            })
    }

    /**
     * If the fragment has no context, nothing is registered and the flag stays false, so a later
     * call can retry.
     */
    private fun registerFilter() {
        if (!registerFilter) {
            val filter = IntentFilter()
            filter.addAction("com.quareza.NET_WORK_TYPE_CHANGE")
            filter.addAction("com.quareza.ACK_RET_AP_START")
            filter.addAction("com.quareza.RET_AP_START")
            filter.addAction("com.quareza.RET_DEVICE_NOT_SUPPORT")
            val context = context
            if (context != null) {
                context.registerReceiver(broadcast, filter)
                registerFilter = true
            }
        }
    }

    /**
     * Only the network-change action is handled. It refreshes the label and checks the new SSID as
     * the non-manual path.
     */
    private var broadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.quareza.NET_WORK_TYPE_CHANGE") {
                LogUtils.d(TAG, "NET_WORK_TYPE_CHANGE")
                val wifiName = showCurrentWifi()
                checkWifiName(wifiName, false)
            }
        }
    }

    /**
     * On confirm, the dialog is dismissed and dropped, and system Wi-Fi settings open in a new
     * task. The context!! calls throw if the fragment is detached.
     */
    fun connectGwWifi() {
        LogUtils.d(TAG, "show connectGwWifi dialog")
        if (deleteDialog == null) {
            deleteDialog = ConfirmDialog(context)
        }
        if (deleteDialog != null) {
            deleteDialog!!.setTitle(context!!.resources.getString(R.string.connect_gw_wifi_title))
        }
        if (deleteDialog != null) {
            deleteDialog!!.setGravity(Gravity.CENTER)
        }
        if (deleteDialog != null) {
            deleteDialog!!.setTxButton(context!!.resources.getString(R.string.got_it))
        }
        if (deleteDialog != null) {
            deleteDialog!!.setOnComfirmClickListener { v ->
                if (deleteDialog != null) {
                    deleteDialog!!.dismiss()
                }
                deleteDialog = null
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
        if (deleteDialog != null) {
            deleteDialog!!.show()
        }
    }

    fun notFindGwWifiTip() {}
    /**
     * Synchronized on the fragment so that concurrent calls cannot interleave starting the
     * listener and sending. It does nothing when ApDeviceNetwork is null.
     */
    @Synchronized
    fun sendApWifiMsg() {
        if (viewModel.getApDeviceNetwork() != null) {
            // The packet carries the stored device ID, SSID, password, encryption type and device
            // user password.
            val sendBuffer = NetUtils2.buildLoginPacket(
                context,
                viewModel.getApDeviceNetwork()!!.deviceId,
                viewModel.getApDeviceNetwork()!!.ssidName,
                viewModel.getApDeviceNetwork()!!.ssidPwd,
                viewModel.getApDeviceNetwork()!!.ssidType,
                viewModel.getApDeviceNetwork()!!.deviceUserPwd
            )
            // The listener is started before sending so that replies on the same port can be
            // caught. Any exception is logged and swallowed.
            try {
                UDPApHander.getInstance(context)
                    .startListner(8899)
                UDPApHander.getInstance(context)
                    .send(
                        sendBuffer,
                        8899,
                        viewModel.getApDeviceNetwork()!!.deviceId
                    )
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.d(TAG, "sendApWifiMsg e:" + e.message + "," + e.cause)
            }
        }
    }

    /**
     * Updates the on-screen label and returns the raw SSID. "<unknown ssid>" and "0x" are
     * displayed as the unknown-name text but returned unchanged to checkWifiName.
     */
    fun showCurrentWifi(): String {
        val wifiName = WifiUtils.getInstance().connectWifiName
        LogUtils.d(TAG, "currentWifi wifiName：$wifiName")
        val connect = resources.getString(R.string.AA2065)
        val connectWifiSpannable = Utils.getTwoColorSizeStyleString(
            connect,
            if (wifiName != "<unknown ssid>" && wifiName != "0x") wifiName else resources.getString(R.string.unknown_wifi_name),
            resources.getColor(R.color.black),
            resources.getColor(R.color.wifi_name_highlight),
            resources.getDimension(R.dimen.text_size_15).toInt(),
            resources.getDimension(R.dimen.text_size_15).toInt()
        )
        // Throws if called after the view binding is gone.
        viewDataBinding!!.currentWifiTv.text = connectWifiSpannable
        return wifiName
    }

    override fun getLayoutId(): Int = R.layout.fragment_handle_connect_wifi
    override fun getViewModelClass(): Class<SettingWifiViewModel> = SettingWifiViewModel::class.java

    /**
     * The receiver is registered before arguments are read.
     */
    override fun initData() {
        registerFilter()
        // The cast throws if the "apDeviceNetwork" argument is missing.
        viewModel.setApDeviceNetwork(arguments?.getSerializable("apDeviceNetwork") as ApDeviceNetwork)
        // connectType defaults to 1 and fromType to 0 when absent.
        viewModel.setConnectType(arguments!!.getInt("connectType", 1))
        viewModel.setFromType(arguments!!.getInt("fromType", 0))
        val binding: FragmentHandleConnectWifiBinding? = viewDataBinding as FragmentHandleConnectWifiBinding?
        binding!!.handleConnectWifiFrag = this
        val tvContent = binding.title.findViewById<TextView>(R.id.tv_setting)
        tvContent.text = resources.getText(R.string.connect_wifi_title)
        val backBtn = binding.title.findViewById<ImageView>(R.id.back_btn)
        backBtn.setOnClickListener { v ->
            if (activity != null) {
                activity!!.finish()
            }
        }
        // Only fills the label at startup; no check runs until a broadcast arrives.
        showCurrentWifi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is dismissed and cleared only if it is showing; a hidden dialog is left in
        // place.
        if (deleteDialog?.isShowing == true) {
            if (deleteDialog != null) {
                deleteDialog!!.dismiss()
            }
            deleteDialog = null
        }
        // The receiver is unregistered only if it was registered, which avoids an
        // IllegalArgumentException from the platform.
        if (registerFilter) {
            context?.unregisterReceiver(broadcast)
            registerFilter = false
        }
    }

    companion object {
        private const val TAG = "HandleConnectWifiFrag"
    }
}
