/*
 * Shows the offer screen after a device is added, choosing between a 4G data plan offer and a
 * cloud storage offer according to whether an ICCID extra came with the contact. initData decides
 * isSupport4G once and sets every text, image and visibility from it, and onClick branches on the
 * same flag. The buy button either opens a web page carrying the ICCID and device info or
 * broadcasts the contact with the ENTER_CLOUD_STORAGE action, then finishes. The later button goes
 * to the device view through viewDevice, which first refreshes the contact from FList.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenia.chinacomponent.R;
import com.landalia.activity.sharedevice.ShareDeviceActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.LanguageUtils;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.web.WebViewActivity;
import com.cydara.entity.HttpMode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AddSuccessBuyVasActivity extends BaseActivity implements View.OnClickListener {
    public Button buyVasBtn;
    public ImageView backIv;
    public Button laterBtn;
    public TextView tvTitleTip;
    public RelativeLayout rlImg;
    public TextView tvImgTip1;
    public TextView tvImgTip2;
    public LinearLayout llVasAdvantage;
    public LinearLayout ll4GAdvantage;
    public ImageView ivTip;
    public TextView tvBuyTip;
    public Intent intent;
    public Contact contact;
    public static final String LOCAL_CHINA = "cn";
    /**
     * Extra key used both to read the incoming contact and to pass it on to the next screen.
     */
    public static final String KEY_CONTACT = "contact";
    /**
     * Extra key for the SIM ICCID; its presence selects the 4G offer.
     */
    public static final String KEY_ICCID = "4G_ICCID";
    /**
     * Query appended after the "#/" route, so with an ICCID of X1 the page URL ends in
     * "#/?iccid=X1".
     */
    public static final String APPEND_ICCID = "?iccid=";
    public String iccId;
    /**
     * Set once in initData; true only when the ICCID extra is non-empty.
     */
    public boolean isSupport4G;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_success_buy_vas);
        initView();
        initData();
    }

    private void initView() {
        buyVasBtn = (Button) findViewById(R.id.buy_vas_btn);
        backIv = (ImageView) findViewById(R.id.track_event_button);
        laterBtn = (Button) findViewById(R.id.later_btn);
        tvTitleTip = (TextView) findViewById(R.id.tv_title_tip);
        rlImg = (RelativeLayout) findViewById(R.id.rl_img);
        tvImgTip1 = (TextView) findViewById(R.id.tv_img_tip1);
        tvImgTip2 = (TextView) findViewById(R.id.tv_img_tip2);
        llVasAdvantage = (LinearLayout) findViewById(R.id.ll_vas_advantage);
        ll4GAdvantage = (LinearLayout) findViewById(R.id.ll_4g_advantage);
        ivTip = (ImageView) findViewById(R.id.iv_tip);
        tvBuyTip = (TextView) findViewById(R.id.tv_buy_tip);
    }

    private void initData() {
        intent = getIntent();
        contact = (Contact) intent.getSerializableExtra(KEY_CONTACT);
        iccId = intent.getStringExtra(KEY_ICCID);
        // A device with an ICCID is a 4G device
        isSupport4G = !TextUtils.isEmpty(iccId);

        // The two advantage blocks are mutually exclusive, and the title tip appears only with the
        // cloud offer.
        ll4GAdvantage.setVisibility(isSupport4G ? View.VISIBLE : View.GONE);
        llVasAdvantage.setVisibility(isSupport4G ? View.GONE : View.VISIBLE);
        tvTitleTip.setVisibility(isSupport4G ? View.GONE : View.VISIBLE);

        rlImg.setBackgroundResource(isSupport4G ? R.drawable.rl_img_background_resource : R.drawable.rl_img_background_resource_201);
        tvImgTip1.setText(isSupport4G ? R.string.vas_4g_tip1 : R.string.vas_cloud_tip1);
        tvImgTip2.setText(isSupport4G ? R.string.vas_4g_tip2 : R.string.vas_cloud_tip2);
        tvImgTip2.setBackgroundResource(isSupport4G ? R.drawable.shape_4_4g : R.drawable.shape_4_vas);

        buyVasBtn.setText(isSupport4G ? R.string.vas_buy_data_plan : R.string.vas_buy_cloud);
        // Picks the tip image by app language; for 4G it is hidden a few lines later whatever the
        // language.
        if (LanguageUtils.isZh(MyApp.app)) {
            ivTip.setImageResource(R.drawable.iv_tip_image_resource);
        } else {
            ivTip.setImageResource(R.drawable.iv_tip_image_resource_200);
        }
        ivTip.setVisibility(isSupport4G ? View.GONE : View.VISIBLE);
        tvBuyTip.setText(isSupport4G ? R.string.vas_4g_buy_tip : R.string.vas_cloud_buy_tip);
        // 4G uses black text, cloud uses the orange buy-tip color.
        tvBuyTip.setTextColor(isSupport4G ? getResources().getColor(R.color.black) : getResources().getColor(R.color.buy_tip_orange));

        backIv.setOnClickListener(this);
        buyVasBtn.setOnClickListener(this);
        laterBtn.setOnClickListener(this);

    }

    @Override
    public int getActivityInfo_2() {
        return 149;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_vas_btn:
                // 4G devices open the data plan page, others enter cloud storage
                if (isSupport4G) {
                    StringBuilder builder;
                    // DEBUG http mode opens the development trade host; any other mode opens the
                    // production host.
                    if (AppConfig.httpMode.equals(HttpMode.DEBUG)) {
                        builder = new StringBuilder("https://trade-dev.vendor.example/h5/4g/default/#/");
                    } else {
                        builder = new StringBuilder("https://trade.vendor.example/h5/4g/default/#/");
                    }
                    builder.append(APPEND_ICCID).append(iccId);
                    // Device info for the current contact is passed to the web view along with the
                    // URL.
                    String curDeviceInfo = VasGetInfoUtils.getCurDeviceInfo(contact);
                    WebViewActivity.Companion.startWebViewActivity(this, builder.toString(),curDeviceInfo);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_CONTACT, contact);
                    // Marks the contact with onLineState 1 before it is broadcast.
                    if (contact != null) {
                        contact.onLineState = 1;
                    }
                    intent.setAction("com.quareza.ENTER_CLOUD_STORAGE");
                    // Like the onLineState guard, this only touches contact when it is present.
                    if (contact != null) {
                        SharedPreferencesManager.getInstance().putAddSuccessBuyVas(
                                AddSuccessBuyVasActivity.this, contact.contactId,
                                true);
                    }
                    sendBroadcast(intent);
                }
                // Finishes after either branch, so the screen closes once the purchase flow has
                // started.
                finish();
                break;
            case R.id.track_event_button:
                finish();
                break;
            case R.id.later_btn:
                // viewDevice finishes only when a contact is present; with a null contact this
                // screen stays open.
                viewDevice();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns without doing anything when no contact was passed. Otherwise it uses the FList entry
     * matching the real contact id if one exists, lets IntentUtils set up the intent, adds the
     * contact and connectType 0, starts it and finishes.
     */
    private void viewDevice() {
        if (contact == null) {
            return;
        }
        Contact contact1;
        contact1 = FList.getInstance().isContact(contact.getRealContactID());
        if (contact1 != null) {
            contact = contact1;
        }
        Intent viewDeviceIntent = new Intent();
        IntentUtils.getInstance().changeMoniterIntent(this, contact, viewDeviceIntent);
        viewDeviceIntent.putExtra(KEY_CONTACT, contact);
        viewDeviceIntent.putExtra("connectType", 0);
        startActivity(viewDeviceIntent);
        finish();
    }

    /**
     * Opens ShareDeviceActivity with the contact and fromPage 1, then closes this screen.
     */
    private void shareDevice() {
        Intent i = new Intent(this, ShareDeviceActivity.class);
        i.putExtra(KEY_CONTACT, contact);
        i.putExtra("fromPage", 1);
        startActivity(i);
        finish();
    }

}
