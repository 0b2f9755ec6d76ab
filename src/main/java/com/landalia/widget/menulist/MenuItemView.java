package com.landalia.widget.menulist;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One round function button of the monitor's side menu (MenuRecycleView). The function type
 * (0 preset points, 1 switches, 2 door, 3 spotlight, 4 white light, 7 red light, 8 zoom) also
 * orders the menu. buildDefualtType sets the normal and the open / pressed image; setOpen marks
 * the function as on. A tap goes to the menu item listener.
 */
public class MenuItemView extends LinearLayout implements Comparable<MenuItemView> {
    public int funType;
    public boolean isOpen;
    public ImageView imageView;
    public OnClickMenuItemViewListener listener;

    public MenuItemView(Context context, int funType, OnClickMenuItemViewListener listener) {
        super(context);
        this.funType = funType;
        this.listener = listener;
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            // Reports this view, so the listener reads its funType and isOpen.
            if (this.listener != null) this.listener.onClick(this);
        });
    }

    public int getFunType() {
        return funType;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
        // The selected state makes the open image show.
        imageView.setSelected(open);
    }

    /** The image shown normally and the one shown while open or pressed. */
    public void buildDefualtType(int normalRes, int openRes) {
        StateListDrawable d = new StateListDrawable();
        // A state list uses the first entry that matches, so the selected and pressed entries must
        // come before the empty catch-all.
        d.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(openRes, null));
        d.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(openRes, null));
        d.addState(new int[]{}, getResources().getDrawable(normalRes, null));
        imageView.setImageDrawable(d);
    }

    public void setMarginBottom(int margin) {
        // margin is in dp; this replaces any layout params set before with WRAP_CONTENT ones.
        int px = (int) (margin * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = px;
        setLayoutParams(lp);
    }

    @Override
    public int compareTo(MenuItemView o) {
        // Orders the menu by funType; two items of the same type compare equal.
        return Integer.compare(funType, o.funType);
    }

    public interface OnClickMenuItemViewListener {
        void onClick(MenuItemView view);
    }
}
