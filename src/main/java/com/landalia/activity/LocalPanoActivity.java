/*
 * Plays a stored recording, video or image, in a panorama view, with video transport controls and
 * a panel for switching panorama display modes. onCreate reads the LocalRec from the intent and
 * then builds the player, the video controls, the mode panel and a title bar, in that order; the
 * later steps use the parent layout and control shell looked up in initView. The player reports
 * back through localPanoStateListner: start sets the seek range, progress moves the seek thumb,
 * end resets the play button, and readiness runs showDisplay, which works out a crop window and
 * reveals the mode panel. The isPlaying flag is shared between the play button and the
 * end-of-playback callback.
 */
package com.landalia.activity;

import com.quareza.R;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import com.landalia.utils.PermissionUtils;
import com.landalia.widget.LocalPanoPlayView;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.control.MonitorPanImConView;
import com.landalia.widget.control.MonitorPanView;
import com.landalia.widget.control.MonitorRangeSeekBar;
import com.pili.pldroid.player.PLMediaPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.netconfig.NetUtils2;

@SuppressLint("NewApi")
public class LocalPanoActivity extends BaseActivity implements View.OnClickListener {

    public MediaController controller;
    public String path = AppConfig.Relese.LOCALVIDEO_PATH + "/test.mp4";
    public String path1 = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    public String path2 = AppConfig.Relese.LOCALVIDEO_PATH + "/test.png";
    public LocalPanoPlayView mLocalPano;
    public LocalRec rec;
    public ImageView ivPlay;
    public ImageView ivFull;
    public RelativeLayout rlPanoPanrent;
    public MonitorRangeSeekBar seekBar;
    public ViewGroup control;
    /**
     * These three offsets are subtracted in setCutRatio, so a centred crop at full size (0.5, 0.5,
     * 1) reaches the panorama view as (0.495, 0.495, 0.985).
     */
    public final float xDeviation = 0.005f;
    public final float yDeviation = 0.005f;
    public final float ratioDeviation = 0.015f;
    /**
     * Only the max thumb is used as the playback position. Selecting a value seeks the player to
     * it, while values changing during a drag are ignored.
     */
    public MonitorRangeSeekBar.OnMonitorRangeSeekBarChangeListener<Integer> listener = new MonitorRangeSeekBar.OnMonitorRangeSeekBarChangeListener<Integer>() {

        @Override
        public void onRangeSeekBarValuesSelected(MonitorRangeSeekBar<?> bar, Integer minValue, Integer maxValue, int SelectPointer) {
            if (mLocalPano != null) {
                mLocalPano.MediaSeekTo(maxValue);
            }
        }

        @Override
        public void onRangeSeekBarValuesChanged(MonitorRangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        }
    };
    public MonitorLoadErrorView loadErrorView;
    public LocalPanoPlayView.onLocalPanoStateListner localPanoStateListner = new LocalPanoPlayView.onLocalPanoStateListner() {

        @Override
        public void onPanoReady(LocalPanoPlayView loaclPanoview, int state) {
            // The player is moved on with NextMedia before the crop is set. showDisplay is posted
            // with runOnUiThread so its view work runs on the UI thread whichever thread reports
            // readiness.
            loaclPanoview.NextMedia();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showDisplay();
                }
            });
        }

        @Override
        public void onImageLoaded(int state, String imagePaht) {
            // A state of 1 means the image loaded and the error view is hidden; any other state
            // closes the activity.
            if (state != 1) {
                finish();
            } else {
                if (loadErrorView != null) {
                    loadErrorView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onProgressChange(LocalPanoPlayView loaclPanoview, int type, int currentPostion) {
            if (loadErrorView != null) {
                loadErrorView.clearAnimation();
                loadErrorView.setVisibility(View.GONE);
            }
            // The seek bar follows progress only for video; for images the control shell was
            // hidden and seekBar stays null.
            if (type == LocalRec.Type.TypeVideo) {
                if (seekBar != null) {
                    seekBar.setSelectedMaxValue(currentPostion + 1);
                }
            }
        }

        @Override
        public void onPlayStateChange(boolean isPlaying) {

        }

        @Override
        public void playEnd(PLMediaPlayer iMediaPlayer) {
            // Clearing the flag makes the next tap on the play button call MediaStart rather than
            // MediaPause. The thumb is parked at the end of the range.
            isPlaying = false;
            if (ivPlay != null) {
                ivPlay.setImageResource(R.drawable.monitor_play);
            }
            if (seekBar != null) {
                seekBar.setSelectedMaxValue(seekBar.getAbsoluteMaxValue());
            }

        }

        @Override
        public void playStar(PLMediaPlayer iMediaPlayer) {
            if (seekBar != null) {
                // The range is set from the player's duration once playback starts, so later seeks
                // and progress updates fall inside the media length.
                seekBar.setRangeValues(0, mLocalPano.MediaDuration());
            }

        }

        @Override
        public void viewOnclick(final LocalPanoPlayView localpanoView, int type) {
            if (type == LocalRec.Type.TypeVideo) {
                if (controller != null) {
                }
            }
        }

    };
    /**
     * Starts true because playback is taken to begin on its own, so the first tap pauses.
     */
    public boolean isPlaying = true;

    @Override
    public boolean isSetStatusColor() {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_panolocal);
        // The recording must be passed under the "LocalRec" extra; initView reads its path and
        // type straight away.
        rec = (LocalRec) getIntent().getSerializableExtra("LocalRec");
        PermissionUtils.requestExternalStorePermission(this);
        initView();
        // Order matters: initMediaControllerMutil uses the control shell found in initView, and
        // initDisplay and initTitleView add views to the parent layout found there.
        initMediaControllerMutil();
        init360PanoUI();
        initTitleView();
    }

    private void initMediaController() {
        controller = new MediaController(this);
        controller.setAnchorView(findViewById(R.id.lpv));
    }

    private void initView() {
        mLocalPano = (LocalPanoPlayView) findViewById(R.id.lpv);
        mLocalPano.setPlayerParems(rec.getFile().getPath(), rec.type, rec.getSubtype());
        if (rec.type == LocalRec.Type.TypeVideo) {
            // Video also passes its resolution to the player; images use only path, type and
            // subtype.
            mLocalPano.setPlayerParems(rec.getResolution());
        }
        mLocalPano.setLocalPanoStateListner(localPanoStateListner);

        rlPanoPanrent = (RelativeLayout) findViewById(R.id.rl_panormamonitor);
        control = (ViewGroup) findViewById(R.id.vgLandscapeControlShell);

    }

    private boolean isCloudPano() {
        return "ts".equals(rec.getFileFormat());
    }

    private void initMediaControllerMutil() {
        // For images the shell is hidden and seekBar, ivPlay and ivFull stay null, which is why
        // the player callbacks check them for null.
        if (rec == null || rec.type != LocalRec.Type.TypeVideo) {
            control.setVisibility(View.GONE);
            return;
        } else {
            control.setVisibility(View.VISIBLE);
            seekBar = (MonitorRangeSeekBar) findViewById(R.id.monitorRangeSeekBar1);
            ivPlay = (ImageView) findViewById(R.id.imv_play);
            ivFull = (ImageView) findViewById(R.id.imv_orientation);
            // The tag starts as the current orientation and is updated in changeOritationUI.
            changeOritationUI(getResources().getConfiguration().orientation);
            ivPlay.setOnClickListener(this);
            ivFull.setOnClickListener(this);
            seekBar.setOnRangeSeekBarChangeListener(listener);

        }
    }

    public MonitorPanImConView PanDisplayControl;

    private void init360PanoUI() {
        // The mode panel is built only for subtypes NetUtils2.isPrimaryType accepts.
        if (rec != null && NetUtils2.isPrimaryType(rec.getSubtype())) {
            initDisplay();
        }

    }


    /**
     * 初始化全景控制控件
     */
    private void initDisplay() {
        if (rec != null && NetUtils2.isPrimaryType(rec.getSubtype())) {
            // Any panel already carrying the tag is removed first, so calling this again leaves
            // just one panel in the layout.
            View oldView = rlPanoPanrent.findViewWithTag("PanDisplayControl");
            if (oldView != null) {
                rlPanoPanrent.removeView(oldView);
            }
            Contact contact = new Contact();
            contact.setSubType(rec.getSubtype());
            PanDisplayControl = new MonitorPanImConView(this, contact, 1);
            PanDisplayControl.setTag("PanDisplayControl");
            PanDisplayControl.setOnMonitorPanClickListner(ItemPanDisplay);
            rlPanoPanrent.addView(PanDisplayControl);
            // The panel is added hidden and only shown by showDisplay once the media is ready.
            PanDisplayControl.dissMiss();
        } else {
            Log.e("initDisplay", "mContact==null or mContact is not Panorama");
        }

    }

    /**
     * 隐藏PTZ控制控件
     */
    private void DismissDisplay() {
        if (rec != null && NetUtils2.isPrimaryType(rec.getSubtype())) {
            PanDisplayControl.dissMiss();
            rlPanoPanrent.removeView(PanDisplayControl);
        }
    }

    /**
     * Item clicks pass their group and position on to changePanMode, and control clicks make the
     * panel switch its own control state.
     */
    public MonitorPanView.onMonitorPanClickListner ItemPanDisplay = new MonitorPanView.onMonitorPanClickListner() {
        @Override
        public void onItemPress(View view, int id, boolean press) {
        }

        @Override
        public void onItemClick(View view, int group, int position) {
            changePanMode(group, position);
        }

        @Override
        public void onControlClick(ViewGroup viewGroup, View view) {
            if (viewGroup instanceof MonitorPanImConView) {
                ((MonitorPanImConView) viewGroup).changeControl();
            }
        }

    };

    /**
     * The caller passes (group, position), so nGroup holds the group and the switch below is on
     * the position. Only position 0 has an effect: for example, onItemClick with group 2 and
     * position 0 selects show mode 5, and any group above 4 falls back to mode 1.
     */
    private void changePanMode(int nGroup, int group) {
        switch (group) {
            case 0:
                switch (nGroup) {
                    case 0:
                        mLocalPano.getPanoView().setShowMode(4);
                        break;
                    case 1:
                        mLocalPano.getPanoView().setShowMode(3);
                        break;
                    case 2:
                        mLocalPano.getPanoView().setShowMode(5);
                        break;
                    case 3:
                        mLocalPano.getPanoView().setShowMode(2);
                        break;
                    case 4:
                        mLocalPano.getPanoView().setShowMode(1);
                        break;
                    default:
                        mLocalPano.getPanoView().setShowMode(1);
                        break;
                }
                break;
            case 1:

                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mLocalPano != null) {
            // The player's media is released before the base class tears the activity down.
            mLocalPano.releaseMedia();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLocalPano != null) {
            mLocalPano.onResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the orientation button's icon and tag so the next tap toggles from the new
        // orientation.
        changeOritationUI(newConfig.orientation);
    }

    private void changeOritationUI(int orientation) {
        if (ivFull != null) {
            ivFull.setTag(orientation);
            // Landscape and portrait each get their own icon; any other orientation value updates
            // only the tag.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ivFull.setImageResource(R.drawable.threesource_monitor_outputthree);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ivFull.setImageResource(R.drawable.threesource_monitor_fullscreen);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_play:
                // Toggles between pause and start, swapping the icon and flipping isPlaying to
                // match.
                if (isPlaying) {
                    mLocalPano.MediaPause();
                    ivPlay.setImageResource(R.drawable.monitor_play);
                    isPlaying = false;
                } else {
                    mLocalPano.MediaStart();
                    ivPlay.setImageResource(R.drawable.monitor_current);
                    isPlaying = true;
                }

                break;
            case R.id.imv_orientation:
                // The tag holds the orientation last set, by changeOritationUI in
                // initMediaControllerMutil and on each configuration change,
                // so the button toggles from the current state.
                int oritation = (int) v.getTag();
                setOrition(oritation);
                break;
        }
        // Both buttons are reported to the analytics click tracker after their handling runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setOrition(int oritation) {
        // From landscape this requests portrait; from any other value, including unspecified, it
        // requests landscape.
        if (oritation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 116;
    }

    public MonitorTitleView titleView;

    private void initTitleView() {
        titleView = new MonitorTitleView(this);
        // The title bar is shown without its bit-rate readout, and its back action closes the
        // activity.
        titleView.getTx_bit_rateView().setVisibility(View.GONE);
        titleView.setBackClickListener(new MonitorTitleView.backClickListener() {

            @Override
            public void onback() {
                finish();

            }
        });
        rlPanoPanrent.addView(titleView);
        titleView.screenType(0);
    }

    /**
     * 设置裁剪画面及位置
     */
    public void setCutRatio(float xRatio, float yRatio, float ratio) {
        // Out-of-range values are reset before the offsets are applied: ratio outside (0, 1]
        // becomes 1, and x or y outside [0, 1] becomes 0.5. For example (1.2, -0.1, 0) becomes
        // (0.5, 0.5, 1) and reaches the view as (0.495, 0.495, 0.985).
        if (ratio > 1 || ratio <= 0) {
            ratio = 1;
        }
        if (xRatio > 1 || xRatio < 0) {
            xRatio = 0.5f;

        }
        if (yRatio > 1 || yRatio < 0) {
            yRatio = 0.5f;
        }
        mLocalPano.getPanoView().setCutRatio(xRatio - xDeviation, yRatio - yDeviation, ratio - ratioDeviation);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from request 14, the activity closes unless both storage read and write
        // permissions are now granted.
        if (14 == requestCode) {
            if (!PermissionUtils.hasPermissions(LocalPanoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                finish();
            }
        }
    }

    private void showDisplay() {
        String ID = rec.getContactId();
        // Crop settings from a contact with the recording's contact ID take priority; the
        // recording's own crop value is used only when no such contact is found.
        Contact contact = FList.getInstance().isContact(ID);
        if (contact == null) {
            String rations = rec.getCutRatio();
            // An empty value, "100" or "0" skips cropping altogether. Otherwise the value is a
            // percentage applied around the centre: "80" gives setCutRatio(0.5, 0.5, 0.8), and
            // text that is not a number gives a full frame.
            if (!TextUtils.isEmpty(rations) && !"100".equals(rations) && !"0".equals(rations)) {
                float xRatio = 0.5f;
                float yRatio = 0.5f;
                float ratio;
                try {
                    ratio = (float) (Float.parseFloat(rations) / 100.0);
                } catch (NumberFormatException e) {
                    ratio = 1.0f;
                }
                setCutRatio(xRatio, yRatio, ratio);

            }
        } else {
            int ratio = contact.getCutRatio();
            int xValue = contact.getCutXValue();
            int YValue = contact.getCutYValue();
            if (ratio > 100 || ratio <= 0) {
                ratio = 100;
            }
            // Positions are stored in thousandths: 250 becomes 0.25. Out-of-range values reset to
            // 500, the centre.
            if (xValue > 1000 || xValue < 0) {
                xValue = 500;
            }
            if (YValue > 1000 || YValue < 0) {
                YValue = 500;
            }
            // Both positions at zero are treated as unset and moved to the centre, so a contact
            // with no saved position is not cropped from the corner.
            if (xValue == 0 && YValue == 0) {
                xValue = 500;
                YValue = 500;
            }
            float xRatio = (float) (xValue / 1000.0);
            float yRatio = (float) (YValue / 1000.0);
            // The ratio is stored as a percentage: 80 becomes 0.8. An out-of-range value is reset
            // to 100, giving a full frame.
            float percentage = (float) (ratio / 100.0);
            setCutRatio(xRatio, yRatio, percentage);
        }
        // The mode panel is shown only for the subtypes for which initDisplay created it, so the
        // panel reference is set whenever this runs.
        if (rec != null && NetUtils2.isPrimaryType(rec.getSubtype())) {
            PanDisplayControl.show();
        }


    }
}
