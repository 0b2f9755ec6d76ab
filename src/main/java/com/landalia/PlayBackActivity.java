/*
 * Runs full-screen playback of one SD-card recording on a channel that is already playing.
 * onCreate reads the contact, list and index from the intent and takes the playing channel from
 * DeviceCommander. It then binds the P2PView and the MediaPlayer surface to that channel and sends
 * START. Local time is kept by the tick runnable, and showFile resets it from each record's start
 * and end times. User actions go through control, and stopPlayBack and onDestroy share isStop so
 * the playback call is cancelled at most once.
 */
package com.landalia;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.entity.RecordFileName;
import com.landalia.utils.T;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.MediaPlayer;
import com.p2p.core.fragment.BasePlayBackFragment;

import sdk.device.core.DeviceCommander;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Plays one recording of the device's SD card. The list screen has placed the playback call for
 * "currentFile" of "playbacklist" and opens this screen when the device is ready; here the file
 * plays full screen with pause, seek, previous/next file of the list, sound and screenshot, all
 * through the playing channel's playback controls. Back ends the playback call.
 */
public class PlayBackActivity extends BaseMonitorActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public Context context;
    public Contact contact;
    public int type;
    public ArrayList<RecordFileName> playbackList;
    public int currentFile;
    public String currentFileName;
    /**
     * Stays -1 until onCreate reads the playing channel; a negative value makes onCreate close the
     * screen at once.
     */
    public int channelId = -1;
    /**
     * Both are in seconds: duration comes from showFile, and position comes from the tick, a seek
     * or a file change.
     */
    public int duration, position;
    public boolean isPause = false;
    public boolean isMute = false;
    /**
     * Set once the call has been cancelled or rejected, so neither stopPlayBack nor onDestroy
     * cancels it a second time.
     */
    public boolean isStop = false;
    /**
     * Guards onDestroy, because an early finish in onCreate returns before regFilter and leaves
     * nothing registered.
     */
    public boolean isRegFilter = false;
    public TextView tv_file_name, tv_time;
    public ImageView iv_pause, iv_voice;
    public SeekBar seek_bar;
    /**
     * Bound to the main looper so the tick can update views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /** Advances the position once a second while the file plays. */
    public Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The position stops at duration, so a file of length 0 never advances. The runnable
            // keeps re-posting itself until onDestroy removes it.
            if (!isPause && position < duration) {
                position++;
                showPosition();
            }
            handler.postDelayed(this, 1000);
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_back);
        context = this;
        contact = (Contact) getIntent().getSerializableExtra("contact");
        type = getIntent().getIntExtra("type", 2);
        playbackList = (ArrayList<RecordFileName>) getIntent().getSerializableExtra("playbacklist");
        currentFile = getIntent().getIntExtra("currentFile", 0);
        currentFileName = getIntent().getStringExtra("currentFileName");
        channelId = DeviceCommander.getInstance().getPlayingChannel();
        // A missing contact or no playing channel leaves nothing to play, so the screen closes
        // before any view or receiver is set up.
        if (contact == null || channelId < 0) {
            T.showShort(this, R.string.play_back_no_video_tip);
            finish();
            return;
        }
        // A missing list becomes empty so showFile and changeFile can index it without null
        // checks; previous and next then only show their toasts.
        if (playbackList == null) {
            playbackList = new ArrayList<>();
        }
        pView = findViewById(R.id.p2pview);
        tv_file_name = findViewById(R.id.tv_file_name);
        tv_time = findViewById(R.id.tv_time);
        iv_pause = findViewById(R.id.iv_pause);
        iv_voice = findViewById(R.id.iv_voice);
        seek_bar = findViewById(R.id.seek_bar);
        int[] clickIds = {R.id.back_btn, R.id.iv_previous, R.id.iv_pause, R.id.iv_next, R.id.iv_voice, R.id.iv_screenshot};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        seek_bar.setOnSeekBarChangeListener(this);
        initP2PView(contact.contactType, 1);
        regFilter();
        // Marks the app as in playback and playing; onDestroy clears both flags and resets the
        // connect state.
        P2PConnect.setPlayBack(true);
        P2PConnect.setPlaying(true);
        showFile();
        pView.initChannel(channelId);
        pView.startChannel(channelId);
        // Failures while attaching the surface or starting the decoder are only printed; the START
        // command below is still sent.
        try {
            MediaPlayer.getInstance().setDisplay(channelId, pView.getHolder().getSurface());
            MediaPlayer.getInstance().start(channelId, mVideoFrameRate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        control(BasePlayBackFragment.START, 0, "test");
        StartGetBitRate(channelId);
        // The first tick runs one second after START is sent.
        handler.postDelayed(tick, 1000);
    }

    /** Title and length of the current file; the length comes from its start and end times. */
    public void showFile() {
        // An index outside the list, such as currentFile 3 with two records, falls back to the
        // intent's name with length 0, which disables the seek bar.
        RecordFileName record = currentFile >= 0 && currentFile < playbackList.size() ? playbackList.get(currentFile) : null;
        if (record != null) {
            currentFileName = record.getFileName();
            tv_file_name.setText(record.getDate() + " " + record.getTime());
            // Example: a start of 10:00:05 and an end of 10:01:35 give 95 seconds. An end before
            // the start is clamped to 0.
            duration = Math.max(0, seconds(record.geteTime()) - seconds(record.getTime()));
        } else {
            tv_file_name.setText(currentFileName == null ? "" : currentFileName);
            duration = 0;
        }
        // Every new file starts at 0 and unpaused, so the pause icon is reset with it.
        position = 0;
        isPause = false;
        iv_pause.setSelected(false);
        seek_bar.setMax(duration);
        seek_bar.setEnabled(duration > 0);
        showPosition();
    }

    /** "HH:mm:ss" in seconds, 0 when it does not parse. */
    public static int seconds(String time) {
        try {
            String[] parts = time.split(":");
            // Example: 01:02:03 gives 3723. A null string, fewer than three parts or a part that
            // is not a number throws, and 0 is returned.
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
        } catch (Exception e) {
            return 0;
        }
    }

    public void showPosition() {
        seek_bar.setProgress(position);
        // Minutes do not wrap at an hour, so 3723 seconds show as 62:03.
        tv_time.setText(String.format(Locale.US, "%02d:%02d/%02d:%02d", position / 60, position % 60, duration / 60, duration % 60));
    }

    public boolean control(int command, int value, String data) {
        // Any return other than -1 counts as success. The data is sent as bytes in the platform's
        // default charset.
        return MediaPlayer.iRecFilePlayingControl(channelId, command, value, data.getBytes()) != -1;
    }

    /** Plays the file at index of the list (step -1: previous, 1: next). */
    public void changeFile(int step) {
        int index = currentFile + step;
        // An out-of-range step only shows a toast, and no command is sent.
        if (index < 0 || index >= playbackList.size()) {
            T.showShort(context, step < 0 ? R.string.liveview_no_previous : R.string.no_next);
            return;
        }
        // The target record's file name goes with PREVIOUS or NEXT. The index and display change
        // only when the device accepts the command.
        if (control(step < 0 ? BasePlayBackFragment.PREVIOUS : BasePlayBackFragment.NEXT, 0, playbackList.get(index).getFileName())) {
            currentFile = index;
            showFile();
        }
    }

    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a reject for this screen's channel closes it; a missing channel extra reads as
            // 0.
            if ("com.quareza.P2P_REJECT".equals(intent.getAction()) && intent.getIntExtra("channelId", 0) == channelId) {
                String error = intent.getStringExtra("error");
                // The text is shown only when it is not empty and the code is not 9, which is also
                // the value used when no code is sent.
                if (!TextUtils.isEmpty(error) && intent.getIntExtra("code", 9) != 9) {
                    T.showShort(context, error);
                }
                // The call has already ended, so isStop keeps stopPlayBack and onDestroy from
                // cancelling it again.
                isStop = true;
                finish();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Turning the screen off ends playback just as Back does.
                stopPlayBack();
            }
        }
    };

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.P2P_REJECT");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // From Android 13 a runtime receiver must say whether it is exported. Registering it as
        // not exported keeps other apps from sending it these actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, filter);
        }
        isRegFilter = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            stopPlayBack();
        } else if (id == R.id.iv_previous) {
            changeFile(-1);
        } else if (id == R.id.iv_next) {
            changeFile(1);
        } else if (id == R.id.iv_pause) {
            // The command follows the current state: START when paused, PAUSE otherwise. The flag
            // and icon flip only when the command succeeds.
            if (control(isPause ? BasePlayBackFragment.START : BasePlayBackFragment.PAUSE, 0, "test")) {
                isPause = !isPause;
                iv_pause.setSelected(isPause);
            }
        } else if (id == R.id.iv_voice) {
            isMute = !isMute;
            iv_voice.setSelected(isMute);
            setMute(channelId, isMute);
        } else if (id == R.id.iv_screenshot) {
            captureScreen(-1);
        }
    }

    @Override
    public void onCaptureScreenResult(boolean isSuccess, int prePoint, boolean isHeaderShot) {
        T.showShort(context, isSuccess ? R.string.liveview_screenshot_saved : R.string.liveview_screenshot_failed);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek bar's max is the duration in seconds, so its progress is sent as the JUMP
        // target. If the command fails, position keeps its old value.
        if (control(BasePlayBackFragment.JUMP, seekBar.getProgress(), "test")) {
            position = seekBar.getProgress();
            showPosition();
        }
    }

    /** Ends the playback call once and closes the screen. */
    public void stopPlayBack() {
        // Repeated calls, such as Back after the screen has turned off, only finish the screen.
        if (!isStop) {
            isStop = true;
            stopGetBitRate();
            DeviceCommander.getInstance().cancelCall(channelId);
            pView.release();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through stopPlayBack so the call is cancelled before the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlayBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Removes the tick so it cannot touch views after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
        // Covers a close that did not pass through stopPlayBack. The contact and channel checks
        // skip the early finish in onCreate, where no call was taken over.
        if (contact != null && channelId >= 0 && !isStop) {
            isStop = true;
            DeviceCommander.getInstance().cancelCall(channelId);
        }
        P2PConnect.setPlayBack(false);
        P2PConnect.setPlaying(false);
        P2PConnect.setCurrent_state(0);
        super.onDestroy();
    }

    @Override
    public int getActivityInfo_2() {
        return 35;
    }
}
