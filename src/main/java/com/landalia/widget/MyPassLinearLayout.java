/*
 * Watches an EditText and recomputes a strength level from 0 to 3 on every text change, then
 * redraws. onDraw lights that many of three bars, all in the colour of the level. setLength
 * changes the threshold only for later edits.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Password strength bar under a password field: three segments, lit by the strength of the text
 * typed in the field given to setEditextListener. Shorter than the set length: weak (1); else 1 to
 * 3 by the number of kinds of characters used (digits, lower case, upper case, others).
 */
public class MyPassLinearLayout extends LinearLayout {
    public static final int[] COLORS = {0xfff44336, 0xffff9800, 0xff4caf50};
    public int length = 6, level;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyPassLinearLayout(Context context) {
        this(context, null);
    }

    public MyPassLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; without this the bars never appear.
        setWillNotDraw(false);
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setEditextListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // level changes only from the watched field, so it stays 0 until the first edit.
                level = strength(s.toString());
                invalidate();
            }
        });
    }

    public int strength(String pwd) {
        if (pwd.isEmpty()) return 0;
        // With length 6, "ab1" rates 1 whatever kinds of characters it holds.
        if (pwd.length() < length) return 1;
        boolean digit = false, lower = false, upper = false, other = false;
        for (char c : pwd.toCharArray()) {
            if (Character.isDigit(c)) digit = true;
            else if (Character.isLowerCase(c)) lower = true;
            else if (Character.isUpperCase(c)) upper = true;
            else other = true;
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        // "abc123" has digits and lower case, which gives 2; "Abc12!" has four kinds and is capped
        // at 3; "abcdefg" gives 1.
        return Math.min(3, kinds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Three equal segments with two gaps fill the width: for a 300 px width and a 4 px gap,
        // each segment is 97.33 px. They are drawn as a 4 dp strip along the bottom edge.
        float gap = BaseDialog.dp(getContext(), 4), w = (getWidth() - 2 * gap) / 3, h = BaseDialog.dp(getContext(), 4);
        float top = getHeight() - h;
        for (int i = 0; i < 3; i++) {
            // COLORS[level - 1] is read only when i < level, so level 0 never indexes the array.
            paint.setColor(i < level ? COLORS[level - 1] : 0xffe0e0e0);
            canvas.drawRect(i * (w + gap), top, i * (w + gap) + w, top + h, paint);
        }
    }
}
