/*
 * Lets the user paste or receive a device share link, checks it as it is typed, and once it parses
 * as a share link shows the device id and sharer name and enables the connect button. The link can
 * arrive in the "result" extra when the activity is created or later through onNewIntent, and both
 * paths run initUI, which rebinds the views and checks the link again. isEffectiveUrl is the one
 * place that replaces shareEntity and switches the labels, hint lines and button together.
 * Connecting opens the bind screen with the parsed entity and closes this one.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.entity.ShareUrlEntity;
import com.landalia.utils.Utils;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.netconfig.ActionTrackUtil;

public class AddShareDeviceActivity extends BaseActivity implements View.OnClickListener {

    public EditText et_link;
    public LinearLayout l_line1;
    public LinearLayout l_line2;
    public TextView tx_device_id;
    public TextView tx_sharer;
    public ImageView back_btn;
    public Button bt_connect;
    /**
     * Link text taken from the "result" extra, replaced whenever a new intent arrives.
     */
    public String result;
    public Context context;
    /**
     * Entity parsed from the most recently checked text; connect forwards it, so it always matches
     * the text that last enabled the button.
     */
    public ShareUrlEntity shareEntity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_share_device);
        result = getIntent().getStringExtra("result");
        context = this;
        initUI();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the extra from the passed intent, because getIntent() keeps returning the intent
        // that created the activity unless setIntent is called.
        result = intent.getStringExtra("result");
        initUI();
    }

    private void initUI() {
        et_link = (EditText) findViewById(R.id.et_link);
        bt_connect = (Button) findViewById(R.id.bt_connect);
        l_line1 = (LinearLayout) findViewById(R.id.l_line1);
        l_line2 = (LinearLayout) findViewById(R.id.l_line2);
        tx_device_id = (TextView) findViewById(R.id.tx_device_id);
        tx_sharer = (TextView) findViewById(R.id.tx_sharer);
        back_btn = (ImageView) findViewById(R.id.track_event_button);
        et_link.addTextChangedListener(textSwitcher);
        bt_connect.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        // Starts disabled so that an empty or missing result leaves the button off until a later
        // check accepts some text.
        bt_connect.setEnabled(false);

        if (!TextUtils.isEmpty(result)) {
            et_link.setText(result);
            isEffectiveUrl(result);
        }

        Utils.hindKeyBoard(et_link);
        ActionTrackUtil.trackEvent(context, "add_share_device_page", "Add share device page");
    }

    /**
     * Parses the text into a new ShareUrlEntity on every call and stores it even when it is not a
     * share link; a valid link fills both labels, hides both hint lines and enables connect,
     * anything else clears the labels, shows the lines and disables it.
     */
    private boolean isEffectiveUrl(String url) {
        shareEntity = new ShareUrlEntity(url);
        boolean urlValia = shareEntity.isShareUrl();
        if (urlValia) {
            tx_device_id.setText(shareEntity.getDeviceId());
            tx_sharer.setText(shareEntity.getSharerName());
            l_line1.setVisibility(View.GONE);
            l_line2.setVisibility(View.GONE);
            bt_connect.setEnabled(true);
        } else {
            tx_sharer.setText("");
            tx_device_id.setText("");
            l_line1.setVisibility(View.VISIBLE);
            l_line2.setVisibility(View.VISIBLE);
            bt_connect.setEnabled(false);
        }
        return urlValia;
    }

    @Override
    public int getActivityInfo_2() {
        return 107;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.track_event_button:
                finish();
                break;
            case R.id.bt_connect:
                et_link.getText().toString().trim();
                Intent i = new Intent(context, DeviceBindMasterAndAddVisitorActivity.class);
                // Hands the next screen a non-master flag together with the entity from the last
                // successful check.
                i.putExtra("isMaster", false);
                i.putExtra("shareEntity",shareEntity);
                startActivity(i);
                // Closes this screen so back from the bind screen does not return to the link
                // entry.
                finish();
                break;

        }
        // Runs after the switch for both buttons so every click is reported to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public TextWatcher textSwitcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence textSwitcher, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence textSwitcher, int start,
                                  int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable e) {
            // Trims before checking, so leading or trailing spaces around a pasted link do not
            // make it fail.
            String text = et_link.getText().toString().trim();
            isEffectiveUrl(text);
        }
    };


}
