/*
 * Shows a device's white-light plan list and turns taps, long presses and switch toggles into
 * view-model calls. The Contact passed to newInstance supplies the device id, and the list is
 * rebuilt from viewModel.getItems whenever writeEndEvent or the "modify_plan_success" bus event
 * fires. A header tap opens the add screen for the first hidden plan type, and an entry tap opens
 * the edit screen. A long press asks for confirmation and then deletes the entry through
 * enableSwitchPlan with -1. The all-day switch maps to openAllPlan, and other switches map to
 * enableSwitchPlan with 1 or 0.
 */
package com.landalia.iotvideo.ui.setting.lightPlan

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.landalia.data.Contact
import com.landalia.global.MyApp
import com.landalia.iotvideo.bean.local.SettingItem
import com.landalia.iotvideo.bean.local.SettingTitle
import com.landalia.iotvideo.ui.setting.lightPlan.addplan.AddLightPlanFragment
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils
import com.landalia.mvvm.MvvmBaseFragment
import com.landalia.utils.Utils
import com.landalia.widget.CommonDialog
import com.quareza.R
import com.quareza.databinding.LayoutRecyclerBinding
import com.fenrevo.iotvideo.utils.LogUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * @desc: 白光灯计划列表
 */
class WhiteLightPlanFragment : MvvmBaseFragment<LayoutRecyclerBinding, WhiteLightPlanViewModel>(),
    WhiteLightPlanAdapter.OnSwitchChangeListener, BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemLongClickListener, CommonDialog.OnCommonDialogClickListener {
    companion object {
        const val TAG = "WhiteLightPlanFragment"

        fun newInstance(contact: Contact?): WhiteLightPlanFragment {
            val bundle = Bundle()
            bundle.putSerializable("put_contact", contact)
            val fragment = WhiteLightPlanFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var deviceId: String? = null

    private var contact: Contact? = null

    private var adapter: WhiteLightPlanAdapter? = null

    // 添加的计划类型
    private fun getNeedAddPlan(): Int {
        adapter?.let {
            it.data.forEach { item ->
                if (item is SettingItem) {
                    if (!item.isVisible) {
                        return item.type
                    }
                }
            }
            //没有可以添加的时间段 了
            return -1
        }
        return -1
    }


    override fun getViewModelClass(): Class<WhiteLightPlanViewModel> {
        return WhiteLightPlanViewModel::class.java
    }

    override fun initData() {
        contact = arguments?.getSerializable("put_contact") as Contact?
        deviceId = contact?.contactId
        // The observers are registered before the list is built, so results that arrive during
        // setup still refresh the list.
        initLiveData()
        initView()
    }

    override fun initLiveData() {
        viewModel.writeEndEvent.observe(this, Observer {
            dismissLoadingDialog()
            notifyData()
            // The comparison value is 0, so any non-zero result code shows an error toast after
            // the list is refreshed.
            if (it != 0.toString().toInt()) {
                HttpErrorToastUtils.showErrorToast(it.toString(), MyApp.app)
            }
        })
        LiveEventBus.get<Any>("modify_plan_success").observe(this, Observer {
            notifyData()
        })
    }

    /**
     * Plan type chosen by the latest long press and consumed by onOkClick; -1 means nothing has
     * been chosen.
     */
    private var deleteType = -1// 具体删除某一条数据
    private var commonDialog: CommonDialog? = null
    private fun initView() {
        //dialog
        context?.let {
            // The dialog exists only if a context is present here; otherwise long presses open
            // nothing.
            commonDialog = CommonDialog.Builder(it)
                .isNoTitle(true)
                .msg(getString(R.string.mgt_delete_tip))
                .build()
            commonDialog?.setCommonDialogClickListener(this)
        }

        viewDataBinding.title.backBtn.setOnClickListener { pop() }
        viewDataBinding.title.tvSetting.text = getString(R.string.iot_key385)
        initRecycler()
    }

    private fun initRecycler() {
        // Without a device id, no adapter is created, and notifyData and all click handling stay
        // inactive.
        deviceId?.let { deviceId ->
            val data = viewModel.getItems(deviceId) as MutableList<MultiItemEntity>

            viewDataBinding.rvRecycler.layoutManager = LinearLayoutManager(MyApp.app)
            val params = viewDataBinding.rvRecycler.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, Utils.dip2px(MyApp.app, 10), 0, 0)
            viewDataBinding.rvRecycler.layoutParams = params

            adapter = WhiteLightPlanAdapter(data)
            viewDataBinding.rvRecycler.adapter = adapter
            adapter?.setOnItemClickListener(this)
            adapter?.setSwitchChangeListener(this)
            adapter?.onItemLongClickListener = this
        }

    }

    // 更新列表
    private fun notifyData() {
        deviceId?.let { deviceId ->
            val data = viewModel.getItems(deviceId) as MutableList<MultiItemEntity>
            // The whole list is replaced from freshly built items rather than changing single
            // rows, so every row is rebound.
            adapter?.replaceData(data)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)
        if (item is SettingTitle) {
            val type = getNeedAddPlan()
            // A value of -1 means every plan slot is already in use, so the header tap does
            // nothing.
            if (type == -1) {
                return
            }
            //添加
            go2AddFragment(type, true, false)
            return
        }
        if (item is SettingItem) {
            //编辑 时返回的是 settingItem
            if (item.type > 0) {
                LogUtils.d(TAG, "item.explanation:" + item.explanation)
                // The firstData flag is true when the entry's explanation equals the iot_key390
                // string.
                go2AddFragment(
                    item.type,
                    getString(R.string.iot_key390) == item.explanation, true
                )
            }
        }
    }


    private fun go2AddFragment(type: Int, firstData: Boolean, isEdit: Boolean) {
        contact?.let {
            startFragmentAndAddStack(
                AddLightPlanFragment.newInstance(it, type, firstData, isEdit),
                R.id.main_container
            )
        }
    }

    /**
     * 长按条目删除任务
     */
    override fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ): Boolean {
        val item = adapter?.getItem(position)
        if (item is SettingItem) {
            val type = item.type
            if (type > 0) {//0 表示全天候计划，无法删除
                deleteType = type
                commonDialog?.show()
            }

        }
        // Returning true consumes the long press in every case, including rows that cannot be
        // deleted.
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_recycler
    }

    override fun onOkClick() {
        if (deviceId != null && deleteType != -1) {
            // A third argument of -1 requests deletion of that plan type, as opposed to the 1 or 0
            // that onSwitchChange sends.
            viewModel.enableSwitchPlan(deviceId!!, deleteType, -1)
        }
    }

    override fun onCancelClick() {

    }

    override fun onSwitchChange(isOpen: Boolean, item: SettingItem, position: Int) {
        LogUtils.d(
            TAG,
            "onSwitchChange , isOpen" + isOpen + ",item:" + item + ",position:" + position
        )
        val type = item.type
        // Type 0 opens or closes all plans at once. Other types up to 6 toggle only their own
        // plan, and types above 6 are ignored.
        if (type == 0) {
            //开启全部
            deviceId?.let {
                showLoadingDialog()
                viewModel.openAllPlan(it, isOpen)
            }
        } else if (type <= 6) {
            deviceId?.let {
                showLoadingDialog()
                viewModel.enableSwitchPlan(it, item.type, if (isOpen) 1 else 0)
            }
        }
    }
}
