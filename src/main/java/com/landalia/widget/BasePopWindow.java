package com.landalia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.PopupWindow;

/**
 * Base of the app's popup windows: focusable, closes on an outside touch, transparent background.
 */
public class BasePopWindow extends PopupWindow {

    public BasePopWindow(Context context) {
        super(context);
        init();
    }

    /** A popup of the given height. */
    public BasePopWindow(Context context, int height) {
        this(context);
        setHeight(height);
    }

    public BasePopWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Applied by every constructor, so all popups behave alike.
     */
    private void init() {
        // Focusable lets the popup take key events, so the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is needed for touches outside the popup to close it.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
