/*
 * Drives a cloud-recording playback screen for one device. It loads recorded segments and event
 * intervals through the presenter, paints them on a time ruler, and asks the presenter for a
 * stream address that it hands to the shared player. Ruler drags, the date strip and the calendar
 * dialog all end in selectDay, isHaveVideo or getCloudData, which pick a segment from playBackList
 * and request its address; the presenter's callback then sets the player source. Times appear in
 * three units: server seconds, epoch milliseconds for requests, and epoch milliseconds plus the
 * zone offset `timestamp` on the ruler. A repeating timer hides the player controls every five
 * seconds unless a user action restarts it, and orientation changes move the ruler between the
 * portrait and landscape containers.
 */
package com.landalia.iotvideo.ui.playback.cloud;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hdl.calendardialog.CalendarView;
import com.hdl.ruler.DateSelectRecycleView;
import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.data.PlaybackDownload;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.base.IotBaseFragment;
import com.landalia.iotvideo.bean.http.CloudPlaybackAddress;
import com.landalia.iotvideo.bean.http.CloudPlaybackMessage;
import com.landalia.iotvideo.bean.http.CloudPlaybackMessage.PlayBack;
import com.landalia.iotvideo.bean.http.DeviceCloudStatus;
import com.landalia.iotvideo.bean.http.EventTimeInfo;
import com.landalia.iotvideo.bean.http.IotEventInfo;
import com.landalia.iotvideo.bean.local.PlaybackVideoData;
import com.landalia.iotvideo.util.utils.AllScreenUtils;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.alert.IotAlarmUtils;
import com.landalia.iotvideo.widget.OnPlayBackImgClickListener;
import com.landalia.iotvideo.widget.PlaybackTipsView;
import com.landalia.iotvideo.widget.PlayerLandFunction;
import com.landalia.iotvideo.widget.PlayerPortraitFunction;
import com.landalia.iotvideo.widget.SpeedPopupWindow;
import com.landalia.iotvideo.widget.TimeRuleView;
import com.landalia.player.OnVideoPlayerListener;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.LandSpeedView;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.VideoProTextView;
import com.jwsd.plplayer.GWPLVideoView;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.hdl.calendardialog.CalendarViewDialog;
import com.landalia.utils.DateUtils;
import com.landalia.utils.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.jwsd.plplayer.PlayerCallback;
import com.jwsd.plplayer.PlayerManager;
import com.jwsd.plplayer.SeiData;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Fragment that owns the player area, ruler, date strip and alarm list. It acts as the presenter's
 * view through the anonymous CloudPlaybackView built in getPresenter, as the player's callback
 * target through PlayerManager, as the load-more listener of the alarm list, and as the message
 * target of its own WeakHandler.
 */
@SuppressLint("LongLogTag")
public class IotCloudPlaybackFragment extends IotBaseFragment<IotCloudPlaybackPresenter> implements OnPlayBackImgClickListener, BaseQuickAdapter.RequestLoadMoreListener, WeakHandler.IHandler, LandSpeedView.OnSpeedCallBack {
    public static final String TAG = "IotCloudPlaybackFragment";
    /**
     * Modes passed to isHaveVideo. TYPE_SCROLL_END: a ruler drag ended on a day that had to be
     * fetched first, so the choice is made after the list arrives. TYPE_SCROLL: a drag within a
     * loaded day. TYPE_SELECT_DAY: a day picked from the strip or the calendar.
     */
    public static final int TYPE_SCROLL_END = 0;
    public static final int TYPE_SCROLL = 1;
    public static final int TYPE_SELECT_DAY = 2;
    /**
     * Message code for the gesture-guide image swaps handled in handleMsg; it only goes through
     * weakHandler, so sharing the value 0 with TYPE_SCROLL_END causes no clash.
     */
    public static final int TYPE_CHANGE_GESTURE_GUIDE = 0;

    /**
     * Delay in milliseconds between gesture-guide image swaps.
     */
    public static final int CHANGE_DEFAULT_TIME = 700;
    public static final int MAX_SCROLL_DAYS = 90;
    public DateSelectRecycleView dateRv;
    public RecyclerView detectionRv;
    public RelativeLayout rlPlayerArea;
    public GWPLVideoView videoPlayer;
    public ImageView ivPlayerBg;
    public ImageView ivPlayLoading;
    public ImageView ivScreenshot;
    public ImageView ivSnap;
    public ImageView ivRecord;
    public ImageView ivFilterDate;
    public ImageView ivGesture;
    public TextView tvPlayFinish;
    public TextView tvSpeed;
    /**
     * Created in onCreate; carries the guide swaps and the delayed speed-popup flag reset, and is
     * cleared in onDestroy.
     */
    public Handler weakHandler;
    public boolean isPlayError;
    public TimeRuleView timebarView;
    /**
     * Wraps the player for screenshots, muting and the bitmap path; built in initView once contact
     * is known.
     */
    public PlayerFunction playerFunction;
    public PlayerPortraitFunction portraitFunction;
    public PlayerLandFunction landFunction;
    public PlaybackTipsView tipsView;
    public LinearLayout llSnapRecord;
    public FrameLayout landTimebarParent;
    public FrameLayout portraitTimebarParent;
    public RelativeLayout llDataLayout;
    public LinearLayout llConfirmDownload;
    public LinearLayout landConfirmDownload;
    public ImageView ivConfirm;
    public ImageView ivCancel;
    public ImageView cancel;
    public ImageView confirm;
    public VideoProTextView tvVideoPro;
    public MobileFlowTipView flowTipView;
    public LandSpeedView viewLandSpeed;

    public OnVideoPlayerListener onVideoPlayerListener;

    /**
     * Mirrors what setUIVisible last applied; a tap on the video flips it.
     */
    public boolean isUIVisible = true;
    public boolean isDraging = false; //刻度尺是否在拖动。拖动的时候进度条不更新刻度尺
    /**
     * Starts from the "iot_playback_type" argument and then follows onHiddenChanged; it gates the
     * restart in onResume and the network tips in getPlaybackAddress.
     */
    public boolean isShowing = false;
    public boolean isSelectTime;//是否选择片段中
    /**
     * True while the portrait speed popup is open and for 500 ms after it closes; setUIVisible
     * ignores every call during that time.
     */
    public boolean isShowSpeed;
    /**
     * Auto-hide timer created by schedule; replaced on every resetTimer.
     */
    public Timer timer;
    /**
     * Kept so that a repeated over-range warning cancels the toast still on screen instead of
     * queueing another.
     */
    public Toast maxToast;
    /**
     * Set together with moveTime when a drag ends on a day not yet loaded; getPlaybackListSuccess
     * checks it to resume at moveTime instead of jumping to the latest recording.
     */
    public boolean isMoveEnd;
    public Calendar datePickerCalendar = Calendar.getInstance();
    /**
     * Holds "MM/dd" labels for 88 days ago through today, then two blank entries; the strip is
     * always given an index plus 2 as its position.
     */
    public List<String> daysList = new ArrayList<>();
    /**
     * Current year; getSearchTime uses it to rebuild a full date from an "MM/dd" label.
     */
    public int year;
    /**
     * Index into daysList of the selected day.
     */
    public int currentDate;
    /**
     * Recorded segments, times in epoch seconds, sorted by startTime after every merge. A load
     * covering two dates replaces the list, while a single-day load appends to it.
     */
    public List<CloudPlaybackMessage.PlayBack> playBackList = new ArrayList<>();
    /**
     * Dates whose segment request has returned, recorded even when the day held no recordings;
     * isHaveLoad checks it so a day is not fetched twice.
     */
    public List<String> loadDateList = new ArrayList<>();
    /**
     * Event intervals in epoch seconds, appended by each getPlaybackAllEvent callback and read by
     * getEventVideos.
     */
    public List<EventTimeInfo.Data.TimeInfo> allEventList = new ArrayList<>();
    /**
     * Added to every epoch value given to the ruler and subtracted from every value read back from
     * it.
     */
    public long timestamp;
    public Contact contact;
    /**
     * Epoch milliseconds at which the address now playing starts; the 10004 progress callback adds
     * the player's offset to it.
     */
    public long playStartTime;
    /**
     * Number of guide swaps done; handleMsg hides the guide once it reaches 3.
     */
    public int msgCount = 0;
    public long moveTime;
    /**
     * isLoadDates turns true when the calendar's marked dates arrive; showDialogLoadDates
     * remembers a calendar request made before then, so that callback opens the dialog.
     */
    public boolean isLoadDates = false;
    public boolean showDialogLoadDates = false;
    /**
     * Chosen speed multiplier; onPrepare applies it again so each new source keeps it.
     */
    public int playSpeed = 1;
    /**
     * Selected download range in epoch milliseconds, the ruler values minus the zone offset, set
     * in onSelectTime and sent on confirm.
     */
    public long downloadStartTime;
    public long downloadEndTime;
    /**
     * Subscription of the event-overlap work, disposed in onDestroy.
     */
    public Disposable eventDisposable;

