/*
 * A container view that adds a screenshot preview on demand and shows an image in it. Taps on the
 * preview report that image's path to one ScreenShotListener.
 */
package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RelativeP2PView extends RelativeLayout{
	public Context mContext;
	/**
	 * Null until the first showScreenShotImageView call, so hideScreenshotImageView does nothing
	 * before then.
	 */
	public ScreenshotView screenshot_view;
	public boolean isHXST = false;
	public ScreenShotListener listener;

	public RelativeP2PView(Context context) {
		this(context, null);
	}

	public RelativeP2PView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public RelativeP2PView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void hideScreenshotImageView(){
		ImageView screenshotView = screenshot_view;
		if(screenshotView != null){
			screenshotView.setVisibility(GONE);
		}
	}
	
	/**
	 * Only stored here. It reaches the preview at the next showScreenShotImageView call, so set it
	 * before showing.
	 */
	public void setIsHXSTDevice(boolean isHXST){
		this.isHXST  = isHXST;
	}
	
	public void showScreenShotImageView(final String path,int picType,float radio){
		// The preview is created and attached once, then reused, so repeated calls never stack
		// extra views.
		if(screenshot_view == null){
			screenshot_view = new ScreenshotView(mContext);
			addView(screenshot_view);
		}
		screenshot_view.setIsHXSTDevice(isHXST);
		// Each call replaces the click handler, so a tap reports the path from the latest call.
		screenshot_view.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if(listener!= null){
					listener.onClickScreenShot(path);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		screenshot_view.loading(path, picType, radio);
	}

	public void setScreenShotListener(ScreenShotListener screenShotListener){
		this.listener = screenShotListener;
	}

	public interface ScreenShotListener {
		void onClickScreenShot(String path);
	}
}
