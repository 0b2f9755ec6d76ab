/*
 * Shows one local recording, video or image, in a panorama player view, with the recording passed
 * in as a LocalRec intent extra. onCreate runs initView first because it reads rec and looks up
 * the container views that the later init steps use. Player callbacks in localPanoStateListner
 * drive the UI: progress moves the seek bar, play-state changes swap the play icon, and pano-ready
 * applies the crop and shows the display-mode bar. User input goes the other way: seek selections,
 * play clicks and display-mode picks call into mLocalPano. The full-screen button toggles the
 * requested orientation using a tag on the button that follows each configuration change.
 */
package com.landalia.activity;

import com.quareza.R;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.landalia.data.Contact;
import com.landalia.entity.LocalRec;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.widget.LocalCloudPanoPlayView;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.control.MonitorPanImConView;
import com.landalia.widget.control.MonitorPanView;
import com.landalia.widget.control.MonitorRangeSeekBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.netconfig.NetUtils2;

/**
 * Plays a local recording in the panorama view and handles clicks on the play and full-screen
 * buttons.
 */
@SuppressLint("NewApi")
public class LocalCloudPanoActivity extends BaseActivity implements View.OnClickListener {
    public String path = AppConfig.Relese.LOCALVIDEO_PATH + "/test.mp4";
    public String path1 = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    public String path2 = AppConfig.Relese.LOCALVIDEO_PATH + "/test.png";
    /**
     * Player view taken from the layout; playback, seeking, show mode and crop all go through it.
     */
    public LocalCloudPanoPlayView mLocalPano;
    public MediaController controller;
    public ImageView ivPlay, ivFull;
    /**
     * Set only for video recordings, so it stays null for images and callbacks check it first.
     */
    public MonitorRangeSeekBar seekBar;


    /**
     * Media controller container; it is visible only for video recordings.
     */
    public ViewGroup control;
    public LocalRec rec;
    public MonitorTitleView titleView;
    /**
     * Parent layout to which the title bar and the display-mode bar are added in code.
     */
    public RelativeLayout rlPanoPanrent;
    /**
     * 全景显示切换控件
     */
    public MonitorPanImConView PanDisplayControl;


    public MonitorLoadErrorView loadErrorView;

