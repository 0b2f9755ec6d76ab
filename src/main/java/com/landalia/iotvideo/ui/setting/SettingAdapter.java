/*
 * RecyclerView adapter for the settings list, with two row kinds: section titles and setting
 * items, each mapped to its own layout. convert binds a row by its view type. Item rows get
 * visibility, an optional device image, a hint, a GIF mark, a switch or an arrow, a red dot and a
 * height. Taps and switch toggles are routed by the item's numeric type to
 * OnSettingItemClickListener. The set* methods find the first item of one type, change a field and
 * call setData so only that row rebinds.
 */
package com.landalia.iotvideo.ui.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalia.iotvideo.bean.local.SettingItem;
import com.landalia.iotvideo.bean.local.SettingTitle;
import com.landalia.iotvideo.port.OnSettingItemClickListener;
import com.landalia.iotvideo.util.utils.ImageUtils;
import com.landalia.iotvideo.widget.SwitchButton;
import com.landalia.utils.Utils;
import com.landalia.widget.RoundImageView;
import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SettingAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Each entity's item type must equal one of these constants, or no layout is registered for
     * it.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Read when a row is bound. A null listener means item taps get no handler, and unbind or
     * switch events are dropped.
     */
    public OnSettingItemClickListener clickListener;

    public SettingAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_TITLE, R.layout.item_setting_adapter_title);
        addItemType(TYPE_ITEM, R.layout.item_setting_adapter_item);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_TITLE:
                SettingTitle settingTitle = (SettingTitle) item;
                // type 0 shows the plain title. Any other value hides it and shows the unbind row
                // instead, whose tap calls unBindDevice.
                if (settingTitle.type == 0) {
                    helper.setGone(R.id.cl_setting_title, true);
                    helper.setGone(R.id.ll_unBind, false);
                    helper.setText(R.id.tv_setting_title, settingTitle.title);
                } else {
                    helper.setGone(R.id.cl_setting_title, false);
                    helper.setGone(R.id.ll_unBind, true);
                    helper.setText(R.id.tv_setting_title_unbind, settingTitle.title);
                    helper.getView(R.id.ll_unBind).setOnClickListener(v -> {
                        if (clickListener != null) {
                            clickListener.unBindDevice();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
                break;
            case TYPE_ITEM:
                SettingItem settingItem = (SettingItem) item;
                View layoutView = helper.getView(R.id.ll_setting_item);
                // A hidden item is collapsed to height 0 instead of being removed, so positions
                // and the set* lookups stay the same.
                ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
                if (settingItem.isVisible){
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }else {
                    layoutParams.height = 0;
                }
                // With a path, the image is loaded through ImageUtils.glideLoad, using the same
                // drawable for loading and failure. With no path, the image view is hidden.
                if (settingItem.path!=null){
                    helper.setGone(R.id.iv_device,true);
                    RoundImageView imageView = (RoundImageView)helper.getView(R.id.iv_device);
                    ImageUtils.glideLoad(mContext,settingItem.path, R.drawable.convert_glide_load, R.drawable.convert_glide_load,imageView);
                }else {
                    helper.setGone(R.id.iv_device,false);
                }

                helper.setText(R.id.tv_setting_item,settingItem.name);
                // The hint is visible only when explanation is neither null nor empty.
                if (settingItem.explanation!=null&&!"".equals(settingItem.explanation)){
                    helper.setGone(R.id.tv_hint,true);
                    helper.setText(R.id.tv_hint,settingItem.explanation);
                }else {
                    helper.setGone(R.id.tv_hint,false);

                }
                ImageView smart= helper.getView(R.id.iv_smart_mark);
                // Only type 4 rows show the animated GIF mark.
                if (settingItem.type==4){
                    helper.setGone(R.id.iv_smart_mark,true);
                    com.bumptech.glide.Glide.with(mContext).load(Integer.valueOf(R.drawable.convert_value_of)).asGif().into(smart);

                }else {
                    helper.setGone(R.id.iv_smart_mark,false);
                }
                helper.setText(R.id.tv_right_hint,settingItem.rightName);

                SwitchButton switchButton = helper.getView(R.id.switch_button);
                // needSwitch shows the switch and hides the arrow. When false it does the reverse,
                // so exactly one of the two is visible.
                helper.setGone(R.id.switch_button,settingItem.needSwitch);
                helper.setGone(R.id.iv_next,!settingItem.needSwitch);
                // A null rightName hides the right hint. An empty string keeps it visible but
                // blank.
                if (settingItem.rightName==null){
                    helper.setGone(R.id.tv_right_hint,false);
                }else {
                    helper.setGone(R.id.tv_right_hint,true);
                }
                // The red dot appears only on type 0 rows whose hasNewVersion is true.
                if (settingItem.type==0) {
                    helper.setGone(R.id.view_red_point, settingItem.hasNewVersion);
                }else {
                    helper.setGone(R.id.view_red_point, false);
                }
                // The switch's drawn state comes from switchType on every bind, so setUploadOpen
                // takes effect through setData.
                switchButton.setOpened(settingItem.switchType);


                itemClick(helper.getView(R.id.ll_layout),settingItem);
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.ll_layout).getLayoutParams();

                // The row is either 79dp or 53.5dp tall, converted to pixels with Utils.dip2px for
                // the current screen.
                if (settingItem.isBigger){
                    linearLayoutParams.height = Utils.dip2px(mContext,79);
                }else {
                    linearLayoutParams.height = Utils.dip2px(mContext,53.5f);
                }

                // getLayoutPosition is read when the toggle happens, not at bind time, so the
                // position stays current after rows move.
                switchButton.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
                    @Override
                    public void toggleToOn(SwitchButton view) {
                        clickTrack(view,true,helper.getLayoutPosition(),settingItem.type);

                    }

                    @Override
                    public void toggleToOff(SwitchButton view) {
                        clickTrack(view,false,helper.getLayoutPosition(),settingItem.type);
                    }


                });
                break;
        }
    }

    /**
     * Only type 6 acts, sending the new state and the position to openCloudGuard. Toggles on other
     * types are ignored.
     */
    private void clickTrack(SwitchButton view, boolean b,int pos,int type) {
        if (clickListener!=null){
            switch (type){
                case 6:
                    clickListener.openCloudGuard(b,pos);
                    break;
            }
        }
    }

    /**
     * Returns without attaching a handler when no listener is set. Rows bound before
     * setClickListener only gain one when they are bound again.
     */
    private void itemClick(View view, SettingItem settingItem){
        if (clickListener==null){
            return;
        }
        view.setOnClickListener(v -> {
            // Maps type codes to destinations. Type 10 also passes hasNewVersion, and any unmapped
            // type is only logged.
            switch (settingItem.type){
                case 7:
                    clickListener.go2AlarmSetting();
                    break;
                case 3:
                    clickListener.go2RecordSetting();
                    break;
                case 13:
                    clickListener.go2WhiteLightPlan();
                    break;
                case 2:
                    clickListener.go2SoundAndPicture();
                    break;
                case 0:
                    clickListener.go2DeviceInfo();
                    break;
                case 10:
                    clickListener.updateFirmWare(settingItem.hasNewVersion);
                    break;
                case 4:
                    clickListener.go2Vas();
                    break;
                case 1:
                    clickListener.setTimeZone();
                    break;
                case 9:
                    clickListener.go2NVRConnect();
                    break;
                case 11:
                    clickListener.switchNetWordMode();
                    break;
                case 14:
                    clickListener.go2MoreSetting();
                    break;
                case 8:
                    clickListener.go2NetSetting();
                    break;
                case 12:
                    clickListener.go2ChangeWiFiPwd();
                    break;
                default:
                    LogUtils.e(BaseQuickAdapter.TAG,"unKnow click type");
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Does not rebind rows that are already shown.
     */
    public void setClickListener(OnSettingItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Finds the first SettingItem of type 7, sets its right-side text and refreshes that row.
     * Example: for data [title, type 0, type 7], i = 2 is updated. With no type 7 item, nothing
     * changes.
     */
    public void setAlert(String msg){
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity multiItemEntity = getData().get(i);
            if (multiItemEntity instanceof SettingItem) {
                SettingItem settingItem = (SettingItem) multiItemEntity;
                if (settingItem.type==7){
                    settingItem.rightName=msg;
                    setData(i,settingItem);
                    // Stops at the first match, so a second type 7 item keeps its old text.
                    break;
                }
            }
        }
    }

    /**
     * Same lookup as setAlert, but it puts the time-zone text on the first type 1 item.
     */
    public void setTimeZone(String timeZoneStr) {
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity multiItemEntity = getData().get(i);
            if (multiItemEntity instanceof SettingItem) {
                SettingItem settingItem = (SettingItem) multiItemEntity;
                if (settingItem.type==1){
                    settingItem.rightName=timeZoneStr;
                    setData(i,settingItem);
                    break;
                }
            }
        }
    }

    /**
     * Turns the switch on for the first type 6 item. There is no matching call to turn it off.
     */
    public void setUploadOpen() {
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity multiItemEntity = getData().get(i);
            if (multiItemEntity instanceof SettingItem) {
                SettingItem settingItem = (SettingItem) multiItemEntity;
                if (settingItem.type==6){
                    settingItem.switchType=true;
                    setData(i,settingItem);
                    break;
                }
            }
        }
    }

    /**
     * Renames the first type 0 item, the one whose tap calls go2DeviceInfo.
     */
    public void setContactName(String contactName) {
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity multiItemEntity = getData().get(i);
            if (multiItemEntity instanceof SettingItem) {
                SettingItem settingItem = (SettingItem) multiItemEntity;
                if (settingItem.type==0){
                    settingItem.name=contactName;
                    setData(i,settingItem);
                    break;
                }
            }
        }
    }
}
