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

        // The action text is made clickable only when it occurs inside the content string;
        // otherwise plain text is shown.
        String content = context.getString(2131822086);
        String action = context.getString(2131822326);
        SpannableStringBuilder style = new SpannableStringBuilder(content);

        if (content.indexOf(action) >= 0) {
            // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
            tx_offline_reason4.setMovementMethod(LinkMovementMethod.getInstance());

            // Exclusive on both ends, so text inserted at the span edges does not become
            // clickable. Only the first occurrence of the action is linked.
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
        // The context is already set by the two-argument constructor; setting it again changes
        // nothing.
        this(context, 2131886883);
        this.context = context;
    }


    public DevOfflinePromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The context must be set before initUI, which reads strings and colours through it.
        this.context = context;
        this.setContentView(2131493142);

        initUI();
    }


    public class TextClick extends ClickableSpan {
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
            ds.setColor(context.getResources().getColor(2131099741));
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
