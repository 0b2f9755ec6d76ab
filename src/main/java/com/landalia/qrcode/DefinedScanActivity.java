/*
 * Scans a code from the live camera preview or from a picked album image and sends the decoded
 * text to the screen that handles it: PC login, share links, IoT share invitations (checked with a
 * server call), device-add codes, and network-setup codes, with anything else shown as raw
 * content. Camera results and album results both end in processScanResult. Network-setup codes
 * first ask the server for the best add method, which may override the method read from the code,
 * and then open ConfigNetActivity. The scanSuccess flag stops repeated camera results from
 * starting more than one flow. Lifecycle calls are forwarded to the RemoteView, and a
 * FinishScanEvent posted on EventBus closes the screen.
 */
package com.landalia.qrcode;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.landalia.activity.AddContactActivity;
import com.landalia.activity.BaseActivity;
import com.landalia.activity.DeviceBindMasterAndAddVisitorActivity;
import com.landalia.activity.QRcodeContentActivity;
import com.landalia.entity.QRcodeAddDevice;
import com.landalia.entity.QRcodeScanNetworkMode;
import com.landalia.entity.ShareUrlEntity;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.IoTVideoMgr;
import com.landalia.iotvideo.bean.http.ScanShareQRCode;
import com.landalia.iotvideo.event.FinishScanEvent;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.GuestBindAndUnbindUtils;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.CheckRandomPwdUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.Utils;
import com.landalia.widget.HandAddDialog;
import com.landalia.widget.InquireIsBindTimeOutDialog;
import com.landalia.widget.IsBindWaitDialog;
import com.landalia.widget.NormalDialog;
import com.jwsd.libzxing.R;
import com.jwsd.libzxing.utils.BeepManager;
import com.jwsd.libzxing.utils.BitMapUtils;
import com.cydara.subscribers.SubscriberListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.netconfig.NetConfig;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import lib.analytics.event.EventReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DefinedScanActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "DefinedScanActivity";
    /**
     * Side of the square scan area in dp; initView multiplies it by the screen density to get the
     * pixel bounding box handed to the RemoteView.
     */
    public final int SCAN_FRAME_SIZE = 262;
    /**
     * Each ACTION_ value is stored as a view tag in initData and switched on in onClick, so the
     * values must stay distinct.
     */
    public static final int ACTION_BACK = 123, ACTION_ALBUM = 125, ACTION_LIGHT = 126, ACTION_HAND_ADD = 127;
    public static final int ACTION_HOTPOT_ADD = 128, ACTION_SMART_ADD = 129, ACTION_LINE_ADD = 130;
    /**
     * Single-bit flags, so one QR mode mask can carry several add methods at once; getBestAddWay
     * tests the server's answer against the mask with a bitwise AND, and getRealAddWay turns one
     * flag into the network-mode number used by ConfigNetActivity.
     */
    public static final int SMART_LINK_BINARY = 0x00000001; // smart link binary
    public static final int SOUND_WAVE_BINARY = 0x00000002; // sound wave binary
    public static final int AP_ADD_BINARY = 0x00000004; // AP hotspot add binary
    public static final int SIMPLE_CONFIG_BINARY = 0x00000008; // simple config binary
    public static final int BLUETOOTH_BINARY = 0x00000010; // bluetooth binary
    public static final int SCAN_BINARY = 0x00000020; // scan binary
    public static final int SERVER_NOTIFY = 0x00000040; // server notify
    public static final int WIRED_ADD = 0x00008000; // wired add
    /**
     * Both dp values feed addViewAnim: the first sets where the scan line starts, the second is
     * subtracted from the screen height in dp to get where it stops.
     */
    public static final int SCAN_LINE_HEIGHT = 61;
    public static final int EXCEPT_SCAN_LINE_HEIGHT = 500;
    /** Images selected for barcode recognition */
    public static final int CODE_GALLERY_REQUEST = 101;
    /**
     * onLightClick shows index 0 after switching the light on from the off state and index 1 after
     * switching it off.
     */
    public int[] img =
            new int[] {R.drawable.img_6d3, R.drawable.img};
    public FrameLayout frameLayout;
    public RemoteView remoteView;
    public LinearLayout scanContainer;
    public ImageView scanLine, ivBack, tvAlbum, iv_light;
    public RelativeLayout hostSpotAdd, smartAdd, lineAdd;
    public HandAddDialog handAddDialog;
    /**
     * Set on the first usable camera result so later frames of the same code are ignored; cleared
     * in onStop and when the IoT share request fails, after which the camera may deliver again.
     */
    public boolean scanSuccess;
    public int mScreenWidth;
    public int mScreenHeight;
    public BeepManager beepManager;
    /**
     * Parsed network-mode code of the latest scan; the asynchronous getBestAddWay callbacks and
     * goConfigNetwork read this field and do not get it as a parameter, so a newer scan replaces
     * what they see.
     */
    public QRcodeScanNetworkMode qRcodeScanNetworkMode;
    /**
     * Created lazily by showLoadDialog and reused; the server callbacks dismiss it if it is
     * showing.
     */
    public NormalDialog loadingDialog;
    public IsBindWaitDialog isBindWaitDialog;
    public InquireIsBindTimeOutDialog timeOutDialog;
    /**
     * Kept so onDestroy can cancel the set, because both animators in it repeat forever.
     */
    private AnimatorSet scanLineAnimatorSet;
    /**
     * line animation
     */
    private void addViewAnim(ImageView view) {
        // Screen height converted to dp; for example 2340 px at density 3 gives 780 dp, so the
        // line travels down to the pixel value of 780 - 500 = 280 dp, about 840 px.
        int qrcode_top = DensityUtil.px2dip(this, DensityUtil.getScreenHeight(this));
        int scanline_time = 2500;
        int scanline_top_start = DensityUtil.dip2px(this, SCAN_LINE_HEIGHT);
        int scanline_top_end = DensityUtil.dip2px(this, qrcode_top - EXCEPT_SCAN_LINE_HEIGHT);
        // Four evenly spaced keyframes: the line fades in over the first third of each 2.5 s
        // cycle, stays opaque for the middle third and fades out in the last third.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f, 1.0f, 0.0f);
        alpha.setDuration(scanline_time);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        // The unary minus applies before the shift, so if 61 dp comes to 183 px the start is
        // (-183) >> 1 = -92, because an arithmetic shift rounds toward negative infinity.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", -scanline_top_start >> 1, scanline_top_end);
        translationY.setDuration(scanline_time);
        translationY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, translationY);
        animatorSet.start();
        scanLineAnimatorSet = animatorSet;
    }
    @Override
    public void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        // keep screen on
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_defined_scan);
        // Permission is only requested here; initView and initData run at once whatever the user
        // answers.
        requestCameraPermission();
        initView();
        initData(saveBundle);
        // Registered last; paired with the unregister in onDestroy so finishScan can receive
        // events.
        EventBus.getDefault().register(this);
    }
    /**
     * init view
     */
    private void initView() {
        frameLayout = findViewById(R.id.capture_preview);
        scanLine = findViewById(R.id.scan_line);
        scanContainer = findViewById(R.id.rly_scan_container);
        ivBack = findViewById(R.id.iv_back);
        tvAlbum = findViewById(R.id.tv_album);
        iv_light = findViewById(R.id.iv_light);
        hostSpotAdd = findViewById(R.id.host_spot_add);
        smartAdd = findViewById(R.id.smart_add);
        lineAdd = findViewById(R.id.line_add);
        float screenDensity = getResources().getDisplayMetrics().density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        Rect rect = new Rect();
        // The box is centered on the screen; at density 3 the side is 786 px, so on a 1080 x 2340
        // screen it spans left 147, right 933, top 777, bottom 1563.
        rect.left = mScreenWidth / 2 - ((int) (SCAN_FRAME_SIZE * screenDensity)) / 2;
        rect.right = mScreenWidth / 2 + ((int) (SCAN_FRAME_SIZE * screenDensity)) / 2;
        rect.top = mScreenHeight / 2 - ((int) (SCAN_FRAME_SIZE * screenDensity)) / 2;
        rect.bottom = mScreenHeight / 2 + ((int) (SCAN_FRAME_SIZE * screenDensity)) / 2;
        // The RemoteView decodes only inside this bounding box.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();
    }
    /**
     * Initialize view data, etc
     */
    private void initData(Bundle saveInstanceState) {
        // Paired with unRegConfigNetExitFilter in onDestroy.
        regConfigNetExitFilter();
        IoTVideoMgr.getInstance().addDeviceOnlineCallBack();
        // add_type track point
        saMatAddType();
        addViewAnim(scanLine);
        ivBack.setTag(ACTION_BACK);
        tvAlbum.setTag(ACTION_ALBUM);
        iv_light.setTag(ACTION_LIGHT);
        hostSpotAdd.setTag(ACTION_HOTPOT_ADD);
        smartAdd.setTag(ACTION_SMART_ADD);
        lineAdd.setTag(ACTION_LINE_ADD);
        // All six views share this listener; onClick tells them apart by the tag set above.
        tvAlbum.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        iv_light.setOnClickListener(this);
        hostSpotAdd.setOnClickListener(this);
        smartAdd.setOnClickListener(this);
        lineAdd.setOnClickListener(this);
        beepManager = new BeepManager(this);
        // Callback result
        remoteView.setOnResultCallback(result -> {
            // The beep plays before the checks, so it sounds even for results that are then
            // ignored.
            beepManager.playBeepSoundAndVibrate();
            if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                // Consecutive frames can hold the same code; returning here keeps a single scan
                // from opening several screens.
                if (scanSuccess){
                    return;
                }
                scanSuccess = true;
                processScanResult(result[0].getOriginalValue(), false);
                LogUtils.d(TAG, "onResult：" + result[0].getOriginalValue() + "," + result[0].getShowResult());
            }
        });
        // The RemoteView gets the saved state before it is attached to the preview container, and
        // before onStart and onResume are forwarded to it.
        remoteView.onCreate(saveInstanceState);
        frameLayout.addView(remoteView);
    }
    /**
     * Call back on the gallery
     *
     * @param data for{@link Intent} Pick up the picture
     */
    private void onGalleryResult(Intent data) {
        LogUtils.d(TAG, "onGalleryResult");
        try {
            // Plays before decoding, so a picked image with no readable code still beeps.
            beepManager.playBeepSoundAndVibrate();
            LogUtils.d(TAG, "intent Data:" + data.getData());
            // Decodes the picked image with 500 by 500 passed as the size arguments; a null intent
            // throws on getData and ends in the catch block below.
            Bitmap bitmap = BitMapUtils.decodeUri(MyApp.app, data.getData(), 500, 500);
            LogUtils.d(TAG, "bitmap is null:" + (bitmap == null));
            // Restricts decoding to QR and Data Matrix codes, with photo mode set for a still
            // image rather than camera frames.
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                    .setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE)
                    .setPhotoMode(true)
                    .create();
            HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, bitmap, options);
            // When nothing is found the method only logs and the user stays on the scanner.
            if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                LogUtils.d(TAG, "onGalleryResult：" + hmsScans[0].getOriginalValue() + "," + hmsScans[0].getShowResult());
                // The album path neither reads nor sets scanSuccess, so each picked image is
                // processed.
                processScanResult(hmsScans[0].getOriginalValue(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "onGalleryResult Exception:" + e.getMessage());
        }
    }
    /**
     * Tries each code format in a fixed order and the first match wins: PC login, share URL, IoT
     * share URL, device-add code, network-mode code, then plain content; fromAlbum is forwarded
     * only along the network-mode path.
     */
    private void processScanResult(String resultString, boolean fromAlbum) {
        LogUtils.d(TAG, "processAlbumResult result：" + resultString + ", fromAlbum:" + fromAlbum);
        ShareUrlEntity shareEntity = new ShareUrlEntity(resultString);
        if (shareEntity.isPcLoginUrl()) {
            String pcLoginToken = shareEntity.getPcLoginToken();
            LogUtils.d(TAG, "processScanResult pcLoginToken empty:" + TextUtils.isEmpty(pcLoginToken));
            // An empty token is only logged and no screen opens.
            if (TextUtils.isEmpty(pcLoginToken)) {
                LogUtils.e(TAG, "PC Login Token Invalid");
            } else {
                Intent intent = new Intent(this, PCLoginActivity.class);
                intent.putExtra("pcLoginToken", pcLoginToken);
                startActivity(intent);
            }
        } else if (shareEntity.isShareUrl()) {
            LogUtils.d(TAG, "processScanResult shareUrl:" + resultString);
            Intent intent = new Intent(this, ReceiveShareCameraActivity.class);
            intent.putExtra("result", resultString);
            startActivity(intent);
            // The scanner closes itself here and on a successful IoT share; in the other branches
            // it stays below the opened screen.
            finish();
        } else if (shareEntity.isIotShareUrl()) {
            LogUtils.d(TAG, "processScanResult iotShareUrl:" + resultString);
            // Handled asynchronously; the outcome arrives in the SubscriberListener callbacks.
            iotScanQRCode(shareEntity);
        } else {
            QRcodeAddDevice qRcodeAddDevice = new QRcodeAddDevice(resultString);
            if (qRcodeAddDevice.isQRcodeAddDevice()) {
                Intent intent = new Intent(this, AddContactActivity.class);
                intent.putExtra("qRcodeAddDevice", qRcodeAddDevice);
                startActivity(intent);
            } else {
                qRcodeScanNetworkMode = new QRcodeScanNetworkMode(resultString);
                if (qRcodeScanNetworkMode.isNetworkModeQRcode()) {
                    LogUtils.d(TAG, "processScanResult ：" + qRcodeScanNetworkMode.getNetworkMode());
                    int netWorkMode = qRcodeScanNetworkMode.getNetworkMode();
                    // Only these modes go on to the server check; any other mode, such as 4 or 10,
                    // is shown as plain content.
                    if (netWorkMode == 0 || netWorkMode == 1 || netWorkMode == 2 || netWorkMode == 3 || netWorkMode == 5 || netWorkMode == 6 || netWorkMode == 7 || netWorkMode == 8 || netWorkMode == 9 || netWorkMode == 15) {
                        // The loading dialog shown here is dismissed by whichever getBestAddWay
                        // callback runs.
                        showLoadDialog();
                        getBestAddWay(qRcodeScanNetworkMode.getDeviceID(), fromAlbum);
                    } else {
                        Intent intent = new Intent(this, QRcodeContentActivity.class);
                        intent.putExtra("result", resultString);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, QRcodeContentActivity.class);
                    intent.putExtra("result", resultString);
                    startActivity(intent);
                }
            }
        }
    }
    /**
     * iot scan shareID
     */
    private void iotScanQRCode(ShareUrlEntity shareEntity) {
        // Records the shared device id under the key "tid", then sends the invite code to the
        // server; onStart shows the loading dialog and onNext or onError dismisses it.
        LogUtils.d(TAG, "iotScanQRCode shareEntity:" + shareEntity.toString());
        // 记录分享设备的Tid
        GuestBindAndUnbindUtils.getInstance().addBindTid("tid", shareEntity.getDeviceId());
        IoTVideoHttpSend.getInstance().scanQRCode(shareEntity.getInviteCode(), new SubscriberListener<ScanShareQRCode>() {
            @Override
            public void onError(String errorCode, Throwable throwable) {
                LogUtils.e(TAG, "scanQRCode onError: " + errorCode);
                // Cleared so the camera can accept a new code after a failed request.
                scanSuccess = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Error code "11044" gets its own invalid-code dialog; every other code is shown
                // through the shared error toast.
                if (errorCode.equals("11044")) {
                    showQRCodeInvalidDialog();
                } else {
                    HttpErrorToastUtils.showErrorToast(errorCode, DefinedScanActivity.this);
                }
            }
            @Override
            public void onStart() {
                showLoadDialog();
            }
            @Override
            public void onNext(ScanShareQRCode scanShareQRCode) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (scanShareQRCode == null) {
                    LogUtils.e(TAG, "scanQRCode scanShareQRCode null");
                } else {
                    LogUtils.d(TAG, "scanQRCode scanShareQRCode：" + scanShareQRCode.toString());
                    ScanShareQRCode.ScanResult scanResult = scanShareQRCode.scanResult;
                    if (scanResult != null) {
                        String token = scanResult.token;
                        String deviceId = scanResult.deviceId;
                        String tid = scanResult.tid;
                        // Only a non-null token continues: the device is subscribed with the
                        // returned token and id, then the bind screen opens with isMaster false
                        // and the scanner closes.
                        if (token != null) {
                            // 订阅设备
                            NetConfig.getInstance().subscribeDevice(token, deviceId);
                            Intent intent = new Intent(DefinedScanActivity.this, DeviceBindMasterAndAddVisitorActivity.class);
                            intent.putExtra("isMaster", false);
                            intent.putExtra("shareEntity", shareEntity);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        });
    }
    /**
     * Returns a two-element array, user name first and password second: an empty input yields a
     * random pair, otherwise the input is decoded with NpcCommon.mThreeNum and the password is
     * derived from the decoded name.
     */
    private String[] randomCreateGuestPwd(String visitorUserPwd) {
        LogUtils.d(TAG, "randomCreateGuestPwd mThreeNum：" + NpcCommon.mThreeNum);
        String visitorUserName;
        String visitorPassword;
        if (Utils.isEmpty(visitorUserPwd)) {
            String[] pwd = CheckRandomPwdUtil.createRandomPassword(1);
            visitorUserName = pwd[0];
            visitorPassword = pwd[1];
        } else {
            visitorUserName = CheckRandomPwdUtil.checkDecodePwd(NpcCommon.mThreeNum, visitorUserPwd);
            // A decoded value that is empty or "0" is treated as unusable and falls back to a
            // random pair.
            if (TextUtils.isEmpty(visitorUserName) || visitorUserName.equals("0")) {
                String[] pwd = CheckRandomPwdUtil.createRandomPassword(1);
                visitorUserName = pwd[0];
                visitorPassword = pwd[1];
            } else {
                visitorPassword = DeviceCommander.getInstance().encryptPassword(visitorUserName);
            }
        }
        return new String[] {visitorUserName, visitorPassword};
    }
    /**
     * request camera permission 申请相机权限
     */
    private void requestCameraPermission() {
        // Asks for the camera only when it is not already granted; a one-time refusal shows a 2 s
        // toast with the hint text, and a permanent refusal shows a hint dialog whose buttons do
        // nothing further.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
            // The current status is that permission has not been obtained or permission is prohibited
            // Grant Permission
            PermissionUtils.getPermissionCombined(this, (requestCode, resultType) -> {
                if (PermissionUtils.PermissionResultType.REFUSE_ONCE == resultType) {
                    String hintStr = PermissionUtils.getHintStr(this, true, Manifest.permission.CAMERA);
                    if (!TextUtils.isEmpty(hintStr)) {
                        com.landalia.utils.T.show(this, hintStr, 2000);
                    }
                } else if (PermissionUtils.PermissionResultType.REFUSE_FOREVER == resultType) {
                    PermissionUtils.showHintDialog(0, this, PermissionUtils.getHintStr(this, false, Manifest.permission.CAMERA), new PermissionUtils.HintDialogCallBack() {
                        @Override
                        public void onConfirm() {
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }, Manifest.permission.CAMERA);

        }
    }
    /**
     * Open the album
     */
    public void openGallery() {
        LogUtils.d(TAG, "openGallery");
        // The picked image comes back through onActivityResult with CODE_GALLERY_REQUEST.
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(innerIntent, CODE_GALLERY_REQUEST);
    }
    /**
     * Jump to the distribution network interface
     *
     * @param addFromAlbum Add from the album 是否从相册添加
     * @param qRcodeScanNetworkMode network info
     * @param visitorPwd Visitor password
     */
    private void intentAddType(boolean addFromAlbum, QRcodeScanNetworkMode qRcodeScanNetworkMode, String visitorPwd) {
        // Opens network configuration with the whole parsed code, the album flag and the visitor
        // password as extras, unlike the int overload, which passes only a connect type.
        LogUtils.d(TAG, "intentAddType album:" + addFromAlbum);
        Intent intent = new Intent(this, ConfigNetActivity.class);
        intent.putExtra("qRcodeScanNetworkMode", qRcodeScanNetworkMode);
        intent.putExtra("addFromAlbum", addFromAlbum);
        intent.putExtra("visitorUserPwd", visitorPwd);
        startActivity(intent);
    }
    /**
     * Get current add mode
     *
     * @param deviceId device id
     */
    private void getBestAddWay(String deviceId, boolean addFromAlbum) {
        // Asks the server which add method to use for the device. On success that method may
        // replace the mode from the code; on error the code's own mode is kept. Either way the
        // flow goes on to goConfigNetwork, directly with an empty credential pair for IoT device
        // ids and through isBind for the others.
        IoTVideoHttpSend.getInstance().getScanBestAddWay(deviceId, new SubscriberListener<Integer>() {
            @Override
            public void onError(String errorCode, Throwable throwable) {
                LogUtils.e(TAG, "getBestAddWay error:" + errorCode + ",throwable:" + throwable.toString());
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (Utils.isIoTDevice(qRcodeScanNetworkMode.getDeviceID())) {
                    goConfigNetwork(addFromAlbum, new String[] {"", ""});
                } else {
                    isBind(addFromAlbum);
                }
            }
            @Override
            public void onNext(Integer netWayAddType) {
                LogUtils.d(TAG, "get net add way:" + netWayAddType + ",local add way:" + qRcodeScanNetworkMode.getQrCodeMode());
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                int localAddWay = qRcodeScanNetworkMode.getNetworkMode();
                // The server's method is used only when all of its bits are in the code's mask:
                // 0x4 against mask 0x5 gives 0x4 and the mode becomes 2, while 0x2 against 0x5
                // gives 0 and the code's own mode stays; a server value of 0 always passes and
                // maps to 5.
                if ((netWayAddType & qRcodeScanNetworkMode.getQrCodeMode()) == netWayAddType) {
                    int realNetWay = getRealAddWay(netWayAddType);
                    qRcodeScanNetworkMode.setNetworkMode(realNetWay);
                }
                if (Utils.isIoTDevice(qRcodeScanNetworkMode.getDeviceID())) {
                    goConfigNetwork(addFromAlbum, new String[] {"", ""});
                } else {
                    isBind(addFromAlbum);
                }
            }
            @Override
            public void onStart() {
            }
        });
    }
    /**
     * Go to network config with a random guest password
     */
    private void isBind(boolean addFromAlbum) {
        // Builds credentials through randomCreateGuestPwd with no stored value and hands them to
        // goConfigNetwork.
        LogUtils.d(TAG, "isBind fromAlbum:" + addFromAlbum);
        goConfigNetwork(addFromAlbum, randomCreateGuestPwd(null));
    }
    /**
     * 调转配网
     *
     * @param addFromAlbum Add from the album 是否从相册添加
     * @param visitorUserPwd visitor credentials, the first entry is passed on as the visitor password
     */
    private void goConfigNetwork(boolean addFromAlbum, String[] visitorUserPwd) {
        LogUtils.d(TAG, "goConfigNetwork addFromAlbum:" + addFromAlbum);
        // Continues only when a parsed code with a non-empty device id is present; otherwise it
        // just logs and nothing opens.
        if (qRcodeScanNetworkMode != null && !Utils.isEmpty(qRcodeScanNetworkMode.getDeviceID())) {
            // Only the first array entry is forwarded, and it is sent as the "visitorUserPwd"
            // extra.
            intentAddType(addFromAlbum, qRcodeScanNetworkMode, visitorUserPwd[0]);
        } else {
            LogUtils.d(TAG, "goConfigNetwork QrCode ScanNetworkMode null");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        remoteView.onDestroy();
        // The AnimatorSet is a property animation that clearAnimation does not stop, so it is
        // cancelled separately.
        scanLine.clearAnimation();
        if (scanLineAnimatorSet != null) {
            scanLineAnimatorSet.cancel();
        }
        unRegConfigNetExitFilter();
        EventBus.getDefault().unregister(this);
        // Stops the loading dialog's timeout so its listener does not show a toast after the
        // screen is gone.
        if (loadingDialog != null) {
            loadingDialog.cancelTimeOut();
        }
        if (isBindWaitDialog != null) {
            isBindWaitDialog.dismiss();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d(TAG, "onStart");
        // Each lifecycle step is forwarded to the RemoteView, which drives the camera preview.
        remoteView.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(TAG, "onStop");
        remoteView.onStop();
        // Reset when another screen covers the scanner, so coming back allows a new scan.
        scanSuccess = false;
    }
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        // A failure while resuming the camera view is logged instead of ending the activity.
        try {
            remoteView.onResume();
        } catch (Exception e) {
            LogUtils.e(TAG, "remoteView resume error:" + e.toString());
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
        remoteView.onPause();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG, "onActivityResult resultCode:" + resultCode + ", requestCode:" + requestCode);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == CODE_GALLERY_REQUEST) {
            // Callback on the gallery
            onGalleryResult(data);
        }
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Tags were stored as boxed ints, so the string form is parsed back to match the ACTION_
        // cases.
        switch (Integer.parseInt(view.getTag().toString())) {
            case ACTION_BACK:
                finish();
                break;
            case ACTION_ALBUM:
                // select album
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_GALLERY_REQUEST);
                    } else {
                        openGallery();
                    }
                } else {
                    openGallery();
                }
                break;
            case ACTION_LIGHT:
                onLightClick();
                break;
            case ACTION_HOTPOT_ADD:
                // The bottom buttons open network configuration with connect types 1, 0 and 101.
                intentAddType(1);
                break;
            case ACTION_SMART_ADD:
                intentAddType(0);
                break;
            case ACTION_LINE_ADD:
                intentAddType(101);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * light
     */
    public void onLightClick() {
        LogUtils.d(TAG, "onLightClick：" + remoteView.getLightStatus());
        // The status is read before switching, so the icon matches the new state: when the light
        // was on it goes off and shows img[1], otherwise it goes on and shows img[0].
        if (remoteView.getLightStatus()) {
            remoteView.switchLight();
            iv_light.setImageResource(img[1]);
        } else {
            remoteView.switchLight();
            iv_light.setImageResource(img[0]);
        }
    }
    /**
     * sa track
     */
    private void saMatAddType() {
        EventReporter.track("AddDev_ButtonClick");
    }
    /**
     * sa track
     *
     * @param type add way
     */
    private void saMatConfigWifi(int type) {
        // Always passes isScanWay as true, so these reports use click type 103.
        saMatConfigWifi(true, false, type);
    }
    /**
     * sa track
     *
     * @param isScanWay reported as click type 103
     * @param hand reported as click type 102 when isScanWay is false
     * @param type add type
     */
    private void saMatConfigWifi(boolean isScanWay, boolean hand, int type) {
        LogUtils.d(TAG, "saMatConfigWifi handAdd：" + isScanWay + ",addType:" + type);
        int clickType;
        // isScanWay wins over hand; with both false the click type is 101.
        if (isScanWay) {
            clickType = 103;
        } else if (hand) {
            clickType = 102;
        } else {
            clickType = 101;
        }
        SaCalculateUtil.configWifi("AddDev_ModeClick", clickType, type);
    }
    /**
     * switch way by netWay
     */
    private int getRealAddWay(int netWay) {
        // Maps one server flag to a network-mode number; a value that is not exactly one of the
        // listed flags, including a combination of flags, falls back to 5, the same as
        // SCAN_BINARY.
        int result = 5;
        switch (netWay) {
            case SMART_LINK_BINARY:
                result = 0;
                break;
            case SOUND_WAVE_BINARY:
                result = 1;
                break;
            case AP_ADD_BINARY:
                result = 2;
                break;
            case SIMPLE_CONFIG_BINARY:
                result = 3;
                break;
            case BLUETOOTH_BINARY:
                result = 4;
                break;
            case WIRED_ADD:
                result = 15;
                break;
            case SERVER_NOTIFY:
                result = 6;
                break;
            case SCAN_BINARY:
                result = 5;
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * open network config with the given connect type
     */
    private void intentAddType(int type) {
        LogUtils.d(TAG, "intentAddType type：" + type);
        // Reports the analytics event before launching configuration.
        saMatConfigWifi(type);
        Intent intent = new Intent(this, ConfigNetActivity.class);
        intent.putExtra("connectType", type);
        startActivity(intent);
    }
    /**
     * shows the add type dialog
     */
    private void showAddTypeDialog() {
        LogUtils.d(TAG, "showAddTypeDialog");
        // Built once and reused; it cannot be dismissed by touch or back, so the user has to pick
        // an option.
        if (handAddDialog == null) {
            handAddDialog = new HandAddDialog(this);
            handAddDialog.setCanceledOnTouchOutside(false);
            handAddDialog.setCancelable(false);
            handAddDialog.setOnAddTypeListener(type -> {
                LogUtils.d(TAG, "type:" + type);
                handAddDialog.dismiss();
                // Type 1001 only resumes the paused camera; any other type opens network
                // configuration with that type.
                if (1001 == type) {
                    remoteView.onResume();
                } else {
                    intentAddType(type);
                }
            });
        }
        if (!handAddDialog.isShowing()) {
            handAddDialog.show();
            // The camera is paused while the dialog is shown so no scan result arrives underneath
            // it.
            remoteView.onPause();
        }
    }
    /**
     * 显示是否绑定超时Dialog
     */
    private void showInquireIsBindTimeOutDialog(boolean addFromAlbum) {
        // Returns early while a timeout dialog is already showing so a second one is not stacked.
        if (timeOutDialog != null && timeOutDialog.isShowing()) {
            return;
        }
        timeOutDialog = new InquireIsBindTimeOutDialog(this);
        timeOutDialog.setOnItemClick(new InquireIsBindTimeOutDialog.onItemClick() {
            @Override
            public void retryClick() {
                if (timeOutDialog != null) {
                    timeOutDialog.dismiss();
                }
                // Retry reopens the wait dialog and runs isBind again, so a further timeout brings
                // this dialog back.
                showIsBindWaitDialog(addFromAlbum);
                isBind(addFromAlbum);
            }
            @Override
            public void manualConnectClick() {
                if (timeOutDialog != null) {
                    timeOutDialog.dismiss();
                }
            }
        });
        timeOutDialog.show();
    }
    /**
     * 显示查询是否绑定Dialog
     */
    private void showIsBindWaitDialog(boolean addFromAlbum) {
        // A wait dialog already on screen is kept and no new one is made.
        if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
            return;
        }
        isBindWaitDialog = new IsBindWaitDialog(this);
        // When waiting runs out, the timeout dialog opens with the same album flag.
        isBindWaitDialog.setTimeOutListener(() -> showInquireIsBindTimeOutDialog(addFromAlbum));
        isBindWaitDialog.show();
    }
    private void showLoadDialog() {
        LogUtils.d(TAG, "showLoadDialog");
        if (loadingDialog == null) {
            loadingDialog = new NormalDialog(this);
        }
        loadingDialog.showLoadingDialog();
        // The timeout listener is attached again on each show and shows a network-busy toast when
        // the dialog times out.
        loadingDialog.setOnNormalDialogTimeOutListner(() -> com.landalia.utils.T.showShort(DefinedScanActivity.this, R.string.network_busy));
    }
    @Override
    public int getActivityInfo_2() {
        return 164;
    }
    @Subscribe
    public void finishScan(FinishScanEvent finishScanEvent) {
        // Closes the scanner when another screen posts a FinishScanEvent with isFinish set.
        if (finishScanEvent != null && finishScanEvent.isFinish) {
            finish();
        }
    }
}
