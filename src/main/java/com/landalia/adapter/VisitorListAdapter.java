/*
 * Shows the people a device is shared with in one RecyclerView using one row layout: pending
 * invitees from preList come first, then accepted guests from list. getItemViewType picks the row
 * kind from the position, and onBindViewHolder maps the position back to an index in the matching
 * list. The button on each row calls the listener set through setItemOnclickListener, using
 * onItemClick for accepted guests and delete for pending ones. Clicks are also reported to Sensors
 * Data auto-tracking.
 */
package com.landalia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.utils.Utils;
import com.cydara.entity.GetGuestListResult;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VisitorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final int TYPE_SHARE_ACCEPT = 1; //分享且对方接受了的成员
    public static final int TYPE_SHARE_UNACCEPT = 0; // 分享未接收的成员
    public List<GetGuestListResult.GuestListBean> list; //设备共享成员
    public List<GetGuestListResult.PreGuestListBean> preList; //待接收的共享成员
    public Context context;
    public itemOnclickListener listener;
    public static final String TAG = "VisitorListAdapter";

    /**
     * When no pending list is given, preList starts empty, so every row is an accepted guest.
     */
    public VisitorListAdapter(Context context, List<GetGuestListResult.GuestListBean> list) {
        this.context = context;
        this.list = list;
        preList = new ArrayList<>();
    }

    public VisitorListAdapter(Context context, List<GetGuestListResult.GuestListBean> list, List<GetGuestListResult.PreGuestListBean> preList) {
        this.context = context;
        this.list = list;
        this.preList = preList;
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount = " + list.size() + preList.size());
        // The count is the two lists together; for example, 2 pending and 3 accepted give 5 rows.
        return list.size() + preList.size();
    }


    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType = " + position);
        // Positions below the pending count are pending rows: with 2 pending, positions 0 and 1
        // are TYPE_SHARE_UNACCEPT and positions 2 to 4 are TYPE_SHARE_ACCEPT.
        if (preList.size() > 0 && position < preList.size()) {
            return TYPE_SHARE_UNACCEPT;
        } else {
            return TYPE_SHARE_ACCEPT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Both kinds share one holder class and layout, so the type is recomputed from the
        // position, and only the icon, the texts and the click action differ.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_SHARE_ACCEPT:
                try {
                    Log.d(TAG, "TYPE_SHARE_ACCEPT position = " + position);
                    viewHolder.share_set_iv.setImageResource(R.drawable.share_set_iv_image_resource_a0d);
                    // Accepted rows come after the pending ones, so the pending count is
                    // subtracted: with 2 pending, position 2 reads list index 0.
                    final GetGuestListResult.GuestListBean visitor = list.get(position - preList.size());
                    // An empty or null name falls back to the guest ID, and either text is passed
                    // with a limit of 12.
                    if (TextUtils.isEmpty(visitor.getName())) {
                        Utils.setTextWithLimit(viewHolder.name, visitor.getGuestID(), 12);
                    } else {
                        Utils.setTextWithLimit(viewHolder.name, visitor.getName(), 12);
                    }
                    // A negative permission shows only the converted creation time, while zero or
                    // above appends the visitor_added_suffix string after a space.
                    if (visitor.getPermission() < 0) {
                        viewHolder.tx_time.setText(Utils.utc2Local(visitor.getCreateTime()));

                    } else {
                        viewHolder.tx_time.setText(Utils.utc2Local(visitor.getCreateTime()) + " " + context.getResources().getString(R.string.visitor_added_suffix));
                    }
                    viewHolder.share_set_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if (listener != null) {
                                // The adapter position captured at this bind is passed on, not the
                                // index into list.
                                listener.onItemClick(visitor, position);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                } catch (Exception e) {
                    // A failure while binding is only printed, so the row keeps whatever was set
                    // before it, possibly from the recycled view's previous item.
                    e.printStackTrace();
                }
                break;
            case TYPE_SHARE_UNACCEPT:
                try {
                    Log.d(TAG, "TYPE_SHARE_UNACCEPT position = " + position);
                    viewHolder.share_set_iv.setImageResource(R.drawable.share_set_iv_image_resource);
                    // Pending rows take the first positions, so the position is used directly as
                    // the preList index.
                    final GetGuestListResult.PreGuestListBean preGuestListBean = preList.get(position);
                    if (TextUtils.isEmpty(preGuestListBean.getNickName())) {
                        Utils.setTextWithLimit(viewHolder.name, preGuestListBean.getGuestID(), 12);
                    } else {
                        Utils.setTextWithLimit(viewHolder.name, preGuestListBean.getNickName(), 12);
                    }
                    // Pending rows show a fixed just-added text instead of a time.
                    viewHolder.tx_time.setText(R.string.visitor_just_added);
                    viewHolder.share_set_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if (listener != null) {
                                // Here the position equals the preList index, so the listener can
                                // use it to find that pending entry.
                                listener.delete(preGuestListBean, position);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_visitor_list, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView name;
        public ImageView iv_new;
        public ImageView iv_delete;
        public TextView tx_time;
        public ImageView share_set_iv;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            name = itemView.findViewById(R.id.tx_name);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            tx_time = itemView.findViewById(R.id.tx_time);
            iv_new = itemView.findViewById(R.id.iv_new);
            share_set_iv = itemView.findViewById(R.id.share_set_iv);
        }
    }

    public void setItemOnclickListener(itemOnclickListener listener) {

        this.listener = listener;
    }

    /**
     * A caller that uses the position from onItemClick to index list must first subtract the
     * pending count.
     */
    public interface itemOnclickListener {
        void onItemClick(GetGuestListResult.GuestListBean visitor, int position);

        void delete(GetGuestListResult.PreGuestListBean visitor, int position);
    }

}
