/*
 * Confirmation dialog with a text line, right and left buttons, and a check icon whose state is
 * kept in selected. The right button reports that state and the left button cancels; both dismiss
 * the dialog before notifying. Tapping the icon flips the state and reports it without closing the
 * dialog. Setters change the labels and show the left button with its divider.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GuardPlanDialog extends BaseDialog {

    public TextView right_btn, left_btn, content_text4;
    public ImageView notify_iv;
    public boolean selected;
    public View ver_line;
    public OnBtnClickListener listener;

    public GuardPlanDialog(Context context) {
        this(context, R.style.MD_Dialog);
    }

    public GuardPlanDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.guard_plan_dialog);
        initUI();
    }


    public void initUI() {
        // Each dialog starts unchecked, matching the unchecked image set below.
        selected = false;
        right_btn = (TextView) findViewById(R.id.right_btn);
        left_btn = (TextView) findViewById(R.id.left_btn);
        content_text4 = (TextView) findViewById(R.id.content_text4);
        ver_line = findViewById(R.id.ver_line);
        notify_iv = (ImageView) findViewById(R.id.notify_iv);
        notify_iv.setImageResource(R.drawable.unchecked);
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View arg0) {
                // Dismisses before calling onRightClick and passes whether the icon is checked at
                // that moment.
                dismiss();
                if (listener != null) {
                    listener.onRightClick(selected);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        });
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel reports nothing about the check state.
                dismiss();
                if (listener != null) {
                    listener.onCancelClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        notify_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View arg0) {
                // Flips selected and swaps the image together, so the icon and the field stay in
                // step; the listener receives the new value.
                if (selected) {
                    selected = false;
                    notify_iv.setImageResource(R.drawable.unchecked);
                } else {
                    selected = true;
                    notify_iv.setImageResource(R.drawable.checked);
                }
                if (listener != null) {
                    listener.onNOtifyClick(selected);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        });
    }

    /**
     * The left button and its ver_line divider are made visible together.
     */
    public void setLeftVisiable() {
        left_btn.setVisibility(View.VISIBLE);
        ver_line.setVisibility(View.VISIBLE);
    }


    public void setLeft_btn(String inviteFamilyActivity) {
        left_btn.setText(inviteFamilyActivity);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Label setters work any time after construction, because the constructor's initUI call has
     * already found the views.
     */
    public void setRight_btn(String inviteFamilyActivity) {
        right_btn.setText(inviteFamilyActivity);
    }

    public void setTitleText(String inviteFamilyActivity) {
        content_text4.setText(inviteFamilyActivity);
    }


    public interface OnBtnClickListener {
        void onRightClick(boolean select);

        void onCancelClick();

        void onNOtifyClick(boolean select);
    }

}
