/*
 * Shows preset-point snapshots in a three-column grid that ends with a special "add" tile, and
 * lets the user open, select or add presets. DataMgr owns the single list of Item objects; the
 * view's mPresetPointItemList points at that same list, and ItemAdapter reads it to bind tiles.
 * Changes go through DataMgr, which then notifies the adapter and, for adds and removals, reports
 * the number of non-special items to the size listener. A long press puts the adapter into choose
 * mode, after which taps toggle selection instead of opening a preset.
 */
package com.landalia.iotvideo.monitor.presetpoint;

import com.quareza.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RecyclerView subclass that installs its own layout manager and adapter in every constructor, so
 * callers only attach listeners and feed data through getDataMgr().
 */
public class IoTPresetPointGridView extends RecyclerView {

    public static final String TAG = "IoTPresetPointGridView";
    /**
     * Caps both the number of real presets DataMgr accepts and the number of tiles the adapter
     * reports.
     */
    public static final int MAX_COUNT = 6;

    public ItemAdapter mItemAdapter;
    /**
     * Built by a field initializer, which runs before any constructor body calls initView, so the
     * layout manager and the list reference below can already read it.
     */
    public DataMgr mDataMgr = new DataMgr();
    public OnAddClickedListener mOnAddClickedListener;
    public OnDataSizeChangedListener mOnDataSizeChangedListener;
    public OnItemClickClickListener mOnItemClickListener;
    public OnItemLongClickedListener mOnItemLongClickedListener;
    public OnSelectListener mOnSelectListener;
    /**
     * Reassigned in initView and refreshList to DataMgr's list, so the adapter and DataMgr end up
     * working on the same list object.
     */
    public List<Item> mPresetPointItemList = new ArrayList<>();

    public IoTPresetPointGridView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public IoTPresetPointGridView(@NonNull Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IoTPresetPointGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Fixed three-column vertical grid; the overrides below switch to a centred single-tile
        // layout while only the add tile exists.
        setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // With only the add tile in the list, scrolling is turned off in both directions.
                return mDataMgr.getList().size() > 1 && super.canScrollVertically();
            }

            @Override
            public boolean canScrollHorizontally() {
                return mDataMgr.getList().size() > 1 && super.canScrollHorizontally();
            }

