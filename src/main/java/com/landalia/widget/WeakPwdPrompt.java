/*
 * Shows a tinted overlay on top of an Activity's window that displays a wifi-list image, picked by
 * language and centred horizontally at a fixed distance below the title bar area. Construction
 * builds the overlay and sets isShow to true. show() attaches it to the Activity's decor view. A
 * tap on the overlay, or setShow(false), hides it, clears the flag and detaches it again. The
 * Context passed in must be an Activity, because every attach and detach casts it.
 */
package com.landalia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WeakPwdPrompt extends RelativeLayout {

	/**
	 * Kept for the casts to Activity in show(), setShow() and the click handler, so it must be an
	 * Activity or those calls throw ClassCastException.
	 */
	public Context context;
	/**
	 * Becomes true at the end of init(), so it already reads true after construction, before
	 * show() has attached the view.
	 */
	public boolean isShow = false;

	public WeakPwdPrompt(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		setBackgroundColor(getResources().getColor(com.quareza.R.color.weak_pwd_prompt_bg));
		// An ImageView is not clickable by default, so taps on the image also reach this listener
		// and dismiss the whole overlay.
		this.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				setVisibility(GONE);
				isShow = false;
				((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(WeakPwdPrompt.this);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		RelativeLayout.LayoutParams params;
		ImageView wifiList;

		int rightMargin = (int) getResources().getDimension(com.quareza.R.dimen.weak_pwd_prompt_margin_right);

		// The vertical reference point is the title bar offset plus the status bar height, which
		// Utils reports at run time.
		int topMargin = (int) getResources().getDimension(com.quareza.R.dimen.title_bar_offset) + Utils.getStatusHeigh();
		int statusHeight = (int) getResources().getDimension(com.quareza.R.dimen.status_bar_height);
		int titleBarHeigth = (int) getResources().getDimension(com.quareza.R.dimen.title_bar_height);

		int width = Utils.dip2px(context, 133.5f);
		int height = Utils.dip2px(context,56);
		int pwdHeigth = Utils.dip2px(context,77.5f);
		int bottomHeight = Utils.dip2px(context,255);
		wifiList = new ImageView(context);
		// The Chinese image is used only when Utils.isZh reports a Chinese locale; every other
		// locale gets the English image.
		if (Utils.isZh(context)) {
			wifiList.setImageResource(com.quareza.R.drawable.wifi_list_first_zh);
		}else{
			wifiList.setImageResource(com.quareza.R.drawable.wifi_list_first_en);
		}
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// If dip2px maps 1 dp to 2 px, 255 dp and 56 dp become 510 and 112 px, so the image top
		// sits 398 px below the reference point.
		params.topMargin = topMargin + bottomHeight - height;
		wifiList.setLayoutParams(params);
		addView(wifiList);

		isShow = true;
	}

	public boolean isShow() {
		return isShow;
	}

	/**
	 * Passing true only records the flag. Attaching is done solely by show().
	 */
	public void setShow(boolean show) {
		isShow = show;
		if (!show) {
			setVisibility(GONE);
			isShow = false;
			((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(WeakPwdPrompt.this);
		}
	}

	/**
	 * Must not be called while the view is already attached, because ViewGroup.addView throws on a
	 * child that already has a parent.
	 */
	public void show() {
		((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(this);
	}

	/**
	 * This constructor runs init() as well, so the background, image and click handler are set up
	 * when inflated from XML.
	 */
	public WeakPwdPrompt(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
}
