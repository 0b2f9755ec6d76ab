/*
 * Shows a dialog for choosing a visitor's device permissions once permission management is enabled
 * for a contact. showConfigurePermission checks the contact, then generateData refills the shared
 * list with the permission ids 3 to 8 that apply to this device. getPermissionName supplies each
 * label. The dialog's buttons report to the optional OnPermissionDialogListener: cancel also
 * finishes the activity, and save stores the dialog's result list. The back key is blocked so the
 * user must pick a button.
 */
package com.landalia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.landalia.data.Contact;
import com.landalia.entity.PermissionItem;
import com.landalia.widget.VisitorPermissionDialog;
import com.quareza.R;

import java.util.List;

/**
 * Describe:启动权限管理后显示权限弹窗
 */
public class ShowPermissionDialogUtil {

	public static final String TAG = "PermissionDialogUtil";
	public Activity activity;
	public VisitorPermissionDialog permissionDialog;
	/**
	 * This is the caller's list from the constructor. generateData clears and refills it in place,
	 * and saving replaces the field with the dialog's result.
	 */
	public List<PermissionItem> list;
	public Contact contact;
	public OnPermissionDialogListener listener;

	public ShowPermissionDialogUtil(Activity activity,
			VisitorPermissionDialog permissionDialog, List<PermissionItem> list,
			Contact contact) {
		Log.d(TAG, "init permissionDialog");
		this.activity = activity;
		this.permissionDialog = permissionDialog;
		this.list = list;
		this.contact = contact;
	}

	/**
	 * Ids 3 to 5 start granted (authority 1), and 6 to 8 start denied. Id 3 is added only for
	 * head-shake or HXST devices, 6 unless the contact is smart home, and 7 only when contactType
	 * is 5. Ids 4, 5 and 8 are always added. A plain camera that matches none of these conditions
	 * gets 4, 5, 6 and 8.
	 */
	private void generateData() {
		list.clear();
		for ( int i = 3; i <= 8; i++) {
			int authority = 0;//1授权
			if(6 > i){
				authority = 1;
			}
			String name = getPermissionName(i);
			PermissionItem item = new PermissionItem(i, authority, name);
			if (3 == i){
				if (contact.isSupportShakeHead() || Utils.isHXSTDevice(contact)){
					list.add(item);
				}
			} else if(6 == i){
				if(!contact.isSmartHomeContatct()){
					list.add(item);
				}
			}else if(7 == i){
				if (contact.contactType == 5) {
					list.add(item);
				}
			} else{
				list.add(item);
			}
		}
	}

	/**
	 * An id outside 3 to 8 gets an empty label.
	 */
	public String getPermissionName(int authority) {
		switch (authority) {
			case 3:
				return Utils.getStringByResouceID(R.string.permission_talk);
			case 4:
				return Utils.getStringByResouceID(R.string.permission_listen);
			case 5:
				return Utils.getStringByResouceID(R.string.permission_playback);
			case 6:
				return Utils.getStringByResouceID(R.string.permission_settings_right);
			case 7:
				return Utils.getStringByResouceID(R.string.permission_control);
			case 8:
				return Utils.getStringByResouceID(R.string.permission_alarm);
			default:
				return "";
		}
	}

	public interface OnPermissionDialogListener {

		void onSaveClick();

		void onCancelClick();
	}

	public void setOnPermissionDialogListener(OnPermissionDialogListener onPermissionDialogListener){
		this.listener = onPermissionDialogListener;
	}

	/**
	 * 启动权限管理后显示权限设置弹窗
	 */
	public void showConfigurePermission() {
		Log.d(TAG, "startPermission = " + contact.isStartPermissionManage()
				+ ", addType = " + contact.getAddType());
		// Nothing is shown unless permission management is on and addType is non-zero.
		if (!contact.isStartPermissionManage() || contact.getAddType() == 0) {
			return;
		}
		generateData();
		Dialog currentDialog = permissionDialog;
		// A dialog that is already showing is left alone, so the list refilled above is not shown
		// in it.
		if (currentDialog == null || !currentDialog.isShowing()) {
			permissionDialog = new VisitorPermissionDialog(activity, list);
			permissionDialog.setDialogTitle(activity
					.getString(R.string.permission_needed_title));
			permissionDialog.setRightBTText(activity
					.getString(R.string.confirm_2a9));
			permissionDialog.setCanceledOnTouchOutside(false);
			permissionDialog
					.setListener(new VisitorPermissionDialog.onButtonClick() {
						@Override
						public void cancleClick() {
							if(listener!=null){
								listener.onCancelClick();
							}
							permissionDialog.dismiss();
							activity.finish();
						}

						@Override
						public void saveClick(View view, List<PermissionItem> resultList) {

							if (permissionDialog != null
									&& permissionDialog.isShowing()) {
								permissionDialog.dismiss();
							}
							// The listener runs before list is replaced, so inside onSaveClick the
							// field still holds the generated list rather than resultList.
							if(listener!=null){
								listener.onSaveClick();
							}
							list = resultList;
							T.show(
									activity,activity.getString(
											R.string.operation_success),
									2000
											);
						}
					});
			// 屏蔽返回键
			permissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					// Only the first back press is consumed. Repeats of a held key return false
					// and fall through to the default handling.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						return true;
					} else {
						return false;
					}

				}
			});
			permissionDialog.show();

		}
	}
}
