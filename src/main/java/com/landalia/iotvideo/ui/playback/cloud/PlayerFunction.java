/*
 * Wraps a video player view for a fragment. It mutes and unmutes through both the system music
 * stream and the player volume and stores the mute flag. It also takes snapshots into a storage
 * directory, asks for storage permission when needed, and plays a shrink animation on a snapshot
 * image. The constructor records the current music volume, which mute(false) restores. screenshot
 * calls initPath first, which sets snapshotPath, and that value is used to build the bitmapPath
 * that getBitmapPath returns.
 */
package com.landalia.iotvideo.ui.playback.cloud;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.AppConfig;
import com.landalia.global.MyApp;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.StorageManager;
import com.landalia.utils.T;
import com.jwsd.plplayer.GWPLVideoView;
import com.quareza.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 播放器的一些功能
 * 播放器的截图
 */
public class PlayerFunction {
    public static final String TAG = "PlayerFunction";

    /**
     * 播放控件对象
     */
    public GWPLVideoView videoPlayer;

    /**
     * 截图所在的文件目录
     */
    public String snapshotPath;

    /**
     * Music-stream volume read once at construction and restored on unmute; the shown code never
     * reads it again later.
     */
    public int currentVolume;

    public Fragment fragment;
    public Contact contact;
    public AudioManager mAudioManager;

    /**
     * Path built by the most recent screenshot call; null until screenshot reaches the capture
     * step.
     */
    public String bitmapPath;


    /**
     * The fragment must already be attached to an activity, because getActivity is used straight
     * away to reach the audio service.
     */
    public PlayerFunction(GWPLVideoView player, Fragment fm, Contact contact) {


        videoPlayer = player;
        fragment = fm;
        this.contact = contact;

        //静音需要
        mAudioManager = (AudioManager) fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
        //获取当前音量
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);


    }

    /**
     * 播放器是否静音
     */
    public void mute(boolean mute) {

        if (videoPlayer == null) {
            return;
        }

        // Muting acts on two levels, the system music stream and the player's own volume, and
        // stores "playback_voice" as true.
        if (mute) {
            //静音则设置音量0
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            //保存静音值
            SharedPreferencesManager.getInstance().putSystemSet(MyApp.app, "playback_voice", true);
            videoPlayer.setVolume(0.0f, 0.0f);
        } else {

            // A saved volume of 0 is raised to 1 so that unmuting is audible; for example, a
            // player built while the stream was silent unmutes to volume 1.
            if (currentVolume == 0) {
                currentVolume = 1;
            }
            // Flags 0 sets the volume without showing the system volume UI or playing a sound.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            //保存静音值
            SharedPreferencesManager.getInstance().putSystemSet(MyApp.app, "playback_voice", false);
            videoPlayer.setVolume(1.0f, 1.0f);
        }


    }


    //最近一次截图的bitmap路径
    public String getBitmapPath() {
        return bitmapPath;
    }

    public void screenshot() {
        //判空
        if (videoPlayer == null) {
            return;
        }

        //如果没有存储卡则不继续
        if (!initPath()) {
            return;
        }

        //判断还在播放才去截图
        if (videoPlayer.isPlaying()) {
            //检测有的话才截图
            if (PermissionUtils.checkStoragePermission(fragment)) {
                // After the capture call, the file name is put together as the contact's video
                // info, "-", a yyyy_MM_dd_HH_mm_ss timestamp and ".jpg", placed under
                // snapshotPath.
                videoPlayer.captureImage(0);
                //获取文件名字
                SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(contact.getVideoInfo()).append("-").append(format.format(new Date())).append(".jpg");
                bitmapPath = String.format("%s%s%s", snapshotPath, File.separator, stringBuilder.toString());
            } else {
                //如果没有就申请权限
                requestPermission();
            }
        }
    }


    //申请存储权限，回调后恢复播放
    public void requestPermission() {
        // The callback ignores its request code and permission type and only resumes playback if
        // it is paused.
        PermissionUtils.getPermissionCombined(fragment, (requestCode, permissionType) -> {
            if (videoPlayer != null) {
                if (!videoPlayer.isPlaying()) {
                    videoPlayer.start();
                }
            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }


    /**
     * 创建截图文件所在的目录
     */
    private boolean initPath() {

        // With no storage card, a toast is shown and false stops the snapshot; otherwise the
        // method returns true.
        if (StorageManager.isSDCardVailable()) {

            File temp = new File(AppConfig.Relese.SCREENSHORT);
            //不存在则创建
            if (temp.exists() || temp.mkdirs()) {
                snapshotPath = temp.getAbsolutePath();
            }
            return true;
        } else {
            // The toast shows a string resource for 2000 ms.
            T.show(MyApp.app.getApplicationContext(), R.string.no_storage_card, 2000);
            return false;
        }
    }

    /**
     * 截图后的缩略动画
     */
    public void showAnim(ImageView img, float vw, float vh) {

        img.setVisibility(View.VISIBLE);
        // The thumbnail height is 30% of the view height and its width is 16:9 of that; for
        // example vh=1080 gives height 324 and width 576.
        float height = vh * 0.3f;
        //按16:9计算宽度
        float width = 16f / 9f * height;


        // With the image filling the view and scaling about its centre, this puts the thumbnail
        // 50dp above the bottom edge and 16dp in from the left; at 1920x1080 and density 3 this
        // gives dstY=540-162-150=228 and dstX=960-288-48=624.
        float dstY = (vh / 2) - (height / 2) - dip2px(50);
        float dstX = (vw / 2) - (width / 2) - dip2px(16);

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(img, "translationX", -dstX);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(img, "translationY", dstY);

        // Scaling X by width/vw and Y by 0.3 makes the image the same size as the 16:9 thumbnail
        // worked out above.
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(img, "scaleX", 1, width / vw);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(img, "scaleY", 1, 0.3f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY, objectAnimatorScaleX, objectAnimatorScaleY);
        animatorSet.setDuration(500);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The thumbnail stays visible for 3000 ms after the 500 ms animation, and the
                // Handler posts to the current thread's looper.
                new Handler().postDelayed(() -> img.setVisibility(View.GONE), 3000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }


    private int dip2px(float dpValue) {
        float scale = MyApp.app.getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding to nearest; for example 50dp at density 3 gives 150.5,
        // which truncates to 150.
        return (int) (dpValue * scale + 0.5f);
    }


}
