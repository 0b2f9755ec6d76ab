package com.landalia.fragment;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hdl.calendardialog.CalendarView;
import com.landalia.activity.MainActivity;
import com.landalia.adapter.AlarmRecordAdapter;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.DefenceArea;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.DropDownItemBean;
import com.landalia.fragment.base.BaseHomePageFragment;
import com.landalia.global.FList;
import com.landalia.iotvideo.presenter.KeyboardPresenter;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.landalia.utils.AlphaAnimationUtil;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.DateUtils;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.LanguageUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.AnimCheckBox;
import com.landalia.widget.ConfirmOptionsDialog;
import com.landalia.widget.DropDownPopupWindow;
import com.landalia.widget.GuideRelayout;
import com.cydara.entity.CloudEventListResult;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qq.e.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.fenrevo.iotvideo.utils.LogUtils;
import app.netconfig.ActionTrackUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

@SensorsDataFragmentTitle(title = "智能守护")
public class KeyboardFrag extends BaseHomePageFragment implements View.OnClickListener, AbsListView.OnScrollListener, KeyboardPresenter.IotEventView {

    public MainActivity activity;
    public ViewGroup guideParent;
    public GuideRelayout guide;

    public ImageView iv_img;
    public ImageView iv_video;
    public PLVideoView plVideoView;
    public boolean viewInvisiable;
    public RelativeLayout showll;
    public TextView title;
    public List<AlarmRecord> allMsglist = new ArrayList<>();
    public View view;
    public boolean selectAll = false;
    public AlarmRecordAdapter adapter;

    // system
    public Context mContext;
    // 视图控件
    public LinearLayout deviceNameView;
    public boolean isCloseVoice = false;
    public ImageView downloadIv;

    public boolean hasVideoData = false;
    public List<String> list = new ArrayList<>();
    public RelativeLayout rlCheckBoxBg;
    public AnimCheckBox images_ib;
    public LinearLayout timeView;
    public LinearLayout msgTypeView;
    public TextView delete_tv;
    public ImageView delete_iv;
    public ImageView img_select_all;

    public LinearLayout video_ll;

    public RelativeLayout local_tip_rl;

    public int screenOrientation;

    public AlarmRecord currentRecord;

    public String currentSelectedDate = DateUtils.getTodayDate();

    public DropDownPopupWindow dateWindow;

    public ImageView iv_iot_set;

    public List<CloudEventListResult.ListBean> cloudLists = new ArrayList<>();

    public List<String> iotEventDates = new ArrayList<>();

