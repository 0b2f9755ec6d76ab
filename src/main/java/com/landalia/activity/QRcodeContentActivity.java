/*
 * Shows the text of a scanned QR code and, when the code describes a device ready for network
 * setup, lets the user bind it and continue to Wi-Fi configuration. onCreate first parses the
 * "result" extra as a QRcodeScanNetworkMode, then as a ValueAddBusinessUrl, and otherwise shows
 * the raw text. Tapping add opens a wait dialog and calls isBind, which queries the server through
 * lockDeviceBindMaster. The reply decides whether to store a password flag, derive guest passwords
 * and open ApConfigWifiActivity, open DeviceAlreadyBoundActivity, broadcast a session error or
 * show a toast. Most reply branches act only while the wait dialog is still showing.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.QRcodeScanNetworkMode;
import com.landalia.entity.ValueAddBusinessUrl;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.CheckRandomPwdUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.InquireIsBindTimeOutDialog;
import com.landalia.widget.IsBindWaitDialog;
import com.cydara.entity.LockDeviceBindMasterResult;
import com.cydara.subscribers.SubscriberListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import com.cydara.http.HttpMethods;

public class QRcodeContentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Raw QR text from the "result" intent extra; both parsers in onCreate receive it, and it is
     * shown verbatim when neither recognises it.
     */
    public String result;

    /**
     * Plain guest password set by randomCreateGuestPwd and forwarded to ApConfigWifiActivity by
     * goConfigNetwork; visitorPwd holds the value computed alongside it.
     */
    public String visitorUserPwd;
    public String visitorPwd;

    public TextView tx_content;
    public Button bt_add;
    public Context context;

    public ImageView back_btn;
    /**
     * Created unconditionally in onCreate, so it is non-null afterwards; onClick, isBind and
     * goConfigNetwork all read the same instance.
     */
    public QRcodeScanNetworkMode qRcodeScanNetworkMode;

    /**
     * Whether this dialog is showing gates most of the server reply handling in isBind, so a late
     * reply after it closes is mostly ignored.
     */
    public IsBindWaitDialog isBindWaitDialog;

    /**
     * Offered when the wait dialog's timer fires, letting the user retry the bind query or give
     * up.
     */
    public InquireIsBindTimeOutDialog timeOutDialog;

    public static final String TAG = "QRcodeContentActivity";

    @Override
    public int getActivityInfo_2() {
        return 115;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_content_activity);
        context = this;
        // Paired with unRegConfigNetExitFilter in onDestroy; keep both calls together so the
        // registration stays balanced.
        regConfigNetExitFilter();


        result = getIntent().getStringExtra("result");

        tx_content = (TextView) findViewById(R.id.tx_content);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        bt_add = findViewById(R.id.bt_add);
        bt_add.setOnClickListener(this);

        qRcodeScanNetworkMode = new QRcodeScanNetworkMode(result);
        // For a network-mode code the device ID and serial number are listed, and the add button
        // appears only when isAlreadyNetworkMode is true.
        if(qRcodeScanNetworkMode.isNetworkModeQRcode()){
            tx_content.append(getResources().getString(R.string.did) + qRcodeScanNetworkMode.getDeviceID() + '\n');
            tx_content.append(getResources().getString(R.string.device_type) + ":" + qRcodeScanNetworkMode.getSerialNumber());
            if(qRcodeScanNetworkMode.isAlreadyNetworkMode()){
                bt_add.setVisibility(View.VISIBLE);
            }else{
                bt_add.setVisibility(View.GONE);
            }
        }else{
            // Fallback parser. Neither branch shows the add button, so onClick never starts
            // binding for these codes.
            ValueAddBusinessUrl valueAddBusinessUrl = new ValueAddBusinessUrl(result);
            if(valueAddBusinessUrl.isValueAddBusinessUrl()){
                tx_content.append(getResources().getString(R.string.did) + valueAddBusinessUrl.getId() + '\n');
                tx_content.append(getResources().getString(R.string.device_type) + ":" + valueAddBusinessUrl.getSerialNumber());
            }else{
                // setText replaces the contents rather than appending, because nothing was parsed.
                tx_content.setText(result);
            }
            bt_add.setVisibility(View.GONE);
        }

        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegConfigNetExitFilter();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Modes 0, 1, 2, 3 and 5 start the bind flow; any other value, such as 4, falls through
        // the switch and only the click tracking runs.
        if (v.getId() == R.id.bt_add) {
            if(qRcodeScanNetworkMode != null && qRcodeScanNetworkMode.isNetworkModeQRcode()){
                int networkMode = qRcodeScanNetworkMode.getNetworkMode();
                switch (networkMode){
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                        showIsBindWaitDialog();
                        isBind();
                        break;
                }
            }
        }
        // Runs for every click, whatever view was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showIsBindWaitDialog() {
        // Stops a second wait dialog from stacking on top when the button is tapped twice or a
        // retry comes while one is open.
        if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
            return;
        }
        isBindWaitDialog = new IsBindWaitDialog(context);
        isBindWaitDialog.setTimeOutListener(new IsBindWaitDialog.timeOutListener() {//等待超时后提示是否切换成手动绑定页面
            @Override
            public void timeOut() {
                showInquireIsBindTimeOutDialog();
            }
        });
        isBindWaitDialog.show();
    }

    private void showInquireIsBindTimeOutDialog() {
        // Same guard as the wait dialog, so repeated timeouts show at most one prompt.
        if (timeOutDialog != null && timeOutDialog.isShowing()) {
            return;
        }
        timeOutDialog = new InquireIsBindTimeOutDialog(context);
        timeOutDialog.setOnItemClick(new InquireIsBindTimeOutDialog.onItemClick() {
            @Override
            public void retryClick() {
                // Retry dismisses the prompt, reopens the wait dialog and sends a fresh server
                // request each time.
                if (timeOutDialog != null) {
                    timeOutDialog.dismiss();
                }
                showIsBindWaitDialog();
                isBind();
            }

            @Override
            public void manualConnectClick() {
                // Only closes the prompt, leaving the user on this screen.
                timeOutDialog.dismiss();
            }
        });
        timeOutDialog.show();
    }

    private void isBind() {
        // With an empty device ID no request is sent, so nothing dismisses the wait dialog and it
        // stays until its own timeout fires.
        if(qRcodeScanNetworkMode != null && !TextUtils.isEmpty(qRcodeScanNetworkMode.getDeviceID())){
            HttpMethods.getInstance().lockDeviceBindMaster(qRcodeScanNetworkMode.getDeviceID(), new SubscriberListener<LockDeviceBindMasterResult>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String error_code, Throwable e) {
                    // The error toast appears only if the wait dialog is still open; after a
                    // timeout the failure passes silently.
                    if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
                        isBindWaitDialog.dismiss();
                        T.showLong(context, Utils.getErrorWithCode(R.string.loadinigfail, error_code));
                    }
                }

                @Override
                public void onNext(LockDeviceBindMasterResult result) {
                    // Replies flagged by Utils.isTostCmd bypass the error-code mapping entirely
                    // and show their own message.
                    if (Utils.isTostCmd(result)) {
                        if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
                            isBindWaitDialog.dismiss();
                            T.showLong(context, Utils.GetToastCMDString(result));
                        }
                    } else {
                        // Stays -1 for any code not listed below, which lands in the default
                        // branch and shows the code inside the bind-status error message.
                        int mark = -1;

                        switch (result.getError_code()) {
                            case "0"://设备未被绑定
                                mark = 0;
                                break;
                            case "10902012":
                                mark = 1;
                                break;
                            case "10901020":
                                mark = 2;
                                break;
                            case "10905001"://设备已绑定
                                mark = 3;
                                break;
                            case "10905004"://设备正在删除中
                                mark = 4;
                                break;
                        }

                        switch (mark) {
                            case 0:
                                if (context == null) {
                                    return;
                                }
                                // "1" stores true; anything else, including null, stores false.
                                // This runs before the dialog check, so the flag is saved even if
                                // the dialog has already closed.
                                String config = result.getConfig();
                                if (config != null && config.equals("1")) {
                                    SharedPreferencesManager.getInstance().putIsSendPwdToServer(context, qRcodeScanNetworkMode.getDeviceID(), true);
                                } else {
                                    SharedPreferencesManager.getInstance().putIsSendPwdToServer(context, qRcodeScanNetworkMode.getDeviceID(), false);
                                }
                                if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
                                    isBindWaitDialog.dismiss();

                                    // Guest passwords must be set before goConfigNetwork, because
                                    // it reads visitorUserPwd into the intent.
                                    String mGuestKey = result.getGuestKey();
                                    randomCreateGuestPwd(mGuestKey);

                                    goConfigNetwork();
                                }
                                break;
                            // Codes 10902012 and 10901020 send the same session-error broadcast
                            // through the application object. The wait dialog is not dismissed
                            // here.
                            case 1:
                                Intent intent = new Intent();
                                intent.setAction("com.quareza.SESSION_ID_ERROR");
                                MyApp.app.sendBroadcast(intent);
                                break;
                            case 2:
                                Intent intent1 = new Intent();
                                intent1.setAction("com.quareza.SESSION_ID_ERROR");
                                MyApp.app.sendBroadcast(intent1);
                                break;
                            case 3:
                                if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
                                    isBindWaitDialog.dismiss();
                                    // The whole parsed object is handed to the next screen, so it
                                    // can reuse the device details without parsing the QR text
                                    // again.
                                    Intent intent2 = new Intent(context, DeviceAlreadyBoundActivity.class);

                                    intent2.putExtra("qRcodeScanNetworkMode", qRcodeScanNetworkMode);
                                    startActivity(intent2);
                                }
                                break;
                            case 4:
                                // Code 10905004 closes the wait dialog and shows a short toast
                                // instead of continuing.
                                if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
                                    isBindWaitDialog.dismiss();
                                    T.showShort(context, R.string.seccessfully_delete_timeout_already_deleting);
                                }
                                break;
                            default:
                                if (isBindWaitDialog != null && isBindWaitDialog.isShowing()) {
                                    isBindWaitDialog.dismiss();
                                    T.showShort(context, Utils.getErrorWithCode(R.string.bind_status_package_error, result.getError_code()));
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    private void randomCreateGuestPwd(String mGuestKey) {//mGuestKey不一定有值，有则解析，无则直接自己生成
        // When the server supplies a guest key it is decoded with NpcCommon.mThreeNum. Otherwise,
        // or when decoding fails, a random pair is generated.
        LogUtils.d(TAG, "randomCreateGuestPwd mThreeNum：" + NpcCommon.mThreeNum);

        if (Utils.isEmpty(mGuestKey)) {
            // createRandomPassword(1) returns an array whose index 0 becomes visitorUserPwd and
            // index 1 becomes visitorPwd.
            String[] decodePwds = CheckRandomPwdUtil.createRandomPassword(1);
            visitorUserPwd = decodePwds[0];
            visitorPwd = decodePwds[1];
        } else {//不为空不代表可以直接拿来用，需要先用guestKey解析
            String guestPwd = CheckRandomPwdUtil.checkDecodePwd(NpcCommon.mThreeNum, mGuestKey);
            if (!TextUtils.isEmpty(guestPwd) && !guestPwd.equals("0")) {//“0”或者空表示解析失败
                visitorUserPwd = guestPwd;
                // Here visitorPwd is derived from the decoded plain password instead of coming
                // from the generator.
                visitorPwd = DeviceCommander.getInstance().encryptPassword(visitorUserPwd);//通过visitorUserPwd生成访客密码
            } else {
                // Same generation as the empty-key branch, so both fields are always filled after
                // this method returns.
                String[] decodePwds = CheckRandomPwdUtil.createRandomPassword(1);
                visitorUserPwd = decodePwds[0];
                visitorPwd = decodePwds[1];
            }
        }
    }

    private void goConfigNetwork() {
        // Repeats the device ID check because this method builds intents from it.
        if(qRcodeScanNetworkMode == null || Utils.isEmpty(qRcodeScanNetworkMode.getDeviceID())){
            return;
        }

        // Maps mode to connectType: 0 and 1 give 0, 3 gives 3, and 5 gives 4. For example, a code
        // with mode 5 opens ApConfigWifiActivity with connectType 4. Mode 2 goes through goAp, and
        // other modes do nothing.
        int networkMode = qRcodeScanNetworkMode.getNetworkMode();
        switch (networkMode){
            case 0:
            case 1:
                Intent intent = new Intent(context, ApConfigWifiActivity.class);
                intent.putExtra("connectType", 0);
                intent.putExtra("visitorUserPwd", visitorUserPwd);
                intent.putExtra("deviceId", qRcodeScanNetworkMode.getDeviceID());
                startActivity(intent);
                // finish after starting the next screen, so pressing back does not return to the
                // scan result.
                finish();
                break;
            case 3:
                Intent intent1 = new Intent(context, ApConfigWifiActivity.class);
                intent1.putExtra("connectType", 3);
                intent1.putExtra("visitorUserPwd", visitorUserPwd);
                intent1.putExtra("deviceId", qRcodeScanNetworkMode.getDeviceID());
                startActivity(intent1);
                finish();
                break;
            case 2:
                goAp();
                break;
            case 5:
                Intent intent2 = new Intent(context, ApConfigWifiActivity.class);
                intent2.putExtra("connectType", 4);
                intent2.putExtra("visitorUserPwd", visitorUserPwd);
                intent2.putExtra("deviceId", qRcodeScanNetworkMode.getDeviceID());
                startActivity(intent2);
                finish();
                break;
        }
    }

    /**
     * Unlike the other modes, sends connectType 1 without visitorUserPwd or deviceId extras.
     */
    private void goAp() {
        Intent intent = new Intent(this, ApConfigWifiActivity.class);
        intent.putExtra("connectType", 1);
        startActivity(intent);
        finish();
    }
}
