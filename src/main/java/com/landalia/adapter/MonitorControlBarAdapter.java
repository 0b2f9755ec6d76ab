/*
 * Backs a RecyclerView control bar with a list of function items, showing each item's image and
 * passing taps to an optional listener with the position and item. addItem appends only when no
 * stored item has the given function type, and deleteAll empties the list. The list given to the
 * constructor is the one changed, and every change redraws all rows.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.entity.FunctionItem;
import com.landalia.widget.MonitorControlItem;
import com.kwad.sdk.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class MonitorControlBarAdapter extends RecyclerView.Adapter<MonitorControlBarAdapter.ViewHolder> {

    public Context context;
    public ArrayList<FunctionItem> list;
    public ItemClickListener listener;

    public MonitorControlBarAdapter(Context context, ArrayList<FunctionItem> list) {
        this.context = context;
        this.list = list;
    }

    public void addItem(FunctionItem item, int type) {
        boolean isContain = false;
        // Linear scan on the type argument rather than the item's own type, so callers must pass
        // the matching type; with a type-3 item stored, addItem(x, 3) does nothing.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFunctionType() == type) {
                //已经存在，无需添加相同功能
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            list.add(item);
            notifyDataSetChanged();
        }
    }

    public void deleteAll() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * For callers that changed the shared list directly and need the bar redrawn.
     */
    public void notifyData() {
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, FunctionItem item);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (holder != null) {
            FunctionItem item = list.get(position);
            holder.controlImg.setDrawables(item.getImageSrc());
            // The listener field is read at click time, so a listener set after binding still
            // receives taps.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        // Uses the position captured at bind time and reads the item at that
                        // position when the tap happens.
                        listener.onItemClick(view, position, list.get(position));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the root layout params from the XML are not
        // applied.
        View view = View.inflate(parent.getContext(), R.layout.item_monitor_control, null);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public MonitorControlItem controlImg;
        public View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            controlImg = view.findViewById(R.id.control_img);
        }
    }
}
