/*
 * Shows a new-message banner made of a round avatar, a title line, a device line and a close icon,
 * all inflated into this RelativeLayout. The constructors inflate the layout, look up the child
 * views and then attach two click handlers, so the views must exist before the handlers are wired.
 * A tap anywhere on the banner reports onViewClick, and a tap on the close icon reports
 * onCloseClick, to the single OnViewListener if one is set. Each tap is also passed to the Sensors
 * Data click tracker. The setters only change what the child views show.
 */
package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenia.chinacomponent.R;
import com.landalia.imageload.ImageLoaderUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewMsgLaoyut extends RelativeLayout {

    /**
     * Holds what inflate returns when it is given this as the parent, which is this layout itself,
     * so the click listener set on it covers the whole banner.
     */
    public View view;
    public CircleImageView header_riv;
    public TextView titleTv,deviceTv;
    public ImageView closeIv;
    public OnViewListener viewListener;

    public NewMsgLaoyut(Context context) {
        // Passes null attributes so that creating the banner in code and from XML share the same
        // setup.
        this(context, null);
    }

    public NewMsgLaoyut(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.layout_new_msg, this);
        initView();
        // Must run after initView, because it attaches a listener to closeIv, which stays null
        // until initView looks it up.
        initData();
    }

    public void setViewListener(OnViewListener viewListener) {
        this.viewListener = viewListener;
    }

    private void initData() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener set, the tap is only tracked.
                if (viewListener != null){
                    viewListener.onViewClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (viewListener != null){
                    viewListener.onCloseClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        header_riv = (CircleImageView) view.findViewById(R.id.header_riv);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        deviceTv = (TextView) view.findViewById(R.id.device_tv);
        closeIv = (ImageView) view.findViewById(R.id.close_iv);
    }

    public void setHeader_riv(String url) {
        // Loads the avatar from the URL through the app's image loader and passes the
        // default_header drawable along with it.
        ImageLoaderUtils.getInstance(view.getContext()).loadWeixinHeader(url, header_riv, R.drawable.default_header);
    }

    public void setHeader_riv(int resouce) {
        header_riv.setImageResource(resouce);
    }

    public void setTitleTv(CharSequence titleStr) {
        titleTv.setText(titleStr);
    }

    public void setTitleTv(int titleRes) {
        titleTv.setText(titleRes);
    }

    public void setDeviceTv(CharSequence deviceStr) {
        deviceTv.setText(deviceStr);
    }

    /**
     * The int overloads take a string resource id, not a number to display.
     */
    public void setDeviceTv(int deviceStr) {
        deviceTv.setText(deviceStr);
    }
    /**
     * Callbacks for the two tap targets, called from the click handlers in initData.
     */
    public interface OnViewListener {
        void onCloseClick();
        void onViewClick();
    }
}
