/*
 * Lets the user switch a device's RTSP stream on or off and set its password. Commands go out
 * through DeviceCommander, and the screen changes when the matching result broadcast arrives at
 * mReceiver, which handles three actions: reading the current type, setting the type and setting
 * the password. A per-contact "rtsp" preference of "1" forces password entry before the stream can
 * be enabled, and it is rewritten to "0" after a successful enable. The switch's tag records the
 * requested direction (1 for on, 2 for off) so a result can confirm or roll back the change, while
 * switch mode 0 marks a request in flight.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landalia.PanoramaActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.MyPassLinearLayout;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.SwitchView;
import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import app.netconfig.NetUtils2;

public class ModifyRTSPPasswordActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ModifyRTSPActivity";
    /**
     * Requires 8 to 30 characters from the bracketed class. save_pwd checks the length first, so
     * length errors get their own message.
     */
    public static String NUM_LETTER = "[A-Z,a-z,0-9]{8,30}";
    public ImageView back_btn;
    public SwitchView switch_rtsp;
    public LinearLayout ll_set_rtsp_pwd;
    public Button save_pwd;
    public EditText et_rtsp_pwd;
    public MyPassLinearLayout ll_p;
    public LinearLayout ll_show_pwd;
    public Button bt_modify_pwd;
    public String rtspPwd;
    /**
     * Device RTSP state: -1 until known, 0 off, 1 on with the password-entry panel and leaving
     * blocked, 2 on with the password summary panel.
     */
    public int rtspState;
    public ConfirmOrCancelDialog promptDialog;
    public ImageView iv_clear;
    public Contact mContact;
    /**
     * When true, leaving may reopen PanoramaActivity instead of returning a result code to the
     * caller.
     */
    public boolean isMonitor = false;
    /**
     * Set to this in onCreate before initUI and regFilter, which depend on it for dialogs and
     * receiver registration.
     */
    public Context mContext;

    private void initUI() {
        back_btn = findViewById(R.id.btn_back);
        switch_rtsp = findViewById(R.id.switch_rtsp);
        ll_set_rtsp_pwd = findViewById(R.id.ll_set_rtsp_pwd);
        save_pwd = findViewById(R.id.save_pwd);
        et_rtsp_pwd = findViewById(R.id.et_rtsp_pwd);
        ll_p = findViewById(R.id.ll_p);
        ll_show_pwd = findViewById(R.id.ll_show_pwd);
        bt_modify_pwd = findViewById(R.id.bt_modify_pwd);
        iv_clear = findViewById(R.id.iv_clear);

        back_btn.setOnClickListener(this);
        switch_rtsp.setOnClickListener(this);
        save_pwd.setOnClickListener(this);
        bt_modify_pwd.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        ll_p.setEditextListener(et_rtsp_pwd);

        LogUtils.d(TAG, "initUI switch_rtsp progress");
        // Starts in pending mode 0 with tag 0, so switch clicks are ignored until a real state is
        // shown.
        switch_rtsp.setModeStatde(0);
        switch_rtsp.setTag(0);

        et_rtsp_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only when the trimmed text is non-empty, so input of only
                // spaces keeps it hidden.
                String editable = et_rtsp_pwd.getText().toString();
                String str = editable.trim();
                if (TextUtils.isEmpty(str)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showByRtspState() {

        // A stored "1" for this contact overrides rtspState and shows the switch off. Tag 2 keeps
        // the tag in line with that shown position.
        String rtspReadyOff = SharedPreferencesManager.getInstance().getData(this, "rtsp",
                mContact.contactId);
        if ("1".equals(rtspReadyOff)) {
            showRTSPOFF();
            LogUtils.d(TAG, "showByRtspState off");
            switch_rtsp.setTag(2);
        } else {
            // States 1 and 2 both show the switch on, and showRTSPON picks the panel. A value
            // outside 0 to 2, such as -1, leaves the view unchanged.
            if (rtspState == 0) {
                showRTSPOFF();
            } else if (rtspState == 1) {
                showRTSPON();
            } else if (rtspState == 2) {
                showRTSPON();
            }
        }
    }

    private void showOpenRtspNeedSetPwd() {

        // Avoids stacking a second prompt while one is visible.
        if (promptDialog != null && promptDialog.isShowing()) {
            return;
        }
        promptDialog = new ConfirmOrCancelDialog(mContext,
                R.color.dialog_btn_blue, R.color.dialog_btn_blue);
        promptDialog.setTitle(getResources().getString(R.string.rtsp_need_set_pwd_tip));
        promptDialog.setTextYes(getResources().getString(R.string.ensure));
        promptDialog.setTextNo(getResources().getString(R.string.cancel));
        // Only the confirm button remains, and it just dismisses the dialog, so the user stays on
        // this screen.
        promptDialog.setLeftButtonInvisible();
        promptDialog.setOnYesClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (promptDialog != null) {
                    promptDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        promptDialog.show();
    }

    private void showRTSPOFF() {
        LogUtils.d(TAG, "showRTSPOFF：" + switch_rtsp.getModeStatde());
        ll_set_rtsp_pwd.setVisibility(View.GONE);
        ll_show_pwd.setVisibility(View.GONE);
        // Mode 2 is the off position. It is written only when it differs, which also ends a
        // pending mode 0.
        if (switch_rtsp.getModeStatde() != 2)
            switch_rtsp.setModeStatde(2);
    }

    private void showRTSPON() {
        LogUtils.d(TAG, "showRTSPON：" + switch_rtsp.getModeStatde());
        if (switch_rtsp.getModeStatde() != 1)
            switch_rtsp.setModeStatde(1);
        // State 1 needs the entry panel. Any other state, in practice 2, shows the summary panel.
        if (rtspState == 1) {
            ll_set_rtsp_pwd.setVisibility(View.VISIBLE);
            ll_show_pwd.setVisibility(View.GONE);
        } else {
            ll_set_rtsp_pwd.setVisibility(View.GONE);
            ll_show_pwd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the default back behaviour, so the checks and setResult of the on-screen back button
     * are not applied here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Leaving is refused while the state is 1 and the switch shows on. The prompt asks
                // for a password instead.
                if (rtspState == 1) {
                    if (switch_rtsp.getModeStatde() == 1) {
                        showOpenRtspNeedSetPwd();
                        break;
                    }
                }
                if (isMonitor) {
                    // Reopens the panorama viewer for this contact before finishing, but only for
                    // panorama devices on JB or later.
                    if (mContact.isPanorama()
                            && NetUtils2.isJellyBeanOrLater()) {
                        Intent intent = new Intent();
                        intent.putExtra("contact", mContact);
                        intent.putExtra("connectType", 0);
                        intent.setClass(mContext, PanoramaActivity.class);
                        mContext.startActivity(intent);
                    }
                    finish();
                } else {
                    Utils.hindKeyBoard(v);
                    // The state itself is the result code. For example, 2 is returned when the
                    // stream ended on with a password.
                    setResult(rtspState);
                    finish();
                }
                break;
            case R.id.bt_modify_pwd:
                // Swaps the summary panel for the entry panel without contacting the device.
                ll_set_rtsp_pwd.setVisibility(View.VISIBLE);
                ll_show_pwd.setVisibility(View.GONE);
                break;
            case R.id.switch_rtsp:
                int stateOld = switch_rtsp.getModeStatde();
                LogUtils.d(TAG, "switch_rtsp click：" + stateOld);
                //开关处于请求中(0)时不响应点击
                if (stateOld != 0) {

                    //如果rtsp状态被修改成了1，则直接打开界面要求用户设置rtsp密码
                    String rtspReadyOff = SharedPreferencesManager.getInstance().getData(this, "rtsp",
                            mContact.contactId);
                    // With the flag set, enabling goes through the password panel first. Tag 1
                    // makes the later type result treat the change as turning on. The early return
                    // skips the tracking call at the end, so that call is made here.
                    if ("1".equals(rtspReadyOff)) {
                        ll_set_rtsp_pwd.setVisibility(View.VISIBLE);
                        ll_show_pwd.setVisibility(View.GONE);
                        switch_rtsp.setTag(1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }


                    // A switch showing on (1) sends type 0 and tags 2 for off. Otherwise it sends
                    // type 2 and tags 1 for on.
                    if (stateOld == 1) {
                        switch_rtsp.setTag(2);
                        DeviceCommander.getInstance().setRtspType(mContact.getRealContactID(), mContact.contactPassword, 0, mContact.getDeviceIp());
                    } else {
                        switch_rtsp.setTag(1);
                        DeviceCommander.getInstance().setRtspType(mContact.getRealContactID(), mContact.contactPassword, 2, mContact.getDeviceIp());
                    }
                    LogUtils.d(TAG, "switch_rtsp progress");
                    // Stays pending until RET_SET_RTSP_TYPE arrives, and further clicks are
                    // ignored meanwhile.
                    switch_rtsp.setModeStatde(0);
                }

                break;
            case R.id.save_pwd:
                rtspPwd = et_rtsp_pwd.getText().toString();
                //判断密码是否为空
                if (TextUtils.isEmpty(rtspPwd)) {
                    T.showShort(mContext, R.string.modifypwd_et_newpwd_tip);
                    break;
                }

                //判断密码位数
                if (rtspPwd.length() > 30 || rtspPwd.length() < 8) {
                    // A length outside 8 to 30, for example 7 characters, is reported here before
                    // the pattern test.
                    T.showShort(mContext, R.string.set_rtsp_pwd_error);
                    break;
                }
                // A password of valid length with any character outside the class fails here.
                if (!rtspPwd.matches(NUM_LETTER)) {
                    T.showShort(mContext, R.string.modifypwd_et_passrules_tip);
                    break;
                }

                // This is reached only by a password that passed every earlier check.
                if (Utils.isWeakPassword(rtspPwd)) {
                    T.showShort(mContext, R.string.modifypwd_et_passweak_tip);
                    break;
                }

                // The wait dialog is created once and reused. RET_SET_RTSP dismisses it.
                if (dialog == null) {
                    dialog = new NormalDialog(mContext, mContext.getResources().getString(R.string.title_wait), "", "", "");
                    dialog.setStyle(2);
                }
                dialog.showDialog();
                // Tag 1 means that, if the password result chains into a type request, its success
                // is handled as turning on.
                switch_rtsp.setTag(1);
                LogUtils.d(TAG, "save_pwd stateOn");
                // Uses contactId, while the type commands use getRealContactID.
                DeviceCommander.getInstance().setRtspPassword(mContact.contactId, mContact.contactPassword, rtspPwd, null, mContact.getDeviceIp());
                Utils.hindKeyBoard(save_pwd);
                break;
            case R.id.iv_clear:
                et_rtsp_pwd.setText("");
                break;

        }
        // Runs for every branch except the early return in the flagged switch case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Password result: a non-zero or missing result (-1) reports failure and leaves the
            // panels as they are.
            if (intent.getAction().equals("com.quareza.RET_SET_RTSP")) {
                int result = intent.getIntExtra("result", -1);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (result == 0) {
                    String rtspReadyOff = SharedPreferencesManager.getInstance().getData(mContext, "rtsp",
                            mContact.contactId);
                    // With the flag or state 1, a saved password is followed by enabling the
                    // stream with type 2. The success message then comes from the type result
                    // instead.
                    if ("1".equals(rtspReadyOff) || rtspState == 1) {
                        DeviceCommander.getInstance().setRtspType(mContact.getRealContactID(), mContact.contactPassword, 2, mContact.getDeviceIp());
                        return;
                    }

                    // Otherwise the password change stands alone, so the summary panel replaces
                    // the entry panel.
                    ll_set_rtsp_pwd.setVisibility(View.GONE);
                    ll_show_pwd.setVisibility(View.VISIBLE);
                    T.showShort(mContext, getResources().getString(R.string.set_success));
                } else {
                    T.showShort(mContext, getResources().getString(R.string.operation_failed));
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_RTSP_TYPE")) {

                int state = intent.getIntExtra("result", -1);
                LogUtils.d(TAG, "RET_SET_RTSP_TYPE state:" + switch_rtsp.getTag());
                if (state == 0) {
                    // Tag 1 means the request was turning on, either from the switch or chained
                    // from a password save.
                    if ((int) switch_rtsp.getTag() == 1) {
                        String rtspReadyOff = SharedPreferencesManager.getInstance().getData(mContext, "rtsp",
                                mContact.contactId);
                        // Clears the flag so later switch clicks send type commands directly. In
                        // monitor mode the screen closes after success.
                        if ("1".equals(rtspReadyOff) || rtspState == 1) {
                            SharedPreferencesManager.getInstance().putData(mContext, "rtsp",
                                    mContact.contactId, "0");
                            T.showShort(mContext, getResources().getString(R.string.set_success));
                            if(isMonitor){
                                if (mContact.isPanorama()
                                        && NetUtils2.isJellyBeanOrLater()) {
                                    Intent intent_pano = new Intent();
                                    intent_pano.putExtra("contact", mContact);
                                    intent_pano.putExtra("connectType", 0);
                                    intent_pano.setClass(mContext, PanoramaActivity.class);
                                    mContext.startActivity(intent_pano);
                                }
                                finish();
                            }
                        }
                        // Still runs when finish was called above, leaving the state on with a
                        // password.
                        rtspState = 2;
                        showRTSPON();
                    } else if ((int) switch_rtsp.getTag() == 2) {
                        // A confirmed turn-off sets the state to off, hiding both panels.
                        rtspState = 0;
                        showRTSPOFF();
                    }
                } else {
                    LogUtils.d(TAG, "RET_SET_RTSP_TYPE：" + switch_rtsp.getTag());
                    T.showShort(mContext, getResources().getString(R.string.operation_failed));
                    // Failure rolls the switch back. A failed turn-on shows off with tag 2, and a
                    // failed turn-off shows on with tag 1, so the tag matches the shown position
                    // again.
                    if ((int) switch_rtsp.getTag() == 1) {
                        showRTSPOFF();
                        switch_rtsp.setTag(2);
                    } else if ((int) switch_rtsp.getTag() == 2) {
                        showRTSPON();
                        switch_rtsp.setTag(1);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_RTSP_TYPE")) {

                // A missing extra gives -1, which showByRtspState ignores unless the flag is set.
                rtspState = intent.getIntExtra("result", -1);
                showByRtspState();

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_rtsp_layout);
        mContact = (Contact) getIntent().getSerializableExtra("contact");
        // -1 when the caller passed no state, which triggers the device query below.
        rtspState = getIntent().getIntExtra("rtspState", -1);
        isMonitor = getIntent().getBooleanExtra("isMonitor", false);
        // Must come before initUI and regFilter, which use mContext.
        mContext = this;
        initUI();
        regFilter();

        LogUtils.d(TAG, "rtspState：" + rtspState);
        // Unknown state: ask the device, keep the switch pending and hide both panels until
        // RET_GET_RTSP_TYPE arrives.
        if (rtspState == -1) {
            DeviceCommander.getInstance().getRtspType(mContact.contactId, mContact.contactPassword
                    , mContact.getDeviceIp());
            switch_rtsp.setModeStatde(0);
            ll_set_rtsp_pwd.setVisibility(View.GONE);
            ll_show_pwd.setVisibility(View.GONE);
        } else {
            showByRtspState();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration made by regFilter in onCreate.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        super.onDestroy();
    }


    @Override
    public int getActivityInfo_2() {
        return 101;
    }


    /**
     * Registers the three result actions handled by mReceiver.
     */
    public void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quareza.RET_SET_RTSP");
        intentFilter.addAction("com.quareza.RET_SET_RTSP_TYPE");
        intentFilter.addAction("com.quareza.RET_GET_RTSP_TYPE");
        mContext.registerReceiver(mReceiver, intentFilter);
    }


}
