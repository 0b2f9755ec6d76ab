/*
 * Asks the user to accept a privacy policy before a cloud feature is turned on, with a second
 * checkbox whose state is handed to the confirm callback. The constructor sets the layout, finds
 * the views and runs initData, which styles the policy text in two colors, checks both boxes and
 * attaches every listener. The first checkbox gates the confirm button: unchecking it makes
 * confirm unclickable and paler, and checking it again restores it. The second checkbox drives the
 * remind field, which confirm passes to onConfirmClick. Each checkbox change is logged through
 * ActionTrackUtil, and each tap goes to Sensors Data.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.landalia.utils.Utils;
import com.kwad.sdk.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.netconfig.ActionTrackUtil;

public class OpenCloudDefenceDialog extends BaseDialog {

    public Context mContext;
    public OnViewClickListener listener;

    public TextView policyTv,cancelTv,confirmTv;
    public CheckBox cb1,cb2;
    /**
     * Mirrors cb2. It starts true to match the box being checked in initData, which happens before
     * cb2's listener exists, so that listener never sets the first value.
     */
    public boolean remind = true;
    public OpenCloudDefenceDialog(Context context) {
        this(context, R.style.dialog_style);
    }

    public OpenCloudDefenceDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(R.layout.check_private_dialog);
        initView();
        initData();
    }

    private void initData() {
        // Builds one string from the read-and-agree prefix and the policy name, each with its own
        // color and with the 14 text size converted to whole pixels by the int cast.
        SpannableStringBuilder builder = Utils.getTwoColorSizeStyleString(mContext.getResources().getString(R.string.pay_reg_be_read), mContext.getResources().getString(R.string.private_policy),
                mContext.getResources().getColor(R.color.black), mContext.getResources().getColor(R.color.CA0005E),
                (int) mContext.getResources().getDimension(R.dimen.text_size_14), (int) mContext.getResources().getDimension(R.dimen.text_size_14));
        policyTv.setText(builder);

        // Both boxes are checked before any change listener is attached, so these calls log
        // nothing. Confirm becomes clickable when its click listener is set below.
        cb1.setChecked(true);
        cb2.setChecked(true);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null){
                    listener.onCancelClick();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null){
                    // Passes the current cb2 state. The callback names its parameter isOpen, but
                    // the value it receives is remind.
                    listener.onConfirmClick(remind);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A tap on the policy text only reports to the listener and does not dismiss, so the user
        // comes back to the dialog.
        policyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null){
                    listener.onPrivateClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // setClickable(false) stops confirm taps from reaching its listener, and the paler
                // color shows that it is disabled.
                if (b) {
                    ActionTrackUtil.trackEvent(mContext, "check_privacy_policy_cloud", "CHECK_PRIVACY_POLICY_CLOUD");
                    confirmTv.setClickable(true);
                    confirmTv.setTextColor(mContext.getResources().getColor(R.color.CFF5598));
                } else {
                    ActionTrackUtil.trackEvent(mContext, "uncheck_privacy_policy_cloud", "UNCHECK_PRIVACY_POLICY_CLOUD");
                    confirmTv.setClickable(false);
                    confirmTv.setTextColor(mContext.getResources().getColor(R.color.C80FF5598));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ActionTrackUtil.trackEvent(mContext, "check_never_remind_cloud", "CHECK_NEVER_REMIND_CLOUD");
                    remind = true;
                } else {
                    ActionTrackUtil.trackEvent(mContext, "uncheck_never_remind_cloud", "UNCHECK_NEVER_REMIND_CLOUD");
                    remind = false;

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
    }

    private void initView() {
        policyTv = (TextView) findViewById(R.id.policy_tv);
        confirmTv = (TextView) findViewById(com.raltara.GWAdSDK.R.id.confirm_tv);
        cancelTv = (TextView) findViewById(com.raltara.GWAdSDK.R.id.cancel_tv);
        cb1 = (CheckBox) findViewById(R.id.cb1_cb);
        // No cast is needed here, because the generic findViewById infers CheckBox from the field
        // type.
        cb2 =  findViewById(R.id.cb2_cb);
    }

    public void SetOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public interface OnViewClickListener {
        void onCancelClick();
        void onConfirmClick(boolean isOpen);
        void onPrivateClick();
    }
}
