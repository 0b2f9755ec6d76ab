/*
 * Builds one monitor tile. Every constructor funnels into init with a view type. init inflates the
 * item layout into this RelativeLayout, looks up the error overlay, the two video views and the
 * device label, and shows exactly one of the two video views. Callers reach the child views
 * through the public fields or getters and set the label through setDeviceTv.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltara.pano.PanoView;
import com.landalia.utils.Utils;
import com.p2p.core.P2PView;

public class MonitorItemView extends RelativeLayout {
    public static final String TAG = "MonitorItemView";
    public static final int TYPE_PANOVIEW = 1;
    public static final int TYPE_P2PVIEW = 2;

    public MonitorLoadErrorView loadErrorView;
    public P2PView p2PView;
    public PanoView panoView;
    public TextView deviceTv;


    public MonitorItemView(Context context) {
        // Without an explicit type, the tile uses the P2PView variant.
        this(context, TYPE_P2PVIEW);
    }

    //type 见 TYPE_PANOVIEW, TYPE_P2PVIEW
    public MonitorItemView(Context context, int type) {
        this(context, null, type);
    }

    public MonitorItemView(Context context, AttributeSet attrs, int type) {
        super(context, attrs);
        init(context, type);
    }

    private void init(Context context, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_monitor_item, this);

        loadErrorView = view.findViewById(R.id.error_view);
        p2PView = view.findViewById(R.id.p2p_view_item);
        panoView = view.findViewById(R.id.pano_view_item);
        deviceTv = view.findViewById(R.id.device_tv);

        // Any type other than TYPE_PANOVIEW, including unknown values, takes the P2PView branch.
        // The hidden view uses GONE, so it takes up no layout space.
        if (type != TYPE_PANOVIEW) {
            panoView.setVisibility(GONE);
            p2PView.setVisibility(VISIBLE);
        } else {
            p2PView.setVisibility(GONE);
            panoView.setVisibility(VISIBLE);
        }
    }

    public MonitorLoadErrorView getLoadErrorView() {
        return loadErrorView;
    }

    public P2PView getP2PView() {
        return p2PView;
    }

    public PanoView getPanoView() {
        return panoView;
    }

    public void setDeviceTv(String title) {
        // The title goes through Utils.setTextWithLimit with a limit of 12, not straight to
        // setText.
        Utils.setTextWithLimit(deviceTv, title, 12);
    }
}
