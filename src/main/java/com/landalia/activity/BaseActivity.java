/*
 * Base screen for the app's activities, covering status-bar styling, IoT device sharing, shake
 * detection and a set of shared dialogs. On creation it styles the status bar from the subclass's
 * screen code and registers a receiver for device-share and unbind-owner broadcasts. It also
 * schedules a single check, 3 seconds later, that re-registers the IoT video SDK when the account
 * has credentials but the SDK is not online. Each resume restarts the main service if P2P is
 * flagged disconnected, inspects the clipboard for share links after 500 ms, and listens to the
 * accelerometer until pause. Subclasses supply getActivityInfo_2, which drives the status-bar
 * colour and the splash-ad decision.
 */
package com.landalia.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.raltara.GWAdSDK.R;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.developer.DeveloperActivity;
import com.landalia.entity.Account;
import com.landalia.entity.ShareUrlEntity;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.IoTVideoMgr;
import com.landalia.iotvideo.bean.http.ScanShareQRCode;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.monitor.IoTMonitorActivity;
import com.landalia.iotvideo.ui.playback.IotVideoPlaybackActivity;
import com.landalia.iotvideo.ui.setting.IotVideoControlActivity;
import com.landalia.iotvideo.util.utils.GuestBindAndUnbindUtils;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.qrcode.ReceiveShareCameraActivity;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.GuardPlanDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PasswordErrorDialog;
import com.landalia.widget.ReceiveShareDialog;
import com.cydara.subscribers.SubscriberListener;
import com.p2p.core.BaseCoreActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.netconfig.NetConfig;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.Date;

/**
 * Implements SensorEventListener for shake detection and WeakHandler.IHandler so messages sent
 * through weakHandler arrive in handleMsg.
 */
