/*
 * Lets the user enter a new password for a device's access-point Wi-Fi and sends it to that
 * device. The fragment is built with a Contact through newInstance, reads it back in
 * getArgumentsInfo, and gives its contactId to the presenter it creates. The text watcher keeps
 * passWord current, and the next button checks it and starts the presenter call. The presenter's
 * callback closes the loading dialog and shows an error toast for any code other than "0".
 */
package com.landalia.iotvideo.ui.setting.changeApPwd;

import com.quareza.R;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.iotvideo.base.IotBaseFragment;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.T;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ChangeApWiFiPwdFragment extends IotBaseFragment<ChangeApWiFiPwdPresenter> {

    /**
     * 回退自定义
     */
    public ImageView ivBack;
    /**
     * 标题
     */
    public TextView tvTitle;
    /**
     * 输入密码
     */
    public EditText etPwd;
    /**
     * 下一步
     */
    public Button btnNext;

    /**
     * 上个页面穿过来的数据
     */
    public Contact contact;

    /**
     * 用户输入的内容
     */
    public String passWord;

    /**
     * Stores the contact under the "put_contact" key, which getArgumentsInfo reads back, so both
     * places must use the same key.
     */
    public static ChangeApWiFiPwdFragment newInstance(Contact contact){
        Bundle args = new Bundle();
        args.putSerializable("put_contact",contact);
        ChangeApWiFiPwdFragment fragment = new ChangeApWiFiPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getArgumentsInfo() {
        super.getArgumentsInfo();
        contact = (Contact) this.getSerializable("put_contact");
    }

    @Override
    public void initListener() {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // passWord stays null until the first edit, which the click check handles.
                passWord = editable.toString();
            }
        });

        btnNext.setOnClickListener(v -> {
            // Only a minimum length of 8 is enforced here; for example "abc1234" has 7 characters,
            // so it gets the limit toast and nothing is sent.
            if (passWord == null || passWord.length() < 8) {
                T.showShort(_mActivity, R.string.ap_pwd_limit);
            } else {
                showLoadingDialog();
                presenter.changeWifiPwd(passWord);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ivBack.setOnClickListener(v -> {
            pop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    public void initView(View view) {
        ivBack = (ImageView) $(view, R.id.iv_general_head_back);
        tvTitle = (TextView) $(view, R.id.tv_head_title);
        tvTitle.setText(R.string.commid_change_pwd);
        etPwd = (EditText) $(view, R.id.et_ap_wifi_pwd);
        btnNext = (Button) $(view, R.id.btn_next);
    }

    @Override
    public ChangeApWiFiPwdPresenter getPresenter() {
        // The callback is built with contact.contactId, so contact must already be set from the
        // arguments when this runs; "0" means success, and any other string is an error code
        // passed to the toast helper.
        return new ChangeApWiFiPwdPresenter(result -> {
            dismissLoadingDialog();
            if(!"0".equals(result)){
                HttpErrorToastUtils.showErrorToast(result,_mActivity);
            }
        },contact.contactId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.iotvideo_fragment_change_ap_wi_fi_pwd;
    }

    @Override
    public void initData() {

    }
}
