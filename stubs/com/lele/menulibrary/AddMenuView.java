// Stand-in for the com.lele menu library (not served): AddMenuView, a right-aligned column of icon + text
// items that slide in when shown; a tap reports the item's position, hideMenu() slides them out and then
// reports hideAnimationEnd.
package com.lele.menulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddMenuView extends LinearLayout {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void hideAnimationEnd();
    }

    public AddMenuView(Context context, AttributeSet attrs) {
        this(context, new int[0], new String[0]);
    }

    public AddMenuView(Context context, int[] drawables, String[] texts) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < Math.min(drawables.length, texts.length); i++) {
            final int position = i;
            LinearLayout item = new LinearLayout(context);
            item.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            item.setPadding(pad, pad, pad, pad);
            TextView text = new TextView(context);
            text.setText(texts[i]);
            text.setPadding(0, 0, pad, 0);
            ImageView icon = new ImageView(context);
            icon.setImageResource(drawables[i]);
            item.addView(text);
            item.addView(icon);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
            addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(0f);
            getChildAt(i).setTranslationX(getResources().getDisplayMetrics().widthPixels / 2f);
            getChildAt(i).animate().alpha(1f).translationX(0).setStartDelay(40L * (getChildCount() - 1 - i)).setDuration(200).start();
        }
    }

    public void hideMenu() {
        int count = getChildCount();
        if (count == 0) {
            if (listener != null) {
                listener.hideAnimationEnd();
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            boolean last = i == count - 1;
            getChildAt(i).animate().alpha(0f).translationX(getWidth() / 2f).setStartDelay(40L * i).setDuration(200)
                    .withEndAction(last ? () -> {
                        if (listener != null) {
                            listener.hideAnimationEnd();
                        }
                    } : null).start();
        }
    }
}
