/*
 * A dialog from layout dialog_server_notify_fail with a title and two buttons. initUI looks up the
 * three text views and gives each button a handler that dismisses the dialog, calls the matching
 * OnBtnClickListener method and then logs the click with SensorsDataAutoTrackHelper. The setters
 * change only text and gravity. They depend on the constructor having inflated the layout first.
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
public class ServerNotifyFailDialog extends BaseDialog {
    public TextView tv_title, left_btn, right_btn;
    public OnBtnClickListener listener;
    public String title;

    public ServerNotifyFailDialog(Context context) {
        // Uses the R.style.dialog theme by default.
        this(context, R.style.dialog);
    }

    public ServerNotifyFailDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_server_notify_fail);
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
                // Dismissing before the callback means the listener runs with the dialog already
                // closing; with a null listener the tap only closes it.
                ServerNotifyFailDialog.this.dismiss();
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
                ServerNotifyFailDialog.this.dismiss();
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

    /**
     * Aligns only the title text, not the dialog window.
     */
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
        // Only this overload stores title; the spannable and resource overloads change the text
        // view alone and leave the field as it was.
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
