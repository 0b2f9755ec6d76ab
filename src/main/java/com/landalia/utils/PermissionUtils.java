/*
 * Wraps RxPermissions runtime permission requests and checks for activities and fragments, turning
 * the answers into an ACCEPT, REFUSE_ONCE or REFUSE_FOREVER outcome, and offers dialogs that send
 * the user to the app's settings or to the location settings. Overloads that take a
 * FragmentActivity or Fragment build a new RxPermissions and forward to the RxPermissions
 * variants, with request code 0 when none is given. A refusal where the system would still show a
 * rationale counts as once-refused, and one where it would not counts as forever-refused. Callers
 * such as requestExternalStorePermission answer a forever-refusal with a settings dialog whose
 * text comes from getHintStr. The class also holds a camera probe, an install-permission check,
 * and GPS and Wi-Fi state checks.
 */
package com.landalia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.landalia.widget.ConfirmOrCancelDialog;
import com.jwsd.libzxing.R;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	/**
	 * Request code that goToAppSetting uses when it can start the settings screen for a result, so
	 * an Activity can recognise the return in onActivityResult.
	 */
	public static final int REQUEST_SETTING_PERMISSION_ID=14;

	/**
	 * Called once, after every requested permission has been answered, with the overall outcome
	 * and the names split into granted, once-refused and forever-refused lists.
	 */
	public interface OnPermissionEachResult{
		void onResult(int requestCode, PermissionResultType resultType
         ,List<String> permissionAccept, List<String> permissionOnceRefuse, List<String> permissionForeverRefuse);
	}
	/**
	 * Receives the single merged outcome of a group request, with no per-permission detail.
	 */
	public interface OnPermissionCombinedResult{
		void onResult(int requestCode, PermissionResultType resultType);
	}

	/**
	 * In getPermissionEach, REFUSE_FOREVER outranks REFUSE_ONCE, which outranks ACCEPT, when
	 * several answers are summed into one outcome.
	 */
	public enum PermissionResultType{
		ACCEPT,
		REFUSE_ONCE,
		REFUSE_FOREVER
	}

	/**
	 * Lets the caller react to the settings dialog's buttons; onConfirm runs before the settings
	 * screen is opened.
	 */
	public interface HintDialogCallBack{
		void onConfirm();
		void onCancel();
	}

	public static boolean hasAudioPermission() {
		return true;
	}

	/**
	 * Checks the camera by opening it, not by asking the permission system. On API levels above
	 * LOLLIPOP_MR1 it opens the default camera and writes its parameters back, and any exception
	 * yields false, including one from a null camera. On older levels it returns true without
	 * probing.
	 */
	public static boolean hasCameraPermission(){

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            //定义了Camera的对象
            Camera mCamera = null;
            try {
                //通过Open方法去试图开启摄像头
                //取媒体资源，有可能打开失败，所以加入到try里
                mCamera = Camera.open();
                Camera.Parameters mParameters = mCamera.getParameters();
                // Setting the parameters is a real access to the device, so a camera that opens
                // but cannot be configured also reports false.
                mCamera.setParameters(mParameters);
            } catch (Exception e) {
                return false;
            } finally {
                //释放相机已经检查完毕，防止其他程序占用相机
                if (mCamera != null) {
                    mCamera.release();
                }
            }
        } else {
            return true;
        }

		return true;
	}

	public static boolean hasPermissions(FragmentActivity fragmentActivity ,String ... permissionArray){
		return hasPermissions(new RxPermissions(fragmentActivity),permissionArray);
	}

	public static boolean hasPermissions(Fragment fragment , String... permissionArray){
		return hasPermissions(new RxPermissions(fragment),permissionArray);
	}

	/**
	 * Returns true for a null array, and also for an empty one because isGranted starts true;
	 * otherwise it stops at the first permission that is not granted. Example: {CAMERA,
	 * RECORD_AUDIO} with only CAMERA granted returns false after the second check.
	 */
	public static boolean hasPermissions(RxPermissions permissionRequester, String... permissionArray){
		if (permissionArray == null){
			return true;
		}
		boolean isGranted = true;
		for (String permission:permissionArray){
			isGranted = permissionRequester.isGranted(permission);
			if (!isGranted){
				break;
			}
		}
		return  isGranted;
	}

	public static void getPermissionCombined(FragmentActivity fragmentActivity
			  , OnPermissionCombinedResult permissionListener
			  , String ... permissionArray){
		getPermissionCombined(fragmentActivity,0,permissionListener,permissionArray);
	}

	public static void getPermissionCombined(FragmentActivity fragmentActivity,int requestCode
			, OnPermissionCombinedResult permissionListener
			, String ... permissionArray){
		getPermissionCombined(new RxPermissions(fragmentActivity),requestCode,permissionListener,permissionArray);
	}

	public static void getPermissionEach(FragmentActivity fragmentActivity
			  , OnPermissionEachResult permissionListener
			  , String ... permissionArray){
		getPermissionEach(new RxPermissions(fragmentActivity), 0 ,  permissionListener , permissionArray);
	}

	public static void getPermissionEach(FragmentActivity fragmentActivity, int requestCode
			, OnPermissionEachResult permissionListener
			, String ... permissionArray){
		getPermissionEach(new RxPermissions(fragmentActivity), requestCode, permissionListener, permissionArray);
	}

	public static void getPermissionEach(Fragment fragment
			  , OnPermissionEachResult permissionListener
			  , String ... permissionArray){
		getPermissionEach(new RxPermissions(fragment), 0 , permissionListener , permissionArray);
	}

	public static void getPermissionEach(Fragment fragment, int requestCode
			, OnPermissionEachResult permissionListener
			, String ... permissionArray){
		getPermissionEach(new RxPermissions(fragment), requestCode, permissionListener, permissionArray);
	}

	public static void getPermissionCombined(Fragment fragment
			, OnPermissionCombinedResult permissionListener
			, String ... permissionArray){
		getPermissionCombined(fragment,0,permissionListener,permissionArray);
	}

	public static void getPermissionCombined(Fragment fragment,int requestCode
			, OnPermissionCombinedResult permissionListener
			, String ... permissionArray){
		getPermissionCombined(new RxPermissions(fragment),requestCode,permissionListener,permissionArray);
	}

	/**
	 * Sorts each answer from requestEach into one of three lists and calls the listener a single
	 * time, when the three sizes add up to the number requested.
	 */
	public static void getPermissionEach(RxPermissions permissionRequester, int requestCode
			, OnPermissionEachResult permissionListener
			, String ... permissionArray){
		final List<String> acceptList = new ArrayList<>();
		final List<String> onceRefuseList = new ArrayList<>();
		final List<String> foreverRefuseList = new ArrayList<>();
		permissionRequester.requestEach(permissionArray).subscribe(new Consumer<Permission>() {
			@Override
			public void accept(Permission permission) throws Exception {
				if (permission.granted){
					acceptList.add(permission.name);
				}else{
					// A denial the system would still explain with a rationale can be asked for
					// again, so it counts as once-refused; any other denial counts as permanent.
					if (permission.shouldShowRequestPermissionRationale){
						onceRefuseList.add(permission.name);
					}else{
						foreverRefuseList.add(permission.name);
					}
				}
				// The listener gets the same list objects that were filled here. Example: three
				// permissions answered as granted, refused with rationale and refused without
				// rationale give sizes 1+1+1 = 3, so the call happens with REFUSE_FOREVER.
				if ((acceptList.size() + onceRefuseList.size() + foreverRefuseList.size() == permissionArray.length)
						&& permissionListener!=null) {
					PermissionResultType permissionResultType = PermissionResultType.ACCEPT;
					if (foreverRefuseList.size() > 0) {
						permissionResultType = PermissionResultType.REFUSE_FOREVER;
					} else if (onceRefuseList.size() > 0) {
						permissionResultType = PermissionResultType.REFUSE_ONCE;
					}
					permissionListener.onResult(requestCode,permissionResultType,acceptList,onceRefuseList,foreverRefuseList);
				}
			}
		});
	}

	/**
	 * The requester's requestEachCombined() sends one merged answer for the whole group, and it is
	 * passed on with no per-permission lists.
	 */
	public static void getPermissionCombined(RxPermissions permissionRequester, int requestCode
			, OnPermissionCombinedResult permissionListener
			, String ... permissionArray){
		permissionRequester.requestEachCombined(permissionArray).subscribe(new Consumer<Permission>() {
			@Override
			public void accept(Permission permission) throws Exception {
				if (permission.granted){
					if (permissionListener!=null){
						permissionListener.onResult(requestCode,PermissionResultType.ACCEPT);
					}
				}else{
					// For the merged answer, the rationale flag alone decides between REFUSE_ONCE
					// and REFUSE_FOREVER for the whole group.
					if (permission.shouldShowRequestPermissionRationale){
						if (permissionListener!=null){
							permissionListener.onResult(requestCode,PermissionResultType.REFUSE_ONCE);
						}
					}else{
						if (permissionListener!=null){
							permissionListener.onResult(requestCode,PermissionResultType.REFUSE_FOREVER);
						}
					}
				}
			}
		});
	}

	public static void showHintDialog(Context context, String dialogMsg){
		showHintDialog(context,dialogMsg,null);
	}

	public static void showHintDialog(Context context, String dialogMsg, HintDialogCallBack callBack){
		showHintDialog(0,context,dialogMsg,callBack);
	}

	/**
	 * A type of 0 labels the negative button with the plain cancel text, and any other value uses
	 * the no_set_recording_after_finished text. Both buttons dismiss the dialog first. The
	 * positive button then runs onConfirm and afterwards opens this app's details page in
	 * settings.
	 */
	public static void showHintDialog(int type,Context context, String dialogMsg, HintDialogCallBack callBack) {
		final ConfirmOrCancelDialog setDialog = new ConfirmOrCancelDialog(context);
		setDialog.setTitle(dialogMsg);
		setDialog.setTextYes(context.getResources().getString(R.string.set));

		if (type == 0) {
			setDialog.setTextNo(context.getResources().getString(R.string.cancel));
		} else {
			setDialog.setTextNo(context.getResources().getString(R.string.no_set_recording_after_finished));
		}

		setDialog.setOnYesClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (setDialog != null && setDialog.isShowing()) {
					setDialog.dismiss();
				}
				if (callBack!=null){
					callBack.onConfirm();
				}
				PermissionUtils.goToAppSetting(context);
			}
		});
		setDialog.setOnNoClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (setDialog != null && setDialog.isShowing()) {
					setDialog.dismiss();
				}
				if (callBack!=null){
					callBack.onCancel();
				}
			}
		});
		if (!setDialog.isShowing()){
			setDialog.show();
		}
	}

	/**
	 * Opens this app's details page in system settings, addressed by a package: URI built from the
	 * context's package name.
	 */
	public static void goToAppSetting(Context context){
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", context.getPackageName(),null));
		// An Activity starts it for a result with REQUEST_SETTING_PERMISSION_ID. Any other context
		// needs FLAG_ACTIVITY_NEW_TASK, because Android requires a new task when an activity is
		// started from outside an Activity.
		if (context instanceof Activity){
			((Activity) context).startActivityForResult(intent,REQUEST_SETTING_PERMISSION_ID);
		}else{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Requests read and write storage together with request code 0. A grant does nothing. A
	 * once-refusal passes the short hint to T.show with 2000. A forever-refusal shows the settings
	 * dialog, and cancelling that dialog falls back to the short hint.
	 */
	public static void requestExternalStorePermission(final FragmentActivity activity){
		String permissionArray[] = new String[] {
			  Manifest.permission.READ_EXTERNAL_STORAGE,
			  Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		getPermissionCombined(activity, new OnPermissionCombinedResult() {
			@Override
			public void onResult(int requestCode, PermissionResultType resultType) {
				switch (resultType){
					case ACCEPT:
						break;
					case REFUSE_ONCE:
						// Only READ_EXTERNAL_STORAGE is named because both storage permissions map
						// to the same label in getPermissonStr.
						String msg = PermissionUtils.getHintStr(activity,true, Manifest.permission.READ_EXTERNAL_STORAGE);
						if (!TextUtils.isEmpty(msg)){
							T.show(activity, msg,2000);
						}
						break;
					case REFUSE_FOREVER:
						// once is false here, so the hint ends with the permission_settings text
						// that points the user to settings.
						String hintMsg = PermissionUtils.getHintStr(activity,false, Manifest.permission.READ_EXTERNAL_STORAGE);
						if(!TextUtils.isEmpty(hintMsg)){
							PermissionUtils.showHintDialog(activity, hintMsg , new HintDialogCallBack() {
								@Override
								public void onConfirm() {
								}

								@Override
								public void onCancel() {
									String msg = PermissionUtils.getHintStr(activity,true, Manifest.permission.READ_EXTERNAL_STORAGE);
									if (!TextUtils.isEmpty(msg)){
										T.show(activity, msg,2000);
									}
								}
							});
						}
						break;
				}
			}
		},permissionArray);
	}

	public static boolean checkStoragePermission(final Fragment fragment){
		return hasPermissions(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/**
	 * Joins the labels of the recognised permissions, using the Chinese enumeration comma when
	 * Utils.isZh is true and an ASCII comma otherwise, and inserts them into the
	 * permission_usage_writeale format. Unrecognised permissions are skipped, and if none is
	 * recognised the result is empty and callers show nothing. Labels are not deduplicated, so
	 * read and write storage together repeat the storage label. Example: CAMERA and RECORD_AUDIO
	 * give the camera and microphone labels with one separator; with once false, a comma and the
	 * permission_settings text follow.
	 */
	public static String getHintStr(Context context,boolean once,String ... permissions){
		StringBuilder builderMsg = new StringBuilder();
		StringBuilder builderPermission = new StringBuilder();
		for (String permission : permissions){
			String permissonStr = PermissionUtils.getPermissonStr(context, permission);
			if (!TextUtils.isEmpty(permissonStr)){
				if (!TextUtils.isEmpty(builderPermission.toString())){
					if (Utils.isZh(context)) {
						builderPermission.append("、");
					} else {
						builderPermission.append(",");
					}
				}
				builderPermission.append(permissonStr);
			}
		}
		if (!TextUtils.isEmpty(builderPermission.toString())){
			builderMsg.append(String.format(context.getString(R.string.permission_usage_writeale),builderPermission.toString()));
			if (!once){
				builderMsg.append(",");
				builderMsg.append(context.getString(R.string.permission_settings));
			}
		}

		return builderMsg.toString();
	}

	/**
	 * Maps a permission or group name to a localised label, where several permissions share one
	 * label; any other name yields an empty string.
	 */
	public static String getPermissonStr(Context context, String permission) {
		String str = "";
		if (Manifest.permission.CAMERA.equals(permission) || Manifest.permission_group.CAMERA.equals(permission)) {
			str = context.getString(R.string.camera);
		} else if (Manifest.permission.RECORD_AUDIO.equals(permission) || Manifest.permission_group.MICROPHONE.equals(permission)) {
			str = context.getString(R.string.microphone);
		} else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission_group.STORAGE.equals(permission)) {
			str = context.getString(R.string.external_storage);
		} else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
				  || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)|| Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)
				  || Manifest.permission_group.LOCATION.equals(permission)) {
			str = context.getString(R.string.location);
		} else if (Manifest.permission.BLUETOOTH.equals(permission) || Manifest.permission.BLUETOOTH_ADMIN.equals(permission) || Manifest.permission.BLUETOOTH_PRIVILEGED.equals(permission)) {
			str = context.getString(R.string.bluetooth);
		}
		return str;
	}

	/**
	 * Reports whether this app may request package installs; callers must run on API 26 or higher.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	public static boolean hasInstallPermission(Context context){
		return context.getPackageManager().canRequestPackageInstalls();
	}
	/**
	 * True when either the GPS or the network provider is enabled, so network-only location also
	 * counts as on.
	 */
	public static final boolean isOpenGps(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gps || network;
	}

	public static void goToOpenGps(Context context) {
		Intent it = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		context.startActivity(it);
	}

	/**
	 * Unlike showHintDialog it takes no callback and shows the dialog unconditionally; the
	 * positive button dismisses it and opens the location source settings.
	 */
	public static void showOpenGPSDialog(final Context context) {
		final ConfirmOrCancelDialog setDialog = new ConfirmOrCancelDialog(context);
		setDialog.setTitle(context.getString(R.string.open_location_permission_tips));
		setDialog.setTextYes(context.getResources().getString(R.string.go_open));
		setDialog.setTextNo(context.getResources().getString(R.string.cancel));
		setDialog.setOnYesClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (setDialog != null && setDialog.isShowing()) {
					setDialog.dismiss();
				}
				PermissionUtils.goToOpenGps(context);
			}
		});
		setDialog.setOnNoClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (setDialog != null && setDialog.isShowing()) {
					setDialog.dismiss();
				}
			}
		});
		setDialog.show();
	}

	/**
	 * Requires the location permission group to be reported granted, and then either no Wi-Fi
	 * connection or non-null connection info from WifiUtils.
	 */
	public static boolean hasReadWifiPermission(FragmentActivity context){
		return hasPermissions(context, Manifest.permission_group.LOCATION) &&
				(!WifiUtils.isWifiConnected(context) || WifiUtils.getInstance().getConnectWifiInfo() != null);
	}
}
