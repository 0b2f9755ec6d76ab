/*
 * Shows one message in full, either a system message or a feedback message, taken from the
 * launching intent's extras. onCreate reads the extras before initUI fills the views. A system
 * message wins when both extras are present, and with neither the views keep their layout
 * contents. The back icon closes the screen.
 */
package com.landalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.utils.Utils;
import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sdk.feedback.FeedBackMesg;
import sdk.msgcenter.SystemMessage;

public class NotificationCenterActivity extends BaseActivity implements View.OnClickListener {

    public ImageView iv_back;
    public TextView tx_title;
    public TextView tx_time;
    public TextView tx_content;
    public SystemMessage systemMesgCenter;
    public FeedBackMesg feedBackMessage;

    private void initUI() {
        iv_back = findViewById(R.id.iv_back);
        tx_title = findViewById(R.id.tx_title);
        tx_time = findViewById(R.id.tx_time);
        tx_content = findViewById(R.id.tx_content);
        iv_back.setOnClickListener(this);

        // System message times go through ConvertTimeByLong and feedback times through
        // ConvertDateByLong, two different formatting helpers.
        if (systemMesgCenter != null) {
            tx_title.setText(systemMesgCenter.getTitle());
            tx_time.setText(Utils.ConvertTimeByLong(systemMesgCenter.getTime()));
            tx_content.setText(systemMesgCenter.getContent());
        } else if (feedBackMessage != null) {
            tx_title.setText(feedBackMessage.getTitle());
            tx_time.setText(Utils.ConvertDateByLong(feedBackMessage.getTime()));
            tx_content.setText(feedBackMessage.getContent());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            NotificationCenterActivity.this.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        // Either extra may be absent and then reads as null, which initUI checks before using it.
        systemMesgCenter = (SystemMessage) getIntent().getSerializableExtra("systemMesgCenter");
        feedBackMessage = (FeedBackMesg) getIntent().getSerializableExtra("feedBackMessage");
        initUI();
    }

    @Override
    public int getActivityInfo_2() {
        return 118;
    }
}
