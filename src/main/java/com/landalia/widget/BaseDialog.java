package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the app's dialogs: a plain Dialog with the given theme. The static helpers build the
 * small title / message / button views that the code-built dialogs of this package share.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel. Example: 10dp at density 2.75 is
     * 27.5, which becomes 28.
     */
    public static int dp(Context c, float v) {
        return (int) (v * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A vertical white panel with rounded corners. */
    public static LinearLayout panel(Context c) {
        LinearLayout l = new LinearLayout(c);
        l.setOrientation(LinearLayout.VERTICAL);
        // One drawable per panel, so changing one dialog's background leaves the others as they
        // are.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(c, 10));
        l.setBackground(bg);
        // The bottom padding is smaller because the button row below adds its own 12dp padding.
        l.setPadding(dp(c, 20), dp(c, 20), dp(c, 20), dp(c, 8));
        return l;
    }

    public static TextView text(Context c, float sp, int color) {
        TextView t = new TextView(c);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, dp(c, 6), 0, dp(c, 6));
        return t;
    }

    /** A row of equal-width buttons added to the panel; the text views are returned in order. */
    public static TextView[] buttons(LinearLayout panel, CharSequence... labels) {
        Context c = panel.getContext();
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView[] out = new TextView[labels.length];
        for (int i = 0; i < labels.length; i++) {
            TextView b = text(c, 16, 0xff2b8cf6);
            b.setText(labels[i]);
            b.setPadding(0, dp(c, 12), 0, dp(c, 12));
            // Width 0 with weight 1 gives every button the same share of the row.
            row.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            out[i] = b;
        }
        panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return out;
    }

    /** Colours the text with a colour resource; ids of other kinds (a style id) are skipped. */
    public static void tint(TextView t, int colorRes) {
        android.content.res.Resources r = t.getResources();
        // colorRes must be an existing resource id, because getResourceTypeName throws for an
        // unknown one.
        if ("color".equals(r.getResourceTypeName(colorRes))) {
            t.setTextColor(r.getColorStateList(colorRes, null));
        }
    }

    /** Shows the panel as this dialog's content, 280dp wide on a transparent window. */
    public void setPanel(View panel) {
        // The width is fixed here rather than taken from the window, so every dialog is 280dp
        // wide.
        setContentView(panel, new ViewGroup.LayoutParams(dp(getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window w = getWindow();
        if (w != null) {
            // Without a transparent window background, the default dialog frame would show around
            // the rounded corners.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
