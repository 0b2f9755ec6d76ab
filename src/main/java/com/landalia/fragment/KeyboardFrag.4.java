package com.landalia.fragment;
import android.Manifest;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.landalia.activity.MainActivity;
import com.landalia.adapter.AlarmRecordAdapter;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.DropDownItemBean;
import com.landalia.fragment.base.BaseHomePageFragment;
import com.landalia.global.FList;
import com.landalia.iotvideo.bean.http.IotEventInfo;
import com.landalia.iotvideo.presenter.KeyboardPresenter;
import com.landalia.iotvideo.util.utils.alert.IotAlarmUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.utils.DateUtils;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.AnimCheckBox;
import com.landalia.widget.DropDownPopupWindow;
import com.landalia.widget.SmartDefenceVideoItemFunc;
import com.cydara.entity.CloudEventListResult;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnImageCapturedListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.fenrevo.iotvideo.utils.LogUtils;
import app.netconfig.ActionTrackUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SensorsDataFragmentTitle(title = "智能守护")
public class KeyboardFrag extends BaseHomePageFragment implements View.OnClickListener, AbsListView.OnScrollListener, KeyboardPresenter.IotEventView {
    public MainActivity activity;
    public List<AlarmRecord> allMsglist = new ArrayList<>();                    //所有的报警消息
    public List<AlarmRecord> needDisplayList = new ArrayList<>(); //根据条件过滤后所有需要显示的消息
    public PLVideoView plVideoView;
    public ImageView iv_video;
    public ImageView iv_img;
    public TextView playingTv;
    public ImageView voice_iv;
    public List<CloudEventListResult.ListBean> cloudLists = new ArrayList<>();
    public List<IotEventInfo.Info.AlarmInfo> iotCloudList = new ArrayList<>();
    public byte[] imageCaptureBytes;
    public boolean isCloseVoice = false;
    public int bottomLocationY; // 底部的位置
    public String iotImgPrefix;
    public String alarmId;
    public long alarmTime;
    public List<String> iotEventDates = new ArrayList<>();
    ///////////////////////////////////////////////////////////////////////////
    // 控件
    ///////////////////////////////////////////////////////////////////////////
    public LinearLayout deviceNameView;
    public LinearLayout msgTypeView;
    public LinearLayout timeView;
    public SmartDefenceVideoItemFunc videoItemFunc;
    public ImageView pause_iv;
    public AlarmRecordAdapter adapter;
    public TextView title;
    public AnimCheckBox images_ib;
    public RelativeLayout rlCheckBoxBg;
    public ImageView iv_iot_set;
    public AudioManager audioManager;
    public List<String> list = new ArrayList<>();
    public String currentSelectedDate = DateUtils.getTodayDate();  // 当前日历选择的日期
    public Handler handler = new Handler();
    public Context mContext;
    public RelativeLayout llBuyCloud;

    //是否正在加载视频
    public boolean isShowLoading;
    public AlarmRecord prevRecord;
    public AlarmRecord currentRecord;
    public RelativeLayout local_tip_rl;
    public DropDownPopupWindow dateWindow;

    public long validVideoStartTime;

