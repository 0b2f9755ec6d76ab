/*
 * A dialog built on BaseDialog that has a title, a content text and a confirm button. The
 * constructor sets the layout first and then looks up the three text views. The setters write
 * straight into those views. A click on confirm is passed to an optional listener and then
 * reported to the analytics helper.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltara.GWAdSDK.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WithImageDialog extends BaseDialog {

	public TextView titleTv;
	public TextView contentTv;
	public TextView confirmTv;

	/**
	 * Stays null until setOnConfirmClickListener is called. Until then, a confirm click is only
	 * tracked.
	 */
	public OnConfirmClickListener mListener;


	public WithImageDialog(Context context) {
		this(context, R.style.custom_dialog);
	}

	public WithImageDialog(Context context, int theme) {
		super(context, theme);
		// Must come before init(), because findViewById searches the content view that this call
		// sets.
		setContentView(R.layout.dialog_with_image);
		init();
	}

	private void init() {
		titleTv = (TextView) findViewById(R.id.title_tv);
		contentTv = (TextView) findViewById(R.id.content_tv);

		confirmTv = (TextView) findViewById(R.id.confirm_tv);
		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The dialog is not dismissed here, so closing it on confirm is up to the
				// listener.
				if (mListener != null) mListener.onClick();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	public void setOnConfirmClickListener(OnConfirmClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * These setters rely on init() having found the views. A layout without the matching ids would
	 * make them throw NullPointerException.
	 */
	public void setTitleTv(String text) {
		titleTv.setText(text);
	}

	public void setContentTv(String text) {
		contentTv.setText(text);
	}

	public void setConfirmTv(String text) {
		confirmTv.setText(text);
	}

	public interface OnConfirmClickListener {
		void onClick();
	}

}
