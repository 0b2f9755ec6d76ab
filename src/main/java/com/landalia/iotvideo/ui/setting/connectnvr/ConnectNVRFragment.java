/*
 * Runs the page that switches a device's RTSP stream on or off and sets its password. Two flags
 * drive it: isOpenConnect mirrors the switch, isHavePass says whether a password counts as set,
 * and showLayout maps them to a panel. User actions raise a loading dialog and call the presenter;
 * its two callbacks close the dialog, update the flags, the switch and the cached writable, then
 * call showLayout. Back, by header icon or hardware key, asks for confirmation only while the
 * switch is on and no password is set.
 */
package com.landalia.iotvideo.ui.setting.connectnvr;

import com.quareza.R;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.iotvideo.base.IotBaseFragment;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.widget.SwitchButton;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.MyPassLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.LogUtils;

public class ConnectNVRFragment extends IotBaseFragment<ConnectNVRPresenter> {

    public static final String TAG = "ConnectNVRFragment";

    /**
     * matches() must cover the whole string, so a password needs 8 to 30 characters from this
     * class, which holds ASCII letters, digits and the comma.
     */
    public static String NUM_LETTER = "[A-Z,a-z,0-9]{8,30}";

    /**
     * 头部返回icon
     */
    public ImageView ivBack;
    /**
     * 头部标题
     */
    public TextView tvTitle;
    /**
     * 连接nvr开关
     */
    public SwitchButton svOpenConnect;
    /**
     * 连接nvr设置密码的容器
     */
    public LinearLayout llSetPass;
    public EditText etPass;
    public MyPassLinearLayout llPass;
    public ImageView ivClear;
    public Button btnSave;
    /**
     * 连接nvr 展示密码
     */
    public LinearLayout llShowPass;
    /**
     * 重新设置密码按钮
     */
    public TextView btnChangePass;
    /**
     * 点击返回需要对话框确认
     */
    public ConfirmDialog confirmDialog;

    public Contact contact;
    public boolean isOpenConnect = false;
    public ProWritable writable;
    //用于评估页面的显示,是否存在密码
    public boolean isHavePass = false;

    /**
     * 用户输入的密码
     */
    public String pwd;

    /**
     * Prepended to the user's password before it goes to the SDK; the combined string, not the
     * bare password, is what gets encoded.
     */
    public static final String NVR_PWD_BEGIN = "admin:HIipCamera:";

