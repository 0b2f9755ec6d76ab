/*
 * Provides the monitor screen's title bar: a back button, a title, a viewer-count label and a
 * bit-rate label, inflated into this LinearLayout. init wires the back button to the registered
 * backClickListener, and setBitRate and setWatchNumber fill the labels. screenType switches
 * between a full-screen look (back button and title visible, white text, aligned to the parent's
 * start) and a portrait look (back button and title hidden, dark text, centered below another
 * view). screenType replaces this view's layout params with RelativeLayout params, so its
 * alignment rules take effect only inside a RelativeLayout parent.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltara.GWAdSDK.R;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.Utils;
import com.landalia.widget.control.RoundDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MonitorTitleView extends LinearLayout {
    public TextView title_tv;
    public ImageView iv_back;
    public TextView tx_number;        // 监控人数
    public TextView tx_bit_rate;      // 码率

    public Context context;
    public final static int HORIZONTAL_SCREEN = 0;  // 全屏
    public final static int PORTRAIT_SCREEN = 1;   // 竖屏
    public backClickListener listener;
    /**
     * Unit suffixes matching the divisions in getBitRateString.
     */
    public final static String TextFormat_Bite = "%dB/S";
    public final static String TextFormat_KBite = "%dKB/S";
    public final static String TextFormat_MBite = "%dMB/S";

    public MonitorTitleView(Context context) {
        this(context, null);
    }

    public MonitorTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_monitor_title, this);//parentView当前View的父容器

        title_tv = (TextView) findViewById(R.id.title_tv);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tx_number = (TextView) findViewById(R.id.tx_number);
        tx_bit_rate = (TextView) findViewById(R.id.tx_bit_rate);

        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onback();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private Drawable getTextDrawable() {
        return new RoundDrawable(R.color.text_numbers, R.color.transparent, 0, 0);
    }

    public TextView getTx_bit_rateView() {
        return tx_bit_rate;
    }

    public void setBitRate(int rate) {
        tx_bit_rate.setText(getBitRateString(rate));
        // Visibility changes only when it has to, and the label stays visible after the first
        // call.
        if (tx_bit_rate.getVisibility() != VISIBLE) {
            tx_bit_rate.setVisibility(VISIBLE);
        }
    }

    /**
     * Picks the unit by threshold and truncates with integer division. For example, 800 gives
     * 800B/S, 1536 gives 1KB/S (1536 / 1024 = 1) and 3,000,000 gives 2MB/S (3,000,000 / 1024 /
     * 1024 = 2). Negative rates fall into the bytes branch.
     */
    private String getBitRateString(int rate) {
        if (rate < 1024) {
            return String.format(TextFormat_Bite, rate);
        } else if (rate < 1048576) {
            return String.format(TextFormat_KBite, rate / 1024);
        } else {
            return String.format(TextFormat_MBite, rate / 1024 / 1024);
        }
    }

    public void setWatchNumber(int number, boolean isCanShare) {
        // The count is turned into a string before it is formatted into the localized template.
        // The text is set even when the label is then hidden.
        tx_number.setText(String.format(getResources().getString(R.string.multi_viewer_share_number), number + "") + "\b\b");
        if (isCanShare)
            tx_number.setVisibility(VISIBLE);
        else
            tx_number.setVisibility(GONE);
    }

    public void screenType(int screenType) {
        // Defaults the title to empty, which blanks title_tv in full-screen mode.
        screenType(screenType, "");
    }

    public void screenType(int screenType, String title) {

        // New params are built on each call, so margins and rules from the previous mode never
        // carry over.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (screenType == HORIZONTAL_SCREEN) {
            iv_back.setVisibility(VISIBLE);
            title_tv.setVisibility(VISIBLE);
            title_tv.setText(title);
            tx_number.setTextColor(getResources().getColor(R.color.white));
            tx_bit_rate.setTextColor(getResources().getColor(R.color.white));

            layoutParams.topMargin = Utils.dip2px(context, 22);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else {
            iv_back.setVisibility(GONE);
            title_tv.setVisibility(GONE);
            tx_number.setTextColor(getResources().getColor(R.color.gray_333333));
            tx_bit_rate.setTextColor(getResources().getColor(R.color.gray_333333));
            layoutParams.addRule(RelativeLayout.BELOW, com.cydara.R.id.title);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // Portrait mode uses a top margin of -1dp, converted to pixels, against the view it
            // sits below.
            layoutParams.topMargin = DensityUtil.dip2px(getContext(), -1);
        }
        setLayoutParams(layoutParams);
    }

    public void setBackClickListener(backClickListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        title_tv.setText(title);
    }

    public interface backClickListener {
        void onback();
    }
}
