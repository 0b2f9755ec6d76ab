/*
 * Loads the guest list for the contact passed in the intent, then shows either a visitor-list
 * fragment or a share fragment in one frame container. onCreate reads the contact, sets up the
 * views and progress ring, and then requests the list. If there are guests, the ring runs to 100
 * and its finish callback swaps in the visitor list. If there are none, the share view is shown at
 * once. Server errors either broadcast a session-error action or show a toast, and then close the
 * screen. The back button and the back key both follow the same current_frag rules.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.libconfigprogress.ConfigProgressRing;
import com.landalia.data.Contact;
import com.landalia.fragment.ShareFrag;
import com.landalia.fragment.VisitorListFrag;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.jwsd.libzxing.R;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.GetInviteCodeResult;
import com.cydara.subscribers.SubscriberListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.cydara.http.HttpMethods;
import com.example.libconfigprogress.ProgressListener;

/***
 * 来访者列表与分享管理界面
 */
@Deprecated
public class ShareAndVisitorListActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * These are the two values current_frag takes; the back handling branches only on whether it
	 * equals FRAG_SHARE.
	 */
	public static final int FRAG_VISITOR_LIST=0;
	public static final int FRAG_SHARE=1;
	public Context context;
	/**
	 * Starts at 0, which equals FRAG_VISITOR_LIST, so pressing back before any fragment is shown
	 * closes the screen.
	 */
	public int current_frag;
	public VisitorListFrag visitorListFrag;
	public ShareFrag shareFrag;
	/**
	 * Set only when the server returns error code "0"; it stays null until then, which the ring
	 * callback and the back handling check for.
	 */
	public GetGuestListResult guestListResult;
	public TextView tx_title;
	public RelativeLayout layout_title;
	public Contact contact;
	public ImageView back_btn;
	public ConfigProgressRing view_progress;
	public GetInviteCodeResult getInviteCodeResult;
	@Override
	public int getActivityInfo_2() {
		return 106;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_visitor_list);
		context=this;
		// The intent must carry a Contact under "contact", because getVisitorsList reads its
		// contactId right away.
		contact=(Contact) getIntent().getSerializableExtra("contact");
		// initUI runs before the request so that view_progress and its listener exist before any
		// response can arrive.
		initUI();
		getVisitorsList();
	}

	private void getVisitorsList() {
		HttpMethods.getInstance().getGuestList(this.contact.contactId, new SubscriberListener<GetGuestListResult>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onNext(GetGuestListResult result) {
				// A toast-command result takes precedence over the error code: its text is shown
				// and the screen closes.
				if(Utils.isTostCmd(result)){
					com.landalia.utils.T.showLong(context, Utils.GetToastCMDString(result));
					finish();
				}else{
					switch (result.getError_code()){
						case "0":
							guestListResult=result;
							// For example, with 3 guests the ring is driven to 100 and onFinish
							// with resultCode 1 shows the list; with 0 guests the share view is
							// shown directly, and guestListResult is already set for its
							// arguments.
							if(result.getGuestCount()>0){
								view_progress.setTargetProgress(100, 1);
								view_progress.startProgress();
							}else{
								showShareDevice();
							}
							break;
						// Either of these codes is broadcast app-wide as a session-id error before
						// this screen closes.
						case "10902012":
						case "10901020":
							Intent intent=new Intent();
							intent.setAction("com.quareza.SESSION_ID_ERROR");
							MyApp.app.sendBroadcast(intent);
							finish();
							break;
						default:
							com.landalia.utils.T.showLong(context, Utils.getErrorWithCode(R.string.e2000, result.getError_code()));
							finish();
							break;
					}
				}
			}
			@Override
			public void onError(String method, Throwable e) {
				e.printStackTrace();
				// Failures show the e2000 message with the failing method name, then close.
				com.landalia.utils.T.showShort(context, Utils.getErrorWithCode(R.string.e2000, method));
				finish();
			}
		});
	}

	private void initUI() {
		layout_title=(RelativeLayout) findViewById(R.id.layout_title);
		tx_title=(TextView) findViewById(R.id.tx_title);
		back_btn=(ImageView) findViewById(R.id.back_btn);
		view_progress=(ConfigProgressRing) findViewById(R.id.view_progress);
		back_btn.setOnClickListener(this);
		view_progress.setProgressListner(new ProgressListener() {
			@Override
			public void onFinish(com.example.libconfigprogress.ConfigProgress config, int resultCode) {
				// Only resultCode 1 leads to the visitor list; the null check keeps it from
				// opening before a successful response.
				if(resultCode==1){
					if(guestListResult!=null){
						showVisitorList();
					}
				}
			}
			@Override
			public void onStart(com.example.libconfigprogress.ConfigProgress config) {
				// Sets the duration on the config each time the ring starts, then hands over to
				// the default start handling.
				config.setDuratime(100000);
				super.onStart(config);
			}
		});
	}

	/**
	 * layout_id is not used; the container is always R.id.framelayout. Any exception while
	 * building or committing the transaction is printed and swallowed, which leaves the previous
	 * fragment in place.
	 */
	public void replaceFragment(int layout_id,Fragment fragment){
		try {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.framelayout, fragment);
			transaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示分享管理界面
	 */
	public void showShareDevice() {
		// A new fragment is built on every call, and its arguments carry both the contact and the
		// current guest list.
		current_frag=FRAG_SHARE;
		tx_title.setText(getResources().getString(R.string.share_device));
		Bundle bundle=new Bundle();
		bundle.putSerializable("contact",contact);
		bundle.putSerializable("GetGuestListResult",guestListResult);
		shareFrag=new ShareFrag();
		shareFrag.setArguments(bundle);
		replaceFragment(R.id.framelayout,shareFrag);
	}
	/**
	 * 显示来访者列表界面
	 */
	public void showVisitorList() {
		current_frag=FRAG_VISITOR_LIST;
		tx_title.setText(getResources().getString(R.string.str_msg_visitor));
		visitorListFrag=new VisitorListFrag();
		Bundle bundle=new Bundle();
		bundle.putSerializable("GetGuestListResult",guestListResult);
		bundle.putSerializable("contact",contact);
		visitorListFrag.setArguments(bundle);
		replaceFragment(R.id.framelayout,visitorListFrag);
	}
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back_btn:
				if(current_frag==FRAG_SHARE){
					// Going back from the share view returns to the visitor list only when the
					// list has entries; an empty list or a null result closes the screen instead.
					if(guestListResult!=null&&guestListResult.getGuestList().size()>0){
						showVisitorList();
					}else{
						finish();
					}
				}else{
					finish();
				}
				break;
		}
		// The click is tracked after handling, even when the handler has just called finish.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same back rules as the on-screen back button. The event is consumed when the visitor
		// list is shown, otherwise it is passed to super afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN ) {
			if(current_frag==FRAG_SHARE){
				if(guestListResult!=null&&guestListResult.getGuestList().size()>0){
					showVisitorList();
					return true;
				}else{
					finish();
				}
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
