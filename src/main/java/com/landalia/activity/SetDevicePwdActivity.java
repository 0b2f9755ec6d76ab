/*
 * Runs a chain in which each step starts only from the success of the one before. The confirm
 * button checks ownership with lockBindMaster, whose success sends the device password command.
 * That command's result broadcast either sends the visitor password command or goes straight to
 * bindMaster, and bindMaster's success leads to added(). Device results come back only through the
 * receiver registered in onCreate, so the step after each device command lives there rather than
 * at the call site. The progress dialog opened on confirm is shared state that every failure path
 * and added() dismiss. bound carries the bind reply into added().
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.DevicesOptionUtils;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.DeviceBindMasterResult;
import com.cydara.entity.LockDeviceBindMasterResult;
import com.cydara.http.HttpMethods;
import com.cydara.request.MasterDeviceSync;
import com.cydara.subscribers.SubscriberListener;

import sdk.device.core.DeviceCommander;

/**
 * Reached from ConfigurationDeviceActivity when none of the usual factory passwords opened the
 * device. The user types the device's current (security) password; once the server said no other
 * account owns the device, it is given, with that password, the new password
 * ConfigurationDeviceActivity generated (already in "contact") and the visitor password
 * ("visitorPwd"), and only once the device took them is it bound to the account as its owner.
 * The device then goes into the list as the account's own (ADD_CONTACT_SUCCESS,
 * refresh.contants) and DeviceBindMasterAndAddVisitorActivity finishes the adding.
 */
public class SetDevicePwdActivity extends BaseActivity {

