/*
 * A clickable TextView that toggles between two labels. Each tap flips isChecked, shows
 * checkedBefore when unchecked or checkedAfter when checked, and then calls OnCheckedClickListener
 * with the tapped view.
 */
package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SwitchTextView extends AppCompatTextView {
    public boolean isChecked = false;
    public String checkedBefore;
    public String checkedAfter;

    public SwitchTextView(Context context) {
        this(context,null);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Stores both labels and refreshes the text right away, so it can be called before or after
     * setChecked.
     */
    public void setCheckText(String one,String after){
        this.checkedAfter = after;
        this.checkedBefore = one;
        setText();
    }

    /**
     * Changing the state from code updates the text but does not call clickListener; only a tap
     * does that.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        setText();
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The state is flipped and the text refreshed before the listener runs, so the
                // listener sees the new isChecked value.
                isChecked = !isChecked;
                setText();
                if (clickListener != null) {
                    clickListener.click(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public void setText() {
        if (!isChecked){
            setText(checkedBefore);
        }else {
            setText(checkedAfter);
        }
    }

    public OnCheckedClickListener clickListener;

    public interface OnCheckedClickListener{
        void click(View v);
    }

    public void setOnCheckedClickListener(OnCheckedClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
