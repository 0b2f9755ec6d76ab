/*
 * A device-offline prompt whose explanation text may contain a tappable action phrase. initUI
 * looks for the action string inside the content string. If it is found, that stretch becomes a
 * blue underlined span that calls DevOffLineListener.onReConnectClick; otherwise the content is
 * shown as plain text. The know button dismisses the dialog.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DevOfflinePromptDialog extends BaseDialog {
    
    public TextView tx_know, tx_offline_reason4;
    public Context context;
    public DevOffLineListener devOffLineListener;

    public void initUI() {
        tx_know = findViewById(R.id.tx_know);
        tx_offline_reason4 = findViewById(R.id.tx_offline_reason4);

        String content = context.getString(R.string.device_offline_content);
        String action = context.getString(R.string.device_offline_action);
        SpannableStringBuilder style = new SpannableStringBuilder(content);

        // Only the first occurrence of action is linked. Example: content "Try again" with action
        // "again" gives a span from 4 to 9. LinkMovementMethod is required for the span to receive
        // taps.
        if (content.indexOf(action) >= 0) {
            tx_offline_reason4.setMovementMethod(LinkMovementMethod.getInstance());

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            style.setSpan(new TextClick(), content.indexOf(action), content.indexOf(action) + action.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tx_offline_reason4.setText(style);

        } else {
            tx_offline_reason4.setText(content);
        }


        tx_know.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public DevOfflinePromptDialog(Context context) {
        this(context, R.style.dialog);
        this.context = context;
    }


    public DevOfflinePromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        // context must be assigned before initUI, which reads strings through it, and the layout
        // must be set before initUI so its views can be found.
        this.context = context;
        this.setContentView(R.layout.dialog_dev_offline_prompt);

        initUI();
    }


    public class TextClick extends ClickableSpan {
        /**
         * The constructor is private, so only this dialog creates the span.
         */
        private TextClick() {
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            if (devOffLineListener != null) {
                devOffLineListener.onReConnectClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link styling with highlight_blue and an underline.
            ds.setColor(context.getResources().getColor(R.color.highlight_blue));
            ds.setUnderlineText(true);
        }
    }

    public void setDevOffLineListener(DevOffLineListener devOffLineListener) {
        this.devOffLineListener = devOffLineListener;
    }

    public interface DevOffLineListener {
        void onReConnectClick();
    }


}
