/*
 * Shows two download lists in one container, with a switch button flipping between them and a top
 * text button that turns an edit mode on and off. changeFragment adds both fragments on its first
 * call and then only hides one and shows the other. downedSize is kept up to date by a size
 * listener on downLoadedFragment, and it decides whether top_tv is visible. The edit flag isCancel
 * is pushed to downLoadedFragment through notifyDataCancel. onCreate builds both fragments and
 * shows the downloading list before it looks up the switch.
 */
package com.landalia.activity.vas.cloudplayback;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltara.GWAdSDK.R;
import com.landalia.activity.BaseActivity;
import com.landalia.fragment.playback.downloadlist.DownLoadedFragment;
import com.landalia.fragment.playback.downloadlist.DownLoadingFragment;
import com.landalia.widget.SwitchButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.fenrevo.iotvideo.utils.LogUtils;

public class PlayBackDownloadListActivity extends BaseActivity {
    public TextView top_tv;
    /**
     * True while edit mode is on: top_tv shows the cancel text and the local/cloud switch is
     * hidden. Only the top_tv click flips it.
     */
    public boolean isCancel = false;
    public DownLoadedFragment downLoadedFragment;
    public DownLoadingFragment downLoadingFragment;
    /**
     * Last item count reported by downLoadedFragment's listener. It starts at 0, so top_tv stays
     * hidden on the downloaded tab until a nonzero count arrives.
     */
    public int downedSize = 0;
    public TextView selected_tv;
    public SwitchButton sbtnLocalAndCloud;

    /**
     * Builds one transaction and commits it. With isLocal true it shows downLoadingFragment and
     * always hides top_tv. With false it shows downLoadedFragment, and top_tv is shown only if
     * downedSize > 0: 3 items makes it visible, 0 makes it gone.
     */
    public void changeFragment(boolean isLocal) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Adding a fragment that is already added fails, so each fragment is added only on the
        // first call and later calls just swap hide and show.
        if (!downLoadingFragment.isAdded()) {
            transaction.add(R.id.container, downLoadingFragment);
        }
        if (!downLoadedFragment.isAdded()) {
            transaction.add(R.id.container, downLoadedFragment);
        }

        if (isLocal) {
            top_tv.setVisibility(View.GONE);
            transaction.hide(downLoadedFragment).show(downLoadingFragment);
        } else {
            transaction.hide(downLoadingFragment).show(downLoadedFragment);
            if (downedSize > 0) {
                top_tv.setVisibility(View.VISIBLE);
            } else {
                top_tv.setVisibility(View.GONE);
            }
        }
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later this swaps the translucent status bar for a solid white bar that
        // the window draws itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = PlayBackDownloadListActivity.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
            // 白色主题记得设置（设置文字颜色为黑色）
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_obsde_play_back_download_list);
        LogUtils.log("-----是否状态栏颜色-----"+isSetStatusColor());
        top_tv = findViewById(R.id.top_tv);
        selected_tv = findViewById(R.id.selected_tv);
        // Toggles edit mode. INVISIBLE, unlike GONE, keeps the switch's space in the layout, so
        // the header does not shift while editing.
        top_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (isCancel) {
                    top_tv.setText(getResources().getString(R.string.edit));
                    isCancel = false;
                    sbtnLocalAndCloud.setVisibility(View.VISIBLE);
                } else {
                    top_tv.setText(getResources().getString(com.jwsd.libzxing.R.string.cancel));
                    isCancel = true;
                    sbtnLocalAndCloud.setVisibility(View.INVISIBLE);
                }
                notifyDataCancel(isCancel);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Both fragments must exist before changeFragment runs, because it calls isAdded on each
        // of them.
        downLoadingFragment = new DownLoadingFragment();

        downLoadedFragment = new DownLoadedFragment();

        // A count of 0 forces the fragment out of edit mode, hides top_tv and brings back the
        // switch. A nonzero count shows top_tv only while the downloaded list is the visible one.
        downLoadedFragment.setOnDataChangedListener(new DownLoadedFragment.OnDataChangedListener() {
            @Override
            public void onDataSizeChange(int size) {
                downedSize = size;
                if (size == 0) {
                    notifyDataCancel(false);
                    top_tv.setVisibility(View.GONE);
                    sbtnLocalAndCloud.setVisibility(View.VISIBLE);
                } else {
                    if (!downLoadedFragment.isHidden()) {
                        top_tv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The first screen is the downloading list.
        changeFragment(true);

        sbtnLocalAndCloud = (SwitchButton) findViewById(R.id.sbtn_local);
        // Each label is padded with two spaces on both sides. The listener's isLocal value goes
        // straight to changeFragment.
        sbtnLocalAndCloud.setText("  " + getString(R.string.txt_cloud_download_local) + "  ", "  " + getString(R.string.txt_cloud_download_downed) + "  ");
        sbtnLocalAndCloud.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isLocal) {
                changeFragment(isLocal);
            }
        });
    }

    /**
     * The null check covers calls made before onCreate has created the fragment.
     */
    public void notifyDataCancel(boolean isCancel) {
        if (downLoadedFragment != null) {
            downLoadedFragment.setUpdateData(isCancel);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getActivityInfo_2() {
        return 135;
    }
}
