package com.landalia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.landalia.activity.MainControlActivity;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.fragment.base.BaseHomePageFragment;
import com.landalia.global.FList;
import com.landalia.global.WebApiConstants;
import com.landalia.iotvideo.presenter.KeyboardPresenter;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.LanguageTypeUtil;
import com.landalia.utils.LanguageUtils;
import com.landalia.utils.ParseCloudEventUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.Utils;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.AnimCheckBox;
import com.landalia.widget.CommonDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.SmartDefenceVideoItemFunc;
import com.landalia.widget.UploadImageCloudDialog;
import com.cydara.entity.CloudEventListResult;
import com.cydara.entity.ExpiringServiceDetail;
import com.cydara.entity.VasBaseResult;
import com.cydara.subscribers.SubscriberListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qq.e.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import sdk.device.core.vas.VasServiceManager;
import in.srain.cube.views.ptr.PtrFrameLayout;
import java.util.ArrayList;
import java.util.List;

@SensorsDataFragmentTitle(title = "智能守护")
public class KeyboardFrag extends BaseHomePageFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        KeyboardPresenter.IotEventView {

    public Context mContext;
    public TextView title;
    public FrameLayout back_rl;
    public LinearLayout image_ll;
    public PtrFrameLayout mPtrFrame;
    public boolean isRegFilter = false;


    public View view;

    public ImageView iv_iot_set;
    public RelativeLayout rlCheckBoxBg;
    public AnimCheckBox images_ib;

    public LinearLayout l_no_alarm_record;

    public TextView no_image_tv;
    public MobileFlowTipView flowTipView;


    public List<AlarmRecord> allMsglist = new ArrayList<>();

    public LinearLayout video_ll;

    public PLVideoView plVideoView;
    public FrameLayout progress_ll;
    public ImageView pause_iv;
    public ImageView iv_video;
    public LinearLayout deviceNameView;

    public LinearLayout timeView;

    public int screenOrientation;
    /**
     * 判断是否有视频
     */
    public boolean hasVideoData = false;
    public SmartDefenceVideoItemFunc videoItemFunc;

    public int currentProgress = -1;  //记录拖动条位置

    public KeyboardPresenter presenter;
    public String imgurlPrefix;

    /**
     * 显示无图片提示
     */
    private void showNoImagesView() {
        // The player is released and dropped here. Later calls to startPlay then return early
        // until a new player view is set.
        if (plVideoView != null) {
            plVideoView.stopPlayback();
            plVideoView = null;
        }
        hasVideoData = false;
        // For Chinese locales the hint text is swapped but the view stays hidden.
        if (LanguageUtils.isZh(mContext)) {
            no_image_tv.setVisibility(View.GONE);
            no_image_tv.setText(R.string.no_record_data_zh);
        }
        // The empty view is chosen by the checkbox state: local alarm records when cloud is not
        // selected, the device list otherwise. If the matching list is empty, image_ll is hidden
        // again right after being shown.
        if (!images_ib.cloudSelected()) {
            image_ll.setVisibility(View.VISIBLE);
            addNoVideoView();
            if (allMsglist.size() > 0) {
                mPtrFrame.setVisibility(View.GONE);
            } else {
                image_ll.setVisibility(View.GONE);
            }
            iv_iot_set.setVisibility(View.GONE);
            rlCheckBoxBg.setVisibility(View.VISIBLE);
            images_ib.setVisibility(View.VISIBLE);
        } else {
            image_ll.setVisibility(View.VISIBLE);
            addNoVideoView();
            if (FList.getInstance().size() > 0) {
                mPtrFrame.setVisibility(View.GONE);
            } else {
                image_ll.setVisibility(View.GONE);
            }
        }
        l_no_alarm_record.setVisibility(View.VISIBLE);
        // Leaving the list view drops any multi-selection made over the records that are now gone.
        cancelSelectAll();
    }

