/*
 * Finishes adding a device either as its owner or as a visitor, chosen from the intent in
 * onCreate. The owner path shows the device, lets the user rename it and moves on. The visitor
 * path calls addVisitor at once, which asks one of two servers depending on the share type and
 * then calls added with a new Contact or calls failed. Both visitor outcomes show the Next button,
 * which starts hidden. With neither an owner contact nor a share entity, the screen simply
 * finishes.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.entity.ShareUrlEntity;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.bean.http.DeviceMaster;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.landalia.utils.CheckRandomPwdUtil;
import com.landalia.utils.DevicesOptionUtils;
import com.landalia.utils.T;
import com.cydara.entity.GetSharedDeviceInfoResult;
import com.cydara.http.HttpMethods;
import com.cydara.subscribers.SubscriberListener;

import sdk.device.core.DeviceCommander;

/**
 * Last step of adding a device. As owner ("isMaster" absent or true; ConfigurationDeviceActivity
 * or SetDevicePwdActivity have bound it and put it in the list): the user may name the device,
 * then goes on to AddSuccessBuyVasActivity when the device comes with a service to activate
 * ("isNeedActivation"), else to AddSuccessActivity. As visitor ("isMaster" false, "shareEntity"):
 * an IoT share (already subscribed by the starter) is read from the IoT cloud; a P2P share is
 * accepted with its invite code (HttpMethods.getSharedDeviceInfo), and the device goes into the
 * list with the visitor password and permission the server gives; "Next" then leads to the home screen.
 */
public class DeviceBindMasterAndAddVisitorActivity extends BaseActivity {

