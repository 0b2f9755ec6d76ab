/*
 * Shows saved preset positions as a three-column grid of 16:9 snapshot tiles with names, plus one
 * special tile that serves as the add button. DataMgr owns the single item list, which the adapter
 * reads through mPresetPointItemList. New items go in just before the special tile, which starts
 * out as the only entry. While that tile is alone, the custom layout manager centers it and
 * disables scrolling. Taps on it go to OnAddClickedListener, long presses on a snapshot tile
 * report its position to OnItemClickedListener, and adds or removals report the count of
 * non-special items to OnDataSizeChangedListener.
 */
package com.landalia.monitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.utils.Utils;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class IoTPresetPointGridView extends RecyclerView {
    /**
     * Upper bound on real items. getItemCount also caps the number of shown tiles at this value.
     */
    public static final int MAX_COUNT = 6;
    public ItemAdapter mItemAdapter;
    /**
     * Same list object as DataMgr.list, assigned in initView. If DataMgr.list were replaced, the
     * adapter would keep reading the old list.
     */
    public List<Item> mPresetPointItemList;
    public OnAddClickedListener mOnAddClickedListener;
    public OnItemClickedListener mOnItemClickedListener;
    public DataMgr mDataMgr;
    public OnDataSizeChangedListener mOnDataSizeChangedListener;

    private void initView(Context context) {
        // Created first, because the layout manager overrides and the adapter both read its list.
        mDataMgr = new DataMgr();
        setLayoutManager(new GridLayoutManager(context, 3, VERTICAL, false) {
            // Scrolling is allowed only once at least one real item sits beside the special tile.
            @Override
            public boolean canScrollHorizontally() {
                return mDataMgr.getList().size() > 1 && super.canScrollHorizontally();
            }

            @Override
            public boolean canScrollVertically() {
                return mDataMgr.getList().size() > 1 && super.canScrollVertically();
            }

            @Override
            public void onLayoutChildren(Recycler recycler, State state) {
                // With only the special tile, grid layout is bypassed and that one view is
                // measured and centered. For example, a 300x200 tile in a 900x600 grid is placed
                // at left 300, top 200, right 600, bottom 400.
                if (mDataMgr.getList().size() == 1) {
                    // Recycles every current view first, so none is left over from an earlier
                    // multi-tile layout.
                    removeAndRecycleAllViews(recycler);
                    View child = recycler.getViewForPosition(0);
                    addView(child);
                    measureChildWithMargins(child, 0, 0);
                    int width = getDecoratedMeasuredWidth(child);
                    int height = getDecoratedMeasuredHeight(child);
                    layoutDecorated(child, (getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth()
                            + width) / 2, (getHeight() + height) / 2);
                } else {
                    super.onLayoutChildren(recycler, state);
                }
            }
        });
        mItemAdapter = new ItemAdapter();
        setAdapter(mItemAdapter);
        mPresetPointItemList = mDataMgr.getList();
    }

    public IoTPresetPointGridView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public IoTPresetPointGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IoTPresetPointGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DataMgr getDataMgr() {
        return mDataMgr;
    }

    public void setOnAddClickedListener(OnAddClickedListener onAddClickedListener) {
        mOnAddClickedListener = onAddClickedListener;
    }

    /**
     * Reports the current real count right away, so a newly set listener starts in sync (0 while
     * only the special tile exists).
     */
    public void setOnDataSizeChangedListener(OnDataSizeChangedListener onDataSizeChangedListener) {
        mOnDataSizeChangedListener = onDataSizeChangedListener;
        mDataMgr.notifySizeChanged();
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        mOnItemClickedListener = onItemClickedListener;
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        private ItemAdapter() {
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_iot_preset_point, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            Item item = mPresetPointItemList.get(position);

            //根据当前IoTPresetPointGridView的宽度计算出图片应该显示的宽高
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            // Each tile is one third of the inner width minus the pixels Utils.dip2px returns for
            // 20. For example, a 960 px inner width with a 40 px margin gives 280 px wide and 280
            // * 9 / 16 = 157 px high after integer division.
            params.width = (getWidth() - getPaddingStart() - getPaddingEnd()) / 3 - Utils.dip2px(getContext(), 20);
            params.height = params.width * 9 / 16;
            // Both branches set or clear the click and long-click listeners, because holders are
            // recycled between special and snapshot tiles.
            if (item.isSpecial) {
                //如果只有一个，则显示：添加信息
                //如果有多个，则显示：常看位置
                if (mDataMgr.getList().size() <= 1) {
                    holder.textView.setText("\u5148\u62d6\u52a8\u753b\u9762\u5230\u4f60\u7684\u5e38\u770b\u4f4d\u7f6e\uff0c\u518d\u70b9\u52a0\u53f7\u6536\u85cf\u54e6~");
                } else {
                    holder.textView.setText("\u5e38\u770b\u4f4d\u7f6e");
                }
                holder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.on_bind_view_holder));
                holder.imageView.setBackground(getContext().getResources().getDrawable(R.drawable.on_bind_view_holder_9d0));
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (mOnAddClickedListener != null) {
                            mOnAddClickedListener.onAddClicked();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                holder.imageView.setOnLongClickListener(null);
            } else {
                holder.textView.setText(item.name);
                DrawableRequestBuilder requestBuilder = Glide.with(getContext()).load(item.snapPath);
                // Glide keeps no disk-cache copy of the snapshot loaded from snapPath.
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
                requestBuilder.into(holder.imageView);
                holder.imageView.setBackground(null);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imageView.setOnClickListener(null);
                holder.imageView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemClickedListener != null) {
                            // position is the adapter position from this bind. Every change made
                            // through DataMgr rebinds with notifyDataSetChanged or
                            // notifyItemChanged, which refreshes it.
                            mOnItemClickedListener.onItemClicked(position);
                        }
                        return true;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // For example, five real items plus the special tile give 6 tiles. A sixth real item
            // makes 7 entries, but only 6 are shown, so the add tile, which is last, is hidden.
            // hasReachMaxCount then blocks any further adds.
            return Math.min(mPresetPointItemList.size(), MAX_COUNT);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        private ItemHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            textView = itemView.findViewById(R.id.text_view_e98);
        }
    }

    /**
     * 列表数据管理
     */
    public class DataMgr {
        /**
         * addItem keeps the special item last by inserting new items before it.
         */
        public List<Item> list;

        public DataMgr() {
            list = new ArrayList<>();
            //初始化默认添加一个特殊的Item
            list.add(newSpecialItem());
        }

        private List<Item> getList() {
            return list;
        }

        /**
         * 是否达到了最大数量
         */
        private boolean hasReachMaxCount() {
            // Counts only real items, so the special tile never counts toward the limit.
            return getRealSize() >= MAX_COUNT;
        }

        /**
         * 新建一个特殊的Item
         */
        private Item newSpecialItem() {
            return new Item(null, "", true);
        }

        /**
         * 通知数据数量改变
         */
        private void notifySizeChanged() {
            // The reported size excludes the special item.
            if (mOnDataSizeChangedListener != null) {
                mOnDataSizeChangedListener.onDataSizeChanged(getRealSize());
            }
        }

        public void addItem(Item item) {
            if (hasReachMaxCount()) {
                return;
            }
            // Inserts before the last entry, the special tile; for example, [A, special] becomes
            // [A, B, special].
            int index = list.size() - 1;
            list.add(index, item);
            mItemAdapter.notifyDataSetChanged();

            notifySizeChanged();
        }

        /**
         * position indexes the full list, including the special item. An out-of-range position
         * throws from List.get.
         */
        public void editItem(int position, String name) {
            Item item = list.get(position);
            item.name = name;
            mItemAdapter.notifyItemChanged(position);
        }

        public Item getItem(int position) {
            return list.get(position);
        }

        /**
         * Counts the entries whose isSpecial is false; for example, [A, B, special] gives 2.
         */
        public int getRealSize() {
            int size = list.size();
            for (Item item : list){
                if (item.isSpecial){
                    --size;
                }
            }
            return size;
        }

        public void removeItem(int position) {
            // Only a position past the end is ignored; a negative position throws from
            // List.remove.
            if (position > list.size() - 1) {
                return;
            }
            list.remove(position);
            mItemAdapter.notifyDataSetChanged();

            notifySizeChanged();
        }
    }

    /**
     * 数据项
     */
    public static class Item {
        /**
         * 快照
         */
        public String snapPath;
        /**
         * 名称
         */
        public String name;
        /**
         * 是否是特殊是视图样式
         */
        public boolean isSpecial;

        /**
         * This form leaves isSpecial false, which makes a normal snapshot tile.
         */
        public Item(String snapPath, String name) {
            this.snapPath = snapPath;
            this.name = name;
        }

        public Item(String snapPath, String name, boolean isSpecial) {
            this.snapPath = snapPath;
            this.name = name;
            this.isSpecial = isSpecial;
        }
    }

    public interface OnAddClickedListener {
        void onAddClicked();
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }

    public interface OnDataSizeChangedListener {
        void onDataSizeChanged(int size);
    }
}
