/*
 * Placeholder panel for the playback area that explains why no video can be shown and offers a buy
 * button. setTipsType picks the title and message for one of five states. A tap on the button is
 * forwarded to OnBuyCloudCallback when one is set.
 */
package com.landalia.iotvideo.widget;

import com.quareza.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PlaybackTipsView extends RelativeLayout {
    /**
     * State codes are chained by one, giving NOT_OPEN_CLOUD 0, EXPIRED_CLOUD 1, NO_MEMORY_CARD 2,
     * VISITOR 3 and SDCARD_NO_VIDEO 4; setTipsType switches on these values.
     */
    public static final int NOT_OPEN_CLOUD = 0;
    public static final int EXPIRED_CLOUD = NOT_OPEN_CLOUD + 1;
    public static final int NO_MEMORY_CARD = EXPIRED_CLOUD + 1;
    public static final int VISITOR = NO_MEMORY_CARD + 1;
    public static final int SDCARD_NO_VIDEO = VISITOR + 1;

    public TextView tvTips;
    public Button btnBuy;
    public TextView tvTitle;
    public PlaybackTipsView.OnBuyCloudCallback callback;

    public PlaybackTipsView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout's children directly inside this
        // RelativeLayout, which lets the findViewById calls below reach them.
        LayoutInflater.from(context).inflate(R.layout.view_playback_tip, this);
        tvTips = findViewById(R.id.tvTips);
        tvTitle = findViewById(R.id.tv_title);
        btnBuy = findViewById(R.id.btnBuy);
        btnBuy.setOnClickListener(v -> {
            // Without a callback the tap is only tracked.
            if (callback != null) {
                callback.buyCloud();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public PlaybackTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance whichever constructor
     * creates the view.
     */
    public PlaybackTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnBuyCloudCallback(PlaybackTipsView.OnBuyCloudCallback callback) {
        this.callback = callback;
    }

    /**
     * No branch sets a view back to VISIBLE, so a button or message hidden by VISITOR or
     * SDCARD_NO_VIDEO stays hidden through later calls on the same view. A type outside 0 to 4
     * changes nothing.
     */
    public void setTipsType(int type) {
        switch (type) {
            case NOT_OPEN_CLOUD: {
                tvTitle.setText(R.string.cloud_not_open);
                tvTips.setText(R.string.cloud_not_open_soon);
                break;
            }
            case EXPIRED_CLOUD: {
                tvTitle.setText(R.string.cloud_expired);
                tvTips.setText(R.string.cloud_expired_soon);
                break;
            }
            case NO_MEMORY_CARD: {
                tvTitle.setText(R.string.no_tips);
                tvTips.setText(R.string.no_memory_card);
                break;
            }
            case VISITOR: {
                tvTitle.setText(R.string.no_tips);
                tvTips.setText(R.string.visitor_secury_tip);
                btnBuy.setVisibility(GONE);
                break;
            }
            case SDCARD_NO_VIDEO: {
                tvTitle.setText(R.string.no_video);
                tvTips.setVisibility(GONE);
                btnBuy.setVisibility(GONE);
                break;
            }
        }
    }

    public interface OnBuyCloudCallback {
        void buyCloud();
    }
}
