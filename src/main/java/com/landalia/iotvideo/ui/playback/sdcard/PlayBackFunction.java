/*
 * Drives the playback screen around a PlaybackPlayer. It turns player status codes into a loading
 * or idle indicator on tvState, moves a TimeRuleView with the player's reported time, and offers
 * recording, snapshots and a shrink animation. setPlayBackListener wires the status, error, time
 * and seek callbacks and the tvState click. setLoadError stores a failed range as tags on tvState,
 * which that click handler reads back to reload. Record and snapshot create their output folders
 * through initPath, and they check storage permission first. Without it they only request
 * permission and return.
 */
package com.landalia.iotvideo.ui.playback.sdcard;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.landalia.data.Contact;
import com.landalia.global.AppConfig;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.widget.TimeRuleView;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.StorageManager;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.iotvideoplayer.IRecordListener;
import com.fenrevo.iotvideo.iotvideoplayer.player.PlaybackPlayer;
import com.fenrevo.iotvideo.messagemgr.IPlaybackInnerUserDataLister;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.landalia.utils.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 录像回放播放功能
 **/

public class PlayBackFunction {
    public static final String TAG = "PlayBackFunction";
    /**
     * Keys for View.setTag(int, Object). Their top byte is at least 2, which that method requires
     * of its keys.
     */
    public final static int TAG_START_TIME = 0x05000000;
    public final static int TAG_END_TIME = 0x06000000;
    public final static int TAG_GET_DAY = 0x07000000;
    public final static int TAG_PREVIOUS_DAY = 0x08000000;
    /**
     * While true, time updates leave the time bar alone; status 5 resets it.
     */
    public boolean isDraging = false;
    /**
     * Set by the error listener; the next status change that shows no drawable prints
     * connect_failed instead of clearing tvState, and consumes the flag.
     */
    public boolean isError = false;
    /**
     * Set by every seek result; while set, time updates move the bar only once player time lands
     * within 10 s of the bar.
     */
    public boolean isSeek = false;
    public String snapshotPath;
    public String recordPath;
    public Context context;
    public Fragment fragment;
    public Contact contact;
    public PlaybackPlayer playbackPlayer;
    public TextView tvState;
    public TimeRuleView timeBarView;
    /**
     * Raw UTC offset of the default zone in ms, without daylight saving, added to player time
     * before it reaches the bar; UTC+8 gives 28,800,000.
     */
    public long timeStamp;
    public OnPlayerFunctionListener listener;


    /**
     * Wall-clock time of the last handled time update, used to handle at most one update per
     * second.
     */
    public long setTimeMillis;


    public PlayBackFunction(Context context, Fragment fragment, Contact contact, PlaybackPlayer playbackPlayer, TextView tvState, TimeRuleView timeBarView, OnPlayerFunctionListener listener) {
        this.context = context;
        this.fragment = fragment;
        this.contact = contact;
        this.playbackPlayer = playbackPlayer;
        this.tvState = tvState;
        this.timeBarView = timeBarView;
        this.listener = listener;
        timeStamp = TimeZone.getDefault().getRawOffset();


    }

