/*
 * Provides a two-option toggle built from a RadioGroup holding a left and a right RadioButton,
 * where isChcked is true for the left option and false for the right. The group's listener keeps
 * isChcked in step with user taps and forwards it to OnCheckedChangeListener, while setChcked
 * drives the buttons from code. setText sets both labels and then widens the button with the
 * shorter text to match the longer one.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class  SwitchButton extends LinearLayout {

    public RadioButton rb_left;
    public RadioButton rb_right;
    public boolean isChcked = true;

    /**
     * Disables every child of the group, so neither option can be tapped afterwards; nothing in
     * this class enables them again.
     */
    public void disableRadioButton(){
        for (int i = 0; i < rg_switch_area.getChildCount(); i++) {
            rg_switch_area.getChildAt(i).setEnabled(false);
        }
    }

    public OnCheckedChangeListener onCheckedChangeListener;


    public RadioGroup rg_switch_area;

    public boolean isChcked() {
        return isChcked;
    }

    /**
     * Checking a button inside the RadioGroup makes the group report the change to its own
     * listener, so onCheckedChangeListener can also fire from this call.
     */
    public void setChcked(boolean chcked) {
        isChcked = chcked;
        if (isChcked){
            rb_left.setChecked(true);
            rb_right.setChecked(false);
       }else {
            rb_left.setChecked(false);
            rb_right.setChecked(true);
        }
    }

    public SwitchButton(Context context) {
        this(context,null);
    }


    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // The layout is inflated without a parent and then added as the only child, centered by
        // the gravity set just above.
        View inflate = View.inflate(context, R.layout.switch_button, null);
        rb_left = inflate.findViewById(R.id.rb_left);
        rb_right = inflate.findViewById(R.id.rb_right);
        rg_switch_area = inflate.findViewById(R.id.rg_switch_area);
        rg_switch_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any id other than the two buttons, such as -1 when the group is cleared, leaves
                // isChcked unchanged, but the callback still fires with that old value.
                switch (checkedId){
                    case R.id.rb_left:
                        isChcked = true;
                        break;
                    case R.id.rb_right:
                        isChcked = false;
                        break;
                }
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(isChcked);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        addView(inflate);
    }


    public void setText(String leftText,String rightText){
        rb_left.setText(leftText);
        rb_right.setText(rightText);
        updateWidth();
    }

    /**
     * Measures each label's text with its own paint and sets the button with the shorter text to
     * the longer text's width plus 20 px. Example: left text 80 px and right text 110 px give the
     * left button a width of 130 px. Equal widths change nothing.
     */
    private void updateWidth() {
        float leftWidth = rb_left.getPaint().measureText(rb_left.getText().toString());
        float rightWidth = rb_right.getPaint().measureText(rb_right.getText().toString());
        if (rightWidth>leftWidth){
            LayoutParams layoutParams = new LayoutParams((int) rightWidth + 20, LayoutParams.WRAP_CONTENT);
            rb_left.setLayoutParams(layoutParams);
        }else if (rightWidth<leftWidth){
            LayoutParams layoutParams = new LayoutParams((int) leftWidth + 20, LayoutParams.WRAP_CONTENT);
            rb_right.setLayoutParams(layoutParams);
        }
    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(boolean isChecked);
    }
}
