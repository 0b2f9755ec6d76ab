/*
 * Lays out monitor tiles in a RecyclerView, one per id string in dataList, sized from the screen:
 * one tile fills it, two sit side by side, and three or four form a two-by-two grid. Binding draws
 * nothing itself; each holder passes its id and its empty RelativeLayout to the registered
 * listener, which fills the container. addData, replaceAll and removeData each pair a list edit
 * with the matching notify call, so edits should go through them.
 */
package com.landalia.adapter;

import com.quareza.R;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.utils.DensityUtil;

import java.util.ArrayList;

public class MultiMonitorAdapter extends RecyclerView.Adapter<MultiMonitorAdapter.MultimMonitorHolder> {
    public ArrayList<String> dataList = new ArrayList<>();
    public static final String TAG = "MultiMonitorAdapter";

    @Override
    public void onBindViewHolder(@NonNull MultimMonitorHolder holder, int position) {
        holder.setData(position);
    }

    //只做初始化操作，此时还没有去设置数据，具体数据放在onBindViewHolder中设置
    @NonNull
    @Override
    public MultimMonitorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Tile size is fixed here from the item count at creation time; the view type carries that
        // count, so holders made for another count are not reused.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relative, parent, false);
        // Example: on a 1080 by 1920 screen, three items give 540 by 960 tiles; any count other
        // than one to four keeps the size from the item layout.
        int screenWidth = DensityUtil.getScreenWidth(parent.getContext());
        int screenHeight = DensityUtil.getScreenHeight(parent.getContext());
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (dataList.size() == 1) {
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
        } else if (dataList.size() == 2) {
            layoutParams.width = screenWidth / 2;
            layoutParams.height = screenHeight;
            Log.e(TAG, "screenWidth:" + layoutParams.width + "," + layoutParams.height );
        } else if (dataList.size() == 3 || dataList.size() == 4) {
            layoutParams.width = screenWidth / 2;
            layoutParams.height = screenHeight / 2;
            Log.e(TAG, "screenWidth:" + layoutParams.width + "," + layoutParams.height );
        }
        view.setLayoutParams(layoutParams);
        return new MultimMonitorHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.size();
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class MultimMonitorHolder extends BaseViewHolder {
        public RelativeLayout multiViewRl;

        public MultimMonitorHolder(View view) {
            super(view);
            multiViewRl = (RelativeLayout) view.findViewById(R.id.multi_view_rl);
        }

        @Override
        public void setData(int i) {
            String item = dataList.get(i);
            initMonitorView(item, multiViewRl);
        }
    }

    /**
     * Base for holders; setData does nothing here and is overridden by MultimMonitorHolder to bind
     * its tile.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void setData(int position) {

        }

    }

    private void initMonitorView(String id, RelativeLayout relativeLayout) {
        // With no listener set, the tile's container stays empty.
        if (listener != null) {
            listener.onMonitorViewReady(id, relativeLayout);
        }
    }

    public interface OnViewReadyOrClickListener {
        void onMonitorViewReady(String id, RelativeLayout relativeLayout);

    }

    public OnViewReadyOrClickListener listener;

    public void setOnReadyOrClickListener(OnViewReadyOrClickListener listener) {
        this.listener = listener;
    }

    // 添加data
    public void addData(int position, ArrayList<String> data) {
        // position must be between 0 and the current size, or addAll throws
        // IndexOutOfBoundsException before any notify is sent.
        dataList.addAll(position, data);
        notifyItemRangeInserted(position, data.size());
    }

    //设置数据 data
    public void replaceAll(ArrayList<String> list) {
        dataList.clear();
        // A null or empty list just leaves the adapter empty.
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    // 删除data
    public void removeData(int position) {
        // Removes by index, so position must be a current index.
        dataList.remove(position);
        notifyItemRemoved(position);
    }

}
