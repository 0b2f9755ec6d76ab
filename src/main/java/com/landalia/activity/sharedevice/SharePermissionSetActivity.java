/*
 * Shows and edits what one guest may do on a shared device, and lets the owner rename or remove
 * that guest. The guest and the device arrive as serializable intent extras. The guest's
 * permission value and supported set seed a PermissionBitSet, and analyzeData builds one list row
 * from it for each permission index the device can use. Switch taps change only the row objects
 * and raise the adapter's pending-save flag; savePermission later writes the rows back into the
 * bit set and sends the new value only if it differs. Rename and delete each choose between two
 * HTTP clients by whether the device is an IoT device, and leaving the screen with unsaved edits
 * goes through a save-or-discard dialog.
 */
package com.landalia.activity.sharedevice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.BaseActivity;
import com.landalia.adapter.VisitorPermissionAdapter2;
import com.landalia.data.Contact;
import com.landalia.entity.PermissionItem;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.ImputDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.SwitchView;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.HttpResult;
import com.cydara.entity.ModifyPermissionResult;
import com.cydara.subscribers.SubscriberListener;
import com.qq.e.R;

import com.cydara.http.HttpMethods;
import vendor.cloud.sdk.util.PermissionBitSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限配置界面
 */
public class SharePermissionSetActivity extends BaseActivity {

    public static final String TAG = "ShareSetActivity";
    /**
     * Rows shown by the adapter; the adapter is built around this same instance, so it must be
     * refilled in place, never reassigned.
     */
    public List<PermissionItem> list;
    public VisitorPermissionAdapter2 adapter;
    public ImageView back_btn;//返回
    public TextView share_nickname_tv;//昵称
    public TextView account_tv;
    public Contact contact;
    public TextView deleteTv;
    /**
     * Loading dialog for permission saves and guest deletion, created with a 30 second timeout by
     * showLoadingDialog.
     */
    public NormalDialog loadDialog;
    public ConfirmOrCancelDialog deleteDialg;//删除提示
    public ConfirmOrCancelDialog saveDialog;
    public ImputDialog modifyDialog;
    /**
     * Separate loading dialog used only by the two rename paths; it is reused across calls and
     * gets no timeout here.
     */
    public NormalDialog loadingdialog;
    public RecyclerView recyclerView;
    /**
     * Result code handed back to the launching activity together with the deleted visitor under
     * the "visitor" extra.
     */
    public static final int DELETE_VISITOR_SUCCESS = 101;
    public GetGuestListResult.GuestListBean visitor;

    /**
     * Edits from the switches reach this object only when savePermission copies the row states
     * back into it.
     */
    public PermissionBitSet visitorPermission;//记录权限状态对象

    /**
     * Fixed value handed to BaseActivity through this override.
     */
    @Override
    public int getActivityInfo_2() {
        return 152;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_permission_set);

