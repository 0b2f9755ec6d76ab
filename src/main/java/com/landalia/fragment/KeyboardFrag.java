/*
 * Shows alarm events for one selected device as a list with a preview pane above it. The events
 * come either from locally stored records or from cloud services: ordinary devices use the HTTP
 * cloud-event API, and IoT devices go through KeyboardPresenter, which answers through this
 * class's IotEventView callbacks. The selected device, event type and date are kept as tags on
 * deviceNameView, msgTypeView and timeView, and every reload reads them. All loads end in
 * filterListData, which rebuilds allMsglist from the active source and narrows it by the three
 * tags into needDisplayList, the adapter's own list. It then previews the first record through
 * showMiddleImage, which drives playLoading, getPlayUrl and initPLVideoView for video events.
 * onAttach must run before onCreateView because initComponent and the loaders use mContext and
 * activity, and the receiver registered by initData is released by onViewHide or onDestroyView.
 */
package com.landalia.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.landalia.activity.MainActivity;
import com.landalia.adapter.AlarmRecordAdapter;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.fragment.base.BaseHomePageFragment;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.iotvideo.bean.http.IotEventInfo;
import com.landalia.iotvideo.presenter.KeyboardPresenter;
import com.landalia.listener.DrawTextImageTask;
import com.landalia.utils.DateUtils;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.Utils;
import com.landalia.widget.AnimCheckBox;
import com.landalia.widget.DropDownPopupWindow;
import com.landalia.widget.GuideRelayout;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.RefreshLoadView;
import com.landalia.widget.ScreenshotView;
import com.landalia.widget.SmartDefenceVideoItemFunc;
import com.cydara.entity.CloudEventListResult;
import com.cydara.entity.SmartDefencePlayableResult;
import com.pili.pldroid.player.widget.PLVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.fenrevo.iotvideo.utils.LogUtils;
import app.netconfig.ActionTrackUtil;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.DropDownItemBean;
import com.landalia.global.NpcCommon;
import com.landalia.utils.NavigationUtils;
import com.landalia.utils.SaveImageToLocalUtils;
import com.landalia.utils.T;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import sdk.device.core.DeviceCommander;
import com.cydara.http.HttpMethods;
import sdk.device.base.util.StatusBarHelper;
import lib.base.download.DownloadTask;
import lib.base.download.callback.DownloadListener;
import java.util.Locale;
import androidx.annotation.StringRes;
import com.landalia.data.DataManager;
import com.landalia.iotvideo.bean.http.CloudPlaybackAddress;
import com.landalia.iotvideo.http.VasHttpSend;
import com.landalia.iotvideo.ui.setting.IotVideoControlActivity;
import com.landalia.iotvideo.util.utils.alert.IotAlarmUtils;
import com.cydara.entity.VasBaseResult;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import android.Manifest;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.utils.DensityUtil;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnImageCapturedListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import java.util.Calendar;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import com.hdl.calendardialog.CalendarView;
import com.landalia.data.DefenceArea;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.landalia.utils.AlphaAnimationUtil;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.LanguageUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.widget.ConfirmOptionsDialog;
import com.qq.e.R;
import java.util.Arrays;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import com.landalia.global.MyApp;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.utils.ApUtils;
import com.landalia.utils.ShareUtils;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.GuardPlanDialog;
import com.landalia.activity.MainControlActivity;
import com.landalia.global.WebApiConstants;
import com.landalia.utils.LanguageTypeUtil;
import com.landalia.utils.ParseCloudEventUtils;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.CommonDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.UploadImageCloudDialog;
import com.cydara.entity.ExpiringServiceDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import android.content.DialogInterface;
import com.landalia.entity.LocalRec;
import com.landalia.utils.LocalRecUtils;
import com.landalia.widget.ScreenShotDialog;

/**
 * The fragment is both the page and the presenter's view: KeyboardPresenter, created in onCreate
 * with this fragment, reports back through the overridden getEventList, getEventListEmpty,
 * getEventListError, getEventDates, deleteEvent, loadMoreError, getTDeviceAlarmTypes and
 * showExpireCloud, while filter-bar, delete-bar and banner clicks arrive through onClick.
 */
