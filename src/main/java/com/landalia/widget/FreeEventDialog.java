/*
 * Dialog from the free-event layout with a close icon and a get button. Each button dismisses the
 * dialog and reports to an optional OnFreeEventClickListener, then records the click with the
 * analytics helper.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dradenia.chinacomponent.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FreeEventDialog extends BaseDialog {

    public Context mContext;
    public ImageView closeIv;
    public ImageView get_btn;

    public OnFreeEventClickListener clickListener;

    public FreeEventDialog(Context context) {
        this(context, R.style.Dialog);
    }

    public FreeEventDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        setContentView(R.layout.view_dialog_free_event);
        initView();
        initData();
    }


    private void initData() {
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Close dismisses before notifying, so onClose runs with the dialog already
                // dismissed.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClose();
                }
                // Each handler records its click for analytics as its last step.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        get_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The get button notifies first and dismisses afterwards, the reverse of the close
                // icon.
                if (clickListener != null) {
                    clickListener.onGetClick();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        closeIv = findViewById(R.id.close_iv);
        get_btn = findViewById(R.id.get_btn);
    }


    /**
     * The listener may be null or replaced at any time; each handler checks it when clicked.
     */
    public void setOnFreeEventClickListener(OnFreeEventClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnFreeEventClickListener {
        void onClose();

        void onGetClick();

        void onPrivateClick();
    }
}
