/*
 * Shows the guest list for one device, along with buttons for the count of guests already shared
 * and the count of shares still allowed. The fragment arguments supply a GetGuestListResult and a
 * Contact. The result object is the model that the adapter, the count buttons and the result
 * handlers all read and edit in place, so each change is followed by notifyDataSetChanged and
 * setShareNumber. Tapping a guest opens the permission screen with request code 1, and result
 * codes 100 and 200 from that screen remove or update the guest locally. The share button either
 * warns that no share slots are left or hands off to the host activity.
 */
package com.landalia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.ShareAndVisitorListActivity;
import com.landalia.activity.VisitorPermissionSetActivity;
import com.landalia.adapter.VisitorListAdapter;
import com.landalia.data.Contact;
import com.landalia.global.MyApp;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.NormalDialog;
import com.jwsd.libzxing.R;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;

import com.cydara.http.HttpMethods;
import app.netconfig.ActionTrackUtil;

import java.util.List;

public class VisitorListFrag extends BaseFragment implements View.OnClickListener {
    public Button bt_share;
    public Context context;
    public RecyclerView recyclerView;
    public GetGuestListResult getGuestList;
    public VisitorListAdapter adapter;
    public Button bt_shared_number;
    public Button bt_can_share_number;
    public ShareAndVisitorListActivity mActivity;
    public Contact contact;
    public TextView tx_deviceName;
    public ConfirmOrCancelDialog deleteDialg;
    public ConfirmDialog limitDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_visitor_list, container, false);
        context = getActivity();
        // The host must be ShareAndVisitorListActivity, or this cast throws; onClick relies on it
        // for showShareDevice.
        mActivity = (ShareAndVisitorListActivity) getActivity();
        // Arguments must be present, and getGuestList is dereferenced without a check in initUI,
        // so the "GetGuestListResult" entry is required; contact is null-checked only when
        // building the device label.
        getGuestList = (GetGuestListResult) getArguments().getSerializable("GetGuestListResult");
        contact = (Contact) getArguments().getSerializable("contact");


        initUI(inflate);

        return inflate;
    }

    private void initUI(View inflate) {
        bt_share = (Button) inflate.findViewById(R.id.bt_share);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.rv);
        bt_shared_number = (Button) inflate.findViewById(R.id.bt_shared_number);
        bt_can_share_number = (Button) inflate.findViewById(R.id.bt_can_share_number);
        tx_deviceName = (TextView) inflate.findViewById(R.id.tx_deviceName);
        bt_share.setOnClickListener(this);

        // The adapter is built over the list returned here; later removals and renames act through
        // getGuestList and then call notifyDataSetChanged.
        adapter = new VisitorListAdapter(context, getGuestList.getGuestList());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setItemOnclickListener(new VisitorListAdapter.itemOnclickListener() {
            @Override
            public void onItemClick(GetGuestListResult.GuestListBean visitor, int position) {
                // The status is read as an int but written back as the string "2"; the list is
                // redrawn only when the old status was 1, so a guest at 1 is redrawn and one
                // already at 2 is not.
                int oldStatus = visitor.getStatus();
                visitor.setStatus(String.valueOf(2));
                if (oldStatus == 1) {
                    adapter.notifyDataSetChanged();
                }

                //跳转到修改权限的页面
                Intent intent = new Intent(context, VisitorPermissionSetActivity.class);
                intent.putExtra("visitor", visitor);
                intent.putExtra("contact", contact);
                intent.putExtra("getGuestList", getGuestList);
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);
            }

            @Override
            public void delete(GetGuestListResult.PreGuestListBean visitor, int position) {

            }
        });
        setShareNumber();
    }


    private void setShareNumber() {
        // The counts are turned into text by concatenating with an empty string, so 3 shows as
        // "3".
        bt_shared_number.setText(getGuestList.getGuestCount() + "");
        bt_can_share_number.setText(getGuestList.getCanShareCount() + "");
        if (contact != null) {
            // The label is the share_count string, then ":", then the contact name.
            tx_deviceName.setText(getResources().getString(R.string.share_count) + ":" + contact.contactName);
        }
    }

    private void showDeleteVisitorDialog(final GetGuestListResult.GuestListBean visitor, final int position) {
        // The dialog is kept in a field so the click listeners below can dismiss it.
        deleteDialg = new ConfirmOrCancelDialog(context, R.color.dialog_btn_blue, R.color.dialog_btn_gray);
        deleteDialg.setTitle(getResources().getString(R.string.delete_visitor_title));
        deleteDialg.setTextYes(getResources().getString(R.string.delete_receiver_title));
        deleteDialg.setTextNo(getResources().getString(R.string.cancel));
        deleteDialg.setOnYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so the loading dialog from
                // deleteVisitor is not covered by it.
                deleteDialg.dismiss();
                deleteVisitor(visitor, position);
            }
        });
        deleteDialg.setOnNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialg.dismiss();
            }
        });
        deleteDialg.show();
    }

    private void showVisitorLimitDialog() {
        // Prevents stacking a second limit dialog while one is still visible; a dismissed one is
        // replaced with a new instance.
        if (limitDialog != null && limitDialog.isShowing()) {
            return;
        }
        limitDialog = new ConfirmDialog(context);
        limitDialog.setTitle(getResources().getString(R.string.visitor_limit_title));
        limitDialog.setGravity(Gravity.TOP);
        limitDialog.setTxButton(getResources().getString(R.string.got_it));
        limitDialog.show();
    }

    /**
     * 删除访客请求
     */
    public void deleteVisitor(final GetGuestListResult.GuestListBean visitor, final int position) {
        // Sends the contact's id with the guest's id; the local list changes only after the server
        // answers "0".
        HttpMethods.getInstance().deleteGuestInfo(contact.contactId, visitor.getGuestID(), new SubscriberListener<HttpResult>() {
            @Override
            public void onError(String code, Throwable throwable) {
                hindLoadingDialog();
                T.showShort(context, Utils.getErrorWithCode(R.string.request_failed, code));
            }

            @Override
            public void onStart() {
                // The timeout callback only shows network_busy after 30000 ms; the cancel callback
                // does nothing.
                showLoadingDialog(0, new NormalDialog.OnNormalDialogTimeOutListner() {
                    @Override
                    public void onTimeOut() {
                        T.showShort(context, R.string.network_busy);
                    }
                }, new NormalDialog.OnCustomCancelListner() {
                    @Override
                    public void onCancle(int flag) {

                    }
                }, 30000L);
            }

            @Override
            public void onNext(HttpResult result) {
                hindLoadingDialog();
                // Results flagged as toast commands show their own message and skip the error-code
                // switch.
                if (Utils.isTostCmd(result)) {
                    T.showLong(context, Utils.GetToastCMDString(result));
                    return;
                }
                switch (result.getError_code()) {
                    case "0":
                        //访客删除成功
                        getGuestList.removeGuest(visitor);
                        adapter.notifyDataSetChanged();
                        setShareNumber();
                        break;
                    // Both session error codes send the app-wide SESSION_ID_ERROR broadcast
                    // instead of a toast and leave the list untouched.
                    case "10902012"://session错误
                    case "10901020"://session错误
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    default:
                        T.showLong(context, Utils.getErrorWithCode(R.string.request_failed, result.getError_code()));
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 means the guest was deleted on the permission screen; data must carry the
        // "visitor" extra or the later calls fail on null.
        if (requestCode == 1 && resultCode == 100) {//访客页面返回的，删除访客信息，更新界面成员数和允许分享数
            GetGuestListResult.GuestListBean visitor = (GetGuestListResult.GuestListBean) data.getSerializableExtra("visitor");
            getGuestList.removeGuest(visitor);
            adapter.notifyDataSetChanged();
            setShareNumber();
        } else if (requestCode == 1 && resultCode == 200) {//更新了某个访客，要改下adapter
            // Code 200 means a guest was edited there; the matching entry is found by guestID.
            GetGuestListResult.GuestListBean visitor = (GetGuestListResult.GuestListBean) data.getSerializableExtra("visitor");
            List<GetGuestListResult.GuestListBean> guestList = getGuestList.getGuestList();
            for (int i = 0; i < guestList.size(); i++) {
                String guestID = guestList.get(i).getGuestID();
                // Each guestID in the list must be non-null for this comparison.
                if (guestID.equals(visitor.getGuestID())) {
                    // The permission is always copied without a redraw; the list is redrawn only
                    // when the name changed. For example, a new permission with the same name
                    // updates the model, but the visible row is not redrawn.
                    guestList.get(i).setPermission(String.valueOf(visitor.getPermission()));
                    if (!guestList.get(i).getName().equals(visitor.getName())) {
                        guestList.get(i).setName(visitor.getName());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_share:
                // The event is tracked before the limit check, so blocked attempts are counted
                // too.
                ActionTrackUtil.trackEvent(context, "share_manage_share", "share manage share");
                // A count of 0 or less shows the limit dialog; a count of 1 or more opens sharing
                // through the host activity.
                if (getGuestList.getCanShareCount() <= 0) {
                    showVisitorLimitDialog();
                    return;
                }
                mActivity.showShareDevice();
                break;
        }
    }
}
