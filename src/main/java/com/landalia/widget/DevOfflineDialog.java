/*
 * A device-offline dialog showing an offline time and two tappable texts, help and enable offline
 * notification, which forward to OfflineClickListener. The one-argument constructor delegates to
 * the two-argument one, which sets the dialog_dev_offline layout and then binds the views.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DevOfflineDialog extends Dialog implements View.OnClickListener {
    public TextView tx_offline_time, tx_help, tx_open_offline_notify;
    public OfflineClickListener offlineClickListener;

    public DevOfflineDialog(Context context) {
        this(context, R.style.dialog_p2punlick);

    }

    /**
     * The content view must be set first, because findViewById searches the dialog's layout; the
     * two-argument constructor follows that order.
     */
    public void initUI() {
        tx_offline_time = findViewById(R.id.tx_offline_time);
        tx_help = findViewById(R.id.tx_help);
        tx_open_offline_notify = findViewById(R.id.tx_to_open_offline_notify);

        tx_help.setOnClickListener(this);
        tx_open_offline_notify.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Without a listener, a tap only reaches the tracking call.
        if (R.id.tx_help == v.getId()) {
            if (offlineClickListener != null) {
                offlineClickListener.onHelpClick();
            }
        } else if (R.id.tx_to_open_offline_notify == v.getId()) {
            if (offlineClickListener != null) {
                offlineClickListener.onOpenOfflineNotifyClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public DevOfflineDialog(Context context, int themeResId) {
        // The style passed to super is dialog_p2punlick whatever themeResId holds.
        super(context, R.style.dialog_p2punlick);
        this.setContentView(R.layout.dialog_dev_offline);

        initUI();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOfflineTime(String time) {
        tx_offline_time.setText(time);
    }


    public void setOfflineClickListener(OfflineClickListener offlineClickListener) {
        this.offlineClickListener = offlineClickListener;
    }

    public interface OfflineClickListener {
        void onHelpClick();

        void onOpenOfflineNotifyClick();
    }

    /**
     * GONE also removes the text from layout, so neighboring views close the gap, unlike
     * INVISIBLE.
     */
    public void setOpenOfflineShow(boolean isShow) {
        if (isShow) {
            tx_open_offline_notify.setVisibility(View.VISIBLE);
        } else {
            tx_open_offline_notify.setVisibility(View.GONE);
        }

    }
}
