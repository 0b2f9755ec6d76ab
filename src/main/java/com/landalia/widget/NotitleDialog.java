/*
 * A two-button confirm dialog built on BaseDialog, with one message line and no separate title
 * bar. The constructor inflates the layout, finds the message view and the no/yes text views, and
 * then attaches the click handlers. Each button first calls its matching callback on the optional
 * listener, then dismisses the dialog and records the tap for Sensors Data. Callers set the text
 * through setTitle and should register the listener before the user can tap.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NotitleDialog extends BaseDialog {

    public TextView titleTv,tv_no,tv_yes;
    public OnconfirmOrCancelListener mListener;

    public NotitleDialog(Context context) {
        this(context, R.style.PhoneMsgDialog);
    }

    public NotitleDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        initData();
    }

    private void initData() {
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onCancelClick();
                }
                // Dismiss runs after the callback, so the listener still sees the dialog showing
                // and can read its views.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onConfirmClick();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.notitle_dialog,null);
        setContentView(view);
        titleTv = (TextView) view.findViewById(R.id.title);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_yes = (TextView) view.findViewById(com.jwsd.libzxing.R.id.tv_yes);
    }
    /**
     * Writes into the message view found in initView. A String argument picks this overload over
     * Dialog.setTitle(CharSequence), so the window title is not touched.
     */
    public void setTitle(String str){
        titleTv.setText(str);
    }

    public void setOnConfirmOrCancelListener(
            OnconfirmOrCancelListener mListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.mListener = mListener;
    }

    public interface OnconfirmOrCancelListener{
        void onCancelClick();
        void onConfirmClick();
    }
}