    public ImageView back_btn;
    public TextView tx_device_id;
    public EditText et_device_pwd;
    public Button btn_confirm;
    public Contact contact;
    /**
     * visitorPwd decides whether the visitor password step runs. visitorUserPwd goes into the bind
     * request and on to the next screen. oldPwd holds the typed device password.
     */
    public String visitorPwd, visitorUserPwd, ipAddress, oldPwd;
    public boolean wirdAdd;
    /**
     * Set in bindMaster's success branch just before added(), which reads its first-bind and
     * package flags.
     */
    public DeviceBindMasterResult bound;
    public NormalDialog dialog;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to -1 when the extra is missing, which matches none of the checks below, so
            // such a broadcast changes nothing.
            int result = intent.getIntExtra("result", -1);
            switch (intent.getAction()) {
                // An acknowledgement of either command ends the flow only on PASSWORD_ERROR or
                // 9998. Any other value waits for the matching RET broadcast.
                case "com.quareza.ACK_RET_SET_DEVICE_PASSWORD":
                case "com.quareza.ACK_RET_SET_VISITOR_DEVICE_PASSWORD":
                    if (result == DeviceCommander.PASSWORD_ERROR) {
                        fail(R.string.scr_device_pwd_wrong);
                    } else if (result == 9998) {
                        fail(R.string.setting_fail);
                    }
                    break;
                // 0 means the device took the new password. Any other value stops the chain with
                // setting_fail.
                case "com.quareza.RET_SET_DEVICE_PASSWORD":
                    if (result != 0) {
                        fail(R.string.setting_fail);
                    } else if (!TextUtils.isEmpty(visitorPwd)) {
                        // Authenticates with contact.contactPassword, the password the device was
                        // just given, not the typed old one.
                        DeviceCommander.getInstance().setVisitorPassword(contact.getRealContactID(), contact.contactPassword, visitorPwd, contact.getDeviceIp());
                    } else {
                        // No visitor password, so binding follows the device password step
                        // directly.
                        bindMaster();
                    }
                    break;
                case "com.quareza.RET_SET_VISITOR_DEVICE_PASSWORD":
                    if (result != 0) {
                        fail(R.string.setting_fail);
                    } else {
                        bindMaster();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_device_pwd);
        // contact must be present. Its contactId is shown at once, and every later step reads it.
        contact = (Contact) getIntent().getSerializableExtra("contact");
        visitorPwd = getIntent().getStringExtra("visitorPwd");
        visitorUserPwd = getIntent().getStringExtra("visitorUserPwd");
        ipAddress = getIntent().getStringExtra("ipAddress");
        wirdAdd = getIntent().getBooleanExtra("wirdAdd", false);
        back_btn = findViewById(R.id.back_btn);
        tx_device_id = findViewById(R.id.tx_device_id);
        et_device_pwd = findViewById(R.id.et_device_pwd);
        btn_confirm = findViewById(R.id.btn_confirm);
        tx_device_id.setText(contact.contactId);
        back_btn.setOnClickListener(v -> finish());
        btn_confirm.setOnClickListener(v -> {
            // Trimmed and kept in oldPwd. lockBindMaster's success branch encrypts it for the
            // device command.
            oldPwd = et_device_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(oldPwd)) {
                T.showShort(this, R.string.scr_device_pwd_hint);
                return;
            }
            // Stays up across the whole server and device chain. Only fail(), the error-toast
            // branches and added() dismiss it.
            dialog = new NormalDialog(this, getString(R.string.scr_saving), "", "", "");
            dialog.setStyle(2);
            dialog.showDialog();
            lockBindMaster();
        });
        // All four actions go to one receiver, where the action string picks the step.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.ACK_RET_SET_DEVICE_PASSWORD");
        filter.addAction("com.quareza.RET_SET_DEVICE_PASSWORD");
        filter.addAction("com.quareza.ACK_RET_SET_VISITOR_DEVICE_PASSWORD");
        filter.addAction("com.quareza.RET_SET_VISITOR_DEVICE_PASSWORD");
        registerReceiver(receiver, filter);
    }

    /**
     * Common end of every failing step. The screen stays open, so the user can retry with another
     * password.
     */
    public void fail(int text) {
        if (dialog != null) dialog.dismiss();
        T.showShort(this, text);
    }

    /** Asks the server whether another account owns the device; if none does, the device is given its new
     * password with the one typed. */
    public void lockBindMaster() {
        HttpMethods.getInstance().lockDeviceBindMaster(contact.getRealContactID(), new SubscriberListener<LockDeviceBindMasterResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(LockDeviceBindMasterResult result) {
                // 10905001 is checked before the general non-zero branch, so it gets the
                // already-bound message instead of the generic error toast.
                if (result != null && "10905001".equals(result.getError_code())) {
                    fail(R.string.device_already_bound_cause);
                } else if (result == null || !"0".equals(result.getError_code())) {
                    if (dialog != null) dialog.dismiss();
                    HttpErrorToastUtils.showErrorToast(result == null ? "" : result.getError_code(), SetDevicePwdActivity.this);
                } else {
                    // The first device command. Its outcome arrives later as a broadcast handled
                    // by the receiver. The typed password is encrypted, and contact.userPassword
                    // is passed twice.
                    DeviceCommander.getInstance().setDevicePassword(contact.getRealContactID(), DeviceCommander.getInstance().encryptPassword(oldPwd),
                            contact.contactPassword, contact.userPassword, contact.userPassword, contact.getDeviceIp());
                }
            }

            @Override
            public void onError(String error_code, Throwable throwable) {
                fail(R.string.scr_failed);
            }
        });
    }

    /** Binds the device, which took its new passwords, to the account as its owner, as ConfigurationDeviceActivity does. */
    public void bindMaster() {
        // Permission and owner account are set on the contact itself, so the list entry written in
        // added() keeps them.
        contact.setPermission(271);
        contact.activeUser = NpcCommon.mThreeNum;
        Contact known = FList.getInstance().isContact(contact.getRealContactID());
        // Keeps the name of an existing list entry. A device not yet in the list is named after
        // its real ID.
        contact.contactName = known != null ? known.contactName : contact.getRealContactID();
        // Modify time in whole seconds. For example, 12345678 ms becomes "12345".
        contact.setModifyTime(String.valueOf(System.currentTimeMillis() / 1000));
        // The visitor user password is encrypted with the current account number and 128 before it
        // goes into the request.
        MasterDeviceSync sync = new MasterDeviceSync(DeviceCommander.getInstance().encryptPassword(NpcCommon.mThreeNum, visitorUserPwd, 128),
                DevicesOptionUtils.castContact2Device(contact), contact.getCustomId(), contact.getMac());
        // Both enable passwords are sent as empty strings.
        sync.setGuestEnablePwd("");
        sync.setMasterEnablePwd("");
        HttpMethods.getInstance().deviceBindMaster(sync, 1, false, new SubscriberListener<DeviceBindMasterResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(DeviceBindMasterResult result) {
                if (result != null && "10905001".equals(result.getError_code())) {
                    fail(R.string.device_already_bound_cause);
                    return;
                }
                if (result == null || !"0".equals(result.getError_code())) {
                    if (dialog != null) dialog.dismiss();
                    HttpErrorToastUtils.showErrorToast(result == null ? "" : result.getError_code(), SetDevicePwdActivity.this);
                    return;
                }
                // Saved for added(), which is reached only from here.
                bound = result;
                added();
            }

            @Override
            public void onError(String error_code, Throwable throwable) {
                fail(R.string.scr_failed);
            }
        });
    }

    /** The device has its new passwords and owner: it goes into the list as the account's own, then the last step. */
    public void added() {
        if (dialog != null) dialog.dismiss();
        contact.onLineState = 1;
        contact.addType = 1;
        // Looked up by contactId, so a device already in the list is updated rather than added
        // twice.
        if (FList.getInstance().isContact(contact.contactId) != null) {
            FList.getInstance().update(contact);
        } else {
            FList.getInstance().insert(contact);
        }
        // Both broadcasts carry the finished contact.
        sendBroadcast(new Intent("com.quareza.ADD_CONTACT_SUCCESS").putExtra("contact", contact));
        sendBroadcast(new Intent("com.quareza.refresh.contants").putExtra("contact", contact));
        Intent intent = new Intent(SetDevicePwdActivity.this, DeviceBindMasterAndAddVisitorActivity.class);
        intent.putExtra("contact", contact);
        intent.putExtra("visitorPwd", visitorPwd);
        intent.putExtra("visitorUserPwd", visitorUserPwd);
        // Both flags come from the bind reply. isNeedActivation is true only when getIsPackage()
        // returns exactly 1.
        intent.putExtra("firstBind", bound.isFirstBind());
        intent.putExtra("isNeedActivation", bound.getIsPackage() == 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    public int getActivityInfo_2() {
        return 182;
    }
}
