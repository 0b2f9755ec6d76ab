/*
 * Shows a device's share link as a scannable image and lets the user refresh it or send it through
 * the system share sheet. When the view is created, it reads the contact and permission list from
 * the fragment arguments and picks a backend: IoT devices request a token through
 * IoTVideoHttpSend, and other devices request an invite code through HttpMethods with a permission
 * value built by analyzeData. Both request paths store the returned link in shareLink, render it
 * with QRCodeManager into bitmap, and call shareToThirdPart when asked. The inherited loading
 * dialog is shown in each request's onStart and dismissed in onNext or onError.
 */
package com.landalia.activity.sharedevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalia.data.Contact;
import com.landalia.entity.PermissionItem;
import com.landalia.fragment.BaseFragment;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.bean.http.IoTShareQRCode;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.jwsd.libzxing.QRCodeManager;
import com.cydara.entity.GetInviteCodeResult;
import com.cydara.subscribers.SubscriberListener;
import com.qq.e.R;

import com.cydara.http.HttpMethods;
import vendor.cloud.sdk.util.PermissionBitSet;

import java.util.List;

public class QrcodeShareFragment extends BaseFragment {

	public static final String TAG = "QrcodeShareFragment";
	public View view;
	public Activity activity;
	public ImageView qrcode_iv;
	public LinearLayout invalid_qrcode_ll;
	public Button shareLinkTv;
	public ImageView share_refresh_iv;
	public Animation operationAnim;
	/**
	 * Holds the last link received; shareToThirdPart shares it when it is non-empty and otherwise
	 * starts a new request.
	 */
	public String shareLink;
	public TextView qrcode_tip_tv;

	public Contact contact;
	public List<PermissionItem> permissionItems;

