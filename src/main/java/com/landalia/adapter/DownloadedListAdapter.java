/*
 * A RecyclerView adapter that lists finished playback downloads, one row per entry in datas. Each
 * row shows the device's contact name (or its id), the date and time range taken from the download
 * time, and, when the local video file still exists, its size and a thumbnail. setShowDeleteView
 * switches a delete mode in which touches add a row to selectList or remove it, and changeListener
 * is told whether every row is now selected. Outside delete mode, clicks and long clicks go to
 * onItemClickListener; showSelectAll, clearSelectList and getSelectList work on the same
 * selectList.
 */
package com.landalia.adapter;

import com.quareza.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.data.Contact;
import com.landalia.data.PlaybackDownload;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.hdl.a.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadedListAdapter extends RecyclerView.Adapter<DownloadedListAdapter.MyViewHolder> {

    /**
     * The constructor replaces this list with the caller's list, so later changes to that list
     * appear here after a notify call.
     */
    public List<PlaybackDownload> datas = new ArrayList<>();
    public Context mContext;
    public OnItemClickListener onItemClickListener;
    public NotifyDataChangeListener changeListener;
    /**
     * Each listener reads this flag when its event fires, not when the row is bound, so a change
     * takes effect in rows that are already bound.
     */
    public boolean cancel;         //查看是否显示删除选框
    /**
     * Membership is tested with contains and remove, so selection depends on how PlaybackDownload
     * defines equals.
     */
    public List<PlaybackDownload> selectList = new ArrayList<>();   //删除需要的列表


    /**
     * Both formats use the default time zone; the stored download times are in seconds and are
     * multiplied by 1000 before formatting.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public DownloadedListAdapter(List<PlaybackDownload> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
    }

    /**
     * Nothing is rebound here, so the selection markers already on screen keep their look until
     * the next bind.
     */
    public void clearSelectList() {
        if (selectList != null) {
            selectList.clear();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The holder is never returned to the pool, so the grey text colors set below for a
        // missing file cannot carry over to another row.
        holder.setIsRecyclable(false);
        final PlaybackDownload info = datas.get(position);
        String name = info.getDeviceId();
        // When no contact matches, the raw device id is shown, and an empty id falls back to the
        // unknown-device string.
        Contact contact = FList.getInstance().isContact(info.getDeviceId());
        if (contact != null) {
            name = contact.contactName;
        }
        if (cancel)//显示删除选项
            holder.selected_iv.setVisibility(View.VISIBLE);
        else
            holder.selected_iv.setVisibility(View.GONE);

        holder.tvDeviceName.setText(TextUtils.isEmpty(name) ? mContext.getString(R.string.unknown_device) : name);
        // The path is LOCALVIDEO_PATH/activeUser/deviceId/fileName, and the click callback
        // receives it unchanged.
        final String url = AppConfig.Relese.LOCALVIDEO_PATH + "/" + info.getActiveUser() + "/" + info.getDeviceId() + "/" + info.getFileName();
        File file = new File(url);
        // When the file is missing, size and thumbnail stay unset and the row text is greyed
        // instead.
        if (file.exists()) {
            holder.tvFileSize.setText(Utils.displayFileSize(file.length()));
            ImageLoaderUtils.getInstance(mContext).loadVideo(url, holder.ivHeaderPic);
        } else {
            holder.tvDeviceName.setTextColor(mContext.getResources().getColor(R.color.download_state_text));
            holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.download_state_text));
            holder.tvTimeArea.setTextColor(mContext.getResources().getColor(R.color.download_state_text));
            //已经被删除
        }

        // The download time must be "start-end" in seconds: "100-160" binds 100000 ms and 160000
        // ms, a 60-second range. Text without a '-' throws ArrayIndexOutOfBoundsException, and
        // non-numeric parts throw NumberFormatException.
        String[] time = info.getDownloadTime().split("-");
        holder.tvDate.setText(dateFormat.format(Long.valueOf(time[0]) * 1000));
        String timeArea = timeFormat.format(Long.valueOf(time[0]) * 1000) + "-" + timeFormat.format(Long.valueOf(time[1]) * 1000);
        holder.tvTimeArea.setText(timeArea);


        final PlaybackDownload data = datas.get(position);
        // The marker image is chosen from selectList, so after a rebind it matches what the touch
        // handler last recorded.
        if (selectList.contains(data)) {
            holder.selected_iv.setImageResource(R.drawable.selected_iv_image_resource);
        } else
            holder.selected_iv.setImageResource(R.drawable.selected_iv_image_resource_4c4);

        // Selection toggles only on ACTION_UP, and false is returned so the click and long-click
        // listeners still receive the gesture.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.l("onTouch = " + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtil.l("ACTION_UP cancel = " + cancel);
                    if (cancel) {//是否显示删除选项
                        if (selectList.contains(data)) {
                            holder.selected_iv.setImageResource(R.drawable.selected_iv_image_resource_af9);
                            selectList.remove(data);
                        } else {
                            holder.selected_iv.setImageResource(R.drawable.selected_icon);
                            selectList.add(data);
                        }
                        if (changeListener != null) {
                            // Each touch adds or removes one item, so comparing sizes is enough: 3
                            // selected of 3 reports true, 2 of 3 reports false.
                            if (selectList.size() == datas.size()) {
                                changeListener.onDataChange(true);
                            } else
                                changeListener.onDataChange(false);
                        }
                    }
                }
                return false;
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // In delete mode the long press is left unconsumed and nothing is forwarded;
                // otherwise onItemClickListener must already be set, because it is called without
                // a null check.
                if (cancel) {
                    return false;
                } else {
                    onItemClickListener.onLongClick(v, datas.get(position));
                    return true;
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!cancel)   //不是删除状态才进行回调.
                    onItemClickListener.onClick(v, datas.get(position), url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_downloaded_list, parent, false));
    }

    /**
     * Every row is rebound so that the selection markers appear or disappear at once.
     */
    public void setShowDeleteView(boolean b) {
        this.cancel = b;
        notifyDataSetChanged();
    }

    /**
     * Selecting all adds every item not already selected, so no item appears twice; deselecting
     * empties the list.
     */
    public void showSelectAll(boolean select) {
        if (select) {
            for (PlaybackDownload data : datas) {
                if (!selectList.contains(data))
                    selectList.add(data);
            }
        } else {
            if (selectList != null)
                selectList.clear();
            else selectList = new ArrayList<>();
        }
        // changeListener is not called here, so a caller that selects all must update its own
        // all-selected state.
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView selected_iv; //可编辑
        public ImageView ivHeaderPic;
        public TextView tvDeviceName;
        public TextView tvDate;
        public TextView tvTimeArea;
        public TextView tvFileSize;
        public View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            selected_iv = (ImageView) itemView.findViewById(R.id.selected_iv);
            ivHeaderPic = (ImageView) itemView.findViewById(R.id.ivHeaderPic);
            tvDeviceName = (TextView) itemView.findViewById(R.id.tvDeviceName);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTimeArea = (TextView) itemView.findViewById(R.id.tvTimeArea);
            tvFileSize = (TextView) itemView.findViewById(R.id.tvFileSize);
        }

    }


    /**
     * onClick also receives the local file path built during binding.
     */
    public interface OnItemClickListener {
        void onClick(View view, PlaybackDownload data, String url);

        void onLongClick(View view, PlaybackDownload data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setNotifyDataChangeListener(NotifyDataChangeListener listener) {
        this.changeListener = listener;
    }

    public interface NotifyDataChangeListener {
        void onDataChange(boolean isAllSelected);
    }

    /**
     * The live list is returned, so the caller sees later selection changes and can alter the
     * adapter's selection.
     */
    public List<PlaybackDownload> getSelectList() {
        return selectList;
    }
}