    private void showOpenCloudRecordDialog() {
        String contactId = (String) deviceNameView.getTag();
        if (TextUtils.isEmpty(contactId)) {
            return;
        }
        if (Utils.isIoTDevice(contactId)) {
            IotDeviceReadUtils.getInstance().readDeviceCloud(contactId);
            TextView nickName = deviceNameView.findViewById(R.id.device_name_iv);
            boolean uploadVideo = DeviceInfoUtils.getInstance().getUploadVideo(contactId);
            // The "no remind" flag is stored per device, so ticking it on one device does not
            // silence the others.
            boolean isNoTips = SharedPreferencesManager.getInstance().getBooleanData(mContext, "key_board_open_cloud_record" + contactId);
            Contact contact = FList.getInstance().isContact(contactId);
            // The prompt is only for contacts whose add type is 1. A device that is not in the
            // contact list still gets past this check.
            if (contact != null && contact.getAddType() != 1) {
                return;
            }
            // The dialog shows at most once per device per 24 hours (86,400,000 ms). With no
            // stored time the default read is compared against now, so the first check passes
            // whenever that default is far in the past.
            boolean moreThanOneDay =
                    System.currentTimeMillis() - SharedPreferencesManager.getInstance().getLongData(mContext, "key_show_open_cloud_time" + contactId) >= 1 * 24 * 60 * 60 * 1000;

            if (!uploadVideo && !isNoTips && moreThanOneDay) {
                CommonDialog dialog = new CommonDialog.Builder(mContext)
                        .isNoTitle(false)
                        .title(getString(R.string.iot_add_cloud_tips_title))
                        .msg(String.format(getString(R.string.iot_add_cloud_tips), nickName.getText()))
                        .noMindTip(true)
                        .ok(getString(R.string.iot_add_cloud_now))
                        .build();
                dialog.setCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
                    @Override
                    public void onOkClick() {
                        goIotSettingPage(true);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });

                dialog.setOnNoRemindListener(checked -> {
                    SharedPreferencesManager.getInstance().putBooleanData(mContext, "key_board_open_cloud_record" + contactId, checked);
                });
                dialog.show();
                // The show time is saved as soon as the dialog opens, not when the user answers,
                // so dismissing it still starts a new 24-hour wait.
                SharedPreferencesManager.getInstance().putLongData(mContext, "key_show_open_cloud_time" + contactId, System.currentTimeMillis());
            }
        }
    }


    private void showProgressView() {
        if (video_ll == null || progress_ll == null) {
            return;
        }
        // Each call flips the playback controls between shown and hidden. The back bar appears
        // only in landscape.
        if (video_ll.getVisibility() == View.VISIBLE) {
            video_ll.setVisibility(View.GONE);
            back_rl.setVisibility(View.GONE);
            progress_ll.setVisibility(View.GONE);
        } else {
            video_ll.setVisibility(View.VISIBLE);
            if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
                back_rl.setVisibility(View.VISIBLE);
            } else {
                back_rl.setVisibility(View.GONE);
            }
            progress_ll.setVisibility(View.VISIBLE);
            if (handler != null) {
                // Removing the pending hide first keeps a single auto-hide, 5 seconds after the
                // latest show, instead of stacking one per tap.
                handler.removeCallbacks(hideViewRunnable);
                handler.postDelayed(hideViewRunnable, 5000);
            }
        }
    }


    private void showRemindTip(Contact contact) {
        if (contact == null) {
            flowTipView.close();
            return;
        }

        // IoT devices only check cloud status, and only when added with type 1 and inside the
        // 24-hour window. The 4G check and expiry query below are skipped for them.
        if (Utils.isIoTDevice(contact)) {
            // 只显示 云存储
            if (contact.getAddType() == 1 && CloudServiceUtil.inTwentyFourHour(mContext, contact, 5)) {
                presenter.getCloudStatus(contact.contactId);
            } else {
                flowTipView.close();
            }
            return;
        }

        // 4G devices never get the expiry tip.
        if (contact.isSupport4G()) {
            flowTipView.close();
        } else {
            if (CloudServiceUtil.showRemind(contact) && CloudServiceUtil.inTwentyFourHour(mContext, contact, 5)) {
                SubscriberListener<VasBaseResult<ExpiringServiceDetail>> subscriber = new
                        SubscriberListener<VasBaseResult<ExpiringServiceDetail>>() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onNext(VasBaseResult<ExpiringServiceDetail> result) {
                                if (result != null) {
                                    // Only error code "0" with data can show the tip, and only
                                    // when the service has not been renewed (renewed == 0). Every
                                    // other outcome, including errors, closes it.
                                    switch (result.getError_code()) {
                                        case "0":
                                            ExpiringServiceDetail serviceDetail = result.getData();
                                            if (serviceDetail != null) {
                                                if (serviceDetail.getRenewed() == 0) {
                                                    SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", "", "", "智能守护_服务即将过期提醒");
                                                    flowTipView.show(false);
                                                } else {
                                                    flowTipView.close();
                                                }
                                            } else {
                                                flowTipView.close();
                                            }
                                            break;
                                        default:
                                            flowTipView.close();
                                            break;
                                    }
                                } else {
                                    flowTipView.close();
                                }
                            }

                            @Override
                            public void onError(String rspCode, Throwable e) {
                                flowTipView.close();
                            }
                        };
                VasServiceManager.getInstance().getExpiringServiceDetail(contact.contactId, subscriber);
            } else {
                flowTipView.close();
            }
        }
    }

    private void showUpdateFirewareDialog(final Contact contact, final String defaultTime) {
        LogUtils.d("KeyboardFrag", "显示升级固件弹窗");
        final ConfirmOrCancelDialog confirmOrCancelDialog = new ConfirmOrCancelDialog(mContext);
        confirmOrCancelDialog.setTitle(String.format(getResources().getString(R.string.update_firmware_cloud), contact.contactName));
        confirmOrCancelDialog.setTextNo(getResources().getString(com.jwsd.libzxing.R.string.cancel));
        confirmOrCancelDialog.setTextYes(getResources().getString(R.string.update_firmware));
        confirmOrCancelDialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ActionTrackUtil.track(mContext, "disagree_up_firmware_cloud", "DISAGREE_UP_FIRMWARE_CLOUD");
                confirmOrCancelDialog.dismiss();
                // Declining the upgrade still loads the cloud list, with mode 3.
                getCloudListData(contact.contactId, defaultTime, 3);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirmOrCancelDialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ActionTrackUtil.track(mContext, "agree_upgrad_firmware_cloud", "AGREE_UPGRAD_FIRMWARE_CLOUD");
                confirmOrCancelDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(mContext, MainControlActivity.class);
                intent.putExtra("contact", contact);
                // Type 2 tells MainControlActivity which screen to open for the upgrade.
                intent.putExtra("type", 2);
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The dialog is newly built, so this guard only stops a second show if show() were already
        // triggered on this same object.
        if (!confirmOrCancelDialog.isShowing()) {
            confirmOrCancelDialog.show();
        }

    }

    private void showUploadImageCloudDialog(Contact contact, String contactId, String defaultTime) {
        UploadImageCloudDialog uploadImageCloudDialog = new UploadImageCloudDialog(mContext);
        uploadImageCloudDialog.setType(1, contact.contactName);
        // Cancel on back press and outside taps is turned off, so the user has to pick close or
        // get, and each choice moves the view on.
        uploadImageCloudDialog.setCancelable(false);
        uploadImageCloudDialog.setCanceledOnTouchOutside(false);
        uploadImageCloudDialog.setOnDialogItemClickListener(new UploadImageCloudDialog.OnDialogItemClickListener() {
            @Override
            public void onCloseClick() {
                ActionTrackUtil.track(mContext, "close_upload_image_cloud", "close uploadImageCloud");
                ActionTrackUtil.track(mContext, "cancel_picture_cloud", "close uploadImageCloud");
                showNoImagesView();
            }

            @Override
            public void onPrivateClick() {
                ActionTrackUtil.track(mContext, "open_picture_cloud_private_policy", "OPEN_PICTURE_CLOUD_PRIVATE_POLICY");
                WebViewActivity.Companion.startWebViewActivity(mContext, Utils.getPrivacyPolicyUrl());
            }

            @Override
            public void onGetClick() {
                ActionTrackUtil.track(mContext, "agree_upload_image_cloud", "agree uploadImageCloud");
                ActionTrackUtil.track(mContext, "get_picture_cloud", "GET_PICTURE_CLOUD");
                // The device is told to start uploading pictures before the local config flag is
                // changed and the list reloaded in mode 4. The local state is set to "on" without
                // waiting for the device to reply.
                DeviceCommander.getInstance().startCloudPictureUpload(contact.getRealContactID(), contact.contactPassword, 1, contact.getDeviceIp());

                updateCloudEventStatus(contact);

                getCloudListData(contactId, defaultTime, 4);
            }
        });

        if (!uploadImageCloudDialog.isShowing()) {
            uploadImageCloudDialog.show();
        }
    }

    private void updateCloudEventStatus(Contact contact) {
        if (contact == null) {
            return;
        }
        if (FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null) {
            //开启云存储服务后修改状态为开启
            FList.getInstance().isContactWithConfig(contact.getRealContactID()).setUploadImageCloud(1);
        }
    }

    public Handler handler = new Handler();

    private void startPlay(int seconds) {
        LogUtils.d("KeyboardFrag", "开始播放视频:" + seconds);
        if (iv_video != null) {
            iv_video.setVisibility(View.GONE);
        }

        if (null == plVideoView) {
            return;
        }
        plVideoView.setVisibility(View.VISIBLE);

        // The saved seek position applies only when playback starts with 0 seconds. It is used
        // once and then reset to -1, meaning none is saved.
        if (seconds == 0) {
            LogUtils.d("KeyboardFrag", "当前拖动条位置：" + currentProgress + ",当前播放位置：" + plVideoView.getCurrentPosition());
            //判断当前拖动条位置和播放位置是否相同
            if (currentProgress != -1 && currentProgress != plVideoView.getCurrentPosition()) {
                plVideoView.seekTo(currentProgress);  //不同的话则拖动播放位置
                currentProgress = -1;
            }
        }
        plVideoView.start();
        if (handler != null) {
            // The progress runnable is posted on every start, so calling this again without
            // stopping first can queue a second copy.
            handler.post(runnable);
        }
    }

    private void stopPlay() {
        if (null != plVideoView && plVideoView.isPlaying()) {
            plVideoView.pause();
        }

        if (pause_iv != null) {
            pause_iv.setImageResource(R.drawable.record_play_icon);
        }
        if (video_ll != null) {
            video_ll.setVisibility(View.GONE);
        }
        if (progress_ll != null) {
            // This dereferences videoItemFunc without a null check, even though progress_ll is
            // checked.
            videoItemFunc.setSeekbarProgress(0);
            progress_ll.setVisibility(View.GONE);
        }
        if (back_rl != null) {
            back_rl.setVisibility(View.GONE);
        }
    }

    private void toBuyVasPage() {
        String contactId = null;
        Contact contact = null;
        if (null != deviceNameView) {
            contactId = (String) deviceNameView.getTag();
            contact = FList.getInstance().isContact(contactId);
        }
        // With no name view or tag, contact stays null and the flow takes the non-IoT web page
        // path with a null contact.
        if (Utils.isIoTDevice(contact)) {
            IoTUtils.go2BuyCloud(mContext, contact);
        } else {
            String vasUrl;
            // Vietnamese gets its own value-added services home page; every other language uses
            // the default one.
            if (LanguageTypeUtil.isViLang(mContext)) {
                vasUrl = WebApiConstants.AddedServer.KEY_VALUEADDED_HOME_VI;
            } else {
                vasUrl = WebApiConstants.AddedServer.KEY_VALUEADDED_HOME;
            }

            String deviceInfo = VasGetInfoUtils.getCurDeviceInfo(contact);
            String vasListString = VasGetInfoUtils.getVasDeviceList(mContext);
            String curUserPhone = VasGetInfoUtils.getCurUserPhone(mContext);

            mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                    .putExtra("url", vasUrl)
                    .putExtra("deviceList", vasListString)
                    .putExtra("currentTel", curUserPhone)
                    .putExtra("currentDevice", deviceInfo)
                    .putExtra("fromPage", "smartDefence"));
        }
    }


    private AlarmRecord transCloudEventListToAlarmRecord(CloudEventListResult.ListBean listBean) {
        LogUtils.d("KeyboardFrag", "transCloudEventListToAlarmRecord" + listBean.getAlarmId());
        AlarmRecord alarmRecord = null;
        // Any exception while building the record is printed and swallowed, so the caller can get
        // back a partly filled record; only a failure in the constructor itself leaves it null.
        try {
            alarmRecord = new AlarmRecord();
            alarmRecord.deviceId = (String) deviceNameView.getTag();
            // The image URL is the shared prefix plus the per-event suffix. A null prefix throws
            // here, before the time, name and type are set.
            alarmRecord.alarmPictruePath = imgurlPrefix.concat(listBean.getImgurlSuffix());//图片url
            // Appending "000" turns a seconds timestamp string into milliseconds, e.g.
            // "1700000000" becomes "1700000000000".
            alarmRecord.alarmTime = (listBean.getAlarmTime().concat("000"));
            alarmRecord.name = (listBean.getAlarmId());
            // A file type of "0" marks the record as not loaded; every other value, including
            // unknown ones, marks it loaded. A null file type throws here, and the catch keeps the
            // earlier fields.
            if (listBean.getFileType().equals("0")) {
                alarmRecord.isLoad = (false);
            } else {
                alarmRecord.isLoad = (true);
            }
            String eventType = listBean.getEventType();

            // Without an event type the record falls back to alarm type 2. A non-numeric event
            // type makes parseInt throw, which leaves the type and id unset.
            if (eventType != null) {
                alarmRecord.alarmType = (ParseCloudEventUtils.parseEvent(Integer
                        .parseInt(eventType)));
            } else {
                alarmRecord.alarmType = (2);
            }
            alarmRecord.id = (Integer.parseInt(listBean.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarmRecord;
    }

    private void unInitAll() {
        // The flag is cleared before unregistering, so a second call does nothing. It is cleared
        // even when there is no context left to unregister from.
        if (isRegFilter) {
            isRegFilter = false;
            if (mContext != null) {
                mContext.unregisterReceiver(mReceiver);
            }
        }
    }


    @Override
    public void deleteEvent(String contactID, int result) {
        hideLoadingView();
        // The images are reloaded only when the delete succeeds (result 0), using the date held in
        // timeView's tag, in mode 4. The loading view is hidden either way.
        if (result == 0) {
            showCloudImages(contactID, (String) timeView.getTag(), 4);
        }
    }
}