    private void initPLVideoView(String playUrl) {
        Log.d("KeyboardFrag", "initPLVideoView" + playUrl);
        if (plVideoView == null) {
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        getCurrentAndMaxVolume();
        plVideoView.setVideoPath(playUrl);
        plVideoView.setScreenOnWhilePlaying(true);
        plVideoView.setKeepScreenOn(true);
        setDefaultVolume();
        plVideoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int i) {
                LogUtils.d("KeyboardFrag", "播放出错" + i);
                // Only error code -2 stops playback and shows the network hint. Returning false
                // leaves any further error handling to the player.
                if (i == -2) {
                    stopPlay();
                    showMiddleImage(2);
                    T.showLong(mContext, getResources().getString(R.string.checkNet));
                }
                return false;
            }
        });
        plVideoView.setOnSeekCompleteListener(new PLOnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // After a seek, progress updates resume after a one second delay through the
                // shared runnable.
                if (handler != null)
                    handler.postDelayed(runnable, 1000);
            }
        });
        plVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.d("KeyboardFrag", "播放完成");
                if (playingTv != null)
                    playingTv.setText(generateTime(plVideoView.getDuration()));
                stopPlay();
                String deviceId = (String) deviceNameView.getTag();
                Contact contact = FList.getInstance().isContact(deviceId);
                if (contact == null) {
                    return;
                }
                // The buy cloud banner appears after playback only for an IoT device on the free
                // cloud plan with add type 1, and only while no clip is loading. With no matching
                // contact it returns earlier, without showing the banner.
                if (deviceId != null && Utils.isIoTDevice(deviceId) && DeviceInfoUtils.getInstance().isFreeCloud(deviceId) && contact.getAddType() == 1 && llBuyCloud != null && !isShowLoading) {
                    llBuyCloud.setVisibility(View.VISIBLE);
                }
            }
        });
        plVideoView.setOnImageCapturedListener(new PLOnImageCapturedListener() {
            @Override
            public void onImageCaptured(byte[] bytes) {
                imageCaptureBytes = bytes;
                // The captured frame is held in imageCaptureBytes until the storage permission
                // result arrives, and is written from that callback.
                PermissionUtils.getPermissionCombined(activity, 1, permissionCombinedResult,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
        plVideoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int i) {
                LogUtils.d("KeyboardFrag", "播放器onPrePare");
                hideLoading();
                if (videoItemFunc != null && (plVideoView != null)) {
                    videoItemFunc.setSeekbarMax((int) plVideoView.getDuration());
                }
                // If the player has not started 500 ms after prepare, playLoading is run again to
                // start it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (plVideoView != null && !plVideoView.isPlaying())
                            playLoading();
                    }
                }, 500);
            }
        });
    }

    /**
     * 初始化视图选择信息
     */
    private void initSelectView() {
        if (FList.getInstance().size() > 0) {
            // The last chosen cloud device is restored only if it is still in the device list;
            // otherwise the first device in the list is used.
            String deviceId = SharedPreferencesManager.getInstance().getStringData(mContext, "last_cloud_defence_deviceid");
            if (!TextUtils.isEmpty(deviceId) && deviceIsInList(deviceId)) {
                deviceNameView.setTag(deviceId);
                LogUtils.d("KeyboardFrag", "setTag: " + deviceId + ",0");
                showDeviceTopSelection(deviceId);
                TextView textView = (TextView) deviceNameView.findViewById(R.id.text_item_content);
                textView.setText(Utils.getDeviceName(deviceId));
                showOpenCloudRecordDialog();
            } else {
                deviceNameView.setTag(FList.getInstance().get(0).contactId);
                LogUtils.d("KeyboardFrag", "setTag: " + FList.getInstance().get(0).contactId + ",1");
                TextView tv = deviceNameView.findViewById(R.id.text_item_content);
                tv.setText(FList.getInstance().get(0).contactName);
                showDeviceTopSelection(FList.getInstance().get(0).contactId);
                showOpenCloudRecordDialog();
            }
        } else {
            // With no devices, the device tag holds the no_favorite_list text instead of a device
            // id. Code that reads the tag as an id must take this into account.
            deviceNameView.setTag(this.getString(R.string.no_favorite_list));
            LogUtils.d("KeyboardFrag", "setTag: " + this.getString(R.string.no_favorite_list) + ",2");
            iv_iot_set.setVisibility(View.GONE);
            rlCheckBoxBg.setVisibility(View.GONE);
            images_ib.setVisibility(View.GONE);
            TextView textView = deviceNameView.findViewById(R.id.text_item_content);
            textView.setText(R.string.no_favorite_list);
        }

        // 默认所有类型的数据
        msgTypeView.setTag(-1);
        TextView textView2 = msgTypeView.findViewById(2131299921);
        textView2.setText(R.string.all);

        // 默认今天
        timeView.setTag(DateUtils.getTodayDate());
        TextView textView3 = timeView.findViewById(2131299922);
        textView3.setText(DateUtils.getDateByFormat(System.currentTimeMillis(), "MM-dd"));
    }

    /**
     * 把IoT云搜索出来的事件列表，转换后保存到alarmRecord列表
     */
    private void initTCloudList() {
        Object tag = msgTypeView.getTag();
        int alarmType = -1;
        if (tag != null) {
            alarmType = (int) tag;
        }
        for (IotEventInfo.Info.AlarmInfo info : iotCloudList) {
            AlarmRecord alarmRecord = new AlarmRecord();
            alarmRecord.deviceId = (String) deviceNameView.getTag();
            // 赋值图片路径
            alarmRecord.alarmPictruePath = (iotImgPrefix.concat(info.imgUrlSuffix));
            // The IoT start time is in seconds and the alarm time is kept in milliseconds as a
            // string. Example: 1700000000 becomes "1700000000000".
            alarmRecord.alarmTime = info.startTime * 1000L + "";
            alarmRecord.name = info.alarmId;
            alarmRecord.alarmType = IotAlarmUtils.getInstance().getKeyboardAlarmType(info.alarmType);
            // Bit 15 of the IoT alarm type marks an event that has a video clip; every other bit
            // is ignored here. Example: 0x8004 sets bit 15 and has video, while 0x0004 does not.
            boolean isWarnVideo = (info.alarmType >> 15 & 1) == 1;
            // 设置是否可看视频
            boolean isLoad = isWarnVideo && info.startTime > validVideoStartTime;
            alarmRecord.isLoad = isLoad;

            alarmRecord.startTime = info.startTime;
            alarmRecord.endTime = info.endTime;
            alarmRecord.alarmId = info.alarmId;

            // The type filter is applied only to IoT events; the entries from cloudLists are added
            // unfiltered by replaceCloudToAlarmRecordList. A tag of -1 means all types.
            if (alarmType == -1 || alarmType == alarmRecord.alarmType) {
                allMsglist.add(alarmRecord);
            }
        }
    }

    /**
     * 该日期是否有IoT事件
     */
    private boolean isDateMarked(String date) {
        // A null or empty date list means no date is marked.
        if (iotEventDates != null && !iotEventDates.isEmpty()) {
            for (String eventDate : iotEventDates) {
                if (eventDate.equals(date)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private boolean isHaveAlarmType(int alarmType, List<DropDownItemBean> listTotal) {
        // An empty option list never contains the type.
        if (listTotal.isEmpty()) return false;

        boolean isHave = false;
        for (DropDownItemBean dropDownBean : listTotal) {
            if (alarmType == dropDownBean.getType()) {
                isHave = true;
                break;
            }
        }

        return isHave;
    }

    /**
     * 支持增值服务或时间差在7天以内时需要标记
     */
    private boolean isNeedMarked(Contact contact, long currentTime, long time) {
        // The window is 7 days in milliseconds, 604800000, so currentTime and time must both be in
        // milliseconds. A time in the future gives a negative difference and is always marked.
        return isSupportVas(contact) || currentTime - time <= 7L * 24 * 60 * 60 * 1000;
    }

    /**
     * 增值服务是否续费或尚未过期
     */
    private boolean isSupportVas(Contact contact) {
        // vasExpireTime is compared in seconds, so the current time is divided by 1000. A renewed
        // service counts as supported even after it expires.
        return contact.isVasReNew || contact.vasExpireTime - System.currentTimeMillis() / 1000L > 0L;
    }

    /**
     * 日历选中后的回调
     */
    private void onDateSelected(Calendar time, boolean hasFile) {
        stopPlay();
        int year = time.get(Calendar.YEAR);
        int month = time.get(Calendar.MONTH) + 1;
        int day = time.get(Calendar.DAY_OF_MONTH);
        String yearStr = year + "";
        // Month and day are zero padded so the tag has the form yyyy-MM-dd. Example: 2024, 3, 5
        // becomes "2024-03-05". Calendar.MONTH counts from 0, hence the +1.
        String monthStr = month < 10 ? "0" + month : month + "";
        String dayStr = day < 10 ? "0" + day : day + "";
        String showTime = yearStr + "-" + monthStr + "-" + dayStr;
        timeView.setTag(showTime);
        String itemShow = (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        TextView textView = timeView.findViewById(2131299922);
        textView.setText(itemShow);

        // In local mode, the list is filtered before currentSelectedDate changes, so the filter
        // still sees the old date here and reads the new date only from the time view tag.
        if (!images_ib.cloudSelected()) {
            filterListData();
            currentSelectedDate = showTime;
        } else {
            ActionTrackUtil.track(mContext, "select_date_cloud_list", "SELECT_TYPE_CLOUD_LIST");

            currentSelectedDate = showTime;
            String deviceId = (String) deviceNameView.getTag();
            // For an IoT device, hasFile set to true shows the empty view instead of loading cloud
            // images for that date.
            if (hasFile && Utils.isIoTDevice(deviceId)) {
                // IOT的加载数据依然根据hasFile来判断
                showNoImagesView();
            } else
                showCloudImages(deviceId, showTime, 2);
        }
        // Choosing a date always resets the type filter to all.
        TextView textView2 = msgTypeView.findViewById(2131299921);
        textView2.setText(getString(R.string.all));
        msgTypeView.setTag(-1);
        dateWindow.dismiss();
    }

    private void processAlarmRecord(AlarmRecord alarmRecord) {
        if (alarmRecord == null) {
            LogUtils.e("KeyboardFrag", "processAlarmRecord null");
            return;
        }
        int alarmType = alarmRecord.alarmType;
        // Alarm types 45 and 7 are folded into 63, so later filtering and display treat them as
        // one type.
        if (45 == alarmType || 7 == alarmType) {
            alarmRecord.alarmType = 63;
        }
    }

    private void onLocalSelected(boolean isShowTip, boolean hasFile) {
        boolean isStorage = SharedPreferencesManager.getInstance()
                .getBooleanData(getActivity(), "local_image_tip");
        if (hasFile) {
            showNoImagesView();
        } else {
            // Local files are shown once the tip has been accepted before (stored flag) or when
            // the caller asks for it; otherwise the tip dialog is shown first.
            if (isStorage || isShowTip) {
                // 显示文件
                cancelSelect();
                if (adapter != null) {
                    adapter.setSelected(false);
                }
                filterListData();
                local_tip_rl.setVisibility(View.GONE);
            } else {
                showImageTipDialog();
            }
        }
    }

    /**
     * 距上次提示是否已超过24小时
     */
    private boolean outShowTime() {
        String tip = SharedPreferencesManager.getInstance()
                .getStringData(mContext, "smart_defence_close_cloud_tip");
        LogUtils.d("KeyboardFrag", "检查是否超过24小时：" + tip);
        try {
            // A stored tip time under 24 hours old (86400000 ms) suppresses the tip. A missing or
            // unparsable value falls through to true, so the tip shows.
            if (!TextUtils.isEmpty(tip) && (System.currentTimeMillis() - Long.parseLong(tip)) < 24L * 60 * 60 * 1000) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void openVoice() {
        ActionTrackUtil.track(mContext, "on_video_sound_cloud_list", "ON_VIDEO_SOUND_CLOUD_LIST");
        LogUtils.d("KeyboardFrag", "开启声音");
        isCloseVoice = false;
        if (voice_iv != null) {
            voice_iv.setImageResource(R.mipmap.voice_bright);
        }
        if (plVideoView != null) {
            plVideoView.setVolume(1.0f, 1.0f);
        }
        SharedPreferencesManager.getInstance().putSystemSet(mContext, "playback_voice", false);
    }

    /**
     * 播放下一个文件
     */
    private void playNext(int imgOrVideo) {
        LogUtils.d("KeyboardFrag", "播放下一个文件:" + imgOrVideo);
        if (null != needDisplayList && needDisplayList.size() > 0) {
            // The lookup uses AlarmRecord.equals. If currentRecord is not found, the position
            // stays at 0, as if the first item were playing.
            int poistion = 0;
            for (int i = 0; i < needDisplayList.size(); i++) {
                if (needDisplayList.get(i).equals(currentRecord)) {
                    poistion = i;
                    break;
                }
            }
            LogUtils.d("KeyboardFrag", "播放下个文件，文件位置：" + poistion);

            boolean isLastFile = needDisplayList.size() == poistion + 1;
            if (isLastFile) {
                Toast.makeText(mContext, R.string.no_next, Toast.LENGTH_LONG).show();
            } else {
                // The search goes forward to the nearest record of the requested kind: 1 means a
                // playable video (isLoad), any other value means an image only record. If none is
                // found, the toast shows.
                for (int i = poistion + 1; i < needDisplayList.size(); i++) {
                    if (imgOrVideo == 1) {
                        if (needDisplayList.get(i).isLoad) {
                            currentRecord = needDisplayList.get(i);
                            showMiddleImage(1);
                            return;
                        }
                    } else {
                        if (!needDisplayList.get(i).isLoad) {
                            currentRecord = needDisplayList.get(i);
                            showMiddleImage(0);
                            return;
                        }
                    }
                }
                Toast.makeText(mContext, R.string.no_next, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 播放上一个文件
     */
    private void playPrevious(int imgOrVideo) {
        LogUtils.d("KeyboardFrag", "播放上一个文件：" + imgOrVideo);
        if (null != needDisplayList && needDisplayList.size() > 0) {

            int poistion = 0;
            for (int i = 0; i < needDisplayList.size(); i++) {
                if (needDisplayList.get(i).equals(currentRecord)) {
                    poistion = i;
                    break;
                }
            }

            LogUtils.d("KeyboardFrag", "播放上个文件，文件位置：" + poistion);

            //当前播放文件时第一个文件，不再允许播放上一个文件
            boolean isFirstFile = poistion == 0;
            if (isFirstFile) {
                Toast.makeText(mContext, R.string.no_pre, Toast.LENGTH_LONG).show();
            } else {
                // This mirrors playNext, searching backward from the item just before the current
                // one.
                for (int i = poistion - 1; i >= 0; i--) {
                    if (imgOrVideo == 1) {
                        if (needDisplayList.get(i).isLoad) {
                            currentRecord = needDisplayList.get(i);
                            showMiddleImage(1);
                            return;
                        }
                    } else {
                        if (!needDisplayList.get(i).isLoad) {
                            currentRecord = needDisplayList.get(i);
                            showMiddleImage(0);
                            return;
                        }
                    }
                }
                Toast.makeText(mContext, R.string.no_pre, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void playLoading() {
        if (currentRecord == null) {
            return;
        }
        hideScreenshotImageView();
        LogUtils.d("KeyboardFrag", "播放加载：" + currentRecord.id);

        //同一文件且当前未在播放，则直接继续播放
        if (prevRecord != null && prevRecord.equals(currentRecord) && plVideoView != null && !plVideoView.isPlaying()) {
            hideLoading();
            startPlay(0);
            pause_iv.setImageResource(R.mipmap.alarm_video_pause);
        } else {
            //更新播放信息，同时开始播放
            if (adapter != null) {
                adapter.updateHeader(currentRecord);
                adapter.updateData();
            }
            if (iv_img != null) {
                iv_img.setVisibility(View.INVISIBLE);
            }
            if (iv_video != null) {
                iv_video.setVisibility(View.GONE);
            }
            if (pause_iv != null) {
                pause_iv.setImageResource(R.mipmap.alarm_video_pause);
            }
            showLoading();
            getPlayUrl((String) deviceNameView.getTag(), currentRecord.name, true);
            showProgressView();
            // prevRecord must be set after getPlayUrl has been requested with currentRecord, so a
            // later playLoading sees the same record and resumes instead of refetching.
            prevRecord = currentRecord;
            startPlay(1);
        }
    }

    /**
     * 把云端事件列表和IoT云事件列表转换到allMsglist，返回转换后的数量
     */
    private int replaceCloudToAlarmRecordList() {
        LogUtils.d("KeyboardFrag", "replaceCloudToAlarmRecordList");
        // The list is rebuilt from scratch each time: cloud events come first, then IoT events.
        // The return value is the combined count.
        allMsglist.clear();
        // Both sources empty leaves allMsglist cleared and returns 0.
        if (cloudLists.size() == 0 && iotCloudList.size() <= 0) {
            return 0;
        }
        for (int i = 0; i < cloudLists.size(); i++) {
            AlarmRecord alarmRecord = transCloudEventListToAlarmRecord(cloudLists.get(i));
            allMsglist.add(alarmRecord);
        }
        initTCloudList();
        return allMsglist.size();
    }

    /**
     * 切换到报警所对应的设备和日期
     */
    private void resetAlarmDevice() {
        if (!TextUtils.isEmpty(alarmId)) {
            // alarmId is placed in the device tag. alarmTime is in seconds, so it is scaled to
            // milliseconds to pick the date. Both fields are then cleared so the switch happens
            // only once.
            deviceNameView.setTag(alarmId);
            LogUtils.d("KeyboardFrag", "alarmTime:" + alarmTime + "," + System.currentTimeMillis());
            timeView.setTag(DateUtils.getDateByCurrentTime(alarmTime * 1000L));
            alarmId = "";
            alarmTime = 0L;
        }
    }

    /**
     * 停止下载动画，并根据是否已下载设置按钮状态
     */
    private void resetDownloadView(ImageView downloadView, boolean isDownloaded) {
        if (downloadView == null) {
            return;
        }
        // The download animation is stopped before its drawable is replaced. A downloaded item is
        // disabled so it cannot be downloaded again.
        if (downloadView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) downloadView.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
        if (isDownloaded) {
            downloadView.setImageResource(2131231535);
            downloadView.setEnabled(false);
        } else {
            downloadView.setImageResource(2131233323);
            downloadView.setEnabled(true);
        }
    }

    private void resetItemName(String deviceId) {
        if (deviceId != null) {
            String deviceName = Utils.getDeviceName(deviceId);
            TextView textView = deviceNameView.findViewById(R.id.text_item_content);
            textView.setText(deviceName);
        }
    }

    private void resetLocalTipRl() {
        // The tip is placed 69 dp above bottomLocationY, converted to pixels for the screen
        // density.
        int topMargin = bottomLocationY - DensityUtil.dip2px(mContext, 69.0f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) local_tip_rl.getLayoutParams();
        layoutParams.topMargin = topMargin;
        local_tip_rl.setLayoutParams(layoutParams);
    }
}
