/*
 * Shows a two-button alert whose message is replaced by a countdown, and which closes itself when
 * the count reaches zero. Texts and listeners are read when showDialog runs, so set them first.
 * showDialog clears any previous timer, queued handler messages and dialog, then builds a new
 * dialog. A Timer thread then decrements countTime each second and posts the value to a Handler,
 * which rewrites the message on the calling thread and dismisses the dialog at zero.
 */
package com.landalia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltara.GWAdSDK.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

public class CountTimeDialog {

    public Context mContext;
    public AlertDialog dialog;
    public OnButtonOkListener onButtonOkListener;
    public OnButtonCancelListener onButtonCancelListener;
    public String content_str;
    public String btn1_str;
    public String btn2_str;
    /**
     * Starting count in seconds; the timer task decrements this field itself rather than a copy.
     */
    public int countTime = 10;
    public Timer timer;
    public Handler handler;


    public CountTimeDialog(Context context) {
        this.mContext = context;
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        boolean shown = false;
        if (dialog != null) {
            shown = dialog.isShowing();
        }
        return shown;
    }

    public void setBtn1_str(String btn1_str) {
        this.btn1_str = btn1_str;
    }

    public void setBtn2_str(String btn2_str) {
        this.btn2_str = btn2_str;
    }


    public void setContent_str(String content_str) {
        this.content_str = content_str;
    }


    public CountTimeDialog(Context mContext, String content_str,
                           String btn1_str, String btn2_str) {
        super();
        this.mContext = mContext;
        this.content_str = content_str;
        this.btn1_str = btn1_str;
        this.btn2_str = btn2_str;
    }

    public void showDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_count_time, null);
        TextView content = view.findViewById(R.id.content_text);
        TextView btn1 = (TextView) view.findViewById(R.id.button1_text);
        TextView btn2 = (TextView) view.findViewById(R.id.button2_text);

        content.setText(content_str);
        btn1.setText(btn1_str);
        btn2.setText(btn2_str);

        // The first button always closes the dialog before notifying onButtonOkListener.
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (onButtonOkListener != null) {
                    onButtonOkListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With a cancel listener set, the dialog stays open and closing it is left to the
                // listener; without one, the button cancels the dialog.
                if (onButtonCancelListener == null) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                } else {
                    onButtonCancelListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Stops the previous countdown and drops its queued messages, so an earlier timer cannot
        // rewrite or dismiss the new dialog.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(mContext).create();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Calling setContentView after show replaces the alert's built-in layout; getLayoutParams
        // below is only set once the view is attached, and the cast expects its parent to supply
        // FrameLayout params.
        dialog.show();
        dialog.setContentView(view);

        dialog.setCancelable(false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = (int) mContext.getResources().getDimension(R.dimen.count_time_dialog_width);
        view.setLayoutParams(params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.dialog_normal);

        // The no-argument Handler binds to the calling thread's Looper, so showDialog must run on
        // a thread that has one, normally the main thread, where the view updates then happen.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Example with countTime 10: the ticks post 9, 8 and so on down to 1, each shown
                // through the watch_time_limit format. The tenth tick posts 0, which dismisses the
                // dialog about ten seconds after show.
                if (msg.what > 0) {
                    content.setText(String.format(mContext.getResources().getString(R.string.watch_time_limit), msg.what + ""));
                } else {
                    if (dialog != null) {
                        dialog.dismiss();

                    }
                }
                super.handleMessage(msg);
            }
        };

        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // Runs on the Timer's background thread, so it only posts values and never touches
                // views. Once countTime is 0, the next tick cancels the timer and clears queued
                // messages.
                if (countTime > 0) {
                    countTime--;
                    Message message = new Message();
                    message.what = countTime;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                } else {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    handler.removeCallbacksAndMessages(null);
                }
            }
        };
        // First tick after one second, then one each second.
        timer.schedule(task, 1000, 1000);

    }

    public void setOnButtonOkListener(OnButtonOkListener onButtonOkListener) {
        this.onButtonOkListener = onButtonOkListener;
    }


    public void setOnButtonCancelListener(OnButtonCancelListener onButtonCancelListener) {
        this.onButtonCancelListener = onButtonCancelListener;
    }


    public interface OnButtonOkListener {
        void onClick();
    }

    public interface OnButtonCancelListener {
        void onClick();
    }

    public void setCountTime(int countTime) {
        this.countTime = countTime;
    }
}
