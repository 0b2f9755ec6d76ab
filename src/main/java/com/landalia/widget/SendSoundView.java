/*
 * A tappable view that starts and stops a sound-sending animation and switches its status text
 * between the sending and stopped strings. The constructor inflates the big or the small layout by
 * type. The click handler then reads whether the FrameSurfaceView animation is running, tells
 * OnSoundChangeListener, and toggles it through stopAnim or startAnim. release stops and frees the
 * animation view and clears the WeakHandler's queue.
 */
package com.landalia.widget;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.utils.WeakHandler;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * description：公共的发送语音
 */
public class SendSoundView extends LinearLayout implements WeakHandler.IHandler {
    public static final int TYPE_SOUND_BIG = 0;
    public static final int TYPE_SOUND_SMALL = 1;

    public FrameSurfaceView soundFsv;
    public TextView soundTTv;
    public WeakHandler weakHandler;

    public SendSoundView(Context context) {
        this(context, TYPE_SOUND_BIG, null);
    }

    /**
     * TYPE_SOUND_BIG picks view_send_sound_big and any other value the small layout; the listener
     * may be null.
     */
    public SendSoundView(Context context, int type, final OnSoundChangeListener onSoundChangeListener) {
        super(context);
        init(context, type, onSoundChangeListener);
    }

    private void init(Context context, int type, final OnSoundChangeListener changeListener) {
        weakHandler = new WeakHandler(this);
        if (type == TYPE_SOUND_BIG) {
            LayoutInflater.from(context).inflate(R.layout.view_send_sound_big, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_send_sound_small, this);
        }
        findView();
        this.setOnClickListener(v -> {
            // running is read before the toggle, so onChanged(true) means this tap stops the sound
            // and false means it starts it.
            boolean running = soundFsv.isRunning();
            if (changeListener != null) {
                changeListener.onChanged(running);
            }
            if (running) {// 结束录音
                stopAnim();
            } else {// 开始录音
                startAnim();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void findView() {
        soundFsv = findViewById(R.id.sound_fsv);
        soundTTv = findViewById(R.id.sound_t_tv);
    }

    /**
     * 销毁资源
     */
    public void release() {
        // 暂停动画
        soundFsv.stopAnim();
        // Call when the view is done with; passing null to removeCallbacksAndMessages clears every
        // pending callback and message.
        soundFsv.release();
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 动画显示第一帧
     */
    public void showFirstFrame() {
        soundFsv.showFirstFrame();
    }

    /**
     * Changes the label with the animation, so the click toggle and outside callers keep the two
     * in step.
     */
    public void startAnim() {
        soundFsv.startAnim();
        soundTTv.setText(getResources().getString(R.string.send_sound_sending));
    }

    public void stopAnim() {
        soundFsv.stopAnim();
        soundTTv.setText(getResources().getString(R.string.send_sound_stopped));
    }

    @Override
    public void handleMsg(Message msg) {

    }

    public interface OnSoundChangeListener {
        void onChanged(boolean isStarted);
    }

}