            @Override
            public void onLayoutChildren(Recycler recycler, State state) {
                // A size of 1 means the list holds just the add tile, since DataMgr never leaves
                // the list empty.
                if (mDataMgr.getList().size() == 1) {
                    // center the single remaining item in the view
                    removeAndRecycleAllViews(recycler);

                    View v = recycler.getViewForPosition(0);
                    addView(v);
                    measureChildWithMargins(v, 0, 0);
                    int width = getDecoratedMeasuredWidth(v);
                    int height = getDecoratedMeasuredHeight(v);
                    // Centres the tile on both axes: in a 900×600 view a 300×170 tile gets left
                    // 300, top 215, right 600, bottom 385.
                    layoutDecorated(v, (getWidth() - width)/2, (getHeight() - height) / 2,
                            (getWidth() + width) / 2, (getHeight() + height) / 2);
                } else {
                    super.onLayoutChildren(recycler, state);
                }
            }
        });
        mItemAdapter = new ItemAdapter();
        setAdapter(mItemAdapter);

        mPresetPointItemList = mDataMgr.getList();
    }

    private void refreshList() {
        // Reassigns the same list reference, logs its contents, then rebinds every tile.
        mPresetPointItemList = mDataMgr.getList();
        LogUtils.d(TAG, "mPresetPointItemList:"+ Arrays.toString(mPresetPointItemList.toArray()));
        mItemAdapter.notifyDataSetChanged();
    }

    public DataMgr getDataMgr() {
        return mDataMgr;
    }

    public ItemAdapter getItemAdapter() {
        return mItemAdapter;
    }

    public void setOnAddClickedListener(OnAddClickedListener listener) {
        mOnAddClickedListener = listener;
    }

    public void setOnDataSizeChangedListener(OnDataSizeChangedListener listener) {
        mOnDataSizeChangedListener = listener;
        // Fires once straight away so a newly set listener receives the current preset count
        // without waiting for a change.
        mDataMgr.notifySizeChanged();
    }

    public void setOnItemClickListener(OnItemClickClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickedListener(OnItemLongClickedListener listener) {
        this.mOnItemLongClickedListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }

    /**
     * One grid entry: either a saved preset (snapshot path, name, id, bucket) or the special add
     * tile.
     */
    public static class Item {
        public String snapPath;
        public String name;
        public int uniqueId;
        public String bucketName;
        //whether special item
        public boolean isSpecial;
        //whether select
        public boolean isSelected;

        public Item(String snapPath, String name, int uniqueId, String bucketName) {
            this.snapPath = snapPath;
            this.name = name;
            this.uniqueId = uniqueId;
            this.bucketName = bucketName;
        }

        /**
         * Used for the add tile; uniqueId stays 0 and bucketName stays null.
         */
        public Item(String snapPath, String name, boolean isSpecial) {
            this.snapPath = snapPath;
            this.name = name;
            this.isSpecial = isSpecial;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "snapPath='" + snapPath + '\'' +
                    ", name='" + name + '\'' +
                    ", uniqueId=" + uniqueId +
                    ", bucketName='" + bucketName + '\'' +
                    ", isSpecial=" + isSpecial +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public ImageView ivChoose;

        /**
         * Private, so only ItemAdapter creates holders; the three views come from the
         * item_preset_add_pic layout.
         */
        private ItemHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_iv);
            textView = itemView.findViewById(R.id.tv_title);
            ivChoose = itemView.findViewById(R.id.iv_choose);
        }
    }

    /**
     * Binds mPresetPointItemList to tiles and tracks whether selection checkmarks are shown.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        public boolean showChoose = false;

        @Override
        public int getItemCount() {
            // With six presets plus the add tile the list size is 7, so this returns 6 and the add
            // tile at index 6 is not shown.
            return Math.min(mPresetPointItemList.size(), MAX_COUNT);
        }

        public void setShowChoose(boolean showChoose) {
            this.showChoose = showChoose;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_preset_add_pic, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            Item presetPoint = mPresetPointItemList.get(position);
            // Spacing of 20 dp converted to pixels and subtracted from each column's share of the
            // width.
            int spaceWidth = Utils.dip2px(getContext(), 20);
            // three images per row, each with a 16:9 aspect ratio
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            // For a 1080 px wide view with no padding and 60 px spacing: 1080/3 − 60 = 300 wide,
            // and 300*9/16 = 168 high after integer division.
            params.width = (getWidth() - getPaddingStart() - getPaddingEnd())/3 - spaceWidth ;
            params.height = params.width * 9/16;
            if (presetPoint.isSpecial) {
                // The add tile's caption depends on whether any preset exists yet (list size above
                // 1).
                if (mDataMgr.getList().size() > 1) {
                    holder.textView.setText(R.string.ai_settings);
                } else {
                    holder.textView.setText(R.string.io_desc_3);
                }

                holder.ivChoose.setVisibility(View.GONE);
                holder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.iv_add_device_));
                holder.imageView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_add_pic));
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Log.d("CosServiceUtils", "item click");
                        if (mOnAddClickedListener != null) {
                            mOnAddClickedListener.onAddClicked();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Holders are recycled, so the long-press handler a holder may have had from a
                // preset tile is cleared here.
                holder.imageView.setOnLongClickListener(null);
            } else {
                if (showChoose) {
                    holder.ivChoose.setVisibility(View.VISIBLE);
                    holder.ivChoose.setSelected(presetPoint.isSelected);
                } else {
                    holder.ivChoose.setVisibility(View.GONE);
                }

                holder.textView.setText(presetPoint.name);

                // Disk caching is turned off, so the snapshot is fetched from snapPath without
                // Glide's disk cache, which matters when refreshPresetPic points an item at a new
                // file.
                DrawableRequestBuilder c = Glide.with(getContext()).load(presetPoint.snapPath);
                c.diskCacheStrategy(DiskCacheStrategy.NONE);
                c.into(holder.imageView);

                // Clears the add tile's background shape in case this holder last showed the add
                // tile.
                holder.imageView.setBackground(null);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Log.d("IoTPresetPointPopupWindow", "recycler item click isShowChoose:" + showChoose);
                        // In choose mode a tap flips this item's selection, rebinds only this tile
                        // and reports the new total selected count.
                        if (showChoose) {
                            presetPoint.isSelected = !presetPoint.isSelected;
                            notifyItemChanged(position);
                            if (mOnSelectListener != null) {
                                mOnSelectListener.onSelect(getSelectSize());
                            }
                        } else {
                            Log.d("IoTPresetPointPopupWindow", "recycler item shake preset click");
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(presetPoint);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                holder.imageView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press enters choose mode for all tiles, pre-selects the pressed
                        // preset and passes its adapter position to the listener.
                        setShowChoose(true);
                        presetPoint.isSelected = true;
                        notifyItemChanged(position);
                        if (mOnItemLongClickedListener != null) {
                            mOnItemLongClickedListener.onItemLongClicked(position);
                        }
                        // Returning true consumes the long press so the click handler does not
                        // also fire.
                        return true;
                    }
                });
            }
        }

        /**
         * Counts selected items across the whole list, not only the visible tiles.
         */
        private int getSelectSize() {
            int size = 0;
            for (Item item : mPresetPointItemList) {
                if (item.isSelected) {
                    size++;
                }
            }
            return size;
        }
    }

    /**
     * Owns the backing list and keeps the add tile as the last entry while real presets are added
     * before it.
     */
    public class DataMgr {

        public List<Item> list;

        public DataMgr() {
            list = new ArrayList<>();
            // The list starts with the add tile alone, so it is never empty after construction.
            list.add(newSpecialItem());
        }

        public void refreshPresetPic(int uniqueId, String snapPath) {
            int index = -1;
            // The loop does not stop at a match, so with duplicate ids the last matching preset is
            // updated; the add tile is skipped.
            for (int i = 0; i < list.size(); i++) {
                Item item = list.get(i);
                if (item.uniqueId == uniqueId && !item.isSpecial) {
                    index = i;
                }
            }

            // Unknown ids are ignored without a refresh.
            if (index == -1) {
                return;
            }

            LogUtils.d(TAG, "uniqueId:"+uniqueId+",path:"+snapPath);
            list.get(index).snapPath = snapPath;
            refreshList();
        }

        public void editItem(int uniqueId, String name) {
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                Item item = list.get(i);
                // Same last-match, add-tile-excluded lookup as refreshPresetPic.
                if (item.uniqueId == uniqueId && !item.isSpecial) {
                    index = i;
                }
            }

            if (index == -1) {
                return;
            }

            LogUtils.d(TAG, "uniqueId:"+uniqueId+",name:"+name);
            list.get(index).name = name;
            refreshList();
        }

        /**
         * Moves the file on disk only; no Item's snapPath is changed and the grid is not
         * refreshed.
         */
        public void renameFile(String oldFilePath, String newFilePath) {
            File oldFile = new File(oldFilePath);
            File newFile = new File(newFilePath);
            oldFile.renameTo(newFile);
        }

        /**
         * Returns a new list of the currently selected items; the items themselves are shared with
         * the grid.
         */
        public List<IoTPresetPointGridView.Item> getSelectItems() {
            List<IoTPresetPointGridView.Item> items = new ArrayList<>();
            for (IoTPresetPointGridView.Item item : mPresetPointItemList) {
                if (item.isSelected) {
                    items.add(item);
                }
            }
            return items;
        }

        /**
         * add preset, placed before the trailing add item
         */
        public void addItem(Item item) {
            // Adds are dropped once six real presets exist.
            if (hasReachMaxCount()) {
                return;
            }

            // Inserting at size − 1 places the preset just before the add tile: with [A, add] the
            // new item B gives [A, B, add].
            int index = list.size() - 1;
            list.add(index,item);
            mItemAdapter.notifyDataSetChanged();
            notifySizeChanged();
        }

        public void clearAll() {
            // Resets to the initial state of just the add tile.
            list.clear();
            list.add(newSpecialItem());
            mItemAdapter.notifyDataSetChanged();
        }

        public void clearSelect() {
            // Only resets flags; the adapter is not notified, so visible checkmarks stay until the
            // next rebind.
            for (Item item : list) {
                item.isSelected = false;
            }
        }

        public void removeItem(List<Item> deleteList) {
            // Item does not override equals, so removeAll removes items by object identity; the
            // deleteList must hold the same instances, as getSelectItems returns.
            list.removeAll(deleteList);
            mItemAdapter.notifyDataSetChanged();
            notifySizeChanged();
        }

        public List<Item> getList() {
            return list;
        }

        /**
         * Returns the first item with this id and does not skip the add tile, whose id is 0;
         * returns null when nothing matches.
         */
        public Item getPreset(int mPresetPointId) {
            for (Item item : list){
                if (mPresetPointId == item.uniqueId){
                    return item;
                }
            }
            return null;
        }

        public Item getItem(int position) {
            // Indexes the backing list directly; an out-of-range position throws.
            return list.get(position);
        }

        /**
         * List size minus add tiles: [A, B, add] gives 2.
         */
        public int getRealSize() {
            int size = list.size();
            for (Item item : list) {
                if (item.isSpecial) {
                    size--;
                }
            }
            return size;
        }

        private boolean hasReachMaxCount() {
            return getRealSize() >= MAX_COUNT;
        }

        /**
         * Reports the real preset count, excluding the add tile, only if a listener is set.
         */
        private void notifySizeChanged() {
            if (mOnDataSizeChangedListener != null) {
                mOnDataSizeChangedListener.onDataSizeChanged(getRealSize());
            }
        }

        private Item newSpecialItem() {
            // Null snapPath and empty name; isSpecial marks it so bind, lookups and counts treat
            // it as the add tile.
            return new Item(null, "", true);
        }
    }

    public interface OnAddClickedListener {
        void onAddClicked();
    }

    public interface OnDataSizeChangedListener {
        void onDataSizeChanged(int size);
    }

    /**
     * Receives the tapped preset when choose mode is off.
     */
    public interface OnItemClickClickListener {
        void onItemClick(Item presetPoint);
    }

    public interface OnItemLongClickedListener {
        /**
         * Receives the adapter position captured when the tile was bound.
         */
        void onItemLongClicked(int position);
    }
    public interface OnSelectListener{
        /**
         * Receives the total number of selected items after each toggle.
         */
        void onSelect(int SelectCount);
    }
}
