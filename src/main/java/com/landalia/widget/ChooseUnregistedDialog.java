/*
 * Shows a dialog of four toggle buttons and a free-text field for choosing reasons, and hands the
 * choices to a caller-supplied listener. Each toggle flips its own boolean, restyles its button
 * through setButtonStyle and then calls checkTextColor. checkTextColor makes the continue text
 * usable only while at least one toggle is on or the text field is non-empty. A text watcher keeps
 * etChecked and a character counter in step with the field. Continue passes all five flags plus
 * the trimmed text to the listener set through setOnContinueListener, and the wrong-click text
 * just dismisses the dialog.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChooseUnregistedDialog extends BaseDialog {
    public static final String TAG = "ChooseUnregistedDialog";

    public Button deviceCb;
    public Button appCb;
    public Button adsCb;
    public Button otherCb;
    /**
     * Selection state of each toggle is held in these fields rather than in the buttons; all start
     * false, so the dialog opens with nothing chosen.
     */
    public boolean deviceChecked = false;
    public boolean appChecked = false;
    public boolean adsChecked = false;
    public boolean otherChecked = false;
    /**
     * True while the free-text field holds at least one character, including whitespace-only text,
     * since TextUtils.isEmpty only checks length; it counts as a choice on its own.
     */
    public boolean etChecked = false;
    public EditText et;

    public Context mContext;

    public TextView wrongClickTv;
    public TextView continueTv;
    public TextView tx_char_num;

    public OnContinueClickListener listener;

    public ChooseUnregistedDialog(Context context) {
        this(context, R.style.dialog);
    }

    /**
     * mContext is stored before initView because setButtonStyle and checkTextColor read colors
     * through it.
     */
    public ChooseUnregistedDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        setContentView(R.layout.dialog_choose_unregisted);
        initView();
    }

    private void initView() {
        deviceCb = findViewById(R.id.dialog_choose_unregisted_device);
        appCb = findViewById(R.id.dialog_choose_unregisted_app);
        adsCb = findViewById(R.id.dialog_choose_unregisted_ads);
        otherCb = findViewById(R.id.dialog_choose_unregisted_other);
        et = findViewById(R.id.dialog_choose_unregisted_other_detail_et);
        wrongClickTv = findViewById(R.id.dialog_choose_unregisted_wrong_click);
        continueTv = findViewById(R.id.dialog_choose_unregisted_continue);
        tx_char_num=findViewById(R.id.tx_char_num);
        // Starts the continue text as not clickable to match the all-false state; checkTextColor
        // switches it after each change.
        continueTv.setClickable(false);

        deviceCb.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Flips the toggle, false to true on the first tap and back on the second, then
                // restyles the button and rechecks continue; the other three toggle handlers
                // repeat this for their own field.
                if (deviceChecked){
                    deviceChecked = false;
                }else {
                    deviceChecked = true;
                }
                setButtonStyle(deviceCb, deviceChecked);
                checkTextColor();
                // Reports the click to the Sensors Data analytics SDK after the handler's own
                // work.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        appCb.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (appChecked){
                    appChecked = false;
                }else {
                    appChecked = true;
                }
                setButtonStyle(appCb, appChecked);
                checkTextColor();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        adsCb.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (adsChecked){
                    adsChecked =false;
                }else {
                    adsChecked = true;
                }
                setButtonStyle(adsCb, adsChecked);
                checkTextColor();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        otherCb.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (otherChecked){
                    otherChecked = false;
                }else {
                    otherChecked = true;
                }
                setButtonStyle(otherCb, otherChecked);
                checkTextColor();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The before and on callbacks write the changed-span count, but afterTextChanged
                // runs last on each edit and overwrites the counter with the full length, e.g.
                // "12/100" for twelve characters.
                tx_char_num.setText(count+"/100");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tx_char_num.setText(count+"/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
                tx_char_num.setText(s.toString().length()+"/100");
                if (!TextUtils.isEmpty(s)) {
                        etChecked = true;
                }else{
                        etChecked = false;
                }
                checkTextColor();
            }
        });
        wrongClickTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        continueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Re-checks the same condition as checkTextColor, so a press with nothing chosen
                // never reaches the listener; the text is trimmed first, so "  abc " arrives as
                // "abc".
                if (deviceChecked || appChecked || adsChecked || otherChecked || etChecked) {
                    listener.onContinueClick(deviceChecked, appChecked, adsChecked, otherChecked, etChecked, et.getText().toString().trim());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Selected buttons get white text on the blue gradient; unselected ones get gray text on the
     * gray gradient.
     */
    private void setButtonStyle(Button button, boolean click){
        if (click){
            button.setTextColor(mContext.getResources().getColor(R.color.white));
            button.setBackgroundResource(R.drawable.bg_radius_14_blue_gradient);
        }else {
            button.setBackgroundResource(R.drawable.bg_radius_14_gray_gradient);
            button.setTextColor(mContext.getResources().getColor(R.color.gray_555));
        }
    }

    /**
     * Single place that decides whether continue is usable: any of the five flags set makes it
     * clickable and blue, none makes it unclickable with the unclick color.
     */
    private void checkTextColor(){
        if (deviceChecked || appChecked || adsChecked || otherChecked || etChecked){
            continueTv.setClickable(true);
            continueTv.setTextColor(mContext.getResources().getColor(R.color.dialog_choose_unregisted_btn_blue));
        }else {
            continueTv.setClickable(false);
            continueTv.setTextColor(mContext.getResources().getColor(R.color.dialog_choose_unregisted_btn_blue_unclick));
        }
    }

    public void setOnContinueListener(OnContinueClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives the five flags in field order plus the trimmed free text, which is empty when only
     * toggles were chosen.
     */
    public interface OnContinueClickListener{
        void onContinueClick(boolean deviceChecked, boolean appChecked, boolean adsChecked, boolean otherChecked,boolean etChecked, String other);
    }
}
