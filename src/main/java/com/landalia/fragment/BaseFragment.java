/*
 * Abstract base fragment that keeps shared dialogs for loading, text input, password entry,
 * password errors, permission reset, unused devices and reboot confirmation, and reports lifecycle
 * events and clicks to the Sensors Data analytics helper. The password, reset and unused dialogs
 * send user actions to one pwdErrorClickListener held in listener, and the shared
 * inputPwdClickListener forwards the password dialog's OK and cancel to it. The loading dialog in
 * dialog is created by showLoadingDialog, adjusted by setLoadingTimeOut, hidden by
 * hindLoadingDialog, and dismissed again in onPause and onDestroyView. isRun is true between
 * onResume and onPause.
 */
package com.landalia.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.landalia.data.Contact;
import com.landalia.global.MyApp;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.ImputDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PasswordErrorDialog;
import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseFragment extends Fragment {

    /**
     * The single loading dialog slot; each showLoadingDialog overload may replace it, and the
     * timeout, hide and lifecycle code acts on whatever it holds.
     */
    public NormalDialog dialog;
    public PasswordErrorDialog passwordErrorDialog;
    public ImputDialog inputDialog;
    /**
     * Set in onResume and cleared in onPause; callers read it through getIsRun.
     */
    public boolean isRun = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timeout is cancelled whenever a loading dialog exists, even if it is already hidden;
        // only a dialog still showing is dismissed.
        if (dialog!= null) {
            dialog.cancelTimeOut();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Does nothing until a loading dialog exists. Otherwise it replaces that dialog's timeout
     * listener with one that toasts a network-busy message, then applies the new timeout.
     */
    public void setLoadingTimeOut(long timeOut) {
        if (dialog != null) {
            dialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                @Override
                public void onTimeOut() {
                    T.showShort(MyApp.app, R.string.network_busy);
                }
            });
            dialog.setTimeOut(timeOut);
        }
    }


    /**
     * knowClick comes from the button on the reset and unused dialogs, cancleClick from cancelling
     * password input, and inputPwdClick from the password dialog's OK with both entered values.
     */
    public interface pwdErrorClickListener {
        void knowClick();

        void cancleClick();

        void inputPwdClick(InputPasswordDialog inputPasswordDialog, String oldPassword, String password);

    }

    /**
     * titleId, hintId, yesId and noId are string resource ids resolved through
     * Utils.getStringForId. Each call builds a new dialog and overwrites inputDialog; it does not
     * check whether one is already showing.
     */
    public void showInputDialog(ImputDialog.MyInputClickListner listner,
                                int titleId,int hintId,String content,int yesId,
                                int noId){
        inputDialog = new ImputDialog(getActivity());
        inputDialog.setEditextHint(com.landalia.utils.Utils.getStringForId(hintId));
        inputDialog.setInputTitle(Utils.getStringForId(titleId));
        inputDialog.setEdtextText(content);
        inputDialog.setYes(Utils.getStringForId(yesId));
        inputDialog.setNo(Utils.getStringForId(noId));
        inputDialog.setOnMyinputClickListner(listner);
        inputDialog.show();
    }

    /**
     * One listener shared by the password, reset and unused dialogs; the click handlers read it
     * when tapped, not when the dialog is built.
     */
    public pwdErrorClickListener listener;

    public void setClickListener(pwdErrorClickListener listener) {
        this.listener = listener;
    }

    public ConfirmDialog resetDialog;
    public InputPasswordDialog inputPwdDialog;
    /**
     * One listener instance, attached to every password dialog that showPasswordInput creates.
     */
    public InputPasswordDialog.InputPasswordClickListener inputPwdClickListener = new InputPasswordDialog.InputPasswordClickListener() {


        @Override
        public void onOkClick(String oldPwd, String newPwd) {
            // The dialog itself is passed on so the receiver can act on it; nothing here dismisses
            // it after OK.
            if (listener != null) {
                listener.inputPwdClick(inputPwdDialog, oldPwd, newPwd);
            }
        }

        @Override
        public void onCancelClick() {
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
                // Clearing the field makes the next showPasswordInput build a fresh dialog.
                inputPwdDialog = null;
            }
            if (listener != null) {
                listener.cancleClick();
            }


        }
    };

    public void showPasswordInput(Contact mContact) {
        // At most one password dialog is shown at a time: if one is visible the call does nothing.
        // mContact must not be null, since its contactId is read.
        if (inputPwdDialog == null || !inputPwdDialog.isShowing()) {
            inputPwdDialog = new InputPasswordDialog(getActivity());
            inputPwdDialog.setInputPasswordClickListener(inputPwdClickListener);
            inputPwdDialog.setContactId(mContact.contactId);
            inputPwdDialog.show();
        }
    }

    /**
     * Chooses a dialog from the contact's add type: 1 shows the reset dialog, 2 the unused dialog,
     * and any other value or a null contact the generic password error dialog; for example,
     * addType 3 shows the error dialog. Unlike the two-argument overload, it leaves listener
     * unchanged and never opens password input.
     */
    public void showPasswordError(Contact mContact) {


        if (mContact == null) {
            // The error dialog is built once and reused, and show is skipped while it is visible
            // so it is not shown twice.
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(getActivity());
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
            return;
        }
        if (mContact.getAddType() == 1) {
            showResetDialog();
        }
        else if (mContact.getAddType() == 2) {
            showUnUseDialog();
        }
        else {
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(getActivity());
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
        }
    }

    public ConfirmDialog unUseDialog;

    public void showUnUseDialog() {
        // A new dialog is built only when none is visible; a tap dismisses it, then calls
        // knowClick on the current listener.
        if (unUseDialog == null || !unUseDialog.isShowing()) {
            unUseDialog = new ConfirmDialog(getActivity());

            unUseDialog.setTitle(getResources().getString(R.string.device_unused_title));
            unUseDialog.setGravity(Gravity.CENTER);
            unUseDialog.setTxButton(getResources().getString(R.string.got_it));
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
                    // Reports the tap to analytics after the app handling.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            unUseDialog.show();
        }
    }

    public void showResetDialog() {
        // Same pattern as showUnUseDialog; the title joins the permission text and the reset tip
        // with an exclamation mark and a line break.
        if (resetDialog == null || !resetDialog.isShowing()) {
            resetDialog = new ConfirmDialog(getActivity());

            resetDialog.setTitle(getResources().getString(R.string.insufficient_permission) + "!\n" + getResources().getString(R.string.reset_device_tip));
            resetDialog.setGravity(Gravity.CENTER);
            resetDialog.setTxButton(getResources().getString(R.string.got_it));
            resetDialog.setOnComfirmClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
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
    }

    public void showLoadingDialog(int loadingMark,
                                     NormalDialog.OnNormalDialogTimeOutListner listener,
                                     NormalDialog.OnCustomCancelListner listner2, long time) {
        // Skipped while a loading dialog is visible; otherwise a new one gets the timeout
        // listener, timeout, cancel listener and mark before being shown.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new NormalDialog(getActivity());
            dialog.setOnNormalDialogTimeOutListner(listener);
            dialog.setTimeOut(time);
            dialog.setOnCustomCancelListner(listner2);
            dialog.setLoadingMark(loadingMark);
            dialog.showLoadingDialog();
        }
    }


    /**
     * Unlike the other overload, this always builds and stores a new loading dialog, even while
     * one is visible, and sets no timeout.
     */
    public void showLoadingDialog(NormalDialog.OnCustomCancelListner listner,
                                     int loadingMark) {
        dialog = new NormalDialog(getActivity());
        dialog.setOnCustomCancelListner(listner);
        dialog.setLoadingMark(loadingMark);
        dialog.showLoadingDialog();
    }

    public void hindLoadingDialog() {
        // Only dismisses; the reference is kept, so setLoadingTimeOut and onDestroyView can still
        // reach the dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A null contact shows the generic error dialog and leaves listener unchanged. Otherwise
     * listner is stored first, and add types other than 1 and 2 open password input instead of the
     * error dialog.
     */
    public void showPasswordError(Contact mContact, pwdErrorClickListener listner) {

        if (mContact == null) {
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(getActivity());
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
            return;
        }
        // Stored before any dialog is shown, so its handlers report to this listener.
        this.listener = listner;
        if (mContact.getAddType() == 1) {
            showResetDialog();
        }
        else if (mContact.getAddType() == 2) {
            showUnUseDialog();
        }
        else {
            showPasswordInput(mContact);
        }
    }

    public boolean isShowResetDialog() {
        return resetDialog != null
                && resetDialog.isShowing();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        isRun = true;
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isRun = false;
        // Hides any visible loading dialog when the fragment pauses, so it is not left on screen.
        hindLoadingDialog();
    }

    public boolean getIsRun() {
        return isRun;
    }

    public ConfirmOrCancelDialog rebootDialog;

    public void showRebootConfirmDialog(String prompt, OnConfirmListener listener) {
        // Builds a new dialog on each call with two button colour resources. Yes dismisses it,
        // then calls listener.onConfirm if non-null; No only dismisses it.
        rebootDialog = new com.landalia.widget.ConfirmOrCancelDialog(getActivity(), R.color.dialog_btn_gray, R.color.dialog_btn_blue);
        rebootDialog.setTitle(prompt);
        rebootDialog.setTextYes(getResources().getString(R.string.confirm_2a9));
        rebootDialog.setTextNo(getResources().getString(R.string.cancel));
        rebootDialog.setOnYesClickListener(v -> {
            rebootDialog.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rebootDialog.setOnNoClickListener(v -> {
            rebootDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rebootDialog.show();
    }

    /**
     * This and the next two overrides only add an analytics report after the framework call.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
