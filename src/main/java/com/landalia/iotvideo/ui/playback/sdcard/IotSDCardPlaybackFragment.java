/*
 * Plays back video recorded on a device's SD card. A PlaybackPlayer is driven from three inputs: a
 * scrollable time ruler, a date strip covering the last 89 days, and a calendar dialog. The
 * presenter delivers recording nodes per day. They are cached in playbackList, the dates already
 * fetched are kept in loadDateList, and setTimeBarColor paints the ruler from the cache. Ruler
 * scrolls, date picks and calendar taps go to selectDay or getFirstNode, which either seek inside
 * cached nodes or ask the presenter for a new day; getPlaybackSuccess then calls startPlay. Ruler
 * values are local wall-clock times, meaning UTC milliseconds plus the zone offset held in
 * timestamp. A Timer hides the controls every five seconds. Mute and speed are re-applied when
 * playback resumes. Any RefreshTFEvent makes the fragment re-check whether an SD card is present.
 */
package com.landalia.iotvideo.ui.playback.sdcard;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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

import com.hdl.calendardialog.CalendarView;
import com.hdl.ruler.DateSelectRecycleView;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.base.IotBaseFragment;
import com.landalia.iotvideo.bean.local.PlaybackVideoData;
import com.landalia.iotvideo.bean.local.SDCardLastMinPlayBack;
import com.landalia.iotvideo.event.RefreshTFEvent;
import com.landalia.iotvideo.util.utils.AllScreenUtils;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.widget.OnPlayBackImgClickListener;
import com.landalia.iotvideo.widget.PlaybackTipsView;
import com.landalia.iotvideo.widget.PlayerLandFunction;
import com.landalia.iotvideo.widget.PlayerPortraitFunction;
import com.landalia.iotvideo.widget.SpeedPopupWindow;
import com.landalia.iotvideo.widget.TimeRuleView;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.LandSpeedView;
import com.landalia.widget.VideoProTextView;
import com.landalia.widget.VideoStatusView;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.player.PlaybackPlayer;
import com.fenrevo.iotvideo.messagemgr.PlaybackExistDateMessage;
import com.fenrevo.iotvideo.messagemgr.PlaybackMessage;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.bumptech.glide.Glide;

import com.hdl.calendardialog.CalendarViewDialog;
import com.landalia.utils.DateUtils;
import com.landalia.utils.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * @Title through sd card to play playback
 */
