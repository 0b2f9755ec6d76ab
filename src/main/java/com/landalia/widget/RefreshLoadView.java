/*
 * A RelativeLayout whose whole content comes from one inflated layout, built the same way by all
 * three constructors.
 */
package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.quareza.R;

public class RefreshLoadView extends RelativeLayout {
    public Context mContext;

    public RefreshLoadView(Context context) {
        this(context, null);
    }

    public RefreshLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // With this as root, the layout's views are attached directly as children of this view.
        LayoutInflater.from(mContext).inflate(R.layout.view_refresh_load, this);
    }
}
