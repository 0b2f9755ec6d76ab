/*
 * Non-cancelable dialog with a radio group of rates. Confirming reports the checked button's text
 * and a derived flag, and cancel just closes. The group's change listener stores the checked
 * button's text in rate, which the confirm handler reads. setAntiFlick preselects a button from
 * the flag, and that check also fills rate through the same listener.
 */
package com.landalia.widget;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ChooseRateDialog extends BaseDialog {
    public TextView tvOk;
    public TextView tvCancel;
    public RadioGroup rgRate;
    public String rate;
    public OnRateCheckListener rateCheckListener;

    public ChooseRateDialog(Context context) {
        super(context, R.style.dialog);
        // The back key does not close this dialog. Only the confirm and cancel views dismiss it.
        setCancelable(false);
        initUi();
    }

    private void initUi() {
        setContentView(R.layout.dialog_choose_rate);
        //取消
        tvCancel = findViewById(R.id.tv_cancel_e84);
        tvOk = findViewById(R.id.tv_yes);
        rgRate = findViewById(R.id.rg_rate);
        initListener();
    }

    private void initListener() {
        //选择50/60HZ
        rgRate.setOnCheckedChangeListener((group, checkedId) -> {
            // The button is found by the checked id, and its visible label becomes rate, so the
            // label text drives the flag computed at confirm.
            RadioButton radioButton = findViewById(checkedId);
            rate = radioButton.getText().toString();
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });
        //确认
        tvOk.setOnClickListener(v -> {
            if (rateCheckListener != null) {
                // The flag is 0 when the label contains "50HZ" and 1 otherwise: "50HZ" gives 0 and
                // "60HZ" gives 1. rate is filled only by the group listener, so a check must have
                // happened before confirm while a listener is set.
                int shutterFlicker = 1;
                if (rate.contains("50HZ"))
                    shutterFlicker = 0;
                rateCheckListener.onRateCheck(rate, shutterFlicker);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //取消
        tvCancel.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setOnRateCheckListener(OnRateCheckListener rateCheckListener) {
        this.rateCheckListener = rateCheckListener;
    }

    public void setAntiFlick(int antiFlick) {
        // 0 checks set_anti_flick_check and any other value checks the second button. The check
        // fires the group listener, so rate is filled without user input.
        rgRate.check(antiFlick == 0 ? R.id.set_anti_flick_check : R.id.set_anti_flick_check_a6b);
    }

    public interface OnRateCheckListener {
        void onRateCheck(String rate, int shutterFlicker);
    }
}
