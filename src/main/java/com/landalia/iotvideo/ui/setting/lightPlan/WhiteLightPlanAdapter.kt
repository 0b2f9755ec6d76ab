/*
 * Binds a two-type plan list in which type 0 rows are section headers and type 1 rows are
 * light-plan entries with an on/off switch. The entry whose own type is 0 acts as the master
 * switch: its bind stores it in allEnableItem, and every later entry bind reads that stored switch
 * state to decide whether the entry is expanded or collapsed. Switch toggles go out through
 * OnSwitchChangeListener with the bound item and its current adapter position.
 */
package com.landalia.iotvideo.ui.setting.lightPlan

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.landalia.iotvideo.bean.local.SettingItem
import com.landalia.iotvideo.bean.local.SettingTitle
import com.landalia.iotvideo.widget.SwitchButton
import com.landalia.utils.Utils
import com.quareza.R
import com.fenrevo.iotvideo.utils.LogUtils

/**
 * @desc: 白光灯 计划 apdater
 */
class WhiteLightPlanAdapter(list: MutableList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
    companion object {
        const val TAG = "WhiteLightPlanAdapter"
    }

    private var switchChangeListener: OnSwitchChangeListener? = null

    /**
     * Last bound entry of type 0. It stays null until that row is bound, and until then other
     * entries keep whatever height their layout already has.
     */
    private var allEnableItem: SettingItem? = null

    init {
        addItemType(0, R.layout.item_setting_title)
        addItemType(1, R.layout.item_setting_white_scheme)
    }

    fun setSwitchChangeListener(switchChangeListener: OnSwitchChangeListener) {
        this.switchChangeListener = switchChangeListener
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when (helper?.itemViewType) {
            0 -> {
                val settingTitle = item as SettingTitle
                // With this library's setGone(id, visible), true shows a view and false removes it
                // (GONE), so each boolean below is a show flag.
                helper.setGone(R.id.tv_info, false)
                // This row always hides that view.
                helper.setGone(R.id.helper_gone, true)
                helper.setText(R.id.tv_title, settingTitle.title)
                helper.setGone(R.id.iv_add, settingTitle.isVisiable)
            }
            1 -> {
                val settingItem = item as SettingItem
                LogUtils.d(TAG, "settingItem$settingItem")
                helper.setText(R.id.tv_task_name, settingItem.name)
                // The start/end time label appears only when the entry has a non-empty
                // explanation.
                helper.setGone(R.id.tv_start_end_time, !TextUtils.isEmpty(settingItem.explanation))
                helper.setText(R.id.tv_start_end_time, settingItem.explanation)
                helper.setGone(R.id.tv_week, false)
                helper.setGone(R.id.sb_switchButton, settingItem.needSwitch)
                helper.setGone(R.id.iv_next, false)

                //白光灯 switch 之上的线
                helper.setGone(R.id.v_line, settingItem.isVisible)
                val line = helper.getView<View>(R.id.ll_item_setting)
                val params = line.layoutParams as LinearLayout.LayoutParams
                // Type 0 is the all-day entry. It is always shown at 79dp and is remembered so the
                // entries bound after it can follow its switch.
                if (settingItem.type == 0) {
                    helper.setGone(R.id.v_line, true)
                    //第一条分割线,高度为 79
                    allEnableItem = settingItem
                    params.height = Utils.dip2px(mContext, 79)
                } else {
                    //当有分割线时；如果开关打开了，显示线，否则，隐藏线
                    if (allEnableItem != null) {
                        // Master switch on: an entry is expanded to 79dp with its line only when
                        // isVisible is true, otherwise it collapses to 0. Master switch off: every
                        // other entry collapses to 0 height.
                        if (allEnableItem!!.switchType) {
                            helper.setGone(R.id.v_line, settingItem.isVisible)
                            params.height =
                                if (settingItem.isVisible) Utils.dip2px(mContext, 79)
                                else 0
                        } else {
                            helper.setGone(R.id.v_line, false)
                            params.height = 0
                        }
                    }

                }

                val switchButton = helper.getView<SwitchButton>(R.id.sb_switchButton)
                switchButton.setOpened(settingItem.switchType)
                // The listener is replaced on every bind, so a recycled view reports the item it
                // currently shows. The position is read when the switch is toggled, not when the
                // row is bound.
                switchButton.setOnStateChangedListener(object : SwitchButton.OnStateChangedListener{
                    override fun toggleToOn(button: SwitchButton?) {
                            switchChangeListener?.onSwitchChange(true, settingItem, helper.adapterPosition)
                    }

                    override fun toggleToOff(button: SwitchButton?) {
                        switchChangeListener?.onSwitchChange(false, settingItem, helper.adapterPosition)
                    }
                })

            }

        }
    }


    /**
     * 监听switch 开关变化
     */
    interface OnSwitchChangeListener {
        fun onSwitchChange(isOpen: Boolean, item: SettingItem, position: Int)
    }
}
