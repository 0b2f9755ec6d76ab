/*
 * Lets the user pick an hour, a minute and an on or off action for one light plan of a device,
 * then asks AddLightPlanViewModel to write that plan. initData reads the arguments packed by
 * newInstance and then builds the wheels and checkboxes. Their callbacks keep selectHour,
 * selectMin and isOpen up to date. The confirm button checks for a clash with enabled plans, shows
 * a loading dialog and calls setPlan. The observer in initLiveData closes the dialog, then either
 * posts MODIFY_PLAN_SUCCESS and pops, or shows an error toast.
 */
package com.landalia.iotvideo.ui.setting.lightPlan.addplan

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.aigestudio.wheelpicker.WheelPicker
import com.landalia.data.Contact
import com.landalia.global.MyApp
import com.landalia.iotvideo.bean.ProWritable
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils
import com.landalia.mvvm.MvvmBaseFragment
import com.landalia.utils.T
import com.landalia.utils.Utils
import com.quareza.R
import com.quareza.databinding.FragmentAddLightPlanBinding
import com.fenrevo.iotvideo.utils.LogUtils
import com.jeremyliao.liveeventbus.LiveEventBus

class AddLightPlanFragment :MvvmBaseFragment<FragmentAddLightPlanBinding,AddLightPlanViewModel>(), WheelPicker.OnItemSelectedListener,
    CompoundButton.OnCheckedChangeListener{
    companion object {
        /**
         * Packs the arguments under string keys that initData reads back, so the keys must match
         * on both sides.
         */
        fun newInstance(
            contact: Contact,
            planType: Int,
            isOpen: Boolean,
            isModify: Boolean
        ): AddLightPlanFragment {
            val args = Bundle()
            args.putSerializable("put_contact", contact)
            args.putInt("iot_white_light_plan_type", planType)
            args.putBoolean("iot_light_open_close", isOpen)
            args.putBoolean("iot_modify_white_light", isModify)
            val fragment = AddLightPlanFragment()
            fragment.arguments = args
            return fragment
        }

        const val TAG = "AddLightPlanFragment"
        /**
         * Event key posted with a null payload after a successful write, so that listeners
         * elsewhere can react to the changed plan.
         */
        const val MODIFY_PLAN_SUCCESS = "modify_plan_success"
    }

    var contact: Contact? = null
    private var planType = 0
    private var deviceId: String? = null
    /**
     * True means the plan turns the light on. The two checkboxes keep it in step.
     */
    private var isOpen = false
    /**
     * False when adding a plan time and true when editing one; the duplicate check on confirm
     * differs between the two.
     */
    private var isModify = false

    //当前更新的时分
    private var selectHour = 0
    private var selectMin = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_add_light_plan
    }

    /**
     * Zero-pads to two digits, e.g. 7 gives "07" and 12 gives "12", so the text matches the picker
     * entries built from it.
     */
    private fun getTime(time: Int): String {
        return if (time < 10) {
            "0$time"
        } else time.toString()
    }

    /**
     * The boxes start as exact opposites, taken from isOpen. The listeners are attached only after
     * these initial states are set.
     */
    private fun initCheckBox() {
        viewDataBinding.cbOpen.isChecked = isOpen
        viewDataBinding.cbClose.isChecked = !isOpen
        viewDataBinding.cbClose.setOnCheckedChangeListener(this)
        viewDataBinding.cbOpen.setOnCheckedChangeListener(this)
    }

    private fun initPickView() {
        val hourList: MutableList<String> = ArrayList()
        val minList: MutableList<String> = ArrayList()
        // In both lists the index equals the value (index 7 is "07"), which lets onItemSelected
        // store the position directly as the hour or minute.
        for (i in 0..23) {
            hourList.add(getTime(i))
        }
        for (i in 0..59) {
            minList.add(getTime(i))
        }
        viewDataBinding.pickerHour.setData(hourList)
        viewDataBinding.pickerMin.setData(minList)

        //设置选中项的颜色
        viewDataBinding.pickerHour.setSelectedItemTextColor(MyApp.app.resources.getColor(com.landalia.iotvideo.res.R.color.text_default))
        //可见item数
        viewDataBinding.pickerHour.setVisibleItemCount(5)
        //设置是否允许循环滚动
        viewDataBinding.pickerHour.setCyclic(true)
        //设置item字体的大小
        viewDataBinding.pickerHour.setItemTextSize(Utils.sp2px(MyApp.app, 30f))
        //设置所有item是否拥有相同的宽度
        viewDataBinding.pickerHour.setSameWidth(false)
        viewDataBinding.pickerHour.setCurved(true)
        viewDataBinding.pickerHour.setAtmospheric(true)

        viewDataBinding.pickerMin.setSelectedItemTextColor(MyApp.app.resources.getColor(com.landalia.iotvideo.res.R.color.text_default))
        //可见item数
        viewDataBinding.pickerMin.setVisibleItemCount(5)
        //设置是否允许循环滚动
        viewDataBinding.pickerMin.setCyclic(true)
        //设置item字体的大小
        viewDataBinding.pickerMin.setItemTextSize(Utils.sp2px(MyApp.app, 30f))
        //设置所有item是否拥有相同的宽度
        viewDataBinding.pickerMin.setSameWidth(false)
        viewDataBinding.pickerMin.setCurved(true)
        viewDataBinding.pickerMin.setAtmospheric(true)
        // Turns the wheels to the stored time of this plan type, if such a plan exists. Otherwise
        // selectHour and selectMin stay 0.
        if (deviceId != null) {
            val plan: ProWritable.WhiteLightPlan.LightPlan.Plan? =
                DeviceInfoUtils.getInstance().getSwitchPlan(deviceId, planType)
            if (plan != null) {
                val planTime: ProWritable.Plan.Time = plan.planTime
                selectHour = planTime.hour
                selectMin = planTime.minute
                val h: String = getTime(selectHour)
                val m: String = getTime(selectMin)
                //设置选中项
                viewDataBinding.pickerHour.setSelectedItemPosition(hourList.indexOf(h), false)
                viewDataBinding.pickerMin.setSelectedItemPosition(minList.indexOf(m), false)
                //设置最长文本的位置
                viewDataBinding.pickerHour.setMaximumWidthTextPosition(hourList.indexOf(h))
                viewDataBinding.pickerMin.setMaximumWidthTextPosition(minList.indexOf(m))
            }
        }
        // Listeners are attached last, after the preselection above.
        viewDataBinding.pickerHour.setOnItemSelectedListener(this)
        viewDataBinding.pickerMin.setOnItemSelectedListener(this)
    }

    private fun initView() {
        viewDataBinding.title.tvSetting.text = getString(R.string.cet_model_plan)
        viewDataBinding.title.tvRight.text = getString(R.string.alert_ok)
        initPickView()
        initCheckBox()
        viewDataBinding.title.backBtn.setOnClickListener { v: View? ->
            pop()
        }
        viewDataBinding.title.tvRight.setOnClickListener {
            // 设备id为空时不处理
            if (listOfNotNull(
                    deviceId,
                    planType
                ).size != 2
            ) return@setOnClickListener
            // For a new plan, any enabled plan at the same hour and minute blocks saving.
            if (!isModify) {
                //新增定时，判断是否已经设置过
                if (isHaveSetTime()) {
                    T.showShort(MyApp.app, R.string.iot_set_time_repeat)
                    return@setOnClickListener
                }
            } else {
                val plan: ProWritable.WhiteLightPlan.LightPlan.Plan? =
                    DeviceInfoUtils.getInstance()
                        .getPlanWithType(deviceId!!, planType)
                if (plan != null) {
                    LogUtils.d(
                        TAG,
                        "selectHour:" + selectHour + ",thisHour:" + plan.planTime.hour + ",selectMin:" + selectMin + ",thisMin:" + plan.planTime.minute
                    )
                    // When the chosen time matches an enabled plan, a time that differs from this
                    // plan's own time is rejected. An unchanged time with an unchanged on or off
                    // action closes the screen with nothing written. If no enabled plan matches,
                    // the write goes ahead.
                    if (isHaveSetTime()) {
                        if (selectHour != plan.planTime.hour || selectMin != plan.planTime.minute) {
                            T.showShort(MyApp.app, R.string.iot_set_time_repeat)
                            return@setOnClickListener
                        }
                        // This local shadows the field: it is the stored action, while this.isOpen
                        // is the user's choice, so the next line tests whether they are equal.
                        val isOpen = plan.openLight == 1
                        if (isOpen && this.isOpen || !isOpen && !this.isOpen) {
                            pop()
                            return@setOnClickListener
                        }
                    }
                }
            }
            // The setPlanEvent observer dismisses this dialog on both success and failure.
            showLoadingDialog()
            viewModel.setPlan(
                deviceId!!,
                planType,
                selectHour,
                selectMin,
                isOpen
            )
        }
    }

    /**
     * Compares the selected time with each plan from getEnablePlan. Returns false when deviceId is
     * null, when the list is empty or when nothing matches.
     */
    private fun isHaveSetTime(): Boolean {
        if (deviceId != null) {
            val planList: List<ProWritable.WhiteLightPlan.LightPlan.Plan> =
                DeviceInfoUtils.getInstance().getEnablePlan(deviceId)
            for (plan in planList) {
                if (selectHour == plan.planTime.hour && selectMin == plan.planTime.minute) {
                    return true
                }
            }
        }
        return false
    }

    override fun getViewModelClass(): Class<AddLightPlanViewModel> {
        return AddLightPlanViewModel::class.java
    }

    override fun initData() {
        arguments?.let {
            contact = it.getSerializable("put_contact") as Contact
            deviceId = this.contact?.contactId
            planType = it.getInt("iot_white_light_plan_type")
            // The defaults apply only when a key is missing from the arguments.
            isOpen = it.getBoolean("iot_light_open_close", true)
            isModify = it.getBoolean("iot_modify_white_light", false)
        }
        initView()
    }

    override fun initLiveData() {
        super.initLiveData()
        viewModel.setPlanEvent.observe(this) { errorCode:Int->
            dismissLoadingDialog()
            // Zero means success. The ViewModel posts 0 after a good write, the device error code
            // after a failed one, and -1 when no cached plan exists.
            if ("0".toInt() == errorCode) {
                LiveEventBus.get<String>(MODIFY_PLAN_SUCCESS).post(null)
                pop()
            }else{
                HttpErrorToastUtils.showErrorToast(errorCode.toString(),MyApp.app)
            }
        }
    }

    /**
     * The position is stored as the value because index equals number, e.g. position 45 on the
     * minute wheel means minute 45.
     */
    override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
        when (picker?.id) {
            R.id.picker_hour -> selectHour = position
            R.id.picker_min -> selectMin = position
        }
    }

    override fun onCheckedChanged(cbCompound: CompoundButton?, isChecked: Boolean) {
        // Only presses by the user get past this check. The isChecked set on the other box below
        // is programmatic and not pressed, so that callback returns here instead of bouncing back.
        if (cbCompound?.isPressed==false) return
        when (cbCompound?.id) {
            R.id.cb_open -> {
                isOpen = isChecked
                viewDataBinding.cbClose.isChecked = !isChecked
            }
            // Checking "close" means the light turns off, so isOpen is the inverse of isChecked.
            R.id.cb_close -> {
                this.isOpen = !isChecked
                viewDataBinding.cbOpen.isChecked = !isChecked
            }
        }
    }

}
