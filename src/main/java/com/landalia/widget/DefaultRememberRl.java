/*
 * A RelativeLayout that inflates view_default_remember into itself and keeps its image button and
 * name label for callers; setDefaultTv changes the label text.
 */
package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareza.R;

public class DefaultRememberRl extends RelativeLayout {

    public ImageButton ib;
    public TextView tx_remember_name;


    /**
     * Both shorter constructors chain to the three-argument one, so initUI runs however the view
     * is created.
     */
    public DefaultRememberRl(Context context) {
        this(context, null);
    }

    public DefaultRememberRl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultRememberRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly, which is why
        // findViewById on this layout finds them.
        inflater.inflate(R.layout.view_default_remember, this);
        ib = findViewById(R.id.ib_default);
        tx_remember_name = findViewById(R.id.tx_remember_name);


    }

    public void setDefaultTv(String text) {
        tx_remember_name.setText(text);
    }


}
