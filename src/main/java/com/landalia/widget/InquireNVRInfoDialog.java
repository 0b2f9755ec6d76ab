/*
 * Shows a confirm button and an info area with two states: a view-more link, or a text view
 * holding the info string. show resets to the link state each time, and setNVRInfos switches to
 * the text state. Because the reset runs after the window appears, setNVRInfos must be called
 * after show, for example from the OnClickMoreInfo callback, or its text stays hidden.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InquireNVRInfoDialog extends BaseDialog implements View.OnClickListener {

    public TextView confirmTV;
    public TextView displayInfosTV;
    public TextView viewMoreInfoTV;
    public Context context;
    public OnClickMoreInfo clickMoreInfo;

    public InquireNVRInfoDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public InquireNVRInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context   = context;
        setContentView(R.layout.dialog_inquire_nvr_info);
        initUI();
    }

    private void initUI() {
        confirmTV = findViewById(R.id.tv_confirm);
        displayInfosTV = findViewById(R.id.display_infos_tv);
        viewMoreInfoTV = findViewById(R.id.view_more_info_tv);
        confirmTV.setOnClickListener(this);
        viewMoreInfoTV.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            // Confirm closes the dialog, while the view-more tap leaves it open so the info can
            // appear in place.
            dismiss();
        } else if (id == R.id.view_more_info_tv) {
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
        // Null or empty input leaves both views as they are, so the link stays visible.
        if (TextUtils.isEmpty(infos))return;
        displayInfosTV.setVisibility(View.VISIBLE);
        viewMoreInfoTV.setVisibility(View.GONE);
        displayInfosTV.setText(infos);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so every showing starts with the info text hidden and the link
        // visible, even if text was filled in earlier.
        displayInfosTV.setVisibility(View.GONE);
        viewMoreInfoTV.setVisibility(View.VISIBLE);
    }

    public interface OnClickMoreInfo {
        void onClick();
    }
}
