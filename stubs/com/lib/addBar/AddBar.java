// Stand-in for the maker's addBar widget library (not served): AddBar, a vertical list of text rows, each with a
// left remove icon, rows split by a line except the one added as last, and an optional add row at the foot.
package com.lib.addBar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddBar extends LinearLayout {
    private OnLeftIconClickListener leftIconClickListener;
    private int maxCount;
    private int itemCount;

    public AddBar(Context context) {
        this(context, null);
    }

    public AddBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnLeftIconClickListener(OnLeftIconClickListener listener) {
        leftIconClickListener = listener;
    }

    public void setMax_count(int maxCount) {
        this.maxCount = maxCount;
    }

    public void clearItems() {
        removeAllViews();
        itemCount = 0;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), dp(12), dp(16), dp(12));
        return row;
    }

    public void addItem(final String text, boolean isLast) {
        final int index = itemCount++;
        LinearLayout row = row();
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(android.R.drawable.ic_delete);
        icon.setOnClickListener(v -> {
            if (leftIconClickListener != null) {
                leftIconClickListener.onClick(v, index, text);
            }
        });
        TextView label = new TextView(getContext());
        label.setPadding(dp(12), 0, 0, 0);
        label.setText(text);
        row.addView(icon, new LayoutParams(dp(24), dp(24)));
        row.addView(label);
        addView(row);
        if (!isLast) {
            View line = new View(getContext());
            line.setBackgroundColor(Color.LTGRAY);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void addFoot(final OnFootClickListener listener) {
        LinearLayout row = row();
        TextView add = new TextView(getContext());
        add.setText("+");
        add.setTextSize(20);
        row.addView(add);
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFootClick(v);
            }
        });
        addView(row);
    }
}
