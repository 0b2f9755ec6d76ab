/*
 * A debug settings dialog with three address fields and four on/off switches. Construction
 * inflates the views, then turns each switch's saved boolean into a state of 1 (on) or 2 (off);
 * taps only flip these states in memory. Confirm saves all four states and hands the three field
 * texts to DebugDialogClickListener, replacing any field that holds DEFAULT_URL with a fixed
 * address. Cancel reports the trimmed texts, hides the keyboard and dismisses. Nothing is saved
 * unless a listener is set.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.utils.Utils;
import com.cydara.utils.SharedPrefreUtils;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DebugDialog extends Dialog implements View.OnClickListener {
    /**
     * default_tv writes this text into all three fields, and confirm compares each field against
     * it to pick the matching constant below.
     */
    public static final String DEFAULT_URL = "**********";
    public static final String DEFAULT_WEB_URL = "https://webapi-test.example:443";
    public static final String DEFAULT_P2P_URL = "|test.list.example";
    public static final String DEFAULT_VALUE_ADDED_URL = "https://vasapi-test.example:10443";

    public Context context;
    /**
     * Holds this dialog so that the confirm handler can pass it to onYesClick.
     */
    public DebugDialog dialog;
    public TextView btnCancel, btnSure, default_tv;
    public EditText etOne, etTwo, etThree;
    public SwitchView message_sv, ad_sv, help_center_sv, shake_sv;
    public DebugDialogClickListener debugDialogClickListener;


    public DebugDialog(@NonNull Context context) {
        super(context, R.style.CustomnewDialog);
        this.context = context;
        // initUI must run first, because initData attaches listeners to the views it finds and
        // sets their states.
        initUI();
        initData();
    }

    private void initData() {
        message_sv.setOnClickListener(this);
        ad_sv.setOnClickListener(this);
        help_center_sv.setOnClickListener(this);
        shake_sv.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        default_tv.setOnClickListener(this);

        // 开关状态：1 为开启，2 为关闭
        boolean messageStatus = SharedPrefreUtils.getInstance().getBooleanData(context, "MESSAGE_NOTICE");
        // MESSAGE_NOTICE is read from SharedPrefreUtils while the other three keys use
        // SharedPreferencesManager; confirm writes each key back to the store it is read from
        // here.
        message_sv.setModeStatde(messageStatus ? 1 : 2);
        boolean adStatus = SharedPreferencesManager.getInstance().getBooleanData(context, "AD_SDK");
        ad_sv.setModeStatde(adStatus ? 1 : 2);
        boolean helpCenterStatus = SharedPreferencesManager.getInstance().getBooleanData(context, "HELP_CENTER");
        help_center_sv.setModeStatde(helpCenterStatus ? 1 : 2);
        boolean shakeStatus = SharedPreferencesManager.getInstance().getBooleanData(context, "SHAKE");
        shake_sv.setModeStatde(shakeStatus ? 1 : 2);
    }

    private void initUI() {
        dialog = this;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_debug, null);
        setContentView(view);
        etOne = view.findViewById(R.id.et_cloudlinks);
        etTwo = view.findViewById(R.id.input_two);
        etThree = view.findViewById(R.id.input_three);
        btnCancel = view.findViewById(R.id.button_two_text);
        btnSure = view.findViewById(R.id.button_one_text);
        default_tv = view.findViewById(R.id.default_tv);
        message_sv = view.findViewById(R.id.message_sv);
        ad_sv = view.findViewById(R.id.ad_sv);
        help_center_sv = view.findViewById(R.id.help_center_sv);
        shake_sv = view.findViewById(R.id.shake_sv);
    }


    public void debugDialogShow() {
        this.show();
    }

    public void debugDialogDismiss() {
        this.dismiss();
    }

    public void setYes(String str) {
        btnSure.setText(str);
    }

    public void setNo(String str) {
        btnCancel.setText(str);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Each switch branch flips its state: 2 becomes 1, and any other value becomes 2.
        if (R.id.shake_sv == v.getId()) {
            if (shake_sv.getModeStatde() == 2) {
                shake_sv.setModeStatde(1);
            } else {
                shake_sv.setModeStatde(2);
            }
        } else if (R.id.help_center_sv == v.getId()) {
            if (help_center_sv.getModeStatde() == 2) {
                help_center_sv.setModeStatde(1);
            } else {
                help_center_sv.setModeStatde(2);
            }
        } else if (R.id.message_sv == v.getId()) {
            if (message_sv.getModeStatde() == 2) {
                message_sv.setModeStatde(1);
            } else {
                message_sv.setModeStatde(2);
            }
        } else if (R.id.ad_sv == v.getId()) {
            if (ad_sv.getModeStatde() == 2) {
                ad_sv.setModeStatde(1);
            } else {
                ad_sv.setModeStatde(2);
            }
        } else if (R.id.default_tv == v.getId()) {
            setEdtOneText(DEFAULT_URL);
            setEdtTwoText(DEFAULT_URL);
            setEdtThreeText(DEFAULT_URL);
        } else if (R.id.button_one_text == v.getId()) {
            // With no listener set, confirm does nothing beyond tracking. It never dismisses the
            // dialog itself; the listener receives the dialog to do that.
            if (debugDialogClickListener != null) {
                String cloudlinksText = etOne.getText().toString().trim();
                String wenUrlText = etTwo.getText().toString().trim();
                String p2pText = etThree.getText().toString().trim();

                // The match uses the untrimmed text, so DEFAULT_URL followed by a space is not
                // matched, and its trimmed form, DEFAULT_URL itself, is passed on. Mapping: etOne
                // gets DEFAULT_P2P_URL, etTwo gets DEFAULT_WEB_URL and etThree gets
                // DEFAULT_VALUE_ADDED_URL.
                if (DEFAULT_URL.equals(etOne.getText().toString())) {
                    cloudlinksText = DEFAULT_P2P_URL;
                }
                if (DEFAULT_URL.equals(etTwo.getText().toString())) {
                    wenUrlText = DEFAULT_WEB_URL;
                }
                if (DEFAULT_URL.equals(etThree.getText().toString())) {
                    p2pText = DEFAULT_VALUE_ADDED_URL;
                }

                // State 1 is saved as true, and any other state as false.
                SharedPreferencesManager.getInstance().putBooleanData(context, "SHAKE", shake_sv.getModeStatde() == 1);
                SharedPreferencesManager.getInstance().putBooleanData(context, "HELP_CENTER", help_center_sv.getModeStatde() == 1);
                SharedPreferencesManager.getInstance().putBooleanData(context, "AD_SDK", ad_sv.getModeStatde() == 1);
                SharedPrefreUtils.getInstance().putBooleanData(context, "MESSAGE_NOTICE", message_sv.getModeStatde() == 1);
                debugDialogClickListener.onYesClick(dialog, v, cloudlinksText, wenUrlText, p2pText);

            }
        } else if (R.id.button_two_text == v.getId()) {
            if (debugDialogClickListener != null) {
                debugDialogClickListener.onNoClick(v, etOne.getText().toString().trim(), etTwo.getText().toString().trim(), etThree.getText().toString().trim());
            }
            // Cancel hides the keyboard for each field and closes the dialog whether or not a
            // listener is set.
            Utils.hindKeyBoard(etOne);
            Utils.hindKeyBoard(etTwo);
            Utils.hindKeyBoard(etThree);
            debugDialogDismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * text must be non-null, since its length puts the cursor at the end of the new text.
     */
    public void setEdtOneText(String text) {
        etOne.setText(text);
        etOne.setSelection(text.length());
    }

    public void setEdtTwoText(String text) {
        etTwo.setText(text);
        etTwo.setSelection(text.length());
    }

    public void setEdtThreeText(String text) {
        etThree.setText(text);
        etThree.setSelection(text.length());
    }

    public void setDebugDialogClickListener(DebugDialogClickListener debugDialogClickListener) {
        this.debugDialogClickListener = debugDialogClickListener;
    }

    /**
     * onYesClick receives the dialog so it can close it; onNoClick runs before the dialog closes
     * itself.
     */
    public interface DebugDialogClickListener {
        void onYesClick(Dialog dialog, View v, String one, String two, String three);

        void onNoClick(View v, String one, String two, String three);
    }

}
