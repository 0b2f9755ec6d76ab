package com.landalia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Dialog that first shows a "more info" entry and, once infos arrive, swaps it for the info text.
 */
public class InquireNVRInfoDialog extends BaseDialog implements View.OnClickListener {

    public TextView confirmTV;
    public TextView displayInfosTV;
    public TextView viewMoreInfoTV;
    public Context context;
    public OnClickMoreInfo clickMoreInfo;

    public InquireNVRInfoDialog(@NonNull Context context) {
        this(context, 2131886883);
    }

    public InquireNVRInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context   = context;
        setContentView(2131493156);
        initUI();
    }

    private void initUI() {
        confirmTV = findViewById(2131299891);
        displayInfosTV = findViewById(2131298578);
        viewMoreInfoTV = findViewById(2131300346);
        confirmTV.setOnClickListener(this);
        viewMoreInfoTV.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Confirm closes the dialog; the more-info button only notifies the listener and leaves
        // the dialog open.
        if (id == 2131299891) {
            dismiss();
        } else if (id == 2131300346) {
            if (clickMoreInfo != null) {
                clickMoreInfo.onClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setClickMoreInfo(OnClickMoreInfo clickMoreInfo) {
        this.clickMoreInfo = clickMoreInfo;
    }

    public void setNVRInfos(String infos) {
        // Empty or null infos keep the current views unchanged.
        if (TextUtils.isEmpty(infos))return;
        displayInfosTV.setVisibility(View.VISIBLE);
        viewMoreInfoTV.setVisibility(View.GONE);
        displayInfosTV.setText(infos);
    }

    @Override
    public void show() {
        // Every show resets to the "more info" state, so infos set before show are hidden and must
        // be set again after it.
        super.show();
        displayInfosTV.setVisibility(View.GONE);
        viewMoreInfoTV.setVisibility(View.VISIBLE);
    }

    public interface OnClickMoreInfo {
        void onClick();
    }
}
