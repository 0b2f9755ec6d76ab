/*
 * Shows nickname choices as a non-scrolling grid with single selection. A GridLayoutManager of
 * lineCount columns lays out items from DeviceNameAdapter, and SpeaceItemDecoration adds the gaps.
 * Column count and gaps come from styled attributes read in initView, which must run before
 * initData builds the layout manager. A tap stores the tapped index in adapterPosition, rebinds
 * every item to move the blue highlight and reports the NicknameBean to the listener. The custom
 * measuring caps the height at four rows.
 */
package com.landalia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.global.MyApp;
import com.landalia.utils.NicknameBean;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DeviceNameView extends RecyclerView {

    public OnDeviceItemClickListener mListener;

    public List<NicknameBean> deviceNames;
    public DeviceNameAdapter nameAdapter;
    public static final int DEFAULT_LINECOUNT = 4;
    /**
     * Evaluated once when the class is initialised, so MyApp.app must be set before this class is
     * first used.
     */
    public static final float DEFAULT_PADDING = dip2px(MyApp.app,16);
    public int lineCount;
    public float horizontalPadding;
    public float verticalPadding;
    public List<Boolean> mSelectedList;

    public static float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 makes a later cast to int round to nearest instead of truncating.
        return dpValue * scale + 0.5f;
    }

    public DeviceNameView(@NonNull Context context) {
        this(context,null);
    }

    public DeviceNameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
        initData(context);
    }
    /**
     * Index of the highlighted item; -1 means none, and updateDeviceNames does not reset it.
     */
    public int adapterPosition ;
    private void initData(Context context) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, lineCount,GridLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return  false;
            }

            @Override
            public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
                try{
                    // The first item sets the height of every row; with no items this call throws,
                    // and the empty catch skips setting a size.
                    View view = recycler.getViewForPosition(0);
                    if(view != null){
                        measureChild(view, widthSpec, heightSpec);
                        int measuredHeight = view.getMeasuredHeight();
                        int count = state.getItemCount();
                        // Ceiling division: 10 items in 4 columns give (10 + 3) / 4 = 3 rows. An
                        // item of 99 px with a 48 px gap makes rows of 147 px, for a total of 441.
                        int rows = (count + lineCount - 1) / lineCount;
                        int rowHeight = measuredHeight + (int) verticalPadding;
                        int total = rows*rowHeight;
                        // 最多显示 4 行高度
                        if(rows >= 4){
                            total = rowHeight * 4 ;
                        }
                        setMeasuredDimension(widthSpec,total);
                    }
                }catch (Exception e){

                }

            }
        };
        setHasFixedSize(false);
        setLayoutManager(layoutManager);
        adapterPosition = -1;
        deviceNames = new ArrayList<>();
        mSelectedList = new ArrayList<>();
        // The adapter keeps this same list object, so updateDeviceNames changes what it shows by
        // clearing and refilling it rather than replacing it.
        nameAdapter = new DeviceNameAdapter(context,deviceNames);
        setAdapter(nameAdapter);
        addItemDecoration(new SpeaceItemDecoration());
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeviceNameView);
        // Attributes are read by position in the DeviceNameView styleable: index 1 is the column
        // count, and indexes 0 and 2 are the horizontal and vertical gaps, each with a default
        // when absent.
        lineCount = typedArray.getInteger(1,DEFAULT_LINECOUNT);
        horizontalPadding = typedArray.getDimension(0,DEFAULT_PADDING);
        verticalPadding = typedArray.getDimension(2,DEFAULT_PADDING);
        typedArray.recycle();
    }

    public interface OnDeviceItemClickListener{
        void onItemClick(NicknameBean name);
    }

    public void setOnDeviceItemClickListener(OnDeviceItemClickListener listener){
        mListener = listener;
    }

    public void updateDeviceNames(List<NicknameBean> deviceNames) {
        // Clearing first makes a repeated call replace rather than append; passing this view's own
        // list would leave it empty.
        this.deviceNames.clear();
        this.deviceNames.addAll(deviceNames);
        if(nameAdapter != null){
            nameAdapter.notifyDataSetChanged();
        }

    }

    public class DeviceNameAdapter extends Adapter<DeviceNameAdapter.DeviceNameHolder>{
        public Context context;
        public List<NicknameBean> nameList;

        public View view;
        public DeviceNameAdapter(Context context, List<NicknameBean> deviceNames) {
            this.context = context ;
            this.nameList = deviceNames;
        }

        @Override
        public int getItemCount() {
            return nameList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceNameHolder holder, int position) {
            holder.textView.setText(nameList.get(position).getValue());
            // Only the item at adapterPosition gets the blue background and white text; all others
            // are reset, since holders are reused.
            if(adapterPosition ==  position){
                holder.itemView.setBackgroundResource(R.drawable.shape_bg_blue_corner8);
                holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                holder.itemView.setBackgroundResource(R.drawable.shape_bg_white_corner_8);
                holder.textView.setTextColor(Color.parseColor("#333333"));
            }
        }

        @NonNull
        @Override
        public DeviceNameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_recycle_item_device_name, parent, false);
            DeviceNameHolder deviceNameHolder = new DeviceNameHolder(view);
            ViewGroup.LayoutParams layoutParams = deviceNameHolder.itemView.getLayoutParams();
            // Item height is forced to 33 dp, whatever the item layout declares.
            layoutParams.height = (int) dip2px(getContext(),33);
            deviceNameHolder.itemView.setLayoutParams(layoutParams);
            deviceNameHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Read at click time, so the index reflects moves since binding; NO_POSITION
                    // means the item has no current adapter position.
                    int position = deviceNameHolder.getAdapterPosition();
                    if(position == RecyclerView.NO_POSITION){
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    adapterPosition = position;
                    // The full rebind clears the previous highlight, since onBindViewHolder
                    // compares each position with adapterPosition.
                    notifyDataSetChanged();
                    if(mListener != null){
                        mListener.onItemClick(nameList.get(adapterPosition));
                    }
                    // The analytics call runs on both the early-return path and the normal path.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            return deviceNameHolder;
        }
        public class DeviceNameHolder extends ViewHolder{
            public TextView textView;
            public DeviceNameHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_device_name);
            }
        }
    }


    /**
     * 每个 Item 左侧留 horizontalPadding、底部留 verticalPadding，
     * 每行第一个 Item 左侧不留间距
     */
    public class SpeaceItemDecoration extends ItemDecoration{
        private SpeaceItemDecoration() {}

        @Override
        public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            super.getItemOffsets(rect, view, parent, state);
            rect.left = (int) horizontalPadding;
            rect.bottom = (int) verticalPadding;
            // Example with 4 columns: positions 0, 4 and 8 get a left offset of 0 and the others
            // get horizontalPadding; every item, the last row included, gets the bottom gap.
            if(parent.getChildLayoutPosition(view)%lineCount == 0){
                rect.left = 0;
            }
        }
    }
}
