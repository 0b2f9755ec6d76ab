/*
 * Shows the SD card's total and free space and formats the card after the user confirms.
 * readSettings asks for the capacity. A format answer shows a success or failure toast and then
 * calls readSettings again, so the figures reflect the card after formatting. The acknowledgement
 * actions are listened for, but onAnswer acts only on the two RET answers.
 */
package com.landalia.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.quareza.R;

/** REPLACE_SD_CARD_CONTROL: the room on the camera's SD card, and formatting the card. */
public class SdCardControlFrag extends BaseControlFrag {
    public TextView sd_total_text, sd_free_text;

    @Override
    protected int layoutId() {
        return R.layout.fragment_sd_card_control;
    }

    @Override
    protected String[] actions() {
        return new String[]{"RET_GET_SD_CARD_CAPACITY", "ACK_GET_SD_CARD_CAPACITY", "RET_GET_SD_CARD_FORMAT", "ACK_GET_SD_CARD_FORMAT"};
    }

    @Override
    protected void initComponent(View view) {
        sd_total_text = view.findViewById(R.id.sd_total_text);
        sd_free_text = view.findViewById(R.id.sd_free_text);
        view.findViewById(R.id.sd_format_btn).setOnClickListener(v -> {
            NormalDialog dialog = new NormalDialog(mContext, getString(R.string.play_back_tf_format_tip0),
                    getString(R.string.play_back_tf_format_tip2), getString(android.R.string.ok), getString(android.R.string.cancel));
            // 16: format the SD card, as LocalPlayBackListFrag asks it
            dialog.setOnButtonOkListener(() -> device().formatSdCard(id(), pwd(), 16, ip()));
            // Nothing is sent until the dialog's OK button is pressed.
            dialog.showDialog();
        });
    }

    @Override
    protected void readSettings() {
        device().getSdCardCapacity(id(), pwd(), ip());
    }

    @Override
    protected void onAnswer(String action, Intent intent) {
        if (action.equals("RET_GET_SD_CARD_CAPACITY")) {
            int total = intent.getIntExtra("total_capacity", 0);
            // A total of 0 is shown as no card. Otherwise both figures go through
            // settings_megabytes; for example, 7580 is shown as that text with 7580.
            sd_total_text.setText(total == 0 ? getString(R.string.no_sd_card) : getString(R.string.settings_megabytes, total));
            sd_free_text.setText(getString(R.string.settings_megabytes, intent.getIntExtra("remain_capacity", 0)));
        } else if (action.equals("RET_GET_SD_CARD_FORMAT")) {
            int result = intent.getIntExtra("result", -1);
            T.showShort(mContext, result == 0 ? R.string.format_ok : R.string.format_fail);
            // The capacity is read again after either result, so the shown space matches the card.
            readSettings();
        }
    }
}