@SensorsDataFragmentTitle(title = "智能守护")
public class KeyboardFrag extends BaseHomePageFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        KeyboardPresenter.IotEventView {
    /**
     * Request ids handed to PermissionUtils.getPermissionCombined and matched in
     * permissionCombinedResult: 1 comes from a captured video frame, 2 from the share button of a
     * cloud picture, 0 from the download button.
     */
    public static final int CAPTURE_IMAGE_REQUEST = 1;
    public static final int DEFAULT_START_PAGE = 0;
    public static final int DOWNLOAD_IMAGE_REQUEST = 2;
    /**
     * Download states are written by the DownloadListener in downloadVideo and polled by
     * downloadRunnable; DOWNLOAD_VIDEO_START shares the value 0 with DOWNLOAD_VIDEO_REQUEST, but
     * the two sets are compared in different places.
     */
    public static final int DOWNLOAD_VIDEO_DOWNLOADING = 1;
    public static final int DOWNLOAD_VIDEO_FAILED = 2;
    public static final int DOWNLOAD_VIDEO_REQUEST = 0;
    public static final int DOWNLOAD_VIDEO_START = 0;
    public static final int DOWNLOAD_VIDEO_SUCCESS = 3;
    public static final int LOAD_DEVICE_CONTS_MAX = 200;
    /**
     * Equals the default pageNumbers, the number of local records read per page.
     */
    public static final int LOAD_MSG_COUNT = 400;
    public static final String LOCAL_IMAGE_TIP = "local_image_tip";
    /**
     * 7 days × 24 h × 3600 s × 1000 ms = 604800000; isNeedMarked spells out the same seven-day
     * span inline.
     */
    public static final long ONE_WEEK = 604800000L;
    public static final String TAG = "KeyboardFrag";
    /**
     * -1 is the value msgTypeView carries for "all types", as set by initSelectView,
     * onDateSelected and selectDevice.
     */
    public static final int TAG_MSG_ALL = -1;
    /**
     * These values match the type argument of showMiddleImage: 0 previews without playing, 1
     * plays, 2 follows a playback failure and shows the picture only, 3 follows an image load
     * error and shows the placeholder.
     */
    public static final int TYPE_CLICK_TO_PLAY = 1;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_IMAGE_ERROR_RESET = 3;
    public static final int TYPE_PLAY_ERROR_SHOW_IMAGE = 2;
    /**
     * Tag put on the guide overlay so that showImageGuide can find one already in the content view
     * and not add a second.
     */
    public static final String VIEWTAG = "image_guide";
    public MainActivity activity;
    public AlarmRecordAdapter adapter;
    /**
     * Pending jump target set by showCardDevice and consumed once by resetAlarmDevice; alarmTime
     * is in seconds, since resetAlarmDevice multiplies it by 1000 before turning it into a date.
     */
    public String alarmId;
    public long alarmTime;
    public AnimationDrawable animationDrawable;
    public AudioManager audioManager;
    public ImageView back_iv;
    public FrameLayout back_rl;
    /**
     * Y position supplied through setBottomLocation; resetLocalTipRl places the tip banner 69 dp
     * above it.
     */
    public int bottomLocationY;
    public ImageView clear;
    public ImageView cloud_tip_iv;
    /**
     * Record shown in the preview pane; filterListData sets it to the first displayed record, and
     * list taps and previous/next navigation replace it.
     */
    public AlarmRecord currentRecord;
    public int currentVolume;
    public DropDownPopupWindow dateWindow;
    public ImageView delete_iv;// 删除
    public TextView delete_tv;
    public LinearLayout deviceNameView;
    /**
     * Written from the DownloadListener callbacks and read by downloadRunnable, which turns it
     * into icon changes.
     */
    public int downLoadVideoStatus;
    public ImageView downloadIv;
    public TextView end_tv;
    public MobileFlowTipView flowTipView;
    /**
     * Copied from the download animation when a download starts, so that downloadRunnable can wait
     * for its last frame; frameDuration is the length of frame 0 and also the first poll delay.
     */
    public int frameDuration;
    public GuideRelayout guide;
    public ViewGroup guideParent;
    /**
     * Frame from the player's capture callback, kept until storage permission is granted, then
     * decoded and saved as a screenshot.
     */
    public byte[] imageCaptureBytes;
    public LinearLayout image_ll;
    public AnimCheckBox images_ib;
    public ImageView img_select_all;
    /**
     * Base URLs that cloud picture suffixes are appended to: imgurlPrefix comes from the HTTP
     * cloud event list and iotImgPrefix from the IoT event info. They must be set before records
     * are built, because the concat calls need a non-null receiver.
     */
    public String imgurlPrefix;
    public String iotImgPrefix;
    /**
     * True while the list is in multi-select delete mode; it makes the clear button cancel the
     * selection and keeps pull-to-refresh from reloading.
     */
    public boolean isCancle;
    /**
     * Becomes true once getEventDates has run; until then checkDeviceSupportCloudEvent loads the
     * IoT event list for any date, and afterwards only for dates found in iotEventDates.
     */
    public boolean isHaveLoadDate;
    /**
     * True between showLoading and hideLoading; the completion listener checks it before showing
     * the buy-cloud banner.
     */
    public boolean isShowLoading;
    /**
     * Set in onPause when the current record is a video, so that onResume reloads the thumbnail
     * over the video area.
     */
    public boolean isVisiablePause;
    public ImageView iv_img;
    public ImageView iv_iot_set;
    public ImageView iv_video;
    public LinearLayout l_no_alarm_record;
    public RelativeLayout layout_title;
    public ListView list_record;
    public RelativeLayout llBuyCloud;
    public LinearLayout ll_bottom;
    public LinearLayout ll_delete;
    public LinearLayout ll_filte_area;
    public LinearLayout ll_select_all;
    public NormalDialog loadDialog;
    public TextView loading_tv;
    public RelativeLayout local_tip_rl;
    public Context mContext;
    public PtrClassicDefaultHeader mPtrClassicHeader;
    public PtrFrameLayout mPtrFrame;
    public int maxVolume;
    public LinearLayout msgTypeView;
    public ImageView nextIv;
    public TextView no_image_tv;
    public int numberOfFrames;
    public ImageView pause_iv;
    public PLVideoView plVideoView;
    /**
     * Playback address of currentRecord, set by getPlayUrl; downloadVideo downloads from the same
     * address, which is why showMiddleImage prefetches it even when nothing plays.
     */
    public String playUrlPath;
    public ImageView play_iv;
    public TextView playingTv;
    public KeyboardPresenter presenter;
    /**
     * Record whose address playLoading last requested; when it equals currentRecord and the player
     * is paused, playLoading resumes instead of fetching again.
     */
    public AlarmRecord prevRecord;
    public ImageView previousIv;
    public FrameLayout progress_ll;
    public RefreshLoadView refreshLoadView;
    /**
     * Set by the download's onStart so that downloadRunnable installs and starts the downloading
     * animation once.
     */
    public boolean reset;
    public RelativeLayout rlCheckBoxBg;
    public ImageView scaleIv;
    /**
     * Holds Configuration orientation values but is also compared with
     * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; both portrait constants are 1, so those
     * comparisons agree.
     */
    public int screenOrientation;
    public ScreenshotView screenshot_view;
    public SeekBar seekBar;
    public View select_tab;
    public ImageView shot_iv;
    public boolean showCardDevice;
    public RelativeLayout showll;
    public boolean supportVasFlag;// 该设备是否支持增值
    public View tab_line;
    public LinearLayout timeView;
    public TextView title;
    public RelativeLayout top_rl;
    public TextView tx_select_all;
    /**
     * In seconds; an IoT event offers video only if it started after this time (see
     * initTCloudList).
     */
    public long validVideoStartTime;
    public SmartDefenceVideoItemFunc videoItemFunc;
    public LinearLayout video_ll;
    public View view;
    /**
     * True while the page is hidden or paused; showBuildingDialog and showImageTipDialog return
     * early on it.
     */
    public boolean viewInvisiable;
    /**
     * The showMiddleImage type that was active when download was tapped; 2 means the picture-only
     * view, so a video record shown that way is saved as a picture instead.
     */
    public int viewType;
    public ImageView voice_iv;
    public boolean isRegFilter = false;
    /**
     * Unfiltered records of the active source; filterListData rebuilds it on every call, so
     * changes made to it do not survive a reload.
     */
    public List<AlarmRecord> allMsglist = new ArrayList<>();
    /**
     * The same list instance that initComponent hands to AlarmRecordAdapter; it is cleared and
     * refilled, never replaced, so the adapter keeps seeing it. playNext and playPrevious walk it
     * too.
     */
    public List<AlarmRecord> needDisplayList = new ArrayList<>();
    /**
     * 所有云图片记录
     */
    public List<CloudEventListResult.ListBean> cloudLists = new ArrayList<>();
    /**
     * IoT 警报列表
     */
    public List<IotEventInfo.Info.AlarmInfo> iotCloudList = new ArrayList<>();
    public int visibleLastIndex = 0;// 最后的可视项索引
    public boolean selectAll = false;// 是否已经全选
    public boolean cloudTipClose = false;//是否关闭了过期提示
    public boolean isCloseVoice = false;//是否关闭声音
    public View buttomView = null;
    public TextView bottom_tv = null;
    public LinearLayout footer_ll = null;
    public boolean hasVideoData = false;
    /**
     * Seek target in ms, remembered when the bar is dragged while nothing plays; -1 means none,
     * and startPlay(0) applies and clears it.
     */
    public int currentProgress = -1;
    /**
     * Comes from the IoT event info; false means the server has more pages, which keeps the
     * load-more footer visible.
     */
    public boolean isPageEnd = true;
    /**
     * Lets the mobile-network toast show once per onViewShow, which resets it.
     */
    public boolean isTipWifi = false;
    public List<Integer> alarmTypes = new ArrayList<>();
    /**
     * pages × pageNumbers is the offset of the local records query; with pages at 0 the first 400
     * records are read, i.e. the range [0, 400].
     */
    public int pages = 0;
    public int pageNumbers = 400;
    /**
     * Handles the app broadcasts registered in regFilter: record refreshes, message refreshes and
     * the cloud activation popup; the upload-image action is registered but left without handling.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("com.quareza.UPLOAD_IMAGE_CLOUD")) { // 上传图片不处理

                if (intent.getAction().equals("com.quareza.REFRESH_ALARM_RECORD")) { // 刷新记录
                    String contactId = intent.getStringExtra("com.quareza.REFRESH_ALARM_RECORD");
                    String currentId = (String) deviceNameView.getTag();
                    // A refresh for another device, or one without an id, reloads whatever is
                    // shown; a refresh for the shown device reloads IoT data only when today is
                    // the selected date.
                    if (TextUtils.isEmpty(contactId) || !contactId.equals(currentId)) {
                        freshListData();
                    } else {

                        if (Utils.isIoTDevice(contactId)) {
                            String oldTime = (String) timeView.getTag();
                            // Only when the date tag equals today's date string is the IoT list
                            // fetched again, with the current type tag.
                            String currentTime = DateUtils.getDateByCurrentTime(System.currentTimeMillis());
                            if (currentTime.equals(oldTime))
                                presenter.getIotEventList(contactId, currentTime, (Integer) msgTypeView.getTag(), null);
                        } else
                            freshListData();
                    }
                } else if (intent.getAction().equals("com.quareza.REFRESH_ALARM_MESSAGE")) {// 刷新消息列表

                    // In the cloud tab the list comes from the server, so this local-message
                    // refresh is ignored there.
                    if (!images_ib.cloudSelected()) {
                        filterListData();
                    }

                } else if (intent.getAction().equals("com.quareza.SHOW_CLOUD_STORAGE_ACTIVATION_POPUP")) {
                    Contact contact = (Contact) intent.getSerializableExtra("contact");
                    if (contact != null) {
                        try {
                            // The activation popup appears one second after the broadcast arrives,
                            // on the thread that delivers the broadcast.
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (activity != null) {
                            activity.showVasActivationPopup(contact);
                        }
                    }
                }
            }
        }
    };
    /**
     * Distinct day strings of the current device's records, filled by setCalendarTagLists and
     * sorted in descending order by getCalendarTagLists to mark the local calendar.
     */
    public List<String> list = new ArrayList<>();
    /**
     * Date shown as selected when the calendar opens; onDateSelected updates it.
     */
    public String currentSelectedDate = DateUtils.getTodayDate();
    /**
     * Polls the download state while a video download runs; the permission handler starts it after
     * one frameDuration, and it re-posts itself until success or failure removes it.
     */
    public Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            if (downloadIv == null) {
                return;
            }
            // 等待当前动画播放到最后一帧再切换下载状态图标
            if (animationDrawable.getFrame(numberOfFrames - 1) != animationDrawable.getCurrent() && resetAnimation) {
                handler.postDelayed(downloadRunnable, frameDuration);
                return;
            }
            resetAnimation = false;
            switch (downLoadVideoStatus) {
                // Nothing to show yet; poll again in 10 ms.
                case DOWNLOAD_VIDEO_START:
                    if (handler != null) {
                        handler.postDelayed(downloadRunnable, 10L);
                    }
                    break;
                case DOWNLOAD_VIDEO_DOWNLOADING:
                    // reset comes from onStart, so the downloading animation is installed once per
                    // download and not on every 10 ms poll.
                    if (reset) {
                        downloadIv.setImageResource(R.drawable.anim_video_download);
                        ((AnimationDrawable) downloadIv.getDrawable()).start();
                        reset = false;
                    }
                    if (handler != null) {
                        handler.postDelayed(downloadRunnable, 10L);
                    }
                    break;
                // The end states restore the button and stop polling; success disables the button,
                // failure re-enables it and toasts.
                case DOWNLOAD_VIDEO_FAILED:
                    resetDownloadView(downloadIv, false);
                    Toast.makeText(mContext, getResources().getString(R.string.download_start_failed), Toast.LENGTH_LONG).show();
                    if (handler != null) {
                        handler.removeCallbacks(downloadRunnable);
                    }
                    break;
                case DOWNLOAD_VIDEO_SUCCESS:
                    resetDownloadView(downloadIv, true);
                    if (handler != null) {
                        handler.removeCallbacks(downloadRunnable);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Created with the looper of the constructing thread. It carries the playback ticker, the
     * control auto-hide, the download poll and the 500 ms play retry, and onViewHide and
     * onDestroyView clear all of them.
     */
    public Handler handler = new Handler();
    // 播放中每秒刷新一次时间和进度条
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (plVideoView != null && plVideoView.isPlaying()) {
                if (playingTv != null && end_tv != null) {
                    playingTv.setText(generateTime(plVideoView.getCurrentPosition()));
                    end_tv.setText(generateTime(plVideoView.getDuration()));
                }
                if (videoItemFunc != null) {
                    videoItemFunc.setSeekbarProgress((int) plVideoView.getCurrentPosition());
                    LogUtils.d("KeyboardFrag",
                            "setProgress：" + plVideoView.getCurrentPosition() + "," + videoItemFunc.getProgress());
                }
            }
            handler.postDelayed(runnable, 1000L);
        }
    };
    /**
     * Posted 5 s after showProgressView shows the controls, to hide them again.
     */
    public Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (progress_ll != null && video_ll != null) {
                progress_ll.setVisibility(View.GONE);
                video_ll.setVisibility(View.GONE);
                back_rl.setVisibility(View.GONE);
            }
        }
    };
    /**
     * While playing, releasing the bar stops the ticker and seeks; the player's seek-complete
     * listener posts the ticker again, so the bar is not pulled back before the seek lands.
     */
    public SmartDefenceVideoItemFunc.OnVideoItemChangedListener onSeekBarChangeListener = new SmartDefenceVideoItemFunc.OnVideoItemChangedListener() {
        @Override
        public void onSeekbarStartTrackingTouch() {
            LogUtils.d("KeyboardFrag", "onStartTrackingTouch:" + videoItemFunc.getProgress());
            videoItemFunc.setThumb(getResources().getDrawable(R.drawable.seekbar_pressed));
        }

        @Override
        public void onSeekbarStopTrackingTouch() {
            videoItemFunc.setThumb(getResources().getDrawable(R.drawable.on_seekbar_stop_tracking_touch));
            ActionTrackUtil.trackEvent(mContext, "drag_bar_cloud_list", "DRAG_BAR_CLOUD_LIST");
            if (playingTv != null) {
                playingTv.setText(generateTime(videoItemFunc.getProgress()));
            }
            if (plVideoView != null && plVideoView.isPlaying()) {
                handler.removeCallbacks(runnable);
                // Progress rounded down to whole seconds for the log only, e.g. 12345 ms gives
                // 12000.
                long seekSecondsMs = videoItemFunc.getProgress() / 1000 * 1000L;
                plVideoView.seekTo(videoItemFunc.getProgress());
                LogUtils.d("KeyboardFrag",
                        "plVideoView seekTo:" + videoItemFunc.getProgress() + ","
                        + plVideoView.getDuration() + "," + seekSecondsMs);
            } else {
                // 未播放时记住拖动位置
                currentProgress = videoItemFunc.getProgress();
            }
        }

        @Override
        public void onSeekbarProgressChanged() {}
    };
    /**
     * Playable-date results per non-IoT device; getPlayableDates fills an entry once, and
     * getCloudPlayableDays reads it to mark the cloud calendar.
     */
    public Map<String, List<SmartDefencePlayableResult>> listMap = new HashMap<>();
    /**
     * True from the start of a download until downloadRunnable sees the start animation reach its
     * last frame.
     */
    public boolean resetAnimation = false;
    /**
     * Single handler for every storage permission request of this fragment; requestId tells which
     * action asked.
     */
    public PermissionUtils.OnPermissionCombinedResult permissionCombinedResult = new PermissionUtils.OnPermissionCombinedResult() {
        @Override
        public void onResult(int requestId, PermissionUtils.PermissionResultType type) {
            LogUtils.d("KeyboardFrag", "permissionCombinedResult requestId:" + requestId + "," + type);
            switch (type) {
                case ACCEPT:
                    if (requestId == CAPTURE_IMAGE_REQUEST) {
                        // Saving and showing the frame is posted with runOnUiThread, so the view
                        // and toast calls run on the main thread whatever thread reports the
                        // result.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.d("KeyboardFrag", "截图成功");
                                String contactId = (String) deviceNameView.getTag();
                                Contact contact = FList.getInstance().isContact(contactId);
                                // Decodes the frame kept by onImageCaptured and writes it to the
                                // current device's screenshot path; a failed save toasts and stops
                                // before the gallery step.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(imageCaptureBytes, 0,
                                        imageCaptureBytes.length);
                                String currentScreenShotFile = Utils.getScreenShotPath(contact, 0);
                                try {
                                    Utils.saveBitmapToSDcard(bitmap, currentScreenShotFile);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, R.string.download_save_failed, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // DrawTextImageTask processes the file first; only its completion
                                // message adds the file to the gallery and shows the thumbnail
                                // overlay.
                                new DrawTextImageTask(new Handler(new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(@NonNull Message message) {
                                        // 1.7777778 is 16/9, the aspect ratio passed to the
                                        // screenshot overlay; screenOrientation goes into its
                                        // percent parameter.
                                        LogUtils.d("KeyboardFrag", "视频截图 ratio:" + 1.7777778F);
                                        showScreenShotImageView(currentScreenShotFile, screenOrientation, 1.7777778F);
                                        Utils.saveImgToGallery(currentScreenShotFile);
                                        Toast.makeText(mContext,
                                                getResources().getString(R.string.screenshot_saved_to).concat(AppConfig.Relese.SCREENSHORT),
                                                Toast.LENGTH_LONG).show();
                                        return false;
                                    }
                                }), null, mContext).execute(new String[]{currentScreenShotFile});
                            }
                        });
                    } else if (requestId == DOWNLOAD_IMAGE_REQUEST) {
                        // Share of a cloud picture: the picture is downloaded with the result
                        // reported.
                        downLoadImage(true);
                    } else if (requestId == DOWNLOAD_VIDEO_REQUEST) {
                        // Download button: a video record not shown as picture only starts a video
                        // download; otherwise a cloud picture is downloaded quietly and a local
                        // picture is copied.
                        if (currentRecord.isLoad && viewType != 2) {
                            // An AnimationDrawable already on the button means a download is
                            // running, so the tap is ignored.
                            if (downloadIv != null && !(downloadIv.getDrawable() instanceof AnimationDrawable)) {
                                downloadIv.setImageResource(R.drawable.anim_video_downloading);
                                animationDrawable = (AnimationDrawable) downloadIv.getDrawable();
                                animationDrawable.start();
                                // Frame count and first-frame duration let downloadRunnable wait
                                // for the animation's last frame before switching icons.
                                numberOfFrames = animationDrawable.getNumberOfFrames();
                                frameDuration = animationDrawable.getDuration(0);
                                resetAnimation = true;
                                if (handler != null) {
                                    handler.postDelayed(downloadRunnable, frameDuration);
                                }
                                ActionTrackUtil.trackEvent(mContext, "download_video_cloud_list",
                                        "DOWNLOAD_VIDEO_CLOUD_LIST");
                                String contactId = (String) deviceNameView.getTag();
                                try {
                                    downloadVideo(downloadIv, FList.getInstance().isContact(contactId));
                                } catch (NoSuchFieldException e) {
                                    e.printStackTrace();
                                    // The failure is only recorded here; the next downloadRunnable
                                    // poll restores the button and toasts.
                                    downLoadVideoStatus = DOWNLOAD_VIDEO_FAILED;
                                }
                            }
                        } else if (images_ib.cloudSelected()) {
                            ActionTrackUtil.trackEvent(mContext, "download_picture_cloud_list",
                                    "DOWNLOAD_PICTURE_CLOUD_LIST");
                            downLoadImage(false);
                        } else {
                            // 本地报警图片复制到截图目录并加入相册
                            Date date = new Date();
                            // File name is the device and the local time to the second, the form the album reads
                            // (LocalRecUtils.getInfo: device, then the date).
                            String newPath = AppConfig.Relese.SCREENSHORT + File.separator + currentRecord.deviceId + "_"
                                    + new SimpleDateFormat("yyyy-MM-dd HH_mm_ss").format(date) + ".jpg";
                            File file = new File(newPath);
                            // Only a result of 1 counts as success in the callback below; any
                            // other value toasts failure.
                            int result = Utils.copyfile(new File(currentRecord.alarmPictruePath), file, false, false);
                            new DrawTextImageTask(new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(@NonNull Message message) {
                                    if (result == 1) {
                                        if (Utils.saveImgToGallery(newPath)) {
                                            Toast.makeText(mContext,
                                                    mContext.getResources().getString(R.string.screenshot_saved)
                                                    + AppConfig.Relese.SCREENSHORT, Toast.LENGTH_LONG).show();
                                            // The media scanner broadcast asks the system to index
                                            // the new file.
                                            mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                                    Uri.parse(file.getAbsolutePath())));
                                        } else {
                                            Toast.makeText(mContext,
                                                    mContext.getResources().getString(R.string.download_failed_tip), Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    } else {
                                        Toast.makeText(mContext,
                                                mContext.getResources().getString(R.string.download_failed_tip), Toast.LENGTH_LONG).show();
                                    }
                                    return false;
                                }
                            }), null, mContext).execute(new String[]{newPath});
                        }
                    } else {
                        LogUtils.w("KeyboardFrag", "requestId not exists");
                    }
                    break;
                // A one-time denial shows a short hint and a permanent one a dialog; both use the
                // read-storage hint text although write access was requested too.
                case REFUSE_ONCE:
                    {
                        String hintStr = PermissionUtils.getHintStr(mContext, true,
                                "android.permission.READ_EXTERNAL_STORAGE");
                        if (!TextUtils.isEmpty(hintStr)) {
                            com.landalia.utils.T.show(mContext, hintStr, 2000);
                        }
                        break;
                    }
                case REFUSE_FOREVER:
                    {
                        String hintStr = PermissionUtils.getHintStr(mContext, false,
                                "android.permission.READ_EXTERNAL_STORAGE");
                        if (!TextUtils.isEmpty(hintStr)) {
                            PermissionUtils.showHintDialog(mContext, hintStr);
                        }
                        break;
                    }
                default:
                    break;
            }
        }
    };
    /**
     * IoT event days as date strings, filled by getEventDates; they decide whether a date is
     * loaded and which calendar days are marked for IoT devices.
     */
    public List<String> iotEventDates = new ArrayList<>();


	/**
	 * Adds the dropdown item for the given alarm type index, selected when no type is chosen or the type matches
	 */
	private void addItem(int typeIndex, Object selectedType, int count, List<DropDownItemBean> items) {
		DropDownItemBean bean = new DropDownItemBean();
		bean.setTDevice(true);
		boolean selected;
		// Index-to-type mapping: 0→2, 1→63, 2→100, 3→101, 16→45, 17→54, 18→102, 19→3; any other
		// index adds nothing. A null selectedType marks every added item selected.
		switch (typeIndex) {
			case 0:
				// Example: selectedType 63 with index 0 gives an unselected motion item of type 2.
				selected = selectedType == null || (Integer) selectedType == 2;
				bean.setItemName(getItemName(getString(R.string.event_type_motion), count));
				bean.setSelected(selected);
				bean.setType(2);
				items.add(bean);
				break;
			case 1:
				selected = selectedType == null || (Integer) selectedType == 63;
				bean.setItemName(getItemName(getString(R.string.event_type_body), count));
				bean.setSelected(selected);
				bean.setType(63);
				items.add(bean);
				break;
			case 2:
				selected = selectedType == null || (Integer) selectedType == 100;
				bean.setItemName(getItemName(getString(R.string.event_type_100), count));
				bean.setSelected(selected);
				bean.setType(100);
				items.add(bean);
				break;
			case 3:
				selected = selectedType == null || (Integer) selectedType == 101;
				bean.setItemName(getItemName(getString(R.string.event_type_101), count));
				bean.setSelected(selected);
				bean.setType(101);
				items.add(bean);
				break;
			case 16:
				selected = selectedType == null || (Integer) selectedType == 45;
				bean.setItemName(getItemName(getString(R.string.event_type_45), count));
				bean.setSelected(selected);
				bean.setType(45);
				items.add(bean);
				break;
			case 17:
				selected = selectedType == null || (Integer) selectedType == 54;
				bean.setItemName(getItemName(getString(R.string.event_type_doorbell), count));
				bean.setSelected(selected);
				bean.setType(54);
				items.add(bean);
				break;
			case 18:
				selected = selectedType == null || (Integer) selectedType == 102;
				bean.setItemName(getItemName(getString(R.string.event_type_102), count));
				bean.setSelected(selected);
				bean.setType(102);
				items.add(bean);
				break;
			case 19:
				selected = selectedType == null || (Integer) selectedType == 3;
				bean.setItemName(getItemName(getString(R.string.alarm_type_emergency), count));
				bean.setSelected(selected);
				bean.setType(3);
				items.add(bean);
				break;
			default:
				break;
		}
	}

	private void addNoVideoView() {
		// Replaces the preview with a grey "no video" text filling showll; it copies showll's
		// current size, so before layout both are 0. The parameters are RelativeLayout ones
		// because showll is a RelativeLayout.
		showll.removeAllViews();
		TextView view = new TextView(mContext);
		view.setGravity(Gravity.CENTER);
		view.setText(getResources().getString(R.string.no_video_5ae));
		view.setTextColor(Color.parseColor("#333333"));
		view.setTextSize(14.0F);
		view.setBackgroundColor(Color.parseColor("#EEEEEE"));
		showll.addView(view);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = showll.getWidth();
		layoutParams.height = showll.getHeight();
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Replaces the item of the same alarm type if present, otherwise appends it
	 */
	private void addTAlarmTypeItem(int type, List<DropDownItemBean> items, DropDownItemBean bean) {
		// initItem calls this once per event, so a later count for the same type replaces the
		// earlier item in place and keeps its position in the menu.
		if (isHaveAlarmType(type, items)) {
			items.set(getAlarmTypePos(type, items), bean);
		} else {
			items.add(bean);
		}
	}

	private void bgAlpha(float f) {
		// Sets the window alpha and turns on dim-behind; e.g. 1.0 means fully opaque.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = f;
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getActivity().getWindow().setAttributes(lp);
	}


	private void cancelSelect() {
		// Leaves multi-select mode and restores the normal page: tab bar, preview pane, the
		// settings icon for IoT devices, and the adapter header for currentRecord.
		if (adapter != null) {
			adapter.showChooseView(false);
			adapter.showSelectAll(false);
		}
		String devicesId = (String) deviceNameView.getTag();
		if (!TextUtils.isEmpty(devicesId) && Utils.isIoTDevice(devicesId)) {
			iv_iot_set.setVisibility(View.VISIBLE);
		}
		clear.setImageResource(R.drawable.titlebar_back);
		clear.setVisibility(View.INVISIBLE);
		select_tab.setVisibility(View.VISIBLE);
		showll.setVisibility(View.VISIBLE);
		// The host tab bar is only brought back in portrait; in landscape changeUIByOrientation
		// keeps it hidden.
		if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			mContext.sendBroadcast(new Intent("com.quareza.SHOW_TAB_COMPONENT"));
		}
		isCancle = false;
		ll_bottom.setVisibility(View.GONE);
		selectAll = false;
		img_select_all.setImageResource(R.drawable.alarmbox_ico_select_n);
		if (play_iv != null && currentRecord != null) {
			play_iv.setVisibility(View.GONE);
		}
		if (adapter != null) {
			adapter.updateHeader(currentRecord);
			adapter.updateData();
		}
	}



	/**
	 * 取消全选并退出选择状态
	 */
	private void cancelSelectAll() {
		// Unlike cancelSelect, this leaves select_tab, showll and the IoT icon as they are and
		// does not refresh the adapter header.
		clear.setImageResource(R.drawable.titlebar_back);
		clear.setVisibility(View.INVISIBLE);
		if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			mContext.sendBroadcast(new Intent("com.quareza.SHOW_TAB_COMPONENT"));
		}
		isCancle = false;
		ll_bottom.setVisibility(View.GONE);
		if (adapter != null) {
			adapter.showChooseView(false);
		}
		selectAll = false;
		img_select_all.setImageResource(R.drawable.alarmbox_ico_select_n);
		if (adapter != null) {
			adapter.showChooseView(false);
			adapter.showSelectAll(false);
		}
	}

	//Close the sound
	private void closeVoice() {
		ActionTrackUtil.trackEvent(mContext, "off_sound_cloud_list", "OFF_SOUND_CLOUD_LIST");
		LogUtils.d("KeyboardFrag", "关闭声音");
		isCloseVoice = true;
		if (voice_iv != null) {
			voice_iv.setImageResource(R.drawable.single_monitor_ico_silent_h);
		}
		if (plVideoView != null) {
			plVideoView.setVolume(0, 0);
		}
		// Stores true for muted; setDefaultVolume reads this key on every player setup, so the
		// choice carries over to the next record.
		SharedPreferencesManager.getInstance().putSystemSet(mContext, "playback_voice", true);
	}

	public static String generateTime(long time) {
		// Example: 3725000 ms is 3725 s, i.e. 1 h 2 min 5 s, giving "01:02:05"; 65000 ms has no
		// hours and gives "01:05". Locale.US keeps the digits ASCII.
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
				: String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
	}

	private void downloadVideo(ImageView imagePlay, Contact contact) throws NoSuchFieldException {
		// Downloads playUrlPath to the path from Utils.getVideoRecodeName with "mp4" replaced by
		// "ts"; String.replace changes every occurrence, e.g. "a/b.mp4" becomes "a/b.ts". The
		// listener callbacks only write downLoadVideoStatus, which downloadRunnable turns into UI.
		LogUtils.d("KeyboardFrag", "开始下载视频");
		String path_save = AppConfig.Relese.LOCALVIDEO_PATH + File.separator + NpcCommon.mThreeNum + File.separator + contact.contactId;
		String path = Utils.getVideoRecodeName(NpcCommon.mThreeNum, contact);
		String finalFilePath = path.replace("mp4", "ts");
		// The task is named after the current time in whole seconds.
		DownloadTask downloader = new DownloadTask("" + System.currentTimeMillis() / 1000);
		downloader.setFilePath(finalFilePath);
		Log.d("KeyboardFrag", "downLoadUrl = " + playUrlPath);
		downloader.start(playUrlPath, new DownloadListener() {
			@Override
			public void onStart() {
				reset = true;
				downLoadVideoStatus = DOWNLOAD_VIDEO_START;
			}

			@Override
			public void onDownloading(long progress, int speed_KB, int percent) {
				downLoadVideoStatus = DOWNLOAD_VIDEO_DOWNLOADING;

			}

			@Override
			public void onSuccess() {
				downLoadVideoStatus = DOWNLOAD_VIDEO_SUCCESS;
				Log.d("KeyboardFrag", "视频下载完成 存储路径：" + finalFilePath);
				// The toast names the folder path_save, built from the account number and the
				// contact id, not the file itself.
				Toast.makeText(mContext, getResources().getString(R.string.play_record_video_tost_success) + path_save, Toast.LENGTH_LONG).show();
				Utils.saveImgToGallery(finalFilePath);
			}

			@Override
			public void onError(Throwable errorNo) {
				downLoadVideoStatus = DOWNLOAD_VIDEO_FAILED;
			}

			@Override
			public void onProgress(long totalSize) {

			}
		});
	}


	private void deleteCloudEventList(String devicesId, String eventIds, String cloudDate) {
		// A network error toasts and hides the dialog without reloading; any server reply hides
		// the dialog, toasts unless the code is "0", and reloads the list for the same device and
		// date.
		HttpMethods.getInstance().deleteCloudEvent(devicesId, eventIds, new SubscriberListener<HttpResult>() {
			@Override
			public void onError(String msg, Throwable e) {
				T.showShort(mContext, R.string.net_exception_tip);
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
			}

			@Override
			public void onStart() {
				if (loadDialog == null) {
					loadDialog = new NormalDialog(mContext);
				}
				loadDialog.setCanceledOnTouchOutside(false);
				if (!loadDialog.isShowing()) {
					loadDialog.showLoadingDialog2();
				}
			}

			@Override
			public void onNext(HttpResult httpResult) {
				LogUtils.d("KeyboardFrag", "deleteCloudEventList:" + httpResult);
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				String error_code = httpResult.getError_code();
				switch (error_code) {
					case "0":
						break;
					default:
						T.showLong(mContext, R.string.delete_fail);
						break;
				}
				//重新获取列表
				showCloudImages(devicesId, cloudDate, 4);
			}
		});
	}

	private void deleteCloudEvents(List<AlarmRecord> list) {
		// Requires a non-empty list. Every record is treated as belonging to the first one's
		// device, and the day of the first record's alarm time is the day reloaded afterwards.
		String devicesId = list.get(0).deviceId;
		String cloudDate = DateUtils.getDateByCurrentTime(Long.parseLong(list.get(0).alarmTime));
		String alarmIdList = "";
		// Ids are joined with commas, e.g. ids 5, 8 and 9 give "5,8,9"; a single id has no comma.
		if (list.size() <= 1) {
			alarmIdList += (list.get(0).id + "");
		} else {
			for (int i = 0; i < list.size() - 1; i++) {
				this.list.add(list.get(i).id + "");
				alarmIdList += (list.get(i).id + ",");
			}
			alarmIdList += (list.get(list.size() - 1).id + "");
		}
		deleteCloudEventList(devicesId, alarmIdList, cloudDate);
	}

	private void deleteIotEvent(String deviceId, List<String> eventIds) {
		// Shows the blocking loader before asking the presenter; deleteEvent hides it again and
		// reloads when the result is 0.
		if (loadDialog == null) {
			loadDialog = new NormalDialog(mContext);
		}
		loadDialog.setCanceledOnTouchOutside(false);
		if (!loadDialog.isShowing()) {
			loadDialog.showLoadingDialog2();
		}
		presenter.deleteEvent(deviceId, eventIds);
	}

	private boolean deviceIsInList(String deviceId) {
		// Linear scan of the contact list by contactId.
		int size = FList.getInstance().size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (FList.getInstance().get(i).contactId.equals(deviceId)) {
					return true;
				}
			}
		}
		return false;
	}

	private void dismissLoadingDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	private void downLoadImage(boolean showResult) {
		// Needs the current device in the contact list, otherwise nothing happens; the picture of
		// currentRecord is saved to that device's screenshot path, and
		// KeyboardFragImageSaveCallback gets showResult and the target path.
		String devicesId = (String) deviceNameView.getTag();
		Contact contact = FList.getInstance().isContact(devicesId);
		String screenShotPath = Utils.getScreenShotPath(contact, 0);
		if (contact != null) {
			try {
				new SaveImageToLocalUtils().downLoadIv(mContext, currentRecord.alarmPictruePath, screenShotPath,
						new KeyboardFragImageSaveCallback(this, showResult, screenShotPath));
			} catch (Exception e) {
				e.printStackTrace();
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
			}
		}
	}

	private void freshListData() {
		// When records exist but the filter shows nothing, the tags are reset by initSelectView to
		// a valid device, all types and today, and the filter runs once more.
		if (allMsglist.size() > 0) {
			if (!filterListData()) {
				initSelectView();
				filterListData();
			}
		} else {
			filterListData();
		}
	}

	private void changeUIByOrientation() {
		// Portrait restores the title, tabs and list and hides the back bar; landscape hides all
		// of them so the preview fills the screen, and the host tab bar is shown or hidden by
		// broadcast to match.
		initOrientatonView(screenOrientation);
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			NavigationUtils.setNavigationBarVisible(activity, false);
			StatusBarHelper.setFullScreen(activity);
			LogUtils.d("KeyboardFrag", "手机屏幕是竖屏");
			if (layout_title != null) {
				layout_title.setVisibility(View.VISIBLE);
			}
			if (select_tab != null) {
				select_tab.setVisibility(View.VISIBLE);
			}
			showBuyCloudEventTip();
			if (list_record != null) {
				list_record.setVisibility(View.VISIBLE);
			}
			if (scaleIv != null) {
				scaleIv.setImageResource(R.drawable.scale_screen);
			}
			mContext.sendBroadcast(new Intent("com.quareza.SHOW_TAB_COMPONENT"));
			if (back_rl != null) {
				back_rl.setVisibility(View.GONE);
			}

		} else {

			NavigationUtils.setNavigationBarVisible(activity, true);
			LogUtils.d("KeyboardFrag", "手机屏幕是横屏");
			if (layout_title != null) {
				layout_title.setVisibility(View.GONE);
			}
			if (select_tab != null) {
				select_tab.setVisibility(View.GONE);
			}
			if (local_tip_rl != null) {
				local_tip_rl.setVisibility(View.GONE);
			}
			if (list_record != null) {
				list_record.setVisibility(View.GONE);
			}

			if (scaleIv != null) {
				scaleIv.setImageResource(R.drawable.ico_windows);
			}
			mContext.sendBroadcast(new Intent("com.quareza.HIDE_TAB_COMPONENT"));


		}

		// Resizes the preview and moves the video side buttons after the chrome change, since both
		// depend on screenOrientation.
		setShowViewDimen();
		setVideoRightFunc();
	}

	/**
	 * 根据设备类型和云事件状态加载事件列表或显示对应提示
	 */
	private void checkDeviceSupportCloudEvent(Contact contact, String deviceId, String date) {
		if (contact != null) {
			// Cleared first so that IoT events of an earlier device do not mix into this device's
			// list.
			iotCloudList.clear();
			LogUtils.d("KeyboardFrag", "cloudEventStatus:" + contact.getCloudEventStatus() + ",监控状态：" + contact.canMonitor());
			showDeviceTopSelection(deviceId);
			if (Utils.isIoTDevice(contact)) {
				// IoT devices of add type 1 without value-added support get the building dialog;
				// the others load the day's events when the date is marked or the dates are not
				// known yet, and refetch the event dates every time.
				if (!contact.isSupportVas && 1 == contact.getAddType()) {
					showBuildingDialog(0, "");
				} else {
					LogUtils.d("MsgTypeViewTag", "msgTypeView tag:" + msgTypeView.getTag());
					if (isDateMarked(date) || !isHaveLoadDate) {
						showLoadingView();
						alarmTypes.clear();
						presenter.getIotEventList(contact.contactId, date, (Integer) msgTypeView.getTag(), null);
					}
					presenter.getEventDateList(contact.contactId);
				}
			} else if (contact.canMonitor() && contact.getAddType() != 0) {
				if (contact.getCloudEventStatus() == 2) {
					// && binds before ||, so this reads (VAS and add type 1) or add type not 1 or
					// 4G; the case left out, add type 1 without VAS or 4G, gets the building
					// dialog in the else-if below.
					if (contact.isSupportVas && 1 == contact.getAddType() || 1 != contact.getAddType()
							|| contact.isSupport4G()) {
						if (FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null) {
							// Cached upload setting: 0 gives add type 1 the upload dialog and
							// loads the list for other add types, 1 loads, -1 only asks the device
							// for its base settings without loading here.
							int uploadImageCloud = FList.getInstance().isContactWithConfig(contact.getRealContactID())
									.getUploadImageCloud();
							LogUtils.d("KeyboardFrag", "缓存数据不为空，开启图片上云状态：" + uploadImageCloud);
							if (uploadImageCloud == 0) {
								if (contact.getAddType() != 1) {
									getCloudListData(deviceId, date, 2);
								} else {
									showUploadImageCloudDialog(contact, deviceId, date);
								}
								hideRefresh();
							} else if (uploadImageCloud == 1) {
								getCloudListData(deviceId, date, 0);
							} else if (uploadImageCloud == -1) {
								DeviceCommander.getInstance().getBaseSettings(contact.getRealContactID(),
										contact.contactPassword, contact.getDeviceIp());
							}
						} else {
							// With no cached config, the settings are requested and the list is
							// loaded in the same pass.
							DeviceCommander.getInstance().getBaseSettings(contact.getRealContactID(),
									contact.contactPassword, contact.getDeviceIp());
							getCloudListData(deviceId, date, 1);
							LogUtils.d("KeyboardFrag", "没有调用过缓存缓存获取基础设置项接口");
						}
					} else if (1 == contact.getAddType()) {
						showBuildingDialog(0, "");
					}
				} else if (contact.getCloudEventStatus() == 1) {
					// Status 1: add type 1 with VAS is offered a firmware update, without VAS the
					// building dialog gets reason 13 and the device id; other add types see the
					// empty view.
					if (contact.getAddType() == 1) {
						if (contact.isSupportVas) {
							showUpdateFirewareDialog(contact, date);
							hideRefresh();
						} else {
							showBuildingDialog(13, contact.contactId);
						}
					} else {
						showNoImagesView();
					}
				} else if (contact.getCloudEventStatus() == 0) {
					// Statuses 0 and 3 act the same way; the add-contact broadcast goes out at
					// most once per onViewShow, which resets supportVasFlag.
					if (!supportVasFlag) {
						Intent intent = new Intent();
						intent.setAction("com.quareza.ADD_CONTACT_SUCCESS");
						mContext.sendBroadcast(intent);
						supportVasFlag = true;
					}
					hideRefresh();
					if (1 == contact.getAddType()) {
						showBuildingDialog(0, contact.contactId);
					} else {
						showNoImagesView();
					}
				} else if (contact.getCloudEventStatus() == 3) {
					if (!supportVasFlag) {
						Intent intent = new Intent();
						intent.setAction("com.quareza.ADD_CONTACT_SUCCESS");
						mContext.sendBroadcast(intent);
						supportVasFlag = true;
					}
					hideRefresh();
					if (1 == contact.getAddType()) {
						showBuildingDialog(0, contact.contactId);
					} else {
						showNoImagesView();
					}
				}
			} else {
				// Devices that cannot be monitored, or have add type 0, end here.
				hideRefresh();
				if (!contact.isSupportVas && 1 == contact.getAddType()) {
					showBuildingDialog(0, "");
				} else {
					showNoImagesView();
				}
			}
		}
	}

    public static String getAlarmMsgByType(int type) {
        // Unknown codes fall back to the number as text, e.g. 77 gives "77"; 7, 45 and 63 share
        // one label, as do 13 and 54. Strings come from the application object, so this works
        // without a fragment.
        switch (type) {
            case -1:
                return MyApp.app.getString(R.string.alarm_type_all);
            case 1:
                return MyApp.app.getString(R.string.alarm_type_external);
            case 2:
                return MyApp.app.getString(R.string.alarm_type_motion);
            case 3:
                return MyApp.app.getString(R.string.alarm_type_emergency);
            case 5:
                return MyApp.app.getString(R.string.alarm_type_line);
            case 6:
                return MyApp.app.getString(R.string.alarm_type_low_power);
            case 7:
            case 45:
            case 63:
                return MyApp.app.getString(R.string.alarm_type_body);
            case 8:
                return MyApp.app.getString(R.string.alarm_type_defence);
            case 9:
                return MyApp.app.getString(R.string.alarm_type_disarmed);
            case 10:
                return MyApp.app.getString(R.string.alarm_type_battery);
            case 13:
            case 54:
                return MyApp.app.getString(R.string.alarm_type_doorbell);
            case 15:
                return MyApp.app.getString(R.string.alarm_type_record_failed);
            case 40:
                return MyApp.app.getString(R.string.event_type_40);
            case 41:
                return MyApp.app.getString(R.string.event_type_41);
            case 42:
                return MyApp.app.getString(R.string.event_type_42);
            case 43:
                return MyApp.app.getString(R.string.event_type_43);
            case 44:
                return MyApp.app.getString(R.string.event_type_44);
            case 99:
                return MyApp.app.getString(R.string.alarm_type_unknown);
            default:
                return String.valueOf(type);
        }
    }

    private String getItemName(String format, int count) {
        // Example: the label "Motion" with count 3 gives "Motion(3)".
        return new StringBuilder(format).append("(").append(count).append(")").toString();
    }

    private void getPlayableDates(String deviceId) {
        // One request per non-IoT device: a cached entry or an IoT id returns at once, and errors
        // are dropped, so a failed fetch is retried on the next call.
        if (listMap.get(deviceId) != null) {
            return;
        }
        if (Utils.isIoTDevice(deviceId))
            return;
        HttpMethods.getInstance().getSmartDefencePlayableDate(DateUtils.getOffset(), deviceId, new SubscriberListener<VasBaseResult<List<SmartDefencePlayableResult>>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String error_code, Throwable throwable) {
            }

            @Override
            public void onNext(VasBaseResult<List<SmartDefencePlayableResult>> listVasBaseResult) {
                String errorCode = listVasBaseResult.getError_code();
                // Matches the error code through its hash: "0".hashCode() is 48, so only "0" sets
                // c to 0; any other code keeps 65535 and the second switch does nothing.
                char c = 65535;
                switch (errorCode.hashCode()) {
                    case 48:
                        if (errorCode.equals("0")) {
                            c = 0;
                        }
                        break;
                }
                switch (c) {
                    case 0:  //获取成功
                        List<SmartDefencePlayableResult> list = listVasBaseResult.getData();
                        listMap.put(deviceId, list);
                        break;
                }
            }
        });
    }

    private void getPlayUrl(final String deviceId, String alarmInstanceId, final boolean isInit) {
        // Fetches the play address of currentRecord. isInit true starts the player with it, false
        // only stores it in playUrlPath for a later download; non-IoT devices ask by event id, IoT
        // devices by the record's start and end time.
        LogUtils.d("KeyboardFrag", String.format("获取视频播放链接 设备ID：%s,报警ID：%s,startTime:%s,endTime:%s", deviceId,
                alarmInstanceId, currentRecord.startTime, currentRecord.endTime));
        if (!Utils.isIoTDevice(deviceId)) {
            HttpMethods.getInstance().getEventPlayUrl(deviceId, alarmInstanceId,
                    DateUtils.getOffset(),
                    new SubscriberListener<VasBaseResult<String>>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(String s, Throwable throwable) {
                            LogUtils.e("KeyboardFrag", "error_code = " + s + ",throwable:" + throwable.toString());
                            // A prefetch failure stays silent; only a play request returns the
                            // preview to the picture and toasts.
                            if (isInit) {
                                showMiddleImage(2);
                                Toast.makeText(mContext, R.string.download_error, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onNext(VasBaseResult<String> stringVasBaseResult) {
                            if (stringVasBaseResult != null) {
                                String errorCode = stringVasBaseResult.getError_code();
                                char c = 65535;
                                switch (errorCode.hashCode()) {
                                    case 48:
                                        if (errorCode.equals("0")) {
                                            c = 0;
                                        }
                                        break;
                                }
                                switch (c) {
                                    case 0:  //获取成功
                                        playUrlPath = stringVasBaseResult.getData();
                                        LogUtils.d("KeyboardFrag", "报警播放链接:" + playUrlPath);
                                        if (isInit) {
                                            initPLVideoView(playUrlPath);
                                        }
                                        break;
                                    // Any code other than "0" counts as failure.
                                    default:  //获取失败
                                        if (isInit) {
                                            stopPlay();
                                            showMiddleImage(2);
                                            Toast.makeText(mContext, getResources().getString(R.string.download_error), Toast.LENGTH_LONG).show();
                                        }
                                        break;
                                }
                            }
                        }
                    });
        } else {
            VasHttpSend.getInstance().getPlayAddress(deviceId, currentRecord.startTime, currentRecord.endTime,
                    new SubscriberListener<CloudPlaybackAddress>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(String s, Throwable throwable) {
                            // Unlike the non-IoT path, an IoT address error stops playback and
                            // toasts even for a prefetch.
                            LogUtils.e("KeyboardFrag", "get TDevice playAddress error:" + s + ",meesage:" + throwable.getMessage());
                            stopPlay();
                            showMiddleImage(2);
                            Toast.makeText(mContext, R.string.download_error, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNext(CloudPlaybackAddress cloudPlaybackAddress) {
                            // A reply without an address leaves the previous playUrlPath in place.
                            if (cloudPlaybackAddress != null) {
                                CloudPlaybackAddress.Address address = cloudPlaybackAddress.address;
                                if (address != null) {
                                    playUrlPath = address.url;
                                    LogUtils.d("KeyboardFrag", "get TDevice playAddress:" + playUrlPath);
                                    if (isInit) {
                                        initPLVideoView(playUrlPath);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private List<DropDownItemBean> getAllAlarmDevice() {
        // Cloud mode offers every contact, local mode the distinct non-IoT device ids among the
        // first page of local records; an empty contact list or record set becomes a single "all
        // devices" entry.
        List<DropDownItemBean> list = new ArrayList<>();
        List<String> deviceList = new ArrayList<>();
        if (images_ib.cloudSelected()) {
            if (FList.getInstance().size() > 0) {
                for (int i = 0; i < FList.getInstance().size(); i++) {
                    String contactId = FList.getInstance().get(i).contactId;
                    if (!TextUtils.isEmpty(contactId)) {
                        deviceList.add(contactId);
                    }
                }
            } else {
                deviceList.add(getString(R.string.all_devices));
            }
        } else {
            List<AlarmRecord> recordList = DataManager.findAlarmRecordByActiveUser(mContext, NpcCommon.mThreeNum,
                    new int[]{pages * pageNumbers, pageNumbers});
            if (recordList.size() > 0) {
                for (AlarmRecord it : recordList) {
                    String deviceId = it.deviceId;
                    if (!TextUtils.isEmpty(deviceId) && !deviceList.contains(deviceId) && !Utils.isIoTDevice(deviceId)) {
                        deviceList.add(deviceId);
                    }
                }
                if (deviceList.size() <= 0) {
                    deviceList.add(getString(R.string.all_devices));
                }
            } else {
                deviceList.add(getString(R.string.all_devices));
            }
        }

        // The selection follows the device tag when set, otherwise the first id, e.g. no tag and
        // ids [A, B] select A.
        String currentDevice = deviceList.size() > 0 ? deviceList.get(0) : getString(R.string.all_devices);
        Object tag = deviceNameView.getTag();
        if (tag != null) {
            currentDevice = (String) tag;
        }

        for (String it : deviceList) {
            if (!TextUtils.isEmpty(it)) {
                String itemName = Utils.getDeviceName(it);
                DropDownItemBean item = new DropDownItemBean(itemName, currentDevice.equals(it));
                item.setDeviceId(it);
                list.add(item);
            }
        }
        return list;
    }

    private List<DropDownItemBean> getDropDownMsgList() {
        // Builds the type menu for non-IoT devices from the loaded records.
        List<DropDownItemBean> list = new ArrayList<>();
        List<Integer> typeList = new ArrayList<>();
        Iterator<AlarmRecord> iterator = allMsglist.iterator();
        while (iterator.hasNext()) {
            AlarmRecord itemRecord = iterator.next();
            // processAlarmRecord rewrites types 45 and 7 to 63 in the records themselves, so the
            // menu and the filter agree.
            processAlarmRecord(itemRecord);

            if (!typeList.contains(itemRecord.alarmType)) {
                typeList.add(itemRecord.alarmType);
            }
        }
        // the "all" entry (-1) always comes first
        if (!typeList.contains(-1)) {
            // Menu order: "all" first, motion (2) second if missing, body (63) third if no body
            // type exists. Example: record types [1, 2] become [-1, 1, 2], then 63 goes in at
            // index 2, giving [-1, 1, 63, 2].
            typeList.add(0, -1);
        } else {
            typeList.remove(Integer.valueOf(-1));
            typeList.add(0, -1);
        }
        if (!typeList.contains(2)) {
            typeList.add(1, 2);
        }
        if (!(typeList.contains(63) || typeList.contains(45) || typeList.contains(7))) {
            typeList.add(2, 63);
        }
        Object tag = msgTypeView.getTag();
        // Without a type tag the "all" entry is the selected one.
        int type = -1;
        if (tag != null) {
            type = (int) tag;
        }
        Iterator<Integer> iterator2 = typeList.iterator();
        while (iterator2.hasNext()) {
            Integer it = iterator2.next();
            DropDownItemBean item = new DropDownItemBean(getAlarmMsgByType(it), type == it);
            item.setType(it);
            list.add(item);
        }
        return list;
    }

    private int getAlarmTypePos(int type, List<DropDownItemBean> list) {
        // Returns 0 when the type is absent; addTAlarmTypeItem only calls it after isHaveAlarmType
        // has found the type.
        for (int i = 0; i < list.size(); i++) {
            if (type == list.get(i).getType()) {
                return i;
            }
        }
        return 0;
    }

    private List<String> getCalendarTagLists() {
        // Sorts the shared list in place with the larger string first and returns that same
        // instance.
        LogUtils.d("KeyboardFrag", "Event Dates lisi size:" + list.size() + ",Dates:" + list.toString());
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.compareTo(o2) > 0) {
                    return -1;
                } else if (o1.compareTo(o2) < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return list;
    }

    private List<String> getCloudPlayableDays(String deviceId) {
        LogUtils.d("KeyboardFrag", "获取可播放的日期:" + deviceId);
        List<String> list = new ArrayList<>();
        // Empty until a getPlayableDates reply is cached; only results reporting isEventExist
        // become marked days.
        if (listMap.size() == 0) {
            return list;
        }
        List<SmartDefencePlayableResult> cloudPlaybackList = listMap.get(deviceId);
        if (cloudPlaybackList != null && cloudPlaybackList.size() > 0) {
            for (SmartDefencePlayableResult it : cloudPlaybackList) {
                if (it.isEventExist()) {
                    LogUtils.d("KeyboardFrag", "可播放的日期:" + Utils.ConvertDateByLong(it.getDate()));
                    list.add(Utils.ConvertDateByLong(it.getDate()));
                }
            }
        }
        return list;
    }

    private void getCloudList(final long eventId, final String deviceId, final String dateStr) {
        // Fetches one day of cloud events for a non-IoT device, page by page.
        long beginTime;
        try {
            //日期格式转时间戳
            beginTime = DateUtils.dateToStamp(dateStr)/1000;
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable date falls back to the start of today.
            beginTime = DateUtils.getTodayStart(System.currentTimeMillis()) / 1000;
        }
        // The window is the whole day in seconds, from B to B + 86399, i.e. 24 × 3600 − 1.
        long endTime = beginTime + 24 * 60 * 60 - 1;

        // events are fetched in pages of 200; a full page means more may follow
        HttpMethods.getInstance().getCloudEventList(deviceId,
                beginTime,
                endTime,
                eventId,
                200,
                new SubscriberListener<VasBaseResult<CloudEventListResult>>() {
                    @Override
                    public void onStart() {
                        // loadDialog is only created here, not shown; showLoadingView adds the
                        // spinner.
                        if (loadDialog == null) {
                            loadDialog = new NormalDialog(mContext);
                        }
                        showLoadingView();
                    }

                    @Override
                    public void onError(String s, Throwable throwable) {
                        T.showShort(mContext, R.string.no_data_loaded);
                        hideLoadingView();
                    }

                    @Override
                    public void onNext(VasBaseResult<CloudEventListResult> listVasBaseResult) {
                        hideLoadingView();
                        try {
                            CloudEventListResult cloudEventListResult = listVasBaseResult.getData();
                            if (cloudEventListResult != null) {
                                if (cloudEventListResult.getImgurlPrefix() != null) {
                                    imgurlPrefix = cloudEventListResult.getImgurlPrefix();
                                }
                                List<CloudEventListResult.ListBean> list = cloudEventListResult.getList();
                                // Pages are appended to cloudLists, which getCloudListData clears
                                // before the first page.
                                cloudLists.addAll(list);
                                // A page under 200 ends the walk and builds the list; a full page
                                // asks again from the id of the last event received. eventId 0
                                // asks for the first page, e.g. 200 then 37 events give two
                                // requests and 237 entries.
                                if (list.size() < 200) {
                                    filterListData();
                                } else {
                                    String id = cloudLists.get(cloudLists.size() - 1).getId();
                                    getCloudList(Long.parseLong(id), deviceId, dateStr);
                                }
                            } else {
                                filterListData();
                            }

                            LogUtils.d("KeyboardFrag", "云事件图片地址前缀：" + imgurlPrefix + "，列表长度：" + cloudLists.size());
                        } catch (Exception e) {
                            // Any failure while reading the reply shows the building dialog with
                            // reason 1.
                            e.printStackTrace();
                            showBuildingDialog(1, deviceId);
                            LogUtils.d("KeyboardFrag", "获取云事件列表异常" + e.getMessage() + ", " + e.getCause());
                        }
                    }
                });
    }

    private void getCloudListData(String deviceId, String dateStr, int pos) {
        // pos only reaches the log, naming which caller asked.
        LogUtils.d("KeyboardFrag", "获取云事件列表数据：" + pos);
        cloudLists.clear();
        getCloudList(0, deviceId, dateStr);
    }

    private void getCurrentAndMaxVolume() {
        // currentVolume is the music stream level before this page's playback; onDestroyView
        // writes it back.
        if (audioManager == null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private int getLocalAlarmImages() {
        // Appends one page of local records at offset pages × pageNumbers, names the sensor
        // alarms, and returns the page size.
        List<AlarmRecord> list = DataManager.findAlarmRecordByActiveUser(mContext, NpcCommon.mThreeNum,
                new int[]{pages * pageNumbers, pageNumbers});
        if (list.size() > 0) {
            for (AlarmRecord it : list) {
                Log.d("KeyboardFrag", "record =" + (it));
            }
        }
        allMsglist.addAll(list);
        setAlarmRecordName();
        return list.size();
    }

    private int getLocalImages() {
        // Starts from page 0 with an empty list, so each call reloads from the first record.
        pages = 0;
        allMsglist.clear();
        return getLocalAlarmImages();
    }

    private int[] getPicDimen(String picAbsultePath) throws Exception {
        // Bounds-only decode, so outWidth and outHeight carry the size; any exception here,
        // including one from the bitmap calls below, sends setShowViewDimen to its 16:9 fallback.
        int[] dimen = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(picAbsultePath, options);
        dimen[0] = options.outWidth;
        dimen[1] = options.outHeight;
        long allocationByteCount = bitmap.getAllocationByteCount();
        if (allocationByteCount < 100)
            throw new Exception("Size Exception");
        bitmap.recycle();
        return dimen;
    }

    private List<DropDownItemBean> getTDeviceMsgList() {
        // One counter slot per supported IoT type, in the order of the cases below; unlisted types
        // get no menu entry.
        int[] countArr = new int[8];
        List<DropDownItemBean> list = new ArrayList<>();

        Object tag = msgTypeView.getTag();
        // "All" is selected when no type tag is set or the tag is -1.
        boolean isSelected = tag == null || (int) tag == -1;
        DropDownItemBean item = new DropDownItemBean(getString(R.string.alarm_type_all), isSelected);
        list.add(item);

        for (int i = 0; i < iotCloudList.size(); i++) {
            IotEventInfo.Info.AlarmInfo alarmInfo = iotCloudList.get(i);
            // Raw IoT alarm types are mapped to the list's type codes first, the same mapping
            // initTCloudList uses.
            int type = IotAlarmUtils.getInstance().getKeyboardAlarmType(alarmInfo.alarmType);
            switch (type) {
                case 2:
                    countArr[0] = initItem(countArr[0], type, list, tag, R.string.event_type_motion);
                    break;
                case 3:
                    countArr[1] = initItem(countArr[1], type, list, tag, R.string.alarm_type_emergency);
                    break;
                case 45:
                    countArr[2] = initItem(countArr[2], type, list, tag, R.string.event_type_45);
                    break;
                case 54:
                    countArr[3] = initItem(countArr[3], type, list, tag, R.string.event_type_doorbell);
                    break;
                case 63:
                    countArr[4] = initItem(countArr[4], type, list, tag, R.string.event_type_body);
                    break;
                case 100:
                    countArr[5] = initItem(countArr[5], type, list, tag, R.string.event_type_100);
                    break;
                case 101:
                    countArr[6] = initItem(countArr[6], type, list, tag, R.string.event_type_101);
                    break;
                case 102:
                    countArr[7] = initItem(countArr[7], type, list, tag, R.string.event_type_102);
                    break;
            }
        }
        return list;
    }

    private int initItem(int index, int type, List<DropDownItemBean> list, Object tag, @StringRes int msgTypeStringId) {
        // Returns the count plus one, and the item is labelled with the new count, e.g. the third
        // motion event gives "Motion(3)"; a null tag marks it selected.
        int pos = index + 1;
        DropDownItemBean model = new DropDownItemBean();
        model.setTDevice(true);
        model.setType(type);
        boolean selected = tag == null || (int) tag == type;
        model.setSelected(selected);
        model.setItemName(getItemName(getString(msgTypeStringId), pos));
        addTAlarmTypeItem(type, list, model);
        return pos;
    }

    private void goIotSettingPage(boolean isAlarmIcon) {
        // isAlarmIcon true, from the cloud-record dialog, opens the settings page without the
        // smart-alert flag; false, from the settings icon, sets it.
        String deviceId = (String) deviceNameView.getTag();
        Contact contact = FList.getInstance().isContact(deviceId);
        if (contact == null) {
            LogUtils.e("KeyboardFrag", "进入设置异常，当前设备ID不存在");
            return;
        }
        Intent intent = new Intent(mContext, IotVideoControlActivity.class);
        intent.putExtra("go_2_smart_alert", !isAlarmIcon);
        intent.putExtra("put_contact", contact);
        startActivity(intent);
    }

    private void hideLoading() {
        // Clears the loading flag, stops the play-icon animation and hides it together with the
        // buy-cloud banner.
        isShowLoading = false;
        if (play_iv != null) {
            play_iv.clearAnimation();
            play_iv.setVisibility(View.GONE);
        }
        if (llBuyCloud != null) {
            llBuyCloud.setVisibility(View.GONE);
        }
    }

    private void hideRefresh() {
        // Ends a running pull-to-refresh; without one in progress nothing happens.
        if (mPtrFrame != null) {
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
        }
    }

    private void initData() {
        // Registers the broadcast receiver once, then reloads: the local tab filters at once; the
        // cloud tab first applies a pending jump target and then loads the device's events, or
        // shows the empty view when no device or the all-devices entry is chosen.
        regFilter();
        if (!images_ib.cloudSelected()) {
            filterListData();
        } else {
            resetAlarmDevice();
            String deviceId = (String) deviceNameView.getTag();
            String dateStr = (String) timeView.getTag();
            if (TextUtils.isEmpty(deviceId) || getString(R.string.all_devices).equals(deviceId)) {
                showNoImagesView();
            } else {
                showCloudImages(deviceId, dateStr, 1);
                getPlayableDates(deviceId);
            }
        }
    }

    private void initOrientatonView(int orientation) {
        // Previous and next buttons show only outside portrait.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (previousIv != null)
                previousIv.setVisibility(View.GONE);
            if (nextIv != null)
                nextIv.setVisibility(View.GONE);
        } else {
            if (previousIv != null)
                previousIv.setVisibility(View.VISIBLE);
            if (nextIv != null)
                nextIv.setVisibility(View.VISIBLE);
        }
    }

    private void initPLVideoView(String playUrl) {
        // Sets the player up for a new address and hooks its listeners. When prepared it hides the
        // loader and sizes the seek bar; 500 ms later, if the player is not playing, playLoading
        // runs and takes its resume branch, because the earlier playLoading already stored
        // currentRecord in prevRecord.
        Log.d("KeyboardFrag", "initPLVideoView" + playUrl);
        if (plVideoView == null) {
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // Reads the current and maximum volume before setDefaultVolume may mute the player.
        getCurrentAndMaxVolume();
        plVideoView.setVideoPath(playUrl);
        plVideoView.setScreenOnWhilePlaying(true);
        plVideoView.setKeepScreenOn(true);
        setDefaultVolume();
        plVideoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int i) {
                LogUtils.d("KeyboardFrag", "播放出错" + i);
                // Only error code -2 is handled here, by stopping and returning to the picture
                // with a network hint; returning false leaves other errors to the player.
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
                // Releasing the seek bar stopped the ticker; it resumes one second after the seek
                // lands.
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
                // After a video ends, an IoT device of add type 1 on the free cloud plan gets the
                // buy-cloud banner, unless a load is in progress.
                if (deviceId != null && Utils.isIoTDevice(deviceId) && DeviceInfoUtils.getInstance().isFreeCloud(deviceId) && contact.getAddType() == 1 && llBuyCloud != null && !isShowLoading) {
                    llBuyCloud.setVisibility(View.VISIBLE);
                }
            }
        });
        plVideoView.setOnImageCapturedListener(new PLOnImageCapturedListener() {
            @Override
            public void onImageCaptured(byte[] bytes) {
                // Permission request 1; permissionCombinedResult saves these bytes once access is
                // granted.
                imageCaptureBytes = bytes;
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
        // With contacts, the device from the last session is kept if it is still listed, otherwise
        // the first contact is chosen, and the IoT cloud-record dialog may follow; without
        // contacts the tag holds the "no favorite list" text and the toggle and settings icon are
        // hidden.
        if (FList.getInstance().size() > 0) {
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
        // Type and date are reset to all types and today, whichever device was picked.
        TextView textView2 = msgTypeView.findViewById(R.id.text_view2);
        textView2.setText(R.string.all);

        // 默认今天
        timeView.setTag(DateUtils.getTodayDate());
        TextView textView3 = timeView.findViewById(R.id.text_view3);
        textView3.setText(DateUtils.getDateByFormat(System.currentTimeMillis(), "MM-dd"));
    }

    /**
     * 把IoT云搜索出来的事件列表，转换后保存到alarmRecord列表
     */
    private void initTCloudList() {
        // Records take the current device tag as device id, and are already filtered here by the
        // type tag.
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
            // Times arrive in seconds and are stored as millisecond strings, like local records.
            alarmRecord.alarmTime = info.startTime * 1000L + "";
            alarmRecord.name = info.alarmId;
            alarmRecord.alarmType = IotAlarmUtils.getInstance().getKeyboardAlarmType(info.alarmType);
            // Bit 15 of the raw type marks a video event, e.g. (0x8002 >> 15) & 1 is 1; the video
            // must also start after validVideoStartTime to be playable.
            boolean isWarnVideo = (info.alarmType >> 15 & 1) == 1;
            // 设置是否可看视频
            boolean isLoad = isWarnVideo && info.startTime > validVideoStartTime;
            alarmRecord.isLoad = isLoad;

            alarmRecord.startTime = info.startTime;
            alarmRecord.endTime = info.endTime;
            alarmRecord.alarmId = info.alarmId;

            if (alarmType == -1 || alarmType == alarmRecord.alarmType) {
                allMsglist.add(alarmRecord);
            }
        }
    }

    /**
     * 该日期是否有IoT事件
     */
    private boolean isDateMarked(String date) {
        // Exact string match against the day strings from getEventDates; with no dates loaded the
        // answer is false.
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
        // 7 × 24 × 60 × 60 × 1000 = 604800000 ms. Example: an event day starting six days before
        // today's start is marked without service; one eight days back is marked only with active
        // service.
        return isSupportVas(contact) || currentTime - time <= 7L * 24 * 60 * 60 * 1000;
    }

    /**
     * 增值服务是否续费或尚未过期
     */
    private boolean isSupportVas(Contact contact) {
        // vasExpireTime is in seconds, so the current time is divided by 1000 before the
        // comparison; a renewed service counts regardless of expiry.
        return contact.isVasReNew || contact.vasExpireTime - System.currentTimeMillis() / 1000L > 0L;
    }

    /**
     * 日历选中后的回调
     */
    private void onDateSelected(Calendar time, boolean hasFile) {
        // hasFile is true when the tapped day is not marked (onDayNotMarkClick); playback stops
        // first because the list is about to change.
        stopPlay();
        int year = time.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1; month 3 and day 7 give "-03-07" in the tag
        // and "03-07" on the label.
        int month = time.get(Calendar.MONTH) + 1;
        int day = time.get(Calendar.DAY_OF_MONTH);
        String yearStr = year + "";
        String monthStr = month < 10 ? "0" + month : month + "";
        String dayStr = day < 10 ? "0" + day : day + "";
        String showTime = yearStr + "-" + monthStr + "-" + dayStr;
        timeView.setTag(showTime);
        String itemShow = (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        TextView textView = timeView.findViewById(R.id.text_view3);
        textView.setText(itemShow);

        if (!images_ib.cloudSelected()) {
            filterListData();
            currentSelectedDate = showTime;
        } else {
            ActionTrackUtil.trackEvent(mContext, "select_date_cloud_list", "SELECT_TYPE_CLOUD_LIST");

            currentSelectedDate = showTime;
            String deviceId = (String) deviceNameView.getTag();
            // For an IoT device an unmarked day is shown empty without a request; other devices
            // are asked in either case.
            if (hasFile && Utils.isIoTDevice(deviceId)) {
                // IOT的加载数据依然根据hasFile来判断
                showNoImagesView();
            } else
                showCloudImages(deviceId, showTime, 2);
        }
        // Afterwards the type selector shows "all" again and the calendar is dismissed.
        TextView textView2 = msgTypeView.findViewById(R.id.text_view2);
        textView2.setText(getString(R.string.all));
        msgTypeView.setTag(-1);
        dateWindow.dismiss();
    }

    private void processAlarmRecord(AlarmRecord alarmRecord) {
        // Rewrites types 45 and 7 to 63 in place, so they group with the body type in menus and
        // filters.
        if (alarmRecord == null) {
            LogUtils.e("KeyboardFrag", "processAlarmRecord null");
            return;
        }
        int alarmType = alarmRecord.alarmType;
        if (45 == alarmType || 7 == alarmType) {
            alarmRecord.alarmType = 63;
        }
    }

    private void onLocalSelected(boolean isShowTip, boolean hasFile) {
        // local_image_tip holds the "don't remind" choice from showImageTipDialog. hasFile true
        // goes straight to the empty view; otherwise the local list appears when the tip was
        // waived or isShowTip is set, else the tip dialog asks first.
        boolean isStorage = SharedPreferencesManager.getInstance()
                .getBooleanData(getActivity(), "local_image_tip");
        if (hasFile) {
            showNoImagesView();
        } else {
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
        // The stored value is the ms time the cloud tip was closed (see onClick). Closed 3 hours
        // ago gives false; 25 hours ago, never closed, or unparsable gives true.
        String tip = SharedPreferencesManager.getInstance()
                .getStringData(mContext, "smart_defence_close_cloud_tip");
        LogUtils.d("KeyboardFrag", "检查是否超过24小时：" + tip);
        try {
            if (!TextUtils.isEmpty(tip) && (System.currentTimeMillis() - Long.parseLong(tip)) < 24L * 60 * 60 * 1000) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void openVoice() {
        ActionTrackUtil.trackEvent(mContext, "on_video_sound_cloud_list", "ON_VIDEO_SOUND_CLOUD_LIST");
        LogUtils.d("KeyboardFrag", "开启声音");
        isCloseVoice = false;
        if (voice_iv != null) {
            // Stores false for not muted.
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
        // Moves to the next record of the same kind: 1 means video (isLoad), any other value
        // picture; videos open with showMiddleImage(1) and play, pictures with showMiddleImage(0).
        LogUtils.d("KeyboardFrag", "播放下一个文件:" + imgOrVideo);
        if (null != needDisplayList && needDisplayList.size() > 0) {
            // If currentRecord is not in the list, the search starts after index 0.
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
                // Example: current at index 2 of [pic, vid, pic, pic, vid] asking for video
                // selects index 4, asking for picture selects index 3; nothing matching toasts "no
                // next".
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
            // Same search backwards; the first position has no previous and toasts at once.
            if (isFirstFile) {
                Toast.makeText(mContext, R.string.no_pre, Toast.LENGTH_LONG).show();
            } else {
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
        // Either resumes the same paused record or starts a new one with header update, loader, an
        // address fetch that prepares the player, and prevRecord set before startPlay.
        if (currentRecord == null) {
            return;
        }
        hideScreenshotImageView();
        LogUtils.d("KeyboardFrag", "播放加载：" + currentRecord.id);

        //同一文件且当前未在播放，则直接继续播放
        if (prevRecord != null && prevRecord.equals(currentRecord) && plVideoView != null && !plVideoView.isPlaying()) {
            // The resume path keeps the player's position and applies any drag remembered in
            // currentProgress through startPlay(0).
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
            // The record's name carries the event id that the address request needs.
            getPlayUrl((String) deviceNameView.getTag(), currentRecord.name, true);
            showProgressView();
            prevRecord = currentRecord;
            startPlay(1);
        }
    }

    /**
     * 把云端事件列表和IoT云事件列表转换到allMsglist，返回转换后的数量
     */
    private int replaceCloudToAlarmRecordList() {
        LogUtils.d("KeyboardFrag", "replaceCloudToAlarmRecordList");
        // Cloud-tab source: HTTP cloud events come first, then IoT events, both rebuilt from their
        // raw lists on every call.
        allMsglist.clear();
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
        // Applied once: the target device and the alarm's day become the tags, and the fields are
        // cleared so later loads keep the user's own selection.
        if (!TextUtils.isEmpty(alarmId)) {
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
        // Only an animated drawable can be stopped; a static icon is simply replaced.
        if (downloadView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) downloadView.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
        // After a success the button is disabled so the same video is not downloaded again;
        // otherwise it is enabled.
        if (isDownloaded) {
            downloadView.setImageResource(R.drawable.download_view_image_resource);
            downloadView.setEnabled(false);
        } else {
            downloadView.setImageResource(R.drawable.download_view_image_resource_a2b);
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
        // Puts the banner 69 dp above bottomLocationY; at a density of 3 that is about 207 px, so
        // 1800 gives about 1593.
        int topMargin = bottomLocationY - DensityUtil.dip2px(mContext, 69.0f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) local_tip_rl.getLayoutParams();
        layoutParams.topMargin = topMargin;
        local_tip_rl.setLayoutParams(layoutParams);
    }

    private void selectDevice() {
        // Device picker. A pick stops playback, stores the device as tag and as
        // last_cloud_defence_deviceid, prefetches playable dates, resets the type to all and
        // reloads in the current tab.
        deviceNameView.setSelected(true);
        final DropDownPopupWindow window = new DropDownPopupWindow(activity, 1);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                deviceNameView.setSelected(false);
            }
        });
        window.setAnimationStyle(R.style.popwindow_anim_style);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        window.setDropDownData(getAllAlarmDevice());
        window.setDropDwonItemClickListener(new DropDownPopupWindow.OnDropDwonItemClickListener() {
            @Override
            public void onItemClick(DropDownItemBean selectedResult, int position) {
                stopPlay();
                String deviceID = selectedResult.getDeviceId();
                deviceNameView.setTag(deviceID);

                getPlayableDates(deviceID);
                LogUtils.d("KeyboardFrag", "setTag: selectedResult:" + selectedResult + ",id" + deviceID + ",3");

                showDeviceTopSelection(deviceID);

                FList.getInstance().isContact(deviceID);

                SharedPreferencesManager.getInstance().putStringData(mContext, "last_cloud_defence_deviceid", deviceID);
                ((TextView) deviceNameView.findViewById(R.id.tv_device_name_item)).setText(selectedResult.getItemName());
                ((TextView) msgTypeView.findViewById(R.id.text_view2)).setText(getString(R.string.alarm_type_all));

                msgTypeView.setTag(-1);
                showOpenCloudRecordDialog();
                if (!images_ib.cloudSelected()) {
                    // In the local tab an empty result toasts, and a non-empty one turns an active
                    // select-all off.
                    if (!filterListData()) {
                        T.show(mContext, getString(R.string.no_matching_events), 3000);
                    } else {
                        if (selectAll) {
                            img_select_all.setImageResource(R.drawable.img_select_all_image_resource);
                            // Flips selectAll back to false, since it was true.
                            selectAll = !selectAll;
                        }
                        if (adapter != null) {
                            adapter.showSelectAll(false);
                        }
                    }
                } else {
                    ActionTrackUtil.trackEvent(mContext, "select_device_cloud_list", "SELECT_TYPE_CLOUD_LIST");
                    String currentTimeDate = (String) timeView.getTag();
                    // The cloud tab reloads from the server for the same date.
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
        window.setAnimationStyle(R.style.popwindow_anim_style);
        // IoT devices get a menu built from the loaded events; a menu holding only the "all" entry
        // is replaced by the empty view.
        if (Utils.isIoTDevice(deviceId)) {
            if (getTDeviceMsgList().size() > 1) {
                window.setDropDownData(getTDeviceMsgList());
            } else {
                window.setEmptyView();
            }
        } else {
            // Other devices get the menu from the loaded records.
            window.setDropDownData(getDropDownMsgList());
        }
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        window.setDropDwonItemClickListener(new DropDownPopupWindow.OnDropDwonItemClickListener() {
            @Override
            public void onItemClick(DropDownItemBean selectedResult, int position) {
                ActionTrackUtil.trackEvent(mContext, "select_type_cloud_list", "SELECT_TYPE_CLOUD_LIST");
                stopPlay();
                LogUtils.d("KeyboardFrag", "selectedResult：" + selectedResult);
                // The picked type becomes the tag and the list is filtered again without a new
                // request.
                msgTypeView.setTag(selectedResult.getType());
                ((TextView) msgTypeView.findViewById(R.id.text_view2)).setText(selectedResult.getItemName());
                filterListData();
            }
        });
    }

    private void selectTimeImage() {
        // These visibilities only feed the log; -1 marks a view that does not exist.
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
        // The window is reused with its day marks cleared and rebuilt; switching tabs nulls
        // dateWindow so a fresh one is made.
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
            // IoT devices mark the days from getEventDates in both tabs; non-IoT devices mark
            // playable cloud days in the cloud tab and days of local records in the local tab.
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
        dateWindow.setOnDateChangeListener(new CalendarView.OnCalendarClickListener() {
            @Override
            public void onDayClick(Calendar calendar) {
                onDateSelected(calendar, false);
            }

            @Override
            public void onDayNotMarkClick(Calendar calendar) {
                // Tapping an unmarked day passes hasFile true; the today button counts as marked.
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
        dateWindow.setAnimationStyle(R.style.popwindow_anim_style);
        dateWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void setAlarmRecordName() {
        // Names only type-1 alarms; the others keep their names.
        if (allMsglist == null) return;
        if (allMsglist.size() == 0) return;
        DefenceArea defenceArea = new DefenceArea();
        for (int i = 0; i < allMsglist.size(); i++) {
            if (allMsglist.get(i).alarmType == 0x1) {
                defenceArea.setGroup(allMsglist.get(i).group);
                defenceArea.setItem(allMsglist.get(i).item);
                // A stored defence-area name wins; otherwise the name is the prefix plus (group −
                // 1) × 8 + (item + 1), e.g. group 2, item 3 gives 12.
                DefenceArea area = DataManager.findDefenceAreaByDeviceID(mContext, allMsglist.get(i).deviceId, defenceArea);
                if (area != null) {
                    allMsglist.get(i).name = area.getName();
                } else {
                    // 未命名防区按组和项计算序号
                    int tempint = (allMsglist.get(i).group - 1) * 8 + (allMsglist.get(i).item + 1);
                    allMsglist.get(i).name = mContext.getResources().getString(R.string.sensor_name_prefix) + tempint;
                }
            }
        }
    }

    private void setShowViewDimen() {
        // Sizes the preview: cloud tab in portrait 16:9, local tab in portrait the picture's
        // aspect, landscape the whole screen. Example: width 1080 gives 1080 × 9 / 16 = 607 in
        // integer division.
        if (currentRecord == null) {
            return;
        }
        if (screenOrientation == SCREEN_ORIENTATION_PORTRAIT) {
            if (images_ib.cloudSelected()) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) showll.getLayoutParams();
                lp.width = DensityUtil.getScreenWidth(mContext);
                lp.height = DensityUtil.getScreenWidth(mContext) * 9 / 16;
                showll.setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) showll.getLayoutParams();
                lp.width = DensityUtil.getScreenWidth(mContext);
                try {
                    int[] dimen = getPicDimen(currentRecord.alarmPictruePath);
                    int picWidth = dimen[0];
                    int picHeight = dimen[1];
                    // A 1280 × 960 picture on a 1080-wide screen gives 1080 × 960 / 1280 = 810.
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
        // The side buttons sit 20 dp from the edge, with the download button 26 dp down, outside
        // portrait, and 13 dp and 16 dp in portrait.
        if (video_ll != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_ll.getLayoutParams();
            LinearLayout.LayoutParams downloadIvLp = (LinearLayout.LayoutParams) downloadIv.getLayoutParams();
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
        // Toggles mute from the voice button.
        if (isCloseVoice) {
            openVoice();
        } else {
            closeVoice();
        }
    }

    private void setDefaultVolume() {
        // Applies the stored mute choice on every player setup; "playback_voice" true means muted.
        if (!SharedPreferencesManager.getInstance().getSystemSet(getContext(), "playback_voice")) {
            openVoice();
        } else {
            closeVoice();
        }
    }

    final void shareUrl() {
        // Shares the picture path or URL as plain text; a null path sends an empty text.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        String alarmPictruePath = currentRecord.alarmPictruePath;
        if (alarmPictruePath != null) {
            intent.putExtra("android.intent.extra.TEXT", alarmPictruePath);
        } else {
            intent.putExtra("android.intent.extra.TEXT", "");
        }
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getText(R.string.app_name)));
    }

    private synchronized void setCalendarTagLists(List<AlarmRecord> allList) {
        // Collects distinct day strings of the records; a bad time string ends the loop and keeps
        // the days found so far.
        try {
            list.clear();
            if (allList != null && allList.size() > 0) {
                for (int i = 0; i < allList.size(); i++) {
                    String time = allList.get(i).alarmTime;
                    String calendarCurrentDay = Utils.ConvertDateByLong(Long.parseLong(time));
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
        // Shows the selection count on the delete bar and switches its icon by whether anything is
        // selected.
        int selectCount = adapter.getSelectList().size();
        String selectCountText = getResources().getString(R.string.delete_receiver_title) + "(" + selectCount + ")";
        delete_tv.setText(selectCountText);
        if (selectCount > 0) {
            delete_iv.setImageResource(R.drawable.delete_iv_image_resource);
        } else {
            delete_iv.setImageResource(R.drawable.delete_iv_image_resource_285);
        }
    }

    /**
     * 展示功能引导
     */
    private void showImageGuide() {
        LogUtils.d("KeyboardFrag", "进入图片引导显示");
        // Runs only while the host shows page 1; hasShowFuncGuide returns true, so the page goes
        // straight to tab choice and loading.
        if (activity != null && activity.getCurrFrag() != 1) {
            return;
        }
        if (hasShowFuncGuide()) {
            showImages();
            initData();
            return;
        }
        guideParent = (ViewGroup) getActivity().findViewById(android.R.id.content);
        guide = (GuideRelayout) guideParent.findViewWithTag("image_guide");
        // A guide already in the content view means one is showing, so no second copy is added.
        if (guide != null) {
            return;
        }
        guide = (GuideRelayout) LayoutInflater.from(mContext).inflate(R.layout.layout_keyboard_guide, null);

        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.setVisibility(View.GONE);
                guideParent.removeView(guide);
                SharedPreferencesManager.getInstance().putShowFuncGuide(mContext, "show_keyboard_guide1", true);
                showImages(); // 关闭遮罩的时候也会执行
                initData();
            }
        });
        guide.setTag("image_guide");
        guideParent.addView(guide);
    }

    private void showCloudImages(String deviceId, String currentTimeDate, int tagItem) {
        // tagItem only reaches the log; the cloud list is cleared so pages of an earlier request
        // do not carry over.
        LogUtils.d("KeyboardFrag", "展示云图片 deviceId:" + deviceId + ",date:" + currentTimeDate + ",type:" + tagItem);
        cloudLists.clear();
        local_tip_rl.setVisibility(View.GONE);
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
        // IoT devices show the settings icon and hide the local/cloud toggle; other devices show
        // the toggle and hide the icon.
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
        // Suppressed while the page is hidden; cloudFirstBuy only reaches the log, and an empty
        // deviceId gives the generic title, otherwise the device name is inserted.
        if (viewInvisiable) {
            return;
        }
        LogUtils.d("KeyboardFrag", "展示正在建设弹窗: " + cloudFirstBuy);
        final ConfirmOptionsDialog confirmOptionsDialog = new ConfirmOptionsDialog(mContext);
        confirmOptionsDialog.setCancelable(false);
        confirmOptionsDialog.setCanceledOnTouchOutside(false);
        if (TextUtils.isEmpty(deviceId)) {
            confirmOptionsDialog.setTitle(getResources().getString(R.string.building_tip_device) + getResources().getString(R.string.building_tip_end));
        } else {
            String deviceName = Utils.getDeviceName(deviceId);
            confirmOptionsDialog.setTitle(String.format(getResources().getString(R.string.building_tip_named), deviceName) + getResources().getString(R.string.building_tip_end));
        }
        confirmOptionsDialog.setRight(getResources().getString(R.string.got_it));
        confirmOptionsDialog.setOnConfirmOptionsListener(new ConfirmOptionsDialog.OnConfirmOptionsListener() {
            @Override
            public void modify() {
                // onLocalSelected(false, true) takes its hasFile branch, which shows the empty
                // view.
                ActionTrackUtil.trackEvent(mContext, "accept_unsupport_cloud_list", "ACCEPT_UNSUPPORT_CLOUD_LIST");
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
        // Shows the cloud purchase banner only when LanguageUtils.isZh holds, the banner was not
        // closed within 24 h, and the previewed record's device has add type 1, no video in the
        // list and is viewed in the cloud tab. IoT devices must lack cloud support; non-IoT 4G
        // devices never show it, Wi-Fi ones only when their service is out of date.
        resetLocalTipRl();
        if (!LanguageUtils.isZh(mContext)) {
            if (local_tip_rl != null) {
                local_tip_rl.setVisibility(View.GONE);
                return;
            }
        }
        if (outShowTime()) {
            if (currentRecord != null) {
                String deviceId = currentRecord.deviceId;
                if (TextUtils.isEmpty(deviceId)) {
                    local_tip_rl.setVisibility(View.GONE);
                    return;
                }
                Contact contact = FList.getInstance().isContact(deviceId);
                if (Utils.isIoTDevice(deviceId)) {
                    // Reads the device's cloud info before querying it; an IoT device that fails
                    // the checks leaves the banner as it was, which filterListData has set to gone
                    // before calling.
                    IotDeviceReadUtils.getInstance().readDeviceCloud(deviceId);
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

    private void showImageTipDialog() {
        // Suppressed while hidden. Cancel switches back to the cloud tab; confirm stores the
        // "don't remind" checkbox under local_image_tip and shows the local list.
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
                images_ib.selectCloud(true);
            }

            @Override
            public void onNOtifyClick(boolean isNotify) {
                ActionTrackUtil.trackEvent(mContext, "cancel_go_local_cloud_list", "ENSURE_GO_LOCAL_CLOUD_LIST");
            }

            @Override
            public void onRightClick(boolean isNotify) {
                ActionTrackUtil.trackEvent(mContext, "ensure_go_local_cloud_list", "ENSURE_GO_LOCAL_CLOUD_LIST");
                if (isNotify) {
                    ActionTrackUtil.trackEvent(mContext, "check_never_remind_go_local", "CHECK_NEVER_REMIND_GO_LOCAL");
                    SharedPreferencesManager.getInstance().putBooleanData(getActivity(),
                            "local_image_tip", true);
                } else {
                    ActionTrackUtil.trackEvent(mContext, "uncheck_never_remind_go_local", "UNCHECK_NEVER_REMIND_GO_LOCAL");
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
        // Initial tab: the cloud tab under isZh; otherwise also cloud when a device was remembered
        // or a first contact exists, and local only when neither does. initSelectView then sets
        // the tags.
        if (LanguageUtils.isZh(mContext)) {
            images_ib.selectCloud(true);
            if (adapter != null) {
                adapter.setSelected(true);
            }
        } else {
            // 国外版本，不显示提醒弹窗
            String currentDeviceId = SharedPreferencesManager.getInstance().getStringData(mContext, "last_cloud_defence_deviceid");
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
        // Shows the animated loading icon on play_iv.
        isShowLoading = true;
        if (play_iv != null) {
            play_iv.setVisibility(View.VISIBLE);
            play_iv.setImageResource(R.drawable.player_loading);
        }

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
        // Video records go to the player unless the type asks for the picture only (2).
        if (currentRecord.isLoad && type != 2) {
            LogUtils.d("KeyboardFrag", "video type");
            ActionTrackUtil.trackEvent(mContext,"play_video_cloud_list","PLAY_VIDEO_CLOUD_LIST");
            if (iv_img != null) {
                iv_img.setVisibility(View.GONE);
            }
            resetDownloadView(downloadIv, false);
            if (plVideoView != null) {
                // Type 0 hides the player surface but shows the thumbnail; the player is paused
                // before either choice.
                plVideoView.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
                iv_video.setVisibility(View.VISIBLE);
                plVideoView.pause();
                if (llBuyCloud != null) llBuyCloud.setVisibility(View.GONE);
                // Type 1 on an existing player starts playback and returns, skipping the listener
                // wiring below, which the existing views already have.
                if (type == 1) {
                    playLoading();
                    return;
                } else {
                    stopPlay();
                }

            } else {
                // No player yet: inflate the video layout and point every control field at its
                // views, since the picture layout replaced them.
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
                // Capture goes to onImageCaptured, which requests storage permission with id 1.
                shot_iv.setOnClickListener(v -> {
                    LogUtils.d("KeyboardFrag", "start capture");
                    ActionTrackUtil.trackEvent(mContext,"screenshot_video_cloud_list","SCREENSHOT_VIDEO_CLOUD_LIST");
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
                // Pause swaps in the play icon; play goes through playLoading so that a paused
                // record resumes.
                pause_iv.setOnClickListener(v -> {
                    LogUtils.d("KeyboardFrag", "播放暂停按键点击");
                    if (plVideoView.isPlaying()) {
                        ActionTrackUtil.trackEvent(mContext,"pause_video_cloud_list","PAUSE_VIDEO_CLOUD_LIST");
                        LogUtils.d("KeyboardFrag", "暂停播放");
                        plVideoView.pause();
                        pause_iv.setImageResource(R.drawable.wifi_play);
                    } else {
                        ActionTrackUtil.trackEvent(mContext,"play_video_cloud_list","PLAY_VIDEO_CLOUD_LIST");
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
                        // Closing a tip other than the mobile-network notice records the dismissal
                        // through CloudServiceUtil; closing the mobile-network notice only hides
                        // it.
                        if (!getResources().getString(R.string.is_mobile_network).equals(tipText)){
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

            // The mobile-data toast shows once per onViewShow.
            if (WifiUtils.isMobileConnected(mContext) && !isTipWifi) {
                T.showLong(mContext, R.string.is_mobile_network);
                isTipWifi = true;
            }
            // On Wi-Fi that ApUtils does not report as an AP network, the renewal tip is checked.
            if (WifiUtils.isWifiConnected(mContext) && !ApUtils.currentNetIsApWifi()) {
                showRemindTip(contact);
            }
            // Prefetch only, so the download button has an address; playback asks again with
            // isInit true.
            getPlayUrl(deviceId, currentRecord.name, false);
            setShowViewDimen();
            // Type 3 shows the default picture instead of loading the record's picture again,
            // which is what setUrlFromFile's error path relies on.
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
            // Picture records release the player and drop the reference, so the next video record
            // inflates a new one.
            if (plVideoView != null) {
                plVideoView.stopPlayback();
                plVideoView = null;
            }
            if (showll.getChildCount() > 0) {
                showll.removeAllViews();
            }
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
            // The scale icon follows the requested orientation: full-screen icon in portrait,
            // reduce icon otherwise.
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                scaleIv.setImageResource(R.drawable.playback_details_onscreen_button_full);
            } else scaleIv.setImageResource(R.drawable.playback_details_onscreen_button_reduction);
            showll.addView(ll);
            ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ll.setLayoutParams(layoutParams);
            showLoading();
            // A tap toggles the bottom bar and scale button; the back bar and previous button come
            // back only outside portrait.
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
                // Cloud pictures go through permission request 2, which downloads them and reports
                // the result; local pictures are shared from their file.
                if (images_ib.cloudSelected()) {
                    ActionTrackUtil.trackEvent(mContext,"share_picture_cloud_list","SHARE_PICTURE_CLOUD_LIST");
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
        initOrientatonView(screenOrientation);
        // Back returns to portrait, and onConfigurationChanged redoes the layout.
        back_iv.setOnClickListener(v -> {
            if(currentRecord.isLoad){
                ActionTrackUtil.trackEvent(mContext,"cancel_full_screen_video","CANCEL_FULL_SCREEN_VIDEO");
            }else {
                ActionTrackUtil.trackEvent(mContext,"cancel_full_screen_picture","CANCEL_FULL_SCREEN_PICTURE");
            }
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        });
        // Videos pass 1 and pictures 2 to the navigation methods, which treat any value other than
        // 1 as picture.
        previousIv.setOnClickListener(v -> {
            if (currentRecord.isLoad) {
                ActionTrackUtil.trackEvent(mContext,"click_to_previous_video","CLICK_TO_PREVIOUS_PICTURE");
                playPrevious(1);
            } else {
                ActionTrackUtil.trackEvent(mContext,"click_to_previous_picture","CLICK_TO_PREVIOUS_PICTURE");
                playPrevious(2);
            }
        });
        nextIv.setOnClickListener(v -> {
            if (currentRecord.isLoad) {
                ActionTrackUtil.trackEvent(mContext,"click_to_next_video","CLICK_TO_PREVIOUS_PICTURE");
                playNext(1);
            } else {
                ActionTrackUtil.trackEvent(mContext,"click_to_next_picture","CLICK_TO_PREVIOUS_PICTURE");
                playNext(2);
            }
        });
        if (downloadIv != null) {
            downloadIv.setOnClickListener(v -> {
                // Remembers the view type for the permission result and asks for storage with id
                // 0.
                viewType = type;
                PermissionUtils.getPermissionCombined(KeyboardFrag.this.activity, 0, permissionCombinedResult, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            });
        }
        if (scaleIv != null) {
            scaleIv.setOnClickListener(v -> {
                if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    if(currentRecord.isLoad){
                        ActionTrackUtil.trackEvent(mContext,"full_screen_video_cloud_list","FULL_SCREEN_VIDEO_CLOUD_LIST");
                    }else {
                        ActionTrackUtil.trackEvent(mContext,"full_screen_picture_cloud_lis","FULL_SCREEN_PICTURE_CLOUD_LIS");
                    }
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        }
        if (adapter != null) {
            adapter.updateHeader(currentRecord);
            adapter.updateData();
        }
        // Reached with type 1 only for a freshly inflated player, since an existing one returned
        // earlier.
        if (type == 1 && currentRecord.isLoad) playLoading();

        LogUtils.d("KeyboardFrag", "videoImg visibility:" + (iv_video == null ? -1 : iv_video.getVisibility()) + ",img visibility" + (iv_img == null ? -1 : iv_img.getVisibility()));
    }

    /**
     * 显示无图片提示
     */
    private void showNoImagesView() {
        // Releases the player, clears hasVideoData, and picks what stays visible: the local tab
        // hides the list when records exist and the whole image area when none do; the cloud tab
        // decides the same way by whether contacts exist. It ends by leaving select mode.
        if (plVideoView != null) {
            plVideoView.stopPlayback();
            plVideoView = null;
        }
        hasVideoData = false;
        if (LanguageUtils.isZh(mContext)) {
            // Under isZh the text is set but kept hidden.
            no_image_tv.setVisibility(View.GONE);
            no_image_tv.setText(R.string.no_record_data_zh);
        }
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
        cancelSelectAll();
    }

    private void showOpenCloudRecordDialog() {
        // Offers to turn on cloud recording for an IoT device whose video upload is off, unless
        // the user ticked "don't remind" or the dialog showed within 24 h; devices with another
        // add type skip it, an unknown contact does not.
        String contactId = (String) deviceNameView.getTag();
        if (TextUtils.isEmpty(contactId)) {
            return;
        }
        if (Utils.isIoTDevice(contactId)) {
            IotDeviceReadUtils.getInstance().readDeviceCloud(contactId);
            TextView nickName = deviceNameView.findViewById(R.id.device_name_iv);
            boolean uploadVideo = DeviceInfoUtils.getInstance().getUploadVideo(contactId);
            boolean isNoTips = SharedPreferencesManager.getInstance().getBooleanData(mContext, "key_board_open_cloud_record" + contactId);
            Contact contact = FList.getInstance().isContact(contactId);
            if (contact != null && contact.getAddType() != 1) {
                return;
            }
            // 1 × 24 × 60 × 60 × 1000 = 86400000 ms; last shown 23 h ago means no dialog, 25 h ago
            // means dialog.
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
                // The time is stored when the dialog opens, whichever button is pressed later.
                SharedPreferencesManager.getInstance().putLongData(mContext, "key_show_open_cloud_time" + contactId, System.currentTimeMillis());
            }
        }
    }


    private void showProgressView() {
        // Toggles the controls; showing them restarts the 5 s auto-hide, and the back bar shows
        // only outside portrait.
        if (video_ll == null || progress_ll == null) {
            return;
        }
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
                handler.removeCallbacks(hideViewRunnable);
                handler.postDelayed(hideViewRunnable, 5000);
            }
        }
    }


    private void showRemindTip(Contact contact) {
        // No contact closes the tip. IoT devices of add type 1 inside CloudServiceUtil's 24-hour
        // check ask the presenter, whose answer arrives in showExpireCloud; other IoT devices
        // close it.
        if (contact == null) {
            flowTipView.close();
            return;
        }

        if (Utils.isIoTDevice(contact)) {
            // 只显示 云存储
            if (contact.getAddType() == 1 && CloudServiceUtil.inTwentyFourHour(mContext, contact, 5)) {
                presenter.getCloudStatus(contact.contactId);
            } else {
                flowTipView.close();
            }
            return;
        }

        // Non-IoT 4G devices get no tip; others fetch the expiring-service detail and show the tip
        // only when it reports renewed as 0, while errors and other codes close it.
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
                HttpMethods.getInstance().getExpiringServiceDetail(contact.contactId, subscriber);
            } else {
                flowTipView.close();
            }
        }
    }

    private void showUpdateFirewareDialog(final Contact contact, final String defaultTime) {
        // Cancel loads the cloud list anyway; confirm opens MainControlActivity with type 2 for
        // the contact.
        LogUtils.d("KeyboardFrag", "显示升级固件弹窗");
        final ConfirmOrCancelDialog confirmOrCancelDialog = new ConfirmOrCancelDialog(mContext);
        confirmOrCancelDialog.setTitle(String.format(getResources().getString(R.string.update_firmware_cloud), contact.contactName));
        confirmOrCancelDialog.setTextNo(getResources().getString(com.jwsd.libzxing.R.string.cancel));
        confirmOrCancelDialog.setTextYes(getResources().getString(R.string.update_firmware));
        confirmOrCancelDialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ActionTrackUtil.trackEvent(mContext, "disagree_up_firmware_cloud", "DISAGREE_UP_FIRMWARE_CLOUD");
                confirmOrCancelDialog.dismiss();
                getCloudListData(contact.contactId, defaultTime, 3);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirmOrCancelDialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ActionTrackUtil.trackEvent(mContext, "agree_upgrad_firmware_cloud", "AGREE_UPGRAD_FIRMWARE_CLOUD");
                confirmOrCancelDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(mContext, MainControlActivity.class);
                intent.putExtra("contact", contact);
                intent.putExtra("type", 2);
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (!confirmOrCancelDialog.isShowing()) {
            confirmOrCancelDialog.show();
        }

    }

    private void showUploadImageCloudDialog(Contact contact, String contactId, String defaultTime) {
        // Upload offer: close shows the empty view, the policy link opens the privacy page, and
        // accept tells the device to start uploading, marks the cached config as 1 so the next
        // check loads directly, and loads the list.
        UploadImageCloudDialog uploadImageCloudDialog = new UploadImageCloudDialog(mContext);
        uploadImageCloudDialog.setType(1, contact.contactName);
        uploadImageCloudDialog.setCancelable(false);
        uploadImageCloudDialog.setCanceledOnTouchOutside(false);
        uploadImageCloudDialog.setOnDialogItemClickListener(new UploadImageCloudDialog.OnDialogItemClickListener() {
            @Override
            public void onCloseClick() {
                ActionTrackUtil.trackEvent(mContext, "close_upload_image_cloud", "close uploadImageCloud");
                ActionTrackUtil.trackEvent(mContext, "cancel_picture_cloud", "close uploadImageCloud");
                showNoImagesView();
            }

            @Override
            public void onPrivateClick() {
                ActionTrackUtil.trackEvent(mContext, "open_picture_cloud_private_policy", "OPEN_PICTURE_CLOUD_PRIVATE_POLICY");
                WebViewActivity.Companion.startWebViewActivity(mContext, Utils.getPrivacyPolicyUrl());
            }

            @Override
            public void onGetClick() {
                ActionTrackUtil.trackEvent(mContext, "agree_upload_image_cloud", "agree uploadImageCloud");
                ActionTrackUtil.trackEvent(mContext, "get_picture_cloud", "GET_PICTURE_CLOUD");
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
        // Only a cached config is updated; without one nothing changes.
        if (FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null) {
            //开启云存储服务后修改状态为开启
            FList.getInstance().isContactWithConfig(contact.getRealContactID()).setUploadImageCloud(1);
        }
    }

    private void startPlay(int seconds) {
        // seconds is a mode flag, not a time: 0 resumes and applies a remembered drag, 1 starts a
        // new record.
        LogUtils.d("KeyboardFrag", "开始播放视频:" + seconds);
        if (iv_video != null) {
            iv_video.setVisibility(View.GONE);
        }

        if (null == plVideoView) {
            return;
        }
        plVideoView.setVisibility(View.VISIBLE);

        if (seconds == 0) {
            LogUtils.d("KeyboardFrag", "当前拖动条位置：" + currentProgress + ",当前播放位置：" + plVideoView.getCurrentPosition());
            //判断当前拖动条位置和播放位置是否相同
            if (currentProgress != -1 && currentProgress != plVideoView.getCurrentPosition()) {
                // Example: currentProgress 30000 while the player is at 12000 seeks to 30000 and
                // clears the mark.
                plVideoView.seekTo(currentProgress);  //不同的话则拖动播放位置
                currentProgress = -1;
            }
        }
        // Each start posts the one-second ticker.
        plVideoView.start();
        if (handler != null) {
            handler.post(runnable);
        }
    }

    private void stopPlay() {
        // Pauses instead of releasing, so that playLoading can resume the same record.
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
            // progress_ll and videoItemFunc come from the same video layout; the seek bar goes
            // back to 0.
            videoItemFunc.setSeekbarProgress(0);
            progress_ll.setVisibility(View.GONE);
        }
        if (back_rl != null) {
            back_rl.setVisibility(View.GONE);
        }
    }

    private void toBuyVasPage() {
        // IoT devices open the IoT purchase flow; others open the value-added web page, in the
        // Vietnamese or default variant, with the device list, phone number and current device as
        // extras.
        String contactId = null;
        Contact contact = null;
        if (null != deviceNameView) {
            contactId = (String) deviceNameView.getTag();
            contact = FList.getInstance().isContact(contactId);
        }
        if (Utils.isIoTDevice(contact)) {
            IoTUtils.go2BuyCloud(mContext, contact);
        } else {
            String vasUrl;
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
        // Maps one HTTP cloud event to a record: URL is imgurlPrefix plus suffix, the seconds
        // string plus "000" is the ms time (e.g. "1234" gives "1234000"), file type "0" is a
        // picture and anything else a playable video, and a missing event type becomes 2. A parse
        // failure is printed and the fields set so far are kept.
        LogUtils.d("KeyboardFrag", "transCloudEventListToAlarmRecord" + listBean.getAlarmId());
        AlarmRecord alarmRecord = null;
        try {
            alarmRecord = new AlarmRecord();
            alarmRecord.deviceId = (String) deviceNameView.getTag();
            alarmRecord.alarmPictruePath = imgurlPrefix.concat(listBean.getImgurlSuffix());//图片url
            alarmRecord.alarmTime = (listBean.getAlarmTime().concat("000"));
            alarmRecord.name = (listBean.getAlarmId());
            if (listBean.getFileType().equals("0")) {
                alarmRecord.isLoad = (false);
            } else {
                alarmRecord.isLoad = (true);
            }
            String eventType = listBean.getEventType();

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
        // Unregisters at most once per registration; clearing the flag lets initData register
        // again later.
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
        if (result == 0) {
            showCloudImages(contactID, (String) timeView.getTag(), 4);
        }
    }


    /**
     *  过滤事件列表
     *@return 返回当前展示的是事件列表，还是无事件展示。 true：事件列表，false：无事件
     */
    public boolean filterListData() {
        // Leaves select mode, hides the banners, then picks the source: the cloud tab converts
        // server data, the local tab rereads storage.
        LogUtils.d("KeyboardFrag",  "过滤事件：filterListData");
        cancelSelect();
        if (llBuyCloud != null) {
            llBuyCloud.setVisibility(View.GONE);
        }
        local_tip_rl.setVisibility(View.GONE);
        if (images_ib.cloudSelected()) {
            replaceCloudToAlarmRecordList();
        } else {
            getLocalImages();
        }
        hideRefresh();
        //过滤后需要展示的事件列表
        List<AlarmRecord> list = new ArrayList<>();
        List<AlarmRecord> contactAlarmList = new ArrayList<>();
        // Device id: the tag wins; without one, the first record's device, or the "all devices"
        // label when there is no record, becomes the tag.
        Object tag = deviceNameView.getTag();
        String currentDeviceId;
        if(allMsglist != null && allMsglist.size() > 0){
            currentDeviceId = allMsglist.get(0).deviceId;
        }else{
            // "全部设备"
            currentDeviceId = getString(R.string.all_devices);
        }

        if (tag != null) {
            currentDeviceId = (String) tag;
        } else {
            deviceNameView.setTag(currentDeviceId);
        }
        resetItemName(currentDeviceId);
        Object tag1 = msgTypeView.getTag();
        //消息类型的tag
        int currentMsgType;
        if (tag1 != null) {
            currentMsgType = (Integer) tag1;
        } else {
            currentMsgType = -1;
        }
        // Date: the tag or today; the "all dates" label turns the date filter off.
        Object selectTag = timeView.getTag();
        String selectDate = DateUtils.getTodayDate();
        if (selectTag != null) {
            selectDate = (String) selectTag;
        }
        FList.getInstance().isContact(currentDeviceId);

        if(allMsglist.size() > 0) {
            // Records of the current device drive the local calendar marks, whatever the type and
            // date filters are.
            for (AlarmRecord ac : allMsglist) {
                if(ac != null && ac.deviceId.equals(currentDeviceId)){
                    contactAlarmList.add(ac);
                }
            }
            // With "all devices" only type and date narrow the list; a specific device also
            // requires a device match. Types are normalized before comparing, so a filter of 63
            // also catches 45 and 7.
            setCalendarTagLists(contactAlarmList);
            //选择的是全部设备
            if (currentDeviceId.equals(getString(R.string.all_devices))) {
                //选择的全部类型的事件
                if (-1 == currentMsgType) {
                    //选择的是所有日期
                    if (getString(R.string.all_dates).equals(selectDate)) {
                        LogUtils.d("KeyboardFrag", "事件过滤，所有的设备，所有的消息，所有的时间 " +
                                "事件长度=" + allMsglist.size());
                        list.addAll(allMsglist);
                    } else {
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            if(ac != null && Utils.ConvertDateByLong(Long.parseLong(ac.alarmTime)).equals(selectDate)){
                               list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，所有的设备，所有的消息，指定的时间" + selectDate +
                                ",事件长度=" + allMsglist.size());
                    }
                } else {
                    //选择的是指定类型的事件
                    if (getString(R.string.all_dates).equals(selectDate)) {
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            if(ac != null && ac.alarmType == currentMsgType) {
                                list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，所有的设备，指定消息类型，所有的时间：" + currentMsgType
                                + ",事件长度=" + list.size());
                    }else{
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            if(ac != null && Utils.ConvertDateByLong(Long.parseLong(ac.alarmTime)).equals(selectDate)
                                    && ac.alarmType == currentMsgType){
                                list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，所有的设备，指定消息类型，指定时间：" + currentMsgType
                                + ",时间：" + selectDate
                                + ",事件长度=" + list.size());
                    }
                }
            } else {
                //全部的事件类型
                if (-1 == currentMsgType) {
                    //选择的是所有日期
                    if (getString(R.string.all_dates).equals(selectDate)) {
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            if(ac != null && currentDeviceId.equals(ac.deviceId)) {
                                list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，指定设备，所有消息类型，所有时间 设备ID："
                                + currentDeviceId
                                + ",事件长度=" + list.size());
                    } else {
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            if(ac != null && Utils.ConvertDateByLong(Long.parseLong(ac.alarmTime)).equals(selectDate)
                                    && currentDeviceId.equals(ac.deviceId)){
                                list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，指定设备，所有消息类型，指定时间 设备ID："
                                        + currentDeviceId
                                        + ",指定时间："
                                        + selectDate
                                        + ",事件长度="
                                        + list.size()
                        );
                    }
                } else {
                    if (getString(R.string.all_dates).equals(selectDate)) {
                    //选择的是所有日期
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            if(ac != null && currentMsgType == ac.alarmType && currentDeviceId.equals(ac.deviceId)){
                               list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，指定设备，指定消息类型，所有时间 设备ID："
                                + currentDeviceId
                                + ",消息类型："
                                + currentMsgType
                                + ",事件长度="
                                + list.size());
                    } else {
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            if(ac != null && currentMsgType == ac.alarmType
                                    && Utils.ConvertDateByLong(Long.parseLong(ac.alarmTime)).equals(selectDate)
                                    &&currentDeviceId.equals(ac.deviceId)){
                               list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，指定设备，指定消息类型，指定时间 设备ID："
                                        + currentDeviceId
                                        + ",消息类型："
                                        + currentMsgType
                                        + ",指定时间："
                                        + selectDate
                                        + ",事件长度="
                                        + list.size()
                        );
                    }
                }
            }
            // needDisplayList is refilled only when an adapter exists; without one the result is
            // returned but nothing is shown.
            boolean isShowList = list.size() > 0;
            LogUtils.d("KeyboardFrag", "展示list大小：" + list.size());
            if (adapter != null) {
                needDisplayList.clear();
                if (isShowList) {
                    image_ll.setVisibility(View.VISIBLE);
                    mPtrFrame.setVisibility(View.VISIBLE);
                    l_no_alarm_record.setVisibility(View.GONE);

                    needDisplayList.addAll(list);
                    adapter.setList(needDisplayList);
                    LogUtils.d("KeyboardFrag", "selectedDevice:" + currentDeviceId);
                    if (Utils.isIoTDevice(currentDeviceId)) {
                        LogUtils.d("KeyboardFrag", "isPageEnd:" + isPageEnd);
                        if (!isPageEnd) {
                            //显示加载更多
                            adapter.needShowFooter(false, false);
                        } else {
                            //隐藏加载更多
                            adapter.needShowFooter(true, false);
                        }
                    } else {
                        //隐藏加载更多
                        adapter.needShowFooter(true, false);
                    }
                    // The first shown record is previewed without playing, and hasVideoData
                    // records whether any shown record is a video for the banner check.
                    currentRecord = needDisplayList.get(0);
                    showMiddleImage(0);
                    hasVideoData = false;
                    for (int i = 0; i < needDisplayList.size(); i++) {
                        if (needDisplayList.get(i).isLoad) {
                            hasVideoData = true;
                            break;
                        }
                    }
                    showBuyCloudEventTip();
                } else {
                    showNoImagesView();
                }
            }
            return isShowList;
        } else {
            //无事件列表，这个时候，需要取消红色标记
            showNoImagesView();
            // The calendar marks are recomputed from the current device's records, so days from an
            // earlier list do not stay marked.
            setCalendarTagLists(contactAlarmList);
            return false;
        }
    }


    @Override
    public void getEventDates(String deviceID, String uid, List<Long> dates) {
        Contact contact = FList.getInstance().isContact(uid);
        isHaveLoadDate = true;
        if (deviceID.equals("0") && dates != null && !dates.isEmpty() && contact != null) {
            iotEventDates.clear();
            long serverCurrentDayStart = DateUtils.getTodayStart(System.currentTimeMillis());
            for (Long date: dates) {
                // Each time is cut to its day start and compared with today's start, e.g. an event
                // three days back passes isNeedMarked even without service.
                long eventDayStart = DateUtils.getTodayStart(date * 1000);
                if (isNeedMarked(contact, serverCurrentDayStart, eventDayStart)) {
                    String data = Utils.ConvertDateByLong(date * 1000);
                    if (!iotEventDates.contains(data)) {
                        iotEventDates.add(data);
                    }
                }
            }
        }
    }

    @Override
    public void getEventList(IotEventInfo iotEventInfo, String deviceId, boolean isSafelyClear) {
        showDeviceTopSelection(deviceId);
        hideLoadingView();
        IotEventInfo.Info info = iotEventInfo.getInfo();
        List<IotEventInfo.Info.AlarmInfo> alarmInfoList = info.alarmInfoList;
        iotImgPrefix = info.imgUrlPrefix;
        validVideoStartTime = info.validVideoStartTime;
        isPageEnd = info.pageEnd;
        allMsglist.clear();
        iotCloudList.clear();
        adapter.needShowFooter(true, false);
        if (alarmInfoList != null && alarmInfoList.size() > 0) {
            iotCloudList.addAll(alarmInfoList);
            filterListData();
        }
    }

    @Override
    public void getEventListEmpty() {
        hideLoadingView();
        showNoImagesView();
        String currentDeviceId = (String) deviceNameView.getTag();
        if (!TextUtils.isEmpty(currentDeviceId)){
            showDeviceTopSelection(currentDeviceId);
        }
    }

    @Override
    public void getEventListError(String errorMsg) {
        hideLoadingView();
        HttpErrorToastUtils.showErrorToast(errorMsg, getActivity());
    }

    @Override
    public void getTDeviceAlarmTypes(List<Integer> list) {
        alarmTypes.clear();
        alarmTypes.addAll(list);
    }

    public void hideLoadingView() {
        // Failures removing the spinner are printed, and the blocking dialog still closes.
        try {
            top_rl.removeView(refreshLoadView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public void hideScreenshotImageView() {
        if (screenshot_view != null) {
            screenshot_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewShow() {
        supportVasFlag = false;
        viewInvisiable = false;
        isTipWifi = false;
        showProgressView();
        initData();
    }

    @Override
    public void onViewHide() {
        viewInvisiable = true;
        unInitAll();
        if (plVideoView != null && plVideoView.isPlaying()) {
            plVideoView.pause();
            pause_iv.setImageResource(R.drawable.home_icon_videopause);
            plVideoView = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void initComponent(View view) {

        // Starts as portrait (1); onConfigurationChanged updates it.
        this.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        top_rl = view.findViewById(R.id.top_rl);
        refreshLoadView = new RefreshLoadView(mContext);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        ll_delete = view.findViewById(R.id.ll_delete);
        ll_select_all = view.findViewById(R.id.ll_select_all);
        img_select_all = view.findViewById(R.id.img_select_all);
        tx_select_all = view.findViewById(R.id.tx_select_all);
        clear = view.findViewById(R.id.imgbtn_clear);
        images_ib = view.findViewById(R.id.images_ib);
        rlCheckBoxBg = view.findViewById(R.id.rl_checkbox_bg);
        l_no_alarm_record = view.findViewById(R.id.no_image_area);

        list_record = view.findViewById(R.id.list_record);

        showll = (RelativeLayout) view.findViewById(R.id.showll);
        cloud_tip_iv = (ImageView) view.findViewById(R.id.cloud_tip_iv);
        local_tip_rl = (RelativeLayout) view.findViewById(R.id.local_tip_rl);
        image_ll = (LinearLayout) view.findViewById(R.id.image_ll);

        title = view.findViewById(com.cydara.R.id.title);
        layout_title = view.findViewById(R.id.layout_title);
        select_tab = view.findViewById(R.id.select_tab);
        no_image_tv = (TextView) view.findViewById(R.id.no_image_tv);
        delete_iv = (ImageView) view.findViewById(R.id.delete_iv);
        delete_tv = (TextView) view.findViewById(R.id.delete_tv);

        iv_iot_set = (ImageView) view.findViewById(R.id.iv_iot_set);
        ll_filte_area = (LinearLayout) view.findViewById(R.id.ll_filte_area);
        deviceNameView = (LinearLayout) view.findViewById(R.id.ll_choose_devices);
        msgTypeView = (LinearLayout) view.findViewById(R.id.ll_choose_type);
        timeView = (LinearLayout) view.findViewById(R.id.ll_choose_time);

        iv_iot_set.setOnClickListener(this);
        deviceNameView.setOnClickListener(this);
        msgTypeView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        clear.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        ll_select_all.setOnClickListener(this);
        cloud_tip_iv.setOnClickListener(this);
        local_tip_rl.setOnClickListener(this);

        if (mContext != null) {
            // The adapter receives needDisplayList itself, so the in-place refills in
            // filterListData are what it shows.
            adapter = new AlarmRecordAdapter(mContext, needDisplayList);
            adapter.SetOnImageItemClickListener(new AlarmRecordAdapter.OnImageItemClickListener() {
                @Override
                public void notifySelectItemSize() {
                    setSelectItemCountView();
                }

                @Override
                public void onImageClick(AlarmRecord alarmRecord) {
                    ActionTrackUtil.trackEvent(mContext, "click_event_cloud_list", "CLICK_EVENT_CLOUD_LIST");
                    currentRecord = alarmRecord;
                    Log.d("KeyboardFrag", "onImageClick path:" + alarmRecord.toString());
                    showMiddleImage(1);
                }

                @Override
                public void onImageLongClick(AlarmRecord alarmRecord) {
                    ActionTrackUtil.trackEvent(mContext, "delete_cloud_list", "DELETE_CLOUD_LIST");
                    if (adapter != null) {
                        adapter.showChooseView(true);
                        if (currentRecord != null) {
                            adapter.updateHeader(null);
                            adapter.updateData();
                        }
                    }
                    stopPlay();
                    clear.setVisibility(View.VISIBLE);
                    iv_iot_set.setVisibility(View.GONE);
                    clear.setImageResource(R.drawable.qiaoan_btn_close);
                    showll.setVisibility(View.GONE);
                    select_tab.setVisibility(View.GONE);
                    delete_iv.setImageResource(R.drawable.img_delete);
                    String s = getResources().getString(R.string.delete) + "(" + "0" + ")";
                    delete_tv.setText(s);
                    mContext.sendBroadcast(new Intent("com.quareza.HIDE_TAB_COMPONENT"));
                    isCancle = true;
                    clear.setClickable(false);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ll_bottom.setVisibility(View.VISIBLE);
                            clear.setClickable(true);
                        }
                    }, 400);
                }
            });
            list_record.setAdapter(adapter);
        }

        list_record.setOnScrollListener(this);

        images_ib.setOnAnimCheckedChangedListener(new AnimCheckBox.OnAnimCheckedChangedListener() {
            // Toggle: local clears the device tag and drops the calendar; cloud selects the first
            // contact when no device is chosen and loads from the server.
            @Override
            public void onCloudSelected(boolean isCloud) {

                if (!isCloud) {
                    ActionTrackUtil.trackEvent(mContext, "go_local_cloud_list", "GO_LOCAL_CLOUD_LIST");
                    deviceNameView.setTag(null);
                    dateWindow = null;
                    onLocalSelected(false, false);
                } else {
                    ActionTrackUtil.trackEvent(mContext, "go_cloud_list", "GO_CLOUD_LIST");
                    dateWindow = null;
                    if (adapter != null) {
                        adapter.setSelected(true);
                    }
                    cancelSelect();

                    String deviceId = (String) deviceNameView.getTag();

                    // 未选设备时默认取第一个设备
                    if (TextUtils.isEmpty(deviceId)) {
                        if (FList.getInstance().size() > 0) {
                            deviceId = FList.getInstance().get(0).contactId;
                            deviceNameView.setTag(deviceId);
                            TextView deviceNameText = deviceNameView.findViewById(R.id.tv_choose_devices);
                            deviceNameText.setText(Utils.getDeviceName(deviceId));
                        }
                    }

                    String dateStr = (String) timeView.getTag();
                    showCloudImages(deviceId, dateStr, 0);
                }
            }
        });

        // Pull-to-refresh fires on release (setPullToRefresh false) after pulling 1.2 header
        // heights against a resistance of 1.7, and the header stays visible while refreshing.
        mPtrFrame = view.findViewById(R.id.rotate_header_list_view_frame);

        mPtrClassicHeader = new PtrClassicDefaultHeader(mContext);
        mPtrClassicHeader.setLoadingType(1);
        mPtrFrame.setLoadingMinTime(10);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(100);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setHeaderView(mPtrClassicHeader);
        mPtrFrame.addPtrUIHandler(mPtrClassicHeader);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (isCancle) {
                    hideRefresh();
                } else {
                    initData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View headerView, View mContentView) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, headerView, mContentView);
            }

            @Override
            public void onPositionChange(int position) {
            }

            @Override
            public void onRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIReresh(PtrFrameLayout frame) {
            }
        });
    }

    @Override
    public void loadMoreError(String msg) {
        this.hideLoadingView();
        this.adapter.needShowFooter(false, false);
        HttpErrorToastUtils.showErrorToast(msg, this.getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = getActivity();
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_clear:
                // Outside select mode the clear button does nothing.
                if (isCancle) {
                    //放弃选择图片
                    ActionTrackUtil.trackEvent(mContext, "give_up_delect_cloud_list", "GIVE_UP_DELECT_CLOUD_LIST");
                    cancelSelect();
                } else if (needDisplayList.size() <= 0) {
                    return;
                }

                break;
            case R.id.ll_delete:

                // Delete asks first; the title depends on the tab and on whether the selection
                // covers the whole shown list.
                final List<AlarmRecord> selectList = adapter.getSelectList();

                if (selectList == null || selectList.size() == 0) {
                    return;
                }
                final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(mContext, true);
                if (images_ib.cloudSelected()) {
                    ActionTrackUtil.trackEvent(mContext, "click_to_delect_cloud_list", "CLICK_TO_DELECT_CLOUD_LIST");
                    dialog.setTitle(getString(R.string.deleteitem));
                } else {
                    if (selectList.size() == needDisplayList.size()) {
                        dialog.setTitle(getString(R.string.delete_alarm_message11));
                    } else {
                        dialog.setTitle(getString(R.string.deleteall_message));
                    }
                }

                dialog.setOnYesClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A selection as large as allMsglist counts as "delete everything". In
                        // local mode, when less than one full page is loaded, this clears every stored alarm record for NpcCommon.mThreeNum
                        // in one call instead of deleting each row, then refilters.
                        if (selectList.size() == allMsglist.size() && (images_ib.cloudSelected() || allMsglist.size() < pageNumbers)) {
                            //删除全部记录
                            if (!images_ib.cloudSelected()) {
                                DataManager.clearAlarmRecord(mContext, NpcCommon.mThreeNum);
                                filterListData();
                            } else {
                                ActionTrackUtil.trackEvent(mContext, "ensure_delect_cloud_list", "ENSURE_DELECT_CLOUD_LIST");
                                // Cloud deletes go by device kind: IoT events by alarmId through
                                // the presenter, others by numeric id through the HTTP API, both
                                // for the first selected record's device.
                                if (Utils.isIoTDevice(selectList.get(0).deviceId)) {
                                    List<String> idList = new ArrayList<>();
                                    for (AlarmRecord record : selectList) {
                                        idList.add(record.alarmId);
                                    }
                                    deleteIotEvent(selectList.get(0).deviceId, idList);
                                } else {
                                    deleteCloudEvents(selectList);
                                }
                            }
                        } else {
                            //删除部分选中图片
                            if (!images_ib.cloudSelected()) {
                                // A partial local delete removes each id, then the
                                // REFRESH_ALARM_RECORD broadcast comes back through mReceiver and
                                // reloads the list.
                                for (AlarmRecord alarmRecord : selectList) {
                                    int id = alarmRecord.id;
                                    DataManager.deleteAlarmRecordById(mContext, id);
                                }
                                Intent intent = new Intent();
                                intent.setAction("com.quareza.REFRESH_ALARM_RECORD");
                                mContext.sendBroadcast(intent);
                            } else {
                                ActionTrackUtil.trackEvent(mContext, "ensure_delect_cloud_list", "ENSURE_DELECT_CLOUD_LIST");
                                if (Utils.isIoTDevice(selectList.get(0).deviceId)) {
                                    List<String> idList = new ArrayList<>();
                                    for (AlarmRecord record : selectList) {
                                        idList.add(record.alarmId);
                                    }
                                    deleteIotEvent(selectList.get(0).deviceId, idList);
                                } else {
                                    deleteCloudEvents(selectList);
                                }
                            }
                        }
                        // Select mode ends right away; cloud results reload later in their
                        // callbacks.
                        cancelSelect();
                    }
                });

                dialog.setOnNoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (images_ib.cloudSelected()) {
                            ActionTrackUtil.trackEvent(mContext, "cancel_delect_cloud_list", "CANCEL_DELECT_CLOUD_LIST");
                        }
                    }
                });
                dialog.show();

                break;
            case R.id.cloud_tip_iv:
                ActionTrackUtil.trackEvent(mContext, "close_banner_cloud_list", "CLOSE_BANNER_CLOUD_LIST");
                LogUtils.d("KeyboardFrag", "关闭云提示");
                local_tip_rl.setVisibility(View.GONE);
                // The close time in ms is what outShowTime measures its 24 hours from.
                SharedPreferencesManager.getInstance().putStringData(mContext, "smart_defence_close_cloud_tip", System.currentTimeMillis() + "");
                cloudTipClose = true;
                break;
            case R.id.ll_select_all:
                // Toggles select-all and updates the count on the delete bar.
                if (!selectAll) {
                    ActionTrackUtil.trackEvent(mContext, "check_all_delect_cloud_list", "CHECK_ALL_DELECT_CLOUD_LIST");
                    img_select_all.setImageResource(R.drawable.qiaoan_btn_checkboxdown);
                    if (adapter != null) {
                        adapter.showSelectAll(true);
                        setSelectItemCountView();
                    }
                } else {
                    img_select_all.setImageResource(R.drawable.img_select_all);
                    if (adapter != null) {
                        adapter.showSelectAll(false);
                        setSelectItemCountView();
                    }
                }
                selectAll = !selectAll;
                break;
            case R.id.local_tip_rl:
                SaCalculateUtil.cloudEventPromotion("Promotion_PositionClick", "", "", "智能守护_悬浮窗");
                ActionTrackUtil.trackEvent(mContext, "banner_to_buy_cloud_list", "BANNER_TO_BUY_CLOUD_LIST");
                toBuyVasPage();
                break;
            case R.id.ll_choose_devices:
                selectDevice();
                break;
            case R.id.ll_choose_type:
                selectMessageType();
                break;
            case R.id.ll_choose_time:
                selectTimeImage();
                break;
            case R.id.iv_iot_set:
                goIotSettingPage(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.d("KeyboardFrag", "onConfigurationChanged = " + newConfig.orientation);
        screenOrientation = newConfig.orientation;
        changeUIByOrientation();
        if (adapter != null) {
            adapter.updateHeader(currentRecord);
            adapter.updateData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One presenter per fragment instance; onDestroyView calls destroyView on it.
        presenter = new KeyboardPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initComponent must run before showImageGuide, which reads the bound views and starts
        // loading.
        view = inflater.inflate(R.layout.keyboard_frag, container, false);
        LogUtils.d("KeyboardFrag", "onCreateView");
        initComponent(view);

        showImageGuide();

        supportVasFlag = false;

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears pending runnables, restores the music volume read before playback, and releases
        // the receiver and the presenter's view.
        super.onDestroyView();
        LogUtils.d("KeyboardFrag", "onDestroyView");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
        hideScreenshotImageView();
        unInitAll();
        presenter.destroyView();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // LinearLayout.VERTICAL is 1, the same value as SCREEN_ORIENTATION_PORTRAIT, so back
        // returns to portrait; the key is consumed whenever the fragment is attached, even when
        // already in portrait.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (getActivity() != null) {
                if (getActivity().getRequestedOrientation() != LinearLayout.VERTICAL) {
                    getActivity().setRequestedOrientation(LinearLayout.VERTICAL);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("KeyboardFrag", "onPause");
        viewInvisiable = true;
        if (currentRecord != null && currentRecord.isLoad) {
            isVisiablePause = true;
        }

        if (plVideoView != null && plVideoView.isPlaying()) {
            plVideoView.pause();
            pause_iv.setImageResource(R.drawable.home_icon_videopause);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("KeyboardFrag", "onResume");
        viewInvisiable = false;
        // Reloads the thumbnail of the paused video; playback itself does not resume.
        if (isVisiablePause) {
            isVisiablePause = false;
            if (iv_video != null) {
                iv_video.setVisibility(View.VISIBLE);
                setUrlFromFile(iv_video, currentRecord.alarmPictruePath);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("KeyboardFrag", "onStop");
    }

    public void regFilter() {

        // Registers once per isRegFilter cycle; unInitAll undoes it.
        if (!isRegFilter) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quareza.UPLOAD_IMAGE_CLOUD");
            filter.addAction("com.quareza.REFRESH_ALARM_RECORD");
            filter.addAction("com.quareza.REFRESH_ALARM_MESSAGE");
            filter.addAction("com.quareza.SHOW_CLOUD_STORAGE_ACTIVATION_POPUP");
            if (mContext != null) {
                mContext.registerReceiver(mReceiver, filter);
            }
            isRegFilter = true;
        }
    }

    public void setBottomLocation(int bottomLocationY) {
        this.bottomLocationY = bottomLocationY;
    }


    private boolean hasShowFuncGuide() {
        // Returns true, so showImageGuide goes straight to loading.
        return true;
    }



    public void setUrlFromFile(final ImageView imageView, String imagePath) {

        LogUtils.d("KeyboardFrag", "setUrlFromFile imagePath = " + imagePath);
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.endsWith(".MP4") || imagePath.endsWith(".mp4")) {
                ImageLoaderUtils.getInstance(MyApp.app).loadVideo(imagePath, imageView);
            } else {
                ImageLoaderUtils.getInstance(MyApp.app).loadFromPath(imagePath, imageView, new ImageLoaderUtils.loadBitmapListner() {
                    @Override
                    public void onComplete(String url, ImageView view, Bitmap bitmap) {
                        LogUtils.d("KeyboardFrag", "SetUrlFromFile onComplete");
                        hideLoading();
                        if(adapter != null){
                            adapter.updateData();
                        }
                    }

                    @Override
                    public void onError(String url, ImageView view) {
                        LogUtils.d("KeyboardFrag", "setUrlFromFile onError");
                        // A failed image shows the fallback; if a player existed it is dropped and
                        // showMiddleImage(3) rebuilds the video pane with the placeholder, which
                        // loads a resource and does not come back here.
                        view.setImageResource(R.drawable.view_image_resource);

                        if (plVideoView != null) {
                            plVideoView = null;
                            showMiddleImage(3);
                        }
                        hideLoading();
                        if(adapter != null){
                            adapter.updateData();
                        }
                    }
                });
            }

        } else {
            //显示默认图片
            LogUtils.d("KeyboardFrag", "setUrlFromFile imagePath is null");

            ImageLoaderUtils.getInstance(MyApp.app).loadResouce(R.drawable.view_image_resource, imageView);
            hideLoading();
        }

    }

    public  void showCardDevice( String device_id, long beginTime) {
        // Stores a device and start time in seconds for the next cloud-tab initData to jump to.
        LogUtils.d("KeyboardFrag", "showCardDevice:"+device_id+",alarmTime:"+beginTime);
        alarmId = device_id;
        alarmTime = beginTime;



    }

    @Override
    public void showExpireCloud(boolean isOverdue) {
        if (isOverdue) {
            flowTipView.show(false);
        } else {
            flowTipView.close();
        }
    }


    public void showLoadingView() {
        // Adds the centred spinner to top_rl; adding it while still attached throws, and the catch
        // turns that into a no-op.
        try {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            top_rl.addView(refreshLoadView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public void showScreenShotImageView(final String path,int percent, float duration) {
        // Shows the saved screenshot as an overlay created once inside showll; a tap pauses
        // playback and opens the file in ScreenShotDialog if it still exists.
        boolean hxstDevice = true;
        if(screenshot_view == null){
            screenshot_view = new ScreenshotView(mContext);
            if(null!=showll){
                showll.addView(screenshot_view);
            }
        }
        screenshot_view.setIsHXSTDevice(hxstDevice);
        screenshot_view.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                File file = new File(path);
                if (file.exists()) {
                    if (plVideoView != null) {
                        if (plVideoView.isPlaying()) {
                            plVideoView.pause();
                            pause_iv.setImageResource(R.drawable.seekbar_play);
                        }
                    }
                    LocalRec localRec = LocalRecUtils.getInfo(file, LocalRec.Type.TypeImage);
                    ScreenShotDialog screenShotDialog = new ScreenShotDialog(mContext, localRec);
                    screenShotDialog.showDialog();
                    screenShotDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
            
        });
        // percent receives screenOrientation and duration the 16:9 ratio passed by the capture
        // handler.
        screenshot_view.loading(path, percent, duration);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /** MessageFrag (local and cloud message tabs) shows its clear button through this listener. */
    public com.landalia.listener.OnClearMessageListener onClearMessageListener;

    public void setOnClearMessageListener(com.landalia.listener.OnClearMessageListener onClearMessageListener) {
        this.onClearMessageListener = onClearMessageListener;
    }

    /** Clears every stored local alarm record of the account, as the clear-all delete does. */
    public void onClearAllMsg() {
        DataManager.clearAlarmRecord(mContext, NpcCommon.mThreeNum);
        filterListData();
        // After the list is rebuilt, the clear button is updated through the listener.
        checkEntryData();
    }

    public void checkEntryData() {
        // Shows the clear button while records are loaded and hides it otherwise; without a
        // listener nothing happens.
        if (onClearMessageListener != null) {
            if (allMsglist.size() > 0) {
                onClearMessageListener.onShowClearBtn();
            } else {
                onClearMessageListener.onHideClearBtn();
            }
        }
    }
}