	public Bundle arguments;
	/**
	 * Holds the last rendered image; it is replaced on every successful response.
	 */
	public Bitmap bitmap;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initView must run before initData, because initData sets text and click listeners on the
		// views that initView looks up.
		view = inflater.inflate(R.layout.fragment_qr_code, container, false);
		initView();
		initData();
		return view;
	}

	private void initData() {
		qrcode_tip_tv.setText(getResources().getString(R.string.WFSHARE_VALIDITY_PERIOD1) + "\n" + getResources().getString(R.string.WFSHARE_VALIDITY_PERIOD2));
		arguments = getArguments();
		// The contact decides both the backend and the contactId sent, so every later request
		// depends on these argument keys.
		contact = (Contact) arguments.getSerializable("contact");
		permissionItems = (List<PermissionItem>) arguments.getSerializable("permissionItem");

		Log.d(TAG, "mContact = " + (contact == null) + ",items = " + (permissionItems == null));

		// The first load passes isShare and isRefresh as false, so it only draws the image and
		// leaves alpha unchanged.
		if (Utils.isIoTDevice(contact)) {
			getShareQRCode(false, false);
		} else {
			getInviteCode(analyzeData(), "1");
		}
		// The spin animation is only started by refreshLoad, so it is enough to load it after the
		// first request has gone out.
		operationAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);//设置加载动画
		LinearInterpolator lin = new LinearInterpolator();
		operationAnim.setInterpolator(lin);
		invalid_qrcode_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isIoTDevice(contact)) {
					getShareQRCode(false, true);
				} else {
					getInviteCode(analyzeData(), "1", false, true);
				}
				// The image is dimmed to half alpha while the refresh runs; the refresh branch of
				// onNext sets it back to 1.
				qrcode_iv.setAlpha(0.5f);
				refreshLoad();
			}
		});
		shareLinkTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToThirdPart();
			}
		});
	}

	private void initView() {
		qrcode_iv = view.findViewById(R.id.qrcode_iv);
		invalid_qrcode_ll = view.findViewById(R.id.invalid_qrcode_ll);
		shareLinkTv = view.findViewById(R.id.share_link_tv);
		share_refresh_iv = view.findViewById(R.id.share_refresh_iv);
		qrcode_tip_tv = view.findViewById(R.id.qrcode_tip_tv);
	}

	/**
	 * 刷新动画
	 */
	private void refreshLoad() {
		// A repeat count of 1 makes the animation play twice; when it has already started,
		// clearAnimation first makes it restart from the beginning.
		if (operationAnim != null && share_refresh_iv != null) {
			if (operationAnim.hasStarted()) {
				share_refresh_iv.clearAnimation();
				operationAnim.setRepeatCount(1);
				share_refresh_iv.startAnimation(operationAnim);
			} else {
				operationAnim.setRepeatCount(1);
				share_refresh_iv.startAnimation(operationAnim);
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// activity is the Context used for toasts and dip2px in the callbacks, and it stays null
		// until the fragment is attached.
		activity = getActivity();
	}

	private String analyzeData() {
		// The permission set is built only when permission management is on and addType is
		// nonzero; otherwise the fixed fallback "61" is returned.
		if (contact.isStartPermissionManage() && contact.getAddType() != 0) {
			PermissionBitSet param = new PermissionBitSet(5L);
			// Each item sets its own index to its switch state on a set that starts from 5L. If
			// the result is 0, the fallback is returned. An empty list skips this block and
			// returns the initial set's value.
			if (permissionItems.size() > 0) {
				for (int i = 0; i < permissionItems.size(); i++) {
					PermissionItem item = permissionItems.get(i);
					param.setPermission(item.getPeimissionIndex(), item.getSwitchState());

				}
				if (0L == param.getValue()) {
					return "61";
				}
			}
			return String.valueOf(param.getValue());
		}
		return "61";
	}

	private void shareToThirdPart() {
		// With a link, a plain-text ACTION_SEND goes to a chooser. Without one, a new request is
		// made with isShare true, and its response calls back here once shareLink is filled.
		if (!TextUtils.isEmpty(shareLink)) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, shareLink);//分享的内容
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, "share"));
		} else {
			if (Utils.isIoTDevice(contact)) {
				getShareQRCode(true, false);
			} else {
				getInviteCode(analyzeData(), "1", true, false);
			}
		}
	}

	private void getShareQRCode(boolean isShare, boolean isRefresh) {

		// The loading dialog times out after 30 * 1000 ms, which is 30 seconds, and shows
		// net_work_error; its cancel listener does nothing.
		IoTVideoHttpSend.getInstance().getShareQRCodeToKen(contact.contactId, new SubscriberListener<IoTShareQRCode>() {
			@Override
			public void onError(String err, Throwable throwable) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				HttpErrorToastUtils.showErrorToast(err, activity);
			}

			@Override
			public void onStart() {
				showLoadingDialog(0, new NormalDialog.OnNormalDialogTimeOutListner() {
					            @Override
					            public void onTimeOut() {
						            T.showShort(activity, R.string.net_work_error);
					            }
				            }, new NormalDialog.OnCustomCancelListner() {
					            @Override
					            public void onCancle(int tag) {
					            }
				            }, 30 * 1000);
			}

			@Override
			public void onNext(IoTShareQRCode ioTShareQRCode) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// A response without qrCode or with an empty shareLink only dismisses the dialog,
				// leaving the image and shareLink as they were.
				if (ioTShareQRCode != null && ioTShareQRCode.qrCode != null && !TextUtils.isEmpty(ioTShareQRCode.qrCode.shareLink)) {
					shareLink = ioTShareQRCode.qrCode.shareLink;
					if (isShare) {//判断是否分享二维码
						shareToThirdPart();
					}
					// The image is square, 265 dp converted to pixels for the current screen
					// density.
					int size = Utils.dip2px(activity, 265);
					bitmap = QRCodeManager.getInstance().createQRCode(shareLink, size, size);
					if (isRefresh) {
						// Clearing the image first makes the view redraw with the new bitmap, and
						// alpha 1 undoes the dimming from the refresh click.
						qrcode_iv.setImageBitmap(null);
						qrcode_iv.setImageBitmap(bitmap);
						qrcode_iv.setAlpha(1f);
					} else {
						qrcode_iv.setImageBitmap(bitmap);
					}
				}
			}
		});
	}

	//请求获取二维码
	private void getInviteCode(String permission, String timeOut) {
		// Used for the initial load; it passes no share and no refresh.
		getInviteCode(permission, timeOut, false, false);
	}

	private void getInviteCode(String permission, String timeOut, boolean isShare, boolean isRefresh) {
		Log.d(TAG, "getInviteCode permission = " + permission + ",mode = " + timeOut + ",share = " + isShare + ",refresh = " + isRefresh);
		// An empty permission string falls back to "61", as analyzeData does.
		if (TextUtils.isEmpty(permission)) {
			permission = "61";
		}
		HttpMethods.getInstance().getInviteCodeByMode(contact.contactId, permission, timeOut, new SubscriberListener<GetInviteCodeResult>() {

			@Override
			public void onError(String err, Throwable throwable) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				T.showLong(activity, Utils.getErrorWithCode(R.string.share_error, err));
			}

			@Override
			public void onStart() {
				showLoadingDialog(0, new NormalDialog.OnNormalDialogTimeOutListner() {
					            @Override
					            public void onTimeOut() {
						            T.showShort(activity, R.string.net_work_error);
					            }
				            }, new NormalDialog.OnCustomCancelListner() {
					            @Override
					            public void onCancle(int tag) {
					            }
				            }, 30 * 1000);

			}

			@Override
			public void onNext(GetInviteCodeResult result) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// When Utils.isTostCmd accepts the result, only its toast text is shown, and the
				// error code is not examined.
				if (Utils.isTostCmd(result)) {
					//提示要做什么
					T.showLong(activity, Utils.GetToastCMDString(result));
				} else {
					switch (result.getError_code()) {
						case "0"://成功获取到二维码
							// If the host is gone or finishing, the response is dropped before any
							// view or shareLink update.
							if (activity == null || activity.isFinishing()) {
								return;
							}
							int size = Utils.dip2px(activity, 265);
							// 获取分享链接
							shareLink = result.getShareLink();
							Log.d(TAG, "getInviteCodeByMode shareLink = " + shareLink);
							// Only a null link is skipped here; the link is not checked for being
							// empty.
							if (shareLink != null) {
								if (isShare) {//判断是否分享二维码
									shareToThirdPart();
								}
								bitmap = QRCodeManager.getInstance().createQRCode(shareLink, size, size);
								if (isRefresh) {
									qrcode_iv.setImageBitmap(null);
									qrcode_iv.setImageBitmap(bitmap);
									qrcode_iv.setAlpha(1f);
								} else {
									qrcode_iv.setImageBitmap(bitmap);
								}
							}
							break;

						case "10902012"://会话失效
						// Both of these codes send the SESSION_ID_ERROR broadcast through the
						// application context and close the host, which is fetched again because
						// the fragment may have been detached.
						case "10901020":
							Intent intent = new Intent();
							intent.setAction("com.quareza.SESSION_ID_ERROR");
							MyApp.app.sendBroadcast(intent);
							Activity host = getActivity();
							if (host != null) {
								host.finish();
							}
							break;

						default:
							// Any other code is shown as the share_error text combined with the
							// raw code.
							T.showLong(activity, Utils.getErrorWithCode(R.string.share_error, result.getError_code()));
							break;
					}
				}

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This stops a refresh spin that is still running when the fragment is destroyed.
		if (share_refresh_iv != null && operationAnim != null) {
			share_refresh_iv.clearAnimation();
		}
	}
}
