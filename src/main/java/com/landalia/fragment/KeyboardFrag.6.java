package com.landalia.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.netconfig.ActionTrackUtil;
import com.landalia.activity.MainActivity;
import com.landalia.adapter.AlarmRecordAdapter;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.fragment.base.BaseHomePageFragment;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.iotvideo.presenter.KeyboardPresenter;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.LanguageUtils;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.ShareUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.AnimCheckBox;
import com.landalia.widget.GuardPlanDialog;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.SmartDefenceVideoItemFunc;
import com.pili.pldroid.player.widget.PLVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.fenrevo.iotvideo.utils.LogUtils;

@SensorsDataFragmentTitle(
        title = "智能守护"
)
public class KeyboardFrag extends BaseHomePageFragment implements View.OnClickListener, AbsListView.OnScrollListener, KeyboardPresenter.IotEventView {

    public Context mContext;
    public PLVideoView plVideoView;
    public SmartDefenceVideoItemFunc videoItemFunc;
    public ImageView iv_video, iv_img;
    public ImageView pause_iv, previousIv, nextIv, scaleIv;
    public TextView playingTv, end_tv;
    public ImageView voice_iv,shot_iv;
    public TextView title;
    public ImageView back_iv;
    public LinearLayout video_ll;
    public FrameLayout back_rl;
    public FrameLayout progress_ll;
    public ImageView play_iv;
    public RelativeLayout showll;
    public RelativeLayout local_tip_rl;
    public AnimCheckBox images_ib;
    public boolean isShowLoading;
    public View view;
    public boolean isTipWifi = false;
    public MobileFlowTipView flowTipView;// 计费提醒

    public int screenOrientation;
    public int viewType;
    public ImageView downloadIv;
    public AlarmRecord currentRecord;
    public AlarmRecordAdapter adapter;
    public MainActivity activity;
    public RelativeLayout llBuyCloud;
    public boolean viewInvisiable;
    public LinearLayout deviceNameView;

