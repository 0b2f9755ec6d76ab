/*
 * A blocking wait dialog that cannot be cancelled by the back key or an outside touch, so within
 * this class the stop text is the only way to close it. Its message can be set either as styled
 * text or as a plain nick name string, and whichever call comes last wins. A stop click dismisses
 * the dialog and then forwards the click to the optional onStopClickListener.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenia.chinacomponent.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WaitUpdatePwdDialog extends BaseDialog implements View.OnClickListener {

    public View.OnClickListener onStopClickListener;
    public Context mContext;
    public TextView contentMsgTV;
    public TextView stopUpdateTV;
    public LottieAnimationView loadAnimationView;
    public String nickNameMsg;


    public WaitUpdatePwdDialog(Context context) {
        this(context, R.style.dialog_no_title);
    }

    /**
     * 创建 WaitUpdatePwdDialog
     *
     * @param context context
     * @param theme theme
     */
    public WaitUpdatePwdDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        setContentView(R.layout.layout_waite_dialog_update_pwd);
        initUI();
    }


    public void initUI() {
        contentMsgTV = (TextView) findViewById(R.id.tv_wait_msg);
        stopUpdateTV = (TextView) findViewById(R.id.stop_up_pwd_tv);
        loadAnimationView = (LottieAnimationView) findViewById(R.id.animation_view);
        stopUpdateTV.setOnClickListener(this);
        // Together these make the dialog modal, with no back-key or outside-touch dismissal.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The id check means only the stop text dismisses, while the Sensors tracking call runs
        // for any view passed in.
        if (v.getId() == R.id.stop_up_pwd_tv) {
            dismiss();
            if (onStopClickListener != null) {
                onStopClickListener.onClick(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setContentMsg(SpannableStringBuilder msg) {
        contentMsgTV.setText(msg);
    }

    public void setNickNameMsg(String nickNameMsg) {
        // Stores the string and replaces whatever setContentMsg put in the message view.
        this.nickNameMsg = nickNameMsg;
        contentMsgTV.setText(nickNameMsg);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public WaitUpdatePwdDialog setOnStopClickListener(View.OnClickListener onStopClickListener) {
        this.onStopClickListener = onStopClickListener;
        return this;
    }

}