    /**
     * Rounds to the nearest pixel: 50 dp at density 3 gives 150 + 0.5, truncated to 150.
     */
    private int dip2px(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * Returns false, with a toast, only when no storage card is present. It still returns true if
     * mkdirs fails, and then the path field stays null.
     */
    private boolean initPath() {
        if (StorageManager.isSDCardVailable()) {
            File localvideoPath = new File(AppConfig.Relese.LOCALVIDEO_PATH + File.separator + NpcCommon.mThreeNum + File.separator + contact.contactId);
            File screenshotPath = new File(AppConfig.Relese.SCREENSHORT);
            if (localvideoPath.exists() || localvideoPath.mkdirs()) {
                recordPath = localvideoPath.getAbsolutePath();
            }
            if (screenshotPath.exists() || screenshotPath.mkdirs()) {
                snapshotPath = screenshotPath.getAbsolutePath();
            }
        } else {
            T.show(context, R.string.no_storage_card, 2000);
            return false;
        }
        return true;
    }

    /**
     * Whether the permission is granted or not, resumes the player if it is paused. The record or
     * snapshot that asked for permission is not retried.
     */
    private void requestPermission() {
        PermissionUtils.getPermissionCombined(fragment, new PermissionUtils.OnPermissionCombinedResult() {
            @Override
            public void onResult(int requestCode, PermissionUtils.PermissionResultType result) {
                if (result == PermissionUtils.PermissionResultType.ACCEPT) {
                    initPath();
                }
                if (!playbackPlayer.isPlaying()) {
                    playbackPlayer.resume((code, msg) -> {

                    });
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Codes 1–4 and 8 show the animated loading drawable and report not playing. Code 5 reports
     * playing and ends dragging, and any other code reports not playing. stateStr is never filled,
     * so the text is always cleared.
     */
    private void setPlayerMode(int mode) {
        LogUtils.d(TAG, "setPlayerMode: " + mode);
        String stateStr = "";
        int drawableId = -1;
        boolean loading = false;
        switch (mode) {
            case 1:
            case 2:
            case 3:
            case 4:
                tvState.setCompoundDrawablePadding(Utils.dip2px(context, -15));
                loading = true;
                drawableId = R.drawable.anim_videoplay_loading;
                listener.isPlaying(false);
                break;
            case 8:
                tvState.setCompoundDrawablePadding(Utils.dip2px(context, -15));
                loading = true;
                drawableId = R.drawable.anim_videoplay_loading;
                listener.isPlaying(false);
                break;
            case 5:
                tvState.setCompoundDrawablePadding(Utils.dip2px(context, -15));
                listener.isPlaying(true);
                isDraging = false;
                break;
            default:
                listener.isPlaying(false);
                break;
        }

        if (!TextUtils.isEmpty(stateStr)) {
            tvState.setText(stateStr);
        } else {
            tvState.setText("");
        }
        if (drawableId != -1) {
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvState.setCompoundDrawables(null, drawable, null, null);
                if (loading) {
                    // loading is only set together with anim_videoplay_loading, and this cast
                    // needs that drawable to be an AnimationDrawable.
                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                    animationDrawable.start();
                }

            }
        } else {
            // Returning early keeps the error drawable set by the error listener, so the failure
            // stays visible through one status change.
            if (isError) {
                tvState.setText(context.getString(R.string.connect_failed));
                isError = false;
                return;
            }
            tvState.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 录像
     */
    public void record() {
        // b turns false only when initPath finds no storage card, which later blocks recording.
        boolean b = true;
        if (recordPath == null) {
            b = initPath();
        }
        boolean checkStoragePermission = PermissionUtils.checkStoragePermission(fragment);
        if (!checkStoragePermission) {
            requestPermission();
            return;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        String fileName = contact.getVideoInfo()+"_"+simpleDateFormat.format(new Date())+".mp4";
        if (playbackPlayer != null) {
            // Acts as a toggle: starts when not recording and stops otherwise. recordStart fires
            // right after the start call, before onResult reports the outcome.
            if (b && playbackPlayer.isPlaying()) {
                if (!playbackPlayer.isRecording()) {
                    playbackPlayer.startRecord(recordPath, fileName, new IRecordListener() {
                        @Override
                        public void onStartRecord() {

                        }

                        @Override
                        public void onResult(int result, String path) {
                            listener.onRecord(result, path);
                            LogUtils.d(TAG, "record result:" + result + "\tpath:" + path);
                        }

                        @Override
                        public void onPositionUpdated(long l, long l2) {
                            LogUtils.d(TAG, "onPositionUpdated" + "," + "videoDuration:" + l + "\t" + "audioDuration:" + l2);
                        }
                    });
                    listener.recordStart();
                } else {
                    playbackPlayer.stopRecord();

                }
            }
        }
    }

    public void setIsDragging(boolean isDraging) {
        this.isDraging = isDraging;
    }

    public void setIsSeeking(boolean isSeek) {
        this.isSeek = isSeek;
    }

    /**
     * The click handler recognises this state by comparing tvState's text with device_data_failed,
     * then reads these four tags back to reload the same range.
     */
    public void setLoadError(long startTime, long endTime, String today, String previousDay) {
        if (tvState != null) {
            LogUtils.d(TAG, "startTime:" + startTime + "," + "endTime:" + endTime + "," + "today:" + today + "," + "previousDay:" + previousDay);
            tvState.setCompoundDrawablePadding(Utils.dip2px(context, 8));
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.drawable);
            tvState.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            tvState.setText(fragment.getString(R.string.device_data_failed));
            tvState.setTag(TAG_START_TIME, startTime);
            tvState.setTag(TAG_END_TIME, endTime);
            tvState.setTag(TAG_GET_DAY, today);
            tvState.setTag(TAG_PREVIOUS_DAY, previousDay);
        }

    }

    public void
    setPlayBackListener() {

        if (playbackPlayer != null) {
            playbackPlayer.setStatusListener(this::setPlayerMode);

            playbackPlayer.setErrorListener((error) -> {
                LogUtils.e(TAG, "playbackPlayer error: " + error);
                this.isError = true;
                String s = context.getString(R.string.connect_failed);
                tvState.setText(s + "(" + error + ")");
                tvState.setCompoundDrawablePadding(Utils.dip2px(context, 8));
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.drawable);
                tvState.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            });
            // Example: updates at 0 ms, 400 ms and 1000 ms after one is handled; the 400 ms one is
            // skipped and the 1000 ms one is handled. A time of 0 is always ignored.
            playbackPlayer.setTimeListener((time) -> {
                // only while playing
                if (playbackPlayer.getPlayState() != 5) {
                    return;
                }
                if (time != 0 && (setTimeMillis == 0 || System.currentTimeMillis() - setTimeMillis >= 1000)) {

                    setTimeMillis = System.currentTimeMillis();
                    String realTime = DateUtils.formatUnixTime(time);
                    listener.getRealPlayTime(time);
                    LogUtils.d(TAG, "currentPlayTime:" + realTime);
                    if (!isDraging) {
                        if (isSeek) {
                            // Example with timeStamp 28,800,000 and time 1,000,000: a bar at
                            // 29,805,000 is 5,000 off, so it moves and isSeek clears. A bar at
                            // 29,830,000 is 30,000 off, so the update is ignored and the wait goes
                            // on.
                            if (Math.abs(timeBarView.getCurrentMillisTime() - timeStamp - time) <= 10000) {
                                timeBarView.setCurrentMillisTime(time + timeStamp);
                                isSeek = false;
                            }
                        } else {
                            timeBarView.setCurrentMillisTime(time + timeStamp);
                        }
                    }


                }
            });
            playbackPlayer.setPlaybackInnerUserDataLister(new IPlaybackInnerUserDataLister() {
                @Override
                public void onViewerNumberChanged(byte pv) {

                }

                @Override
                public void onSeekRet(boolean ret, long seekTime) {

                    // Set whatever ret is, so even a failed seek holds the bar until times line
                    // up.
                    isSeek = true;

                }

                @Override
                public void onPlayFileStart(long time) {

                }

                @Override
                public void onPlayFileFinished(long time) {

                }

            });
        }
        // The tags exist only after setLoadError, which also sets the matching text; any other
        // text restarts playback instead.
        tvState.setOnClickListener((v) -> {

            if (fragment.getString(R.string.device_data_failed).equals(tvState.getText().toString())) {
                long startTime = (long) tvState.getTag(TAG_START_TIME);
                long endTime = (long) tvState.getTag(TAG_END_TIME);
                String today = (String) tvState.getTag(TAG_GET_DAY);
                String previousDay = (String) tvState.getTag(TAG_PREVIOUS_DAY);

                listener.reloadPlayBackList(startTime, endTime, today, previousDay);
            } else {
                if (listener != null) {
                    isError = false;
                    listener.restartPlay();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Resets the view's transform, then over 500 ms shrinks it to 30% height with the video's
     * aspect ratio and moves it left and up. Example with a 1920×1080 view, 16:9 video and density
     * 3: scaleX = (1.778 × 1080 × 0.3) / 1920 = 0.3, translationX = -(960 - 288 - 48) = -624,
     * translationY = 540 - 162 - 150 = 228.
     */
    public void showAnimate(ImageView view, int viewWidth, int viewHeight, OnPlayerFunctionListener listener) {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1);
        view.setScaleY(1);
        float width = viewWidth;
        float height = viewHeight;
        float videoWidth = playbackPlayer.getVideoWidth();
        float videoHeight = playbackPlayer.getVideoHeight();
        LogUtils.d(TAG, "viewWidth:" + width + "\t" + "viewHeight:" + height + "\t" + "videoWidth:" + videoWidth + "\t" + "videoHeight:" + videoHeight);
        float scaleY = 0.3f;
        // Makes the scaled width match the scaled height times the video's aspect ratio, given as
        // a fraction of the view width.
        float scaleX = (videoWidth / videoHeight * viewHeight * scaleY) / width;
        float totalHeight = viewHeight * scaleY;
        float marginTop = (height / 2 - totalHeight / 2 - dip2px(50));
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "translationX", -(width / 2 - scaleX * width / 2 - dip2px(16)));
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, "translationY", marginTop);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1, scaleX);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1, scaleY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationXAnim, translationYAnim, scaleXAnim, scaleYAnim);
        animatorSet.setDuration(500);
        animatorSet.start();
        // Calls the listener parameter, not the field, when the animation ends.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 截图
     */
    public void snapShot() {
        // Mirrors record(): folder set-up, the permission gate, then a capture only while playing.
        // The file name separates the date with '-' where record() uses '_'.
        boolean b = true;
        if (snapshotPath == null) {
            b = initPath();
        }
        boolean checkStoragePermission = PermissionUtils.checkStoragePermission(fragment);
        if (!checkStoragePermission) {
            requestPermission();
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        StringBuilder builder = new StringBuilder();
        builder.append(contact.getVideoInfo());
        builder.append("-");
        builder.append(simpleDateFormat.format(new Date()));
        builder.append(".jpg");
        // If initPath failed, this string begins with "null", but b is false then, so no capture
        // is made.
        String capturePath = snapshotPath + File.separator + builder.toString();
        if (playbackPlayer != null) {
            if (b && playbackPlayer.isPlaying()) {
                playbackPlayer.snapShot(capturePath, (i, s) -> {
                    LogUtils.d(TAG, "snapShot result:" + i + "\tpath:" + s);
                    listener.onSnapShot(i, s);
                });
            }
        }
    }


    /**
     * Callbacks through which PlayBackFunction reports results and requests to the screen that
     * owns it.
     */
    public interface OnPlayerFunctionListener {

        void reloadPlayBackList(long startTime, long endTime, String today, String previousDay);

        void onRecord(int result, String path);

        void onSnapShot(int result, String path);

        void isPlaying(boolean isPlaying);

        void getRealPlayTime(long realTime);

        void recordStart();


        void onAnimEnd();

        void restartPlay();


    }


}
