/*
 * Shows one visitor's ID, creation time, remark name and nickname, and lets the user rename the
 * visitor and switch its permissions, sending each change to the server through HttpMethods.
 * onCreate reads the visitor, contact and guest list from the Intent extras and builds a
 * PermissionBitSet from the visitor's permission and supported-permission values. When the contact
 * has permission management on and a non-zero add type, analyzeData fills the list of
 * PermissionItem rows. The adapter and the configuration dialog share that one list, and
 * savePermission writes its switches back into the bit set before uploading. Leaving through the
 * back button or the back key returns the visitor to the caller under CLOSE.
 */
package com.landalia.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.adapter.VisitorPermissionAdapter2;
import com.landalia.data.Contact;
import com.landalia.entity.PermissionItem;
import com.landalia.global.MyApp;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.ImputDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.SwitchView;
import com.landalia.widget.VisitorPermissionDialog;
import com.jwsd.libzxing.R;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.HttpResult;
import com.cydara.entity.ModifyPermissionResult;
import com.cydara.subscribers.SubscriberListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.cydara.http.HttpMethods;
import vendor.cloud.sdk.util.PermissionBitSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客权限设置
 */
public class VisitorPermissionSetActivity extends BaseActivity implements View.OnClickListener {
    public Context context;

    public ConfirmDialog confirmDialog;
    public TextView tx_visitor_id;
    public TextView tx_time;
    public ImageView back_btn;
    public GetGuestListResult getGuestListResult;
    public RecyclerView recyclerView;
    public TextView tx_visitor_nickname;
    public TextView tx_remarkName;
    /**
     * The visitor being edited. Successful rename and permission requests update it locally, so
     * the result Intent built by closeActivity carries the saved changes.
     */
    public GetGuestListResult.GuestListBean visitor;
    public List<GetGuestListResult.GuestListBean> guestList;
    public ImputDialog modifyDialog;
    public ImageView iv_modify_remark;
    public ConfirmOrCancelDialog deleteDialg;
    public TextView tx_configure_permission;
    public RelativeLayout rl_permission_config;
    public VisitorPermissionDialog permissionDialog;
    public VisitorPermissionAdapter2 adapter;
    /**
     * Loading dialog for the rename flow only: showLoadDialog shows it and modifyVisitorRemarkName
     * dismisses it. It is separate from loadDialog below.
     */
    public NormalDialog loadingdialog;
    public Contact contact;
    //访客可配置权限
    public PermissionBitSet visitorPermission;
    /**
     * Rows shown by both the RecyclerView adapter and VisitorPermissionDialog. analyzeData clears
     * and refills this same instance instead of replacing it, so both views keep pointing at
     * current data.
     */
    public List<PermissionItem> list = new ArrayList<>();
    /**
     * Set by regFilter and checked in onDestroy, so the receiver is unregistered only once and
     * only after it was registered.
     */
    public boolean isRegFilter = false;
    /**
     * Result code sent with the deleted visitor in the "visitor" extra. CLOSE is sent on a normal
     * exit with the possibly updated visitor.
     */
    public static final int DELETE_VISITOR_SUCCESS = 100;
    public static final int CLOSE = 200;

