/*
 * Shows a QR code built from the share link of an invite result passed in the launching Intent,
 * and lets the user ask for a fresh code. onCreate reads the "result", "contact" and "permission"
 * extras before initUI draws the first code. The refresh button dims the code, spins its own icon
 * and calls getInviteCode. That call's callbacks stop the spin and then redraw the code, end the
 * session or show an error toast. The width set in initUI is reused for every later code.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.landalia.web.WebViewActivity;
import com.jwsd.libzxing.QRCodeManager;
import com.cydara.entity.GetInviteCodeResult;
import com.cydara.subscribers.SubscriberListener;
import com.qq.e.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.cydara.http.HttpMethods;

public class FaceToFaceShareActivity extends BaseActivity implements View.OnClickListener {


    public TextView tx_unkown_operate, tx_scan_code;
    public ImageView back_btn, iv_qrcode ,iv_refresh;
    /**
     * Holds the last rendered code; each successful refresh replaces it.
     */
    public Bitmap bitmap;


    public Context context;

    public GetInviteCodeResult result;
    public Contact contact;

    public  String permission = null;
    public  RotateAnimation rotate;

    @Override
    public int getActivityInfo_2() {
        return 137;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_face);
        context = this;
        result = (GetInviteCodeResult)getIntent().getSerializableExtra("result");
        contact = (Contact)getIntent().getSerializableExtra("contact");
        // Read through getSerializableExtra and cast to String, so the extra must be a String or
        // absent.
        permission = (String)getIntent().getSerializableExtra("permission");
        initUI();
    }
    /**
     * Side length of the QR image in pixels, 130dp converted by Utils.dip2px; it is assigned in
     * initUI, before any refresh can use it.
     */
    public int width ;

    private void initUI() {
        tx_unkown_operate = (TextView) findViewById(R.id.tx_unkown_operate);

        tx_scan_code = (TextView) findViewById(R.id.tx_scan_code);

        back_btn = (ImageView) findViewById(R.id.back_btn);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        iv_refresh = (ImageView)findViewById(R.id.iv_refresh);
        back_btn.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        tx_unkown_operate.setOnClickListener(this);
        // The label shows two strings styled by a two-colour helper; tapping it opens a help page
        // in WebViewActivity.
        tx_unkown_operate.setText(Utils.getTwoColorSizeStyleString(getResources().getString(R.string.jc_07_1), getResources().getString(R.string.add_17)));
        tx_scan_code.setText(String.format(getResources().getString(R.string.share_tip), getResources().getString(R.string.app_name)));

        width = Utils.dip2px(context,130);

        // result is dereferenced here, so opening the screen without a "result" extra throws.
        bitmap = QRCodeManager.getInstance().createQRCode(result.getShareLink(), width,width);
        iv_qrcode.setImageBitmap(bitmap);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.iv_refresh:
                // Half alpha marks the code as stale; only a success response sets it back to 1,
                // so after a toast command or any error it stays dimmed.
                iv_qrcode.setAlpha(0.5f);
                startAnimation();
                // Sends relation "1" with the permission the screen was opened with.
                getInviteCode(permission,"1");
                break;
            case R.id.tx_unkown_operate:
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://faq.vendor.example/guide/course/");
                startActivity(intent);
                break;
        }
        // The tracking call runs after every branch, including ids the switch does not handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    private  void getInviteCode(String permission, String relation) {
        // A null or empty permission falls back to "61", so the request always carries a value.
        if (TextUtils.isEmpty(permission)){
            permission = "61";
        }
        // contact.contactId is read here, so a missing "contact" extra fails only on refresh.
        HttpMethods.getInstance().getInviteCodeByMode(contact.contactId, permission, relation, new SubscriberListener<GetInviteCodeResult>() {

            @Override
            public void onNext(GetInviteCodeResult codeResult) {

                // Stopping first in every response path makes the refresh icon clickable again
                // whatever the outcome.
                stopAnimation();
                // A response flagged as a toast command only shows its message; result and the
                // code image stay unchanged.
                if (Utils.isTostCmd(codeResult)){
                    com.landalia.utils.T.showLong(context,Utils.GetToastCMDString(codeResult));
                    return;
                }
                switch (codeResult.getError_code()) {
                    // The error code is compared as a string; "0" is success and replaces result
                    // and the bitmap with the new link.
                    case 0 + "":

                        result = codeResult;
                        bitmap = QRCodeManager.getInstance().createQRCode(result.getShareLink(),width,width);
                        iv_qrcode.setImageBitmap(null);
                        iv_qrcode.setImageBitmap(bitmap);
                        iv_qrcode.setAlpha(1f);
                        break;
                    // Both codes are handled as a session error: an app-wide broadcast is sent
                    // through MyApp.app and this screen closes.
                    case "10901020":
                    case "10902012":

                        Intent intent = new Intent();
                        intent.setAction("com.examplecloud.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        finish();

                        break;
                    default:
                        // Any other code shows a toast built from the cloudlink_error string and
                        // the code.
                        com.landalia.utils.T.showLong(context, Utils.getErrorWithCode( R.string.cloudlink_error, codeResult.getError_code()));
                        break;
                }
            }

            @Override
            public void onError(String msg, Throwable throwable) {
                // On a request failure the spin stops and the message is shown, while the code
                // stays dimmed.
                stopAnimation();
                com.landalia.utils.T.showLong(context, Utils.getErrorWithCode(R.string.cloudlink_error, msg));
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 开始刷新旋转动画
     */
    private void startAnimation() {
        // The pivot is the icon's centre (0.5 of its own width and height), so it spins in place;
        // one turn takes 2000 ms and repeats until stopAnimation clears it.
        rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画的插入器
        LinearInterpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);

        rotate.setDuration(2000);
        //设置动画重复执行的次数
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(true);

        iv_refresh.startAnimation(rotate);

        // Blocking clicks prevents a second request while one is in flight; stopAnimation enables
        // them again.
        iv_refresh.setClickable(false);
    }

    /**
     * 停止动画
     */

    private void stopAnimation() {

        // Removes the endlessly repeating rotation started by startAnimation.
        iv_refresh.clearAnimation();

        iv_refresh.setClickable(true);
    }
}
