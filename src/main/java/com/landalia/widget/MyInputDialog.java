/*
 * Not a Dialog: it builds a full-screen, half-transparent FrameLayout that holds the BaseDialog
 * panel and attaches it to a layout the caller gives. show adds it and makes that layout visible;
 * hide removes it and sets the layout GONE. The ok button only notifies the listener, which reads
 * getInput1Text and decides when to call hide; the cancel button hides the panel by itself.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input panel shown inside a given layout of the screen (show / hide): a title, one password
 * input and two buttons. Button 1 calls the ok listener; button 2 hides the panel.
 */
public class MyInputDialog {
    public Context context;
    public FrameLayout root;
    public TextView tv_title, btn1, btn2;
    public EditText et_input1;
    public OnButtonOkListener onButtonOkListener;

    public MyInputDialog(Context context) {
        this.context = context;
        root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        // Clickable, so taps on the dim backdrop are consumed instead of reaching the views below.
        root.setClickable(true);
        LinearLayout p = BaseDialog.panel(context);
        tv_title = BaseDialog.text(context, 16, 0xff333333);
        et_input1 = new EditText(context);
        et_input1.setSingleLine();
        et_input1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        p.addView(tv_title);
        p.addView(et_input1);
        TextView[] b = BaseDialog.buttons(p, context.getString(android.R.string.cancel), context.getString(android.R.string.ok));
        // buttons returns the left (cancel) button first, so btn2 is the left one and btn1 the
        // right (ok) one.
        btn2 = b[0];
        btn1 = b[1];
        btn2.setTextColor(Color.GRAY);
        btn1.setOnClickListener(v -> {
            if (onButtonOkListener != null) onButtonOkListener.onClick();
        });
        btn2.setOnClickListener(v -> {
            // Does nothing until root is attached to a ViewGroup by show.
            if (root.getParent() instanceof ViewGroup) hide((ViewGroup) root.getParent());
        });
        root.addView(p, new FrameLayout.LayoutParams(BaseDialog.dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setBtn1_str(String text) {
        btn1.setText(text);
    }

    public void setBtn2_str(String text) {
        btn2.setText(text);
    }

    public void setInput1HintText(int id) {
        et_input1.setHint(id);
    }

    public String getInput1Text() {
        // Returns the raw text without trimming.
        return et_input1.getText().toString();
    }

    public void setOnButtonOkListener(OnButtonOkListener listener) {
        onButtonOkListener = listener;
    }

    /** Adds the panel over the given layout (made visible), with an empty input. */
    public void show(ViewGroup parent) {
        // A second show while attached only makes the layout visible again; the input is cleared
        // only when the panel is being attached, so text typed before a repeated show is kept.
        if (root.getParent() == null) {
            et_input1.setText("");
            parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        parent.setVisibility(android.view.View.VISIBLE);
    }

    /** Removes the panel and hides the layout again. */
    public void hide(ViewGroup parent) {
        parent.removeView(root);
        parent.setVisibility(android.view.View.GONE);
    }

    public interface OnButtonOkListener {
        void onClick();
    }
}
