/*
 * Shows a device's "more settings" list and drives its cloud video upload switch. The contact
 * comes in through the fragment arguments set by newInstance, and initData reads it and starts
 * observing the view model. onViewCreated then builds the confirmation dialog and the list.
 * Turning the switch on writes straight away, while turning it off first asks for confirmation.
 * The row last toggled is kept in uploadVideoItem and uploadVideoPos, because cloudEvent reports
 * the result later. The observer then sets that row's switchType and rebinds it. Tapping a row of
 * type 0 opens ConnectNVRFragment.
 */
package com.landalia.iotvideo.ui.setting.moresetting

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.landalia.data.Contact
import com.landalia.global.MyApp
import com.landalia.iotvideo.bean.local.SettingItem
import com.landalia.iotvideo.event.RefreshPushEvent
import com.landalia.iotvideo.ui.setting.connectnvr.ConnectNVRFragment
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils
import com.landalia.iotvideo.util.utils.SettingItemUtils
import com.landalia.iotvideo.widget.SwitchButton
import com.landalia.mvvm.MvvmBaseFragment
import com.landalia.utils.Utils
import com.landalia.widget.CommonDialog
import com.quareza.R
import com.quareza.databinding.LayoutRecyclerBinding
import com.fenrevo.iotvideo.utils.LogUtils
import org.greenrobot.eventbus.EventBus

