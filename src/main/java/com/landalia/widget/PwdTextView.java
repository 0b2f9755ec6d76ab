/*
 * A single-line text field with masked password input, where editing is switched on and off
 * through focusability alone.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A password field; setChangeAble decides whether the user may edit it.
 */
public class PwdTextView extends EditText {

    public PwdTextView(Context context) {
        this(context, null);
    }

    public PwdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Turning focus off blocks typing and hides the cursor, but the text stays and setText still
     * works; true restores both focus modes.
     */
    public void setChangeAble(boolean changeAble) {
        setFocusable(changeAble);
        setFocusableInTouchMode(changeAble);
        setCursorVisible(changeAble);
    }
}
