/*
 * Lists system messages from the MessageCenterManager singleton, one row per message, with a
 * title, a summary, the receive time and an unread marker. Clicks and long clicks on a row are
 * passed, together with the bound message, to the single listener set through
 * setOnItemClickListener, and clicks are also reported to Sensors Data auto-tracking. The listener
 * field is read when the click happens, so it may be set after the rows are bound.
 */
package com.landalia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.utils.DateUtils;
import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sdk.msgcenter.MessageCenterManager;
import sdk.msgcenter.SystemMessage;

import java.util.ArrayList;
import java.util.List;

public class SysMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<SystemMessage> list = new ArrayList<>();
    public Context context;
    public onItemClickListener listener;

    public SysMsgAdapter(Context activity) {
        // The message list is taken once, here, and it replaces the field initialiser's empty list
        // before any use.
        list = MessageCenterManager.getInstance().getMessageList();
        this.context = activity;

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final SystemMessage msg = list.get(position);
        viewHolder.tx_title.setText(msg.getTitle());
        // When the summary is null or empty, the full content is shown in the summary line
        // instead, so a message without a summary still shows text if it has content.
        if (!TextUtils.isEmpty(msg.getSummary())) {
            viewHolder.tx_summary.setText(msg.getSummary());
        } else {
            viewHolder.tx_summary.setText(msg.getContent());
        }

        viewHolder.tx_time.setText(new DateUtils().getTimePoint(msg.getReceiveTime()));
        if (msg.isRead()) {
            // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows keep
            // the same layout.
            viewHolder.iv_new.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.iv_new.setVisibility(View.VISIBLE);
        }

        // The message is captured at bind time, and a recycled view gets a new listener on each
        // bind, so a click reports the message currently shown in that row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, msg);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(view, msg);
                }
                // Returning true consumes the long press, so a click is not also delivered after
                // it.
                return true;
            }
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sys_msg, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView iv_type;
        public TextView tx_title;
        public TextView tx_summary;
        public TextView tx_time;
        public ImageView iv_new;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_type = itemView.findViewById(R.id.iv_type);
            tx_title = itemView.findViewById(R.id.tx_title);
            tx_time = itemView.findViewById(R.id.tx_time);
            iv_new = itemView.findViewById(R.id.iv_new);
            tx_summary = itemView.findViewById(R.id.tx_summary);
        }
    }


    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * Both callbacks receive the tapped row's view and its message, and an implementer must
     * provide both.
     */
    public interface onItemClickListener {
        void onItemClick(View view, SystemMessage sysNotificationMsg);

        void onItemLongClick(View view, SystemMessage sysNotificationMsg);
    }


}
