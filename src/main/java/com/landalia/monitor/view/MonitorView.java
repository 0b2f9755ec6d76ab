/*
 * Wraps a P2PView by inflating its layout into this ConstraintLayout and exposing the inflated
 * view as p2pView for callers to drive. onClick does nothing but report the click to analytics.
 */
package com.landalia.monitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenia.chinacomponent.R;
import com.p2p.core.P2PView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * P2PView的封装
 */

public class MonitorView extends ConstraintLayout implements View.OnClickListener {
    public static final String TAG = "MonitorView";
    /**
     * The inflated P2PView, assigned once in initView. It is public so the owning screen can use
     * it directly.
     */
    public P2PView p2pView;

    public MonitorView(Context context) {
        this(context, null);
    }

    public MonitorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_monitor_p2p_view, this);
        p2pView = findViewById(R.id.p2p_view);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