    public IotAlarmAdapter alarmAdapter;
    /**
     * Filter value sent with every event-list request.
     */
    public int alarmType = 32768;
    /**
     * Last event page received; its alarm entries already have their image URL prefixed.
     */
    public IotEventInfo.Info info;
    public IotLoadMoreView loadMoreView;
    public CalendarView.OnCalendarClickListener onCalendarClickListener;

    /**
     * Cloud storage state of the device. getCloudData only loads data when it is 2; initTipsView
     * shows the tips view for any other value and uses tips type 1 for 5.
     */
    public int cloudStatus;

    /**
     * The bundle must carry the keys read in getArgumentsInfo.
     */
    public static IotCloudPlaybackFragment newInstance(Bundle bundle) {
        IotCloudPlaybackFragment fragment = new IotCloudPlaybackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reuses the dialog's shared instance, preselects the current moment and makes it
     * non-cancelable, so only the cancel, confirm and today buttons, each of which dismisses it,
     * can close it.
     */
    private void initCalendarViewDialog() {
        if (calendarViewDialog == null) {
            calendarViewDialog = CalendarViewDialog.getInstance();
        }
        calendarViewDialog.setSelectTime(System.currentTimeMillis());
        calendarViewDialog.init(_mActivity);
        calendarViewDialog.setCancelable(false);
    }

    public CalendarViewDialog calendarViewDialog;

    /**
     * Sizes the date strip to six sevenths of the screen width and fills daysList. For example,
     * today's label lands at index 88, blanks fill 89 and 90, and currentDate becomes 91 - 3 = 88.
     */
    private void initDateRv(View rootView) {
        dateRv = $(rootView, R.id.date_rv);
        dateRv.setDateType(true);
        ViewGroup.LayoutParams layoutParams = dateRv.getLayoutParams();
        // Integer division comes first: a 1080 px screen gives 1080 / 7 = 154, times 6 = 924 px.
        layoutParams.width = DensityUtil.getScreenW(_mActivity) / 7 * 6;
        dateRv.setLayoutParams(layoutParams);
        datePickerCalendar.setTime(new Date(System.currentTimeMillis()));
        year = DateUtils.getYear(new Date(datePickerCalendar.getTimeInMillis()));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Starting 88 days back, 89 passes of one day each end on today.
        long time = System.currentTimeMillis() - 88 * 24 * 60 * 60 * 1000L;
        for (int i = 0; i <= 88; i++) {
            String formatTime = simpleDateFormat.format(new Date(time));
            String[] split = formatTime.split("-");
            // Splitting "yyyy-MM-dd" keeps zero-padded month and day, so labels read "MM/dd", the
            // form setDateRVSelect rebuilds when matching.
            String result = split[1] + "/" + split[2];
            daysList.add(result);
            time = time + 24 * 60 * 60 * 1000L;
        }
        // Two trailing blanks, which is why currentDate is size - 3 rather than size - 1.
        daysList.add("");
        daysList.add("");

        currentDate = daysList.size() - 3;
        dateRv.setDateList(daysList, currentDate + 2);
    }

    /**
     * The empty view is attached but kept off until getEventListEmpty turns it on, and load-more
     * stays off until a page reports more data.
     */
    private void initDetectRv() {
        alarmAdapter = new IotAlarmAdapter(R.layout.iot_item_alarm_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detectionRv.setLayoutManager(layoutManager);
        alarmAdapter.isUseEmpty(false);
        alarmAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.new_item_empty_event_list, detectionRv, false));
        alarmAdapter.setEnableLoadMore(false);
        loadMoreView = new IotLoadMoreView(_mActivity);
        alarmAdapter.setLoadMoreView(loadMoreView);
        alarmAdapter.setOnLoadMoreListener(this, detectionRv);
        detectionRv.setAdapter(alarmAdapter);
    }

    /**
     * Gives the player area a 16:9 height, for example 1080 px wide to 1080 * 9 / 16 = 607 px
     * high. For status 2 only the tips and landscape bar are hidden; any other status shows the
     * tips, hides every control and swaps the list's empty view for the second layout.
     */
    private void initTipsView() {
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenW(_mActivity) * 9 / 16);
        LogUtils.d(TAG, "init tipsView cloudStatus:" + cloudStatus);
        rlPlayerArea.setLayoutParams(linearParam);