class MoreSettingFragment :
    MvvmBaseFragment<LayoutRecyclerBinding, MoreSettingViewModel>() {
    private var contact: Contact? = null
    private var deviceId: String? = null
    private var adapter: MoreSettingAdapter? = null
    private var commonDialog: CommonDialog? = null
    /**
     * Row whose switch was last toggled, kept for the asynchronous result; the dialog's cancel
     * path and the cloudEvent observer both rebind this row.
     */
    private var uploadVideoItem: SettingItem? = null
    private var uploadVideoPos = 0

    companion object {
        const val TAG = "MoreSettingFragment"
        /**
         * The contact is stored under "put_contact", and initData reads it back under that same
         * key; a null contact leaves deviceId null, so switch toggles then send nothing.
         */
        fun newInstance(contact: Contact?): MoreSettingFragment {
            val fragment = MoreSettingFragment()
            val bundle = Bundle()
            bundle.putSerializable("put_contact", contact)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The dialog is built only while an activity is attached; otherwise commonDialog stays null
     * and turning the switch off shows no prompt and writes nothing.
     */
    private fun initCommonDialog() {
        activity?.let {
            commonDialog = CommonDialog.Builder(it).build()
        }
        commonDialog?.setCommonDialogClickListener(object : CommonDialog.OnCommonDialogClickListener {
            override fun onCancelClick() {
                // Cancelling rebinds the row with its unchanged item, and convert calls
                // setOpened(switchType), so the switch returns to its stored state.
                adapter?.notifyItemChanged(uploadVideoPos, uploadVideoItem)
            }

            // Confirming sends the pause request; the observer later reports its result.
            override fun onOkClick() {
                deviceId?.let {
                    showLoadingDialog()
                    viewModel.setVideoUpload(it, false)
                }
            }
        })
    }

    private fun initRecycler() {
        // The rows are built for this deviceId, so they depend on initData having already set it.
        val listData = SettingItemUtils.initMoreSetting(MyApp.app, deviceId)
        viewDataBinding.rvRecycler.layoutManager = LinearLayoutManager(MyApp.app)
        adapter = MoreSettingAdapter(listData)
        viewDataBinding.rvRecycler.adapter = adapter
        adapter?.run {
            switchListener = object : MoreSettingAdapter.MoreSettingSwitchListener {
                override fun openCloudGuard(isOpen: Boolean, position: Int) {
                    // Item and position are saved before the write because the result arrives
                    // later through cloudEvent, not from this call.
                    uploadVideoItem = adapter?.getItem(position)
                    uploadVideoPos = position
                    if (isOpen) {
                        deviceId?.let {
                            showLoadingDialog()
                            viewModel.setVideoUpload(it, true)
                        }
                    } else {
                        // An empty title plus setNoTitle gives a message-only prompt; the write
                        // waits for onOkClick.
                        commonDialog?.run {
                            setTitle("")
                            setNoTitle(true)
                            setMsg(getString(R.string.active_close_cloud_video_tip))
                        }
                        commonDialog?.show()
                    }
                }

            }
        }
        adapter?.setOnItemClickListener { adapter, _, position ->
            val settingItem = adapter.getItem(position) as SettingItem
            // Only type 0 has a click action; every other type, including the switch row, ignores
            // taps on the row.
            when (settingItem.type) {
                0 -> {
                    startFragmentAndAddStack(
                        ConnectNVRFragment.newInstance(contact),
                        R.id.fragment_container
                    )
                }
                else -> {}
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_recycler
    }

    override fun getViewModelClass(): Class<MoreSettingViewModel> =
        MoreSettingViewModel::class.java

    override fun initData() {
        // The cast to nullable Contact tolerates missing arguments, leaving contact and deviceId
        // null.
        contact = arguments?.getSerializable("put_contact") as Contact?
        deviceId = contact?.contactId
        initLiveData()
    }

    override fun initLiveData() {
        viewModel.cloudEvent.observe(this, object : Observer<Map<String, Any>> {
            override fun onChanged(t: Map<String, Any>) {
                dismissLoadingDialog()
                // These casts rely on sendCloudEvent always filling both keys with an Int and a
                // Boolean; a missing key would make the cast throw.
                val errorCode = t[MoreSettingViewModel.KEY_CLOUD_ERROR_CODE] as Int
                val isOpen = t[MoreSettingViewModel.KEY_CLOUD_IS_OPEN] as Boolean
                LogUtils.d(TAG, "cloud isOpen:$isOpen")
                // On success the requested state is kept and a RefreshPushEvent is posted for this
                // contact. On failure the row is set to the opposite: a failed turn-on (isOpen
                // true) leaves switchType false.
                if (errorCode == MoreSettingViewModel.OPEN_CLOUD_SUCCESS) {
                    uploadVideoItem?.switchType = isOpen
                    EventBus.getDefault().post(RefreshPushEvent(contact?.contactId))
                } else {
                    uploadVideoItem?.switchType = !isOpen
                    HttpErrorToastUtils.showErrorToast(errorCode.toString(), MyApp.app)
                }
                // Rebinding runs convert, which calls setOpened with the updated switchType, so
                // the switch shows the final state.
                adapter?.notifyItemChanged(uploadVideoPos, uploadVideoItem)
            }

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initCommonDialog()
        viewDataBinding.run {
            title.tvSetting.text = getString(R.string.more_setting)
            title.backBtn.setOnClickListener {
                pop()
            }
            rvRecycler.apply {
                // The cast assumes the RecyclerView sits in a ConstraintLayout; it adds a 10dp top
                // margin below the title.
                layoutParams =
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        setMargins(0, Utils.dip2px(MyApp.app, 10), 0, 0)
                    }
            }
        }
        initRecycler()
    }

    /**
     * Binds each SettingItem to item_setting and forwards switch changes through switchListener to
     * the fragment.
     */
    class MoreSettingAdapter(data: List<SettingItem>) :
        BaseQuickAdapter<SettingItem, BaseViewHolder>(R.layout.item_setting, data) {
        var switchListener: MoreSettingSwitchListener? = null

        interface MoreSettingSwitchListener {
            fun openCloudGuard(isOpen: Boolean, position: Int)
        }

        override fun convert(helper: BaseViewHolder, settingItem: SettingItem) {
            helper.setText(R.id.section_des, settingItem.name)
            val settingMain = helper.getView<View>(R.id.ll_item_setting)
            val layoutParams = settingMain.layoutParams as LinearLayout.LayoutParams
            // Rows without an explanation are 53.5dp high with the explanation hidden; rows with
            // one are 79dp high and show it.
            if (TextUtils.isEmpty(settingItem.explanation)) {
                helper.setGone(R.id.tv_explanation, false)
                layoutParams.height = Utils.dip2px(mContext, 53.5f)
            } else {
                helper.setGone(R.id.tv_explanation, true)
                helper.setText(R.id.tv_explanation, settingItem.explanation)
                layoutParams.height = Utils.dip2px(mContext, 79)
            }
            helper.setText(R.id.section_right_des, settingItem.rightName)
            val switchButton = helper.getView<SwitchButton>(R.id.switch_btn)
            // setGone takes true to show, so a row shows either the switch or the arrow, never
            // both; the right-hand text shows only when rightName is non-null.
            helper.setGone(R.id.switch_btn, settingItem.needSwitch)
            helper.setGone(R.id.arrowCenter, !settingItem.needSwitch)
            helper.setGone(R.id.section_right_des, settingItem.rightName != null)
            switchButton.setOpened(settingItem.switchType)
            // The listener is replaced on every bind, so a recycled holder reports the current
            // item's type, not a previous one's.
            switchButton.setOnStateChangedListener(object : SwitchButton.OnStateChangedListener {
                override fun toggleToOn(view: SwitchButton) {
                    // layoutPosition is read when the toggle happens, so it matches the row's
                    // position at that moment.
                    clickTrack(true, helper.layoutPosition, settingItem.type)
                }

                override fun toggleToOff(view: SwitchButton) {
                    clickTrack(false, helper.layoutPosition, settingItem.type)
                }
            })
        }

        private fun clickTrack(isOpen: Boolean, position: Int, type: Int) {
            switchListener?.run {
                // Only the cloud guard item (type 1) reacts to its switch
                if (type == 1) {
                    openCloudGuard(isOpen, position)
                }
            }
        }
    }
}
