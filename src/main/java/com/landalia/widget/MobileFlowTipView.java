/*
 * Displays a dismissible tip banner in one of two modes: a mobile-data usage warning (TYPE_4G) or
 * a cloud-storage purchase prompt (TYPE_VAS). show() and show(boolean) pick the mode through
 * setFlowType, which sets text, colours and icon sizes and places the banner for the current
 * orientation. startShow then makes the banner visible and may post a timeout. User taps are
 * recorded as analytics events and forwarded to an OnEventClickListener as close or buy requests,
 * while the timeout is only reported as onFlowTimeOut, leaving the hiding to the listener.
 * onConfigurationChanged repeats the placement for the stored mode when the orientation changes.
 */
package com.landalia.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltara.GWAdSDK.R;
import com.landalia.utils.AlphaAnimationUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import app.netconfig.ActionTrackUtil;

public class MobileFlowTipView extends LinearLayout implements WeakHandler.IHandler {
    public static final int TYPE_4G = 1;
    public static final int TYPE_VAS = 2;
    /**
     * Holds the mode last set by setFlowType, starting as TYPE_4G; the click handlers and
     * onConfigurationChanged branch on it.
     */
    public int mType = TYPE_4G;
    public TextView tv;
    public ImageView moreIv;
    public LinearLayout ll_mobile_flow_tip;
    public ImageView iv_close_mobile_flow_tip;
    public RelativeLayout more_rl;
    /**
     * Delay in milliseconds before the timeout message. It is read each time startShow posts the
     * message, so setDuration affects only later shows.
     */
    public int duration = 5000;
    public OnEventClickListener listener;
    /**
     * Posts TIMEOUT_MSG for handleMsg. It is created at the end of initView, so every constructor
     * leaves it ready before any show.
     */
    public WeakHandler weakHandler;
    public static final String TAG = "MobileFlowTipView";
    public static final int TIMEOUT_MSG = 0x11;
    /**
     * Pixel width of the VAS tip text at 13sp, refreshed by getGoToBuyLength.
     */
    public int lineLength;
    /**
     * Selects the larger landscape top margin for the VAS banner; it is read only when
     * setViewLandParams runs.
     */
    public boolean cloudPlayback;

    public MobileFlowTipView(Context context) {
        this(context, null);
    }

