/*
 * A two-tab header that switches between a cloud tab and an SD card tab. initView inflates the
 * layout, wires both tab labels to onClick and gives both tab containers one shared width.
 * selectMode holds the chosen tab: setSelectUI recolors the labels and toggles the indicator views
 * from it, and onClick notifies OnSelectListener only when the selection changes. isSupportCloud
 * hides the cloud tab and widens the SD card tab when cloud isn't supported. It also sets the flag
 * that setSelectUI needs before it touches the SD card indicator.
 */
package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltara.GWAdSDK.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

public class SelectPlaybackTitle extends LinearLayout implements View.OnClickListener {

    public LinearLayout rlCloud;
    public LinearLayout rlSDCard;
    public TextView tvCloud;
    public TextView tvSDCard;
    public View vCloud;
    public View vSDCard;

    public int defaultWidth;
    /**
     * setSelectUI draws any value other than 0 as the SD card tab.
     */
    public int selectMode = 0;//0:商城录像 1:SD卡

    /**
     * Records the tab last tapped even when it was already selected, while selectMode changes only
     * on a switch.
     */
    public int clickMode;//真实的点击

    public OnSelectListener onSelectListener;
    /**
     * Written by isSupportCloud; while false, setSelectUI leaves vSDCard's visibility as it is.
     */
    public boolean supportVas;


    public interface OnSelectListener {
        int SELECT_CLOUD = 0;
        int SELECT_SDCARD = 1;

        void onSelect(int selectMode);
    }

    public SelectPlaybackTitle(Context context) {
        this(context, null);
    }

    public SelectPlaybackTitle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectPlaybackTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_select_playback_title, this);

        rlCloud = findViewById(R.id.rl_cloud);
        rlSDCard = findViewById(R.id.rl_sdcard);
        tvCloud = findViewById(R.id.tv_cloud);
        tvSDCard = findViewById(R.id.tv_sdcard);
        vCloud = findViewById(R.id.v_cloud);
        vSDCard = findViewById(R.id.v_sdcard);

        tvSDCard.setOnClickListener(this);
        tvCloud.setOnClickListener(this);

        // Half of the screen width left after 120 dp, e.g. (1080 - 360) / 2 = 360 px at density 3;
        // a Chinese locale uses a fixed 100 dp instead.
        defaultWidth = (getScreenWidth(context) - dip2px(context, 120)) / 2;

        if (isChineseLang(context)) {
            defaultWidth = dip2px(context, 100);
        }

        // Both containers share this one LayoutParams object, so a width later written through
        // either one's params applies to both.
        LayoutParams layoutParams = new LayoutParams(defaultWidth, LayoutParams.MATCH_PARENT);

        rlCloud.setLayoutParams(layoutParams);
        rlSDCard.setLayoutParams(layoutParams);

        setSelectUI();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: 5 dp at density 1.5 gives 7.5 + 0.5 =
        // 8 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static boolean isChineseLang(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Checks only the language code, so every zh region matches.
        if (language.equals("zh")) {
            return true;
        }
        return false;
    }

    private void setSelectUI() {
        tvCloud.setTextColor(selectMode == 0 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.playback_title_unselected));
        vCloud.setVisibility(selectMode == 0 ? VISIBLE : INVISIBLE);
        tvSDCard.setTextColor(selectMode == 0 ? getResources().getColor(R.color.playback_title_unselected) : getResources().getColor(R.color.white));
        if (supportVas) {
            vSDCard.setVisibility(selectMode == 0 ? INVISIBLE : VISIBLE);
        }
    }

    public void isSupportCloud(boolean supportVas) {
        this.supportVas = supportVas;
        // Without cloud, its tab and the SD card indicator are hidden and the SD card tab
        // stretches to MATCH_PARENT; with cloud, defaultWidth is restored. rlCloud shares these
        // params, which matters only while it is visible.
        LayoutParams layoutParams = (LayoutParams) rlSDCard.getLayoutParams();
        if (supportVas) {
            rlCloud.setVisibility(VISIBLE);
            layoutParams.width = defaultWidth;
        } else {
            rlCloud.setVisibility(GONE);
            vSDCard.setVisibility(GONE);
            layoutParams.width = LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_cloud) {
            clickMode = 0;
            // A tap on the current tab changes nothing and skips the listener.
            if (selectMode != 0) {
                selectMode = 0;
                setSelectUI();
                if (onSelectListener != null) {
                    onSelectListener.onSelect(selectMode);
                }
            }

        } else if (i == R.id.tv_sdcard) {
            clickMode = 1;

            if (selectMode != 1) {
                selectMode = 1;
                setSelectUI();
                if (onSelectListener != null) {
                    onSelectListener.onSelect(selectMode);
                }
            }


        }
        // Every tap is reported to the analytics SDK, whether or not the selection changed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Redraws the tabs without calling onSelectListener and without touching clickMode.
     */
    public void setSelectMode(int mode) {
        this.selectMode = mode;
        setSelectUI();
    }

}
