/*
 * Full-screen loading dialog with a settable message that calls a timeout listener if it stays
 * open too long. show posts the runnable on a Handler with a delay of TIME_OUT (12000 ms), and
 * dismiss removes it. The listener therefore fires only when the dialog is not dismissed within
 * that delay after show.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quareza.R;

public class ChangeingDialog extends Dialog {
	public TextView tx_loading;
	public Handler handler = new Handler();
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// With no listener set, the timeout passes silently and the dialog stays open.
			if(listener != null){
				listener.timeout();
			}
		}
	};

	public void initUI() {
		tx_loading = (TextView) findViewById(R.id.tx_loading);
	}

	public void setLoadingTxt(String text) {
		tx_loading.setText(text);
	}

	public ChangeingDialog(Context context) {
		this(context, R.style.Dialog_Fullscreen);
	}

	public ChangeingDialog(Context context, int theme) {
		super(context, R.style.Dialog_Fullscreen);
		setContentView(R.layout.dialog_changeing);
		initUI();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	@Override
	public void dismiss() {
		super.dismiss();
		// Removing the pending runnable keeps a dismissed dialog from reporting a timeout 12
		// seconds after it was shown.
		handler.removeCallbacks(runnable);
	}
	@Override
	public void show() {
		super.show();
		handler.postDelayed(runnable,TIME_OUT);
	}
	public void setTimeOutListener(timeOutListener listener){
		this.listener = listener;
	}
	public interface timeOutListener{
		void timeout();
	}
	public timeOutListener listener;
	public static final  long TIME_OUT = 12000;
}