@SuppressLint("LongLogTag")
public class IotSDCardPlaybackFragment extends IotBaseFragment<IotSDCardPlaybackPresenter>
        implements PlayBackFunction.OnPlayerFunctionListener, OnPlayBackImgClickListener, WeakHandler.IHandler, LandSpeedView.OnSpeedCallBack {
    public static final String TAG = "IotSDCardPlaybackFragment";

    /**
     * Has the same value as TYPE_NO_VIDEO, so initFunctionViews treats the two the same way.
     */
    public static final int TYPE_SHOW_VIDEO = 1;

    /**
     * Labels in MM/dd form for the date strip: 89 days ending today, followed by two empty padding
     * entries, all built in initDateRv. getSearchTime and setDateRVSelect work with indexes into
     * this list.
     */
    public List<String> daysList = new ArrayList<>();
    /**
     * currently selected date
     */
    public int currentDate;
    public static final int START_INDEX = 0;

    /**
     * type start play
     */
    public static final int TYPE_START_PLAY = 1, TYPE_SCROLL_FINISH = 2, TYPE_RESUME_PLAY = 3;
    /**
     * select date type
     */
    public static final int TYPE_SELECT_DAY = 0;
    /**
     * Public datepicker
     */
    public Calendar datePickerCalendar;/** year */
    /**
     * Current calendar year, read when the date strip is built. getSearchTime combines it with an
     * MM/dd label and steps back one year when the result would lie after today.
     */
    public int year;
    /**
     * Maximum number of days to scroll
     */
    public static final int MAX_SCROLL_DAYS = 90;
    /**
     * Passed as the last argument of getPlaybackDateList when asking which days of the past year
     * hold recordings.
     */
    public static final int MAX_LENGTH = 3200;
    /**
     * Created in onCreate, attached to ioTVideoView in initView and released in onDestroy.
     */
    public PlaybackPlayer playbackPlayer;

    public IoTVideoView ioTVideoView;
    public ImageView ivPlay;
    public RelativeLayout playerBg;
    public ImageView ivSnapShot;
    public TextView tvState;
    public ImageView ivRecord;
    public RelativeLayout rlRecording;
    public ImageView ivSnap;
    public TextView tvInsertSD;
    public DateSelectRecycleView dateRv;

    public FrameLayout llLandTimeBarParent;

    public FrameLayout ffporatraitTimebarParent;
    public RelativeLayout rlPlayerArea;

    public PlaybackTipsView tipsView;
    public TimeRuleView timeBarView;

    /**
     * Sdcard playback play slice record
     */
    public ArrayList<PlaybackMessage.PlaybackNode> playbackList = new ArrayList<>();

    public CalendarViewDialog calendarViewDialog;


    public LinearLayout llSnapRecord;

    public ImageView ivFilterDate;
    public VideoProTextView tvVideoPro;
    public ImageView ivGesture;
    /**
     * Delay in milliseconds between frames of the gesture-guide animation that runs through
     * weakHandler.
     */
    public static final int CHANGE_DEFAULT_TIME = 700;
    /**
     * Number of gesture-guide frames shown so far; handleMsg hides the guide once this reaches 3.
     */
    public int msgCount = 0;

    public PlayBackFunction playBackFunction;
    public PlayerLandFunction landFunction;
    public PlayerPortraitFunction portraitFunction;

    public RelativeLayout llPorTimeBar;
    /**
     * last reported play time
     */
    public long playTime;
    /**
     * whether the player controls are shown
     */
    public boolean isUIVisible = true;
    /**
     * Built in initListener and passed to calendarViewDialog.show by filterDate.
     */
    public CalendarView.OnCalendarClickListener onCalendarClickListener;
    /**
     * When true, startPlay goes to moveTime through getFirstNode(TYPE_START_PLAY) instead of
     * choosing its default start, and that path sets the flag back to false.
     */
    public boolean isMoveEnd;
    /**
     * UTC milliseconds to start from in that case. getFirstNode overwrites it with the nearest
     * node's start when no cached node contains it.
     */
    public long moveTime;
    /**
     * Whether the fragment is visible. It starts as the negation of the "iot_playback_type"
     * argument, onHiddenChanged updates it, and every automatic play() call checks it first.
     */
    public boolean isShowing = false;
    /**
     * {@link #TYPE_SHOW_TIPS} {@link #TYPE_SHOW_VIDEO}
     */
    public static final int TYPE_SHOW_TIPS = 0, TYPE_NO_VIDEO = 1;

    /**
     * Last speed the player confirmed; labels exist for 1, 2, 4 and 8. resumeSetSpeed sends it
     * again after a resume and after play-state changes.
     */
    public int playSpeed = 1;
    public TextView tvSpeed;
    public LandSpeedView viewLandSpeed;
    /**
     * True while the portrait speed popup is open. setUIVisible ignores every call during that
     * time, so the auto-hide timer cannot hide controls underneath the popup.
     */
    public boolean isShowSpeed;
    /**
     * Auto-hide timer. resetTimer replaces it and onDestroy cancels it.
     */
    public Timer timer;
    public Contact contact;
    /**
     * Raw offset of the default time zone in milliseconds; daylight saving is not included. It is
     * added to UTC times before they go to the ruler and subtracted from ruler values to get UTC
     * back.
     */
    public long timestamp;

    /**
     * 缓存的有视频录像时间块
     */
    public List<String> loadDateList = new ArrayList<>();

    public static final int TYPE_CHANGE_GESTURE_GUIDE = 0;
    /**
     * 是否还有sd卡
     */
    public boolean isHaveSDCard;
    /**
     * 定时录像的录像类型
     */
    public static final String PLAY_BACK_TYPE_TIMING = "timing";
    /**
     * 全天录像的录像类型
     */
    public static final String PLAY_BACK_TYPE_ALLDAY = "allday";
    /**
     * Path of the latest snapshot or successfully saved recording. Tapping ivSnapShot opens it.
     */
    public String snapFilePath;
    /**
     * Subscription of the latest setTimeBarColor job; each run replaces it, and onDestroy disposes
     * it.
     */
    public Disposable playBackDisposable;
    /**
     * Subscription of the latest getFirstNode lookup; each run replaces it, and onDestroy disposes
     * it.
     */
    public Disposable nodeDisposable;
    public WeakHandler weakHandler;
    /**
     * Has the same value as TYPE_SHOW_TIPS, so initTipsView(TYPE_HAVE_VIDEO) takes the branch that
     * checks for an SD card.
     */
    public static final int TYPE_HAVE_VIDEO = 0;

    /**
     * getSDcard录像list
     *
     * @param startTime
     * @param endTime
     */
    private void getPlaybackList(long startTime, long endTime) {
        // Stops the current stream before the new day loads; pausePlayer also ends any recording
        // in progress.
        if (playbackPlayer != null) {
            pausePlayer();
            playbackPlayer.stop();
        }
        showLoadingDialog();
        // Only one date string is sent and the second one is null, so getPlaybackSuccess adds the
        // nodes to playbackList instead of replacing it.
        presenter.getPlaybackList(contact.contactId, startTime, endTime, 0
                , DateUtils.formatDate(startTime), null);
    }

    /**
     * get fragment instance
     */
    public static IotSDCardPlaybackFragment newInstance(Bundle bundle) {
        IotSDCardPlaybackFragment sdCardPlaybackFragment = new IotSDCardPlaybackFragment();
        sdCardPlaybackFragment.setArguments(bundle);
        return sdCardPlaybackFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_iot_sd_card_playback;
    }

    @Override
    public IotSDCardPlaybackPresenter getPresenter() {
        // Creates the presenter with an anonymous view whose callbacks feed the results back into
        // the node cache, the ruler and the calendar marks.
        return new IotSDCardPlaybackPresenter(new IotSDCardPlaybackPresenter.SDCardPlaybackView() {

            @Override
            public void getPlaybackSuccess(ArrayList<PlaybackMessage.PlaybackNode> playbackList, String firstDate
                    , String secondDate) {
                dismissLoadingDialog();
                // Remembers the fetched dates so isHaveLoad can later answer from playbackList
                // without another request.
                loadDateList.add(firstDate);
                if (!TextUtils.isEmpty(secondDate)) {
                    loadDateList.add(secondDate);
                }
                loadDateList.add(secondDate);
                if (playbackList != null && playbackList.size() > 0) {
                    LogUtils.d(TAG, "getPlaybackSuccess");
                    ioTVideoView.setVisibility(View.VISIBLE);
                    // A request with two dates (from initData, or reloadPlayBackList with a
                    // previous day) replaces the cache. Single-day requests add to it, so days
                    // loaded earlier stay seekable.
                    if (!TextUtils.isEmpty(secondDate)) {
                        IotSDCardPlaybackFragment.this.playbackList.clear();
                    }
                    IotSDCardPlaybackFragment.this.playbackList.addAll(playbackList);
                    // Sorts ascending by start second, which makes the last element the newest
                    // node. getLastMinutes, getRealPlayTime and setTimeBarColor depend on this
                    // order.
                    Collections.sort(IotSDCardPlaybackFragment.this.playbackList, new Comparator<PlaybackMessage.PlaybackNode>() {
                        @Override
                        public int compare(PlaybackMessage.PlaybackNode lhs, PlaybackMessage.PlaybackNode rhs) {
                            return (int) (lhs.startTime / 1000 - rhs.startTime / 1000);
                        }
                    });

                    setTimeBarColor();
                    // Takes element 0 of the list as delivered, not of the sorted cache. startPlay
                    // uses only its date, to decide whether this load is for today.
                    PlaybackMessage.PlaybackNode lastNode = playbackList.get(0);
                    LogUtils.d(TAG, "last node:" + lastNode.toString());

                    startPlay(playbackList, lastNode);
                    ivPlay.setEnabled(true);

                    // 0 is TYPE_HAVE_VIDEO: when an SD card is present this shows the video
                    // controls and hides the tips.
                    initTipsView(0);
                } else {
                    // With no nodes, the video view is hidden, the cover shows, and
                    // initTipsView(1) displays tips type 4.
                    ioTVideoView.setVisibility(View.GONE);
                    playerBg.setVisibility(View.VISIBLE);
                    initTipsView(1);
                }
            }

            @Override
            public void getPlaybackFailed(int errorCode, String msg, long timestamp, long timestamp2, String str, String str2) {
                dismissLoadingDialog();
                playBackFunction.setLoadError(timestamp, timestamp2, str, str2);
            }

            @Override
            public void getPlaybackDateList(ArrayList<PlaybackExistDateMessage.DateListNode> dateList) {
                List<Long> list = new ArrayList<>();
                // Only days that hold recordings are marked. A null or empty answer leaves the
                // existing marks unchanged.
                if (dateList != null && dateList.size() > 0) {
                    for (PlaybackExistDateMessage.DateListNode dateListNode : dateList) {
                        list.add(dateListNode.dateTime);
                    }
                    calendarViewDialog.setMarkDates(list);
                }
            }
        });
    }

    @Override
    public boolean getNeedInterceptBack() {

        return true;
    }

    @Override
    public void initData() {
        // Nothing is requested without an SD card; refreshEvent calls this again once a card
        // appears.
        if (DeviceInfoUtils.getInstance().isHaveSDcard(contact.contactId)) {
            showLoadingDialog();
            if (playbackPlayer != null && playbackPlayer.isPlaying()) {
                pausePlayer();
                playbackPlayer.stop();
            }
            // Asks for the span from yesterday's start to today's end, with both date strings, so
            // the result replaces the cache and both dates count as loaded. 86400000 ms is one
            // day.
            presenter.getPlaybackList(contact.contactId
                    , DateUtils.getStartOfDay(System.currentTimeMillis() - 86400000)
                    , DateUtils.getEndOfDay(System.currentTimeMillis())
                    , 0, DateUtils.formatDate(System.currentTimeMillis())
                    , DateUtils.formatDate(System.currentTimeMillis() - 86400000));
            // The query for marked days covers the year up to now.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -1);
            long syear = calendar.getTime().getTime();
            presenter.getPlaybackDateList(contact.contactId, syear, System.currentTimeMillis()
                    , 0, MAX_LENGTH);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        /** set onclick listener */
        playBackFunction = new PlayBackFunction(_mActivity, this, contact, playbackPlayer
                , tvState, timeBarView, this);
        playBackFunction.setPlayBackListener();
        landFunction.setOnPlayBackImgClickListener(this);
        portraitFunction.setOnPlayBackImgClickListener(this);

        // recorder and screenshot is must setOnClickListener
        ivRecord.setOnClickListener(view -> {
            LogUtils.d(TAG, "record iv click");
            playBackFunction.record();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        tipsView.setOnBuyCloudCallback(() -> {
            IoTUtils.go2BuyCloud(_mActivity, contact);
        });
        ivSnap.setOnClickListener(view -> {
            playBackFunction.snapShot();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        ivSnapShot.setOnClickListener(view -> {
            IoTUtils.go2ImageSeeActivity(_mActivity, contact.contactId, snapFilePath);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Hides the cover, plays the current source, and enables the playback controls.
        ivPlay.setOnClickListener(view -> {
            playerBg.setVisibility(View.GONE);
            ivPlay.setVisibility(View.GONE);
            playbackPlayer.play();
            setEnabled(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // A tap first closes the landscape speed panel. While tips are showing it does nothing
        // more. Otherwise it toggles the controls, and when it shows them it restarts the hide
        // countdown.
        ioTVideoView.setSingleTapUpListener(event -> {
            if (viewLandSpeed.getVisibility() == View.VISIBLE) {
                viewLandSpeed.setVisibility(View.GONE);
            }
            if (tipsView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (isUIVisible) {
                setUIVisible(View.GONE);
            } else {
                setUIVisible(View.VISIBLE);
                resetTimer();
            }
        });
        /** filter date click */
        ivFilterDate.setOnClickListener(v -> {
            filterDate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        timeBarView.setOnTimeChangedListener(new TimeRuleView.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int currentTime, int minTime) {
                // The date strip follows the ruler only once the ruler's day no longer contains
                // the selected MM/dd label.
                String dateFilter = daysList.get(dateRv.getDateSelectAdapter().getSelectPosition());
                // The ruler reports local seconds. Subtracting the offset in seconds and
                // multiplying by 1000 gives UTC milliseconds; for example, a +8 h zone removes
                // 28800 s.
                long realMillisecond = (currentTime - timestamp / 1000) * 1000;
                if (!DateUtils.formatDate(realMillisecond).replaceAll("-", "/").contains(dateFilter)) {
                    setDateRVSelect(realMillisecond);
                }
            }

            @Override
            public void onSelectTime(long l, long l2) {

            }

            @Override
            public void onSelectMax() {

            }

            @Override
            public void onScrollFinished(int minTime, int currentSecond, boolean isManual) {
                // Scroll results are ignored while the device has no SD card.
                if (!DeviceInfoUtils.getInstance().isHaveSDcard(contact.contactId)) {
                    return;
                }
                long realTime = (minTime - timestamp / 1000) * 1000;
                // Updates the floating label to the time where the scroll stopped.
                tvVideoPro.setCurText(!isManual, DateUtils.formatClock(realTime));
                playBackFunction.setIsDragging(false);
                String date = DateUtils.formatDate(realTime);
                // A day already cached is sought directly. Otherwise moveTime keeps the stop point
                // and that day is fetched through selectDay.
                if (isHaveLoad(date)) {
                    LogUtils.d(TAG, "have load date");
                    getFirstNode(realTime, TYPE_SCROLL_FINISH);
                    setDateRVSelect(realTime);
                } else {
                    isMoveEnd = true;
                    moveTime = realTime;
                    LogUtils.d(TAG, "have not load date");
                    selectDay(realTime, DateUtils.getStartOfDay(realTime)
                            , DateUtils.getEndOfDay(realTime));
                }
                LogUtils.d(TAG, "finishTime:" + DateUtils.formatDateTime(realTime)
                        + ",currentTime:" + minTime + ",realTime:" + realTime);
            }

            @Override
            public void onScrollStart() {
                // The dragging flag stays set while the ruler moves and is cleared when the scroll
                // finishes or is cancelled.
                playBackFunction.setIsDragging(true);
            }

            @Override
            public void onMoving(int minTime, boolean startDraw) {
                if (!DeviceInfoUtils.getInstance().isHaveSDcard(contact.contactId)) {
                    return;
                }
                playBackFunction.setIsDragging(true);
                // Shows the floating label with an arrow while moving, and its clock text follows
                // the ruler in UTC terms.
                tvVideoPro.setShowArrow(true);
                long realTime = (minTime - timestamp / 1000) * 1000;
                tvVideoPro.setCurText(startDraw, DateUtils.formatClock(realTime));
            }

            @Override
            public void onScrollCancel() {
                playBackFunction.setIsDragging(false);
            }
        });
        /** CalendarViewDialog datepicker click */
        onCalendarClickListener = new CalendarView.OnCalendarClickListener() {
            @Override
            public void onCalendarButtonCancel() {
                super.onCalendarButtonCancel();
                calendarViewDialog.dismiss();
            }

            @Override
            public void onDayClick(Calendar calendars) {
                LogUtils.d(TAG, "CalendarViewDialog onDayClick: ");
                calendarViewDialog.dismiss();
                // The dialog closes before the SD-card check, so it is dismissed even when nothing
                // will load.
                if (!DeviceInfoUtils.getInstance().isHaveSDcard(contact.contactId)) {
                    return;
                }
                long timeInMillis = calendars.getTimeInMillis();
                selectDay(timeInMillis, DateUtils.getStartOfDay(timeInMillis)
                        , DateUtils.getEndOfDay(timeInMillis));
            }

            @Override
            public void onTodayClick() {
                calendarViewDialog.dismiss();
                if (!DeviceInfoUtils.getInstance().isHaveSDcard(contact.contactId)) {
                    return;
                }
                // Today's start is both the play target and the search start. If today is cached,
                // selectDay plays the node containing midnight, or else today's node that starts
                // nearest to it.
                selectDay(DateUtils.getStartOfDay(System.currentTimeMillis())
                        , DateUtils.getStartOfDay(System.currentTimeMillis())
                        , DateUtils.getEndOfDay(System.currentTimeMillis()));
            }

            @Override
            public void onDayNotMarkClick(Calendar calendar) {
                super.onDayNotMarkClick(calendar);
                LogUtils.d(TAG, "CalendarViewDialog onDayNotMarkClick: ");
                calendarViewDialog.dismiss();
                if (!DeviceInfoUtils.getInstance().isHaveSDcard(contact.contactId)) {
                    return;
                }
                // For a day without recordings, playback pauses, the ruler and date strip move to
                // that day, and the no-video tips replace the player. Nothing is requested.
                if (playbackPlayer != null) {
                    pausePlayer();
                }
                playBackFunction.setIsDragging(true);
                playBackFunction.setIsSeeking(true);
                long timeInMillis = calendar.getTimeInMillis();
                setDateRVSelect(timeInMillis);
                timeBarView.setCurrentMillisTime(timeInMillis + timestamp);
                ioTVideoView.setVisibility(View.GONE);
                playerBg.setVisibility(View.VISIBLE);
                initTipsView(TYPE_NO_VIDEO);
            }
        };

        /** date scroll change */
        dateRv.setOnDateItemChangedListener(dateIndex -> {
            if (!DeviceInfoUtils.getInstance().isHaveSDcard(contact.contactId)) {
                return;
            }
            // getSearchTime turns the strip index into that day's start and end, and the start
            // doubles as the play target.
            long[] times = getSearchTime(dateIndex);
            selectDay(times[0], times[0], times[1]);

        });
    }

    /**
     * init dateRV data
     *
     * @param view view
     */
    private void initDateRv(View view) {
        dateRv = $(view, R.id.dateRv);
        ViewGroup.LayoutParams layoutParams = dateRv.getLayoutParams();
        int windowWidth = DensityUtil.getScreenWidth(_mActivity);
        // The strip is six sevenths of the screen width using integer division; for example, 1080
        // px gives 1080 / 7 = 154, times 6 = 924 px.
        layoutParams.width = windowWidth / 7 * 6;
        dateRv.setLayoutParams(layoutParams);

        datePickerCalendar = Calendar.getInstance();
        datePickerCalendar.setTime(new Date(System.currentTimeMillis()));
        year = DateUtils.getYear(new Date(datePickerCalendar.getTimeInMillis()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Starts 88 days back (MAX_SCROLL_DAYS - 2), so the loop adds 89 labels and the last one
        // is today.
        long startTimestamp = System.currentTimeMillis() - (MAX_SCROLL_DAYS - 2) * 24 * 3600_000L;
        for (int i = 0; i <= MAX_SCROLL_DAYS - 2; i++, startTimestamp += 24 * 3600_000L) {
            String[] split = format.format(new Date(startTimestamp)).split("-");
            // Splitting the yyyy-MM-dd text keeps month and day with their leading zeros, which
            // gives labels such as "03/07".
            String date = split[1] + "/" + split[2];
            daysList.add(date);
        }
        // Two empty labels pad the end. currentDate becomes 91 - 2 - 1 = 88, the index of today.
        // The adapter is given 88 + 2 = 90, the same +2 offset that setDateRVSelect uses.
        daysList.add("");
        daysList.add("");
        currentDate = daysList.size() - 2 - 1;
        dateRv.setDateList(daysList, currentDate + 2);
    }

    /**
     * init CalendarViewDialog data
     */
    private void initCalendarViewDialog() {
        if (calendarViewDialog == null) {
            // Reuses the shared dialog instance, initialises it for this activity, and selects
            // today.
            calendarViewDialog = CalendarViewDialog.getInstance();
        }
        calendarViewDialog.init(_mActivity, true);
        calendarViewDialog.setOption(false);
        calendarViewDialog.setSelectedDate(System.currentTimeMillis());
    }

    /**
     * gone all view
     */
    private void setUIVisible(int visibility) {
        if (isShowSpeed) {
            return;
        }
        // Uses the requested orientation. Landscape toggles the land controls and land ruler;
        // portrait toggles the portrait controls and always hides the land ruler parent.
        // isUIVisible records the result for the tap toggle.
        int orientation = _mActivity.getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            landFunction.setVisibility(visibility);
            llSnapRecord.setVisibility(visibility);
            llLandTimeBarParent.setVisibility(visibility);
        } else {
            portraitFunction.setVisibility(visibility);
            llSnapRecord.setVisibility(visibility);
            llLandTimeBarParent.setVisibility(View.GONE);
        }
        if (visibility == View.GONE) {
            isUIVisible = false;
        } else {
            isUIVisible = true;
        }
    }

    @Override
    public void initView(View view) {
        rlPlayerArea = $(view, R.id.rl_player_area);
        ioTVideoView = $(view, R.id.io_t_video_view);
        ivPlay = $(view, R.id.rl_default_bg);
        playerBg = $(view, R.id.player_bg);
        ivSnapShot = $(view, R.id.iv_snap_shot);
        tvState = $(view, R.id.tv_state);
        ivRecord = $(view, R.id.iv_record);
        rlRecording = $(view, R.id.rl_recording);
        ivSnap = $(view, R.id.iv_snap);
        tvInsertSD = $(view, R.id.tv_insert_sd);

        llLandTimeBarParent = $(view, R.id.land_timebar_parent);

        ffporatraitTimebarParent = $(view, R.id.fl_videoplayer_parent);

        llPorTimeBar = $(view, R.id.ll_por_time_bar);
        portraitFunction = $(view, R.id.portrait_function);

        landFunction = $(view, R.id.land_function_layout);
        landFunction.setNeedPlayFast(true);
        portraitFunction.setNeedPlayFast(true);

        tipsView = $(view, R.id.tips_view);

        llSnapRecord = $(view, R.id.ll_snap_record);

        timeBarView = $(view, R.id.on_snap_shot_8d1);
        timeBarView.setScaleLevel(3);

        ivFilterDate = $(view, R.id.on_snap_shot_e58);
        tvVideoPro = $(view, R.id.tv_video_pro);
        ivGesture = $(view, R.id.gesture_iv);

        viewLandSpeed = $(view, R.id.on_flow_time_out_ff8);
        viewLandSpeed.addSpeedCallback(this);
        playbackPlayer.setVideoView(ioTVideoView);
        tvSpeed = $(view, R.id.land_speed_view);
        // Restores the saved "playback_voice" mute setting and shows the player's actual mute
        // state in both control bars.
        boolean mute = SharedPreferencesManager.getInstance().getSystemSet(_mActivity, "playback_voice");
        playbackPlayer.mute(mute);
        boolean isMute = playbackPlayer.isMute();
        LogUtils.d(TAG, "playbackplayer is mute:" + isMute);
        portraitFunction.openOrCloseVoice(isMute);
        landFunction.openOrCloseVoice(isMute);

        // The player area is full width at 16:9 height; for example, 1080 px wide gives 1080 * 9 /
        // 16 = 607 px high with integer arithmetic.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(_mActivity) * 9 / 16);
        rlPlayerArea.setLayoutParams(layoutParams);
        // 初始化 date
        initDateRv(view);
        initCalendarViewDialog();
        // Controls start disabled. Successful loads, the play button and finished scrolls enable
        // them later.
        setEnabled(false);
        initTipsView(TYPE_HAVE_VIDEO);
        // Kept so refreshEvent can tell when a card is inserted or removed.
        isHaveSDCard = DeviceInfoUtils.getInstance().isHaveSDcard(contact.contactId);
        // 设置控件自动隐藏
        schedule();
        LogUtils.d(TAG, "hasShowGestureGuide:" + hasShowGestureGuide());
        // The gesture guide runs once per device: handleMsg stores a flag keyed by contactId when
        // it finishes.
        if (!hasShowGestureGuide()) {
            ivGesture.setVisibility(View.VISIBLE);
            ivGesture.setImageResource(R.drawable.playback_fingure_open);
            weakHandler.sendEmptyMessageDelayed(TYPE_CHANGE_GESTURE_GUIDE, CHANGE_DEFAULT_TIME);
        }

    }

    /**
     * init player
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        // Reads the device and the visibility flag from the arguments; the player, zone offset and
        // handler have to exist before initView and initListener use them.
        contact = (Contact) getSerializable("put_contact");
        isShowing = !getBoolean("iot_playback_type");
        playbackPlayer = new PlaybackPlayer();
        timestamp = TimeZone.getDefault().getRawOffset();
        weakHandler = new WeakHandler(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Moves the ruler and the control bars to match the new orientation.
        showLandOrPortraitUI(newConfig.orientation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the hide timer and disposes pending ruler and lookup jobs so their results are not
        // delivered after destruction, then releases the player.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (playBackDisposable != null && !playBackDisposable.isDisposed()) {
            playBackDisposable.dispose();
        }
        if (nodeDisposable != null && !nodeDisposable.isDisposed()) {
            nodeDisposable.dispose();
        }
        playbackPlayer.release();
    }

    /**
     * @param orientation configuration orientation
     */
    private void showLandOrPortraitUI(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the player area takes MyApp.SCREENWIGHT as its height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApp.SCREENWIGHT);
            rlPlayerArea.setLayoutParams(layoutParams);
            // Both parents are emptied before the ruler is added, because a view that still has a
            // parent cannot be added to another one.
            ffporatraitTimebarParent.removeAllViews();
            llLandTimeBarParent.removeAllViews();
            llLandTimeBarParent.addView(timeBarView);
            llPorTimeBar.setVisibility(View.GONE);
            if (DeviceInfoUtils.getInstance().isHaveSDcard(contact.contactId)) {
                portraitFunction.setVisibility(View.GONE);
                landFunction.setVisibility(View.VISIBLE);
            }
            // An active recording banner sits 75 dp above the bottom in landscape and 55 dp in
            // portrait, the same margins recordStart uses.
            if (rlRecording.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlRecording.getLayoutParams();
                params.setMargins(0, 0, 0, Utils.dip2px(_mActivity, 75));
            }
            // On full-screen devices the land ruler is raised by the navigation bar height.
            if (AllScreenUtils.isAllScreen(_mActivity)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llLandTimeBarParent.getLayoutParams();
                params.setMargins(0, 0, 0, AllScreenUtils.getNavigationBarHeight(_mActivity));
            }
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(_mActivity) * 9 / 16);
            rlPlayerArea.setLayoutParams(layoutParams);
            llLandTimeBarParent.removeAllViews();
            ffporatraitTimebarParent.removeAllViews();
            ffporatraitTimebarParent.addView(timeBarView);
            llPorTimeBar.setVisibility(View.VISIBLE);
            if (DeviceInfoUtils.getInstance().isHaveSDcard(contact.contactId)) {
                portraitFunction.setVisibility(View.VISIBLE);
                landFunction.setVisibility(View.GONE);
            }
            if (rlRecording.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlRecording.getLayoutParams();
                params.setMargins(0, 0, 0, Utils.dip2px(_mActivity, 55));
            }
        }
    }

    /**
     * show the date filter dialog
     */
    private void filterDate() {
        if (calendarViewDialog != null) {
            calendarViewDialog.show(onCalendarClickListener);
        }

    }

    /**
     * @param byteSecond number text
     * @return the number padded to two digits
     */
    private String getRealDate(String byteSecond) {
        // Pads to two digits: "5" becomes "05" and "12" stays as it is. Non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        String result;
        int time = Integer.parseInt(byteSecond);
        if (time < 10) {
            result = "0" + byteSecond;
        } else {
            result = String.valueOf(byteSecond);
        }
        return result;
    }

    /**
     * @param currentPosition
     * @return Search start and end time
     */
    private long[] getSearchTime(int currentPosition) {
        long[] timeLongs = new long[2];
        // Obtain the selected date
        String data = daysList.get(currentPosition);
        LogUtils.d(TAG, "getSearchTime: " + data);
        // Requires an MM/dd label. For the empty padding entries, split returns one element and
        // index 1 throws.
        String realMonth = data.split("/")[0];
        String realDay = data.split("/")[1];
        long timeInMillis = DateUtils.getTimeInMillis(year, Integer.parseInt(realMonth) - 1, Integer.parseInt(realDay));
        // A label that would fall after today belongs to last year. For example, on January 5 the
        // label "12/20" resolves to December 20 of the previous year.
        if (timeInMillis > DateUtils.getStartOfDay(System.currentTimeMillis())) {
            timeInMillis = DateUtils.getTimeInMillis(year - 1, Integer.parseInt(realMonth) - 1, Integer.parseInt(realDay));
        }
        /** the start time of search */
        long minRealTime = DateUtils.getStartOfDay(timeInMillis);
        long maxRealTime = DateUtils.getEndOfDay(timeInMillis);
        timeLongs[0] = minRealTime;
        timeLongs[1] = maxRealTime;
        return timeLongs;
    }

    @Override
    public void onMute(boolean isMute) {
        // Stores the choice under "playback_voice" so initView restores it next time.
        resetTimer();
        landFunction.openOrCloseVoice(isMute);
        portraitFunction.openOrCloseVoice(isMute);
        playbackPlayer.mute(isMute);
        SharedPreferencesManager.getInstance().putSystemSet(MyApp.app, "playback_voice", isMute);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(TAG, "onHiddenChanged: " + hidden);
        isShowing = !hidden;
        // Hiding pauses playback and hides the video. Showing resumes only when no tips cover the
        // player; it sends the speed again once resume answers and calls play() if the player is
        // not already playing.
        if (hidden) {
            if (playbackPlayer != null && playbackPlayer.isPlaying()) {
                pausePlayer();
                ioTVideoView.setVisibility(View.GONE);
            }
        } else {
            if (playbackPlayer != null && tipsView.getVisibility() == View.GONE) {
                ioTVideoView.setVisibility(View.VISIBLE);
                playbackPlayer.resume((errorCode, errorMsg) -> {
                    resumeSetSpeed();
                });
                if (!playbackPlayer.isPlaying()) {

                    playbackPlayer.play();
                    ivPlay.setVisibility(View.GONE);
                    playerBg.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause: ");
        // Stops the stream and pauses the video view; onResume restarts from playTime.
        playbackPlayer.stop();
        ioTVideoView.onPause();
    }

    /**
     * pause playback
     */
    private void pausePlayer() {
        if (playbackPlayer == null) {
            return;
        }
        // Acts only while playing, and an active recording is ended before the pause.
        if (playbackPlayer.isPlaying()) {
            if (playbackPlayer.isRecording()) {
                playbackPlayer.stopRecord();
            }
            playbackPlayer.pause((errorCode, errorMsg) -> {
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        // Nothing resumes while the fragment is hidden; onHiddenChanged covers that case.
        if (!isShowing) {
            LogUtils.e(TAG, "fragment is not showing");
            return;
        }
        if (tipsView.getVisibility() == View.GONE) {
            ioTVideoView.onResume();
            playbackPlayer.resume((errorCode, errorMsg) -> {
                resumeSetSpeed();
            });
            // playTime is the last position getRealPlayTime reported. If a cached node contains
            // it, playback restarts there. If none does, getFirstNode ends in onError, which does
            // nothing for TYPE_RESUME_PLAY.
            if (playTime != 0) {
                getFirstNode(playTime, TYPE_RESUME_PLAY);
            }
        }
    }

    /**
     * start player
     */
    private void startPlay(ArrayList<PlaybackMessage.PlaybackNode> playbackList, PlaybackMessage.PlaybackNode lastNode) {
        if (playbackPlayer != null) {
            if (isMoveEnd) {
                LogUtils.d(TAG, "moveEnd true");
                getFirstNode(moveTime, TYPE_START_PLAY);
            } else {
                LogUtils.d(TAG, "moveEnd false");
                // When the first delivered node is from today, playback starts one minute before
                // the end of the cached recordings (see getLastMinutes). Otherwise it starts at
                // the last element of the delivered list.
                if (DateUtils.formatDate(System.currentTimeMillis()).equals(DateUtils.formatDate(lastNode.startTime))) {
                    SDCardLastMinPlayBack sdCardLastMinPlayBack = getLastMinutes();
                    PlaybackMessage.PlaybackNode playbackNode = sdCardLastMinPlayBack.playbackNode;
                    playbackPlayer.setDataResource(contact.contactId, sdCardLastMinPlayBack.lastMinTime, playbackNode);
                    timeBarView.setCurrentMillisTime(sdCardLastMinPlayBack.lastMinTime + 1000 + timestamp);
                    LogUtils.d(TAG, "getLastMinutes:" + playbackNode.startTime
                            + ",endTime:" + playbackNode.endTime + ",lastStartTime:"
                            + sdCardLastMinPlayBack.lastMinTime);
                } else {
                    PlaybackMessage.PlaybackNode firstNode = playbackList.get(playbackList.size() - 1);
                    playbackPlayer.setDataResource(contact.contactId, firstNode.startTime, firstNode);
                    timeBarView.setCurrentMillisTime(firstNode.startTime + 1000 + timestamp);
                }
            }
            // A source is always set, but play() waits until the fragment is visible.
            if (isShowing) {
                playbackPlayer.play();
                ivPlay.setVisibility(View.GONE);
                playerBg.setVisibility(View.GONE);
            }
        }
    }

    private SDCardLastMinPlayBack getLastMinutes() {
        // Requires a non-empty cache; the newest node is the last one after sorting.
        PlaybackMessage.PlaybackNode lastNode = playbackList.get(playbackList.size() - 1);
        LogUtils.d(TAG, "getLastMinutes lastNode:" + lastNode.toString());
        long lastTime = lastNode.endTime - lastNode.startTime;
        long lastMinTime;
        // If the newest node alone lasts a minute or more, playback starts 60 s before its end.
        if (lastTime >= 60000) {
            lastMinTime = lastNode.endTime - 60000;
            return new SDCardLastMinPlayBack(lastMinTime, lastNode);
        }
        long differentLastTime = 0;
        SDCardLastMinPlayBack sdCardLastMinPlayBack = null;
        PlaybackMessage.PlaybackNode playbackNode;
        // Walks backwards, adding durations until a minute is covered. Example: the newest node
        // lasts 40 s, so the total is 40000 and the loop continues. The node before it runs
        // 09:58:00 to 09:59:30; the total becomes 130000, and the start is 09:59:30 minus (60000 -
        // 40000) ms, which is 09:59:10.
        for (int i = playbackList.size() - 1; i >= 0; i--) {
            playbackNode = playbackList.get(i);
            // total duration of the later nodes
            long previousTime = differentLastTime;
            differentLastTime += (playbackNode.endTime - playbackNode.startTime);
            LogUtils.d(TAG, "different Time:" + differentLastTime);
            if (differentLastTime < 60000) {
                LogUtils.d(TAG, "different lastTime:" + differentLastTime);
                continue;
            }
            lastMinTime = playbackNode.endTime - (60000 - previousTime);
            sdCardLastMinPlayBack = new SDCardLastMinPlayBack(lastMinTime, playbackNode);
            break;
        }
        // With less than a minute recorded in total, playback starts at the beginning of the
        // newest node.
        if (sdCardLastMinPlayBack == null) {
            sdCardLastMinPlayBack = new SDCardLastMinPlayBack(lastNode.startTime, lastNode);
        }
        return sdCardLastMinPlayBack;
    }

    /**
     * @return the node whose start time is nearest to the given time
     */
    private PlaybackMessage.PlaybackNode searchLateLyFile(long millisecond, boolean isSelectDay) {
        //Create a TreeMap, the default sort of the key from small to large order
        Map<Long, PlaybackMessage.PlaybackNode> map = new TreeMap<>();
        if (playbackList != null && playbackList.size() > 0) {
            for (int i = 0; i < playbackList.size(); i++) {
                PlaybackMessage.PlaybackNode playBackNode = playbackList.get(i);
                if (isSelectDay) {
                    // With isSelectDay, only nodes whose start falls on the same date as
                    // millisecond are considered.
                    if (!DateUtils.formatDate(millisecond).equals(DateUtils.formatDate(playBackNode.startTime))) {
                        continue;
                    }
                }
                // The key is the distance in whole seconds between the node's start and the
                // target. Nodes at equal distance overwrite each other, so the later one in list
                // order is kept.
                map.put(Math.abs(subtract(playBackNode.startTime / 1000, millisecond / 1000)), playBackNode);
            }
        }
        List<Map.Entry<Long, PlaybackMessage.PlaybackNode>> infoIds = new ArrayList<Map.Entry<Long, PlaybackMessage.PlaybackNode>>(map.entrySet());
        // TreeMap already orders keys ascending, so index 0 is the nearest start. If no node
        // qualified, get(0) throws IndexOutOfBoundsException, which inside getFirstNode's emitter
        // reaches onError.
        Collections.sort(infoIds, (o1, o2) -> {
            if ((o1.getKey()) > (o2.getKey())) {
                return 1;
            }
            return -1;
        });
        return infoIds.get(0).getValue();
    }

    @Override
    public void recordStart() {
        LogUtils.d(TAG, "start record");
        ivRecord.setSelected(true);
        rlRecording.setVisibility(View.VISIBLE);

        // The recording banner is 75 dp above the bottom in landscape and 55 dp in portrait.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlRecording.getLayoutParams();
        int orientation = _mActivity.getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

            params.setMargins(0, 0, 0, Utils.dip2px(_mActivity, 75));
        } else {
            params.setMargins(0, 0, 0, Utils.dip2px(_mActivity, 55));
        }
        // The status view is rebuilt on each recording for the current configuration orientation.
        VideoStatusView videoStatusView = new VideoStatusView(_mActivity, getResources().getConfiguration().orientation, 2);
        rlRecording.removeAllViews();
        rlRecording.addView(videoStatusView);
        videoStatusView.startLoading();
    }

    @Override
    public void onRecord(int errorCode, String filePath) {
        resetTimer();
        ivRecord.setSelected(false);
        rlRecording.setVisibility(View.GONE);
        // Code 0 means the file was saved, and its path becomes what the thumbnail opens; any
        // other code shows the too-short message.
        if (errorCode == 0) {
            snapFilePath = filePath;
            T.showShort(_mActivity, R.string.record_saved_to);
        } else {
            T.showShort(_mActivity, R.string.record_too_short);
        }
    }

    @Override
    public void onSnapShot(int errorCode, String filePath) {
        resetTimer();
        // On success the thumbnail shows the new image and animates; onAnimEnd hides it again.
        if (errorCode == 0) {
            ivSnapShot.setVisibility(View.VISIBLE);
            Glide.with(MyApp.app).load(filePath).into(ivSnapShot);
            snapFilePath = filePath;
            playBackFunction.showAnimate(ivSnapShot, rlPlayerArea.getWidth(), rlPlayerArea.getHeight(), this);
        }
    }

    @Override
    public void onAnimEnd() {
        // The thumbnail stays visible for 3 s after the animation ends.
        new Handler().postDelayed(() -> ivSnapShot.setVisibility(View.GONE), 3000);
    }

    @Override
    public void getRealPlayTime(long time) {
        playTime = time;
        if (playbackList != null && !playbackList.isEmpty()) {
            PlaybackMessage.PlaybackNode playbackNode = playbackList.get(playbackList.size() - 1);
            // Playback pauses once the position is within 500 ms of the newest node's end, or past
            // it. For example, an end of 10:00:00.000 and a time of 09:59:59.600 give -400, which
            // is at least -500.
            long differenceTime = time - playbackNode.endTime;
            if (differenceTime >= -500) {
                pausePlayer();
            }
        }
    }

    @Override
    public void playPause() {
        resetTimer();
        // Toggles playback and restarts the hide countdown.
        if (playbackPlayer.isPlaying()) {
            pausePlayer();
        } else {
            playbackPlayer.resume((errorCode, errorMsg) -> {
            });
        }
    }

    @Override
    public void isPlaying(boolean isPlaying) {
        // Snapshot and record are usable only while playing. The control bars are enabled here but
        // not disabled on pause.
        if (isPlaying) {
            ivSnap.setEnabled(true);
            ivRecord.setEnabled(true);
            landFunction.setEnabled(true);
            portraitFunction.setEnabled(true);
        } else {
            ivSnap.setEnabled(false);
            ivRecord.setEnabled(false);

        }
        // The speed is sent again on every play-state change.
        resumeSetSpeed();
        landFunction.setPlayPause(isPlaying);
        portraitFunction.setPlayPause(isPlaying);
    }

    @Override
    public void onBackPressed() {
        int orientation = _mActivity.getRequestedOrientation();
        // Back in landscape only switches to portrait.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initFunctionViews(int type) {
        // Type 1 (TYPE_SHOW_VIDEO or TYPE_NO_VIDEO) shows the control bar for the requested
        // orientation, and any other type hides both bars. Type 0 (TYPE_SHOW_TIPS) also hides
        // snapshot/record and shows the tips view.
        if (type == TYPE_NO_VIDEO) {
            if (_mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                landFunction.setVisibility(View.VISIBLE);
                portraitFunction.setVisibility(View.GONE);
            } else {
                landFunction.setVisibility(View.GONE);
                portraitFunction.setVisibility(View.VISIBLE);
            }

        } else {
            landFunction.setVisibility(View.GONE);
            portraitFunction.setVisibility(View.GONE);
        }

        llSnapRecord.setVisibility(type == TYPE_SHOW_TIPS ? View.GONE : View.VISIBLE);
        tipsView.setVisibility(type == TYPE_SHOW_TIPS ? View.VISIBLE : View.GONE);

    }

    /**
     * show tips type
     */
    private void initTipsView(int type) {
        // Type 0: for devices whose getAddType() is 1, a missing card shows tips type 2
        // (value-added service plus free cloud) or type 3, together with the insert-card text.
        // Other devices show tips 3 without a card. With a card, either kind shows the video
        // controls. Any other type shows tips type 4.
        if (type == TYPE_SHOW_TIPS) {
            if (contact.getAddType() == 1) {
                if (!DeviceInfoUtils.getInstance().isHaveSDcard(contact.contactId)) {
                    initFunctionViews(TYPE_SHOW_TIPS);
                    if (contact.isSupportVas
                            && DeviceInfoUtils.getInstance().isFreeCloud(contact.contactId)) {
                        tipsView.setTipsType(2);
                    } else {
                        tipsView.setTipsType(3);
                    }
                    tvInsertSD.setVisibility(View.VISIBLE);
                } else {
                    initFunctionViews(TYPE_SHOW_VIDEO);
                }
            } else {
                if (DeviceInfoUtils.getInstance().isHaveSDcard(contact.contactId)) {
                    initFunctionViews(TYPE_SHOW_VIDEO);
                    return;
                }
                initFunctionViews(TYPE_SHOW_TIPS);
                tipsView.setTipsType(3);
            }
        } else {
            initFunctionViews(TYPE_SHOW_TIPS);
            tipsView.setTipsType(4);
        }
    }


    @Override
    public void reloadPlayBackList(long startTime, long endTime, String today, String previousDay) {
        // Loads again with both date strings; a non-empty previousDay makes the result replace the
        // cache.
        showLoadingDialog();
        presenter.getPlaybackList(contact.contactId, startTime, endTime, 0, today, previousDay);
    }

    @Override
    public void restartPlay() {
        PlaybackMessage.PlaybackNode nearNode = null;
        // Finds the cached node that contains the ruler position, where the last match wins, and
        // restarts there. Outside every node nothing happens.
        long currentTime = timeBarView.getCurrentMillisTime() - timestamp;
        for (PlaybackMessage.PlaybackNode playbackNode : playbackList) {
            if (currentTime >= playbackNode.startTime && currentTime <= playbackNode.endTime) {
                nearNode = playbackNode;
            }
        }
        if (nearNode != null && playbackPlayer != null) {
            playbackPlayer.setDataResource(contact.contactId, currentTime, nearNode);
            playbackPlayer.play();
        }
    }

    /**
     * show selected date
     *
     * @param millisecond millisecond
     */
    private void setDateRVSelect(long millisecond) {
        //Obtain the date corresponding to the current coordinates
        Date startDate = new Date(millisecond);
        // Builds the same MM/dd form as initDateRv, for example month "3" and day 7 become
        // "03/07". Dates outside the strip match nothing and leave the selection unchanged, and
        // the +2 index matches initDateRv.
        String s = getRealDate(DateUtils.getMonth(startDate)) + "/" + getRealDate(DateUtils.getDay(startDate) + "");
        for (int i = 0; i < daysList.size(); i++) {
            if (s.equals(daysList.get(i))) {
                currentDate = i;
                dateRv.onListChanged(currentDate + 2);
            }
        }
    }

    /**
     * set player btn enabled
     */
    private void setEnabled(boolean isEnabled) {
        ivPlay.setEnabled(isEnabled);
        portraitFunction.setEnabled(isEnabled);
        landFunction.setEnabled(isEnabled);
        ivSnap.setEnabled(isEnabled);
        ivRecord.setEnabled(isEnabled);
    }

    /**
     * update the recorded segments shown on the time bar
     */
    private void setTimeBarColor() {
        LogUtils.d(TAG, "setTimeBarColor");
        // Segments are built on an io thread and handed to the ruler on the main thread.
        Single.<List<PlaybackVideoData>>create(emitter -> {
            List<PlaybackVideoData> timeSlot = new ArrayList<>();
            for (int i = 0; i < playbackList.size(); i++) {
                PlaybackVideoData slot;
                PlaybackMessage.PlaybackNode playbackNode = playbackList.get(i);
                long startTime = playbackNode.startTime + timestamp;
                if (i >= 1) {
                    PlaybackMessage.PlaybackNode preNode = playbackList.get(i - 1);
                    // Gaps of up to 1.5 s are closed by drawing the segment from the previous end.
                    // For example, a previous end of 10:00:00.0 and a next start of 10:00:01.2
                    // draw from 10:00:00.0.
                    long gaps = Math.abs(playbackNode.startTime - preNode.endTime);
                    if (gaps <= 1500) {
                        startTime = preNode.endTime + timestamp;
                    }
                }
                // "allday" and "timing" recordings get kind 2, and every other record type gets
                // kind 1.
                if (PLAY_BACK_TYPE_ALLDAY.equals(playbackNode.recordType)
                        || PLAY_BACK_TYPE_TIMING.equals(playbackNode.recordType)) {
                    slot = new PlaybackVideoData(
                            startTime, playbackNode.endTime + timestamp, 2);
                } else {
                    slot = new PlaybackVideoData(
                            startTime, playbackNode.endTime + timestamp, 1);
                }
                timeSlot.add(slot);
            }
            LogUtils.d(TAG, "timeSlot size:" + timeSlot.size());
            // Nothing is emitted once the activity is finishing, so the ruler is left as it was.
            if (!_mActivity.isFinishing()) {
                emitter.onSuccess(timeSlot);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<PlaybackVideoData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        playBackDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<PlaybackVideoData> playbackVideoData) {
                        timeBarView.setTimePartList(playbackVideoData);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

    }

    @Override
    public void onLandScreen() {
        _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Shows the land ruler and restarts the hide countdown after requesting landscape.
        llLandTimeBarParent.setVisibility(View.VISIBLE);
        resetTimer();
    }

    @Override
    public void onHalfScreen() {
        _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        resetTimer();
    }

    @Override
    public void onPlayFast(boolean isLandScreen, View view) {
        // Controls hide first. Portrait opens a popup anchored to the tapped view and sets
        // isShowSpeed; landscape shows the inline speed panel preset to the current speed.
        setUIVisible(View.GONE);
        if (!isLandScreen) {
            isShowSpeed = true;
            showSpeedWindow(view);
        } else {
            viewLandSpeed.setVisibility(View.VISIBLE);
            viewLandSpeed.setSpeed(playSpeed);
        }
    }

    private void showSpeedWindow(View view) {
        LogUtils.d(TAG, "showSpeedWindow,view is null:" + (view == null));
        SpeedPopupWindow speedPopupWindow = new SpeedPopupWindow(_mActivity);
        speedPopupWindow.setSpeed(playSpeed);
        speedPopupWindow.addSpeedCallback(this::setSpeed);
        // Clearing isShowSpeed on dismiss lets the auto-hide timer hide controls again.
        speedPopupWindow.setOnDismissListener(() -> isShowSpeed = false);
        speedPopupWindow.show(view);
    }

    private void resetTimer() {
        // Each interaction restarts the countdown, giving another five seconds before the controls
        // hide.
        if (timer != null) {
            timer.cancel();
        }
        schedule();
    }

    private void schedule() {
        // Fires after 5 s and then every 5 s on the Timer's own thread, so the hide is posted to
        // the UI thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                _mActivity.runOnUiThread(() -> setUIVisible(View.GONE));
            }
        }, 5000, 5000);
    }

    @Override
    public void onSpeed(int i) {
        // The landscape panel closes as soon as a speed is picked.
        viewLandSpeed.setVisibility(View.GONE);
        setSpeed(i);
    }

    /**
     * @param bigDecimal minuend
     * @param decimal    subtrahend
     * @return difference of the two values
     */
    private long subtract(long bigDecimal, long decimal) {
        // Computes a minus b through BigDecimal; for example, subtract(1000, 1060) = -60, and
        // searchLateLyFile takes the absolute value.
        return new BigDecimal(bigDecimal + "")
                .subtract(new BigDecimal(decimal
                        + "")).longValue();
    }

    private void setSpeed(int s) {
        // Speed state and labels change only after the player reports code 0. The speed label then
        // shows for 2 s.
        playbackPlayer.setPlaybackSpeed(s, (errorCode, errorMsg) -> {
            LogUtils.i(TAG, String.format("setSpeed,errorCode:%s,errorMsg:%s,speed:%s", errorCode, errorMsg, s));
            if ("0".equals(String.valueOf(errorCode))) {
                playSpeed = s;
                portraitFunction.setPlaySpeed(s);
                landFunction.setPlaySpeed(s);
                setSpeedTxt(s);
                tvSpeed.setVisibility(View.VISIBLE);
                tvSpeed.postDelayed(() -> tvSpeed.setVisibility(View.GONE), 2000);
            } else {
                T.showShort(MyApp.app, R.string.request_failed);
            }
        });

    }

    /**
     * re-applies the current speed until the player accepts it
     */
    private void resumeSetSpeed() {
        LogUtils.d(TAG, "resumeSetSpeed");
        // Called after a resume and on each play-state change, so a speed chosen earlier survives
        // pauses.
        playbackPlayer.setPlaybackSpeed(playSpeed, (errorCode, errorMsg) -> {
            LogUtils.d(TAG, "resumeSetSpeed errorCode:" + errorCode);
            if (!"0".equals(String.valueOf(errorCode)) && playbackPlayer.isPlaying()) {
                // This retries while the player is playing, until the player returns code 0.
                resumeSetSpeed();
            }
        });
    }

    private boolean hasShowGestureGuide() {
        // The flag is stored per device under a key ending in contactId. Without a contact the
        // result is false, so the guide is shown.
        if (contact != null) {
            return SharedPreferencesManager.getInstance().getBooleanData(_mActivity, "key_playback_local_gesture".concat(contact.contactId));
        }
        return false;
    }

    private void setSpeedTxt(int speed) {
        // Speeds other than 1, 2, 4 and 8 leave the label text unchanged.
        switch (speed) {
            case 1:
                tvSpeed.setText(R.string.speed_x1);
                break;
            case 2:
                tvSpeed.setText(R.string.speed_x2);
                break;
            case 4:
                tvSpeed.setText(R.string.speed_x4);
                break;
            case 8:
                tvSpeed.setText(R.string.speed_x8);
                break;
            default:
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void refreshEvent(RefreshTFEvent tfEvent) {
        if (tfEvent != null && tfEvent.refresh) {
            // Compares the card state cached in isHaveSDCard with the current one and acts only
            // when it changed.
            boolean isHaveSDCard = DeviceInfoUtils.getInstance().isHaveSDcard(contact.contactId);
            if (this.isHaveSDCard) {
                if (!isHaveSDCard) {
                    this.isHaveSDCard = false;
                    //noSDCard
                    playerBg.setVisibility(View.VISIBLE);
                    // On removal, the node cache and ruler segments are emptied, playback stops,
                    // and the no-card tips show.
                    playbackList.clear();
                    pausePlayer();
                    playbackPlayer.stop();
                    timeBarView.setTimePartList(new ArrayList<>());
                    initTipsView(TYPE_HAVE_VIDEO);
                }
            } else {
                if (isHaveSDCard) {
                    this.isHaveSDCard = true;
                    // On insertion, the controls come back and initData reloads yesterday and
                    // today.
                    initTipsView(TYPE_HAVE_VIDEO);
                    initData();
                }
            }
        }
    }

    /**
     * select date time getPlaybackList
     *
     * @param start playStartTime
     * @param minTime start search time
     * @param maxTime end search time
     */
    private void selectDay(long start, long minTime, long maxTime) {
        // Both flags are raised before either the cached seek or the new load.
        playBackFunction.setIsSeeking(true);
        playBackFunction.setIsDragging(true);
        // A cached day is sought at once. Otherwise the ruler jumps to the day's start, the day is
        // fetched, and getPlaybackSuccess starts playback later.
        if (isHaveLoad(DateUtils.formatDate(start))) {
            getFirstNode(start, TYPE_SELECT_DAY);
        } else {
            isMoveEnd = false;
            timeBarView.setCurrentMillisTime(timestamp + minTime);
            getPlaybackList(minTime, maxTime);
        }
        // The calendar and date strip follow the chosen day in both cases.
        calendarViewDialog.setSelectedDate(minTime);
        setDateRVSelect(start);
    }

    /**
     * @param time search time
     * @param type play type
     */
    private void getFirstNode(long time, int type) {
        // The node lookup runs on an io thread and its result is handled on the main thread.
        Observable
                .create((ObservableOnSubscribe<PlaybackMessage.PlaybackNode>) emitter -> {
                    PlaybackMessage.PlaybackNode playBackNode = null;
                    // Linear scan for a node whose [startTime, endTime] range contains time; the
                    // loop ends with that node or null.
                    for (int i = 0; i < playbackList.size(); i++) {
                        playBackNode = playbackList.get(i);
                        if (playBackNode.startTime <= time && playBackNode.endTime >= time) {
                            break;
                        } else {
                            playBackNode = null;
                        }
                    }
                    if (playBackNode != null) {
                        emitter.onNext(playBackNode);
                    } else {
                        // With no containing node: scroll and start-play use the node starting
                        // nearest the ruler position on any day, and also move moveTime to it.
                        // Select-day uses the nearest start on the same date. Resume reports an
                        // error.
                        if (type == TYPE_START_PLAY || TYPE_SCROLL_FINISH == type) {
                            LogUtils.d(TAG, "timeBarView.getCurrentMillisTime():" + (timeBarView.getCurrentMillisTime() - timestamp));
                            playBackNode = searchLateLyFile(timeBarView.getCurrentMillisTime() - timestamp, false);
                            LogUtils.d(TAG, "searchLateLyFile:" + playBackNode.toString());
                            moveTime = playBackNode.startTime;
                            emitter.onNext(playBackNode);
                        } else if (type == TYPE_SELECT_DAY) {
                            playBackNode = searchLateLyFile(time, true);
                            LogUtils.d(TAG, "TYPE_SELECT_DAY firstNode:" + playBackNode.toString());
                            emitter.onNext(playBackNode);
                        } else {
                            emitter.onError(new Throwable("node is null"));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlaybackMessage.PlaybackNode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        nodeDisposable = d;
                    }

                    @Override
                    public void onNext(PlaybackMessage.PlaybackNode playbackNode) {
                        long target = time;
                        // If the node does not contain time, playback begins at the node's start
                        // instead.
                        if (time< playbackNode.startTime||time>playbackNode.endTime) {
                            target = playbackNode.startTime;
                        }
                        LogUtils.d(TAG, "search playBackNode:" + playbackNode.toString()
                                + ",searchType:" + type);
                        switch (type) {
                            case TYPE_SELECT_DAY:
                                playerBg.setVisibility(View.GONE);
                                tipsView.setVisibility(View.GONE);
                                // Search for this node
                                initTipsView(TYPE_HAVE_VIDEO);
                                ioTVideoView.setVisibility(View.VISIBLE);
                                playerBg.setVisibility(View.GONE);

                                // A connected player seeks within its session. Otherwise the
                                // source is set and played only if the fragment is visible.
                                if (playbackPlayer.isConnectedDevice()) {
                                    playbackPlayer.seek(target, playbackNode);
                                } else {
                                    playbackPlayer.setDataResource(contact.contactId, target, playbackNode);
                                    if (isShowing) {
                                        playbackPlayer.play();
                                    }
                                }
                                timeBarView.setCurrentMillisTime(target + timestamp);
                                break;
                            case TYPE_START_PLAY:
                                isMoveEnd = false;
                                // Sets the source at moveTime without calling play(); startPlay
                                // calls play() itself.
                                playbackPlayer.setDataResource(contact.contactId, moveTime, playbackNode);
                                timeBarView.setCurrentMillisTime(moveTime + timestamp);
                                break;
                            case TYPE_SCROLL_FINISH:
                                int playState = playbackPlayer.getPlayState();
                                initTipsView(TYPE_HAVE_VIDEO);
                                playerBg.setVisibility(View.GONE);
                                ivPlay.setVisibility(View.GONE);
                                ioTVideoView.setVisibility(View.VISIBLE);
                                setEnabled(true);
                                // When getPlayState returns 7, the source is set again and played
                                // if visible. Any other state seeks.
                                if (playState == 7) {
                                    playbackPlayer.setDataResource(contact.contactId, target, playbackNode);
                                    if (isShowing) {
                                        playbackPlayer.play();
                                    }
                                } else {
                                    playbackPlayer.seek(target, playbackNode);
                                }
                                timeBarView.setCurrentMillisTime(target + timestamp);
                                break;
                            case TYPE_RESUME_PLAY:
                                // Restarts from the saved playTime inside the node that contains
                                // it.
                                playbackPlayer.setDataResource(contact.contactId, playTime, playbackNode);
                                playbackPlayer.play();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "search error:" + e.toString());
                        // Only a failed day selection changes the UI: it pauses, moves the ruler
                        // to the requested time, and shows the no-video tips.
                        if (type == TYPE_SELECT_DAY) {
                            if (playbackPlayer != null &&
                                    playbackPlayer.isPlaying()) {
                                playbackPlayer.pause((errorCode, errorMsg) -> {
                                });
                            }
                            timeBarView.setCurrentMillisTime(time + timestamp);
                            ioTVideoView.setVisibility(View.GONE);
                            playerBg.setVisibility(View.VISIBLE);
                            initTipsView(TYPE_NO_VIDEO);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == TYPE_CHANGE_GESTURE_GUIDE) {
            // Alternates frames starting from the open image that initView set: counts 1 and 3
            // show closed, 2 shows open. The fourth message, about 2.8 s after start, hides the
            // guide and stores the shown flag.
            if (msgCount >= 3) {
                ivGesture.setVisibility(View.GONE);
                SharedPreferencesManager.getInstance().putBooleanData(_mActivity, "key_playback_local_gesture".concat(contact.contactId), true);
            } else {
                msgCount++;
                if (msgCount % 2 == 0) {
                    ivGesture.setImageResource(R.drawable.playback_fingure_open);
                } else {
                    ivGesture.setImageResource(R.drawable.playback_fingure_close);
                }
                weakHandler.sendEmptyMessageDelayed(TYPE_CHANGE_GESTURE_GUIDE, CHANGE_DEFAULT_TIME);
            }
        }
    }

    private boolean isHaveLoad(String date) {
        // Exact match against the date strings stored by getPlaybackSuccess. A null or empty
        // cache, or empty input, gives false.
        if (loadDateList == null || loadDateList.isEmpty() || TextUtils.isEmpty(date)) {
            return false;
        }
        for (String s : loadDateList) {
            if (date.equals(s)) {
                return true;
            }
        }
        return false;
    }
}
