/*
 * Shows who a device is shared with and lets the user start a new share or revoke a pending one.
 * Each time the activity resumes, it loads the guest list from one of two backends, chosen by
 * whether the contact is an IoT device. The result fills guestList (and preGuestList on the
 * non-IoT path), refreshes the adapter and puts the total in share_num_tv. Both share buttons go
 * through toShare, which shows a limit dialog instead when the last non-IoT load reported no share
 * slots left. All requests share one loading dialog: each request's onStart shows it, its
 * callbacks dismiss it, and onDestroy cancels its timeout.
 */
package com.landalia.activity.sharedevice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.BaseActivity;
import com.landalia.adapter.VisitorListAdapter;
import com.landalia.data.Contact;
import com.landalia.entity.PermissionItem;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.bean.http.IoTShareList;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.VisitorPermissionDialog;
import com.jwsd.libzxing.R;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;

import lib.analytics.event.EventReporter;
import com.landalia.utils.DateUtils;
import com.cydara.http.HttpMethods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 共享设备界面
 */
public class ShareDeviceActivity extends BaseActivity {
    public static final String TAG = "ShareDeviceActivity";
    public RecyclerView recyclerView;
    public ImageView back_btn;
    public LinearLayout share_type_ll;
    public TextView share_num_tv;
    public TextView account_share_tv;
    public VisitorListAdapter adapter;
    /**
     * Accepted guests shown by the adapter. Each load clears and refills this same instance, so
     * the adapter keeps seeing it without being rebuilt.
     */
    public ArrayList<GetGuestListResult.GuestListBean> guestList;
    /**
     * Pending guests, filled only by the non-IoT load. Deleting a visitor removes entries from
     * here; the IoT path never reads or writes it.
     */
    public ArrayList<GetGuestListResult.PreGuestListBean> preGuestList;
    public Contact contact;
    public ConfirmOrCancelDialog deleteDialg;
    /**
     * Set after a successful non-IoT load: true when getCanShareCount is zero or less. Only
     * toShare reads it, and the IoT path leaves it unchanged.
     */
    public boolean maxShareCount = false;
    public boolean isFirstIn = true;
    /**
     * Replaced by showLoadingDialog whenever no dialog is showing. Callbacks check it for null and
     * isShowing before dismissing it.
     */
    public NormalDialog loadDialog;
    public VisitorPermissionDialog permissionDialog;
    /**
     * Sent to ShareTypeActivity as the permissionItem extra.
     */
    public List<PermissionItem> list;
    /**
     * Sent to ShareTypeActivity as the shareCount extra.
     */
    public int shareCount = 0;
    /**
     * Read from the intent with a default of 0. Values 1 to 3 choose the page_title used in
     * analytics events.
     */
    public int fromPage;
    public ConfirmDialog limitDialog;

    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device);
        // initView must run before initData, because initData reads and resizes the views it looks
        // up.
        initView();
        initData();
    }

    @Override
    public int getActivityInfo_2() {
        return 151;
    }

    private void initView() {
        share_num_tv = findViewById(R.id.share_num_tv);
        recyclerView = findViewById(R.id.recyclerView);
        back_btn = findViewById(R.id.back_btn);
        share_type_ll = findViewById(R.id.share_type_ll);
        account_share_tv = findViewById(R.id.account_share_tv);
    }

    private void initData() {
        guestList = new ArrayList<>();
        preGuestList = new ArrayList<>();
        list = new ArrayList<>();
        // The contact extra is required: reportShareButtonClick and every request read
        // contact.contactId, so a missing extra throws a NullPointerException.
        contact = (Contact) getIntent().getSerializableExtra("contact");
        fromPage = getIntent().getIntExtra("fromPage", 0);
        reportShareButtonClick(contact, fromPage);
        Log.d(TAG, "width = " + account_share_tv.getMeasuredWidth() + ", " +
                "" + account_share_tv.getWidth() + "," + share_type_ll.getWidth());
        // 共享方式区域高度按屏幕宽度计算
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) share_type_ll.getLayoutParams();
        // Height is half of the screen width minus 57dp, using integer division. Example: on a
        // 1080 px wide screen where 57dp is 171 px, the height is (1080 - 171) / 2 = 909 / 2 =
        // 454.
        params.height = (DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 57f)) / 2;
        share_type_ll.setLayoutParams(params);
        // The adapter gets the same list instances that the load callbacks later clear and refill
        // before calling notifyDataSetChanged.
        adapter = new VisitorListAdapter(this, guestList, preGuestList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setItemOnclickListener(
                new VisitorListAdapter.itemOnclickListener() {
                    @Override
                    public void onItemClick(
                            GetGuestListResult.GuestListBean e,
                            int position) {
                        // The old status is read before it is overwritten with "2". The list is
                        // redrawn only when the old status was 1; any other status changes the
                        // bean without a redraw.
                        int status = e.getStatus();
                        e.setStatus(String.valueOf(2));
                        if (status == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        // Opens the permission screen for an accepted guest. When the user
                        // returns, onResume reloads the list.
                        Intent intent = new Intent(
                                ShareDeviceActivity.this,
                                SharePermissionSetActivity.class);
                        intent.putExtra("visitor", e);
                        intent.putExtra("contact", contact);
                        startActivity(intent);
                    }

                    @Override
                    public void delete(
                            GetGuestListResult.PreGuestListBean e,
                            int position) {
                        // Only pending guests can be deleted, and only after the user confirms in
                        // a dialog.
                        showDeleteVisitorDialog(e);
                    }
                });
        back_btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        finish();
                    }
                });
    }

    private void reportShareButtonClick(
            Contact contact, int fromPage) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceid", contact.contactId);
        // Any fromPage value other than 1, 2 or 3 (including the default 0) sends the event
        // without a page_title.
        switch (fromPage) {
            case 1:
                params.put("page_title", "添加设备成功页");
                break;
            case 2:
                params.put("page_title", "设备列表页_设置");
                break;
            case 3:
                params.put("page_title", "设备列表页_查看设备弹窗");
                break;
        }
        EventReporter.track("DevShare_ButtonClick",
                params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the list is reloaded after returning from
        // the permission or share screens.
        if (!Utils.isIoTDevice(contact)) {
            getVisitorsList();
        } else {
            getIotShareList();
        }
    }



    /**
     * 删除访客
     */
    private void showDeleteVisitorDialog(final GetGuestListResult.PreGuestListBean visitor) {
        // The two colours are passed straight to the dialog as resource ids.
        deleteDialg = new ConfirmOrCancelDialog(this, R.color.dialog_btn_blue,
                R.color.dialog_btn_gray);
        deleteDialg.setTitle(getResources().getString(R.string.sur_delete_user));
        deleteDialg.setTextYes(getResources().getString(R.string.apk_delete));
        deleteDialg.setTextNo(getResources().getString(R.string.cancel));
        deleteDialg.setOnYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View v) {
                // The confirm dialog closes before the request starts. The request's onStart then
                // shows the loading dialog.
                deleteDialg.dismiss();
                cacelShareVisitor(visitor);
            }
        });
        deleteDialg.setOnNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View v) {
                deleteDialg.dismiss();
            }
        });
        deleteDialg.show();
    }

    private void showVisitorLimitDialog() {
        // Returns early if a limit dialog is already showing, so repeated taps do not stack
        // dialogs.
        if (limitDialog != null && limitDialog.isShowing()) {
            return;
        }
        limitDialog = new ConfirmDialog(this);
        limitDialog.setTitle(getResources().getString(R.string.generate_qr_code_limit_tip));
        limitDialog.setGravity(Gravity.TOP);
        limitDialog.setTxButton(getResources().getString(R.string.apk_ok));
        limitDialog.show();
    }

    /**
     * 取消共享访客
     *
     * @param visitor 访客
     */
    public void cacelShareVisitor(final GetGuestListResult.PreGuestListBean visitor) {
        // Cancels one pending guest's share. Unlike a failed list load, no failure here closes the
        // activity.
        HttpMethods.getInstance().cancelShare(contact.contactId,
                visitor.getGuestID(), new SubscriberListener<HttpResult>() {
                    @Override
                    public void onError(
                            String e, Throwable t) {
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        T.showLong(ShareDeviceActivity.this, Utils.getErrorWithCode
                                (R.string.get_data_failed, e));
                    }

                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(
                            HttpResult httpResult) {
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // A response that carries a toast command shows that message and stops, so
                        // the error code is never checked.
                        if (Utils.isTostCmd(httpResult)) {
                            T.showLong(ShareDeviceActivity.this, Utils
                                    .GetToastCMDString
                                            (httpResult));
                            return;
                        }
                        String errorCode = httpResult.getError_code();
                        int code = -1;
                        // getError_code must not be null, because a switch on a null String throws
                        // a NullPointerException. Codes outside the listed four fall to the
                        // default branch, which shows the generic failure text with the raw code.
                        switch (errorCode) {
                            case "0":
                                code = 0;
                                break;
                            case "10902012":
                                code = 1;
                                break;
                            case "10901020":
                                code = 2;
                                break;
                            case "10905017":
                                code = 3;
                                break;
                            default:
                                break;
                        }
                        switch (code) {
                            case 0:
                                // remove(Object) drops the first entry equal to visitor. If
                                // nothing matches, the list stays the same but the count is still
                                // recomputed.
                                preGuestList.remove(visitor);
                                adapter.notifyDataSetChanged();
                                int guestListSize = 0;
                                int preGuestListSize = 0;
                                // The count adds both lists. Example: 2 accepted guests and 1
                                // pending guest left after the removal shows "3".
                                if (guestList != null && guestList.size() > 0) {
                                    guestListSize = guestList.size();
                                }
                                if (preGuestList != null && preGuestList.size() > 0) {
                                    preGuestListSize = preGuestList.size();
                                }

                                share_num_tv.setText("" + (guestListSize + preGuestListSize));
                                break;
                            case 1:
                            case 2:
                                // Local codes 1 and 2 broadcast com.quareza.SESSION_ID_ERROR
                                // through the application object. Here the activity stays open.
                                Intent intent = new Intent();
                                intent.setAction("com.quareza.SESSION_ID_ERROR");
                                MyApp.app.sendBroadcast(intent);
                                break;
                            case 3:
                                T.showShort(ShareDeviceActivity.this,
                                        R.string.cannot_delete_equipment_share_information_from_others);
                                break;
                            default:
                                T.showLong(ShareDeviceActivity.this, Utils
                                        .getErrorWithCode(R.string.get_data_failed, httpResult
                                                .getError_code()));
                                break;
                        }
                    }
                });
    }

    /**
     * 获取访问列表
     */
    private void getVisitorsList() {
        Log.d(TAG, "getVisitorsList");
        HttpMethods.getInstance().getGuestList(
                contact.contactId, new SubscriberListener<GetGuestListResult>() {
                    @Override
                    public void onError(
                            String e, Throwable t) {
                        // A failed list load closes the activity instead of showing an empty list.
                        t.printStackTrace();
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        T.showShort(ShareDeviceActivity.this, Utils.getErrorWithCode
                                (R.string.get_data_failed, e));
                        finish();
                    }

                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(
                            GetGuestListResult getGuestListResult) {
                        // Returns at once if the activity is no longer usable. This skips all view
                        // updates, including the dialog dismissal.
                        if (!CheckActivityUseableUtil.isUseable(ShareDeviceActivity.this)) {
                            return;
                        }
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        if (Utils.isTostCmd(getGuestListResult)) {
                            T.showLong(ShareDeviceActivity.this, Utils
                                    .GetToastCMDString(getGuestListResult));
                            finish();
                            return;
                        }
                        // Same mapping as in cacelShareVisitor, minus the fourth code, so that
                        // code ends up in the default branch here.
                        String errorCode = getGuestListResult.getError_code();
                        int code = -1;
                        switch (errorCode) {
                            case "0":
                                code = 0;
                                break;
                            case "10902012":
                                code = 1;
                                break;
                            case "10901020":
                                code = 2;
                                break;
                            default:
                                code = -1;
                                break;
                        }
                        switch (code) {
                            case 0:
                                // Both lists are cleared before refilling so that repeated resumes
                                // do not add duplicate rows.
                                guestList.clear();
                                preGuestList.clear();
                                if (getGuestListResult != null) {
                                    ArrayList<GetGuestListResult.GuestListBean>
                                            resultGuestList = getGuestListResult
                                            .getGuestList();
                                    int validSize = 0;
                                    if (resultGuestList != null && resultGuestList.size() > 0) {
                                        validSize = resultGuestList.size();
                                        guestList.addAll(resultGuestList);
                                    }
                                    ArrayList<GetGuestListResult.PreGuestListBean>
                                            preGuestBeanList = getGuestListResult
                                            .getPreGuestList();
                                    int unValidSize = 0;
                                    if (preGuestBeanList != null && preGuestBeanList.size() > 0) {
                                        unValidSize = preGuestBeanList.size();
                                        preGuestList.addAll(preGuestBeanList);
                                    }
                                    // Example: 3 accepted and 2 pending guests show "5". A list
                                    // that is null or empty adds 0.
                                    int totalCount = validSize + unValidSize;
                                    share_num_tv.setText("" + totalCount);
                                    // A value of 0 or below blocks new shares in toShare until a
                                    // later load reports a positive count.
                                    if (getGuestListResult.getCanShareCount() <= 0) {
                                        maxShareCount = true;
                                    } else {
                                        maxShareCount = false;
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                            case 1:
                            case 2:
                                // Same broadcast as on delete, but the activity also closes,
                                // because there is no list to show.
                                Intent intent = new Intent();
                                intent.setAction("com.quareza.SESSION_ID_ERROR");
                                MyApp.app.sendBroadcast(intent);
                                finish();
                                break;
                            default:
                                T.showLong(ShareDeviceActivity.this,
                                        Utils.getErrorWithCode(R.string.get_data_failed,
                                                getGuestListResult.getError_code()));
                                // Any unmapped error code closes the activity after the toast.
                                finish();
                                break;
                        }
                    }
                });
    }

    /**
     * 账号共享按钮事件
     *
     * @param view 点击的按钮
     */
    public void accountShare(
            View view) {
        // The clicked view is ignored; the call depends only on the share type string.
        toShare("account");
    }

    /**
     * 二维码共享按钮事件
     */
    public void qrcodeShare(
            View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceid", contact.contactId);

        // Defaults to the list-settings title, so case 2 and any unknown fromPage (including 0)
        // report that title. reportShareButtonClick instead leaves the title out for unknown
        // values.
        String pageName = "设备列表页_设置";
        switch (fromPage) {
            case 1:
                pageName = "添加设备成功页";
                break;
            case 2: //设备列表-》设置
                break;
            case 3:
                pageName = "设备列表页_查看设备弹窗";
                break;
        }
        params.put("page_title", pageName);
        params.put("share_mode", "二维码分享");
        EventReporter.track("DevShare_ReturnResult",
                params);
        // The analytics event is sent before toShare runs, so it is reported even when the limit
        // dialog blocks the share.
        toShare("qrcode");
    }

    private void toShare(
            String type) {
        // Blocks only when the last successful non-IoT load set the flag. IoT devices keep its
        // starting value of false.
        if (maxShareCount) {
            showVisitorLimitDialog();
            return;
        }
        Intent intent = new Intent(this, ShareTypeActivity.class);
        intent.putExtra("share_type", type);
        intent.putExtra("contact", contact);
        // The cast works because list is created as an ArrayList, which implements Serializable.
        intent.putExtra("permissionItem", (Serializable) list);
        intent.putExtra("shareCount", shareCount);
        intent.putExtra("fromPage", fromPage);
        startActivity(intent);
    }

    private void getIotShareList() {
        // IoT devices use a separate client. The result fills only guestList, so there are no
        // pending guests to show or delete for them.
        IoTVideoHttpSend.getInstance().getGuestList(contact.contactId, new SubscriberListener<IoTShareList>() {
            @Override
            public void onError(
                    String e, Throwable t) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // As on the non-IoT path, a failed load closes the activity.
                HttpErrorToastUtils.showErrorToast(e, ShareDeviceActivity.this);
                finish();
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onNext(
                    IoTShareList ioTShareList) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // The list is cleared before the null checks. A null response or null data
                // therefore leaves an empty list and a count of "0".
                guestList.clear();
                // On a null response or null data the list stays cleared, and the adapter and count
                // below are refreshed to match it.
                if (ioTShareList != null &&
                        ioTShareList.data != null) {
                    if (ioTShareList.data.guestList != null
                            && ioTShareList.data.guestList.size() > 0) {
                        for (IoTShareList.GuestList.Guest guest : ioTShareList.data.guestList) {
                            // Each IoT guest becomes a GuestListBean so that the adapter can draw
                            // both backends the same way. Only id, name, permission and creation
                            // time are set.
                            GetGuestListResult.GuestListBean guestListBean = new GetGuestListResult.GuestListBean();
                            guestListBean.setGuestID(guest.guestId);
                            guestListBean.setName(guest.remarkName);
                            // Every IoT guest gets the same fixed permission string.
                            guestListBean.setPermission("-1000");
                            // shareTime is multiplied by 1000, so a value of 90 becomes 90000. The
                            // long literal makes the product long, so an int shareTime above
                            // 2147483 cannot overflow.
                            guestListBean.setCreateTime(DateUtils.formatDateTime(guest.shareTime * 1000L));
                            guestList.add(guestListBean);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Unlike the non-IoT path, the count covers guestList alone.
                share_num_tv.setText("" + guestList.size());
            }
        });
    }

    @Override
    public void showLoadingDialog() {
        // Does nothing if the activity is no longer usable. If a loading dialog is already
        // showing, it is reused rather than stacked.
        if (CheckActivityUseableUtil.isUseable(this)) {
            if (loadDialog == null || !loadDialog.isShowing()) {
                loadDialog = new NormalDialog(this);
                loadDialog.showLoadingDialog();
                // 30 * 1000L is 30000. When that time runs out, the listener shows a timeout
                // toast.
                loadDialog.setTimeOut(30 * 1000L);
                loadDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                    @Override
                    public void onTimeOut() {
                        T.showShort(ShareDeviceActivity.this, R.string.get_data_time_out);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timeout stops the timeout toast from firing once the activity is gone.
        // Dismissing the dialog closes any loading dialog still open.
        if (loadDialog != null) {
            loadDialog.cancelTimeOut();
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }
}