    //矫正vr方向的偏距
    public final float xDeviation = 0.005f;
    public final float yDeviation = 0.005f;
    /**
     * Offsets subtracted from every value setCutRatio passes to the pano view.
     */
    public final float ratioDeviation = 0.015f;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // initView must run first: it dereferences rec and assigns control and rlPanoPanrent,
        // which the next three calls use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_local_rec_pano_item);
        // Null when the extra is absent; initView reads rec without a null check.
        rec = (LocalRec) getIntent().getSerializableExtra("LocalRec");
        initView();
        initMediaControllerMutil();
        init360PanoUI();
        initTitleView();
    }

    private void initTitleView() {
        // Hides the bit-rate text; the back action only finishes this activity.
        titleView = new MonitorTitleView(this);
        titleView.getTx_bit_rateView().setVisibility(View.GONE);
        titleView.setBackClickListener(new MonitorTitleView.backClickListener() {

            @Override
            public void onback() {

                LocalCloudPanoActivity.this.finish();
            }
        });
        // Added after the display-mode bar, so as the later child it is drawn above it.
        rlPanoPanrent.addView(titleView);
        titleView.screenType(0);
    }


    private void init360PanoUI() {
        // Only recordings whose subtype passes isPrimaryType get the display-mode bar.
        if (rec != null && NetUtils2.isPrimaryType(rec.getSubtype())) {
            initDisplay();
        }
    }


    @Override
    public int getActivityInfo_2(){
        return 116;
    }

    @Override
    public boolean isSetStatusColor(){
        return false;
    }

    private void initMediaController() {
        controller = new MediaController(this);
        controller.setAnchorView(findViewById(R.id.localrec_remotepath));


    }

    private void initMediaControllerMutil() {
        // Non-video recordings hide the controller and leave seekBar, ivPlay and ivFull null.
        if (rec != null && rec.type == LocalRec.Type.TypeVideo) {
            control.setVisibility(View.VISIBLE);
            seekBar = (MonitorRangeSeekBar) findViewById(R.id.localrec_seekbar);
            ivPlay = (ImageView) findViewById(R.id.localrec_btn_play);
            ivFull = (ImageView) findViewById(R.id.localrec_ic_full);
            // Sets the first orientation tag on ivFull; onClick casts that tag to int, so it must
            // be set before any click.
            changeOritationUI(getResources().getConfiguration().orientation);
            ivPlay.setOnClickListener(this);
            ivFull.setOnClickListener(this);
            // Seeking happens only when a value is selected, not while the thumb is dragged.
            seekBar.setOnRangeSeekBarChangeListener(listener);
        } else {
            control.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Hides the remote-path view; the panorama view is shown in its place.
        findViewById(R.id.localrec_remotepath).setVisibility(View.GONE);

        mLocalPano = (LocalCloudPanoPlayView) findViewById(R.id.localrec_video_view);
        mLocalPano.setVisibility(View.VISIBLE);
        // Passes the file path, type and subtype to the player; a second overload passes the
        // resolution, but only for video.
        mLocalPano.setPlayerParems(rec.getFile().getPath(), rec.type, rec.getSubtype());
        if (rec.type == LocalRec.Type.TypeVideo) {
            mLocalPano.setPlayerParems(rec.getResolution());
        }
        mLocalPano.setLocalPanoStateListner(localPanoStateListner);
        rlPanoPanrent = (RelativeLayout) findViewById(R.id.pano_parent);
        control = (ViewGroup) findViewById(R.id.localrec_media_controller);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.localrec_btn_play:
                // Toggles from the player's current state; the icon itself changes later, in
                // onPlayStateChange.
                if (mLocalPano.MediaisPlaying()) {
                    mLocalPano.MediaPause();
                } else {
                    mLocalPano.MediaStart();
                }
                break;
            case R.id.localrec_ic_full:
                // The tag is always an Integer. It is set from Configuration.orientation at start
                // and after each configuration change.
                int orientation = (int) v.getTag();
                setOrition(orientation);
                break;

        }
        // Reports the click to the analytics helper after either branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 初始化三维显示控制条
     */
    private void initDisplay() {
        if (rec != null && NetUtils2.isPrimaryType(rec.getSubtype())) {
            // Removes any earlier bar found by its tag, so repeated calls never stack two bars.
            View tempview = rlPanoPanrent.findViewWithTag("PanDisplayControl");
            if (tempview != null) {
                rlPanoPanrent.removeView(tempview);

            }
            Contact contact = new Contact();
            // The Contact built here carries only the subtype, which is what the bar is built
            // from.
            contact.setSubType(rec.getSubtype());
            PanDisplayControl = new MonitorPanImConView(LocalCloudPanoActivity.this, contact, 1);
            PanDisplayControl.setTag("PanDisplayControl");
            PanDisplayControl.setOnMonitorPanClickListner(ItemPanDisplay);
            rlPanoPanrent.addView(PanDisplayControl);
            // Starts hidden; showDisplay makes it visible once the panorama reports ready.
            PanDisplayControl.dissMiss();
        } else {
            Log.e("initDisplay", "mContact==null or mContact is not Panorama");
        }
    }


    /**
     * 隐藏并移除三维显示控制条
     */
    private void DismissDisplay() {
        if (rec != null && NetUtils2.isPrimaryType(rec.getSubtype())) {
            PanDisplayControl.dissMiss();
            rlPanoPanrent.removeView(PanDisplayControl);
        }
    }

    /**
     * 三维显示模式选择
     */
    private void changePanMode(int checkid, int typecheck) {
        // typecheck selects the group and checkid the option; only group 0 changes anything.
        // Example: checkid 2 in group 0 sets show mode 5. An unknown checkid falls back to mode 1,
        // the same as checkid 4.
        switch (typecheck) {
            case 0:// 3D VR模式选择

                switch (checkid) {
                    case 0:
                        // 小行星
                        mLocalPano.getPanoView().setShowMode(4);
                        break;
                    case 1:
                        // 普通模式
                        mLocalPano.getPanoView().setShowMode(3);
                        break;
                    case 2:
                        // 立体模式
                        mLocalPano.getPanoView().setShowMode(5);
                        break;
                    case 3:
                        // 球面模式
                        mLocalPano.getPanoView().setShowMode(2);
                        break;
                    case 4:
                        //广角模式
                        mLocalPano.getPanoView().setShowMode(1);
                        break;
                    default:
                        mLocalPano.getPanoView().setShowMode(1);
                        break;
                }
                break;
            case 1:// 方向控制
                break;
        }
    }

    public MonitorRangeSeekBar.OnMonitorRangeSeekBarChangeListener<Integer> listener =
            new MonitorRangeSeekBar.OnMonitorRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesSelected(MonitorRangeSeekBar<?> bar, Integer minValue, Integer maxValue, int type) {
                    // Only the upper value is used as the target position; minValue is ignored.
                    if (mLocalPano != null)
                        mLocalPano.MediaSeekTo(maxValue);
                }

                @Override
                public void onRangeSeekBarValuesChanged(MonitorRangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                }
            };

    public MonitorPanView.onMonitorPanClickListner ItemPanDisplay = new MonitorPanView.onMonitorPanClickListner() {
        @Override
        public void onItemClick(View v, int currentView, int id) {
            // currentView becomes checkid and id becomes typecheck, matching changePanMode's
            // parameter order.
            changePanMode(currentView, id);
        }

        @Override
        public void onControlClick(ViewGroup clickcontrol, View view) {
            // The bar's own toggle runs only when the clicked control is a MonitorPanImConView.
            if (clickcontrol instanceof MonitorPanImConView) {
                MonitorPanImConView monitorPanImConView = (MonitorPanImConView) clickcontrol;
                monitorPanImConView.changeControl();
            }

        }


        @Override
        public void onItemPress(View v, int currentView, boolean pressIn) {

        }
    };
    public LocalCloudPanoPlayView.onLocalPanoStateListner localPanoStateListner = new LocalCloudPanoPlayView.onLocalPanoStateListner() {
        @Override
        public void viewOnclick(LocalCloudPanoPlayView cloudPanoPlayView, int subtype) {
            if (subtype == LocalRec.Type.TypeVideo)
                if (controller != null)
                    ;
        }

        /**
         * 播放进度回调
         * @param cloudPanoPlayView
         * @param subtype
         * @param leftTime
         */
        @Override
        public void onProgressChange(LocalCloudPanoPlayView cloudPanoPlayView, int subtype, int leftTime) {
            // A progress report means media is playing, so any error view is hidden.
            if (loadErrorView != null) {
                loadErrorView.clearAnimation();
                loadErrorView.setVisibility(View.GONE);
            }

            if (subtype == LocalRec.Type.TypeVideo && seekBar != null) {
                // The bar shows one more than the reported value; for example, leftTime 41 sets
                // the thumb to 42.
                seekBar.setSelectedMaxValue(leftTime + 1);
            }
        }

        /**
         * panorama全景view初始化完成回调
         * @param cloudPanoPlayView
         * @param subtype
         */
        @Override
        public void onPanoReady(LocalCloudPanoPlayView cloudPanoPlayView, int subtype) {
            // runOnUiThread is used because showDisplay changes views, which must happen on the
            // main thread.
            cloudPanoPlayView.NextMedia();
            runOnUiThread(new Runnable() {
                public void run() {
                    showDisplay();
                }
            });
        }

        /**
         * 播放状态监听
         * isplay
         */
        @Override
        public void onPlayStateChange(boolean isplay) {
            // Null for non-video recordings, where there is no play button.
            if (ivPlay != null) {
                if (isplay) {
                    ivPlay.setImageResource(R.drawable.localrec_ic_pause);
                } else {
                    ivPlay.setImageResource(R.drawable.localrec_ic_play);
                }
            }

        }

        /**
         * media开始播放时该接口的回调
         * @param mediaPlayer
         */
        @Override
        public void playStar(MediaPlayer mediaPlayer) {
            if (seekBar != null)
                seekBar.setRangeValues(0, mLocalPano.MediaDuration());

        }

        /**
         * media结束播放时该接口的回调
         *
         * @param mediaPlayer
         */
        @Override
        public void playEnd(MediaPlayer mediaPlayer) {
            if (ivPlay != null)
                ivPlay.setImageResource(R.drawable.localrec_ic_play);
            // At the end of playback the thumb is pinned to the bar's absolute maximum.
            if (seekBar != null)
                seekBar.setSelectedMaxValue(seekBar.getAbsoluteMaxValue());

        }

        @Override
        public void onImageLoaded(int state, String error) {
            // Only state 1 counts as loaded; any other state closes the activity and ignores the
            // error text.
            if (state != 1) {
                finish();
            } else {
                if (loadErrorView != null)
                    loadErrorView.setVisibility(View.GONE);
            }
        }
    };


    private void showDisplay() {
        // Crop values come from the contact found for this contactId; only when no contact is
        // found does the recording's own cutRatio string apply.
        String contactId = rec.getContactId();
        Contact contact = FList.getInstance().isContact(contactId);
        if (contact != null) {
            int cutR = contact.getCutRatio();
            int cutX = contact.getCutXValue();
            int cutY = contact.getCutYValue();
            // A ratio outside 1..100 falls back to 100, which is 1.0 after scaling. This matches
            // setCutRatio, whose own fallback is 1.0.
            if (cutR > 100 || cutR <= 0) {
                cutR = 100;
            }

            // Offsets use a 0..1000 scale; out-of-range values reset to 500, the centre.
            if (cutX > 1000 || cutX < 0) {
                cutX = 500;
            }
            if (cutY > 1000 || cutY < 0) {
                cutY = 500;
            }
            // Both offsets at zero count as unset and move to the centre. Example: cutR 80, cutX
            // 300, cutY 700 gives setCutRatio(0.3, 0.7, 0.8), which reaches the view as 0.295,
            // 0.695 and 0.785.
            if (cutX == 0 && cutY == 0) {
                cutX = 500;
                cutY = 500;
            }

            setCutRatio(cutX / 1000f, cutY / 1000f, cutR / 100f);
        } else {
            String cutRatio = rec.getCutRatio();
            // Empty, "100" and "0" make no call, so the view keeps its current crop. Example: "75"
            // gives setCutRatio(0.5, 0.5, 0.75).
            if (!TextUtils.isEmpty(cutRatio)
                    && !"100".equals(cutRatio) && !"0".equals(cutRatio)) {
                // 联系人不存在时使用录像自带的裁剪比例
                try {
                    setCutRatio(0.5f, 0.5f, Integer.parseInt(cutRatio) / 100f);
                } catch (NumberFormatException e) {
                    // A value that is not an integer is only logged, and the crop is left
                    // unchanged.
                    Log.e("showDisplay", "invalid cutRatio: " + cutRatio);
                }
            }
        }
        // Same condition as initDisplay, which is the only place PanDisplayControl is created.
        if (rec != null && NetUtils2.isPrimaryType(rec.getSubtype())) {
            PanDisplayControl.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLocalPano != null) {
            // Forwards the resume to the player view once it has been set up.
            mLocalPano.onResume();
        }
    }

    public void setCutRatio(float x2, float y2, float ratio) {
        // Values outside their ranges fall back to full ratio and a centred offset before the
        // deviations are subtracted. Example: (1.5, 0.2, 1) sends (0.495, 0.195, 0.985).
        if (ratio > 1 || ratio <= 0) {
            ratio = 1;
        }
        if (x2 > 1 || x2 < 0) {
            x2 = 0.5f;
        }
        if (y2 > 1 || y2 < 0) {
            y2 = 0.5f;
        }
        this.mLocalPano.getPanoView().setCutRatio(x2 - xDeviation, y2 - yDeviation, ratio - ratioDeviation);
    }

    @Override
    public void onDestroy() {
        if (mLocalPano != null)
            mLocalPano.releaseMedia();
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps ivFull's tag in step with the new orientation, so the next full-screen click flips
        // the right way.
        changeOritationUI(newConfig.orientation);
    }

    private void setOrition(int orientation) {
        // Any orientation other than landscape, including undefined, requests landscape.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void changeOritationUI(int orientation) {
        // ivFull exists only for video recordings.
        if (ivFull != null){
            ivFull.setTag(orientation);
            // Other values update the tag but keep the icon.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ivFull.setImageResource(R.drawable.localrec_ic_full_return);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ivFull.setImageResource(R.drawable.localrec_ic_full);
            }
        }
    }
}
