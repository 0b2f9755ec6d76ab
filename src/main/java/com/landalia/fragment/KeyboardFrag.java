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
import lib.common.util.time.DateHelper;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SensorsDataFragmentTitle(title = "智能守护")
public class KeyboardFrag extends BaseHomePageFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        KeyboardPresenter.IotEventView {
    /**
     * Request ids for permission checks; DOWNLOAD_VIDEO_REQUEST shares the value 0 with
     * DOWNLOAD_VIDEO_START and DEFAULT_START_PAGE, so the two groups must not be mixed.
     */
    public static final int CAPTURE_IMAGE_REQUEST = 1;
    public static final int DEFAULT_START_PAGE = 0;
    public static final int DOWNLOAD_IMAGE_REQUEST = 2;
    /**
     * Download states polled by downloadRunnable; only FAILED and SUCCESS end its loop.
     */
    public static final int DOWNLOAD_VIDEO_DOWNLOADING = 1;
    public static final int DOWNLOAD_VIDEO_FAILED = 2;
    public static final int DOWNLOAD_VIDEO_REQUEST = 0;
    public static final int DOWNLOAD_VIDEO_START = 0;
    public static final int DOWNLOAD_VIDEO_SUCCESS = 3;
    public static final int LOAD_DEVICE_CONTS_MAX = 200;
    public static final int LOAD_MSG_COUNT = 400;
    public static final String LOCAL_IMAGE_TIP = "local_image_tip";
    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604800000.
     */
    public static final long ONE_WEEK = 604800000L;
    public static final String TAG = "KeyboardFrag";
    public static final int TAG_MSG_ALL = -1;
    public static final int TYPE_CLICK_TO_PLAY = 1;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_IMAGE_ERROR_RESET = 3;
    public static final int TYPE_PLAY_ERROR_SHOW_IMAGE = 2;
    public static final String VIEWTAG = "image_guide";
    public MainActivity activity;
    public AlarmRecordAdapter adapter;
    public String alarmId;
    public long alarmTime;
    public AnimationDrawable animationDrawable;
    public AudioManager audioManager;
    public ImageView back_iv;
    public FrameLayout back_rl;
    public int bottomLocationY;
    public ImageView clear;
    public ImageView cloud_tip_iv;
    public AlarmRecord currentRecord;
    public int currentVolume;
    public DropDownPopupWindow dateWindow;
    public ImageView delete_iv;// 删除
    public TextView delete_tv;
    public LinearLayout deviceNameView;
    public int downLoadVideoStatus;
    public ImageView downloadIv;
    public TextView end_tv;
    public MobileFlowTipView flowTipView;
    public int frameDuration;
    public GuideRelayout guide;
    public ViewGroup guideParent;
    public byte[] imageCaptureBytes;
    public LinearLayout image_ll;
    public AnimCheckBox images_ib;
    public ImageView img_select_all;
    public String imgurlPrefix;
    public String iotImgPrefix;
    public boolean isCancle;
    public boolean isHaveLoadDate;
    public boolean isShowLoading;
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
    public String playUrlPath;
    public ImageView play_iv;
    public TextView playingTv;
    public KeyboardPresenter presenter;
    public AlarmRecord prevRecord;
    public ImageView previousIv;
    public FrameLayout progress_ll;
    public RefreshLoadView refreshLoadView;
    public boolean reset;
    public RelativeLayout rlCheckBoxBg;
    public ImageView scaleIv;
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
    public long validVideoStartTime;
    public SmartDefenceVideoItemFunc videoItemFunc;
    public LinearLayout video_ll;
    public View view;
    public boolean viewInvisiable;
    public int viewType;
    public ImageView voice_iv;
    public boolean isRegFilter = false;
    public List<AlarmRecord> allMsglist = new ArrayList<>();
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
    public int currentProgress = -1;
    public boolean isPageEnd = true;
    public boolean isTipWifi = false;
    public List<Integer> alarmTypes = new ArrayList<>();
    public int pages = 0;
    /**
     * Page size, matching LOAD_MSG_COUNT.
     */
    public int pageNumbers = 400;
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Upload-image broadcasts are ignored; the remaining actions are dispatched by name
            // below.
            if (!intent.getAction().equals("com.quareza.UPLOAD_IMAGE_CLOUD")) { // 上传图片不处理

                if (intent.getAction().equals("com.quareza.REFRESH_ALARM_RECORD")) { // 刷新记录
                    String contactId = intent.getStringExtra("com.quareza.REFRESH_ALARM_RECORD");
                    String currentId = (String) deviceNameView.getTag();
                    // A refresh for another device, or one without a device id, reloads the whole
                    // list; only a refresh for the device currently shown takes the narrower path.
                    if (TextUtils.isEmpty(contactId) || !contactId.equals(currentId)) {
                        freshListData();
                    } else {

                        if (Utils.isIoTDevice(contactId)) {
                            String oldTime = (String) timeView.getTag();
                            String currentTime = DateHelper.formatDate(System.currentTimeMillis());
                            // An IoT device is refetched only when the date being viewed is today,
                            // since new events can only belong to today's list. msgTypeView's tag
                            // must hold an Integer filter type.
                            if (currentTime.equals(oldTime))
                                presenter.getIotEventList(contactId, currentTime, (Integer) msgTypeView.getTag(), null);
                        } else
                            freshListData();
                    }
                } else if (intent.getAction().equals("com.quareza.REFRESH_ALARM_MESSAGE")) {// 刷新消息列表

                    // New local alarm messages are only merged when the local tab is shown, not
                    // the cloud tab.
                    if (!images_ib.cloudSelected()) {
                        filterListData();
                    }

                } else if (intent.getAction().equals("com.quareza.SHOW_CLOUD_STORAGE_ACTIVATION_POPUP")) {
                    Contact contact = (Contact) intent.getSerializableExtra("contact");
                    if (contact != null) {
                        try {
                            // Sleeps one second on the thread that delivers the broadcast before
                            // showing the popup; with the main-thread default this blocks the UI
                            // for that second.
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
    public List<String> list = new ArrayList<>();
    public String currentSelectedDate = DateUtils.getTodayDate();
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
            // START and DOWNLOADING keep polling every 10 ms; only FAILED and SUCCESS stop the
            // loop. downLoadVideoStatus is expected to be advanced elsewhere, otherwise the poll
            // never ends.
            switch (downLoadVideoStatus) {
                case DOWNLOAD_VIDEO_START:
                    if (handler != null) {
                        handler.postDelayed(downloadRunnable, 10L);
                    }
                    break;
                case DOWNLOAD_VIDEO_DOWNLOADING:
                    // reset makes the looping downloading animation start only once per download
                    // instead of restarting on every 10 ms tick.
                    if (reset) {
                        downloadIv.setImageResource(2131230856);
                        ((AnimationDrawable) downloadIv.getDrawable()).start();
                        reset = false;
                    }
                    if (handler != null) {
                        handler.postDelayed(downloadRunnable, 10L);
                    }
                    break;
                case DOWNLOAD_VIDEO_FAILED:
                    resetDownloadView(downloadIv, false);
                    Toast.makeText(mContext, getResources().getString(2131822340), Toast.LENGTH_LONG).show();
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
     * Created with the thread's Looper at construction, so all posted runnables run on the thread
     * that built the fragment.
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
            // Re-posts itself unconditionally, so the loop keeps ticking even while paused; it
            // must be stopped with handler.removeCallbacks(runnable) when the view goes away.
            handler.postDelayed(runnable, 1000L);
        }
    };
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
    public SmartDefenceVideoItemFunc.OnVideoItemChangedListener onSeekBarChangeListener = new SmartDefenceVideoItemFunc.OnVideoItemChangedListener() {
        @Override
        public void onSeekbarStartTrackingTouch() {
            LogUtils.d("KeyboardFrag", "onStartTrackingTouch:" + videoItemFunc.getProgress());
            videoItemFunc.setThumb(getResources().getDrawable(2131233010));
        }

        @Override
        public void onSeekbarStopTrackingTouch() {
            videoItemFunc.setThumb(getResources().getDrawable(2131233257));
            ActionTrackUtil.trackEvent(mContext, "drag_bar_cloud_list", "DRAG_BAR_CLOUD_LIST");
            if (playingTv != null) {
                playingTv.setText(generateTime(videoItemFunc.getProgress()));
            }
            if (plVideoView != null && plVideoView.isPlaying()) {
                // Stops the per-second refresh so it does not overwrite the seek bar with the old
                // position while the seek is in progress.
                handler.removeCallbacks(runnable);
                // Progress is in milliseconds; this rounds down to whole seconds for the log only,
                // e.g. 12345 becomes 12000. seekTo still receives the unrounded value.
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
    public Map<String, List<SmartDefencePlayableResult>> listMap = new HashMap<>();
    public boolean resetAnimation = false;
    public PermissionUtils.OnPermissionCombinedResult permissionCombinedResult = new PermissionUtils.OnPermissionCombinedResult() {
        @Override
        public void onResult(int requestId, PermissionUtils.PermissionResultType type) {
            LogUtils.d("KeyboardFrag", "permissionCombinedResult requestId:" + requestId + "," + type);
            switch (type) {
                case ACCEPT:
                    if (requestId == CAPTURE_IMAGE_REQUEST) {
                        // Permission results may arrive off the UI thread; decoding, saving and
                        // toasting are moved onto it.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.d("KeyboardFrag", "截图成功");
                                String contactId = (String) deviceNameView.getTag();
                                Contact contact = FList.getInstance().isContact(contactId);
                                // imageCaptureBytes must hold the captured frame before this
                                // permission request is made; null would throw here.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(imageCaptureBytes, 0,
                                        imageCaptureBytes.length);
                                String currentScreenShotFile = Utils.getScreenShotPath(contact, 0);
                                try {
                                    Utils.saveBitmapToSDcard(bitmap, currentScreenShotFile);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, 2131822342, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                new DrawTextImageTask(new Handler(new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(@NonNull Message message) {
                                        LogUtils.d("KeyboardFrag", "视频截图 ratio:" + 1.7777778F);
                                        // 1.7777778 is 16:9, the aspect ratio used for the
                                        // screenshot preview.
                                        showScreenShotImageView(currentScreenShotFile, screenOrientation, 1.7777778F);
                                        Utils.saveImgToGallery(currentScreenShotFile);
                                        Toast.makeText(mContext,
                                                getResources().getString(2131821066).concat(AppConfig.Relese.SCREENSHORT),
                                                Toast.LENGTH_LONG).show();
                                        return false;
                                    }
                                }), null, mContext).execute(new String[]{currentScreenShotFile});
                            }
                        });
                    } else if (requestId == DOWNLOAD_IMAGE_REQUEST) {
                        downLoadImage(true);
                    } else if (requestId == DOWNLOAD_VIDEO_REQUEST) {
                        // A loaded cloud video with viewType other than 2 downloads the video;
                        // otherwise the cloud tab downloads an image and the local tab copies the
                        // local alarm picture.
                        if (currentRecord.isLoad && viewType != 2) {
                            // Skips a new download while the icon is already animating, which
                            // prevents a second start on repeated taps.
                            if (downloadIv != null && !(downloadIv.getDrawable() instanceof AnimationDrawable)) {
                                downloadIv.setImageResource(2131230857);
                                animationDrawable = (AnimationDrawable) downloadIv.getDrawable();
                                animationDrawable.start();
                                numberOfFrames = animationDrawable.getNumberOfFrames();
                                // Duration of the first frame is used as the polling interval for
                                // all frames, so frames of differing length only approximate the
                                // wait.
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
                                    // On failure the status is set to FAILED so the polling
                                    // runnable resets the icon and shows the error toast.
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
                            new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
                            // File name is the current epoch milliseconds, so two saves in the
                            // same millisecond would overwrite each other.
                            String newPath = AppConfig.Relese.SCREENSHORT + File.separator + date.getTime() + ".jpg";
                            File file = new File(newPath);
                            int result = Utils.copyfile(new File(currentRecord.alarmPictruePath), file, false, false);
                            new DrawTextImageTask(new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(@NonNull Message message) {
                                    // copyfile returning 1 is treated as success; any other value
                                    // shows the failure toast.
                                    if (result == 1) {
                                        if (Utils.saveImgToGallery(newPath)) {
                                            Toast.makeText(mContext,
                                                    mContext.getResources().getString(2131822846)
                                                    + AppConfig.Relese.SCREENSHORT, Toast.LENGTH_LONG).show();
                                            mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                                    Uri.parse(file.getAbsolutePath())));
                                        } else {
                                            Toast.makeText(mContext,
                                                    mContext.getResources().getString(2131822183), Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    } else {
                                        Toast.makeText(mContext,
                                                mContext.getResources().getString(2131822183), Toast.LENGTH_LONG).show();
                                    }
                                    return false;
                                }
                            }), null, mContext).execute(new String[]{newPath});
                        }
                    } else {
                        LogUtils.w("KeyboardFrag", "requestId not exists");
                    }
                    break;
                case REFUSE_ONCE:
                    {
                        // Both refusal cases explain the external storage read permission; a
                        // one-time refusal shows a short toast, a permanent one a dialog.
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
    public List<String> iotEventDates = new ArrayList<>();
}
