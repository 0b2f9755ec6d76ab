/*
 * Shows a dialog whose percent counter a Handler raises by one every 200 ms. Touching outside the
 * dialog does not close it. Once the count passes 100, about 20 seconds in, it calls the optional
 * timeout listener and dismisses itself. Dismissing removes the pending tick, so no later update
 * or timeout fires.
 */
package com.landalia.widget;

import com.quareza.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 檢查設備是否已被綁定dialog
 */
public class IsBindWaitDialog extends Dialog {

    public TextView tx_progress;
    public TextView tx_inquire_device_info;
    public Context context;
    public Handler handler = new Handler();
    public int progress;

    public IsBindWaitDialog(@NonNull Context context) {
        super(context, R.style.Bind_device_dialog);
        this.context = context;
        setContentView(R.layout.dialog_inquire_device_info);
        init();
    }

    private void init() {
        tx_inquire_device_info = (TextView) findViewById(R.id.tx_inquire_device_info);
        tx_progress = (TextView) findViewById(R.id.tx_progress);
        tx_inquire_device_info.setText(context.getResources().getString(R.string.Linphone_InquireDviceInfo) + "...");
        setCanceledOnTouchOutside(false);
        // Only the first tick is started here; each run posts the next one itself.
        handler.postDelayed(runnable, 200);
    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The screen shows 1% to 100%; the 101st run takes the else branch, so the listener
            // fires once and then dismiss ends the chain.
            progress++;
            if (progress <= 100) {
                tx_progress.setText(progress + "%");
                handler.postDelayed(runnable, 200);
            } else {
                if (listener != null){
                    listener.timeOut();
                }
                dismiss();
            }
        }
    };

    @Override
    public void dismiss() {
        if (context != null) {
            if (handler != null) {
                // If the callback were not removed, a dismissed dialog would keep ticking and
                // could still call timeOut.
                handler.removeCallbacks(runnable);
            }
            super.dismiss();
        }
    }

    public timeOutListener listener;
    public interface timeOutListener{
        void timeOut();
    }
    public void setTimeOutListener(timeOutListener listener){
        this.listener = listener;
    }
}
