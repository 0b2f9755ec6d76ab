/*
 * Shows a dimmed modal dialog with a title bar, a close icon and a scrollable area where callers
 * place their own content view. The theme constructor sets the layout and binds the views, so the
 * title and content can be set right after construction. The one-argument form uses the default
 * dialog style and also records the context.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PromptMediumDialog extends BaseDialog {
    public TextView tx_title;
    public ScrollView l_content;
    public ImageView iv_close;
    public Context context;
    public String title;

    public PromptMediumDialog(@NonNull Context context) {
        this(context, R.style.dialog);
        this.context = context;
    }

    public PromptMediumDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_prompt_medium);
        initUI();
    }

    private void initUI() {
        // Dims the screen behind the dialog to half strength; dimAmount takes effect only with
        // FLAG_DIM_BEHIND set.
        WindowManager.LayoutParams windows = this.getWindow().getAttributes();
        windows.dimAmount = 0.5f;
        this.getWindow().setAttributes(windows);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        tx_title = findViewById(R.id.tx_title);
        iv_close = findViewById(R.id.iv_close);
        l_content = findViewById(R.id.l_content);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * A ScrollView accepts one direct child, so a second call throws IllegalStateException.
     */
    public void addView(View view) {
        l_content.addView(view);
        // The lookup runs after the view is added, so a tx_sure button inside the supplied view is
        // found. Without one, no confirm handler is attached.
        TextView tx_sure = findViewById(R.id.tx_sure);
        if (tx_sure != null)
            tx_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
    }


    public void setTitle(String title) {
        this.title = title;
        tx_title.setText(title);
    }
}
