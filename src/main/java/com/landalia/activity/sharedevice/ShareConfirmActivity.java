/*
 * Confirms sharing a device with another account whose id and remark name come from the launching
 * intent's "bundle" extra. Tapping the confirm row picks a backend by device type: IoT devices
 * call IoTVideoHttpSend.shareDevice with userId, and other devices call
 * HttpMethods.shareByPhoneOrEmail with a permission value from analyzeData and URL-encoded JSON
 * describing the sharer and the device. Both requests show loadingdialog in onStart and dismiss it
 * when they finish. On success, the confirm row switches to its shared look and stops taking
 * clicks.
 */
package com.landalia.activity.sharedevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.entity.PermissionItem;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.GetInviteCodeResult;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.qq.e.R;

import com.cydara.http.HttpMethods;
import vendor.cloud.sdk.util.PermissionBitSet;

import java.net.URLEncoder;
import java.util.List;

public class ShareConfirmActivity extends BaseActivity {
	public static final String TAG = "ShareConfirmActivity";
	/**
	 * Created on first use in showLoadingDialog and reused by every later request.
	 */
	public NormalDialog loadingdialog;
	public Intent intent;
	public TextView account_tv;
	public TextView share_account_tv;
	public TextView share_confirm_tv;
	public TextView shared_msg_tip_tv;
	public LinearLayout share_confirm_ll;
	public ImageView share_success_iv;
	public String userId;
	public String remarkName;
	public Contact contact;
	public List<PermissionItem> permissionItems;

