/*
 * Offers two choices as clickable rows, reports the pick as an int to a ChooseTypeListener, then
 * closes. The constructor sets the layout and then calls initUI, which finds the title view and
 * wires both rows. The title setters write into that view, so they work only after construction.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 开启报警 和 撤防 选择
 *
 */

public class ChooseTypeDialog  extends BaseDialog implements View.OnClickListener{

    public TextView tv_title;
    public RelativeLayout rl_accept_alarm;

    public RelativeLayout rl_no_accept_alarm;

    public String title;

    public ChooseTypeListener chooseTypeListener;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Row one gives 0 and row two gives 1. The value stays -1 only for a view other than these
        // two rows.
        int type = -1;
        switch (v.getId()) {
            case R.id.rl_accept_alarm:
                type = 0;
                break;
            case R.id.rl_no_accept_alarm:
                type = 1;
                break;
        }
        // The listener runs before dismiss, and the dialog closes even when no listener is set.
        if (chooseTypeListener != null){
            chooseTypeListener.onItemClick(type);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface ChooseTypeListener{
       void onItemClick(int type);
    }

    public ChooseTypeListener getChooseTypeListener() {
        return chooseTypeListener;
    }

    /**
     * Defaults to the mystyle theme.
     */
    public ChooseTypeDialog(Context context) {
        this(context, R.style.mystyle);
    }

    public ChooseTypeDialog(Context context, int themeResId){
        super(context, themeResId);
        this.setContentView(R.layout.dialog_choose_type);
        initUI();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void initUI(){
        tv_title = findViewById(R.id.title);
        rl_accept_alarm = findViewById(R.id.rl_accept_alarm);
        rl_no_accept_alarm = findViewById(R.id.rl_no_accept_alarm);
        rl_accept_alarm.setOnClickListener(this);
        rl_no_accept_alarm.setOnClickListener(this);
    }

    public void setChooseTypeListener(ChooseTypeListener chooseTypeListener) {
        this.chooseTypeListener = chooseTypeListener;
    }

    public void setGravity(int gravity) {
        tv_title.setGravity(gravity);
    }

    /**
     * Only this overload keeps the text in the title field; the other two only set the view.
     */
    public void setTitle(String title) {
        this.title = title;
        tv_title.setText(title);
    }

    public void setTitle(SpannableStringBuilder spannableString){
        tv_title.setText(spannableString);
    }

    @Override
    public void setTitle(int titleId) {
        tv_title.setText(titleId);
    }
}
