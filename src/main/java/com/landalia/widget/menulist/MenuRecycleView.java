/*
 * Shows a vertical list of ready-made MenuItemView objects, kept sorted in datas, inside a
 * RecyclerView. The adapter does not build item content: each holder is an empty LinearLayout, and
 * binding moves the stored MenuItemView into it. Because one view object can sit in only one
 * parent, each bind first detaches that view from wherever it was. Every public mutator changes
 * datas and then calls notifyDataSetChanged, so the whole list redraws.
 */
package com.landalia.widget.menulist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuRecycleView<T> extends RecyclerView {
    public MyAdapter myAdapter;
    public List<MenuItemView> datas = new ArrayList<>();
    public Context context;

    public MenuRecycleView(Context context) {
        this(context, null);
    }

    public MenuRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        setLayoutManager(linearLayoutManager);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        this.myAdapter = new MyAdapter();
        setAdapter(myAdapter);
    }

    /**
     * Copies the entries into the existing list rather than keeping the caller's list, then sorts
     * with MenuItemView's natural ordering. Unlike addItem, it does not touch bottom margins.
     */
    public void setDatas(List<MenuItemView> datas) {
        if (this.datas != null && this.datas.size() > 0) {
            this.datas.clear();
        }
        this.datas.addAll(datas);
        Collections.sort(this.datas);
        myAdapter.notifyDataSetChanged();
    }

    public void addItem(MenuItemView menuItemView) {
        // Items are unique by getFunType, so an item whose type is already present leaves the list
        // and display unchanged.
        for (MenuItemView existingView : datas) {
            if (menuItemView.getFunType() == existingView.getFunType()) {
                return;
            }
        }
        datas.add(menuItemView);
        Collections.sort(datas);
        // Runs after sorting, so spacing follows display order. For example, three items get
        // margins 15, 15 and 0, leaving no gap under the last row. The list is never empty here,
        // so size() - 1 is a valid index.
        for (int i = 0; i < datas.size() - 1; i++) {
            datas.get(i).setMarginBottom(15);
        }
        datas.get(datas.size() - 1).setMarginBottom(0);
        myAdapter.notifyDataSetChanged();
    }

    public void clearDatas() {
        datas.clear();
        myAdapter.notifyDataSetChanged();
    }

    public void notifyDataChange() {
        myAdapter.notifyDataSetChanged();
    }

    public boolean isEmpty(){
        return datas.size() <= 0;
    }

    /**
     * Static, so it is shared by all instances and holds whichever position any adapter bound most
     * recently.
     */
    public static int index = 0;

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MViewHolder> {

        @NonNull
        @Override
        public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MViewHolder(new LinearLayout(context));
        }

        @Override
        public void onBindViewHolder(@NonNull MViewHolder holder, int position) {
            index = position;
            MenuItemView itemView = datas.get(index);
            if (holder.menuItemView.getChildCount() > 0 )
                holder.menuItemView.removeAllViews();//避免复用
            // Android throws if a view with a parent is added elsewhere, and a recycled holder may
            // still own this view.
            if (itemView.getParent() instanceof ViewGroup)
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            holder.menuItemView.addView(itemView);

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public class MViewHolder extends RecyclerView.ViewHolder{
            public LinearLayout menuItemView;
            public MViewHolder(@NonNull View itemView) {
                super(itemView);
                this.menuItemView = (LinearLayout) itemView;

            }
        }

    }

    /**
     * Returns false without calling super, so key events never reach this view or its children and
     * are reported as unhandled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
