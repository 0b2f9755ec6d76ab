/*
 * Plays one device's cloud-stored video a day at a time. It provides a draggable time ruler, a
 * scrollable date strip, a calendar dialog, a list of detected events, screenshots, clip download,
 * playback speed, mute and portrait/landscape layouts. The presenter fetches the playable dates,
 * each day's segment list and the cloud events; results come back through the view callbacks and
 * are cached per day. showTimeRuler picks the segment to play, builds the ruler and event slots
 * and starts the player, whose callbacks then keep the ruler, the play button and the chaining of
 * segments in step. Date changes from the strip, the calendar or a ruler overrun all pass through
 * onDateSelected, which reuses the cache or asks the presenter. A broadcast receiver handles
 * device-info and password-check replies that gate the way to the cloud-service purchase page.
 */
package com.landalia.fragment.playback.cloud;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hdl.calendardialog.CalendarView;
import com.hdl.ruler.DateSelectRecycleView;
import com.hdl.ruler.RulerView;
import com.landalia.VasPlayBackListActivity;
import com.landalia.activity.ImageSeeActivity;
import com.landalia.adapter.DetectionAdapter;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CloudPlaybackTimeOption;
import com.landalia.entity.FilterOption;
import com.landalia.entity.LocalRec;
import com.landalia.entity.TimeSoltBean;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.global.WebApiConstants;
import com.landalia.interfac.BaseMvpFragment;
import com.landalia.interfac.BasePresenter;
import com.landalia.iotvideo.util.utils.AllScreenUtils;
import com.landalia.iotvideo.widget.SpeedPopupWindow;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CheckEventUtil;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.DateUtils;
import com.landalia.utils.GoAddedViewIndexUtil;
import com.landalia.utils.IntegralPointUtils;
import com.landalia.utils.LanguageTypeUtil;
import com.landalia.utils.LocalRecUtils;
import com.landalia.utils.ParseCloudEventUtils;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.ScreenShutSoundUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WifiUtils;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.FreeEventDialog;
import com.landalia.widget.GuideRelayout;
import com.landalia.widget.LandSpeedView;
import com.landalia.widget.LineVedioScreenshotView;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PasswordErrorDialog;
import com.landalia.widget.RefreshLoadView;
import com.landalia.widget.TimePickerWindow;
import com.landalia.widget.VideoProTextView;
import com.jwsd.libzxing.R;
import com.jwsd.plplayer.GWPLVideoView;
import com.cydara.entity.CloudEventListResult;
import com.cydara.entity.ExpiringServiceDetail;
import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasPlayBackListResult;
import com.cydara.entity.VasPlaybackableResult;
import com.cydara.subscribers.SubscriberListener;
import com.lsemtmf.genersdk.tools.commen.NetUtils;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.hdl.calendardialog.CalendarViewDialog;
import com.hdl.ruler.bean.OnDateItemChangedListener;
import com.hdl.ruler.bean.OnSelectedTimeListener;
import com.hdl.ruler.bean.TimeSlot;
import com.hdl.ruler.bean.VideoType;
import sdk.device.core.DeviceCommander;
import com.cydara.http.HttpMethods;
import app.netconfig.ActionTrackUtil;
import com.jwsd.plplayer.PlayerCallback;
import com.jwsd.plplayer.PlayerManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view of the cloud playback MVP contract. It also listens for taps, date-strip
 * changes, event-list taps, hardware keys from the host activity, WeakHandler messages and
 * landscape speed choices, so every one of those events is handled on this single object.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CloudPlayBackFragment extends BaseMvpFragment implements View.OnClickListener, CloudPlayBackContact.ICloudBackView,
        OnDateItemChangedListener, DetectionAdapter.OnDetectionItemClickListener, VasPlayBackListActivity.FragmentKeyEventListener, WeakHandler.IHandler, LandSpeedView.OnSpeedCallBack {
    /**
     * Delay in milliseconds between frames of the swipe-gesture hint; handleMsg re-posts
     * PLAY_GUSTURE_GUIDE with this delay until the hint has cycled enough times.
     */
    public static final int DEFALUT_SWITCH_TIME = 700;
    /**
     * The three message codes TIME_OUT, PLAY_TIME_OUT and PLAY_GUSTURE_GUIDE share timeOutHandler
     * and are told apart only in handleMsg, so they must stay distinct values.
     */
    public static final int PLAY_GUSTURE_GUIDE = 19;
    /**
     * On receipt, handleMsg asks the detection adapter to refresh its time-slot item.
     */
    public static final int PLAY_TIME_OUT = 18;
    /**
     * Request ids handed to PermissionUtils; permissionCombinedResult switches on them to decide
     * whether a granted permission starts a download or a screenshot.
     */
    public static final int REQUEST_RECORD_VIDEO_PERMISSION_ID = 0x2;
    public static final int REQUEST_SCREENSHOT_PERMISSION_ID = 1;
    public static final String TAG = "CloudPlayBackFragment";
    /**
     * Posted with a 60-second delay by onDetectionClick; when it fires, handleMsg removes the
     * loading indicator only if the player never reported itself prepared.
     */
    public static final int TIME_OUT = 17;
    /**
     * Tag set on the guide overlay so showFuncGuide can find an overlay already attached to the
     * activity content instead of inflating a second one.
     */
    public static final String VIEWTAG = "cloud_guide";
    /**
     * Milliseconds toCloudService waits for a device-info or password reply before it dismisses
     * the loading dialog and shows a network-busy toast.
     */
    public static final int WHAT_GET_VETSION_TIMEOUT = 20000;
    /**
     * Offset in milliseconds: when the view jumps to the newest footage, the ruler is placed this
     * far before the segment's end, so a segment ending at 10:30:00 puts the ruler at 10:29:50.
     */
    public static final int delayTime = 10000;
    public VasPlayBackListActivity activity;
    public Button btnStartCloudStorage;
    public CalendarViewDialog calendarViewDialog;
    public ConfirmDialog confirmDialog;
    public Contact contact;
    /**
     * Segment that is loaded or being loaded; its start time turns a player position into ruler
     * time (start + position). It stays null until a day's segment list has been shown, and
     * several handlers check for that.
     */
    public VasPlayBackListResult curPlayBackItem;
    /**
     * Selected day as a "yyyy-MM-dd" string; it keys palybackListForDate directly and keys
     * cloudEventData through getRequestTime.
     */
    public String curRequestTime;
    /**
     * Index of the selected day in the date strip; today is defaultMaxDays - 2, which is 88 with
     * the default of 90, and older days have smaller indexes.
     */
    public int currentDay;
    /**
     * Path of the most recent saved screenshot, opened by toImageSeeActivity.
     */
    public String currentScreenShotFile;
    public String currentSelectMonth;
    /**
     * Latest ruler time, updated while the ruler moves and after showTimeRuler;
     * onConfigurationChanged puts the ruler back to it after the timebar is re-parented.
     */
    public long currentTimeMillis;
    /**
     * Volume counter stepped by the hardware volume keys in onFragmentKeyEvent and clamped to
     * 0..maxVolume; it is separate from mCurrentVolume, which is the value restored to the system.
     */
    public int currentVolume;
    public DateSelectRecycleView dateRv;
    public int daysInMonth;
    public DetectionAdapter detectionAdapter;
    public RecyclerView detectionRv;
    /**
     * Range chosen with the ruler's selection handles, in milliseconds; startDownload checks it
     * against the segments and sends it to the presenter in seconds.
     */
    public long endTime;
    public IntentFilter filter;
    public FrameLayout flTimeLineParent;
    public MobileFlowTipView flowTipView;
    public ImageView gesture_iv;
    public GuideRelayout guide;
    public ViewGroup guideParent;
    public String imgurlPrefix;
    /**
     * True while the fragment is shown; password-check replies arriving while it is false are
     * ignored.
     */
    public boolean isActive;
    /**
     * Marks a seek that must wait until a newly loaded segment starts rendering; onInfo consumes
     * it by seeking to needSeekDuration and then clears it.
     */
    public boolean isDragSeek;
    /**
     * Set after a programmatic seek so that the next progress report moves the ruler only after a
     * 500 ms delay.
     */
    public boolean isPlaySeek;
    public boolean isRegisteredReceiver;
    /**
     * True while the speed popup is open and for 500 ms after it closes; during that time portrait
     * taps on the video do not toggle the function bars.
     */
    public boolean isShowSpeedWindow;
    public ImageView ivDefaultPlay;
    public LinearLayout ivDownloadCancel;
    public LinearLayout ivDownloadOK;
    public ImageView ivHalfScreen;
    public ImageView ivLandscapeDownload;
    public ImageView ivLandscapeDownloadCancel;
    public ImageView ivLandscapeDownloadOK;
    public ImageView ivLandscapeExitActivity;
    public ImageView ivLandscapeExitHalfScreen;
    public ImageView ivLandscapeScreenShot;
    public ImageView ivRedPoint;
    public ImageView ivScreenShot;
    public ImageView ivScreenShotBtn;
    public ImageView ivToDownload;
    public ImageView iv_playback_mute;
    public TextView landPlayFast;
    public LandSpeedView landSpeedView;
    public LinearLayout llLandscapeDownloadBar;
    public LinearLayout llLandscapeFunctionBar;
    public LinearLayout llNotCloudStoragePage;
    public FrameLayout llTimeLineLandscape;
    public RelativeLayout ll_cloud_playback_page;
    public NormalDialog loadDialog;
    /**
     * Music-stream volume read at start-up; it is written back to the system on pause and hide,
     * and openVoice uses it (raised to at least 1) when unmuting.
     */
    public int mCurrentVolume;
    public int mMaxVolume;
    public int maxVolume;
    /**
     * Offset in milliseconds into curPlayBackItem that the pending drag seek will jump to once the
     * new segment starts.
     */
    public long needSeekDuration;
    /**
     * Set by clearData when a day has no video, so onResume leaves the player alone.
     */
    public boolean noVideoStatus;
    /**
     * Receives onDownload when the red-dot animation finishes.
     */
    public OnCloudPlaybackListener onCloudPlaybackListener;
    public PasswordErrorDialog passwordErrorDialog;
    public TextView playFast;
    public ImageView play_iv;
    public ImageView play_land_iv;
    public ImageView playback_mute;
    public RefreshLoadView refreshLoadView;
    public RelativeLayout rlDefaultBg;
    public LinearLayout rlDwonloadBar;
    public LinearLayout rlFunctionBar;
    public LinearLayout rlFunctionBar2;
    public RelativeLayout rlLandscapeHalfScreenTitle;
    public RelativeLayout rlVedioPlayerArea;
    public int screenWidth;
    public LineVedioScreenshotView screenshotView;
    public int scrolledPosition;
    public int showGestureCount;
    public long startTime;
    public RelativeLayout svLandscapeTimeLineParent;
    public TextView textView1;
    public TextView textView4;
    public WeakHandler timeOutHandler;
    public TimePickerWindow timePickerPopupWindow;
    public RulerView timebarView;
    public VideoProTextView tvCurTime;
    public ImageView tvFilterDate;
    public TextView tvSpeed;
    public GWPLVideoView videoPlay;
    public List<VasPlaybackableResult> playbackableList = new ArrayList<>();
    /**
     * Last known orientation, passed to the screenshot thumbnail so it lays itself out for the
     * current screen shape.
     */
    public int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    public boolean isReload = true;
    /**
     * True from onPrepare until onError; a TIME_OUT message removes the loading indicator only
     * while this is false.
     */
    public boolean isPrepare = false;
    public boolean isLandscape = false;
    /**
     * Toggle for the landscape overlay on tap: true means the next tap shows the title, timeline
     * and function bar, and false means it hides them.
     */
    public boolean isShowTimeLine = true;
    /**
     * Portrait counterpart of isShowTimeLine for the two function bars; showSpeedWindow and the
     * play button also flip it.
     */
    public boolean isShowFunc = true;
    /**
     * Makes checkMobileFlow show its network tips at most once per fragment instance.
     */
    public boolean isTipWifi = false;
    /**
     * Set when the start-cloud-storage button is tapped so that the device-info reply goes on to
     * the purchase page; the receiver clears it once used.
     */
    public boolean isClickToStartBtn = false;
    public CloudPlayBackContact.ICloudBackPresenter presenter = new CloudBackPresenterImpl(this);
    /**
     * The selected day as a calendar; ruler overruns and strip changes move it by whole days of
     * 86,400,000 ms.
     */
    public Calendar datePickerCalendar = Calendar.getInstance();
    public List<VasPlayBackListResult> curPlayBackListResult = new ArrayList<>();
    /**
     * Cache of segment lists by "yyyy-MM-dd" day; onDateSelected serves a day from here without a
     * request, and an empty list means the day was fetched and has no video.
     */
    public Map<String, List<VasPlayBackListResult>> palybackListForDate = new HashMap<>();
    /**
     * Cloud events by day, keyed by the midnight-millisecond string from getRequestTime;
     * getCloudEventDataFailure empties it, after which showTimeRuler falls back to local alarm
     * records.
     */
    public Map<String, CloudEventListResult> cloudEventData = new HashMap<>();
    /**
     * Tells showTimeRuler where to place the ruler and which segment to start; each kind of date
     * change sets it before calling onDateSelected.
     */
    public CloudPlaybackTimeOption timeOption = new CloudPlaybackTimeOption();
    /**
     * Set when the last segment of the day finishes playing; the play button then restarts the
     * current segment, and resumeVideoPlay does nothing.
     */
    public boolean isPlayFinished = false;
    /**
     * Date-strip labels as "MM/dd" from oldest to today, followed by two blank entries.
     */
    public List<String> daysList = new ArrayList<>();
    /**
     * Everything drawn on the ruler, both segments and event slots; detectionList holds only the
     * event slots and backs the event list.
     */
    public List<TimeSlot> recordDataList = new ArrayList<>();
    public List<TimeSlot> detectionList = new ArrayList<>();
    public AudioManager mAudioManager = null;
    /**
     * Mute state; it starts as true and is flipped by openVoice and closeVoice and by the volume
     * keys.
     */
    public boolean mIsCloseVoice = true;
    /**
     * Makes the first showTimeRuler call jump to the day of the returned data when that day is not
     * today.
     */
    public boolean isFirstIn = true;
    /**
     * Hour chosen in the calendar dialog; -1 together with chooseMinute == -1 means no time was
     * chosen, and showTimeRuler resets both to -1 after use.
     */
    public byte chooseHour = -1;
    public byte chooseMinute = -1;
    /**
     * Current speed multiplier; setSpeedTxt knows 1, 2, 4 and 8, and onPrepare reapplies it
     * because each new source starts at normal speed.
     */
    public int playSpeed = 1;
    /**
     * The date strip spans defaultMaxDays - 1 days ending today, which is 89 labels for the
     * default of 90.
     */
    public int defaultMaxDays = 90;
    /**
     * True while a clip range is being chosen for download; it stops the event list from
     * scrolling.
     */
    public boolean recordPrepare = false;
    /**
     * Lets only the first start on today's video seek to the last minute of the stream.
     */
    public boolean isFirstPlay = true;
    /**
     * Two-step guards for ruler overruns: an overrun first arms the flag, and only a later overrun
     * actually changes the day.
     */
    public boolean goLastDayFlag = false;
    public boolean goNextDayFlag = false;

    /**
     * Handles replies to the device queries made in toCloudService; a reply for another device is
     * dropped after comparing device ids.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The device-info reply carries the firmware version; it is stored on the contact, and
            // if the user had tapped the start button the purchase page opens with that version.
            if (intent.getAction().equals(
                    "com.quareza.RET_GET_DEVICE_INFO")) {
                if (contact != null) {
                    String cur_version = intent
                            .getStringExtra("cur_version");
                    String contactId = intent.getStringExtra("contactId");
                    if (contact.contactId.equals(contactId)) {
                        LogUtils.d(TAG, "成功获取到固件版本信息了：" + "contactid = " + contactId + "\tcur_version = " + cur_version);
                        VasGetInfoUtils.updateDeviceVersion(contact, cur_version);
                        if (isClickToStartBtn) {
                            isClickToStartBtn = false;
                            // The purchase page key depends on whether the app language is
                            // Vietnamese; otherwise the storage key is used.
                            if (LanguageTypeUtil.isViLang(mContext)) {
                                toVasServiceBuyPage(WebApiConstants.AddedServer.KEY_VALUEADDED_HOME_VI, cur_version);
                            } else {
                                toVasServiceBuyPage(WebApiConstants.AddedServer.KEY_VALUEADDED_STORAGE, cur_version);
                            }
                        }
                    }

                }


            } else if (intent.getAction().equals(
                    "com.quareza.ACK_RET_GET_DEVICE_INFO")) {
                // The ack for a device-info request; result codes are compared literally and each
                // one dismisses the loading dialog first.
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", 0);
                // When a contact is set, the ack must name that contact's id or it is ignored; the
                // comparison assumes deviceId is present in the intent.
                if (contact != null) {
                    if (!deviceId.equals(contact.contactId))
                        return;
                }
                // 密码更改
                if (result == 9999) {
                    // Code 9999 shows the password-error dialog, creating it once and never
                    // showing it twice.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (passwordErrorDialog == null) {
                        passwordErrorDialog = new PasswordErrorDialog(context);
                    }
                    if (!passwordErrorDialog.isShowing()) {
                        passwordErrorDialog.show();
                    }
                } else if (result == 9998) {
                    // Code 9998 only reports that no data was loaded.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showMsg(getStringByResId(R.string.no_data_loaded));
                } else if (result == 9996) {
                    // Codes 9996 and 9995 toast a message and close the whole activity; any other
                    // code just hides the loading indicator.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    T.show(getContext(), R.string.insufficient_permission, 1);
                    getActivity().finish();
                } else if (result == 9995) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showMsg(getStringByResId(R.string.device_offline_state));
                    getActivity().finish();
                } else {
                    hideLoadding();
                }
            } else if (intent.getAction().equals(
                    "com.quareza.ACK_RET_CHECK_PASSWORD")) {
                // Password-check replies are acted on only while this fragment is shown, because a
                // success leads straight to another page.
                if (!isActive)//当前Fragment没有显示的话，不执行操作。
                    return;
                int result = intent.getIntExtra("result", -1);
                String deviceId = intent.getStringExtra("deviceId");
                if (contact == null)
                    return;
                // Code 9997 for this contact opens the purchase page with the firmware version
                // already stored on the contact.
                if (result == 9997) {
                    if (deviceId.equals(contact.contactId)) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }

                        if (LanguageTypeUtil.isViLang(mContext)) {
                            toVasServiceBuyPage(WebApiConstants.AddedServer.KEY_VALUEADDED_HOME_VI, contact.cur_version);
                        } else {
                            toVasServiceBuyPage(WebApiConstants.AddedServer.KEY_VALUEADDED_STORAGE, contact.cur_version);
                        }

                    }
                } else if (result == 9999) {// 密码更改
                    // For code 9999 the dialog is dismissed for any device, but the password
                    // prompt appears only when the id matches the contact id or its IP mark.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    if (deviceId.equals(contact.contactId)
                            || deviceId.equals(contact.getIpMark())) {
                        showPasswordError(contact, listener);
                    }

                } else if (result == 9998) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                } else if (result == 9996) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    T.showShort(mContext, R.string.insufficient_permission);
                }
            }
        }
    };
    /**
     * Both permission requests handle refusal the same way: a one-time refusal gives a toast hint,
     * and a permanent refusal gives a dialog that explains the permission.
     */
    public PermissionUtils.OnPermissionCombinedResult permissionCombinedResult = new PermissionUtils.OnPermissionCombinedResult() {

        @Override
        public void onResult(int requestId, PermissionUtils.PermissionResultType type) {
            LogUtils.d(TAG, "permissionCombinedResult requestId:" + requestId + "," + type);
            switch (requestId) {
                case REQUEST_SCREENSHOT_PERMISSION_ID: {
                    switch (type) {
                        case ACCEPT: {
                            // A second grant callback arriving within the double-click window is
                            // dropped, so one tap cannot start two captures.
                            if (Utils.isFastDoubleClick())
                                return;
                            startScreenShot();
                            break;
                        }
                        case REFUSE_ONCE: {
                            String hintStr = PermissionUtils.getHintStr(mContext, true, Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (!TextUtils.isEmpty(hintStr)) {
                                T.show(mContext, hintStr, 2000);
                            }
                            break;
                        }
                        case REFUSE_FOREVER: {
                            String hint = PermissionUtils.getHintStr(mContext, false, Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (!TextUtils.isEmpty(hint))
                                PermissionUtils.showHintDialog(mContext, hint);
                        }
                        break;
                        default:
                            break;
                    }
                }
                break;

                case REQUEST_RECORD_VIDEO_PERMISSION_ID: {
                    switch (type) {
                        case ACCEPT: {
                            if (Utils.isFastDoubleClick())
                                return;
                            // On a non-Wi-Fi connection the download first needs confirmation in a
                            // mobile-data dialog; cancelling leaves the clip selection as it was.
                            if (!NetUtils.isWifiConnected(getFrgContext())) {
                                showNetTipDialog(getStringByResId(R.string.mobile_download_tip), getStringByResId(R.string.mobile_download_continue), new CloudPlayBackContact.OnClickOkOrCancelBtnListener() {

                                    @Override
                                    public void onOk() {
                                        startDownload();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            } else {
                                startDownload();
                            }
                        }
                        break;
                        case REFUSE_ONCE: {
                            String hintStr = PermissionUtils.getHintStr(mContext, true, Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (!TextUtils.isEmpty(hintStr)) {
                                T.show(mContext, hintStr, 2000);
                            }
                            break;
                        }
                        case REFUSE_FOREVER: {
                            String hint = PermissionUtils.getHintStr(mContext, false, Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (!TextUtils.isEmpty(hint))
                                PermissionUtils.showHintDialog(mContext, hint);
                        }
                        break;
                        default:
                            break;
                    }
                }
                break;

            }
        }
    };

    /**
     * 启动下载逻辑
     */
    private void startDownload() {
        // Leaves clip-selection mode before anything else: the event list stops accepting taps and
        // recordPrepare is cleared, so the list can scroll again.
        detectionAdapter.setClickable(false);
        recordPrepare = false;
        ActionTrackUtil.trackEvent(mContext, "tj_download_cloud_playback", "cloud_playback_download");
        // The request goes out only when the chosen range overlaps a segment; the presenter gets
        // whole seconds, so 600000 and 900000 ms become "600" and "900".
        if (isCanDownload(startTime, endTime, curPlayBackListResult)) {
            timebarView.setSelectTimeArea(false);
            tvCurTime.setShowArrow(false);
            tvCurTime.setCurText(false, com.hdl.ruler.utils.DateUtils.getTime(startTime) + " - " + com.hdl.ruler.utils.DateUtils.getTime(endTime));
            presenter.getDownloadUrl(String.valueOf(startTime / 1000), String.valueOf(endTime / 1000));
            LogUtils.d(TAG, "startDownload");
            showFunctionBar();
            if (isLandscape) {
                showFunctionBarLandscape();
            }
        } else {
            // When no segment overlaps the range, only a message is shown and the ruler stays in
            // selection mode.
            if (getFrgContext() != null)
                showMsg(getFrgContext().getString(R.string.download_started));
        }
    }

    /**
     * 隐藏功能栏
     */
    private void hideFunctionBar() {
        // Entering portrait selection mode swaps both function bars for the download bar.
        rlFunctionBar.setVisibility(View.GONE);
        rlFunctionBar2.setVisibility(View.GONE);
        rlDwonloadBar.setVisibility(View.VISIBLE);
    }

    private void hideFunctionBarLandscape() {
        rlLandscapeHalfScreenTitle.setVisibility(View.GONE);
        llLandscapeFunctionBar.setVisibility(View.GONE);
        llLandscapeDownloadBar.setVisibility(View.VISIBLE);
    }


    /**
     * 显示功能栏
     */
    private void showFunctionBar() {
        LogUtils.d(TAG, "showFunctionBar");
        // In landscape the portrait bars stay hidden; the portrait download bar is hidden in
        // either orientation.
        if (!isLandscape) {
            rlFunctionBar.setVisibility(View.VISIBLE);
            rlFunctionBar2.setVisibility(View.VISIBLE);
        }
        rlDwonloadBar.setVisibility(View.GONE);
    }

    private void showFunctionBarLandscape() {
        // Landscape counterpart: restores the title and function bar and hides the landscape
        // download bar.
        llLandscapeFunctionBar.setVisibility(View.VISIBLE);
        rlLandscapeHalfScreenTitle.setVisibility(View.VISIBLE);
        llLandscapeDownloadBar.setVisibility(View.GONE);
    }

    private void initTimebarView() {
        LogUtils.d(TAG, "hdl");
        timebarView.closeMove();
        timebarView.setOnSelectedTimeListener(new OnSelectedTimeListener() {
            @Override
            public void onMinTime() {
            }

            @Override
            public void onMaxTime() {
                LogUtils.d(TAG, "hdl");
                // Repeated hits on the ruler's latest time within the double-event window show the
                // toast only once.
                if (CheckEventUtil.isFastDoubleEvent()) {
                    return;
                }
                //到最大刻度
                showMsg(getStringByResId(R.string.cloud_no_later));
            }

            @Override
            public void onDragging(long dStartTime, long dEndTime) {
                //拖动选择时间
                try {
                    LogUtils.d(TAG, "onDragging startTime = " + dStartTime + ", dEndTime = " + dEndTime);
                    // The selection bounds are kept in fields so startDownload can read them; the
                    // label update is posted with runOnUiThread and skipped when the fragment has
                    // no activity.
                    startTime = dStartTime;
                    endTime = dEndTime;
                    tvCurTime.setShowArrow(false);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvCurTime.setCurText(false, com.hdl.ruler.utils.DateUtils.getTime(startTime) + " - " + com.hdl.ruler.utils.DateUtils.getTime(endTime));
                                LogUtils.d(TAG, "DateUtils startTime:" + com.hdl.ruler.utils.DateUtils.getTime(startTime) + ",DateUtils endTime:" + com.hdl.ruler.utils.DateUtils.getTime(endTime));
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        timebarView.setOnBarMoveListener(new com.hdl.ruler.bean.OnBarMoveListener() {
            @Override
            public void onMoveExceedEndTime() {
                LogUtils.e(TAG, "下一天的了 currentDay = " + currentDay + "daysInMonth = " + daysInMonth);
                // The first overrun past the day's end only arms goNextDayFlag; once armed, each
                // later overrun loads the following day.
                if (goNextDayFlag) {
                    if (curPlayBackItem != null) {
                        // The next day is worked out from the loaded segment's end, or from now
                        // when nothing is loaded.
                        curRequestTime = IntegralPointUtils.getInstance().getNextDay(curPlayBackItem.getEndtime());
                    } else {
                        curRequestTime = IntegralPointUtils.getInstance().getNextDay(System.currentTimeMillis());
                    }
                    timeOption.setOption(2, 4);//下一天
                    // Moves the selected day forward by 86,400,000 ms; isNextOrLast = true keeps
                    // the next-day option just set instead of letting onDateSelected replace it.
                    datePickerCalendar.setTime(new Date(datePickerCalendar.getTimeInMillis() + 24 * 60 * 60 * 1000));
                    onDateSelected(datePickerCalendar, true, true);
                }
                if (goNextDayFlag == false) {
                    goNextDayFlag = !goNextDayFlag;
                }
            }

            @Override
            public void onMoveExceedStartTime() {
                LogUtils.d(TAG, "hdl" + currentDay);
                LogUtils.d(TAG, "上一天的了");
                // Day index 1 is treated as the oldest day reachable this way, so going back is
                // never armed there.
                if (currentDay == 1) {
                    goLastDayFlag = false;
                }
                // When armed, the previous day loads and showTimeRuler places the ruler 10 s
                // before the end of that day's last segment.
                if (goLastDayFlag) {
                    if (curPlayBackItem != null) {
                        curRequestTime = IntegralPointUtils.getInstance().getLastDay(curPlayBackItem.getEndtime());
                    } else {
                        curRequestTime = IntegralPointUtils.getInstance().getLastDay(System.currentTimeMillis());
                    }
                    timeOption.setOption(1, 1);//上一天
                    datePickerCalendar.setTime(new Date(datePickerCalendar.getTimeInMillis() - 24 * 60 * 60 * 1000));
                    onDateSelected(datePickerCalendar, true, true);
                } else {
                    // When not armed, the ruler snaps back to the start of the day's first segment
                    // and plays it, so overruns alternate between a replay and a day change.
                    if (curPlayBackListResult != null && curPlayBackListResult.size() > 0) {
                        timebarView.setCurrentTimeMillis(curPlayBackListResult.get(0).getStarttime());
                        LogUtils.d(TAG, "currentTime:" + curPlayBackListResult.get(0).getStarttime());
                        curPlayBackItem = curPlayBackListResult.get(0);
                        startPalyVedio(curPlayBackItem.getUrl());
                    }
                }
                if (currentDay != 1) {
                    goLastDayFlag = !goLastDayFlag;
                }


            }

            @Override
            public void onMinScale() {
                if (CheckEventUtil.isFastDoubleEvent()) {
                    return;
                }
                showMsg(getString(R.string.timeline_min_scale));
            }

            @Override
            public void onMaxScale() {
                if (CheckEventUtil.isFastDoubleEvent()) {
                    return;
                }
                showMsg(getString(R.string.timeline_max_scale));
            }

            @Override
            public void onBarMoving(long millis) {
                // The ruler's time is tracked on every move so a rotation can restore it.
                currentTimeMillis = millis;
                if (IntegralPointUtils.getInstance().isIntegralPoint(millis)) {
                    updateTimePicker(millis);
                }
            }

            @Override
            public void onBarMoveFinish(long millis) {
                LogUtils.d(TAG, "onBarMoveFinish: " + millis);
                if (curPlayBackItem != null) {
                    // The ruler reports -1 when the bar is released where no segment exists.
                    if (millis == -1) {
                        showMsg(getStringByResId(R.string.cloud_no_video_here));
                        return;
                    }
                    timebarView.closeMove();
                    // Seeking may load another segment, so the time picker is then updated from
                    // the player's position.
                    dragSeekToPosition(millis, curPlayBackListResult);
                    if (videoPlay != null) {
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateTimePicker(curPlayBackItem.getStarttime() + videoPlay.getCurrentPosition());
                            }
                        });
                    }
                } else {
                    // With no segment loaded, any playback still running is paused and the user is
                    // told there is no video.
                    if (videoPlay != null && videoPlay.isPlaying()) {
                        LogUtils.d(TAG, "pausePlay");
                        videoPlay.pause();
                    }
                    showMsg(getStringByResId(R.string.cloud_no_video_here));
                }

            }

            @Override
            public void onDragBar(boolean left, long currentTime) {
                LogUtils.d(TAG, "onDragBar isLeftDrag:" + left + ",currentTime:" + currentTime + "," + com.hdl.ruler.utils.DateUtils.getTime(currentTime));
                // Dragging a selection handle pauses playback and shows that handle's time; the
                // left flag tells the label which bound it shows.
                if (videoPlay != null && videoPlay.isPlaying()) {
                    LogUtils.d(TAG, "pausePlay");
                    videoPlay.pause();
                }
                tvCurTime.setShowArrow(true);
                tvCurTime.setCurText(left, com.hdl.ruler.utils.DateUtils.getTime(currentTime));
            }
        });
    }

    @Override
    public void initDatePickerData(List<VasPlaybackableResult> playbackableList) {
        // Only dates flagged playable reach the calendar marks and the initial request.
        List<Long> dateList = new ArrayList<>();
        for (VasPlaybackableResult vasPlaybackableResult : playbackableList) {
            if (vasPlaybackableResult.isPlayable()) {
                LogUtils.e("CloudPlayBack", "dateTime = " + vasPlaybackableResult.getDateTime());
                dateList.add(vasPlaybackableResult.getDateTime());
            }
        }
        if (dateList.size() > 0) {
            // The last playable entry in list order becomes the requested day, so that day's
            // segments are fetched first.
            curRequestTime = com.hdl.ruler.utils.DateUtils.getDate(dateList.get(dateList.size() - 1));
            LogUtils.d(TAG, "curRequestTime = " + curRequestTime);
            presenter.getCloudBackByTime();
        } else {
            T.showShort(getActivity(), R.string.cloud_no_video_here);
        }
        // The calendar dialog is a shared instance; it is re-initialised with this activity and
        // given the playable dates as marks.
        if (calendarViewDialog == null) {
            calendarViewDialog = CalendarViewDialog.getInstance();
        }
        calendarViewDialog.init(getActivity());
        calendarViewDialog.setCancelable(false);
        calendarViewDialog.setMarkDates(dateList);
    }

    /**
     * 关闭声音
     */
    private void closeVoice() {
        mIsCloseVoice = true;
        // Both mute buttons, portrait and landscape, always show the same state.
        iv_playback_mute.setImageResource(R.drawable.selector_playback_voice_mute);
        playback_mute.setImageResource(R.drawable.selector_playback_voice_mute);
        if (mAudioManager != null) {
            // Muting sets the system music stream to 0 as well as the player volume, which is why
            // onPause and onHiddenChanged write mCurrentVolume back.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    0, 0);
            videoPlay.setVolume(0, 0);
        }
        // Stores true for muted; setDefaultVolume reads this flag on resume and show.
        SharedPreferencesManager.getInstance().putSystemSet(mContext, "playback_voice", true);

    }

    /**
     * 打开声音
     */
    private void openVoice() {
        mIsCloseVoice = false;
        iv_playback_mute.setImageResource(R.drawable.selector_playback_voice_open);
        playback_mute.setImageResource(R.drawable.selector_playback_voice_open);
        // Unmuting from a stored volume of 0 raises it to 1, otherwise the unmute would stay
        // silent.
        if (mCurrentVolume == 0) {
            mCurrentVolume = 1;
        }
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    mCurrentVolume, 0);
            videoPlay.setVolume(1, 1);
        }
        SharedPreferencesManager.getInstance().putSystemSet(mContext, "playback_voice", false);

    }

    @Override
    public void initData() {
        // The host must be VasPlayBackListActivity; it forwards key events here through the
        // listener set on the next line.
        activity = (VasPlayBackListActivity) getActivity();
        activity.setFragmentKeyEventListener(this);
        if (calendarViewDialog == null) {
            calendarViewDialog = CalendarViewDialog.getInstance();
        }
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getActivity().getSystemService(
                    Context.AUDIO_SERVICE);
        }
        // The stream volume is captured before any mute is applied, so it is the value restored
        // when the fragment pauses or hides.
        mCurrentVolume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        mMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        getCurrentAndMaxVolume();
        dateRv.setOnDateItemChangedListener(this);
        //设置日期列表的宽度为屏幕的 6/7
        ViewGroup.LayoutParams layoutParams = dateRv.getLayoutParams();
        int screenWidth = com.hdl.ruler.utils.ScreenUtil.getScreenWidth(mContext);
        // The strip takes six sevenths of the screen width with integer division done first: a
        // 1080 px screen gives 1080 / 7 = 154, then 154 * 6 = 924 px.
        layoutParams.width = screenWidth / 7 * 6;
        dateRv.setLayoutParams(layoutParams);
        datePickerCalendar.setTime(new Date(System.currentTimeMillis()));
        Date date = new Date(datePickerCalendar.getTimeInMillis());
        currentSelectMonth = com.hdl.ruler.utils.DateUtils.getMonth(date);
        daysInMonth = com.hdl.ruler.utils.DateUtils.getDaysOfMonth(date);
        // Today's index in the strip: 90 - 2 = 88, matching the last dated label built by
        // getScrollDateList.
        currentDay = defaultMaxDays - 2;
        Log.e("CloudPlayBackFragment", "currentSelectMonth = " + currentSelectMonth + ", daysInMonth = " + daysInMonth + ",day = " + currentDay);
        getScrollDateList(System.currentTimeMillis());
        dateRv.setDateList(daysList, defaultMaxDays);
        // The filter is built once and kept, so registerDeviceReceiver can re-register with it
        // each time the fragment is shown again.
        filter = new IntentFilter();
        filter.addAction("com.quareza.RET_GET_DEVICE_INFO");
        filter.addAction("com.quareza.RET_DEVICE_NOT_SUPPORT");
        filter.addAction("com.quareza.ACK_RET_GET_DEVICE_INFO");
        filter.addAction("com.quareza.ACK_RET_CHECK_PASSWORD");
        registerDeviceReceiver();
        isRegisteredReceiver = true;
        // Vertical scrolling is refused while a clip is being selected; the extra 300 px of layout
        // space lays out rows beyond the visible area in advance.
        detectionRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                //精彩片段编辑时禁止滚动
                return super.canScrollVertically() && recordPrepare == false;
            }

            @Override
            public int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        });
        detectionRv.setHasFixedSize(true);
        // showTimeRuler refills detectionList and then notifies this adapter; taps on rows arrive
        // in onDetectionClick.
        detectionAdapter = new DetectionAdapter(mContext, detectionList);
        detectionRv.setAdapter(detectionAdapter);
        detectionAdapter.setOnDetectionItemClickListener(this);

    }


    @Override
    public BasePresenter bindPresenter() {
        return presenter;
    }

    @Override
    public void initView(View view) {

        if (contact == null) {
            getActivity().finish();
        }
        ll_cloud_playback_page = (RelativeLayout) view.findViewById(R.id.ll_cloud_playback_page);
        gesture_iv = (ImageView) view.findViewById(R.id.gesture_iv);

        play_iv = (ImageView) view.findViewById(R.id.init_view);
        play_iv.setOnClickListener(this);

        play_land_iv = (ImageView) view.findViewById(R.id.init_view_967);
        play_land_iv.setOnClickListener(this);

        textView1 = (TextView) view.findViewById(R.id.text_view4);
        textView4 = (TextView) view.findViewById(R.id.date_rv);
        dateRv = (DateSelectRecycleView) view.findViewById(R.id.dateRv);
        refreshLoadView = new RefreshLoadView(mContext);
        dateRv.setDateType(true);
        // The not-cloud-storage panel also serves as the no-video message panel in
        // showNoVideoView.
        llNotCloudStoragePage = (LinearLayout) view.findViewById(R.id.btn_start_cloud_storage);
        btnStartCloudStorage = (Button) view.findViewById(R.id.btn_to_start_cloud_storage);
        btnStartCloudStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only while the button is visible, since showNotCloudStoragePage and
                // showNoVideoView hide it.
                if (btnStartCloudStorage.getVisibility() == View.VISIBLE) {
                    LogUtils.d(TAG, "点击了");
                    isClickToStartBtn = true;
                    toCloudService();
                }
            }
        });
        flTimeLineParent = (FrameLayout) view.findViewById(R.id.fl_videoplayer_parent);
        ivScreenShotBtn = (ImageView) view.findViewById(R.id.on_click);
        ivScreenShotBtn.setOnClickListener(this);
        tvCurTime = (VideoProTextView) view.findViewById(R.id.on_click_e3d);
        tvCurTime.setShowArrow(true);
        videoPlay = (GWPLVideoView) view.findViewById(R.id.on_click_1008);
        videoPlay.setBackgroundColor(Color.BLACK);
        videoPlay.setDisplayAspectRatio(0);
        if (contact == null) {
            getActivity().finish();
        }
        // PlayerManager holds the video view and a single callback; every player event below comes
        // through this callback.
        PlayerManager.setVideoView(videoPlay);
        PlayerManager.setPlayerCallback(new PlayerCallback() {
            @Override
            public void onClick(PLVideoTextureView videoView) {
                // Taps on the video do nothing while a clip range is being selected; in landscape
                // they hide the speed view and toggle title, timeline and function bar together.
                if (!timebarView.isSelectTimeArea()) {
                    if (isLandscape) {
                        if (landSpeedView.getVisibility() == View.VISIBLE) {
                            landSpeedView.hide();
                        }
                        if (isShowTimeLine) {
                            rlLandscapeHalfScreenTitle.setVisibility(View.VISIBLE);
                            llTimeLineLandscape.setVisibility(View.VISIBLE);
                            llLandscapeFunctionBar.setVisibility(View.VISIBLE);
                        } else {
                            llTimeLineLandscape.setVisibility(View.GONE);
                            rlLandscapeHalfScreenTitle.setVisibility(View.GONE);
                            llLandscapeFunctionBar.setVisibility(View.GONE);
                        }
                        isShowTimeLine = !isShowTimeLine;
                    } else {
                        // In portrait a tap during the speed popup is swallowed; otherwise the two
                        // function bars are toggled by isShowFunc.
                        if (isShowSpeedWindow) {
                            LogUtils.d(TAG, "showSpeedWindow");
                            return;
                        }
                        if (isShowFunc) {
                            rlFunctionBar.setVisibility(View.VISIBLE);
                            rlFunctionBar2.setVisibility(View.VISIBLE);
                        } else {
                            rlFunctionBar.setVisibility(View.GONE);
                            rlFunctionBar2.setVisibility(View.GONE);
                        }
                        isShowFunc = !isShowFunc;
                    }
                }
            }

            @Override
            public boolean onError(int i) {
                LogUtils.d(TAG, "---播放失败了---");
                // On error the loader is removed and the play button shows paused; returning true
                // reports the error as handled.
                isPrepare = false;
                hideLoadding();
                showPauseStatus();
                return true;
            }

            @Override
            public void onPrepare(int i) {
                LogUtils.d(TAG, "onPrepare");
                // A prepared source ends the loading state: the animation stops, a pending
                // TIME_OUT is cancelled and the default background hides.
                cancelRotationAnimator();
                if (timeOutHandler != null) {
                    timeOutHandler.removeMessages(TIME_OUT);
                }
                rlDefaultBg.setVisibility(View.GONE);
                hideLoadding();
                isPrepare = true;
                // Speed is reapplied on every prepare because each new source starts at normal
                // speed.
                videoPlay.setPlaySpeed(playSpeed);
                updateTimePicker(curPlayBackItem.getEndtime());
                if (!isLandscape) {
                    rlFunctionBar.setVisibility(View.VISIBLE);
                    rlFunctionBar2.setVisibility(View.VISIBLE);
                    // Portrait bars are shown and then hidden 5 s later on the UI thread, unless
                    // the landscape download bar has become visible in the meantime.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (llLandscapeDownloadBar.getVisibility() == View.GONE) {
                                            rlFunctionBar.setVisibility(View.GONE);
                                            rlFunctionBar2.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }
                    }, 5000);
                }
            }

            @Override
            public void onInfo(int i, int i1) {
                LogUtils.d(TAG, "what:" + i);
                switch (i) {
                    case 3:
                    case 200:
                    case 10002:
                        // Codes 3, 200 and 10002 are all handled as playback started; only 3 and
                        // 10002 also run the pending seek logic.
                        if (3 == i || 10002 == i) {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> {
                                    if (videoPlay != null) {

                                        // The first start on today's video seeks to one minute
                                        // before the end of the stream and puts the ruler at the
                                        // segment end minus 60,000 ms.
                                        if (DateUtils.getTodayDate().equals(curRequestTime) && isFirstPlay) {
                                            isFirstPlay = false;
                                            videoPlay.seekTo(videoPlay.getDuration() - 60000L);
                                            isPlaySeek = true;
                                            timebarView.setCurrentTimeMillis(curPlayBackItem.getEndtime() - 60000L);
                                            LogUtils.d(TAG, "duraction " + (curPlayBackItem.getEndtime() - 60000L));
                                        } else if (isDragSeek) {
                                            isDragSeek = !isDragSeek;
                                            videoPlay.seekTo(needSeekDuration);
                                            isPlaySeek = true;
                                            videoPlay.start();
                                            LogUtils.d(TAG, "drag seek:" + needSeekDuration);

                                        }
                                    }

                                });
                        }
                        showPlayingStatus();
                        isPlayFinished = false;
                        rlDefaultBg.setVisibility(View.GONE);
                        LogUtils.d(TAG, "---开始播放了---" + videoPlay.getCurrentPosition());
                        // The mobile-data and renewal tips are checked on the first start only, as
                        // checkMobileFlow guards itself with isTipWifi.
                        checkMobileFlow();
                        break;
                    case 30008:
                        // Code 30008 is handled as a stop: the ruler is frozen and the button
                        // shows play.
                        timebarView.closeMove();
                        showPauseStatus();
                        break;
                    case 10004:
                        // Code 10004 is a progress report; i1 is added to the segment start to get
                        // ruler time, for example a start of 36,000,000 plus 5,000 gives
                        // 36,005,000.
                        LogUtils.d(TAG, "start set timeBar");
                        if (isPlaySeek) {
                            // Right after a seek the ruler update waits 500 ms, and only then is
                            // isPlaySeek cleared.
                            timeOutHandler.postDelayed(() -> {
                                timebarView.setCurrentTimeMillis(curPlayBackItem.getStarttime() + i1);
                                isPlaySeek = false;
                            }, 500);
                        } else {
                            timebarView.setCurrentTimeMillis(curPlayBackItem.getStarttime() + i1);
                        }

                        break;
                    default:
                        break;
                }
                super.onInfo(i, i1);
            }

            @Override
            public void onSeekComplete() {
                super.onSeekComplete();
            }

            @Override
            public void onComplete() {
                LogUtils.d(TAG, "pausePlay");
                // After a segment ends, the first segment starting later than the ruler time is
                // played; this relies on showTimeRuler having sorted the list. With 10:00–10:20
                // and 10:40–11:00 and the ruler at 10:20, the 10:40 segment starts.
                videoPlay.pause();
                isPlayFinished = true;
                LogUtils.d(TAG, "---播放完成---");
                timebarView.closeMove();
                long selectTime = timebarView.getCurrentTimeMillis();
                for (VasPlayBackListResult vasPlayBackResult : curPlayBackListResult) {
                    if (vasPlayBackResult.getStarttime() > selectTime) {
                        LogUtils.d(TAG, "找到下一段了");
                        curPlayBackItem = vasPlayBackResult;
                        timebarView.setCurrentTimeMillis(curPlayBackItem.getStarttime());
                        startPalyVedio(curPlayBackItem.getUrl());
                        isPlayFinished = false;
                        return;
                    }
                }
                // No later segment exists, so the day is finished and the play button becomes a
                // restart.
                showPauseStatus();
            }

            @Override
            public void onSnapShot(byte[] imgData) {
                // Frame data arrives from captureImage; saving and overlay work run on the UI
                // thread, and any failure becomes a screenshot-failed toast.
                activity.runOnUiThread(() -> {
                    if (imgData != null) {
                        try {
                            currentScreenShotFile = Utils.getScreenShotPath(contact, 0);
                            Utils.saveBitmapToSDcard(BitmapFactory.decodeByteArray(imgData, 0, imgData.length), currentScreenShotFile);
                            // A new thumbnail overlay is made per capture, sized to the player's
                            // measured height; its bottom margin is 80 dp in landscape to clear
                            // the bars there and 10 dp in portrait.
                            screenshotView = null;
                            screenshotView = new LineVedioScreenshotView(getFrgContext(), rlVedioPlayerArea.getMeasuredHeight());
                            if (isLandscape) {
                                screenshotView.setBottomMargin(com.hdl.ruler.utils.DensityUtil.dip2px(80f));
                            } else {
                                screenshotView.setBottomMargin(com.hdl.ruler.utils.DensityUtil.dip2px(10f));
                            }
                            // The thumbnail assumes a 16:9 frame and opens the image viewer when
                            // tapped.
                            screenshotView.loading(currentScreenShotFile, screenOrientation, 16f / 9f);
                            screenshotView.setOnClickListener(v -> toImageSeeActivity());
                            rlVedioPlayerArea.addView(screenshotView);
                            Utils.saveImgToGallery(currentScreenShotFile);
                            showMsg(getStringByResId(R.string.screenshot_saved_to));
                        } catch (Exception e) {
                            LogUtils.e(TAG, "snapShot error:" + e.getMessage());
                            T.showShort(MyApp.app, R.string.screenshot_failed);
                        }
                    } else {
                        LogUtils.e(TAG, "snapShot imgData is null");
                        T.showShort(MyApp.app, R.string.screenshot_failed);
                    }
                });

            }


        });


        iv_playback_mute = (ImageView) view.findViewById(R.id.on_snap_shot_59b);
        iv_playback_mute.setOnClickListener(this);
        playback_mute = (ImageView) view.findViewById(R.id.on_snap_shot_96a);
        playback_mute.setOnClickListener(this);
        timebarView = (RulerView) view.findViewById(R.id.on_snap_shot_8d1);
        // The ruler listeners are attached as soon as the timebar view is found, before any data
        // can reach it.
        initTimebarView();

        ivToDownload = (ImageView) view.findViewById(R.id.on_snap_shot_5a0);
        ivToDownload.setOnClickListener(this);
        ivDownloadCancel = (LinearLayout) view.findViewById(R.id.on_snap_shot_58a);
        ivDownloadCancel.setOnClickListener(this);
        ivDownloadOK = (LinearLayout) view.findViewById(R.id.on_snap_shot_58b);
        ivDownloadOK.setOnClickListener(this);
        rlFunctionBar = (LinearLayout) view.findViewById(R.id.rl_function_bar2);
        rlFunctionBar2 = (LinearLayout) view.findViewById(R.id.rl_dwonload_bar);
        rlDwonloadBar = (LinearLayout) view.findViewById(R.id.tv_filter_date);
        tvFilterDate = (ImageView) view.findViewById(R.id.on_snap_shot_e58);
        tvFilterDate.setOnClickListener(this);
        ivScreenShot = (ImageView) view.findViewById(R.id.on_snap_shot_59d);
        ivScreenShot.setOnClickListener(this);
        ivDefaultPlay = (ImageView) view.findViewById(R.id.rl_default_bg);
        rlDefaultBg = (RelativeLayout) view.findViewById(R.id.time_picker_popup_window);
        timePickerPopupWindow = new TimePickerWindow(getActivity());
        ivHalfScreen = (ImageView) view.findViewById(R.id.on_snap_shot_550);
        ivHalfScreen.setOnClickListener(this);
        ivRedPoint = (ImageView) view.findViewById(R.id.on_snap_shot_5b2);
        ivRedPoint.setOnClickListener(this);
        ivLandscapeExitHalfScreen = (ImageView) view.findViewById(R.id.on_snap_shot_5a6);
        ivLandscapeExitHalfScreen.setOnClickListener(this);
        rlVedioPlayerArea = (RelativeLayout) view.findViewById(R.id.iv_landscape_exit_activity);
        ivLandscapeExitActivity = (ImageView) view.findViewById(R.id.on_snap_shot);
        ivLandscapeExitActivity.setOnClickListener(this);
        ivLandscapeScreenShot = (ImageView) view.findViewById(R.id.on_snap_shot_59e);
        ivLandscapeScreenShot.setOnClickListener(this);
        llLandscapeFunctionBar = (LinearLayout) view.findViewById(R.id.ll_landscape_download_bar);
        llLandscapeDownloadBar = (LinearLayout) view.findViewById(R.id.rl_landscape_half_screen_title);
        rlLandscapeHalfScreenTitle = (RelativeLayout) view.findViewById(R.id.sv_landscape_time_line_parent);
        svLandscapeTimeLineParent = (RelativeLayout) view.findViewById(R.id.iv_landscape_download);
        ivLandscapeDownload = (ImageView) view.findViewById(R.id.on_snap_shot_595);
        ivLandscapeDownload.setOnClickListener(this);
        ivLandscapeDownloadOK = (ImageView) view.findViewById(R.id.on_snap_shot_59a);
        ivLandscapeDownloadOK.setOnClickListener(this);
        ivLandscapeDownloadCancel = (ImageView) view.findViewById(R.id.on_snap_shot_599);
        ivLandscapeDownloadCancel.setOnClickListener(this);
        llTimeLineLandscape = (FrameLayout) view.findViewById(R.id.flow_tip_view);
        flowTipView = (MobileFlowTipView) view.findViewById(R.id.detection_rv_889);
        detectionRv = (RecyclerView) view.findViewById(R.id.detection_rv);
        screenWidth = com.hdl.ruler.utils.ScreenUtil.getScreenWidth(mContext);

        // The player area is 16:9 of the screen width: 1080 px wide gives 1080 * 9 / 16 = 607 px
        // tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);
        rlVedioPlayerArea.setLayoutParams(layoutParams);
        // Leads into the gesture guide through showFuncGuide.
        showFuncGuide();
        flowTipView.setCloudPlayback(true);
        flowTipView.setOnEventListener(new MobileFlowTipView.OnEventClickListener() {
            @Override
            public void onToBuyCloud() {
                // The tip's buy action opens the cloud-service purchase flow for this contact.
                CloudServiceUtil.toBuyCloudService(getFrgContext(), contact, "cloudPlaybackMonitor");
            }

            @Override
            public void onClose() {
                // Closing the tip is stored only when it showed the renewal text, not the
                // mobile-data text, so only that reminder is held back.
                String tipText = flowTipView.getTipText();
                if (!getResources().getString(R.string.mobile_data_tip).equals(tipText)) {
                    CloudServiceUtil.putCloseCloudServiceTip(getFrgContext(), contact, 4);
                }
            }

            @Override
            public void onFlowTimeOut() {
                // When the flow tip times out, the renewal reminder is checked again.
                showRemindTip();
            }
        });
        playFast = (TextView) view.findViewById(R.id.land_play_fast);
        landPlayFast = (TextView) view.findViewById(R.id.on_flow_time_out);
        playFast.setVisibility(View.VISIBLE);
        landPlayFast.setVisibility(View.VISIBLE);
        view.findViewById(R.id.flow_timeout_tip).setVisibility(View.GONE);
        view.findViewById(R.id.flow_timeout_close).setVisibility(View.GONE);
        tvSpeed = (TextView) view.findViewById(R.id.land_speed_view);
        landSpeedView = (LandSpeedView) view.findViewById(R.id.on_flow_time_out_ff8);
        // Landscape speed choices come back through onSpeed.
        landSpeedView.addSpeedCallback(this);
        playFast.setOnClickListener(this);
        landPlayFast.setOnClickListener(this);
    }

    private void checkGestureGuide() {
        LogUtils.d(TAG, "checkGestureGuide：" + hasShowGestureGuide());
        // The hint is shown only until it has completed once for this device; handleMsg animates
        // it and stores the flag.
        if (!hasShowGestureGuide()) {
            gesture_iv.setVisibility(View.VISIBLE);
            if (timeOutHandler == null)
                timeOutHandler = new WeakHandler(this);
            timeOutHandler.sendEmptyMessageDelayed(PLAY_GUSTURE_GUIDE, DEFALUT_SWITCH_TIME);

        }
    }

    /**
     * 拖动到指定时间点播放
     *
     * @param longStartTime 目标时间点
     * @param playBackItems 当天的回放片段
     */
    private void dragSeekToPosition(long longStartTime, List<VasPlayBackListResult> playBackItems) {
        LogUtils.d(TAG, "dragSeekToPosition:" + longStartTime);
        // A target inside the loaded segment is a plain seek; for a 10:00–10:30 segment and a
        // 10:12 target, getSeekTo gives 720,000 ms.
        if (curPlayBackItem != null && videoPlay != null && timebarView != null) {
            if (curPlayBackItem.getStarttime() <= longStartTime && longStartTime <= curPlayBackItem.getEndtime()) {
                long seekTo = getSeekTo(curPlayBackItem.getStarttime(), longStartTime);
                LogUtils.d(TAG, "seekto=" + seekTo);
                videoPlay.seekTo(seekTo);
                videoPlay.start();
            } else {
                // Other segments are searched only when the day has more than one. The matching
                // segment is loaded and the seek is deferred through isDragSeek until it renders.
                if (playBackItems.size() > 1) {
                    LogUtils.d(TAG, "playBackItems:" + Arrays.toString(playBackItems.toArray()));
                    boolean findPalybackItem = false;
                    for (VasPlayBackListResult vasPlayBackResult : playBackItems) {
                        if (vasPlayBackResult.getStarttime() <= longStartTime && longStartTime <= vasPlayBackResult.getEndtime()) {
                            findPalybackItem = true;
                            curPlayBackItem = vasPlayBackResult;
                            startPalyVedio(curPlayBackItem.getUrl());
                            isDragSeek = true;
                            needSeekDuration = longStartTime - curPlayBackItem.getStarttime();
                            LogUtils.d(TAG, "dragSeekToPosition needSeekDuration:" + needSeekDuration);
                            LogUtils.d(TAG, "reload------" + curPlayBackItem);
                            LogUtils.d(TAG, "currenttime=" + (com.hdl.ruler.utils.DateUtils.getDayStart(System.currentTimeMillis()) - timebarView.getCurrentTimeMillis()));
                            break;
                        }
                    }
                    if (!findPalybackItem) {
                        LogUtils.d(TAG, "当前时间无回放");
                        showMsg(getStringByResId(R.string.cloud_no_video_here));
                    }
                } else {
                    // With a single segment and a target outside it, the ruler snaps back to the
                    // playing position.
                    timebarView.setCurrentTimeMillis(curPlayBackItem.getStarttime() + videoPlay.getCurrentPosition());
                    LogUtils.d(TAG, "dragSeekToPosition:" + (curPlayBackItem.getStarttime() + videoPlay.getCurrentPosition()));

                }

                // On today, a target past the end of the last segment reloads that segment and
                // places the ruler 10 s before its end.
                String format = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                if (curRequestTime.equals(format)) {
                    // An empty list for today reports no data and stops here.
                    if (playBackItems.size() == 0) {
                        T.showShort(mContext, R.string.no_data_loaded);
                        return;
                    }
                    if (longStartTime > playBackItems.get(playBackItems.size() - 1).getEndtime()) {
                        LogUtils.d(TAG, "超过现在的时间了");
                        timeOption.setOption(0, 5);//当天
                        curPlayBackItem = playBackItems.get(playBackItems.size() - 1);
                        startPalyVedio(curPlayBackItem.getUrl());
                        timebarView.setCurrentTimeMillis(curPlayBackItem.getEndtime() - delayTime);
                        LogUtils.d(TAG, "dragSeekToPosition today" + (curPlayBackItem.getEndtime() - delayTime));
                    } else {
                        LogUtils.d(TAG, "没有操作");
                    }
                } else {
                    LogUtils.d(TAG, "不是今天");
                }

            }
        } else {
            LogUtils.d(TAG, "current playBack is null");
            showMsg(getStringByResId(R.string.cloud_no_video_here));
        }
    }

    public long getSeekTo(long startTime, long start) {
        // Offset into a segment: a segment starting at 36,000,000 and a target of 36,720,000 gives
        // 720,000.
        return start - startTime;
    }

    private List<String> transMarkDates(List<Long> seconds) {
        // Pads the labels with three blank entries before and two after the formatted days.
        List<String> strings = new ArrayList<>();
        strings.add("");
        strings.add("");
        strings.add("");
        for (int i = 0; i < seconds.size(); i++) {
            strings.add(DateUtils.getDayMonthByCurrentTime(seconds.get(i)));
        }
        strings.add("");
        strings.add("");
        return strings;
    }

    private void getScrollDateList(long currentTimeMillis) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // The first label is 88 days before the given time; the loop then steps one day at a time
        // through today.
        long time = currentTimeMillis - (defaultMaxDays - 2) * 1000 * 60 * 60 * 24L;

        // The loop is inclusive, so it adds 89 labels with today at index 88; the two blank
        // entries make 91 in total.
        for (int i = 0; i <= defaultMaxDays - 2; i++) {
            String[] split = sdf.format(new Date(time)).split("-");
            String date = split[1] + "/" + split[2];

            daysList.add(date);
            time += 86400000L;
        }

        daysList.add("");
        daysList.add("");

    }

    private void filteDate() {
        // The calendar path sets its own time option before the dialog opens.
        timeOption.setOption(0, 2);
        if (calendarViewDialog == null) {
            calendarViewDialog = CalendarViewDialog.getInstance();
        }
        // The dialog opens on the ruler's current time.
        calendarViewDialog.setSelectTime(timebarView.getCurrentTimeMillis());
        calendarViewDialog.init(getActivity());
        calendarViewDialog.setCancelable(false);
        calendarViewDialog.show(new CalendarView.OnCalendarClickListener() {
            @Override
            public void onDayClick(Calendar calendar) {

            }

            @Override
            public void onDayNotMarkClick(Calendar calendar) {

            }

            @Override
            public void onTodayClick() {
                calendarViewDialog.dismiss();
                // The Today button shows the current day with the option that onDateSelected sets.
                onDateSelected(Calendar.getInstance(), true, false);
            }


            @Override
            public void onCalendarButtonConfirm(byte hour, byte minute, Calendar calendar) {
                super.onCalendarButtonConfirm(hour, minute, calendar);
                // The chosen hour and minute are stored first so that showTimeRuler, reached
                // through onDateSelected, can seek to that time.
                chooseHour = hour;
                chooseMinute = minute;
                calendarViewDialog.dismiss();
                onDateSelected(calendar, true, false);
                datePickerCalendar = calendar;
            }

            @Override
            public void onCalendarButtonCancel() {
                super.onCalendarButtonCancel();
                calendarViewDialog.dismiss();

            }
        });
    }

    /**
     * 根据选择的日期刷新详单
     *
     * @param datePickerCalendar 选择的日期
     */
    private void onDateSelected(Calendar datePickerCalendar, boolean isScroll, boolean isNextOrLast) {
        if (datePickerCalendar == null)
            return;
        // The chosen day becomes curRequestTime before anything else, so both the cache lookup and
        // a presenter fetch use the new day.
        String timeStr = com.hdl.ruler.utils.DateUtils.getDate(datePickerCalendar.getTimeInMillis());
        LogUtils.d(TAG, "查找的时间：" + timeStr);
        curRequestTime = timeStr;
        List<VasPlayBackListResult> playBackListResults = palybackListForDate.get(timeStr);
        if (!isNextOrLast)
            timeOption.setOption(3, 3);
        // Index in whole days back from today: 3 days ago gives (88 - 3) = 85; a part-day
        // difference is truncated.
        currentDay = (int) (defaultMaxDays - 2 - ((System.currentTimeMillis() - datePickerCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000)));
        LogUtils.d(TAG, "onDateSelected currentDay:" + currentDay);
        // A cached day is shown at once from its last segment, a cached empty day only shows a
        // message, and an uncached day goes to the presenter.
        if (playBackListResults != null) {
            if (playBackListResults.size() > 0) {
                this.datePickerCalendar = datePickerCalendar;
                LogUtils.d(TAG, "存在了就不用请求了");
                if (playBackListResults.size() == 0) {
                    T.showShort(mContext, R.string.no_data_loaded);
                    return;
                }
                showTimeRuler(playBackListResults.get(playBackListResults.size() - 1), playBackListResults);
            } else {

                showMsg(getStringByResId(R.string.cloud_no_video_here));
            }

        } else {
            LogUtils.d(TAG, "不存在，找吧");
            presenter.getCloudBackByTime();
        }
        if (isScroll) {
            // Scrolls so the selected day sits three items in from the strip's left edge: index 85
            // scrolls to position 82.
            dateRv.getLayoutMananger().scrollToPositionWithOffset(currentDay - 3, 0);
            dateRv.getDateSelectAdapter().setSelectPosition(currentDay);
        }

        // Keeps the calendar dialog's highlight in step with the strip.
        if (calendarViewDialog != null)
            calendarViewDialog.setSelectedDate(datePickerCalendar);
    }

    @Override
    public synchronized void showTimeRuler(VasPlayBackListResult playBackItem, List<VasPlayBackListResult> playBackListResults) {
        int flag = 0;
        noVideoStatus = false;
        LogUtils.d(TAG, "hdl");
        // The day's segments are copied into the working list; later edits to segment times still
        // change the shared segment objects, which are also held in the cache.
        curPlayBackListResult.clear();
        curPlayBackListResult.addAll(playBackListResults);
        LogUtils.d(TAG, "curRequestTime = " + curRequestTime);
        LogUtils.d(TAG, "--------" + DateUtils.getTodayDate());
        //首次进入且请求的不是当天时，跳到第一段视频所在的日期
        if (isFirstIn) {
            isFirstIn = false;
            if (!DateUtils.getTodayDate().equals(curRequestTime)) {
                datePickerCalendar.setTime(new Date(playBackListResults.get(0).getEndtime()));
                onDateSelected(datePickerCalendar, true, false);
                return;
            }
        }
        long playTime = 0;
        long chooseTime = 0;
        // An empty list stops here; otherwise the loading animation starts before a segment is
        // chosen.
        if (playBackListResults.size() == 0) {
            T.showShort(mContext, R.string.no_data_loaded);
            return;
        } else {
            showRotationAnimator();
        }
        // With no chosen time, today starts from its newest segment and other days from their
        // first.
        if ((chooseHour == -1 && chooseMinute == -1)) {

            if (DateUtils.getTodayDate().equals(curRequestTime)) {
                curPlayBackItem = playBackListResults.get(playBackListResults.size() - 1);
                LogUtils.d(TAG, "最后一个视频" + curPlayBackItem);
            } else {
                curPlayBackItem = playBackListResults.get(0);
                LogUtils.e(TAG, "第一个视频" + curPlayBackItem);
            }

        } else {
            // The day's midnight is taken from the midpoint of the first segment; the chosen time
            // is then that midnight plus hours and minutes, so 14:30 adds 52,200,000 ms.
            long selectedTime = (playBackListResults.get(0).getEndtime() + playBackListResults.get(0).getStarttime()) / 2;
            chooseTime = com.hdl.ruler.utils.DateUtils.getDayStart(selectedTime) + chooseHour * 60 * 60 * 1000 + chooseMinute * 60 * 1000;
            curPlayBackItem = playBackListResults.get(playBackListResults.size() - 1);
            LogUtils.d(TAG, "chooseTime = " + chooseTime + ",curPlayItem = " + curPlayBackItem.getStarttime());
            // Walks from the newest segment back to the first one that starts at or before the
            // chosen time. A time inside it seeks there. With 10:00–10:20 and 11:00–11:30, 11:10
            // plays the second at 600,000 ms, but 10:40 lands on the first with flag 0.
            if (playBackListResults.get(playBackListResults.size() - 1).getEndtime() >= chooseTime) {
                for (int i = playBackListResults.size() - 1; i >= 0; i--) {
                    //如果当前片段的开始时间比选择的时间还要大，则继续往前找。
                    if (playBackListResults.get(i).getStarttime() > chooseTime) {
                        curPlayBackItem = playBackListResults.get(i);
                        //如果比选择的时间小的话，结束循环。
                    } else {
                        curPlayBackItem = playBackListResults.get(i);
                        if (chooseTime >= playBackListResults.get(i).getStarttime()) {
                            if (chooseTime < playBackListResults.get(i).getEndtime()) {
                                flag = 1;
                                playTime = chooseTime - curPlayBackItem.getStarttime();
                            }
                        }
                        break;
                    }
                }
            }
            LogUtils.d(TAG, "chooseHour = " + chooseHour + ", chooseMinute = " + chooseMinute);
            // The chosen time is used once; resetting to -1 means later date changes play from a
            // segment boundary.
            chooseHour = -1;
            chooseMinute = -1;
            if (flag == 0) {
                showMsg(getStringByResId(R.string.cloud_no_earlier));
            }
            timeOption.setOption(4, 6);//选择某一个时间点
        }


        timebarView.closeMove();
        recordDataList.clear();
        detectionList.clear();
        // Segments must be in time order for onComplete's search for the next segment.
        if (curPlayBackListResult != null) {
            LogUtils.e(TAG, "curPlayBackListResult = " + curPlayBackListResult.size());
            Collections.sort(curPlayBackListResult);
        }
        // Carries the event index forward from one segment to the next so events already matched
        // are not scanned again.
        int eventStartIndex = 0;
        for (VasPlayBackListResult entry : curPlayBackListResult) {
            // Each segment is clipped to the day of the current segment, so one that crosses
            // midnight is cut at the day start or day end.
            long playBackTime = (curPlayBackItem.getStarttime() + curPlayBackItem.getEndtime()) / 2;
            if (com.hdl.ruler.utils.DateUtils.getDayEnd(playBackTime) < entry.getEndtime())
                entry.setEndtime(com.hdl.ruler.utils.DateUtils.getDayEnd(playBackTime));//设置结束时间
            if (com.hdl.ruler.utils.DateUtils.getDayStart(playBackTime) > entry.getStarttime()) //片段开始时间早于当天开始时间
                entry.setStarttime(com.hdl.ruler.utils.DateUtils.getDayStart(playBackTime)); //以当天开始时间为准
            TimeSlot timeSlot = new TimeSlot(VideoType.VIDEO_DEFAULT, com.hdl.ruler.utils.DateUtils.getDayStart(playBackTime), entry.getStarttime(), entry.getEndtime());
            recordDataList.add(timeSlot);
            //如果有云事件的话，直接用云事件。
            CloudEventListResult cloudEventListResult = cloudEventData.get(getRequestTime());
            if (cloudEventListResult != null) {
                imgurlPrefix = cloudEventListResult.getImgurlPrefix();
                List<CloudEventListResult.ListBean> list1 = cloudEventListResult.getList();
                if (list1 != null && list1.size() > 0) {
                    // Events are sorted so the one-minute de-duplication and the resume index both
                    // work in time order.
                    Collections.sort(list1);
                    LogUtils.e(TAG, "CloudEventListResult.listBean size" + list1.size() + ",flag = " + eventStartIndex);
                    int flagEvent = 0;
                    long oldTime = 0;
                    for (int i = eventStartIndex; i < list1.size(); i++) {
                        AlarmRecord alarmRecord = transCloudEventToAlarmRecord(list1.get(i));
                        long alarmTime = Long.parseLong(alarmRecord.alarmTime);
                        long alarmEndTime = Long.parseLong(alarmRecord.alarmEndTime);
                        //如果上一个事件的时间和当前事件的时间相差不超过1分钟的话，则忽略当前事件。
                        if (oldTime != 0) {
                            if (Math.abs(alarmTime - oldTime) <= 60 * 1000) {
                                continue;
                            }
                        }
                        oldTime = alarmTime;
                        // An event counts for a segment when its start lies within the segment;
                        // the event's type picks the ruler colour type, and unlisted values become
                        // VIDEO_MD.
                        if (entry.getEndtime() >= alarmTime && alarmTime >= entry.getStarttime()) {
                            flagEvent = 1;
                            LogUtils.e(TAG, "alarmTime = " + alarmTime + ",startTime=" + entry.getStarttime() + ",endTime = " + entry.getEndtime());
                            TimeSlot detectionTimeSlot = new TimeSlot(VideoType.VIDEO_DEFAULT, com.hdl.ruler.utils.DateUtils.getDayStart(playBackTime), entry.getStarttime(), entry.getEndtime());
                            detectionTimeSlot.setPicturePath(alarmRecord.alarmPictruePath);
                            detectionTimeSlot.setLoaded(alarmRecord.isLoad);
                            switch (alarmRecord.alarmType) {
                                case 7:
                                    detectionTimeSlot.setVideoType(VideoType.VIDEO_PIR);
                                    break;
                                case 13:
                                    detectionTimeSlot.setVideoType(VideoType.VIDEO_DOORBELL);
                                    break;
                                case 63://人体检测
                                    detectionTimeSlot.setVideoType(VideoType.VIDEO_BODYDETECT);
                                    break;
                                case 3:
                                case 61:
                                    detectionTimeSlot.setVideoType(VideoType.VIDEO_FORCE);
                                    break;
                                default:
                                    detectionTimeSlot.setVideoType(VideoType.VIDEO_MD);
                                    break;
                            }
                            //如果事件的开始时间比播放片段的开始时间要大，结束时间比播放片段的结束时间要小。
                            if (alarmTime >= entry.getStarttime() && alarmEndTime <= entry.getEndtime()) {
                                detectionTimeSlot.setStartTime(alarmTime);
                                detectionTimeSlot.setEndTime(alarmEndTime);
                            } else if (alarmTime < entry.getStarttime() && alarmEndTime <= entry.getEndtime()) {
                                //开始时间比播放片段小，结束时间比片段结束时间小。
                                detectionTimeSlot.setStartTime(entry.getStarttime());
                                detectionTimeSlot.setEndTime(alarmEndTime);
                            } else if (alarmTime >= entry.getStarttime() && alarmTime < entry.getEndtime() && alarmEndTime > entry.getEndtime()) {
                                //开始时间在片段内，结束时间比片段结束时间大。
                                detectionTimeSlot.setStartTime(alarmTime);
                                detectionTimeSlot.setEndTime(entry.getEndtime());
                            }
                            detectionTimeSlot.setAlarmTime(alarmRecord.alarmTime);
                            recordDataList.add(detectionTimeSlot);
                            detectionList.add(detectionTimeSlot);
                        } else if (flagEvent == 1 && i >= 1) {//已有事件落在该片段内，且当前事件不在片段内，则记录下一片段的起始位置并退出。
                            eventStartIndex = i - 1;
                            LogUtils.e(TAG, "flag = " + eventStartIndex);
                            break;
                        }
                    }

                }
            } else {
                //如果没有云事件，则读取的是本地事件。
                LogUtils.d(TAG, "事件：" + getRequestTime() + ",获取事件为空");
                // Without cloud events for the day, the locally stored alarm records of this
                // device are placed on the ruler instead.
                List<AlarmRecord> alarmRecordList = DataManager.findAlarmRecordByDeviceId(mContext, NpcCommon.mThreeNum, contact.contactId);
                if (alarmRecordList != null && alarmRecordList.size() > 0) {
                    for (AlarmRecord alarmRecord : alarmRecordList) {
                        parseEventData(0, alarmRecord, entry, playBackTime);
                    }
                }
                LogUtils.e(TAG, "time = " + curPlayBackItem.getStarttime() + "," + curPlayBackItem.getEndtime());
            }
        }
        // Detection slots come from all segments, so they are re-sorted before the list and ruler
        // are refreshed.
        Collections.sort(detectionList);
        detectionAdapter.notifyDataSetChanged();
        timebarView.setVedioTimeSlot(recordDataList);
        LogUtils.e(TAG, "timeOption.getOption() = " + timeOption.getOption());
        // The time option chooses where the ruler starts: today starts 10 s before the end, the
        // previous day at its last segment, options 2 and 3 at the first segment, and option 4 at
        // the chosen time.
        switch (timeOption.getOption()) {
            case 0:
                LogUtils.d(TAG, "当天");
                timebarView.setCurrentTimeMillis(curPlayBackItem.getEndtime() - delayTime);
                LogUtils.d(TAG, "OPTION_TODAY:" + (curPlayBackItem.getEndtime() - delayTime));
                currentTimeMillis = curPlayBackItem.getEndtime();
                startPalyVedio(curPlayBackItem.getUrl());
                break;
            case 1:
                LogUtils.d(TAG, "上一天");
                if (playBackListResults.size() == 0) {
                    T.showShort(mContext, R.string.no_data_loaded);
                    return;
                }
                curPlayBackItem = playBackListResults.get(playBackListResults.size() - 1);
                timebarView.setCurrentTimeMillis(curPlayBackItem.getEndtime() - 10 * 1000);
                LogUtils.d(TAG, "OPTION_LAST_DAY:" + (curPlayBackItem.getEndtime() - 10 * 1000));
                startPalyVedio(curPlayBackItem.getUrl());
                break;
            case 2:
            case 3:
                LogUtils.d(TAG, "下一天");
                curPlayBackItem = playBackListResults.get(0);
                timebarView.setCurrentTimeMillis(curPlayBackItem.getStarttime());
                LogUtils.d(TAG, "OPTION_NEXT_DAY:" + curPlayBackItem.getStarttime());
                startPalyVedio(curPlayBackItem.getUrl());
                break;
            case 4:
                LogUtils.d(TAG, "选择的时间点" + curPlayBackItem + ",seek " + playTime + "time = "
                        + com.hdl.ruler.utils.DateUtils.getDate(chooseTime));
                // When the chosen time lies inside a segment, the ruler goes to it; otherwise it
                // goes to the start of the segment found.
                if (flag != 0) {
                    timebarView.setCurrentTimeMillis(chooseTime);
                    LogUtils.d(TAG, "OPTION_GOTO_SELECT_TIME:" + chooseTime);
                } else {
                    timebarView.setCurrentTimeMillis(curPlayBackItem.getStarttime());
                    LogUtils.d(TAG, "OPTION_GOTO_SELECT_TIME:" + curPlayBackItem.getStarttime());
                }
                selectedSeekToPosition(playTime, chooseTime, curPlayBackItem);
                break;
            default:
                break;
        }
        // Records where the ruler ended up so a rotation can restore it.
        currentTimeMillis = timebarView.getCurrentTimeMillis();
    }


    private void startPalyVedio(String url) {
        // The loading animation stays until onPrepare; the ruler moves to the segment start before
        // the new source is set and started.
        showRotationAnimator();
        videoPlay.pause();
        LogUtils.d(TAG, "hdl:" + url);
        updateTimePicker(curPlayBackItem.getStarttime());
        videoPlay.setVideoPath(url);
        videoPlay.start();

    }

    private void updateTimeLineWhenTimePick(TimeSoltBean timeSoltBean) {
        LogUtils.d(TAG, "hdl");
        // The picked hour slot is an offset from midnight: 3 h gives dayStart + 10,800,000 up to
        // one hour later. Nothing happens when the ruler already lies inside that hour.
        long slotStartTime = com.hdl.ruler.utils.DateUtils.getDayStart(timebarView.getCurrentTimeMillis()) + timeSoltBean.getStartTime();
        long slotEndTime = 3600000L + slotStartTime;
        if (slotStartTime > timebarView.getCurrentTimeMillis() || timebarView.getCurrentTimeMillis() > slotEndTime) {
            for (VasPlayBackListResult result : curPlayBackListResult) {
                // The first segment containing the slot start seeks to that point; otherwise a
                // segment containing the slot end, or one lying fully inside the slot, plays from
                // its own start.
                if (result.getStarttime() <= slotStartTime && slotStartTime <= result.getEndtime()) {
                    selectedSeekToPosition(slotStartTime - result.getStarttime(), slotStartTime, result, timeSoltBean.getTimeSolt());
                    return;
                }
                if (result.getStarttime() <= slotEndTime && slotEndTime <= result.getEndtime()) {
                    selectedSeekToPosition(0L, result.getStarttime(), result, timeSoltBean.getTimeSolt());
                    return;
                }
                if (slotStartTime < result.getStarttime() && result.getEndtime() < slotEndTime) {
                    selectedSeekToPosition(0L, result.getStarttime(), result, timeSoltBean.getTimeSolt());
                    return;
                }
            }
            showMsg(getStringByResId(R.string.cloud_no_video_here));
        }
    }

    private void updateTimePicker(long selectTime) {
        LogUtils.d(TAG, "hdl");
        long playBackTime = com.hdl.ruler.utils.DateUtils.getDayStart(selectTime);
        List<TimeSoltBean> data = timePickerPopupWindow.getData();
        for (TimeSoltBean timeSoltBean : data) {
            if (timeSoltBean.getStartTime() + playBackTime <= selectTime && selectTime <= timeSoltBean.getEndTime() + playBackTime) {
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both exit controls rotate back to portrait; onConfigurationChanged then rebuilds the
            // portrait layout and clears full screen.
            case R.id.on_snap_shot:
            case R.id.on_snap_shot_5a6:
                timebarView.closeMove();
                timebarView.setSelectTimeArea(false);
                hideFunctionBarLandscape();
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            // Going to landscape sets full screen first, then requests landscape; the rest of the
            // layout change happens in onConfigurationChanged.
            case R.id.on_snap_shot_550:
                timebarView.closeMove();
                timebarView.setSelectTimeArea(false);
                showFunctionBar();
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            // Cancelling a portrait selection restores the bars but leaves playback paused.
            case R.id.on_snap_shot_58a: //下载取消
                recordPrepare = false;
                detectionAdapter.setClickable(false);
                timebarView.setSelectTimeArea(false);
                showFunctionBar();
                break;
            // Confirming a download, portrait or landscape, first asks for storage permissions; a
            // grant continues in permissionCombinedResult.
            case R.id.on_snap_shot_58b:
            case R.id.on_snap_shot_59a:
                PermissionUtils.getPermissionCombined(this, REQUEST_RECORD_VIDEO_PERMISSION_ID, permissionCombinedResult, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.on_click: //截图
            case R.id.on_snap_shot_59e: //全屏截图
                PermissionUtils.getPermissionCombined(this, REQUEST_SCREENSHOT_PERMISSION_ID, permissionCombinedResult, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.on_snap_shot_595:
                // Landscape selection mode starts only when the day has segments, pausing playback
                // while the range is chosen.
                recordPrepare = true;
                detectionAdapter.setClickable(true);
                if (curPlayBackListResult.size() > 0) {
                    LogUtils.d(TAG, "pausePlay");
                    videoPlay.pause();
                    hideFunctionBarLandscape();
                    timebarView.setSelectTimeArea(true);
                } else {
                    showMsg(getStringByResId(R.string.cloud_no_video_here));
                }
                break;
            case R.id.on_snap_shot_599:
                // Cancelling a landscape selection also restarts playback.
                recordPrepare = false;
                detectionAdapter.setClickable(false);
                videoPlay.start();
                timebarView.setSelectTimeArea(false);
                showFunctionBarLandscape();
                break;
            case R.id.on_snap_shot_59b:
            case R.id.on_snap_shot_96a:
                if (mIsCloseVoice) {
                    openVoice();
                } else {
                    closeVoice();
                }

                break;
            case R.id.on_snap_shot_59d:
                // Opening the viewer needs a screenshot taken earlier, since currentScreenShotFile
                // is turned into a File.
                toImageSeeActivity();
                break;
            case R.id.on_snap_shot_5a0: //开启下载
                recordPrepare = true;
                detectionAdapter.setClickable(true);
                if (curPlayBackListResult.size() > 0) {
                    LogUtils.d(TAG, "pausePlay");
                    videoPlay.pause();
                    hideFunctionBar();
                    timebarView.setSelectTimeArea(true);
                } else {
                    showMsg(getStringByResId(R.string.cloud_no_video_here));
                }
                break;
            case R.id.init_view:
            case R.id.init_view_967:
                LogUtils.d(TAG, "play_iv click:" + isPlayFinished);
                // After the day finished, the play button restarts the current segment with the
                // ruler 10 s before its end and toggles the portrait bars, hiding them again after
                // 5 s.
                if (isPlayFinished) {
                    showRotationAnimator();
                    startPalyVedio(curPlayBackItem.getUrl());
                    LogUtils.d(TAG, "getEndtime:" + curPlayBackItem.getEndtime() + "," + delayTime);
                    timebarView.setCurrentTimeMillis(curPlayBackItem.getEndtime() - (delayTime));
                    if (!isLandscape) {
                        if (isShowFunc) {
                            rlFunctionBar.setVisibility(View.VISIBLE);
                            rlFunctionBar2.setVisibility(View.VISIBLE);
                        } else {
                            rlFunctionBar.setVisibility(View.GONE);
                            rlFunctionBar2.setVisibility(View.GONE);
                        }
                        isShowFunc = !isShowFunc;
                        new Timer().


                                schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (llLandscapeDownloadBar.getVisibility() == View.GONE) {
                                                        rlFunctionBar.setVisibility(View.GONE);
                                                        rlFunctionBar2.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }, 5000);
                    }

                } else {
                    LogUtils.d(TAG, "play_iv playing:" + videoPlay.isPlaying());
                    // Otherwise the button toggles between play and pause, and a resume realigns
                    // the ruler to segment start + player position.
                    if (!videoPlay.isPlaying()) {
                        videoPlay.start();
                        timebarView.setCurrentTimeMillis(curPlayBackItem.getStarttime() + videoPlay.getCurrentPosition());
                        showPlayingStatus();
                    } else {
                        pausePlay();
                        showPauseStatus();
                    }
                }

                break;
            case R.id.on_snap_shot_e58:
                filteDate();
                break;
            case R.id.land_play_fast:
                showSpeedWindow(v);
                break;
            case R.id.on_flow_time_out:
                // The landscape speed control hides the landscape overlay while the speed view is
                // open.
                landSpeedView.show();
                landSpeedView.setSpeed(playSpeed);
                llTimeLineLandscape.setVisibility(View.GONE);
                rlLandscapeHalfScreenTitle.setVisibility(View.GONE);
                llLandscapeFunctionBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * 将云事件转换为报警记录
     */
    private AlarmRecord transCloudEventToAlarmRecord(CloudEventListResult.ListBean result) {
        AlarmRecord cloudRecord = new AlarmRecord();
        // Event times arrive in seconds and get "000" appended to make milliseconds, so "120"
        // becomes "120000".
        cloudRecord.alarmTime = result.getAlarmTime().concat("000");
        cloudRecord.alarmEndTime = result.getEndTime().concat("000");
        String alarmType = result.getEventType();
        // The image path joins imgurlPrefix, set by showTimeRuler before any conversion, with the
        // event's suffix.
        cloudRecord.alarmPictruePath = imgurlPrefix.concat(result.getImgurlSuffix());
        // File type "0" marks the event image as not loaded; any other value marks it loaded.
        if (result.getFileType().equals("0")) {
            cloudRecord.isLoad = false;
        } else {
            cloudRecord.isLoad = true;
        }
        try {
            // An event type that cannot be parsed falls back to alarm type 2.
            cloudRecord.alarmType = ParseCloudEventUtils.parseEvent(Integer.parseInt(alarmType));
        } catch (Exception e) {
            e.printStackTrace();
            cloudRecord.alarmType = 2;
        }
        return cloudRecord;
    }

    @Override
    public void onDateItemChanged(int pos) {
        LogUtils.e("CloudPlayBack", "onDateItemChanged = " + pos);
        // Moves the calendar by the difference between the tapped index and the current index:
        // with currentDay 88 and pos 86 it goes back two days.
        long millis = datePickerCalendar.getTimeInMillis() + 24 * 60 * 60 * 1000L * pos - 24 * 60 * 60 * 1000L * currentDay;
        datePickerCalendar.setTime(new Date(millis));
        onDateSelected(datePickerCalendar, false, false);

    }

    public void setContact(Contact contact) {
        // A null contact is ignored, so an earlier contact stays in place.
        if (contact != null) {
            this.contact = contact;
        }
    }

    @Override
    public int getLayoutResId() {
        // Sets today as the requested day before the views exist, so the first fetch without a
        // playable list targets today.
        curRequestTime = DateUtils.getTodayDate();
        return R.layout.fragment_cloud_play_back;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(TAG, "onActivityCreated" + (contact == null) + (activity == null));
        // Without a contact the activity is closed, because every later step reads it.
        if (contact == null && activity != null) {
            activity.finish();
            return;
        }
        showGestureCount = 0;
        if (timeOutHandler == null)
            timeOutHandler = new WeakHandler(this);
        boolean isFirstBind = SharedPreferencesManager.getInstance().getBooleanData(mContext, "first_bind_status".concat(contact.getRealContactID()));
        boolean shouldShowBindDialog = SharedPreferencesManager.getInstance().getBooleanData(mContext, "show_bind_dialog".concat(contact.getRealContactID()));
        String bindTime = SharedPreferencesManager.getInstance().getStringData(mContext, "add_device_time".concat(contact.getRealContactID()));
        String closeTime = SharedPreferencesManager.getInstance().getStringData(mContext, "key_close_open_cloud_event".concat(contact.getRealContactID()));
        boolean shouldShowCloudEvent = true;//是否应该显示新用户优惠卷
        // The coupon dialog is held back for 24 h after the user closed it; a close 10 hours ago
        // blocks it, and an unreadable stored value also blocks it.
        if (!TextUtils.isEmpty(closeTime)) {
            try {
                long lastShowTime = Long.parseLong(closeTime);
                if (System.currentTimeMillis() - lastShowTime - (24 * 60 * 60 * 1000) >= 0)
                    shouldShowCloudEvent = true;
                else
                    shouldShowCloudEvent = false;
            } catch (Exception e) {
                e.printStackTrace();
                shouldShowCloudEvent = false;
            }
        }


        boolean isWithinMonth = false;//是否是添加一个月以内的。
        if (!TextUtils.isEmpty(bindTime)) {
            try {
                long bindTimeLong = Long.parseLong(bindTime);
                // Counts as recently added when the device was added less than 30 days
                // (2,592,000,000 ms) ago.
                isWithinMonth = (System.currentTimeMillis() - bindTimeLong < (30L * 24 * 60 * 60 * 1000));
                LogUtils.d(TAG, "当前时间差--->" + (System.currentTimeMillis() - bindTimeLong) + ",添加时间--->" + bindTimeLong);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean outTime = false;
        if (VasGetInfoUtils.isSupportVas()) {
            String storageDeadline = contact.getStorageDeadline();
            if (!TextUtils.isEmpty(storageDeadline)) {
                try {
                    // outTime becomes true when the storage deadline lies in the future, and that
                    // blocks the coupon dialog.
                    long tempCloudDelay = Long.parseLong(storageDeadline) - System.currentTimeMillis();
                    if (tempCloudDelay > 0)
                        outTime = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.d(TAG, "是否是第一次绑定:" + isFirstBind + ",是否已经展示过了云事件弹窗:" + shouldShowBindDialog + ",是否在30天内：" + isWithinMonth);
        LogUtils.d(TAG, "是否支持云存能力:" + contact.getCloudEventStatus() + ",是否支持增值服务:" + contact.getSupportVas() + ",超过24小时：" + shouldShowCloudEvent);
        // All six conditions must hold for the coupon dialog; otherwise the device's storage flag
        // decides between the not-open page, the expired page and loading the playable dates.
        if (isFirstBind && !shouldShowBindDialog && shouldShowCloudEvent && isSupportVas() && isWithinMonth && outTime == false) {
            showFreeEventDialog();
        } else {
            String vssflag = contact.getVssflag();
            LogUtils.d(TAG, "vssflag：" + vssflag);
            // Switching on a string requires getVssflag() to return a non-null value.
            switch (vssflag) {
                case "0":
                    showNotCloudStoragePage(0);
                    break;
                case "-1":
                    showNotCloudStoragePage(-1);
                    break;
                default:
                    presenter.getPlaybackableList();
                    break;
            }
        }

    }

    @Override
    public void showNotCloudStoragePage(int playBackableError) {
        // Shows the panel and enables the start button; the button is hidden again when the device
        // does not support the service.
        hideLoadding();
        btnStartCloudStorage.setEnabled(true);
        llNotCloudStoragePage.setVisibility(View.VISIBLE);
        // The event list is told the service is unavailable, and hideNotCloudStoragePage reverses
        // this.
        detectionAdapter.setVasAvaiable(false);
        switch (playBackableError) {
            case 0:
                showVasNotOpen();
                break;
            case -1:
                showVasExpired();
                break;
            default:
                break;
        }
        if (mContext != null) {
            if (!contact.isSupportVas) {
                btnStartCloudStorage.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void hideNotCloudStoragePage(String msg) {
        hideLoadding();
        btnStartCloudStorage.setEnabled(false);
        llNotCloudStoragePage.setVisibility(View.GONE);
        detectionAdapter.setVasAvaiable(true);
    }


    @Override
    public void showMsg(String msg) {
        if (getActivity() != null)
            T.showShort(getActivity(), msg);
    }

    @Override
    public Context getFrgContext() {
        return getActivity();
    }

    @Override
    public void showLoadding() {
        try {
            // The loader is centred in the page; adding it while it is already attached throws,
            // and the catch absorbs that.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll_cloud_playback_page.addView(refreshLoadView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDataFailureClearData() {
        // A failed fetch empties the ruler and list and switches to the no-video state.
        clearData();
    }

    @Override
    public void getCloudEventDataFailure() {
        // Dropping all cached events makes showTimeRuler fall back to local alarm records.
        cloudEventData.clear();
    }

    @Override
    public void hideLoadding() {
        try {
            // Removing the loader when it is not attached has no effect; the load dialog is also
            // dismissed if showing.
            ll_cloud_playback_page.removeView(refreshLoadView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d(TAG, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }


    @Override
    public String getContactId() {
        if (contact != null) {
            return contact.getContactId();
        }
        // An empty string stands for no contact.
        return "";
    }

    @Override
    public void exitActivity() {
        getActivity().finish();
    }

    @Override
    public void showNetTipDialog(String content, String positiveContent, final CloudPlayBackContact.OnClickOkOrCancelBtnListener netTipOnClickOkOrCancelBtnListener) {
        // Nothing is shown when the fragment is detached.
        if (getFrgContext() == null) {
            return;
        }
        NormalDialog netTipDialog = new NormalDialog(getFrgContext());

        netTipDialog.setCancelable(false);
        netTipDialog.setContentStr(content);
        netTipDialog.setTitle(getStringByResId(R.string.network_tip));
        netTipDialog.setbtnStr1(positiveContent);
        netTipDialog.setbtnStr2(getStringByResId(R.string.cancel));

        netTipDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                // The dialog's positive button runs onOk; a cancel of the dialog runs onCancel.
                netTipOnClickOkOrCancelBtnListener.onOk();
            }
        });
        netTipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                netTipOnClickOkOrCancelBtnListener.onCancel();
            }
        });
        netTipDialog.showNetTipDialog();

    }

    @Override
    public String getStringByResId(int resId) {
        // Returns "" when detached, so callers can still build messages safely.
        if (getActivity() != null) {
            return getActivity().getResources().getString(resId);
        } else {
            return "";
        }
    }

    @Override
    public String getRequestTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Turns the "yyyy-MM-dd" day into local-midnight milliseconds, the key of
            // cloudEventData; a parse failure falls back to today's midnight.
            Date date = sdf.parse(curRequestTime);
            return String.valueOf(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return String.valueOf(com.hdl.ruler.utils.DateUtils.getDayStart(System.currentTimeMillis()));
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TIME_OUT:
                // The loader is removed only if the player never prepared.
                if (!isPrepare) {
                    cancelRotationAnimator();
                    hideLoadding();
                }
                break;
            case PLAY_TIME_OUT:
                if (detectionAdapter != null) {
                    detectionAdapter.updateTimeSlotItem();
                }
                break;
            case PLAY_GUSTURE_GUIDE: // 手势左右切换引导
                LogUtils.d(TAG, "PLAY_GUSTURE_GUIDE：" + showGestureCount);
                // The hint flips between two images every 700 ms: counts 1 and 3 show the closed
                // hand and 2 the open hand, and at count 3 the next message stores the flag and
                // hides the hint.
                if (showGestureCount >= 3) {
                    SharedPreferencesManager.getInstance().putBooleanData(mContext, "key_playback_cloud_gesture".concat(contact.contactId), true);
                    timeOutHandler.removeMessages(PLAY_GUSTURE_GUIDE);
                    gesture_iv.setVisibility(View.GONE);
                } else {
                    showGestureCount++;
                    if (showGestureCount % 2 == 0) {
                        gesture_iv.setImageResource(R.drawable.playback_fingure_open);
                    } else {
                        gesture_iv.setImageResource(R.drawable.playback_fingure_close);
                    }

                    timeOutHandler.sendEmptyMessageDelayed(PLAY_GUSTURE_GUIDE, DEFALUT_SWITCH_TIME);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any screenshot thumbnail is hidden because its size and margins were set for the old
        // orientation.
        screenOrientation = newConfig.orientation;
        if (screenshotView != null) {
            screenshotView.setVisibility(View.GONE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The screenshot button sits 10 dp above the bottom in portrait and 80 dp in
            // landscape, to clear the landscape bars.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(com.hdl.ruler.utils.DensityUtil.dip2px(83f), com.hdl.ruler.utils.DensityUtil.dip2px(48f));
            layoutParams.setMargins(com.hdl.ruler.utils.DensityUtil.dip2px(10f), 0, 0, com.hdl.ruler.utils.DensityUtil.dip2px(10f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ivScreenShot.setLayoutParams(layoutParams);
            llTimeLineLandscape.setVisibility(View.GONE);
            // The timebar is moved between parents; it must be removed from the old parent before
            // it is added to the new one, or the add throws.
            llTimeLineLandscape.removeAllViews();
            flTimeLineParent.removeAllViews();
            flTimeLineParent.addView(timebarView);
            exitFullScreen();
            isLandscape = false;
            rlLandscapeHalfScreenTitle.setVisibility(View.GONE);
            llLandscapeFunctionBar.setVisibility(View.GONE);
            llLandscapeDownloadBar.setVisibility(View.GONE);
            // The player area goes back to 16:9 of the screen width, with both bars shown and
            // auto-hidden after 5 s.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);
            rlVedioPlayerArea.setLayoutParams(layoutParams1);
            rlFunctionBar.setVisibility(View.VISIBLE);
            rlFunctionBar2.setVisibility(View.VISIBLE);
            svLandscapeTimeLineParent.setVisibility(View.VISIBLE);
            new Timer().


                    schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (llLandscapeDownloadBar.getVisibility() == View.GONE) {
                                            rlFunctionBar.setVisibility(View.GONE);
                                            rlFunctionBar2.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }
                    }, 5000);

        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(com.hdl.ruler.utils.DensityUtil.dip2px(83f), com.hdl.ruler.utils.DensityUtil.dip2px(48f));
            layoutParams.setMargins(com.hdl.ruler.utils.DensityUtil.dip2px(10f), 0, 0, com.hdl.ruler.utils.DensityUtil.dip2px(80f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ivScreenShot.setLayoutParams(layoutParams);
            //把时间线从竖屏的父布局中移除
            flTimeLineParent.removeAllViews();
            //横屏需要重新添加父布局
            llTimeLineLandscape.setVisibility(View.VISIBLE);
            llTimeLineLandscape.removeAllViews();
            llTimeLineLandscape.addView(timebarView);
            if (AllScreenUtils.isAllScreen(mContext)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llTimeLineLandscape.getLayoutParams();
                params.setMargins(0, 0, 0, AllScreenUtils.getNavigationBarHeight(mContext));
            }
            LogUtils.e(TAG, "横屏了");
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The landscape player area is as tall as MyApp.SCREENWIGHT; the overlay hides after 5
            // s unless the download bar is showing.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyApp.SCREENWIGHT);
            rlVedioPlayerArea.setLayoutParams(layoutParams1);
            rlFunctionBar.setVisibility(View.GONE);
            rlFunctionBar2.setVisibility(View.GONE);
            rlLandscapeHalfScreenTitle.setVisibility(View.VISIBLE);
            llLandscapeFunctionBar.setVisibility(View.VISIBLE);
            svLandscapeTimeLineParent.setVisibility(View.GONE);
            new Timer().


                    schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (llLandscapeDownloadBar.getVisibility() == View.GONE) {
                                            llTimeLineLandscape.setVisibility(View.GONE);
                                            rlLandscapeHalfScreenTitle.setVisibility(View.GONE);
                                            llLandscapeFunctionBar.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }
                    }, 5000);
            isLandscape = true;
        }

        // The ruler is put back to the time saved before the layout change.
        timebarView.setCurrentTimeMillis(currentTimeMillis);
        LogUtils.d(TAG, "onConfigurationChanged currentTimeMillis=" + com.hdl.ruler.utils.DateUtils.getDateTime(currentTimeMillis));
        videoPlay.isPlaying();

    }

    private void exitFullScreen() {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        // Clears both full-screen and no-limits layout flags so portrait content is laid out below
        // the status bar again.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void onDestroy() {
        // Release happens in order: receiver, player, screenshot sound, dialog, then every pending
        // handler message, so none of them runs after destruction.
        if (isRegisteredReceiver) {
            getActivity().unregisterReceiver(mReceiver);
            isRegisteredReceiver = false;
        }
        if (videoPlay != null) {
            videoPlay.stopPlayback();
            videoPlay = null;
        }
        ScreenShutSoundUtils.getInstance().release();
        if (passwordErrorDialog != null && passwordErrorDialog.isShowing())
            passwordErrorDialog.dismiss();
        if (timeOutHandler != null)
            timeOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDetectionClick(String time) {
        if (timeOutHandler != null) {
            // If the player never prepares, the loader is removed after 60 s.
            timeOutHandler.sendEmptyMessageDelayed(TIME_OUT, 60 * 1000);
        }
        // The row carries its time as a millisecond string; the ruler jumps there and the player
        // seeks through dragSeekToPosition.
        long currentTimeMillis = Long.parseLong(time);
        if (curPlayBackItem != null) {
            timebarView.closeMove();
            timebarView.setCurrentTimeMillis(currentTimeMillis);
            dragSeekToPosition(currentTimeMillis, curPlayBackListResult);
            if (videoPlay != null) {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTimePicker(curPlayBackItem.getStarttime() + videoPlay.getCurrentPosition());
                    }
                });
            }
        } else {
            if (videoPlay != null && videoPlay.isPlaying()) {
                LogUtils.d(TAG, "pausePlay");
                videoPlay.pause();
            }
            showMsg(getStringByResId(R.string.cloud_no_video_here));
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses playback, restores the system volume and unregisters the receiver; showing
        // reapplies the stored mute state and registers again.
        if (hidden) {
            if (videoPlay != null) {
                LogUtils.d(TAG, "pausePlay");
                videoPlay.pause();
            }

            if (mAudioManager != null) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
            }
            if (isRegisteredReceiver) {
                getActivity().unregisterReceiver(mReceiver);
                isRegisteredReceiver = false;
            }

            isActive = false;
        } else {
            setDefaultVolume();
            if (!isRegisteredReceiver) {
                registerDeviceReceiver();
                isRegisteredReceiver = true;
            }

            isActive = true;
        }
    }

    @Override
    public void onPause() {
        // Pausing stops playback and puts the music stream back to the volume read at start-up,
        // undoing a mute.
        super.onPause();
        isActive = false;
        if (videoPlay != null) {
            LogUtils.d(TAG, "pausePlay");
            videoPlay.pause();
        }
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    mCurrentVolume, 0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A day without video keeps the player idle.
        if (noVideoStatus)
            return;
        resumeVideoPlay();
        isActive = true;
        setDefaultVolume();
    }


    private void clearData() {
        // Empties the working list, the ruler slots and the event list, then shows the no-video
        // panel and pauses any playback.
        noVideoStatus = true;
        curPlayBackListResult.clear();
        timebarView.closeMove();
        recordDataList.clear();
        detectionList.clear();
        timebarView.setVedioTimeSlot(recordDataList);
        detectionAdapter.notifyDataSetChanged();
        showNoVideoView();
        if (videoPlay != null) {
            if (videoPlay.isPlaying()) {
                videoPlay.pause();
            }
        }

    }

    private void setDefaultVolume() {
        // The stored flag is true for muted; an unset value opens the sound.
        if (!SharedPreferencesManager.getInstance().getSystemSet(getContext(), "playback_voice"))
            openVoice();
        else
            closeVoice();
    }


    /**
     * Seeks in the current player, or loads the given segment and seeks once it starts rendering.
     */
    public void selectedSeekToPosition(long needSeekDuration, long selectTime, VasPlayBackListResult curPlayBackItem) {
        LogUtils.d(TAG, "videoPlayUrl = " + videoPlay.getUrl() + ", playBackItemUrl = " + curPlayBackItem.getUrl());
        if (videoPlay != null && timebarView != null) {
            // A different URL loads the segment and defers the seek until it renders; the same URL
            // seeks at once.
            if (videoPlay.getUrl() == null || !videoPlay.getUrl().equals(curPlayBackItem.getUrl())) {
                this.curPlayBackItem = curPlayBackItem;
                isDragSeek = true;
                this.needSeekDuration = needSeekDuration;
                startPalyVedio(curPlayBackItem.getUrl());
            } else {
                videoPlay.seekTo(needSeekDuration);
            }
        }
    }

    public void pausePlay() {
        // Pauses only a player that is playing.
        if (videoPlay != null && videoPlay.isPlaying()) {
            LogUtils.d(TAG, "pausePlay");
            videoPlay.pause();
        }
    }

    private void resumeVideoPlay() {
        LogUtils.d(TAG, "resumeVideoPlay");
        // Resumes only when a segment is loaded and the day has not finished, realigning the ruler
        // to segment start + position.
        if (curPlayBackItem != null && videoPlay != null && !isPlayFinished) {
            LogUtils.d(TAG, "resumeVideoPlay startPlay");
            videoPlay.start();
            timebarView.setCurrentTimeMillis(curPlayBackItem.getStarttime() + videoPlay.getCurrentPosition());
        }
    }


    private void getCurrentAndMaxVolume() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        // Reads the music stream's current and maximum volume; maxVolume caps the counter stepped
        // by the volume keys.
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    }


    private void startShowRedPointAnimate() {
        ivRedPoint.setVisibility(View.VISIBLE);
        // The dot rises by screen height minus 100 dp and moves 100 dp right while pulsing from 1x
        // up to 3x and down to 0.5x over 1 s.
        PropertyValuesHolder moveY = PropertyValuesHolder.ofFloat("TranslationY", 0f, (MyApp.SCREENHIGHT - com.hdl.ruler.utils.DensityUtil.dip2px(100f)) * -1);
        PropertyValuesHolder moveX = PropertyValuesHolder.ofFloat("TranslationX", 0f, com.hdl.ruler.utils.DensityUtil.dip2px(100f));
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("ScaleX", 1f, 3f, 2f, 1f, 0.5f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("ScaleY", 1f, 3f, 2f, 1f, 0.5f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(ivRedPoint, moveY, moveX, scaleX, scaleY);
        objectAnimator.setDuration(1000);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the host is told about the download, and the dot is hidden only when
                // a listener is set.
                if (onCloudPlaybackListener != null) {
                    onCloudPlaybackListener.onDownload();
                    ivRedPoint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    @Override
    public void startRedPoint() {
        startShowRedPointAnimate();

    }

    private void registerDeviceReceiver() {
        // Android 13 and later require an export flag; the receiver is registered as not exported,
        // and older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver, filter);
        }
    }

    public void unRegisterReceiver() {
        // Unregisters only when registered, since unregistering twice throws.
        if (isRegisteredReceiver) {
            getActivity().unregisterReceiver(mReceiver);
            isRegisteredReceiver = false;
        }
    }

    public void setOnCloudPlaybackListener(OnCloudPlaybackListener onCloudPlaybackListener) {
        this.onCloudPlaybackListener = onCloudPlaybackListener;
    }

    public void showGetSuccessDialog() {
        // A dialog already showing is kept and no second one opens.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setTitle(getResources().getString(R.string.get_success_3c6) + "!" + getResources().getString(R.string.get_success_tip));
        confirmDialog.setGravity(Gravity.CENTER);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setTxButton(getResources().getString(R.string.got_it));
        confirmDialog.setOnComfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // Confirming reloads the playable-date list.
                if (presenter != null)
                    presenter.getPlaybackableList();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void saveCloudEventListResult(String requestTime, CloudEventListResult cloudEventListResult) {
        LogUtils.d(TAG, "保存事件: " + requestTime);
        // Stores events under the key the presenter gives, which showTimeRuler reads through
        // getRequestTime.
        cloudEventData.put(requestTime, cloudEventListResult);
    }

    @Override
    public void savePlayBackReslt(String curRequestTime, List<VasPlayBackListResult> totalList) {
        // Caches a day's segments so onDateSelected can show that day without a request.
        palybackListForDate.put(curRequestTime, totalList);
    }

    public void selectedSeekToPosition(long needSeekDuration, long selectTime, VasPlayBackListResult curPlayBackItem, String timeSolt) {
        LogUtils.d(TAG, "hdl");
        // Seeks the stream already loaded and moves the ruler; when the URL differs it only
        // replaces curPlayBackItem and loads nothing.
        if (videoPlay != null && videoPlay.getUrl() != null) {
            if (!videoPlay.getUrl().equals(curPlayBackItem.getUrl())) {
                this.curPlayBackItem = curPlayBackItem;
            }
            videoPlay.seekTo(needSeekDuration);
            timebarView.setCurrentTimeMillis(selectTime);
            LogUtils.d(TAG, "selectedSeekToPosition:" + selectTime);
        }
    }

    private void startScreenShot() {
        if (timebarView != null && videoPlay != null) {
            LogUtils.e(TAG, timebarView.getVedioTimeSlot().toString());
            // The frame is requested from the player and comes back through onSnapShot.
            if (curPlayBackListResult.size() > 0) {
                videoPlay.captureImage(0);
            } else {
                showMsg(getStringByResId(R.string.cloud_no_video_here));
            }

        }
    }


    private void toImageSeeActivity() {
        Intent intent = new Intent();
        FilterOption filterOption = new FilterOption();
        // The viewer gets every local image of this device as its list plus the just-saved
        // screenshot to open.
        filterOption.setFilterDeviceId(contact.contactId);
        filterOption.setFilterResults(LocalRecUtils.getAllLocalImgById(contact.contactId));
        intent.setClass(getActivity(), ImageSeeActivity.class);
        LocalRec localRec = new LocalRec();
        localRec.type = LocalRec.Type.TypeImage;
        localRec.setFile(new File(currentScreenShotFile));
        intent.putExtra("localrec", localRec);
        intent.putExtra("filterOption", filterOption);
        getActivity().startActivity(intent);
    }


    private void parseEventData(long curTime, AlarmRecord alarmRecord, VasPlayBackListResult entry, long playBackTime) {
        long alarmTime = Long.parseLong(alarmRecord.alarmTime);
        LogUtils.d(TAG, "alarmTime" + alarmTime);
        // A non-zero curTime skips alarms within 60 s of it; the caller here passes 0.
        if (curTime != 0) {
            if (Math.abs(curTime - alarmTime) <= 60 * 1000) {
                return;
            }
        }
        LogUtils.d(TAG, "CloudPlayBack", "alarmTime = " + alarmRecord.alarmTime + ",");
        // Only alarms inside the segment become slots.
        if (entry.getEndtime() >= alarmTime && alarmTime >= entry.getStarttime()) {
            TimeSlot detectionTimeSlot = new TimeSlot(VideoType.VIDEO_DEFAULT, com.hdl.ruler.utils.DateUtils.getDayStart(playBackTime), entry.getStarttime(), entry.getEndtime());
            detectionTimeSlot.setPicturePath(alarmRecord.alarmPictruePath);
            detectionTimeSlot.setLoaded(alarmRecord.isLoad);
            LogUtils.e("CloudPlayBack", "is in time" + detectionList.size());
            switch (alarmRecord.alarmType) {
                case 7:
                    detectionTimeSlot.setVideoType(VideoType.VIDEO_PIR);
                    break;
                case 13:
                    detectionTimeSlot.setVideoType(VideoType.VIDEO_DOORBELL);
                    break;
                case 45:
                case 63:
                    detectionTimeSlot.setVideoType(VideoType.VIDEO_BODYDETECT);
                    break;
                case 3:
                case 61:
                    detectionTimeSlot.setVideoType(VideoType.VIDEO_FORCE);
                    break;
                default:
                    detectionTimeSlot.setVideoType(VideoType.VIDEO_MD);
                    break;
            }
            LogUtils.d(TAG, "alarmRecordTime:" + alarmRecord.toString());
            // The slot is the minute before the alarm, or the segment's first minute when the
            // alarm falls in it: a 10:00 start and a 10:05 alarm give 10:04–10:05, and a 10:00:30
            // alarm gives 10:00–10:01.
            if (alarmTime >= entry.getStarttime() + 60000L) {
                detectionTimeSlot.setStartTime(alarmTime - 60000L);
                detectionTimeSlot.setEndTime(alarmTime);
            } else {
                detectionTimeSlot.setStartTime(entry.getStarttime());
                detectionTimeSlot.setEndTime(entry.getStarttime() + 60000L);
            }
            detectionTimeSlot.setAlarmTime(alarmRecord.alarmTime);
            recordDataList.add(detectionTimeSlot);
            detectionList.add(detectionTimeSlot);
        }
    }


    private boolean isCanDownload(long startTime, long endTime, List<VasPlayBackListResult> curPlayBackListResult) {
        int count = 0;
        // A range overlaps a segment when either end lies inside it or it covers the segment. With
        // a 10:00–10:20 segment, 10:15–10:25 passes and 10:25–10:35 fails unless another segment
        // matches.
        for (VasPlayBackListResult result : curPlayBackListResult) {
            if ((result.getStarttime() <= startTime && startTime <= result.getEndtime()) ||
                    (result.getStarttime() <= endTime && endTime <= result.getEndtime()) ||
                    (startTime < result.getStarttime() && endTime > result.getEndtime())) {
                count++;
            }
        }
        LogUtils.d(TAG, "count=" + count + "," + (count >= 1));
        return count >= 1;
    }

    @Override
    public boolean onFragmentKeyEvent(KeyEvent event) {
        // Volume keys only update the counter and mute icons; returning false lets the system
        // still change the volume.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if (++currentVolume > maxVolume) {
                currentVolume = maxVolume;
            }
            if (currentVolume != 0) {
                mIsCloseVoice = false;
                iv_playback_mute.setImageResource(R.drawable.selector_playback_voice_open);
                playback_mute.setImageResource(R.drawable.selector_playback_voice_open);
            }
            return false;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (--currentVolume < 0) {
                currentVolume = 0;
            }
            if (currentVolume == 0) {
                mIsCloseVoice = true;
                iv_playback_mute.setImageResource(R.drawable.selector_playback_voice_mute);
                playback_mute.setImageResource(R.drawable.selector_playback_voice_mute);
            }

            return false;
        }
        // Back closes the whole activity, and false is still returned.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            getActivity().finish();
        }
        return false;
    }

    @Override
    public void updateDatePickerText(String text) {
    }

    /**
     * Implemented by the host to react once the red-dot animation ends.
     */
    public interface OnCloudPlaybackListener {
        void onDownload();
    }

    private void toVasServiceBuyPage(String valuedAddedPage, String cur_version) {
        // The web page receives the device list, the current device and the user phone; the
        // activity closes after it starts.
        String curDeviceInfo = VasGetInfoUtils.getCurDeviceInfo(contact);
        String vasDeviceList = VasGetInfoUtils.getVasDeviceList(mContext);
        String curUserPhone = VasGetInfoUtils.getCurUserPhone(mContext);
        getActivity().startActivity(new Intent(getActivity(), WebViewActivity.class)
                .putExtra("url", valuedAddedPage)
                .putExtra("deviceList", vasDeviceList)
                .putExtra("currentDevice", curDeviceInfo)
                .putExtra("currentTel", curUserPhone)
                .putExtra("fromPage", "cloudPlayBack")
        );
        getActivity().finish();
    }

    /**
     * 到云服务购买页面
     */
    private void toCloudService() {
        if (contact != null) {
            String cur_version = contact.cur_version;
            // An empty, "0" or "1" firmware version first asks the device for its info, and the
            // receiver then continues with the new version.
            if (TextUtils.isEmpty(cur_version) || "0".equals(cur_version) || "1".equals(cur_version)) {
                dialog = new NormalDialog(mContext);
                dialog.showLoadingDialog2();
                dialog.setCanceledOnTouchOutside(false);
                DeviceCommander.getInstance().getDeviceInfo(contact.contactId, contact.contactPassword,
                        contact.getDeviceIp());
                // After 20 s the loading dialog is dismissed if still showing and a network-busy
                // toast appears while attached.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    if (mContext != null)
                                        T.showShort(mContext, R.string.network_busy);
                                }
                            });
                        }
                    }
                }, WHAT_GET_VETSION_TIMEOUT);
            } else {
                // With a known version the password is checked; a matching 9997 reply opens the
                // purchase page.
                dialog = new NormalDialog(mContext);
                dialog.showLoadingDialog2();
                dialog.setCanceledOnTouchOutside(false);
                DeviceCommander.getInstance().checkDevicePassword(contact.contactId, contact
                        .contactPassword, contact.getDeviceIp());
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    if (mContext != null)
                                        T.showShort(mContext, R.string.network_busy);
                                }
                            });
                        }
                    }
                }, WHAT_GET_VETSION_TIMEOUT);
            }
        }

    }

    /***
     * 显示过期的vas服务的界面
     */
    private void showVasExpired() {
        // The expired texts overwrite the same two views used by showVasNotOpen and
        // showNoVideoView.
        textView1.setText(getResources().getString(R.string.cloud_expired_tip));
        textView4.setText(getResources().getString(R.string.cloud_expired_desc));
    }

    /**
     * VAS服务没开启
     */
    private void showVasNotOpen() {
        textView1.setText(getResources().getString(R.string.cloud_not_open_tip));
        textView4.setText(getResources().getString(R.string.cloud_not_open_desc));
    }


    private void showRotationAnimator() {
        // The loader drawable must be an AnimationDrawable, since it is cast and started.
        textView1.setVisibility(View.GONE);
        ivDefaultPlay.setVisibility(View.VISIBLE);
        ivDefaultPlay.setImageResource(R.drawable.anim_videoplay_loading);
        ((AnimationDrawable) ivDefaultPlay.getDrawable()).start();
    }

    private void cancelRotationAnimator() {
        // Hides the loader only when it is visible.
        if (ivDefaultPlay != null && ivDefaultPlay.getVisibility() != View.GONE) {
            ivDefaultPlay.clearAnimation();
            ivDefaultPlay.setVisibility(View.GONE);
        }
    }

    private void showNoVideoView() {
        // Reuses the not-storage panel with the no-video text and hides the start button.
        rlDefaultBg.setVisibility(View.VISIBLE);
        llNotCloudStoragePage.setVisibility(View.VISIBLE);
        textView1.setVisibility(View.VISIBLE);
        textView1.setText(getResources().getString(R.string.no_cloud_video));
        textView4.setVisibility(View.GONE);
        btnStartCloudStorage.setVisibility(View.GONE);
    }

    private void showPlayingStatus() {
        // Both play buttons always show the same state.
        play_iv.setImageResource(R.drawable.seekbar_pause);
        play_land_iv.setImageResource(R.drawable.seekbar_pause);
    }

    private void showPauseStatus() {
        play_iv.setImageResource(R.drawable.seekbar_play);
        play_land_iv.setImageResource(R.drawable.seekbar_play);
    }

    private void checkMobileFlow() {
        // Shows the renewal check on Wi-Fi that is not the device's own AP, and a mobile-data
        // toast on mobile data, once per instance.
        if (!isTipWifi) {
            if (WifiUtils.isWifiConnected(getFrgContext()) && !ApUtils.currentNetIsApWifi()) {
                showRemindTip();
            }
            if (WifiUtils.isMobileConnected(getFrgContext())) {
                T.showLong(mContext, R.string.mobile_data_tip);
            }
            isTipWifi = true;
        }
    }

    private void showRemindTip() {
        if (contact == null)
            return;
        boolean show = CloudServiceUtil.showRemind(contact);
        // The reminder is shown only when the contact qualifies and the 24 h window allows it;
        // otherwise, and on any server error, the tip closes.
        if (show && CloudServiceUtil.inTwentyFourHour(getFrgContext(), contact, 4)) {
            HttpMethods.getInstance().getExpiringServiceDetail(contact.contactId, new SubscriberListener<VasBaseResult<ExpiringServiceDetail>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onNext(VasBaseResult<ExpiringServiceDetail> expiringServiceDetailVasBaseResult) {
                    //对接口返回的数据进行判断，确定是否需要显示提示条
                    if (expiringServiceDetailVasBaseResult == null) {
                        //直接关闭提示栏
                        flowTipView.close();
                        return;
                    }
                    switch (expiringServiceDetailVasBaseResult.getError_code()) {
                        case "0":
                            ExpiringServiceDetail data = expiringServiceDetailVasBaseResult.getData();
                            if (data != null) {
                                // A renewed value of 0 shows the expiring-service tip; any other
                                // value, missing data or error code closes it.
                                if (data.getRenewed() == 0) {
                                    //展示提示条
                                    SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", "", "", "云回放页_服务即将过期提醒");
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
                }

                @Override
                public void onError(String msg, Throwable e) {
                    flowTipView.close();
                }
            });
        } else {
            flowTipView.close();
        }
    }

    /**
     * 判断当前设备是否支持增值服务
     */
    private boolean isSupportVas() {
        boolean supportVas;
        // All six conditions must hold, including contact type and add type not equal to 2 and
        // getSupportVas() equal to 2.
        if (contact != null
                && VasGetInfoUtils.isSupportVas()
                && contact.getAddType() != 2
                && contact.contactType != 2 && contact.getSupportVas() == 2 && contact.isSupportVas) {
            supportVas = true;
        } else {
            supportVas = false;
        }
        return supportVas;
    }

    private void showFreeEventDialog() {
        SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", "", "", "云回放页_优惠券列表");
        FreeEventDialog freeEventDialog = new FreeEventDialog(mContext);
        freeEventDialog.setCancelable(false);
        freeEventDialog.setCanceledOnTouchOutside(false);
        freeEventDialog.setOnFreeEventClickListener(new FreeEventDialog.OnFreeEventClickListener() {
            @Override
            public void onGetClick() {
                ActionTrackUtil.trackEvent(mContext, "01cloud_video_get", "cloud_video_get");
                ActionTrackUtil.trackEvent(mContext, "get_free_events_cloud_video", "agree uploadImageCloud");
                ActionTrackUtil.trackEvent(mContext, "agree_free_event_cloud", "agree uploadImageCloud");
                // Accepting enables cloud events on the device, then asks the server for the free
                // package.
                DeviceCommander.getInstance().setCloudEventState(contact.getRealContactID(), contact.contactPassword, 1, contact.getDeviceIp());
                if (contact != null)
                    HttpMethods.getInstance().receiveFreeEventPackage(contact.contactId, DateUtils.getOffset(), 2, mContext.getPackageName(), "云回放页_优惠券列表", new SubscriberListener<VasBaseResult>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onNext(VasBaseResult vasBaseResult) {
                            // Success records that the coupon was shown and opens the service
                            // index; a failure or error reloads the playable dates instead.
                            switch (vasBaseResult.getError_code()) {
                                case "0":
                                    //领取成功的情况下，弹出绑卡页面
                                    SharedPreferencesManager.getInstance().putBooleanData(mContext, "show_bind_dialog".concat(contact.getRealContactID()), true);
                                    if (mContext != null && contact != null)
                                        GoAddedViewIndexUtil.goIndex(mContext, contact, "cloud_playback_coupon_page");
                                    break;
                                default:
                                    if (presenter != null) {
                                        presenter.getPlaybackableList();
                                    }
                                    break;
                            }


                        }

                        @Override
                        public void onError(String msg, Throwable e) {
                            if (presenter != null) {
                                presenter.getPlaybackableList();
                            }
                        }
                    });
            }

            @Override
            public void onPrivateClick() {
                ActionTrackUtil.trackEvent(mContext, "cloud_record_private_policy_open", "PRIVATE_POLICY_OPENED");
                // Opens the privacy policy in the in-app browser.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                String privacyPolicyUrl = Utils.getPrivacyPolicyUrl();
                intent.putExtra("url", privacyPolicyUrl);
                startActivity(intent);
            }

            @Override
            public void onClose() {
                ActionTrackUtil.trackEvent(mContext, "01cloud_video_close", "cloud_video_close");
                ActionTrackUtil.trackEvent(mContext, "close_free_events_cloud", "CLOSE_FREE_EVENTS_CLOUD");
                ActionTrackUtil.trackEvent(mContext, "close_free_event_cloud", "close uploadImageCloud");
                // Stores the close time that onActivityCreated uses for its 24 h check, then loads
                // the playable dates.
                SharedPreferencesManager.getInstance().putStringData(mContext, "key_close_open_cloud_event".concat(contact.getRealContactID()), "" + System.currentTimeMillis());
                presenter.getPlaybackableList();
            }
        });
        if (!freeEventDialog.isShowing()) {
            ActionTrackUtil.trackEvent(mContext, "01cloud_video_show", "cloud_video_show");
            freeEventDialog.show();
        }
    }

    @Override
    public void onSpeed(int speed) {
        // A landscape choice hides the speed view first.
        landSpeedView.hide();
        setSpeed(speed);
    }

    private void setSpeed(int speed) {
        // The speed and labels change only when the player accepts it; the overlay label hides
        // after 1 s.
        if (videoPlay.setPlaySpeed(speed)) {
            tvSpeed.setVisibility(View.VISIBLE);
            tvSpeed.postDelayed(() -> tvSpeed.setVisibility(View.GONE), 1000);
            setSpeedTxt(speed);
            playSpeed = speed;
        }
    }

    private void setSpeedTxt(int speed) {
        // Values other than 1, 2, 4 and 8 leave the labels as they were.
        switch (speed) {
            case 1:
                playFast.setText(R.string.speed_x1);
                tvSpeed.setText(R.string.speed_x1);
                landPlayFast.setText(R.string.speed_x1);
                break;
            case 2:
                playFast.setText(R.string.speed_x2);
                landPlayFast.setText(R.string.speed_x2);
                tvSpeed.setText(R.string.speed_x2);
                break;
            case 4:
                playFast.setText(R.string.speed_x4);
                landPlayFast.setText(R.string.speed_x4);
                tvSpeed.setText(R.string.speed_x4);
                break;
            case 8:
                playFast.setText(R.string.speed_x8);
                landPlayFast.setText(R.string.speed_x8);
                tvSpeed.setText(R.string.speed_x8);
                break;
            default:
                break;
        }
    }

    private void showSpeedWindow(View view) {
        LogUtils.d(TAG, "showSpeedWindow,view is null:" + (view == null));
        isShowSpeedWindow = true;
        SpeedPopupWindow window = new SpeedPopupWindow(activity);
        window.setSpeed(playSpeed);
        window.addSpeedCallback(this::setSpeed);
        window.show(view);
        // The tap guard clears 500 ms after the popup closes, so the closing tap does not also
        // toggle the bars.
        window.setOnDismissListener(() -> timeOutHandler.postDelayed(() -> isShowSpeedWindow = false, 500));
        rlFunctionBar.setVisibility(View.GONE);
        rlFunctionBar2.setVisibility(View.GONE);
        isShowFunc = !isShowFunc;
    }

    private boolean hasShowGestureGuide() {
        if (mContext != null && contact != null) {
            // Stored per device, so each device shows its own hint once.
            return SharedPreferencesManager.getInstance().getBooleanData(mContext, "key_playback_cloud_gesture".concat(contact.contactId));
        } else {
            return false;
        }
    }

    private boolean hasShowFuncGuide() {
        // Returns true whenever a context is available.
        return mContext != null;
    }

    private void showFuncGuide() {
        // With a context the guide is skipped and the gesture hint follows; otherwise the overlay
        // is added once, tagged, and removed on tap before the hint starts.
        if (hasShowFuncGuide()) {
            checkGestureGuide();
        } else {
            guideParent = (ViewGroup) getActivity().findViewById(android.R.id.content);
            guide = (GuideRelayout) guideParent.findViewWithTag(VIEWTAG);
            if (guide == null) {
                guide = (GuideRelayout) LayoutInflater.from(mContext).inflate(R.layout.layout_cloud_playback_guide, null);
                LinearLayout guide1 = (LinearLayout) guide.findViewById(R.id.get_ll);
                ImageView imageView = (ImageView) guide.findViewById(R.id.func_iv);
                imageView.setImageResource(R.drawable.guide1_on_click_listener);
                guide1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guide.setVisibility(View.GONE);
                        guideParent.removeView(guide);
                        checkGestureGuide();
                    }
                });
            }
            guide.setTag(VIEWTAG);
            guideParent.addView(guide);
            SharedPreferencesManager.getInstance().
                    putShowFuncGuide(mContext, "show_cloud_playback_func_guide".concat(contact.contactId), true);

        }
    }
}
