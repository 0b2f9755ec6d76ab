/*
 * Adapter for a drop-down list of DropDownItemBean rows, drawn as single-line TextViews built in
 * code. freshData swaps in a whole list and redraws, and getContentData hands back that same list.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.entity.DropDownItemBean;
import com.landalia.widget.BaseDialog;

import java.util.List;

/**
 * The rows of the drop-down filter list: the item name, blue when the item is selected.
 */
public class DropDownListAdapter extends BaseAdapter {
    public Context context;
    public List<DropDownItemBean> data;

    public DropDownListAdapter(Context context, List<DropDownItemBean> data) {
        this.context = context;
        this.data = data;
    }

    public void freshData(List<DropDownItemBean> data) {
        // Keeps the caller's list object itself, so the caller's later changes to it show on the
        // next redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    public List<DropDownItemBean> getContentData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so freshData(null) shows nothing and getView is never asked
        // for a row.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            int pad = BaseDialog.dp(context, 14);
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(15);
            row.setSingleLine();
        }
        DropDownItemBean item = data.get(position);
        row.setText(item.getItemName());
        // The color is set on every bind, so a recycled row never keeps the selected blue.
        row.setTextColor(item.isSelected() ? 0xff2b8cf6 : 0xff333333);
        return row;
    }
}