    public static ConnectNVRFragment newInstance(Contact contact) {
        Bundle args = new Bundle();
        args.putSerializable("put_contact", contact);
        ConnectNVRFragment fragment = new ConnectNVRFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only this method changes the two panels' visibility, so it must run after any change to
     * isOpenConnect or isHavePass.
     */
    private void showLayout() {
        if (isOpenConnect) {
            if (isHavePass) {
                //开启,并且有密码,显示已经设置的密码界面
                llShowPass.setVisibility(View.VISIBLE);
                llSetPass.setVisibility(View.GONE);
            } else {
                //开启,但是没有密码,显示设置密码界面
                llSetPass.setVisibility(View.VISIBLE);
                llShowPass.setVisibility(View.GONE);
            }
        } else {
            //关闭,都不显示
            llShowPass.setVisibility(View.GONE);
            llSetPass.setVisibility(View.GONE);
        }
    }

    @Override
    public void getArgumentsInfo() {
        contact = (Contact) this.getSerializable("put_contact");
        isOpenConnect = DeviceInfoUtils.getInstance().isOpenRTSP(contact.contactId);
        // Treats a password as already set whenever RTSP is on at load, so an enabled device opens
        // on the show-password panel.
        isHavePass = isOpenConnect;
        writable = DeviceInfoUtils.getInstance().getProWritable(contact.contactId);
    }

    @Override
    public void initListener() {
        super.initListener();

        ivBack.setOnClickListener(v -> {
            // The condition reduces to "switch off or password set". Example: switch on after
            // btnChangePass cleared isHavePass gives (true && false) || false = false, so the
            // dialog shows instead of leaving.
            if ((isOpenConnect && isHavePass) || !isOpenConnect) {
                pop();
            } else {
                confirmDialog.show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        llPass.setEditextListener(etPass);

        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only shows the clear icon; afterTextChanged hides it again when the text is
                // empty or only spaces, while pwd keeps the raw text.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || (s != null && s.toString().trim().equals(""))) {
                    ivClear.setVisibility(View.GONE);
                }
                pwd = s.toString();
            }
        });

        btnSave.setOnClickListener(v -> {
            // Checks run in order and the first failure toasts and stops: empty, then length, then
            // the pattern, then the weak-password check. Example: "abcdefg!" passes the length
            // check with 8 characters but fails the pattern because "!" is outside the class.
            if (TextUtils.isEmpty(pwd)) {
                T.showShort(_mActivity, getString(R.string.pwd_null));
            } else if (pwd.length() > 30 || pwd.length() < 8) {
                T.showShort(_mActivity, R.string.pwd_rule_limit);
            } else if (!pwd.matches(NUM_LETTER)) {
                T.showShort(_mActivity, R.string.add_pwd_hint);
            } else if (Utils.isWeakPassword(pwd)) {
                T.showShort(_mActivity, R.string.weak_pwd);
            } else {
                Utils.hindKeyBoard(btnSave);
                showLoadingDialog();
                // The SDK returns bytes for the prefixed password; they become a String with the
                // platform default charset before going to the presenter.
                byte[] nvrPwd = IoTVideoSdk.getRstpPassword(NVR_PWD_BEGIN + pwd);
                LogUtils.d(TAG, "java get pwd bytes length:" + nvrPwd.length);
                presenter.setRTSPPwd(new String(nvrPwd));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ivClear.setOnClickListener(v -> {
            etPass.setText("");
            ivClear.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        svOpenConnect.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton view) {
                // openRTSPResult resets the switch from isOpenConnect whatever the outcome, so a
                // failed write puts it back.
                Utils.hindKeyBoard(view);
                showLoadingDialog();
                presenter.openRTSP(false);
            }

            @Override
            public void toggleToOn(SwitchButton view) {
                showLoadingDialog();
                presenter.openRTSP(true);
            }
        });

        btnChangePass.setOnClickListener(v -> {
            // Clearing the flag shows the set-password panel while RTSP stays on, and from then on
            // back asks for confirmation until a new password is saved.
            isHavePass = false;
            showLayout();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void initView(View view) {
        ivBack = (ImageView) $(view, R.id.iv_general_head_back);
        tvTitle = (TextView) $(view, R.id.tv_head_title);
        etPass = (EditText) $(view, R.id.et_connect_pass_view);
        llPass = (MyPassLinearLayout) $(view, R.id.ll_my_pass_edittext);
        btnSave = (Button) $(view, R.id.btn_save_intel_album);
        ivClear = (ImageView) $(view, R.id.iv_clear);
        llSetPass = (LinearLayout) $(view, R.id.ll_connect_open_set_pass);
        llShowPass = (LinearLayout) $(view, R.id.ll_connect_nvr_show_pass);
        btnChangePass = (TextView) $(view, R.id.btn_change_pass);
        svOpenConnect = (SwitchButton) $(view, R.id.sv_open_connect);
        svOpenConnect.setOpened(isOpenConnect);

        tvTitle.setText(R.string.connect_nvr);
        showLayout();

        confirmDialog = new ConfirmDialog(_mActivity);
        confirmDialog.setTitle(R.string.exit_edit_pwd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events; otherwise the
        // back-key listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning false lets the back press go on to normal handling; returning true
                // consumes it so only the dialog appears.
                if ((isOpenConnect && isHavePass) || !isOpenConnect) {
                    return false;
                } else {
                    confirmDialog.show();
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    public ConnectNVRPresenter getPresenter() {
        return new ConnectNVRPresenter(new ConnectNVRPresenter.ConnectNVRView() {
            @Override
            public void openRTSPResult(int errorCode, boolean isEnable) {
                dismissLoadingDialog();
                if (errorCode == 0) {
                    // On success the flag takes the requested state; turning off also clears
                    // isHavePass, so switching on again later shows the set-password panel.
                    isOpenConnect = isEnable;
                    if (!isOpenConnect) {
                        isHavePass = isEnable;
                    }

                    // Keeps the cached writable in step with the device: 1 for enabled, 0 for
                    // disabled.
                    writable.rtspEnable.setVal = isEnable ? 1 : 0;
                    DeviceInfoUtils.getInstance().refreshProWritAble(contact.contactId, writable);
                } else {
                    // On failure the flag becomes the opposite of the requested state, which is
                    // the state before the toggle, and the switch below is reset to it.
                    isOpenConnect = !isEnable;
                    HttpErrorToastUtils.showErrorToast(String.valueOf(errorCode), _mActivity);
                }
                svOpenConnect.setOpened(isOpenConnect);
                showLayout();
            }

            @Override
            public void setPwdResult(int errorCode) {
                dismissLoadingDialog();
                if (errorCode == 0) {
                    // A successful save marks the password as set, so showLayout moves to the
                    // show-password panel; a failure leaves the set-password panel up.
                    if (!isHavePass) {
                        isHavePass = true;
                    }
                } else {
                    HttpErrorToastUtils.showErrorToast(String.valueOf(errorCode), _mActivity);

                }
                showLayout();
            }
        }, contact.contactId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_connect_nvr;
    }

    @Override
    public void initData() {

    }
}
