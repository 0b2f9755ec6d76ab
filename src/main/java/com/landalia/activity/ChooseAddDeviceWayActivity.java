/*
 * Presents the add-device choices as an animated menu and sends the user to the matching screen:
 * network configuration, adding a shared device, or scanning a QR code. A scanned code is tested
 * in turn as a share link, an add-device code, a network-mode code or plain content, and each kind
 * opens its own activity. For the handled network-mode codes, the parsed entity is kept in a field
 * and a wait dialog is shown while the server is asked about the device's binding state. A
 * successful answer stores a per-device flag, prepares a guest password and then hands off to the
 * configuration screen that the code's mode selects. Most paths finish this activity after
 * starting the next one; the bind query keeps it open until the server answers.
 */
package com.landalia.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.QRcodeAddDevice;
import com.landalia.entity.QRcodeScanNetworkMode;
import com.landalia.entity.ShareUrlEntity;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.CheckRandomPwdUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.InquireIsBindTimeOutDialog;
import com.landalia.widget.IsBindWaitDialog;
import com.jwsd.libzxing.OnQRCodeListener;
import com.jwsd.libzxing.QRCodeManager;
import com.lele.menulibrary.AddMenuView;
import com.cydara.entity.LockDeviceBindMasterResult;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.http.HttpMethods;
import sdk.device.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import com.quareza.R;

public class ChooseAddDeviceWayActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_add;
    private ImageView button_add;
    private Context context;
    private AddMenuView addMenuView;
    /**
     * Menu positions match the order of the drawable and string arrays built in initUI: 0 opens
     * network-mode setup, 1 adds a shared device, 2 starts a QR scan.
     */
    AddMenuView.OnItemClickListener listener = new AddMenuView.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position == 0) {
                Intent intent = new Intent(context, NetworkModeActivity.class);
                context.startActivity(intent);
                finish();
            } else if (position == 1) {
                ActionTrackUtil.trackEvent(context, "add_share_device", "Add share device");
                Intent intent = new Intent(context, AddShareDeviceActivity.class);
                startActivity(intent);
                finish();
            } else if (position == 2) {
                // The camera permission is checked first so the scanner is only opened directly
                // when it is already granted; otherwise the request flow decides whether to scan
                // or show a hint.
                boolean inPerssmionCameraState = PermissionUtils.hasPermissions(ChooseAddDeviceWayActivity.this, Manifest.permission.CAMERA);
                if (inPerssmionCameraState) {
                    scanIt();
                } else {
                    requestCameraPermission();
                }
            }
        }

        @Override
        public void hideAnimationEnd() {
            finish();
            overridePendingTransition(0, 0);
        }
    };
    /**
     * Set by goConfigNetwork and goAp to the value sent as the "connectType" extra.
     */
    private int connectType;
    /**
     * Written by the scan callback and read later by isBind and goConfigNetwork, so the
     * asynchronous bind check and the hand-off both work on the code that was last scanned.
     */
    private QRcodeScanNetworkMode qRcodeScanNetworkMode;
    /**
     * Filled by randomCreateGuestPwd before goConfigNetwork reads visitorUserPwd.
     */
    private String visitorUserPwd, visitorPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_add_device_way);
        // context must be set before initUI, because the menu view and the listener both use it.
        context = this;
        initUI();
    }

    private void initUI() {
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_add.setOnClickListener(this);

        button_add = (ImageView) findViewById(R.id.button_add);
        button_add.setOnClickListener(this);

        // The icon and label arrays are parallel and must keep the same length and order, since
        // the menu reports a clicked item only by its index.
        int[] drawable = {R.drawable.bg_intelligent_online_add, R.drawable.bg_sweep_one_sweep_add, R.drawable.top_right_menu_scan_it};
        String[] array = {getResources().getString(R.string.moni_shuju1), getResources().getString(R.string.add_share_device), getResources().getString(R.string.scan_it)};
        addMenuView = new AddMenuView(context, drawable, array);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        // Layout parameter margins are in pixels, so this offset is not scaled by screen density.
        layoutParams.rightMargin = 32;
        addMenuView.setLayoutParams(layoutParams);
        addMenuView.setOnItemClickListener(listener);
        ll_add.addView(addMenuView);
        // The button stays unclickable until the opening rotation ends, which keeps a tap from
        // starting the closing rotation while the opening one is still running.
        button_add.setClickable(false);
        startRightRotate();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The wait dialog is dismissed when the screen stops; bind results that arrive afterwards
        // then skip the branches that check whether the dialog is showing.
        if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
            isBindWaitDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping either the button or the background closes the menu; the menu's
            // hideAnimationEnd callback then finishes the activity.
            case R.id.button_add:
            case R.id.ll_add:
                addMenuView.hideMenu();
                startLeftRotate();
                break;
        }
    }

    private void requestCameraPermission() {
        // Only ACCEPT leads on to scanning; the two refusal kinds just show a hint, and the
        // activity stays open.
        PermissionUtils.getPermissionCombined(ChooseAddDeviceWayActivity.this, new PermissionUtils.OnPermissionCombinedResult() {
            @Override
            public void onResult(int requestCode, PermissionUtils.PermissionResultType type) {
                switch (type) {
                    case ACCEPT:
                        scanIt();
                        break;

                    // A one-time refusal gets a short toast lasting 2000 ms, while a permanent
                    // refusal gets a dialog, using the hint text that PermissionUtils.getHintStr
                    // builds for each case.
                    case REFUSE_ONCE:
                        String str = PermissionUtils.getHintStr(context, true, Manifest.permission.CAMERA);
                        if (!TextUtils.isEmpty(str)) {
                            T.show(context, str, 2000);
                        }
                        break;

                    case REFUSE_FOREVER:
                        str = PermissionUtils.getHintStr(context, false, Manifest.permission.CAMERA);
                        if (!TextUtils.isEmpty(str)) {
                            PermissionUtils.showHintDialog(context, str);
                        }
                        break;
                }
            }
        }, Manifest.permission.CAMERA);
    }

    private void startRightRotate() {
        // Turns the button 135 degrees about its centre; setFillAfter keeps it at that angle after
        // the animation ends instead of snapping back.
        Animation rotateAnim = new RotateAnimation(0f, 135f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(400);
        rotateAnim.setFillAfter(true);
        button_add.startAnimation(rotateAnim);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                button_add.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void startLeftRotate() {
        // The reverse of startRightRotate, from 135 back to 0 degrees, with no listener because
        // the activity closes after the menu hides.
        Animation rotateAnim = new RotateAnimation(135f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(400);
        rotateAnim.setFillAfter(true);
        button_add.startAnimation(rotateAnim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan result comes back through onActivityResult, so it must be handed to
        // QRCodeManager for the OnQRCodeListener below to be called.
        QRCodeManager.getInstance()
                .with(this)
                .onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 二维码扫描
     */
    private void scanIt() {
        ActionTrackUtil.trackEvent(context, "scan_it", "Scan It");
        // A second permission check, separate from the one in the menu listener; if it fails, the
        // hint dialog is shown and no scan starts.
        boolean hasCameraPermission = PermissionUtils.hasCameraPermission();
        if (!hasCameraPermission) {
            String str = PermissionUtils.getHintStr(context, false, Manifest.permission.CAMERA);
            if (!TextUtils.isEmpty(str)) {
                PermissionUtils.showHintDialog(context, str);
            }
            return;
        }
        QRCodeManager.getInstance()
                .with(this)
                .setReqeustType(1)
                .setSupportDecodeType(QRCodeManager.SupportDecodeType.SUPPORT_QRCODE)
                .scanningQRCode(new OnQRCodeListener() {
                    @Override
                    public void onCompleted(String result) {
                        Log.e("scantag", "result=" + result);
                        //判断是否是共享设备的二维码：
                        ShareUrlEntity shareUrlEntity = new ShareUrlEntity(result);
                        if (shareUrlEntity.isShareUrl()) {
                            Intent intent = new Intent(context, AddShareDeviceActivity.class);
                            intent.putExtra("result", result);
                            startActivity(intent);
                        } else {
                            //不是共享设备的二维码，区分是添加设备还是配网
                            QRcodeAddDevice qRcodeAddDevice = new QRcodeAddDevice(result);
                            if (qRcodeAddDevice.isQRcodeAddDevice()) {
                                Intent intent = new Intent(ChooseAddDeviceWayActivity.this, AddContactActivity.class);
                                intent.putExtra("qRcodeAddDevice", qRcodeAddDevice);
                                startActivity(intent);
                            } else {
                                // Kept in the field rather than a local variable, because isBind
                                // and goConfigNetwork run later from the server callback and read
                                // it from there.
                                qRcodeScanNetworkMode = new QRcodeScanNetworkMode(result);
                                if (qRcodeScanNetworkMode.isNetworkModeQRcode()) {
                                    switch (qRcodeScanNetworkMode.getNetworkMode()) {
                                        case 0://手动智能配网
                                        case 1://一键智能配网
                                        case 2://热点配网
                                        case 3://弹出二维码配网
                                        case 5://ES按钮配网
                                            // stays open while the bind state is queried
                                            showIsBindWaitDialog();
                                            isBind();
                                            return;
                                        default:
                                            // Network-mode codes with any other mode value, for
                                            // example 4, are shown as raw content, like a plain QR
                                            // code.
                                            Intent intent = new Intent(context, QRcodeContentActivity.class);
                                            intent.putExtra("result", result);
                                            startActivity(intent);
                                            break;
                                    }
                                } else {
                                    //正常的二维码
                                    Intent intent = new Intent(context, QRcodeContentActivity.class);
                                    intent.putExtra("result", result);
                                    startActivity(intent);
                                }
                            }
                        }
                        // Reached on every branch except the bind-query cases above, which return
                        // before this point so the activity can show the dialog and receive the
                        // server result.
                        finish();
                    }

                    @Override
                    public void onError(Throwable errorMsg) {
                        T.showShort(ChooseAddDeviceWayActivity.this, getResources().getString(R.string.qword_error));
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 是否正在查询绑定状态 Dialog
     */
    IsBindWaitDialog isBindWaitDialog;

    private void showIsBindWaitDialog() {
        // Returns early while a wait dialog is already showing, so a retry never stacks a second
        // dialog or registers a second timeout listener.
        if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) return;
        isBindWaitDialog = new IsBindWaitDialog(context);
        // When the wait dialog reports a timeout, the timeout dialog is opened to offer a retry.
        isBindWaitDialog.setTimeOutListener(new IsBindWaitDialog.timeOutListener() {

            @Override
            public void timeOut() {
                showInquireIsBindTimeOutDialog();
            }
        });
        isBindWaitDialog.show();
    }

    /**
     * 查询绑定状态超时
     */
    InquireIsBindTimeOutDialog timeOutDialog;

    private void showInquireIsBindTimeOutDialog() {
        // The same guard as showIsBindWaitDialog keeps repeated timeouts from opening more than
        // one timeout dialog.
        if (timeOutDialog != null && timeOutDialog.isShowing()) return;
        timeOutDialog = new InquireIsBindTimeOutDialog(context);
        timeOutDialog.setOnItemClick(new InquireIsBindTimeOutDialog.onItemClick() {
            @Override
            public void retryClick() {
                if (timeOutDialog != null) {
                    timeOutDialog.dismiss();
                }
                showIsBindWaitDialog();
                isBind();
            }

            @Override
            public void manualConnectClick() {
                timeOutDialog.dismiss();

            }
        });
        timeOutDialog.show();
    }

    /**
     * 是否绑定
     */
    private void isBind() {
        // Without a parsed scan or a device ID, no request is sent, and any wait dialog already
        // shown stays until its own timeout.
        if (qRcodeScanNetworkMode == null) {
            return;
        }
        String deviceID = qRcodeScanNetworkMode.getDeviceID();
        if (TextUtils.isEmpty(deviceID)) {
            return;
        }
        // The result arrives asynchronously, so every branch below first checks whether the wait
        // dialog is still showing before it closes it.
        HttpMethods.getInstance().lockDeviceBindMaster(deviceID, new SubscriberListener<LockDeviceBindMasterResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(LockDeviceBindMasterResult result) {
                Log.e("ChooseAddDevice", "result = " + result);
                // Responses that Utils.isTostCmd flags only produce a toast, and the toast appears
                // only if the wait dialog was still showing when the response arrived.
                if (Utils.isTostCmd(result)) {
                    if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
                        isBindWaitDialog.dismiss();
                        T.showLong(context, Utils.GetToastCMDString(result));
                    }
                } else {
                    // The error code is compared as a string; "0" is the success branch that leads
                    // on to network configuration.
                    switch (result.getError_code()) {
                        case "10902012":
                            if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
                                isBindWaitDialog.dismiss();
                            }
                            // This broadcast is sent even when the wait dialog is already gone,
                            // unlike the toasts in the other branches.
                            Intent intent1 = new Intent();
                            intent1.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intent1);
                            break;
                        case "10905001":
                            //已绑定
                            if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
                                isBindWaitDialog.dismiss();
                                // The already-bound screen opens only if the dialog was still
                                // showing, and it receives the scanned entity so it has the device
                                // details.
                                Intent intent = new Intent(context, DeviceAlreadyBoundActivity.class);
                                intent.putExtra("qRcodeScanNetworkMode", qRcodeScanNetworkMode);
                                startActivity(intent);
                            }
                            break;
                        case "10905004":
                            if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
                                isBindWaitDialog.dismiss();
                                T.showShort(context, R.string.device_lock);
                            }
                            break;
                        case "0":
                            // A config value of exactly "1" stores true for this device ID; null
                            // or any other value stores false.
                            String config = result.getConfig();
                            if (config != null && config.equals("1")) {
                                SharedPreferencesManager.getInstance().putIsSendPwdToServer(context, qRcodeScanNetworkMode.getDeviceID(), true);
                            } else {
                                SharedPreferencesManager.getInstance().putIsSendPwdToServer(context, qRcodeScanNetworkMode.getDeviceID(), false);
                            }
                            isFinishing();
                            if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
                                isBindWaitDialog.dismiss();
                            }

                            // The guest password must be prepared before goConfigNetwork, because
                            // that method passes visitorUserPwd to the next screen.
                            String guestKey = result.getGuestKey();
                            randomCreateGuestPwd(guestKey);
                            goConfigNetwork();
                            break;

                        default:
                            // Any unlisted code is shown to the user together with the code
                            // itself, through Utils.getErrorWithCode.
                            if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
                                isBindWaitDialog.dismiss();
                                T.showShort(context, Utils.getErrorWithCode(R.string.operator_error, result.getError_code()));
                            }
                            break;
                    }
                }

            }

            @Override
            public void onError(String code, Throwable e) {
                // A failed request reports the error code only if the wait dialog is still open,
                // which gives the same gating as onNext.
                if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
                    isBindWaitDialog.dismiss();
                    T.showLong(context, Utils.getErrorWithCode(R.string.configuration_fail, code));
                }
            }
        });

    }

    private void randomCreateGuestPwd(String sec) {
        // With no guest key from the server, a fresh random pair is generated; index 0 is the
        // plain password and index 1 the second value stored in visitorPwd.
        if (Utils.isEmpty(sec)) {
            //生成随机临客密码
            String[] randomPwd = CheckRandomPwdUtil.createRandomPassword(1);
            visitorUserPwd = randomPwd[0];
            visitorPwd = randomPwd[1];

        } else {
            // A non-empty key is decoded together with NpcCommon.mThreeNum; if decoding gives an
            // empty result or "0", the code falls back to a random pair just as for a missing key.
            String clientPwd = CheckRandomPwdUtil.checkDecodePwd(NpcCommon.mThreeNum, sec);
            if (!TextUtils.isEmpty(clientPwd) && !clientPwd.equals("0")) {
                visitorUserPwd = clientPwd;
                // When the decoded password is used, visitorPwd is produced from it by
                // DeviceCommander.encryptPassword instead of being taken from a generated pair.
                String base64 = DeviceCommander.getInstance().encryptPassword(visitorUserPwd);
                this.visitorPwd = base64;
            } else {
                String[] randomPwd = CheckRandomPwdUtil.createRandomPassword(1);
                visitorUserPwd = randomPwd[0];
                visitorPwd = randomPwd[1];
            }
        }
    }

    private void goConfigNetwork() {
        if (qRcodeScanNetworkMode == null) {
            return;
        }
        String deviceID = qRcodeScanNetworkMode.getDeviceID();
        if (Utils.isEmpty(deviceID)) {
            return;
        }
        // Maps the scanned mode to the connectType extra: modes 0 and 1 give 0, mode 3 gives 3,
        // mode 5 gives 4, and mode 2 goes to goAp with 1. For example, a code with mode 5 opens
        // SmartLinkConfigWifiActivity with connectType 4.
        switch (qRcodeScanNetworkMode.getNetworkMode()) {
            case 0://手动智能配网
            case 1://一键智能配网
                connectType = 0;
                Intent intent = new Intent(context, SmartLinkConfigWifiActivity.class);
                intent.putExtra("connectType", connectType);
                intent.putExtra("visitorUserPwd", visitorUserPwd);
                intent.putExtra("deviceId", qRcodeScanNetworkMode.getDeviceID());
                startActivity(intent);
                finish();
                break;
            case 2://热点配网
                goAp();
                break;
            case 3://弹出二维码配网
                connectType = 3;
                Intent intent2 = new Intent(context, SmartLinkConfigWifiActivity.class);
                intent2.putExtra("connectType", connectType);
                intent2.putExtra("visitorUserPwd", visitorUserPwd);
                intent2.putExtra("deviceId", qRcodeScanNetworkMode.getDeviceID());
                intent2.putExtra("connectType", connectType);
                startActivity(intent2);
                finish();
                break;
            case 5://Es按钮配网
                Intent intent3 = new Intent(context, SmartLinkConfigWifiActivity.class);
                intent3.putExtra("connectType", 4);
                intent3.putExtra("visitorUserPwd", visitorUserPwd);
                intent3.putExtra("deviceId", qRcodeScanNetworkMode.getDeviceID());
                startActivity(intent3);
                finish();
                break;
        }
    }

    /**
     * Unlike the other modes, the AP path passes neither the device ID nor the guest password,
     * only connectType 1, and opens DeviceReadyActivity.
     */
    private void goAp() {
        connectType = 1;
        Intent intent = new Intent(this, DeviceReadyActivity.class);
        intent.putExtra("connectType", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public int getActivityInfo_2() {
        return 111;
    }
}
