/*
 * Builds a prompt dialog with a title, a message and one or two text buttons from the
 * dialog_prompt2 layout. The two content constructors store their strings and then call init,
 * which inflates the layout, binds the views and wires the buttons. Flag 1 gives a single left
 * button, and flag 2 also shows the right button with optional labels. Presses reach the caller
 * through the listener from setOnClickListener. That listener can be set after construction,
 * because the click handlers read the field only when clicked.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PromptDialog2 extends Dialog {
    public onClickListener listener;
    public Context context;
    public TextView tx_title;
    public TextView tx1;
    public TextView tx2;
    public TextView tx_content;
    public String title;
    public String content;
    public String text1;
    public String text2;


    public PromptDialog2(@NonNull Context context, String title, String content) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        // Flag 1 keeps a single button, so text1 and text2 stay null.
        init(1);
    }

    public PromptDialog2(@NonNull Context context, String title, String content, String text1, String text2) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.text1 = text1;
        this.text2 = text2;
        init(2);
    }

    private void init(int flag) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_prompt2, null);
        setContentView(v);
        tx_title = v.findViewById(R.id.tx_title);
        tx_content = v.findViewById(R.id.tx_content);
        tx1 = v.findViewById(R.id.tx1);
        tx2 = v.findViewById(R.id.tx2);
        // A null or empty string leaves whatever text the layout supplies.
        if (!TextUtils.isEmpty(title))
            tx_title.setText(title);
        if (!TextUtils.isEmpty(content))
            tx_content.setText(content);
        tx1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The left button closes the dialog even when no listener is set.
                dismiss();
                if (listener != null) {
                    dismiss();
                    listener.onLeftButtonClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // In single-button mode the right button is removed from the layout. The left button keeps
        // its layout label, since text1 is applied only in the other branch.
        if (flag == 1) {
            tx2.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(text1)) {
                tx1.setText(text1);
            }
            if (!TextUtils.isEmpty(text2)) {
                tx2.setText(text2);
            }
            tx2.setVisibility(View.VISIBLE);
            tx2.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // This button dismisses only when a listener is set; with no listener the
                    // press just records the click.
                    if (listener != null) {
                        dismiss();
                        listener.onRightButtonClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public interface onClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    /**
     * Skips init, so no layout or views are bound, and setContentGravity then does nothing because
     * tx_content stays null.
     */
    public PromptDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }


    public void setContentGravity(int gravity) {
        if (tx_content != null)
            tx_content.setGravity(gravity);
    }


    public void setHeight(int height) {
        // Uses the dialog's window attributes. The height is in the units
        // WindowManager.LayoutParams takes: pixels, or a constant such as MATCH_PARENT.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = height;
        getWindow().setAttributes(params);
    }

    public void setContentMsg(SpannableStringBuilder spannableStringBuilder) {
        // A null builder leaves the current message unchanged, while a non-null one replaces the
        // content text with styled text.
        if (spannableStringBuilder != null) {
            tx_content.setText(spannableStringBuilder);
        }
    }
}
