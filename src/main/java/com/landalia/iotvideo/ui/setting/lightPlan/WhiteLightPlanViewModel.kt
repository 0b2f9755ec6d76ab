/*
 * Builds the rows of a device's white-light schedule screen from cached device info and writes
 * switch changes back to the device. getItems reads the cached plan through DeviceInfoUtils and
 * turns it into one main switch row, six plan rows and a trailing title row. enableSwitchPlan and
 * openAllPlan send writes through IotDeviceWriteUtils. Their listener callbacks update the cache
 * and post a result code to writeEndEvent, so a later getItems call reflects the outcome of the
 * write.
 */
package com.landalia.iotvideo.ui.setting.lightPlan

import androidx.lifecycle.MutableLiveData

import com.landalia.global.MyApp
import com.landalia.iotvideo.bean.ProWritable
import com.landalia.iotvideo.bean.local.SettingItem
import com.landalia.iotvideo.bean.local.SettingTitle
import com.landalia.iotvideo.util.utils.IoTUtils
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils
import com.landalia.iotvideo.util.utils.device.IotDeviceWriteUtils
import com.landalia.mvvm.viewmodel.BaseViewModel

import com.chad.library.adapter.base.entity.MultiItemEntity

class WhiteLightPlanViewModel : BaseViewModel() {

    /**
     * Gets one value per completed write: 0 on success, or the error code from the write listener
     * on failure. postValue lets the listener callbacks publish it from any thread.
     */
    var writeEndEvent: MutableLiveData<Int> = MutableLiveData()

    /**
     * Returns an empty list when no plan is cached for the device. Each row's type is 0 for the
     * main switch and 1..6 for the plans, the same numbers enableSwitchPlan takes as planType. For
     * example, the type 3 row maps to plan3 and its write path.
     */
    fun getItems(deviceId: String): MutableList<MultiItemEntity> {
        val result = mutableListOf<MultiItemEntity>()
        val lightPlan = DeviceInfoUtils.getInstance().getLightPlan(deviceId)
        lightPlan?.apply {
            val mainSwitch = SettingItem(4).apply {
                type = 0
                name = MyApp.app.resources.getString(R.string.t_smart_light_plan)
                needSwitch = true
                // The switch shows on only when planEn is exactly 1; any other value shows off.
                switchType = lightPlan.lightPlan.planEn == 1
            }
            result.add(mainSwitch)
            val paln1 = SettingItem(4).apply {
                type = 1
                name = buildTime(lightPlan.lightPlan?.plan1)
                explanation = getLightStatus(lightPlan.lightPlan?.plan1)
                // Visibility comes from the plan's enable value, not from the main switch, so plan
                // rows stay visible while scheduling is off.
                isVisible = getIsVisiable(lightPlan.lightPlan.plan1.enable)
                needSwitch = true
                switchType = lightPlan.lightPlan.plan1.enable == 1
            }
            result.add(paln1)
            val paln2 = SettingItem(4).apply {
                type = 2
                name = buildTime(lightPlan.lightPlan?.plan2)
                explanation = getLightStatus(lightPlan.lightPlan?.plan2)
                isVisible = getIsVisiable(lightPlan.lightPlan.plan2.enable)
                needSwitch = true
                switchType = lightPlan.lightPlan.plan2.enable == 1
            }
            result.add(paln2)
            val paln3 = SettingItem(4).apply {
                type = 3
                name = buildTime(lightPlan.lightPlan?.plan3)
                explanation = getLightStatus(lightPlan.lightPlan?.plan3)
                isVisible = getIsVisiable(lightPlan.lightPlan.plan3.enable)
                needSwitch = true
                switchType = lightPlan.lightPlan.plan3.enable == 1
            }
            result.add(paln3)
            val paln4 = SettingItem(4).apply {
                type = 4
                name = buildTime(lightPlan.lightPlan?.plan4)
                explanation = getLightStatus(lightPlan.lightPlan?.plan4)
                isVisible = getIsVisiable(lightPlan.lightPlan.plan4.enable)
                needSwitch = true
                switchType = lightPlan.lightPlan.plan4.enable == 1
            }
            result.add(paln4)
            val paln5 = SettingItem(4).apply {
                type = 5
                name = buildTime(lightPlan.lightPlan.plan5)
                explanation = getLightStatus(lightPlan.lightPlan?.plan5)
                isVisible = getIsVisiable(lightPlan.lightPlan.plan5.enable)
                needSwitch = true
                switchType = lightPlan.lightPlan.plan5.enable == 1
            }
            result.add(paln5)
            val paln6 = SettingItem(4).apply {
                type = 6
                name = buildTime(lightPlan.lightPlan.plan6)
                explanation = getLightStatus(lightPlan.lightPlan?.plan6)
                isVisible = getIsVisiable(lightPlan.lightPlan.plan6.enable)
                needSwitch = true
                switchType = lightPlan.lightPlan.plan6.enable == 1
            }
            result.add(paln6)
            val title = SettingTitle().apply {
                title = MyApp.app.resources.getString(R.string.has_plan)
                // Shown only when scheduling is on and fewer than six plans are enabled: with 4
                // enabled it appears, with all 6 it is hidden.
                isVisiable = lightPlan.lightPlan.planEn == 1 && DeviceInfoUtils.getInstance().getEnablePlan(deviceId).size < 6
            }
            result.add(title)
        }
        return result
    }

