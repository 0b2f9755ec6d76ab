/*
 * Shows a prompt with an image, title, message and ignore, receive and close actions, and passes
 * each tap to one caller-supplied OnShareClickListener. Callers fill the text and image through
 * the setters and register the listener. onClick routes each tap by view id and reports every
 * click to the Sensors analytics helper.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenia.chinacomponent.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReceiveShareDialog extends BaseDialog implements View.OnClickListener {

    public TextView titleTv, contentTv;
    public Button ignoreBtn, receiveBtn;
    public ImageView topIv;
    public OnShareClickListener mListener;
    public Context mContext;
    public Boolean gDevice;
    public ImageView closeIv;

    public ReceiveShareDialog(Context context) {
        this(context, R.style.normaldialog);
    }

    /**
     * The layout is inflated before init runs because init looks up child views by id; without it
     * those lookups would return null and setOnClickListener would fail.
     */
    public ReceiveShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_receive_share);
        mContext = context;
        init();
    }

    private void init() {
        titleTv = (TextView) findViewById(R.id.dialog_message_title_tv);
        contentTv = (TextView) findViewById(R.id.dialog_content_tv);
        ignoreBtn = (Button) findViewById(R.id.dialog_cancel_btn);
        receiveBtn = (Button) findViewById(R.id.dialog_receive_btn);
        topIv = (ImageView) findViewById(R.id.dialog_top_iv);
        closeIv= (ImageView)findViewById(R.id.close_iv);
        ignoreBtn.setOnClickListener(this);
        receiveBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
    }

    /**
     * GONE, unlike INVISIBLE, also frees the button's space in the layout.
     */
    public void setIgnoreBtnVisible(boolean visible) {
        if (visible) {
            ignoreBtn.setVisibility(View.VISIBLE);
        } else
            ignoreBtn.setVisibility(View.GONE);
    }


    public void setTopIv(int res) {
        topIv.setImageResource(res);
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    public void setReceiveText(String receive) {
        receiveBtn.setText(receive);
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one; with null, taps trigger
     * no callback.
     */
    public void setOnShareClickListener(OnShareClickListener listener) {
        mListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // resource ids are not compile-time constants here, so no switch
        int id = v.getId();
        if (id == R.id.dialog_cancel_btn) {
            if (mListener != null)
                mListener.onIgnore();
        } else if (id == R.id.dialog_receive_btn) {
            if (mListener != null)
                mListener.onReceive();
        } else if (id == R.id.close_iv || id == R.id.dialog_content_tv) {
            if (mListener != null)
                mListener.onClose();
        }
        // Runs for every click, whatever its id, even when no listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface OnShareClickListener {
        public void onReceive();

        public void onIgnore();

        void onClose();
    }

}
