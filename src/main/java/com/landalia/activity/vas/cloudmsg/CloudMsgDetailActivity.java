/*
 * Shows the detail of one cloud alarm message and opens a full-screen viewer for its pictures.
 * onCreate binds the views, reads the message id from the launching intent, builds the screenshot
 * grid and then requests the detail over HTTP. The response fills the type label, the device name,
 * the cover image and the grid. The cover opens entry 0 of the picture list and the three-column
 * grid shows the remaining entries, so grid positions are shifted by one when the viewer opens.
 * The viewer always receives the full list, and a single reused loading dialog is shown while the
 * request runs.
 */
package com.landalia.activity.vas.cloudmsg;

import com.quareza.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.BaseActivity;
import com.landalia.adapter.CloudMsgScreenshotAdapter;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasCloudAlarmResult;
import com.cydara.subscribers.SubscriberListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.cydara.http.HttpMethods;

import java.util.ArrayList;

public class CloudMsgDetailActivity extends BaseActivity {

    /**
     * Source id of the device, set from the detail response and passed to the viewer, where it
     * prefixes saved file names. It stays null until the response arrives.
     */
    public String msgId;
    public String contactId;
    public RecyclerView rvScreenshots;
    /**
     * Pictures shown in the grid, which are fpic without its first entry. The adapter is built on
     * this list, so the list is filled in place.
     */
    public ArrayList<String> msgImgs = new ArrayList<>();
    /**
     * Full picture list from the response, replaced rather than appended to in showData. It is
     * empty until then, which keeps the cover click from opening the viewer early.
     */
    public ArrayList<String> fpic = new ArrayList<>();
    public CloudMsgScreenshotAdapter adapter;   //截图adapter
    public TextView tvType; //云警报信息
    public TextView tvDate; //日期
    public TextView tvTime; //时间
    public TextView tvDeviceName; //设备信息
    public NormalDialog loadDialog;
    public ScrollView svDataArea;
    public LinearLayout llNoCloudMsg;
    public View vLine;
    public ImageView ivCover;
    public ImageView ivBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uiapi_activity_cloud_msg_detail);
        // initView must run before initData, which sets the adapter on rvScreenshots. msgId must
        // be read before initData because getDetail sends it.
        initView();
        Intent intent = getIntent();
        msgId = intent.getStringExtra("msgId");
        initData();
    }

    private void initData() {
        adapter = new CloudMsgScreenshotAdapter(msgImgs, this);
        rvScreenshots.setAdapter(adapter);
        adapter.setOnItemClickListener(new CloudMsgScreenshotAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Grid position p is entry p+1 of fpic because the grid skips the first picture.
                // For example, tapping the second cell (p = 1) opens the viewer at index 2.
                toIamgeSeePage(position + 1);
            }
        });
        //获取详情数据
        getDetail();
    }

    private void initView() {
        rvScreenshots = (RecyclerView) findViewById(R.id.rv_screenshots);
        // Three columns, with scrolling turned off in both directions so the grid itself never
        // scrolls.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollHorizontally() {
                // 返回false禁用水平滑动
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                // 返回false禁用垂直滑动
                return false;
            }
        };
        rvScreenshots.setLayoutManager(layoutManager);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        svDataArea = (ScrollView) findViewById(R.id.sv_data_area);
        llNoCloudMsg = (LinearLayout) findViewById(R.id.ll_no_cloud_msg);
        vLine = findViewById(R.id.v_line);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The guard keeps the viewer from opening with an empty list, either before the
                // response arrives or when the message has no pictures.
                if (fpic.size() > 0){
                    toIamgeSeePage(0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CloudMsgDetailActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public int getActivityInfo_2() {
        return 132;
    }

    /**
     * 获取详情数据
     */
    private void getDetail() {
        // onStart shows the dialog, and both onNext and onError hide it first, so the dialog
        // closes on either path.
        HttpMethods.getInstance().getCloudMsgDetail(msgId, new SubscriberListener<VasBaseResult<VasCloudAlarmResult>>() {
            @Override
            public void onError(String s, Throwable e) {
                hideLoadding();
                showMsg(getString(R.string.uiapi_cloud_error));
            }

            @Override
            public void onStart() {
                showLoadding();
            }

            @Override
            public void onNext(VasBaseResult<VasCloudAlarmResult> result) {
                hideLoadding();
                // A toast-command result is shown as its message, and its error code is not
                // examined.
                if (Utils.isTostCmd(result)){
                    showMsg(Utils.GetToastCMDString(result));
                }else {
                    switch (result.getError_code()) {
                        case "0":
                            showData(result.getData());
                            break;
                        case "10903007":
                            //session过期
                            Intent intentErrSession = new Intent();
                            // The broadcast goes out through the application context so receivers
                            // outside this screen can react; this screen itself stays open.
                            intentErrSession.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intentErrSession);
                            break;
                        default:
                            showMsg(getString(R.string.uiapi_cloud_error));
                            break;
                    }
                }

            }
        });
    }

    /**
     * The dialog is created on the first call and reused afterwards; hideLoadding does nothing if
     * it was never created.
     */
    public void showLoadding() {
        if (loadDialog == null) {
            loadDialog = new NormalDialog(this);
        }
        loadDialog.showLoadingDialog2();
        loadDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示信息
     *
     * @param data
     */
    private void showData(VasCloudAlarmResult data) {
        // contactId keeps the raw source id even when the label below shows a contact name.
        contactId = data.getFsourceid();
        String alarmType = data.getFname();
        if (TextUtils.isEmpty(alarmType)) {
            alarmType = getString(R.string.uiapi_alarm_type_unknow);
        }
        tvType.setText(alarmType);
        String fsourceid = data.getFsourceid();
        //日期和时间待获取
        Contact contact = FList.getInstance().isContact(data.getFsourceid());
        if (contact != null) {
            fsourceid = contact.contactName;
        }
        tvDeviceName.setText(fsourceid);
        // The cover image is loaded from furl, a field separate from the fpic list that the cover
        // click opens.
        ImageLoaderUtils.getInstance(this).loadCloudMsgScreenShot(data.getFurl(), ivCover);
        fpic = (ArrayList<String>) data.getFpic();
        // With no pictures, the data area and divider are hidden and the empty-state layout is
        // shown instead.
        if (fpic.size() == 0){
            svDataArea.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
            llNoCloudMsg.setVisibility(View.VISIBLE);
        }else {
            // With exactly one picture the grid stays empty and only the cover leads to it. With
            // three pictures [a, b, c], the grid shows [b, c].
            if (fpic.size() > 1){
                msgImgs.addAll(fpic);
                // remove(0) drops the entry the cover opens, then notifyDataSetChanged redraws the
                // grid from the filled list.
                msgImgs.remove(0);
                adapter.notifyDataSetChanged();
            }

        }

    }

    public void hideLoadding() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    public void showMsg(String msg) {
        T.showShort(this, msg);
    }

    private void toIamgeSeePage(int position){
        // Always passes the full fpic list with an index into it, together with contactId for file
        // naming.
        startActivity(new Intent(this, CloudMsgImgSeeActivity.class).putExtra("position", position).putExtra("contactId", contactId).putStringArrayListExtra("datas", fpic));
    }
}
