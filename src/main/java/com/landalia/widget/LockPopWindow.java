/*
 * Shows a full-width popup with one or two lock buttons, and passes taps and long presses on them
 * to an OnLockListener as a lock type of 0, 1 or 2. The constructor inflates the layout, and
 * initUI fills the button labels from per-contact preferences, choosing one row or two by
 * showState. A caller registers the listener with setOnLockListener; until then taps are only
 * tracked and long presses are swallowed. After handling an unlock, the caller can call
 * resetLockState to show the pressed image and block both buttons for one second.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.data.SharedPreferencesManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LockPopWindow extends BasePopWindow implements View.OnClickListener,View.OnLongClickListener {
	public LayoutInflater inflater = null;
	public View conentView;
	public String contactId;
	public int showState;
	public LinearLayout ll_lock_one;
	public LinearLayout ll_lock_two;
	public TextView tx_lock_one;
	public TextView tx_lock_two;
	public Context context;
	public ImageView img_lock_one;
	public ImageView img_lock_two;
	public OnLockListener onLockListener;


	/**
	 * The popup height comes from the defStyle argument, which goes both to the base constructor
	 * and to setHeight; the width always fills the parent.
	 */
	public LockPopWindow(Context cx, AttributeSet attrs, int defStyle, int showState,String contactId) {
		super(cx, attrs, defStyle);
		inflater = (LayoutInflater) cx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.lock_pop_window, null);
		setHeight(defStyle);
		this.context = cx;
		this.contactId = contactId;
		setContentView(conentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.showState = showState;
		initUI(conentView);
	}

	private void initUI(View view) {
		ll_lock_one = (LinearLayout) view.findViewById(R.id.ll_lock_one);
		ll_lock_two = (LinearLayout) view.findViewById(R.id.ll_lock_two);
		img_lock_one = (ImageView) view.findViewById(R.id.img_lock_one);
		img_lock_two = (ImageView) view.findViewById(R.id.img_lock_two);
		tx_lock_one = (TextView) view.findViewById(R.id.tx_lock_one);
		tx_lock_two = (TextView) view.findViewById(R.id.tx_lock_two);
		// Each lock's name is kept in the "lock" + contactId preferences under its index ("0", "1"
		// or "2"), as the long-press listeners store it; "" is returned when none is stored.
		String state=SharedPreferencesManager.getInstance().getData(context,"lock"+contactId,"0");
		String state1=SharedPreferencesManager.getInstance().getData(context,"lock"+contactId,"1");
		String state2=SharedPreferencesManager.getInstance().getData(context,"lock"+contactId,"2");
		// A showState of 0 shows only the first row, labelled from index "0"; any other value
		// shows both rows and labels the first from index "1". A label keeps its layout text when
		// the stored name is empty.
		if(showState==0){//一键开锁
			ll_lock_one.setVisibility(View.VISIBLE);
			ll_lock_two.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(state)){
				tx_lock_one.setText(state);
			}
		}else {
			ll_lock_one.setVisibility(View.VISIBLE);
			ll_lock_two.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(state1)){
				tx_lock_one.setText(state1);
			}
		}
		// The second label is filled whenever a name is stored, even while its row is hidden.
		if(!TextUtils.isEmpty(state2)){
			tx_lock_two.setText(state2);
		}
		img_lock_one.setOnClickListener(this);
		img_lock_two.setOnClickListener(this);
		ll_lock_one.setOnLongClickListener(this);
		ll_lock_two.setOnLongClickListener(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if(onLockListener==null){
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		// The type sent is 0 or 1 for the first image, following showState, and 2 for the second
		// image; with a showState other than 0 or 1 the first image reports -1.
		int locktype=-1;
		if(v.getId()==R.id.img_lock_one){
			if (showState == 0) {
				locktype=0;
			}else if(showState==1){
				locktype=1;
			}
		}else if(v.getId()==R.id.img_lock_two){
			locktype=2;
		}
		onLockListener.dealLockClick((ImageView) v,locktype);
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public boolean onLongClick(View v) {
		if(onLockListener==null){
			return true;
		}
		int locktype=-1;
		TextView textView = null;
		if(v.getId()==R.id.ll_lock_one){
			if (showState == 0) {
				locktype = 0;
			} else if (showState == 1) {
				locktype = 1;
			}
			textView = tx_lock_one;
		}else if(v.getId()==R.id.ll_lock_two){
			locktype=2;
			textView = tx_lock_two;
		}
		onLockListener.dealLongLockClick(textView,locktype);
		return true;
	}

	/**
	 * 重置锁按钮状态
	 */
	public void resetLockState(int type){
		// Type 1 flashes the first image; every other value, 0 included, flashes the second. Both
		// images stop taking clicks until the restore runs, so no further unlock tap is handled
		// during the one-second flash.
		if(type==1){
			img_lock_one.setImageResource(R.drawable.device_unlock_on);
			img_lock_one.setClickable(false);
			img_lock_two.setClickable(false);
			// new Handler() binds to the calling thread's Looper, so this must be called on a
			// thread that has one, such as the main thread; the restore then runs there after 1000
			// ms.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					img_lock_one.setImageResource(R.drawable.device_unlock);
					img_lock_one.setClickable(true);
					img_lock_two.setClickable(true);
				}
			},1000);
		}else{
			img_lock_two.setImageResource(R.drawable.device_unlock_on);
			img_lock_two.setClickable(false);
			img_lock_one.setClickable(false);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					img_lock_two.setImageResource(R.drawable.device_unlock);
					img_lock_two.setClickable(true);
					img_lock_one.setClickable(true);
				}
			},1000);
		}
	}

	public interface OnLockListener{
		void dealLockClick(ImageView img,int locktype);
		void dealLongLockClick(TextView txt,int locktype);
	}

	public void setOnLockListener(OnLockListener onLockListener) {
		this.onLockListener = onLockListener;
	}

}
