package com.landalia.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.widget.TextView;

import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Shows a name followed by a fixed suffix, plus a fourth reason line; the confirm button only
 * dismisses.
 */
public class ChangeResultDialog extends BaseDialog {
    public TextView tx_name, tv_confirm, tx_reason4;
    public Context context;

    public ChangeResultDialog(Context context) {
        this(context, 2131886883);
        this.context = context;
    }

    public ChangeResultDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(2131493119);
        initUI();
    }

    public void initUI() {
        tx_name = findViewById(2131300165);
        tv_confirm = findViewById(2131299891);
        tx_reason4 = findViewById(2131300191);
        // The reason text is prefixed with the circled digit four character.
        tx_reason4.setText("\u2463" + context.getResources().getString(2131821667));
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
        String nickName = " " + context.getResources().getString(2131822543);
        // Name and suffix get different colors but the same size.
        SpannableStringBuilder ss = Utils.getTwoColorSizeStyleString(name, nickName, context.getResources().getColor(2131099741), context.getResources().getColor(2131099989), (int) context.getResources().getDimension(2131166461), (int) context.getResources().getDimension(2131166461));
        tx_name.setText(ss);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
