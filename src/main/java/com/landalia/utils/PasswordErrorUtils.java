/*
 * Chooses and shows the dialog for a device password error based on the contact's add type. Each
 * dialog is kept in a field of one shared instance, so a second request while it is visible is
 * ignored. showPasswordError is the entry point: a null contact gets a generic error dialog, add
 * type 1 a reset-device notice, 2 a device-unusable notice, and any other type a password prompt
 * or the generic dialog, depending on the overload. Button taps go to the ClickListener stored on
 * the instance, which persists until replaced. dismissAllDialog closes and forgets every dialog.
 */
package com.landalia.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.landalia.data.Contact;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.PasswordErrorDialog;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 设备密码错误信息处理utils
 */
public class PasswordErrorUtils {

    /**
     * Cached instance from getInstance; because it outlives screens, its context and listener
     * fields keep whatever the last caller set.
     */
    public static PasswordErrorUtils utils;
    public PasswordErrorDialog passwordErrorDialog;
    public ConfirmDialog resetDialog;      //重置设备对话框
    public ConfirmDialog unUseDialog;      //设备无法使用对话框
    public InputPasswordDialog inputPwdDialog;
    public ClickListener listener;
    /**
     * Context used by showResetDialog, set by showPasswordError and showInputPassword; one of them
     * must run before showResetDialog.
     */
    public Context context;

    public static PasswordErrorUtils getInstance() {
        if (utils == null) {
            utils = new PasswordErrorUtils();
        }
        return utils;
    }

    /** 销毁所有dialog */
    public void dismissAllDialog() {

        if (resetDialog != null && resetDialog.isShowing()) {
            resetDialog.dismiss();
        }

        if (unUseDialog != null && unUseDialog.isShowing()) {
            unUseDialog.dismiss();
        }
        if (inputPwdDialog != null && inputPwdDialog.isShowing()) {
            inputPwdDialog.dismiss();
        }
        if (passwordErrorDialog != null && passwordErrorDialog.isShowing()) {
            passwordErrorDialog.dismiss();
        }
        // Nulling the fields makes the next show build fresh dialogs with the caller's current
        // context rather than reusing ones tied to an earlier screen.
        resetDialog = null;
        unUseDialog = null;
        inputPwdDialog = null;
        passwordErrorDialog = null;
    }

    /** 是否正在展示重置对话框 */
    public boolean isShowResetDialog() {
        if (resetDialog != null && resetDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    /*显示重置对话框*/
    public void showResetDialog() {
        // Returns early while the reset dialog is visible, so repeated errors don't stack dialogs;
        // a dismissed one is replaced by a new instance.
        if (resetDialog != null && resetDialog.isShowing()) {
            return;
        }
        resetDialog = new ConfirmDialog(context);
        resetDialog.setTitle(context.getResources().getString(R.string.insufficient_permission) + "!\n" + context.getResources().getString(R.string.reset_device_tip));
        resetDialog.setGravity(Gravity.CENTER);
        resetDialog.setTxButton(context.getResources().getString(R.string.got_it));
        resetDialog.setOnComfirmClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Dismisses first and then reports the tap, so the listener sees the dialog
                // already closed.
                if (resetDialog != null) {
                    resetDialog.dismiss();
                }

                if (listener != null) {
                    listener.knowClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        resetDialog.show();
    }

    /*显示无法使用的对话框*/
    public void showUnUseDialog(Context context) {
        // Unlike showResetDialog, this takes the context as a parameter and does nothing when it
        // is null.
        if (context == null) {
            return;
        }
        if (unUseDialog != null && unUseDialog.isShowing()) {
            return;
        }
        unUseDialog = new ConfirmDialog(context);
        unUseDialog.setTitle(context.getResources().getString(R.string.device_unused_title));
        unUseDialog.setGravity(Gravity.CENTER);
        unUseDialog.setTxButton(context.getResources().getString(R.string.got_it));
        unUseDialog.setOnComfirmClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (unUseDialog != null) {
                    unUseDialog.dismiss();
                }

                if (listener != null) {
                    listener.knowClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        unUseDialog.show();
    }


    /* 点击事件监听 */
    public interface ClickListener {
        /*知道按钮点击*/
        void knowClick();
        /*取消按钮点击*/
        void cancleClick();
        /* 输入密码的点击事件 */
        void inputPwdClick(InputPasswordDialog mDialog, String pwd, String contactId);
    }

    /*显示输入密码密码*/
    public void showInputPassword(Context context, final Contact contact) {
        // An already visible prompt is kept, and the new contact's id is not applied to it.
        if (inputPwdDialog != null && inputPwdDialog.isShowing()) {
            return;
        }
        this.context = context;
        inputPwdDialog = new InputPasswordDialog(context);
        inputPwdDialog.setInputPasswordClickListener(inputPwdClickListener);
        inputPwdDialog.setContactId(contact.contactId);
        inputPwdDialog.show();
    }

    /**
     * Shared callback for every password prompt. Cancel closes and forgets the dialog before
     * telling the listener. OK leaves the dialog open and hands it to the listener along with both
     * entered strings, so the listener decides when to dismiss it.
     */
    public InputPasswordDialog.InputPasswordClickListener inputPwdClickListener = new InputPasswordDialog.InputPasswordClickListener() {
        @Override
        public void onCancelClick() {
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
                inputPwdDialog = null;
            }
            if (listener != null) {
                listener.cancleClick();
            }
        }

        @Override
        public void onOkClick(String password,String confirmPassword) {
            if (listener != null) {
                listener.inputPwdClick(inputPwdDialog, password, confirmPassword);
            }
        }
    };


    /**
     * Replaces the stored listener and context only for a non-null contact; with a null contact
     * the generic dialog is shown and both fields keep their earlier values. Any add type other
     * than 1 or 2 opens the password prompt.
     */
    public void showPasswordError(Context context, Contact contact, ClickListener listener) {


        if (contact == null) {
            // The generic dialog is created once and reused, keeping the context of its first
            // caller, until dismissAllDialog clears it.
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(context);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
            return;
        }

        this.listener = listener;
        this.context = context;

        if (contact.getAddType() == 1){
            showResetDialog();
        }else if (contact.getAddType() == 2){
            showUnUseDialog(context);
        }else {
            showInputPassword(context, contact);
        }

    }

    /**
     * Keeps the previously stored listener, so taps on the reset and unusable notices still reach
     * whichever listener was set last. Add types other than 1 or 2 get the generic error dialog
     * instead of a prompt.
     */
    public void showPasswordError(Context context, Contact contact) {
        this.context = context;

        if (contact == null) {
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(context);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
            return;
        }

        if (contact.getAddType() == 1){
            showResetDialog();
        }else if (contact.getAddType() == 2){
            showUnUseDialog(context);
        }else {
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(context);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
        }
    }

}