    public TextView tx_device_id, tx_message;
    public EditText et_device_name;
    public Button btn_next;
    public boolean isMaster, isNeedActivation, isManualNetwork, isServerNotify;
    public int firstBind;
    public String visitorPwd, visitorUserPwd;
    /**
     * Owner's device from the intent; on the visitor path added replaces it with the new contact.
     */
    public Contact contact;
    public ShareUrlEntity shareEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bind_master_and_add_visitor);
        Intent in = getIntent();
        // A missing extra defaults to true, so the owner path is used unless the starter says
        // otherwise.
        isMaster = in.getBooleanExtra("isMaster", true);
        contact = (Contact) in.getSerializableExtra("contact");
        shareEntity = (ShareUrlEntity) in.getSerializableExtra("shareEntity");
        visitorPwd = in.getStringExtra("visitorPwd");
        visitorUserPwd = in.getStringExtra("visitorUserPwd");
        isManualNetwork = in.getBooleanExtra("isManualNetwork", false);
        firstBind = in.getIntExtra("firstBind", 0);
        isServerNotify = in.getBooleanExtra("isServerNotify", false);
        isNeedActivation = in.getBooleanExtra("isNeedActivation", false);
        tx_device_id = findViewById(R.id.tx_device_id);
        tx_message = findViewById(R.id.tx_message);
        et_device_name = findViewById(R.id.et_device_name);
        btn_next = findViewById(R.id.btn_next);
        // The owner path needs a contact; otherwise a share entity selects the visitor path.
        if (isMaster && contact != null) {
            tx_device_id.setText(contact.contactId);
            tx_message.setText(R.string.scr_bind_master_done);
            et_device_name.setText(contact.contactName);
            btn_next.setOnClickListener(v -> saveNameAndNext());
        } else if (shareEntity != null) {
            tx_device_id.setText(shareEntity.getDeviceId());
            tx_message.setText(R.string.scr_adding_visitor);
            // Name field and Next stay hidden while the visitor request runs; added or failed
            // shows Next again.
            et_device_name.setVisibility(View.GONE);
            btn_next.setVisibility(View.GONE);
            btn_next.setOnClickListener(v -> { // back to the home screen (a copied link's adding finished it)
                startActivity(new Intent(this, MainActivity.class));
                finish();
            });
            addVisitor();
        } else {
            finish();
        }
    }

    /** Saves a changed name to the list and the server, then shows the added page. */
    public void saveNameAndNext() {
        // The name is trimmed, so "  Porch " is saved as "Porch"; an empty or unchanged name skips
        // saving.
        String name = et_device_name.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && !name.equals(contact.contactName)) {
            contact.contactName = name;
            // Modify time is stored in whole seconds.
            contact.setModifyTime(String.valueOf(System.currentTimeMillis() / 1000));
            FList.getInstance().update(contact);
            // Other screens refresh from this broadcast; the rename is then sent to the server.
            sendBroadcast(new Intent("com.quareza.refresh.contants").putExtra("contact", contact));
            DevicesOptionUtils.modifyDeviceName(contact);
        }
        // isNeedActivation picks the next page, and finish keeps Back from returning here.
        Intent intent = new Intent(this, isNeedActivation ? AddSuccessBuyVasActivity.class : AddSuccessActivity.class);
        intent.putExtra("contact", contact);
        startActivity(intent);
        finish();
    }

    public void addVisitor() {
        if (shareEntity.isIotShareUrl()) {
            // the IoT cloud names the device's owner once the share is taken; a refused share fails here
            IoTVideoHttpSend.getInstance().getDeviceMaster(shareEntity.getDeviceId(), new SubscriberListener<DeviceMaster>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onNext(DeviceMaster master) {
                    // The IoT visitor contact is named after the device id and gets no password
                    // from this response.
                    Contact c = new Contact();
                    c.contactId = shareEntity.getDeviceId();
                    c.contactName = shareEntity.getDeviceId();
                    c.activeUser = NpcCommon.mThreeNum;
                    // Both visitor paths mark the contact with addType 2.
                    c.addType = 2;
                    added(c);
                    // Device details are read only after the contact is in the list.
                    IotDeviceReadUtils.getInstance().readDevice(c.contactId);
                }

                @Override
                public void onError(String error_code, Throwable throwable) {
                    HttpErrorToastUtils.showErrorToast(error_code, DeviceBindMasterAndAddVisitorActivity.this);
                    failed();
                }
            });
            return;
        }
        // The request carries the current time in seconds.
        HttpMethods.getInstance().getSharedDeviceInfo(shareEntity.getInviteCode(), String.valueOf(System.currentTimeMillis() / 1000),
                new SubscriberListener<GetSharedDeviceInfoResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(GetSharedDeviceInfoResult result) {
                        // A null result or any error code other than "0" counts as a failure; a
                        // null result shows the toast with an empty code.
                        if (result == null || !"0".equals(result.getError_code())) {
                            HttpErrorToastUtils.showErrorToast(result == null ? "" : result.getError_code(), DeviceBindMasterAndAddVisitorActivity.this);
                            failed();
                            return;
                        }
                        Contact c = new Contact();
                        c.contactId = result.getDeviceID();
                        c.contactName = TextUtils.isEmpty(result.getDeviceRemarkName()) ? result.getDeviceID() : result.getDeviceRemarkName();
                        c.activeUser = NpcCommon.mThreeNum;
                        c.addType = 2;
                        // The guest key is decoded with the account id; the plain form goes to
                        // userPassword and an encrypted form to contactPassword.
                        String guestPwd = CheckRandomPwdUtil.checkDecodePwd(NpcCommon.mThreeNum, result.getGuestKey());
                        c.userPassword = guestPwd;
                        c.contactPassword = DeviceCommander.getInstance().encryptPassword(guestPwd);
                        // A permission that is not a number is stored as 0.
                        try {
                            c.setPermission(Integer.parseInt(result.getPermission()));
                        } catch (NumberFormatException e) {
                            c.setPermission(0);
                        }
                        added(c);
                    }

                    @Override
                    public void onError(String error_code, Throwable throwable) {
                        HttpErrorToastUtils.showErrorToast(error_code, DeviceBindMasterAndAddVisitorActivity.this);
                        failed();
                    }
                });
    }

    public void added(Contact c) {
        // An existing entry with the same id is updated rather than inserted, so adding the same
        // shared device again does not duplicate it.
        if (FList.getInstance().isContact(c.contactId) != null) {
            FList.getInstance().update(c);
        } else {
            FList.getInstance().insert(c);
        }
        // One broadcast announces the new contact and the other asks list screens to refresh.
        sendBroadcast(new Intent("com.quareza.ADD_CONTACT_SUCCESS").putExtra("contact", c));
        sendBroadcast(new Intent("com.quareza.refresh.contants").putExtra("contact", c));
        // From here contact refers to the visitor contact that was just added.
        contact = c;
        tx_message.setText(R.string.scr_add_visitor_done);
        btn_next.setVisibility(View.VISIBLE);
        T.showShort(this, R.string.scr_add_visitor_done);
    }

    /**
     * On failure, Next is shown so the user can still leave for the home screen.
     */
    public void failed() {
        tx_message.setText(R.string.scr_failed);
        btn_next.setVisibility(View.VISIBLE);
    }

    @Override
    public int getActivityInfo_2() {
        return 183;
    }
}
