/*
 * Stacks a title and a vertical content container in the base class's panel, followed by one
 * button that only dismisses. Callers place their own views into content through addView.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a body view given with addView and a button that closes the dialog.
 */
public class PromptDialog extends BaseDialog {
    public Context context;
    public LinearLayout panel, content;
    public TextView tv_title;

    public PromptDialog(Context context) {
        super(context);
        this.context = context;
        panel = panel(context);
        tv_title = text(context, 17, 0xff333333);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        panel.addView(tv_title);
        panel.addView(content);
        buttons(panel, context.getString(android.R.string.ok))[0].setOnClickListener(v -> dismiss());
        setPanel(panel);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the panel's own title view instead of the window title.
        tv_title.setText(title);
    }

    public void addView(View view) {
        content.addView(view);
    }
}
