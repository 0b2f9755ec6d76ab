/*
 * Shows a clickable overlay only for a contact whose is180Panorama() is true, and hides it in
 * landscape. Visibility and layout rules are applied each time the view is attached to a window,
 * and a click is passed to the listener set through setOnMonitorPanClickListner.
 */
package com.landalia.widget.control;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.landalia.data.Contact;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PanorSingleView extends MonitorPanControlView{
    public Contact mContact;

    public PanorSingleView(Context context, int[] is, Contact contact) {
        super(context, is);
        mContact = contact;
    }

    /**
     * This constructor leaves mContact null, so initVisible always sets the view to GONE.
     */
    public PanorSingleView(Context context, int[] is, int i) {
        super(context, is, i);
    }

    /**
     * Gives this view bottom-right rules in its RelativeLayout parent. It is not removed and
     * added again: that would attach it anew and call this again without end.
     */
    private void initUI() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_RIGHT);

        setLayoutParams(params);

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is optional. The click is reported with the fixed arguments 4 and
                // 1, and is tracked whether or not a listener is set.
                if (ItemClick != null) {
                    ItemClick.onItemClick(v, 4, 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The view is visible only when a contact is present and its is180Panorama() is true.
     * Otherwise it is GONE, so it takes no layout space.
     */
    private void initVisible() {
        if (mContact != null && mContact.is180Panorama()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Visibility is set before the new layout rules.
        initVisible();
        initUI();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape always hides the view. A return to any other orientation runs the contact
        // check again instead of restoring the previous visibility.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setVisibility(GONE);
        } else {
            initVisible();
        }
    }

    /**
     * This is null until setOnMonitorPanClickListner is called. The click handler checks it for
     * null each time.
     */
    public MonitorPanView.onMonitorPanClickListner ItemClick;

    public void setOnMonitorPanClickListner(MonitorPanView.onMonitorPanClickListner li) {
        this.ItemClick = li;
    }
}
