/*
 * Shows a list of toggleable menu entries as a four-column RecyclerView grid, where each cell is a
 * text label with its icon drawn above. Callers pass MenuItem lists to setMenuList, which sorts
 * them by index, or to refreshList, which copies them unsorted. Both then go through notifyData,
 * which refreshes the adapter only while showPop is false. Tapping a cell flips that item's open
 * flag, updates the cell's selected state and passes the item to the registered
 * OnItemClickedListener. The adapter reads mMenuList directly on every bind, so whatever list the
 * view holds is what each cell shows.
 */
package com.landalia.monitor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridPopupMenu extends RecyclerView {
    public static final String TAG = "GridPopupMenu";
    /**
     * Read by the adapter on every bind. After setMenuList this is the caller's own list object,
     * so a later refreshList clears and refills that same object.
     */
    public List<MenuItem> mMenuList = new ArrayList<>();
    public OnItemClickedListener mOnItemClickedListener;

    public MenuItemAdapter menuItemAdapter;
    /**
     * While true, notifyData skips the adapter refresh, so list changes made meanwhile stay off
     * screen.
     */
    public boolean showPop = false;

    private void initView(Context context) {
        // Four columns, matching the width / 4 that each cell is given in onBindViewHolder.
        setLayoutManager(new GridLayoutManager(context, 4, VERTICAL, false));
        menuItemAdapter = new MenuItemAdapter();
        setAdapter(menuItemAdapter);
    }

    public List<MenuItem> getMenuList() {
        return mMenuList;
    }

    /**
     * Both list setters refresh through here, so their changes are held back whenever showPop is
     * true.
     */
    public void notifyData() {
        if (menuItemAdapter != null && !showPop) {
            Log.d(TAG, "notifyData");
            setNotifyData();
        }
    }

    /**
     * Copies the entries into the current list without sorting, so they appear in the order given.
     * A null list throws from addAll.
     */
    public void refreshList(List<MenuItem> list) {
        mMenuList.clear();
        mMenuList.addAll(list);
        notifyData();
    }

    /**
     * Keeps the passed list itself rather than a copy and sorts it in place by MenuItem index, so
     * the caller's list is reordered too.
     */
    public void setMenuList(List<MenuItem> menuList) {
        mMenuList = menuList;
        Collections.sort(mMenuList);
        notifyData();
    }

    /**
     * Refreshes unconditionally, bypassing the showPop check in notifyData.
     */
    public void setNotifyData() {
        menuItemAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        mOnItemClickedListener = onItemClickedListener;
    }

    public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemHolder> {

        private MenuItemAdapter() {
        }

        @NonNull
        @Override
        public MenuItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_popup_menu, parent,
                    false);

            return new MenuItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuItemHolder holder, int position) {

            MenuItem menuItem = mMenuList.get(position);
            LogUtils.d(TAG, "menuItem：" + menuItem + "," + position);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.textView.getLayoutParams();
            // Each cell is a quarter of the grid's current width; for example, an 800 px grid
            // gives 200 px cells. Before the grid is laid out, getWidth() returns 0.
            params.width = GridPopupMenu.this.getWidth() / 4;
            holder.textView.setLayoutParams(params);
            holder.textView.setText(menuItem.name);
            // Set on every bind so that a recycled cell shows this item's open state, not the
            // previous item's.
            holder.textView.setSelected(menuItem.open);
            // setCompoundDrawables draws with whatever bounds the drawable already has, so the
            // bounds are set to its minimum size here. If the resource yields null, a recycled
            // cell keeps its previous icon.
            Drawable drawable = ContextCompat.getDrawable(getContext(), menuItem.drawableRes);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.textView.setCompoundDrawables(null, drawable, null, null);
            }

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The item captured at bind time is changed in place, so the list entry itself
                    // flips and the listener receives the value after the flip.
                    menuItem.open = !menuItem.open;
                    holder.textView.setSelected(menuItem.open);

                    LogUtils.d(TAG,
                            "onBindViewHolder menuItem:" + menuItem + "," + holder.textView.isSelected());
                    if (mOnItemClickedListener != null) {
                        mOnItemClickedListener.onItemClicked(menuItem);
                    }
                    // Records the click for analytics after the listener has run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMenuList.size();
        }
    }

    public static class MenuItemHolder extends RecyclerView.ViewHolder {
        public FrameLayout rootView;
        public TextView textView;

        private MenuItemHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.m_root_view);
            textView = itemView.findViewById(R.id.text_view);
        }
    }

    /**
     * Menu entry whose compareTo orders entries by ascending index, for the sort in setMenuList.
     */
    public static class MenuItem implements Comparable<MenuItem>{

        /**
         * Integer codes for the mode field. Nothing in this file branches on them.
         */
        public interface Mode {
            int ShowDirectCtl = 0;
            int ShowPopupMenu = 1;
            int Playback = 2;
            int Alarm = 3;
            int Infrared = 4;
            int WhiteLight = 5;
            int Light = 6;
            int Sensor = 7;
            int PresetPoint = 8;
            int MultiCall = 9;
            int Album = 10;
        }

        /**
         * 文字描述
         */
        public String name;

        /**
         * 图片资源
         */
        public int drawableRes;
        /**
         * 开启、关闭
         */
        public boolean open;
        /**
         * 模式
         */
        public int mode;

        /**
         * Sort key read by compareTo.
         */
        public int index;

        public MenuItem(int index, int drawableRes, String name, int mode, boolean open) {
            this.index = index;
            this.drawableRes = drawableRes;
            this.name = name;
            this.mode = mode;
            this.open = open;
        }

        public int getDrawableRes() {
            return drawableRes;
        }

        public int getIndex() {
            return index;
        }

        public int getMode() {
            return mode;
        }

        public String getName() {
            return name;
        }

        public boolean isOpen() {
            return open;
        }

        public void setDrawableRes(int drawableRes) {
            this.drawableRes = drawableRes;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        @Override
        public String toString() {
            return "MenuItem{" +
                    "index=" + index +
                    ", drawableRes=" + drawableRes +
                    ", name='" + name + '\'' +
                    ", mode=" + mode +
                    ", open=" + open +
                    '}';
        }

        @Override
        public int compareTo(MenuItem o) {
            // Returns -1 whenever the other index is greater or equal, and never 0. For indexes 2
            // and 5, item 2 sorts first; two items with equal indexes each compare as smaller than
            // the other.
            if (o.index >= index) {
                return -1;
            }
            return 1;
        }
    }

    public interface OnItemClickedListener {
        void onItemClicked(MenuItem menuItem);
    }

    /**
     * Only stores the flag. After passing false, call notifyData to show changes that were held
     * back.
     */
    public void show(boolean b) {
        showPop = b;
    }

    /**
     * Every constructor ends in initView, so the layout manager and adapter exist before any list
     * is set.
     */
    public GridPopupMenu(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GridPopupMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GridPopupMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
