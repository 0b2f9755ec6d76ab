/*
 * Shows a two-button dialog inflated from dialog_server_notify_time_out, with callers setting the
 * title text and button labels. The constructor inflates the layout before initUI finds the views,
 * and every setter relies on that order. Each button closes the dialog first, then forwards to
 * onLeftClick or onRightClick if a listener is set, and finally reports the tap to the analytics
 * helper.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cydara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * description：云存储失效
 */
public class ServerNotifyTimeOutDialog extends BaseDialog {
    public TextView tv_title, left_btn, right_btn;
    public OnBtnClickListener listener;
    public String title;

    public ServerNotifyTimeOutDialog(Context context) {
        // The one-argument form applies R.style.dialog.
        this(context, R.style.dialog);
    }

    public ServerNotifyTimeOutDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_server_notify_time_out);
        initUI();
    }

    public void initUI() {
        tv_title = findViewById(R.id.title);
        left_btn = findViewById(R.id.left_btn);
        right_btn = findViewById(R.id.right_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismiss comes first, so the listener is called after the dialog has been asked
                // to close; with no listener the tap only closes it.
                ServerNotifyTimeOutDialog.this.dismiss();
                if (null != listener) {
                    listener.onLeftClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ServerNotifyTimeOutDialog.this.dismiss();
                if (null != listener) {
                    listener.onRightClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setGravity(int gravity) {
        tv_title.setGravity(gravity);
    }

    public void setLeftBtn(String title) {
        left_btn.setText(title);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;

    }

    public void setRight_btn(String title) {
        right_btn.setText(title);
    }

    public void setTitle(String title) {
        // The title field is written only here; the other setTitle overloads leave it unchanged.
        this.title = title;
        tv_title.setText(title);
    }

    public void setTitle(SpannableStringBuilder spannableStringBuilder) {
        tv_title.setText(spannableStringBuilder);
    }

    @Override
    public void setTitle(int title) {
        tv_title.setText(title);
    }

    public interface OnBtnClickListener {
        /**
         * 左边按钮被点击
         */
        void onLeftClick();

        /**
         * 右边按钮被点击
         */
        void onRightClick();
    }
}