    // Calls exit only when none of the args is null, otherwise returns null.
    fun <R> notNull(vararg args: Any?, exit: () -> R): R? {
        // Compares the non-null count with the total. For (a, null) that is 1 of 2, so exit is
        // skipped. With no args it is 0 of 0, so exit runs.
        return if (args.filterNotNull().size == args.size) exit() else null
    }

    /**
     * Maps plan numbers 1..6 to their write paths. Any other number gives null, which is passed
     * unchanged to writeLightPlan.
     */
    private fun getPlanPath(val_type: Int): String? {
        return when (val_type) {
            1 -> {
                "ProWritable.whiteLightPlan.setVal.plan1"
            }
            2 -> {
                "ProWritable.whiteLightPlan.setVal.plan2"
            }
            3 -> {
                "ProWritable.whiteLightPlan.setVal.plan3"
            }
            4 -> {
                "ProWritable.whiteLightPlan.setVal.plan4"
            }
            5 -> {
                "ProWritable.whiteLightPlan.setVal.plan5"
            }
            6 -> {
                "ProWritable.whiteLightPlan.setVal.plan6"
            }
            else -> {
                null
            }
        }
    }

    /**
     * Sets enable on the cached plan object before the write, and the JSON of that object is what
     * gets sent. If no plan is cached for this planType, nothing is written and no event is
     * posted.
     */
    fun enableSwitchPlan(deviceId: String, planType: Int, switchType: Int) {
        val switchPlan = DeviceInfoUtils.getInstance().getSwitchPlan(deviceId, planType)
        switchPlan?.apply {
            enable = switchType
            val path = getPlanPath(planType)
            IotDeviceWriteUtils.getInstance().writeLightPlan(deviceId, path, IoTUtils.entity2Json(this), object : IotDeviceWriteUtils.OnDeviceWriteListener {
                override fun onWriteFailed(errorCode: Int, errorMsg: String?) {
                    // Roll back the local state when the device rejects the change
                    enable = if (switchType == 0) {
                        1
                    } else {
                        0
                    }
                    // The cache is refreshed on both paths, so it ends up holding the value the
                    // device accepted or the restored one.
                    DeviceInfoUtils.getInstance().refreshSwitchPlan(deviceId, planType, switchPlan)
                    writeEndEvent.postValue(errorCode)
                }

                override fun onWriteSuccess() {
                    DeviceInfoUtils.getInstance().refreshSwitchPlan(deviceId, planType, switchPlan)
                    writeEndEvent.postValue(0)
                }

            })
        }
    }

    // Formats the plan time as HH:mm, or an empty string if hour or minute is missing.
    private fun buildTime(plan: ProWritable.WhiteLightPlan.LightPlan.Plan?): String? {
        // A null plan yields null rather than an empty string.
        return plan?.let {
            val hour = plan.planTime?.hour
            val minute = plan.planTime?.minute
            return StringBuilder().apply {
                listOf(
                        hour,
                        minute
                ).filterNotNull().run {
                    // Both parts must be present. Hour 7 and minute 5 give "07:05", and hour 12
                    // and minute 30 give "12:30".
                    if (this.size == 2) {
                        hour?.apply {
                            if (this < 10) {
                                append("0")
                            }
                            append(this)
                        }
                        append(":")
                        minute?.apply {
                            if (this < 10) {
                                append("0")
                            }
                            append(this)
                        }
                    }
                }
            }.toString()
        }
    }

    private fun getLightStatus(plan: ProWritable.WhiteLightPlan.LightPlan.Plan?): String? {
        return plan?.let {
            // Only openLight equal to 1 counts as on; 0 or any other value shows the off text.
            return if (1 == plan.openLight) {
                MyApp.app.resources.getString(R.string.light_plan_on)
            } else {
                MyApp.app.resources.getString(R.string.light_plan_off)
            }
        }
    }

    private fun getIsVisiable(enable: Int): Boolean {
        // Only a negative enable hides the row; 0 (a switched-off plan) stays visible.
        return enable >= 0
    }

    /**
     * Writes "1" or "0" as the enable flag for all plans at once. The cached planEn changes only
     * on success, so a failed write leaves the cache untouched and just posts the error code.
     */
    fun openAllPlan(deviceId: String, open: Boolean) {
        val data = if (open) "1" else "0"
        // Read before the write is sent; on success this same object is updated and written back
        // to the cache.
        val proWritable = DeviceInfoUtils.getInstance().getProWritable(deviceId)
        IotDeviceWriteUtils.getInstance().writeAllLightPlanEnable(deviceId, data, object : IotDeviceWriteUtils.OnDeviceWriteListener {
            override fun onWriteFailed(errorCode: Int, errorMsg: String?) {
                writeEndEvent.postValue(errorCode)
            }

            override fun onWriteSuccess() {
                proWritable?.whiteLightPlan?.apply {
                    // Turns "1"/"0" back into the planEn number that getItems compares with 1.
                    lightPlan.planEn = data.toInt()
                    DeviceInfoUtils.getInstance().refreshProWritAble(deviceId, proWritable)
                }
                writeEndEvent.postValue(0)
            }

        })
    }
}
