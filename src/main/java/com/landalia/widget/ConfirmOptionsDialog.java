/*
 * A dimmed dialog from the dialog_cutting_options layout that shows a prompt line and one action
 * button. Each constructor inflates the layout, runs initUI and then colors the button with a
 * color state list. Tapping the button calls OnConfirmOptionsListener.modify without dismissing
 * the dialog.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 裁剪对话框
 */

public class ConfirmOptionsDialog extends BaseDialog {

    // 提示内容 (第一行可以为空)
    public TextView tv_title;
    // 操作（修改）
    public TextView tv_modify;
    // 选中样式
    public static final int SELECTOR_BLUE_TEXT = R.color.selector_blue_text;
    // 未选中样式
    public static final int SELECTOR_GARY_TEXT = R.color.selector_gary_text;

    // 按钮的监听
    public ConfirmOptionsDialog.OnConfirmOptionsListener onConfirmOptionsListener;

    public ConfirmOptionsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_cutting_options);
        initUI();
        tv_modify.setTextColor(context.getResources().getColorStateList(SELECTOR_BLUE_TEXT));
    }

    /**
     * color must be a color state list resource ID, like the SELECTOR_ constants, because it is
     * passed to getColorStateList.
     */
    public ConfirmOptionsDialog(Context context, int size, int width, int color) {
        super(context);
        setContentView(R.layout.dialog_cutting_options);
        initUI();
        tv_modify.setTextColor(context.getResources().getColorStateList(color));
    }

    public ConfirmOptionsDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_cutting_options);
        initUI();
        tv_modify.setTextColor(context.getResources().getColorStateList(SELECTOR_BLUE_TEXT));
    }

    /**
     * Must run after setContentView, because it looks up views in the inflated layout. It also
     * dims whatever is behind the window to half brightness.
     */
    private void initUI() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.5f;               //设置屏幕变暗数值
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // 提示语句
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_modify = (TextView) findViewById(R.id.tv_modify);


        // The dialog stays open after the tap; closing it is left to the listener.
        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onConfirmOptionsListener != null) {
                    onConfirmOptionsListener.modify();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**************************************************************
     * 对外提供的一系列方法
     ***************************************************************/

    public interface OnConfirmOptionsListener {
        public void modify();
    }

    public void setOnConfirmOptionsListener(ConfirmOptionsDialog.OnConfirmOptionsListener onConfirmOptionsListener) {
        this.onConfirmOptionsListener = onConfirmOptionsListener;
    }


    // 设置提示
    public void setTitle(String text) {
        // Replaces the prompt text in the first line.
        tv_title.setText(text);
    }

    public void setLeft(String text) {
    }

    public void setMiddle(String text) {
    }

    public void setRight(String text) {
        // Sets the label of the single action button.
        tv_modify.setText(text);
    }

}