	public ImageView back_btn;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_confirm);
		
		initView();
		initData();
	}
	
	/**
	 * 加载数据
	 */
	private void initData() {
		intent = getIntent();
		// All inputs come from the nested "bundle" extra; the keys used are userId, remarkName,
		// contact and permissionItems.
		Bundle bundle = intent.getBundleExtra("bundle");
		userId = bundle.getString("userId");
		remarkName = bundle.getString("remarkName");
		contact = (Contact) bundle.getSerializable("contact");
		permissionItems = (List<PermissionItem>) bundle.getSerializable("permissionItems");
		account_tv.setText(remarkName);
		// The SHARING_TO string is formatted with the app name, then followed by ":" and the
		// target userId.
		share_account_tv.setText(String.format(getResources().getString(R.string.SHARING_TO), getResources().getString(R.string.app_name)) + ":" + userId);
		share_confirm_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty userId makes taps do nothing, so no request is sent without a target
				// account.
				if(!TextUtils.isEmpty(userId)) {
					String msg = getResources().getString(R.string.Share_Message);
					if (Utils.isIoTDevice(contact)){
						iotShareByAccount();
					}else {
						shareByPhoneOrEmail(userId, remarkName, msg, analyzeData());
					}
				}
			}
		});
		
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		account_tv = (TextView) findViewById(R.id.account_tv);
		share_account_tv = (TextView) findViewById(R.id.share_account_tv);
		share_confirm_tv = (TextView) findViewById(R.id.share_confirm_tv);
		shared_msg_tip_tv = (TextView) findViewById(R.id.shared_msg_tip_tv);
		share_confirm_ll = (LinearLayout) findViewById(R.id.share_confirm_ll);
		share_success_iv = (ImageView) findViewById(R.id.share_success_iv);
		back_btn = findViewById(R.id.back_btn);
	}


	/**
	 * 通过手机号或邮箱进行分享
	 * @param account 接受邀请者账号
	 * @param nickName 邀请者昵称
	 * @param message 邀请消息
	 * @param batchAuth 授权模块id（每一个位为1对应一个模块id）
	 */
	private void shareByPhoneOrEmail(String account, String nickName, String message, String batchAuth) {
		// An empty batchAuth falls back to "61", which is also what analyzeData returns by
		// default.
		if (TextUtils.isEmpty(batchAuth)){
			batchAuth = "61";
		}
		// Without a contact, the method returns before any dialog or request, so the tap has no
		// visible effect.
		if (contact==null){
			return;
		}
		Account accountInfo = AccountPersist.getInstance().getActiveAccountInfo(this);
		// The sharer's nickname stays an empty string when there is no active account.
		String selfUserNickName = "";
		if(accountInfo != null){
			selfUserNickName = accountInfo.nickName;
		}
		String masterID = NpcCommon.mThreeNum;
		String masterNickName = selfUserNickName;
		String deviceNickName = contact.getContactName();

		JsonObject json = new JsonObject();
		json.addProperty("masterID",masterID);
		json.addProperty("masterNickName",masterNickName);
		json.addProperty("deviceNickName",deviceNickName);
		Log.d(TAG,"json = "+json.toString());
		// The single-argument URLEncoder.encode uses the platform default charset to encode the
		// JSON passed as extraInfo.
		String extraInfo = URLEncoder.encode(json.toString());

		// This path sends getRealContactID, while the IoT path sends contactId.
		HttpMethods.getInstance().shareByPhoneOrEmail(contact.getRealContactID(), batchAuth, account, nickName, message, extraInfo, "1", new SubscriberListener<GetInviteCodeResult>() {

			@Override
			public void onError(String err, Throwable throwable) {
				if(loadingdialog != null && loadingdialog.isShowing()){
					loadingdialog.dismiss();
					T.showLong(ShareConfirmActivity.this, Utils.getErrorWithCode(R.string.share_error, err));
				}
			}

			@Override
			public void onStart() {

				showLoadingDialog();
			}

			@Override
			public void onNext(GetInviteCodeResult getInviteCodeResult) {
				if(loadingdialog != null && loadingdialog.isShowing()){
					loadingdialog.dismiss();
				}
				if (Utils.isTostCmd(getInviteCodeResult)){
					//提示要做什么
					T.showLong(ShareConfirmActivity.this, Utils.GetToastCMDString(getInviteCodeResult));
				}else {
					switch(getInviteCodeResult.getError_code()){
						// This code broadcasts SESSION_ID_ERROR through the application context
						// and closes this screen.
						case "10902012":
							Intent intent = new Intent();
							intent.setAction("com.quareza.SESSION_ID_ERROR");
							MyApp.app.sendBroadcast(intent);
							ShareConfirmActivity.this.finish();
							break;
						case "0":
							share_success_iv.setVisibility(View.VISIBLE);
							shared_msg_tip_tv.setVisibility(View.VISIBLE);
							share_confirm_ll.setBackgroundResource(R.drawable.shape_rounded_rectangle);
							share_confirm_tv.setTextColor(getResources().getColor(R.color.shared_success));
							share_confirm_tv.setText(R.string.SHARING_SUCCESS);
							// Disabling clicks after success keeps the same share from being sent
							// again by a second tap.
							share_confirm_ll.setClickable(false);
							break;
						default:
							T.showLong(ShareConfirmActivity.this, Utils.getErrorWithCode(R.string.share_error,getInviteCodeResult.getError_code()));
							break;
					}
				}


			}
		});
	}

	private void iotShareByAccount(){
		// Here the target is userId directly, and no permission value or extra info is sent.
		IoTVideoHttpSend.getInstance().shareDevice(contact.contactId, userId, new SubscriberListener<HttpResult>() {
			@Override
			public void onError(String err, Throwable throwable) {
				if(loadingdialog != null && loadingdialog.isShowing()){
					loadingdialog.dismiss();
				}
				HttpErrorToastUtils.showErrorToast(err, ShareConfirmActivity.this);

			}

			@Override
			public void onStart() {
				showLoadingDialog();
			}

			@Override
			public void onNext(HttpResult result) {
				if(loadingdialog != null && loadingdialog.isShowing()){
					loadingdialog.dismiss();
				}

				// Every result that reaches onNext is shown as a success, without checking an
				// error code.
				share_success_iv.setVisibility(View.VISIBLE);
				share_confirm_ll.setBackgroundResource(R.drawable.shape_rounded_rectangle);
				share_confirm_tv.setTextColor(getResources().getColor(R.color.shared_success));
				share_confirm_tv.setText(R.string.SHARING_SUCCESS);
				share_confirm_ll.setClickable(false);
			}
		});
	}

	/**
	 * 分析数据，
	 * @return 返回权限模块位组合的值
	 */
	private String analyzeData() {
		// With a null contact this early return is skipped, and the set is still built from
		// permissionItems, which may be null here without failing.
		if(contact != null && (!contact.isStartPermissionManage() || contact.getAddType() == 0)){
			return "61";
		}
		PermissionBitSet param = new PermissionBitSet(5L);
		if(permissionItems != null && permissionItems.size()>0){
			for (int i = 0; i < permissionItems.size(); i++) {
				PermissionItem item = permissionItems.get(i);
				param.setPermission(item.getPeimissionIndex(),item.getSwitchState());

			}
			// A set that ends up at 0 is replaced by the fallback "61"; with no items, the value
			// of the set built from 5L is returned.
			if (0L==param.getValue()) {
				return "61";
			}
		}
		return String.valueOf(param.getValue());
	}

	@Override
	public int getActivityInfo_2() {
		return 150;
	}

	@Override
	public void showLoadingDialog() {
		// The dialog is created only once; the timeout listener is set on each call and shows
		// net_work_error when the dialog times out.
		if (loadingdialog == null) {
			loadingdialog = new NormalDialog(this);
		}
		loadingdialog.showLoadingDialog();
		loadingdialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {

			@Override
			public void onTimeOut() {
				T.showShort(ShareConfirmActivity.this, R.string.net_work_error);
			}
		});
	}
}
