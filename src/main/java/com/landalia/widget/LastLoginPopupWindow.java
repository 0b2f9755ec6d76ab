/*
 * Pop-up with a transparent background that holds the inflated last-login flag layout, sized to
 * its content and shown below an anchor view.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.landalia.utils.Utils;

public class LastLoginPopupWindow extends PopupWindow{
	
	public Context mContext;
	
	public LastLoginPopupWindow(Context context){
		super(context);
		mContext = context;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.list_last_login_flag, (ViewGroup)getContentView());
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public void show(View view){
		// Moves the pop-up 25 dp plus 8 px right and 59 dp up from its default drop-down position
		// at the anchor's bottom-left corner.
		showAsDropDown(view, Utils.dip2px(mContext, 25) + 8, Utils.dip2px(mContext, -59));
	}

}
