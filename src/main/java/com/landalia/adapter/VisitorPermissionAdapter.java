/*
 * Lists visitor permissions under one fixed header row, each permission with a name, a SwitchView
 * and a divider. Position 0 is always the header built from item_visitor_permission_static, and
 * position n maps to list index n - 1. Tapping a switch calls the listener from
 * setOnItemClickListener with the switch, the item and its list index, and the tap is reported to
 * Sensors Data auto-tracking. The adapter itself does not change the item.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltara.GWAdSDK.R;
import com.landalia.entity.PermissionItem;
import com.landalia.widget.SwitchView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class VisitorPermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final int TYPE_STATIC = 0;
    public static final int TYPE_SHARED = 1;
    public List<PermissionItem> list;
    public Context context;
    public OnItemClickListener listener;

    public VisitorPermissionAdapter(Context context, List<PermissionItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, so even an empty list gives one row.
        return list.size() + 1;
    }

    /**
     * Replaces the list and redraws every row; changes made to items in place also need this or
     * another notify call before they appear.
     */
    public void notifyData(List<PermissionItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_STATIC;
        } else {
            return TYPE_SHARED;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The header row is not bound here, so it shows only what its layout holds.
        if (type == TYPE_SHARED) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Position 1 reads list index 0, which skips the header.
            final PermissionItem item = list.get(position - 1);
            viewHolder.tx_name.setText(item.getPeimissionName());
            // Switch state 1 maps to mode 1, state 0 to mode 2, and any other value to mode 0.
            if (item.getSwitchState() == 1) {
                viewHolder.switchView.setModeStatde(1);
            } else if (item.getSwitchState() == 0) {
                viewHolder.switchView.setModeStatde(2);
            } else {
                viewHolder.switchView.setModeStatde(0);
            }
            viewHolder.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        // position - 1 is passed so that the listener gets the index into list
                        // rather than the adapter position.
                        listener.onSwitchClick(viewHolder.switchView, item, position - 1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The divider shows under every row except the last: with 3 items, positions 1 and 2
            // show it and position 3 hides it.
            if (position < list.size()) {
                viewHolder.line.setVisibility(View.VISIBLE);
            } else {
                viewHolder.line.setVisibility(View.GONE);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_STATIC:
                View view = LayoutInflater.from(context).inflate(R.layout.item_visitor_permission_static, null);
                return new StaticViewHolder(view);
            case TYPE_SHARED:
                View permissionView = LayoutInflater.from(context).inflate(R.layout.item_visitor_permission, null);
                return new ViewHolder(permissionView);
            // getItemViewType only returns the two types above, so this adapter does not reach
            // this branch.
            default:
                return null;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView tx_name;
        public TextView line;
        public SwitchView switchView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tx_name = (TextView) itemView.findViewById(R.id.tx_name);
            switchView = (SwitchView) itemView.findViewById(R.id.switch_view);
            line = itemView.findViewById(R.id.line);
        }
    }

    public static class StaticViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public StaticViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tx_name);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onSwitchClick(SwitchView switchView, PermissionItem item, int position);
    }


}
