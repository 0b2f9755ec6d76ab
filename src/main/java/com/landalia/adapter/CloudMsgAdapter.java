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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * @Description:云报警消息适配器
 */
public class CloudMsgAdapter extends RecyclerView.Adapter<CloudMsgAdapter.MyViewHolder> {
    public Context mContext;
    /**
     * Held by reference, so changes to the caller's list show up after a notify.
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
        // The picture count is substituted into a format string resource.
        holder.tvPicCount.setText(String.format(mContext.getString(2131822830), result.getFpicnum()));
        String name = result.getFname();
        // A null or empty alarm name falls back to a string resource.
        if (TextUtils.isEmpty(name)) {
            name = mContext.getString(2131822832);
        }
        holder.tvType.setText(name);
        String deviceName = result.getFsourceid();
        // Shows the contact's name when the source id belongs to a known contact, otherwise the
        // raw source id.
        Contact contact = FList.getInstance().isContact(result.getFsourceid());
        if (contact != null) {
            deviceName = contact.contactName;
        }
        holder.tvDeviceName.setText(deviceName);
        ImageLoaderUtils.getInstance(mContext).loadCloudMsgScreenShot(result.getFurl(), holder.ivPic);

        // 按报警子类型选择图标
        int alarmIc;
        // getFsubtag() must not be null, because switching on a null String throws
        // NullPointerException. Unlisted subtags get the default icon.
        switch (result.getFsubtag()) {
            case "1101":
                alarmIc = 2131233551;
                break;
            case "1102":
                alarmIc = 2131233554;
                break;
            case "1201":
                alarmIc = 2131233550;
                break;
            case "1202":
                alarmIc = 2131233552;
                break;
            case "1203":
                alarmIc = 2131233555;
                break;
            case "1204":
                alarmIc = 2131233553;
                break;
            default:
                alarmIc = 2131233556;
                break;
        }
        ImageLoaderUtils.getInstance(mContext).loadResouce(alarmIc, holder.ivIcon);

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Listeners receive the alarm id from getFid(), not the adapter position.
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
                // Returning true consumes the long press even without a listener, so the click
                // listener does not also fire.
                return true;
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(2131493522, parent, false);
        return new MyViewHolder(itemView);
    }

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
            llItem = (LinearLayout) view.findViewById(2131298308);
            tvTime = (TextView) view.findViewById(2131299886);
            tvType = (TextView) view.findViewById(2131299890);
            tvDeviceName = (TextView) view.findViewById(2131299887);
            tvPicCount = (TextView) view.findViewById(2131299888);
            ivIcon = (ImageView) view.findViewById(2131297573);
            ivPic = (ImageView) view.findViewById(2131297571);
        }
    }

    /**
     * Both callbacks receive the tapped view and the alarm's id.
     */
    public interface OnItemClickListener {
        void onClick(View v, String id);

        void onLongClick(View v, String id);
    }
}
