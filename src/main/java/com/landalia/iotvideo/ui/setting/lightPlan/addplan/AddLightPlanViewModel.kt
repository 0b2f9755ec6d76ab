/*
 * Saves one light plan to a device by editing the cached plan object, serialising it to JSON and
 * writing it to the path for its plan type. On success the cache is refreshed and 0 is posted; on
 * failure the old field values are restored and the error code is posted. AddLightPlanFragment
 * observes setPlanEvent to learn the result.
 */
package com.landalia.iotvideo.ui.setting.lightPlan.addplan

import androidx.lifecycle.MutableLiveData
import com.landalia.iotvideo.bean.ProWritable
import com.landalia.iotvideo.util.utils.IoTUtils
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils
import com.landalia.iotvideo.util.utils.device.IotDeviceWriteUtils
import com.landalia.mvvm.viewmodel.BaseViewModel

class AddLightPlanViewModel : BaseViewModel() {
    /**
     * Result channel: 0 for success, a device error code for failure, -1 when no cached plan
     * exists.
     */
    val setPlanEvent = MutableLiveData<Int>();

    /**
     * Edits the cached plan for this type in place, then writes it to the device. If no cached
     * plan exists, nothing is written and setPlanEvent gets -1.
     */
    fun setPlan(deviceId:String,planType: Int,hour:Int,min:Int,open:Boolean){
        val whitePlan:ProWritable.WhiteLightPlan.LightPlan.Plan? = DeviceInfoUtils.getInstance().getSwitchPlan(deviceId, planType)
        if (whitePlan != null) {
            // The old values are saved because the edits below change the shared cached object in
            // place. onWriteFailed puts them back so the cache does not show a write that never
            // happened.
            val oldEnable = whitePlan.enable
            val oldOpenLight = whitePlan.openLight
            val oldHour = whitePlan.planTime.hour
            val oldMinute = whitePlan.planTime.minute
            // Saving always enables the plan, whatever its earlier state.
            whitePlan.enable=1
            whitePlan.openLight = if(open) 1 else 0
            whitePlan.planTime.hour = hour
            whitePlan.planTime.minute = min
            val planPath:String? = getPlanPath(planType)
            IotDeviceWriteUtils.getInstance()
                .writeLightPlan(deviceId, planPath,IoTUtils.entity2Json(whitePlan), object :IotDeviceWriteUtils.OnDeviceWriteListener{
                    override fun onWriteSuccess() {
                        DeviceInfoUtils.getInstance().refreshSwitchPlan(deviceId, planType, whitePlan)
                        // postValue can be called from any thread and delivers to the fragment's
                        // observer on the main thread.
                        setPlanEvent.postValue(0)
                    }

                    override fun onWriteFailed(errorCode: Int, message: String?) {
                        whitePlan.enable = oldEnable
                        whitePlan.openLight = oldOpenLight
                        whitePlan.planTime.hour = oldHour
                        whitePlan.planTime.minute = oldMinute
                        setPlanEvent.postValue(errorCode)
                    }
                })
        } else {
            setPlanEvent.postValue(-1)
        }
    }
    /**
     * Maps plan types 1 to 6 to their property paths, e.g. 3 gives
     * "ProWritable.whiteLightPlan.setVal.plan3". Any other type gives null.
     */
    private fun getPlanPath(planType:Int):String?{
        var path:String? = null;
        when(planType){
            1 -> path = "ProWritable.whiteLightPlan.setVal.plan1"
            2 -> path = "ProWritable.whiteLightPlan.setVal.plan2"
            3 -> path = "ProWritable.whiteLightPlan.setVal.plan3"
            4 -> path = "ProWritable.whiteLightPlan.setVal.plan4"
            5 -> path = "ProWritable.whiteLightPlan.setVal.plan5"
            6 -> path = "ProWritable.whiteLightPlan.setVal.plan6"
        }
        return path
    }
}
