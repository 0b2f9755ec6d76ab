/*
 * Binds cloud alarm records into rows showing time, picture count, alarm name, source device, a
 * screenshot and a subtype icon. The device label resolves the record's source id against the
 * shared FList contact list. Both images are loaded through ImageLoaderUtils. Clicks and long
 * clicks on the row report only the record's id through OnItemClickListener, leaving lookup of the
 * full record to the listener.
 */
package com.landalia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.imageload.ImageLoaderUtils;
import com.cydara.entity.VasCloudAlarmResult;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * @Description:云报警消息适配器
 */
public class CloudMsgAdapter extends RecyclerView.Adapter<CloudMsgAdapter.MyViewHolder> {
    public Context mContext;
    /**
     * Held by reference; the row count and every bind read it directly, so the owner must call a
     * notify method after changing it.
     */
    public List<VasCloudAlarmResult> cloudMsgList;

    public OnItemClickListener onItemClickListener;

    public CloudMsgAdapter(Context context, List<VasCloudAlarmResult> cloudMsgList) {
        mContext = context;
        this.cloudMsgList = cloudMsgList;
    }

    @Override
    public int getItemCount() {
        return cloudMsgList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final VasCloudAlarmResult result = cloudMsgList.get(position);
        holder.tvTime.setText(result.getFtime());
        // Fills the picture_count format string with getFpicnum(). A placeholder of the wrong type
        // for that value makes String.format throw.
        holder.tvPicCount.setText(String.format(mContext.getString(R.string.picture_count), result.getFpicnum()));
        String name = result.getFname();
        // Null or empty names fall back to the cloud_msg_unnamed string.
        if (TextUtils.isEmpty(name)) {
            name = mContext.getString(R.string.cloud_msg_unnamed);
        }
        holder.tvType.setText(name);
        String deviceName = result.getFsourceid();
        // Falls back to the raw source id when no contact is found; for example, a device no
        // longer in the list keeps showing its id.
        Contact contact = FList.getInstance().isContact(result.getFsourceid());
        if (contact != null) {
            deviceName = contact.contactName;
        }
        holder.tvDeviceName.setText(deviceName);
        ImageLoaderUtils.getInstance(mContext).loadCloudMsgScreenShot(result.getFurl(), holder.ivPic);

        // 按报警子类型选择图标
        int alarmIc;
        // getFsubtag() must be non-null, since a switch on a null String throws
        // NullPointerException. Any code other than the six listed, including an empty string,
        // shows alarm_ic_b14.
        switch (result.getFsubtag()) {
            case "1101":
                alarmIc = R.drawable.alarm_ic_b0f;
                break;
            case "1102":
                alarmIc = R.drawable.alarm_ic_b12;
                break;
            case "1201":
                alarmIc = R.drawable.alarm_ic;
                break;
            case "1202":
                alarmIc = R.drawable.alarm_ic_b10;
                break;
            case "1203":
                alarmIc = R.drawable.alarm_ic_b13;
                break;
            case "1204":
                alarmIc = R.drawable.alarm_ic_b11;
                break;
            default:
                alarmIc = R.drawable.alarm_ic_b14;
                break;
        }
        ImageLoaderUtils.getInstance(mContext).loadResouce(alarmIc, holder.ivIcon);

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the id rather than the position, so the listener does not depend on
                    // the row's place in the list.
                    onItemClickListener.onClick(v, result.getFid());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLongClick(v, result.getFid());
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for it.
                return true;
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_cloud_msg, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Non-static inner class that caches the row's views, found once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvPicCount;
        public TextView tvType;
        public TextView tvDeviceName;
        public TextView tvTime;
        public LinearLayout llItem;
        public ImageView ivIcon;

        public MyViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
            tvPicCount = (TextView) view.findViewById(R.id.tv_pic_count);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, String id);

        void onLongClick(View v, String id);
    }
}
