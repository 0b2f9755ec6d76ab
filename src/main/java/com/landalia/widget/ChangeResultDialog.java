/*
 * Shows a result dialog that puts a given name in one color and size before a suffix string
 * resource in another color, lists a prefixed reason line, and closes when the confirm view is
 * tapped. The constructor inflates the layout and binds the views through initUI, so setName works
 * only after construction. setName shortens long names and builds a two-color span through Utils
 * before setting it on tx_name.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.widget.TextView;

import com.landalia.utils.Utils;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ChangeResultDialog extends BaseDialog {
    public TextView tx_name, tv_confirm, tx_reason4;
    public Context context;

    public ChangeResultDialog(Context context) {
        this(context, R.style.dialog);
        this.context = context;
    }

    public ChangeResultDialog(Context context, int theme) {
        super(context, theme);
        // context must be assigned before initUI runs, because initUI reads the reason string
        // through it and setName later reads colors and sizes through it.
        this.context = context;
        setContentView(R.layout.dialog_change_result);
        initUI();
    }

    public void initUI() {
        tx_name = findViewById(R.id.tx_name);
        tv_confirm = findViewById(R.id.tv_confirm);
        tx_reason4 = findViewById(R.id.tx_reason4);
        // The reason line is a fixed prefix character joined directly to the string resource, with
        // no separator.
        tx_reason4.setText("\u2463" + context.getResources().getString(R.string.insufficient_permission));
        tv_confirm.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void setName(String name) {
        // Names longer than 12 characters keep their first 12 plus "...", so a 15-character name
        // shows as 15 characters. A null name throws here.
        if (name.length() > 12) {
            name = name.substring(0, 12) + "...";
        }
        String nickName = " " + context.getResources().getString(R.string.change_failed_suffix);
        // Both parts get the same dimension, truncated to int pixels. Only the colors differ
        // between the name and the suffix.
        SpannableStringBuilder ss = Utils.getTwoColorSizeStyleString(name, nickName, context.getResources().getColor(R.color.highlight_blue), context.getResources().getColor(R.color.change_result_text), (int) context.getResources().getDimension(R.dimen.change_result_text_size), (int) context.getResources().getDimension(R.dimen.change_result_text_size));
        tx_name.setText(ss);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
