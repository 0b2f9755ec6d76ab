/*
 * A full-window overlay with a tinted background and a centered icon that attaches itself to the
 * host activity's decor view. show() adds it, and either a tap or setShow(false) hides it and
 * removes it again; only a tap also notifies OnCloseListener. The stored context is cast to
 * Activity, so it must be one.
 */
package com.landalia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landalia.utils.Utils;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 云服务首页提示
 */

public class CloudServicePrompt extends RelativeLayout {
    public Context context;
    public boolean isShow = false;

    public OnCloseListener onCloseListener;

    public interface OnCloseListener {
        void onClose();
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * This constructor does not store the context or call init, so only the single-argument
     * constructor produces a prompt with content and click handling.
     */
    public CloudServicePrompt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudServicePrompt(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        setBackgroundColor(getResources().getColor(R.color.hint_bg));
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // On a tap the overlay is hidden first, the listener is told next, the flag is
                // cleared, and then the overlay is detached from the decor view before the click
                // is recorded.
                setVisibility(GONE);
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
                isShow = false;
                ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(CloudServicePrompt.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        getResources().getDimension(R.dimen.x30);

        Utils.getStatusHeigh();
        Utils.dip2px(context, 255);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.sos_icon);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(params);
        addView(imageView);

        // isShow becomes true once the overlay is built, even before show() attaches it.
        isShow = true;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Passing true only sets the flag; attaching the overlay is done by show().
     */
    public void setShow(boolean show) {
        isShow = show;
        if (!show) {
            setVisibility(GONE);
            isShow = false;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(this);
        }
    }

    /**
     * A view can have only one parent, so calling this while the overlay is still attached makes
     * addView throw.
     */
    public void show() {
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(this);
    }
}
