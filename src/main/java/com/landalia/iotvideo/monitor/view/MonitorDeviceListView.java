/*
 * A vertical RecyclerView that lists devices by remark name, with an optional height cap read from
 * a styled attribute. It keeps a single selection: tapping a row clears every device's selected
 * flag, marks the tapped device, redraws the list with a check mark on that row and tells the
 * listener. setMenuList swaps in a new backing list, and setDeviceName renames matching devices in
 * place; both refresh the adapter.
 */
package com.landalia.iotvideo.monitor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.iotvideo.IoTDevice;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MonitorDeviceListView extends RecyclerView {
    public interface OnItemClickedListener{
        void onItemClicked(IoTDevice device);
    }

    public List<IoTDevice> mDeviceList = new ArrayList<>();
    public DeviceItemAdapter mAdapter;
    /**
     * A value of 0, or a negative layout dimension such as match or wrap, means no cap.
     */
    public int maxHeight;
    public OnItemClickedListener mOnItemClickedListener;

    public MonitorDeviceListView(@NonNull Context context) {
        this(context, null);
    }

    public MonitorDeviceListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorDeviceListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MonitorDeviceListView);
        // Reads index 0 of the MonitorDeviceListView styleable and falls back to the field's
        // initial 0.
        maxHeight = ta.getLayoutDimension(0, maxHeight);
        ta.recycle();
        initView(context);
    }

    private void initView(Context context){
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(manager);
        mAdapter = new DeviceItemAdapter();
        setAdapter(mAdapter);
    }

    public List<IoTDevice> getMenuList(){
        return mDeviceList;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // With a cap, the parent's height spec is replaced by AT_MOST: ten 50px rows under a 300px
        // cap measure 300 and scroll.
        super.onMeasure(widthSpec, maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }

    /**
     * Renames every device whose ID matches, duplicates included, and refreshes even when none
     * matches; an empty list returns without a refresh.
     */
    public void setDeviceName(String name, String deviceId){
        if(mDeviceList.isEmpty()){
            return;
        }
        for(IoTDevice device : mDeviceList){
            if(device.getDeviceSync().getDeviceID().equals(deviceId)){
                device.getDeviceSync().setRemarkName(name);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setMenuList(List<IoTDevice> list){
        // Keeps the caller's list object itself, so later changes made to it appear after the next
        // notify.
        mDeviceList = list;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickedListener(OnItemClickedListener listener){
        mOnItemClickedListener = listener;
    }

    public class DeviceItemAdapter extends RecyclerView.Adapter<DeviceItemHolder>{

        private DeviceItemAdapter() {}

        @NonNull
        @Override
        public DeviceItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_device_list, parent, false);
            return new DeviceItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceItemHolder holder, int position) {
            IoTDevice device = mDeviceList.get(position);
            holder.textView.setText(device.getDeviceSync().getRemarkName());
            if(device.isSelected()){
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first, or the check mark would have no size.
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.iot_selected);
                if(drawable != null){
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.textView.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                // Holders are recycled, so the check mark must be cleared or a reused row could
                // still show a previous row's mark.
                holder.textView.setCompoundDrawables(null, null, null, null);
            }
            // The listener is replaced on every bind so that it captures this row's device.
            holder.textView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Clearing every flag before setting one keeps at most one device selected.
                    for(IoTDevice item : mDeviceList){
                        item.setSelected(false);
                    }
                    device.setSelected(true);
                    mAdapter.notifyDataSetChanged();
                    if(mOnItemClickedListener != null){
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

    public static class DeviceItemHolder extends RecyclerView.ViewHolder{

        private DeviceItemHolder(@NonNull View itemView) {
            super(itemView);

            // Each row layout must contain IoT_DeviceListItem, which onBindViewHolder uses without
            // a null check.
            textView = itemView.findViewById(R.id.IoT_DeviceListItem);
        }

        public TextView textView;
    }
}
