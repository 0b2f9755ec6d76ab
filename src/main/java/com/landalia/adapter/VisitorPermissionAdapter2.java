/*
 * Maps adapter positions to three row kinds around the permission list. getItemCount adds two to
 * the list size. getItemViewType picks the header for position 0, the save row for any position
 * past list.size(), and switch rows in between, so the list index is position minus one. Header
 * and switch rows reuse VisitorPermissionAdapter's view holders, while the save row is a TextView
 * built in code. Switch and save taps both go to one OnItemClickListener.
 */
package com.landalia.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.entity.PermissionItem;
import com.landalia.widget.BaseDialog;
import com.landalia.widget.SwitchView;
import com.quareza.R;

import java.util.List;

/**
 * VisitorPermissionAdapter with a save button as the last row: row 0 is the fixed header, rows
 * 1..n the permission switches, row n+1 the save button. The button is blue and reports
 * onSaveClick once setSaveBgChange(true) marks the permissions as changed; before that it is grey
 * and does nothing.
 */
public class VisitorPermissionAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_STATIC = 0;
    public static final int TYPE_SHARED = 1;
    public static final int TYPE_SAVE = 2;
    public List<PermissionItem> list;
    public Context context;
    public OnItemClickListener listener;
    public boolean saveBgChange;

    public VisitorPermissionAdapter2(Context context, List<PermissionItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // For example, 3 permissions give 5 rows: header at 0, switches at 1 to 3, save at 4. An
        // empty list still shows the header and the save row.
        return list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_STATIC : position > list.size() ? TYPE_SAVE : TYPE_SHARED;
    }

    /**
     * Only stores the flag. The save row picks it up when it is next bound, so the caller has to
     * notify the adapter.
     */
    public void setSaveBgChange(boolean change) {
        saveBgChange = change;
    }

    public boolean getSaveBgChange() {
        return saveBgChange;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_STATIC) {
            return new VisitorPermissionAdapter.StaticViewHolder(LayoutInflater.from(context).inflate(R.layout.item_visitor_permission_static, null));
        } else if (viewType == TYPE_SHARED) {
            return new VisitorPermissionAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_visitor_permission, null));
        }
        TextView save = new TextView(context);
        save.setGravity(Gravity.CENTER);
        save.setTextColor(0xffffffff);
        save.setText(R.string.save);
        // 12 dp unit: 24 dp side margins, 36 dp above, 12 dp below and 12 dp vertical padding.
        int pad = BaseDialog.dp(context, 12);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad * 2, pad * 3, pad * 2, pad);
        save.setLayoutParams(lp);
        save.setPadding(0, pad, 0, pad);
        // Anonymous holder, since the save row needs no view references.
        return new RecyclerView.ViewHolder(save) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_SHARED) {
            final VisitorPermissionAdapter.ViewHolder viewHolder = (VisitorPermissionAdapter.ViewHolder) holder;
            final PermissionItem item = list.get(position - 1);
            viewHolder.tx_name.setText(item.getPeimissionName());
            // Maps switch state to SwitchView mode: state 1 gives mode 1, state 0 gives mode 2,
            // and anything else gives mode 0.
            viewHolder.switchView.setModeStatde(item.getSwitchState() == 1 ? 1 : item.getSwitchState() == 0 ? 2 : 0);
            viewHolder.switchView.setOnClickListener(v -> {
                // Reports the list index (position - 1), not the adapter position.
                if (listener != null) listener.onSwitchClick(viewHolder.switchView, item, position - 1);
            });
            // Divider hidden on the last switch row. For example, with 3 items only position 3 has
            // none.
            viewHolder.line.setVisibility(position < list.size() ? View.VISIBLE : View.GONE);
        } else if (type == TYPE_SAVE) {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(BaseDialog.dp(context, 22));
            bg.setColor(saveBgChange ? 0xff2b8cf6 : 0xffc8c8c8);
            holder.itemView.setBackground(bg);
            holder.itemView.setOnClickListener(v -> {
                // The flag is read at tap time, while the colour was set at bind time. A tap does
                // nothing while the flag is false.
                if (saveBgChange && listener != null) listener.onSaveClick();
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onSwitchClick(SwitchView switchView, PermissionItem item, int position);

        void onSaveClick();
    }
}
