/*
 * Offers two actions, manual connect and retry, and forwards each to an onItemClick listener if
 * one is set. The single-argument constructor applies the dialog style, sets the
 * dialog_inquire_is_bind_time_out layout and wires both buttons in init. Neither tap dismisses the
 * dialog.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InquireIsBindTimeOutDialog extends Dialog {

    public TextView tx_manual_connect;
    public TextView tx_retry;


    /**
     * Can be set before or after the dialog is shown, because each click reads it at tap time.
     */
    public onItemClick listener;

    public void setOnItemClick(onItemClick listener) {
        this.listener = listener;
    }

    public InquireIsBindTimeOutDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_inquire_is_bind_time_out);
        init();
    }

    public InquireIsBindTimeOutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Needs the content view already set, which is why the constructor calls it right after
     * setContentView.
     */
    private void init(){
        tx_manual_connect =  findViewById(R.id.tx_manual_connect);
        tx_retry =  findViewById(R.id.tx_retry);

        tx_manual_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null){
                    listener.manualConnectClick();
                }
                // Tracking runs after the listener call, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tx_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null){
                    listener.retryClick();
                }
                // Same order as the manual-connect handler: callback first, then the analytics
                // record.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface onItemClick {

        void manualConnectClick();

        void retryClick();
    }
}
