/*
 * Shows an alarm popup for a single device and routes the user's choice back through
 * OnAlertClickListener. A caller sets the listener, then calls setAlertInfo, which stores the
 * device id, shows or hides the ignore button, starts the alarm animation and shows the dialog.
 * Any click stops the animation and dismisses the dialog. When a listener is present, a click also
 * stops vibration and passes the stored device id to the callback that matches the tapped view.
 */
package com.landalia.iotvideo.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltara.GWAdSDK.R;
import com.landalia.utils.MusicManger;
import com.landalia.widget.BaseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlertDialog extends BaseDialog implements View.OnClickListener {

    public TextView tvName;
    public ImageView ivAlarm, ivLine;
    public TextView tvIgnore;
    /**
     * Set only by setAlertInfo and handed to every listener callback, so it stays null if a button
     * is tapped before setAlertInfo runs.
     */
    public String deviceId;

    public OnAlertClickListener onAlertClickListener;

    /**
     * The layout is inflated right away, so every view field is non-null once the constructor
     * returns.
     */
    public AlertDialog(Context context) {
        super(context, R.style.transparent_dialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_alert);
        tvName = findViewById(R.id.content_text);
        ivAlarm = findViewById(R.id.iv_alarm);
        ImageView ivSound = findViewById(R.id.iv_sound);
        TextView tvRecordVideo = findViewById(R.id.tv_record_video);
        TextView tvLookDevice = findViewById(R.id.tv_look_device);
        ivLine = findViewById(R.id.iv_line);
        tvIgnore = findViewById(R.id.tv_ignore);

        ivSound.setOnClickListener(this);
        tvLookDevice.setOnClickListener(this);
        tvRecordVideo.setOnClickListener(this);
        tvIgnore.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The cast relies on the iv_alarm image holding an AnimationDrawable. The animation stops
        // and the dialog closes on every click, even when no listener is set.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivAlarm.getDrawable();
        animationDrawable.stop();
        dismiss();
        // With no listener, the click is only tracked, and vibration is left running.
        if (onAlertClickListener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Vibration stops for every tapped view, including tv_look_device, which triggers no
        // callback.
        MusicManger.getInstance().stopVibrate();
        switch (v.getId()) {
            case R.id.iv_sound:
                onAlertClickListener.closeSound(deviceId);
                break;
            case R.id.tv_record_video:
                onAlertClickListener.showMonitor(deviceId);
                break;
            case R.id.tv_look_device:
                break;
            // closeAlert runs, then control falls into default, which only breaks.
            case R.id.tv_ignore:
                onAlertClickListener.closeAlert(deviceId);
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void setAlertInfo(String deviceId, String deviceName, boolean isFirst) {
        this.deviceId = deviceId;
        // The ignore button and its divider line appear only for the first alert; GONE also
        // removes their space from the layout.
        ivLine.setVisibility(isFirst ? View.VISIBLE : View.GONE);
        tvIgnore.setVisibility(isFirst ? View.VISIBLE : View.GONE);
        tvName.setText(deviceName);
        // Outside taps cannot dismiss the alert, so a touch on the dim area does not silently skip
        // the callbacks.
        setCanceledOnTouchOutside(false);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivAlarm.getDrawable();
        animationDrawable.start();
        show();
    }

    public void setOnAlertClickListener(OnAlertClickListener onAlertClickListener) {
        this.onAlertClickListener = onAlertClickListener;
    }

    public interface OnAlertClickListener {
        void showMonitor(String deviceId);

        void closeAlert(String deviceId);

        void closeSound(String deviceId);

        void closeDialog();
    }
}