        if (cloudStatus == 2) {
            tipsView.setVisibility(View.GONE);
            landFunction.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            landFunction.setVisibility(View.GONE);
            portraitFunction.setVisibility(View.GONE);
            llSnapRecord.setVisibility(View.GONE);
            alarmAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.new_item_empty_event_list2, detectionRv, false));
            detectionRv.setAdapter(alarmAdapter);

            if (cloudStatus == 5) {
                tipsView.setTipsType(1);
            } else {
                tipsView.setTipsType(0);
            }
        }
    }

    /**
     * Reads the device, its cloud status and the starting visibility flag from the fragment
     * arguments.
     */
    @Override
    public void getArgumentsInfo() {
        contact = (Contact) getSerializable("put_contact");
        cloudStatus = getInt("cloud_storage_status");
        isShowing = getBoolean("iot_playback_type");
    }

    /**
     * Loads yesterday and today together. At 10:00 on day D the segment range runs from 00:00 on
     * D-1 to 10:00 on D with dates [D-1, D], and events are asked for from 00:00 on D to now.
     * Passing two dates makes getPlaybackListSuccess replace the list and play the latest minute.
     * The calendar's marked dates are requested as well.
     */
    @Override
    public void initData() {
        long currentTimeMillis = System.currentTimeMillis();
        long oneDayBefore = DateUtils.getStartOfDay(currentTimeMillis) - 24 * 60 * 60 * 1000;
        List<String> dates = new ArrayList<>();
        dates.add(DateUtils.formatDate(oneDayBefore));
        dates.add(DateUtils.formatDate(currentTimeMillis));
        getCloudData(oneDayBefore, currentTimeMillis, dates, DateUtils.getStartOfDay(currentTimeMillis), currentTimeMillis);
        presenter.getDateList();
    }

    /**
     * Wires the buttons, the flow tip, the player callbacks, the calendar, the date strip, the
     * ruler, the download confirm bars and the alarm list; most handlers call resetTimer so the
     * controls stay up another five seconds.
     */
    @Override
    public void initListener() {
        super.initListener();
        landFunction.setOnPlayBackImgClickListener(this);
        portraitFunction.setOnPlayBackImgClickListener(this);
        // The screenshot finishes asynchronously in onSnapShot, which saves and shows the image.
        ivSnap.setOnClickListener(v -> {
            resetTimer();
            playerFunction.screenshot();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivScreenshot.setOnClickListener(v -> {
            IoTUtils.go2ImageSeeActivity(_mActivity, contact.contactId, playerFunction.getBitmapPath());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Closing the tip records the close for the device unless the tip shows the not-purchased
        // text. When the tip times out inside the 24-hour window and the status is 2, the cloud
        // status is fetched again, and that callback may show the expiry tip.
        flowTipView.setOnEventListener(new MobileFlowTipView.OnEventClickListener() {
            @Override
            public void onClose() {
                if (!getString(R.string.Cloud_Services_Not_Purchased).equals(flowTipView.getTipText())) {
                    CloudServiceUtil.putCloseCloudServiceTip(_mActivity, contact, 4);
                }
            }

            @Override
            public void onFlowTimeOut() {
                flowTipView.close();
                flowTipView.setVisibility(View.GONE);

                if (CloudServiceUtil.inTwentyFourHour(_mActivity, contact, 4)
                        && cloudStatus == 2) {
                    presenter.getCloudStatus(contact.contactId);
                }
            }

            @Override
            public void onToBuyCloud() {
                IoTUtils.go2BuyCloud(_mActivity, contact);
            }
        });

        // Without storage permission it only asks for it; with permission it puts the ruler into
        // range selection, whose result comes back in onSelectTime.
        ivRecord.setOnClickListener(v -> {
            resetTimer();
            if (!PermissionUtils.checkStoragePermission(this)) {
                playerFunction.requestPermission();
            } else {
                //开启片段下载状态
                timebarView.setIsSelect(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivFilterDate.setOnClickListener(v -> {
            filterDate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tipsView.setOnBuyCloudCallback(() -> {
            IoTUtils.go2BuyCloud(_mActivity, contact);
        });


        // The callback is set on the PlayerManager singleton, which also holds this fragment's
        // video view (set in initView).
        PlayerManager.INSTANCE.setPlayerCallback(new PlayerCallback() {

            @Override
            public void onClick(PLVideoTextureView view) {
                if (viewLandSpeed.getVisibility() == View.VISIBLE) {
                    viewLandSpeed.hide();
                }
                int orientation = _mActivity.getRequestedOrientation();
                if (isSelectTime && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    return;
                }
                if (tipsView.getVisibility() == View.VISIBLE) {
                    landFunction.setSpecialEnable();
                }

                if (!isUIVisible) {
                    resetTimer();
                }
                setUIVisible(isUIVisible ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPrepare(int playerId) {
                LogUtils.i(TAG, "onPrepare");
                tipsView.setVisibility(View.GONE);
                ivPlayerBg.setVisibility(View.GONE);
                if (isVisible()) {
                    videoPlayer.start();
                }
                videoPlayer.setPlaySpeed(playSpeed);
                super.onPrepare(playerId);
            }

            @Override
            public void onInfo(int what, int extra) {
                switch (what) {
                    case 3:
                    case 10002:

                        landFunction.setPlayPause(true);
                        portraitFunction.setPlayPause(true);
                        tvPlayFinish.setVisibility(View.GONE);
                        ivSnap.setEnabled(true);
                        ivPlayLoading.clearAnimation();
                        ivPlayLoading.setVisibility(View.GONE);

                        break;

                    case 10004:
                        if (!isDraging) {
                            // Ruler position = address start + player offset + zone offset; for
                            // example 1,700,000,000,000 + 5,000 + 28,800,000 = 1,700,028,805,000.
                            // It is applied only within 10 s of where the ruler already is, and
                            // never during a drag.
                            long time = playStartTime + extra + timestamp;
                            long absSub = Math.abs(time - timebarView.getCurrentTime() * 1000L);
                            if (absSub >= 0 && absSub <= 10000) {
                                timebarView.setCurrentMillisTime(time);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSeiData(SeiData seiData) {
                // SEI time is treated as epoch milliseconds and follows the same rule as progress:
                // no update during a drag, and only within 10 s of the ruler.
                if (seiData != null && seiData.getTime() != null) {
                    if (!isDraging) {
                        long time = seiData.getTime() + timestamp;
                        long sub = Math.abs(time - timebarView.getCurrentTime() * 1000L);
                        if (sub >= 0 && sub <= 10000) {
                            timebarView.setCurrentMillisTime(time);
                        }
                    }
                }
            }

            @Override
            public boolean onError(int error) {
                LogUtils.e(TAG, "onError:" + error);
                if (-3 == error) {
                    videoPlayer.start();
                    return true;
                }
                return true;
            }

            @Override
            public void onSeekComplete() {
                LogUtils.i(TAG, "onSeekComplete");
                super.onSeekComplete();
            }

            @Override
            public void onSnapShot(byte[] imgData) {
                LogUtils.i(TAG, "onSnapShot");
                _mActivity.runOnUiThread(() -> {
                    try {
                        if (imgData != null) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                            Utils.saveBitmapToSDcard(bitmap, playerFunction.getBitmapPath());
                            Utils.saveImgToGallery(playerFunction.getBitmapPath());
                            ivScreenshot.setImageBitmap(bitmap);
                            playerFunction.showAnim(ivScreenshot, rlPlayerArea.getWidth(), rlPlayerArea.getHeight());
                        } else {
                            LogUtils.e(TAG, "imgData is null");
                            T.showShort(MyApp.app, R.string.str_warning);
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "SnapShot error:" + e.getMessage());
                        T.showShort(MyApp.app, R.string.str_warning);
                    }
                });
            }

            @Override
            public void onComplete() {
                landFunction.setPlayPause(false);
                portraitFunction.setPlayPause(false);
                ivSnap.setEnabled(false);
                CloudPlaybackMessage.PlayBack lastPlayback = playBackList.get(playBackList.size() - 1);
                long lastPlayBackEndTime = lastPlayback.endTime * 1000;
                long videoEndTime = timebarView.getCurrentMillisTime() - timestamp;
                LogUtils.i(TAG, "onComplete,endTime:" + videoEndTime);
                if (Math.abs(lastPlayBackEndTime - videoEndTime) >= 10 * 1000L) {
                    LogUtils.d(TAG, "play next");
                    playNext(videoEndTime);
                } else {
                    LogUtils.d(TAG, "last video");
                    videoPlayer.pause();
                    tvPlayFinish.setVisibility(View.VISIBLE);
                }
            }
        });

        // Confirm adds the picked hour and minute to the day's start: 14:30 gives 14 * 3,600,000 +
        // 30 * 60,000 = 52,200,000 ms. Today jumps to today's 00:00. Both go through selectDay.
        onCalendarClickListener = new CalendarView.OnCalendarClickListener() {
            @Override
            public void onCalendarButtonCancel() {
                super.onCalendarButtonCancel();
                calendarViewDialog.dismiss();
            }

            @Override
            public void onCalendarButtonConfirm(byte hourOfDay, byte minute, Calendar calendar) {
                super.onCalendarButtonConfirm(hourOfDay, minute, calendar);
                calendarViewDialog.dismiss();
                long offset = 60 * 60 * 1000 * hourOfDay + 60 * 1000 * minute;
                long searchTime = DateUtils.getStartOfDay(calendar.getTimeInMillis()) + offset;
                selectDay(searchTime, true);
            }

            @Override
            public void onDayClick(Calendar calendar) {

            }

            @Override
            public void onDayNotMarkClick(Calendar calendar) {
                super.onDayNotMarkClick(calendar);
            }

            @Override
            public void onTodayClick() {
                super.onTodayClick();
                calendarViewDialog.dismiss();
                long time = DateUtils.getStartOfDay(System.currentTimeMillis());
                selectDay(time, false);
            }
        };
        // A strip index becomes the start of that day via getSearchTime.
        dateRv.setOnDateItemChangedListener(index -> {
            long[] searchTime = getSearchTime(index);
            selectDay(searchTime[0], false);
        });

        timebarView.setOnTimeChangedListener(new TimeRuleView.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int startTime, int pos) {
                int selectPosition = dateRv.getDateSelectAdapter().getSelectPosition();
                String filterDate = daysList.get(selectPosition);
                // The ruler gives seconds that include the zone offset. With startTime
                // 1,700,028,800 and timestamp 28,800,000 the result is (1,700,028,800 - 28,800) *
                // 1000 = 1,700,000,000,000 ms.
                long newTime = (startTime - timestamp / 1000L) * 1000L;
                String weekDaysName = DateUtils.formatDate(newTime).replaceAll("-", "/");
                if (!weekDaysName.contains(filterDate)) {
                    setDateRVSelect(newTime);
                }
            }

            @Override
            public void onMoving(int startTime, boolean isFast) {
                isDraging = true;

                tvVideoPro.setShowArrow(true);
                String time = DateUtils.formatClock((startTime - timestamp / 1000L) * 1000L);
                tvVideoPro.setCurText(isFast, time);
            }

            @Override
            public void onScrollCancel() {
                LogUtils.d(TAG, "onScrollCancel");
                isDraging = false;
            }

            @Override
            public void onScrollFinished(int startTime, int endTime, boolean isFast) {
                long newTime = (startTime - timestamp / 1000L) * 1000L;
                isDraging = false;
                String time = DateUtils.formatClock(newTime);
                tvVideoPro.setCurText(!isFast, time);
                videoPlayer.pause();
                timebarView.setCurrentMillisTime(timestamp + newTime);
                LogUtils.d(TAG, "get playAddress time:" + newTime);
                if (isHaveLoad(DateUtils.formatDate(newTime))) {
                    isHaveVideo(newTime, TYPE_SCROLL);
                } else {
                    List<String> dates = new ArrayList<>();
                    dates.add(DateUtils.formatDate(newTime));
                    long dayStart = DateUtils.getStartOfDay(newTime);
                    long dayEnd = DateUtils.getEndOfDay(newTime);
                    isMoveEnd = true;
                    moveTime = newTime;
                    getCloudData(dayStart, dayEnd, dates, dayStart, dayEnd);
                }
            }

            @Override
            public void onScrollStart() {
                LogUtils.d(TAG, "onScrollStart");
                isDraging = true;
            }

            @Override
            public void onSelectMax() {
                LogUtils.d(TAG, "onSelectMax");
                if (maxToast == null) {
                    maxToast = Toast.makeText(_mActivity, getString(R.string.sel_time_no_than_max_range_60), Toast.LENGTH_SHORT);
                } else {
                    maxToast.cancel();
                    maxToast = Toast.makeText(_mActivity, getString(R.string.sel_time_no_than_max_range_60), Toast.LENGTH_SHORT);
                }
                maxToast.show();
            }

            @Override
            public void onSelectTime(long startTime, long endTime) {
                LogUtils.d(TAG, "select Time");
                int orientation = _mActivity.getRequestedOrientation();
                isSelectTime = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                downloadStartTime = startTime - timestamp;
                downloadEndTime = endTime - timestamp;
                String startTimeFormat = DateUtils.formatClock(downloadStartTime);
                String endTimeFormat = DateUtils.formatClock(downloadEndTime);
                ((RelativeLayout.LayoutParams) tvVideoPro.getLayoutParams()).width = Utils.dip2px(_mActivity, 200);
                tvVideoPro.setShowArrow(false);
                tvVideoPro.setCurText(false, startTimeFormat + "-" + endTimeFormat);
                if (_mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    landConfirmDownload.setVisibility(View.VISIBLE);
                    landConfirmDownload.setBackgroundResource(R.drawable.iot_cloud_playback_bg);
                    landTimebarParent.setVisibility(View.VISIBLE);
                    llSnapRecord.setVisibility(View.GONE);
                    landFunction.setVisibility(View.GONE);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                } else {
                    llConfirmDownload.setVisibility(View.VISIBLE);
                    llConfirmDownload.setBackgroundColor(Color.WHITE);
                }
            }
        });
        // Landscape cancel leaves selection mode, brings back the landscape bar and restarts the
        // hide timer.
        ivCancel.setOnClickListener(v -> {
            LogUtils.d(TAG, "cancelDownload");
            landConfirmDownload.setVisibility(View.GONE);
            timebarView.setIsSelect(false);
            landFunction.setVisibility(View.VISIBLE);
            resetTimer();
            isSelectTime = false;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Landscape confirm also requests the download address for the stored range; the reply
        // arrives in getDownloadUrl.
        ivConfirm.setOnClickListener(v -> {
            LogUtils.d(TAG, "confirmDownload");
            landConfirmDownload.setVisibility(View.GONE);
            timebarView.setIsSelect(false);
            landFunction.setVisibility(View.VISIBLE);

            presenter.getDownLoadAddress(downloadStartTime, downloadEndTime);
            resetTimer();
            isSelectTime = false;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Portrait cancel; the same as the landscape version apart from the landscape bar.
        cancel.setOnClickListener(v -> {
            LogUtils.d(TAG, "cancelDownload");
            llConfirmDownload.setVisibility(View.GONE);
            timebarView.setIsSelect(false);
            resetTimer();
            isSelectTime = false;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Portrait confirm; requests the same download address as the landscape one.
        confirm.setOnClickListener(v -> {
            LogUtils.d(TAG, "confirmDownload");
            llConfirmDownload.setVisibility(View.GONE);
            timebarView.setIsSelect(false);

            presenter.getDownLoadAddress(downloadStartTime, downloadEndTime);
            resetTimer();
            isSelectTime = false;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A click listener makes the bar clickable, so taps on it are consumed there instead of
        // reaching the views below.
        llConfirmDownload.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Marks the tapped alarm, shows the placeholder and loading dialog, and asks for the
        // address of the event's own window, seconds turned into milliseconds.
        alarmAdapter.setOnItemClickListener((adapter, view, position) -> {
            IotEventInfo.Info.AlarmInfo alarmInfo = (IotEventInfo.Info.AlarmInfo) adapter.getData().get(position);
            alarmAdapter.setPlayPosition(position);
            showLoadingDialog();
            ivPlayerBg.setVisibility(View.VISIBLE);
            presenter.getPlayAddress(alarmInfo.startTime * 1000L, alarmInfo.endTime * 1000L);
        });

    }

    /**
     * Turns an "MM/dd" label into a day's start and end, using the current year. A result later
     * than today's start must belong to last year: in early January, "12/20" in the current year
     * lies ahead, so the previous year's 12/20 is used.
     */
    private long[] getSearchTime(int index) {
        long[] splitTime = new long[2];
        String onDate = daysList.get(index);
        LogUtils.d(TAG, "getSearchTime: " + onDate);
        String month = onDate.split("/")[0];
        String day = onDate.split("/")[1];
        long searchTime = DateUtils.getTimeInMillis(year, Integer.parseInt(month) - 1, Integer.parseInt(day));
        if (searchTime > DateUtils.getStartOfDay(System.currentTimeMillis())) {
            searchTime = DateUtils.getTimeInMillis(year - 1, Integer.parseInt(month) - 1, Integer.parseInt(day));
        }
        long start = DateUtils.getStartOfDay(searchTime);
        long end = DateUtils.getEndOfDay(searchTime);
        splitTime[0] = start;
        splitTime[1] = end;

        return splitTime;
    }

    /**
     * Finds the views, then sets up in order: initDetectRv must run before initTipsView, which
     * uses alarmAdapter, and playerFunction must exist before onMute uses it. Every control starts
     * disabled until getPlaybackAddress enables it.
     */
    @Override
    public void initView(View rootView) {
        rlPlayerArea = $(rootView, R.id.rl_palyback_area);
        videoPlayer = $(rootView, R.id.t_player_cloud);
        ivPlayerBg = $(rootView, R.id.iv_palyback_bg);
        ivPlayLoading = $(rootView, R.id.iv_play_loading);
        ivScreenshot = $(rootView, R.id.iv_screenshot);
        ivSnap = $(rootView, R.id.iv_snap);
        ivRecord = $(rootView, R.id.iv_record);
        timebarView = $(rootView, R.id.timeBarView);

        portraitFunction = $(rootView, R.id.player_portrait_functionPlayers);
        landFunction = $(rootView, R.id.player_land_functionPlayers);
        tipsView = $(rootView, R.id.view_tips);
        llSnapRecord = $(rootView, R.id.ll_snap_record);
        landTimebarParent = $(rootView, R.id.land_timebar_parent);
        ivFilterDate = $(rootView, R.id.iv_filter_date);
        portraitTimebarParent = $(rootView, R.id.portrait_timebar_parent);
        detectionRv = $(rootView, R.id.detection_rv);
        llDataLayout = $(rootView, R.id.ll_data_layout);
        llConfirmDownload = $(rootView, R.id.ll_confirm_download);
        landConfirmDownload = $(rootView, R.id.land_confirm_download);
        ivConfirm = $(rootView, R.id.iv_confirm);
        ivCancel = $(rootView, R.id.iv_cancel);
        cancel = $(rootView, R.id.cancel);
        confirm = $(rootView, R.id.confirm);
        tvVideoPro = $(rootView, R.id.tv_video_pro);
        flowTipView = $(rootView, R.id.flow_tip_view);
        ivGesture = $(rootView, R.id.iv_gesture);
        tvPlayFinish = $(rootView, R.id.tv_play_finish);
        tvSpeed = $(rootView, R.id.tv_speed);
        ivRecord.setImageResource(R.drawable.outgoing_normal);
        timebarView.setCurrentMillisTime(System.currentTimeMillis());
        timebarView.setScaleLevel(3);
        timebarView.setIsSDCardTime(false);
        initDateRv(rootView);
        initDetectRv();
        initCalendarViewDialog();
        playerFunction = new PlayerFunction(videoPlayer, this, contact);
        // Applies the saved playback mute setting to the player and both bars.
        onMute(SharedPreferencesManager.getInstance().getSystemSet(MyApp.app, "playback_voice"));
        landFunction.setNeedPlayFast(true);
        portraitFunction.setNeedPlayFast(true);
        landFunction.setEnabled(false);
        portraitFunction.setEnabled(false);
        ivSnap.setEnabled(false);
        ivRecord.setEnabled(false);
        flowTipView.setCloudPlayback(true);
        initTipsView();
        schedule();
        viewLandSpeed = rootView.findViewById(R.id.player_land_speedPlayers);
        viewLandSpeed.addSpeedCallback(this);
        // Registers this video view with the shared PlayerManager; later setDataSource calls play
        // into it.
        PlayerManager.INSTANCE.setVideoView(videoPlayer);
        videoPlayer.setDisplayAspectRatio(2);
        // The guide runs once per device; handleMsg alternates its two images and then saves that
        // it was shown.
        if (!hasShowGestureGuide()) {
            ivGesture.setVisibility(View.VISIBLE);
            ivGesture.setImageResource(R.mipmap.play_guide_2);
            weakHandler.sendEmptyMessageDelayed(TYPE_CHANGE_GESTURE_GUIDE, CHANGE_DEFAULT_TIME);
        }

    }

    /**
     * Reads the per-device flag saved by handleMsg; without a contact it reports false.
     */
    private boolean hasShowGestureGuide() {
        if (contact != null) {
            return SharedPreferencesManager.getInstance().getBooleanData(_mActivity, "key_playback_cloud_gesture".concat(contact.contactId));
        }
        return false;
    }

    /**
     * Builds the presenter with an anonymous view whose callbacks run on this fragment; contact
     * must already be set because its id goes to the presenter.
     */
    @Override
    public IotCloudPlaybackPresenter getPresenter() {
        return new IotCloudPlaybackPresenter(new IotCloudPlaybackPresenter.CloudPlaybackView() {
            @Override
            public void getPlaybackListSuccess(List<CloudPlaybackMessage.PlayBack> playBackList, List<String> dates, long startTime, long endTime) {
                if (dates.size() >= 2) {
                    IotCloudPlaybackFragment.this.playBackList.clear();
                }
                loadDateList.addAll(dates);
                if (playBackList != null && playBackList.size() > 0) {
                    IotCloudPlaybackFragment.this.playBackList.addAll(playBackList);
                    Collections.sort(IotCloudPlaybackFragment.this.playBackList, (o1, o2) -> (int) (o1.startTime - o2.startTime));

                    // first and end come from the newly received list, not from the merged one.
                    PlayBack first = playBackList.get(0);
                    PlayBack end = playBackList.get(playBackList.size() - 1);
                    long playTime = end.startTime * 1000L;
                    LogUtils.d(TAG, "first" + first.toString() + ",end:" + end.toString());

                    setTimeBarColor();

                    if (dates.size() >= 2) {
                        presenter.getCompleteList(startTime, endTime - 24 * 60 * 60 * 1000L);
                        presenter.getCompleteList(endTime - 24 * 60 * 60 * 1000L, endTime);
                    } else {
                        presenter.getCompleteList(startTime, endTime);
                    }
                    if (isMoveEnd) {
                        LogUtils.d(TAG, "moveEnd true");
                        isHaveVideo(moveTime, TYPE_SCROLL_END);
                    } else {
                        LogUtils.d(TAG, "moveEnd false, playTime:" + DateUtils.formatDate(playTime));
                        String today = DateUtils.formatDate(System.currentTimeMillis());
                        // On the two-day load, playback starts at the last minute of recordings.
                        // If that minute falls on another day than today, that day's events are
                        // requested, since initData only asked for today's.
                        if (dates.size() > 1) {
                            CloudPlaybackMessage.PlayBack latestOneMinutes = getLastMinutes(playBackList);
                            LogUtils.d(TAG, "play start time:" + latestOneMinutes.startTime);
                            long videoEndTime = latestOneMinutes.endTime * 1000L;
                            timebarView.setCurrentMillisTime(latestOneMinutes.startTime * 1000L + timestamp);
                            presenter.getPlayAddress(latestOneMinutes.startTime * 1000, videoEndTime);
                            if (!DateUtils.formatDate(latestOneMinutes.startTime * 1000).equals(today)) {
                                presenter.getEventList(DateUtils.getStartOfDay(latestOneMinutes.startTime * 1000), DateUtils.getEndOfDay(latestOneMinutes.startTime * 1000), alarmType, "");
                            }
                        } else {
                            // Single-day load: the ruler goes to the first segment, and the
                            // request runs from the requested range start, usually 00:00, to that
                            // segment's end.
                            timebarView.setCurrentMillisTime(first.startTime * 1000L + timestamp);
                            long videoEndTime = first.endTime * 1000L;
                            presenter.getPlayAddress(startTime, videoEndTime);
                        }

                    }
                } else {
                    dismissLoadingDialog();
                    showNoVideoTips();
                }
            }

            @Override
            public void getPlaybackAddress(CloudPlaybackAddress.Address address) {
                if (address != null) {
                    LogUtils.d(TAG, "getPlaybackAddress: " + address.url);
                    dismissLoadingDialog();
                    LogUtils.d(TAG, "play back address set timeMillis");
                    playStartTime = address.startTime * 1000L;
                    timebarView.setCurrentMillisTime(address.startTime * 1000L + timestamp);
                    if (isShowing) {
                        if (WifiUtils.isMobileConnected(_mActivity)) {
                            T.showShort(_mActivity, R.string.play_use_flow_tips);
                        } else if (WifiUtils.isWifiConnected(_mActivity) && !ApUtils.currentNetIsApWifi()) {
                            if (CloudServiceUtil.inTwentyFourHour(_mActivity, contact, 4)) {
                                if (cloudStatus == 2) {
                                    presenter.getCloudStatus(contact.contactId);
                                }
                            }
                        }
                    }
                    ivPlayLoading.setVisibility(View.VISIBLE);
                    // The cast requires the loading view's drawable to be an AnimationDrawable.
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivPlayLoading.getDrawable();
                    animationDrawable.start();
                    PlayerManager.INSTANCE.setDataSource(address.url);
                    tipsView.setVisibility(View.GONE);
                    if (_mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        landFunction.setVisibility(View.VISIBLE);
                    } else {
                        portraitFunction.setVisibility(View.VISIBLE);
                    }
                    llSnapRecord.setVisibility(View.VISIBLE);
                    landFunction.setEnabled(true);
                    portraitFunction.setEnabled(true);
                    ivSnap.setEnabled(true);
                    ivRecord.setEnabled(true);
                }
            }

            @Override
            public void getPlaybackAllEvent(List<EventTimeInfo.Data.TimeInfo> list) {
                if (list != null) {
                    allEventList.addAll(list);
                }
                getEventVideos();
            }

            @Override
            public void onHttpError(String code, String err) {
                dismissLoadingDialog();
                alarmAdapter.loadMoreComplete();
                HttpErrorToastUtils.showErrorToast(code, _mActivity);
            }

            @Override
            public void getCloudStatus(DeviceCloudStatus deviceCloudStatus) {
                if (deviceCloudStatus != null && deviceCloudStatus.status != null) {
                    int devStatus = deviceCloudStatus.getStatus();
                    long endTime = deviceCloudStatus.getEndTime();
                    boolean reNew = deviceCloudStatus.isReNew();
                    if (devStatus == 2) {
                        if (endTime - System.currentTimeMillis() / 1000 < 7 * 24 * 60 * 60 && !reNew) {
                            flowTipView.show(false);
                        }
                    }
                }
            }

            @Override
            public void getPlaybackDateList(List<Long> days) {
                isLoadDates = true;
                if (days != null && days.size() > 0) {
                    List<Long> times = new ArrayList<>();
                    for (Long time : days) {
                        times.add(time * 1000);
                    }
                    calendarViewDialog.setMarkDates(times);
                }
                if (showDialogLoadDates) {
                    IotCloudPlaybackFragment.this.filterDate();
                    showDialogLoadDates = false;
                }
            }

            @Override
            public void getEventListEmpty() {
                dismissLoadingDialog();
                alarmAdapter.isUseEmpty(true);
                alarmAdapter.setNewData(null);
            }

            @Override
            public void getEventList(IotEventInfo iotEventInfo, boolean isFirst) {
                dismissLoadingDialog();
                info = iotEventInfo.getInfo();
                if (info != null && info.alarmInfoList != null) {
                    List<IotEventInfo.Info.AlarmInfo> list = info.alarmInfoList;
                    String imgUrlPrefix = info.imgUrlPrefix;
                    if (list.size() > 0) {
                        for (IotEventInfo.Info.AlarmInfo alarmInfo : list) {
                            alarmInfo.imgUrlSuffix = imgUrlPrefix.concat(alarmInfo.imgUrlSuffix);
                            alarmInfo.alarmType = IotAlarmUtils.getInstance().getAlarmType(alarmInfo.alarmType);
                        }
                    }
                    if (isFirst) {
                        alarmAdapter.setNewData(list);
                    } else {
                        alarmAdapter.addData(list);
                        alarmAdapter.loadMoreComplete();
                    }
                    if (info.pageEnd) {
                        alarmAdapter.setEnableLoadMore(false);
                    } else {
                        alarmAdapter.setEnableLoadMore(true);
                    }
                }
            }

            @Override
            public void getDownloadUrl(String status, String downloadUrl, String downloadUid) {
                if (status.equals("0")) {
                    try {
                        sendDownloadBroadCast(downloadUrl, downloadUid);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        HttpErrorToastUtils.showErrorToast("999", _mActivity);
                    }
                } else {
                    HttpErrorToastUtils.showErrorToast(status, _mActivity);
                }
            }
        }, contact.contactId);
    }

    /**
     * Puts the user, device, download id, URL and a file name into a PlaybackDownload and
     * broadcasts it. setPackage limits delivery to receivers inside this app.
     */
    private void sendDownloadBroadCast(String downloadUrl, String downloadUid) throws NoSuchFieldException {
        /*设置下载信息（链接，字段。。。）并发送广播*/
        PlaybackDownload playbackDownload = new PlaybackDownload();
        playbackDownload.setActiveUser(NpcCommon.mThreeNum);
        playbackDownload.setDeviceId(contact.contactId);
        playbackDownload.setDownloadTime(downloadUid);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        // File name: the contact's video info, an underscore, then the local time from year to
        // second joined by underscores, and ".mp4".
        playbackDownload.setFileName(contact.getVideoInfo() + "_" + simpleDateFormat.format(new Date()) + ".mp4");
        playbackDownload.setUrl(downloadUrl);

        Intent intent = new Intent();
        intent.setPackage(_mActivity.getPackageName());
        intent.setAction("com.quareza.DOWNLOAD_CLOUD_PLAYBACK_VIDEO_TASK");
        intent.putExtra("downloadType", "NEW_TASK");
        intent.putExtra("playbackDownload", playbackDownload);
        _mActivity.sendBroadcast(intent);
    }

    @Override
    public void handleMsg(@NonNull Message msg) {
        switch (msg.what) {
            case TYPE_CHANGE_GESTURE_GUIDE: {
                if (msgCount >= 3) {
                    ivGesture.setVisibility(View.GONE);
                    SharedPreferencesManager.getInstance().putBooleanData(_mActivity, "key_playback_cloud_gesture".concat(contact.contactId), true);
                } else {
                    msgCount++;
                    boolean mod = msgCount % 2 == 0;
                    if (mod) {
                        ivGesture.setImageResource(R.mipmap.play_guide_2);
                    } else {
                        ivGesture.setImageResource(R.mipmap.play_guide_1);
                    }
                    weakHandler.sendEmptyMessageDelayed(TYPE_CHANGE_GESTURE_GUIDE, CHANGE_DEFAULT_TIME);
                }
                break;
            }
            default: {
                break;
            }

        }

    }

    /**
     * On an io thread, clips every event interval to every segment it overlaps and turns the
     * result into ruler milliseconds of type 1; the main thread passes the list to the ruler as
     * alarm parts. The work grows with segments times events.
     */
    private void getEventVideos() {
        Single<List<PlaybackVideoData>> emitter = Single.create(e -> {
            List<PlaybackVideoData> list = new ArrayList<>();
            LogUtils.d(TAG, "event videos:" + System.currentTimeMillis());
            for (int i = 0; i < playBackList.size(); i++) {
                for (int j = 0; j < allEventList.size(); j++) {
                    EventTimeInfo.Data.TimeInfo timeInfo = allEventList.get(j);
                    CloudPlaybackMessage.PlayBack playBack = playBackList.get(i);
                    // Event starts inside or at the segment start: the overlap runs from the event
                    // start to the earlier of the two ends. Events that do not overlap the segment
                    // at all are skipped first.
                    if (timeInfo.startTime > playBack.endTime || timeInfo.endTime < playBack.startTime) continue;
                    if (playBack.startTime <= timeInfo.startTime) {
                        if (timeInfo.endTime - playBack.endTime >= 0) {
                            list.add(new PlaybackVideoData(timestamp + timeInfo.startTime * 1000L, timestamp + playBack.endTime * 1000L, 1));
                        } else {
                            if (timeInfo.endTime < playBack.endTime) {
                                list.add(new PlaybackVideoData(timestamp + timeInfo.startTime * 1000L, timestamp + timeInfo.endTime * 1000L, 1));
                            }
                        }
                    } else {
                        if (timeInfo.endTime <= playBack.endTime) {
                            list.add(new PlaybackVideoData(timestamp + playBack.startTime * 1000L, timestamp + timeInfo.endTime * 1000L, 1));
                        } else {
                            if (timeInfo.endTime - playBack.endTime > 0) {
                                list.add(new PlaybackVideoData(timestamp + playBack.startTime * 1000L, timestamp + playBack.endTime * 1000L, 1));
                            }
                        }
                    }
                }
            }
            // While the activity is finishing nothing is emitted and the ruler keeps its old
            // parts.
            if (!_mActivity.isFinishing()) {
                e.onSuccess(list);

            }
        });
        // The subscription is kept in eventDisposable so onDestroy can end it; errors are ignored.
        emitter.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<PlaybackVideoData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                eventDisposable = d;
            }

            @Override
            public void onSuccess(List<PlaybackVideoData> list) {
                LogUtils.d(TAG, "event videos success:" + System.currentTimeMillis());
                timebarView.setAlarmPartList(list);
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Walks back from the newest segment adding durations until 60 s of recording are reached.
     * Example in seconds: A 100–130, B 200–220, C 300–320. C and B sum to 40,000 ms; A takes it to
     * 70,000, so 20,000 ms are taken from A's end and 110–130 is returned. If the whole list holds
     * under 60 s, the start falls back to the last segment's start while the end stays 0.
     */
    private CloudPlaybackMessage.PlayBack getLastMinutes(List<CloudPlaybackMessage.PlayBack> playBackList) {
        long playEndTime;
        CloudPlaybackMessage.PlayBack playBack = new CloudPlaybackMessage.PlayBack();
        long differentTime;
        long sum = 0;
        long tempDiffer = 0;
        for (int i = (playBackList.size() - 1); i >= 0; i--) {
            CloudPlaybackMessage.PlayBack end = playBackList.get(i);
            playEndTime = end.endTime;
            sum += (end.endTime * 1000L - end.startTime * 1000L);
            if (sum < 60 * 1000L) {
                tempDiffer = sum;
                continue;
            } else {
                differentTime = 60 * 1000L - tempDiffer;
                long startTime = playEndTime * 1000L - differentTime;
                playBack.startTime = startTime / 1000l;
                playBack.endTime = end.endTime;
                LogUtils.d(TAG, "playbackEndTime:" + playBack.endTime + ",differentTime:" + differentTime);
                break;
            }
        }
        if (playBack.startTime == 0) {
            playBack.startTime = playBackList.get(playBackList.size() - 1).startTime;
        }
        return playBack;
    }

    /**
     * Paints every segment on the ruler as a type 2 part, shifted by the zone offset.
     */
    private void setTimeBarColor() {
        List<PlaybackVideoData> list = new ArrayList<>();
        for (CloudPlaybackMessage.PlayBack playBack : playBackList) {
            PlaybackVideoData data = new PlaybackVideoData(timestamp + playBack.startTime * 1000L, timestamp + playBack.endTime * 1000L, 2);
            list.add(data);
        }
        timebarView.setTimePartList(list);
    }

    /**
     * Rebuilds an "MM/dd" label from the time, zero-padded to match initDateRv, and moves the
     * strip to the matching index plus 2. A day outside the 89-day list changes nothing.
     */
    private void setDateRVSelect(long newTime) {
        Date newTimeDate = new Date(newTime);
        String time = getRealDate(DateUtils.getMonth(newTimeDate)) + "/" + getRealDate(DateUtils.getDay(newTimeDate) + "");
        LogUtils.d(TAG, "setDateRVSelect time:" + time);
        LogUtils.d(TAG, "daysList:" + Arrays.toString(daysList.toArray()));
        if (!TextUtils.isEmpty(time)) {
            for (int i = 0; i < daysList.size(); i++) {
                if (time.equals(daysList.get(i))) {
                    currentDate = i;
                    LogUtils.d(TAG, "currentDate:" + currentDate);
                    dateRv.onListChanged(currentDate + 2);
                }
            }
        }
    }

    /**
     * Pads single-digit numbers: "7" becomes "07" and "12" stays as it is.
     */
    private String getRealDate(String date) {
        String realDate;
        int i = Integer.parseInt(date);
        if (i < 10) {
            realDate = "0" + date;
        } else {
            realDate = String.valueOf(date);
        }
        return realDate;
    }

    /**
     * Returns the first segment, in sorted order, that starts at or after the given time in
     * milliseconds, or null. At 11:30 with segments at 11:00 and 11:40, the 11:40 one is chosen.
     */
    private CloudPlaybackMessage.PlayBack getNextPlayback(long newTime) {
        CloudPlaybackMessage.PlayBack playBackNext = null;
        for (CloudPlaybackMessage.PlayBack playBack : playBackList) {
            long differTime = playBack.startTime * 1000L - newTime;
            if (differTime >= 0) {
                playBackNext = playBack;
                break;
            }
        }
        return playBackNext;
    }

    /**
     * Finds the next segment on an io thread and requests its address on the main thread; when
     * none follows nothing happens, and errors are ignored.
     */
    private void playNext(long newTime) {
        Observable.<CloudPlaybackMessage.PlayBack>create(e -> {
            e.onNext(getNextPlayback(newTime));
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<CloudPlaybackMessage.PlayBack>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CloudPlaybackMessage.PlayBack playBack) {
                if (playBack != null) {
                    showLoadingDialog();
                    ivPlayerBg.setVisibility(View.VISIBLE);
                    presenter.getPlayAddress(playBack.startTime * 1000, playBack.endTime * 1000);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Does nothing during landscape selection or while the speed popup flag is set. Portrait
     * always keeps the landscape ruler container hidden.
     */
    private void setUIVisible(int visible) {
        if (isSelectTime || isShowSpeed) return;
        if (_mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            landFunction.setVisibility(visible);
            llSnapRecord.setVisibility(visible);
            landTimebarParent.setVisibility(visible);
        } else {
            portraitFunction.setVisibility(visible);
            llSnapRecord.setVisibility(visible);
            landTimebarParent.setVisibility(View.GONE);
        }
        if (visible == View.GONE) {
            isUIVisible = false;
        } else {
            isUIVisible = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.iot_activity_cloud_playback;
    }

    /**
     * Asks for back presses to be routed here; onBackPressed only leaves landscape and does
     * nothing itself in portrait.
     */
    @Override
    public boolean getNeedInterceptBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        int orientation = _mActivity.getRequestedOrientation();
        LogUtils.d(TAG, "onBackPressed,orientation:" + orientation);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Restarts the five-second hide countdown after each interaction.
     */
    private void resetTimer() {
        if (timer != null) {
            timer.cancel();
        }
        schedule();
    }

    /**
     * Only requests the orientation; the layout swap happens in onConfigurationChanged.
     */
    @Override
    public void onLandScreen() {
        _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        resetTimer();
    }

    @Override
    public void onHalfScreen() {
        _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        resetTimer();
    }

    /**
     * Applies mute to the player and both bars; initView calls it with the saved setting.
     */
    @Override
    public void onMute(boolean mute) {
        playerFunction.mute(mute);
        landFunction.openOrCloseVoice(mute);
        portraitFunction.openOrCloseVoice(mute);
        resetTimer();
    }

    /**
     * Portrait opens a speed popup under the tapped view; landscape shows the in-player speed view
     * at the current speed.
     */
    @Override
    public void onPlayFast(boolean isLand, View view) {
        setUIVisible(View.GONE);
        if (!isLand) {
            isShowSpeed = true;
            showSpeedWindow(view);
        } else {
            viewLandSpeed.show();
            viewLandSpeed.setSpeed(playSpeed);
        }
    }

    /**
     * Toggles playback and keeps both bars and the snapshot button in step with it.
     */
    @Override
    public void playPause() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();

            landFunction.setPlayPause(false);
            portraitFunction.setPlayPause(false);
            ivSnap.setEnabled(false);
        } else {
            videoPlayer.start();

            landFunction.setPlayPause(true);
            portraitFunction.setPlayPause(true);
            ivSnap.setEnabled(true);
            ivRecord.setEnabled(true);
        }
        resetTimer();
    }

    /**
     * New speeds go through setSpeed. The flag is cleared 500 ms after dismissal, so setUIVisible
     * still ignores calls during that time.
     */
    private void showSpeedWindow(View view) {
        LogUtils.d(TAG, "showSpeedWindow,view is null:" + (view == null));
        SpeedPopupWindow window = new SpeedPopupWindow(_mActivity);
        window.setSpeed(playSpeed);
        window.addSpeedCallback(newSpeed -> setSpeed(newSpeed));
        window.setOnDismissListener(() -> {
            weakHandler.postDelayed(() -> isShowSpeed = false, 500);
        });
        window.show(view);
        setUIVisible(View.GONE);
    }

    /**
     * Opens the calendar at the ruler's current date once the marked dates exist; otherwise it
     * requests them and lets getPlaybackDateList open it.
     */
    private void filterDate() {
        if (isLoadDates) {
            if (calendarViewDialog != null) {
                calendarViewDialog.setSelectTime(timebarView.getCurrentMillisTime() - timestamp);
                calendarViewDialog.show(onCalendarClickListener);
            }
        } else {
            showDialogLoadDates = true;
            presenter.getDateList();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.d("RulerView", "fragment onConfigurationChanged");
        if (timebarView.isSelectArea()) {
            timebarView.setIsSelect(false);
            llConfirmDownload.setVisibility(View.GONE);
            landConfirmDownload.setVisibility(View.GONE);
        }
        showOrientation(newConfig.orientation);
    }

    /**
     * weakHandler is created here, so it exists before initView posts the first guide message.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Current zone offset in ms, including daylight saving. The ruler uses real epoch ms plus
        // this value, so it reads local wall time.
        timestamp = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        weakHandler = new WeakHandler(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isShowing = !hidden;
        if (hidden) {
            videoPlayer.pause();
        } else {
            if (playBackList != null && playBackList.size() > 0) {
                videoPlayer.start();
                landFunction.setPlayPause(true);
                portraitFunction.setPlayPause(true);
            }
        }

    }

    /**
     * Landscape gives the player the stored screen height, adds a bottom margin for the navigation
     * bar on full-screen devices, moves the ruler into the landscape container and hides the date
     * and list area; portrait does the reverse with a 16:9 height. Both containers are emptied
     * first because a view can have only one parent.
     */
    private void showOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyApp.SCREENWIGHT);
            rlPlayerArea.setLayoutParams(linearParam);
            landFunction.setVisibility(View.VISIBLE);
            portraitFunction.setVisibility(View.GONE);
            if (AllScreenUtils.isAllScreen(_mActivity)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) landTimebarParent.getLayoutParams();
                int navigationBarHeight = AllScreenUtils.getNavigationBarHeight(_mActivity);
                layoutParams.setMargins(0, 0, 0, navigationBarHeight);
            }
            landTimebarParent.removeAllViews();
            portraitTimebarParent.removeAllViews();
            landTimebarParent.addView(timebarView);
            llDataLayout.setVisibility(View.GONE);

        } else {
            LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenW(_mActivity) * 9 / 16);
            rlPlayerArea.setLayoutParams(linearParam);
            landFunction.setVisibility(View.GONE);
            portraitFunction.setVisibility(View.VISIBLE);
            landTimebarParent.removeAllViews();
            portraitTimebarParent.removeAllViews();
            portraitTimebarParent.addView(timebarView);
            llDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    /**
     * Restarts playback only while the fragment counts as shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        if (isShowing) {
            videoPlayer.start();
        } else {
            LogUtils.e(TAG, "fragment not show");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops the player, the hide timer, the event-overlap work and any pending handler messages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlayer.stopPlayback();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (eventDisposable != null && !eventDisposable.isDisposed()) {
            eventDisposable.dispose();
        }
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * First fires after 5 s and then every 5 s; the task runs on the timer thread, so it posts the
     * hide to the UI thread.
     */
    private void schedule() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                _mActivity.runOnUiThread(() -> {
                    setUIVisible(View.GONE);
                });
            }
        }, 5 * 1000, 5 * 1000);

    }

    /**
     * Asks for the next event page of the day under the ruler, using the last alarm's id as the
     * page cursor.
     */
    @Override
    public void onLoadMoreRequested() {
        List<IotEventInfo.Info.AlarmInfo> data = alarmAdapter.getData();
        long videoEndTime = timebarView.getCurrentMillisTime() - timestamp;
        presenter.getEventList(DateUtils.getStartOfDay(videoEndTime), DateUtils.getEndOfDay(videoEndTime), alarmType, data.get(data.size() - 1).alarmId);
    }

    /**
     * The first two arguments bound the segment request and the last two the event request.
     * Playback pauses, data loads only when the status is 2, and the alarm list is always emptied.
     */
    private void getCloudData(long oneDayBefore, long currentTimeMillis, List<String> dates, long dayStart, long dayEnd) {
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        if (cloudStatus == 2) {
            showLoadingDialog();
            presenter.getCloudPlaybackList(oneDayBefore, currentTimeMillis, dates);
            presenter.getEventList(dayStart, dayEnd, alarmType, "");
        }
        List<IotEventInfo.Info.AlarmInfo> alarmInfos = new ArrayList<>();
        alarmAdapter.replaceData(alarmInfos);
    }

    /**
     * Pins the ruler and the date strip to the chosen time, then finds a segment locally if the
     * day is loaded, or fetches the day; the fetch's one-date result starts that day's first
     * segment.
     */
    private void selectDay(long newTime, boolean needSkipTime) {
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        String currentDay = DateUtils.formatDate(newTime);
        LogUtils.d(TAG, "current day:" + currentDay);

        timebarView.setCurrentMillisTime(timestamp + newTime);
        setDateRVSelect(newTime);
        if (isHaveLoad(currentDay)) {
            LogUtils.d(TAG, "have load video");
            isHaveVideo(newTime, TYPE_SELECT_DAY);
        } else {
            long startTime = DateUtils.getStartOfDay(newTime);
            long endTime = DateUtils.getEndOfDay(newTime);
            List<String> dates = new ArrayList<>();
            dates.add(DateUtils.formatDate(newTime));
            getCloudData(startTime, endTime, dates, startTime, endTime);
        }
    }

    /**
     * A day counts as loaded only by an exact match of its formatted date string.
     */
    private boolean isHaveLoad(String currentDay) {
        if (!(loadDateList == null || loadDateList.isEmpty() || TextUtils.isEmpty(currentDay))) {
            for (String date : loadDateList) {
                LogUtils.d(TAG, "loadDateList:" + Arrays.toString(loadDateList.toArray()));
                if (currentDay.equals(date)) return true;
            }
        }
        return false;
    }

    /**
     * On an io thread, a segment holding newTime is played from newTime to its end. Otherwise
     * TYPE_SCROLL_END clamps to the first or last segment or takes the next one, and the other
     * modes take the next later segment. When no later segment exists, the lookup throws inside
     * create, which RxJava routes to onError, and the no-video tips appear.
     */
    private void isHaveVideo(long newTime, int playBackType) {
        Observable<PlayBack> objectObservable = Observable.create(e -> {
            CloudPlaybackMessage.PlayBack playBack = null;
            if (playBackList != null) {
                long timeNotMillis = newTime / 1000L;
                for (PlayBack pathback : playBackList) {
                    LogUtils.d(TAG, "isHaveVideo PlayBack:" + pathback.toString());
                    if (timeNotMillis >= pathback.startTime && timeNotMillis <= pathback.endTime) {
                        playBack = new PlayBack();
                        playBack.startTime = (pathback.startTime);
                        playBack.endTime = (pathback.endTime);
                        break;
                    }
                }
                LogUtils.d(TAG, "load have video end");
            }

            if (playBack == null) {
                // moveTime is compared in milliseconds but reassigned in seconds. A drag to 23:00
                // after a last segment ending at 22:00 plays that segment from its start.
                if (playBackType == TYPE_SCROLL_END) {
                    long endTime = 0;
                    if (moveTime >= playBackList.get(playBackList.size() - 1).endTime * 1000L) {
                        moveTime = playBackList.get(playBackList.size() - 1).startTime;
                        endTime = playBackList.get(playBackList.size() - 1).endTime;
                    } else if (moveTime < playBackList.get(0).startTime * 1000L) {
                        moveTime = playBackList.get(0).startTime;
                        endTime = playBackList.get(0).endTime;
                    } else {
                        PlayBack near = getNearPlayBack(moveTime);
                        moveTime = near.startTime;
                        endTime = near.endTime;
                    }
                    LogUtils.d(TAG, "TYPE_SCROLL_END startTime:" + moveTime + ",endTime:" + endTime);
                    playBack = new PlayBack();
                    playBack.startTime = (moveTime);
                    playBack.endTime = (endTime);
                } else if (TYPE_SCROLL == playBackType || TYPE_SELECT_DAY == playBackType) {
                    playBack = getNearPlayBack(newTime);
                    LogUtils.d(TAG, "TYPE_SCROLL TYPE_SELECT_DAY startTime:" + playBack.startTime + ",endTime:" + playBack.endTime);
                }
            } else {
                playBack.startTime = (newTime / 1000L);
                LogUtils.d(TAG, "haveVideo startTime:" + newTime + ",endTime:" + playBack.endTime);
            }
            if (playBack != null) {
                e.onNext(playBack);
            } else {
                e.onError(new Throwable("playBack is null:" + playBackType));
            }
        });
        objectObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlayBack>() {
            @Override
            public void onError(Throwable e) {
                LogUtils.e(TAG, "playBack is null:" + playBackType);
                showNoVideoTips();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PlayBack playBack) {
                long startTime = playBack.startTime * 1000;
                long endTime = playBack.endTime * 1000;
                LogUtils.d(TAG, "getPlayBack startTime:" + startTime + ",endTime:" + endTime);
                switch (playBackType) {
                    case TYPE_SCROLL_END:
                        isMoveEnd = false;
                        timebarView.setCurrentMillisTime(timestamp + startTime);
                        presenter.getPlayAddress(startTime, endTime);
                        break;
                    case TYPE_SCROLL:
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            showLoadingDialog();
                        }
                        ivPlayerBg.setVisibility(View.VISIBLE);
                        presenter.getPlayAddress(startTime, endTime);
                        setDateRVSelect(startTime);
                        break;
                    case TYPE_SELECT_DAY:
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            showLoadingDialog();
                        }
                        ivPlayerBg.setVisibility(View.VISIBLE);
                        presenter.getPlayAddress(newTime, endTime);
                        presenter.getEventList(DateUtils.getStartOfDay(newTime), DateUtils.getEndOfDay(newTime), alarmType, "");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Keys each later segment by the seconds until its start in a sorted TreeMap and returns the
     * smallest; segments starting at or before the time are skipped. At 10:00:00 with starts at
     * 09:50, 10:05 and 10:20, the keys are 300 and 1200, so 10:05 wins. Equal starts keep the
     * later-listed segment.
     */
    private PlayBack getNearPlayBack(long newTime) {
        Map<Long, PlayBack> map = new TreeMap<>();
        for (int i = 0; i < playBackList.size(); i++) {
            PlayBack pathback = playBackList.get(i);
            long timeOut = subtract(pathback.startTime, newTime / 1000L);
            if (timeOut > 0) map.put(timeOut, pathback);
        }
        List<Map.Entry<Long, PlayBack>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, (o1, o2) -> o1.getKey() - o2.getKey() > 0 ? 1 : -1);
        Map.Entry<Long, PlayBack> entry = list.get(0);
        PlayBack value = entry.getValue();
        return value;
    }

    /**
     * Returns value1 - value2, computed through BigDecimal and converted back with longValue.
     */
    private long subtract(long value1, long value2) {
        BigDecimal b1 = new BigDecimal(value1 + "");
        BigDecimal b2 = new BigDecimal(value2 + "");
        BigDecimal subtract = b1.subtract(b2);
        return subtract.longValue();
    }

    /**
     * Applies the speed only if the player accepts it, then updates both bars and shows the speed
     * label for one second.
     */
    private void setSpeed(int newSpeed) {
        if (videoPlayer.setPlaySpeed(newSpeed)) {
            portraitFunction.setPlaySpeed(newSpeed);
            landFunction.setPlaySpeed(newSpeed);
            playSpeed = newSpeed;
            tvSpeed.setVisibility(View.VISIBLE);
            setSpeedTxt(playSpeed);
            int delay = 1000;
            tvSpeed.postDelayed(() -> tvSpeed.setVisibility(View.GONE), delay);
        }
    }

    /**
     * Speeds 1, 2, 4 and 8 have labels; any other value leaves the text unchanged.
     */
    private void setSpeedTxt(int speed) {
        switch (speed) {
            case 1:
                tvSpeed.setText(R.string.speed_normal);
                break;
            case 2:
                tvSpeed.setText(R.string.speedx2to);
                break;
            case 4:
                tvSpeed.setText(R.string.speedx4to);
                break;
            case 8:
                tvSpeed.setText(R.string.speedx8to);
                break;
            default:
                break;
        }
    }

    /**
     * Landscape speed view callback: hides the view, then applies the speed.
     */
    @Override
    public void onSpeed(int newSpeed) {
        viewLandSpeed.hide();
        setSpeed(newSpeed);
    }

    /**
     * Takes a new device and status, redraws the tips for it and reloads through initData, whose
     * two-day load replaces the segment list.
     */
    public void refreshStatus(Contact contact, int newCloudStatus) {
        this.contact = contact;
        cloudStatus = newCloudStatus;
        LogUtils.d(TAG, String.format("refreshStatus cloudStatus:%s", newCloudStatus));
        initTipsView();
        initData();
    }

    /**
     * Shows the placeholder and tips type 4, and hides the finish label, spinner and every
     * control.
     */
    private void showNoVideoTips() {
        tvPlayFinish.setVisibility(View.GONE);
        ivPlayerBg.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.VISIBLE);
        landFunction.setVisibility(View.GONE);
        ivPlayLoading.setVisibility(View.GONE);
        portraitFunction.setVisibility(View.GONE);
        llSnapRecord.setVisibility(View.GONE);
        tipsView.setTipsType(4);
    }
}