    public MobileFlowTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileFlowTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        // The inflated layout is added as a child that fills this view.
        View view = View.inflate(context, R.layout.mobilee_flow_tip_view, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        addView(view);

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close_mobile_flow_tip);
        // The separate close icon reports onClose and then hides the banner at once, without the
        // fade that close() uses.
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_cloudtip_off", "TJ_MONITOR_VERTICAL_CLOUDTIP_OFF");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_cloudtip_off", "TJ_MONITOR_FULL_CLOUDTIP_OFF");
                }

                if (listener != null) {
                    listener.onClose();
                }
                close(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The banner starts hidden; only startShow makes it visible.
        setVisibility(GONE);
        tv = (TextView) view.findViewById(R.id.tv_tip);
        ll_mobile_flow_tip = (LinearLayout) view.findViewById(R.id.ll_mobile_flow_tip);
        more_rl = (RelativeLayout) view.findViewById(R.id.more_rl);
        moreIv = (ImageView) view.findViewById(R.id.iv_more);
        iv_close_mobile_flow_tip = (ImageView) view.findViewById(R.id.iv_close_mobile_flow_tip);
        // Text taps matter only in VAS mode, where they ask the listener to open the purchase
        // flow; in 4G mode they are only tracked.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mType == TYPE_VAS) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_cloudtip_go", "TJ_MONITOR_VERTICAL_CLOUDTIP_GO");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_cloudtip_go", "TJ_MONITOR_FULL_CLOUDTIP_GO");
                    }
                    if (listener != null)
                        listener.onToBuyCloud();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The trailing icon changes role with the mode. In VAS mode it is an arrow leading to the
        // purchase; in 4G mode it shows the close image and dismisses the banner. While no
        // listener is set, a tap is only tracked.
        more_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    if (mType == TYPE_VAS) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ActionTrackUtil.trackEvent(context, "monitor_vertical_cloudtip_go", "TJ_MONITOR_VERTICAL_CLOUDTIP_GO");
                        } else {
                            ActionTrackUtil.trackEvent(context, "monitor_full_cloudtip_go", "TJ_MONITOR_FULL_CLOUDTIP_GO");
                        }
                        listener.onToBuyCloud();
                    } else {
                        Log.d(TAG, "close click");
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ActionTrackUtil.trackEvent(context, "monitor_vertical_datause_off", "TJ_MONITOR_VERTICAL_DATAUSE_OFF");
                        } else {
                            ActionTrackUtil.trackEvent(context, "monitor_full_datause_off", "TJ_MONITOR_FULL_DATAUSE_OFF");
                        }
                        // Dropping the pending timeout keeps onFlowTimeOut from arriving after the
                        // user has already dismissed the 4G tip.
                        weakHandler.removeCallbacksAndMessages(null);
                        close(false);
                        listener.onClose();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        weakHandler = new WeakHandler(this);
    }

    /**
     * Plays the entry animation; only the VAS show path uses it.
     */
    private void addAnim() {
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.mobile_flow_tip);
        startAnimation(loadAnimation);
    }

    /**
     * With issetDelayed, TIMEOUT_MSG is posted to arrive after duration ms; each such call posts
     * its own message.
     */
    private void startShow(boolean issetDelayed) {
        setVisibility(VISIBLE);
        if (issetDelayed) {
            weakHandler.sendEmptyMessageDelayed(TIMEOUT_MSG, duration);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == TIMEOUT_MSG) {
            if (listener != null) {
                listener.onFlowTimeOut();
            }
        }
    }

    /**
     * 设置显示消息的自动消失时间，默认是5s
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTipText() {
        return tv.getText().toString();
    }

    /**
     * mType is stored before any layout, so later orientation changes reuse the same mode. A type
     * other than TYPE_4G or TYPE_VAS only updates mType and leaves the look unchanged.
     */
    public void setFlowType(int type) {
        LogUtils.d(TAG, "setFlowType：" + getResources().getConfiguration().orientation);
        mType = type;
        if (type == TYPE_VAS) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setViewParams(true);
            } else {
                setViewLandParams(true);
            }
            ll_mobile_flow_tip.setBackgroundResource(R.drawable.vas_tip_bg);
            // The prompt text is the storage message and the go-to-buy string joined without a
            // separator; getGoToBuyLength measures the same joined text.
            tv.setText(getResources().getString(R.string.cloud_storage_can_be_played_back_for_7_days)
                    .concat(getResources().getString(R.string.go_to_buy)));
            tv.setTextColor(getResources().getColor(R.color.common_text_hl_color1));
            // VAS mode uses a 21dp arrow with 11dp of space before it and 8dp after it, and the
            // text gets a 12dp left margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.width = DensityUtil.dip2px(getContext(), 21);
            params.height = DensityUtil.dip2px(getContext(), 21);
            params.rightMargin = DensityUtil.dip2px(getContext(), 8);
            params.leftMargin = DensityUtil.dip2px(getContext(), 11);

            moreIv.setLayoutParams(params);
            moreIv.setImageResource(R.drawable.ic_arrow_right_hl);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 12);
            tv.setLayoutParams(layoutParams);
            iv_close_mobile_flow_tip.setVisibility(VISIBLE);
        } else if (type == TYPE_4G) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setViewParams(false);
            } else {
                setViewLandParams(false);
            }
            ll_mobile_flow_tip.setBackgroundColor(getResources().getColor(R.color.tip_mobile_flow_bg_color));
            tv.setText(getResources().getString(R.string.mobile_flow_consume));
            tv.setTextColor(getResources().getColor(R.color.white));
            // 4G mode uses a larger 25dp close image with an 11dp right margin and a 15dp text
            // margin. The separate close icon is hidden because this image already closes the tip.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.width = DensityUtil.dip2px(getContext(), 25);
            params.height = DensityUtil.dip2px(getContext(), 25);
            params.rightMargin = DensityUtil.dip2px(getContext(), 11);
            moreIv.setImageResource(R.drawable.coolclose);
            moreIv.setLayoutParams(params);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 15);
            tv.setLayoutParams(layoutParams);
            iv_close_mobile_flow_tip.setVisibility(GONE);
        }
    }

    /**
     * true fades the banner out through AlphaAnimationUtil; false hides it immediately. The public
     * close() always fades, while the tap handlers hide the banner at once.
     */
    private void close(boolean isIntervalTime) {
        if (isIntervalTime) {
            AlphaAnimationUtil.hideAlphaAnim(this);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * show() is the 4G warning and always arms the timeout; show(boolean) is the VAS prompt, which
     * plays the entry animation and arms the timeout only when asked.
     */
    public void show() {
        setFlowType(TYPE_4G);
        startShow(true);
    }

    public void show(boolean issetDelayed) {
        setFlowType(TYPE_VAS);
        addAnim();
        startShow(issetDelayed);
    }

    public void close() {
        close(true);
    }

    public void setOnEventListener(OnEventClickListener listener) {
        this.listener = listener;
    }

    /**
     * Measures the joined VAS text at 13sp, converted to pixels, then stores the result in
     * lineLength and returns it.
     */
    private int getGoToBuyLength() {
        String str = getResources().getString(R.string.cloud_storage_can_be_played_back_for_7_days).concat(getResources().getString(R.string.go_to_buy));
        lineLength = getLineLength(str, Utils.sp2px(getContext(), 13));
        return lineLength;
    }

    // 按给定字号测量文字宽度（像素）
    public static int getLineLength(String text, float size) {
        // A fresh Paint with only the text size set measures the text in pixels with the default
        // typeface; the float width is truncated, so 180.7 becomes 180.
        Paint textPaint = new Paint();
        textPaint.setTextSize(size);
        return (int) textPaint.measureText(text);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogUtils.d(TAG, "onConfigurationChanged" + configuration.orientation);
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mType == TYPE_VAS) {
                setViewParams(true);
            } else {
                setViewParams(false);
            }
        } else {
            if (mType == TYPE_VAS) {
                setViewLandParams(true);
            } else {
                setViewLandParams(false);
            }
        }
    }

    public void setViewParams(boolean vas) {
        LogUtils.d(TAG, "setViewParams vas:" + vas);
        // The measured width is only logged. The VAS banner itself wraps its content at 32dp tall,
        // pinned to the parent's top-right corner, 7dp down and 12dp in.
        if (vas) {
            int lineLength = getGoToBuyLength();
            LogUtils.d(TAG, "setViewParams lineLength：" + lineLength);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this.getContext(), 32));
            layoutParams.topMargin = DensityUtil.dip2px(this.getContext(), 7);
            layoutParams.rightMargin = DensityUtil.dip2px(this.getContext(), 12);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            setLayoutParams(layoutParams);
        } else {
            // In portrait the 4G banner spans the full screen width at 50dp tall, across the
            // parent's top. These are RelativeLayout params, so the placement rules take effect
            // only when the parent is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.getScreenWidth(this.getContext()), DensityUtil.dip2px(this.getContext(), 50));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            setLayoutParams(layoutParams);
        }
    }


    public void setCloudPlayback(boolean cloudPlayback) {
        this.cloudPlayback = cloudPlayback;
    }

    public void setViewLandParams(boolean vas) {
        LogUtils.d(TAG, "setViewLandParams vas:" + vas);
        if (vas) {
            int lineLength = getGoToBuyLength();
            LogUtils.d(TAG, "setViewLandParams lineLength：" + lineLength);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this.getContext(), 32));
            // In landscape the VAS banner sits 52dp from the top during cloud playback and 22dp
            // otherwise, and 30dp from the right edge.
            if (cloudPlayback) {
                layoutParams.topMargin = DensityUtil.dip2px(this.getContext(), 52);
            } else {
                layoutParams.topMargin = DensityUtil.dip2px(this.getContext(), 22);
            }
            layoutParams.rightMargin = DensityUtil.dip2px(this.getContext(), 30);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            setLayoutParams(layoutParams);
        } else {
            // The landscape 4G banner is the screen width minus 36dp, centred at the parent's
            // bottom, which leaves 18dp on each side. On a 1080px-wide screen at density 3 that is
            // 1080 - 108 = 972px wide.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.getScreenWidth(this.getContext()) - DensityUtil.dip2px(this.getContext(), 36), DensityUtil.dip2px(this.getContext(), 50));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            setLayoutParams(layoutParams);
        }
    }

    public int getDuration() {
        return duration;
    }

    /**
     * onClose follows a user dismissal, onToBuyCloud comes from a purchase tap in VAS mode, and
     * onFlowTimeOut arrives when the show timeout elapses.
     */
    public interface OnEventClickListener {
        void onClose();

        void onToBuyCloud();

        void onFlowTimeOut();
    }
}
