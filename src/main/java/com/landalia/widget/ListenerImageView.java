/*
 * ImageView that catches any exception thrown while drawing, so a bad drawable logs an error
 * instead of breaking the draw pass.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class ListenerImageView extends ImageView {
	public Context context;
	
	public ListenerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ListenerImageView(Context context) {
		super(context);
		this. context = context;
	}

	public ListenerImageView(Context context, @Nullable AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this. context = context;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		try{
			// When drawing fails, that frame shows no image, and only the tag and message are
			// logged, not the exception.
			super.onDraw(canvas);
		}catch(Exception e){
			Log.e("zxy", "ListenerImageView  -> onDraw() Error");
		}
	}
	
	

}