    private void selectDevice() {
        deviceNameView.setSelected(true);
        final DropDownPopupWindow window = new DropDownPopupWindow(activity, 1);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                deviceNameView.setSelected(false);
            }
        });
        window.setAnimationStyle(2131886929);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        window.setDropDownData(getAllAlarmDevice());
        window.setDropDwonItemClickListener(new DropDownPopupWindow.OnDropDwonItemClickListener() {
            @Override
            public void onItemClick(DropDownItemBean selectedResult, int position) {
                // Playback is stopped before the device tag changes, so the old clip never keeps
                // playing under the new device's name.
                stopPlay();
                String deviceID = selectedResult.getDeviceId();
                // The device id is stored on the view's tag, and later handlers read it back as
                // the current device.
                deviceNameView.setTag(deviceID);

                getPlayableDates(deviceID);
                LogUtils.d("KeyboardFrag", "setTag: selectedResult:" + selectedResult + ",id" + deviceID + ",3");

                showDeviceTopSelection(deviceID);

                FList.getInstance().isContact(deviceID);

                // Saves the chosen device so it can be selected again next time.
                SharedPreferencesManager.getInstance().putStringData(mContext, "last_cloud_defence_deviceid", deviceID);
                ((TextView) deviceNameView.findViewById(2131299920)).setText(selectedResult.getItemName());
                ((TextView) msgTypeView.findViewById(2131299921)).setText(getString(2131820886));

                // A type tag of -1 resets the message-type filter, to match the label text set
                // just above.
                msgTypeView.setTag(-1);
                showOpenCloudRecordDialog();
                // With the cloud toggle off, the local list is filtered again. With it on, cloud
                // images are loaded for the date held in timeView's tag.
                if (!images_ib.cloudSelected()) {
                    if (!filterListData()) {
                        T.show(mContext, getString(2131822033), 3000);
                    } else {
                        // Clears select-all mode after a successful filter, so the new device's
                        // list does not start out selected.
                        if (selectAll) {
                            img_select_all.setImageResource(2131233318);
                            selectAll = !selectAll;
                        }
                        if (adapter != null) {
                            adapter.showSelectAll(false);
                        }
                    }
                } else {
                    ActionTrackUtil.track(mContext, "select_device_cloud_list", "SELECT_TYPE_CLOUD_LIST");
                    String currentTimeDate = (String) timeView.getTag();
                    showCloudImages(deviceID, currentTimeDate, 3);
                }
            }
        });
    }

    private void selectMessageType() {
        msgTypeView.setSelected(true);
        final DropDownPopupWindow window = new DropDownPopupWindow(activity, 1);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                msgTypeView.setSelected(false);
            }
        });

        String deviceId = (String) deviceNameView.getTag();
        window.setAnimationStyle(2131886929);
        if (Utils.isIoTDevice(deviceId)) {
            // IoT devices get the type list only when it has more than one entry. Otherwise the
            // empty view is shown.
            if (getTDeviceMsgList().size() > 1) {
                window.setDropDownData(getTDeviceMsgList());
            } else {
                window.setEmptyView();
            }
        } else {
            window.setDropDownData(getDropDownMsgList());
        }
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        window.setDropDwonItemClickListener(new DropDownPopupWindow.OnDropDwonItemClickListener() {
            @Override
            public void onItemClick(DropDownItemBean selectedResult, int position) {
                ActionTrackUtil.track(mContext, "select_type_cloud_list", "SELECT_TYPE_CLOUD_LIST");
                stopPlay();
                LogUtils.d("KeyboardFrag", "selectedResult：" + selectedResult);
                msgTypeView.setTag(selectedResult.getType());
                ((TextView) msgTypeView.findViewById(2131299921)).setText(selectedResult.getItemName());
                filterListData();
            }
        });
    }

    private void selectTimeImage() {
        // -1 marks a view that is null, so the log line can tell a missing view apart from a real
        // visibility value.
        int playVisibility = -1;
        int ivVideoVisibility = -1;
        int ivImgVisibility = -1;
        if (plVideoView != null) {
            playVisibility = plVideoView.getVisibility();
        }
        if (iv_video != null) {
            ivVideoVisibility = iv_video.getVisibility();
        }
        if (iv_img != null) {
            ivImgVisibility = iv_img.getVisibility();
        }
        hideScreenshotImageView(); // 日历框出现后隐藏截图显示
        LogUtils.d("KeyboardFrag", "plVideoView visibility:" + playVisibility + ",ivVideoVis:" + ivVideoVisibility + ",ivImgVis:" + ivImgVisibility);
        timeView.setSelected(true);
        // The date window is built only once. On later opens its old marks are cleared first, so
        // the last device's dates are not left on the calendar.
        if (dateWindow == null) {
            dateWindow = new DropDownPopupWindow(mContext, 0, currentSelectedDate);
        } else {
            dateWindow.clearMarkDays();
            dateWindow.setSelectedDate(currentSelectedDate);
        }
        dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timeView.setSelected(false);
            }
        });
        LogUtils.d("KeyboardFrag", "cloudSelected:" + images_ib.cloudSelected());
        if (images_ib.cloudSelected()) {
            // 云存储
            String deviceId = (String) deviceNameView.getTag();
            LogUtils.d("KeyboardFrag", "iotEventDates:" + Arrays.toString(iotEventDates.toArray()));
            // IoT devices always mark iotEventDates, whether the cloud toggle is on or off. Other
            // devices mark cloud playable days in cloud mode and local alarm days in local mode.
            if (Utils.isIoTDevice(deviceId)) {
                dateWindow.markSpecialDate(iotEventDates);
            } else {
                dateWindow.markSpecialDate(getCloudPlayableDays(deviceId));
            }
        } else {
            // 检测到的信息
            String deviceId = (String) deviceNameView.getTag();
            LogUtils.d("KeyboardFrag", "cloudSelected false iotEventDates:" + Arrays.toString(iotEventDates.toArray()));
            if (Utils.isIoTDevice(deviceId)) {
                dateWindow.markSpecialDate(iotEventDates);
            } else {
                dateWindow.markSpecialDate(getCalendarTagLists());
            }
        }
        dateWindow.setOnDateChangeListener(new CalendarView.j_2() {
            @Override
            public void onDayClick(Calendar calendar) {
                onDateSelected(calendar, false);
            }

            @Override
            public void onDayNotMarkClick(Calendar calendar) {
                // Clicking an unmarked day passes true, so onDateSelected can handle days that
                // have no data.
                onDateSelected(calendar, true);
            }

            @Override
            public void onTodayClick() {
                super.onTodayClick();
                Calendar calendar = Calendar.getInstance();
                onDateSelected(calendar, false);
            }
        });


        dateWindow.setCancelDateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateWindow.dismiss();
            }
        });
        dateWindow.setAnimationStyle(2131886929);
        dateWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void setAlarmRecordName() {
        if (allMsglist == null) return;
        if (allMsglist.size() == 0) return;
        // A single DefenceArea is reused as the lookup key for every record, so group and item
        // must both be overwritten on each pass before the lookup.
        DefenceArea defenceArea = new DefenceArea();
        for (int i = 0; i < allMsglist.size(); i++) {
            // Only records whose alarmType is 1 get a zone name; all other records keep the name
            // they already have.
            if (allMsglist.get(i).alarmType == 0x1) {
                defenceArea.setGroup(allMsglist.get(i).group);
                defenceArea.setItem(allMsglist.get(i).item);
                DefenceArea area = DataManager.findDefenceAreaByDeviceID(mContext, allMsglist.get(i).deviceId, defenceArea);
                if (area != null) {
                    allMsglist.get(i).name = area.getName();
                } else {
                    // 未命名防区按组和项计算序号
                    int tempint = (allMsglist.get(i).group - 1) * 8 + (allMsglist.get(i).item + 1);
                    allMsglist.get(i).name = mContext.getResources().getString(2131820967) + tempint;
                }
            }
        }
    }

    private void setShowViewDimen() {
        if (currentRecord == null) {
            return;
        }
        // Portrait sizes the view from the content. Any other orientation fills the whole screen.
        if (screenOrientation == SCREEN_ORIENTATION_PORTRAIT) {
            if (images_ib.cloudSelected()) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) showll.getLayoutParams();
                lp.width = DensityUtil.getScreenWidth(mContext);
                // Both portrait branches fall back to a 16:9 box, e.g. a 1080 px wide screen gives
                // 1080 * 9 / 16 = 607 px of height.
                lp.height = DensityUtil.getScreenWidth(mContext) * 9 / 16;
                showll.setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) showll.getLayoutParams();
                lp.width = DensityUtil.getScreenWidth(mContext);
                try {
                    int[] dimen = getPicDimen(currentRecord.alarmPictruePath);
                    int picWidth = dimen[0];
                    int picHeight = dimen[1];
                    // The height follows the picture's aspect ratio, e.g. a 1080 px screen and a
                    // 640x480 picture give 1080 * 480 / 640 = 810 px. A zero width or any failure
                    // while reading the picture size throws and lands in the 16:9 fallback below.
                    lp.height = DensityUtil.getScreenWidth(mContext) * picHeight / picWidth;
                } catch (Exception e) {
                    lp.height = DensityUtil.getScreenWidth(mContext) * 9 / 16;
                    e.printStackTrace();
                }
                showll.setLayoutParams(lp);
            }
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) showll.getLayoutParams();
            lp.width = DensityUtil.getScreenWidth(mContext);
            lp.height = DensityUtil.getScreenHeight(mContext);
            showll.setLayoutParams(lp);
        }
    }

    private void setVideoRightFunc() {
        if (video_ll != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_ll.getLayoutParams();
            LinearLayout.LayoutParams downloadIvLp = (LinearLayout.LayoutParams) downloadIv.getLayoutParams();
            // Margins are larger in landscape than in portrait. Both layout params are written
            // back so the change takes effect.
            if (screenOrientation != SCREEN_ORIENTATION_PORTRAIT) {
                layoutParams.rightMargin = DensityUtil.dip2px(mContext, 20);
                downloadIvLp.topMargin = DensityUtil.dip2px(mContext, 26);
            } else {
                layoutParams.rightMargin = DensityUtil.dip2px(mContext, 13);
                downloadIvLp.topMargin = DensityUtil.dip2px(mContext, 16);
            }
            video_ll.setLayoutParams(layoutParams);
            downloadIv.setLayoutParams(downloadIvLp);
        }
    }

    private void setVoiceState() {
        // Toggles the sound: isCloseVoice true means it is currently muted, so this opens it.
        if (isCloseVoice) {
            openVoice();
        } else {
            closeVoice();
        }
    }

    private void setDefaultVolume() {
        // The saved "playback_voice" setting picks the starting sound state; when it is false,
        // sound starts on.
        if (!SharedPreferencesManager.getInstance().getSystemSet(getContext(), "playback_voice")) {
            openVoice();
        } else {
            closeVoice();
        }
    }

    final void shareUrl() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // currentRecord must not be null here. A null picture path is shared as empty text.
        String alarmPictruePath = currentRecord.alarmPictruePath;
        if (alarmPictruePath != null) {
            intent.putExtra("android.intent.extra.TEXT", alarmPictruePath);
        } else {
            intent.putExtra("android.intent.extra.TEXT", "");
        }
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getText(R.string.app_name)));
    }

    /**
     * Rebuilds the list of distinct alarm days that marks the calendar. It is synchronized because
     * it clears and refills the shared list field.
     */
    private synchronized void setCalendarTagLists(List<AlarmRecord> allList) {
        try {
            list.clear();
            if (allList != null && allList.size() > 0) {
                for (int i = 0; i < allList.size(); i++) {
                    String time = allList.get(i).alarmTime;
                    // A single alarmTime that is not a number throws here, and the catch ends the
                    // whole loop, so the days after it are left out of the list.
                    String calendarCurrentDay = Utils.ConvertDateByLong(Long.parseLong(time));
                    // Keeps each day only once, so the calendar marks a day once however many
                    // alarms it holds.
                    if (!list.contains(calendarCurrentDay)) {
                        list.add(calendarCurrentDay);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSelectItemCountView() {
        if (adapter == null) {
            return;
        }
        int selectCount = adapter.getSelectList().size();
        // The label shows the number of selected items, e.g. "(3)", and the icon switches once at
        // least one item is selected.
        String selectCountText = getResources().getString(2131821327) + "(" + selectCount + ")";
        delete_tv.setText(selectCountText);
        if (selectCount > 0) {
            delete_iv.setImageResource(2131231364);
        } else {
            delete_iv.setImageResource(2131231365);
        }
    }

    /**
     * 展示功能引导
     */
    private void showImageGuide() {
        LogUtils.d("KeyboardFrag", "进入图片引导显示");
        // Leaves at once unless this fragment is the current page (index 1), so the guide never
        // covers another page.
        if (activity != null && activity.getCurrFrag() != 1) {
            return;
        }
        // Once the guide has been seen, data loads straight away. Otherwise loading waits until
        // the guide is dismissed.
        if (hasShowFuncGuide()) {
            showImages();
            initData();
            return;
        }
        guideParent = (ViewGroup) getActivity().findViewById(android.R.id.content);
        guide = (GuideRelayout) guideParent.findViewWithTag("image_guide");
        // The tag check stops a second guide overlay from being added when one is already shown.
        if (guide != null) {
            return;
        }
        guide = (GuideRelayout) LayoutInflater.from(mContext).inflate(2131493369, null);

        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.setVisibility(View.GONE);
                guideParent.removeView(guide);
                // The guide is saved as shown before data loads, so it does not appear again.
                SharedPreferencesManager.getInstance().putShowFuncGuide(mContext, "show_keyboard_guide1", true);
                showImages(); // 关闭遮罩的时候也会执行
                initData();
            }
        });
        guide.setTag("image_guide");
        guideParent.addView(guide);
    }

    private void showCloudImages(String deviceId, String currentTimeDate, int tagItem) {
        LogUtils.d("KeyboardFrag", "展示云图片 deviceId:" + deviceId + ",date:" + currentTimeDate + ",type:" + tagItem);
        cloudLists.clear();
        local_tip_rl.setVisibility(View.GONE);
        // An id that is no longer in the contact list falls back to the local selection view
        // rather than the cloud query.
        Contact contact = FList.getInstance().getContactById(deviceId);
        if (contact != null) {
            checkDeviceSupportCloudEvent(contact, deviceId, currentTimeDate);
        } else {
            LogUtils.d("KeyboardFrag", "设备不存在");
            initSelectView();
            initData();
        }
    }


    private void showDeviceTopSelection(String deviceId) {
        // IoT devices hide the cloud/local toggle and show their own settings icon instead.
        if (Utils.isIoTDevice(deviceId)) {
            iv_iot_set.setVisibility(View.VISIBLE);
            rlCheckBoxBg.setVisibility(View.GONE);
            images_ib.setVisibility(View.GONE);
        } else {
            iv_iot_set.setVisibility(View.GONE);
            rlCheckBoxBg.setVisibility(View.VISIBLE);
            images_ib.setVisibility(View.VISIBLE);
        }
    }


    private void showBuildingDialog(int cloudFirstBuy, String deviceId) {
        // No dialog is shown while the view is invisible.
        if (viewInvisiable) {
            return;
        }
        LogUtils.d("KeyboardFrag", "展示正在建设弹窗: " + cloudFirstBuy);
        final ConfirmOptionsDialog confirmOptionsDialog = new ConfirmOptionsDialog(mContext);
        // The dialog cannot be cancelled, so the only way out is the confirm button, which
        // switches to local data.
        confirmOptionsDialog.setCancelable(false);
        confirmOptionsDialog.setCanceledOnTouchOutside(false);
        if (TextUtils.isEmpty(deviceId)) {
            confirmOptionsDialog.setTitle(getResources().getString(2131821015) + getResources().getString(2131821465));
        } else {
            String deviceName = Utils.getDeviceName(deviceId);
            confirmOptionsDialog.setTitle(String.format(getResources().getString(2131821464), deviceName) + getResources().getString(2131821465));
        }
        confirmOptionsDialog.setRight(getResources().getString(2131821608));
        confirmOptionsDialog.setOnConfirmOptionsListener(new ConfirmOptionsDialog.OnConfirmOptionsListener() {
            @Override
            public void modify() {
                ActionTrackUtil.track(mContext, "accept_unsupport_cloud_list", "ACCEPT_UNSUPPORT_CLOUD_LIST");
                // 展示本地数据
                onLocalSelected(false, true);
                confirmOptionsDialog.dismiss();
            }
        });

        if (!confirmOptionsDialog.isShowing()) {
            confirmOptionsDialog.show();
        }
    }

    private void showBuyCloudEventTip() {
        resetLocalTipRl();
        // The tip is only shown for Chinese. For other languages it is hidden, but only when
        // local_tip_rl is not null.
        if (!LanguageUtils.isZh(mContext)) {
            if (local_tip_rl != null) {
                local_tip_rl.setVisibility(View.GONE);
                return;
            }
        }
        // The tip is shown only when outShowTime() allows it. Every path that does not show it
        // hides it.
        if (outShowTime()) {
            if (currentRecord != null) {
                String deviceId = currentRecord.deviceId;
                if (TextUtils.isEmpty(deviceId)) {
                    local_tip_rl.setVisibility(View.GONE);
                    return;
                }
                Contact contact = FList.getInstance().isContact(deviceId);
                if (Utils.isIoTDevice(deviceId)) {
                    IotDeviceReadUtils.getInstance().readDeviceCloud(deviceId);
                    // For IoT devices the tip shows only when the device does not support cloud.
                    // When these conditions fail, the tip's visibility is left unchanged.
                    if (contact != null && contact.getAddType() == 1 && !hasVideoData && images_ib.cloudSelected()) {
                        if (!DeviceInfoUtils.getInstance().getDeviceSupportCloud(deviceId)) {
                            AlphaAnimationUtil.addAnim(local_tip_rl);
                            local_tip_rl.setVisibility(View.VISIBLE);
                            SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", "", "", "智能守护_悬浮窗");
                        } else {
                            local_tip_rl.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // 从添加设备列表里面过来的设备
                    if (contact != null && contact.getAddType() == 1 && !hasVideoData && images_ib.cloudSelected()) {
                        // 4G devices never show the tip, and control falls through to the hide
                        // below.
                        if (contact.isSupport4G()) {
                            // 4G设备不显示
                        } else {
                            // WiFi卡, 过期了就显示
                            if (CloudServiceUtil.isVasOutOfDate(contact)) {
                                AlphaAnimationUtil.addAnim(local_tip_rl);
                                local_tip_rl.setVisibility(View.VISIBLE);
                                SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", "", "", "智能守护_悬浮窗");
                                return;
                            }
                        }
                    }
                    local_tip_rl.setVisibility(View.GONE);
                }
            } else {
                local_tip_rl.setVisibility(View.GONE);
            }
        } else {
            local_tip_rl.setVisibility(View.GONE);
        }
    }

}
