/*
 * A transient overlay label, hidden at start, that shows a text for two seconds and then hides
 * itself. Each setCurText restarts the countdown, so the label disappears 2000 ms after the last
 * call. Optional arrow drawables flank the text.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dradenia.chinacomponent.R;

import java.util.Timer;
import java.util.TimerTask;

public class VideoProTextView extends AppCompatTextView {
	public Timer timer;

	public boolean isShowArrow=true;

	public VideoProTextView(Context context) {
		this(context,null);
	}

	public VideoProTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoProTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.video_progressbar_bg));
		setVisibility(View.GONE);
	}

	/**
	 * setCompoundDrawables draws nothing unless bounds are set, so each drawable gets its minimum
	 * size. For left false, the left slot shows seekto_left and the right slot shows
	 * seekto_right_unselected. For left true, the left slot shows seekto_left_unselected and the
	 * right slot shows seekto_right.
	 */
	private void checkLeftDrap(boolean left){
		Drawable dr_right,dr_left;
		if (!left){
			dr_right = getResources().getDrawable(R.drawable.seekto_left);
			dr_left = getResources().getDrawable(R.drawable.seekto_right_unselected);
			dr_right.setBounds(0, 0, dr_right.getMinimumWidth(), dr_right.getMinimumHeight());
			dr_left.setBounds(0, 0, dr_left.getMinimumWidth(), dr_left.getMinimumHeight());
			setCompoundDrawables(dr_right, null, dr_left, null);
		}else {
			dr_right = getResources().getDrawable(R.drawable.seekto_right);
			dr_left = getResources().getDrawable(R.drawable.seekto_left_unselected);
			dr_right.setBounds(0, 0, dr_right.getMinimumWidth(), dr_right.getMinimumHeight());
			dr_left.setBounds(0, 0, dr_left.getMinimumWidth(), dr_left.getMinimumHeight());
			setCompoundDrawables(dr_left, null, dr_right, null);
		}
	}

	public void setCurText(boolean left, String s){
		if (isShowArrow){
			checkLeftDrap(left);
		}else {
			setCompoundDrawables(null, null, null, null);
		}

		// Cancelling the pending timer stops an earlier hide from cutting the new text short. For
		// example, calls at 0 ms and 1500 ms keep the label visible until 3500 ms.
		if (timer!=null) {
			timer.cancel();
			timer = null;
		}
		setVisibility(VISIBLE);
		setText(s);

		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the timer's background thread, so the visibility change is
				// posted to the view's UI thread.
				post(new Runnable() {
					@Override
					public void run() {
						setVisibility(GONE);
					}
				});
			}
		}, 2000);
	}

	public void setShowArrow(boolean showArrow) {
		isShowArrow = showArrow;
	}
}
