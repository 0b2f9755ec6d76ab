/*
 * Full-width drop-down popup listing ContactDevice entries by contact name, with the selected
 * entry marked by a triangle arrow. The constructor sets the height from an item count, capped at
 * MAX_SIZE rows of 50 dp each, and builds the RecyclerView and its adapter. setMenuList swaps in
 * the list the adapter reads. Tapping a row clears the selected flag on every device, selects the
 * tapped one, redraws all rows and reports the device to the listener.
 */
package com.landalia.monitor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.chinacomponent.R;
import com.landalia.monitor.bean.ContactDevice;
import com.landalia.utils.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MonitorDeviceListView extends PopupWindow {

    public static final String TAG = "MonitorDeviceListView";
    /**
     * Row cap for the popup height; longer lists scroll inside a window seven rows tall.
     */
    public static final int MAX_SIZE = 7;

    public DeviceItemAdapter mAdapter;

    public List<ContactDevice> mDeviceList = new ArrayList<>();
    public OnItemClickedListener mOnItemClickedListener;
    public RecyclerView recyclerView;
    public Context context;

    public MonitorDeviceListView(@NonNull Context context, int size) {
        this.context = context;
        init(size);
    }

    private void init(int size) {
        setWidth(DensityUtil.getScreenWidth(context));
        if (size >= MAX_SIZE) {
            size = MAX_SIZE;
        }
        // Example: size 3 gives 150 dp and size 10 is capped to 7, giving 350 dp. A size of 0
        // gives zero height. The height comes only from the constructor's size, not from the list
        // set later.
        int itemHeight = DensityUtil.dip2px(context, 50 * size);
        setHeight(itemHeight);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_monitor_device_list, ((ViewGroup) getContentView()));
        setContentView(contentView);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mAdapter = new DeviceItemAdapter();
        recyclerView.setAdapter(mAdapter);
        setAnimationStyle(R.style.anim_device_list);
    }

    /**
     * Stores the caller's list itself, so selection flags set on tap land on the caller's
     * ContactDevice objects. The height fixed in init is not recomputed.
     */
    public void setMenuList(List<ContactDevice> deviceList) {
        this.mDeviceList = deviceList;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        mOnItemClickedListener = onItemClickedListener;
    }

    public static class DeviceItemHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public DeviceItemHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }

    public class DeviceItemAdapter extends RecyclerView.Adapter<DeviceItemHolder> {

        private DeviceItemAdapter() {
        }

        @NonNull
        @Override
        public DeviceItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_monitor_device, parent, false);
            return new DeviceItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceItemHolder holder, int position) {
            ContactDevice device = mDeviceList.get(position);
            // Null entries bind nothing.
            if (device == null) {
                return;
            }

            holder.textView.setText(device.getContact().getContactName());

            if (device.isSelected()) {
                Drawable showPic = ContextCompat.getDrawable(context, R.drawable.ic_triangle_arrow);
                if (showPic != null) {
                    // setCompoundDrawables draws nothing without explicit bounds, so the drawable
                    // is given its minimum size.
                    showPic.setBounds(0,0,showPic.getMinimumWidth(), showPic.getMinimumHeight());
                    holder.textView.setCompoundDrawables(null, null, showPic, null);
                }
            } else {
                // Rows are recycled, so the arrow has to be cleared explicitly. Without this, a
                // row last bound to the selected device would keep it.
                holder.textView.setCompoundDrawables(null, null, null, null);
            }

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Enforces single selection: every non-null device is deselected first, so
                    // after a tap only the tapped device in this list is selected.
                    for (ContactDevice contactDevice : mDeviceList) {
                        if (contactDevice != null) {
                            contactDevice.setSelected(false);
                        }
                    }
                    device.setSelected(true);
                    // Redraws every row so the arrow moves. The listener is then called with the
                    // device captured when this row was bound.
                    mAdapter.notifyDataSetChanged();

                    if (mOnItemClickedListener != null) {
                        mOnItemClickedListener.onItemClicked(device);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDeviceList.size();
        }
    }

    public interface OnItemClickedListener {
        void onItemClicked(ContactDevice contactDevice);
    }
}
