/*
 * Compound view that inflates view_icon_edit_text into this ConstraintLayout and exposes its edit
 * field and image view through getters. The three-argument constructor is the one that calls
 * initView, which fills et and iv.
 */
package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quareza.R;

public class IconEditText extends ConstraintLayout {

    public EditText et;
    public ImageView iv;

    public IconEditText(Context context) {
        super(context);
    }

    public IconEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IconEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.view_icon_edit_text, this);

        et = findViewById(R.id.et);
        iv = findViewById(R.id.iv);
    }

    /**
     * Returns the field found by initView, and null if initView has not run.
     */
    public EditText getEditText() {
        return et;
    }

    public ImageView getImageView() {
        return iv;
    }
}
