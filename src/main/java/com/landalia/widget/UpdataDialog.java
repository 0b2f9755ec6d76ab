/*
 * Shows an update prompt that moves through five layouts: the default view (new version, image,
 * version-info link), the same without content, scrollable release notes, a download progress
 * ring, and a success tip. setState stores the state and showContent rebuilds the layout for it;
 * the first three layouts swap the children of rlContent and rewire the buttons, while download
 * and tips replace the whole content view. getInstence hands out one static shared instance and
 * ReleaseDialog drops it. The static updateBackground flag decides whether a new instance opens
 * straight in the download layout and whether a dismiss counts as a cancel. User choices and the
 * download result reach the caller through onUpdateDialogListner.
 */
package com.landalia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.libconfigprogress.ConfigProgress;
import com.example.libconfigprogress.ConfigProgressRing;
import com.dradenia.chinacomponent.R;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.example.libconfigprogress.ProgressListener;
import com.hdl.a.LogUtil;

import java.lang.ref.WeakReference;

public class UpdataDialog extends BaseDialog{

	public TextView title;
	public RelativeLayout rlContent;
	public Context mContext;
	/**
	 * update_type decides what "update now" does: DEVICE_UPDATE (the default) switches to the
	 * download layout, SD_UPDATE shows the success tip, and APP_UPDATE or any other value releases
	 * the dialog.
	 */
	public static final int APP_UPDATE = 1;
	public static final int DEVICE_UPDATE = 0;
	public static final int SD_UPDATE = 2;
	public int update_type = DEVICE_UPDATE;
	
	/**当前dialog显示的状态值*/
	public int state = DialogState_Default;
	/**应用可供更新的版本信息*/
	public String NewVersion = "0.0.0.0";
	/**
	 * Release notes for the detail layout; each '|' in it becomes a line break there.
	 */
	public String VersionInfo = "";
	/**
	 * Set only when the download layout is built; setDownLoadprogress ignores progress while this
	 * is null.
	 */
	public ConfigProgressRing downLoading = null;
	/**是否已经下载完成*/
	public boolean isLoadingFinish = false;
	public int fremworkLocation = 0;
	/**
	 * State values; showContent falls back to the default layout for any value not listed here.
	 */
	public static final int DialogState_Default = 0;
	public static final int DialogState_Default_NoVersionInfo = 1;
	public static final int DialogState_Detail = 2;
	public static final int DialogState_Download = 3;
	public static final int DialogState_SuccessTips = 4;
	public LinearLayout llControl;// 按钮部分
	/** 立即更新*/
	public Button btnUpdateNow;
	/** 暂不更新*/
	public TextView txNextTime;
	
	/**
	 * May be null; every callback site checks it first.
	 */
	public onUpdateDialogListner listner;
	/** Set by ReleaseDialog so the dismiss it triggers does not count as a cancel. */
	private boolean released = false;
	/**
	 * Shared instance. getInstence creates it while this is null or bound to a finishing Activity;
	 * ReleaseDialog clears it so the next call builds a fresh dialog.
	 */
	public static UpdataDialog dialog;
	
	/**
	 * Static, so it outlives the released instance. UpdateBackground sets it and UpadateCancel
	 * clears it; init reads it so that an instance built while a download runs in the background
	 * reopens in the download layout.
	 */
	public static boolean updateBackground = false;

	/**
	 * Returns the existing instance whatever context is passed, unless its Activity is finishing;
	 * otherwise only the first caller's context is used. The WeakReference is dereferenced at
	 * once, so the strong reference is still the one passed to the constructor.
	 */
	public static UpdataDialog getInstence(Context context){
		// A new dialog is built on first use, after ReleaseDialog has cleared the field, or when
		// the held Activity is finishing; a non-Activity context is never treated as finishing.
		if(dialog==null || (dialog.mContext instanceof Activity && ((Activity)dialog.mContext).isFinishing())){
			dialog = new UpdataDialog(new WeakReference<Context>(context).get());
		}
		return dialog;
	}

	public static boolean hasDialog(){
		// True from the first getInstence until ReleaseDialog clears the shared field.
		return dialog==null?false:true;
	}
	
	/**
	 * Clears the shared reference before dismissing. Dismiss fires the dismiss listener, which
	 * calls back into ReleaseDialog only; with dialog already null that second pass only clears
	 * and dismisses again.
	 */
	public void ReleaseDialog(){
		released = true;
		dialog=null;
		dismiss();
	}
	