        // Views must be bound before initData, which attaches the adapter and sets text on them.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending timeout and closes the dialog if it is still on screen, since the
        // activity is going away; loadingdialog is not handled here.
        if (loadDialog != null) {
            loadDialog.cancelTimeOut();
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }

    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        deleteTv = findViewById(R.id.delete_tv);
        share_nickname_tv = findViewById(R.id.share_nickname_tv);
        account_tv = findViewById(R.id.account_tv);
        recyclerView = findViewById(R.id.recyclerview);
    }

    /**
     * Requires the "visitor" extra, which is read below without a null check; "contact" is checked
     * before the permission rows are built.
     */
    private void initData() {
        visitor = (GetGuestListResult.GuestListBean) getIntent().getSerializableExtra("visitor");
        contact = (Contact) getIntent().getSerializableExtra("contact");
        list = new ArrayList<PermissionItem>();

        //创建适配器
        adapter = new VisitorPermissionAdapter2(this, list);
        // 设置列表布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置适配器
        recyclerView.setAdapter(adapter);
        // IoT devices get no permission list, so the rows are hidden even if they are built below.
        if(Utils.isIoTDevice(contact)){
            recyclerView.setVisibility(View.GONE);
        }
        visitorPermission = new PermissionBitSet(visitor.getPermission(), visitor.getSupportPermission());
        if (null != contact) {
            Log.d(TAG, "permissionManage = " + contact.isStartPermissionManage() + "addType = " + contact.getAddType());
            // Rows are filled only when permission management is on and the add type is non-zero;
            // otherwise the list stays empty and only name, account and delete are usable.
            if (contact.isStartPermissionManage() && contact.getAddType() != 0) {
                analyzeData();
            }
        }
        // Falls back to the guest ID when the guest has no name.
        if (!TextUtils.isEmpty(visitor.getName())) {
            share_nickname_tv.setText(visitor.getName());
        } else {
            share_nickname_tv.setText(visitor.getGuestID());
        }
        adapter.setOnItemClickListener(new VisitorPermissionAdapter2.OnItemClickListener() {
            @Override
            public void onSaveClick() {
                savePermission(false);
            }

            @Override
            public void onSwitchClick(SwitchView st, PermissionItem permissionItem, int position) {
                // A switch whose mode is 0 ignores taps, so that permission cannot be changed
                // here.
                if (st.getModeStatde() == 0) {
                    return;
                }
                // Flips the row's stored state 0 to 1 or 1 to 0 and sets the view mode to 1 or 2
                // to match; nothing is sent until save, but the save flag makes back navigation
                // ask first.
                if (permissionItem.getSwitchState() == 0) {
                    permissionItem.setSwitchState(1);
                    st.setModeStatde(1);
                } else if (permissionItem.getSwitchState() == 1) {
                    permissionItem.setSwitchState(0);
                    st.setModeStatde(2);
                }
                adapter.setSaveBgChange(true);
                adapter.notifyDataSetChanged();

            }
        });

        // Builds the label from the app name, then appends ":" and the guest ID.
        account_tv.setText(String.format(getResources().getString(R.string.share_account_label), getResources().getString(R.string.app_name)) + ":" + visitor.getGuestID());

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With edits pending the user must choose to save or discard; otherwise the screen
                // closes at once.
                if (null != adapter && adapter.getSaveBgChange()) {
                    showSaveDialog();
                } else {
                    finish();
                }
            }
        });

        share_nickname_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showModifyRemarkNameDialog();
            }
        });

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteVisitorDialog(visitor);
            }
        });


    }

    private void showModifyRemarkNameDialog() {
        final String nickName = share_nickname_tv.getText().toString();
        // Guards against stacking a second rename dialog on a double tap.
        if (modifyDialog != null && modifyDialog.isShowing()) {
            return;
        }
        modifyDialog = new ImputDialog(this, R.color.dialog_btn_gray, R.color.dialog_btn_blue);
        modifyDialog.SetText(getResources().getString(R.string.modify_remark_title), getResources().getString(R.string.remark_hint), nickName,
                getResources().getString(com.jwsd.libzxing.R.string.cancel), getResources().getString(R.string.confirm_2a9));
        // Caps the remark name at 24 characters.
        modifyDialog.setEdiTestMaxLength(24);
        modifyDialog.setOnMyinputClickListner(new ImputDialog.MyInputClickListner() {
            @Override
            public void onButton1Click(Dialog dialog, View view, String remarkName) {
                if (modifyDialog != null && modifyDialog.isShowing()) {
                    modifyDialog.inputDialogDismiss();
                }
            }

            @Override
            public void onButton2Click(Dialog dialog, View view, String remarkName) {
                // An empty name shows a toast and leaves the dialog open so the user can retry.
                if (TextUtils.isEmpty(remarkName)) {
                    T.showShort(SharePermissionSetActivity.this, R.string.remark_empty_44e);
                    return;
                }
                if (modifyDialog != null && modifyDialog.isShowing()) {
                    modifyDialog.inputDialogDismiss();
                }

                // An unchanged name just closes the dialog with no request; otherwise the loading
                // dialog is shown and the request goes to the client matching the device type.
                if (!remarkName.equals(nickName)) {
                    showLoadDialog();
                    if(Utils.isIoTDevice(contact)){
                        modifyIotRemarkName(remarkName);
                    }else{
                        modifyVisitorRemarkName(remarkName);
                    }

                }

            }
        });
        modifyDialog.show();

    }

    /**
     * Walks permission indices 3 to 8, taking each switch state from the bit set and a label from
     * getPermissionName. Index 3 needs shake-head support, 6 is dropped for smart-home contacts,
     * and 7 needs contactType 5; 4, 5 and 8 always appear. For example, a device with shake-head
     * support that is not smart-home and has contactType 2 gets rows 3, 4, 5, 6 and 8, so five
     * rows.
     */
    private void analyzeData() {
        // Cleared rather than replaced because the adapter holds this list instance.
        list.clear();
        for (int i = 3; i <= 8; i++) {
            int switchState = visitorPermission.getSwitchState(i);
            String permissionName = getPermissionName(i);
            PermissionItem permissionItem = new PermissionItem(i, switchState, permissionName);
            if (i == 3) {
                if (contact.isSupportShakeHead()) {//先判断设备是否支持摇头
                    list.add(permissionItem);
                }
            } else if (i == 6) {
                if(!contact.isSmartHomeContatct()){
                    list.add(permissionItem);
                }
            } else if (i == 7) {
                // 只有ONVIF设备才显示onvif权限
                if (contact.contactType == 5) {
                    list.add(permissionItem);
                }
            } else {
                list.add(permissionItem);
            }
        }
        Log.d(TAG, "list = " + list.size());
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

    }


    //保存修改的权限
    private void savePermission(boolean isBackView) {
        //把list中数据的状态重新记录到权限对象中，改变值
        for (int i = 0; i < list.size(); i++) {
            PermissionItem permissionItem = list.get(i);
            visitorPermission.setSwitchState(permissionItem.getPeimissionIndex(), permissionItem.getSwitchState());
        }
        //如果权限结果不一致才进行权限修改
        if (visitorPermission.getPermission() != visitor.getPermission()) {
            showLoadingDialog();
            // The bit set's value is sent, and the guest's stored value is updated only once the
            // server accepts it.
            modifyGuestPermision(visitorPermission.getPermission(), isBackView);
        } else {
            adapter.setSaveBgChange(false);
            adapter.notifyDataSetChanged();
            T.showShort(this, R.string.operation_succeeded);
        }
    }

    //修改权限
    private void modifyGuestPermision(long permission, final boolean isBackView) {
        // The permission travels as its decimal string form.
        String permissionSting = String.valueOf(permission);
        HttpMethods.getInstance().modifyPermission(contact.getRealContactID(), visitor.getGuestID(), permissionSting, new SubscriberListener<ModifyPermissionResult>() {
            @Override
            public void onError(String msg, Throwable e) {
                // Results are handled only while the loading dialog is still showing; once it is
                // gone, errors and even success are dropped, and the guest's stored permission is
                // left unchanged.
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                    T.showLong(SharePermissionSetActivity.this, Utils.getErrorWithCode(R.string.request_failed, msg));
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(ModifyPermissionResult modifyPermissionResult) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                    if (Utils.isTostCmd(modifyPermissionResult)) {
                        String errorCmd = Utils.GetToastCMDString(modifyPermissionResult);
                        T.showLong(SharePermissionSetActivity.this, errorCmd);
                    } else {
                        switch (modifyPermissionResult.getError_code()) {
                            case "0":
                                // Storing the accepted value makes later saves compare against it,
                                // so saving again with no further edits sends nothing.
                                visitor.setPermission(String.valueOf(visitorPermission.getPermission()));
                                adapter.setSaveBgChange(false);
                                adapter.notifyDataSetChanged();
                                T.showShort(SharePermissionSetActivity.this, R.string.operation_succeeded);
                                if (isBackView) {
                                    finish();
                                }
                                break;
                            // Both codes trigger the app-wide session error broadcast and close
                            // this screen.
                            case "10901020":
                            case "10902012":
                                Intent intent = new Intent();
                                intent.setAction("com.quareza.SESSION_ID_ERROR");
                                MyApp.app.sendBroadcast(intent);
                                finish();
                                break;
                            case "10905017":
                                T.showShort(SharePermissionSetActivity.this, R.string.error_10905017);
                                break;
                            default:
                                T.showLong(SharePermissionSetActivity.this, Utils.getErrorWithCode(R.string.request_failed, modifyPermissionResult.getError_code()));
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // Same rule as the on-screen back button, so hardware back cannot skip past unsaved edits.
        if (null != adapter && adapter.getSaveBgChange()) {
            showSaveDialog();
        } else {
            finish();
        }

    }

    /**
     * Yes saves with isBackView true, so the screen closes after a server success; No drops the
     * edits and closes at once.
     */
    private void showSaveDialog() {
        saveDialog = new ConfirmOrCancelDialog(this, R.color.dialog_btn_blue, R.color.dialog_btn_gray);
        saveDialog.setTitle(getResources().getString(R.string.save_changes_title));
        saveDialog.setTextYes(getResources().getString(R.string.save_changes));
        saveDialog.setTextNo(getResources().getString(R.string.discard_changes));
        saveDialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
                savePermission(true);
            }
        });
        saveDialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
                finish();
            }
        });
        saveDialog.show();
    }

    /**
     * The IoT client's onNext treats any response as success: it returns the visitor with
     * DELETE_VISITOR_SUCCESS and closes without checking an error code.
     */
    private void deleteIotGuest(){
        IoTVideoHttpSend.getInstance().deleteGuest(contact.contactId, visitor.getGuestID(), new SubscriberListener<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                Intent intent = new Intent();
                intent.putExtra("visitor", visitor);
                setResult(DELETE_VISITOR_SUCCESS, intent);
                finish();
            }

            @Override
            public void onError(String msg, Throwable e) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                HttpErrorToastUtils.showErrorToast(msg, SharePermissionSetActivity.this);
            }

            @Override
            public void onStart() {
                // The loading dialog is shown from the subscriber's start callback, not before the
                // request.
                showLoadingDialog();
            }
        });
    }

    /**
     * Uses the shared client and the contactId field rather than getRealContactID. The loading
     * dialog is dismissed whether or not it is still showing, and then the error code decides the
     * outcome. Unlike the other calls, the session error code here broadcasts without closing the
     * screen.
     */
    public void deleteVisitor(final GetGuestListResult.GuestListBean visitor) {
        HttpMethods.getInstance().deleteGuestInfo(contact.contactId, visitor.getGuestID(), new SubscriberListener<HttpResult>() {
            @Override
            public void onError(String msg, Throwable e) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                T.showLong(SharePermissionSetActivity.this, Utils.getErrorWithCode(R.string.request_failed, msg));
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                if (Utils.isTostCmd(httpResult)) {
                    String errorCmd = Utils.GetToastCMDString(httpResult);
                    T.showLong(SharePermissionSetActivity.this, errorCmd);
                } else {
                    switch (httpResult.getError_code()) {
                        case "0":
                            Intent intent = new Intent();
                            intent.putExtra("visitor", visitor);
                            setResult(DELETE_VISITOR_SUCCESS, intent);
                            finish();
                            break;
                        case "10902012":
                            Intent intent1 = new Intent();
                            intent1.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intent1);
                            break;
                        case "10905017":
                            T.showShort(SharePermissionSetActivity.this, R.string.error_10905017);
                            break;
                        default:
                            T.showLong(SharePermissionSetActivity.this, Utils.getErrorWithCode(R.string.request_failed, httpResult.getError_code()));
                            break;
                    }
                }

            }
        });
    }

    /**
     * Maps the indices analyzeData walks to display labels; any other index gives an empty string.
     */
    public String getPermissionName(int permissionIndex) {
        switch (permissionIndex) {
            case 3:
                return Utils.getStringByResouceID(R.string.permission_talk);
            case 4:
                return Utils.getStringByResouceID(R.string.permission_listen);
            case 5:
                return Utils.getStringByResouceID(R.string.permission_playback);
            case 6:
                return Utils.getStringByResouceID(R.string.permission_settings_right);
            case 7:
                return Utils.getStringByResouceID(R.string.permission_control);
            case 8:
                return Utils.getStringByResouceID(R.string.permission_alarm);
            default:
                return "";
        }
    }


    @Override
    public void showLoadingDialog() {
        // Builds a new dialog only when none is on screen, so overlapping requests share one
        // spinner and one 30,000 ms timeout, whose expiry shows the network busy toast.
        if (loadDialog == null || !loadDialog.isShowing()) {
            loadDialog = new NormalDialog(this);
            loadDialog.showLoadingDialog();
            loadDialog.setTimeOut(30 * 1000);
            loadDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                @Override
                public void onTimeOut() {
                    T.showShort(SharePermissionSetActivity.this, R.string.network_busy);
                }
            });
        }
    }

    private void showLoadDialog() {
        // Created once and reused, so the timeout listener is simply replaced on each call.
        if (loadingdialog == null) {
            loadingdialog = new NormalDialog(this);
        }
        loadingdialog.showLoadingDialog();
        loadingdialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
            @Override
            public void onTimeOut() {
                T.showShort(SharePermissionSetActivity.this, R.string.network_busy);
            }
        });
    }

    /**
     * As with permission saves, a response that arrives after loadingdialog is gone is ignored, so
     * the shown name and the guest's name stay as they were.
     */
    private void modifyVisitorRemarkName(final String remarkName) {
        HttpMethods.getInstance().modifyVisitorRemarkName(contact.getRealContactID(), visitor.getGuestID(), remarkName, new SubscriberListener<HttpResult>() {
            @Override
            public void onError(String msg, Throwable e) {
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                    T.showLong(SharePermissionSetActivity.this, Utils.getErrorWithCode(R.string.request_failed, msg));
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                    if (Utils.isTostCmd(httpResult)) {
                        String errorCmd = Utils.GetToastCMDString(httpResult);
                        T.showLong(SharePermissionSetActivity.this, errorCmd);
                    } else {
                        switch (httpResult.getError_code()) {
                            case "0":
                                // Updates both the label and the guest object, so the next rename
                                // dialog compares against the new name.
                                share_nickname_tv.setText(remarkName);
                                visitor.setName(remarkName);
                                break;
                            case "10901020":
                            case "10902012":
                                Intent intent = new Intent();
                                intent.setAction("com.quareza.SESSION_ID_ERROR");
                                MyApp.app.sendBroadcast(intent);
                                finish();
                                break;
                            case "10905017":
                                T.showShort(SharePermissionSetActivity.this, R.string.error_10905017);
                                break;
                            default:
                                T.showLong(SharePermissionSetActivity.this, Utils.getErrorWithCode(R.string.request_failed, httpResult.getError_code()));
                                break;
                        }
                    }

                }
            }
        });
    }

    /**
     * Any IoT response that reaches onNext counts as success and updates the shown name and the
     * guest's name.
     */
    private void modifyIotRemarkName(final String remarkName){
        IoTVideoHttpSend.getInstance().modifyVisitorName(contact.contactId, visitor.getGuestID(),
                remarkName, new SubscriberListener<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            loadingdialog.dismiss();
                        }
                        share_nickname_tv.setText(remarkName);
                        visitor.setName(remarkName);
                    }

                    @Override
                    public void onError(String msg, Throwable e) {
                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            loadingdialog.dismiss();
                        }
                        HttpErrorToastUtils.showErrorToast(msg, SharePermissionSetActivity.this);
                    }

                    @Override
                    public void onStart() {
                        showLoadDialog();
                    }
                });
    }


    /**
     * Delete goes through this confirm dialog, then to the client that matches the device type;
     * Cancel only closes the dialog.
     */
    private void showDeleteVisitorDialog(final GetGuestListResult.GuestListBean visitor) {
        deleteDialg = new ConfirmOrCancelDialog(this, R.color.dialog_btn_blue, R.color.dialog_btn_gray);
        deleteDialg.setTitle(getResources().getString(R.string.delete_visitor_title));
        deleteDialg.setTextYes(getResources().getString(R.string.delete_receiver_title));
        deleteDialg.setTextNo(getResources().getString(com.jwsd.libzxing.R.string.cancel));
        deleteDialg.setOnYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialg.dismiss();
                if (Utils.isIoTDevice(contact)) {
                    deleteIotGuest();
                } else {
                    deleteVisitor(visitor);
                }
            }
        });
        deleteDialg.setOnNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialg.dismiss();
            }
        });
        deleteDialg.show();
    }

}