    private void showImageTipDialog() {
        // The dialog is not shown while the fragment is marked invisible.
        if (viewInvisiable){
            return;
        }
        LogUtils.d("KeyboardFrag", "展示图片引导弹窗");
        final GuardPlanDialog dialog = new GuardPlanDialog(mContext);
        dialog.setLeftVisiable();
        dialog.setRight_btn(getResources().getString(R.string.btn_ok));
        dialog.setTitleText(getResources().getString(R.string.go_to_local_to_play));
        dialog.setOnBtnClickListener(new GuardPlanDialog.OnBtnClickListener() {
            @Override
            public void onCancelClick() {
                // Cancelling keeps the user on the cloud list.
                images_ib.selectCloud(true);
            }

            @Override
            public void onNOtifyClick(boolean isNotify) {
                ActionTrackUtil.track(mContext, "cancel_go_local_cloud_list", "ENSURE_GO_LOCAL_CLOUD_LIST");
            }

            @Override
            public void onRightClick(boolean isNotify) {
                ActionTrackUtil.track(mContext, "ensure_go_local_cloud_list", "ENSURE_GO_LOCAL_CLOUD_LIST");
                // The "never remind" choice is stored under local_image_tip; the user is switched
                // to local and the list is filtered regardless of that choice.
                if (isNotify) {
                    ActionTrackUtil.track(mContext, "check_never_remind_go_local", "CHECK_NEVER_REMIND_GO_LOCAL");
                    SharedPreferencesManager.getInstance().putBooleanData(getActivity(),
                            "local_image_tip", true);
                } else {
                    ActionTrackUtil.track(mContext, "uncheck_never_remind_go_local", "UNCHECK_NEVER_REMIND_GO_LOCAL");
                    SharedPreferencesManager.getInstance().putBooleanData(getActivity(),
                            "local_image_tip", false);
                }
                cancelSelect();
                if (adapter != null) {
                    adapter.setSelected(false);
                }
                filterListData();
                local_tip_rl.setVisibility(View.GONE);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    private void showImages() {
        // For Chinese-language users cloud is always preselected. Elsewhere, cloud is preselected
        // if a cloud-defence device id was saved, or if the first contact has an id; otherwise
        // local is selected.
        if (LanguageUtils.isZh(mContext)) {
            images_ib.selectCloud(true);
            if (adapter != null) {
                adapter.setSelected(true);
            }
        } else {
            // 国外版本，不显示提醒弹窗
            String currentDeviceId = SharedPreferencesManager.getInstance().getStringData(mContext, "last_cloud_defence_deviceid");
            // FList index 0 is the first contact; a null result or an empty id leads to local
            // selection when no cloud device id was saved.
            Contact contact = FList.getInstance().get(0);
            String contactId = null;
            if (contact != null){
                contactId = contact.contactId;
            }
            if (TextUtils.isEmpty(currentDeviceId)){
                if (TextUtils.isEmpty(contactId)){
                    images_ib.selectCloud(false);
                    if (adapter != null) {
                        adapter.setSelected(false);
                    }
                }else {
                    images_ib.selectCloud(true);
                    if (adapter != null) {
                        adapter.setSelected(true);
                    }
                }
            }else {
                // 不为空，设为选中状态
                images_ib.selectCloud(true);
                if (adapter != null) {
                    adapter.setSelected(true);
                }
            }
        }
        initSelectView();
    }

    private void showLoading() {
        isShowLoading = true;
        if (play_iv != null) {
            play_iv.setVisibility(View.VISIBLE);
            play_iv.setImageResource(R.drawable.player_loading);
        }

        // play_iv is dereferenced here before the null check below, and the cast assumes
        // player_loading is an animation-list drawable.
        AnimationDrawable drawable = (AnimationDrawable) play_iv.getDrawable();

        if (play_iv == null) return;
        drawable.start();
    }

    /**
     * 展示中间显示的图片
     *
     * @param type 0：停止播放并设置图片
     *             1：播放并设置图片
     *             2：展示图片
     *             3: 占位图
     */
    private void showMiddleImage(final int type) {
        if (currentRecord == null) {
            return;
        }
        LogUtils.d("KeyboardFrag", "展示中间图片 type:" + type + ",id:" + currentRecord.id + ",isLoad:" + currentRecord.isLoad);
        // Only records with isLoad set are treated as video; type 2 always takes the image branch,
        // even for a video record, and any other type on a non-loaded record also falls through to
        // the image branch.
        if (currentRecord.isLoad && type != 2) {
            LogUtils.d("KeyboardFrag", "video type");
            ActionTrackUtil.track(mContext,"play_video_cloud_list","PLAY_VIDEO_CLOUD_LIST");
            if (iv_img != null) {
                iv_img.setVisibility(View.GONE);
            }
            resetDownloadView(downloadIv, false);
            // An existing video layout is reused: only visibility and playback state change, no
            // views are inflated. Type 0 hides the player and leaves only the still image visible.
            if (plVideoView != null) {
                plVideoView.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
                iv_video.setVisibility(View.VISIBLE);
                plVideoView.pause();
                if (llBuyCloud != null) llBuyCloud.setVisibility(View.GONE);
                // Type 1 starts loading and returns early, so the URL lookup, dimension setup,
                // cover image, listener wiring and adapter refresh further down are skipped for
                // this path.
                if (type == 1) {
                    playLoading();
                    return;
                } else {
                    stopPlay();
                }

            } else {
                // First video display, or plVideoView was cleared by the image branch: the
                // container is rebuilt from the video layout, so every view field below is
                // reassigned and old references become stale.
                if (showll.getChildCount() > 0) {
                    showll.removeAllViews();
                }
                View ll = LayoutInflater.from(mContext).inflate(R.layout.recordrelativelayout, null);
                videoItemFunc = ll.findViewById(R.id.video_item_content);
                iv_video = ll.findViewById(R.id.iv_image);
                plVideoView = ll.findViewById(R.id.plvideoview);
                downloadIv = ll.findViewById(R.id.bt_download_center);
                shot_iv = ll.findViewById(R.id.iv_capture);
                llBuyCloud = ll.findViewById(R.id.ll_buy_cloud);
                scaleIv = videoItemFunc.getScale_iv();
                pause_iv = videoItemFunc.getPause_iv();
                previousIv = videoItemFunc.getPrevious_iv();
                nextIv = videoItemFunc.getNext_iv();
                playingTv = videoItemFunc.getPlaying_tv();
                end_tv = videoItemFunc.getEnd_tv();
                voice_iv = videoItemFunc.getVoice_iv();
                back_iv = ll.findViewById(R.id.back_iv);
                back_rl = ll.findViewById(R.id.back_rl);
                progress_ll = ll.findViewById(R.id.progress_ll);
                video_ll = ll.findViewById(R.id.video_ll);
                play_iv = ll.findViewById(R.id.play_iv);
                flowTipView = ll.findViewById(R.id.mftv);
                videoItemFunc.setOnVideoItemChangedListener(onSeekBarChangeListener);
                shot_iv.setOnClickListener(v -> {
                    LogUtils.d("KeyboardFrag", "start capture");
                    ActionTrackUtil.track(mContext,"screenshot_video_cloud_list","SCREENSHOT_VIDEO_CLOUD_LIST");
                    if (plVideoView != null) {
                        plVideoView.captureImage(0);
                    }
                });
                voice_iv.setOnClickListener(v -> setVoiceState());
                ll.setOnClickListener(v -> {
                    LogUtils.d("KeyboardFrag", "播放视图点击");
                    if (plVideoView != null) {
                        showProgressView();
                    }
                });
                pause_iv.setOnClickListener(v -> {
                    LogUtils.d("KeyboardFrag", "播放暂停按键点击");
                    if (plVideoView.isPlaying()) {
                        ActionTrackUtil.track(mContext,"pause_video_cloud_list","PAUSE_VIDEO_CLOUD_LIST");
                        LogUtils.d("KeyboardFrag", "暂停播放");
                        plVideoView.pause();
                        pause_iv.setImageResource(R.drawable.wifi_play);
                    } else {
                        ActionTrackUtil.track(mContext,"play_video_cloud_list","PLAY_VIDEO_CLOUD_LIST");
                        LogUtils.d("KeyboardFrag", "开始播放");
                        playLoading();
                    }
                });
                ll.findViewById(R.id.iv_cloud).setOnClickListener(v -> {
                    // 点击购买云存
                    String deviceId = (String) deviceNameView.getTag();
                    if (deviceId == null){
                        return;
                    }
                    Contact contact = FList.getInstance().isContact(deviceId);
                    if (contact != null){
                        IoTUtils.go2BuyCloud(mContext, contact);
                    }
                });
                showll.addView(ll);
                ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                ll.setLayoutParams(layoutParams);
            }
            String deviceId = currentRecord.deviceId;
            Contact contact = FList.getInstance().isContact(deviceId);
            if (flowTipView != null) {
                flowTipView.setOnEventListener(new MobileFlowTipView.OnEventClickListener() {
                    @Override
                    public void onClose() {
                        // 不再提醒
                        String tipText = flowTipView.getTipText();
                        if (!getResources().getString(R.string.is_mobile_network).equals(tipText)){
                            // The 5 is passed as-is to CloudServiceUtil; its meaning is defined
                            // there.
                            CloudServiceUtil.putCloseCloudServiceTip(mContext, contact, 5);
                        }else {
                            flowTipView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFlowTimeOut() {
                        showRemindTip(contact);
                    }

                    @Override
                    public void onToBuyCloud() {
                        if (Utils.isIoTDevice(contact)) {
                            IoTUtils.go2BuyCloud(mContext, contact);
                        } else {
                            CloudServiceUtil.toBuyCloudService(mContext, contact, "cloud_event_list");
                        }
                    }
                });
            }

            // The mobile-data toast is shown at most once per fragment instance, because isTipWifi
            // is never reset here.
            if (WifiUtils.isMobileConnected(mContext) && !isTipWifi) {
                T.showLong(mContext, R.string.is_mobile_network);
                isTipWifi = true;
            }
            // The remind tip is skipped on the device's own AP Wi-Fi.
            if (WifiUtils.isWifiConnected(mContext) && !ApUtils.currentNetIsApWifi()) {
                showRemindTip(contact);
            }
            // The play URL is requested for the current record on every video display except the
            // early-return type 1 path.
            getPlayUrl(deviceId, currentRecord.name, false);
            setShowViewDimen();
            // Type 3 shows the bundled placeholder instead of the record's picture path; types 0
            // and 1 load alarmPictruePath into the video cover.
            if (type != 3) {
                setUrlFromFile(iv_video, currentRecord.alarmPictruePath);
            } else {
                ImageLoaderUtils.getInstance(MyApp.app).loadResouce(R.drawable.default_image, iv_video);
            }
        } else {
            LogUtils.d("KeyboardFrag", "img type");
            if (iv_video != null) {
                iv_video.setVisibility(View.GONE);
            }
            // Playback is stopped and the reference is nulled so that the next video display takes
            // the inflate branch again, because the view is about to be removed from showll.
            if (plVideoView != null) {
                plVideoView.stopPlayback();
                plVideoView = null;
            }
            if (showll.getChildCount() > 0) {
                showll.removeAllViews();
            }
            // The image layout is inflated on every call, so listeners are rewired each time;
            // fields such as plVideoView and iv_video keep their previous values or null until a
            // video is shown again.
            View ll = LayoutInflater.from(mContext).inflate(R.layout.recordrelativelayout_ii, null);
            iv_img = ll.findViewById(R.id.iv_image);
            final ImageView shareIv = ll.findViewById(R.id.share_iv);
            downloadIv = ll.findViewById(R.id.bt_download_center);
            scaleIv = ll.findViewById(R.id.scale_iv);
            back_iv = ll.findViewById(R.id.back_iv);
            previousIv = ll.findViewById(R.id.previous_iv);
            nextIv = ll.findViewById(R.id.next_iv);
            play_iv = ll.findViewById(R.id.play_iv);
            back_rl = ll.findViewById(R.id.back_rl);
            final LinearLayout image_bottom_ll = ll.findViewById(R.id.image_bottom_ll);
            // The scale button icon follows the activity's requested orientation at inflate time:
            // a full-screen icon in portrait and a reduce icon otherwise.
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                scaleIv.setImageResource(R.drawable.playback_details_onscreen_button_full);
            } else scaleIv.setImageResource(R.drawable.playback_details_onscreen_button_reduction);
            showll.addView(ll);
            ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ll.setLayoutParams(layoutParams);
            showLoading();
            // Tapping the image toggles the overlay controls. Back and previous are only shown in
            // landscape, using the cached screenOrientation rather than the activity's current
            // request.
            ll.setOnClickListener(v -> {
                if (image_bottom_ll.getVisibility() == View.VISIBLE) {
                    image_bottom_ll.setVisibility(View.GONE);
                    back_rl.setVisibility(View.GONE);
                    scaleIv.setVisibility(View.GONE);
                    previousIv.setVisibility(View.GONE);
                } else {
                    if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        back_rl.setVisibility(View.GONE);
                        previousIv.setVisibility(View.GONE);
                    } else {
                        back_rl.setVisibility(View.VISIBLE);
                        previousIv.setVisibility(View.VISIBLE);
                    }
                    image_bottom_ll.setVisibility(View.VISIBLE);
                    scaleIv.setVisibility(View.VISIBLE);
                }
            });
            shareIv.setOnClickListener(v -> {
                // Cloud records are shared through a permission request whose result goes to
                // permissionCombinedResult with request code 2; local records are shared directly
                // from their file path.
                if (images_ib.cloudSelected()) {
                    ActionTrackUtil.track(mContext,"share_picture_cloud_list","SHARE_PICTURE_CLOUD_LIST");
                    PermissionUtils.getPermissionCombined(activity, 2, permissionCombinedResult, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ShareUtils.sharePicToAppInstalled(mContext, currentRecord.alarmPictruePath, currentRecord.deviceId, true);
                }
            });
            setShowViewDimen();
            if (type != 3) {
                setUrlFromFile(iv_img, currentRecord.alarmPictruePath);
            } else {
                ImageLoaderUtils.getInstance(MyApp.app).loadResouce(R.drawable.default_image, iv_img);
            }
        }
        // This shared tail runs for every path except the type 1 video early return, so back,
        // previous, next, download and scale handlers are rebound to whichever layout is current.
        initOrientatonView(screenOrientation);
        back_iv.setOnClickListener(v -> {
            // These handlers read currentRecord at click time, not at bind time, so they act on
            // whichever record is current when tapped.
            if(currentRecord.isLoad){
                ActionTrackUtil.track(mContext,"cancel_full_screen_video","CANCEL_FULL_SCREEN_VIDEO");
            }else {
                ActionTrackUtil.track(mContext,"cancel_full_screen_picture","CANCEL_FULL_SCREEN_PICTURE");
            }
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        });
        previousIv.setOnClickListener(v -> {
            if (currentRecord.isLoad) {
                ActionTrackUtil.track(mContext,"click_to_previous_video","CLICK_TO_PREVIOUS_PICTURE");
                // Video records navigate with 1 and pictures with 2, matching the type codes of
                // this method.
                playPrevious(1);
            } else {
                ActionTrackUtil.track(mContext,"click_to_previous_picture","CLICK_TO_PREVIOUS_PICTURE");
                playPrevious(2);
            }
        });
        nextIv.setOnClickListener(v -> {
            if (currentRecord.isLoad) {
                ActionTrackUtil.track(mContext,"click_to_next_video","CLICK_TO_PREVIOUS_PICTURE");
                playNext(1);
            } else {
                ActionTrackUtil.track(mContext,"click_to_next_picture","CLICK_TO_PREVIOUS_PICTURE");
                playNext(2);
            }
        });
        if (downloadIv != null) {
            downloadIv.setOnClickListener(v -> {
                // The display type is stored before asking for storage permission so that the
                // permission callback (request code 0) knows which media kind to download.
                viewType = type;
                PermissionUtils.getPermissionCombined(KeyboardFrag.this.activity, 0, permissionCombinedResult, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            });
        }
        if (scaleIv != null) {
            scaleIv.setOnClickListener(v -> {
                // The scale button toggles between portrait and landscape by requesting an
                // activity orientation; screenOrientation is expected to be updated elsewhere when
                // the change takes effect.
                if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    if(currentRecord.isLoad){
                        ActionTrackUtil.track(mContext,"full_screen_video_cloud_list","FULL_SCREEN_VIDEO_CLOUD_LIST");
                    }else {
                        ActionTrackUtil.track(mContext,"full_screen_picture_cloud_lis","FULL_SCREEN_PICTURE_CLOUD_LIS");
                    }
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        }
        // The adapter header and list are refreshed so they match the record now on display.
        if (adapter != null) {
            adapter.updateHeader(currentRecord);
            adapter.updateData();
        }
        // Playback starts here only for a video record when type is 1.
        if (type == 1 && currentRecord.isLoad) playLoading();

        LogUtils.d("KeyboardFrag", "videoImg visibility:" + (iv_video == null ? -1 : iv_video.getVisibility()) + ",img visibility" + (iv_img == null ? -1 : iv_img.getVisibility()));
    }

}