public abstract class BaseActivity extends BaseCoreActivity
        implements SensorEventListener, WeakHandler.IHandler {

    public static final String TAG = "BaseActivity";
    /**
     * Holds the dialog from the two showLoadingDialog overloads; every call replaces it with a
     * fresh NormalDialog.
     */
    public NormalDialog dialog;
    /**
     * Created once and then reused; both showPasswordError overloads show it when the contact is
     * null.
     */
    public PasswordErrorDialog passwordErrorDialog;
    /**
     * Rebuilt by showResetDialog unless the current instance is still showing, which lets
     * isShowResetDialog report its state.
     */
    public ConfirmDialog resetDialog;
    /**
     * Rebuilt by showUnUseDialog unless the current instance is still showing.
     */
    public ConfirmDialog unUseDialog;
    /**
     * Created on first use by showQRCodeInvalidDialog and reused afterwards, with its text
     * reapplied on each call.
     */
    public ConfirmDialog invalidDialg;
    public pwdErrorClickListener listener;
    /**
     * Set to null by the cancel callback, so the next showPasswordInput builds a new dialog.
     */
    public InputPasswordDialog inputPwdDialog;
    /**
     * Message code 0x3E9 (1001) for the delayed SDK re-registration check handled in handleMsg.
     */
    public static final int MSG_CHECK_T_P2P_ONLINE = 0x3E9;

    /**
     * Obtained in onCreate; this listener is registered in onResume and removed in onPause, so
     * shake detection only runs while the screen is in front.
     */
    public SensorManager mSensorManager = null;
    public Vibrator mVibrator = null;
    /**
     * Lets unRegConfigNetExitFilter unregister only after regConfigNetExitFilter has registered
     * the receiver.
     */
    public boolean isRegConfigNetFilter = false;
    /**
     * Compared, together with tencentId, against the tid in share and unbind broadcasts to decide
     * whether this screen shows the affected device.
     */
    public String deviceId;
    public String tencentId;
    /**
     * Created lazily by showLoadDialog when an IoT share scan starts and dismissed by both
     * outcomes of that request.
     */
    public NormalDialog loadingdialog;
    /**
     * The share notice currently on screen; showShareDialog dismisses a showing one before
     * deciding whether to build another.
     */
    public ReceiveShareDialog shareDialog;
    /**
     * Subclasses return an integer code for the screen; onCreate, isSetStatusColor and
     * setLoadSplashAd branch on it.
     */
    @Override
    public abstract int getActivityInfo_2();

    public interface pwdErrorClickListener {
        void inputPwdClick(InputPasswordDialog dialog, String oldPwd, String newPwd);
        void cancleClick();
        void knowClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: code 120 falls in the 119–131 range and gets a white bar, code 1 gets a
        // transparent bar, and code 68 fails isSetStatusColor so the bar is left untouched.
        if (isSetStatusColor()) {
            if (getActivityInfo_2() == 111) {
                Utils.setStatusColor(this, R.color.ccffffff);
            } else if (getActivityInfo_2() == 2) {
                Utils.setStatusColor(this, R.color.white_100);
            } else if (getActivityInfo_2() == 87
                    || getActivityInfo_2() == 112
                    || getActivityInfo_2() == 113
                    || getActivityInfo_2() == 23
                    || getActivityInfo_2() == 95
                    ) {
                Utils.setStatusColor(this, R.color.white);
            }else if (getActivityInfo_2() == 106
                    || getActivityInfo_2() == 137
                    || getActivityInfo_2() == 138) {
                Utils.setStatusColor(this, R.color.ccf6f6f6);
            }else if (getActivityInfo_2()>=119&&getActivityInfo_2()<=131){
                Utils.setStatusColor(this, R.color.white);
            }else if (getActivityInfo_2() == 1) {
                Utils.setTransStatusBar(this);
            }else if (getActivityInfo_2()== 159){
                Utils.setStatusColor(this, com.dradenia.chinacomponent.R.color.black);
            }else if (getActivityInfo_2()== 164){
                Utils.setTransStatusBar(this);
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                Utils.setStatusColor(this, R.color.white);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // The receiver stays registered for the activity's whole life and is removed in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("iot_device_share");
        intentFilter.addAction("iot_device_unbind_owner");
        // From API 33 a runtime-registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(shareReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(shareReceiver, intentFilter);
        }
        // The handler must exist before the delayed message below is posted.
        weakHandler = new WeakHandler(this);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // A one-shot check 3000 ms after creation; handleMsg does not post it again.
        weakHandler.sendEmptyMessageDelayed(MSG_CHECK_T_P2P_ONLINE,3000);
    }

    /**
     * Five screen codes opt out of any status-bar change; every other code returns true.
     */
    public boolean isSetStatusColor(){
        return getActivityInfo_2() != 68
                && getActivityInfo_2() != 32
                && getActivityInfo_2() != 134
                && getActivityInfo_2() != 67
                && getActivityInfo_2() != 135;
    }

    public WeakHandler weakHandler;

    @Override
    public void handleMsg(Message msg) {
        if (MSG_CHECK_T_P2P_ONLINE == msg.what) {
            Account account= AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
            if (account!=null&&!IoTVideoMgr.getInstance().isApStatus()
                    && (IoTVideoMgr.getInstance().getAppStatus() != 1
                    || MyApp.isP2pDisconnect)
                    && !TextUtils.isEmpty(account.iotVideoAccessId)
                    && !TextUtils.isEmpty(account.iotVideoAccessToken)
            ) {
                try {
                    IoTVideoSdk.register(Long.valueOf(account.iotVideoAccessId), account.iotVideoAccessToken,2);
                }catch (Exception e){
                    LogUtils.e(TAG,"restart register T p2p error:"+e.toString());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration of shareReceiver in onCreate.
        unregisterReceiver(shareReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops accelerometer updates while the screen is not in front.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApp.isP2pDisconnect) {
            LogUtils.d(TAG, "MainService onResume");
            try {
                // setPackage makes the service intent explicit, which startService requires from
                // API 21 on; any exception thrown by the start is caught and only logged.
                Intent i = new Intent("com.quareza.service.MAINSERVICE");
                i.setPackage(getPackageName());
                startService(i);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d(TAG, "start MainService exception");
            }
        }

        // A new Handler on the main thread runs the clipboard check 500 ms after every resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clipboardTextIsShareUrl();
            }
        },500);

        // SENSOR_DELAY_NORMAL is enough here because a single reading over the threshold triggers
        // the shake action.
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }



    /**
     * Subclasses set the ids of the device they display so the broadcast handlers can match
     * incoming tids against them.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTencentId(String tencentId) {
        this.tencentId = tencentId;
    }

    /**
     * Reads the clipboard and builds a ShareUrlEntity from it. A plain share link from another
     * account clears the clipboard and opens ReceiveShareCameraActivity with the link. An IoT
     * share link from another account is sent to the server through iotScanQRCode, unless a share
     * is already under way. Links whose share id equals the current number are ignored.
     */
    private void clipboardTextIsShareUrl() {
        String url = Utils.getClipboardText();
        ShareUrlEntity urlEntity = new ShareUrlEntity(url);
        LogUtils.d(TAG, "clipboardTextIsShareUrl："+url+","+urlEntity.isShareUrl()+","+urlEntity.getShareId()+","+urlEntity.getUrl());
        // The whole check is skipped when no current number is set or when it equals this fixed
        // value.
        if (!TextUtils.isEmpty(NpcCommon.mThreeNum) && !NpcCommon.mThreeNum.equals("0517401")) {
            if (urlEntity.isShareUrl() && !urlEntity.getShareId().equals(NpcCommon.mThreeNum)) {
                // The clipboard is cleared before navigating, so the same link is not acted on
                // again at the next resume.
                Utils.clearClipboard();
                Intent intent = new Intent(BaseActivity.this, ReceiveShareCameraActivity.class);
                intent.putExtra("result", urlEntity.getUrl());
                startActivity(intent);
            }else if (urlEntity.isIotShareUrl() && !urlEntity.getShareId().equals(NpcCommon.mThreeNum) && !isShareNow){ //处理物联设备的共享url，且不是当前登录账号的共享url
                iotScanQRCode(urlEntity);
            }
        }
    }

    /**
     * Set by subclasses through setIsShareNow; while it is true, IoT share links on the clipboard
     * are ignored.
     */
    public boolean isShareNow = false;
    public void setIsShareNow(boolean isShareNow) {
        this.isShareNow = isShareNow;
    }

    /**
     * Records the device id under "tid" with GuestBindAndUnbindUtils, then sends the invite code
     * to the server. onStart shows the loading dialog; onNext and onError both clear the clipboard
     * and dismiss that dialog.
     */
    private void iotScanQRCode(ShareUrlEntity urlEntity) {
        GuestBindAndUnbindUtils.getInstance().addBindTid("tid", urlEntity.getDeviceId());
        IoTVideoHttpSend.getInstance()
                .scanQRCode(urlEntity.getInviteCode(),
                new SubscriberListener<ScanShareQRCode>() {
                    @Override
                    public void onError(String errorCode, Throwable tr) {
                        // 清除掉剪切板中共享信息
                        Utils.clearClipboard();
                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            loadingdialog.dismiss();
                        }
                        // Only this error code shows the invalid-QR dialog; every other code goes
                        // through the shared error-toast mapping.
                        if (errorCode.equals("11044")) {
                            showQRCodeInvalidDialog();
                        } else {
                            HttpErrorToastUtils.showErrorToast(errorCode, BaseActivity.this);
                        }
                    }
                    @Override
                    public void onStart() {
                        showLoadDialog();
                    }

                    @Override
                    public void onNext(ScanShareQRCode scanShareQRCode) {
                        Utils.clearClipboard();
                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            loadingdialog.dismiss();
                        }
                        // A null response or null scanResult ends quietly; the clipboard has
                        // already been cleared.
                        if (scanShareQRCode != null) {
                            ScanShareQRCode.ScanResult scanResult = scanShareQRCode.scanResult;
                            if (scanResult == null) {
                                return;
                            }
                            String token = scanResult.token;
                            String deviceId = scanResult.deviceId;
                            String tid = scanResult.tid;
                            // Only a result carrying a token subscribes the device and opens the
                            // bind screen as a non-master visitor with the share entity. This
                            // activity then finishes; without a token nothing further happens.
                            if (token != null) {
                                NetConfig.getInstance().subscribeDevice(token, deviceId);
                                Intent intent = new Intent(BaseActivity.this, DeviceBindMasterAndAddVisitorActivity.class);
                                intent.putExtra("isMaster", false);
                                intent.putExtra("shareEntity", urlEntity);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Requests coarse and fine location together; none of the result branches take any further
     * action.
     */
    private void requestLocationPermission() {
        PermissionUtils.getPermissionCombined(this,
                new PermissionUtils.OnPermissionCombinedResult() {
                    @Override
                    public void onResult(int permissionRequestType, PermissionUtils.PermissionResultType permissionResultType) {
                        switch (permissionResultType) {
                            case REFUSE_ONCE:
                                break;
                            case ACCEPT:
                                break;
                            case REFUSE_FOREVER:
                                break;
                        }
                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public int onPreFinshByLoginAnother() {
        // Closing the screen when another login replaces this one; the caller receives 0.
        finish();
        return 0;
    }

    @Override
    public void onGoBack() {

    }

    @Override
    public void onGoFront() {
        // Each return to the foreground gives setLoadSplashAd a chance to show the splash ad.
        setLoadSplashAd();
    }

    @Override
    public void onExit() {

    }

    /**
     * Example: screen code 1, logged in, one live activity, backgrounded at time t and resumed at
     * t+12000 ms. Since 12000 ≥ 10000, SplashAdActivity starts; at t+5000 ms nothing happens. A
     * negative background time also skips the ad.
     */
    private void setLoadSplashAd() {
        if(1 != getActivityInfo_2()){
            return;
        }

        if(!Utils.isLogin()){
            return;
        }

        if(MyApp.app != null && MyApp.app.getActivityLifecycleCallbacks() != null
                && MyApp.app.getActivityLifecycleCallbacks().getActivityCount() == 1) {
            long lastOnBackgroundTime = MyApp.app.getActivityLifecycleCallbacks().getLastOnBackgroundTime();
            if(lastOnBackgroundTime >= 0 && (new Date().getTime() - lastOnBackgroundTime) >= 10000L) {
                Intent intent = new Intent(BaseActivity.this, SplashAdActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The SHAKE preference is read on every event. Accelerometer values are in m/s², and 16 on
        // any axis is well above gravity (about 9.8), so a device lying still does not trigger.
        // Example: values (3, 17.2, 9) trigger because |17.2| > 16.
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (SharedPreferencesManager.getInstance().getBooleanData(BaseActivity.this, "SHAKE")) {
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                if ((Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16 || Math
                        .abs(values[2]) > 16)) {
                    // A 100 ms vibration confirms the shake before the developer screen opens.
                    mVibrator.vibrate(100);

                    Intent intent = new Intent(BaseActivity.this, DeveloperActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Subclasses call this so the screen closes when the Wi-Fi setup success broadcast arrives;
     * unRegConfigNetExitFilter undoes it.
     */
    public void regConfigNetExitFilter() {
        LogUtils.d(TAG, "register filter");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quareza.RADAR_SET_WIFI_SUCCESS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcast, intentFilter);
        }
        isRegConfigNetFilter = true;
    }

    public void unRegConfigNetExitFilter() {
        if (isRegConfigNetFilter) {
            unregisterReceiver(broadcast);
            isRegConfigNetFilter = false;
        }
    }

    /**
     * Finishes the activity when the Wi-Fi setup success action is received while registered.
     */
    public BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quareza.RADAR_SET_WIFI_SUCCESS")) {
                finish();
            }
        }
    };

    /**
     * Builds a new loading dialog with a cancel callback and a loading mark type, replacing the
     * dialog field.
     */
    public void showLoadingDialog(NormalDialog.OnCustomCancelListner listner, int type) {
        dialog = new NormalDialog(this);
        dialog.setOnCustomCancelListner(listner);
        dialog.setLoadingMark(type);
        dialog.showLoadingDialog();
    }

    /**
     * Cancel dismisses the input dialog, clears the field and forwards the cancel. OK leaves the
     * dialog open and passes it, with both passwords, to the listener, which decides what follows.
     */
    public InputPasswordDialog.InputPasswordClickListener inputPwdClickListener = new InputPasswordDialog.InputPasswordClickListener() {
        @Override
        public void onCancelClick() {
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
                inputPwdDialog = null;
            }
            if (listener != null) {
                listener.cancleClick();
            }
        }

        @Override
        public void onOkClick(String oldPwd, String newPwd) {
            if (listener != null) {
                listener.inputPwdClick(inputPwdDialog, oldPwd, newPwd);
            }
        }
    };

    public void setClickListener(pwdErrorClickListener listener) {
        this.listener = listener;
    }

    public boolean isShowResetDialog() {
        return resetDialog != null && resetDialog.isShowing();
    }

    /**
     * Reuses one loading dialog; its timeout callback only shows a timeout toast.
     */
    private void showLoadDialog() {
        if (loadingdialog == null){
            loadingdialog = new NormalDialog(this);
        }
        loadingdialog.showLoadingDialog();
        loadingdialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
            @Override
            public void onTimeOut() {
                T.showShort(BaseActivity.this, R.string.json_error_timeout);
            }
        });
    }

    /**
     * 修改密码密码错误
     */
    public void showPasswordError(Contact contact, pwdErrorClickListener listener) {
        // A null contact shows the generic password-error dialog and returns before the listener
        // is stored.
        if (contact == null) {
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(this);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
            return;
        }
        this.listener = listener;
        // Add type 1 shows the reset notice, type 2 the unused notice, and any other value the
        // password input dialog.
        if (contact.getAddType() == 1) {
            showResetDialog();
        } else if (contact.getAddType() == 2) {
            showUnUseDialog();
        } else {
            showPasswordInput(contact);
        }
    }

    /**
     * Title, gravity and button text are reapplied on every call; a confirm click dismisses the
     * dialog and reports the click to the analytics click tracker.
     */
    public void showQRCodeInvalidDialog() {
        if (invalidDialg == null) {
            invalidDialg = new ConfirmDialog(this);
        }
        invalidDialg.setTitle(getResources().getString(R.string.qr_code_invalid));
        invalidDialg.setGravity(Gravity.TOP);
        invalidDialg.setTxButton(getResources().getString(R.string.i_know));
        invalidDialg.setOnComfirmClickListener(v -> {
            invalidDialg.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        invalidDialg.show();
    }

    /**
     * The title joins two strings with "!\n", so it shows on two lines; confirm dismisses the
     * dialog and forwards knowClick.
     */
    public void showResetDialog() {
        if (resetDialog != null && resetDialog.isShowing()) {
            return;
        }
        resetDialog = new ConfirmDialog(this);
        resetDialog.setTitle(getResources().getString(R.string.get_device_failure) +"!\n"+ getResources().getString(R.string.add_multi_times));
        resetDialog.setGravity(Gravity.CENTER);
        resetDialog.setTxButton(getResources().getString(R.string.i_know));
        resetDialog.setOnComfirmClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (resetDialog != null) {
                    resetDialog.dismiss();
                }
                if (listener != null) {
                    listener.knowClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        resetDialog.show();
    }

    /**
     * Same flow as showResetDialog with a single-line title.
     */
    public void showUnUseDialog() {
        if (unUseDialog != null && unUseDialog.isShowing()) {
            return;
        }
        unUseDialog = new ConfirmDialog(this);
        unUseDialog.setTitle(getResources().getString(R.string.add_too_many_times));
        unUseDialog.setGravity(Gravity.CENTER);
        unUseDialog.setTxButton(getResources().getString(R.string.i_know));
        unUseDialog.setOnComfirmClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (unUseDialog != null) {
                    unUseDialog.dismiss();
                }
                if (listener != null) {
                    listener.knowClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        unUseDialog.show();
    }
    /**
     * Variant without a cancel callback or loading mark; it also replaces the dialog field.
     */
    public void showLoadingDialog() {
        dialog = new NormalDialog(this);
        dialog.showLoadingDialog();
    }

    /**
     * 展示密码错误框
     * @param contact
     */
    public void showPasswordError(Contact contact) {
        // Unlike the two-argument form, add types other than 1 and 2 show the plain error dialog
        // rather than password input, and the listener is left unchanged.
        if (contact == null) {
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(this);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
            return;
        }
        if (contact.getAddType() == 1) {
            showResetDialog();
        } else if (contact.getAddType() == 2) {
            showUnUseDialog();
        } else {
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(this);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
        }
    }

    /**
     * The contact must not be null because its contactId is read; a dialog already showing blocks
     * a second one.
     */
    public void showPasswordInput(Contact contact) {
        if (inputPwdDialog != null && inputPwdDialog.isShowing()) {
            return;
        }
        inputPwdDialog = new InputPasswordDialog(this);
        inputPwdDialog.setInputPasswordClickListener(inputPwdClickListener);
        inputPwdDialog.setContactId(contact.contactId);
        inputPwdDialog.show();
    }


    /**
     * Returns early if both location permissions are granted or if the user asked not to be
     * reminded for this type. The flag key ends with the type, so type 3 uses
     * "key_location_permission_show3". OK requests the permissions; a checked notify box stores
     * the flag.
     */
    public void showPermissionDialog(int type) {
        if (PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
            return;
        if (SharedPreferencesManager.getInstance().getBooleanData(this, "key_location_permission_show" + type))
            return;
        GuardPlanDialog dialog = new GuardPlanDialog(this);
        dialog.setLeftVisiable();
        dialog.setRight_btn(getResources().getString(R.string.ok));
        dialog.setLeft_btn(getResources().getString(R.string.cancel_1));
        dialog.setTitleText(getResources().getString(R.string.location_permission_hint));
        dialog.setOnBtnClickListener(new GuardPlanDialog.OnBtnClickListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onRightClick(boolean isCheck) {
                requestLocationPermission();
            }

            @Override
            public void onNOtifyClick(boolean isCheck) {
                if (isCheck) {
                    SharedPreferencesManager.getInstance().putBooleanData(BaseActivity.this, "key_location_permission_show" + type, true);
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 监听共享设备
     */
    public BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        // Handles both registered actions; a null action is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                // A missing share type defaults to -1, which showShareDialog ignores; the friendly
                // name is read from the tid extra.
                case "iot_device_share":
                    String shareMasterTid = intent.getStringExtra("iot_device_share_master");
                    int shareType = intent.getIntExtra("iot_device_share", -1);
                    String friendlyName = intent.getStringExtra("iot_device_tid");
                    showShareDialog(shareType, shareMasterTid, friendlyName);
                    break;
                case "iot_device_unbind_owner":
                    String tid = intent.getStringExtra("iot_device_tid");
                    // Only the monitor, playback and control screens react, and only when the tid
                    // matches their device or tencent id. The control screen first broadcasts
                    // visitor_has_delete with that tid, then the screen finishes.
                    if (BaseActivity.this instanceof IoTMonitorActivity
                        || BaseActivity.this instanceof IotVideoPlaybackActivity
                        ||BaseActivity.this instanceof IotVideoControlActivity) {
                        if (tid != null && (tid.equals(deviceId) || tid.equals(tencentId))) {
                            if(BaseActivity.this instanceof IotVideoControlActivity){
                                Intent intent1 = new Intent("visitor_has_delete");
                                intent1.putExtra("visitor_has_delete", tid);
                                sendBroadcast(intent1);
                            }
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Always dismisses a showing share notice first, then ignores a type of -1. Only the activity
     * whose class matches the resumed activity tracked by GuestBindAndUnbindUtils continues, so
     * only the front screen reacts when several receive the broadcast.
     */
    private void showShareDialog(int shareType, String shareMasterTid, String friendlyName) {
        if (this.shareDialog != null && this.shareDialog.isShowing()) {
            this.shareDialog.dismiss();
        }
        LogUtils.d("MessageEventUtils", "show share dialog");
        if (shareType == -1) {
            return;
        }
        if (!BaseActivity.this.getComponentName().getClassName().equals(
                GuestBindAndUnbindUtils.getInstance().getResumedActivity().getComponentName().getClassName())){
            return;
        }
        // For type 1 on a device screen, it asks the main screen to show its delete dialog. If the
        // affected device is the one shown here, the screen finishes instead of showing a notice.
        if (shareType == 1) {
            if (BaseActivity.this instanceof IoTMonitorActivity
             || BaseActivity.this instanceof IotVideoPlaybackActivity
             ||BaseActivity.this instanceof IotVideoControlActivity) {
                Intent intent = new Intent("iot_show_delete_dialog_at_main");
                intent.putExtra("iot_show_delete_dialog_at_main",shareMasterTid);
                sendBroadcast(intent);
                if (friendlyName != null && (friendlyName.equals(deviceId) || friendlyName.equals(tencentId))) {
                    if(BaseActivity.this instanceof IotVideoControlActivity){
                        Intent intent1 = new Intent("visitor_has_delete");
                        intent1.putExtra("visitor_has_delete", friendlyName);
                        sendBroadcast(intent1);
                    }
                    finish();
                    return;
                }
            }
        }

        // The notice cannot be dismissed with back or an outside touch; only its buttons close it.
        shareDialog = new ReceiveShareDialog(BaseActivity.this);
        shareDialog.setCancelable(false);
        shareDialog.setCanceledOnTouchOutside(false);
        LogUtils.d(TAG, "showShareDialog type："+shareType
                +",userName:"+shareMasterTid+",tid:"+friendlyName);
        // Type 0 is an incoming share whose text is formatted with the sharer and the device name;
        // any other type shows the share-cancelled text.
        if (shareType == 0) {
            shareDialog.setTitleText(getResources().getString(R.string.share_device_title));
            shareDialog.setTopIv(R.drawable.ic_share_device_top);
            shareDialog.setContent(String.format(getString(R.string.share_device_content),
                    shareMasterTid, friendlyName));
            shareDialog.setReceiveText(getResources().getString(R.string.receive));

        } else {
            shareDialog.setTitleText(getResources().getString(R.string.doorbell));
            shareDialog.setTopIv(R.drawable.ic_cancel_share_device_top);
            shareDialog.setContent(getString(R.string.cancel_share_device_content));
            shareDialog.setReceiveText(getResources().getString(R.string.i_know));
        }
        shareDialog.setOnShareClickListener(new ReceiveShareDialog.OnShareClickListener() {
            @Override
            public void onIgnore() {
                shareDialog.dismiss();
            }

            @Override
            public void onClose() {
                shareDialog.dismiss();
            }

            @Override
            public void onReceive() {
                shareDialog.dismiss();
                // Only an accepted type 0 share opens the monitor screen, with the contact looked
                // up by the same device name.
                if (shareType == 0) {
                    Contact contact = FList.getInstance().getContactById(friendlyName);
                    Intent intent = new Intent(BaseActivity.this, IoTMonitorActivity.class);
                    intent.putExtra("contact", contact);
                    BaseActivity.this.startActivity(intent);
                }
            }
        });

        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

}