	public UpdataDialog(Context context) {
		this(context,R.style.CustomProgressDialog);
	}

	private boolean canShow(){
		return mContext==null?false:true;
	}
	
	public UpdataDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {
		// Order matters: the content view must exist before initW and initUI look up the window
		// and views, and setState needs rlContent and llControl from initUI.
		mContext = new WeakReference<Context>(context).get();
		this.setContentView(R.layout.dialog_update);
		initW();
		initUI();
		if(updateBackground){
			this.setState(UpdataDialog.DialogState_Download);
		}else
			this.setState(DialogState_Default);
	}

	private void initCancelControl() {
		TextView txCancel = new TextView(mContext);
		llControl.removeAllViews();
		llControl.addView(txCancel);
	}
	
	private void initUpdateControl() {
		// Re-run on every default, no-info or detail layout, so the buttons are looked up in the
		// current content view; if that view lacks them, the null checks skip the wiring.
		txNextTime = (TextView)findViewById(R.id.txNextTime);
		btnUpdateNow = (Button)findViewById(R.id.btnUpdateNow);
		if(txNextTime!=null){
			txNextTime.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// After onNextTime, UpadateCancel also fires onCancel, so a listener sees both
					// callbacks for one tap.
					if(listner!=null)
						listner.onNextTime(UpdataDialog.this);
					UpadateCancel();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
		if(btnUpdateNow!=null){
			btnUpdateNow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					if(listner!=null)
						listner.onUpdateNow(UpdataDialog.this);
					// update_type is read at click time, so setUpdate_type can change the outcome
					// after the dialog is shown.
					if(update_type == DEVICE_UPDATE){
						setState(DialogState_Download);
					}else if(update_type == SD_UPDATE){
						showSuccessTipsDialog();
					}else
						ReleaseDialog();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
	}
	
	private void initUI(){
		title=(TextView)findViewById(R.id.title);
		rlContent=(RelativeLayout)findViewById(R.id.rl_content);
		llControl = (LinearLayout)findViewById(R.id.ll_control);
		// Any dismiss not made by ReleaseDialog, such as the back key, counts as a cancel unless
		// the download was sent to the background.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// A released dismiss, or one made while a download is in the background, only
				// releases. Any other dismiss becomes a cancel, which fires onCancel.
				if(updateBackground || released)
					ReleaseDialog();
				else 
					UpadateCancel();
				// Reset so that a later dismiss of this same object is judged afresh.
				released = false;
			}
		});
	}
	
	private void initW() {
		WindowManager.LayoutParams lp = getWindow().getAttributes(); 
		// The window is 80% of MyApp.SCREENWIGHT wide; for example, 1080 gives (int)864.0 = 864
		// px.
		lp.width = (int)(MyApp.SCREENWIGHT*0.8); // 宽度 
		getWindow().setAttributes(lp); 
	} 
	
	public void setVersionInfo(String s) {
		this.VersionInfo = s;
	}

	public String getVersionInfo() {
		return VersionInfo;
	}
	
	private TextView CreateTextVersion() {
		TextView textView = new TextView(mContext);
		textView.setText(R.string.new_version);
		textView.append(NewVersion);
		textView.setTextSize(14);
		textView.setTextColor(mContext.getResources().getColor(R.color.main_color));
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	public class MyScrollView extends ScrollView {

		public MyScrollView(Context context) {
			super(context);
		}
		  @Override
		  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		    // AT_MOST with 200dp caps the height, so long release notes scroll inside the dialog
		    // instead of stretching it.
		    int expandSpec = MeasureSpec.makeMeasureSpec(Utils.dip2px(getContext(), 200),
		                MeasureSpec.AT_MOST);
		    super.onMeasure(widthMeasureSpec, expandSpec);
		  }
	}
	private ImageView CreateBitmap() {
		ImageView imageView = new ImageView(mContext);
		// 设置图片资源
		imageView.setImageResource(R.drawable.update_img);
		imageView
				.setPadding(0, Utils.dip2px(mContext, 28), 0, Utils.dip2px(mContext, 15));
		return imageView;
	}

	private TextView CreateVersionClick() {
		TextView textView = new TextView(mContext);
		textView.setText(R.string.version_info);
		textView.append(">>");
		textView.setTextSize(12);
		textView.setTextColor(mContext.getResources().getColor(R.color.Blue));
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	private View CreateVersionInfoView(String info) {
		MyScrollView scrollView = new MyScrollView(mContext);
		scrollView.setVerticalScrollBarEnabled(false);
		TextView textView = new TextView(mContext);
		textView.setGravity(Gravity.LEFT);
		textView.setTextSize(12);
		textView.setText(R.string.update_versioninfo);
		textView.setTextColor(mContext.getResources().getColor(R.color.black));
		
		textView.append("\n\n");
		// For example, "Fix A|Fix B" is shown as "Fix A" and "Fix B" on two lines below the header
		// and a blank line.
		info=info.replace("|", "\n");
		textView.append(info);
		scrollView.addView(textView);
		return scrollView;
	}

	private View CreateDefaultView() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(CreateTextVersion());
		layout.addView(CreateBitmap());
		layout.addView(CreateVersionClick());
		return layout;
	}

	private View CreateDetailView(String versioninfo) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tx = CreateTextVersion();
		tx.setPadding(0, 0, 0, Utils.dip2px(mContext, 19));
		layout.addView(tx);
		View view = CreateVersionInfoView(versioninfo);
		layout.addView(view);
		return layout;
	}
	
	private View CreateDownLoadView(){
	    View view=View.inflate(mContext, R.layout.dialog_update_viewloading, null);
	    TextView cancel=(TextView)view.findViewById(R.id.tvCancel);
	    TextView background=(TextView)view.findViewById(R.id.tvBackground);
	    TextView tvLoading = (TextView)view.findViewById(R.id.txContent);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				UpadateCancel();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		background.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				UpdateBackground();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	    downLoading = (ConfigProgressRing)view.findViewById(R.id.progress_wang);
	    downLoading.setProgrssType(1);
	    downLoading.setProgressListner(new ProgressListener() {
			
			@Override
			public void onFinish(ConfigProgress config, int result) {
				// Only result 0 counts as finished, and onUpdateSuccess runs only then, so its
				// code is always 0; any other result leaves isLoadingFinish false.
				isLoadingFinish = result==0?true:false;
				if(listner!=null&&isLoadingFinish)
					listner.onUpdateSuccess(UpdataDialog.this, result);
			}
		});
	    return view;
	}
	
	private View CreateTipsView(){
		View view=View.inflate(mContext, R.layout.dialog_sd_update_success, null);
		TextView content = (TextView)view.findViewById(R.id.tvContent);
		TextView iknow = (TextView)view.findViewById(R.id.tvCancel);
		iknow.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if(listner!=null)
					listner.onIGotIt(UpdataDialog.this);
				ReleaseDialog();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return view;
	}
	/**
	 * Clears the background flag first. onCancel is called once before the dismiss that
	 * ReleaseDialog triggers, and that dismiss only releases.
	 */
	public void UpadateCancel() {
		// Cleared so that the dismiss listener cancels rather than releases, and so that the next
		// instance starts in the default layout.
		updateBackground = false;
		if(listner!=null)
			listner.onCancel(this);
		ReleaseDialog();
	}

	private void UpdateBackground(){
		// Set before releasing so the dismiss listener only releases, and so the next getInstence
		// resumes in the download layout.
		updateBackground = true;
		ReleaseDialog();
	}
	/**
	 * 按状态刷新当前布局
	 * */
	public void showContent(int type){
		// Does nothing when constructed with a null context, since every layout builder needs
		// mContext.
		if(!canShow())
			return;
		switch (type) {
		case DialogState_Default_NoVersionInfo:
			showDefaultNoVersionContent();
			break;
		case DialogState_Default:
			showDefaultContent();
			break;
		case DialogState_Detail:
			showDetailContent();
			break;
		case DialogState_Download:
			// Cleared on each entry into the download layout so that an earlier finish does not
			// carry over.
			isLoadingFinish=false;
			showDownLoadingContent();
			break;
		case DialogState_SuccessTips:
			showTips();
			break;
		default:
			showDefaultContent();
			break;
		}
	}
	/**刷新整个布局*/
	private void showDefaultContent() {
	    View view = CreateDefaultView();
		rlContent.removeAllViews();
		rlContent.setGravity(Gravity.CENTER);
		rlContent.addView(view);
		rlContent.setPadding(0, Utils.dip2px(mContext, 14), 0, Utils.dip2px(mContext, 22));
		// Tapping anywhere in the content area opens the release-notes layout.
		rlContent.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				setState(DialogState_Detail);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		initUpdateControl();
	}
	/***显示默认无版本信息布局 */
	private void showDefaultNoVersionContent() {
		rlContent.removeAllViews();
		rlContent.setGravity(Gravity.CENTER);
		// Clears the tap handler a previous default layout set, so the no-info layout cannot open
		// the details.
		rlContent.setOnClickListener(null);
		initUpdateControl();
	}

	private void showDetailContent() {
	    View view = CreateDetailView(VersionInfo);
		rlContent.setPadding(0, Utils.dip2px(mContext, 14), 0, 0);
		rlContent.removeAllViews();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlContent.addView(view, layoutParams);
		initUpdateControl();
	}

	private void showDownLoadingContent() {
	    View view = CreateDownLoadView();
		// Replaces the whole content view, so the title and the button row are no longer shown in
		// this layout.
		setContentView(view);
		// A touch outside the window no longer dismisses while downloading.
		setCanceledOnTouchOutside(false);
	}

	private void showTips(){
		View view=CreateTipsView();
		setContentView(view);
	}
	
	public void showDialogNoversionInfo() {
		if(!canShow())
			return ;
		setState(DialogState_Default_NoVersionInfo);
		// Assumes mContext is an Activity; if that Activity is finishing, the error is logged and
		// the dialog is not shown.
		if(!((Activity)mContext).isFinishing())
			show();
		else
			LogUtil.e("showDialog  error");
	}
	public void showDialog() {
		if(!canShow())
			return ;
		setState(DialogState_Default);
		if(!((Activity)mContext).isFinishing())
			show();
		else
			LogUtil.e("showDialog  error");
	}

	public void showDetail() {
		if(!canShow())
			return ;
		setState(DialogState_Detail);
		show();
	}
	
	public void showDownloadDialog(){
		if(!canShow())
			return ;
		setState(DialogState_Download);
		if(!((Activity)mContext).isFinishing())
			show();
		else
			LogUtil.e("showDialog  error");
	}
	public void showSuccessTipsDialog(){
		if(!canShow())
			return ;
		setState(DialogState_SuccessTips);
		if(!((Activity)mContext).isFinishing())
			show();
		else
			LogUtil.e("showDialog  error");
	}
	public void setState(int state){
		this.state = state;
		showContent(this.state);
	}

	public String getNewVersion() {
		return NewVersion;
	}
	
	public void setNewVersion(String NewVersion) {
		this.NewVersion = NewVersion;
	}
	public void setUpdateTitle(String str) {
		if(title!=null)
			title.setText(str);
	}
	
	public int getState() {
		return state;
	}
	/**
	 * 设置当前下载的进度更新
	 * @param progress 当前下载进度
	 * @param max 总进度
	 * */
	public void setDownLoadprogress(int progress,int max){
		// Forwarded only in the download layout; for example, setDownLoadprogress(50, 100) in the
		// default layout is dropped.
		if(state==UpdataDialog.DialogState_Download&&downLoading!=null)
			downLoading.setProgress(progress, max);
	}
	
	/**
	 * Callbacks for each user choice and for the download result; all run on the thread that
	 * handles the click or the progress finish.
	 */
	public interface onUpdateDialogListner{
		/**暂时不更新*/
		public void onNextTime(UpdataDialog dialog);
		/**立即更新*/
		public void onUpdateNow(UpdataDialog dialog);
		/**主动取消下载*/
		public void onCancel(UpdataDialog dialog);
		/**下载完成*/
		public void onUpdateSuccess(UpdataDialog dialog,int code);
		/**SD卡更新完成后的确定按钮 */
		public void onIGotIt(UpdataDialog dialog);
	}

	/**
	 * Set before the user taps "update now"; see the values in APP_UPDATE, DEVICE_UPDATE and
	 * SD_UPDATE.
	 */
	public void setUpdate_type(int update_type) {
		this.update_type = update_type;
	}

	public void setOnUpdateDialogListner(onUpdateDialogListner listner){
		this.listner = listner;
	}
}
