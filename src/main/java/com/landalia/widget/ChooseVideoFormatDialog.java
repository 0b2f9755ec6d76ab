/*
 * Dialog with a two-option radio group for video format that reports each change to
 * ChooseVideoFormatListener as an index: 1 for the PAL button, 0 for NTSC.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChooseVideoFormatDialog extends BaseDialog {
    public RadioGroup videoFormatRg;
    public RadioButton palRb;
    public RadioButton ntscRb;
    public ChooseVideoFormatListener listener;

    /**
     * Last reported index; it keeps its previous value if a check id matches neither button.
     */
    public int index;

    public ChooseVideoFormatDialog(Context context) {
        this(context, R.style.dialog);
    }

    public ChooseVideoFormatDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        // setContentView runs first so the findViewById calls below can find the radio views.
        setContentView(R.layout.dialog_choose_video_format);
        videoFormatRg = findViewById(R.id.dialog_choose_video_format_rg);
        palRb = findViewById(R.id.dialog_choose_video_format_pal_rb);
        ntscRb = findViewById(R.id.dialog_choose_video_format_ntsc_rb);
        videoFormatRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == palRb.getId()) {
                    index = 1;
                } else if (checkId == ntscRb.getId()) {
                    index = 0;
                }
                // Called on every check change, so the listener has to be set before the user
                // touches the group.
                listener.onVideoFormatChoose(index);
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkId);
            }
        });
    }

    public void setChooseVideoFormatListener(ChooseVideoFormatListener listener) {
        this.listener = listener;
    }

    /**
     * Maps index 0 to NTSC and any other value to PAL, using the views' selected state rather than
     * the group's checked state, so it does not fire onCheckedChanged.
     */
    public void setSelectIndex(int index) {
        if (index == 0) {
            ntscRb.setSelected(true);
            palRb.setSelected(false);
        } else {
            palRb.setSelected(true);
            ntscRb.setSelected(false);
        }
    }

    public interface ChooseVideoFormatListener {
        void onVideoFormatChoose(int index);
    }
}
