/*
 * Single-choice list of bell names drawn as TextViews built in code. setCheckedId stores a
 * position, and each row compares it with its own position when it is drawn.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.widget.BaseDialog;

import java.util.HashMap;
import java.util.List;

/**
 * A single-choice list: each row shows the "bellName" of its map, and the checked row (by
 * position, setCheckedId) carries a check mark. The type is kept as given.
 */
public class BellChoiceAdapter extends BaseAdapter {
    public Context context;
    public List<HashMap<String, String>> list;
    /**
     * The default checkedId of -1 matches no position, so no row is checked until setCheckedId is
     * called.
     */
    public int type, checkedId = -1;

    public BellChoiceAdapter(Context context, List<HashMap<String, String>> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * Does not redraw; the caller must call notifyDataSetChanged for the check mark to move.
     */
    public void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when there is one. Padding, text size and color are set only when
        // a row is first built.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            int pad = BaseDialog.dp(context, 16);
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(16);
            row.setTextColor(0xff333333);
        }
        row.setText(list.get(position).get("bellName"));
        // The drawable is reset to 0 on unchecked rows because a recycled row may still carry the
        // mark from its previous position.
        row.setCompoundDrawablesWithIntrinsicBounds(0, 0, position == checkedId ? android.R.drawable.checkbox_on_background : 0, 0);
        return row;
    }
}
