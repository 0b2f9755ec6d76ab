/*
 * Shows the result screen after a device is added, using the Contact passed in the "contact"
 * extra. Buying a service broadcasts the contact with the ENTER_CLOUD_STORAGE action and stores a
 * per-contact flag; sharing opens ShareDeviceActivity; viewing refreshes the contact from FList
 * and opens the screen chosen by IntentUtils. Each of these, and back, finishes this activity. The
 * share link is shown only for one add type.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.activity.sharedevice.ShareDeviceActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.FList;
import com.landalia.utils.IntentUtils;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AddSuccessActivity extends BaseActivity implements View.OnClickListener {
    public Button buyVasBtn;
    public Button viewDeviceBtn;
    public TextView shareTv;
    public ImageView backIv;
    public Intent intent;
    /**
     * Contact received in the extras; the view-device path may swap it for the matching FList
     * entry.
     */
    public Contact contact;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_success);
        initView();
        initData();
    }

    private void initView() {
        buyVasBtn = (Button) findViewById(R.id.buy_vas_btn);
        viewDeviceBtn = (Button) findViewById(R.id.view_device_btn);
        shareTv = (TextView) findViewById(R.id.share_tv);
        backIv = (ImageView) findViewById(R.id.track_event_button);
    }

    private void initData() {
        intent = getIntent();
        contact = (Contact) intent.getSerializableExtra("contact");

        // Wraps the layout's label in <u> tags so Html.fromHtml renders it underlined, styled as a
        // link.
        shareTv.setText(Html.fromHtml("<u>" + shareTv.getText().toString() + "</u>"));

        backIv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        viewDeviceBtn.setOnClickListener(this);
        buyVasBtn.setOnClickListener(this);

        // Only addType 1 shows the share link; any other value hides it.
        if (contact.getAddType() == 1) {
            shareTv.setVisibility(View.VISIBLE);
        } else {
            shareTv.setVisibility(View.GONE);//不能分享
        }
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
                Intent intent = new Intent();
                intent.putExtra("contact", contact);
                if (contact != null) {
                    // Marks the contact with onLineState 1 before it is broadcast to the cloud
                    // storage receiver.
                    contact.onLineState = 1;
                }
                intent.setAction("com.quareza.ENTER_CLOUD_STORAGE");
                // Saves a true flag keyed by this contact's contactId.
                SharedPreferencesManager.getInstance().putAddSuccessBuyVas(
                        AddSuccessActivity.this, contact.contactId,
                        true);
                sendBroadcast(intent);
                finish();
                break;
            // 分享设备
            case R.id.share_tv:
                Intent i = new Intent(this, ShareDeviceActivity.class);
                i.putExtra("contact", contact);
                // fromPage 1 tells the share screen which page opened it.
                i.putExtra("fromPage", 1);
                startActivity(i);
                finish();
                break;
            case R.id.view_device_btn:
                //检测contact有没有变成陌生人
                if (contact == null) {
                    // This early return skips the tracking call after the switch, so the click is
                    // reported here first.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Contact contact1;
                // Looks up the current list entry by real contact id; when one is found it
                // replaces the passed contact, otherwise the passed one is used.
                contact1 = FList.getInstance().isContact(contact.getRealContactID());
                if (contact1 != null){
                    contact = contact1;
                }
                Intent viewDeviceIntent = new Intent();
                // IntentUtils sets up the intent from the contact first; the contact extra and
                // connectType 0 are then added to it.
                IntentUtils.getInstance().changeMoniterIntent(this,contact,viewDeviceIntent);
                viewDeviceIntent.putExtra("contact", contact);
                viewDeviceIntent.putExtra("connectType", 0);
                startActivity(viewDeviceIntent);
                finish();
                break;
            case R.id.track_event_button:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
