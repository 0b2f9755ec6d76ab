/*
 * Builds a two-option dialog with a top image, a message, an optional description line and a close
 * icon. The DialogType given at construction picks, in initUI, the button texts, image, margins
 * and whether the description shows. Every click goes through onClick: the close icon and the
 * right option run the caller's listener and then dismiss, while the left option only runs its
 * listener. The chaining setters install listeners, and the other setters replace texts after
 * construction.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.chinacomponent.R;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UpdatePwdDialog extends BaseDialog implements View.OnClickListener{
	/** GO_TO_UPDATE_DIALOG 布局中的ImageView距离上边的距离*/
	public static final int MARGIN_TOP1 = Utils.dip2px(MyApp.app,80);
	public static final int MARGIN_TOP2 = Utils.dip2px(MyApp.app, 56);

	/** GO_TO_UPDATE_DIALOG 布局中的TextView距离上边的距离*/
	public static final int TEXT_MARGIN_TOP1 = Utils.dip2px(MyApp.app, 73);

	public static final int TEXT_MARGIN_TOP2 = Utils.dip2px(MyApp.app, 52);

	/** 布局中的TextView距离底部的距离*/
	public static final int TEXT_MARGIN_BUTTOM = Utils.dip2px(MyApp.app,25);

	/**
	 * Always overwritten by the constructor; it only decides the layout inside initUI.
	 */
	public DialogType dialogType = DialogType.GO_TO_UPDATE_DIALOG;

	
	/**
	 * Each listener is optional; a null listener is skipped and the dialog's own close or dismiss
	 * behaviour still runs.
	 */
	public View.OnClickListener onRightClickListener,onLeftClickListener,onCloseClickListener;
	
	public TextView contentMsgTV,leftOptionTV,rightOptionTV;
	public String contentMsg;
	public ImageView topImageIV,closeImageIV;
	public Context mContext;

	public LinearLayout contentLLaout;

	public TextView update_description;

	public String description;

	// 设置布局类型
	public enum DialogType{ GO_TO_UPDATE_DIALOG,
								UPDATE_SUCCESSFUL_DIALOG,
								UPDATE_FAILURE_DIALOG,
								UPDATE_RTSP_PWD
	}

	
	public UpdatePwdDialog(Context context) {
		// Fixed theme, used by both short constructors.
		this(context, R.style.transparent_dialog,DialogType.GO_TO_UPDATE_DIALOG);
	}
	
	public UpdatePwdDialog(Context context, DialogType dialogType) {
		this(context, R.style.transparent_dialog, dialogType);
	}
	
	/**
	 * mContext is set first and the layout is inflated before initUI, because initUI reads strings
	 * from the context and looks up views in that layout.
	 */
	public UpdatePwdDialog(Context context, int theme, DialogType dialogType) {
		super(context, theme);
		this.mContext = context;
		this.dialogType = dialogType;
		this.setContentView(R.layout.dialog_update_pwd);
		initUI();
	}

	public String getDescription() {
		return description;
	}

	public void initUI(){
		contentMsgTV=(TextView)findViewById(R.id.tv_content);
		leftOptionTV=(TextView)findViewById(R.id.tv_left_option);
		rightOptionTV=(TextView)findViewById(R.id.tv_right_option);

		topImageIV=(ImageView)findViewById(R.id.iv_localtion);
		closeImageIV = (ImageView)findViewById(R.id.iv_close);
		contentLLaout = (LinearLayout)findViewById(R.id.ll_dialog_center);
		update_description = (TextView)findViewById(R.id.tv_dialog_description);
		// Each type sets texts, image, margins and description visibility; the failure type uses
		// the same margins as the success type.
		switch (dialogType) {
			case GO_TO_UPDATE_DIALOG:
				leftOptionTV.setText(mContext.getString(R.string.not_update));
				rightOptionTV.setText(mContext.getString(R.string.perform_update));
				topImageIV.setImageResource(R.drawable.task_bg);
				update_description.setVisibility(View.GONE);
				setMargins(contentLLaout, 0, MARGIN_TOP1, 0, 0);
				setMargins(contentMsgTV, 0, TEXT_MARGIN_TOP1, 0, TEXT_MARGIN_BUTTOM);
				break;
			case UPDATE_SUCCESSFUL_DIALOG:
				leftOptionTV.setText(mContext.getString(R.string.customer_opinion_btn));
				rightOptionTV.setText(mContext.getString(R.string.ok_thanks));
				topImageIV.setImageResource(R.drawable.successful_bg);
				update_description.setVisibility(View.GONE);
				setMargins(contentLLaout, 0, MARGIN_TOP2, 0, 0);
				setMargins(contentMsgTV, 0, TEXT_MARGIN_TOP2, 0, TEXT_MARGIN_BUTTOM);
				break;
			case UPDATE_FAILURE_DIALOG:
				leftOptionTV.setText(mContext.getString(R.string.market_update));
				rightOptionTV.setText(mContext.getString(R.string.retest));
				topImageIV.setImageResource(R.drawable.failure_bg);
				setMargins(contentLLaout, 0, MARGIN_TOP2, 0, 0);
				setMargins(contentMsgTV, 0, TEXT_MARGIN_TOP2, 0, TEXT_MARGIN_BUTTOM);
				update_description.setVisibility(View.GONE);
				break;
			case UPDATE_RTSP_PWD:
				leftOptionTV.setText(mContext.getString(R.string.the_absence_record));
				rightOptionTV.setText(mContext.getString(R.string.cancel));
				topImageIV.setImageResource(R.drawable.task_bg);
				setMargins(contentLLaout, 0, MARGIN_TOP1, 0, 0);
				setMargins(contentMsgTV, 0, TEXT_MARGIN_TOP1, 0, TEXT_MARGIN_BUTTOM);
				// Only this type shows the description at build time; setDescription shows it for
				// any type.
				update_description.setVisibility(View.VISIBLE);
				break;
		}

		leftOptionTV.setOnClickListener(this);
		rightOptionTV.setOnClickListener(this);
		closeImageIV.setOnClickListener(this);

		// A touch outside the window does not dismiss, so the user must pick an option or the
		// close icon.
		setCanceledOnTouchOutside(false);

	}

	/**
	 * 提供一个改变控件布局的方法
	 * @param v view
	 * @param l leftMargin
	 * @param t topMargin
	 * @param r rightMargin
	 * @param b bottomMargin
	 */
	public void setMargins (View v, int l, int t, int r, int b) {
		// Applied only when the parent gives MarginLayoutParams, otherwise this does nothing;
		// requestLayout makes the new margins take effect.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.iv_close){
				if(onCloseClickListener!=null)
					onCloseClickListener.onClick(v);
				// The listener runs before dismiss, so it can still read the dialog's views.
				dismiss();
		}else if(id == R.id.tv_right_option){
				if(onRightClickListener!=null){
					onRightClickListener.onClick(v);
				}
				dismiss();
		}else if(id == R.id.tv_left_option){
				if(onLeftClickListener!=null){
					onLeftClickListener.onClick(v);
				}
		}
		// Every click is reported for tracking, whichever view it came from.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Returns this so setters can be chained after the constructor.
	 */
	public UpdatePwdDialog setOnRightClickListener(View.OnClickListener onRightClickListener) {
		this.onRightClickListener = onRightClickListener;
		return this;
	}
	
	
	public UpdatePwdDialog setOnLeftClickListener(View.OnClickListener onLeftClickListener) {
		this.onLeftClickListener = onLeftClickListener;
		return this;
	}
	
	public UpdatePwdDialog setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
		this.onCloseClickListener = onCloseClickListener;
		return this;
	}

	/**
	 * 设置Dialog内容区域的文字显示位置
	 * @param gravity {@link android.view.Gravity}
	 */
	public void setGravity(int gravity){
		contentMsgTV.setGravity(gravity);
	}

	/**
	 * 供外部设置Dialog显示的内容的方法
	 * @param contentMsg String
	 */
	public void setContentMsg(String contentMsg){
		// Only this String overload keeps contentMsg; the Spannable overload changes the view
		// alone.
		this.contentMsg=contentMsg;
		contentMsgTV.setText(contentMsg);
	}
	/**
	 * 供外部设置Dialog显示的描述的方法
	 */
	public void setDescription(String description){
		this.description=description;
		// Forces the description visible even for types whose initUI hid it.
		update_description.setText(description);
		update_description.setVisibility(View.VISIBLE);
	}

	/**
	 * 供外部设置Dialog显示的内容的方法
	 * @param contentMsg	SpannableStringBuilder
	 */
	public void  setContentMsg(SpannableStringBuilder contentMsg){
		contentMsgTV.setText(contentMsg);

	}

	/**
	 * 设置左选择的文本内容
	 * @param leftText String
	 */
	public void setLeftOptionText(String leftText){
		leftOptionTV.setText(leftText);
	}
	/**
	 * 设置右选择的文本内容
	 * @param rightText String
	 */
	public void setRightOptionText(String rightText){
		rightOptionTV.setText(rightText);
	}

	@Override
	public void setTitle(int titleid) {
		// No separate title view exists, so the title text replaces the message text.
		contentMsgTV.setText(titleid);
	}

}