    /**
     * Loading dialog used by showLoadingDialog for the permission and delete requests. onDestroy
     * cancels its timeout and dismisses it.
     */
    public NormalDialog loadDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_permission_set);
        // All three extras are required: a missing one yields null, and the following lines
        // dereference each of them.
        visitor = (GetGuestListResult.GuestListBean) getIntent().getSerializableExtra("visitor");
        contact = (Contact) getIntent().getSerializableExtra("contact");
        getGuestListResult = (GetGuestListResult) getIntent().getSerializableExtra("getGuestList");
        guestList = getGuestListResult.getGuestList();
        // Builds the bit set from the visitor's current permission value together with the mask of
        // permissions it supports. Switch states for each index are read from and written to this
        // pair.
        visitorPermission = new PermissionBitSet(visitor.getPermission(), visitor.getSupportPermission());
        // Without permission management or with add type 0, the list stays empty, and initUI hides
        // the configuration section under the same condition.
        if (contact.isStartPermissionManage() && contact.getAddType() != 0) {
            analyzeData();
        }
        // Must be assigned before initUI, which passes context to the layout manager, the adapter
        // and later the dialogs.
        context = this;

        initUI();
        regFilter();
    }

    /**
     * Rebuilds the rows for permission indices 3 through 8, reading each state from the bit set.
     * Index 3 needs shake-head support, 6 needs a contact that is not smart-home, and 7 needs
     * contactType 5; indices 4, 5 and 8 are always added. For example, a type-2 contact without
     * shake-head support that is not smart-home gets rows 4, 5, 6 and 8.
     */
    private void analyzeData() {
        // Clearing first keeps a second call, such as from the dialog's cancel, from appending
        // duplicate rows.
        list.clear();
        for (int i = 3; i <= 8; i++) {
            // The state comes from the bit set rather than the old row objects, so a rebuild drops
            // any switch changes that were not saved.
            int permissionState = visitorPermission.getPermissionState(i);
            String permissionName = getPermissionName(i);
            PermissionItem permissionItem = new PermissionItem(i, permissionState, permissionName);

            if (i == 3) {
                if (contact.isSupportShakeHead()) {
                    list.add(permissionItem);
                }
            } else if (i == 6) {
                if (!contact.isSmartHomeContatct()) {
                    list.add(permissionItem);
                }
            } else if (i == 7) {
                if (contact.contactType == 5) {
                    list.add(permissionItem);
                }
            } else {
                list.add(permissionItem);
            }
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 108;
    }

    private void initUI() {
        tx_visitor_id = (TextView) findViewById(R.id.tx_visitor_id);
        tx_time = (TextView) findViewById(R.id.tx_time);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tx_visitor_nickname = (TextView) findViewById(R.id.tx_visitor_nickname);
        tx_remarkName = (TextView) findViewById(R.id.tx_remarkName);
        tx_configure_permission = (TextView) findViewById(R.id.tx_configure_permission);
        iv_modify_remark = (ImageView) findViewById(R.id.iv_modify_remark);
        rl_permission_config = (RelativeLayout) findViewById(R.id.rl_permission_config);
        tx_visitor_id.setText(visitor.getGuestID());
        tx_time.setText(getResources().getString(R.string.created_time) + ": " + Utils.utc2Local(visitor.getCreateTime()));
        // An empty remark name falls back to showing the guest ID, so the label is never blank.
        if (!TextUtils.isEmpty(visitor.getName())) {
            tx_remarkName.setText(visitor.getName());
        } else {
            tx_remarkName.setText(visitor.getGuestID());
        }
        tx_visitor_nickname.setText(visitor.getNickName());
        back_btn.setOnClickListener(this);
        tx_configure_permission.setOnClickListener(this);
        iv_modify_remark.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the same list object that analyzeData fills and the dialog edits.
        adapter = new VisitorPermissionAdapter2(context, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new VisitorPermissionAdapter2.OnItemClickListener() {
            @Override
            public void onSwitchClick(SwitchView view, PermissionItem permissionBean, int position) {


            }

            @Override
            public void onSaveClick() {
            }

        });

        // Uses the same test as onCreate, so the configuration entry is visible exactly when rows
        // were built.
        if (contact.isStartPermissionManage() && contact.getAddType() != 0) {
            rl_permission_config.setVisibility(View.VISIBLE);
        } else {
            rl_permission_config.setVisibility(View.GONE);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Routes the three clickable views to their actions. Any other view falls through to the
        // tracking call only.
        switch (v.getId()) {
            case R.id.back_btn:
                closeActivity();
                break;
            case R.id.tx_configure_permission:
                showConfigurePermission();
                break;
            case R.id.iv_modify_remark:
                showModifyRemarkNameDialog();
                break;
        }
        // Reports every click to the analytics helper after the action has run, including clicks
        // on unmatched IDs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 保存权限节点
     */
    private void savePermission() {
        // Copies each visible row's switch into the bit set at that row's permission index.
        // Indices filtered out by analyzeData keep their existing bits.
        for (int i = 0; i < list.size(); i++) {
            PermissionItem permissionItem = list.get(i);
            visitorPermission.setPermissionState(permissionItem.getPeimissionIndex(), permissionItem.getSwitchState());
        }
        // Sends a request only when the recomputed value differs from the visitor's stored
        // permission. Saving without any toggled switch therefore shows no loading dialog and
        // sends nothing.
        if (visitorPermission.getPermissionValue() != visitor.getPermission()) {
            // Shows loadDialog, which the callbacks in modifyGuestPermision check before they act
            // on the response.
            showLoadingDialog();
            modifyGuestPermision(visitorPermission.getPermissionValue());
        }
    }

    /**
     * 显示权限配置dialog
     */
    private void showConfigurePermission() {
        // Opens at most one configuration dialog at a time. Each opening builds a fresh dialog on
        // the shared list.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = new VisitorPermissionDialog(context, list);
            permissionDialog.setListener(new VisitorPermissionDialog.onButtonClick() {
                @Override
                public void cancleClick() {
                    // Cancel rebuilds the rows from the bit set, throwing away toggles made in the
                    // dialog since the last save.
                    analyzeData();
                }

                @Override
                public void saveClick(View view, List<PermissionItem> list) {
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    // savePermission reads the activity's list field, not this callback's list
                    // argument, so the dialog's edits must be made on the shared list.
                    savePermission();
                }
            });
            permissionDialog.show();
        }
    }

    /**
     * 获取权限权限名称
     */
    public String getPermissionName(int index) {
        switch (index) {
            case 3:
                return Utils.getStringByResouceID(R.string.device_switch);
            case 4:
                return Utils.getStringByResouceID(R.string.record_or_video);
            case 5:
                return Utils.getStringByResouceID(R.string.ptz_control);
            case 6:
                return Utils.getStringByResouceID(R.string.assign_device_configure_ap);
            case 7:
                return Utils.getStringByResouceID(R.string.configure_surveillance);
            case 8:
                return Utils.getStringByResouceID(R.string.share_device);
            default:
                return "";
        }
    }


    /**
     * 删除访客
     */
    private void showDeleteVisitorDialog(final GetGuestListResult.GuestListBean guest) {
        // Asks for confirmation before deleting. Yes closes the dialog and then starts
        // deleteVisitor for the given guest, and No only closes it.
        deleteDialg = new ConfirmOrCancelDialog(context, R.style.MyDialogStyle, R.style.myAnimationStyle);
        deleteDialg.setTitle(getResources().getString(R.string.delete_guest));
        deleteDialg.setTextYes(getResources().getString(R.string.button_done_myban));
        deleteDialg.setTextNo(getResources().getString(R.string.cancel));
        deleteDialg.setOnYesClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                deleteDialg.dismiss();
                deleteVisitor(guest);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        deleteDialg.setOnNoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                deleteDialg.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        deleteDialg.show();
    }

    /**
     * Deletes the guest on the server and shows loadDialog while the request runs. On error code
     * "0" it returns the guest to the caller with DELETE_VISITOR_SUCCESS and finishes. Two codes
     * broadcast the session error action, one shows the cannot-edit-self tip, and any other code
     * is shown in an error toast.
     */
    public void deleteVisitor(final GetGuestListResult.GuestListBean guest) {
        HttpMethods.getInstance().deleteGuestInfo(contact.contactId, guest.getGuestID(), new SubscriberListener<HttpResult>() {

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onError(String msg, Throwable e) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }

                T.showLong(context, Utils.getErrorWithCode(R.string.toast_error, msg));
            }

            @Override
            public void onNext(HttpResult result) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }

                // A result flagged by Utils.isTostCmd shows its own message and skips the
                // error-code handling.
                if (Utils.isTostCmd(result)) {
                    T.showLong(context, Utils.GetToastCMDString(result));
                    return;
                }
                switch (result.getError_code()) {
                    case "0":
                        Intent intent = new Intent();
                        intent.putExtra("visitor", guest);
                        setResult(DELETE_VISITOR_SUCCESS, intent);
                        finish();
                        break;
                    case "10901020":
                        Intent sessionIntent = new Intent();
                        sessionIntent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(sessionIntent);
                        break;
                    case "10902012":
                        Intent sessionIntent2 = new Intent();
                        sessionIntent2.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(sessionIntent2);
                        break;
                    case "10905017":
                        T.showShort(context, R.string.cant_edit_self_tip);
                        break;
                    default:
                        T.showLong(context, Utils.getErrorWithCode(R.string.toast_error, result.getError_code()));
                        break;
                }
            }
        });

    }

    /**
     * 修改访客备注名
     */
    private void showModifyRemarkNameDialog() {
        // Captured when the dialog opens. It pre-fills the input and is later compared with the
        // entered name to skip no-op requests.
        final String nickName = tx_remarkName.getText().toString();
        if (modifyDialog == null || !modifyDialog.isShowing()) {
            modifyDialog = new ImputDialog(context, R.style.myAnimationStyle, R.style.MyDialogStyle);
            modifyDialog.SetText(getResources().getString(R.string.modify_nickname),
                    getResources().getString(R.string.remark_plac), nickName,
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.done));
            // Limits the remark name input to 24 characters.
            modifyDialog.setEdiTestMaxLength(24);
            modifyDialog.setOnMyinputClickListner(new ImputDialog.MyInputClickListner() {
                @Override
                public void onButton1Click(Dialog dialog, View view, String name) {
                    if (modifyDialog != null && modifyDialog.isShowing()) {
                        modifyDialog.inputDialogDismiss();
                    }
                }

                @Override
                public void onButton2Click(final Dialog dialog, View view, final String name) {
                    // An empty name only shows a toast and returns, leaving the dialog open for
                    // another try.
                    if (TextUtils.isEmpty(name)) {
                        T.showShort(context, R.string.remark_empty);
                        return;
                    }
                    if (modifyDialog != null && modifyDialog.isShowing()) {
                        modifyDialog.inputDialogDismiss();
                    }
                    // An unchanged name closes the dialog without a request. Otherwise
                    // loadingdialog is shown before the call, because the rename callbacks act
                    // only while it is showing.
                    if (!name.equals(nickName)) {
                        showLoadDialog();
                        modifyVisitorRemarkName(name);
                    }
                }
            });
            modifyDialog.show();
        }
    }

    @Override
    public void showLoadingDialog() {
        // Reuses a dialog that is already showing; otherwise it creates a new NormalDialog with a
        // timeout of 30 * 1000 (30000). The timeout listener only shows the edit-failure toast.
        if (loadDialog == null || !loadDialog.isShowing()) {
            loadDialog = new NormalDialog(context);
            loadDialog.showLoadingDialog();
            loadDialog.setTimeOut(30 * 1000);
            loadDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                @Override
                public void onTimeOut() {
                    T.showShort(context, R.string.edit_failure_try_later);
                }
            });
        }
    }

    /**
     * 修改访客权限
     */
    private void modifyGuestPermision(long permission) {
        // The bit set's numeric value is sent as its decimal string; a value of 312, for example,
        // becomes "312".
        String permissionMark = String.valueOf(permission);
        HttpMethods.getInstance().modifyPermission(contact.getRealContactID(), visitor.getGuestID(), permissionMark, new SubscriberListener<ModifyPermissionResult>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String msg, Throwable e) {
                // Responses are handled only while loadDialog is still showing; once it is
                // dismissed, later error or result callbacks do nothing.
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                    T.showLong(context, Utils.getErrorWithCode(R.string.toast_error, msg));
                }
            }

            @Override
            public void onNext(ModifyPermissionResult result) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                    if (Utils.isTostCmd(result)) {
                        T.showLong(context, Utils.GetToastCMDString(result));
                        return;
                    }
                    switch (result.getError_code()) {
                        case "0":
                            // On success the new value is stored on the visitor as a string, so
                            // closeActivity returns the updated permission, and the list is
                            // redrawn.
                            visitor.setPermission(visitorPermission.getPermissionValue() + "");
                            adapter.notifyDataSetChanged();
                            T.showShort(context, R.string.edit_success);
                            break;
                        case "10901020":
                            Intent sessionIntent = new Intent();
                            sessionIntent.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(sessionIntent);
                            // After the session error broadcast the activity also finishes, which
                            // the delete flow does not do.
                            finish();
                            break;
                        case "10902012":
                            Intent sessionIntent2 = new Intent();
                            sessionIntent2.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(sessionIntent2);
                            finish();
                            break;
                        case "10905017":
                            T.showShort(context, R.string.cant_edit_self_tip);
                            break;
                        default:
                            T.showLong(context, Utils.getErrorWithCode(R.string.toast_error, result.getError_code()));
                            break;
                    }
                }

            }
        });
    }

    /**
     * 修改访客备注
     */
    private void modifyVisitorRemarkName(final String name) {
        // Follows the same response pattern as modifyGuestPermision but checks loadingdialog, the
        // dialog shown by showLoadDialog.
        HttpMethods.getInstance().modifyVisitorRemarkName(contact.getRealContactID(), visitor.getGuestID(), name, new SubscriberListener<HttpResult>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String msg, Throwable e) {
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                    T.showLong(context, Utils.getErrorWithCode(R.string.toast_error, msg));
                }
            }

            @Override
            public void onNext(HttpResult result) {
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                    if (Utils.isTostCmd(result)) {
                        T.showLong(context, Utils.GetToastCMDString(result));
                        return;
                    }
                    switch (result.getError_code()) {
                        case "0":
                            // Updates both the label and the visitor object, so the caller
                            // receives the new remark name when the page closes.
                            tx_remarkName.setText(name);
                            visitor.setName(name);
                            break;
                        case "10901020":
                            Intent sessionIntent = new Intent();
                            sessionIntent.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(sessionIntent);
                            finish();
                            break;
                        case "10902012":
                            Intent sessionIntent2 = new Intent();
                            sessionIntent2.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(sessionIntent2);
                            finish();
                            break;
                        case "10905017":
                            T.showShort(context, R.string.cant_edit_self_tip);
                            break;
                        default:
                            T.showLong(context, Utils.getErrorWithCode(R.string.toast_error, result.getError_code()));
                            break;
                    }
                }

            }
        });
    }


    /**
     * 关闭页面
     */
    private void closeActivity() {
        // Every normal exit goes through here, so the caller always receives the current visitor
        // under CLOSE.
        Intent intent = new Intent();
        intent.putExtra("visitor", visitor);
        setResult(CLOSE, intent);
        finish();
    }

    /**
     * 注册设备不支持广播
     */
    private void regFilter() {
        // Listens for the device-not-supported broadcast action on br. The flag lets onDestroy
        // unregister it exactly once.
        IntentFilter fl = new IntentFilter();
        fl.addAction("com.quareza.RET_DEVICE_NOT_SUPPORT");
        registerReceiver(br, fl);
        isRegFilter = true;
    }


    /**
     * Returns early while confirmDialog is showing. Otherwise it builds a centered, one-button
     * confirm dialog titled with the must-update string.
     */
    private void showUpdateDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(getResources().getString(R.string.must_to_update));
        dialog.setGravity(Gravity.CENTER);
        dialog.setTxButton(getResources().getString(R.string.confirm));
        dialog.setOnComfirmClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * Registered by regFilter and unregistered in onDestroy.
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * 显示加载框
     */
    private void showLoadDialog() {
        // Unlike showLoadingDialog, this keeps one loadingdialog instance and re-shows it, setting
        // the timeout listener again on each call.
        if (loadingdialog == null) {
            loadingdialog = new NormalDialog(context);
        }
        loadingdialog.showLoadingDialog();
        loadingdialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
            @Override
            public void onTimeOut() {
                T.showShort(context, R.string.edit_failure_try_later);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is consumed, and it goes through closeActivity so the
        // result Intent is set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver only if regFilter registered it, then clears the flag.
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
        if (loadDialog != null) {
            // Cancels the pending timeout so its toast cannot fire after the activity is gone,
            // then dismisses the dialog if it is still showing.
            loadDialog.cancelTimeOut();
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }


}
