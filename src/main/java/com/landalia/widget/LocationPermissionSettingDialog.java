/*
 * Dialog guiding the user through location permission: it dims the window behind it, fills two
 * reason texts and hands clicks on confirm, go-to-settings and open-GPS to an optional
 * OnSettingClick. The one-argument constructor inflates dialog_location_permission_setting and the
 * others dialog_location_permission; all run initUI, so each layout must contain every id it looks
 * up.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.landalia.utils.WifiUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 权限引导弹出框
 */
public class LocationPermissionSettingDialog extends BaseDialog implements View.OnClickListener {
    public TextView tv_title, tvReason1, tvReason2, tvGotoSetting, tvOpenGps, tvConfirm;
    public Context context;
    public OnSettingClick settingClick;

    //定位时设置引导
    public LocationPermissionSettingDialog(Context context) {
        super(context);
        // Content must be set before initUI, whose findViewById calls read this layout.
        this.setContentView(R.layout.dialog_location_permission_setting);
        this.context = context;
        initUI();
    }

    public LocationPermissionSettingDialog(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.dialog_location_permission);
        this.context = context;
        initUI();
    }

    public LocationPermissionSettingDialog(Context context, int theme, int type, int descode) {
        super(context);
        this.setContentView(R.layout.dialog_location_permission);
        this.context = context;
        initUI();
    }

    private void initUI() {
        //设置背景变暗
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Half-strength dim, visible only because FLAG_DIM_BEHIND is added below.
        params.dimAmount = 0.5f;
        this.getWindow().setAttributes(params);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tvReason1 = (TextView) findViewById(R.id.tv_reason_1);
        tvReason2 = (TextView) findViewById(R.id.tv_reason_2);
        tvGotoSetting = (TextView) findViewById(R.id.tv_goto_setting);
        tvOpenGps = (TextView) findViewById(R.id.tv_openGps);
        tvConfirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        // If a layout lacks one of these ids, findViewById returns null and these calls throw.
        tvGotoSetting.setOnClickListener(this);
        tvOpenGps.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // Reason texts come from string resources, replacing whatever the layout holds.
        String reason1 = context.getString(R.string.permission_location_reading1);
        String reason2 = context.getString(R.string.permission_location_reading2);
        tvReason1.setText(reason1);
        tvReason2.setText(reason2);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Routes by view id; without a listener, clicks only reach analytics tracking.
        switch (v.getId()) {
            case R.id.tv_dialog_confirm:
                if (settingClick != null)
                    settingClick.onConfirmClick(v);
                break;
            case R.id.tv_goto_setting:
                if (settingClick != null)
                    settingClick.onGotoSettingClick(v);
                break;
            case R.id.tv_openGps:
                if (settingClick != null)
                    settingClick.onOpenGpsClick(v);
                break;
            default:
                break;
        }
        // Runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void setOnSettingClickListener(OnSettingClick onSettingClick) {
        // Read at click time, so it can be set before or after show.
        this.settingClick = onSettingClick;
    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show, so it repeats each time the dialog appears.
        WifiUtils.getInstance().getLists();
    }

    /**
     * Callbacks for the three buttons, each given the clicked view.
     */
    public interface OnSettingClick {
        void onOpenGpsClick(View v);

        void onGotoSettingClick(View v);

        void onConfirmClick(View v);
    }
}
